/*
 * Builds the five pages of a task screen inside a view pager (details, comments, attachments,
 * timeline and reminder history), all from one TaskView reply whose SingleTask the Details page
 * reads and edits in place. An "edit" broadcast switches the Details page between read-only and
 * editable. On save, CollectAllValues compares each field with the loaded task, queues "key=value"
 * entries in paramList, and callForLoop with UpdateValues sends them one request at a time, each
 * reply starting the next. Status, progress, rating, description and comments go through their own
 * AsyncTask classes, whose replies update singleTask, the isServiceRun and isStatusChanged flags
 * and a change marker in preferences. Spinner and seek bar listeners also fire for selections made
 * by code, so isEnable, isSpinnerServiceEnable, yearTouch and oldProgress decide which changes
 * reach the server, and the receiver registered by the constructor must be released through
 * unregisterReceiver.
 */
package zenlevel.application.adapters;

import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.activities.UserListDialog;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MultipartUtility;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.helpers.PredicateLayout;
import zenlevel.application.helpers.constantKT;
import zenlevel.application.pojo.PostedBy_;
import zenlevel.application.responses.login.category.CategoryDetail;
import zenlevel.application.responses.login.company.CompanyDetail;
import zenlevel.application.responses.login.main_screen.BuzzNotification;
import zenlevel.application.responses.login.meeting_minutes.SingleMeetingNote;
import zenlevel.application.responses.login.task_view.Attachments;
import zenlevel.application.responses.login.task_view.CommentItem;
import zenlevel.application.responses.login.task_view.HistoryDetail;
import zenlevel.application.responses.login.task_view.SingleTask;
import zenlevel.application.responses.login.task_view.TaskView;
import zenlevel.application.web_apis.AddRemoveDayApi;
import zenlevel.application.web_apis.FavoriteApi;
import zenlevel.application.web_apis.GetCategoryApi;
import zenlevel.application.web_apis.GetCompanyApi;
import zenlevel.application.web_apis.GetDepartmentsApi;
import zenlevel.application.web_apis.GetSubCategoryApi;
import zenlevel.application.web_apis.UserSuggestions;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONException;
import org.json.JSONObject;

//This Adapter is used to populate All Tabs layout.
//Setup All the layout with different values.
public class TaskViewAdapter extends PagerAdapter {

    /**
     * Context of the hosting Activity. The constructor casts it to Activity, and several handlers
     * cast it to TaskViewScreen, so those paths need the adapter to live inside that screen.
     */
    Context context = null;
    /**
     * Set true by a touch on the year spinner and reset after one handled selection, so the year
     * listener ignores selections made by code, such as the setSelection during setup.
     */
    boolean yearTouch = false;

    /**
     * Static flag raised after an update request completes. makeCallbackBack reads it to decide
     * whether the screen finishes with RESULT_OK and a change marker. Being static, it keeps its
     * value across adapter instances in the same process.
     */
    public static boolean isServiceRun = false;
    /**
     * Ids of users picked from the @ suggestion list for the comment being typed. A new set is
     * made each time the Details page is built, the send handler keeps only ids whose names still
     * appear in the text, and the comment reply clears it.
     */
    Set<String> mentionUserSet = null;
    constantKT kt = null;
    /**
     * Arguments of the star request built by the favourite click: what, day flag, star flag, task
     * id and type. It is kept in a field so showFavoriteAddStar can send the same values again.
     */
    String[] array = null;
    /**
     * Last value shown by the completion bar. Its listener reads it to undo moves not made by
     * touch; updateStatusArray, makeValueUsingStatus and CompleteTask write it before they move
     * the bar.
     */
    private int oldProgress = 0;
    public Activity activity = null;
    /**
     * Rating dialog while it is on screen. While non-null it stops RateTaskAfterClosed from
     * opening a second one, and both dialog buttons set it back to null.
     */
    private Dialog rateDialog = null;
    MyPreferences myPreferences = null;
    private LayoutInflater mLayoutInflater;
    private LinearLayout subCatLayout = null;
    private Constant constant = null;
    /**
     * Parsed task reply handed to the constructor. Every page reads its data, and AddTaskComment
     * writes the updated comment list back into it.
     */
    private TaskView taskView = null;
    /**
     * Same list object as taskView's comments and shared with CommentAdapter; AddTaskComment
     * appends items to it or replaces them.
     */
    private ArrayList<CommentItem> commentList = null;
    private RecyclerView commentRecyclerView = null;
    private TextView noCommentText = null;
    private UserSuggestions userSuggestions = null;
    private CommentAdapter commentAdapter = null;

    private GetCategoryApi getCategoryApi = null;
    private GetSubCategoryApi getSubCategoryApi = null;
    private AddRemoveDayApi addRemoveDayApi  = null;
    GetCompanyApi getCompanyApi = null;
    GetDepartmentsApi getDepartmentsApi = null;

    /**
     * Comma-joined ids of the task's companies, departments and branches; for example, companies 3
     * and 8 give "3,8". setCompanyDepartmentValue rebuilds them from singleTask, the user picker
     * receives them as filters, and CollectAllValues compares them with the before_ copies.
     */
    String companyId = "";
    String departmentId = "";
    String branchId = "";
    /**
     * True once descriptionInit has run. A company chip removal sets it false, which makes
     * clearFollwersResponsible also empty responsible users and followers when the last company is
     * removed.
     */
    boolean isdetailScreen = false;

    /**
     * Id strings captured when the Details page is built. CollectAllValues queues company,
     * department or branch only when the current string differs from these.
     */
    String before_companyId = "";
    String before_departmentId = "";
    String before_branchid ;
    /**
     * Selected year and week as strings. descriptionInit copies the task's values in, and an empty
     * string means nothing is picked. CollectAllValues sends both together when either one differs
     * from before_week or before_year.
     */
    String year = "0", week ="0";
    String before_year = "", before_week="";

    /**
     * Sub-category ids and names at matching positions. setSubCategoryValues fills them, and the
     * sub-category spinner listener reads the id at the chosen position.
     */
    private String[] subCatIdArray = null;
    private String[] subCatArray = null;
    /**
     * Queue of pending field updates, each written as "key=value". CollectAllValues fills it, and
     * callForLoop together with UpdateValues removes the head entry after each reply.
     */
    private ArrayList<String> paramList = new ArrayList<>();
    /**
     * Receiver for the "edit" broadcast. The constructor registers it and unregisterReceiver
     * releases it.
     */
    private EditBroadcast editBroadcast = null;
    private RelativeLayout followerMainLay = null, responsibleMainLay = null, companyMainLay = null, departmentMainLay = null;
    InputMethodManager inputMethodManager = null;
    public RelativeLayout userLay, meetingMainLay, branchMainLay;

    private PredicateLayout assignedUserLay = null;
    private PredicateLayout followerUserLay = null;
    private PredicateLayout companyLay = null;
    private PredicateLayout departmentLay = null;
    private PredicateLayout meetingLay = null;
    private PredicateLayout branchLay = null;

    ArrayList<CompanyDetail> companyListAll = new ArrayList<>();
    ArrayList<CompanyDetail> departmentListAll = new ArrayList<>();
    ArrayList<CompanyDetail> branchListAll = new ArrayList<>();

    private EditText task = null;
    private Spinner categorySpinner = null, subCategorySpinner = null;
    private Spinner statusSpinner = null;
    private Spinner prioritySpinner = null, weekSpn, yearSpn  ;
    private TextView progressValue = null;
    private TextView startDate = null, noResponsibleText = null;
    private TextView dueDate = null, noFollowerText = null, nocompanyLayText = null, nodepartmentLayText = null;
    private TextView createdBy = null;
    /**
     * Views of the comment attachment row. CommentInit sets them and unregisterReceiver clears
     * them; being public static, they can be reached without a reference to the adapter.
     */
    public static ImageView deleteIcon;
    public static ImageView fileIcon;
    public static TextView fileName;
    public static RelativeLayout fileLay;
    private TextView recheckCount = null;
    private TextView reopenCount = null;
    private TextView createdOnText = null;
    private TextView updatedTxt = null;
    private TextView nobranchLayText = null;
    private TextView nomeetingLayText = null;

    private RatingBar ratingBar = null;
    private SeekBar completedBar = null;
    /**
     * Task being shown and edited. descriptionInit takes it from taskView, so every method that
     * reads it needs the Details page to have been built first.
     */
    private SingleTask singleTask = null;
    private Database database = null;
    /**
     * Allows a status selection to be sent to the server. It stays false until 1.5 s after the
     * Details page is built or until makeValueUsingStatus runs. onlyNotifyAdapter, CompleteTask
     * and failed UpdateValues replies reset it, so a rebuilt page's first selection is not sent.
     */
    private boolean isSpinnerServiceEnable = false;
    /**
     * True while the Details page is in edit mode. While it is false, chip close buttons, the
     * empty-list texts and the user pickers do nothing.
     */
    private boolean isEditEnable = false;
    /**
     * Role of the current user, set by editButtonsFunctionality: "creator", "responsibler",
     * "follower" or "other". The "follower" role hides the close buttons on responsible chips and
     * blocks their removal.
     */
    private String whoUser = "";
    /**
     * Category and sub-category ids the user picked. They stay empty until a non-zero spinner
     * position is chosen, and CollectAllValues ignores them while they are empty.
     */
    private String getCategoryId = "";
    private String getSubCategoryId = "";
    /**
     * Options shown in the status spinner, one per spinner position, so statusArray[position] is
     * the selected status. updateStatusArray replaces it according to the user's role and the
     * current status.
     */
    private String[] statusArray = {"OPEN", "ONGOING", "DONE", "CLOSED"};
    /**
     * False for the first 1.5 s after the Details page is built. Until then makeValueUsingStatus
     * and makeValueUsingBar return at once, so the initial selections neither move the bar nor
     * change the spinner.
     */
    private boolean isEnable = false;
    private ImageView arrowIcon = null;
    private ImageView favourite = null;
    private ImageView addDay = null;
    /**
     * Task priority, "1" to "5" or empty. CollectAllValues recomputes it from the priority spinner
     * position before comparing it with the task's value.
     */
    private String priorityValue = "";

    private String getSubCategory = "";
    private String TaskId = "";
    /**
     * Dates as the task holds them; showDateDialog writes them as yyyy-MM-dd and an empty string
     * means no date. CollectAllValues compares them with the task's dates to decide what to send.
     */
    private String startDateValue = "";
    private String dueDateValue = "";
    private String getCategory = "";
    private NestedScrollView richScroll = null;
    private RichEditor descriptionEt = null;

    /**
     * Records which server updates finished, for the message shown on save. isStatusChanged holds
     * "", "status_changes", "rate_changes" or "both"; isProgressChanged becomes "yes" after a
     * progress update.
     */
    private String isStatusChanged = "", isProgressChanged = "";
    /**
     * Ids split from the task's comma strings. They are the baseline the working sets are compared
     * with on save, and UpdateValues splits them again after a successful responsible or follower
     * update.
     */
    private List<String> assignedUserList = null;
    private List<String> followerList = null;
    private List<String> companyList = null;
    private List<String> departmentList = null;
    private List<String> branchList = null;

    /**
     * Working selections drawn as chips. assignedSet and followerSet hold user ids, excludeSet
     * holds the followers the current user may not remove, and the company, department and branch
     * sets hold names.
     */
    private Set<String> assignedSet;
    private Set<String> followerSet;
    private Set<String> excludeSet;
    private Set<String> comapanySet;
    private Set<String> deaprtmentSet;
    private Set<String> branchset;

    /**
     * Categories last delivered to setCategoryValues. If they arrived before the Details page was
     * built, descriptionInit applies them to the spinner.
     */
    private ArrayList<CategoryDetail> categoryList = null;
    /**
     * Page titles. The array's length sets getCount to five, and its order must match the position
     * branches in instantiateItem.
     */
    private String[] tabBarArray = {"Details", "Comments", "Attachments", "Timeline" , "Reminder History"};

    /**
     * Callback run after the server accepts a status change.
     */
    private refreshTaskDetail refresh;
    /**
     * Dialog shared by the company, branch, department and meeting-note lists. While one is
     * showing, a call to open another returns without doing anything.
     */
    Dialog  userListDialog = null;
    /**
     * Set by UpdateValues when an update is confirmed, so callForLoop can tell a real save from a
     * run of skipped entries.
     */
    boolean updateValue = false;

    //This will initialize layout with different values and database.
    public TaskViewAdapter(Context context, TaskView taskView, refreshTaskDetail refreshTaskDetail) {
        // The context must be an Activity because it is cast here. The constructor also starts the
        // category request, whose result comes back through setCategoryValues.
        this.context = context;
        activity = (Activity) context;
        constant = new Constant(context);
        kt = new constantKT();
        this.taskView = taskView;
        refresh = refreshTaskDetail;
        myPreferences = new MyPreferences(this.context);
        mLayoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        database = new Database(this.context);
        // Task id as a string; each inner request class sends it as task_id or id.
        TaskId = "" + taskView.getData().getTasks().getId();
        editBroadcast = new EditBroadcast();
        // Only broadcasts with the action "edit" reach EditBroadcast. On Android O and later the
        // receiver is registered as not exported, so broadcasts from other apps are not delivered
        // to it.
        IntentFilter filter = new IntentFilter("edit");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            this.context.registerReceiver(editBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            this.context.registerReceiver(editBroadcast, filter);
        categoryList = new ArrayList<>();
        userSuggestions = new UserSuggestions(this.context);
        getCategoryApi = new GetCategoryApi(this);
        getSubCategoryApi = new GetSubCategoryApi(this);
        // Categories are fetched once per adapter, and the reply is handed back through
        // setCategoryValues.
        getCategoryApi.getAllCategory();
        inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        addRemoveDayApi = new AddRemoveDayApi(context);
    }

    //unregister attachMent icon when view is closed.
    public void unregisterReceiver() {
        // Drops the static view references so they do not outlive the screen, then unregisters the
        // receiver. Any exception, such as one from unregistering a receiver that is no longer
        // registered, is caught and printed.
        try {
            if (fileIcon != null)
                fileIcon = null;
            if (deleteIcon != null)
                deleteIcon = null;
            if (fileName != null)
                fileName = null;
            if (fileLay != null) {
                fileLay = null;
            }
            if (editBroadcast != null)
                context.unregisterReceiver(editBroadcast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getCount() {
        return tabBarArray.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key object is its own view, because instantiateItem returns the view it added.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabBarArray[position];
    }

    //Every page is recreated on notifyDataSetChanged.
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes descriptionInit and the other init methods run again and read the
        // current singleTask. A rebuild therefore also resets mentionUserSet and restarts the 1.5
        // s delay before spinner changes are sent.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each position inflates its own layout and fills it. The Timeline and Reminder History
        // pages share one layout and differ only in the data they load.
        View view = null;
        //Set Layout Details Tab
        if (position == 0) {
            view = mLayoutInflater.inflate(R.layout.activity_new_task_detail, container, false);
            // A new mention set is made each time the Details page is built, so mentions from
            // before a rebuild are dropped.
            mentionUserSet = new HashSet<>();
            descriptionInit(view);
        }
        //Set Layout Comment Tab
        else if (position == 1) {
            view = mLayoutInflater.inflate(R.layout.inflate_comment_layout, container, false);
            CommentInit(view);
        }
        //Set Layout Attachment Tab
        else if (position == 2) {
            view = mLayoutInflater.inflate(R.layout.inflate_attachment_layout, container, false);
            AttachmentInit(view);
        }
        //Set Layout Timeline Tab
        else if (position == 3) {
            view = mLayoutInflater.inflate(R.layout.inflate_history_layout, container, false);
            TimelineInit(view);
        }
        //Set Layout Reminder History Tab
        else if (position == 4) {
            view = mLayoutInflater.inflate(R.layout.inflate_history_layout, container, false);
            HistoryInit(view);
        }

        // The pager needs the page added to the container here, with the same view returned as its
        // key for isViewFromObject.
        container.addView(view);
        return view;
    }

    //Removes the page view from the container.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This cast requires the root view of every page layout to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    //User can add or remove assigned and followers.
    public void UpdateFirstPos(Set<String> assignedList, Set<String> followersList, Set<String> excludeList) {
        // Called with the sets returned by the user picker; a null argument keeps the current set.
        if (assignedList != null) {
            assignedSet = assignedList;
        }

        if (followersList != null ) {
            followerSet = followersList;
        }

        // Collects the follower ids already recorded in the task's follower user array. Ids in
        // followerSet but not there are new, and each gets an entry with the current user as the
        // adder. For example, followerSet {"4","7"} with array id 4 adds an entry for 7, so
        // isAddedBymeFollower later lets this user remove 7.
        Set<String> followerApi = new HashSet<>();
        for (int i = 0; i < singleTask.getTask_follower_users_array().size(); i++) {
            followerApi.add(singleTask.getTask_follower_users_array().get(i).getId().toString());
        }

        Set<String> allfoller = new HashSet<String>(followerSet);
        allfoller.removeAll(followerApi);
        Log.e("allfoller---->", allfoller.toString());
        Log.e("size iss-------->", singleTask.getTask_follower_users_array().size()+"");

        for (String a : allfoller) {
            PostedBy_ postedBy = new PostedBy_();
            // Empty ids, which come from splitting an empty string, are skipped because
            // Integer.parseInt would throw on them.
            if (!a.isEmpty()) {
                postedBy.setId(Integer.parseInt(a));
                postedBy.setAddedby(constant.getUserId());
                singleTask.getTask_follower_users_array().add(postedBy);
            }
        }

        Log.e("size after-------->", singleTask.getTask_follower_users_array().size()+"");

        if (excludeList != null)
            excludeSet = excludeList;
        // Redraws all chip rows. MakeChipsFromSet recomputes excludeSet from the follower array,
        // so the set assigned just above is replaced there.
        MakeChipsFromSet();
    }

    //Initialize the Description page view.
    private void descriptionInit(View view) {
        // Company and department fetchers are created for each Details page; their replies come
        // back through getCompanyListFromApi and getDepartmentListFromApi.
        getCompanyApi = new GetCompanyApi(context);
        getDepartmentsApi = new GetDepartmentsApi(context);
        //Initialize values
        task = view.findViewById(R.id.task);
        richScroll = view.findViewById(R.id.richScroll);
        descriptionEt = view.findViewById(R.id.descriptionET);
        constant.scrollDownEditor(richScroll, descriptionEt);
        int size = context.getResources().getInteger(R.integer.rich_editor_font_size);
        descriptionEt.setPadding(10, 10, 10, 10);
        descriptionEt.setEditorFontSize(size);
        addDay = view.findViewById(R.id.addDay);
        favourite = view.findViewById(R.id.favourite);
        startDate = view.findViewById(R.id.startDate);
        dueDate = view.findViewById(R.id.dueDate);
        createdBy = view.findViewById(R.id.createdBy);
        prioritySpinner = view.findViewById(R.id.prioritySpinner);
        subCatLayout = view.findViewById(R.id.subCatLayout);
        // Priority entries: position 0 means no priority, and positions 1 to 5 match the task's
        // priority values "1" to "5".
        final String[] items = context.getResources().getStringArray(R.array.priority_array_task);
        SpinnerCustomAdapter priorityAdapter = new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, items, 0);
        prioritySpinner.setAdapter(priorityAdapter);
        categorySpinner = view.findViewById(R.id.categorySpinner);
        subCategorySpinner = view.findViewById(R.id.subCategorySpinner);
        TextView priorityLabel = view.findViewById(R.id.priorityLabel);
        weekSpn = view.findViewById(R.id.weekSpn);
        yearSpn = view.findViewById(R.id.yearSpn);
        priorityLabel.setText(constant.addMandatoryFields(priorityLabel));
        arrowIcon = view.findViewById(R.id.arrowIcon);
        progressValue = view.findViewById(R.id.progressValue);
        ratingBar = view.findViewById(R.id.ratingBar);
        // Rating and completion start disabled. updateStatusArray, EnableDetailFragmentUI and
        // enableRatingBar decide later whether each can be used.
        ratingBar.setEnabled(false);
        completedBar = view.findViewById(R.id.completedBar);
        completedBar.setEnabled(false);
        assignedUserLay = view.findViewById(R.id.assignedUserLay);
        noResponsibleText = view.findViewById(R.id.noResponsibleText);
        responsibleMainLay = view.findViewById(R.id.responsibleMainLay);
        followerMainLay = view.findViewById(R.id.followerMainLay);
        followerUserLay = view.findViewById(R.id.followerUserLay);
        nocompanyLayText = view.findViewById(R.id.nocompanyLayText);
        updatedTxt = view.findViewById(R.id.updatedTxt);
        createdOnText = view.findViewById(R.id.createdOnText);
        reopenCount = view.findViewById(R.id.reopenCount);
        recheckCount = view.findViewById(R.id.recheckCount);
        nodepartmentLayText = view.findViewById(R.id.nodepartmentLayText);
        nobranchLayText = view.findViewById(R.id.nobranchLayText);
        companyLay = view.findViewById(R.id.companyLay);
        meetingLay = view.findViewById(R.id.meetingLay);
        departmentLay = view.findViewById(R.id.departmentLay);
        branchLay = view.findViewById(R.id.branchLay);
        companyMainLay = view.findViewById(R.id.companyMainLay);
        branchMainLay = view.findViewById(R.id.branchMainLay);
        meetingMainLay = view.findViewById(R.id.meetingMainLay);
        departmentMainLay = view.findViewById(R.id.departmentMainLay);
        noFollowerText = view.findViewById(R.id.noFollowerText);
        nomeetingLayText = view.findViewById(R.id.nomeetingLayText);

        //set value according to API.
        singleTask = taskView.getData().getTasks();
        int rat = singleTask.getRating();

        System.out.println("get Rating ->  "+rat);
        ratingBar.setRating(rat);

        TextView idTxt = view.findViewById(R.id.itemId);
        idTxt.setText("#" + singleTask.getId());


        reopenCount.setText(singleTask.getReopen_count() + "");
        recheckCount.setText(singleTask.getRecheck_count() + "");

        // The update time is shown as an age computed from its milliseconds, and the creation date
        // is formatted through changeTicketList.
        long milliSeconds = constant.getMillisecondUsingDate(singleTask.getUpdatedAt());
        updatedTxt.setText(constant.getTaskAgoTime(milliSeconds));
        createdOnText.setText(constant.changeTicketList(singleTask.getCreatedAt()));

        LinearLayout noteLay = view.findViewById(R.id.noteLay);
        TextView noteName = view.findViewById(R.id.noteName);
        noteName.setText(constant.makeNullToEmpty(taskView.getData().getNoteName()));

        // The meeting note row is shown only for tasks whose type is "meeting", compared without
        // regard to case.
        if (singleTask.getTaskType().equalsIgnoreCase("meeting")) {
            noteLay.setVisibility(View.VISIBLE);
        } else {
            noteLay.setVisibility(View.GONE);
        }

        // Working copies of the dates and the category ids; CollectAllValues compares them with
        // the task to find what changed.
        dueDateValue = constant.makeNullToEmpty(singleTask.getDueDate());
        startDateValue = constant.makeNullToEmpty(singleTask.getStartDate());
        getCategory = constant.makeNullToEmpty(singleTask.getTaskCategoryId() + "");
        getSubCategory = constant.makeNullToEmpty(singleTask.getSubcategoryId() + "");
        // Categories may arrive before this page is built. If they did, the spinner is filled now;
        // otherwise setCategoryValues fills it when they arrive.
        if (categoryList.size() != 0)
            setCategoryValues(categoryList);
        task.setText(singleTask.getTaskTitle());
        startDate.setText(constant.changeTicketList(startDateValue));
        dueDate.setText(constant.changeTicketList(dueDateValue));
        createdBy.setText(singleTask.getCreated_by_fullname());

        task.setText(singleTask.getTaskTitle());
        // before_week and before_year keep the loaded values so a later spinner change can be
        // detected on save.
        before_week = singleTask.getWeek_no();
        before_year = singleTask.getWeek_year();
        year =singleTask.getWeek_year();
        week = singleTask.getWeek_no();
        // An empty description shows a placeholder instead of HTML content.
        String htmlText = constant.htmlRemoveSpacing(singleTask.getTaskDescription());
        if (htmlText.equalsIgnoreCase(""))
            descriptionEt.setPlaceholder("Add Description");
        else
            descriptionEt.setHtml(htmlText);
        priorityValue = singleTask.getTaskPriority();
        // Maps the task's priority string to a spinner position. Any other value, including an
        // empty one, selects position 0.
        if (priorityValue.equals("1"))
            prioritySpinner.setSelection(1);
        else if (priorityValue.equals("2"))
            prioritySpinner.setSelection(2);
        else if (priorityValue.equals("3"))
            prioritySpinner.setSelection(3);
        else if (priorityValue.equals("4"))
            prioritySpinner.setSelection(4);
        else if (priorityValue.equals("5"))
            prioritySpinner.setSelection(5);
        else
            prioritySpinner.setSelection(0);


        String pvalue = String.valueOf(singleTask.getTaskProgress());

        if (pvalue.equalsIgnoreCase(""))
            progressValue.setText("0 % Completed");
        else
            progressValue.setText(pvalue + " % Completed");

        int completed = singleTask.getTaskProgress();
        completedBar.setProgress(completed);
        statusSpinner = view.findViewById(R.id.statusSpinner);

        String status = singleTask.getStatus();

        // Comma strings are split as they are, so an empty string gives one empty entry, which
        // checkEmptySet later treats as no users.
        assignedUserList = Arrays.asList(singleTask.getTaskAssign().split(","));
        followerList = Arrays.asList(singleTask.getFollower().split(","));

        // Must run after statusSpinner, ratingBar and completedBar are found above, because it
        // fills and enables them.
        updateStatusArray(status);

        //initialize Clicklisteners
        ClickListeners();

        // Joins company ids with commas; for example, companies 3 and 8 give "3,8". The copy kept
        // in before_companyId is the baseline for save, and branch and department below follow the
        // same steps.
        companyId = "";
        for (CompanyDetail a : singleTask.getCompany()) {
            if (companyId.length() > 0)
                companyId = companyId + "," + a.getId();
            else
                companyId = a.getId() + "";
        }
        before_companyId = companyId;


        isdetailScreen = true;


        branchId = "";
        for (CompanyDetail a : singleTask.getBranch()) {
            if (branchId.length() > 0)
                branchId = branchId + "," + a.getId();
            else
                branchId = a.getId() + "";
        }
        before_branchid = branchId;


        departmentId = "";
        for (CompanyDetail a : singleTask.getDepartment()) {
            if (departmentId.length() > 0)
                departmentId = departmentId + "," + a.getId();
            else
                departmentId = a.getId() + "";
        }
        before_departmentId = departmentId;


        // The name lists feed the company, department and branch sets built below.
        companyList = new ArrayList<>();
        departmentList = new ArrayList<>();
        branchList = new ArrayList<>();

        for (int i = 0; i < singleTask.getCompany().size(); i++) {
            companyList.add(singleTask.getCompany().get(i).getCompanyName());
        }

        for (int i = 0; i < singleTask.getDepartment().size(); i++) {
            departmentList.add(singleTask.getDepartment().get(i).getDepartmentName());
        }


        for (int i = 0; i < singleTask.getBranch().size(); i++) {
            branchList.add(singleTask.getBranch().get(i).getBranch_name());
        }

        followerSet = constant.makeSetFromString(followerList);
        comapanySet = constant.makeSetFromString(companyList);
        deaprtmentSet = constant.makeSetFromString(departmentList);
        branchset = constant.makeSetFromString(branchList);
        assignedSet = constant.makeSetFromString(assignedUserList);


        // Needs the sets built just above, since it draws the chips from them.
        MakeChipsFromSet();

        // Fills the year and week spinners from the year and week just copied from the task.
        getWeekYearList();

        //Spinner listeners start reacting only after the initial selection has settled.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                isEnable = true;
                isSpinnerServiceEnable = true;
            }
        }, 1500);

        //Method for editButtonsFunctionality
        editButtonsFunctionality();

        //Method for DisableDetailFragmentUI
        DisableDetailFragmentUI();

        setMeetingData();

        // Icons follow the task's flags, where "1" means on.
        setMyDayAndStarredIcons("day", constant.makeNullToEmpty(singleTask.getIsDay() + ""));
        setMyDayAndStarredIcons("star", constant.makeNullToEmpty(singleTask.getIsStarrecd() + ""));

        // The add-to-my-day button is hidden when the due date equals the date given by
        // getCurrentDateMyDay.
        if (constant.makeNullToEmpty(singleTask.getDueDate()).equalsIgnoreCase(constant.getCurrentDateMyDay()))
            addDay.setVisibility(View.GONE);
        else
            addDay.setVisibility(View.VISIBLE);


        // In edit mode a touch on the scroll area focuses the editor. Returning false lets the
        // scroll view still handle the touch.
        richScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                System.out.println("on Task View Adapter Focus " + descriptionEt.hasFocus() + "  Edit mode " + isEditEnable);
                if (!descriptionEt.hasFocus() && isEditEnable)
                    descriptionEt.focusEditor();

                return false;
            }
        });


        addDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arguments are what, day flag, star flag, task id and type, in the same order the
                // star request uses.
                String[] array1 = {"day", constant.makeNullToEmpty(singleTask.getIsDay() + ""), constant.makeNullToEmpty(singleTask.getIsStarrecd() + ""), singleTask.getId() + "", "task"};
                addRemoveDayApi.addOrRemoveMyDay(array1, TaskViewAdapter.this);
            }
        });

        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                array = new String[6];
                array[0] = "star";
                array[1] = constant.makeNullToEmpty(singleTask.getIsDay() + "");
                array[2] = constant.makeNullToEmpty(singleTask.getIsStarrecd() + "");
                array[3] = singleTask.getId() + "";
                array[4] = "task";


                // A starred task is unstarred through addOrRemoveMyDay; otherwise FavoriteApi is
                // called with the same arguments. The array stays in the field so
                // showFavoriteAddStar can send it again.
                if (singleTask.getIsStarrecd() == 1) {
                    addRemoveDayApi.addOrRemoveMyDay(array, TaskViewAdapter.this);
                } else {
                    new FavoriteApi(TaskViewAdapter.this, context).getAllCategory(array, "star", "task", -1);
                }


            }
        });

        // Opening the screen with the TaskEdit extra shows the edit icon and the editable look at
        // once. isEditEnable is not changed here.
        if (((Activity) context).getIntent().hasExtra(constant.TaskEdit)) {
            TaskViewScreen.editIcon.setVisibility(View.VISIBLE);
            EnableDetailFragmentUI();
        }

        // The arrow shows "incoming" when the current user is responsible. The creator is checked
        // against the loaded list and other users against assignedSet; followers and all other
        // users get the blue arrow.
        if (constant.getUserId()==singleTask.getUserId())
        {
            if (assignedUserList.contains("" + constant.getUserId())) {
                arrowIcon.setImageResource(R.drawable.incoming);
            } else {
                arrowIcon.setImageResource(R.drawable.blue_arrow);
            }

        }
        else {

            if (assignedSet.contains("" + constant.getUserId())) {
                arrowIcon.setImageResource(R.drawable.incoming);
            } else if (followerSet.contains("" + constant.getUserId())) {
                arrowIcon.setImageResource(R.drawable.blue_arrow);
            } else {
                arrowIcon.setImageResource(R.drawable.blue_arrow);
            }
        }
    }

    /**
     * Sends the star request again with the arguments saved by the last favourite click, so a
     * favourite click must have happened first.
     */
    public void showFavoriteAddStar() {
        Log.e("task view-->", "----");
        new FavoriteApi(this, context).getAllCategory(array, "star", "task", -1);
    }

    void getWeekYearList() {

        Log.e("kt--------->", "" + kt.makeYearLoop().length);

        // Finds the position of the task's year in the year list, or -1 when the year is not in
        // it.
        int yearPos = -1;

        for (int i = 0; i < kt.makeYearLoop().length ; i++) {
            if (kt.makeYearLoop()[i].equals(year))
            {
                yearPos = i;
                break;
            }
        }

        yearSpn.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, kt.makeYearLoop(), 0));
        yearSpn.setSelection(yearPos);



        // Position 0 of the year list means no year. Otherwise the week list is built for that
        // year, and the task's week is searched and selected in the same way.
        if (yearSpn.getSelectedItemPosition()!=0)
        {
            weekSpn.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, kt.makeWeekLoop(Integer.parseInt(year)), 0));
            int weekPos = -1;

            for (int i = 0; i < kt.makeWeekLoop(Integer.parseInt(year)).length; i++) {
                if (kt.makeWeekLoop(Integer.parseInt(year))[i].equals(week))
                {
                    weekPos = i;
                    break;
                }
            }

            weekSpn.setSelection(weekPos);

        }
        else
        {
            // With no year selected, year is cleared and the week list for -1 is shown.
            year = "";
            weekSpn.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, kt.makeWeekLoop(-1), 0));
        }

        // Marks that the next year selection comes from the user. Returning false lets the spinner
        // handle the touch as usual.
        yearSpn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                yearTouch = true;
                return false;
            }
        });

        yearSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Picking a real year stores it, clears week and reloads the week list for that
                // year; position 0 clears year and loads the list for -1. The local int year hides
                // the field, so the field is written through TaskViewAdapter.this.
                if (yearTouch) {
                    if (position != 0) {
                        int year = Integer.parseInt(kt.makeYearLoop()[position]);
                        TaskViewAdapter.this.year = kt.makeYearLoop()[position];
                        week = "";
                        weekSpn.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, kt.makeWeekLoop(year), 0));
                    } else {
                        year = "";
                        weekSpn.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, kt.makeWeekLoop(-1), 0));
                    }

                    yearTouch = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        weekSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Week is read from the list for the current year. Position 0 or an empty year
                // gives an empty week, which CollectAllValues reports as missing.
                if (position != 0 && !year.isEmpty())
                    week = kt.makeWeekLoop(Integer.parseInt(year))[position];
                else {
                    week = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    //From compay Activity Call after get Data API Call.
    public void getCompanyListFromApi(ArrayList<CompanyDetail> companyList
            ,   ArrayList<CompanyDetail> branchList,  boolean checkBranch) {
        // Callback from GetCompanyApi carrying both lists. checkBranch picks the branch dialog
        // instead of the company dialog, and either one opens editable only while isEditEnable is
        // true.
        companyListAll = companyList;
        branchListAll = branchList;
        Log.e("-----", "adaptr-------");
        if (checkBranch) {
            showBranchlist(isEditEnable, branchListAll, false);
        } else {
            showCompanyList(isEditEnable, companyListAll, false);
        }
    }

    //Update Layout according to permission.
    private void updateStatusArray(String statusValue) {

        //Current User is the creator of Task.
        if (constant.getUserId() == singleTask.getUserId()) {
            // For the creator the options depend on the current status. CLOSED offers only REOPEN
            // and CLOSED, RECHECK and DONE add RECHECK, REOPEN adds both RECHECK and REOPEN, and
            // any other status gives the four basic ones. Only the creator sees the rating bar.
            if (statusValue.equalsIgnoreCase("CLOSED")) {
                statusArray = new String[]{"REOPEN", "CLOSED"};
            } else if (statusValue.equalsIgnoreCase("RECHECK"))
                statusArray = new String[]{"OPEN", "ONGOING", "DONE", "RECHECK", "CLOSED"};
            else if (statusValue.equalsIgnoreCase("REOPEN"))
                statusArray = new String[]{"OPEN", "ONGOING", "DONE", "RECHECK", "CLOSED", "REOPEN"};
            else if (statusValue.equalsIgnoreCase("DONE"))
                statusArray = new String[]{"OPEN", "ONGOING", "DONE", "RECHECK", "CLOSED"};
            else
                statusArray = new String[]{"OPEN", "ONGOING", "DONE", "CLOSED"};

            SpinnerCustomAdapter statusAdapter = new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, statusArray, 0);
            statusSpinner.setAdapter(statusAdapter);
            ratingBar.setVisibility(View.VISIBLE);
        }
        //Current User is not the creator of Task.
        else {
            // Other users are never offered REOPEN, and they see CLOSED only when the task is
            // already CLOSED. For them a CLOSED or DONE task locks both the status spinner and the
            // completion bar.
            if (statusValue.equalsIgnoreCase("CLOSED")) {
                statusArray = new String[]{"CLOSED"};
                completedBar.setEnabled(false);
                statusSpinner.setEnabled(false);
                statusSpinner.setBackgroundResource(R.drawable.comment_disable_box);
            } else if (statusValue.equalsIgnoreCase("RECHECK")) {
                statusArray = new String[]{"OPEN", "ONGOING", "DONE", "RECHECK"};
            } else if (statusValue.equalsIgnoreCase("DONE")) {
                statusArray = new String[]{"OPEN", "ONGOING", "DONE"};
                completedBar.setEnabled(false);
                statusSpinner.setEnabled(false);

            } else
                statusArray = new String[]{"OPEN", "ONGOING", "DONE"};

            SpinnerCustomAdapter statusAdapter = new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, statusArray, 0);
            statusSpinner.setAdapter(statusAdapter);
            ratingBar.setVisibility(View.GONE);
        }

        // Selects the entry that matches the current status. If none matches, the first position,
        // which the new adapter selects by default, stays selected.
        for (int i = 0; i < statusArray.length; i++) {
            if (statusValue.equalsIgnoreCase(statusArray[i])) {
                statusSpinner.setSelection(i);
            }
        }

        // oldProgress is set before setProgress so the bar listener keeps the value at 100.
        if (constant.getUserId() == singleTask.getUserId()) {
            if (statusValue.equalsIgnoreCase("closed")) {
                oldProgress = 100;
                completedBar.setProgress(100);
                completedBar.setEnabled(false);
                statusSpinner.setEnabled(false);
            }
        }
    }

    /**
     * Shows each row or its "none" text depending on whether the row has content, then attaches
     * the click handlers of the "none" texts.
     */
    private void checkEmptySet() {

        // A set holding only "" counts as empty, as produced by splitting an empty comma string.
        // Company, department and branch visibility is decided from singleTask's lists rather than
        // from the name sets.
        if (assignedSet.size() == 0 || (assignedSet.size() == 1 && assignedSet.contains(""))) {
            assignedUserLay.setVisibility(View.GONE);
            noResponsibleText.setVisibility(View.VISIBLE);
        } else {
            assignedUserLay.setVisibility(View.VISIBLE);
            noResponsibleText.setVisibility(View.GONE);
        }

        if (followerSet.size() == 0 || (followerSet.size() == 1 && followerSet.contains(""))) {
            followerUserLay.setVisibility(View.GONE);
            noFollowerText.setVisibility(View.VISIBLE);
        } else {
            followerUserLay.setVisibility(View.VISIBLE);
            noFollowerText.setVisibility(View.GONE);
        }

        if ((singleTask.getDepartment().size() == 0)) {
            departmentLay.setVisibility(View.GONE);
            nodepartmentLayText.setVisibility(View.VISIBLE);
        } else {
            departmentLay.setVisibility(View.VISIBLE);
            nodepartmentLayText.setVisibility(View.GONE);
        }

        if (singleTask.getCompany().size() == 0) {
            companyLay.setVisibility(View.GONE);
            nocompanyLayText.setVisibility(View.VISIBLE);
        } else {
            companyLay.setVisibility(View.VISIBLE);
            nocompanyLayText.setVisibility(View.GONE);
        }



        if (singleTask.getBranch().size() == 0) {
            branchLay.setVisibility(View.GONE);
            nobranchLayText.setVisibility(View.VISIBLE);
        } else {
            branchLay.setVisibility(View.VISIBLE);
            nobranchLayText.setVisibility(View.GONE);
        }

        // A company can be picked only by the creator in edit mode. A department can be picked by
        // anyone in edit mode, with the list filtered by companyId.
        nocompanyLayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEditEnable && constant.getUserId() == singleTask.getUserId()) {
                    getCompanyApi.getCompanyList(TaskViewAdapter.this, false, true);
                }
            }
        });

        nodepartmentLayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEditEnable) {
                    getDepartmentsApi.getDepartment(TaskViewAdapter.this, companyId);
                }
            }
        });


        // This branch handler is replaced by the one set in setCompanyDepartmentValue, which
        // MakeChipsFromSet calls after checkEmptySet.
        nobranchLayText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isEditEnable) {
                    showBranchlist(isEditEnable, branchListAll  , false);
                }
            }
        });

    }

    //make all Layout from Set
    private void MakeChipsFromSet() {
        // Visibility is settled first. Then every chip in the responsible row is removed and
        // rebuilt from assignedSet, so the row shows only ids currently in the set.
        checkEmptySet();
        assignedUserLay.removeAllViews();
        for (final String a : assignedSet) {
            final View chipView = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
            TextView nameText = chipView.findViewById(R.id.text);
            nameText.setBackgroundResource(R.drawable.chips_back);
            ImageView image = chipView.findViewById(R.id.image);
            // The photo path comes from the local user table. No load starts when the path is
            // empty, and a failed load falls back to the default profile picture.
            String url = database.getUserImage(a);
            if (url != null && !url.equalsIgnoreCase("")) {
                Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + url).error(R.drawable.profile_pic).into(image);
            }

            final ImageView closeBtn = chipView.findViewById(R.id.closeBtn);
            // The tag keeps the user id so the close handler can remove it from the set.
            closeBtn.setTag(a);

            if (whoUser.equalsIgnoreCase("follower"))
                closeBtn.setVisibility(View.GONE);

            // An empty id gets no chip, and the view inflated for it is dropped.
            if (!a.equalsIgnoreCase("")) {
                String fullName = database.getFullName(a).trim();
                // A name of "Me" is shown alone; every other name is followed by " - " and the
                // department and company name from the local table.
                if (fullName.trim().equalsIgnoreCase("Me"))
                    nameText.setText(fullName);
                else
                    nameText.setText(fullName + " - " + database.getAnything(a, database.USER_DEPARTMENT) + database.makeCompanyName(database.getAnything(a, database.USER_COMPANY)));

                nameText.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removal works only in edit mode and never for a follower.
                        if (!isEditEnable) return;
                        if (whoUser.equalsIgnoreCase("follower"))
                            return;
                        int index = assignedUserLay.indexOfChild(chipView);
                        // Removing the last chip replaces the set with a new empty one and calls
                        // checkEmptySet to show the placeholder text. Otherwise the view at the
                        // chip's index and the tagged id are removed.
                        if (assignedUserLay.getChildCount() == 1) {
                            assignedUserLay.removeAllViews();
                            assignedSet = new HashSet<>();
                            checkEmptySet();
                        } else {
                            assignedUserLay.removeViewAt(index);
                            assignedSet.remove(closeBtn.getTag());
                        }
                    }
                });
                assignedUserLay.addView(chipView);
            }
        }

        followerUserLay.removeAllViews();

        // excludeSet is rebuilt on every redraw. Each follower not added by the current user goes
        // into it and has its close button hidden, so a user can remove only the followers they
        // added.
        excludeSet = new HashSet<>();
        for (final String b : followerSet) {
            final View chipView = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
            TextView nameText = chipView.findViewById(R.id.text);
            nameText.setBackgroundResource(R.drawable.chips_back);
            ImageView image = chipView.findViewById(R.id.image);
            String url = database.getUserImage(b);
            if (url != null && !url.equalsIgnoreCase("")) {
                Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + url).error(R.drawable.profile_pic).into(image);
            }

            final ImageView closeBtn = chipView.findViewById(R.id.closeBtn);
            closeBtn.setTag(b);

            if (!isAddedBymeFollower(b))
                excludeSet.add(b);

            if (excludeSet.contains(b))
                closeBtn.setVisibility(View.GONE);
            else
                closeBtn.setVisibility(View.VISIBLE);

            if (!b.equalsIgnoreCase("")) {
                String fullName = database.getFullName(b).trim();
                // A follower with no name in the local table gets no chip.
                if (fullName.equals(""))
                    continue;

                if (fullName.trim().equalsIgnoreCase("Me"))
                    nameText.setText(fullName);
                else
                    nameText.setText(fullName + " - " + database.getAnything(b, database.USER_DEPARTMENT) + database.makeCompanyName(database.getAnything(b, database.USER_COMPANY)));

                nameText.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isEditEnable) return;
                        if (whoUser.equalsIgnoreCase("follower"))
                            return;
                        int index = followerUserLay.indexOfChild(chipView);
                        if (followerUserLay.getChildCount() == 1) {
                            followerUserLay.removeAllViews();
                            followerSet = new HashSet<>();
                            checkEmptySet();
                        } else {
                            followerUserLay.removeViewAt(index);
                            followerSet.remove(closeBtn.getTag());
                        }
                    }
                });
                followerUserLay.addView(chipView);
            }
        }

        // The company, department and branch rows are redrawn after the user chips.
        setCompanyDepartmentValue();
    }


    /**
     * Scans the task's follower user array for an entry with this id whose adder is the current
     * user; entries without an adder never match. For example, an entry with id 7 added by the
     * current user makes "7" return true.
     */
    private boolean isAddedBymeFollower(String value) {
        boolean addedValue = false;
        for (int i = 0; i < singleTask.getTask_follower_users_array().size(); i++) {
            if (singleTask.getTask_follower_users_array().get(i).getAddedby() != null)
                if (value.equals(singleTask.getTask_follower_users_array().get(i).getId().toString())) {
                    if (singleTask.getTask_follower_users_array().get(i).getAddedby().intValue() == constant.getUserId()) {
                        addedValue = true;
                        break;
                    }
                }
        }
        return addedValue;
    }

    /**
     * Shows one chip for the first company, with a "(+n)" count for the others; for example, three
     * companies show the first name and "(+2)". An empty list calls clearFollwersResponsible
     * instead.
     */
    private void setCompanyData() {

        companyLay.removeAllViews();

        if (singleTask.getCompany().size() > 0) {
            companyLay.setVisibility(View.VISIBLE);
            nocompanyLayText.setVisibility(View.GONE);
        } else {
            Log.e("clear---->", "-------2");
            companyLay.setVisibility(View.GONE);
            nocompanyLayText.setVisibility(View.VISIBLE);
            clearFollwersResponsible();
        }


        if (singleTask.getCompany().size() > 0)
        {
            // m is captured so the close button removes exactly this company from the list.
            final CompanyDetail m = singleTask.getCompany().get(0);
            final View chipView = LayoutInflater.from(context).inflate(R.layout.inflate_chip_compnay_task, null);
            TextView nameText = chipView.findViewById(R.id.text);
            nameText.setBackgroundResource(R.drawable.chips_back);


            if (0 < singleTask.getCompany().size() - 1) {
                TextView moreCount = chipView.findViewById(R.id.moreData);
                moreCount.setVisibility(View.VISIBLE);
                moreCount.setText("(+" + (singleTask.getCompany().size() - (1)) + ")");
            }


            ImageView image = chipView.findViewById(R.id.image);
            image.setVisibility(View.GONE);

            final ImageView closeBtn = chipView.findViewById(R.id.closeBtn);
            closeBtn.setTag(m);

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the creator in edit mode can remove a company. isdetailScreen is
                    // cleared first so that, if this was the last company,
                    // clearFollwersResponsible also empties responsible users and followers.
                    // companyId is rebuilt only the next time setCompanyDepartmentValue runs.
                    if (isEditEnable && constant.getUserId() == singleTask.getUserId()) {
                        if (singleTask.getCompany().size() > 0) {
                            singleTask.getCompany().remove(m);
                            isdetailScreen = false;
                            setCompanyData();

                        }
                    }
                }
            });

            nameText.setText(m.getCompanyName());
            nameText.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
            companyLay.addView(chipView);

        }
    }

    /**
     * Clears company, department and branch on the task, along with their name sets and id
     * strings, then shows all three rows as empty.
     */
    public  void clearFollwersResponsible()
    {
        singleTask.getCompany().clear();
        singleTask.getDepartment().clear();
        singleTask.getBranch().clear();
        comapanySet.clear();
        deaprtmentSet.clear();
        branchset.clear();

        companyId = "";
        departmentId = "";
        branchId = "";

        // While isdetailScreen is true, as it is after the page is first built, responsible users
        // and followers are kept; after a company is removed by hand they are cleared too.
        if (!isdetailScreen ) {
            assignedSet.clear();
            followerSet.clear();
            singleTask.setTaskAssign("");
            singleTask.setFollower("");
            // Empty strings split into a single empty id, giving sets that checkEmptySet treats as
            // empty.
            assignedUserList = Arrays.asList(singleTask.getTaskAssign().split(","));
            followerList = Arrays.asList(singleTask.getFollower().split(","));
            followerSet = constant.makeSetFromString(followerList);
            comapanySet = constant.makeSetFromString(companyList);
            assignedSet = constant.makeSetFromString(assignedUserList);

            followerUserLay.removeAllViews();
            followerUserLay.setVisibility(View.GONE);
            noFollowerText.setVisibility(View.VISIBLE);

            assignedUserLay.removeAllViews();
            assignedUserLay.setVisibility(View.GONE);

            noResponsibleText.setVisibility(View.VISIBLE);
        }

        // The department and branch sets are rebuilt from the name lists captured in
        // descriptionInit.
        deaprtmentSet = constant.makeSetFromString(departmentList);
        branchset = constant.makeSetFromString(branchList);

        companyLay.removeAllViews();
        companyLay.setVisibility(View.GONE);
        nocompanyLayText.setVisibility(View.VISIBLE);



        departmentLay.removeAllViews();
        departmentLay.setVisibility(View.GONE);
        nodepartmentLayText.setVisibility(View.VISIBLE);

        branchLay.removeAllViews();
        branchLay.setVisibility(View.GONE);
        nobranchLayText.setVisibility(View.VISIBLE);

    }

    /**
     * Draws the branch row the same way setCompanyData does, as one chip with a count. Removing
     * the last branch only shows the empty text and clears nothing else.
     */
    public void setbranchdata() {

        branchLay.removeAllViews();

        if (singleTask.getBranch().size() > 0) {
            branchLay.setVisibility(View.VISIBLE);
            nobranchLayText.setVisibility(View.GONE);
        } else {
            branchLay.setVisibility(View.GONE);
            nobranchLayText.setVisibility(View.VISIBLE);
        }


        if (singleTask.getBranch().size() > 0)
        {
            final CompanyDetail m = singleTask.getBranch().get(0);
            final View chipView = LayoutInflater.from(context).inflate(R.layout.inflate_chip_compnay_task, null);
            TextView nameText = chipView.findViewById(R.id.text);
            nameText.setBackgroundResource(R.drawable.chips_back);


            if (0 < singleTask.getBranch().size() - 1) {
                TextView moreCount = chipView.findViewById(R.id.moreData);
                moreCount.setVisibility(View.VISIBLE);
                moreCount.setText("(+" + (singleTask.getBranch().size() - (1)) + ")");
            }


            ImageView image = chipView.findViewById(R.id.image);
            image.setVisibility(View.GONE);

            final ImageView closeBtn = chipView.findViewById(R.id.closeBtn);
            closeBtn.setTag(m);

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the creator in edit mode can remove a branch; after the redraw, the
                    // next branch is shown first.
                    if (isEditEnable && constant.getUserId() == singleTask.getUserId()) {
                        singleTask.getBranch().remove(m);
                        setbranchdata();

                    }
                }
            });

            nameText.setText(m.getBranch_name());
            nameText.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
            branchLay.addView(chipView);
        }
        else
        {
            branchLay.setVisibility(View.GONE);
            nobranchLayText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Draws the department row as one chip with a count. Only the creator in edit mode can remove
     * a department, and removing the last one shows the empty text.
     */
    private void setDepartmentData() {

        departmentLay.removeAllViews();
        if (singleTask.getDepartment().size() > 0) {
            departmentLay.setVisibility(View.VISIBLE);
            nodepartmentLayText.setVisibility(View.GONE);
        } else {
            departmentLay.setVisibility(View.GONE);
            nodepartmentLayText.setVisibility(View.VISIBLE);
        }

        if (singleTask.getDepartment().size() > 0)
        {
            final CompanyDetail m = singleTask.getDepartment().get(0);
            final View chipView = LayoutInflater.from(context).inflate(R.layout.inflate_chip_compnay_task, null);
            TextView nameText = chipView.findViewById(R.id.text);
            nameText.setBackgroundResource(R.drawable.chips_back);

            ImageView image = chipView.findViewById(R.id.image);
            image.setVisibility(View.GONE);

            if (0 < singleTask.getDepartment().size()-1) {
                TextView moreCount = chipView.findViewById(R.id.moreData);
                moreCount.setVisibility(View.VISIBLE);
                moreCount.setText("(+" + (singleTask.getDepartment().size() - (1)) + ")");
            }



            final ImageView closeBtn = chipView.findViewById(R.id.closeBtn);
            closeBtn.setTag(m);

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isEditEnable && constant.getUserId() == singleTask.getUserId()) {
                        singleTask.getDepartment().remove(m);
                        setDepartmentData();

                    }

                }
            });

            nameText.setText(m.getDepartmentName());
            nameText.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
            departmentLay.addView(chipView);
        }

    }


    /**
     * Shows meeting notes read-only: one chip with a count and no close button, or the empty text
     * when the task has none.
     */
    private void setMeetingData() {

        meetingLay.removeAllViews();

        if (singleTask.getMeeting_note().size() > 0) {
            meetingLay.setVisibility(View.VISIBLE);
            nomeetingLayText.setVisibility(View.GONE);
        } else {
            meetingLay.setVisibility(View.GONE);
            nomeetingLayText.setVisibility(View.VISIBLE);
        }


        if (singleTask.getMeeting_note().size() > 0)
        {

            final SingleMeetingNote m = singleTask.getMeeting_note().get(0);
            final View chipView = LayoutInflater.from(context).inflate(R.layout.inflate_chip_compnay_task, null);
            TextView nameText = chipView.findViewById(R.id.text);
            nameText.setBackgroundResource(R.drawable.chips_back);

            ImageView image = chipView.findViewById(R.id.image);
            image.setVisibility(View.GONE);

            if (0 < singleTask.getMeeting_note().size()-1) {
                TextView moreCount = chipView.findViewById(R.id.moreData);
                moreCount.setVisibility(View.VISIBLE);
                moreCount.setText("(+" + (singleTask.getMeeting_note().size() - (1)) + ")");
            }



            final ImageView closeBtn = chipView.findViewById(R.id.closeBtn);
            closeBtn.setTag(m);

            nameText.setText(m.getNoteName());
            nameText.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));

            closeBtn.setVisibility(View.GONE);

            meetingLay.addView(chipView);
        }

        else {
            meetingLay.setVisibility(View.GONE);
            nomeetingLayText.setVisibility(View.VISIBLE);
        }

    }



    /**
     * Redraws the three rows, attaches their click handlers again and rebuilds the id strings. It
     * must run after any change to the task's company, department or branch lists so the ids sent
     * on save match what is shown.
     */
    private void setCompanyDepartmentValue() {

        setCompanyData();
        setDepartmentData();
        setbranchdata();

        companyLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // In edit mode the creator gets a fresh company list from the server, which opens
                // through getCompanyListFromApi. Otherwise the task's own companies open in a
                // read-only list, since isEditEnable is false whenever this branch is reached by
                // the creator.
                if (isEditEnable && constant.getUserId() == singleTask.getUserId()) {
                    getCompanyApi.getCompanyList(TaskViewAdapter.this, false, true);
                } else {
                    if (singleTask.getCompany().size() > 0) {
                        if (constant.getUserId() == singleTask.getUserId()) {
                             showCompanyList(isEditEnable, singleTask.getCompany(), true);
                        } else {

                            showCompanyList(false, singleTask.getCompany(), true);
                        }
                    }
                }
            }
        });


        branchLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Branches follow the same pattern. The read-only view needs at least one company
                // on the task, and showBranchlist also returns when the branch list is empty.
                if (isEditEnable && constant.getUserId() == singleTask.getUserId()) {
                    getCompanyApi.getCompanyList(TaskViewAdapter.this, true, true);
                } else {
                    if (singleTask.getCompany().size() > 0) {
                        if (constant.getUserId() == singleTask.getUserId()) {
                            showBranchlist(isEditEnable, singleTask.getBranch(), true);
                        } else {

                            showBranchlist(false, singleTask.getBranch(), true);
                        }
                    }
                }
            }
        });

        // The "no branch" text forwards its click to branchLay, so both share one handler.
        nobranchLayText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                branchLay.performClick();
            }
        });

        departmentLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Departments are fetched filtered by companyId, and the reply comes back through
                // getDepartmentListFromApi.
                if (isEditEnable && constant.getUserId() == singleTask.getUserId()) {
                    getDepartmentsApi.getDepartment(TaskViewAdapter.this, companyId);
                } else {
                    if (singleTask.getDepartment().size() > 0) {
                        if (constant.getUserId() == singleTask.getUserId()) {
                            showDepartmentalList(isEditEnable, singleTask.getDepartment(), true);
                        } else {
                            showDepartmentalList(false, singleTask.getDepartment(), true);
                        }
                    }
                }
            }
        });


        meetingMainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Meeting notes always open read-only, whatever the edit state.
                showMeetingNotesl(false, singleTask.getMeeting_note(), true);

            }
        });


        // The id strings are rebuilt after every redraw; for example, departments 2 and 5 give
        // "2,5". CollectAllValues compares them with the before_ copies.
        companyId = "";
        for (CompanyDetail a : singleTask.getCompany()) {
            if (companyId.length() > 0)
                companyId = companyId + "," + a.getId();
            else
                companyId = a.getId() + "";
        }

        departmentId = "";
        for (CompanyDetail a : singleTask.getDepartment()) {
            if (departmentId.length() > 0)
                departmentId = departmentId + "," + a.getId();
            else
                departmentId = a.getId() + "";
        }

        branchId = "";
        for (CompanyDetail a : singleTask.getBranch()) {
            if (branchId.length() > 0)
                branchId = branchId + "," + a.getId();
            else
                branchId = a.getId() + "";
        }

        Log.e("branchid------>", branchId.toString());

    }

    /**
     * Opens a searchable company list, either read-only or as a picker whose confirm button
     * replaces the task's companies. Only one list dialog is shown at a time.
     */
    public void showCompanyList(Boolean isDetail, final ArrayList<CompanyDetail> companyList, Boolean show) {
        if (userListDialog != null && userListDialog.isShowing()) return;
        int width = constant.getScreenWidth();
        // The dialog is 90 % of the screen width; for example, 1080 px gives 1080 - 108 = 972.
        width = width - ((width * 10) / 100);
        userListDialog = new Dialog(context);
        userListDialog.setCancelable(true);
        userListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        userListDialog.setContentView(R.layout.inflate_persons_layout);
        userListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        userListDialog.getWindow().setDimAmount(0.8f);
        userListDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        userListDialog.show();

        final TextView yesBtn = userListDialog.findViewById(R.id.yesBtn);
        TextView noBtn = userListDialog.findViewById(R.id.noBtn);
        TextView titleText = userListDialog.findViewById(R.id.titleText);
        LinearLayout buttonsLayout = userListDialog.findViewById(R.id.buttonsLayout);
        final ImageView searchIcon = userListDialog.findViewById(R.id.searchIcon);
        searchIcon.setVisibility(View.VISIBLE);
        final EditText searchText = userListDialog.findViewById(R.id.searchText);

        // The adapter gets the type "company", and show is passed through to CompanyAdapter
        // unchanged.
        final CompanyAdapter usersAdapter = new CompanyAdapter(context, companyList, "company", show);

        // With isDetail false the list is read-only: the buttons are hidden and the search icon
        // becomes a close button.
        if (!isDetail) {
            buttonsLayout.setVisibility(View.GONE);
            titleText.setText("Selected Companies");
            searchIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.close_icon));
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userListDialog.dismiss();
                }
            });
        } else {
            titleText.setText("Select Company");
            buttonsLayout.setVisibility(View.VISIBLE);
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The search icon toggles between the title and a search field. Closing search
                    // clears the text, refreshes the list and hides the keyboard.
                    if (searchText.getVisibility() == View.VISIBLE) {
                        searchText.setVisibility(View.GONE);
                        searchIcon.setImageResource(R.drawable.pop_up_search);
                        titleText.setVisibility(View.VISIBLE);
                        searchText.setText("");
                        usersAdapter.notifyDataSetChanged();
                        inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                    } else {
                        titleText.setVisibility(View.GONE);
                        searchIcon.setImageResource(R.drawable.close_icon);
                        searchText.setVisibility(View.VISIBLE);
                        searchText.requestFocus();
                        searchText.setCursorVisible(true);
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                }
            });
        }

        RecyclerView recyclerView1 = userListDialog.findViewById(R.id.recyclerView1);
        recyclerView1.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = userListDialog.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.GONE);

        recyclerView1.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView1.setAdapter(usersAdapter);
        // Companies already on the task start as selected.
        usersAdapter.preselectedValue(singleTask.getCompany());


        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only non-blank text filters the list; clearing the field does not filter again
                // through this watcher.
                if (editable.toString().trim().length() > 0) {
                    Log.e("-cc------", editable.toString());
                    usersAdapter.filterListValue(editable.toString());
                }
            }
        });

        // Confirm replaces the task's companies with the adapter's getListFilter result and
        // redraws the rows, which also rebuilds companyId.
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userListDialog.dismiss();
                Log.e("companyyyyid----->", companyId);
                singleTask.setCompany(usersAdapter.getListFilter());
                setCompanyDepartmentValue();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userListDialog.dismiss();
            }
        });

    }


    /**
     * Used for an edited comment: sends the new text with its comment id, and the reply puts
     * comItem at position item in the comment list.
     */
    public void commentEdited(String s, String commentId, CommentItem comItem, int item) {

        constant.showProgressDialog();
        new AddTaskComment(commentId, item, comItem).execute(s);

    }

    /**
     * An empty branch list opens nothing. Otherwise it works like showCompanyList, with the type
     * "branch" and the task's branches preselected.
     */
    public void showBranchlist(Boolean isDetail, final ArrayList<CompanyDetail> branchList, Boolean show) {
        if (branchList.size()==0) return;
        if (userListDialog != null && userListDialog.isShowing()) return;
        int width = constant.getScreenWidth();
        width = width - ((width * 10) / 100);
        userListDialog = new Dialog(context);
        userListDialog.setCancelable(true);
        userListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        userListDialog.setContentView(R.layout.inflate_persons_layout);
        userListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        userListDialog.getWindow().setDimAmount(0.8f);
        userListDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        userListDialog.show();

        final TextView yesBtn = userListDialog.findViewById(R.id.yesBtn);
        TextView noBtn = userListDialog.findViewById(R.id.noBtn);
        TextView titleText = userListDialog.findViewById(R.id.titleText);
        LinearLayout buttonsLayout = userListDialog.findViewById(R.id.buttonsLayout);
        final ImageView searchIcon = userListDialog.findViewById(R.id.searchIcon);
        searchIcon.setVisibility(View.VISIBLE);
        final EditText searchText = userListDialog.findViewById(R.id.searchText);

        final CompanyAdapter usersAdapter = new CompanyAdapter(context, branchList, "branch", show);

        if (!isDetail) {
            buttonsLayout.setVisibility(View.GONE);
            titleText.setText("Selected Branch");
            searchIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.close_icon));
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userListDialog.dismiss();
                }
            });
        } else {
            titleText.setText("Select Branch");
            buttonsLayout.setVisibility(View.VISIBLE);
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (searchText.getVisibility() == View.VISIBLE) {
                        searchText.setVisibility(View.GONE);
                        searchIcon.setImageResource(R.drawable.pop_up_search);
                        titleText.setVisibility(View.VISIBLE);
                        searchText.setText("");
                        usersAdapter.notifyDataSetChanged();
                        inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                    } else {
                        titleText.setVisibility(View.GONE);
                        searchIcon.setImageResource(R.drawable.close_icon);
                        searchText.setVisibility(View.VISIBLE);
                        searchText.requestFocus();
                        searchText.setCursorVisible(true);
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                }
            });
        }

        RecyclerView recyclerView1 = userListDialog.findViewById(R.id.recyclerView1);
        recyclerView1.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = userListDialog.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.GONE);

        recyclerView1.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView1.setAdapter(usersAdapter);
        usersAdapter.preselectedValue(singleTask.getBranch());


        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.toString().trim().length() > 0) {
                    Log.e("-cc------", editable.toString());
                    usersAdapter.filterListValue(editable.toString());
                }
            }
        });

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userListDialog.dismiss();
                Log.e("branchidid----->", branchId);
                // Confirm replaces the task's branches and redraws the rows, which also rebuilds
                // branchId.
                singleTask.setBranch(usersAdapter.getListFilter());
                setCompanyDepartmentValue();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userListDialog.dismiss();
            }
        });

    }



    /**
     * Works like showCompanyList with the type "department" and the task's departments
     * preselected.
     */
    public void showDepartmentalList(Boolean isDetail, final ArrayList<CompanyDetail> departList, Boolean show) {
        if (userListDialog != null && userListDialog.isShowing()) return;

        int width = constant.getScreenWidth();
        width = width - ((width * 10) / 100);
        userListDialog = new Dialog(context);
        userListDialog.setCancelable(true);
        userListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        userListDialog.setContentView(R.layout.inflate_persons_layout);
        userListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        userListDialog.getWindow().setDimAmount(0.8f);
        userListDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        userListDialog.show();

        final TextView yesBtn = userListDialog.findViewById(R.id.yesBtn);
        TextView noBtn = userListDialog.findViewById(R.id.noBtn);
        TextView titleText = userListDialog.findViewById(R.id.titleText);
        LinearLayout buttonsLayout = userListDialog.findViewById(R.id.buttonsLayout);
        final ImageView searchIcon = userListDialog.findViewById(R.id.searchIcon);
        searchIcon.setVisibility(View.VISIBLE);
        final EditText searchText = userListDialog.findViewById(R.id.searchText);

        final CompanyAdapter usersAdapter = new CompanyAdapter(context, departList, "department", show);

        if (!isDetail) {
            buttonsLayout.setVisibility(View.GONE);
            titleText.setText("Selected Departments");
            searchIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.close_icon));
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userListDialog.dismiss();
                }
            });
        } else {
            titleText.setText("Select Department");
            buttonsLayout.setVisibility(View.VISIBLE);
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (searchText.getVisibility() == View.VISIBLE) {
                        searchText.setVisibility(View.GONE);
                        searchIcon.setImageResource(R.drawable.pop_up_search);
                        titleText.setVisibility(View.VISIBLE);
                        searchText.setText("");
                        usersAdapter.notifyDataSetChanged();
                        inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                    } else {
                        titleText.setVisibility(View.GONE);
                        searchIcon.setImageResource(R.drawable.close_icon);
                        searchText.setVisibility(View.VISIBLE);
                        searchText.requestFocus();
                        searchText.setCursorVisible(true);
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                }
            });
        }

        RecyclerView recyclerView1 = userListDialog.findViewById(R.id.recyclerView1);
        recyclerView1.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = userListDialog.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.GONE);

        recyclerView1.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView1.setAdapter(usersAdapter);
        usersAdapter.preselectedValue(singleTask.getDepartment());


        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.toString().trim().length() > 0) {
                    Log.e("-------", editable.toString());

                    usersAdapter.filterListValue(editable.toString());

                }
            }
        });

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // departmentId is first built from the current departments;
                // setCompanyDepartmentValue then rebuilds it from the newly chosen list.
                departmentId = "";
                for (CompanyDetail a : singleTask.getDepartment()) {
                    if (departmentId.length() > 0)
                        departmentId = departmentId + "," + a.getId();
                    else
                        departmentId = a.getId() + "";
                }

                singleTask.setDepartment(usersAdapter.getListFilter());
                setCompanyDepartmentValue();
                userListDialog.dismiss();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userListDialog.dismiss();

            }
        });
    }


    /**
     * Same dialog flow using ViewMeetingNoteAdapter. The title is "Meeting Notes" in both modes,
     * and confirm replaces the task's meeting notes.
     */
    public void showMeetingNotesl(Boolean isDetail, final ArrayList<SingleMeetingNote> departList, Boolean show) {

        if (userListDialog != null && userListDialog.isShowing()) return;

        int width = constant.getScreenWidth();
        width = width - ((width * 10) / 100);
        userListDialog = new Dialog(context);
        userListDialog.setCancelable(true);
        userListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        userListDialog.setContentView(R.layout.inflate_persons_layout);
        userListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        userListDialog.getWindow().setDimAmount(0.8f);
        userListDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        userListDialog.show();

        final TextView yesBtn = userListDialog.findViewById(R.id.yesBtn);
        TextView noBtn = userListDialog.findViewById(R.id.noBtn);
        TextView titleText = userListDialog.findViewById(R.id.titleText);
        LinearLayout buttonsLayout = userListDialog.findViewById(R.id.buttonsLayout);
        final ImageView searchIcon = userListDialog.findViewById(R.id.searchIcon);
        searchIcon.setVisibility(View.VISIBLE);
        final EditText searchText = userListDialog.findViewById(R.id.searchText);

        final ViewMeetingNoteAdapter usersAdapter = new ViewMeetingNoteAdapter(context, departList, show);

        if (!isDetail) {
            buttonsLayout.setVisibility(View.GONE);
            titleText.setText("Meeting Notes");
            searchIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.close_icon));
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userListDialog.dismiss();
                }
            });
        } else {
            titleText.setText("Meeting Notes");
            buttonsLayout.setVisibility(View.VISIBLE);
            searchIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (searchText.getVisibility() == View.VISIBLE) {
                        searchText.setVisibility(View.GONE);
                        searchIcon.setImageResource(R.drawable.pop_up_search);
                        titleText.setVisibility(View.VISIBLE);
                        searchText.setText("");
                        usersAdapter.notifyDataSetChanged();
                        inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                    } else {
                        titleText.setVisibility(View.GONE);
                        searchIcon.setImageResource(R.drawable.close_icon);
                        searchText.setVisibility(View.VISIBLE);
                        searchText.requestFocus();
                        searchText.setCursorVisible(true);
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    }
                }
            });
        }

        RecyclerView recyclerView1 = userListDialog.findViewById(R.id.recyclerView1);
        recyclerView1.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = userListDialog.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.GONE);

        recyclerView1.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView1.setAdapter(usersAdapter);
        usersAdapter.preselectedValue(singleTask.getMeeting_note());


        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if (editable.toString().trim().length() > 0) {
                    Log.e("-------", editable.toString());

                    usersAdapter.filterListValue(editable.toString());

                }
            }
        });

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                departmentId = "";
                for (CompanyDetail a : singleTask.getDepartment()) {
                    if (departmentId.length() > 0)
                        departmentId = departmentId + "," + a.getId();
                    else
                        departmentId = a.getId() + "";
                }

                singleTask.setMeeting_note(usersAdapter.getListFilter());
                setCompanyDepartmentValue();
                userListDialog.dismiss();
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userListDialog.dismiss();

            }
        });
    }



    //Enables the Detail Tab fields according to the role of the current user.
    private void EnableDetailFragmentUI() {
        System.out.println("The Enable Disable Fragment UI  " + descriptionEt);
        System.out.println("Is Filed Edit or Static : " + descriptionEt.isInEditMode());
        // Shared steps run first, then one branch by role. The creator can edit everything; a
        // responsible user can change status but not due date, priority or description; a follower
        // can change title, week, year, branch and followers but not status. Other users keep most
        // fields locked, and any field a branch does not touch keeps the state
        // DisableDetailFragmentUI gave it.
        richScroll.setBackgroundResource(R.drawable.comment_box);
        descriptionEt.setEditorBackgroundColor(ContextCompat.getColor(context, R.color.white));
        completedBar.setEnabled(true);
        singleTask.getStatus();

        companyMainLay.setBackgroundResource(R.drawable.desc_box);
        departmentMainLay.setBackgroundResource(R.drawable.desc_box);

        if (constant.getUserId() == singleTask.getUserId()) {
            task.setEnabled(true);
            dueDate.setEnabled(true);
            startDate.setEnabled(true);
            assignedUserLay.setEnabled(true);
            followerUserLay.setEnabled(true);
            branchLay.setEnabled(true);
            categorySpinner.setEnabled(true);
            prioritySpinner.setEnabled(true);
            subCategorySpinner.setEnabled(true);
            descriptionEt.setInputEnabled(true);
            weekSpn.setEnabled(true);
            yearSpn.setEnabled(true);
            statusSpinner.setEnabled(true);
            statusSpinner.setBackgroundResource(R.drawable.desc_box);

            if (assignedUserList.contains("" + constant.getUserId())) {
                Log.e("---Same--","-----");
                arrowIcon.setImageResource(R.drawable.incoming);
            } else {
                Log.e("---Same else--","-----");
                arrowIcon.setImageResource(R.drawable.blue_arrow);
            }

            companyMainLay.setBackgroundResource(R.drawable.desc_box);
            departmentMainLay.setBackgroundResource(R.drawable.desc_box);
            weekSpn.setBackgroundResource(R.drawable.desc_box);
            yearSpn.setBackgroundResource(R.drawable.desc_box);

            prioritySpinner.setBackgroundResource(R.drawable.desc_box);
            categorySpinner.setBackgroundResource(R.drawable.desc_box);
            subCategorySpinner.setBackgroundResource(R.drawable.desc_box);
            dueDate.setBackgroundResource(R.drawable.desc_box);
            startDate.setBackgroundResource(R.drawable.desc_box);
            responsibleMainLay.setBackgroundResource(R.drawable.desc_box);
            followerMainLay.setBackgroundResource(R.drawable.desc_box);
            task.setBackgroundResource(R.drawable.desc_box);
        } else if (assignedSet.contains("" + constant.getUserId())) {
            Log.e("---assignedSet--","-----");
            dueDate.setEnabled(false);
            prioritySpinner.setEnabled(false);
            assignedUserLay.setEnabled(true);
            followerUserLay.setEnabled(true);

            descriptionEt.setInputEnabled(false);
            statusSpinner.setEnabled(true);
            statusSpinner.setBackgroundResource(R.drawable.desc_box);
            descriptionEt.setEditorBackgroundColor(ContextCompat.getColor(context, R.color.dash_back_color));

            companyMainLay.setBackgroundResource(R.drawable.comment_disable_box);
            departmentMainLay.setBackgroundResource(R.drawable.comment_disable_box);
            arrowIcon.setImageResource(R.drawable.incoming);
            prioritySpinner.setBackgroundResource(R.drawable.comment_disable_box);
            responsibleMainLay.setBackgroundResource(R.drawable.desc_box);
            followerMainLay.setBackgroundResource(R.drawable.desc_box);
        } else if (followerSet.contains("" + constant.getUserId())) {
            Log.e("---followerSet--","-----");
            task.setEnabled(true);
            dueDate.setEnabled(false);
            prioritySpinner.setEnabled(false);
            assignedUserLay.setEnabled(false);
            followerUserLay.setEnabled(true);
            branchLay.setEnabled(true);
            weekSpn.setEnabled(true);
            yearSpn.setEnabled(true);
            weekSpn.setBackgroundResource(R.drawable.desc_box);
            yearSpn.setBackgroundResource(R.drawable.desc_box);
            prioritySpinner.setBackgroundResource(R.drawable.comment_disable_box);
            arrowIcon.setImageResource(R.drawable.blue_arrow);
            task.setBackgroundResource(R.drawable.desc_box);
            companyMainLay.setBackgroundResource(R.drawable.comment_disable_box);
            departmentMainLay.setBackgroundResource(R.drawable.comment_disable_box);
            followerMainLay.setBackgroundResource(R.drawable.desc_box);

            descriptionEt.setInputEnabled(false);

            descriptionEt.setEditorBackgroundColor(ContextCompat.getColor(context, R.color.dash_back_color));

            companyMainLay.setBackgroundResource(R.drawable.comment_disable_box);
            departmentMainLay.setBackgroundResource(R.drawable.comment_disable_box);
            statusSpinner.setEnabled(false);
            statusSpinner.setBackgroundResource(R.drawable.disable_bg_box);
        }

        else {
            Log.e("---else arrowicn--","-----");
            dueDate.setEnabled(false);
            prioritySpinner.setEnabled(false);
            assignedUserLay.setEnabled(false);
            followerUserLay.setEnabled(false);

            arrowIcon.setImageResource(R.drawable.blue_arrow);
            prioritySpinner.setBackgroundResource(R.drawable.comment_disable_box);
            descriptionEt.setInputEnabled(false);

            descriptionEt.setEditorBackgroundColor(ContextCompat.getColor(context, R.color.dash_back_color));

            companyMainLay.setBackgroundResource(R.drawable.comment_disable_box);
            departmentMainLay.setBackgroundResource(R.drawable.comment_disable_box);
        }

        // The rating bar becomes usable only when the selected status is closed.
        enableRatingBar();
    }

    //Function is used for Disable Detail Tab if Edit Button is not Pressed.
    private void DisableDetailFragmentUI() {
        // Locks every field of the Details page and gives it the disabled background. It runs when
        // the page is built and after a save ends edit mode.
        descriptionEt.setInputEnabled(false);
        dueDate.setEnabled(false);
        startDate.setEnabled(false);
        statusSpinner.setEnabled(false);
        categorySpinner.setEnabled(false);
        subCategorySpinner.setEnabled(false);

        weekSpn.setEnabled(false);
        yearSpn.setEnabled(false);

        assignedUserLay.setEnabled(false);
        followerUserLay.setEnabled(false);
        branchLay.setEnabled(false);
        prioritySpinner.setEnabled(false);
        task.setEnabled(false);
        ratingBar.setEnabled(false);
        completedBar.setEnabled(false);

        weekSpn.setBackgroundResource(R.drawable.comment_disable_box);
        yearSpn.setBackgroundResource(R.drawable.comment_disable_box);

        dueDate.setBackgroundResource(R.drawable.comment_disable_box);
        startDate.setBackgroundResource(R.drawable.comment_disable_box);
        statusSpinner.setBackgroundResource(R.drawable.comment_disable_box);
        categorySpinner.setBackgroundResource(R.drawable.comment_disable_box);
        subCategorySpinner.setBackgroundResource(R.drawable.comment_disable_box);
        responsibleMainLay.setBackgroundResource(R.drawable.comment_disable_box);
        followerMainLay.setBackgroundResource(R.drawable.comment_disable_box);
        prioritySpinner.setBackgroundResource(R.drawable.comment_disable_box);
        richScroll.setBackgroundResource(R.drawable.comment_disable_box);

        descriptionEt.setEditorBackgroundColor(ContextCompat.getColor(context, R.color.dash_back_color));

        companyMainLay.setBackgroundResource(R.drawable.comment_disable_box);
        departmentMainLay.setBackgroundResource(R.drawable.comment_disable_box);

        companyMainLay.setBackgroundResource(R.drawable.comment_disable_box);
        departmentMainLay.setBackgroundResource(R.drawable.comment_disable_box);
        task.setBackgroundColor(Color.TRANSPARENT);
    }

    //Enable Rating Bar when status is Closed
    private void enableRatingBar() {
        // Reads the selected position as an index into statusArray, so statusArray must match the
        // spinner's adapter. For example, a creator viewing a CLOSED task has {REOPEN, CLOSED};
        // position 1 is closed, so the bar is enabled.
        if (statusArray[statusSpinner.getSelectedItemPosition()].equalsIgnoreCase("closed")) {
            ratingBar.setEnabled(true);
        } else {
            ratingBar.setEnabled(false);
        }
    }

    //Sets the user role and the click listeners of the responsible and follower layouts.
    private void editButtonsFunctionality() {
        //User is creator of Task
        if (constant.getUserId() == singleTask.getUserId()) {
            // Roles are checked in the order creator, responsible, follower, so a creator who is
            // also responsible counts as creator. It runs again after each saved update, since the
            // responsible and follower lists may have changed.
            whoUser = "creator";
            arrowIcon.setImageResource(R.drawable.blue_arrow);
        }
        //User is in Assigned Set(Responsible)
        else if (assignedSet.contains("" + constant.getUserId())) {
            whoUser = "responsibler";
            arrowIcon.setImageResource(R.drawable.incoming);
        }
        //User is in Follower Set
        else if (followerSet.contains("" + constant.getUserId())) {
            whoUser = "follower";
            arrowIcon.setImageResource(R.drawable.blue_arrow);
        } else {
            whoUser = "other";
            arrowIcon.setImageResource(R.drawable.blue_arrow);
        }

        // The four click targets open the user pickers only while in edit mode.
        noResponsibleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEditEnable) return;
                callResponsibleUserList();
            }
        });

        noFollowerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEditEnable) return;
                callFollowersUserList();
            }
        });

        assignedUserLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEditEnable) return;
                callResponsibleUserList();
            }
        });

        followerUserLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEditEnable) return;
                callFollowersUserList();
            }
        });
    }

    //Here is starting point of  User List when user wants to add Responsible and Followers.
    private void callResponsibleUserList() {
        // Sends the current set as JSON along with the company, department and branch filters. The
        // picker's result comes back to the Activity's onActivityResult under request code 100.
        String json = new Gson().toJson(assignedSet);
        Intent intent = new Intent(context, UserListDialog.class);
        intent.putExtra(constant.Check, 0);
        intent.putExtra(constant.companyId , companyId);
        intent.putExtra(constant.departmentId , departmentId );
        intent.putExtra(constant.branchId , branchId );
        intent.putExtra(constant.ResponsibleSet, json);
        ((Activity) context).startActivityForResult(intent, 100);
    }

    //Here is starting point of  Followers User List.
    private void callFollowersUserList() {
        // The follower picker uses request code 101 and also receives excludeSet, the followers
        // this user may not remove.
        String json = new Gson().toJson(followerSet);
        String json1 = new Gson().toJson(excludeSet);
        Intent intent = new Intent(context, UserListDialog.class);
        intent.putExtra(constant.companyId , companyId);
        intent.putExtra(constant.departmentId , departmentId );
        intent.putExtra(constant.branchId , branchId );

        intent.putExtra(constant.Check, 1);
        intent.putExtra(constant.FollowerSet, json);
        intent.putExtra(constant.excludeFollower, json1);
        ((Activity) context).startActivityForResult(intent, 101);
    }

    //In description Fragment several Clicklisteners are assigned here.
    private void ClickListeners() {
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int spinnerPosition, long id) {
                // Position 0 is ignored. The id comes from the application-wide categoryIdArray,
                // and the sub-category reply comes back through setSubCategoryValues.
                if (spinnerPosition != 0) {
                    getCategoryId = getEnv().categoryIdArray[spinnerPosition];
                    getSubCategoryApi.getSubCategory(getCategoryId, "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        subCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != 0) {
                    // subCatIdArray must already have been filled by setSubCategoryValues for this
                    // lookup.
                    getSubCategoryId = subCatIdArray[position];
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        completedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // When fromUser is false the bar is put back to oldProgress, so code that moves
                // the bar sets oldProgress to the new value first.
                progressValue.setText(i + " % Completed");
                if (!b) {
                    seekBar.setProgress(oldProgress);
                    progressValue.setText(oldProgress + " % Completed");
                }
                oldProgress = i;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A finished drag is turned into a status selection unless there is no connection.
                if (!constant.isInternetConnected()) {
                    constant.noInternetConnectionMsg();
                    return;
                }
                makeValueUsingBar(seekBar.getProgress());
            }
        });


        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float value, boolean b) {
                if (!constant.isInternetConnected()) {
                    constant.noInternetConnectionMsg();
                    return;
                }
                // Sends whole stars only; for example, a value of 3.5 becomes 3.
                int ratePos = (int) value;
                new RateTask().execute(ratePos + "");
            }
        });

        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (!constant.isInternetConnected()) {
                    constant.noInternetConnectionMsg();
                    return;
                }
                String value = statusArray[position].toUpperCase();
                boolean sendStatus = isSpinnerServiceEnable;
                makeValueUsingStatus(value);

                enableRatingBar();

                // A selection equal to the task's current status is not sent, though
                // enableRatingBar still runs. Choosing closed sets the local status to CLOSED and
                // opens the rating dialog before the server replies.
                if (value.equalsIgnoreCase(constant.makeNullToEmpty(singleTask.getStatus())))
                    return;
                if (sendStatus) {
                    Log.e("value is----->", value);
                    constant.showProgressDialog();
                    new ChangeStatusService().execute(value);
                    if (value.equalsIgnoreCase("closed")) {
                        singleTask.setStatus("CLOSED");
                        RateTaskAfterClosed();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second argument picks the field: 1 for the due date and 0 for the start
                // date.
                showDateDialog(dueDate, 1);
            }
        });
        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog(startDate, 0);
            }
        });
    }

    //Here change the value of progressBar while status is changed.
    private void makeValueUsingStatus(String value) {
        // Maps a status to a bar value: OPEN and ONGOING give 0, DONE and CLOSED give 100, and
        // CLOSED also locks the spinner and the bar. RECHECK and REOPEN leave statusPos at -1, so
        // the bar does not move.
        if (!isEnable) return;
        int statusPos = -1;
        switch (value) {
            case "OPEN":
                statusPos = 0;
                break;
            case "ONGOING":
                statusPos = 1;
                break;
            case "DONE":
                statusPos = 2;
                break;
            case "CLOSED":
                statusPos = 3;
                break;
        }
        // oldProgress is set first: the bar's listener puts a value set from code back to
        // oldProgress.
        switch (statusPos) {
            case 0:
                oldProgress = 0;
                completedBar.setProgress(0);
                break;
            case 1:
                oldProgress = 0;
                completedBar.setProgress(0);
                break;
            case 2:
                oldProgress = 100;
                completedBar.setProgress(100);
                break;
            case 3:
                oldProgress = 100;
                completedBar.setProgress(100);
                statusSpinner.setEnabled(false);
                completedBar.setEnabled(false);
        }
        // The status listener reads the flag before this call, so the selection that sets it here
        // is not sent; later selections go on to the server.
        isSpinnerServiceEnable = true;
    }

    //Here change the value of Spinner.. Like SetSelection(1);
    private void makeValueUsingBar(int progress) {
        // 0 selects position 0, 1 to 99 selects position 1, and 100 selects position 2; for
        // example, 45 selects position 1. In every status list that starts with OPEN these
        // positions are OPEN, ONGOING and DONE, and the selection fires the status listener, which
        // may send it.
        if (!isEnable) return;
        if (progress == 0) {
            statusSpinner.setSelection(0);
        } else if (progress > 0 && progress < 100)
            statusSpinner.setSelection(1);
        else
            statusSpinner.setSelection(2);
    }

    //If Service is run true make callback and finish current activity.
    //call onActivityResult.
    private void makeCallbackBack() {
        // If no update ran, the screen just finishes. Otherwise it also stores the change marker
        // and returns RESULT_OK, so the calling screen knows the task changed.
        if (!isServiceRun) {
            ((Activity) context).finish();
        } else {
            myPreferences.saveString(myPreferences.TaskDetailChange, "yes");
            Intent resultIntent = new Intent();
            ((Activity) context).setResult(Activity.RESULT_OK, resultIntent);
            ((Activity) context).finish();
        }
    }

    //Attachment Screen Init Start Here.
    //User can add more files here.
    private void AttachmentInit(View view) {
        // Files picked here come back under request code 11; the comment page uses 12.
        ListView attachmentListView = view.findViewById(R.id.listView);
        TextView addMoreBtn = view.findViewById(R.id.addMoreBtn);
        TextView noAttachText = view.findViewById(R.id.noAttachText);

        ArrayList<Attachments> attachmentArray = taskView.getData().getAttachments();
        AttachmentAdapter attachmentAdapter = new AttachmentAdapter(context, attachmentArray, "", this);
        attachmentListView.setAdapter(attachmentAdapter);
        // The empty text is shown only when there are no attachments.
        if (attachmentArray.size() == 0)
            noAttachText.setVisibility(View.VISIBLE);

        addMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchFileMethod(11);
            }
        });
    }

    //Make a set from Responsible and Follower for Comment User List.
    private List<String> makeAllSet() {
        // Merges follower ids and then responsible ids, keeps only first occurrences, drops the
        // empty id and puts the creator first when missing. For example, followers "5,6",
        // responsible "6,9" and creator 2 give [2, 5, 6, 9]. The suggestion list is filled from
        // the same call, so list positions match the ids here.
        List<String> tempFollowers = new ArrayList<>();
        List<String> finalFollowers = new ArrayList<>();
        List<String> assignedSet = Arrays.asList(constant.makeNullToEmpty(singleTask.getTaskAssign()).split(","));
        tempFollowers.addAll(Arrays.asList(constant.makeNullToEmpty(singleTask.getFollower()).split(",")));
        tempFollowers.addAll(assignedSet);
        for (int i = 0; i < tempFollowers.size(); i++) {
            if (!finalFollowers.contains(tempFollowers.get(i)))
                finalFollowers.add(tempFollowers.get(i));
        }
        System.out.println("main Set Before Filteration ->  " + finalFollowers);
        if (finalFollowers.contains("")) {
            finalFollowers.remove("");
        }
        if (!finalFollowers.contains("" + singleTask.getUserId()))
            finalFollowers.add(0, singleTask.getUserId() + "");

        System.out.println("main Set After Filteration->  " + finalFollowers);
        return finalFollowers;
    }

    //Comment Screen Initilization.
    //User can comment on task here regarding task detail.
    private void CommentInit(final View view) {
        // The attachment row views go into the static fields so other parts of the screen can
        // reach them.
        fileIcon = view.findViewById(R.id.fileIcon);
        fileName = view.findViewById(R.id.name);
        deleteIcon = view.findViewById(R.id.deleteIcon);
        fileLay = view.findViewById(R.id.fileLay);
        commentList = taskView.getData().getComments();
        commentRecyclerView = view.findViewById(R.id.recyclerView);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        commentAdapter = new CommentAdapter(context, commentList, "", singleTask, this);
        commentRecyclerView.setAdapter(commentAdapter);
        // The list opens scrolled to the newest comment.
        commentRecyclerView.scrollToPosition(commentList.size() - 1);
        noCommentText = view.findViewById(R.id.noAttachText);
        if (commentList.size() == 0)
            noCommentText.setVisibility(View.VISIBLE);

        final EditText editText = view.findViewById(R.id.ediText);
        ImageView sendBtn = view.findViewById(R.id.sendBtnTask);
        final ImageView attachBtn = view.findViewById(R.id.attachBtn);
        userLay = view.findViewById(R.id.userLay);
        final ListView userList = view.findViewById(R.id.userList);
        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                userLay.setVisibility(View.GONE);
                // The typed text is turned into HTML with every "@" removed, and the picked name
                // is appended in bold. The current user appears as their stored user name followed
                // by "(ME)", and the picked id is added to mentionUserSet.
                String previousComment = Html.toHtml(editText.getText()).replace("@", "");
                String userName = makeAllSet().get(position);
                userName = userName.equalsIgnoreCase(constant.getUserId() + "") ? myPreferences.getStringValue(myPreferences.UserName) + "(ME)" : database.getFullName(makeAllSet().get(position));
                previousComment = previousComment + "<b>" + userName + "</b>" + " ";
                editText.setText(Html.fromHtml(previousComment));
                editText.setSelection(editText.getText().toString().length());
                mentionUserSet.add(makeAllSet().get(position));
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The suggestion list opens only when the last character is "@" and closes on any
                // other change.
                String content = editText.getText().toString();
                if (content.length() == 0) {
                    userLay.setVisibility(View.GONE);
                    return;
                }
                if (content.charAt(content.length() - 1) == '@') {
                    constant.expand(userLay);
                    userSuggestions.setListAdapter(userList, makeAllSet());
                    makeAllSet();
                } else {
                    userLay.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        attachBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchFileMethod(12);
            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = editText.getText().toString().trim();
                Log.e("send---->", msg);
                if (msg.equalsIgnoreCase("")) {
                    constant.ShowSnackBar(TaskViewScreen.mainLayout, "Please enter comment.");
                } else {
                    constant.showProgressDialog();
                    // The comment is sent as HTML with its newlines removed.
                    String commentString = Html.toHtml(new SpannableString(editText.getText()));
                    commentString = commentString.replaceAll("\n", "");
                    Set<String> tempSet = new HashSet<>();
                    // Mentions whose names no longer appear in the text are dropped; for example,
                    // mentioning users 5 and 9 and then deleting 9's name sends only 5. The
                    // current user is kept when their "(ME)" label is still present.
                    for (String id : mentionUserSet) {
                        if (id.equals(constant.getUserId() + "")) {
                            if (commentString.contains(myPreferences.getStringValue(myPreferences.UserName) + "(ME)")) {
                                tempSet.add(id);
                            }
                        }
                        if (commentString.contains(database.getFullName(id)))
                            tempSet.add(id);
                    }
                    mentionUserSet = tempSet;
                    System.out.println("Temp Set " + tempSet + " Real Set " + mentionUserSet);

                    // A new comment has no comment id and no list position.
                    new AddTaskComment("", -1, null).execute(commentString);
                    editText.setText("");
                }
            }
        });
        deleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the stored file path stops AddTaskComment from attaching that file.
                myPreferences.saveString(myPreferences.CommentFileName, "");
                fileLay.setVisibility(View.GONE);
                constant.ShowSnackBar(TaskViewScreen.mainLayout, "File Successfully deleted.");
            }
        });
    }

    //Time Line Tab screen Initilization.
    //Displays the activity log of the task.
    private void TimelineInit(View view) {
        // Shows the task's activity log, scrolled to the last entry, or the empty text when there
        // is none.
        ArrayList<HistoryDetail> historyList = taskView.getData().getActivityLog();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        TextView noHistoryText = view.findViewById(R.id.noHistoryText);
        recyclerView.scrollToPosition(historyList.size() - 1);
        if (historyList.size() == 0)
            noHistoryText.setVisibility(View.VISIBLE);
        else
            noHistoryText.setVisibility(View.GONE);

        TimelineAdapter adapter = new TimelineAdapter(context, historyList);
        recyclerView.setAdapter(adapter);
    }

    //Reminder History Tab screen Initilization
    //Display all History according to Task.
    private void HistoryInit(View view) {

        // Shows the task's reminder entries; a null or empty list shows "No History Found.".
        ArrayList<BuzzNotification> historyList = taskView.getData().getBuzz();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        TextView noHistoryText = view.findViewById(R.id.noHistoryText);
        noHistoryText.setText("No History Found.");

        if(historyList == null || historyList.size() == 0)
            noHistoryText.setVisibility(View.VISIBLE);
        else
            noHistoryText.setVisibility(View.GONE);

        HistoryAdapter adapter = new HistoryAdapter(context, historyList);
        recyclerView.setAdapter(adapter);
    }

    //Function is called when user want to choose documents.
    //User can choose any type of Format.
    private void fetchFileMethod(int to) {
        // Without storage permission it asks for it, first explaining why when the system says so;
        // the explained request uses code 10 and the direct request uses the code passed in as to.
        // With permission it opens a picker for any file type, and the choice returns under
        // request code to.
        if (!constant.StoragePermissionCheck()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Need Permission");
                builder.setMessage("This app needs storage permission. if you Deny then you will never attach any file or document.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                builder.show();
            } else
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, to);
        } else {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("*/*");    //all files
            ((Activity) context).startActivityForResult(i, to);
        }
    }

    //This is the called when User save the data from edit button.
    //All Value are changed and Update API is call.
    //This function is also called every time when there is more than 1 query called.
    private void callForLoop() {
        // Handles only the head of paramList. Each path ends by calling itself again or by sending
        // one UpdateValues request whose reply continues the chain.
        Log.e("paramlist--->", paramList.size() + "---update---" + updateValue);
        if (paramList.size() != 0) {
            try {
                String key = "";
                String value = "";
                // Each entry has the form "key=value"; only the first "=" separates them, so a
                // value may hold "=". A cleared field such as "due_date=" yields an empty value.
                if (paramList.get(0).split("=", 2).length == 2) {
                    key = paramList.get(0).split("=", 2)[0];
                    value = paramList.get(0).split("=", 2)[1];
                } else {
                    key = paramList.get(0).split("=")[0];
                }
                Log.e("key----->", key + "---VALUE---" + value);
                // An empty or "null" value is not sent. The same bookkeeping as a successful
                // update runs, the entry is dropped and the next one is handled.
                if (value.equals("null") || value.isEmpty()) {
                    myPreferences.saveString(myPreferences.TaskDetailChange, "yes");
                    isServiceRun = true;
                    editButtonsFunctionality();
                    constant.changePriorityNames(priorityValue);
                    paramList.remove(0);
                    callForLoop();
                } else {
                    try {
                        constant.showProgressDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The progress dialog stays up for the whole queue and is hidden once the
                    // queue drains.
                    new UpdateValues().execute(key, value);
                }

            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
                constant.hideDialog();
            }
        } else {
            // With an empty queue the dialog closes, and a progress that differs from the task's
            // is sent separately through PercentageComplete.
            constant.hideDialog();
            if (singleTask.getTaskProgress() != completedBar.getProgress()) {
                new PercentageComplete().execute(completedBar.getProgress() + "");
            }
            // updateValue is set by UpdateValues whenever an update is confirmed. A run made only
            // of skipped empty values reports "No fields to update."
            if (updateValue)
                constant.ShowSnackBar(TaskViewScreen.mainLayout, "Updated Successfully!!");
            else
                constant.ShowSnackBar(TaskViewScreen.mainLayout, "No fields to update.");
        }
    }

    //Function is called when edit button is pressed and after saving.
    //If edit button pressed then all layout are enable and ready for changes
    //If save button  pressed then all layout are disable and repesent according to their color
    //After validation prepare API value and pass to callforLoop Function for updation.
    private void CollectAllValues() {
        // The first call only enters edit mode; the next call collects and sends the changes.
        if (!isEditEnable) {
            TaskViewScreen.editIcon.setImageResource(R.drawable.top_bar_done);
            EnableDetailFragmentUI();
            isEditEnable = true;
            return;
        }
        // Each save rebuilds the queue from scratch.
        paramList.clear();
        String tskTile = task.getText().toString().trim();
        if (!tskTile.equalsIgnoreCase(singleTask.getTaskTitle()))
            paramList.add("title=" + tskTile);

        String descriptionText = singleTask.getTaskDescription();
        String descriptionBox = descriptionEt.getHtml();
        System.out.println("Get Box -> " + descriptionBox + "  Get Text --> " + descriptionText);
        boolean isDescriptionChange = false;
        // A changed, non-empty description is sent at once through UpdateDescription and stored on
        // the task rather than queued.
        if (!descriptionText.equalsIgnoreCase(descriptionBox) && descriptionBox != null && !descriptionBox.isEmpty()) {
            isDescriptionChange = true;
            singleTask.setTaskDescription(descriptionBox);
            new UpdateDescription().execute(descriptionBox, descriptionText);
        }

        String getDueDate = constant.makeNullToEmpty(singleTask.getDueDate());
        String getStartDate = constant.makeNullToEmpty(singleTask.getStartDate());
        Log.e("--getDueDate---", getDueDate + "===getStartDate====" + getStartDate);
        // A date cleared in the dialog is queued with an empty value, which callForLoop then
        // skips.
        if (!getDueDate.equalsIgnoreCase(dueDateValue))
            paramList.add("due_date=" + dueDateValue);

        if (!getStartDate.equalsIgnoreCase(startDateValue))
            paramList.add("start_date=" + startDateValue);

        // Responsible users are compared as sets, so their order does not matter. An empty set
        // stops the save with a message and leaves edit mode on.
        if (!constant.makeSetFromString(assignedUserList).equals(assignedSet)) {
            if (assignedSet.size() < 1) {
                constant.ShowSnackBar(TaskViewScreen.mainLayout, "Please add atleast one responsible.");
                return;
            }
            String responsibleUser = constant.makeStringToSet(assignedSet);
            paramList.add("forword=" + responsibleUser);
        }

        // The follower set may be empty; it is joined with makeStringToSet before being queued.
        if (!constant.makeSetFromString(followerList).equals(followerSet)) {
            String follower = constant.makeStringToSet(followerSet);
            paramList.add("follower=" + follower);
        }

        if (!companyId.equals(before_companyId)) {
            paramList.add("company=" + companyId);
        }

        if (!departmentId.equals(before_departmentId)) {
            paramList.add("department=" + departmentId);
        }

        if (!branchId.equals(before_branchid)) {
            paramList.add("branch=" + branchId);
        }

        // Week and year are sent together as "week=W,Y" when either one changed.
        if (!week.equals(before_week) || !year.equals(before_year))
        {
            paramList.add("week=" + week +","+year);
        }

        String getTaskCat = constant.makeNullToEmpty(singleTask.getTaskCategoryId() + "");
        // A category is sent only when the user picked one that differs from the task's.
        if (!getTaskCat.equalsIgnoreCase(getCategoryId) && !getCategoryId.equalsIgnoreCase(""))
            paramList.add("category=" + getCategoryId);
        String getSubCat = constant.makeNullToEmpty(singleTask.getSubcategoryId() + "");
        if (!getSubCat.equalsIgnoreCase(getSubCategoryId) && !getSubCategoryId.equalsIgnoreCase(""))
            paramList.add("sub_category=" + getSubCategoryId);

        // Position 0 gives an empty priority, and positions 1 to 5 give "1" to "5".
        int spinnerPos = prioritySpinner.getSelectedItemPosition();
        if (spinnerPos == 0) priorityValue = "";
        else if (spinnerPos == 1) priorityValue = "1";

        else if (spinnerPos == 2) priorityValue = "2";

        else if (spinnerPos == 3) priorityValue = "3";

        else if (spinnerPos == 4) priorityValue = "4";

        else if (spinnerPos == 5) priorityValue = "5";

        // Equal priority values queue nothing.
        if (!priorityValue.contains(singleTask.getTaskPriority()))
            paramList.add("priority=" + priorityValue);


        // With nothing queued, the message reports the first finished update found, checked in the
        // order description, status, rating, both, progress, then a missing week or year. Edit
        // mode ends in every case.
        if (paramList.size() == 0) {
            if (isDescriptionChange)
                constant.ShowSnackBar(TaskViewScreen.mainLayout, "Description updated successfully...");
            else if (isStatusChanged.equalsIgnoreCase("status_changes"))
                constant.ShowSnackBar(TaskViewScreen.mainLayout, "Status Updated Successfully.");
            else if (isStatusChanged.equalsIgnoreCase("rate_changes"))
                constant.ShowSnackBar(TaskViewScreen.mainLayout, "Task Rate Updated Successfully.");
            else if (isStatusChanged.equalsIgnoreCase("both"))
                constant.ShowSnackBar(TaskViewScreen.mainLayout, "Task Rate and Status Updated Successfully.");
            else if (!isProgressChanged.equalsIgnoreCase(""))
                constant.ShowSnackBar(TaskViewScreen.mainLayout, "Task progress Updated Successfully.");
            else if (!year.isEmpty() && week.isEmpty())
            { constant.ShowSnackBar(TaskViewScreen.mainLayout, "Please Add week");}
            else if (!week.isEmpty() && year.isEmpty())
            { constant.ShowSnackBar(TaskViewScreen.mainLayout, "Please Add year");}
            else
                constant.ShowSnackBar(TaskViewScreen.mainLayout, "No changes.");


            DisableDetailFragmentUI();
            isEditEnable = false;
            TaskViewScreen.editIcon.setImageResource(R.drawable.top_bar_edit);
            TaskViewScreen.editIcon.setVisibility(View.GONE);
            TaskViewScreen.isEdit = false;
            return;
        }

        String getStartDateText = startDate.getText().toString().trim();
        String getDueDateText = dueDate.getText().toString().trim();

        // An empty start date is filled with today's date in the field for the check below;
        // startDateValue is not changed.
        if (getStartDateText.equalsIgnoreCase("")) {
            startDate.setText("" + constant.getCurrentDate());
            getStartDateText = startDate.getText().toString().trim();
        }
        // Checks run in order: a title is present, the title has at least 3 characters, a priority
        // is chosen, then the start date is before the due date or there is no due date. A failed
        // check keeps edit mode on; if all pass, edit mode ends and the queue starts.
        if (tskTile.equalsIgnoreCase(""))
            constant.ShowSnackBar(TaskViewScreen.mainLayout, "Please add title.");
        else if (tskTile.length() < 3)
            constant.ShowSnackBar(TaskViewScreen.mainLayout, "Title is too short (minimum is 3 characters) ");
        else if (priorityValue.length() == 0)
            constant.ShowSnackBar(TaskViewScreen.mainLayout, "Please select Priority");
        else if (constant.checkDates(getStartDateText, getDueDateText) || getDueDateText.equalsIgnoreCase("")) {
            isEditEnable = false;
            TaskViewScreen.editIcon.setImageResource(R.drawable.top_bar_edit);
            TaskViewScreen.editIcon.setVisibility(View.GONE);
            TaskViewScreen.isEdit = false;
            DisableDetailFragmentUI();
            Log.e("callForLoop--->", "3");
            callForLoop();
        } else
            constant.ShowSnackBar(TaskViewScreen.mainLayout, "Start date should be less than Due date.");

    }

    //Method Used for show date range dialog.
    public void showDateDialog(final TextView et, final int postion) {
        // A postion of 0 edits the start date; any other value edits the due date.
        final Calendar yourCalender = Calendar.getInstance();

        String neutralText = "No Due Date";
        if (postion == 0) neutralText = "No Start Date";

        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                Calendar calendar = Calendar.getInstance();
                calendar.set(i, i1, i2);
                long currentTime = calendar.getTimeInMillis();
                // Dates more than one hour (3 600 000 ms) in the past are refused, matching the
                // picker's minimum date. i1 is the zero-based Calendar month.
                if (currentTime < (System.currentTimeMillis() - 3600000)) {
                    constant.ShowSnackBar(TaskViewScreen.mainLayout, "Please enter correct date.");
                    return;
                }
                // The date is shown as dd/MM/yyyy and stored as yyyy-MM-dd.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                et.setText(sdf.format(calendar.getTime()));
                if (postion == 0)
                    startDateValue = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
                else
                    dueDateValue = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
            }
        }, yourCalender.get(Calendar.YEAR), yourCalender.get(Calendar.MONTH), yourCalender.get(Calendar.DAY_OF_MONTH));
        System.out.println("Current time in milliseconds : " + System.currentTimeMillis());
        dialog.setTitle("");
        // The neutral button clears both the shown date and the stored value.
        dialog.setButton(DatePickerDialog.BUTTON_NEUTRAL, neutralText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                et.setText("");
                if (postion == 0)
                    startDateValue = "";
                else
                    dueDateValue = "";
            }
        });
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 3600000);


        dialog.show();

    }

    //Set Category and SubCategory Item.
    public void setCategoryValues(ArrayList<CategoryDetail> categoryList) {
        // Fills the application-wide name and id arrays at matching positions and selects the
        // task's category, or position 0 when none matches.
        this.categoryList = categoryList;
        int usePos = 0;
        getEnv().categoryArray = new String[categoryList.size()];
        getEnv().categoryIdArray = new String[categoryList.size()];

        for (int i = 0; i < categoryList.size(); i++) {
            String catId = categoryList.get(i).getId() + "";
            if (getCategory.equalsIgnoreCase(catId))
                usePos = i;
            getEnv().categoryArray[i] = categoryList.get(i).getTaskCategoryName();
            getEnv().categoryIdArray[i] = categoryList.get(i).getId() + "";
        }
        SpinnerCustomAdapter categoryAdapter = new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, getEnv().categoryArray, 0);
        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setSelection(usePos);
    }

    public void setSubCategoryValues(ArrayList<CategoryDetail> subCategoryList) {
        // One entry or fewer hides the sub-category row. The arrays are filled and the task's
        // sub-category is selected, or position 0 when none matches.
        if (subCategoryList.size() <= 1)
            subCatLayout.setVisibility(View.GONE);
        else
            subCatLayout.setVisibility(View.VISIBLE);

        int usePos = 0;
        subCatIdArray = new String[subCategoryList.size()];
        subCatArray = new String[subCategoryList.size()];
        for (int i = 0; i < subCategoryList.size(); i++) {
            String subCatId = subCategoryList.get(i).getId() + "";
            if (getSubCategory.equalsIgnoreCase(subCatId))
                usePos = i;
            subCatArray[i] = subCategoryList.get(i).getSubCatName();
            subCatIdArray[i] = subCategoryList.get(i).getId() + "";
        }
        SpinnerCustomAdapter subCategoryAdapter = new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, subCatArray, 0);
        subCategorySpinner.setAdapter(subCategoryAdapter);
        subCategorySpinner.setSelection(usePos);
    }

    //Shows a rating dialog after the task is closed.
    private void RateTaskAfterClosed() {
        // Only one rating dialog exists at a time. It is 80 % of the screen width and cannot be
        // cancelled from outside its buttons.
        if (rateDialog != null) {
            System.out.println("The dialog value is returned due to already initialized");
            return;
        }
        int width = constant.getScreenWidth();
        width = width - ((width * 20) / 100);
        rateDialog = new Dialog(context);
        rateDialog.setCancelable(false);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.inflate_rate_task);
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rateDialog.getWindow().setDimAmount(0.8f);
        rateDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        rateDialog.show();
        final RatingBar ratingBarDialog = rateDialog.findViewById(R.id.ratingBar);
        TextView doneBtn = rateDialog.findViewById(R.id.doneBtn);
        TextView noThanksBtn = rateDialog.findViewById(R.id.noThanksBtn);

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Done copies the rating to the page's bar, locks it and sends whole stars. Both
                // buttons reset rateDialog so a later close can ask for a rating again.
                rateDialog.dismiss();
                rateDialog = null;
                int pos = (int) ratingBarDialog.getRating();
                ratingBar.setRating(ratingBarDialog.getRating());
                ratingBar.setEnabled(false);
                new RateTask().execute(pos + "");
            }
        });
        noThanksBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateDialog.dismiss();
                rateDialog = null;
            }
        });
    }

    //Recreates all pages and refreshes the top bar.
    public void onlyNotifyAdapter() {
        // The flag is cleared so the rebuilt page's first status selection is not sent;
        // descriptionInit turns it back on after 1.5 s.
        isSpinnerServiceEnable = false;
        notifyDataSetChanged();
        ((TaskViewScreen) context).makeTopBar();
    }

    //Passes the favorite categories to the favorite module.
    public void setCategoryValues(ArrayList<CategoryDetail> categoryList, String[] secondArray, String currentFrag, String typeId, int number) {
        // Overload used by the favorite flow: hands everything to addFavoriteModule with the
        // module name "task".
        constant.addFavoriteModule("task", categoryList, null, secondArray, this, null, currentFrag, typeId, number);
    }

    /**
     * pos must be an integer string such as "0" or "1". The task flag, the change marker and the
     * icon are updated together.
     */
    public void updateMyDayAndStarred(String what, String pos) {
        System.out.println("The get value from different Class is ->>  " + what + "  <>  " + pos);
        if (what.equalsIgnoreCase("day"))
            singleTask.setIsDay(Integer.parseInt(pos));
        else
            singleTask.setIsStarred(Integer.parseInt(pos));
        myPreferences.saveString(myPreferences.TaskDetailChange, "yes");
        setMyDayAndStarredIcons(what, pos);
    }

    //Display Icon according to value.
    private void setMyDayAndStarredIcons(String what, String pos) {
        // "1" shows the active icon, and any other value shows the inactive one.
        if (what.equalsIgnoreCase("day"))
            if (pos.equalsIgnoreCase("1")) addDay.setImageResource(R.drawable.day_icon_active);
            else addDay.setImageResource(R.drawable.day_icon);
        else {
            if (pos.equalsIgnoreCase("1")) favourite.setImageResource(R.drawable.task_star);
            else favourite.setImageResource(R.drawable.task_star_disable);
        }
    }

    //EditBroadcast from Pencil icon to Edit Button.
    private class EditBroadcast extends BroadcastReceiver {

        /**
         * The action "enable" enters edit mode, and any other action saves through
         * CollectAllValues; the progress dialog is hidden either way.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            String getIntentValue = intent.getStringExtra("action");
            Log.e("getIntentValue->", getIntentValue);
            if (getIntentValue.equalsIgnoreCase("enable")) {
                EnableDetailFragmentUI();
                isEditEnable = true;
            } else {
                CollectAllValues();
            }
            constant.hideDialog();
        }
    }

    public void updateTab() {
        ((TaskViewScreen) context).addTab(2, taskView.getData().getAttachments().size());
    }

    /**
     * Implemented by the owner of the adapter; refresh runs after the server accepts a status
     * change.
     */
    public interface refreshTaskDetail {
        public void refresh();
    }

    /**
     * The application object holds the category arrays shared with other screens.
     */
    private MyApplication getEnv() {
        return (MyApplication) (((Activity) context).getApplication());
    }

    /**
     * Callback from GetDepartmentsApi; caches the list and opens it editable while in edit mode.
     */
    public void getDepartmentListFromApi(ArrayList<CompanyDetail> departmentList) {
        departmentListAll = departmentList;
        showDepartmentalList(isEditEnable, departmentListAll, false);
    }

    /**
     * Posts a new or edited comment as multipart form data. comid is empty for a new comment, and
     * updatePos with comItem say where an edited comment goes in the list.
     */
    private class AddTaskComment extends AsyncTask<String, Void, String> {
        String result = "";
        String comid = "";
        int updatePos = 0;
        CommentItem comItem;

        AddTaskComment(String comid, int updatePos, CommentItem comItem) {
            this.comid = comid;
            this.updatePos = updatePos;
            this.comItem = comItem;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String api = "task/comment";
                String exsitingFileName = Constant.URL + api;
                String charset = "UTF-8";
                File uploadFile1;

                try {
                    MultipartUtility multipart = new MultipartUtility(exsitingFileName, charset);
                    multipart.addFormField("user_id", constant.getUserId() + "");
                    multipart.addFormField("task_id", "" + TaskId);
                    multipart.addFormField("_token", "" + constant.getToken());
                    // Mentioned users are joined with makeStringToSet.
                    multipart.addFormField("users", constant.makeStringToSet(mentionUserSet));
                    multipart.addFormField("comment", strings[0]);
                    // comment_id is sent only for an edit.
                    if (!comid.isEmpty())
                        multipart.addFormField("comment_id", comid);
                    System.out.println("the Mention user list i " + constant.makeStringToSet(mentionUserSet));
                    // A stored file path attaches that file to the comment.
                    if (!myPreferences.getStringValue(myPreferences.CommentFileName).equalsIgnoreCase("")) {
                        uploadFile1 = new File(myPreferences.getStringValue(myPreferences.CommentFileName));
                        multipart.addFilePart("file", uploadFile1);
                    }
                    List<String> response = multipart.finish();
                    System.out.println("SERVER REPLIED:");
                    // The result is the last line of the reply, and an IOException gives "".
                    for (String line : response) {
                        result = line;
                    }
                } catch (IOException ex) {
                    System.err.println(ex.getMessage());
                    return "";
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            constant.hideDialog();
            try {
                // Mentions, the stored file path and the file row are reset before the reply is
                // parsed, so they are cleared even when parsing fails.
                mentionUserSet.clear();
                myPreferences.saveString(myPreferences.CommentFileName, "");
                fileLay.setVisibility(View.GONE);
                JSONObject mainObject = new JSONObject(s);
                String status = mainObject.getString("status");
                // Status "300" ends the session; any other status is read as success.
                if (status.equalsIgnoreCase("300")) {
                    constant.SessionExpireFunction();
                } else {
                    JSONObject obj = mainObject.getJSONObject("data");
                    // A new comment is built locally from the reply's data and the local user
                    // table, then appended. An edit instead replaces the item at updatePos with
                    // comItem.
                    if (comid.isEmpty()) {
                        CommentItem comment = new CommentItem();
                        comment.setAttachment(obj.getString("attach"));
                        comment.setAttachmentName(obj.getString("attachment_name"));
                        comment.setUserImage(database.getUserImage(constant.getUserId() + ""));
                        comment.setComment(obj.getString("comment"));
                        comment.setUserId(constant.getUserId());
                        comment.setCommentUsername(obj.getString("user"));
                        comment.setId(Integer.parseInt(obj.getString("comment_id")));
                        comment.setCreatedAt("Now");

                        PostedBy_ posted = new PostedBy_();
                        posted.setFirstName(database.getFIRST_NAME(constant.getUserId() + ""));
                        posted.setLastName(database.getLAST_NAME(constant.getUserId() + ""));
                        posted.setId(constant.getUserId());

                        PostedBy_.Profile profile = new PostedBy_.Profile();
                        profile.setPhoto(database.getUserImage(constant.getUserId() + ""));
                        posted.setProfile(profile);
                        comment.setCommented_by(posted);

                        CommentItem.CommentEdited editItem = new CommentItem.CommentEdited();
                        editItem.setComment(obj.getString("comment"));
                        editItem.setComment_id(comment.getId());
                        editItem.setComment_user_id(constant.getUserId());
                        editItem.setCreated_at("now");
                        editItem.setTaskId(singleTask.getId());
                        comment.getComment_edited().add(editItem);
                        commentList.add(commentList.size(), comment);
                    } else {
                        commentList.set(updatePos, comItem);
                    }
                    // The list is stored back on taskView, the adapter is refreshed and tab 1
                    // shows the new count.
                    taskView.getData().setComments(commentList);
                    commentAdapter.updateCommentAdapter(commentList);
                    commentRecyclerView.scrollToPosition(commentList.size() - 1);
                    noCommentText.setVisibility(View.GONE);
                    constant.showLongToast(mainObject.getString("message"));
                    ((TaskViewScreen) context).addTab(1, taskView.getData().getComments().size());
                }
            } catch (Exception e) {
                e.getCause();
                constant.ShowSnackBar(TaskViewScreen.mainLayout, "Comment could not be sent. Please try again.");
            }
            System.out.println("Add Comment Result is  : " + s);
        }
    }

    /**
     * Posts the new description. The old one is kept so that an unreadable reply can restore it.
     */
    private class UpdateDescription extends AsyncTask<String, Void, String> {
        String previous = "";

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection urlConnection = null;
            try {
                previous = strings[1];
                // Sends form-encoded fields with 15 s timeouts; a non-200 reply or an exception
                // returns "".
                URL url = new URL(Constant.URL + "description");
                JSONObject object = new JSONObject();
                object.put("user_id", constant.getUserId() + "");
                object.put("task_id", TaskId);
                object.put("desc", strings[0]);
                System.out.println("Description Objects : " + object.toString());
                //token is added after logging so it stays out of the log
                object.put("_token", constant.getToken());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(constant.getPostDataString(object));
                writer.flush();
                writer.close();
                os.close();
                if (urlConnection.getResponseCode() == 200) {

                    StringBuffer sb = new StringBuffer("");
                    String line = "";
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    while ((line = in.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    in.close();
                    return sb.toString();
                }
                return "";
            } catch (Exception e) {
                return "";
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The reply is checked for an expired session. An unreadable reply restores the
            // previous description, so a later save sends it again.
            try {
                JSONObject object = new JSONObject(result);
                String status = object.getString("status");
                if (status.equalsIgnoreCase("300")) {
                    constant.SessionExpireFunction();
                    return;
                }
            } catch (Exception e) {
                e.getCause();
                singleTask.setTaskDescription(previous);
            }
            System.out.println("Description Update Result is  : " + result);
        }
    }

    /**
     * Posts one queued field to the update endpoint and, on reply, continues the callForLoop
     * chain.
     */
    private class UpdateValues extends AsyncTask<String, Void, String> {
        String key, value;

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection urlConnection = null;
            try {
                key = strings[0];
                value = strings[1];
                URL url = new URL(Constant.URL + "task/autoupdate");
                JSONObject object = new JSONObject();
                object.put("user_id", constant.getUserId() + "");
                object.put("id", TaskId);
                object.put("name", strings[0]);
                object.put("value", strings[1]);
                // For a responsible change, the screen is told before the request is sent.
                if (strings[0].equalsIgnoreCase("forword")) {
                    ((TaskViewScreen) context).afterResponsibleUpdate(strings[1]);
                }
                System.out.println(url.toString() + " ---Complete Objects : " + object.toString());
                //token is added after logging so it stays out of the log
                object.put("_token", constant.getToken());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(constant.getPostDataString(object));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = urlConnection.getResponseCode();
                // Only a 200 reply returns a body; every other outcome returns "".
                if (responseCode == 200) {
                    StringBuilder response = new StringBuilder();
                    String responseLine = "";
                    BufferedReader br = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    while ((responseLine = br.readLine()) != null) {
                        response.append(responseLine).append("\n");
                    }

                    br.close();
                    return response.toString();
                }
            } catch (Exception ex) {
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("Update dynamics values is  : " + result);
            try {
                // An empty result (non-200 reply or failed request) makes JSONObject throw. The
                // catch hides the dialog, shows an error, and the chain stops with that entry still
                // at the head of paramList.
                String status = new JSONObject(result).getString("status");
                new JSONObject(result).getString("message");
                // On status "200" a responsible or follower value becomes the new baseline on
                // singleTask and in its list. The head entry is then removed, updateValue is set
                // and the chain continues.
                if (status.equals("200")) {
                    if (key.equalsIgnoreCase("forword")) {
                        singleTask.setTaskAssign(value);
                        assignedUserList = Arrays.asList(singleTask.getTaskAssign().split(","));
                    } else if (key.equalsIgnoreCase("follower")) {
                        singleTask.setFollower(value);
                        followerList = Arrays.asList(singleTask.getFollower().split(","));
                    }
                    myPreferences.saveString(myPreferences.TaskDetailChange, "yes");
                    isServiceRun = true;
                    editButtonsFunctionality();
                    constant.changePriorityNames(priorityValue);
                    paramList.remove(0);
                    Log.e("paramList posttt--->", "" + paramList.size());
                    updateValue = true;
                    if (paramList.size() == 0) {
                        constant.hideDialog();
                    }
                    Log.e("again loop called--->", "" + paramList.size());
                    callForLoop();
                } else if (status.equalsIgnoreCase("300")) {
                    constant.logoutFunction();
                    constant.hideDialog();
                } else {
                    paramList.remove(0);
                    if (paramList.size() == 0) {
                        constant.hideDialog();
                    }
                    Log.e("callForLoop--->", "2");
                    callForLoop();
                    isSpinnerServiceEnable = false;
                    notifyDataSetChanged();
                }
            } catch (JSONException e) {
                constant.hideDialog();
                constant.ShowSnackBar(TaskViewScreen.mainLayout, "Could not save the change, please try again");
                e.getMessage();
            }
        }
    }

    /**
     * Posts the complete flag; the reply drives the local closed or reopened state.
     */
    private class CompleteTask extends AsyncTask<String, Void, String> {
        String value = "";

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection urlConnection = null;
            try {
                value = strings[0];
                URL url = new URL(Constant.URL + "complete");
                JSONObject object = new JSONObject();
                object.put("user_id", constant.getUserId() + "");
                object.put("task_id", TaskId);
                object.put("complete", value);
                System.out.println("Complete Objects : " + object.toString());
                //token is added after logging so it stays out of the log
                object.put("_token", constant.getToken());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(constant.getPostDataString(object));
                writer.flush();
                writer.close();
                os.close();
                if (urlConnection.getResponseCode() == 200) {
                    StringBuffer sb = new StringBuffer("");
                    String line = "";
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    while ((line = in.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    in.close();
                    return sb.toString();
                }
                return "";
            } catch (Exception e) {
                return "";
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            constant.hideDialog();
            System.out.println("Complete Result is  : " + result);
            try {
                JSONObject object = new JSONObject(result);
                if (object.getString("status").equalsIgnoreCase("200")) {
                    myPreferences.saveString(myPreferences.TaskDetailChange, "yes");
                    isServiceRun = true;
                    // "0" closes the task locally: the rating dialog opens, the bar goes to 100
                    // with oldProgress set first, status position 3 is selected and both controls
                    // are locked. Any other value resets the bar to 0, selects the first status
                    // and unlocks both. isSpinnerServiceEnable is cleared first so the selection
                    // is not sent again.
                    if (value.equals("0")) {
                        RateTaskAfterClosed();
                        isSpinnerServiceEnable = false;
                        oldProgress = 100;
                        completedBar.setProgress(100);
                        statusSpinner.setSelection(3);
                        completedBar.setEnabled(false);
                        statusSpinner.setEnabled(false);
                    } else {
                        isSpinnerServiceEnable = false;
                        oldProgress = 0;
                        completedBar.setProgress(0);
                        statusSpinner.setSelection(0);
                        completedBar.setEnabled(true);
                        statusSpinner.setEnabled(true);
                    }
                    constant.ShowSnackBar(TaskViewScreen.mainLayout, object.getString("message"));
                } else if (object.getString("status").equalsIgnoreCase("300")) {
                    constant.SessionExpireFunction();
                } else
                    constant.ShowSnackBar(TaskViewScreen.mainLayout, object.getString("message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a rating; the reply is only printed.
     */
    private class RateTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(Constant.URL + "rating");
                JSONObject object = new JSONObject();
                object.put("user_id", constant.getUserId() + "");
                object.put("task_id", TaskId);
                object.put("rating", strings[0]);
                System.out.println("Rating Objects : " + object.toString());
                //token is added after logging so it stays out of the log
                object.put("_token", constant.getToken());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(constant.getPostDataString(object));
                writer.flush();
                writer.close();
                os.close();
                if (urlConnection.getResponseCode() == 200) {
                    StringBuilder sb = new StringBuilder("");
                    String line = "";
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    while ((line = in.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    in.close();
                    return sb.toString();
                }
                return "";
            } catch (Exception e) {
                return "";
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            isServiceRun = true;
            // Records a rating change for the save message: "rate_changes", or "both" when a
            // status change was already recorded.
            if (isStatusChanged.equalsIgnoreCase(""))
                isStatusChanged = "rate_changes";
            else
                isStatusChanged = "both";

            System.out.println("Rating Update Result is  : " + result);
        }
    }

    /**
     * Posts the progress value. The reply is only printed, and progress is marked as changed.
     */
    private class PercentageComplete extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(Constant.URL + "percentcomplete");
                JSONObject object = new JSONObject();
                object.put("user_id", constant.getUserId() + "");
                object.put("task_id", TaskId);
                object.put("task_progress", strings[0]);
                System.out.println("Percentage Objects : " + object.toString());
                //token is added after logging so it stays out of the log
                object.put("_token", constant.getToken());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(constant.getPostDataString(object));
                writer.flush();
                writer.close();
                os.close();
                if (urlConnection.getResponseCode() == 200) {
                    StringBuffer sb = new StringBuffer("");
                    String line = "";
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    while ((line = in.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    in.close();
                    return sb.toString();
                }
                return "";
            } catch (Exception e) {
                return "";
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            isServiceRun = true;
            myPreferences.saveString(myPreferences.TaskDetailChange, "yes");
            isProgressChanged = "yes";
            System.out.println("Progress Update Result is  : " + result);
        }
    }

    /**
     * Posts the new status; on success it rebuilds the status options and updates the local
     * counters.
     */
    private class ChangeStatusService extends AsyncTask<String, Void, String> {
        String value;

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection urlConnection = null;
            try {
                value = strings[0];
                URL url = new URL(Constant.URL + "status");
                JSONObject object = new JSONObject();
                object.put("user_id", constant.getUserId() + "");
                object.put("task_id", TaskId);
                object.put("status", value);
                System.out.println("Status Objects : " + object.toString());
                //token is added after logging so it stays out of the log
                object.put("_token", constant.getToken());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setReadTimeout(15000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(constant.getPostDataString(object));
                writer.flush();
                writer.close();
                os.close();
                if (urlConnection.getResponseCode() == 200) {
                    StringBuffer sb = new StringBuffer("");
                    String line = "";
                    BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                    while ((line = in.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    in.close();
                    return sb.toString();
                }
                return "";
            } catch (Exception e) {
                return "";
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            isServiceRun = true;
            // A previous "status_changes" is reset first, so only this reply decides. On success
            // the value becomes "status_changes", or "both" when a rating change was recorded; for
            // example, "rate_changes" becomes "both".
            if (isStatusChanged.equalsIgnoreCase("status_changes"))
                isStatusChanged = "";
            myPreferences.saveString(myPreferences.TaskDetailChange, "yes");
            try {
                Log.e("result--->", result);
                JSONObject object = new JSONObject(result);
                String status = object.getString("status");
                if (status.equalsIgnoreCase("300")) {
                    constant.SessionExpireFunction();
                } else if (status.equalsIgnoreCase("200")) {
                    if (isStatusChanged.equalsIgnoreCase("")) {
                        isStatusChanged = "status_changes";
                    } else
                        isStatusChanged = "both";
                    // The options are rebuilt for the new status before singleTask's status is
                    // updated.
                    updateStatusArray(value);
                    // RECHECK and REOPEN each raise their own counter locally by one and show the
                    // new value.
                    if (value.equalsIgnoreCase("RECHECK")) {
                        int temp = singleTask.getRecheck_count();
                        temp = temp + 1;
                        singleTask.setRecheck_count(temp);
                        recheckCount.setText(singleTask.getRecheck_count() + "");
                    }
                    if (value.equalsIgnoreCase("REOPEN")) {
                        int temp = singleTask.getReopen_count();
                        temp = temp + 1;
                        singleTask.setReopen_count(temp);
                        reopenCount.setText(singleTask.getReopen_count() + "");
                    }

                    // The owner is told to refresh before the local status is stored.
                    if (refresh!=null) refresh.refresh();
                    singleTask.setStatus(value);
                } else
                    constant.showShortToast(object.getString("message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("Status Update Result is  : " + result);
        }
    }


}
