/*
 * Lists the user's tasks of the "mytask" kind page by page in a RecyclerView. onCreateView builds
 * the list and adapter, requests page 1 through TaskApi and installs a scroll listener. TaskApi
 * answers by calling useData with a page or errorMethod on a failure; when offline, that call
 * happens before callService returns. useData appends to taskList and uses the server's total to
 * decide whether another page exists. The scroll listener requests pageNo + 1 only when that flag
 * is set and the last row is visible, so pageNo and isLoadMore keep one page request in flight at
 * a time.
 */
package zenlevel.application.fragments.task_modules;

import zenlevel.application.adapters.TaskAdapter;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.CustomLinearLayoutManager;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.responses.login.my_tasks.MyTaskList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlevel.workdek.R;

import java.util.ArrayList;

public class IncomingTasks extends Fragment {

    RecyclerView recyclerView = null;
    TaskApi taskApi = null;
    Constant constant = null;
    TextView noText = null;
    TaskAdapter taskAdapter = null;
    /**
     * Set only by useData when more rows remain and by errorMethod on a failed later page; cleared
     * before each next-page request so further scrolling does not send duplicates.
     */
    boolean isLoadMore = false;
    int pageNo = 1;
    int visibleItemCount, pastVisibleItems, totalItemCount;
    ArrayList<MyTaskList> taskList = new ArrayList<>();
    CustomLinearLayoutManager linearLayoutManager = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    TopBarControls topBarControls = null;

    public IncomingTasks() {
    }

    /**
     * The only way to get pull-to-refresh handling; with the no-argument constructor the field
     * stays null and the refresh checks are skipped.
     */
    public IncomingTasks(SwipeRefreshLayout pullRefreshLayout) {
        this.swipeRefreshLayout = pullRefreshLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.inflate_history_layout, container, false);

        taskApi = new TaskApi(getActivity());
        constant = new Constant(getActivity());
        // The host activity must implement TopBarControls, otherwise this cast throws.
        topBarControls = (TopBarControls) getActivity();
        recyclerView = view.findViewById(R.id.recyclerView);
        linearLayoutManager = new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Reset so a recreated view starts again from page 1 with an empty list.
        taskList = new ArrayList<>();
        pageNo = 1;
        taskAdapter = new TaskAdapter(getActivity(), taskList, false, false);
        recyclerView.setAdapter(taskAdapter);

        noText = view.findViewById(R.id.noHistoryText);
        noText.setText("No Tasks Found.");
        noText.setVisibility(View.GONE);

        callService();
        loadMoreList();
        return view;
    }

    private void callService() {
        constant.showProgressDialog();
        taskApi.callGetMyTask("mytask", IncomingTasks.this, pageNo);
    }

    /**
     * Example with totalCount 25: pages of 10, 10 and 5 leave taskList at 10, 20 and 25, so
     * isLoadMore becomes true, true, then false; an empty page stops paging even if the total says
     * more remain.
     */
    public void useData(ArrayList<MyTaskList> mylist, int totalCount, int unreadMsg) {
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        taskList.addAll(mylist);

        if (taskList.size() != 0) {
            noText.setVisibility(View.GONE);
        } else {
            noText.setVisibility(View.VISIBLE);
        }

        taskAdapter.updateArrayList(taskList);

        constant.hideDialog();

        if (mylist.size() == 0) {
            isLoadMore = false;
        } else {
            isLoadMore = totalCount > taskList.size();
        }
    }

    /**
     * A failed later page is requested again on the next scroll to the end.
     */
    public void errorMethod(String msg) {
        constant.hideDialog();
        if (pageNo > 1) {
            pageNo--;
            isLoadMore = true;
        }

        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        if (taskList.size() != 0) {
            noText.setVisibility(View.GONE);
        } else {
            noText.setVisibility(View.VISIBLE);
        }
        constant.showShortToast(msg);
    }

    private void loadMoreList() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    // The last row has been reached when, for example, 6 visible rows starting at
                    // position 4 give 10, matching 10 loaded items.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        if (isLoadMore) {
                            isLoadMore = false;
                            pageNo++;
                            System.out.println("Is load More Called");
                            callService();
                        }

                    }

                }
            }
        });
    }

}
