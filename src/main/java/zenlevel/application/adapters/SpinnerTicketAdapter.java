/*
 * Fills a spinner from DataIdName items, showing each item's getName(). The closed spinner always
 * draws its text in the dark colour. Dropdown rows draw the row at getSelectedPos in the accent
 * colour and every other row in the dark one. Callers pass the chosen index through
 * changeSelectedPosition. Both views reuse convertView when one is given, so each binding sets the
 * colour again.
 */
package zenlevel.application.adapters;

import zenlevel.application.responses.login.ticket.AddListDataPojo;

import android.content.Context;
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

import java.util.ArrayList;

public class SpinnerTicketAdapter extends ArrayAdapter<AddListDataPojo.DataIdName> {
    /**
     * Both colours are resolved once in the constructor rather than on each bind.
     */
    private int getSelectedColor;
    private int getNormalColor;
    /**
     * -1 matches no position, so no dropdown row is highlighted until changeSelectedPosition is
     * called.
     */
    int getSelectedPos = -1;

    public SpinnerTicketAdapter(Context context, ArrayList<AddListDataPojo.DataIdName> spinnerDataList) {
        // Resource id 0 is not used for inflation, because getView and getDropDownView inflate the
        // ticket item layout themselves.
        super(context, 0, spinnerDataList);
        getSelectedColor = ContextCompat.getColor(context, R.color.colorAccent);
        getNormalColor = ContextCompat.getColor(context, R.color.black_like_color);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        return initView(position, convertView, parent);
    }

    /**
     * Only stores the index; with no notifyDataSetChanged here, the new highlight appears when
     * dropdown rows are next bound.
     */
    public void changeSelectedPosition(int position) {
        getSelectedPos = position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.inflate_ticket_spinner_item, parent, false);
        }

        TextView txt = convertView.findViewById(R.id.text);
        AddListDataPojo.DataIdName currentItem = getItem(position);

        if (currentItem != null) {
            // Set text
            txt.setText(currentItem.getName());

            // Set text color based on position
            if (position == getSelectedPos) {
                txt.setTextColor(getSelectedColor);
                // The font is loaded from assets on each bind and is the same in both branches, so
                // only the colour sets the selected row apart.
                txt.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "poppin_regular.ttf"));
            } else {
                txt.setTextColor(getNormalColor);
                txt.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "poppin_regular.ttf"));

            }
        }

        return convertView;
    }

    private View initView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.inflate_ticket_spinner_item, parent, false);
        }

        TextView txt = convertView.findViewById(R.id.text);
        AddListDataPojo.DataIdName currentItem = getItem(position);

        // A null item leaves a reused view's earlier text and colour in place.
        if (currentItem != null) {
            // Set text
            txt.setText(currentItem.getName());

            // Set text color for the selected view in the spinner
            txt.setTextColor(getContext().getResources().getColor(R.color.black_like_color));
        }

        return convertView;
    }
}
