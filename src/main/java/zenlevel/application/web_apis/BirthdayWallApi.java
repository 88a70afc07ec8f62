/*
 * Calls three wall endpoints: the birthday and anniversary feed, marking one notification read,
 * and posting a wish. Results go back to the screen passed in as an untyped Object, which each
 * callback tests with instanceof. Every call first checks connectivity through Constant and shows
 * its progress dialog, then enqueues the Retrofit call, so results arrive later in a callback
 * rather than as a return value. The user id and token from Constant go with each request, a body
 * status of 300 calls SessionExpireFunction, and the dialog is hidden once the reply or failure
 * has been handled.
 */
package zenlevel.application.web_apis;

import zenlevel.application.WallModule.WallEvent;
import zenlevel.application.WallModule.WallNotification;
import zenlevel.application.activities.HomeScreen;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.BirthdayAnniPojo;
import zenlevel.application.responses.login.basic.BasicResponse;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BirthdayWallApi {
    private Api api = null;
    private Constant constant = null;
    private Context context =null;
    /**
     * The Retrofit Api is fetched once, here through getEnv, so context must be an Activity whose
     * Application is a MyApplication, or construction fails with a ClassCastException.
     */
    public BirthdayWallApi(Context context) {
        this.context = context;
        constant = new Constant(context);
        api = getEnv().getRetrofit();
    }

    public void getBirthdayWallApi(final Object className) {

        // Without a connection the method shows the no-internet message and returns before any
        // dialog or request, so no callback ever runs and the caller receives nothing.
        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            return;
        } else {
            constant.showProgressDialog();
        }
        Call<BirthdayAnniPojo> getBirthDayData = api.getBirthday("" + constant.getUserId(), "" + constant.getToken());
        System.out.println("Get group Api URL " + getBirthDayData.request().url());
        getBirthDayData.enqueue(new Callback<BirthdayAnniPojo>() {
            @Override
            public void onResponse(Call<BirthdayAnniPojo> call, Response<BirthdayAnniPojo> response) {
                try {
                    BirthdayAnniPojo birthdayAnniPojo = response.body();
                    // A null body, which Retrofit gives for a non-2xx HTTP reply, makes getStatus
                    // throw; the catch then hides the dialog and shows the generic message.
                    int status = birthdayAnniPojo.getStatus();
                    if (status == 200) {
                        // Only HomeScreen and WallEvent receive data; for any other caller a
                        // status-200 reply just closes the dialog.
                        if (className instanceof HomeScreen) {
                            // hasData counts all four lists, not only the two passed on: 0
                            // birthdays, 0 anniversaries and 2 events still give true alongside
                            // two empty lists. A null list throws in size() and ends in the catch.
                            Boolean hasData = false;
                            if (birthdayAnniPojo.getData().getAnniversary().size() > 0 || birthdayAnniPojo.getData().getBirthday().size() > 0 || birthdayAnniPojo.getData().getEvents().size() > 0 || birthdayAnniPojo.getData().getPolls().size() > 0) {
                                hasData = true;
                            }
                            ((HomeScreen) className).getBirthdayData(birthdayAnniPojo.getData().getCurrent_date(), birthdayAnniPojo.getData().getBirthday(), birthdayAnniPojo.getData().getAnniversary(), hasData);
                        } else if (className instanceof WallEvent) {
                            ((WallEvent) className).getBirthdayData(birthdayAnniPojo.getData());
                        }
                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                    } else {
                        constant.showLongToast("" + birthdayAnniPojo.getMessage());
                    }
                    constant.hideDialog();
                } catch (Exception e) {
                    constant.hideDialog();
                    constant.showLongToast("Something went wrong. Please try again");
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<BirthdayAnniPojo> call, Throwable t) {
                // A network failure only logs and closes the dialog; unlike the catch above, no
                // message is shown.
                Log.e("exception--->", "" + t.getLocalizedMessage());
                constant.hideDialog();
            }
        });

    }


    //read notifications
    public void singleNotificationRead(final Object className, String id) {
        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            return;
        } else {
            constant.showProgressDialog();
        }
        Call<BasicResponse> readSingleNotification = api.signleReadNotificationWall(id, "" + constant.getUserId(), "" + constant.getToken());
        System.out.println("Get group Api URL " + readSingleNotification.request().url());
        readSingleNotification.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    // The dialog is closed first, so every branch below, including the null-body
                    // and non-2xx ones, leaves it closed.
                    constant.hideDialog();
                    if (response.isSuccessful()) {
                        BasicResponse basicResponse = response.body();
                        if (basicResponse == null) {
                            constant.showLongToast("Something went wrong. Please try again");
                        } else {
                            // The read count is decreased only when the body carries status 200.
                            if (className instanceof WallNotification && basicResponse.getStatus() == 200) {
                                Log.e("resppp--->",basicResponse.getMessage());
                                ((WallNotification) className).removeOneReadCount();
                            }
                            // Any status other than 200 and 300 passes with no message to the
                            // user.
                            if (basicResponse.getStatus() == 300) {
                                constant.SessionExpireFunction();
                            }
                        }
                    } else {
                        constant.showLongToast("Something went wrong. Please try again");
                    }

                } catch (Exception e) {
                    // An exception here closes the dialog again but shows no message.
                    constant.hideDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                Log.e("exception--->", "" + t.getLocalizedMessage());

                constant.hideDialog();
            }
        });

    }


    //post wish

    public void postwish(final Object className, String wish, String id, String wishType) {

        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            return;
        } else {
            constant.showProgressDialog();
        }

        // The wish goes as a form map; concatenating with "" turns a null wish, id or type into
        // the text "null" rather than leaving the key out.
        HashMap<String, String> wishMap = new HashMap<>();
        wishMap.put("_token", constant.getToken());
        wishMap.put("user_id", "" + constant.getUserId());
        wishMap.put("wish", "" + wish);
        wishMap.put("id", "" + id);
        wishMap.put("wish_type", "" + wishType);

        Call<BasicResponse> postwish = api.postWish(wishMap);
        System.out.println("The Add Project Map is : " + wishMap);
        System.out.println("put wish Api URL " + postwish.request().url());
        postwish.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    BasicResponse basicResponse = response.body();
                    int status = basicResponse.getStatus();
                    // A successful post only logs the caller's class name; no method on the caller
                    // is invoked, so the screen is not told of the success.
                    if (status == 200) {
                        Log.e("Birthday--->",className.getClass().getName());
                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                    } else {
                        constant.showLongToast("" + basicResponse.getMessage());
                    }

                    constant.hideDialog();
                } catch (Exception e) {
                    constant.hideDialog();
                    constant.showLongToast("Something went wrong. Please try again");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                Log.e("exception--->", "" + t.getLocalizedMessage());
                constant.hideDialog();
            }
        });
    }

    MyApplication getEnv() {
        // Both casts must hold: the stored context must be an Activity and its Application a
        // MyApplication.
        return ((MyApplication) ((Activity) context).getApplication());
    }
}
