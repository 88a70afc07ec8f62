/*
 * Sends the paged ticket-list request for the ticket fragments and routes each outcome back to the
 * fragment that asked. callGetMyTask checks connectivity, then builds a Retrofit call from the
 * listing type, page number, stored user id and token, and enqueues it. On a status-200 reply it
 * stores the page in the ticketList field, fills each ticket from the local database, and
 * sendResponse passes the page to the fragment's useData. Every other outcome reaches the
 * fragment's errorMethod. The progress dialog is hidden on every path.
 */
package zenlevel.application.fragments.ticket_module;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.ticket_list.SingleTicket;
import zenlevel.application.responses.login.ticket_list.TicketResponse;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketApi
{
    private Context context = null;
    private Api api = null;
    private Constant constant = null;
    private Database database = null;
    /**
     * Holds the latest successful page. sendResponse reads this field, not a parameter, so it must
     * be set before sendResponse(0, ...) is called.
     */
    private ArrayList<SingleTicket> ticketList = null;

    /**
     * The context must be an Activity whose Application is MyApplication, because getEnv casts
     * both to obtain the Retrofit Api.
     */
    public TicketApi(Context context)
    {
        this.context = context;
        constant = new Constant(this.context);
        database = new Database(this.context);
        this.api = getEnv().getRetrofit();
    }


    /**
     * Method for Api Request of Tickets**/
    public void callGetMyTask(String type,Fragment fragment,int pageNo)
    {
        // Offline, no request is sent and errorMethod is called.
        if (!constant.isInternetConnected())
        {
            constant.noInternetConnectionMsg();
            constant.hideDialog();
            sendResponse(1,fragment,0);
            return;
        }

        // The user id and token come from Constant's stored session. pageNo is sent as given, and
        // the fragments start it at 1.
        Call<TicketResponse> ticketCall = api.callGetTicketList(type,pageNo,constant.getUserId(), constant.getToken());
        System.out.println("Get Ticket Apis Class Service Link : " + ticketCall.request().url());

        // enqueue does not wait for the reply. One of the two callbacks below runs later with the
        // outcome.
        ticketCall.enqueue(new Callback<TicketResponse>() {
            @Override
            public void onResponse(@NonNull Call<TicketResponse> ticketCall, @NonNull Response<TicketResponse> response)
            {
                try
                {
                    TicketResponse ticketResponse = response.body ();
                    if(ticketResponse !=null)
                    {
                        if (ticketResponse.getStatus () ==  200 )
                        {
                            // totalzohoprojects is the server's count across all pages. The
                            // fragments compare it with how many tickets they hold to decide
                            // whether to page further.
                            int totalzohoprojects = ticketResponse.getData().getTotalzohoprojects();
                            ArrayList<SingleTicket> ticketList = ticketResponse.getData().getZohoprojects();

                            //Here we are fetching registered Person name according to their id from local database.
                            for(int i = 0; i < ticketList.size(); i++)
                            {
                                // The user id is turned into a String for the database lookup. The
                                // returned full name is stored on the ticket through setPrice.
                                String str_userId = "" + ticketList.get(i).getUserId();
                                ticketList.get(i).setPrice(database.getFullName(str_userId));
                            }
                            // The field ends up referring to this reply's list only. The fragment
                            // keeps the running list of all pages.
                            TicketApi.this.ticketList = new ArrayList<>();
                            if(TicketApi.this.ticketList.size() == 0)
                            {
                                TicketApi.this.ticketList = ticketList;
                            }
                            else
                            {
                                TicketApi.this.ticketList.addAll(ticketList);
                            }
                            // The fragment's useData runs first, then the dialog is hidden.
                            sendResponse(0,fragment,totalzohoprojects);
                            constant.hideDialog();
                        }
                        else if(ticketResponse.getStatus() ==  300)
                        {
                            // Status 300 starts session expiry; as with other non-200 statuses and
                            // a null body, the fragment's errorMethod is called.
                            constant.SessionExpireFunction();
                            constant.hideDialog();
                            sendResponse(1,fragment,0);
                        }
                        else
                        {
                            constant.showLongToast(ticketResponse.getMessage());
                            constant.hideDialog();
                            sendResponse(1,fragment,0);
                        }
                    }
                    else
                    {
                        constant.showLongToast("Something went wrong. Please try again.");
                        constant.hideDialog();
                        sendResponse(1,fragment,0);
                    }

                }
                catch (Exception e)
                {
                    // Any exception while reading the reply, such as a missing data object, ends
                    // in errorMethod instead of escaping the callback.
                    constant.hideDialog();
                    e.getCause();
                    sendResponse(1,fragment,0);
                    System.out.println(type +"  <<<>>>> Error Message in last Catch :   " + e.getMessage());
                }
            }

            @Override
            public void onFailure(@NonNull Call<TicketResponse> ticketCall, @NonNull Throwable t)
            {
                // A call that got no usable response ends here. The fragment is told first, then
                // the URL is logged.
                sendResponse(1,fragment,0);
                System.out.println(type + "  <<<>>>> Error Message in Failure:   " + t.getMessage() + "  :  " + ticketCall.request().url());
                constant.hideDialog();
            }
        });
    }

    /**
     * Sending Api Data to Each Fragment
     * **/
    private void sendResponse(int status,Fragment fragment,int totalzohoprojects)
    {
        // A status of 0 means success and passes the stored ticketList with the total. Any other
        // value calls errorMethod. A fragment that is neither NewTickets nor ApprovedTickets is
        // cast to TlApprovedTickets, so the fragment passed in must be one of those three or a
        // ClassCastException is thrown.
        if(status == 0)
        {
            if(fragment instanceof NewTickets)
            {
                ((NewTickets) fragment).useData(ticketList,totalzohoprojects);
            }
            else if(fragment instanceof ApprovedTickets)
            {
                ((ApprovedTickets) fragment).useData(ticketList,totalzohoprojects);
            }
            else
            {
                ((TlApprovedTickets) fragment).useData(ticketList,totalzohoprojects);
            }
        }
        else
        {
            if(fragment instanceof NewTickets)
            {
                ((NewTickets) fragment).errorMethod();
            }
            else if(fragment instanceof ApprovedTickets)
            {
                ((ApprovedTickets) fragment).errorMethod();
            }
            else
            {
                ((TlApprovedTickets) fragment).errorMethod();
            }
        }
    }


    /**
     * Casts the stored context to Activity and its Application to MyApplication. Any other kind of
     * context fails here with a ClassCastException.
     */
    private MyApplication getEnv()
    {
        return ((MyApplication)((Activity)context).getApplication());
    }
}
