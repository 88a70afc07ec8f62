/*
 * Spinner adapter that shows the given strings in black_like_color rows built from
 * single_time_spinner. Drop-down rows are left to ArrayAdapter's default handling, which uses the
 * arrayId layout.
 */
package zenlevel.application.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zenlevel.workdek.R;

public class timeSpinnerAdapter extends ArrayAdapter<String> {
    /**
     * getView reads each label from this array by position, so positions must stay inside it.
     */
    String array[] = null;
    Context context=null;
    public timeSpinnerAdapter(Context context, int arrayId, String mystring[], int resourceId) {
        super(context, arrayId, mystring);
        this.context=context;
        this.array = mystring;
    }

    public timeSpinnerAdapter(Context context, int arrayId, String mystring[], int resourceId,Boolean is) {
        super(context, arrayId, mystring);
        this.context=context;
        this.array = mystring;

    }

    @Override
    public String getItem(int position) {
        return super.getItem(position);
    }

    /*
     * This function is called to show each spinner item
     */
    @Override
    public View getView(int position, View cnvtView, ViewGroup prnt)
    {
        // A fresh row is inflated on every call and cnvtView is ignored, so no view is reused.
        View view = LayoutInflater.from(context).inflate( R.layout.single_time_spinner, prnt, false);
        TextView tv = view.findViewById(R.id.text);
        tv.setText(array[position]);
        tv.setTextColor(context.getResources().getColor(R.color.black_like_color));
        return view;
    }
}
