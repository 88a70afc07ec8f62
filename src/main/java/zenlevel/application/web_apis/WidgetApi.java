/*
 * Fetches and updates dashboard widgets through the Retrofit service held by the application
 * object, and reports results back to a DashBoardFragment. Each public method follows the same
 * steps: it checks connectivity, shows the shared progress dialog, and enqueues an asynchronous
 * call carrying the user id and token from Constant. Each callback hides the dialog first.
 * getWidgetsAll lists the widgets, getsingleWidget loads one widget's rows and filters, and
 * setwidgetApi stores a widget's on/off value. In the two read methods, a status of 200 is
 * delivered to the caller, 300 calls Constant's session-expiry handler, and any other status shows
 * the server's message as a toast.
 */
package zenlevel.application.web_apis;

import zenlevel.application.fragments.DashBoardFragment;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.CustomWidgetPojo;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.ticket.ticketGridPojo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WidgetApi {
    private Api api=null;
    private Object classObject=null;
    private Constant constant=null;
    private Context context=null;

    /**
     * The argument must be an Activity. It is cast to Context here, and getEnv then casts that
     * Context to Activity to reach the application, so any other object fails with
     * ClassCastException during construction.
     */
    public WidgetApi(Object classObject) {
        this.context=(Context)classObject;
        this.classObject=classObject;
        constant=new Constant(context);
        api = getEnv().getRetrofit();
    }

    /**
     * Only a DashBoardFragment caller receives the widget list, through moreOptionMenu. For any
     * other caller, a 200 response just closes the dialog.
     */
    public void getWidgetsAll(final Object className) {
        if(!constant.isInternetConnected()){
            constant.noInternetConnectionMsg();

            return;
        }
        constant.showProgressDialog();
        Call<CustomWidgetPojo> call=null;
        call = api.getwidgets(constant.getUserId()+"",constant.getToken());

        System.out.println("subcat ADDed "+call.request().url());
        call.enqueue(new Callback<CustomWidgetPojo>() {
            @Override
            public void onResponse(Call<CustomWidgetPojo> call, Response<CustomWidgetPojo> response) {
                try {
                    // The dialog is hidden before the body is inspected, so every exit from
                    // onResponse leaves no spinner behind, including the early return on a null
                    // body.
                    constant.hideDialog();

                    CustomWidgetPojo pojo=response.body();
                    if (pojo == null) {
                        constant.showLongToast("Something went wrong. Please try again");
                        return;
                    }

                    System.out.println("single---- "+call.request().url());

                    int statusCode=pojo.status;
                    if (statusCode == 200) {
                        if(className instanceof DashBoardFragment) {
                            Log.e("get page wall--->", pojo.data.size() + "");
                            ((DashBoardFragment) className).moreOptionMenu(pojo.data);
                        }
                    }else if (statusCode == 300) {
                        constant.SessionExpireFunction();
                    }else{
                        constant.showLongToast(pojo.message + "");
                    }
                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<CustomWidgetPojo> call, Throwable t) {
                Log.e("exception--->",""+t.getLocalizedMessage());
                constant.hideDialog();
            }
        });
    }

    /**
     * The payload is parsed by hand rather than through a POJO because its data object holds
     * either a ticket array or a task array, chosen by its type field.
     */
    public void getsingleWidget(final Object className,String w_id) {
        if(!constant.isInternetConnected()){
            constant.noInternetConnectionMsg();

            return;
        }
        constant.showProgressDialog();
        Call<ResponseBody> call=null;
        call = api.getwidgetsingle(w_id,constant.getUserId()+"",constant.getToken());

        System.out.println("subcat ADDed "+call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    constant.hideDialog();

                    ResponseBody body=response.body();
                    if (body == null) {
                        constant.showLongToast("Something went wrong. Please try again");
                        return;
                    }
                    // ResponseBody.string() consumes the stream, so the body can be read only
                    // once; everything below works from the parsed JSONObject.
                    JSONObject wholeJsonOb = new JSONObject(body.string());

                    System.out.println("single---- "+call.request().url());

                    int statusCode=wholeJsonOb.optInt("status");
                    if (statusCode == 200) {
                        JSONObject datOb=wholeJsonOb.optJSONObject("data");
                        String type = datOb.getString("type");
                        if (className instanceof DashBoardFragment) {
                            ArrayList filterjsarray=new ArrayList();
                            // Any type other than "ticket" is treated as a task widget, so an
                            // unknown type still expects a "task" array. getJSONArray throws
                            // JSONException when the key is absent, and the catch below handles it
                            // after dismissing the dialog.
                            if(type.equals("ticket")){
                                JSONArray filterjsonTicket =datOb.getJSONArray("ticket");
                                // The anonymous TypeToken subclass keeps the generic element type
                                // that erasure would drop, so Gson builds Ticket objects instead
                                // of maps.
                                Type ticket_list_mytype = new TypeToken<ArrayList<ticketGridPojo.Ticket>>() {
                                }.getType();
                                filterjsarray = new Gson().fromJson(filterjsonTicket.toString(), ticket_list_mytype);

                                ((DashBoardFragment) className).setTicketgridData(filterjsarray);
                            }else{
                                JSONArray mytask_json=datOb.getJSONArray("task");
                                Type task_list_mytype = new TypeToken<ArrayList<MyTaskList>>() {}.getType();
                                filterjsarray = new Gson().fromJson(mytask_json.toString(), task_list_mytype);
                                // Task rows pass through Constant.addAssignedUserName before they
                                // reach the adapter; the ticket branch has no such step.
                                filterjsarray=constant.addAssignedUserName(filterjsarray);
                                ((DashBoardFragment) className).setTaskAdapter(filterjsarray);
                            }

                            // Filters are read after the rows have been handed over. If the
                            // "filters" key is missing, the fragment already holds the new rows
                            // but setFilter is never called.
                            JSONArray filterjsarrays =datOb.getJSONArray("filters");
                            Log.e("filterrrrsss--->",filterjsarrays.toString());
                            ((DashBoardFragment) className).setFilter(filterjsarrays);
                        }
                    } else if (statusCode == 300) {
                        constant.SessionExpireFunction();
                    }else{
                        constant.showLongToast(wholeJsonOb.optString("message") + "");
                    }
                }catch(Exception e){
                    constant.hideDialog();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("exception--->",""+t.getLocalizedMessage());
                constant.hideDialog();
            }
        });
    }

    /**
     * isChek is compared to "true" without regard to case. "TRUE" or "true" sends value "1", while
     * "false", "yes" or any other text sends "0". The reply is only logged, and no callback
     * reaches the caller.
     */
    public void setwidgetApi(final Object className,String wId,String isChek) {
        if(!constant.isInternetConnected()){
            constant.noInternetConnectionMsg();

            return;
        }
        constant.showProgressDialog();

        Call<ResponseBody> call=null;

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("_token",constant.getToken());
        params.put("user_id",""+constant.getUserId());
        params.put("id",""+wId);
        if(isChek.equalsIgnoreCase("true")){
            params.put("value","1");
        }else{
            params.put("value","0");
        }
        // Here the token and user id travel inside the params map, together with the widget id and
        // value, rather than as separate arguments.
        call = api.setWidgetValue(params);



        System.out.println("subcat ADDed --->"+params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    constant.hideDialog();

                    ResponseBody body=response.body();


                    System.out.println("single---- "+call.request().url());

                    Log.e("reslut become---->",body.string());


                }catch(Exception e){
                    constant.hideDialog();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("exception--->",""+t.getLocalizedMessage());
                constant.hideDialog();
            }
        });
    }

    /**
     * Reaches the application object, which supplies the Retrofit service, by casting the stored
     * Context to Activity.
     */
    MyApplication getEnv() {
        return (MyApplication) ((Activity) context).getApplication();
    }
}
