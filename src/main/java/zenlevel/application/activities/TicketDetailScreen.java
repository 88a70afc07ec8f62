/*
 * Shows one ticket passed in as JSON, lets permitted roles edit its fields, and saves each changed
 * field to the server with one request per field. Init builds the views, fills the four spinners
 * from string-array resources, copies the ticket's values into the fields and locks them; the edit
 * icon then acts as a toggle between unlocking and saving. On save, callUpdateMethod compares
 * every field with singleTicket, queues "name=value" strings in servicesList and validates.
 * forLoopMethod then sends the head of the queue through AutoUpdateData, whose onPostExecute
 * removes it on success and calls forLoopMethod again until the queue is empty. servicesList,
 * singleTicket, the two date strings, isInEditMode and isValueUpdate are the state these steps
 * share.
 */
package zenlevel.application.activities;

import zenlevel.application.adapters.SpinnerCustomAdapter;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.ticket_list.SingleTicket;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenlevel.workdek.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONObject;

public class TicketDetailScreen extends MyActivity {

    Api api = null;
    Context context = null;
    Constant constant = null;
    /**
     * True from the moment the edit icon unlocks the fields until forLoopMethod starts a save; the
     * type spinner listener changes the enabled state of dependent fields only while it is true.
     */
    boolean isInEditMode = false;
    ImageView editIcon = null;
    LinearLayout classAndSevLay = null;
    SingleTicket singleTicket = null;
    MyPreferences myPreferences = null;
    /**
     * Each spinner's position indexes the label array of the same name; validation treats position
     * 0 as nothing selected.
     */
    Spinner typeSpinner = null, prioritySpinner = null, classificationSpinner = null,
            severitySpinner = null;
    TextView uploadTv = null, startDateTV = null, endDateTv = null;
    EditText titleEt, descriptionET;
    /**
     * Display labels loaded from resources; the label at index i is what the matching spinner
     * shows at position i.
     */
    String typeArray[] = null, priorityArray[] = null, classificationArray[] = null, severityArray[] = null;
    /**
     * ticket_id is sent as "id" with every update request; getUserRole (from preferences) and
     * getDecision (from the ticket) decide whether the edit icon is shown.
     */
    String ticket_id = "", getUserRole = "", getDecision = "";
    /**
     * Start as the ticket's own date strings; showDateDialog replaces them with yyyy-MM-dd values,
     * and callUpdateMethod compares them with singleTicket's dates to decide what to send.
     */
    String startDateValue = "", dueDateValue = "";

    RelativeLayout severityLay = null, classificationLay = null, priorityLay = null, typeLay = null, mainLayout = null;

    /**
     * Parallel to the type, classification and severity label arrays; the server is sent the id at
     * the selected position, while priority is sent as its label.
     */
    String severityIdArray[] = null, classificationIdArray[] = null, typeIdArray[] = null;
    TextView projectName = null, priorityLabel = null;

    /**
     * Queue of pending "name=value" updates; only the head is sent, and it is removed only after
     * the server answers status "200".
     */
    ArrayList<String> servicesList = new ArrayList<>();

    /**
     * Gate read by AutoUpdateData before any request; it starts false and is set by the delayed
     * runnable in setValuesOnViews.
     */
    boolean isValueUpdate = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_ticket);
        // The resource flag decides whether this screen is locked to portrait.
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Init();
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * The order of the calls below matters: getDataAndSetOnSpinner must load the label arrays
     * before setValuesOnViews searches them, and MakeIdArray's id arrays are only read later at
     * save time.
     */
    void Init() {
        context = this;
        api = getEnv().getRetrofit();
        constant = new Constant(context);
        myPreferences = new MyPreferences(context);
        mainLayout = findViewById(R.id.mainLayout);
        getUserRole = myPreferences.getStringValue(myPreferences.roleName);
        typeSpinner = findViewById(R.id.typeSpinner);
        prioritySpinner = findViewById(R.id.prioritySpinner);
        classificationSpinner = findViewById(R.id.classificationSpinner);
        projectName = findViewById(R.id.projectName);
        severitySpinner = findViewById(R.id.severitySpinner);
        startDateTV = findViewById(R.id.startDateTV);
        endDateTv = findViewById(R.id.endDateTV);
        uploadTv = findViewById(R.id.choseFileToUpload);
        uploadTv.setVisibility(View.GONE);
        priorityLabel = findViewById(R.id.priorityLabel);
        classAndSevLay = findViewById(R.id.classAndSevLay);
        titleEt = findViewById(R.id.titleET);
        descriptionET = findViewById(R.id.descriptionET);
        severityLay = findViewById(R.id.severityLay);
        classificationLay = findViewById(R.id.classificationLay);
        priorityLay = findViewById(R.id.priorityLay);
        typeLay = findViewById(R.id.typeLay);
        editIcon = findViewById(R.id.editIcon);
        // The screen depends on the "ticket_detail" extra holding the ticket as JSON; every later
        // step reads singleTicket.
        singleTicket = new Gson().fromJson(getIntent().getStringExtra("ticket_detail"), SingleTicket.class);
        // The numeric id is turned into a string because it is sent as a form value.
        ticket_id = singleTicket.getId() + "";
        getDecision = singleTicket.getDecision();

        getDataAndSetOnSpinner();
        ClickListeners();
        SpinnerSelection();
        setValuesOnViews();
        MakeIdArray();
        // The screen opens read-only; fields become editable only through the edit icon.
        DisableFields(false);

        // Because && binds tighter than ||, the icon is hidden when the role is not "super admin"
        // and the decision is "Approved", or when the role is exactly "mis(infotech)" or any case
        // of "implementer". For example, role "manager" with decision "Approved" hides it, while
        // "super admin" with "Approved" keeps it.
        if (!getUserRole.equalsIgnoreCase("super admin") && singleTicket.getDecision().equalsIgnoreCase("Approved") ||
                getUserRole.equals("mis(infotech)") || getUserRole.equalsIgnoreCase("implementer")) {
            editIcon.setVisibility(View.GONE);
        }

        // Runs after the check above, so an implementer gets the icon back when the decision is
        // "None".
        if(getUserRole.equalsIgnoreCase("implementer") && getDecision.equalsIgnoreCase("None")){
            editIcon.setVisibility(View.VISIBLE);
        }



        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two ConstantState objects are compared by reference, so a match relies on
                // the icon still showing a drawable from the top_bar_edit resource.
                Drawable.ConstantState currentBack = editIcon.getDrawable().getConstantState();
                Drawable.ConstantState done = ContextCompat.getDrawable(context, R.drawable.top_bar_edit).getConstantState();
                if (currentBack == done) {
                    // The first tap unlocks the fields and switches to the done image; the next
                    // tap goes to callUpdateMethod.
                    DisableFields(true);
                    isInEditMode = true;
                    editIcon.setImageResource(R.drawable.top_bar_done);
                } else {
                    callUpdateMethod();
                }
            }
        });

    }

    /**
     * A status of true enables all eight fields with the desc_box background, and false locks them
     * with comment_disable_box. The choice does not depend on the ticket type; the type spinner
     * listener narrows it when the type changes.
     */
    private void DisableFields(boolean status) {
        int drawable = status ? R.drawable.desc_box : R.drawable.comment_disable_box;
        typeSpinner.setEnabled(status);
        prioritySpinner.setEnabled(status);
        classificationSpinner.setEnabled(status);
        severitySpinner.setEnabled(status);
        startDateTV.setEnabled(status);
        endDateTv.setEnabled(status);
        descriptionET.setEnabled(status);
        titleEt.setEnabled(status);
        typeLay.setBackgroundResource(drawable);
        priorityLay.setBackgroundResource(drawable);
        classificationLay.setBackgroundResource(drawable);
        severityLay.setBackgroundResource(drawable);
        startDateTV.setBackgroundResource(drawable);
        endDateTv.setBackgroundResource(drawable);
        descriptionET.setBackgroundResource(drawable);
        titleEt.setBackgroundResource(drawable);
    }

    /**
     * Each spinner is matched by comparing its labels, ignoring case, with the trimmed ticket
     * value. A null, empty or unmatched value leaves the spinner at its current position, and with
     * duplicate labels the last match wins because the loops never break.
     */
    void setValuesOnViews() {
        projectName.setText(singleTicket.getProjectName() + "");
        titleEt.setText(constant.makeNullToEmpty(singleTicket.getTitle()));
        // The raw ticket dates are kept unchanged for later comparison; only the text shown is
        // converted.
        startDateValue = singleTicket.getStartDate();
        dueDateValue = singleTicket.getDueDate();
        startDateTV.setText(constant.changeDateOnTicketDetail(startDateValue));
        endDateTv.setText(constant.changeDateOnTicketDetail(dueDateValue));
        descriptionET.setText(constant.makeNullToEmpty(singleTicket.getDescription()));
        String getType = singleTicket.getType();
        if (getType != null && !getType.equalsIgnoreCase("")) {
            for (int i = 0; i < typeArray.length; i++) {
                if (typeArray[i].equalsIgnoreCase(getType.trim())) {
                    typeSpinner.setSelection(i);
                }
            }
        }
        String getPriority = singleTicket.getTaskPriority();
        if (getPriority != null && !getPriority.equalsIgnoreCase("")) {
            for (int i = 0; i < priorityArray.length; i++) {
                if (priorityArray[i].equalsIgnoreCase(getPriority.trim())) {
                    prioritySpinner.setSelection(i);
                }
            }
        }
        String getClassification = singleTicket.getBugClassification();
        if (getClassification != null && !getClassification.equalsIgnoreCase("")) {
            for (int i = 0; i < classificationArray.length; i++) {
                if (classificationArray[i].equalsIgnoreCase(getClassification.trim())) {
                    classificationSpinner.setSelection(i);
                }
            }
        }
        String getSeverity = singleTicket.getBugSeverity();
        if (getSeverity != null && !getSeverity.equalsIgnoreCase("")) {
            for (int i = 0; i < severityArray.length; i++) {
                if (severityArray[i].equalsIgnoreCase(getSeverity.trim())) {
                    severitySpinner.setSelection(i);
                }
            }
        }
        // Edits can only be sent once this flag turns true, 2000 ms after the fields are filled.
        // Before then AutoUpdateData returns "wd" without any request, and onPostExecute hides
        // the progress dialog and asks to try again. The queued entries in servicesList are left in place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isValueUpdate = true;
            }
        },2000);
    }

    /**
     * The id arrays are read by position with the label spinners' indices, so each must have the
     * same order and length as its label array.
     */
    private void MakeIdArray() {
        typeIdArray = getResources().getStringArray(R.array.type_id_array);
        classificationIdArray = getResources().getStringArray(R.array.classification_id_array);
        severityIdArray = getResources().getStringArray(R.array.severity_id_array);
    }

    /**
     * The spinners are built from the same arrays kept in the fields, which keeps spinner
     * positions and array indices in step.
     */
    void getDataAndSetOnSpinner() {
        typeArray = getResources().getStringArray(R.array.type_array);
        priorityArray = getResources().getStringArray(R.array.priority_array);
        classificationArray = getResources().getStringArray(R.array.classification_array);
        severityArray = getResources().getStringArray(R.array.severity_array);
        typeSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_add_task_spinner_item, typeArray, 0));
        prioritySpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_add_task_spinner_item, priorityArray, 0));
        classificationSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_add_task_spinner_item, classificationArray, 0));
        severitySpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_add_task_spinner_item, severityArray, 0));
    }


    /**
     * A setDialog of 0 writes startDateValue and any other value writes dueDateValue. The view
     * shows dd/MM/yyyy, while the stored value is yyyy-MM-dd; selectedmonth is zero-based, as
     * Calendar.set expects.
     */
    public void showDateDialog(TextView textView, int setDialog) {
        //To show current date in the datepicker
        Calendar mcurrentDate = Calendar.getInstance();
        DatePickerDialog mDatePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                Calendar myCalendar = Calendar.getInstance();
                myCalendar.set(selectedyear, selectedmonth, selectedday);
                // Rejects times more than one hour in the past (1000*60*60 = 3,600,000 ms).
                // Calendar.getInstance keeps the current time of day, so picking today gives
                // roughly now and passes.
                if (myCalendar.getTimeInMillis() < System.currentTimeMillis() - (1000 * 60 * 60)) {
                    constant.showShortToast("Please enter correct date.");
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    textView.setText(sdf.format(myCalendar.getTime()));
                    if (setDialog == 0) {
                        startDateValue = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(myCalendar.getTime());
                    } else {
                        dueDateValue = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(myCalendar.getTime());
                    }
                }
            }
        }, mcurrentDate.get(Calendar.YEAR), mcurrentDate.get(Calendar.MONTH), mcurrentDate.get(Calendar.DAY_OF_MONTH));
        System.out.println("Current time in milliseconds : " + System.currentTimeMillis());
        mDatePicker.setTitle("");
        // The same one-hour margin is applied to the picker, so today stays selectable while
        // earlier days are blocked in the picker itself.
        mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - (1000 * 60 * 60));
        mDatePicker.show();
    }

    /**
     * The second argument tells showDateDialog which stored date to update: 0 for the start date,
     * 1 for the due date.
     */
    void ClickListeners() {
        startDateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog(startDateTV, 0);
            }
        });
        endDateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDateDialog(endDateTv, 1);
            }
        });
    }


    /**
     * Gathers the current field values, queues one entry per changed field, and only starts
     * sending when every validation check passes.
     */
    private void callUpdateMethod() {

        int typePos = typeSpinner.getSelectedItemPosition();
        int priorityPos = prioritySpinner.getSelectedItemPosition();
        int classificationPos = classificationSpinner.getSelectedItemPosition();
        int severityPos = severitySpinner.getSelectedItemPosition();

        String titleStr = titleEt.getText().toString().trim();
        String descriptionStr = descriptionET.getText().toString().trim();
        // The selected positions index the label arrays, and those labels are compared with the
        // ticket's stored text.
        String typeStrVal = typeArray[typePos];
        String priorityStrVal = priorityArray[priorityPos];
        String classficationStrVal = classificationArray[classificationPos];
        String severityStrVal = severityArray[severityPos];
        String startDateViewValue = startDateTV.getText().toString().trim();
        String dueDateViewValue = endDateTv.getText().toString().trim();
        // An empty start date defaults to today. ChangeDateFormatForEditTicket converts it into
        // the form held in startDateValue, so the comparison below sees it as a change when the
        // ticket had none.
        if (startDateViewValue.equalsIgnoreCase("")) {
            startDateViewValue = constant.getCurrentDate();
            startDateValue = constant.ChangeDateFormatForEditTicket(startDateViewValue);
        }

        // Each field differing from the ticket as loaded or last saved queues one "name=value"
        // entry. The comparison ignores case, so a change only in letter case is not sent. Entries
        // are queued before validation runs.
        servicesList.clear();
        if (!constant.makeNullToEmpty(singleTicket.getTitle()).equalsIgnoreCase(titleStr)) {
            servicesList.add("title=" + titleStr);
        }
        if (!constant.makeNullToEmpty(singleTicket.getDescription()).equalsIgnoreCase(descriptionStr)) {
            servicesList.add("description=" + descriptionStr);
        }
        if (!constant.makeNullToEmpty(singleTicket.getType()).equalsIgnoreCase(typeStrVal)) {
            // Type is sent as the id at the selected position, not as the label that was compared.
            servicesList.add("type=" + typeIdArray[typeSpinner.getSelectedItemPosition()]);
        }
        // Priority is queued only when the type is Task (position 1), and classification and
        // severity only when it is Bug (position 2). Switching a Task to Bug therefore queues type
        // and any differing classification or severity, but no priority.
        if (!constant.makeNullToEmpty(singleTicket.getTaskPriority()).equalsIgnoreCase(priorityStrVal) && typePos == 1) {
            servicesList.add("task_priority=" + priorityArray[prioritySpinner.getSelectedItemPosition()]);
        }
        if (!constant.makeNullToEmpty(singleTicket.getBugClassification()).equalsIgnoreCase(classficationStrVal) && typePos == 2) {
            servicesList.add("bug_classification=" + classificationIdArray[classificationSpinner.getSelectedItemPosition()]);
        }
        if (!constant.makeNullToEmpty(singleTicket.getBugSeverity()).equalsIgnoreCase(severityStrVal) && typePos == 2) {

            servicesList.add("bug_severity=" + severityIdArray[severitySpinner.getSelectedItemPosition()]);
        }
        // Dates are compared in their stored form, not as shown in the views.
        if (!constant.makeNullToEmpty(singleTicket.getStartDate()).equalsIgnoreCase(startDateValue)) {
            servicesList.add("start_date=" + startDateValue);
        }
        if (!constant.makeNullToEmpty(singleTicket.getDueDate()).equalsIgnoreCase(dueDateValue)) {
            servicesList.add("due_date=" + dueDateValue);
        }

        // The first failing check shows a snackbar and stops; nothing is sent. The title is
        // checked after trimming, so "ab" fails the three-character minimum.
        if (titleStr.equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout, "Please Add Title");
        } else if (titleStr.length() < 3) {
            constant.ShowSnackBar(mainLayout, "Title is too short (minimum 3 characters)");
        } else if (typePos == 0) {
            constant.ShowSnackBar(mainLayout, "Please select Ticket Type");
        } else if (priorityPos == 0 && typePos == 1) {
            constant.ShowSnackBar(mainLayout, "Please select Ticket Priority");
        } else if (classificationPos == 0 && typePos == 2) {
            constant.ShowSnackBar(mainLayout, "Please select Ticket Classification");
        } else if (severityPos == 0 && typePos == 2) {
            constant.ShowSnackBar(mainLayout, "Please select Ticket Severity");
        } else if (constant.makeNullToEmpty(dueDateValue).equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout, "Please select Due Date");
        } else if (!constant.checkDates(startDateViewValue, dueDateViewValue)) {
            constant.ShowSnackBar(mainLayout, "Start date should be less than Due Date");
        } else {
            // The progress dialog stays up until the queue empties, validation of the reply fails,
            // or a request fails.
            constant.showProgressDialog();
            forLoopMethod();
        }

    }

    /**
     * Called once per queued entry. Each call relocks the fields and restores the edit icon, then
     * sends only the head of the queue, so requests run one after another. The next call comes
     * from onPostExecute after a success.
     */
    private void forLoopMethod() {
        DisableFields(false);
        editIcon.setImageResource(R.drawable.top_bar_edit);
        isInEditMode = false;
        // With nothing changed, no request is made and the dialog is dismissed at once.
        if (servicesList.size() == 0) {
            constant.ShowSnackBar(mainLayout, "No changes.");
            constant.hideDialog();
        } else {
            // split only at the first '=' so empty values and values containing '=' stay intact
            String getName = servicesList.get(0).split("=", 2)[0];
            String getValue = servicesList.get(0).split("=", 2)[1];

            AutoUpdateData dd = new AutoUpdateData();
            dd.execute(getName, getValue);
        }
    }

    /**
     * Position 0 means no type, 1 Task and any higher position Bug. In edit mode, Task enables
     * priority and both dates and resets classification and severity to 0; Bug enables
     * classification and severity and resets priority to 0; position 0 locks all of these. Title,
     * description and type are left as they were.
     */
    void SpinnerSelection() {
        typeSpinner.setSelection(0);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Outside edit mode only visibility changes, which is why the setSelection calls
                // during setup do not unlock anything.
                if (position == 0) {
                    classAndSevLay.setVisibility(View.VISIBLE);
                    priorityLay.setVisibility(View.VISIBLE);
                    priorityLabel.setVisibility(View.VISIBLE);



                    if (isInEditMode) {
                        prioritySpinner.setEnabled(false);
                        classificationSpinner.setEnabled(false);
                        severitySpinner.setEnabled(false);
                        startDateTV.setEnabled(false);
                        endDateTv.setEnabled(false);
                        priorityLay.setBackgroundResource(R.drawable.comment_disable_box);
                        classificationLay.setBackgroundResource(R.drawable.comment_disable_box);
                        severityLay.setBackgroundResource(R.drawable.comment_disable_box);
                        startDateTV.setBackgroundResource(R.drawable.comment_disable_box);
                        endDateTv.setBackgroundResource(R.drawable.comment_disable_box);
                    }
                } else if (position == 1) {
                    /** For Task type selection**/
                    classAndSevLay.setVisibility(View.GONE);
                    priorityLay.setVisibility(View.VISIBLE);
                    priorityLabel.setVisibility(View.VISIBLE);
                    if (isInEditMode) {
                        prioritySpinner.setEnabled(true);
                        classificationSpinner.setEnabled(false);
                        severitySpinner.setEnabled(false);
                        startDateTV.setEnabled(true);
                        endDateTv.setEnabled(true);
                        priorityLay.setBackgroundResource(R.drawable.desc_box);
                        classificationLay.setBackgroundResource(R.drawable.comment_disable_box);
                        severityLay.setBackgroundResource(R.drawable.comment_disable_box);
                        startDateTV.setBackgroundResource(R.drawable.desc_box);
                        endDateTv.setBackgroundResource(R.drawable.desc_box);
                        // The reset values are not sent for a Task, because callUpdateMethod
                        // queues classification and severity only when the type is Bug.
                        classificationSpinner.setSelection(0);
                        severitySpinner.setSelection(0);
                    }

                } else {
                    /** For Bug type selection**/
                    classAndSevLay.setVisibility(View.VISIBLE);
                    priorityLay.setVisibility(View.GONE);
                    priorityLabel.setVisibility(View.GONE);
                    if (isInEditMode) {
                        prioritySpinner.setEnabled(false);
                        classificationSpinner.setEnabled(true);
                        severitySpinner.setEnabled(true);
                        startDateTV.setEnabled(true);
                        endDateTv.setEnabled(true);
                        priorityLay.setBackgroundResource(R.drawable.comment_disable_box);
                        classificationLay.setBackgroundResource(R.drawable.desc_box);
                        severityLay.setBackgroundResource(R.drawable.desc_box);
                        startDateTV.setBackgroundResource(R.drawable.desc_box);
                        endDateTv.setBackgroundResource(R.drawable.desc_box);
                        prioritySpinner.setSelection(0);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Casts the Application object to MyApplication so Init can read its Retrofit Api.
     */
    MyApplication getEnv() {
        return (MyApplication) getApplication();
    }

    /**
     * Posts one field change (name, value) for this ticket as form data. On a non-200 HTTP code or
     * any exception it returns "". The JSONObject parse in onPostExecute then throws, and the
     * catch hides the progress dialog and shows an error.
     */
    private class AutoUpdateData extends AsyncTask<String, Void, String> {

        /**
         * strings[0] is the field name and strings[1] its value; both go into a JSON object with
         * the token, user id and ticket id, which getPostDataString turns into the form body.
         * Connect and read timeouts are 15 s each.
         */
        @Override
        protected String doInBackground(String... strings) {
            String result = "";
            HttpURLConnection conn = null;
            try {
                // "wd" is a marker that onPostExecute checks before any JSON parsing.
                if (!isValueUpdate){
                    return "wd";
                }
                URL url = new URL(Constant.URL + "zoho/autoupdate");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("_token", constant.getToken());
                jsonObject.put("user_id", constant.getUserId() + "");
                jsonObject.put("id", ticket_id);
                jsonObject.put("name", strings[0]);
                jsonObject.put("value", strings[1]);
                // the session token is left out of the log
                System.out.println("Complete Objects : id=" + ticket_id + ", name=" + strings[0] + ", value=" + strings[1]);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(constant.getPostDataString(jsonObject));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();
                // Only a 200 reply body is read; its lines are joined back with "\n", and any
                // other code leaves result as "".
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    try (BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
                        StringBuffer sb = new StringBuffer("");
                        String line = "";
                        while ((line = br.readLine()) != null) {
                            sb.append(line + "\n");
                        }
                        result = sb.toString();
                    }
                }
            } catch (Exception e) {
                result = "";
            } finally {
                // The connection is released on every path, including the early "wd" return, where
                // conn is still null.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            System.out.println("Update values Response  : " + s);
            if (s.equalsIgnoreCase("wd")){
                constant.hideDialog();
                constant.ShowSnackBar(mainLayout, "Please try again.");
                return;
            }
            JSONObject data = null;
            try {
                data = new JSONObject(s);
                // "300" means the session expired. "200" means the field was saved. Any other
                // status leaves the entry queued, hides the progress dialog and shows an error.
                if (data.getString("status").equalsIgnoreCase("300")) {
                    constant.SessionExpireFunction();
                } else if (data.getString("status").equalsIgnoreCase("200")) {
                    // The head is removed only here, so a failed entry stays first in the queue
                    // until callUpdateMethod clears and rebuilds it.
                    servicesList.remove(0);
                    if (servicesList.size() == 0) {
                        constant.hideDialog();
                        constant.showLongToast(data.getString("message"));
                        // The saved values become the ones the next save is compared with.
                        JsonObject saved = new Gson().toJsonTree(singleTicket).getAsJsonObject();
                        // Gson reads these property names back into SingleTicket; a name that does
                        // not match one of its serialized fields would be ignored, and that field
                        // would keep its old value.
                        saved.addProperty("title", titleEt.getText().toString().trim());
                        saved.addProperty("description", descriptionET.getText().toString().trim());
                        // Labels, not ids, are stored, because callUpdateMethod compares the
                        // ticket's values with spinner labels.
                        saved.addProperty("type", typeArray[typeSpinner.getSelectedItemPosition()]);
                        saved.addProperty("taskPriority", priorityArray[prioritySpinner.getSelectedItemPosition()]);
                        saved.addProperty("bugClassification", classificationArray[classificationSpinner.getSelectedItemPosition()]);
                        saved.addProperty("bugSeverity", severityArray[severitySpinner.getSelectedItemPosition()]);
                        saved.addProperty("startDate", startDateValue);
                        saved.addProperty("dueDate", dueDateValue);
                        singleTicket = new Gson().fromJson(saved, SingleTicket.class);
                    } else {
                        forLoopMethod();
                    }
                    // Writes "yes" under TicketDetailChange after every saved field, even while
                    // more entries remain queued.
                    myPreferences.saveString(myPreferences.TicketDetailChange, "yes");

                } else {
                    constant.hideDialog();
                    constant.ShowSnackBar(mainLayout, "Could not save changes. Please try again.");
                }
            } catch (Exception e) {
                constant.hideDialog();
                constant.ShowSnackBar(mainLayout, "Could not save changes. Please try again.");
                e.printStackTrace();
            }
        }
    }
}
