/*
 * Shows a static screen: the fragment inflates the task_filter layout without attaching it to the
 * container and keeps the inflated root in a field.
 */
package zenlevel.application.fragments.task_modules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenlevel.workdek.R;

public class FilterScreenTask extends Fragment {
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.task_filter,container,false);
        return view;
    }
}
