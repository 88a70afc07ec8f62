/*
 * Lists the users of one occasion group. Each row shows the user's name and, on the home screen,
 * the company and department in place of the message button. Tapping message first dismisses the
 * enclosing dialog passed down by BirthdayAdpter, when there is one. It then opens a separate
 * message dialog built by sendMessageBirthday.
 */
package zenlevel.application.WallModule;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.pojo.BirthdayAnniversryPojo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.util.List;

public class BirthdayUserAdapter extends RecyclerView.Adapter<BirthdayUserAdapter.ViewHolder> {
    Context context = null;
    MyPreferences myPreferences = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    List<BirthdayAnniversryPojo.UserDetail> arrayList = null;
    Database database = null;
    /**
     * Holds the most recent message dialog so its close icon can dismiss it. Each call to
     * sendMessageBirthday replaces it.
     */
    Dialog birthdayDialog = null;
    String from;
    Dialog dialog;

    public BirthdayUserAdapter(Context context, String from, List<BirthdayAnniversryPojo.UserDetail> userList, Dialog dialog) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        constant = new Constant(context);
        this.from = from;
        this.arrayList = userList;
        this.dialog = dialog;
        database = new Database(context);
        myPreferences = new MyPreferences(context);
    }

    @Override
    public BirthdayUserAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = layoutInflater.inflate(R.layout.item_wall_event, viewGroup, false);
        BirthdayUserAdapter.ViewHolder viewHolder = new BirthdayUserAdapter.ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(BirthdayUserAdapter.ViewHolder viewHolder, int i) {

        BirthdayAnniversryPojo.UserDetail pojo = arrayList.get(i);
        viewHolder.empName.setText(pojo.getUsername());


        viewHolder.message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                sendMessageBirthday();
            }
        });


        // Only the home screen fills the company line. On other screens that text stays as the
        // layout or an earlier bind left it. The department is looked up in the local database by
        // user id on every bind, so company X in department Sales shows "X (Sales)".
        if (from.equals("home")) {
            viewHolder.emp_comny.setTextColor(Color.parseColor("#626573"));
            viewHolder.emp_comny.setText(pojo.getCampnyname() + " (" + database.getDepartMentName(pojo.getUserid()) + ")");
            // Home rows never show the message button. The listener set above stays attached, but
            // a gone view cannot be tapped.
            viewHolder.message.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a dialog with no title, a transparent window background and a 0.8 dim behind it, then
     * wires its close icon. closeIcon must exist in alert_birthday_msg, or setting its listener
     * throws.
     */
    public void sendMessageBirthday() {
        birthdayDialog = new Dialog(context);
        // Besides the close icon, the back key can also cancel the dialog.
        birthdayDialog.setCancelable(true);
        birthdayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        birthdayDialog.setContentView(R.layout.alert_birthday_msg);
        birthdayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        birthdayDialog.getWindow().setDimAmount(0.8f);
        // Opening the dialog stores todayEventShow as the string "false", whether or not a message
        // is sent afterwards.
        myPreferences.saveString(myPreferences.todayEventShow, "false");
        birthdayDialog.show();

        TextView titleText = birthdayDialog.findViewById(R.id.titleText);

        ImageView closeIcon = birthdayDialog.findViewById(R.id.closeIcon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                birthdayDialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null;
        TextView empName = null, emp_comny = null, message = null;

        ViewHolder(View v) {
            super(v);
            view = v;
            empName = view.findViewById(R.id.empName);
            emp_comny = view.findViewById(R.id.comny);
            message = view.findViewById(R.id.message);

        }
    }
}
