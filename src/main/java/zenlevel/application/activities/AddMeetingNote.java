/*
 * Screen for composing a meeting note and posting it, with attachments, to the server's
 * meeting/add endpoint. Init wires the views, fills the meeting-type and category spinners from
 * resources and the application object, and asks for the company list. Company, department and
 * sub-category lists then come in through the public setters, each of which rebuilds its spinner.
 * Spinner listeners keep companyId, departmentId, categoryId and subCategoryId in step with the
 * selected rows, and any company or department change empties the participant and moderator
 * selections. Users are picked in UserListDialog and files through the system picker; both return
 * through onActivityResult and show as removable views backed by sets, and Save validates,
 * snapshots the form and runs AddMeetingNoteOnServer.
 */
package zenlevel.application.activities;

import zenlevel.application.adapters.SpinnerCustomAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.CustomLayout;
import zenlevel.application.helpers.FilePath;
import zenlevel.application.helpers.MultipartUtility;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.PredicateLayout;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.category.CategoryDetail;
import zenlevel.application.responses.login.company.CompanyDetail;
import zenlevel.application.responses.login.user_list.AllUsers;
import zenlevel.application.web_apis.GetCompanyApi;
import zenlevel.application.web_apis.GetDepartmentsApi;
import zenlevel.application.web_apis.GetSubCategoryApi;

import android.Manifest;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONObject;

/**
 * Implements CustomLayout.Listener so the root layout can report soft keyboard changes to
 * onSoftKeyboardShown; Init registers this activity with mainLayout.setListener(this).
 */
public class AddMeetingNote extends AppCompatActivity implements CustomLayout.Listener {
    Context context;
    CustomLayout mainLayout;
    LinearLayout attachmentsLayout;
    /**
     * Row arrays for the spinners; categoryArray with categoryIdArray, and subcategoryArray with
     * subCategoryIdArray, are index-aligned, so a selected row position reads its id directly from
     * the matching array.
     */
    String[] meetingTypeArray, categoryArray, subcategoryArray, departmentArray, subCategoryIdArray, categoryIdArray, userArray, companyArray;
    EditText titleET;
    RichEditor descriptionEt;
    NestedScrollView richScroll, scrollView;
    TextView startDateTV, addPartText, addModeratorText;
    Spinner meetingTypeSpinner, companySpinner, departmentSpinner, categorySpinner, subcategorySpinner;
    PredicateLayout participateLayout, moderatorLayout;
    /**
     * Selected user ids for each role; checkEmptySet treats a set holding only the empty string as
     * empty. Both are replaced with new sets, not cleared in place, whenever they are reset.
     */
    Set<String> participantUsers, moderatorUsers;
    ArrayList<AllUsers> userList;
    /**
     * Local paths of picked attachments; being a set, picking the same path twice keeps one entry,
     * and the attachment rows follow the set's iteration order rather than the order of picking.
     */
    Set<String> fileArray = new HashSet<>();
    ArrayList<CompanyDetail> companyLists = new ArrayList<>();
    ArrayList<CompanyDetail> departmentList = new ArrayList<>();
    ImageView browsBtn;
    TextView saveButton, cancelButton, labelTitle, typeLabel, categoryLabel, dateLabel;
    /**
     * companyId and departmentId use "0" for none or all; an empty categoryId means no category
     * and blocks saving, while an empty subCategoryId is sent to the server as it is.
     */
    private String companyId = "0", departmentId = "0", categoryId = "", subCategoryId = "";
    /**
     * Snapshot of the form taken on Save and read by AddMeetingNoteOnServer on its background
     * thread; meetingId is filled from the server reply after a successful upload.
     */
    private String getTitle = "", getDescription = "", getDate = "", getMeetingType = "", meetingId = "";
    GetCompanyApi getCompanyApi = null;
    GetDepartmentsApi getDepartmentsApi = null;
    GetSubCategoryApi getSubCategoryApi = null;


    Api api = null;
    Constant constant = null;
    Database database = null;
    MyPreferences myPreferences = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_meeting_note);
        // The resource flag decides per configuration whether this screen is locked to portrait.
        if (getResources().getBoolean(R.bool.portrait_only))
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Init();
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Spinner Arrays...
     */
    private void spinnerArray() {
        // Each entry here is also the value later sent as meeting_type, after the upload task
        // lowercases it and maps unscheduled to random.
        meetingTypeArray = context.getResources().getStringArray(R.array.meeting_type);
        categoryArray = getEnv().categoryArray;
        categoryIdArray = getEnv().categoryIdArray;
        // Until a category is chosen and its sub-categories arrive, the sub-category spinner holds
        // only this placeholder row.
        subcategoryArray = new String[]{"Select Sub Category"};

        //userArray For Participate...
        userList = database.getAllUserListFromDatabase();
        // One extra slot for the placeholder, so user i of userList sits at index i + 1; three
        // users give an array of four entries.
        userArray = new String[userList.size() + 1];
        userArray[0] = "Select User";
        String uName;
        for (int i = 0; i < userList.size(); i++) {
            uName = userList.get(i).getFirstName() + " " + userList.get(i).getLastName();
            userArray[i + 1] = uName;
        }
    }

    /**
     * Order matters here: context and database must be set before spinnerArray, which reads the
     * user table, and spinnerArray must run before the adapters below consume its arrays.
     */
    private void Init() {
        context = this;
        api = getEnv().getRetrofit();
        constant = new Constant(context);
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        participantUsers = new HashSet<>();
        moderatorUsers = new HashSet<>();
        // Reassigns fileArray, replacing the set created at the field declaration.
        fileArray = new HashSet<>();

        spinnerArray();
        getCompanyApi = new GetCompanyApi(context);
        getDepartmentsApi = new GetDepartmentsApi(context);
        getSubCategoryApi = new GetSubCategoryApi(context);
        attachmentsLayout = findViewById(R.id.attachmentsLayout);
        scrollView = findViewById(R.id.scrollView);
        mainLayout = findViewById(R.id.mainLayout);
        // Registers this activity for the keyboard show and hide callbacks.
        mainLayout.setListener(this);
        browsBtn = findViewById(R.id.browseBtn);

        startDateTV = findViewById(R.id.startDateTV);

        addPartText = findViewById(R.id.addPartText);
        addModeratorText = findViewById(R.id.addModeratorText);
        titleET = findViewById(R.id.titleET);
        richScroll = findViewById(R.id.richScroll);
        int richFontSize = getResources().getInteger(R.integer.rich_editor_font_size);

        //initialize Rich Editor...
        descriptionEt = findViewById(R.id.descriptionET);
        descriptionEt.setPlaceholder("Add Description");
        descriptionEt.setEditorFontSize(richFontSize);
        descriptionEt.setPadding(10, 10, 10, 10);
        constant.scrollDownEditor(richScroll, descriptionEt);

        meetingTypeSpinner = findViewById(R.id.meetingTypeSpinner);
        SpinnerCustomAdapter spinnerCustomAdapter = new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, meetingTypeArray, 0);
        meetingTypeSpinner.setAdapter(spinnerCustomAdapter);

        //set Spinner instances...
        companySpinner = findViewById(R.id.companySpinner);
        departmentSpinner = findViewById(R.id.departmentSpinner);
        categorySpinner = findViewById(R.id.categorySpinner);
        subcategorySpinner = findViewById(R.id.subCategorySpinner);

        //set Predicate Layout...
        participateLayout = findViewById(R.id.participantLayout);
        moderatorLayout = findViewById(R.id.moderatorLayout);

        saveButton = findViewById(R.id.saveBtn);
        cancelButton = findViewById(R.id.cancelBtn);
        labelTitle = findViewById(R.id.labelTitle);
        categoryLabel = findViewById(R.id.categoryLabel);
        typeLabel = findViewById(R.id.typeLabel);
        dateLabel = findViewById(R.id.dateLabel);

        // Title, category, type and date labels are marked mandatory; Save checks title, date and
        // category, while the type spinner always has a row selected.
        labelTitle.setText(constant.addMandatoryFields(labelTitle));
        categoryLabel.setText(constant.addMandatoryFields(categoryLabel));
        typeLabel.setText(constant.addMandatoryFields(typeLabel));
        dateLabel.setText(constant.addMandatoryFields(dateLabel));

        //set SpinnerCustomAdapter
        SpinnerCustomAdapter categoryAdapter = new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, categoryArray, 0);
        SpinnerCustomAdapter subCategoryAdapter = new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, subcategoryArray, 0);
        categorySpinner.setAdapter(categoryAdapter);
        subcategorySpinner.setAdapter(subCategoryAdapter);

        // Listeners are attached before the company list is requested, so the company spinner
        // already reacts to selection when its adapter is set.
        clickListeners();
        //get company list from API
        getCompanyApi.getCompanyList(this, false, true);
    }

    /**
     * initialize click listeners here...
     */
    private void clickListeners() {

        //when click on browse button
        browsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system file picker, or asks for storage permission first when it is
                // not granted.
                fetchFileMethod();
            }
        });

        //When click on Cancel Button
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //When click on Save Button
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position indexes meetingTypeArray directly because the meeting-type adapter
                // was built from exactly that array.
                int getTypePosition = meetingTypeSpinner.getSelectedItemPosition();
                getTitle = titleET.getText().toString().trim();
                // The rich editor yields HTML, which is sent as note_content after passing through
                // makeNullToEmpty; the description is not required.
                getDescription = descriptionEt.getHtml();
                System.out.println("Get Description -> " + getDescription);
                getDate = startDateTV.getText().toString().trim();
                getMeetingType = meetingTypeArray[getTypePosition];

                //validate fields before saving the meeting note
                if (getTitle.equalsIgnoreCase("")) {
                    constant.ShowSnackBar(mainLayout, "Please Add Title");
                } else if (getTitle.length() < 3) {
                    // Checks run in order and only the first failure is shown; a trimmed title of
                    // "ab" passes the empty check but stops here.
                    constant.ShowSnackBar(mainLayout, "Title is too short (minimum 3 characters)");
                } else if (getDate.equalsIgnoreCase("")) {
                    constant.ShowSnackBar(mainLayout, "Please Add Meeting Date");
                } else if (categoryId.equalsIgnoreCase("")) {
                    // Sub-category is optional; only a category id has to be set before saving.
                    constant.ShowSnackBar(mainLayout, "Please select Category");
                } else {
                    // The progress dialog stays up while the task uploads; the task reads the
                    // fields assigned above, not the views.
                    constant.showProgressDialog();
                    new AddMeetingNoteOnServer().execute();
                }
            }
        });

        //When click on Date...
        startDateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save reads startDateTV's text as the meeting date, so an untouched date field
                // blocks saving.
                constant.showDateDialogMeetingNote(startDateTV, 0, null, false, null);
            }
        });

        //on change Category
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any category change drops the chosen sub-category id, while the old sub-category
                // rows stay in the spinner until setSubCategoryValues replaces them.
                subCategoryId = "";
                if (position != 0) {
                    // Row k of the category spinner maps to categoryIdArray[k]; row 0 counts as no
                    // category.
                    categoryId = categoryIdArray[position];
                    //get sub Category from API...
                    getSubCategoryApi.getSubCategory(categoryId, "");
                } else {
                    categoryId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //on change Sub Category
        subcategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the "Select Sub Category" placeholder GetSubCategoryApi adds, and
                // clears the choice.
                if (position != 0) {
                    subCategoryId = subCategoryIdArray[position];
                } else {
                    subCategoryId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //On change Select Company Spinner Item
        companySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the Select Company placeholder added in getCompanyListFromApi.
                if (position == 0) {
                    companyId = "0";
                } else {
                    // Row 1 is the "All" company GetCompanyApi puts first: it fetches no
                    // departments. The department spinner gets a single "All" row, and companyId
                    // is reset to "0".
                    if (position == 1) {
                        companyId = "0";
                        departmentList = new ArrayList<>();
                        CompanyDetail companyDetail = new CompanyDetail();
                        companyDetail.setDepartmentName("All");
                        departmentList.add(0, companyDetail);
                        // Reuses the department callback to rebuild the department spinner, giving
                        // the two rows Select Department and All.
                        getDepartmentListFromApi(departmentList);
                    } else {
                        // Row p maps to companyLists.get(p - 1) because of the placeholder row;
                        // row 3, for example, reads the id of the list's third entry.
                        companyId = "" + companyLists.get(position - 1).getId();
                        //get department list from API...
                        getDepartmentsApi.getDepartment(AddMeetingNote.this, companyId);
                    }
                }
                // Selected users depend on the company and department filters, so every company
                // selection empties both roles.
                clearResponsibleAndFollower();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //On change Select Department Spinner Item
        departmentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the placeholder and row 1 the "All" entry GetDepartmentsApi puts
                // first; both send departmentId "0".
                if (position != 0 && position != 1)
                    departmentId = departmentList.get(position - 1).getId() + "";
                else
                    departmentId = "0";

                // Runs for every department selection too, including the placeholder and All rows.
                clearResponsibleAndFollower();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        //on click to participate...
        addPartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 102 marks the participant picker; 103 is used for moderators.
                openDialogScreen(102);
            }
        });

        //on click parent participant layout...
        participateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogScreen(102);
            }
        });

        //on click to add moderator...
        addModeratorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogScreen(103);
            }
        });

        // Tapping the moderator chip area opens the same picker as the add text.
        moderatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogScreen(103);
            }
        });
    }

    //on change company and department remove users...
    private void clearResponsibleAndFollower() {
        // Restores the empty state: add texts shown, chip layouts hidden and emptied, and both
        // sets replaced with new empty ones.
        addPartText.setVisibility(View.VISIBLE);
        participateLayout.setVisibility(View.GONE);
        participateLayout.removeAllViews();
        addModeratorText.setVisibility(View.VISIBLE);
        moderatorLayout.setVisibility(View.GONE);
        moderatorLayout.removeAllViews();
        moderatorUsers = new HashSet<>();
        participantUsers = new HashSet<>();
    }

    /**
     * Open Dialog Screen
     */
    private void openDialogScreen(int type) {
        // Passes the current company and department filters plus the existing selection as JSON;
        // Check is 2 for participants and is overwritten to 3 for moderators, since putExtra
        // replaces a value under the same key.
        Intent intent = new Intent(context, UserListDialog.class);
        intent.putExtra(constant.Check, 2);
        intent.putExtra(constant.companyId, companyId);
        intent.putExtra(constant.departmentId, departmentId);
        Gson gson = new Gson();
        if (type == 102) {
            String json = gson.toJson(participantUsers);
            intent.putExtra(constant.ParticipateSet, json);
        } else {
            intent.putExtra(constant.Check, 3);
            String json = gson.toJson(moderatorUsers);
            intent.putExtra(constant.ModeratorSet, json);
        }
        // type also serves as the request code.
        startActivityForResult(intent, type);
    }


    //check Empty Set
    private void checkEmptySet() {
        // for Participant
        if (participantUsers.size() == 0 || (participantUsers.size() == 1 && participantUsers.contains(""))) {
            // A set of one empty string is treated like an empty set, so the add text shows
            // instead of a blank chip area.
            participateLayout.setVisibility(View.GONE);
            addPartText.setVisibility(View.VISIBLE);
        } else {
            participateLayout.setVisibility(View.VISIBLE);
            addPartText.setVisibility(View.GONE);
        }

        // for Moderator
        if (moderatorUsers.size() == 0 || (moderatorUsers.size() == 1 && moderatorUsers.contains(""))) {
            moderatorLayout.setVisibility(View.GONE);
            addModeratorText.setVisibility(View.VISIBLE);
        } else {
            moderatorLayout.setVisibility(View.VISIBLE);
            addModeratorText.setVisibility(View.GONE);
        }
    }


    /**
     * Make Chips for Participant from id's
     */
    private void MakeParticipantChipsFromSet() {
        //hide set on state...
        checkEmptySet();
        // The layout is rebuilt from scratch on each call, so the chips mirror the current set.
        participateLayout.removeAllViews();
        for (final String id : participantUsers) {
            final View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);

            //set name...
            final TextView name = view.findViewById(R.id.text);
            name.setBackgroundResource(R.drawable.chips_back);
            ImageView image = view.findViewById(R.id.image);

            // The avatar is loaded only when the database has a non-empty image name; otherwise
            // the layout's own image stays.
            String userImage = database.getUserImage(id);
            if (userImage != null && !userImage.equalsIgnoreCase(""))
                Glide.with(context)
                        .load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url)  + userImage)
                        .error(R.drawable.profile_pic)
                        .into(image);

            final ImageView closeBtn = view.findViewById(R.id.closeBtn);
            closeBtn.setTag(id);
            String uName;

            // An empty id gets no chip; its inflated view is simply not added.
            if (!id.equalsIgnoreCase("")) {
                uName = database.getFullName(id).trim();
                // A full name of Me is shown alone; any other name is followed by " - ", the
                // department and then the text makeCompanyName returns, with no separator before
                // the latter.
                if (uName.trim().equalsIgnoreCase("Me")) {
                    name.setText(uName);
                } else {
                    String department = database.getAnything(id, database.USER_DEPARTMENT);
                    String companyId = database.getAnything(id, database.USER_COMPANY);
                    String companyName = database.makeCompanyName(companyId);
                    name.setText(uName + " - " + department + companyName);
                }
                name.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                //When Click on cross button to remove chips from close button
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = participateLayout.indexOfChild(view);
                        // With one chip left the whole set is replaced by a new empty one and the
                        // empty state restored; otherwise only this view and its id are removed
                        // and the layout stays visible.
                        if (participateLayout.getChildCount() == 1) {
                            participateLayout.removeAllViews();
                            participantUsers = new HashSet<>();
                            checkEmptySet();
                        } else {
                            participateLayout.removeViewAt(pos);
                            // The tag holds the id the chip was built for, so the set removal
                            // matches the view just removed.
                            participantUsers.remove(closeBtn.getTag());
                        }
                    }
                });
                participateLayout.addView(view);
            }
        }
    }

    /**
     * Make Chips for Moderator from id's
     */
    private void MakeModerateChipsFromSet() {
        // Same steps as the participant chips, applied to moderatorUsers and moderatorLayout.
        checkEmptySet();
        moderatorLayout.removeAllViews();
        for (final String id : moderatorUsers) {
            final View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);

            //set name...
            TextView name = view.findViewById(R.id.text);
            name.setBackgroundResource(R.drawable.chips_back);
            ImageView image = view.findViewById(R.id.image);

            String userImage = database.getUserImage(id);
            if (userImage != null && !userImage.equalsIgnoreCase(""))
                Glide.with(context)
                        .load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url)  + userImage)
                        .error(R.drawable.profile_pic)
                        .into(image);

            final ImageView closeBtn = view.findViewById(R.id.closeBtn);
            closeBtn.setTag(id);
            String uName;
            if (!id.equalsIgnoreCase("")) {
                uName = database.getFullName(id).trim();
                if (uName.trim().equalsIgnoreCase("Me")) {
                    name.setText(uName);
                } else {
                    String department = database.getAnything(id, database.USER_DEPARTMENT);
                    String companyId = database.getAnything(id, database.USER_COMPANY);
                    String companyName = database.makeCompanyName(companyId);
                    name.setText(uName + " - " + department + companyName);
                }
                name.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));


                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = moderatorLayout.indexOfChild(view);
                        if (moderatorLayout.getChildCount() == 1) {
                            moderatorLayout.removeAllViews();
                            moderatorUsers = new HashSet<>();
                            checkEmptySet();
                        } else {
                            moderatorLayout.removeViewAt(pos);
                            moderatorUsers.remove(closeBtn.getTag());
                        }
                    }
                });
                moderatorLayout.addView(view);
            }
        }
    }

    /**
     * set Company List From Api into the company spinner
     */
    public void getCompanyListFromApi(ArrayList<CompanyDetail> companyLists) {
        // The list is kept so the company listener can map a row back to an entry, reading row p
        // as companyLists.get(p - 1).
        this.companyLists = companyLists;
        // Two companies give three rows: the placeholder and both names.
        companyArray = new String[companyLists.size() + 1];
        companyArray[0] = "Select Company";
        for (int i = 0; i < this.companyLists.size(); i++) {
            companyArray[i + 1] = this.companyLists.get(i).getCompanyName();
        }
        SpinnerCustomAdapter spinner = new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, companyArray, 0);
        companySpinner.setAdapter(spinner);
    }

    /**
     * set Department List From Api into the department spinner
     */
    public void getDepartmentListFromApi(ArrayList<CompanyDetail> departmentList) {
        // Kept for the department listener, which maps row p to departmentList.get(p - 1).
        this.departmentList = departmentList;
        // With only the All entry the spinner gets two rows, Select Department and All.
        departmentArray = new String[departmentList.size() + 1];
        departmentArray[0] = "Select Department";
        for (int i = 0; i < this.departmentList.size(); i++) {
            departmentArray[i + 1] = this.departmentList.get(i).getDepartmentName();
        }
        SpinnerCustomAdapter spinner = new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, departmentArray, 0);
        departmentSpinner.setAdapter(spinner);
    }

    /**
     * set Sub Category Values
     */
    public void setSubCategoryValues(ArrayList<CategoryDetail> subCategoryDetails) {
        // The list arrives with GetSubCategoryApi's placeholder at index 0, so index k of both
        // arrays is row k of the spinner.
        subCategoryIdArray = new String[subCategoryDetails.size()];
        // Unlike the company and department setters this adds no row of its own, so three entries
        // give exactly three rows.
        subcategoryArray = new String[subCategoryDetails.size()];
        for (int k = 0; k < subCategoryDetails.size(); k++) {
            String subCategory = subCategoryDetails.get(k).getSubCatName();
            subcategoryArray[k] = subCategory;
            subCategoryIdArray[k] = "" + subCategoryDetails.get(k).getId();
        }

        SpinnerCustomAdapter subCategoryAdapter = new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, subcategoryArray, 0);
        subcategorySpinner.setAdapter(subCategoryAdapter);
    }

    //fetch file from local
    private void fetchFileMethod() {
        // onActivityResult tells results apart by result code, so the picker's request code 12 is
        // not read there.
        boolean result = constant.StoragePermissionCheck();
        if (result) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Any MIME type is accepted; emptiness and size are checked after the pick.
            intent.setType("*/*");
            startActivityForResult(intent, 12);
        } else {
            // When the system says a rationale should be shown, a dialog explains first and Grant
            // requests the permission; otherwise it is requested directly. Both paths use request
            // code 10.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle("Need Storage Permission");
                alertBuilder.setMessage(constant.getStringValue(R.string.app_needs_permission));
                alertBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(AddMeetingNote.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                    }
                });

                alertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                alertBuilder.show();

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are told apart by result code: 102 carries the participant set as JSON, 103 the
        // moderator set, and RESULT_OK a picked file.
        if (resultCode == 102) {
            Gson gson = new Gson();
            String userString = data.getStringExtra(constant.ParticipateSet);
            // The returned JSON replaces the whole set, and the chips are then rebuilt from it.
            participantUsers = gson.fromJson(userString, Set.class);
            MakeParticipantChipsFromSet();
        } else if (resultCode == 103) {
            Gson gson = new Gson();
            String moderatorString = data.getStringExtra(constant.ModeratorSet);
            moderatorUsers = gson.fromJson(moderatorString, Set.class);
            MakeModerateChipsFromSet();
        } else if (resultCode == RESULT_OK) {
            Uri attachedUri = data.getData();
            // FilePath.getPath turns the content URI into a filesystem path; an empty path is
            // reported below as not found.
            String filePath = FilePath.getPath(context, attachedUri);
            File file = new File(filePath);
            long length = file.length();
            // Integer division truncates to whole KB for the limit: 20,971,520 bytes gives 20480
            // and passes; 20,972,544 bytes gives 20481 and is rejected. Emptiness is judged on the
            // byte length.
            length = length / 1024;
            String fileSize = String.valueOf(length);
            int fileSizeInKB = Integer.parseInt(fileSize);
            // Checks run in order: empty path, zero bytes, then more than 20480 KB, which is 20
            // MB.
            if (filePath.equalsIgnoreCase("")) {
                constant.ShowSnackBar(mainLayout, "File not found or is corrupt");
            } else if (file.length() <= 0) {
                constant.ShowSnackBar(mainLayout, "File is empty");
            } else if (fileSizeInKB > 20480) {
                constant.ShowSnackBar(mainLayout, "File size is too large! Please upload file up to 20 MB");
            } else {
                // Adding a path already in the set leaves it unchanged, though the list is still
                // redrawn.
                fileArray.add(filePath);
                addAttachmentsInView();
                // Posted so the scroll runs after the new row is added, bringing the bottom of the
                // form into view.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }
        }
    }

    private void addAttachmentsInView() {
        // The whole list is redrawn from fileArray on each call, so the rows follow the set's
        // order.
        attachmentsLayout.removeAllViews();
        for (final String str : fileArray) {
            final View attachmentView = LayoutInflater.from(context).inflate(R.layout.inflate_attachment_list_item, null);

            //set image icon by type...
            ImageView fileIcon = attachmentView.findViewById(R.id.fileIcon);
            final ImageView deleteIcon = attachmentView.findViewById(R.id.deleteIcon);
            ImageView downloadIcon = attachmentView.findViewById(R.id.downloadIcon);
            downloadIcon.setVisibility(View.GONE);
            int type = constant.getParticularIcon(str);
            fileIcon.setImageResource(type);

            //set title...
            TextView title = attachmentView.findViewById(R.id.name);
            File file = new File(str);
            title.setText(file.getName());

            // The path is stored as the tag so deletion can remove the matching set entry.
            deleteIcon.setTag(str);
            deleteIcon.setVisibility(View.VISIBLE);
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteAttachmentConfirmation(attachmentView, deleteIcon);
                }
            });
            attachmentsLayout.addView(attachmentView);
        }
    }

    public void DeleteAttachmentConfirmation(final View attachmentView, final ImageView deleteIcon) {
        int screenWidth = constant.getScreenWidth();
        // 80% of the screen width: a 1080 pixel screen gives 1080 - 216 = 864.
        int width = screenWidth - ((20 * screenWidth) / 100);
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(.80f);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView text = dialog.findViewById(R.id.text);
        text.setText("Are you sure. You want to delete this attachment?");

        TextView title = dialog.findViewById(R.id.titleButton);
        title.setText("Delete Confirmation");

        final TextView yesBtn = dialog.findViewById(R.id.yesBtn);
        yesBtn.setText(constant.getStringValue(R.string.yes));
        TextView noBtn = dialog.findViewById(R.id.noBtn);
        noBtn.setText(constant.getStringValue(R.string.no));

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // remove attachment View From Attachment View...
                int pos = attachmentsLayout.indexOfChild(attachmentView);
                // As with the chips, removing the last row replaces the set wholesale; otherwise
                // the view at its current index and its tagged path are removed.
                if (attachmentsLayout.getChildCount() == 1) {
                    attachmentsLayout.removeAllViews();
                    fileArray = new HashSet<>();
                } else {
                    attachmentsLayout.removeViewAt(pos);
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

    /**
     * Hide and show footer on Soft Keyboard...
     */
    @Override
    public void onSoftKeyboardShown(boolean isShowKeyboard) {
        // Hides the bottom button bar while the keyboard is up and shows it again when the
        // keyboard closes.
        if (isShowKeyboard)
            findViewById(R.id.bottomBar).setVisibility(View.GONE);
        else
            findViewById(R.id.bottomBar).setVisibility(View.VISIBLE);
    }

    /**
     * Add Task Message as Dialog...
     */
    public void addTaskMethod() {
        //dialog width is 80% of the screen width
        int screenWidth = constant.getScreenWidth();
        int width = screenWidth - ((20 * screenWidth) / 100);
        final Dialog dialog = new Dialog(context);
        // Not cancelable, so the user must pick Yes or No, and both choices finish this screen.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_task_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(.80f);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();

        final TextView yesBtn = dialog.findViewById(R.id.yesBtn);
        final TextView noBtn = dialog.findViewById(R.id.noBtn);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // CLEAR_TOP plus finish leaves AddTaskScreen in place of this screen, carrying the
                // new meeting's id.
                startActivity(new Intent(context, AddTaskScreen.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra(constant.MeetingNoteId, meetingId));
                finish();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }


    // Uploads the meeting note with its attachments as a multipart request.
    private class AddMeetingNoteOnServer extends AsyncTask<String, Void, String> {
        /**
         * result keeps the last response line read; j numbers the file parts from 1, giving file1,
         * file2 and so on.
         */
        String result = "";
        int j = 1;

        @Override
        protected String doInBackground(String... strings) {
            try {
                String charset = "UTF-8";
                String request = "";
                // The endpoint is built from the shared base URL.
                request = Constant.URL + "meeting/add";

                try {
                    MultipartUtility multipart = new MultipartUtility(request, charset);

                    //set parameters...
                    multipart.addFormField("_token", constant.getToken());
                    multipart.addFormField("user_id", "" + constant.getUserId());
                    multipart.addFormField("note_name", getTitle);
                    multipart.addFormField("note_content", constant.makeNullToEmpty(getDescription));
                    // Participant and moderator ids are each flattened by makeStringToSet into a
                    // single form field.
                    multipart.addFormField("participant", constant.makeStringToSet(participantUsers));
                    // The label unscheduled is sent as random, and every type is lowercased before
                    // sending.
                    if (getMeetingType.equalsIgnoreCase("unscheduled"))
                        getMeetingType = "random";
                    multipart.addFormField("meeting_type", getMeetingType.toLowerCase());
                    multipart.addFormField("meeting_date", constant.changeDateAddTask(getDate));
                    multipart.addFormField("mom_category_id", categoryId);
                    multipart.addFormField("subcategory_id", subCategoryId);
                    multipart.addFormField("moderator", constant.makeStringToSet(moderatorUsers));
                    multipart.addFormField("mid", "");
                    // count matches the number of file parts, since onActivityResult adds only
                    // non-empty paths; two files give count 2 and parts file1 and file2.
                    multipart.addFormField("count", "" + fileArray.size());

                    for (final String filePath : fileArray) {
                        if (!filePath.equalsIgnoreCase("")) {
                            try {
                                multipart.addFilePart("file" + j, new File(filePath));
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A file that cannot be attached aborts the whole upload: the
                                // IOException is caught below and the task returns an empty
                                // string.
                                throw new IOException(e);
                            }
                            j++;
                        }
                    }
                    // Only the last line of the response is kept, and onPostExecute parses it as
                    // JSON.
                    for (String line : multipart.finish()) {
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
                // An empty result from a failed upload makes this constructor throw, which lands
                // in the catch and shows the generic message.
                JSONObject object = new JSONObject(result);
                String status = object.getString("status");
                String message = object.getString("message");
                // Status 200 is success, 300 calls the session-expired handler, and any other
                // status shows the server's message.
                if (status.equalsIgnoreCase("200")) {
                    constant.showLongToast(object.getString("message"));
                    constant.hideDialog();
                    // The dialog shows before meetingId is set below; its Yes handler reads
                    // meetingId only when tapped, after this method has returned on the main
                    // thread.
                    addTaskMethod();
                    JSONObject dataJson = object.getJSONObject("data");
                    meetingId = dataJson.getString("id");
                } else if (status.equalsIgnoreCase("300")) {
                    constant.SessionExpireFunction();
                } else {
                    constant.showLongToast(message);
                    constant.hideDialog();
                }
            } catch (Exception e) {
                constant.showLongToast("Something went wrong. Please try again.");
                constant.hideDialog();
                e.getCause();
            }
            System.out.println("Add Meeting Note Result is  : " + result);
        }
    }

    /**
     * Casts the Application to MyApplication, which supplies the Retrofit Api and the shared
     * category arrays.
     */
    private MyApplication getEnv() {
        return (MyApplication) getApplication();
    }
}
