/*
 * Backs the two pages of the suggestion detail screen. Page 0 shows one suggestion's subject,
 * message, type, module, status and attachments, and page 1 lists its comments with a box for
 * posting a new one. The constructor loads the suggestion and its comma-separated attachment names
 * into a shared set. The picker result adds local paths to that set, the delete dialog removes
 * entries from it, and the save upload sends each entry as a numbered file part. makeEditable,
 * onSaveClick and onActivityResult read views that only the suggestion page's init assigns, so
 * that page must be instantiated before they are called. Saving and commenting post multipart
 * forms on background tasks, deletion goes through the Retrofit API, and a status of 200 means
 * success while 300 means an expired session.
 */
package zenlevel.application.adapters;

import zenlevel.application.activities.SuggestionDetailScreen;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.FilePath;
import zenlevel.application.helpers.MultipartUtility;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.Suggestion.SingleComment;
import zenlevel.application.responses.login.basic.BasicResponse;
import zenlevel.application.responses.login.feedback.FeedbackDetail;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.zenlevel.workdek.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each page's views are kept in single fields, so inflating a page again replaces the references
 * that the other methods use.
 */
public class SuggestionPagerAdapter extends PagerAdapter {

    /**
     * Retrofit service taken from the application; it is used only for deleting attachments, while
     * saves and comments go through MultipartUtility.
     */
    private Api api = null;
    Context context = null;
    Constant constant = null;
    Activity activity = null;
    private ImageView browseIcon = null;
    private String getUserRole = "";
    /**
     * Attachment entries, which are the suggestion's stored file names plus local paths picked in
     * this session; being a set, the same path picked twice keeps one entry and the iteration
     * order is not fixed.
     */
    Set<String> fileArray = new HashSet<>();
    private ScrollView scrollView = null;
    private RadioGroup radioGroup = null;
    MyPreferences myPreferences = null;
    LayoutInflater layoutInflater = null;
    private TextView noCommentText = null;
    /**
     * The comment being posted, built in the send handler and appended to the list only when the
     * server accepts it.
     */
    private SingleComment singleComment = null;
    private FeedbackDetail feedbackDetail = null;
    private LinearLayout attachmentsLayout = null;
    private RecyclerView commentRecyclerView = null;
    private EditText titleEt = null, messageET = null, commentET = null;
    private RadioButton bugButton = null, changeButton = null;
    private Spinner moduleSpinner = null, statusSpinner = null;
    private SuggestionCommentAdapter suggestionCommentAdapter = null;
    /**
     * Shared with the comment adapter and with the caller that passed it in; each accepted post is
     * appended to it.
     */
    private ArrayList<SingleComment> commentList = new ArrayList<>();
    /**
     * Page titles indexed by pager position, so this array must stay in step with the 2 that
     * getCount returns.
     */
    private String[] tabBarArray = {"Suggestion", "Comments"};

    /**
     * Values sent by the save upload; module, status and type start as lower-cased copies of the
     * loaded suggestion.
     */
    String getTitle = "", getMessage = "", getModule = "", getStatus = "", getSuggestType = "";
    /**
     * Spinner indexes matched from the loaded suggestion; onSaveClick compares against them to
     * tell whether the user moved a spinner.
     */
    private int moduleStartPos = 0, statusStartPos = 0;


    /**
     * The context must be an Activity whose Application is MyApplication, because this constructor
     * and getEnv both cast it. tempList is stored as given, so comments added here also appear in
     * the caller's list.
     */
    public SuggestionPagerAdapter(Context context, FeedbackDetail feedbackDetail, ArrayList<SingleComment> tempList) {
        this.context = context;
        activity = (Activity) context;
        this.api = getEnv().getRetrofit();
        constant = new Constant(context);
        commentList = tempList;
        this.feedbackDetail = feedbackDetail;
        myPreferences = new MyPreferences(context);
        layoutInflater = LayoutInflater.from(context);
        getUserRole = myPreferences.getStringValue(myPreferences.roleName);
        String files = constant.makeNullToEmpty(feedbackDetail.getFilename());
        // Splitting "a.pdf,b.png" gives two entries, but an empty name gives one empty string
        // because "".split(",") returns [""]; the removal below drops it so a suggestion without
        // attachments ends with an empty set.
        fileArray = constant.makeSetFromString(Arrays.asList(files.split(",")));
        System.out.println("File Array Before " + fileArray);
        if (fileArray.contains(""))
            fileArray.remove("");
        System.out.println("File Array After  " + fileArray);

    }

    /**
     * Switches the suggestion page between viewing and editing; page 0 must already be
     * instantiated, or enableFields meets null views.
     */
    public void makeEditable(boolean value) {
        enableFields(value);
    }

    @Override
    public int getCount() {
        // Fixed at two pages, the suggestion form and the comment list.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabBarArray[position];
    }

    /**
     * Position 0 inflates the form and any other position the comments; the view itself is
     * returned as the page key, which isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (position == 0) {
            view = layoutInflater.inflate(R.layout.inflate_suggetstion, container, false);
            suggestionInit(view);
        } else {
            view = layoutInflater.inflate(R.layout.inflate_comment_layout, container, false);
            CommentInit(view);

        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Each inflated layout's root must be a RelativeLayout, or this cast throws
        // ClassCastException.
        container.removeView((RelativeLayout) object);
    }


    /**
     * Binds the form views, fills them from the loaded suggestion, then locks them and draws the
     * attachment rows.
     */
    private void suggestionInit(View view) {

        titleEt = view.findViewById(R.id.titleET);
        titleEt.setText(feedbackDetail.getSubject());
        messageET = (EditText) view.findViewById(R.id.messageET);
        // The stored message is HTML; it is rendered here, and onSaveClick converts the edited
        // text back to HTML.
        messageET.setText(Html.fromHtml(feedbackDetail.getMessage()));
        radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
        bugButton = (RadioButton) view.findViewById(R.id.one);
        changeButton = (RadioButton) view.findViewById(R.id.two);
        scrollView = view.findViewById(R.id.scrollView);
        attachmentsLayout = (LinearLayout) view.findViewById(R.id.attachmentsLayout);
        String[] moduleList = context.getResources().getStringArray(R.array.module_array);
        String[] decisionList = context.getResources().getStringArray(R.array.suggestion_decision);
        moduleSpinner = (Spinner) view.findViewById(R.id.moduleSpinner);
        moduleSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, moduleList, 0));
        statusSpinner = (Spinner) view.findViewById(R.id.statusSpinner);
        statusSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, decisionList, 0));
        getModule = constant.makeNullToEmpty(feedbackDetail.getModule()).toLowerCase();
        getStatus = constant.makeNullToEmpty(feedbackDetail.getStatus()).toLowerCase();
        getSuggestType = constant.makeNullToEmpty(feedbackDetail.getSuggestionType()).toLowerCase();
        browseIcon = (ImageView) view.findViewById(R.id.browseBtn);
        browseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fetchFileMethod();
            }
        });
        // This listener is installed before the initial check below, so that check also runs it
        // and rewrites the type: any loaded type other than "bug", including an empty one, becomes
        // "change".
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.one) {
                    getSuggestType = "bug";
                } else {
                    getSuggestType = "change";
                }

            }

        });
        if (getSuggestType.equalsIgnoreCase("bug")) {
            bugButton.setChecked(true);
        } else {
            changeButton.setChecked(true);
        }
        // The first case-insensitive match wins. With no match the spinner stays at position 0 and
        // the start position stays 0, so onSaveClick keeps the loaded value unless the user moves
        // the spinner.
        for (int i = 0; i < moduleList.length; i++) {
            if (getModule.equalsIgnoreCase(moduleList[i].toLowerCase())) {
                moduleSpinner.setSelection(i);
                moduleStartPos = i;
                break;
            }
        }
        // Same matching for status, recording the start index that onSaveClick compares against.
        for (int i = 0; i < decisionList.length; i++) {
            if (getStatus.equalsIgnoreCase(decisionList[i].toLowerCase())) {
                statusSpinner.setSelection(i);
                statusStartPos = i;
                break;
            }
        }
        // The form opens read-only until makeEditable unlocks it.
        enableFields(false);
        addAttachmentsInView();

    }

    /**
     * Sets the enabled state and the matching background (the normal box or the disabled box) on
     * the form controls together, so each field looks the way it behaves.
     */
    private void enableFields(boolean enable) {

        int value = R.drawable.comment_box;
        if (!enable)
            value = R.drawable.comment_disable_box;
        titleEt.setEnabled(enable);
        messageET.setEnabled(enable);
        statusSpinner.setEnabled(enable);
        moduleSpinner.setEnabled(enable);
        titleEt.setEnabled(enable);
        radioGroup.setEnabled(enable);
        bugButton.setEnabled(enable);
        changeButton.setEnabled(enable);
        browseIcon.setEnabled(enable);
        titleEt.setBackgroundResource(value);
        messageET.setBackgroundResource(value);
        statusSpinner.setBackgroundResource(value);
        moduleSpinner.setBackgroundResource(value);
        titleEt.setBackgroundResource(value);
        // Only a super admin may change the status of their own suggestion
        if (!getUserRole.equalsIgnoreCase("super admin")) {
            // A user who is neither super admin nor the owner returns here, and their status
            // spinner follows enable like the other fields. An owner who is not a super admin
            // reaches the lines below, which lock the status spinner even when editing.
            if (constant.getUserId() != feedbackDetail.getUserId()) {
                return;
            }
            statusSpinner.setEnabled(false);
            statusSpinner.setBackgroundResource(R.drawable.comment_disable_box);
        }

    }


    /**
     * Binds the comment list to the shared commentList and wires the send button; the attach
     * button on this page is hidden.
     */
    private void CommentInit(View view) {

        commentRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        suggestionCommentAdapter = new SuggestionCommentAdapter(context, commentList);
        commentRecyclerView.setAdapter(suggestionCommentAdapter);
        // Scrolls to the newest comment, which is the last entry in the list.
        commentRecyclerView.scrollToPosition(commentList.size() - 1);
        noCommentText = (TextView) view.findViewById(R.id.noAttachText);
        if (commentList.size() == 0) {
            noCommentText.setVisibility(View.VISIBLE);
        }
        commentRecyclerView.scrollToPosition(commentList.size() - 1);
        final EditText et = (EditText) view.findViewById(R.id.ediText);
        commentET = et;
        ImageView send = (ImageView) view.findViewById(R.id.sendBtn);
        ImageView imageView = view.findViewById(R.id.attachBtn);
        imageView.setVisibility(View.GONE);
        // Empty or whitespace-only input only shows a toast. Otherwise the box is cleared and a
        // local SingleComment with the current user id and the time "Now" is built first, so the
        // list can show it without reloading once the server accepts it.
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = et.getText().toString().trim();
                if (msg.length() == 0)
                    constant.showLongToast("Please enter comment first.");
                else {
                    et.setText("");
                    singleComment = new SingleComment();
                    singleComment.setComment(msg);
                    singleComment.setUserId(constant.getUserId() + "");
                    singleComment.setCreatedAt("Now");
                    constant.showProgressDialog();
                    new AddTaskComment().execute(msg);
                }
            }
        });

    }

    /**
     * Without storage permission it requests it under code 10, first explaining why when the
     * system says a rationale should be shown. It then returns without opening the picker, so the
     * user must tap browse again after granting. With permission it opens a picker for any file
     * type under request code 12.
     */
    private void fetchFileMethod() {

        if (!(constant.StoragePermissionCheck())) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder alert = new AlertDialog.Builder((activity));
                alert.setTitle("Need Storage Permission");
                alert.setMessage("This app needs storage permission. if you Deny then you will never attach any file or document.");
                alert.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                    }
                });

                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();

                    }
                });
                alert.show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }
            return;
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        activity.startActivityForResult(intent, 12);
    }


    /**
     * Only the result code is checked, not the request code, so the host must forward just picker
     * results here. The size is truncated to whole KB: 5,000,000 bytes gives 4882 KB and is
     * accepted, while anything over 20480 KB (20 MB) is rejected.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String path = FilePath.getPath(context, uri);
            File file = new File(path);
            long fileSizeInBytes = file.length();
            long fileSizeInKB = fileSizeInBytes / 1024;
            String fileSize = String.valueOf(fileSizeInKB);
            int fileValue = Integer.parseInt(fileSize);
            // The checks run in order: empty path, then zero size, then the size limit. Only a
            // file that passes all three is added to the set before the rows are redrawn.
            if (path.equalsIgnoreCase("")) {
                constant.ShowSnackBar(SuggestionDetailScreen.mainLayout, "File not found or is corrupt");
                return;
            } else if (fileSizeInBytes <= 0) {
                constant.ShowSnackBar(SuggestionDetailScreen.mainLayout, "File is empty");
                return;
            } else if (fileValue > 20480) {
                constant.ShowSnackBar(SuggestionDetailScreen.mainLayout, "File size is too large! Please upload file up to 20 MB.");
                return;
            } else {
                fileArray.add(path);
                addAttachmentsInView();

            }
        }
        // Posted so the scroll happens after the new row is laid out; it runs whatever the result
        // code.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    /**
     * Rebuilds every attachment row from fileArray, so callers only change the set and then call
     * this method.
     */
    private void addAttachmentsInView() {

        attachmentsLayout.removeAllViews();
        for (final String picturePath : fileArray) {
            LayoutInflater inflater = LayoutInflater.from(context);
            final View view = inflater.inflate(R.layout.inflate_attachment_list_item, null);
            ImageView fileIcon = (ImageView) view.findViewById(R.id.fileIcon);
            ImageView deleteIcon = (ImageView) view.findViewById(R.id.deleteIcon);
            ImageView downloadIcon = view.findViewById(R.id.downloadIcon);
            downloadIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.VISIBLE);
            fileIcon.setImageResource(constant.getParticularIcon(picturePath));
            TextView name = (TextView) view.findViewById(R.id.name);
            File file = new File(picturePath);
            String temp = file.getName();
            // A path whose last segment is empty falls back to showing the whole entry.
            if (temp.equalsIgnoreCase("")) {
                temp = picturePath;

            }

            name.setText(temp);
            // The full entry is kept on the delete icon, so the confirmed delete removes exactly
            // this entry from the set even when the displayed name is shorter.
            deleteIcon.setTag(picturePath);

            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeleteAttachmentConfirmation(view);
                }

            });
            attachmentsLayout.addView(view);
        }

    }


    /**
     * The dialog width is 80% of the screen: on a 1080-pixel screen, 1080 - 1080*20/100 = 864.
     */
    public void DeleteAttachmentConfirmation(final View view) {

        int width = constant.getScreenWidth();
        final int width80 = width - width * 20 / 100;
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(width80, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView textView = (TextView) dialog.findViewById(R.id.text);
        textView.setText("Are you sure. You want to delete this attachment?");
        TextView titleButton = (TextView) dialog.findViewById(R.id.titleButton);
        titleButton.setText("Delete Confirmation");
        TextView yesButton = (TextView) dialog.findViewById(R.id.yesBtn);
        yesButton.setText(constant.getStringValue(R.string.yes));
        TextView noButton = (TextView) dialog.findViewById(R.id.noBtn);
        noButton.setText(constant.getStringValue(R.string.no));
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The server delete receives the displayed file name, while the set removal uses
                // the full entry stored in the tag. When one row is left, both the rows and the
                // set are cleared outright.
                int position = attachmentsLayout.indexOfChild(view);
                TextView textView = (TextView) view.findViewById(R.id.name);
                String getName = textView.getText().toString().trim();
                deleteSuggestionAttachment(getName);
                if (attachmentsLayout.getChildCount() == 1) {
                    attachmentsLayout.removeAllViews();
                    fileArray = new HashSet<>();
                } else {
                    fileArray.remove(view.findViewById(R.id.deleteIcon).getTag());
                    attachmentsLayout.removeViewAt(position);
                    System.out.println("text View Value is : " + textView.getText().toString().trim());
                }


            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

    }

    /**
     * Reads the form, resolves module and status, then checks title and message in that order; the
     * first failing check shows a snack bar and nothing is sent.
     */
    public void onSaveClick() {

        getTitle = titleEt.getText().toString().trim();
        getMessage = Html.toHtml(messageET.getText());
        // A moved spinner sends its entry ("" for "Select Module", as AddSuggestion does); an
        // untouched one keeps the value loaded with the suggestion.
        int modulePos = moduleSpinner.getSelectedItemPosition();
        if (modulePos != moduleStartPos) {
            getModule = modulePos == 0 ? "" : context.getResources().getStringArray(R.array.module_array)[modulePos].toLowerCase();
        }
        int statusPos = statusSpinner.getSelectedItemPosition();
        if (statusPos != statusStartPos) {
            getStatus = context.getResources().getStringArray(R.array.suggestion_decision)[statusPos].toLowerCase();
        }
        if (getTitle.equalsIgnoreCase("")) {
            constant.ShowSnackBar(SuggestionDetailScreen.mainLayout, "Please Add Title");
        } else if (getTitle.length() < 3) {
            constant.ShowSnackBar(SuggestionDetailScreen.mainLayout, "Subject is too short (minimum 3 characters)");
        } else if (getMessage.equalsIgnoreCase("")) {
            constant.ShowSnackBar(SuggestionDetailScreen.mainLayout, "Please Add Description");
        } else {
            // The edit icon stays hidden while the upload runs; a reply with a status other than
            // 200 or 300 shows it again.
            SuggestionDetailScreen.editIcon.setVisibility(View.GONE);
            constant.showProgressDialog();
            new AddSuggestionOnServer().execute();
        }


    }

    /**
     * Sends the whole suggestion, including every attachment entry, as one multipart POST to the
     * feedback endpoint. It returns the last response line, or an empty string on any exception.
     */
    private class AddSuggestionOnServer extends AsyncTask<String, Void, String> {

        String result = "";
        int fileValue = 1;

        @Override
        protected String doInBackground(String... params) {
            try {
                String requestURL = Constant.URL + "feedback";

                try {
                    MultipartUtility multipart = new MultipartUtility(requestURL, "UTF-8");
                    multipart.addFormField("_token", constant.getToken());
                    multipart.addFormField("user_id", constant.getUserId() + "");
                    multipart.addFormField("message", getMessage);
                    multipart.addFormField("subject", getTitle);
                    multipart.addFormField("module", getModule);
                    multipart.addFormField("status", getStatus);
                    multipart.addFormField("suggestion_type", getSuggestType);
                    multipart.addFormField("fid", feedbackDetail.getId() + "");
                    // count is the set size, while file parts are numbered only for non-empty
                    // entries: entries {"a.pdf", "/x/b.png"} give parts file1 and file2 with a
                    // count of 2.
                    multipart.addFormField("count", fileArray.size() + "");
                    for (String uploadFile : fileArray) {
                        if (!(uploadFile.equalsIgnoreCase(""))) {
                            try {
                                multipart.addFilePart("file" + fileValue, new File(uploadFile));
                            } catch (Exception e) {
                                constant.ShowSnackBar(SuggestionDetailScreen.mainLayout, e.getMessage());
                                e.printStackTrace();
                            }
                            // The counter advances even when adding the part threw, so numbering
                            // keeps one slot per non-empty entry.
                            fileValue++;
                        }
                    }
                    List<String> response = multipart.finish();
                    // Only the last line is kept, so the reply must be a single JSON line or end
                    // with one.
                    for (String line : response) {
                        result = line;
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                    return "";
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

        }

        @Override
        protected void onPostExecute(String result1) {
            try {
                JSONObject jsonObject = new JSONObject(result1);
                String status = jsonObject.getString("status");
                if (status.equals("200")) {
                    myPreferences.saveString(constant.changeSuggestion, "true");
                    constant.showLongToast(jsonObject.getString("message"));
                    constant.hideDialog();
                    enableFields(false);

                } else if (status.equals("300")) {
                    constant.hideDialog();
                    constant.SessionExpireFunction();

                } else {
                    constant.hideDialog();
                    SuggestionDetailScreen.editIcon.setVisibility(View.VISIBLE);
                    constant.showLongToast(jsonObject.getString("message"));
                }

            } catch (Exception e) {

                constant.showLongToast("Something went wrong. Please try again.");
                constant.hideDialog();
                Throwable cause = e.getCause();
            }
            System.out.println("Add Task Result is  : " + result1);
        }


    }

    /**
     * Posts one comment, passed as params[0], to the comment endpoint. Like the save task, it
     * returns the last reply line or an empty string on failure.
     */
    private class AddTaskComment extends AsyncTask<String, Void, String> {
        String result = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                String requestURL = Constant.URL + "feedback/comment";

                try {
                    MultipartUtility multipart = new MultipartUtility(requestURL, "UTF-8");
                    multipart.addFormField("user_id", constant.getUserId() + "");
                    multipart.addFormField("f_id", feedbackDetail.getId() + "");
                    multipart.addFormField("_token", constant.getToken());
                    multipart.addFormField("comment", params[0]);
                    List<String> response = multipart.finish();
                    System.out.println("SERVER REPLIED:");
                    for (String line : response) {
                        result = line;
                    }
                } catch (IOException ex) {
                    System.err.println(ex.getMessage());
                    return "";

                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

        }

        @Override
        protected void onPostExecute(String result1) {
            // The dialog is hidden first, so every outcome, including a parse failure, clears it.
            constant.hideDialog();

            try {
                JSONObject jsonObject = new JSONObject(result1);
                String status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("200")) {
                    // The locally built comment is appended only now, after the server accepted
                    // it; the host screen is then given the new count for tab 1.
                    commentList.add(singleComment);
                    suggestionCommentAdapter.updateCommentAdapter(commentList);
                    constant.showLongToast(jsonObject.getString("message"));
                    noCommentText.setVisibility(View.GONE);
                    commentRecyclerView.scrollToPosition(commentList.size() - 1);
                    ((SuggestionDetailScreen) context).addTab(1, commentList.size());
                } else if (status.equalsIgnoreCase("300")) {
                    constant.SessionExpireFunction();

                } else {
                    constant.showLongToast(jsonObject.getString("message"));
                }
            } catch (Exception e) {
                Throwable cause = e.getCause();
                // On a failed reply the sent text goes back into the box, but only if the user has
                // not typed something new in the meantime.
                if (commentET != null && commentET.getText().length() == 0) {
                    commentET.setText(singleComment.getComment());
                }
                constant.showLongToast("Something went wrong. Please try again.");
            }
            System.out.println("Add Comment Result is  : " + result1);
        }

    }

    /**
     * Asks the server to delete one attachment by name for this suggestion and user. Status 200
     * marks the suggestion as changed in preferences and 300 logs out. An unsuccessful HTTP
     * response or a null body only closes the progress dialog, and a network failure also shows a
     * toast.
     */
    private void deleteSuggestionAttachment(final String value) {
        constant.showProgressDialog();
        final Call<BasicResponse> callback = api.deleteSuggestionAttachment(feedbackDetail.getId(), constant.getUserId(), constant.getToken(), value);
        System.out.println("Get Delete Suggestion Link " + callback.request().url());
        callback.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                constant.hideDialog();
                if (response.isSuccessful()) {
                    BasicResponse basicResponse = response.body();
                    if (basicResponse != null) {
                        int status = basicResponse.getStatus();
                        System.out.println("Delete Attachment Status : " + status+ " " + basicResponse.getMessage());
                        if (status == 200) {
                            myPreferences.saveString(constant.changeSuggestion, "true");
                        } else if (status == 300) {
                            constant.logoutFunction();
                        }
                    }

                }

            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                constant.hideDialog();
                constant.showLongToast("Something went wrong. Please try again.");
            }
        });
    }

    /**
     * Reaches the shared Retrofit setup through the Application, which only works when the context
     * is an Activity whose Application is MyApplication.
     */
    private MyApplication getEnv() {
        return (MyApplication) ((Activity) context).getApplication();
    }


}
