/*
 * Runs three server searches (tasks, tickets and a combined master search) and hands the parsed
 * results back to the screen that built the object. Each search first checks connectivity and
 * shows a progress dialog. The constructor treats its argument as the Activity context and takes
 * the Retrofit Api from its MyApplication, so the object must be built with such an Activity. Each
 * reply is sorted by the status field in its body: 200 delivers data through the screen's
 * getSearchResponse with a numeric search kind, 300 calls the session-expiry routine, and any
 * other status toasts the server message. The master search also keeps its grouped results in the
 * two list fields.
 */
package zenlevel.application.web_apis;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.SearchMasterPojo;
import zenlevel.application.project.TicketActivity;
import zenlevel.application.project.noteMeetingNote;
import zenlevel.application.responses.login.master_search.MasterSearchResponse;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.my_tasks.MyTaskResponse;
import zenlevel.application.responses.login.ticket_list.SingleTicket;
import zenlevel.application.responses.login.ticket_list.TicketResponse;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GetSearchResults {

    private Api api = null;
    private Database database = null;
    private Constant constant = null;
    private Context context = null;
    private String userRoleName = "";

    /**
     * Flat list for the master search: each non-empty section adds a String header such as "Users"
     * followed by that section's result objects, so the entries have mixed types.
     */
    private ArrayList<Object> masterList = null;

    /**
     * One SearchMasterPojo per non-empty section, pairing the section header with its items. It
     * stays null until the first 200 master-search reply arrives.
     */
    private ArrayList<SearchMasterPojo> searchResponses = null;

    /**
     * classObj is cast straight to Context here and to Activity in getEnv, so passing any other
     * object fails with ClassCastException during construction. The role name is read from
     * preferences once, at construction.
     */
    public GetSearchResults(Object classObj) {
        this.context = (Context) classObj;
        this.constant = new Constant(this.context);
        this.database = new Database(this.context);
        MyPreferences myPreferences = new MyPreferences(this.context);
        this.api = this.getEnv().getRetrofit();
        this.userRoleName = myPreferences.getStringValue(myPreferences.roleName);
    }


    /**
     * Searches tasks by the given text for the stored user id and token. The dialog shown below is
     * hidden on every callback path, including onFailure and the catch block.
     */
    public void callSearchMyTask(String search) {
        if (constant.isInternetConnected()) {

            constant.showProgressDialog();

            Call<MyTaskResponse> responseCall = api.searchTask(search, constant.getUserId() + "", constant.getToken());
            System.out.println("Task Search Url  : " + responseCall.request().url());

            responseCall.enqueue(new Callback<MyTaskResponse>() {
                @Override
                public void onResponse(Call<MyTaskResponse> call, Response<MyTaskResponse> response) {

                    try {
                        MyTaskResponse responseObj = response.body();

                        // A null body makes getStatus throw. The catch below then shows the
                        // generic toast and hides the dialog.
                        int status = responseObj.getStatus();

                        if (status == 200) {

                            ArrayList<MyTaskList> arrayList = responseObj.getData().getTasks();
                            // The screen receives the list returned by addAssignedUserName, not
                            // the raw server list.
                            arrayList = constant.addAssignedUserName(arrayList);
                            // Only HomeScreen receives task results, tagged with kind 1 and no
                            // grouped list. For any other context the results are only logged and
                            // dropped.
                            if (context instanceof HomeScreen) {
                                Log.e("instance home--->", "------");
                                ((HomeScreen) context).getSearchResponse(1, arrayList, null);
                            } else {
                                Log.e("instance not home--->", "------");
                            }

                        } else if (status == 300) {

                            constant.SessionExpireFunction();
                            constant.hideDialog();
                        } else {
                            constant.showLongToast(responseObj.getMessage());
                            constant.hideDialog();
                        }
                        // This runs on every path that does not throw, so the 200 branch relies on
                        // it to close the dialog.
                        constant.hideDialog();
                    } catch (Exception e) {
                        Log.e("Exception task--->", "------" + e.getLocalizedMessage());
                        constant.showLongToast("Something went wrong. Please try again.");
                        constant.hideDialog();
                        e.getCause();
                    }
                }

                @Override
                public void onFailure(Call<MyTaskResponse> call, Throwable t) {
                    // A network or conversion failure only hides the dialog, and no message
                    // reaches the user.
                    constant.hideDialog();
                }
            });

        } else {
            constant.noInternetConnectionMsg();
        }
    }

    /**
     * Same flow as the task search but for tickets. Here a null body is checked explicitly and
     * gets the generic toast instead of throwing.
     */
    public void fetchTicketList(String search) {
        if (constant.isInternetConnected()) {
            constant.showProgressDialog();

            Call<TicketResponse> responseCall = api.searchTicket(search, constant.getUserId() + "", constant.getToken());

            System.out.println("Ticket List URL > " + responseCall.request().url());


            responseCall.enqueue(new Callback<TicketResponse>() {
                @Override
                public void onResponse(Call<TicketResponse> call, Response<TicketResponse> response) {

                    try {
                        TicketResponse ticketResponse = response.body();

                        if (ticketResponse != null) {
                            if (ticketResponse.getStatus() == 200) {

                                ArrayList<SingleTicket> arrayList = ticketResponse.getData().getZohoprojects();

                                // Each ticket's userId is turned into a string key and looked up
                                // in the local Database, and the full name found is written into
                                // that ticket's price field. For example, userId 42 becomes key
                                // "42", and getFullName("42") becomes the price value. The tickets
                                // are changed in place before delivery.
                                for (int i = 0; i < arrayList.size(); i++) {
                                    String userID = arrayList.get(i).getUserId() + "";
                                    String userName = database.getFullName(userID);
                                    arrayList.get(i).setPrice(userName);
                                }

                                // Only HomeScreen gets ticket results, tagged with kind 2. Other
                                // contexts just have the dialog closed.
                                if (context instanceof HomeScreen) {
                                    ((HomeScreen) context).getSearchResponse(2, arrayList, null);
                                }
                                constant.hideDialog();

                            } else if (ticketResponse.getStatus() == 300) {
                                constant.SessionExpireFunction();
                                constant.hideDialog();
                            } else {
                                constant.showLongToast(ticketResponse.getMessage());
                                constant.hideDialog();
                            }
                        } else {
                            constant.showLongToast("Something went wrong. Please try again.");
                            constant.hideDialog();
                        }
                    } catch (Exception e) {
                        constant.hideDialog();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<TicketResponse> call, Throwable t) {
                    // A failure is printed with the request URL and the dialog is hidden; nothing
                    // is shown to the user.
                    System.out.println(call.request().url() + "   ====  " + t.getMessage());
                    constant.hideDialog();
                }
            });
        } else {
            constant.noInternetConnectionMsg();
        }
    }

    /**
     * Runs the combined search and regroups its eight result sections into masterList and
     * searchResponses before delivering them.
     */
    public void callMasterSearchService(String str) {
        if (constant.isInternetConnected()) {
            constant.showProgressDialog();

            Call<MasterSearchResponse> responseCall = api.masterSearch(str, constant.getUserId() + "", constant.getToken());

            // Because masterList is reset before the request, any reply other than 200 leaves it
            // empty for this search.
            masterList = new ArrayList<>();

            System.out.println("Master Search List URL > " + responseCall.request().url());

            responseCall.enqueue(new Callback<MasterSearchResponse>() {
                @Override
                public void onResponse(Call<MasterSearchResponse> call, Response<MasterSearchResponse> response) {

                    try {
                        MasterSearchResponse ticketResponse = response.body();
                        if (ticketResponse != null) {
                            if (ticketResponse.getStatus() == 200) {

                                // searchResponses and masterList are rebuilt on a 200 reply. On
                                // other statuses searchResponses keeps the value from the last
                                // successful search.
                                searchResponses = new ArrayList<>();
                                masterList = new ArrayList<>();

                                // Sections are appended in a fixed order: Users, Notes, Meetings,
                                // Tasks, Projects, Tickets, Folders, Files. Empty sections are
                                // skipped entirely, header included. For example, 2 users and 1
                                // task give ["Users", u1, u2, "Tasks", t1] and two
                                // SearchMasterPojo entries. Every getter must return a non-null
                                // list, or size() throws and the catch only hides the dialog.
                                if (ticketResponse.getData().getUsers().size() > 0) {
                                    if (!masterList.contains("Users")) {
                                        masterList.add("Users");
                                        masterList.addAll(ticketResponse.getData().getUsers());
                                        searchResponses.add(new SearchMasterPojo("Users", ticketResponse.getData().getUsers()));
                                    }

                                }

                                if (ticketResponse.getData().getNotes().size() > 0) {
                                    if (!masterList.contains("Notes")) {
                                        masterList.add("Notes");
                                        masterList.addAll(ticketResponse.getData().getNotes());
                                        searchResponses.add(new SearchMasterPojo("Notes", ticketResponse.getData().getNotes()));
                                    }
                                }

                                if (ticketResponse.getData().getMeetings().size() > 0) {
                                    if (!masterList.contains("Meetings")) {
                                        masterList.add("Meetings");
                                        masterList.addAll(ticketResponse.getData().getMeetings());
                                        searchResponses.add(new SearchMasterPojo("Meetings", ticketResponse.getData().getMeetings()));
                                    }
                                }

                                if (ticketResponse.getData().getTasks().size() > 0) {
                                    if (!masterList.contains("Tasks")) {
                                        masterList.add("Tasks");
                                        masterList.addAll(ticketResponse.getData().getTasks());
                                        searchResponses.add(new SearchMasterPojo("Tasks", ticketResponse.getData().getTasks()));

                                    }
                                }

                                if (ticketResponse.getData().getProjects().size() > 0) {
                                    if (!masterList.contains("Projects")) {
                                        masterList.add("Projects");
                                        masterList.addAll(ticketResponse.getData().getProjects());
                                        searchResponses.add(new SearchMasterPojo("Projects", ticketResponse.getData().getProjects()));

                                    }
                                }

                                if (ticketResponse.getData().getTickets().size() > 0) {
                                    if (!masterList.contains("Tickets")) {
                                        masterList.add("Tickets");
                                        masterList.addAll(ticketResponse.getData().getTickets());
                                        searchResponses.add(new SearchMasterPojo("Tickets", ticketResponse.getData().getTickets()));

                                    }
                                }

                                if (ticketResponse.getData().getFolders().size() > 0) {
                                    if (!masterList.contains("Folders")) {
                                        masterList.add("Folders");
                                        masterList.addAll(ticketResponse.getData().getFolders());
                                        searchResponses.add(new SearchMasterPojo("Folders", ticketResponse.getData().getFolders()));

                                    }
                                }

                                if (ticketResponse.getData().getFiles().size() > 0) {
                                    if (!masterList.contains("Files")) {
                                        masterList.add("Files");
                                        masterList.addAll(ticketResponse.getData().getFiles());
                                        searchResponses.add(new SearchMasterPojo("Files", ticketResponse.getData().getFiles()));

                                    }
                                }
                                Log.e("size is---->", "" + searchResponses.size());
                                // HomeScreen receives both the flat list and the grouped pairs,
                                // while TicketActivity and noteMeetingNote receive only the flat
                                // list. All three calls use kind 3, and any other context gets
                                // nothing.
                                if (context instanceof HomeScreen) {
                                    ((HomeScreen) context).getSearchResponse(3, masterList, searchResponses);
                                } else if (context instanceof TicketActivity) {
                                    ((TicketActivity) context).getSearchResponse(3, masterList);

                                } else if (context instanceof noteMeetingNote) {
                                    ((noteMeetingNote) context).getSearchResponse(3, masterList);
                                }
                                constant.hideDialog();

                            } else if (ticketResponse.getStatus() == 300) {
                                constant.SessionExpireFunction();
                                constant.hideDialog();
                            } else {
                                constant.showLongToast(ticketResponse.getMessage());
                                constant.hideDialog();
                            }
                        } else {
                            constant.showLongToast("Something went wrong. Please try again.");
                            constant.hideDialog();
                        }
                    } catch (Exception e) {
                        constant.hideDialog();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<MasterSearchResponse> call, Throwable t) {
                    constant.hideDialog();
                }
            });
        } else {
            constant.noInternetConnectionMsg();
        }
    }


    /**
     * Requires context to be an Activity whose Application is a MyApplication. The constructor
     * calls this to obtain the Retrofit Api.
     */
    private MyApplication getEnv() {
        return (MyApplication) ((Activity) context).getApplication();
    }


}
