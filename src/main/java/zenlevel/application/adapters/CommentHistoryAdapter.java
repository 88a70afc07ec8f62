/*
 * Binds a list of comment edit entries into rows that show the edited text, a time label and the
 * editor's avatar; each bind reads only the entry at its position from the list held as given.
 */
package zenlevel.application.adapters;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.responses.login.task_view.CommentItem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class CommentHistoryAdapter extends RecyclerView.Adapter<CommentHistoryAdapter.ViewHolder> {
    Context context = null;
    MyPreferences myPreferences = null;
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    ArrayList<CommentItem.CommentEdited> arrayList = null;
    Database database = null;

    public CommentHistoryAdapter(Context context, ArrayList<CommentItem.CommentEdited> arrayList) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.constant = new Constant(context);
        this.arrayList = arrayList;
        database = new Database(context);
        myPreferences = new MyPreferences(context);
    }

    @Override
    public CommentHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View v = layoutInflater.inflate(R.layout.inflate_edit_comment, parent, false);
        return new CommentHistoryAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final CommentItem.CommentEdited commentItem = arrayList.get(position);

        // Normalises the HTML tags, then renders them as styled text.
        holder.comment.setText(constant.fromHtml(constant.handleHtmlTags(commentItem.getComment())));
        // Entries added by the edit dialog carry the literal "now" instead of a date, so they skip
        // parsing. Other entries are converted to milliseconds and shown as elapsed time.
        if (commentItem.getCreated_at().equalsIgnoreCase("now")) {
            holder.coment_time.setText("now");
        } else {
            Long aLong = constant.getMillisecondUsingDate(commentItem.getCreated_at());
            holder.coment_time.setText(constant.getTaskAgoTime(aLong));
        }
        // Looks up the avatar by user id in the local database and falls back to the default
        // picture when the name is empty. Glide bypasses its memory cache for this image and shows
        // the default picture if the load fails.
        String fileName = database.getUserImage(commentItem.getComment_user_id() + "");
        if (fileName == null || fileName.equalsIgnoreCase("")) {
            holder.userImg.setImageResource(R.drawable.profile_pic);
        } else {
            Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + fileName)
                    .skipMemoryCache(true).error(R.drawable.profile_pic).centerCrop().dontAnimate()
                    .into(holder.userImg);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Finds the three row views once per inflated layout so that binds only set values.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view = null;
        TextView comment = null, coment_time = null;
        ImageView userImg = null;

        ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            userImg = (ImageView) view.findViewById(R.id.userImg);
            comment = (TextView) view.findViewById(R.id.comment_txt);
            coment_time = (TextView) view.findViewById(R.id.coment_time);
        }
    }
}
