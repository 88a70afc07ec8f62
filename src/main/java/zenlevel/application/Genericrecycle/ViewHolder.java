/*
 * Holds the widget references for one row of a shared generic RecyclerView and reports taps on the
 * row to the adapter's click callback. The constructor looks up every known widget id at once, so
 * one holder class can serve many row layouts. Ids that are absent from the inflated layout leave
 * their field null, so binding code must check before using a field. Clicks are reported with the
 * holder's adapter position as it stands at the moment of the tap.
 */
package zenlevel.application.Genericrecycle;

import zenlevel.application.helpers.OnSingleClickListener;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * This is the only final field. It is assigned once here and can still be null when the layout
     * lacks that id.
     */
    public final TextView title_document;
    public TextView created_at;
    public LinearLayout parentView;
    public RelativeLayout parentViewRL;
    public ImageView dot_doc;
    public ImageView dot_doc_icon;
    public ImageView doc_icn;
    public ImageView favorite_doc;
    public TextView doc_name;
    public TextView doc_name_icon;
    public ImageView folder_img;
    public ImageView folder_img_icn;
    public ImageView folder_img_dp;
    public ImageView folder_icn_img;
    public TextView nameText; // alphabet on top of folder
    public RelativeLayout bg_doc_file; // background of .doc text on file
    public TextView countDoc; // count file inside folder
    public RecyclerView child_search;
    public TextView header_name,tvHeader,tv_detail;
    public LinearLayout grid_bg;
    public RelativeLayout grid_ll;
    public TextView username,useremail;
    public Spinner user_view_right;
    public ImageView timeline_user_pic;
    public TextView timeline_username;
    public TextView timeline_time;
    public TextView timeline_detail;
    public TextView titleWidget;
    public SwitchCompat widgetsToggle;
    public ImageView drop_icn;
    public RelativeLayout header;

    /**
     * context is not used here. itemclick is captured by both listeners and must be non-null when
     * a tap arrives.
     */
    public ViewHolder(Context context, View itemView, GenericAdapter.OnRecyclerItemClicked itemclick) {
        super(itemView);
        title_document = itemView.findViewById(R.id.title_document);
        parentView = itemView.findViewById(R.id.parentView);
        bg_doc_file = itemView.findViewById(R.id.bg_doc_file);
        parentViewRL = itemView.findViewById(R.id.parentView_RL);
        created_at = itemView.findViewById(R.id.created_at);
        nameText = itemView.findViewById(R.id.nameText);
        doc_name = itemView.findViewById(R.id.doc_name);
        folder_img = itemView.findViewById(R.id.folder_img);
        doc_name_icon = itemView.findViewById(R.id.doc_name_icon);
        countDoc = itemView.findViewById(R.id.countDoc);
        folder_img_icn = itemView.findViewById(R.id.folder_img_icn);
        dot_doc = itemView.findViewById(R.id.dot_doc);
        dot_doc_icon = itemView.findViewById(R.id.dot_doc_icon);
        favorite_doc = itemView.findViewById(R.id.favorite_doc);
        doc_icn = itemView.findViewById(R.id.doc_icn);
        folder_img_dp = itemView.findViewById(R.id.folder_img_dp);
        folder_icn_img = itemView.findViewById(R.id.folder_icn_img);
        header_name = itemView.findViewById(R.id.header_name);
        tvHeader = itemView.findViewById(R.id.tvHeader);
        tv_detail = itemView.findViewById(com.zenlevel.workdesk.R.id.tv_detail);
        grid_bg = itemView.findViewById(R.id.grid_bg);
        grid_ll = itemView.findViewById(R.id.grid_ll);
        useremail = itemView.findViewById(R.id.useremail);
        username = itemView.findViewById(R.id.username);
        user_view_right = itemView.findViewById(R.id.user_view_right);
        timeline_user_pic = itemView.findViewById(R.id.timeline_user_pic);
        timeline_username = itemView.findViewById(R.id.timeline_username);
        timeline_time = itemView.findViewById(R.id.timeline_time);
        timeline_detail = itemView.findViewById(R.id.timeline_detail);
        titleWidget = itemView.findViewById(R.id.titleWidget);
        widgetsToggle = itemView.findViewById(R.id.widgetsToggle);
        drop_icn = itemView.findViewById(R.id.drop_icn);
        header = itemView.findViewById(R.id.header);
        child_search = itemView.findViewById(R.id.child_search);

        // The tap target is the LinearLayout parentView when the layout has it, and otherwise
        // parentView_RL. A layout must contain one of the two, because the RelativeLayout branch
        // calls setOnClickListener without a null check.
        if (parentView != null) {
            parentView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // getAdapterPosition is read at tap time, not captured here, so a holder
                    // reused for another row reports the row it shows now. It returns
                    // RecyclerView.NO_POSITION (-1) while an update is pending or after the item
                    // is removed, so the callback must handle -1.
                    itemclick.onItemClicked(v, getAdapterPosition());
                }
            });
        } else {
            parentViewRL.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // This uses the same callback and position rule as the LinearLayout branch.
                    // The callback can tell which container was tapped only through the view
                    // passed in.
                    itemclick.onItemClicked(v, getAdapterPosition());
                }
            });
        }
    }
}
