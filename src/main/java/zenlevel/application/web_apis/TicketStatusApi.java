/*
 * Sends a ticket status decision to the server over Retrofit and reacts to the JSON reply. A
 * progress dialog is shown before the call and hidden in every response or failure path. When the
 * reply's message reports success, the static ticket_detail.commentUpdated listener is notified,
 * and the grid row is updated if the caller is a ticketGridAdapter. Status 300 starts the
 * session-expiry flow, and any other message is shown as a toast. The context must be an Activity,
 * because getEnv casts it to reach the application's Retrofit instance.
 */
package zenlevel.application.web_apis;

import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.Api;
import zenlevel.application.project.ticketGridAdapter;
import zenlevel.application.project.ticket_detail;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketStatusApi {
    private Api api = null;
    private Context context=null;
    private HashMap<String,String> map=null;
    private Constant constant = null;

    public TicketStatusApi(Context context) {
        this.context=context;
        map=new HashMap<>();
        constant=new Constant(context);
    }

    /**
     * Casts the stored Context to Activity, so a TicketStatusApi built from a non-Activity context
     * throws ClassCastException when updateStatus runs.
     */
    private MyApplication getEnv() {
        return (MyApplication) ((Activity) context).getApplication();
    }



    /**
     * Only a ticketGridAdapter caller gets a callback; statusname and indexupdate pass to its
     * updateGridStatus unchanged. comment must not be null because isEmpty is called on it.
     */
    public void updateStatus(final Object classname , String decision , String ticketId , String comment , int holdType, final String statusname, final int indexupdate){

        constant.showProgressDialog();
        api = getEnv().getRetrofit();
        HashMap<String,String> map=new HashMap<>();
        map.put("_token",""+constant.getToken());
        map.put("user_id",""+constant.getUserId());
        map.put("ticket_id",ticketId);
        map.put("decision",decision);
        // An empty comment is left out, so the server receives no comment key at all.
        if(!comment.isEmpty()) {
            map.put("comment", comment);
        }
        // -1 means no hold type was chosen
        if(holdType != -1) {
            map.put("hold_type", "" + holdType);
        }
        System.out.println("printtttt------->"+ticketId+" "+decision);

        Call<ResponseBody> call = api.updateTicketStatus(map);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    ResponseBody body = response.body();
                    // The dialog is hidden before parsing, so it still closes if the body is null
                    // or is not JSON and the catch below runs.
                    constant.hideDialog();
                    JSONObject jsonObject=new JSONObject(body.string());
                    Log.e("result stats----->",""+jsonObject.toString());

                    String msg=jsonObject.optString("message");
                    // Success is judged from the message text, not the status code. For example,
                    // "Status updated successfully!" matches the second check.
                    if(msg.contains("Successfully") || msg.contains("successfully!")) {
                        {
                            if (ticket_detail.commentUpdated != null) {
                                ticket_detail.commentUpdated.updateCommentMethod();
                            }
                        }

                        if(classname instanceof ticketGridAdapter)
                        {
                            ticketGridAdapter obj=(ticketGridAdapter)classname;
                            obj.updateGridStatus(statusname,indexupdate);
                        }

                    }
                    else {
                        // Status is read only when the message shows no success; 300 means the
                        // session has expired.
                        if(jsonObject.optInt("status")==300)
                        {
                            constant.SessionExpireFunction();
                            constant.hideDialog();
                        }
                        else {
                            Toast.makeText(context, ""+msg, Toast.LENGTH_LONG).show();
                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    // Reached on a null body, an unreadable body or malformed JSON; the dialog was
                    // already hidden above.
                    constant.showLongToast("Something went wrong. Please try after some time. ");
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or transport failure: no reply was parsed, so only the dialog and a
                // generic toast are handled.
                constant.hideDialog();
                constant.showLongToast("Something went wrong. Please try after some time. ");
            }
        });


    }



}
