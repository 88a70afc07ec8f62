/*
 * Spinner adapter for widgetPojo items that shows each item's name in an item_inflate_widgets row.
 * The closed spinner shows the name in the normal colour. In the drop-down, the position set
 * through changeSelectedPosition is drawn in the accent colour and all other rows in the normal
 * colour. The selected position starts at -1, which matches no row, until a caller sets it.
 */
package zenlevel.application.adapters;

import zenlevel.application.pojo.widgetPojo;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenlevel.workdek.R;

import java.util.ArrayList;

public class WidgetSpinnerAdapter extends ArrayAdapter<widgetPojo> {

    /**
     * Both colours are resolved once in the constructor and reused by every drop-down row.
     */
    private int getSelectedColor;
    private int getNormalColor ;
    int getSelectedPos = -1;


    public WidgetSpinnerAdapter(Context context,
                                ArrayList<widgetPojo> widgetPojos) {
        // Resource 0 is passed because both view methods inflate their own layout.
        super(context, 0, widgetPojos);
        getSelectedColor = ContextCompat.getColor(context, R.color.colorAccent);
        getNormalColor = ContextCompat.getColor(context, R.color.black_like_color);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    /**
     * Does not redraw; the new highlight appears the next time drop-down rows are built.
     */
    public void changeSelectedPosition(int getSelectedPos) {
        this.getSelectedPos = getSelectedPos;
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {

        // A recycled row is reused when one is offered; the text view is looked up again on each
        // call.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_inflate_widgets, parent, false);
        }
        TextView name = convertView.findViewById(R.id.text);

        widgetPojo item = getItem(position);
        if (item != null) {
            name.setText(item.name);

            if (position == getSelectedPos) {
                name.setTextColor(getSelectedColor);
                // Both branches load the poppin_regular.ttf asset afresh on every call, so the two
                // differ only in colour.
                name.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "poppin_regular.ttf"));
            } else {
                name.setTextColor(getNormalColor);
                name.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "poppin_regular.ttf"));
            }
        }
        return convertView;
    }

    private View initView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_inflate_widgets, parent, false);
        }
        TextView name = convertView.findViewById(R.id.text);
        widgetPojo item = getItem(position);
        if (item != null) {
            name.setText(item.name);
            // The same colour as getNormalColor, read from resources again on each call.
            name.setTextColor(getContext().getResources().getColor(R.color.black_like_color));
        }
        return convertView;
    }
}
