/*
 * Runs the screen for creating a ticket in a project: it builds the form, changes which fields
 * show and which are required by the project's type code, and uploads the result as a multipart
 * POST. Pickers are separate activities started for a result. onActivityResult stores what each
 * returns into the selected* strings, the user-id sets and the responsible and QA time adapters,
 * and these are what onSaveClick and AddTicketOnServer read. Init wires the views and fires the
 * project, ticket-field and project-detail requests. projectUserAre, setSubCategoryValues and
 * TicketData are public and, when called with data, fill the category spinners, the approval flag
 * and the picker listeners. Saving first checks the rules in a fixed order and shows only the
 * first failure. If all pass, a background task sends every field and attached file and closes the
 * screen when the server answers with status 200.
 */
package zenlevel.application.activities;

import zenlevel.application.adapters.SpinnerCustomAdapter;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.FilePath;
import zenlevel.application.helpers.MultipartUtility;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.PredicateLayout;
import zenlevel.application.helpers.constantKT;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.gridProjectPojo;
import zenlevel.application.pojo.userTicketTimepojo;
import zenlevel.application.project.DialogFullList;
import zenlevel.application.project.ListDialogFull;
import zenlevel.application.project.addTimeAdapter;
import zenlevel.application.responses.login.category.CategoryDetail;
import zenlevel.application.responses.login.project_list.ProjectDetail;
import zenlevel.application.responses.login.project_list.ProjectResponse;
import zenlevel.application.responses.login.ticket.AddListDataPojo;
import zenlevel.application.web_apis.GetProjectDetailApi;
import zenlevel.application.web_apis.GetSubCategoryApi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddTicketScreen extends MyActivity {
    Api api = null;
    Context context = null;
    Constant constant = null;
    private Handler mHandler = null;
    MyPreferences myPreferences = null;
    LinearLayout mainLayout = null, classAndSevLay = null;
    Database database = null;
    RelativeLayout priorityLay = null, uploadLayout = null,classificationLay,subCatLay;
    Spinner typeSpinner = null, prioritySpinner = null, categorySpinner = null, ticketSizeSpinner = null, yearSpn = null, subcatSpinner = null;
    /**
     * year holds the chosen year's text and week the id from the week picker. Both stay empty
     * until picked, and choosing another year clears week. week is sent as ticket_week and is
     * checked at save only when isweekMandatory is true.
     */
    String year = "";
    String week = "";
    /**
     * These hold the ids that DialogFullList returns in its selectedData extra for the module,
     * project, milestone, meeting and parent ticket. An empty string means nothing has been
     * chosen. The module is checked at save for project type "1", and the parent only when the
     * classification is "Feature Upgrade".
     */
    String selectedModule = "";
    String selectedProjects = "";
    String selectedMile = "";
    String selectedMeeting = "";
    String selectedParent = "";
    /**
     * project_type is compared as a string against "1", "2" and "3", and any other value takes the
     * fallback branch in setTypeArray. It is "" until the intent or the project picker sets it, so
     * a screen opened without a type gets the fallback layout.
     */
    String project_type = "";
    /**
     * selectedClassification is the display name and selectedClassificationid the id from the
     * classification picker. Every type change clears both, because that picker is opened with the
     * current ticket type.
     */
    String selectedClassification = "";
    String selectedClassificationid = "";
    LinearLayout attachmentsLayout = null;
    /**
     * Both projectUserAre (from its int argument) and TicketData (from the project's approval
     * stage) write this flag, so whichever of them runs last decides it. It gates the approval
     * checkbox for feature and suggestion types and the approver check at save.
     */
    boolean hasApprovalPermission = false;
    TextView moduleSpinner = null, mileSpinner = null, meetingSpinner = null, classificationSpinner = null, uploadTv = null, startDateTV = null,
            endDateTv = null;
    ImageView saveBtn = null, cancelBtn = null;
    /**
     * Each name array is read at the same index as its id array: categoryArray with
     * categorrIdArray, and subcategoryArray with subcategorrIdArray. Index 0 of the type,
     * priority, ticket-size and category arrays is a placeholder that the save checks reject.
     */
    String[] typeArray = null, priorityArray = null, projectArray = null, classificationArray = null, classificationIdArray = null,
            categoryArray = null,subcategoryArray = null, severityIdArray = null, ticketSizeArray = null;

    /**
     * Replaced by the project list response in callProjectList. Its names are copied into
     * projectArray after a "Select Project" entry, so project i sits at index i+1.
     */
    ArrayList<ProjectDetail> projectList = new ArrayList<>();
    private String filePath = "";
    private String getType = "", getPriority = "", getSubCategory = "";
    boolean isPrivateCheck = false;
    /**
     * Copied from the checkboxes in onSaveClick so that the background upload reads plain values
     * instead of touching views off the main thread.
     */
    boolean isRCa, isDesgnpending, IsFlowPending;

    /**
     * The RCA text, captured at save. It is sent as rca_reason only when isRCa is true.
     */
    String rcareason="";
    private String  getTitle = "", getStartDate = "", getEndDate = "", getDescription = "";
    TextView ticketLabel = null, typeLabel = null, priorityLabel = null, classificationLabel = null, endDateLabel = null, ticketsizeLabel = null, categoryLabel = null, moduleLabel = null;
    TextView weekLable;
    TextView approvedLabel;

    TextView responsibleET,resposible_txt, followerET, approveET, suggestET,info_txt;
    TextView rca_label, subCatLabel;
    EditText titleEt, descriptionET, rcaET;
    TextView parentET;
    TextView parentTicketLabel;
    RecyclerView responsibleUser;

    TextView weekSpn,projectTypeSpn;
    CheckBox isPrivate , needApprovalCheckbox, flowPending, designPending, rcaChecked;
   LinearLayout rca_ll ;


    RecyclerView qaUser;
    TextView selectqaET,qatxt;
    /**
     * The user-id sets for suggesters, QA, followers, responsible users and approvers. Each picker
     * result replaces its set as a whole rather than merging into it. Removing the last chip swaps
     * in a new empty HashSet.
     */
    Set<String> suggestSet = null,qaSet;
    Set<String> followerSet = null;
    /**
     * userInProjectsSet and approvedUserSet stay null until projectUserAre fills them with the
     * project's member ids and approver ids. The responsible, QA and approval pickers serialize
     * them to JSON and pass them on.
     */
    Set<String> responsibleSet,approvalSet,userInProjectsSet;

    Set<String> approvedUserSet;

    LinearLayout suggestLay,project_name_ll,responsiblelay,qa_lay,info_ll;
    /**
     * One map per attachment: "name" holds the local file path and "id" is always "0" here. The
     * list order matches the order of the views in attachmentsLayout and the file1, file2, … part
     * numbering at upload.
     */
    ArrayList<HashMap<String, String>> filesList = new ArrayList<>();
    PredicateLayout suggestedBY_PL, follower_PL, approvedBY_PL;
    RelativeLayout ticketLay,moduleLay;
    LinearLayout follower_lay,ApprvalLay,approvedByLL;
    /**
     * Built from the responsible and QA id sets with hours and minutes set to "0". The
     * addTimeAdapter that owns each list is what the upload later reads back through
     * getListTimeAdded.
     */
    ArrayList<userTicketTimepojo> responsibleList,qaList;
    addTimeAdapter timeAdapter,timeAdapterQa;
    /**
     * hour holds the strings "0" to "100" (101 entries) and min holds "0" to "59". Both arrays are
     * handed to every addTimeAdapter built in onActivityResult.
     */
    String[] hour;
    String[] min;
    /**
     * These id arrays run in step with categoryArray and subcategoryArray. For project types other
     * than "1", it is the id at the selected index, not the display name, that gets sent.
     */
    String[] categorrIdArray;
    String[] subcategorrIdArray;
    GetProjectDetailApi ticketApis,detailProject;
    /**
     * getticketsize and getcategory are captured at save. getcategory holds the category name for
     * project type "1" and the category id for the other types.
     */
    private String getticketsize,getcategory;


    constantKT kt;


    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ticket);
        // The portrait lock depends on the portrait_only bool resource, so resource qualifiers can
        // allow rotation on some configurations.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Init();
    }

    public void onBackClick(View v) {
        finish();
    }

    private void Init() {
        context = this;
        // The helpers are created before any view work because the listeners set up below use
        // constant, myPreferences and the two API helpers.
        kt= new constantKT();
        api = getEnv().getRetrofit();
        constant = new Constant(context);
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        // This must exist before projectUserAre installs its category listener, which calls
        // getSubCategory on it.
        getSubCategoryApi = new GetSubCategoryApi(context);
        // ticketApis and detailProject are two separate GetProjectDetailApi instances. ticketApis
        // requests the ticket fields and detailProject requests the project list and details.
        ticketApis = new GetProjectDetailApi(AddTicketScreen.this);

        priorityLay = (RelativeLayout) findViewById(R.id.priorityLay);
        qaUser= findViewById(R.id.qaUser);
        selectqaET = findViewById(R.id.qaET);
        rca_label = (TextView) findViewById(R.id.rca_label);
        project_name_ll = (LinearLayout) findViewById(R.id.project_name_ll);
        responsiblelay = (LinearLayout) findViewById(R.id.responsiblelay);

        qa_lay = (LinearLayout) findViewById(R.id.qa_lay);
        projectTypeSpn = (TextView) findViewById(R.id.projectNameSpn);
        subCatLay = (RelativeLayout) findViewById(R.id.subCatLay);
        classificationLay = (RelativeLayout) findViewById(R.id.classificationLay);
        parentTicketLabel = findViewById(R.id.parentTicketLabel);
        info_ll = (LinearLayout) findViewById(R.id.info_ll);
        resposible_txt =  findViewById(R.id.resposible_txt);
        qatxt =  findViewById(R.id.qatxt);
        info_txt= (TextView) findViewById(R.id.info_txt);

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout_ll);
        weekLable = (TextView) findViewById(R.id.weekLable);
        classAndSevLay = (LinearLayout) findViewById(R.id.classAndSevLay);
        typeSpinner = (Spinner) findViewById(R.id.typeSpinner);
        ticketSizeSpinner = (Spinner) findViewById(R.id.ticketSizeSpinner);
        prioritySpinner = (Spinner) findViewById(R.id.prioritySpinner);
        classificationSpinner = (TextView) findViewById(R.id.classificationSpinner);
        categorySpinner = (Spinner) findViewById(R.id.categorySpinner);
        startDateTV = (TextView) findViewById(R.id.startDateTV);
        endDateTv = (TextView) findViewById(R.id.endDateTV);
        uploadTv = (TextView) findViewById(R.id.choseFileToUpload);
        ticketsizeLabel = findViewById(R.id.ticketsizeLabel);
        suggestedBY_PL = (PredicateLayout) findViewById(R.id.suggestedBY_PL);
        approvedBY_PL = (PredicateLayout) findViewById(R.id.approvedBY_PL);
        responsibleET = findViewById(R.id.responsibleET);
        approvedLabel = findViewById(R.id.approvedLabel);
        responsibleUser = findViewById(R.id.responsibleUser);
        suggestET = (TextView) findViewById(R.id.suggestET);
        subcatSpinner = (Spinner) findViewById(R.id.subcatSpinner);
        subCatLabel = findViewById(R.id.subCatLabel);
        saveBtn = (ImageView) findViewById(R.id.saveBtn);
        cancelBtn = (ImageView) findViewById(R.id.cancelBtn);
        titleEt = (EditText) findViewById(R.id.titleET);
        descriptionET = (EditText) findViewById(R.id.descriptionET);
        parentET = (TextView) findViewById(R.id.parentET);
        isPrivate = (CheckBox) findViewById(R.id.private_checkbox);
        approvedByLL = (LinearLayout) findViewById(R.id.approvedByLL);
        approveET = (TextView) findViewById(R.id.approveET);
        ApprvalLay = (LinearLayout) findViewById(R.id.ApprvalLay);

        // Users whose role is developer or employee get an INVISIBLE private checkbox, which keeps
        // its layout space. The save still reads its checked state, which then stays at whatever
        // the layout gave it.
        String role=myPreferences.getStringValue(myPreferences.roleName);
        Log.e("user role is------>",role);
        if (role.equals("developer") || role.equals("employee")){
            isPrivate.setVisibility(View.INVISIBLE);
        }
        else {
            isPrivate.setVisibility(View.VISIBLE);
        }
        moduleSpinner = (TextView) findViewById(R.id.moduleSpinner);
        meetingSpinner = (TextView) findViewById(R.id.meetingSpinner);
        mileSpinner = (TextView) findViewById(R.id.mileSpinner);
        attachmentsLayout = (LinearLayout) findViewById(R.id.attachmentsLayout);

        ticketLabel = (TextView) findViewById(R.id.titleLabel);
        typeLabel = (TextView) findViewById(R.id.typeLabel);
        priorityLabel = (TextView) findViewById(R.id.priorityLabel);
        classificationLabel = (TextView) findViewById(R.id.classificationLabel);
        endDateLabel = (TextView) findViewById(R.id.endDateLabel);
        categoryLabel = (TextView) findViewById(R.id.categoryLabel);
        moduleLabel = (TextView) findViewById(R.id.moduleLabel);


        suggestSet = new HashSet<>();
        followerSet = new HashSet<>();
        responsibleSet = new HashSet<>();
        approvalSet = new HashSet<>();
        qaSet = new HashSet<>();
        uploadLayout = (RelativeLayout) findViewById(R.id.uploadLayout);
        suggestLay = findViewById(R.id.suggestLay);

        follower_PL = findViewById(R.id.follower_PL);
        followerET = findViewById(R.id.followerET);
        follower_lay = findViewById(R.id.follower_lay);

        detailProject = new GetProjectDetailApi(context);


        // get project id
        if(getIntent().getStringExtra("projectid")!=null){
            Log.e("project id---->",getIntent().getStringExtra("projectid"));
            // When a project id is passed, the project details are requested at once. The id and
            // type are copied only when the intent also carries a project_type.
            detailProject.getProjectList(AddTicketScreen.this,getIntent().getStringExtra("projectid"));
            if(getIntent().getStringExtra("project_type")!=null) {
                selectedProjects =getIntent().getStringExtra("projectid");
                project_type =  getIntent().getStringExtra("project_type");
            }
            // The special id "fav" shows the project-name row, because in that mode the project
            // has to be picked on this screen. Any concrete id hides the row.
            if(getIntent().getStringExtra("projectid").equals("fav")){
                project_name_ll.setVisibility(View.VISIBLE);
            }
            else {
                project_name_ll.setVisibility(View.GONE);
            }
        }


        yearSpn = (Spinner) findViewById(R.id.yearSpinner);
        weekSpn = (TextView) findViewById(R.id.weekSpinner);
        rca_ll =(LinearLayout)findViewById(R.id.rca_ll);
        flowPending = findViewById(R.id.flowPending);
        designPending = findViewById(R.id.designPending);
        needApprovalCheckbox = findViewById(R.id.needApprovalCheckbox);
        rcaET = findViewById(R.id.rcaET);
        rcaChecked = findViewById(R.id.rcaChecked);



        // Turning RCA on marks its label as mandatory and shows the text box. Turning it off only
        // hides the box; setTypeArray and the type listener are what clear the text.
        rcaChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    rca_label.setText(constant.addMandatoryFields(rca_label));
                    rca_ll.setVisibility(View.VISIBLE);
                }
                else{
                    rca_ll.setVisibility(View.GONE);
                }
            }
        });




        ticketLay = (RelativeLayout) findViewById(R.id.ticketLay);
        moduleLay = (RelativeLayout) findViewById(R.id.moduleLay);

        suggestLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current set goes out as JSON so the picker can start from the existing
                // selection. A result only counts when the picker answers with result code 110.
                String suggestSeetoJson = new Gson().toJson(suggestSet );
                startActivityForResult(new Intent(context, ListDialogFull.class).putExtra(constant.OwnerSet, suggestSeetoJson)
                                .putExtra(constant.from,"ticket").putExtra(constant.Check,10)
                        ,110);

            }
        });

        ApprvalLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The approval picker gets the current approvers and also the project's approver
                // ids, which come from projectUserAre. Until that method runs, approvedUserSet is
                // null and is serialized as such.
                String usersProject =  new Gson().toJson(approvedUserSet);
                String approvalseetoJson = new Gson().toJson(approvalSet );
                    startActivityForResult(new Intent(context, ListDialogFull.class).putExtra(constant.ApprovalSet,approvalseetoJson)
                                    .putExtra(constant.from,"ticket")
                                    .putExtra(constant.userInprojects, usersProject)
                                    .putExtra(constant.Check,11)
                            ,111);




            }
        });



        follower_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The follower picker receives only the current follower set, and the result is
                // handled under request and result code 101.
                String seetoJson = new Gson().toJson(followerSet );
                startActivityForResult(new Intent(context, ListDialogFull.class).putExtra(constant.FollowerSet, seetoJson)
                                .putExtra(constant.Check,1)
                        ,101);

            }
        });

        responsiblelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the project member ids are sent, not the current responsible selection, so
                // the picker starts fresh each time. Its result replaces responsibleSet and
                // rebuilds the time adapter.
                String usersProject =  new Gson().toJson(userInProjectsSet);

                Log.e("user in projects---->",usersProject);
                startActivityForResult(new Intent(context, ListDialogFull.class)
                                .putExtra(constant.userInprojects, usersProject)
                                .putExtra(constant.Check,0)
                        ,100);
            }
        });


        qa_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The QA picker uses the same member list as the responsible picker but a
                // different Check value and request code, 107, so its result goes to qaSet.
                String usersProject =  new Gson().toJson(userInProjectsSet);

                Log.e("user in projects---->",usersProject);
                startActivityForResult(new Intent(context, ListDialogFull.class)
                                .putExtra(constant.userInprojects, usersProject)
                                .putExtra(constant.Check,7)
                        ,107);
            }
        });











        hour = new String[101];
        min = new String[60];
        // Fills the hour entries "0" to "100" and the minute entries "0" to "59" that the time
        // adapters use.
        for(int i=0;i<hour.length; i++){
            hour[i]=""+i;
        }
        for(int j=0;j<min.length; j++){
            min[j]=""+j;
        }
        // The order matters. getDataAndSetOnSpinner builds the type spinner through setTypeArray
        // before SpinnerSelection moves it to index 0. makeMandatoryFields reads project_type as
        // it stands at this point.
        getDataAndSetOnSpinner();

        clickListeners();

        SpinnerSelection();

        callProjectList();
        makeMandatoryFields();
        // The year spinner and the week picker are set up here. Until TicketData runs, the week is
        // optional because isweekMandatory defaults to false.
        getWeekYearList();

        // A concrete project id from the intent becomes the selected project along with its type.
        // For "fav", selectedProjects stays "fav", and the save and week checks reject it until
        // the project picker replaces it.
        if(!getIntent().getStringExtra("projectid").equals("fav")){
            selectedProjects =getIntent().getStringExtra("projectid");
            project_type =  getIntent().getStringExtra("project_type");
        }
        else {
            selectedProjects =getIntent().getStringExtra("projectid");
        }
        // Asks for the ticket fields of the selected project. TicketData consumes that kind of
        // data, and it is TicketData that installs the module, milestone, meeting, parent and
        // classification listeners.
        ticketApis.getProjectTicketfields(AddTicketScreen.this,selectedProjects);

    }



    /**
     * Builds the member-id and approver-id sets from the given lists, sets the approval flag from
     * hasApprovalPermission_ (1 means true), and fills the category spinner. For project type "1"
     * the category list comes from fixed resources. For other types it comes from the project's
     * own categories, and picking one loads its subcategories.
     */
    public void projectUserAre(List<gridProjectPojo.PivotProjectUser_> dataObjesct, List<gridProjectPojo.ProjectCategories> ticket_categories, List<AddListDataPojo.DataIdName> ticketApprovers, int hasApprovalPermission_) {
        // A new set is made on each call, so a later call for another project replaces the member
        // list instead of adding to it.
        userInProjectsSet = new HashSet<>();
        for (int i=0;i<dataObjesct.size();i++){
            userInProjectsSet.add(dataObjesct.get(i).getUserId().toString());
        }

        approvedUserSet = new HashSet<>();
        for (int i=0;i<ticketApprovers.size();i++){
            approvedUserSet.add(ticketApprovers.get(i).getId().toString());
        }


        // For types other than "1", the categories are the given list behind a "Select Category"
        // entry whose id is "". With two categories, the arrays have three entries and the second
        // category sits at index 2.
        if(!project_type.equals("1")) {
            categoryArray = new String[ticket_categories.size() + 1];
            categorrIdArray = new String[ticket_categories.size() + 1];
            categoryArray[0] = "Select Category";
            categorrIdArray[0] = "";
            for (int i = 0; i < ticket_categories.size(); i++) {
                categoryArray[i + 1] = ticket_categories.get(i).getCategory();
                categorrIdArray[i + 1] = ticket_categories.get(i).getId().toString();
            }

            // The subcategory spinner is reset to a single "Select" entry whose id is "", so a
            // subcategory left over from a previous project cannot stay selected.
            subcategoryArray = new String[1];
            subcategorrIdArray = new String[1];
            subcategoryArray[0] = "Select";
            subcategorrIdArray[0] = "";
            subcatSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_ticket_spinner_item, subcategoryArray, 0));

        }
        else {
            // Project type "1" uses the category_array and category_array_d resources, which are
            // expected to line up by index.
            categoryArray = getResources().getStringArray(R.array.category_array);
            categorrIdArray = getResources().getStringArray(R.array.category_array_d);

        }



        if (hasApprovalPermission_==1){
            hasApprovalPermission  = true;

        }else {
            hasApprovalPermission = false;
        }



        // Setting a new adapter can fire the listener below for the first entry. That entry's
        // empty id means no subcategory request is made for it.
        categorySpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_ticket_spinner_item, categoryArray,0));

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Only an entry with a real id, and a project type other than "1", triggers a
                // subcategory request. The "project" argument is passed to the API helper as it
                // stands.
                if(!categorrIdArray[i].isEmpty()) {
                    if(!project_type.equals("1")) {
                        getSubCategoryApi.getSubCategory(categorrIdArray[i],"project");
                    }
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



    }


    /**
     * Replaces the subcategory arrays with the given list without a placeholder entry, so the
     * first real subcategory is selected at once. An empty list leaves the spinner with no
     * entries, and its selected position is then -1, which onSaveClick guards against.
     */
    public void setSubCategoryValues(ArrayList<CategoryDetail> list) {

        Log.e("sub cat find--->",""+list.size());


            subcategoryArray = new String[list.size()];
            subcategorrIdArray = new String[list.size()];


            for (int i = 0; i < list.size(); i++) {
                subcategoryArray[i] = list.get(i).getCategory();
                subcategorrIdArray[i] = ""+list.get(i).getId();
            }


        // A fresh adapter is built each time so the spinner shows the new list, and its selection
        // resets to the first entry.
        subcatSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_ticket_spinner_item, subcategoryArray,0));


    }






    /**
     * The label views are looked up again here with the same ids Init used. Each label gets the
     * mandatory marker from constant.addMandatoryFields.
     */
    private void makeMandatoryFields() {


        ticketLabel = (TextView) findViewById(R.id.titleLabel);
        typeLabel = (TextView) findViewById(R.id.typeLabel);
        priorityLabel = (TextView) findViewById(R.id.priorityLabel);
        classificationLabel = (TextView) findViewById(R.id.classificationLabel);
        endDateLabel = (TextView) findViewById(R.id.endDateLabel);
        categoryLabel = (TextView) findViewById(R.id.categoryLabel);
        moduleLabel = (TextView) findViewById(R.id.moduleLabel);

        ticketLabel.setText(constant.addMandatoryFields(ticketLabel));
        typeLabel.setText(constant.addMandatoryFields(typeLabel));
        priorityLabel.setText(constant.addMandatoryFields(priorityLabel));
        classificationLabel.setText(constant.addMandatoryFields(classificationLabel));
        ticketsizeLabel.setText(constant.addMandatoryFields(ticketsizeLabel));
        categoryLabel.setText(constant.addMandatoryFields(categoryLabel));
        moduleLabel.setText(constant.addMandatoryFields(moduleLabel));
        Log.e("project type is----->",project_type);

        // Responsible users are optional for project type "1" and required for all other types.
        // This matches the check at the end of onSaveClick, which demands a non-empty time list
        // only when the type is not "1".
        if (project_type.equals("1")){
            resposible_txt.setText("Responsible");
        }
        else {
            resposible_txt.setText(constant.addMandatoryFields(resposible_txt));
        }

    }

    /**
     * Chooses the ticket-type list and which field groups show for the current project_type, then
     * rebuilds the type spinner and its listener. Every branch unchecks RCA and clears its text,
     * so a project switch never carries RCA input over. It runs during Init and again after each
     * project picked through the project picker.
     */
    private void setTypeArray() {


            // Type "1" and the fallback branch both use type_array and show classification and QA,
            // and both leave RCA enabled. Type "1" also shows ticket size, module and flow pending
            // with the label "Flow Pending".
            if (project_type.equals("1")) {
                typeArray = getResources().getStringArray(R.array.type_array);
                classificationLay.setVisibility(View.VISIBLE);
                classificationLabel.setVisibility(View.VISIBLE);
                ticketsizeLabel.setVisibility(View.VISIBLE);
                ticketLay.setVisibility(View.VISIBLE);
                moduleLabel.setVisibility(View.VISIBLE);
                moduleLay.setVisibility(View.VISIBLE);

                subCatLabel.setVisibility(View.GONE);
                subCatLay.setVisibility(View.GONE);
                qa_lay.setVisibility(View.VISIBLE);
                qatxt.setVisibility(View.VISIBLE);

                flowPending.setVisibility(View.VISIBLE);
                flowPending.setText("Flow Pending");
                designPending.setVisibility(View.VISIBLE);

                rcaChecked.setChecked(false);
                rca_ll.setVisibility(View.GONE);
                rcaET.setText("");
                rcaChecked.setEnabled(true);
                rcaChecked.setClickable(true);


            } else if (project_type.equals("2")) {
                // Type "2" uses type_array_department. It hides classification, ticket size,
                // module, QA and design pending, and shows subcategory and a "Concept Pending"
                // checkbox. RCA is turned off and locked.
                typeArray = getResources().getStringArray(R.array.type_array_department);

                classificationLay.setVisibility(View.GONE);
                classificationLabel.setVisibility(View.GONE);
                ticketsizeLabel.setVisibility(View.GONE);
                ticketLay.setVisibility(View.GONE);
                moduleLabel.setVisibility(View.GONE);
                moduleLay.setVisibility(View.GONE);

                flowPending.setVisibility(View.VISIBLE);
                flowPending.setText("Concept Pending");
                designPending.setVisibility(View.GONE);
                qa_lay.setVisibility(View.GONE);
                qatxt.setVisibility(View.GONE);

                subCatLabel.setVisibility(View.VISIBLE);
                subCatLay.setVisibility(View.VISIBLE);

                rcaChecked.setChecked(false);
                rca_ll.setVisibility(View.GONE);
                rcaET.setText("");
                rcaChecked.setEnabled(false);
                rcaChecked.setClickable(false);


            } else if (project_type.equals("3")) {

               // Type "3" shows the same fields as type "2" and differs only in taking its types
               // from type_array_medical.
               typeArray = getResources().getStringArray(R.array.type_array_medical);
                classificationLay.setVisibility(View.GONE);
                classificationLabel.setVisibility(View.GONE);
                ticketsizeLabel.setVisibility(View.GONE);
                ticketLay.setVisibility(View.GONE);
                moduleLabel.setVisibility(View.GONE);
                moduleLay.setVisibility(View.GONE);


                qa_lay.setVisibility(View.GONE);
                qatxt.setVisibility(View.GONE);


                flowPending.setText("Concept Pending");
                subCatLabel.setVisibility(View.VISIBLE);
                subCatLay.setVisibility(View.VISIBLE);

                designPending.setVisibility(View.GONE);
                flowPending.setVisibility(View.VISIBLE);

                rcaChecked.setChecked(false);
                rca_ll.setVisibility(View.GONE);
                rcaET.setText("");
                rcaChecked.setEnabled(false);
                rcaChecked.setClickable(false);

            } else {
                // The fallback branch does not touch the ticket-size, module or flow-pending
                // views, so they keep whatever visibility an earlier call gave them.
                typeArray = getResources().getStringArray(R.array.type_array);
                classificationLay.setVisibility(View.VISIBLE);
                classificationLabel.setVisibility(View.VISIBLE);
                subCatLabel.setVisibility(View.GONE);
                subCatLay.setVisibility(View.GONE);
                qa_lay.setVisibility(View.VISIBLE);
                qatxt.setVisibility(View.VISIBLE);


                designPending.setVisibility(View.VISIBLE);


                rcaChecked.setChecked(false);
                rca_ll.setVisibility(View.GONE);
                rcaET.setText("");
                rcaChecked.setEnabled(true);
                rcaChecked.setClickable(true);
            }


        // A fresh adapter resets the selection to index 0, the "Select Type" placeholder, so a
        // type from a previous project never survives a project change.
        typeSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_ticket_spinner_item, typeArray, 0));

        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Each type change clears the chosen classification, because the classification
                // picker is opened with the current ticket type and the earlier choice may not
                // apply to the new one.
                selectedClassification = "";
                selectedClassificationid = "";
                classificationSpinner.setText("");


                Log.e("--Array is---", typeArray[i]);

                // Task, feature and Suggestion (matched ignoring case) all lock RCA off. Of these
                // three, only feature and Suggestion can require approval.
                if ((typeArray[i].equalsIgnoreCase("Task")) ||
                        (typeArray[i].equalsIgnoreCase("feature")) || (typeArray[i].equalsIgnoreCase("Suggestion"))) {
                    rcaChecked.setChecked(false);
                    rca_ll.setVisibility(View.GONE);
                    rcaET.setText("");
                    rcaChecked.setEnabled(false);
                    rcaChecked.setClickable(false);
                    Log.e("hasApprovalPermission",hasApprovalPermission+"");


                    if (((typeArray[i].equalsIgnoreCase("feature")) || (typeArray[i].equalsIgnoreCase("Suggestion")))){
                        // With approval permission, feature and Suggestion tick the approval
                        // checkbox and clear the approvers. saveBtnFunction(11) on the now-empty
                        // set shows the placeholder, and the approver label is marked mandatory so
                        // the save insists on at least one approver.
                        if (hasApprovalPermission){
                            needApprovalCheckbox.setEnabled(true);
                            needApprovalCheckbox.setChecked(true);
                            approvalSet.clear();
                            saveBtnFunction(11);
                            approvedByLL.setVisibility(View.VISIBLE);
                            approvedLabel.setText(constant.addMandatoryFields(approvedLabel));
                        }
                        else {
                            needApprovalCheckbox.setEnabled(false);
                            needApprovalCheckbox.setChecked(false);
                            approvedByLL.setVisibility(View.GONE);

                        }
                    }

                    else  {
                        needApprovalCheckbox.setEnabled(false);
                        needApprovalCheckbox.setChecked(false);
                        approvedByLL.setVisibility(View.GONE);
                    }

                } else if (typeArray[i].equals("Select Type")) {
                    // The placeholder type locks both RCA and approval off until a real type is
                    // chosen.
                    rcaChecked.setChecked(false);
                    rca_ll.setVisibility(View.GONE);
                    rcaET.setText("");
                    rcaChecked.setEnabled(false);
                    rcaChecked.setClickable(false);
                    needApprovalCheckbox.setEnabled(false);
                    needApprovalCheckbox.setChecked(false);
                    approvedByLL.setVisibility(View.GONE);


                } else {
                    // Every other type leaves RCA enabled but unchecked, and turns approval off.
                    rcaChecked.setChecked(false);
                    rcaET.setText("");
                    rcaChecked.setEnabled(true);
                    rcaChecked.setClickable(true);
                    needApprovalCheckbox.setEnabled(false);
                    needApprovalCheckbox.setChecked(false);
                    approvedByLL.setVisibility(View.GONE);
                }


                // This replaces the checkbox listener on every type selection. Ticking it clears
                // the approvers and shows the empty approver area, and unticking only hides the
                // area, leaving approvalSet as it was.
                needApprovalCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if(b){
                            approvalSet.clear();
                            saveBtnFunction(11);
                            approvedByLL.setVisibility(View.VISIBLE);
                        }
                        else {
                            approvedByLL.setVisibility(View.GONE);

                        }
                    }

                });



            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Fills the ticket-size and priority spinners from resources and puts a single "Select
     * Project" entry in projectArray until callProjectList replaces it. It then calls
     * setTypeArray, so the type spinner exists before SpinnerSelection runs.
     */
    private void getDataAndSetOnSpinner() {
        ticketSizeArray = getResources().getStringArray(R.array.ticketSize_array);
        priorityArray = getResources().getStringArray(R.array.priority_list_select);

        // classificationIdArray and severityIdArray are loaded here from their id resources.
        classificationIdArray = getResources().getStringArray(R.array.classification_id_array);
        severityIdArray = getResources().getStringArray(R.array.severity_id_array);


        projectArray = new String[1];
        projectArray[0] = "Select Project";

        ticketSizeSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_ticket_spinner_item, ticketSizeArray, 0));
        prioritySpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_ticket_spinner_item, priorityArray, 0));

        setTypeArray();


    }



    /**
     * Applies the project's ticket-field settings. For project type "1" it reloads the fixed
     * category resources and asks for the project list again. It then sets whether the week is
     * mandatory and the approval flag. It is also the only place that installs the click listeners
     * for the module, project, milestone, meeting, parent and classification pickers, so those
     * fields do nothing until it has run.
     */
    public void TicketData(AddListDataPojo.TicketData ticketData) {

        if(project_type.equals("1")) {

            categoryArray = getResources().getStringArray(R.array.category_array);
            categorrIdArray = getResources().getStringArray(R.array.category_array_d);
            categorySpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_ticket_spinner_item, categoryArray, 0));
            detailProject.getProjectList(AddTicketScreen.this, selectedProjects);
        }




        // getWeekMendatory can be null, so the null check comes before the comparison with 1. A
        // null or any other value makes the week optional.
        if (ticketData.getWeekMendatory()!=null && ticketData.getWeekMendatory()==1){
            isweekMandatory = true;

        }else{
            isweekMandatory = false;
        }

        if (isweekMandatory){
            weekLable.setText(constant.addMandatoryFields(weekLable));
        }else {
            // When the week is optional, the label is set to its own current text, which leaves it
            // unchanged.
            weekLable.setText(weekLable.getText().toString());
        }

        // This overwrites any value projectUserAre gave the flag, based on the project's approval
        // stage, where 1 means approval is available.
        if (ticketData.getProject_awapproval_stage() == 1){
            hasApprovalPermission = true;
        }
        else {
            hasApprovalPermission = false;
        }

        Log.e("haspermission",hasApprovalPermission+"---"+ticketData.getProject_awapproval_stage());

        moduleSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The module picker receives the current module id and name so it can show the
                // existing choice. Its result is handled under code 201.
                startActivityForResult(new Intent(context, DialogFullList.class)
                        .putExtra(constant.selectedData, selectedModule)
                        .putExtra(constant.selectedDataName, moduleSpinner.getText().toString())
                        .putExtra("projectid", selectedProjects)
                        .putExtra(constant.from, "addticket")
                        .putExtra("requestcode", 201), 201);

            }
        });


        projectTypeSpn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The project picker always starts from the intent's own project id ("fav" in the
                // mode where this row shows), not from a project picked earlier. Its result under
                // code 211 carries both the id and the project type.
                String startProject = getIntent().getStringExtra("projectid");
                startActivityForResult(new Intent(context, DialogFullList.class)
                        .putExtra("projectid", startProject)
                        .putExtra(constant.selectedDataName, projectTypeSpn.getText().toString())
                        .putExtra(constant.selectedData, startProject)
                        .putExtra(constant.from, "addticket")
                        .putExtra("requestcode", 211), 211);

            }
        });



        mileSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The milestone and meeting pickers are scoped to selectedProjects and return
                // under codes 202 and 203.
                startActivityForResult(new Intent(context, DialogFullList.class)
                        .putExtra("projectid", selectedProjects)
                        .putExtra(constant.selectedDataName, mileSpinner.getText().toString())
                        .putExtra(constant.selectedData, selectedMile)
                        .putExtra(constant.from, "addticket")
                        .putExtra("requestcode", 202), 202);
            }
        });

        meetingSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(context, DialogFullList.class)
                        .putExtra("projectid", selectedProjects)
                        .putExtra(constant.selectedDataName, meetingSpinner.getText().toString())
                        .putExtra(constant.selectedData, selectedMeeting)
                        .putExtra(constant.from, "addticket")
                        .putExtra("requestcode", 203), 203);

            }
        });

        parentET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a concrete project id from the intent, the parent-ticket picker always uses
                // that id. In "fav" mode it uses whatever project was picked on this screen.
                if(!getIntent().getStringExtra("projectid").equals("fav")) {
                    selectedProjects = getIntent().getStringExtra("projectid");
                }
                startActivityForResult(new Intent(context, DialogFullList.class)
                        .putExtra("projectid", selectedProjects)
                        .putExtra(constant.selectedDataName, parentET.getText().toString())
                        .putExtra(constant.selectedData, selectedParent)
                        .putExtra(constant.from, "addticket")
                        .putExtra("requestcode", 204), 204);

            }
        });

        classificationSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The classification picker needs a real ticket type, because the type name is
                // passed as ticket_type. Position 0 is the "Select Type" placeholder and shows a
                // prompt instead.
                getType = typeArray[typeSpinner.getSelectedItemPosition()];
                if(typeSpinner.getSelectedItemPosition() == 0){
                    constant.ShowSnackBar(mainLayout,"Please select Ticket Type");
                }
                else {
                    startActivityForResult(new Intent(context, DialogFullList.class)
                            .putExtra("projectid", selectedProjects)
                            .putExtra(constant.selectedDataName, classificationSpinner.getText().toString())
                            .putExtra(constant.selectedData, selectedClassificationid)
                            .putExtra("ticket_type", getType)
                            .putExtra(constant.from, "addticket")
                            .putExtra("requestcode", 205), 205);

                }
            }
        });


    }


    /**
     * Wires the collapsible sections, the date fields, the file picker, save and cancel. Each
     * section header toggles its block between VISIBLE and GONE and swaps its arrow icon to match.
     */
    private void clickListeners() {
        info_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info_ll.getVisibility() == View.VISIBLE){
                    info_ll.setVisibility(View.GONE);
                    info_txt.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.drop_down),null);
                }
                else {
                    info_ll.setVisibility(View.VISIBLE);
                    info_txt.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.drop_up),null);
                }

            }
        });


        resposible_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (responsiblelay.getVisibility() == View.VISIBLE){
                    responsiblelay.setVisibility(View.GONE);
                    resposible_txt.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.drop_down),null);
                }
                else {
                    responsiblelay.setVisibility(View.VISIBLE);
                    resposible_txt.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.drop_up),null);

                }

            }
        });




        qatxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (qa_lay.getVisibility() == View.VISIBLE){
                    qa_lay.setVisibility(View.GONE);
                    qatxt.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.drop_down),null);
                }
                else {
                    qa_lay.setVisibility(View.VISIBLE);
                    qatxt.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.drop_up),null);

                }

            }
        });






        startDateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Choosing a start date clears the end date so it has to be picked again against
                // the new start.
                constant.showDateDialog(startDateTV, 0, null);
                endDateTv.setText("");
            }
        });
        endDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The start date text is converted with changeDateAddTask and then to
                // milliseconds, and that value is passed to the end-date dialog.
                String startDate1 = constant.changeDateAddTask(startDateTV.getText().toString());

                long startDate = constant.changeTimeToMilliseconds(startDate1);
                constant.showDateDialogReminder(endDateTv, startDate);
            }
        });
        uploadTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchFileMethod();
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The save is refused outright with no connection, so none of the save checks run.
                if (!constant.isInternetConnected()) {
                    constant.noInternetConnectionMsg();
                } else {
                    onSaveClick();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Index 0 is the "Select Type" placeholder. Selecting it runs the branch of the type listener
     * that locks RCA and approval off.
     */
    private void SpinnerSelection() {
        typeSpinner.setSelection(0);
    }

    /**
     * Reads the whole form into fields, fills in a default start date, and checks the rules in a
     * fixed order, showing only the first one that fails. When all pass, it shows a progress
     * dialog and starts AddTicketOnServer, which reads the fields captured here.
     */
    public void onSaveClick() {
        getTitle = titleEt.getText().toString().trim();
        int typePosition = typeSpinner.getSelectedItemPosition();
        int priorityPosition = prioritySpinner.getSelectedItemPosition();
        int categoryPosition = categorySpinner.getSelectedItemPosition();
        int subCategoryPosition = subcatSpinner.getSelectedItemPosition();
        // The positions index straight into the arrays that built the spinners, so typeArray and
        // priorityArray have to be the same arrays the adapters use.
        getType = typeArray[typePosition];
        getPriority = priorityArray[priorityPosition];

        // The priority placeholder "Select" becomes "", which the priority check further down
        // rejects.
        if(getPriority.equalsIgnoreCase("Select")){
            getPriority="";
        }


        isPrivateCheck = isPrivate.isChecked();
        isRCa = rcaChecked.isChecked();
        rcareason = rcaET.getText().toString();
        isDesgnpending = designPending.isChecked();
        IsFlowPending = flowPending.isChecked();
        getticketsize = ticketSizeArray[ticketSizeSpinner.getSelectedItemPosition()];
        // Project type "1" takes the category name. Other types take the category id, plus the
        // subcategory id when the subcategory spinner has a selection (position -1 means it has
        // none, and getSubCategory keeps its previous value).
        if(project_type.equals("1")) {
            getcategory = categoryArray[categoryPosition];
        }
        else {
            if(categorrIdArray!=null) {
                getcategory = categorrIdArray[categoryPosition];

                if(subcategorrIdArray!=null && subCategoryPosition >= 0) {
                    getSubCategory = subcategorrIdArray[subCategoryPosition];
                }

            }
        }

        getStartDate = startDateTV.getText().toString().trim();
        getEndDate = endDateTv.getText().toString().trim();

        getDescription = descriptionET.getText().toString();

        // An empty start date becomes today's date, so a start date is always sent. An empty end
        // date stays empty.
        if (getStartDate.equalsIgnoreCase("")) {
            getStartDate = constant.getCurrentDate();
        }

        // The checks run in this order: project, title (present, then at least 3 characters),
        // type, ticket size (type "1"), classification (type "1"), category, module (type "1"),
        // priority, RCA text when RCA is shown and ticked, week when mandatory, approvers when
        // approval applies and is ticked, parent ticket for "Feature Upgrade", then responsible
        // users for types other than "1". For example, the title "ab" fails on length before the
        // type is looked at.
        if(selectedProjects.isEmpty() || selectedProjects.equals("fav")){
            constant.ShowSnackBar(mainLayout, "Please select Project");
        }
        else if ((getTitle.equalsIgnoreCase(""))) {
            constant.ShowSnackBar(mainLayout, "Please Add Title");
        } else if (getTitle.length() < 3) {
            constant.ShowSnackBar(mainLayout, "Title is too short (minimum is 3 characters)");
        } else if (typePosition == 0) {
            constant.ShowSnackBar(mainLayout, "Please select Ticket Type");
        } else if (ticketSizeSpinner.getSelectedItemPosition() == 0 && project_type.equals("1"))  {
            constant.ShowSnackBar(mainLayout, "Please enter Ticket size");
        } else if (selectedClassification.isEmpty()&&project_type.equals("1")) {
            constant.ShowSnackBar(mainLayout, "Please select Classification Type");
        }
        else if (categorySpinner.getSelectedItemPosition() == 0){
            constant.ShowSnackBar(mainLayout, "Please enter Category");
        }
        else if (selectedModule.isEmpty()&&project_type.equals("1")) {
            constant.ShowSnackBar(mainLayout, "Please select Module");
        }


        else if (getPriority.isEmpty()) {
            constant.ShowSnackBar(mainLayout, "Please select Priority");
        }
        else if (rcaChecked.getVisibility() ==View.VISIBLE && rcaChecked.isChecked() && rcaET.getText().toString().isEmpty()) {
            constant.ShowSnackBar(mainLayout, "Please enter RCA Description");
        }
         else if (isweekMandatory && week.isEmpty()) {
            constant.ShowSnackBar(mainLayout, "Please enter week");
        }

        else if (hasApprovalPermission && needApprovalCheckbox.isChecked() && approvalSet.size() ==0) {
            constant.ShowSnackBar(mainLayout, "Please add approval user");
        }

       
       else if ((selectedClassification.equalsIgnoreCase("Feature Upgrade")) && (selectedParent.isEmpty())){
            constant.ShowSnackBar(mainLayout, "Please enter parent ticket");
        }

        else if (!project_type.equals("1")) {

            // For types other than "1", the time adapter has to exist and hold at least one user.
            // The adapter is set to null when the responsible picker returns an empty set.
            if (timeAdapter == null || timeAdapter.getListTimeAdded().size()==0){
                constant.ShowSnackBar(mainLayout, "Please enter responsible");
            }
          else {
                constant.showProgressDialog();
                AddTicketOnServer addOnServer = new AddTicketOnServer();
                addOnServer.execute();
            }
        }



        else {
            constant.showProgressDialog();
            AddTicketOnServer addOnServer = new AddTicketOnServer();
            addOnServer.execute();
        }
    }

    /**
     * Checks storage permission before opening the picker. Without it, the method either explains
     * first (when Android says to show a rationale) or asks directly, both with request code 10.
     * With permission, it opens the system content picker for any MIME type under request code 12.
     */
    private void fetchFileMethod() {
        if (!constant.StoragePermissionCheck()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Need Storage Permission");
                alertDialogBuilder
                        .setMessage("This app needs storage permission. if you Deny then you will never attach any file or document.")
                        .setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                // Granting from the rationale dialog only makes the request. The
                                // picker opens later, when onRequestPermissionsResult sees the
                                // grant and calls this method again.
                                ActivityCompat.requestPermissions(AddTicketScreen.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        10
                                );
                            }
                        });

                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                alertDialogBuilder.show();
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        10);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");

            startActivityForResult(intent, 12);
        }
    }

    /**
     * Routes each picker's result into screen state by request code. Each branch requires the
     * result code to equal its request code, except the file branch, which only needs RESULT_OK.
     * For example, a module pick arrives as 201 and 201 and sets selectedModule and the module
     * text.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e("req---->", requestCode + "----" + resultCode);
        // This branch is a standalone if, so the else-if chain below still runs for code 110.
        // Since 110 differs from RESULT_OK, nothing else in the chain matches.
        if(requestCode == 110 && resultCode == 110){
            // Gson turns the returned JSON into a Set, which replaces suggestSet.
            // saveBtnFunction(6) then rebuilds the suggester chips from it.
            suggestSet = new Gson().fromJson
                    (data.getStringExtra(constant.OwnerSet),
                            Set.class);
            saveBtnFunction(6);
        }
        // The returned approvers replace approvalSet, and saveBtnFunction(11) rebuilds their
        // chips.
        if(requestCode == 111 && resultCode == 111){
            approvalSet = new Gson().fromJson
                    (data.getStringExtra(constant.ApprovalSet),
                            Set.class);
            saveBtnFunction(11);
        }
        else  if(requestCode == 101 && resultCode == 101){
            followerSet = new Gson().fromJson
                    (data.getStringExtra(constant.FollowerSet),
                            Set.class);
            saveBtnFunction(1);
        }

        else  if(requestCode == 100 && resultCode == 100){
            // Each responsible pick rebuilds the whole time list, so hours entered earlier for
            // users who are still selected are reset to "0".
            responsibleSet = new Gson().fromJson
                    (data.getStringExtra(constant.ResponsibleSet),
                            Set.class);
            Log.e("responsibleSet---->",responsibleSet.toString());
            if (responsibleSet.size()>0) {
                responsibleET.setVisibility(View.GONE);
                responsibleUser.setVisibility(View.VISIBLE);

                responsibleList = new ArrayList<>();

                // The set is copied to a list to give it an order. The rows follow the set's
                // iteration order, not the order in which users were picked.
                List<String> responsible = new ArrayList<String>(responsibleSet);
                for (int i=0;i<responsible.size();i++){
                    userTicketTimepojo obj = new userTicketTimepojo();
                    obj.setId(responsible.get(i));
                    obj.setHours("0");
                    obj.setMinustes("0");
                    responsibleList.add(obj);
                }
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                responsibleUser.setLayoutManager(mLayoutManager);
                // This adapter is the one AddTicketOnServer reads for assign_to and the one
                // onSaveClick checks for a non-empty responsible list.
                timeAdapter = new addTimeAdapter(this,context,"responsible",responsibleList,hour,min);
                responsibleUser.setAdapter(timeAdapter);


            }
            else {
                // An empty pick brings back the placeholder and nulls the adapter, so the save
                // check for types other than "1" fails with "Please enter responsible".
                responsibleET.setVisibility(View.VISIBLE);
                responsibleUser.setVisibility(View.GONE);
                timeAdapter = null;

            }

        }



        else  if(requestCode == 107 && resultCode == 107){
            // The QA branch mirrors the responsible branch, reading the QaSet extra. The resulting
            // timeAdapterQa feeds qa_assign.
            qaSet = new Gson().fromJson
                    (data.getStringExtra(constant.QaSet),
                            Set.class);

            if (qaSet.size()>0) {
                selectqaET.setVisibility(View.GONE);
                qaUser.setVisibility(View.VISIBLE);
                qaList = new ArrayList<>();

                List<String> qalist_ = new ArrayList<String>(qaSet);
                for (int i=0;i<qalist_.size();i++){
                    userTicketTimepojo obj = new userTicketTimepojo();
                    obj.setId(qalist_.get(i));
                    obj.setHours("0");
                    obj.setMinustes("0");
                    qaList.add(obj);
                }
                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                qaUser.setLayoutManager(mLayoutManager);
                timeAdapterQa = new addTimeAdapter(this,context,"qa",qaList,hour,min);
                qaUser.setAdapter(timeAdapterQa);


            }
            else {
                selectqaET.setVisibility(View.VISIBLE);
                qaUser.setVisibility(View.GONE);
                timeAdapterQa = null;

            }

        }


        else if(requestCode == 201 && resultCode == 201){
            selectedModule = data.getStringExtra(constant.selectedData);

            moduleSpinner.setText(data.getStringExtra(constant.selectedDataName));
        }

        else if(requestCode == 211 && resultCode == 211){
            // A project picked here replaces both the id and the type. The ticket fields are
            // requested again for type "1", and the project list for other types, before
            // setTypeArray rebuilds the layout for the new type.
            selectedProjects = data.getStringExtra(constant.selectedData);
            project_type = data.getStringExtra(constant.selectedProjectType);

            projectTypeSpn.setText(data.getStringExtra(constant.selectedDataName));
            Log.e("project type is------>",project_type+"----projectid---"+selectedProjects);

            if(project_type.equals("1")) {
                resposible_txt.setText(""+"Responsible");
                ticketApis.getProjectTicketfields(AddTicketScreen.this,selectedProjects);
            }
            else {
                detailProject.getProjectList(AddTicketScreen.this,selectedProjects);
                resposible_txt.setText(constant.addMandatoryFields(resposible_txt));
            }
            // setTypeArray resets the type spinner, which in turn clears the classification
            // through the type listener.
            setTypeArray();

        }

        else if(requestCode == 202 && resultCode == 202){
            selectedMile = data.getStringExtra(constant.selectedData);
            mileSpinner.setText(data.getStringExtra(constant.selectedDataName));
        }
        else if(requestCode == 203 && resultCode == 203){
            selectedMeeting = data.getStringExtra(constant.selectedData);
            meetingSpinner.setText(data.getStringExtra(constant.selectedDataName));
        }
        else if(requestCode == 204 && resultCode == 204){
            selectedParent = data.getStringExtra(constant.selectedData);
            parentET.setText(data.getStringExtra(constant.selectedDataName));
        }
        else if(requestCode == 205 && resultCode == 205){
            // The classification is kept as both id and name, and it is the name that the save
            // compares with "Feature Upgrade" and sends as bug_classification.
            selectedClassificationid = data.getStringExtra(constant.selectedData);
            selectedClassification = data.getStringExtra(constant.selectedDataName);
            classificationSpinner.setText(data.getStringExtra(constant.selectedDataName));

            // "Feature Upgrade" (matched ignoring case) marks the parent-ticket label mandatory,
            // in line with the save rule that requires a parent for it.
            if (selectedClassification.equalsIgnoreCase("Feature Upgrade")){

                parentTicketLabel.setText(constant.addMandatoryFields(parentTicketLabel));
            }
            else {
                parentTicketLabel.setText(parentTicketLabel.getText());
            }

        }
        else if(requestCode == 206 && resultCode == 206){
            // The week picker returns the week id in selectedData and the display text in
            // selectedDataName.
            week = data.getStringExtra(constant.selectedData);
            weekSpn.setText(data.getStringExtra(constant.selectedDataName));
        }

        else if (resultCode == RESULT_OK) {
            // Any other result with RESULT_OK is treated as a picked file. In this screen that is
            // the content picker started with request code 12.
            Log.e("req22---->",requestCode+"----"+resultCode);
            Uri uri = data.getData();
            // The content Uri is resolved to a local path by FilePath.getPath, and the checks
            // below work on that path.
            String filePath = FilePath.getPath(context, uri);
            File file = new File(filePath);
            // Size is in whole kilobytes for the size cap: 20480 KB is the 20 MB
            // cap, and a 15,000,000-byte file gives 14648 and passes. Emptiness is judged
            // on the byte length, so small files are accepted.
            int file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
            String mimetype = constant.getMimeType(filePath);
            // The checks run in this order: blank path, zero bytes, zip or rar MIME type, then
            // more than 20480 KB. Only a file that passes all four is added.
            if (filePath.equalsIgnoreCase("")) {
                constant.ShowSnackBar(mainLayout, "File not found or is corrupt.");
            } else if (file.length() <= 0) {
                constant.ShowSnackBar(mainLayout, "File is empty");
            } else if (mimetype.contains("zip") || mimetype.contains("rar")) {
                constant.ShowSnackBar(mainLayout, "Zip or rar file not allowed");
            } else if (file_size > 20480) {
                constant.ShowSnackBar(mainLayout, "File size is too large! Please upload file up to 20 MB.");
            } else {
                // The id "0" marks an attachment that has only been added locally. The path is
                // what addAttachmentsInView and the upload read.
                HashMap<String, String> tempMap = new HashMap<>();
                tempMap.put("name", filePath);
                tempMap.put("id", "0");
                filesList.add(tempMap);
                addAttachmentsInView();
            }
        }
    }

    /**
     * Rebuilds every attachment row from filesList, with the download icon hidden and the delete
     * icon shown, and the icon chosen from the file path. Each delete button carries its row index
     * as its tag.
     */
    private void addAttachmentsInView() {
        // Clearing first keeps the child views in the same order as filesList, which the delete
        // confirmation depends on.
        attachmentsLayout.removeAllViews();
        for (int i = 0; i < filesList.size(); i++) {
            String path = filesList.get(i).get("name");
            final View view = LayoutInflater.from(context).inflate(R.layout.inflate_attachment_list_item, null);
            ImageView fileIcon = (ImageView) view.findViewById(R.id.fileIcon);
            ImageView deleteIcon = (ImageView) view.findViewById(R.id.deleteIcon);
            ImageView downloadIcon = (ImageView) view.findViewById(R.id.downloadIcon);
            downloadIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.VISIBLE);
            fileIcon.setImageResource(constant.getParticularIcon(path));
            TextView name = (TextView) view.findViewById(R.id.name);
            File file = new File(path);
            name.setText(file.getName());
            deleteIcon.setTag(path);
            deleteIcon.setTag(i);
            // The view passed on is the row itself, and the confirmation finds its current
            // position from the layout rather than trusting the stored index.
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteAttachmentConfirmation(view, (int) v.getTag());
                }
            });
            attachmentsLayout.addView(view);
        }
    }

    /**
     * Shows a yes/no dialog in the inflate_logout layout, with its texts replaced for deleting an
     * attachment. Yes removes the row and the matching filesList entry at the row's current
     * position, and No only dismisses the dialog.
     */
    public void DeleteAttachmentConfirmation(final View view, final int pos) {
        int screenWidth = constant.getScreenWidth();
        // dialog takes 80% of the screen width
        int widthRequired = screenWidth - screenWidth * 20 / 100;

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(widthRequired, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView message = (TextView) dialog.findViewById(R.id.text);
        message.setText("Are you sure. You want to delete this attachment?");
        TextView logout = (TextView) dialog.findViewById(R.id.titleButton);
        logout.setText("Delete Confirmation");

        TextView yesBtn = (TextView) dialog.findViewById(R.id.yesBtn);
        yesBtn.setText(constant.getStringValue(R.string.yes));
        TextView noBtn = (TextView) dialog.findViewById(R.id.noBtn);
        noBtn.setText(constant.getStringValue(R.string.no));

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // attachment views are kept in the same order as filesList
                int index = attachmentsLayout.indexOfChild(view);
                // Removing the list entry and the view at the same index keeps the two in step for
                // later deletes and for the file-part numbering at upload.
                filesList.remove(index);
                attachmentsLayout.removeViewAt(index);
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Shows the QA placeholder and hides the QA list. timeAdapterQa is left as it was.
     */
    public void emptyQa() {

        selectqaET.setVisibility(View.VISIBLE);
        qaUser.setVisibility(View.GONE);
    }

    /**
     * Shows the responsible placeholder and hides the list. The save check still reads
     * timeAdapter, so whether the list counts as empty depends on that adapter's contents.
     */
    public void emptyResposible() {

        responsibleET.setVisibility(View.VISIBLE);
        responsibleUser.setVisibility(View.GONE);
    }

    /**
     * Posts the ticket as a multipart form off the main thread and handles the server's JSON reply
     * on the main thread. doInBackground returns the last line of the response, or "" on any
     * exception with errorMsg set. onPostExecute parses that text.
     */
    private class AddTicketOnServer extends AsyncTask<String, Void, String> {
        String result = "";
        String errorMsg = "";

        @Override
        protected String doInBackground(String... strings) {

            try {
                // The endpoint is Constant.URL with web/projects/ticket/add appended.
                String urlString = Constant.URL + "web/projects/ticket/add";

                try {
                    // assign_to is a JSON array with one object per responsible row. For example,
                    // user 5 with 2 hours and 30 minutes becomes
                    // [{"user_id":"5","hour":"2","minute":"30"}]. With no adapter, it is sent as
                    // [].
                    JSONArray assignTo = new JSONArray();
                    if (timeAdapter !=null && timeAdapter.getListTimeAdded()!=null && timeAdapter.getListTimeAdded().size()>0) {
                        for (int i = 0; i < timeAdapter.getListTimeAdded().size(); i++) {
                            JSONObject obj = new JSONObject();
                            obj.put("user_id", timeAdapter.getListTimeAdded().get(i).getId());
                            obj.put("hour", timeAdapter.getListTimeAdded().get(i).getHours());
                            obj.put("minute", timeAdapter.getListTimeAdded().get(i).getMinustes());
                            assignTo.put(obj);
                        }
                    }


                    JSONArray qaAssign = new JSONArray();
                    if (timeAdapterQa !=null && timeAdapterQa.getListTimeAdded()!=null && timeAdapterQa.getListTimeAdded().size()>0) {
                        for (int i = 0; i < timeAdapterQa.getListTimeAdded().size(); i++) {
                            JSONObject obj = new JSONObject();
                            obj.put("user_id", timeAdapterQa.getListTimeAdded().get(i).getId());
                            obj.put("hour", timeAdapterQa.getListTimeAdded().get(i).getHours());
                            obj.put("minute", timeAdapterQa.getListTimeAdded().get(i).getMinustes());
                            qaAssign.put(obj);
                        }
                    }


                    // The type "feature" (any case) is sent as "mfeature". All types are
                    // lowercased when added below.
                    if(getType.toLowerCase().equals("feature")){
                        getType = "mfeature";
                    }
                    // A concrete project id from the intent always wins here. Only in "fav" mode
                    // is the project picked on the screen sent.
                    if(!getIntent().getStringExtra("projectid").equals("fav")) {
                        selectedProjects =getIntent().getStringExtra("projectid");
                    }

                    MultipartUtility multipart = new MultipartUtility(urlString, "UTF-8");

                    multipart.addFormField("user_id", "" + constant.getUserId());
                    multipart.addFormField("_token", constant.getToken());
                    multipart.addFormField("title", getTitle);
                    // The priority label is mapped by getPriority, so "3rd" is sent as "medium".
                    multipart.addFormField("ticket_priority", getPriority(getPriority));


                    // Both dates go through changeDateAddTask. The start date was already
                    // defaulted to today in onSaveClick, and the end date may be empty.
                    multipart.addFormField("start_date", constant.changeDateAddTask(getStartDate));
                    multipart.addFormField("due_date", constant.changeDateAddTask(getEndDate));

                    // Classification, module and ticket size are sent only for project type "1",
                    // the only type that requires them.
                    if(project_type.equals("1")) {

                        multipart.addFormField("bug_classification", selectedClassification);
                        multipart.addFormField("module_id", selectedModule);
                        multipart.addFormField("ticket_size", getticketsize.toLowerCase());
                    }


                    multipart.addFormField("type", getType.toLowerCase());
                    multipart.addFormField("assign_to", assignTo.toString());
                    multipart.addFormField("qa_assign", qaAssign.toString());
                    // A set's toString with the brackets stripped gives a comma-separated list.
                    // For example, [12, 34] becomes "12, 34", and an empty set becomes "".
                    multipart.addFormField("followers", followerSet.toString().toString().replaceAll("\\[|\\]", ""));
                    multipart.addFormField("release_milestone_id", selectedMile.toString());


                    // Approvers are sent only when the approval box is ticked, as approval_user
                    // "1" plus the comma-separated ids.
                    if(needApprovalCheckbox.isChecked()){
                        multipart.addFormField("approval_user","1");
                        multipart.addFormField("approval_user_id", approvalSet.toString().toString().replaceAll("\\[|\\]", ""));
                    }

                    multipart.addFormField("ticket_week", week);
                    multipart.addFormField("suggested_by", suggestSet.toString().toString().replaceAll("\\[|\\]", ""));
                    multipart.addFormField("parent_tid", selectedParent.toString());
                    multipart.addFormField("note_id", selectedMeeting.toString());

                    multipart.addFormField("project_id", selectedProjects);
                    // Type "1" sends the category name as ticket_type. Other types send the
                    // category id as ticket_category and the subcategory id as ticket_subcategory.
                    if(project_type.equals("1")) {
                        multipart.addFormField("ticket_type", getcategory.toLowerCase());
                    }
                    else {
                        multipart.addFormField("ticket_category", getcategory.toLowerCase());
                        multipart.addFormField("ticket_subcategory", getSubCategory.toLowerCase());
                    }
                    multipart.addFormField("description", getDescription);
                    // count is the size of filesList, and the parts below are numbered by list
                    // position: the first attachment is file1.
                    multipart.addFormFieldNew("count", "" + filesList.size());

                    // rca_reason goes out only when RCA is on. is_rca is always sent as "1" or
                    // "0".
                    if (isRCa){
                        multipart.addFormField("is_rca", "1");
                        multipart.addFormFieldNew("rca_reason", rcareason);
                    }
                    else {
                        multipart.addFormField("is_rca", "0");
                    }
                    // Design pending is sent as "2" and flow pending as "1", and both together
                    // give "1,2". With neither ticked, hold_type is left out.
                    if (isDesgnpending && IsFlowPending){
                        multipart.addFormField("hold_type", "1,2");
                    }
                    else if (isDesgnpending){
                        multipart.addFormField("hold_type", "2");

                    }
                    else if (IsFlowPending){
                        multipart.addFormField("hold_type", "1");
                    }



                    if (isPrivateCheck) {
                        multipart.addFormField("is_private", "1");
                    } else {
                        multipart.addFormField("is_private", "0");
                    }
                    // A path that no longer points to an existing regular file is skipped, and its
                    // number is not reused.
                    for (int i = 0; i < filesList.size(); i++) {
                        String filePath = filesList.get(i).get("name");
                        File uploadFile = new File(filePath);
                        if (uploadFile.isFile()) {
                            if (uploadFile.exists()) {
                                multipart.addFilePart("file" + (i + 1), new File(filePath));
                            }
                        }
                    }
                    // finish sends the request and returns the reply lines. Only the last line is
                    // kept as the result.
                    List<String> response = multipart.finish();
                    for (String line : response) {
                        result = line;
                    }
                } catch (IOException ex) {
                    // Both catch blocks return "", so onPostExecute always runs, and parsing the
                    // empty string sends it to its error path.
                    System.err.println(ex.getMessage());
                    errorMsg = ex.getMessage();
                    return "";
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                errorMsg = ex.getMessage();
                return "";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // A reply whose message is "Invalid token" starts the session-expiry handling. Any
                // other message is shown as a long toast.
                JSONObject json = new JSONObject(s);
                if (json.getString("message").equalsIgnoreCase("Invalid token")) {
                    constant.SessionExpireFunction();
                } else {
                    constant.showLongToast(json.getString("message"));
                }
                constant.hideDialog();
                // The ticket-refresh preference is set to "yes" after any parseable reply, whether
                // or not the ticket was added.
                myPreferences.saveString(constant.RefreshTicket, "yes");
                // The screen closes only when status reads as "200". Any other status leaves the
                // form open with its data.
                if (json.optString("status").equals("200")) {
                    finish();
                }
            } catch (Exception e) {
                // An empty or non-JSON reply lands here. errorMsg is overwritten with the parse
                // exception's message, and that message is what the toast shows.
                constant.hideDialog();
                errorMsg = e.getMessage();
               constant.showLongToast(""+errorMsg);
            }
            System.out.println("Add Ticket Result is  : " + s);
        }
    }

    /**
     * Maps the ordinal priority labels to the names the server takes: "1st" to critical, "2nd" to
     * high, "3rd" to medium, "4th" to low and "5th" to superlow. Any other value, including "",
     * passes through unchanged.
     */
    public String getPriority(String value) {
        String desc = "";
            if (value.equals("1st")) {
                desc = "critical";
            }
            else if (value.equals("2nd")) {
                desc = "high";
            }
            else if (value.equals("3rd")) {
                desc = "medium";
            }
            else if (value.equals("4th")) {
                desc = "low";
            }
            else if (value.equals("5th")) {
                desc = "superlow";
            }else {
                desc = value;
            }


        return desc;
    }

    /**
     * Looks up sid in userList, ignoring case. On a match, it returns the full name and image from
     * the local database as a two-element array. Otherwise it returns "No Name" and an empty
     * image. The callers always pass an id taken from the same set, so the match path is the one
     * taken.
     */
    private String[] setNames(int alluser, String sid, Set<String> userList) {
        String result[] = new String[2];
        String userName = "";
        String userimg = "";
        List<String> listdata = new ArrayList<String>(userList);
        for (int i = 0; i < listdata.size(); i++) {
            String id = listdata.get(i);
            if (sid.equalsIgnoreCase(id)) {
                userName = database.getFullName(id);
                userimg = database.getUserImage(id);
                result[0] = userName;
                result[1] = userimg;
                return result;
            }
        }
        result[0] = "No Name";
        result[1] = "";
        return result;
    }


    /**
     * Rebuilds one chip row from its set: 6 for suggesters, 1 for followers and 11 for approvers.
     * Any other value does nothing. Each chip shows the user's name and image, and its close
     * button removes the id from the set. After the rebuild, the set's placeholder text shows only
     * when no chips were added.
     */
    private void saveBtnFunction(int isCheck) {

        if (isCheck == 6) {
            // All chips are removed first so the row mirrors the current set exactly, whatever was
            // removed or added since the last rebuild.
            suggestedBY_PL.removeAllViews();
            for (final String temp : suggestSet) {

                View convertView = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                final View view = convertView;
                final TextView userName = (TextView) convertView.findViewById(R.id.text);

                userName.setBackgroundResource(R.drawable.chips_back);

                // A blank or null id returns from the whole method, so the chips after it and the
                // visibility toggle at the end are skipped.
                if (constant.makeNullToEmpty(temp).equalsIgnoreCase("")) {
                    return;
                }
                String[] names = setNames(1, temp, suggestSet);
                ImageView imgView = (ImageView) convertView.findViewById(R.id.image);
                final String userImg = names[1];
                if ((userImg != null) && (!userImg.equalsIgnoreCase(""))) {
                    // The image URL is Constant.ImageURL, then the half_img_url string, then the
                    // stored image name. If loading fails, Glide shows profile_pic.
                    Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + userImg)
                            .error(R.drawable.profile_pic).into(imgView);
                }

                final ImageView cancel = (ImageView) convertView.findViewById(R.id.closeBtn);
                cancel.setTag(temp);

                userName.setText(names[0]);
                userName.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chip's current position is looked up on click, because earlier
                        // removals shift the positions. Removing the last chip replaces the set
                        // with an empty one and shows the placeholder.
                        int index = suggestedBY_PL.indexOfChild(view);
                        if (suggestedBY_PL.getChildCount() == 1) {
                            suggestedBY_PL.removeAllViews();
                            suggestSet = new HashSet<>();
                            suggestET.setVisibility(View.VISIBLE);
                            suggestedBY_PL.setVisibility(View.GONE);
                            return;
                        } else {
                            suggestedBY_PL.removeViewAt(index);
                            suggestSet.remove(cancel.getTag());
                        }
                    }
                });
                suggestedBY_PL.addView(convertView);
            }

            // The placeholder shows only when no chip was added, which also covers an empty set.
            if (suggestedBY_PL.getChildCount() == 0) {
                suggestET.setVisibility(View.VISIBLE);
                suggestedBY_PL.setVisibility(View.GONE);
            } else {
                suggestET.setVisibility(View.GONE);
                suggestedBY_PL.setVisibility(View.VISIBLE);
            }
        }


        else if (isCheck == 1) {
            // The follower branch follows the same steps as the suggester branch, working on
            // followerSet, follower_PL and followerET.
            follower_PL.removeAllViews();
            for (final String temp : followerSet) {

                View convertView = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                final View view = convertView;
                final TextView userName = (TextView) convertView.findViewById(R.id.text);

                userName.setBackgroundResource(R.drawable.chips_back);

                if (constant.makeNullToEmpty(temp).equalsIgnoreCase("")) {
                    return;
                }
                String[] names = setNames(1, temp, followerSet);
                ImageView imgView = (ImageView) convertView.findViewById(R.id.image);
                final String userImg = names[1];
                if ((userImg != null) && (!userImg.equalsIgnoreCase(""))) {
                    Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + userImg)
                            .error(R.drawable.profile_pic).into(imgView);
                }

                final ImageView cancel = (ImageView) convertView.findViewById(R.id.closeBtn);
                cancel.setTag(temp);

                userName.setText(names[0]);
                userName.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = follower_PL.indexOfChild(view);
                        if (follower_PL.getChildCount() == 1) {
                            follower_PL.removeAllViews();
                            followerSet = new HashSet<>();
                            followerET.setVisibility(View.VISIBLE);
                            follower_PL.setVisibility(View.GONE);
                            return;
                        } else {
                            follower_PL.removeViewAt(index);
                            followerSet.remove(cancel.getTag());
                        }
                    }
                });
                follower_PL.addView(convertView);
            }

            if (follower_PL.getChildCount() == 0) {
                followerET.setVisibility(View.VISIBLE);
                follower_PL.setVisibility(View.GONE);
            } else {
                followerET.setVisibility(View.GONE);
                follower_PL.setVisibility(View.VISIBLE);
            }
        }

        else if (isCheck == 11) {
            // The approver branch follows the same steps again with approvalSet, approvedBY_PL and
            // approveET. Emptying approvalSet here makes the save's approver check fail while the
            // approval box stays ticked.
            approvedBY_PL.removeAllViews();
            for (final String temp : approvalSet) {

                View convertView = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                final View view = convertView;
                final TextView userName = (TextView) convertView.findViewById(R.id.text);

                userName.setBackgroundResource(R.drawable.chips_back);

                if (constant.makeNullToEmpty(temp).equalsIgnoreCase("")) {
                    return;
                }
                String[] names = setNames(1, temp, approvalSet);
                ImageView imgView = (ImageView) convertView.findViewById(R.id.image);
                final String userImg = names[1];
                if ((userImg != null) && (!userImg.equalsIgnoreCase(""))) {
                    Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + userImg)
                            .error(R.drawable.profile_pic).into(imgView);
                }

                final ImageView cancel = (ImageView) convertView.findViewById(R.id.closeBtn);
                cancel.setTag(temp);

                userName.setText(names[0]);
                userName.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = approvedBY_PL.indexOfChild(view);
                        if (approvedBY_PL.getChildCount() == 1) {
                            approvedBY_PL.removeAllViews();
                            approvalSet = new HashSet<>();
                            approveET.setVisibility(View.VISIBLE);
                            approvedBY_PL.setVisibility(View.GONE);
                            return;
                        } else {
                            approvedBY_PL.removeViewAt(index);
                            approvalSet.remove(cancel.getTag());
                        }
                    }
                });
                approvedBY_PL.addView(convertView);
            }

            if (approvedBY_PL.getChildCount() == 0) {
                approveET.setVisibility(View.VISIBLE);
                approvedBY_PL.setVisibility(View.GONE);
            } else {
                approveET.setVisibility(View.GONE);
                approvedBY_PL.setVisibility(View.VISIBLE);
            }
        }
    }



    /**
     * Fills the year spinner and wires the week picker. The year list comes from
     * kt.makeAddYearInTicket, and the adapter also receives the current week and year. Position 0
     * means no year, and a week can only be picked once a year and a real project are set.
     */
    void getWeekYearList() {

        yearSpn.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, kt.makeAddYearInTicket(), 0, kt.getCurrentWeek(), kt.getCurrentYear()+""));

        // year is read from the spinner's position at setup. If the adapter starts on a real year,
        // that year is already usable for the week picker.
        if (yearSpn.getSelectedItemPosition() == 0) {
            year = "";
            week = "";
        }
        else {
            year = kt.makeAddYearInTicket()[yearSpn.getSelectedItemPosition()];
        }
        yearSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Any year change clears the week, so a week chosen for another year cannot be
                // sent.
                if (i != 0) {
                    int year = Integer.parseInt(kt.makeAddYearInTicket()[i]);
                    // Inside this branch, the local int year hides the field, so the field is
                    // written through AddTicketScreen.this.
                    AddTicketScreen.this.year = kt.makeAddYearInTicket()[i];
                    week = "";
                } else {

                    year = "";
                    week = "";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        weekSpn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The week picker needs both a year and a real project, because it is opened with
                // both. "fav" counts as no project.
                if (year.isEmpty()) {
                    constant.ShowSnackBar(mainLayout, "Please select year");
                }
                else {
                    Log.e("selected--->",selectedProjects);
                    if (selectedProjects.isEmpty() || selectedProjects.equals("fav")) {
                        constant.ShowSnackBar(mainLayout, "Please select Project first");

                    } else {

                        startActivityForResult(new Intent(context, DialogFullList.class)
                                .putExtra("projectid", selectedProjects)
                                .putExtra(constant.selectedDataName, weekSpn.getText().toString())
                                .putExtra(constant.selectedData, week)
                                .putExtra("year", year)
                                .putExtra(constant.from, "addticket")
                                .putExtra("requestcode", 206), 206);

                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 10, the storage request from fetchFileMethod, is handled here.
        if (requestCode == 10) {  // Write / Read External Storage Permission
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // On a grant, the picker opens through the same method, which now finds the
                // permission and starts the content chooser.
                fetchFileMethod();
            } else {
                constant.ShowSnackBar(mainLayout, "Storage permission is needed to attach files");
            }
        }
    }


    /**
     * Requests the user's projects with the stored user id and token, showing a progress dialog
     * until a reply or failure arrives. Status 200 rebuilds projectList and projectArray, status
     * 300 starts session expiry, and any other status shows the server message.
     */
    private void callProjectList() {

        constant.showProgressDialog();
        api.callGetProjectList(constant.getUserId(), constant.getToken()).enqueue
                (new Callback<ProjectResponse>() {
                    @Override
                    public void onResponse(Call<ProjectResponse> call, Response<ProjectResponse> response) {
                        try {
                            constant.hideDialog();
                            ProjectResponse resultResponce = response.body();
                            if (resultResponce != null) {
                                if (resultResponce.getStatus() == 200) {
                                    projectList = new ArrayList<>();
                                    // The list from the response replaces the empty one created
                                    // just above.
                                    projectList = resultResponce.getData().getProjects();



                                    // projectArray is one entry longer than the list because of
                                    // the "Select Project" entry at index 0. For example, three
                                    // projects give four entries, with the last project at index
                                    // 3.
                                    projectArray = new String[projectList.size() + 1];
                                    projectArray[0] = "Select Project";

                                    for (int i = 0; i < projectList.size(); i++) {
                                        projectArray[i + 1] = projectList.get(i).getProjectName();
                                    }

                                } else if (resultResponce.getStatus() == 300) {
                                    constant.SessionExpireFunction();
                                } else {
                                    constant.showLongToast(resultResponce.getMessage());

                                }
                            } else {
                                // A null body, such as a reply with an error status, shows a retry
                                // message instead of changing the project list.
                                constant.showLongToast("Project not fetched. Please try again.");
                            }
                        } catch (Exception ex) {
                            constant.hideDialog();
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ProjectResponse> call,Throwable t) {
                        // A failed call only hides the progress dialog, leaving projectArray with
                        // its single placeholder.
                        constant.hideDialog();
                    }
                });
    }


    /**
     * Casts the application to MyApplication so Init can take the shared Retrofit API from it.
     */
    MyApplication getEnv() {
        return (MyApplication) getApplication();
    }


    /**
     * Stays false until TicketData reads the project's week setting. When true, onSaveClick
     * refuses an empty week.
     */
    Boolean isweekMandatory = false;
    /**
     * Created in Init and used by the category listener to fetch subcategories for project types
     * other than "1".
     */
    GetSubCategoryApi getSubCategoryApi = null;
}
