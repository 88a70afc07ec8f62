/*
 * Keeps an on-device SQLite cache of the user directory, recent search entries and role
 * permissions, and answers lookups for names, images, company details, permission checks and
 * filtered user lists. Almost every method shares one cached connection field; each re-checks it
 * for null or closed before use, because the update helpers, closeDB and the delete methods close
 * it. A sync starts at AddUserData: a background task inserts or refreshes each user row and
 * replaces permission rows by id. It then broadcasts, posts an event, closes the connection and
 * calls updateUser on the screen it was given. The logged-in user's id is read from preferences;
 * lists put that user first and the sync stores that user's name as "ME".
 */
package zenlevel.application.database;

import zenlevel.application.activities.AddTaskScreen;
import zenlevel.application.activities.HomeScreen;
import zenlevel.application.events.EventString;
import zenlevel.application.fragments.task_modules.TaskFragmentNew;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.responses.login.UserResponse;
import zenlevel.application.responses.login.user_list.AllUsers;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class Database extends SQLiteOpenHelper {

    /**
     * Raising this number makes the helper run onUpgrade on an existing file, while a fresh
     * install runs onCreate with the current create strings. A new column therefore has to be
     * added both to those strings and as a new upgrade case.
     */
    private static int DATABASE_VERSION = 10;
    private static String DATABASE_NAME = "wd.db";

    /**
     * Logged-in user id as text, read once when the object is built; an instance created before a
     * login change keeps the old id. List builders compare it with each row's id, and
     * getCompanyDetail returns an empty string for it.
     */
    private String getUserId = "";

    /**
     * Connection reused across calls. Because closeDB and the delete methods close it, callers may
     * find it closed and must reopen it first.
     */
    private SQLiteDatabase sqLiteDatabase = null;

    private String USERS_TABLE = "all_users_table";
    private String SEARCH_TABLE = "search_table";
    private String ROLE_PERMISION_TABLE = "role_table";

    private String FIRST_NAME = "first_name";
    private String LAST_NAME = "last_name";
    private String USER_NAME = "user_name";
    private String USER_IMG = "user_img";
    private String USER_ID = "user_id";
    public String USER_DESIGNATION = "Designation";
    public String USER_COMPANY = "company_name";
    public String USER_DEPARTMENT = "department_name";
    public String USER_ABOUT = "user_about";
    public String USER_EMAIL = "user_email";
    public String USER_BRANCH = "user_branch";
    public String USER_BRANCH_ID = "branch_id";
    private String USER_CCODE = "user_ccode";
    public String USER_ACTIVE = "user_active";
    public String USER_COMPANY_ID = "company_id";
    public String USER_DEPARTMENT_ID = "department_id";
    private String ID = "id";

    private String SEARCH_TEXT = "search_text";
    private String SEARCH_TYPE = "search_type";
    private String SEARCH_ID = "search_id";
    private String SEARCH_EXTRA = "search_extra";


    private String PROFILE_ID = "profile_id";
    private String PERMISSION = "permission";
    private String PARENT_MODULE = "parent_module";
    private String MODULE = "module";
    private String IS_PERMIT = "is_permit";
    private String CREATED_AT = "created_at";


    private MyPreferences myPreferences = null;
    private Context context = null;
    private Constant constant = null;

    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        myPreferences = new MyPreferences(context);
        getUserId = "" + myPreferences.getIntValue(myPreferences.UserId);
    }

    /**
     * Every user column is TEXT, ids and the active flag included. Integers written through
     * ContentValues are read back with cursor.getInt.
     */
    private String Create_User_Table = "CREATE TABLE " + USERS_TABLE + "(" + USER_ID +
            " TEXT, " + FIRST_NAME + " TEXT, " + LAST_NAME + " TEXT, " + USER_EMAIL + " TEXT, " + USER_COMPANY + " TEXT, " + USER_NAME + " TEXT, " +
            USER_ABOUT + " TEXT, " + USER_BRANCH + " TEXT, " + USER_COMPANY_ID + " TEXT, " + USER_DEPARTMENT_ID
            + " TEXT, " + USER_BRANCH_ID + " TEXT," + USER_ACTIVE
            + " TEXT, " + USER_IMG + " TEXT, " + USER_DEPARTMENT + " TEXT, " + USER_DESIGNATION + " TEXT ," + USER_CCODE + " TEXT )";

    /**
     * The autoincrement id records insertion order, which getSearchList sorts on.
     */
    private String CreateSearchTable = "CREATE TABLE " + SEARCH_TABLE + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + SEARCH_TYPE +
            " TEXT, " + SEARCH_EXTRA + " TEXT, " + SEARCH_ID + " TEXT, " + SEARCH_TEXT + " TEXT )";

    /**
     * The permission table has no primary key or unique constraint. The sync keeps one row per
     * permission id by deleting that id before inserting it.
     */
    private String CreateUserRolePermission = "CREATE TABLE " + ROLE_PERMISION_TABLE + "(" + ID +
            " TEXT, " + PROFILE_ID + " TEXT, " + PERMISSION + " TEXT, " + IS_PERMIT + " TEXT, " + CREATED_AT +
            " TEXT, " + PARENT_MODULE + " TEXT, " + MODULE + " TEXT )";

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Builds all three tables on first open. This runs inside the helper's creation
        // transaction, so a failure leaves no partial schema.
        db.execSQL(Create_User_Table);
        db.execSQL(CreateSearchTable);
        db.execSQL(CreateUserRolePermission);
        System.out.println("Database is in On Create Method");
    }

    /**
     * The switch starts at the step after the stored version and falls through to the end.
     * Example: stored version 8 enters case 9, creates the permission table, then case 10 adds
     * branch_id. A stored version of 4, 5 or 6 gives 5, 6 or 7; 5 and 6 have no label and go
     * straight to default, running nothing. A stored version of 10 or higher also hits default.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("Database is in On Upgrade Method new Method is ->>" + newVersion);
        // cases fall through on purpose so every later migration step runs too
        switch (oldVersion + 1) {
            case 1:
                db.execSQL(Create_User_Table);
            case 2:
                db.execSQL(CreateSearchTable);
            case 3:
                db.execSQL("ALTER TABLE all_users_table ADD COLUMN user_branch TEXT;");
            case 4:
                db.execSQL("ALTER TABLE all_users_table ADD COLUMN user_active TEXT;");
            case 7:
                db.execSQL("ALTER TABLE all_users_table ADD COLUMN " + USER_DEPARTMENT_ID + " TEXT;");
                db.execSQL("ALTER TABLE all_users_table ADD COLUMN " + USER_COMPANY_ID + " TEXT;");
            case 8:
                db.execSQL("ALTER TABLE all_users_table ADD COLUMN " + USER_CCODE + " TEXT;");
            case 9:
                db.execSQL(CreateUserRolePermission);
            case 10:
                db.execSQL("ALTER TABLE all_users_table ADD COLUMN " + USER_BRANCH_ID + " TEXT;");
            default:
                break;

        }
    }

    //get common username
    public synchronized String getUserName(String userid) {
        // An empty id returns "" without touching the database. A null id is not screened here,
        // and calling equalsIgnoreCase on it throws a NullPointerException.
        String name = "";
        if (userid.equalsIgnoreCase("")) {
            return "";
        }
        // This check-and-reopen block recurs throughout the class. getWritableDatabase hands back
        // the helper's cached connection, opening it again if closeDB closed it.
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        String selectQuery = "select " + USER_NAME + " from " + USERS_TABLE + " where " + USER_ID + " = ?";
        // The id is bound as a parameter. If several rows share the id, only the first one the
        // cursor returns is read.
        @SuppressLint("Recycle") Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{userid});
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                // A NULL user_name comes back as null. Unlike getUserImage, this method has no
                // null-to-empty step.
                name = cursor.getString(cursor.getColumnIndex(USER_NAME));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return name;
    }

    //get common userimage
    public synchronized String getUserImage(String userid) {
        String image = "";
        if (userid.equalsIgnoreCase("")) {
            return "";
        }
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        String selectQuery = "select " + USER_IMG + " from " + USERS_TABLE + " where " + USER_ID + " = ?";
        @SuppressLint("Recycle") Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{userid});
        if (cursor != null && cursor.getCount() > 0) {

            if (cursor.moveToFirst()) {
                image = cursor.getString(cursor.getColumnIndex(USER_IMG));
            }
        }

        // Turns a NULL user_img column, or a user with no row, into "" so callers can test the
        // string without a null check.
        if (image == null) {
            image = "";
        }
        if (cursor != null) {
            cursor.close();
        }
        return image;
    }

    //get common full name

    public synchronized String getFullName(String userid) {
        // Rejects null, empty, and any id containing the text "null", such as the result of
        // concatenating a null into a string. None of these cases opens the database.
        String name = "";
        if (userid == null) {
            return name;
        } else if (userid.contains("null")) {
            return name;
        } else if (userid.equalsIgnoreCase("")) {
            return name;
        }
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        String selectQuery = "select " + FIRST_NAME + "," + LAST_NAME + " from " + USERS_TABLE + " where " + USER_ID + " = ?";
        @SuppressLint("Recycle") Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{userid});
        if (cursor != null && cursor.getCount() > 0) {
            // Re-checks that the shared connection is still open before reading the cursor, since
            // another method closing it would make the read fail.
            if (sqLiteDatabase.isOpen()) {
                if (cursor.moveToFirst()) {
                    // The two parts are joined with one space. Example: the logged-in user's row,
                    // stored by the sync as first "ME" and last "", gives "ME " with a trailing
                    // space. A NULL part is rendered as the text "null".
                    name = cursor.getString(cursor.getColumnIndex(FIRST_NAME)) + " " + cursor.getString(cursor.getColumnIndex(LAST_NAME));
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return name;
    }

    //firstname common
    public synchronized String getFIRST_NAME(String userid) {
        // Same three guards as getFullName. Only first_name is selected, and the value is returned
        // as stored, possibly null.
        String name = "";
        if (userid == null) {
            return name;
        } else if (userid.contains("null")) {
            return name;
        } else if (userid.equalsIgnoreCase("")) {
            return name;
        }
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        String selectQuery = "select " + FIRST_NAME + " from " + USERS_TABLE + " where " + USER_ID + " = ?";
        @SuppressLint("Recycle") Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{userid});
        if (cursor != null && cursor.getCount() > 0) {
            if (sqLiteDatabase.isOpen()) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex(FIRST_NAME));
                }
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        return name;
    }

    //lastname common
    public synchronized String getLAST_NAME(String userid) {
        // Same as getFIRST_NAME but reads last_name. For the logged-in user the sync stores "", so
        // this returns an empty string.
        String name = "";
        if (userid == null) {
            return name;
        } else if (userid.contains("null")) {
            return name;
        } else if (userid.equalsIgnoreCase("")) {
            return name;
        }
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        String selectQuery = "select " + LAST_NAME + " from " + USERS_TABLE + " where " + USER_ID + " = ?";
        @SuppressLint("Recycle") Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{userid});
        if (cursor != null && cursor.getCount() > 0) {
            if (sqLiteDatabase.isOpen()) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex(LAST_NAME));
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return name;
    }

    //get common company detail

    public synchronized String getCompanyDetail(String userid) {
        // Besides the null, "null" and empty guards, this returns "" when the id is the logged-in
        // user, so no department and company suffix is built for that user.
        String comp = "";
        if (userid == null) {
            return comp;
        } else if (userid.contains("null")) {
            return comp;
        } else if (userid.equalsIgnoreCase("")) {
            return comp;
        } else if (getUserId.equals(userid)) {
            return comp;
        }
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        String selectQuery = "select " + USER_DEPARTMENT + "," + USER_COMPANY + " from " + USERS_TABLE + " where " + USER_ID + " = ?";
        @SuppressLint("Recycle") Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{userid});
        if (cursor != null && cursor.getCount() > 0) {
            if (sqLiteDatabase.isOpen()) {
                if (cursor.moveToFirst()) {
                    // The department gets a leading dash and the company goes through
                    // makeCompanyName. Example: department "Sales" and company "Acme Co" give
                    // "-Sales(Acme Co)". A NULL department gives "-null".
                    String depart = "-" + cursor.getString(cursor.getColumnIndex(USER_DEPARTMENT));
                    String comapny = cursor.getString(cursor.getColumnIndex(USER_COMPANY));
                    comapny = makeCompanyName(comapny);
                    comp = depart + comapny;
                }
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        return comp;
    }

    /**
     * Same guards as getFullName but no check for the logged-in user. A new Constant is built on
     * each call rather than reusing the field, which only the sync task sets.
     */
    public synchronized String getDepartMentName(String userid) {
        String dept = "";
        if (userid == null) {
            return dept;
        } else if (userid.contains("null")) {
            return dept;
        } else if (userid.equalsIgnoreCase("")) {
            return dept;
        }
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        String selectQuery = "select " + USER_DEPARTMENT + " from " + USERS_TABLE + " where " + USER_ID + " = ?";
        @SuppressLint("Recycle") Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{userid});
        if (cursor != null && cursor.getCount() > 0) {
            if (sqLiteDatabase.isOpen()) {
                if (cursor.moveToFirst()) {
                    dept = cursor.getString(cursor.getColumnIndex(USER_DEPARTMENT));
                }
            }

        }
        dept =  new Constant(context).makeNullToEmpty(dept);
        if (cursor != null) {
            cursor.close();
        }
        return dept;
    }

    /**
     * Reads only the column names of the user table, which the cursor reports even when the table
     * has no rows. Returns true if either company_id or department_id exists. The update helpers
     * use this as a gate, and checkDepartmentOrCompanyId also relies on it to open the shared
     * connection.
     */
    public synchronized boolean getTableColumns() {
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getReadableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getReadableDatabase();
        }
        Cursor cursor = sqLiteDatabase.query(USERS_TABLE, null, null, null, null, null, null);
        String[] columnNames = cursor.getColumnNames();
        cursor.close();
        if (Arrays.asList(columnNames).contains(USER_COMPANY_ID) || Arrays.asList(columnNames).contains(USER_DEPARTMENT_ID)) {
            return true;
        } else {
            return false;
        }
    }

    public synchronized String getComapanyId() {
        // Replaces the shared field with the helper's readable connection on every call, with no
        // isOpen check first.
        sqLiteDatabase = this.getReadableDatabase();
        // No where clause or order is given, so company_id comes from whichever row the cursor
        // returns first. The result is "" when the table is empty.
        Cursor cursor = sqLiteDatabase.query(USERS_TABLE, null, null, null, null, null, null);
        String company_id = "";
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                company_id = cursor.getString(cursor.getColumnIndex(USER_COMPANY_ID));
            }
        }
        company_id = new Constant(context).makeNullToEmpty(company_id);
        if (cursor != null) {
            cursor.close();
        }
        System.out.println("The Company id is " + company_id);
        return company_id;
    }


    //common get any values

    public synchronized String getAnything(String userid, String column_name) {
        // column_name is concatenated into the SQL, so it must be an existing column name such as
        // the public constants. The same name is then used to find the cursor index. A NULL value
        // or a missing row returns "".
        String name = "";
        if (userid.equalsIgnoreCase("")) {
            return "";
        }
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        String selectQuery = "select " + column_name + " from " + USERS_TABLE + " where " + USER_ID + " = ?";
        @SuppressLint("Recycle") Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, new String[]{userid});
        if (cursor != null && cursor.getCount() > 0) {
            if (sqLiteDatabase.isOpen()) {
                if (cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndex(column_name));
                }
            }

        }
        if (name == null) {
            name = "";
        }
        if (cursor != null) {
            cursor.close();
        }
        return name;
    }

    /**
     * Writes about and designation to the logged-in user's row, taking the id fresh from
     * preferences rather than from the cached field. It then closes the shared connection.
     */
    public void updateAnyFields(String about, String desig) {
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put(USER_ABOUT, about);
        cv.put(USER_DESIGNATION, desig);
        // The integer id is concatenated into the where clause, so no quoting is needed.
        sqLiteDatabase.update(USERS_TABLE, cv, "user_id= " + myPreferences.getIntValue(myPreferences.UserId), null);
        closeDB();
    }

    //update common with integer values

    public void updateUserDetailInt(int userid, String column_name, int values) {
        // The ContentValues are built before the column gate. If the gate fails, the method
        // returns without updating and without calling closeDB, leaving the connection open.
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put(column_name, values);
        if (!getTableColumns()) {
            return;
        }

        sqLiteDatabase.update(USERS_TABLE, cv, "user_id= " + userid, null);
        closeDB();
    }

    //common update
    public void updateUserDetail(int userid, String column_name, String values) {
        // Writes one text column for one user. An exception from the update is printed and
        // swallowed, and closeDB still runs afterwards.
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put(column_name, values);
        if (!getTableColumns()) {
            return;
        }

        try {
            sqLiteDatabase.update(USERS_TABLE, cv, "user_id= " + userid, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeDB();
    }

    /**
     * Body matches updateUserDetailInt. The sync uses it to fill company_id and department_id on
     * rows whose stored company id is empty.
     */
    public void updateDepartCompanyId(int userid, String column_name, int values) {
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put(column_name, values);
        if (!getTableColumns()) {
            return;
        }

        sqLiteDatabase.update(USERS_TABLE, cv, "user_id= " + userid, null);
        closeDB();
    }

    /**
     * Updates the image of the logged-in user only, with the id read from preferences at call
     * time.
     */
    public void updateUserImage(String userImage) {
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        ContentValues cv = new ContentValues();
        cv.put(USER_IMG, userImage);
        sqLiteDatabase.update(USERS_TABLE, cv, "user_id= " + myPreferences.getIntValue(myPreferences.UserId), null);
        closeDB();
    }

    /**
     * Removes every row but keeps the table, then closes the connection directly instead of
     * through closeDB.
     */
    private void deleteUserTable() {
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        sqLiteDatabase.delete(USERS_TABLE, null, null);
        sqLiteDatabase.close();
    }

    /**
     * Empties the user, search and permission tables in that order, leaving the schema in place.
     * Each delete is a separate statement with no surrounding transaction.
     */
    public void deleteAllTables() {
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        sqLiteDatabase.delete(USERS_TABLE, null, null);
        sqLiteDatabase.delete(SEARCH_TABLE, null, null);
        sqLiteDatabase.delete(ROLE_PERMISION_TABLE, null, null);
        sqLiteDatabase.close();
    }

    /**
     * Same effect as deleteUserTable, with the null and closed checks merged into one condition.
     */
    public void deleteuserTable() {
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        sqLiteDatabase.delete(USERS_TABLE, null, null);
        sqLiteDatabase.close();
    }

    /**
     * Case-insensitive substring checks in a fixed order, where the first match wins. Example:
     * "Global Medical" contains "medical", which is tested before "global", so it becomes
     * "(AMSL)". Null or empty gives "(-)", and any other name is wrapped in parentheses.
     */
    public String makeCompanyName(String comapny) {

        if (comapny != null && !comapny.equals("")) {
            if (comapny.toLowerCase().contains("infotech")) {
                comapny = "(AIPL)";
            } else if (comapny.toLowerCase().contains("medical")) {
                comapny = "(AMSL)";
            } else if (comapny.toLowerCase().contains("global")) {
                comapny = "(AGHPL)";

            } else {
                comapny = "(" + comapny + ")";
            }
        } else {
            comapny = "(-)";
        }
        return comapny;
    }


    //******************************************Search Table Methods*****************************************************************************
    public void saveSearchData(String[] values) {
        // values must hold at least four entries, in the order text, id, type, extra; a shorter
        // array throws ArrayIndexOutOfBoundsException.
        ContentValues cv = new ContentValues();
        cv.put(SEARCH_TEXT, values[0]);
        cv.put(SEARCH_ID, values[1]);
        cv.put(SEARCH_TYPE, values[2]);
        cv.put(SEARCH_EXTRA, values[3]);
        // Duplicates are detected on the id and type pair only. When an entry already exists, the
        // new text and extra are dropped and the old row stays unchanged.
        int count = checkAlreadyAdded(values[1], values[2]);
        if (count != 0) {
            return;
        } else {
            if (sqLiteDatabase == null) {
                sqLiteDatabase = this.getWritableDatabase();
            } else if (!sqLiteDatabase.isOpen()) {
                sqLiteDatabase = this.getWritableDatabase();
            }
            // insertOrThrow raises SQLException on failure, and this method does not catch it.
            sqLiteDatabase.insertOrThrow(SEARCH_TABLE, null, cv);
        }
    }

    /**
     * Reads every search row newest first and keeps those whose text contains the search string,
     * ignoring case. The tab "home" keeps every type; any other tab keeps only rows whose type
     * equals it, ignoring case. An empty search string matches every row, because contains("") is
     * true.
     */
    public synchronized List<String[]> getSearchList(String search, String tab_type) {
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        List<String[]> lists = new ArrayList<>();
        String query = "select * from " + SEARCH_TABLE + " order by " + ID + " desc /*limit 5*/";
        @SuppressLint("Recycle") Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (sqLiteDatabase.isOpen()) {
                if (cursor.moveToFirst()) {
                    do {
                        String[] values = new String[4];
                        String search_text = cursor.getString(cursor.getColumnIndex(SEARCH_TEXT));
                        String search_id = cursor.getString(cursor.getColumnIndex(SEARCH_ID));
                        String search_type = cursor.getString(cursor.getColumnIndex(SEARCH_TYPE));
                        String search_extra = cursor.getString(cursor.getColumnIndex(SEARCH_EXTRA));
                        values[0] = search_text;
                        values[1] = search_id;
                        values[2] = search_type;
                        values[3] = search_extra;

                        // A row whose search_text is NULL would throw here, since toLowerCase is
                        // called on the stored value.
                        if (search_text.toLowerCase().contains(search.toLowerCase())) {
                            {
                                if (tab_type.equalsIgnoreCase("home")) {
                                    lists.add(values);
                                } else if (search_type.equalsIgnoreCase(tab_type)) {
                                    lists.add(values);
                                }
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }


        }
        if (cursor != null) {
            cursor.close();
        }
        // Reversing the newest-first cursor order returns the matches oldest first. Example: ids
        // 1, 2, 3 are read as 3, 2, 1 and returned as 1, 2, 3.
        Collections.reverse(lists);
        return lists;
    }

    /**
     * Returns the number of rows matching both id and type. String.valueOf turns a null argument
     * into the text "null", so a null id is compared as that text.
     */
    private int checkAlreadyAdded(String value, String type) {

        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        int count = 0;
        String query = "select " + SEARCH_ID + "," + SEARCH_TYPE + " from " + SEARCH_TABLE + " where " + SEARCH_ID + "=? and " + SEARCH_TYPE + "=?";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{String.valueOf(value), String.valueOf(type)});
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * Returns as soon as the task is queued; the lock covers only the scheduling. classname may be
     * any object, but only the three screen types checked in onPostExecute receive a callback.
     */
    public synchronized void AddUserData(ArrayList<AllUsers> values, ArrayList<UserResponse.Permission> permissionList, Object classname) {
        AddValuesInBackground addValuesInBackground = new AddValuesInBackground(permissionList, classname);
        // execute runs on AsyncTask's shared serial executor, so a second sync waits for the first
        // to finish instead of running alongside it.
        addValuesInBackground.execute(values);
    }

    /**
     * SQLiteOpenHelper hands out one cached connection, so this closes the same object held in
     * sqLiteDatabase. Later calls reopen it through their isOpen checks. The sync's update
     * helpers call this from a background thread; the readers (names, images, permissions, user
     * lists, searches) hold the same lock, so the connection is not closed while one of them
     * reads.
     */
    public synchronized void closeDB() {
        // If the connection is already closed, getReadableDatabase reopens it, and it is then
        // closed again straight away.
        SQLiteDatabase db = this.getReadableDatabase();
        if (db != null && db.isOpen())
            db.close();
    }

    /**
     * The id is concatenated into the SQL. The result is the number of matching rows: 0 when the
     * user is absent, and possibly more than 1 because user_id has no unique constraint.
     */
    public synchronized int checkUserExistOrNot(int userId) {
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getReadableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getReadableDatabase();
        }

        int count = 0;
        String query = "select " + USER_ID + " from " + USERS_TABLE + " where " + USER_ID + " = " + userId;
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor != null && sqLiteDatabase != null) {
            if (cursor.getCount() > 0) {
                if (sqLiteDatabase.isOpen()) {
                    count = cursor.getCount();
                }
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    /**
     * Counts permission rows with this id, the id bound as text. Through String.valueOf-free
     * binding, a null argument is passed straight to rawQuery.
     */
    public synchronized int checkPermissiomAddedOrNot(String PermissionId) {
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        int count = 0;
        String query = "select " + ID + " from " + ROLE_PERMISION_TABLE + " where " + ID + " = ?";
        Cursor cursor = sqLiteDatabase.rawQuery(query, new String[]{PermissionId});
        if (cursor != null) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * A null where clause applies the same values to every permission row. The gate checks user
     * table columns, not permission columns, and a failed gate returns without closing the
     * connection.
     */
    public void updatePermission(ContentValues values) {

        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }

        if (!getTableColumns()) {
            return;
        }

        sqLiteDatabase.update(ROLE_PERMISION_TABLE, values, null, null);
        closeDB();
    }

    /**
     * Counts every permission row, returning 0 for an empty table. Both the query and the total
     * are written to the log.
     */
    public synchronized int RoleAdded() {
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getReadableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getReadableDatabase();
        }

        int count = 0;
        String query = "select id from " + ROLE_PERMISION_TABLE;
        Log.i("query is------>", query);
        Cursor cursor = sqLiteDatabase.rawQuery(query, null);
        if (cursor != null && sqLiteDatabase != null) {
            if (cursor.getCount() > 0) {
                if (sqLiteDatabase.isOpen()) {
                    count = cursor.getCount();
                    Log.e("total records--->", "" + cursor.getCount());
                }
            }

        }
        if (cursor != null) {
            cursor.close();
        }
        return count;
    }

    //check whether a permission is granted for a module

    public synchronized Boolean checkViewPermission(String module, String childmodule, String predefine, boolean needToast) {
        // Only the first matching row decides the result. Access is granted only when its
        // permission equals predefine and is_permit is "1", compared ignoring case. Example:
        // module "task", predefine "add" and a row with is_permit "0" give false; with needToast
        // true, the toast reads "You don't have permission to add task".
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getReadableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getReadableDatabase();
        }
        String selectQuery = "";
        String[] selectionArgs;
        Boolean permit = false;

        // An empty childmodule matches on module and permission only. Otherwise childmodule is
        // also matched against the parent_module column. A null childmodule throws here.
        if (childmodule.isEmpty()) {
            selectQuery = "select " + PERMISSION + "," + IS_PERMIT + " from " + ROLE_PERMISION_TABLE +
                    " where " + MODULE + " =? and " + PERMISSION + "=?";
            selectionArgs = new String[]{String.valueOf(module), String.valueOf(predefine)};
        } else {
            selectQuery = "select " + PERMISSION + "," + IS_PERMIT + " from " + ROLE_PERMISION_TABLE +
                    " where " + MODULE + " =? and " + PARENT_MODULE + "=? and " + PERMISSION + "=?";
            selectionArgs = new String[]{String.valueOf(module), childmodule, String.valueOf(predefine)};
        }

        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, selectionArgs);
        if (cursor != null && cursor.getCount() > 0) {
            if (sqLiteDatabase.isOpen()) {
                if (cursor.moveToFirst()) {
                    String permission = cursor.getString(cursor.getColumnIndex(PERMISSION));
                    String success = cursor.getString(cursor.getColumnIndex(IS_PERMIT));
                    if (permission.equals(predefine) && success.equalsIgnoreCase("1")) {
                        permit = true;
                    }
                }
            }

        }

        if (!permit) {
            if (needToast) {
                // Toast.makeText needs a thread with a Looper. A denied check with needToast set
                // must therefore run on the main thread.
                Toast.makeText(context, "You don't have permission to " + predefine + " " + module, Toast.LENGTH_LONG).show();
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return permit;
    }

    /**
     * getTableColumns must be called before rawQuery. It opens the shared connection as a side
     * effect, and that connection is used without its own null or open check.
     */
    public synchronized String checkDepartmentOrCompanyId(int userid) {
        String check = "";

        String selectQuery = "select " + USER_COMPANY_ID + " from " + USERS_TABLE + " where " + USER_ID + " = " + userid;

        if (!getTableColumns()) {
            return check;
        }

        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor == null) {
            return check;
        }

        // Loops over every match, so with duplicate user rows the last company_id read wins. With
        // no row the result is "", and a NULL column comes back as null.
        if (cursor.moveToFirst()) {
            do {
                String actual = cursor.getString(cursor.getColumnIndex(USER_COMPANY_ID));
                check = actual;
            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return check;
    }

    @SuppressLint("Recycle")
    public synchronized ArrayList<AllUsers> getAllUserListFromDatabase() {
        // Builds a list of active users only, those with user_active equal to 1. The logged-in
        // user is placed at index 0 and the others follow in cursor order. Text ids and flags are
        // converted back with getInt.
        ArrayList<AllUsers> allUsers = new ArrayList<>();

        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        String selectQuery = "select * from " + USERS_TABLE + " where  " + USER_ACTIVE + "=1";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (sqLiteDatabase.isOpen()) {
                if (cursor.moveToFirst()) {
                    do {
                        AllUsers values = new AllUsers();
                        int userid = cursor.getInt(cursor.getColumnIndex(USER_ID));
                        values.setUserId(userid);
                        values.setUsername(cursor.getString(cursor.getColumnIndex(USER_NAME)));
                        values.setPhoto(cursor.getString(cursor.getColumnIndex(USER_IMG)));
                        values.setDesignation(cursor.getString(cursor.getColumnIndex(USER_DESIGNATION)));
                        values.setCompanyName(cursor.getString(cursor.getColumnIndex(USER_COMPANY)));
                        values.setAboutMe(cursor.getString(cursor.getColumnIndex(USER_ABOUT)));
                        values.setEmail(cursor.getString(cursor.getColumnIndex(USER_EMAIL)));
                        values.setDepartmentName(cursor.getString(cursor.getColumnIndex(USER_DEPARTMENT)));
                        values.setBranchName(cursor.getString(cursor.getColumnIndex(USER_BRANCH)));
                        values.setCcode(cursor.getString(cursor.getColumnIndex(USER_CCODE)));
                        values.setIsActive(cursor.getInt(cursor.getColumnIndex(USER_ACTIVE)));
                        values.setFirstName(cursor.getString(cursor.getColumnIndex(FIRST_NAME)));
                        values.setLastName(cursor.getString(cursor.getColumnIndex(LAST_NAME)));
                        values.setDepartmentId(cursor.getInt(cursor.getColumnIndex(USER_DEPARTMENT_ID)));
                        values.setCompanyId(cursor.getInt(cursor.getColumnIndex(USER_COMPANY_ID)));
                        values.setBranch_id(cursor.getInt(cursor.getColumnIndex(USER_BRANCH_ID)));
                        values.setIsActive(cursor.getInt(cursor.getColumnIndex(USER_ACTIVE)));
                        // Inserting at index 0 keeps the logged-in user first, whatever position
                        // their row has in the cursor.
                        if (getUserId.equals("" + userid)) {
                            allUsers.add(0, values);
                        } else {
                            allUsers.add(values);
                        }
                    } while (cursor.moveToNext());
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return allUsers;
    }

    @SuppressLint("Recycle")
    public synchronized ArrayList<AllUsers> getUserFilter(String clientId, String branchId, String departmentId, Set selectedUserSet) {
        // Each filter is a comma-separated list of ids, and "0" means no filter. selectedUserSet
        // holds ids as strings; active users whose id is in it are left out of the result. With a
        // null set, no user is left out.
        ArrayList<AllUsers> allUsers = new ArrayList<>();

        // "0" is turned into "" here so that the emptiness checks below skip that filter.
        if (branchId.equals("0")) {
            branchId = "";
        }
        if (clientId.equals("0")) {
            clientId = "";
        }
        if (departmentId.equals("0")) {
            departmentId = "";
        }

        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        List<String> selectionArgs = new ArrayList<>();
        String selectQuery = "select * from " + USERS_TABLE + " where ";
        // Each non-empty filter adds an "in" clause of placeholders, and an " and " joins it only
        // when an earlier filter was added. Example: client "3,5", department "0", branch ""
        // builds "where company_id in (?,?) and user_active=1" with the arguments "3" and "5".
        if (!clientId.isEmpty()) {
            selectQuery = selectQuery + USER_COMPANY_ID + " in (" + idPlaceholders(clientId, selectionArgs) + ")";
        }
        if (!departmentId.isEmpty()) {
            selectQuery = selectQuery + (clientId.isEmpty() ? "" : " and ") + USER_DEPARTMENT_ID + " in (" + idPlaceholders(departmentId, selectionArgs) + ")";
        }
        if (!branchId.isEmpty()) {
            selectQuery = selectQuery + (clientId.isEmpty() && departmentId.isEmpty() ? "" : " and ") + USER_BRANCH_ID + " in (" + idPlaceholders(branchId, selectionArgs) + ")";
        }
        // This is appended even when no filter was added, which would produce "where  and"; the
        // block below replaces the whole query in that case.
        selectQuery = selectQuery + " and " + USER_ACTIVE + "=1";

        if (clientId.isEmpty() && departmentId.isEmpty() && branchId.isEmpty()) {
            // With no filters at all, the query falls back to every active user, and the arguments
            // collected so far are cleared so their count matches the placeholders.
            selectQuery = "select * from " + USERS_TABLE + " where  " + USER_ACTIVE + "=1";
            selectionArgs.clear();
        }
        Log.e("query become---->", selectQuery);
        // Id values are bound as arguments rather than concatenated into the SQL.
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, selectionArgs.toArray(new String[0]));
        if (cursor != null && cursor.getCount() > 0) {
            if (sqLiteDatabase.isOpen()) {
                if (cursor.moveToFirst()) {
                    do {
                        AllUsers values = new AllUsers();
                        int userid = cursor.getInt(cursor.getColumnIndex(USER_ID));
                        values.setUserId(userid);
                        values.setUsername(cursor.getString(cursor.getColumnIndex(USER_NAME)));
                        values.setPhoto(cursor.getString(cursor.getColumnIndex(USER_IMG)));
                        values.setDesignation(cursor.getString(cursor.getColumnIndex(USER_DESIGNATION)));
                        values.setCompanyName(cursor.getString(cursor.getColumnIndex(USER_COMPANY)));
                        values.setAboutMe(cursor.getString(cursor.getColumnIndex(USER_ABOUT)));
                        values.setEmail(cursor.getString(cursor.getColumnIndex(USER_EMAIL)));
                        values.setDepartmentName(cursor.getString(cursor.getColumnIndex(USER_DEPARTMENT)));
                        values.setBranchName(cursor.getString(cursor.getColumnIndex(USER_BRANCH)));
                        values.setCcode(cursor.getString(cursor.getColumnIndex(USER_CCODE)));
                        values.setIsActive(cursor.getInt(cursor.getColumnIndex(USER_ACTIVE)));
                        values.setFirstName(cursor.getString(cursor.getColumnIndex(FIRST_NAME)));
                        values.setLastName(cursor.getString(cursor.getColumnIndex(LAST_NAME)));
                        values.setDepartmentId(cursor.getInt(cursor.getColumnIndex(USER_DEPARTMENT_ID)));
                        values.setCompanyId(cursor.getInt(cursor.getColumnIndex(USER_COMPANY_ID)));
                        values.setBranch_id(cursor.getInt(cursor.getColumnIndex(USER_BRANCH_ID)));
                        values.setIsActive(cursor.getInt(cursor.getColumnIndex(USER_ACTIVE)));

                        //set arraylist without preselected users
                        if (selectedUserSet != null) {
                            Log.e("preselected--->", selectedUserSet.toString());
                            // The set is matched on the id converted to text, so it must hold
                            // strings such as "12"; an Integer element would never match.
                            if (!selectedUserSet.contains("" + values.getUserId())) {
                                if (getUserId.equals("" + userid)) {
                                    allUsers.add(0, values);
                                } else {
                                    allUsers.add(values);
                                }
                            }
                        } else {
                            if (getUserId.equals("" + userid)) {
                                allUsers.add(0, values);
                            } else {
                                allUsers.add(values);
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return allUsers;
    }

    /**
     * Adds one "?" per comma-separated part and appends the trimmed part to args. Example: "3, 5"
     * returns "?,?" and adds "3" and "5". Trailing empty parts are dropped by split, and an empty
     * input still yields one "?" with an "" argument.
     */
    private static String idPlaceholders(String ids, List<String> args) {
        StringBuilder sb = new StringBuilder();
        for (String part : ids.split(",")) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append("?");
            args.add(part.trim());
        }
        return sb.toString();
    }

    @SuppressLint("Recycle")
    public synchronized ArrayList<AllUsers> getSelectedUserFilter(Set selectedUserSet) {
        // The reverse of getUserFilter's set handling: keeps only active users whose id, as text,
        // is in selectedUserSet. A null set returns an empty list, and the logged-in user is still
        // placed first if selected.
        ArrayList<AllUsers> allUsers = new ArrayList<>();
        if (sqLiteDatabase == null) {
            sqLiteDatabase = this.getWritableDatabase();
        } else if (!sqLiteDatabase.isOpen()) {
            sqLiteDatabase = this.getWritableDatabase();
        }
        String selectQuery = "select * from " + USERS_TABLE + " where  " + USER_ACTIVE + "=1";
        Log.e("query become---->", selectQuery);
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (sqLiteDatabase.isOpen()) {
                if (cursor.moveToFirst()) {
                    do {
                        AllUsers values = new AllUsers();
                        int userid = cursor.getInt(cursor.getColumnIndex(USER_ID));
                        values.setUserId(userid);
                        values.setUsername(cursor.getString(cursor.getColumnIndex(USER_NAME)));
                        values.setPhoto(cursor.getString(cursor.getColumnIndex(USER_IMG)));
                        values.setDesignation(cursor.getString(cursor.getColumnIndex(USER_DESIGNATION)));
                        values.setCompanyName(cursor.getString(cursor.getColumnIndex(USER_COMPANY)));
                        values.setAboutMe(cursor.getString(cursor.getColumnIndex(USER_ABOUT)));
                        values.setEmail(cursor.getString(cursor.getColumnIndex(USER_EMAIL)));
                        values.setDepartmentName(cursor.getString(cursor.getColumnIndex(USER_DEPARTMENT)));
                        values.setBranchName(cursor.getString(cursor.getColumnIndex(USER_BRANCH)));
                        values.setCcode(cursor.getString(cursor.getColumnIndex(USER_CCODE)));
                        values.setIsActive(cursor.getInt(cursor.getColumnIndex(USER_ACTIVE)));
                        values.setFirstName(cursor.getString(cursor.getColumnIndex(FIRST_NAME)));
                        values.setLastName(cursor.getString(cursor.getColumnIndex(LAST_NAME)));
                        values.setDepartmentId(cursor.getInt(cursor.getColumnIndex(USER_DEPARTMENT_ID)));
                        values.setCompanyId(cursor.getInt(cursor.getColumnIndex(USER_COMPANY_ID)));
                        values.setBranch_id(cursor.getInt(cursor.getColumnIndex(USER_BRANCH_ID)));
                        values.setIsActive(cursor.getInt(cursor.getColumnIndex(USER_ACTIVE)));

                        //keep only the preselected users
                        if (selectedUserSet != null) {
                            if (selectedUserSet.contains("" + values.getUserId())) {
                                Log.e("project user--->", selectedUserSet.toString());
                                if (getUserId.equals("" + userid)) {
                                    allUsers.add(0, values);
                                } else {
                                    allUsers.add(values);
                                }
                            }
                        }
                    } while (cursor.moveToNext());
                }
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return allUsers;
    }

    /**
     * Runs the user and permission sync off the main thread and reports back to the calling screen
     * on the main thread. It works on the outer class's shared connection and calls the outer
     * helpers, each of which may close that connection.
     */
    private class AddValuesInBackground extends AsyncTask<ArrayList<AllUsers>, String, String> {

        /**
         * Permissions to store after the users. A null list skips the permission step entirely.
         */
        ArrayList<UserResponse.Permission> permissionlist;

        //screen to refresh once the data has been saved
        Object className;

        AddValuesInBackground(ArrayList<UserResponse.Permission> permissionlist, Object className) {
            this.permissionlist = permissionlist;
            this.className = className;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built here on the main thread before doInBackground runs, because the existing-user
            // branch calls constant.makeNullToEmpty.
            if (constant == null) {
                constant = new Constant(context);
            }
        }

        @SafeVarargs
        @Override
        protected final String doInBackground(ArrayList<AllUsers>... params) {
            // The loop itself holds no lock. Each outer synchronized helper locks only for its own
            // call, so readers on other threads can run between the steps.
            if (sqLiteDatabase == null) {
                sqLiteDatabase = Database.this.getWritableDatabase();
            } else if (!sqLiteDatabase.isOpen()) {
                sqLiteDatabase = Database.this.getWritableDatabase();
            }
            // Read from preferences at run time, so the "ME" naming follows the id stored when the
            // task runs, not the one cached in getUserId.
            int loggedInUser = myPreferences.getIntValue(myPreferences.UserId);
            ArrayList<AllUsers> allUsers = params[0];
            Log.e("size---->", "" + allUsers.size());
            for (int i = 0; i < allUsers.size(); i++) {
                AllUsers values = allUsers.get(i);
                ContentValues cv = new ContentValues();
                cv.put(USER_ID, values.getUserId());
                cv.put(USER_NAME, values.getUsername());
                cv.put(USER_IMG, values.getPhoto());
                cv.put(USER_DESIGNATION, values.getDesignation());
                cv.put(USER_COMPANY, values.getCompanyName());
                cv.put(USER_ABOUT, values.getAboutMe());
                cv.put(USER_EMAIL, values.getEmail());
                cv.put(USER_DEPARTMENT, values.getDepartmentName());
                cv.put(USER_BRANCH, values.getBranchName());
                cv.put(USER_CCODE, values.getCcode());
                cv.put(USER_COMPANY_ID, values.getCompanyId());
                cv.put(USER_DEPARTMENT_ID, values.getDepartmentId());
                cv.put(USER_BRANCH_ID, values.getBranch_id());
                cv.put(USER_ACTIVE, values.getIsActive());
                cv.put(FIRST_NAME, values.getFirstName());
                cv.put(LAST_NAME, values.getLastName());

                System.out.println("USER IS " + values.getUserId() + "  NAME  " + values.getFirstName() + " " + values.getLastName());

                //if user logged in than custom name
                if (values.getUserId() == loggedInUser) {
                    // The logged-in user's own row is stored as "ME" with an empty last name,
                    // which getFullName then returns as "ME ".
                    cv.put(FIRST_NAME, "ME");
                    cv.put(LAST_NAME, "");
                } else {
                    cv.put(FIRST_NAME, values.getFirstName());
                    cv.put(LAST_NAME, values.getLastName());
                }

                // An existing id leads to a partial update; a new id leads to a full insert. An
                // insert failure is logged and skipped so the remaining users are still processed.
                int count_user = checkUserExistOrNot(values.getUserId());
                Log.e("check user count--->", values.getUserId() + "---iss---" + count_user);
                if (count_user == 0) {
                    try {
                        sqLiteDatabase.insertOrThrow(USERS_TABLE, null, cv);
                    } catch (SQLException e) {
                        e.printStackTrace();
                        Log.i("--user----------", e.getLocalizedMessage());
                    }
                } else {
                    //update new fields
                    int userid = values.getUserId();
                    // The company and department ids are written only when the stored company id
                    // comes back empty. Rows that already have one keep their stored ids, even if
                    // the server values differ.
                    String compId = constant.makeNullToEmpty(checkDepartmentOrCompanyId(userid));
                    if (compId.equals("")) {
                        updateDepartCompanyId(userid, USER_COMPANY_ID, values.getCompanyId());
                        updateDepartCompanyId(userid, USER_DEPARTMENT_ID, values.getDepartmentId());
                    }

                    try {
                        // Only the image, the active flag and the two name columns are refreshed
                        // for existing rows; email, designation, department name and the other
                        // columns keep their stored values. Each helper closes the connection, and
                        // the next one reopens it.
                        updateUserDetail(userid, USER_IMG, values.getPhoto());
                        updateUserDetailInt(userid, USER_ACTIVE, values.getIsActive());
                        //if user logged in than custom name
                        if (userid == loggedInUser) {
                            updateUserDetail(userid, FIRST_NAME, "ME");
                            updateUserDetail(userid, LAST_NAME, "");
                        } else {
                            updateUserDetail(userid, FIRST_NAME, values.getFirstName());
                            updateUserDetail(userid, LAST_NAME, values.getLastName());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // The update helpers above close the shared connection, so it is reopened here before
            // the permission writes use it.
            if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
                sqLiteDatabase = Database.this.getWritableDatabase();
            }
            if (permissionlist != null) {
                for (int i = 0; i < permissionlist.size(); i++) {
                    UserResponse.Permission permission = permissionlist.get(i);
                    ContentValues cv1 = new ContentValues();
                    Log.i("PERMISSIONS", permission.getModule() + "----" + permission.getParentModule() + "-----" + permission.getPermission() + "--id--" + permission.getId() + "---Permit---" + permission.getIsPermit());
                    cv1.put(ID, permission.getId().toString());
                    cv1.put(PROFILE_ID, permission.getProfileId());
                    cv1.put(PERMISSION, permission.getPermission());
                    cv1.put(MODULE, permission.getModule());
                    cv1.put(PARENT_MODULE, permission.getParentModule());
                    cv1.put(IS_PERMIT, permission.getIsPermit().toString());
                    cv1.put(CREATED_AT, permission.getCreatedAt());
                    // Deleting by id before inserting gives replace-by-id behaviour. Permissions
                    // missing from the new list keep their old rows.
                    sqLiteDatabase.delete(ROLE_PERMISION_TABLE, ID + " = ?", new String[]{permission.getId().toString()});
                    sqLiteDatabase.insertOrThrow(ROLE_PERMISION_TABLE, null, cv1);
                }
            }
            // The broadcast and the event fire from the background thread once every write is
            // done. The connection is closed only after them.
            context.sendBroadcast(new Intent().setAction("dash_update"));
            EventBus.getDefault().post(new EventString("yes"));
            closeDB();
            // The null result is what onPostExecute receives as s.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Runs on the main thread after doInBackground returns. Only AddTaskScreen, HomeScreen
            // and TaskFragmentNew are refreshed; any other object passed in is ignored.
            super.onPostExecute(s);
            if (className instanceof AddTaskScreen) {
                Log.e("task added--->", className.getClass().getName());
                ((AddTaskScreen) className).updateUser();
            } else if (className instanceof HomeScreen) {
                ((HomeScreen) className).updateUser();
            } else if (className instanceof TaskFragmentNew) {
                ((TaskFragmentNew) className).updateUser();
            }
        }
    }
}
