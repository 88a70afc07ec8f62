package zenlevel.application.activities;

import zenlevel.application.WallModule.PageFragment;
import zenlevel.application.adapters.DrawerAdapter;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.database.Database;
import zenlevel.application.document.DocumentSingleDetail;
import zenlevel.application.fragments.FavFragmentList;
import zenlevel.application.fragments.task_modules.TaskFragmentNew;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.PredicateLayout;
import zenlevel.application.helpers.constantKT;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.pojo.BirthdayAnniversryPojo;
import zenlevel.application.pojo.ListData;
import zenlevel.application.pojo.WeekPojo;
import zenlevel.application.pojo.statusMulti;
import zenlevel.application.pojo.wallHomeSpinnerPojo;
import zenlevel.application.project.ActivityCommentFragment;
import zenlevel.application.project.projectGrid;
import zenlevel.application.project.ticketFragment;
import zenlevel.application.responses.login.category.CategoryDetail;
import zenlevel.application.responses.login.project_list.ProjectDetail;
import zenlevel.application.responses.login.user_list.AllUsers;
import zenlevel.application.web_apis.BirthdayWallApi;
import zenlevel.application.web_apis.GetCategoryApi;
import zenlevel.application.web_apis.GetSearchResults;
import zenlevel.application.web_apis.PageWallApi;
import zenlevel.application.web_apis.SearchSuggestions;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen extends MyActivity implements TopBarControls {

    public static TextView notificationCount;
    public static DrawerLayout drawer_layout;
    String decisionArray[];
    String timeArray[];
    String severityArray[];
    String classificationArray[];
    String typeArray[];
    String bugStatusArray[];
    String projectArray[];
    String billArray[];
    String userArray[];
    String userIdArray[];
    String taskStatus[];
    FrameLayout alert_rl;

    public LinearLayout option_home, topBar;
    LinearLayout pageFilerTaskLay;
    Api api = null;
    Context context = null;
    Constant constant = null;
    Database database = null;
    LayoutInflater layoutInflater = null;
    MyPreferences myPreferences = null;
    UpdateCount updateCount = null;
    RecyclerView recyclerView = null;
    String timeIdArray[] = null;
    String timeValueArray[] = null;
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
    ArrayList<wallHomeSpinnerPojo> wallOption = new ArrayList<>();
    ArrayList<String> statusList = null;
    ArrayList<String> priorityList = null;
    ArrayList<String> timeList = null;
    ArrayList<BirthdayAnniversryPojo> birthadyList = new ArrayList<>();
    PageWallApi pageapi = null;
    Dialog birthdayDialog;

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
     * These are Sets, so an id added more than once is kept once.
     */
    Set<String> creatorSelectIds = new HashSet<>();
    Set<String> responsibleSelectIds = new HashSet<>();
    ArrayList<statusMulti> statusListall = new ArrayList<>();
    ArrayList<CategoryDetail> category = new ArrayList<>();
    PredicateLayout responsibleLay = null, creatorLay = null, yearLay = null, weekLay = null;
    RadioGroup radioGroup = null, updatedNotUpdatedRG;
    RadioGroup sortRG;
    RadioButton createdRB, updatedRB, updatedRangeRB, notUpdatedRangeRB;
    public RelativeLayout searchLayout = null;
    LinearLayout timeValuesLayout = null, statusValuesLayout = null;
    RadioButton allRadio = null, directRadio = null, followerRadio = null;
    /**
     * The radio filter starts as "all", and the other filters start empty.
     */
    String getCreators = "", getResponsible = "", getCategory = "",
            getRadioValue = "all", getSearchText = "";
    TextView noCreator = null, noResponsible = null, noweek = null, noyear = null;
    AutoCompleteTextView projectAutoComplete = null;  //Project AutoComplete
    String getDecision = "", getPriorityTicket = "", getTimeTicket = "", getSeverity = "", getType = "",
            getTaskStatus = "";
    String getProject = "", getDueDate = "", getBill = "", getUserId = "", getClassification = "",
            getBugStatus = "";
    RelativeLayout task_rl;
    Spinner timeSpinnerTicket;
    LinearLayout severityLay = null, bugStatusLay = null, classificationLay = null,
            priorityLay = null, taskLay = null, yearlayout = null, weeklayout = null,
            bottom_project = null;
    ArrayList<ProjectDetail> projectList = new ArrayList<>();
    ArrayList<AllUsers> filterList = null, allUserList = null;
    ArrayList<WeekPojo> weekList = null, yearList = null;
    PersonAdapter personAdapter = null;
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

    Boolean touchwallSpn = false;
    String TodayDay = "";
    int catePageId = 0, SubcatePageid = 0;
    constantKT consKot;
    ArrayList<String> moduleList = new ArrayList<>();


    /**
     * This is called only for changes the activity declares it handles itself. In that case the
     * activity is not recreated, so the open date and reminder pop-ups are dismissed here.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        constant.hideDateDialogReminder();
        constant.hideDateDialog();
        constant.hideAutoReminPopUp();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The flag comes from resources, so it can differ by device configuration. When it is
        // false, orientation is left as declared.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Init();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // This runs on every resume, so a picture stored while another screen was in front is
        // shown on return.
        String image = database.getUserImage(constant.getUserId() + "");
        // An empty name means no picture is stored, and whatever the view already shows is left in
        // place.
        if (!image.equalsIgnoreCase("") && userImg != null) {
            // The URL is ImageURL, then half_img_url, then the file name. The 0.1 thumbnail loads
            // a preview at a tenth of the size first.
            Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.
                    string.half_img_url) + image).thumbnail(0.1f).fitCenter().into(userImg);
        }

        // The message is shown on every resume for as long as the flag stays set, because nothing
        // here clears it.
        if (myPreferences.getBoolValue(constant.IsAdminMessage)) {
            constant.showSimpleDialogMessage(myPreferences.
                    getStringValue(constant.AdminMessage), myPreferences.
                    getStringValue(constant.IsAdminUrl));
        }
    }


    /**
     * Back is handled in this order: close the start drawer, close the end drawer, close the
     * suggestion list or search panel, then act on the type of the last fragment in
     * getFragments(). Only when none of these apply does the default back handling run.
     */
    @Override
    public void onBackPressed() {
        Log.e("size----->", getSupportFragmentManager().getFragments().size() + "");
        for (int i = 0; i < getSupportFragmentManager().getFragments().size(); i++) {
            Log.e("index---->", "" + i + "---> " + getSupportFragmentManager().
                    getFragments().get(i).getClass().getName());
        }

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

        // This check runs before the drawer and search checks, so the project bar is shown on back
        // from projectGrid even when the press only closes a drawer.
        if (getSupportFragmentManager().getFragments().
                get(getSupportFragmentManager().getFragments().size() - 1) instanceof projectGrid) {
            bottom_project.setVisibility(View.VISIBLE);
        }

        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START, true);
        } else if (drawer_layout.isDrawerOpen(GravityCompat.END)) {
            drawer_layout.closeDrawer(GravityCompat.END, true);
        } else {
            // The suggestion list and the search panel close the same way. Either one uses up the
            // press and brings back the home options without touching the fragments.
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
                   if(getSupportFragmentManager().getFragments().
                            get(getSupportFragmentManager().getFragments().size() - 1) instanceof PageFragment) {
                        // back is ignored on the page wall
                   } else {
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
                               // If the project bar is hidden, back pops the ticket screen.
                               // Otherwise it swaps in a fresh project grid and highlights the
                               // project tab instead of popping.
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
                               // The bottom bar is restored before popping so that the screen
                               // underneath shows it.
                               bottom_project.setVisibility(View.VISIBLE);
                               getSupportFragmentManager().popBackStack();

                           } else {

                               if (getSupportFragmentManager().getFragments().
                                       get(getSupportFragmentManager().getFragments().size() - 1) instanceof DocumentSingleDetail) {
                                   Log.e("back---->", "doc single");
                                   getSupportFragmentManager().popBackStack();

                               } else {
                                   Log.e("back22---->", "doc single");
                                   // This is the default handling, which may finish the activity.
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
        // Each array element is an object whose keys name one filter and whose values are
        // comma-separated lists. Keys not handled here are ignored. A JSONException on one element
        // drops the rest of that element, and the loop goes on with the next one.
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Iterator<String> iter = jsonObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    String value = jsonObject.optString(key);
                    if (key.equals("priority")) { //priority array
                        // Priority codes "1" to "5" map in order to low, normal, high, critical
                        // and extra critical. For example, "1,3" selects low and high. Any other
                        // code, including the single empty entry that an empty value splits into,
                        // selects nothing.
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

                                selectStatusValue(recheckText, "REOPEN");
                            } else if (status.get(j).equalsIgnoreCase("ONGOING")) {

                                selectStatusValue(recheckText, "ONGOING");
                            } else if (status.get(j).equalsIgnoreCase("DONE")) {

                                selectStatusValue(recheckText, "DONE");
                            } else if (status.get(j).equalsIgnoreCase("CLOSED")) {

                                selectStatusValue(recheckText, "CLOSED");
                            }
                        }
                    } else if (key.equals("time")) { //time List
                        // Time names are matched ignoring case and mapped to codes: overdue 1,
                        // last-month 2, last-week 3, today 4, tomorrow 5, next-7-days 6.
                        // makeTimeValue is rebuilt after every single add.
                        List<String> status = Arrays.asList(value.split(","));
                        for (int j = 0; j < status.size(); j++) {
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
                        // Dates arrive with dashes and are shown with slashes, because every "-"
                        // is replaced by "/".
                        fromdate.setText(value.replace("-", "/"));
                    } else if (key.equals("last_activity_to")) {
                        todate.setText(value.replace("-", "/"));
                    } else if (key.equals("creator")) { // creator list
                        List<String> creator = Arrays.asList(value.split(","));
                        // The ids go into a Set, so an id already selected, or repeated in the
                        // value, is kept only once. saveBtnFunction(0) handles the creator list
                        // and saveBtnFunction(1) the responsible list.
                        creatorSelectIds.addAll(creator);
                        saveBtnFunction(0);
                    } else if (key.equals("responsible")) {  // responsible list
                        List<String> responsible = Arrays.asList(value.split(","));
                        responsibleSelectIds.addAll(responsible);
                        saveBtnFunction(1);
                    } else if (key.equals("is_unread")) { // is un read
                        if (value.equals("1")) {
                            unread.setChecked(true);
                        }
                    } else if (key.equals("task_category")) { //Category List
                        Log.e("cat array--->", Arrays.asList(getEnv().categoryIdArray).toString());
                        Log.e("cat index--->", Arrays.asList(getEnv().categoryIdArray).indexOf(value) + "");
                        // The spinner position is the index of the id within
                        // getEnv().categoryIdArray, so the spinner entries must be in the same
                        // order as that array. getCategory is set from the raw value whatever the
                        // spinner shows.
                        catSpinner.setSelection(Arrays.asList(getEnv().categoryIdArray).indexOf(value), true);

                        getCategory = value;
                    } else if (key.equals("task_week")) { // task_week List
                        // Each week becomes a selected WeekPojo that is appended to the list, so
                        // entries already present stay. saveBtnWeek(0) handles weeks and
                        // saveBtnWeek(1) handles years.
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
                // This runs once per element, after all of its keys are applied, so the status
                // selections from that element are committed together.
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

        String[] module = null;
        TypedArray icon = null;//icons
        ArrayList<ListData> listData = new ArrayList<>();


        // Company id 2 uses the alternative drawer arrays. Every other id uses the default ones.
        if (myPreferences.getIntValue(myPreferences.CompanyId) != 2) {
            module = getResources().getStringArray(R.array.drawer_values);// drawer item values
            // Icons are read with the same index as the names, so each icon array must match its
            // name array in length and order.
            icon = getResources().obtainTypedArray(R.array.drawer_icons);//icons

        } else {
            module = getResources().getStringArray(R.array.drawer_values_infotect);// drawer item values
            icon = getResources().obtainTypedArray(R.array.drawer_icons_infotech);//icons

        }


        for (int i = 0; i < module.length; i++) {

            Log.e("module--->", module[i].toLowerCase().replace(" ", ""));
            // The permission key is the lowercased module name with spaces removed, for example
            // "My Tasks" becomes "mytasks".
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


        myPreferences.getStringValue(myPreferences.roleName);

        // Entries keep the order of the resource array, and modules without view permission are
        // left out.
        recyclerView.setAdapter(new DrawerAdapter(context, getSupportFragmentManager(), listData, drawer_layout, bottom_project, this));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The catch keeps destruction going in that case.
        try {
            //Unregister BroadCasts
            unregisterReceiver(updateCount);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
