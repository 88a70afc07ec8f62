/*
 * Syncs the user list into local storage as soon as the object is constructed. The request sends
 * the timestamp saved by the last successful sync, or "all" if none is stored, and on status 200
 * the users are written through Constant and the server's new timestamp is saved. The object
 * passed in is used as the Context and must also be an Activity whose application is
 * MyApplication.
 */
package zenlevel.application.web_apis;

import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.user_list.UserList;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetPeopleApi {


    private Context context = null;
    private Constant constant = null;
    private Api api = null;
    private Object classObject = null;


    public GetPeopleApi(Object classObject){
        // The constructor argument must be a Context; getEnv then also requires it to be an
        // Activity.
        this.context = (Context)classObject;
        this.classObject = classObject;
        constant = new Constant(context);
        api = getEnv().getRetrofit();
        // Constructing the object starts the sync; there is no separate call to trigger it.
        callGetAllUserList();
    }

    private void callGetAllUserList() {

        MyPreferences myPreferences = new MyPreferences(context);
        String stringValue = myPreferences.getStringValue("user_time_stamp");
        // An empty stored timestamp is replaced by "all", so a first sync asks for every user.
        if(stringValue.equals("")){
            stringValue = "all";
        }

        Call<UserList> call = api.callGetAllUsers(constant.getUserId(), constant.getToken(),stringValue);

         call.enqueue(new Callback<UserList>() {
            @Override
            public void onResponse(Call<UserList> call, Response<UserList> response) {

                try {

                    // The dialog is closed before the body is checked, so it closes on every
                    // response, including errors.
                    constant.hideDialog();
                    UserList userList = response.body();
                    int status = userList.getStatus();

                    if(status == 200){

                        MyPreferences myPreferences = new MyPreferences(context);
                        // The timestamp is saved after the database write, so the next request
                        // asks for these users again if the write throws.
                        constant.addValuesInDatabase(userList,null,GetPeopleApi.this);
                        myPreferences.saveString("user_time_stamp",userList.getTimestamp());

                    }
                    else if(status == 300){
                        constant.SessionExpireFunction();
                    }
                }catch (Exception e){
                    // Errors are only logged; nothing is shown to the user.
                    Log.e("GetPeopleApi", "Failed to handle user list response", e);
                }

            }

            // Failures are ignored and the saved timestamp stays the same, so the next sync asks
            // for the same range again.
            @Override
            public void onFailure(Call<UserList> call, Throwable t) {
            }
        });
    }


    private MyApplication getEnv() {
        return ((MyApplication) ((Activity) context).getApplication());
    }

}
