/*
 * Shows a reminder dialog for one task, sends the chosen reminder settings to the server's
 * task/reminder endpoint, and then writes the saved values back into the task object.
 * AddReminderMethod first loads the task's current reminder fields into this object's fields, then
 * builds the dialog, wires its controls, and sets their starting state from those fields. Pressing
 * Yes validates the input, fills map and starts AddTaskReminder, which posts map plus
 * selectedUserSet. On success the task is updated through the adapter given to the constructor or,
 * when there is none, through the TaskViewScreen context.
 */
package zenlevel.application.web_apis;

import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.adapters.CalendarTaskAdapter;
import zenlevel.application.adapters.TaskAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MultipartUtility;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.task_view.SingleTask;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class AutoRemindApi {

    /**
     * Used for inflating views, reading colours, and in the single-task success path it is cast to
     * TaskViewScreen.
     */
    private Context context = null;
    private Database database = null;
    /**
     * Filled by the Yes handler and read afterwards by both doInBackground and onPostExecute, so
     * it must be complete before callService runs.
     */
    private HashMap<String,String> map = null;
    private Constant constant = null;
    /**
     * User ids ticked for the reminder; the list rows edit it and the background task sends it, so
     * it is shared by the dialog and the request.
     */
    private Set<String> selectedUserSet = new HashSet<>();
    private Dialog autoRemindPopUp = null;
    /**
     * Starting values copied from the task by the two init methods; the Yes handler declares
     * locals with the same names, so these fields only seed the dialog.
     */
    private String getIsStart,getIsDaily,getTime,getStartDate,getEndDates;
    private String taskParentId = "";
    /**
     * Task start time in milliseconds, given to both date pickers.
     */
    private long getMin = 0;
    /**
     * Assigned user ids parsed from the task's comma-separated assignee string; these are the rows
     * of the user list.
     */
    private List<String> userList = null;
    private MyTaskList myTaskListParent = null;
    private SingleTask singleTaskParent = null;
    /**
     * Stays null unless the constructor received a RecyclerView.Adapter, and that null is what
     * picks the single-task branch after a successful save.
     */
    private RecyclerView.Adapter adapter = null;

    /**
     * The second argument may be any object; only a RecyclerView.Adapter is kept, anything else
     * leaves adapter null.
     */
    public AutoRemindApi(Context context1,Object recyclerView){
        context = context1;
        map = new HashMap<>();
        constant = new Constant(context);
        selectedUserSet = new HashSet<>();

        if (recyclerView instanceof RecyclerView.Adapter){
            adapter = (RecyclerView.Adapter) recyclerView;
        }

        database = new Database(context);
    }

    /**
     * Starts one AddTaskReminder; map must already hold the request values.
     */
    public void callService(){
        new AddTaskReminder().execute();
    }

    /**
     * Copies a list-row task's reminder data into the fields, turning null strings into empty
     * ones. An empty assignee string splits to a single empty entry, so the list then shows one
     * row.
     */
    private void AdapterDataInit(MyTaskList myTaskList){
        myTaskListParent = myTaskList;

        getMin = constant.changeTimeToMilliseconds(myTaskList.getStart_date());
        userList = new ArrayList<>();
        // Arrays.asList gives a fixed-size list backed by the split array, which replaces the
        // ArrayList made just before.
        userList = Arrays.asList(constant.makeNullToEmpty(myTaskList.getTask_assign()).split(","));
        getIsStart = constant.makeNullToEmpty(myTaskList.getIsStart());
        getStartDate = constant.makeNullToEmpty(myTaskList.getReminderStart());
        getEndDates = constant.makeNullToEmpty(myTaskList.getReminderEnd());
        getTime = constant.makeNullToEmpty(myTaskList.getReminderTime());
        getIsDaily = constant.makeNullToEmpty(myTaskList.getDaily()+"");
        // Ticked users come from the task's stored user_reminder string, so reopening the dialog
        // shows the earlier selection.
        selectedUserSet= constant.makeSetFromString(Arrays.asList(constant.makeNullToEmpty(myTaskList.getUserReminder()).split(",")));
        taskParentId = myTaskListParent.getId()+"";
    }

    /**
     * Same as AdapterDataInit but reads a SingleTask, the object used on the task view screen.
     */
    private void TaskDetailInit(SingleTask singleTask){
        singleTaskParent = singleTask;

        getMin = constant.changeTimeToMilliseconds(singleTask.getStartDate());
        userList = new ArrayList<>();
        userList = Arrays.asList(constant.makeNullToEmpty(singleTask.getTaskAssign()).split(","));
        getIsStart = constant.makeNullToEmpty(singleTask.getIsStart());
        getStartDate = constant.makeNullToEmpty(singleTask.getReminderStart());
        getEndDates = constant.makeNullToEmpty(singleTask.getReminderEnd());
        getTime = constant.makeNullToEmpty(singleTask.getReminderTime());
        getIsDaily = constant.makeNullToEmpty(singleTask.getDaily()+"");
        selectedUserSet= constant.makeSetFromString(Arrays.asList(constant.makeNullToEmpty(singleTask.getUserReminder()).split(",")));
        taskParentId = singleTaskParent.getId()+"";
    }

    /**
     * Builds and shows the dialog for a MyTaskList or SingleTask; any other object reaches the
     * SingleTask cast and throws ClassCastException. The returned dialog has already been shown.
     */
    public Dialog AddReminderMethod(Object obj){
        // Cleared first, then replaced by the init method with the task's saved selection.
        selectedUserSet = new HashSet<>();
        int width = constant.getScreenWidth();
        // Dialog width is 95% of the screen; for a 1080 pixel wide screen, 1080 - 1080*5/100 =
        // 1080 - 54 = 1026.
        width = width - ((5 * width) / 100);
        autoRemindPopUp = new Dialog(context);
        autoRemindPopUp.setCancelable(true);
        autoRemindPopUp.requestWindowFeature(Window.FEATURE_NO_TITLE);
        autoRemindPopUp.setContentView(R.layout.inflate_auto_remind_popup);
        autoRemindPopUp.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        autoRemindPopUp.getWindow().setDimAmount(0.8F);
        autoRemindPopUp.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        autoRemindPopUp.show();

        // Must run before the views are filled, because the starting state below reads the fields
        // set here.
        if (obj instanceof MyTaskList){
            AdapterDataInit((MyTaskList) obj);
        }
        else
            TaskDetailInit((SingleTask) obj);

        AppCompatCheckBox checkBox = autoRemindPopUp.findViewById(R.id.checkBox);
        final RelativeLayout startDate = autoRemindPopUp.findViewById(R.id.startDateLay);
        final RelativeLayout endDate = autoRemindPopUp.findViewById(R.id.endDateLay);
        final TextView timeTv = autoRemindPopUp.findViewById(R.id.timeTv);
        final TextView startDateTV = autoRemindPopUp.findViewById(R.id.startDateTV);
        final TextView endDateTV = autoRemindPopUp.findViewById(R.id.endDateTV);
        ListView listView = autoRemindPopUp.findViewById(R.id.userListView);
        final TextView startTv = autoRemindPopUp.findViewById(R.id.startTV);
        final TextView stopTv = autoRemindPopUp.findViewById(R.id.stopTV);
        final TextView yesBtn = autoRemindPopUp.findViewById(R.id.yesBtn);
        // The Yes button's tag holds the start/stop choice ("1" start, "0" stop) and is sent as
        // is_start.
        yesBtn.setTag("0");
        final TextView noBtn = autoRemindPopUp.findViewById(R.id.noBtn);
        // The No button's tag holds the daily checkbox state ("1" checked) and is sent as daily.
        noBtn.setTag("0");

        startTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTv.setBackgroundResource(R.drawable.reminder_enable_btn);
                stopTv.setBackgroundResource(R.drawable.reminder_disable_btn);
                startTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                stopTv.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                yesBtn.setTag("1");
            }
        });

        stopTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopTv.setBackgroundResource(R.drawable.reminder_enable_btn);
                startTv.setBackgroundResource(R.drawable.reminder_disable_btn);
                stopTv.setTextColor(ContextCompat.getColor(context, R.color.white));
                startTv.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                yesBtn.setTag("0");
            }
        });

        // Checking daily turns off both date pickers and marks the reminder as daily; unchecking
        // turns them back on.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b){
                    startDate.setEnabled(false);
                    endDate.setEnabled(false);
                    noBtn.setTag("1");
                }
                else {
                    startDate.setEnabled(true);
                    endDate.setEnabled(true);
                    noBtn.setTag("0");
                }
            }
        });

        startDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                constant.showDateDialogReminder(startDateTV,getMin);
            }
        });

        endDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                constant.showDateDialogReminder(endDateTV,getMin);
            }
        });

        timeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                constant.showTimeDialog(timeTv);
            }
        });

        // Reads what is on screen, validates it, and only then closes the dialog and sends the
        // request.
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String getStartDates = startDateTV.getText().toString().trim();
                String getEndDates = endDateTV.getText().toString().trim();
                String getTime = timeTv.getText().toString().trim();
                // Despite its name this local holds the daily flag from the No button's tag.
                String getIsStart = noBtn.getTag().toString();

                // A daily reminder skips every check and sends empty start and end dates, so no
                // users need to be ticked.
                if (getIsStart.equalsIgnoreCase("1")){
                    getStartDates = "";
                    getEndDates = "";
                }else {
                    // A set holding only the empty string is what a blank user string produces
                    // after splitting, so it counts as no selected users.
                    if ((selectedUserSet.size() == 1 && selectedUserSet.contains("")) || selectedUserSet.isEmpty()){
                        constant.showLongToast("Please add users before apply reminder.");
                        return;
                    }
                    else if (getStartDates.equalsIgnoreCase("")){
                        constant.showLongToast("Please add Start date.");
                        return;
                    }
                    else if (getEndDates.equalsIgnoreCase("")){
                        constant.showLongToast("Please add End date.");
                        return;
                    }
                }

                // Dismissed before the request, so a failed save does not reopen the dialog.
                autoRemindPopUp.dismiss();

                try {
                    map = new HashMap<>();
                    map.put("daily",getIsStart);
                    map.put("start_date",constant.changeDateAddTask(getStartDates));
                    map.put("end_date",constant.changeDateAddTask(getEndDates));
                    map.put("time",getTime);
                    map.put("is_start",yesBtn.getTag().toString());
                    // Map values are strings; the user list actually posted is built from
                    // selectedUserSet in doInBackground.
                    map.put("user_reminder",constant.changeDateAddTask(""));
                    map.put("task_id",taskParentId);

                    // Runs inside the try so any exception from the date conversions above is
                    // caught and the request is skipped.
                    callService();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                autoRemindPopUp.dismiss();
            }
        });

        // Listeners are attached before the starting state is set, so setChecked(true) runs the
        // listener, disables the dates and sets the No tag to "1".
        if (getIsDaily.equalsIgnoreCase("1")){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }

        // Mirrors the start/stop click handlers so the highlighted button and the Yes tag agree
        // with the task's stored state.
        if (getIsStart.equalsIgnoreCase("1")){
            startTv.setBackgroundResource(R.drawable.reminder_enable_btn);
            stopTv.setBackgroundResource(R.drawable.reminder_disable_btn);
            startTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            stopTv.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
            yesBtn.setTag("1");
        }else {
            stopTv.setBackgroundResource(R.drawable.reminder_enable_btn);
            startTv.setBackgroundResource(R.drawable.reminder_disable_btn);
            stopTv.setTextColor(ContextCompat.getColor(context, R.color.white));
            startTv.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
            yesBtn.setTag("0");
        }

        // Saved dates are converted to the display format; an empty value comes from a daily
        // reminder or from none being set.
        startDateTV.setText(constant.changeDateOnTicketDetail(getStartDate));
        endDateTV.setText(constant.changeDateOnTicketDetail(getEndDates));
        timeTv.setText(getTime);
        // A new adapter each time the dialog opens, reading userList and selectedUserSet as they
        // stand now.
        listView.setAdapter(new userListAdapter());

        return autoRemindPopUp;
    }


    /**
     * Posts the reminder as a multipart form, then reads the JSON status: "200" updates the task,
     * "300" runs session expiry, any other status shows the server message.
     */
    private class AddTaskReminder extends AsyncTask<String, Void, String>{

        String result = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is hidden in onPostExecute on both the success and the exception
            // path.
            constant.showProgressDialog();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                MultipartUtility multipartUtility = new MultipartUtility(Constant.URL+"task/reminder", "UTF-8");
                multipartUtility.addFormField("_token",constant.getToken());
                multipartUtility.addFormField("user_id",constant.getUserId()+"");
                multipartUtility.addFormField("daily",map.get("daily"));
                multipartUtility.addFormField("start_date",map.get("start_date"));
                multipartUtility.addFormField("end_date",map.get("end_date"));
                multipartUtility.addFormField("time",map.get("time"));
                multipartUtility.addFormField("is_start",map.get("is_start"));
                // Ticked users are sent from the live set, which includes changes made in the list
                // after Yes was pressed and before this runs.
                multipartUtility.addFormField("user_reminder",constant.makeStringToSet(selectedUserSet));
                multipartUtility.addFormField("task_id",map.get("task_id"));
                // Only the last line returned by finish() is kept, so the reply must fit on its
                // final line.
                for (String s : multipartUtility.finish()){
                    result = s;
                }
            } catch (IOException e) {
                e.printStackTrace();
                // An empty result makes new JSONObject throw in onPostExecute, which ends in the
                // generic error toast.
                return "";
            }catch (Exception e){
                e.printStackTrace();
                return "";
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result1) {
            try {
                System.out.println("The auto reminder result -->>  "+ result1);
                constant.hideDialog();
                JSONObject jsonObject = new JSONObject(result1);
                switch (jsonObject.getString("status")) {
                    case "200":
                        constant.showLongToast(jsonObject.getString("message"));

                        // With an adapter, the row object from AdapterDataInit is updated, so a
                        // caller that passes an adapter must open the dialog with a MyTaskList.
                        if (adapter != null){
                            myTaskListParent.setDaily(map.get("daily"));
                            myTaskListParent.setReminderStart(map.get("start_date"));
                            myTaskListParent.setReminderEnd(map.get("end_date"));
                            myTaskListParent.setReminderTime(map.get("time"));
                            myTaskListParent.setIsStart(map.get("is_start"));
                            myTaskListParent.setUserReminder(constant.makeStringToSet(selectedUserSet));

                            // Known adapter types get the updated row at position argument 0; for
                            // any other adapter type only the object fields change.
                            if (adapter instanceof TaskAdapter){
                                ((TaskAdapter)adapter).UpdateList(myTaskListParent,0);
                            }else if (adapter instanceof CalendarTaskAdapter){
                                ((CalendarTaskAdapter)adapter).updateList(myTaskListParent,0);
                            }
                        }else {
                            // Without an adapter the SingleTask is updated and handed to the
                            // context, which must be a TaskViewScreen or the cast throws inside
                            // this try.
                            singleTaskParent.setDaily(map.get("daily"));
                            singleTaskParent.setReminderStart(map.get("start_date"));
                            singleTaskParent.setReminderEnd(map.get("end_date"));
                            singleTaskParent.setReminderTime(map.get("time"));
                            singleTaskParent.setIsStart(map.get("is_start"));
                            singleTaskParent.setUserReminder(constant.makeStringToSet(selectedUserSet));

                            ((TaskViewScreen)context).afterAutoReminder(singleTaskParent);
                        }
                        break;

                    // Status "300" shows no toast and runs session expiry instead.
                    case "300":
                        constant.SessionExpireFunction();
                        break;

                    default:
                        constant.showLongToast(jsonObject.getString("message"));
                }
            }catch (Exception e){
                constant.showLongToast("Something went wrong. Please try again.");
                constant.hideDialog();
                e.getCause();
            }
            System.out.println("Add Task Result is  : "+result1);
        }

    }

    /**
     * Closes the reminder dialog and any date picker opened from it; does nothing if the dialog is
     * not showing.
     */
    public void autoReminderDismiss() {
        if (autoRemindPopUp != null && autoRemindPopUp.isShowing()) {
            autoRemindPopUp.dismiss();
            constant.hideDateDialogReminder();
        }
    }

    /**
     * Shows one row per assigned user id with a checkbox bound to selectedUserSet.
     */
    private class userListAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            // userList is set by an init method, which AddReminderMethod calls before setting this
            // adapter.
            return userList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * A new row is inflated on every call and the recycled view is ignored, so no old listener
         * moves to another position.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            View row = LayoutInflater.from(context).inflate(R.layout.inflate_person_list_item, null);
            final RelativeLayout lay = row.findViewById(R.id.activity_login);
            lay.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            TextView name = row.findViewById(R.id.name);
            ImageView userImg = row.findViewById(R.id.userImg);
            userImg.setVisibility(View.GONE);
            AppCompatCheckBox checkbox = row.findViewById(R.id.checkBox);
            // The name lookup is by user id; an empty or null name shows "No Name" and leaves out
            // the company detail.
            final String userName = database.getFullName(userList.get(position));
            if (userName==null || userName.equals("")) {
                name.setText("No Name");
            } else {
                name.setText(userName+database.getCompanyDetail(userList.get(position)));
            }

            final String str = userList.get(position);
            // The checkbox is set before its listener is attached, so this starting state does not
            // add to or remove from the set.
            if (selectedUserSet.contains(str)) {
                checkbox.setChecked(true);
            } else {
                checkbox.setChecked(false);
            }
            // Each tick or untick changes selectedUserSet at once; the Yes handler and the request
            // read it directly.
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selectedUserSet.add(userList.get(position));
                    } else {
                        selectedUserSet.remove(userList.get(position));
                    }
                }
            });
            return row;
        }
    }

}
