/*
 * Feeds a spinner of ticket statuses, drawing each status name into a freshly inflated
 * inflate_single_item row. In the closed spinner, text color depends on the whitext flag and on
 * whether the item is at position 0. Dropdown rows show the accent color for selectedPosition and
 * show or hide the count view according to showCount. Callers replace the array or flags through
 * the update methods, which trigger a redraw, while changeSelectedPosition only stores the index
 * for the next dropdown build.
 */
package zenlevel.application.project;

import zenlevel.application.helpers.Constant;
import zenlevel.application.pojo.TicketUpdateStatusPojo;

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

public class TicketStatusSpinnerAdapter extends ArrayAdapter<TicketUpdateStatusPojo> {


    private int selectedPosition = 0;
    private boolean showCount = false;
    /**
     * When true, the closed spinner draws item text white unless the shown item is at position 0.
     */
    private boolean whitext = true;

    private TicketUpdateStatusPojo[] array;

    Context context;
    private int selectedColor , normalColor;


    public TicketStatusSpinnerAdapter(Context context, TicketUpdateStatusPojo[] array, boolean showCount) {
        super(context, R.layout.inflate_single_item, array);
        this.array = array;
        this.context = context;
        this.showCount = showCount;
        new Constant(context);
        // Both colors are resolved once here, so every dropdown row reuses the same accent and
        // normal values.
        selectedColor  = ContextCompat.getColor(context, R.color.colorAccent);
        normalColor = ContextCompat.getColor(context, R.color.black_like_color);
    }

    public void updateAdapter(TicketUpdateStatusPojo[] array) {
        this.array = array;
        notifyDataSetChanged();
    }

    /**
     * Count and items are read from the array field, so after a redraw the spinner sees the array
     * passed to updateAdapter.
     */
    @Override
    public int getCount() {
        return array.length;
    }

    @Override
    public TicketUpdateStatusPojo getItem(int position) {
        return array[position];
    }


    public void disablewhite(boolean whitext) {
        this.whitext = whitext;
        notifyDataSetChanged();
    }

    public void updateAdapter(boolean showCount) {
        this.showCount = showCount;
        notifyDataSetChanged();
    }

    /**
     * This does not notify, so the new index appears only the next time the dropdown rows are
     * built.
     */
    public void changeSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater viewInflater = LayoutInflater.from(context);
        View dropDownView = viewInflater.inflate(R.layout.inflate_single_item, null);
        TextView textView = (TextView) dropDownView.findViewById(R.id.text);

        textView.setText(array[position].statusname);
        if (whitext) {
            textView.setTextColor(Color.WHITE);
        }

        // Position 0 is checked after the white rule, so it stays black even with whitext on: item
        // 0 is black and item 2 is white.
        if (position == 0) {
            textView.setTextColor(Color.BLACK);
        }
        return dropDownView;

    }


    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        LayoutInflater viewInflater = LayoutInflater.from(context);
        View dropDownView = viewInflater.inflate(R.layout.inflate_single_item, null);
        TextView textView = (TextView) dropDownView.findViewById(R.id.text);

        TicketUpdateStatusPojo item = array[position];
        TextView countTV = (TextView) dropDownView.findViewById(R.id.countTV);

        if (showCount) {
            countTV.setVisibility(View.VISIBLE);
        } else {
            countTV.setVisibility(View.GONE);
        }

        textView.setText(item.statusname);

        // Both branches set the same font asset, so only the color marks the selected row.
        if (position == selectedPosition) {

            textView.setTextColor(selectedColor);
            textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "poppin_regular.ttf"));

        } else {
            textView.setTextColor(normalColor);
            textView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "poppin_regular.ttf"));

        }


        return dropDownView;

    }

}
