/*
 * A string spinner adapter that keeps its own array and answers getCount and getItem from it, so
 * updateAdapter can replace the entries after construction and redraw. The closed view shows the
 * entry followed by " (20)" or two spaces, depending on showCount. Its text is white while whitext
 * is true, and always black at position 0. Dropdown rows show or hide countTV by the same flag and
 * colour the row at getSelectedPos with the accent colour. The mainClicked flag is only ever
 * switched on and is never reset.
 */
package zenlevel.application.adapters;

import zenlevel.application.helpers.Constant;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zenlevel.workdek.R;

public class StatusSpinnerAdapterSelection extends ArrayAdapter<String> {
    private int getSelectedColor;
    private int getNormalColor;
    /**
     * Starts at 0, so the first entry is highlighted in the dropdown until changeSelectedPosition
     * picks another.
     */
    private int getSelectedPos = 0;

    private String[] array;
    private boolean showCount = false;
    private boolean whitext = true;
    private boolean mainClicked = false;
    Context context;


    public StatusSpinnerAdapterSelection(Context context, String[] objects, boolean showCount) {
        super(context, R.layout.inflate_single_item, objects);
        this.array = objects;
        this.context = context;
        this.showCount = showCount;
        new Constant(context);
        getSelectedColor = ContextCompat.getColor(context, R.color.colorAccent);
        getNormalColor = ContextCompat.getColor(context, R.color.black_like_color);
    }

    /**
     * Replaces the array reference; getCount and getItem read this field, so the new length takes
     * effect on the redraw.
     */
    public void updateAdapter(String[] objects) {
        this.array = objects;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // The count comes from the array field rather than the list handed to the superclass, so
        // this field must never be null.
        return array.length;
    }

    @Nullable
    @Override
    public String getItem(int position) {
        return array[position];
    }

    /**
     * Passing false stops the closed view from forcing white text, leaving the layout's own colour
     * except at position 0.
     */
    public void disablewhite(boolean bcheck) {
        whitext = bcheck;
        notifyDataSetChanged();


    }

    public void updateAdapterCount(boolean showCount) {
        this.showCount = showCount;
        notifyDataSetChanged();

    }

    public void changeSelectedPosition(int position) {
        // Stores the index without a redraw; the dropdown picks it up the next time its rows are
        // built.
        getSelectedPos = position;
    }

    /**
     * False until mainClicked is called, so a listener can let the selection the spinner reports
     * on its own pass without acting on it.
     */
    public boolean isMainClicked() {
        return mainClicked;
    }

    public void mainClicked() {
        mainClicked = true;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // Inflating with a null parent means the item layout's root layout parameters are not
        // applied, and a new view is made on every call.
        @SuppressLint("ViewHolder") View layoutView = LayoutInflater.from(context).inflate(R.layout.inflate_single_item, null);
        TextView txt = layoutView.findViewById(R.id.text);
        String name = array[position];
        if (showCount) {
            txt.setText(name + " (20)");
        } else {
            txt.setText(name + "  ");

        }
        if (whitext) {

            txt.setTextColor(Color.WHITE);
        }
        // Checked after the white test, so position 0 is black even when whitext is true.
        if (position == 0) {
            txt.setTextColor(Color.BLACK);
        }

        return layoutView;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        @SuppressLint("ViewHolder") View layoutView = LayoutInflater.from(context).inflate(R.layout.inflate_single_item, null);
        TextView txt = layoutView.findViewById(R.id.text);
        String name = array[position];
        TextView countTV = layoutView.findViewById(R.id.countTV);
        if (showCount) {
            countTV.setVisibility(View.VISIBLE);
        } else {
            countTV.setVisibility(View.GONE);
        }
        txt.setText(name);


        // Set text color based on position
        if (position == getSelectedPos) {
            // As in the closed view, the font is reloaded from assets for each row; only the
            // colour differs between branches.
            txt.setTextColor(getSelectedColor);
            txt.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "poppin_regular.ttf"));
        } else {
            txt.setTextColor(getNormalColor);
            txt.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "poppin_regular.ttf"));

        }

        return layoutView;
    }

}
