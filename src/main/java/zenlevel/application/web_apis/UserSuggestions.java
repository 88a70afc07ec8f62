/*
 * Shows a list of user ID strings in a ListView, one row per ID, with each user's name and profile
 * image. Names and image paths come from the local Database by ID. The row for the signed-in user
 * shows the name from MyPreferences with " (ME)" added. setListAdapter stores the list and
 * attaches the inner adapter, which reads that stored list for its row count and for every row.
 */
package zenlevel.application.web_apis;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class UserSuggestions {

    Context context = null;
    Constant constant = null;
    private MyPreferences myPreferences = null;
    private LayoutInflater layoutInflater = null;
    private Database database = null;
    private List<String> userList = null;

    public UserSuggestions(Context context) {
        this.context = context;
        constant = new Constant(context);
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps a reference to items rather than a copy; the adapter reads this same list on every
     * count and row request.
     */
    public void setListAdapter(ListView mentList, List<String> items)
    {
        this.userList = items;
        Log.e("user show--mention--->",""+userList.size());
        mentList.setAdapter(new ListAdapter());
    }

    /**
     * Non-static inner class, so it reads the outer userList, inflater, database and preferences
     * directly.
     */
    public class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return userList.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId return fixed values; rows are built from position i alone.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            // A fresh row is inflated on each call, so no state from a recycled view carries over.
            convertView = layoutInflater.inflate(R.layout.inflate_suggestion_person_item, null);
            ImageView userImg = (ImageView) convertView.findViewById(R.id.userImg);
            TextView tv_name = (TextView) convertView.findViewById(R.id.name);
            // IDs are compared as text with the current user ID. For example, "42" against user ID
            // 42 shows the stored name followed by " (ME)".
            if (userList.get(i).equalsIgnoreCase(""+constant.getUserId())) {
                tv_name.setText(myPreferences.getStringValue(myPreferences.UserName) + " (ME)");
            } else {
                tv_name.setText(database.getFullName(userList.get(i)));
            }

            String profileImagePath = database.getUserImage(userList.get(i));
            // The image URL joins Constant.ImageURL, the half_img_url string resource and the
            // stored path. thumbnail(0.1f) shows a preview at a tenth of the size while the full
            // image loads.
            if (profileImagePath != null && !profileImagePath.equalsIgnoreCase("")) {
                Glide.with(context)
                        .load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + profileImagePath)
                        .thumbnail(0.1f)
                        .into(userImg);
            } else {
                // A null or empty path falls back to the bundled profile picture.
                userImg.setImageResource(R.drawable.profile_pic);
            }

            return convertView;
        }
    }

}
