/*
 * Displays a list of user id strings in inflate_person_list_item rows, looking up the name,
 * company detail and photo for each id in the Database. The label is HTML with the name in a font
 * color tag, and an id matching constant.getUserId() reads ME. Tapping a row passes the id string
 * itself to the onUserClick callback given to the constructor. The checkbox in the shared layout
 * is hidden on every bind.
 */
package zenlevel.application.adapters;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;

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

public class PersonsAdapter extends RecyclerView.Adapter<PersonsAdapter.ViewHolder> {

    Context context = null;
    Database database = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    /**
     * Each entry is a user id string; it is both the Database lookup key and the value passed to
     * the click callback.
     */
    List<String> list = new ArrayList<>();
    onUserClick userClick = null;

    /**
     * The callback is stored as given and invoked without a null check when a row is tapped.
     */
    public PersonsAdapter(Context applicationContext, List<String> list, onUserClick userClick) {
        this.context = applicationContext;
        this.list = list;
        constant = new Constant(applicationContext);
        database = new Database(applicationContext);
        layoutInflater = LayoutInflater.from(applicationContext);
        this.userClick = userClick;
    }

    public interface onUserClick {
        void onItemClick(String object);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.inflate_person_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // Reused holders may come from other binds, so the checkbox is hidden on each bind.
        holder.checkBox.setVisibility(View.GONE);
        String fullName = database.getFullName(list.get(position));
        // Here the first and last names each go through MakeFirstLetterCapital separately before
        // being joined with one space; the result, or ME, is wrapped in a font color tag.
        fullName = "<font color='#3a71cc'>" + (list.get(position).equals(String.valueOf(constant.getUserId())) ? "ME" : constant.MakeFirstLetterCapital(database.getFIRST_NAME(list.get(position))) + " " + constant.MakeFirstLetterCapital(database.getLAST_NAME(list.get(position)))) + "</font>";
        if (fullName != null && !fullName.equals("")) {
            // The company detail is appended after the closing font tag, so it renders outside the
            // colored span.
            fullName = fullName + database.getCompanyDetail(list.get(position));
        } else {
            fullName = "No Name";
        }
        // Logs the final markup at error level for every bound row.
        Log.e("name is--->", fullName);
        holder.name.setText(Html.fromHtml(fullName));

        String image = database.getUserImage(list.get(position));
        // A null or empty image name shows the placeholder; clearing first cancels any Glide load
        // still pending for this recycled holder, so an older photo cannot land over the
        // placeholder.
        if (image != null && !image.equals("")) {
            Glide.with(context)
                    .load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + image)
                    .into(holder.imageView);
        } else {
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.profile_pic);
        }
        // The position is read from the holder when the tap happens, so the id passed matches the
        // row shown at that moment, not the one from bind time.
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userClick.onItemClick(list.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The checkBox cast requires that view in the layout to be an AppCompatCheckBox or a subclass,
     * or construction throws ClassCastException.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null, viewLine = null;
        TextView name = null;
        CheckBox checkBox = null;
        CircleImageView imageView = null;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            name = view.findViewById(R.id.name);
            checkBox = (AppCompatCheckBox) this.view.findViewById(R.id.checkBox);
            imageView = this.view.findViewById(R.id.userImg);
            viewLine = this.view.findViewById(R.id.viewLine);
        }
    }

}
