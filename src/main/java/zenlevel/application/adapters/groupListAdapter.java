/*
 * Spinner adapter for string labels whose drop-down rows show each label with a bracketed count
 * beside it, such as (12). setCount stores the per-category counts and their total. Which count
 * belongs to which position depends on the company id saved in preferences. The closed spinner
 * shows only the label, in the accent colour, with the count hidden. changeSelection picks the
 * drop-down row drawn in the accent colour. setCount must run before the drop-down is shown,
 * because it creates the preferences helper that getDropDownView reads.
 */
package zenlevel.application.adapters;

import zenlevel.application.helpers.MyPreferences;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlevel.workdek.R;

import java.util.ArrayList;

public class groupListAdapter extends ArrayAdapter<String> {
    int wallCount = 0;
    int OtherCount = 0;
    int taskcount = 0;
    int projectCount = 0;
    int notes = 0;
    int total = 0;
    int selected = 0;
    /**
     * Created in setCount rather than in the constructor, and dereferenced by getDropDownView.
     */
    MyPreferences myPreferences = null;

    public groupListAdapter(Context context,
                            ArrayList<String> widgetPojos) {
        super(context, 0, widgetPojos);
    }


    public void setCount(int wallCount, int otherCount, int taskCount, int projectCount, int note) {

        this.wallCount = wallCount;
        this.OtherCount = otherCount;
        this.notes = note;
        this.taskcount = taskCount;
        this.projectCount = projectCount;
        myPreferences = new MyPreferences(getContext());
        // The total includes projectCount under either position layout: wall 3, other 1, note 4,
        // project 0 and task 2 give (10).
        this.total = wallCount + otherCount + note + projectCount + taskCount;
        notifyDataSetChanged();

    }

    /**
     * Redraws so the chosen row takes the accent colour; it starts at 0, the total row.
     */
    public void changeSelection(int position) {
        this.selected = position;
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        return initView(position, convertView, parent);
    }

    @Override
    public View getDropDownView(final int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_wall_noti_spinner, parent, false);
        }
        TextView name = convertView.findViewById(R.id.empName);
        TextView comnyName = convertView.findViewById(R.id.emp_comny);
        String item = getItem(position);
        if (item != null) {
            name.setText(item);

            // Company 2 has an extra project entry at position 1
            if (myPreferences.getIntValue(myPreferences.CompanyId) != 2) {

                // Positions 0 to 4 map to total, wall, task, notes and other; any later position
                // gets no count set.
                if (position == 0)
                    comnyName.setText("(" + total + ")");

                else if (position == 1)
                    comnyName.setText("(" + wallCount + ")");

                else if (position == 2)
                    comnyName.setText("(" + taskcount + ")");

                else if (position == 3)
                    comnyName.setText("(" + notes + ")");

                else if (position == 4)
                    comnyName.setText("(" + OtherCount + ")");


            } else {

                // Positions 0 to 5 map to total, project, wall, task, notes and other.
                if (position == 0)
                    comnyName.setText("(" + total + ")");

                else if (position == 1) {
                    comnyName.setText("(" + projectCount + ")");
                } else if (position == 2)
                    comnyName.setText("(" + wallCount + ")");

                else if (position == 3)
                    comnyName.setText("(" + taskcount + ")");

                else if (position == 4)
                    comnyName.setText("(" + notes + ")");

                else if (position == 5)
                    comnyName.setText("(" + OtherCount + ")");

            }

        }

        // Colours are set outside the null check, so a recycled row drops any earlier highlight.
        if (position == selected) {
            name.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
            comnyName.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
        } else {
            name.setTextColor(getContext().getResources().getColor(R.color.buzz_read_header_color));
            comnyName.setTextColor(getContext().getResources().getColor(R.color.buzz_read_header_color));
        }
        return convertView;
    }

    private View initView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_wall_noti_spinner, parent, false);
        }
        TextView name = convertView.findViewById(R.id.empName);
        TextView comnyName = convertView.findViewById(R.id.emp_comny);
        String item = getItem(position);
        if (item != null) {
            name.setText(item);
            name.setTextColor(getContext().getResources().getColor(R.color.colorAccent));

            // In the closed spinner the count view is hidden, but only when the item is non-null.
            comnyName.setVisibility(View.GONE);
        }
        return convertView;
    }
}
