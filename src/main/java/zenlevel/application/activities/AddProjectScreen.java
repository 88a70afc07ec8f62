/*
 * Drives a form screen where a project is entered: account, name, city, description, dates, group,
 * technology, status and four people roles (incharge, developers, QA, followers). onCreate calls
 * Init, which binds every view, wires the listeners and picks a view or create mode from the
 * intent. Each role row opens showPersonsList, whose PersonAdapter checkboxes write user ids
 * straight into one of four shared sets; confirming the dialog runs saveBtnFunction, which redraws
 * that role's chips from the set. topBarSaveButton checks the fields and sets, packs them into
 * hashMap, locks the form through disableFields and posts the map with sendDataToServer. viewMap
 * ties request keys to views, so enableFieldsAccordingRoles can re-enable only the keys listed in
 * projectDetail.
 */
package zenlevel.application.activities;

import zenlevel.application.adapters.SpinnerCustomAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.PredicateLayout;
import zenlevel.application.helpers.ProjectConstant;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.basic.BasicResponse;
import zenlevel.application.responses.login.company.CompanyDetail;
import zenlevel.application.responses.login.projects.ProjectDetail;
import zenlevel.application.responses.login.projects.people.PeopleDetail;
import zenlevel.application.responses.login.projects.users.Technology;
import zenlevel.application.responses.login.projects.users.project_developer;
import zenlevel.application.responses.login.projects.users.project_group;
import zenlevel.application.web_apis.GetCompanyApi;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most state lives in package-private fields declared further down the class body; Init assigns
 * them, and the listeners, the adapter and the save path all read and replace them in place.
 */
public class AddProjectScreen extends AppCompatActivity {
    TextView topBarTitle;
    Spinner projectTypeSpn;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any date or time picker that constant has open is dismissed when a configuration change
        // reaches the activity. constant is set in Init, so this relies on onCreate having
        // finished.
        super.onConfigurationChanged(newConfig);
        constant.hideTimePicker();
        constant.hideDateDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_edit);
        // Orientation is locked only on configurations whose portrait_only boolean resource is
        // true; the others can rotate.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Init has to run after setContentView, because each findViewById inside it needs the
        // inflated project_edit layout.
        Init();
    }

    public void onBackClick(View view)
    {
        finish();
    }

    private void Init()
    {
        // The four id sets are created before any view is bound, because PersonAdapter and the
        // chip close buttons read them directly and would fail on null.
        qaSet = new HashSet<>();
        inchargeSet = new HashSet<>();
        developerSet = new HashSet<>();
        followersSet = new HashSet<>();
        technologyList = new ArrayList<>();
        // Nothing on this screen loads people, so the pickers open on empty lists.
        qaList = new ArrayList<>();
        inchargeList = new ArrayList<>();
        devList = new ArrayList<>();
        viewMap = new HashMap<>();
        context = this;
        // constant must exist before getUserId, setMandatoryFields and clickListeners, which all
        // call into it.
        constant = new Constant(context);
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        // Prefixing with an empty string turns whatever type getUserId returns into a String, in
        // the same way the sets store ids.
        getUserId = ""+constant.getUserId();
        projectConstant = new ProjectConstant(context);
        getCompanyApi = new GetCompanyApi(context);
        // Company loading starts here and passes this activity to GetCompanyApi;
        // getCompanyListFromApi is the public method that turns such a list into accountSpn's
        // entries.
        getCompanyApi.getCompanyList(this, false, true);

        getUserRole = myPreferences.getStringValue(myPreferences.roleName);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        layoutInflater = LayoutInflater.from(context);
        myPreferences = new MyPreferences(context);
        // api is the Retrofit interface held by the application object; sendDataToServer is its
        // only caller here.
        api = getEnv().getRetrofit();

        // The mandatory-field markers are applied before the rest of the views are looked up; the
        // method only touches its own five labels.
        setMandatoryFields();

        topBarTitle = (TextView) findViewById(R.id.topBarTitle);
        projectTypeSpn = (Spinner) findViewById(R.id.projectTypeSpn);
        templateLay = (RelativeLayout) findViewById(R.id.templateLay);

        // statusArray feeds both the status spinner adapter below and the project_status value in
        // topBarSaveButton, which indexes it by the spinner's selected position, so both must come
        // from the same array.
        statusArray =  getResources().getStringArray(R.array.project_status_array);
        billable_array =  getResources().getStringArray(R.array.billable_array);
        // A placeholder adapter with an empty list and mode 0, which matches none of the four role
        // cases; showPersonsList replaces it each time a picker opens, and filterListValue works
        // on whichever adapter is current.
        personAdapter = new PersonAdapter(new ArrayList<>(),0);

        mainLayout = (RelativeLayout)findViewById(R.id.mainLayout);
        cityEt = (EditText) findViewById(R.id.etCity);
        descEt = (EditText) findViewById(R.id.descEt);
        accountEt = (EditText) findViewById(R.id.accountEt);
        projectEt = (EditText) findViewById(R.id.projectEt);
        accountSpn = (Spinner) findViewById(R.id.accountSpn);
        groupSpinner = (Spinner) findViewById(R.id.groupSpin);
        techSpinner = (Spinner) findViewById(R.id.techSpin);
        billingSpn = (Spinner)findViewById(R.id.billingSpn);
        mangerRLayout = (RelativeLayout) findViewById(R.id.mangerRLayout);
        empRelLayout = (RelativeLayout) findViewById(R.id.empRelLayout);
        clientRelLayout = (RelativeLayout) findViewById(R.id.clientRelLayout);
        qaRelLayout = (RelativeLayout) findViewById(R.id.qaRelLayout);

        qaLayout = (PredicateLayout) findViewById(R.id.qaLayout);
        clientLayout = (PredicateLayout) findViewById(R.id.clientLayout);
        managerLayout = (PredicateLayout) findViewById(R.id.managerLayout);
        empLayout = (PredicateLayout) findViewById(R.id.empLayout);
        noemploye = (TextView) findViewById(R.id.noemploye);
        noQa = (TextView) findViewById(R.id.noQa);
        noclient = (TextView) findViewById(R.id.noclient);
        nomanger = (TextView) findViewById(R.id.nomanger);
        startLay = (RelativeLayout) findViewById(R.id.startDateLay);
        endLay = (RelativeLayout) findViewById(R.id.endDateLay);
        startDateTV = (TextView) findViewById(R.id.startDateTV);
        endDateTv = (TextView) findViewById(R.id.endDateTV);
        gpStatusLay = (RelativeLayout)findViewById(R.id.grouplay);
        statusLayout = (RelativeLayout)findViewById(R.id.statuslay);
        editButton = (ImageView)findViewById(R.id.editButton);
        templateSpn = (Spinner)findViewById(R.id.templateSpn);
        statusSpinner = (Spinner)findViewById(R.id.statusSpin);
        statusSpinner.setAdapter(new SpinnerCustomAdapter(context,R.layout.inflate_spinner_item,statusArray,0));

        // Listeners are attached only after every view they touch has been found, since they
        // dereference startLay, endLay, the role rows and techSpinner.
        clickListeners();

        // The project_id extra selects view mode. Extras.get returns an Object, so String.valueOf
        // turns a numeric extra such as 42 into "42". Without the extra project_id stays "", and
        // topBarSaveButton then leaves out pid and project_status.
        if (getIntent().hasExtra("project_id")) {
            project_id = String.valueOf(getIntent().getExtras().get("project_id"));
            topBarTitle.setText("View Project");
            noemploye.setText("No Developers");
            noQa.setText("No Quality Analyst");
            nomanger.setText("No Incharge");
            noclient.setText("No Followers");
            editButton.setVisibility(View.VISIBLE);
        }else {
            // In create mode the status row is hidden and the group row gets new layout params
            // with a weight of 6 inside its LinearLayout parent.
            statusLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams params
                    = new LinearLayout.LayoutParams(8888, LinearLayout.LayoutParams.MATCH_PARENT, 6.0f);
            gpStatusLay.setLayoutParams(params);
        }

        // The view map is filled last, so each entry points at a view that has already been found.
        addViewInMap();
    }

    private void clickListeners() {
        startLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens constant's date dialog for the start-date text; topBarSaveButton later
                // reads whatever text startDateTV holds.
                constant.showDateDialog(startDateTV, 0, "");
            }
        });

        endLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the start date, but for the due date, which topBarSaveButton requires to
                // be non-empty.
                constant.showDateDialog(endDateTv, 0, "");
            }
        });

        mangerRLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 1 picks incharges from inchargeList into inchargeSet; the mode number must
                // match the switch in PersonAdapter and the branch in saveBtnFunction.
                showPersonsList(inchargeList, 1);
            }
        });

        empRelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPersonsList(devList,2);
            }
        });

        qaRelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPersonsList(qaList,3);
            }
        });

        clientRelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Followers are picked from inchargeList as well, in mode 4, so they land in
                // followersSet; setNames also resolves mode 4 names through inchargeList.
                showPersonsList(inchargeList,4);
            }
        });

        techSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long l) {
                // Spinner position 0 is treated as "none" and sends techid "0"; any other position
                // p maps to technologyList entry p - 1, so position 3 reads the id of entry 2.
                if (pos != 0) {
                    techid = "" + technologyList.get(pos - 1).getId();
                }else {
                    techid = "0";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Runs its checks in a fixed order and stops at the first one that fails, showing a snackbar
     * on mainLayout; only when all pass does it build the request, lock the form and send it.
     */
    private void topBarSaveButton() {

        String getCity = cityEt.getText().toString().trim();
        String accountName = accountEt.getText().toString().trim();
        String projectName = projectEt.getText().toString().trim();
        String descString = descEt.getText().toString().trim();
        String startDate = startDateTV.getText().toString().trim();
        String endDate = endDateTv.getText().toString().trim();
        // An empty start date becomes today's date before the date comparison, so only the due
        // date is required.
        if (startDate.equalsIgnoreCase(""))
        {
            startDate = constant.getCurrentDate();
        }

        // Account is checked before project: "" fails first, then a 2-character name like "AB"
        // fails the length check, then "Acme" against project "acme" fails because the comparison
        // ignores case.
        if (accountName.equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout,"Please Add Account");
        } else if (accountName.length() < 3) {
            constant.ShowSnackBar(mainLayout,"Account Name is too short (minimum 3 characters)");
        } else if (accountName.equalsIgnoreCase(projectName)) {
            constant.ShowSnackBar(mainLayout,"Project and Account Name must be different");
        } else if (projectName.equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout,"Please Add Project");
        } else if (endDate.equalsIgnoreCase("")) {
            constant.ShowSnackBar(mainLayout,"Please Select Due Date");
        } else if (groupId == 0) {
            constant.ShowSnackBar(mainLayout,"Please Select Group");
        }else if (inchargeSet.size() == 0) {
            constant.ShowSnackBar(mainLayout,"Please Select Project Incharge");
        } else if (developerSet.size() == 0) {
            constant.ShowSnackBar(mainLayout,"Please Select Project Developers");
        } else if (qaSet.size() == 0) {
            constant.ShowSnackBar(mainLayout,"Please Select Project QA");
        } else if (!constant.checkDates(startDate,endDate)) {
            constant.ShowSnackBar(mainLayout,"Start date should be less than Due date");
        } else {
            // A fresh map on each successful check means no key from an earlier attempt, such as
            // pid, is carried over.
            hashMap = new HashMap<>();
            hashMap.put("project_city", getCity);
            hashMap.put("account_name", accountName);
            hashMap.put("project_name", projectName);
            hashMap.put("group_id", String.valueOf(groupId));
            hashMap.put("project_description", descString);
            hashMap.put("technology_id", String.valueOf(techid));
            hashMap.put("token", String.valueOf(constant.getToken()));
            // Each role set goes through constant.makeStringToSet; HashSet iteration order is not
            // fixed, so the order of ids inside that string can differ between runs.
            hashMap.put("project_qa", constant.makeStringToSet(qaSet));
            hashMap.put("user_id", String.valueOf(constant.getUserId()));
            // Both dates are passed through changeDateAddTask, so the server receives them in that
            // method's format rather than as shown on screen.
            hashMap.put("end_date",constant.changeDateAddTask(endDate));
            hashMap.put("project_follower",constant.makeStringToSet(followersSet));
            hashMap.put("project_user", constant.makeStringToSet(developerSet));
            hashMap.put("start_date",constant.changeDateAddTask(startDate));
            hashMap.put("project_manager",constant.makeStringToSet(inchargeSet));
            // Edit mode adds the project id and the selected status text lowercased, so an entry
            // reading "Open" is sent as "open".
            if (!project_id.equals("")) {
                hashMap.put("pid", project_id);
                hashMap.put("project_status", statusArray[statusSpinner.getSelectedItemPosition()].toLowerCase());
            }

            // The form is locked before the request starts, so the fields cannot change while
            // sendDataToServer is still reading the hashMap field.
            editButton.setImageResource(R.drawable.top_bar_edit);
            disableFields();
            sendDataToServer();
        }
    }

    /**
     * Shared between topBarSaveButton, which fills it, and sendDataToServer, which posts it.
     */
    private HashMap<String, String> hashMap;

    /**
     * Builds a spinner array one longer than the list with a placeholder at index 0, so 2
     * companies give 3 entries and spinner position p (p > 0) shows companyList entry p - 1.
     */
    public void getCompanyListFromApi(ArrayList<CompanyDetail> allList, ArrayList<CompanyDetail> currentList) {
        companyList = allList;
        String[] companyArr = new String[companyList.size() + 1];
        companyArr[0] = "Select Company";
        for (int i = 0; i < companyList.size(); i++) {
            companyArr[i + 1] = companyList.get(i).getCompanyName();
        }
        accountSpn.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, companyArr, 0));
    }


    /**
     * Each label's text is replaced by constant.addMandatoryFields of that same label, so calling
     * this twice would apply the marker to already-marked text.
     */
    private void setMandatoryFields()
    {
        TextView tvAccount = (TextView)findViewById(R.id.tvAccount);
        TextView tvProjectName = (TextView)findViewById(R.id.tvProjectName);
        TextView billingTitle = (TextView)findViewById(R.id.billingTitle);
        TextView statuslabel = (TextView)findViewById(R.id.statuslabel);
        TextView p_ownerlabel = (TextView)findViewById(R.id.p_ownerlabel);
        tvAccount.setText(constant.addMandatoryFields(tvAccount));
        billingTitle.setText(constant.addMandatoryFields(billingTitle));
        tvProjectName.setText(constant.addMandatoryFields(tvProjectName));
        statuslabel.setText(constant.addMandatoryFields(statuslabel));
        p_ownerlabel.setText(constant.addMandatoryFields(p_ownerlabel));

    }

    Api api = null;
    RelativeLayout mainLayout;
    EditText cityEt,descEt,accountEt,projectEt;
    Spinner accountSpn,groupSpinner,techSpinner,billingSpn;
    /**
     * 0 is the "no group chosen" value that topBarSaveButton rejects.
     */
    int groupId = 0;
    /**
     * Kept as a String; "0" stands for the placeholder spinner row and is sent as technology_id.
     */
    String techid = "0";
    RelativeLayout empRelLayout,clientRelLayout,qaRelLayout;
    Context context = null;
    Constant constant = null;
    Database database = null;
    PredicateLayout managerLayout,empLayout,qaLayout,clientLayout;
    TextView noemploye,noclient,noQa,nomanger;
    RelativeLayout startLay,endLay;
    TextView startDateTV,endDateTv;
    ImageView editButton = null;
    String[] statusArray = null,billable_array = null;
    /**
     * Keys are the request field names used in hashMap, so a server list of those names can be
     * turned back into views by getValueUsingKey.
     */
    HashMap<String, View> viewMap = null;

    ProjectConstant projectConstant = null;
    LayoutInflater layoutInflater = null;
    MyPreferences myPreferences = null;
    InputMethodManager inputMethodManager = null;
    ArrayList<project_group> gpList = null;

    /********** Role Permission View Attach ***********/
    RelativeLayout mangerRLayout = null;

    PersonAdapter personAdapter = null;

    /**
     * Each set holds user ids as strings built with "" + getId(), so id 17 is stored as "17";
     * every lookup, add and remove must use that same string form.
     */
    Set<String> qaSet = null;
    Set<String> inchargeSet = null;
    Set<String> developerSet = null;
    Set<String> followersSet = null;
    /**
     * These lists feed the pickers and setNames; a chip for an id that is not in the matching list
     * is labelled "No Name".
     */
    ArrayList<project_developer> qaList;
    ArrayList<project_developer> inchargeList;
    ArrayList<project_developer> devList;
    ArrayList<PeopleDetail> assignDevList,assignFollowerList,assignInchList,assignQaList;

    ProjectDetail projectDetail = null;

    /**
     * Lists people with checkboxes for one role. checkValue 1 to 4 picks inchargeSet,
     * developerSet, qaSet or followersSet; any other value leaves checkbox state as bound and
     * makes the listener change no set.
     */
    class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {
        private ArrayList<project_developer> filterList;
        int checkValue = 0;

        PersonAdapter(ArrayList<project_developer> filterList, int check) {
            this.filterList = filterList;
            this.checkValue = check;
        }

        /**
         * Keeps the passed list itself rather than a copy, then redraws every row; filterListValue
         * passes either the full list or a new filtered one.
         */
        public void updateAdapter(ArrayList<project_developer> list) {
            filterList = list;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = layoutInflater.inflate(R.layout.inflate_person_list_item, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            project_developer developerDetail = filterList.get(position);
            String personName = developerDetail.getFirstName() + " " + developerDetail.getLastName();
            // A person whose full name trims to "Me" is shown alone; everyone else gets " - " plus
            // the department and the company text from database.makeCompanyName.
            if (personName.trim().equalsIgnoreCase("Me")) {
                holder.name.setText(personName);
            } else {
                holder.name.setText(personName + " - " + developerDetail.getDepName() + database.makeCompanyName(developerDetail.getCompanyName()));
            }

            String uiddd = "" + developerDetail.getId();
            // The photo name comes from the local database by user id; null or empty falls back to
            // the bundled profile_pic, otherwise Glide loads it from the composed image URL.
            String photo = database.getUserImage(uiddd);
            holder.imageView.setVisibility(View.VISIBLE);
            if (photo != null && !photo.equals("")) {
                Glide.with(context).load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + photo).into(holder.imageView);
            } else {
                holder.imageView.setImageResource(R.drawable.profile_pic);
            }

            // Both branches set the checkbox explicitly because rows are recycled; a reused holder
            // would otherwise keep the tick of the person it showed before.
            switch (checkValue) {
                case 1:
                    if (inchargeSet.contains("" + developerDetail.getId())) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                    break;
                case 2:
                    if (developerSet.contains("" + developerDetail.getId())) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                    break;
                case 3:
                    if (qaSet.contains("" + developerDetail.getId())) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                    break;
                case 4:
                    if (followersSet.contains("" + developerDetail.getId())) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                    break;
            }

            // A new listener is set on each bind so it belongs to the person this holder now
            // shows.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The position is read when the box changes, not when the row was bound, so
                    // the listener follows the holder. The contains checks make a repeat tick or
                    // untick leave the set unchanged.
                    project_developer developerDetail = filterList.get(holder.getAdapterPosition());
                    if (isChecked) {
                        if (checkValue == 1 && !inchargeSet.contains("" + developerDetail.getId())) {
                            inchargeSet.add("" + developerDetail.getId());
                        } else if (checkValue == 2 && !developerSet.contains("" + developerDetail.getId())) {
                            developerSet.add("" + developerDetail.getId());
                        } else if (checkValue == 3 && !qaSet.contains("" + developerDetail.getId())) {
                            qaSet.add("" + developerDetail.getId());
                        } else if (checkValue == 4 && !followersSet.contains("" + developerDetail.getId())) {
                            followersSet.add("" + developerDetail.getId());
                        }
                    } else {
                        if (checkValue == 1 && inchargeSet.contains("" + developerDetail.getId())) {
                            inchargeSet.remove("" + developerDetail.getId());
                        } else if (checkValue == 2 && developerSet.contains("" + developerDetail.getId())) {
                            developerSet.remove("" + developerDetail.getId());
                        } else if (checkValue == 3 && qaSet.contains("" + developerDetail.getId())) {
                            qaSet.remove("" + developerDetail.getId());
                        } else if (checkValue == 4 && followersSet.contains("" + developerDetail.getId())) {
                            followersSet.remove("" + developerDetail.getId());
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return filterList.size();
        }

        /**
         * Caches the row's name, photo and checkbox so binding does not repeat findViewById.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            View view = null;
            TextView name = null;
            CircleImageView imageView = null;
            CheckBox checkBox = null;

            ViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                name = (TextView) itemView.findViewById(R.id.name);
                // The layout's checkbox is cast to AppCompatCheckBox and kept in a plain CheckBox
                // field, which is all the adapter uses.
                checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkBox);
                imageView = (CircleImageView) view.findViewById(R.id.userImg);
            }
        }
    }

    String getUserId = "";
    String getUserRole = "";

    RelativeLayout statusLayout = null;
    RelativeLayout gpStatusLay = null;
    RelativeLayout templateLay = null;
    boolean isEdit = false;
    boolean isCrmProject = false;
    boolean isProjectManager = false;
    private Dialog userListDialog = null;


    Spinner statusSpinner = null;
    Spinner templateSpn = null;
    ArrayList<Technology> technologyList = null;
    GetCompanyApi getCompanyApi = null;
    String project_id = "";
    ArrayList<CompanyDetail> companyList = new ArrayList<>();

    /**
     * Opens a picker dialog for one role. Ticks change the role's set at once; yesBtn redraws that
     * role's chips through saveBtnFunction, while noBtn only closes the dialog, so the chips stay
     * as last drawn until the next confirm.
     */
    public void showPersonsList(ArrayList<project_developer> personList, int checkValue) {

        final int screenWidth = constant.getScreenWidth();
        // Integer arithmetic keeps 90% of the width: a 1080 px screen gives 1080 - 108 = 972 px.
        final int popupWidth = screenWidth - screenWidth * 10 / 100;// 10% free space of screen width

        // A new dialog is built on each call and stored in userListDialog, which the two button
        // handlers dismiss.
        userListDialog = new Dialog(context);
        userListDialog.setCancelable(true);
        userListDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        userListDialog.setContentView(R.layout.inflate_persons_layout);
        //noinspection ConstantConditions
        userListDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        userListDialog.getWindow().setDimAmount(0.8f); //dim amount behind the dialog
        userListDialog.getWindow().setLayout(popupWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        userListDialog.show();
        TextView yesBtn = (TextView) userListDialog.findViewById(R.id.yesBtn);
        TextView noBtn = (TextView) userListDialog.findViewById(R.id.noBtn);
        TextView title = (TextView) userListDialog.findViewById(R.id.titleText);

        // The dialog layout holds two lists; only recyclerView1 is shown and given the adapter.
        RecyclerView recyclerView2 = (RecyclerView) userListDialog.findViewById(R.id.recyclerView1);
        recyclerView2.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView) userListDialog.findViewById(R.id.recyclerView);
        recyclerView.setVisibility(View.GONE);

        // The adapter gets the caller's list itself; selection state lives in the shared sets, not
        // in the adapter, so reopening the picker shows earlier ticks.
        personAdapter = new PersonAdapter(personList, checkValue);
        recyclerView2.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView2.setAdapter(personAdapter);

        //close search button functionality
//------------------------------------------------------------------------------------------------------------------
        final ImageView searchIcon = (ImageView) userListDialog.findViewById(R.id.searchIcon);
        searchIcon.setVisibility(View.VISIBLE);
        final EditText searchText = (EditText) userListDialog.findViewById(R.id.searchText);
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search icon toggles between a title view and a search view. Closing the
                // search clears its text, which fires the watcher below with "" and restores the
                // full list before the keyboard is hidden.
                if (searchText.getVisibility() == View.VISIBLE) {
                    searchText.setVisibility(View.GONE);
                    searchIcon.setImageResource(R.drawable.pop_up_search);
                    title.setVisibility(View.VISIBLE);
                    searchText.setText("");
                    personAdapter.notifyDataSetChanged();

                    inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                } else {
                    title.setVisibility(View.GONE);
                    searchIcon.setImageResource(R.drawable.close_icon);
                    searchText.setVisibility(View.VISIBLE);
                    searchText.requestFocus();
                    searchText.setCursorVisible(true);
                    // Opening the search focuses the field and forces the soft keyboard up.
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }

            }
        });

//------------------------------------------------------------------------------------------------------------------
        TextWatcher fieldValidatorTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change filters from the original personList rather than the last result, so
                // deleting characters widens the list again; the text is trimmed, so spaces alone
                // show everyone.
                String searchStr = searchText.getText().toString().trim();
                filterListValue(personList, searchStr);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        searchText.addTextChangedListener(fieldValidatorTextWatcher);

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chips for the role are rebuilt from its set before the dialog closes.
                saveBtnFunction(checkValue);
                userListDialog.dismiss();
            }
        });

        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userListDialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds one role's chip row from its set: 1 incharge, 2 developers, 3 QA, and any other
     * value followers. Each branch clears the row, adds one chip per id, then shows either the row
     * or its "no people" text. An empty id returns from the whole method, so later chips and the
     * visibility update are left undone.
     */
    private void saveBtnFunction(int check) {
        if (check == 1) {
            managerLayout.removeAllViews();
            for (String uid : inchargeSet) {
                final View chipView = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                TextView profileName = (TextView) chipView.findViewById(androidx.emoji.R.id.text);
                profileName.setBackgroundResource(R.drawable.chips_back);

                if (constant.makeNullToEmpty(uid).equalsIgnoreCase("")) {
                    return;
                }
                // setNames gives [name, photo]; an id not found in the role's list gives ["No
                // Name", ""], so the chip still appears.
                String[] detailArr = setNames(1, uid);

                ImageView imageView = (ImageView) chipView.findViewById(R.id.image);
                String imageStr = detailArr[1];
                // With no photo name the chip image keeps its layout default; a failed load falls
                // back to profile_pic.
                if (imageStr != null && !imageStr.equalsIgnoreCase("")) {
                    Glide.with(context)
                            .load(Constant.ImageURL
                                    + constant.getStringValue(R.string.half_img_url) + imageStr)
                            .error(R.drawable.profile_pic)
                            .into(imageView);
                }

                final ImageView closeBtn = (ImageView) chipView.findViewById(R.id.closeBtn);
                // The tag carries the chip's id so the close handler can remove it from the set.
                closeBtn.setTag(uid);

                profileName.setText(detailArr[0]);
                profileName.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removing an incharge needs both isEdit and isProjectManager;
                        // disableFields clears isEdit, so chips cannot be removed after a save.
                        if (!isEdit) {
                            return;
                        }

                        if (!isProjectManager) {
                            return;
                        }

                        // The index is looked up at click time because earlier removals shift
                        // positions. Removing the last chip replaces the set with an empty one;
                        // PersonAdapter reads the field each time, so it sees the new set.
                        final int pos = managerLayout.indexOfChild(chipView);
                        if (managerLayout.getChildCount() == 1) {
                            managerLayout.removeAllViews();
                            inchargeSet = new HashSet<>();
                            nomanger.setVisibility(View.VISIBLE);
                            managerLayout.setVisibility(View.GONE);
                        } else {
                            managerLayout.removeViewAt(pos);
                            inchargeSet.remove(closeBtn.getTag());
                        }
                    }
                });
                managerLayout.addView(chipView);
            }

            // Shows the "No Incharge" style text when nothing was drawn, otherwise the chip row.
            if (managerLayout.getChildCount() == 0) {
                nomanger.setVisibility(View.VISIBLE);
                managerLayout.setVisibility(View.GONE);
            } else {
                nomanger.setVisibility(View.GONE);
                managerLayout.setVisibility(View.VISIBLE);
            }

        } else if (check == 2) {
            empLayout.removeAllViews();
            for (String uid : developerSet) {
                final View chipView = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                TextView profileName = (TextView) chipView.findViewById(androidx.emoji.R.id.text);
                profileName.setBackgroundResource(R.drawable.chips_back);

                if (constant.makeNullToEmpty(uid).equalsIgnoreCase("")) {
                    return;
                }

                final ImageView closeBtn = (ImageView) chipView.findViewById(R.id.closeBtn);
                closeBtn.setTag(uid);
                String[] detailArr = setNames(2, uid);
                ImageView imageView = (ImageView) chipView.findViewById(R.id.image);
                String imageStr = detailArr[1];
                if (imageStr != null && !imageStr.equalsIgnoreCase("")) {
                    Glide.with(context)
                            .load(Constant.ImageURL
                                    + constant.getStringValue(R.string.half_img_url) + imageStr)
                            .error(R.drawable.profile_pic)
                            .into(imageView);
                }

                profileName.setText(detailArr[0]);
                profileName.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isEdit) {
                            return;
                        }

                        final int pos = empLayout.indexOfChild(chipView);
                        if (empLayout.getChildCount() == 1) {
                            developerSet = new HashSet<>();
                            empLayout.removeAllViews();
                            noemploye.setVisibility(View.VISIBLE);
                            empLayout.setVisibility(View.GONE);
                        } else {
                            empLayout.removeViewAt(pos);
                            developerSet.remove(closeBtn.getTag());
                        }
                    }
                });
                empLayout.addView(chipView);
            }

            if (empLayout.getChildCount() == 0) {
                noemploye.setVisibility(View.VISIBLE);
                empLayout.setVisibility(View.GONE);
            } else {
                noemploye.setVisibility(View.GONE);
                empLayout.setVisibility(View.VISIBLE);
            }

        } else if (check == 3) {
            qaLayout.removeAllViews();
            for (String uid : qaSet) {
                final View chipView = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                TextView profileName = (TextView) chipView.findViewById(androidx.emoji.R.id.text);
                profileName.setBackgroundResource(R.drawable.chips_back);

                if (constant.makeNullToEmpty(uid).equalsIgnoreCase("")) {
                    return;
                }

                final ImageView closeBtn = (ImageView) chipView.findViewById(R.id.closeBtn);
                closeBtn.setTag(uid);
                String[] detailArr = setNames(3, uid);
                ImageView imageView = (ImageView) chipView.findViewById(R.id.image);
                String imageStr = detailArr[1];
                if (imageStr != null && !imageStr.equalsIgnoreCase("")) {
                    Glide.with(context).load(Constant.ImageURL
                            + constant.getStringValue(R.string.half_img_url) + imageStr)
                            .error(R.drawable.profile_pic)
                            .into(imageView);
                }

                profileName.setText(detailArr[0]);
                profileName.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));

                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isEdit) {
                            return;
                        }
                        final int pos = qaLayout.indexOfChild(chipView);
                        if (qaLayout.getChildCount() == 1) {
                            qaSet = new HashSet<>();
                            qaLayout.removeAllViews();
                            noQa.setVisibility(View.VISIBLE);
                            qaLayout.setVisibility(View.GONE);
                        } else {
                            qaLayout.removeViewAt(pos);
                            qaSet.remove(closeBtn.getTag());
                        }
                    }
                });
                qaLayout.addView(chipView);
            }

            if (qaLayout.getChildCount() == 0) {
                noQa.setVisibility(View.VISIBLE);
                qaLayout.setVisibility(View.GONE);
            } else {
                noQa.setVisibility(View.GONE);
                qaLayout.setVisibility(View.VISIBLE);
            }
        } else {
            clientLayout.removeAllViews();
            for (String uid : followersSet) {
                final View chipView = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                TextView profileName = (TextView) chipView.findViewById(androidx.emoji.R.id.text);
                profileName.setBackgroundResource(R.drawable.chips_back);

                if (constant.makeNullToEmpty(uid).equalsIgnoreCase("")) {
                    return;
                }


                final ImageView closeBtn = (ImageView) chipView.findViewById(R.id.closeBtn);
                closeBtn.setTag(uid);
                String[] detailArr = setNames(4, uid);
                ImageView imageView = (ImageView) chipView.findViewById(R.id.image);
                String imageStr = detailArr[1];
                if (imageStr != null && !imageStr.equalsIgnoreCase("")) {
                    Glide.with(context).load(Constant.ImageURL
                                    + constant.getStringValue(R.string.half_img_url) + imageStr)
                            .error(R.drawable.profile_pic)
                            .into(imageView);
                }

                profileName.setText(detailArr[0]);
                profileName.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isEdit) {
                            return;
                        }
                        final int pos = clientLayout.indexOfChild(chipView);
                        if (clientLayout.getChildCount() == 1) {
                            followersSet = new HashSet<>();
                            clientLayout.removeAllViews();
                            noclient.setVisibility(View.VISIBLE);
                            clientLayout.setVisibility(View.GONE);
                        } else {
                            clientLayout.removeViewAt(pos);
                            followersSet.remove(closeBtn.getTag());
                        }
                    }
                });
                clientLayout.addView(chipView);
            }

            if (clientLayout.getChildCount() == 0) {
                noclient.setVisibility(View.VISIBLE);
                clientLayout.setVisibility(View.GONE);
            } else {
                noclient.setVisibility(View.GONE);
                clientLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chooses the lookup list by mode: 2 uses devList, 3 uses qaList, and every other value,
     * including 4, uses inchargeList. The first entry whose id string matches wins.
     */
    private String[] setNames(int check, String uid) {
        ArrayList<project_developer> developerArrayList = inchargeList;
        if (check == 2) {
            developerArrayList = devList;
        } else if (check == 3) {
            developerArrayList = qaList;
        }

        for (int i = 0; i < developerArrayList.size(); i++) {
            project_developer developerDetail = developerArrayList.get(i);
            if (uid.equalsIgnoreCase("" + developerDetail.getId()))
            {
                String projectDesc = developerDetail.getFirstName() + " " + developerDetail.getLastName();
                String[] detailArr = {projectDesc, developerDetail.getPhoto()};
                return detailArr;
            }
        }

        String[] detailArr = {"No Name", ""};
        return detailArr;
    }

    /**
     * An empty query restores the full list object; otherwise each person matches when the
     * lowercased "first last department" text contains the lowercased query, so "an" matches a
     * first name "Anna".
     */
    private void filterListValue(ArrayList<project_developer> personList, String queryStr) {

        ArrayList<project_developer> filterList = new ArrayList<>();
        if (queryStr.equalsIgnoreCase("")) {
            personAdapter.updateAdapter(personList);
        } else {
            for (int i = 0; i < personList.size(); i++) {
                project_developer developerDetail = personList.get(i);
                if ((developerDetail.getFirstName() + " " + developerDetail.getLastName() + " " + developerDetail.getDepName()).toLowerCase()
                        .contains(queryStr.toLowerCase())
                ) {
                    filterList.add(developerDetail);
                }
            }
            personAdapter.updateAdapter(filterList);
        }
    }

    /**
     * Shows the progress dialog and posts hashMap with the user id and token; every reply path and
     * the failure path hide it. A body status of 200 shows the message and closes the screen, 300
     * hands over to constant.SessionExpireFunction, and any other status shows the server message
     * in a snackbar.
     */
    private void sendDataToServer() {
        constant.showProgressDialog();
        // Only the key names are printed, not the values.
        System.out.println("The Add Project Map is : " + hashMap.keySet());
        api.callCreateProject(constant.getUserId(),constant.getToken(), hashMap).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                constant.hideDialog();
                // A non-2xx HTTP reply or an empty body gets the same generic toast as a network
                // failure, and the form stays locked as disableFields left it.
                if (response.isSuccessful()) {
                    BasicResponse basicResponse = response.body();
                    if (basicResponse != null) {
                        int status = basicResponse.getStatus();
                        if (status == 200) {
                            constant.showLongToast(basicResponse.getMessage());
                            finish();
                        } else if (status == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.ShowSnackBar(mainLayout, basicResponse.getMessage());
                        }
                    } else {
                        constant.showLongToast("Something went wrong. Please try again");
                    }
                } else {
                    constant.showLongToast("Something went wrong. Please try again");
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                constant.showLongToast("Something went wrong. Please try again");
                constant.hideDialog();
            }
        });
    }

    /**
     * Clears isEdit, so chip close buttons stop removing people, then disables each editable view
     * and gives it the disabled background; accountSpn, billingSpn and templateSpn are not
     * touched.
     */
    private void disableFields() {
        isEdit = false;
        descEt.setEnabled(false);
        endLay.setEnabled(false);
        cityEt.setEnabled(false);
        mangerRLayout.setEnabled(false);
        startLay.setEnabled(false);
        empRelLayout.setEnabled(false);
        accountEt.setEnabled(false);
        projectEt.setEnabled(false);
        techSpinner.setEnabled(false);
        qaRelLayout.setEnabled(false);
        groupSpinner.setEnabled(false);
        statusSpinner.setEnabled(false);
        clientRelLayout.setEnabled(false);
        cityEt.setBackgroundResource(R.drawable.comment_disable_box);
        endLay.setBackgroundResource(R.drawable.comment_disable_box);
        descEt.setBackgroundResource(R.drawable.comment_disable_box);
        mangerRLayout.setBackgroundResource(R.drawable.comment_disable_box);
        startLay.setBackgroundResource(R.drawable.comment_disable_box);
        accountEt.setBackgroundResource(R.drawable.comment_disable_box);
        projectEt.setBackgroundResource(R.drawable.comment_disable_box);
        empRelLayout.setBackgroundResource(R.drawable.comment_disable_box);
        techSpinner.setBackgroundResource(R.drawable.comment_disable_box);
        qaRelLayout.setBackgroundResource(R.drawable.comment_disable_box);
        groupSpinner.setBackgroundResource(R.drawable.comment_disable_box);
        statusSpinner.setBackgroundResource(R.drawable.comment_disable_box);
        clientRelLayout.setBackgroundResource(R.drawable.comment_disable_box);
    }

    /**
     * Keys match the request keys in hashMap, except wd_group_id, which maps to null, so
     * getValueUsingKey enables nothing for it.
     */
    private void addViewInMap() {
        if (viewMap == null) {
            viewMap = new HashMap<>();
        }
        viewMap.put("project_city", cityEt);
        viewMap.put("end_date", endLay);
        viewMap.put("wd_group_id",null);
        viewMap.put("start_date", startLay);
        viewMap.put("group_id", groupSpinner);
        viewMap.put("account_name", accountEt);
        viewMap.put("project_name", projectEt);
        viewMap.put("project_user", empRelLayout);
        viewMap.put("project_qa", qaRelLayout);
        viewMap.put("project_manager", mangerRLayout);
        viewMap.put("technology_id", techSpinner);
        viewMap.put("project_description", descEt);
        viewMap.put("project_status", statusSpinner);
        viewMap.put("project_follower", clientRelLayout);
        System.out.println("Added All Views in Map " + viewMap);
    }

    /**
     * An unknown key or the null wd_group_id entry gives null and is skipped; a found view is
     * enabled and given the desc_box background, undoing disableFields for that one view.
     */
    private void getValueUsingKey(String getKey) {
        View view = viewMap.get(getKey);
        if (view != null) {
            view.setEnabled(true);
            view.setBackgroundResource(R.drawable.desc_box);
        }
    }

    /**
     * Reads projectDetail's comma-separated editable keys; "project_name,end_date" re-enables
     * projectEt and endLay only. projectDetail and its user-edit value must be non-null before
     * this runs. An empty string shows "You have no rights." and enables nothing.
     */
    private void enableFieldsAccordingRoles() {
        String editable = projectDetail.getUserEdit();
        System.out.println("The edit able View is : " + editable);
        if (editable.length() == 0) {
            constant.ShowSnackBar(mainLayout, "You have no rights.");
            editButton.setImageResource(R.drawable.top_bar_edit);
            return;
        }

        // Splitting does not trim, so " end_date" with a leading space matches no map key and is
        // skipped.
        List<String> vView = Arrays.asList(editable.split(","));
        for (String key : vView) {
            getValueUsingKey(key);
        }
    }


    /**
     * Casts the application object to MyApplication; this works only when the manifest declares
     * that class as the application, otherwise the cast throws.
     */
    private MyApplication getEnv() {
        return (MyApplication) getApplication();
    }
}
