/*
 * Hosts a swipeable pager of filter pages: onCreateView inflates filter_seting_main, then init
 * finds the ViewPager in it and gives it a TaskFilterAdapter.
 */
package zenlevel.application.fragments.task_modules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;

public class FilterTask extends Fragment {
    View view;
    ViewPager viewPager;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.filter_seting_main,container,false);
        init();
        return view;
    }

    /**
     * Must run after view is inflated; the child fragment manager ties the pager's page fragments
     * to this fragment rather than to the activity.
     */
    void init(){
        viewPager=view.findViewById(R.id.viewPager);
        viewPager.setAdapter(new TaskFilterAdapter(getChildFragmentManager()));
    }
}
