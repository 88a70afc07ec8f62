/*
 * Shows PostedBy_ entries in inflate_person_list_item rows, building each label from the entry's
 * own name, department and company fields rather than from the Database. Tapping the name opens a
 * single-user detail through Constant, using the user id stored in the TextView tag. Tapping
 * elsewhere on the row passes the entry's profile id, as a string, to the onUserClick callback
 * given to the constructor. The checkbox in the shared layout is hidden on every bind.
 */
package zenlevel.application.adapters;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.pojo.PostedBy_;

import android.content.Context;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class PersonAdapterUser extends RecyclerView.Adapter<PersonAdapterUser.ViewHolder> {

    Context context = null;
    Database database = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    List<PostedBy_> list = new ArrayList<>();
    onUserClick userClick = null;

    /**
     * The callback is stored as given, and a row tap calls it with no null check, so any caller
     * whose rows can be tapped must pass a listener.
     */
    public PersonAdapterUser(Context applicationContext, List<PostedBy_> list, onUserClick userClick) {
        this.context = applicationContext;
        this.list = list;
        constant = new Constant(applicationContext);
        database = new Database(applicationContext);
        layoutInflater = LayoutInflater.from(applicationContext);
        this.userClick = userClick;
    }

    public interface onUserClick {
        /**
         * Receives the entry's profile id, not its user id, converted to a string.
         */
        void onItemClick(String rid);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.inflate_person_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Holders are reused, so the checkbox is hidden again on each bind rather than once at
        // creation.
        holder.checkBox.setVisibility(View.GONE);

        // The id is compared as an int with constant.getUserId(); a match shows ME, and any other
        // id shows the capitalized first and last name, in both cases inside a font color tag.
        String fullName = "<font color='#3a71cc'>" + (list.get(position).getId().intValue() == constant.getUserId() ? "ME" : constant.MakeFirstLetterCapital(list.get(position).getFirstName() + " " + list.get(position).getLastName())) + "</font>";
        if (fullName != null && !fullName.equals("")) {
            // Department and company are added only when a department object exists; then the
            // label is the name, a hyphen, the department name, and whatever makeCompanyName
            // returns for the company name. getCompany() is dereferenced here without a check.
            if (list.get(position).getDepartment() != null) {
                fullName = fullName + "-" + list.get(position).getDepartment().department_name + database.makeCompanyName(list.get(position).getCompany().company_name);
            }
        } else {
            fullName = "No Name";
        }
        // Logs the final markup at error level for every bound row.
        Log.e("name is--->", fullName);
        holder.name.setText(Html.fromHtml(fullName));

        //set user id in text view
        holder.name.setTag(list.get(position).getId());
        // The id is read back from the tag at click time, so the handler always uses the row
        // currently bound to this reused TextView.
        holder.name.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                constant.ShowSingleUserDetail(v.getTag().toString());
            }
        });

        // getProfile() is dereferenced directly, so each entry needs a profile object; a null or
        // empty photo name shows the placeholder.
        String image = list.get(position).getProfile().getPhoto();
        if (image != null && !image.equals("")) {
            Glide.with(context)
                    .load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + image)
                    .into(holder.imageView);
        } else {
            holder.imageView.setImageResource(R.drawable.profile_pic);
        }
        // The holder's current adapter position is read at click time instead of the captured
        // position, so a tap after insertions or removals reports the row now shown.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userClick.onItemClick("" + list.get(holder.getAdapterPosition()).getProfileId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null, viewLine = null;
        TextView name = null;
        CheckBox checkBox = null;
        CircleImageView imageView = null;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            name = view.findViewById(R.id.name);
            // The cast requires the layout's checkBox view to be an AppCompatCheckBox or a
            // subclass; otherwise building the holder throws ClassCastException.
            checkBox = (AppCompatCheckBox) this.view.findViewById(R.id.checkBox);
            imageView = this.view.findViewById(R.id.userImg);
            viewLine = this.view.findViewById(R.id.viewLine);
        }
    }

}
