/*
 * Shows one note fetched from the server and lets the user star it and, when opened for editing,
 * change its title, rich-text body and attachments. onCreate picks the layout and mode from
 * whether the launching intent carries "is_note_editable". Init then wires views and listeners,
 * registers a receiver and enqueues getSingleNote, whose callback fills the title, editor, counts,
 * star icon and attachment rows. Attachments are held in three parallel structures that must stay
 * in the same order: attachList for server attachments, filesList for name/id maps with server
 * entries first and picked files after, and the child views of attachmentsLayout, which are
 * matched to list entries by child index. Saving checks the title and body and then runs
 * UpdateNoteOnServer, a multipart post that uploads only picked files.
 */
package zenlevel.application.activities;

import zenlevel.application.adapters.StatusSpinnerAdapterSelection;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.CustomLayout;
import zenlevel.application.helpers.FilePath;
import zenlevel.application.helpers.MultipartUtility;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.PostedBy_;
import zenlevel.application.responses.login.basic.BasicResponse;
import zenlevel.application.responses.login.category.CategoryDetail;
import zenlevel.application.responses.login.meeting_minutes.MeetingNotesNew;
import zenlevel.application.responses.login.note_response.Sharing;
import zenlevel.application.responses.login.task_view.Attachments;
import zenlevel.application.web_apis.FavoriteApi;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CustomLayout.Listener so that onSoftKeyboardShown can hide the bottom bar while the
 * keyboard is up; Init registers this activity as the listener on mainLayout.
 */
public class ViewNoteScreen extends AppCompatActivity implements CustomLayout.Listener {
    Context context = null;
    Constant constant = null;
    MyPreferences myPreferences = null;
    Database database = null;
    ImageView browseBtn = null, ivStar = null;
    CustomLayout mainLayout = null;
    LinearLayout bottomBar = null, userLay = null;
    LinearLayout attachLay = null;
    /**
     * Receiver for the "update_count" action. Init registers it and onDestroy unregisters it.
     */
    UpdateCount updateCount = null;
    /**
     * Null until the fetch callback runs. After that it holds whatever body the last response had,
     * even when the status is not 200 or the body is null.
     */
    MeetingNotesNew singleNoteResponse = null;
    /**
     * Each map holds "name", which is a server attachment title or a local file path, and "id".
     * Picked files get id "0", and UpdateNoteOnServer uploads only entries with that id.
     */
    ArrayList<HashMap<String, String>> filesList = new ArrayList<>();
    LinearLayout attachmentsLayout = null;
    TextView cancelBtn = null, saveBtn = null, labelMessage = null;
    TextView attachmentLabel = null;
    TextView topBarTitle = null;
    TextView labelSubject = null, noAttachmentText = null, attachCount = null, userCount = null;
    EditText titleEt = null;
    RichEditor richEditor = null;
    NestedScrollView richScroll = null;

    /**
     * Set by onSaveButtonMethod just before the background task starts, and read from that task's
     * worker thread as note_name and note_content.
     */
    String getTitle, getMessage;
    /**
     * Read from the intent extra keyed by constant.NoteId. It is sent to the fetch call and posted
     * as "nid" on save, and may be null if the extra is absent.
     */
    String getNoteId = "";
    /**
     * True only when the intent has the "is_note_editable" extra. It decides the title text, the
     * bottom bar, delete icons and keyboard handling.
     */
    boolean isEditable = false;
    /**
     * Server attachments in display order. Indices at or beyond its size belong to files picked on
     * this device.
     */
    ArrayList<Attachments> attachList = null;
    /**
     * Sharing entries from the note. The user row lists each entry's getUser_permit_by value.
     */
    ArrayList<Sharing> attachUserList = null;
    Api api = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the presence of the extra matters; its value is never read. Edit mode reuses the
        // add-note layout.
        if (!getIntent().hasExtra("is_note_editable")) {
            setContentView(R.layout.activity_view_note);
            isEditable = false;
        } else {
            setContentView(R.layout.activity_add_note);
            isEditable = true;
        }

        // The portrait_only boolean resource decides whether orientation is locked to portrait.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Init looks up views, so it must run after setContentView has inflated the chosen layout.
        Init();
    }

    public void onBackClick(View view) {
        finish();
    }

    private void Init() {
        context = ViewNoteScreen.this;
        constant = new Constant(context);
        myPreferences = new MyPreferences(context);
        database = new Database(context);
        // Starts empty. Server entries are added by the fetch callback and picked files by
        // onActivityResult.
        filesList = new ArrayList<>();
        // The Retrofit Api comes from the application object through getEnv.
        api = getEnv().getRetrofit();

        updateCount = new UpdateCount();
        IntentFilter f1 = new IntentFilter("update_count");
        // Registered as not exported, so broadcasts from other apps are not delivered. It is
        // unregistered in onDestroy.
        // The flagged overload exists from API 26 only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.registerReceiver(updateCount, f1, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(updateCount, f1);
        }

        // Empty rather than null, so the user row, star and attachment handlers can read sizes
        // before the note has loaded.
        attachList = new ArrayList<>();
        attachUserList = new ArrayList<>();

        richScroll = findViewById(R.id.richScroll);
        int editorFontSize = getResources().getInteger(R.integer.rich_editor_font_size);
        richEditor = findViewById(R.id.richEditor);
        richEditor.setEditorFontSize(editorFontSize);
        // Input starts disabled. checkEnableDisable turns it back on in edit mode.
        richEditor.setInputEnabled(false);
        richEditor.setPadding(10, 10, 10, 10);

        constant.scrollDownEditor(richScroll, richEditor);

        topBarTitle = findViewById(R.id.topBarTitle);
        attachmentLabel = findViewById(R.id.attachmentLabel);
        noAttachmentText = findViewById(R.id.noAttachText);
        attachmentsLayout = findViewById(R.id.attachmentsLayout);
        mainLayout = findViewById(R.id.mainLayout);
        mainLayout.setListener(this);
        attachCount = findViewById(R.id.attachCount);
        userCount = findViewById(R.id.userCount);
        userLay = findViewById(R.id.userLay);
        bottomBar = findViewById(R.id.bottomBar);
        attachLay = findViewById(R.id.attachLay);
        browseBtn = findViewById(R.id.browseBtn);
        saveBtn = findViewById(R.id.saveBtn);

        cancelBtn = findViewById(R.id.cancelBtn);
        labelSubject = findViewById(R.id.labelSubject);
        labelSubject.setText(constant.addMandatoryFields(labelSubject));
        labelMessage = findViewById(R.id.labelMessage);
        labelMessage.setText(constant.addMandatoryFields(labelMessage));

        titleEt = findViewById(R.id.titleET);
        // If the extra is missing this is null, and the fetch and the save both send it as it is.
        getNoteId = getIntent().getStringExtra(constant.NoteId);

        ivStar = findViewById(R.id.ivStar);
        clickListeners();

        // The fetch is asynchronous. checkEnableDisable runs right away, before any response,
        // because it depends only on isEditable.
        getSingleNote();

        checkEnableDisable();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering throws IllegalArgumentException if the receiver is not registered. The
        // catch keeps that from crashing teardown.
        try {
            unregisterReceiver(updateCount);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * View mode disables the title and editor and hides the bottom bar and attach row. Edit mode
     * shows the bar, relabels Save as "UPDATE" and enables the editor, leaving the title field and
     * attach row as the layout defines them.
     */
    private void checkEnableDisable() {
        if (!isEditable) {
            topBarTitle.setText("View Note");
            titleEt.setEnabled(false);
            richEditor.setInputEnabled(false);
            bottomBar.setVisibility(View.GONE);
            attachLay.setVisibility(View.GONE);
            attachmentLabel.setVisibility(View.VISIBLE);

        } else {
            bottomBar.setVisibility(View.VISIBLE);
            topBarTitle.setText("Edit Note");
            saveBtn.setText("UPDATE");
            richEditor.setInputEnabled(true);

        }
    }

    private void clickListeners() {
        saveBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveButtonMethod();
            }
        });
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        browseBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchFileMethod();
            }
        });

        userLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no sharing entries, a tap on the user row does nothing.
                if (attachUserList.size() == 0) {
                    return;
                }

                // Builds the list from each Sharing's getUser_permit_by value, in the same order
                // as attachUserList.
                ArrayList<PostedBy_> usersHashMaps = new ArrayList<>();
                for (int i = 0; i < attachUserList.size(); i++) {
                    usersHashMaps.add(attachUserList.get(i).getUser_permit_by());
                }

                // The list is shown with selected id 0.
                int selectedId = 0;
                constant.showPersonsListUser(usersHashMaps, selectedId);
            }
        });

        ivStar.setOnClickListener(view -> {
            // Un-starring calls the API directly with no category. Starring goes through
            // FavoriteApi.getAllCategory(-1) instead. Until the note has loaded there is nothing
            // to star.
            if (singleNoteResponse == null || singleNoteResponse.getData() == null) {
                return;
            }
            // The value is concatenated with "" before the check, and only a result equal to "1"
            // counts as starred.
            if (constant.makeNullToEmpty(singleNoteResponse.getData().getNotes().getIs_starred() + "").equals("1")) {
                addOrRemoveMyDay("");
            } else {
                new FavoriteApi(ViewNoteScreen.this).getAllCategory(-1);
            }
        });
    }

    /**
     * Public entry that starts the same category lookup as tapping an unstarred star,
     * FavoriteApi.getAllCategory(-1).
     */
    public void showFavoriteAddStar() {
        Log.e("task view-->", "----");
        FavoriteApi favoriteApi = new FavoriteApi(ViewNoteScreen.this);
        favoriteApi.getAllCategory(-1);
    }

    /**
     * Flips the starred flag: "0" becomes "1" and any other value becomes "0". For example, "1"
     * sends is_starred "0". favCatId is "" when un-starring and a category id when starring from
     * the dialog.
     */
    private void addOrRemoveMyDay(String favCatId) {

        String getIsStarrd = singleNoteResponse.getData().getNotes().getIs_starred();
        String updatedValue = "0";
        if (getIsStarrd.equals("0")) {
            updatedValue = "1";
        }

        String typeName = "note";
        // The type name is "meeting" when the note type equals "meeting" ignoring case, and "note"
        // for any other type.
        if (singleNoteResponse.getData().getNotes().getNoteType().equalsIgnoreCase("meeting")) {
            typeName = "meeting";
        }

        // A separate local is needed because updatedValue is reassigned, so the anonymous callback
        // below cannot capture it.
        String value = updatedValue;

        HashMap<String, String> map = new HashMap<>();
        map.put("_token", "" + constant.getToken());
        map.put("user_id", "" + constant.getUserId());
        map.put("type_id", "" + singleNoteResponse.getData().getNotes().getId());
        map.put("type_name", typeName);
        map.put("is_starred", "" + updatedValue);

        // favcat_id is sent only when non-empty, so an un-star request carries no category.
        if (favCatId.length() > 0) {
            map.put("favcat_id", favCatId);
        }

        System.out.println("Getting Map From Broadcast --->>  " + map);

        api.addRemoveDay("starred", map).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    BasicResponse basicResponse = response.body();

                    System.out.println("URL --->>  " + call.request().url());

                    if (basicResponse != null) {
                        int StatusCode = basicResponse.getStatus();
                        // Status 200 stores the new flag on the loaded note, swaps the star icon
                        // to match and saves "NoteRefresh" as "true" in preferences. Status 300
                        // takes the session-expiry path, and any other status shows a generic
                        // toast.
                        if (StatusCode == 200) {
                            constant.showShortToast("Successfully updated.");
                            singleNoteResponse.getData().getNotes().setIs_starred("" + value);

                            if (("" + singleNoteResponse.getData().getNotes().getIs_starred()).equalsIgnoreCase("1")) {
                                ivStar.setImageResource(R.drawable.task_star);
                            } else {
                                ivStar.setImageResource(R.drawable.task_star_disable);
                            }
                            myPreferences.saveString("NoteRefresh", "true");
                        } else if (StatusCode == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast("Something went wrong.Please try again after some time.");
                        }
                    } else {
                        constant.showLongToast("Something went wrong. Please try after some time. ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }


    /**
     * Public entry that receives the category list and opens the favorites dialog for it.
     */
    public void setCategoryValues(ArrayList<CategoryDetail> dd) {
        addFavoriteModule(dd);
    }

    /**
     * Opens a dialog for picking a favorite category. Its Save button stars the note with the
     * chosen category id.
     */
    public void addFavoriteModule(ArrayList<CategoryDetail> dd) {
        Log.e("StatusChangeDialog-->", "callll---");
        int width = constant.getScreenWidth();
        // The dialog is 80% of screen width. For a 1080 px screen, value is 216 and finalValue is
        // 864.
        int value = width * 20 / 100;
        int finalValue = width - value;

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update_status);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(finalValue, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView titleText = dialog.findViewById(R.id.titleText);
        titleText.setText("Add to Favorites");


        // These two arrays are filled in step with dd, so a spinner position indexes both the
        // shown name and its id.
        String[] categorysArray = new String[dd.size()];
        String[] categoryFAVIDArray = new String[dd.size()];

        ((TextView) dialog.findViewById(com.zenlevel.workdesk.R.id.title_txt)).setText("Select Category");
        Spinner categorySpinner = dialog.findViewById(R.id.statusSpinner_ticket);
        TextView shareBtn = dialog.findViewById(R.id.shareBtn);
        shareBtn.setText("Save");
        final TextView addCategory = dialog.findViewById(R.id.addcategory);
        addCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding a category closes this dialog and opens constant.addCategoryDialog for
                // this activity with -1.
                dialog.dismiss();
                constant.addCategoryDialog(ViewNoteScreen.this, -1);
            }
        });


        for (int i = 0; i < dd.size(); i++) {
            categorysArray[i] = (dd.get(i).getCategory_name());
            categoryFAVIDArray[i] = ("" + dd.get(i).getId());
        }

        StatusSpinnerAdapterSelection adapter = new StatusSpinnerAdapterSelection(context, categorysArray, false);
        LinearLayout spinnerLL = dialog.findViewById(R.id.share_drop_ll);

        categorySpinner.setAdapter(adapter);

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps the adapter's highlighted row and the spinner container background in step
                // with the current selection.
                adapter.changeSelectedPosition(position);
                constant.setSpinerBackgorund(spinnerLL, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        shareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no categories the spinner has no selection, so Save leaves the dialog open.
                if (categorySpinner.getSelectedItemPosition() < 0) {
                    return;
                }
                dialog.dismiss();
                // Maps the spinner position to the category id. For example, position 2 sends "" +
                // dd.get(2).getId() as favcat_id.
                String catID = categoryFAVIDArray[categorySpinner.getSelectedItemPosition()];
                addOrRemoveMyDay(catID);
            }
        });
        ImageView closeIcon = dialog.findViewById(R.id.closeIcon);
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Checks run in order: empty title, title shorter than 3 characters after trimming ("ab"
     * fails, "abc" passes), then empty editor HTML. Only when all pass is the upload started.
     */
    private void onSaveButtonMethod() {
        getTitle = titleEt.getText().toString().trim();
        getMessage = richEditor.getHtml();

        if (getTitle.equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout, "Please Add Title");
        } else if (getTitle.length() < 3) {
            constant.ShowSnackBar(mainLayout, "Subject is too short (minimum 3 characters)");
        } else if (getMessage.equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout, "Please Add Subject");
        } else {
            // The progress dialog shown here is hidden in UpdateNoteOnServer.onPostExecute.
            constant.showProgressDialog();
            new UpdateNoteOnServer().execute();
        }
    }

    void fetchFileMethod() {
        // The picker opens only when storage permission is already held. Otherwise this tap only
        // asks for permission, showing an explanation dialog first when the system says a
        // rationale should be shown.
        if (!constant.StoragePermissionCheck()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Need Storage Permission");
                builder.setMessage("This app needs storage permission. if you Deny then you will never attach any file or document.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(ViewNoteScreen.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

                builder.show();

            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }
        } else {
            // Any MIME type can be picked. Empty, zip/rar and oversized files are filtered out in
            // onActivityResult.
            Intent getImageFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
            getImageFromGallery.setType("*/*");
            startActivityForResult(getImageFromGallery, 12);
        }
    }

    @Override
    public void onActivityResult(int requestcode, int resultcode, Intent i) {
        super.onActivityResult(requestcode, resultcode, i);
        // The request code is not checked, so any successful result
        // reaching this screen is treated as a picked file.
        if (resultcode == RESULT_OK) {
            Uri path = i.getData();
            // The content Uri is turned into a file path, which is used both for the size checks
            // and, later, as the upload source.
            String stringPath = FilePath.getPath(context, path);

            File file = new File(stringPath);
            // The size is in whole kilobytes and truncated; emptiness is checked in bytes. The
            // limit is 20480 KB (20 MB): a 20480 KB file passes and a 20481 KB file is rejected.
            int file_size = Integer.parseInt(String.valueOf(file.length() / 1024));

            String fileType = constant.getMimeType(stringPath);

            // Rejections are checked in order: empty path, zero bytes, a MIME type containing
            // "zip" or "rar", then size over 20480 KB.
            if (stringPath.equalsIgnoreCase("")) {
                constant.ShowSnackBar(mainLayout, "File not found or is corrupt.");
            } else if (file.length() <= 0) {
                constant.ShowSnackBar(mainLayout, "File is empty");
            } else if (fileType.contains("zip") || fileType.contains("rar")) {
                constant.ShowSnackBar(mainLayout, "Zip or rar file not allowed");
            } else if (file_size > 20480) {
                constant.ShowSnackBar(mainLayout, "File size is too large! Please upload file up to 20 MB.");
            } else {
                HashMap<String, String> map = new HashMap<>();
                // Id "0" marks a local file to upload. It is appended after the server entries, so
                // its index is at or past attachList.size().
                map.put("name", stringPath);
                map.put("id", "0");
                filesList.add(map);
                addAttachmentsInView();
            }
        }
    }

    private void addAttachmentsInView() {
        // Every call rebuilds all rows from filesList. This keeps child indices equal to list
        // indices for the delete and open handlers.
        attachmentsLayout.removeAllViews();
        for (int i = 0; i < filesList.size(); i++) {
            final String name = filesList.get(i).get("name");
            final View itemView = LayoutInflater.from(context).inflate(R.layout.inflate_attachment_list_item, null);
            ImageView fileIcon = itemView.findViewById(R.id.fileIcon);
            ImageView deleteIcon = itemView.findViewById(R.id.deleteIcon);
            ImageView downloadIcon = itemView.findViewById(R.id.downloadIcon);

            // The delete icon shows only in edit mode, and the download icon is hidden in both
            // modes.
            if (isEditable) {
                downloadIcon.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.VISIBLE);

            } else {
                downloadIcon.setVisibility(View.GONE);
                deleteIcon.setVisibility(View.GONE);
            }
            fileIcon.setImageResource(constant.getParticularIcon(name));
            ((TextView) itemView.findViewById(R.id.name)).setText(new File(name).getName());
            deleteIcon.setTag(name);

            deleteIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row view itself is passed on, so its index is worked out when deletion
                    // is confirmed, not when the row was built.
                    DeleteAttachmentConfirmation(itemView);
                }
            });

            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The file URL is Constant.ImageURL, then the half_note_attachment_url string
                    // resource, then the attachment's own URL, and it is opened with ACTION_VIEW.
                    String ImageURL = Constant.ImageURL + context.getString(R.string.half_note_attachment_url);
                    // The tapped view's child index is used to look up attachList, so attachList
                    // must be kept in the same order as the views. Picked files come after the
                    // server's and are already on the device.
                    int index = attachmentsLayout.indexOfChild(itemView);
                    if (index >= attachList.size()) {
                        constant.ShowSnackBar(mainLayout, "You already have this file in your device");
                        return;
                    }
                    String docsURL = ImageURL + "" + attachList.get(index).getAttachmentUrl();
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(docsURL));
                    startActivity(i);
                }
            });
            attachmentsLayout.addView(itemView);
        }
        // The count covers filesList, so it includes picked files that are not uploaded yet.
        attachCount.setText("" + filesList.size());
    }

    /**
     * Asks for confirmation in a dialog sized like the favorites dialog, at 80% of screen width.
     * Yes hands the row to DeleteNoteAttachment, and No only dismisses.
     */
    public void DeleteAttachmentConfirmation(final View view) {
        int width = constant.getScreenWidth();
        int value = width * 20 / 100;
        int finalValue = width - value;

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(finalValue, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        ((TextView) dialog.findViewById(androidx.emoji.R.id.text)).setText("Are you sure. You want to delete this attachment?");
        ((TextView) dialog.findViewById(R.id.titleButton)).setText("Delete Confirmation");

        TextView yesBtn = dialog.findViewById(R.id.yesBtn);
        yesBtn.setText(constant.getStringValue(R.string.yes));

        TextView noBtn = dialog.findViewById(R.id.noBtn);
        noBtn.setText(constant.getStringValue(R.string.no));

        yesBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DeleteNoteAttachment(view);
            }
        });
        noBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onSoftKeyboardShown(boolean isShowing) {
        // In view mode the bar stays hidden whatever the keyboard does.
        if (isEditable) {
            if (isShowing) {
                bottomBar.setVisibility(View.GONE);
            } else {
                bottomBar.setVisibility(View.VISIBLE);
            }
        }
    }


    private void getSingleNote() {
        // The fetch sends the note id, user id and token. No progress dialog is shown for it, but
        // both callbacks call hideDialog.
        Call call = api.getSingleNoteNew(getNoteId, "" + constant.getUserId(), constant.getToken());
        System.out.println("Get Single Note Url : " + call.request().url());
        call.enqueue(new Callback<MeetingNotesNew>() {
            @Override
            public void onResponse(Call<MeetingNotesNew> call, Response<MeetingNotesNew> response) {
                // The body is stored before its status is checked, so the star handler may later
                // see a note from a non-200 response.
                singleNoteResponse = response.body();
                if (singleNoteResponse != null) {
                    String code = "" + singleNoteResponse.getStatus();
                    if (code.equalsIgnoreCase("200")) {
                        titleEt.setText(singleNoteResponse.getData().getNotes().getNoteName());
                        // Both counts come straight from the server lists' sizes.
                        attachCount.setText("" + singleNoteResponse.getData().getNotes().getAttachments().size());
                        userCount.setText("" + singleNoteResponse.getData().getNotes().getSharing().size());


                        if (constant.makeNullToEmpty(singleNoteResponse.getData().getNotes().getIs_starred() + "").equalsIgnoreCase("1")) {
                            ivStar.setImageResource(R.drawable.task_star);
                        } else {
                            ivStar.setImageResource(R.drawable.task_star_disable);
                        }

                        // HTML that is empty after htmlRemoveSpacing shows a "No Description"
                        // placeholder instead of content.
                        String getFinalHtml = constant.htmlRemoveSpacing(singleNoteResponse.getData().getNotes().getNoteContent());

                        if (getFinalHtml.length() == 0) {
                            richEditor.setPlaceholder("No Description");
                        } else {
                            richEditor.setHtml(getFinalHtml);
                        }

                        attachList = singleNoteResponse.getData().getNotes().getAttachments();
                        attachUserList = singleNoteResponse.getData().getNotes().getSharing();

                        if (attachList.size() > 0) {
                            noAttachmentText.setVisibility(View.GONE);
                            // filesList is rebuilt from the server attachments in attachList
                            // order, which the index lookups depend on. Files picked before this
                            // response arrives are dropped from it.
                            filesList = new ArrayList<>();
                            for (int i = 0; i < attachList.size(); i++) {
                                String fileName = attachList.get(i).getAttachmentTitle();
                                // Server entries take their id from getAttachmentUsername, not
                                // from the attachment id.
                                String fileId = "" + attachList.get(i).getAttachmentUsername();
                                HashMap<String, String> map = new HashMap<>();
                                map.put("name", fileName);
                                map.put("id", fileId);
                                filesList.add(map);
                            }
                            addAttachmentsInView();
                        } else {
                            noAttachmentText.setVisibility(View.VISIBLE);
                        }

                    } else if (code.equalsIgnoreCase("300")) {
                        constant.SessionExpireFunction();
                    } else {
                        constant.showLongToast("" + singleNoteResponse.getMessage());
                    }
                } else {
                    constant.showLongToast("Something went wrong while fetching note detail.Please try again.");
                }
                constant.hideDialog();
            }

            @Override
            public void onFailure(Call<MeetingNotesNew> call, Throwable t) {
                constant.hideDialog();
            }
        });
    }


    private void DeleteNoteAttachment(View view) {
        // Picked files sit at indices at or beyond attachList.size(), which is how a local row is
        // told apart from a server attachment.
        final int index = attachmentsLayout.indexOfChild(view);
        // A picked file that is not on the server yet is only taken off the list.
        if (index >= attachList.size()) {
            filesList.remove(index);
            addAttachmentsInView();
            return;
        }
        constant.showProgressDialog();

        // The server attachment at the row's index is deleted by its attachment id.
        Call call = api.deleteNoteAttachment("" + attachList.get(index).getAttachmentId(), "" + constant.getUserId(), constant.getToken());
        System.out.println("Delete Note Attachment URl : " + call.request().url());

        call.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    BasicResponse basicResponse = response.body();
                    if (basicResponse != null) {
                        // Status 200 removes the row and its list entries, 300 takes the
                        // session-expiry path, and any other status shows the server message.
                        int code = basicResponse.getStatus();
                        if (code == 200) {
                            constant.showLongToast("" + basicResponse.getMessage());
                            // When this is the last remaining view, the layout and both lists are
                            // reset instead of removing by index.
                            if (attachmentsLayout.getChildCount() == 1) {
                                attachmentsLayout.removeAllViews();
                                filesList = new ArrayList<>();
                                attachList = new ArrayList<>();
                            } else {
                                attachmentsLayout.removeViewAt(index);
                                // keep the lists aligned with the remaining views
                                filesList.remove(index);
                                attachList.remove(index);
                                attachCount.setText("" + filesList.size());
                            }
                        } else if (code == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast(basicResponse.getMessage());
                        }
                        constant.hideDialog();
                    } else {
                        constant.showLongToast("Something went wrong. Please try again.");
                    }
                    constant.hideDialog();
                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                constant.hideDialog();
            }
        });
    }

    /**
     * Casts the Application object. This throws ClassCastException unless the app's application
     * class is MyApplication.
     */
    private MyApplication getEnv() {
        return (MyApplication) getApplication();
    }

    /**
     * Posts the note to Constant.URL + "notes/add" as multipart form data with the token, user id,
     * content, nid and name, then picked files and a "count" field. It runs off the main thread
     * and reports back in onPostExecute.
     */
    private class UpdateNoteOnServer extends AsyncTask<String, Void, String> {
        String result = "";
        /**
         * Numbers file parts from 1 and is incremented once per file part added.
         */
        int fileValue = 1;

        protected String doInBackground(String... arg0) {
            try {
                String link;
                link = Constant.URL + "notes/add";
                try {
                    MultipartUtility multipart = new MultipartUtility(link, "UTF-8");
                    multipart.addFormField("_token", constant.getToken());
                    multipart.addFormField("user_id", "" + constant.getUserId());
                    multipart.addFormField("note_content", getMessage);
                    multipart.addFormField("nid", getNoteId);
                    multipart.addFormField("note_name", getTitle);

                    // Only entries with a non-empty name and id "0" are uploaded, as file1, file2
                    // and so on. For example, two server attachments and one picked file give a
                    // single part "file1" and count "1".
                    for (int i = 0; i < filesList.size(); i++) {
                        String getFile = filesList.get(i).get("name");
                        String getFileId = filesList.get(i).get("id");

                        if (!getFile.equalsIgnoreCase("") && getFileId.equalsIgnoreCase("0")) {
                            try {
                                multipart.addFilePart("file" + fileValue, new File(getFile));
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any file that cannot be added stops the whole post with "".
                                // onPostExecute then fails to parse that as JSON and shows the
                                // generic error.
                                return "";
                            }
                            fileValue++;
                        }
                    }
                    multipart.addFormField("count", (fileValue - 1) + "");
                    List<String> response = multipart.finish();
                    // Only the last line of the response is kept as the result.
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
         * Status 200 shows the message, sets result code 1 and finishes. Status 300 takes the
         * session-expiry path, any other status shows the server message, and an unparsable result
         * shows a generic error. The dialog is hidden in each case.
         */
        protected void onPostExecute(String onResult) {
            try {
                JSONObject robj = new JSONObject(onResult);
                String statusCode = robj.getString("status");
                if (statusCode.equals("200")) {
                    String message = robj.getString("message");
                    constant.showLongToast("" + message);
                    constant.hideDialog();
                    setResult(1);
                    finish();
                } else if (statusCode.equals("300")) {
                    constant.SessionExpireFunction();
                } else {
                    String message = robj.getString("message");
                    constant.showLongToast("" + message);
                }
                constant.hideDialog();
            } catch (Exception e) {
                constant.showLongToast("Something went wrong. Please try again.");
                constant.hideDialog();
                e.getCause();
            }
            System.out.println("Add Task Result is  : " + onResult);
        }
    }

    /**
     * Handles "update_count" broadcasts. Only the "header_notify" type shows a dialog, using the
     * "count" extra and the optional "url" extra, which defaults to "".
     */
    private class UpdateCount extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String count = intent.getStringExtra("count");
                String value = intent.getStringExtra("type");
                if (value.equals("header_notify")) {
                    String url = "";
                    if (intent.hasExtra("url")) {
                        url = intent.getStringExtra("url");
                    }
                    constant.showSimpleDialogMessage(count, url);
                }
            } else {
                Log.e("intent home--->", "null");
            }
        }
    }

}
