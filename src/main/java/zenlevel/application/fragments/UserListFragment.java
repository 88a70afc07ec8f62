/*
 * Shows the "People" list. When the view is created it requests users from the server, but the
 * results reach the screen through the database and an EventBus event, not straight from the
 * response. callGetAllUsers sends the request with a saved timestamp, fromDatabase reloads users
 * from Database when an EventString "yes" arrives, and filterUsingSearch narrows the list as the
 * user types. userArrayList holds the active users that search runs over, while filterArrayList is
 * whatever the adapter currently shows. The fragment is registered with EventBus only between
 * onStart and onStop, so it must be started for the event to arrive.
 */
package zenlevel.application.fragments;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.adapters.UserListAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.events.EventString;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.responses.login.user_list.AllUsers;
import zenlevel.application.responses.login.user_list.UserList;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserListFragment extends Fragment {

    View view = null;
    Constant constant = null;
    Context context = null;
    Api api = null;
    Database database = null;

    TextView noUserText = null;

    MyPreferences myPreferences = null;

    RecyclerView recyclerView = null;

    /**
     * Source list for searching, rebuilt from the database by hideInactiveUsers so it holds only
     * users whose isActive is not 0.
     */
    ArrayList<AllUsers> userArrayList = new ArrayList<>();
    /**
     * The list last handed to the adapter; onResume pushes it again so a returning screen shows
     * the same result.
     */
    ArrayList<AllUsers> filterArrayList = new ArrayList<>();

    UserListAdapter userListAdapter = null;

    TopBarControls topBarControls = null;

    EditText editText = null;
    /**
     * Current text of the search box, written on every keystroke and lowercased in place by
     * filterUsingSearch.
     */
    private String getSearchText = "";

    @Override
    public void onResume() {
        super.onResume();
        topBarControls.showSearchIcon(View.GONE, "");
        topBarControls.setTopBarTitle("People");
        topBarControls.showSearchIcon(View.GONE, "");
        topBarControls.showAddTaskIcon(View.GONE);
        topBarControls.showAlertsLay(View.GONE);
        topBarControls.showFilterIcon(View.GONE, "user_list");
        topBarControls.changeMenuIcon(R.drawable.back_arrow, "back");
        // Re-sending the list restores the last filtered or loaded result when the fragment comes
        // back to the foreground.
        if (userListAdapter != null && filterArrayList != null) {
            userListAdapter.updateList(filterArrayList);
        }
        topBarControls.showFloatingButton(View.GONE, "");

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only while the fragment is started, so a database-ready event posted
        // while it is stopped is not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_list, container, false);
        Init();
        return view;
    }

    /**
     * Sets up helpers and views, then starts the user request before the adapter exists; with
     * Retrofit on Android the callback runs on the main thread after Init returns, so
     * userListAdapter is already set when a response is handled.
     */
    private void Init() {
        context = getActivity();
        constant = new Constant(context);
        database = new Database(getActivity());
        filterArrayList = new ArrayList<>();
        api = getEnv().getRetrofit();
        // The hosting activity has to implement TopBarControls or this cast throws
        // ClassCastException.
        topBarControls = (TopBarControls) context;
        myPreferences = new MyPreferences(context);
        noUserText = view.findViewById(R.id.noUserText);
        editText = view.findViewById(R.id.searchBox);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        callGetAllUsers();

        userListAdapter = new UserListAdapter(context, filterArrayList);
        recyclerView.setAdapter(userListAdapter);
        clickListeners();
    }

    private void clickListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering runs on every change, so the list follows the text without pressing
                // search.
                getSearchText = s.toString();
                filterUsingSearch();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled: it hides the keyboard, then either
                // warns about a blank query or refilters, and returning true marks the action as
                // consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    if (getSearchText.trim().equalsIgnoreCase("")) {
                        constant.ShowSnackBar(HomeScreen.drawer_layout, "Enter any keyword for search result.");
                    } else {
                        filterUsingSearch();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void filterUsingSearch() {
        filterArrayList = new ArrayList<>();
        // An empty query shows the full userArrayList; after this branch filterArrayList refers to
        // that same list object, not a copy.
        if (getSearchText.equalsIgnoreCase("")) {
            this.filterArrayList = userArrayList;
            userListAdapter.updateList(filterArrayList);
        } else {
            int size = userArrayList.size();
            for (int i = 0; i < size; i++) {
                // Each full name is joined with a space and lowercased, and every field is tested
                // with a plain substring match, so the query "n s" matches "John Smith".
                String firstName = (userArrayList.get(i).getFirstName() + " " + userArrayList.get(i).getLastName()).toLowerCase();
                String meFirstName = (userArrayList.get(i).getMeFirstName() + " " + userArrayList.get(i).getMeLastName()).toLowerCase();
                String companyName = userArrayList.get(i).getCompanyName().toLowerCase();
                String departmentName = userArrayList.get(i).getDepartmentName().toLowerCase();
                String designation = userArrayList.get(i).getDesignation().toLowerCase();
                // Lowercasing the query makes the comparison case-insensitive; for example "Dev"
                // becomes "dev" and matches the designation "Developer", and the stored
                // getSearchText stays lowercased afterwards.
                getSearchText = getSearchText.toLowerCase();
                if (firstName.contains(getSearchText) || meFirstName.contains(getSearchText) || companyName.contains(getSearchText) || departmentName.contains(getSearchText) || designation.contains(getSearchText)) {
                    // Each match records its index in userArrayList before the active check, so
                    // the saved position points into the unfiltered list.
                    userArrayList.get(i).setSavePosition(i);
                    // Only users with isActive exactly 1 appear in search results.
                    if (userArrayList.get(i).getIsActive() == 1)
                        filterArrayList.add(userArrayList.get(i));
                }
            }
            userListAdapter.updateList(filterArrayList);
        }
    }

    private void callGetAllUsers() {
        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
        } else {
            // An empty saved timestamp means no earlier sync, so "all" is sent; after a 200
            // response the server's timestamp is stored and sent on the next call.
            String userTimeStamp = myPreferences.getStringValue("user_time_stamp");
            if (userTimeStamp.equals("")) {
                userTimeStamp = "all";
            }
            constant.showProgressDialog();
            Call<UserList> getAllUsers = api.callGetAllUsers(constant.getUserId(), constant.getToken(), userTimeStamp);
            getAllUsers.enqueue(new Callback<UserList>() {
                @Override
                public void onResponse(Call<UserList> call, Response<UserList> response) {
                    try {
                        UserList userList = response.body();
                        int status = userList.getStatus();
                        // Status 200 leaves the progress dialog open, and fromDatabase closes it
                        // once the "yes" event arrives. Status 300 ends the session, and any other
                        // status shows the server message and the empty-state text.
                        if (status == 200) {
                            myPreferences.saveString("user_time_stamp", userList.getTimestamp());
                            constant.addValuesInDatabase(userList, null, UserListFragment.this);
                        } else if (status == 300) {
                            constant.hideDialog();
                            constant.SessionExpireFunction();
                        } else {
                            constant.hideDialog();
                            noUserText.setVisibility(View.VISIBLE);
                            constant.showLongToast(userList.getMessage());
                        }
                    } catch (Exception e) {
                        noUserText.setVisibility(View.VISIBLE);
                        constant.hideDialog();
                        Throwable cause = e.getCause();
                        Log.e("UserListFragment", "Failed to load users", e);
                    }
                }

                @Override
                public void onFailure(Call<UserList> call, Throwable t) {
                    // On a network failure the dialog is closed and the empty-state text is shown,
                    // with no message to the user.
                    noUserText.setVisibility(View.VISIBLE);
                    constant.hideDialog();
                }
            });
        }
    }

    // Filtering inactive users.
    private void hideInactiveUsers() {
        // Rebuilds userArrayList from the database; only users with isActive 0 are left
        // out.
        userArrayList.clear();
        ArrayList<AllUsers> allUserList = database.getAllUserListFromDatabase();
        // The empty-state text depends on all stored users, including inactive ones, so a database
        // that holds only inactive users hides the text but leaves userArrayList empty.
        if (allUserList != null && allUserList.size() != 0) {
            noUserText.setVisibility(View.GONE);
        } else {
            noUserText.setVisibility(View.VISIBLE);
        }
        // A null result from the database counts as zero users, so the loop is skipped.
        int allUserSize = allUserList != null ? allUserList.size() : 0;
        for (int i = 0; i < allUserSize; i++) {
            AllUsers user = allUserList.get(i);
            if (user.getIsActive() != 0)
                userArrayList.add(user);
        }
    }

    /**
     * Delivered on the main thread, which this handler needs because it touches views and the
     * adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void fromDatabase(EventString eventString) {
        if (eventString.string.equals("yes")) {
            // hideInactiveUsers refreshes the search source first; the adapter then gets the full
            // database list, so until a search runs the list includes users whose isActive is 0.
            hideInactiveUsers();
            filterArrayList = database.getAllUserListFromDatabase();
            userListAdapter.updateList(filterArrayList);
            constant.hideDialog();
        }
    }

    /**
     * Assumes the activity is attached and that its Application is MyApplication, which supplies
     * the Retrofit Api.
     */
    MyApplication getEnv() {
        return (MyApplication) getActivity().getApplication();
    }

}
