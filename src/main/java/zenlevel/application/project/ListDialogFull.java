/*
 * Shows a full-screen picker where the user ticks people into one role set, chosen by the integer
 * `check` extra, and hands the chosen ids back to the caller as JSON. Init reads the company,
 * branch and department ids and any existing role sets from the Intent. Each set arrives as a
 * Gson-encoded array of id strings. Init then loads the candidate users and builds the list
 * adapter, the search box and the chip row. Row taps and checkbox changes in PersonAdapter add or
 * remove ids in the active set, and settitle and setSelectedLayout redraw the title count and
 * chips from those same shared fields. The confirm button encodes that one set into an Intent with
 * result code 100 plus the mode (102 for any mode not listed) and finishes.
 */
package zenlevel.application.project;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.PredicateLayout;
import zenlevel.application.responses.login.user_list.AllUsers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Activity with a transparent, untitled window. All selection state lives in the fields below, and
 * both the activity methods and the inner PersonAdapter read and write them directly.
 */
public class ListDialogFull extends Activity {


    Context context = null;
    Constant constant = null;
    PersonAdapter personAdapter = null;
    /**
     * Picker mode. 0 edits responsibleSet, 1 followersSet, 3 moderatorSet, 5 assignUser, 6
     * managerset, 7 QaSet, 8 employeeSet, 9 clientSet, 10 OwnerSet, 11 approvalSet and 12 userSet.
     * 2 and any value not listed edit participateSet. The mode picks the edited set, the title
     * text and the result code.
     */
    int check = 0;
    /**
     * Set to 1 only when the caller passes a ticket-description user list. It switches the search
     * to match on getName instead of first name, last name and department.
     */
    int fromTicketDescScreen = 0;
    /**
     * Rows currently shown. With no search text it is the same list object as allUserList;
     * otherwise it is a new list holding only the matching entries.
     */
    ArrayList<AllUsers> filterList = null;
    /**
     * Full candidate list, loaded once in Init. Searches read it but only ever change it by
     * setting each match's save position.
     */
    ArrayList<AllUsers> allUserList = null;
    InputMethodManager inputMethodManager = null;
    LayoutInflater layoutInflater = null;
    /**
     * Ticket type from the caller. When it equals "bug" (any case), assignment mode keeps at most
     * one assignee.
     */
    String addTicketType = "";
    /**
     * Scope ids default to "0" when the caller omits them and are passed to the database user
     * query.
     */
    String companyId = "0";
    String departmentId = "0";
    String branchId = "0";
    // Keeps row listeners from reacting while a row is being bound
    private boolean onBind = false;
    private ImageView yesBtn, noBtn;
    TextView titleText;
    /**
     * Each role set holds user ids as strings such as "42". Rows test membership with userId + "",
     * so ids sent in the JSON extras must be JSON strings for a row to show as selected.
     */
    Set responsibleSet = null;
    Set participateSet = null;
    Set followersSet = null;
    /**
     * Ticket assignment set. Rows add and remove ids in it by AllUsers.getId rather than
     * getUserId.
     */
    Set assignUser = null;
    Set moderatorSet = null;
    Set clientSet = null;
    Set employeeSet = null;
    Set QaSet = null;
    Set OwnerSet = null;
    Set approvalSet = null;
    Set managerset = null;
    /**
     * Union of several role sets, built in Init and passed to the database query that loads
     * candidates when the caller gives no explicit user list.
     */
    Set preselected = null;
    Set userSet = null;

    /**
     * Chip row showing the names of the ids in the active set. Each chip's close button removes
     * one id.
     */
    PredicateLayout selecteedUserList;
    Database database = null;
    RecyclerView recyclerView = null;
    EditText searchText = null;
    LinearLayout searchIcon = null;
    /**
     * Container around the chip row, shown and hidden together with it.
     */
    LinearLayout predicate_ll = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.layout_user_full);
        Init();
    }

    /**
     * Order matters here. The sets must be non-null before the Intent extras replace them, and the
     * preselected union must exist before hideInactiveUsers queries with it. settitle and the
     * adapter need the final `check`, which the ticket branch changes to 5.
     */
    private void Init() {
        titleText = findViewById(R.id.titleText);
        // Empty defaults, so every later loop and size call finds a set even when the caller sends
        // no extra for it.
        responsibleSet = new HashSet();
        participateSet = new HashSet();
        followersSet = new HashSet();
        moderatorSet = new HashSet();
        assignUser = new HashSet();
        managerset = new HashSet();
        clientSet = new HashSet();
        employeeSet = new HashSet();
        QaSet = new HashSet();
        OwnerSet = new HashSet();
        approvalSet = new HashSet();
        preselected = new HashSet();
        userSet = new HashSet();


        filterList = new ArrayList<>();
        allUserList = new ArrayList<>();

        context = this;
        database = new Database(context);
        constant = new Constant(context);
        // The input method manager and inflater are fetched once here; the adapter reuses the
        // inflater for every row.
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        layoutInflater = LayoutInflater.from(context);

        // Missing scope extras fall back to "0". The else branches only restate the field
        // defaults.
        if (getIntent().hasExtra(constant.companyId)) {
            companyId = getIntent().getStringExtra(constant.companyId);
        } else {
            companyId = "0";
        }
        if (getIntent().hasExtra(constant.departmentId)) {
            departmentId = getIntent().getStringExtra(constant.departmentId);
        } else {
            departmentId = "0";
        }
        if (getIntent().hasExtra(constant.branchId)) {
            branchId = getIntent().getStringExtra(constant.branchId);
        } else {
            branchId = "0";
        }
        // Mode defaults to 0 (responsible) when absent. The ticket branch below may still force it
        // to 5.
        if (getIntent().hasExtra(constant.Check)) {
            check = getIntent().getIntExtra(constant.Check, 0);
        }
        // Each present set extra is a JSON array that Gson decodes into a raw Set, replacing the
        // empty default. For example, ["12","40"] gives a two-element set of strings.
        if (getIntent().hasExtra(constant.ResponsibleSet)) {
            responsibleSet = new Gson().fromJson(getIntent().getStringExtra(constant.ResponsibleSet), Set.class);
        }
        if (getIntent().hasExtra(constant.FollowerSet)) {
            followersSet = new Gson().fromJson(getIntent().getStringExtra(constant.FollowerSet), Set.class);
        }
        if (getIntent().hasExtra(constant.ParticipateSet)) {
            participateSet = new Gson().fromJson(getIntent().getStringExtra(constant.ParticipateSet), Set.class);
            Log.e("participateSet------->", "" + participateSet.size());

        }
        if (getIntent().hasExtra(constant.ModeratorSet)) {
            moderatorSet = new Gson().fromJson(getIntent().getStringExtra(constant.ModeratorSet), Set.class);
        }

        if (getIntent().hasExtra(constant.QaSet)) {
            QaSet = new Gson().fromJson(getIntent().getStringExtra(constant.QaSet), Set.class);
        }
        if (getIntent().hasExtra(constant.OwnerSet)) {
            OwnerSet = new Gson().fromJson(getIntent().getStringExtra(constant.OwnerSet), Set.class);
        }
        if (getIntent().hasExtra(constant.ApprovalSet)) {
            approvalSet = new Gson().fromJson(getIntent().getStringExtra(constant.ApprovalSet), Set.class);
        }
        if (getIntent().hasExtra(constant.EmployyeSet)) {
            employeeSet = new Gson().fromJson(getIntent().getStringExtra(constant.EmployyeSet), Set.class);
        }
        if (getIntent().hasExtra(constant.Managerset)) {
            managerset = new Gson().fromJson(getIntent().getStringExtra(constant.Managerset), Set.class);
        }
        if (getIntent().hasExtra(constant.ClientSet)) {
            clientSet = new Gson().fromJson(getIntent().getStringExtra(constant.ClientSet), Set.class);
        }
        if (getIntent().hasExtra(constant.ResponsibleSet)) {
            responsibleSet = new Gson().fromJson(getIntent().getStringExtra(constant.ResponsibleSet), Set.class);
        }
        // The generic mode (12) also reads an "updateid" extra. It is logged here and passed back
        // unchanged on confirm.
        if (getIntent().hasExtra(constant.userSet)) {
            userSet = new Gson().fromJson(getIntent().getStringExtra(constant.userSet), Set.class);
            Log.e("update id---->", getIntent().getStringExtra("updateid"));

        }

        // Collects the ids from the manager, QA, employee, client, approval, owner and generic
        // sets into one set. Responsible, follower, participant and moderator ids are not added.
        // Duplicate ids collapse to one entry because preselected is a HashSet.
        for (Object x : managerset) {
            preselected.add(x);
        }
        for (Object x : QaSet) {
            preselected.add(x);
        }
        for (Object x : employeeSet) {
            preselected.add(x);
        }
        for (Object x : clientSet) {
            preselected.add(x);
        }
        for (Object x : approvalSet) {
            preselected.add(x);
        }
        // OwnerSet and userSet are walked with an explicit iterator behind a null check. For a
        // non-null set this has the same effect as the loops above.
        if (OwnerSet != null) {
            Iterator iterator1 = OwnerSet.iterator();

            while (iterator1.hasNext()) {
                Object element = iterator1.next();
                preselected.add(element);
            }
        }
        if (userSet != null) {
            Iterator iterator1 = userSet.iterator();

            while (iterator1.hasNext()) {
                Object element = iterator1.next();
                preselected.add(element);
            }
        }

        // Three possible sources for the candidates. The first is a JSON user list from the ticket
        // screen, which also forces mode 5 and the ticket-name search. The second is a database
        // lookup limited to a given set of project user ids. Otherwise the scoped query in
        // hideInactiveUsers is used.
        if (getIntent().hasExtra(constant.fromTicketDescription)) {
            addTicketType = getIntent().getStringExtra(constant.ticketType);
            // The anonymous TypeToken subclass captures the generic type ArrayList<AllUsers>, so
            // Gson builds AllUsers objects instead of maps.
            Type type = new TypeToken<ArrayList<AllUsers>>() {
            }.getType();
            check = 5;
            fromTicketDescScreen = 1;
            // In ticket mode the caller's current assignees arrive under the same key that confirm
            // later uses to return them.
            assignUser = new Gson().fromJson(getIntent().getStringExtra(constant.fromTicketDescription), Set.class);
            allUserList = new Gson().fromJson(getIntent().getStringExtra(constant.customUserList), type);
            // filterList shares the very list object held by allUserList until the first non-empty
            // search replaces it.
            filterList = allUserList;

        } else if (getIntent().hasExtra(constant.userInprojects)) {
            Set userInprojects;
            userInprojects = new Gson().fromJson(getIntent().getStringExtra(constant.userInprojects), Set.class);
            // Both lists are filled by the same database call with the decoded project user ids.
            allUserList = database.getSelectedUserFilter(userInprojects);
            filterList = database.getSelectedUserFilter(userInprojects);
        } else {
            hideInactiveUsers();
        }

        // The title depends on `check` and the set sizes, so it runs only after every extra has
        // been read.
        settitle();

        yesBtn = findViewById(R.id.yesBtn);
        noBtn = findViewById(R.id.noBtn);

        // recyclerView1 holds the candidate list. The layout's other recycler is hidden, and chips
        // go into selecteedUserList instead.
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView1);
        recyclerView.setVisibility(View.VISIBLE);

        RecyclerView pickedRecyclerView = findViewById(R.id.recyclerView);
        selecteedUserList = findViewById(R.id.selecteedUserList);
        pickedRecyclerView.setVisibility(View.GONE);

        Log.e("check value--------", "" + check);

        // The adapter copies the mode now. Nothing in this class changes `check` after this point,
        // so the copy and the field stay equal.
        personAdapter = new PersonAdapter(check);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(personAdapter);

        // The search box is made visible because this screen always filters through it.
        searchIcon = findViewById(R.id.searchBox);
        searchIcon.setVisibility(View.VISIBLE);

        searchText = findViewById(R.id.searchText);
        predicate_ll = (LinearLayout) findViewById(R.id.predicate_ll);
        // setSelectedLayout draws chips for ids already in the active set, so users the caller
        // passed in appear as chips at once.
        clickListeners();
        setSelectedLayout();
    }

    /**
     * Wires the search box and the confirm and cancel buttons. The buttons read the shared role
     * sets only at click time, so they return whatever the rows and chips have edited.
     */
    private void clickListeners() {

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (fromTicketDescScreen == 1) {
                    filterListValueTicket(searchText.getText().toString().trim());

                } else {
                    filterListValue(searchText.getText().toString().trim());

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Confirm serialises only the set for the current mode, stores it under that set's extra
        // key and sets the result code. For example, mode 6 with ids {"7","9"} returns code 106
        // and a JSON array holding those two ids.
        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String result;
                Intent backIntent = new Intent();

                if (check == 0) {
                    result = new Gson().toJson(responsibleSet);
                    backIntent.putExtra(constant.ResponsibleSet, result);
                    System.out.println("The 100 check 0 values is " + result);
                    setResult(100, backIntent);
                } else if (check == 1) {
                    result = new Gson().toJson(followersSet);
                    backIntent.putExtra(constant.FollowerSet, result);
                    setResult(101, backIntent);
                } else if (check == 3) {
                    result = new Gson().toJson(moderatorSet);
                    backIntent.putExtra(constant.ModeratorSet, result);
                    setResult(103, backIntent);
                } else if (check == 5) {
                    result = new Gson().toJson(assignUser);
                    backIntent.putExtra(constant.fromTicketDescription, result);
                    setResult(105, backIntent);
                } else if (check == 6) {
                    result = new Gson().toJson(managerset);
                    backIntent.putExtra(constant.Managerset, result);
                    setResult(106, backIntent);
                    System.out.println("The 106 values is " + result);
                } else if (check == 7) {
                    result = new Gson().toJson(QaSet);
                    backIntent.putExtra(constant.QaSet, result);
                    setResult(107, backIntent);
                    System.out.println("The 107 values is " + result);
                } else if (check == 8) {
                    result = new Gson().toJson(employeeSet);
                    backIntent.putExtra(constant.EmployyeSet, result);
                    setResult(108, backIntent);
                    System.out.println("The 108 values is " + result);
                } else if (check == 9) {
                    result = new Gson().toJson(clientSet);
                    backIntent.putExtra(constant.ClientSet, result);
                    setResult(109, backIntent);
                    System.out.println("The 109 values is " + result);
                } else if (check == 10) {
                    result = new Gson().toJson(OwnerSet);
                    backIntent.putExtra(constant.OwnerSet, result);
                    setResult(110, backIntent);
                    System.out.println("The 110 values is " + result);
                } else if (check == 11) {
                    result = new Gson().toJson(approvalSet);
                    backIntent.putExtra(constant.ApprovalSet, result);
                    setResult(111, backIntent);
                    System.out.println("The 111 values is " + result);
                } else if (check == 12) {
                    result = new Gson().toJson(userSet);
                    backIntent.putExtra(constant.userSet, result);
                    // The generic mode echoes the caller's update id back alongside the ids.
                    backIntent.putExtra("updateid", getIntent().getStringExtra("updateid"));

                    setResult(112, backIntent);
                    System.out.println("The 111 values is " + result);
                } else {
                    result = new Gson().toJson(participateSet);
                    backIntent.putExtra(constant.ParticipateSet, result);
                    setResult(102, backIntent);
                    System.out.println("The 102 values is " + result);
                }
                // finish delivers the result that was just set to the caller.
                finish();
            }
        });



        // Cancel finishes without calling setResult, so the caller receives the default cancelled
        // result and none of the edits made on this screen.
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Loads candidates for the company, branch and department scope, passing the preselected ids
     * along. Which users are left out is decided inside the database query. It runs the query
     * twice, once to fill filterList and once to fill allUserList.
     */
    private void hideInactiveUsers() {
        Log.e("branch---->", branchId + "--depart---" + departmentId + "--Compny--" + companyId);
        filterList = new ArrayList<>();
        allUserList = new ArrayList<>();
        allUserList = database.getUserFilter(companyId, branchId, departmentId, preselected);
        filterList = database.getUserFilter(companyId, branchId, departmentId, preselected);
    }

    private void filterListValue(String value) {
        filterList = new ArrayList<>();
        // An empty query restores the full list by pointing filterList back at allUserList before
        // the rows are rebound.
        if (value.equalsIgnoreCase("")) {
            filterList = allUserList;
            personAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < allUserList.size(); i++) {
                // Matches against first name, last name and department joined by spaces,
                // lower-cased on both sides. For example, "ann" matches "Joanna Smith Sales", and
                // "smith sa" also matches because the joined text spans fields.
                String name = allUserList.get(i).getFirstName() + " " + allUserList.get(i).getLastName() + " " + allUserList.get(i).getDepartmentName();

                if (name.toLowerCase().contains(value.toLowerCase())) {
                    // Records each match's index in allUserList before adding it to the filtered
                    // list.
                    allUserList.get(i).setSavePosition(i);
                    filterList.add(allUserList.get(i));
                }
            }
            // Rebinding reads the new filterList, because the adapter looks up the field on every
            // bind and count.
            personAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Ticket-mode search. It follows the same flow as filterListValue but matches only getName,
     * the field shown for ticket-list rows.
     */
    private void filterListValueTicket(String value) {
        filterList = new ArrayList<>();
        if (value.equalsIgnoreCase("")) {
            filterList = allUserList;
            personAdapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < allUserList.size(); i++) {
                String name = allUserList.get(i).getName();

                if (name.toLowerCase().contains(value.toLowerCase())) {
                    allUserList.get(i).setSavePosition(i);
                    filterList.add(allUserList.get(i));
                }
            }
            personAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Looks up the display name and image path for an id, using the database only when the id
     * equals an element of s ignoring case. It returns {name, image}, or {"No Name", ""} when no
     * element matches. Chips use only the name.
     */
    private String[] setNames(int i, String value, Set s) {
        List<String> tempName = new ArrayList(s);
        String fullName = "";
        String imagePath = "";
        for (int j = 0; j < tempName.size(); j++) {
            if (value.equalsIgnoreCase(tempName.get(j))) {
                fullName = database.getFullName(tempName.get(j));
                imagePath = database.getUserImage(tempName.get(j));
                return new String[]{fullName, imagePath};
            }
        }
        return new String[]{"No Name", ""};
    }

    /**
     * Sets the title for the current mode and appends the active set's size when it is non-empty.
     * For example, two followers give "Follower(2)" and none gives "Follower". Modes 0 and 1 are
     * tested on their own, before the chain that starts at mode 2.
     */
    void settitle() {
        if (check == 1) {
            if (followersSet.size() > 0) {
                titleText.setText("Follower(" + followersSet.size() + ")");
            } else {
                titleText.setText("Follower");
            }
        }
        if (check == 0) {
            if (responsibleSet.size() > 0) {
                titleText.setText("Responsible(" + responsibleSet.size() + ")");
            } else {
                titleText.setText("Responsible");
            }
        }
        // Mode 2 labels participants as "Users".
        if (check == 2) {
            if (participateSet.size() > 0) {
                titleText.setText("Users(" + participateSet.size() + ")");
            } else {
                titleText.setText("Users");
            }
        } else if (check == 3) {
            // Moderator mode reads "Created By" only when the from extra exists and equals
            // "filters". Modes 10 and 11 below switch label on the mere presence of constant.from.
            if (getIntent().hasExtra("from") && getIntent().getStringExtra("from").equals("filters")) {
                if (moderatorSet.size() > 0) {
                    titleText.setText("Created By(" + moderatorSet.size() + ")");
                } else {
                    titleText.setText("Created By");
                }
            } else {
                if (moderatorSet.size() > 0) {
                    titleText.setText("Moderator(" + moderatorSet.size() + ")");
                } else {
                    titleText.setText("Moderator");
                }

            }
        } else if (check == 5) {
            // Assignment mode (5) counts assignUser, e.g. "Assigned(1)" for a single assignee.
            if (assignUser.size() > 0) {
                titleText.setText("Assigned(" + assignUser.size() + ")");
            } else {
                titleText.setText("Assigned");
            }
        } else if (check == 6) {
            if (managerset.size() > 0) {
                titleText.setText("Manager(" + managerset.size() + ")");
            } else {
                titleText.setText("Manager");
            }
        } else if (check == 7) {
            if (QaSet.size() > 0) {
                titleText.setText("QA(" + QaSet.size() + ")");
            } else {
                titleText.setText("QA");
            }
        } else if (check == 8) {
            if (employeeSet.size() > 0) {
                titleText.setText("Employee(" + employeeSet.size() + ")");
            } else {
                titleText.setText("Employee");
            }
        } else if (check == 9) {
            if (clientSet.size() > 0) {
                titleText.setText("Client(" + clientSet.size() + ")");
            } else {
                titleText.setText("Client");
            }
        } else if (check == 10) {
            // Owner mode shows "Suggested By" when the caller passed constant.from, otherwise
            // "Owner".
            if (getIntent().hasExtra(constant.from)) {
                if (OwnerSet.size() > 0) {
                    titleText.setText("Suggested By(" + OwnerSet.size() + ")");
                } else {
                    titleText.setText("Suggested By");
                }
            } else {
                if (OwnerSet.size() > 0) {
                    titleText.setText("Owner(" + OwnerSet.size() + ")");
                } else {
                    titleText.setText("Owner");
                }
            }

        } else if (check == 11) {
            // Approval mode shows "Approved By" when constant.from is present, otherwise
            // "Approve".
            if (getIntent().hasExtra(constant.from)) {
                if (approvalSet.size() > 0) {
                    titleText.setText("Approved By(" + approvalSet.size() + ")");
                } else {
                    titleText.setText("Approved By");
                }
            } else {
                if (approvalSet.size() > 0) {
                    titleText.setText("Approve (" + approvalSet.size() + ")");
                } else {
                    titleText.setText("Approve");
                }
            }
        }else if (check == 12) {
            if (userSet.size() > 0) {
                // Generic mode takes its label from the caller's title extra. For example, title
                // "Reviewers" with three ids gives "Reviewers(3)".
                titleText.setText(getIntent().getStringExtra("title")+"(" + userSet.size() + ")");
            } else {
                titleText.setText(getIntent().getStringExtra("title"));
            }
        }
    }

    /**
     * Rebuilds the chip row from scratch for the active set. It removes all chips, inflates one
     * chip per id with its looked-up name, and shows the row and its container only when at least
     * one chip exists. It runs at startup and after every row tap, which keeps chips in step with
     * the row selection.
     */
    public void setSelectedLayout() {

        selecteedUserList.removeAllViews();

        if (check == 1) {
            for (Object item : followersSet) {
                // Each chip is inflated without a parent and added to the row below. Its avatar
                // image is hidden, so only the name and the close button show.
                View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);

                TextView name = view.findViewById(R.id.text);
                name.setBackgroundResource(R.drawable.chips_back);
                String names[] = new String[0];
                // A null or empty id ends this call at once.
                if (constant.makeNullToEmpty((String) item).equalsIgnoreCase("")) {
                    return;
                } else {
                    names = setNames(1, (String) item, followersSet);
                }

                ImageView userImage = view.findViewById(R.id.image);
                String imageUrl = names[1];
                userImage.setVisibility(View.GONE);

                ImageView cancelButton = (ImageView) view.findViewById(R.id.closeBtn);
                // The close button carries the id as its tag, so its click removes exactly this
                // chip's id from the set.
                cancelButton.setTag(item);
                name.setText(names[0]);
                name.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The index is looked up at click time because earlier removals shift chip
                        // positions. Removing the last chip replaces the set with a fresh empty
                        // set and hides the chip area. Otherwise only this chip and its id are
                        // removed. Both paths refresh the title and rebind the rows, so the
                        // matching row loses its highlight.
                        int index = selecteedUserList.indexOfChild(view);
                        if (selecteedUserList.getChildCount() == 1) {
                            selecteedUserList.removeAllViews();
                            followersSet = new HashSet();
                            personAdapter.notifyDataSetChanged();
                            selecteedUserList.setVisibility(View.GONE);
                            predicate_ll.setVisibility(View.GONE);
                            settitle();
                            return;
                        }
                        selecteedUserList.removeViewAt(index);
                        followersSet.remove(cancelButton.getTag());
                        settitle();
                        personAdapter.notifyDataSetChanged();
                    }
                });
                selecteedUserList.addView(view);
            }
        } else if (check == 0) {
            // Same chip build and removal as the follower branch, applied to responsibleSet.
            for (Object item : responsibleSet) {
                View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);

                TextView name = view.findViewById(R.id.text);
                name.setBackgroundResource(R.drawable.chips_back);
                String names[] = new String[0];
                if (constant.makeNullToEmpty((String) item).equalsIgnoreCase("")) {
                    return;
                } else {
                    names = setNames(1, (String) item, responsibleSet);
                }

                ImageView userImage = view.findViewById(R.id.image);
                String imageUrl = names[1];
                userImage.setVisibility(View.GONE);

                ImageView cancelButton = (ImageView) view.findViewById(R.id.closeBtn);
                cancelButton.setTag(item);
                name.setText(names[0]);
                name.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = selecteedUserList.indexOfChild(view);
                        if (selecteedUserList.getChildCount() == 1) {
                            selecteedUserList.removeAllViews();
                            responsibleSet = new HashSet();
                            personAdapter.notifyDataSetChanged();
                            selecteedUserList.setVisibility(View.GONE);
                            predicate_ll.setVisibility(View.GONE);
                            settitle();
                            return;
                        }
                        selecteedUserList.removeViewAt(index);
                        responsibleSet.remove(cancelButton.getTag());
                        settitle();
                        personAdapter.notifyDataSetChanged();
                    }
                });
                selecteedUserList.addView(view);
            }
        } else if (check == 3) {
            // Moderator chips follow the same pattern, removing ids from moderatorSet.
            for (Object item : moderatorSet) {
                View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);

                TextView name = view.findViewById(R.id.text);
                name.setBackgroundResource(R.drawable.chips_back);
                String names[] = new String[0];
                if (constant.makeNullToEmpty((String) item).equalsIgnoreCase("")) {
                    return;
                } else {
                    names = setNames(1, (String) item, moderatorSet);
                }

                ImageView userImage = view.findViewById(R.id.image);
                String imageUrl = names[1];
                userImage.setVisibility(View.GONE);

                ImageView cancelButton = (ImageView) view.findViewById(R.id.closeBtn);
                cancelButton.setTag(item);
                name.setText(names[0]);
                name.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = selecteedUserList.indexOfChild(view);
                        if (selecteedUserList.getChildCount() == 1) {
                            selecteedUserList.removeAllViews();
                            moderatorSet = new HashSet();
                            selecteedUserList.setVisibility(View.GONE);
                            predicate_ll.setVisibility(View.GONE);
                            settitle();
                            personAdapter.notifyDataSetChanged();
                            return;
                        }
                        selecteedUserList.removeViewAt(index);
                        moderatorSet.remove(cancelButton.getTag());
                        personAdapter.notifyDataSetChanged();
                        settitle();
                    }
                });
                selecteedUserList.addView(view);
            }
        } else if (check == 5) {
            // Assignment chips use the ids stored in assignUser, which rows fill from getId.
            for (Object item : assignUser) {
                View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);

                TextView name = view.findViewById(R.id.text);
                name.setBackgroundResource(R.drawable.chips_back);
                String names[] = new String[0];
                if (constant.makeNullToEmpty((String) item).equalsIgnoreCase("")) {
                    return;
                } else {
                    names = setNames(1, (String) item, assignUser);
                }

                ImageView userImage = view.findViewById(R.id.image);
                userImage.setVisibility(View.GONE);

                ImageView cancelButton = (ImageView) view.findViewById(R.id.closeBtn);
                cancelButton.setTag(item);
                name.setText(names[0]);
                name.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = selecteedUserList.indexOfChild(view);
                        if (selecteedUserList.getChildCount() == 1) {
                            selecteedUserList.removeAllViews();
                            assignUser = new HashSet();
                            selecteedUserList.setVisibility(View.GONE);
                            predicate_ll.setVisibility(View.GONE);
                            personAdapter.notifyDataSetChanged();
                            settitle();
                            return;
                        }
                        selecteedUserList.removeViewAt(index);
                        assignUser.remove(cancelButton.getTag());
                        personAdapter.notifyDataSetChanged();
                        settitle();
                    }
                });
                selecteedUserList.addView(view);
            }
        } else if (check == 6) {
            // Manager chips follow the same pattern on managerset.
            for (Object item : managerset) {
                View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);

                TextView name = view.findViewById(R.id.text);
                name.setBackgroundResource(R.drawable.chips_back);
                String names[] = new String[0];
                if (constant.makeNullToEmpty((String) item).equalsIgnoreCase("")) {
                    return;
                } else {
                    names = setNames(1, (String) item, managerset);
                }

                ImageView userImage = view.findViewById(R.id.image);
                userImage.setVisibility(View.GONE);

                ImageView cancelButton = (ImageView) view.findViewById(R.id.closeBtn);
                cancelButton.setTag(item);
                name.setText(names[0]);
                name.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = selecteedUserList.indexOfChild(view);
                        if (selecteedUserList.getChildCount() == 1) {
                            selecteedUserList.removeAllViews();
                            managerset = new HashSet();
                            selecteedUserList.setVisibility(View.GONE);
                            predicate_ll.setVisibility(View.GONE);
                            personAdapter.notifyDataSetChanged();
                            settitle();
                            return;
                        }
                        selecteedUserList.removeViewAt(index);
                        managerset.remove(cancelButton.getTag());
                        personAdapter.notifyDataSetChanged();
                        settitle();
                    }
                });
                selecteedUserList.addView(view);
            }
        } else if (check == 7) {
            // QA chips follow the same pattern on QaSet.
            for (Object item : QaSet) {
                View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);

                TextView name = view.findViewById(R.id.text);
                name.setBackgroundResource(R.drawable.chips_back);
                String names[] = new String[0];
                if (constant.makeNullToEmpty((String) item).equalsIgnoreCase("")) {
                    return;
                } else {
                    names = setNames(1, (String) item, QaSet);
                }

                ImageView userImage = view.findViewById(R.id.image);
                userImage.setVisibility(View.GONE);

                ImageView cancelButton = (ImageView) view.findViewById(R.id.closeBtn);
                cancelButton.setTag(item);
                name.setText(names[0]);
                name.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = selecteedUserList.indexOfChild(view);
                        if (selecteedUserList.getChildCount() == 1) {
                            selecteedUserList.removeAllViews();
                            QaSet = new HashSet();
                            selecteedUserList.setVisibility(View.GONE);
                            predicate_ll.setVisibility(View.GONE);
                            personAdapter.notifyDataSetChanged();
                            settitle();
                            return;
                        }
                        selecteedUserList.removeViewAt(index);
                        QaSet.remove(cancelButton.getTag());
                        personAdapter.notifyDataSetChanged();
                        settitle();
                    }
                });
                selecteedUserList.addView(view);
            }
        } else if (check == 8) {
            // Employee chips follow the same pattern on employeeSet.
            for (Object item : employeeSet) {
                View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);

                TextView name = view.findViewById(R.id.text);
                name.setBackgroundResource(R.drawable.chips_back);
                String names[] = new String[0];
                if (constant.makeNullToEmpty((String) item).equalsIgnoreCase("")) {
                    return;
                } else {
                    names = setNames(1, (String) item, employeeSet);
                }

                ImageView userImage = view.findViewById(R.id.image);
                userImage.setVisibility(View.GONE);

                ImageView cancelButton = (ImageView) view.findViewById(R.id.closeBtn);
                cancelButton.setTag(item);
                name.setText(names[0]);
                name.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = selecteedUserList.indexOfChild(view);
                        if (selecteedUserList.getChildCount() == 1) {
                            selecteedUserList.removeAllViews();
                            employeeSet = new HashSet();
                            selecteedUserList.setVisibility(View.GONE);
                            predicate_ll.setVisibility(View.GONE);
                            personAdapter.notifyDataSetChanged();
                            settitle();
                            return;
                        }
                        selecteedUserList.removeViewAt(index);
                        employeeSet.remove(cancelButton.getTag());
                        personAdapter.notifyDataSetChanged();
                        settitle();
                    }
                });
                selecteedUserList.addView(view);
            }
        } else if (check == 9) {
            // Client chips follow the same pattern on clientSet.
            for (Object item : clientSet) {
                View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);

                TextView name = view.findViewById(R.id.text);
                name.setBackgroundResource(R.drawable.chips_back);
                String names[] = new String[0];
                if (constant.makeNullToEmpty((String) item).equalsIgnoreCase("")) {
                    return;
                } else {
                    names = setNames(1, (String) item, clientSet);
                }

                ImageView userImage = view.findViewById(R.id.image);
                userImage.setVisibility(View.GONE);

                ImageView cancelButton = (ImageView) view.findViewById(R.id.closeBtn);
                cancelButton.setTag(item);
                name.setText(names[0]);
                name.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = selecteedUserList.indexOfChild(view);
                        if (selecteedUserList.getChildCount() == 1) {
                            selecteedUserList.removeAllViews();
                            clientSet = new HashSet();
                            selecteedUserList.setVisibility(View.GONE);
                            predicate_ll.setVisibility(View.GONE);
                            personAdapter.notifyDataSetChanged();
                            settitle();
                            return;
                        }
                        selecteedUserList.removeViewAt(index);
                        clientSet.remove(cancelButton.getTag());
                        personAdapter.notifyDataSetChanged();
                        settitle();
                    }
                });
                selecteedUserList.addView(view);
            }
        } else if (check == 10) {
            // Owner chips. Row taps keep OwnerSet to one id, so this usually draws a single chip.
            for (Object item : OwnerSet) {
                View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);

                TextView name = view.findViewById(R.id.text);
                name.setBackgroundResource(R.drawable.chips_back);
                String names[] = new String[0];
                if (constant.makeNullToEmpty((String) item).equalsIgnoreCase("")) {
                    return;
                } else {
                    names = setNames(1, (String) item, OwnerSet);
                }

                ImageView userImage = view.findViewById(R.id.image);
                userImage.setVisibility(View.GONE);

                ImageView cancelButton = (ImageView) view.findViewById(R.id.closeBtn);
                cancelButton.setTag(item);
                name.setText(names[0]);
                name.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = selecteedUserList.indexOfChild(view);
                        if (selecteedUserList.getChildCount() == 1) {
                            selecteedUserList.removeAllViews();
                            OwnerSet = new HashSet();
                            selecteedUserList.setVisibility(View.GONE);
                            predicate_ll.setVisibility(View.GONE);
                            personAdapter.notifyDataSetChanged();
                            settitle();
                            return;
                        }
                        selecteedUserList.removeViewAt(index);
                        OwnerSet.remove(cancelButton.getTag());
                        personAdapter.notifyDataSetChanged();
                        settitle();
                    }
                });
                selecteedUserList.addView(view);
            }
        } else if (check == 11) {
            // Approval chips. Row taps keep approvalSet to one id, the same way as owners.
            for (Object item : approvalSet) {
                View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);

                TextView name = view.findViewById(R.id.text);
                name.setBackgroundResource(R.drawable.chips_back);
                String names[] = new String[0];
                if (constant.makeNullToEmpty((String) item).equalsIgnoreCase("")) {
                    return;
                } else {
                    names = setNames(1, (String) item, approvalSet);
                }

                ImageView userImage = view.findViewById(R.id.image);
                userImage.setVisibility(View.GONE);

                ImageView cancelButton = (ImageView) view.findViewById(R.id.closeBtn);
                cancelButton.setTag(item);
                name.setText(names[0]);
                name.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = selecteedUserList.indexOfChild(view);
                        if (selecteedUserList.getChildCount() == 1) {
                            selecteedUserList.removeAllViews();
                            approvalSet = new HashSet();
                            selecteedUserList.setVisibility(View.GONE);
                            predicate_ll.setVisibility(View.GONE);
                            personAdapter.notifyDataSetChanged();
                            settitle();
                            return;
                        }
                        selecteedUserList.removeViewAt(index);
                        approvalSet.remove(cancelButton.getTag());
                        personAdapter.notifyDataSetChanged();
                        settitle();
                    }
                });
                selecteedUserList.addView(view);
            }
        }else if (check == 12) {
            // Generic-mode chips follow the same pattern on userSet.
            for (Object item : userSet) {
                View view = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);

                TextView name = view.findViewById(R.id.text);
                name.setBackgroundResource(R.drawable.chips_back);
                String names[] = new String[0];
                if (constant.makeNullToEmpty((String) item).equalsIgnoreCase("")) {
                    return;
                } else {
                    names = setNames(1, (String) item, userSet);
                }

                ImageView userImage = view.findViewById(R.id.image);
                userImage.setVisibility(View.GONE);

                ImageView cancelButton = (ImageView) view.findViewById(R.id.closeBtn);
                cancelButton.setTag(item);
                name.setText(names[0]);
                name.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = selecteedUserList.indexOfChild(view);
                        if (selecteedUserList.getChildCount() == 1) {
                            selecteedUserList.removeAllViews();
                            userSet = new HashSet();
                            selecteedUserList.setVisibility(View.GONE);
                            predicate_ll.setVisibility(View.GONE);
                            personAdapter.notifyDataSetChanged();
                            settitle();
                            return;
                        }
                        selecteedUserList.removeViewAt(index);
                        userSet.remove(cancelButton.getTag());
                        personAdapter.notifyDataSetChanged();
                        settitle();
                    }
                });
                selecteedUserList.addView(view);
            }
        }

        // Visibility follows the chip count, so an empty set hides both the chip row and its
        // container.
        if (selecteedUserList.getChildCount() == 0) {
            selecteedUserList.setVisibility(View.GONE);
            predicate_ll.setVisibility(View.GONE);
        } else {
            selecteedUserList.setVisibility(View.VISIBLE);
            predicate_ll.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Binds filterList rows and turns taps into edits of the shared role sets. Every bind and
     * listener reads the activity's fields directly, so replacing filterList or a set takes effect
     * on the next notifyDataSetChanged.
     */
    class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {

        /**
         * Mode copied at construction. Listeners branch on this copy, while binding branches on
         * the activity's check; both hold the same value.
         */
        int checkValue = 0;

        private PersonAdapter(int check) {
            checkValue = check;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Rows are inflated against the parent without being attached to it, as RecyclerView
            // requires.
            View view = layoutInflater.inflate(R.layout.inflate_project_ticket, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // filterList is read at bind time, so the position refers to the current filtered
            // list.
            AllUsers user = filterList.get(position);

            String userId;
            String imageUrl;
            // Database users have a first name. Ticket-list users have none, so they are shown by
            // getName and identified by getId instead of getUserId.
            if (user.getFirstName() != null) {
                String name = "ME";
                userId = user.getUserId() + "";
                // The signed-in user's own row is labelled "ME" instead of a name.
                if (!(userId + "").equals(constant.getUserId() + "")) {
                    name = constant.MakeFirstLetterCapital(user.getFirstName() + " " + user.getLastName());
                }
                if (name.trim().equalsIgnoreCase("Me")) {
                    holder.name.setText(name + "");
                } else {
                    // The suffix after " - " depends on the branch. With no branch name it is the
                    // part of the company code before the first hyphen, e.g. "ABC-12" gives "ABC".
                    // Otherwise it is the branch name followed by the company name from the
                    // database, replaced by that code prefix when the database returns "(-)" and
                    // the code is non-empty.
                    if (user.getBranchName() == null) {
                        String code = user.getCcode().split("-")[0];
                        name = name + " - " + code;
                        holder.name.setText(name);
                    } else {
                        String companyName = database.makeCompanyName(user.getCompanyName());
                        if (companyName.equals("(-)") && !user.getCcode().isEmpty()) {
                            companyName = user.getCcode().split("-")[0];
                        }
                        name = name + " - " + user.getBranchName() + companyName;
                        holder.name.setText(name);
                    }
                }

            } else {
                String name = "ME";
                userId = user.getId() + "";
                // Ticket-list rows compare getId with the signed-in user to decide on "ME".
                if (!(userId + "").equals(constant.getUserId() + "")) {
                    name = user.getName();

                }
                holder.name.setText(name);
            }


            // The avatar path is looked up by id on each bind. A non-empty path is loaded by Glide
            // from the image base URL plus a resource path segment; Glide loads a 10% thumbnail
            // first and falls back to the default picture while loading and on error. The else
            // branch resets the image because a recycled row may still show the previous user's
            // picture.
            imageUrl = database.getUserImage(userId + "");
            holder.imageView.setVisibility(View.VISIBLE);
            if (imageUrl != null && !imageUrl.equals("")) {
                Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + imageUrl).placeholder(R.drawable.profile_pic).error(R.drawable.profile_pic).thumbnail(0.1f).into(holder.imageView);

            } else holder.imageView.setImageResource(R.drawable.profile_pic);

            // Cleared before the setChecked calls below, so the checkbox listener left from this
            // holder's previous bind ignores these programmatic changes.
            onBind = false;

            // Every branch sets the tick mark, checkbox, background and text colour in both
            // states, because a recycled holder keeps whatever the last bound row set.
            if (check == 0) {
                if (responsibleSet.contains(userId + "")) {
                    holder.selectImg.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(true);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.chips_back_color));
                    holder.name.setTextColor(context.getResources().getColor(R.color.colorAccent));
                } else {
                    holder.checkBox.setChecked(false);
                    holder.selectImg.setVisibility(View.GONE);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.name.setTextColor(context.getResources().getColor(R.color.black_like_color));
                }
            } else if (check == 1) {
                if (followersSet.contains(userId + "")) {
                    holder.selectImg.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(true);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.chips_back_color));
                    holder.name.setTextColor(context.getResources().getColor(R.color.colorAccent));
                } else {
                    holder.checkBox.setChecked(false);
                    holder.selectImg.setVisibility(View.GONE);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.name.setTextColor(context.getResources().getColor(R.color.black_like_color));
                }
            } else if (check == 3) {
                if (moderatorSet.contains(userId + "")) {
                    holder.selectImg.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(true);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.chips_back_color));
                    holder.name.setTextColor(context.getResources().getColor(R.color.colorAccent));
                } else {
                    holder.checkBox.setChecked(false);
                    holder.selectImg.setVisibility(View.GONE);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.name.setTextColor(context.getResources().getColor(R.color.black_like_color));
                }
            } else if (check == 5) {
                if (assignUser.contains(userId + "")) {
                    holder.selectImg.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(true);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.chips_back_color));
                    holder.name.setTextColor(context.getResources().getColor(R.color.colorAccent));
                } else {
                    holder.checkBox.setChecked(false);
                    holder.selectImg.setVisibility(View.GONE);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.name.setTextColor(context.getResources().getColor(R.color.black_like_color));
                }
            } else if (check == 6) {
                if (managerset.contains(userId + "")) {
                    holder.selectImg.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(true);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.chips_back_color));
                    holder.name.setTextColor(context.getResources().getColor(R.color.colorAccent));
                } else {
                    holder.checkBox.setChecked(false);
                    holder.selectImg.setVisibility(View.GONE);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.name.setTextColor(context.getResources().getColor(R.color.black_like_color));
                }
            } else if (check == 7) {
                if (QaSet.contains(userId + "")) {
                    holder.selectImg.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(true);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.chips_back_color));
                    holder.name.setTextColor(context.getResources().getColor(R.color.colorAccent));
                } else {
                    holder.checkBox.setChecked(false);
                    holder.selectImg.setVisibility(View.GONE);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.name.setTextColor(context.getResources().getColor(R.color.black_like_color));
                }
            } else if (check == 8) {
                if (employeeSet.contains(userId + "")) {
                    holder.selectImg.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(true);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.chips_back_color));
                    holder.name.setTextColor(context.getResources().getColor(R.color.colorAccent));
                } else {
                    holder.checkBox.setChecked(false);
                    holder.selectImg.setVisibility(View.GONE);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.name.setTextColor(context.getResources().getColor(R.color.black_like_color));
                }
            } else if (check == 10) {
                if (OwnerSet.contains(userId + "")) {
                    holder.selectImg.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(true);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.chips_back_color));
                    holder.name.setTextColor(context.getResources().getColor(R.color.colorAccent));
                } else {
                    holder.checkBox.setChecked(false);
                    holder.selectImg.setVisibility(View.GONE);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.name.setTextColor(context.getResources().getColor(R.color.black_like_color));
                }
            } else if (check == 11) {
                if (approvalSet.contains(userId + "")) {
                    holder.selectImg.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(true);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.chips_back_color));
                    holder.name.setTextColor(context.getResources().getColor(R.color.colorAccent));
                } else {
                    holder.checkBox.setChecked(false);
                    holder.selectImg.setVisibility(View.GONE);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.name.setTextColor(context.getResources().getColor(R.color.black_like_color));
                }
            } else if (check == 9) {
                if (clientSet.contains(userId + "")) {
                    holder.selectImg.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(true);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.chips_back_color));
                    holder.name.setTextColor(context.getResources().getColor(R.color.colorAccent));
                } else {
                    holder.checkBox.setChecked(false);
                    holder.selectImg.setVisibility(View.GONE);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.name.setTextColor(context.getResources().getColor(R.color.black_like_color));
                }
            }else if (check == 12) {
                if (userSet.contains(userId + "")) {
                    holder.selectImg.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(true);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.chips_back_color));
                    holder.name.setTextColor(context.getResources().getColor(R.color.colorAccent));
                } else {
                    holder.checkBox.setChecked(false);
                    holder.selectImg.setVisibility(View.GONE);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.name.setTextColor(context.getResources().getColor(R.color.black_like_color));
                }
            } else {
                if (participateSet.contains(userId + "")) {
                    holder.selectImg.setVisibility(View.VISIBLE);
                    holder.checkBox.setChecked(true);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.chips_back_color));
                    holder.name.setTextColor(context.getResources().getColor(R.color.colorAccent));
                } else {
                    holder.checkBox.setChecked(false);
                    holder.selectImg.setVisibility(View.GONE);
                    holder.activity_login.setBackgroundColor(context.getResources().getColor(R.color.white));
                    holder.name.setTextColor(context.getResources().getColor(R.color.black_like_color));
                }
            }

            // A row tap toggles membership, using the tick mark's visibility as the current state,
            // and then redraws the title, the whole list and the chips. Owner and approval modes
            // clear their set before adding, so each holds one id. Assignment mode does the same
            // for bug tickets.
            holder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while onBind is false; it becomes true once a bind has
                    // finished.
                    if (!onBind)
                        return;
                    // getAdapterPosition is read at click time, so the tapped row maps to its
                    // current place in filterList rather than the position captured at bind.
                    AllUsers user = filterList.get(holder.getAdapterPosition());
                    if (holder.selectImg.getVisibility() != View.VISIBLE) {
                        if (checkValue == 0 && !responsibleSet.contains(user.getUserId() + ""))
                            responsibleSet.add(user.getUserId() + "");
                        else if (checkValue == 1 && !followersSet.contains(user.getUserId() + "")) {
                            followersSet.add(user.getUserId() + "");
                        } else if (checkValue == 2 && !participateSet.contains(user.getUserId() + "")) {
                            participateSet.add(user.getUserId() + "");
                        } else if (checkValue == 3 && !moderatorSet.contains(user.getUserId() + "")) {
                            moderatorSet.add(user.getUserId() + "");

                        } else if (checkValue == 6 && !managerset.contains(user.getUserId() + "")) {
                            managerset.add(user.getUserId() + "");

                        } else if (checkValue == 7 && !QaSet.contains(user.getUserId() + "")) {
                            QaSet.add(user.getUserId() + "");

                        } else if (checkValue == 8 && !employeeSet.contains(user.getUserId() + "")) {
                            employeeSet.add(user.getUserId() + "");

                        } else if (checkValue == 9 && !clientSet.contains(user.getUserId() + "")) {
                            clientSet.add(user.getUserId() + "");

                        } else if (checkValue == 11 && !approvalSet.contains(user.getUserId() + "")) {
                            // Selecting a new approver replaces the previous one. For example,
                            // {"3"} becomes {"8"} after tapping user 8.
                            if (approvalSet.size() > 0)
                                approvalSet.clear();
                            approvalSet.add(user.getUserId() + "");
                        } else if (checkValue == 10 && !OwnerSet.contains(user.getUserId() + "")) {
                            if (OwnerSet.size() > 0)
                                OwnerSet.clear();
                            OwnerSet.add(user.getUserId() + "");
                        } else if (checkValue == 5 && !assignUser.contains(user.getUserId() + "")) {
                            // For a "bug" ticket the assignment is cleared first, so a tap swaps
                            // the single assignee instead of adding a second.
                            if (addTicketType.equalsIgnoreCase("bug")) {
                                assignUser.clear();
                            }
                            assignUser.add(user.getId() + "");
                        }else if (checkValue == 12 && !userSet.contains(user.getUserId() + "")) {

                            userSet.add(user.getUserId() + "");
                        }
                    } else {
                        // Tick visible: the tap removes the user's id from the set for this mode.
                        if (checkValue == 0 && responsibleSet.contains(user.getUserId() + "")) {
                            responsibleSet.remove(user.getUserId() + "");

                        } else if (checkValue == 1 && followersSet.contains(user.getUserId() + "")) {
                            followersSet.remove(user.getUserId() + "");
                        } else if (checkValue == 2 && participateSet.contains(user.getUserId() + "")) {
                            participateSet.remove(user.getUserId() + "");
                        } else if (checkValue == 3 && moderatorSet.contains(user.getUserId() + "")) {
                            moderatorSet.remove(user.getUserId() + "");
                        } else if (checkValue == 5 && assignUser.contains(user.getId() + "")) {
                            assignUser.remove(user.getId() + "");
                        } else if (checkValue == 6 && managerset.contains(user.getUserId() + "")) {
                            managerset.remove(user.getUserId() + "");
                        } else if (checkValue == 7 && QaSet.contains(user.getUserId() + "")) {
                            QaSet.remove(user.getUserId() + "");
                        } else if (checkValue == 8 && employeeSet.contains(user.getUserId() + "")) {
                            employeeSet.remove(user.getUserId() + "");
                        } else if (checkValue == 9 && clientSet.contains(user.getUserId() + "")) {
                            clientSet.remove(user.getUserId() + "");
                        } else if (checkValue == 10 && OwnerSet.contains(user.getUserId() + "")) {
                            OwnerSet.remove(user.getUserId() + "");
                        } else if (checkValue == 11 && approvalSet.contains(user.getUserId() + "")) {
                            approvalSet.remove(user.getUserId() + "");
                        }else if (checkValue == 12 && userSet.contains(user.getUserId() + "")) {
                            userSet.remove(user.getUserId() + "");
                        }
                    }
                    // Refreshes the title, rows and chips in that order, so all three reflect the
                    // edited set.
                    settitle();
                    personAdapter.notifyDataSetChanged();
                    setSelectedLayout();

                }
            });


            // The checkbox path edits the same sets as a row tap. Unlike the tap, it refuses a
            // second owner or approver with a toast and unticks the box. It refreshes only the
            // list, not the title or the chips.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Returns early for the changes that setChecked makes during binding, while
                    // onBind is false.
                    if (!onBind) {
                        return;
                    }
                    AllUsers user = filterList.get(holder.getAdapterPosition());
                    if (isChecked) {
                        if (checkValue == 0 && !responsibleSet.contains(user.getUserId() + "")) {
                            responsibleSet.add(user.getUserId() + "");
                        } else if (checkValue == 1 && !followersSet.contains(user.getUserId() + "")) {
                            followersSet.add(user.getUserId() + "");
                        } else if (checkValue == 2 && !participateSet.contains(user.getUserId() + "")) {
                            participateSet.add(user.getUserId() + "");
                        } else if (checkValue == 3 && !moderatorSet.contains(user.getUserId() + "")) {
                            moderatorSet.add(user.getUserId() + "");
                        } else if (checkValue == 6 && !managerset.contains(user.getUserId() + "")) {
                            managerset.add(user.getUserId() + "");
                        } else if (checkValue == 7 && !QaSet.contains(user.getUserId() + "")) {
                            QaSet.add(user.getUserId() + "");
                        } else if (checkValue == 8 && !employeeSet.contains(user.getUserId() + "")) {
                            employeeSet.add(user.getUserId() + "");
                        } else if (checkValue == 10 && !OwnerSet.contains(user.getUserId() + "")) {

                            // Unticking here re-enters this listener with isChecked false. The id
                            // is not in the set, so nothing is removed, and the early return below
                            // skips the add.
                            if (OwnerSet.size() == 1) {
                                constant.showLongToast("Only Single project owner is allowed.");
                                holder.checkBox.setChecked(false);
                                return;
                            }
                            OwnerSet.add(user.getUserId() + "");
                        } else if (checkValue == 11 && !approvalSet.contains(user.getUserId() + "")) {
                            if (approvalSet.size() == 1) {
                                constant.showLongToast("Only Single project owner is allowed.");
                                holder.checkBox.setChecked(false);
                                return;
                            }
                            approvalSet.add(user.getUserId() + "");
                        } else if (checkValue == 9 && !clientSet.contains(user.getUserId() + "")) {
                            clientSet.add(user.getUserId() + "");
                        } else if (checkValue == 5 && !assignUser.contains(user.getUserId() + "")) {
                            // For a "bug" ticket the assignment is cleared before adding, so at
                            // most one assignee remains.
                            if (addTicketType.equalsIgnoreCase("bug")) {
                                assignUser.clear();
                            }
                            assignUser.add(user.getId() + "");
                        } else if (checkValue == 12 && !userSet.contains(user.getUserId() + "")) {
                            userSet.add(user.getUserId() + "");
                        }
                    } else {
                        // Unticking removes the id from the set for this mode. Assignment mode
                        // removes by getId, matching how it was added.
                        if (checkValue == 0 && responsibleSet.contains(user.getUserId() + "")) {
                            responsibleSet.remove(user.getUserId() + "");
                        } else if (checkValue == 1 && followersSet.contains(user.getUserId() + "")) {
                            followersSet.remove(user.getUserId() + "");
                        } else if (checkValue == 2 && participateSet.contains(user.getUserId() + "")) {
                            participateSet.remove(user.getUserId() + "");
                        } else if (checkValue == 3 && moderatorSet.contains(user.getUserId() + "")) {
                            moderatorSet.remove(user.getUserId() + "");
                        } else if (checkValue == 5 && assignUser.contains(user.getId() + "")) {
                            assignUser.remove(user.getId() + "");
                        } else if (checkValue == 6 && managerset.contains(user.getUserId() + "")) {
                            managerset.remove(user.getUserId() + "");
                        } else if (checkValue == 7 && QaSet.contains(user.getUserId() + "")) {
                            QaSet.remove(user.getUserId() + "");
                        } else if (checkValue == 8 && employeeSet.contains(user.getUserId() + "")) {
                            employeeSet.remove(user.getUserId() + "");
                        } else if (checkValue == 9 && clientSet.contains(user.getUserId() + "")) {
                            clientSet.remove(user.getUserId() + "");
                        } else if (checkValue == 10 && OwnerSet.contains(user.getUserId() + "")) {
                            OwnerSet.remove(user.getUserId() + "");
                        } else if (checkValue == 11 && approvalSet.contains(user.getUserId() + "")) {
                            approvalSet.remove(user.getUserId() + "");
                        } else if (checkValue == 12 && userSet.contains(user.getUserId() + "")) {
                            userSet.remove(user.getUserId() + "");
                        }
                    }
                    // Rebinding all rows realigns every tick and colour with the edited set.
                    personAdapter.notifyDataSetChanged();
                }
            });


            // Set only after the listeners are attached, so from here on taps and checkbox changes
            // are handled.
            onBind = true;
        }

        /**
         * Counts the current filtered list, which becomes a different list object on each search.
         */
        @Override
        public int getItemCount() {
            return filterList.size();
        }


        /**
         * Caches the row's views once per inflated row, so binding does no view lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            View view = null;
            TextView name = null;
            CircleImageView imageView = null;
            RelativeLayout activity_login = null;
            CheckBox checkBox = null;
            ImageView selectImg = null;

            ViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                name = view.findViewById(R.id.name);
                checkBox = view.findViewById(R.id.checkBox);
                activity_login = view.findViewById(R.id.activity_login);
                imageView = view.findViewById(R.id.userImg);
                selectImg = view.findViewById(R.id.selectImg);
            }
        }
    }

    /**
     * Returns the application object cast to MyApplication. The cast throws if the app runs under
     * a different Application class.
     */
    MyApplication getEnv() {
        return (MyApplication) getApplication();
    }


}
