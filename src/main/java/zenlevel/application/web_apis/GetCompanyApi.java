/*
 * Fetches the logged-in user's companies and branches, project templates and hashtag events over
 * Retrofit, and hands each result to the screen or adapter passed in as className. Every method
 * builds its call from the user id and token held by Constant and enqueues it. When the body's
 * status is 200, the method checks the caller's runtime type and calls a matching method on it.
 * Status 300 runs session-expiry handling, and any other status shows the server's message as a
 * toast. Network failures and exceptions only hide the progress dialog.
 */
package zenlevel.application.web_apis;

import zenlevel.application.activities.AddMeetingNote;
import zenlevel.application.activities.AddMeetingNoteNew;
import zenlevel.application.activities.AddTaskScreen;
import zenlevel.application.activities.EditMeetingNote;
import zenlevel.application.adapters.TaskViewAdapter;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.hashTagEventsPojo;
import zenlevel.application.project.AddprojectScreen;
import zenlevel.application.responses.login.company.CompanyDetail;
import zenlevel.application.responses.login.company.CompanyList;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCompanyApi {

    /**
     * Retrofit service taken from the application object once in the constructor and shared by all
     * three request methods.
     */
    private Api api = null;
    private Context context = null;
    /**
     * Built from the same context; supplies the user id and token, and handles dialogs, toasts and
     * session expiry for every callback.
     */
    private Constant constant = null;

    public GetCompanyApi(Context context){
        this.context = context;
        constant = new Constant(context);
        // getEnv casts the context to Activity and its application to MyApplication, so any other
        // Context fails here with a ClassCastException.
        api = getEnv().getRetrofit();
    }


    /**
     * isAll is only forwarded to TaskViewAdapter; showAll decides whether an "All" entry heads
     * both the company and branch lists.
     */
    public void getCompanyList(final  Object className,final boolean isAll,final boolean showAll){

        // Concatenating with "" turns the user id and token into strings whatever type Constant
        // returns.
        Call<CompanyList> call = api.getCompanyList(""+constant.getUserId(),""+constant.getToken());
        System.out.println("Get Company Api URL "+call.request().url());

        // The request runs asynchronously, and this method returns before any result arrives;
        // Retrofit on Android runs these callbacks on the main thread by default.
        call.enqueue(new Callback<CompanyList>() {
            @Override
            public void onResponse(Call<CompanyList> call, Response<CompanyList> response) {

                // For a non-successful HTTP response Retrofit's body() is null, so reading the
                // status throws and control goes to the catch block.
                try{

                    CompanyList companyList = response.body();
                    // This is the application status inside the JSON body, checked separately from
                    // the HTTP code.
                    int status = companyList.getStatus();

                    if(status == 200){

                        ArrayList<CompanyDetail> companyDetailsArrayList = new ArrayList<>();
                        ArrayList<CompanyDetail> branchDetailsArrayList = new ArrayList<>();


                        // Example: with showAll true, 2 companies and 3 branches give lists of 3
                        // and 4 entries with "All" at index 0 in both; the same CompanyDetail
                        // object sits in both lists.
                        if(showAll) {
                            CompanyDetail allDetail = new CompanyDetail();
                            allDetail.setCompanyName("All");
                            allDetail.setBranch_name("All");
                            companyDetailsArrayList.add(allDetail);
                            branchDetailsArrayList.add(allDetail);
                        }

                        // addAll throws on a null list, which sends control to the catch block so
                        // the caller is never called back.
                        companyDetailsArrayList.addAll(companyList.getData());
                        branchDetailsArrayList.addAll(companyList.getBranches());

                        // AddMeetingNote and EditMeetingNote get only companies, AddTaskScreen and
                        // AddprojectScreen get both lists, and TaskViewAdapter also gets isAll; a
                        // caller of any other type is ignored.
                        if(className instanceof AddMeetingNote){
                            ((AddMeetingNote) className).getCompanyListFromApi(companyDetailsArrayList);
                        }
                        else if(className instanceof AddTaskScreen){
                            ((AddTaskScreen) className).getCompanyListFromApi(companyDetailsArrayList,branchDetailsArrayList);
                        }
                        else if(className instanceof AddprojectScreen){
                            ((AddprojectScreen) className).getCompanyListFromApi(companyDetailsArrayList,branchDetailsArrayList);
                        }
                        else if(className instanceof TaskViewAdapter){
                            ((TaskViewAdapter) className).getCompanyListFromApi(companyDetailsArrayList,branchDetailsArrayList,isAll);
                        }
                        else if(className instanceof EditMeetingNote){
                            ((EditMeetingNote) className).getCompanyListFromApi(companyDetailsArrayList);
                        }

                    }
                    else if (status == 300) {
                        constant.SessionExpireFunction();
                    }else {
                        // A null message is shown as the text "null" because of the string
                        // concatenation.
                        constant.showLongToast(""+companyList.getMessage());
                    }

                }catch (Exception e){
                    // On this path no caller method runs, so hiding the dialog here is what keeps
                    // the screen from waiting forever.
                    constant.hideDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CompanyList> call, Throwable t) {
                // Network or conversion failure shows no message; only the dialog is closed.
                constant.hideDialog();
            }

        });

    }


    /**
     * Loads templates for one company; only an AddprojectScreen caller ever receives them.
     */
    public void getTemplate(final  Object className,String comp_id){

        Call<CompanyList> call = api.getTemplate(constant.getUserId(),""+constant.getToken(),comp_id);
        System.out.println("Get template Api URL "+call.request().url());

        call.enqueue(new Callback<CompanyList>() {
            @Override
            public void onResponse(Call<CompanyList> call, Response<CompanyList> response) {

                try{

                    CompanyList companyList = response.body();
                    int status = companyList.getStatus();

                    if(status == 200){

                        ArrayList<CompanyDetail> companyDetailsArrayList = new ArrayList<>();
                        // A null data list becomes an empty list here, so AddprojectScreen is
                        // still called with zero templates.
                        if(companyList.getData() != null)
                        companyDetailsArrayList.addAll(companyList.getData());

                        if(className instanceof AddprojectScreen){
                            ((AddprojectScreen) className).getTemplateFromApi(companyDetailsArrayList,null);
                        }
                    }
                    else if (status == 300) {
                        constant.SessionExpireFunction();
                    }else {
                        constant.showLongToast(""+companyList.getMessage());
                    }

                }catch (Exception e){
                    constant.hideDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CompanyList> call, Throwable t) {
                constant.hideDialog();
            }

        });

    }


    /**
     * Loads hashtag events for one company and passes them only to an AddMeetingNoteNew caller.
     */
    public void getTagsEvents(final  Object className,String comp_id){

        Call<hashTagEventsPojo> call = api.geteventsTag(constant.getUserId(),""+constant.getToken(),comp_id);
        System.out.println("Get template Api URL "+call.request().url());

        call.enqueue(new Callback<hashTagEventsPojo>() {
            @Override
            public void onResponse(Call<hashTagEventsPojo> call, Response<hashTagEventsPojo> response) {

                try{

                    hashTagEventsPojo companyList = response.body();
                    // The response object exposes status, message and data as fields, read
                    // directly instead of through getters.
                    int status = companyList.status;

                    if(status == 200){

                        if(className instanceof AddMeetingNoteNew){
                            ((AddMeetingNoteNew) className).setDataonApi(companyList.data);
                        }
                    }
                    else if (status == 300) {
                        constant.SessionExpireFunction();
                    }else {
                        constant.showLongToast(""+companyList.message);
                    }

                }catch (Exception e){
                    constant.hideDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<hashTagEventsPojo> call, Throwable t) {
                constant.hideDialog();
            }

        });

    }

    /**
     * Package-private; requires the stored context to be an Activity whose application is
     * MyApplication.
     */
    MyApplication getEnv() {
        return ((MyApplication) ((Activity) context).getApplication());
    }

}
