/*
 * Shows reminder notifications in a RecyclerView, one row per item of the list given to the
 * constructor or to updateAdapter. Each bind builds the header from who sent the reminder, then
 * fills the date, an optional comment and the sender photo, and colours the row by its read flag.
 * Tapping the row or its reply icon opens TaskViewScreen for the item's task with the
 * comment-section extra and recolours the row as read. For an unread item the tap also calls
 * makeBuzzRead and sets the item's read flag in the shared list, so later binds draw it read.
 */
package zenlevel.application.adapters;

import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.responses.login.main_screen.BuzzNotification;

import android.content.Context;
import android.content.Intent;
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
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class BuzzerAdapter extends RecyclerView.Adapter<BuzzerAdapter.ViewHolder> {
    
    /**
     * Helpers are built once in the constructor from the same context and shared by every bind;
     * the list is held by reference, not copied.
     */
    Context context = null;
    MyPreferences myPreferences = null;
    Constant constant = null;
    Database database = null;
    LayoutInflater layoutInflater = null;
    ArrayList<BuzzNotification> arrayList = null;
    
    public BuzzerAdapter(final Context context, final ArrayList<BuzzNotification> arrayList) {
        this.context = context;
        database = new Database(context);
        layoutInflater = LayoutInflater.from(context);
        constant = new Constant(context);
        this.arrayList = arrayList;
        myPreferences = new MyPreferences(context);
    }
    
    /**
     * Swaps in the new list reference and redraws every row; a null list would make getItemCount
     * throw.
     */
    public void updateAdapter(final ArrayList<BuzzNotification> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }
    
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(R.layout.inflate_buzz_item, parent, false);
        return new ViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        
        // The final item is captured by this bind's click listeners, which are replaced on every
        // rebind, so a recycled row always acts on the item it currently shows.
        final BuzzNotification buzzerNotification = arrayList.get(position);
        
        // When the current user is the sender, the header names the recipient, looked up in the
        // local database by id passed as a string; otherwise it names the sender from the item's
        // own name fields, with only the first name capitalised.
        if(buzzerNotification.getUserId() == constant.getUserId()) {
            holder.topText.setText("You Sent a Reminder to " + database.getFullName("" + buzzerNotification.getBuzzTo()));
        } else {
            holder.topText.setText(constant.MakeFirstLetterCapital(buzzerNotification.getFirstName()) + " " + buzzerNotification.getLastName() + " Sent you a Reminder.");
        }
        
        holder.dateText.setText(constant.changeDateOnAlert(buzzerNotification.getCreatedAt()));
        
        // Null and empty comments both hide the line with GONE so the row shrinks; VISIBLE is set
        // again because a recycled row may have been hidden.
        if (buzzerNotification.getComment() != null && !buzzerNotification.getComment().equalsIgnoreCase("")) {
            holder.bottomText.setText(buzzerNotification.getComment());
            holder.bottomText.setVisibility(View.VISIBLE);
        } else {
            holder.bottomText.setVisibility(View.GONE);
        }
        
        String imgUrl = buzzerNotification.getPhoto();
        if (imgUrl != null && !imgUrl.equalsIgnoreCase("")) {
            // The URL is ImageURL, then the half_img_url string, then the photo name. A 10%
            // thumbnail shows first, the memory cache is bypassed, and profile_pic is shown if
            // loading fails. With no photo the image view shows profile_pic.
            Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + imgUrl).skipMemoryCache(true).thumbnail(0.1f).error(R.drawable.profile_pic).into(holder.userImg);
        } else {
            // Clearing cancels any Glide load still pending for a recycled view, so an earlier
            // photo cannot replace the placeholder set next.
            Glide.with(context).clear(holder.userImg);
            holder.userImg.setImageResource(R.drawable.profile_pic);
        }
        
        // Both branches set both colours so a recycled row never keeps the previous item's look;
        // any read value other than 1 is drawn as unread.
        if (buzzerNotification.getIsRead() == 1) {
            holder.backLay.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.topText.setTextColor(ContextCompat.getColor(context, R.color.buzz_header_color));
        } else {
            holder.backLay.setBackgroundColor(ContextCompat.getColor(context, R.color.buzz_read_bg_color));
            holder.topText.setTextColor(ContextCompat.getColor(context, R.color.buzz_read_header_color));
        }
    
    
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                /*OPEN TASK*/
                context.startActivity(new Intent(context, TaskViewScreen.class)
                                          .putExtra(constant.TaskId, "" + buzzerNotification.getTaskId())
                                          .putExtra(constant.OpenCommentSection, ""));
    
                // Recolours the row at once instead of waiting for a rebind, using the same
                // colours as the isRead == 1 branch.
                holder.backLay.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder.topText.setTextColor(ContextCompat.getColor(context, R.color.buzz_header_color));
                // Only unread items get the makeBuzzRead call, with the item id passed as a
                // string.
                if(buzzerNotification.getIsRead() == 0) {
                    constant.makeBuzzRead("" + buzzerNotification.getId());
                }
                
                // Writing 1 into the shared list item makes the next bind of this position draw
                // the read colours too.
                buzzerNotification.setIsRead(1);
            }
        });
        
        // Opens the same screen as a row tap and marks the item read in memory, so later taps
        // skip makeBuzzRead.
        holder.replyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                /*OPEN TASK*/
                context.startActivity(new Intent(context, TaskViewScreen.class)
                                          .putExtra(constant.TaskId, "" + buzzerNotification.getTaskId())
                                          .putExtra(constant.OpenCommentSection, ""));
                
                holder.backLay.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder.topText.setTextColor(ContextCompat.getColor(context, R.color.buzz_header_color));
                if(buzzerNotification.getIsRead() == 0) {
                    constant.makeBuzzRead("" + buzzerNotification.getId());
                }
                buzzerNotification.setIsRead(1);
            }
        });
        
    }
    
    @Override
    public int getItemCount() {
        // The row count follows the current list, so the list must not be null.
        return arrayList.size();
    }
    
    /**
     * Holds the row's child views, found once per inflation; bottomText comes from the belowText
     * id and backLay from the lay id.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null;
        CircleImageView userImg = null;
        TextView topText = null, bottomText = null, dateText = null;
        RelativeLayout backLay = null;
        ImageView replyIcon = null;
        private ViewHolder(final View itemView) {
            super(itemView);
            view = itemView;
            topText = itemView.findViewById(R.id.topText);
            bottomText = itemView.findViewById(R.id.belowText);
            userImg = itemView.findViewById(R.id.userImg);
            dateText = itemView.findViewById(R.id.dateText);
            backLay = itemView.findViewById(R.id.lay);
            replyIcon = itemView.findViewById(R.id.replyIcon);
        }
    }
}
