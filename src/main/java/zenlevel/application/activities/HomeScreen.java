/*
 * Runs the main screen: onCreate calls Init, which creates the helpers, registers the count
 * receiver and wires the views that exist at once, then posts the rest of the setup (Retrofit
 * service, drawer list, user sync, categories, both filter panels, any fragment an intent asks
 * for, search listeners) to the main thread. Hosted fragments configure the top bar through the
 * TopBarControls methods, and the tags those methods store on the menu, search, filter and alert
 * icons later decide what each tap, search or filter opens. Task filter state is kept in list and
 * set fields until filterTask packs it into a 14-entry array for TaskFragmentNew; the ticket panel
 * packs a 12-entry array for TicketFragment. Network helpers call back into public methods here
 * (getBirthdayData, getSearchResponse, getCategoryData, setCategoryValues) to fill views.
 */
package zenlevel.application.activities;

import zenlevel.application.Genericrecycle.GenericAdapter;
import zenlevel.application.WallModule.BirthdayAdpter;
import zenlevel.application.WallModule.PageFragment;
import zenlevel.application.WallModule.WallEvent;
import zenlevel.application.WallModule.WallNotification;
import zenlevel.application.WallModule.wallHomeOptionAdapter;
import zenlevel.application.adapters.CategoryPageAdapter;
import zenlevel.application.adapters.DrawerAdapter;
import zenlevel.application.adapters.SpinnerCustomAdapter;
import zenlevel.application.adapters.TaskAdapter;
import zenlevel.application.adapters.TicketAdapter;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.database.Database;
import zenlevel.application.document.DocumentSingleDetail;
import zenlevel.application.fragments.AboutFragment;
import zenlevel.application.fragments.BuzzFragment;
import zenlevel.application.fragments.DashBoardFragment;
import zenlevel.application.fragments.FavFragmentList;
import zenlevel.application.fragments.MeetingNoteFragment;
import zenlevel.application.fragments.NoteFragment;
import zenlevel.application.fragments.SettingFragment;
import zenlevel.application.fragments.StickyFragment;
import zenlevel.application.fragments.WallFragment;
import zenlevel.application.fragments.task_modules.TaskFragmentNew;
import zenlevel.application.fragments.ticket_module.TicketFragment;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.helpers.PredicateLayout;
import zenlevel.application.helpers.constantKT;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.pojo.BirthdayAnniPojo;
import zenlevel.application.pojo.BirthdayAnniversryPojo;
import zenlevel.application.pojo.CategoryPagePojo;
import zenlevel.application.pojo.DocumentData;
import zenlevel.application.pojo.ListData;
import zenlevel.application.pojo.SearchMasterPojo;
import zenlevel.application.pojo.WeekPojo;
import zenlevel.application.pojo.groupPojo;
import zenlevel.application.pojo.statusMulti;
import zenlevel.application.pojo.wallHomeSpinnerPojo;
import zenlevel.application.project.ActivityCommentFragment;
import zenlevel.application.project.ActivityFragent;
import zenlevel.application.project.AddprojectScreen;
import zenlevel.application.project.ViewNoteDetail;
import zenlevel.application.project.notesDetail;
import zenlevel.application.project.projectDetail;
import zenlevel.application.project.projectGrid;
import zenlevel.application.project.project_filter;
import zenlevel.application.project.ticketFragment;
import zenlevel.application.project.ticket_detail;
import zenlevel.application.project.ticket_filter;
import zenlevel.application.responses.login.category.CategoryDetail;
import zenlevel.application.responses.login.master_search.MasterSearchData;
import zenlevel.application.responses.login.master_search.NoteData;
import zenlevel.application.responses.login.master_search.SearchProjects;
import zenlevel.application.responses.login.master_search.SearchTask;
import zenlevel.application.responses.login.master_search.SearchTicket;
import zenlevel.application.responses.login.master_search.SearchUser;
import zenlevel.application.responses.login.project_list.ProjectDetail;
import zenlevel.application.responses.login.project_list.ProjectResponse;
import zenlevel.application.responses.login.user_list.AllUsers;
import zenlevel.application.responses.login.user_list.UserList;
import zenlevel.application.services.NotificationService;
import zenlevel.application.web_apis.BirthdayWallApi;
import zenlevel.application.web_apis.CheckAppVersionOnPlayStore;
import zenlevel.application.web_apis.GetCategoryApi;
import zenlevel.application.web_apis.GetSearchResults;
import zenlevel.application.web_apis.PageWallApi;
import zenlevel.application.web_apis.SearchSuggestions;
import zenlevel.application.web_apis.SettingsApi;
import zenlevel.application.web_apis.getGroupWallApi;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The home activity hosts the section fragments and a shared search bar. The search icon's tag
 * names the current section, which decides where a search is sent.
 *
 * Home screen with a left drawer (profile, favourites, sticky notes, more options), a right-hand
 * task filter drawer and bottom tabs that swap the main fragment.
 *
 * Home activity. It hosts fragments in R.id.fragment and a right-hand drawer with a task filter
 * panel and a ticket filter panel. Each filter choice is kept in a get* string field, where ""
 * means no filter.
 *
 * Home screen activity. It keeps the week and year filter chips, the creator and responsible
 * person filters, the project picker and the reminder and notification badges.
 */
public class HomeScreen extends MyActivity implements TopBarControls {

    /**
     * Public and static, so other classes can reach the notification badge without holding this
     * activity; Init reassigns it, so it points at the view of the newest HomeScreen.
     */
    public static TextView notificationCount;
    /**
     * Static so the pop-up menu listeners can reach it as HomeScreen.drawer_layout; Init reassigns
     * it for each new instance, and the right drawer on it is locked closed there.
     */
    public static DrawerLayout drawer_layout;
    /**
     * Label arrays for the ticket filter spinners, loaded in InitRightFilterTicket. The apply
     * handler and the spinner listeners read these arrays at the spinner's selected position, so
     * each array must keep the same order as the adapter built from it.
     */
    String decisionArray[];
    String timeArray[];
    String severityArray[];
    String classificationArray[];
    String typeArray[];
    String bugStatusArray[];
    String projectArray[];
    String billArray[];
    /**
     * Parallel arrays built once in onFilterClick: userArray holds the spinner labels and
     * userIdArray the matching ids, with index 0 pairing "Select User" with an empty id, so an
     * untouched spinner sends "" as the user filter.
     */
    String userArray[];
    String userIdArray[];
    String taskStatus[];
    FrameLayout alert_rl;

    public LinearLayout option_home, topBar;
    LinearLayout pageFilerTaskLay;
    /**
     * Retrofit service, assigned inside the runnable that Init posts; callGetAllUserList and
     * callProjectList (via InitRightFilterTicket) run after that assignment in the same runnable,
     * so they see it set.
     */
    Api api = null;
    Context context = null;
    Constant constant = null;
    Database database = null;
    LayoutInflater layoutInflater = null;
    MyPreferences myPreferences = null;
    /**
     * Receiver for "update_count" broadcasts; registered in Init and unregistered in onDestroy.
     */
    UpdateCount updateCount = null;
    RecyclerView recyclerView = null;
    /**
     * Parallel time arrays: timeIdArray holds the codes sent to the server and timeValueArray the
     * labels shown. Both are indexed by the numeric strings kept in timeList, so the entry "3"
     * reads index 3 of each.
     */
    String timeIdArray[] = null;
    String timeValueArray[] = null;
    /**
     * catSpinner lists task categories from the application's categoryArray; wallSpinner is the
     * wall view picker filled by setwallSpinner.
     */
    Spinner catSpinner = null, wallSpinner = null;
    TextView wall_spinner_txt = null;
    LinearLayout suggestionLayout = null;
    TextView ticket = null, project = null, activityStream = null;
    SearchSuggestions searchSuggestions = null;
    BirthdayWallApi birthday = null;
    EditText searchEditText = null;
    GetCategoryApi getCategoryApi = null;
    GetSearchResults getSearchResults = null;
    public RecyclerView searchRecyclerView = null;
    RelativeLayout wall_spinner_RL;
    ListView suggestListView = null;
    /**
     * Rebuilt by each setwallSpinner call; index 1 is the Groups entry, whose selection swaps the
     * spinner for a text label, and index 2 is Pages, which showSearchIcon selects for the
     * "page_filter" tag.
     */
    ArrayList<wallHomeSpinnerPojo> wallOption = new ArrayList<>();
    /**
     * Task filter selections. statusList holds names such as "OPEN", priorityList the codes "1" to
     * "5" and timeList the codes "1" to "6" that index the time arrays. The toggle methods add a
     * missing value and remove a present one, so each value appears at most once.
     */
    ArrayList<String> statusList = null;
    ArrayList<String> priorityList = null;
    ArrayList<String> timeList = null;
    /**
     * Cleared and refilled by getBirthdayData; it holds at most two groups, birthdays first, then
     * anniversaries.
     */
    ArrayList<BirthdayAnniversryPojo> birthadyList = new ArrayList<>();
    PageWallApi pageapi = null;
    /**
     * Created on the first showBirthdayAnniversary call; later calls reuse it and only refresh its
     * title and list.
     */
    Dialog birthdayDialog;

    /**
     * The tags set on these icons are routing keys: menuIcon's tag picks drawer or back in
     * onMenuClick, searchIcon's tag picks the search target, and filterIcon's tag picks the filter
     * panel or screen.
     */
    ImageView menuIcon = null, searchIcon = null, alertIcon = null, reminderIcon = null,
            filterIcon = null;
    TextView userName = null, userRole = null, topBarTitle = null,
            reminderCount = null;
    ImageView userImg = null, moreIcon = null, startIcon = null, stickyIcon = null;

    ImageView searchBackBtn = null;
    LinearLayout taskFilterLay = null, ticketFilterLay = null;
    LinearLayout creatorMainLayout = null;
    FloatingActionButton addTaskButton = null, addEventButton = null;
    /**
     * User ids, as strings, picked as creators and as responsible persons. PersonAdapter's
     * checkboxes edit these sets directly; filterTask joins them with constant.makeStringToSet,
     * and a Set keeps each id once.
     */
    Set<String> creatorSelectIds = new HashSet<>();
    Set<String> responsibleSelectIds = new HashSet<>();
    ArrayList<statusMulti> statusListall = new ArrayList<>();
    ArrayList<CategoryDetail> category = new ArrayList<>();
    /**
     * Chip containers: saveBtnFunction fills creatorLay and responsibleLay, saveBtnWeek fills
     * weekLay and yearLay; each has a matching "no..." text shown while it is empty.
     */
    PredicateLayout responsibleLay = null, creatorLay = null, yearLay = null, weekLay = null;
    RadioGroup radioGroup = null, updatedNotUpdatedRG;
    RadioGroup sortRG;
    RadioButton createdRB, updatedRB, updatedRangeRB, notUpdatedRangeRB;
    public RelativeLayout searchLayout = null;
    LinearLayout timeValuesLayout = null, statusValuesLayout = null;
    RadioButton allRadio = null, directRadio = null, followerRadio = null;
    /**
     * Task filter values as sent to the task list; "" means no filter and getRadioValue starts at
     * "all". filterTask's clear branch and clearTaskFilters put these defaults back.
     */
    String getCreators = "", getResponsible = "", getCategory = "",
            getRadioValue = "all", getSearchText = "";
    TextView noCreator = null, noResponsible = null, noweek = null, noyear = null;
    AutoCompleteTextView projectAutoComplete = null;  //Project AutoComplete
    /**
     * Ticket filter values gathered by the spinner listeners and the apply handler; a spinner
     * resting on index 0 leaves its value "".
     */
    String getDecision = "", getPriorityTicket = "", getTimeTicket = "", getSeverity = "", getType = "",
            getTaskStatus = "";
    String getProject = "", getDueDate = "", getBill = "", getUserId = "", getClassification = "",
            getBugStatus = "";
    RelativeLayout task_rl;
    Spinner timeSpinnerTicket;
    LinearLayout severityLay = null, bugStatusLay = null, classificationLay = null,
            priorityLay = null, taskLay = null, yearlayout = null, weeklayout = null,
            bottom_project = null;
    /**
     * Filled by callProjectList; the ticket apply handler matches the typed project name against
     * it to find the project id.
     */
    ArrayList<ProjectDetail> projectList = new ArrayList<>();
    /**
     * allUserList holds the active users shown in the person dialog; filterList is what
     * PersonAdapter displays, either allUserList itself or a search subset of it.
     */
    ArrayList<AllUsers> filterList = null, allUserList = null;
    /**
     * Week and year entries for the filter chips. Init takes them from constantKT and gives them
     * to WeekAdapter; hideInactiveUsers and the week dialog's Save point these fields back at the
     * adapters' lists.
     */
    ArrayList<WeekPojo> weekList = null, yearList = null;
    PersonAdapter personAdapter = null;
    /**
     * Both adapters are built with check value 1 in Init and live as long as the activity, so a
     * selection made in the week or year dialog stays there between openings.
     */
    WeekAdapter yearAdap = null, weekAdap = null;

    CheckBox unread = null;
    InputMethodManager inputMethodManager = null;
    FloatingActionMenu floatingActionMenu = null;
    TextView openText, recheckText, reopenText, ongoingText, doneText, closedText,
            lowText, normalText, highText, criticalText, extrCritical, timeValue, lowTicket,
            normalTicket, highTicket, none, one, two,
            three, four, five, six, dueDateText, selectStatus, fromdate, todate, clearText, applyText,
            applyTextFilter, pageclearTextTicket, pageapplyTextTicket, clearTextTicket;
    Spinner typeSpinner, bugStatusSpinner, decisionSpinner, severitySpinner, taskStatusSpinner, billSpinner,
            classificationSpinner, userSpinner, subCategorypageSpinner, categoryPageSpiner;

    /**
     * Set to true when the wall spinner is touched; setwallSpinner resets it to false before
     * attaching the listener.
     */
    Boolean touchwallSpn = false;
    /**
     * Makes the drawer listener below be added on the first back press only, rather than once per
     * press.
     */
    boolean backDrawerListenerAdded = false;
    /**
     * Today's date as dd-MM-yyyy, set in Init when the user may view the wall.
     * showBirthdayAnniversary saves it as "TimeToday", and Init skips the birthday request when
     * the saved value equals it, so the request runs at most once a day after a dialog.
     */
    String TodayDay = "";
    /**
     * Page wall filter ids picked in the category and sub-category spinners; 0 means none chosen,
     * and onAlertClick uses both being 0 to decide whether categories must be fetched first.
     */
    int catePageId = 0, SubcatePageid = 0;
    constantKT consKot;
    /**
     * Filter icon tags that onFilterClick sends to ticket_filter with projectid "fav"; filled in
     * Init.
     */
    ArrayList<String> moduleList = new ArrayList<>();


    /**
     * On any configuration change the activity closes the two date dialogs and the reminder pop-up
     * that Constant manages.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        constant.hideDateDialogReminder();
        constant.hideDateDialog();
        constant.hideAutoReminPopUp();
    }

    /**
     * Sets the layout first because Init looks up views of activity_main, then locks portrait when
     * the portrait_only boolean resource is true.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Init();

    }

    /**
     * Each return to the activity reloads the profile image and shows any stored admin message.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // userImg is found in InitRightTaskFilter, which runs inside the runnable Init posts, so
        // on the first resume it can still be null; the check covers that, and an empty stored
        // name skips the load.
        String image = database.getUserImage(constant.getUserId() + "");
        if (!image.equalsIgnoreCase("") && userImg != null) {
            // The image URL is ImageURL, then the half_img_url string resource, then the file name
            // stored for this user in the local database.
            Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.
                    string.half_img_url) + image).thumbnail(0.1f).fitCenter().into(userImg);
        }

        // The flag and texts come from preferences; the flag is read but not cleared here, so the
        // dialog appears on every resume while it stays true.
        if (myPreferences.getBoolValue(constant.IsAdminMessage)) {
            constant.showSimpleDialogMessage(myPreferences.
                    getStringValue(constant.AdminMessage), myPreferences.
                    getStringValue(constant.IsAdminUrl));
        }
    }


    /**
     * Back works as a priority chain: an open drawer closes first (left before right), then an
     * open suggestion list or search bar is hidden, and only then is the top entry of the fragment
     * list examined to pop, switch tabs, ignore or fall back to the default.
     */
    @Override
    public void onBackPressed() {
        Log.e("size----->", getSupportFragmentManager().getFragments().size() + "");
        for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
            Log.e("index---->", "" + i + "---> " + getSupportFragmentManager().
                    getFragments().get(i).getClass().getName());
        }

        // The added listener's callbacks do nothing; the flag keeps this block to one run per
        // activity.
        if (!backDrawerListenerAdded) {
            backDrawerListenerAdded = true;
        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
        }

        // When projectGrid is the top fragment the project bar is shown again before anything
        // else, since search results and the ticket search path can hide it.
        if (!getSupportFragmentManager().getFragments().isEmpty() && getSupportFragmentManager().getFragments().
                get(getSupportFragmentManager().getFragments().size() - 1) instanceof projectGrid) {
            bottom_project.setVisibility(View.VISIBLE);
        }

        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START, true);
        } else if (drawer_layout.isDrawerOpen(GravityCompat.END)) {
            drawer_layout.closeDrawer(GravityCompat.END, true);
        } else {
            // Suggestions and search results share one exit: both branches hide the results, the
            // search bar and the suggestions and bring back option_home, so one press leaves
            // search mode whatever part of it is showing.
            if (suggestionLayout.getVisibility() == View.VISIBLE) {
                searchRecyclerView.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                option_home.setVisibility(View.VISIBLE);
                suggestionLayout.setVisibility(View.GONE);
            } else {
                if (searchLayout.getVisibility() == View.VISIBLE) {
                    searchRecyclerView.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    option_home.setVisibility(View.VISIBLE);
                    suggestionLayout.setVisibility(View.GONE);
                } else {
                   // With no fragments added the default back handling of the activity runs.
                   if (getSupportFragmentManager().getFragments().isEmpty()) {
                       super.onBackPressed();
                   } else if(getSupportFragmentManager().getFragments().
                            get(getSupportFragmentManager().getFragments().size() - 1) instanceof PageFragment) {
                        // back is ignored on the page wall
                   } else {
                       // The favourites list and the task list simply pop the back stack.
                       if (getSupportFragmentManager().getFragments().
                               get(getSupportFragmentManager().getFragments().size() - 1) instanceof FavFragmentList) {
                           getSupportFragmentManager().popBackStack();
                       } else {
                           if (getSupportFragmentManager().getFragments().
                                   get(getSupportFragmentManager().getFragments().size() - 1) instanceof TaskFragmentNew) {
                               getSupportFragmentManager().popBackStack();
                           } else if (getSupportFragmentManager().getFragments().
                                   get(getSupportFragmentManager().getFragments().size() - 1) instanceof ticketFragment) {
                               Log.e("in ticket---->", "--back--" + bottom_project.getVisibility());
                               // For the ticket list the project bar decides: when bottom_project
                               // is GONE the back stack is popped; otherwise the bar is shown, the
                               // Projects tab is highlighted and setbottomButton loads
                               // projectGrid.
                               if (bottom_project.getVisibility() == View.GONE) {
                                   getSupportFragmentManager().popBackStack();
                               } else {
                                   bottom_project.setVisibility(View.VISIBLE);
                                   project.setTextColor(Color.WHITE);
                                   topBar.setVisibility(View.VISIBLE);
                                   searchRecyclerView.setVisibility(View.GONE);
                                   project.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                                   setbottomButton("project");
                                   changeFragment(new projectGrid(), "projects", 2);
                               }

                           } else if (getSupportFragmentManager().getFragments().
                                   get(getSupportFragmentManager().getFragments().size() - 1) instanceof ActivityCommentFragment) {
                               // Leaving the comment screen shows the project bar again before
                               // popping.
                               bottom_project.setVisibility(View.VISIBLE);
                               getSupportFragmentManager().popBackStack();

                           } else {

                               // A document detail pops; any other fragment falls through to the
                               // default back handling.
                               if (getSupportFragmentManager().getFragments().
                                       get(getSupportFragmentManager().getFragments().size() - 1) instanceof DocumentSingleDetail) {
                                   Log.e("back---->", "doc single");
                                   getSupportFragmentManager().popBackStack();

                               } else {
                                   Log.e("back22---->", "doc single");
                                   super.onBackPressed();
                               }

                           }


                       }
                   }
                }
            }
        }

    }

    //Set Filtered Values
    public void setfiltersTask(JSONArray jsonArray) {
        // Restores saved task filters into the right drawer from an array of JSON objects whose
        // keys name a filter and whose values are comma-separated lists. Each value is replayed
        // through the same toggle and chip methods a tap uses, so a value that is already selected
        // gets toggled off again rather than kept.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = jsonObject.optString(key);
                    if (key.equals("priority")) { //priority array
                        // Example: "2,4" splits into "2" and "4", selecting normal and critical;
                        // codes other than 1 to 5 are skipped.
                        List<String> priority = Arrays.asList(value.split(","));
                        for (int j = 0; j < priority.size(); j++) {
                            if (priority.get(j).equals("1")) {
                                selectPriorityValue(lowText, "1");
                            } else if (priority.get(j).equals("2")) {
                                selectPriorityValue(normalText, "2");
                            } else if (priority.get(j).equals("3")) {
                                selectPriorityValue(highText, "3");
                            } else if (priority.get(j).equals("4")) {
                                selectPriorityValue(criticalText, "4");
                            } else if (priority.get(j).equals("5")) {
                                selectPriorityValue(extrCritical, "5");
                            }

                        }

                    } else if (key.equals("status")) { //status List
                        List<String> status = Arrays.asList(value.split(","));
                        for (int j = 0; j < status.size(); j++) {
                            if (status.get(j).equalsIgnoreCase("OPEN")) {
                                selectStatusValue(openText, "OPEN");
                            } else if (status.get(j).equalsIgnoreCase("RECHECK")) {

                                selectStatusValue(recheckText, "RECHECK");
                            } else if (status.get(j).equalsIgnoreCase("REOPEN")) {

                                selectStatusValue(reopenText, "REOPEN");
                            } else if (status.get(j).equalsIgnoreCase("ONGOING")) {

                                selectStatusValue(ongoingText, "ONGOING");
                            } else if (status.get(j).equalsIgnoreCase("DONE")) {

                                selectStatusValue(doneText, "DONE");
                            } else if (status.get(j).equalsIgnoreCase("CLOSED")) {

                                selectStatusValue(closedText, "CLOSED");
                            }
                        }
                    } else if (key.equals("time")) { //time List
                        List<String> status = Arrays.asList(value.split(","));
                        for (int j = 0; j < status.size(); j++) {
                            // Server names map onto the drawer's time codes: overdue 1, last-month
                            // 2, last-week 3, today 4, tomorrow 5, next-7-days 6. Each code
                            // toggles its label and the label text is rebuilt after every match.
                            if (status.get(j).equalsIgnoreCase("overdue")) {
                                addTimeValue("1", one);
                                makeTimeValue();
                            } else if (status.get(j).equalsIgnoreCase("today")) {

                                addTimeValue("4", four);
                                makeTimeValue();

                            } else if (status.get(j).equalsIgnoreCase("last-month")) {

                                addTimeValue("2", two);
                                makeTimeValue();

                            } else if (status.get(j).equalsIgnoreCase("last-week")) {

                                addTimeValue("3", three);
                                makeTimeValue();

                            } else if (status.get(j).equalsIgnoreCase("tomorrow")) {

                                addTimeValue("5", five);
                                makeTimeValue();

                            } else if (status.get(j).equalsIgnoreCase("next-7-days")) {

                                addTimeValue("6", six);
                                makeTimeValue();

                            }
                        }
                    } else if (key.equals("last_activity_from")) {
                        // Stored dates use '-' and are shown with '/', so dd-MM-yyyy becomes
                        // dd/MM/yyyy, the pattern the to-date listener parses.
                        fromdate.setText(value.replace("-", "/"));
                    } else if (key.equals("last_activity_to")) {
                        todate.setText(value.replace("-", "/"));
                    } else if (key.equals("creator")) { // creator list
                        // Ids are added to the existing set, then saveBtnFunction(0) redraws every
                        // creator chip from the whole set.
                        List<String> creator = Arrays.asList(value.split(","));
                        creatorSelectIds.addAll(creator);
                        saveBtnFunction(0);
                    } else if (key.equals("responsible")) {  // responsible list
                        List<String> responsible = Arrays.asList(value.split(","));
                        responsibleSelectIds.addAll(responsible);
                        saveBtnFunction(1);
                    } else if (key.equals("is_unread")) { // is un read
                        // Only "1" checks the box; any other value leaves it as it is.
                        if (value.equals("1")) {
                            unread.setChecked(true);
                        }
                    } else if (key.equals("task_category")) { //Category List
                        // The spinner position is the value's index in the application's
                        // categoryIdArray, which setCategoryValues must have filled; getCategory
                        // takes the raw value whether or not it was found.
                        Log.e("cat array--->", Arrays.asList(getEnv().categoryIdArray).toString());
                        Log.e("cat index--->", Arrays.asList(getEnv().categoryIdArray).indexOf(value) + "");
                        catSpinner.setSelection(Arrays.asList(getEnv().categoryIdArray).indexOf(value), true);

                        getCategory = value;
                    } else if (key.equals("task_week")) { // task_week List
                        // Each listed week becomes a new selected WeekPojo appended to weekList,
                        // and saveBtnWeek(0) then draws a chip for every selected entry in the
                        // list.
                        List<String> week = Arrays.asList(value.split(","));
                        for (int j = 0; j < week.size(); j++) {
                            WeekPojo weekPojo = new WeekPojo();
                            weekPojo.setWeekYear(week.get(j));
                            weekPojo.setSelect(true);
                            weekList.add(weekPojo);
                        }
                        saveBtnWeek(0);
                    } else if (key.equals("year")) { // year List
                        List<String> week = Arrays.asList(value.split(","));
                        for (int j = 0; j < week.size(); j++) {
                            WeekPojo weekPojo = new WeekPojo();
                            weekPojo.setWeekYear(week.get(j));
                            weekPojo.setSelect(true);
                            yearList.add(weekPojo);
                        }
                        saveBtnWeek(1);
                    }

                }
                Log.e("statusList------>", statusList.size() + "");
                // Rebuilds the status label once after all keys of this object are applied.
                makeStatusValue();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds the drawer entries the user is allowed to view; "home" is always shown.
     */

    private void createDrawerList() {

        // Fills the left drawer's list: labels and icons come from a resource pair, each label is
        // checked against the local permission table, and the surviving entries go to
        // DrawerAdapter.
        String[] module = null;
        TypedArray icon = null;//icons
        ArrayList<ListData> listData = new ArrayList<>();


        // The stored company id picks one of two resource pairs. In each pair the icon array must
        // line up index for index with the label array, since icon i is read for label i.
        if (myPreferences.getIntValue(myPreferences.CompanyId) != 2) {
            module = getResources().getStringArray(R.array.drawer_values);// drawer item values
            icon = getResources().obtainTypedArray(R.array.drawer_icons);//icons

        } else {
            module = getResources().getStringArray(R.array.drawer_values_infotect);// drawer item values
            icon = getResources().obtainTypedArray(R.array.drawer_icons_infotech);//icons

        }


        for (int i = 0; i < module.length; i++) {

            Log.e("module--->", module[i].toLowerCase().replace(" ", ""));
            // The permission key is the label lowercased with spaces removed; for example a label
            // "My Tasks" is checked as "mytasks".
            if (database.checkViewPermission(module[i].toLowerCase().replace(" ", ""), "", "view", false)) {
                ListData listData1 = new ListData();
                listData1.setName(module[i]);
                listData1.setIcon(icon.getResourceId(i, 0));
                listData.add(listData1);
            } else {
                if (module[i].toLowerCase().equalsIgnoreCase("home")) {
                    ListData listData1 = new ListData();
                    listData1.setName(module[i]);
                    listData1.setIcon(icon.getResourceId(i, 0));
                    listData.add(listData1);
                } else
                    Log.e(" view false--->", module[i].toLowerCase().replace(" ", ""));

            }


        }


        // The TypedArray is recycled once all icon ids have been read out of it.
        icon.recycle();

        myPreferences.getStringValue(myPreferences.roleName);

        // The adapter receives the fragment manager, the drawer, the project bar and this activity
        // together with the permitted entries.
        recyclerView.setAdapter(new DrawerAdapter(context, getSupportFragmentManager(), listData, drawer_layout, bottom_project, this));

    }


    /**
     * Unregisters the receiver registered in Init; unregistering a receiver that is not registered
     * throws, and the catch logs that instead of crashing on teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            //Unregister BroadCasts
            unregisterReceiver(updateCount);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows today's birthdays and anniversaries in a dialog titled with the formatted date and its
     * week number.
     */
    public void showBirthdayAnniversary(ArrayList<BirthdayAnniversryPojo> birthadyList, String date) {
        int screenWidth = constant.getScreenWidth();
        int screenHeight = constant.getScreenHeight();
        // The dialog takes 80% of each screen side; for a 1080 x 1920 screen that is 1080 - 216 =
        // 864 by 1920 - 384 = 1536 pixels.
        int dialogWidth = (screenWidth - ((screenWidth * 20) / 100));
        int dialoHeight = (screenHeight - ((screenHeight * 20) / 100));
        // The dialog is built and shown only on the first call; "TimeToday" is saved at that
        // point, which is what makes Init skip the birthday request for the rest of the day.
        if (birthdayDialog == null) {
            birthdayDialog = new Dialog(context);
            birthdayDialog.setCancelable(true);
            birthdayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            birthdayDialog.setContentView(R.layout.dialog_wall_birthday);
            birthdayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            birthdayDialog.getWindow().setDimAmount(0.8f);
            birthdayDialog.getWindow().setLayout(dialogWidth, dialoHeight);
            myPreferences.saveString("TimeToday", TodayDay);
            birthdayDialog.show();
        }
        TextView titleText = birthdayDialog.findViewById(R.id.titleText);
        // The title reads like "05 Mar, 2021 (Week 9)": the date in dd MMM, yyyy followed by the
        // week number computed by constant.getweek.
        String formatedDate = constant.getDateFormat(date, "dd MMM, yyyy");
        String week = String.valueOf(constant.getweek(date));
        titleText.setText(formatedDate + " (Week " + week + ")");
        ImageView closeIcon = birthdayDialog.findViewById(R.id.closeIcon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                birthdayDialog.dismiss();
            }
        });
        // The adapter is given the dialog as well as the grouped list and the "home" source.
        BirthdayAdpter birthdayAdpter = new BirthdayAdpter(context, birthadyList, "home", birthdayDialog);
        RecyclerView recyclerView = (RecyclerView) birthdayDialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(birthdayAdpter);
    }

    /**
     * Runs once from onCreate. Order matters here: helpers and preferences are created before the
     * listeners and the wall check that read them, and the receiver is registered before any count
     * broadcast can arrive.
     */
    private void Init() {
        context = this;
        constant = new Constant(context);
        consKot = new constantKT();
        database = new Database(context);
        filterList = new ArrayList<>();
        weekList = new ArrayList<>();
        yearList = new ArrayList<>();
        allUserList = new ArrayList<>();
        moduleList = new ArrayList<>();
        // Filter icon tags that onFilterClick routes to the ticket_filter screen with projectid
        // "fav".
        moduleList.add("favorite-task");
        moduleList.add("favorite-ticket");
        moduleList.add("favorite-project");
        moduleList.add("favorite-note");
        moduleList.add("favorite-meeting");
        moduleList.add("activityStream-filter");
        // These lists from constantKT replace the empty ones made above; the two adapters keep the
        // same list objects, which getFinalist hands back later.
        yearList = consKot.makeYearLoopFilter();
        weekList = consKot.makeWeekLoopFilter();
        yearAdap = new WeekAdapter(1, yearList);
        weekAdap = new WeekAdapter(1, weekList);
        updateCount = new UpdateCount();

        pageapi = new PageWallApi(context);

        statusList = new ArrayList<>();
        timeList = new ArrayList<>();
        priorityList = new ArrayList<>();
        birthday = new BirthdayWallApi(context);

        if (NotificationService.inboxStyle != null)
            NotificationService.inboxStyle = null;

        suggestionLayout = (LinearLayout) findViewById(R.id.suggestionLayout);
        getCategoryApi = new GetCategoryApi(context);
        getSearchResults = new GetSearchResults(context);

        layoutInflater = LayoutInflater.from(context);
        myPreferences = new MyPreferences(context);
        // Counts arrive as broadcasts with action "update_count"; UpdateCount reads their "count"
        // and "type" extras.
        IntentFilter filter = new IntentFilter("update_count");
        registerReceiver(updateCount, filter);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        searchEditText = (EditText) findViewById(R.id.searchEditText);
        topBar = (LinearLayout) findViewById(R.id.topBar);
        wallSpinner = (Spinner) findViewById(R.id.wall_spinner);
        wall_spinner_txt = (TextView) findViewById(R.id.wall_spinner_txt);
        wall_spinner_RL = findViewById(R.id.wall_spinner_RL);
        searchRecyclerView = (RecyclerView) findViewById(R.id.searchRecyclerView);
        fromdate = (TextView) findViewById(R.id.fromdate);
        todate = (TextView) findViewById(R.id.todate);

        bottom_project = (LinearLayout) findViewById(R.id.bottom_project);
        // Tints the calendar drawables of the two date fields; the helper applies task_text_color
        // to each non-null compound drawable.
        setTextViewDrawableColor(fromdate, getResources().getColor(R.color.task_date_color));
        setTextViewDrawableColor(todate, getResources().getColor(R.color.task_date_color));

        suggestListView = (ListView) findViewById(R.id.suggestListView);
        // SearchSuggestions fills the suggestion list view and manages suggestionLayout for the
        // search bar.
        searchSuggestions = new SearchSuggestions(context, suggestListView, suggestionLayout);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawerLayout);
        drawer_layout.setScrimColor(Color.parseColor("#60ffffff"));
        // The right drawer is locked closed, so it cannot be swiped open; onFilterClick and
        // onAlertClick still open it with openDrawer.
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
        taskFilterLay = (LinearLayout) findViewById(R.id.taskFilter);
        ticketFilterLay = (LinearLayout) findViewById(R.id.ticketFilter);
        pageFilerTaskLay = (LinearLayout) findViewById(R.id.pageFilter);
        pageapplyTextTicket = (TextView) findViewById(R.id.pageapplyTextTicket);
        pageclearTextTicket = (TextView) findViewById(R.id.pageclearTextTicket);
        menuIcon = (ImageView) findViewById(R.id.menuBtn);
        searchIcon = (ImageView) findViewById(R.id.searchBtn);
        alertIcon = (ImageView) findViewById(R.id.alertBtn);
        alert_rl = (FrameLayout) findViewById(R.id.alert_rl);
        task_rl = (RelativeLayout) findViewById(R.id.task_rl);
        reminderIcon = (ImageView) findViewById(R.id.taskBtn);
        filterIcon = (ImageView) findViewById(R.id.filterIcon);
        notificationCount = (TextView) findViewById(R.id.notificationCount);
        reminderCount = (TextView) findViewById(R.id.reminderCount);

        topBarTitle = (TextView) findViewById(R.id.topBarTitle);
        searchBackBtn = (ImageView) findViewById(R.id.searchBackBtn);
        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        option_home = (LinearLayout) findViewById(R.id.option_home);
        floatingActionMenu = (FloatingActionMenu) findViewById(R.id.floatingButtonLayout);
        updatedRB = (RadioButton) findViewById(R.id.updatedRB);
        createdRB = (RadioButton) findViewById(R.id.createdRB);
        sortRG = findViewById(R.id.sortRG);
        notUpdatedRangeRB = findViewById(R.id.notUpdatedRangeRB);
        updatedRangeRB = findViewById(R.id.updatedRangeRB);
        updatedNotUpdatedRG = findViewById(R.id.updatedNotUpdatedRG);

        // The sort choice is written to the "sortby" preference at once, not on Apply;
        // onFilterClick reads it back to set the two radio buttons when the panel opens.
        sortRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.updatedRB) {
                    myPreferences.saveString("sortby", "updated");
                } else {
                    myPreferences.saveString("sortby", "created");
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        // A role count of 0 in the local database ends the session.
        if (database.RoleAdded() == 0) {
            constant.SessionExpireFunction();
        }

        // Birthdays are requested only when the user may view the wall and the saved "TimeToday"
        // differs from today's date.
        if (database.checkViewPermission("wall", "", "view", false)) {
            TodayDay = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
            if (!myPreferences.getStringValue("TimeToday").equals(TodayDay)) {
                birthday.getBirthdayWallApi(HomeScreen.this);
            }
        }

        project = (TextView) findViewById(R.id.projects);
        ticket = (TextView) findViewById(R.id.tickets);
        activityStream = (TextView) findViewById(R.id.activity_stream);

        // The three tabs differ only in top bar visibility: Tickets hides it while Projects and
        // Activity show it; setbottomButton does the rest.
        project.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                topBar.setVisibility(View.VISIBLE);
                setbottomButton("project");
            }
        });

        ticket.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                topBar.setVisibility(View.GONE);
                setbottomButton("ticket");
            }
        });

        activityStream.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                topBar.setVisibility(View.VISIBLE);
                setbottomButton("activity_stream");
            }
        });

        // The from-date picker also receives the to-date view; the to-date picker below gets the
        // chosen from date in milliseconds as its minimum.
        fromdate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                constant.showDateDialogUPdateNotUpdated(fromdate, 0, todate);
            }
        });
        todate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // With no from date set, 0 is passed as the minimum.
                long min = 0;

                if (fromdate.getText().toString().trim().length() > 0) {
                    min = (constant.changeTimeToMilliseconds(fromdate.getText().toString(), "dd/MM/yyyy"));
                }
                constant.showDateDialogUPdateNotUpdated(todate, min, null);
            }
        });

        // The new thread only posts back to the main thread, so everything below runs on the main
        // thread once the current lifecycle work has finished. api must be set first, because
        // callGetAllUserList and callProjectList inside InitRightFilterTicket use it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The Retrofit service comes from the application object, shared with
                        // other screens.
                        api = getEnv().getRetrofit();
                        createDrawerList();
                        addFloatingButtons();
                        callGetAllUserList();
                        getCategoryApi.getAllCategory();
                        InitRightTaskFilter();
                        InitRightTaskFilterSetValue();
                        InitRightFilterTicket();
                        openAlertFragment();
                        clickListeners();
                    }
                });
            }
        }).start();
    }

    /**
     * Turns the birthday response into at most two groups and shows the dialog only when at least
     * one group has people. Each person becomes a UserDetail holding the display name, company
     * name, id, "-1" and a wish type, "b_wish" for birthdays and "a_wish" for anniversaries.
     */
    public void getBirthdayData(String msg, List<BirthdayAnniPojo.Birthday> birthday, List<BirthdayAnniPojo.Anniversary> anniversary, Boolean hasEvent) {
        myPreferences.saveBoolValue("hasEvent", hasEvent);
        birthadyList.clear();
        // With both lists empty nothing is added and no dialog appears, but hasEvent is still
        // saved above.
        if (birthday.size() > 0 || anniversary.size() > 0) {
            List<BirthdayAnniversryPojo.UserDetail> bList = new ArrayList<>();
            for (int i = 0; i < birthday.size(); i++) {
                String userName = birthday.get(i).getFirstName() + " " + birthday.get(i).getLastName();
                bList.add(new BirthdayAnniversryPojo.UserDetail(userName,
                        birthday.get(i).getCompany().getCompanyName(), birthday.get(i).getId() + "", "-1", "b_wish"));
            }
            if (birthday.size() > 0) {
                birthadyList.add(new BirthdayAnniversryPojo("Birthday Today (" + birthday.size() + ")", "birthday", R.drawable.birthday_cake, (ArrayList<BirthdayAnniversryPojo.UserDetail>) bList));
            }
            List<BirthdayAnniversryPojo.UserDetail> aList = new ArrayList<>();
            for (int i = 0; i < anniversary.size(); i++) {
                // The years label takes the singular below 2: a difference of 1 gives "1 yr", 0
                // gives "0 yr" and 3 gives "3 yrs".
                String year = ((anniversary.get(i).getAnniversary_year_diff()) < 2) ? (anniversary.get(i).getAnniversary_year_diff()) + " yr" : (anniversary.get(i).getAnniversary_year_diff()) + " yrs";
                String userName = anniversary.get(i).getFirstName() + " " + anniversary.get(i).getLastName();
                aList.add(new BirthdayAnniversryPojo.UserDetail(userName + " (" + year + ")",
                        anniversary.get(i).getCompany().getCompanyName(), anniversary.get(i).getId() + "", "-1", "a_wish"));
            }
            if (anniversary.size() > 0) {
                birthadyList.add(new BirthdayAnniversryPojo("Work Anniversaries Today (" + aList.size() + ")", "anniversary", R.drawable.anniversary, (ArrayList<BirthdayAnniversryPojo.UserDetail>) aList));
            }
            // The dialog date comes from msg, which the birthday request passes back.
            if ((birthadyList.size() > 0)) {
                showBirthdayAnniversary(birthadyList, msg);
            }
        }
    }

    /**
     * Wires the search bar: back button, live suggestions, keyboard search action and the apply
     * and clear buttons of the page filter panel.
     */
    private void clickListeners() {

        searchBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // getCurrentFocus returns null when nothing has focus; the NullPointerException is
                // caught so the back button still closes search.
                try {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (NullPointerException npe) {
                    System.out.println("On Back Null Pointer Exception " + npe.getMessage());
                }


                searchLayout.setVisibility(View.GONE);
                option_home.setVisibility(View.VISIBLE);
                searchRecyclerView.setVisibility(View.GONE);
                suggestionLayout.setVisibility(View.GONE);
                // Clearing the text fires the text watcher, which resets getSearchText to ""
                // before the task filter runs below.
                searchEditText.setText("");

                // On the task screen the filter is applied again so the list drops the old search
                // term, because filterTask sends getSearchText as its last value.
                if (searchIcon.getTag().toString().equalsIgnoreCase("task")) {
                    filterTask(true);
                }


            }
        });


        searchEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // Every keystroke stores the text and looks up local suggestions for the
                        // section named by the search icon's tag.
                        getSearchText = s.toString();
                        String type = searchIcon.getTag().toString();
                        System.out.println("Tag is : " + type);

                        Log.e("getSearchText---->", getSearchText);
                        // Suggestions come from the local database, filtered by the typed text and
                        // the section type.
                        List suggestionList = database.getSearchList(getSearchText, type);
                        Log.e("suggestionList---->", "" + suggestionList.size());

                        // A hidden suggestion list is expanded only when it was GONE, so typing
                        // more letters does not restart the expand.
                        if (suggestionList.size() > 0) {
                            if (suggestListView.getVisibility() == View.GONE) {
                                constant.expand(suggestListView);
                            }
                            suggestionLayout.setVisibility(View.VISIBLE);

                            searchSuggestions.setListAdapter(suggestionList);

                        } else {

                            // With no suggestions on the project or activity sections the project
                            // bar is shown again.
                            if (type.equals("project") || type.equals("activity")) {
                                bottom_project.setVisibility(View.VISIBLE);
                            }
                            suggestionLayout.setVisibility(View.GONE);
                        }


                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });


        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                System.out.println("The Action id is " + actionId);


                // The keyboard's search action and a hardware Enter run the same routing: blank
                // text shows a snackbar; the "ticket" tag fetches tickets, "page_filter" reloads
                // the top PageFragment's list from page 1, and any other tag runs the master
                // search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    suggestionLayout.setVisibility(View.GONE);
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

                    // A trimmed empty term never reaches the server.
                    if (getSearchText.trim().equalsIgnoreCase("")) {
                        constant.ShowSnackBar(drawer_layout, "Enter any keyword to Search");
                    } else {
                        // The icon's tag is read at search time, so it follows whatever fragment
                        // last called showSearchIcon.
                        String selectedFragment = searchIcon.getTag().toString();

                        if (selectedFragment.equalsIgnoreCase("ticket")) {
                            getSearchResults.fetchTicketList(getSearchText);
                        } else if (selectedFragment.equalsIgnoreCase("page_filter")) {

                            PageWallApi page = new PageWallApi(context);


                            // The page search runs only when a PageFragment is the top fragment;
                            // otherwise the action is consumed with no request.
                            if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1) instanceof PageFragment) {
                                PageFragment pframent = (PageFragment) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
                                page.getpagesList(pframent, "", "", getSearchText, 1, true, getSearchText);
                            }

                        } else {

                            Log.e("hit api--->", "------");
                            getSearchResults.callMasterSearchService(getSearchText);
                        }

                    }
                    // Returning true marks the action handled, so the keyboard's default action
                    // does not also run.
                    return true;
                } else {
                    // Hardware enter key press; the key event may be absent for other IME actions
                    if (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

                        suggestionLayout.setVisibility(View.GONE);
                        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);

                        if (getSearchText.trim().equalsIgnoreCase("")) {
                            constant.ShowSnackBar(drawer_layout, "Enter any keyword to Search");
                        } else {

                            String selectedFragment = searchIcon.getTag().toString();
                            if (selectedFragment.equalsIgnoreCase("ticket")) {
                                getSearchResults.fetchTicketList(getSearchText);
                            } else if (selectedFragment.equalsIgnoreCase("page_filter")) {

                                PageWallApi page = new PageWallApi(context);
                                if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1) instanceof PageFragment) {
                                    PageFragment pframent = (PageFragment) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
                                    page.getpagesList(pframent, "", "", getSearchText, 1, true, getSearchText);
                                }
                            } else {
                                Log.e("hit api--->", "------" + getSearchText);
                                getSearchResults.callMasterSearchService(getSearchText);
                            }

                        }
                        return true;
                    }
                    // Other actions, or key events other than an Enter press, are left to the
                    // default handling.
                    return false;
                }

            }
        });



        // Applies the page wall filter to the top PageFragment and closes the right drawer.
        pageapplyTextTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawer(GravityCompat.END);
                if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1) instanceof PageFragment) {
                    PageFragment pframent = (PageFragment) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);

                    // Ids of 0 are sent as empty strings; for example catePageId 7 with
                    // SubcatePageid 0 sends "7" and "".
                    String mcategory_id = catePageId > 0 ? catePageId + "" : "";

                    String msubcategory_id = SubcatePageid > 0 ? SubcatePageid + "" : "";
                    pageapi.getpagesList(pframent, mcategory_id, msubcategory_id, getSearchText, 1, true, "");
                }


            }
        });

        // Clears the page filter and reloads page 1 of the top PageFragment, keeping the search
        // text.
        pageclearTextTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                drawer_layout.closeDrawer(GravityCompat.END);
                PageWallApi page = new PageWallApi(context);
                // Zeroing both ids also makes the next wall_page_filter tap in onAlertClick fetch
                // the categories again.
                catePageId = 0;
                SubcatePageid = 0;

                if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1) instanceof PageFragment) {

                    PageFragment pframent = (PageFragment) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
                    page.getpagesList(pframent, "", "", getSearchText, 1, true, "");
                }
            }
        });


    }


    /**
     * Receives search results. Type 1 is a task list and type 2 a ticket list, both passed in
     * object; any other type is a master search, where object is checked for emptiness and the
     * grouped array feeds the adapter. A non-empty result shows the list and hides the project
     * bar; an empty one shows "No Result Found" and brings the bar back.
     */
    public void getSearchResponse(int type, Object object, ArrayList<SearchMasterPojo> array) {

        Log.e("type Home value---->", type + "----" + array);

        // Open suggestions would cover the results, so they are closed first.
        if (suggestionLayout.getVisibility() == View.VISIBLE) {
            suggestionLayout.setVisibility(View.GONE);
        }

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        searchRecyclerView.setLayoutManager(manager);


        // The adapter is set even when the list is empty, which replaces any older results.
        if (type == 1) {

            ArrayList taskList = (ArrayList) object;

            if (taskList.size() > 0) {
                searchRecyclerView.setVisibility(View.VISIBLE);
                bottom_project.setVisibility(View.GONE);
            } else {
                constant.ShowSnackBar(drawer_layout, "No Result Found");
                searchRecyclerView.setVisibility(View.GONE);
                bottom_project.setVisibility(View.VISIBLE);
            }

            searchRecyclerView.setAdapter(new TaskAdapter(context, taskList, false, true));

        } else if (type == 2) {

            ArrayList ticketList = (ArrayList) object;

            if (ticketList.size() > 0) {
                searchRecyclerView.setVisibility(View.VISIBLE);
                bottom_project.setVisibility(View.GONE);
            } else {
                constant.ShowSnackBar(drawer_layout, "No Result Found");
                searchRecyclerView.setVisibility(View.GONE);
                bottom_project.setVisibility(View.VISIBLE);
            }

            searchRecyclerView.setAdapter(new TicketAdapter(context, ticketList, true));


        } else {

            // The list created here is replaced on the next line; only object's size decides
            // visibility for the master search.
            ArrayList mSearchList = new ArrayList<>();

            System.out.println("The Master Search " + mSearchList.size());
            mSearchList = (ArrayList) object;


            // Only the master search path shows the search bar itself; the task and ticket paths
            // leave it as it is.
            searchLayout.setVisibility(View.VISIBLE);

            if (mSearchList.size() > 0) {
                searchRecyclerView.setVisibility(View.VISIBLE);
                bottom_project.setVisibility(View.GONE);
            } else {
                bottom_project.setVisibility(View.VISIBLE);
                constant.ShowSnackBar(drawer_layout, "No Result Found");
                searchRecyclerView.setVisibility(View.GONE);
            }


            // The grouped array, not object, becomes the rows.
            setSearchGenericadapter(array);

        }

    }


    /**
     * Builds the two-level result list: each SearchMasterPojo becomes a header row holding its own
     * vertical RecyclerView of items, and tapping a header shows or hides that inner list.
     */
    public void setSearchGenericadapter(ArrayList<SearchMasterPojo> array) {

        GenericAdapter globalSearchAdapter = new GenericAdapter<SearchMasterPojo>(HomeScreen.this, array) {
            @Override
            public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked itemClicked) {
                View view = LayoutInflater.from(context).inflate(R.layout.gloabal_search_by, parent, false);
                return new zenlevel.application.Genericrecycle.ViewHolder(context, view, itemClicked);
            }

            @Override
            public void onBindData(RecyclerView.ViewHolder viewHolder, SearchMasterPojo item) {

                zenlevel.application.Genericrecycle.ViewHolder holder = (zenlevel.application.Genericrecycle.ViewHolder) viewHolder;
                // The header is capitalised as one word, e.g. "TASKS" shows as "Tasks"; titles
                // must be non-empty, since substring(0, 1) needs a first character.
                String title = item.getTitle().substring(0, 1).toUpperCase() + item.getTitle().substring(1).toLowerCase();
                holder.tvHeader.setText(title);

                // The child adapter takes the group's item list as plain Objects, so onBindData
                // below checks each item's class to find its fields.
                GenericAdapter globalChildAdapter = new GenericAdapter<Object>(context, item.getArrayList()) {
                    @Override
                    public RecyclerView.ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked itemClicked) {
                        View view = LayoutInflater.from(context).inflate(R.layout.global_child_layout, parent, false);
                        return new zenlevel.application.Genericrecycle.ViewHolder(context, view, itemClicked);
                    }

                    @Override
                    public void onBindData(RecyclerView.ViewHolder viewHolder, Object item) {

                        zenlevel.application.Genericrecycle.ViewHolder holder = (zenlevel.application.Genericrecycle.ViewHolder) viewHolder;

                        String name = "";

                        // Row tags are stored as "type:id:title:extra" and parsed on click
                        if (item instanceof SearchUser) {


                            SearchUser user = (SearchUser) item;
                            String fname = user.getFirstName() + " " + user.getLastName();

                            // User rows carry the email as the extra field.
                            holder.parentViewRL.setTag(user.getListType() + ":" + user.getId() + ":" + fname + ":" + user.getEmail());
                            name = user.getFirstName() + " " + user.getLastName();

                        } else if (item instanceof SearchTask) {

                            SearchTask user = (SearchTask) item;
                            holder.parentViewRL.setTag(user.getListType() + ":" + user.getId() + ":" + user.getTaskTitle() + ":" + user.getTaskPriority());
                            name = constant.MakeFirstLetterCapital(user.getTaskTitle());

                        } else if (item instanceof SearchTicket) {
                            SearchTicket searchTicket = (SearchTicket) item;
                            holder.parentViewRL.setTag(searchTicket.getListType() + ":" + searchTicket.getId() + ":" + searchTicket.getTitle() + ":" + searchTicket.getType());
                            name = constant.MakeFirstLetterCapital(searchTicket.getTitle());


                        } else if (item instanceof SearchProjects) {

                            SearchProjects searchProjects = (SearchProjects) item;

                            // The literal types "projects", "folders" and "files" are written into
                            // the tag, so the click handler's branches match on these words
                            // regardless of what the item's own list type says.
                            holder.parentViewRL.setTag("projects" + ":" + searchProjects.getId() + ":" + searchProjects.getTitle() + ":" + searchProjects.getTemp_code());
                            name = constant.MakeFirstLetterCapital(searchProjects.getTitle());

                        } else if (item instanceof DocumentData) {
                            DocumentData data = (DocumentData) item;
                            name = constant.MakeFirstLetterCapital(data.getTitle());
                            holder.parentViewRL.setTag("folders" + ":" + data.getId() + ":" + data.getTitle() + ":" + data.getType());

                        } else if (item instanceof NoteData) {
                            NoteData data = (NoteData) item;
                            name = data.getTitle();
                            // Note rows use their type both as the type field and as the extra.
                            holder.parentViewRL.setTag(data.getType() + ":" + data.getId() + ":" + data.getTitle() + ":" + data.getType());

                        } else if (item instanceof MasterSearchData.Files) {
                            MasterSearchData.Files data = (MasterSearchData.Files) item;
                            name = data.getAttachment_title();
                            // File rows are tagged with their folder id instead of a file id.
                            holder.parentViewRL.setTag("files:" + data.getFolder_id() + ":" + data.getAttachment_title() + ":" + data.getType());

                        }



                        // Items of any other class keep the empty name and no tag.
                        holder.nameText.setText(name);

                        // Row taps are handled here rather than in onItemClicked, which does
                        // nothing for this adapter.
                        holder.parentViewRL.setOnClickListener(new OnSingleClickListener() {
                            @Override
                            public void onSingleClick(View view) {


                                // Fields are read from the "type:id:title:extra" tag; the title may
                                // contain ':', since the extra is read after the last ':'.
                                String[] parts = view.getTag().toString().split(":", 3);
                                // Example: a tag "task:42:Fix a:b:3" splits into "task", "42" and
                                // "Fix a:b:3"; the last ':' then gives the name "Fix a:b" and the
                                // extra "3". The id must not contain ':'.
                                String type = parts[0];
                                String id = parts[1];
                                // A tag built above always has a third ':' before the extra, so
                                // lastIndexOf finds one inside parts[2].
                                String name = parts[2].substring(0, parts[2].lastIndexOf(':'));
                                String submit = parts[2].substring(parts[2].lastIndexOf(':') + 1);

                                Log.e("type---->", type + "---id----->" + id);

                                // Saved to the local search history in the order name, id, type,
                                // extra.
                                String data[] = {name, id, type, submit};

                                // Users, tasks, notes, meetings, projects and tickets open their
                                // own screens; folders stay in this activity; any other type opens
                                // TicketViewScreen.
                                if (type.equalsIgnoreCase("user")) {
                                    context.startActivity(new Intent(context, ProfileScreen.class)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .putExtra(constant.User_id, id));
                                } else if (type.equalsIgnoreCase("task")) {
                                    context.startActivity(new Intent(context, TaskViewScreen.class)
                                            .putExtra(constant.TaskId, id));
                                } else if (type.equalsIgnoreCase("note")) {
                                    context.startActivity(new Intent(context, ViewNoteDetail.class)
                                            .putExtra(constant.NoteId, "" + id)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                } else if (type.equalsIgnoreCase("meeting") || type.equalsIgnoreCase("pmeeting")) {
                                    context.startActivity(new Intent(context, notesDetail.class)
                                            .putExtra("project_id", "" + id)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                } else if (type.equalsIgnoreCase("projects")) {
                                    context.startActivity(new Intent(context, projectDetail.class)
                                            .putExtra(constant.ProjectId, id));
                                } else if (type.equalsIgnoreCase("ticket")) {

                                    context.startActivity(new Intent(context, ticket_detail.class).putExtra("single", id));

                                } else if (type.equalsIgnoreCase("folders")) {
                                    ((HomeScreen) context).searchRecyclerView.setVisibility(View.GONE);
                                    ((HomeScreen) context).searchLayout.setVisibility(View.GONE);
                                    ((HomeScreen) context).option_home.setVisibility(View.VISIBLE);
                                    // A folder result closes search mode and loads
                                    // DocumentSingleDetail with the folder id and name and "from"
                                    // set to "subfolder", replacing the main fragment with a back
                                    // stack entry.
                                    Bundle args = new Bundle();
                                    args.putString(constant.documentid, id);
                                    args.putString(constant.document_name, name);
                                    args.putString("from", "subfolder");
                                    Fragment fragment = new DocumentSingleDetail();
                                    fragment.setArguments(args);
                                    ((HomeScreen) context).changeFragment(fragment, "doc", 2);
                                } else {
                                    // Any type not matched above, including "files", goes to
                                    // TicketViewScreen.
                                    context.startActivity(new Intent(context, TicketViewScreen.class)
                                            .putExtra(constant.TicketId, id));
                                }

                                // History is written after the screen is started, for every type.
                                database.saveSearchData(data);

                            }
                        });


                    }

                    // An item click callback with an empty body; the row listener above does the
                    // work.
                    @Override
                    public OnRecyclerItemClicked onGetRecyclerItemClickListener() {

                        return new OnRecyclerItemClicked() {
                            @Override
                            public void onItemClicked(View v, int position) {

                            }
                        };
                    }
                };


                // Each header row gets its own layout manager, since one manager cannot serve two
                // RecyclerViews.
                LinearLayoutManager childManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                holder.child_search.setLayoutManager(childManager);
                holder.child_search.setAdapter(globalChildAdapter);


                holder.header.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // A hidden child list opens with the arrow turned 90 degrees; an open one
                        // closes with the arrow back at 0.
                        if (holder.child_search.getVisibility() == View.GONE) {
                            holder.child_search.setVisibility(View.VISIBLE);
                            holder.drop_icn.setRotation(90);
                        } else {
                            holder.child_search.setVisibility(View.GONE);
                            holder.drop_icn.setRotation(0);
                        }
                    }
                });


            }

            // Header rows need no item callback because the header listener handles the toggle.
            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {

                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View v, int position) {

                    }
                };
            }
        };

        searchRecyclerView.setAdapter(globalSearchAdapter);


    }

    /**
     * Shows the drawer's "more" pop-up under the tapped view; every choice dismisses the pop-up
     * and, except logout, also closes the left drawer.
     */
    private void moreOptionMenu(View view) {
        final PopupWindow popup = new PopupWindow(context);
        View  layout = layoutInflater.inflate(R.layout.inflate_drawer_more_options, null);
        popup.setContentView(layout);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Outside touchable plus focusable lets a tap outside or Back dismiss the pop-up.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // A background drawable is set so the window can be dismissed by outside touches; the 1 x
        // 1 blank bitmap gives one that draws nothing visible.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
        popup.showAsDropDown(view);

        TextView about = layout.findViewById(R.id.about);
        TextView feedback = layout.findViewById(R.id.feedback);
        // The feedback entry is hidden, so its listener below cannot be reached through this
        // pop-up.
        feedback.setVisibility(View.GONE);
        TextView settings = layout.findViewById(R.id.setting);
        TextView logout = layout.findViewById(R.id.logout);
        TextView tutorial = layout.findViewById(R.id.tutorial);
        TextView newUpdates = layout.findViewById(R.id.newUpdates);
        logout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                popup.dismiss();
                // Logout goes through Constant.
                constant.logoutFunction();
            }
        });

        about.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                HomeScreen.drawer_layout.closeDrawer(Gravity.START, true);
                // About and Settings replace the main fragment with a back stack entry.
                changeFragment(new AboutFragment(), "about", 2);
            }
        });

        feedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                HomeScreen.drawer_layout.closeDrawer(Gravity.START, true);
                // The new screen starts 400 ms after the drawer begins closing, so the close
                // animation runs before the new screen covers it.
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(context, SuggestionsScreen.class));
                    }
                }, 400);

            }
        });

        newUpdates.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                HomeScreen.drawer_layout.closeDrawer(Gravity.START, true);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(context, NewUpdatesScreen.class));
                    }
                }, 400);

            }
        });

        settings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                HomeScreen.drawer_layout.closeDrawer(Gravity.START, true);
                changeFragment(new SettingFragment(), "setting", 2);
            }
        });

        tutorial.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                HomeScreen.drawer_layout.closeDrawer(Gravity.START, true);
                Intent tutorial = new Intent(context, WebViewClass.class);
                // The tutorial opens in WebViewClass with a file name and the tutorial URL from
                // Constant.
                tutorial.putExtra(constant.fileLinkName, "Tutorial.docx");
                tutorial.putExtra(constant.fileUrlLink, Constant.tutorialUrl);
                context.startActivity(tutorial);
            }
        });
    }

    /**
     * Runs once from the posted setup; cancels this app's notifications and opens the screen the
     * launching intent asks for.
     */
    private void openAlertFragment() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification of the app is cleared on this launch, whichever extra the intent
        // carries.
        mNotificationManager.cancelAll();
        if (getIntent().hasExtra("open_alert")) {
            changeFragment(new WallNotification(), "wall", 1);
        } else if (getIntent().hasExtra("open_wall_noti")) {
            changeFragment(new WallNotification(), "wall", 1);
        } else if (getIntent().hasExtra("open_buzz")) {
            changeFragment(new BuzzFragment(), "buzz", 1);
        }
    }

    /**
     * Fills the left drawer's profile header (name, role and picture from preferences) and wires
     * the profile, favourites, more and sticky note buttons.
     */
    private void InitRightTaskFilter(){
        userImg = (ImageView) findViewById(R.id.userImg);
        moreIcon = (ImageView) findViewById(R.id.moreIcon);
        startIcon = (ImageView) findViewById(R.id.starIcon);
        stickyIcon = (ImageView) findViewById(R.id.stickyIcon);
        userName = (TextView) findViewById(R.id.userName);
        userRole = (TextView) findViewById(R.id.userRole);
        // Names and roles are shown with their first letter capitalised.
        String name = myPreferences.getStringValue(myPreferences.UserName);
        userName.setText(constant.MakeFirstLetterCapital(name));
        String role = myPreferences.getStringValue(myPreferences.roleName);
        userRole.setText(constant.MakeFirstLetterCapital(role));
        String image = myPreferences.getStringValue(myPreferences.UserPic);
        // Unlike onResume, this load uses the stored preference value as the full address, and
        // falls back to profile_pic on error.
        if (userImg != null) {
            Glide.with(context).load(image).fitCenter().error(R.drawable.profile_pic).into(userImg);
        }

        findViewById(R.id.userLay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawer(Gravity.START, true);
                startActivity(new Intent(context, ProfileScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

        // Favourites and sticky notes replace the main fragment with a back stack entry after
        // closing the drawer.
        startIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawer(Gravity.START, true);
                changeFragment(new FavFragmentList(), "favorites", 2);
            }
        });

        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreOptionMenu(view);
            }
        });



        // sticky note click
        stickyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawer(Gravity.START, true);
                changeFragment(new StickyFragment(), "sticky", 2);
            }
        });
    }

    /**
     * Looks up the task filter views and then attaches their listeners; the views must be found
     * before rightDrawerClickListeners and onTimeClick use them.
     */
    private void InitRightTaskFilterSetValue(){
        clearText = (TextView) findViewById(R.id.clearText);
        applyText = (TextView) findViewById(R.id.applyText);
        //set status value
        openText = (TextView) findViewById(R.id.open);
        recheckText = (TextView) findViewById(R.id.recheck);
        reopenText = (TextView) findViewById(R.id.reopen);
        ongoingText = (TextView) findViewById(R.id.ongoing);
        doneText = (TextView) findViewById(R.id.done);
        closedText = (TextView) findViewById(R.id.closed);
        //set priority value
        lowText = (TextView) findViewById(R.id.low);
        normalText = (TextView) findViewById(R.id.normal);
        highText = (TextView) findViewById(R.id.high);
        criticalText = (TextView) findViewById(R.id.critical);
        extrCritical = (TextView) findViewById(R.id.extrCritical);
        //set radio button layout
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        creatorMainLayout = (LinearLayout) findViewById(R.id.creatorMainLayout);
        allRadio = (RadioButton) findViewById(R.id.all);
        directRadio = (RadioButton) findViewById(R.id.direct);
        followerRadio = (RadioButton) findViewById(R.id.follower);
        timeValue = (TextView) findViewById(R.id.timeValue);
        selectStatus = (TextView) findViewById(R.id.selectStatus);
        statusValuesLayout = (LinearLayout) findViewById(R.id.statusValuesLayout);
        timeValuesLayout = (LinearLayout) findViewById(R.id.timeValuesLayout);
        // Both arrays come from resources and must stay index-aligned, since codes in timeList
        // index both.
        timeIdArray = getResources().getStringArray(R.array.filter_time_value_array);
        timeValueArray = getResources().getStringArray(R.array.filter_time_array);
        catSpinner = (Spinner) findViewById(R.id.catSpinner);
        // Categories may not be loaded yet; setCategoryValues sets the adapter when they arrive.
        if (getEnv().categoryArray != null) {
            SpinnerCustomAdapter catAdapter = new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, getEnv().categoryArray, 0);
            catSpinner.setAdapter(catAdapter);
        }
        creatorLay = (PredicateLayout) findViewById(R.id.creatorLay);
        responsibleLay = (PredicateLayout) findViewById(R.id.responsibleLay);
        weekLay = (PredicateLayout) findViewById(R.id.weekLay);
        yearLay = (PredicateLayout) findViewById(R.id.yearLay);
        noCreator = (TextView) findViewById(R.id.noCreator);
        noResponsible = (TextView) findViewById(R.id.noResponsible);
        noweek = (TextView) findViewById(R.id.noweek);
        noyear = (TextView) findViewById(R.id.noyear);

        one = (TextView) findViewById(R.id.one);
        two = (TextView) findViewById(R.id.two);
        three = (TextView) findViewById(R.id.three);
        four = (TextView) findViewById(R.id.four);
        five = (TextView) findViewById(R.id.five);
        six = (TextView) findViewById(R.id.six);

        // Listeners are attached only after every view above is assigned.
        rightDrawerClickListeners();
        onTimeClick();
    }

    /**
     * Adds an Add Ticket entry to the floating menu only when the company id is 2 and the user's
     * role is in constant.getTicketsRoles; in every other case it returns before creating the
     * button.
     */
    private void addFloatingButtons() {
        FloatingActionButton addTicket = null;
        String[] tickets;
        String role = myPreferences.getStringValue(myPreferences.roleName);
        int companyId = myPreferences.getIntValue(myPreferences.CompanyId);
        // Both checks return early, so no button object exists unless both pass.
        if (companyId != 2) {
            return;
        }
        tickets = constant.getTicketsRoles();

        if (!Arrays.asList(tickets).contains(role)) {
            return;
        }

        addTicket = new FloatingActionButton(context);
        addTicket.setButtonSize(FloatingActionButton.SIZE_NORMAL);
        addTicket.setLabelText("Add Ticket");
        addTicket.setImageResource(R.drawable.add_ticket);
        floatingActionMenu.addMenuButton(addTicket);
        addTicket.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                floatingActionMenu.close(true);
                // The add ticket screen is opened with projectid "fav".
                startActivity(new Intent(context, AddTicketScreen.class).putExtra("projectid","fav"));
            }
        });
    }

    /**
     * A null textView resets all six status labels to black, clears statusList and empties the
     * label; otherwise id is toggled in statusList with the label colour following it, and the
     * label text is rebuilt. Tapping OPEN twice adds then removes "OPEN".
     */
    private void selectStatusValue(TextView textView, String id) {
        if (textView == null) {
            openText.setTextColor(Color.BLACK);
            ongoingText.setTextColor(Color.BLACK);
            doneText.setTextColor(Color.BLACK);
            closedText.setTextColor(Color.BLACK);
            recheckText.setTextColor(Color.BLACK);
            reopenText.setTextColor(Color.BLACK);
            statusList.clear();
            makeStatusValue();
            return;
        }
        if (statusList.contains(id)) {
            statusList.remove(id);
            textView.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            statusList.add(id);
            textView.setTextColor(ContextCompat.getColor(context, R.color.right_drawer_select_color));
        }
        makeStatusValue();
        System.out.println("The get status value is -->>  " + statusList.size());
    }


    /**
     * Resets the three tabs to black on white, then highlights the chosen one and replaces the
     * main fragment with a back stack entry. Any other value leaves all three tabs plain and the
     * fragment unchanged.
     */
    public void setbottomButton(String value){
        activityStream.setTextColor(Color.BLACK);
        activityStream.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        project.setTextColor(Color.BLACK);
        project.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        ticket.setTextColor(Color.BLACK);
        ticket.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // The project tab leaves the floating menu as it is; the other two hide it through
        // showFloatingButton.
        if (value.equals("project")) {
            searchLayout.setVisibility(View.GONE);
            project.setTextColor(Color.WHITE);
            project.setBackgroundColor(ContextCompat.getColor(context,R.color.colorAccent));
            changeFragment(new projectGrid(), "projects", 2);
        }
        else if (value.equals("ticket")) {
            searchLayout.setVisibility(View.GONE);
            ticket.setTextColor(Color.WHITE);
            ticket.setBackgroundColor(ContextCompat.getColor(context,R.color.colorAccent));
            // Ticket and activity tabs pass GONE, so the floating menu is emptied and hidden.
            showFloatingButton(View.GONE,"project");
            changeFragment(new ticketFragment(), "tickets", 2);
        }
        else if (value.equals("activity_stream")) {
            searchLayout.setVisibility(View.GONE);
            activityStream.setTextColor(Color.WHITE);
            showFloatingButton(View.GONE,"activity");
            activityStream.setBackgroundColor(ContextCompat.getColor(context,R.color.colorAccent));
            changeFragment(new ActivityFragent(), "activityStream", 2);
        }
    }


    /**
     * A null textView only resets the five priority colours; priorityList is not touched here, so
     * callers empty it themselves, as filterTask and clearTaskFilters do first. A non-null view
     * toggles id in the list and its colour.
     */
    private void selectPriorityValue(TextView textView, String id) {
        if (textView == null) {
            lowText.setTextColor(Color.BLACK);
            normalText.setTextColor(Color.BLACK);
            highText.setTextColor(Color.BLACK);
            criticalText.setTextColor(Color.BLACK);
            extrCritical.setTextColor(Color.BLACK);
            return;
        }
        if (priorityList.contains(id)) {
            priorityList.remove(id);
            textView.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            priorityList.add(id);
            textView.setTextColor(ContextCompat.getColor(context, R.color.right_drawer_select_color));
        }
    }

    /**
     * 0 shows the creator layout and hides the radio group; any other value does the opposite.
     */
    public void ShowHideFeature(int Value) {
        if (Value == 0) {
            radioGroup.setVisibility(View.GONE);
            creatorMainLayout.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.VISIBLE);
            creatorMainLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Each of the six time labels toggles its own code, "1" to "6", then rebuilds the time label.
     */
    public void onTimeClick() {
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTimeValue("1", one);
                makeTimeValue();
            }
        });

        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTimeValue("2", two);
                makeTimeValue();
            }
        });

        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTimeValue("3", three);
                makeTimeValue();
            }
        });

        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTimeValue("4", four);
                makeTimeValue();
            }
        });

        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTimeValue("5", five);
                makeTimeValue();
            }
        });

        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTimeValue("6", six);
                makeTimeValue();
            }
        });
    }

    /**
     * Adds id when absent and removes it when present, colouring the label to match.
     */
    void addTimeValue(String id, TextView textview) {

        if (timeList.contains(id)) {
            timeList.remove(id);
            textview.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            textview.setTextColor(ContextCompat.getColor(context, R.color.right_drawer_select_color));
            timeList.add(id);
        }
    }

    /**
     * Joins the time labels for the codes in timeList. With codes "1" and "4" whose labels are X
     * and Y, the builder holds "X , Y , " and dropping the last two characters shows "X , Y ".
     */
    void makeTimeValue() {
        StringBuilder timeString = new StringBuilder();
        for (int i = 0; i < timeList.size(); i++) {
            timeString.append(timeValueArray[Integer.parseInt(timeList.get(i))]).append(" , ");
        }
        // A length above 3 means at least one label was appended; an empty list shows "".
        if (timeString.length() > 3) {
            timeValue.setText(timeString.substring(0, timeString.length() - 2));
        } else {
            timeValue.setText("");
        }
    }

    /**
     * Tints every non-null compound drawable of the view with task_text_color using SRC_IN, so
     * only the drawable's shape keeps its alpha.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.task_text_color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Same joining as makeTimeValue but with the status names themselves; "OPEN" and "DONE" show
     * as "OPEN , DONE ".
     */
    void makeStatusValue() {
        StringBuilder timeString = new StringBuilder();
        for (int i = 0; i < statusList.size(); i++) {
            timeString.append(statusList.get(i)).append(" , ");
        }
        if (timeString.length() > 3) {
            selectStatus.setText(timeString.substring(0, timeString.length() - 2));
        } else {
            selectStatus.setText("");
        }
    }

    /**
     * Empties the time label, collapses the time list and walks the view tree below parent,
     * recolouring every tagged child; tagged children must be TextViews, since they are cast
     * before recolouring.
     */
    private void getViewAndChangeColor(ViewGroup parent) {
        timeValue.setText("");
        constant.collapse(timeValuesLayout);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                getViewAndChangeColor((ViewGroup) child);
            }
            // Only tagged views are treated as option labels; untagged ones keep their colour.
            if (child.getTag() != null) {
                ((TextView) child).setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
            }
        }
    }

    /**
     * Same walk for the status list, emptying the status label first.
     */
    private void getViewAndChangeColorStatus(ViewGroup parent) {
        selectStatus.setText("");
        constant.collapse(statusValuesLayout);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                getViewAndChangeColorStatus((ViewGroup) child);
            }
            if (child.getTag() != null) {
                ((TextView) child).setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
            }
        }
    }

    /**
     * Attaches the task filter panel's listeners: expand and collapse toggles, apply and clear,
     * category, creator, responsible, week and year pickers, and the status and priority labels.
     */
    private void rightDrawerClickListeners() {
        timeValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timeValuesLayout.getVisibility() == View.VISIBLE) {
                    constant.collapse(timeValuesLayout);
                } else {
                    constant.expand(timeValuesLayout);
                }
            }
        });

        selectStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusValuesLayout.getVisibility() == View.VISIBLE) {
                    constant.collapse(statusValuesLayout);
                } else {
                    constant.expand(statusValuesLayout);
                }
            }
        });


        // The unread box is found here, so filterTask needs this method to have run first.
        unread = (CheckBox) findViewById(R.id.unread);

        // Apply and Clear both go through filterTask, which closes the drawer.
        applyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterTask(true);
            }
        });

        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterTask(false);
            }
        });

        // The spinner was built from categoryArray, so the same position in categoryIdArray gives
        // the category id.
        catSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getCategory = getEnv().categoryIdArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Both the chip area and its placeholder open the same person dialog; 0 picks creators and
        // 1 responsible persons.
        creatorLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MakeAllFalse();
                showPersonsList(0);
            }
        });
        findViewById(R.id.noCreator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MakeAllFalse();
                showPersonsList(0);
            }
        });
        responsibleLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MakeAllFalse();
                showPersonsList(1);
            }
        });

        // Weeks use weekAdap with check 0 and years use yearAdap with check 1, both in the same
        // dialog layout.
        weekLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeekList(0,weekAdap);
            }
        });
        noweek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWeekList(0,weekAdap);
            }
        });
        noyear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWeekList(1,yearAdap);
            }
        });
        yearLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeekList(1,yearAdap);
            }
        });
        findViewById(R.id.noResponsible).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MakeAllFalse();
                showPersonsList(1);
            }
        });
        // Status labels pass the status names that are sent to the server unchanged.
        openText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatusValue(openText, "OPEN");
            }
        });

        recheckText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatusValue(recheckText, "RECHECK");
            }
        });

        reopenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatusValue(reopenText, "REOPEN");
            }
        });
        ongoingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatusValue(ongoingText, "ONGOING");
            }
        });
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatusValue(doneText, "DONE");
            }
        });
        closedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatusValue(closedText, "CLOSED");
            }
        });
        // Priority labels pass codes "1" (low) to "5" (extra critical).
        lowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPriorityValue(lowText, "1");
            }
        });
        normalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPriorityValue(normalText, "2");
            }
        });
        highText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPriorityValue(highText, "3");
            }
        });

        criticalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPriorityValue(criticalText, "4");
            }
        });
        extrCritical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPriorityValue(extrCritical, "5");
            }
        });
    }

    /**
     * Clears the checked flag on every user in allUserList; PersonAdapter takes each checkbox
     * state from the id sets.
     */
    private void MakeAllFalse() {
        for (int i = 0; i < allUserList.size(); i++) {
            allUserList.get(i).setChecked(false);
        }
    }
    /**
     * Unselects every week entry; the year method below does the same for years, and the clear
     * path calls both after removing the chips.
     */
    private void MakeAllFalseWeek() {
        for (int i = 0; i < weekList.size(); i++) {
            weekList.get(i).setSelect(false);
        }
    }private void MakeAllFalseYear() {
        // Year entries are unselected one by one.
        for (int i = 0; i < yearList.size(); i++) {
            yearList.get(i).setSelect(false);
        }
    }


    /**
     * true packs the drawer state and sends it to the TaskFragmentNew in R.id.fragment; false
     * resets every control to its default and sends the default array with the clear flag. Both
     * close the right drawer.
     */
    public void filterTask(Boolean isApply) {
        if (isApply) {
            // Selected weeks are joined with commas in list order; entries a and c selected out of
            // a, b, c give "a,c". Years are joined the same way below.
            String weekYear="";
            for (WeekPojo pojo:weekList) {
                if (pojo.isSelect()){
                    if (!weekYear.isEmpty()) {
                        weekYear = weekYear +"," +pojo.getWeekYear();
                    }else {
                        weekYear=pojo.getWeekYear();
                    }
                }
            }
            String yearList2="";
            for (WeekPojo pojo:yearList) {
                if (pojo.isSelect()){
                    if (!yearList2.isEmpty()) {
                        yearList2 = yearList2 +"," +pojo.getWeekYear();
                    }else {
                        yearList2=pojo.getWeekYear();
                    }
                }
            }

            // With no radio button checked getRadioValue keeps its previous value.
            int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();

            if (checkedRadioButtonId == R.id.all) {
                getRadioValue = "all";
            } else if (checkedRadioButtonId == R.id.direct) {
                getRadioValue = "direct";
            } else if (checkedRadioButtonId == R.id.follower) {
                getRadioValue = "follower";
            }
            // Each id set is turned into one string for the request.
            getCreators = constant.makeStringToSet(creatorSelectIds);
            getResponsible = constant.makeStringToSet(responsibleSelectIds);
            System.out.println("ALL VALUES : " + statusList.size() + " <> " + priorityList.size() + " <> " + timeList.size() + " <> " + getCategory + " <> " + getCreators + " <> " + getResponsible + " <> " + getRadioValue);
            // Slots: 0 statuses, 1 priorities, 2 time codes, 3 category id, 4 creators, 5
            // responsible, 6 radio value, 7 unread "true" or "false", 8 weeks, 9 years, 10 updated
            // range, 11 from date, 12 to date, 13 search text.
            String[] values = new String[14];
            StringBuilder timeArrayName = new StringBuilder();
            Log.e("time size------>", timeList.size() + "-------");
            // Codes map through timeIdArray and are joined with commas without a trailing one;
            // codes "2" and "6" give timeIdArray[2] + "," + timeIdArray[6].
            for (int i = 0; i < timeList.size(); i++) {
                if (i == timeList.size() - 1) {
                    timeArrayName.append(timeIdArray[Integer.parseInt(timeList.get(i))]);
                } else {
                    timeArrayName.append(timeIdArray[Integer.parseInt(timeList.get(i))]).append(",");
                }
            }
            values[0] = constant.makeListToString(statusList);
            values[1] = constant.makeListToString(priorityList);
            values[2] = timeArrayName.toString();
            values[3] = getCategory;

            // Creator and responsible strings come from the id sets joined just above.
            values[4] = getCreators;
            values[5] = getResponsible;
            values[6] = getRadioValue;
            // The unread box is sent as the words "true" or "false".
            values[7] = ""+unread.isChecked();
            values[8] = weekYear;
            values[9] = yearList2;
            // "1" for updated in range, "0" for not updated in range, "" when neither is checked.
            if (updatedNotUpdatedRG.getCheckedRadioButtonId() == R.id.updatedRangeRB) {
                values[10] = "1";

            } else if (updatedNotUpdatedRG.getCheckedRadioButtonId() == R.id.notUpdatedRangeRB) {
                values[10] = "0";

            } else {
                values[10] = "";
            }
            // Dates go from the dd/MM/yyyy shown in the fields to the request format through
            // changeDateAddTask.
            values[11] = constant.changeDateAddTask(fromdate.getText().toString());
            values[12] = constant.changeDateAddTask(todate.getText().toString());
            // The search term typed in the top bar travels with the filter.
            values[13] = getSearchText.trim();
            // A fragment tagged "wall_noti" on top is popped first; a null tag skips the check.
            try {
                Log.e("tag---->",""+getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1).getTag());
                if(getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1).getTag()!=null) {
                    if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1).getTag().equals("wall_noti")) {
                        getSupportFragmentManager().popBackStack();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The cast throws when another fragment is in R.id.fragment; the catch logs it and the
            // drawer then stays open, since closeDrawer is inside the try.
            try {
                TaskFragmentNew tfn = (TaskFragmentNew) getSupportFragmentManager().findFragmentById(R.id.fragment);
                tfn.getValuesFromFilterDrawer(values, false);
                drawer_layout.closeDrawer(Gravity.END, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The lists are emptied before the view walks, which also blank the status and time
            // labels.
            statusList.clear();
            priorityList.clear();
            timeList.clear();
            getViewAndChangeColorStatus(statusValuesLayout);
            getViewAndChangeColor(timeValuesLayout);
            getCreators = "";
            getCategory = "";
            getResponsible = "";
            getRadioValue = "all";
            // New sets replace the old ones, so PersonAdapter reads the empty sets on its next
            // binding.
            creatorSelectIds = new HashSet<String>();
            responsibleSelectIds = new HashSet<String>();
            // The defaults match what Apply sends with nothing chosen: "all" in slot 6 and "false"
            // in slot 7, all other slots empty.
            String[] values = {"", "", "", "", "", "", "all","false", "","", "", "","", "" };

            // Clearing needs a TaskFragmentNew in R.id.fragment, since this cast is not inside a
            // try.
            TaskFragmentNew tfn = (TaskFragmentNew) getSupportFragmentManager().findFragmentById(R.id.fragment);
            tfn.filteredLayout.setVisibility(View.GONE);
            tfn.getValuesFromFilterDrawer(values, true);
            // priorityList and statusList are already empty here, so these calls only recolour the
            // labels and rebuild the status text.
            selectPriorityValue(null, "");
            selectStatusValue(null, "");
            catSpinner.setSelection(0);

            updatedNotUpdatedRG.clearCheck();
            creatorLay.removeAllViews();
            responsibleLay.removeAllViews();
            weekLay.removeAllViews();
            yearLay.removeAllViews();
            // Chips are removed above and the entries are unselected here, so the week and year
            // dialogs open with nothing checked.
            MakeAllFalseYear();
            MakeAllFalseWeek();
            unread.setChecked(false);
            allRadio.setChecked(true);
            fromdate.setText("");
            todate.setText("");
            updatedNotUpdatedRG.clearCheck();
            noResponsible.setVisibility(View.VISIBLE);
            noweek.setVisibility(View.VISIBLE);
            noyear.setVisibility(View.VISIBLE);
            noCreator.setVisibility(View.VISIBLE);
            drawer_layout.closeDrawer(Gravity.END, true);

        }
    }

    /**
     * Sets up the ticket filter panel: loads the label arrays, finds the views, gives each spinner
     * an adapter, then fetches projects, runs the offline settings call, attaches the ticket
     * listeners and checks the store version.
     */
    private void InitRightFilterTicket() {
        decisionArray = getResources().getStringArray(R.array.decision_array_ticket_filter);
        // timeArray comes from the same resource as timeValueArray, so a time spinner position
        // also indexes timeIdArray, which the time listener reads.
        timeArray = getResources().getStringArray(R.array.filter_time_array);
        severityArray = getResources().getStringArray(R.array.severity_array);
        typeArray = getResources().getStringArray(R.array.type_array_drawer);
        billArray = getResources().getStringArray(R.array.billable_array);
        classificationArray = getResources().getStringArray(R.array.classification_array);
        bugStatusArray = getResources().getStringArray(R.array.bug_status_array);
        taskStatus = getResources().getStringArray(R.array.task_status_array);
        taskLay = (LinearLayout) findViewById(R.id.taskLay);
        priorityLay = (LinearLayout) findViewById(R.id.priorityLay);
        severityLay = (LinearLayout) findViewById(R.id.severityLay);
        classificationLay = (LinearLayout) findViewById(R.id.classificationLay);
        bugStatusLay = (LinearLayout) findViewById(R.id.bugStatusLay);
        clearTextTicket = (TextView) findViewById(R.id.clearTextTicket);
        applyTextFilter = (TextView) findViewById(R.id.applyTextTicket);
        none = (TextView) findViewById(R.id.none);
        lowTicket = (TextView) findViewById(R.id.lowTicket);
        normalTicket = (TextView) findViewById(R.id.normalTicket);
        highTicket = (TextView) findViewById(R.id.highTicket);
        dueDateText = (TextView) findViewById(R.id.dueDateText);
        decisionSpinner = (Spinner) findViewById(R.id.decisionSpinner);
        categoryPageSpiner = (Spinner) findViewById(R.id.categoryPageSpiner);
        subCategorypageSpinner = (Spinner) findViewById(R.id.subCategorypageSpinner);
        // Each spinner gets its adapter from the array stored in a field, so the listeners can
        // read labels at the chosen position.
        decisionSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, decisionArray, 0));
        timeSpinnerTicket = (Spinner) findViewById(R.id.timeSpinnerTicket);
        timeSpinnerTicket.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, timeArray, 0));
        severitySpinner = (Spinner) findViewById(R.id.severitySpinner);
        severitySpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, severityArray, 0));
        typeSpinner = (Spinner) findViewById(R.id.typeSpinner);
        typeSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, typeArray, 0));
        projectAutoComplete = (AutoCompleteTextView) findViewById(R.id.projectAutoComplete);
        // AutoCompleteTextView raises a threshold of 0 or less to 1, so suggestions start from the
        // first typed character.
        projectAutoComplete.setThreshold(0);
        userSpinner = (Spinner) findViewById(R.id.userSpinner);
        classificationSpinner = (Spinner) findViewById(R.id.classificationSpinner);
        classificationSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, classificationArray, 0));
        bugStatusSpinner = (Spinner) findViewById(R.id.bugStatusSpinner);
        bugStatusSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, bugStatusArray, 0));
        billSpinner = (Spinner) findViewById(R.id.billSpinner);
        billSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, billArray, 0));
        taskStatusSpinner = (Spinner) findViewById(R.id.taskSpinner);
        taskStatusSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, taskStatus, 0));

        // The project list request is asynchronous; the autocomplete gets its adapter when the
        // response arrives.
        callProjectList();
        SettingsApi api = new SettingsApi(HomeScreen.this);
        api.getOfflineSAVE();
        ticketFilterClicks();
        // The version check runs with the boolean false as its second argument.
        new CheckAppVersionOnPlayStore(context,false);
    }

    /**
     * Callback with the page categories: fills the category spinner, requests sub-categories for
     * the first entry at once and again on every selection, then shows the page filter panel.
     */
    public void getCategoryData(List<CategoryPagePojo.CategorySubData> listnew){
        CategoryPageAdapter adapter = new CategoryPageAdapter(context,listnew);
        categoryPageSpiner.setAdapter(adapter);
        // With an empty list no sub-category request is made.
        if (listnew.size()>0){
            pageapi.getSubCatCategoryPage(this,listnew.get(0).getId());
        }
        categoryPageSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen category id becomes catePageId, and its sub-categories are requested
                // to refill the second spinner.
                catePageId = listnew.get(position).getId();
                pageapi.getSubCatCategoryPage(HomeScreen.this,listnew.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The panel is shown only once categories have arrived, which is why onAlertClick fetches
        // them first when no filter is set.
        pageFilerTaskLay.setVisibility(View.VISIBLE);
    }
    /**
     * Callback with the sub-categories of the chosen category; selecting one stores its id in
     * SubcatePageid.
     */
    public void getSubCategoryData(List<CategoryPagePojo.CategorySubData> listnew){
        CategoryPageAdapter adapter = new CategoryPageAdapter(context,listnew);
        subCategorypageSpinner.setAdapter(adapter);
        subCategorypageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The id is read from the list this adapter was built with, so positions match.
                SubcatePageid = listnew.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Resets the task filter controls and their stored values like filterTask(false), without
     * notifying the task fragment and without closing the drawer.
     */
    public void clearTaskFilters()
    {
        statusList.clear();
        priorityList.clear();
        timeList.clear();

        getViewAndChangeColorStatus(statusValuesLayout);
        getViewAndChangeColor(timeValuesLayout);

        getCreators = "";
        getCategory = "";
        getResponsible = "";
        getRadioValue = "all";
        creatorSelectIds = new HashSet<String>();
        responsibleSelectIds = new HashSet<String>();
        selectPriorityValue(null, "");
        selectStatusValue(null, "");

        fromdate.setText("");
        todate.setText("");

        catSpinner.setSelection(0);

        creatorLay.removeAllViews();
        responsibleLay.removeAllViews();
        weekLay.removeAllViews();
        yearLay.removeAllViews();
        allRadio.setChecked(true);
        unread.setChecked(false);

        noResponsible.setVisibility(View.VISIBLE);
        noweek.setVisibility(View.VISIBLE);
        noyear.setVisibility(View.VISIBLE);
        noCreator.setVisibility(View.VISIBLE);
    }

    /**
     * Moves every ticket spinner back to index 0, empties the project text and the due date text
     * and tag, and clears the ticket priority.
     */
    public void clearTicketFilters()
    {
        decisionSpinner.setSelection(0);
        timeSpinnerTicket.setSelection(0);
        typeSpinner.setSelection(0);
        severitySpinner.setSelection(0);
        projectAutoComplete.setText("");
        taskStatusSpinner.setSelection(0);
        classificationSpinner.setSelection(0);
        bugStatusSpinner.setSelection(0);
        billSpinner.setSelection(0);
        // A null view empties getPriorityTicket and resets all four priority colours.
        selectPriorityTicket(null, "");
        dueDateText.setTag("");
        dueDateText.setText("");
        userSpinner.setSelection(0);
    }

    /**
     * Attaches the ticket panel listeners. The spinner listeners store the get* values as choices
     * change; Apply reads the rest from the views and sends all twelve values to the
     * TicketFragment in R.id.fragment.
     */
    private void ticketFilterClicks() {

        applyTextFilter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The typed name is trimmed and compared case-insensitively with each trimmed
                // project name; the first match gives the id and no match sends "".
                String s = projectAutoComplete.getText().toString().trim();
                getProject = "";
                for (int i = 0; i < projectList.size(); i++) {
                    if (s.equalsIgnoreCase(projectList.get(i).getProjectName().trim())) {
                        getProject = projectList.get(i).getProjectId();
                        break;
                    }
                }

                // The due date is read from the view's tag rather than its text; the clear paths
                // set the tag to "".
                getDueDate = dueDateText.getTag().toString().trim();
                // userIdArray is built in onFilterClick, which opens this panel, so it exists
                // before Apply can be tapped; position 0 gives "".
                getUserId = userIdArray[userSpinner.getSelectedItemPosition()];

                // Index 0 is the placeholder and gives ""; other labels are sent without spaces,
                // so a label "A B" is sent as "AB". The same rule holds for the three spinners
                // below.
                if (severitySpinner.getSelectedItemPosition() == 0) {
                    getSeverity = "";
                } else {
                    getSeverity = severityArray[severitySpinner.getSelectedItemPosition()].replaceAll(" ", "");
                }

                if (classificationSpinner.getSelectedItemPosition() == 0) {
                    getClassification = "";
                } else {
                    getClassification = classificationArray[classificationSpinner.getSelectedItemPosition()].replaceAll(" ", "");
                }

                if (bugStatusSpinner.getSelectedItemPosition() == 0) {
                    getBugStatus = "";
                } else {
                    getBugStatus = bugStatusArray[bugStatusSpinner.getSelectedItemPosition()].replaceAll(" ", "");
                }

                if (taskStatusSpinner.getSelectedItemPosition() == 0) {
                    getTaskStatus = "";
                } else {
                    getTaskStatus = taskStatus[taskStatusSpinner.getSelectedItemPosition()].replaceAll(" ", "");
                }

                // With no type chosen the type sent is typeArray[3] lowercased, and getType keeps
                // that value afterwards.
                if (getType.equalsIgnoreCase("")) {
                    getType = typeArray[3].toLowerCase();
                }

                // Order the ticket fragment reads: 0 decision, 1 type, 2 priority, 3 time, 4
                // severity, 5 project, 6 billable, 7 due date, 8 user, 9 classification, 10 bug
                // status, 11 task status.
                String[] paramsList = {getDecision, getType, getPriorityTicket,
                        getTimeTicket, getSeverity, getProject, getBill, getDueDate, getUserId, getClassification, getBugStatus, getTaskStatus};

                // The cast assumes a TicketFragment in R.id.fragment when Apply is tapped.
                TicketFragment ticketf = (TicketFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
                ticketf.getValuesFromFilterDrawer(paramsList);

                drawer_layout.closeDrawer(Gravity.END, true);
            }
        });

        // Resets the main ticket controls, hides the fragment's filtered banner and moves its
        // pager to the third page (index 2).
        clearTextTicket.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                decisionSpinner.setSelection(0);
                timeSpinnerTicket.setSelection(0);
                typeSpinner.setSelection(0);
                severitySpinner.setSelection(0);
                projectAutoComplete.setText("");
                billSpinner.setSelection(0);
                getPriorityTicket = "";
                dueDateText.setTag("");
                dueDateText.setText("");
                userSpinner.setSelection(0);
                // The ticket fragment is looked up in R.id.fragment and its public views are
                // changed directly.
                TicketFragment details_t = (TicketFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
                details_t.filteredLayout.setVisibility(View.GONE);
                details_t.viewPager.setCurrentItem(2);
            }
        });

        // The due date picker is opened with minimum 0 and the "Due" label.
        dueDateText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                constant.showDateDialog(dueDateText, 0, "Due");
            }
        });

        // Each priority label passes the word sent to the server: "None", "Low", "Medium" or
        // "High".
        none.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                selectPriorityTicket(none, "None");
            }
        });

        lowTicket.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                selectPriorityTicket(lowTicket, "Low");
            }
        });

        normalTicket.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                selectPriorityTicket(normalTicket, "Medium");
            }
        });

        highTicket.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                selectPriorityTicket(highTicket, "High");
            }
        });

        // Position 0 is the placeholder and stores ""; other positions store the label itself.
        decisionSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapter, View arg1, int position, long arg3) {

                if (position == 0) {
                    getDecision = "";
                } else {
                    getDecision = decisionArray[position];
                }
            }
        });

        timeSpinnerTicket.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapter, View arg1, int position, long arg3) {

                // The ticket time spinner stores the server code at the same position, not the
                // label.
                if (position == 0) {
                    getTimeTicket = "";
                } else {
                    getTimeTicket = timeIdArray[position];
                }
            }
        });

        // The type picks which groups of controls are visible: 0 hides all, 1 shows priority and
        // task status, 2 shows severity, classification and bug status, and 3 or higher shows all
        // five.
        typeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapter, View arg1, int position, long arg3) {

                // Everything is hidden first so each branch only has to show its own groups.
                severityLay.setVisibility(View.GONE);
                priorityLay.setVisibility(View.GONE);
                classificationLay.setVisibility(View.GONE);
                bugStatusLay.setVisibility(View.GONE);
                taskLay.setVisibility(View.GONE);
                if (position == 0) {
                    getType = "";
                } else {
                    getType = typeArray[position].toLowerCase();
                    // Position 1 returns here, so its priority, severity, classification and bug
                    // status choices are not reset by the lines below.
                    if (position == 1) {
                        priorityLay.setVisibility(View.VISIBLE);
                        taskLay.setVisibility(View.VISIBLE);
                        severityLay.setVisibility(View.GONE);
                        classificationLay.setVisibility(View.GONE);
                        bugStatusLay.setVisibility(View.GONE);
                        return;
                    }
                    else if(position == 2){
                        priorityLay.setVisibility(View.GONE);
                        taskLay.setVisibility(View.GONE);
                        severityLay.setVisibility(View.VISIBLE);
                        classificationLay.setVisibility(View.VISIBLE);
                        bugStatusLay.setVisibility(View.VISIBLE);
                    }else {
                        priorityLay.setVisibility(View.VISIBLE);
                        taskLay.setVisibility(View.VISIBLE);
                        severityLay.setVisibility(View.VISIBLE);
                        classificationLay.setVisibility(View.VISIBLE);
                        bugStatusLay.setVisibility(View.VISIBLE);
                    }
                }

                // For every type other than 1 the dependent choices are reset, so values from a
                // group that was just hidden are not sent.
                selectPriorityTicket(null, "");
                severitySpinner.setSelection(0);
                classificationSpinner.setSelection(0);
                bugStatusSpinner.setSelection(0);
            }
        });

        billSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapter, View arg1, int position, long arg3) {

                // Labels are lowercased and lose their spaces, so "A B" becomes "ab"; the
                // placeholder becomes "select", which the next check turns into "".
                getBill = billArray[position].replaceAll(" ", "").toLowerCase();

                // equalsIgnoreCase matches the lowercased "select" against "Select".
                if (getBill.equalsIgnoreCase("Select")) {
                    getBill = "";
                }
            }
        });
    }

    /**
     * Keeps a single ticket priority: all four labels go back to black first, a null view clears
     * the value, tapping the chosen priority again clears it and tapping another one selects it.
     * Tapping Low twice sets "Low" and then "".
     */
    private void selectPriorityTicket(TextView textPriority, String prioriry) {

        none.setTextColor(Color.BLACK);
        lowTicket.setTextColor(Color.BLACK);
        normalTicket.setTextColor(Color.BLACK);
        highTicket.setTextColor(Color.BLACK);

        // A null view is the reset path used by the clear methods and the type listener.
        if (textPriority == null) {
            getPriorityTicket = "";
        } else {

            // Selecting the already chosen priority again clears it
            if (prioriry.equalsIgnoreCase(getPriorityTicket)) {
                textPriority.setTextColor(ContextCompat.getColor(context, R.color.black));
                getPriorityTicket = "";
            } else {
                getPriorityTicket = prioriry;
                textPriority.setTextColor(ContextCompat.getColor(context, R.color.right_drawer_select_color));
            }
        }
    }

    /**
     * Shows a fragment in R.id.fragment under the tag fragName. Type 1 adds it on top with slide
     * animations and a back stack entry, type 0 adds it with no back stack entry, and any other
     * type replaces the container's content with a back stack entry.
     */
    public void changeFragment(Fragment fragment, String fragName, int type) {

        // A fragment with the same tag that is visible blocks a new one; for type 1 it is popped
        // instead, so a second tap on the same alert closes it, and for other types nothing
        // happens.
        Fragment fr = getSupportFragmentManager().findFragmentByTag(fragName);

        if (fr != null) {
            if (fr.isVisible()) {
                // A fragment found by tag but not visible does not block; a new instance is still
                // added.
                if (type == 1) {
                    getSupportFragmentManager().popBackStack();
                }
                return;
            }
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();

        if (type == 1) {
            fragmentTransaction.setCustomAnimations(R.anim.from_right, R.anim.from_right_back, R.anim.from_left_back, R.anim.from_left);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.add(R.id.fragment, fragment, fragName);
            // commitAllowingStateLoss lets the transaction run after the activity's state is
            // saved, as can happen from network callbacks, at the cost of that change possibly
            // being lost on restore.
            fragmentTransaction.commitAllowingStateLoss();
        } else if (type == 0) {
            // Type 0 is used for landing pages, so Back does not pop them.
            fragmentTransaction.add(R.id.fragment, fragment, fragName);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            // replace removes what the container shows, and the back stack entry lets Back restore
            // it.
            fragmentTransaction.replace(R.id.fragment, fragment, fragName);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Opens the search bar with the keyboard shown and an empty field; emptying the field fires
     * the text watcher, which resets getSearchText.
     */
    public void onSearchClick(View view) {
        view.getTag().toString();
        searchEditText.requestFocus();
        searchEditText.setFocusable(true);
        // SHOW_FORCED keeps the keyboard up after the bar opens.
        inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
        searchLayout.setVisibility(View.VISIBLE);
        option_home.setVisibility(View.GONE);
        option_home.setVisibility(View.GONE);
        // Clearing last means the watcher runs with "" after the bar is visible.
        searchEditText.setText("");
    }

    /**
     * A "menu" tag on the menu icon opens the left drawer; any other tag makes the icon act as
     * Back.
     */
    public void onMenuClick(View view) {
        try {
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            System.out.println("On Back Null Pointer Exception " + e.getMessage());
        }
        // changeMenuIcon sets the tag read here.
        if (menuIcon.getTag().toString().equalsIgnoreCase("menu")) {
            drawer_layout.openDrawer(Gravity.START);
        } else {
            onBackPressed();
        }
    }

    /**
     * Opens the filter for the current section. It first closes a visible buzz fragment and pops
     * "wall_noti" or "wall" when on top (finishing the activity if no fragment is added), builds
     * the ticket user spinner once, then routes by the filter icon's tag.
     */
    public void onFilterClick(View view) {

        try {
            // The buzz fragment is looked up by tag and popped only while visible.
            Fragment fr = getSupportFragmentManager().findFragmentByTag("buzz");
            if (fr instanceof BuzzFragment) {
                if (fr.isVisible()) {
                    getSupportFragmentManager().popBackStack();
                }
            }
            try {
                // A fragment with a null tag throws on equals here; the catch logs it and skips
                // the pop.
                if (getSupportFragmentManager().getFragments().size() > 0) {
                    if (getSupportFragmentManager().getFragments()
                            .get(getSupportFragmentManager().getFragments()
                                    .size() - 1).getTag().equals("wall_noti") ||
                            getSupportFragmentManager().getFragments()
                                    .get(getSupportFragmentManager().getFragments()
                                            .size() - 1).getTag().equals("wall")) {
                        getSupportFragmentManager().popBackStack();
                    }
                } else {
                    // With no fragments the activity finishes, but the method goes on below.
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Build the user spinner once from the users allowed on tickets
        if (userArray == null || userArray.length == 0) {
            ArrayList<AllUsers> list = database.getAllUserListFromDatabase();
            List<String> tempItems = new ArrayList<String>();
            List<String> items = new ArrayList<String>();
            tempItems.add("Select User");
            items.add("");

            for (int i = 0; i < list.size(); i++) {
                AllUsers userDetail = list.get(i);
                // Only active users whose role is in constant.getTicketsRoles get an entry; for
                // example three active users of which one has such a role give the placeholder
                // plus one name.
                if (userDetail.getIsActive() != 0) {

                    String rollName = userDetail.getRollName();

                    if (Arrays
                            .asList(constant.getTicketsRoles()).contains(
                                    rollName)) {

                        tempItems.add(userDetail.getFirstName() + " " + userDetail.getLastName());
                        items.add("" + userDetail.getUserId());
                    }
                }
            }

            // The two lists grow together, so index i of the labels matches index i of the ids.
            userArray = new String[tempItems.size()];
            userIdArray = new String[items.size()];
            tempItems.toArray(userArray);
            items.toArray(userIdArray);
            userSpinner.setAdapter(new SpinnerCustomAdapter(context,
                    R.layout.inflate_spinner_item, userArray, 0));
        }

        // Routes: "task" opens the task panel, "project" starts project_filter, tags in moduleList
        // start ticket_filter with projectid "fav", "document_filters" starts ticket_filter
        // without a project, "widget" asks the dashboard to show its widgets, and anything else
        // opens the ticket panel.
        String tag = filterIcon.getTag().toString().trim();
        Log.e("getTag--->", tag);
        if (tag.equalsIgnoreCase("task")) {
            drawer_layout.openDrawer(Gravity.END);
            ticketFilterLay.setVisibility(View.GONE);
            taskFilterLay.setVisibility(View.VISIBLE);
            pageFilerTaskLay.setVisibility(View.GONE);
            Log.e("sortby---->", myPreferences.getStringValue("sortby"));
            // An empty "sortby" or "updated" checks updatedRB; "created" or any other value checks
            // createdRB.
            if (!myPreferences.getStringValue("sortby").isEmpty()) {
                if (myPreferences.getStringValue("sortby").equals("updated")) {
                    updatedRB.setChecked(true);
                    createdRB.setChecked(false);
                } else {
                    updatedRB.setChecked(false);
                    createdRB.setChecked(true);
                }
            } else {
                updatedRB.setChecked(true);
                createdRB.setChecked(false);
            }

            Log.e("sort filter--->", myPreferences.getStringValue("sortby"));

        } else if (tag.equals("project")) {
            // Projects use their own filter screen rather than the drawer.
            context.startActivity(new Intent(HomeScreen.this, project_filter.class));
        }
        else if (moduleList.contains(tag)) {
            Log.e("icon tag is--->", "" + view.getTag().toString());
            // The tag itself is passed as "typeis" so ticket_filter knows which list it filters.
            context.startActivity(new Intent(HomeScreen.this, ticket_filter.class).putExtra("projectid", "fav").putExtra("typeis", (String) filterIcon.getTag()));
        } else if (tag.equals("document_filters")) {
            // Document filters reuse ticket_filter with only the type extra.
            context.startActivity(new Intent(HomeScreen.this, ticket_filter.class).putExtra("typeis", (String) filterIcon.getTag()));
        }
        else if (tag.equals("widget")) {
            // Widgets are shown by the dashboard only when it is the top fragment; with no
            // fragments the activity finishes.
            if (getSupportFragmentManager().getFragments().size() > 0) {
                if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1) instanceof DashBoardFragment) {
                    DashBoardFragment dashFrag = (DashBoardFragment) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
                    dashFrag.showWidgets(alertIcon);
                    Log.e("widgets---->", "-----------");
                }
            } else {
                finish();
            }
        } else {
            // Both other panels are hidden so only the ticket panel shows in the drawer.
            drawer_layout.openDrawer(Gravity.END);
            pageFilerTaskLay.setVisibility(View.GONE);
            ticketFilterLay.setVisibility(View.VISIBLE);
            taskFilterLay.setVisibility(View.GONE);
        }
    }

    /**
     * Handles the alert icon by its tag: "wall" opens wall notifications, "wall_page_filter" opens
     * the page filter panel, "save_search" opens the search bar, and any other tag decides by the
     * icon's drawable.
     */
    public void onAlertClick(View view)
    {

        // The tag is set by changeAlertIcon, which also points the icon's clicks here.
        if (view.getTag() != null && view.getTag().equals("wall")) {

            Fragment mCurrentFrag = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);

            // An open wall events screen is popped first, so events and notifications are not
            // stacked.
            if (mCurrentFrag.getTag() != null && mCurrentFrag.getTag().equals("wall_event")) {

                getSupportFragmentManager().popBackStack();

            }

            // Type 1 with the "wall_noti" tag makes a second tap close the screen.
            changeFragment (new WallNotification (), "wall_noti", 1);
        }

        else if (view.getTag() != null && view.getTag().equals("wall_page_filter")) {
            Log.e("tag------>", "" + view.getTag());

            // The task and ticket panels are hidden before the page panel is shown.
            drawer_layout.openDrawer(Gravity.END);
            taskFilterLay.setVisibility(View.GONE);
            ticketFilterLay.setVisibility(View.GONE);

            // With no category chosen the categories are fetched and getCategoryData shows the
            // panel on arrival; otherwise the panel is shown at once with its last choices.
            if(catePageId == 0 && SubcatePageid == 0)
            {
                pageapi.getCategoryPage(HomeScreen.this);
            }
            else{
                pageFilerTaskLay.setVisibility(View.VISIBLE);
            }

        }

        else if (view.getTag() != null && view.getTag().equals("save_search")) {

            searchEditText.requestFocus();
            searchEditText.setFocusable(true);
            // SHOW_FORCED keeps the keyboard up after the search bar opens.
            inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
            searchLayout.setVisibility(View.VISIBLE);
            option_home.setVisibility(View.GONE);
            searchEditText.setText("");

        }

        else {

            // A visible buzz fragment is closed first.
            Fragment alert_frag = getSupportFragmentManager().findFragmentByTag("buzz");
            if (alert_frag != null && alert_frag.isVisible()) {
                getSupportFragmentManager().popBackStack();
            }
            // Drawables loaded from the same resource normally share one ConstantState, so this
            // compares which icon is showing: the alert and wall notification icons open
            // WallNotification, and any other icon opens AddProjectScreen.
            if (alertIcon.getDrawable().getConstantState() == ContextCompat.getDrawable(context, R.drawable.alert).getConstantState()) {
                changeFragment (new WallNotification(), "wall", 1);
            }
            else if (alertIcon.getDrawable().getConstantState() == ContextCompat.getDrawable(context, R.drawable.wall_notification).getConstantState()) {
                changeFragment (new WallNotification(), "wall", 1);
            }
            else {
                // Any other icon, such as an add icon set by a fragment, starts the add project
                // screen.
                startActivity(new Intent(context, AddProjectScreen.class));
            }

        }

    }

    /**
     * Handles the buzzer icon by its tag: "wall_event" opens wall events after marking new posts
     * read, "wall_page_search" opens the search bar, other tags only log, and no tag opens the
     * buzz screen.
     */
    public void onBuzzerClick(View view)
    {
        // The tag is compared with equals, so a null tag falls to the last branch.
        if (view.getTag() != null && view.getTag().equals("wall_event")) {

            try {

                // An open wall notification screen is popped so events replace it; any failure
                // here is logged and the events still open.
                Fragment mCurrentFrag = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);

                if (mCurrentFrag.getTag().equals("wall_noti"))
                {
                    getSupportFragmentManager().popBackStack();
                }

            }

            catch (Exception e)
            {
                e.printStackTrace();
            }

            //To read out the recent count of notification

            new getGroupWallApi(context).markReadtype(HomeScreen.this, "new_post_count");


                // Type 1 with the "wall_event" tag lets a second tap close the events screen.
                changeFragment (new WallEvent (), "wall_event", 1);
            }


        else if (view.getTag() != null && view.getTag().equals("wall_page_search")) {
            // Same opening steps as onSearchClick.
            searchEditText.requestFocus();
            searchEditText.setFocusable(true);
            inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
            searchLayout.setVisibility(View.VISIBLE);
            option_home.setVisibility(View.GONE);
            option_home.setVisibility(View.GONE);
            searchEditText.setText("");
        }

        else if (view.getTag() != null) {
            // Tags other than the two above do nothing but log.
            Log.e("tag------>", "" + view.getTag());

        }
        else {

            // A visible fragment tagged "alert" is closed before buzz opens.
            Fragment alert_frag = getSupportFragmentManager().findFragmentByTag("alert");
            if (alert_frag != null && alert_frag.isVisible()) {
                getSupportFragmentManager().popBackStack();
            }
            changeFragment (new BuzzFragment(), "buzz", 1);
        }
    }

    /**
     * The application object holds values shared across screens here, such as the Retrofit service
     * and the category arrays.
     */
    MyApplication getEnv(){
        return (MyApplication) getApplication();
    }

    /**
     * Shows a plain title and hides the wall spinner row that setwallSpinner shows.
     */
    @Override
    public void setTopBarTitle(String title) {
        if (topBarTitle != null) {
            topBarTitle.setVisibility(View.VISIBLE);
        }
        wall_spinner_RL.setVisibility(View.GONE);
        topBarTitle.setText(title);
    }

    /**
     * Shows or hides the search icon and stores the section tag that later routes searches and
     * suggestions.
     */
    @Override
    public void showSearchIcon(int visibility, String tag) {
        System.out.println("The Search Value is ->>>>  "+visibility+"   <<<< Tag >>>>  "+tag);
        if (searchIcon != null)
        {
            searchIcon.setVisibility(visibility);
            // The tag is stored even when the icon is hidden.
            searchIcon.setTag(tag);

            // "page_filter" also selects the wall spinner's entry at index 2, Pages.
            if (tag.equals("page_filter")) {
                wallSpinner.setSelection(2);
            }
        }
    }

    /**
     * Passes activity results on only when the top fragment is a NoteFragment or a
     * DocumentSingleDetail.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.e("home------>", "Home result");

        // Only the last fragment in the list is checked.
        if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1) instanceof NoteFragment) {

            Fragment currentFragment = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        else if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1) instanceof DocumentSingleDetail) {

            Fragment currentFragment = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Swaps the alert icon and its tag, hides the count badge and routes taps to onAlertClick.
     */
    @Override
    public void changeAlertIcon(int resId, String tag) {
        if (alertIcon != null) {
            alertIcon.setImageResource(resId);
            alertIcon.setTag(tag);

            // The badge is hidden on every icon change; later count updates show it again.
            notificationCount.setVisibility(View.GONE);

            alertIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onAlertClick(v);

                }
            });
        }
    }

    /**
     * Counts of 0 or less hide the badge; 1 to 100 show the number, e.g. 5 shows "5" and 100 shows
     * "100"; 101 or more shows "100+".
     */
    @Override
    public void setNotificationCount(int notificationCnt) {

        if (notificationCount != null) {

            if (notificationCnt > 0) {

                notificationCount.setVisibility(View.VISIBLE);

                // The cap applies only above 100.
                if(notificationCnt > 100) {

                    notificationCount.setText("100+");

                }else {
                    notificationCount.setText("" + notificationCnt);
                }
            }

            else {

                notificationCount.setVisibility(View.GONE);
                notificationCount.setText("");
            }
        }
    }

    /**
     * A positive count shows the number, -1 shows a visible badge with no text, and any other
     * value (0 or below, except -1) hides it.
     */
    @Override
    public void setReminderCount(int reminderCnt) {

        if (reminderCount != null) {

            if (reminderCnt > 0) {

                reminderCount.setVisibility(View.VISIBLE);
                reminderCount.setText("" + reminderCnt);

            }

            else if (reminderCnt == -1) {

                // UpdateCount uses -1 to flag event notifications on the reminder badge.
                reminderCount.setVisibility(View.VISIBLE);
                reminderCount.setText("");

            }

            else {

                reminderCount.setVisibility(View.GONE);
                reminderCount.setText("");
            }
        }

    }

    /**
     * Shows or hides the task icon with its container; hiding also hides the count badge, while
     * showing leaves the badge as it was.
     */
    @Override
    public void showAddTaskIcon(int visibility) {
        if (reminderIcon != null)
        {
            reminderIcon.setVisibility(visibility);
            task_rl.setVisibility(visibility);

            // Only GONE is passed on to the badge.
            if (visibility == View.GONE)
                reminderCount.setVisibility(visibility);
        }
    }

    @Override
    public void changeTaskIcon(int resId, String tag) {
        if (reminderIcon != null)
        {
            reminderIcon.setImageResource(resId);
            reminderIcon.setTag(tag);
        }
    }

    /**
     * Shows or hides the alert icon, its container and its badge; when shown, the badge is hidden
     * again if its text is "0" or empty.
     */
    @Override
    public void showAlertsLay(int visibility)
    {
        if (alertIcon != null)
        {

            alertIcon.setVisibility(visibility);
            alert_rl.setVisibility(visibility);
            notificationCount.setVisibility(visibility);


            // The badge text kept from the last update decides whether the badge may stay visible.
            String noti_cnt = notificationCount.getText().toString().trim();


            if(visibility == View.VISIBLE){

                // For example text "7" keeps the badge visible, while "" or "0" hides it.
                if (!noti_cnt.equalsIgnoreCase("0") && !noti_cnt.equalsIgnoreCase("")) {

                    notificationCount.setVisibility(View.VISIBLE);

                }else {

                    notificationCount.setVisibility(View.GONE);
                }

            }

        }
    }

    /**
     * The tag decides onMenuClick: "menu" opens the drawer, anything else acts as Back.
     */
    @Override
    public void changeMenuIcon(int resId, String tag) {
        if (menuIcon != null)
        {
            menuIcon.setImageResource(resId);
            menuIcon.setTag(tag);
        }
    }

    /**
     * The tag is the key onFilterClick routes on.
     */
    @Override
    public void showFilterIcon(int visibility, String tag) {
        if (filterIcon != null)
        {
            filterIcon.setVisibility(visibility);
            filterIcon.setTag(tag);
        }
    }

    /**
     * Same as showFilterIcon but changes the image instead of the visibility.
     */
    @Override
    public void changeFilterIcon(int resId, String tag)
    {
        if (filterIcon != null)
        {
            filterIcon.setImageResource(resId);
            filterIcon.setTag(tag);
        }
    }

    /**
     * Rebuilds the floating menu for a section: every call removes all buttons first, then adds
     * Add Task for "task", Add Project for "project", or four document buttons for "doc" and
     * "subdoc"; any other tag leaves the menu empty.
     */
    @Override
    public void showFloatingButton(int visibility, String tag) {
        if (floatingActionMenu != null)
        {
            floatingActionMenu.setVisibility(visibility);
            floatingActionMenu.setTag(tag);
            // Removing first keeps buttons from piling up when a fragment calls this again.
            floatingActionMenu.removeAllMenuButtons();

            Log.e("home tag------>", tag);

            // The task and project menus close when the user touches outside them.
            if (tag.equals("task"))
            {
                floatingActionMenu.setClosedOnTouchOutside(true);
                addTaskButton = new FloatingActionButton(context);
                addTaskButton.setButtonSize(FloatingActionButton.SIZE_NORMAL);
                addTaskButton.setLabelText("Add Task");
                addTaskButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                addTaskButton.setImageResource(R.drawable.create_task);
                addTaskButton.setColorNormal(ContextCompat.getColor(context, R.color.white));
                addTaskButton.setColorPressed(ContextCompat.getColor(context, R.color.fab_icon_normal_color));
                floatingActionMenu.addMenuButton(addTaskButton);

                addTaskButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floatingActionMenu.close(true);
                        // Add Task opens only when the local permission table allows adding tasks;
                        // the boolean true is passed as the fourth argument.
                        if (database.checkViewPermission("tasks","","add", true))
                        {
                            startActivity(new Intent(context, AddTaskScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }

                    }
                });
            }

            else if (tag.equals("project"))
            {
                floatingActionMenu.setClosedOnTouchOutside(true);
                FloatingActionButton addProjectButton = new FloatingActionButton(context);
                addProjectButton.setButtonSize(FloatingActionButton.SIZE_NORMAL);
                addProjectButton.setLabelText("Add Project");
                addProjectButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                addProjectButton.setImageResource(R.drawable.project);
                addProjectButton.setColorNormal(ContextCompat.getColor(context, R.color.white));
                addProjectButton.setColorPressed(ContextCompat.getColor(context, R.color.fab_icon_normal_color));
                floatingActionMenu.addMenuButton(addProjectButton);

                addProjectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floatingActionMenu.close(true);
                        // Add Project checks the "project" add permission the same way.
                        if (database.checkViewPermission("project","","add", true))
                        {
                            startActivity(new Intent(context, AddprojectScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }

                    }
                });
            }

            else if (tag.equals("doc") || tag.equals("subdoc"))
            {
                // The document buttons act on the top fragment, so they work only while a
                // DocumentSingleDetail is on top.
                FloatingActionButton uploadFileButton = new FloatingActionButton(context);
                uploadFileButton.setButtonSize(FloatingActionButton.SIZE_NORMAL);
                uploadFileButton.setLabelText("Upload Files");
                uploadFileButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                uploadFileButton.setImageResource(R.drawable.doc_new);
                uploadFileButton.setColorNormal(ContextCompat.getColor(context, R.color.white));
                uploadFileButton.setColorPressed(ContextCompat.getColor(context, R.color.fab_icon_normal_color));
                uploadFileButton.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Log.e("upload--->", "Files");

                        // Upload Files asks the top document fragment to fetch a file; with
                        // another fragment on top the tap does nothing.
                        if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size()-1) instanceof DocumentSingleDetail) {

                            floatingActionMenu.close(true);
                            ((DocumentSingleDetail) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size()-1)).fetchFileMethod();
                        }
                    }
                });
                floatingActionMenu.addMenuButton(uploadFileButton);

                FloatingActionButton uploadFolderButton = new FloatingActionButton(context);
                uploadFolderButton.setButtonSize(FloatingActionButton.SIZE_NORMAL);
                uploadFolderButton.setLabelText("Upload Folders");
                uploadFolderButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                uploadFolderButton.setImageResource(R.drawable.create_folder_black);
                uploadFolderButton.setColorNormal(ContextCompat.getColor(context, R.color.white));
                uploadFolderButton.setColorPressed(ContextCompat.getColor(context, R.color.fab_icon_normal_color));
                uploadFolderButton.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        floatingActionMenu.close(true);
                        Log.e("upload--->", "Folders");
                    }
                });

                FloatingActionButton createFolderButton = new FloatingActionButton(context);
                createFolderButton.setButtonSize(FloatingActionButton.SIZE_NORMAL);

                // "doc" labels the button Create Folder and "subdoc" labels it Create Sub Folder;
                // both open the top document fragment's folder dialog.
                if (tag.equals("doc"))
                {
                    createFolderButton.setLabelText("Create Folder");
                }
                else
                {
                    createFolderButton.setLabelText("Create Sub Folder");
                }

                createFolderButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                createFolderButton.setImageResource(R.drawable.create_folder_black);
                createFolderButton.setColorNormal(ContextCompat.getColor(context, R.color.white));
                createFolderButton.setColorPressed(ContextCompat.getColor(context, R.color.fab_icon_normal_color));
                createFolderButton.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        floatingActionMenu.close(true);
                        Log.e("Create--->", "Folders");

                        // The menu is closed on every tap, and the folder dialog opens only when a
                        // DocumentSingleDetail is on top.
                        if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size()-1) instanceof DocumentSingleDetail) {

                            floatingActionMenu.close(true);
                            ((DocumentSingleDetail) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size()-1)).showDialog();

                        }

                    }

                });
                floatingActionMenu.addMenuButton(createFolderButton);

                //Add_Url

                FloatingActionButton add_url = new FloatingActionButton(context);
                add_url.setButtonSize(FloatingActionButton.SIZE_NORMAL);
                add_url.setLabelText("Add Url");
                add_url.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                add_url.setImageResource(R.drawable.add_url);
                add_url.setColorNormal(ContextCompat.getColor(context, R.color.white));
                add_url.setColorPressed(ContextCompat.getColor(context,R.color.fab_icon_normal_color));
                add_url.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Log.e("add--->", "URL");

                        // Add Url opens the link dialog of the top document fragment.
                        if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1) instanceof DocumentSingleDetail) {

                            floatingActionMenu.close(true);
                            ((DocumentSingleDetail) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1)).addLinkDialog();
                        }
                    }
                });
                floatingActionMenu.addMenuButton(add_url);
            }
        }
    }

    /**
     * Moves the floating menu: the right padding is fixed at 30 pixels and the bottom padding
     * comes from the caller.
     */
    @Override
    public void setPaddingFloatingButton(int padding) {
        if (floatingActionMenu != null)
        {
            // setPadding takes left, top, right and bottom in that order.
            floatingActionMenu.setPadding(0,0,30, padding);
        }
    }

    /**
     * Replaces the title with the wall picker: four fixed entries (My Wall, Groups with the given
     * groups as a dropdown, Pages, Saved Posts), with the entry at index from selected.
     */
    @Override
    public void setwallSpinner(int selectPosition,int from,final ArrayList<groupPojo.Group> optionsGroup)
    {


        // A new list replaces the old one, so each call starts from the four entries.
        wallOption= new ArrayList<>();
        wallOption.add(new wallHomeSpinnerPojo("My Wall", "text", new ArrayList<groupPojo.Group>(),R.drawable.my_wall));
        wallOption.add(new wallHomeSpinnerPojo("Groups", "dropdown", optionsGroup,R.drawable.groups_wall));
        wallOption.add(new wallHomeSpinnerPojo("Pages", "text", new ArrayList<groupPojo.Group>(),R.drawable.pages_wall));
        wallOption.add(new wallHomeSpinnerPojo("Saved Posts", "text", new ArrayList<groupPojo.Group>(),R.drawable.bookmark_wall));

        // The touch flag is reset before a new touch listener is attached.
        touchwallSpn = false;
        wallSpinner.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                touchwallSpn = true;
                return false;
            }
        });

        // The picker row replaces the plain title; setTopBarTitle swaps them back.
        topBarTitle.setVisibility(View.GONE);
        wall_spinner_RL.setVisibility(View.VISIBLE);

        wallSpinner.setAdapter(new wallHomeOptionAdapter(context,wallOption,getSupportFragmentManager(),wallSpinner,this));

        // Selecting from before the listener below is attached means this selection is not seen by
        // that listener.
        wallSpinner.setSelection(from);

        wallSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Groups (index 1) swaps the spinner for a text showing WallFragment.groupbyName;
                // other entries show the spinner again.
                if (i == 1)
                {
                    wallSpinner.setVisibility(View.GONE);
                    wall_spinner_txt.setVisibility(View.VISIBLE);
                    wall_spinner_txt.setText(WallFragment.groupbyName);
                    wall_spinner_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Tapping the group text opens the hidden spinner's list.
                            wallSpinner.performClick();

                        }
                    });
                }
                else {
                    wallSpinner.setVisibility(View.VISIBLE);
                    wall_spinner_txt.setVisibility(View.GONE);
                }




            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {




            }
        });

    }


    /**
     * A non-empty group name replaces the spinner with that name; an empty one brings the spinner
     * back.
     */
    @Override
    public void setTopGroup(String selectedGroupName)
    {

        // isEmpty requires a non-null name.
        if (!selectedGroupName.isEmpty())
        {
            wallSpinner.setVisibility(View.GONE);
            wall_spinner_txt.setVisibility(View.VISIBLE);
            wall_spinner_txt.setText(selectedGroupName);
            wall_spinner_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wallSpinner.performClick();
                }
            });
        }
        else
        {
            wallSpinner.setVisibility(View.VISIBLE);
            wall_spinner_txt.setVisibility(View.GONE);


        }

    }

    /**
     * Only the exact string "1" shows the project bar; any other value, null included, hides it.
     */
    @Override
    public void setBottomButtonVisible(String type) {

        if ("1".equals(type))
        {
            bottom_project.setVisibility(View.VISIBLE);
        }
        else
        {
            bottom_project.setVisibility(View.GONE);
        }
    }

    /**
     * Syncs the user list from the server, asking for changes since the stored timestamp or for
     * "all", saves the users, then opens the landing page. Failures fall back to the saved landing
     * page or "home".
     */
    private void callGetAllUserList() {
        String mTimeStamp = myPreferences.getStringValue("user_time_stamp");
        Log.e("getTimeStamp---->", mTimeStamp);
        // An empty stored timestamp asks for all users.
        if (mTimeStamp.equals("")) {
            mTimeStamp = "all";
        }
        // Missing local columns or no stored company id also force a full fetch.
        if (!database.getTableColumns() || database.getComapanyId().equals("")) {
            mTimeStamp = "all";
        }
        Call<UserList> callService = api.callGetAllUsers(constant.getUserId(), constant.getToken(), mTimeStamp);
        System.out.println("All User Service link : " + callService.request().url());
        callService.enqueue(new Callback<UserList>() {
            @Override
            public void onResponse(Call<UserList> call, Response<UserList> response) {
                try {
                    // A null body throws on getStatus inside the try, and the catch opens the
                    // saved landing page.
                    UserList mUserListResponse = response.body();
                    int status = mUserListResponse.getStatus();
                    Log.e("status---->", status + "");
                    System.out.println("All User Home : " + callService.request().url());

                    if (status == 200) {
                        Log.e("usersize--->", mUserListResponse.getAllusers().size() + "---new stamp---" + mUserListResponse.getTimestamp());
                        // The new timestamp is stored before the users are saved, so the next sync
                        // asks only for later changes.
                        myPreferences.saveString("user_time_stamp", mUserListResponse.getTimestamp());
                        constant.addValuesInDatabase(mUserListResponse, null, HomeScreen.this);
                        myPreferences.saveString("landingpage", mUserListResponse.getLanding_page());
                        setLandingpage(mUserListResponse.getLanding_page());
                    } else if (status == 300) {
                        // Status 300 ends the session; any other status opens no landing fragment.
                        constant.SessionExpireFunction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On any exception the saved landing page opens, or "home" when none is saved.
                    String landingpage = myPreferences.getStringValue("landingpage");
                    setpage(landingpage != null && !landingpage.isEmpty() ? landingpage : "home");
                }
            }

            @Override
            public void onFailure(Call<UserList> call, Throwable t) {
                // On network failure the same fallback runs.
                String landingpage = myPreferences.getStringValue("landingpage");
                if (landingpage != null && !landingpage.isEmpty())
                    setpage(landingpage);
                else
                    setpage("home");
            }
        });
    }

    /**
     * Hides the dialog Constant is showing.
     */
    public void updateUser() {
        constant.hideDialog();
    }

    /**
     * Passes the server's landing page on to setpage.
     */
    public void setLandingpage(String page) {
        setpage(page);
    }

    /**
     * Maps a landing page name to a fragment added with type 0: "wall", "tasks/list", "momlist/1"
     * (notes) and "momlist/0" (meeting notes); any other name, such as "home", opens the
     * dashboard.
     */
    public void setpage(String page) {
        if (page.equals("wall"))
            changeFragment(new WallFragment(), "wall", 0);
        else if (page.equals("tasks/list"))
            changeFragment(new TaskFragmentNew(), "my_task", 0);
        else if (page.equals("momlist/1"))
            changeFragment(new NoteFragment(), "notes", 0);
        else if (page.equals("momlist/0"))
            changeFragment(new MeetingNoteFragment(), "meeting notes", 0);
        else
            changeFragment(new DashBoardFragment(), "home", 0);


    }

    /**
     * Stores categories in two app-wide arrays aligned by index; categories {5, "A"} and {9, "B"}
     * give names ["A", "B"] and ids ["5", "9"], so spinner position 1 selects id "9".
     */
    public void setCategoryValues(ArrayList<CategoryDetail> category) {
        this.category = category;
        getEnv().categoryArray = new String[category.size()];
        getEnv().categoryIdArray = new String[category.size()];
        for (int i = 0; i < category.size(); i++) {
            getEnv().categoryArray[i] = category.get(i).getTaskCategoryName();
            getEnv().categoryIdArray[i] = category.get(i).getId() + "";
        }
        // The spinner gets a new adapter each time categories arrive.
        catSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, getEnv().categoryArray, 0));
    }

    // Keeps only active users and takes the week and year filter lists from their adapters
    private void hideInactiveUsers() {
        // New lists are made each call, so earlier search subsets are dropped.
        filterList = new ArrayList<>();
        allUserList = new ArrayList<>();
        weekList = new ArrayList<>();
        yearList = new ArrayList<>();

        ArrayList<AllUsers> allUsersList = database.getAllUserListFromDatabase();
        for (int i = 0; i < allUsersList.size(); i++) {
            AllUsers getAllUserDatabase = allUsersList.get(i);
            // getIsActive 0 marks an inactive user, who is left out of both lists.
            if (getAllUserDatabase.getIsActive() != 0) {
                filterList.add(getAllUserDatabase);
                allUserList.add(getAllUserDatabase);
            }
        }
        // Week and year lists are taken back from their adapters, so selections made there are
        // kept.
        yearList = yearAdap.getFinalist();
        weekList = weekAdap.getFinalist();
    }


    /**
     * Opens the person picker dialog; check 0 edits creators and 1 responsible persons. Checkbox
     * taps change the id sets at once, and Save only redraws the chips from the sets.
     */
    public void showPersonsList(final int check) {
        // The dialog is 90% of the screen width; a 1080-pixel screen gives 1080 - 108 = 972.
        int width = constant.getScreenWidth();
        int diff = (width * 10) / 100;
        width = width - diff;
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_persons_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        final TextView yesButton = (TextView) dialog.findViewById(R.id.yesBtn);
        final TextView noButton = (TextView) dialog.findViewById(R.id.noBtn);
        final RecyclerView personsList = (RecyclerView) dialog.findViewById(R.id.recyclerView1);
        personsList.setVisibility(View.VISIBLE);
        RecyclerView storyList = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        storyList.setVisibility(View.GONE);

        // The user lists are rebuilt before the adapter is made, so PersonAdapter reads the fresh
        // filterList.
        hideInactiveUsers();

        // A new adapter each time carries the current check value.
        personAdapter = new PersonAdapter(check);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        personsList.setLayoutManager(mLayoutManager);
        personsList.setAdapter(personAdapter);

        final TextView titleText = (TextView) dialog.findViewById(R.id.titleText);
        final ImageView searchIcon = (ImageView) dialog.findViewById(R.id.searchIcon);
        searchIcon.setVisibility(View.VISIBLE);
        final EditText searchText = (EditText) dialog.findViewById(R.id.searchText);

        /***save button function*****/
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save draws chips for the chosen set and closes the dialog.
                saveBtnFunction(check);
                dialog.dismiss();
            }
        });

        /***Cancel button***/
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        /***Search button***/
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the search clears its text, which runs filterListValue with "" and
                // restores the full list.
                if (searchText.getVisibility() == View.VISIBLE) {
                    searchText.setVisibility(View.GONE);
                    searchIcon.setImageResource(R.drawable.pop_up_search);
                    titleText.setVisibility(View.VISIBLE);
                    searchText.setText("");
                    personAdapter.notifyDataSetChanged();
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

        /***SearchTextListener***/
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters the list on the trimmed text.
                filterListValue(searchText.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Opens the week or year picker in the person dialog layout with the given adapter; check 0
     * draws week chips on Save and 1 draws year chips.
     */
    public void showWeekList(final int check, WeekAdapter adapter) {
        int width = constant.getScreenWidth();
        int diff = (width * 10) / 100;
        width = width - diff;
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_persons_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        final TextView yesButton = (TextView) dialog.findViewById(R.id.yesBtn);
        final TextView noButton = (TextView) dialog.findViewById(R.id.noBtn);
        final RecyclerView personsList = (RecyclerView) dialog.findViewById(R.id.recyclerView1);
        personsList.setVisibility(View.VISIBLE);
        RecyclerView storyList = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        storyList.setVisibility(View.GONE);

        // This also points weekList and yearList back at the adapters' lists.
        hideInactiveUsers();

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        personsList.setLayoutManager(mLayoutManager);
        // The passed adapter keeps its list between openings, so earlier choices show checked.
        personsList.setAdapter(adapter);

        final TextView titleText = (TextView) dialog.findViewById(R.id.titleText);
        final ImageView searchIcon = (ImageView) dialog.findViewById(R.id.searchIcon);
        searchIcon.setVisibility(View.VISIBLE);
        final EditText searchText = (EditText) dialog.findViewById(R.id.searchText);

        /***save button function*****/
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save reads both lists back from their adapters before drawing the chips.
                weekList = weekAdap.getFinalist();
                yearList = yearAdap.getFinalist();
                saveBtnWeek(check);
                dialog.dismiss();
            }
        });

        /***Cancel button***/
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        /***Search button***/
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search icon only shows or hides the field here; nothing filters the weeks.
                if (searchText.getVisibility() == View.VISIBLE) {
                    searchText.setVisibility(View.GONE);
                    searchIcon.setImageResource(R.drawable.pop_up_search);
                    titleText.setVisibility(View.VISIBLE);
                    searchText.setText("");
                    yearAdap.notifyDataSetChanged();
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

        /***SearchTextListener***/
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    /**
     * Filters allUserList by a case-insensitive substring of "first last department"; for example
     * "sal" matches a user whose department is Sales. An empty text shows allUserList itself.
     */
    private void filterListValue(String s) {
        filterList = new ArrayList<>();
        // For empty text filterList becomes the same list object as allUserList.
        if (s.equalsIgnoreCase("")) {
            filterList = allUserList;
            personAdapter.notifyDataSetChanged();
        } else {
            for (int k = 0; k < allUserList.size(); k++) {
                // Name and department are joined with spaces and lowercased, as is the typed text.
                String value = (allUserList.get(k).getFirstName() + " " + allUserList.get(k).getLastName() + " " + allUserList.get(k).getDepartmentName()).toLowerCase();
                String user = s.toLowerCase();
                if (value.contains(user)) {
                    // Each match records its index in allUserList.
                    allUserList.get(k).setSavePosition(k);
                    filterList.add(allUserList.get(k));
                }
            }
            personAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the creator (0) or responsible (any other value) chips from the matching id set, one
     * chip per id with picture and full name; chip order follows the HashSet's iteration order.
     */
    private void saveBtnFunction(final int checkBox) {
        if (checkBox == 0) {
            // The container is emptied first, so the chips always mirror the whole set.
            creatorLay.removeAllViews();
            for (String userId : creatorSelectIds) {
                final View child = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                TextView textView = (TextView) child.findViewById(R.id.text);
                textView.setBackgroundResource(R.drawable.chips_back);
                ImageView image = (ImageView) child.findViewById(R.id.image);

                // A missing or empty image name keeps the layout's default image.
                String imageUrl = database.getUserImage(userId);
                if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
                    Glide
                            .with(context)
                            .load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + imageUrl)
                            .thumbnail(0.1f)
                            .error(R.drawable.profile_pic)
                            .into(image);
                }
                final ImageView closeBtn = (ImageView) child.findViewById(R.id.closeBtn);
                closeBtn.setTag(userId);
                textView.setText(database.getFullName(userId));
                textView.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing one chip of three drops that view and its id; removing the only
                        // chip empties the container, swaps in a new empty set and shows the
                        // placeholder.
                        int position = creatorLay.indexOfChild(child);
                        System.out.println("Child Count>>  " + position);
                        // The close button's tag holds the user id to remove from the set.
                        if (creatorLay.getChildCount() == 1) {
                            creatorLay.removeAllViews();
                            creatorSelectIds = new HashSet<>();
                            noCreator.setVisibility(View.VISIBLE);
                            creatorLay.setVisibility(View.GONE);
                        } else {
                            creatorLay.removeViewAt(position);
                            creatorSelectIds.remove(closeBtn.getTag());
                        }
                    }
                });
                creatorLay.addView(child);
            }
            // The placeholder shows only when no chip was drawn.
            if (creatorLay.getChildCount() == 0) {
                noCreator.setVisibility(View.VISIBLE);
                creatorLay.setVisibility(View.GONE);
            } else {
                noCreator.setVisibility(View.GONE);
                creatorLay.setVisibility(View.VISIBLE);
            }
        } else {
            // Same steps for the responsible set and its chips.
            responsibleLay.removeAllViews();
            for (String userId : responsibleSelectIds) {
                final View child = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                TextView textView = (TextView) child.findViewById(R.id.text);
                textView.setBackgroundResource(R.drawable.chips_back);
                ImageView image = (ImageView) child.findViewById(R.id.image);
                String imageUrl = database.getUserImage(userId);
                if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
                    Glide
                            .with(context)
                            .load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + imageUrl)
                            .thumbnail(0.1f)
                            .error(R.drawable.profile_pic)
                            .into(image);
                }
                final ImageView closeBtn = (ImageView) child.findViewById(R.id.closeBtn);
                closeBtn.setTag(userId);
                textView.setText(database.getFullName(userId));
                textView.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = responsibleLay.indexOfChild(child);
                        if (responsibleLay.getChildCount() == 1) {
                            responsibleLay.removeAllViews();
                            responsibleSelectIds = new HashSet<>();
                            noResponsible.setVisibility(View.VISIBLE);
                            responsibleLay.setVisibility(View.GONE);
                        } else {
                            responsibleLay.removeViewAt(position);
                            responsibleSelectIds.remove(closeBtn.getTag());
                        }
                    }
                });
                responsibleLay.addView(child);
            }
            if (responsibleLay.getChildCount() == 0) {
                noResponsible.setVisibility(View.VISIBLE);
                responsibleLay.setVisibility(View.GONE);
            } else {
                noResponsible.setVisibility(View.GONE);
                responsibleLay.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Draws a chip for every selected entry of weekList (0) or yearList (any other value); each
     * chip's close button unselects its own entry.
     */
    private void saveBtnWeek(int value) {
        if (value == 0) {
            weekLay.removeAllViews();
            // i counts every entry from 1, selected or not, so finalI - 1 is the entry's index in
            // the list; with entries 2 and 4 selected the chips keep 3 and 5.
            int i = 0;
            for (final WeekPojo p : weekList) {
                i++;
                // Unselected entries still advance i, which keeps the index right.
                if (p.isSelect()) {
                    final int finalI = i;
                    final View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                    final TextView text = (TextView) view.findViewById(R.id.text);
                    text.setBackgroundResource(R.drawable.chips_back);
                    final ImageView userImg = (ImageView) view.findViewById(R.id.image);
                    userImg.setVisibility(View.GONE);
                    ImageView closeBtn = (ImageView) view.findViewById(R.id.closeBtn);
                    closeBtn.setTag(p);
                    text.setText(p.getWeekYear());
                    text.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));


                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view1) {
                            // Closing the first chip, or the only chip, clears every chip and
                            // unselects every week; closing any other chip unselects just its
                            // entry and removes that chip.
                            int getPosi = weekLay.indexOfChild(view);
                            System.out.println("Child Count>>  " + getPosi);
                            // getPosi is the chip's current place in weekLay.
                            if (weekLay.getChildCount() == 1 || getPosi == 0) {
                                weekLay.removeAllViews();
                                noweek.setVisibility(View.VISIBLE);
                                weekLay.setVisibility(View.GONE);
                                for (int i = 0; i < weekList.size(); i++) {
                                    weekList.get(i).setSelect(false);
                                }
                            } else {
                                // finalI counts from 1
                                weekList.get(finalI - 1).setSelect(false);
                                weekLay.removeViewAt(getPosi);
                            }
                        }
                    });
                    weekLay.addView(view);
                }
            }
            // The placeholder shows when no week is selected.
            if (weekLay.getChildCount() == 0) {
                noweek.setVisibility(View.VISIBLE);
                weekLay.setVisibility(View.GONE);
            } else {
                noweek.setVisibility(View.GONE);
                weekLay.setVisibility(View.VISIBLE);
            }
        } else {
            // The year branch follows the same steps on yearList and yearLay.
            yearLay.removeAllViews();
            int i = 0;
            for (final WeekPojo p : yearList) {
                i++;
                if (p.isSelect()) {
                    final int finalI = i;
                    final View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                    final TextView text = (TextView) view.findViewById(R.id.text);
                    text.setBackgroundResource(R.drawable.chips_back);
                    final ImageView userImg = (ImageView) view.findViewById(R.id.image);
                    userImg.setVisibility(View.GONE);
                    ImageView closeBtn = (ImageView) view.findViewById(R.id.closeBtn);
                    closeBtn.setTag(p);
                    text.setText(p.getWeekYear());

                    text.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));

                    closeBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view1) {
                            int getPosi = yearLay.indexOfChild(view);
                            if (yearLay.getChildCount() == 1 || getPosi == 0) {
                                yearLay.removeAllViews();
                                noyear.setVisibility(View.VISIBLE);
                                yearLay.setVisibility(View.GONE);
                                for (int i = 0; i < yearList.size(); i++) {
                                    yearList.get(i).setSelect(false);
                                }
                            } else {
                                // finalI counts from 1
                                yearList.get(finalI - 1).setSelect(false);
                                yearLay.removeViewAt(getPosi);
                            }
                        }
                    });
                    yearLay.addView(view);
                }
                if (yearLay.getChildCount() == 0) {
                    noyear.setVisibility(View.VISIBLE);
                    yearLay.setVisibility(View.GONE);
                } else {
                    noyear.setVisibility(View.GONE);
                    yearLay.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Loads the user's projects into the ticket panel's autocomplete; the first entry is a "Select
     * Project" placeholder followed by the project names in server order.
     */
    private void callProjectList() {
        Call<ProjectResponse> call = api.callGetProjectList(constant.getUserId(), constant.getToken());
        call.enqueue(new Callback<ProjectResponse>() {
            @Override
            public void onResponse(Call<ProjectResponse> call, Response<ProjectResponse> response) {
                try {
                    ProjectResponse depResponse = response.body();
                    if (depResponse != null) {
                        // Status 200 fills the list, 300 ends the session, and any other status
                        // shows the server's message.
                        if (depResponse.getStatus() == 200) {
                            projectList = new ArrayList<>();

                            projectList = depResponse.getData().getProjects();
                            // One extra slot for the placeholder: three projects give an array of
                            // four.
                            projectArray = new String[projectList.size() + 1];
                            projectArray[0] = "Select Project";

                            for (int i = 0; i < projectList.size(); i++) {
                                projectArray[i + 1] = projectList.get(i).getProjectName();
                            }
                            ArrayAdapter adapter = new ArrayAdapter(context, R.layout.inflate_spinner_item, projectArray);

                            projectAutoComplete.setAdapter(adapter);
                        } else if (depResponse.getStatus() == 300) {
                            // Session expiry goes through Constant as elsewhere.
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast(depResponse.getMessage());
                        }
                    } else {
                        // A null body shows a generic toast.
                        constant.showLongToast("Some thing went wrong. Please try again.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // On failure nothing is shown and the autocomplete keeps whatever it had.
            @Override
            public void onFailure(Call<ProjectResponse> call, Throwable t) {

            }
        });

    }


    /**
     * Receiver registered in Init for "update_count"; a receiver registered this way runs
     * onReceive on the main thread, so it updates the badge views directly.
     */
    private class UpdateCount extends BroadcastReceiver {
        /**
         * Shows a dialog for header notifications, otherwise updates the
         * reminder or notification badge with the received count.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // A null intent only logs.
            if (intent != null) {
                String count = intent.getStringExtra("count");

                String type = intent.getStringExtra("type");
                Log.e("type at home------->", "---" + type);
                // "header_notify" shows the count text as a message with an optional URL and stops
                // there.
                if (type.equals("header_notify")) {
                    String url = "";
                    if (intent.hasExtra("url")) {
                        url = intent.getStringExtra("url");

                    }

                    constant.showSimpleDialogMessage(count, url);
                    return;
                }


                // While a PageFragment is on top every other count is dropped.
                boolean isPageFragment = (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1) instanceof PageFragment);

                if (isPageFragment) {
                    return;
                }

                // Buzz counts are also dropped while the WallFragment is on top.
                if (type.equalsIgnoreCase("buzz")) {


                    boolean isWallFrag = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1) instanceof WallFragment;

                    if (isWallFrag) {
                        return;
                    }
                }

                // Buzz counts go to the reminder badge, made visible only while the task icon
                // container is visible; the text is set either way.
                if (type.equalsIgnoreCase("buzz")) {
                    if (task_rl.getVisibility() == View.VISIBLE) {
                        reminderCount.setVisibility(View.VISIBLE);
                    } else {
                        reminderCount.setVisibility(View.GONE);
                    }


                    reminderCount.setText("" + count);
                } else {

                    // Event notifications set the reminder badge to the empty -1 form when the
                    // task icon shows, then update the notification badge like any other type.
                    if (type.equalsIgnoreCase("event_notification")) {
                        if (task_rl.getVisibility() == View.VISIBLE) {
                            setReminderCount(-1);
                        }
                        if (alert_rl.getVisibility() == View.VISIBLE) {
                            notificationCount.setVisibility(View.VISIBLE);
                        } else {
                            notificationCount.setVisibility(View.GONE);
                        }

                        // The text is set even when the badge is hidden, so a later showAlertsLay
                        // can reveal it.
                        notificationCount.setText("" + count);


                    } else {

                        // Other types update only the notification badge, visible while the alert
                        // container is.
                        if (alert_rl.getVisibility() == View.VISIBLE) {
                            notificationCount.setVisibility(View.VISIBLE);
                        } else {
                            notificationCount.setVisibility(View.GONE);
                        }

                        notificationCount.setText("" + count);

                    }
                }
            } else {
                Log.e("intent home--->", "null");
            }
        }
    }

    /**
     * Lists filterList with a checkbox per user tied to creatorSelectIds (checkValue 0) or
     * responsibleSelectIds (1).
     */
    class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {

        int checkValue = 0;// 0 for creator n 1 for responsible

        /**
         * The check value is fixed for the adapter's life; showPersonsList makes a new one for
         * each dialog.
         */
        private PersonAdapter(int check) {
            checkValue = check;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = layoutInflater.inflate(R.layout.inflate_person_list_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Rows follow filterList, so a search changes which users show.
            final AllUsers obj = filterList.get(position);



            // hideInactiveUsers already leaves out inactive users, so this return is a second
            // guard.
            if (obj.getIsActive() == 0) {// inactive user
                return;
            }
            String name;
            // The logged-in user shows as "ME" without a department.
            if (obj.getUserId() == constant.getUserId()) {
                name = "ME";
            } else {
                name = obj.getFirstName() + " " + obj.getLastName();
            }

            if (name.trim().equalsIgnoreCase("Me")) {
                holder.name.setText(name);
            } else {
                // Others show "first last - department" plus the company part from the database.
                holder.name.setText(name + " - " + obj.getDepartmentName() + database.makeCompanyName(obj.getCompanyName()));
            }

            String userId = "" + obj.getUserId();
            String empImage = database.getUserImage(userId);
            holder.imageView.setVisibility(View.VISIBLE);

            // Users without a stored image show profile_pic.
            if (empImage != null && !empImage.equals("")) {


                String imagePath = Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + empImage;
                Glide.with(context)
                        .load(imagePath)
                        .thumbnail(.1f)
                        .into(holder.imageView);
            } else {
                holder.imageView.setImageResource(R.drawable.profile_pic);

            }


            // The checkbox state comes from the id set at each binding, so it stays right for
            // recycled rows.
            if (checkValue == 0) {
                if (creatorSelectIds.contains(userId)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                if (responsibleSelectIds.contains(userId)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }

            // A new listener replaces the one from the previous binding of this row.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The user is read again at the holder's current position, so the change
                    // applies to the row shown now.
                    AllUsers obj = filterList.get(holder.getAdapterPosition());
                    if (b) {
                        // Contains checks keep the sets free of repeats and removals of absent
                        // ids.
                        if (checkValue == 0 && !creatorSelectIds.contains("" + obj.getUserId())) {

                            creatorSelectIds.add("" + obj.getUserId());
                        } else if (checkValue == 1 && !responsibleSelectIds.contains("" + obj.getUserId())) {
                            responsibleSelectIds.add("" + obj.getUserId());
                        }

                    } else {
                        if (checkValue == 0 && creatorSelectIds.contains("" + obj.getUserId())) {
                            creatorSelectIds.remove("" + obj.getUserId());


                        } else if (checkValue == 1 && responsibleSelectIds.contains("" + obj.getUserId())) {
                            responsibleSelectIds.remove("" + obj.getUserId());

                        }
                    }
                }
            });

        }

        /**
         * The count follows filterList.
         */
        @Override
        public int getItemCount() {
            return filterList.size();
        }

        /**
         * Holds the name, avatar and checkbox of inflate_person_list_item.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            View view = null;
            TextView name = null;
            CircleImageView imageView = null;
            CheckBox checkBox = null;

            ViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                name = (TextView) view.findViewById(R.id.name);
                checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkBox);
                imageView = (CircleImageView) view.findViewById(R.id.userImg);
            }
        }
    }

    /**
     * Lists week or year entries with checkboxes; row 0 is "Select All", and a user tap on it sets
     * every entry.
     */
    class WeekAdapter extends RecyclerView.Adapter<WeekAdapter.ViewHolder> {

        int checkValue = 0;
        /**
         * Set by a touch and read in the checkbox listener to tell a user tap from setChecked
         * during binding.
         */
        Boolean isChecboxclicked = false;

        /**
         * The list passed in is kept as is, and getFinalist hands the same object back.
         */
        private WeekAdapter(int check, ArrayList<WeekPojo> list) {
            checkValue = check;
            weekpojoList = list;
        }

        ArrayList<WeekPojo> weekpojoList;


        /**
         * Returns the adapter's own list object, not a copy, so edits through it and through the
         * activity's field are the same.
         */
        private ArrayList<WeekPojo> getFinalist() {
            return weekpojoList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = layoutInflater.inflate(R.layout.inflate_person_list_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final WeekPojo obj = weekpojoList.get(position);
            holder.name.setText(obj.getWeekYear());

            // Week rows have no picture.
            holder.imageView.setVisibility(View.GONE);

            if (obj.isSelect()) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }


            // Returning false lets the touch go on to toggle the checkbox.
            holder.checkBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    isChecboxclicked = true;
                    return false;
                }
            });


            // With the flag set, a tap on row 0 sets every entry to the new state, redraws all
            // rows and clears the flag; any other row sets only its own entry.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    Log.e("isChecboxclicked===>", isChecboxclicked.toString() + "--holder posi---" + holder.getAdapterPosition() + "--is checked staus--" + b);

                    if (isChecboxclicked) {
                        // Position 0 is the Select All row.
                        if (holder.getAdapterPosition() == 0) {// 0 ==Select All
                            for (int i = 0; i < weekpojoList.size(); i++) {
                                weekpojoList.get(i).setSelect(b);
                            }
                            // The redraw calls setChecked on every row, which now runs with the
                            // flag cleared and only writes values the entries already hold.
                            notifyDataSetChanged();
                            isChecboxclicked = false;
                            return;
                        }
                    }

                    // Non-header rows store their own state.
                    weekpojoList.get(holder.getAdapterPosition()).setSelect(b);

                }
            });


        }

        @Override
        public int getItemCount() {
            return weekpojoList.size();
        }

        /**
         * Same row views as the person list; the avatar is hidden in onBindViewHolder.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            View view = null;
            TextView name = null;
            CircleImageView imageView = null;
            CheckBox checkBox = null;

            ViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                name = (TextView) view.findViewById(R.id.name);
                checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkBox);
                imageView = (CircleImageView) view.findViewById(R.id.userImg);
            }
        }
    }
}
