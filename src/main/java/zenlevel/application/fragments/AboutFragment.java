/*
 * Shows the app's About screen. Each time it resumes, it sets the host activity's top bar for a
 * plain page with a back arrow. When the view is created, it fills in the installed version name
 * and a footer line with bold text.
 */
package zenlevel.application.fragments;

import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.TopBarControls;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlevel.workdek.R;

public class AboutFragment extends Fragment {

    View view = null;
    Constant constant = null;
    Context context = null;

    TextView footer = null;
    TextView tvVersion = null;
    TopBarControls topBarControls = null;

    /**
     * Runs each time the fragment comes back to the foreground, so the top bar is reset even after
     * another screen changed it. It relies on Init having already cast the host activity to
     * TopBarControls.
     */
    @Override
    public void onResume() {
        super.onResume();
        topBarControls.showSearchIcon(View.GONE, "");
        topBarControls.setTopBarTitle("About");
        topBarControls.showSearchIcon(View.GONE, "");
        topBarControls.showAddTaskIcon(View.GONE);
        topBarControls.showAlertsLay(View.GONE);
        topBarControls.showFilterIcon(View.GONE, "user_list");
        topBarControls.changeMenuIcon(R.drawable.back_arrow, "back");
        topBarControls.showFloatingButton(View.GONE, "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_about, container, false);
        Init();
        return view;
    }

    /**
     * Called from onCreateView after inflating, because the findViewById lookups need view. It
     * must finish before onResume uses topBarControls.
     */
    private void Init() {
        context = getActivity();
        constant = new Constant((getActivity()));
        topBarControls = (TopBarControls) context;
        footer = view.findViewById(R.id.footer);
        tvVersion = view.findViewById(R.id.tvVersion);
        // The version is read from this app's own package. If the lookup throws
        // NameNotFoundException, the version line is hidden rather than left empty.
        try {
            String pkName = context.getPackageName();
            String versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
            tvVersion.setText("Version : " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            tvVersion.setVisibility(View.GONE);
        }
        footer.setText(Html.fromHtml("A product by <b>Northwind Labs</b>"));
    }

    /**
     * Casts the host activity's Application to MyApplication, so it is valid only while the
     * fragment is attached.
     */
    MyApplication getEnv()
    {
        return (MyApplication)getActivity().getApplication();
    }
}
