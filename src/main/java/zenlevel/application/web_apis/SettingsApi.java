/*
 * Synchronises the user's offline favourites with the server. One method downloads all favourite
 * tasks, projects, tickets, notes and meetings, stores each list through Constant, and then
 * requests ticket fields. The other method sends an on/off flag for one favourite category and
 * mirrors it into MyPreferences. Neither call checks connectivity or shows a dialog, and failures
 * are only printed.
 */
package zenlevel.application.web_apis;

import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.gridProjectPojo;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.note_response.Notes;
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

public class SettingsApi {
    private Context context = null;
    private Api api = null;
    private Constant constant = null;
    private MyPreferences myPreferences = null;

    /**
     * The context must be an Activity, because getEnv casts it to reach the Retrofit instance.
     * MyPreferences is built on the same context for the flags saved below.
     */
    public SettingsApi(Context context) {
        this.context = context;
        constant = new Constant(context);
        myPreferences = new MyPreferences(this.context);
        api = getEnv().getRetrofit();
    }
    /**
     * Fetches the complete favourites payload and stores it category by category, in a fixed
     * order.
     */
    public void getOfflineSAVE() {
            Call<ResponseBody> call =    api.getOfflineSave(""+constant.getUserId(),constant.getToken(),"all");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        try
                        {
                            // The raw body is read as text and parsed by hand. Its "data" object
                            // is expected to hold five arrays, named tasks, projects, tickets,
                            // notes and meetings.
                            ResponseBody jsonObj = response.body();
                            Log.e("offline url---->", call.request().url().toString());
                            String userJSONstr = jsonObj.string();

                            Gson gson = new Gson();

                            JSONObject Jobject = new JSONObject(userJSONstr);
                            JSONObject jsonObject = Jobject.optJSONObject("data");

                            JSONArray jsonArray1 = jsonObject.optJSONArray("tasks");

                            ArrayList<MyTaskList> list;
                            Type listType = new TypeToken<ArrayList<MyTaskList>>() {
                            }.getType();
                            // TypeToken captures the generic ArrayList type, so Gson builds
                            // MyTaskList elements rather than untyped maps.
                            list = gson.fromJson(jsonArray1.toString(), listType);

                            // Each category is saved as soon as it is parsed. If a later array is
                            // absent, optJSONArray yields null and its toString throws. The
                            // categories already saved stay stored, and the rest, along with the
                            // follow-up request, are skipped.
                            Constant.offlineSaveTASKFavorites(context,list);

                            JSONArray jsonArray2 = jsonObject.optJSONArray("projects");
                            ArrayList<gridProjectPojo.Project> listPrs;
                            Type listType2 = new TypeToken<ArrayList<gridProjectPojo.Project>>() {
                            }.getType();
                            listPrs = gson.fromJson(jsonArray2.toString(), listType2);

                            Constant.offlineSaveProjectsFavorites(context, listPrs);

                            JSONArray jsonArray3 = jsonObject.optJSONArray("tickets");
                            ArrayList<ticketGridPojo.Ticket> listtckt;
                            Type listType3 = new TypeToken<ArrayList<ticketGridPojo.Ticket>>() {
                            }.getType();
                            listtckt = gson.fromJson(jsonArray3.toString(), listType3);

                            Constant.offlineSaveTicketFavorites(context, listtckt);

                            JSONArray jsonArray4 = jsonObject.optJSONArray("notes");
                            Log.e("notes size---->", ""+jsonArray4.length());
                            ArrayList<Notes> listnt;
                            Type listType4 = new TypeToken<ArrayList<Notes>>() {
                            }.getType();
                            listnt = gson.fromJson(jsonArray4.toString(), listType4);
                            Log.e("afte convert notes---->", ""+listnt.size());
                            Constant.offlineSaveNotesFavorites(context, listnt);

                            JSONArray jsonArray5 = jsonObject.optJSONArray("meetings");
                            Log.e("meetings size---->", ""+jsonArray5.length());
                            ArrayList<Notes> listmt;
                            Type listType5 = new TypeToken<ArrayList<Notes>>() {
                            }.getType();
                            // Meetings use the same Notes element type as notes but are stored
                            // through their own meeting-notes save.
                            listmt = gson.fromJson(jsonArray5.toString(), listType5);
                            Log.e("afte  meeting---->", ""+listmt.size());
                            Constant.offlineSaveMeetingNotesFavorites(context, listmt);

                        // The ticket-field request with "fav" runs only after all five categories
                        // have been stored without an exception.
                        GetProjectDetailApi projectDetailApi = new GetProjectDetailApi(context);
                        projectDetailApi.getProjectTicketfields(context,"fav");

                        }

                        catch (Exception e)
                        {
                            // Only the message is printed. Nothing is retried, and the user is not
                            // told.
                            System.out.println("Exception in save is : "+e.getMessage());
                            e.getCause();

                        }

                    }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    System.out.println("Save in Error  : "+t.getMessage());
                }
            });

    }



    /**
     * value must not be null, since equals is called on it before any request is built.
     */
    public void saveOfflineSettings(final String key,final String value) {

        HashMap<String, String> map = new HashMap<>();
        map.put("_token",constant.getToken());
        map.put("user_id", ""+constant.getUserId());
        map.put("key",  ""+key);

        // Only the exact lowercase string "true" maps to "1". "false", "TRUE" or any other text is
        // sent as "0".
        if(value.equals("true"))
        {
            map.put("value","1");
        }else
        {
            map.put("value","0");
        }


        // the session token is left out of the printed request
        HashMap<String, String> logMap = new HashMap<>(map);
        logMap.remove("_token");
        System.out.println(logMap);

            // The map is sent as the request fields, including _token, which is left out only of
            // the printed copy above.
            Call<ResponseBody> call =    api.savesettingsFavorite(map);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                    try
                        {
                            ResponseBody jsonObj = response.body();

                            String userJSONstr = jsonObj.string();
                            Log.e("value is----->"+ key, ""+ userJSONstr);

                            String value_of;
                            // The same true-to-"1" mapping is applied again to the local flag, so
                            // the preference matches what was sent.
                            if (value.equals("true"))
                                value_of = "1";
                            else
                                value_of = "0";

                            // Only these four keys have a local preference. Any other key is still
                            // sent to the server but is not stored on the device.
                            if (key.equals("favourite_app_project")) {
                                myPreferences.saveString(myPreferences.offline_projects, value_of);
                            } else if (key.equals("favourite_app_notes")) {
                                myPreferences.saveString(myPreferences.offline_notes, value_of);
                            } else if (key.equals("favourite_app_ticket")) {
                                myPreferences.saveString(myPreferences.offline_ticket, value_of);
                            } else if (key.equals("favourite_app_task")) {
                                myPreferences.saveString(myPreferences.offline_task, value_of);
                            }


                        }

                        catch (Exception e)
                        {
                            System.out.println("Exception in save is : "+e.getMessage());
                            e.getCause();

                        }

                    }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // On a transport failure the local preference is left unchanged and the error
                    // is only printed.
                    System.out.println("Save in Error  : "+t.getMessage());
                }
            });

    }



    /**
     * Throws ClassCastException if the context given to the constructor is not an Activity.
     */
    private MyApplication getEnv()  {
        return (MyApplication) ((Activity) context).getApplication();
    }
}
