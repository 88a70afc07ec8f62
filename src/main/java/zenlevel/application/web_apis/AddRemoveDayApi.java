/*
 * Toggles the "my day" or "starred" mark on a task or ticket through a Retrofit call and, on
 * success, pushes the new flag into the pager adapter showing it. addOrRemoveMyDay flips the
 * current flag taken from the types array, picks the "myday" or "starred" endpoint, and sends the
 * token and user id from Constant with the item's type id and name. The response callback runs
 * asynchronously; it refreshes the adapter on status 200, triggers session expiry handling on 300,
 * and shows an error toast for other statuses, a null body or a failed request.
 */
package zenlevel.application.web_apis;

import zenlevel.application.adapters.TaskViewAdapter;
import zenlevel.application.adapters.TicketViewAdapter;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.basic.BasicResponse;

import android.app.Activity;
import android.content.Context;

import androidx.viewpager.widget.PagerAdapter;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddRemoveDayApi {

    String taskParentId = "";
    private Context context = null;
    private HashMap<String, String> map = null;
    private Constant constant = null;

    public AddRemoveDayApi(Context context) {
        this.context = context;
        map = new HashMap();
        constant = new Constant(context);
    }

    //types
    // index 0 = myday and starred
    // index 1 = mydayFlag
    // index 2 = starredFlag
    // index3 = type id
    // index4 = type name
    // index5 = favcat Id
    public void addOrRemoveMyDay(String[] types, PagerAdapter adapter) {

        // The context must be an Activity whose Application is MyApplication, otherwise these
        // casts throw before any request is made.
        Api retrofit = ((MyApplication) ((Activity) context).getApplication()).getRetrofit();

        String updatemydayFlag = "", updatestarredFlag = "";
        String mydayFlag = types[1];
        String starredFlag = types[2];

        // A flag of "0" becomes "1"; any other value, including "1" or an unexpected string,
        // becomes "0".
        if (mydayFlag.equalsIgnoreCase("0")) {
            updatemydayFlag = "1";
        } else {
            updatemydayFlag = "0";
        }
        if (starredFlag.equalsIgnoreCase("0")) {
            updatestarredFlag = "1";
        } else {
            updatestarredFlag = "0";
        }

        // This local map shadows the field of the same name, so the field map stays empty.
        HashMap map = new HashMap();
        map.put("_token", "" + constant.getToken());
        map.put("user_id", "" + constant.getUserId());
        map.put("type_id", types[3]);
        map.put("type_name", types[4]);
        String endPoint = "";

        // Only "day" selects the my-day path; any other first element is treated as starred, which
        // also needs a favourite category id at index 5.
        if (types[0].equalsIgnoreCase("day")) {
            map.put("is_day", "" + updatemydayFlag);
            endPoint = "myday";
        } else {
            map.put("is_starred", "" + updatestarredFlag);
            map.put("favcat_id", "" + types[5]);
            endPoint = "starred";
        }

        // Copies are needed because the anonymous callback can only capture effectively final
        // locals, and the flags above are reassigned.
        String finalUpdatemydayFlag = updatemydayFlag;
        String finalUpdatestarredFlag = updatestarredFlag;
        retrofit.addRemoveDay(endPoint,map).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    BasicResponse basicResponse = response.body();
                    if (basicResponse != null) {
                        int status = basicResponse.getStatus();
                        if (status == 200) {
                            constant.showShortToast("Successfully updated.");
                            // Any adapter that is not a TaskViewAdapter is cast to
                            // TicketViewAdapter; both receive the type and the new flag, e.g.
                            // "day" and "0" when unmarking.
                            if (adapter instanceof TaskViewAdapter) {
                                if (types[0].equalsIgnoreCase("day")) {
                                    ((TaskViewAdapter) adapter).updateMyDayAndStarred(types[0], finalUpdatemydayFlag);
                                } else {
                                    ((TaskViewAdapter) adapter).updateMyDayAndStarred(types[0], finalUpdatestarredFlag);
                                }
                            }else {
                                if (types[0].equalsIgnoreCase("day")) {
                                    ((TicketViewAdapter) adapter).updateMyDayAndStarred(types[0], finalUpdatemydayFlag);
                                } else {
                                    ((TicketViewAdapter) adapter).updateMyDayAndStarred(types[0], finalUpdatestarredFlag);
                                }
                            }
                        } else if (status == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast("Something went wrong.Please try again after some time.");
                        }
                    } else {
                        constant.showLongToast("Something went wrong. Please try after some time. ");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });

    }

}
