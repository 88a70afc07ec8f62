/*
 * Shows a paged, filterable task list in a RecyclerView and keeps it in step with the server. Init
 * wires the views, the two spinners, swipe-to-refresh and the scroll listener, then either hands
 * saved filters to HomeScreen or loads the first page. Every load goes through getNewtaskAppi,
 * which merges the drawer filters kept in filterMap with the spinner choices, sort order and
 * paging keys before posting them. Page one replaces the list and later pages append to it, while
 * isLoadMore, pageNo and requestSeq together keep scroll events and overlapping requests from
 * mixing results. onResume also fetches the user list from a stored timestamp so only newer users
 * are requested.
 */
package zenlevel.application.fragments.task_modules;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.adapters.StatusSpinnerAdapterSelection;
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlevel.workdek.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskFragmentNew extends Fragment {
    View view = null;
    Constant constant = null;
    Context context = null;
    Api api = null;
    Database database=null;
    private SwipeRefreshLayout refreshLayout = null;
    String taskType = "mytask";
    String headerName = "Tasks";
    MyPreferences myPreferences = null;
    ArrayList<MyTaskList> taskList = new ArrayList<>();
    TopBarControls topBarControls = null;
    LayoutInflater layoutInflater = null;
    /**
     * One-based page number sent as the "page" parameter; it is reset to 1 by every refresh,
     * filter or spinner change and raised by one per scroll-triggered load.
     */
    int pageNo = 1;
    /**
     * True only when the server reported more tasks than are held in taskList; the scroll listener
     * reads it to decide whether another page may be requested.
     */
    boolean isLoadMore = false;
    int totalZohoProjects = 0;
    int fetchPosition = 0;
    /**
     * Counter stamped on each task request; a callback whose stamp no longer matches belongs to a
     * superseded request and is ignored.
     */
    int requestSeq = 0;
    /**
     * Query parameters for the task request, holding both drawer filters and the paging keys that
     * getNewtaskAppi writes; only getValuesFromFilterDrawer clears it, so refreshes and spinner
     * changes keep the drawer filters.
     */
    HashMap<String, String> filterMap = null;
    List<String> userList = null;
    Set<String> selectedUserSet = null;
    RecyclerView filterRecyclerView = null;
    CustomLinearLayoutManager linearLayoutManager = null;

    //----Adapters------
    TaskAdapter myTaskAdapter = null;
    public RelativeLayout filteredLayout = null;
    TextView noHistoryText;

    /**
     * Last values received from the filter drawer, kept so they survive until the drawer sends a
     * new set.
     */
    String getStatus="", getPriority="", getTime="", getCreators="", getResponsible="",
            getCategory="", getRadioValue="", getWeek="", getYear="", activityupdate="",
            last_activity_from="", last_activity_to="", searchtext="";

    //----Int----
    int visibleItemCount, totalItemCount, pastVisibleItems;

    StatusSpinnerAdapterSelection adapterstagetask,adaptertypetask;
    Spinner task_types,task_stages;
    LinearLayout task_stages_ll,task_types_ll;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must be inflated before Init runs, since Init looks up every child view
        // through this field.
        view = inflater.inflate(R.layout.fragment_main_task_new, container, false);
        Init();
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.e("on resume----->","--------TASK fRAGMENT NEW-----------"+myPreferences.getStringValue(myPreferences.taskAdded));
        System.out.println("Task View fragment in on Resume Method");
        topBarControls.showSearchIcon(View.VISIBLE, "task");
        topBarControls.setTopBarTitle(headerName);
        topBarControls.showAddTaskIcon(View.GONE);
        topBarControls.showFilterIcon(View.VISIBLE, "task");

        // A "from" argument means the fragment was opened from another screen, so the menu button
        // becomes a back arrow.
        if (getArguments() != null && getArguments().getString("from") != null)
            topBarControls.changeMenuIcon(R.drawable.back_arrow, "back");
        else
            topBarControls.changeMenuIcon(R.drawable.menu, "menu");

        topBarControls.showFloatingButton(View.VISIBLE, "task");
        topBarControls.changeAlertIcon(R.drawable.alert, "buzz");
        topBarControls.showAlertsLay(View.VISIBLE);
        topBarControls.setPaddingFloatingButton(context.getResources().getInteger(R.integer.fab_dynamic_margin));


        if (headerName.contains("Filtered List")) {
            Log.e("task Chnge------>", myPreferences.getStringValue(myPreferences.TaskDetailChange));
        }

        // The detail-change flag is set back to "no" before reloading, so one change causes
        // exactly one reload of page one.
        if (myPreferences.getStringValue(myPreferences.TaskDetailChange).equals("yes")) {
            myPreferences.saveString(myPreferences.TaskDetailChange, "no");
            pageNo = 1;
            getNewtaskAppi();
        }
        else if (myPreferences.getStringValue(myPreferences.taskAdded).equals("yes")) {
            // The taskAdded flag is not reset here, so page one is reloaded on every resume while
            // it reads "yes".
            pageNo = 1;
            getNewtaskAppi();
        }

        // Runs on every resume, independent of whether the task list was reloaded.
        callGetAllUserList();

    }

    /**
     * Position 0 gets the bordered background and any other choice gets the filled one, so a
     * spinner with a non-default selection stands out.
     */
    void setSpinerBackgorund(LinearLayout ll,int position)
    {
        if(position==0)
            ll.setBackground(getResources().getDrawable(R.drawable.blue_border_btn));
        else
            ll.setBackground(getResources().getDrawable(R.drawable.blue_btn));

    }

    private void callGetAllUserList() {
        // The stored timestamp lets the server return only users changed since the last sync; with
        // none stored yet, "all" asks for the full list.
        String reqOffset = myPreferences.getStringValue("user_time_stamp");
        if(reqOffset.equals("")){
            reqOffset = "all";
        }

        Call<UserList> callService = api.callGetAllUsers(constant.getUserId(), constant.getToken(),reqOffset);
        callService.enqueue(new Callback<UserList>() {
            @Override
            public void onResponse(Call<UserList> call, Response<UserList> response) {
                try {
                    UserList getAllUser = response.body();
                    int status = getAllUser.getStatus();
                    Log.e("status---->",status+"");
                    System.out.println("All User TicketView : "+callService.request().url());
                    // Status 200 stores the new timestamp before anything else, so the next call
                    // asks only for users after this response.
                    if (status == 200) {
                        myPreferences.saveString("user_time_stamp",getAllUser.getTimestamp());
                        Log.e("usersize--->",getAllUser.getAllusers().size()+"---new stamp---"+getAllUser.getTimestamp());
                        if(getAllUser.getAllusers().size()>0){
                            // Only a non-empty user list is written to the database; an empty
                            // reply still advances the saved timestamp.
                            constant.addValuesInDatabase(getAllUser,null,TaskFragmentNew.this);
                        }

                    } else if (status == 300) {
                        // Status 300 is the session-expired code, handled the same way as in the
                        // task request.
                        constant.SessionExpireFunction();
                    }
                } catch (Exception ex) {
                    ex.getCause();
                }
            }

            @Override
            public void onFailure(Call<UserList> call, Throwable t) {

            }
        });
    }


    /**
     * Order matters: context, helpers and preferences are created before the adapter and listeners
     * that use them, and the spinners must have adapters before getNewtaskAppi reads their
     * selected positions.
     */
    private void Init() {
        FragmentActivity activity = getActivity();
        context = activity;
        constant = new Constant(activity);
        api = getEnv().getRetrofit();
        userList = new ArrayList<>();
        selectedUserSet = new HashSet<>();
        filterMap = new HashMap<>();
        taskList = new ArrayList<>();
        database = new Database(context);


        filteredLayout = view.findViewById(R.id.filteredLayout);
        layoutInflater = LayoutInflater.from(context);
        // The hosting activity must implement TopBarControls and be a HomeScreen, since both casts
        // are made on it here.
        topBarControls = (TopBarControls) context;
        myPreferences = new MyPreferences(context);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        // The adapter holds the same taskList instance that the responses fill, and is given it
        // again after each page through updateArrayList.
        myTaskAdapter = new TaskAdapter(context, taskList, true,false);
        ((HomeScreen) getActivity()).clearTaskFilters();
        ((HomeScreen) getActivity()).ShowHideFeature(0);


        filterRecyclerView = view.findViewById(R.id.filterRecyclerView);
        linearLayoutManager = new CustomLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        filterRecyclerView.setLayoutManager(linearLayoutManager);
        noHistoryText = view.findViewById(R.id.noHistoryText);
        filterRecyclerView.setAdapter(myTaskAdapter);

        clickListeners();

        // Attaches the paging scroll listener before any data arrives, so the first full page can
        // trigger the next one.
        loadMoreList();
        //add filters for task type and stage; each change reloads the list

        task_types = view.findViewById(R.id.task_types);
        // Spinner positions index both the task_types and task_stages arrays and, in
        // getNewtaskAppi, the parallel task_stages_id array, so these arrays must keep the same
        // order and length.
        task_stages = view.findViewById(R.id.task_stages);
        task_stages_ll = view.findViewById(R.id.task_stages_ll);
        task_types_ll = view.findViewById(R.id.task_types_ll);

        adaptertypetask = new StatusSpinnerAdapterSelection(context,context.getResources().getStringArray(R.array.task_types), false);
        adapterstagetask = new StatusSpinnerAdapterSelection(context,context.getResources().getStringArray(R.array.task_stages), false);

        task_types.setAdapter(adaptertypetask);
        task_stages.setAdapter(adapterstagetask);

        // A change of stage updates the adapter's highlighted row and the spinner background, then
        // restarts from page one so the new stage replaces rather than appends.
        task_stages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                adapterstagetask.changeSelectedPosition(pos);
                setSpinerBackgorund(task_stages_ll,pos);

                // Resetting to page one makes the response clear the old rows before adding the
                // new ones.
                pageNo = 1;
                getNewtaskAppi();


            }
            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        task_types.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

                adaptertypetask.changeSelectedPosition(pos);
                setSpinerBackgorund(task_types_ll,pos);


                pageNo = 1;
                getNewtaskAppi();


            }
            @Override public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Saved filters arrive as a JSON array string; they are passed to HomeScreen instead of
        // loading here, and malformed JSON is only logged, leaving the list unloaded.
        if (getArguments() != null && getArguments().getString("filters") != null)
            try {
                JSONArray filterArray = new JSONArray(getArguments().getString("filters"));
                Log.e("saved filters are----->", filterArray.toString());
                ((HomeScreen) context).setfiltersTask(filterArray);
                ((HomeScreen) context).filterTask(true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        else {
            // With no saved filters the filter icon shows its unfilled state and the default list
            // is loaded.
            topBarControls.changeFilterIcon(R.drawable.filter, "task");
            getNewtaskAppi();
        }
    }

    private void clickListeners() {
        // A pull starts again from page one while keeping any drawer filters already in filterMap.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                refreshLayout.setRefreshing(true);
                pageNo = 1;
                Log.e("filterMap--->",filterMap.size()+"----");
                getNewtaskAppi();
            }
        });
    }

    /**
     * Expects at least 14 entries in a fixed order: index 7 is the unread flag as the text "true",
     * and the others map one-to-one onto filter keys, so a shorter array throws before anything is
     * sent.
     */
    public void getValuesFromFilterDrawer(String[] values, boolean flag)
    {
        filterMap.clear();
        pageNo = 1;
        getStatus = values[0];
        getPriority = values[1];
        getTime = values[2];
        getCategory = values[3];
        getCreators = values[4];
        getResponsible = values[5];
        getRadioValue = values[6];
        getWeek = values[8];
        getYear = values[9];
        activityupdate = values[10];
        last_activity_from = values[11];
        last_activity_to = values[12];
        searchtext = values[13];

        // Only the exact text "true" adds is_unread=1; any other value leaves the key out.
        if (values[7].equals("true")) {
            filterMap.put("is_unread", "1");
        }

        if (!getStatus.equalsIgnoreCase("")) {
            filterMap.put("status", getStatus);
        }

        if (!getPriority.equalsIgnoreCase("")) {
            filterMap.put("priority", getPriority);
        }

        if (!getTime.equalsIgnoreCase("")) {
            filterMap.put("time", getTime);
        }

        // A category of "0" is treated like an empty one and sends no task_category key.
        if (!getCategory.equalsIgnoreCase("0") && !getCategory.equalsIgnoreCase("")) {
            filterMap.put("task_category",getCategory);
        }

        if (!getResponsible.equalsIgnoreCase("")) {
            filterMap.put("users", getResponsible);
        }

        if (!getWeek.equalsIgnoreCase("")) {
            filterMap.put("ticket_week", getWeek);
        }

        if (!getYear.equalsIgnoreCase("")) {
            filterMap.put("year", getYear);
        }

        if (!activityupdate.equalsIgnoreCase("")) {
            filterMap.put("activity_update", activityupdate);
        }

        if (!last_activity_to.equalsIgnoreCase("")) {
            filterMap.put("last_activity_to", last_activity_to);
        }

        if (!last_activity_from.equalsIgnoreCase("")) {
            filterMap.put("last_activity_from", last_activity_from);
        }

        if (!getCreators.equalsIgnoreCase("")) {
            filterMap.put("creator", getCreators);
        }

        if (!searchtext.equalsIgnoreCase("")) {
            filterMap.put("term", searchtext);
        }

        Log.e("filter---->", filterMap.size() + "-----" + flag);

        // The filled icon marks that at least one drawer filter is active; the count is taken
        // before getNewtaskAppi adds its paging keys.
        if (filterMap.size() > 0) {
            topBarControls.changeFilterIcon(R.drawable.filter_white_filled, "task");
        }
        else {
            topBarControls.changeFilterIcon(R.drawable.filter, "task");
        }
        getNewtaskAppi();

    }

    /**
     * Without a connection it stops the refresh spinner and returns before touching filterMap or
     * pageNo.
     */
    private void getNewtaskAppi() {
        if (!constant.isInternetConnected()) {
            refreshLayout.setRefreshing(false);
            constant.noInternetConnectionMsg();
            return;
        }

        // The stored sort field defaults to "updated" and is sent with "_at" added, for example
        // "updated_at".
        String sortBy =myPreferences.getStringValue("sortby");
        if (sortBy.isEmpty()) {
            sortBy = "updated";
        }

        // The selected type label is lowercased for the request, except the "All Types" entry,
        // which is sent as "all".
        String  value=context.getResources().getStringArray(R.array.task_types)[task_types.getSelectedItemPosition()].toLowerCase();

        if(value.equalsIgnoreCase("All Types")){
            value = "all";
        }

        constant.showProgressDialog();

        // The stage id comes from task_stages_id at the same index as the stage spinner's
        // selection.
        filterMap.put("tabid", context.getResources().getStringArray(R.array.task_stages_id)[task_stages.getSelectedItemPosition()]);
        filterMap.put("task_type", value.toLowerCase());
        filterMap.put("sortby", sortBy+"_at");
        // Each page holds 20 tasks, matching show_entries.
        filterMap.put("page", pageNo + "");
        filterMap.put("show_entries", "20");

        System.out.println("---------------"+filterMap);
        // The five keys written just above mean the map is never empty at this point.
        if (filterMap.size() == 0) {
            refreshLayout.setRefreshing(false);
            constant.hideDialog();
            return;
        }

        // Taking a new id here means any callback still pending from an earlier request sees a
        // mismatch and does nothing.
        final int requestId = ++requestSeq;
        Call<MyTaskResponse> callService = api.getTaskDataNew(constant.getUserId(), constant.getToken(), filterMap);
        System.out.println("Filter Service URL : "+callService.request().url());
        callService.enqueue(new Callback<MyTaskResponse>() {
            @Override
            public void onResponse(Call<MyTaskResponse> call, retrofit2.Response<MyTaskResponse> response) {
                // For example, if a stage change sends request 5 while request 4 is pending,
                // request 4's response carries id 4 and is dropped.
                if (requestId != requestSeq) return;
                try {
                    MyTaskResponse getTaskListData = response.body();
                    int status = getTaskListData.getStatus();
                    if (status == 200) {

                        // The total is the server's count over all pages and drives isLoadMore
                        // below.
                        totalZohoProjects = getTaskListData.getData().getTotaltask();
                        ArrayList<MyTaskList> listArray = getTaskListData.getData().getTasks();
                        fetchPosition = taskList.size();

                        // Page one replaces the list, so refresh and filter changes never show
                        // stale rows; later pages append.
                        if (pageNo == 1) {
                            taskList.clear();
                            myTaskAdapter.notifyDataSetChanged();
                        }

                        // Example with a total of 45: page one leaves 20 rows and isLoadMore true,
                        // page two 40 and true, page three 45 and false, which ends paging.
                        taskList.addAll(constant.addAssignedUserName(listArray));

                        // Paging continues while the server's total is greater than the list size
                        // after this page is added.
                        isLoadMore = totalZohoProjects > taskList.size();

                        Log.e("total---->", totalZohoProjects + "----List size----" + listArray.size());
                        refreshLayout.setRefreshing(false);
                        myTaskAdapter.updateArrayList(taskList);
                        filteredLayout.setVisibility(View.VISIBLE);

                        // An empty result hides the list and shows the no-history text instead.
                        if (taskList.size() == 0) {
                            filterRecyclerView.setVisibility(View.GONE);
                            noHistoryText.setVisibility(View.VISIBLE);
                        }
                        else {
                            filterRecyclerView.setVisibility(View.VISIBLE);
                            noHistoryText.setVisibility(View.GONE);
                        }
                        constant.hideDialog();

                    }
                    else if (status == 300) {
                        // Session expiry is handed to Constant; only the dialog is hidden here.
                        constant.SessionExpireFunction();
                        constant.hideDialog();
                    } else {
                        // Any other status shows the server's message and leaves the list as it
                        // was.
                        constant.hideDialog();
                        constant.showLongToast(getTaskListData.getMessage());

                    }
                } catch (Exception ex) {
                    // A null body or missing data field throws inside the try and ends here,
                    // clearing the dialog and refresh spinner.
                    constant.hideDialog();
                    refreshLayout.setRefreshing(false);
                    constant.showLongToast("Could not load tasks, please try again.");
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MyTaskResponse> call, Throwable t) {
                // Stale failures are ignored like stale responses, so they cannot roll back paging
                // for a newer request.
                if (requestId != requestSeq) return;
                constant.hideDialog();
                refreshLayout.setRefreshing(false);
                // A failed later page undoes the page increment and re-arms isLoadMore, so the
                // next scroll retries the same page; with 40 of 45 rows and page three failing,
                // pageNo returns to 2 and the next scroll asks for page three again.
                if (pageNo > 1) {
                    pageNo = pageNo - 1;
                    isLoadMore = true;
                }
                constant.showLongToast("Could not load tasks, please try again.");
                t.getMessage();
            }
        });
    }

    private void loadMoreList() {
        filterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                    // Example: with 20 items, first visible position 14 and 6 children on screen,
                    // 14 + 6 = 20 is not below 20, so the last row is showing and the next page is
                    // requested.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        if (isLoadMore) {
                            // Clearing the flag before the request keeps further scroll events
                            // from asking for the same page again; a 200 response or a failed
                            // request in getNewtaskAppi sets it back.
                            isLoadMore = false;
                            // The page is raised before the request so getNewtaskAppi sends the
                            // next page number.
                            pageNo = pageNo + 1;

                            System.out.println("Is load More Called");
                            getNewtaskAppi();
                        }
                    }
                }
            }
        });
    }

    /**
     * The Retrofit instance comes from the application object, so the activity's application must
     * be a MyApplication.
     */
    MyApplication getEnv() {
        return ((MyApplication) getActivity().getApplication());
    }

    public void updateUser() {

    }


}
