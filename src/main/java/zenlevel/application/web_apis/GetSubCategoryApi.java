/*
 * Fetches the sub-categories of a main category and pushes the list into the screen, adapter or
 * dialog that asked for it. The constructors store that receiver in classObject and resolve an
 * Activity context, which getEnv needs to get the Retrofit Api. On a 200 reply, the receiver's
 * type decides whether a "Select Sub Category" placeholder is put first. Status 300 triggers
 * session expiry, and other statuses, failures and exceptions are only logged.
 */
package zenlevel.application.web_apis;

import zenlevel.application.activities.AddMeetingNote;
import zenlevel.application.activities.AddTaskScreen;
import zenlevel.application.activities.AddTicketScreen;
import zenlevel.application.activities.EditMeetingNote;
import zenlevel.application.adapters.TaskViewAdapter;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.Api;
import zenlevel.application.project.DialogFullList;
import zenlevel.application.project.filterDynamicAdapter;
import zenlevel.application.responses.login.category.CategoryDetail;
import zenlevel.application.responses.login.category.CategoryList;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSubCategoryApi {

    private Constant constant = null;
    private Api api = null;
    private Context context = null;
    /**
     * Receiver of the results, matched with instanceof in the callback. A receiver type not listed
     * there gets nothing.
     */
    private Object classObject = null;

    public GetSubCategoryApi(Context context, Object classObject) {
        this.context = context;
        this.classObject = classObject;
        this.constant = new Constant(this.context);
        this.api = getEnv().getRetrofit();
    }

    /**
     * For a TaskViewAdapter the context is taken from its activity field, because the adapter
     * itself is not a Context. Any other object is cast to Context directly.
     */
    public GetSubCategoryApi(Object classObj) {
        if (classObj instanceof TaskViewAdapter) {
            this.context = ((TaskViewAdapter) classObj).activity;
        } else
            this.context = (Context) classObj;

        this.classObject = classObj;
        this.constant = new Constant(this.context);
        this.api = getEnv().getRetrofit();

    }

    /**
     * Returns without sending a request when loginUserId is empty. A null loginUserId throws
     * NullPointerException before any request is made.
     */
    public void getSubCategory(String loginUserId, String MainCategoryId) {

        Log.e("categoryy in -->", loginUserId);

        if (loginUserId.equalsIgnoreCase("") || loginUserId.equalsIgnoreCase("")) {
            return;
        }
        // The request carries both the stored user id and loginUserId, plus the token and
        // MainCategoryId.
        Call<CategoryList> userInfoResponseCall = this.api.callGetSubCategory(constant.getUserId(), loginUserId, constant.getToken(), MainCategoryId);
        userInfoResponseCall.enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {
                try {
                    CategoryList categoryList = response.body();
                    int status = categoryList.getStatus();
                    Log.e("URL----->", call.request().url() + "");

                    if (status == 200) {
                        CategoryDetail categoryDetail = new CategoryDetail();
                        categoryDetail.setSubCatName("Select Sub Category");

                        categoryDetail.setId(0);
                        ArrayList<CategoryDetail> arrayList = categoryList.getData();
                        // filterDynamicAdapter receives the server list unchanged, and every other
                        // receiver gets the placeholder inserted at index 0. For example, a reply
                        // of [A, B] reaches AddTaskScreen as [placeholder with id 0, A, B] but
                        // filterDynamicAdapter as [A, B]. The insertion changes the list returned
                        // by getData itself.
                        if (classObject instanceof filterDynamicAdapter) {
                            ((filterDynamicAdapter) classObject).setSubCategoryValues(arrayList);
                        } else {
                            arrayList.add(0, categoryDetail);
                            if (classObject instanceof AddTaskScreen) {
                                ((AddTaskScreen) classObject).setSubCategoryValue(arrayList);
                            } else if (classObject instanceof AddMeetingNote) {
                                ((AddMeetingNote) classObject).setSubCategoryValues(arrayList);
                            } else if (classObject instanceof EditMeetingNote) {
                                ((EditMeetingNote) classObject).setSubCategoryValues(arrayList);
                            } else if (classObject instanceof TaskViewAdapter) {
                                ((TaskViewAdapter) classObject).setSubCategoryValues(arrayList);
                            } else if (classObject instanceof DialogFullList) {
                                ((DialogFullList) classObject).setSubCategoryValues(arrayList);
                            } else if (classObject instanceof AddTicketScreen) {
                                ((AddTicketScreen) classObject).setSubCategoryValues(arrayList);
                            }
                        }

                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<CategoryList> call, Throwable t) {
                Log.e("error--->", t.getLocalizedMessage() + "\n" + call.request().url());
                t.getMessage();
            }
        });
    }

    private MyApplication getEnv() {
        return (MyApplication) ((Activity) context).getApplication();
    }
}
