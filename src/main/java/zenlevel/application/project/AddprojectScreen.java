/*
 * Builds and submits a form for creating a project. Loading is chained: init asks GetCompanyApi
 * for accounts, its callback getCompanyListFromApi fills the account spinner and calls getUsers
 * for groups and technologies, and only after that reply are the spinner listeners wired; picking
 * a group then fetches templates, which come back through getTemplateFromApi. Project members are
 * chosen in ListDialogFull for five roles, whose id sets are shared fields that saveBtnFunction
 * draws as removable chips. Attachments come from the system content picker and are kept as local
 * paths in filesList. The done button validates the form and runs PostProjectDataOnServer, which
 * posts everything as one multipart request and, on status 200, sets a refresh flag in preferences
 * and closes the screen.
 */
package zenlevel.application.project;

import zenlevel.application.adapters.SpinnerCustomAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.FilePath;
import zenlevel.application.helpers.MultipartUtility;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.helpers.PredicateLayout;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.groupPojo;
import zenlevel.application.responses.login.basic.BasicResponse;
import zenlevel.application.responses.login.company.CompanyDetail;
import zenlevel.application.responses.login.projects.ProjectDetail;
import zenlevel.application.responses.login.projects.users.Technology;
import zenlevel.application.responses.login.projects.users.User_Data;
import zenlevel.application.responses.login.projects.users.project_developer;
import zenlevel.application.responses.login.user_list.AllUsers;
import zenlevel.application.view.MultiSpinner;
import zenlevel.application.web_apis.GetCompanyApi;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity for the add-project form; nearly all its state is package-private fields read and
 * written by listeners, callbacks and the nested adapter.
 */
public class AddprojectScreen extends AppCompatActivity {
    /**
     * RelativeLayouts ending in Lay/RelLayout/Rellayour are tap targets that open the role picker
     * or a date dialog; PredicateLayouts hold the chips drawn for each role, and the no* TextViews
     * are placeholders shown when a role's chip layout is empty.
     */
    RelativeLayout mainLayout, manager_lay, qaRelLayout, employeeRelLayout, clientRelLayout, endLay;
    PredicateLayout managerLayout, qaLayout, employeeLayout, clientLayout, ownerLayout;
    RelativeLayout ownerRellayour, startLay;
    /**
     * accountspn, groupSpinner and templateSpinner get their adapters only when server data
     * arrives; billing, status and project type use the fixed arrays below from init.
     */
    Spinner accountspn, billingSpn, groupSpinner, templateSpinner, statusSpinner, projectTypeSpn;
    TextView tvAccount, tvProjectName, tvprojectowner, tvBillingStatus, statusTv, noManager, noQa, noemployee, noClient, noOwner;
    Api api;
    EditText projectEt, cityEt, descEt;
    TextView startDateTV, endDateTv;
    ImageView browseBtn, doneBtn, backBtn;
    LinearLayout templateLayout, clients_ll, qa_ll, tech_billing_ll, cityLayout;
    TextView topBarTitle;
    MultiSpinner techSpinner;

    CheckBox public_checkbox;

    Context context;
    /**
     * Request body for sendDataToServer; it starts null and nothing in init fills it.
     */
    HashMap hashMap = null;
    LinearLayout attachmentsLayout = null;
    /**
     * One map per attachment: "name" holds the local file path and "id" is "0" for files added on
     * this screen. The list order matches the rows in attachmentsLayout, which deletions rely on.
     */
    ArrayList<HashMap<String, String>> filesList = new ArrayList<>();
    /**
     * Selected ids kept as strings so they can be sent unchanged as form fields; an empty string
     * means nothing is chosen for that field.
     */
    String groupId = "", techid = "", billing_status = "", accountId = "", templateId = "";
    /**
     * Matches the first projectType entry because the project type listener stores position + 1;
     * it stays "1" until the listeners are wired after getUsers.
     */
    String projectTypeId = "1";
    /**
     * Index 0 is a placeholder; the billing listener maps position 1 to "1" and 2 to "0", and
     * anything else to "".
     */
    String[] billing = {"Select Status", "Billable", "Non Billable"};
    String[] projectType = {"Software Project", "Department", "Medical Device"};
    /**
     * Has no placeholder: the selected position indexes this array directly to get the
     * project_status value sent on save.
     */
    String[] status = {"OPEN", "ONGOING","ONHOLD"};
    Constant constant = null;
    /**
     * Both lists are indexed with position - 1 by the spinner listeners, because each spinner
     * shows a placeholder at position 0.
     */
    ArrayList<CompanyDetail> accountList = new ArrayList<>();
    ArrayList<CompanyDetail> templateList = new ArrayList<>();

    /**
     * Loaded in init from the local database with all filters empty.
     */
    ArrayList<AllUsers> allUserList = null;
    GetCompanyApi getCompanyApi = null;
    Database database = null;
    LayoutInflater layoutInflater = null;
    MyPreferences myPreferences = null;
    PersonAdapter personAdapter = null;
    /**
     * Each set holds user ids as strings for one role. Every role picker receives all five sets as
     * JSON, and a set is replaced wholesale when the picker returns or when its last chip is
     * removed.
     */
    Set<String> qaSet = null, OwnerSet = null, managerset = null, employeset = null, clientSet = null;

    /**
     * Groups from getUsers; the group spinner shows them from position 1, so position p maps to
     * gpList.get(p - 1).
     */
    ArrayList<groupPojo.Group> gpList = null;
    ProjectDetail projectDetail = null;
    private Dialog userListDialog = null;
    InputMethodManager inputMethodManager = null;
    ArrayList<Technology> technologyList = null;
    /**
     * Filled by the tech multi-spinner listener with index strings into technologyList, not with
     * ids.
     */
    List<String> selectedTechnology = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_project);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        init();
    }

    /**
     * Looks up every view before starting the account request, because the async callback
     * getCompanyListFromApi writes into accountspn and then continues the loading chain. Click
     * listeners are set here, but spinner selection listeners wait until getUsers finishes.
     */
    public void init() {
        context = AddprojectScreen.this;
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        constant = new Constant(context);
        qaSet = new HashSet<>();
        managerset = new HashSet<>();
        employeset = new HashSet<>();
        clientSet = new HashSet<>();
        OwnerSet = new HashSet<>();
        layoutInflater = LayoutInflater.from(context);
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Reuses the Retrofit API held by the application object.
        api = getEnv().getRetrofit();

        descEt = findViewById(R.id.descEt);
        cityEt = findViewById(R.id.cityEt);
        projectEt = findViewById(R.id.projectEt);

        browseBtn = findViewById(R.id.browseBtn);
        doneBtn = findViewById(R.id.doneBtn);
        backBtn = findViewById(R.id.backBtn);
        public_checkbox = findViewById(R.id.public_checkbox);


        getCompanyApi = new GetCompanyApi(context);
        allUserList = new ArrayList<>();
        // The list created on the line above is replaced by the database result.
        allUserList = database.getUserFilter("", "", "", null);
        Log.e("all userlist size-->", allUserList.size() + "");
        mainLayout = findViewById(R.id.mainLayout);
        tvProjectName = findViewById(R.id.tvProjectName);
        // Labels passed through constant.addMandatoryFields mark the required inputs: project
        // name, account, billing status, status and owner.
        tvProjectName.setText(constant.addMandatoryFields(tvProjectName));
        tvAccount = findViewById(R.id.tvAccount);
        tvAccount.setText(constant.addMandatoryFields(tvAccount));
        tvBillingStatus = findViewById(R.id.tvBillingStatus);
        tvBillingStatus.setText(constant.addMandatoryFields(tvBillingStatus));
        statusTv = findViewById(R.id.statusTv);
        statusTv.setText(constant.addMandatoryFields(statusTv));
        tvprojectowner = findViewById(R.id.tvprojectowner);
        tvprojectowner.setText(constant.addMandatoryFields(tvprojectowner));

        manager_lay = findViewById(R.id.manager_lay);
        qaRelLayout = findViewById(R.id.qaRelLayout);
        employeeRelLayout = findViewById(R.id.employeeRelLayout);
        clientRelLayout = findViewById(R.id.clientRelLayout);
        ownerLayout = findViewById(R.id.ownerLayout);
        ownerRellayour = findViewById(R.id.ownerRellayour);
        noOwner = findViewById(R.id.noOwner);

        managerLayout = findViewById(R.id.managerLayout);
        qaLayout = findViewById(R.id.qaLayout);
        employeeLayout = findViewById(R.id.employeeLayout);
        clientLayout = findViewById(R.id.clientLayout);
        noManager = findViewById(R.id.noManager);
        noQa = findViewById(R.id.noQa);
        noemployee = findViewById(R.id.noemployee);
        noClient = findViewById(R.id.noClient);
        accountspn = findViewById(R.id.accountspn);
        techSpinner = findViewById(R.id.techSpinner);
        billingSpn = findViewById(R.id.billingSpn);
        projectTypeSpn = findViewById(R.id.projectTypeSpn);
        // The fixed-choice spinners get adapters now; the data-driven ones are filled in later
        // callbacks.
        setspinnerAdapter(projectTypeSpn,projectType);
        setspinnerAdapter(billingSpn, billing);
        groupSpinner = findViewById(R.id.groupSpinner);
        templateSpinner = findViewById(R.id.templateSpinner);
        statusSpinner = findViewById(R.id.statusSpinner);
        setspinnerAdapter(statusSpinner, status);
        tech_billing_ll = findViewById(R.id.tech_billing_ll);
        // All optional sections start visible, matching the default project type "1"; the project
        // type listener hides or shows them later.
        tech_billing_ll.setVisibility(View.VISIBLE);

        templateLayout = findViewById(R.id.templateLayout);
        qa_ll = findViewById(R.id.qa_ll);
        clients_ll = findViewById(R.id.clients_ll);
        templateLayout.setVisibility(View.VISIBLE);
        cityLayout = findViewById(R.id.cityLayout);
        cityLayout.setVisibility(View.VISIBLE);
        clients_ll.setVisibility(View.VISIBLE);
        qa_ll.setVisibility(View.VISIBLE);

        startLay = findViewById(R.id.startLay);
        endLay = findViewById(R.id.endLay);
        startDateTV = findViewById(R.id.startDateTV);
        endDateTv = findViewById(R.id.endDateTV);

        attachmentsLayout = findViewById(R.id.attachmentsLayout);

        // Starts the loading chain; its result reaches getCompanyListFromApi, which then calls
        // getUsers.
        getCompanyApi.getCompanyList(AddprojectScreen.this, false, false);
        onclickListner();

    }

    /**
     * Shows the sections used for the first project type (position 0 in projectTypeSpn).
     */
    public void setAllVisible(){
        tech_billing_ll.setVisibility(View.VISIBLE);
        templateLayout.setVisibility(View.VISIBLE);
        qa_ll.setVisibility(View.VISIBLE);
        cityLayout.setVisibility(View.VISIBLE);
        clients_ll.setVisibility(View.VISIBLE);
    }
    /**
     * Hides tech/billing, template, QA, city and client sections for the other project types.
     * Hiding does not clear values already chosen in those sections, so they are still sent on
     * save.
     */
    public void setProjectDepartmENT(){
        tech_billing_ll.setVisibility(View.GONE);
        templateLayout.setVisibility(View.GONE);
        qa_ll.setVisibility(View.GONE);
        cityLayout.setVisibility(View.GONE);
        clients_ll.setVisibility(View.GONE);
    }

    /**
     * Casts the application object to MyApplication to reach the shared Retrofit instance.
     */
    private MyApplication getEnv() {
        return (MyApplication) getApplication();
    }

    /**
     * Opens the file picker only when storage permission is already held. Without it, the method
     * asks for permission (request code 10), first showing an explanation dialog when the platform
     * says a rationale is due, and returns; a later tap on browse opens the picker once permission
     * is granted.
     */
    void fetchFileMethod() {
        if (!constant.StoragePermissionCheck()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission. if you Deny then you will never attach any file or document.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(AddprojectScreen.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                ActivityCompat.requestPermissions(AddprojectScreen.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }
            return;
        }
        // Any MIME type may be picked here; zip/rar, empty and oversized files are rejected in
        // onActivityResult under request code 12.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, 12);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Activity Projects----->", "-------" + requestCode + "---RESULT_OK---" + resultCode);

        // A cancelled picker or role list changes nothing. Request codes
        // 106 to 110 carry role sets back. Any other code with RESULT_OK is handled as the file
        // picker result (code 12).
        if (resultCode != RESULT_CANCELED) {
            if (requestCode == 106) {
                String set = data.getStringExtra(constant.Managerset);
                Gson gson = new Gson();
                // The extra is the JSON array the picker sends back; Gson turns it into a Set of
                // id strings that the chip code and the save step read.
                managerset = gson.fromJson(set, Set.class);
                saveBtnFunction(1);

            } else if (requestCode == 107) {
                String set = data.getStringExtra(constant.QaSet);
                Gson gson = new Gson();
                qaSet = gson.fromJson(set, Set.class);
                saveBtnFunction(2);

            } else if (requestCode == 108) {
                String set = data.getStringExtra(constant.EmployyeSet);
                Gson gson = new Gson();
                employeset = gson.fromJson(set, Set.class);
                saveBtnFunction(3);

            } else if (requestCode == 109) {
                String set = data.getStringExtra(constant.ClientSet);
                Gson gson = new Gson();
                clientSet = gson.fromJson(set, Set.class);
                saveBtnFunction(4);

            } else if (requestCode == 110) {
                String set = data.getStringExtra(constant.OwnerSet);
                Gson gson = new Gson();
                OwnerSet = gson.fromJson(set, Set.class);
                saveBtnFunction(5);

            }else if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                // The content URI is resolved to a file path so the file can be sized here and
                // later sent by path in the multipart upload.
                String path = FilePath.getPath(context, uri);
                File file = new File(path);
                // The size is in whole kilobytes, rounded down; emptiness is checked in bytes.
                // The limit of 20480 KB is 20 MB.
                int fileSize = Integer.parseInt(String.valueOf(file.length() / 1024));
                // The type is derived from the path, and zip/rar rejection below is a substring
                // match on that type.
                String fileExtension = constant.getMimeType(path);
                if (path.equalsIgnoreCase("")) {
                    constant.ShowSnackBar(mainLayout, "File not found or is corrupt.");
                } else if (file.length() <= 0) {
                    constant.ShowSnackBar(mainLayout, "File is empty");
                } else if (fileExtension.contains("zip") || fileExtension.contains("rar")) {
                    constant.ShowSnackBar(mainLayout, "Zip or rar file not allowed");
                } else if (fileSize > 20480) {
                    constant.ShowSnackBar(mainLayout, "File size is too large! Please upload file up to 20 MB.");
                } else {
                    // A new local map for this attachment; it is separate from the hashMap field.
                    // "id" "0" marks it as added on this screen.
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("name", path);
                    hashMap.put("id", "0");
                    filesList.add(hashMap);
                    addAttachmentsInView();
                }

            }

        }
    }

    /**
     * Rebuilds every attachment row from filesList, so row order always equals list order. Rows
     * show the file name and a type icon from the path, with download hidden and delete shown.
     */
    private void addAttachmentsInView() {
        attachmentsLayout.removeAllViews();
        for (int i = 0; i < filesList.size(); i++) {
            String filePath = filesList.get(i).get("name");
            View view = LayoutInflater.from(context).inflate(R.layout.inflate_attachment_list_item, null);
            ImageView fileIcon = view.findViewById(R.id.fileIcon);
            ImageView deleteIcon = view.findViewById(R.id.deleteIcon);
            ImageView downloadIcon = view.findViewById(R.id.downloadIcon);
            downloadIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.VISIBLE);
            fileIcon.setImageResource(constant.getParticularIcon(filePath));
            TextView name = view.findViewById(R.id.name);
            File myFile = new File(filePath);
            name.setText(myFile.getName());
            deleteIcon.setTag(filePath);
            // The second setTag replaces the path with the row index, so the tag read in the click
            // handler is an int.
            deleteIcon.setTag(i);
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row view is passed along so the confirmation can find the row's current
                    // position rather than the index captured here.
                    DeleteAttachmentConfirmation(view, (int) v.getTag());
                }
            });
            attachmentsLayout.addView(view);
        }
    }

    /**
     * Asks before removing an attachment. The dialog is 80% of screen width: on a 1080 px screen,
     * 1080 - (1080 * 20 / 100) = 864 px. Only Yes changes anything; No or cancelling the dialog
     * leaves filesList and the rows as they are.
     */
    public void DeleteAttachmentConfirmation(View delete_layout, final int pos) {
        int percent = 20;
        int screen_width = constant.getScreenWidth();
        int view_width = screen_width - ((screen_width * percent) / 100);
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(view_width, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView alertMessage = dialog.findViewById(R.id.text);
        alertMessage.setText("Are you sure. You want to delete this attachment?");
        TextView titleButton = dialog.findViewById(R.id.titleButton);
        titleButton.setText("Delete Confirmation");
        TextView yesbt = dialog.findViewById(R.id.yesBtn);
        yesbt.setText(constant.getStringValue(R.string.yes));
        TextView cancelBtn = dialog.findViewById(R.id.noBtn);
        cancelBtn.setText(constant.getStringValue(R.string.no));
        yesbt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // the row's current index stays in step with filesList after earlier deletions
                int position = attachmentsLayout.indexOfChild(delete_layout);
                // The list entry and the row are removed at the same index so the two stay aligned
                // for later deletions and for the upload.
                filesList.remove(position);
                attachmentsLayout.removeViewAt(position);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Every spinner shares one item layout; the tag is set to the spinner's own view id.
     */
    void setspinnerAdapter(Spinner spinner, String[] values) {
        SpinnerCustomAdapter adapter = new SpinnerCustomAdapter(this, R.layout.inflate_spinner_item, values, 0);
        spinner.setAdapter(adapter);
        spinner.setTag(spinner.getId());
    }


    /**
     * Wires all selection listeners once, from getUsers, after the group and tech data arrive.
     * Listeners that map to lists use position - 1 because position 0 is the placeholder, and map
     * position 0 back to an empty id.
     */
    void spinnerItemclick() {
        techSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // techid set here is rebuilt from selectedTechnology in topBarSaveButton, so only
                // the multi-select list decides what is sent.
                if (position != 0) {
                    techid = technologyList.get(position - 1).getId() + "";
                } else {
                    techid = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        accountspn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position != 0) {
                    // Example: with accounts A, B, C, position 2 selects B and stores its id.
                    accountId = accountList.get(position - 1).getId() + "";
                } else {
                    accountId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        billingSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Billable is sent as "1", Non Billable as "0", and the placeholder leaves it
                // empty, which save rejects for project type "1".
                if (position == 1) {
                    billing_status = "1";
                } else if (position == 2) {
                    billing_status = "0";
                } else {
                    billing_status = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {}
        });

        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position != 0) {
                    Log.e("---groupSpinner id---->", gpList.get(position - 1).getId() + "");
                    // The log prints getId, but the stored groupId and the template request use
                    // getGroup_id.
                    groupId = gpList.get(position - 1).getGroup_id() + "";
                    // Each group choice triggers a template fetch whose reply arrives in
                    // getTemplateFromApi and replaces the template spinner's adapter.
                    getCompanyApi.getTemplate(AddprojectScreen.this, groupId);
                } else {
                    groupId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        templateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (position != 0) {
                    Log.e("---template id---->", templateList.get(position - 1).getId() + "");
                    templateId = templateList.get(position - 1).getId() + "";
                } else {
                    templateId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        // No state is kept on selection; topBarSaveButton reads the current position directly.
        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        projectTypeSpn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Maps positions 0, 1, 2 to "1", "2", "3"; only position 0 keeps every optional
                // section visible.
                projectTypeId = (position+1)+"";
                if(position == 0){
                    setAllVisible();
                }else{
                    setProjectDepartmENT();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Wires taps for dates, navigation, save, the file picker and the five role pickers. Dates are
     * written as text into the TextViews and read back from them on save.
     */
    void onclickListner() {
        startLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                constant.showDateDialog(startDateTV, 0, "");

            }
        });
        endLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                constant.showDateDialog(endDateTv, 0, "");

            }
        });

        backBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                onBackPressed();
            }
        });

        doneBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                topBarSaveButton();
            }
        });

        browseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchFileMethod();
            }
        });

        // Every role picker receives all five sets as JSON, not just its own, with Check values 6
        // to 10 paired with request codes 106 to 110.
        manager_lay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String set = new Gson().toJson(managerset);
                startActivityForResult(new Intent(context, ListDialogFull.class)
                        .putExtra(constant.Managerset, set)
                        .putExtra(constant.QaSet, new Gson().toJson(qaSet))
                        .putExtra(constant.OwnerSet, new Gson().toJson(OwnerSet))
                        .putExtra(constant.EmployyeSet, new Gson().toJson(employeset))
                        .putExtra(constant.ClientSet, new Gson().toJson(clientSet))
                        .putExtra(constant.Check, 6), 106);
            }
        });

        ownerRellayour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("size---->", OwnerSet.size() + "");

                // The single-owner rule is checked only here, before opening the picker; whatever
                // set the picker returns replaces OwnerSet.
                if (OwnerSet.size() == 0) {
                    String set = new Gson().toJson(OwnerSet);
                    startActivityForResult(new Intent(context, ListDialogFull.class)
                            .putExtra(constant.OwnerSet, set)
                            .putExtra(constant.QaSet, new Gson().toJson(qaSet))
                            .putExtra(constant.EmployyeSet, new Gson().toJson(employeset))
                            .putExtra(constant.ClientSet, new Gson().toJson(clientSet))
                            .putExtra(constant.Managerset, new Gson().toJson(managerset))
                            .putExtra(constant.Check, 10), 110);
                } else {
                    constant.showLongToast("Only Single project owner is allowed.");
                }
            }
        });

        qaRelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String set = new Gson().toJson(qaSet);
                Log.e("preadded managerset-->", new Gson().toJson(managerset));
                Log.e("preadded emp-->", new Gson().toJson(employeset));
                Log.e("preadded client-->", new Gson().toJson(clientSet));
                startActivityForResult(new Intent(context, ListDialogFull.class)
                        .putExtra(constant.QaSet, set)
                        .putExtra(constant.OwnerSet, new Gson().toJson(OwnerSet))
                        .putExtra(constant.Managerset, new Gson().toJson(managerset))
                        .putExtra(constant.EmployyeSet, new Gson().toJson(employeset))
                        .putExtra(constant.ClientSet, new Gson().toJson(clientSet))
                        .putExtra(constant.Check, 7), 107);
            }
        });

        employeeRelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String set = new Gson().toJson(employeset);
                Log.e("preadded managerset-->", new Gson().toJson(managerset));
                Log.e("preadded qaSet-->", new Gson().toJson(qaSet));
                Log.e("preadded client-->", new Gson().toJson(clientSet));
                startActivityForResult(new Intent(context, ListDialogFull.class)
                        .putExtra(constant.EmployyeSet, set)
                        .putExtra(constant.OwnerSet, new Gson().toJson(OwnerSet))
                        .putExtra(constant.Managerset, new Gson().toJson(managerset))
                        .putExtra(constant.QaSet, new Gson().toJson(qaSet))
                        .putExtra(constant.ClientSet, new Gson().toJson(clientSet))
                        .putExtra(constant.Check, 8), 108);
            }
        });

        clientRelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String set = new Gson().toJson(clientSet);
                Log.e("preadded managerset-->", new Gson().toJson(managerset));
                Log.e("preadded qaSet-->", new Gson().toJson(qaSet));
                Log.e("preadded employeset-->", new Gson().toJson(employeset));
                startActivityForResult(new Intent(context, ListDialogFull.class)
                        .putExtra(constant.ClientSet, set)
                        .putExtra(constant.OwnerSet, new Gson().toJson(OwnerSet))
                        .putExtra(constant.Managerset, new Gson().toJson(managerset))
                        .putExtra(constant.QaSet, new Gson().toJson(qaSet))
                        .putExtra(constant.EmployyeSet, new Gson().toJson(employeset))
                        .putExtra(constant.Check, 9), 109);
            }
        });
    }

    public boolean canAddProject() {
        // True only when the trimmed project name is non-empty and both the account and billing
        // spinners are past their placeholder.
        return !projectEt.getText().toString().trim().equalsIgnoreCase("") && accountspn.getSelectedItemPosition() != 0 && billingSpn.getSelectedItemPosition() != 0;
    }


    /**
     * Loads groups and technologies in one call. On success it fills the group spinner and the
     * tech multi-spinner and then wires all spinner listeners. On a null body or a failure, a
     * message is shown and the listeners are still wired, so the project can be saved.
     */
    private void getUsers() {
        // Requests groups and technologies for the current user with the stored token.
        Call<User_Data> call = api.getUsersProjects(constant.getUserId(), constant.getToken());
        System.out.println("Get All Users " + call.request().url());
        call.enqueue(new Callback<User_Data>() {
            @Override
            public void onResponse(Call<User_Data> call, Response<User_Data> response) {
                if (response.body() != null) {
                    Log.e("list---------------->", call.request().url() + "");
                    gpList = response.body().getGroups();
                    technologyList = response.body().getTechnology();
                    Log.e("g size----->", gpList.size() + "");
                    // One extra slot for the placeholder: three groups give an array of four, with
                    // names at indices 1 to 3.
                    int size = gpList.size() + 1;
                    String[] myArray = new String[size];
                    myArray[0] = "Select Group";
                    for (int i = 0; i < gpList.size(); i++) {
                        Log.e("g size----->", gpList.size() + "");
                        String name = gpList.get(i).getGroupName();
                        // Null or empty group names are shown as "-" so each position still
                        // matches gpList.
                        if (name != null && !name.isEmpty()) {
                            myArray[i + 1] = name;
                        } else {
                            myArray[i + 1] = "-";
                        }
                    }
                    Log.e("size----->", size + "");
                    setspinnerAdapter(groupSpinner, myArray);
                    String[] myArray2 = new String[technologyList.size() + 1];
                    myArray2[0] = "Select Tech";
                    for (int i = 0; i < technologyList.size(); i++) {
                        String name = technologyList.get(i).getName();
                        if (name != null && !name.isEmpty()) {
                            myArray2[i + 1] = name;
                        } else {
                            myArray2[i + 1] = "-";
                        }
                    }
                    // The multi-spinner is given technologyList directly; its callback keeps the
                    // selected item strings that topBarSaveButton later parses as indices.
                    techSpinner.setItems(technologyList, "Select Technology", new MultiSpinner.MultiSpinnerListener() {
                        @Override
                        public void onItemsSelected(boolean[] selected, List<String> selectedItems) {
                            Log.e("selected items are---->",selectedItems.toString());
                            selectedTechnology = selectedItems;
                        }
                    });

                    // Listeners are attached only after the adapters are set, and the other
                    // branches attach them too, so saving still works without group or tech data.
                    spinnerItemclick();
                } else {
                    constant.showLongToast("Something went wrong. Please try again");
                    spinnerItemclick();
                }
            }

            @Override
            public void onFailure(Call<User_Data> call, Throwable t) {
                constant.showLongToast("Something went wrong. Please try again");
                spinnerItemclick();
            }
        });
    }

    /**
     * Callback from GetCompanyApi with the account list. It fills the account spinner behind a
     * placeholder and then starts getUsers, so groups and technologies load only after accounts
     * arrive.
     */
    public void getCompanyListFromApi(ArrayList<CompanyDetail> companyDetailArrayList, ArrayList<CompanyDetail> templateDetailArrayList) {
        accountList = companyDetailArrayList;
        String[] myArray = new String[accountList.size() + 1];
        myArray[0] = "Select Account";
        for (int i = 0; i < accountList.size(); i++) {
            // Company names are used as is; unlike group names, null or empty names are not
            // replaced.
            myArray[i + 1] = accountList.get(i).getCompanyName();
        }
        setspinnerAdapter(accountspn, myArray);
        getUsers();
    }

    /**
     * Callback from GetCompanyApi.getTemplate with the templates for the chosen group in the first
     * list; the template spinner is refilled, and its positions map to templateList with the same
     * offset of one.
     */
    public void getTemplateFromApi(ArrayList<CompanyDetail> companyDetailArrayList, ArrayList<CompanyDetail> templateDetailArrayList) {
        Log.e("size iss---->", companyDetailArrayList.size() + "");
        templateList = companyDetailArrayList;
        String[] myArray = new String[templateList.size() + 1];
        myArray[0] = "Select Template";
        for (int i = 0; i < templateList.size(); i++) {
            myArray[i + 1] = templateList.get(i).getName();
        }
        setspinnerAdapter(templateSpinner, myArray);
    }

    /**
     * Collects the form, turns each role set into a comma list, rebuilds techid and validates in a
     * fixed order, showing only the first failing message; when all checks pass, it starts the
     * multipart upload.
     */
    private void topBarSaveButton() {

        String getCity = cityEt.getText().toString().trim();
        String getAccount = accountId + "";
        String getProject = projectEt.getText().toString().trim();
        String getDescription = descEt.getText().toString().trim();
        String getStartDate = startDateTV.getText().toString().trim();
        String getEndDate = endDateTv.getText().toString().trim();
        // A set's toString gives "[12, 7]"; stripping the brackets leaves "12, 7", with a space
        // after each comma and the order given by the set. An empty set becomes "".
        String client = clientSet.toString().replaceAll("\\[|\\]", "");
        String manager = managerset.toString().replaceAll("\\[|\\]", "");
        String owner = OwnerSet.toString().replaceAll("\\[|\\]", "");
        String qa = qaSet.toString().replaceAll("\\[|\\]", "");
        String employee = employeset.toString().replaceAll("\\[|\\]", "");
        // selectedTechnology holds index strings into technologyList, not ids, so each one is
        // parsed and mapped to that entry's id. For example, indices "0" and "2" over ids 5, 7, 9
        // give "5,9". techid is rebuilt from these ids on every save attempt.
        techid = "";
        for (int i = 0; i < selectedTechnology.size(); i++) {
            if(techid.isEmpty()){
                techid = technologyList.get(Integer.parseInt(selectedTechnology.get(i))).getId() + "";
            }else{
                techid+= "," +technologyList.get(Integer.parseInt(selectedTechnology.get(i))).getId() + "";
            }
        }
        Log.e("tech id-------->",techid);


        if (getProject.equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout, "Please Add Project");
        } else if (getAccount.equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout, "Please Add Account");
        } else if (!(constant.checkDates(getStartDate, getEndDate)) && !getEndDate.equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout, "Start date should be less than End date");
        } else if (!(constant.checkDates(getStartDate, getEndDate))) {
            constant.ShowSnackBar(mainLayout, "Start date should be less than Due date");
        } else if (owner.equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout, "Please Add owner");
        } else if (billing_status.equalsIgnoreCase("") && projectTypeId.equals("1")) {
            constant.ShowSnackBar(mainLayout, "Please select billing status");
        }
        else {
            Log.e("project type----->",projectTypeId);
            // The activity is passed as both context and className; edit is false, so the add URL
            // is used. The status is looked up by spinner position, and filesList is handed over
            // as the same list object.
            new PostProjectDataOnServer(this, this, getCity, getAccount, getProject, getDescription,
                    getStartDate, getEndDate, client, manager, owner, qa, employee, techid, billing_status, groupId, templateId, status[statusSpinner.getSelectedItemPosition()], filesList, false,public_checkbox.isChecked(),projectTypeId).execute();
        }


    }

    /**
     * Posts the hashMap field through Retrofit's callCreateProjectNew, with a progress dialog that
     * every outcome hides.
     */
    private void sendDataToServer() {
        constant.showProgressDialog();
        System.out.println("The Add Project Map is : " + hashMap);
        Call<BasicResponse> call = api.callCreateProjectNew(hashMap);
        call.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                constant.hideDialog();
                Log.e("url add project--->", call.request().url() + "");
                if (response.isSuccessful()) {
                    BasicResponse login = response.body();
                    if (login != null) {
                        int status = login.getStatus();
                        Log.e("result add project---->", new Gson().toJson(login));
                        // 200 shows the message, sets ProjectRefresh to "yes" and closes the
                        // screen; 300 runs the session-expiry handler; every other status shows
                        // the server message.
                        if (status == 200) {
                            constant.showLongToast(login.getMessage());
                            myPreferences.saveString(myPreferences.ProjectRefresh, "yes");
                            finish();
                        } else if (status == 300) {
                            constant.SessionExpireFunction();
                        } else if (status == 404) {
                            constant.showLongToast(login.getMessage());
                        } else {
                            constant.showLongToast(login.getMessage());
                        }
                    } else {
                        constant.showLongToast("Something went wrong. Please try again");
                    }
                } else {
                    // A non-2xx HTTP reply or a null body gets the same generic message as a
                    // network failure.
                    constant.showLongToast("Something went wrong. Please try again");
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                constant.showLongToast("Something went wrong. Please try again");
                constant.hideDialog();
            }

        });

    }

    /**
     * Uploads the new project as a multipart form off the main thread. The constructor copies
     * every value in, onPreExecute shows the progress dialog, doInBackground posts the form and
     * keeps the reply text, and onPostExecute parses it as JSON and acts on the status. Being
     * static, it reaches the screen only through the context it was given.
     */
    public static class PostProjectDataOnServer extends AsyncTask<String, Void, String> {
        /**
         * The last line of the server reply, returned from doInBackground and parsed in
         * onPostExecute.
         */
        String result = "";
        int fileValue = 1;
        boolean edit = false;
        private Context context = null;
        private Constant constant = null;
        Object className;
        String getCity;
        String getAccount;
        String getProject;
        String getDescription;
        String getStartDate;
        String getEndDate;
        String client;
        String manager;
        String qa;
        String employee;
        String owner;
        String techid;
        String billing_status;
        String groupId;
        String templateId;
        String statusArray;
        ArrayList<HashMap<String, String>> filesList;
        private MyPreferences mypref;
        boolean ispublic;
        String projectTypeId;

        /**
         * context must be an Activity, because onPostExecute casts it to Activity to finish the
         * screen after a successful save.
         */
        public PostProjectDataOnServer(Context context, Object className, String getCity, String getAccount, String getProject,
                                       String getDescription, String getStartDate, String getEndDate, String client, String manager, String owner,
                                       String qa, String employee, String techid, String billing_status, String groupId, String templateId,
                                       String statusArray, ArrayList<HashMap<String, String>> filesList, boolean edit, boolean ispublic,String projectTypeId) {
            this.context = context;
            constant = new Constant(context);
            this.className = className;
            this.getCity = getCity;
            this.getAccount = getAccount;
            this.getProject = getProject;
            this.getDescription = getDescription;
            this.getStartDate = getStartDate;
            this.getEndDate = getEndDate;
            this.client = client;
            this.manager = manager;
            this.qa = qa;
            this.employee = employee;
            this.owner = owner;
            this.techid = techid;
            this.billing_status = billing_status;
            this.groupId = groupId;
            this.templateId = templateId;
            this.statusArray = statusArray;
            this.filesList = filesList;
            this.edit = edit;
            this.ispublic = ispublic;
            this.projectTypeId = projectTypeId;

            mypref = new MyPreferences(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            constant.showProgressDialog();
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                String url = "";
                // The edit flag picks the add or the edit endpoint; everything else in the request
                // is the same for both.
                if (edit == false) {
                    url = Constant.URL+"web/WdProjects/add";
                } else {
                    url = Constant.URL + "web/WdProjects/edit";
                }
                String charset = "UTF-8";
                try {
                    MultipartUtility multipart = new MultipartUtility(url, charset);

                    // The form carries the user id and token with the project fields; ids and role
                    // lists are sent exactly as built in topBarSaveButton.
                    multipart.addFormFieldNew("user_id", constant.getUserId() + "");
                    multipart.addFormFieldNew("_token", constant.getToken());
                    multipart.addFormFieldNew("project_name", getProject);
                    multipart.addFormFieldNew("account_name", getAccount);
                    multipart.addFormFieldNew("technology_id", techid);
                    multipart.addFormFieldNew("billing_status", billing_status);
                    multipart.addFormFieldNew("start_date", constant.changeDateAddTask(getStartDate));
                    multipart.addFormFieldNew("end_date", constant.changeDateAddTask(getEndDate));
                    multipart.addFormFieldNew("group_id", groupId);
                    multipart.addFormFieldNew("template_id", templateId);
                    multipart.addFormFieldNew("project_status", statusArray);
                    multipart.addFormFieldNew("project_city", getCity);
                    multipart.addFormFieldNew("project_client_user", client);
                    multipart.addFormFieldNew("project_type", projectTypeId);
                    // The public checkbox is sent as "1" or "0".
                    if (ispublic)
                        multipart.addFormFieldNew("is_public","1");
                    else
                        multipart.addFormFieldNew("is_public", "0");
                    multipart.addFormFieldNew("project_description", getDescription);
                    multipart.addFormFieldNew("project_owner", owner);
                    multipart.addFormFieldNew("project_manager", manager);
                    multipart.addFormFieldNew("project_user", employee);
                    multipart.addFormFieldNew("project_qa", qa);
                    // count is the full list size, including entries that are skipped below
                    // because their file is missing.
                    multipart.addFormFieldNew("count", "" + filesList.size());

                    for (int i = 0; i < filesList.size(); i++) {
                        String fileLocation = filesList.get(i).get("name");
                        File file = new File(fileLocation);
                        // Only existing regular files are attached. Parts are named by list
                        // position plus one, so a skipped entry leaves a gap: if the second file
                        // is missing, the parts are file1 and file3.
                        if (file.isFile()) {
                            if (file.exists()) {
                                multipart.addFilePart("file" + (i + 1), new File(fileLocation));
                            }
                        }

                    }
                    // Only the last line of the reply is kept; the loop overwrites result for each
                    // line.
                    List<String> response = multipart.finish();
                    for (String line : response) {
                        result = line;
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // On I/O or any other error an empty string is returned, so the JSON parse in
                    // onPostExecute fails and the generic error toast is shown.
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
                JSONObject jsonObject = new JSONObject(result);
                int status = jsonObject.getInt("status");
                String message = jsonObject.getString("message");
                Log.e("resul---->", jsonObject.toString());
                // On 200 the refresh flag is set in preferences before the screen is finished.
                if (status == 200) {
                    constant.showLongToast(message);
                    mypref.saveString(mypref.ProjectRefresh, "yes");
                    ((Activity) context).finish();
                } else if (status == 300) {
                    constant.SessionExpireFunction();
                } else if (status == 404) {
                    constant.showLongToast(message);
                } else {
                    constant.showLongToast(message);
                }
                constant.hideDialog();
            } catch (Exception e) {
                constant.showLongToast("Something went wrong. Please try again.");
                constant.hideDialog();
                e.getCause();
            }
            System.out.println("Post added result is  : " + result);


        }
    }

    /**
     * Lists project_developer rows with a checkbox that shows and edits membership in one role
     * set, chosen by checkValue: 1 managers, 2 employees, 3 QA, 4 clients. Ids are stored as
     * strings so they match the sets filled by the role pickers.
     */
    class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {

        private ArrayList<project_developer> filterList;
        int checkValue = 0;

        PersonAdapter(ArrayList<project_developer> filterList, int check) {
            this.filterList = filterList;
            this.checkValue = check;
        }

        /**
         * Replaces the shown list and redraws everything; filterListValue uses it for search
         * results and to restore the full list.
         */
        public void updateAdapter(ArrayList<project_developer> filterList) {
            this.filterList = filterList;
            notifyDataSetChanged();
        }

        @Override
        public PersonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.inflate_person_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PersonAdapter.ViewHolder holder, int position) {
            project_developer item = filterList.get(position);

            String name = item.getFirstName() + " " + item.getLastName();
            // A row whose full name trims to "Me" shows only the name; others add the department
            // and a company name built by database.makeCompanyName.
            if ((name.trim()).equalsIgnoreCase("Me")) {
                holder.name.setText(name);

            } else {
                holder.name.setText(name + " - " + item.getDepName() + database.makeCompanyName(item.getCompanyName()));
            }
            String user_id = "" + item.getId();
            String userImgPath = database.getUserImage(user_id);
            holder.imageView.setVisibility(View.VISIBLE);

            // The image URL is the base image URL plus the half-size path plus the stored file
            // name; with no stored image, the default profile picture is used.
            if (userImgPath != null && !userImgPath.equals("")) {
                Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + userImgPath)
                        .into(holder.imageView);
            } else {
                holder.imageView.setImageResource(R.drawable.profile_pic);
            }

            // For a checkValue outside 1 to 4, the checkbox keeps whatever state the reused view
            // already had.
            if (checkValue == 1) {
                if (managerset.contains(user_id)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else if (checkValue == 2) {
                if (employeset.contains(user_id)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } else if (checkValue == 3) {
                if (qaSet.contains(user_id)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }

            } else if (checkValue == 4) {
                if (clientSet.contains(user_id)) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            }


            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The row is looked up by the holder's current adapter position, so the toggle
                    // acts on the item the row now shows.
                    project_developer item = filterList.get(holder.getAdapterPosition());
                    if (isChecked) {
                        if (checkValue == 1) {
                            // The contains checks before add and remove keep each id at most once
                            // per set.
                            if (!managerset.contains("" + item.getId())) {
                                managerset.add("" + item.getId());
                            }
                        } else if (checkValue == 2) {
                            if (!employeset.contains("" + item.getId())) {
                                employeset.add("" + item.getId());
                            }
                        } else if (checkValue == 3) {
                            if (!qaSet.contains("" + item.getId())) {
                                qaSet.add("" + item.getId());
                            }
                        } else if (checkValue == 4) {
                            if (!clientSet.contains("" + item.getId())) {
                                clientSet.add("" + item.getId());
                            }
                        }
                    } else {
                        if (checkValue == 1) {
                            if (managerset.contains("" + item.getId())) {
                                managerset.remove("" + item.getId());
                            }
                        } else if (checkValue == 2) {
                            if (employeset.contains("" + item.getId())) {
                                employeset.remove("" + item.getId());
                            }
                        } else if (checkValue == 3) {
                            if (qaSet.contains("" + item.getId())) {
                                qaSet.remove("" + item.getId());
                            }
                        } else if (checkValue == 4) {
                            if (clientSet.contains("" + item.getId())) {
                                clientSet.remove("" + item.getId());
                            }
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
         * Holds the name, round profile image and checkbox of one person row.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            View view = null;
            TextView name = null;
            CircleImageView imageView = null;
            CheckBox checkBox = null;

            ViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                name = view.findViewById(R.id.name);
                checkBox = view.findViewById(R.id.checkBox);
                imageView = view.findViewById(R.id.userImg);
            }
        }
    }

    /**
     * Shows a dialog at 90% of screen width (1080 px gives 972 px) listing people for one role,
     * with a search toggle that filters by name and department. Yes redraws that role's chips
     * through saveBtnFunction with the same check value the adapter got; for 2 and 3 the two
     * number roles differently (adapter: 2 employees, 3 QA; saveBtnFunction: 2 QA, 3 employees).
     */
    public void showPersonsList(final ArrayList<project_developer> personDetailList, final int check) {
        int percent = 10;
        int screen_width = constant.getScreenWidth();
        int view_width = screen_width - ((screen_width * percent) / 100);
        userListDialog = new Dialog(context);
        userListDialog.setCancelable(true);
        userListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        userListDialog.setContentView(R.layout.inflate_persons_layout);
        userListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        userListDialog.getWindow().setDimAmount(0.8f);
        userListDialog.getWindow().setLayout(view_width, LinearLayout.LayoutParams.WRAP_CONTENT);
        userListDialog.show();
        TextView yesButton = userListDialog.findViewById(R.id.yesBtn);
        TextView noBtn = userListDialog.findViewById(R.id.noBtn);
        final TextView titleText = userListDialog.findViewById(R.id.titleText);
        RecyclerView recyclerView1 = userListDialog.findViewById(R.id.recyclerView1);
        // The layout has two lists; only recyclerView1 is used and shown here.
        recyclerView1.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = userListDialog.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.GONE);
        personAdapter = new PersonAdapter(personDetailList, check);
        recyclerView1.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView1.setAdapter(personAdapter);
        final ImageView searchIcon = userListDialog.findViewById(R.id.searchIcon);
        searchIcon.setVisibility(View.VISIBLE);
        final EditText searchText = userListDialog.findViewById(R.id.searchText);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing search clears the text, which through the TextWatcher restores the full
                // list, then hides the keyboard; opening search swaps the title for the input and
                // forces the keyboard up.
                if (searchText.getVisibility() == View.VISIBLE) {
                    searchText.setVisibility(View.GONE);
                    searchIcon.setImageResource(R.drawable.pop_up_search);
                    titleText.setVisibility(View.VISIBLE);
                    searchText.setText("");
                    personAdapter.notifyDataSetChanged();
                    inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                } else {
                    titleText.setVisibility(View.GONE);
                    searchIcon.setImageResource(R.drawable.close_icon);
                    searchText.setVisibility(View.VISIBLE);
                    searchText.requestFocus();
                    searchText.setCursorVisible(true);
                    inputMethodManager.toggleSoftInput(inputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each text change refilters the original list passed in, not the previously
                // filtered one.
                filterListValue(personDetailList, searchText.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chips are redrawn before the dialog closes; selections were already applied to
                // the sets by the checkbox listener.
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

    /**
     * Redraws the chips for one role from its set: 1 managers, 2 QA, 3 employees, 4 clients, any
     * other value the owner. Each chip shows the name and image from setNames, and its close
     * button removes both the chip and the id; afterwards the placeholder text or the chip layout
     * is shown depending on whether any chips were added.
     */
    private void saveBtnFunction(int check) {
        Log.e("check----->", check + "---oner---" + OwnerSet.size());
        if (check == 1) {
            managerLayout.removeAllViews();
            for (final String item : managerset) {
                View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                final TextView name = view.findViewById(R.id.text);
                name.setBackgroundResource(R.drawable.chips_back);
                // An empty or null id returns from the whole method, so later ids get no chip and
                // the visibility toggle at the end is not run.
                if (constant.makeNullToEmpty(item).equalsIgnoreCase("")) {
                    return;
                }
                String[] myArray = setNames(1, item, managerset);
                final ImageView imgview = view.findViewById(R.id.image);
                String userImgPath = myArray[1];
                // The image is loaded only when a stored path exists; a failed load falls back to
                // the default profile picture.
                if (userImgPath != null && !userImgPath.equalsIgnoreCase("")) {
                    Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + userImgPath)
                            .error(R.drawable.profile_pic).into(imgview);
                }
                final ImageView closeBtn = view.findViewById(R.id.closeBtn);
                // The tag keeps the id so the close handler removes the right entry from the set.
                closeBtn.setTag(item);
                name.setText(myArray[0]);
                name.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removing the last chip replaces managerset with a new empty set and
                        // shows the placeholder; otherwise only this chip's view and id are
                        // removed. The position is found at click time because earlier removals
                        // shift the chips.
                        int position = managerLayout.indexOfChild(view);
                        if (managerLayout.getChildCount() == 1) {
                            managerLayout.removeAllViews();
                            managerset = new HashSet<>();
                            noManager.setVisibility(View.VISIBLE);
                            managerLayout.setVisibility(View.GONE);
                        } else {
                            managerLayout.removeViewAt(position);
                            managerset.remove((String) closeBtn.getTag());
                        }
                    }
                });
                managerLayout.addView(view);
            }
            // Shows the "no manager" text when no chip was added, otherwise the chip layout.
            if (managerLayout.getChildCount() == 0) {
                noManager.setVisibility(View.VISIBLE);
                managerLayout.setVisibility(View.GONE);
            } else {
                noManager.setVisibility(View.GONE);
                managerLayout.setVisibility(View.VISIBLE);
            }
        } else if (check == 2) {
            // Same steps as the manager branch, for QA ids.
            qaLayout.removeAllViews();
            for (final String item : qaSet) {
                View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                final TextView name = view.findViewById(R.id.text);
                name.setBackgroundResource(R.drawable.chips_back);
                if (constant.makeNullToEmpty(item).equalsIgnoreCase("")) {
                    return;
                }
                final ImageView closeBtn = view.findViewById(R.id.closeBtn);
                closeBtn.setTag(item);
                String[] myArray = setNames(3, item, qaSet);
                final ImageView imgview = view.findViewById(R.id.image);
                String userImgPath = myArray[1];
                if (userImgPath != null && !userImgPath.equalsIgnoreCase("")) {
                    Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + userImgPath).error(R.drawable.profile_pic).into(imgview);
                }
                name.setText(myArray[0]);
                name.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = qaLayout.indexOfChild(view);
                        if (qaLayout.getChildCount() == 1) {
                            qaSet = new HashSet<>();
                            qaLayout.removeAllViews();
                            noQa.setVisibility(View.VISIBLE);
                            qaLayout.setVisibility(View.GONE);
                        } else {
                            qaLayout.removeViewAt(position);
                            qaSet.remove((String) closeBtn.getTag());
                        }
                    }
                });
                qaLayout.addView(view);
            }
            if (qaLayout.getChildCount() == 0) {
                noQa.setVisibility(View.VISIBLE);
                qaLayout.setVisibility(View.GONE);
            } else {
                noQa.setVisibility(View.GONE);
                qaLayout.setVisibility(View.VISIBLE);
            }

        } else if (check == 3) {
            // Same steps as the manager branch, for employee ids.
            employeeLayout.removeAllViews();
            for (final String item : employeset) {
                View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                final TextView name = view.findViewById(R.id.text);
                name.setBackgroundResource(R.drawable.chips_back);
                if (constant.makeNullToEmpty(item).equalsIgnoreCase("")) {
                    return;
                }
                final ImageView closeBtn = view.findViewById(R.id.closeBtn);
                closeBtn.setTag(item);
                String[] myArray = setNames(2, item, employeset);
                final ImageView imgview = view.findViewById(R.id.image);
                String userImgPath = myArray[1];
                if (userImgPath != null && !userImgPath.equalsIgnoreCase("")) {
                    Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + userImgPath).error(R.drawable.profile_pic).into(imgview);
                }
                name.setText(myArray[0]);
                name.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = employeeLayout.indexOfChild(view);
                        if (employeeLayout.getChildCount() == 1) {
                            employeset = new HashSet<>();
                            employeeLayout.removeAllViews();
                            noemployee.setVisibility(View.VISIBLE);
                            employeeLayout.setVisibility(View.GONE);
                        } else {
                            employeeLayout.removeViewAt(position);
                            employeset.remove((String) closeBtn.getTag());
                        }
                    }
                });
                employeeLayout.addView(view);
            }
            if (employeeLayout.getChildCount() == 0) {
                noemployee.setVisibility(View.VISIBLE);
                employeeLayout.setVisibility(View.GONE);
            } else {
                noemployee.setVisibility(View.GONE);
                employeeLayout.setVisibility(View.VISIBLE);
            }
        } else if (check == 4) {
            // Same steps as the manager branch, for client ids.
            clientLayout.removeAllViews();

            for (final String item : clientSet) {
                View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                final TextView name = view.findViewById(R.id.text);
                name.setBackgroundResource(R.drawable.chips_back);
                if (constant.makeNullToEmpty(item).equalsIgnoreCase("")) {
                    return;
                }
                final ImageView closeBtn = view.findViewById(R.id.closeBtn);
                closeBtn.setTag(item);
                String[] myArray = setNames(4, item, clientSet);
                final ImageView imgview = view.findViewById(R.id.image);
                String userImgPath = myArray[1];
                if (userImgPath != null && !userImgPath.equalsIgnoreCase("")) {
                    Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + userImgPath).error(R.drawable.profile_pic).into(imgview);
                }
                name.setText(myArray[0]);
                name.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = clientLayout.indexOfChild(view);
                        if (clientLayout.getChildCount() == 1) {
                            clientSet = new HashSet<>();
                            clientLayout.removeAllViews();
                            noClient.setVisibility(View.VISIBLE);
                            clientLayout.setVisibility(View.GONE);
                        } else {
                            clientLayout.removeViewAt(position);
                            clientSet.remove((String) closeBtn.getTag());
                        }
                    }
                });
                clientLayout.addView(view);
            }
            if (clientLayout.getChildCount() == 0) {
                noClient.setVisibility(View.VISIBLE);
                clientLayout.setVisibility(View.GONE);
            } else {
                noClient.setVisibility(View.GONE);
                clientLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Same steps as the manager branch, for the owner set, which the owner tap handler
            // lets the picker open only while it is empty.
            ownerLayout.removeAllViews();

            for (final String item : OwnerSet) {
                View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                final TextView name = view.findViewById(R.id.text);
                name.setBackgroundResource(R.drawable.chips_back);
                if (constant.makeNullToEmpty(item).equalsIgnoreCase("")) {
                    return;
                }
                final ImageView closeBtn = view.findViewById(R.id.closeBtn);
                closeBtn.setTag(item);
                String[] myArray = setNames(5, item, OwnerSet);
                final ImageView imgview = view.findViewById(R.id.image);
                String userImgPath = myArray[1];
                if (userImgPath != null && !userImgPath.equalsIgnoreCase("")) {
                    Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + userImgPath)
                            .error(R.drawable.profile_pic).into(imgview);
                }
                name.setText(myArray[0]);
                name.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = ownerLayout.indexOfChild(view);
                        if (ownerLayout.getChildCount() == 1) {
                            OwnerSet = new HashSet<>();
                            ownerLayout.removeAllViews();
                            noOwner.setVisibility(View.VISIBLE);
                            ownerLayout.setVisibility(View.GONE);
                        } else {
                            ownerLayout.removeViewAt(position);
                            OwnerSet.remove((String) closeBtn.getTag());
                        }
                    }
                });
                ownerLayout.addView(view);
            }
            if (ownerLayout.getChildCount() == 0) {
                noOwner.setVisibility(View.VISIBLE);
                ownerLayout.setVisibility(View.GONE);
            } else {
                noOwner.setVisibility(View.GONE);
                ownerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    // Returns the full name and image path of the user id, looked up in the local database
    private String[] setNames(int position, String name, Set<String> personDetailList) {
        // Scans a copy of the set for an id equal to the given one ignoring case, and on a match
        // reads the full name and image path from the database; with no match, it gives "No Name"
        // and an empty path.
        List<String> stringArrayList = new ArrayList<String>(personDetailList);
        for (int i = 0; i < stringArrayList.size(); i++) {
            if (name.equalsIgnoreCase(stringArrayList.get(i))) {
                String[] myArray = new String[]{database.getFullName(stringArrayList.get(i)), database.getUserImage(stringArrayList.get(i))};
                return myArray;
            }
        }
        return new String[]{"No Name", ""};
    }

    /**
     * An empty query restores the full list. Otherwise rows are kept whose "first last department"
     * text contains the query ignoring case; for example, "ann" keeps a row for Joanna Smith in
     * Design.
     */
    private void filterListValue(ArrayList<project_developer> list, String newText) {
        ArrayList<project_developer> filterlistArray = new ArrayList<>();
        if (newText.equalsIgnoreCase("")) {
            personAdapter.updateAdapter(list);
        } else {
            for (int i = 0; i < list.size(); i++) {
                if ((list.get(i).getFirstName() + " " + list.get(i).getLastName() + " " + list.get(i).getDepName()).toLowerCase()
                        .contains(newText.toLowerCase())) {
                    filterlistArray.add(list.get(i));
                }
            }
            personAdapter.updateAdapter(filterlistArray);
        }
    }


}
