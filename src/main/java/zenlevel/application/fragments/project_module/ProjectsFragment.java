/*
 * Fragment listing the user's project groups in a RecyclerView, with a "Recently Projects" group
 * at index 0 and more groups paged in while scrolling down. Init builds the views, registers
 * pull-to-refresh and the scroll listener, then calls fetchRecentProjects, whose callback inserts
 * the recent group and only then requests the first page through fetchAllProjects. groupList
 * accumulates across pages and is handed to projectAdapter after each response, while start,
 * perPage, totalGroups and isLoadMore carry the paging state between the scroll listener and the
 * callbacks. onResume configures the host's top bar through TopBarControls.
 */
package zenlevel.application.fragments.project_module;

import zenlevel.application.adapters.ProjectAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.responses.login.projects.ProjectData;
import zenlevel.application.responses.login.projects.Projects;
import zenlevel.application.responses.login.projects.groups;
import zenlevel.application.responses.login.projects.users.RecentProjects;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlevel.workdek.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProjectsFragment extends Fragment {

    View view = null;
    Api api = null;
    Constant constant = null;
    Context context = null;
    Database database = null;
    String getUserRole = "";
    /**
     * Gate for scroll-triggered loads: false until a page response sets it, and cleared before
     * each fetch so repeated scroll events do not send duplicate requests.
     */
    private boolean isLoadMore = false;
    /**
     * perPage starts at 5 and grows by 5 on each scroll-triggered load.
     */
    int start = 0, perPage = 5, visibleItemCount, totalItemCount, pastVisibleItems, totalGroups = 0;
    ArrayList<groups> groupList = null;
    MyPreferences myPreferences = null;
    TopBarControls topBarControls = null;
    //------------------Recycler Views Controls----------------------------------//
    SwipeRefreshLayout swipeRefreshLayout = null;
    TextView noHistoryText = null;
    RecyclerView recyclerView = null;
    LinearLayoutManager linearLayoutManager = null;
    ProjectAdapter projectAdapter = null;
    /**
     * Replaced in Init; the adapter is built with that fresh list, and later updates pass
     * groupList instead.
     */
    ArrayList<groups> projectList = new ArrayList<>();
    //---------------------------------------------------------------------------//

    @Override
    public void onResume() {
        super.onResume();
        topBarControls.setTopBarTitle("Projects");
        topBarControls.showSearchIcon(View.VISIBLE, "");
        topBarControls.showFilterIcon(View.GONE, "");
        topBarControls.setNotificationCount(0);
        topBarControls.showFloatingButton(View.VISIBLE, "project");
        topBarControls.changeAlertIcon(R.drawable.add_task, "buzz");
        topBarControls.showAddTaskIcon(View.VISIBLE);
        // The role comparison ignores case; only "super admin" gets the alerts layout.
        if (getUserRole.equalsIgnoreCase("super admin")){
            topBarControls.showAlertsLay(View.VISIBLE);
        } else {
            topBarControls.showAlertsLay(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.inflate_project_layout, container, false);
        Init();
        return view;
    }


    private void Init(){
        context = getActivity();
        groupList = new ArrayList<>();
        database = new Database(context);
        constant = new Constant(context);
        myPreferences = new MyPreferences(context);
        // The host activity must implement TopBarControls, otherwise this cast throws
        // ClassCastException.
        topBarControls = (TopBarControls) context;
        projectList = new ArrayList<>();
        api = constant.getNewRetrofit();
        // Read here so it is set before onResume compares it.
        getUserRole = myPreferences.getStringValue(myPreferences.roleName);
        /*--------------------------------RecycleView Code------------------------------*/
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        projectAdapter = new ProjectAdapter(context,getActivity().getSupportFragmentManager(),projectList);
        noHistoryText = view.findViewById(R.id.noHistoryText);
        recyclerView = view.findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(projectAdapter);
        refreshMethods();
        fetchRecentProjects();
        loadMoreList();
    }

    private void refreshMethods(){
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resets paging to the first page; the adapter keeps showing the old list until
                // fetchRecentProjects passes it the new groupList.
                start = 0;
                perPage = 5;
                groupList = new ArrayList<>();
                fetchRecentProjects();
            }
        });
    }

    private void loadMoreList() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();
                    // True once the last item is on screen: with 6 items, first visible position 3
                    // and 3 visible children, 3 + 3 >= 6.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        if (isLoadMore) {
                            isLoadMore = false;
                            // After the first load of the recent group plus 5 groups, size is 6,
                            // so start becomes 5 and perPage 10.
                            start = groupList.size() - 1;
                            perPage = perPage + 5;
                            fetchAllProjects();
                        }
                    }
                }
            }
        });
    }

    private void fetchAllProjects(){
        int user_id = constant.getUserId();
        String bearerToken = constant.getToken();
        // The progress dialog is skipped during pull-to-refresh so it does not stack on the swipe
        // spinner.
        if(!swipeRefreshLayout.isRefreshing()){
            constant.showProgressDialog();
        }

        api.callFetchProjects( user_id, bearerToken, start, perPage ).enqueue( new Callback<ProjectData>() {
            @Override
            public void onResponse(  Call<ProjectData> call,  Response<ProjectData> response ) {
                System.out.println("Project Url is -> "+" "+call.request().url());
                // A null body skips the list update, but the spinner, dialog and isLoadMore are
                // still settled below.
                if(response.body() != null ){
                    totalGroups = response.body().gteTotalGroup();
                    groupList.addAll(response.body().getGroups());
                    System.out.println("The Project size is : "+groupList.size());
                    if(groupList.size() > 0){
                        noHistoryText.setVisibility(View.GONE);
                    } else {
                        noHistoryText.setVisibility(View.VISIBLE);
                    }
                    projectAdapter.updateAdapter(groupList);
                }
                swipeRefreshLayout.setRefreshing(false);
                // Size minus one leaves out the recent group at index 0: with totalGroups 12 and 6
                // entries, 12 > 5 keeps loading enabled; it turns off once the fetched groups
                // reach totalGroups.
                isLoadMore = (totalGroups > groupList.size() -1) ? true : false;
                constant.hideDialog();
            }

            @Override
            public void onFailure( Call<ProjectData> call,  Throwable t ) {
                constant.hideDialog();
                swipeRefreshLayout.setRefreshing(false);
                System.out.println("The Error is "+t.getMessage()+" URL "+call.request().url());
            }
        } );
    }

    private void fetchRecentProjects(){
        int user_id = constant.getUserId();
        String bearerToken = constant.getToken();

        api.callRecentProjects(user_id, bearerToken).enqueue(new Callback<ProjectData>() {
            @Override
            public void onResponse(Call<ProjectData> call, Response<ProjectData> response) {
                System.out.println("Recent Url is -> "+" "+call.request().url());
                if(response.body() != null){
                    ArrayList<RecentProjects> recentProjects = response.body().getRecentProjects();
                    groups groups = new groups();
                    ArrayList<Projects> projectsArray = new ArrayList<>();
                    // A missing recent list stops the chain here, so fetchAllProjects is not
                    // called and no page is requested.
                    if(recentProjects == null){
                        constant.showLongToast("Something went wrong. Please try again");
                        swipeRefreshLayout.setRefreshing(false);
                        return;
                    }
                    for(int i=0;i<recentProjects.size();i++){
                        Projects projects = recentProjects.get(i).getProjects();
                        projectsArray.add(projects);
                    }

                    groups.setGroupName("Recently Projects");
                    groups.setProjects(projectsArray);
                    // Inserted at index 0 so it stays above the paged groups; a refresh starts
                    // from a new groupList, so only one recent group is present.
                    groupList.add(0, groups);
                    projectAdapter.updateAdapter(groupList);
                    // Chained inside this callback so the first page is always appended after the
                    // recent group.
                    fetchAllProjects();
                }
            }

            @Override
            public void onFailure(Call<ProjectData> call, Throwable t) {
                constant.hideDialog();
                swipeRefreshLayout.setRefreshing(false);
                System.out.println("The Error is "+t.getMessage()+" URL "+call.request().url());
            }
        });
    }

}
