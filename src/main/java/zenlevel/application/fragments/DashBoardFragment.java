/*
 * Home dashboard screen that shows one chosen widget's tasks or tickets in a single list, picked
 * from a spinner of enabled widgets. onCreateView runs Init, which sets up views and services,
 * decides from company id and role whether the ticket tab shows, and hands the fragment to
 * WidgetApi. moreOptionMenu builds the widget popup and the listselected list, then setWidgetCount
 * fills the spinner; a spinner choice sets moduletype and widgetType and starts a load through
 * setData or WidgetApi. setTaskAdapter and setTicketgridData then put the results on the
 * RecyclerView. moreOptionMenu must run before setWidgetCount or showWidgets, because it is the
 * only place listselected and popup are assigned.
 */
package zenlevel.application.fragments;

import zenlevel.application.Genericrecycle.GenericAdapter;
import zenlevel.application.Genericrecycle.ViewHolder;
import zenlevel.application.activities.HomeScreen;
import zenlevel.application.adapters.TaskAdapter;
import zenlevel.application.adapters.WidgetSpinnerAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.fragments.task_modules.TaskFragmentNew;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.helpers.constantKT;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.pojo.CustomWidgetPojo;
import zenlevel.application.pojo.filterDynamicPojo;
import zenlevel.application.pojo.listSelectionpojo;
import zenlevel.application.pojo.widgetPojo;
import zenlevel.application.project.ticketFragment;
import zenlevel.application.project.ticketGridAdapter;
import zenlevel.application.project.ticket_detail;
import zenlevel.application.responses.login.main_screen.Data;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.my_tasks.MyTaskResponse;
import zenlevel.application.responses.login.ticket.ticketGridPojo;
import zenlevel.application.web_apis.GetProjectDetailApi;
import zenlevel.application.web_apis.WidgetApi;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashBoardFragment extends Fragment {
    GetProjectDetailApi ticketgrid;
    Api api = null;
    Data data = null;
    View view = null;
    TextView view_more,no_data_found;
    Constant constant = null;
    Context context = null;
    Database database = null;
    Calendar calendar = null;
    ImageView arrowBackward, arrowForward;
    /**
     * 1 hides the ticket tab so only "Tasks" shows; 0 shows both "Tasks" and "Ticket Roster". Init
     * sets it, and onResume reads it.
     */
    int showTicketValue = 0;
    LinearLayout tabWidget;
    MyPreferences myPreferences = null;
    Spinner widgetsDropDown;
    String[] tabArray = new String[]{"Tasks"};
    RecyclerView listDataRV;
    /**
     * Filter JSON that view_more turns into a string argument for the next screen. setFilter sets
     * it, and view_more replaces it for the current-week ticket widget; it must be non-null before
     * view_more is tapped.
     */
    public JSONArray filters;
    ViewPager viewPager = null;
    TabLayout tabLayout = null;
    LayoutInflater layoutInflater = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    TextView todayDate = null;
    /**
     * moduletype holds the selected widget's moduleid and picks the setData branch. widgetType is
     * set to the widget's type by the spinner, then overwritten with "tasks" or "tickets" when
     * results arrive; view_more only navigates for those two values.
     */
    String moduletype = "", widgetType = "";
    ImageView prevArrow = null, nextArrow = null;
    TopBarControls topBarControls = null;
    IntentFilter intentFilter=null;
    private int selectedPage =0;
    DatePickerDialog datePickerDialog =null;
    RelativeLayout newLayout, pendingLayout, urgentLayout, toOtherLayout;
    /**
     * Week number and year as strings, filled only for the "currentweek" widget and cleared for
     * "tickets". getFilterApplied and view_more use them to override the week and year filters.
     */
    String currentWeek = "",year = "";
    public PopupWindow popup = null;
    constantKT constantkt = null;
    /**
     * Enabled widgets, with the default ones first and the custom ones after; spinner positions
     * index into this list.
     */
    ArrayList<widgetPojo> listselected=null;
    /**
     * defaultVal and onTouchCust stay false until the first ACTION_DOWN on a default or custom
     * toggle, so checked-change callbacks fired before any touch leave the lists unchanged. update
     * records that a default or custom toggle changed while the popup was open, so onDismiss knows
     * to save and rebuild.
     */
    Boolean onTouchCust=false,update=false, defaultVal=false;
    @Override
    public void onResume() {
        super.onResume();
        // Clears both detail-change markers each time the home screen becomes visible again.
        myPreferences.saveString(myPreferences.TaskDetailChange, "");
        myPreferences.saveString(myPreferences.TicketDetailChange, "");
        // Sets up the shared top bar for home: search, filter shown with the widget icon, add-task
        // hidden, and the alerts area shown.
        topBarControls.setTopBarTitle("Home");
        topBarControls.showSearchIcon(View.VISIBLE,"home");
        topBarControls.showAddTaskIcon(View.GONE);
        topBarControls.showFilterIcon(View.VISIBLE,"widget");
        topBarControls.changeFilterIcon(R.drawable.widget_l,"widget");
        topBarControls.changeMenuIcon(R.drawable.menu,"menu");
        topBarControls.setPaddingFloatingButton(40);
        topBarControls.changeAlertIcon(R.drawable.alert,"buzz");
        topBarControls.showAlertsLay(View.VISIBLE);
        if (showTicketValue==1){
            topBarControls.showFloatingButton(View.GONE,"home");
        }else{
            topBarControls.showFloatingButton(View.GONE,"home");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Puts back the plain filter icon, because onResume swapped in the widget icon for this
        // screen.
        topBarControls.changeFilterIcon(R.drawable.filter,"widget");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A date picker still showing is dismissed when the configuration changes.
        if (datePickerDialog != null && datePickerDialog.isShowing()){
            datePickerDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        Init();
        return view;
    }

    private void Init() {
        // The context must be set first; the Constant, Database, inflater and preferences below
        // are all built from it.
        context = getActivity();
        constant = new Constant(context);
        // getEnv needs the fragment attached to an activity whose Application is MyApplication.
        api = getEnv().getRetrofit();
        calendar = Calendar.getInstance();
        database = new Database(context);
        // The host activity must implement TopBarControls, and it is also cast to HomeScreen
        // further down.
        topBarControls = (TopBarControls)context;
        layoutInflater =LayoutInflater.from(context);
        myPreferences = new MyPreferences(context);
        String roleName= myPreferences.getStringValue(myPreferences.roleName);
        int companyid = myPreferences.getIntValue(myPreferences.CompanyId);
        // Any company id other than 2 hides tickets. For company 2, tickets show only when the
        // stored role name is in constant.getTicketsRoles(). For example, company 2 with a listed
        // role leaves showTicketValue at 0.
        if (companyid!=2){
            showTicketValue=1;
        }else{
            if (Arrays.asList(constant.getTicketsRoles()).contains(roleName)){
            }else{
                showTicketValue=1;
            }
        }
        ticketgrid = new GetProjectDetailApi(getActivity());
        swipeRefreshLayout = view.findViewById(com.zenlevel.workdesk.R.id.swipeLayout);
        view_more = view.findViewById(R.id.view_more);
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);
        no_data_found=view.findViewById(R.id.no_data_found);
        arrowBackward = view.findViewById(R.id.arrow_forward);
        arrowForward = view.findViewById(R.id.arrow_backward);
        listDataRV = view.findViewById(R.id.listDataRV);
        tabWidget = view.findViewById(R.id.tabWidget);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context,R.color.app_color));
        widgetsDropDown = view.findViewById(R.id.widgetsDropDown);
        constantkt=new constantKT();
        tabLayout.setupWithViewPager(viewPager);
        ((HomeScreen) context).topBar.setVisibility(View.VISIBLE);

        // Seeds local storage with the static default widgets when it holds none, so the popup's
        // default list is never empty on first use.
        if (constant.offlineWidgetList(context).size()==0){
            Constant.offlineSaveWidgets(context,constant.getstaticWidgetList());
        }

        if (showTicketValue==1){
            // A zero indicator height plus the GONE visibility removes the single-tab strip
            // completely.
            tabLayout.setSelectedTabIndicatorHeight(0);
            tabArray = new String[]{"Tasks"};
            tabLayout.setVisibility(View.GONE);
        }else{
            tabArray = new String[]{"Tasks", "Ticket Roster"};
            tabLayout.setVisibility(View.VISIBLE);
            // With two tabs, the pager fills its parent with 5-pixel margins on the left, right
            // and bottom.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            params.setMargins(5,0,5,5);
            viewPager.setLayoutParams(params);
        }

        todayDate = view.findViewById(R.id.todayDate);
        newLayout = view.findViewById(R.id.newLayout);
        urgentLayout = view.findViewById(R.id.urgentLayout);
        pendingLayout = view.findViewById(R.id.pendingLayout);
        toOtherLayout = view.findViewById(R.id.toOtherLayout);
        nextArrow = view.findViewById(R.id.nextArrow);
        prevArrow = view.findViewById(R.id.prevArrow);
        WidgetApi widgetApi=new WidgetApi(context);
        // Starts the widget request and passes this fragment to WidgetApi.
        widgetApi.getWidgetsAll(this);
        // Listeners are attached last because they use view_more and swipeRefreshLayout, which are
        // looked up above.
        ClickListeners();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Builds a filter for the "dash_update" action on each start.
        intentFilter = new IntentFilter("dash_update");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void enableDisableSwipeRefresh(boolean enable) {
        // Null-guarded, because swipeRefreshLayout only exists after Init has run.
        if (swipeRefreshLayout != null) swipeRefreshLayout.setEnabled(enable);
    }

    private void ClickListeners() {
        view_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("type isssss",widgetType);
                Log.e("module type----->",moduletype);
                // Task widgets open TaskFragmentNew with from="tasks" and the current filters as a
                // JSON string.
                if (widgetType.equals("tasks")){
                    Log.e("filters----------->",filters.toString());
                    Fragment fragment = new TaskFragmentNew();
                    Bundle args = new Bundle();
                    args.putString("from","tasks");
                    args.putString("filters",filters.toString());
                    fragment.setArguments(args);
                    constant.changeFragment(getActivity().getSupportFragmentManager(),fragment, R.id.fragment);
                }else
                if (widgetType.equals("tickets")){
                    ((HomeScreen) context).topBar.setVisibility(View.GONE);
                    Fragment fragment = new ticketFragment();
                    Bundle args = new Bundle();
                    // The source tag carries the module, for example "tickets_currentweek".
                    args.putString("from","tickets_"+moduletype);
                    // For the current-week widget, the filters become one object holding that week
                    // and year; for example, week "12" gives [{"ticket_week":"12","year":year}]. A
                    // JSONException leaves the earlier filters in place.
                    if (moduletype.equals("currentweek")){
                        try{
                            JSONArray filterArray=new JSONArray();
                            JSONObject jsonObject=new JSONObject();
                            jsonObject.put("ticket_week",currentWeek);
                            jsonObject.put("year",year);
                            filterArray.put(jsonObject);
                            filters=filterArray;
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                    Log.e("Pass filter----->",filters.toString());
                    args.putString("filters",filters.toString());
                    fragment.setArguments(args);
                    constant.changeFragment(getFragmentManager(), fragment, R.id.fragment);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new
                                                        SwipeRefreshLayout.OnRefreshListener() {
                                                            @Override
                                                            public void onRefresh() {
                                                                // The spinner is stopped at once, and setData then
                                                                // reloads whichever widget moduletype names.
                                                                swipeRefreshLayout.setRefreshing(false);
                                                                // Refresh items
                                                                setData();
                                                            }
                                                        });

    }

    public void setFilter(JSONArray jsonArray) {
        // Stores the array itself, so later changes to it show up in view_more's argument.
        this.filters =jsonArray;
    }


    /**
     * Each call builds a new adapter over the given list and sets widgetType to "tickets".
     */
    public void setTicketgridData(final ArrayList<ticketGridPojo.Ticket> list) {
        widgetType="tickets";
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listDataRV.setLayoutManager(linearLayoutManager);

        ticketGridAdapter adapter=new ticketGridAdapter(context,list, new ticketGridAdapter.clickListner() {
            @Override
            public void selectedPostion(ArrayList<Integer> selectedPosition) {
                Log.e("selectedPostion------->","-------");
            }

            @Override
            public void itemLongClick(int position) {
                Log.e("itemLongClick------->","-------"+position);
            }

            @Override
            public void singleClick(int position) {
                Log.e("single click is------->","-------"+position);
                // A tap opens ticket_detail, passing the ticket id as a string in the "single"
                // extra.
                Intent intent=new Intent(getActivity(), ticket_detail.class);
                intent.putExtra("single",list.get(position).getId().toString());
                startActivity(intent);
            }
        });
        listDataRV.setAdapter(adapter);
        // An empty list shows the no-data text in place of the RecyclerView, and a non-empty one
        // does the opposite.
        if (list.size()>0){
            no_data_found.setVisibility(View.GONE);
            listDataRV.setVisibility(View.VISIBLE);
        }else{
            no_data_found.setVisibility(View.VISIBLE);
            listDataRV.setVisibility(View.GONE);
        }
    }


    /**
     * Shows tasks in a new TaskAdapter, toggles the no-data text the same way as tickets, and sets
     * widgetType to "tasks".
     */
    public void setTaskAdapter(ArrayList<MyTaskList> taskList) {
        TaskAdapter adapter = new TaskAdapter(context, taskList, true ,false);
        LinearLayoutManager linearLayoutManager
                = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        listDataRV.setLayoutManager(linearLayoutManager);
        listDataRV.setAdapter(adapter);
        if (taskList.size()>0){
            no_data_found.setVisibility(View.GONE);
            listDataRV.setVisibility(View.VISIBLE);
        }else{
            no_data_found.setVisibility(View.VISIBLE);
            listDataRV.setVisibility(View.GONE);
        }
        widgetType="tasks";
    }

    MyApplication getEnv() {
        // Fails with an exception if the fragment is detached, because getActivity() then returns
        // null.
        return (MyApplication) getActivity().getApplication();
    }


    /**
     * Builds the widget popup with two lists: default widgets from local storage and custom
     * widgets from customWidgetList. It also builds listselected and fills the spinner at once
     * through setWidgetCount. Only the popup is stored, in popup; showWidgets shows it later.
     */
    public void moreOptionMenu(List<CustomWidgetPojo.CustomDataWidgets> customWidgetList){
        popup = new PopupWindow(context);
        View layout = layoutInflater.inflate(R.layout.dialog_widgets, null);
        popup.setContentView(layout);
        // Set content width and height
        popup.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Closes the popup window when touch outside of it - when looses focus
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // A blank 1x1 ARGB bitmap gives the popup a background drawable with no visible fill.
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(),
                Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));

        RecyclerView defaultRecycler=(RecyclerView)layout.findViewById(R.id.defaultRv);
        RecyclerView customRecycler=(RecyclerView)layout.findViewById(R.id.customRv);
        ImageView infowidget=(ImageView)layout.findViewById(R.id.infoWidget);
        infowidget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constant.showLongToast("Widgets can be created on Web Application only");
            }
        });
        ImageView closeBtn=(ImageView)layout.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v2) {
                popup.dismiss();
            }});
        LinearLayoutManager manager=new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        LinearLayoutManager customManager=new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        defaultRecycler.setLayoutManager(manager);
        customRecycler.setLayoutManager(customManager);
        // Default widgets come from local storage, with the toggle states saved there last time.
        ArrayList<widgetPojo> list = constant.offlineWidgetList(context);
            ArrayList<widgetPojo> list2=new ArrayList<>();
            // Each custom widget becomes a widgetPojo of type "custom": id becomes moduleid,
            // wdSubModule becomes moduletype, and isOn 0 means off while any other value means on.
            for (int i=0; i<customWidgetList.size();i++){
                widgetPojo modelWidget=new widgetPojo();
                modelWidget.name = customWidgetList.get(i).wName;
                modelWidget.moduleid = customWidgetList.get(i).id.toString();
                modelWidget.moduletype = customWidgetList.get(i).wdSubModule;
                modelWidget.type = "custom";
                if (customWidgetList.get(i).isOn==0){
                    modelWidget.selectedValue = false;
                }else{
                    modelWidget.selectedValue = true;
                }
                list2.add(modelWidget);
            }
        // Enabled default widgets are added before enabled custom ones. For example, defaults [A
        // on, B off] and custom [C on] give [A, C], so spinner position 1 is C.
        listselected=new ArrayList<>();
        for (int i=0; i<list.size();i++){
                if(list.get(i).selectedValue) {
                    listselected.add(list.get(i));
                }
            }
        for (int i=0; i<list2.size();i++){
                if(list2.get(i).selectedValue) {
                    listselected.add(list2.get(i));
                }
            }
        // listselected is filled here, and this call puts it on the spinner and loads the chosen
        // widget.
        setWidgetCount();
         GenericAdapter<widgetPojo> adapter = new GenericAdapter<widgetPojo>(context,list) {
            @Override
            public ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                return new ViewHolder(DashBoardFragment.this.context, LayoutInflater.from(DashBoardFragment.this.context).inflate(R.layout.item_widget_single,
                        parent, false), listener);
            }
            @Override
            public void onBindData(RecyclerView.ViewHolder holder, widgetPojo data) {
                ViewHolder holderfull = (ViewHolder) holder;
                Log.e("current week is---->",data.moduleid);
                // The current-week row shows the live week number from constantKT, not a stored
                // name.
                if (data.moduleid.equalsIgnoreCase("currentweek")){
                    holderfull.titleWidget.setText("My Ticket (Week "+constantkt.getCurrentWeek()+")");
                }else{
                    holderfull.titleWidget.setText(data.name);
                }
                holderfull.widgetsToggle.setChecked(data.selectedValue);
                // Returning false leaves the touch for the switch to handle normally; the callback
                // only records that a touch happened.
                holderfull.widgetsToggle.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                           defaultVal =true;
                        }
                        return false;
                    }
                });
                holderfull.widgetsToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(defaultVal){
                            update=true;
                            // Default toggles only change the in-memory list; saving happens in
                            // onDismiss.
                            list.get(holder.getAdapterPosition()).selectedValue = isChecked;
                        }}});
        }

            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View v, int position) {}};}};

        GenericAdapter<widgetPojo> adapter2 = new GenericAdapter<widgetPojo>(context,list2) {
            @Override
            public ViewHolder setViewHolder(ViewGroup parent, OnRecyclerItemClicked listener) {
                return new ViewHolder(DashBoardFragment.this.context, LayoutInflater.from(DashBoardFragment.this.context).inflate(R.layout.item_widget_single,
                        parent, false), listener);
            }
            @Override
            public void onBindData(RecyclerView.ViewHolder holder, widgetPojo data) {
                ViewHolder holderfull = (ViewHolder) holder;
                holderfull.titleWidget.setText(data.name);
                holderfull.widgetsToggle.setChecked(data.selectedValue);
                holderfull.widgetsToggle.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            onTouchCust=true;
                        }
                        return false;
                    }
                });
                holderfull.widgetsToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if(onTouchCust){
                            update=true;
                            list2.get(holder.getAdapterPosition()).selectedValue = isChecked;
                            WidgetApi widgetApi=new WidgetApi(DashBoardFragment.this.context);
                            // Custom toggles are sent to WidgetApi straight away, with the
                            // moduleid and "true" or "false" as a string.
                            widgetApi.setwidgetApi(DashBoardFragment.this,list2.get(holder.getAdapterPosition()).moduleid,""+list2.get(holder.getAdapterPosition()).selectedValue);
                        }}});
            }
            @Override
            public OnRecyclerItemClicked onGetRecyclerItemClickListener() {
                return new OnRecyclerItemClicked() {
                    @Override
                    public void onItemClicked(View v, int position) {}};}};

        defaultRecycler.setAdapter(adapter);
        customRecycler.setAdapter(adapter2);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only a change made in the popup triggers a save and rebuild. Default states go
                // to local storage; custom states were already sent when toggled.
                if (update){
                    Constant.offlineSaveWidgets(context,list);
                    // Rebuilt in the same order as before, defaults then customs, so spinner
                    // positions keep matching the rows.
                    listselected=new ArrayList<>();
                    update=false;
                    for (int i=0; i<list.size();i++){
                        if (list.get(i).selectedValue) {
                            listselected.add(list.get(i));
                        }
                    }
                    for (int i=0; i<list2.size();i++){
                        if (list2.get(i).selectedValue) {
                            listselected.add(list2.get(i));
                        }
                    }
                    // Refills the spinner, which loads the selected widget's data again.
                    setWidgetCount();

                }
            }
        });
    }


    public void setWidgetCount(){
        // listselected must not be null here. With entries, the header and "view more" show; with
        // none, the list, the no-data text and the header are all hidden, so nothing is shown.
        if (listselected.size()>0) {
            tabWidget.setVisibility(View.VISIBLE);
            view_more.setVisibility(View.VISIBLE);
            setSpinners(widgetsDropDown, listselected);
        }else{
        // Nothing is shown rather than "no data", because no widget is chosen.
        no_data_found.setVisibility(View.GONE);
        listDataRV.setVisibility(View.GONE);
        view_more.setVisibility(View.INVISIBLE);
        tabWidget.setVisibility(View.GONE);

        }
    }

    void setData(){
        // Picks the request from moduletype. "tickets", "currentweek" and "task" map to fixed
        // widget keys; any other value is passed to getsingleWidget as it is.
        if (moduletype.equals("tickets")){
            // Week and year are cleared so getFilterApplied and view_more stop overriding the week
            // for the plain ticket widget.
            currentWeek="";
            year="";
            WidgetApi widgetApi=new WidgetApi(context);
            widgetApi.getsingleWidget(this,"ticket");
            Log.e("module type------->",moduletype);
        }else if (moduletype.equals("currentweek")){
            // Sets week and year before the filters are built, so getFilterApplied writes them
            // into the ticket_week and year entries.
            currentWeek=""+constantkt.getCurrentWeek();
            year=""+constantkt.getCurrentYear();
            ArrayList<filterDynamicPojo> filterlist = constantkt.getTicketFilter(getContext(),getResources());
            // Loads the current week's tickets with the saved ticket filters, then also asks for
            // the "ticket_week" widget.
            ticketgrid.getAllTicketsAsPerList(this,"1", "1", "10", currentWeek, year,getFilterApplied(filterlist));
            WidgetApi widgetApi=new WidgetApi(context);
            widgetApi.getsingleWidget(this,"ticket_week");
            Log.e("module type------->",moduletype);
        } else if (moduletype.equals("task")) {
            Log.e("module type------->",moduletype);
            WidgetApi widgetApi=new WidgetApi(context);
            widgetApi.getsingleWidget(this,"task");
        }else{
            Log.e("els------->",moduletype);
            WidgetApi widgetApi=new WidgetApi(context);
            widgetApi.getsingleWidget(this,moduletype);

        }

    }

    /**
     * Restores the saved spinner index when it is still in range, and falls back to 0 otherwise.
     * For example, a saved 3 with only 2 entries selects 0, and 0 is saved back. It then loads the
     * chosen widget once and attaches the listener for later picks. It indexes listselected, which
     * is the list setWidgetCount passes in.
     */
    private void setSpinners(Spinner spinner, ArrayList<widgetPojo> list) {
        WidgetSpinnerAdapter adapterstagetask = new WidgetSpinnerAdapter(getActivity(), list);
        spinner.setAdapter(adapterstagetask);
        int pos=0;
        if(list.size()>myPreferences.getIntValue(myPreferences.selectedModule)){
             pos = myPreferences.getIntValue(myPreferences.selectedModule);
            spinner.setSelection(myPreferences.getIntValue(myPreferences.selectedModule),true);
        }else{
            spinner.setSelection(0,true);
        }
        moduletype=listselected.get(pos).moduleid;
        widgetType=listselected.get(pos).type;
        Log.e("set data---------->",listselected.get(pos).type+"-----------------");
        // Custom widgets are fetched by their moduleid through WidgetApi; built-in ones go through
        // setData's branches.
        if (listselected.get(pos).type.equals("custom")){
            WidgetApi widgetApi=new WidgetApi(context);
            widgetApi.getsingleWidget(this,moduletype);
        }else{
            setData();
        }
        // The index is saved so the next build of the spinner reopens the same widget.
        myPreferences.saveIntValue(myPreferences.selectedModule,pos);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                Log.e("set items---------->",listselected.get(pos).type+"-----------------");
                // Highlights the new row in the adapter, then repeats the same load-and-save steps
                // as the initial selection.
                adapterstagetask.changeSelectedPosition(pos);
                moduletype=listselected.get(pos).moduleid;
                widgetType=listselected.get(pos).type;
                if (listselected.get(pos).type.equals("custom")){
                    WidgetApi widgetApi=new WidgetApi(context);
                    widgetApi.getsingleWidget(DashBoardFragment.this,moduletype);
                }else{
                    setData();
                }
                myPreferences.saveIntValue(myPreferences.selectedModule,pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
    /**
     * popup must already have been built by moreOptionMenu. The offsets move it 150 pixels left
     * and 350 pixels up from the anchor.
     */
    public void showWidgets(View anchorView) {
        int x_offset = -150;
        int yOffset = -350;
        popup.showAsDropDown(anchorView, x_offset, yOffset);
    }

    private void setNewTasks() {
        // Returns before any request when offline, so no progress dialog is left showing.
        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            return;
        }
        myPreferences.getStringValue("sortby").isEmpty();
        constant.showProgressDialog();
        HashMap<String, String> mapTasks = new HashMap<String, String>();

        // Fixed query for today's "my day" tasks: first page, 10 entries, sorted by created_at.
        mapTasks.put("tabid", "20");
        mapTasks.put("task_type", "all");
        mapTasks.put("sortby", "created_at");
        mapTasks.put("page", "1");
        mapTasks.put("show_entries", "10");
        mapTasks.put("time", "today");
        mapTasks.put("is_myday", "1");
        Call<MyTaskResponse> call = api.getTaskDataNew(constant.getUserId(), constant.getToken(), mapTasks);
        System.out.println("Filter Service URL : " + call.request().url());
        call.enqueue(new Callback<MyTaskResponse>() {
            @Override
            public void onResponse(Call<MyTaskResponse> call, Response<MyTaskResponse> response) {
                try {
                    MyTaskResponse myTaskResponse = response.body();
                    int statusCode = myTaskResponse.getStatus();
                    // Status 200 shows the tasks with assigned user names added; 300 runs the
                    // session-expired handling; any other status shows the server's message. Each
                    // path hides the progress dialog.
                    if (statusCode == 200) {
                        ArrayList<MyTaskList> taskList = constant.addAssignedUserName(myTaskResponse.getData().getTasks());
                        setTaskAdapter(taskList);
                        constant.hideDialog();
                    } else if (statusCode == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();

                    } else {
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
                // On a network failure, only the progress dialog is hidden; nothing else changes
                // on screen.
                constant.hideDialog();
                String error = t.getMessage();
            }
        });


    }

    /**
     * Turns the filter entries into a JSONArray of small JSON objects, mostly one key per entry.
     * Entries with an empty answer are skipped, except the date-range ids. Each answer has its
     * square brackets removed, so "[a, b]" is sent as "a, b".
     */
    public JSONArray getFilterApplied(ArrayList<filterDynamicPojo> temp) {
        JSONArray mainObj = new JSONArray();

        try {
            for (int i = 0; i < temp.size(); i++) {
                filterDynamicPojo s = temp.get(i);
                ArrayList<String> selectedStages = new ArrayList<String>();
                // For otherstage, the ids of the checked options are collected, so RCA and My Day
                // can be split out below.
                if (s.getId().equals("otherstage")){
                    JSONObject obj = new JSONObject();
                    for (int j = 0; j < s.getOption().size(); j++) {
                        if (s.getOption().get(j).isSelect()) {
                            selectedStages.add(s.getOption().get(j).getId());
                        }
                    }
                }
                if (s.getAnswer().length() > 0) {
                    JSONObject obj = new JSONObject();
                    // RCA and My Day become is_rca and is_myday flags instead of stage values. For
                    // example, checked [RCA, Open] gives {"is_rca":"1","otherstage":"Open"}; if no
                    // stages are left, the otherstage key is left out.
                    if (s.getId().equalsIgnoreCase("otherstage") && (selectedStages.contains("RCA")||selectedStages.contains("My Day"))){
                        if (selectedStages.contains("RCA")){
                            obj.put("is_rca", "1");
                            selectedStages.remove("RCA");
                        }
                        if (selectedStages.contains("My Day")) {
                            obj.put("is_myday", "1");
                            selectedStages.remove("My Day");
                        }
                        if (selectedStages.size() > 0){
                            obj.put(s.getId(), (selectedStages.toString().replace("]",""))
                                    .replace("[", ""));
                        }
                    }else {
                    obj.put(s.getId(), s.getAnswer().replace("]","")
                            .replace("[",""));
                    }
                    // When the current-week widget has set currentWeek and year, those values
                    // replace whatever the saved filter held.
                    if (!currentWeek.isEmpty() && s.getId().equals("ticket_week")){
                        obj.put(s.getId(),(currentWeek));
                    }
                    if (!year.isEmpty() && s.getId().equals("year")){
                        obj.put(s.getId(),(year));
                    }
                    mainObj.put(obj);
                }

                // These date checks do not depend on the answer, so an entry with an answer can
                // add two objects. A date range is added only when both ends are set, with slashes
                // turned into dashes, so dd/mm/yyyy becomes dd-mm-yyyy.
                if (s.getId().equals("lastmodified")) {
                    JSONObject obj = new JSONObject();
                    if (!s.getFromdate().isEmpty())
                        obj.put("last_activity_from", s.getFromdate().replace("/", "-"));
                    if (!s.getTodate().isEmpty())
                        obj.put("last_activity_to", s.getTodate().replace("/", "-"));
                    if (!s.getFromdate().isEmpty() && !s.getTodate().isEmpty())
                        mainObj.put(obj);
                }

                if (s.getId().equals("datedue")) {
                    JSONObject obj = new JSONObject();
                    if (!s.getFromdate().isEmpty())
                        obj.put("date_from", s.getFromdate().replace("/", "-"));
                    if (!s.getTodate().isEmpty())
                        obj.put("date_to", s.getTodate().replace("/", "-"));
                    if (!s.getFromdate().isEmpty() && !s.getTodate().isEmpty())
                        mainObj.put(obj);
                }


            }
        } catch (Exception e) {
            // An exception stops the loop and the error is not reported, so the caller gets the
            // objects built up to that point.
            e.getLocalizedMessage();
        }

        return mainObj;
    }


}
