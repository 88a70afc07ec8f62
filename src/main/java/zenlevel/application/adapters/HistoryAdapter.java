/*
 * Shows a list of reminder notifications, phrasing each row by whether the current user sent it,
 * received it, or neither. The user id from Constant is compared with each notification's sender
 * and recipient ids. Names in the message are looked up in Database, while the row title uses the
 * notification's own name field. Rows sent by the current user use the left avatar and the my_chat
 * background; every other row uses the right avatar and the another_chat background.
 */
package zenlevel.application.adapters;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.responses.login.main_screen.BuzzNotification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    Context context = null;
    MyPreferences myPreferences = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    ArrayList<BuzzNotification> arrayList = null;
    Database database = null;


    /**
     * Stores the caller's list reference as given, so getItemCount and binding read that same
     * list, and the caller must notify the adapter after changing it.
     */
    public HistoryAdapter(Context mContext, ArrayList<BuzzNotification>arrayList) {
        context = mContext;
        layoutInflater = LayoutInflater.from(context);
        constant = new Constant(context);
        this.arrayList = arrayList;
        database = new Database(context);
        myPreferences = new MyPreferences(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.inflate_history_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        BuzzNotification data = arrayList.get(position);

        // There are three cases, checked in order. For example, with current user 5, a row with
        // userId 5 and buzzTo 9 reads "You Sent a Reminder to" plus the name of 9. A row with
        // userId 9 and buzzTo 5 reads that name plus " Sent you a Reminder.", and any other pair
        // names both users. Ids are turned into strings before the lookup.
        if(data.getUserId()==constant.getUserId()){
            holder.message.setText("You Sent a Reminder to "+database.getFullName(""+data.getBuzzTo()));
        }else if(data.getBuzzTo()==constant.getUserId()){
            holder.message.setText(""+database.getFullName(""+data.getUserId())+" Sent you a Reminder.");
        }else{
            holder.message.setText(""+database.getFullName(""+data.getUserId())+" Sent a Reminder to "+database.getFullName(""+data.getBuzzTo()));

        }

        // The title comes from the notification's own name rather than a Database lookup, so it
        // can differ from the names in the message.
        holder.userName.setText(constant.MakeFirstLetterCapital(data.getName()));
        holder.dateText.setText(constant.changeDateOnAlert(data.getCreatedAt()));

        String image = data.getPhoto();
        // This is the same sender test as above and picks the bubble side. Both image visibilities
        // are set in each branch because holders are recycled: a holder last bound to the other
        // side would otherwise keep its old avatar showing.
        if (data.getUserId()==constant.getUserId()) {

            holder.userLeftImage.setVisibility(View.VISIBLE);
            holder.userRightImage.setVisibility(View.GONE);
            holder.layout.setBackgroundResource(R.drawable.my_chat);
            // Text colours are set in both branches so a recycled row never keeps a colour from an
            // earlier binding.
            holder.userName.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
            holder.message.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));

            // The photo loads only for a non-empty photo name, else profile_pic is shown. The URL
            // is Constant.ImageURL, then the half_img_url string, then the photo name. Glide's
            // memory cache is bypassed, and profile_pic is shown if the load fails.
            if (image!= null && !image.equalsIgnoreCase(""))
                Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + image)
                        .skipMemoryCache(true).error(R.drawable.profile_pic).centerCrop().dontAnimate().into(holder.userLeftImage);
            else
                Glide.with(context).load(R.drawable.profile_pic).centerCrop().dontAnimate().into(holder.userLeftImage);
        } else {
            holder.userRightImage.setVisibility(View.VISIBLE);
            holder.userLeftImage.setVisibility(View.GONE);
            holder.layout.setBackgroundResource(R.drawable.another_chat);
            holder.userName.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
            holder.message.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));

            // The loading rule matches the left branch, but the target is userRightImage, the only
            // avatar visible in this branch.
            if (image!= null && !image.equalsIgnoreCase(""))
                Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + image)
                        .skipMemoryCache(true).error(R.drawable.profile_pic).centerCrop().dontAnimate().into(holder.userRightImage);
            else
                Glide.with(context).load(R.drawable.profile_pic).centerCrop().dontAnimate().into(holder.userRightImage);
        }

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Looks each child view up once when the holder is made, so binding only sets values and does
     * not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null;
        LinearLayout layout = null;
        ImageView userLeftImage = null, leftImage = null, userRightImage = null, rightImage = null;
        TextView userName = null, message = null, fileName = null, dateText = null;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;

            userName = (TextView) view.findViewById(R.id.userName);
            message = (TextView) view.findViewById(R.id.message);
            fileName = (TextView) view.findViewById(R.id.fileName);
            layout = (LinearLayout) view.findViewById(R.id.layout);
            userLeftImage = (ImageView) view.findViewById(R.id.userLeftImage);
            leftImage = (ImageView) view.findViewById(R.id.leftImage);
            userRightImage = (ImageView) view.findViewById(R.id.userRightImage);
            rightImage = (ImageView) view.findViewById(R.id.rightImage);
            dateText = (TextView) view.findViewById(R.id.dateText);


        }
    }
}
