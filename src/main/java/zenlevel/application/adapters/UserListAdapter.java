/*
 * Lists users in a RecyclerView, each row showing the capitalised full name, the designation and
 * an avatar. Tapping a row opens ProfileScreen for that user. updateList replaces the whole list
 * and redraws every row, and binding always reads from the list currently held.
 */
package zenlevel.application.adapters;

import zenlevel.application.activities.ProfileScreen;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.responses.login.user_list.AllUsers;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.ViewHolder> {
    Context context = null;
    MyPreferences myPreferences = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    ArrayList<AllUsers> arrayList = null;


    /**
     * The list object passed in is kept as is; it must not be null, because getItemCount calls
     * size on it.
     */
    public UserListAdapter(Context context, ArrayList<AllUsers> historyDetails) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        constant = new Constant(context);
        this.arrayList = historyDetails;
        myPreferences = new MyPreferences(context);
    }


    /**
     * Swaps in the new list object and marks the whole data set changed, so every visible row is
     * bound again from the new list.
     */
    public void updateList(final ArrayList<AllUsers> list) {
        arrayList = list;
        notifyDataSetChanged();
    }

    @Override
    public UserListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        View v = layoutInflater.inflate(R.layout.inflate_user_list_item, viewGroup, false);
        return new UserListAdapter.ViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {

        final AllUsers userDetail = arrayList.get(i);
        holder.name.setText(constant.MakeFirstLetterCapital(userDetail.getFirstName() + " " + userDetail.getLastName()));
        holder.role.setText(userDetail.getDesignation());
        String photo = userDetail.getPhoto();

        // A non-empty photo name is loaded from the image base URL plus the path string. Otherwise
        // the placeholder is set on the view directly, which replaces any avatar a recycled row
        // still shows.
        if (photo != null && !photo.equalsIgnoreCase("")) {
            Glide.with(context)
                    .load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + photo)
                    .into(holder.userImg);
        } else {
            holder.userImg.setImageResource(R.drawable.profile_pic);
        }

        // A new listener is set on each bind so that it captures this row's user rather than the
        // user the recycled row showed before.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Concatenating with an empty string turns the id into text, so ProfileScreen
                // receives it as a String extra under the User_id key.
                String userId = "" + userDetail.getUserId();
                // FLAG_ACTIVITY_CLEAR_TOP brings a ProfileScreen already in the task to the top
                // and closes the activities above it, rather than stacking another copy.
                context.startActivity(new Intent(context, ProfileScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        .putExtra(constant.User_id, userId));
            }
        });

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        View view = null;
        CircleImageView userImg = null;
        TextView name = null, role = null;


        ViewHolder(View v) {
            super(v);
            view = v;
            name = view.findViewById(R.id.name);
            role = view.findViewById(R.id.role);
            userImg = view.findViewById(R.id.userImg);
        }
    }

}
