/*
 * Loads the user's full category list through the Retrofit Api and hands it, with a placeholder
 * entry prepended, to the screen or adapter that created the instance. The constructor resolves a
 * Context from the caller, builds Constant from it and takes the Api from the Application, so
 * getAllCategory can run right after construction. The reply arrives asynchronously: on status 200
 * the list goes to an AddTaskScreen, HomeScreen or TaskViewAdapter caller, and status 300 triggers
 * Constant's session-expiry handling.
 */
package zenlevel.application.web_apis;

import zenlevel.application.activities.AddTaskScreen;
import zenlevel.application.activities.HomeScreen;
import zenlevel.application.adapters.TaskViewAdapter;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.category.CategoryDetail;
import zenlevel.application.responses.login.category.CategoryList;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetCategoryApi {
    private Api api = null;
    private Object classObject = null;
    private Constant constant = null;
    private Context context = null;
    private TaskViewAdapter taskViewAdapter = null;

    /**
     * A TaskViewAdapter supplies its activity as the Context; any other caller must itself be an
     * Activity, since it is cast to Context here and to Activity in getEnv.
     */
    public GetCategoryApi(Object classObject) {
        if (classObject instanceof TaskViewAdapter) {
            this.taskViewAdapter=(TaskViewAdapter)classObject;
            context = taskViewAdapter.activity;
        } else {
            context = (Context) classObject;
        }
        this.classObject = classObject;
        constant = new Constant(context);
        api = getEnv().getRetrofit();
    }

    public void getAllCategory() {
        // Requests every category for the user, identified by the id and token held in Constant.
        Call<CategoryList> call = api.callGetAllCategory(constant.getUserId(),constant.getToken());
        call.enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> r) {
                try {
                    CategoryList basicResponse = r.body();
                    // A null body, for example a non-2xx reply, gets a message, and the screen
                    // gets no categories.
                    if (basicResponse == null) {
                        Toast.makeText(context, "Unable to load categories", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int status = basicResponse.getStatus();
                    if (status == 200) {
                        // Placeholder entry shown first in the category picker
                        CategoryDetail categoryDetail=new CategoryDetail();
                        categoryDetail.setTaskCategoryName("Select Category");
                        categoryDetail.setId(0);
                        ArrayList<CategoryDetail> categoryDetailArrayList=basicResponse.getData();
                        // Example: a reply with three categories becomes a list of four, with the
                        // id 0 entry at index 0, so picker positions are one ahead of the server
                        // data.
                        categoryDetailArrayList.add(0,categoryDetail);
                        // Callers of other types receive nothing, and statuses other than 200 and
                        // 300 are ignored.
                        if (classObject instanceof AddTaskScreen) {
                            ((AddTaskScreen) classObject).setCategoryValues(categoryDetailArrayList);
                        } else if (classObject instanceof HomeScreen) {
                            ((HomeScreen) classObject).setCategoryValues(categoryDetailArrayList);
                        } else if (classObject instanceof TaskViewAdapter) {
                            ((TaskViewAdapter)classObject).setCategoryValues(categoryDetailArrayList);
                        }
                    }
                    else if(status==300){
                        constant.SessionExpireFunction();
                    }
                }catch (Exception e){
                    // TaskViewAdapter throws here while its page is not built; it keeps the list.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable e) {
                // Network failures are shown to the user but not reported to the caller.
                Toast.makeText(context, "Unable to load categories", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Same precondition as in the constructor: context must be an Activity whose Application is
     * MyApplication, or the cast throws.
     */
    private MyApplication getEnv() {
        return (MyApplication) ((Activity) context).getApplication();
    }
}
