/*
 * Shows one scrolling list that mixes calendar events, tasks and tickets, with a section header
 * before each group, all using a single row layout in which only the matching sub-layout is made
 * visible. onBindViewHolder picks the branch by each item's exact class. A header is an ordinary
 * item whose getFirstPosition() is 1; it shows only the title bar. Tapping a row opens the event,
 * task or ticket screen using the id stored in the row's tag. The star and My Day icons on tickets
 * call the server through addOrRemoveMyDay, then update the item in place and refresh the list;
 * task icons hand the same work to Constant, passing this adapter.
 */
package zenlevel.application.adapters;

import zenlevel.application.activities.EditEventScreen;
import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.activities.TicketViewScreen;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.basic.BasicResponse;
import zenlevel.application.responses.login.calendar_data.CalendarEvent;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.ticket_list.SingleTicket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CalendarTaskAdapter extends RecyclerView.Adapter<CalendarTaskAdapter.ViewHolder> {

    Context context = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    /**
     * Holds the mixed items, each a CalendarEvent, MyTaskList or SingleTicket. Click listeners
     * read from this list when tapped rather than when bound, so after updateAdapter they see the
     * new list.
     */
    ArrayList<Object> arrayList = null;
    MyPreferences myPreferences = null;
    /**
     * Stores the adapter position of the row whose star, My Day or more-options icon was tapped
     * last; it stays -1 until the first such tap.
     */
    private int clickPosition = -1;
    private Api api = null;
    private Database database = null;

    /**
     * The context must be an Activity whose Application is MyApplication, because getEnv casts to
     * both to fetch the Retrofit Api; any other context throws ClassCastException here.
     */
    public CalendarTaskAdapter(Context context, ArrayList<Object> arrayList)
    {
        this.context = context;
        this.api = getEnv().getRetrofit();
        this.database = new Database(this.context);
        this.layoutInflater = LayoutInflater.from(context);
        this.constant = new Constant(context);
        this.arrayList = arrayList;
        myPreferences = new MyPreferences(context);
    }

    /**
     * Swaps in a new list by reference and redraws every row; the caller's list is used as is, so
     * later changes to it show after the next notify.
     */
    public void updateAdapter(ArrayList<Object> arrayList)
    {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }

    /**
     * Replaces the task row whose id matches obj when value is 0 and removes it for any other
     * value. Does nothing when no row matches.
     */
    public void updateList(MyTaskList obj, int value)
    {
        int position = -1;
        for (int i = 0; i < arrayList.size(); i++) {
            // Matches only MyTaskList items by id and skips header or other types; for example,
            // with [header, task 5, task 7] and obj id 7 the loop stops at index 2.
            if (arrayList.get(i) instanceof MyTaskList && ((MyTaskList) arrayList.get(i)).getId() == obj.getId()) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            // The old item is removed first and, when value is 0, the new one goes back at the
            // same index, so the row keeps its place; any other value leaves the list one shorter.
            arrayList.remove(position);
            if (value == 0) {
                arrayList.add(position, obj);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up every child view once per holder, so binding never calls findViewById. Each lookup
     * is scoped to its own sub-layout.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        View view = null;
        /*select tab*/
        TextView typeTitle = null;
        LinearLayout titleLay = null;
        /*select view to show data*/
        View ticketLayout = null, taskLayout = null, eventLayout = null;
        ImageView editBtn = null, deleteBtn = null;

        TextView eventName = null, eventStartDate = null, eventEndDate = null, status = null, locationText = null;

        View redLine = null;
        /*******************Task Views***********************/
        TextView  agoText;
        TextView taskName;
        TextView assignBy;
        TextView assignNames;
        TextView dateText;
        TextView assignedValue = null;
        ImageView ivMyDayTask;
        ImageView ivStarTask;
        ImageView ivMoreOption;
        ImageView ivMeetingTask;
        TextView meetingName;
        TextView progressCount;
        DonutProgress  statusTask;
        ImageView ivReminder;
        /*****************************************************/
        /******************Ticket Views***********************/
        TextView projectName = null, description = null, endDate = null,statusText = null;
        TextView shortName = null;
        ImageView typeImg = null;
        ImageView ivStarTicket = null;
        ImageView ivMyDayTicket = null;
        /*******************************************************/


        ViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;

            // The header title and its bar come from the whole row, while the event, task and
            // ticket fields are searched only inside their own sub-layouts.
            typeTitle = view.findViewById(R.id.typeTitle);
            titleLay = view.findViewById(R.id.titleLay);

            taskLayout = view.findViewById(R.id.taskLayout);
            ticketLayout = view.findViewById(R.id.ticketLayout);
            eventLayout = view.findViewById(R.id.eventLayout);
            /*event view items*/
            eventName = eventLayout.findViewById(R.id.eventName);
            eventStartDate = eventLayout.findViewById(R.id.eventStartDate);
            eventEndDate = eventLayout.findViewById(R.id.eventEndDate);
            status = eventLayout.findViewById(R.id.status);
            editBtn = eventLayout.findViewById(R.id.editBtn);
            deleteBtn = eventLayout.findViewById(R.id.deleteBtn);
            locationText = eventLayout.findViewById(R.id.location);

            /********task******/
            agoText = this.view.findViewById(R.id.agoText);


            taskName = taskLayout.findViewById(R.id.taskName);
            assignBy = taskLayout.findViewById(R.id.taskBy);
            assignNames = taskLayout.findViewById(R.id.assignNames);
            ivMyDayTask = taskLayout.findViewById(R.id.ivMyDay);

            dateText = taskLayout.findViewById(R.id.dateText);
            statusTask = taskLayout.findViewById(R.id.donutProgress);

            redLine = taskLayout.findViewById(R.id.redLine);
            ivReminder = taskLayout.findViewById(R.id.ivReminder);
            assignedValue = taskLayout.findViewById(R.id.assignedValue);

            // R.id.ivStar is looked up in both taskLayout and ticketLayout; scoping each search to
            // its parent gives two separate star icons.
            ivStarTask = taskLayout.findViewById(R.id.ivStar);
            ivMoreOption = taskLayout.findViewById(R.id.ivMoreOption);
            ivMeetingTask = taskLayout.findViewById(R.id.ivMeeting);
            meetingName = taskLayout.findViewById(R.id.meetingName);
            // Hidden once when the holder is made; binding never makes it visible again.
            meetingName.setVisibility(View.GONE);

            progressCount = this.view.findViewById(R.id.progressCount);
            /**************Ticket*****************/
            projectName = ticketLayout.findViewById(R.id.projectName);
            description = ticketLayout.findViewById(R.id.titleText);
            endDate = ticketLayout.findViewById(R.id.endDate);
            typeImg = ticketLayout.findViewById(R.id.typeImg);
            statusText = ticketLayout.findViewById(R.id.statusValue);
            shortName = ticketLayout.findViewById(R.id.shortName);
            ivStarTicket = ticketLayout.findViewById(R.id.ivStar);
            ivMyDayTicket = ticketLayout.findViewById(R.id.myDayIcon);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout serves every item type and viewType is ignored; attachToRoot is false because
        // RecyclerView adds the view itself.
        View view = layoutInflater.inflate(R.layout.inflate_calendr_task_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Items are told apart by exact class, not instanceof. Anything that is neither
        // CalendarEvent nor MyTaskList is cast to SingleTicket below, so the list must hold only
        // these three types.
        final Object object = arrayList.get(position);

        if (object.getClass() == CalendarEvent.class)
        {
            final CalendarEvent event = (CalendarEvent) arrayList.get(position);
            // An item flagged with firstPosition 1 is drawn as the "EVENTS" header only. Its data
            // fields are never shown, and the early return skips every listener set later in the
            // method.
            if (event.getFirstPosition() == 1)
            {
                holder.titleLay.setVisibility(View.VISIBLE);
                holder.typeTitle.setTextColor(ContextCompat.getColor(context, R.color.event_circle_color));
                holder.typeTitle.setText("EVENTS");
                // Holders are recycled, so a header bound into a holder that last showed a content
                // row must drop that row's click listener.
                holder.view.setOnClickListener(null);
                holder.eventLayout.setVisibility(View.GONE);
                holder.taskLayout.setVisibility(View.GONE);
                holder.ticketLayout.setVisibility(View.GONE);
                return;
            }
            else
            {
                // All four visibilities are set on every bind because a recycled holder may still
                // show the layout of another type.
                holder.titleLay.setVisibility(View.GONE);
                holder.eventLayout.setVisibility(View.VISIBLE);
                holder.taskLayout.setVisibility(View.GONE);
                holder.ticketLayout.setVisibility(View.GONE);

                // The id is stored as a String tag; the row click listener below reads it back
                // with getTag().toString() to build the Intent extra.
                holder.view.setTag(""+event.getId());
                holder.eventName.setText(event.getTitle());
                holder.eventStartDate.setText("");

                // getAllDay() of 0 means timed: start and end are each formatted with mode 1 and
                // joined with "  to  ". Any other value shows "All Day".
                if (event.getAllDay() == 0)
                {
                    String startDate = constant.changeDateOnCalendarEvent(event.getStart() ,1);
                    String endDate = constant.changeDateOnCalendarEvent(event.getEnd(),1);
                    holder.eventEndDate.setText(startDate+"  to  "+endDate);
                }
                else
                {
                    holder.eventEndDate.setText("All Day");
                }

                holder.locationText.setText(event.getLocation());

                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(event.getStatus());

                // Edit and delete stay hidden on event rows in this list.
                holder.deleteBtn.setVisibility(View.GONE);
                holder.editBtn.setVisibility(View.GONE);
            }
        }
        else if (object.getClass() == MyTaskList.class)
        {
            final MyTaskList taskList = (MyTaskList) arrayList.get(position);
            if (taskList.getFirstPosition() == 1)
            {
                holder.titleLay.setVisibility(View.VISIBLE);
                holder.typeTitle.setText("TASKS");
                holder.view.setOnClickListener(null);
                holder.typeTitle.setTextColor(ContextCompat.getColor(context, R.color.task_circle_color));
                holder.eventLayout.setVisibility(View.GONE);
                holder.taskLayout.setVisibility(View.GONE);
                holder.ticketLayout.setVisibility(View.GONE);
                return;
            }
            else
            {
                holder.titleLay.setVisibility(View.GONE);
                holder.eventLayout.setVisibility(View.GONE);
                holder.ticketLayout.setVisibility(View.GONE);
                holder.taskLayout.setVisibility(View.VISIBLE);
                holder.view.setTag(""+taskList.getId());
                /**************************************Text Show**************************************/
                Long millisecondTime = constant.getMillisecondUsingDate(taskList.getUpdated_at());
                holder.agoText.setText(constant.getTaskAgoTime(millisecondTime));
                holder.taskName.setText(constant.MakeFirstLetterCapital(taskList.getTask_title()));
                holder.assignBy.setText(constant.MakeFirstLetterCapital(taskList.getFullName()));
                holder.assignNames.setText(taskList.getAssignedUsers());

                // The colour is computed from the formatted date before the "Due " prefix is
                // added. An empty formatted date is treated as no due date.
                String date = constant.changeTicketList(taskList.getDue_date());
                holder.dateText.setTextColor(constant.compareDate(date));

                if(date.equalsIgnoreCase("")){
                    holder.dateText.setText("No Due Date");
                }
                else {
                    date = "Due " + date;
                    holder.dateText.setText(date);
                }
                /**************************************Meeting Task***********************************/

                String type = constant.makeNullToEmpty(taskList.getTask_type());
                // Only a task type of "meeting", in any case, shows the meeting icon; a null type
                // becomes empty through makeNullToEmpty and hides it.
                if(type.equalsIgnoreCase("meeting")){
                    holder.ivMeetingTask.setVisibility(View.VISIBLE);
                }else {
                    holder.ivMeetingTask.setVisibility(View.GONE);
                }
                /**************************************Progress show**********************************/
                String status = taskList.getStatus();
                // The progress is turned into a String so setStatus can both parse it and show it
                // with a "%" sign.
                String progress = ""+taskList.getTask_progress();
                setStatus(status,progress,holder.statusTask,holder.progressCount);

                int asignCount = taskList.getTotalAssigned();
                // A count of 0 hides the badge. Otherwise the number is shown, for example 3 gives
                // "3", and tapping it lists the assignees.
                if (asignCount != 0) {
                    holder.assignedValue.setVisibility(View.VISIBLE);
                    holder.assignedValue.setText("" + asignCount);
                } else {
                    holder.assignedValue.setVisibility(View.GONE);
                }

                // getIsDay() is concatenated to a String first, so a value of 1 becomes "1" and
                // matches; every other value shows the inactive My Day icon.
                String day = constant.makeNullToEmpty(""+taskList.getIsDay());

                if(day.equalsIgnoreCase("1")){
                    holder.ivMyDayTask.setImageResource(R.drawable.day_icon_active);
                }
                else {
                    holder.ivMyDayTask.setImageResource(R.drawable.day_icon);
                }
                /**************************MyDay In Task**********************************************/
                holder.ivMyDayTask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickPosition = holder.getAdapterPosition();
                        // The change is done by Constant, which gets this adapter so it can update
                        // the list after the server replies.
                        constant.addOrRemoveMyDay((MyTaskList) arrayList.get(holder.getAdapterPosition()),CalendarTaskAdapter.this,"day","task","");
                    }
                });
                holder.ivStarTask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickPosition = holder.getAdapterPosition();
                        constant.addOrRemoveMyDay((MyTaskList) arrayList.get(holder.getAdapterPosition()),CalendarTaskAdapter.this,"star","task","");
                    }
                });
                /**************Open Task ************************************************************/
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This listener uses the bind-time position, not getAdapterPosition().
                        // setOnClickListener replaces any earlier listener, and the row listener
                        // set after this branch takes its place for task rows.
                        String taskId = ""+((MyTaskList) arrayList.get(position)).getId();
                        context.startActivity(new Intent(context,TaskViewScreen.class).putExtra(constant.TaskId,taskId));
                    }
                });
                /*****************AssignUSer***************************************************************/
                holder.assignedValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The assignee field is a comma-separated string; for example, "3,8"
                        // becomes the list ["3","8"], which is passed to showPersonsList with 0.
                        String assign = ((MyTaskList) arrayList.get(position)).getTask_assign();
                        List<String> items = Arrays.asList(assign.split(","));
                        constant.showPersonsList(items,0);
                    }
                });
                /*****************************************************************************************/
                if(constant.makeNullToEmpty(taskList.getTask_priority()).equalsIgnoreCase("priority4")){
                    holder.redLine.setVisibility(View.VISIBLE);
                }
                else {
                    holder.redLine.setVisibility(View.GONE);
                }
                // An isStart of "1" shows the reminder icon; anything else, null included, hides
                // it.
                if(constant.makeNullToEmpty(taskList.getIsStart()).equalsIgnoreCase("1")){
                    holder.ivReminder.setVisibility(View.VISIBLE);
                }else {
                    holder.ivReminder.setVisibility(View.GONE);
                }
                if(constant.makeNullToEmpty(""+taskList.getIs_starred()).equalsIgnoreCase("1")){
                    holder.ivStarTask.setImageResource(R.drawable.task_star);
                }
                else {
                    holder.ivStarTask.setImageResource(R.drawable.task_star_disable);
                }
                holder.ivMoreOption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickPosition = holder.getAdapterPosition();
                        constant.taskMoreOptionMenu(holder.ivMoreOption,(MyTaskList) arrayList.get(position),CalendarTaskAdapter.this);
                    }
                });
            }
        }
        else
        {
            // A header ticket shows "TICKETS" and returns early like the other header types.
            final SingleTicket ticket = (SingleTicket) arrayList.get(position);
            if (ticket.getFirstPosition() == 1)
            {
                holder.titleLay.setVisibility(View.VISIBLE);
                holder.typeTitle.setText("TICKETS");
                holder.view.setOnClickListener(null);
                holder.typeTitle.setTextColor(ContextCompat.getColor(context, R.color.ticket_circle_color));
                holder.eventLayout.setVisibility(View.GONE);
                holder.taskLayout.setVisibility(View.GONE);
                holder.ticketLayout.setVisibility(View.GONE);
                return;
            }
            else
            {
                holder.titleLay.setVisibility(View.GONE);
                holder.eventLayout.setVisibility(View.GONE);
                holder.taskLayout.setVisibility(View.GONE);
                holder.ticketLayout.setVisibility(View.VISIBLE);
                holder.view.setTag(""+ticket.getId());
                holder.projectName.setText(constant.MakeFirstLetterCapital(ticket.getProjectName()));
                holder.description.setText(constant.MakeFirstLetterCapital(ticket.getTitle()));

                // The date text is formatted for display, but its colour is computed from the raw
                // due date passed to compareDate.
                String date = constant.changeTicketList(ticket.getDueDate());
                holder.endDate.setText(date);
                holder.endDate.setTextColor(constant.compareDate(ticket.getDueDate()));

                // The owner's full name comes from the local database by user id and is shortened
                // by MakeSplitName for the avatar text.
                String fullName = database.getFullName(""+ticket.getUserId());
                String shortName = constant.MakeSplitName(fullName);
                holder.shortName.setText(shortName);
                // getType() is read without a null guard, so a ticket must carry a type. "bug"
                // shows the bug icon and every other type shows the change icon.
                if(ticket.getType().equalsIgnoreCase("bug")){
                    holder.typeImg.setImageResource(R.drawable.bug);
                }
                else {
                    holder.typeImg.setImageResource(R.drawable.change);
                }
                String star = constant.makeNullToEmpty(""+ticket.getIsStarred());
                if(star.equalsIgnoreCase("1")){
                    holder.ivStarTicket.setImageResource(R.drawable.task_star);
                }
                else {
                    holder.ivStarTicket.setImageResource(R.drawable.task_star_disable);
                }

                String day = constant.makeNullToEmpty(""+ticket.getIsDay());
                if(day.equalsIgnoreCase("1")){
                    holder.ivMyDayTicket.setImageResource(R.drawable.day_icon_active);
                }
                else {
                    holder.ivMyDayTicket.setImageResource(R.drawable.day_icon);
                }
                // The status label and its background are both set by addStatusText, which decides
                // the text first and then styles it.
                addStatusText(ticket,holder.statusText);
                holder.ivMyDayTicket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickPosition = holder.getAdapterPosition();
                        // Ticket flags go through this adapter's own addOrRemoveMyDay instead of
                        // Constant; the third argument picks the My Day ("day") or starred
                        // ("star") request.
                        addOrRemoveMyDay(holder.getAdapterPosition(),(SingleTicket) arrayList.get(holder.getAdapterPosition()),"day");
                    }
                });
                holder.ivStarTicket.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickPosition = holder.getAdapterPosition();
                        addOrRemoveMyDay(holder.getAdapterPosition(),(SingleTicket) arrayList.get(holder.getAdapterPosition()),"star");
                    }
                });
            }
        }

        // Set for every non-header row. It picks the target screen by the same exact-class test as
        // above and passes the id saved in the row tag, as event_id, TaskId or TicketId.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                if (object.getClass() == CalendarEvent.class) {
                    intent = new Intent(context, EditEventScreen.class);
                    intent.putExtra("event_id", holder.view.getTag().toString());
                }
                else if (object.getClass() == MyTaskList.class) {
                    intent = new Intent(context, TaskViewScreen.class);
                    intent.putExtra(constant.TaskId, holder.view.getTag().toString());
                }
                else {
                    intent = new Intent(context, TicketViewScreen.class);
                    intent.putExtra(constant.TicketId, holder.view.getTag().toString());
                }
                context.startActivity(intent);
            }
        });

        holder.editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the bind-time position captured when the row was bound.
                DeleteEventConfirmation(position);
            }
        });

        // The short-name badge lives in ticketLayout, which is visible only on ticket rows, so the
        // cast to SingleTicket happens only when a ticket row is tapped.
        holder.shortName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SingleTicket singleTicket = (SingleTicket) arrayList.get(holder.getAdapterPosition());
                constant.ShowSingleUserDetail(""+singleTicket.getUserId());
            }
        });
    }

    /**
     * Header items are counted as well, since they sit in the same list as the data items.
     */
    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The dialog is sized to 80% of the screen width using integer math; for example, a width of
     * 1080 gives percent 216 and a dialog 864 wide.
     */
    private void DeleteEventConfirmation(final int pos)
    {
        int screenWidth = constant.getScreenWidth();
        int percent = (screenWidth * 20 / 100);
        final int width = screenWidth - percent;

        Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Reuses the logout layout and overwrites its title, message and button texts, so the
        // layout must contain text, titleButton, yesBtn and noBtn.
        dialog.setContentView(R.layout.inflate_logout);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        final Dialog finalDialog = dialog;
        // Dims the screen behind the dialog to 80%. The layout is set after the content so the
        // computed width applies.
        dialog.getWindow().setDimAmount(0.8f);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView text = dialog.findViewById(R.id.text);
        text.setText("Are you sure? You want to delete this Event.");
        TextView headerText = dialog.findViewById(R.id.titleButton);
        headerText.setText("Delete Confirmation");

        TextView  yesBtn = dialog.findViewById(R.id.yesBtn);
        yesBtn.setText(constant.getStringValue(R.string.yes));
        TextView noBtn = dialog.findViewById(R.id.noBtn);
        noBtn.setText(constant.getStringValue(R.string.no));
        // Either button dismisses the dialog.
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
    }

    /****************************Task*********************************************/
    private void setStatus(String status, String val,DonutProgress view,TextView tv){
        if(status.equalsIgnoreCase("closed")){
            view.setProgress(100);
            tv.setText("100%");
        }
        else if(status.equalsIgnoreCase("done")){
            view.setProgress(100);
            tv.setText("100%");
        }
        else if(status.equalsIgnoreCase("pending")){
            view.setProgress(0);
            tv.setText("0%");
        }
        else {
            view.setProgress(Integer.parseInt(val));
            tv.setText(val+"%");
        }
    }
    /**
     * Flips both the My Day and star flags from the ticket's current values, but sends only the
     * one picked by day. For example, with isDay 0 and day "day" it posts is_day=1 to the "myday"
     * endpoint.
     */
    private  void addOrRemoveMyDay(final  int pos, final SingleTicket obj, String day){
        int isDay = obj.getIsDay();
        int isStar = obj.getIsStarred();
        if(isDay == 0){
            isDay = 1;
        }
        else {
            isDay = 0;
        }

        if(isStar == 0)
        {
            isStar = 1;
        }
        else {
            isStar = 0;
        }

        final int tIsDay = isDay;
        final int tIsStar = isStar;
        final String tDay = day;
        // Each request carries the session token, the user id, the ticket id and a fixed type
        // name.
        HashMap<String,String> stringHashMap = new HashMap<>();
        stringHashMap.put("_token",""+constant.getToken());
        stringHashMap.put("user_id",""+constant.getUserId());
        stringHashMap.put("type_id",""+obj.getId());
        stringHashMap.put("type_name","zoho");
        String query = "myday";
        // Any value other than "day" sends is_starred to the "starred" endpoint.
        if(day.equalsIgnoreCase("day")){
            stringHashMap.put("is_day",""+tIsDay);
            query = "myday";
        }
        else {
            stringHashMap.put("is_starred",""+tIsStar);
            query = "starred";
        }

        // enqueue runs the call off the main thread, and Retrofit on Android delivers the
        // callbacks on the main thread, where the views and list are changed.
        Call<BasicResponse> callBack = api.addRemoveDay(query,stringHashMap);
        callBack.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(@NonNull Call<BasicResponse> call, @NonNull Response<BasicResponse> response) {
                try{
                    constant.hideDialog();
                    BasicResponse basicResponse = response.body();
                    if(basicResponse != null){
                        int status = basicResponse.getStatus();
                        // The status inside the body decides the result, not the HTTP code: 200
                        // applies the change, 300 ends the session and any other value shows an
                        // error toast.
                        if(status == 200){
                            constant.showShortToast("Successfully updated.");

                            if(tDay.equalsIgnoreCase("day")){
                                // Only the flag that was sent is written to the model; the other
                                // flipped value is dropped, so the untouched icon keeps its state.
                                obj.setIsDay(tIsDay);
                            }
                            else {

                                obj.setIsStarred(tIsStar);
                            }
                            /******************Set Updated Data********************************/
                            int index = arrayList.indexOf(obj);
                            if (index != -1) {
                                arrayList.set(index, obj);
                            }
                            notifyDataSetChanged();
                            /*******************************************************************/
                        }
                        else if(status == 300){
                            constant.SessionExpireFunction();
                        }
                        else {
                            constant.showLongToast("Something went wrong.Please try again after some time.");
                        }
                    }
                    else {
                        constant.showLongToast("Something went wrong. Please try after some time. ");
                    }

                }
                catch (Exception e){
                    // An exception while handling the reply is printed and the dialog hidden, so a
                    // bad body does not crash the list.
                    e.printStackTrace();
                    constant.hideDialog();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BasicResponse> call, @NonNull Throwable t) {
                // Network or parsing failures leave the ticket flags unchanged and only show a
                // toast.
                constant.hideDialog();
                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });
    }
    /**
     * Builds the ticket status text from the decision, bug status, percent and type, then passes
     * that text to setStatus, which restyles it.
     */
    private void addStatusText(SingleTicket obj,TextView statusValue){
        String percentValue = constant.makeNullToEmpty(obj.getPercentComplete());
        String bugValue = constant.makeNullToEmpty(obj.getBugStatus());
        String decision = constant.makeNullToEmpty(obj.getDecision());
        String type = constant.makeNullToEmpty(obj.getType());
        String status = constant.makeNullToEmpty(obj.getDecision());
        // An empty percent becomes "0", so an approved non-bug ticket with no percent reads "0%".
        if(percentValue.equalsIgnoreCase("")){
            percentValue = "0";
        }
        // The decision field drives this branch: "hold" or "pending" shows the decision itself,
        // which setStatus then matches.
        if(status.equalsIgnoreCase("hold") || status.equalsIgnoreCase("pending")){
            statusValue.setText(decision);
        }
        else if(status.equalsIgnoreCase("Approved")){
            // For approved tickets, bugs show their bug status and other types show the percent,
            // for example "40" gives "40%".
            if(type.equalsIgnoreCase("bug")){
                statusValue.setText(bugValue);
            }
            else {
                if(percentValue == null){
                    if(decision.equalsIgnoreCase("Approved")){
                        statusValue.setText("0%");
                    }else {
                        statusValue.setText(decision);
                    }
                }else {
                    statusValue.setText(percentValue+"%");
                }
            }
        }
        else {
            if(type.equalsIgnoreCase("bug")){
                // Outside approved, hold and pending, a bug with no bug status falls back to the
                // decision text.
                if(bugValue.equalsIgnoreCase("")){
                    statusValue.setText(decision);
                }
                else {
                    statusValue.setText(bugValue);
                }
            }
            else {
                if(percentValue == null){
                    statusValue.setText(decision);
                }
                else {
                    statusValue.setText(percentValue+"%");
                }

            }
        }

        // The text is trimmed before matching, so padding from the server does not stop a keyword
        // such as "open" from matching.
        String statusText = statusValue.getText().toString().trim();
        setStatus(statusText,statusValue);
    }
    /**
     * Matches known status keywords case-insensitively, then replaces the text with a display
     * label and a background colour from resources; for example, "tobetested" becomes "To Be
     * Tested" on red.
     */
    private void setStatus(String  status,TextView textView){
        if(status.equalsIgnoreCase("closed")){
            textView.setText("Closed");
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.cancel_btn_color));
        }
        else if(status.equalsIgnoreCase("hold")){
            textView.setText("Hold");
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.medium_sea_green));
        }
        else if(status.equalsIgnoreCase("tlapproved")){
            textView.setText("TL Approved");
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.medium_sea_green));
        }
        else if(status.equalsIgnoreCase("tobetested")){
            textView.setText("To Be Tested");
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
        }
        else if(status.equalsIgnoreCase("none")){
            textView.setText("None");
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
        }
        else if(status.equalsIgnoreCase("open")){
            textView.setText("Open");
            textView.setBackgroundColor(ContextCompat.getColor(context, R.color.app_color));
        }
        else {
            textView.setText(status);
            textView.setBackgroundColor(Color.parseColor("#EA7914"));
        }
    }

    /**
     * Reaches the shared Retrofit instance through the Application; this works only while the
     * context is an Activity, as the constructor requires.
     */
    private MyApplication getEnv(){
        return ((MyApplication)((Activity)context).getApplication());
    }
}
