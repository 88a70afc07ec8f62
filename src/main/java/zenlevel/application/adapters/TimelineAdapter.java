/*
 * Shows HistoryDetail entries as chat-style rows in a RecyclerView, one inflate_history_item row
 * per entry. onBindViewHolder renders each entry's text as HTML with tappable links, the poster's
 * capitalised full name and a formatted creation date. It then picks a side: an entry whose user
 * id equals the current user's id gets the left avatar and the my_chat background, and any other
 * entry gets the right avatar and another_chat. Avatars come through Glide from the image base
 * URL, a path string and the photo name. The adapter keeps the caller's list object and reports
 * its size as the item count.
 */
package zenlevel.application.adapters;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.responses.login.task_view.HistoryDetail;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.ViewHolder> {

    Context context = null;
    MyPreferences myPreferences = null;
    /**
     * Built from the context in the constructor; binding uses it for HTML cleanup, name
     * capitalising, date formatting, string lookup and the current user id.
     */
    Constant constant = null;
    LayoutInflater layoutInflater = null;
    /**
     * The caller's list object itself is kept, not a copy, and rows are bound from it by position.
     */
    ArrayList<HistoryDetail> arrayList = null;
    private Database database = null;

    /**
     * The helpers are built once per adapter so each bind reuses them; detailArrayList must not be
     * null, since getItemCount calls size on it.
     */
    public TimelineAdapter(Context context, ArrayList<HistoryDetail> detailArrayList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        constant = new Constant(context);
        this.arrayList = detailArrayList;

        database = new Database(context);
        myPreferences = new MyPreferences(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, final int i) {
        // attachToRoot is false because RecyclerView attaches the row to the parent itself.
        View v = layoutInflater.inflate(R.layout.inflate_history_item, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {

        final HistoryDetail historyDetail = arrayList.get(i);

        // Trims the raw text, passes it through handleHtmlTags, turns a null result into an empty
        // string, and then removes spacing before setting it as HTML. getText must not return
        // null, because trim is called on it first.
        String checkhtml = constant.makeNullToEmpty(constant.handleHtmlTags(historyDetail.getText().trim()));
        holder.message.setHtml(constant.htmlRemoveSpacing(checkhtml));
        // Without a movement method, links in the HTML would show but not respond to taps.
        holder.message.setMovementMethod(LinkMovementMethod.getInstance());

        // First and last names are joined with one space before capitalising; getPosted_by must
        // return a poster here and in the photo lookup below.
        holder.userName.setText(constant.MakeFirstLetterCapital(historyDetail.getPosted_by().getFirstName() + " " + historyDetail.getPosted_by().getLastName()));

        holder.dateText.setText(constant.changeDateOnAlert(historyDetail.getCreated_at()));
        final String photo = historyDetail.getPosted_by().getProfile().getPhoto();

        // Each branch sets both avatars' visibility, the background and the text colours, because
        // a recycled row may still carry the other side's state.
        if (historyDetail.getUser_id() == constant.getUserId()) {
            holder.userLeftImage.setVisibility(View.VISIBLE);
            holder.userRightImage.setVisibility(View.GONE);

            holder.layout.setBackgroundResource(R.drawable.my_chat);
            holder.userName.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
            holder.message.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));

            // A photo load starts only for a non-empty photo name, else profile_pic is loaded. The URL is ImageURL + half_img_url +
            // photo. skipMemoryCache makes Glide skip its memory cache, and profile_pic is shown
            // if the load fails.
            if (photo != null && !photo.equalsIgnoreCase("")) {
                Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + photo)
                        .skipMemoryCache(true).error(R.drawable.profile_pic).centerCrop().dontAnimate().into(holder.userLeftImage);
            } else {
                Glide.with(context).load(R.drawable.profile_pic).centerCrop().dontAnimate().into(holder.userLeftImage);
            }

        } else {
            // Mirror of the own-entry branch: the right avatar is shown, the left one is hidden,
            // and the another_chat background is used.
            holder.userRightImage.setVisibility(View.VISIBLE);
            holder.userLeftImage.setVisibility(View.GONE);

            holder.layout.setBackgroundResource(R.drawable.another_chat);
            holder.userName.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
            holder.message.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));

            // Same photo rule as the own-entry branch, but the image goes into the right-side
            // avatar.
            if (photo != null && !photo.equalsIgnoreCase("")) {
                Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + photo)
                        .skipMemoryCache(true).error(R.drawable.profile_pic).centerCrop().dontAnimate().into(holder.userRightImage);
            } else {
                Glide.with(context).load(R.drawable.profile_pic).centerCrop().dontAnimate().into(holder.userRightImage);
            }
        }

    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    /**
     * Every row view is looked up once when the holder is created, so binding never searches the
     * view tree again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View view = null;
        LinearLayout layout = null;
        HtmlTextView message = null;
        ImageView userLeftImage = null, leftImage = null, userRightImage = null, rightImage = null;
        TextView userName = null, fileName = null, dateText = null;

        ViewHolder(View v) {
            super(v);
            view = v;
            userName = view.findViewById(R.id.userName);
            message = view.findViewById(R.id.message);
            fileName = view.findViewById(R.id.fileName);
            dateText = view.findViewById(R.id.dateText);
            layout = view.findViewById(R.id.layout);
            userLeftImage = this.view.findViewById(R.id.userLeftImage);
            leftImage = this.view.findViewById(R.id.leftImage);
            userRightImage = this.view.findViewById(R.id.userRightImage);
            rightImage = this.view.findViewById(R.id.rightImage);

        }
    }
}
