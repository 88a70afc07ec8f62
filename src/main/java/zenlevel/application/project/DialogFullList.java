/*
 * Shows a full-screen, searchable list and returns the user's pick to the calling activity as a
 * result. onCreate reads the "requestcode" extra and either builds the list itself or starts a
 * request on an API object that is given this activity. The list arrives through WeekdataList,
 * TicketData, setSubCategoryValues or setDataGroups. Each of these fills filterList and
 * allUserList, hooks up the search box and buttons, and installs a new PersonAdapter. Row taps
 * update the shared selection fields, and the yes button packs them into the result intent. Init
 * must run before any of these setters, since they use the views and lists it creates.
 */
package zenlevel.application.project;

import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.pojo.SingleUser;
import zenlevel.application.responses.login.category.CategoryDetail;
import zenlevel.application.responses.login.ticket.AddListDataPojo;
import zenlevel.application.web_apis.GetCategoryApi;
import zenlevel.application.web_apis.GetProjectDetailApi;
import zenlevel.application.web_apis.GetSubCategoryApi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;

public class DialogFullList extends Activity {

    Context context = null;
    Constant constant = null;
    PersonAdapter personAdapter = null;
    /**
     * Assigned an empty list in onCreate, but none of the methods here read it; TicketData's
     * parameter of the same name hides it.
     */
    ArrayList<AddListDataPojo.DataIdName> data;
    /**
     * Rows currently shown. After a setter assigns it directly, it is the same list object as
     * allUserList. A non-empty search replaces it with a new list.
     */
    ArrayList<AddListDataPojo.DataIdName> filterList = null;
    /**
     * Full list for the current request code, which search filters against. filterListValue never
     * changes it.
     */
    ArrayList<AddListDataPojo.DataIdName> allUserList = null;

    InputMethodManager inputMethodManager = null;
    LayoutInflater layoutInflater = null;
    private boolean onBind = false;

    private ImageView yesBtn, noBtn;
    RecyclerView recyclerView = null;
    EditText searchText = null;
    TextView titleText;
    LinearLayout searchIcon = null,predicate_ll=null;
    String catid="";
    /**
     * Meeting-note ids chosen under request 203, index-aligned with meetinote_title; both are
     * filled from the comma-space separated extras and toggled together on tap.
     */
    ArrayList<String> meetinnote= new ArrayList<>();
    ArrayList<String> meetinote_title= new ArrayList<>();
    GetCategoryApi getCategoryApi = null;
    /**
     * Last tapped or preselected id and name. These are returned when the caller is not in
     * "filter" mode and drive the single-selection highlight.
     */
    String selectedid = "";
    String selectedname = "";
    String projecttype="";
    GetProjectDetailApi ticketApis;
    SingleUser user;
    /**
     * Chosen users in filter mode, index-aligned with selectedSingle, which holds their ids (or
     * names for 205/209). Removals look up an index in selectedSingle and apply it to both lists,
     * so every add and remove must touch both.
     */
    ArrayList<SingleUser> selected;
    // assign the value in case of filter

    ArrayList<String> selectedSingle = new ArrayList<>();
    /**
     * Request code from the launching intent, default 0. It picks the data source, the title, the
     * highlight rule and the tap behaviour, and it is passed back as the result code.
     */
    int requestcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before setContentView, or Android rejects the window feature.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        data = new ArrayList<AddListDataPojo.DataIdName>();
        constant = new Constant(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setContentView(R.layout.layout_user_full);
        ticketApis = new GetProjectDetailApi(DialogFullList.this);
        selected = new ArrayList<>();

        //get request code
        requestcode = getIntent().getIntExtra("requestcode",0);
        // the subcategory
        catid = getIntent().getStringExtra("subcategory");
        // Runs before any branch below, because the 2022 document branch and every list setter
        // need titleText, recyclerView and the empty lists created here.
        Init();
        Log.e("request dia is------->",requestcode+"");
        // 206 loads week fields for the project and year extras; the answer is expected through
        // WeekdataList, which preselects the incoming id.
        if (requestcode == 206){
            // weeks
            ticketApis.getProjectTicketWeekfields(DialogFullList.this, getIntent().getStringExtra("projectid"), getIntent().getStringExtra("year"));
        } else if(requestcode == 219 && constant.isInternetConnected() && catid.length() > 0){ // subcategory
            // Only reached with a connection and a non-empty "subcategory" extra. If either check
            // fails no request is made and the list stays empty.
            GetSubCategoryApi subapi = new GetSubCategoryApi(context);
            Log.e("categy--->",catid);
            subapi.getSubCategory(catid, "");
        }else if(requestcode == 2022){ // document types or groups
            ArrayList<AddListDataPojo.DataIdName> mylist = new ArrayList<>();
            // The "updateid" extra must be present for 2022; "document_type" builds a local list
            // and any other value loads groups through setDataGroups.
            String update = getIntent().getStringExtra("updateid");
            if(update.equals("document_type")){
                for( int i = 0;i<getResources().getStringArray(R.array.docment_array).length;i++){
                    AddListDataPojo.DataIdName dataIdName = new AddListDataPojo.DataIdName();
                    dataIdName.setName(getResources().getStringArray(R.array.docment_array)[i]);
                    // The id is the lowercased display name, so a resource entry "Report" becomes
                    // id "report"; no server id exists for these rows.
                    dataIdName.setId(getResources().getStringArray(R.array.docment_array)[i].toLowerCase());
                    mylist.add(dataIdName);
                }
                // Both fields share one list here, and the title is set directly because titelSet
                // has no case for 2022.
                filterList = mylist;
                allUserList = mylist;
                titleText.setText("Document Type");
                clickListeners();
                personAdapter = new PersonAdapter();
                recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                recyclerView.setAdapter(personAdapter);

            }else {
                ticketApis.getGroupList(DialogFullList.this);
            }
        }
        else {
            // Every other code, including 219 when its guard fails, loads the project ticket
            // fields, which come back through TicketData.
            ticketApis.getProjectTicketfields(DialogFullList.this, getIntent().getStringExtra("projectid"));
        }

    }

    /**
     * Receives the week list. The incoming id and name are turned into one SingleUser and added to
     * both selection lists unless the id is already there, so a reload does not duplicate it.
     */
    public void WeekdataList(ArrayList<AddListDataPojo.DataIdName> my_list1){
        selectedid = getIntent().getStringExtra(constant.selectedData);
        selectedname = getIntent().getStringExtra(constant.selectedDataName);
        user = new SingleUser();
        user.setId(selectedid);
        user.setLabel(selectedname);

        if (!selectedSingle.contains(selectedid)) {
            selectedSingle.add(selectedid);
            selected.add(user);

        }

        filterList = my_list1;
        allUserList = my_list1;
        titelSet();
        clickListeners();
        personAdapter = new PersonAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(personAdapter);

    }


    /*
    -----------> Setting the Value for the List
     */
    public void TicketData(AddListDataPojo.TicketData data) {
        // Reads the code again from the intent, which gives the same value as the requestcode
        // field.
        int request = getIntent().getIntExtra("requestcode",0);
        Log.e("requestcode---",""+request);
        if(request==203){


            // The caller sends ids and names joined by ", ", matching the yes button's output for
            // 203. For example, "4, 9" becomes ids [4, 9]. An empty extra leaves both lists empty.
            if (!getIntent().getStringExtra(constant.selectedData).isEmpty()) {
                meetinnote= new ArrayList<String>(Arrays.asList(getIntent().getStringExtra(constant.selectedData).split(", ")));
                meetinote_title= new ArrayList<String>(Arrays.asList(getIntent().getStringExtra(constant.selectedDataName).split(", ")));
            }
        } else {
            selectedid = getIntent().getStringExtra(constant.selectedData);
            selectedname = getIntent().getStringExtra(constant.selectedDataName);
            // if filter then inside loop
            if (getIntent().getStringExtra(constant.from).equalsIgnoreCase("filter")) {

                // Ids and names are paired by position, so the name string must have at least as
                // many comma parts as the id string. "3,7" with "Alpha,Beta" gives (3, Alpha) and
                // (7, Beta). An empty id string still splits into one empty element, so one blank
                // entry is added.
                ArrayList<String> myarray = new ArrayList<>(Arrays.asList(selectedid.split(",")));
                // Week rows (208) use the number as both id and name, so the ids double as labels.
                if(requestcode == 208 && !selectedid.isEmpty()){
                    selectedname = selectedid;
                }

                ArrayList<String> myarray1 = new ArrayList<>(Arrays.asList(selectedname.split(",")));


                for (int i = 0; i < myarray.size(); i++) {
                    user = new SingleUser();
                    user.setId(myarray.get(i));
                    user.setLabel(myarray1.get(i));
                    selected.add(user);
                }

                // Added after the loop in the same order as selected, which keeps the two lists
                // index-aligned.
                selectedSingle.addAll(myarray);
            }

        }
        if (request == 201) {
            filterList = data.getModules();
            allUserList = data.getModules();
        } else if (request == 202) {
            // Clears and refills the lists from Init instead of reassigning, so open milestones
            // come first and closed ones follow in one list.
            filterList.clear();
            allUserList.clear();
            filterList.addAll(data.getOpenMilestones());
            filterList.addAll(data.getClosedMilestones());
            allUserList.addAll(data.getOpenMilestones());
            allUserList.addAll(data.getClosedMilestones());
        } else if (request == 203) {
            filterList = data.getMeetingNotes();
            allUserList = data.getMeetingNotes();
        } else if (request == 204) {

            // Tickets have a title rather than a name, so each one is copied into a new row with
            // its id turned into a string.
            for (int i=0;i<data.getProjectTickets().size();i++){
                AddListDataPojo.DataIdName dataIdName = new AddListDataPojo.DataIdName();
                dataIdName.setName(data.getProjectTickets().get(i).getTitle());
                dataIdName.setId(data.getProjectTickets().get(i).getId().toString());
                filterList.add(dataIdName);
                allUserList.add(dataIdName);
            }

        } else if (request == 205) {
            // The ticket type extra may arrive in brackets; "[Bug]" becomes "Bug". Any type other
            // than Bug, case-insensitive, shows change classifications.
            String type = getIntent().getStringExtra("ticket_type").replace("[","").replace("]","");
            Log.e("type ticket log---",type+"-------"+request);
            if(type.equalsIgnoreCase("Bug")){
                filterList = data.getBugClassification();
                allUserList = data.getBugClassification();
            }else {
                filterList = data.getChangeClassification();
                allUserList = data.getChangeClassification();
            }
        } else if (request == 207) {
            // Start and end years are both included, so equal values give a single row.
            for (int i=data.getStartYear();i<=data.getEndYear();i++){
                AddListDataPojo.DataIdName dataIdName = new AddListDataPojo.DataIdName();
                dataIdName.setName(i+"");
                dataIdName.setId(i+"");
                filterList.add(dataIdName);
                allUserList.add(dataIdName);
            }
        } else if (request == 208) {

            // Fixed 53 rows, each numbered 1 to 53 and used as both id and name.
            for (int i=1;i<= 53;i++){
                AddListDataPojo.DataIdName dataIdName = new AddListDataPojo.DataIdName();
                dataIdName.setName(i+"");
                dataIdName.setId(i+"");
                filterList.add(dataIdName);
                allUserList.add(dataIdName);
            }

        } else if (request == 209) {
            // Same choice as 205 but the extra is compared without stripping brackets, so "[Bug]"
            // would fall to change classifications.
            String type = getIntent().getStringExtra("ticket_type");
            Log.e("type ticket log---",type);
            if(type.equalsIgnoreCase("Bug")){
                filterList = data.getBugClassification();
                allUserList = data.getBugClassification();
            }else {
                filterList = data.getChangeClassification();
                allUserList = data.getChangeClassification();
            }

        } else if (request == 210) {
            filterList = data.getFav_category();
            allUserList = data.getFav_category();
        } else if (request == 211) {
            filterList = data.getProjects();
            allUserList = data.getProjects();
        } else if (request == 212) {
            filterList = data.getGroups();
            allUserList = data.getGroups();
        } else if (request == 213) {
            // Technology
            filterList = data.getTechnologies();
            allUserList = data.getTechnologies();
        }else if (request == 214) {
            // accounts
            filterList = data.getAccounts();
            allUserList = data.getAccounts();
        }else if (request == 215) {
            // City
            filterList = data.getCity();
            allUserList = data.getCity();
        }else if (request == 216) {
            // Hash Tag
            filterList = data.getHash_tags();
            allUserList = data.getHash_tags();
        }else if (request == 217) {
            // Events
            filterList = data.getEvents();
            allUserList = data.getEvents();
        }else if (request == 218) {
            // categories
            filterList = data.getCategories();
            allUserList = data.getCategories();
        }else if (request == 219) {
            // subcategories
            filterList = data.getSubCategories();
            allUserList = data.getSubCategories();
        }

        // A code with no branch above keeps the empty lists from Init, giving an empty dialog.
        Log.e("filtered list---->", filterList.size() + "-----");
        titelSet();
        clickListeners();
        personAdapter = new PersonAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(personAdapter);

    }

    public void setSubCategoryValues(ArrayList<CategoryDetail> subitems){
        Log.e("sub cat find--->",subitems.size()+"");
        selectedid = getIntent().getStringExtra(constant.selectedData);
        selectedname = getIntent().getStringExtra(constant.selectedDataName);
        // The loop starts at index 1, past the "Select Sub Category" placeholder that
        // GetSubCategoryApi puts first, so five items give four rows.
        for(int i=1;i<subitems.size();i++){
            AddListDataPojo.DataIdName dataIdName = new AddListDataPojo.DataIdName();
            // Appends to the lists from Init rather than replacing them; the id becomes a string
            // by concatenation.
            dataIdName.setId(subitems.get(i).getId()+"");
            dataIdName.setName(subitems.get(i).getSubCatName());
            allUserList.add(dataIdName);
            filterList.add(dataIdName);
        }

        titelSet();
        clickListeners();
        personAdapter = new PersonAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(personAdapter);
    }

    /////////////////////////////////////////////
    public void setDataGroups(ArrayList<AddListDataPojo.DataIdName> mylist) {

        // Group items carry their label in group_name. Copying it into name lets the adapter and
        // the search, which read only getName, show and match it. This changes the caller's
        // objects in place.
        for (int i=0;i<mylist.size();i++){
            mylist.get(i).setName(mylist.get(i).getGroup_name());
        }
        this.filterList = mylist;
        this.allUserList = mylist;
        titleText.setText("Groups");

        clickListeners();
        personAdapter = new PersonAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(personAdapter);

    }


    /////////////////////////////////////////////
    private void titelSet(){
        // Codes not listed here keep the title from the layout. The 2022 lists set their own
        // title.
        int requestcode = getIntent().getIntExtra("requestcode",0);
        if(requestcode == 201){
            titleText.setText("Module");
        }else if(requestcode == 202){
            titleText.setText("Milestone");
        }else if(requestcode == 203){
            titleText.setText("Meeting Notes");
        }else if(requestcode == 204){
            titleText.setText("Tickets");
        }else if(requestcode == 205){
            titleText.setText("Classifications");
        }else if(requestcode == 206 ||requestcode==208){
            titleText.setText("Weeks");
        }
        else if(requestcode == 207){
            titleText.setText("Year");
        }
        else if(requestcode == 210){
            titleText.setText("Favorite Category");
        }else if(requestcode == 211){
            titleText.setText("Project");
        }else if(requestcode == 212){
            titleText.setText("Project Group");
        }


    }

    private void Init() {
        titleText = findViewById(R.id.titleText);
        filterList = new ArrayList<>();
        allUserList = new ArrayList<>();
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        layoutInflater = LayoutInflater.from(context);
        yesBtn = findViewById(R.id.yesBtn);
        noBtn = findViewById(R.id.noBtn);
        recyclerView = findViewById(R.id.recyclerView1);
        // The field keeps recyclerView1, which is shown. The local variable below hides a second
        // list view with a similar id from the same layout.
        recyclerView.setVisibility(View.VISIBLE);
        getCategoryApi = new GetCategoryApi(context);
        RecyclerView recyclerView= findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.GONE);
        searchIcon = findViewById(R.id.searchBox);
        searchIcon.setVisibility(View.VISIBLE);
        searchText = findViewById(R.id.searchText);
        predicate_ll = findViewById(R.id.predicate_ll);
    }

    private void clickListeners() {
        // Each list setter calls clickListeners again, so a new watcher is added to the same
        // search box each time; every one reruns the filter with the trimmed text.
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterListValue(searchText.getText().toString().trim());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("LongLogTag")
            @Override
            public void onClick(View v) {
                        int request = getIntent().getIntExtra("requestcode",0);

                        Intent intent = new Intent();

                        // For 203 the list's toString is "[4, 9]"; stripping the brackets gives
                        // "4, 9", the same ", " format that TicketData splits on input.
                        if (request == 203) {
                            intent.putExtra(constant.selectedData, meetinnote.toString().replaceAll("\\[|\\]", ""));
                            intent.putExtra(constant.selectedDataName, meetinote_title.toString().replaceAll("\\[|\\]",""));
                        } else {

                            Log.e("selected----->", selectedSingle.toString());
                            if (getIntent().getStringExtra(constant.from).equalsIgnoreCase("filter")) {

                                // Joins labels and ids with "," in selection order, the separator
                                // TicketData splits on when the dialog is reopened in filter mode.
                                String selectednames = "";
                                String selectedids = "";
                                for (int i = 0; i < selected.size(); i++) {
                                    if (selectednames.isEmpty()) {
                                        selectednames = selected.get(i).getLabel();
                                        selectedids = selected.get(i).getId();
                                    } else {
                                        selectednames = selectednames + "," + selected.get(i).getLabel();
                                        selectedids = selectedids + "," + selected.get(i).getId();
                                    }
                                }

                                Log.e("selected iddddd---->", selectedids.toString());
                                Log.e("selected name---->", selectednames.toString());
                                intent.putExtra(constant.selectedData, selectedids);
                                intent.putExtra(constant.selectedDataName, selectednames);
                                // The 2022 caller gets its "updateid" back, so it can tell the
                                // document-type list from the group list.
                                if(request == 2022){
                                    intent.putExtra("updateid", getIntent().getStringExtra("updateid"));

                                }


                            } else {
                                Log.e("selected data---->", selectedid.toString());
                                Log.e("selected id---->", selected.toString());
                                // Only project picks (211) return the project type, which the row
                                // tap stored in projecttype.
                                if (request == 211){
                                    intent.putExtra(constant.selectedProjectType,projecttype);
                                }
                                intent.putExtra(constant.selectedData, selectedid);
                                intent.putExtra(constant.selectedDataName, selectedname);
                            }

                        }
                        // The request code is used as the result code, so the caller tells the
                        // lists apart by result code rather than by RESULT_OK.
                        setResult(request, intent);
                        finish();

            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing without setResult leaves the default cancelled result, so the caller
                // gets no selection.
                finish();

            }
        });

    }

    /**
     * Matching is case-insensitive substring on names, and rows with a null name are skipped. "ma"
     * keeps "Marketing" and "Human". An empty query shows the full list again, which is the same
     * object as allUserList. It needs personAdapter to exist, which holds once a setter has run,
     * since typing is the only trigger.
     */
    private void filterListValue(String filterData) {
        filterList = new ArrayList<>();
        if (filterData.equalsIgnoreCase("")) {
            filterList = allUserList;
            personAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < allUserList.size(); i++) {

                String value = allUserList.get(i).getName();
                if(value != null){
                    if (value.toLowerCase().contains(filterData.toLowerCase())) {
                        filterList.add(allUserList.get(i));
                    }
                }

            }
            personAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same matching as filterListValue but without the null-name check, and it notifies the
     * adapter once after either branch.
     */
    private void filterListValueTicket(String filterData) {
        filterList = new ArrayList<>();
        if (filterData.equalsIgnoreCase("")) {
            filterList = allUserList;
        } else {
            for (int i = 0; i < allUserList.size(); i++) {
                if (allUserList.get(i).getName().toLowerCase().contains(filterData.toLowerCase())) {
                    filterList.add(allUserList.get(i));
                }
            }
        }
        personAdapter.notifyDataSetChanged();


    }


    /**
     * Binds filterList rows and turns taps into selection changes. After each tap it rebinds every
     * row so the tick and accent colour follow the shared selection fields.
     */
    class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {

        int checkValue = 0;

        @NonNull
        @Override
        public PersonAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.inflate_project_ticket, parent, false);
            return new PersonAdapter.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PersonAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Reads filterList at bind time, so a search that swaps the list must be followed by
            // notifyDataSetChanged before the next bind.
            final AddListDataPojo.DataIdName datas = filterList.get(position);

            if(datas.getName() !=null ){
                datas.getId();
                holder.name.setText(datas.getName());
                holder.imageView.setVisibility(View.GONE);
            }else {
                holder.name.setText("-");
                holder.imageView.setVisibility(View.GONE);
            }


            // Three highlight rules: 203 checks the meeting-note ids, filter mode checks
            // selectedSingle, and otherwise only the row whose id equals selectedid is marked.
            if (requestcode == 203) {
                if (meetinnote != null && meetinnote.size() > 0 && meetinnote.contains(filterList.get(position).getId().toString())) {
                    holder.selectImg.setVisibility(View.VISIBLE);
                    holder.name.setTextColor(context.getResources().getColor(R.color.colorAccent));
                } else {
                    holder.selectImg.setVisibility(View.GONE);
                    holder.name.setTextColor(context.getResources().getColor(R.color.black_like_color));
                }

            } else {
                if (getIntent().getStringExtra(constant.from).equalsIgnoreCase("filter")) {
                    Log.e("--ifff----", "--------");
                    String value = "";

                    // Classification picks (205/209) are stored by name, so those rows are matched
                    // by name; every other code matches by id.
                    if(requestcode == 205 || requestcode == 209){
                        value = datas.getName();
                    }else{
                        value = datas.getId().toString();
                    }

                    if (selectedSingle.contains(value)) {
                        holder.selectImg.setVisibility(View.VISIBLE);
                        holder.name.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    } else {
                        holder.selectImg.setVisibility(View.GONE);
                        holder.name.setTextColor(context.getResources().getColor(R.color.black_like_color));
                    }

                } else {
                    Log.e("--else----", "--------");
                    if (selectedid != null && selectedid.equals(filterList.get(position).getId().toString())) {
                        holder.selectImg.setVisibility(View.VISIBLE);
                        holder.name.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    } else {
                        holder.selectImg.setVisibility(View.GONE);
                        holder.name.setTextColor(context.getResources().getColor(R.color.black_like_color));
                    }
                }
            }

            // The position is kept on the view and read back in the click handler, which looks it
            // up in the filterList current at tap time.
            holder.view.setTag(position);
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Set on every tap, even in filter mode, so the single-choice result and
                    // highlight always show the last row tapped.
                    selectedid = filterList.get((Integer) view.getTag()).getId().toString();
                    selectedname = filterList.get((Integer) view.getTag()).getName();
                    user=new SingleUser();
                    if (requestcode == 211){
                        projecttype=filterList.get((Integer) view.getTag()).getProject_type();
                        user.setType(projecttype);
                    }
                    user.setId(selectedid);
                    user.setLabel(selectedname);


                    if (getIntent().getStringExtra(constant.from).equalsIgnoreCase("filter")) {

                        // These codes allow one choice even in filter mode: the tapped row
                        // replaces the whole selection, and tapping it again keeps it selected.
                        if (requestcode == 218 || requestcode == 219 || requestcode == 207 || requestcode == 210 || requestcode == 212
                                || requestcode == 213 || requestcode == 214 || requestcode == 215 || requestcode == 217) {
                            selectedSingle.clear();
                            selected.clear();
                            selectedSingle.add(selectedid);
                            selected.add(user);

                        }else if( requestcode == 205 || requestcode == 209){
                            // A new user with the name as both id and label replaces the one built
                            // above, matching the name-based storage for classifications. A second
                            // tap on a row finds its index and removes it from both lists.
                            user = new SingleUser();
                            user.setId(selectedname);
                            user.setLabel(selectedname);
                            if (selectedSingle.contains(filterList.get(position).getName().toString())) {
                                int pos = selectedSingle.indexOf(selectedname);
                                selected.remove(pos);
                                selectedSingle.remove(pos);
                            } else {
                                selectedSingle.add(selectedname);
                                selected.add(user);
                            }
                        }else {

                            // Multi-select toggle by id. The index found in selectedSingle is
                            // valid for selected because both lists are always changed together.
                            if (selectedSingle.contains(filterList.get(position).getId().toString())) {
                                int pos = selectedSingle.indexOf(selectedid);
                                selected.remove(pos);
                                selectedSingle.remove(pos);
                            } else {
                                selectedSingle.add(selectedid);
                                selected.add(user);
                            }
                        }
                    }

                        // The title is removed by index before the id is removed, because the
                        // index lookup needs the id still in meetinnote.
                        if (requestcode == 203) {
                        if (!meetinnote.contains(selectedid)) {
                            meetinnote.add(selectedid);
                            meetinote_title.add(selectedname);
                        } else {
                            meetinote_title.remove(meetinnote.indexOf(selectedid));
                            meetinnote.remove(selectedid);
                        }
                    }
                    notifyDataSetChanged();
                }
            });


        }


        @Override
        public int getItemCount() {
            // Follows filterList, so the count changes with every search.
            return filterList.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            View view = null;
            TextView name = null;
            CircleImageView imageView = null;
            RelativeLayout activity_login = null;
            ImageView selectImg;

            CheckBox checkBox = null;

            ViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                name = view.findViewById(R.id.name);
                // The checkBox view is cast to AppCompatCheckBox; the view holder keeps it but the
                // adapter never uses it.
                checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkBox);
                activity_login = view.findViewById(R.id.activity_login);
                imageView = view.findViewById(R.id.userImg);
                selectImg = view.findViewById(R.id.selectImg);
            }
        }
    }

    MyApplication getEnv() {
        // Casts the application object, so the app must be declared with MyApplication as its
        // application class or this throws.
        return (MyApplication) getApplication();
    }


}
