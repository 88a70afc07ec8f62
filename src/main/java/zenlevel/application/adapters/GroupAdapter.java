/*
 * Adapts a list of groupPojo.Group to a spinner, showing each group's name in an
 * inflate_spinner_item row. Both the closed view and the drop-down rows choose their text colour
 * from getSelectedPos, which the owner sets through changeSelectedPosition; -1 means nothing has
 * been chosen yet.
 */
package zenlevel.application.adapters;

import zenlevel.application.pojo.groupPojo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenlevel.workdek.R;

import java.util.ArrayList;

public class GroupAdapter extends ArrayAdapter<groupPojo.Group> {

    private int getSelectedColor;
    private int getNormalColor;
    /**
     * -1 means no selection; any other value is compared with row positions.
     */
    int getSelectedPos = -1;
    public GroupAdapter(Context context, ArrayList<groupPojo.Group> arrayList) {
        // Resource id 0 is passed because both views inflate their own layout.
        super(context, 0, arrayList);
        getSelectedColor = ContextCompat.getColor(context, R.color.colorAccent);
        getNormalColor = ContextCompat.getColor(context, R.color.black_like_color);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    /**
     * Only stores the index; rows change colour the next time the spinner asks for views.
     */
    public void changeSelectedPosition(int getSelectedPos) {
        this.getSelectedPos = getSelectedPos;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given and inflates only on first use.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.inflate_spinner_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text);
        groupPojo.Group currentItem = getItem(position);
        if (currentItem != null) {
            textView.setText(currentItem.getGroupName());
            // The selected row shows in the accent colour and the rest in black_like_color; both
            // load the same asset font.
            if (position == getSelectedPos) {
                textView.setTextColor(getSelectedColor);
                textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "poppin_regular.ttf"));
            } else {
                textView.setTextColor(getNormalColor);
                textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "poppin_regular.ttf"));
            }
        }
        return convertView;
    }

    private View initView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.inflate_spinner_item, parent, false);
        }
        TextView textView = (TextView) convertView.findViewById(R.id.text);
        groupPojo.Group objGroup = getItem(position);
        if (objGroup != null) {
            textView.setText(objGroup.getGroupName());
            // Closed view: before any selection the text is accent. Afterwards it is white, except
            // position 0 stays accent. For example, with selection 2 the shown item is white, and
            // with selection 0 it is accent.
            if (getSelectedPos != -1) {
                textView.setTextColor(Color.WHITE);
                if(position == 0){
                    textView.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
                }
            } else {
                textView.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            }
        }
        return convertView;
    }

}
