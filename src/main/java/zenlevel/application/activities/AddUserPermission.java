/*
 * Lets the user pick colleagues from a dropdown of active users and grant each one view, edit and
 * sometimes delete permission, then returns the choices to the calling screen. Selections live in
 * four string sets keyed by user id: userIdSet lists every chosen user, and the view, edit and
 * delete sets hold the subsets that have each permission. Init loads users from the local
 * Database, builds the dropdown labels and seeds the sets from a JSON share list in the intent. It
 * then hides the delete checkbox when a meeting-note or note id is passed. The add button maps the
 * typed label back to an id and adds it to the sets, while list rows read and toggle the same sets
 * directly. The yes button turns the sets into PermissionPojo objects and returns them as JSON
 * under "data" with result code 2.
 */
package zenlevel.application.activities;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.pojo.PermissionPojo;
import zenlevel.application.responses.login.note_response.Sharing;
import zenlevel.application.responses.login.user_list.AllUsers;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * All permission state is kept in the id sets; userArrayList is only a copy of userIdSet for the
 * list, rebuilt by makeUserSetToList after every change.
 */
public class AddUserPermission extends Activity {
    Context context = null;
    Constant constant = null;
    PersonAdapter personAdapter = null;
    /**
     * allUserList holds every user from the database, while newArrayList keeps only the active
     * ones, in the same order as the labels in userNameArray.
     */
    ArrayList<AllUsers> allUserList = null;
    ArrayList<AllUsers> newArrayList = null;
    /**
     * Index i of this array labels newArrayList.get(i), and getPosFromArray depends on that
     * alignment to turn a label back into a user id.
     */
    String userNameArray[] = null;
    /**
     * Ids of the users shown as rows, one per entry of userIdSet.
     */
    List<String> userArrayList = new ArrayList<>();
    InputMethodManager inputMethodManager = null;
    LayoutInflater layoutInflater = null;
    /**
     * Output of addAllSets, serialized to JSON when the user confirms.
     */
    ArrayList<PermissionPojo> arrayList = new ArrayList<>();
    Set<String> userIdSet = new HashSet<>();
    Set<String> userViewSet = new HashSet<>();
    Set<String> userEditSet = new HashSet<>();
    Set<String> userDeleteSet = new HashSet<>();
    /**
     * Both stay empty unless the intent carries the matching id; addAllSets checks getNoteId to
     * choose between the "note" and "meeting" types.
     */
    String getMeetingNoteId = "";
    String getNoteId = "";
    Database database = null;
    TextView addButton = null;
    private TextView yesBtn;
    private TextView noBtn;
    RecyclerView recyclerView = null;
    AutoCompleteTextView searchView = null;
    CheckBox cbEdit = null;
    CheckBox cbView = null;
    CheckBox cbDelete = null;
    ArrayList<Sharing> shareList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets only the layout's own views show, so the activity
        // looks like a dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.inflate_new_persons_layout);
        // Orientation is locked only when the portrait_only resource is true, so it can differ by
        // device configuration.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Init();
    }

    /**
     * Users whose getIsActive() is 0 are dropped. Each remaining user gets a label of first name,
     * last name, " - ", department and the result of makeCompanyName. For example, Ann Lee in
     * Sales becomes "Ann Lee - Sales" followed by the company text.
     */
    private void makeUserNameArray() {
        newArrayList = new ArrayList<>();
        // for removing not activated user
        for (int i = 0; i < allUserList.size(); i++) {
            AllUsers userList = allUserList.get(i);
            if (userList.getIsActive() != 0) {
                newArrayList.add(userList);
            }
        }
        // The array is sized to the active list so that its indices match newArrayList.
        userNameArray = new String[newArrayList.size()];
        for (int i = 0; i < newArrayList.size(); i++) {
            AllUsers userList = newArrayList.get(i);
            userNameArray[i] = userList.getFirstName() + " " + userList.getLastName() + " - " + userList.getDepartmentName()
                    + database.makeCompanyName(userList.getCompanyName());
        }
    }

    /**
     * An empty set is handled on its own, because splitting an empty string on commas yields one
     * empty element and would show a blank row. Otherwise the ids are joined into a
     * comma-separated string by the Constant helpers and split again. The list from Arrays.asList
     * is fixed-size, so it is replaced on each change rather than edited.
     */
    private void makeUserSetToList() {
        if (userIdSet.size() <= 0) {
            userArrayList = new ArrayList<>();
        } else {
            userArrayList = Arrays.asList(constant.makeNullToEmpty(constant.makeStringToSet(userIdSet)).split(","));
        }
        // The whole list is replaced, so every row is rebound.
        personAdapter.notifyDataSetChanged();
    }

    private void Init() {
        // The collections are reset so that Init always starts from empty state before the intent
        // data is applied.
        arrayList = new ArrayList<>();
        userIdSet = new HashSet<>();
        userViewSet = new HashSet<>();
        userEditSet = new HashSet<>();
        userDeleteSet = new HashSet<>();
        shareList = new ArrayList<>();
        newArrayList = new ArrayList<>();
        context = AddUserPermission.this;
        database = new Database(context);
        constant = new Constant(context);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        layoutInflater = LayoutInflater.from(context);
        int width = constant.getScreenWidth();
        // The main layout takes 90% of the screen width; for example, 1080 px gives 1080 - 108 =
        // 972.
        width = width - ((10 * width) / 100);
        findViewById(R.id.mainLayout).setLayoutParams(new FrameLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

        yesBtn = findViewById(R.id.yesBtn);
        noBtn = findViewById(R.id.noBtn);
        cbEdit = findViewById(R.id.cbEdit);
        cbView = findViewById(R.id.cbView);
        cbDelete = findViewById(R.id.cbDelete);
        addButton = findViewById(R.id.addBtn);
        // Users must be loaded and labelled before the dropdown adapter below is built from
        // userNameArray.
        allUserList = database.getAllUserListFromDatabase();
        makeUserNameArray();
        searchView = findViewById(R.id.searchText);
        // Suggestions appear after the first typed character.
        searchView.setThreshold(1);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, userNameArray);
        searchView.setAdapter(adapter);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.VISIBLE);
        userArrayList = new ArrayList<>();
        // The adapter must exist before makeUserSetToList runs, because that method notifies it.
        personAdapter = new PersonAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(personAdapter);
        clickListeners();
        // The previous share list arrives as JSON. Permit-user ids are turned into strings so they
        // match the ids from getPosFromArray, and only a flag value of exactly 1 grants a
        // permission.
        if (getIntent().hasExtra(constant.meetingShareList)) {
            java.lang.reflect.Type type = new TypeToken<ArrayList<Sharing>>() {
            }.getType();
            shareList = new Gson().fromJson(getIntent().getStringExtra(constant.meetingShareList), type);
            for (int i = 0; i < shareList.size(); i++) {
                Sharing pojo = shareList.get(i);
                String userId = pojo.getPermitUser() + "";
                userIdSet.add(userId);
                int canEdit = pojo.getIsEdit();
                int canView = pojo.getIsView();
                int canDelete = pojo.getIsDelete();
                if (canEdit == 1) {
                    userEditSet.add(userId);
                }
                if (canView == 1) {
                    userViewSet.add(userId);
                }
                if (canDelete == 1) {
                    // Delete permission is seeded only if the delete checkbox is visible at this
                    // point. This check runs before the block below can hide the checkbox.
                    if (cbDelete.getVisibility() == View.VISIBLE) {
                        userDeleteSet.add(userId);
                    }
                }
            }
        }
        // A meeting-note id takes precedence over a note id, and either one hides the delete
        // checkbox, which also hides the delete column in the rows.
        if (getIntent().hasExtra(constant.MeetingNoteId)) {
            getMeetingNoteId = getIntent().getStringExtra(constant.MeetingNoteId);
            cbDelete.setVisibility(View.GONE);
        } else if (getIntent().hasExtra(constant.NoteId)) {
            getNoteId = getIntent().getStringExtra(constant.NoteId);
            cbDelete.setVisibility(View.GONE);
        }
        // Shows the users seeded from the share list.
        makeUserSetToList();
    }

    /**
     * The typed text is compared, ignoring case, against each full label in turn, and the first
     * match returns that user's id as a string. If nothing matches, the method returns an empty
     * string, which callers treat as an unknown user; part of a label never matches.
     */
    private String getPosFromArray(String name) {
        for (int i = 0; i < userNameArray.length; i++) {
            if (name.equalsIgnoreCase(userNameArray[i])) {
                return "" + newArrayList.get(i).getUserId();
            }
        }
        return "";
    }

    private void clickListeners() {
        // Picking a suggestion only hides the keyboard. The chosen user is read from the text
        // field when the add button is pressed.
        searchView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                inputMethodManager.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = searchView.getText().toString().trim();
                if (name.equalsIgnoreCase("")) {
                    constant.showLongToast("Field can/t be empty");
                } else if (cbEdit.isChecked() || cbView.isChecked()) {
                    String userId = getPosFromArray(name);
                    if (userId.equalsIgnoreCase("")) {
                        constant.showLongToast("User name not matched. Please try again");
                    } else {
                        // Sets ignore duplicates, so adding a user who is already listed only adds
                        // the newly ticked permissions. Boxes left unticked do not remove
                        // permissions granted earlier.
                        userIdSet.add(userId);
                        if (cbView.isChecked()) {
                            userViewSet.add(userId);
                        }
                        if (cbEdit.isChecked()) {
                            userEditSet.add(userId);
                        }
                        if (cbDelete.isChecked()) {
                            userDeleteSet.add(userId);
                        }
                        // Inputs are cleared so the next user starts with no boxes ticked.
                        searchView.setText("");
                        cbView.setChecked(false);
                        cbEdit.setChecked(false);
                        cbDelete.setChecked(false);
                        constant.showShortToast("Successfully added.");
                        makeUserSetToList();
                    }
                } else if (cbDelete.getVisibility() == View.GONE) {
                    constant.showLongToast("Please select any permission for the user");
                } else if (cbDelete.isChecked()) {
                    String userId = getPosFromArray(name);
                    if (userId.equalsIgnoreCase("")) {
                        constant.showLongToast("User name not matched. Please try again");
                    } else {
                        userIdSet.add(userId);
                        if (cbView.isChecked()) {
                            userViewSet.add(userId);
                        }
                        if (cbEdit.isChecked()) {
                            userEditSet.add(userId);
                        }
                        if (cbDelete.isChecked()) {
                            userDeleteSet.add(userId);
                        }
                        searchView.setText("");
                        cbView.setChecked(false);
                        cbEdit.setChecked(false);
                        cbDelete.setChecked(false);
                        constant.showShortToast("Successfully added.");
                        makeUserSetToList();
                    }
                } else {
                    constant.showLongToast("Please select any permission for the user");
                }
            }
        });
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // arrayList is rebuilt from the current sets, including any changes made with row
                // checkboxes.
                addAllSets();
                if (arrayList.size() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("data", new Gson().toJson(arrayList));
                    // The caller receives result code 2 and a JSON array of PermissionPojo under
                    // the "data" key.
                    setResult(2, intent);
                    finish();
                } else {
                    constant.showShortToast("Please add atleast one user");
                }
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing without setResult leaves the default RESULT_CANCELED, so nothing is
                // returned.
                finish();
            }
        });
    }

    /**
     * Builds one PermissionPojo per entry in userIdSet. HashSet iteration order is unspecified, so
     * the result is not in the order users were added. isDelete is an empty string for a note;
     * otherwise it follows userDeleteSet.
     */
    private synchronized void addAllSets() {
        arrayList = new ArrayList<>();
        for (String userId : userIdSet) {
            PermissionPojo permissionPojo = new PermissionPojo();
            permissionPojo.setUid(constant.getUserId() + "");
            permissionPojo.setToken(constant.getToken() + "");
            permissionPojo.setIsEdit(checkValueInSet(userId, userEditSet));
            permissionPojo.setIsView(checkValueInSet(userId, userViewSet));
            permissionPojo.setPerrmitUser(userId);
            if (!getNoteId.equalsIgnoreCase("")) {
                permissionPojo.setNoteId(getNoteId);
                permissionPojo.setType("note");
                permissionPojo.setIsDelete("");
            } else {
                permissionPojo.setIsDelete(checkValueInSet(userId, userDeleteSet));
                permissionPojo.setNoteId(getMeetingNoteId);
                permissionPojo.setType("meeting");
            }
            arrayList.add(permissionPojo);
        }
        Log.v("List : ", arrayList.toString());
    }

    /**
     * Permission flags are sent as the strings "1" and "0", not as numbers.
     */
    private String checkValueInSet(String userId, Set<String> set) {
        if (set.contains(userId)) {
            return "1";
        }
        return "0";
    }

    /**
     * Confirmation dialog at 80% of the screen width, for example 1080 px gives 1080 - 216 = 864.
     * Yes removes the user from the id, view, edit and delete sets and rebuilds the rows.
     */
    public void deleteUserConfirmation(final String userId) {
        int width = constant.getScreenWidth();
        width = width - ((20 * width) / 100);
        final Dialog dialog = new Dialog(context);
        // Tapping outside the dialog or pressing back dismisses it with no change, just like No.
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView text = dialog.findViewById(R.id.text);
        text.setText("Are you sure. You want to delete this user?");
        TextView title = dialog.findViewById(R.id.titleButton);
        title.setText("Delete Confirmation");
        TextView yesView = dialog.findViewById(R.id.yesBtn);
        yesView.setText(constant.getStringValue(R.string.yes));
        TextView noView = dialog.findViewById(R.id.noBtn);
        noView.setText(constant.getStringValue(R.string.no));
        yesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The id is removed from all four sets so that no permission is left for a user
                // who is no longer listed.
                userIdSet.remove(userId);
                userViewSet.remove(userId);
                userEditSet.remove(userId);
                userDeleteSet.remove(userId);
                makeUserSetToList();
            }
        });
        noView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows one row per id in userArrayList, with name, photo, permission checkboxes and a remove
     * button. The rows write straight into the permission sets.
     */
    class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.inflate_person_permission_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The row's delete checkbox follows the activity's delete checkbox, so the column is
            // hidden for notes and meeting notes.
            if (cbDelete.getVisibility() == View.VISIBLE) {
                holder.deleteBox.setVisibility(View.VISIBLE);
            } else {
                holder.deleteBox.setVisibility(View.GONE);
            }
            String userId = "" + userArrayList.get(position);
            String fullName = database.getFullName(userId);
            // A full name of "Me" is shown alone, without department or company.
            if (fullName.trim().equalsIgnoreCase("Me")) {
                holder.name.setText(fullName);
            } else {
                String empDepartment = database.getAnything(userId, database.USER_DEPARTMENT);
                String empCompany = database.getAnything(userId, database.USER_COMPANY);
                holder.name.setText(fullName + " - " + empDepartment + database.makeCompanyName(empCompany));
            }
            String userImage = database.getUserImage(userId);
            holder.imageView.setVisibility(View.VISIBLE);
            // A null or empty image name falls back to the default profile picture. Otherwise the
            // URL is Constant.ImageURL, then the half_img_url string, then the file name.
            if (userImage != null) {
                if (!userImage.equals("")) {
                    Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + userImage).into(holder.imageView);
                } else {
                    holder.imageView.setImageResource(R.drawable.profile_pic);
                }
            } else {
                holder.imageView.setImageResource(R.drawable.profile_pic);
            }
            // detach listeners of a recycled holder so setting the state does not touch the previous row
            holder.editBox.setOnCheckedChangeListener(null);
            holder.viewBox.setOnCheckedChangeListener(null);
            holder.deleteBox.setOnCheckedChangeListener(null);
            // Checkbox state is taken from the sets each time a row is bound, because recycled
            // holders still carry the state of the last row they showed.
            if (userEditSet.contains(userId)) {
                holder.editBox.setChecked(true);
            } else {
                holder.editBox.setChecked(false);
            }
            if (userViewSet.contains(userId)) {
                holder.viewBox.setChecked(true);
            } else {
                holder.viewBox.setChecked(false);
            }
            if (userDeleteSet.contains(userId)) {
                holder.deleteBox.setChecked(true);
            } else {
                holder.deleteBox.setChecked(false);
            }

            // Rows alternate between white and light grey backgrounds by position parity.
            if (position % 2 == 0) {
                holder.mainLayout.setBackgroundColor(Color.WHITE);
            } else {
                holder.mainLayout.setBackgroundColor(Color.parseColor("#F3F1F1"));
            }

            // The position captured at bind time picks the user to remove, and the removal itself
            // is confirmed through deleteUserConfirmation.
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String userId = userArrayList.get(position);
                    deleteUserConfirmation(userId);
                }
            });
            // Toggling a row checkbox updates the matching set at once, so addAllSets sees the
            // change without any extra sync.
            holder.editBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    String userId = userArrayList.get(position);
                    if (isChecked) {
                        if (!userEditSet.contains(userId)) {
                            userEditSet.add(userId);
                        }
                    } else {
                        if (userEditSet.contains(userId)) {
                            userEditSet.remove(userId);
                        }
                    }
                }
            });
            holder.viewBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    String userId = userArrayList.get(position);
                    if (isChecked) {
                        if (!userViewSet.contains(userId)) {
                            userViewSet.add(userId);
                        }
                    } else {
                        if (userViewSet.contains(userId)) {
                            userViewSet.remove(userId);
                        }
                    }

                }
            });
            holder.deleteBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    String userId = userArrayList.get(position);
                    if (isChecked) {
                        if (!userDeleteSet.contains(userId)) {
                            userDeleteSet.add(userId);
                        }
                    } else {
                        if (userDeleteSet.contains(userId)) {
                            userDeleteSet.remove(userId);
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows userArrayList, which makeUserSetToList replaces on every
            // change.
            return userArrayList.size();
        }

        /**
         * The checkboxes are cast to AppCompatCheckBox, so the row layout must declare them with
         * that class or a subclass.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            View view = null;
            TextView name = null;
            ImageView deleteBtn = null;
            LinearLayout boxLay = null;
            RelativeLayout mainLayout = null;
            CircleImageView imageView = null;
            CheckBox editBox, viewBox, deleteBox;

            ViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                name = view.findViewById(R.id.name);
                editBox = (AppCompatCheckBox) view.findViewById(R.id.edit);
                deleteBtn = view.findViewById(R.id.deleteBtn);
                viewBox = (AppCompatCheckBox) view.findViewById(R.id.viewBox);
                deleteBox = (AppCompatCheckBox) view.findViewById(R.id.deleteBox);
                imageView = view.findViewById(R.id.userImg);
                mainLayout = view.findViewById(R.id.mainLayout);
                boxLay = view.findViewById(R.id.boxLay);
            }
        }
    }

    /**
     * The application object is cast to MyApplication, so the manifest must declare that class as
     * the application.
     */
    MyApplication getEnv() {
        return (MyApplication) getApplication();
    }
}
