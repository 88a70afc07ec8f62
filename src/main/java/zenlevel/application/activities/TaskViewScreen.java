/*
 * Shows one task in a five-tab pager (Details, Comments, Attachments, Timeline, Reminder History)
 * and handles the actions a user can take on it. Init registers a broadcast receiver, refreshes
 * the user list, binds the views and calls getTaskDetails. When that call succeeds, it checks that
 * the current user owns, is responsible for, or follows the task. It then runs setImagesInList,
 * which fills photos and names in the background, builds the TaskViewAdapter, picks the opening
 * tab from intent extras and draws the tab headers with counts. A popup menu offers edit, delete,
 * reminders and a notification switch depending on the user's role. onActivityResult handles
 * people pickers, the task detail screen and file picks; picked task attachments are uploaded by
 * AddTaskAttachment. The public static editIcon, isEdit and mainLayout can be reached from outside
 * the instance, and the TaskDetailChange preference is set to "yes" whenever the task changes.
 */
package zenlevel.application.activities;

import zenlevel.application.adapters.TaskViewAdapter;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.CustomLayout;
import zenlevel.application.helpers.FilePath;
import zenlevel.application.helpers.MultipartUtility;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.PostedBy_;
import zenlevel.application.responses.login.main_screen.BuzzNotification;
import zenlevel.application.responses.login.task_view.Attachments;
import zenlevel.application.responses.login.task_view.CommentItem;
import zenlevel.application.responses.login.task_view.HistoryDetail;
import zenlevel.application.responses.login.task_view.SingleTask;
import zenlevel.application.responses.login.task_view.TaskView;
import zenlevel.application.responses.login.user_list.UserList;
import zenlevel.application.services.NotificationService;
import zenlevel.application.web_apis.AutoRemindApi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CustomLayout.Listener only to receive keyboard show and hide events, which
 * onSoftKeyboardShown ignores.
 */
public class TaskViewScreen extends MyActivity implements CustomLayout.Listener {

    //---------- Initializing the classes elements

    Context context = null;
    /**
     * Retrofit service taken from the application object in Init; every network call here goes
     * through it.
     */
    Api api = null;
    Constant constant = null;
    Database database = null;
    /**
     * Static so that code outside this instance can reach it; reassigned in onResume and on page
     * changes, and cleared in onDestroy only while it still belongs to this activity.
     */
    public static ImageView editIcon = null;
    /**
     * Set by the popup's edit entry; when the Details page is selected, it decides whether the
     * edit icon is shown.
     */
    public static boolean isEdit = false;
    /**
     * Static root layout used as the anchor for snackbars; it is rebound in onResume and released
     * in onDestroy under the same rule as editIcon.
     */
    public static CustomLayout mainLayout = null;
    ViewPager viewPager = null;
    PopupWindow moreOptionPopUp = null;
    MyPreferences myPreferences = null;
    AutoRemindApi autoRemindApi = null;
    ImageView moreIcon = null;
    TabLayout tabLayout = null;
    TextView taskDetailBtn = null;
    private TaskView taskView = null;
    /**
     * Receiver for the "update_count" action; it is registered in Init and unregistered in
     * onDestroy.
     */
    UpdateCount updateCount = null;
    private TaskViewAdapter taskViewAdapter = null;
    /**
     * Indexes match the ViewPager positions: 1 and 2 show count badges in makeTopBar, and 1 to 4
     * are the targets of the open-section intent extras.
     */
    String[] tabBarArray = {"Details", "Comments", "Attachments", "Timeline", "Reminder History"};
    /**
     * Task from the last authorized detail load, with its assigned user name filled in; the
     * notification switch also updates it.
     */
    SingleTask singleTaskis = null;
    /**
     * Set by the switch's touch listener so that the checked-change handler can tell a user tap
     * from the setChecked call made while the popup is built.
     */
    boolean isnotiChecboxclicked = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This callback only runs for configuration changes that the manifest says the activity
        // handles itself.
        super.onConfigurationChanged(newConfig);

        // Asks AutoRemindApi to dismiss its reminder UI whenever the configuration changes.
        autoRemindApi.autoReminderDismiss();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_task_view);
        // When the boolean resource is true, the screen is locked to portrait before any views are
        // bound.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Init();
    }

    @Override
    public void onBackPressed() {

        // Back-stack marker kept by Constant; a value of 0 sends the user to HomeScreen instead of
        // returning to the caller.
        int isInProject = constant.getBackStack();

        // The adapter only exists after a successful, authorized detail load, so before that, back
        // simply closes the screen.
        if (taskViewAdapter == null){
            finish();
            return;
        }
        System.out.println("Back Print " + taskViewAdapter + "  And  " + taskViewAdapter.userLay);
        // If the adapter's user panel is open, back only hides it and the activity stays on
        // screen.
        if (taskViewAdapter.userLay != null && taskViewAdapter.userLay.getVisibility() == View.VISIBLE)
        {
            taskViewAdapter.userLay.setVisibility(View.GONE);
        }
        else if (isInProject == 0)
        {
            Intent in = new Intent(context, HomeScreen.class);
            startActivity(in);
            finish();
        }
        else
        {
            // When the adapter's isServiceRun flag is set, TaskDetailChange is saved and RESULT_OK
            // is returned so the caller knows the task changed. The flag is reset on both paths.
            if (!TaskViewAdapter.isServiceRun) {
                ((Activity) context).finish();
            } else {
                myPreferences.saveString(myPreferences.TaskDetailChange, "yes");
                Intent intent = new Intent();
                ((Activity) context).setResult(RESULT_OK,intent);
                ((Activity) context).finish();

            }
            TaskViewAdapter.isServiceRun = false;

        }
    }

    /**
     * View-typed click handler that runs the same back logic as the system back button.
     */
    public void onBackClick(View view) {
        onBackPressed();
    }

    //--------------- Init Function --------------------------

    /**
     * this function initilizes the task view screen
     * gets data from previous activity
     * calls task details api for particular task
     * calls user list api for fetching all user list
     */
    private void Init() {

        // The activity itself, used as the context for helpers and cast to Activity for results;
        // onDestroy clears it.
        context = TaskViewScreen.this;

        // Drops the notification service's shared inbox style when a task is opened.
        if (NotificationService.inboxStyle != null) {
            NotificationService.inboxStyle = null;
        }
        //----------- Methods call ----------------------------
        constant = new Constant(context);
        api = getEnv().getRetrofit();
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        updateCount = new UpdateCount();
        // From API 26 the flags overload is used with RECEIVER_NOT_EXPORTED, so other apps cannot
        // deliver to this receiver.
        IntentFilter iff = new IntentFilter("update_count");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            this.registerReceiver(updateCount, iff, Context.RECEIVER_NOT_EXPORTED);
        else
            this.registerReceiver(updateCount, iff);
        // Starts the user list refresh before any views are bound; it shows the progress dialog,
        // as getTaskDetails does shortly after.
        callGetAllUserList();
        // Created after the user list request; onConfigurationChanged and the auto-reminder menu
        // entry use it.
        autoRemindApi = new AutoRemindApi(context, context);


        //------------- Findview by id for all the elements ---------

        mainLayout = (CustomLayout) findViewById(R.id.mainLayout);
        // Registers this activity to receive the keyboard callback.
        mainLayout.setListener(this);

        moreIcon = (ImageView) findViewById(R.id.moreIcon);
        taskDetailBtn = (TextView) findViewById(R.id.taskDetailBtn);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        editIcon = (ImageView) findViewById(R.id.editIcon);
        // The edit icon stays hidden until edit mode is turned on from the popup menu.
        editIcon.setVisibility(View.GONE);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.app_color));
        // Finds the same pager again; both lookups return the same view.
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of 4 keeps the current page plus four others alive, so all five tabs stay in
        // memory.
        viewPager.setOffscreenPageLimit(4);   // set initial loaded pages in memory
        tabLayout.setupWithViewPager(viewPager);

        // false means the adapter will not switch into edit mode once loading finishes.
        getTaskDetails(false);//calls task detail service of specific task
    }

    //---------- Method to initilize all click listener -------------

    private void clickListeners(final SingleTask singleTask) {

        // Runs after each authorized detail load, including refreshes. setOnClickListener replaces
        // the earlier handler for each button.
        Log.e("singleTask ----->", singleTask.getTask_responsible_users_array().size() + "");
        /**opens the task detail screen with the task and its id*/
        taskDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the task from taskView when clicked, not the captured one, so changes from
                // afterAutoReminder or afterResponsibleUpdate are sent. Request code 5 makes
                // onActivityResult reload the details when RESULT_OK comes back.
                SingleTask currentTask = taskView.getData().getTasks();
                String taskDetail  = new Gson().toJson(currentTask);
                startActivityForResult(new Intent(context, TaskDetailScreen.class)
                        .putExtra("task_detail",taskDetail).putExtra(constant.TaskId, getIntent().getStringExtra(constant.TaskId)),5);//start activity for task card
            }
        });
        // Opens the role-dependent popup for the task captured when the listeners were bound.
        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("v list----->", singleTask.getTask_responsible_users_array().size() + "");
                taskMoreOptionMenu(moreIcon, singleTask);
            }
        });

        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaving edit mode is announced with an "edit" broadcast carrying action
                // "disable"; isEdit itself is not changed here.
                sendBroadcast(new Intent().setAction("edit").putExtra("action", "disable"));
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Position 0 is Details, the only page where the more icon shows. The edit icon
                // also appears there, but only while isEdit is true.
                if (position == 0) {

                    if (isEdit) {
                        editIcon.setVisibility(View.VISIBLE);
                    } else {
                        editIcon.setVisibility(View.GONE);
                    }
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    // Looks the icon up again before hiding it, since the static field may have
                    // been reassigned by another instance.
                    editIcon = (ImageView) findViewById(R.id.editIcon);
                    editIcon.setVisibility(View.GONE);
                    moreIcon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * calls get task detail web service for a particular task
     * passes id to the service to fetch
     */

    public void getTaskDetails(Boolean taskedit) {

        // Without a connection only the no-internet message is shown, and no request or progress
        // dialog is started.
        if (constant.isInternetConnected()) {
            constant.showProgressDialog();
            // The task id comes from the launching intent under constant.TaskId; the user id and
            // token come from Constant.
            final Call<TaskView> callService = api.callGetSingleTaskDetail(getIntent().getStringExtra(constant.TaskId), constant.getUserId(), constant.getToken());
            System.out.println("getTask Detail Service " + callService.request().url());

            callService.enqueue(new Callback<TaskView>() {
                @Override
                public void onResponse(Call<TaskView> call, Response<TaskView> response) {

                    try {
                        taskView = response.body();
                        // A null body throws here and ends in the catch block, which shows the
                        // generic error toast.
                        int status = taskView.getStatus();
                        if (status == 200) {

                            singleTaskis = taskView.getData().getTasks();
                            int owner_id = singleTaskis.getUserId();
                            // Assignees and followers arrive as comma-separated id strings.
                            // makeNullToEmpty turns null into "", which splits to [""] and can
                            // never match a user id.
                            List<String> responsiblePeople = Arrays.asList(constant.makeNullToEmpty(singleTaskis.getTaskAssign()).split(","));
                            List<String> followers = Arrays.asList(constant.makeNullToEmpty(singleTaskis.getFollower()).split(","));
                            // Fills the display name of the assigned user before the task is
                            // handed to the listeners and the adapter.
                            singleTaskis = addAssignedUserName(singleTaskis);

                            // Counts the roles the current user holds; for example, owner 7 with
                            // assignees "3,7" gives 2. Only a score of 0 matters, and it blocks
                            // the task.
                            int userscore = 0;
                            if (owner_id == constant.getUserId()) {
                                userscore = userscore + 1;
                            }
                            if (responsiblePeople.contains(constant.getUserId() + "")) {
                                userscore = userscore + 1;
                            }
                            if (followers.contains(constant.getUserId() + "")) {
                                userscore = userscore + 1;
                            }
                            if (userscore == 0) {
                                //you are not authorized
                                constant.showSimpleDialog("You are not Authorized to View this Task.");
                            } else {

                                // The background task reads taskView, builds the adapter and hides
                                // the progress dialog; taskedit is passed through to decide edit
                                // mode.
                                new setImagesInList(taskedit).execute();
                                Log.e("singleTask list----->", singleTaskis.getTask_responsible_users_array().size() + "");
                                // Listeners are bound to the processed task, so the popup sees the
                                // filled-in assigned user.
                                clickListeners(singleTaskis);
                            }


                        } else if (status == 100) {

                            // Status 100 carries a message from the server to show; 300 below
                            // means the session has expired.
                            constant.showSimpleDialog(taskView.getMessage() + "");
                            constant.hideDialog();
                        } else if (status == 300) {
                            constant.SessionExpireFunction();
                            constant.hideDialog();
                        } else {
                            constant.showLongToast(taskView.getMessage());
                            constant.hideDialog();
                        }
                    } catch (Exception e) {
                        // Any exception while handling the response pops the platform fragment
                        // back stack and reports a generic error.
                        getFragmentManager().popBackStack();
                        constant.hideDialog();
                        constant.showLongToast("Something went wrong. Please try again");
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<TaskView> call, Throwable t) {
                    try {
                        // Wrapped in try because popping the back stack can throw while the
                        // activity is going away.
                        getFragmentManager().popBackStack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    constant.hideDialog();
                }
            });
        } else {
            constant.noInternetConnectionMsg();
        }

    }

    /**
     * Sets the assigned user name on the task from its responsible users
     */
    public SingleTask addAssignedUserName(SingleTask singleTask) {

        // Reads the comma-separated assignee ids only to decide between a name and "Unassigned".
        String assingedto = singleTask.getTaskAssign();

        // A null or empty assignee string always gives "Unassigned", whatever the responsible
        // users array holds.
        if (assingedto != null  && !assingedto.equalsIgnoreCase("")) {

            List<String> responsible = Arrays.asList(assingedto.split(","));

            List<PostedBy_> userlist = singleTask.getTask_responsible_users_array();
            // Each pass overwrites the assigned user, so the last responsible user's name wins.
            // For example, the users "ann lee" and "bo kim" leave the name from "bo kim". An empty
            // array leaves the field unchanged.
            for (int i = 0; i < userlist.size(); i++) {

                // The name is first plus space plus last, with its capitalisation set by
                // MakeFirstLetterCapital.
                String name = constant.MakeFirstLetterCapital(userlist.get(i).getFirstName() + " " + userlist.get(i).getLastName());
                if (!name.equalsIgnoreCase("")) {
                    singleTask.setAssigned_user(name);
                } else {
                    singleTask.setAssigned_user("Unassigned");
                }
            }
        } else {
            singleTask.setAssigned_user("Unassigned");
        }

        return singleTask;
    }

    /*

      Sets up the custom views of the top bar tabs
     */
    public void makeTopBar() {

        // Needs the tabs that setupWithViewPager created from the adapter; getTabAt returns null
        // for any index beyond the adapter's page count.
        for (int i = 0; i < tabBarArray.length; i++) {
            int count = 0;

            // Comments and Attachments use the badge layout and take their counts from the loaded
            // task data; the other tabs use the plain layout with count 0.
            if (i == 1) {
                tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab_count);
                count = taskView.getData().getComments().size();
            } else if (i == 2) {
                tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab_count);
                count = taskView.getData().getAttachments().size();
            } else {
                tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab);
            }
            addTab(i, count);
        }
    }

    /*

        Fills in the title and the count of a tab
     */
    public void addTab(int position, int count) {

        // Also called after an upload to refresh the Attachments badge; the view must already hold
        // a custom layout from makeTopBar.
        View v = tabLayout.getTabAt(position).getCustomView();
        TextView tvCount = null;
        TextView tv = (TextView) v.findViewById(R.id.text);
        tv.setText(tabBarArray[position]);
        if (position == 1 || position == 2) {
            tvCount = (TextView) v.findViewById(R.id.tvCount);
            // A count of 0 hides the badge; for example, three attachments show "3" on tab 2.
            if (count != 0) {
                tvCount.setVisibility(View.VISIBLE);
                tvCount.setText("" + count);
            } else {
                tvCount.setVisibility(View.GONE);
            }
        } else {
            // The plain tabs get fresh wrap-content params, which replace any layout rules the XML
            // gave the title and assume its parent is a RelativeLayout.
            RelativeLayout.LayoutParams lp =
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(lp);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("Activity Tasview----->", "-------" + requestCode);
        // Codes 100 and 101 come back from the responsible and follower pickers, and they are
        // handled whatever the resultCode is, as long as the extra is present.
        if (requestCode == 100) {
            if (data != null && data.hasExtra(constant.ResponsibleSet)) {
                String responSet = data.getStringExtra(constant.ResponsibleSet);
                // The JSON set is parsed by Gson into a raw Set, then passed to the adapter as the
                // new responsible set, with nulls for the follower arguments.
                Set<String> responseList = new Gson().fromJson(responSet, Set.class);

                taskViewAdapter.UpdateFirstPos(responseList, null, null);
            }
        } else if (requestCode == 101) {
            if (data != null && data.hasExtra(constant.FollowerSet)) {
                String responSet = data.getStringExtra(constant.FollowerSet);
                // The follower update also takes a set of excluded followers from a second extra,
                // so the adapter gets both sets at once.
                Set<String> responseList = new Gson().fromJson(responSet, Set.class);
                Log.e("folowerset--->", responseList.size() + "");

                String excludeArray = data.getStringExtra(constant.excludeFollower);

                Set<String> exList = new Gson().fromJson(excludeArray, Set.class);
                taskViewAdapter.UpdateFirstPos(null, responseList, exList);
            }
        } else {
            // All other request codes are ignored unless the result is RESULT_OK.
            if (resultCode == RESULT_OK) {


                // Code 5 is the return from TaskDetailScreen, and the whole task is reloaded
                // without edit mode.
                if (requestCode == 5) {
                    getTaskDetails(false);
                } else {
                    // Codes 11 and 12 come from the file pickers opened in
                    // onRequestPermissionsResult; FilePath turns the content Uri into a file path.
                    Uri uri = data.getData();
                    String path = FilePath.getPath(context, uri);

                    File file = new File(path);
                    System.out.println("The req is " + requestCode);
                    System.out.println("The Uri is " + uri + "   and File is   " + file);
                    // The size is in whole kilobytes, rounded down. Only a file of 0 bytes is
                    // reported as empty. The limit of 20480 KB is 20 MB, so a file of 20481 KB
                    // is refused.
                    String file_size = String.valueOf(file.length() / 1024);
                    int file_changed = Integer.parseInt(file_size);

                    // The empty-path check runs before the size checks, so an unresolved Uri gets
                    // its own message.
                    if (path.equalsIgnoreCase("")) {
                        constant.ShowSnackBar(mainLayout, "File not found or is corrupt");
                        return;
                    }

                    // Checks run in order: empty, then larger than 20 MB, and only after both does
                    // the file reach the branches below.
                    if (file.length() <= 0) {
                        constant.ShowSnackBar(mainLayout, "File is empty");
                        return;
                    } else if (file_changed > 20480) {
                        constant.ShowSnackBar(mainLayout, "File size is too large! Please upload file up to 20 MB");
                        return;
                    } else {
                        System.out.println("File Path " + path);

                        if (path.equalsIgnoreCase("")) {
                            constant.ShowSnackBar(mainLayout, "File was empty or is corrupt");
                            return;
                        }

                        // Code 12 attaches a file to a comment: the path is stored in
                        // CommentFileName and shown in the adapter's static file views instead of
                        // being uploaded now.
                        if (requestCode == 12) {
                            myPreferences.saveString(myPreferences.CommentFileName, path);
                            TaskViewAdapter.fileLay.setVisibility(View.VISIBLE);
                            TaskViewAdapter.fileName.setText(new File(path).getName());
                            TaskViewAdapter.fileIcon.setImageResource(constant.getParticularIcon(path));

                        } else if (requestCode == 11) {
                            // Code 11 attaches a file to the task: the path is stored in
                            // AttachedFileName, which AddTaskAttachment reads on its background
                            // thread.
                            myPreferences.saveString(myPreferences.AttachedFileName, path);
                            constant.ShowSnackBar(mainLayout, "Please Wait");
                            if (constant.isInternetConnected()) {
                                // The progress dialog is shown right after the task starts;
                                // onPostExecute runs later on the UI thread, so the dialog is open
                                // before it is hidden.
                                new AddTaskAttachment().execute();
                                constant.showProgressDialog();
                            } else {
                                constant.noInternetConnectionMsg();
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission request codes match the picker codes, so a granted permission opens the
        // picker with the same code for onActivityResult to route.
        switch (requestCode) {
            case 11:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent addFile = new Intent(Intent.ACTION_GET_CONTENT);
                    // Any MIME type may be picked; size and emptiness are checked only once the
                    // result returns.
                    addFile.setType("*/*");
                    ((Activity) context).startActivityForResult(addFile, 11);
                } else {
                    constant.ShowSnackBar(mainLayout, "Need permission to upload attachments on server");
                }
                break;
            case 12:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent addFile = new Intent(Intent.ACTION_GET_CONTENT);
                    addFile.setType("*/*");
                    ((Activity) context).startActivityForResult(addFile, 12);
                } else {
                    constant.ShowSnackBar(mainLayout, "Need permission for upload attachments on server.");
                }
                break;

        }

    }

    /**
     * Posts the chosen file as a multipart form to Constant.URL + "attachment" and returns the
     * server's reply text, or "" on any error. An empty reply fails to parse in onPostExecute and
     * ends in the generic toast.
     */
    private class AddTaskAttachment extends AsyncTask<String, Void, String> {
        String result = "";
        File file = null;

        @Override
        protected String doInBackground(String... strings) {
            try {
                file = new File(myPreferences.getStringValue(myPreferences.AttachedFileName));
                String charset = "UTF-8";
                String requestURL = Constant.URL + "attachment";
                MultipartUtility multipart;
                try {
                    multipart = new MultipartUtility(requestURL, charset);
                    multipart.addFormField("user_id", constant.getUserId() + "");
                    // The task id comes from the launching intent, the same source getTaskDetails
                    // uses.
                    multipart.addFormField("task_id", getIntent().getStringExtra(constant.TaskId));
                    multipart.addFormField("_token", constant.getToken());
                    // The file part is added only when a path is stored; the form fields are sent
                    // either way.
                    if (!myPreferences.getStringValue(myPreferences.AttachedFileName).equalsIgnoreCase(""))
                        multipart.addFilePart("file", file);
                    List<String> response = multipart.finish();

                    System.out.println("SERVER REPLIED:");

                    // Only the final line of the reply is kept as the result, so the JSON object
                    // has to fit on that line.
                    for (String line : response) {
                        result = line;
                    }
                } catch (IOException ex) {
                    System.err.println(ex.getMessage() + "");
                    return "";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                return "";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String str) {
            constant.hideDialog();
            try {
                JSONObject object = new JSONObject(str);
                String status = object.getString("status");

                // Status is compared as a string: "300" ends the session and "404" shows the
                // server's message; anything else is treated as success.
                if (status.equalsIgnoreCase("300")) {
                    constant.SessionExpireFunction();
                    return;
                } else if (status.equalsIgnoreCase("404")) {
                    constant.ShowSnackBar(mainLayout, object.getString("message"));
                    return;
                } else {
                    // Clears the stored path on success so a later upload does not reuse it.
                    myPreferences.saveString(myPreferences.AttachedFileName, "");
                    JSONObject object1 = object.getJSONObject("data");
                    System.out.println("Add attachment " + object1);

                    ArrayList<Attachments> attachList = taskView.getData().getAttachments();
                    Attachments addattach = new Attachments();
                    // The returned id is used as both the id and the attachment id; the entry is
                    // marked as coming from the device and typed "task".
                    addattach.setId(object1.getInt("id"));
                    addattach.setAttachmentId(object1.getInt("id"));
                    addattach.setAttachmentUrl(object1.getString("fileurl"));
                    addattach.setFromDevice(true);
                    addattach.setType("task");
                    addattach.setAttachmentTitle(object1.getString("attachment_name"));

                    // Inserting at index size appends the new attachment to the existing list.
                    attachList.add(attachList.size(), addattach);
                    taskView.getData().setAttachments(attachList);

                    // Refreshes the Attachments badge from the new list size, then tells the
                    // adapter to redraw.
                    addTab(2, taskView.getData().getAttachments().size());
                    taskViewAdapter.onlyNotifyAdapter();
                    constant.showLongToast(object.getString("message"));
                }
            } catch (Exception e) {
                System.out.println("The catch Exception");
                e.getCause();
                constant.showLongToast("Something went wrong. Please try again");
            }

            System.out.println("Description Update Result is  : " + str);

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the static views to this instance's views each time it comes to the front, in
        // case another instance replaced them.
        mainLayout = findViewById(R.id.mainLayout);
        editIcon = findViewById(R.id.editIcon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Identity checks ensure that only references to this activity's own views are cleared, so
        // views bound by a newer instance stay in place.
        if (mainLayout != null && mainLayout == findViewById(R.id.mainLayout)) {
            mainLayout.setListener(null);
            mainLayout = null;
        }

        if (editIcon != null && editIcon == findViewById(R.id.editIcon)) {
            editIcon = null;
        }
        if (context != null) {
            context = null;
        }
        // Clears any comment file picked on this screen so it does not carry over to the next
        // task.
        myPreferences.saveString(myPreferences.CommentFileName, "");

        if (taskViewAdapter != null) {
            // The adapter registered its own receiver, which is released here together with the
            // activity's.
            taskViewAdapter.unregisterReceiver();
        }
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, hence the try.
            unregisterReceiver(updateCount);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSoftKeyboardShown(boolean isShowing) {

    }

    /**
     * Only broadcasts whose "type" is "header_notify" do anything: the "count" extra is shown as a
     * dialog message, with the optional "url" extra.
     */
    private class UpdateCount extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            if (intent != null) {
                String value = intent.getStringExtra("count");
                String type = intent.getStringExtra("type");
                String mylink = "";
                if (intent.hasExtra("url")) {
                    mylink = intent.getStringExtra("url");
                }
                if (type.equals("header_notify")) {
                    constant.showSimpleDialogMessage(value, mylink);
                }

            } else {
                Log.e("intent home--->", "null");
            }
        }
    }

    private void callGetAllUserList() {

        // Stored user-list timestamp. An empty value sends "all", and after a 200 reply the
        // server's new timestamp is saved so the next request sends it instead.
        String usertimemstamp = myPreferences.getStringValue("user_time_stamp");
        Log.e("getTimeStamp---->", usertimemstamp);
        if (usertimemstamp.equals("")) {
            usertimemstamp = "all";
        }

        constant.showProgressDialog();
        final Call<UserList> callService = api.callGetAllUsers(constant.getUserId(), constant.getToken(), usertimemstamp);

        callService.enqueue(new Callback<UserList>() {
            @Override
            public void onResponse(Call<UserList> call, Response<UserList> response) {

                try {
                    UserList userList = response.body();
                    int status = userList.getStatus();
                    Log.e("status---->", status + "");
                    System.out.println("All User Service link : " + callService.request().url());

                    if (status == 200) {
                        Log.e("usersize--->", userList.getAllusers().size() + "" + "---new stamp---" + userList.getTimestamp());
                        myPreferences.saveString("user_time_stamp", userList.getTimestamp());
                        // Hands the received users to Constant for storage in the local database.
                        constant.addValuesInDatabase(userList, null,TaskViewScreen.this);
                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                    }

                } catch (Exception e) {
                    e.getCause();
                    // Failures in parsing only hide the dialog; on success or status 300 this
                    // callback leaves the dialog as it is.
                    constant.hideDialog();
                }


            }

            @Override
            public void onFailure(Call<UserList> call, Throwable t) {
                constant.hideDialog();
            }
        });

    }

    /*

           This function will inflate the layout to perform more options on task
         */
    public void taskMoreOptionMenu(View view, final SingleTask taskView) {

        moreOptionPopUp = new PopupWindow(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.inflate_task_more_options, null);
        moreOptionPopUp.setContentView(layout);
        moreOptionPopUp.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Width is three quarters of the screen using integer division; for example, 1080 gives
        // 540 + 270 = 810.
        int width = constant.getScreenWidth() / 2 + constant.getScreenWidth() / 4;
        moreOptionPopUp.setWidth(width);
        moreOptionPopUp.setOutsideTouchable(true);
        moreOptionPopUp.setClippingEnabled(true);
        moreOptionPopUp.setFocusable(true);
        // The background is a 1x1 bitmap; together with setOutsideTouchable and setFocusable, it
        // lets a touch outside close the popup.
        moreOptionPopUp.setBackgroundDrawable(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        moreOptionPopUp.showAsDropDown(view);


        View v3 = layout.findViewById(R.id.deleteLine);
        View v4 = layout.findViewById(R.id.reminderLine);
        View v5 = layout.findViewById(R.id.editLine);


        TextView delete = (TextView) layout.findViewById(R.id.delete);
        TextView autoReminder = (TextView) layout.findViewById(R.id.autoReminder);
        final TextView reminder = (TextView) layout.findViewById(R.id.reminder);
        final TextView edit = (TextView) layout.findViewById(R.id.edit);

        Log.e("Responsible---->", "----" + taskView.getAssigned_user() + "----folloers---->" + taskView.getFollower() + "-------user itself----" + constant.getUserId());
        // Edit visibility is only set while the edit icon is hidden, that is, outside edit mode,
        // and it needs the tasks edit permission from the local database.
        if (editIcon.getVisibility() == View.GONE) {
            if (database.checkViewPermission("tasks", "", "edit", false)) {
                edit.setVisibility(View.VISIBLE);
                v5.setVisibility(View.VISIBLE);
            } else {
                edit.setVisibility(View.GONE);
                v5.setVisibility(View.GONE);
            }
        }

        // Roles are checked in order: owner, then assignee, then follower. The first match decides
        // which entries show, and delete also needs the delete permission.
        if (constant.getUserId() == taskView.getUserId()) {
            autoReminder.setVisibility(View.VISIBLE);
            reminder.setVisibility(View.VISIBLE);


            if (database.checkViewPermission("tasks", "", "delete", false)) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }

            // An owner who is also an assignee loses the manual reminder entry and its divider.
            List<String> responsiblePerson = Arrays.asList(taskView.getTaskAssign().split(","));
            if (responsiblePerson.contains(constant.getUserId() + "")) {
                reminder.setVisibility(View.GONE);
                v4.setVisibility(View.GONE);
            }

        } else if (Arrays.asList(constant.makeNullToEmpty(taskView.getTaskAssign()).split(",")).contains(constant.getUserId() + "")) {

            autoReminder.setVisibility(View.VISIBLE);
            reminder.setVisibility(View.VISIBLE);

            if (database.checkViewPermission("tasks", "", "delete", false)) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }

            List<String> responsiblePerson = Arrays.asList(taskView.getTaskAssign().split(","));
            if (responsiblePerson.contains(constant.getUserId() + "")) {
                reminder.setVisibility(View.GONE);
                v4.setVisibility(View.GONE);
            }


        } else if (Arrays.asList(taskView.getFollower().split(",")).contains(constant.getUserId() + "")) {

            autoReminder.setVisibility(View.VISIBLE);
            reminder.setVisibility(View.VISIBLE);
            delete.setVisibility(View.GONE);
            v3.setVisibility(View.GONE);

        } else {

            autoReminder.setVisibility(View.GONE);
            reminder.setVisibility(View.GONE);
            delete.setVisibility(View.GONE);
            v3.setVisibility(View.GONE);
            v4.setVisibility(View.GONE);
            edit.setVisibility(View.GONE);
            v5.setVisibility(View.GONE);

        }


        SwitchCompat notiToggle = (SwitchCompat) layout.findViewById(R.id.noti_toggle);

        // The switch starts checked only when task_notification is "1", and it is set before its
        // listeners are attached.
        if (taskView.getTask_notification().equals("1")) {
            notiToggle.setChecked(true);
        } else {
            notiToggle.setChecked(false);
        }

        notiToggle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch to the switch, so it still toggles normally.
                isnotiChecboxclicked = true;
                return false;
            }
        });
        notiToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (isnotiChecboxclicked) {

                    // Sends the new state to the server, then updates both the popup's task and
                    // singleTaskis. These are the same object unless a reload has since replaced
                    // singleTaskis.
                    if (isChecked) {
                        Log.e("chekbox checked------>", isChecked + "");
                        updateNotificationStatus("1", getIntent().getStringExtra(constant.TaskId));
                        taskView.setTask_notification("1");
                        singleTaskis.setTask_notification("1");
                    } else {
                        updateNotificationStatus("0", getIntent().getStringExtra(constant.TaskId));
                        singleTaskis.setTask_notification("0");
                        taskView.setTask_notification("0");
                    }
                }
            }
        });

        // The auto-reminder icon shows the enabled drawable only when isStart is "1"; null counts
        // as disabled.
        if (constant.makeNullToEmpty(taskView.getIsStart()).equalsIgnoreCase("1")) {
            autoReminder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reminder_enable, 0, 0, 0);
        } else {
            autoReminder.setCompoundDrawablesWithIntrinsicBounds(R.drawable.reminder_disable, 0, 0, 0);
        }

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreOptionPopUp.dismiss();
                constant.deleteTaskConfirmation(taskView, context);
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                moreOptionPopUp.dismiss();
                // The entry's label decides the action: a label equal to "edit" in any case enters
                // edit mode with the done icon and an "enable" broadcast, while any other text
                // leaves it with "disable".
                if (edit.getText().toString().equalsIgnoreCase("edit")) {
                    isEdit = true;
                    editIcon.setImageResource(R.drawable.top_bar_done);
                    editIcon.setVisibility(View.VISIBLE);
                    sendBroadcast(new Intent().setAction("edit").putExtra("action", "enable"));
                } else {
                    isEdit = false;
                    sendBroadcast(new Intent().setAction("edit").putExtra("action", "disable"));
                }

            }
        });

        reminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreOptionPopUp.dismiss();
                Log.e("res---->", taskView.getTask_responsible_users_array().size() + "");
                // Passes the task's responsible users and its id to Constant's person list for a
                // manual reminder.
                constant.showPersonsListUser(taskView.getTask_responsible_users_array(), taskView.getId());
            }
        });

        autoReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreOptionPopUp.dismiss();
                autoRemindApi.AddReminderMethod(taskView);
            }
        });

    }


    /**
     * Saves the task's notification on or off setting on the server; status 200 sets
     * TaskDetailChange so the caller reloads.
     */
    private void updateNotificationStatus(String status, String id) {

        constant.showProgressDialog();

        HashMap<String, String> hashValue = new HashMap<>();
        hashValue.put("type", "task");
        hashValue.put("id", id);
        hashValue.put("status", status + "");

        System.out.println(hashValue);

        final Call<ResponseBody> callService = api.saveNotificationStatus(constant.getUserId() + "", constant.getToken(), hashValue);

        System.out.println("Get Single Project Detail : " + callService.request().url());

        callService.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // An unsuccessful HTTP response skips the body and just hides the dialog at the
                // end.
                if (response.isSuccessful()) {

                    ResponseBody callRequest = response.body();
                    try {
                        String str = callRequest.string();
                        Log.e("result------>", str.toString());
                        JSONObject jsonObject = new JSONObject(str);

                        // optInt returns 0 when status is missing, so such a reply falls to the
                        // message toast.
                        if (jsonObject.optInt("status") == 200) {
                            myPreferences.saveString(myPreferences.TaskDetailChange, "yes");
                        } else if (jsonObject.optInt("status") == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast(jsonObject.optString("message"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    if (callRequest == null) {
                        constant.showLongToast("Something went wrong. Please try again");
                        return;
                    } else {
                        constant.hideDialog();

                    }
                }
                constant.hideDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {


                Log.e("fail------>", String.valueOf(t.getLocalizedMessage()));

                constant.hideDialog();


            }
        });
    }

    public void afterDeleteTask() {
        // Marks the task as changed for the caller before closing the screen.
        myPreferences.saveString(myPreferences.TaskDetailChange, "yes");
        finish();
    }

    public void afterAutoReminder(SingleTask singleTask) {
        myPreferences.saveString(myPreferences.TaskDetailChange, "yes");
        // Replaces the stored task, so the detail button sends the version with the reminder
        // applied.
        taskView.getData().setTasks(singleTask);
    }


    public void afterResponsibleUpdate(String AssignedUser) {
        System.out.println("The Updated User list is ->  " + AssignedUser);
        myPreferences.saveString(myPreferences.TaskDetailChange, "yes");
        // Only the assignee id string is updated; singleTaskis and the adapter are left unchanged.
        taskView.getData().getTasks().setTaskAssign(AssignedUser);

    }

    /**
     * Runs on a background thread and copies data into the loaded comments and buzz entries before
     * the adapter is built from them.
     */
    private class setImagesInList extends AsyncTask<String, String, String> {
        Boolean taskEdit = null;

        setImagesInList(Boolean taskedit) {
            this.taskEdit = taskedit;
        }

        @Override
        protected String doInBackground(String... strings) {

            ArrayList<CommentItem> commentList = taskView.getData().getComments();
            for (int i = 0; i < commentList.size(); i++) {
                commentList.get(i).getUserId();
                // Each comment's image is taken from the commenter's profile photo; a missing
                // profile throws and stops the task before onPostExecute runs.
                commentList.get(i).setUserImage(commentList.get(i).getCommented_by().getProfile().getPhoto());
            }

            ArrayList<HistoryDetail> historyDetailsList = taskView.getData().getActivityLog();
            for (int i = 0; i < historyDetailsList.size(); i++) {
                historyDetailsList.get(i).getUser_id();
            }

            ArrayList<BuzzNotification> buzzList = taskView.getData().getBuzz();
            for (int i = 0; i < buzzList.size(); i++) {

                buzzList.get(i).getUserId();

                // Each buzz entry gets the sender's photo and capitalised full name, the same
                // format addAssignedUserName uses.
                buzzList.get(i).setPhoto(buzzList.get(i).getUser_buzz_by().getProfile().getPhoto());
                buzzList.get(i).setName(constant.MakeFirstLetterCapital(buzzList.get(i).getUser_buzz_by().getFirstName() + " " + buzzList.get(i).getUser_buzz_by().getLastName()));
            }
            taskView.getData().setComments(commentList);
            taskView.getData().setBuzz(buzzList);
            return "done";
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);

            // The refresh callback reloads with taskedit true, so edit mode is switched back on
            // once the new data is shown.
            taskViewAdapter = new TaskViewAdapter(context, taskView, new TaskViewAdapter.refreshTaskDetail() {
                @Override
                public void refresh() {
                    Log.e("refers---->", "-----dattta");
                    getTaskDetails(true);
                }
            });
            viewPager.setAdapter(taskViewAdapter);

            //   ViewPager moved to particular position
            if (getIntent().hasExtra(constant.ShowHistory)) {
                viewPager.setCurrentItem(4, true);
            } else if (getIntent().hasExtra(constant.OpenCommentSection)) {
                viewPager.setCurrentItem(1, true);
            } else if (getIntent().hasExtra(constant.OpenAttachmentSection)) {
                viewPager.setCurrentItem(2, true);
            } else if (getIntent().hasExtra(constant.OpenTimelineSection)) {
                viewPager.setCurrentItem(3, true);
            }

            constant.hideDialog();

            // Edit mode is re-entered through the same "edit" broadcast the popup uses.
            if (taskEdit) {
                Log.e("enable edit mode-->", "");
                sendBroadcast(new Intent().setAction("edit").putExtra("action", "enable"));
            }
            // Tab headers are built last because the tabs only exist after setAdapter.
            makeTopBar();
        }
    }


    MyApplication getEnv() {
        // The cast requires the application object to be a MyApplication.
        return (MyApplication) getApplication();
    }


}
