/*
 * Lists occasion groups, each with a header, an image and a nested list of the people in that
 * group. The from value picks the nested adapter. wall_event uses WallEventAdapter with the
 * group's type, and any other value uses BirthdayUserAdapter, which also receives the dialog so it
 * can close it. Outside the home screen, tapping a group's header collapses or expands its nested
 * list. On home the list is always shown.
 */
package zenlevel.application.WallModule;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.pojo.BirthdayAnniversryPojo;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.util.ArrayList;

public class BirthdayAdpter extends RecyclerView.Adapter<BirthdayAdpter.ViewHolder> {
    Context context = null;
    MyPreferences myPreferences = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    ArrayList<BirthdayAnniversryPojo> arrayList = null;
    Database database = null;
    /**
     * Names the screen this adapter serves. It is compared with "wall_event" and "home", so it
     * must not be null.
     */
    String from;
    /**
     * Only passed on to BirthdayUserAdapter, and may be null.
     */
    Dialog dialog;



    public BirthdayAdpter(Context context, ArrayList<BirthdayAnniversryPojo> birthdayList, String from, Dialog dialog) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        constant = new Constant(context);
        this.arrayList = birthdayList;
        this.from = from;
        this.dialog = dialog;
        database = new Database(context);
        myPreferences = new MyPreferences(context);
    }

    @Override
    public BirthdayAdpter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = layoutInflater.inflate(R.layout.item_wall_dialog_birthday, viewGroup, false);
        BirthdayAdpter.ViewHolder viewHolder = new BirthdayAdpter.ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(BirthdayAdpter.ViewHolder viewHolder, int i) {
        BirthdayAnniversryPojo pojo = arrayList.get(i);
        viewHolder.birthday_header.setText(pojo.getOccasionType());
       // contains is case-sensitive, so only an occasion type containing "Birthday" in exactly
       // that case gets the cake image.
       if (pojo.getOccasionType().contains("Birthday")){
           viewHolder.birthdayImg.setImageResource(R.drawable.birthday_cake);
       }else {
           viewHolder.birthdayImg.setImageResource(R.drawable.anniversary);
       }
        // This runs after the branch above, so the resource id from getImg() is the image the row
        // finally shows.
        viewHolder.birthdayImg.setImageResource(pojo.getImg());

        if (from.equals("wall_event")){
            // A new nested adapter and layout manager are built on every bind, so a recycled row
            // never keeps the previous group's users.
            WallEventAdapter wallEventAdapter = new WallEventAdapter(context, pojo.getUserList(), pojo.getType());
            viewHolder.userBirthdayList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            viewHolder.userBirthdayList.setAdapter(wallEventAdapter);
            // No branch hides the separator again. On other screens its visibility is whatever the
            // inflated layout or an earlier bind left.
            viewHolder.eve_line.setVisibility(View.VISIBLE);
        }else {
            BirthdayUserAdapter adapter = new BirthdayUserAdapter(context, from,pojo.getUserList(), dialog);
            viewHolder.userBirthdayList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
         viewHolder.userBirthdayList.setAdapter(adapter);
        }


        // Example: with the list gone, a header tap shows it and switches the arrow to drop_up. A
        // second tap hides the list and restores drop_down. Each bind also resets the arrow to
        // drop_down.
        if (!from.equals("home")){
            viewHolder.dropdown_menu.setImageResource(R.drawable.drop_down);
            viewHolder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewHolder.userBirthdayList.getVisibility() == View.GONE){
                        viewHolder.userBirthdayList.setVisibility(View.VISIBLE);
                        viewHolder.dropdown_menu.setImageResource(R.drawable.drop_up);
                    }else {
                        viewHolder.userBirthdayList.setVisibility(View.GONE);
                        viewHolder.dropdown_menu.setImageResource(R.drawable.drop_down);
                    }
                }
            });
        }else {
            // On home no header listener is attached, so the group cannot be collapsed.
            viewHolder.userBirthdayList.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null;
        ImageView birthdayImg = null;
        ImageView dropdown_menu = null;
        TextView birthday_header = null;
        RecyclerView userBirthdayList = null;
        View eve_line;
        RelativeLayout title;

        ViewHolder(View v) {
            super(v);
            view = v;
            birthday_header = view.findViewById(R.id.birthday_header);
            userBirthdayList = view.findViewById(R.id.userBirthdayList);
            birthdayImg = view.findViewById(R.id.birthdayImg);
            eve_line =  view.findViewById(R.id.eve_line);
            dropdown_menu = view.findViewById(R.id.dropdown_menu);
            title = view.findViewById(androidx.emoji.R.id.title);


        }
    }
}
