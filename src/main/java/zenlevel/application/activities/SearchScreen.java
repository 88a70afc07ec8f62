/*
 * Runs a keyword search whose kind comes from the launching intent's class-type extra: "task",
 * "ticket", or any other value for a combined master search. onCreate builds all three adapters
 * but attaches only the one that matches, and clickListeners keeps getSearchText in step with the
 * search box. The keyboard's search action calls callSearchMyTask, fetchTicketList or
 * callMasterSearchService. Each sends the keyword, user id and token through Retrofit and, on
 * status 200, refills its list and adapter and shows or hides the noResult view. Status 300 runs
 * the session-expiry handler, and any other status shows the server's message.
 */
package zenlevel.application.activities;

import zenlevel.application.adapters.MasterSearchAdapter;
import zenlevel.application.adapters.TaskAdapter;
import zenlevel.application.adapters.TicketAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.master_search.MasterSearchResponse;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.my_tasks.MyTaskResponse;
import zenlevel.application.responses.login.ticket_list.SingleTicket;
import zenlevel.application.responses.login.ticket_list.TicketResponse;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchScreen extends AppCompatActivity {
    Context context = null;
    Constant constant = null;
    MyPreferences myPreferences = null;
    Api api = null;
    Database database = null;
    ImageView closeBtn = null;
    EditText editText = null;
    TextView noResult = null;
    String userRoleName = "";
    LinearLayout mainLayout = null;
    RecyclerView recyclerView = null;
    LinearLayoutManager linearLayoutManager = null;
    /**
     * The search kind from the intent, compared case-insensitively, so "Task" and "TASK" both
     * select the task search.
     */
    String getClassType = "";
    /**
     * The raw text of the search box as last typed; it is sent to the server untrimmed.
     */
    String getSearchText = "";
    TaskAdapter myTaskAdapter = null;
    ArrayList<MyTaskList> taskList = null;
    /**
     * Holds String section headers alongside the result objects, so the master adapter receives a
     * mixed list.
     */
    ArrayList<Object> masterList = null;
    TicketAdapter ticketAdapter = null;
    MasterSearchAdapter masterSearchAdapter = null;
    ArrayList<SingleTicket> ticketArrayList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acrivity_search_screen);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        taskList = new ArrayList<>();
        ticketArrayList = new ArrayList<>();
        masterList = new ArrayList<>();
        context = this;
        constant = new Constant(context);
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        api = getEnv().getRetrofit();
        // The extra must be present, because the equalsIgnoreCase calls below dereference it.
        getClassType = getIntent().getStringExtra(constant.ClassType);
        mainLayout = findViewById(R.id.mainLayout);
        editText = findViewById(R.id.searchBox);
        noResult = findViewById(R.id.noResult);
        closeBtn = findViewById(R.id.closeBtn);
        recyclerView = findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // All three adapters exist from the start so that onCrossClick can empty each one,
        // whichever kind is on screen.
        myTaskAdapter = new TaskAdapter(context, taskList, true, false);
        ticketAdapter = new TicketAdapter(context, ticketArrayList, false);
        masterSearchAdapter = new MasterSearchAdapter(context);
        if (getClassType.equalsIgnoreCase("task")) {
            recyclerView.setAdapter(myTaskAdapter);
        } else if (getClassType.equalsIgnoreCase("ticket")) {
            recyclerView.setAdapter(ticketAdapter);
        } else {
            recyclerView.setAdapter(masterSearchAdapter);
        }
        clickListeners();
        // Read once here; only the master search callback uses it, to decide whether tickets are
        // listed.
        userRoleName = myPreferences.getStringValue(myPreferences.roleName);
    }

    private void clickListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updated on every keystroke; the close button is visible only while the box holds
                // at least one character.
                getSearchText = s.toString();
                if (getSearchText.length() > 0) {
                    closeBtn.setVisibility(View.VISIBLE);
                } else {
                    closeBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for any other action leaves
                // it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    // A keyword made only of spaces is rejected, but a non-blank keyword is still
                    // sent with its surrounding spaces.
                    if (getSearchText.trim().equalsIgnoreCase("")) {
                        constant.ShowSnackBar(mainLayout, "Enter any keyword to Search");

                    } else {
                        // Uses the same test as onCreate, so results always go to the adapter that
                        // is attached to the list.
                        if (getClassType.equalsIgnoreCase("task")) {
                            callSearchMyTask();
                        } else if (getClassType.equalsIgnoreCase("ticket")) {
                            fetchTicketList();
                        } else {
                            callMasterSearchService();
                        }
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * Empties all three lists and pushes them to their adapters, then clears the box; that fires
     * onTextChanged, which resets getSearchText and hides the close button.
     */
    public void onCrossClick(View view) {
        taskList.clear();
        ticketArrayList.clear();
        masterList.clear();
        myTaskAdapter.updateArrayList(taskList);
        ticketAdapter.updateList(ticketArrayList);
        masterSearchAdapter.NotifyList(masterList);
        editText.setText("");
    }

    /*  search api for task screen */
    public void callSearchMyTask() {
        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            return;
        }
        // The success branch of the callback hides this dialog through addAssignedUserName, and
        // the other branches hide it directly.
        constant.showProgressDialog();
        taskList = new ArrayList<>();
        Call<MyTaskResponse> call = api.searchTask(getSearchText, constant.getUserId() + "", constant.getToken());
        // Logs the full request URL, keyword and token included, to standard output.
        System.out.println("Task Search Screen Url  : " + call.request().url());
        call.enqueue(new Callback<MyTaskResponse>() {
            @Override
            public void onResponse(Call<MyTaskResponse> call, Response<MyTaskResponse> response) {
                try {
                    // A null body makes getStatus throw and lands in the catch, which hides the
                    // dialog, empties the list and shows noResult.
                    MyTaskResponse myTaskResponse = response.body();
                    int status = myTaskResponse.getStatus();
                    if (status == 200) {
                        ArrayList<MyTaskList> jsonObject = myTaskResponse.getData().getTasks();
                        // Name lookups, the noResult toggle and the adapter update all happen in
                        // addAssignedUserName.
                        addAssignedUserName(jsonObject);
                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();

                    } else {
                        constant.showLongToast(myTaskResponse.getMessage());
                        noResult.setVisibility(View.VISIBLE);
                        constant.hideDialog();
                    }
                } catch (Exception ex) {
                    constant.hideDialog();
                    noResult.setVisibility(View.VISIBLE);
                    taskList = new ArrayList<>();
                    myTaskAdapter.updateArrayList(taskList);
                    ex.printStackTrace();

                }
            }

            @Override
            public void onFailure(Call<MyTaskResponse> call, Throwable t) {
                // On a network failure the earlier results stay in the adapter; only noResult is
                // shown.
                noResult.setVisibility(View.VISIBLE);
                constant.hideDialog();
            }
        });
    }

    /**
     * Resolves names from the local database. task_assign is a comma-separated id list; for
     * example, "4,9,12" sets TotalAssigned to 2, the ids after the first. setAssignedUsers is then
     * called per id, in order, until one has a known name.
     */
    public void addAssignedUserName(ArrayList<MyTaskList> jsonObject) {
        for (int i = 0; i < jsonObject.size(); i++) {
            String userID = jsonObject.get(i).getUser_id() + "";
            jsonObject.get(i).setFullName(database.getFullName(userID));
            String assignedUsersId = jsonObject.get(i).getTask_assign();
            if (assignedUsersId != null && !assignedUsersId.equalsIgnoreCase("")) {
                List<String> id = Arrays.asList(assignedUsersId.split(","));
                // This amounts to more than one id, so a single id such as "7" leaves
                // TotalAssigned unset.
                if (id.size() != 0 && id.size() > 1) {
                    jsonObject.get(i).setTotalAssigned(id.size() - 1);
                }
                // Each id with no stored name writes "Unassigned" and the loop moves on; the first
                // known name overwrites it and ends the loop. With "4,9", where 4 is unknown and 9
                // is known, the task ends with 9's name; if no id is known it keeps "Unassigned".
                for (String assignedId : id) {
                    String values = database.getFullName(assignedId);
                    if (!values.equalsIgnoreCase("")) {
                        jsonObject.get(i).setAssignedUsers(values);
                        break;
                    } else {
                        jsonObject.get(i).setAssignedUsers("Unassigned");
                    }
                }
            } else {
                jsonObject.get(i).setAssignedUsers("Unassigned");
            }
        }
        // The response list itself becomes taskList, so results are never appended to those of
        // an earlier search.
        taskList = jsonObject;

        if (taskList.size() == 0) {
            noResult.setVisibility(View.VISIBLE);
        } else {
            noResult.setVisibility(View.GONE);
        }
        myTaskAdapter.updateArrayList(taskList);
        constant.hideDialog();
    }


    /*  search api for ticket screen */
    public void fetchTicketList() {
        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            return;
        }
        // This search shows no progress dialog; its callback still calls hideDialog on every
        // branch.
        Call<TicketResponse> call = api.searchTicket(getSearchText, constant.getUserId() + "", constant.getToken());
        System.out.println("Ticket List URL > " + call.request().url());
        call.enqueue(new Callback<TicketResponse>() {
            @Override
            public void onResponse(Call<TicketResponse> call, Response<TicketResponse> response) {
                try {
                    TicketResponse jsonObject = response.body();

                    // Unlike the task search, a null body is handled here with a generic toast
                    // rather than through the catch.
                    if (jsonObject != null) {
                        if (jsonObject.getStatus() == 200) {

                            // The server's list replaces ticketArrayList outright, so results from
                            // an earlier search are not kept.
                            ticketArrayList = jsonObject.getData().getZohoprojects();
                            for (int i = 0; i < ticketArrayList.size(); i++) {
                                String user_id = ticketArrayList.get(i).getUserId() + "";
                                // Each ticket's price field receives the full name stored locally
                                // for the ticket's user id.
                                ticketArrayList.get(i).setPrice(database.getFullName(user_id));
                            }
                            ticketAdapter.updateList(ticketArrayList);


                            // Checked after the adapter update, so an empty result both clears the
                            // list and shows noResult.
                            if (ticketArrayList.size() == 0) {
                                noResult.setVisibility(View.VISIBLE);
                            } else {
                                noResult.setVisibility(View.GONE);
                            }

                            constant.hideDialog();

                        } else if (jsonObject.getStatus() == 300) {
                            constant.SessionExpireFunction();
                            constant.hideDialog();
                        } else {
                            constant.showLongToast(jsonObject.getMessage());
                            constant.hideDialog();
                        }
                    } else {
                        constant.showLongToast("Something went wrong. Please try again.");
                        constant.hideDialog();
                    }
                } catch (Exception ex) {
                    // Any exception while reading the body leaves the adapter as it was and only
                    // shows noResult.
                    constant.hideDialog();
                    noResult.setVisibility(View.VISIBLE);
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<TicketResponse> call, Throwable t) {
                noResult.setVisibility(View.VISIBLE);
                System.out.println(call.request().url() + "   ====  " + t.getMessage());
                constant.hideDialog();
            }
        });
    }


    /*  search api for master  screen */
    public void callMasterSearchService() {
        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            return;
        }
        // Reset before the request; the success branch builds a fresh list again before filling
        // it.
        masterList = new ArrayList<>();
        Call<MasterSearchResponse> call = api.masterSearch(getSearchText, constant.getUserId() + "", constant.getToken());
        System.out.println("Master Search List URL > " + call.request().url());
        call.enqueue(new Callback<MasterSearchResponse>() {
            @Override
            public void onResponse(Call<MasterSearchResponse> call, Response<MasterSearchResponse> response) {
                try {
                    MasterSearchResponse jsonObject = response.body();

                    if (jsonObject != null) {
                        if (jsonObject.getStatus() == 200) {
                            // Built in a fixed order of users, tasks, projects and tickets, each
                            // non-empty group going in as a String header followed by its items.
                            // For 2 users, no tasks and 1 project the list is ["Users", user,
                            // user, "Projects", project], of size 5.
                            masterList = new ArrayList<>();
                            if (jsonObject.getData().getUsers().size() > 0) {
                                masterList.add("Users");
                                masterList.addAll(jsonObject.getData().getUsers());
                            }
                            if (jsonObject.getData().getTasks().size() > 0) {
                                masterList.add("Tasks");
                                masterList.addAll(jsonObject.getData().getTasks());
                            }
                            if (jsonObject.getData().getProjects().size() > 0) {
                                masterList.add("Projects");
                                masterList.addAll(jsonObject.getData().getProjects());
                            }
                            // Tickets are added only when the role name read in onCreate is one of
                            // the ticket roles; otherwise they are left out even if the server
                            // returned some.
                            if (Arrays.asList(constant.getTicketsRoles()).contains(userRoleName)) {
                                if (jsonObject.getData().getZohoprojects().size() > 0) {
                                    masterList.add("Tickets");
                                    masterList.addAll(jsonObject.getData().getZohoprojects());
                                }
                            }
                            masterSearchAdapter.NotifyList(masterList);
                            // A header is never added on its own, so the list is empty only when
                            // every group was empty or filtered out.
                            if (masterList.size() == 0) {
                                noResult.setVisibility(View.VISIBLE);
                            } else {
                                noResult.setVisibility(View.GONE);
                            }

                            constant.hideDialog();

                        } else if (jsonObject.getStatus() == 300) {
                            constant.SessionExpireFunction();
                            constant.hideDialog();
                        } else {
                            constant.showLongToast(jsonObject.getMessage());
                            constant.hideDialog();
                        }
                    } else {
                        constant.showLongToast("Something went wrong. Please try again.");
                        constant.hideDialog();
                    }
                } catch (Exception ex) {
                    constant.hideDialog();
                    noResult.setVisibility(View.VISIBLE);
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MasterSearchResponse> call, Throwable t) {
                // As with the other searches, a failure leaves the last results on screen and adds
                // the noResult view.
                noResult.setVisibility(View.VISIBLE);
                System.out.println(call.request().url() + "   ====  " + t.getMessage());
                constant.hideDialog();
            }
        });
    }


    /**
     * Assumes the application object is a MyApplication; the cast throws otherwise.
     */
    private MyApplication getEnv() {
        return (MyApplication) getApplication();
    }
}
