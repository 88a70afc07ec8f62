/*
 * Spinner adapter for a string array that shows each name in the inflate_doc_spinner_rights
 * layout. The closed spinner shows the name in black followed by two spaces. In the drop-down, the
 * row at the selected position gets white text on the accent colour, and every other row gets the
 * normal colour on a white background.
 */
package zenlevel.application.adapters;

import zenlevel.application.helpers.Constant;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenlevel.workdek.R;

public class userRightAdapter  extends ArrayAdapter<String> {

    private String array[] = null;
    private int getSelectedColor;
    private int getNormalColor;
    private int getselectedBackgorund;
    /**
     * Starts at 0, so the first row is highlighted until changeSelectedPosition is called; setting
     * it does not redraw.
     */
    private int getSelectedPos = 0;

    public userRightAdapter(Context context,
                            String[] mystring  ) {
        super(context, R.layout.inflate_doc_spinner_rights, mystring);
        this.array = mystring;

        new Constant(context);
        getSelectedColor = ContextCompat.getColor(context, R.color.white);
        getselectedBackgorund = ContextCompat.getColor(context, R.color.colorAccent);
        getNormalColor = ContextCompat.getColor(context, R.color.black_like_color);
    }

    /**
     * Replaces only the array that the view methods read names from. ArrayAdapter's own items, and
     * so its count, stay the ones passed to the constructor, so the new array needs at least that
     * many entries.
     */
    public void updateAdapter(String[] mystring) {

        this.array = mystring;
        notifyDataSetChanged();
    }

    public void changeSelectedPosition(int getSelectedPos) {
        this.getSelectedPos = getSelectedPos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = super.getView(position, convertView, parent);
        TextView tv = v.findViewById(R.id.text);
        tv.setText(array[position] + "  ");
        tv.setTextColor(Color.BLACK);
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // The row is built through super.getView, so it uses the same layout as the closed view
        // and is then restyled.
        View v = super.getView(position, convertView, parent);
        TextView tv = v.findViewById(R.id.text);
        tv.setText(array[position]);

        if (position == getSelectedPos) {
            tv.setTextColor(getSelectedColor);
            tv.setBackgroundColor(getselectedBackgorund);
        } else {
            tv.setTextColor(getNormalColor);
            // The white text colour also serves as the background of unselected rows.
            tv.setBackgroundColor(getSelectedColor);
        }

        return v;
    }
}
