package zenlevel.application.activities;

import zenlevel.application.WallModule.BirthdayAdpter;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.helpers.constantKT;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.pojo.BirthdayAnniPojo;
import zenlevel.application.pojo.BirthdayAnniversryPojo;
import zenlevel.application.pojo.WeekPojo;
import zenlevel.application.responses.login.user_list.AllUsers;
import zenlevel.application.services.NotificationService;
import zenlevel.application.web_apis.BirthdayWallApi;
import zenlevel.application.web_apis.GetCategoryApi;
import zenlevel.application.web_apis.GetSearchResults;
import zenlevel.application.web_apis.PageWallApi;
import zenlevel.application.web_apis.SearchSuggestions;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.github.clans.fab.FloatingActionMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeScreen extends MyActivity implements TopBarControls {

    /**
     * These fields are static, so they can be read without an instance. They hold the views of the
     * HomeScreen whose Init ran last.
     */
    public static DrawerLayout drawer_layout = null;

    FrameLayout alert_rl;
    Api api = null;
    Context context = null;
    Constant constant = null;
    Dialog birthdayDialog;
    Database database = null;
    LayoutInflater layoutInflater = null;
    MyPreferences myPreferences = null;
    UpdateCount updateCount = null;
    RecyclerView recyclerView = null;
    Spinner wallSpinner = null;
    TextView wall_spinner_txt = null;
    LinearLayout suggestionLayout = null;
    TextView ticket = null;
    TextView project = null;
    TextView activityStream = null;
    SearchSuggestions searchSuggestions = null;
    BirthdayWallApi birthday = null;
    EditText searchEditText = null;
    GetCategoryApi getCategoryApi = null;
    GetSearchResults getSearchResults = null;
    public RecyclerView searchRecyclerView = null;
    ListView suggestListView = null;
    ArrayList<String> statusList = null;
    ArrayList<String> priorityList = null;
    ArrayList<String> timeList = null;
    /**
     * This list is created eagerly because getBirthdayData clears it before filling it.
     */
    ArrayList<BirthdayAnniversryPojo> birthadyList = new ArrayList<>();
    PageWallApi pageapi = null;
    ImageView menuIcon = null;
    ImageView searchIcon = null;
    ImageView alertIcon = null;
    ImageView reminderIcon = null;
    ImageView filterIcon = null;
    TextView topBarTitle = null;
    TextView reminderCount = null;
    ImageView searchBackBtn = null;
    LinearLayout taskFilterLay = null;
    LinearLayout ticketFilterLay = null;
    public RelativeLayout searchLayout = null;
    LinearLayout bottom_project = null;
    TextView fromdate = null;
    TextView todate = null;
    TextView pageclearTextTicket = null;
    LinearLayout pageFilerTaskLay = null;
    TextView pageapplyTextTicket = null;
    public LinearLayout topBar = null;
    public LinearLayout option_home = null;
    public static TextView notificationCount = null;
    ArrayList<AllUsers> filterList = null;
    ArrayList<AllUsers> allUserList = null;
    ArrayList<WeekPojo> weekList = null;
    ArrayList<WeekPojo> yearList = null;
    WeekAdapter yearAdap = null;
    WeekAdapter weekAdap = null;
    InputMethodManager inputMethodManager = null;
    FloatingActionMenu floatingActionMenu = null;
    RelativeLayout wall_spinner_RL;
    RadioButton updatedRB;
    RadioButton createdRB;
    RadioButton notUpdatedRangeRB;
    RadioButton updatedRangeRB;
    RadioGroup updatedNotUpdatedRG;
    /**
     * TodayDay stays empty unless the wall permission check in Init sets it.
     */
    String TodayDay = "";
    constantKT consKot;
    ArrayList<String> moduleList = new ArrayList<>();
    RadioGroup sortRG;
    RelativeLayout task_rl;

    public void showBirthdayAnniversary(ArrayList<BirthdayAnniversryPojo> birthadyList, String date) {
        int screenWidth = constant.getScreenWidth();
        int screenHeight = constant.getScreenHeight();
        // Each side is 80% of the screen, using integer math. For example, a width of 1080 gives
        // 1080 - 216 = 864.
        int dialogWidth = (screenWidth - ((screenWidth * 20) / 100));
        int dialoHeight = (screenHeight - ((screenHeight * 20) / 100));
        // The dialog is built and shown only on the first call. Later calls refill the title and
        // list of the existing dialog but do not call show() again.
        if (birthdayDialog == null) {
            birthdayDialog = new Dialog(context);
            birthdayDialog.setCancelable(true);
            birthdayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            birthdayDialog.setContentView(R.layout.dialog_wall_birthday);
            birthdayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            birthdayDialog.getWindow().setDimAmount(0.8f);
            birthdayDialog.getWindow().setLayout(dialogWidth, dialoHeight);
            // Saving today's key makes Init skip the birthday fetch for the rest of the day. It is
            // saved only when the dialog is first built, so a day with no events keeps fetching on
            // every Init.
            myPreferences.saveString("TimeToday", TodayDay);
            birthdayDialog.show();
        }
        TextView titleText = birthdayDialog.findViewById(R.id.titleText);
        // The title reads as the formatted date followed by "(Week N)".
        String formatedDate = constant.getDateFormat(date, "dd MMM, yyyy");
        String week = constant.getweek(date);
        titleText.setText(formatedDate + " (Week " + week + ")");
        ImageView closeIcon = birthdayDialog.findViewById(R.id.closeIcon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                birthdayDialog.dismiss();
            }
        });
        // A new adapter is built on every call and is given the dialog.
        BirthdayAdpter birthdayAdpter = new BirthdayAdpter(context, birthadyList, "home", birthdayDialog);
        RecyclerView recyclerView = (RecyclerView) birthdayDialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(birthdayAdpter);
    }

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
        // These module keys are fixed here. moduleList is replaced by a new list on every Init, so
        // entries do not repeat.
        moduleList.add("favorite-task");
        moduleList.add("favorite-ticket");
        moduleList.add("favorite-project");
        moduleList.add("favorite-note");
        moduleList.add("favorite-meeting");
        moduleList.add("activityStream-filter");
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
        // myPreferences has to exist before the sort listener and the "TimeToday" check below use
        // it.
        myPreferences = new MyPreferences(context);
        // updateCount must already exist (it is created above) before it is registered for the
        // "update_count" broadcast.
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
        setTextViewDrawableColor(fromdate, getResources().getColor(R.color.task_date_color));
        setTextViewDrawableColor(todate, getResources().getColor(R.color.task_date_color));

        suggestListView = (ListView) findViewById(R.id.suggestListView);
        searchSuggestions = new SearchSuggestions(context, suggestListView, suggestionLayout);
        drawer_layout = (DrawerLayout) findViewById(R.id.drawerLayout);
        // The scrim is a translucent white instead of the default dark scrim.
        drawer_layout.setScrimColor(Color.parseColor("#60ffffff"));
        // The end drawer is locked closed, so a swipe from that edge does not open it.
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

        // Any checked id other than updatedRB stores "created". This includes -1, which the group
        // reports when its check is cleared.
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

        // A count of 0 starts the session-expiry handling, but Init keeps running after that call.
        if (database.RoleAdded() == 0) {
            constant.SessionExpireFunction();
        }

        // The birthday fetch depends on the wall view permission. Without it, TodayDay stays
        // empty.
        if (database.checkViewPermission("wall", "", "view", false)) {
            // The pattern here must match the one used when "TimeToday" was saved, or the
            // once-a-day check never matches.
            TodayDay = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
            if (!myPreferences.getStringValue("TimeToday").equals(TodayDay)) {
                birthday.getBirthdayWallApi(HomeScreen.this);
            }
        }

        project = (TextView) findViewById(R.id.projects);
        ticket = (TextView) findViewById(R.id.tickets);
        activityStream = (TextView) findViewById(R.id.activity_stream);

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
                // Only the ticket tab hides the top bar. The project and activity stream tabs show
                // it again.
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

        fromdate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The from-date picker gets 0 as its minimum and is given the to-date view as
                // well.
                constant.showDateDialogUPdateNotUpdated(fromdate, 0, todate);
            }
        });
        todate.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // With no from-date, 0 is passed as the minimum. Otherwise the from-date, read as
                // dd/MM/yyyy, becomes the to-date picker's minimum.
                long min = 0;

                if (fromdate.getText().toString().trim().length() > 0) {
                    min = (constant.changeTimeToMilliseconds(fromdate.getText().toString(), "dd/MM/yyyy"));
                }
                constant.showDateDialogUPdateNotUpdated(todate, min, null);
            }
        });

        // Although a new thread is started, it only posts this block to the main thread, so all of
        // it runs there later. The rest of Init and the caller finish first, and api stays null
        // until the block runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Anything that reads api before this line runs sees null.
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
     * hasEvent is saved before anything else, even when both lists are empty. Every birthday and
     * anniversary entry must have a non-null company, or building the rows throws.
     */
    public void getBirthdayData(String msg, List<BirthdayAnniPojo.Birthday> birthday, List<BirthdayAnniPojo.Anniversary> anniversary, Boolean hasEvent) {
        myPreferences.saveBoolValue("hasEvent", hasEvent);
        // The list is a reused field, so it is emptied first to avoid repeating entries from an
        // earlier call.
        birthadyList.clear();
        if (birthday.size() > 0 || anniversary.size() > 0) {
            List<BirthdayAnniversryPojo.UserDetail> bList = new ArrayList<>();
            for (int i = 0; i < birthday.size(); i++) {
                String userName = birthday.get(i).getFirstName() + " " + birthday.get(i).getLastName();
                bList.add(new BirthdayAnniversryPojo.UserDetail(userName,
                        birthday.get(i).getCompany().getCompanyName(), birthday.get(i).getId() + "", "-1", "b_wish"));
            }
            if (birthday.size() > 0) {
                // The header count is the number of birthdays, and every row gets id "-1" and tag
                // "b_wish".
                birthadyList.add(new BirthdayAnniversryPojo("Birthday Today (" + birthday.size() + ")", "birthday", R.drawable.birthday_cake, (ArrayList<BirthdayAnniversryPojo.UserDetail>) bList));
            }
            List<BirthdayAnniversryPojo.UserDetail> aList = new ArrayList<>();
            for (int i = 0; i < anniversary.size(); i++) {
                // Any difference below 2, including 0, reads "yr", and 2 or more reads "yrs". For
                // example, 1 gives "1 yr" and 5 gives "5 yrs".
                String year = ((anniversary.get(i).getAnniversary_year_diff()) < 2) ? (anniversary.get(i).getAnniversary_year_diff()) + " yr" : (anniversary.get(i).getAnniversary_year_diff()) + " yrs";
                String userName = anniversary.get(i).getFirstName() + " " + anniversary.get(i).getLastName();
                aList.add(new BirthdayAnniversryPojo.UserDetail(userName + " (" + year + ")",
                        anniversary.get(i).getCompany().getCompanyName(), anniversary.get(i).getId() + "", "-1", "a_wish"));
            }
            if (anniversary.size() > 0) {
                // Anniversary rows are tagged "a_wish", and their names carry the year text in
                // parentheses.
                birthadyList.add(new BirthdayAnniversryPojo("Work Anniversaries Today (" + aList.size() + ")", "anniversary", R.drawable.anniversary, (ArrayList<BirthdayAnniversryPojo.UserDetail>) aList));
            }
            if ((birthadyList.size() > 0)) {
                // msg is used as the date for the dialog title, so it must be a date that the
                // Constant formatting and week helpers accept.
                showBirthdayAnniversary(birthadyList, msg);
            }
        }
    }
}
