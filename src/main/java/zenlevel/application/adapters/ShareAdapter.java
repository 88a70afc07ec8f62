/*
 * Lists Sharing entries in item_share_people rows. Each row shows, in bold, the person who granted
 * the share, the entry's profile value in emp_type, and that person's photo. The granting user's
 * id comes from getUser_permit_by(), and the name and image are looked up in the Database by that
 * id. An id equal to constant.getUserId() shows as ME.
 */
package zenlevel.application.adapters;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.pojo.WallHomePojo;
import zenlevel.application.responses.login.note_response.Sharing;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter extends RecyclerView.Adapter<ShareAdapter.ViewHolder> {

    Context context = null;
    Database database = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    /**
     * The caller's list, read directly by getItemCount and every bind.
     */
    List<Sharing> list = new ArrayList<>();
    PeopleReactAdapter.onUserClick userClick = null;

    /**
     * Creates its own Constant and Database from the context; no listener is passed in.
     */
    public ShareAdapter(Context applicationContext, List<Sharing> list) {
        this.context = applicationContext;
        this.list = list;
        constant = new Constant(applicationContext);
        database = new Database(applicationContext);
        layoutInflater = LayoutInflater.from(applicationContext);
    }

    public interface onUserClick {
        void onItemClick(WallHomePojo.shared_by_me object);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.item_share_people, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        String fullName = database.getFullName(list.get(position).getUser_permit_by().getId().toString());
        // An id equal to constant.getUserId() shows ME; any other id shows the Database first and
        // last names joined by one space and capitalized through MakeFirstLetterCapital.
        if (list.get(position).getUser_permit_by().getId().toString().equals(String.valueOf(constant.getUserId()))) {
            fullName = "ME";
        } else {
            fullName = constant.MakeFirstLetterCapital(database.getFIRST_NAME(list.get(position).getUser_permit_by().getId().toString()) + " " + database.getLAST_NAME(list.get(position).getUser_permit_by().getId().toString()));
        }

        // Only the name is bold; Html.fromHtml turns the bold tags into styling, and the trailing
        // space remains part of the text.
        String spannable = "<b>" + fullName + "</b> ";
        holder.name.setText(Html.fromHtml(spannable));
        // The profile value is set as given, with no HTML processing, in the separate emp_type
        // view.
        holder.emp_type.setText(list.get(position).getProfile());

        String image = database.getUserImage(list.get(position).getUser_permit_by().getId().toString());
        // A null or empty image name shows the placeholder; clearing first cancels any Glide load
        // still pending for this recycled holder.
        if (image != null && !image.equals("")) {
            Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + image).into(holder.imageView);
        } else {
            Glide.with(context).clear(holder.imageView);
            holder.imageView.setImageResource(R.drawable.profile_pic);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

     /**
      * Looks up the row views once per inflation, including emp_type, which this adapter fills on
      * each bind.
      */
     class ViewHolder extends RecyclerView.ViewHolder {
        View view = null, viewLine = null;
        TextView name = null,emp_type=null;
        CircleImageView imageView = null;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            name = view.findViewById(R.id.name);
            emp_type = view.findViewById(R.id.emp_type);
            imageView = this.view.findViewById(R.id.userImg);
            viewLine = this.view.findViewById(R.id.viewLine);
        }
    }

}
