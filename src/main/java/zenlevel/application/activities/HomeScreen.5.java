package zenlevel.application.activities;

import zenlevel.application.adapters.CategoryPageAdapter;
import zenlevel.application.adapters.SpinnerCustomAdapter;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.fragments.task_modules.TaskFragmentNew;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.PredicateLayout;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.pojo.CategoryPagePojo;
import zenlevel.application.pojo.WeekPojo;
import zenlevel.application.responses.login.user_list.AllUsers;
import zenlevel.application.web_apis.CheckAppVersionOnPlayStore;
import zenlevel.application.web_apis.PageWallApi;
import zenlevel.application.web_apis.SettingsApi;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zenlevel.workdek.R;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class HomeScreen extends MyActivity implements TopBarControls {

    Context context = null;
    Constant constant = null;
    String[] timeIdArray = null;
    Spinner catSpinner = null;
    ArrayList<String> statusList = null;
    ArrayList<String> priorityList = null;
    ArrayList<String> timeList = null;
    TextView applyText, clearText, selectStatus, timeValue;
    RadioGroup updatedNotUpdatedRG;


    Spinner categoryPageSpiner,subCategorypageSpinner;
    private void rightDrawerClickListeners() {
        timeValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on current visibility, so each tap flips the section between expanded
                // and collapsed.
                if (timeValuesLayout.getVisibility() == View.VISIBLE) {
                    constant.collapse(timeValuesLayout);
                } else {
                    constant.expand(timeValuesLayout);
                }
            }
        });

        selectStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statusValuesLayout.getVisibility() == View.VISIBLE) {
                    constant.collapse(statusValuesLayout);
                } else {
                    constant.expand(statusValuesLayout);
                }
            }
        });


        unread = (CheckBox) findViewById(R.id.unread);

        applyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterTask(true);
            }
        });

        clearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterTask(false);
            }
        });

        catSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner position indexes straight into categoryIdArray, so the spinner items
                // and that array must keep the same order and length.
                getCategory = getEnv().categoryIdArray[position];
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        creatorLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creator and responsible pickers share allUserList, so every checked flag is
                // cleared before either list is shown. 0 selects the creator list and 1 the
                // responsible list.
                MakeAllFalse();
                showPersonsList(0);
            }
        });
        // The "no creator" placeholder opens the same picker as the creator layout, so tapping
        // either one works.
        findViewById(R.id.noCreator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MakeAllFalse();
                showPersonsList(0);
            }
        });
        responsibleLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MakeAllFalse();
                showPersonsList(1);
            }
        });

        weekLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 with weekAdap opens the week list, and 1 with yearAdap opens the year list.
                // Existing selections are kept, unlike the person pickers.
                showWeekList(0,weekAdap);
            }
        });
        noweek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWeekList(0,weekAdap);
            }
        });
        noyear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWeekList(1,yearAdap);
            }
        });
        yearLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWeekList(1,yearAdap);
            }
        });
        findViewById(R.id.noResponsible).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MakeAllFalse();
                showPersonsList(1);
            }
        });
        openText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status values are sent as these upper-case strings.
                selectStatusValue(openText, "OPEN");
            }
        });

        recheckText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatusValue(recheckText, "RECHECK");
            }
        });

        reopenText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatusValue(reopenText, "REOPEN");
            }
        });
        ongoingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatusValue(ongoingText, "ONGOING");
            }
        });
        doneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatusValue(doneText, "DONE");
            }
        });
        closedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectStatusValue(closedText, "CLOSED");
            }
        });
        lowText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Priority codes run "1" (low) to "5" (extremely critical). The receiver gets
                // these strings, not the labels.
                selectPriorityValue(lowText, "1");
            }
        });
        normalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPriorityValue(normalText, "2");
            }
        });
        highText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPriorityValue(highText, "3");
            }
        });

        criticalText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPriorityValue(criticalText, "4");
            }
        });
        extrCritical.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPriorityValue(extrCritical, "5");
            }
        });
    }


    /**
     * Static, so the drawer reference is shared by every HomeScreen instance and outlives the
     * activity that set it.
     */
    public static DrawerLayout drawer_layout = null;
    PageWallApi pageapi = null;
    /**
     * Sets keep each selected user id once, however often it is picked.
     */
    Set<String> creatorSelectIds = new HashSet<>();
    Set<String> responsibleSelectIds = new HashSet<>();
    PredicateLayout responsibleLay = null;
    PredicateLayout creatorLay = null;
    PredicateLayout yearLay = null;
    PredicateLayout weekLay = null;
    RadioGroup radioGroup = null;
    LinearLayout timeValuesLayout = null;
    LinearLayout statusValuesLayout = null;
    RadioButton allRadio = null;
    /**
     * getRadioValue starts at "all", matching allRadio, the button checked again on reset.
     */
    String getCreators = "", getResponsible = "", getCategory = "", getRadioValue = "all", getSearchText = "";
    TextView closedText, doneText, ongoingText, reopenText, recheckText, openText, lowText, normalText, highText, criticalText, extrCritical, fromdate, todate;
    TextView noCreator = null, noResponsible = null, noweek = null, noyear = null;
    AutoCompleteTextView projectAutoComplete = null;
    LinearLayout severityLay = null, bugStatusLay = null, classificationLay = null, priorityLay = null,pageFilerTaskLay, taskLay = null;
    ArrayList<AllUsers> allUserList = null;
    ArrayList<WeekPojo> weekList = null;
    ArrayList<WeekPojo> yearList = null;
    WeekAdapter yearAdap = null, weekAdap = null;
    CheckBox unread = null;

    /**
     * Clears the checked flag on every user, leaving no one pre-selected in the next picker.
     */
    private void MakeAllFalse() {
        for (int i = 0; i < allUserList.size(); i++) {
            allUserList.get(i).setChecked(false);
        }
    }
    private void MakeAllFalseWeek() {
        for (int i = 0; i < weekList.size(); i++) {
            weekList.get(i).setSelect(false);
        }
    }private void MakeAllFalseYear() {
        for (int i = 0; i < yearList.size(); i++) {
            yearList.get(i).setSelect(false);
        }
    }


    /**
     * isApply true collects the drawer state and sends it to the task fragment with reset flag
     * false. False clears every filter and sends defaults with reset flag true.
     */
    public void filterTask(Boolean isApply) {
        if (isApply) {
            String weekYear="";
            // Joins the selected weeks with commas and no leading or trailing comma. Selecting A
            // then B gives "A,B", and no selection gives "".
            for (WeekPojo pojo:weekList) {
                if (pojo.isSelect()){
                    if (!weekYear.isEmpty()) {
                        weekYear = weekYear +"," +pojo.getWeekYear();
                    }else {
                        weekYear=pojo.getWeekYear();
                    }
                }
            }
            String yearList2="";
            // Same join for years, taken from yearList rather than the week list.
            for (WeekPojo pojo:yearList) {
                if (pojo.isSelect()){
                    if (!yearList2.isEmpty()) {
                        yearList2 = yearList2 +"," +pojo.getWeekYear();
                    }else {
                        yearList2=pojo.getWeekYear();
                    }
                }
            }

            int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();

            // If no radio button matches, getRadioValue keeps its previous value.
            if (checkedRadioButtonId == R.id.all) {
                getRadioValue = "all";
            } else if (checkedRadioButtonId == R.id.direct) {
                getRadioValue = "direct";
            } else if (checkedRadioButtonId == R.id.follower) {
                getRadioValue = "follower";
            }
            getCreators = constant.makeStringToSet(creatorSelectIds);
            getResponsible = constant.makeStringToSet(responsibleSelectIds);
            System.out.println("ALL VALUES : " + statusList.size() + " <> " + priorityList.size() + " <> " + timeList.size() + " <> " + getCategory + " <> " + getCreators + " <> " + getResponsible + " <> " + getRadioValue);
            // The fourteen slots are positional and must keep this order: 0 status, 1 priority, 2
            // time, 3 category, 4 creators, 5 responsible, 6 scope radio, 7 unread flag, 8 weeks,
            // 9 years, 10 updated flag, 11 from date, 12 to date, 13 search text. The reset array
            // in the else branch uses the same layout.
            String[] values = new String[14];
            StringBuilder timeArrayName = new StringBuilder();
            Log.e("time size------>", timeList.size() + "-------");
            // timeList holds index strings into timeIdArray, so each entry must parse as an int
            // within the array's bounds. Otherwise parseInt or the array access throws. The
            // separator is skipped after the last entry: ["0","2"] gives timeIdArray[0] + "," +
            // timeIdArray[2].
            for (int i = 0; i < timeList.size(); i++) {
                if (i == timeList.size() - 1) {
                    timeArrayName.append(timeIdArray[Integer.parseInt(timeList.get(i))]);
                } else {
                    timeArrayName.append(timeIdArray[Integer.parseInt(timeList.get(i))]).append(",");
                }
            }
            values[0] = constant.makeListToString(statusList);
            values[1] = constant.makeListToString(priorityList);
            values[2] = timeArrayName.toString();
            values[3] = getCategory;

            values[4] = getCreators;
            values[5] = getResponsible;
            values[6] = getRadioValue;
            values[7] = ""+unread.isChecked();
            values[8] = weekYear;
            values[9] = yearList2;
            // "1" means the updated range, "0" means not updated, and "" means neither button is
            // checked.
            if (updatedNotUpdatedRG.getCheckedRadioButtonId() == R.id.updatedRangeRB) {
                values[10] = "1";

            } else if (updatedNotUpdatedRG.getCheckedRadioButtonId() == R.id.notUpdatedRangeRB) {
                values[10] = "0";

            } else {
                values[10] = "";
            }
            values[11] = constant.changeDateAddTask(fromdate.getText().toString());
            values[12] = constant.changeDateAddTask(todate.getText().toString());
            values[13] = getSearchText.trim();
            // Looks at the most recently added fragment and pops it when it is tagged "wall_noti".
            // An empty fragment list throws IndexOutOfBoundsException, which is caught, and the
            // null check keeps equals from running on an untagged fragment.
            try {
                Log.e("tag---->",""+getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1).getTag());
                if(getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1).getTag()!=null) {
                    if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1).getTag().equals("wall_noti")) {
                        getSupportFragmentManager().popBackStack();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A ClassCastException or a null fragment is caught here. Because closeDrawer comes
            // after the call, the drawer stays open when no TaskFragmentNew is in R.id.fragment.
            try {
                TaskFragmentNew tfn = (TaskFragmentNew) getSupportFragmentManager().findFragmentById(R.id.fragment);
                tfn.getValuesFromFilterDrawer(values, false);
                drawer_layout.closeDrawer(Gravity.END, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            statusList.clear();
            priorityList.clear();
            timeList.clear();
            getViewAndChangeColorStatus(statusValuesLayout);
            getViewAndChangeColor(timeValuesLayout);
            getCreators = "";
            getCategory = "";
            getResponsible = "";
            getRadioValue = "all";
            // Reset defaults in slot order. Only slot 6 ("all") and slot 7 ("false") are
            // non-empty, matching the state the drawer widgets are returned to below.
            String[] values = {"", "", "", "", "", "", "all","false", "","", "", "","", "" };

            TaskFragmentNew tfn = (TaskFragmentNew) getSupportFragmentManager().findFragmentById(R.id.fragment);
            tfn.filteredLayout.setVisibility(View.GONE);
            tfn.getValuesFromFilterDrawer(values, true);
            selectPriorityValue(null, "");
            selectStatusValue(null, "");
            catSpinner.setSelection(0);

            updatedNotUpdatedRG.clearCheck();
            creatorLay.removeAllViews();
            responsibleLay.removeAllViews();
            weekLay.removeAllViews();
            yearLay.removeAllViews();
            // Week and year selection flags are cleared along with their chip layouts, so the next
            // apply does not resend old weeks or years.
            MakeAllFalseYear();
            MakeAllFalseWeek();
            unread.setChecked(false);
            allRadio.setChecked(true);
            fromdate.setText("");
            todate.setText("");
            updatedNotUpdatedRG.clearCheck();
            // The placeholders are shown again because their chip layouts were just emptied.
            noResponsible.setVisibility(View.VISIBLE);
            noweek.setVisibility(View.VISIBLE);
            noyear.setVisibility(View.VISIBLE);
            noCreator.setVisibility(View.VISIBLE);
            drawer_layout.closeDrawer(Gravity.END, true);

        }
    }

    String[] decisionArray, timeArray, severityArray, typeArray, billArray, classificationArray, bugStatusArray, taskStatus;
    Spinner decisionSpinner, timeSpinnerTicket, severitySpinner, typeSpinner, userSpinner, billSpinner, classificationSpinner, bugStatusSpinner, taskStatusSpinner;
    TextView clearTextTicket, applyTextFilter, none, lowTicket, normalTicket, highTicket,dueDateText;

    private void InitRightFilterTicket() {
        decisionArray = getResources().getStringArray(R.array.decision_array_ticket_filter);
        timeArray = getResources().getStringArray(R.array.filter_time_array);
        severityArray = getResources().getStringArray(R.array.severity_array);
        typeArray = getResources().getStringArray(R.array.type_array_drawer);
        billArray = getResources().getStringArray(R.array.billable_array);
        classificationArray = getResources().getStringArray(R.array.classification_array);
        bugStatusArray = getResources().getStringArray(R.array.bug_status_array);
        taskStatus = getResources().getStringArray(R.array.task_status_array);
        taskLay = (LinearLayout) findViewById(R.id.taskLay);
        priorityLay = (LinearLayout) findViewById(R.id.priorityLay);
        severityLay = (LinearLayout) findViewById(R.id.severityLay);
        classificationLay = (LinearLayout) findViewById(R.id.classificationLay);
        bugStatusLay = (LinearLayout) findViewById(R.id.bugStatusLay);
        clearTextTicket = (TextView) findViewById(R.id.clearTextTicket);
        applyTextFilter = (TextView) findViewById(R.id.applyTextTicket);
        none = (TextView) findViewById(R.id.none);
        lowTicket = (TextView) findViewById(R.id.lowTicket);
        normalTicket = (TextView) findViewById(R.id.normalTicket);
        highTicket = (TextView) findViewById(R.id.highTicket);
        dueDateText = (TextView) findViewById(R.id.dueDateText);
        decisionSpinner = (Spinner) findViewById(R.id.decisionSpinner);
        categoryPageSpiner = (Spinner) findViewById(R.id.categoryPageSpiner);
        subCategorypageSpinner = (Spinner) findViewById(R.id.subCategorypageSpinner);
        decisionSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, decisionArray, 0));
        timeSpinnerTicket = (Spinner) findViewById(R.id.timeSpinnerTicket);
        timeSpinnerTicket.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, timeArray, 0));
        severitySpinner = (Spinner) findViewById(R.id.severitySpinner);
        severitySpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, severityArray, 0));
        typeSpinner = (Spinner) findViewById(R.id.typeSpinner);
        typeSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, typeArray, 0));
        projectAutoComplete = (AutoCompleteTextView) findViewById(R.id.projectAutoComplete);
        // AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions appear after
        // the first typed character.
        projectAutoComplete.setThreshold(0);
        userSpinner = (Spinner) findViewById(R.id.userSpinner);
        classificationSpinner = (Spinner) findViewById(R.id.classificationSpinner);
        classificationSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, classificationArray, 0));
        bugStatusSpinner = (Spinner) findViewById(R.id.bugStatusSpinner);
        bugStatusSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, bugStatusArray, 0));
        billSpinner = (Spinner) findViewById(R.id.billSpinner);
        billSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, billArray, 0));
        taskStatusSpinner = (Spinner) findViewById(R.id.taskSpinner);
        taskStatusSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, taskStatus, 0));

        // These calls run only after every view and adapter above has been bound.
        callProjectList();
        SettingsApi api = new SettingsApi(HomeScreen.this);
        api.getOfflineSAVE();
        ticketFilterClicks();
        new CheckAppVersionOnPlayStore(context,false);
    }

    /**
     * When the list is non-empty, sub-categories for the first item are requested at once. An
     * empty list sends no request and leaves catePageId at 0. The page filter layout is shown
     * either way.
     */
    public void getCategoryData(List<CategoryPagePojo.CategorySubData> listnew){
        CategoryPageAdapter adapter = new CategoryPageAdapter(context,listnew);
        categoryPageSpiner.setAdapter(adapter);
        if (listnew.size()>0){
            pageapi.getSubCatCategoryPage(this,listnew.get(0).getId());
        }
        categoryPageSpiner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps catePageId and the sub-category request in step with the chosen category.
                catePageId = listnew.get(position).getId();
                pageapi.getSubCatCategoryPage(HomeScreen.this,listnew.get(position).getId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        pageFilerTaskLay.setVisibility(View.VISIBLE);
    }
    public void getSubCategoryData(List<CategoryPagePojo.CategorySubData> listnew){
        CategoryPageAdapter adapter = new CategoryPageAdapter(context,listnew);
        subCategorypageSpinner.setAdapter(adapter);
        subCategorypageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // SubcatePageid follows the sub-category spinner. It stays 0 until an item is
                // selected.
                SubcatePageid = listnew.get(position).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
    /**
     * Both ids default to 0 until a page category or sub-category is selected.
     */
    int catePageId=0,SubcatePageid=0;


}
