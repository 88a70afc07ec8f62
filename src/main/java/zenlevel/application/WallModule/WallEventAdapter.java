/*
 * Shows a list of birthday, anniversary, poll or event entries in a RecyclerView, and lets the
 * user send a wish to a birthday or anniversary row. The constructor gets the list and a type
 * string, and onBindViewHolder uses that type to choose how each row looks. When a row's message
 * view is tapped, sendMessageBirthday opens a dialog. Its send button passes the trimmed text, the
 * recipient's id and the wish type to BirthdayWallApi.postwish, with this adapter as the caller.
 */
package zenlevel.application.WallModule;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.pojo.BirthdayAnniversryPojo;
import zenlevel.application.web_apis.BirthdayWallApi;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class WallEventAdapter extends RecyclerView.Adapter<WallEventAdapter.ViewHolder> {

    Context context = null;
    MyPreferences myPreferences = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    List<BirthdayAnniversryPojo.UserDetail> arrayList = null;
    Database database = null;
    /**
     * The binder matches this with contains(), not equality, so any type holding "poll" or "event"
     * selects that layout, and every other value gets the birthday/anniversary layout.
     */
    String type = "";

    /**
     * The inflater, Constant, Database and MyPreferences helpers are built once here and shared by
     * every bind and by every dialog this adapter opens.
     */
    public WallEventAdapter(Context context, List<BirthdayAnniversryPojo.UserDetail> arrayList, String type) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        constant = new Constant(context);
        this.arrayList = arrayList;
        this.type = type;
        database = new Database(context);
        myPreferences = new MyPreferences(context);
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null;
        TextView empName = null;
        TextView emp_comny = null;
        TextView message = null;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            empName = (TextView) view.findViewById(R.id.empName);
            emp_comny = (TextView) view.findViewById(R.id.comny);
            message = (TextView) view.findViewById(R.id.message);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_wall_event, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        BirthdayAnniversryPojo.UserDetail data = arrayList.get(position);
        holder.empName.setText(Html.fromHtml(data.getUsername()));
        // "poll" is checked before "event", so a type containing both words gets the poll layout.
        if (type.contains("poll")) {
            holder.empName.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.message.setVisibility(View.VISIBLE);
            // The poll layout shows the entry's date, formatted as dd-MMM-yyyy, in the message
            // view and hides the company line.
            holder.message.setText(constant.getDateFormat(data.getDate(), "dd-MMM-yyyy"));
            holder.emp_comny.setVisibility(View.GONE);
        } else if (type.contains("event")) {
            holder.empName.setTextColor(context.getResources().getColor(R.color.colorAccent));
            holder.message.setVisibility(View.GONE);
            // The event layout puts the formatted date in the company line and hides the message
            // view, so the row cannot be tapped to send a wish.
            holder.emp_comny.setText(constant.getDateFormat(data.getDate(), "dd-MMM-yyyy"));
        } else {
            // The department name comes from the local Database by user id, not from the list
            // item; a row for "Sales" staff at company X shows as "X (Sales)".
            holder.emp_comny.setText(data.getCampnyname() + " (" + database.getDepartMentName(data.getUserid()) + ")");
            // The current user id is prefixed with "" so it can be compared as a string with the
            // item's userid. The message view is hidden on the user's own row, so they cannot wish
            // themselves.
            if (data.getUserid().equals("" + constant.getUserId())) {
                holder.message.setVisibility(View.GONE);
            } else {
                holder.message.setVisibility(View.VISIBLE);
            }

            // The position is stored as the view's tag so that the click handler below can read
            // back which list item was tapped.
            holder.message.setTag(position);
            holder.message.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendMessageBirthday(arrayList.get((int) view.getTag()));
                }
            });

        }
    }

    /**
     * The most recent dialog is kept in a field so that the send and close listeners dismiss the
     * dialog that is showing.
     */
    Dialog birthdayDialog = null;

    public void sendMessageBirthday(final BirthdayAnniversryPojo.UserDetail userDetail) {

        birthdayDialog = new Dialog(context);
        birthdayDialog.setCancelable(true);
        birthdayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        birthdayDialog.setContentView(R.layout.alert_birthday_msg);
        birthdayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        birthdayDialog.getWindow().setDimAmount(0.8f);
        // Opening a wish dialog stores "false" under the todayEventShow preference key.
        myPreferences.saveString(myPreferences.todayEventShow, "false");
        birthdayDialog.show();


        final BirthdayWallApi birthdayapi = new BirthdayWallApi(context);
        TextView titleText = birthdayDialog.findViewById(R.id.titleText);
        ImageView birthdayImg = birthdayDialog.findViewById(R.id.birthdayImg);

        // Only wish type "a_wish" gets the anniversary title and image; any other value is shown
        // as a birthday.
        if (userDetail.getWishtype().equals("a_wish")) {
            titleText.setText("Today's Work Anniversary");
            birthdayImg.setImageResource(R.drawable.anniversary);
        } else {
            titleText.setText("Today's Birthday");
            birthdayImg.setImageResource(R.drawable.birthday_cake);
        }

        TextView birthday_header = birthdayDialog.findViewById(R.id.birthday_header);
        TextView username = birthdayDialog.findViewById(R.id.username);
        ImageView userdp = birthdayDialog.findViewById(R.id.userdp);
        final EditText msg = birthdayDialog.findViewById(R.id.msg);
        ImageView sendBtn = birthdayDialog.findViewById(R.id.sendBtn);

        // The avatar is the image stored locally for the logged-in user, not for the recipient.
        // Its URL is Constant.ImageURL, then the half_img_url string resource, then the stored
        // file name, and profile_pic is the fallback when the load fails.
        if (!database.getUserImage("" + constant.getUserId()).isEmpty()) {
            Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + database.getUserImage("" + constant.getUserId())).error(R.drawable.profile_pic).into(userdp);
        } else {
            userdp.setImageResource(R.drawable.profile_pic);
        }

        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A message that is blank after trimming is refused with a toast and the dialog
                // stays open; otherwise the dialog closes before the wish is posted.
                if (msg.getText().toString().trim().length() == 0) {
                    constant.showShortToast("Please add message");
                } else {
                    birthdayDialog.dismiss();
                    birthdayapi.postwish(WallEventAdapter.this, msg.getText().toString().trim(), userDetail.getUserid(), userDetail.getWishtype());
                }
            }
        });

        birthday_header.setText(userDetail.getUsername());
        username.setText(userDetail.getCampnyname() + "("
                + database.getDepartMentName(userDetail.getUserid()) + ")");


        ImageView closeIcon = birthdayDialog.findViewById(R.id.closeIcon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                birthdayDialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item count is read from the same list object that was passed to the constructor.
        return arrayList.size();
    }


}
