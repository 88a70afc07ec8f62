/*
 * Shows a month grid of calendar days and, below it, a list of the events, tasks and tickets due
 * on a chosen day. onCreate wires the views and listeners, builds the grid for the current month
 * and asks the server for that month's items; each month change rebuilds the grid and asks again.
 * A successful reply is kept in calendarMain and handed to the grid adapter, and openBottomSheet
 * later filters that same reply by the chosen date into mainList for the list adapter. In portrait
 * the app bar takes 60% of the screen and can collapse only while the list has rows, showing the
 * chosen date as its title once mostly collapsed.
 */
package zenlevel.application.activities;

import zenlevel.application.adapters.CalendarAdapter;
import zenlevel.application.adapters.CalendarTaskAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.calendar_data.CalendarEvent;
import zenlevel.application.responses.login.calendar_data.CalendarMain;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.ticket_list.SingleTicket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarScreen extends AppCompatActivity {
    Api api = null;
    Context context = null;
    Activity activity = null;
    Constant constant = null;
    String userRoleName = null;
    Database database = null;
    MyPreferences myPreferences = null;
    ImageView backBtn = null;
    ImageView addEvent = null;
    Calendar calendar = null;
    CalendarAdapter calendarAdapter = null;
    GridView gridView = null;
    TextView monthText = null;
    TextView noEventText = null;
    /**
     * Zero-based month (0 is January) and year, copied from calendar by updateAdapter; the request
     * in getCalenderTaskAndEvents builds its date range from these, not from calendar.
     */
    private int month, year;
    /**
     * dateFromAdapter is the day the list is filtered by; getDateValue holds the same date for the
     * collapsed toolbar title and the empty-list message.
     */
    String dateFromAdapter = "" ,getDateValue ="";
    LinearLayout noEventLay = null;
    AppBarLayout appBarLayout = null;
    /**
     * Grid height in pixels, 0 until the runnable posted in initCommon runs after layout; sent to
     * the grid adapter with each successful reply.
     */
    private int getHeight=0;
    RecyclerView recyclerView  = null;
    /**
     * Rows for the list adapter, mixing header placeholders with events, tasks and tickets; a new
     * list is built on each filterData.
     */
    ArrayList<Object> mainList = new ArrayList<>();
    CalendarTaskAdapter calendarTaskAdapter = null;
    /**
     * Last successful reply for the shown month; while it is null, filterData shows a snackbar and
     * stops.
     */
    CalendarMain calendarMain = null;
    CollapsingToolbarLayout collapsingToolbarLayout = null;
    ImageView nextMonth = null, prevMonth = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_calendar);

        // Resource flag that can differ by device configuration; when true the screen is locked to
        // portrait.
        if (getResources().getBoolean(R.bool.portrait_only)) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must run before checkOrientation, which reads activity, and before InitPortrait, which
        // uses constant; both are set here.
        initCommon();

        checkOrientation();

    }

    private void checkOrientation(){
        Configuration configuration = activity.getResources().getConfiguration();
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Only portrait sets up the collapsing app bar, so appBarLayout and
            // collapsingToolbarLayout stay null in landscape.
            InitPortrait();
        }else {
            System.out.println("The Screen orientation is Landscape");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // reload when an event was added on another screen
        if (myPreferences.getStringValue(myPreferences.checkEventAdded).equals("yes")) {
            // The flag is cleared before reloading so that one added event causes one refetch
            // rather than one on every resume.
            myPreferences.saveString(myPreferences.checkEventAdded, "");
            getCalenderTaskAndEvents();
        }
    }
    private void initCommon() {
        activity = this;
        context = this;
        api = getEnv().getRetrofit();
        database = new Database(context);
        constant = new Constant(context);
        // Holds the month being shown; the arrow buttons move it by whole months.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 0);
        myPreferences = new MyPreferences(context);
        backBtn = (ImageView) findViewById(R.id.backBtn);
        addEvent = (ImageView) findViewById(R.id.addEvent);
        nextMonth = (ImageView) findViewById(R.id.nextMonth);
        prevMonth = (ImageView) findViewById(R.id.prevMonth);
        gridView = (GridView) findViewById(com.zenlevel.workdesk.R.id.gridView);
        monthText = (TextView) findViewById(R.id.monthText);
        noEventText = (TextView) findViewById(R.id.noEventText);
        noEventLay = (LinearLayout) findViewById(R.id.noEventLay);
        userRoleName = myPreferences.getStringValue(myPreferences.roleName);
        // getHeight() returns 0 before the grid is measured, so reading it is posted to run after
        // layout.
        gridView.post(new Runnable() {
            @Override
            public void run() {
                getHeight= gridView.getHeight();
            }
        });
        // This starts the network request before BottomSheetInit creates the list; the reply only
        // touches the grid adapter, so the order does not matter to it.
        updateAdapter();
        clickListeners();
        BottomSheetInit();
    }

    private void InitPortrait() {
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);
        disableScroll();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((AppCompatActivity)context).setSupportActionBar(toolbar);
        collapsingToolbarLayout.setTitle(" ");
        CoordinatorLayout.LayoutParams params =
                new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT,(constant.getScreenHeight() * 60) / 100);
        appBarLayout.setLayoutParams(params);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The total scroll range is read on offset callbacks until it is non-zero, and
                // then kept.
                if (scrollRange <= 0) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                // True once at least three quarters of the range has scrolled away: with
                // scrollRange 800, offset -600 gives 200 <= 200, so the date title appears.
                if (scrollRange + verticalOffset <= scrollRange / 4) {
                    collapsingToolbarLayout.setTitle(constant.changeDateCalendar(getDateValue));
                    collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.Collapse_Bar);
                    collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbarLayout.setTitle(" ");
                    isShow = false;
                }
            }
        });
    }

    private void BottomSheetInit() {
        mainList = new ArrayList<>();
        // The adapter starts with an empty list; rows arrive only after a day is chosen and
        // filterData runs.
        calendarTaskAdapter= new CalendarTaskAdapter(context,mainList);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(calendarTaskAdapter);
    }

    private void enableScroll() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        // Lets the bar scroll away with the list and stop at the collapsed toolbar; filterData
        // uses this when the list has rows.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
        collapsingToolbarLayout.setLayoutParams(params);
        collapsingToolbarLayout.setTitle(" ");
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.Collapse_Bar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);
    }

    private void disableScroll() {
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        // Fixes the bar in place so an empty list cannot collapse it.
        params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
        collapsingToolbarLayout.setLayoutParams(params);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.Collapse_Bar);
        collapsingToolbarLayout.setTitle(" ");
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.ExpandedAppBar);

    }

    private void clickListeners() {

        nextMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calendar.add carries into the year, so December 2024 plus one month gives
                // January 2025.
                calendar.add(Calendar.MONTH, 1);
                updateAdapter();
                // The list is emptied because the chosen day belonged to the month just left.
                calendarTaskAdapter.updateAdapter(new ArrayList<>());
            }
        });

        prevMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendar.add(Calendar.MONTH, -1);
                updateAdapter();
                calendarTaskAdapter.updateAdapter(new ArrayList<>());
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        addEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, AddEventScreen.class));
            }
        });

    }

    public void updateAdapter(){
         month = calendar.get(Calendar.MONTH);
         year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so the adapter is given 1 to 12; the adapter is rebuilt
        // for every month shown.
        calendarAdapter = new CalendarAdapter(context, R.id.calendar_day_gridcell, month + 1, year,this);
        gridView.setAdapter(calendarAdapter);
        // Month name and year in the device locale, e.g. "March 2024" in English.
        monthText.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(calendar.getTime()));
        getCalenderTaskAndEvents();
    }

    public void getCalenderTaskAndEvents() {
        constant.showProgressDialog();
        // For March 2024, month is 2, so the range is "2024-3-01" to "2024-3-" plus
        // daysOfMonth[2]; the month is not zero-padded.
        Call<CalendarMain> getCalenderTaskAndEvents = api.getCalendarEvents("" + constant.getUserId(), constant.getToken(),
                year + "-" + (month + 1) + "-01",
                year + "-" + (month + 1) + "-" + calendarAdapter.daysOfMonth[month]);
        System.out.println("Calendar Screen Link : " + getCalenderTaskAndEvents.request().url());
        getCalenderTaskAndEvents.enqueue(new Callback<CalendarMain>() {
            @Override
            public void onResponse(Call<CalendarMain> call, Response<CalendarMain> response) {
                try {
                    constant.hideDialog();
                    CalendarMain body = response.body();
                    if (body != null) {
                        int status = body.getStatus();
                        // Status codes come from the reply body, not HTTP: 200 is success, 300
                        // ends the session, anything else shows a toast.
                        if (status == 200) {
                            calendarMain = response.body();
                            System.out.println("get Grid height : "+getHeight);
                            calendarAdapter.updateData(calendarMain.getData(), getHeight);
                        } else if (status == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast("Something went wrong . Please try again.");
                        }
                    } else {
                        constant.showLongToast("Something went wrong . Please try again.");
                    }
                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CalendarMain> call, Throwable t) {
                // On network failure the dialog is closed and the grid keeps whatever data it had.
                constant.hideDialog();
            }
        });
    }


    public void openBottomSheet(String date, String dataAvailable) {
        getDateValue = date;
        // An empty dataAvailable shows the no-activity panel; filterData still runs below so the
        // list state follows the new date.
        if(dataAvailable.equalsIgnoreCase("")) {
            recyclerView.setVisibility(View.GONE);
            noEventLay.setVisibility(View.VISIBLE);
            if(date.equalsIgnoreCase("")){
                noEventText.setText("No Activity Found");
            }else {
                noEventText.setText("No Activity Found on " + constant.changeDateCalendar(getDateValue));
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noEventLay.setVisibility(View.GONE);
        }
        dateFromAdapter = date;
        filterData();
    }

    private void filterData() {
        // No reply has arrived yet, so there is nothing to filter and the list is left as it was.
        if(calendarMain==null){
            constant.ShowSnackBar(HomeScreen.drawer_layout,"Please try after some time. there is no data for this date");
            return;
        }
        mainList = new ArrayList<>();
        ArrayList<CalendarEvent> events = calendarMain.getData().getEvents();
        ArrayList<MyTaskList> tasks = calendarMain.getData().getTasks();
        ArrayList<SingleTicket> tickets = calendarMain.getData().getTickets();
        ArrayList<CalendarEvent> eventsData = new ArrayList<>();
        ArrayList<MyTaskList> taskData = new ArrayList<>();
        ArrayList<SingleTicket> ticketData = new ArrayList<>();
        for (int i=0; i<tasks.size();i++){
            // Due dates go through makeNullToEmpty before the comparison, which needs the exact
            // same date text, ignoring case.
            if(constant.makeNullToEmpty(tasks.get(i).getDue_date()).equalsIgnoreCase(dateFromAdapter)){
                taskData.add(tasks.get(i));
            }
        }
        for (int i =0 ;i<events.size();i++){
            // Events match by the day part of their end value, e.g. "2024-03-05 10:00" gives
            // "2024-03-05"; the start is not checked.
            String sCompString = events.get(i).getEnd().split(" ")[0];
            if(sCompString.equalsIgnoreCase(dateFromAdapter)){
                eventsData.add(events.get(i));
            }
        }
        for (int i=0;i<tickets.size();i++){
            if(tickets.get(i).getDueDate().equalsIgnoreCase(dateFromAdapter)){
                ticketData.add(tickets.get(i));
            }
        }
        // Each non-empty group gets a placeholder with firstPosition 1 at index 0 as its header,
        // so two events become three rows.
        if(eventsData.size()>0){
            CalendarEvent calendarEvent = new CalendarEvent();
            calendarEvent.setFirstPosition(1);
            eventsData.add(0,calendarEvent);
        }
        if(ticketData.size()>0){
            SingleTicket calendarEvent = new SingleTicket();
            calendarEvent.setFirstPosition(1);
            ticketData.add(0,calendarEvent);
        }
        // Row order is events, then tasks, added inside addAssignedUserName, then tickets.
        mainList.addAll(eventsData);
        addAssignedUserName(taskData);
        // Tickets are listed only when the stored role is one of getTicketsRoles.
        if(Arrays.asList(constant.getTicketsRoles()).contains(userRoleName)) {
            mainList.addAll(ticketData);
        }
        // collapsingToolbarLayout exists only in portrait, so scroll flags are changed only then.
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if(mainList.size()>0){
                enableScroll();
            } else{
                disableScroll();
            }

        }

    }

    /**
     * For each task, sets the creator's name from the local database by user_id and picks a
     * display name for the assignees, then adds a header and appends the tasks to mainList.
     */
    public synchronized void addAssignedUserName(ArrayList<MyTaskList> taskData) {
        for (int i=0;i<taskData.size();i++) {
            taskData.get(i).setFullName(database.getFullName("" + taskData.get(i).getUser_id()));
            String getId = taskData.get(i).getTask_assign();
            if (getId == null || getId.equalsIgnoreCase("")) {
                taskData.get(i).setAssignedUsers("Unassigned");
            } else {
                // A comma-separated list of ids. TotalAssigned is the count minus one, so "4,7,9"
                // gives 2. The first id with a known name decides AssignedUsers; if none is
                // known, it is "Unassigned".
                List<String> items = Arrays.asList(getId.split(","));
                int size=items.size();
                if(size!=0) {
                    if (items.size() > 1) {
                        taskData.get(i).setTotalAssigned(size - 1);
                    }
                }
                String username;
                for(String userId : items) {
                    username = database.getFullName(userId);
                    // The loop can set "Unassigned" several times before finding a name; the break
                    // keeps the first known name.
                    if(!username.equalsIgnoreCase("")) {
                        taskData.get(i).setAssignedUsers(username);
                        break;
                    }else {
                        taskData.get(i).setAssignedUsers("Unassigned");
                    }
                }
            }
        }
        // Same header placeholder as filterData uses for events and tickets.
        if(taskData.size()>0){
            MyTaskList calendarEvent = new MyTaskList();
            calendarEvent.setFirstPosition(1);
            taskData.add(0,calendarEvent);
        }
        mainList.addAll(taskData);
        // The adapter is handed mainList here, after events and tasks are added but before
        // filterData appends tickets.
        calendarTaskAdapter.updateAdapter(mainList);
    }

    // To get api interface of model class
    private MyApplication getEnv() {
        return (MyApplication) getApplication();
    }
}
