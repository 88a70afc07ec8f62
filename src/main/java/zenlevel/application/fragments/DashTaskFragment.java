/*
 * Shows a list of tasks of the type named in the fragment arguments, fetched from the server and
 * rendered with TaskAdapter. Init reads the arguments and views, then posts callGetMyTask 200 ms
 * later. The callback replaces taskList, passes it through constant.addAssignedUserName and
 * attaches a new adapter, then shows either the list or the empty text. onResume sets up the host
 * activity's top bar for the Tasks screen.
 */
package zenlevel.application.fragments;

import zenlevel.application.adapters.TaskAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.my_tasks.MyTaskResponse;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashTaskFragment extends Fragment {

    View view = null;
    Constant constant = null;
    Context context = null;
    Api api = null;
    MyPreferences myPreferences = null;
    RecyclerView recyclerView = null;
    ArrayList<MyTaskList> taskList = new ArrayList<>();
    TaskAdapter myTaskAdapter = null;
    TopBarControls topBarControls = null;
    Database database = null;
    /**
     * Sent as the last parameter of the task request; read from the arguments in Init.
     */
    String getTaskType = "";
    TextView noProjectText = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_my_task_list,container,false);
        Init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume so the host activity's shared top bar shows a back arrow, the
        // Tasks title and the padded floating button.
        topBarControls.showSearchIcon(View.GONE, "");
        topBarControls.showAddTaskIcon(View.INVISIBLE);
        topBarControls.showAlertsLay(View.INVISIBLE);
        topBarControls.showFloatingButton(View.VISIBLE, "task");
        topBarControls.setPaddingFloatingButton(100);
        topBarControls.showFilterIcon(View.GONE, "dash_task");
        topBarControls.changeMenuIcon(R.drawable.back_arrow, "back");
        topBarControls.setTopBarTitle("Tasks");
    }

    private void Init() {
        context = getActivity();
        constant = new Constant(context);
        api = getEnv().getRetrofit();
        database=new Database(context);

        topBarControls=(TopBarControls)context;
        myPreferences = new MyPreferences(context);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // Built over the empty starting list but never attached; the fetch callback replaces it.
        myTaskAdapter = new TaskAdapter(context, taskList, true, false);

        // The fragment must be created with an arguments Bundle, or getArguments returns null and
        // this line throws; a missing key leaves getTaskType null.
        getTaskType=getArguments().getString(constant.TaskType);

        View bottomBar = view.findViewById(R.id.bottomBar);
        bottomBar.setVisibility(View.GONE);

        noProjectText = view.findViewById(R.id.noProjectText);

        // The request is posted 200 ms later on this thread's looper rather than run during
        // onCreateView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callGetMyTask();
            }
        },200);

    }

    private void callGetMyTask() {

        // With no connection the method returns after a message, leaving the list empty and the
        // views in their layout defaults.
        if (!constant.isInternetConnected()){
            constant.noInternetConnectionMsg();
            return;
        }

        constant.showProgressDialog();
        Call<MyTaskResponse> myTaskResponseCall = api.callMyTaskService(1, constant.getUserId(), constant.getToken(), getTaskType);
        System.out.println("Task Link-->>>  "+myTaskResponseCall.request().url());
        myTaskResponseCall.enqueue(new Callback<MyTaskResponse>() {
            @Override
            public void onResponse(Call<MyTaskResponse> call, Response<MyTaskResponse> response) {
                // A null body makes getStatus throw; the catch shows the empty state, logs the
                // HTTP code and shows a retry toast.
                try {
                    constant.hideDialog();
                    MyTaskResponse myTaskResponse = response.body();
                    int status = myTaskResponse.getStatus();
                    if (status == 200) {
                        taskList = myTaskResponse.getData().getTasks();
                        taskList = constant.addAssignedUserName(taskList);

                        // A new adapter is needed because taskList now refers to a different list
                        // from the one the earlier adapter was given.
                        myTaskAdapter = new TaskAdapter(context, taskList, true, false);
                        recyclerView.setAdapter(myTaskAdapter);

                        if (taskList.size() == 0) {
                            noProjectText.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        } else {
                            noProjectText.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                    } else {
                        constant.showLongToast(myTaskResponse.getMessage());
                    }

                } catch (Exception ex) {
                    noProjectText.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    constant.hideDialog();
                    Log.e("DashTaskFragment", "Could not read task response, HTTP " + response.code(), ex);
                    constant.showLongToast("Could not load tasks. Please try again.");
                }

            }

            @Override
            public void onFailure(Call<MyTaskResponse> call, Throwable t) {
                // A network failure shows the empty state without any message.
                noProjectText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                constant.hideDialog();
            }
        });
    }

    /**
     * Works only while the fragment is attached, and the Application must be MyApplication, which
     * supplies the Retrofit Api.
     */
    MyApplication getEnv(){
        return (MyApplication) getActivity().getApplication();
    }

}
