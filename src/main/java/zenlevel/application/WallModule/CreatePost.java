/*
 * Activity screen for composing a wall post from text, a chosen group, picked files and a link
 * preview, then creating or updating that post on the server. onCreate calls initAsperType, which
 * binds the views, shows the current user's name and picture, wires the listeners and asks
 * getGroupWallApi for the groups. getGroupListfromApi receives that list, fills the spinner and,
 * unless the intent's "from" extra is "Post", loads an existing post into the form and stores it
 * in single. The post button runs PostDataServer, which picks the create or update endpoint by
 * whether single is set and sends imageList as multipart data. Picked files reach imageList
 * through onActivityResult, and link previews come back through showLinkDetail.
 */
package zenlevel.application.WallModule;

import zenlevel.application.adapters.GroupAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.FilePath;
import zenlevel.application.helpers.MonitoringEditText;
import zenlevel.application.helpers.MultipartUtility;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.pojo.AttachmentPojo;
import zenlevel.application.pojo.WallHomePojo;
import zenlevel.application.pojo.groupPojo;
import zenlevel.application.web_apis.getGroupWallApi;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CreatePost extends AppCompatActivity {

    CircleImageView userImage;
    TextView userName;

    Spinner spinnerAllCompany;
    TextView topBarTitle;
    Constant constant = null;

    LinearLayout saveBtn;
    MonitoringEditText what_in_mind;
    TextView postBtn;

    RecyclerView uploadedAttchments;
    /**
     * Attachments shown in the list and sent on post. Freshly picked files get id -1, while those
     * loaded from an edited post carry their server id; PostDataServer relies on that split in
     * update mode.
     */
    ArrayList<AttachmentPojo> imageList = new ArrayList<>();

    getGroupWallApi getGroupapi = null;
    Database database = null;
    /**
     * Replaced as a whole, not appended to, each time getGroupListfromApi runs.
     */
    ArrayList<groupPojo.Group> groupList = new ArrayList<>();

    /**
     * Post being edited. It stays null for a new post, and that null is what makes the post button
     * use the create endpoint.
     */
    WallHomePojo.wallData single = null;
    String from = "";

    TextView link_title, link_desc;
    ImageView link_img,cross_link;
    RelativeLayout link_ll;
MyPreferences myPreferences=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_wall);
        // Locks the screen to portrait only when the resource flag is true; otherwise the
        // orientation is left to the system.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); }

        initAsperType();
    }

    public void initAsperType() {
        database = new Database(CreatePost.this);
        myPreferences=new MyPreferences(CreatePost.this);
        getGroupapi = new getGroupWallApi(CreatePost.this);

        topBarTitle = (TextView) findViewById(R.id.topBarTitle);
        spinnerAllCompany = (Spinner) findViewById(R.id.spinnerAllCompany);
        saveBtn = (LinearLayout) findViewById(R.id.saveBtn);
        what_in_mind = (MonitoringEditText) findViewById(R.id.what_in_mind);

        postBtn = (TextView) findViewById(R.id.postBtn);

        uploadedAttchments = (RecyclerView) findViewById(R.id.uploadedAttchments);

        userName = (TextView) findViewById(R.id.userName);
        userImage = (CircleImageView) findViewById(R.id.userImage);
cross_link=(ImageView)findViewById(R.id.cross_link);
        constant = new Constant(CreatePost.this);
        link_desc = (TextView) findViewById(R.id.link_desc);
        link_title = (TextView) findViewById(R.id.link_title);
        link_img = (ImageView) findViewById(R.id.link_img);
        link_ll = (RelativeLayout) findViewById(R.id.link_ll);


        // Looks up the stored image name for the current user; an empty name falls back to the
        // bundled profile picture instead of a remote load.
        String img = database.getUserImage("" + constant.getUserId());
        if (!(img.equalsIgnoreCase("")) && userImage != null) {
            Glide.with(CreatePost.this).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + img).thumbnail(0.1f).fitCenter().into(userImage);
        } else {
            userImage.setImageResource(R.drawable.profile_pic);
        }

        String fullName = database.getFullName("" + constant.getUserId());
        userName.setText(fullName);

        cross_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                link_ll.setVisibility(View.GONE);
            }
        });

        // Starts the group fetch. Until the list arrives the spinner has no items, which the post
        // button checks for.
        getGroupapi.getallGroups(CreatePost.this);

        postBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A null selection means the group list has not been bound yet, so the post is
                // refused with a wait message rather than sent without a group.
                groupPojo.Group selected = (groupPojo.Group) spinnerAllCompany.getSelectedItem();
                if (selected == null) {
                    constant.ShowSnackBar(what_in_mind, "Please Wait");
                    return;
                }
                // A post needs non-blank text or at least one attachment. Text of only spaces with
                // no files is rejected, but the text actually sent is the untrimmed original.
                if ((what_in_mind.getText().toString().trim().length() == 0) && imageList.size() == 0) {
                    constant.ShowSnackBar(what_in_mind, "Please add what is in your mind");
                } else {
                    constant.showProgressDialog();
                    // Edit mode is chosen solely by whether getGroupListfromApi loaded a post into
                    // single.
                    if (single == null) {
                        new PostDataServer(what_in_mind.getText().toString(), selected.getId().toString(), false).execute();
                    } else
                        new PostDataServer(what_in_mind.getText().toString(), selected.getId().toString(), true).execute();
                }
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The picker opens only while fewer than 12 attachments are held, counting ones
                // loaded from an edited post. The value 12 is also the request code that
                // onActivityResult checks before adding the picked file.
                if (imageList.size() < 12) {
                    fetchFileMethod(12);
                } else {
                    constant.ShowSnackBar(saveBtn, "only 12 images are allowed to upload");
                }
            }
        });

        what_in_mind.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.e("text change---->",""+editable.toString()+"-----"+URLUtil.isValidUrl(editable.toString())+"--------"+editable.toString().endsWith(" "));
                // A preview is requested only when the whole text passes the URL check and ends
                // with a space, i.e. after the user types a URL and then a space. Any other text
                // hides the preview card.
                if (URLUtil.isValidUrl(editable.toString()) && editable.toString().endsWith(" ")) {
                    Log.e("test is valid------>", editable.toString());
                    getGroupapi.getURLInformation(CreatePost.this, editable.toString());
                } else {
                    link_ll.setVisibility(View.GONE);
                }
            }
        });
        // Second trigger, fired by MonitoringEditText itself. Here the URL check runs on the full
        // text without the trailing-space condition.
        what_in_mind.addListener(new MonitoringEditText.GoEditTextListener() {
            @Override
            public void onUpdate() {
                if (URLUtil.isValidUrl(what_in_mind.getText().toString())) {

                    getGroupapi.getURLInformation(CreatePost.this, what_in_mind.getText().toString());
                } else {
                    link_ll.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds and sends the multipart form off the UI thread and hands the server reply to
     * onPostExecute. An empty string is returned for any exception, so failures and empty replies
     * look the same downstream.
     */
    private class PostDataServer extends AsyncTask<String, Void, String> {
        String groupId, textPostStatus;
        /**
         * Numbers the file fields file1, file2 and so on. It advances for every attachment with a
         * non-empty name, even when the file is not found on disk and no part is added, so the
         * numbers can have gaps.
         */
        int fileValue = 1;
        boolean edit = false;
        String result = "";

        PostDataServer(String textPostStatus, String groupId, boolean b) {
            this.groupId = groupId;
            this.textPostStatus = textPostStatus;
            edit = b;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {

                String wallPostURL;
                // Create and update go to different endpoints but share the same common fields
                // below.
                if (!edit)
                    wallPostURL = Constant.URL + "wall/create/post";
                else
                    wallPostURL = Constant.URL + "wall/post/update";
                try {
                    MultipartUtility multipart = new MultipartUtility(wallPostURL, "UTF-8");
                    multipart.addFormField("_token", constant.getToken());
                    multipart.addFormField("user_id", "" + constant.getUserId());
                    multipart.addFormField("text_status", "" + textPostStatus);
                    multipart.addFormField("group_id", "" + groupId);

                    if (!edit) {
                        // In create mode the count sent is the full size of imageList, not the
                        // number of file parts actually added.
                        multipart.addFormField("count", "" + imageList.size());
                        for (AttachmentPojo imag : imageList) {
                            // Attachments whose file name is empty are skipped and do not consume
                            // a field number.
                            if (!(imag.getFilename().getName().equalsIgnoreCase(""))) {
                                try {
                                    Log.e("file uplao---->", "file" + fileValue);
                                    String filePath = FilePath.getPath(CreatePost.this, imag.getFile());
                                    File file = new File(filePath);
                                    if (file.isFile() && file.exists()) {
                                        multipart.addFilePart("file" + fileValue, new File(filePath));
                                    }
                                } catch (Exception ex1) {
                                    constant.ShowSnackBar(what_in_mind, ex1.getMessage());
                                    ex1.printStackTrace();
                                    // Rethrown so the outer catch returns an empty result and the
                                    // whole post is abandoned, not sent with a missing file.
                                    throw ex1;
                                }
                                fileValue++;
                            }
                        }
                    } else {
                        List<AttachmentPojo> old = new ArrayList<>();
                        List<AttachmentPojo> newOne = new ArrayList<>();
                        // ids of already uploaded attachments that are kept
                        String attchIds="";
                        // Splits the list by id. Server ids (anything but -1) are kept attachments
                        // and are joined with commas; for example, ids 5 and 9 give "5,9". Entries
                        // with id -1 were picked on this screen and must be uploaded as files.
                        for (int i = 0; i < imageList.size(); i++) {
                            if (imageList.get(i).getId() != -1) {
                                if(attchIds.length()==0){
                                    attchIds=imageList.get(i).getId()+"";
                                }else
                                    attchIds=attchIds+","+imageList.get(i).getId();

                                old.add(imageList.get(i));
                            } else {
                                newOne.add(imageList.get(i));
                            }
                        }

                        // The field is left out entirely when no earlier attachment is kept.
                        if (attchIds.length() > 0) {
                            multipart.addFormField("attachments_ids", "" + attchIds);
                        }
                        // In edit mode single was set by getGroupListfromApi; its id tells the
                        // server which post to update.
                        multipart.addFormField("post_id", "" + single.getId());

                        // Count and file parts are sent only when new files exist; an edit that
                        // changes just text or removes attachments sends neither.
                        if (newOne.size() > 0) {
                            multipart.addFormField("count", "" + newOne.size());
                            for (AttachmentPojo imag : newOne) {
                                if (!(imag.getFilename().getName().equalsIgnoreCase(""))) {
                                    try {
                                        String filePath = FilePath.getPath(CreatePost.this, imag.getFile());
                                        File file = new File(filePath);
                                        if (file.isFile() && file.exists()) {
                                            multipart.addFilePart("file" + fileValue, new File(filePath));
                                        }
                                    } catch (Exception ex1) {
                                        constant.ShowSnackBar(what_in_mind, ex1.getMessage());
                                        ex1.printStackTrace();
                                        throw ex1;
                                    }
                                    fileValue++;
                                }
                            }
                        }
                    }


                    // finish returns the reply as lines, and only the last line is kept as the
                    // result, so the JSON is expected on the final line.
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

        @Override
        protected void onPostExecute(String result) {
            try {
                // An empty or non-JSON result throws here and ends in the generic error toast.
                // Status "200" shows the message, stores the "yes_all" refresh flag, returns
                // result code 1 and closes the screen. Status "300" hands off to the
                // session-expiry handling, and any other status just shows the server message.
                JSONObject res = new JSONObject(result);
                if (res.getString("status").equals("200")) {
                    constant.showLongToast(res.getString("message"));
                    constant.hideDialog();
                    myPreferences.saveString(myPreferences.wallRefresh,"yes_all");
                    setResult(1);
                    finish();
                } else if (res.getString("status").equals("300")) {
                    constant.SessionExpireFunction();
                } else {
                    constant.showLongToast(res.getString("message"));
                }
                // Hides the progress dialog on every path that did not throw, including the
                // non-success ones.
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
     * With storage permission it opens the system picker for any file type, tagged with req.
     * Without it, it requests WRITE_EXTERNAL_STORAGE, first showing an explaining dialog when
     * Android says a rationale is due. That dialog's request uses code 10, while the direct
     * request uses req. In neither permission path is a file picked.
     */
    private void fetchFileMethod(int req) {
        if (constant.StoragePermissionCheck() == false) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(CreatePost.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(CreatePost.this);
                builder.setTitle("Need Permission");
                builder.setMessage("This app needs storage permission. if you Deny then you will never attach any file or document.");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions(CreatePost.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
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
                ActivityCompat.requestPermissions(CreatePost.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, req);
            }
        } else {
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.setType("*/*");
            startActivityForResult(i, req);
        }
    }

    @Override
    protected void onActivityResult(int req, int result, Intent data) {
        super.onActivityResult(req, result, data);

        // Only RESULT_OK is handled; a cancelled pick leaves everything unchanged.
        if (result == RESULT_OK) {
            Uri uri = data.getData();
            String filePath = FilePath.getPath(this, uri);
            File file = new File(filePath);
            System.out.println("The req is " + req);
            System.out.println("The Uri is " + uri + "   and File is   " + file);
            // Size is in whole KB, truncated; emptiness is checked in bytes.
            int file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
            if (filePath.equalsIgnoreCase("")) {
                constant.ShowSnackBar(spinnerAllCompany, "File not found or is corrupt");
            } else {
                if (file.length() <= 0) {
                    constant.ShowSnackBar(spinnerAllCompany, "File is empty");
                } else {
                    // The limit is 20 × 1024 = 20480 KB. For example, a 25 MB file is 25600 KB and
                    // is rejected, while a file just over 20480 KB but under 20481 KB still passes
                    // after truncation.
                    if (file_size > (20 * 1024)) {
                        constant.ShowSnackBar(spinnerAllCompany, "File size is too large! Please upload file up to 20 MB");
                    } else {
                        System.out.println("File Path " + filePath);
                        if (filePath.equalsIgnoreCase("")) {
                            constant.ShowSnackBar(spinnerAllCompany, "File was empty or is corrupt");
                        } else {
                            // Code 12 is the one fetchFileMethod is given by the add-attachment
                            // button.
                            if (req == 12) {
                                String[] fileType = new File(filePath).getName().split(".");
                                String fileNAm = new File(filePath).getName();
                                // Splits at the last dot, so "report.tar.gz" gives type "gz" and a
                                // name without a dot gives an empty type.
                                int i = fileNAm.lastIndexOf(".");
                                String type1 = i >= 0 ? fileNAm.substring(0, i) : fileNAm;
                                String type = i >= 0 ? fileNAm.substring(i + 1, fileNAm.length()) : "";

                                // New entries get id -1 and their size as whole KB in text, which
                                // marks them as files to upload in both create and update mode.
                                AttachmentPojo attachmentPojo = new AttachmentPojo(uri, new File(filePath), "" + (new File(filePath).length() / 1024), type, -1, "");
                                imageList.add(attachmentPojo);
                                // A fresh layout manager and adapter are set on each pick, so the
                                // list is rebuilt from imageList every time.
                                LinearLayoutManager layoutManager = new LinearLayoutManager(CreatePost.this, LinearLayoutManager.VERTICAL, false);
                                uploadedAttchments.setLayoutManager(layoutManager);
                                uploadedAttchments.setAdapter(new AttachmentAdapter(CreatePost.this, imageList));

                            } else if (req == 11) {
                                constant.ShowSnackBar(spinnerAllCompany, "Please Wait");
                                if (!constant.isInternetConnected()) {
                                    constant.noInternetConnectionMsg();
                                } else {
                                    constant.showProgressDialog();
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    public void onBackClick(View v) {
        finish();
    }

    /**
     * Binds the received groups to the spinner, then chooses the mode from the intent's "from"
     * extra. "Post" means a new post; any other value reads the serialized "single" extra and
     * fills the form for editing.
     */
    public void getGroupListfromApi(ArrayList<groupPojo.Group> GroupList) {
        groupList = GroupList;
        spinnerAllCompany.setAdapter(new GroupAdapter(CreatePost.this, groupList));
        from = getIntent().getStringExtra("from");
        if (!from.equals("Post")) {
            Bundle bundle = getIntent().getExtras();
            single = (WallHomePojo.wallData) bundle.getSerializable("single");
            topBarTitle.setText("Edit Post");

            // Link posts put their link URL back into the text box, while other posts show their
            // stored text with the HTML decoded.
            if (single.getPostType().equals("wall_link"))
                what_in_mind.setText(Html.fromHtml(single.getAttachment_url()));
            else
                what_in_mind.setText(Html.fromHtml(single.getTextPost()));

            // Falls back to the first group when no group id matches the post's group.
            int pos = 0;
            for (int j = 0; j < groupList.size(); j++) {
                if (groupList.get(j).getId() == single.getGroup_id()) {
                    pos = j;
                    break;
                }
            }
            // Earlier attachments are added with no uri or local file, their server id and a full
            // image URL. Because their id is not -1, an update sends them as kept ids rather than
            // uploading them again.
            for (int imag = 0; imag < single.getWallattachments().size(); imag++) {
                WallHomePojo.WallAttachment wallAttachment = single.getWallattachments().get(imag);
                String imageurl = Constant.ImageURL + constant.getStringValue(R.string.half_wall_img_url) + wallAttachment.getAttachmentUrl();
                imageList.add(new AttachmentPojo(null, null, wallAttachment.getAttachmentTitle(), "" + wallAttachment.getFile_size(), wallAttachment.getId(), imageurl));
            }
            AttachmentAdapter attachmentAdapter = new AttachmentAdapter(CreatePost.this, imageList);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CreatePost.this, LinearLayoutManager.VERTICAL, false);
            uploadedAttchments.setLayoutManager(linearLayoutManager);
            uploadedAttchments.setAdapter(attachmentAdapter);

            // When the post already has comments, the adapter is given false for deleting
            // attachments.
            if (single.getComments().size() > 0) {
                attachmentAdapter.setDeleteAttachmentValue(false);
            }
            // Selection is set only after the adapter is attached, so the spinner can resolve the
            // position.
            spinnerAllCompany.setSelection(pos);
        } else {
            topBarTitle.setText("Add Post");
        }

    }


    /**
     * Called with the fetched link details. An empty title leaves the card as it was; otherwise it
     * hides the keyboard and fills the card. The image view is made INVISIBLE rather than GONE
     * when there is no image URL, so the card keeps its layout.
     */
    public void showLinkDetail(String title, String desc, String image_url) {
        if (title.length() > 0) {
            constant.hideSoftKeyboard(CreatePost.this);
            link_ll.setVisibility(View.VISIBLE);
            link_title.setText(title);
            link_desc.setText(desc);
            if (!(image_url.equalsIgnoreCase("")) && userImage != null) {
                link_img.setVisibility(View.VISIBLE);
                Glide.with(CreatePost.this).load(image_url).thumbnail(0.1f).fitCenter().into(link_img);
            } else {
                link_img.setVisibility(View.INVISIBLE);
            }
        }

    }

}
