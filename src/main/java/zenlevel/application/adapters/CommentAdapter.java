/*
 * Binds a list of CommentItem objects into RecyclerView rows that show the author, date, HTML
 * comment text, avatar and an optional attachment, and lets the current user edit their own
 * comments in a dialog. Tapping an attachment opens it from a subfolder of public Downloads if it
 * is already there. Otherwise a DownloadFile task fetches it and writes progress into the item in
 * the shared arrayList, and onBindViewHolder reads that progress back after each
 * notifyDataSetChanged. The edit dialog offers @-mention suggestions built by makeAllSet from the
 * task's followers, assignees and creator. On save it passes the new HTML to a TaskViewAdapter
 * given as classname.
 */
package zenlevel.application.adapters;

import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.responses.login.task_view.CommentItem;
import zenlevel.application.responses.login.task_view.SingleTask;
import zenlevel.application.web_apis.UserSuggestions;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * <p>
 * This Class Extends RecyclerView.Adapter For Showing Comments Items
 *
 */


public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.ViewHolder> {

    Context context = null;
    Constant constant = null;
    Database database = null;
    /**
     * Selects attachment behaviour: "meeting" disables opening and downloading, an empty value
     * selects the task attachment path, and any other value selects the second attachment path.
     */
    private String ticket_id = "";
    MyPreferences myPreferences = null;
    LayoutInflater layoutInflater = null;
    /**
     * DownloadFile and the dialog callbacks read this field at the moment they run, so progress
     * and edits go to whichever list is current at that point.
     */
    ArrayList<CommentItem> arrayList = null;
    SingleTask task;
    /**
     * Only a TaskViewAdapter here lets a saved edit be recorded and reported back; any other
     * object makes the save button just close the dialog and clear the text.
     */
    Object classname;
    /**
     * Holds the ids of users picked from the suggestion list; it is recreated empty each time the
     * edit dialog opens and pruned on save.
     */
    Set<String> mentionUserSet = null;

    /**
     * task may be null, which hides the edit icon and the edited label on every row.
     */
    public CommentAdapter(Context context, ArrayList<CommentItem> arrayList, String ticket_id, SingleTask task, Object classname) {
        this.context = context;
        this.arrayList = arrayList;
        this.task=task;
        this.ticket_id = ticket_id;
        constant = new Constant(context);
        this.classname = classname;
        database = new Database(context);
        layoutInflater = LayoutInflater.from(context);
        myPreferences = new MyPreferences(context);
    }

    /**
     * Replaces the backing list by reference, with no copy, and rebinds every row.
     */
    public void updateCommentAdapter(ArrayList<CommentItem> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    public ArrayList<CommentItem> getComment(){
        return arrayList;
    }

    @Override
    public CommentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = layoutInflater.inflate(R.layout.inflate_comment_item, parent, false);
        return new CommentAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Rows are recycled, so text, visibility, tags and listeners are set again on every bind
        // from the item at this position.
        final CommentItem commentItem = arrayList.get(position);
        holder.userName.setText(commentItem.getCommentUsername());
        holder.dateText.setText(constant.changeDateOnAlert(commentItem.getCreatedAt()));

        String converted_status = constant.handleHtmlTags(commentItem.getComment());
        if (converted_status != null) {
            holder.commentText.setHtml(constant.htmlRemoveSpacing(converted_status));
            System.out.println("Real Comment " + converted_status);
            System.out.println("Converted Comment " + constant.htmlRemoveSpacing(converted_status));
        }

        // Looks up the avatar file name locally by user id. An empty or missing name falls back to
        // the bundled picture; otherwise Glide loads the server base URL plus the half-image path
        // plus the name.
        String img = database.getUserImage(commentItem.getUserId() + "");
        System.out.println("Comment Adapter image url is " + img);
        if (img == null || img.equalsIgnoreCase("")) {
            holder.userImage.setImageResource(R.drawable.profile_pic);
        } else {
            Glide.with(context)
                    .load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + img)
                    .into(holder.userImage);
        }

        // A comment without an attachment hides the file row like one with an empty name. The
        // edit icon and "edited" label below are set for every comment, so a recycled row keeps
        // nothing of the last one.
        holder.fileName.setText(commentItem.getAttachmentName());
        if (commentItem.getAttachment() == null || commentItem.getAttachmentName().equalsIgnoreCase("")) {
            holder.fileLayout.setVisibility(View.GONE);
        } else {
            holder.fileLayout.setVisibility(View.VISIBLE);
        }

        holder.fileName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Attachments are never opened or fetched for the "meeting" id.
                if(ticket_id.equalsIgnoreCase("meeting")){
                    return;
                }

                // The target is the attachment name inside the Downloads subfolder; a name that
                // resolves outside that folder ends the click with no action.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/WorkDesk", commentItem.getAttachmentName());
                if (!isInsideFolder(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "WorkDesk"), file)) {
                    return;
                }
                // A file that already exists is opened directly instead of being fetched again;
                // ClassNotFoundException from readFileAndOpen is reported as no app able to open
                // the type.
                if (file.exists()) {
                    try {
                        constant.readFileAndOpen(commentItem.getAttachmentName());
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        (new Constant(context)).showLongToast("There is no app to handle this type of file.");
                    }
                    return;
                }

                // The stored attachment value is appended to this base path when the task is
                // started below.
                String url = ticket_id.equalsIgnoreCase("") ?
                        Constant.ImageURL + constant.getStringValue(R.string.half_task_attachment_url) :
                        Constant.ImageURL + constant.getStringValue(R.string.half_zoho_attachment_url);

                // Passes the row position, full URL and file name as three strings, in the order
                // doInBackground reads them as strings[0], strings[1] and strings[2].
                holder.downloadProgress.setVisibility(View.VISIBLE);
                new DownloadFile().execute(holder.getAdapterPosition() + "", url + commentItem.getAttachment(), arrayList.get(holder.getAdapterPosition()).getAttachmentName());
            }
        });

        // Progress lives on the item, not the row, so a recycled row shows its own item's value;
        // the bar is hidden at 98 or more.
        holder.downloadProgress.setProgress(commentItem.getprogress());
        if (commentItem.getprogress() >= 98) {
            holder.downloadProgress.setVisibility(View.GONE);
        }

        // The edit icon shows only for the current user's own comments whose is_static is 1; the
        // edited label shows when the edit history has more than one entry.
        if(task!=null) {
            if (commentItem.getUserId() == constant.getUserId() && commentItem.getIs_static() == 1) {
                holder.editImg.setVisibility(View.VISIBLE);
            } else {
                holder.editImg.setVisibility(View.GONE);
            }

            if (commentItem.getComment_edited() != null && commentItem.getComment_edited().size() > 1) {
                holder.editedtxt.setVisibility(View.VISIBLE);
            }else {
                holder.editedtxt.setVisibility(View.GONE);
            }
        }else {
            holder.editedtxt.setVisibility(View.GONE);
            holder.editImg.setVisibility(View.GONE);
        }

        // The bind-time position is stored in the tag and read back on click to fetch the item
        // from the current list.
        holder.editedtxt.setTag(position);
        holder.editedtxt.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                constant.shoCommentHistory(context, arrayList.get((Integer) view.getTag()).getComment_edited());
            }
        });
        holder.editImg.setTag(position);
        holder.editImg.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                commentEditDialog(arrayList.get((Integer) view.getTag()), classname,task,(Integer) view.getTag());
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Finds each row view once per inflated layout so that binds only set values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null;
        ImageView userImage = null,editImg=null;
        TextView userName = null, fileName = null,dateText=null,editedtxt = null;
        HtmlTextView commentText = null;
        LinearLayout fileLayout = null;
        ProgressBar downloadProgress = null;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            userImage = (ImageView) view.findViewById(R.id.userImg);
            userName = (TextView) view.findViewById(R.id.userName);
            commentText = (HtmlTextView) view.findViewById(R.id.commentText);
            fileLayout = (LinearLayout) view.findViewById(R.id.fileLay);
            fileName = (TextView) view.findViewById(R.id.fileName);
            dateText=(TextView)view.findViewById(R.id.dateText);
            downloadProgress = (ProgressBar) view.findViewById(R.id.downloadProgress);
            editImg=(ImageView) view.findViewById(R.id.editImg);
            editedtxt=(TextView) view.findViewById(R.id.editedtxt);
        }
    }

    /**
     * Fetches one attachment on a background thread into the Downloads subfolder and updates the
     * item's progress as bytes arrive.
     */
    private class DownloadFile extends AsyncTask<String, String, String> {
        String fileName = "";

        @Override
        protected String doInBackground(String... strings) {
            fileName = strings[2];

            File file_path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "WorkDesk");
            // If the folder can't be created, opening the output stream fails and the IOException
            // handler below reports the error.
            if (!file_path.exists()) {
                file_path.mkdirs();
            }

            int count;
            InputStream input = null;
            OutputStream output = null;
            try {
                File fileWithinMyDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/WorkDesk", fileName);
                // Applies the same containment rule as the click handler; a name that escapes the
                // folder ends the task before any network access.
                if (!isInsideFolder(file_path, fileWithinMyDir)) {
                    return null;
                }
                URL url = new URL(strings[1]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // this will be useful so that you can show a typical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(connection.getInputStream());
                output = new FileOutputStream(fileWithinMyDir);

                byte data[] = new byte[1024];

                long total = 0;

                // Copies in 1 KB chunks and recomputes total*100/length after each one, so 512000
                // of 1024000 bytes gives 50. When the server sends no length (-1), progress stays
                // 0 until the end.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    int progress = lenghtOfFile > 0 ? (int) (total * 100 / lenghtOfFile) : 0;
                    System.out.println("Progress : " + progress);
                    // Writes the value into the item from the background thread, then
                    // publishProgress makes the main thread rebind.
                    arrayList.get(Integer.parseInt(strings[0])).setprogress(progress);
                    publishProgress("" + progress);
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                // When the length is unknown, 100 is published only after the copy ends, so the
                // success message still appears.
                if (lenghtOfFile <= 0) {
                    arrayList.get(Integer.parseInt(strings[0])).setprogress(100);
                    publishProgress("100");
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A toast needs the main thread, so the error is shown there.
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        constant.showLongToast("Server error, Please try again after refresh screen.");
                    }
                });
            } finally {
                // Closes the streams again here so that they are released even after an exception.
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            System.out.println("Progress Update: " + values[0]);
            notifyDataSetChanged();
            // Each update rebinds every row; at 100 a snackbar is shown on TaskViewScreen's static
            // mainLayout.
            if (Integer.parseInt(values[0]) >= 100) {
                constant.ShowSnackBar(TaskViewScreen.mainLayout, "File downloaded successfully.");
            }
        }
    }

    /**
     * Applies progress sent by broadcast, with "value" as the percentage and "pos" as the list
     * position, both 0 when absent, and shows the same message at 100 or more.
     */
    class UpdateProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int progress = intent.getIntExtra("value", 0);
            int pos = intent.getIntExtra("pos", 0);
            arrayList.get(pos).setprogress(progress);
            notifyDataSetChanged();
            if (progress >= 100) {
                constant.ShowSnackBar(TaskViewScreen.mainLayout, "File downloaded successfully.");
            }
        }
    }

    /**
     * Opens an edit dialog pre-filled with the comment's HTML rendered as styled text; pos_update
     * is passed on to TaskViewAdapter on save.
     */
    public void commentEditDialog(CommentItem commentItem, Object classname, SingleTask singleTask,int pos_update) {
        int width = constant.getScreenWidth();
        // Sets the dialog to 80% of the screen width; for example a 1080 px screen gives 1080 -
        // 216 = 864.
        width = width - ((width * 20) / 100);
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_comments);
        // The transparent window background lets the layout's own background show, and a dim of
        // 0.80 darkens what lies behind.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // Reset for each dialog so that picks from an earlier edit don't carry over.
        mentionUserSet = new HashSet<String>();

        final UserSuggestions userSuggestions = new UserSuggestions(context);
        final EditText commentEdit_txt = (EditText) dialog.findViewById(R.id.commentEdit_txt);
        final ListView userList = (ListView) dialog.findViewById(R.id.userList);
        final RelativeLayout userLay = (RelativeLayout) dialog.findViewById(R.id.userLay);

        commentEdit_txt.setText(constant.fromHtml(commentItem.getComment().trim()));
        // Places the cursor at the end of the trimmed text.
        commentEdit_txt.setSelection(commentEdit_txt.getText().toString().trim().length());
        commentEdit_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String comment = commentEdit_txt.getText().toString().trim();

                // The suggestion list shows only while the trimmed text ends with '@'; for example
                // "hi @" shows it and "hi @a" hides it.
                if (comment.length() == 0) {
                    userLay.setVisibility(View.GONE);
                    return;
                }
                char last_char = comment.charAt(comment.length() - 1);
                Log.e("last char--->", last_char + "");
                if (last_char == '@') {
                    userLay.setVisibility(View.VISIBLE);
                    Log.e("size------>", makeAllSet(task).size() + "");
                    // The candidate list is rebuilt from task on each '@'.
                    userSuggestions.setListAdapter(userList, makeAllSet(task));
                    makeAllSet(task);
                } else {
                    userLay.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                userLay.setVisibility(View.GONE);

                String nameNow;
                // Converts the whole text to HTML and removes every '@' in it, then appends the
                // picked name in bold.
                String taggedUser = Html.toHtml(commentEdit_txt.getText()).replace("@", "");
                // The position indexes a list rebuilt from singleTask, which the edit icon passes
                // as the same task field, so it matches the adapter's order. The current user
                // appears as the stored name plus "(ME)", and others appear by full name from the
                // database.
                if (makeAllSet(singleTask).get(position).equalsIgnoreCase("" + constant.getUserId())) {
                    nameNow = myPreferences.getStringValue(myPreferences.UserName) + "(ME)";
                } else {
                    nameNow = database.getFullName(makeAllSet(singleTask).get(position));
                }
                taggedUser += "<b>" + nameNow + "</b> ";
                commentEdit_txt.setText(Html.fromHtml(taggedUser));
                commentEdit_txt.setSelection(commentEdit_txt.getText().toString().length());
                // Remembers the id for the mention filtering done on save.
                mentionUserSet.add(makeAllSet(singleTask).get(position));
            }
        });

        TextView yesBtn = (TextView) dialog.findViewById(R.id.yesBtn);
        TextView noBtn = (TextView) dialog.findViewById(R.id.noBtn);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes before the empty check, so an empty save only shows a message.
                dialog.dismiss();

                if (commentEdit_txt.getText().toString().trim().equalsIgnoreCase("")) {
                    constant.ShowSnackBar(TaskViewScreen.mainLayout, "Please enter comment.");
                    return;
                }

                // Saves the text as HTML with newlines turned into spaces.
                String str = Html.toHtml(new SpannableString(commentEdit_txt.getText())).replaceAll("\n", " ");

                Set<String> tempSet = new HashSet<>();

                // Keeps only picked ids whose name still appears in the saved HTML, so a name
                // deleted after picking is dropped. The current user also matches on the name plus
                // "(ME)".
                for (String a : mentionUserSet) {
                    if (a.equals("" + constant.getUserId()) && str.contains(myPreferences.getStringValue(myPreferences.UserName) + "(ME)")) {
                        tempSet.add(a);
                    }
                    if (str.contains(database.getFullName(a))) {
                        tempSet.add(a);
                    }
                }

                mentionUserSet = tempSet;
                System.out.println("Temp Set " + tempSet + " Real Set " + mentionUserSet);

                commentEdit_txt.setText("");

                // Records the edit as a history entry whose created_at is the literal "now", which
                // CommentHistoryAdapter shows as is. It then replaces the item's text and reports
                // the new text, id, item and position to commentEdited.
                if (classname instanceof TaskViewAdapter) {
                    CommentItem.CommentEdited commentEdited = new CommentItem.CommentEdited();
                    commentEdited.setComment(str);
                    commentEdited.setComment_id(commentItem.getId());
                    commentEdited.setComment_user_id(constant.getUserId());
                    commentEdited.setCreated_at("now");
                    commentEdited.setTaskId(singleTask.getId());
                    commentItem.getComment_edited().add(commentEdited);
                    commentItem.setComment(str);
                    ((TaskViewAdapter) classname).commentEdited(str, commentItem.getId() + "", commentItem, pos_update);
                }
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Compares canonical paths, so ".." and links are resolved first. For example, folder /d/W
     * with name ../a resolves to /d/a, which doesn't start with /d/W/. The trailing separator
     * stops /d/W2 from matching, and any IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Builds the mention candidates: followers, then assignees, from comma-separated id strings,
     * keeping the first copy of each id and inserting the task creator's id first if it is absent.
     * For example, followers "5,7", assignees "7,9" and creator 3 give [3, 5, 7, 9].
     */
    private List<String> makeAllSet(SingleTask task) {
        List<String> mainSet = new ArrayList<>();
        List<String> mainSet_without_duplicate = new ArrayList<>();

        List<String> taskassigneeId = Arrays.asList(constant.makeNullToEmpty(task.getTaskAssign()).split(","));
        List<String> followerId = Arrays.asList(constant.makeNullToEmpty(task.getFollower()).split(","));

        mainSet.addAll(followerId);
        mainSet.addAll(taskassigneeId);

        for (int i = 0; i < mainSet.size(); i++) {
            if (!mainSet_without_duplicate.contains(mainSet.get(i))) {
                mainSet_without_duplicate.add(mainSet.get(i));
            }
        }

        System.out.println("main Set Before Filteration ->  " + mainSet_without_duplicate);

        // Empty strings come from splitting an empty field; after deduplication at most one can
        // remain, so one removal clears it.
        if (mainSet_without_duplicate.contains("")) {
            mainSet_without_duplicate.remove("");// Unknowingly If inserted then remove.
        }
        if (!mainSet_without_duplicate.contains("" + task.getUserId())) {
            mainSet_without_duplicate.add(0, task.getUserId() + "");
        }
        System.out.println("main Set After Filteration->  " + mainSet_without_duplicate);

        return mainSet_without_duplicate;
    }

}
