/*
 * Supplies spinner views for a list of tabs, each showing its name and, when showCount is on, its
 * count in parentheses. The closed view, built by initView, and the drop-down rows are colored
 * differently. The drop-down highlights the row at getSelectedPos with the accent color. The
 * closed view turns white once a selection is set, except that position 0 stays accent. getCount
 * and getItem read listis rather than the ArrayAdapter's own storage, so updateList can swap
 * lists.
 */
package zenlevel.application.adapters;

import zenlevel.application.responses.login.projects.Tickets.SingleTab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.zenlevel.workdek.R;

import java.util.ArrayList;

public class TicketStatusAdapter extends ArrayAdapter<SingleTab> {
    /**
     * -1 means no selection has been set yet through changeSelectedPosition.
     */
    int getSelectedPos = -1;
    boolean showCount = true;
    Context context = null;
    ArrayList<SingleTab> listis = null;
    private int getSelectedColor, getNormalColor;

    public TicketStatusAdapter(Context context, ArrayList<SingleTab> tabListModels) {
        super(context, 0, tabListModels);
        this.context = context;
        this.listis = tabListModels;
        getSelectedColor = ContextCompat.getColor(context, R.color.colorAccent);
        getNormalColor = ContextCompat.getColor(context, R.color.black_like_color);
    }


    public void setShowCount(boolean showCount) {
        this.showCount = showCount;
    }

    /**
     * Only listis changes; the superclass keeps the list given to the constructor, and just
     * getCount and getItem here are overridden to read listis.
     */
    public void updateList(ArrayList<SingleTab> list) {
        this.listis = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listis.size();
    }

    @Override
    public SingleTab getItem(int position) {
        return listis.get(position);
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        return initView(position, convertView, parent);
    }


    public void changeSelectedPosition(int pos) {
        getSelectedPos = pos;
    }

    /**
     * Same effect as setShowCount; neither setter redraws, so the change shows only on the next
     * redraw.
     */
    public void setcount(boolean showCount) {
        this.showCount = showCount;
    }


    @Override
    public View getDropDownView(int position, View convertView,
                                @NonNull ViewGroup parent) {
        // Reuse an old view if we can, otherwise create a new one.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.inflate_single_item, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.text);
        SingleTab i = getItem(position);
        if (i != null) {
            if (showCount) {
                textView.setText(i.getName() + " (" + i.count + ")");
            } else {
                textView.setText(i.getName());
            }
            if (position == getSelectedPos) {
                textView.setTextColor(getSelectedColor);
                // Both branches load the same font asset on every bind; only the text color
                // differs between them.
                textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                        "poppin_regular.ttf"));
            } else {
                textView.setTextColor(getNormalColor);
                textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(),
                        "poppin_regular.ttf"));
            }
        }

        return convertView;
    }

    private View initView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.inflate_single_item, parent, false);
        }
        TextView textView = convertView.findViewById(R.id.text);
        SingleTab i = getItem(pos);
        if (i != null) {
            if (showCount) {
                textView.setText(i.getName() + " (" + i.count + ")");
            } else {
                textView.setText(i.getName());
            }
            // E.g. with 3 tabs and a selection set, position 0 is accent and positions 1 and 2 are
            // white; with no selection, all are accent.
            if (getSelectedPos != -1) {
                textView.setTextColor(Color.WHITE);
                if (pos == 0) {
                    textView.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
                }
            } else {
                textView.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            }

        }
        return convertView;
    }
}
