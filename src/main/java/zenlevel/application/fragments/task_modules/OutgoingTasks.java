/*
 * Lists tasks of the "assigned" kind in a RecyclerView, loading them from TaskApi in pages.
 * onCreateView asks for page 1 and attaches an endless-scroll listener. Each answer comes back
 * through useData, which appends the page and works out whether more remain, or through
 * errorMethod, which rolls back a failed later page. The scroll listener and the two callbacks
 * share pageNo and isLoadMore, which together allow only one page request at a time and stop
 * paging once the server total is reached.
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

public class OutgoingTasks extends Fragment {

    RecyclerView recyclerView = null;
    TaskApi taskApi = null;
    Constant constant = null;
    TaskAdapter taskAdapter = null;
    int pageNo = 1;
    TextView noText = null;
    boolean isLoadMore = false;
    /**
     * Null until onCreateView creates it, so useData and errorMethod rely on the view having been
     * created first.
     */
    ArrayList<MyTaskList> taskList = null;

    int visibleItemCount, pastVisibleItems, totalItemCount;
    CustomLinearLayoutManager linearLayoutManager = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    TopBarControls topBarControls = null;

    public OutgoingTasks() {
    }

    /**
     * Gives useData and errorMethod a refresh spinner to stop; the no-argument constructor leaves
     * it null, and those checks are skipped.
     */
    public OutgoingTasks(SwipeRefreshLayout pullRefreshLayout) {
        this.swipeRefreshLayout = pullRefreshLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.inflate_history_layout, container, false);
        taskApi = new TaskApi(getActivity());
        constant = new Constant(getActivity());
        // Requires the host activity to implement TopBarControls, or this cast fails.
        topBarControls = (TopBarControls) getActivity();
        recyclerView = view.findViewById(R.id.recyclerView);

        linearLayoutManager = new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        noText = view.findViewById(R.id.noHistoryText);
        noText.setText("No Tasks Found.");
        noText.setVisibility(View.GONE);

        pageNo = 1;
        // A new list object is made each time; the adapter is built on it and is later given it
        // again through updateArrayList.
        taskList = new ArrayList<>();
        taskAdapter = new TaskAdapter(getActivity(), taskList, false, false);
        recyclerView.setAdapter(taskAdapter);
        callService();
        loadMoreList();

        return view;
    }

    /**
     * The first page loads without the progress dialog; pages after it show one that the callbacks
     * hide.
     */
    private void callService() {
        if (pageNo>1){
            constant.showProgressDialog();
        }
        taskApi.callGetMyTask("assigned",OutgoingTasks.this, pageNo);

    }

    public void useData(ArrayList<MyTaskList> mylist,int totalCount, int unreadMsg) {
        if (swipeRefreshLayout != null) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        taskList.addAll(mylist);

        taskAdapter.updateArrayList(taskList);

        constant.hideDialog();


        if (taskList.size() != 0) {
            noText.setVisibility(View.GONE);
        } else {
            noText.setVisibility(View.VISIBLE);
        }

        // An empty page always ends paging; otherwise, for example, a total of 30 after pages of
        // 10 and 10 leaves 20 rows, so another page is allowed.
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
        // pageNo is rolled back so that the retry, triggered by the next scroll to the end, asks
        // for the same page; for example, a failed page 3 leaves pageNo at 2, and the scroll
        // raises it to 3 again.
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
