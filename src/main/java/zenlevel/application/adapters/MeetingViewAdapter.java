/*
 * Shows one meeting note as four swipeable pages: description, details, meeting tasks and
 * comments. The constructor copies the note id, attachments, permissions and tasks out of the
 * MeetingNotes object. instantiateItem then inflates the layout for the requested position and
 * fills it from that data. On the comments page, typing '@' opens a list built by makeAllSet, and
 * picking a name adds that user's id to mentionUserSet. Sending posts the comment through
 * AddNoteComment, which appends the new comment locally and calls notifyDataSetChanged. Because
 * getItemPosition returns POSITION_NONE, that call rebuilds every page from the updated
 * meetingNotes.
 */
package zenlevel.application.adapters;

import zenlevel.application.activities.MeetingViewScreen;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MultipartUtility;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.pojo.PostedBy_;
import zenlevel.application.responses.login.meeting_minutes.MeetingAttachment;
import zenlevel.application.responses.login.meeting_minutes.MeetingNotes;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.note_response.Sharing;
import zenlevel.application.responses.login.task_view.CommentItem;
import zenlevel.application.web_apis.UserSuggestions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONObject;

public class MeetingViewAdapter extends PagerAdapter {

    Context context = null;
    Constant constant = null;
    /**
     * Panel holding the mention suggestion list. The comment text watcher and the list click
     * handler show or hide it.
     */
    public RelativeLayout userLay = null;
    private TextView noCommentText = null;
    private EditText commentEditText = null;
    private Database database = null;
    /**
     * Note id as a string, sent as the note_id form field when a comment is posted.
     */
    private String meetingNoteId = "";
    MyPreferences myPreferences = null;
    private UserSuggestions userSuggestions = null;

    private MeetingNotes meetingNotes = null;
    private ArrayList<CommentItem> commentList = null;
    private ArrayList<MeetingAttachment> attachList = null;
    private ArrayList<Sharing> sharing = null;
    private ArrayList<MyTaskList> taskList = null;

    private RecyclerView commentRecyclerView = null;
    private CommentAdapter commentAdapter = null;
    private LinearLayout attachmentLay = null;
    /**
     * User ids picked from the suggestion list. On send it is narrowed to the ids whose names
     * still appear in the comment, and that narrowed set stays in place for the next comment.
     */
    private Set<String> mentionUserSet = new HashSet<>();
    /**
     * Indexes 0 to 3 match the page positions used by instantiateItem and the count of 4 returned
     * by getCount.
     */
    private String[] tabBarArray = {"Description", "Details", "Meeting Tasks", "Comments"};
    private LayoutInflater mLayoutInflater;

    /**
     * meetingNotes.getNotes() must not be null, because the id is read here. Attachments,
     * permissions and tasks are captured once here, while comments are read only when the comments
     * page is built.
     */
    public MeetingViewAdapter(Context context, MeetingNotes meetingNotes) {
        this.context = context;
        this.meetingNotes = meetingNotes;
        constant = new Constant(context);
        myPreferences = new MyPreferences(context);
        database = new Database(context);
        meetingNoteId = "" + meetingNotes.getNotes().getId();
        attachList = meetingNotes.getAttachments();
        sharing = meetingNotes.getPermission();
        taskList = meetingNotes.getTasks();
        userSuggestions = new UserSuggestions(context);
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Only positions 0 to 3 are valid; any other index is outside the array and throws.
        return tabBarArray[position];
    }

    @Nullable
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each position gets its own layout and its own fill method. The returned view is also the
        // key object that isViewFromObject compares against.
        View view = null;
        if (position == 0) {
            view = mLayoutInflater.inflate(R.layout.inflate_description_layout, container, false);
            descriptionView(view);
        } else if (position == 1) {
            view = mLayoutInflater.inflate(R.layout.inflate_meeting_detail_layout, container, false);
            detailView(view);
        } else if (position == 2) {
            view = mLayoutInflater.inflate(R.layout.inflate_history_layout, container, false);
            MeetingTaskView(view);
        } else if (position == 3) {
            view = mLayoutInflater.inflate(R.layout.inflate_comment_layout, container, false);
            CommentInit(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast assumes the root of every page layout is a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE makes the pager destroy and recreate every page on
        // notifyDataSetChanged, so the pages show the latest meetingNotes data, for example the
        // new comment count after a post.
        return POSITION_NONE;
    }

    /**
     * Fills the read-only description page: the note name, the creation date, and the note HTML
     * shown in a RichEditor.
     */
    private void descriptionView(View view) {
        TextView meetingName = view.findViewById(R.id.meetingName);
        TextView dateText = view.findViewById(R.id.dateText);
        RichEditor editor = view.findViewById(R.id.editor);

        meetingName.setText((constant.makeNullToEmpty(meetingNotes.getNotes().getNoteName())));
        dateText.setText(constant.changeDateOnCalendarEvent(meetingNotes.getNotes().getCreatedAt(), 1));
        int maxSize = context.getResources().getInteger(R.integer.rich_editor_font_size);
        String desc = constant.htmlRemoveSpacing((meetingNotes.getNotes().getNoteContent()));
        System.out.println("Note Description : " + desc);
        // After spacing is stripped, an empty description shows the "No Description" placeholder
        // instead of empty HTML.
        if ((desc).length() == 0) {
            editor.setPlaceholder("No Description");
        } else {
            editor.setHtml(desc);
        }
        editor.setPadding(10, 10, 10, 10);
        // Turning off input makes the rich editor act as a viewer, so the description cannot be
        // edited from this page.
        editor.setInputEnabled(false);
        editor.setEditorFontSize(maxSize);
    }

    /**
     * Fills the details page: meeting type, date and categories, then attachments, then the
     * sharing and moderator names, then the participants.
     */
    private void detailView(View view) {
        TextView meetingTypeText = view.findViewById(R.id.meetingTypeText);
        TextView meetingDateText = view.findViewById(R.id.meetingDateText);
        TextView categoryText = view.findViewById(R.id.categoryText);
        TextView subCategoryText = view.findViewById(R.id.subCategoryText);
        TextView participantLay = view.findViewById(R.id.participantLay);
        TextView sharedET = view.findViewById(R.id.sharedText);
        TextView sharedLabel = view.findViewById(R.id.sharedLabel);
        TextView moderatorET = view.findViewById(R.id.moderatorET);
        TextView noAttachText = view.findViewById(R.id.noAttachText);
        attachmentLay = view.findViewById(R.id.attachmentLay);

        meetingTypeText.setText(meetingNotes.getNotes().getMeetingType());
        meetingDateText.setText(constant.changeDateTaskListNew(meetingNotes.getNotes().getMeetingDate()));
        categoryText.setText(meetingNotes.getNotes().getTaskCategoryName());
        subCategoryText.setText(meetingNotes.getNotes().getTaskSubcatName());

        addAttachmentsInView();

        // The attachment rows are built first, and attachList.size() decides whether the empty
        // message is shown.
        if (attachList.size() > 0) {
            noAttachText.setVisibility(View.GONE);
        } else {
            noAttachText.setVisibility(View.VISIBLE);
        }

        StringBuilder sharedString = new StringBuilder();
        StringBuilder moderatorString = new StringBuilder();
        // Each permission entry adds its user's name to the sharing line, and also to the
        // moderator line when getModerator() is 1. The current user is shown as "ME".
        if (sharing.size() > 0) {
            sharedLabel.setText("Sharing ( " + sharing.size() + " )");
            for (int x = 0; x < sharing.size(); x++) {
                String name;
                PostedBy_ postedBy = sharing.get(x).getUser_permit_by();
                if (postedBy.getId().intValue() == (constant.getUserId())) {
                    name = "ME";
                } else {
                    name = constant.MakeFirstLetterCapital(postedBy.getFirstName() + " " + postedBy.getLastName());
                }
                sharedString.append(name).append(" | ");
                if (sharing.get(x).getModerator() == 1) {
                    moderatorString.append(name).append(" | ");
                }
            }
            // Removes the last two characters of the trailing " | ". For example, "ME | " becomes
            // "ME " and "ME | Ann Lee | " becomes "ME | Ann Lee ".
            sharedET.setText(sharedString.substring(0, sharedString.length() - 2));
            // The moderator text is set only when at least one moderator was added. Otherwise the
            // TextView keeps whatever text the layout gave it.
            if (moderatorString.length() > 2) {
                moderatorET.setText(moderatorString.substring(0, moderatorString.length() - 2));
            }
        } else {
            sharedLabel.setText("Sharing ( 0 )");
            sharedET.setText("No shared persons.");
        }

        // split(",") always returns at least one element, even for an empty string, so the outcome
        // depends only on participants_array being non-null and non-empty.
        if ((Arrays.asList(constant.makeNullToEmpty(meetingNotes.getNotes().getParticipant()).split(","))).size() > 0 && meetingNotes.getNotes().getParticipants_array() != null && meetingNotes.getNotes().getParticipants_array().size() > 0) {
            String participantString = "";
            for (int i = 0; i < meetingNotes.getNotes().getParticipants_array().size(); i++) {
                PostedBy_ postedBy = meetingNotes.getNotes().getParticipants_array().get(i);
                // Uses the same naming rule as the sharing line: the current user becomes "ME",
                // and everyone else gets a capitalised first and last name, each followed by " |
                // ".
                participantString = participantString + (postedBy.getId().intValue() == (constant.getUserId()) ? "ME" : constant.MakeFirstLetterCapital(postedBy.getFirstName() + " " + postedBy.getLastName())) + " | ";
            }
            participantString = participantString.substring(0, participantString.length() - 2);
            participantLay.setText(participantString);
        } else {
            participantLay.setText("No Participants");
        }
    }

    /**
     * Adds display names to each task from the local Database before handing the list to
     * TaskAdapter. It changes the MyTaskList objects in meetingNotes directly.
     */
    private void MeetingTaskView(View view) {
        TextView noHistoryText = view.findViewById(R.id.noHistoryText);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        for (int i = 0; i < taskList.size(); i++) {
            taskList.get(i).setFullName(database.getFullName("" + taskList.get(i).getUser_id()));
            // task_assign is a comma-separated list of user ids. A null or empty value makes the
            // task "Unassigned".
            String assignUser = taskList.get(i).getTask_assign();
            if (assignUser != null && !assignUser.equalsIgnoreCase("")) {
                List<String> assignUserList = Arrays.asList(assignUser.split(","));
                int totalAssigned = assignUserList.size();
                if (totalAssigned != 0) {
                    // Stores how many assignees there are beyond the one shown. For "5,9,12",
                    // totalAssigned is 3, so setTotalAssigned(2). A single id leaves the total
                    // unset.
                    if (totalAssigned > 1) {
                        taskList.get(i).setTotalAssigned(totalAssigned - 1);
                    }
                }
                // Shows the first id that has a non-empty local name and then stops. For "5,9", if
                // 5 has no name but 9 does, the task shows 9's name. If no id has a name, it stays
                // "Unassigned".
                for (String id : assignUserList) {
                    String fullName = database.getFullName(id);
                    if (!fullName.equalsIgnoreCase("")) {
                        taskList.get(i).setAssignedUsers(fullName);
                        break;
                    } else {
                        taskList.get(i).setAssignedUsers("Unassigned");
                    }
                }
            } else {
                taskList.get(i).setAssignedUsers("Unassigned");
            }
        }

        recyclerView.setAdapter(new TaskAdapter(context, taskList, true, false));
        noHistoryText.setText("No Task's Found");
        if (taskList.size() == 0) {
            noHistoryText.setVisibility(View.VISIBLE);
        } else {
            noHistoryText.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the ordered, de-duplicated list of user ids offered as mention suggestions. The
     * suggestion list is built from this same list, so a clicked position indexes into it.
     */
    private List<String> makeAllSet() {

        List<String> allSet = new ArrayList<>();
        List<String> participantSet;
        List<String> sharingSet = new ArrayList<>();
        List<String> mainSet = new ArrayList<>();
        participantSet = Arrays.asList(constant.makeNullToEmpty(meetingNotes.getNotes().getParticipant()).split(","));
        for (int i = 0; i < sharing.size(); i++) {
            sharingSet.add("" + sharing.get(i).getPermitUser());
        }
        mainSet.addAll(participantSet);
        mainSet.addAll(sharingSet);
        // Keeps the first occurrence of each id. For example, participants "4,7" plus permitted
        // users 7 and 9 give mainSet [4,7,7,9], which becomes allSet [4,7,9].
        for (int i = 0; i < mainSet.size(); i++) {
            if (!allSet.contains(mainSet.get(i))) {
                allSet.add(mainSet.get(i));
            }
        }

        System.out.println("main Set Before Filteration ->  " + allSet);
        // An empty participant string splits into [""], and this line drops that entry.
        if (allSet.contains("")) allSet.remove("");
        // If the note owner is missing, their id goes at index 0. With owner 2, [4,7,9] becomes
        // [2,4,7,9].
        if (!allSet.contains("" + meetingNotes.getNotes().getUserId())) {
            allSet.add(0, "" + meetingNotes.getNotes().getUserId());
        }
        System.out.println("main Set After Filteration->  " + allSet);
        return allSet;
    }

    /**
     * Sets up the comments page: the list of existing comments, the input field, the mention
     * suggestions and the send button.
     */
    private void CommentInit(View view) {
        // In the comment layout, the empty-state TextView has the id noAttachText.
        noCommentText = view.findViewById(R.id.noAttachText);
        commentList = meetingNotes.getComments();

        commentRecyclerView = view.findViewById(R.id.recyclerView);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter is given this pager adapter as its last argument.
        commentAdapter = new CommentAdapter(context, commentList, "", null, this);
        commentRecyclerView.setAdapter(commentAdapter);
        commentRecyclerView.scrollToPosition(commentList.size() - 1);

        final EditText editText = view.findViewById(R.id.ediText);
        // Kept in a field so that AddNoteComment can put the text back after a failed post.
        commentEditText = editText;
        ImageView sendBtn = view.findViewById(R.id.sendBtnTask);
        ImageView attachBtn = view.findViewById(R.id.attachBtn);
        attachBtn.setVisibility(View.GONE);
        userLay = view.findViewById(R.id.userLay);
        final ListView userList = view.findViewById(R.id.userList);


        // makeAllSet() is recomputed on each click, and position indexes into it. It matches what
        // the list shows only while the participants and sharing data are the same as when the
        // list was filled.
        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                userLay.setVisibility(View.GONE);
                // Converts the current text to HTML and removes every '@' in it, not only the one
                // that triggered the list.
                String name = Html.toHtml(editText.getText()).replace("@", "");
                // The selected user is added as bold text. The current user is shown as the stored
                // user name plus "(ME)", and others by their full name from the Database. The send
                // handler matches on these same strings.
                String prevString = "<b>"+(makeAllSet().get(position).equalsIgnoreCase(constant.getUserId() + "") ? (myPreferences.getStringValue(myPreferences.UserName) + "(ME)") : database.getFullName(makeAllSet().get(position)))+"</b> ";
                editText.setText(Html.fromHtml(name + prevString));
                // Moves the cursor to the end, after the inserted name.
                editText.setSelection(editText.getText().toString().length());
                mentionUserSet.add(makeAllSet().get(position));
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = editText.getText().toString();
                if (text.length() == 0) {
                    userLay.setVisibility(View.GONE);
                } else if (text.charAt(text.length() - 1) == '@') {
                    constant.expand(userLay);
                    userSuggestions.setListAdapter(userList, makeAllSet());
                    makeAllSet();
                } else {
                    userLay.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text that is empty or only whitespace is rejected with a snackbar on the
                // activity's layout, and nothing is sent.
                if (editText.getText().toString().trim().equalsIgnoreCase("")) {
                    constant.ShowSnackBar(MeetingViewScreen.mainLayout, "Please enter comment.");
                } else {
                    constant.showProgressDialog();
                    String content = Html.toHtml(editText.getText());
                    // Keeps only the mentioned ids whose displayed name still appears in the HTML.
                    // For the current user, "UserName(ME)" also counts. If a name was deleted from
                    // the text, that id is not sent in the users field.
                    Set<String> finalSet = new HashSet<>();
                    for (String id : mentionUserSet) {
                        if (id.equals(constant.getUserId() + "") && content.contains(myPreferences.getStringValue(myPreferences.UserName) + "(ME)")) {
                            finalSet.add(id);
                        }
                        if (content.contains(database.getFullName(id))) {
                            finalSet.add(id);
                        }
                    }
                    mentionUserSet = finalSet;

                    // The field is cleared as soon as the request starts. onPostExecute puts the
                    // text back only if the post fails and the field is still empty.
                    new AddNoteComment().execute(content);
                    editText.setText("");
                }
            }
        });
        // The empty-state message depends on the comment list as it was when the page was built. A
        // successful post hides it later.
        noCommentText.setText("No Comments Found.");
        if (commentList.size() == 0) {
            noCommentText.setVisibility(View.VISIBLE);
        } else {
            noCommentText.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the attachment rows from attachList. Each row shows a type icon and the file name,
     * with the delete and download icons hidden.
     */
    private void addAttachmentsInView() {
        // Clearing the old rows first keeps each child index equal to its position in attachList.
        // The click handler relies on this.
        attachmentLay.removeAllViews();
        for (int i = 0; i < attachList.size(); i++) {
            final String title = attachList.get(i).getTitle();
            LayoutInflater inflater = LayoutInflater.from(context);
            final View attachmentView = inflater.inflate(R.layout.inflate_attachment_list_item, null);
            final ImageView fileIcon = attachmentView.findViewById(R.id.fileIcon);
            final ImageView deleteIcon = attachmentView.findViewById(R.id.deleteIcon);
            ImageView downloadIcon = attachmentView.findViewById(R.id.downloadIcon);
            downloadIcon.setVisibility(View.GONE);
            deleteIcon.setVisibility(View.GONE);
            fileIcon.setImageResource(constant.getParticularIcon(title));
            TextView name = attachmentView.findViewById(R.id.name);
            // Only the last path segment of the title is shown as the row's name.
            name.setText(new File(title).getName());

            deleteIcon.setTag(title);
            deleteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Opens the attachment with an ACTION_VIEW intent. The URL is Constant.ImageURL, plus
            // the half_note_attachment_url string, plus the file value.
            attachmentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String root = Constant.ImageURL + context.getString(R.string.half_note_attachment_url);
                    Intent viewIntent =
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(root + attachList.get(attachmentLay.indexOfChild(attachmentView)).getFile()));
                    context.startActivity(viewIntent);
                }
            });
            attachmentLay.addView(attachmentView);
        }
    }

    /**
     * Posts a comment in the background and, on success, adds it to the local comment list without
     * reloading the note.
     */
    private class AddNoteComment extends AsyncTask<String, Void, String> {
        String result = "";
        /**
         * The original HTML is kept so it can be restored into the input field after a failure.
         */
        String comment = "";

        @Override
        protected String doInBackground(String... params) {
            comment = params[0];
            try {
                String charset = "UTF-8";
                String requestURL = Constant.URL + "notes/addcomment";
                MultipartUtility multipart;
                try {
                    multipart = new MultipartUtility(requestURL, charset);

                    // The form fields are the current user id, the note id, the session token, the
                    // mentioned ids flattened by makeStringToSet, and the comment HTML.
                    multipart.addFormField("user_id", constant.getUserId() + "");
                    multipart.addFormField("note_id", meetingNoteId);
                    multipart.addFormField("_token", constant.getToken());
                    multipart.addFormField("users", constant.makeStringToSet(mentionUserSet));
                    multipart.addFormField("comment", params[0]);

                    Log.e("url---->", requestURL);
                    Log.e("user_id---->", constant.getUserId() + "");
                    Log.e("users---->", "" + constant.makeStringToSet(mentionUserSet));
                    Log.e("note_id---->", meetingNoteId + "");
                    Log.e("comment---->", params[0]);

                    List<String> response = multipart.finish();
                    // Only the last line of the response body is kept, so the JSON must arrive as
                    // the final line.
                    for (String line : response) {
                        result = line;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Any failure returns "". The JSONObject call in onPostExecute then throws,
                    // and the outer catch reports the failure.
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
            constant.hideDialog();
            try {
                System.out.println("Description Update Meetin adap Result is  : " + result);
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                // A status of "300" starts the session-expiry flow, and no comment is added.
                if (status.equalsIgnoreCase("300")) {
                    constant.SessionExpireFunction();
                } else {
                    JSONObject dataObject = jsonObject.getJSONObject("data");

                    // Builds the new comment locally. The text and id come from the response's
                    // data object, the author details come from the local Database, and "Now" is
                    // used as the creation time.
                    CommentItem commentItem = new CommentItem();
                    commentItem.setComment(dataObject.getString("comment"));
                    commentItem.setUserId(constant.getUserId());
                    commentItem.setCommentUsername(database.getFullName(constant.getUserId() + ""));
                    // comment_id arrives as a string and is parsed here. A non-numeric value
                    // throws and goes to the failure branch below.
                    commentItem.setId(Integer.parseInt(dataObject.getString("comment_id")));
                    commentItem.setCreatedAt("Now");

                    PostedBy_ postedBy_ = new PostedBy_();
                    postedBy_.setFirstName(database.getFIRST_NAME(constant.getUserId() + ""));
                    postedBy_.setLastName(database.getLAST_NAME(constant.getUserId() + ""));
                    postedBy_.setId(constant.getUserId());
                    PostedBy_.Profile profile = new PostedBy_.Profile();
                    profile.setPhoto(database.getUserImage(constant.getUserId() + ""));
                    postedBy_.setProfile(profile);
                    commentItem.setCommented_by(postedBy_);
                    commentItem.setUserImage(commentItem.getCommented_by().getProfile().getPhoto());

                    commentList.add(commentItem);

                    noCommentText.setVisibility(View.GONE);
                    meetingNotes.setComments(commentList);
                    commentAdapter.updateCommentAdapter(commentList);
                    commentRecyclerView.scrollToPosition(commentList.size() - 1);
                    ((MeetingViewScreen) context).addTab(3, meetingNotes.getComments().size());
                    constant.showLongToast(jsonObject.getString("message"));
                    // Because of POSITION_NONE, this rebuilds every page, including a new comments
                    // page from the updated meetingNotes.
                    notifyDataSetChanged();
                }
            } catch (Exception exception) {
                Log.e("excpetin---->", "" + exception.getLocalizedMessage());
                exception.getCause();
                // The typed text is restored only when the field is still empty, so anything the
                // user typed after sending is not overwritten.
                if (commentEditText != null && commentEditText.getText().length() == 0) {
                    commentEditText.setText(Html.fromHtml(comment));
                }
                constant.showLongToast("Could not post comment. Please try again.");
            }
        }
    }
}
