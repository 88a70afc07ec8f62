/*
 * Shows one task that arrives as JSON. Lets the user edit its title, due date, priority,
 * responsible users and followers, and changes its status, progress, rating and closed state
 * through form POST requests. Init fills the views from the parsed task, picks the status list and
 * editing rights by comparing the current user with the task's creator and its responsible and
 * follower id sets, then wires listeners. Each edit icon works as a two-state toggle: its current
 * drawable says whether the field is being edited, and the second tap sends the change. Handlers
 * stay muted for three seconds after setup, and finished requests set isServiceRun so the back
 * path can report a change to the caller.
 */
package zenlevel.application.activities;

import zenlevel.application.adapters.SpinnerCustomAdapter;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.PredicateLayout;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.task_view.SingleTask;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are shared between the view listeners and the AsyncTask callbacks; only doInBackground
 * runs off the main thread, and it reads just constant and TaskId.
 */
public class TaskDetailScreen extends MyActivity {

    Constant constant = null;
    Context context = null;
    Api api = null;
    EditText task = null;

    TextView category, subCategory, startDate, dueDate, createdBy, priority;
    RatingBar ratingBar = null;
    SeekBar completedBar = null;
    SingleTask singleTask = null;
    /**
     * Task id sent with every request, read from the launching intent under the constant.TaskId
     * key.
     */
    String TaskId = "";
    Database database = null;

    RadioButton radioButton1, radioButton2, radioButton3, radioButton4;
    RadioGroup radioGroup = null;

    MyPreferences myPreferences = null;
    PredicateLayout assignedUserLay = null;
    /**
     * Ids of responsible users as strings. The set is replaced wholesale by onActivityResult and
     * when the last chip is removed, so listeners read the field each time instead of holding a
     * reference.
     */
    Set<String> assignedSet;

    PredicateLayout followerUserLay = null;
    /**
     * Follower ids as strings, kept under the same replacement rules as assignedSet.
     */
    Set<String> followerSet;

    TextView markAsClosed = null;
    TextView backToTaskView = null;
    TextView progressValue = null;

    TextView noResponsibleText = null;
    TextView noFollowerText = null;

    /**
     * Gates ChangeStatusService. It stays false for three seconds after Init so that the
     * setSelection calls made while filling the screen do not post a status.
     */
    boolean isSpinnerServiceEnable = false;

    /**
     * One of creator, responsibler, follower or other, set by editButtonsFunctionality. It is
     * still empty when Init first builds the chips, so those chips keep their close buttons.
     */
    String whoUser = "";


    /**
     * The spinner's labels. The item listener maps a position back through this array, so Init
     * always reassigns it together with the adapter it builds.
     */
    String[] statusArray = {"OPEN", "ONGOING", "DONE", "CLOSED"};

    Spinner statusSpinner;

    /**
     * Takes a View so it can act as a click handler; it shares the back path with the system back
     * key.
     */
    public void onBackClick(View view) {
        makeCallbackBack();
    }

    @Override
    public void onBackPressed() {
        // Routed through makeCallbackBack so a saved change is reported to the caller instead of
        // only finishing.
        makeCallbackBack();
    }

    /**
     * Set by the onPostExecute of every request task (UpdateValues and CompleteTask only on a 200
     * status); makeCallbackBack reads it to decide whether to return RESULT_OK.
     */
    boolean isServiceRun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        // A boolean resource decides whether this screen is locked to portrait.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Init();
    }

    private void Init() {
        context = this;
        constant = new Constant(context);
        database = new Database(context);
        // Init must run after setContentView, because every findViewById below depends on the
        // inflated layout.
        TaskId = getIntent().getStringExtra(constant.TaskId);
        api = getEnv().getRetrofit();
        myPreferences = new MyPreferences(context);
        task = findViewById(R.id.task);
        category = findViewById(R.id.category);
        subCategory = findViewById(R.id.subCategory);
        startDate = findViewById(R.id.startDate);
        dueDate = findViewById(R.id.dueDate);
        createdBy = findViewById(R.id.createdBy);
        priority = findViewById(R.id.priority);
        radioGroup = findViewById(R.id.radioGroup);

        radioButton1 = findViewById(R.id.one);
        radioButton2 = findViewById(R.id.two);
        radioButton3 = findViewById(R.id.three);
        radioButton4 = findViewById(R.id.four);

        progressValue = findViewById(R.id.progressValue);
        markAsClosed = findViewById(R.id.markAsClosedTV);
        backToTaskView = findViewById(R.id.backToTaskViewTV);
        ratingBar = findViewById(R.id.ratingBar);
        completedBar = findViewById(R.id.completedBar);

        assignedUserLay = findViewById(R.id.assignedUserLay);
        noResponsibleText = findViewById(R.id.noResponsibleText);
        followerUserLay = findViewById(R.id.followerUserLay);
        noFollowerText = findViewById(R.id.noFollowerText);

        // Edit icons are looked up here although they are declared further down the class;
        // editButtonsFunctionality relies on them being set.
        dateEdit = findViewById(R.id.dateEdit);
        responsibleEdit = findViewById(R.id.responsibleEdit);
        followersEdit = findViewById(R.id.followersEdit);
        priorityEdit = findViewById(R.id.priorityEdit);
        taskEdit = findViewById(R.id.taskEdit);

        Gson gson = new Gson();
        // The full task comes as JSON in the task_detail extra and is parsed with Gson; every
        // display field below reads from it.
        singleTask = gson.fromJson(getIntent().getStringExtra("task_detail"), SingleTask.class);


        task.setText(singleTask.getTaskTitle());
        category.setText(singleTask.getTaskCategoryName());
        subCategory.setText(singleTask.getTaskSubcatName());
        startDate.setText(constant.changeDateOnTaskDetail(singleTask.getStartDate()));
        dueDate.setText(constant.changeDateOnTaskDetail(singleTask.getDueDate()));
        createdBy.setText(singleTask.getTaskUsername());

        task.setText(singleTask.getTaskTitle());
        // Kept in a field because the priority editor overwrites it and UpdateValues renders it
        // after a successful save.
        priorityValue = singleTask.getTaskPriority();


        // Checks the radio whose digit appears in the priority string, so priority3 checks
        // radioButton3. The four tests are independent, and the RadioGroup leaves only the last
        // checked button selected.
        if (priorityValue.contains("1")) {
            radioButton1.setChecked(true);
        }
        if (priorityValue.contains("2")) {
            radioButton2.setChecked(true);
        }
        if (priorityValue.contains("3")) {
            radioButton3.setChecked(true);
        }
        if (priorityValue.contains("4")) {
            radioButton4.setChecked(true);
        }

        priority.setText(constant.changePriorityNames(priorityValue));

        String temp = String.valueOf(singleTask.getTaskProgress());
        if (temp.equalsIgnoreCase("")) {
            progressValue.setText("0 % Completed");
        } else {
            progressValue.setText(temp + " % Completed");
        }
        // The seek bar starts at the stored progress. Its change listener is attached later in
        // ClickListeners, so this call does not send anything.
        completedBar.setProgress(singleTask.getTaskProgress());
        statusSpinner = findViewById(R.id.statusSpinner);

        String status = singleTask.getStatus();

        // The creator gets all four statuses plus the close button and rating bar. Other users
        // never see those two controls.
        if (constant.getUserId() == singleTask.getUserId()) {
            statusArray = new String[]{"OPEN", "ONGOING", "DONE", "CLOSED"};
            statusSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, statusArray, 0));
            markAsClosed.setVisibility(View.VISIBLE);
            ratingBar.setVisibility(View.VISIBLE);
        } else {
            // For a closed task a non-creator still needs CLOSED in the list so the current status
            // can be selected, but progress, status and the people editors are locked.
            if (status.equalsIgnoreCase("CLOSED")) {
                statusArray = new String[]{"OPEN", "ONGOING", "DONE", "CLOSED"};
                completedBar.setEnabled(false);
                statusSpinner.setEnabled(false);
                responsibleEdit.setVisibility(View.GONE);
                followersEdit.setVisibility(View.GONE);
            } else {
                // Open tasks offer non-creators only the first three statuses, so they cannot pick
                // CLOSED from the spinner.
                statusArray = new String[]{"OPEN", "ONGOING", "DONE"};
            }
            statusSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, statusArray, 0));
            markAsClosed.setVisibility(View.GONE);
            ratingBar.setVisibility(View.GONE);
        }


        // Selects the entry matching the stored status, ignoring case. For example, done matches
        // DONE and selects position 2; an unknown status leaves the default selection.
        for (int i = 0; i < statusArray.length; i++) {
            if (status.equalsIgnoreCase(statusArray[i])) {
                statusSpinner.setSelection(i);
            }
        }

        // A closed task seen by its creator shows REOPEN and is locked at 100 percent and the
        // CLOSED position, mirroring what a successful close does in CompleteTask.
        if (constant.getUserId() == singleTask.getUserId() && status.equalsIgnoreCase("closed")) {
            markAsClosed.setText("REOPEN");
            completedBar.setProgress(100);
            statusSpinner.setSelection(3);
            completedBar.setEnabled(false);
            statusSpinner.setEnabled(false);
        }

        // Listeners are attached after the initial selections. A spinner can still report its
        // selection on a later layout pass, which is why the delayed flags below gate the
        // handlers.
        ClickListeners();

        // Assignees and followers arrive as comma-separated id strings. An empty field splits into
        // a single empty string, which checkEmptySet and the chip loops treat as no entry.
        List<String> assignedString = Arrays.asList(singleTask.getTaskAssign().split(","));
        List<String> followerString = Arrays.asList(singleTask.getFollower().split(","));

        followerSet = constant.makeSetFromString(followerString);
        assignedSet = constant.makeSetFromString(assignedString);

        // Builds the chips before editButtonsFunctionality runs, so whoUser is still empty here.
        MakeChipsFromSet();

        // Listeners react only after the initial selections have settled
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isEnable = true;
                isSpinnerServiceEnable = true;
            }
        }, 3000);

        // Runs last because the role it picks depends on assignedSet and followerSet built just
        // above.
        editButtonsFunctionality();
    }

    /**
     * A set counts as empty when it has no members or holds only the empty string. In that case
     * the chip layout is hidden and the clickable placeholder text is shown instead.
     */
    private void checkEmptySet() {
        if (assignedSet.size() == 0 || (assignedSet.size() == 1 && assignedSet.contains(""))) {
            assignedUserLay.setVisibility(View.GONE);
            noResponsibleText.setVisibility(View.VISIBLE);
        } else {
            assignedUserLay.setVisibility(View.VISIBLE);
            noResponsibleText.setVisibility(View.GONE);
        }
        if (followerSet.size() == 0 || (followerSet.size() == 1 && followerSet.contains(""))) {
            followerUserLay.setVisibility(View.GONE);
            noFollowerText.setVisibility(View.VISIBLE);
        } else {
            followerUserLay.setVisibility(View.VISIBLE);
            noFollowerText.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds both chip rows from the current sets. It is called from Init and after each
     * user-list result. Existing chips are removed first, so calling it again never duplicates
     * entries.
     */
    private void MakeChipsFromSet() {
        checkEmptySet();
        assignedUserLay.removeAllViews();
        for (String item : assignedSet) {
            View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);

            TextView chipText = view.findViewById(R.id.text);
            chipText.setBackgroundResource(R.drawable.chips_back);
            ImageView chipImage = view.findViewById(R.id.image);

            // Profile images come from the local user table. A chip whose user has no stored image
            // keeps the layout's default picture, and a failed load falls back to profile_pic.
            String image = database.getUserImage(item);

            if (image != null && !image.equalsIgnoreCase("")) {
                Glide.with(context)
                        .load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + image)
                        .error(R.drawable.profile_pic)
                        .into(chipImage);
            }

            final ImageView closeBtn = view.findViewById(R.id.closeBtn);
            // The tag keeps the user id, so the close handler can remove the right set entry even
            // though the chip shows a display name.
            closeBtn.setTag(item);
            if (whoUser.equalsIgnoreCase("follower")) {
                closeBtn.setVisibility(View.GONE);
            }


            // An empty id gets no chip. The inflated view is dropped before addView, which keeps
            // the row free of blank chips.
            if (item.equalsIgnoreCase("")) {
                continue;
            } else {
                String name = database.getFullName(item).trim();
                // A name of Me is shown alone; other users get their department and the company
                // text built by makeCompanyName.
                if (name.trim().equalsIgnoreCase("Me")) {
                    chipText.setText(name);
                } else {
                    chipText.setText(name + " - " + database.getAnything(item, database.USER_DEPARTMENT) +
                            database.makeCompanyName(database.getAnything(item, database.USER_COMPANY)));
                }
            }

            chipText.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal is ignored unless the responsible editor is open, that is, unless
                    // its icon shows top_bar_done.
                    if (responsibleEdit.getDrawable().getConstantState() ==
                            ContextCompat.getDrawable(context, R.drawable.top_bar_edit).getConstantState()) {
                        return;
                    }
                    int index = assignedUserLay.indexOfChild(view);
                    // Removing the last chip swaps in a fresh empty set and calls checkEmptySet,
                    // so the placeholder text appears and can reopen the user list.
                    if (assignedUserLay.getChildCount() == 1) {
                        assignedUserLay.removeAllViews();
                        assignedSet = new HashSet<>();
                        checkEmptySet();
                        return;
                    }
                    // The index is looked up at click time because earlier removals shift the
                    // positions of the remaining chips.
                    assignedUserLay.removeViewAt(index);
                    assignedSet.remove(closeBtn.getTag());
                }
            });
            assignedUserLay.addView(view);
        }
        followerUserLay.removeAllViews();
        for (String item : followerSet) {
            View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);

            TextView chipText = view.findViewById(R.id.text);
            chipText.setBackgroundResource(R.drawable.chips_back);
            ImageView chipImage = view.findViewById(R.id.image);

            String image = database.getUserImage(item);

            if (image != null && !image.equalsIgnoreCase("")) {
                Glide.with(context)
                        .load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + image)
                        .error(R.drawable.profile_pic)
                        .into(chipImage);
            }
            final ImageView closeBtn = view.findViewById(R.id.closeBtn);
            closeBtn.setTag(item);
            if (whoUser.equalsIgnoreCase("follower")) {
                closeBtn.setVisibility(View.GONE);
            }
            if (item.equalsIgnoreCase("")) {
                continue;
            } else {
                String name = database.getFullName(item).trim();
                // Unlike the responsible row, a follower whose full name is blank in the local
                // table is skipped as well.
                if (name.equals("")) {
                    continue;
                }

                if (name.trim().equalsIgnoreCase("Me")) {
                    chipText.setText(name);
                } else {
                    chipText.setText(name + " - " + database.getAnything(item, database.USER_DEPARTMENT) +
                            database.makeCompanyName(database.getAnything(item, database.USER_COMPANY)));
                }

            }

            chipText.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));

            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (followersEdit.getDrawable().getConstantState() ==
                            ContextCompat.getDrawable(context, R.drawable.top_bar_edit).getConstantState()) {
                        return;
                    }
                    // Followers may open the follower editor but cannot remove anyone from it;
                    // their close buttons are hidden, and this check repeats the rule.
                    if (whoUser.equalsIgnoreCase("follower")) {
                        return;
                    }

                    int index = followerUserLay.indexOfChild(view);
                    if (followerUserLay.getChildCount() == 1) {
                        followerUserLay.removeAllViews();
                        followerSet = new HashSet<>();
                        checkEmptySet();
                        return;
                    }
                    followerUserLay.removeViewAt(index);
                    followerSet.remove(closeBtn.getTag());
                }
            });
            followerUserLay.addView(view);
        }
    }

    /**
     * The user list dialog reports which set it edited through the result code: 100 carries a new
     * responsible set and 101 a new follower set. Each result replaces the field and redraws both
     * rows.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100) {
            Gson gson = new Gson();
            assignedSet = gson.fromJson(data.getStringExtra(constant.ResponsibleSet), Set.class);
            MakeChipsFromSet();
        } else if (resultCode == 101) {
            Gson gson = new Gson();
            followerSet = gson.fromJson(data.getStringExtra(constant.FollowerSet), Set.class);
            MakeChipsFromSet();
        }
    }

    /**
     * Holds the priority string, such as priority2, shown through changePriorityNames.
     */
    private String priorityValue = "";

    /**
     * Each icon's drawable doubles as its editing state: top_bar_edit means idle, and top_bar_done
     * means the field is open and the next tap saves it.
     */
    ImageView dateEdit = null;
    ImageView responsibleEdit = null;
    ImageView followersEdit = null;
    ImageView priorityEdit = null;
    ImageView taskEdit = null;

    /**
     * Chooses a role from the current user id and shows only the edit icons that role may use,
     * then installs the toggle handlers. UpdateValues calls it again after each save, so the role
     * follows changes to the responsible and follower sets.
     */
    void editButtonsFunctionality() {
        if (constant.getUserId() == singleTask.getUserId()) {
            whoUser = "creator";
            dateEdit.setVisibility(View.VISIBLE);
            responsibleEdit.setVisibility(View.VISIBLE);
            followersEdit.setVisibility(View.VISIBLE);
            priorityEdit.setVisibility(View.VISIBLE);
            taskEdit.setVisibility(View.VISIBLE);
        } else if (assignedSet.contains("" + constant.getUserId())) {
            whoUser = "responsibler";
            dateEdit.setVisibility(View.GONE);
            priorityEdit.setVisibility(View.GONE);
            responsibleEdit.setVisibility(View.VISIBLE);
            followersEdit.setVisibility(View.VISIBLE);
        } else if (followerSet.contains("" + constant.getUserId())) {
            whoUser = "follower";
            dateEdit.setVisibility(View.GONE);
            priorityEdit.setVisibility(View.GONE);
            responsibleEdit.setVisibility(View.GONE);
            followersEdit.setVisibility(View.VISIBLE);
        } else {
            // Users outside the task get no editors. Only the creator branch changes taskEdit's
            // visibility.
            whoUser = "other";
            dateEdit.setVisibility(View.GONE);
            priorityEdit.setVisibility(View.GONE);
            responsibleEdit.setVisibility(View.GONE);
            followersEdit.setVisibility(View.GONE);
        }

        // The first tap makes the title editable. The second tap validates it and sends it under
        // the name title.
        taskEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (taskEdit.getDrawable().getConstantState() ==
                        ContextCompat.getDrawable(context, R.drawable.top_bar_edit).getConstantState()) {
                    task.setEnabled(true);
                    taskEdit.setImageResource(R.drawable.top_bar_done);
                } else {
                    taskEdit.setImageResource(R.drawable.top_bar_edit);
                    String mTitle = task.getText().toString().trim();
                    // Blank titles and titles shorter than three characters are refused; for
                    // example, ab is rejected while abc is sent.
                    if (mTitle.equalsIgnoreCase("")) {
                        constant.ShowSnackBar(findViewById(R.id.mainLayout), "Please Add Title");
                    } else if (mTitle.length() < 3) {
                        constant.ShowSnackBar(findViewById(R.id.mainLayout), "Title is too short (minimum 3 characters)");
                    } else {
                        new UpdateValues().execute("title", mTitle);
                    }
                }
            }
        });

        // The first tap opens the date dialog for dueDate. The second tap sends the tag stored on
        // dueDate as due_date, or sends nothing if no tag is set.
        dateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dateEdit.getDrawable().getConstantState() ==
                        ContextCompat.getDrawable(context, R.drawable.top_bar_edit).getConstantState()) {
                    constant.showDateDialog(dueDate, 1, "Due");
                    dateEdit.setImageResource(R.drawable.top_bar_done);
                } else {
                    dateEdit.setImageResource(R.drawable.top_bar_edit);
                    if (dueDate.getTag() != null && !dueDate.getTag().toString().equals("")) {
                        new UpdateValues().execute("due_date", dueDate.getTag().toString());
                    }
                }
            }
        });
        // The first tap opens the user list. The second tap saves the set under the name forword,
        // but only if the set has at least one entry.
        responsibleEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (responsibleEdit.getDrawable().getConstantState() ==
                        ContextCompat.getDrawable(context, R.drawable.top_bar_edit).getConstantState()) {
                    responsibleEdit.setImageResource(R.drawable.top_bar_done);
                    callResponsibleUserList();
                } else {
                    if (assignedSet.size() < 1) {
                        constant.ShowSnackBar(findViewById(R.id.mainLayout), "Please add atleast one Responsible");
                        return;
                    }
                    responsibleEdit.setImageResource(R.drawable.top_bar_edit);
                    new UpdateValues().execute("forword", constant.makeStringToSet(assignedSet));
                }
            }
        });

        // The placeholder texts and chip rows reopen the user list only while the matching editor
        // is open.
        noResponsibleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (responsibleEdit.getDrawable().getConstantState() ==
                        ContextCompat.getDrawable(context, R.drawable.top_bar_done).getConstantState()) {
                    callResponsibleUserList();
                }
            }
        });

        noFollowerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (followersEdit.getDrawable().getConstantState() ==
                        ContextCompat.getDrawable(context, R.drawable.top_bar_done).getConstantState()) {
                    callFollowersUserList();
                }
            }
        });

        assignedUserLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (responsibleEdit.getDrawable().getConstantState() ==
                        ContextCompat.getDrawable(context, R.drawable.top_bar_done).getConstantState()) {
                    callResponsibleUserList();
                }
            }
        });

        followerUserLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (followersEdit.getDrawable().getConstantState() ==
                        ContextCompat.getDrawable(context, R.drawable.top_bar_done).getConstantState()) {
                    callFollowersUserList();
                }
            }
        });



        // callFollowersUserList switches this icon to done itself, so the first tap only needs to
        // open the list. The second tap saves the set under the name follower.
        followersEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (followersEdit.getDrawable().getConstantState() ==
                        ContextCompat.getDrawable(context, R.drawable.top_bar_edit).getConstantState()) {
                    callFollowersUserList();
                } else {
                    followersEdit.setImageResource(R.drawable.top_bar_edit);
                    new UpdateValues().execute("follower", constant.makeStringToSet(followerSet));
                }
            }
        });

        // Editing swaps the priority label for the radio group. Saving hides the group again and
        // sends the chosen value.
        priorityEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (priorityEdit.getDrawable().getConstantState() ==
                        ContextCompat.getDrawable(context, R.drawable.top_bar_edit).getConstantState()) {
                    priorityEdit.setImageResource(R.drawable.top_bar_done);
                    priority.setVisibility(View.GONE);
                    radioGroup.setVisibility(View.VISIBLE);
                } else {
                    radioGroup.setVisibility(View.GONE);
                    priority.setVisibility(View.VISIBLE);
                    priorityEdit.setImageResource(R.drawable.top_bar_edit);
                    // Maps the checked radio to a priority string. If nothing is checked, the id
                    // is -1 and the code falls through to priority4.
                    int selectedId = radioGroup.getCheckedRadioButtonId();
                    if (selectedId == R.id.one) {
                        priorityValue = "priority1";
                    } else if (selectedId == R.id.two) {
                        priorityValue = "priority2";
                    } else if (selectedId == R.id.three) {
                        priorityValue = "priority3";
                    } else {
                        priorityValue = "priority4";
                    }
                    new UpdateValues().execute("priority", priorityValue);
                }
            }
        });

    }


    /**
     * Passes the current set as JSON and uses check 0 for responsible users. Request code 100
     * matches the result code that onActivityResult expects back.
     */
    void callResponsibleUserList() {
        Gson gson = new Gson();
        String responsibleSet = gson.toJson(assignedSet);
        Intent userIntent = new Intent(context, UserListDialog.class);
        userIntent.putExtra(constant.Check, 0);
        userIntent.putExtra(constant.ResponsibleSet, responsibleSet);
        startActivityForResult(userIntent, 100);
    }

    /**
     * Same as the responsible list, but with check 1, the follower set and request code 101.
     */
    void callFollowersUserList() {
        followersEdit.setImageResource(R.drawable.top_bar_done);
        Gson gson = new Gson();
        String followerSetString = gson.toJson(followerSet);
        Intent userIntent = new Intent(context, UserListDialog.class);
        userIntent.putExtra(constant.Check, 1);
        userIntent.putExtra(constant.FollowerSet, followerSetString);
        startActivityForResult(userIntent, 101);
    }

    /**
     * Gates makeValueUsingStatus and makeValueUsingBar during the first three seconds, so the
     * initial values are not rewritten.
     */
    boolean isEnable = false;


    /**
     * Wires the close button, seek bar, rating bar and status spinner. Each handler checks
     * connectivity first and returns without sending when offline.
     */
    void ClickListeners() {
        markAsClosed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!constant.isInternetConnected()) {
                    constant.noInternetConnectionMsg();
                    return;
                }
                constant.showProgressDialog();
                // A label whose lowercase text contains closed sends 0, whose success puts the
                // screen into the closed state. Any other label, such as REOPEN, sends 1, whose
                // success restores the open state.
                String status = markAsClosed.getText().toString().trim().toLowerCase();
                if (status.contains("closed")) {
                    new CompleteTask().execute("0");
                } else {
                    new CompleteTask().execute("1");
                }
            }
        });
        backToTaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                makeCallbackBack();
            }
        });

        completedBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                // The label update is posted to the main looper rather than set inline, and it
                // runs for programmatic progress changes as well as drags.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        progressValue.setText(progress + " % Completed");
                    }
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is sent only when a drag ends, so one request goes out per gesture
                // instead of one per step.
                if (!constant.isInternetConnected()) {
                    constant.noInternetConnectionMsg();
                    return;
                }
                new PercentageComplete().execute(seekBar.getProgress() + "");
                // Moves the spinner to the status matching the new progress. A change of position
                // then reaches onItemSelected, which may post that status as well.
                makeValueUsingBar(seekBar.getProgress());
            }
        });

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                if (!constant.isInternetConnected()) {
                    constant.noInternetConnectionMsg();
                    return;
                }
                // The rating is truncated to a whole number before sending; for example, 3.5 stars
                // sends 3.
                new RateTask().execute((int) v + "");
            }
        });

        statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (!constant.isInternetConnected()) {
                    constant.noInternetConnectionMsg();
                    return;
                }
                // The position is mapped back through statusArray, which Init always reassigns
                // together with the adapter.
                String status = statusArray[i].toUpperCase();
                // Selections made during the first three seconds update nothing on the server.
                if (isSpinnerServiceEnable) {
                    new ChangeStatusService().execute(status);
                }
                makeValueUsingStatus(status);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Updates the local controls to match a status. OPEN and ONGOING reset progress to 0, DONE
     * sets 100, and CLOSED sets 100, locks the bar and spinner, and relabels the close button as
     * REOPEN.
     */
    void makeValueUsingStatus(String status) {
        int method = -1;
        // Does nothing until the three-second delay from Init has passed.
        if (!isEnable) {
            return;
        }
        switch (status) {
            case "OPEN":
                method = 0;
                break;
            case "ONGOING":
                method = 1;
                break;
            case "DONE":
                method = 2;
                break;
            case "CLOSED":
                method = 3;
                break;
            default:
                break;
        }
        switch (method) {
            case 0:
                completedBar.setProgress(0);
                markAsClosed.setText(constant.getStringValue(R.string.mark_as_closed));
                break;
            case 1:
                completedBar.setProgress(0);
                markAsClosed.setText(constant.getStringValue(R.string.mark_as_closed));
                break;
            case 2:
                completedBar.setProgress(100);
                markAsClosed.setText(constant.getStringValue(R.string.mark_as_closed));
                break;
            case 3:
                completedBar.setProgress(100);
                statusSpinner.setEnabled(false);
                completedBar.setEnabled(false);
                markAsClosed.setText(constant.getStringValue(R.string.reopen));
                break;
            default:
                break;
        }

    }

    /**
     * Maps progress to a status position: 0 gives OPEN at 0, 1 to 99 gives ONGOING at 1, and 100
     * gives DONE at 2. For example, 45 selects position 1. CLOSED is never picked from the bar.
     */
    void makeValueUsingBar(int progress) {
        if (!isEnable) {
            return;
        }
        if (progress == 0) {
            statusSpinner.setSelection(0);
        } else if (progress > 0 && progress < 100) {
            statusSpinner.setSelection(1);
        } else {
            statusSpinner.setSelection(2);
        }
    }

    /**
     * Without any finished request the activity simply closes. Otherwise it sets a preference flag
     * and returns RESULT_OK so the caller can tell the task changed.
     */
    private void makeCallbackBack() {
        if (!isServiceRun) {
            finish();
            return;
        }
        myPreferences.saveString(myPreferences.TaskDetailChange, "yes");
        setResult(RESULT_OK, new Intent());
        finish();
    }


    /**
     * Casts the application object to MyApplication to reach its shared Retrofit instance.
     */
    MyApplication getEnv() {
        return (MyApplication) getApplication();
    }

    /**
     * Sends one field change as a name/value pair to task/autoupdate. The names used in this class
     * are title, due_date, forword, follower and priority.
     */
    private class UpdateValues extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog stays up until onPostExecute hides it on either path.
            constant.showProgressDialog();
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(Constant.URL + "task/autoupdate");
                JSONObject object = new JSONObject();
                object.put("_token", constant.getToken());
                object.put("user_id", constant.getUserId() + "");
                object.put("id", TaskId);
                object.put("name", strings[0]);
                object.put("value", strings[1]);

                conn = (HttpURLConnection) url.openConnection();
                // Both the connect and read timeouts are 15 seconds; a timeout ends in the catch
                // block and returns an empty body.
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // The JSON object's pairs are encoded by getPostDataString and written as UTF-8
                // request body text.
                writer.write(constant.getPostDataString(object));
                writer.flush();
                writer.close();
                os.close();
                // Only an HTTP 200 body is returned. Any other code or any exception yields an
                // empty string.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer sb = new StringBuffer("");
                    String line = "";

                    while ((line = in.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    in.close();
                    return sb.toString();
                }
            } catch (Exception e) {

            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            System.out.println("Update dynamics values is  : " + s);
            try {
                constant.hideDialog();
                // An empty or non-JSON body throws JSONException here, which leads to the failure
                // snackbar below.
                JSONObject object = new JSONObject(s);
                if (object.getString("status").equals("200")) {
                    isServiceRun = true;
                    // Re-runs role selection because the saved change may have added or removed
                    // the current user from the responsible or follower set.
                    editButtonsFunctionality();
                    // Refreshes the priority label after every successful save, including saves of
                    // other fields.
                    priority.setText(constant.changePriorityNames(priorityValue));
                    constant.showShortToast(new JSONObject(s).getString("message"));
                }
            } catch (JSONException e) {
                constant.hideDialog();
                constant.ShowSnackBar(findViewById(R.id.mainLayout), "Could not save the change, please try again");
                e.getMessage();
            }
        }
    }

    /**
     * Closes or reopens the task through the complete endpoint; the click handler has already
     * shown the progress dialog.
     */
    private class CompleteTask extends AsyncTask<String, Void, String> {
        /**
         * Keeps the sent flag so onPostExecute knows which state to apply on success.
         */
        String value = "";

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection conn = null;
            try {
                value = strings[0];
                URL url = new URL(Constant.URL + "complete");
                JSONObject object = new JSONObject();
                object.put("_token", constant.getToken());
                object.put("user_id", constant.getUserId() + "");
                object.put("task_id", TaskId);
                object.put("complete", value);

                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(constant.getPostDataString(object));
                writer.flush();
                writer.close();
                os.close();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer sb = new StringBuffer("");
                    String line = "";

                    while ((line = in.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    in.close();
                    return sb.toString();
                }
            } catch (Exception e) {

            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            // Hides the dialog first, so it closes even when the reply cannot be parsed.
            constant.hideDialog();
            System.out.println("Complete Result is  : " + s);
            try {
                JSONObject object = new JSONObject(s);
                if (object.getString("status").equalsIgnoreCase("200")) {
                    isServiceRun = true;
                    // A 0 request succeeded, so the screen matches the closed state Init sets up
                    // for a creator viewing a closed task. The other branch unlocks the controls
                    // and resets progress and status to the open start.
                    if (value.equals("0")) {
                        markAsClosed.setText("REOPEN");
                        completedBar.setProgress(100);
                        statusSpinner.setSelection(3);
                        completedBar.setEnabled(false);
                        statusSpinner.setEnabled(false);
                    } else {
                        markAsClosed.setText(constant.getStringValue(R.string.mark_as_closed));
                        completedBar.setProgress(0);
                        statusSpinner.setSelection(0);
                        completedBar.setEnabled(true);
                        statusSpinner.setEnabled(true);
                    }
                    constant.showLongToast(object.getString("message"));
                } else if (object.getString("status").equalsIgnoreCase("300")) {
                    constant.SessionExpireFunction();
                } else {
                    constant.ShowSnackBar(findViewById(R.id.mainLayout), object.getString("message"));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Posts the whole-number rating and ignores the reply beyond logging it.
     */
    private class RateTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(Constant.URL + "rating");
                JSONObject object = new JSONObject();
                object.put("_token", constant.getToken());
                object.put("user_id", constant.getUserId() + "");
                object.put("task_id", TaskId);
                object.put("rating", strings[0]);

                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(constant.getPostDataString(object));
                writer.flush();
                writer.close();
                os.close();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer sb = new StringBuffer("");
                    String line = "";

                    while ((line = in.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    in.close();
                    return sb.toString();
                }
            } catch (Exception e) {

            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            // The flag is set even when the body is empty, so a failed request still makes the
            // back path report a change.
            isServiceRun = true;
            System.out.println("Rating Update Result is  : " + s);
        }
    }

    /**
     * Posts the seek bar's final progress, 0 to 100 by default unless the layout sets another
     * maximum, and only logs the reply.
     */
    private class PercentageComplete extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(Constant.URL + "percentcomplete");
                JSONObject object = new JSONObject();
                object.put("_token", constant.getToken());
                object.put("user_id", constant.getUserId() + "");
                object.put("task_id", TaskId);
                object.put("task_progress", strings[0]);

                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(constant.getPostDataString(object));
                writer.flush();
                writer.close();
                os.close();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer sb = new StringBuffer("");
                    String line = "";

                    while ((line = in.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    in.close();
                    return sb.toString();
                }
            } catch (Exception e) {

            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            // Like RateTask, this marks a change whatever the server answered.
            isServiceRun = true;
            System.out.println("Progress Update Result is  : " + s);
        }
    }

    /**
     * Posts the upper-cased spinner label as the new status.
     */
    private class ChangeStatusService extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(Constant.URL + "status");
                JSONObject object = new JSONObject();
                object.put("_token", constant.getToken());
                object.put("user_id", constant.getUserId() + "");
                object.put("task_id", TaskId);
                // The value is one of OPEN, ONGOING, DONE or CLOSED, taken from statusArray.
                object.put("status", strings[0]);
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(constant.getPostDataString(object));
                writer.flush();
                writer.close();
                os.close();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer sb = new StringBuffer("");
                    String line = "";
                    while ((line = in.readLine()) != null) {
                        sb.append(line + "\n");
                    }
                    in.close();
                    return sb.toString();
                }
            } catch (Exception e) {

            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            // Marks a change for the back path and logs the body without parsing it.
            isServiceRun = true;
            System.out.println("Status Update Result is  : " + s);
        }
    }
}
