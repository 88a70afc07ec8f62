/*
 * Shows one project's summary, built from a project passed as JSON in the "project" argument, and
 * opens that project's detail and ticket screens. Init parses the project in checkData before
 * calling hideButtons, because hideButtons reads the manager lists from the parsed object. The
 * add-ticket control is shown only for admin or QA roles, or for users listed as a group or
 * project manager.
 */
package zenlevel.application.fragments.project_module;

import zenlevel.application.activities.AddProjectScreen;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.responses.login.projects.Projects;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenlevel.workdek.R;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

public class ProjectOverview extends Fragment {

    View view = null;
    Constant constant = null;
    Context context = null;
    Api api = null;

    /**
     * Parsed from the "project" argument in checkData; hideButtons and every click handler read
     * it, so it has to be set before they run.
     */
    Projects projects = null;
    MyPreferences myPreferences = null;
    TopBarControls topBarControls = null;

    ImageView userImg = null;
    /**
     * Lowercased once in Init, so the role checks in hideButtons are case-insensitive substring
     * tests.
     */
    String getRoleName = "";
    /**
     * The user id held as a string, so it can be compared with the entries split from the
     * comma-separated manager fields.
     */
    String getUserId = "";
    TextView tvCount, tvDetail, tvTicket, tvProject, tvPeople, tvAddTicket, tvAddMeeting;

    @Override
    public void onResume() {
        super.onResume();
        topBarControls.showSearchIcon(View.GONE, "");
        topBarControls.setTopBarTitle("Project Overview");
        topBarControls.showFloatingButton(View.GONE, "");
        topBarControls.showAddTaskIcon(View.GONE);
        topBarControls.showAlertsLay(View.GONE);
        topBarControls.showFilterIcon(View.GONE, "user_list");
        topBarControls.changeMenuIcon(R.drawable.back_arrow, "back");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_project_overview, container, false);
        Init();
        return view;
    }

    private void Init() {
        context = getActivity();
        api = getEnv().getRetrofit();
        constant = new Constant(context);
        topBarControls = (TopBarControls) context;
        myPreferences = new MyPreferences(context);
        getRoleName = myPreferences.getStringValue(myPreferences.roleName).toLowerCase();
        getUserId = "" + constant.getUserId();
        tvCount = view.findViewById(R.id.tvCount);
        tvDetail = view.findViewById(R.id.tvDetail);
        tvTicket = view.findViewById(R.id.tvTicket);
        tvProject = view.findViewById(R.id.tvProject);
        tvPeople = view.findViewById(R.id.tvPeople);
        tvAddTicket = view.findViewById(R.id.tvAddTicket);
        tvAddMeeting = view.findViewById(R.id.tvAddMeeting);
        // checkData must come first, since hideButtons and the click handlers dereference
        // projects.
        checkData();
        hideButtons();
        clickListeners();
    }

    private void clickListeners() {
        tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The project id is passed as a String extra named "project_id".
                startActivity(new Intent(context, AddProjectScreen.class).putExtra("project_id", projects.getProjectID() + ""));
            }
        });

        tvTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ProjectTickets.class);
                intent.putExtra("project_id", projects.getProjectID() + "");
                startActivity(intent);
            }
        });

        tvPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void checkData() {
        // Throws NullPointerException if the fragment was created without arguments; the "project"
        // value is expected to be JSON for a Projects object.
        String project = getArguments().getString("project");
        Gson gson = new Gson();
        projects = gson.fromJson(project, Projects.class);
        System.out.println("Project id is->  " + projects.getProjectID());
        // Builds "open/total"; for example, open "3" and total 10 give "3/10".
        String ticketCount = projects.getOpenTicket() + "/" + projects.getTicketCount();
        Spannable wordtoSpan = new SpannableString(ticketCount);
        // The span runs from 0 to the length of the open count, so in "3/10" only "3" takes the
        // top bar colour and "/10" keeps the default.
        wordtoSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.top_bar_background)), 0,
                projects.getOpenTicket().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCount.setText(wordtoSpan, TextView.BufferType.SPANNABLE);
        tvProject.setText(projects.getProjectname());
    }

    private void hideButtons() {
        String pm = constant.makeNullToEmpty(projects.getGroupManagers());
        String gm = constant.makeNullToEmpty(projects.getProjectManager());
        // Splitting on commas gives exact-string entries: "5,12" becomes ["5", "12"], so user 12
        // matches, but "5, 12" yields " 12", which does not. An empty field gives [""], which
        // matches no non-empty user id.
        List<String> group_managers_list = Arrays.asList(pm.split(","));
        List<String> project_managers_List = Arrays.asList(gm.split(","));
        System.out.println("Group Managers " + group_managers_list + "   Project Managers  " + project_managers_List);
        // Because this uses contains, any role name with "admin" or "qa" inside it qualifies, such
        // as "super admin".
        if (getRoleName.contains("admin") || getRoleName.contains("qa") ||
                group_managers_list.contains(getUserId) || project_managers_List.contains(getUserId)) {
            tvAddTicket.setVisibility(View.VISIBLE);
        } else {
            tvAddTicket.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the given fragment in place of this one in the R.id.fragment container. It passes the
     * project id as the "project_id" argument, tags the fragment "project_people" and adds it to
     * the back stack under its class name, so pressing back returns here.
     */
    private void changeFragment(Fragment fragment) {
        Bundle b = new Bundle();
        b.putString("project_id", "" + projects.getProjectID());
        fragment.setArguments(b);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment, fragment, "project_people");
        fragmentTransaction.addToBackStack(fragment.getClass().getName());
        fragmentTransaction.commit();
    }

    MyApplication getEnv() {
        return (MyApplication) getActivity().getApplication();
    }

}
