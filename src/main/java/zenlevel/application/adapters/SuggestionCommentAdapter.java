/*
 * Binds a list of SingleComment items into RecyclerView rows showing author name, date, HTML
 * comment body and avatar. For each row, the author's name and image path come from Database
 * lookups by user id. The date and HTML clean-up come from Constant. The avatar is fetched by
 * Glide from a URL built from Constant.ImageURL, the half_img_url string and the stored path.
 * updateCommentAdapter swaps in a new list and rebinds every row.
 */
package zenlevel.application.adapters;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.responses.login.Suggestion.SingleComment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class SuggestionCommentAdapter extends RecyclerView.Adapter<SuggestionCommentAdapter.ViewHolder> {

    Context context = null;
    Constant constant = null;
    Database database = null;
    MyPreferences myPreferences = null;
    LayoutInflater inflater = null;
    ArrayList<SingleComment> arrayList = null;

    public SuggestionCommentAdapter(Context context, ArrayList<SingleComment> commentList) {
        this.context = context;
        arrayList = commentList;
        database = new Database(context);
        constant = new Constant(context);
        myPreferences = new MyPreferences(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference rather than copying it; notifyDataSetChanged then rebinds
     * all visible rows against it.
     */
    public void updateCommentAdapter(ArrayList<SingleComment> arrayList) {
        this.arrayList = arrayList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.inflate_comment_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final SingleComment comment = arrayList.get(position);

        // One database query per bind for the name, and another below for the image path.
        holder.userName.setText(database.getFullName(comment.getUserId()));
        holder.dateText.setText(constant.changeDateOnAlert(comment.getCreatedAt()));
        // Tags are handled first, then spacing is removed. When handleHtmlTags returns null, the
        // comment view keeps whatever it showed before.
        final String humanText = constant.handleHtmlTags(comment.getComment());
        if (humanText != null) {
            holder.commentText.setHtml(constant.htmlRemoveSpacing(humanText));
        }
        String path = database.getAnything(comment.getUserId(), "user_img");
        // Both null and empty paths fall through to the default picture.
        if (path != null && !path.equalsIgnoreCase("")) {
            Glide.with(context)
                    .load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + path)
                    .into(holder.userImage);
        } else {
            // Clearing cancels any Glide load still pending on this reused view, so an earlier
            // row's avatar cannot replace the default picture after it is set.
            Glide.with(context).clear(holder.userImage);
            holder.userImage.setImageResource(R.drawable.profile_pic);
        }
    }

    @Override
    public int getItemCount() {
        // arrayList must be non-null, since both this count and binding read it directly.
        return arrayList.size();
    }

    /**
     * Looks up every child view once when a row is inflated, so binding does not search the view
     * hierarchy again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View view = null;
        ImageView userImage = null;
        TextView fileName = null, dateText = null, userName;
        HtmlTextView commentText = null;
        LinearLayout fileLayout = null;
        ProgressBar downloadProgress = null;

        ViewHolder(View v) {
            super(v);
            view = v;
            userImage = view.findViewById(R.id.userImg);
            userName = view.findViewById(R.id.userName);
            commentText = view.findViewById(R.id.commentText);
            fileLayout = view.findViewById(R.id.fileLay);
            fileName = view.findViewById(R.id.fileName);
            dateText = view.findViewById(R.id.dateText);
            downloadProgress = view.findViewById(R.id.downloadProgress);
        }
    }
}
