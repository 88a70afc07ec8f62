/*
 * Fetches one page of tasks for a fragment and routes the outcome back to it. callGetMyTask sends
 * an asynchronous Retrofit request built from the page number, the stored user id and token, and
 * the list kind. The callback sorts the answer by status code and passes it to sendResponse, which
 * casts the fragment to IncomingTasks, OutgoingTasks or MeetingTasks and calls useData or
 * errorMethod. The parsed list is held in serviceList between the callback and sendResponse.
 */
package zenlevel.application.fragments.task_modules;

import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.my_tasks.MyTaskResponse;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TaskApi {

    private Context context = null;
    private Api api = null;
    private Constant constant = null;
    /**
     * Set from each status-200 response immediately before sendResponse(0, ...) passes it to
     * useData.
     */
    ArrayList<MyTaskList> serviceList = null;

    /**
     * context must be an Activity whose application is a MyApplication, because getEnv casts it to
     * reach the Retrofit Api.
     */
    public TaskApi(Context context) {
        this.context = context;
        this.constant = new Constant(context);
        api = getEnv().getRetrofit();
    }

    /**
     * from names the list kind sent to the server ("mytask", "assigned" or "meetingtasks" in the
     * fragments); fragment decides which callback receives the result.
     */
    public void callGetMyTask(final String from, final Fragment fragment, int pageNo) {
        // When offline, no request is sent and errorMethod is called.
        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            sendResponse(1, fragment, 0, 0, "");
            return;
        }

        // The request is queued, so this method returns before the response arrives; the callbacks
        // run later.
        Call call = api.callMyTaskService(pageNo, constant.getUserId(), constant.getToken(), from);
        System.out.println("Get We Apis Class Service Link : "+call.request().url());
        call.enqueue(new Callback<MyTaskResponse>() {
            @Override
            public void onResponse(Call<MyTaskResponse> call, Response<MyTaskResponse> response) {
                try {
                    MyTaskResponse myTaskResponse = response.body();
                    int status = myTaskResponse.getStatus();

                    // Only status 200 counts as success; the count is the server's total, which
                    // the fragment uses to decide whether more pages exist.
                    if (status == 200) {
                        int count = myTaskResponse.getData().getTotaltask();
                        serviceList = constant.addAssignedUserName(myTaskResponse.getData().getTasks());
                        sendResponse(0, fragment, count, myTaskResponse.getData().getNotificationCount(), "");
                        constant.hideDialog();
                    } else if (status == 300) {
                        System.out.println(from + "  <<<>>>> Error Message in error code 300 :   ");
                        // Guarded separately so that a failure in session handling still reaches
                        // the hideDialog and error callback below.
                        try {
                            constant.SessionExpireFunction();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        constant.hideDialog();
                        sendResponse(1, fragment, 0, 0, "");

                    } else {
                        System.out.println(from + "  <<<>>>> Error Message in last else :   ");
                        constant.showLongToast(myTaskResponse.getMessage());
                        constant.hideDialog();
                        sendResponse(1, fragment, 0, 0, "");
                    }

                } catch (Exception e) {
                    // Any exception above, such as a null body making getStatus throw, is reported
                    // as an error.
                    constant.hideDialog();
                    e.getCause();
                    sendResponse(1, fragment, 0, 0, "");
                    System.out.println(from + "  <<<>>>> Error Message in last Catch :   " + e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<MyTaskResponse> call, Throwable t) {
                // Network failures, timeouts included, go to errorMethod like a bad status.
                sendResponse(1, fragment, 0, 0, "");
                String error = t.getLocalizedMessage();
                if (error != null && error.contains("Read timed out")) {

                }
                System.out.println(from + "  <<<>>>> Error Message in Failure:   " + t.getLocalizedMessage() + "  :  "+call.request().url());
                constant.hideDialog();
            }
        });

    }

    // type 0 delivers the loaded list, any other type reports an error to the fragment
    private void sendResponse(int type, Fragment fragment, int count, int unreadCount, String msg){
        // Any fragment that is neither IncomingTasks nor OutgoingTasks is cast to MeetingTasks, so
        // only these three types may be passed in.
        if (type == 0) {
            if (fragment instanceof IncomingTasks) {
                ((IncomingTasks) fragment).useData(serviceList, count, unreadCount);
            } else
              if (fragment instanceof OutgoingTasks) {
                    ((OutgoingTasks) fragment).useData(serviceList, count, unreadCount);
                }else{
                ((MeetingTasks) fragment).useData(serviceList, count, unreadCount);
            }
        } else {
            if (fragment instanceof IncomingTasks) {
                ((IncomingTasks) fragment).errorMethod("Something went wrong while fetching Incoming Tasks. Please try later");
            } else if (fragment instanceof OutgoingTasks) {
                ((OutgoingTasks) fragment).errorMethod("Something went wrong while fetching Outgoing Tasks. Please try later");
            } else {
                ((MeetingTasks) fragment).errorMethod("Something went wrong while fetching Meeting Tasks. Please try later");
            }
        }
    }



    /**
     * Returns the app-wide MyApplication, from which the constructor takes the Api instance.
     */
    private MyApplication getEnv() {
        return ((MyApplication) ((Activity) context).getApplication());
    }


}
