/*
 * Lets the user write a note with a title, a rich-text HTML description and optional file
 * attachments, then posts it as a multipart upload. Init wires the views and clickListeners routes
 * the save, cancel and browse buttons. Browse checks storage permission and opens a file picker;
 * onActivityResult validates the chosen file and stores its path in the shared fileArray set,
 * which addAttachmentsInView redraws and the delete dialog trims. Save validates the inputs into
 * getTitle and getMessage, shows a progress dialog and runs AddNoteOnServer, which reads those
 * fields and fileArray on a background thread and, in onPostExecute, acts on the JSON status,
 * finishing with result code 1 on success.
 */
package zenlevel.application.activities;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.CustomLayout;
import zenlevel.application.helpers.FilePath;
import zenlevel.application.helpers.MultipartUtility;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import com.zenlevel.workdek.R;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONObject;

/**
 * Implementing CustomLayout.Listener and registering in Init is what routes keyboard show and hide
 * events to onSoftKeyboardShown.
 */
public class AddNoteScreen extends AppCompatActivity implements CustomLayout.Listener {

    Context context=null;
    Constant constant=null;
    MyPreferences myPreferences = null;
    Database database=null;
    Api api=null;

    ImageView browseBtn =null;

    CustomLayout mainLayout=null;
    LinearLayout bottomBar =null;
    ScrollView scrollView = null;

    /**
     * Holds the file paths of the chosen attachments; being a HashSet, picking the same file twice
     * keeps one entry, and iteration order, used for both the list view and the upload part
     * numbering, is not the order of selection.
     */
    Set<String> fileArray = new HashSet<String>();

    /**
     * Filled by onSaveButtonMethod just before the upload task starts; the task's background
     * thread reads these rather than the views.
     */
    String getTitle;
    String getMessage;

    LinearLayout attachmentsLayout =null;

    LinearLayout rightLayout =null;

    TextView cancelBtn =null;
    TextView saveBtn =null;
    TextView labelMessage =null;
    TextView labelSubject =null;
    EditText titleEt =null;

    RichEditor richEditor=null;
    NestedScrollView richScroll=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);

        // The portrait_only resource value decides whether the screen is locked to portrait on
        // this device configuration.
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Init();
    }

    public void onBackClick(View view){
        finish();
    }

    private void Init()
    {
        context= this;
        constant=new Constant(context);
        myPreferences=new MyPreferences(context);
        database=new Database(context);
        fileArray=new HashSet<>();
        api=getEnv().getRetrofit();

        attachmentsLayout =(LinearLayout)findViewById(R.id.attachmentsLayout);

        mainLayout=(CustomLayout)findViewById(R.id.mainLayout);
        mainLayout.setListener(this);

        rightLayout =(LinearLayout)findViewById(R.id.rightLay);
        rightLayout.setVisibility(View.GONE);

        bottomBar =(LinearLayout)findViewById(R.id.bottomBar);
        scrollView = findViewById(R.id.scrollView);

        browseBtn =(ImageView)findViewById(R.id.browseBtn);

        saveBtn =(TextView)findViewById(R.id.saveBtn);
        cancelBtn =(TextView)findViewById(R.id.cancelBtn);

        labelSubject =(TextView)findViewById(R.id.labelSubject);
        labelSubject.setText(constant.addMandatoryFields(labelSubject));

        labelMessage =(TextView)findViewById(R.id.labelMessage);
        labelMessage.setText(constant.addMandatoryFields(labelMessage));

        titleEt =(EditText) findViewById(R.id.titleET);

        //----------Rich-Editor-View------------------------------
        richEditor = (RichEditor) findViewById(R.id.richEditor);
        richScroll = (NestedScrollView) findViewById(R.id.richScroll);

        // Font size comes from an integer resource, so it can differ per screen configuration.
        int RICH_EDITOR_FONT_SIZE=context.getResources().getInteger(R.integer.rich_editor_font_size);

        richEditor.setPadding(10, 5, 10, 5);

        richScroll.setVisibility(View.VISIBLE);
        richEditor.setPlaceholder("Add Description");
        richEditor.setEditorFontSize(RICH_EDITOR_FONT_SIZE);
        richEditor.setInputEnabled(true);
        constant.scrollDownEditor(richScroll,richEditor);

        clickListeners();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void clickListeners()
    {
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveButtonMethod();
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        browseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchFileMethod();
            }
        });

        // Touching anywhere in the scroll area gives the editor focus if it lacks it; returning
        // false lets the scroll view still handle the touch so scrolling keeps working.
        richScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                System.out.println("on touch Focus "+richEditor.hasFocus());
                if (!richEditor.hasFocus()) {
                    richEditor.focusEditor();
                }
                return false;
            }
        });

    }

    private void onSaveButtonMethod()
    {
        // Checks run in order and only the first failure is shown: a title "ab" trims to length 2
        // and gets the too-short message, and the description is only checked once the title
        // passes.
        getTitle=titleEt.getText().toString().trim();
        // makeNullToEmpty lets the empty check below also catch a null HTML result.
        getMessage =constant.makeNullToEmpty(richEditor.getHtml());

        if (getTitle.equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout,"Please Add Title");
        } else if (getTitle.length()<3){
            constant.ShowSnackBar(mainLayout,"Subject is too short (minimum 3 characters)");
        } else if (getMessage.equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout,"Please Add Description.");
        } else {
            // The progress dialog opened here is closed in AddNoteOnServer.onPostExecute.
            constant.showProgressDialog();
            new AddNoteOnServer().execute();
        }
    }

    void fetchFileMethod()
    {
        // The picker opens only when storage permission is already held; otherwise this call just
        // asks for permission with request code 10, after an explanation dialog if Android reports
        // a rationale should be shown.
        if(!constant.StoragePermissionCheck()){
            if(ActivityCompat.shouldShowRequestPermissionRationale(AddNoteScreen.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                AlertDialog.Builder mAlertBuilder = new AlertDialog.Builder(AddNoteScreen.this);
                mAlertBuilder.setTitle("Need Storage Permission");
                mAlertBuilder.setMessage("This app needs storage permission. if you Deny then you will never attach any file or document.");
                mAlertBuilder.setPositiveButton("Grant", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                        dialog.cancel();
                        ActivityCompat.requestPermissions(AddNoteScreen.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},10);
                    }
                });
                mAlertBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog, int id){
                        dialog.cancel();
                    }
                });
                mAlertBuilder.show();
            }else{
                ActivityCompat.requestPermissions(AddNoteScreen.this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},10);
            }
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            startActivityForResult(intent,12);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is handled by its result code alone, so any OK result is read as a picked
        // file.
        if (resultCode == Activity.RESULT_OK)
        {
            Uri selectedFile = data.getData();
            String selectedFilePath = FilePath.getPath(context, selectedFile);
            // size in KB
            int fileSize = Integer.parseInt(String.valueOf(new File(selectedFilePath).length() / 1024));
            String mimeType = constant.getMimeType(selectedFilePath);

            // The first matching check decides the message, and the path is only added when every
            // check passes.
            if (selectedFilePath.equalsIgnoreCase("")) {
                constant.ShowSnackBar(mainLayout,"File not found or is corrupt");
            } else if (new File(selectedFilePath).length()<=0) {
                constant.ShowSnackBar(mainLayout,"File is empty");
            } else if (mimeType.contains("zip")||mimeType.contains("rar")){
                constant.ShowSnackBar(mainLayout,"Zip or rar file not allowed");
            } else if (fileSize>20*1024) {
                constant.ShowSnackBar(mainLayout,"File size is too large! Please upload file up to 20 MB");
            } else {
                // The path goes into the set first, then the whole list is rebuilt from the set.
                fileArray.add(selectedFilePath);
                addAttachmentsInView();
            }
        }
    }

    @SuppressLint("InflateParams")
    private void addAttachmentsInView()
    {
        // Clearing and re-inflating every row keeps the visible list matching fileArray, including
        // after duplicates collapse in the set.
        attachmentsLayout.removeAllViews();

        for (String filePath : fileArray)
        {
            final View attachmentView = LayoutInflater.from(context).inflate(R.layout.inflate_attachment_list_item,null);
            ImageView fileIcon = (ImageView) attachmentView.findViewById(R.id.fileIcon);
            final ImageView deleteIcon = (ImageView) attachmentView.findViewById(R.id.deleteIcon);
            final ImageView downloadIcon = (ImageView) attachmentView.findViewById(R.id.downloadIcon);
            downloadIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.VISIBLE);
            fileIcon.setImageResource(constant.getParticularIcon(filePath));
            TextView tickTitleTV = (TextView) attachmentView.findViewById(R.id.name);
            tickTitleTV.setText(new File(filePath).getName());
            // The tag carries the row's path so the delete handler can remove the matching set
            // entry.
            deleteIcon.setTag(filePath);

            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteAttachmentConfirmation(attachmentView,deleteIcon);
                }
            });

            attachmentsLayout.addView(attachmentView);
        }
    }

    public void DeleteAttachmentConfirmation(final View attachmentView, final ImageView deleteIcon)
    {
        final Dialog logout = new Dialog(context);
        int width = constant.getScreenWidth();
        // The dialog takes 80% of the screen width: on a 1080-pixel screen percentWidth is 216 and
        // dialogWidth is 864.
        int percentWidth = width * 20 / 100;
        int dialogWidth = width - percentWidth;
        logout.setCancelable(true);
        logout.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The logout dialog layout is reused here, with its title, text and button labels
        // overwritten below.
        logout.setContentView(R.layout.inflate_logout);
        logout.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        logout.getWindow().setDimAmount(0.8f);
        logout.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        logout.show();

        final TextView logoutPara = (TextView) logout.findViewById(R.id.text);
        logoutPara.setText("Are you sure. You want to delete this attachment?");

        TextView logoutTitle = (TextView) logout.findViewById(R.id.titleButton);
        logoutTitle.setText("Delete Confirmation");

        TextView logoutLogout = (TextView) logout.findViewById(R.id.yesBtn);
        logoutLogout.setText(constant.getStringValue(R.string.yes));

        TextView logoutCancel = (TextView) logout.findViewById(R.id.noBtn);
        logoutCancel.setText(constant.getStringValue(R.string.no));

        logoutLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout.dismiss();
                // The row index is looked up at click time because earlier deletions shift the
                // positions of later rows.
                int itemPos=attachmentsLayout.indexOfChild(attachmentView);
                // When the last row is deleted, both the view and the set are reset to empty
                // instead of removed by index.
                if (attachmentsLayout.getChildCount()==1){
                    attachmentsLayout.removeAllViews();
                    fileArray= new HashSet<>();
                } else {
                    attachmentsLayout.removeViewAt(itemPos);
                    // The set entry is removed by the path stored in the delete icon's tag,
                    // matching the row just removed.
                    fileArray.remove((String) deleteIcon.getTag());
                }
            }
        });

        logoutCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout.dismiss();
            }
        });
    }

    @Override
    public void onSoftKeyboardShown(boolean isShowing) {
        // The bottom bar is hidden while the soft keyboard is up and shown again when it closes.
        if (isShowing){
            bottomBar.setVisibility(View.GONE);
        } else {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    // AsyncTask that uploads the new note with its attachments.
    @SuppressLint("StaticFieldLeak")
    private class AddNoteOnServer extends AsyncTask<String, Void, String>
    {
        /**
         * result keeps the last response line; fileValue numbers the file parts from 1, and since
         * each save creates a new task the numbering restarts every time.
         */
        String result="";
        int fileValue=1;
        @Override
        protected String doInBackground(String... param)
        {
            try
            {
                // The note is posted to the notes/add path under the base URL from Constant.
                String url=Constant.URL+"notes/add";

                try {
                    MultipartUtility multipart = new MultipartUtility(url, "UTF-8");

                    multipart.addFormField("_token",constant.getToken());
                    multipart.addFormField("user_id",constant.getUserId()+"");
                    multipart.addFormField("note_content", getMessage);
                    multipart.addFormField("note_name",getTitle);
                    // count sends the size of the attachment set, alongside the token, user id,
                    // HTML content and title.
                    multipart.addFormField("count",fileArray.size()+"");

                    // Parts are named file1, file2 and so on; empty paths are skipped without
                    // using up a number.
                    for (String filePath : fileArray){
                        if (!filePath.equalsIgnoreCase("")){
                            try {
                                Log.e("file uplao---->","file"+fileValue);
                                multipart.addFilePart("file" + fileValue, new File(filePath));
                            } catch (Exception e) {
                                e.printStackTrace();
                                // A failure on any file stops the upload and returns an empty
                                // string, which onPostExecute fails to parse and reports with the
                                // generic message.
                                return "";
                            }
                            fileValue++;
                        }
                    }

                    Log.e("url---->",url);
                    Log.e("user_id---->",constant.getUserId()+"");
                    Log.e("note_content---->", getMessage+"");
                    Log.e("note_name---->",getTitle);
                    Log.e("count---->",fileArray.size()+"");

                    // response from server.
                    List<String> response = multipart.finish();

                    // Only the last line of the server response is kept, and it is expected to
                    // hold the JSON object.
                    for (String line : response) {
                        result = line;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }
            }
            catch (Exception e) {
                e.printStackTrace();
                return "";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            try {
                // An empty or non-JSON result throws here and falls into the catch, which shows
                // the generic error and hides the dialog.
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");

                // The status is compared as a string, so "200" means success and "300" means an
                // expired session.
                if (status.equals("200")) {

                    constant.showLongToast(jsonObject.getString("message"));
                    constant.hideDialog();
                    // Result code 1 tells the calling activity that a note was added before this
                    // screen closes.
                    setResult(1);
                    finish();

                } else if (status.equals("300")) {
                    constant.SessionExpireFunction();
                } else {
                    constant.showLongToast(jsonObject.getString("message"));
                }
                // The progress dialog is hidden again here, so it is closed whichever status
                // branch ran.
                constant.hideDialog();
            } catch (Exception e) {
                constant.showLongToast("Something went wrong. Please try again.");
                constant.hideDialog();
                e.getCause();
            }
            System.out.println("Add Task Result is  : " + result);
        }
    }

    /**
     * Casts the application object to MyApplication, which supplies the Retrofit-based Api in
     * Init.
     */
    private MyApplication getEnv(){
        return (MyApplication)getApplication();
    }

}
