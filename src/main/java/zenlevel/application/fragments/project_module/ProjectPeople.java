/*
 * Lists everyone on a project, fetched for the "project_id" argument, and shows each person's
 * roles as one label. getAllPeoples tags each of the four role lists in the response with a role
 * name, joins them and keeps one entry per user id. It then appends the names of any other roles
 * that id holds before handing the list to ProjectPeopleAdapter. It reuses the user list layout
 * but hides its search box, so the search listeners are set up while the box stays invisible.
 */
package zenlevel.application.fragments.project_module;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.adapters.ProjectPeopleAdapter;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.responses.login.projects.people.PeopleData;
import zenlevel.application.responses.login.projects.people.PeopleDetail;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProjectPeople extends Fragment {

    View view = null;
    Constant constant = null;
    Context context = null;
    Api api = null;

    /**
     * Set from the "project_id" argument; Init throws NullPointerException if the fragment has no
     * arguments.
     */
    String projectid = "";
    TextView noUserText = null;
    MyPreferences myPreferences = null;
    RecyclerView recyclerView = null;
    ProjectPeopleAdapter projectPeopleAdapter = null;
    TopBarControls topBarControls = null;
    EditText editText = null;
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
        topBarControls.showFloatingButton(View.GONE, "");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Same layout as UserListFragment, so the same view ids are found here.
        view = inflater.inflate(R.layout.fragment_user_list, container, false);
        Init();
        return view;
    }

    private void Init() {
        context = getActivity();
        constant = new Constant(context);
        api = getEnv().getRetrofit();
        topBarControls = (TopBarControls) context;
        myPreferences = new MyPreferences(context);
        projectid = getArguments().getString("project_id");
        noUserText = view.findViewById(R.id.noUserText);
        editText = view.findViewById(R.id.searchBox);
        // The box is hidden, so the text watcher and editor action below only act if it is made
        // visible again.
        editText.setVisibility(View.GONE);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        projectPeopleAdapter = new ProjectPeopleAdapter(context);
        recyclerView.setAdapter(projectPeopleAdapter);
        clickListeners();
        getAllPeoples();
    }

    private void clickListeners() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                getSearchText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an unspecified editor action is handled; a blank query shows a snackbar,
                // nothing is filtered, and returning true marks the action consumed.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    if (getSearchText.trim().equalsIgnoreCase("")) {
                        constant.ShowSnackBar(HomeScreen.drawer_layout, "Enter any keyword for search result.");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void getAllPeoples() {
        Call<PeopleData> call = api.getProjectPeople(projectid, constant.getUserId(), constant.getToken());
        // call.request() builds the request without sending it, so the URL can be printed before
        // enqueue.
        System.out.println("People url is : " + call.request().url());
        call.enqueue(new Callback<PeopleData>() {
            @Override
            public void onResponse(Call<PeopleData> call, Response<PeopleData> response) {
                if (response.isSuccessful()) {
                    PeopleData peopleData = response.body();
                    // A successful response with no body falls through to the error toast.
                    if (peopleData != null) {
                        ArrayList<PeopleDetail> peopleDetails = new ArrayList<>();
                        // The addUserType codes are 1 for "Project Incharge" (managers), 2 for
                        // "Developer", 3 for "QA" and 4 for "Follower"; each call labels a
                        // response list in place.
                        ArrayList<PeopleDetail> developersList = addUserType(peopleData.getDevelopers(), 2);
                        ArrayList<PeopleDetail> qaList = addUserType(peopleData.getQAs(), 3);
                        ArrayList<PeopleDetail> managersList = addUserType(peopleData.getManagers(), 1);
                        ArrayList<PeopleDetail> followersList = addUserType(peopleData.getFollowers(), 4);
                        // The lists are joined in developer, manager, QA, follower order;
                        // reversing then puts followers first and developers last.
                        peopleDetails.addAll(developersList);
                        peopleDetails.addAll(managersList);
                        peopleDetails.addAll(qaList);
                        peopleDetails.addAll(followersList);
                        Collections.reverse(peopleDetails);
                        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
                        // A later put for the same id overwrites the index, so each id keeps its
                        // last position in the reversed list. That is its first entry in
                        // developer, manager, QA, follower order; for example, someone who is both
                        // a QA and a follower is kept as the QA entry.
                        for (int j = 0; j < peopleDetails.size(); j++) {
                            map.put(peopleDetails.get(j).getId(), j);
                        }
                        ArrayList<PeopleDetail> peopleDetails_2 = new ArrayList<PeopleDetail>();
                        // Output order follows HashMap iteration over the ids, not the order the
                        // server sent or the role order.
                        for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                            peopleDetails_2.add(peopleDetails.get(entry.getValue()));
                            System.out.println("Key: " + entry.getKey() + " & Value: " + entry.getValue());
                        }
                        // For each kept person, every role list is scanned for the same id under a
                        // different label, and that label is appended; for example, id 7 kept as
                        // "Developer" and also in the QA list becomes "Developer,QA".
                        for (int m = 0; m < peopleDetails_2.size(); m++) {
                            String userType = peopleDetails_2.get(m).getUserType();
                            String userId = peopleDetails_2.get(m).getId() + "";

                            for (int n = 0; n < developersList.size(); n++) {
                                String userType_2 = developersList.get(n).getUserType();
                                String userId_2 = developersList.get(n).getId() + "";
                                if (!userType.equalsIgnoreCase(userType_2) && userId.equals(userId_2)) {
                                    peopleDetails_2.get(m).setUserType(userType + "," + userType_2);
                                }
                            }
                            // userType is re-read after each list so the next comparison uses the
                            // label built so far; a joined label such as "Developer,QA" never
                            // equals a single role name, so a match in a later list is appended
                            // too.
                            userType = peopleDetails_2.get(m).getUserType();
                            for (int n = 0; n < qaList.size(); n++) {
                                String userType_2 = qaList.get(n).getUserType();
                                String userId_2 = qaList.get(n).getId() + "";
                                if (!userType.equalsIgnoreCase(userType_2) && userId.equals(userId_2)) {
                                    peopleDetails_2.get(m).setUserType(userType + "," + userType_2);
                                }
                            }
                            userType = peopleDetails_2.get(m).getUserType();
                            for (int n = 0; n < managersList.size(); n++) {
                                String userType_2 = managersList.get(n).getUserType();
                                String userId_2 = managersList.get(n).getId() + "";
                                if (!userType.equalsIgnoreCase(userType_2) && userId.equals(userId_2)) {
                                    peopleDetails_2.get(m).setUserType(userType + "," + userType_2);
                                }
                            }
                            userType = peopleDetails_2.get(m).getUserType();
                            for (int n = 0; n < followersList.size(); n++) {
                                String userType_2 = followersList.get(n).getUserType();
                                String userId_2 = followersList.get(n).getId() + "";
                                if (!userType.equalsIgnoreCase(userType_2) && userId.equals(userId_2)) {
                                    peopleDetails_2.get(m).setUserType(userType + "," + userType_2);
                                }
                            }
                        }
                        // The adapter receives only the deduplicated list.
                        projectPeopleAdapter.updateList(peopleDetails_2);
                    } else {
                        // A non-success status, an empty body and a network failure all end in a
                        // toast; the list is left as it was and noUserText is not changed.
                        constant.showLongToast("Something went wrong. Please try again.");
                    }
                } else {
                    constant.showLongToast("Something went wrong. Please try again.");
                }
            }

            @Override
            public void onFailure(Call<PeopleData> call, Throwable t) {
                constant.showLongToast("Something went wrong. Please try again");
            }
        });
    }

    /**
     * Sets the same role label on every element and returns the same list; a value outside 1 to 4
     * leaves the labels unchanged.
     */
    private ArrayList<PeopleDetail> addUserType(ArrayList<PeopleDetail> users, int value) {
        for (int i = 0; i < users.size(); i++) {
            switch (value) {
                case 1:
                    users.get(i).setUserType("Project Incharge");
                    break;
                case 2:
                    users.get(i).setUserType("Developer");
                    break;
                case 3:
                    users.get(i).setUserType("QA");
                    break;
                case 4:
                    users.get(i).setUserType("Follower");
                    break;
            }
        }
        return users;
    }

    /**
     * The cast assumes the activity is attached and that its Application is MyApplication.
     */
    MyApplication getEnv() {
        return (MyApplication) getActivity().getApplication();
    }

}
