/*
 * Shows the home dashboard by inflating the home_widget_screen layout and returning it; the
 * fragment holds no state or behavior beyond that inflated view.
 */
package zenlevel.application.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.zenlevel.workdek.R;

public class HomeDashboardFragment extends Fragment
{
    View view = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.home_widget_screen, container, false);

        return view;
    }
}
