/*
 * Shows three task tabs (incoming, outgoing, meeting) in a ViewPager with a matching bottom bar,
 * and lays a paginated filtered task list over them when filter values are passed in. Tab pages
 * are child fragments built by makeFragment, and they all share this fragment's
 * SwipeRefreshLayout. getValuesFromFilterDrawer gathers the filter criteria into filterMap.
 * getFilterService then posts them with a page number and appends the results to taskList, which
 * TaskAdapter renders, and scrolling to the end requests the next page. taskListType records
 * whether the filtered list (1) or the tab pages (0) are current; onResume uses it, together with
 * flags in shared preferences, to choose between re-running the filter and rebuilding the pager.
 */
package zenlevel.application.fragments.task_modules;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.adapters.TaskAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.CustomLinearLayoutManager;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.my_tasks.MyTaskResponse;
import zenlevel.application.responses.login.user_list.UserList;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskFragment extends Fragment {

    View view = null;
    Constant constant = null;
    Context context = null;
    Api api = null;
    Database database = null;
    private SwipeRefreshLayout refreshLayout = null;
    /**
     * taskType is sent as the "title" filter parameter and is one of "mytask", "assigned" or
     * "meetingtasks", set per tab by clickChanges; headerName is the last title pushed to the top
     * bar, and onResume reads it back.
     */
    String taskType = "mytask", headerName = "Incoming Tasks";
    MyPreferences myPreferences = null;

    /**
     * Filtered results across all pages fetched since the last reset. It is replaced with a new
     * list whenever the list restarts, so the adapter receives the current list through
     * updateArrayList rather than keeping the reference it got at construction.
     */
    ArrayList<MyTaskList> taskList = new ArrayList<>();

    TopBarControls topBarControls = null;
    LayoutInflater layoutInflater = null;
    public ViewPager viewPager = null;
    /**
     * Scratch values for the end-of-list check in loadMoreList, refreshed on every downward
     * scroll.
     */
    int visibleItemCount, totalItemCount, pastVisibleItems;
    /**
     * pageNo is the filter page to request next and goes back to 1 whenever the list restarts.
     * taskListType becomes 1 when getFilterService starts a filtered request and 0 when a tab
     * click or pull-to-refresh returns to the tab pages.
     */
    int pageNo = 1, taskListType = 0;
    /**
     * Gates the next page request from the scroll listener.
     */
    boolean   isLoadMore = false;
    /**
     * totalZohoProjects holds the total task count reported by the filter response; fetchPosition
     * is the list size before the latest page was appended.
     */
    int totalZohoProjects = 0, fetchPosition = 0;
    /**
     * Request parameters for the filter service: empty until a filter is built, and cleared on
     * each tab change.
     */
    HashMap<String, String> filterMap = null;
    List<String> userList = null;
    Set<String> selectedUserSet = null;
    MyPageAdapter myPageAdapter = null;
    RecyclerView filterRecyclerView = null;
    CustomLinearLayoutManager linearLayoutManager = null;
    TaskAdapter myTaskAdapter = null;
    public RelativeLayout filteredLayout = null;
    TextView tvIncoming = null, tvOutgoing = null, tvMeeting = null;
    ImageView ivIncoming = null, ivOutgoing = null, ivMeeting = null;
    RelativeLayout incomingLayout = null, outgoingLayout = null, meetingLayout = null;

    /**
     * The latest values taken from the filter array, kept as fields so they persist between calls.
     */
    String getStatus = "";
    String getPriority = "";
    String getTime = "";
    String getCreators = "";
    String getResponsible = "";
    String getCategory = "";
    String getRadioValue = "";
    String getWeek = "";
    String getYear = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Init looks up views in this inflated layout, so it must run after inflation.
        view = inflater.inflate(R.layout.fragment_task_list, container, false);
        Init();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("on resume----->", "--------TASK fRAGMENT-----------"+ (myPreferences.getStringValue(myPreferences.taskAdded)));

        System.out.println("Task View fragment in on Resume Method");
        // The top bar is shared with other screens, so every resume restores the icons, title and
        // floating button this screen needs.
        topBarControls.showSearchIcon(View.VISIBLE, "task");
        topBarControls.setTopBarTitle(headerName);
        topBarControls.showAddTaskIcon(View.GONE);
        topBarControls.showFilterIcon(View.VISIBLE, "task");
        topBarControls.changeMenuIcon(R.drawable.menu, "menu");
        topBarControls.showFloatingButton(View.VISIBLE,"task");
        topBarControls.changeAlertIcon(R.drawable.alert, "buzz");
        topBarControls.showAlertsLay(View.VISIBLE);
        topBarControls.setPaddingFloatingButton(context.getResources().getInteger(R.integer.fab_dynamic_margin));

        // The title was just reset to headerName; when a filter is showing, the tabs are restyled
        // in filtered mode so the title stays "Filtered List".
        if(headerName.contains("Filtered List"))
            buttonSelectionMethod(viewPager.getCurrentItem(),true);

        // The detail-change flag is consumed by writing "no", so the reload happens once per
        // change. With a filtered list open (taskListType not 0), the filter is re-run from page
        // 1; otherwise the current tab page is rebuilt.
        if(myPreferences.getStringValue(myPreferences.TaskDetailChange).equals("yes")){
            myPreferences.saveString(myPreferences.TaskDetailChange, "no");
            System.out.println("Task pager Value "+taskListType +" << Pager Count >> "+viewPager.getCurrentItem());
            if(taskListType != 0) {
                pageNo = 1;
                taskList = new ArrayList<>();
                topBarControls.setTopBarTitle("Filtered List");
                buttonSelectionMethod(viewPager.getCurrentItem(),true);
                getFilterService();
            }else{
                taskList = new ArrayList<>();
                myPageAdapter.updateAdapter(viewPager.getCurrentItem());
            }
        }else{
            // A newly added task only needs the tab page rebuilt, and the flag is cleared after
            // the rebuild is requested.
            if(myPreferences.getStringValue(myPreferences.taskAdded).equals("yes")){
                taskList = new ArrayList<>();
                myPageAdapter.updateAdapter(viewPager.getCurrentItem());
                myPreferences.saveString(myPreferences.taskAdded, "no");
            }
        }

        // Runs on every resume. After the first success, the stored timestamp is sent instead of
        // "all".
        callGetAllUserList();
    }

    private void callGetAllUserList(){

        /*
         *  Get User Hash Table
         * */

        String getTimeStamp = myPreferences.getStringValue("user_time_stamp");
        Log.e("getTimeStamp before--->", getTimeStamp);

        // An empty stored timestamp means no successful fetch yet, so "all" is requested; after a
        // 200 response, the server's timestamp replaces it for the next call.
        if (getTimeStamp.equals("")) {
            getTimeStamp = "all";
        }

        final Call<UserList> callService = api.callGetAllUsers(constant.getUserId(), constant.getToken(), getTimeStamp);
        callService.enqueue(new Callback<UserList>() {
            @Override
            public void onResponse(Call<UserList> call, Response<UserList> response) {
                try {
                    UserList userList = response.body();
                    int status = userList.getStatus();
                    Log.e("status---->", status+"");
                    System.out.println("All User TicketView : " + callService.request().url());
                    // On status 200 the new timestamp is stored and the users are handed to
                    // Constant to write into the database; 300 means the session has expired. Any
                    // other status leaves the stored timestamp unchanged.
                    if (status == 200) {
                        myPreferences.saveString("user_time_stamp", userList.getTimestamp());
                        Log.e("usersize--->", userList.getAllusers().size()+ "---new stamp---"+userList.getTimestamp());
                        constant.addValuesInDatabase(userList,null, TaskFragment.this);
                    }else if (status == 300) {
                        constant.SessionExpireFunction();
                    }
                } catch (Exception e) {
                    e.getCause();
                }
            }

            @Override
            public void onFailure(Call<UserList> call, Throwable t) {

            }
        });
    }
    public void updateUser() {

    }
    /**
     * Runs once per view creation: services and collections first, then views, then listeners, and
     * finally the Incoming tab styling. The activity must be a HomeScreen that implements
     * TopBarControls, since it is cast to both, and the adapter starts on the empty taskList.
     */
    private void Init() {
        context = getActivity();
        constant = new Constant((FragmentActivity) context);
        api = getEnv().getRetrofit();
        userList = new ArrayList<>();
        selectedUserSet = new HashSet<>();
        filterMap = new HashMap<>();
        taskList = new ArrayList<>();
        database = new Database(context);

        filteredLayout = view.findViewById(R.id.filteredLayout);
        layoutInflater = LayoutInflater.from(context);
        topBarControls = (TopBarControls) context;
        myPreferences = new MyPreferences(context);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        myTaskAdapter = new TaskAdapter(context, taskList, false, false);
        ((HomeScreen) getActivity()).clearTaskFilters();
        ((HomeScreen) getActivity()).ShowHideFeature(0);

        filterRecyclerView = view.findViewById(R.id.filterRecyclerView);
        linearLayoutManager = new CustomLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        filterRecyclerView.setLayoutManager(linearLayoutManager);
        filterRecyclerView.setAdapter(myTaskAdapter);

        incomingLayout = view.findViewById(R.id.incomingLayout);
        outgoingLayout = view.findViewById(R.id.outgoingLayout);
        meetingLayout = view.findViewById(R.id.meetingLayout);
        tvIncoming = view.findViewById(R.id.tvIncoming);
        tvOutgoing = view.findViewById(R.id.tvOutgoing);
        tvMeeting = view.findViewById(R.id.tvMeeting);
        ivIncoming = view.findViewById(R.id.ivIncoming);
        ivOutgoing = view.findViewById(R.id.ivOutgoing);
        ivMeeting = view.findViewById(R.id.ivMeeting);

        viewPager = view.findViewById(R.id.viewPager);
        // With only three pages, an offscreen limit of 3 keeps every tab fragment alive once
        // created, so switching tabs does not destroy them.
        viewPager.setOffscreenPageLimit(3);
        myPageAdapter = new MyPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(myPageAdapter);

        // The listeners need the views found above. The last call styles Incoming as selected and
        // unfiltered, matching pager page 0.
        BottomMenu();
        clickListeners();
        loadMoreList();
        buttonSelectionMethod(0, false);
    }

    /**
     * Each bottom tab click drops any filtered view (taskListType 0, overlay hidden), styles its
     * tab and moves the pager. When the page actually changes, the page listener then resets state
     * through clickChanges; swipes reach the same listener, so the bar and the pager stay in step
     * either way.
     */
    private void BottomMenu() {

        incomingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskListType = 0;
                filteredLayout.setVisibility(View.GONE);
                buttonSelectionMethod(0, false);
                viewPager.setCurrentItem(0, true);
            }
        });

        outgoingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskListType = 0;
                filteredLayout.setVisibility(View.GONE);
                buttonSelectionMethod(1, false);
                viewPager.setCurrentItem(1, true);
            }
        });

        meetingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskListType = 0;
                filteredLayout.setVisibility(View.GONE);
                buttonSelectionMethod(2, false);
                viewPager.setCurrentItem(2, true);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is allowed only while the pager is idle, so a horizontal drag or
                // settle cannot start a refresh.
                enableDisableSwipeRefresh(state == ViewPager.SCROLL_STATE_IDLE);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                clickChanges(position);
                buttonSelectionMethod(position, false);
            }
        });
    }

    /**
     * Resets all three tabs to the inactive look, then highlights the one at position; a position
     * outside 0 to 2 leaves all three inactive. isFiltered only changes the title:
     * setHeaderName(4) falls to the default "Filtered List" while the tab still shows as selected.
     */
    private void buttonSelectionMethod(int position, boolean isFiltered) {
        tvIncoming.setTextColor(ContextCompat.getColor(context, R.color.top_bar_text_color));
        tvOutgoing.setTextColor(ContextCompat.getColor(context, R.color.top_bar_text_color));
        tvMeeting.setTextColor(ContextCompat.getColor(context, R.color.top_bar_text_color));

        ivIncoming.setImageResource(R.drawable.bb_incoming);
        ivOutgoing.setImageResource(R.drawable.bb_outgoing);
        ivMeeting.setImageResource(R.drawable.bb_meeting_task);

        incomingLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        outgoingLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        meetingLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        if (isFiltered)
            setHeaderName(4);
        else
            setHeaderName(position);

        switch (position) {
            case 0:
                tvIncoming.setTextColor(ContextCompat.getColor(context, R.color.white));
                ivIncoming.setImageResource(R.drawable.bb_incoming_active);
                incomingLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.top_bar_background));
                break;
            case 1:
                tvOutgoing.setTextColor(ContextCompat.getColor(context, R.color.white));
                ivOutgoing.setImageResource(R.drawable.bb_outgoing_active);
                outgoingLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.top_bar_background));
                break;
            case 2:
                tvMeeting.setTextColor(ContextCompat.getColor(context, R.color.white));
                ivMeeting.setImageResource(R.drawable.bb_meeting_task_actove);
                meetingLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.top_bar_background));
                break;
        }
    }

    private void enableDisableSwipeRefresh(boolean enable) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enable);
        }
    }

    /**
     * Starts a tab over: empties taskList, returns to page 1, sets the taskType the filter service
     * will send for that tab, and clears filterMap and the activity's filters. Only the Outgoing
     * tab passes 1 to ShowHideFeature; a position outside 0 to 2 only empties the list.
     */
    private void clickChanges(int position) {
        taskList = new ArrayList<>();
        switch (position) {
            case 0:
                pageNo = 1;
                taskType = "mytask";
                ((HomeScreen) getActivity()).ShowHideFeature(0);
                filterMap.clear();
                ((HomeScreen) getActivity()).clearTaskFilters();
                break;
            case 1:
                pageNo = 1;
                taskType = "assigned";
                filterMap.clear();
                ((HomeScreen) getActivity()).ShowHideFeature(1);
                ((HomeScreen) getActivity()).clearTaskFilters();
                break;
            case 2:
                pageNo = 1;
                taskType = "meetingtasks";
                filterMap.clear();
                ((HomeScreen) getActivity()).ShowHideFeature(0);
                ((HomeScreen) getActivity()).clearTaskFilters();
                break;
        }

    }

    private void clickListeners() {

        // A refresh always restarts at page 1 in tab mode. A built filterMap always holds id,
        // _token and title, so more than three entries means some other key is present and the
        // filter is re-run, which sets taskListType back to 1. Otherwise the overlay is hidden and
        // the current tab page is rebuilt.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                taskListType = 0;
                pageNo = 1;
                refreshLayout.setRefreshing(true);
                taskList = new ArrayList<>();

                Log.e("filterMap--->",filterMap.size()+"----");
                if(filterMap.size() > 3)
                    getFilterService();
                else {
                    filteredLayout.setVisibility(View.GONE);
                    buttonSelectionMethod(viewPager.getCurrentItem(), false);
                    myPageAdapter.updateAdapter(viewPager.getCurrentItem());
                }
            }
        });

    }

    /**
     * Maps a position to a title and pushes it to the top bar: 0 to 2 name the tabs, and 3 or any
     * other value gives "Filtered List".
     */
    private void setHeaderName(int position) {
        switch (position) {
            case 0:
                headerName = "Incoming Tasks";
                break;
            case 1:
                headerName = "Outgoing Tasks";
                break;
            case 2:
                headerName = "Meeting Tasks";
                break;
            case 3:
                headerName = "Filtered List";
                break;
            default:
                headerName = "Filtered List";
                break;
        }
        topBarControls.setTopBarTitle(headerName);
    }

    /*
     *  Build filter parameters from the filter drawer values
     * */

    public void getValuesFromFilterDrawer(String[] getFilterValues, boolean isPerformClick) {

        // getFilterValues must hold at least ten entries: 0 status, 1 priority, 2 time, 3
        // category, 4 creators, 5 responsible, 6 radio value, 7 unread flag, 8 week, 9 year. Any
        // new filter starts from page 1.
        pageNo = 1;

        getStatus = getFilterValues[0];
        getPriority = getFilterValues[1];
        getTime = getFilterValues[2];
        getCategory = getFilterValues[3];
        getCreators = getFilterValues[4];
        getResponsible = getFilterValues[5];
        getRadioValue = getFilterValues[6];
        getWeek = getFilterValues[8];
        getYear =  getFilterValues[9];

        // A fresh map drops the keys of the previous filter. The three entries put here are always
        // present, which is why callers test size() > 3 for a real criterion.
        filterMap = new HashMap<>();
        filterMap.put("id", "" + constant.getUserId());
        filterMap.put("_token", "" + constant.getToken());
        filterMap.put("title",taskType);

        // Only the exact string "true" adds the unread flag.
        if(getFilterValues[7].equals("true")){
            filterMap.put("is_unread", "1");
        }

        // Each criterion is added only when non-empty; comparing with "" is just an emptiness
        // test.
        if (!getStatus.equalsIgnoreCase(""))
            filterMap.put("status", getStatus);

        if (!getPriority.equalsIgnoreCase(""))
            filterMap.put("priority", getPriority);

        if (!getTime.equalsIgnoreCase(""))
            filterMap.put("time", getTime);

        // A category of "0" is treated the same as no category selected.
        if (!getCategory.equalsIgnoreCase("0") && !getCategory.equalsIgnoreCase(""))
            filterMap.put("task_category", getCategory);

        if (!getResponsible.equalsIgnoreCase(""))
            filterMap.put("users", getResponsible);

        if (!getWeek.equalsIgnoreCase(""))
            filterMap.put("ticket_week", getWeek);

        if (!getYear.equalsIgnoreCase(""))
            filterMap.put("year", getYear);

        // Depends on the tab, not the title (which reads "Filtered List" once a filter is on). On
        // the Outgoing tab the radio value is sent instead of the creator; on the others the
        // creator is sent.
        if (taskType.equalsIgnoreCase("assigned")) {
            if (!getRadioValue.equalsIgnoreCase(""))
                filterMap.put("filterAll", getRadioValue);
        }else {
            if (!getCreators.equalsIgnoreCase(""))
                filterMap.put("creator", getCreators);
        }
        Log.e("filter---->",filterMap.size()+"-----"+isPerformClick+"-----page current---"+viewPager.getCurrentItem());

        // With isPerformClick, the current tab's click handler runs, which sets taskListType to 0
        // and hides the overlay, so the map is built but not sent. Otherwise the filter runs on an
        // emptied list only when a criterion beyond the three fixed keys is present; for example,
        // status alone gives four entries and a request.
        if (isPerformClick) {
            if (viewPager.getCurrentItem() == 0) {
                incomingLayout.performClick();
            } else if (viewPager.getCurrentItem() == 1) {
                outgoingLayout.performClick();
            } else if (viewPager.getCurrentItem() == 2) {
                meetingLayout.performClick();
            }
        }else {
            if(filterMap.size() > 3){
                taskList = new ArrayList<>();
                getFilterService();
            }
        }
    }

    /*
     *  FILTER SERVICE
     * */

    private void getFilterService() {

        // Without a connection nothing is sent and taskListType keeps its value. The spinner is
        // stopped so a pull-to-refresh does not keep spinning.
        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            refreshLayout.setRefreshing(false);
            return;
        }

        // Set before any response so onResume treats the filtered list as current.
        taskListType = 1;
        constant.showProgressDialog();

        // An empty map (never built, or cleared by a tab change) sends no request. Instead the
        // current tab is restarted and styled unfiltered, and the dialog shown just above is
        // closed.
        if (filterMap.size() == 0){
            Log.e("current index--->", viewPager.getCurrentItem()+"");
            clickChanges(viewPager.getCurrentItem());
            buttonSelectionMethod(viewPager.getCurrentItem(),false);
            refreshLayout.setRefreshing(false);
            constant.hideDialog();
            return;
        }else
            buttonSelectionMethod(viewPager.getCurrentItem(),true);


        // pn is overwritten with the current page on every call; for example, the second load-more
        // request sends pn=3.
        filterMap.put("pn", "" + pageNo);
        setHeaderName(3);

        final Call<MyTaskResponse> callService = api.callFilterService(filterMap);
        System.out.println("Filter Service URL : " + callService.request().url());
        callService.enqueue(new Callback<MyTaskResponse>() {
            @Override
            public void onResponse(Call<MyTaskResponse> call, Response<MyTaskResponse> response) {
                try {
                    MyTaskResponse myTaskResponse = response.body();
                    int status = myTaskResponse.getStatus();
                    if (status == 200) {

                        // The page's tasks are appended after Constant adds the assigned user
                        // names, so taskList accumulates every page fetched since the last reset.
                        totalZohoProjects = myTaskResponse.getData().getTotaltask();
                        ArrayList<MyTaskList> newTaskList = myTaskResponse.getData().getTasks();

                        fetchPosition = taskList.size();

                        taskList.addAll(constant.addAssignedUserName(newTaskList));

                        isLoadMore = totalZohoProjects > fetchPosition;

                        refreshLayout.setRefreshing(false);
                        myTaskAdapter.updateArrayList(taskList);
                        filteredLayout.setVisibility(View.VISIBLE);

                        // An empty result still shows the overlay but hides the list.
                        if (taskList.size() == 0)
                            filterRecyclerView.setVisibility(View.GONE);
                        else
                            filterRecyclerView.setVisibility(View.VISIBLE);

                        constant.hideDialog();

                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();
                    } else {
                        // Any other status shows the server's message.
                        constant.hideDialog();
                        constant.showLongToast(myTaskResponse.getMessage());
                    }
                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MyTaskResponse> call, Throwable t) {
                constant.hideDialog();
                refreshLayout.setRefreshing(false);
                // On failure a load-more page is rolled back and isLoadMore is set again, so the
                // next scroll to the end retries the same page. A first-page failure leaves pageNo
                // at 1.
                if (pageNo > 1) {
                    pageNo = pageNo - 1;
                    isLoadMore = true;
                }
                constant.showLongToast("Could not load tasks, please try again.");
                t.getMessage();
            }
        });
    }

    /**
     * Requests the next filter page when the user scrolls down with the last item in view: for
     * example, 5 visible children starting at position 15 of 20 items gives 5 + 15 >= 20. Upward
     * scrolls (dy <= 0) are ignored.
     */
    private void loadMoreList() {
        filterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        if (isLoadMore) {
                            // Cleared before the request so repeated scroll events while it is in
                            // flight do not fetch the same page twice. A successful response or a
                            // network failure sets it again.
                            isLoadMore = false;
                            pageNo = pageNo + 1;
                            System.out.println("Is load More Called");
                            getFilterService();
                        }
                    }
                }
            }
        });
    }


    /**
     * Builds a fresh tab page on each call and hands it this fragment's SwipeRefreshLayout; any
     * position other than 0 or 1 gives a meeting page.
     */
    private Fragment makeFragment(int position) {
        if (position == 0) {
           return new IncomingTasks(refreshLayout);
        } else if (position == 1) {
           return new OutgoingTasks(refreshLayout);
        } else {
           return new MeetingTasks(refreshLayout);
        }
    }

    public class MyPageAdapter extends FragmentStatePagerAdapter {

        MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return makeFragment(position);
        }

        @Override
        public int getCount() {
            // Fixed at three to match the bottom tabs and makeFragment's cases.
            return 3;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every existing page as stale, so notifyDataSetChanged destroys the pages and
            // recreates them through getItem.
            return POSITION_NONE;
        }

        private void updateAdapter(int position) {
            makeFragment(position);
            // The rebuild comes from this call, which works because getItemPosition returns
            // POSITION_NONE.
            notifyDataSetChanged();
        }

    }

    /**
     * The application object must be a MyApplication, which supplies the Api used for both
     * requests. This is valid only while the fragment is attached to an activity.
     */
    MyApplication getEnv() {
        return (MyApplication) getActivity().getApplication();
    }
}
