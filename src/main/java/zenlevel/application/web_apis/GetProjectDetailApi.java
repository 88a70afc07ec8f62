/*
 * Wraps the server's ticket, project, comment and document-group endpoints behind one helper that
 * screens and adapters create with their own context. Each public method shows a progress dialog
 * through Constant and builds a Retrofit call from the stored user id and token. It enqueues the
 * call and, in the callback, reads a status field from the response body. Status 200 hands the
 * payload to the caller, chosen by an instanceof check on the className object. Status 300 runs
 * the session-expiry routine and most other statuses show a toast. The api, constant and context
 * fields are set once in the constructor and shared by every call.
 */
package zenlevel.application.web_apis;

import zenlevel.application.activities.AddTicketScreen;
import zenlevel.application.fragments.DashBoardFragment;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.CommentTicketPojo;
import zenlevel.application.pojo.DocumentGroupPojo;
import zenlevel.application.pojo.ProjectDetail;
import zenlevel.application.project.CommentTicket;
import zenlevel.application.project.DialogFullList;
import zenlevel.application.project.TicketActivity;
import zenlevel.application.project.filterDynamicAdapter;
import zenlevel.application.project.ticketFragment;
import zenlevel.application.project.ticket_detail;
import zenlevel.application.responses.login.projects.Tickets.Tabs;
import zenlevel.application.responses.login.ticket.AddListDataPojo;
import zenlevel.application.responses.login.ticket.SingleTicketDetail;
import zenlevel.application.responses.login.ticket.allTicketGridPojo;
import zenlevel.application.responses.login.ticket.ticketGridPojo;
import zenlevel.application.responses.login.ticket.weekDataPojo;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetProjectDetailApi {


    /**
     * Retrofit service taken from the MyApplication instance in the constructor; every request in
     * this class is built from it.
     */
    private Api api = null;
    /**
     * Helper that supplies the user id and token for each request and shows or hides the progress
     * dialog. It also shows toasts and dialogs, runs session expiry, and stores the cached filter
     * list.
     */
    private Constant constant = null;
    /**
     * Must be an Activity: getEnv casts it to reach the application object, and
     * getProjectTicketfields casts it to check isFinishing.
     */
    private Context context = null ;

    /**
     * The context is assigned before getEnv runs, because getEnv reads that field to find the
     * application object.
     */
    public GetProjectDetailApi(Context context) {
        this.context = context;
        constant = new Constant(context);
        api = getEnv().getRetrofit();
    }

    /**
     * Requests the week and year fields for a project. projectId fills both its own argument and a
     * later argument, and an empty string and "add" are fixed. type is passed through unchanged.
     * Only a DialogFullList caller receives the result, through WeekdataList.
     */
    public void getProjectTicketWeekfields(final Object className, final String projectId, String type){

        constant.showProgressDialog();
        Call<weekDataPojo> call = api.getweekyearFields(projectId ,constant.getUserId(), constant.getToken(),projectId ,"","add",type);
        System.out.println("Get Single Project Detail : " + call.request().url());
        call.enqueue(new Callback<weekDataPojo>() {
            @Override
            public void onResponse(Call<weekDataPojo> call, Response<weekDataPojo> response) {
                // The hideDialog call at the end of onResponse sits outside this branch, so an
                // HTTP error response still closes the dialog without any message.
                if(response.isSuccessful()){
                    weekDataPojo projectDetail = response.body();
                    if (projectDetail == null) {
                        constant.showLongToast("Something went wrong. Please try again");
                        return;
                    }
                    // The status checked here comes from the JSON body, not the HTTP code. 200
                    // delivers data, 300 means the session expired, and any other value shows the
                    // server's message.
                    if (projectDetail.getStatus() == 200 ) {
                        // For any caller other than DialogFullList, a 200 status does nothing
                        // beyond closing the dialog.
                        if (className instanceof DialogFullList) {
//                             for filer pages api calling class
                            Log.e("instance home--->", "------");
                            DialogFullList chatActivity = (DialogFullList) className;
                            chatActivity.WeekdataList(projectDetail.getData());

                        }
                    }

                    else if (projectDetail.getStatus() == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();
                    } else {
                        constant.showLongToast(projectDetail.getMessage());
                        constant.hideDialog();
                    }
                }
                // Runs after both the success and HTTP-error branches. The 300 and error branches
                // have already hidden the dialog, so hideDialog can be called twice here.
                constant.hideDialog();
            }

            @Override
            public void onFailure(Call<weekDataPojo> call, Throwable t) {
                // A network or conversion failure only closes the dialog; the user sees no
                // message.
                constant.hideDialog();
            }
        });
    }


    /**
     * Loads the full ticket field list used by the add-ticket screen and the filter dialog. When
     * the device is offline, no request is made. A DialogFullList caller gets the list saved by an
     * earlier successful call, and any other caller gets a toast.
     */
    public void getProjectTicketfields(final Object className, final String call_type){
        if (!constant.isInternetConnected()) {
            if (className instanceof DialogFullList) {
//                             for filer pages api calling class
                Log.e("instance home--->", "------");

                DialogFullList chatActivity = (DialogFullList) className;
                // The cached list read here is the one written by saveFilterData in onResponse
                // below, so it only has content after at least one online call.
                chatActivity.TicketData(constant.getFilterData(context));
            } else {
                Toast.makeText(context, "Please connect to internet", Toast.LENGTH_LONG).show();
            }
            return;
        }
        // The cast and the isFinishing check sit inside a try, so any exception only skips the
        // progress dialog and the request still goes out.
        try {
            if (!((Activity)context).isFinishing()) {
                constant.showProgressDialog();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }


        Call<AddListDataPojo> call;
        // call_type must not be null because equals is called on it. "fav" selects the overload
        // that takes an extra empty string, and every other value goes to the three-argument form.
        if(call_type.equals("fav"))
        {
            call = api.getProjectticketsFields(constant.getUserId(), constant.getToken(),"",call_type);
        }
        else {
            call = api.getProjectticketsFields(constant.getUserId(), constant.getToken(),call_type);
        }
        System.out.println("Get fields request are : " + call.request().url());
        call.enqueue(new Callback<AddListDataPojo>() {
            @Override
            public void onResponse(Call<AddListDataPojo> call, Response<AddListDataPojo> response) {
                if(response.isSuccessful()){
                    AddListDataPojo projectDetail = response.body();
                    // Unlike the other methods, this one hides the dialog before the null check,
                    // so an empty body also clears it.
                    constant.hideDialog();
                    if (projectDetail == null) {
                        constant.showLongToast("Something went wrong. Please try again");
                        return;
                    }
                    if (projectDetail.getStatus() == 200 ) {
                        // Logs the runtime class of the caller, which is what the routing below
                        // tests.
                        Log.e("instance--->",className.getClass().getName().toString()+"------");
                        // On status 200, AddTicketScreen gets the data without caching it.
                        // DialogFullList caches it and then gets it, and any other caller only
                        // caches it, which keeps the offline path above supplied.
                        if (className instanceof AddTicketScreen) {
                            Log.e("instance add ticket--->", "------");
                        AddTicketScreen chatActivity = (AddTicketScreen) className;
                        chatActivity.TicketData(projectDetail.getData());

                    } else if (className instanceof DialogFullList) {
//                             for filer pages api calling class
                            Log.e("instance home--->", "------");

                            // Save complete list
                            constant.saveFilterData(context, projectDetail.getData());
                            DialogFullList chatActivity = (DialogFullList) className;
                            chatActivity.TicketData(projectDetail.getData());
                    } else {
                            Log.e("instance not home--->", "------");
                            // Save complete list
                        constant.saveFilterData(context, projectDetail.getData());
                    }
                    }else if (projectDetail.getStatus() == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();
                    } else {
                        constant.showLongToast(projectDetail.getMessage());
                        constant.hideDialog();
                    }
                }
                constant.hideDialog();
            }

            @Override
            public void onFailure(Call<AddListDataPojo> call, Throwable t) {
                // String.valueOf is used because getLocalizedMessage can return null.
                Log.e("error is ---->", String.valueOf(t.getLocalizedMessage()));
                constant.hideDialog();
            }
        });
    }

    /**
     * Fetches the ticket tabs for a project. When ticketweek and year are both non-empty and
     * innerArray is empty, one object {"ticket_week": ticketweek, "year": year} is appended to the
     * caller's own array. That array is then sent as the filter. Because the caller's array is
     * changed, a second call with the same array skips the seeding.
     */
    public void getTicketTabList(final Object className, String projectid, String ticketweek, String year, JSONArray innerArray){

        constant.showProgressDialog();

        // ticketweek, year and innerArray must all be non-null, since isEmpty and length are
        // called on them. A non-empty array is sent as given, and the week and year are not added
        // to it.
        if ( (!ticketweek.isEmpty()) && (!year.isEmpty()) && (innerArray.length() == 0)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ticket_week", ticketweek);
                jsonObject.put("year", year);

                // The object is appended only after both puts succeed, so a JSONException leaves
                // innerArray unchanged.
                innerArray.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();


            }
        }
        Log.e("filter------->",innerArray.toString());
        Log.e("filter result---->", innerArray.toString());

        constant.showProgressDialog();
        // The filter array travels under the "filter" key of this map, while the week and year are
        // also passed as separate arguments.
        HashMap<String, JSONArray> params = new HashMap<>();
        params.put("filter", innerArray);
        Call<Tabs> call = api.getProjecttickets(projectid ,constant.getUserId(), constant.getToken(), ticketweek, year, params);
        System.out.println("Get Single Project Detail : " + call.request().url());
        call.enqueue(new Callback<Tabs>() {
            @Override
            public void onResponse(Call<Tabs> call, Response<Tabs> response) {
                if(response.isSuccessful()){
                    Tabs projectDetail = response.body();
                    if (projectDetail == null) {
                        constant.showLongToast("Something went wrong. Please try again");
                        return;
                    }
                    if (projectDetail.getStatus() == 200 ) {
                        // Only a TicketActivity caller receives the tabs, read from the public
                        // tabs field. Any other caller only logs.
                        if (className instanceof TicketActivity) {
                            Log.e("instance home--->", "------");
                            TicketActivity chatActivity = (TicketActivity) className;
                            chatActivity.getTicketList(projectDetail.tabs);

                        }else{
                            Log.e("instance not home--->", "------");

                        }
                    } else if (projectDetail.getStatus() == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();
                    } else {
                        constant.showLongToast(projectDetail.getMessage());
                        constant.hideDialog();
                    }
                }
                constant.hideDialog();
            }

            @Override
            public void onFailure(Call<Tabs> call, Throwable t) {
                constant.hideDialog();
            }
        });
    }


    /**
     * Deletes a ticket. The fixed "0" is the last argument, and the raw body is read as text and
     * parsed here, not mapped to a pojo. On status 200, className is cast to Constant and
     * TicketDeleted gets deletedItem so the caller can drop it from its list. Statuses 901 and 401
     * show the server message in a dialog, and any other status shows nothing.
     */
    public void deleteTicket(final Object className, final Object deletedItem, String ticketid, String categoryId,String projectid){

        constant.showProgressDialog();
        Call<ResponseBody> call = api.deleteTicket(constant.getUserId()+"",constant.getToken(),projectid,ticketid ,categoryId ,"0");

        System.out.println("Get Single Project Detail : " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    ResponseBody projectDetail = response.body();
                    if (projectDetail == null) {
                        constant.showLongToast("Something went wrong. Please try again");
                        return;
                    }
                    System.out.println("Detail is : " + call.request().url());

                    try {
                        // ResponseBody.string() consumes the stream, so the body is read once into
                        // a string and parsed from that copy.
                        String responseString = response.body().string();
                        Log.e("result is--->","------"+responseString);
                        JSONObject jsonObject = new JSONObject(responseString);

                        // optInt returns 0 when "status" is missing or not numeric, and 0 matches
                        // none of the branches, so nothing is shown.
                        if(jsonObject.optInt("status")==200)
                        {
                            Constant chatActivity = (Constant) className;
                            chatActivity.TicketDeleted(deletedItem);
                        }
                        else  if(jsonObject.optInt("status")==901)
                        {
                            constant.showSimpleDialogMessage(jsonObject.optString("message"));

                        }
                        else  if(jsonObject.optInt("status")==401)
                        {
                            constant.showSimpleDialogMessage(jsonObject.optString("message"));

                        }




                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                constant.hideDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                constant.hideDialog();
                Log.e("exception--->", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }


    /**
     * Posts a new comment as a form map. comment_id is sent empty. The values are joined with "",
     * so a null comment, users or ticketid is sent as the text "null". On status 200, a
     * CommentTicket caller gets the updated comment list.
     */
    public  void addComment(final Object className, String comment, String users, String ticketid)
    {
        constant.showProgressDialog();

        HashMap<String, String> input = new HashMap<>();
        input.put("_token",constant.getToken());
        input.put("user_id",constant.getUserId()+"");
        input.put("ticket_id",ticketid+"");
        input.put("comment_id","");
        input.put("comment",comment+"");
        input.put("users",users+"");
        System.out.println("The hashMap : " + input);
        // The token and user id go in the map body here, not as separate arguments as in the other
        // calls.
        Call<CommentTicketPojo> call = api.commentAdd(input);
        System.out.println("Get Single Project Detail : " + call.request().url());
        call.enqueue(new Callback<CommentTicketPojo>() {
            @Override
            public void onResponse(Call<CommentTicketPojo> call, Response<CommentTicketPojo> response) {
                if(response.isSuccessful()){
                    CommentTicketPojo ticketDetail = response.body();
                    if (ticketDetail == null) {
                        constant.showLongToast("Something went wrong. Please try again");
                        return;
                    }
                    System.out.println("Detaail : " + call.request().url());

                    if (ticketDetail.getStatus() == 200 ) {
                        if (className instanceof CommentTicket) {
                            Log.e("instance home--->", "------");
                            CommentTicket chatActivity = (CommentTicket) className;
                            chatActivity.getComments( ticketDetail.getComments());

                        }
                        else{
                            Log.e("instance not home--->", "------");

                        }
                    } else if (ticketDetail.getStatus() == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();
                    } else {
                        constant.showLongToast(ticketDetail.getMessage());
                        constant.hideDialog();
                    }
                }
                constant.hideDialog();
            }

            @Override
            public void onFailure(Call<CommentTicketPojo> call, Throwable t) {
                constant.hideDialog();
                // This is the only failure handler in this class that also shows a toast.
                constant.showLongToast("Something went wrong. Please try again");
                Log.e("exception--->", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }


    /**
     * Fetches one ticket. On status 200, the ticket_detail and CommentTicket callers both get the
     * data through getTicketDetail. On status 401, those same callers are given null instead, so
     * their getTicketDetail must accept null. A 401 for any other caller does nothing.
     */
    public void getTicketSingleView(final Object className, String ticketid)
    {constant.showProgressDialog();
        Call<SingleTicketDetail> call = api.getsingleTicketDetail(ticketid ,constant.getUserId(), constant.getToken());
        System.out.println("Get Single TRicket Detail : " + call.request().url());
        call.enqueue(new Callback<SingleTicketDetail>() {
            @Override
            public void onResponse(Call<SingleTicketDetail> call, Response<SingleTicketDetail> response) {
                if(response.isSuccessful()){
                    SingleTicketDetail ticketDetail = response.body();
                    if (ticketDetail == null) {
                        constant.showLongToast("Something went wrong. Please try again");
                        return;
                    }
                    System.out.println("Detaail : " + call.request().url());

                    if (ticketDetail.getStatus() == 200 ) {
                        if (className instanceof ticket_detail) {
                            Log.e("instance home--->", "------");
                            ticket_detail chatActivity = (ticket_detail) className;
                            chatActivity.getTicketDetail( ticketDetail.getData());

                        } else if (className instanceof CommentTicket) {
                            Log.e("instance home--->", "------");
                            CommentTicket chatActivity = (CommentTicket) className;
                            chatActivity.getTicketDetail( ticketDetail.getData());

                        }
                        else{
                            Log.e("instance not home--->", "------");

                        }
                    } else if (ticketDetail.getStatus() == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();
                    }
                    else if (ticketDetail.getStatus() == 401)
                    {
                        if (className instanceof ticket_detail) {
                            Log.e("instance home--->", "------");
                            ticket_detail chatActivity = (ticket_detail) className;
                            chatActivity.getTicketDetail(null);

                        } else if (className instanceof CommentTicket) {
                            Log.e("instance home--->", "------");
                            CommentTicket chatActivity = (CommentTicket) className;
                            chatActivity.getTicketDetail(null);

                        }
                    }
                    else {
                        constant.showLongToast(ticketDetail.getMessage());
                        constant.hideDialog();
                    }
                }
                constant.hideDialog();
            }

            @Override
            public void onFailure(Call<SingleTicketDetail> call, Throwable t) {
                constant.hideDialog();
                Log.e("exception--->", String.valueOf(t.getLocalizedMessage()));
            }
        });
    }


    /**
     * Loads the ticket grid of a project, filtered by category, stage and assignee and sorted by
     * the fixed key "updated_at". The filter array is seeded with the week and year the same way
     * as in getTicketTabList, and the same check decides it. A TicketActivity caller gets the
     * tickets and the total count.
     */
    public void getTicketsAsPerList(final Object className, String projectid, String categoryId, String stage_id, String assign_to, String taskWeek,String taskYear, JSONArray arrayList){

        // taskWeek, taskYear and arrayList must be non-null; the caller's array is changed when it
        // is empty and both strings are set.
        if ( (!taskWeek.isEmpty()) && (!taskYear.isEmpty()) && arrayList.length()==0) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("ticket_week", taskWeek);
                jsonObject.put("year", taskYear);

                arrayList.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();


            }
        }
        Log.e("filter result---->",arrayList.toString());

        constant.showProgressDialog();
        HashMap<String, JSONArray> params = new HashMap<>();
        params.put("filter", arrayList);
        Call<ticketGridPojo> call = api.getticketsOfProjects(projectid ,categoryId,stage_id,assign_to,constant.getUserId(), constant.getToken() ,"updated_at",params);
        System.out.println("filter reslt api : " + call.request().url());
        call.enqueue(new Callback<ticketGridPojo>() {
            @Override
            public void onResponse(Call<ticketGridPojo> call, Response<ticketGridPojo> response) {
                if(response.isSuccessful()){
                    ticketGridPojo projectDetail = response.body();
                    if (projectDetail == null) {
                        constant.showLongToast("Something went wrong. Please try again");
                        return;
                    }
                    System.out.println("URL: " + call.request().url());

                    if (projectDetail.getStatus() == 200 ) {
                        if (className instanceof TicketActivity) {

                            Log.e("Ticket activity--->", "------");

                            TicketActivity chatActivity = (TicketActivity) className;
                            chatActivity.getAllTicketList(projectDetail.getTickets(), projectDetail.getCount());

                        }
                    }
                    else if (projectDetail.getStatus() == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();
                    }  else {
                        // Any status other than 200 or 300 shows this fixed text, not the server's
                        // message.
                        constant.showLongToast("Something went wrong. Please try again");
                        constant.hideDialog();
                    }

                }
                constant.hideDialog();
            }

            @Override
            public void onFailure(Call<ticketGridPojo> call, Throwable t) {
                // Joining with "----" turns a null localized message into "null----" rather than
                // throwing.
                Log.e("api exception----->",t.getLocalizedMessage()+"----");
                constant.hideDialog();
            }
        });
    }


    /**
     * Like getTicketsAsPerList, but without an assignee and through getTicktMyTab. The response
     * carries tabs as well as tickets. A ticketFragment caller gets both, and a DashBoardFragment
     * caller gets only the tickets.
     */
    public void getAllTicketsAsPerList(final Object className, String projectid, String categoryId, String stage_id, String taskWeek, String taskYear, JSONArray arrayList){

        if ( (!taskWeek.isEmpty()) && (!taskYear.isEmpty()) && arrayList.length()==0) {
            JSONObject jsonObject = new JSONObject();
            // Logs the filter before seeding, so this shows the caller's original array.
            Log.e("---Filterssss---",arrayList.toString());
            try {
                jsonObject.put("ticket_week", taskWeek);
                jsonObject.put("year", taskYear);

                arrayList.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();


            }
        }

        Log.e("filter result---->",arrayList.toString());


        constant.showProgressDialog();
        HashMap<String, JSONArray> params = new HashMap<>();
        params.put("filter", arrayList);
        Call<allTicketGridPojo> call = api.getTicktMyTab(projectid ,categoryId,stage_id,constant.getUserId(), constant.getToken() ,"updated_at" , params);
        System.out.println("filter reslt api : " + call.request().url());
        call.enqueue(new Callback<allTicketGridPojo>() {
            @Override
            public void onResponse(Call<allTicketGridPojo> call, Response<allTicketGridPojo> response) {
                if(response.isSuccessful()){
                    allTicketGridPojo projectDetail = response.body();
                    if (projectDetail == null) {
                        constant.showLongToast("Something went wrong. Please try again");
                        return;
                    }
                    System.out.println("URL: " + call.request().url());
                    // getStatus returns a boxed number here, since toString is called on it; the
                    // == 200 check below unboxes it.
                    System.out.println("Status ticket: " + projectDetail.getStatus().toString());
                    // className must be non-null, since toString is called on it.
                    System.out.println("classname: " + className.toString());

                    if (projectDetail.getStatus() == 200 ) {
                        if (className instanceof ticketFragment) {
                        Log.e("Ticket activity--->", "------");
                        ticketFragment chatActivity = (ticketFragment) className;
                        chatActivity.getAllTicketList(projectDetail.getTickets(), projectDetail.getTabs());
                        }
                        else if (className instanceof DashBoardFragment) {
                            Log.e("Ticket activity--->", "------");
                            DashBoardFragment chatActivity = (DashBoardFragment) className;
                            chatActivity.setTicketgridData(projectDetail.getTickets());
                        }
                    }else if (projectDetail.getStatus() == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();
                    } else {
                        constant.showLongToast("Something went wrong. Please try again");
                        constant.hideDialog();
                    }
                }
                constant.hideDialog();
            }

            @Override
            public void onFailure(Call<allTicketGridPojo> call, Throwable t) {
                Log.e("api exception----->",t.getLocalizedMessage()+"----");
                constant.hideDialog();
            }
        });
    }




    /**
     * Fetches one project by ID. AddTicketScreen gets four lists: project users, categories,
     * approval users and the approval stage. filterDynamicAdapter gets only the users and
     * categories. Any other caller only logs.
     */
    public void getProjectList(final Object className, String ID){
        constant.showProgressDialog();
        Call<ProjectDetail> call = api.getProjectDetail(ID ,constant.getUserId(), constant.getToken());
        System.out.println("Get Single Project Detail : " + call.request().url());
        call.enqueue(new Callback<ProjectDetail>() {
            @Override
            public void onResponse(Call<ProjectDetail> call, Response<ProjectDetail> response) {
                if(response.isSuccessful()){
                    ProjectDetail projectDetail = response.body();
                    if (projectDetail == null) {
                        constant.showLongToast("Something went wrong. Please try again");
                        return;
                    }
                    if (projectDetail.getStatus() == 200 ) {
                        // All four lists come from the nested data object, so one request fills
                        // both callers' needs.
                        ProjectDetail.ProjectInsideData projectArrayList = projectDetail.getData();
                        if (className instanceof AddTicketScreen) {
                            Log.e("instance home--->", "------");
                            AddTicketScreen chatActivity = (AddTicketScreen) className;
                            chatActivity.projectUserAre(projectArrayList.getPivotProjectUsers(), projectArrayList.getProject_categories(),projectArrayList.getProject_approval_users(),projectArrayList.getProject_awapproval_stage());

                        }
                        else  if(className instanceof filterDynamicAdapter)
                        {
                            filterDynamicAdapter chatActivity = (filterDynamicAdapter) className;
                            chatActivity.projectUserAre(projectArrayList.getPivotProjectUsers(), projectArrayList.getProject_categories());


                        }
                        else{
                            Log.e("instance not home--->", "------");

                        }
                    } else if (projectDetail.getStatus() == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();
                    } else {
                        constant.showLongToast(projectDetail.getMessage());
                        constant.hideDialog();
                    }
                    // Together with the call after the branch, the dialog is hidden twice on
                    // success and up to three times on error. hideDialog must tolerate an
                    // already-closed dialog.
                    constant.hideDialog();
                }
                constant.hideDialog();
            }

            @Override
            public void onFailure(Call<ProjectDetail> call, Throwable t) {
                constant.hideDialog();
            }
        });
    }



    /**
     * Fetches the document groups for the signed-in user; no project id is sent. Only a
     * DialogFullList caller receives them, through setDataGroups.
     */
    public  void getGroupList(final Object className)
    {

        constant.showProgressDialog();
        Call<DocumentGroupPojo> call = api.getGroups(constant.getUserId(), constant.getToken());
        System.out.println("Get Single Project Detail : " + call.request().url());
        call.enqueue(new Callback<DocumentGroupPojo>() {
            @Override
            public void onResponse(Call<DocumentGroupPojo> call, Response<DocumentGroupPojo> response) {
                if(response.isSuccessful()){
                    DocumentGroupPojo projectDetail = response.body();
                    if (projectDetail == null) {
                        constant.showLongToast("Something went wrong. Please try again");
                        return;
                    }
                    if (projectDetail.getStatus() == 200 ) {
                        if (className instanceof DialogFullList) {
//                             for filer pages api calling class

                            Log.e("Ticket activity--->", "------");
                            DialogFullList chatActivity = (DialogFullList) className;
                            chatActivity.setDataGroups(projectDetail.getDataArray());

                        } else{
                            Log.e("instance not home--->", "------");

                        }

                    } else if (projectDetail.getStatus() == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();
                    } else {
                        constant.showLongToast(projectDetail.getMessage());
                        constant.hideDialog();
                    }
                    constant.hideDialog();
                }
                constant.hideDialog();
            }

            @Override
            public void onFailure(Call<DocumentGroupPojo> call, Throwable t) {
                constant.hideDialog();
                Log.e("fail----->",String.valueOf(t.getLocalizedMessage()));
            }
        });
    }

    /**
     * Reaches the shared MyApplication by casting the context to Activity. The constructor calls
     * this method, so passing a non-Activity context makes construction throw ClassCastException.
     */
    MyApplication getEnv() {
        MyApplication env = (MyApplication) ((Activity) context).getApplication();
        return env;
    }


}
