/*
 * Runs a form screen for creating a new wall event or editing an existing one, then sends it to
 * the server. The form opens after groups are requested; getGroupListfromApi fills the group
 * spinner and, in edit mode, loads the post into single and pre-fills every field. The date and
 * time pickers, the link dialog and the file picker each write shared state: the two Calendars,
 * the yyyy-MM-dd strings, links and imageList. The post button reads that state, checks it, and
 * runs PostDataServer, which picks the create or update endpoint by whether single is set. A
 * status of 200 in the reply closes the screen.
 */
package zenlevel.application.WallModule;

import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.adapters.GroupAdapter;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.FilePath;
import zenlevel.application.helpers.MultipartUtility;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.pojo.AttachmentPojo;
import zenlevel.application.pojo.WallHomePojo;
import zenlevel.application.pojo.groupPojo;
import zenlevel.application.pojo.linkUrl;
import zenlevel.application.web_apis.getGroupWallApi;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class CreateEvent extends AppCompatActivity {
    /**
     * The post being edited. It is set only in getGroupListfromApi when the "from" extra is not
     * "Event"; while it is null, the post button creates a new event instead of updating.
     */
    WallHomePojo.wallData single;
    TextView postBtn, title, startDateTV, endDateTV, startTimeTV, endtimeTV, topBarTitle, message_event;
    TextView startDateLabel, endDateLabel;
    ImageView attach_url;
    Spinner spinnerAllCompany;
    EditText locationEt;
    LinearLayout saveBtn;
    CheckBox allday;
    /**
     * Both stay null until a date is picked or parsed in edit mode, and the post button refuses to
     * send while either is null. showTimeDialog adds hours and minutes to them only after they
     * exist.
     */
    Calendar startdate_time, endate_time;
    RecyclerView attachmentRV;
    LinearLayout startdatetime_ll, enddatetime_ll;
    /**
     * The yyyy-MM-dd strings sent as event_startdate and event_end_date. They are set together
     * with the matching Calendar.
     */
    private String startDateValue = "", dueDateValue = "";
    Constant constant = null;
    /**
     * Attachments shown in attachmentRV. The save button adds a file only while this list is
     * empty, and PostDataServer uploads only index 0.
     */
    ArrayList<AttachmentPojo> imageList = new ArrayList<>();
    ArrayList<groupPojo.Group> groupList = new ArrayList<>();
    getGroupWallApi getGroupapi = null;
    private TimePickerDialog timePicker = null;
    /**
     * Inserted links in the order they were added. Each index is a character offset into the plain
     * description text where that link's title starts.
     */
    ArrayList<linkUrl> links = new ArrayList<>();
    MyPreferences myPreferences = null;
    /**
     * The "from" intent extra. "Event" selects add mode; any other value makes getGroupListfromApi
     * load the "single" extra for editing.
     */
    String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_wall);
        // The portrait_only boolean resource decides whether the screen is locked to portrait.
        if (this.getResources().getBoolean(R.bool.portrait_only)) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        initAsperType();

    }

    /**
     * Looks up every view, attaches all handlers, and starts the group request. The spinner has no
     * adapter until getGroupListfromApi runs, so until then the post handler finds no selected
     * group and only shows "Please Wait".
     */
    public void initAsperType() {
        myPreferences = new MyPreferences(this);
        getGroupapi = new getGroupWallApi(this);
        saveBtn = findViewById(R.id.saveBtn);
        locationEt = findViewById(R.id.locationEt);
        endDateLabel = findViewById(R.id.endDateLabel);
        startDateLabel = findViewById(R.id.startDateLabel);
        topBarTitle = findViewById(R.id.topBarTitle);
        endDateTV = findViewById(R.id.endDateTV);
        startDateTV = findViewById(R.id.startDateTV);
        attachmentRV = findViewById(R.id.attachmentRV);
        endtimeTV = findViewById(R.id.endtimeTV);
        message_event = findViewById(R.id.message_event);
        title = findViewById(R.id.title);
        startTimeTV = findViewById(R.id.startTimeTV);
        allday = findViewById(R.id.allday);
        startdatetime_ll = findViewById(R.id.startdatetime_ll);
        enddatetime_ll = findViewById(R.id.enddatetime_ll);
        spinnerAllCompany = findViewById(R.id.spinnerAllCompany);
        attach_url = findViewById(R.id.attach_url);
        constant = new Constant(this);
        from = getIntent().getStringExtra("from");
        // Passes this activity to the group API. The spinner and edit-mode fields are filled
        // later, in getGroupListfromApi.
        getGroupapi.getallGroups(this);

        // The second argument selects the target: 0 writes the start Calendar and startDateValue,
        // and 1 writes the end ones.
        startDateTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDateDialog(startDateTV, 0);
            }
        });

        endDateTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showDateDialog(endDateTV, 1);
            }
        });

        startTimeTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTimeDialog(startTimeTV, 0);
            }
        });

        endtimeTV.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showTimeDialog(endtimeTV, 1);
            }
        });

        // The cursor position is read when the icon is tapped. The dialog later uses it as the
        // place to insert the link title.
        attach_url.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                int startSelection = message_event.getSelectionStart();
                getAttachUrlDialog(startSelection);

            }


        });
        // Both date labels get the text returned by addMandatoryFields, which matches the post
        // handler's rule that both dates are required.
        endDateLabel.setText(constant.addMandatoryFields(endDateLabel));
        startDateLabel.setText(constant.addMandatoryFields(startDateLabel));

        // Opens the file picker with request code 12, which onActivityResult handles as the event
        // attachment. A second file is refused while imageList holds one entry, including an entry
        // loaded in edit mode.
        saveBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {

                if (imageList.size() == 0) {
                    fetchFileMethod(12);
                } else {
                    constant.ShowSnackBar(title, "only 1 image is allowed to upload");
                }

            }
        });
        postBtn = findViewById(R.id.postBtn);

        // Checking all-day hides both time rows and clears the time texts, so the request sends
        // empty start and end times. Unchecking shows the rows again but leaves them empty. The
        // Calendars keep any hour already set, so the start-before-end check still uses it.
        allday.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
                if (ischecked) {
                    startdatetime_ll.setVisibility(View.GONE);
                    enddatetime_ll.setVisibility(View.GONE);
                    endtimeTV.setText("");
                    startTimeTV.setText("");
                } else {
                    startdatetime_ll.setVisibility(View.VISIBLE);
                    enddatetime_ll.setVisibility(View.VISIBLE);
                }
            }

        });
        postBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The HTML description is built before validation. With no links it is the trimmed
                // plain text.
                String descriptionis = getDescriptionLinkadded();

                Log.e("desc added--->", descriptionis);
                groupPojo.Group group = (groupPojo.Group) spinnerAllCompany.getSelectedItem();
                // Checks run in this order and only the first failure is shown. The date
                // comparison uses the full Calendars. For example, with start and end on the same
                // day and times 14:00 and 09:00 picked after the dates, the start is after the end
                // and the post is rejected.
                if (group == null) {
                    constant.ShowSnackBar(title, "Please Wait");
                } else if (title.getText().toString().trim().length() == 0) {
                    constant.ShowSnackBar(title, "Please fill the title");
                } else if (message_event.getText().toString().trim().length() == 0) {
                    constant.ShowSnackBar(title, "Please fill the event description");
                } else if (startdate_time == null) {
                    constant.ShowSnackBar(title, "Please Select start date");
                } else if (endate_time == null) {
                    constant.ShowSnackBar(title, "Please Select end date");
                } else if (startdate_time != null && endate_time != null && startdate_time.getTime().after(endate_time.getTime())) {
                    constant.ShowSnackBar(title, "Start date should be smaller than end date");

                } else {
                    // The progress dialog shown here is hidden in PostDataServer.onPostExecute on
                    // every path.
                    constant.showProgressDialog();
                    // The two calls differ only in the last argument, which chooses the update
                    // endpoint and the edit fields when single is set.
                    if (single == null) {
                        new PostDataServer(title.getText().toString(), group.getId() + "", startDateValue, startTimeTV.getText().toString(), dueDateValue, endtimeTV.getText().toString(), descriptionis, allday.isChecked(), locationEt.getText().toString().trim(), false).execute();
                    } else {
                        new PostDataServer(title.getText().toString(), group.getId() + "", startDateValue, startTimeTV.getText().toString(), dueDateValue, endtimeTV.getText().toString(), descriptionis, allday.isChecked(), locationEt.getText().toString().trim(), true).execute();
                    }
                }

            }
        });
    }

    /**
     * Builds HTML from the plain description by replacing each link's title, at its stored index,
     * with an anchor. For each link it takes the text between the end of the previous link's title
     * (or the start) and this index, then the anchor, and after the last link the rest of the
     * text. Example: the text "see Docs now" with one link at index 4 titled "Docs" gives "see ",
     * then the anchor, then " now". Indices must be ascending and within the current text; the
     * prev substrings are outside the try, so a shorter text makes this throw.
     */
    public String getDescriptionLinkadded() {
        String builtText = "";
        // The local title holds the anchor markup and hides the title field inside this method.
        String prev = "", afterFix = "", Text = "", title = "";
        for (int i = 0; i < links.size(); i++) {
            Text = message_event.getText().toString();
            // The URL goes through escapeAttribute and the visible title through escapeHtml. The
            // title is wrapped in a colored font tag with spaces around it.
            title = "<a href=\"" + escapeAttribute(links.get(i).getLink()) + "\"><font color=#10458b> " + Html.escapeHtml(links.get(i).getTitle()) + "  </font> </a>";
            if (i == 0) {
                prev = Text.substring(0, links.get(i).getIndex());
            } else {
                prev = Text.substring(links.get(i - 1).getIndex() + links.get(i - 1).getTitle().length(), links.get(i).getIndex());
            }
            try {
                // With several links, afterFix is set to "" at i == 0 and is not changed until the
                // last link. So only the last iteration appends the trailing text. With a single
                // link, i == 0 is also the last index, so the second branch supplies the tail.
                if (i == 0 && links.size() > 1) {
                    afterFix = "";
                } else if (i == links.size() - 1) {
                    afterFix = Text.substring(links.get(i).getIndex() + links.get(i).getTitle().length(), Text.length());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            builtText = builtText + prev + title + afterFix;
        }
        // Without links the text is trimmed. With links, leading and trailing spaces are kept in
        // the prev and afterFix parts.
        if (links.size() == 0) {
            builtText = message_event.getText().toString().trim();
        }

        return builtText;
    }

    /**
     * The value is HTML-escaped first and the quotes are replaced afterwards, so the ampersand in
     * "&quot;" is not escaped a second time. Quotes need their own replacement so a link cannot
     * end the double-quoted href early.
     */
    private static String escapeAttribute(String value) {
        return Html.escapeHtml(value).replace("\"", "&quot;").replace("'", "&#39;");
    }

    /**
     * Shows a dialog asking for a link title and URL. On insert, it places the title into the
     * description, records a linkUrl, and re-renders the whole description as HTML.
     */
    public void getAttachUrlDialog(int selection) {
        int screenW = constant.getScreenWidth();
        // The dialog width is 90% of the screen. Example: a 1080-pixel screen gives 1080 - 108 =
        // 972.
        int width = screenW - ((screenW * 10) / 100);
        final Dialog dialog = new Dialog(this);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wall_add_url_ll);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount((float) 0.8);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageView closeIcon = dialog.findViewById(R.id.closeIcon);
        final EditText title = dialog.findViewById(R.id.title);
        final EditText url = dialog.findViewById(R.id.url);

        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        Button insertLinkBtn = dialog.findViewById(R.id.insert);
        insertLinkBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The URL must be non-blank and pass IsValidUrl. The title is not checked, so an
                // empty title inserts no text.
                if (!(url.getText().toString().trim().length() != 0 && IsValidUrl(url.getText().toString()))) {
                    constant.showShortToast("Please add the suitable link");
                } else {
                    int text_length = selection;
                    // This plain-text length is the upper limit for the insertion offset.
                    String text = Html.fromHtml(message_event.getText().toString()) + "";
                    Log.e("before--->", links.size() + "");
                    Log.e("text--->" + text.length() + "-->", text + "");
                    // Links are spliced in the order they were added, so a new link is not placed
                    // before the end of the previous one.
                    if (links.size() > 0) {
                        // Example: the last link has index 4 and title "Docs", so it ends at 8. A
                        // cursor at 2 is moved to 8.
                        linkUrl lastLink = links.get(links.size() - 1);
                        text_length = Math.max(text_length, lastLink.getIndex() + lastLink.getTitle().length());
                    }
                    // An offset past the end of the text is clamped to the end, so the title is
                    // appended.
                    if (text.length() < text_length) {
                        text_length = text.length();
                    }
                    Log.e("selection--->", text_length + "");
                    // The title goes into the text at the link's index, where
                    // getDescriptionLinkadded expects to find it.
                    message_event.setText(new StringBuilder(message_event.getText()).insert(text_length, title.getText().toString()));
                    // The link stores the offset where its title was just inserted, which is the
                    // index getDescriptionLinkadded uses.
                    linkUrl linkObj = new linkUrl(text_length, url.getText().toString(), title.getText().toString());

                    links.add(linkObj);
                    // The rebuilt HTML is shown as styled text. Its toString gives plain text
                    // again, which the next insert and the final post work from.
                    String s = getDescriptionLinkadded();

                    // The mode flag form of fromHtml exists from API 24. Older versions use the
                    // single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        message_event.setText(Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY)); // for 24 api and more
                    } else {
                        message_event.setText(Html.fromHtml(s)); // or for older api
                    }
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    public static boolean IsValidUrl(String urlString) {
        boolean valid = false;
        try {
            URL url = new URL(urlString);
            if (URLUtil.isValidUrl(urlString)) {
                if (Patterns.WEB_URL.matcher(urlString).matches()) {
                    valid = true;
                }
            }
        } catch (MalformedURLException e) {

        }
        return valid;
    }

    /**
     * If the storage check fails, this method asks for permission and returns without opening the
     * picker. The picker opens only on a later call once the check passes. The rationale dialog
     * requests with code 10, while the direct request uses the given id.
     */
    private void fetchFileMethod(int id) {

        boolean checkPermission = constant.StoragePermissionCheck();
        if (!checkPermission) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
                builder.setTitle("Need Permission");
                builder.setMessage("This app needs storage permission. if you Deny then you will never attach any file or document.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(CreateEvent.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                builder.show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, id);
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        startActivityForResult(intent, id);
    }

    /**
     * Handles only RESULT_OK results. It resolves a file path from the returned Uri, checks that
     * the file is not empty and is within the size limit, then acts on the request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            final Uri uri = data.getData();

            // Get the File path from the Uri
            String path = FilePath.getPath(this, uri);

            // The size is read before the path check. File.length returns 0 for a file that does
            // not exist.
            File file = new File(path);

            System.out.println("The req is " + requestCode);
            System.out.println("The Uri is " + uri + "   and File is   " + file);
            long bytes = file.length();
            // Size is in whole KiB; emptiness is checked in bytes. The limit of 20480 KiB equals
            // 20 MiB. Example: a 5 MiB file gives 5120.
            int fileSize = Integer.parseInt(String.valueOf(bytes / 1024L));

            // Checks apply in order: empty path, then zero bytes, then more than 20480 KiB.
            if (path.equalsIgnoreCase("")) {
                constant.ShowSnackBar(topBarTitle, "File not found or is corrupt");
            } else if (bytes <= 0) {
                constant.ShowSnackBar(topBarTitle, "File is empty");
            } else if (fileSize > 20480) {
                constant.ShowSnackBar(topBarTitle, "File size is too large! Please upload file up to 20 MB");
            } else {
                System.out.println("File Path " + path);
                if (path.equalsIgnoreCase("")) {
                    constant.ShowSnackBar(topBarTitle, "File was empty or is corrupt");
                } else {

                    // Code 12 is the event attachment requested by the save button.
                    if (requestCode == 12) {
                        String[] parts = new File(path).getName().split(".");
                        String nameOfFile = new File(path).getName();
                        // The extension is the text after the last dot. Example:
                        // "report.final.pdf" gives "pdf". A name with no dot gets an empty
                        // extension.
                        int pos = nameOfFile.lastIndexOf(".");
                        String Title = pos >= 0 ? nameOfFile.substring(0, pos) : nameOfFile;
                        String fileExtension = pos >= 0 ? nameOfFile.substring(pos + 1, nameOfFile.length()) : "";

                        // A newly picked file gets id -1. In edit mode, PostDataServer compares
                        // this id with the existing attachment's id to decide whether a
                        // replacement is being sent.
                        AttachmentPojo attachment = new AttachmentPojo(uri, new File(path), "" + (new File(path).length() / 1024), fileExtension, -1, "");
                        imageList.add(attachment);
                        attachmentRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
                        // A new adapter is set on every pick, showing the whole imageList.
                        attachmentRV.setAdapter(new AttachmentAdapter(this, imageList));
                    } else if (requestCode == 11) {
                        constant.ShowSnackBar(topBarTitle, "Please Wait");
                        if (!constant.isInternetConnected()) {
                            constant.noInternetConnectionMsg();
                            return;
                        }
                        constant.showProgressDialog();
                    }

                }
            }
        }
    }


    public void onBackClick(View v) {
        finish();
    }


    /**
     * Opens a date picker starting at today whose minimum is one hour before now. On selection it
     * stores the date both as display text and as a Calendar plus a yyyy-MM-dd string, according
     * to check.
     */
    public void showDateDialog(final TextView text, final int check) {
        final Calendar calendar = Calendar.getInstance();

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();

                // DatePicker months are zero-based, as Calendar.set expects, so the month passes
                // through unchanged.
                newDate.set(year, month, dayOfMonth);
                // newDate keeps the current time of day, so today passes
                // this check. Any earlier day fails it.
                long currentDate = System.currentTimeMillis() - DateUtils.HOUR_IN_MILLIS;

                if (newDate.getTimeInMillis() < currentDate) {
                    constant.ShowSnackBar(title, "Please enter correct date.");
                } else {
                    // The view shows dd/MM/yyyy while the server value uses yyyy-MM-dd. Both use
                    // the default locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
                    text.setText(sdf.format(newDate.getTime()));
                    // A new Calendar replaces the old one, so a time picked before this date is
                    // lost. The new value carries the current time of day until a time is picked
                    // again.
                    if (check == 0) {
                        startdate_time = newDate;
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        startDateValue = sdf2.format(newDate.getTime());
                    } else {
                        endate_time = newDate;
                        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        dueDateValue = sdf2.format(newDate.getTime());
                    }
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        long currentTimeMillis = System.currentTimeMillis();
        System.out.println("Current time in milliseconds : " + currentTimeMillis);
        datePickerDialog.setTitle("");
        // The picker blocks earlier days in its own UI. The listener repeats the check on the
        // chosen value.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - DateUtils.HOUR_IN_MILLIS);
        datePickerDialog.show();


    }

    /**
     * Receives the groups, fills the spinner, and in edit mode loads the "single" extra and fills
     * the form from it. This is where single is set, so the post button can only update after this
     * method has run.
     */
    public void getGroupListfromApi(ArrayList<groupPojo.Group> groupList) {
        this.groupList = groupList;
        spinnerAllCompany.setAdapter(new GroupAdapter(this, this.groupList));

        // Any "from" value other than "Event" enters edit mode. The header ends as "Edit Post"
        // because the second setText replaces the first.
        if (!from.equals("Event")) {

            topBarTitle.setText("Edit Event");
            single = (WallHomePojo.wallData) getIntent().getExtras().getSerializable("single");
            topBarTitle.setText("Edit Post");

            title.setText(single.getEvent().getEventTitle());
            message_event.setText(Html.fromHtml(single.getEvent().getEventDescription()));
            locationEt.setText(single.getEvent().getEventLocation());
            // The spinner selects the first group whose id equals the post's group id, and falls
            // back to index 0 when none match.
            int spinnerIndex = 0;
            for (int i = 0; i < this.groupList.size(); i++) {
                if (this.groupList.get(i).getId().intValue() == single.getGroup_id()) {
                    spinnerIndex = i;
                    break;
                }
            }
            spinnerAllCompany.setSelection(spinnerIndex);

            // The display texts and the server strings are all derived from the stored start and
            // end values through getDateFormat with different patterns.
            startDateTV.setText(constant.getDateFormat(single.getEvent().getEventStartdate(), "dd/MM/yyyy"));
            endDateTV.setText(constant.getDateFormat(single.getEvent().getEventEnddate(), "dd/MM/yyyy"));

            startTimeTV.setText(constant.getDateFormat(single.getEvent().getEventStartdate(), "HH:mm"));
            endtimeTV.setText(constant.getDateFormat(single.getEvent().getEventEnddate(), "HH:mm"));
            startDateValue = constant.getDateFormat(single.getEvent().getEventStartdate(), "yyyy-MM-dd");
            dueDateValue = constant.getDateFormat(single.getEvent().getEventEnddate(), "yyyy-MM-dd");
            // parse(String) ignores any text after the yyyy-MM-dd part, so these Calendars hold
            // midnight of the stored days. If parsing fails, the exception is caught and the
            // Calendar stays null, which the post button then reports as a missing date.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            Date eventDate;
            try {

                if (!single.getEvent().getEventStartdate().isEmpty()) {
                    eventDate = df.parse(single.getEvent().getEventStartdate());
                    startdate_time = Calendar.getInstance();
                    startdate_time.setTime(eventDate);
                }

                if (!single.getEvent().getEventEnddate().isEmpty()) {
                    eventDate = df.parse(single.getEvent().getEventEnddate());

                    endate_time = Calendar.getInstance();
                    endate_time.setTime(eventDate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With the 24-hour "HH" pattern, a stored time of 00:00 displays as "00:00". Both
            // times reading "00:00" is taken to mean the event is all-day.
            if (startTimeTV.getText().toString().equals("00:00") && endtimeTV.getText().toString().equals("00:00")) {
                allday.setChecked(true);
            }

            // Existing attachments are added with a null Uri and file, their server id, and a URL
            // built from Constant.ImageURL, the half_wall_event_img_url string and the stored
            // path. Because they fill imageList, the save button counts them as the one allowed
            // attachment.
            for (int i = 0; i < single.getEvent_attachments().size(); i++) {
                WallHomePojo.WallAttachment attachment = single.getEvent_attachments().get(i);
                String url = Constant.ImageURL + constant.getStringValue(R.string.half_wall_event_img_url) + attachment.getAttachmentUrl();
                AttachmentPojo attachmentPojo = new AttachmentPojo(null, null, attachment.getAttachmentTitle(), attachment.getFile_size() + "", attachment.getAttachment_id().intValue(), url);
                imageList.add(attachmentPojo);
            }
            attachmentRV.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            attachmentRV.setAdapter(new AttachmentAdapter(this, imageList));

        } else {
            topBarTitle.setText("Add Event");
        }
    }

    /**
     * Shows a 24-hour time picker that starts at the current time. It writes a zero-padded HH:mm
     * text to the given view, and start 0 or 1 selects which Calendar is updated.
     */
    public void showTimeDialog(final TextView text, final int start) {
        constant.hideSoftKeyboard(this);
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        timePicker = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Example: 9 hours and 5 minutes become "09:05". The server receives this text,
                // not the Calendar.
                String hourInSt = "" + selectedHour;
                String minInSt = "" + selectedMinute;
                if (selectedHour < 10)
                    hourInSt = "0" + selectedHour;
                if (selectedMinute < 10)
                    minInSt = "0" + selectedMinute;
                text.setText(hourInSt + ":" + minInSt);
                // the date may not have been picked yet
                if (start == 0) {
                    if (startdate_time != null) {
                        startdate_time.set(Calendar.HOUR_OF_DAY, selectedHour);
                        startdate_time.set(Calendar.MINUTE, selectedMinute);
                    }
                } else {
                    if (endate_time != null) {
                        endate_time.set(Calendar.HOUR_OF_DAY, selectedHour);
                        endate_time.set(Calendar.MINUTE, selectedMinute);
                    }
                }
            }
        }, hour, minute, true);//Yes 24 hour time
        timePicker.setTitle("Select Time");
        timePicker.setTitle(null);
        timePicker.show();
    }

    /**
     * Closes the time picker if one exists and is open. It does nothing when no picker was
     * created.
     */
    public void hideTimePicker() {
        if (timePicker != null) {
            if (timePicker.isShowing()) {
                timePicker.dismiss();
            }
        }
    }

    /**
     * Sends the event fields and an optional file as a multipart form off the main thread. It
     * returns the last line of the reply, and onPostExecute reads that line as JSON.
     */
    private class PostDataServer extends AsyncTask<String, Void, String> {
        String result = "", groupId, descriptionis, title, eventend, eventendtime, eventstarttime, evenstartdate, location;
        boolean ischeckedis;
        /**
         * allday holds 1 or 0 from the constructor flag and is sent as event_isallday.
         */
        int fileValue = 1, allday;
        boolean editis = false;

        PostDataServer(String title, String groupId, String evenstartdate, String eventstarttime, String eventend, String eventendtime, String description, boolean ischeckedis, String location, boolean editis) {
            this.groupId = groupId;
            this.title = title;
            this.descriptionis = description;
            this.evenstartdate = evenstartdate;
            this.eventend = eventend;
            this.eventendtime = eventendtime;
            this.eventstarttime = eventstarttime;
            this.ischeckedis = ischeckedis;
            this.location = location;
            this.editis = editis;
            if (ischeckedis)
                allday = 1;
            else
                allday = 0;
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // Create and update use different endpoints, chosen by editis.
                String requestURL = Constant.URL + "wall/create/event";
                if (editis) {
                    requestURL = Constant.URL + "wall/event/update";
                }
                try {

                    MultipartUtility multipart = new MultipartUtility(requestURL, "UTF-8");
                    // The session token and user id come from constant. Latitude, longitude, place
                    // id and reminder are always sent empty.
                    multipart.addFormField("_token", constant.getToken());
                    multipart.addFormField("user_id", constant.getUserId() + "");
                    multipart.addFormField("event_title", title + "");
                    multipart.addFormField("event_description", descriptionis);
                    multipart.addFormField("eventgroup_id", groupId + "");
                    multipart.addFormField("event_startdate", evenstartdate + "");
                    multipart.addFormField("event_end_date", eventend);
                    multipart.addFormField("event_lat", "");
                    multipart.addFormField("event_lng", "");
                    multipart.addFormField("event_location", location);
                    multipart.addFormField("event_placeid", "");
                    multipart.addFormField("event_isallday", allday + "");
                    multipart.addFormField("event_starttime", eventstarttime);
                    multipart.addFormField("event_endtime", eventendtime);
                    multipart.addFormField("event_remind_before", "");
                    // When creating, the first attachment is uploaded only if its file is an
                    // existing regular file.
                    if (!editis) {
                        if (imageList.size() > 0) {
                            if (imageList.get(0).getFilename().isFile() && imageList.get(0).getFilename().exists())
                                multipart.addFilePart("event_file", imageList.get(0).getFilename());
                        }
                    } else {
                        // An update also identifies the event and the wall post by the ids of
                        // single.
                        multipart.addFormField("event_id", "" + single.getEvent().getEventId());
                        multipart.addFormField("post_id", "" + single.getId());

                        // When the post already had attachments, a first item with a different id
                        // (a newly picked file has -1) sends an empty attachment_delete_id and
                        // uploads the file if one is present. A matching id uploads only when the
                        // item has a non-null file.
                        if (single.getEvent_attachments().size() > 0 && imageList.size() > 0) {
                            if (imageList.get(0).getId() != single.getEvent_attachments().get(0).getAttachment_id().intValue()) {
                                multipart.addFormField("attachment_delete_id", "");
                                if (imageList.get(0).getFile() != null && imageList.get(0).getFilename().isFile() && imageList.get(0).getFilename().exists())
                                    multipart.addFilePart("event_file", imageList.get(0).getFilename());
                            } else {
                                if (imageList.size() > 0) {
                                    if (imageList.get(0).getFile() != null) {
                                        if (imageList.get(0).getFilename().isFile() && imageList.get(0).getFilename().exists())
                                            multipart.addFilePart("event_file", imageList.get(0).getFilename());
                                    }
                                }
                            }
                        } else {
                            // When the post had no attachments, the first list item is uploaded if
                            // its file exists. An empty list sends no file.
                            if (imageList.size() > 0) {
                                if (imageList.get(0).getFilename().isFile() && imageList.get(0).getFilename().exists())
                                    multipart.addFilePart("event_file", imageList.get(0).getFilename());
                            }
                        }
                    }
                    // Only the last response line is kept. An empty response leaves result as "".
                    List<String> response = multipart.finish();
                    for (String line : response) {
                        result = line;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }

            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

            return result;
        }

        /**
         * Reads "status" as a string, so a numeric 200 in the JSON also compares equal to "200".
         * An empty or non-JSON result falls into the catch and shows a generic message.
         */
        @Override
        protected void onPostExecute(String resultis) {

            try {
                JSONObject object = new JSONObject(resultis);
                String status_str = object.getString("status");
                // On success it sets the wallRefresh preference to "yes_all", returns result code
                // 1 to the caller and closes the screen.
                if (status_str.equals("200")) {
                    constant.showLongToast(object.getString("message"));
                    constant.hideDialog();
                    myPreferences.saveString(myPreferences.wallRefresh, "yes_all");
                    setResult(1);
                    finish();
                } else if (status_str.equals("300")) {
                    constant.SessionExpireFunction();
                } else {
                    constant.showLongToast(object.getString("message"));
                }
                // The dialog is hidden on every parsed status, including after the success branch
                // has already hidden it.
                constant.hideDialog();
            } catch (Exception e) {
                constant.showLongToast("Something went wrong. Please try again.");
                constant.hideDialog();
                e.getCause();
            }
            System.out.println("Post added result is  : " + resultis);
        }
    }

}
