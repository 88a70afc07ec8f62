/*
 * Loads and saves the current user's sticky note through the Retrofit Api taken from the
 * Activity's MyApplication. fetchStickyNote renders the server content as HTML into an EditText
 * passed in by the caller, and saveStickyNote sends the given text back. Neither method checks
 * connectivity or shows a dialog, and errors only reach standard output.
 */
package zenlevel.application.web_apis;

import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.sticky.GetStickyResponse;
import zenlevel.application.responses.login.sticky.SaveStickyResponse;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.widget.EditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetStickyNote {

    private Api api = null;
    private Constant constant = null;
    private Context context = null;

    /**
     * classObj must be an Activity whose application is a MyApplication, because getEnv casts it
     * to Activity.
     */
    public GetStickyNote(Context classObj) {

        this.context = classObj;
        this.constant = new Constant(this.context);
        this.api = this.getEnv().getRetrofit();
    }

    /**
     * The EditText is captured by the callback and filled when the reply arrives. After the
     * HTML-parsed text is set, the cursor moves to its end. A null body or null content throws
     * inside the try and is only printed.
     */
    public void fetchStickyNote(final EditText editText) {

        Call<GetStickyResponse> stickyResponseCall = this.api.getStickyNote(constant.getUserId(), constant.getToken());
        stickyResponseCall.enqueue(new Callback<GetStickyResponse>() {
            @Override
            public void onResponse(Call<GetStickyResponse> call, Response<GetStickyResponse> response) {
                System.out.println("The Content value is : " + call.request().url());
                try {
                    GetStickyResponse stickyResponse = response.body();
                    String CONTENT = stickyResponse.getContent();
                    editText.setText(Html.fromHtml(CONTENT));
                    editText.setSelection(editText.getText().length());
                    System.out.println("The Content value is : " + CONTENT);

                } catch (Exception e) {
                    System.out.println("The Content Exeption value is : " + e.getMessage());
                    e.getCause();
                }

            }

            @Override
            public void onFailure(Call<GetStickyResponse> call, Throwable t) {
                System.out.println("The Content Exeption value is : " + t.getMessage());
            }
        });
    }

    /**
     * data is sent unchanged, together with the user id as a string and the token. The reply's
     * success value is read, but nothing depends on it, so the caller never learns the outcome.
     */
    public void saveStickyNote(String data) {

        Call<SaveStickyResponse> stickyResponseCall = api.saveStickyNote(constant.getUserId() + "", constant.getToken(), data);
        stickyResponseCall.enqueue(new Callback<SaveStickyResponse>() {
            @Override
            public void onResponse(Call<SaveStickyResponse> call, Response<SaveStickyResponse> response) {


                try {
                    SaveStickyResponse saveStickyResponse = response.body();
                    saveStickyResponse.getSuccess();
                } catch (Exception e) {
                    System.out.println("Exception in save is : " + e.getMessage());
                    e.getCause();

                }
            }

            @Override
            public void onFailure(Call<SaveStickyResponse> call, Throwable t) {
                System.out.println("Save in Error  : " + t.getMessage());
            }
        });
    }

    private MyApplication getEnv() {
        return (MyApplication) ((Activity) this.context).getApplication();
    }

}
