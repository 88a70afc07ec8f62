/*
 * An ArrayAdapter of strings that shows entries from its own array in a spinner. Each call to
 * getView or getDropDownView inflates a new row instead of reusing convertView. Entries containing
 * "//!" are cut at the first "!". A calledFrom value of 1 gives rows the add-task background, and
 * isTextColored tints text with the accent colour. Only the six-argument constructor sets week,
 * year and con_kt; with all three present, dropdown rows turn red or black by comparing each entry
 * with con_kt.getCurrentYear() and week.
 */
package zenlevel.application.adapters;

import zenlevel.application.helpers.constantKT;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.zenlevel.workdek.R;

public class SpinnerCustomAdapter extends ArrayAdapter<String> {
    String[] array = null;
    Context context = null;
    /**
     * Set from calledFrom; only the value 1 changes anything, painting each row's background.
     */
    int checkColor = 0;
    int week;
    boolean textColor = false;
    constantKT con_kt;

    String year;

    public SpinnerCustomAdapter(Context context, int textViewResourceId, String[] objects, int calledFrom) {
        super(context, textViewResourceId, objects);
        this.context = context;
        array = objects;
        checkColor = calledFrom;

    }

    public SpinnerCustomAdapter(Context context, int textViewResourceId, String[] objects, int calledFrom, int week, String year) {
        super(context, textViewResourceId, objects);
        this.context = context;
        array = objects;
        checkColor = calledFrom;
        this.week=week;
        this.year=year;
        // Creating con_kt here, with year also set, is what turns on the red/black block in
        // getDropDownView; the other constructors leave both null, so that block is skipped for
        // them.
        con_kt=new constantKT();

    }


    public SpinnerCustomAdapter(Context context, int textViewResourceId, String[] objects, int calledFrom, Boolean isTextColored) {
        super(context, textViewResourceId, objects);
        this.context = context;
        array = objects;
        checkColor = calledFrom;
        textColor = isTextColored;
    }

    public String getItem(int position) {
        return super.getItem(position);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // A fresh view is built on every call, so nothing from an earlier row carries over.
        @SuppressLint("ViewHolder")
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_spinner_item, parent, false);
        if (checkColor == 1)
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.add_task_back_color));
        TextView txt = view.findViewById(R.id.text);
        String name = array[position];
        if (name != null) {
            // Keeps only the text before the first "!", so "abc//!xyz" splits into "abc//" and
            // "xyz" and shows "abc//".
            if (name.length() > 0 && name.contains("//!")) {
                String[] nameNew = name.split("!");
                name = nameNew[0];
            }


            txt.setText(name);
            if (textColor) {
                txt.setTextColor(context.getResources().getColor(R.color.colorAccent));
            }
        }
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        @SuppressLint("ViewHolder")
        View view = LayoutInflater.from(context).inflate(R.layout.inflate_spinner_item, parent, false);
        if (checkColor == 1)
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.add_task_back_color));
        TextView txt = view.findViewById(R.id.text);
        String name = array[position];
        if (name != null) {
            if (name.length() > 0 && name.contains("//!")) {
                String[] nameNew = name.split("!");
                name = nameNew[0];
            }

            txt.setText(name);

            if (textColor) {
                txt.setTextColor(context.getResources().getColor(R.color.colorAccent));
            }

        }

        // Runs after the text is set and decides the final colour. Both tests compare strings
        // built by appending to "". With week 12, an entry "12" turns red only when year also
        // equals the current year's string, while an entry equal to the current year is red
        // whatever the week.
        if (name != null && year != null && con_kt != null){

            if (name.equals("" + con_kt.getCurrentYear())) {
                txt.setTextColor(context.getResources().getColor(R.color.red));
            }else if (name.equals("" + week) && year.equals("" + con_kt.getCurrentYear())) {
                txt.setTextColor(context.getResources().getColor(R.color.red));

            } else {
                // Every other entry is set to the dark text colour.
                txt.setTextColor(context.getResources().getColor(R.color.black_like_color));
            }
        }
        return view;
    }


}
