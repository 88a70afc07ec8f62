/*
 * Binds notification records into list rows and opens the matching screen when a row is tapped.
 * Each bind reads one NotificationData, colours the row by its read flag and picks an avatar. It
 * then uses the alert type to choose a label, whether the like and comment counts show, and how
 * the time is formatted. A tap first reports that single notification as read through
 * BirthdayWallApi, sets the flag in the shared list and redraws. It then routes by alert type to
 * an activity or, for documents, to a fragment inside HomeScreen. The list is shared by binding,
 * tapping and updateList, which replaces it wholesale.
 */
package zenlevel.application.WallModule;

import zenlevel.application.activities.EditEventScreen;
import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.MeetingViewScreen;
import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.activities.TicketViewScreen;
import zenlevel.application.activities.ViewNoteScreen;
import zenlevel.application.database.Database;
import zenlevel.application.document.DocumentSingleDetail;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.pojo.NotificationPojo;
import zenlevel.application.project.projectDetail;
import zenlevel.application.project.ticket_detail;
import zenlevel.application.web_apis.BirthdayWallApi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import java.util.Arrays;
import java.util.List;

public class WallNotificationAdapter extends RecyclerView.Adapter<WallNotificationAdapter.ViewHolder> {

    Context context = null;
    MyPreferences myPreferences = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    List<NotificationPojo.NotificationData> arrayList = null;
    Database database = null;
    /**
     * Passed unchanged as the first argument of singleNotificationRead on each tap.
     */
    Object className;
    FragmentManager fragmentManager;
    /**
     * Looks up the row's views once when the holder is created, so each bind only sets their
     * content; bacck_img is the container whose background shows read state.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null;
        TextView rpy_username,likCount,comt_count,noti_time,noti_type;
        ImageView rpy_userdp;
        LinearLayout bacck_img;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            rpy_username = view.findViewById(R.id.rpy_username);
            likCount = view.findViewById(R.id.likCount);
            comt_count = view.findViewById(R.id.comt_count);
            bacck_img = view.findViewById(R.id.bacck_img);
            noti_time = view.findViewById(R.id.noti_time);
            rpy_userdp = view.findViewById(R.id.rpy_userdp);
            noti_type = view.findViewById(R.id.noti_type);
        }
    }


    /**
     * The list is kept by reference and must not be null, because getItemCount reads its size. The
     * context must be an Activity for wall taps, which call startActivityForResult. It must also
     * be a HomeScreen for document taps, since the click handler casts it to each.
     */
    public WallNotificationAdapter(Context context,Object className,FragmentManager fragmentManager ,List<NotificationPojo.NotificationData> arrayList) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.className=className;
        constant = new Constant(context);
        this.arrayList = arrayList;
        database=new Database(context);
        this.fragmentManager=fragmentManager;
        myPreferences = new MyPreferences(context);

    }

    @Override
    public WallNotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_wall_notification, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Replaces the list reference rather than merging into it, so later binds and taps read the
     * new list; notifyDataSetChanged then rebinds every visible row.
     */
    public void updateList(List<NotificationPojo.NotificationData> newList) {

        arrayList = newList;
        notifyDataSetChanged();

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        final NotificationPojo.NotificationData notifcation = arrayList.get(position);

        // An isRead of 1 gives a white row; any other value, including 0, gets the unview_alert
        // colour. A tap sets the flag to 1, so the row turns white on the next redraw.
        if (notifcation.getNotifications().getIsRead() == 1) {
            holder.bacck_img.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.bacck_img.setBackgroundColor(context.getResources().getColor(R.color.unview_alert));
        }

        // Prefer the poster's photo, then the sender's cached image, then the default picture
        if (notifcation.getPostedBy()!=null && notifcation.getPostedBy().getProfile().getPhoto()!=null
                && !notifcation.getPostedBy().getProfile().getPhoto().isEmpty()){
            // The URL is ImageURL, then the half_img_url string resource, then the file name; a
            // failed load shows profile_pic instead.
            Glide.with(context).load(Constant.ImageURL+ constant.getStringValue(R.string.half_img_url)+notifcation.getPostedBy().getProfile().getPhoto())
                    .error(R.drawable.profile_pic).into(holder.rpy_userdp);
        }else if (!database.getUserImage(notifcation.getNotifications().getSentBy().toString()).isEmpty()){
            Glide.with(context).load(Constant.ImageURL+ constant.getStringValue(R.string.half_img_url)+database.getUserImage(notifcation.getNotifications().getSentBy().toString()))
                .error(R.drawable.profile_pic).into(holder.rpy_userdp);
        }else {
            holder.rpy_userdp.setImageResource(R.drawable.profile_pic);
        }


        // Created on each bind and captured by the click listener below, which uses it to mark
        // this row's notification read.
        final BirthdayWallApi api=new BirthdayWallApi(context);
        String string="";

        // Types listed in alert_type_array count as wall notifications; List.contains matches only
        // the whole string.
        String alertTypes[] = context.getResources().getStringArray(R.array.alert_type_array);
        Log.e("alert type---->",notifcation.getNotifications().getAlertType());

        // Branch order matters because the later tests use contains. The exact-list check and the
        // P equality come first, and WPT must be tested before T because every WPT type also
        // contains T. So WPT1 reads (Tickets) and T2 reads (Task). If no branch matches, string
        // stays empty and the text line shows nothing.
        if (Arrays.asList(alertTypes).contains(notifcation.getNotifications().getAlertType())) {
            holder.noti_type.setText("(Wall)");
            holder.likCount.setVisibility(View.VISIBLE);
            holder.comt_count.setVisibility(View.VISIBLE);

            // With a group name, the name is appended to the message in bold blue HTML, which
            // Html.fromHtml renders below; without one, the plain message is used.
            if (notifcation.getGroupName()!=null)
            string=notifcation.getNotifications().getMessage() + " in <b><font color='#3a71cc'>"+ notifcation.getGroupName()+"</font></b>";
            else
                string=notifcation.getNotifications().getMessage();

            // Counts are made into text by concatenation, because setText with a bare int would be
            // taken as a string resource id.
            holder.likCount.setText(""+notifcation.getLikeCount());
            holder.comt_count.setText(""+notifcation.getCommentCount());

            // Wall rows show relative time: the created date is converted to milliseconds and then
            // to an ago string, aligned right with 90 px of left padding.
            Long value=constant.getMillisecondUsingDate(notifcation.getCreated_date());
            holder.noti_time.setText(constant.getTaskAgoTime(value));
            holder.noti_time.setPadding(90, 0, 0, 0);
            holder.noti_time.setGravity(Gravity.RIGHT);


        } else if (notifcation.getNotifications().getAlertType().equals("P")) {

            string=notifcation.getNotifications().getMessage();
            holder.likCount.setVisibility(View.GONE);
            holder.comt_count.setVisibility(View.GONE);
            holder.noti_type.setText("(Projects)");
            // Rows are recycled, so every non-wall branch hides the counts and resets gravity and
            // padding. Otherwise a row last used for a wall item would keep its counts and its
            // right alignment.
            holder.noti_time.setGravity(Gravity.START);
            holder.noti_time.setPadding(0, 0, 0, 0);
            // Non-wall rows show the created date as reformatted by changeDateOnNotifications
            // instead of a relative time.
            holder.noti_time.setText(constant.changeDateOnNotifications(notifcation.getCreated_date()));
        }  else if (notifcation.getNotifications().getAlertType().contains("WPT")) {

            string=notifcation.getNotifications().getMessage();

            holder.likCount.setVisibility(View.GONE);
            holder.comt_count.setVisibility(View.GONE);
            holder.noti_type.setText("(Tickets)");
            holder.noti_time.setGravity(Gravity.START);
            holder.noti_time.setPadding(0, 0, 0, 0);
            holder.noti_time.setText(constant.changeDateOnNotifications(notifcation.getCreated_date()));
        } else if (notifcation.getNotifications().getAlertType().contains("T")) {
            string=notifcation.getNotifications().getMessage();
            holder.likCount.setVisibility(View.GONE);
            holder.comt_count.setVisibility(View.GONE);
            holder.noti_type.setText("(Task)");
            holder.noti_time.setGravity(Gravity.START);
            holder.noti_time.setPadding(0, 0, 0, 0);
            holder.noti_time.setText(constant.changeDateOnNotifications(notifcation.getCreated_date()));
        } else if (notifcation.getNotifications().getAlertType().contains("N1")) {
            string=notifcation.getNotifications().getMessage();
            holder.likCount.setVisibility(View.GONE);
            holder.comt_count.setVisibility(View.GONE);
            holder.noti_type.setText("(Note)");
            holder.noti_time.setGravity(Gravity.START);
            holder.noti_time.setPadding(0, 0, 0, 0);
            holder.noti_time.setText(constant.changeDateOnNotifications(notifcation.getCreated_date()));
        }else if (notifcation.getNotifications().getAlertType().contains("N2")) {
            string=notifcation.getNotifications().getMessage();
            holder.likCount.setVisibility(View.GONE);
            holder.comt_count.setVisibility(View.GONE);
            holder.noti_type.setText("(Meeting Note)");
            holder.noti_time.setGravity(Gravity.START);
            holder.noti_time.setPadding(0, 0, 0, 0);
            holder.noti_time.setText(constant.changeDateOnNotifications(notifcation.getCreated_date()));
        }else if (notifcation.getNotifications().getAlertType().contains("N3")) {
            string=notifcation.getNotifications().getMessage();
            holder.likCount.setVisibility(View.GONE);
            holder.comt_count.setVisibility(View.GONE);
            holder.noti_type.setText("(Meeting Note)");
            holder.noti_time.setGravity(Gravity.START);
            holder.noti_time.setPadding(0, 0, 0, 0);
            holder.noti_time.setText(constant.changeDateOnNotifications(notifcation.getCreated_date()));
        }else if (notifcation.getNotifications().getAlertType().contains("DS")) {
            string=notifcation.getNotifications().getMessage();
            holder.likCount.setVisibility(View.GONE);
            holder.comt_count.setVisibility(View.GONE);
            holder.noti_type.setText("(Documents)");
            holder.noti_time.setGravity(Gravity.START);
            holder.noti_time.setPadding(0, 0, 0, 0);
            holder.noti_time.setText(constant.changeDateOnNotifications(notifcation.getCreated_date()));
        }





        // Parses the assembled text as HTML, so the group-name markup shows as bold colour rather
        // than as literal tags.
        holder.rpy_username.setText(Html.fromHtml(string));



        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Marking read comes before any permission check or routing, so even a tap that
                // opens nothing still reports the notification read and whitens the row.
                api.singleNotificationRead(className,""+notifcation.getNotifications().getId());
                // Writes through the position captured at bind time into the shared list, then
                // redraws every row so onBindViewHolder repaints this one white.
                arrayList.get(position).getNotifications().setIsRead(1);
                notifyDataSetChanged();

                String pushType = notifcation.getNotifications().getAlertType();

                String alertTypes[] = context.getResources().getStringArray(R.array.alert_type_array);


                // Wall types must pass both permission checks; if either fails, the handler
                // returns after marking read and opens nothing.
                if (Arrays.asList(alertTypes).contains(pushType)) {

                    if (!database.checkViewPermission("posts", "wall", "view", true)) {
                        return;
                    }
                    // When both pass, CommentActivity opens on the post id from the notification's
                    // JSON data. It is started for a result under REQUEST_WALL_REFRESH, which is
                    // why the context is cast to Activity.
                    if (!database.checkViewPermission("wall", "", "view", true)) {
                        return;
                    }

                    ((Activity)context).startActivityForResult(new Intent(context, CommentActivity.class)
                            .putExtra("from", "notification")
                            .putExtra("id_open", notifcation.getNotifications().getJsonData().getPostId())
                            ,
                            constant.REQUEST_WALL_REFRESH);

                }
                else if (notifcation.getNotifications().getAlertType().equals("WPT2")) {

                    // WPT2 is tested by equality before the general WPT case, so only it opens the
                    // ticket with its comments; other WPT types open the ticket plainly.
                    Intent tt1 = new Intent(context, ticket_detail.class)
                            .putExtra("from", "notification")
                            .putExtra("open", "comment")
                            .putExtra("single", notifcation.getNotifications().getTypeId().toString());

                        context.startActivity(tt1);

                } else if (notifcation.getNotifications().getAlertType().contains("WPT")) {

                    Intent tt = new Intent(context, ticket_detail.class);
                    tt.putExtra("from", "notification").putExtra("single", notifcation.getNotifications().getTypeId().toString());
                    context.startActivity(tt);

                } else if (notifcation.getNotifications().getAlertType().contains ("P")) {
                    // Reached for any type containing P that is neither a wall type nor a WPT
                    // type, because those are tested earlier.
                    Intent projectIntent = new Intent(context, projectDetail.class);
                    projectIntent.putExtra("from", "notification").putExtra("project_id", notifcation.getNotifications().getTypeId().toString());
                    context.startActivity(projectIntent);

                } else if (pushType.contains("T")) {

                    // Task types open TaskViewScreen with the type id as the task id. T2 also asks
                    // for the comment section and T4 for the attachment section; both extras carry
                    // an empty value.
                    Intent taskIntent = new Intent(context, TaskViewScreen.class);
                    taskIntent.putExtra(constant.TaskId, "" + notifcation.getNotifications().getTypeId());
                    if (pushType.equalsIgnoreCase("T2")) {
                        taskIntent.putExtra(constant.OpenCommentSection, "");
                    } else if (pushType.equalsIgnoreCase("T4")) {
                        taskIntent.putExtra(constant.OpenAttachmentSection, "");
                    }

                    context.startActivity(taskIntent);
                }  else if (pushType.contains("J")) {

                    // J types follow the same pattern on TicketViewScreen, where J2 selects
                    // comments and J4 selects attachments.
                    Intent ticketintent = new Intent(context, TicketViewScreen.class);
                    ticketintent.putExtra(constant.TicketId, "" + notifcation.getNotifications().getTypeId());
                    if (pushType.equalsIgnoreCase("J2")) {
                        ticketintent.putExtra(constant.OpenCommentSection, "");
                    } else if (pushType.equalsIgnoreCase("J4")) {
                        ticketintent.putExtra(constant.OpenAttachmentSection, "");
                    }
                    context.startActivity(ticketintent);

                }  else if (pushType.contains("N1")) {

                    Intent viewnoteIntent = new Intent(context, ViewNoteScreen.class);
                    viewnoteIntent.putExtra(constant.NoteId, "" + notifcation.getNotifications().getTypeId());
                    context.startActivity(viewnoteIntent);

                } else if (pushType.contains("N2")) {

                    Intent meetingViewIntent = new Intent(context, MeetingViewScreen.class);
                    meetingViewIntent.putExtra(constant.MeetingNoteId, "" + notifcation.getNotifications().getTypeId());
                    context.startActivity(meetingViewIntent);

                }  else if (pushType.contains("E")) {

                    // Any remaining type containing E opens the event editor with the type id.
                    Intent editEventScreenIntent = new Intent(context, EditEventScreen.class);
                    editEventScreenIntent.putExtra("event_id", "" + notifcation.getNotifications().getTypeId());
                    context.startActivity(editEventScreenIntent);

                } else if (pushType.contains("DS")) {

                    // Documents open as a DocumentSingleDetail fragment inside HomeScreen rather
                    // than as a new activity. The type id is the document id and the folder name
                    // is its name; the cast requires the context to be a HomeScreen.
                    Bundle bundle = new Bundle();
                    bundle.putString(constant.documentid, ""+notifcation.getNotifications().getTypeId());
                    bundle.putString(constant.document_name,notifcation.getFolder_name());
                    bundle.putString("from", "subfolder");
                    Fragment fragment= new DocumentSingleDetail();
                    fragment.setArguments(bundle);

                    ((HomeScreen)context).changeFragment(fragment,"doc",2);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the current list's size, so a null list from the constructor or from
        // updateList would throw here.
        return arrayList.size();
    }

}
