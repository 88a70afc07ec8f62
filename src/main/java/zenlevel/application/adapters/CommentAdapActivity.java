/*
 * Binds comment objects into RecyclerView rows showing author name, formatted date, HTML body and
 * an avatar loaded with Glide, falling back to a default picture. It also builds a comment-edit
 * dialog. Typing a trailing '@' there opens a list of the task's owner, followers and assignees
 * from makeAllSet, and picking one appends that person's bold name and records their id.
 * Confirming keeps only the ids whose names still appear in the text and, when the caller is a
 * TaskViewAdapter, records the edit and hands it back to that adapter. Each dialog call resets the
 * shared task and mention-set fields that its listeners read.
 */
package zenlevel.application.adapters;

import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.pojo.ActicityStreamPojo;
import zenlevel.application.responses.login.task_view.CommentItem;
import zenlevel.application.responses.login.task_view.SingleTask;
import zenlevel.application.web_apis.UserSuggestions;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class CommentAdapActivity extends RecyclerView.Adapter<CommentAdapActivity.ViewHolder> {

    Context context = null;
    Constant constant = null;
    Database database = null;
    private String ticket_id = "";
    MyPreferences myPreferences = null;
    LayoutInflater layoutInflater = null;
    /**
     * Must be non-null before the RecyclerView asks for the count, because getItemCount reads its
     * size directly.
     */
    public ArrayList<ActicityStreamPojo.CommentObject> arrayList = null;
    /**
     * Ids of users picked from the mention list in the edit dialog; it is recreated on each dialog
     * call and narrowed when the edit is confirmed.
     */
    Set<String> mentionUserSet = null;
    /**
     * Stored by commentEditDialog so the text watcher can rebuild the candidate list from it.
     */
    SingleTask task;
    Object classname;

    public CommentAdapActivity(Context context, ArrayList<ActicityStreamPojo.CommentObject> arrayList, Object classname) {
        this.context = context;
        this.arrayList = arrayList;
        constant = new Constant(context);
        this.classname = classname;
        database = new Database(context);
        layoutInflater = LayoutInflater.from(context);
        myPreferences = new MyPreferences(context);
    }

    /**
     * The list reference is replaced, not copied, and notifyDataSetChanged rebinds every visible
     * row.
     */
    public void updateCommentAdapter(ArrayList<ActicityStreamPojo.CommentObject> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public CommentAdapActivity.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.inflate_comment_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CommentAdapActivity.ViewHolder holder, int position) {
        ActicityStreamPojo.CommentObject model = arrayList.get(position);

        holder.userName.setText(model.getUsername());
        holder.dateText.setText(constant.changeDateOnAlert(model.getCreatedAt()));
        // The body goes through handleHtmlTags and then htmlRemoveSpacing; when the first call
        // returns null, a recycled row keeps the body it showed before.
        String mes = constant.handleHtmlTags(arrayList.get(position).getComment());

        if (mes != null) {
            holder.commentText.setHtml(constant.htmlRemoveSpacing(mes));
            System.out.println("Real Comment " + mes);
            System.out.println("Converted Comment " + constant.htmlRemoveSpacing(mes));
        }
        Log.e("---BYYYYYYYY---->", position + "-----" + model.getBy());
        // The avatar is looked up by the poster's id, and the URL is Constant.ImageURL plus the
        // half_img_url string plus the stored file name; a null or empty name shows the default
        // picture instead.
        String image = database.getUserImage(model.getBy());
        System.out.println("Comment Adapter image url is " + image);

        if (image != null && !image.equalsIgnoreCase(""))
            Glide.with(context)
                    .load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + image)
                    .into(holder.userImage);
        else
            holder.userImage.setImageResource(R.drawable.profile_pic);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Finds each child view once per inflated row so that binding does not repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View view = null;

        ImageView userImage = null;
        TextView userName = null;
        ImageView editImg = null;
        TextView fileName = null;
        TextView dateText = null;
        TextView editedtxt = null;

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
            dateText = (TextView) view.findViewById(R.id.dateText);
            downloadProgress = (ProgressBar) view.findViewById(R.id.downloadProgress);
            editImg = (ImageView) view.findViewById(R.id.editImg);
            editedtxt = (TextView) view.findViewById(R.id.editedtxt);

        }
    }

    public void commentEditDialog(final CommentItem comment, final Object classname, final SingleTask task, final int pos_update) {
        int width = constant.getScreenWidth();
        // The dialog takes 80% of the screen width, for example 1080 - (20 * 1080) / 100 = 864
        // pixels.
        final int dialogWidth = (width - ((20 * width) / 100));
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_comments);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // Replacing the task and the mention set here means earlier dialogs' selections are
        // discarded.
        this.task = task;
        mentionUserSet = new HashSet<>();
        final UserSuggestions userSuggestions = new UserSuggestions(context);

        final EditText commentEdit_txt = (EditText) dialog.findViewById(R.id.commentEdit_txt);
        final ListView userList = (ListView) dialog.findViewById(R.id.userList);
        final RelativeLayout userLay = (RelativeLayout) dialog.findViewById(R.id.userLay);
        commentEdit_txt.setText(Html.fromHtml(comment.getComment().trim()));
        // The cursor goes to the trimmed length, so trailing whitespace from the rendered HTML
        // ends up after the cursor.
        commentEdit_txt.setSelection(commentEdit_txt.getText().toString().trim().length());

        commentEdit_txt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed before the check, so "hi @ " still counts as ending in '@',
                // and empty text hides the list.
                String txt = commentEdit_txt.getText().toString().trim();
                if (txt.length() == 0) {
                    userLay.setVisibility(View.GONE);
                    return;
                }
                char last = txt.charAt(txt.length() - 1);
                Log.e("last char--->", last + "");
                // The candidate list is recomputed from the task on every '@' keystroke and fed to
                // the suggestion adapter.
                if (last == '@') {
                    userLay.setVisibility(View.VISIBLE);
                    Log.e("size------>", makeAllSet(CommentAdapActivity.this.task).size() + "");
                    userSuggestions.setListAdapter(userList, makeAllSet(CommentAdapActivity.this.task));
                    makeAllSet(CommentAdapActivity.this.task);
                } else {
                    userLay.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                userLay.setVisibility(View.GONE);
                // Every '@' in the whole comment is removed, not only the one that opened the
                // list, before the bold name is appended.
                String text = Html.toHtml(commentEdit_txt.getText()).replace("@", "");
                String name = "";
                // The position indexes into a fresh makeAllSet result, which relies on it having
                // the same order as the list shown. The current user appears as the stored user
                // name plus "(ME)", and everyone else by their database full name.
                if (makeAllSet(task).get(position).equalsIgnoreCase(constant.getUserId() + ""))
                    name = myPreferences.getStringValue(myPreferences.UserName) + "(ME)";
                else
                    name = database.getFullName(makeAllSet(task).get(position));

                String newValue = text + "<b>" + name + "</b> ";
                commentEdit_txt.setText(constant.fromHtml(newValue));
                commentEdit_txt.setSelection(commentEdit_txt.getText().toString().length());
                mentionUserSet.add(makeAllSet(task).get(position));
            }
        });

        TextView yesButton = dialog.findViewById(R.id.yesBtn);
        TextView noButton = dialog.findViewById(R.id.noBtn);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog closes before validation, so blank text only shows a snackbar and the
                // edit is dropped.
                dialog.dismiss();
                if (commentEdit_txt.getText().toString().trim().equalsIgnoreCase(""))
                    constant.ShowSnackBar(TaskViewScreen.mainLayout, "Please enter comment.");
                else {
                    // Newlines in the generated HTML are turned into spaces.
                    final String converted_txt = Html.toHtml(new SpannableString(commentEdit_txt.getText())).replaceAll("\n", " ");
                    Set<String> tempSet = new HashSet<>();
                    // Keeps a picked id only if its display name is still in the final HTML. For
                    // example, if a picked user's name was later deleted, that user's id is
                    // dropped. The current user is kept through the "(ME)" form or through their
                    // full name.
                    for (String tempElement : mentionUserSet) {
                        if (tempElement.equals("" + constant.getUserId())
                                && converted_txt.contains(myPreferences.getStringValue(myPreferences.UserName) + "(ME)"))
                            tempSet.add(tempElement);

                        if (converted_txt.contains(database.getFullName(tempElement)))
                            tempSet.add(tempElement);
                    }
                    mentionUserSet = tempSet;

                    System.out.println("Temp Set " + tempSet + " Real Set " + mentionUserSet);
                    commentEdit_txt.setText("");
                    // Uses the method parameter, not the field of the same name; for any other
                    // caller nothing is recorded after the text is cleared.
                    if (classname instanceof TaskViewAdapter) {

                        // An edit record with the literal created time "now" is appended to the
                        // comment's edit history before the comment text itself is replaced and
                        // the adapter is told which position changed.
                        CommentItem.CommentEdited data = new CommentItem.CommentEdited();
                        data.setComment(converted_txt);
                        data.setComment_id(comment.getId());
                        data.setComment_user_id(constant.getUserId());
                        data.setCreated_at("now");
                        data.setTaskId(task.getId());

                        comment.getComment_edited().add(data);

                        comment.setComment(converted_txt);
                        ((TaskViewAdapter) classname).commentEdited(converted_txt, comment.getId() + "", comment, pos_update);
                    }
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
     * Followers come first and assignees second, each split on commas, with null fields read as
     * empty. Duplicates keep their first position, the empty entry left by empty fields is
     * removed, and the task owner's id is put at the front if it is absent. For example, followers
     * "5,7", assignees "7,9" and owner 3 give [3, 5, 7, 9].
     */
    private List<String> makeAllSet(SingleTask task) {
        List<String> mainSet = new ArrayList<>();
        List<String> allSet = new ArrayList<>();
        List<String> assignTo_userSet = Arrays.asList(constant.makeNullToEmpty(task.getTaskAssign()).split(","));
        mainSet.addAll((Arrays.asList(constant.makeNullToEmpty(task.getFollower()).split(","))));
        mainSet.addAll(assignTo_userSet);

        for (int i = 0; i < mainSet.size(); i++) {
            if (!allSet.contains(mainSet.get(i)))
                allSet.add(mainSet.get(i));
        }
        System.out.println("main Set Before Filteration ->  " + allSet);
        if (allSet.contains(""))
            allSet.remove("");
        if (!allSet.contains(task.getUserId() + ""))
            allSet.add(0, task.getUserId() + "");
        System.out.println("main Set After Filteration->  " + allSet);
        return allSet;
    }
}
