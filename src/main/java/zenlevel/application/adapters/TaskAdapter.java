/*
 * Binds a list of MyTaskList records to task rows in a RecyclerView. Each row gets text, icons,
 * background colour and a progress ring from the record, plus one click handler per tappable view.
 * Tapping a row opens TaskViewScreen, and in search mode it first saves the task to the search
 * history. Tapping the star, My Day or more-options icon stores the row index in clickPosition and
 * hands the task and this adapter to FavoriteApi or Constant. updateListNotificationStatus edits
 * the row at that stored index, while UpdateList finds its row by id.
 */
package zenlevel.application.adapters;

import zenlevel.application.activities.MeetingViewScreen;
import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.responses.login.category.CategoryDetail;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.web_apis.FavoriteApi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ViewHolder> {

    Context context = null;
    Database database = null;
    /**
     * Longest assignee string shown before it is cut and ends with "..". The value comes from the
     * max_name_text_size integer resource.
     */
    private int characterCount = 0;
    /**
     * showArrow controls whether the direction arrow is drawn at all. isSearch makes a row tap
     * also save the task to the search history.
     */
    private boolean showArrow = false, isSearch = false;
    LayoutInflater layoutInflater = null;
    MyPreferences myPreferences = null;
    private Constant constant = null;
    /**
     * Index of the last row whose star, My Day or more-options icon was tapped. It stays -1 until
     * one of those taps happens, and updateListNotificationStatus does nothing while it is -1.
     */
    private int clickPosition = -1;
    /**
     * Holds the caller's list itself, not a copy, so inserts and removals made here also change
     * the caller's list.
     */
    private ArrayList<MyTaskList> taskList = new ArrayList<>();

    public TaskAdapter(Context context, ArrayList<MyTaskList> taskList, boolean showArrow, boolean isSearch) {
        this.context = context;
        this.characterCount = context.getResources().getInteger(R.integer.max_name_text_size);
        this.database = new Database(this.context);
        this.constant = new Constant(this.context);
        this.showArrow = showArrow;
        this.taskList = taskList;
        this.isSearch = isSearch;
        layoutInflater = LayoutInflater.from(this.context);
        myPreferences = new MyPreferences(this.context);
    }

    /**
     * Switches the direction arrow on or off for every row and redraws the whole list.
     */
    public void updateShowArrowValue(boolean show){
        this.showArrow = show;
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new backing list by reference and redraws all rows; later edits act on this new
     * list.
     */
    public void updateArrayList(ArrayList<MyTaskList> taskListt){
        this.taskList = taskListt;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.inflate_task_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Rows are reused, so every branch below sets visibility and images in both its cases.
     * Otherwise a recycled row would keep icons from the task it showed before. Listeners are also
     * re-attached on every bind, so each one sees the task now bound to the row.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final MyTaskList myTaskList = taskList.get(position);

        Long millisecond = 0L;

        // The "ago" text uses created_at when the sortby preference is exactly "created", and
        // updated_at for any other value.
        if(myPreferences.getStringValue("sortby").equals("created")){
            millisecond = constant.getMillisecondUsingDate(myTaskList.getCreated_at());
        }else{
            millisecond = constant.getMillisecondUsingDate(myTaskList.getUpdated_at());
        }

        holder.agotext.setText(constant.getTaskAgoTime(millisecond));

        holder.taskName.setText(myTaskList.getTask_title());
        String createdBy = constant.MakeFirstLetterCapital(myTaskList.getFullName());
        String assignedBy = constant.MakeFirstLetterCapital(myTaskList.getAssignedUsers());

        holder.taskBy.setText(createdBy+" ");

        if(showArrow){
            holder.ivArrow.setVisibility(View.VISIBLE);

            // task_assign is a comma-separated list of user ids that is compared piece by piece.
            // For "3,7,12" and current user 7, "7" is in the list, so the incoming icon is shown;
            // user 17 would not match, because contains compares whole strings.
            String []taskArr = constant.makeNullToEmpty(myTaskList.getTask_assign()).split(",");
            List<String> taskAssign = Arrays.asList(taskArr);

            // In both branches the icon depends only on whether the current user's id is in
            // task_assign: incoming when it is, blue_arrow when it is not.
            if(myTaskList.getUser_id() == constant.getUserId()){
                if(taskAssign.contains(constant.getUserId()+"")){
                    holder.ivArrow.setImageResource(R.drawable.incoming);
                }else{
                    holder.ivArrow.setImageResource(R.drawable.blue_arrow);
                }
            }else{
                if(taskAssign.contains(constant.getUserId()+"")) {
                    holder.ivArrow.setImageResource(R.drawable.incoming);
                }else{
                    holder.ivArrow.setImageResource(R.drawable.blue_arrow);
                }
            }
        }else{
            holder.ivArrow.setVisibility(View.GONE);
        }

        // The meeting icon is shown for any task of type "meeting", in any letter case. The
        // note-name label appears only when the task has a non-empty note name.
        if(constant.makeNullToEmpty(myTaskList.getTask_type()).equalsIgnoreCase("meeting")){
            if(constant.makeNullToEmpty(myTaskList.getNoteName()).equals("")){
                holder.meetingName.setVisibility(View.GONE);
            }else{
                holder.meetingName.setVisibility(View.VISIBLE);
            }
            holder.ivMeeting.setVisibility(View.VISIBLE);
            holder.meetingName.setText(constant.makeNullToEmpty(myTaskList.getNoteName()));
        }else{
            holder.ivMeeting.setVisibility(View.GONE);
            holder.meetingName.setVisibility(View.GONE);
        }

        // Cuts long assignee text to characterCount characters and adds "..". With characterCount
        // 10, a 17-character string shows as its first 10 characters followed by "..".
        if(assignedBy.length() > characterCount) {
            holder.assignNames.setText( assignedBy.substring(0, characterCount).concat(".."));
        }else{
            holder.assignNames.setText(assignedBy);
        }

        String dueDate = constant.makeNullToEmpty(myTaskList.getDue_date());

        // compareDate turns the due date into the colour for the date text.
        holder.dateText.setTextColor(constant.compareDate(dueDate));


        // Hides the My Day icon when the due date already equals the current My Day date;
        // otherwise the icon is shown.
        if(dueDate.equalsIgnoreCase(constant.getCurrentDateMyDay())){
            holder.ivMyDay.setVisibility(View.GONE);
        }else{
            holder.ivMyDay.setVisibility(View.VISIBLE);
        }


        // An empty result from changeTicketList shows "No Due Date"; any other result is prefixed
        // with "Due ".
        String date = constant.changeTicketList(dueDate);
        if(date.equalsIgnoreCase("")){
            holder.dateText.setText("No Due Date");
        }else{
            holder.dateText.setText("Due "+date);
        }

        setStatus(myTaskList.getStatus(), myTaskList.getTask_progress()+"", holder.statusText, holder.progressCount);

        int assignedUserCount = myTaskList.getTotalAssigned();

        // The count badge appears only for a non-zero assignee count. While it is visible, it, not
        // the names text, opens the assignee list.
        if(assignedUserCount != 0){
            holder.assignedValue.setVisibility(View.VISIBLE);
            holder.assignedValue.setText(""+assignedUserCount);
        }else{
            holder.assignedValue.setVisibility(View.GONE);
        }

        // Only tasks whose priority is exactly "priority4", ignoring case, get the red line.
        if(myTaskList.getTask_priority().equalsIgnoreCase("priority4"))
            holder.redLine.setVisibility(View.VISIBLE);
        else
            holder.redLine.setVisibility(View.GONE);

        if(constant.makeNullToEmpty(""+myTaskList.getIsDay()).equalsIgnoreCase("1")){
            holder.ivMyDay.setImageResource(R.drawable.day_icon_active);
        }else{
            holder.ivMyDay.setImageResource(R.drawable.day_icon);
        }

        // Rows whose is_seen is not 1 get the unview_alert background until they are tapped.
        if(myTaskList.getIs_seen() == 1){
            holder.backLay.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }else{
            holder.backLay.setBackgroundColor(ContextCompat.getColor(context, R.color.unview_alert));
        }

        // The yellow marker shows whenever my_edited holds any value. It is hidden again after a
        // row tap clears that field.
        if(myTaskList.getMy_edited() == null ){
            holder.yellowIcon.setVisibility(View.INVISIBLE);

        }else{
            holder.yellowIcon.setVisibility(View.VISIBLE);

        }

        if(constant.makeNullToEmpty(myTaskList.getIsStart()).equalsIgnoreCase("1"))
            holder.ivReminder.setVisibility(View.VISIBLE);
        else
            holder.ivReminder.setVisibility(View.GONE);


        if(constant.makeNullToEmpty(""+myTaskList.getIs_starred()).equalsIgnoreCase("1"))
            holder.ivStar.setImageResource(R.drawable.task_star);
        else
            holder.ivStar.setImageResource(R.drawable.task_star_disable);

        holder.ivMyDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index is stored before the helper call so a later
                // updateListNotificationStatus can find this row.
                clickPosition = holder.getAdapterPosition();
                constant.addOrRemoveMyDay(taskList.get(holder.getAdapterPosition()), TaskAdapter.this, "day", "task", "");
            }
        });

        holder.ivStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickPosition = holder.getAdapterPosition();
                FavoriteApi favoriteApi = new FavoriteApi(TaskAdapter.this, context);
                favoriteApi.getAllCategory(taskList.get(holder.getAdapterPosition()), "star", "task", holder.getAdapterPosition());
            }
        });

        holder.assignedValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the assignee list for the position given to this bind; any flag value
                // other than 0 is not used here.
                constant.showPersonsListUser(taskList.get(position).getTask_responsible_users_array(), 0);
            }
        });

        holder.assignNames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The names text opens the list only while the count badge is hidden, so only one
                // of the two views opens it at a time.
                if(holder.assignedValue.getVisibility() == View.VISIBLE)
                    return;
                constant.showPersonsListUser(taskList.get(position).getTask_responsible_users_array(), 0);
            }
        });


        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a connection the tap shows a message and stops, so the task is not
                // marked seen and no screen opens.
                if(!constant.isInternetConnected()){
                    constant.noInternetConnectionMsg();
                    return;
                }

                // Search history entry: title, id as text, the literal "task", and the priority.
                String task[] = {myTaskList.getTask_title(),myTaskList.getId()+"","task",  myTaskList.getTask_priority() };

                if(isSearch){
                    database.saveSearchData(task);
                }else {
                    System.out.println("This is not a Search Click adapter");
                }


                // Marks the task seen, resets isView to "0" and clears my_edited before opening
                // the screen. The redraw at the end then shows a white background and no yellow
                // marker.
                taskList.get(holder.getAdapterPosition()).setIs_seen(1);
                taskList.get(holder.getAdapterPosition()).setIsView("0");
                taskList.get(holder.getAdapterPosition()). setMy_edited( null);

                context.startActivity(new Intent(context, TaskViewScreen.class).putExtra(constant.TaskId, myTaskList.getId()+""));
                notifyDataSetChanged();
            }
        });

        holder.ivMoreOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with the star and My Day taps, this index is what
                // updateListNotificationStatus later acts on.
                clickPosition = holder.getAdapterPosition();
                constant.taskMoreOptionMenu(holder.ivMoreOption, taskList.get(position), TaskAdapter.this);
            }
        });

        holder.meetingName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MeetingViewScreen in the back stack
                // and closes the activities above it, instead of stacking a new copy.
                context.startActivity(new Intent(context, MeetingViewScreen.class)
                        .putExtra(constant.MeetingNoteId,taskList.get(position).getNoteId()+"")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

        // Only the last row shows the footer view.
        if(holder.getAdapterPosition() == taskList.size() - 1){
            holder.footerView.setVisibility(View.VISIBLE);
        }else{
            holder.footerView.setVisibility(View.GONE);
        }
    }

    /**
     * Works only when the adapter was built with an Activity context; any other Context makes the
     * cast throw ClassCastException.
     */
    public MyApplication getEnv() {
        return (MyApplication) ((Activity) context).getApplication();
    }

    /**
     * The module, from and position arguments are ignored here. The values passed on are fixed to
     * "task", "star" and "task", together with this adapter and the given position.
     */
    public void setCategoryValues(ArrayList<CategoryDetail> listcategory, MyTaskList myTaskListModule, String module, String from, int position){
        constant.addFavoriteModule("task", listcategory, myTaskListModule, null, null, this, "star", "task", position);
    }

    /**
     * Does the same as a star tap, but for a row index given by the caller rather than a tapped
     * row.
     */
    public void showFavoriteAddStar(int clickPosition){
        Log.i("-------", "----------"+clickPosition);
        FavoriteApi favoriteApi = new FavoriteApi(TaskAdapter.this, context);
        favoriteApi.getAllCategory(taskList.get(clickPosition), "star", "task", clickPosition);
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    /**
     * Looks up each child view of inflate_task_item once, so binding does not search the layout
     * again. dueText is looked up but never set during binding.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        View view = null, redLine = null, footerView = null;
        TextView agotext, taskName, taskBy, assignNames, dateText, dueText, assignedValue, meetingName, progressCount;
        DonutProgress statusText = null;
        ImageView ivArrow = null, ivMeeting = null;
        ImageView ivMoreOption = null;
        RelativeLayout backLay = null;
        ImageView ivReminder = null, ivStar = null, ivMyDay = null, yellowIcon = null;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            this.redLine = view.findViewById(R.id.redLine);
            footerView = this.view.findViewById(R.id.footerView);
            this.backLay = (RelativeLayout)this.view.findViewById(R.id.backLay);
            this.agotext = (TextView)this.view.findViewById(R.id.agoText);
            this.taskName = (TextView)this.view.findViewById(R.id.taskName);
            this.taskBy = (TextView) this.view.findViewById(R.id.taskBy);
            this.assignNames = (TextView)this.view.findViewById(R.id.assignNames);
            this.dateText = (TextView)this.view.findViewById(R.id.dateText);
            this.dueText = (TextView)this.view.findViewById(R.id.dueText);
            this.assignedValue = (TextView)this.view.findViewById(R.id.assignedValue);
            this.meetingName = (TextView)this.view.findViewById(R.id.meetingName);



            this.ivReminder = (ImageView)this.view.findViewById(R.id.ivReminder);
            this.ivStar = (ImageView)this.view.findViewById(R.id.ivStar);
            this.ivMyDay = (ImageView)this.view.findViewById(R.id.ivMyDay);
            this.ivArrow = (ImageView) this.view.findViewById(R.id.ivArrow);
            this.statusText = (DonutProgress) this.view.findViewById(R.id.donutProgress);
            this.ivMeeting = (ImageView) this.view.findViewById(R.id.ivMeeting);
            this.ivMoreOption = (ImageView) this.view.findViewById(R.id.ivMoreOption);
            this.yellowIcon = (ImageView) this.view.findViewById(R.id.yellowIcon);
            this.progressCount = (TextView) this.view.findViewById(R.id.progressCount);

        }
    }

    /**
     * "closed" and "done" fill the ring to 100, and "pending" empties it, ignoring case. Any other
     * status shows the progress value itself: with progress "40" the ring is at 40 and the text
     * reads "40%". A progress string that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    private void setStatus( String status,String progress, DonutProgress donutProgress, TextView textView){
        if(status.equalsIgnoreCase("closed")){
            donutProgress.setProgress(100);
            textView.setText("100%");
        }else if(status.equalsIgnoreCase("done")){
            donutProgress.setProgress(100);
            textView.setText("100%");
        }else if(status.equalsIgnoreCase("pending")){
            donutProgress.setProgress(0);
            textView.setText("0%");
        }else {
            donutProgress.setProgress(Integer.parseInt(progress));
            textView.setText(progress+"%");
        }
    }


    /**
     * A non-zero isRemoved drops the row at clickPosition and moves later rows up one place. An
     * isRemoved of 0 puts the given task back at the same index instead.
     */
    public void updateListNotificationStatus(MyTaskList myTaskList, int isRemoved){
        if(clickPosition != -1){
            taskList.remove(clickPosition);
            if(isRemoved == 0){
                taskList.add(clickPosition, myTaskList);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Same rule as updateListNotificationStatus, but on the row whose id matches myTaskList
     * (nothing when none matches): replace it, or remove it when isRemoved is not 0.
     */
    public void UpdateList(MyTaskList myTaskList, int isRemoved){
        int position = -1;
        for(int i = 0; i < taskList.size(); i++){
            // Both ids are turned into strings before comparing, so an id of 42 matches on "42";
            // the first matching row wins.
            if((taskList.get(i).getId()+"").equals(myTaskList.getId()+"")){
                position = i;
                break;
            }
        }
        if(position != -1){
            taskList.remove(position);
            if(isRemoved == 0){
                taskList.add(position, myTaskList);
            }
            notifyDataSetChanged();
        }
    }
}
