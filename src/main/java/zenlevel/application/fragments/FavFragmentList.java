/*
 * Shows the user's favorite items for one module at a time (tasks, tickets, projects, notes or
 * meeting notes), chosen with a module spinner and ordered with a sort spinner. Selecting either
 * spinner, pulling to refresh, or resuming with a pending refresh flag all go through
 * callGetFavorites. Online, that method sends the saved filters for the key "favorite-<module id>"
 * to the favorites service, then fills the shared RecyclerView and the per-module counts from the
 * reply. Offline, it reads the locally stored list for that module, but only when its offline
 * preference is "1", and filters it with the flat object from getFilterApplied2. Init has to run
 * first, because it creates the tab lists, the adapters and the view references that every later
 * method reads.
 */
package zenlevel.application.fragments;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.adapters.NoteAdapter;
import zenlevel.application.adapters.TaskAdapter;
import zenlevel.application.adapters.TicketStatusAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.CustomLinearLayoutManager;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.constantKT;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.pojo.filterDynamicPojo;
import zenlevel.application.pojo.gridProjectPojo;
import zenlevel.application.pojo.listSelectionpojo;
import zenlevel.application.project.project_grid_adapter;
import zenlevel.application.project.ticketGridAdapter;
import zenlevel.application.project.ticket_detail;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.note_response.Notes;
import zenlevel.application.responses.login.projects.Tickets.SingleTab;
import zenlevel.application.responses.login.ticket.ticketGridPojo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlevel.workdek.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fragment hosted by HomeScreen; the host activity must also implement TopBarControls, because
 * Init and setTopbar cast to both types.
 */
public class FavFragmentList extends Fragment {

    View view = null;
    Api api = null;
    private SwipeRefreshLayout refreshLayout = null;
    MyPreferences myPreferences = null;
    Constant constant = null;
    Context context = null;
    Database database = null;
    TopBarControls topBarControls = null;
    LayoutInflater layoutInflater = null;
    RecyclerView recycleview = null;
    Spinner moduleSpinner;
    Spinner sortBySpinner;
    TicketStatusAdapter moduleAdapter = null, sortByAdapter = null;
    /**
     * Module tabs in a fixed order: 0 tasks, 1 tickets, 2 projects, 3 notes, 4 meeting notes. The
     * count updates in setcount, the set*Data methods and the service reply write by these
     * indices, so any reordering must change all of them together.
     */
    ArrayList<SingleTab> listmodule = null;
    /**
     * Sort choices; the id of the selected entry ("created" or "updated") is passed as the sortBy
     * argument to the service.
     */
    ArrayList<SingleTab> sortbyList = null;
    LinearLayout module_ll, sort_ll;
    TextView noResult;
    /**
     * Kept as a field so the click callbacks can look up the ticket at a clicked position in the
     * adapter's current list.
     */
    ticketGridAdapter ticketAdapter = null;

    public FavFragmentList() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view has to be stored before Init runs, because Init finds every child
        // widget through this field.
        view = inflater.inflate(R.layout.fragment_fav_layout, container, false);

        Init();
        return view;
    }

    /**
     * Sets up the shared top bar for this screen: it clears the host's task filters, hides the
     * search, add, alerts and floating controls, and turns the menu icon into a back arrow. It
     * needs topBarControls to be assigned already, so Init calls it only after that cast.
     */
    public void setTopbar() {
        ((HomeScreen) getActivity()).clearTaskFilters();
        ((HomeScreen) getActivity()).ShowHideFeature(0);
        topBarControls.setTopBarTitle("Favorites");
        topBarControls.showSearchIcon(View.GONE, "");
        topBarControls.showSearchIcon(View.GONE, "");
        topBarControls.showAddTaskIcon(View.GONE);
        topBarControls.showAlertsLay(View.GONE);
        topBarControls.changeMenuIcon(R.drawable.back_arrow, "back");
        topBarControls.showFloatingButton(View.GONE, "");
    }

    void Init() {
        context = getActivity();
        constant = new Constant(context);
        api = getEnv().getRetrofit();
        database = new Database(context);

        layoutInflater = LayoutInflater.from(context);
        // The activity itself acts as the top bar controller; if it does not implement
        // TopBarControls, this cast fails with ClassCastException.
        topBarControls = (TopBarControls) (context);
        myPreferences = new MyPreferences(context);
        myPreferences.getStringValue(myPreferences.roleName);


        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);
        module_ll = (LinearLayout) view.findViewById(R.id.module_ll);
        sort_ll = (LinearLayout) view.findViewById(R.id.sort_ll);
        setTopbar();
        moduleSpinner = (Spinner) view.findViewById(R.id.moduleSpinner);
        sortBySpinner = (Spinner) view.findViewById(R.id.sortBySpinner);
        recycleview = (RecyclerView) view.findViewById(R.id.filterRecyclerView);
        noResult = (TextView) view.findViewById(R.id.noResult);
        // getModuleTab has to run before the two adapters below, because it is what creates
        // listmodule and sortbyList; without it both adapters would get null lists.
        getModuleTab();
        moduleAdapter = new TicketStatusAdapter(getActivity(), listmodule);
        moduleAdapter.setcount(false);
        moduleSpinner.setAdapter(moduleAdapter);
        setSpinners(sortBySpinner, sortbyList);

        // Uses the position the spinner reports right after its adapter is set, which is normally
        // the first entry, so the filter icon starts out keyed to the tasks module.
        topBarControls.showFilterIcon(View.VISIBLE, "favorite-" + listmodule.get(moduleSpinner.getSelectedItemPosition()).id);

        // Android delivers a selection to this listener once the spinner is laid out, so this is
        // what starts the first load. After that, each module change fetches again using the
        // current sort choice.
        moduleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The module id comes from the new position and the sort id from the other
                // spinner's current position, so the request always pairs both current choices.
                callGetFavorites(listmodule.get(position).id, sortbyList.get(sortBySpinner.getSelectedItemPosition()).id);
                moduleAdapter.changeSelectedPosition(position);
                setSpinerBackgorund(module_ll, position);

                topBarControls.showFilterIcon(View.VISIBLE, "favorite-" + listmodule.get(position).id);
                // Filters are stored per module under "favorite-<id>", so after a switch the icon
                // shows the filled style only if this module has its own filter set.
                ArrayList<filterDynamicPojo> filtersList = constant.getTicketFilter(getActivity(), "favorite-" + listmodule.get(moduleSpinner.getSelectedItemPosition()).id);
                if (checkFilterApplied(filtersList)) {
                    topBarControls.changeFilterIcon(R.drawable.filter_white_filled, "favorite-" + listmodule.get(moduleSpinner.getSelectedItemPosition()).id);

                } else {
                    topBarControls.changeFilterIcon(R.drawable.filter, "favorite-" + listmodule.get(moduleSpinner.getSelectedItemPosition()).id);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Pull to refresh reloads the current module and sort. The spinner is turned on only when
        // a connection exists; offline, callGetFavorites turns it off at once.
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        if (constant.isInternetConnected()) {
                            refreshLayout.setRefreshing(true);
                        }
                        callGetFavorites(listmodule.get(moduleSpinner.getSelectedItemPosition()).id, sortbyList.get(sortBySpinner.getSelectedItemPosition()).id);
                    }
                }
        );


    }


    /**
     * Builds the fixed tab and sort lists, with every count set to "0". The ids here are both sent
     * to the service and matched as strings in callGetFavorites, so they must stay in step with
     * those checks.
     */
    public void getModuleTab() {
        listmodule = new ArrayList<>();
        sortbyList = new ArrayList<>();
        SingleTab task = new SingleTab();
        task.name = "Tasks";
        task.id = "task";
        task.count = "0";

        listmodule.add(task);
        SingleTab ticket = new SingleTab();
        ticket.name = "Tickets";
        ticket.id = "ticket";
        ticket.count = "0";
        listmodule.add(ticket);

        SingleTab practId = new SingleTab();
        practId.name = "Projects";
        practId.id = "project";
        practId.count = "0";
        listmodule.add(practId);

        SingleTab assigned = new SingleTab();
        assigned.name = "Notes";
        assigned.id = "note";
        assigned.count = "0";
        listmodule.add(assigned);

        SingleTab meeting = new SingleTab();
        meeting.name = "Meeting Notes";
        meeting.id = "meeting";
        meeting.count = "0";
        listmodule.add(meeting);


        SingleTab created = new SingleTab();
        created.name = "Created";
        created.id = "created";
        created.count = "0";
        sortbyList.add(created);

        SingleTab updated = new SingleTab();
        updated.name = "Updated";
        updated.id = "updated";
        updated.count = "0";
        sortbyList.add(updated);

    }


    /**
     * Gets the Retrofit API from the application object; it needs the fragment to be attached,
     * because getActivity() is null otherwise.
     */
    MyApplication getEnv() {
        return (MyApplication) getActivity().getApplication();
    }


    /**
     * Binds the sort spinner. The parameter has the same name as the field, and Init passes that
     * same field in, so the listener reads the spinner it was attached to.
     */
    private void setSpinners(final Spinner sortBySpinner, final ArrayList<SingleTab> target_tabs_array) {
        TicketStatusAdapter adapterstagetask = new TicketStatusAdapter(getActivity(), target_tabs_array);
        adapterstagetask.setcount(false);
        sortBySpinner.setAdapter(adapterstagetask);
        sortBySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Reads both selections again instead of using position, so a sort change keeps
                // the module that is currently chosen.
                callGetFavorites(listmodule.get(moduleSpinner.getSelectedItemPosition()).id, sortbyList.get(sortBySpinner.getSelectedItemPosition()).id);
                adapterstagetask.changeSelectedPosition(position);
                setSpinerBackgorund(sort_ll, position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    //change spinner background according to position
    void setSpinerBackgorund(LinearLayout layout, Integer pos) {
        // Position 0 gets the bordered style and every other position gets the filled style. A
        // null Integer would throw here when it is unboxed.
        if (pos == 0) {
            layout.setBackground(getResources().getDrawable(R.drawable.blue_border_btn));
        } else {
            layout.setBackground(getResources().getDrawable(R.drawable.blue_btn));
        }
    }

    /**
     * Runs on every return to the screen, for example after the filter screen closes: it redraws
     * the filter icon from the filters now stored for the current module.
     */
    @Override
    public void onResume() {
        super.onResume();
        ArrayList<filterDynamicPojo> filtersList = constant.getTicketFilter(getActivity(), "favorite-" + listmodule.get(moduleSpinner.getSelectedItemPosition()).id);
        if (checkFilterApplied(filtersList)) {
            topBarControls.changeFilterIcon(R.drawable.filter_white_filled, "favorite-" + listmodule.get(moduleSpinner.getSelectedItemPosition()).id);

        } else {
            topBarControls.changeFilterIcon(R.drawable.filter, "favorite-" + listmodule.get(moduleSpinner.getSelectedItemPosition()).id);
        }

        // RefreshTicket works as a one-shot flag: it is reset to "no" before the reload, so later
        // resumes do not fetch again unless another screen sets it to "yes".
        if (myPreferences.getStringValue(constant.RefreshTicket).equalsIgnoreCase("yes")) {
            myPreferences.saveString(constant.RefreshTicket, "no");
            Log.e("applied filter is--->", getFilterApplied(filtersList).toString());
            callGetFavorites(listmodule.get(moduleSpinner.getSelectedItemPosition()).id, sortbyList.get(sortBySpinner.getSelectedItemPosition()).id);
        }


    }

    /**
     * Changes the given list in place and returns the same list. Each task gets its owner's full
     * name from user_id. task_assign is a comma-separated list of user ids; the first id with a
     * non-empty stored name becomes the shown assignee, and "Unassigned" is used when none has a
     * name. For example, "4,7,9" gives totalAssigned 2, and if id 4 has no name but 7 does, 7's
     * name is shown. A null name from the database would throw at equalsIgnoreCase.
     */
    public ArrayList<MyTaskList> addAssignedUserName(ArrayList<MyTaskList> list) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setFullName(database.getFullName(list.get(i).getUser_id() + ""));
            String task_assign = list.get(i).getTask_assign();
            // A null or empty assignment string skips the split completely, so the assignee count
            // is left unchanged for that task.
            if (task_assign == null || task_assign.equalsIgnoreCase("")) {
                list.get(i).setAssignedUsers("Unassigned");
            } else {
                String[] assignedTo = task_assign.split(",");
                List<String> assigned = Arrays.asList(assignedTo);
                int total = assigned.size();
                // totalAssigned holds how many assignees there are beyond the one shown, so it is
                // set only when there are two or more ids.
                if (total != 0 && total > 1) {
                    list.get(i).setTotalAssigned(total - 1);
                }
                for (String assign : assigned) {
                    String name = database.getFullName(assign);
                    if (!name.equalsIgnoreCase("")) {
                        list.get(i).setAssignedUsers(name);
                        break;
                    } else {
                        list.get(i).setAssignedUsers("Unassigned");
                    }
                }
            }
        }
        return list;
    }


    /**
     * Returns true if at least one filter entry has a non-empty answer, from-date or to-date; an
     * empty list gives false. Every entry must return non-null strings from these three getters.
     */
    public boolean checkFilterApplied(ArrayList<filterDynamicPojo> filterArrayList) {
        boolean filterapplied = false;
        if (filterArrayList.size() > 0) {
            for (int n = 0; n < filterArrayList.size(); n++) {
                filterDynamicPojo object = filterArrayList.get(n);

                String answer = object.getAnswer();
                if (answer.length() > 0 || object.getFromdate().length() > 0 || object.getTodate().length() > 0) {
                    filterapplied = true;
                }

            }
        }
        return filterapplied;
    }

    /**
     * Offline task list: the stored tasks are filtered with the flat filter object, names are
     * resolved as in the online path, the tasks tab count (index 0) is set to the filtered size,
     * and the empty state is shown when nothing matches.
     */
    void setTaskData(JSONObject value) {
        constantKT constantKT=new constantKT();

        ArrayList<MyTaskList> taskArrayList = constantKT.filterlist(constant.offlineGetTaskList(context), value);
        taskArrayList = addAssignedUserName(taskArrayList);
        TaskAdapter adapter = new TaskAdapter(context, taskArrayList, true, false);
        recycleview.setAdapter(adapter);
        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(mLayoutManager);
        String tasks = taskArrayList.size() + "";
        listmodule.get(0).count = tasks;
        moduleAdapter.notifyDataSetChanged();
        if (taskArrayList.size() == 0) {

            recycleview.setVisibility(View.INVISIBLE);
            noResult.setVisibility(View.VISIBLE);
        } else {
            recycleview.setVisibility(View.VISIBLE);
            noResult.setVisibility(View.GONE);

        }

    }

    /**
     * Offline project list. It sets the projects tab count (index 2) and switches the module
     * adapter to show counts before redrawing it.
     */
    void setProjectData(JSONObject value) {
        constantKT constantKT=new constantKT();
        ArrayList<gridProjectPojo.Project> taskArrayList = constantKT.filterlistProject(constant.offlineGetProjectList(context),value);
        project_grid_adapter gridAdapter = new project_grid_adapter(context, taskArrayList);
        recycleview.setAdapter(gridAdapter);
        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(mLayoutManager);

        String tasks = taskArrayList.size() + "";
        listmodule.get(2).count = tasks;
        moduleAdapter.setcount(true);
        moduleAdapter.notifyDataSetChanged();
        if (taskArrayList.size() == 0) {

            recycleview.setVisibility(View.INVISIBLE);
            noResult.setVisibility(View.VISIBLE);
        } else {
            recycleview.setVisibility(View.VISIBLE);
            noResult.setVisibility(View.GONE);

        }


    }

    /**
     * Offline ticket list; it sets the tickets tab count (index 1) from the filtered size.
     */
    void setTicketData(JSONObject value) {
        constantKT constantKT=new constantKT();
        ArrayList<ticketGridPojo.Ticket> taskArrayList = constantKT.filterlistTicket(constant.offlineGetTicketList(context), value, context);
        Log.e("ge off projects", taskArrayList.size() + "");
         ticketAdapter = new ticketGridAdapter(getContext(), taskArrayList, new ticketGridAdapter.clickListner() {

            @Override
            public void selectedPostion(ArrayList<Integer> selectedPositions) {
                Log.e("selectedPostion---->", "----" + selectedPositions.toString());
            }

            @Override
            public void singleClick(int position) {
                // Opening a ticket needs a connection; offline the user gets the no-connection
                // message and no screen opens. The id sent as the "single" extra is read from the
                // adapter's list, so it matches what was tapped.
                if (constant.isInternetConnected()) {

                    Intent intent = new Intent(getActivity(), ticket_detail.class);
                    intent.putExtra("single", ticketAdapter.getListTicket().get(position).getId().toString());

                    startActivity(intent);
                } else {
                    constant.noInternetConnectionMsg();

                }
            }

            @Override
            public void itemLongClick(int position) {
                Log.e("long click---->", "----" + position);
            }
        });
        recycleview.setAdapter(ticketAdapter);
        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(mLayoutManager);

        String tasks = taskArrayList.size() + "";
        listmodule.get(1).count = tasks;
        CustomLinearLayoutManager customLayoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(customLayoutManager);
        if (taskArrayList.size() == 0) {

            recycleview.setVisibility(View.INVISIBLE);
            noResult.setVisibility(View.VISIBLE);
        } else {
            recycleview.setVisibility(View.VISIBLE);
            noResult.setVisibility(View.GONE);

        }


    }

    /**
     * Offline notes list; it writes the notes tab count (index 3) before binding the adapter.
     */
    void setNotesData(JSONObject value) {
        constantKT constantKT=new constantKT();
        ArrayList<Notes> taskArrayList = constantKT.filterlistNotes(constant.offlineGetNotesList(context),value);
        Log.e("ge off projects", taskArrayList.size() + "");


        NoteAdapter adapter = new NoteAdapter(context, taskArrayList);
                String tasks = taskArrayList.size() + "";
        listmodule.get(3).count = tasks;
        recycleview.setAdapter(adapter);
        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(mLayoutManager);
        if (taskArrayList.size() == 0) {

            recycleview.setVisibility(View.INVISIBLE);
            noResult.setVisibility(View.VISIBLE);
        } else {
            recycleview.setVisibility(View.VISIBLE);
            noResult.setVisibility(View.GONE);

        }


    }

    /**
     * Offline meeting notes, shown with the same NoteAdapter as notes. Its tab count (index 4)
     * comes from setcount, which callGetFavorites runs before this method.
     */
    void setMeetingNotesData(JSONObject value) {
        constantKT constantKT=new constantKT();
        ArrayList<Notes> taskArrayList = constantKT.filterlistMeetingNotes(constant.offlineGetMeetingNotesList(context),value);
        Log.e("ge off projects", taskArrayList.size() + "");


        NoteAdapter adapter = new NoteAdapter(context, taskArrayList);
        recycleview.setAdapter(adapter);
        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recycleview.setLayoutManager(mLayoutManager);
        if (taskArrayList.size() == 0) {

            recycleview.setVisibility(View.INVISIBLE);
            noResult.setVisibility(View.VISIBLE);
        } else {
            recycleview.setVisibility(View.VISIBLE);
            noResult.setVisibility(View.GONE);

        }


    }

    /**
     * Offline counts: every module whose offline preference is "1" gets its tab count from the
     * size of its stored list, so a module without that flag keeps whatever count it had before.
     * The notes flag covers both notes and meeting notes. The list is made visible first; the
     * set*Data method that follows decides the final empty state.
     */
    void setcount() {
        recycleview.setVisibility(View.VISIBLE);
        noResult.setVisibility(View.INVISIBLE);
        if (myPreferences.getStringValue(myPreferences.offline_task).equals("1")) {
            String tasks = constant.offlineGetTaskList(context).size() + "";
            listmodule.get(0).count = tasks;
        }
        if (myPreferences.getStringValue(myPreferences.offline_projects).equals("1")) {
            String projects = constant.offlineGetProjectList(context).size() + "";
            listmodule.get(2).count = projects;
        }
        if (myPreferences.getStringValue(myPreferences.offline_ticket).equals("1")) {

            String tickets = constant.offlineGetTicketList(context).size() + "";
            listmodule.get(1).count = tickets;
        }
        if (myPreferences.getStringValue(myPreferences.offline_notes).equals("1")) {
            String notes = constant.offlineGetNotesList(context).size() + "";
            listmodule.get(3).count = notes;
            String meetingNotes = constant.offlineGetMeetingNotesList(context).size() + "";
            listmodule.get(4).count = meetingNotes;
        }
        moduleAdapter.setcount(true);
        moduleAdapter.notifyDataSetChanged();

    }

    /**
     * Main load path for the given module id and sort id. The filters are looked up by the
     * spinner's current module, which matches MODULE_ID for every caller in this class, since each
     * one passes the selected module.
     */
    public void callGetFavorites(String MODULE_ID, String sortBy) {
        ArrayList<filterDynamicPojo> filtersList = constant.getTicketFilter(getActivity(), "favorite-" + listmodule.get(moduleSpinner.getSelectedItemPosition()).id);

        // Offline branch: it stops the refresh indicator, refreshes the counts, and sends the
        // request to the module's offline renderer only if that module was saved for offline use.
        // Otherwise it shows the empty state and the no-connection message. No progress dialog is
        // shown in this branch.
        if (!constant.isInternetConnected()) {
            refreshLayout.setRefreshing(false);
            setcount();
            if (MODULE_ID.equals("project") && myPreferences.getStringValue(myPreferences.offline_projects).equals("1")) {

                setProjectData(getFilterApplied2(filtersList));
                return;
            }


            if (MODULE_ID.equals("task") && myPreferences.getStringValue(myPreferences.offline_task).equals("1")) {
                setTaskData(getFilterApplied2(filtersList));

                return;
            }
            if (MODULE_ID.equals("ticket") && myPreferences.getStringValue(myPreferences.offline_ticket).equals("1")) {
                setTicketData(getFilterApplied2(filtersList));

                return;
            }
            if (MODULE_ID.equals("note") && myPreferences.getStringValue(myPreferences.offline_notes).equals("1")) {
                setNotesData(getFilterApplied2(filtersList));

                return;
            }

            // Meeting notes check the notes offline flag, the same flag setcount uses for the
            // meeting notes count.
            if (MODULE_ID.equals("meeting") && myPreferences.getStringValue(myPreferences.offline_notes).equals("1")) {
                setMeetingNotesData(getFilterApplied2(filtersList));

                return;
            }

            recycleview.setVisibility(View.INVISIBLE);
            noResult.setVisibility(View.VISIBLE);

            constant.noInternetConnectionMsg();
            return;
        }
        // During a pull to refresh the swipe spinner is already showing, so the progress dialog is
        // shown only for loads started some other way.
        if (!refreshLayout.isRefreshing()) {
            constant.showProgressDialog();
        }

        // The "filters" key is added only when at least one filter produced an entry; with no
        // filters an empty map is sent.
        HashMap<String, JSONArray> filter = new HashMap<>();
        if (getFilterApplied(filtersList).length() > 0) {
            filter.put("filters", getFilterApplied(filtersList));
            Log.e("filter in fav--->", getFilterApplied(filtersList).toString());
        }
        // The request carries the user id, the token, the module id and the sort id, plus the
        // optional filter array built above.
        Call<ResponseBody> call = api.getFavcallGetStarredd(constant.getUserId(), constant.getToken(), MODULE_ID, sortBy, filter);

        System.out.println("Get Favorites Service URL : " + call.request().url());

        // The call runs asynchronously, and Retrofit on Android delivers the callbacks on the main
        // thread, so they can update the views directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // On an unsuccessful response body() is null, so this line throws; the catch
                    // below then hides the dialog and shows the empty state.
                    JSONObject responseObject = new JSONObject(response.body().string());
                    JSONObject object = responseObject.getJSONObject("data");

                    // optString returns "" for a missing key, so any count the service leaves out
                    // shows as an empty string instead of failing.
                    String taskfavCount = object.optString("taskfavCount");
                    String ticketfavcount = object.optString("ticketfavcount");
                    String projectfavcount = object.optString("projectfavcount");
                    String notesfavcount = object.optString("notesfavcount");
                    String meetingnotefavcount = object.optString("meetingnotefavcount");


                    Log.e("taskfavCount--?", taskfavCount);
                    Log.e("ticketfavcount-->", ticketfavcount);
                    Log.e("projectfavcount-->", projectfavcount);
                    Log.e("notesfavcount-->", notesfavcount);
                    Log.e("meetingnotefavcount-->", meetingnotefavcount);
                    // Every tab count is replaced from the reply, not only the selected module's,
                    // using the index order set in getModuleTab.
                    listmodule.get(0).count = taskfavCount;
                    listmodule.get(1).count = ticketfavcount;
                    listmodule.get(2).count = projectfavcount;
                    listmodule.get(3).count = notesfavcount;
                    listmodule.get(4).count = meetingnotefavcount;
                    moduleAdapter.setcount(true);
                    moduleAdapter.notifyDataSetChanged();

                    Gson gson = new Gson();
                    refreshLayout.setRefreshing(false);

                    // The reply carries its items under a key named for the module: tasks,
                    // projects, tickets, notes or meetings. If that key is missing, optJSONArray
                    // returns null and toString() throws into the catch, which shows the empty
                    // state.
                    if (MODULE_ID.equals("task")) {
                        JSONArray tasks = object.optJSONArray("tasks");
                        Type TaskList = new TypeToken<ArrayList<MyTaskList>>() {
                        }.getType();
                        // Gson fills the list through the TypeToken, which keeps the generic
                        // element type; then assignee names are resolved from the local database
                        // just as in the offline path.
                        ArrayList<MyTaskList> taskArrayList = gson.fromJson(tasks.toString(), TaskList);
                        taskArrayList = addAssignedUserName(taskArrayList);
                        TaskAdapter adapter = new TaskAdapter(context, taskArrayList, true, false);
                        recycleview.setAdapter(adapter);
                        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        recycleview.setLayoutManager(mLayoutManager);
                        if (tasks.length() == 0) {

                            recycleview.setVisibility(View.INVISIBLE);
                            noResult.setVisibility(View.VISIBLE);
                        } else {
                            recycleview.setVisibility(View.VISIBLE);
                            noResult.setVisibility(View.GONE);

                        }

                    } else if (MODULE_ID.equals("project")) {
                        JSONArray tasks = object.optJSONArray("projects");
                        Type TaskList = new TypeToken<ArrayList<gridProjectPojo.Project>>() {
                        }.getType();
                        ArrayList<gridProjectPojo.Project> taskArrayList = gson.fromJson(tasks.toString(), TaskList);
                        project_grid_adapter adapter = new project_grid_adapter(context, taskArrayList);
                        recycleview.setAdapter(adapter);
                        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        recycleview.setLayoutManager(mLayoutManager);
                        if (tasks.length() == 0) {

                            recycleview.setVisibility(View.INVISIBLE);
                            noResult.setVisibility(View.VISIBLE);
                        } else {
                            recycleview.setVisibility(View.VISIBLE);
                            noResult.setVisibility(View.GONE);

                        }

                    } else if (MODULE_ID.equals("ticket")) {

                        JSONArray tasks = object.optJSONArray("tickets");

                        Type TaskList = new TypeToken<ArrayList<ticketGridPojo.Ticket>>() {
                        }.getType();

                        // A malformed ticket array is logged here and then passed on to the outer
                        // catch, which shows the empty state.
                        ArrayList<ticketGridPojo.Ticket> taskArrayList = null;
                        try {
                            taskArrayList = gson.fromJson(tasks.toString(), TaskList);
                        } catch (JsonSyntaxException e) {
                            Log.e("excpetion--->", e.getLocalizedMessage() + "----" + e.getCause().getMessage());
                            e.printStackTrace();
                            throw e;
                        }

                        ticketAdapter = new ticketGridAdapter(getContext(), taskArrayList, new ticketGridAdapter.clickListner() {
                            @Override
                            public void selectedPostion(ArrayList<Integer> selectedPositions) {
                                Log.e("selectedPostion---->", "----" + selectedPositions.toString());
                            }

                            // Opens the ticket detail screen with the tapped ticket's id, read
                            // from the adapter's current list.
                            @Override
                            public void singleClick(int position) {

                                Intent intent = new Intent(getActivity(), ticket_detail.class);
                                intent.putExtra("single", ticketAdapter.getListTicket().get(position).getId().toString());

                                startActivity(intent);
                            }

                            @Override
                            public void itemLongClick(int position) {
                                Log.e("long click---->", "----" + position);
                            }
                        });

                        recycleview.setAdapter(ticketAdapter);
                        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        recycleview.setLayoutManager(mLayoutManager);
                        if (tasks.length() == 0) {

                            recycleview.setVisibility(View.INVISIBLE);
                            noResult.setVisibility(View.VISIBLE);
                        } else {
                            recycleview.setVisibility(View.VISIBLE);
                            noResult.setVisibility(View.GONE);

                        }

                    } else if (MODULE_ID.equals("note")) {

                        JSONArray tasks = object.optJSONArray("notes");

                        Type TaskList = new TypeToken<ArrayList<Notes>>() {
                        }.getType();

                        ArrayList<Notes> taskArrayList = gson.fromJson(tasks.toString(), TaskList);


                        NoteAdapter adapter = new NoteAdapter(context, taskArrayList);
                        recycleview.setAdapter(adapter);
                        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        recycleview.setLayoutManager(mLayoutManager);
                        if (tasks.length() == 0) {

                            recycleview.setVisibility(View.INVISIBLE);
                            noResult.setVisibility(View.VISIBLE);
                        } else {
                            recycleview.setVisibility(View.VISIBLE);
                            noResult.setVisibility(View.GONE);

                        }


                    } else if (MODULE_ID.equals("meeting")) {

                        JSONArray tasks = object.optJSONArray("meetings");
                        Log.e("meeting notes--->", tasks.toString());

                        Type TaskList = new TypeToken<ArrayList<Notes>>() {
                        }.getType();

                        ArrayList<Notes> taskArrayList = gson.fromJson(tasks.toString(), TaskList);

                        NoteAdapter adapter = new NoteAdapter(context, taskArrayList);
                        recycleview.setAdapter(adapter);
                        CustomLinearLayoutManager mLayoutManager = new CustomLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                        recycleview.setLayoutManager(mLayoutManager);
                        if (tasks.length() == 0) {

                            recycleview.setVisibility(View.INVISIBLE);
                            noResult.setVisibility(View.VISIBLE);
                        } else {
                            recycleview.setVisibility(View.VISIBLE);
                            noResult.setVisibility(View.GONE);

                        }
                    }


                    // The dialog is hidden only after the list has been bound; every error path in
                    // the catch hides it as well.
                    constant.hideDialog();
                } catch (Exception ex) {
                    constant.hideDialog();
                    refreshLayout.setRefreshing(false);
                    recycleview.setVisibility(View.INVISIBLE);
                    noResult.setVisibility(View.VISIBLE);

                    Log.e("exception---->", ex.getLocalizedMessage() + "-----" + ex.getCause());
                    ex.getCause();
                }

            }

            // Network failure: both loading indicators are stopped, but the list, the empty state
            // and the counts stay as they were.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("exception---->", t.getLocalizedMessage() + "-----" + t.getCause());
                refreshLayout.setRefreshing(false);
                constant.hideDialog();
            }
        });


    }

    // Builds a single flat object of all applied filters, used for offline filtering
    public JSONObject getFilterApplied2(ArrayList<filterDynamicPojo> filterArrayList) {
        // Collects every filter into one shared jsonObject, so a key written by a later entry
        // replaces the same key from an earlier one.
        JSONArray jsonArray = new JSONArray();

        JSONObject jsonObject = new JSONObject();

        try {

            if (filterArrayList.size() > 0) {
                for (int n = 0; n < filterArrayList.size(); n++) {
                    filterDynamicPojo object = filterArrayList.get(n);
                    ArrayList<String> multipleOtherValue = new ArrayList<>();
                    String answer = "";

                    // answer joins the names of all options with commas, in option order, whether
                    // or not they are selected. For example, options named A and B give "A,B".
                    // This value is used only for project-city and htags.
                    for (int o = 0; o < object.getOption().size(); o++) {
                        listSelectionpojo selection = object.getOption().get(o);
                        if (answer.length() > 0) {
                            answer = answer + "," + selection.getName();
                        } else {
                            answer = selection.getName();
                        }


                    }

                    // For otherstage, only the ids of selected options are kept, and their names
                    // are appended to answer again.
                    if (object.getId().equals("otherstage")) {

                        for (int o = 0; o < object.getOption().size(); o++) {
                            listSelectionpojo selection = object.getOption().get(o);

                            if (selection.isSelect()) {
                                multipleOtherValue.add(selection.getId());

                            }
                            if (answer.length() > 0) {
                                answer = answer + "," + selection.getName();
                            } else {
                                answer = selection.getName();
                            }
                        }
                    }

                    // Only entries with a stored answer contribute value keys. A date-only entry
                    // skips this block and is handled by the id checks below.
                    if (object.getAnswer().length() > 0) {
                        // The RCA and My Day stage ids become separate flags set to "1" and are
                        // removed. The remaining ids are joined from the list's text form with the
                        // brackets stripped: [3, RCA, 5] gives is_rca "1" and otherstage "3, 5",
                        // with a space after the comma.
                        if (object.getId().equalsIgnoreCase("otherstage") && (multipleOtherValue.contains("RCA") || multipleOtherValue.contains("My Day"))) {


                            if (multipleOtherValue.contains("RCA")) {

                                jsonObject.put("is_rca", "1");
                                multipleOtherValue.remove("RCA");
                            }
                            if (multipleOtherValue.contains("My Day")) {

                                jsonObject.put("is_myday", "1");
                                multipleOtherValue.remove("My Day");
                            }
                            if (multipleOtherValue.size() > 0) {
                                jsonObject.put(object.getId(), multipleOtherValue.toString().replace("]", "").replace("[", ""));
                            }
                        } else {

                            if (object.getId().equals("project-city")) {
                                jsonObject.put(object.getId(), answer);
                            } else if (object.getId().equals("htags")) {
                                jsonObject.put(object.getId(), answer);
                            } else if (object.getId().equals("is_draft") || object.getAnswer().equals("draft")) {
                                jsonObject.put(object.getId(), "1");
                            } else {

                                if (object.getId().equals("status")) {
                                    // Status values lose their brackets and are uppercased, so
                                    // "[open]" is sent as "OPEN"; other ids keep their case.
                                    jsonObject.put(object.getId(), object.getAnswer().replace("]", "").replace("[", "").toUpperCase());
                                } else {
                                    jsonObject.put(object.getId(), object.getAnswer().replace("]", "").replace("[", ""));

                                }

                            }
                        }
                        jsonArray.put(jsonObject);

                    }


                    // Date filters write each end that is set, with slashes turned into dashes; a
                    // half-set range still adds that one key to the flat object.
                    if (object.getId().equals("lastmodified")) {
                        if (!object.getFromdate().isEmpty()) {
                            jsonObject.put("last_activity_from", object.getFromdate().replace("/", "-"));
                        }
                        if (!object.getTodate().isEmpty()) {

                            jsonObject.put("last_activity_to", object.getTodate().replace("/", "-"));
                        }

                        if (!object.getFromdate().isEmpty() && !object.getTodate().isEmpty()) {

                            jsonArray.put(jsonObject);


                        }


                    }

                    if (object.getId().equals("startdate")) {

                        if (!object.getFromdate().isEmpty()) {
                            jsonObject.put("start_date_task", object.getFromdate().replace("/", "-"));
                        }
                        if (!object.getTodate().isEmpty()) {

                            jsonObject.put("end_date_task", object.getTodate().replace("/", "-"));
                        }

                        if (!object.getFromdate().isEmpty() && !object.getTodate().isEmpty()) {

                            jsonArray.put(jsonObject);


                        }


                    }

                    // activity_update always writes the chosen radio value, even when neither date
                    // is set, and uses the same last_activity keys as lastmodified.
                    if (object.getId().equals("activity_update")) {


                        jsonObject.put("activity_update", object.getSortRadio());
                        if (!object.getFromdate().isEmpty()) {
                            jsonObject.put("last_activity_from", object.getFromdate().replace("/", "-"));
                        }
                        if (!object.getTodate().isEmpty()) {

                            jsonObject.put("last_activity_to", object.getTodate().replace("/", "-"));
                        }

                        if (!object.getFromdate().isEmpty() && !object.getTodate().isEmpty()) {

                            jsonArray.put(jsonObject);


                        }


                    }
                    // The due-date range goes under date_from and date_to.
                    if (object.getId().equals("datedue")) {

                        if (!object.getFromdate().isEmpty()) {
                            jsonObject.put("date_from", object.getFromdate().replace("/", "-"));
                        }
                        if (!object.getTodate().isEmpty()) {

                            jsonObject.put("date_to", object.getTodate().replace("/", "-"));
                        }

                        if (!object.getFromdate().isEmpty() && !object.getTodate().isEmpty()) {

                        }


                    }

                }
            }

        } catch (Exception ex) {
            // An exception stops the loop, and the object is returned with only the keys written
            // before the failure.
            ex.getLocalizedMessage();
        }


        // The result is the flat object that constantKT's filter methods read in the offline
        // set*Data methods.
        return jsonObject;
    }


    // Builds one object per applied filter, sent to the favorites service
    public JSONArray getFilterApplied(ArrayList<filterDynamicPojo> filterArrayList) {
        // Unlike getFilterApplied2, each entry gets its own object, so keys from different filters
        // never overwrite each other. For example, status "[open]" plus a full lastmodified range
        // gives [{"status":"OPEN"},{"last_activity_from":…,"last_activity_to":…}].
        JSONArray jsonArray = new JSONArray();

        try {

            if (filterArrayList.size() > 0) {
                for (int n = 0; n < filterArrayList.size(); n++) {
                    filterDynamicPojo object = filterArrayList.get(n);
                    ArrayList<String> multipleOtherValue = new ArrayList<>();
                    String answer = "";

                    for (int o = 0; o < object.getOption().size(); o++) {
                        listSelectionpojo selection = object.getOption().get(o);
                        if (answer.length() > 0) {
                            answer = answer + "," + selection.getName();
                        } else {
                            answer = selection.getName();
                        }


                    }

                    if (object.getId().equals("otherstage")) {
                        JSONObject stageObject = new JSONObject();
                        for (int o = 0; o < object.getOption().size(); o++) {
                            listSelectionpojo selection = object.getOption().get(o);

                            if (selection.isSelect()) {
                                multipleOtherValue.add(selection.getId());

                            }
                            if (answer.length() > 0) {
                                answer = answer + "," + selection.getName();
                            } else {
                                answer = selection.getName();
                            }
                        }
                    }

                    // An object is added for every entry with a non-empty answer, using the same
                    // value rules as the flat version: separate RCA and My Day flags, bracket
                    // stripping, uppercase status, and "1" for drafts.
                    if (object.getAnswer().length() > 0) {
                        JSONObject jsonObjectin = new JSONObject();
                        if (object.getId().equalsIgnoreCase("otherstage") && (multipleOtherValue.contains("RCA") || multipleOtherValue.contains("My Day"))) {


                            if (multipleOtherValue.contains("RCA")) {

                                jsonObjectin.put("is_rca", "1");
                                multipleOtherValue.remove("RCA");
                            }
                            if (multipleOtherValue.contains("My Day")) {

                                jsonObjectin.put("is_myday", "1");
                                multipleOtherValue.remove("My Day");
                            }
                            if (multipleOtherValue.size() > 0) {
                                jsonObjectin.put(object.getId(), multipleOtherValue.toString().replace("]", "").replace("[", ""));
                            }
                        } else {

                            if (object.getId().equals("project-city")) {
                                jsonObjectin.put(object.getId(), answer);
                            } else if (object.getId().equals("htags")) {
                                jsonObjectin.put(object.getId(), answer);
                            } else if (object.getId().equals("is_draft") || object.getAnswer().equals("draft")) {
                                jsonObjectin.put(object.getId(), "1");
                            } else {

                                if (object.getId().equals("status")) {
                                    jsonObjectin.put(object.getId(), object.getAnswer().replace("]", "").replace("[", "").toUpperCase());
                                } else {
                                    jsonObjectin.put(object.getId(), object.getAnswer().replace("]", "").replace("[", ""));

                                }

                            }
                        }
                        jsonArray.put(jsonObjectin);

                    }


                    // Each date entry makes its own object, which is added only when both ends of
                    // the range are set; a half-filled range is left out of the request.
                    if (object.getId().equals("lastmodified")) {

                        JSONObject jsonObjectin = new JSONObject();
                        if (!object.getFromdate().isEmpty()) {
                            jsonObjectin.put("last_activity_from", object.getFromdate().replace("/", "-"));
                        }
                        if (!object.getTodate().isEmpty()) {

                            jsonObjectin.put("last_activity_to", object.getTodate().replace("/", "-"));
                        }

                        if (!object.getFromdate().isEmpty() && !object.getTodate().isEmpty()) {

                            jsonArray.put(jsonObjectin);


                        }


                    }

                    if (object.getId().equals("startdate")) {
                        JSONObject jsonObjectin = new JSONObject();

                        if (!object.getFromdate().isEmpty()) {
                            jsonObjectin.put("start_date_task", object.getFromdate().replace("/", "-"));
                        }
                        if (!object.getTodate().isEmpty()) {

                            jsonObjectin.put("end_date_task", object.getTodate().replace("/", "-"));
                        }

                        if (!object.getFromdate().isEmpty() && !object.getTodate().isEmpty()) {

                            jsonArray.put(jsonObjectin);
                        }


                    }

                    // The radio value is written to the object in every case, but the object is
                    // sent only when both dates are present.
                    if (object.getId().equals("activity_update")) {
                        JSONObject jsonObjectin = new JSONObject();

                        jsonObjectin.put("activity_update", object.getSortRadio());
                        if (!object.getFromdate().isEmpty()) {
                            jsonObjectin.put("last_activity_from", object.getFromdate().replace("/", "-"));
                        }
                        if (!object.getTodate().isEmpty()) {

                            jsonObjectin.put("last_activity_to", object.getTodate().replace("/", "-"));
                        }

                        if (!object.getFromdate().isEmpty() && !object.getTodate().isEmpty()) {

                            jsonArray.put(jsonObjectin);

                        }


                    }
                    // The due-date range is sent only as a complete from/to pair.
                    if (object.getId().equals("datedue")) {
                        JSONObject jsonObjectin = new JSONObject();

                        if (!object.getFromdate().isEmpty()) {
                            jsonObjectin.put("date_from", object.getFromdate().replace("/", "-"));
                        }
                        if (!object.getTodate().isEmpty()) {

                            jsonObjectin.put("date_to", object.getTodate().replace("/", "-"));
                        }

                        if (!object.getFromdate().isEmpty() && !object.getTodate().isEmpty()) {

                            jsonArray.put(jsonObjectin);

                        }


                    }

                }
            }

        } catch (Exception ex) {
            // On an exception the entries added before it are still returned, so the request goes
            // out with a partial filter list instead of failing.
            ex.getLocalizedMessage();
        }


        return jsonArray;
    }

}
