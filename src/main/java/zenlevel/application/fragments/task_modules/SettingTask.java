/*
 * Shows a static screen: the fragment inflates the task_settings layout without attaching it to
 * the container and keeps the inflated root in a field.
 */
package zenlevel.application.fragments.task_modules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenlevel.workdek.R;

public class SettingTask extends Fragment {
    View view;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.task_settings,container,false);
        return view;
    }
}
