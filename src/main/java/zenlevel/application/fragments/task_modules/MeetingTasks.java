/*
 * Lists the user's meeting tasks, requested under the "meetingtasks" kind, one page at a time in a
 * RecyclerView. onCreateView requests page 1 via TaskApi and attaches a scroll listener. TaskApi
 * calls back useData with the loaded page or errorMethod on a failure, and the offline failure
 * arrives before callService returns. useData grows taskList and sets isLoadMore from the server
 * total. The listener asks for the next page only while isLoadMore is set and the end of the list
 * is on screen, clearing the flag first so just one request is outstanding.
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

public class MeetingTasks extends Fragment {

    RecyclerView recyclerView = null;
    TaskApi taskApi = null;
    Constant constant = null;
    int pageNo = 1;
    TextView noText = null;
    /**
     * True only while the server total exceeds the rows held and no next-page request is pending.
     */
    boolean isLoadMore = false;
    int visibleItemCount, pastVisibleItems, totalItemCount;
    TaskAdapter taskAdapter = null;
    CustomLinearLayoutManager linearLayoutManager = null;
    ArrayList<MyTaskList> taskList = new ArrayList<>();
    SwipeRefreshLayout swipeRefreshLayout = null;
    TopBarControls topBarControls = null;

    public MeetingTasks() {
    }

    /**
     * Supplies the SwipeRefreshLayout whose spinner useData and errorMethod stop; without it those
     * checks see null and do nothing.
     */
    public MeetingTasks(SwipeRefreshLayout pullRefreshLayout) {
        this.swipeRefreshLayout = pullRefreshLayout;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.inflate_history_layout, container, false);

        taskApi=new TaskApi(getActivity());
        constant = new Constant(getActivity());
        recyclerView = view.findViewById(R.id.recyclerView);
        // Throws ClassCastException unless the host activity implements TopBarControls.
        topBarControls = (TopBarControls) getActivity();

        linearLayoutManager = new CustomLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        noText = view.findViewById(R.id.noHistoryText);
        noText.setText("No Tasks Found.");
        noText.setVisibility(View.GONE);

        taskList = new ArrayList<>();
        pageNo = 1;
        taskAdapter = new TaskAdapter(getActivity(), taskList, true, false);
        recyclerView.setAdapter(taskAdapter);

        callService();
        loadMoreList();
        return view;
    }

    /**
     * Page 1 is fetched without the progress dialog; later pages show it until useData or
     * errorMethod hides it.
     */
    private void callService() {
        if (pageNo > 1){
            constant.showProgressDialog();
        }
        taskApi.callGetMyTask("meetingtasks", MeetingTasks.this, pageNo);

    }

    /**
     * mylist is appended, not swapped in, so the adapter receives every page so far; for example,
     * a total of 12 with pages of 10 and 2 sets isLoadMore to true, then to false at 12 rows.
     */
    public void useData(ArrayList<MyTaskList> mylist,int totalCount, int unreadMsg){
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
        // On a failed first page, pageNo stays 1 and isLoadMore is left unchanged.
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
        constant.showLongToast(msg);
    }


    private void loadMoreList() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    // Fires when the first visible position plus the visible row count reaches the
                    // item count, for example 3 + 7 >= 10.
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
