/*
 * Supplies spinner rows for a list of category entries, using the same row layout for both the
 * closed spinner and its drop-down list. Each row shows the entry's category name in the accent
 * colour.
 */
package zenlevel.application.adapters;

import zenlevel.application.pojo.CategoryPagePojo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlevel.workdek.R;

import java.util.List;

public class CategoryPageAdapter extends ArrayAdapter<CategoryPagePojo.CategorySubData> {
    public CategoryPageAdapter(Context context, List<CategoryPagePojo.CategorySubData> users) {
        // Resource id 0 is passed because rows are inflated in initView instead of by the
        // superclass.
        super(context, 0, users);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
       return initView(position,convertView,parent);
    }


    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // This view starts when we click the spinner.
        return initView(position,convertView,parent);
    }

    private View initView(int position, View convertView, ViewGroup parent){
        // A recycled row is reused as it is, and only a null convertView causes a new inflation.
        if(convertView == null){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.inflate_spinner_item,parent,false);
        }

        TextView txt = (TextView) convertView.findViewById(R.id.text);
        CategoryPagePojo.CategorySubData user = getItem(position);
        // A null item leaves the row with whatever text it showed before.
        if (user != null) {
           txt.setText(user.getCategoryName());
           txt.setTextColor(getContext().getResources().getColor(R.color.colorAccent));

        }

        return convertView;

    }

}
