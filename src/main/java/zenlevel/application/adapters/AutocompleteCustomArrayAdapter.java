/*
 * Backs an auto-complete field with DataIdName entries, showing each entry's name in a single-text
 * row. Typing filters a snapshot of all entries taken at construction, keeping names that contain
 * the query ignoring case. The matches then replace the adapter's current contents. Choosing a
 * suggestion inserts the entry's name.
 */
package zenlevel.application.adapters;

import zenlevel.application.pojo.hashTagEventsPojo.DataIdName;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.zenlevel.workdek.R;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteCustomArrayAdapter extends ArrayAdapter<DataIdName> {
    private Context context;
    private List<DataIdName> values;
    // Unfiltered copy of all entries, used as the source for filtering
    private List<DataIdName> values1;
    private List<DataIdName> suggestions;

    public AutocompleteCustomArrayAdapter(Context context, List<DataIdName> values) {
        // The adapter stores this same list, so clear() and add() during filtering change values,
        // which getView reads. The snapshot copy protects the full set from those changes.
        super(context,R.layout.inflate_single_item, values);
        this.context = context;
        this.values = values;
        values1=new ArrayList<>(values);
        suggestions=new ArrayList<>();
    }


    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A new row is inflated on every call and the recycled view is not reused.
        v = LayoutInflater.from(context).inflate(R.layout.inflate_single_item, null);
        DataIdName myObject = values.get(position);
        if(myObject != null){
            TextView txt = (TextView) v.findViewById(R.id.text);
            txt.setText(myObject.name);
        }
        return v;
    }


    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((DataIdName)resultValue).name;
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // A null query returns empty results with null values, which publishResults leaves
                // unapplied.
                if(charSequence!=null)
                {
                    List<DataIdName> suggestions=new ArrayList<>();
                    for (DataIdName countryStudents:values1)
                    {
                        // Matching is a case-insensitive substring test, for example "an" matches
                        // both "Daniel" and "ANA".
                        if(countryStudents.name.toLowerCase().contains(charSequence.toString().toLowerCase()))
                        {
                            suggestions.add(countryStudents);
                        }
                    }

                    FilterResults filterResults=new FilterResults();
                    filterResults.values=suggestions;
                    filterResults.count=suggestions.size();

                    return filterResults;
                }
                else
                {
                    return new FilterResults();
                }


            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {

                List<DataIdName> filteredList=(ArrayList<DataIdName>)filterResults.values;

                // When nothing matches, the previous contents stay as they were rather than being
                // cleared.
                if(filterResults!=null && filterResults.count>0)
                {
                    clear();
                    for(DataIdName c:filteredList)
                    {
                        add(c);
                        // The list is refreshed after each added match, not once at the end.
                        notifyDataSetChanged();
                    }
                }


            }
        };
    }
}
