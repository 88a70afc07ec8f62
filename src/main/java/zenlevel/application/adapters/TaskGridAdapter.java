/*
 * Binds MyTaskList records to grid cells that show code, title, priority label, status, attachment
 * and comment counts, due date and created-at age. The only click handler opens TaskViewScreen for
 * the tapped task after marking it seen. In search mode that handler first saves the task to the
 * search history, and it always records the tapped index in clickPosition.
 * updateListNotificationStatus and UpdateList both replace or remove the cell at clickPosition, so
 * they act only after a cell tap.
 */
package zenlevel.application.adapters;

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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TaskGridAdapter extends RecyclerView.Adapter<TaskGridAdapter.ViewHolder> {

    Context context = null;
    Database database = null;
    /**
     * Read from max_name_text_size, as in the list adapter.
     */
    private int characterCount = 0;
    private boolean showArrow = false, isSearch = false;
    LayoutInflater layoutInflater = null;
    MyPreferences myPreferences = null;
    private Constant constant = null;
    /**
     * Set only by the cell click handler; both list update methods use it and do nothing while it
     * is -1.
     */
    private int clickPosition = -1;
    /**
     * The caller's list itself, so changes made here appear in the caller's list too.
     */
    private ArrayList<MyTaskList> taskList = new ArrayList<>();

    public TaskGridAdapter(Context context, ArrayList<MyTaskList> taskList, boolean showArrow, boolean isSearch) {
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
     * Turns the arrow on or off for every cell and redraws all cells.
     */
    public void updateShowArrowValue(boolean show){
        this.showArrow = show;
        notifyDataSetChanged();
    }

    /**
     * Replaces the backing list by reference and redraws all cells.
     */
    public void updateArrayList(ArrayList<MyTaskList> taskListt){
        this.taskList = taskListt;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.inflate_task_grid_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Every bind sets text on each shown field and re-attaches the click listener, so a reused
     * cell never shows an older task's data.
     */
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        final MyTaskList myTaskList = taskList.get(position);

        Long millisecond = 0L;
        // The grid always measures age from created_at and ignores the sortby preference.
        millisecond = constant.getMillisecondUsingDate(myTaskList.getCreated_at());

        holder.agotext.setText(constant.getTaskAgoTime(millisecond));

        holder.taskName.setText(myTaskList.getTask_title());

        // This raw priority text is replaced further down by the getPriority label.
        holder.priority.setText(myTaskList.getTask_priority());

        if(showArrow){
            holder.ivArrow.setVisibility(View.VISIBLE);

            // Same arrow rule as the list rows: incoming when the current user's id is an exact
            // entry in comma-separated task_assign, blue_arrow otherwise.
            String []taskArr = constant.makeNullToEmpty(myTaskList.getTask_assign()).split(",");
            List<String> taskAssign = Arrays.asList(taskArr);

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

        String dueDate = constant.makeNullToEmpty(myTaskList.getDue_date());

        holder.dateText.setTextColor(constant.compareDate(dueDate));


        // An empty formatted date shows "No Due Date"; anything else is shown as "Due " plus the
        // date.
        String date = constant.changeTicketList(dueDate);
        if(date.equalsIgnoreCase("")){
            holder.dateText.setText("No Due Date");
        }else{
            holder.dateText.setText("Due "+date);
        }

        myTaskList.getStatus();
        myTaskList.getTask_progress();

        constant.makeNullToEmpty(""+myTaskList.getIsDay());

        constant.makeNullToEmpty(""+myTaskList.getIs_starred());

        holder.task_code.setText(myTaskList.getTask_code());
        // Replaces the raw priority set above with getPriority's label.
        holder.priority.setText(constant.getPriority(myTaskList.getTask_priority()));
        holder.attchment_count.setText(myTaskList.getAttachment_count());
        holder.comment_count.setText(myTaskList.getComment_count());
        holder.ticket_status.setText(myTaskList.getStatus());


        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Without a connection the tap stops after the message, so nothing is marked or
                // opened.
                if(!constant.isInternetConnected()){
                    constant.noInternetConnectionMsg();
                    return;
                }

                // Same search-history entry as the list rows: title, id text, "task", priority.
                String task[] = {myTaskList.getTask_title(),myTaskList.getId()+"","task",  myTaskList.getTask_priority() };

                if(isSearch){
                    database.saveSearchData(task);
                }else {
                    System.out.println("This is not a Search Click adapter");
                }


                // Marks the task seen and resets its flags before the screen opens. The tapped
                // index is then stored for later update calls.
                taskList.get(holder.getAdapterPosition()).setIs_seen(1);
                taskList.get(holder.getAdapterPosition()).setIsView("0");
                taskList.get(holder.getAdapterPosition()). setMy_edited( null);
                clickPosition = holder.getAdapterPosition();

                context.startActivity(new Intent(context, TaskViewScreen.class).putExtra(constant.TaskId, myTaskList.getId()+""));
                notifyDataSetChanged();
            }
        });


    }

    /**
     * The adapter context must be an Activity, or the cast throws ClassCastException.
     */
    public MyApplication getEnv() {
        return (MyApplication) ((Activity) context).getApplication();
    }

    /**
     * Ignores module and from, and passes fixed "task", "star" and "task" values with this
     * adapter.
     */
    public void setCategoryValues(ArrayList<CategoryDetail> listcategory, MyTaskList myTaskListModule, String module, String from, int position){
        constant.addFavoriteModule("task", listcategory, myTaskListModule, null, null, this, "star", "task", position);
    }

    /**
     * Asks FavoriteApi for categories for the task at the given index.
     */
    public void showFavoriteAddStar(int clickPosition){
        Log.i("-------", "----------"+clickPosition);
        FavoriteApi favoriteApi = new FavoriteApi(TaskGridAdapter.this, context);
        favoriteApi.getAllCategory(taskList.get(clickPosition), "star", "task", clickPosition);
    }

    @Override
    public int getItemCount() {
        return taskList.size();
    }

    /**
     * Finds the grid cell's text views and arrow once. dueText is looked up but not set during
     * binding.
     */
    class ViewHolder extends RecyclerView.ViewHolder{

        View view = null;
        TextView agotext, taskName, dateText, dueText, task_code, ticket_status, priority, comment_count, attchment_count;
        ImageView ivArrow = null;

        ViewHolder(View view) {
            super(view);
            this.view = view;
            this.agotext = (TextView)view.findViewById(R.id.agoText);
            this.taskName = (TextView)this.view.findViewById(R.id.taskName);
            this.dateText = (TextView)this.view.findViewById(R.id.dateText);
            this.dueText = (TextView)this.view.findViewById(R.id.dueText);
            this.task_code = (TextView)this.view.findViewById(R.id.task_code);
            this.ivArrow = (ImageView) this.view.findViewById(R.id.ivArrow);
            this.ticket_status = (TextView) this.view.findViewById(R.id.ticket_status);
            this.priority = (TextView) this.view.findViewById(R.id.priority);
            this.comment_count = (TextView) this.view.findViewById(R.id.comment_count);
            this.attchment_count = (TextView) this.view.findViewById(R.id.attchment_count);

        }
    }

    /**
     * Status rule: "closed" or "done" gives 100, "pending" gives 0, ignoring case. Any other
     * status uses the progress string, which must parse as an integer.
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
     * Removes the cell at clickPosition, and puts the given task back there when isRemoved is 0.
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
     * Here the row is chosen by clickPosition, not by matching the task id, so this acts exactly
     * like updateListNotificationStatus.
     */
    public void UpdateList(MyTaskList myTaskList, int isRemoved){
        if(clickPosition != -1){
            taskList.remove(clickPosition);
            if(isRemoved == 0){
                taskList.add(clickPosition, myTaskList);
            }
            notifyDataSetChanged();
        }
    }
}
