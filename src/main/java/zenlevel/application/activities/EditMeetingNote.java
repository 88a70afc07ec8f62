/*
 * Edits an existing meeting note. On start the screen builds its spinner and user arrays, wires
 * its listeners, then loads the note over Retrofit and fills the title, rich-text description,
 * date, meeting type, category, participant and moderator chips, and attachment rows. Participants
 * and moderators are kept as sets of user id strings that a user-list dialog edits and returns as
 * JSON through onActivityResult. Files picked on the device collect as local paths in fileArray.
 * UPDATE validates the form and posts everything, with those files, as one multipart request from
 * an AsyncTask. Init must run its steps in order, because the arrays must exist before the
 * adapters that show them and the listeners must exist before the loaded note selects a category.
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
import zenlevel.application.responses.login.meeting_minutes.MeetingNotesNew;
import zenlevel.application.responses.login.note_response.Notes;
import zenlevel.application.responses.login.note_response.Sharing;
import zenlevel.application.responses.login.task_view.Attachments;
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
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing CustomLayout.Listener lets the root layout report the soft keyboard, so
 * onSoftKeyboardShown can hide the bottom bar while typing.
 */
public class EditMeetingNote extends AppCompatActivity implements CustomLayout.Listener {
    //----> Initialisation's
    Api api = null;
    /**
     * Starts at 0 and becomes 1 only two seconds after getDepartmentListFromApi runs;
     * clearResponsibleAndFollower does nothing while it is still 0.
     */
    int afterSetDepartment = 0;
    /**
     * Set to this activity in Init before any helper that takes a Context is built.
     */
    Context context = null;
    Constant constant = null;
    Database database = null;
    ImageView browsBtn = null;
    CustomLayout customLayout = null;
    MyPreferences myPreferences = null;
    GetCompanyApi getCompanyApi = null;
    GetDepartmentsApi getDepartmentsApi = null;
    GetSubCategoryApi getSubCategoryApi = null;
    ArrayList<AllUsers> userList = null;

    /**
     * Local paths of files picked on this screen; as a set, picking the same path twice keeps one
     * entry. Its size is sent as the "count" field on upload.
     */
    Set<String> fileArray = new HashSet<>();

    //----> Variables Declarations Start
    EditText titleET = null;
    RichEditor descriptionEt = null;
    NestedScrollView richScroll = null;
    NestedScrollView scrollView = null;
    /**
     * Backs the rows in attachmentsLayout by index; it is replaced by the server's list when the
     * note loads and new picks are appended to it.
     */
    private ArrayList<Attachments> attachList = null;
    PredicateLayout participateLayout = null, moderatorLayout = null;
    /**
     * User id strings; an empty-string entry may arrive from splitting an empty participant list
     * and is never drawn as a chip.
     */
    Set<String> participantUsers = null;
    Set<String> moderatorUsers = null;
    TextView saveButton = null, cancelButton = null;
    /**
     * Filled by getCompanyListFromApi and getDepartmentListFromApi; their name arrays carry a
     * placeholder at index 0, so item k sits at array index k + 1.
     */
    ArrayList<CompanyDetail> companyLists = new ArrayList<>();
    ArrayList<CompanyDetail> departmentList = new ArrayList<>();
    LinearLayout attachmentsLayout = null, companyLayout = null, moderatorMainLayout = null;

    //---> All spinner values (meeting types, categories, sub-categories)
    private String categoryId = "", subCategoryId = "", getTitle = "", getDescription = "", getDate = "", getMeetingType = "";
    /**
     * categoryArray and categoryIdArray come from the application object and are read as
     * index-aligned: the name at position p belongs to the id at p, and position 0 is treated as
     * no category.
     */
    String[] meetingTypeArray = null, categoryArray = null, subcategoryArray = null
            , subCategoryIdArray = null, categoryIdArray = null, userArray = null, companyArray = null
            , departmentArray = null;

    //-----> TextViews
    TextView startDateTV = null, addPartText = null, addModeratorText = null, topBarTitle = null;
    /**
     * The meeting type spinner's position decides the type string that is sent, and the category
     * spinner's position picks the id that gates saving.
     */
    Spinner meetingTypeSpinner = null, categorySpinner = null, subcategorySpinner = null;;
    //Variables Declarations Ends

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is shared with the add-note screen; Init retitles it and relabels its save
        // button.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_meeting_note);
        // Portrait is forced only when the resource flag says so, so other configurations keep
        // free rotation.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Init does all the setup, including the network load of the note.
        Init();
    }

    /**
     * Takes a View so it can serve as a click handler; it only forwards to the normal back
     * behaviour.
     */
    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Builds the arrays the spinners and user picker show. The user array has "Select User" at
     * index 0, so with 3 users in the local database it has length 4 and the user at list index 2
     * sits at index 3.
     */
    private void spinnerArray() {
        meetingTypeArray = context.getResources().getStringArray(R.array.meeting_type);
        categoryArray = getEnv().categoryArray;
        categoryIdArray = getEnv().categoryIdArray;
        // A single placeholder until a category is chosen and its sub-categories are supplied
        // through setSubCategoryValues.
        subcategoryArray = new String[]{"Select Sub Category"};
        userList = database.getAllUserListFromDatabase();
        userArray = new String[userList.size() + 1];
        userArray[0] = "Select User";
        for (int k = 0; k < userList.size(); k++) {
            String vt = userList.get(k).getFirstName() + " " + userList.get(k).getLastName();
            userArray[k + 1] = vt;
        }
    }

    /**
     * The steps run in an order that matters: context first, since Constant, Database and
     * spinnerArray need it; spinnerArray before the adapters that read its arrays; clickListeners
     * before getSingleMeetingDetail, so the category selection the loaded note makes reaches the
     * category listener and fetches sub-categories.
     */
    private void Init() {
        //----> All initialisations start
        context = this;
        api = getEnv().getRetrofit();
        constant = new Constant(context);
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        participantUsers = new HashSet<String>();
        moderatorUsers = new HashSet<>();
        // Replaces the set created at the field declaration with a fresh empty one.
        fileArray = new HashSet<String>();
        attachList = new ArrayList<>();
        spinnerArray();
        customLayout = findViewById(R.id.mainLayout);
        customLayout.setListener(EditMeetingNote.this);
        getCompanyApi = new GetCompanyApi(context);
        getDepartmentsApi = new GetDepartmentsApi(context);
        getSubCategoryApi = new GetSubCategoryApi(context);
        //----> Linear Layout
        topBarTitle = findViewById(R.id.topBarTitle);
        // The title and the "UPDATE" label turn the shared add layout into the edit screen, and
        // the company row is hidden because this screen does not change the company.
        topBarTitle.setText("Edit Meeting Note");
        saveButton = findViewById(R.id.saveBtn);
        saveButton.setText("UPDATE");
        companyLayout = findViewById(R.id.companyLayout);
        companyLayout.setVisibility(View.GONE);
        moderatorMainLayout = findViewById(R.id.moderatorMainLayout);
        attachmentsLayout = findViewById(R.id.attachmentsLayout);

        //----> All Scroll Views
        scrollView = findViewById(R.id.scrollView);
        //----> All Image's
        browsBtn = findViewById(R.id.browseBtn);
        //----> TextViews
        startDateTV = findViewById(R.id.startDateTV);
        addPartText = findViewById(R.id.addPartText);
        addModeratorText = findViewById(R.id.addModeratorText);
        //----> edit texts
        titleET = findViewById(R.id.titleET);
        richScroll = findViewById(R.id.richScroll);
        descriptionEt = findViewById(R.id.descriptionET);
        // Padding and font size are applied before the two scroll helpers attach to richScroll and
        // the editor.
        descriptionEt.setPadding(10, 5, 10, 5);
        descriptionEt.setEditorFontSize(getResources().getInteger(R.integer.rich_editor_font_size));
        constant.scrollEditText(richScroll);
        constant.scrollDownEditor(richScroll, descriptionEt);
        //-----> All spinners
        meetingTypeSpinner = findViewById(R.id.meetingTypeSpinner);
        // Every spinner starts on index 0 of its array; the loaded note later moves the meeting
        // type and category spinners to their saved positions.
        meetingTypeSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, meetingTypeArray, 0));
        categorySpinner = findViewById(R.id.categorySpinner);
        categorySpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, categoryArray, 0));
        subcategorySpinner = findViewById(R.id.subCategorySpinner);
        subcategorySpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, subcategoryArray, 0));
        //----> Chip layout's
        participateLayout = findViewById(R.id.participantLayout);
        moderatorLayout = findViewById(R.id.moderatorLayout);
        cancelButton = findViewById(R.id.cancelBtn);
        clickListeners();
        getSingleMeetingDetail();
        //----> End
    }

    //----> Click listeners
    private void clickListeners() {
        // Touching anywhere in the description's scroll area gives the editor focus. Returning
        // false leaves the event unconsumed, so the scroll view still scrolls.
        richScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!descriptionEt.hasFocus()) {
                    descriptionEt.focusEditor();
                }
                return false;
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Values are read fresh from the views on each tap, then checked in a fixed order: empty
        // title, title under 3 characters, empty date, no category. A title of "ab" stops at the
        // second check. The sub-category is not required.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int meetingTypePos;
                meetingTypePos = meetingTypeSpinner.getSelectedItemPosition();
                getTitle = titleET.getText().toString().trim();
                getDescription = descriptionEt.getHtml();
                getDate = startDateTV.getText().toString().trim();
                // The spinner's adapter is built on meetingTypeArray, so its position indexes that
                // same array.
                getMeetingType = meetingTypeArray[meetingTypePos];
                if (getTitle.equalsIgnoreCase("")) {
                    constant.ShowSnackBar(customLayout, "Please Add Title");
                } else if (getTitle.length() < 3) {
                    constant.ShowSnackBar(customLayout, "Title is too short (minimum 3 characters) ");
                } else if (getDate.equalsIgnoreCase("")) {
                    constant.ShowSnackBar(customLayout, "Please Add Meeting Date");
                } else if (categoryId.equalsIgnoreCase("")) {
                    constant.ShowSnackBar(customLayout, "Please select Category");
                } else {
                    // The progress dialog shown here is hidden in
                    // AddMeetingNoteOnServer.onPostExecute on every path.
                    constant.showProgressDialog();
                    new AddMeetingNoteOnServer().execute();
                }
            }
        });
        browsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchFileMethod();
            }
        });
        startDateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date dialog writes the chosen date straight into startDateTV, which is where
                // save reads it from.
                constant.showDateDialog(startDateTV, 0, null);
            }
        });
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the placeholder and clears categoryId, which blocks saving. Any
                // other position looks up the id at the same index and requests that category's
                // sub-categories with an empty second argument.
                if (position != 0) {
                    categoryId = categoryIdArray[position];
                    getSubCategoryApi.getSubCategory(categoryId, "");
                } else {
                    categoryId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        subcategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each position maps to the id at the same index; row 0 is the placeholder with
                // id 0. Before the list arrives the id array is still null and nothing is chosen.
                if (subCategoryIdArray != null)
                    subCategoryId = subCategoryIdArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Request code 102 means participants and 103 moderators; tapping the add text or the chip
        // area opens the same dialog.
        addPartText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogScreen(102);
            }
        });
        participateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogScreen(102);
            }
        });
        addModeratorText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogScreen(103);
            }
        });
        moderatorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogScreen(103);
            }
        });
    }

    /**
     * Hides both chip areas, shows their add texts and replaces both sets with empty ones, but
     * only once afterSetDepartment has been set by the delayed runnable.
     */
    private void clearResponsibleAndFollower() {
        if (afterSetDepartment != 0) {
            addPartText.setVisibility(View.VISIBLE);
            participateLayout.setVisibility(View.GONE);
            participateLayout.removeAllViews();
            addModeratorText.setVisibility(View.VISIBLE);
            moderatorLayout.setVisibility(View.GONE);
            moderatorLayout.removeAllViews();
            moderatorUsers = new HashSet<>();
            participantUsers = new HashSet<>();
        }
    }

    /**
     * Sends the current set as JSON so the dialog can start from it. For moderators the Check
     * extra is put again with 3, which replaces the 2 under the same key. The dialog's answer is
     * matched in onActivityResult by resultCode 102 or 103, not by the request code.
     */
    private void openDialogScreen(int checkType) {
        Intent i = new Intent(context, UserListDialog.class);
        i.putExtra(constant.Check, 2);
        Gson gson = new Gson();
        if (checkType == 102) {
            String json = gson.toJson(participantUsers);
            i.putExtra(constant.ParticipateSet, json);
        } else {
            i.putExtra(constant.Check, 3);
            String json = gson.toJson(moderatorUsers);
            i.putExtra(constant.ModeratorSet, json);
        }
        startActivityForResult(i, checkType);
    }

    /**
     * A set holding only the empty string counts as empty: {""} hides the chip area and shows the
     * add text, while {"4"} shows the chips.
     */
    private void checkParticipantEmptySet() {
        if (participantUsers.size() == 0 || (participantUsers.size() == 1 && participantUsers.contains(""))) {
            participateLayout.setVisibility(View.GONE);
            addPartText.setVisibility(View.VISIBLE);
        } else {
            participateLayout.setVisibility(View.VISIBLE);
            addPartText.setVisibility(View.GONE);
        }
    }

    private void checkModeratorEmptySet() {
        if (moderatorUsers.size() == 0 || (moderatorUsers.size() == 1 && moderatorUsers.contains(""))) {
            moderatorLayout.setVisibility(View.GONE);
            addModeratorText.setVisibility(View.VISIBLE);
        } else {
            moderatorLayout.setVisibility(View.VISIBLE);
            addModeratorText.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds every participant chip from participantUsers after setting which of the chip area
     * and add text is visible. A chip shows the full name alone when it is "Me", otherwise "name -
     * department" followed by the company text from makeCompanyName. The photo is loaded only for
     * a non-empty image link, falling back to profile_pic on load error.
     */
    private void MakeParticipantChipsFromSet() {
        checkParticipantEmptySet();
        participateLayout.removeAllViews();
        for (final String value : participantUsers) {
            if (value.equalsIgnoreCase("")) {
                continue;
            }
            final View chipView = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
            final TextView chipText = (TextView) chipView.findViewById(R.id.text);
            chipText.setBackgroundResource(R.drawable.chips_back);
            ImageView chipImage = (ImageView) chipView.findViewById(R.id.image);
            ImageView closeBtn = (ImageView) chipView.findViewById(R.id.closeBtn);
            String imageLink = database.getUserImage(value);
            if (imageLink != null && !imageLink.equalsIgnoreCase("")) {
                imageLink = Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + imageLink;
                Glide.with(context).load(imageLink).error(R.drawable.profile_pic).into(chipImage);
            }
            // The tag carries the user id so the close handler can remove that exact id from the
            // set.
            closeBtn.setTag(value);
            if (!value.equalsIgnoreCase("")) {
                String name = database.getFullName(value).trim();
                if (name.trim().equalsIgnoreCase("Me")) {
                    chipText.setText(name);
                } else {
                    String department = database.getAnything(value, database.USER_DEPARTMENT);
                    String company = database.getAnything(value, database.USER_COMPANY);
                    company = database.makeCompanyName(company);
                    chipText.setText(name + " - " + department + company);
                }
                chipText.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is taken at click time because earlier removals shift the
                        // positions of later chips. Removing the last chip replaces the whole set
                        // and restores the add text; otherwise only this view and its id go.
                        int position = participateLayout.indexOfChild(chipView);
                        if (participateLayout.getChildCount() == 1) {
                            participateLayout.removeAllViews();
                            participantUsers = new HashSet<>();
                            checkParticipantEmptySet();
                        } else {
                            participateLayout.removeViewAt(position);
                            participantUsers.remove(closeBtn.getTag());
                        }
                    }
                });
                participateLayout.addView(chipView);
            }
        }
    }

    /**
     * Same chip building as for participants, but from moderatorUsers into moderatorLayout, with
     * the same "Me" rule and last-chip handling.
     */
    private void MakeModerateChipsFromSet() {
        checkModeratorEmptySet();
        moderatorLayout.removeAllViews();
        for (final String value : moderatorUsers) {
            if (value.equalsIgnoreCase("")) {
                continue;
            }
            final View chipView = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
            final TextView chipText = (TextView) chipView.findViewById(R.id.text);
            chipText.setBackgroundResource(R.drawable.chips_back);
            ImageView chipImage = (ImageView) chipView.findViewById(R.id.image);
            ImageView closeBtn = (ImageView) chipView.findViewById(R.id.closeBtn);
            String imageLink = database.getUserImage(value);
            if (imageLink != null && !imageLink.equalsIgnoreCase("")) {
                imageLink = Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + imageLink;
                Glide.with(context).load(imageLink).error(R.drawable.profile_pic).into(chipImage);
            }
            closeBtn.setTag(value);
            if (!value.equalsIgnoreCase("")) {
                String name = database.getFullName(value).trim();
                if (name.trim().equalsIgnoreCase("Me")) {
                    chipText.setText(name);
                } else {
                    String department = database.getAnything(value, database.USER_DEPARTMENT);
                    String company = database.getAnything(value, database.USER_COMPANY);
                    company = database.makeCompanyName(company);
                    chipText.setText(name + " - " + department + company);
                }
                chipText.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looked up on click, since the chip's index changes as chips before it
                        // are removed.
                        int position = moderatorLayout.indexOfChild(chipView);
                        if (moderatorLayout.getChildCount() == 1) {
                            moderatorLayout.removeAllViews();
                            moderatorUsers = new HashSet<>();
                            checkModeratorEmptySet();
                        } else {
                            moderatorLayout.removeViewAt(position);
                            moderatorUsers.remove(closeBtn.getTag());
                        }
                    }
                });
                moderatorLayout.addView(chipView);
            }
        }
    }

    /**
     * The id and name arrays stay index-aligned; index 0 is GetSubCategoryApi's placeholder. The
     * item whose id matches subCategoryId is selected, otherwise the first one. Example: ids 5, 9,
     * 12 with subCategoryId "9" selects position 1.
     */
    public void setSubCategoryValues(ArrayList<CategoryDetail> subCategories) {
        subCategoryIdArray = new String[subCategories.size()];
        subcategoryArray = new String[subCategories.size()];
        int position = 0;
        for (int i = 0; i < subCategories.size(); i++) {
            // Ids are compared as strings, so an int id of 9 matches subCategoryId "9"; when none
            // match, position stays 0.
            if (subCategoryId.equalsIgnoreCase("" + subCategories.get(i).getId())) {
                position = i;
            }
            String name = subCategories.get(i).getSubCatName();
            subcategoryArray[i] = name;
            subCategoryIdArray[i] = "" + subCategories.get(i).getId();
        }
        // The id array is filled before the new adapter is set, so the sub-category listener reads
        // a matching id for whatever position the selection lands on.
        subcategorySpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, subcategoryArray, 0));
        subcategorySpinner.setSelection(position);
    }

    //--------------  Add more files on click of icon > fetchFileMethod
    private void fetchFileMethod() {
        // Without storage permission, the explanation dialog or the system request (code 10) is
        // shown, and the method returns without opening the picker, so the user taps browse again
        // after granting.
        if (!constant.StoragePermissionCheck()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder alertDial = new AlertDialog.Builder(this);
                alertDial.setTitle("Need Storage Permission");
                alertDial.setMessage(constant.getStringValue(R.string.app_needs_permission));
                alertDial.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(EditMeetingNote.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                    }
                });
                alertDial.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDial.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        10);
            }
            return;
        }
        // Any MIME type is accepted; the picked item comes back with RESULT_OK and is handled in
        // the last branch of onActivityResult.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, 12);
    }

    /**
     * Keeps the list and builds its name array with a placeholder first; 2 companies give an array
     * of length 3 with "Select Company" at 0.
     */
    public void getCompanyListFromApi(ArrayList<CompanyDetail> companyList) {
        companyLists = companyList;
        companyArray = new String[companyLists.size() + 1];
        companyArray[0] = "Select Company";
        for (int k = 0; k < companyLists.size(); k++) {
            String vt = companyLists.get(k).getCompanyName();
            companyArray[k + 1] = vt;
        }
    }

    /**
     * Builds the department names the same way, then schedules afterSetDepartment to become 1
     * after 2000 ms on this thread's Looper.
     */
    public void getDepartmentListFromApi(ArrayList<CompanyDetail> departList) {
        departmentList = departList;
        departmentArray = new String[departmentList.size() + 1];
        departmentArray[0] = "Select Department";
        for (int k = 0; k < departmentList.size(); k++) {
            String vt = departmentList.get(k).getDepartmentName();
            departmentArray[k + 1] = vt;
        }
        new Handler().postDelayed(new Runnable() {
            public void run() {
                afterSetDepartment = 1;
            }
        }, 2000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 102) {
            Gson gson = new Gson();
            String json = data.getStringExtra(constant.ParticipateSet);
            participantUsers = gson.fromJson(json, Set.class);
            participantUsers.remove("");
            MakeParticipantChipsFromSet();
        } else if (resultCode == 103) {
            Gson gson = new Gson();
            String json = data.getStringExtra(constant.ModeratorSet);
            moderatorUsers = gson.fromJson(json, Set.class);
            MakeModerateChipsFromSet();
        } else if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            // The path comes from FilePath for the returned content Uri; the checks below then
            // reject an empty path, a file with 0 bytes and anything over the limit, in that
            // order.
            String filePath = FilePath.getPath(context, uri);
            File file = new File(filePath);
            // The size is in KiB using integer division; the upper limit of 20480 KiB is 20 MiB.
            // Emptiness is judged on the byte length.
            int file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
            // Example: a 25,000,000-byte file gives 24414 KiB, which is above 20480, so it is
            // rejected as too large.
            if (filePath.equalsIgnoreCase("")) {
                constant.ShowSnackBar(customLayout, "File not found or is corrupt");
            } else if (file.length() <= 0) {
                constant.ShowSnackBar(customLayout, "File is empty");
            } else if (file_size > 20480) {
                constant.ShowSnackBar(customLayout, "File size is too large! Please upload file up to 20 MB");
            } else {
                // The path goes into fileArray for upload and into attachList as the attachment
                // title, so the row shows its file name; no server URL is set on it.
                fileArray.add(filePath);
                Attachments attachments = new Attachments();
                attachments.setAttachmentTitle(filePath);
                attachList.add(attachList.size(), attachments);
                addAttachmentsInView();
                // Posted so the scroll happens after the new row has been laid out, bringing it
                // into view.
                scrollView.post(new Runnable() {
                    public void run() {
                        scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }

        }
    }

    /**
     * Builds an 80% screen-width confirmation dialog: on a 1080-pixel-wide screen dwidth is 216
     * and the dialog is 864 wide.
     */
    public void DeleteAttachmentConfirmation(final View view, final ImageView imageView) {
        int dwidth = (constant.getScreenWidth() * 20) / 100;
        int awidth = constant.getScreenWidth() - dwidth;
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(awidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView textView = dialog.findViewById(R.id.text);
        textView.setText("Are you sure. You want to delete this attachment?");
        textView = dialog.findViewById(R.id.titleButton);
        textView.setText("Delete Confirmation");
        TextView yesBtn = dialog.findViewById(R.id.yesBtn);
        yesBtn.setText(constant.getStringValue(R.string.yes));
        TextView noBtn = dialog.findViewById(R.id.noBtn);
        noBtn.setText(constant.getStringValue(R.string.no));
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The row's index is taken when Yes is pressed. The last remaining row clears the
                // layout and empties fileArray; otherwise the row is removed and the path stored
                // in the image's tag leaves fileArray.
                int position = attachmentsLayout.indexOfChild(view);
                if (attachmentsLayout.getChildCount() == 1) {
                    attachmentsLayout.removeAllViews();
                    fileArray = new HashSet<>();
                } else {
                    attachmentsLayout.removeViewAt(position);
                    fileArray.remove(imageView.getTag());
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

    @Override
    public void onSoftKeyboardShown(boolean isShowing) {
        if (isShowing) {
            findViewById(R.id.bottomBar).setVisibility(View.GONE);
        } else {
            findViewById(R.id.bottomBar).setVisibility(View.VISIBLE);
        }
    }

    // Uploads the edited meeting note with its participants, moderators and new attachments
    private class AddMeetingNoteOnServer extends AsyncTask<String, Void, String> {

        /**
         * result ends up holding the server response line, and fileValue numbers the file parts so
         * they are sent as file1, file2 and so on.
         */
        String result = "";
        int fileValue = 1;

        @Override
        protected String doInBackground(String... params) {
            try {
                // The edit is posted to the same endpoint as adding; the "mid" field below carries
                // the id of the note being edited.
                String url = Constant.URL + "meeting/add";
                try {
                    MultipartUtility multipart = new MultipartUtility(url, "UTF-8");
                    multipart.addFormField("_token", constant.getToken());
                    multipart.addFormField("user_id", "" + constant.getUserId());
                    multipart.addFormField("note_name", getTitle);
                    multipart.addFormField("note_content", constant.makeNullToEmpty(getDescription));
                    multipart.addFormField("participant", constant.makeStringToSet(participantUsers));
                    // "unscheduled" in any case is sent as "random", and every type is lowercased,
                    // so "Unscheduled" goes out as "random".
                    if (getMeetingType.equalsIgnoreCase("unscheduled"))
                        getMeetingType = "random";

                    multipart.addFormField("meeting_type", getMeetingType.toLowerCase());
                    multipart.addFormField("meeting_date", constant.changeDateAddTask(getDate));
                    multipart.addFormField("mom_category_id", categoryId);
                    multipart.addFormField("subcategory_id", subCategoryId);
                    multipart.addFormField("moderator", constant.makeStringToSet(moderatorUsers));
                    // The note id is the same intent extra that getSingleMeetingDetail used to
                    // load the note.
                    multipart.addFormField("mid", getIntent().getStringExtra(constant.MeetingNoteId));
                    multipart.addFormField("count", "" + fileArray.size());
                    // Each non-empty path becomes one file part; a failure on any part ends the
                    // task with "" before the request is finished.
                    for (String uri : fileArray) {
                        if (uri.equalsIgnoreCase("")) {

                        }else {
                            try {
                                multipart.addFilePart("file" + fileValue, new File(uri));
                            } catch (Exception e) {
                                constant.ShowSnackBar(customLayout, e.getMessage());
                                e.printStackTrace();
                                return "";
                            }
                            fileValue++;
                        }
                    }
                    // Only the last line of the response is kept, so for the lines ["a", "b"]
                    // result is "b".
                    List<String> response = multipart.finish();
                    for (String line : response) {
                        result = line;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Returning "" on any failure makes the JSONObject parse in onPostExecute
                    // throw, which shows the generic error toast.
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            // The dialog is hidden first. Status is compared as a string: "200" shows the message
            // and closes the screen, "300" runs the session expiry flow, anything else shows the
            // server message.
            try {
                constant.hideDialog();
                JSONObject obj = new JSONObject(response);

                String optStatus = obj.getString("status");
                String message = obj.getString("message");
                // The change flag is set for any response that parses with a status and message,
                // before the status is checked.
                myPreferences.saveString(myPreferences.MeetingDetailChange, "yes");
                if (optStatus.equalsIgnoreCase("200")) {
                    constant.showLongToast(obj.getString("message"));
                    finish();
                } else if (optStatus.equalsIgnoreCase("300")) {
                    constant.SessionExpireFunction();
                } else {
                    constant.showLongToast(message);
                }
            } catch (Exception e) {
                constant.showLongToast("Something went wrong. Please try again.");
                constant.hideDialog();
                e.getCause();
            }
            // Runs on every path, including after a parse failure.
            System.out.println("Add Meeting Note Result is  : " + response);
        }
    }

    // Loads the meeting note being edited and fills the form with it
    private void getSingleMeetingDetail() {
        constant.showProgressDialog();
        Call<MeetingNotesNew> getData = api.getSingleMeetingNoteNew(getIntent().getStringExtra(constant.MeetingNoteId), constant.getUserId() + "", constant.getToken() + "");
        System.out.println("Meeting Note Detail Service : " + getData.request().url());
        getData.enqueue(new Callback<MeetingNotesNew>() {
            @Override
            public void onResponse(Call<MeetingNotesNew> call, Response<MeetingNotesNew> response) {
                try {
                    MeetingNotesNew mnn = response.body();
                    int optStatus = mnn.getStatus();
                    if (optStatus == 200) {
                        Notes notes = mnn.getData().getNotes();
                        // An empty cleaned description leaves the editor empty with a placeholder
                        // instead of setting empty HTML.
                        String description = constant.htmlRemoveSpacing(notes.getNoteContent());
                        System.out.println("Meeting Description is " + description);
                        if (description.length() == 0) {
                            descriptionEt.setPlaceholder("Add Description");
                        } else {
                            descriptionEt.setHtml(description);
                        }
                        titleET.setText(notes.getNoteName());
                        startDateTV.setText(constant.changeDateOnTicketDetail(notes.getMeeting_date()));
                        getMeetingType = notes.getNote_dependency().getMeeting_type();
                        // Ids are turned into strings so they can be compared with the string id
                        // arrays and sent as form fields.
                        categoryId = notes.getCategoryid() + "";
                        subCategoryId = notes.getSubCategoryId() + "";
                        String part = constant.makeNullToEmpty(notes.getNote_dependency().getParticipant());
                        // The comma-separated ids become the participant set; for the ids "4,7"
                        // the set is {"4", "7"}. An empty value splits into a single "", which the
                        // empty-set check treats as no participants.
                        participantUsers = constant.makeSetFromString(Arrays.asList(part.split(",")));

                        // "unscheduled" or "random" selects position 0 and any other type position
                        // 1; the adapter is rebuilt in both cases before the selection is set.
                        if (getMeetingType.equalsIgnoreCase("unscheduled") || getMeetingType.equalsIgnoreCase("random")) {
                            meetingTypeSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, meetingTypeArray, 0));
                            meetingTypeSpinner.setSelection(0);
                        } else {
                            meetingTypeSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, meetingTypeArray, 0));
                            meetingTypeSpinner.setSelection(1);
                        }

                        // Finds the first id equal to the note's category and selects it; that
                        // selection fires the category listener, which sets categoryId again and
                        // requests the sub-categories. With no match the spinner stays where it
                        // was.
                        for (int k = 0; k < categoryIdArray.length; k++) {
                            if (categoryIdArray[k].equalsIgnoreCase(categoryId)) {
                                categorySpinner.setSelection(k);
                                break;
                            }
                        }

                        // Only sharing entries whose moderator flag is 1 become moderator ids.
                        // With no sharing entries at all the chip builder is not run and just the
                        // add text is shown.
                        ArrayList<Sharing> sharingList = notes.getSharing();
                        if (sharingList.size() > 0) {
                            for (int k = 0; k < sharingList.size(); k++) {
                                if(sharingList.get(k).getModerator() ==1 ) {
                                    moderatorUsers.add("" + sharingList.get(k).getPermitUser());
                                }
                            }
                            MakeModerateChipsFromSet();
                        }else {
                            addModeratorText.setVisibility(View.VISIBLE);
                        }

                        // The server's attachment list replaces the local one, so later picks are
                        // appended after the saved attachments.
                        ArrayList<Attachments> getAttachments = notes.getAttachments();
                        attachList = getAttachments;
                        MakeParticipantChipsFromSet();
                        addAttachmentsInView();
                    } else if (optStatus == 100) {
                        constant.showLongToast(mnn.getMessage() + "");
                        constant.hideDialog();
                        finish();
                    } else if (optStatus == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();
                    } else {
                        constant.showLongToast(mnn.getMessage());
                        constant.hideDialog();
                    }
                    // Called after every branch, so the dialog is hidden even on the success path.
                    constant.hideDialog();
                } catch (Exception e) {
                    // Any exception while reading the response pops the fragment back stack, hides
                    // the dialog and shows a generic toast.
                    getFragmentManager().popBackStack();
                    constant.hideDialog();
                    constant.showLongToast("Something went wrong. Please try again");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MeetingNotesNew> call, Throwable t) {
                constant.hideDialog();
            }
        });
    }

    /**
     * Rebuilds every attachment row from attachList, so row k always matches attachList entry k.
     * The delete and download icons are hidden, the icon is chosen from the path, and the label is
     * the last segment of the title.
     */
    private void addAttachmentsInView() {
        attachmentsLayout.removeAllViews();
        for (int k = 0; k < attachList.size(); k++) {
            String filePath = attachList.get(k).getAttachmentTitle();
            final View itemView = LayoutInflater.from(context).inflate(R.layout.inflate_attachment_list_item, null);
            ImageView fileIcon = itemView.findViewById(R.id.fileIcon);
            ImageView deleteBtn = itemView.findViewById(R.id.deleteIcon);
            ImageView downloadIcon = itemView.findViewById(R.id.downloadIcon);
            downloadIcon.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
            fileIcon.setImageResource(constant.getParticularIcon(filePath));
            TextView name = itemView.findViewById(R.id.name);
            File file = new File(filePath);
            name.setText(file.getName());
            deleteBtn.setTag(filePath);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index is read on tap. An empty attachment URL shows the
                    // already-on-device message; otherwise the folder URL plus the attachment URL
                    // is opened with ACTION_VIEW.
                    int position = attachmentsLayout.indexOfChild(itemView);
                    String folderUrl = Constant.ImageURL + context.getString(R.string.half_note_attachment_url);
                    if (attachList.get(position).getAttachmentUrl().equalsIgnoreCase("")) {
                        constant.ShowSnackBar(customLayout, "You already have this file in your device");
                    } else {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(folderUrl + attachList.get(position).getAttachmentUrl()));
                        context.startActivity(i);
                    }
                }
            });
            attachmentsLayout.addView(itemView);
        }
    }

    /**
     * Casts the application object to MyApplication, which supplies the Retrofit API and the
     * category arrays.
     */
    private MyApplication getEnv() {
        return (MyApplication) getApplication();
    }

}
