/*
 * Shows a project's tickets as a paged list, with a stage spinner, saved filters, a current-week
 * toggle, a keyword search and multi-select. init wires the views and listeners, builds filter
 * JSON from the filter list stored under typeFilter, and calls ticketgrid.getTicketTabList.
 * getTicketList fills the stage spinner, and picking a stage resets paging and asks for page 1
 * with a page size of 20. getAllTicketList appends each page to ticketGridList and sets
 * isLoadMore, which the scroll listener checks before asking for the next page. pageNo,
 * ticketGridList, adapter and selectedTicket are reset together, and a null adapter makes the next
 * getAllTicketList build a new one.
 */
package zenlevel.application.project;

import zenlevel.application.activities.AddTicketScreen;
import zenlevel.application.adapters.MasterSearchAdapter;
import zenlevel.application.adapters.TicketStatusAdapter;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.constantKT;
import zenlevel.application.pojo.filterDynamicPojo;
import zenlevel.application.responses.login.projects.Tickets.SingleTab;
import zenlevel.application.responses.login.ticket.ticketGridPojo;
import zenlevel.application.web_apis.GetProjectDetailApi;
import zenlevel.application.web_apis.GetSearchResults;

import android.app.ActionBar;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlevel.workdek.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Filter settings are re-read through constant.getTicketFilter each time a request is built, so
 * changes saved by the ticket_filter screen apply to the next request.
 */
public class TicketActivity extends MyActivity {

    RecyclerView filterRecyclerView;
    LinearLayoutManager linearManager;
    ImageView menuBtn;
    RelativeLayout searchLayout;
    ticketGridAdapter adapter;
    FloatingActionMenu floatingButtonLayout;
    ImageView moreBtn, searchBtn;
    /**
     * Replaced by the adapter's own list on every selection callback; moreBtn opens its menu only
     * when this list is non-empty.
     */
    ArrayList<Integer> selectedTicket = new ArrayList<>();
    Constant constant = null;
    PopupWindow moreOptionPopUp = null;
    /**
     * pageNo starts at 1 and is sent as text with a fixed page size of "20"; getTotalItemCount
     * holds the total passed to getAllTicketList.
     */
    int visibleItemCount, totalItemCount, pastVisibleItems, pageNo = 1, getTotalItemCount = 0;
    /**
     * Gate against duplicate page requests: the scroll listener clears it before asking for a
     * page, and only getAllTicketList sets it true again, when more items remain.
     */
    private boolean isLoadMore = false;
    TextView topBarTitle, noTickets = null;
    EditText searchEditText;
    ImageView searchBackBtn, filterIcon;
    LinearLayout suggestionLayout = null;
    String getSearchText = "";
    GetSearchResults getSearchResults = null;
    RecyclerView searchRecyclerView;
    InputMethodManager inputMethodManager = null;
    TextView currentweek;
    /**
     * Empty currentWeek and year mean no week restriction; both are sent as strings with every
     * request.
     */
    String projectid, currentWeek = "", year = "";
    Spinner task_stages;
    LinearLayout task_stages_ll,option_home;
    SwipeRefreshLayout swipeRefreshLayout = null;
    GetProjectDetailApi ticketgrid;
    ArrayList<ticketGridPojo.Ticket> ticketGridList;
    MyPreferences myPreferences = null;
    /**
     * Key for the stored filter list; init appends the project id so each project keeps its own
     * filters, e.g. projectid "42" gives "ticketfilter42".
     */
    String typeFilter = "ticketfilter";
    constantKT constantkt = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_layout);
        // Locks orientation only when the resource flag says so, e.g. for phone layouts.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        init();

    }

    public void init() {
        constant = new Constant(this);
        constantkt=new constantKT();
        myPreferences = new MyPreferences(this);
        task_stages = (Spinner) findViewById(R.id.task_stages);
        ticketgrid = new GetProjectDetailApi(this);
        task_stages_ll = findViewById(R.id.task_stages_ll);
        option_home = findViewById(R.id.option_home);
        currentweek = findViewById(R.id.currentweek);
        filterRecyclerView = findViewById(R.id.filterRecyclerView);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        floatingButtonLayout = findViewById(R.id.floatingButtonLayout);
        moreBtn = findViewById(R.id.moreBtn);
        topBarTitle = findViewById(R.id.topBarTitle);
        getSearchResults = new GetSearchResults(this);
        menuBtn = findViewById(R.id.menuBtn);
        searchBtn = findViewById(R.id.searchBtn);
        searchRecyclerView = findViewById(R.id.searchRecyclerView);
        suggestionLayout = findViewById(R.id.suggestionLayout);
        filterIcon = findViewById(R.id.filterIcon);
        searchLayout = findViewById(R.id.searchLayout);
        searchBackBtn = findViewById(R.id.searchBackBtn);
        searchEditText = findViewById(R.id.searchEditText);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        noTickets = findViewById(R.id.noProjects);
        // The "Add Ticket" action is built in code and added to the floating menu, not taken from
        // the layout.
        FloatingActionButton fab2 = new FloatingActionButton(this);
        fab2.setButtonSize(FloatingActionButton.SIZE_NORMAL);
        fab2.setLabelText("Add Ticket");
        fab2.setImageResource(R.drawable.ticket_project);
        fab2.setColorNormal(ContextCompat.getColor(this, R.color.fab_white_color));
        fab2.setColorPressed(ContextCompat.getColor(this, R.color.fab_white_color));
        floatingButtonLayout.addMenuButton(fab2);

        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the floating menu first so it is not left open when the user returns.
                floatingButtonLayout.close(true);
                // Passes projectid and project_type from this activity's own intent unchanged to
                // the add screen.
                startActivity(new Intent(TicketActivity.this, AddTicketScreen.class).putExtra("projectid", getIntent().getStringExtra("projectid")).putExtra("project_type", getIntent().getStringExtra("project_type")));
            }
        });
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TicketActivity.this, ticket_filter.class).putExtra("projectid", getIntent().getStringExtra("projectid")).putExtra("project_type", getIntent().getStringExtra("project_type")));

            }
        });
        Log.e("Ticket Activity-", "------");
        // Must run before typeFilter is first read further down, or the filters of every project
        // would share the plain key.
        if (getIntent().hasExtra("projectid")) {
            typeFilter = "ticketfilter" + getIntent().getStringExtra("projectid");
        }
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedTicket fills only through the adapter's selection callback, which a long
                // press starts.
                if (selectedTicket.size() > 0) {
                    ticketMoreOptionMenu(v);
                } else {
                    constant.showLongToast("Please select ticket first by long press");
                }
            }
        });
        menuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSearchClick();
            }
        });
        searchBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getCurrentFocus can return null when nothing has focus; the resulting
                // NullPointerException is caught so the search still closes.
                try {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                } catch (NullPointerException e) {
                    System.out.println("On Back Null Pointer Exception " + e.getMessage());
                }
                searchLayout.setVisibility(View.GONE);
                if (suggestionLayout.getVisibility() == View.VISIBLE) {
                    suggestionLayout.setVisibility(View.GONE);
                }
                option_home.setVisibility(View.VISIBLE);
                searchEditText.setText("");
            }
        });
        // Shared with loadMoreList's scroll listener, which reads child counts from this same
        // manager.
        linearManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        projectid = getIntent().getStringExtra("projectid");
        ticketGridList = new ArrayList<>();
        // First adapter over the still-empty ticketGridList; getAllTicketList only notifies it
        // until a reset sets adapter to null.
        adapter = new ticketGridAdapter(this, ticketGridList, new ticketGridAdapter.clickListner() {
            @Override
            public void selectedPostion(ArrayList<Integer> selectedList) {
                selectedTicket = selectedList;
                if (selectedTicket.size() > 0) {
                    topBarTitle.setText("Selected (" + selectedTicket.size() + ")");
                } else {
                    topBarTitle.setText("Tickets");
                }
                Log.e("selectedPostion---->", "----" + selectedList.toString());
            }

            @Override
            public void singleClick(int position) {
                // Reads the ticket through the adapter currently attached to the RecyclerView
                // rather than the field, since the adapter can be replaced after a reset.
                Log.e("single click222---->", "----" + ((ticketGridAdapter) filterRecyclerView.getAdapter()).getListTicket().get(position).getId().toString());
                Intent intent = new Intent(TicketActivity.this, ticket_detail.class);
                intent.putExtra("single", ((ticketGridAdapter) filterRecyclerView.getAdapter()).getListTicket().get(position).getId().toString());
                startActivity(intent);
            }

            @Override
            public void itemLongClick(int position) {
                Log.e("long click---->", "----" + position);
            }
        });
        filterRecyclerView.setLayoutManager(linearManager);
        filterRecyclerView.setAdapter(adapter);
        // Filter icon shows filled when any stored filter item has a value, so the user can see
        // that the list is filtered.
        ArrayList<filterDynamicPojo> arrayFilter = constant.getTicketFilter(this, typeFilter);
        if (checkFilterApplied(arrayFilter)) {
            filterIcon.setImageResource(R.drawable.filter_white_filled);
        } else {
            filterIcon.setImageResource(R.drawable.filter);
        }
        // Initial load asks for the stage tabs; stage tickets are requested later, when a spinner
        // item is selected.
        ticketgrid.getTicketTabList(TicketActivity.this, projectid, currentWeek, year, getFilterApplied(arrayFilter));
        loadMoreList();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh clears paging, the list and the selection, then reloads page 1
                // of the current stage.
                pageNo = 1;
                ticketGridList = new ArrayList<>();
                // A null adapter tells getAllTicketList to build a new adapter over the new list
                // instead of notifying the old one.
                adapter = null;
                selectedTicket = new ArrayList<>();
                topBarTitle.setText("Tickets");
                swipeRefreshLayout.setRefreshing(true);
                ArrayList<filterDynamicPojo> arrayFilter = constant.getTicketFilter(TicketActivity.this, typeFilter);
                // The stage id comes from the spinner tag set in getTicketList; before any stage
                // is selected the tag is null.
                ticketgrid.getTicketsAsPerList(TicketActivity.this, projectid, (String) task_stages.getTag(), pageNo + "", "20", currentWeek, year, getFilterApplied(arrayFilter));
            }
        });
        Log.e("--ANSWER---",""+constantkt.checkFilterHasCurrentWeek(arrayFilter));
        // Stores the week and year in preferences; at this point both are still empty, so any
        // saved values are cleared.
        myPreferences.saveString("currentweek", currentWeek);
        myPreferences.saveString("currentyear", year);

        currentweek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only switches the week filter on; when it is already on, the click
                // just reloads with the same week and year.
                if(currentWeek.isEmpty()){
                    currentWeek=""+constantkt.getCurrentWeek();
                    year=""+constantkt.getCurrentYear();
                    currentweek.setBackground(getResources().getDrawable(R.drawable.blue_btn));
                    currentweek.setTextColor(getResources().getColor(R.color.white));
                    myPreferences.saveString("currentweek", currentWeek);
                    myPreferences.saveString("currentyear", year);
                }
                pageNo = 1;
                ticketGridList = new ArrayList<>();
                adapter = null;
                ArrayList<filterDynamicPojo> arrayFilter = constant.getTicketFilter(TicketActivity.this, typeFilter);
                // Reloads the stage tabs, not the ticket page, with the new week and year.
                ticketgrid.getTicketTabList(TicketActivity.this, projectid, currentWeek, year, getFilterApplied(arrayFilter));
            }
        });



    }

    /**
     * Returns true when any item has a non-empty answer, from date or to date; an empty list
     * returns false. Every item is checked, with no early return.
     */
    public boolean checkFilterApplied(ArrayList<filterDynamicPojo> arrayList) {
        boolean value = false;
        if (arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                filterDynamicPojo item = arrayList.get(i);
                if (item.getAnswer().length() > 0 || item.getFromdate().length() > 0 || item.getTodate().length() > 0) {
                    value = true;
                }
            }
        }
        return value;
    }

    /**
     * Builds a JSON array of small objects, one for each filter that has a value. The items are
     * read in order, and each step below can add its own object.
     */
    public JSONArray getFilterApplied(ArrayList<filterDynamicPojo> arrayList) {
        JSONArray filterArray = new JSONArray();
        try {
            for (int i = 0; i < arrayList.size(); i++) {
                filterDynamicPojo item = arrayList.get(i);
                ArrayList<String> stageSelectedList = new ArrayList<>();
                // For the "otherstage" item, collects the ids of the selected options, which later
                // become flags and a stage list.
                if (item.getId().equals("otherstage")) {
                    JSONObject jsonObject = new JSONObject();
                    for (int j = 0; j < item.getOption().size(); j++) {
                        if (item.getOption().get(j).isSelect()) {
                            stageSelectedList.add(item.getOption().get(j).getId());
                        }
                    }
                }

                // Only items with a non-empty answer give an object in this branch; date ranges
                // are handled further down.
                if (item.getAnswer().length() > 0) {
                    JSONObject jsonObject = new JSONObject();
                    // "RCA" and "My Day" become separate flags and are removed from the stage
                    // list. E.g. selected [RCA, Open, Closed] gives
                    // {"is_rca":"1","otherstage":"Open, Closed"}.
                    if (item.getId().equalsIgnoreCase("otherstage") && (stageSelectedList.contains("RCA") || stageSelectedList.contains("My Day"))) {
                        if (stageSelectedList.contains("RCA")) {
                            jsonObject.put("is_rca", "1");
                            stageSelectedList.remove("RCA");
                        }
                        if (stageSelectedList.contains("My Day")) {
                            jsonObject.put("is_myday", "1");
                            stageSelectedList.remove("My Day");
                        }
                        if (stageSelectedList.size() > 0) {
                            // List.toString gives "[Open, Closed]"; removing the brackets leaves
                            // "Open, Closed".
                            jsonObject.put(item.getId(), stageSelectedList.toString().replace("]", "").replace("[", ""));
                        }
                    } else {
                        // Answers are stored as bracketed lists, so "[a, b]" is sent as "a, b".
                        jsonObject.put(item.getId(), item.getAnswer().replace("]", "").replace("[", ""));
                    }
                    // When the week toggle is on, the active week and year replace the stored
                    // answers for those two ids.
                    if (!currentWeek.isEmpty() && item.getId().equals("ticket_week")) {
                        jsonObject.put(item.getId(), currentWeek);
                    }
                    if (!year.isEmpty() && item.getId().equals("year")) {
                        jsonObject.put(item.getId(), year);
                    }
                    filterArray.put(jsonObject);
                }
                // Date ranges are added only when both ends are set; each '/' becomes '-', so
                // "a/b/c" is sent as "a-b-c".
                if (item.getId().equals("lastmodified")) {
                    JSONObject jsonObject = new JSONObject();
                    if (!item.getFromdate().isEmpty()) {
                        jsonObject.put("last_activity_from", item.getFromdate().replace("/", "-"));
                    }
                    if (!item.getTodate().isEmpty()) {
                        jsonObject.put("last_activity_to", item.getTodate().replace("/", "-"));
                    }
                    if (!item.getFromdate().isEmpty() && !item.getTodate().isEmpty()) {
                        filterArray.put(jsonObject);
                    }
                }
                if (item.getId().equals("datedue")) {
                    JSONObject jsonObject = new JSONObject();
                    if (!item.getFromdate().isEmpty()) {
                        jsonObject.put("date_from", item.getFromdate().replace("/", "-"));
                    }
                    if (!item.getTodate().isEmpty()) {
                        jsonObject.put("date_to", item.getTodate().replace("/", "-"));
                    }
                    if (!item.getFromdate().isEmpty() && !item.getTodate().isEmpty()) {
                        filterArray.put(jsonObject);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, and the objects built so far are still returned.
            e.getLocalizedMessage();
        }
        return filterArray;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when another screen has set the RefreshTicket preference to "yes"; setting
        // it back to "no" first makes each flag cause one reload.
        if (myPreferences.getStringValue(constant.RefreshTicket).equalsIgnoreCase("yes")) {
            myPreferences.saveString(constant.RefreshTicket, "no");
            ArrayList<filterDynamicPojo> arrayFilter = constant.getTicketFilter(this, typeFilter);
            if (checkFilterApplied(arrayFilter)) {
                filterIcon.setImageResource(R.drawable.filter_white_filled);
            } else {
                filterIcon.setImageResource(R.drawable.filter);
            }
            // When the saved filters no longer include the current week, the week toggle is
            // switched off and drawn unselected, so the request matches the filters.
            if(!constantkt.checkFilterHasCurrentWeek(arrayFilter)){
                myPreferences.saveString("currentweek", "");
                myPreferences.saveString("currentyear", "");
                currentWeek="";
                year="";
                currentweek.setBackground(getResources().getDrawable(R.drawable.black_border_btn));
                currentweek.setTextColor(getResources().getColor(R.color.black_like_color));
            }
            ticketgrid.getTicketTabList(TicketActivity.this, projectid, currentWeek, year, getFilterApplied(arrayFilter));

        }
    }

    private void loadMoreList() {
        filterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger paging; upward scrolls and layout passes with
                // dy 0 are ignored.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = linearManager.getChildCount();
                    totalItemCount = linearManager.getItemCount();
                    pastVisibleItems = linearManager.findFirstVisibleItemPosition();

                    // True when the last item is on screen. E.g. 8 visible children with the first
                    // at index 12 and 20 items gives 20 >= 20.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        if (isLoadMore) {
                            // Cleared before the request so more scroll events do not ask for the
                            // same page again while it loads.
                            isLoadMore = false;
                            pageNo = (pageNo + 1);
                            ArrayList<filterDynamicPojo> arrayFilter = constant.getTicketFilter(TicketActivity.this, typeFilter);
                            ticketgrid.getTicketsAsPerList(TicketActivity.this, projectid, (String) task_stages.getTag(), pageNo + "", "20", currentWeek, year, getFilterApplied(arrayFilter));
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only logs the request code; no result is handled here.
        Log.e("onActivityResult----->", "" + requestCode);
    }

    public void getAllTicketList(ArrayList<ticketGridPojo.Ticket> ticketList, int totalItems) {
        Log.e("All ticket list------->", "" + ticketList.size());
        // Stops the pull-to-refresh spinner whichever request produced this page.
        swipeRefreshLayout.setRefreshing(false);
        getTotalItemCount = totalItems;
        // Pages are appended, so callers must replace ticketGridList before requesting page 1.
        ticketGridList.addAll(ticketList);
        // E.g. a total of 45 with 40 loaded leaves paging on; with 45 loaded it turns off.
        isLoadMore = (getTotalItemCount > ticketGridList.size());
        // A non-null adapter already wraps ticketGridList, so a notify is enough; after a reset
        // the list is new and needs a new adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new ticketGridAdapter(this, ticketGridList, new ticketGridAdapter.clickListner() {
                @Override
                public void selectedPostion(ArrayList<Integer> selectedList) {
                    selectedTicket = selectedList;
                    if (selectedTicket.size() > 0) {
                        topBarTitle.setText("Selected (" + selectedTicket.size() + ")");
                    } else {
                        topBarTitle.setText("Tickets");
                    }
                    Log.e("selectedPostion---->", "----" + selectedList.toString());
                }

                @Override
                public void singleClick(int position) {
                    Intent intent = new Intent(TicketActivity.this, ticket_detail.class);
                    intent.putExtra("single", ((ticketGridAdapter) filterRecyclerView.getAdapter()).getListTicket().get(position).getId().toString());
                    startActivity(intent);
                }

                @Override
                public void itemLongClick(int position) {
                    Log.e("long click---->", "----" + position);
                }
            });
            // Sets the layout manager again along with the new adapter; the scroll listener keeps
            // using the same linearManager.
            filterRecyclerView.setLayoutManager(linearManager);
            filterRecyclerView.setAdapter(adapter);

        }
        // Shows the empty-state text only when nothing has been loaded after this page.
        if (ticketGridList.size() == 0) {
            noTickets.setVisibility(View.VISIBLE);
        } else {
            noTickets.setVisibility(View.GONE);
        }
    }

    public void getTicketList(final List<SingleTab> ticketlist) {
        // The cast needs the list to really be an ArrayList, or a ClassCastException is thrown.
        final TicketStatusAdapter adapterstagetask = new TicketStatusAdapter(this, (ArrayList<SingleTab>) ticketlist);
        task_stages.setAdapter(adapterstagetask);
        task_stages.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Marks the picked stage in the spinner adapter and styles the spinner box for
                // position 0 versus the others.
                adapterstagetask.changeSelectedPosition(position);
                setSpinerBackgorund(task_stages_ll, position);
                // Switching stage drops the loaded tickets and the selection and restarts at page
                // 1.
                ticketGridList = new ArrayList<>();
                selectedTicket = new ArrayList<>();
                topBarTitle.setText("Tickets");
                adapter = null;
                pageNo = 1;
                // Stores the stage id on the spinner so pull-to-refresh and paging ask for the
                // same stage.
                task_stages.setTag(ticketlist.get(position).id + "");
                ArrayList<filterDynamicPojo> arrayFilter = constant.getTicketFilter(TicketActivity.this, typeFilter);
                ticketgrid.getTicketsAsPerList(TicketActivity.this, projectid, ticketlist.get(position).id + "", pageNo + "", "20", currentWeek, year, getFilterApplied(arrayFilter));
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    public void onSearchClick() {
        searchLayout.setVisibility(View.VISIBLE);
        option_home.setVisibility(View.GONE);
        option_home.setVisibility(View.GONE);
        searchEditText.setText("");
        searchEditText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        // Sets a new listener each time search opens, replacing the earlier one.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int action_id, KeyEvent keyEvent) {
                System.out.println("The Action id ticket activity is " + action_id);
                getSearchText = searchEditText.getText().toString();
                // Only IME_NULL, which an Enter key press reports, runs the search; other editor
                // actions return false and keep their default handling.
                if (action_id == EditorInfo.IME_NULL) {
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    // A blank or whitespace-only query shows a snackbar instead of calling the
                    // search service.
                    if (getSearchText.trim().equalsIgnoreCase("")) {
                        constant.ShowSnackBar(task_stages, "Enter any keyword to Search");
                    } else {
                        getSearchResults.callMasterSearchService(getSearchText);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * obj must be an ArrayList; the type value i is only logged.
     */
    public void getSearchResponse(int i, final Object obj) {
        Log.e("type value---->", "" + i);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchRecyclerView.setLayoutManager(linearLayoutManager);
        final ArrayList arrayList = new ArrayList();
        System.out.println("The Master Search " + arrayList.size());
        final ArrayList<Object> searchList = (ArrayList) obj;
        // A non-empty result shows the suggestion panel; an empty one hides it and shows "No
        // Result Found".
        if (searchList.size() > 0) {
            searchLayout.setVisibility(View.VISIBLE);
            suggestionLayout.setVisibility(View.VISIBLE);
            searchRecyclerView.setVisibility(View.VISIBLE);
        } else {
            suggestionLayout.setVisibility(View.GONE);
            constant.ShowSnackBar(task_stages, "No Result Found");
            searchRecyclerView.setVisibility(View.GONE);
        }
        // A new adapter is attached for every response, so old results do not carry over.
        MasterSearchAdapter masterSearchAdapter = new MasterSearchAdapter(this);
        searchRecyclerView.setAdapter(masterSearchAdapter);
        masterSearchAdapter.NotifyList(searchList);
    }


    /**
     * Position 0 gets the outlined box, and any other stage gets the filled box.
     */
    void setSpinerBackgorund(LinearLayout linearLayout, Integer pos) {
        if (pos == 0) {
            linearLayout.setBackground(getResources().getDrawable(R.drawable.blue_border_btn));
        } else {
            linearLayout.setBackground(getResources().getDrawable(R.drawable.blue_btn));

        }

    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar and restores the home options; only then does it
        // leave the activity.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.setVisibility(View.GONE);
            option_home.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    public void ticketMoreOptionMenu(View v) {
        moreOptionPopUp = new PopupWindow(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View popUpView = inflater.inflate(R.layout.ticket_more_option, null);
        // Popup width is three quarters of the screen using integer division, e.g. 1080 gives 540
        // + 270 = 810.
        int width = (constant.getScreenWidth() / 2) + (constant.getScreenWidth() / 4);
        moreOptionPopUp.setContentView(popUpView);
        moreOptionPopUp.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
        moreOptionPopUp.setWidth(width);
        // Outside touches dismiss the popup, and focusable lets it take key events such as back.
        moreOptionPopUp.setOutsideTouchable(true);
        moreOptionPopUp.setClippingEnabled(true);
        moreOptionPopUp.setFocusable(true);

        // A 1x1 transparent bitmap serves as the background, since PopupWindow needs a background
        // for outside-touch dismissal on older platform versions.
        moreOptionPopUp.setBackgroundDrawable(new BitmapDrawable(getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // Anchors the popup below the view that was clicked, here the more button.
        moreOptionPopUp.showAsDropDown(v);


    }
}
