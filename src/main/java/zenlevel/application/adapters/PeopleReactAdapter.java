/*
 * Binds a list of sharedPeople entries into item_share_people rows. Each row shows a bold name, a
 * colored "shared in" phrase followed by the entry's group names, and a round profile image. The
 * name and image are not read from the entries but looked up in the Database by each entry's user
 * id. Constant supplies the id compared against, the capitalization and the image URL parts. The
 * adapter holds the caller's own list, so the caller changes rows by changing that list and
 * notifying the adapter.
 */
package zenlevel.application.adapters;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.pojo.WallHomePojo;
import zenlevel.application.pojo.sharedPeople;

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

public class PeopleReactAdapter extends RecyclerView.Adapter<PeopleReactAdapter.ViewHolder> {

    Context context = null;
    Database database = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    /**
     * Holds the caller's list itself; getItemCount and every bind read it directly, so a null list
     * passed to the constructor fails on first use.
     */
    List<sharedPeople> list = new ArrayList<>();
    onUserClick userClick = null;

    /**
     * Builds its own Constant and Database from the given context, so each adapter instance has
     * separate helper objects.
     */
    public PeopleReactAdapter(Context applicationContext, List<sharedPeople> list) {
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

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        String fullName = database.getFullName(list.get(position).getUserId().toString());
        // An id equal to constant.getUserId() shows as ME; any other id shows the Database first
        // and last names joined by one space and passed through MakeFirstLetterCapital.
        if (list.get(position).getUserId().toString().equals(String.valueOf(constant.getUserId()))) {
            fullName = "ME";
        } else {
            fullName = constant.MakeFirstLetterCapital(database.getFIRST_NAME(list.get(position).getUserId().toString()) + " " + database.getLAST_NAME(list.get(position).getUserId().toString()));
        }
        // The Database company detail is appended straight after the name with no separator; a
        // null or empty name becomes No Name instead.
        if (fullName != null && !fullName.equals("")) {
            fullName = fullName + database.getCompanyDetail(list.get(position).getUserId().toString());
        } else {
            fullName = "No Name";
        }

        // The name is wrapped in bold tags and the phrase in a font color tag, and the group names
        // follow unstyled; Html.fromHtml turns the tags into styling.
        String str = "<b>" + fullName + "</b> <font color='#b0aeaf'> shared in  </font> " + list.get(position).getGroupnames();
        holder.name.setText(Html.fromHtml(str));

        String image = database.getUserImage(list.get(position).getUserId().toString());
        // A null or empty image name falls to the placeholder; clearing first cancels any Glide
        // load still pending for this recycled holder, so an earlier row's photo cannot replace
        // the placeholder afterwards.
        if (image != null && !image.equals("")) {
            // The URL is Constant.ImageURL, then the half_img_url string resource, then the stored
            // image name, joined without separators.
            Glide.with(context)
                    .load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + image)
                    .into(holder.imageView);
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
     * Looks up the row's views once per inflation so each bind reuses them.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null, viewLine = null;
        TextView name = null;
        CircleImageView imageView = null;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.view = itemView;
            name = view.findViewById(R.id.name);
            imageView = this.view.findViewById(R.id.userImg);
            viewLine = this.view.findViewById(R.id.viewLine);
        }
    }

}
