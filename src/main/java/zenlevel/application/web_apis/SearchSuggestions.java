/*
 * Drives a search-suggestion ListView. Each entry is a String array holding a display name, an id,
 * a type and an extra label. Tapping a row hides the suggestion panel and opens the screen that
 * matches the entry's type, passing the id as an intent extra.
 */
package zenlevel.application.web_apis;

import zenlevel.application.activities.MeetingViewScreen;
import zenlevel.application.activities.ProfileScreen;
import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.activities.TicketViewScreen;
import zenlevel.application.activities.ViewNoteScreen;
import zenlevel.application.helpers.Constant;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlevel.workdek.R;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestions {
    Context context = null;
    Constant constant = null;
    LinearLayout suggestionLayout = null;
    private List<String[]> list = null;
    private ListAdapter listAdapter = null;
    private LayoutInflater layoutInflater = null;

    /**
     * The adapter is attached at once over an empty list, so the ListView shows no rows until
     * setListAdapter supplies data.
     */
    public SearchSuggestions(Context context, ListView listView, LinearLayout suggestionLayout) {
        this.context = context;
        constant = new Constant(context);
        list = new ArrayList<>();
        this.suggestionLayout = suggestionLayout;
        layoutInflater = LayoutInflater.from(this.context);

        listView.setAdapter(listAdapter = new ListAdapter());
    }

    /**
     * Keeps the caller's list object itself rather than a copy. Later changes the caller makes to
     * it appear at the next redraw.
     */
    public void setListAdapter(List<String[]> sugg_List) {
        list = sugg_List;
        listAdapter.notifyDataSetChanged();
    }

    public class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Rows read their data from list by position, so getItem and getItemId are never used for
         * lookup.
         */
        @Override
        public Object getItem(final int position) {
            return null;
        }

        @Override
        public long getItemId(final int position) {
            return 0;
        }

        @Override
        public View getView(final int position, final View view, final ViewGroup viewGroup) {
            // A fresh row view is inflated on every call; the recycled view argument is not
            // reused.
            final View mView = layoutInflater.inflate(R.layout.inflate_suggestion_search_item, null);
            TextView name = mView.findViewById(R.id.name);
            TextView extra = mView.findViewById(R.id.extra);
            // Entry layout: index 0 is the name, 1 the id, 2 the type, 3 the extra label. The
            // label is capitalised first and then passed through changePriorityNames.
            name.setText(list.get(position)[0]);
            extra.setText(constant.changePriorityNames(constant.MakeFirstLetterCapital(list.get(position)[3])));
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    suggestionLayout.setVisibility(View.GONE);
                    // Types are compared ignoring case, so "Task" and "task" both open the task
                    // screen. Any type other than user, task, note or meeting falls through to the
                    // ticket screen.
                    String type = list.get(position)[2];
                    String id = list.get(position)[1];
                    if (type.equalsIgnoreCase("user"))
                        context.startActivity(new Intent(context, ProfileScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(constant.User_id, id));
                    else if (type.equalsIgnoreCase("task"))
                        context.startActivity(new Intent(context, TaskViewScreen.class).putExtra(constant.TaskId, id));
                    else if (type.equalsIgnoreCase("note"))
                        context.startActivity(new Intent(context, ViewNoteScreen.class).putExtra(constant.NoteId, id));
                    else if (type.equalsIgnoreCase("meeting"))
                        context.startActivity(new Intent(context, MeetingViewScreen.class).putExtra(constant.MeetingNoteId, id));
                    else
                        context.startActivity(new Intent(context, TicketViewScreen.class).putExtra(constant.TicketId, id));
                }
            });
            return mView;
        }
    }
}
