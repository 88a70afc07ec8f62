/*
 * Shows tickets either as a three-page pager (new, TL approved, approved) switched by a bottom bar
 * of three tabs, or, once getValuesFromFilterDrawer receives filter values, as one paged list
 * fetched from the filter service. getValuesFromFilterDrawer builds the query map and calls
 * fetchTicketListFromFilter, whose Retrofit callback fills ticketList and the adapter behind
 * filterRecyclerView; a scroll listener requests the next page when the end of that list is
 * reached. ticketFiler, pageCount, isLoadMore and filterMap are the state shared between these
 * steps: choosing a tab or pulling to refresh returns to the pager, and onResume reloads whichever
 * view is active when a preference flags a changed ticket. Init casts the host activity to both
 * TopBarControls and HomeScreen, so it must be both.
 */
package zenlevel.application.fragments.ticket_module;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.adapters.TicketAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.CustomLinearLayoutManager;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.responses.login.ticket_list.SingleTicket;
import zenlevel.application.responses.login.ticket_list.TicketResponse;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketFragment extends Fragment {

    Api api = null;
    View view = null;
    Context context = null;
    Constant constant = null;
    Database database = null;

    /**
     * Page number sent as "pn" to the filter service; reset to 1 for a new filter query and raised
     * by one for each load-more request.
     */
    int pageCount = 1;
    /**
     * 0 while the pager pages are shown, 1 once fetchTicketListFromFilter has run; onResume uses
     * it to choose between rebuilding the pager and re-running the filter query.
     */
    int ticketFiler = 0;
    /**
     * Scroll metrics refreshed on each downward scroll of the filtered list and compared in
     * loadMoreList.
     */
    int visibleItemCount;
    int totalItemCount;
    int pastVisibleItems;
    /**
     * Set by a successful filter response when more results remain and cleared as soon as a next
     * page is requested, so reaching the end of the list triggers at most one request at a time.
     */
    boolean isLoadMore = false;

    RelativeLayout customLayout = null,
            newLayout = null, tlLayout = null, approvedLayout = null;

    LinearLayout bottomBar = null;

    MyPreferences myPreferences = null;

    LayoutInflater layoutInflater = null;

    /**
     * Query parameters for the filter service; rebuilt by getValuesFromFilterDrawer and then
     * reused, with only "pn" changing, for later pages and reloads.
     */
    HashMap<String, String> filterMap = new HashMap<>();
    SwipeRefreshLayout swipeRefreshLayout = null;
    TicketAdapter ticketAdapter = null;
    /**
     * Accumulated filter results; replaced by the first page of a response and appended to by
     * later pages.
     */
    ArrayList<SingleTicket> ticketList = new ArrayList<>();

    /**
     * type follows the selected pager page; ticketTypes becomes "filter" once filter values
     * arrive, which is what lets loadMoreList request further pages.
     */
    String type = "approved",
            ticketTypes = "list",
            getUserRole = "";

    TopBarControls topBarControls = null;

    /**
     * Total count and position reported by the last filter response; isLoadMore is derived from
     * them.
     */
    int totalZohoProjects = 0,
            fetchPosition = 0;

    /**
     * Kept in a field so onResume can restore the top bar title after another screen has changed
     * it.
     */
    String title = "Approved";

    RecyclerView filterRecyclerView = null;

    CustomLinearLayoutManager linearLayoutManager = null;

    MyPageAdapter myPageAdapter = null;
    public RelativeLayout filteredLayout = null;
    public ViewPager viewPager = null;

    TextView tvNew = null, tvTl = null, tvApproved = null;
    ImageView ivNew = null, ivTl = null, ivApproved = null;


    @Override
    public void onResume() {
        super.onResume();
        // The top bar is shared with other screens, so its icons and title are set again every
        // time this fragment resumes.
        topBarControls.showSearchIcon(View.VISIBLE, "ticket");
        topBarControls.setTopBarTitle(title);
        topBarControls.showAddTaskIcon(View.VISIBLE);
        topBarControls.showAlertsLay(View.INVISIBLE);
        topBarControls.showFilterIcon(View.VISIBLE, "ticket");
        topBarControls.changeMenuIcon(R.drawable.menu, "menu");
        topBarControls.showFloatingButton(View.VISIBLE, "task");
        topBarControls.setPaddingFloatingButton(context.getResources().getInteger(R.integer.fab_dynamic_margin));
        topBarControls.changeAlertIcon(R.drawable.alert, "buzz");
        // Filter mode has no matching tab: position 3 gives the title "Filtered List" and leaves
        // all three tabs unhighlighted.
        if(ticketFiler == 1) {
            setHeaderValues(3);
            buttonSelectionMethod(3);
        }

        // An edited ticket is flagged through this preference; it is cleared first so the reload
        // happens once per change.
        if(myPreferences.getStringValue(myPreferences.TicketDetailChange)
                .equalsIgnoreCase("yes")){
            myPreferences.saveString(myPreferences.TicketDetailChange, "");
            if(ticketFiler == 0){
                pageCount = 0;
                // Rebuilding the pager recreates its pages, as MyPageAdapter reports every page as
                // changed.
                myPageAdapter.updateAdapter(viewPager.getCurrentItem());
            } else{
                // In filter mode the filtered query is re-run from the first page instead
                // of rebuilding the pager.
                pageCount = 1;
                ticketList = new ArrayList<>();
                fetchTicketListFromFilter();
                // Stores the reset page 1 in the map; fetchTicketListFromFilter also writes it
                // before its call unless the refresh spinner is active.
                filterMap.put("pn", ""+pageCount);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ticket_list, container, false);
        Init();
        return view;
    }

    /**
     * Wires views, pager and listeners; it must run after the layout is inflated, since every
     * findViewById reads from view.
     */
    private void Init() {
        context = getActivity();
        ticketList = new ArrayList<>();
        database = new Database(context);
        // The host activity is cast here, so an activity that does not implement TopBarControls
        // fails with ClassCastException.
        topBarControls = (TopBarControls) context;

        layoutInflater = LayoutInflater.from(context);

        ((HomeScreen) getActivity()).clearTicketFilters();

        // getEnv needs the fragment to be attached to an activity, which holds inside
        // onCreateView.
        api = getEnv().getRetrofit();
        constant = new Constant(context);
        myPreferences = new MyPreferences(context);
        getUserRole = myPreferences.getStringValue(myPreferences.roleName);
        customLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
        bottomBar = (LinearLayout) view.findViewById(R.id.bottomBar);
        filteredLayout = (RelativeLayout) view.findViewById(R.id.filteredLayout);
        filterRecyclerView = (RecyclerView) view.findViewById(R.id.filterRecyclerView);
        linearLayoutManager = new CustomLinearLayoutManager(context, LinearLayout.VERTICAL, false);

        filterRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with the current list object; later results reach it through
        // updateList.
        ticketAdapter = new TicketAdapter(context, ticketList, false);
        filterRecyclerView.setAdapter(ticketAdapter);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        // A limit of 3 is at least the pager's 3 pages, so pages are kept alive once created
        // instead of being destroyed when off screen.
        viewPager.setOffscreenPageLimit(3);
        // Child fragment manager, because the pages are nested inside this fragment.
        myPageAdapter = new MyPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(myPageAdapter);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshLayout);

        newLayout = (RelativeLayout) view.findViewById(R.id.newTicketLayout);
        tlLayout = (RelativeLayout) view.findViewById(R.id.tlApprovedLayout);
        approvedLayout = (RelativeLayout) view.findViewById(R.id.approvedLayout);

        tvNew = (TextView) view.findViewById(R.id.tvNew);
        tvTl = (TextView) view.findViewById(R.id.tvTl);
        tvApproved = (TextView) view.findViewById(R.id.tvApproved);

        ivNew = (ImageView) view.findViewById(R.id.ivNew);
        ivTl = (ImageView) view.findViewById(R.id.ivTl);
        ivApproved = (ImageView) view.findViewById(R.id.ivApproved);

        BottomMenu();

        ClickListeners();

        loadMoreList();

        // Opens on the Approved page (index 2), matching the initial type and title values; the
        // tab highlight is also applied directly.
        viewPager.setCurrentItem(2, true);
        buttonSelectionMethod(2);
    }

    /**
     * Pages the filtered list: when a downward scroll shows the last item and another page is
     * available, the next page is requested. Example: 20 items loaded, first visible position 15
     * and 5 visible give 5 + 15 = 20 >= 20, so the next page is fetched.
     */
    private void loadMoreList() {

        filterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count; upward scrolls and passes with dy of 0 never
                // trigger a load.
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        if (isLoadMore) {
                            //Do pagination.. i.e. fetch new data
                            isLoadMore = false;
                            // pageCount rises before the request; onFailure steps it back so the
                            // same page can be asked for again.
                            pageCount++;
                            if (ticketTypes.equalsIgnoreCase("filter")) {
                                // The call reads filterMap, whose "pn" fetchTicketListFromFilter
                                // sets to the new page before enqueuing unless the refresh spinner
                                // is active.
                                fetchTicketListFromFilter();
                                filterMap.put("pn", "" + pageCount);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Keeps type, filters, tab highlight and title in step with the page shown, whether it was
     * reached by swiping or by a tab click.
     */
    private void BottomMenu() {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                clickChanges(position);
                buttonSelectionMethod(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is enabled only while the pager is idle, so a horizontal swipe
                // between pages is not taken as a refresh gesture.
                enableDisableSwipeRefresh((state == ViewPager.SCROLL_STATE_IDLE));
            }
        });
    }

    /**
     * Resets all three tabs to inactive colours and icons, sets the title, then highlights the tab
     * for position; any position outside 0 to 2, such as the 3 used in filter mode, leaves every
     * tab inactive.
     */
    private void buttonSelectionMethod(int position) {
        tvApproved.setTextColor(ContextCompat.getColor(context, R.color.top_bar_text_color));
        tvTl.setTextColor(ContextCompat.getColor(context, R.color.top_bar_text_color));
        tvNew.setTextColor(ContextCompat.getColor(context, R.color.top_bar_text_color));

        ivApproved.setImageResource(R.drawable.bb_approved);
        ivNew.setImageResource(R.drawable.bb_new_ticket);
        ivTl.setImageResource(R.drawable.bb_tl_approved);

        newLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        tlLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        approvedLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        setHeaderValues(position);

        switch (position) {
            case 0:
                tvNew.setTextColor(ContextCompat.getColor(context, R.color.white));
                ivNew.setImageResource(R.drawable.bb_new_ticket_active);
                newLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.top_bar_background));
                break;
            case 1:
                tvTl.setTextColor(ContextCompat.getColor(context, R.color.white));
                ivTl.setImageResource(R.drawable.bb_tl_approved_active);
                tlLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.top_bar_background));
                break;
            case 2:
                tvApproved.setTextColor(ContextCompat.getColor(context, R.color.white));
                ivApproved.setImageResource(R.drawable.bb_approved_active);
                approvedLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.top_bar_background));
                break;
        }
    }

    private void enableDisableSwipeRefresh(boolean enable) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(enable);
        }
    }

    /**
     * Maps the page index to the status name kept in type (0 hold, 1 pending, 2 approved) and
     * clears the ticket filters held by HomeScreen on every page change.
     */
    private void clickChanges(int position) {
        switch (position) {
            case 0:
                type = "hold";
                ((HomeScreen) getActivity()).clearTicketFilters();
                break;
            case 1:
                type = "pending";
                ((HomeScreen) getActivity()).clearTicketFilters();
                break;
            case 2:
                type = "approved";
                ((HomeScreen) getActivity()).clearTicketFilters();
                break;
        }
    }

    /**
     * The default branch covers index 3, which callers pass for the filtered list; the chosen
     * title is stored and pushed to the top bar.
     */
    private void setHeaderValues(int position) {
        switch (position) {
            case 0:
                title = "New Tickets";
                break;
            case 1:
                title = "TL Approved";
                break;
            case 2:
                title = "Approved";
                break;

            default:
                title = "Filtered List";
        }

        topBarControls.setTopBarTitle(title);
    }

    private void ClickListeners() {

        newLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing a tab leaves filter mode: ticketFiler goes back to 0 and the filtered
                // results layout is hidden.
                ticketFiler = 0;
                buttonSelectionMethod(0);
                viewPager.setCurrentItem(0, true);
                filteredLayout.setVisibility(View.GONE);
            }
        });

        tlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ticketFiler = 0;
                buttonSelectionMethod(1);
                viewPager.setCurrentItem(1, true);
                filteredLayout.setVisibility(View.GONE);
            }
        });

        approvedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ticketFiler = 0;
                buttonSelectionMethod(2);
                viewPager.setCurrentItem(2, true);
                filteredLayout.setVisibility(View.GONE);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh always returns to the pager view and recreates its pages; each page is
                // created with this same refresh layout.
                ticketFiler = 0;
                swipeRefreshLayout.setRefreshing(true);
                filteredLayout.setVisibility(View.GONE);
                buttonSelectionMethod(viewPager.getCurrentItem());
                setHeaderValues(viewPager.getCurrentItem());
                myPageAdapter.updateAdapter(viewPager.getCurrentItem());
            }
        });

    }

    /**
     * Expects at least 12 values in a fixed order (decision, ticket type, priority, time, bug
     * severity, project, billable, due date, users, bug classification, bug status, task status);
     * a shorter array throws ArrayIndexOutOfBoundsException. An empty string means the field was
     * not chosen and is left out of the query.
     */
    public void getValuesFromFilterDrawer(String[] filterValues) {
        setHeaderValues(3);
        // These are set before validation, so they stay set even when the decision check below
        // returns early.
        ticketTypes = "filter";
        pageCount = 1;

        String
                decision = filterValues[0],
                ticketType = filterValues[1],
                priority = filterValues[2],
                time = filterValues[3],
                bugSeverity = filterValues[4],
                projectId = filterValues[5],
                billable = filterValues[6],
                dueDate = filterValues[7],
                users = filterValues[8],
                bugClassification = filterValues[9],
                bugStatus = filterValues[10],
                taskStatus = filterValues[11];


        // A decision is required; without one nothing is requested and the previous filterMap is
        // kept.
        if(decision.equalsIgnoreCase("")){
            constant.ShowSnackBar(HomeScreen.drawer_layout,"Select decision before apply filter.");
            return;
        }

        filterMap = new HashMap<>();
        // id, _token and pn are present in every query, so any further entries are the chosen
        // filters.
        filterMap.put("id", constant.getUserId() + "");
        filterMap.put("_token", constant.getToken() + "");
        filterMap.put("pn", "" + pageCount);

        if (!decision.equalsIgnoreCase("")) {
            // The label "Tl Approved", in any case, is sent as "TLApproved"; other decisions pass
            // through unchanged.
            if(decision.equalsIgnoreCase("Tl Approved")){
                decision = "TLApproved";
            }
            filterMap.put("decision", decision);
        }

        if (!priority.equalsIgnoreCase(""))
            filterMap.put("priority", priority);

        if (!time.equalsIgnoreCase(""))
            filterMap.put("time", time);

        if (!ticketType.equalsIgnoreCase(""))
            filterMap.put("type", ticketType);

        if (!bugSeverity.equalsIgnoreCase(""))
            filterMap.put("bug_severity", bugSeverity);

        if (!projectId.equalsIgnoreCase(""))
            filterMap.put("project_id", projectId);

        if (!billable.equalsIgnoreCase(""))
            filterMap.put("billable", billable);

        if (!dueDate.equalsIgnoreCase(""))
            filterMap.put("due_date", dueDate);

        if (!users.equalsIgnoreCase(""))
            filterMap.put("users", users);

        if (!bugClassification.equalsIgnoreCase(""))
            filterMap.put("bug_classification", bugClassification);

        if (!bugStatus.equalsIgnoreCase(""))
            filterMap.put("bug_status", bugStatus);

        if (!taskStatus.equalsIgnoreCase(""))
            filterMap.put("task_status", taskStatus);

        //Check whether filter is selected or not.

        if (ticketType.equalsIgnoreCase("")) {
            // A ticket type is required as well; the map has been built but no request is made.
            constant.ShowSnackBar(HomeScreen.drawer_layout, "Please select ticket type first.");
        } else if (decision.equalsIgnoreCase("")) {
            constant.ShowSnackBar(HomeScreen.drawer_layout, "Please select decision type first.");
        } else if (filterMap.size() > 3) {
            // With more than the three fixed entries the query is sent. ticketList is reset after
            // enqueuing; the response arrives later through the callback, finds the empty list and
            // replaces it instead of appending.
            fetchTicketListFromFilter();
            ticketList = new ArrayList<>();
        }else{
            myPageAdapter.updateAdapter(2);
        }
    }

    /**
     * Sends filterMap to the filter service and merges the result into ticketList; it marks filter
     * mode and clears the tab highlights before the call.
     */
    public void fetchTicketListFromFilter(){
        ticketFiler = 1;
        // A pull-to-refresh already shows its spinner, so the progress dialog appears only for
        // other calls; a refresh instead starts from an empty list so results are not appended to
        // older ones.
        if (!swipeRefreshLayout.isRefreshing()){
            constant.showProgressDialog();
            filterMap.put("pn", "" + pageCount);
        }else{
            ticketList = new ArrayList<>();
        }

        buttonSelectionMethod(3);
        Call<TicketResponse> call = api.callTicketFilterService(filterMap);
        System.out.println("URL LINK TICKET FILTER >>>   " + call.request().url());
        call.enqueue(new Callback<TicketResponse>() {
            @Override
            public void onResponse(Call<TicketResponse> call, Response<TicketResponse> response) {
                try{
                    // Dialog and spinner are stopped before the body is inspected, so each status
                    // branch below leaves no indicator running.
                    constant.hideDialog();
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                    TicketResponse ticketResponse = response.body();
                    if (ticketResponse != null) {
                        if (ticketResponse.getStatus() == 200) {

                                filteredLayout.setVisibility(View.VISIBLE);
                                // The total and position from the response decide below whether
                                // another page exists.
                                totalZohoProjects = ticketResponse.getData().getTotalzohoprojects();
                                fetchPosition = ticketResponse.getData().getPosition();
                                ArrayList<SingleTicket> lists = ticketResponse.getData().getZohoprojects();
                                // Each ticket's price field is filled, via setPrice, with the full
                                // name the local database returns for its user id.
                                for (int i=0; i < lists.size(); i++){
                                    String id = lists.get(i).getUserId() + "";
                                    lists.get(i).setPrice(database.getFullName(id));
                                }

                                // The first page, or a list reset by a new query or refresh,
                                // replaces the list; later pages are appended.
                                if (ticketList.size() == 0) {
                                    ticketList = lists;
                                }else{
                                    ticketList.addAll(lists);
                                }
                                // Example: total 45 and position 20 give true, so the next
                                // end-of-list scroll loads another page; total 45 and position 50
                                // give false and paging stops.
                                isLoadMore = (totalZohoProjects >= fetchPosition);
                                ticketAdapter.updateList(ticketList);
                                // The list is hidden when the filter matched nothing.
                                if (ticketList.size() == 0)
                                    filterRecyclerView.setVisibility(View.GONE);
                                else
                                    filterRecyclerView.setVisibility(View.VISIBLE);
                        } else if (ticketResponse.getStatus() == 300) {
                            // Status 300 is handled as an expired session.
                            constant.SessionExpireFunction();
                        } else{
                            constant.showLongToast(ticketResponse.getMessage());
                        }
                    } else{
                        constant.showLongToast("Something went wrong. Please try again.");
                    }
                } catch (Exception e){
                    // On any exception thrown above, the list shown so far is kept and both
                    // indicators are stopped.
                    constant.hideDialog();
                    ticketAdapter.updateList(ticketList);
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<TicketResponse> call, Throwable t) {
                // On network failure the current list stays as it is; a failed later page is
                // requested again on the next scroll to the end.
                if (pageCount > 1) {
                    pageCount--;
                    isLoadMore = true;
                }
                ticketAdapter.updateList(ticketList);
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                System.out.println(call.request().url() + "   ====  " + t.getMessage());
                constant.hideDialog();
            }
        });
    }

    /**
     * Supplies the three status pages. Returning POSITION_NONE from getItemPosition makes each
     * notifyDataSetChanged destroy and recreate every page through getItem, which is how
     * updateAdapter refreshes them.
     */
    public class MyPageAdapter extends FragmentStatePagerAdapter {

        MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int pos) {
            return makeFragment(pos);
        }

        @Override
        public int getCount() {
            // Fixed at 3; makeFragment sends any index above 1 to the approved page.
            return 3;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        private void updateAdapter(int position) {
            makeFragment(position);
            notifyDataSetChanged();
        }
    }

    /**
     * Each call builds a new page instance given this fragment's refresh layout: 0 new tickets, 1
     * TL approved, any other index approved.
     */
    private Fragment makeFragment(int pos) {
        if (pos == 0) {
            return new NewTickets(swipeRefreshLayout);
        } else if (pos == 1) {
            return new TlApprovedTickets(swipeRefreshLayout);
        } else {
            return new ApprovedTickets(swipeRefreshLayout);
        }
    }

    /**
     * Casts the host's Application to MyApplication; getActivity returns null when the fragment is
     * detached, so this needs an attached fragment.
     */
    MyApplication getEnv() {
        return ((MyApplication) getActivity().getApplication());
    }

}
