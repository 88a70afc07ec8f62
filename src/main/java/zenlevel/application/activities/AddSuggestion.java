/*
 * Lets the user write a bug or change suggestion with a subject, an HTML-formatted description, an
 * optional module and file attachments, then posts it as a multipart form to the server's feedback
 * endpoint. onCreate sets the layout and calls Init, which finds the widgets, fills both spinners
 * and wires every listener through clickListeners. The radio group and spinners keep getType,
 * moduleValue and decisionValue up to date. The browse button checks storage permission and opens
 * a file picker; onActivityResult validates the picked file, stores its path in fileArray and
 * redraws the attachment rows. Save validates the text fields and starts AddSuggestionOnServer,
 * which reads those same fields and fileArray on a background thread, then parses the JSON reply
 * on the UI thread.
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
import zenlevel.application.interfaces.Api;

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
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zenlevel.workdek.R;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Implementing CustomLayout.Listener lets mainLayout report keyboard visibility to
 * onSoftKeyboardShown once Init registers this activity as its listener.
 */
public class AddSuggestion extends AppCompatActivity implements CustomLayout.Listener {

    Api api = null;
    Context context = null;
    Constant constant = null;
    MyPreferences myPreferences = null;
    Database database = null;

    ImageView browseBtn = null;
    CustomLayout mainLayout = null;
    ScrollView scrollView = null;
    ImageView previousFeedback = null;
    /**
     * Both arrays are loaded from resources in Init; moduleArray is indexed by the module spinner
     * position, and position 0 means no module.
     */
    String[] decisionArray = null, moduleArray = null;

    /**
     * Holds the file paths of the attachments. Because it is a HashSet, picking the same file
     * twice keeps one entry, and the order of the rows and of the upload parts is not the order
     * the files were picked.
     */
    Set<String> fileArray = new HashSet<>();

    LinearLayout attachmentsLayout = null;
    EditText titleEt = null, messageET = null;

    RadioGroup radioGroup = null;
    LinearLayout bottomBar = null, moduleLay = null;
    Spinner statusSpinner = null, moduleSpinner = null;

    /**
     * The background upload reads these fields directly. getTitle and getMessage are only filled
     * in onSaveButtonMethod, just before the task starts, and getType stays "Bug" until the radio
     * group reports a change.
     */
    String getType = "Bug", getTitle, getMessage, moduleValue = "", decisionValue = "";
    TextView cancelBtn = null, saveBtn = null, labelMessage = null, labelSubject = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        /* Here is code for Set View and initialize the Widgets */
        setContentView(R.layout.activity_add_suggestion);
        // The portrait lock depends on a boolean resource, so it can differ by device
        // configuration without any code change.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        /* called Method For Initialize the Widgets  */
        Init();
    }


    // Here is method for perform click on back button // //
    public void onBackClick(View view) {
        finish();
    }


    // Here is method for initialize all widgets // // // //
    private void Init() {

        context = AddSuggestion.this;
        // This Constant instance is used later for snackbars, the progress dialog, toasts and the
        // token and user id sent with the upload.
        constant = new Constant(context);
        database = new Database(context);
        // The set is replaced here, so a newly created activity always starts with no attachments.
        fileArray = new HashSet<>();

        api = getEnv().getRetrofit();
        myPreferences = new MyPreferences(context);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        previousFeedback = (ImageView) findViewById(R.id.previousBtn);
        attachmentsLayout = (LinearLayout) findViewById(R.id.attachmentsLayout);
        mainLayout = (CustomLayout) findViewById(R.id.mainLayout);
        // Registering here lets the keyboard callbacks hide and show bottomBar.
        mainLayout.setListener(this);

        bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        browseBtn = (ImageView) findViewById(R.id.browseBtn);
        saveBtn = (TextView) findViewById(R.id.saveBtn);
        cancelBtn = (TextView) findViewById(R.id.cancelBtn);

        labelSubject = (TextView) findViewById(R.id.labelSubject);
        // The label is rebuilt from its own current text by constant.addMandatoryFields; the
        // message label gets the same treatment.
        labelSubject.setText(constant.addMandatoryFields(labelSubject));

        labelMessage = (TextView) findViewById(R.id.labelMessage);
        labelMessage.setText(constant.addMandatoryFields(labelMessage));

        titleEt = (EditText) findViewById(R.id.titleET);
        messageET = (EditText) findViewById(R.id.messageET);
        constant.scrollEditText(messageET);

        // Here is code for create Dynamic layout of module spinner

        moduleLay = (LinearLayout) findViewById(R.id.moduleLay);
        // Full width with a weight of 1, so moduleLay takes the remaining space in a weighted
        // parent row.
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        moduleLay.setLayoutParams(parms);

        moduleArray = getResources().getStringArray(R.array.module_array);
        decisionArray = getResources().getStringArray(R.array.suggestion_decision);

        moduleSpinner = (Spinner) findViewById(R.id.moduleSpinner);
        SpinnerCustomAdapter moduleCustom = new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, moduleArray, 0);
        moduleSpinner.setAdapter(moduleCustom);

        statusSpinner = (Spinner) findViewById(R.id.statusSpinner);
        // The status spinner is hidden but still gets an adapter and a listener; only that
        // listener writes decisionValue.
        statusSpinner.setVisibility(View.GONE);
        SpinnerCustomAdapter custom = new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, decisionArray, 0);
        statusSpinner.setAdapter(custom);

        clickListeners(); // called method for perform click event // // /

        previousFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens SuggestionsScreen on top of this form; this activity stays in the back
                // stack.
                startActivity(new Intent(context, SuggestionsScreen.class));
            }
        });

    }

    private void clickListeners() {

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {

                // Every id other than R.id.one is treated as the change option.
                if (id == com.zenlevel.workdesk.R.id.one) {
                    getType = "bug";
                } else {
                    getType = "change";
                }
            }
        });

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
            public void onClick(View view) {
                fetchFileMethod();
            }
        });

        moduleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the placeholder and clears the module. Any other position sends
                // the lowercased array entry, so an entry "Leave" would be sent as "leave".
                if (i != 0) {
                    moduleValue = moduleArray[i].toLowerCase();
                } else {
                    moduleValue = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Every selection, the first one included, sets "-"; the upload lowercases it,
                // which leaves "-".
                decisionValue = "-";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void onSaveButtonMethod() {

        // The subject is trimmed first, so "  ab " counts as two characters and fails the
        // three-character check.
        getTitle = titleEt.getText().toString().trim();
        // The description is stored as the HTML produced from the styled text, and the empty check
        // below compares that HTML string, not the visible text.
        getMessage = Html.toHtml(messageET.getText());

        if (getTitle.equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout, "Please Add Title");
        } else if (getTitle.length() < 3) {
            constant.ShowSnackBar(mainLayout, "Subject is too short (minimum 3 characters)");
        } else if (getMessage.equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout, "Please Add Description");
        } else {
            // The progress dialog shown here is hidden in onPostExecute on the success, error and
            // parse-failure paths.
            constant.showProgressDialog();
            new AddSuggestionOnServer().execute();
        }
    }

    private void fetchFileMethod() {

        // When permission is missing, this branch only requests it; the picker is opened only from
        // the else branch, on a later tap.
        if (!constant.StoragePermissionCheck()) {
            // The platform returns true here after an earlier denial that was not marked "don't
            // ask again", so an explanation dialog is shown first.
            if (ActivityCompat.shouldShowRequestPermissionRationale(AddSuggestion.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                AlertDialog.Builder builder = new AlertDialog.Builder(AddSuggestion.this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission. if you Deny then you will never attach any file or document.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(AddSuggestion.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                    }
                });

                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                builder.show();

            } else {
                // Both branches use request code 10 for the same storage permission.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent, 12);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is tested here; requestCode is not.
        if (resultCode == RESULT_OK) {

            Uri fileUri = data.getData();
            // The picked content Uri is turned into a filesystem path, and that path is what gets
            // stored and later uploaded as a File.
            String filePath = FilePath.getPath(context, fileUri);
            File file = new File(filePath);

            long length = file.length();
            // The size is in whole KiB, rounded down, and the limit below is 20480 KiB (20 MB). A
            // file of 20,971,520 bytes gives 20480 and is accepted; one of 20,972,544 bytes gives
            // 20481 and is rejected.
            int size = Integer.parseInt(String.valueOf(length / 1024));

            // The empty-path check comes before the size check.
            if (filePath.equalsIgnoreCase("")) {
                constant.ShowSnackBar(mainLayout, "File not found or is corrupt");
            } else if (length <= 0) {
                constant.ShowSnackBar(mainLayout, "File is empty");
            } else if (size > 20480) {
                constant.ShowSnackBar(mainLayout, "File size is too large! Please upload file up to 20 MB.");
            } else {
                // Adding a path that is already in the set changes nothing, but the rows are
                // redrawn anyway.
                fileArray.add(filePath);
                addAttachmentsInView();
            }
        }

        // Posting the scroll makes it run after the next layout pass, so it reaches any newly
        // added row. It also runs when the picker was cancelled.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    private void addAttachmentsInView() {

        // The whole list is rebuilt from fileArray on each call rather than updated row by row.
        attachmentsLayout.removeAllViews();

        for (final String name : fileArray) {
            // Inflating with a null parent means layout parameters on the item's root element are
            // not applied.
            final View view = LayoutInflater.from(context).inflate(R.layout.inflate_attachment_list_item, null);

            ImageView fileIcon = (ImageView) view.findViewById(R.id.fileIcon);
            final ImageView deleteIcon = (ImageView) view.findViewById(R.id.deleteIcon);
            ImageView downloadIcon = (ImageView) view.findViewById(R.id.downloadIcon);

            downloadIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.VISIBLE);
            // The icon is chosen from the path by constant.getParticularIcon; only the file name
            // is shown as text.
            fileIcon.setImageResource(constant.getParticularIcon(name));

            ((TextView) view.findViewById(R.id.name)).setText(new File(name).getName());

            // The delete icon carries the full path as its tag, which the delete confirmation uses
            // to remove the entry from fileArray.
            deleteIcon.setTag(name);
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole row view is passed so the dialog can find both its current index
                    // and its tag.
                    DeleteAttachmentConfirmation(view);
                }
            });

            attachmentsLayout.addView(view);
        }
    }

    public void DeleteAttachmentConfirmation(final View view) {

        int width = constant.getScreenWidth();
        // Sets the dialog to 80% of the screen width; for example, 1080 px gives 1080 - 216 = 864
        // px.
        width = width - ((width * 20) / 100);
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the inflate_logout layout; its texts and buttons are overwritten below.
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();

        ((TextView) dialog.findViewById(androidx.emoji.R.id.text)).setText("Are you sure. You want to delete this attachment?");

        ((TextView) dialog.findViewById(R.id.titleButton)).setText("Delete Confirmation");

        TextView yesBtn = (TextView) dialog.findViewById(R.id.yesBtn);
        yesBtn.setText(constant.getStringValue(R.string.yes));

        TextView noBtn = (TextView) dialog.findViewById(R.id.noBtn);
        noBtn.setText(constant.getStringValue(R.string.no));

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The index is looked up when the user confirms, not when the row was built, so it
                // stays right after other rows have been removed.
                final int position = attachmentsLayout.indexOfChild(view);
                // When only one row is left, the layout is cleared and the set is replaced instead
                // of removing one entry.
                if (attachmentsLayout.getChildCount() == 1) {
                    attachmentsLayout.removeAllViews();
                    fileArray = new HashSet<>();
                } else {
                    // the file path is kept as the tag of the item's delete icon
                    fileArray.remove(view.findViewById(R.id.deleteIcon).getTag());
                    attachmentsLayout.removeViewAt(position);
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
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    // Here is class for sending the suggestion and its attachments to the server asynchronously
    private class AddSuggestionOnServer extends AsyncTask<String, Void, String> {

        /**
         * Holds the last line of the server response; it stays "" if the response has no lines.
         */
        String result = "";
        /**
         * Part names start at file1 and increase only for non-empty paths. A part whose add throws
         * ends the upload with an empty result.
         */
        int fileValue = 1;

        @Override
        protected String doInBackground(String... strings) {
            try {

                // The endpoint is Constant.URL followed by "feedback".
                String BaseURL = Constant.URL + "feedback";
                MultipartUtility multipartUtility = null;

                try {

                    multipartUtility = new MultipartUtility(BaseURL, "UTF-8");
                    multipartUtility.addFormField("_token", constant.getToken());
                    multipartUtility.addFormField("user_id", "" + constant.getUserId());

                    multipartUtility.addFormField("message", getMessage);
                    multipartUtility.addFormField("subject", getTitle);
                    multipartUtility.addFormField("module", moduleValue);
                    multipartUtility.addFormField("status", decisionValue.toLowerCase());
                    multipartUtility.addFormField("suggestion_type", getType);

                    // count is the number of paths in the set; the file parts below are named
                    // file1, file2 and so on.
                    multipartUtility.addFormField("count", "" + fileArray.size());

                    for (String file : fileArray) {
                        if (!file.equalsIgnoreCase("")) {
                            try {
                                multipartUtility.addFilePart("file" + fileValue, new File(file));
                            } catch (Exception e) {
                                constant.ShowSnackBar(mainLayout, e.getMessage());
                                e.printStackTrace();
                                return "";
                            }
                            fileValue++;
                        }
                    }

                    List<String> response = multipartUtility.finish();
                    // Only the last response line is kept, so a reply that spans several lines is
                    // parsed from its final line alone.
                    for (String line : response) {
                        result = line;
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    // Every failure path returns "", which makes the JSONObject constructor in
                    // onPostExecute throw, so the user sees the generic error toast.
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            return result;
        }


        @Override
        protected void onPostExecute(String jsonResult) {  // After Execution  // // //

            try {
                // An empty or non-JSON reply throws here and is handled by the catch block below.
                JSONObject object = new JSONObject(jsonResult);
                String str_status = object.getString("status");
                // getString also converts a numeric status to text, so a reply of 200 or "200"
                // both match here.
                if (str_status.equals("200")) {
                    // On success, a "true" flag is saved under constant.changeSuggestion, the
                    // result code is set to 1 and the activity closes.
                    myPreferences.saveString(constant.changeSuggestion, "true");
                    constant.showLongToast(object.getString("message"));
                    constant.hideDialog();
                    setResult(1);
                    finish();

                } else if (str_status.equals("300")) {
                    // For status "300", only constant.SessionExpireFunction is called; this branch
                    // does not hide the dialog.
                    constant.SessionExpireFunction();
                } else {
                    constant.showLongToast(object.getString("message"));
                    constant.hideDialog();
                }
            } catch (Exception e) {
                constant.showLongToast("Something went wrong. Please try again.");
                constant.hideDialog();
                e.getCause();
            }
            System.out.println("Add Task Result is  : " + jsonResult);
        }
    }


    // Here is get application's object for using retrofit library //  ///////
    private MyApplication getEnv() {
        // The cast expects the app's application class to be MyApplication; any other class would
        // throw ClassCastException here.
        return (MyApplication) getApplication();
    }
}
