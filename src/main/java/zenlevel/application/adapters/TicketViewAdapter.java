/*
 * Builds the four pages of a ticket screen in a ViewPager: an editable details form, comments,
 * attachments and a timeline, all filled from one TicketView response. The details form starts
 * read-only. An "edit_ticket" broadcast with action "enable" unlocks it, and any other action
 * validates the form and saves it in two stages. First one POST carries assignees, dates, time,
 * price, billing and decision. Then each changed title, description, type, priority,
 * classification or severity value is queued in servicesList and posted one at a time, each
 * success starting the next. The receiver registered in the constructor stays registered until
 * unregisterReceiver is called.
 */
package zenlevel.application.adapters;

import zenlevel.application.activities.TicketViewScreen;
import zenlevel.application.activities.UserListDialog;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MultipartUtility;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.PredicateLayout;
import zenlevel.application.responses.login.task_view.Attachments;
import zenlevel.application.responses.login.task_view.CommentItem;
import zenlevel.application.responses.login.task_view.HistoryDetail;
import zenlevel.application.responses.login.ticket_list.SingleTicket;
import zenlevel.application.responses.login.ticket_list.TicketView;
import zenlevel.application.responses.login.user_list.AllUsers;
import zenlevel.application.web_apis.AddRemoveDayApi;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONObject;

/**
 * Pager adapter whose details page keeps its views in fields, so the save path can read them long
 * after instantiateItem has returned.
 */
public class TicketViewAdapter extends PagerAdapter {
    Context context = null;
    private LayoutInflater mLayoutInflater;
    MyPreferences myPreferences = null;
    Constant constant = null;
    private TicketView taskView = null;
    private String TicketId = "";
    /**
     * Page titles by position. getCount returns this length, and instantiateItem has a branch for
     * each of positions 0 to 3, so a new title also needs a new branch there.
     */
    private String[] tabBarArray = {"Details", "Comments", "Attachments", "Timeline"};
    /**
     * Comment list of the response, kept so AddTicketComment can append a new comment and hand the
     * list back to the adapter.
     */
    private ArrayList<CommentItem> commentList = null;
    private RecyclerView commentRecyclerView = null;
    private TextView noCommentText = null;
    private AddRemoveDayApi addRemoveDayApi = null;
    private ImageView addDay = null, favourite = null;
    private PredicateLayout assignLayout;
    private TextView noAssign = null;
    private NestedScrollView richScroll = null;
    private RichEditor descriptionEt = null;
    private CommentAdapter commentAdapter = null;
    /**
     * Starts empty and is replaced in makeHrs with the response's users. Chips drawn before that
     * show "No Name", because getAssignNamesFromList searches only this list.
     */
    private ArrayList<AllUsers> userList = new ArrayList<>();
    private Database database = null;
    private EditText titleET;
    /**
     * Spinner label arrays. Index 0 holds a placeholder and index i+1 holds the number i, so
     * spinner position p stands for the value p-1.
     */
    private String[] hrArray, minArray, userArray;
    /**
     * Spinner positions, not values, copied by callUpdateService and read later on the background
     * thread of UpdateDescription.
     */
    private int getMinute = 0, getBillable = 0, getHour = 0;
    /**
     * Form values copied by callUpdateService before validation and then sent by
     * UpdateDescription. getUserRole is read once from preferences in the constructor.
     */
    private String getStartDate = "", getEndDate = "", getCosting = "", getDecision = "", getUserRole = "";
    /**
     * Parallel arrays: the label at index i is shown in the spinner, and the id at the same index
     * is what callUpdateMethod sends for type, classification and severity.
     */
    private String[] typeArray, typeIdArray;
    private Spinner typeSpinner = null;
    private String[] priorityArray;
    private Spinner prioritySpinner = null;
    private String[] classificationArray, classificationIdArray;
    private Spinner classificationSpinner = null;
    private String[] severityArray, severityIdArray;
    private Spinner severitySpinner = null;
    private RelativeLayout severityLay = null, classificationLay = null, priorityLay = null,
            typeLay = null, mainLayout = null;
    private LinearLayout classAndSevLay = null, billLayout = null;
    private SingleTicket singleTicket = null;
    private EditBroadcast editBroadcast = null;
    /**
     * True only between an "enable" broadcast and the next save. It gates chip removal and the
     * side effects of the type listener.
     */
    private boolean isInEditMode = false;
    /**
     * Queue of "name<=>value" entries for the per-field update. callUpdateMethod fills it,
     * AutoUpdateData removes the head after each success, and forLoopMethod always sends entry 0.
     */
    private ArrayList<String> servicesList = new ArrayList<>();
    private ViewPager viewPager = null;
    /**
     * Current assignee ids. It is built by splitting the comma list of the ticket, so a ticket
     * with no assignees yields a set holding only "", which every check treats as empty.
     */
    private Set getAssignsTo = null;
    /**
     * Decision labels, chosen in the constructor by role. The chosen label is sent as the
     * decision, with "TL Approved" rewritten.
     */
    private String[] decisionArray = null;
    private TextView priorityLabel = null;
    /**
     * Static, so it holds the decision of the ticket whose details page was built last. It is set
     * in descriptionInit and read by the role checks in EnableDetailFragmentUI.
     */
    public static String getTicketDecision = "";
    /**
     * Stays false until two seconds after setValuesOnViews. While false, AutoUpdateData sends
     * nothing.
     */
    private boolean isValueUpdate;
    private TextView startDateTV, endDateTV;
    private Spinner decisionSpinner, billSpinner, hrSpinner, minSpinner;
    private RelativeLayout decisionLay, assignLay, billLay, hrLay, minLay;
    private EditText costingET;
    /**
     * Static copy of the role name from preferences, reassigned by every constructor call and
     * compared against fixed role names throughout the details page.
     */
    public static String userRoleType = "";

    /**
     * Reads the role and ticket id, prepares helpers, and registers EditBroadcast for
     * "edit_ticket". TicketId is built by concatenating the numeric id onto "", so it is always a
     * string.
     */
    public TicketViewAdapter(Context c, TicketView taskView, ViewPager viewPager) {
        context = c;
        this.viewPager = viewPager;
        constant = new Constant(c);
        this.taskView = taskView;
        myPreferences = new MyPreferences(context);
        getUserRole = myPreferences.getStringValue(myPreferences.roleName);
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TicketId = "" + taskView.getData().getZohoProjects().getId();
        userRoleType = myPreferences.getStringValue(myPreferences.roleName);
        database = new Database(context);
        addRemoveDayApi = new AddRemoveDayApi(context);
        editBroadcast = new EditBroadcast();
        IntentFilter filter = new IntentFilter("edit_ticket");
        // From Android O on, the overload taking a flags argument is used, so that the receiver
        // can be marked as not exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.registerReceiver(editBroadcast, filter, Context.RECEIVER_NOT_EXPORTED);
        else
            context.registerReceiver(editBroadcast, filter);

        // Team leads get their own decision list. Selecting the ticket's decision later matches by
        // label text, so the two lists need not share positions.
        if (userRoleType.equalsIgnoreCase("team lead"))
            decisionArray = context.getResources().getStringArray(R.array.decision_array_lead);
        else decisionArray = context.getResources().getStringArray(R.array.decision_array);
    }


    /**
     * Replaces the assignee set and redraws the chips. assignLayout and noAssign are bound in
     * descriptionInit, so this must not run before the details page has been built.
     */
    public void getAssignValue(Set getAssignsTo) {
        this.getAssignsTo = getAssignsTo;
        System.out.println("The Set value is  " + getAssignsTo);
        MakeChipsFromSet();
    }

    /**
     * An empty set, or one holding only "", hides the chip area and shows the black "Users"
     * placeholder. Otherwise the placeholder text turns transparent, but the view stays in place
     * and keeps its click listener as a tap target.
     */
    private void checkEmptySet() {
        if (getAssignsTo.size() == 0 || (getAssignsTo.size() == 1 && getAssignsTo.contains(""))) {
            assignLayout.setVisibility(View.GONE);
            noAssign.setText("Users");
            noAssign.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
        } else {
            assignLayout.setVisibility(View.VISIBLE);
            noAssign.setTextColor(Color.TRANSPARENT);

        }
    }

    /**
     * Rebuilds every chip from the set. checkEmptySet runs first so visibility is right, and
     * removeAllViews drops old chips so nothing is shown twice.
     */
    private void MakeChipsFromSet() {
        checkEmptySet();
        assignLayout.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (final Object anAssignedArray : getAssignsTo) {

            // Concatenating with "" turns both numeric and string set elements into text. The ""
            // entry left by splitting an empty assignee list gets no chip.
            String id = anAssignedArray + "";
            if (id.equalsIgnoreCase("")) {
                continue;
            }

            final View chipView = inflater.inflate(R.layout.inflate_chips_view_task_detail, null, false);
            final TextView chipLabel = (TextView) chipView.findViewById(R.id.text);
            chipLabel.setBackgroundResource(R.drawable.chips_back);
            ImageView img = (ImageView) chipView.findViewById(R.id.image);
            img.setVisibility(View.GONE);
            final ImageView closeBtn = chipView.findViewById(R.id.closeBtn);
            // The tag keeps the user id, so the close handler can remove that id from the set.
            closeBtn.setTag(id);
            chipLabel.setText(getAssignNamesFromList(id));
            chipLabel.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
            closeBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Outside edit mode a tap on the close icon does nothing, so assignees change
                    // only while editing.
                    if (!isInEditMode)
                        return;
                    int getChild = assignLayout.indexOfChild(chipView);
                    // Removing the last chip replaces the set with a new empty one and shows the
                    // placeholder. Removing any other chip deletes its view by index and its id by
                    // tag.
                    if (assignLayout.getChildCount() == 1) {
                        assignLayout.removeAllViews();
                        getAssignsTo = new HashSet<>();
                        checkEmptySet();
                    } else {
                        assignLayout.removeViewAt(getChild);
                        getAssignsTo.remove(closeBtn.getTag());
                    }
                }
            });

            assignLayout.addView(chipView);
        }

    }

    /**
     * Linear search of userList that compares ids as text, ignoring case. It returns the first
     * matching name, or "No Name" when the id is not in the list.
     */
    private String getAssignNamesFromList(String id) {
        for (int i = 0; i < userList.size(); i++) {
            if (id.equalsIgnoreCase(userList.get(i).getId() + ""))
                return userList.get(i).getName();
        }
        return "No Name";
    }

    // Unregister Broadcast
    public void unregisterReceiver() {
        // Failures are caught and printed. Unregistering a receiver that is not registered, for
        // example on a second call, throws IllegalArgumentException, and this catch swallows it.
        try {
            if (editBroadcast != null)
                context.unregisterReceiver(editBroadcast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tab title comes from tabBarArray, so positions beyond 3 would throw
     * ArrayIndexOutOfBoundsException.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        return tabBarArray[position];
    }

    @Override
    public int getCount() {
        return tabBarArray.length;
    }

    /**
     * instantiateItem returns the page view itself as the key, so identity comparison is enough.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Returning POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, so
     * each init method runs again on the current taskView data.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Inflates the layout for the position and runs its init method, which binds views and fills
     * them from taskView. The view is added to the container and returned as the page key.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        if (position == 0) {
            view = mLayoutInflater.inflate(R.layout.inflate_ticket_desc_layout, container, false);
            descriptionInit(view);
        } else if (position == 1) {
            view = mLayoutInflater.inflate(R.layout.inflate_ticket_comment_layout, container, false);
            CommentInit(view);
        } else if (position == 2) {
            view = mLayoutInflater.inflate(R.layout.inflate_attachment_layout, container, false);
            AttachmentInit(view);
        } else if (position == 3) {
            view = mLayoutInflater.inflate(R.layout.inflate_history_layout, container, false);
            TimelineInit(view);
        }

        container.addView(view);
        return view;
    }

    /**
     * Casts to RelativeLayout, so the root of every page layout must be a RelativeLayout or a
     * ClassCastException follows.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    /**
     * Builds the spinner arrays. minArray gets "Min" plus 0 through 60 (62 entries), and hrArray
     * gets "Hr" plus 0 through 100 (102 entries). For example minArray[1] is "0" and minArray[61]
     * is "60". userArray lists the response's user names after "Select User".
     */
    private synchronized void makeHrs() {
        minArray = new String[62];
        hrArray = new String[102];
        minArray[0] = "Min";
        hrArray[0] = "Hr";
        userList = taskView.getData().getUsers();
        userArray = new String[userList.size() + 1];
        userArray[0] = "Select User";

        // The loop stops one short of the length so that i+1 stays within bounds.
        for (int i = 0; i < (minArray.length - 1); i++)
            minArray[i + 1] = i + "";

        for (int i = 0; i < (hrArray.length - 1); i++)
            hrArray[i + 1] = i + "";

        for (int i = 0; i < userList.size(); i++)
            userArray[i + 1] = userList.get(i).getName();
    }

    /**
     * Builds the details page. The order matters: makeHrs fills hrArray and minArray before
     * setSpinners uses them, and SetSpinnerValues installs the type listener before
     * setValuesOnViews selects the saved type. The page ends read-only through
     * DisableDetailFragmentUI.
     */
    private void descriptionInit(View v) {
        singleTicket = taskView.getData().getZohoProjects();
        makeHrs();
        TextView itemId = (TextView) v.findViewById(R.id.itemId);
        // Shows the ticket id after a fixed text prefix.
        itemId.setText("#ZP-" + singleTicket.getId());
        addDay = (ImageView) v.findViewById(R.id.addDay);
        favourite = (ImageView) v.findViewById(R.id.favourite);
        decisionSpinner = (Spinner) v.findViewById(R.id.decisionSpinner);
        assignLayout = (PredicateLayout) v.findViewById(R.id.assignLayout);
        noAssign = (TextView) v.findViewById(R.id.noAssign);
        billSpinner = (Spinner) v.findViewById(R.id.billableSpinner);
        hrSpinner = (Spinner) v.findViewById(R.id.hrSpinner);
        minSpinner = (Spinner) v.findViewById(R.id.minSpinner);
        typeSpinner = (Spinner) v.findViewById(R.id.typeSpinner);
        prioritySpinner = (Spinner) v.findViewById(R.id.prioritySpinner);
        classificationSpinner = (Spinner) v.findViewById(R.id.classificationSpinner);
        severitySpinner = (Spinner) v.findViewById(R.id.severitySpinner);
        billLayout = (LinearLayout) v.findViewById(R.id.billLayout);

        // Type, classification and severity each come as a label array plus an id array of
        // matching order. Priority has only labels, so its label text is what gets sent.
        typeArray = context.getResources().getStringArray(R.array.type_array);
        typeIdArray = context.getResources().getStringArray(R.array.type_id_array);
        priorityArray = context.getResources().getStringArray(R.array.priority_array);
        classificationArray = context.getResources().getStringArray(R.array.classification_array);
        classificationIdArray = context.getResources().getStringArray(R.array.classification_id_array);
        severityArray = context.getResources().getStringArray(R.array.severity_array);
        severityIdArray = context.getResources().getStringArray(R.array.severity_id_array);
        // These four spinners use the add-task item layout. The rest go through setSpinners, which
        // uses a different item layout.
        typeSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_add_task_spinner_item, typeArray, 0));
        prioritySpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_add_task_spinner_item, priorityArray, 0));
        classificationSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_add_task_spinner_item, classificationArray, 0));
        severitySpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_add_task_spinner_item, severityArray, 0));

        severityLay = (RelativeLayout) v.findViewById(R.id.severityLay);
        classificationLay = (RelativeLayout) v.findViewById(R.id.classificationLay);
        priorityLay = (RelativeLayout) v.findViewById(R.id.priorityLay);
        typeLay = (RelativeLayout) v.findViewById(R.id.typeLay);
        classAndSevLay = (LinearLayout) v.findViewById(R.id.classAndSevLay);
        decisionLay = (RelativeLayout) v.findViewById(R.id.decisionLay);
        assignLay = (RelativeLayout) v.findViewById(R.id.assignLay);
        billLay = (RelativeLayout) v.findViewById(R.id.billLay);
        hrLay = (RelativeLayout) v.findViewById(R.id.hrLay);
        minLay = (RelativeLayout) v.findViewById(R.id.minLay);


        startDateTV = (TextView) v.findViewById(R.id.startDateTV);
        endDateTV = (TextView) v.findViewById(R.id.endDateTV);
        priorityLabel = (TextView) v.findViewById(R.id.priorityLabel);
        costingET = (EditText) v.findViewById(R.id.costingET);


        descriptionEt = (RichEditor) v.findViewById(R.id.descriptionET);
        int rich_editor_font_size = context.getResources().getInteger(R.integer.rich_editor_font_size);
        descriptionEt.setEditorFontSize(rich_editor_font_size);
        descriptionEt.setPadding(10, 5, 10, 5);
        richScroll = (NestedScrollView) v.findViewById(R.id.richScroll);
        constant.scrollDownEditor(richScroll, descriptionEt);
        titleET = (EditText) v.findViewById(R.id.titleET);
// Fill Data in Views

        TextView projName = (TextView) v.findViewById(R.id.projectName);
        // Both dates are formatted for display by the Constant helper. callUpdateService later
        // reads this displayed text back and converts it with changeDateAddTask.
        startDateTV.setText(constant.changeDateOnTicketDetail(singleTicket.getStartDate()));
        endDateTV.setText(constant.changeDateOnTicketDetail(singleTicket.getDueDate()));

        setSpinners(decisionSpinner, decisionArray);
        setSpinners(billSpinner, context.getResources().getStringArray(R.array.billable_array));
        setSpinners(hrSpinner, hrArray);
        setSpinners(minSpinner, minArray);
        // Resets type to position 0 and attaches its listener. The saved type is then selected by
        // setValuesOnViews.
        SetSpinnerValues();

        setValuesOnViews();


        // Title
        titleET.setText("" + constant.makeNullToEmpty(singleTicket.getTitle()));

        // Project Name
        projName.setText("" + constant.makeNullToEmpty(singleTicket.getProjectName()));


        // Costing Price
        String setPrice = constant.makeNullToEmpty(singleTicket.getPrice());
        // Only the whole-number part of the price is shown, so "250.00" becomes "250".
        if (setPrice.contains(".")) {
            costingET.setText(setPrice.split("\\.")[0]);
        } else costingET.setText(setPrice);
        // Hours and Minutes
        String timeEstimate = singleTicket.getTimeEstimate();
        // Parses an "H:M" estimate into spinner positions, adding 1 for the placeholder. "3:45"
        // selects hour position 4 ("3") and minute position 46 ("45"). Hours and minutes have
        // separate try blocks, so a bad hour still lets the minutes load, and each failure falls
        // back to the placeholder.
        if ((timeEstimate != null) && !timeEstimate.equalsIgnoreCase("")) {
            try {
                int hr = 0;
                if (timeEstimate.split(":").length > 0)
                    hr = Integer.parseInt(timeEstimate.split(":")[0]);
                hrSpinner.setSelection(hr + 1);
            } catch (NumberFormatException e) {
                hrSpinner.setSelection(0);
                e.printStackTrace();
            }
            try {
                int min = 0;
                if (timeEstimate.split(":").length > 1)
                    min = Integer.parseInt(timeEstimate.split(":")[1]);
                minSpinner.setSelection(min + 1);
            } catch (NumberFormatException e) {
                minSpinner.setSelection(0);
                e.printStackTrace();
            }

        }


        // Picks the ticket's decision. "Not Approved" is matched exactly. Other labels match once
        // their spaces are removed, so "TL Approved" matches "TLApproved" ignoring case. The first
        // match stops the loop, and with no match the spinner stays at 0.
        for (int i = 0; i < decisionArray.length; i++) {
            String ary = decisionArray[i];
            String dec = singleTicket.getDecision();
            if (ary.equals("Not Approved") && dec.equalsIgnoreCase("Not Approved")) {
                decisionSpinner.setSelection(i);
                break;
            }
            if (ary.replaceAll(" ", "").equalsIgnoreCase(dec)) {
                decisionSpinner.setSelection(i);
                break;
            }
        }


        // "non" is checked first because "nonbillable" also contains "billable". "NonBillable"
        // selects 2, "Billable" selects 1, and anything else selects the placeholder 0.
        if (constant.makeNullToEmpty(singleTicket.getBillable()).toLowerCase().contains("non")) {
            billSpinner.setSelection(2);
        } else if (constant.makeNullToEmpty(singleTicket.getBillable()).toLowerCase().contains("billable")) {
            billSpinner.setSelection(1);
        } else billSpinner.setSelection(0);
        // The comma-separated assignTo text becomes the assignee set. An empty value splits to
        // {""}, which checkEmptySet treats as no assignees.
        getAssignsTo = constant.makeSetFromString(Arrays.asList(constant.makeNullToEmpty(singleTicket.getAssignTo()).split(",")));
        MakeChipsFromSet();
        // Opens UserListDialog for result code 105 with the current set as JSON, the selected type
        // label, and the full user list as JSON. A type must be chosen first because its label
        // goes with the request. Disabling this view outside edit mode is what blocks it there.
        noAssign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int typePosition = typeSpinner.getSelectedItemPosition();
                if (typePosition == 0) {
                    constant.ShowSnackBar(TicketViewScreen.mainLayout, "Please select ticket type first.");
                    return;
                }
                Type type = new TypeToken<ArrayList<AllUsers>>() {
                }.getType();
                String myList = new Gson().toJson(getAssignsTo);
                String list = new Gson().toJson(userList, type);
                Intent intent = new Intent(context, UserListDialog.class);
                intent.putExtra(constant.fromTicketDescription, myList);
                intent.putExtra(constant.ticketType, typeArray[typePosition]);
                intent.putExtra(constant.customUserList, list);
                ((Activity) context).startActivityForResult(intent, 105);
            }
        });
        // Same picker launch as the placeholder, for taps on the chip area once assignees exist.
        assignLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int typePosition = typeSpinner.getSelectedItemPosition();
                if (typePosition == 0) {
                    constant.ShowSnackBar(TicketViewScreen.mainLayout, "Please select ticket type first.");
                    return;
                }
                Type type = new TypeToken<ArrayList<AllUsers>>() {
                }.getType();
                String myList = new Gson().toJson(getAssignsTo);
                String list = new Gson().toJson(userList, type);
                Intent intent = new Intent(context, UserListDialog.class);
                intent.putExtra(constant.fromTicketDescription, myList);
                intent.putExtra(constant.ticketType, typeArray[typePosition]);
                intent.putExtra(constant.customUserList, list);
                ((Activity) context).startActivityForResult(intent, 105);
            }
        });
        // Both date fields open the shared date dialog, which writes into the tapped TextView.
        // callUpdateService reads that text when saving.
        startDateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constant.showDateDialog(startDateTV, 0, null);
            }
        });
        endDateTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                constant.showDateDialog(endDateTV, 0, null);
            }
        });

        // Choosing Billable (1) unlocks the price only when the toolbar icon is not showing
        // top_bar_edit. Drawables are compared through their constant state to tell which icon is
        // shown. Any other choice clears, unfocuses and disables the price, so non-billable saves
        // send an empty price.
        billSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    if (TicketViewScreen.editIcon.getDrawable().getConstantState() == ContextCompat.getDrawable(context, R.drawable.top_bar_edit).getConstantState())
                        costingET.setBackgroundResource(R.drawable.comment_disable_box);
                    else {
                        costingET.setEnabled(true);
                        costingET.setBackgroundResource(R.drawable.comment_box);
                    }
                } else {
                    costingET.setText("");
                    costingET.clearFocus();
                    costingET.setEnabled(false);
                    costingET.setBackgroundResource(R.drawable.comment_disable_box);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Stored in the static field so EnableDetailFragmentUI can apply the role rules on a later
        // broadcast.
        getTicketDecision = constant.makeNullToEmpty(singleTicket.getDecision());

        // Hides edit for approved tickets unless the user is a super admin, and always for the
        // listed roles. Apart from "implementer", these role names are compared case-sensitively.
        if ((!userRoleType.equalsIgnoreCase("super admin") && getTicketDecision.equalsIgnoreCase("Approved")) || userRoleType.equals("mis(infotech)") || userRoleType.equals("sales manager") || userRoleType.equals("HMS(developer)") || userRoleType.equals("HMS(QA)") || userRoleType.equalsIgnoreCase("implementer")) {
            TicketViewScreen.editIcon.setVisibility(View.GONE);
        }

        // && binds tighter than ||, so this reads as super admin, or implementer with decision
        // "None". For those, edit shows only while the details page is current.
        if (userRoleType.equalsIgnoreCase("super admin") || userRoleType.equalsIgnoreCase("implementer") && getTicketDecision.equalsIgnoreCase("None")) {
            if (viewPager.getCurrentItem() == 0) {
                TicketViewScreen.editIcon.setVisibility(View.VISIBLE);
            } else {
                TicketViewScreen.editIcon.setVisibility(View.GONE);
            }
        }

        // Implementers on undecided tickets do not see billing. checkBillableCondition skips its
        // checks while this section is hidden.
        if (userRoleType.equalsIgnoreCase("implementer") && getTicketDecision.equalsIgnoreCase("None"))
            billLayout.setVisibility(View.GONE);
        else billLayout.setVisibility(View.VISIBLE);
        // The page always starts read-only. An "enable" broadcast unlocks it later.
        DisableDetailFragmentUI();


        // Hide Add Day for ticket which are not approved
        if (singleTicket.getDecision().equalsIgnoreCase("approved") && (getUserRole.equalsIgnoreCase("manager") || getUserRole.equalsIgnoreCase("super admin"))) {
            // This text is compared as-is with the Constant helper's current-date text, so both
            // must use the same format for the button to hide.
            String dueDate = constant.makeNullToEmpty(singleTicket.getDueDate());   // Get Due Date for that value
            addDay.setVisibility(View.VISIBLE);                                    // Show Add Day Button

            // Hide Add Day Button if due Date is current date else show Add Day Button
            if (dueDate.equalsIgnoreCase(constant.getCurrentDateMyDay())) {

                addDay.setVisibility(View.GONE);
            } else {

                addDay.setVisibility(View.VISIBLE);
            }
        } else addDay.setVisibility(View.GONE);


        // Set My Day and Starred is present or not
        setMyDayAndStarredIcons("day", constant.makeNullToEmpty(singleTicket.getIsDay() + ""));
        setMyDayAndStarredIcons("star", constant.makeNullToEmpty(singleTicket.getIsStarred() + ""));

        // Add and Remove Ticket from My Day
        addDay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both current flags are sent with every click. The first array element names the
                // icon that was tapped, and the last is a fixed source tag. The adapter is passed
                // along with the array.
                String IS_Day = constant.makeNullToEmpty(singleTicket.getIsDay() + "");
                String isStarred = constant.makeNullToEmpty(singleTicket.getIsStarred() + "");
                String taskId = singleTicket.getId() + "";
                // The first item tells which icon was clicked
                String[] myDayParms = new String[]{"day", IS_Day, isStarred, taskId,"zoho"};

                // Call the My Day / Starred API
                addRemoveDayApi.addOrRemoveMyDay(myDayParms, TicketViewAdapter.this);
            }
        });

        // Add and Remove Ticket from My Starred
        favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String IS_Day = constant.makeNullToEmpty(singleTicket.getIsDay() + "");
                String isStarred = constant.makeNullToEmpty(singleTicket.getIsStarred() + "");
                String taskId = singleTicket.getId() + "";
                // The first item tells which icon was clicked
                String[] myDayParms = new String[]{"star", IS_Day, isStarred, taskId,"zoho"};

                // Call the My Day / Starred API
                addRemoveDayApi.addOrRemoveMyDay(myDayParms, TicketViewAdapter.this);
            }
        });


        // In edit mode, touching the scroll area gives focus to the rich editor, so the whole box
        // acts as the input. Returning false lets the scroll view still handle the touch.
        richScroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                System.out.println("on Ticket View Adapter Focus " + descriptionEt.hasFocus() + "  Edit mode " + isInEditMode);
                if (!descriptionEt.hasFocus() && isInEditMode)
                    descriptionEt.focusEditor();

                return false;
            }
        });

    }


    /**
     * Enables the form first and then applies role limits, so later calls win. Start date stays
     * disabled here, while the type listener can still enable it in edit mode. Description input
     * is off except for super admins and implementers on undecided tickets. Price stays locked
     * unless Billable is selected.
     */
    private void EnableDetailFragmentUI() {
        decisionSpinner.setEnabled(true);
        assignLayout.setEnabled(true);
        noAssign.setEnabled(true);
        billSpinner.setEnabled(true);
        hrSpinner.setEnabled(true);
        minSpinner.setEnabled(true);
        startDateTV.setEnabled(false);
        endDateTV.setEnabled(true);
        costingET.setEnabled(true);
        typeSpinner.setEnabled(true);
        prioritySpinner.setEnabled(true);
        classificationSpinner.setEnabled(true);
        severitySpinner.setEnabled(true);
        descriptionEt.setInputEnabled(false);
        titleET.setEnabled(true);
        makeViewBackgrounds(true);

        // Implementers can never change the decision or the assignees. Their boxes get the
        // disabled look even after makeViewBackgrounds has set the enabled one.
        if (userRoleType.equalsIgnoreCase("implementer")) {
            decisionSpinner.setEnabled(false);
            assignLayout.setEnabled(false);
            noAssign.setEnabled(false);
            decisionLay.setBackgroundResource(R.drawable.comment_disable_box);
            assignLay.setBackgroundResource(R.drawable.comment_disable_box);
        }

        if (userRoleType.equalsIgnoreCase("implementer") && getTicketDecision.equalsIgnoreCase("None")) {
            startDateTV.setEnabled(false);
            billSpinner.setEnabled(false);
            hrSpinner.setEnabled(false);
            minSpinner.setEnabled(false);
            costingET.setEnabled(false);
            assignLay.setBackgroundResource(R.drawable.comment_disable_box);
            startDateTV.setBackgroundResource(R.drawable.comment_disable_box);
            billSpinner.setBackgroundResource(R.drawable.comment_disable_box);
            hrSpinner.setBackgroundResource(R.drawable.comment_disable_box);
            minSpinner.setBackgroundResource(R.drawable.comment_disable_box);
            costingET.setBackgroundResource(R.drawable.comment_disable_box);
            descriptionEt.setInputEnabled(true);
        }

        // Position 1 is Billable. Any other billing choice keeps the price locked.
        if (billSpinner.getSelectedItemPosition() != 1) {
            costingET.setEnabled(false);
            costingET.setBackgroundResource(R.drawable.comment_disable_box);
        }
        if (getUserRole.equalsIgnoreCase("Super admin"))
            descriptionEt.setInputEnabled(true);
    }


    /**
     * Locks every form field and applies the disabled look. The title background is then made
     * transparent, overriding makeViewBackgrounds, so the read-only title shows as plain text.
     */
    private void DisableDetailFragmentUI() {
        decisionSpinner.setEnabled(false);
        assignLayout.setEnabled(false);
        noAssign.setEnabled(false);
        billSpinner.setEnabled(false);
        hrSpinner.setEnabled(false);
        minSpinner.setEnabled(false);
        startDateTV.setEnabled(false);
        endDateTV.setEnabled(false);
        costingET.setEnabled(false);
        typeSpinner.setEnabled(false);
        prioritySpinner.setEnabled(false);
        classificationSpinner.setEnabled(false);
        severitySpinner.setEnabled(false);
        descriptionEt.setInputEnabled(false);
        titleET.setEnabled(false);
        makeViewBackgrounds(false);
        titleET.setBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * true gives the editable box and a white editor, and false gives the disabled box and the
     * dashboard background colour. The view list here must match the fields the two enable methods
     * toggle.
     */
    private void makeViewBackgrounds(boolean backEnable) {
        int backgroundDrawable;
        if (backEnable) {
            backgroundDrawable = R.drawable.desc_box;
            descriptionEt.setEditorBackgroundColor(ContextCompat.getColor(context, R.color.white));
        } else {
            backgroundDrawable = R.drawable.comment_disable_box;
            descriptionEt.setEditorBackgroundColor(ContextCompat.getColor(context, R.color.dash_back_color));
        }
        decisionLay.setBackgroundResource(backgroundDrawable);
        assignLay.setBackgroundResource(backgroundDrawable);
        billLay.setBackgroundResource(backgroundDrawable);
        hrLay.setBackgroundResource(backgroundDrawable);
        minLay.setBackgroundResource(backgroundDrawable);
        startDateTV.setBackgroundResource(backgroundDrawable);
        endDateTV.setBackgroundResource(backgroundDrawable);
        costingET.setBackgroundResource(backgroundDrawable);
        typeLay.setBackgroundResource(backgroundDrawable);
        priorityLay.setBackgroundResource(backgroundDrawable);
        classificationLay.setBackgroundResource(backgroundDrawable);
        severityLay.setBackgroundResource(backgroundDrawable);
        titleET.setBackgroundResource(backgroundDrawable);

        richScroll.setBackgroundResource(backgroundDrawable);
    }

    /**
     * Save path. The form is copied into fields, then dates, billing, assignees and the queued
     * fields are checked. Any failed check shows a snackbar and returns with edit mode still on.
     * Only after all checks pass does the form lock and UpdateDescription start, and its result
     * starts the per-field queue.
     */
    private void callUpdateService() {
        // The label is taken from the spinner position, so decisionArray must be the array the
        // spinner was built with.
        getDecision = decisionArray[decisionSpinner.getSelectedItemPosition()];
        getStartDate = startDateTV.getText().toString().trim();
        getEndDate = endDateTV.getText().toString().trim();
        getCosting = costingET.getText().toString().trim();
        getBillable = billSpinner.getSelectedItemPosition();
        getHour = hrSpinner.getSelectedItemPosition();
        getMinute = minSpinner.getSelectedItemPosition();
        if (getStartDate.equalsIgnoreCase("")) {
            constant.ShowSnackBar(TicketViewScreen.mainLayout, "Please enter select Date.");
            return;
        }
        if (getEndDate.equalsIgnoreCase("")) {
            constant.ShowSnackBar(TicketViewScreen.mainLayout, "Please enter Due Date.");
            return;
        }
        // Rejects the pair whenever checkDates returns false, which the message describes as a
        // start that is not before the end.
        if (!constant.checkDates(getStartDate, getEndDate)) {
            constant.ShowSnackBar(TicketViewScreen.mainLayout, "Start date should be less than End date.");
            return;
        }
        if (!checkBillableCondition()) return;

        // An empty set, or one holding only "", means no assignees, which is not allowed for an
        // approved or TL-approved decision.
        if ((getAssignsTo.size() == 0 || (getAssignsTo.size() == 1 && getAssignsTo.contains(""))) && (getDecision.equalsIgnoreCase("Approved") || getDecision.equalsIgnoreCase("TL Approved"))) {
            constant.ShowSnackBar(TicketViewScreen.mainLayout, "Please select the users.");
            return;
        }


        // callUpdateMethod checks title and type fields and refills servicesList. It must run
        // before UpdateDescription, whose result sends that queue.
        if (!callUpdateMethod())
            return;


        // The progress dialog stays up through both stages. Only the last callback in the chain,
        // or a failure, hides it.
        constant.showProgressDialog();
        TicketViewScreen.editIcon.setImageResource(R.drawable.top_bar_edit);
        DisableDetailFragmentUI();
        // Rewritten only after validation, because checkBillableCondition compares against the
        // spaced label "TL Approved".
        if (getDecision.equalsIgnoreCase("TL Approved"))
            getDecision = "TLApproved";
        // Edit mode ends before the network calls, and a failed save does not turn it back on.
        isInEditMode = false;
        new UpdateDescription().execute(constant.makeStringToSet(getAssignsTo));

    }

    /**
     * Applies only when billing is visible and the decision is Approved or TL Approved. Hour and
     * minute positions have the placeholder at 0 and the value "0" at 1. So position pairs (0,0),
     * (0,1), (1,0) and (1,1) are all rejected, for example hour "0" with minute "0". Billable (1)
     * also needs a price.
     */
    private boolean checkBillableCondition() {
        if (billLayout.getVisibility() == View.VISIBLE) {
            if (getDecision.equalsIgnoreCase("Approved") || getDecision.equalsIgnoreCase("TL Approved")) {
                if (getBillable == 0) {
                    constant.ShowSnackBar(TicketViewScreen.mainLayout, "Please Select Billable/Non Billable.");
                    return false;

                } else if (getHour == 0 && getMinute == 0) {
                    constant.ShowSnackBar(TicketViewScreen.mainLayout, "Please Select Hours/Minutes.");
                    return false;

                } else if ((getHour == 0 && getMinute == 1) || (getHour == 1 && getMinute == 0) || (getHour == 1 && getMinute == 1)) {
                    constant.ShowSnackBar(TicketViewScreen.mainLayout, "Please select valid Hours/Minutes values.");
                    return false;

                } else if (getBillable == 1 && getCosting.equalsIgnoreCase("")) {
                    constant.ShowSnackBar(TicketViewScreen.mainLayout, "Please Enter Costing Price.");
                    return false;
                }

            }

        }
        return true;
    }

    /**
     * The general spinner setup, with the plain item layout and the same adapter settings for
     * every array.
     */
    private void setSpinners(Spinner sp, String[] array) {
        sp.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, array, 0));
    }

    /**
     * Loads the saved description and selects the saved type, priority, classification and
     * severity. The selection loops have no break, so with duplicate labels the last match wins. A
     * null description is stored as "" so the later change check compares text.
     */
    private synchronized void setValuesOnViews() {
        // Description
        descriptionEt.setHtml(constant.htmlRemoveSpacing(singleTicket.getDescription()));
        singleTicket.setDescription(constant.makeNullToEmpty(singleTicket.getDescription()));


        //Type
        String type = constant.makeNullToEmpty(singleTicket.getType());
        if (type != null) {
            if (!type.equalsIgnoreCase("")) {
                // Compared ignoring case and after trimming the saved value. Selecting a type
                // fires the listener from SetSpinnerValues, which sets field visibility.
                for (int i = 0; i < typeArray.length; i++) {
                    if (typeArray[i].equalsIgnoreCase(type.trim()))
                        typeSpinner.setSelection(i);
                }
            }
        }

        // Task Priority
        String priority = constant.makeNullToEmpty(singleTicket.getTaskPriority());
        if (!priority.equalsIgnoreCase("")) {
            for (int i = 0; i < priorityArray.length; i++) {
                if (priorityArray[i].equalsIgnoreCase(priority.trim()))
                    prioritySpinner.setSelection(i);
            }
        }

        // Classification
        String classification = constant.makeNullToEmpty(singleTicket.getBugClassification());
        if (classification != null) {
            if (!classification.equalsIgnoreCase("")) {
                // Spaces are removed from the labels before comparing, so a label "A B" matches a
                // saved "AB".
                for (int i = 0; i < classificationArray.length; i++) {
                    String getV = classificationArray[i];
                    if (getV.contains(" "))
                        getV = getV.replaceAll(" ", "");
                    if (getV.equalsIgnoreCase(classification.trim()))
                        classificationSpinner.setSelection(i);
                }
            }
        }
        // Severity
        String severity = constant.makeNullToEmpty(singleTicket.getBugSeverity());
        if (severity != null) {
            if (!severity.equalsIgnoreCase(""))
                for (int i = 0; i < severityArray.length; i++) {
                    if (severityArray[i].equalsIgnoreCase(severity.trim()))
                        severitySpinner.setSelection(i);
                }
        }

        // Opens the per-field update gate two seconds after the values load. This Handler posts to
        // the thread that built the page. A save within those two seconds gets "wd" back from
        // AutoUpdateData.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isValueUpdate = true;
            }
        }, 2000);

    }


    /**
     * Installs the type listener. Position 0 shows everything, 1 shows priority and hides
     * classification and severity, and any higher position shows classification and severity and
     * hides priority. The visibility changes always run. Enabling fields and resetting values
     * happen only in edit mode.
     */
    private synchronized void SetSpinnerValues() {
        typeSpinner.setSelection(0);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    classAndSevLay.setVisibility(View.VISIBLE);
                    priorityLay.setVisibility(View.VISIBLE);
                    priorityLabel.setVisibility(View.VISIBLE);

                    if (!isInEditMode)
                        return;

                    prioritySpinner.setEnabled(false);
                    classificationSpinner.setEnabled(false);
                    severitySpinner.setEnabled(false);
                    startDateTV.setEnabled(false);
                    endDateTV.setEnabled(false);
                    priorityLay.setBackgroundResource(R.drawable.comment_disable_box);
                    classificationLay.setBackgroundResource(R.drawable.comment_disable_box);
                    severityLay.setBackgroundResource(R.drawable.comment_disable_box);
                    startDateTV.setBackgroundResource(R.drawable.comment_disable_box);
                    endDateTV.setBackgroundResource(R.drawable.comment_disable_box);

                    // Clearing the type in edit mode also removes all assignees, since the picker
                    // needs a type.
                    getAssignsTo = new HashSet<>();
                    MakeChipsFromSet();

                } else if (position == 1) {
                    classAndSevLay.setVisibility(View.GONE);
                    priorityLay.setVisibility(View.VISIBLE);
                    priorityLabel.setVisibility(View.VISIBLE);

                    if (!isInEditMode)
                        return;

                    prioritySpinner.setEnabled(true);
                    classificationSpinner.setEnabled(false);
                    severitySpinner.setEnabled(false);
                    startDateTV.setEnabled(true);
                    endDateTV.setEnabled(true);
                    priorityLay.setBackgroundResource(R.drawable.desc_box);
                    classificationLay.setBackgroundResource(R.drawable.comment_disable_box);
                    severityLay.setBackgroundResource(R.drawable.comment_disable_box);
                    startDateTV.setBackgroundResource(R.drawable.desc_box);
                    endDateTV.setBackgroundResource(R.drawable.desc_box);
                    // Classification and severity go back to 0 when switching to type 1.
                    // callUpdateMethod only queues them for type 2, so they must hold no stale
                    // choice.
                    classificationSpinner.setSelection(0);
                    severitySpinner.setSelection(0);
                } else {
                    classAndSevLay.setVisibility(View.VISIBLE);
                    priorityLay.setVisibility(View.GONE);
                    priorityLabel.setVisibility(View.GONE);

                    if (!isInEditMode)
                        return;
                    prioritySpinner.setEnabled(false);
                    classificationSpinner.setEnabled(true);
                    severitySpinner.setEnabled(true);
                    startDateTV.setEnabled(true);
                    endDateTV.setEnabled(true);
                    priorityLay.setBackgroundResource(R.drawable.comment_disable_box);
                    classificationLay.setBackgroundResource(R.drawable.desc_box);
                    severityLay.setBackgroundResource(R.drawable.desc_box);
                    startDateTV.setBackgroundResource(R.drawable.desc_box);
                    endDateTV.setBackgroundResource(R.drawable.desc_box);
                    // Priority goes back to 0 for these types. If more than one assignee was
                    // chosen, the whole set is cleared and the user is told that only one is
                    // allowed.
                    prioritySpinner.setSelection(0);
                    if (getAssignsTo.size() > 1) {
                        getAssignsTo = new HashSet<>();
                        MakeChipsFromSet();
                        constant.ShowSnackBar(TicketViewScreen.mainLayout, "You can assign only one user.");
                    }

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    //This method is for Child Tab Layout
    //1. Attachment Tab
    private void AttachmentInit(View v) {
        // Lists the attachments with an adapter that gets the ticket id and this adapter. "Add
        // more" starts the file picker with result code 11.
        ListView attachListView = (ListView) v.findViewById(R.id.listView);
        TextView addMoreBtn = (TextView) v.findViewById(R.id.addMoreBtn);
        TextView noAttachText = (TextView) v.findViewById(R.id.noAttachText);
        ArrayList<Attachments> arrayList = taskView.getData().getAttachments();
        attachListView.setAdapter(new AttachmentAdapter(context, arrayList, TicketId, this));
        if (arrayList.size() == 0)
            noAttachText.setVisibility(View.VISIBLE);
        addMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchFileMethod(11);
            }
        });

    }

    //2. Comment Tab
    private void CommentInit(View v) {
        // Keeps the list, view, adapter and empty-text view in fields, because AddTicketComment
        // updates them after a post. The list scrolls to the last comment.
        commentList = taskView.getData().getComments();
        commentRecyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        commentAdapter = new CommentAdapter(context, commentList, TicketId, null, this);
        commentRecyclerView.setAdapter(commentAdapter);
        commentRecyclerView.scrollToPosition(commentList.size() - 1);

        noCommentText = (TextView) v.findViewById(R.id.noAttachText);
        if (commentList.size() == 0)
            noCommentText.setVisibility(View.VISIBLE);
        final EditText editText = (EditText) v.findViewById(R.id.ediText);
        ImageView sendBtn = (ImageView) v.findViewById(R.id.sendBtn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input after trimming is rejected. What gets posted is Html.toHtml of the
                // raw text, not the trimmed text, and the field is cleared before the server
                // replies.
                String getComment = editText.getText().toString().trim();
                if (getComment.equalsIgnoreCase("")) {
                    constant.ShowSnackBar(TicketViewScreen.mainLayout, "Please enter comment.");
                    return;
                }

                constant.showProgressDialog();
                new AddTicketComment().execute(Html.toHtml(editText.getText()));
                editText.setText("");
            }
        });
    }


    //3. Timeline Tab
    private void TimelineInit(View v) {
        // Builds the timeline list and shows the empty text only when the log has no entries.
        ArrayList<HistoryDetail> list = taskView.getData().getActivityLog();
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        TextView noHistoryText = (TextView) v.findViewById(R.id.noHistoryText);
        recyclerView.scrollToPosition(list.size() - 1);
        if (list.size() == 0)
            noHistoryText.setVisibility(View.VISIBLE);
        else noHistoryText.setVisibility(View.GONE);
        TimelineAdapter adapter = new TimelineAdapter(context, list);
        recyclerView.setAdapter(adapter);
    }

    // Method to pick file from External Directory
    private void fetchFileMethod(int tag) {

        // Check the Storage Permission First this is essentially required
        if (!constant.StoragePermissionCheck()) {
            // this will request for permission when user has not granted permission for the app
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Shown when Android says a rationale is due. "Grant" re-requests storage
                // permission with request code 10, and "Cancel" just closes the dialog.
                AlertDialog.Builder alertBuilderCheck = new AlertDialog.Builder(context);
                alertBuilderCheck.setTitle("Need Permission");
                alertBuilderCheck.setMessage("This app needs storage permission. if you Deny then you will never attach any file or document.");
                alertBuilderCheck.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
                    }
                });
                alertBuilderCheck.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                alertBuilderCheck.show();
            } else {
                // With no rationale due, permission is requested at once with the same code 10.
                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
            }

        } else {
            // With permission granted, any file type can be picked, and the result arrives under
            // the request code passed in as tag.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            ((Activity) context).startActivityForResult(intent, tag);
        }

    }

    // Reloads all pages of the pager
    public void UpdateList() {
        // Because getItemPosition returns POSITION_NONE, this rebuilds every page, and
        // descriptionInit runs again and locks the form.
        notifyDataSetChanged();
    }


    /**
     * Validates the edited fields and queues the changed ones for the server
     */
    private boolean callUpdateMethod() {
        // Compares each input with the saved ticket value, ignoring case, and queues changes as
        // "name<=>value". So "fix login" changed to "Fix Login" queues nothing. Type is compared
        // by label but sent as its id. Priority is queued only for type 1, and classification and
        // severity only for type 2. Validation runs after queueing, and a rejected call leaves
        // entries that the next call clears.
        int typePosition = typeSpinner.getSelectedItemPosition();
        int priorityPosition = prioritySpinner.getSelectedItemPosition();
        int classificationPosition = classificationSpinner.getSelectedItemPosition();
        int severityPosition = severitySpinner.getSelectedItemPosition();


        String getTitle = titleET.getText().toString().trim();
        String description = descriptionEt.getHtml();

        // Items to Send Server
        String type = typeArray[typePosition];
        String priority = priorityArray[priorityPosition];
        String classification = classificationArray[classificationPosition];
        String severity = severityArray[severityPosition];

        // Queue changed fields for the server
        servicesList.clear();
        if (!(constant.makeNullToEmpty(singleTicket.getTitle()).equalsIgnoreCase(getTitle)))
            servicesList.add("title<=>" + getTitle);

        if (!(constant.makeNullToEmpty(singleTicket.getDescription()).equalsIgnoreCase(description)))
            servicesList.add("description<=>" + description);

        if (!(constant.makeNullToEmpty(singleTicket.getType()).equalsIgnoreCase(type)))
            servicesList.add("type<=>" + typeIdArray[typeSpinner.getSelectedItemPosition()]);

        if (!(constant.makeNullToEmpty(singleTicket.getTaskPriority()).equalsIgnoreCase(priority)) && typePosition == 1)
            servicesList.add("task_priority<=>" + priorityArray[prioritySpinner.getSelectedItemPosition()]);

        if (!(constant.makeNullToEmpty(singleTicket.getBugClassification()).equalsIgnoreCase(classification)) && typePosition == 2)
            servicesList.add("bug_classification<=>" + classificationIdArray[classificationSpinner.getSelectedItemPosition()]);

        if (!(constant.makeNullToEmpty(singleTicket.getBugSeverity()).equalsIgnoreCase(severity)) && typePosition == 2)
            servicesList.add("bug_severity<=>" + severityIdArray[severitySpinner.getSelectedItemPosition()]);


        // Checked in order: the title must be non-empty and at least 3 characters after trimming
        // ("ab" fails). A type must be picked, priority is required for type 1, and classification
        // and severity are required for type 2.
        if (getTitle.equalsIgnoreCase("")) {
            constant.ShowSnackBar(TicketViewScreen.mainLayout, "Please add title first.");
            return false;

        } else if (getTitle.length() < 3) {
            constant.ShowSnackBar(TicketViewScreen.mainLayout, "Title is too short (minimum is 3 characters) ");
            return false;

        } else if (typePosition == 0) {
            constant.ShowSnackBar(TicketViewScreen.mainLayout, "please select Ticket Type First. ");
            return false;

        } else if (priorityPosition == 0 && typePosition == 1) {
            constant.ShowSnackBar(TicketViewScreen.mainLayout, "please select Ticket Priority First. ");
            return false;

        } else if (classificationPosition == 0 && typePosition == 2) {
            constant.ShowSnackBar(TicketViewScreen.mainLayout, "please select Ticket Classification First. ");
            return false;

        } else if (severityPosition == 0 && typePosition == 2) {
            constant.ShowSnackBar(TicketViewScreen.mainLayout, "please select Ticket Severity First. ");
            return false;
        }
        return true;
    }

    /**
     * Sends the head of the queue. An entry with an empty value, such as "title<=>", splits into
     * one part, so the name is sent with value "". An empty queue ends the save with "No changes."
     * and hides the dialog.
     */
    private void forLoopMethod() {

        isInEditMode = false;

        if (servicesList.size() == 0) {
            constant.ShowSnackBar(mainLayout, "No changes.");
            constant.hideDialog();
            return;
        }


        String type = "", value = "";
        if (servicesList.get(0).split("<=>").length == 2) {
            type = servicesList.get(0).split("<=>")[0];
            value = servicesList.get(0).split("<=>")[1];
        } else type = servicesList.get(0).split("<=>")[0];
        new TicketViewAdapter.AutoUpdateData().execute(type, value);
    }


    // This Method is for Auto update Ticket Values
    private class AutoUpdateData extends AsyncTask<String, Void, String> {

        /**
         * Posts one field as form data to the autoupdate endpoint, with 15-second timeouts. On
         * HTTP 200 it returns the body with a newline after each line. Any other code or any
         * exception returns "", which onPostExecute fails to parse.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection conn = null;
            try {
                // isValueUpdate turns true only 2 s after setValuesOnViews. Before that, nothing
                // is sent and "wd" is returned; onPostExecute hides the dialog and asks to retry.
                if (!isValueUpdate)
                    return "wd";

                // The request carries the session token, user id, ticket id, and the field name
                // and value from params.
                URL url = new URL(Constant.URL + "zoho/autoupdate");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("_token", constant.getToken());
                jsonObject.put("user_id", constant.getUserId() + "");
                jsonObject.put("id", singleTicket.getId() + "");
                jsonObject.put("name", params[0]);
                jsonObject.put("value", params[1]);
                // Log the request without the session token
                JSONObject logObject = new JSONObject(jsonObject.toString());
                logObject.remove("_token");
                System.out.println("Auto Update value : " + logObject.toString());
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(constant.getPostDataString(jsonObject));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder("");
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    br.close();
                    return sb.toString();
                }
            } catch (Exception e) {
                return "";
            } finally {
                // The connection is closed in every case, including the early returns inside the
                // try.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("Auto Update Response  : " + result);
            // "wd" means the two-second gate was still closed. The dialog is hidden, nothing is
            // sent, and the queue stays as it was.
            if (result.equalsIgnoreCase("wd")) {
                constant.hideDialog();
                constant.ShowSnackBar(TicketViewScreen.mainLayout, "Please try again.");
                return;
            }
            try {
                JSONObject object = new JSONObject(result);
                // Status "300" runs the session-expiry flow. "200" removes the sent head and
                // either finishes with the server message or sends the next entry. Any other
                // status stops the chain with the head still queued.
                if (object.getString("status").equalsIgnoreCase("300")) {
                    constant.SessionExpireFunction();
                } else if (object.getString("status").equalsIgnoreCase("200")) {
                    servicesList.remove(0);
                    if (servicesList.size() == 0) {
                        constant.hideDialog();
                        constant.showLongToast(object.getString("message"));
                    } else forLoopMethod();
                    // Marks the ticket as changed in preferences after each successful field.
                    myPreferences.saveString(myPreferences.TicketDetailChange, "yes");
                } else {
                    constant.hideDialog();
                    constant.showLongToast(object.getString("message"));
                }

            } catch (Exception e) {
                // An unparsable body, including the "" from a failed request, stops the chain with
                // the dialog hidden.
                constant.hideDialog();
                e.printStackTrace();
            }

        }
    }


    // API CALL FOR DESCRIPTION UPDATE
    private class UpdateDescription extends AsyncTask<String, Void, String> {

        /**
         * Posts the bulk update, reading the fields copied on the main thread before execute.
         * Assignees come from params[0] and dates are converted back by changeDateAddTask.
         */
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL(Constant.URL + "zoho/update");
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("_token", constant.getToken());
                jsonObject.put("user_id", constant.getUserId() + "");
                jsonObject.put("id", TicketId);
                jsonObject.put("assign_to", params[0]);
                jsonObject.put("start_date", constant.changeDateAddTask(getStartDate));
                jsonObject.put("due_date", constant.changeDateAddTask(getEndDate));
                // Built from the spinner labels at the copied positions, so hour position 4 and
                // minute position 31 send "3:30".
                jsonObject.put("hour_minutes", (hrArray[getHour] + ":" + minArray[getMinute]));
                jsonObject.put("price", getCosting);
                jsonObject.put("decision", getDecision);
                // Position 1 sends "Billable", 2 sends "NonBillable", and the placeholder sends
                // "".
                if (getBillable == 1)
                    jsonObject.put("billable", "Billable");
                else if (getBillable == 2)
                    jsonObject.put("billable", "NonBillable");
                else jsonObject.put("billable", "");

                // Log the request without the session token
                JSONObject logObject = new JSONObject(jsonObject.toString());
                logObject.remove("_token");
                System.out.println("Description Objects : " + logObject.toString());
                conn = (HttpURLConnection) url.openConnection();
                conn.setReadTimeout(15000);
                conn.setConnectTimeout(15000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(constant.getPostDataString(jsonObject));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuilder sb = new StringBuilder("");
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line).append("\n");
                    }
                    br.close();
                    return sb.toString();
                }
            } catch (Exception e) {
                return "";
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The change flag is saved before parsing, so a failed save still marks the ticket
                // as changed.
                myPreferences.saveString(myPreferences.TicketDetailChange, "yes");

                JSONObject object = new JSONObject(result);
                // Any status other than "300" shows the server message and then starts the
                // per-field queue if it has entries, or hides the dialog. A parse failure shows
                // the retry snackbar, and the queue is not sent.
                if (object.getString("status").equalsIgnoreCase("300")) {
                    constant.SessionExpireFunction();
                } else {
                    constant.showLongToast(object.getString("message"));
                    if (servicesList.size() > 0)
                        forLoopMethod();
                    else constant.hideDialog();
                }
            } catch (Exception e) {
                e.getCause();
                constant.hideDialog();
                constant.ShowSnackBar(TicketViewScreen.mainLayout, "Ticket could not be updated. Please try again.");
            }
            System.out.println("Description Update Result is  : " + result);
        }
    }


    // Broadcast for EDIT and SAVE BUTTON
    private class EditBroadcast extends BroadcastReceiver {
        /**
         * The "action" extra decides the step: "enable", ignoring case, turns on edit mode and
         * unlocks the form, and any other value runs the save path.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null)
                return;
            if (intent.getStringExtra("action").equalsIgnoreCase("enable")) {
                isInEditMode = true;
                EnableDetailFragmentUI();
            } else { // This will call Update Ticket services
                callUpdateService();
            }
        }
    }


    private class AddTicketComment extends AsyncTask<String, Void, String> {
        /**
         * Holds the last line of the multipart response, which is what gets parsed.
         */
        String result = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                String url = Constant.URL + "zoho/comment";
                try {
                    // Sends user id, ticket id, token and the HTML comment as multipart form
                    // fields. Both catch blocks return "", which onPostExecute fails to parse.
                    MultipartUtility multipart = new MultipartUtility(url, "UTF-8");
                    multipart.addFormField("user_id", constant.getUserId() + "");
                    multipart.addFormField("zoho_id", TicketId);
                    multipart.addFormField("_token", constant.getToken());
                    multipart.addFormField("comment", params[0]);
                    List<String> response = multipart.finish();
                    System.out.println("SERVER REPLIED:");
                    for (String line : response) {
                        result = line;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {

            // The dialog is hidden first, so it closes whether or not parsing succeeds.
            constant.hideDialog();
            try {
                JSONObject jsonObject = new JSONObject(result);
                // Any status other than "300" is handled as success. The new comment is built
                // locally from "data" plus the current user's image and name from the database,
                // stamped "Now", and appended. A missing "data" or a non-numeric comment_id throws
                // into the catch and shows the failure snackbar.
                if (jsonObject.getString("status").equalsIgnoreCase("300")) {
                    constant.SessionExpireFunction();
                } else {
                    JSONObject data = jsonObject.getJSONObject("data");
                    CommentItem item = new CommentItem();

                    item.setUserImage(database.getUserImage(constant.getUserId() + ""));
                    item.setComment(data.getString("comment"));
                    item.setUserId(constant.getUserId());
                    item.setCommentUsername(database.getFullName(constant.getUserId() + ""));
                    item.setId(Integer.parseInt(data.getString("comment_id")));
                    item.setCreatedAt("Now");
                    commentList.add(commentList.size(), item);
                    // Writing the list back into the response keeps the new comment when the pages
                    // are rebuilt.
                    taskView.getData().setComments(commentList);

                    commentAdapter.updateCommentAdapter(commentList);
                    commentRecyclerView.scrollToPosition(commentList.size() - 1);
                    noCommentText.setVisibility(View.GONE);
                    constant.showLongToast(jsonObject.getString("message"));

                    ((TicketViewScreen) context).addTab(1, taskView.getData().getComments().size());
                }

            } catch (Exception e) {
                e.getCause();
                constant.ShowSnackBar(TicketViewScreen.mainLayout, "Comment could not be added. Please try again.");
            }

            System.out.println("Description Update Result is  : " + result);
        }
    }


    /**
     * Passes the current attachment count to the screen for tab 2.
     */
    public void updateTab() {
        ((TicketViewScreen) context).addTab(2, taskView.getData().getAttachments().size());
    }


    /**
     * This Method will update Myday and Starred Icons
     */

    public void updateMyDayAndStarred(String caseType, String getValue) {
        // A caseType of "day" updates the My Day flag, and any other caseType updates the starred
        // flag. getValue must be numeric, or Integer.parseInt throws NumberFormatException before
        // the icon changes.
        System.out.println("The get value from different Class is ->>  " + caseType + "  <>  " + getValue);
        if (caseType.equalsIgnoreCase("day"))
            singleTicket.setIsDay(Integer.parseInt(getValue));
        else singleTicket.setIsStarred(Integer.parseInt(getValue));
        myPreferences.saveString(myPreferences.TicketDetailChange, "yes");
        setMyDayAndStarredIcons(caseType, getValue);

    }

    /**
     * "1" draws the active icon. Any other text, empty included, draws the inactive one.
     */
    private void setMyDayAndStarredIcons(String caseType, String getValue) {
        if (caseType.equalsIgnoreCase("day")) {
            if (getValue.equalsIgnoreCase("1"))
                addDay.setImageResource(R.drawable.day_icon_active);
            else addDay.setImageResource(R.drawable.day_icon);


        } else {
            if (getValue.equalsIgnoreCase("1"))
                favourite.setImageResource(R.drawable.task_star);
            else favourite.setImageResource(R.drawable.task_star_disable);
        }

    }
}
