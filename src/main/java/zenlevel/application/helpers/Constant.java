package zenlevel.application.helpers;
import zenlevel.application.database.Database;
import zenlevel.application.pojo.WallHomePojo;
import zenlevel.application.pojo.filterDynamicPojo;
import zenlevel.application.pojo.gridProjectPojo;
import zenlevel.application.pojo.groupPojo;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.note_response.Notes;
import zenlevel.application.responses.login.ticket.AddListDataPojo;
import zenlevel.application.responses.login.ticket.ticketGridPojo;
import zenlevel.application.web_apis.GetProjectDetailApi;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.androidadvance.topsnackbar.TSnackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shared helpers: preference keys, toast and progress helpers, offline list
 * storage, and date-based filtering of tickets and tasks.
 */
public class Constant
{

    public static final String HAS_EVENT = "hasEvent";

    private Context context = null;
    private Dialog dialog = null;
    private Database database = null;
    private MyPreferences myPreferences = null;
    private DisplayMetrics displayMetrics = null;
    private RecyclerView.Adapter adapter = null;
    private NotificationManager notificationManager = null;
    private TimePickerDialog timePicker = null;
    private DatePickerDialog datePickerDialog = null, dateDialogReminder = null;

    public static String URL = "https://portal.example/api/v2/";
    public static String ImageURL = "https://portal.example/";

    public static String tutorialUrl = "https://portal.example/tutorial/workdesk_manual.docx";
    public static final String KEY_TODAY_DATE_ANDTIME = "TimeToday";

    private static final String PREF_NAME = "MyPrefFileShred";

    public String TaskId = "task_id";
    public String TaskEdit = "task_edit";
    public String TicketId = "ticket_id";
    public String NoteId = "note_id";
    public String MeetingNoteId = "meeting_note_id";
    public String ProjectId = "project_id";
    public String IsNoteEditable = "is_note_editable";
    public String ShowEmail = "email";
    public String ShowHistory = "show_history";
    public String TaskType = "task_type";
    public String AttachmentName = "attach_name";
    public String AttachmentUrl = "attach_url";
    public String User_id = "user_id";
    public String ClassType = "class_type";
    public String OpenCommentSection = "open_comment_section";
    public String OpenAttachmentSection = "open_attachment_section";
    public String OpenTimelineSection = "open_timeline_section";
    public String fileUrlLink = "file_url_link";
    public String fileLinkName = "file_link_name";
    public String meetingShareList = "meeting_share_user";
    public String fileCutCopy = "cut_copy";
    public String fromTicketDescription = "from_ticket_description";
    public String customUserList = "custom_user_list";
    public String ticketType = "ticket_type";
    public String companyId = "company_id";
    public String departmentId = "department_id";
    public String branchId = "branch_id";

    public String AdminMessage="admin";
    public String IsAdminMessage="is_message_admin";

    public String IsAdminUrl="is_Url_admin";


    public String documentid = "doc_id";
    public String document_name = "doc_name";
    public String show_add = "add_doc";
    public String changeSuggestion = "change_suggestion";
    public String Check = "check";
    public String ResponsibleSet = "responsible_Set";
    public String userSet = "user_Set";
    public String FollowerSet = "Follower_Set";
    public String userInprojects="user_in_project";
    public String excludeFollower = "exclude_follower";
    public String selectedProjectType = "selected_project_type";
    public String selectedData = "selectedId";
    public String selectedDataName = "selectedName";
    public String ParticipateSet = "Participate_Set";
    public String ModeratorSet = "Moderator_Set";
    public String RefreshTicket = "refresh_ticket";
    public String RefreshProject = "refresh_project";

    public String suggestSet = "suggest_Set";
    public String Managerset = "manager_Set";
    public String ClientSet = "client_Set";
    public String QaSet = "qa_Set";
    public String EmployyeSet = "emp_Set";
    public String OwnerSet = "owner_Set";
    public String ApprovalSet = "approval_Set";
    public String projectName = "project_name";
    public String projectGroup = "project_group";
    public String from = "from";
    public int REQUEST_WALL_REFRESH = 10011;

    /**
     * context is kept for toasts, dialogs and starting activities, so it must stay valid as long
     * as this instance is used. Screen metrics are read once here.
     */
    public Constant(Context context)
    {
        this.context = context;
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        displayMetrics = context.getResources().getDisplayMetrics();
        notificationManager = (NotificationManager) context.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * These flags keep the store screen out of the back stack and let it run as a separate task.
     */
    public void openPlayStore()
    {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            // If no app handles market: links, the web page is opened instead. If that also has no
            // handler, the second startActivity throws out of this method.
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // No store app installed: fall back to the store web page
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public String getToken() {

        return myPreferences.getStringValue(myPreferences.token);
    }

    private static final String SECRET_KEY = "YOUR_SECRET_KEY";

    private static final String SALT = "YOUR_SALT";
    /**
     * Stores one wall item and its list position for later use. A null item clears both: an empty
     * string and position -1.
     */
    public void setwallSingleOffline(WallHomePojo.wallData data, int pos)
    {
        Gson gson = new Gson();
        if (data != null) {
            String jsonFavorites = gson.toJson(data);
            myPreferences.saveString("single", jsonFavorites);
            myPreferences.saveIntValue("update_pos", pos);
        }
        else
        {
            myPreferences.saveString("single", "");
            myPreferences.saveIntValue("update_pos", -1);
        }
    }

    /**
     * Returns the stored user id as text, the same value as getUserIdString.
     */
    public String getrole() {
        return ""+myPreferences.getIntValue(myPreferences.UserId);
    }

    public int getUserId() {
        return myPreferences.getIntValue(myPreferences.UserId);
    }

    public String getUserName() {
        return myPreferences.getStringValue(myPreferences.UserName);
    }

    public String getUserIdString() {
        return ""+myPreferences.getIntValue(myPreferences.UserId);
    }

    /**
     * substring and clickableSpans are paired by index, so clickableSpans needs at least as many
     * entries as substring. Each span covers only the first occurrence of its text. If a substring
     * is not in string, indexOf gives -1 and setSpan throws.
     */
    public void setClickableString(String string, TextView textView, String[] substring, ClickableSpan[] clickableSpans) {
        SpannableString spannableString = new SpannableString(string);
        for (int i = 0; i < substring.length; i++) {
            ClickableSpan clickableSpan = clickableSpans[i];
            String clickString = substring[i];
            int startIndexOfLink = string.indexOf(substring[i]);
            spannableString.setSpan(clickableSpan, startIndexOfLink, startIndexOfLink + clickString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A transparent highlight hides the colour flash on tap. The link movement method is what
        // lets the spans receive clicks at all.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString, TextView.BufferType.SPANNABLE);
    }

    /**
     * The toast is cancelled after 800 ms, sooner than a normal short toast. The no-argument
     * Handler binds to the calling thread's Looper, so this must run on a thread that has one,
     * such as the main thread.
     */
    public void showShortToast(String string)
    {
        final Toast toast = Toast.makeText(context,string,Toast.LENGTH_SHORT);
        toast.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, 800);
    }

    public void showLongToast(String string)
    {
        Toast.makeText(context,string,Toast.LENGTH_LONG).show();
    }

    public int getScreenWidth()
    {
        return displayMetrics.widthPixels;
    }

    public int getScreenHeight()
    {
        return displayMetrics.heightPixels;
    }


    TSnackbar snackbar;

    /**
     * Shows a full-screen, transparent, non-cancelable progress overlay, so the back button cannot
     * dismiss it. Only one dialog is tracked.
     */
    public void showProgressDialog()
    {
        try
        {
            System.out.println("The Progress class is :"+context.getClass().getName());
            // Any dialog already showing is dismissed first. Otherwise it would lose its only
            // reference and hideDialog could never close it.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();

            // A Dialog needs an Activity window, so context must be an Activity. Failures land in
            // the catch below and are only printed.
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.inflate_progress_bar);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setCancelable(false);
            if (dialog != null && !dialog.isShowing())
                dialog.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call when nothing is showing. Clearing the field stops a later showProgressDialog
     * from dismissing a stale dialog.
     */
    public void hideDialog()
    {
        if(dialog!=null)
        {

            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Each offline list lives in its own preference file under a key of the same name. commit()
     * writes synchronously, so the data is on disk when the method returns.
     */
    public static void saveGroupList(Context context, List<groupPojo.Group> groupList) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences("grouplist",
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(groupList);

        editor.putString("grouplist", jsonFavorites);

        editor.commit();
    }

    public static void offlineSaveTASKFavorites(Context context, List<MyTaskList> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences("tasklist",
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString("tasklist", jsonFavorites);

        editor.commit();
    }

    /**
     * Returns an empty list when nothing was ever saved. If a null list was saved, Gson stored
     * "null" and this returns null.
     */
    public ArrayList<MyTaskList> offlineGetTaskList(Context context) {
        SharedPreferences settings;
        ArrayList<MyTaskList> favorites = new ArrayList<>();
        settings = context.getSharedPreferences("tasklist",
                Context.MODE_PRIVATE);

        Gson gson = new Gson();

        // The empty default is what tells "never saved" apart from stored JSON.
        String jsonFavorites = settings.getString("tasklist", "");
        if (jsonFavorites.isEmpty()) {
            favorites = new ArrayList<MyTaskList>();
        } else {
            Type type = new TypeToken<List<MyTaskList>>() {
            }.getType();
            favorites = gson.fromJson(jsonFavorites, type);
        }

        return favorites;
    }

    public static void offlineSaveProjectsFavorites(Context context, List<gridProjectPojo.Project> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences("projectlist",
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString("projectlist", jsonFavorites);

        editor.commit();
    }

    public ArrayList<gridProjectPojo.Project> offlineGetProjectList(Context context) {
        SharedPreferences settings;
        ArrayList<gridProjectPojo.Project> favorites = new ArrayList<>();
        settings = context.getSharedPreferences("projectlist",
                Context.MODE_PRIVATE);

        Gson gson = new Gson();

        String jsonFavorites = settings.getString("projectlist", "");
        if (jsonFavorites.isEmpty()) {
            favorites = new ArrayList<gridProjectPojo.Project>();
        } else {
            Type type = new TypeToken<List<gridProjectPojo.Project>>() {
            }.getType();
            favorites = gson.fromJson(jsonFavorites, type);
        }

        return favorites;
    }

    public static void offlineSaveNotesFavorites(Context context, List<Notes> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences("notelist",
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString("notelist", jsonFavorites);

        editor.commit();
    }

    public ArrayList<Notes> offlineGetNotesList(Context context) {
        SharedPreferences settings;
        ArrayList<Notes> favorites = new ArrayList<>();
        settings = context.getSharedPreferences("notelist",
                Context.MODE_PRIVATE);

        Gson gson = new Gson();

        String jsonFavorites = settings.getString("notelist", "");
        if (jsonFavorites.isEmpty()) {
            favorites = new ArrayList<Notes>();
        } else {
            Type type = new TypeToken<List<Notes>>() {
            }.getType();
            favorites = gson.fromJson(jsonFavorites, type);
        }

        return favorites;
    }

    public static void offlineSaveMeetingNotesFavorites(Context context, List<Notes> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences("meetingNotes",
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString("meetingNotes", jsonFavorites);

        editor.commit();
    }

    public ArrayList<Notes> offlineGetMeetingNotesList(Context context) {
        SharedPreferences settings;
        ArrayList<Notes> favorites = new ArrayList<>();
        settings = context.getSharedPreferences("meetingNotes",
                Context.MODE_PRIVATE);

        Gson gson = new Gson();

        String jsonFavorites = settings.getString("meetingNotes", "");
        if (jsonFavorites.isEmpty()) {
            favorites = new ArrayList<Notes>();
        } else {
            Type type = new TypeToken<List<Notes>>() {
            }.getType();
            favorites = gson.fromJson(jsonFavorites, type);
        }

        return favorites;
    }

    public static void offlineSaveTicketFavorites(Context context, List<ticketGridPojo.Ticket> favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences("ticketlist",
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString("ticketlist", jsonFavorites);

        editor.commit();
    }

    public ArrayList<ticketGridPojo.Ticket> offlineGetTicketList(Context context) {
        SharedPreferences settings;
        ArrayList<ticketGridPojo.Ticket> favorites = new ArrayList<>();
        settings = context.getSharedPreferences("ticketlist",
                Context.MODE_PRIVATE);

        Gson gson = new Gson();

        String jsonFavorites = settings.getString("ticketlist", "");
        if (jsonFavorites.isEmpty()) {
            favorites = new ArrayList<ticketGridPojo.Ticket>();
        } else {
            Type type = new TypeToken<List<ticketGridPojo.Ticket>>() {
            }.getType();
            favorites = gson.fromJson(jsonFavorites, type);
        }

        return favorites;
    }

    public void saveFilterData(Context context, AddListDataPojo.TicketData favorites) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences("filterData",
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString("filterData", jsonFavorites);

        editor.commit();
    }

    /**
     * Unlike the list getters, this has no empty check. Gson returns null for an empty string, so
     * callers get null until saveFilterData has run.
     */
    public AddListDataPojo.TicketData getFilterData(Context context) {
        SharedPreferences settings;
        settings = context.getSharedPreferences("filterData",
                Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String editTicket = settings.getString("filterData", "");
        Type type = new TypeToken<AddListDataPojo.TicketData>() {
        }.getType();
        AddListDataPojo.TicketData favorites = gson.fromJson(editTicket, type);
        return favorites;
    }

    /**
     * Keeps tickets whose due-date week-of-year equals the current week number minus one. Only the
     * week number is compared, not the year. For example, if today is in week 12, any due date in
     * week 11 matches. Week boundaries follow the default locale's Calendar.
     */
    public static ArrayList<ticketGridPojo.Ticket> getLastweekTicket(ArrayList<ticketGridPojo.Ticket> ticketArrayList)
    {
        ArrayList<ticketGridPojo.Ticket> arrlyt = new ArrayList<>();
        Date dateNow = new Date();
        Calendar crt = Calendar.getInstance();
        crt.setTime(dateNow);
        // Computed once, before crt is reused below to read each due date's week.
        int weeklyt = crt.get(Calendar.WEEK_OF_YEAR)-1;

        for (int i = 0; i < ticketArrayList.size(); i++) {
            try {
                // A new formatter per item. Due dates must be "yyyy-MM-dd". Null or empty dates
                // are skipped, and an unparsable date is logged and skipped without stopping the
                // loop.
                SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                if (ticketArrayList.get(i).getDueDate() != null && !ticketArrayList.get(i).getDueDate().equalsIgnoreCase("")) {
                    crt.setTime(pattern.parse(ticketArrayList.get(i).getDueDate()));
                    int due = crt.get(Calendar.WEEK_OF_YEAR);
                    if (weeklyt == due && ticketArrayList.get(i).getDueDate() != null)
                        arrlyt.add(ticketArrayList.get(i));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return arrlyt;
    }

    public static ArrayList<ticketGridPojo.Ticket> getNextweekTicket(ArrayList<ticketGridPojo.Ticket> ticketArrayList)
    {
        ArrayList<ticketGridPojo.Ticket> arrlyt = new ArrayList<>();
        Date dateNow = new Date();
        Calendar crt = Calendar.getInstance();
        crt.setTime(dateNow);
        int curYear = crt.get(Calendar.DAY_OF_YEAR);
        for (int i = 0; i < ticketArrayList.size(); i++) {
            try {
                SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                if (ticketArrayList.get(i).getDueDate() != null && !ticketArrayList.get(i).getDueDate().equalsIgnoreCase("")) {
                    Date dates1 = pattern.parse(ticketArrayList.get(i).getDueDate());
                    crt.setTime(dates1);
                    int weekupper = crt.get(Calendar.WEEK_OF_YEAR);
                    if (isDateInBetweenIncludingEndPoints(new Date(), crt.getTime(), dates1))
                        arrlyt.add(ticketArrayList.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrlyt;
    }


    /**
     * Same week-minus-one rule as getLastweekTicket, applied to task due dates.
     */
    public static ArrayList<MyTaskList> getLastweek(ArrayList<MyTaskList> ticketArrayList)
    {
        ArrayList<MyTaskList> arrlyt = new ArrayList<>();
        Date dateNow = new Date();
        Calendar crt = Calendar.getInstance();
        crt.setTime(dateNow);

        int weeklyt = crt.get(Calendar.WEEK_OF_YEAR)-1;

        for (int i = 0; i < ticketArrayList.size(); i++) {
            try {
                SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                if (ticketArrayList.get(i).getDue_date() != null && !ticketArrayList.get(i).getDue_date().equalsIgnoreCase("")) {
                    crt.setTime(pattern.parse(ticketArrayList.get(i).getDue_date()));
                    int due = crt.get(Calendar.WEEK_OF_YEAR);
                    if (weeklyt == due && ticketArrayList.get(i).getDue_date() != null)
                        arrlyt.add(ticketArrayList.get(i));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return arrlyt;
    }

    public static ArrayList<MyTaskList> getNextweek(ArrayList<MyTaskList> ticketArrayList)
    {
        ArrayList<MyTaskList> arrlyt = new ArrayList<>();
        Date dateNow = new Date();
        Calendar crt = Calendar.getInstance();
        crt.setTime(dateNow);

        int curYear = crt.get(Calendar.DAY_OF_YEAR);


        for (int i = 0; i < ticketArrayList.size(); i++) {
            try {
                SimpleDateFormat pattern = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                if (ticketArrayList.get(i).getDue_date() != null && !ticketArrayList.get(i).getDue_date().equalsIgnoreCase("")) {
                    Date dates1 = pattern.parse(ticketArrayList.get(i).getDue_date());
                    crt.setTime(dates1);
                    int weekupper = crt.get(Calendar.WEEK_OF_YEAR);
                    if (isDateInBetweenIncludingEndPoints(new Date(),  crt.getTime(), dates1))
                        arrlyt.add(ticketArrayList.get(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return arrlyt;
    }

    /**
     * Inclusive at both ends. With min 1 March, max 7 March and date 7 March the result is true. A
     * null date gives false, but a null min or max makes Date.before/after throw.
     */
    public static boolean isDateInBetweenIncludingEndPoints( final Date min, final Date max, final Date date )
    {  if(date==null)
        return false;

        boolean correctdate = !date.before(min) && !date.after(max);
        Log.e("currt-->", date+"------"+correctdate);

        return correctdate;
    }

    /**
     * Type is the preference key inside the "filterlist" file, so each filter type is stored
     * separately and read back by getTicketFilter with the same string. A later save under the
     * same Type replaces the earlier one.
     */
    public void saveFilter(Context context, ArrayList<filterDynamicPojo> favorites,String Type) {
        SharedPreferences settings;
        SharedPreferences.Editor editor;

        settings = context.getSharedPreferences("filterlist",
                Context.MODE_PRIVATE);
        editor = settings.edit();

        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);

        editor.putString(Type, jsonFavorites);

        editor.commit();
    }

    /**
     * Returns an empty list when nothing is stored for type.
     */
    public ArrayList<filterDynamicPojo> getTicketFilter(Context context,String type) {
        SharedPreferences settings;
        ArrayList<filterDynamicPojo> favorites = new ArrayList<>();
        settings = context.getSharedPreferences("filterlist",
                Context.MODE_PRIVATE);

        Gson gson = new Gson();

        String jsonFavorites = settings.getString(type, "");
        if (jsonFavorites.isEmpty()) {
            favorites = new ArrayList<>();
        } else {
            Type type1 = new TypeToken<List<filterDynamicPojo>>() {
            }.getType();
            favorites = gson.fromJson(jsonFavorites, type1);
        }

        return favorites;
    }


    // Applies each key/value of the filter objects to the list and stores the result under Type
    public void setFilter(ArrayList<filterDynamicPojo> filterData, JSONArray filter,Context context,String Type)
    {
        constantKT constKt=new constantKT();
        Log.e("appfilter----->",""+filterData.size());

        for(int i=0;i<filter.length();i++) {
            try
            {

                JSONObject f = filter.optJSONObject(i);
                Iterator<String> iterator = f.keys();
                while (iterator.hasNext()) {

                    String key = iterator.next();
                    String values = f.optString(key);
                    Log.e("key------>",key+"---VALUE---"+values);

                    // Every key is applied to the same filterData and saved under the same Type.
                    // Each save overwrites the last, so what remains stored is the result returned
                    // for the final key of the final object.
                    ArrayList<filterDynamicPojo> data=constKt.setfilterTicket(filterData,key,values);
                    saveFilter(context,data,Type);
                }

            }
            catch (Exception ex)
            {
                ex.printStackTrace();

            }
        }
    }


    public final String subcatid="subcategory";
    boolean isnotiChecboxclicked=false;
    Spinner statusSpinner_ticket;
    Dialog dialognew=null,deletDialog=null;
    public static Dialog autoRemindPopUp;
    GetProjectDetailApi ticketdetailApi;
}
