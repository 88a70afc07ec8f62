/*
 * Collects a new calendar event from a form and posts it as a multipart request to the server's
 * events endpoint. The form holds a title, an HTML description, a location, start and due dates
 * and times, an all-day flag, optional participants with a reminder offset, and at most one
 * attached file. Init finds the views and wires the listeners; the participant chips and the
 * attachment row are rebuilt from the participantUsers and fileArray sets whenever
 * onActivityResult brings back a new selection. On save, onSaveButtonMethod validates the form,
 * copies the values into the get* fields and starts AddEventOnServer, whose background step reads
 * those fields. The JSON reply then either closes the screen with a saved flag, shows the server
 * message, or hands off to session expiry.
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

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Also acts as the CustomLayout listener, so the keyboard visibility callbacks from mainLayout
 * arrive in onSoftKeyboardShown.
 */
public class AddEventScreen extends AppCompatActivity implements CustomLayout.Listener {

    Api api = null;
    Context context = null;
    Constant constant = null;
    MyPreferences myPreferences = null;
    Database database = null;

    ImageView browseBtn = null;
    CustomLayout mainLayout = null;
    RelativeLayout participantLay = null;
    LinearLayout bottomBar = null;
    ScrollView scrollView = null;
    Spinner participantSpinner = null;
    /**
     * Holds the path of the picked attachment; it is replaced by a fresh set on each pick, so it
     * never carries more than one path.
     */
    Set<String> fileArray = new HashSet<>();
    LinearLayout attachmentsLayout = null;
    /**
     * User identifiers of the chosen participants, carried to and from UserListDialog as a JSON
     * array; a set holding only an empty string counts as no participants.
     */
    Set<String> participantUsers = null;
    PredicateLayout participantLayout = null;

    /**
     * Flags sent to the server as 0 or 1: allDatValue becomes event_isallday and participantValue
     * becomes event_remindme; the checkbox listeners keep them in step with the checkboxes.
     */
    int allDatValue = 0, participantValue = 0;
    AppCompatCheckBox allDay = null, selectParticipant = null;
    LinearLayout startTimeLayout = null, endTimeLayout = null;
    EditText titleEt = null, locationEt = null, descEt = null;
    /**
     * Parallel arrays from resources: the spinner shows participantTimeArray, and the entry at the
     * same index in participantTimeValue is what gets sent as the reminder time.
     */
    String[] participantTimeArray = null, participantTimeValue = null;

    TextView labelTitle = null, labelDueDate = null, labelDueTime = null, cancelBtn = null,
            saveBtn = null, noParticipant = null, descriptionTv = null, startDateTv = null,
            startTimeTv = null, endDateTv = null, endTimTv = null;
    RelativeLayout startDateLay = null, startTimeLay = null, endTimeLay = null, endDateLay = null,
            remindParticipantBoxLay = null;

    /**
     * Snapshot of the form taken by onSaveButtonMethod, which AddEventOnServer reads later on its
     * background thread; the times stay empty strings for all-day events.
     */
    String getStartTime, getEndTime, getStartDate, getEndDate, getTime, getTitle, getDesc, getLocation;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // This callback only runs when the activity handles the configuration change itself
        // instead of being recreated, so any open pickers are dismissed here rather than left
        // attached to the old layout.
        super.onConfigurationChanged(newConfig);
        constant.hideTimePicker();
        constant.hideDateDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);

        // The portrait lock depends on a boolean resource, so resource qualifiers decide per
        // device class whether rotation is allowed.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Init();
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * Order matters here: constant must exist before addMandatoryFields and scrollEditText are
     * used, and the listeners are attached only after every view they touch has been found.
     */
    private void Init() {
        context = this;
        constant = new Constant(context);
        myPreferences = new MyPreferences(context);
        database = new Database(context);
        api = getEnv().getRetrofit();
        participantTimeArray = getResources().getStringArray(R.array.participant_time_array);
        participantTimeValue = getResources().getStringArray(R.array.participant_time_value_array);
        participantUsers = new HashSet<>();
        attachmentsLayout = findViewById(R.id.attachmentsLayout);
        mainLayout = findViewById(R.id.mainLayout);
        mainLayout.setListener(this);
        bottomBar = findViewById(R.id.bottomBar);
        scrollView = findViewById(R.id.scrollView);
        browseBtn = findViewById(R.id.browseBtn);
        saveBtn = findViewById(R.id.saveBtn);
        cancelBtn = findViewById(R.id.cancelBtn);
        noParticipant = findViewById(R.id.noParticipant);
        remindParticipantBoxLay = findViewById(R.id.remindParticipantBoxLay);

        labelTitle = findViewById(R.id.labelTitle);
        // Each mandatory label is rewritten from its own current text, so the layout text is the
        // base that the mandatory marker is added to.
        labelTitle.setText(constant.addMandatoryFields(labelTitle));
        labelDueTime = findViewById(R.id.dueTimeLabel);
        labelDueTime.setText(constant.addMandatoryFields(labelDueTime));
        labelDueDate = findViewById(R.id.labelDueDate);
        labelDueDate.setText(constant.addMandatoryFields(labelDueDate));

        startDateTv = findViewById(R.id.startDateTV);
        startTimeTv = findViewById(R.id.startTime);
        endDateTv = findViewById(R.id.endDateTV);
        endTimTv = findViewById(R.id.endTime);
        startDateLay = findViewById(R.id.startDateLay);
        startTimeLay = findViewById(R.id.startTimeLay);
        endDateLay = findViewById(R.id.endDateLay);
        endTimeLay = findViewById(R.id.endTimeLay);

        allDay = findViewById(R.id.checkBox);
        selectParticipant = findViewById(R.id.checkBoxRemind);
        participantSpinner = findViewById(R.id.participantSpinner);
        // The adapter starts from position 0, so if the user never touches the spinner the first
        // reminder value is the one sent.
        participantSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, participantTimeArray, 0));
        participantLay = findViewById(R.id.participantLay);
        participantLayout = findViewById(R.id.participantLayout);
        startTimeLayout = findViewById(R.id.startTimeLayout);
        endTimeLayout = findViewById(R.id.endTimeLayout);

        titleEt = findViewById(R.id.titleET);
        locationEt = findViewById(R.id.locationEt);
        descEt = findViewById(R.id.descriptionET);
        constant.scrollEditText(descEt);
        descriptionTv = findViewById(R.id.descriptionTv);
        descriptionTv.setVisibility(View.GONE);

        clickListeners();
        checkBoxClick();
    }

    /**
     * Wires the two checkboxes: all-day hides both time rows so the save step skips time
     * validation, and the remind box shows or hides the reminder time selector.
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
     * Both participantLayout and noParticipant open the same picker, so the user can add
     * participants from an empty list or change an existing one.
     */
    private void clickListeners() {
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
                fetchFileMethod();
            }
        });

        participantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson gson = new Gson();
                // The current selection goes in as JSON so the picker can start with these users
                // already chosen; the reply comes back through onActivityResult.
                String json = gson.toJson(participantUsers);
                startActivityForResult(new Intent(context, UserListDialog.class).putExtra(constant.Check, 2).
                        putExtra(constant.ParticipateSet, json), 102);
            }
        });

        noParticipant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Gson gson = new Gson();
                String json = gson.toJson(participantUsers);
                startActivityForResult(new Intent(context, UserListDialog.class).putExtra(constant.Check, 2).
                        putExtra(constant.ParticipateSet, json), 102);
            }
        });

        startDateLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both date rows use the same dialog call with 0 and null, and the chosen date is
                // written straight into the given TextView, which onSaveButtonMethod later reads
                // back.
                constant.showDateDialog(startDateTv, 0, null);
            }
        });

        endDateLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                constant.showTimeDialog(endTimTv);
            }
        });
    }

    /**
     * Validation runs in a fixed order and stops at the first failure with a snackbar: title
     * present, title at least 3 characters, due date chosen, due time chosen unless all-day, start
     * date not after due date, then time checks for non all-day events.
     */
    private void onSaveButtonMethod() {

        getTitle = titleEt.getText().toString().trim();
        getDesc = Html.toHtml(descEt.getText());
        getLocation = locationEt.getText().toString().trim();
        getStartDate = startDateTv.getText().toString().trim();
        getEndDate = endDateTv.getText().toString().trim();
        // The spinner position indexes the parallel value array, e.g. position 2 sends
        // participantTimeValue[2] whatever label is shown.
        getTime = participantTimeValue[participantSpinner.getSelectedItemPosition()];

        // A blank start date falls back to today before any check, so only the due date is ever
        // reported as missing.
        if (getStartDate.equalsIgnoreCase("")) {
            getStartDate = constant.getCurrentDate();
        }

        if (getTitle.equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout, "Please Add Title");
            return;
        }
        if (getTitle.length() < 3) {
            constant.ShowSnackBar(mainLayout, "Title is too short (minimum 3 characters)");
            return;
        }
        if (getEndDate.equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout, "Please select Due Date");
            return;
        }
        if (allDatValue == 0) {
            if (endTimTv.getText().toString().trim().equalsIgnoreCase("")) {
                constant.ShowSnackBar(mainLayout, "Please select Due Time");
                return;
            }
        }

        // A failing date check ends the save here; the time checks below only run once the dates
        // have passed.
        if ((!constant.checkDates(getStartDate, getEndDate))) {
            constant.ShowSnackBar(mainLayout, "Start Date should be less than Due Date");
            return;
        } else {
            if (allDatValue == 0) {
                getStartTime = startTimeTv.getText().toString();
                getEndTime = endTimTv.getText().toString().trim();

                // Dates are compared as strings, so compareTo equal to 0 means the date text
                // exactly matches today's date text; only then is the start time checked against
                // the empty second argument.
                if ((getStartDate.compareTo(constant.getCurrentDate()) == 0)) {
                    if (!(constant.compareTime(getStartTime, ""))) {
                        constant.ShowSnackBar(mainLayout, "Please select correct Start Time");
                        return;
                    }
                }

                if ((getEndDate.compareTo(constant.getCurrentDate()) == 0)) {
                    if (!(constant.compareTime(getEndTime, ""))) {
                        constant.ShowSnackBar(mainLayout, "Please select correct End Time");
                        return;
                    }
                }
                // When start and due dates are the same text, the due time is compared with the
                // start time as well.
                if ((getStartDate.compareTo(getEndDate) == 0)) {
                    if (!(constant.compareTime(getEndTime, getStartTime))) {
                        constant.ShowSnackBar(mainLayout, "Start time should be less than Due Time");
                        return;
                    }
                }
            } else {
                // All-day events send empty start and end times instead of whatever the hidden
                // time fields still show.
                getStartTime = "";
                getEndTime = "";
            }
        }
        // The progress dialog stays up until onPostExecute hides it or passes control to session
        // expiry.
        constant.showProgressDialog();
        new AddEventScreen.AddEventOnServer().execute();
    }

    /**
     * Opens the system content picker for any file type under request code 12 when storage
     * permission is present; otherwise asks for the permission under request code 10, first with
     * an explanation dialog when the system says a rationale should be shown.
     */
    private void fetchFileMethod() {
        if (!constant.StoragePermissionCheck()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission. if you Deny then you will never attach any file or document.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(AddEventScreen.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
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

    /**
     * Shows the chip list and the reminder controls only for a real selection. For example {""}
     * and an empty set both hide them and uncheck the remind box, which sets participantValue back
     * to 0, while {"", "5"} has size 2 and is shown.
     */
    private void checkEmptySet() {
        if (participantUsers.size() != 0 && !(participantUsers.size() == 1 && participantUsers.contains(""))) {
            participantLayout.setVisibility(View.VISIBLE);
            noParticipant.setVisibility(View.GONE);
            remindParticipantBoxLay.setVisibility(View.VISIBLE);
            participantLay.setVisibility(View.VISIBLE);
        } else {
            participantLayout.setVisibility(View.GONE);
            noParticipant.setVisibility(View.VISIBLE);
            remindParticipantBoxLay.setVisibility(View.GONE);
            participantLay.setVisibility(View.GONE);
            selectParticipant.setChecked(false);
        }
    }

    /**
     * Rebuilds the participant chips from scratch so the views always match participantUsers;
     * visibility is settled first through checkEmptySet.
     */
    private void MakeChipsFromSet() {
        checkEmptySet();
        participantLayout.removeAllViews();
        for (String user : participantUsers) {
            final View itemView = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
            TextView nameTv = itemView.findViewById(R.id.text);
            nameTv.setBackgroundResource(R.drawable.chips_back);

            ImageView userImageView = itemView.findViewById(R.id.image);
            String fetchedImage = database.getUserImage(user);
            // Only a non-empty image name from the local database triggers a network load; the URL
            // is the image base plus a half-size path plus that name, with the profile placeholder
            // shown on error.
            if (fetchedImage != null && !fetchedImage.equalsIgnoreCase("")) {
                ///load with Glide, this is the defined user image.
                Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + fetchedImage).error(R.drawable.profile_pic).into(userImageView);
            }
            final ImageView closeBtn = itemView.findViewById(R.id.closeBtn);
            // The tag keeps the user identifier on the close button so the click handler can
            // remove the right entry from the set.
            closeBtn.setTag(user);

            // An empty identifier gets no chip: the inflated view is dropped before it is added to
            // the layout.
            if (user.equalsIgnoreCase("")) {
                continue;
            }
            String name = database.getFullName(user).trim();
            // The entry named "Me" shows just that name; other users get their department and a
            // company suffix built by makeCompanyName.
            if ((name.trim().equalsIgnoreCase("Me"))) {
                nameTv.setText(name);
            } else {
                String department = database.getAnything(user, database.USER_DEPARTMENT);
                nameTv.setText(name + " - " + department + database.makeCompanyName(database.getAnything(user, database.USER_COMPANY)));
            }
            nameTv.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int removePart = participantLayout.indexOfChild(itemView);
                    // Removing the last chip resets the whole set and reruns checkEmptySet so the
                    // empty state and unchecked remind box return; otherwise only this view and
                    // its user are removed.
                    if (participantLayout.getChildCount() == 1) {
                        participantLayout.removeAllViews();
                        participantUsers = new HashSet<>();
                        checkEmptySet();
                    } else {
                        participantLayout.removeViewAt(removePart);
                        participantUsers.remove(closeBtn.getTag());
                    }
                }
            });
            participantLayout.addView(itemView);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code: 102 carries the participant set as
        // JSON and rebuilds the chips, while any RESULT_OK is taken as a file pick whose URI is
        // resolved to a local path.
        if (resultCode == 102) {
            System.out.println("The 102 values in ONActivityResult " + data.getStringExtra(constant.ParticipateSet));
            Gson gson = new Gson();
            Type type = new TypeToken<Set<String>>() {
            }.getType();
            // The returned JSON replaces the old set entirely, so users removed in the picker
            // disappear here too.
            participantUsers = gson.fromJson(data.getStringExtra(constant.ParticipateSet), type);
            MakeChipsFromSet();
            return;

        } else if (resultCode == RESULT_OK) {
            Uri selectedFile = data.getData();
            String selectedPath = FilePath.getPath(context, selectedFile);
            File fileSelected = new File(selectedPath);
            // Size is taken in whole kilobytes for the 20480 KB (20 MB) limit; emptiness is
            // judged on the byte length.
            int file_size = Integer.parseInt(String.valueOf(fileSelected.length() / 1024));

            if (selectedPath.equalsIgnoreCase("")) {
                constant.ShowSnackBar(mainLayout, "File not found or is corrupt");
                return;
            }
            if (fileSelected.length() <= 0) {
                constant.ShowSnackBar(mainLayout, "File is empty");
                return;
            }
            // Integer division rounds down: 20,971,520 bytes gives 20480 KB and is accepted, while
            // 20,972,544 bytes gives 20481 KB and is rejected.
            if (file_size > 20480) {
                constant.ShowSnackBar(mainLayout, "File size is too large! Please upload file up to 20 MB");
                return;
            } else {
                // A new set is made on every pick, so a second file replaces the first instead of
                // being added beside it.
                fileArray = new HashSet<>();
                fileArray.add(selectedPath);
                addAttachmentsInView();
            }
        }
        // Posted to the view's queue so the scroll happens after the new chips or attachment row
        // have been laid out, bringing them into view.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

    /**
     * Rebuilds the attachment row from fileArray; the download icon is hidden because the file is
     * still local, and the delete icon opens a confirmation.
     */
    private void addAttachmentsInView() {
        attachmentsLayout.removeAllViews();
        for (String link : fileArray) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.inflate_attachment_list_item, null);
            ImageView fileIconIv = itemView.findViewById(R.id.fileIcon);
            ImageView deleteIconIv = itemView.findViewById(R.id.deleteIcon);
            ImageView downloadIconIv = itemView.findViewById(R.id.downloadIcon);
            downloadIconIv.setVisibility(View.GONE);
            // The icon is chosen from the path by getParticularIcon and the label is the file name
            // without its folders.
            fileIconIv.setImageResource(constant.getParticularIcon(link));
            TextView nameTv = itemView.findViewById(R.id.name);
            File file = new File(link);
            String name = file.getName();
            nameTv.setText(name);
            deleteIconIv.setTag(link);
            deleteIconIv.setVisibility(View.VISIBLE);
            deleteIconIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DeleteAttachmentConfirmation();
                }
            });
            attachmentsLayout.addView(itemView);
        }
    }

    /**
     * Shows a custom yes or no dialog sized to 80 percent of the screen width, e.g. 1080 pixels
     * gives 1080 - 216 = 864.
     */
    public void DeleteAttachmentConfirmation() {
        int width = (constant.getScreenWidth());
        width = width - ((20 * width) / 100);
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        // Without a window the dialog cannot be sized or styled, so a toast is shown and nothing
        // is deleted.
        if (dialog.getWindow() == null) {
            constant.showLongToast(constant.getStringValue(R.string.problem_in_create_dialog));
            return;
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(.8f);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView messageTv = dialog.findViewById(R.id.text);
        messageTv.setText("Are you sure. You want to delete this attachment?");
        TextView titleButton = dialog.findViewById(R.id.titleButton);
        titleButton.setText("Delete Confirmation");
        TextView yesBtn = dialog.findViewById(R.id.yesBtn);
        yesBtn.setText(constant.getStringValue(R.string.yes));
        TextView noBtn = dialog.findViewById(R.id.noBtn);
        noBtn.setText(constant.getStringValue(R.string.no));

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming clears every attachment, which with the single-path set is the one
                // whose delete icon was tapped.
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
        if (isShowing) {
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    private MyApplication getEnv() {
        // The cast throws ClassCastException if the application object is not a MyApplication.
        return (MyApplication) getApplication();
    }

    /**
     * Sends the event in the background and reports back on the main thread; any failure in the
     * request gives an empty result, which onPostExecute then reports as an error.
     */
    private class AddEventOnServer extends AsyncTask<String, Void, String> {
        /**
         * Starts empty, so a response with no lines leaves an empty string that fails JSON parsing
         * later.
         */
        String result = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                System.out.println("The Participant user is " + constant.makeStringToSet(participantUsers));
                String Url = Constant.URL + "events";

                try {
                    MultipartUtility multipart = new MultipartUtility(Url, "UTF-8");

                    // The session token and user id come from constant and go with every field of
                    // the form snapshot.
                    multipart.addFormField("_token", constant.getToken());
                    multipart.addFormField("user_id", constant.getUserId() + "");
                    multipart.addFormField("event_description", getDesc);
                    multipart.addFormField("event_title", getTitle);
                    multipart.addFormField("event_isallday", allDatValue + "");
                    // Dates are reformatted by changeDateAddTask before sending, while the times
                    // are sent exactly as the pickers wrote them.
                    multipart.addFormField("event_startdate", constant.changeDateAddTask(getStartDate));
                    multipart.addFormField("event_starttime", getStartTime);
                    multipart.addFormField("event_enddate", constant.changeDateAddTask(getEndDate));
                    multipart.addFormField("event_endtime", getEndTime);
                    multipart.addFormField("event_remindme", participantValue + "");
                    multipart.addFormField("event_remindtime", getTime);
                    // The participant set is flattened into one form value by makeStringToSet.
                    multipart.addFormField("event_assign", constant.makeStringToSet(participantUsers));
                    multipart.addFormField("event_location", getLocation);
                    multipart.addFormField("event_id", "0");

                    try {
                        // Only the first path is sent, which is the whole set since a pick always
                        // replaces it.
                        if (fileArray.size() > 0) {
                            multipart.addFilePart("event_file", new File(fileArray.iterator().next()));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Wrapping as IOException routes a file part failure to the inner catch,
                        // which returns an empty result.
                        throw new IOException(e);
                    }

                    List<String> response = multipart.finish();

                    // The last line of the response is the result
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

        /**
         * Reads the status field as a string: "200" stores the checkEventAdded flag, shows the
         * server message and closes the screen; "300" hands over to SessionExpireFunction; any
         * other status shows the message and keeps the form open for another try.
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                if (status.equals("200")) {
                    myPreferences.saveString(myPreferences.checkEventAdded, "yes");
                    constant.showLongToast(jsonObject.getString("message"));
                    constant.hideDialog();
                    finish();
                } else if (status.equals("300")) {
                    constant.SessionExpireFunction();
                } else {
                    constant.showLongToast(jsonObject.getString("message"));
                    constant.hideDialog();
                }
            } catch (Exception e) {
                // Any parse or key error, including the empty result from a failed request, ends
                // here with a generic toast and the progress dialog hidden.
                constant.showLongToast("Something went wrong. Please try again.");
                constant.hideDialog();
                e.getCause();
            }
            System.out.println("Add Task Result is  : " + result);
        }
    }
}
