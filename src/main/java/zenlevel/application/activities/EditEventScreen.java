/*
 * Shows an existing calendar event fetched by id, first read-only and then editable once the
 * top-bar button is tapped, and sends the changed fields back as a multipart form. Init looks up
 * the views, attaches listeners, starts the detail request and locks the form. The response fills
 * the fields through setDataFromService. Shared fields carry state between the UI handlers,
 * onSaveButtonMethod and the background AddEventOnServer task: participantUsers, fileArray,
 * allDatValue, participantValue and the get* strings. The edit button's current drawable is the
 * mode flag: the edit icon means viewing, and the done icon means editing, where a press saves.
 * Participants return from UserListDialog and an attachment from the system file picker, both
 * through onActivityResult.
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
import zenlevel.application.responses.login.calendar_data.SingleCalendar;
import zenlevel.application.responses.login.calendar_data.SingleCalendarData;

import android.Manifest.permission;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CustomLayout.Listener only to receive onSoftKeyboardShown, which does nothing on this
 * screen.
 */
public class EditEventScreen extends AppCompatActivity implements CustomLayout.Listener {
    /**
     * Snapshot of the form taken by onSaveButtonMethod and read later by AddEventOnServer on its
     * background thread; the start and end times are empty strings for all-day events.
     */
    String getTitle, getDesc, getLocation, getStartDate, getStartTime, getEndDate, getEndTime;
    /**
     * eventId is replaced in Init by the "event_id" intent extra, which is null if the extra is
     * absent. It is used both to fetch the event and as event_id on save. getTime holds the value
     * string at the reminder spinner's position.
     */
    String getTime, eventId = "0";
    TextView descTv;
    Constant constant = null;
    Database database = null;
    Context context = null;
    Api api = null;
    File makeFile = null;
    ImageView browseBtn = null;
    ScrollView scrollView = null;
    Spinner participantSpinner = null;
    MyPreferences myPreferences = null;
    /**
     * participantUsers holds the user ids shown as chips. fileArray holds at most one attachment
     * path, because loading adds one to an empty set and each pick or deletion replaces the whole
     * set.
     */
    Set<String> participantUsers = null, fileArray = new HashSet<>();
    PredicateLayout participantLayout = null;
    /**
     * Mirror the two checkboxes as 0 or 1 for the form fields event_isallday and event_remindme;
     * only the checkbox listeners change them.
     */
    int allDatValue = 0, participantValue = 0;
    AppCompatCheckBox allDay = null, selectParticipant = null;
    LinearLayout startTimeLayout = null, endTimeLayout = null, attachmentsLayout = null, bottomBar = null;
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        constant.hideTimePicker();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);
        // Portrait is forced only when the portrait_only resource flag is true for the current
        // device configuration.
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Init();
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * Every view must be looked up before clickListeners and checkBoxClick attach to it. The form
     * is disabled right after the fetch starts. setDataFromService runs later from the network
     * callback, so its setChecked calls reach the checkbox listeners that set allDatValue and
     * participantValue.
     */
    private void Init(){
        context = this;
        constant = new Constant(context);
        myPreferences = new MyPreferences(context);
        database = new Database(context);
        // Retrofit-backed Api taken from the application object; only the detail request uses it,
        // while saving goes through MultipartUtility.
        api = getEnv().getRetrofit();
        eventId = getIntent().getStringExtra("event_id");
        editButton = findViewById(R.id.editButton);
        editButton.setVisibility(View.VISIBLE);
        titleText = findViewById(R.id.topBarTitle);
        titleText.setText("View Event");
        // The two arrays are parallel: participantTimeArray supplies the spinner labels and
        // participantTimeValue the value sent for the same index, so both must keep the same
        // length and order.
        participantTimeArray = getResources().getStringArray(R.array.participant_time_array);
        participantTimeValue = getResources().getStringArray(R.array.participant_time_value_array);
        participantUsers = new HashSet<>();
        attachmentsLayout = findViewById(R.id.attachmentsLayout);
        mainLayout = findViewById(R.id.mainLayout);
        mainLayout.setListener(this);
        bottomBar = findViewById(R.id.bottomBar);
        bottomBar.setVisibility(View.GONE);
        scrollView = findViewById(R.id.scrollView);
        browseBtn = findViewById(R.id.browseBtn);
        saveBtn = findViewById(R.id.saveBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        noParticipant = findViewById(R.id.noParticipant);
        remindParticipantBoxLay = findViewById(R.id.remindParticipantBoxLay);
        startDateTv = findViewById(R.id.startDateTV);
        startTimeTv = findViewById(R.id.startTime);
        endDateTv = findViewById(R.id.endDateTV);
        endTimTv = findViewById(R.id.endTime);
        startDateLay = findViewById(R.id.startDateLay);
        startTimeLay = findViewById(R.id.startTimeLay);
        endTimeLay = findViewById(R.id.endTimeLay);
        endDateLay = findViewById(R.id.endDateLay);
        labelTitle = findViewById(R.id.labelTitle);
        labelTitle.setText(constant.addMandatoryFields(labelTitle));
        labelDueTime = findViewById(R.id.dueTimeLabel);
        labelDueTime.setText(constant.addMandatoryFields(labelDueTime));
        labelDueDate = findViewById(R.id.labelDueDate);
        labelDueDate.setText(constant.addMandatoryFields(labelDueDate));
        allDay = findViewById(R.id.checkBox);
        selectParticipant = findViewById(R.id.checkBoxRemind);
        participantSpinner = findViewById(R.id.participantSpinner);
        participantSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item,participantTimeArray,0));
        participantLay = findViewById(R.id.participantLay);
        participantLayout = findViewById(R.id.participantLayout);
        startTimeLayout = findViewById(R.id.startTimeLayout);
        endTimeLayout = findViewById(R.id.endTimeLayout);
        titleEt = findViewById(R.id.titleET);
        locationEt = findViewById(R.id.locationEt);
        descEt = findViewById(R.id.descriptionET);
        // The description is edited in descEt but shown in descTv while viewing; EnableDisableView
        // swaps which of the two is visible.
        constant.scrollEditText(descEt);
        descTv = findViewById(R.id.descriptionTv);
        constant.scrollEditText(descTv);
        descTv.setMovementMethod(new ScrollingMovementMethod());
        clickListeners();
        checkBoxClick();
        // getEventDetail returns at once and fills the form asynchronously, so the form is
        // disabled on the next line before any data arrives.
        getEventDetail();
        EnableDisableView(false);
    }

    /**
     * Toggles every input's enabled state. The description is not disabled; it swaps between the
     * read-only TextView and the EditText. deleteIcon exists only after addAttachmentsInView has
     * built a row, hence the early return.
     */
    private void EnableDisableView(boolean isEnable){
        titleEt.setEnabled(isEnable);
        locationEt.setEnabled(isEnable);
        startDateLay.setEnabled(isEnable);
        startTimeLay.setEnabled(isEnable);
        endDateLay.setEnabled(isEnable);
        endTimeLay.setEnabled(isEnable);
        allDay.setEnabled(isEnable);
        selectParticipant.setEnabled(isEnable);
        browseBtn.setEnabled(isEnable);
        participantLay.setEnabled(isEnable);
        participantLayout.setEnabled(isEnable);
        noParticipant.setEnabled(isEnable);
        if (isEnable) {
            descTv.setVisibility(View.GONE);
            descEt.setVisibility(View.VISIBLE);
        } else {
            descTv.setVisibility(View.VISIBLE);
            descEt.setVisibility(View.GONE);
        }
        if (deleteIcon == null) {
            return;
        }
        if (isEnable) {
            deleteIcon.setVisibility(View.VISIBLE);
        } else {
            deleteIcon.setVisibility(View.GONE);
        }
    }

    private void setDataFromService(){
        // Copies singleCalendarData into the form. The server's start and end values are split on
        // a space into a date part and a time part.
        titleEt.setText(singleCalendarData.getEventTitle());
        descEt.setText(Html.fromHtml(constant.makeNullToEmpty(singleCalendarData.getEventDescription())));
        descTv.setText(Html.fromHtml(constant.makeNullToEmpty(singleCalendarData.getEventDescription())));
        locationEt.setText(singleCalendarData.getEventLocation());
        // Assigned users arrive as one comma-separated string of ids. A null or empty value leaves
        // participantUsers empty, and no chips are built.
        if(singleCalendarData.getEventAssign()!=null && !singleCalendarData.getEventAssign().equals("")) {
            participantUsers = constant.makeSetFromString(Arrays.asList(singleCalendarData.getEventAssign().split(",")));
            MakeChipsFromSet();
        }
        // The server filename goes into fileArray as the single attachment. Its delete icon is
        // hidden again because the form is still in view mode.
        if(!singleCalendarData.getEventFilename().equals("")){
            fileArray.add(singleCalendarData.getEventFilename());
            addAttachmentsInView();
            if(deleteIcon!=null) {
                deleteIcon.setVisibility(View.GONE);
            }
        }
        startDateTv.setText(constant.changeDateTaskListNew(singleCalendarData.getEventStartdate().split(" ")[0]));
        endDateTv.setText(constant.changeDateTaskListNew(singleCalendarData.getEventEnddate().split(" ")[0]));
        // setChecked fires the listener only when the box changes state. Checking it hides the
        // time rows and sets allDatValue to 1, and the time views stay untouched.
        if(singleCalendarData.getEventIsallday()==1){
            allDay.setChecked(true);
        } else {
            String startTime = singleCalendarData.getEventStartdate().split(" ")[1];
            String endTime = singleCalendarData.getEventEnddate().split(" ")[1];
            // Drops the seconds: a time part of "09:30:00" has length 8, and substring(0, 5) gives
            // "09:30".
            startTimeTv.setText(startTime.substring(0, startTime.length()-3));
            endTimTv.setText(endTime.substring(0, endTime.length()-3));
            allDay.setChecked(false);
        }
        // The spinner moves to the first index whose value string equals the stored remind time.
        // If no value matches, the spinner keeps its current selection.
        if(singleCalendarData.getEventRemind()==1){
            selectParticipant.setChecked(true);
            int value = singleCalendarData.getEventRemindtime();
            for(int i = 0; i < participantTimeValue.length; i ++){
                if((""+value).equals(participantTimeValue[i])){
                    participantSpinner.setSelection(i);
                    break;
                }
            }
        } else {
            selectParticipant.setChecked(false);
        }
    }

    /**
     * Both listeners update the visible rows and keep allDatValue and participantValue in step,
     * including for setChecked calls made while loading.
     */
    private void checkBoxClick() {
        allDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    allDatValue = 1;
                    startTimeLayout.setVisibility(View.GONE);
                    endTimeLayout.setVisibility(View.GONE);
                } else {
                    allDatValue = 0;
                    startTimeLayout.setVisibility(View.VISIBLE);
                    endTimeLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        selectParticipant.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    participantLay.setVisibility(View.VISIBLE);
                    participantValue = 1;
                } else {
                    participantLay.setVisibility(View.GONE);
                    participantValue = 0;
                }
            }
        });
    }

    /**
     * Dates and times are not stored in fields while editing. onSaveButtonMethod reads them back
     * from the TextViews handed to Constant's date and time dialogs.
     */
    private void clickListeners() {
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    onSaveButtonMethod();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        browseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    fetchFileFromGallery();
            }
        });

        // The chip area and the empty placeholder both open UserListDialog with the current ids as
        // JSON. The chosen set comes back in onActivityResult under result code 102.
        participantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Users = new Gson().toJson(participantUsers);
                startActivityForResult(new Intent(context, UserListDialog.class).putExtra(constant.Check, 2).putExtra(constant.ParticipateSet, Users), 102);
            }
        });

        noParticipant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String Users = new Gson().toJson(participantUsers);
                startActivityForResult(new Intent(context, UserListDialog.class).putExtra(constant.Check, 2).putExtra(constant.ParticipateSet, Users), 102);
            }
        });

        startDateLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                constant.showDateDialog(startDateTv, 0, null);
            }
        });

        endDateLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                constant.showDateDialog(endDateTv, 0, null);
            }
        });

        startTimeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constant.showTimeDialog(startTimeTv);
            }
        });

        endTimeLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                constant.showTimeDialog(endTimTv);
            }
        });

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit icon means view mode; otherwise the button saves the changes
                if (editButton.getDrawable().getConstantState() == ContextCompat.getDrawable(context, R.drawable.top_bar_edit).getConstantState()) {
                    titleText.setText("Edit Event");
                    editButton.setImageResource(R.drawable.top_bar_done);
                    EnableDisableView(true);
                } else {
                    // In edit mode the same button submits. onSaveButtonMethod switches the icon
                    // back to edit only after every check passes, so a failed check stays in edit
                    // mode.
                    onSaveButtonMethod();
                }
            }
        });
    }

    /**
     * Checks run in a fixed order, and the first failure shows a snackbar and returns: title
     * present and at least three characters, due date set, due time set unless all-day, dates in
     * order, then the time checks. Only when all pass does it return to view mode and start the
     * upload.
     */
    private void onSaveButtonMethod(){
        getTitle = titleEt.getText().toString().trim();
        // The description is sent as HTML built from the EditText's spans. descTv is refreshed
        // here, before validation, so view mode shows the edited text.
        getDesc = Html.toHtml(descEt.getText());
        descTv.setText(Html.fromHtml(constant.handleHtmlTags(constant.makeNullToEmpty(getDesc))));
        getLocation = locationEt.getText().toString().trim();
        getStartDate = startDateTv.getText().toString().trim();
        getEndDate = endDateTv.getText().toString().trim();
        // The reminder value for the spinner position is sent even when the reminder box is
        // unchecked.
        getTime = participantTimeValue[participantSpinner.getSelectedItemPosition()];
        // A blank start date defaults to today; the due date has no default and is required below.
        if (getStartDate.equalsIgnoreCase("")) {
            getStartDate = constant.getCurrentDate();
        }
        if (getTitle.equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout, "Please Add Title");
            return;
        }
        // For example "ab" has length 2 and is rejected, while "abc" passes.
        if(getTitle.length() < 3){
            constant.ShowSnackBar(mainLayout, "Title is too short (minimum 3 characters)");
            return;
        }
        if (getEndDate.equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout, "Please select Due Date");
            return;
        }
        if (allDatValue == 0 && endTimTv.getText().toString().trim().equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout, "Please select Due Time");
            return;
        }

        if(!constant.checkDates(getStartDate, getEndDate)){
            constant.ShowSnackBar(mainLayout, "Start date should be less than Due Date");
            return;
        }

        if (allDatValue == 0) {
            getStartTime = startTimeTv.getText().toString();
            getEndTime = endTimTv.getText().toString().trim();
            // Times are checked against now only when a date string exactly equals getCurrentDate,
            // so the picked dates and the current date must share one text format.
            if (getStartDate.compareTo(constant.getCurrentDate())==0 && !constant.compareTime(getStartTime,"")) {
                constant.ShowSnackBar(mainLayout, "Please select correct Start Time");
                return;
            }
            if (getEndDate.compareTo(constant.getCurrentDate())==0 && !constant.compareTime(getEndTime,"")) {
                constant.ShowSnackBar(mainLayout, "Please select correct Due Time.");
                return;
            }
            // On a same-day event, the due time must pass compareTime against the start time.
            if (getStartDate.compareTo(getEndDate)==0 && !constant.compareTime(getEndTime,getStartTime)) {
                constant.ShowSnackBar(mainLayout, "Start time should be less than Due Time");
                return;
            }
        } else {
            // All-day events send empty start and end time fields.
            getStartTime = "";
            getEndTime = "";
        }
        // Takes the single attachment path, if any. On an empty set, next() throws
        // NoSuchElementException, which is caught here and leaves makeFile null, so no file part
        // is sent.
        try{
            makeFile = new File(fileArray.iterator().next());

        } catch(Exception e){
            e.printStackTrace();
            makeFile = null;
        }
        // The title and icon return to view mode before the request starts.
        titleText.setText("VIEW EVENT");
        editButton.setImageResource(R.drawable.top_bar_edit);
        if (deleteIcon != null) {
            deleteIcon.setVisibility(View.GONE);
        }
        constant.showProgressDialog();
        // The progress dialog shown here is dismissed in onPostExecute.
        new AddEventOnServer().execute();
    }

    /**
     * If write-storage permission is missing, it requests it with request code 10, showing a
     * rationale dialog first when the system says one is due. With the permission granted, it
     * opens a picker for any MIME type under request code 12.
     */
    private void fetchFileFromGallery() {
        if (!constant.StoragePermissionCheck()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Need Storage Permission");
                alertDialogBuilder.setMessage("This app needs storage permission. if you Deny then you will never attach any file or document.");
                alertDialogBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(EditEventScreen.this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 10);
                    }
                });
                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, 10);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent, 12);
        }
    }

    //All controls
    RelativeLayout participantLay;
    TextView labelTitle=null,labelDueDate=null,labelDueTime=null,cancelBtn=null, saveBtn=null, noParticipant=null, titleText = null,
            startDateTv = null, startTimeTv = null, endDateTv = null, endTimTv = null;
    EditText titleEt = null, locationEt = null, descEt = null;
    RelativeLayout startDateLay = null, startTimeLay = null, endTimeLay = null, endDateLay = null, remindParticipantBoxLay;
    CustomLayout mainLayout;
    /**
     * An empty set, or a set whose only entry is an empty id, counts as no participants. The chip
     * area and reminder controls hide, and the reminder box is unchecked, which drops
     * participantValue to 0 through its listener if the box was checked.
     */
    private void checkEmptySet(){
        // For example {""} is treated as empty, while {"", "7"} shows the chip area.
        if (participantUsers.size() == 0 || (participantUsers.size() == 1 && participantUsers.contains(""))) {
            participantLayout.setVisibility(View.GONE);
            noParticipant.setVisibility(View.VISIBLE);
            remindParticipantBoxLay.setVisibility(View.GONE);
            participantLay.setVisibility(View.GONE);
            selectParticipant.setChecked(false);
        } else {
            participantLayout.setVisibility(View.VISIBLE);
            noParticipant.setVisibility(View.GONE);
            remindParticipantBoxLay.setVisibility(View.VISIBLE);
            participantLay.setVisibility(View.VISIBLE);
        }
    }

    String[] participantTimeArray = null, participantTimeValue = null;
    /**
     * Rebuilds all chips from participantUsers and skips empty ids. A chip's close button does
     * nothing in view mode, which is detected by the edit icon; otherwise it removes the chip and
     * its id.
     */
    private void MakeChipsFromSet(){
        checkEmptySet();
        participantLayout.removeAllViews();
        for(final String id : participantUsers){
            View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
            final TextView chipText = view.findViewById(R.id.text);
            chipText.setBackgroundResource(R.drawable.chips_back);
            ImageView imageView = view.findViewById(R.id.image);
            String Image = database.getUserImage(id);
            // Glide runs only when the database has a non-empty image name; otherwise the layout's
            // own image stays.
            if(Image!=null && !Image.equalsIgnoreCase(""))
            Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + Image).error(R.drawable.profile_pic).into(imageView);
            final ImageView closeBtn = view.findViewById(R.id.closeBtn);
            closeBtn.setTag(id);
            if(!id.equalsIgnoreCase("")) {
                String name = database.getFullName(id).trim();
                // The current user's chip shows just "Me", without department or company.
                if (name.trim().equalsIgnoreCase("Me")) {
                    chipText.setText(name);
                } else {
                    String designation = database.getAnything(id, database.USER_DEPARTMENT);
                    String company = database.getAnything(id, database.USER_COMPANY);
                    chipText.setText(name + " - " + designation + database.makeCompanyName(company));
                }
                chipText.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (editButton.getDrawable().getConstantState() == ContextCompat.getDrawable(context, R.drawable.top_bar_edit).getConstantState()) {
                            return;
                        }
                        // The index is looked up at click time, because earlier removals shift the
                        // positions of the remaining chips.
                        final int pos = participantLayout.indexOfChild(view);
                        // Removing the last chip resets the set and calls checkEmptySet, so the
                        // placeholder and hidden reminder controls return.
                        if (participantLayout.getChildCount() == 1) {
                            participantLayout.removeAllViews();
                            participantUsers = new HashSet<>();
                            checkEmptySet();
                        }else {
                            participantLayout.removeViewAt(pos);
                            participantUsers.remove(closeBtn.getTag());
                        }
                    }
                });
                participantLayout.addView(view);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 102) {
            String participant = data.getStringExtra(constant.ParticipateSet);
            participantUsers = new Gson().fromJson(participant, Set.class);
            MakeChipsFromSet();
            return;
        }else if (resultCode == RESULT_OK) {
            Uri uri = data.getData();
            String path = FilePath.getPath(context, uri);
            File file = new File(path);
            long length = file.length();
            // Size is in whole KB for the limit; 20480 KB is 20 MB, e.g. 20971521 bytes gives 20480
            // and passes. Emptiness is judged on the byte length.
            long fileSizeInKB = length / 1024;
            int fileSize = Integer.parseInt(String.valueOf(fileSizeInKB));
            // The previous attachment is replaced only by a file that passes the checks; a
            // rejected file leaves it in place.
            if (path.equalsIgnoreCase("")) {
                constant.ShowSnackBar(mainLayout, "File not found or is corrupt");
                return;
            } else {
                if (length <= 0) {
                    constant.ShowSnackBar(mainLayout, "File is empty");
                    return;
                } else if (fileSize > 20480) {
                    constant.ShowSnackBar(mainLayout, "File size is too large! Please upload file up to 20 MB");
                    return;
                } else {
                    fileArray = new HashSet<>();
                    fileArray.add(path);
                    addAttachmentsInView();
                }
            }
        }
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

    }

    /**
     * Rebuilds the attachment rows from fileArray with the download icon hidden and the delete
     * icon shown. deleteIcon is left pointing at the last row built, which EnableDisableView,
     * setDataFromService and onSaveButtonMethod show or hide.
     */
    private void addAttachmentsInView(){
        attachmentsLayout.removeAllViews();
        for(final String path : fileArray){
            View view = LayoutInflater.from(context).inflate(R.layout.inflate_attachment_list_item, null);
            ImageView fileIcon = view.findViewById(R.id.fileIcon);
            deleteIcon = view.findViewById(R.id.deleteIcon);
            ImageView downloadIcon = view.findViewById(R.id.downloadIcon);
            downloadIcon.setVisibility(View.GONE);
            fileIcon.setImageResource(constant.getParticularIcon(path));
            TextView name = view.findViewById(R.id.name);
            name.setText(new File(path).getName());
            deleteIcon.setTag(path);
            deleteIcon.setVisibility(View.VISIBLE);
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteAttachmentConfirmation();
                }
            });
            attachmentsLayout.addView(view);
        }
    }

    /**
     * The dialog is 80% of the screen width: a width of 1080 gives 1080 - (1080*20)/100 = 1080 -
     * 216 = 864. Confirming clears the rows and empties fileArray, so the next save sends is_empty
     * instead of a file part.
     */
    public void DeleteAttachmentConfirmation() {
        int width = constant.getScreenWidth();
        int dialogWidth = ((width-((width*20)/100)));
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView desc = dialog.findViewById(androidx.emoji.R.id.text);
        desc.setText("Are you sure. You want to delete this attachment?");
        TextView titleBtn = dialog.findViewById(R.id.titleButton);
        titleBtn.setText("Delete Confirmation");
        TextView yesBtn = dialog.findViewById(R.id.yesBtn);
        yesBtn.setText(constant.getStringValue(R.string.yes));
        TextView noBtn = dialog.findViewById(R.id.noBtn);
        noBtn.setText(constant.getStringValue(R.string.no));
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                attachmentsLayout.removeAllViews();
                fileArray = new HashSet<>();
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
    }

    private void getEventDetail(){
        constant.showProgressDialog();
        // Loads the event named by eventId. Status 200 fills the form, 300 is an expired session,
        // and any other status shows the server message and closes the screen. A null body throws
        // inside the try, which dismisses the dialog, shows an error message and closes the screen.
        final Call<SingleCalendar> call = api.getSingleEventDetail(eventId, "" + constant.getUserId(), constant.getToken());
        System.out.println("Single Event APi -> "+call.request().url());
        call.enqueue(new Callback<SingleCalendar>() {
            @Override
            public void onResponse(Call<SingleCalendar> call, Response<SingleCalendar> response) {
                try {
                    constant.hideDialog();
                    SingleCalendar getTaskListResult = response.body();
                    final int status = getTaskListResult.getStatus();
                    if (status == 200) {
                        singleCalendarData = getTaskListResult.getData();
                        setDataFromService();
                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                    } else {
                        constant.showLongToast(getTaskListResult.getMessage());
                        finish();
                    }
                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                    constant.showLongToast("Something went wrong. Please try again.");
                    finish();
                }
            }
            @Override
            public void onFailure(Call<SingleCalendar> call, Throwable t) {
                constant.hideDialog();
            }
        });
    }

    private MyApplication getEnv() {
        return (MyApplication) getApplication();
    }

    /**
     * deleteIcon stays null until addAttachmentsInView builds a row. singleCalendarData is set
     * only on a 200 detail response and is read by setDataFromService.
     */
    ImageView editButton = null, deleteIcon = null;
    SingleCalendarData singleCalendarData = null;

    /**
     * Posts the captured form fields as multipart to Constant.URL + "events" off the main thread
     * and passes the last response line to onPostExecute. Any exception returns an empty string,
     * which then fails JSON parsing in onPostExecute and shows the generic error toast.
     */
    private class AddEventOnServer extends AsyncTask<String, Void, String> {
        String result = "";

        @Override
        protected String doInBackground(String... urls) {
            try {
                String url = Constant.URL + "events";
                try {
                    MultipartUtility multipart = new MultipartUtility(url, "UTF-8");
                    multipart.addFormField("_token", constant.getToken());
                    multipart.addFormField("user_id", "" + constant.getUserId());
                    multipart.addFormField("event_description", getDesc);
                    multipart.addFormField("event_title", getTitle);
                    multipart.addFormField("event_isallday", allDatValue + "");
                    multipart.addFormField("event_startdate", constant.changeDateAddTask(getStartDate));
                    multipart.addFormField("event_starttime", getStartTime);
                    multipart.addFormField("event_enddate", constant.changeDateAddTask(getEndDate));
                    multipart.addFormField("event_endtime", getEndTime);
                    multipart.addFormField("event_remindme", participantValue + "");
                    multipart.addFormField("event_remindtime", getTime);
                    multipart.addFormField("event_assign", constant.makeStringToSet(participantUsers));
                    multipart.addFormField("event_id", eventId);
                    multipart.addFormField("event_location", getLocation);
                    System.out.println("Make File Value "+makeFile);
                    // When no file is set, or its path does not exist on the device, is_empty = 0
                    // is sent instead of a file part.
                    if(makeFile!=null && makeFile.exists()) {
                        multipart.addFilePart("event_file", makeFile);
                    } else {
                        multipart.addFormField("is_empty", "0");
                    }
                    // Only the final response line is kept, so the JSON reply must arrive on the
                    // last line to be parsed.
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
        protected void onPostExecute(String result2) {
            constant.hideDialog();
            try {
                JSONObject jsonMainObject = new JSONObject(result2);
                String status = jsonMainObject.getString("status");
                if (status.equals("200")) {
                    myPreferences.saveString(myPreferences.checkEventAdded, "yes");
                    String msg = jsonMainObject.getString("message");
                    constant.showLongToast(msg);
                    constant.hideDialog();
                    finish();
                } else if (status.equals("300")) {
                    constant.SessionExpireFunction();
                } else {
                    constant.showLongToast(jsonMainObject.getString("message"));
                }
            } catch (Exception e) {
                constant.showLongToast("Something went wrong. Please try again.");
                constant.hideDialog();
                e.getCause();
            }
            System.out.println("Add Task Result is  : " + result2);
        }
    }
}
