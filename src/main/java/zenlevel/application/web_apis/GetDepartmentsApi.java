/*
 * Fetches the departments of one company and hands them, headed by an "All" entry, to the calling
 * screen or adapter. The constructor takes the Retrofit service from the Activity's MyApplication,
 * and getDepartment enqueues a call carrying the user id, token and company id. When the body's
 * status is 200, the list is passed to the caller matched by its runtime type. Status 300 runs
 * session-expiry handling, and any other status shows the server's message. Failures and
 * exceptions only hide the dialog.
 */
package zenlevel.application.web_apis;

import zenlevel.application.activities.AddMeetingNote;
import zenlevel.application.activities.AddTaskScreen;
import zenlevel.application.activities.EditMeetingNote;
import zenlevel.application.adapters.TaskViewAdapter;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.company.CompanyDetail;
import zenlevel.application.responses.login.company.CompanyList;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetDepartmentsApi {

    private Api api = null;
    private Context context = null;
    private Constant constant = null;

    public GetDepartmentsApi(Context context){
        this.context = context;
        constant = new Constant(context);
        // Fails with a ClassCastException unless the context is an Activity whose application is
        // MyApplication.
        api = getEnv().getRetrofit();
    }


    public void getDepartment(final  Object className, String compId){

        Log.e(" departcompanyId---->",compId);
        HashMap<String,String> params = new HashMap<>();
        // The company id goes in a map under the key "comp_id"; a null compId is sent as the text
        // "null".
        params.put("comp_id",""+compId);
        Call<CompanyList> call = api.getDepartments(""+constant.getUserId(),""+constant.getToken(),params);
        System.out.println("Get Department Service "+call.request().url());

        call.enqueue(new Callback<CompanyList>() {
            @Override
            public void onResponse(Call<CompanyList> call, Response<CompanyList> response) {

                try{

                    CompanyList companyList = response.body();
                    int status = companyList.getStatus();

                    if(status == 200){


                        // Unlike the company list, the "All" entry is always added; only its
                        // department name is set.
                        CompanyDetail allDetail = new CompanyDetail();
                        allDetail.setDepartmentName("All");

                        ArrayList<CompanyDetail> departmentDetailArrayList = new ArrayList<>();
                        departmentDetailArrayList.add(allDetail);
                        // Example: 4 departments from the server give a 5-entry list with "All" at
                        // index 0; a null data list throws instead and ends in the catch block.
                        departmentDetailArrayList.addAll(companyList.getData());

                        // AddMeetingNote, TaskViewAdapter, AddTaskScreen and EditMeetingNote each
                        // get the same list; a caller of any other type gets nothing.
                        if(className instanceof AddMeetingNote){
                            ((AddMeetingNote) className).getDepartmentListFromApi(departmentDetailArrayList);
                        }
                        else if(className instanceof TaskViewAdapter){
                            ((TaskViewAdapter) className).getDepartmentListFromApi(departmentDetailArrayList);
                        }
                        else if(className instanceof AddTaskScreen){
                            ((AddTaskScreen) className).getDepartmentListFromApi(departmentDetailArrayList);
                        }
                        else if(className instanceof EditMeetingNote){
                            ((EditMeetingNote) className).getDepartmentListFromApi(departmentDetailArrayList);
                        }

                    }
                    else if (status == 300) {
                        constant.SessionExpireFunction();
                    }else {
                        constant.showLongToast(""+companyList.getMessage());
                    }

                }catch (Exception e){
                    // No caller method runs on this path, so the dialog is closed here.
                    constant.hideDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CompanyList> call, Throwable t) {
                // Failures show no message to the user.
                constant.hideDialog();
            }
        });
    }

    private MyApplication getEnv() {
        return ((MyApplication) ((Activity) context).getApplication());
    }


}
