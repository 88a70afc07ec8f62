/*
 * Builds the screen for creating a task, or a meeting task when the intent carries a meeting-note
 * id, and posts it to the server as a multipart form with any attached files. Init wires the
 * views, seeds the spinners with prompt entries, and starts the category and company loads. Those
 * helper API classes later call back into the public setters here, which fill the company, branch,
 * department, category and subcategory data. Picking companies, branches or departments turns them
 * into comma-joined id strings, clears the chosen people and refilters the users held in the local
 * database. Responsible and follower user ids live in two string sets that the person dialog's
 * checkboxes edit directly and that saveBtnFunction renders as chips. Save runs
 * submitButtonAction's checks, then AddTaskOnServer uploads on a background thread and finishes
 * the screen, or restarts it for "Add More".
 */
package zenlevel.application.activities;

import zenlevel.application.adapters.CompanyAdapter;
import zenlevel.application.adapters.SpinnerCustomAdapter;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.database.Database;
import zenlevel.application.events.EventString;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.CustomLayout;
import zenlevel.application.helpers.FilePath;
import zenlevel.application.helpers.MultipartUtility;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.helpers.PredicateLayout;
import zenlevel.application.helpers.constantKT;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.category.CategoryDetail;
import zenlevel.application.responses.login.company.CompanyDetail;
import zenlevel.application.responses.login.user_list.AllUsers;
import zenlevel.application.responses.login.user_list.UserList;
import zenlevel.application.web_apis.GetCategoryApi;
import zenlevel.application.web_apis.GetCompanyApi;
import zenlevel.application.web_apis.GetDepartmentsApi;
import zenlevel.application.web_apis.GetSubCategoryApi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CustomLayout.Listener so the root layout can report soft-keyboard changes to
 * onSoftKeyboardShown. EventBus registration lasts only from onStart to onStop.
 */
public class AddTaskScreen extends MyActivity implements CustomLayout.Listener {
    Spinner prioritySpn, weekSpn, yearSpn;
    /**
     * "0" in companyId, departmentId and branchid means nothing is chosen. Otherwise each holds
     * comma-joined ids such as "4,9", which go both to the local user filter and to the upload.
     * Empty year and week mean no week was picked, and an empty getMeetingId means a normal task
     * rather than a meeting task.
     */
    private String getMeetingId = "", companyId = "0", departmentId = "0", branchid = "0",year="",week="";

    Constant constant = null;
    constantKT kt = null;
    Context context = null;
    Api api = null;

    Uri fileUri = null;
    /**
     * Shared by all four selection dialogs. Each show method replaces it, so
     * onConfigurationChanged can only dismiss the most recently opened one.
     */
    Dialog userListDialog = null;
    Handler mHandler = null;
    Database database = null;

    ImageView browseBtn = null;
    ScrollView scrollView = null;
    LayoutInflater layoutInflater = null;
    LinearLayout subCatLayout = null;
    MyPreferences myPreferences = null;

    GetCompanyApi getCompanyApi = null;
    GetDepartmentsApi getDepartmentsApi = null;
    GetCategoryApi getCategoryApi = null;
    GetSubCategoryApi getSubCategoryApi = null;

    /**
     * Filled by getCompanyListFromApi. Each entry's checked flag is cleared before the company
     * dialog opens.
     */
    ArrayList<CompanyDetail> companyList = new ArrayList<>();
    ArrayList<CompanyDetail> branchList = new ArrayList<>();
    ArrayList<CompanyDetail> departmentList = new ArrayList<>();

    LinearLayout attachmentsLayout = null;
    PersonAdapter personAdapter = null;

    /**
     * Absolute paths of the picked attachments. Being a set, picking the same path twice keeps one
     * entry. Its iteration order decides both the row order in attachmentsLayout and the
     * file1..fileN numbering in the upload.
     */
    Set<String> fileArray = new HashSet<>();
    EditText titleET = null, descriptionET = null;
    /**
     * Parallel arrays: the spinner shows subCatArray, and submitButtonAction reads subCatIdArray
     * at the same position, so both must always be rebuilt together and with the same length.
     */
    String[] subCatArray = null, subCatIdArray = null;
    Spinner categorySpinner = null, subCategorySpinner = null;

    RelativeLayout startDateLay = null, endDateLay = null;

    /**
     * String forms of user ids ("" + getUserId()). PersonAdapter checks membership against them,
     * and constant.makeStringToSet turns them into the upload fields.
     */
    Set<String> responsibleSet = null, followersSet = null;

    /**
     * The saved selections from the three multi-select dialogs. Only the first entry of each is
     * shown as a chip, with a "(+n)" count for the rest.
     */
    ArrayList<CompanyDetail> companySet = new ArrayList<>();
    ArrayList<CompanyDetail> branchSet = new ArrayList<>();
    ArrayList<CompanyDetail> departmentSet = new ArrayList<>();
    PredicateLayout followerLayout = null, responsibleLayout = null, companyLayoutMultiple = null, departmentLayoutMultiple = null, branch_multiple = null;

    /**
     * allUserList is rebuilt from the local database by hideInactiveUsers. filterList is what
     * PersonAdapter shows: either the same list object or a search subset.
     */
    ArrayList<AllUsers> allUserList = new ArrayList<>();
    private ArrayList<AllUsers> filterList = new ArrayList<>();
    TextView startDateTV = null, endDateTv = null, topBarTitle = null, noBranch = null, saveBtn = null, cancelBtn = null, noResponsibleText = null, noFollowerText = null, noComapny = null, noDepartment = null;
    /**
     * clickCheck is "add_more" only when the submit came from the Add More button. onPostExecute
     * then reopens a blank screen instead of just closing.
     */
    private String getTitle = "", getDesc = "", startDate = "", endDate = "", clickCheck = "";
    private String categoryId = "", subcategoryId = "", priority = "";

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        constant.hideDateDialog();
        if (userListDialog != null && userListDialog.isShowing()) {
            userListDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_task);
        // The portrait_only boolean resource decides per device configuration whether orientation
        // is locked.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Created on the main thread, so any Runnable posted to it runs on the UI thread.
        mHandler = new Handler();
        Init();
    }

    /**
     * Adds the required-field marker to the title, priority and responsible labels. These match
     * the fields submitButtonAction refuses to submit without.
     */
    private void addMandatoryField() {
        TextView labelTitle = findViewById(R.id.labelTitle),
                endDateLabel = findViewById(R.id.endDateLabel),
                responsibleLabel = findViewById(R.id.responsibleLabel),
                priorityLabel = findViewById(R.id.priorityLabel);

        priorityLabel.setText(constant.addMandatoryFields(priorityLabel));

        labelTitle.setText(constant.addMandatoryFields(labelTitle));
        responsibleLabel.setText(constant.addMandatoryFields(responsibleLabel));
    }

    /**
     * Takes a View so it fits the android:onClick signature. It closes the screen without saving
     * anything.
     */
    public void onBackClick(View view) {
        finish();
    }

    /*This is the initialization method*/
    private void Init() {
        // context is set first because Constant, Database, MyPreferences and the four API helpers
        // below are all built from it.
        context = this;
        constant = new Constant(context);
        database = new Database(context);

        layoutInflater = LayoutInflater.from(context);
        // The collections are created anew here so that every opening of the screen starts with no
        // attachments, no selections and no cached lists.
        fileArray = new HashSet<>();
        companyList = new ArrayList<>();
        branchList = new ArrayList<>();
        departmentList = new ArrayList<>();
        // Retrofit client held by the application object. getAllUserList uses it for the user-list
        // call.
        api = getEnv().getRetrofit();
        followersSet = new HashSet<>();
        responsibleSet = new HashSet<>();
        companySet = new ArrayList<>();
        branchSet = new ArrayList<>();
        departmentSet = new ArrayList<>();

        kt = new constantKT();
        myPreferences = new MyPreferences(context);
        getCompanyApi = new GetCompanyApi(context);
        getDepartmentsApi = new GetDepartmentsApi(context);
        getCategoryApi = new GetCategoryApi(context);
        getSubCategoryApi = new GetSubCategoryApi(context);


        prioritySpn = findViewById(R.id.prioritySpn);
        weekSpn = findViewById(R.id.weekSpn);
        yearSpn = findViewById(R.id.yearSpn);



        attachmentsLayout = findViewById(R.id.attachmentsLayout);
        // Kept for the search toggles in the selection dialogs, which force the keyboard open and
        // hide it again.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        subCatLayout = findViewById(R.id.subCatLayout);
        topBarTitle = findViewById(R.id.topBarTitle);
        scrollView = findViewById(R.id.scrollView);
        // mainLayout is also the anchor for every snackbar shown by this screen.
        mainLayout = (CustomLayout) findViewById(R.id.mainLayout);
        mainLayout.setListener(this);
        titleET = findViewById(R.id.titleET);
        descriptionET = findViewById(R.id.descriptionET);
        constant.scrollEditText(descriptionET);

        startDateTV = findViewById(R.id.startDateTV);
        endDateTv = findViewById(R.id.endDateTV);
        startDateLay = findViewById(R.id.startDateLay);
        endDateLay = findViewById(R.id.endDateLay);

        saveBtn = findViewById(R.id.saveBtn);
        cancelBtn = findViewById(R.id.cancelBtn);

        browseBtn = findViewById(R.id.browseBtn);
        responsibleLayout = findViewById(R.id.responsibleLayout);
        companyLayoutMultiple = findViewById(R.id.companyLayoutMultiple);
        departmentLayoutMultiple = findViewById(R.id.departmentLayoutMultiple);
        branch_multiple = findViewById(R.id.branch_multiple);
        followerLayout = findViewById(R.id.followerLayout);
        noResponsibleText = findViewById(R.id.noResponsible);
        noComapny = findViewById(R.id.noComapny);
        noBranch = findViewById(R.id.noBranch);
        noDepartment = findViewById(R.id.noDepartment);
        noFollowerText = findViewById(R.id.noFollowers);

        // Meeting mode: the Cancel button turns into Add More, and the title and the upload URL
        // change. The id is also sent as the "mid" form field.
        if (getIntent().hasExtra(constant.MeetingNoteId)) {
            getMeetingId = getIntent().getStringExtra(constant.MeetingNoteId);
            cancelBtn.setText("Add More");
            topBarTitle.setText("Add Meeting Task");
            System.out.println("Get Meeting Note id is-> " + getMeetingId);
            constant.ShowSnackBar(mainLayout, "Create Multiple Meeting tasks by click on Add More button");
        }

        categorySpinner = findViewById(R.id.categorySpinner);
        // Slot 0 of the shared category arrays is set to the prompt and id "0" before the spinner
        // is first bound. Arrays not loaded yet (null after logout) are created with that slot only.
        boolean loadCategories = getEnv().categoryArray == null || getEnv().categoryArray.length == 0;
        if (loadCategories) {
            getEnv().categoryArray = new String[1];
            getEnv().categoryIdArray = new String[1];
        }
        getEnv().categoryArray[0] = "Select Category";
        getEnv().categoryIdArray[0] = "0";
        // Binds to the application-wide array rather than a local copy, so setCategoryValues can
        // replace it and rebind.
        categorySpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, getEnv().categoryArray, 0));


        // The subcategory spinner starts with only its prompt and id "0" until setSubCategoryValue
        // delivers the server list for the chosen category.
        subCatIdArray = new String[1];
        subCatArray = new String[1];
        subCategorySpinner = findViewById(R.id.subCategorySpinner);
        subCatArray[0] = "Select Sub Category";
        subCatIdArray[0] = "0";
        subCategorySpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, subCatArray, 0));

        /*if user already opens add task page before then we show same category list in category layout
         * If no list then hit the API to get Category List*/
        if (loadCategories) {
            getCategoryApi.getAllCategory();
        }
        // Runs with companyId, branchid and departmentId still "0", so the first user list comes
        // from the database filter with nothing selected.
        hideInactiveUsers();
        /*This will be used to get company list*/
        getCompanyApi.getCompanyList(AddTaskScreen.this, false,true);
        /*This function is used to all click listeners*/
        ClickListeners();
        /*This function is used to flow layout list click*/
        flowLayoutCLickListeners();
        /*This function is used to add mandatory markers to field labels*/
        addMandatoryField();
        /*This function is used to get priority list*/
        getPriorityList();
    }

    /*Requests storage permission if needed, otherwise lets the user pick any file*/
    private void fetchFileMethod() {
        // With storage permission missing, it either explains first with a dialog or asks
        // directly. Both use request code 10, which onRequestPermissionsResult matches to call
        // this method again once access is granted.
        if (!constant.StoragePermissionCheck()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(AddTaskScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission. if you Deny then you will never attach any file or document.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(AddTaskScreen.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent, 12);
        }
    }

    private void ClickListeners() {

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In meeting mode this button reads "Add More". It then submits like Save but sets
                // clickCheck first, so a successful upload reopens the screen for the next task.
                // Otherwise it simply closes.
                if (cancelBtn.getText().toString().trim().equalsIgnoreCase("Add More")) {
                    if (!constant.isInternetConnected()) {
                        constant.noInternetConnectionMsg();
                    } else {
                        clickCheck = "add_more";
                        submitButtonAction();
                    }

                } else {
                    finish();
                }

            }
        });

        browseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchFileMethod();
            }
        });

        saveBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Connectivity is checked before any validation, so offline the user sees only the
                // no-internet message.
                if (!constant.isInternetConnected()) {
                    constant.noInternetConnectionMsg();
                } else {
                    submitButtonAction();
                }
            }
        });

        startDateLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both date rows pass the TextView to fill. submitButtonAction later reads the
                // chosen dates back from these TextViews' text.
                constant.showDateDialog(startDateTV, 0, null);
            }
        });

        endDateLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                constant.showDateDialog(endDateTv, 0, null);
            }
        });

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the id at the selected position from the shared id array, which stays
                // parallel to the names the spinner shows. Each selection, including the one
                // Android reports when the adapter is first laid out, asks for that category's
                // subcategories, which arrive in setSubCategoryValue.
                categoryId = getEnv().categoryIdArray[i];

                getSubCategoryApi.getSubCategory(categoryId, "");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void flowLayoutCLickListeners() {
        // The int passed to showPersonsList picks the list being edited: 0 edits responsibleSet
        // and 1 edits followersSet. The chip area and its empty-state text open the same dialog.
        responsibleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeAllValueFalse();
                showPersonsList(0);
            }
        });

        // Company, branch and department dialogs open from both their chip area and their
        // empty-state text. Each first clears the checked flags on its list.
        companyLayoutMultiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeAllCampanyValueFalse();
                showCompanyList();
            }
        });
        departmentLayoutMultiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeAllDepartmentFalse();
                showDepartmentalList();
            }
        });
        branch_multiple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeAllBranchValueFalse();
                showBranchList();
            }
        });
        noBranch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeAllBranchValueFalse();
                showBranchList();
            }
        });
        noDepartment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeAllDepartmentFalse();
                showDepartmentalList();
            }
        });
        noComapny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeAllCampanyValueFalse();
                showCompanyList();
            }
        });
        noResponsibleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeAllValueFalse();
                showPersonsList(0);
            }
        });

        followerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeAllValueFalse();
                showPersonsList(1);
            }
        });

        noFollowerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeAllValueFalse();
                showPersonsList(1);
            }
        });
    }

    /**
     * Clears the checked flag on every cached user before the person dialog opens. PersonAdapter
     * itself decides each checkbox from set membership.
     */
    private void makeAllValueFalse() {
        for (int i = 0; i < allUserList.size(); i++) {
            allUserList.get(i).setChecked(false);
        }
    }

    /**
     * Clears every company's checked flag. The dialog then passes the saved companySet to
     * CompanyAdapter.preselectedValue.
     */
    private void makeAllCampanyValueFalse() {
        for (int i = 0; i < companyList.size(); i++) {
            companyList.get(i).setChecked(false);
        }
    }

    private void makeAllBranchValueFalse() {
        for (int i = 0; i < branchList.size(); i++) {
            branchList.get(i).setChecked(false);
        }
    }

    private void makeAllDepartmentFalse() {
        for (int i = 0; i < departmentList.size(); i++) {
            departmentList.get(i).setChecked(false);
        }
    }

    /*This function called when you want to submit task on server*/
    private void submitButtonAction() {

        // Spinner positions 1 to 5 map to priority strings "1" to "5". Picking "3rd" (position 3)
        // gives "3". Position 0, the prompt, assigns nothing, so priority keeps whatever it
        // already held; at first that is "", which the priority check rejects.
        int val = prioritySpn.getSelectedItemPosition();
        if (val == 1) {
            priority = "1";
        } else if (val == 2) {
            priority = "2";
        } else if (val == 3) {
            priority = "3";
        } else if (val == 4) {
            priority = "4";
        } else if (val == 5) {
            priority = "5";
        }
        Log.e("priority--->", priority);
        getTitle = titleET.getText().toString().trim();
        // Html.toHtml keeps the description's text styling as HTML markup instead of sending only
        // plain text.
        getDesc = Html.toHtml(descriptionET.getText());
        startDate = startDateTV.getText().toString().trim();
        endDate = endDateTv.getText().toString().trim();
        // Works only because subCatIdArray is rebuilt alongside the spinner's array in
        // setSubCategoryValue.
        subcategoryId = subCatIdArray[subCategorySpinner.getSelectedItemPosition()];
        // A blank start date becomes today's date from Constant. The end date may stay blank.
        if (startDate.equalsIgnoreCase("")) {
            startDate = constant.getCurrentDate();
        }

        // Checks run in order and only the first failure is shown: title present and at least 3
        // characters, priority chosen, at least one responsible person, then year and week given
        // together or not at all. "Ab" stops at the length check even when the priority is also
        // missing.
        if (getTitle.equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout, "Please Add Title");
        } else if (getTitle.length() < 3) {
            constant.ShowSnackBar(mainLayout, "Title is too short (minimum 3 characters)");
        } else if (priority.length() == 0) {
            constant.ShowSnackBar(mainLayout, "Please select priority");
        } else if (responsibleSet.size() == 0) {
            constant.ShowSnackBar(mainLayout, "Please select Responsible Person");
        } else if (!year.isEmpty() && week.isEmpty()) {
            constant.ShowSnackBar(mainLayout, "Please Add week");

        } else if (!week.isEmpty() && year.isEmpty()) {
            constant.ShowSnackBar(mainLayout, "Please Add year");

        } else if(constant.checkDates(startDate, endDate)||endDate.equalsIgnoreCase("")){
            // The upload runs on an AsyncTask background thread. Results are handled in
            // onPostExecute on the main thread.
            new AddTaskOnServer().execute();
        }
        else {
            constant.ShowSnackBar(mainLayout, "Start date should be less than End date");

        }
    }

    /*Get company and branch list from api callback*/
    public void getCompanyListFromApi(
            ArrayList<CompanyDetail> companyListApi, ArrayList<CompanyDetail> branchListApi
    ) {
        // Called by GetCompanyApi. It keeps the passed lists themselves, so the dialogs and their
        // checked flags work on the API's objects.
        companyList = companyListApi;
        branchList = branchListApi;


        // Each name array carries a prompt at index 0, so list index i lands at array index i + 1.
        // Three companies give an array of length 4.
        companyArray = new String[companyListApi.size() + 1];
        companyArray[0] = "Select Company";
        for (int i = 0; i < companyList.size(); i++) {
            companyArray[i + 1] = companyList.get(i).getCompanyName();
        }

        branchArra = new String[branchListApi.size() + 1];
        branchArra[0] = "Select Branch";
        for (int i = 0; i < branchList.size(); i++) {
            branchArra[i + 1] = branchList.get(i).getBranch_name();
        }
    }

    String[] companyArray = null, departmentArray = null, branchArra = null, priorityArray = null;

    /**
     * Six entries, so a spinner position equals the priority number used in submitButtonAction.
     * Week and year spinners are set up right after.
     */
    public void getPriorityList() {
        priorityArray = new String[6];
        priorityArray[0] = "Select Priority";
        priorityArray[1] = "1st";
        priorityArray[2] = "2nd ";
        priorityArray[3] = "3rd";
        priorityArray[4] = "4th";
        priorityArray[5] = "5th";
        prioritySpn.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, priorityArray, 0));

        getWeekYearList();
    }
    /**
     * Year choices come from kt.makeYearLoop, and position 0 stands for no year. With no year,
     * week choices come from makeWeekLoop(-1); with a year, they come from makeWeekLoop for that
     * parsed year.
     */
    void getWeekYearList(){
        Log.e("kt--------->",kt.makeYearLoop().length+"");
        yearSpn.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, kt.makeYearLoop(), 0));
        if(yearSpn.getSelectedItemPosition() == 0){
            year = "";
            week = "";
            weekSpn.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, kt.makeWeekLoop(-1), 0));

        }else{
            int val  = Integer.parseInt(kt.makeYearLoop()[yearSpn.getSelectedItemPosition()]);
            weekSpn.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, kt.makeWeekLoop(val), 0));

        }
        yearSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Choosing the prompt clears both year and week. Choosing a year stores its
                // string, clears week and rebinds the week spinner for that year, so a week from
                // another year never survives.
                if(position ==0){
                    year = "";
                    week = "";
                    weekSpn.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, kt.makeWeekLoop(-1), 0));

                }else{
                    int val  = Integer.parseInt(kt.makeYearLoop()[position]);
                    year = kt.makeYearLoop()[position];
                    week="";
                    weekSpn.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, kt.makeWeekLoop(val), 0));

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        weekSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // With no year, the week is left empty instead of calling Integer.parseInt on "".
                // That keeps the year/week pairing check in submitButtonAction meaningful.
                if(position == 0||year.isEmpty()){
                    week = "";

                }else{

                    // The week string is read at the same position from a freshly built week list
                    // for the stored year. This assumes makeWeekLoop returns the same list that
                    // the spinner shows.
                    week = kt.makeWeekLoop(Integer.parseInt(year))[position];
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /*Get Department list from api callback*/
    public void getDepartmentListFromApi(ArrayList<CompanyDetail> departmentListApi) {
        // Callback from GetDepartmentsApi, started by saveBtnCompanyFunction. It follows the same
        // prompt-at-index-0 layout as the company and branch arrays.
        departmentList = departmentListApi;

        departmentArray = new String[departmentList.size() + 1];
        departmentArray[0] = "Select Department";
        for (int i = 0; i < departmentList.size(); i++) {
            departmentArray[i + 1] = departmentList.get(i).getDepartmentName();
        }
    }

    /*Get category list from api callback*/
    public void setCategoryValues(ArrayList<CategoryDetail> categoryList) {
        // Replaces the application-wide arrays with the server list, without a prompt slot, so
        // name and id stay at the same index. Storing them on the application lets later openings
        // skip the category call.
        getEnv().categoryArray = new String[categoryList.size()];
        getEnv().categoryIdArray = new String[categoryList.size()];
        for (int i = 0; i < categoryList.size(); i++) {
            getEnv().categoryArray[i] = categoryList.get(i).getTaskCategoryName();
            getEnv().categoryIdArray[i] = "" + categoryList.get(i).getId();
        }
        // Rebinding fires the spinner's selection listener again, which requests subcategories for
        // the category now shown.
        categorySpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, getEnv().categoryArray, 0));
    }

    /*Get sub category list from api callback*/
    public void setSubCategoryValue(ArrayList<CategoryDetail> subCatList) {
        // The subcategory row is visible only when the server returns two or more entries. The
        // arrays are still rebuilt when it is hidden, since submit always reads subCatIdArray.
        if (subCatList.size() <= 1) {
            subCatLayout.setVisibility(View.GONE);
        } else {
            subCatLayout.setVisibility(View.VISIBLE);
        }
        subCatIdArray = new String[subCatList.size()];
        subCatArray = new String[subCatList.size()];
        for (int i = 0; i < subCatList.size(); i++) {
            subCatArray[i] = subCatList.get(i).getSubCatName();
            subCatIdArray[i] = "" + subCatList.get(i).getId();
        }
        subCategorySpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, subCatArray, 0));
    }

    /**
     * Replaces allUserList with the database's users filtered by the current company, branch and
     * department id strings. These are comma lists or "0" for no filter.
     */
    private void hideInactiveUsers() {
        database.getAllUserListFromDatabase();
        ArrayList<AllUsers> list = new ArrayList<>();
        List<String> list2 = Arrays.asList(companyId.split(","));
        allUserList = new ArrayList<>();
        Log.e("DATABSE USER-->", "" + (database.getAllUserListFromDatabase().size()));
        allUserList = database.getUserFilter(companyId, branchid, departmentId, null);

    }

    private void getAllUserList() {
        constant.showProgressDialog();
        // Fetches every user ("all") and stores them through database.AddUserData, which is passed
        // this activity. Status 300 ends the session and other statuses show the server message.
        // The progress dialog shown here is hidden by updateUser, or directly on failure.
        api.callGetAllUsers(constant.getUserId(), constant.getToken(), "all").enqueue(new Callback<UserList>() {
            @Override
            public void onResponse(Call<UserList> call, Response<UserList> response) {
                try {
                    UserList aboutUs = response.body();
                    int status = aboutUs.getStatus();

                    if (status == 200) {
                        Log.e("url user---->", call.request().url() + "");
                        Log.e("user list---->", aboutUs.getAllusers().size() + "");
                        database.AddUserData(aboutUs.getAllusers(), null, AddTaskScreen.this);
                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                    } else {
                        constant.showLongToast(aboutUs.getMessage());
                    }
                } catch (Exception e) {
                    constant.hideDialog();
                    e.getCause();
                }
            }

            @Override
            public void onFailure(Call<UserList> call, Throwable t) {
                constant.hideDialog();
            }
        });
    }

    @Override
    public void onSoftKeyboardShown(boolean isShowing) {
        if (isShowing) {
            findViewById(R.id.bottomBar).setVisibility(View.GONE);
        } else {
            findViewById(R.id.bottomBar).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Public entry for the database side once its user table changes. It refilters the visible
     * users and closes the progress dialog started by getAllUserList.
     */
    public void updateUser() {
        /*This function is only called when user list in database is changed for displaying new set of users*/
        hideInactiveUsers();
        constant.hideDialog();
    }


    /*This is the file picked method after executing intent*/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /*Result code tells whether a file was picked or the user pressed back*/
        if (resultCode == Activity.RESULT_OK) {
            // The picked content Uri is turned into a file-system path by FilePath.getPath. Size
            // and emptiness are then measured on that path.
            fileUri = data.getData();
            String fileValue = FilePath.getPath(context, fileUri);
            File fileCheck = new File(fileValue);
            // Size is taken in whole kilobytes by integer division; emptiness is judged on the
            // byte length. 20,971,520 bytes gives 20480 and is still accepted. 20,972,544
            // bytes gives 20481 and is rejected as over the 20 × 1024 KB limit.
            int file_size = Integer.parseInt(String.valueOf(fileCheck.length() / 1024));
            // Checked in order: an unresolved path, a zero-length file, then the 20 MB limit. Only
            // a file passing all three is added.
            if (fileValue.equalsIgnoreCase("")) {
                constant.ShowSnackBar(mainLayout, "File not found or is corrupt");
            } else if (fileCheck.length() <= 0) {
                constant.ShowSnackBar(mainLayout, "File is empty");
            } else if (file_size > 20 * 1024) {
                constant.ShowSnackBar(mainLayout, "File size is too large! Please upload file up to 20 MB");
            } else {
                // Adding an already-present path leaves the set unchanged, but the rows are still
                // rebuilt from the whole set.
                fileArray.add(fileValue);
                addAttachmentsInView();
                // Posted so the scroll runs after the new attachment row has been laid out.
                // Scrolling at once would stop short of it.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        }
    }

    /*This method is used to add file path in a linear layout view*/
    private void addAttachmentsInView() {
        // Removes all rows and inflates one per path in the set, so the view always mirrors
        // fileArray after each call.
        attachmentsLayout.removeAllViews();
        for (String filePath : fileArray) {

            View view = LayoutInflater.from(context).inflate(R.layout.inflate_attachment_list_item, null);
            ImageView fileIcon = view.findViewById(R.id.fileIcon);
            ImageView deleteIcon = view.findViewById(R.id.deleteIcon);

            ImageView downloadIcon = view.findViewById(R.id.downloadIcon);
            downloadIcon.setVisibility(View.GONE);
            fileIcon.setImageResource(constant.getParticularIcon(filePath));
            TextView fileName = view.findViewById(R.id.name);
            fileName.setText(new File(filePath).getName());

            // The path is stored as the delete icon's tag, so the confirm step can remove exactly
            // that entry from fileArray.
            deleteIcon.setTag(filePath);
            deleteIcon.setVisibility(View.VISIBLE);
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteAttachmentConfirmation(view, deleteIcon);
                }
            });
            attachmentsLayout.addView(view);
        }
    }

    /*Asks for confirmation before removing an attachment*/
    public void DeleteAttachmentConfirmation(final View v, final ImageView deleteIcon) {
        // The dialog is 80% of the screen width by integer math. A 1080-pixel screen gives 1080 -
        // (1080 * 20 / 100) = 864.
        int screenWidth = constant.getScreenWidth();
        int width = screenWidth - ((screenWidth * 20) / 100);
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView titleText = (TextView) dialog.findViewById(R.id.text);
        titleText.setText("Are you sure. You want to delete this attachment?");
        TextView title = (TextView) dialog.findViewById(R.id.titleButton);
        title.setText("Delete Confirmation");

        TextView yesBtn = (TextView) dialog.findViewById(R.id.yesBtn);
        yesBtn.setText(constant.getStringValue(R.string.yes));
        TextView noBtn = (TextView) dialog.findViewById(R.id.noBtn);
        noBtn.setText(constant.getStringValue(R.string.no));

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                dialog.dismiss();
                // The row's index is read before removal. With a single row left, both the layout
                // and fileArray are reset. Otherwise the one row goes, and the path stored in the
                // icon's tag is taken out of the set.
                int index = attachmentsLayout.indexOfChild(v);
                if (attachmentsLayout.getChildCount() == 1) {
                    attachmentsLayout.removeAllViews();
                    fileArray = new HashSet<>();
                } else {
                    attachmentsLayout.removeViewAt(index);
                    fileArray.remove(deleteIcon.getTag());
                }
            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /*Retries the file picker after the storage permission request*/
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 10, the storage request from fetchFileMethod, is handled. On a grant,
        // the picker is started by calling fetchFileMethod again.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                fetchFileMethod();
            } else {
                constant.ShowSnackBar(mainLayout, "Storage permission is needed to attach files");
            }
        }
    }

    /*This function is used to show person list on click*/
    public void showPersonsList(final int check) {
        // 90% of screen width: 1080 pixels gives 1080 - 108 = 972. check is passed on to
        // PersonAdapter and saveBtnFunction, where 0 means responsible and 1 means followers.
        int screenWidth = constant.getScreenWidth();
        int width = screenWidth - ((screenWidth * 10) / 100);
        userListDialog = new Dialog(context);
        userListDialog.setCancelable(true);
        userListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        userListDialog.setContentView(R.layout.inflate_persons_layout);
        userListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        userListDialog.getWindow().setDimAmount(0.80f);
        userListDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        userListDialog.show();
        final TextView yesBtn = (TextView) userListDialog.findViewById(R.id.yesBtn);
        final TextView noBtn = (TextView) userListDialog.findViewById(R.id.noBtn);
        final TextView headerTitle = (TextView) userListDialog.findViewById(R.id.titleText);

        final RecyclerView recycleView1 = (RecyclerView) userListDialog.findViewById(R.id.recyclerView1);
        recycleView1.setVisibility(View.VISIBLE);
        RecyclerView recycleView2 = (RecyclerView) userListDialog.findViewById(R.id.recyclerView);
        recycleView2.setVisibility(View.GONE);

        // filterList starts as the very same list object as allUserList, so the adapter shows
        // every filtered user until a search runs.
        filterList = allUserList;
        personAdapter = new PersonAdapter(check);

        RecyclerView.LayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recycleView1.setLayoutManager(manager);
        recycleView1.setAdapter(personAdapter);

        final ImageView searchBtn = (ImageView) userListDialog.findViewById(R.id.searchIcon);
        searchBtn.setVisibility(View.VISIBLE);
        final EditText searchText = (EditText) userListDialog.findViewById(R.id.searchText);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the search clears its text. The text watcher then restores the full
                // list, and the header title comes back.
                if (searchText.getVisibility() == View.VISIBLE) {
                    searchText.setVisibility(View.GONE);
                    searchBtn.setImageResource(R.drawable.pop_up_search);
                    headerTitle.setVisibility(View.VISIBLE);
                    searchText.setText("");
                    personAdapter.notifyDataSetChanged();
                    inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                } else {
                    headerTitle.setVisibility(View.GONE);
                    searchBtn.setImageResource(R.drawable.close_icon);
                    searchText.setVisibility(View.VISIBLE);
                    searchText.requestFocus();
                    searchText.setCursorVisible(true);
                    // Opening the search shows the field, focuses it and forces the keyboard open.
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Every keystroke refilters from allUserList with the trimmed text.
                filterListValue(searchText.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*This is the click event on submit button. Here we will remove all added users
         * and add newly selected users*/
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ticking a checkbox changes the set at once, so Yes only rebuilds the chips from
                // it. No closes the dialog without touching the chips.
                saveBtnFunction(check);
                userListDialog.dismiss();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userListDialog.dismiss();
            }
        });
    }

    /*This function is used to show company list on click*/
    public void showCompanyList() {
        // CompanyAdapter is given companyList in "company" mode, and preselectedValue(companySet)
        // marks the saved picks. On Yes the adapter's getListFilter result becomes the new
        // companySet, and saveBtnCompanyFunction applies it.
        int screenWidth = constant.getScreenWidth();
        int width = screenWidth - ((screenWidth * 10) / 100);
        userListDialog = new Dialog(context);
        userListDialog.setCancelable(true);
        userListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        userListDialog.setContentView(R.layout.inflate_persons_layout);
        userListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        userListDialog.getWindow().setDimAmount(0.80f);
        userListDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        userListDialog.show();
        final TextView yesBtn = (TextView) userListDialog.findViewById(R.id.yesBtn);
        final TextView noBtn = (TextView) userListDialog.findViewById(R.id.noBtn);
        final TextView headerTitle = (TextView) userListDialog.findViewById(R.id.titleText);
        headerTitle.setText("Select Company");
        final RecyclerView recycleView1 = (RecyclerView) userListDialog.findViewById(R.id.recyclerView1);
        recycleView1.setVisibility(View.VISIBLE);
        RecyclerView recycleView2 = (RecyclerView) userListDialog.findViewById(R.id.recyclerView);
        recycleView2.setVisibility(View.GONE);

        final CompanyAdapter companyAdapter = new CompanyAdapter(context, companyList, "company");

        RecyclerView.LayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recycleView1.setLayoutManager(manager);
        recycleView1.setAdapter(companyAdapter);

        final ImageView searchBtn = (ImageView) userListDialog.findViewById(R.id.searchIcon);
        searchBtn.setVisibility(View.VISIBLE);
        final EditText searchText = (EditText) userListDialog.findViewById(R.id.searchText);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchText.getVisibility() == View.VISIBLE) {
                    searchText.setVisibility(View.GONE);
                    searchBtn.setImageResource(R.drawable.pop_up_search);
                    headerTitle.setVisibility(View.VISIBLE);
                    searchText.setText("");
                    companyAdapter.notifyDataSetChanged();
                    inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                } else {
                    headerTitle.setVisibility(View.GONE);
                    searchBtn.setImageResource(R.drawable.close_icon);
                    searchText.setVisibility(View.VISIBLE);
                    searchText.requestFocus();
                    searchText.setCursorVisible(true);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });
        companyAdapter.preselectedValue(companySet);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                companyAdapter.filterListValue(searchText.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*This is the click event on submit button. Here we will remove all added companies
         * and add newly selected companies*/
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                companySet = companyAdapter.getListFilter();
                Log.e("selected list size--->", "" + companySet.size());
                saveBtnCompanyFunction();
                userListDialog.dismiss();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userListDialog.dismiss();
            }
        });
    }

    /**
     * Same dialog as the company one, but over departmentList in "department" mode. The saved
     * departmentSet is preselected and replaced on Yes.
     */
    public void showDepartmentalList() {
        int screenWidth = constant.getScreenWidth();
        int width = screenWidth - ((screenWidth * 10) / 100);
        userListDialog = new Dialog(context);
        userListDialog.setCancelable(true);
        userListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        userListDialog.setContentView(R.layout.inflate_persons_layout);
        userListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        userListDialog.getWindow().setDimAmount(0.80f);
        userListDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        userListDialog.show();
        final TextView yesBtn = (TextView) userListDialog.findViewById(R.id.yesBtn);
        final TextView noBtn = (TextView) userListDialog.findViewById(R.id.noBtn);
        final TextView headerTitle = (TextView) userListDialog.findViewById(R.id.titleText);
        headerTitle.setText("Select Department");
        final RecyclerView recycleView1 = (RecyclerView) userListDialog.findViewById(R.id.recyclerView1);
        recycleView1.setVisibility(View.VISIBLE);
        RecyclerView recycleView2 = (RecyclerView) userListDialog.findViewById(R.id.recyclerView);
        recycleView2.setVisibility(View.GONE);

        final CompanyAdapter companyAdapter = new CompanyAdapter(context, departmentList, "department");

        RecyclerView.LayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recycleView1.setLayoutManager(manager);
        recycleView1.setAdapter(companyAdapter);

        final ImageView searchBtn = (ImageView) userListDialog.findViewById(R.id.searchIcon);
        searchBtn.setVisibility(View.VISIBLE);
        final EditText searchText = (EditText) userListDialog.findViewById(R.id.searchText);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchText.getVisibility() == View.VISIBLE) {
                    searchText.setVisibility(View.GONE);
                    searchBtn.setImageResource(R.drawable.pop_up_search);
                    headerTitle.setVisibility(View.VISIBLE);
                    searchText.setText("");
                    companyAdapter.notifyDataSetChanged();
                    inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                } else {
                    headerTitle.setVisibility(View.GONE);
                    searchBtn.setImageResource(R.drawable.close_icon);
                    searchText.setVisibility(View.VISIBLE);
                    searchText.requestFocus();
                    searchText.setCursorVisible(true);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });
        companyAdapter.preselectedValue(departmentSet);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                companyAdapter.filterListValue(searchText.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*This is the click event on submit button. Here we will remove all added departments
         * and add newly selected departments*/
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                departmentSet = companyAdapter.getListFilter();
                Log.e("selected list size--->", "" + departmentSet.size());
                saveBtnDepartmentFunction();
                userListDialog.dismiss();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userListDialog.dismiss();
            }
        });
    }

    /**
     * Same dialog over branchList in "branch" mode. The saved branchSet is preselected and
     * replaced on Yes.
     */
    public void showBranchList() {
        int screenWidth = constant.getScreenWidth();
        int width = screenWidth - ((screenWidth * 10) / 100);
        userListDialog = new Dialog(context);
        userListDialog.setCancelable(true);
        userListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        userListDialog.setContentView(R.layout.inflate_persons_layout);
        userListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        userListDialog.getWindow().setDimAmount(0.80f);
        userListDialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        userListDialog.show();
        final TextView yesBtn = (TextView) userListDialog.findViewById(R.id.yesBtn);
        final TextView noBtn = (TextView) userListDialog.findViewById(R.id.noBtn);
        final TextView headerTitle = (TextView) userListDialog.findViewById(R.id.titleText);
        headerTitle.setText("Select Branch");
        final RecyclerView recycleView1 = (RecyclerView) userListDialog.findViewById(R.id.recyclerView1);
        recycleView1.setVisibility(View.VISIBLE);
        RecyclerView recycleView2 = (RecyclerView) userListDialog.findViewById(R.id.recyclerView);
        recycleView2.setVisibility(View.GONE);

        final CompanyAdapter companyAdapter = new CompanyAdapter(context, branchList, "branch");

        RecyclerView.LayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recycleView1.setLayoutManager(manager);
        recycleView1.setAdapter(companyAdapter);

        final ImageView searchBtn = (ImageView) userListDialog.findViewById(R.id.searchIcon);
        searchBtn.setVisibility(View.VISIBLE);
        final EditText searchText = (EditText) userListDialog.findViewById(R.id.searchText);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchText.getVisibility() == View.VISIBLE) {
                    searchText.setVisibility(View.GONE);
                    searchBtn.setImageResource(R.drawable.pop_up_search);
                    headerTitle.setVisibility(View.VISIBLE);
                    searchText.setText("");
                    companyAdapter.notifyDataSetChanged();
                    inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                } else {
                    headerTitle.setVisibility(View.GONE);
                    searchBtn.setImageResource(R.drawable.close_icon);
                    searchText.setVisibility(View.VISIBLE);
                    searchText.requestFocus();
                    searchText.setCursorVisible(true);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });
        companyAdapter.preselectedValue(branchSet);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                companyAdapter.filterListValue(searchText.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        /*This is the click event on submit button. Here we will remove all added branches
         * and add newly selected branches*/
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                branchSet = companyAdapter.getListFilter();
                Log.e("selected list size--->", "" + branchSet.size());
                saveBtnBranchFunction();
                userListDialog.dismiss();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userListDialog.dismiss();
            }
        });
    }

    /*This function is used for searching in person list*/
    private void filterListValue(String value) {
        // An empty query restores the full list. Otherwise a user matches when "first last
        // department", lowercased, contains the lowercased query: "an" matches "Ann Lee Sales".
        // setSavePosition records each match's index in allUserList.
        filterList = new ArrayList<>();
        if (value.equalsIgnoreCase("")) {
            filterList = allUserList;
            personAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < allUserList.size(); i++) {
                String userName = allUserList.get(i).getFirstName() + " " + allUserList.get(i).getLastName() + " " + allUserList.get(i).getDepartmentName();
                if (userName.toLowerCase().contains(value.toLowerCase())) {
                    allUserList.get(i).setSavePosition(i);
                    filterList.add(allUserList.get(i));
                }

            }
            personAdapter.notifyDataSetChanged();
        }
    }

    /*class for Person list adapter*/
    class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {
        /**
         * 0 makes the checkboxes edit responsibleSet, 1 makes them edit followersSet.
         */
        int checkValue = 0;

        private PersonAdapter(int checkValue) {
            this.checkValue = checkValue;
        }

        @Override
        public PersonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.inflate_person_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            final AllUsers personsModal = filterList.get(position);
            String sourceString;
            // The signed-in user is labelled "ME". Everyone else gets their full name followed by
            // branch and company, all wrapped in the blue font tag that Html.fromHtml renders.
            if (personsModal.getUserId() == constant.getUserId()) {
                sourceString = "ME";
            } else {
                sourceString = personsModal.getFirstName() + " " + personsModal.getLastName();
            }
            if (sourceString.trim().equalsIgnoreCase("ME")) {
                sourceString = "<font color='#3a71cc'>" + sourceString + "</font>";
                holder.name.setText(Html.fromHtml(sourceString));
            } else {

                sourceString = "<font color='#3a71cc'>" + sourceString + "</font>";
                if (personsModal.getBranchName() == null) {

                    // Without a branch, the text before the first "-" of the user's ccode is
                    // shown: "ABC-12" shows "ABC", followed by "--No branch--".
                    String[] compName = personsModal.getCcode().split("-");
                    String companyId = compName[0];
                    holder.name.setText(Html.fromHtml(sourceString + " - " + companyId + "--No branch--"));
                } else {
                    String companyName = database.makeCompanyName(personsModal.getCompanyName());
                    // When makeCompanyName returns "(-)", the ccode prefix is used instead.
                    if (companyName.equals("(-)")) {
                        String[] compName = personsModal.getCcode().split("-");
                        companyName = compName[0];
                    }
                    holder.name.setText(Html.fromHtml(sourceString + " - " + personsModal.getBranchName() + companyName));

                }
            }
            // The user id is kept as the tag, so tapping the name opens that user's details
            // through constant.ShowSingleUserDetail.
            holder.name.setTag(personsModal.getUserId());
            holder.name.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    constant.ShowSingleUserDetail(v.getTag().toString());
                }
            });

            String userID = "" + personsModal.getUserId();
            // An id without a stored image name shows the placeholder. Otherwise Glide loads from
            // the image base URL plus the half-size path plus the name.
            String adminImage = database.getUserImage(userID);
            holder.imageView.setVisibility(View.VISIBLE);
            if (adminImage == null || adminImage.equals("")) {
                holder.imageView.setImageResource(R.drawable.profile_pic);

            } else {
                Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + adminImage)
                        .into(holder.imageView);
            }

            /*This is the check box which we uses to as a marker whether a user is selected or not*/
            if (checkValue == 0) {
                // The checkbox state comes from set membership, not from the user object. A
                // recycled row therefore always shows whether its current user is in the set being
                // edited.
                if (responsibleSet.contains(userID)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else {
                if (followersSet.contains(userID)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Reads the holder's current adapter position rather than the bound position,
                    // so the toggle hits the user now shown in that row.
                    AllUsers object = filterList.get(holder.getAdapterPosition());
                    if (isChecked) {
                        // The contains checks keep each set free of repeated ids and skip removing
                        // ids that are absent. checkValue decides which set changes.
                        if (checkValue == 0 && !responsibleSet.contains("" + object.getUserId())) {
                            responsibleSet.add("" + object.getUserId());
                        } else if (checkValue == 1 && !followersSet.contains("" + object.getUserId())) {
                            followersSet.add("" + object.getUserId());
                        }
                    } else {
                        if (checkValue == 0 && responsibleSet.contains("" + object.getUserId())) {
                            responsibleSet.remove("" + object.getUserId());
                        } else if (checkValue == 1 && followersSet.contains("" + object.getUserId())) {
                            followersSet.remove("" + object.getUserId());
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return filterList.size();
        }

        /**
         * Holds the name label, checkbox and round profile image of one person row.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            View view = null;
            TextView name = null;
            CircleImageView imageView = null;
            CheckBox checkBox = null;

            ViewHolder(View view) {
                super(view);
                this.view = view;
                name = (TextView) this.view.findViewById(R.id.name);
                checkBox = (AppCompatCheckBox) this.view.findViewById(R.id.checkBox);
                imageView = (CircleImageView) this.view.findViewById(R.id.userImg);
            }
        }
    }

    /*Clears the selected responsible persons and followers*/
    private void clearResponsibleAndFollower() {
        // Refilters allUserList for the new company, branch or department scope, then clears both
        // chip areas and empties both sets. People picked under the old scope are dropped.
        hideInactiveUsers();
        noResponsibleText.setVisibility(View.VISIBLE);
        responsibleLayout.setVisibility(View.GONE);
        responsibleLayout.removeAllViews();

        noFollowerText.setVisibility(View.VISIBLE);
        followerLayout.setVisibility(View.GONE);
        followerLayout.removeAllViews();

        responsibleSet = new HashSet<>();
        followersSet = new HashSet<>();
    }

    /**************************************Checking Company Layout Start**********************************************************/
    private void saveBtnCompanyFunction() {
        companyLayoutMultiple.removeAllViews();
        if (companySet.size() > 0) {
            companyId = "";
            for (CompanyDetail obj : companySet) {
                if (companyId.length() > 0) {
                    companyId += "," + obj.getId();
                } else {
                    companyId = "" + obj.getId();
                }
            }
            Log.e("companyyyyid----->", companyId);
            // GetDepartmentsApi answers through getDepartmentListFromApi, which replaces
            // departmentList for the department dialog.
            getDepartmentsApi.getDepartment(AddTaskScreen.this, companyId);
            clearResponsibleAndFollower();
            final CompanyDetail compObject = companySet.get(0);
            View companyGroupView = LayoutInflater.from(context).inflate(R.layout.inflate_chip_compnay_task, null);
            final TextView label = (TextView) companyGroupView.findViewById(R.id.text);
            label.setBackgroundResource(R.drawable.chips_back);
            ImageView profile = (ImageView) companyGroupView.findViewById(R.id.image);
            profile.setVisibility(View.GONE);
            final ImageView closeBtn = (ImageView) companyGroupView.findViewById(R.id.closeBtn);
            closeBtn.setTag(compObject);
            TextView more = (TextView) companyGroupView.findViewById(R.id.moreData);
            if (companySet.size() > 1) {
                more.setVisibility(View.VISIBLE);
                more.setText("(+" + (companySet.size() - 1) + ")");
            }
            label.setText(compObject.getCompanyName());
            label.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the chip removes the first company, the chip's tag. If others
                    // remain, the whole function reruns with them. If none remain, company,
                    // department and branch ids go back to "0" and all three selections and chip
                    // areas are emptied.
                    int index = companyLayoutMultiple.indexOfChild(companyGroupView);
                    companyLayoutMultiple.removeViewAt(index);
                    companySet.remove(closeBtn.getTag());
                    if (companySet.size() > 0) {
                        saveBtnCompanyFunction();
                    } else {
                        companyId = "0";
                        departmentId = "0";
                        branchid = "0";

                        departmentLayoutMultiple.removeAllViews();
                        departmentSet.clear();

                        branch_multiple.removeAllViews();
                        branchSet.clear();

                        noBranch.setVisibility(View.VISIBLE);
                        noDepartment.setVisibility(View.VISIBLE);
                        branch_multiple.setVisibility(View.GONE);
                        departmentLayoutMultiple.setVisibility(View.GONE);
                        clearResponsibleAndFollower();
                        noComapny.setVisibility(View.VISIBLE);
                        companyLayoutMultiple.setVisibility(View.GONE);
                    }
                }
            });

            companyLayoutMultiple.addView(companyGroupView);
        }
        // Runs after either branch above, so companyId and the empty-state text always match
        // companySet.
        if (companySet.size() == 0) {
            companyId = "0";
            clearResponsibleAndFollower();
            noComapny.setVisibility(View.VISIBLE);
            companyLayoutMultiple.setVisibility(View.GONE);
        } else {
            noComapny.setVisibility(View.GONE);
            companyLayoutMultiple.setVisibility(View.VISIBLE);
        }
    }

    /**************************************Checking Company Layout End**********************************************************/
    /**************************************Checking Departmental Layout Start**********************************************************/
    private void saveBtnDepartmentFunction() {
        // Same pattern as the company chip: comma-joined department ids, chosen people cleared,
        // one chip for the first department with "(+n)" for the rest. No further API call follows.
        departmentLayoutMultiple.removeAllViews();
        if (departmentSet.size() > 0) {
            departmentId = "";
            for (CompanyDetail obj : departmentSet) {
                if (departmentId.length() > 0) {
                    departmentId += "," + obj.getId();
                } else {
                    departmentId = "" + obj.getId();
                }
            }
            Log.e("companyyyyid----->", departmentId);
            clearResponsibleAndFollower();
            final CompanyDetail compObject = departmentSet.get(0);
            View companyGroupView = LayoutInflater.from(context).inflate(R.layout.inflate_chip_compnay_task, null);
            final TextView label = (TextView) companyGroupView.findViewById(R.id.text);
            label.setBackgroundResource(R.drawable.chips_back);
            ImageView profile = (ImageView) companyGroupView.findViewById(R.id.image);
            profile.setVisibility(View.GONE);
            final ImageView closeBtn = (ImageView) companyGroupView.findViewById(R.id.closeBtn);
            closeBtn.setTag(compObject);
            TextView more = (TextView) companyGroupView.findViewById(R.id.moreData);
            if (departmentSet.size() > 1) {
                more.setVisibility(View.VISIBLE);
                more.setText("(+" + (departmentSet.size() - 1) + ")");
            }
            label.setText(compObject.getDepartmentName());
            label.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removing the last department resets departmentId to "0" and clears the
                    // chosen people. Otherwise the function reruns for the departments left.
                    int index = departmentLayoutMultiple.indexOfChild(companyGroupView);
                    departmentLayoutMultiple.removeViewAt(index);
                    departmentSet.remove(closeBtn.getTag());
                    if (departmentSet.size() > 0) {
                        saveBtnDepartmentFunction();
                    } else {
                        departmentId = "0";
                        clearResponsibleAndFollower();
                        noDepartment.setVisibility(View.VISIBLE);
                        departmentLayoutMultiple.setVisibility(View.GONE);
                    }
                }
            });

            departmentLayoutMultiple.addView(companyGroupView);
        }
        // Keeps departmentId and the empty-state text consistent with departmentSet once the chip
        // is built or skipped.
        if (departmentSet.size() == 0) {
            departmentId = "0";
            clearResponsibleAndFollower();
            noDepartment.setVisibility(View.VISIBLE);
            departmentLayoutMultiple.setVisibility(View.GONE);
        } else {
            noDepartment.setVisibility(View.GONE);
            departmentLayoutMultiple.setVisibility(View.VISIBLE);
        }
    }

    /**************************************Checking Departmental Layout End**********************************************************/

    /**************************************Checking Branch Layout Start**********************************************************/
    private void saveBtnBranchFunction() {
        // Same pattern for branches: branchid becomes the comma-joined ids, or "0" when none
        // remain, and every change clears the chosen people.
        branch_multiple.removeAllViews();
        if (branchSet.size() > 0) {
            branchid = "";
            for (CompanyDetail obj : branchSet) {
                if (branchid.length() > 0) {
                    branchid += "," + obj.getId();
                } else {
                    branchid = "" + obj.getId();
                }
            }
            Log.e("branchiddddddd----->", branchid);
            clearResponsibleAndFollower();
            final CompanyDetail compObject = branchSet.get(0);
            View companyGroupView = LayoutInflater.from(context).inflate(R.layout.inflate_chip_compnay_task, null);
            final TextView label = (TextView) companyGroupView.findViewById(R.id.text);
            label.setBackgroundResource(R.drawable.chips_back);
            ImageView profile = (ImageView) companyGroupView.findViewById(R.id.image);
            profile.setVisibility(View.GONE);
            final ImageView closeBtn = (ImageView) companyGroupView.findViewById(R.id.closeBtn);
            closeBtn.setTag(compObject);
            TextView more = (TextView) companyGroupView.findViewById(R.id.moreData);
            if (branchSet.size() > 1) {
                more.setVisibility(View.VISIBLE);
                more.setText("(+" + (branchSet.size() - 1) + ")");
            }
            label.setText(compObject.getBranch_name());
            label.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chip's tag is the first branch, so closing it drops that one. The rest
                    // are re-rendered by calling this function again.
                    int index = branch_multiple.indexOfChild(companyGroupView);
                    branch_multiple.removeViewAt(index);
                    branchSet.remove(closeBtn.getTag());
                    if (branchSet.size() > 0) {
                        saveBtnBranchFunction();
                    } else {
                        branchid = "0";
                        clearResponsibleAndFollower();
                        noBranch.setVisibility(View.VISIBLE);
                        branch_multiple.setVisibility(View.GONE);
                    }
                }
            });

            branch_multiple.addView(companyGroupView);
        }
        if (branchSet.size() == 0) {
            branchid = "0";
            clearResponsibleAndFollower();
            noBranch.setVisibility(View.VISIBLE);
            branch_multiple.setVisibility(View.GONE);
        } else {
            noBranch.setVisibility(View.GONE);
            branch_multiple.setVisibility(View.VISIBLE);
        }
    }

    /**************************************Checking Branch Layout End**********************************************************/
    /*This is the save button function used to add multiple responsible or follower views*/
    private void saveBtnFunction(int check) {

        // Rebuilds every chip of the chosen list from its id set, using the database's full name
        // and stored image for each id. The empty-state text shows only when no chip was added.
        if (check == 0) {

            responsibleLayout.removeAllViews();
            for (final String resId : responsibleSet) {

                View responsibleGroupView = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                final TextView label = (TextView) responsibleGroupView.findViewById(R.id.text);
                label.setBackgroundResource(R.drawable.chips_back);

                ImageView profile = (ImageView) responsibleGroupView.findViewById(R.id.image);
                String adminImage = database.getUserImage(resId);
                if (adminImage != null && !adminImage.equalsIgnoreCase("")) {
                    Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + adminImage)
                            .error(R.drawable.profile_pic)
                            .into(profile);
                }
                final ImageView closeBtn = (ImageView) responsibleGroupView.findViewById(R.id.closeBtn);
                closeBtn.setTag(resId);

                label.setText(database.getFullName(resId));
                label.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the only remaining chip resets the set to a new empty one and
                        // shows the empty text. Otherwise that chip's view and its id, from the
                        // tag, are removed.
                        int index = responsibleLayout.indexOfChild(responsibleGroupView);
                        if (responsibleLayout.getChildCount() == 1) {
                            responsibleLayout.removeAllViews();
                            responsibleSet = new HashSet<>();
                            noResponsibleText.setVisibility(View.VISIBLE);
                            responsibleLayout.setVisibility(View.GONE);
                        } else {
                            responsibleLayout.removeViewAt(index);
                            responsibleSet.remove(closeBtn.getTag());
                        }
                    }
                });
                responsibleLayout.addView(responsibleGroupView);
            }

            if (responsibleLayout.getChildCount() == 0) {
                noResponsibleText.setVisibility(View.VISIBLE);
                responsibleLayout.setVisibility(View.GONE);
            } else {
                noResponsibleText.setVisibility(View.GONE);
                responsibleLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Same rebuild for followers. Removing a follower chip edits followersSet the same way
            // responsible chips edit responsibleSet.
            followerLayout.removeAllViews();
            for (final String resId : followersSet) {
                View responsibleGroupView = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                TextView label = (TextView) responsibleGroupView.findViewById(R.id.text);
                label.setBackgroundResource(R.drawable.chips_back);
                final ImageView closeBtn = (ImageView) responsibleGroupView.findViewById(R.id.closeBtn);
                closeBtn.setTag(resId);
                ImageView profile = (ImageView) responsibleGroupView.findViewById(R.id.image);
                String adminImage = database.getUserImage(resId);
                if (adminImage != null && !adminImage.equalsIgnoreCase("")) {
                    Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + adminImage)
                            .error(R.drawable.profile_pic)
                            .into(profile);
                }
                label.setText(database.getFullName(resId));
                label.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = followerLayout.indexOfChild(responsibleGroupView);
                        if (followerLayout.getChildCount() == 1) {
                            followerLayout.removeAllViews();
                            followersSet = new HashSet<>();

                            noFollowerText.setVisibility(View.VISIBLE);
                            followerLayout.setVisibility(View.GONE);
                        } else {

                            followerLayout.removeViewAt(index);
                            followersSet.remove(closeBtn.getTag());
                        }
                    }
                });
                followerLayout.addView(responsibleGroupView);
            }
            if (followerLayout.getChildCount() == 0) {
                noFollowerText.setVisibility(View.VISIBLE);
                followerLayout.setVisibility(View.GONE);
            } else {
                noFollowerText.setVisibility(View.GONE);
                followerLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /*THis is the webservice api call for add task*/
    private class AddTaskOnServer extends AsyncTask<String, Void, String> {
        /**
         * requestURL is kept so onPostExecute can log it next to the server reply.
         */
        String requestURL = "", result = "";
        /**
         * File parts are named file1, file2 and so on. Two non-empty paths give "file1" and
         * "file2", with "count" sent as fileArray.size().
         */
        int fileValue = 1;

        @Override
        protected String doInBackground(String... args) {

            try {
                // A meeting task posts to the meeting/task endpoint with an extra "mid" field.
                // Otherwise it posts to addtask.
                if (!getMeetingId.equalsIgnoreCase("")) {
                    requestURL = Constant.URL + "meeting/task";
                } else {
                    requestURL = Constant.URL + "addtask";
                }

                try {
                    MultipartUtility multipart = new MultipartUtility(requestURL, "UTF-8");
                    multipart.addFormField("_token", constant.getToken());
                    multipart.addFormField("task_description", getDesc);
                    multipart.addFormField("task_title", getTitle);
                    if (!getMeetingId.equalsIgnoreCase("")) {
                        multipart.addFormField("mid", getMeetingId);
                    }
                    // Both dates pass through changeDateAddTask to the server's format. The due
                    // date is sent even when left blank.
                    multipart.addFormField("start_date", constant.changeDateAddTask(startDate));
                    multipart.addFormField("due_date", constant.changeDateAddTask(endDate));
                    multipart.addFormField("task_category_id", categoryId);
                    // The responsible and follower id sets become single form fields through
                    // constant.makeStringToSet.
                    multipart.addFormField("task_assign", constant.makeStringToSet(responsibleSet));
                    multipart.addFormField("follower", constant.makeStringToSet(followersSet));
                    multipart.addFormField("user_id", "" + constant.getUserId());
                    multipart.addFormField("task_priority", priority);
                    multipart.addFormField("task_username", myPreferences.getStringValue(myPreferences.user_name));
                    multipart.addFormField("subcategory_id", subcategoryId);
                    multipart.addFormField("company_id", companyId);
                    multipart.addFormField("department_id", departmentId);
                    multipart.addFormField("count", "" + fileArray.size());
                    multipart.addFormField("branch_id", branchid);
                    multipart.addFormField("week_no", week);
                    multipart.addFormField("week_year", year);
                    /*Here we are adding multiple files in array format*/
                    for (String filePath : fileArray) {
                        if (!filePath.equalsIgnoreCase("")) {
                            try {
                                // Any failure attaching a file is rethrown as an IOException, so
                                // the outer catch returns "" and the task ends without a result.
                                multipart.addFilePart("file" + fileValue, new File(filePath));
                            } catch (Exception ex) {
                                constant.ShowSnackBar(mainLayout, ex.getMessage());
                                ex.printStackTrace();
                                throw new IOException(ex);
                            }
                            fileValue += 1;
                        }
                    }
                    // Only the last line of the response body is kept as the result handed to
                    // onPostExecute.
                    List<String> response = multipart.finish();
                    for (String line : response) {
                        result = line;
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // A reply that is not a JSON object, including the "" returned after an upload
                // error, lands in the catch and shows the generic failure toast. The screen stays
                // open in that case.
                JSONObject object = new JSONObject(result);
                constant.showLongToast(object.getString("message"));
                constant.hideDialog();

                // A preferences flag records the change, under the meeting key in meeting mode and
                // the task key otherwise.
                if (!getMeetingId.equalsIgnoreCase("")) {
                    myPreferences.saveString(myPreferences.MeetingDetailChange, "yes");
                } else {
                    myPreferences.saveString(myPreferences.taskAdded, "yes");
                }

                // Add More closes this screen and starts the same intent again, so the new blank
                // screen keeps the meeting id extra and its meeting mode.
                if (clickCheck.equalsIgnoreCase("add_more")) {
                    finish();
                    startActivity(getIntent());
                    clickCheck = "";
                } else {
                    finish();
                }
            } catch (Exception e) {
                constant.showLongToast("Something went wrong. Please try again.");
                constant.hideDialog();
                e.getCause();
            }
            System.out.println(requestURL + " Add Task Result is  : " + result);
        }
    }

    InputMethodManager inputMethodManager = null;
    CustomLayout mainLayout = null;
    /**
     * Casts the application to MyApplication. It holds the shared category arrays and the Retrofit
     * client.
     */
    MyApplication getEnv() {
        return (MyApplication) getApplication();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means events reach this screen only while
        // it is visible.
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fromDatabase(EventString event) {
        event.string.equals("yes");
    }
}
