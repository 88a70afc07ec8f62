package zenlevel.application.activities;
import zenlevel.application.adapters.SpinnerCustomAdapter;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.database.Database;
import zenlevel.application.fragments.BuzzFragment;
import zenlevel.application.fragments.DashBoardFragment;
import zenlevel.application.fragments.ticket_module.TicketFragment;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.PredicateLayout;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.project.project_filter;
import zenlevel.application.project.ticket_filter;
import zenlevel.application.responses.login.project_list.ProjectDetail;
import zenlevel.application.responses.login.user_list.AllUsers;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zenlevel.workdek.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Home activity. It hosts fragments in R.id.fragment and a right-hand drawer with a task filter
 * panel and a ticket filter panel. Each filter choice is kept in a get* string field, where ""
 * means no filter.
 */
public class HomeScreen extends MyActivity implements TopBarControls {

    public static DrawerLayout drawer_layout = null;

    String[] billArray;
    Spinner billSpinner;
    String[] bugStatusArray;
    Spinner bugStatusSpinner;
    String[] classificationArray;
    Spinner classificationSpinner;
    RadioButton createdRB;
    String[] decisionArray;
    Spinner decisionSpinner;
    TextView dueDateText;
    TextView highTicket;
    TextView lowTicket;
    TextView none;
    TextView normalTicket;
    public LinearLayout option_home;
    LinearLayout pageFilerTaskLay;
    String[] severityArray;
    Spinner severitySpinner;
    String[] taskStatus;
    Spinner taskStatusSpinner;
    Spinner timeSpinnerTicket;
    String[] typeArray;
    Spinner typeSpinner;
    RadioButton updatedRB;
    String[] userArray;
    String[] userIdArray;
    Spinner userSpinner;

    Context context = null;
    Constant constant = null;
    Database database = null;
    MyPreferences myPreferences = null;
    String[] timeIdArray =  null;
    Spinner catSpinner = null;
    EditText searchEditText = null;
    ArrayList<String> statusList = null;
    ArrayList<String> priorityList = null;
    ArrayList<String> timeList = null;
    ImageView menuIcon = null;
    ImageView alertIcon = null;
    ImageView filterIcon = null;
    LinearLayout taskFilterLay = null;
    LinearLayout ticketFilterLay = null;
    Set<String> creatorSelectIds = new HashSet<String>();
    Set<String> responsibleSelectIds = new HashSet<String>();
    PredicateLayout responsibleLay = null;
    PredicateLayout creatorLay = null;
    PredicateLayout yearLay = null;
    PredicateLayout weekLay = null;

    public RelativeLayout searchLayout = null;
    LinearLayout timeValuesLayout = null;
    LinearLayout statusValuesLayout = null;

    RadioButton allRadio = null;
    String getCreators = "";
    String getResponsible = "";
    String getCategory = "";
    String getRadioValue = "all";
    AutoCompleteTextView projectAutoComplete = null;
    String getDecision = "";
    String getPriorityTicket = "";
    String getTimeTicket = "";
    String getSeverity = "";
    String getType = "";
    String getTaskStatus = "";
    String getProject = "";
    String getDueDate = "";
    String getBill = "";
    String getUserId = "";
    String getClassification = "";
    String getBugStatus = "";

    LinearLayout severityLay = null;
    LinearLayout bugStatusLay = null;
    LinearLayout classificationLay = null;
    LinearLayout priorityLay = null;
    LinearLayout taskLay = null;

    ArrayList<ProjectDetail> projectList = new ArrayList<ProjectDetail>();

    CheckBox unread = null;
    InputMethodManager inputMethodManager = null;
    ArrayList<String> moduleList = new ArrayList<>();

    /**
     * Clears both the stored choices and their on-screen state. The colour reset on the value
     * layouts comes after the lists are emptied.
     */
    public void clearTaskFilters()
    {
        statusList.clear();
        priorityList.clear();
        timeList.clear();

        getViewAndChangeColorStatus(statusValuesLayout);
        getViewAndChangeColor(timeValuesLayout);

        getCreators = "";
        getCategory = "";
        getResponsible = "";
        getRadioValue = "all";
        // New sets are made rather than clearing the old ones, so anything still holding the old
        // sets keeps their contents.
        creatorSelectIds = new HashSet<String>();
        responsibleSelectIds = new HashSet<String>();
        selectPriorityValue(null, "");
        selectStatusValue(null, "");

        fromdate.setText("");
        todate.setText("");

        catSpinner.setSelection(0);

        // Chips for creators, responsible people, weeks and years are removed. The matching "no
        // ..." labels are then shown again so each empty section reads as empty.
        creatorLay.removeAllViews();
        responsibleLay.removeAllViews();
        weekLay.removeAllViews();
        yearLay.removeAllViews();
        allRadio.setChecked(true);
        unread.setChecked(false);

        noResponsible.setVisibility(View.VISIBLE);
        noweek.setVisibility(View.VISIBLE);
        noyear.setVisibility(View.VISIBLE);
        noCreator.setVisibility(View.VISIBLE);
    }

    /**
     * The spinner resets here fire their item listeners when the position changes. The type reset
     * therefore also hides the type-specific sections through the type listener.
     */
    public void clearTicketFilters()
    {
        decisionSpinner.setSelection(0);
        timeSpinnerTicket.setSelection(0);
        typeSpinner.setSelection(0);
        severitySpinner.setSelection(0);
        projectAutoComplete.setText("");
        taskStatusSpinner.setSelection(0);
        classificationSpinner.setSelection(0);
        bugStatusSpinner.setSelection(0);
        billSpinner.setSelection(0);
        selectPriorityTicket(null, "");
        dueDateText.setTag("");
        dueDateText.setText("");
        userSpinner.setSelection(0);
    }

    private void ticketFilterClicks() {

        applyTextFilter.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                String s = projectAutoComplete.getText().toString().trim();
                // The first project whose trimmed name matches, ignoring case, wins.
                for (int i = 0; i < projectList.size(); i++) {
                    if (s.equalsIgnoreCase(projectList.get(i).getProjectName().trim())) {
                        getProject = projectList.get(i).getProjectId();
                        break;
                    }
                }

                // The tag is read here rather than the text. This is why the clear paths set the
                // tag to "" instead of leaving it null, since getTag().toString() would throw on
                // null.
                getDueDate = dueDateText.getTag().toString().trim();
                // userIdArray lines up with userArray by index and is built in onFilterClick, so
                // that must run first. Position 0 ("Select User") maps to "".
                getUserId = userIdArray[userSpinner.getSelectedItemPosition()];

                if (severitySpinner.getSelectedItemPosition() == 0) {
                    getSeverity = "";
                } else {
                    // For every spinner here, position 0 is the placeholder and maps to "". Other
                    // labels lose their spaces, so "In Progress" is sent as "InProgress".
                    getSeverity = severityArray[severitySpinner.getSelectedItemPosition()].replaceAll(" ", "");
                }

                if (classificationSpinner.getSelectedItemPosition() == 0) {
                    getClassification = "";
                } else {
                    getClassification = classificationArray[classificationSpinner.getSelectedItemPosition()].replaceAll(" ", "");
                }

                if (bugStatusSpinner.getSelectedItemPosition() == 0) {
                    getBugStatus = "";
                } else {
                    getBugStatus = bugStatusArray[bugStatusSpinner.getSelectedItemPosition()].replaceAll(" ", "");
                }

                if (taskStatusSpinner.getSelectedItemPosition() == 0) {
                    getTaskStatus = "";
                } else {
                    getTaskStatus = taskStatus[taskStatusSpinner.getSelectedItemPosition()].replaceAll(" ", "");
                }

                // With no type chosen, the entry at index 3 of typeArray is sent in lower case, so
                // the type sent is never empty.
                if (getType.equalsIgnoreCase("")) {
                    getType = typeArray[3].toLowerCase();
                }

                // The receiver reads this array by position, so the order is part of the contract.
                // Keep it in step with getValuesFromFilterDrawer.
                String[] paramsList = {getDecision, getType, getPriorityTicket,
                        getTimeTicket, getSeverity, getProject, getBill, getDueDate, getUserId, getClassification, getBugStatus, getTaskStatus};

                TicketFragment ticketf = (TicketFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
                ticketf.getValuesFromFilterDrawer(paramsList);

                drawer_layout.closeDrawer(Gravity.END, true);
            }
        });

        clearTextTicket.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                decisionSpinner.setSelection(0);
                timeSpinnerTicket.setSelection(0);
                typeSpinner.setSelection(0);
                severitySpinner.setSelection(0);
                projectAutoComplete.setText("");
                billSpinner.setSelection(0);
                getPriorityTicket = "";
                dueDateText.setTag("");
                dueDateText.setText("");
                userSpinner.setSelection(0);
                TicketFragment details_t = (TicketFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
                details_t.filteredLayout.setVisibility(View.GONE);
                details_t.viewPager.setCurrentItem(2);
            }
        });

        dueDateText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                constant.showDateDialog(dueDateText, 0, "Due");
            }
        });

        none.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                selectPriorityTicket(none, "None");
            }
        });

        lowTicket.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                selectPriorityTicket(lowTicket, "Low");
            }
        });

        normalTicket.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                selectPriorityTicket(normalTicket, "Medium");
            }
        });

        highTicket.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                selectPriorityTicket(highTicket, "High");
            }
        });

        decisionSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapter, View arg1, int position, long arg3) {

                if (position == 0) {
                    getDecision = "";
                } else {
                    // Unlike the other spinners, the decision label is sent as shown, spaces
                    // included.
                    getDecision = decisionArray[position];
                }
            }
        });

        timeSpinnerTicket.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapter, View arg1, int position, long arg3) {

                if (position == 0) {
                    getTimeTicket = "";
                } else {
                    // timeIdArray holds ids parallel to the spinner entries, so the id at the same
                    // position is sent, not the label.
                    getTimeTicket = timeIdArray[position];
                }
            }
        });

        typeSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapter, View arg1, int position, long arg3) {

                // Hide all five sections first, then show only the ones the chosen type uses.
                severityLay.setVisibility(View.GONE);
                priorityLay.setVisibility(View.GONE);
                classificationLay.setVisibility(View.GONE);
                bugStatusLay.setVisibility(View.GONE);
                taskLay.setVisibility(View.GONE);
                if (position == 0) {
                    getType = "";
                } else {
                    getType = typeArray[position].toLowerCase();
                    // Position 1 returns before the resets below, so the hidden severity,
                    // classification and bug status selections keep their values. Positions 0, 2
                    // and higher clear priority and those three spinners.
                    if (position == 1) {
                        priorityLay.setVisibility(View.VISIBLE);
                        taskLay.setVisibility(View.VISIBLE);
                        severityLay.setVisibility(View.GONE);
                        classificationLay.setVisibility(View.GONE);
                        bugStatusLay.setVisibility(View.GONE);
                        return;
                    }
                    else if(position == 2){
                        priorityLay.setVisibility(View.GONE);
                        taskLay.setVisibility(View.GONE);
                        severityLay.setVisibility(View.VISIBLE);
                        classificationLay.setVisibility(View.VISIBLE);
                        bugStatusLay.setVisibility(View.VISIBLE);
                    }else {
                        priorityLay.setVisibility(View.VISIBLE);
                        taskLay.setVisibility(View.VISIBLE);
                        severityLay.setVisibility(View.VISIBLE);
                        classificationLay.setVisibility(View.VISIBLE);
                        bugStatusLay.setVisibility(View.VISIBLE);
                    }
                }

                selectPriorityTicket(null, "");
                severitySpinner.setSelection(0);
                classificationSpinner.setSelection(0);
                bugStatusSpinner.setSelection(0);
            }
        });

        billSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

            @Override
            public void onItemSelected(AdapterView<?> adapter, View arg1, int position, long arg3) {

                // Spaces are removed and the label is lower-cased, so "Non Billable" becomes
                // "nonbillable". The placeholder must read "Select" after this, ignoring case, to
                // map to "".
                getBill = billArray[position].replaceAll(" ", "").toLowerCase();

                if (getBill.equalsIgnoreCase("Select")) {
                    getBill = "";
                }
            }
        });
    }

    private void selectPriorityTicket(TextView textPriority, String prioriry) {

        // Reset all four to black so only the one picked below stays highlighted. Passing null
        // clears the priority.
        none.setTextColor(Color.BLACK);
        lowTicket.setTextColor(Color.BLACK);
        normalTicket.setTextColor(Color.BLACK);
        highTicket.setTextColor(Color.BLACK);

        if (textPriority == null) {
            getPriorityTicket = "";
        } else {

            // Selecting the already chosen priority again clears it
            if (prioriry.equalsIgnoreCase(getPriorityTicket)) {
                textPriority.setTextColor(ContextCompat.getColor(context, R.color.black));
                getPriorityTicket = "";
            } else {
                getPriorityTicket = prioriry;
                textPriority.setTextColor(ContextCompat.getColor(context, R.color.right_drawer_select_color));
            }
        }
    }

    /**
     * type 1 pushes an animated add onto the back stack, and calling it again while that tag is
     * visible pops it, which toggles it closed. type 0 adds without a back-stack entry. Any other
     * value replaces and adds a back-stack entry. For types other than 1, a visible fragment with
     * the same tag makes this a no-op.
     */
    public void changeFragment(Fragment fragment, String fragName, int type) {

        Fragment fr = getSupportFragmentManager().findFragmentByTag(fragName);

        if (fr != null) {
            if (fr.isVisible()) {
                if (type == 1) {
                    getSupportFragmentManager().popBackStack();
                }
                return;
            }
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                .beginTransaction();

        if (type == 1) {
            fragmentTransaction.setCustomAnimations(R.anim.from_right, R.anim.from_right_back, R.anim.from_left_back, R.anim.from_left);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.add(R.id.fragment, fragment, fragName);
            // commitAllowingStateLoss lets this run after the state is saved, but the change may
            // be dropped if the activity is later restored.
            fragmentTransaction.commitAllowingStateLoss();
        } else if (type == 0) {
            fragmentTransaction.add(R.id.fragment, fragment, fragName);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            fragmentTransaction.replace(R.id.fragment, fragment, fragName);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    TextView fromdate, todate;

    TextView noCreator = null;
    TextView noResponsible = null;
    TextView noweek = null;
    TextView noyear = null;

    TextView clearTextTicket, applyTextFilter;

    public void onSearchClick(View view) {
        view.getTag().toString();
        searchEditText.requestFocus();
        searchEditText.setFocusable(true);
        inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_FORCED);
        searchLayout.setVisibility(View.VISIBLE);
        option_home.setVisibility(View.GONE);
        option_home.setVisibility(View.GONE);
        searchEditText.setText("");
    }

    public void onMenuClick(View view) {
        try {
            // getCurrentFocus() returns null when nothing has focus. The exception is caught, so
            // hiding the keyboard is best-effort.
            inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
        } catch (NullPointerException e) {
            System.out.println("On Back Null Pointer Exception " + e.getMessage());
        }
        // The icon's tag switches it between opening the left drawer and acting as back.
        if (menuIcon.getTag().toString().equalsIgnoreCase("menu")) {
            drawer_layout.openDrawer(Gravity.START);
        } else {
            onBackPressed();
        }
    }

    public void onFilterClick(View view) {

        try {
            // Close a visible buzz fragment before showing any filter.
            Fragment fr = getSupportFragmentManager().findFragmentByTag("buzz");
            if (fr instanceof BuzzFragment) {
                if (fr.isVisible()) {
                    getSupportFragmentManager().popBackStack();
                }
            }
            try {
                if (getSupportFragmentManager().getFragments().size() > 0) {
                    // If the top fragment is tagged wall or wall_noti, it is popped. A fragment
                    // with no tag throws here, and the inner catch absorbs it.
                    if (getSupportFragmentManager().getFragments()
                            .get(getSupportFragmentManager().getFragments()
                                    .size() - 1).getTag().equals("wall_noti") ||
                            getSupportFragmentManager().getFragments()
                                    .get(getSupportFragmentManager().getFragments()
                                            .size() - 1).getTag().equals("wall")) {
                        getSupportFragmentManager().popBackStack();
                    }
                } else {
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Build the user spinner once from the users allowed on tickets
        if (userArray == null || userArray.length == 0) {
            ArrayList<AllUsers> list = database.getAllUserListFromDatabase();
            List<String> tempItems = new ArrayList<String>();
            List<String> items = new ArrayList<String>();
            tempItems.add("Select User");
            items.add("");

            for (int i = 0; i < list.size(); i++) {
                AllUsers userDetail = list.get(i);
                if (userDetail.getIsActive() != 0) {

                    String rollName = userDetail.getRollName();

                    if (Arrays
                            .asList(constant.getTicketsRoles()).contains(
                                    rollName)) {

                        tempItems.add(userDetail.getFirstName() + " " + userDetail.getLastName());
                        items.add("" + userDetail.getUserId());
                    }
                }
            }

            userArray = new String[tempItems.size()];
            userIdArray = new String[items.size()];
            tempItems.toArray(userArray);
            items.toArray(userIdArray);
            userSpinner.setAdapter(new SpinnerCustomAdapter(context,
                    R.layout.inflate_spinner_item, userArray, 0));
        }

        // Tags are checked in this order, so "task" and "project" win even if moduleList also
        // holds them. Any unmatched tag opens the ticket panel.
        String tag = filterIcon.getTag().toString().trim();
        Log.e("getTag--->", tag);
        if (tag.equalsIgnoreCase("task")) {
            drawer_layout.openDrawer(Gravity.END);
            ticketFilterLay.setVisibility(View.GONE);
            taskFilterLay.setVisibility(View.VISIBLE);
            pageFilerTaskLay.setVisibility(View.GONE);
            Log.e("sortby---->", myPreferences.getStringValue("sortby"));
            // "updated" or an unset preference checks the updated button. Any other non-empty
            // value checks created.
            if (!myPreferences.getStringValue("sortby").isEmpty()) {
                if (myPreferences.getStringValue("sortby").equals("updated")) {
                    updatedRB.setChecked(true);
                    createdRB.setChecked(false);
                } else {
                    updatedRB.setChecked(false);
                    createdRB.setChecked(true);
                }
            } else {
                updatedRB.setChecked(true);
                createdRB.setChecked(false);
            }

            Log.e("sort filter--->", myPreferences.getStringValue("sortby"));

        } else if (tag.equals("project")) {
            context.startActivity(new Intent(HomeScreen.this, project_filter.class));
        }
        else if (moduleList.contains(tag)) {
            Log.e("icon tag is--->", "" + view.getTag().toString());
            // Module tags open the ticket filter screen with projectid "fav" and the tag as the
            // type.
            context.startActivity(new Intent(HomeScreen.this, ticket_filter.class).putExtra("projectid", "fav").putExtra("typeis", (String) filterIcon.getTag()));
        } else if (tag.equals("document_filters")) {
            context.startActivity(new Intent(HomeScreen.this, ticket_filter.class).putExtra("typeis", (String) filterIcon.getTag()));
        }
        else if (tag.equals("widget")) {
            if (getSupportFragmentManager().getFragments().size() > 0) {
                // Widgets are shown only when the top fragment is the dashboard. Otherwise nothing
                // happens.
                if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1) instanceof DashBoardFragment) {
                    DashBoardFragment dashFrag = (DashBoardFragment) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
                    dashFrag.showWidgets(alertIcon);
                    Log.e("widgets---->", "-----------");
                }
            } else {
                finish();
            }
        } else {
            drawer_layout.openDrawer(Gravity.END);
            pageFilerTaskLay.setVisibility(View.GONE);
            ticketFilterLay.setVisibility(View.VISIBLE);
            taskFilterLay.setVisibility(View.GONE);
        }
    }
}
