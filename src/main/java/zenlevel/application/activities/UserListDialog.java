/*
 * Shows a searchable list of users with one checkbox per row, lets the caller edit its picks for
 * one role, and returns the edited id set as JSON. Init reads the role code (check), the scope ids
 * and any JSON id sets from the starting intent. It then fills allUserList either from a JSON user
 * list in the intent or from the local database, passing the ids gathered in preselected.
 * PersonAdapter renders filterList, which the search box narrows, and each checkbox adds or
 * removes a String id in the set chosen by the role code. Pressing yes serializes that one set
 * under its intent key, with a result code derived from the same role code, and finishes.
 */
package zenlevel.application.activities;

import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.responses.login.user_list.AllUsers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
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
import java.util.Set;

/**
 * Runs as an Activity styled as a dialog, and hands its answer back through setResult before
 * finishing.
 */
public class UserListDialog extends Activity {

    private TextView yesBtn,noBtn,titleText;
    Context context = null;
    Constant constant = null;
    /**
     * Built once in Init, after the role code is final, and reused by every filter and checkbox
     * change.
     */
    PersonAdapter personAdapter = null;
    /* These are the categories code:::
    0 for responsible,1 for follower,
    * 2 for participate,3 for moderator
    * 5 for AssignTicketUser
    * */
    int check = 0,fromTicketDescScreen = 0;
    /**
     * The list the adapter shows. It is either a fresh list of matches, or the very same object as
     * allUserList when the search is empty or both come from one parsed intent list.
     */
    ArrayList<AllUsers> filterList = null;
    /**
     * Every candidate user; search never narrows it. The filters read from it, and setSavePosition
     * stamps matching entries with their index in this list.
     */
    ArrayList<AllUsers> allUserList = null;
    InputMethodManager inputMethodManager = null;
    LayoutInflater layoutInflater = null;
    /**
     * The three scope ids fall back to the string "0" when their extras are absent. addTicketType
     * matters only for role 5, where "bug" limits the pick to one user.
     */
    String addTicketType = "",companyId = "0",departmentId = "0",branchId = "0";
    /**
     * False while onBindViewHolder sets checkbox states and true afterwards. The checkbox listener
     * returns early while it is false, so binding a recycled row cannot edit a set through the
     * listener left over from that row's earlier position.
     */
    private boolean onBind = false;
    Database database = null;
    RecyclerView recyclerView = null;
    EditText searchText = null;
    ImageView searchIcon = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or Android throws. The transparent
        // background leaves only the inflated layout visible over the screen behind.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.inflate_persons_layout);
        // Init looks views up by id, so it has to run after setContentView.
        Init();
    }

    /**
     * One id set per role code. Each holds ids as Strings, because every lookup and insert builds
     * its key with "" + id. A set that comes in the intent replaces the empty HashSet created in
     * Init with whatever Gson builds.
     */
    Set responsibleSet = null,participateSet = null,followersSet = null,
            assignUser = null,moderatorSet = null, managerset = null,clientSet = null, employeeSet = null,QaSet = null,OwnerSet = null;
    /**
     * Gathers ids already held in the manager, QA, employee, client and owner sets, plus any
     * excludeFollower ids, and is passed to the database query in hideInactiveUsers.
     */
    Set preselected = null;

    /**
     * The order of steps matters. Empty sets and lists are created first, so an absent extra
     * leaves its set empty. Extras then overwrite them, preselected is merged, and the user list
     * is loaded. Only then are the adapter and listeners attached, because binding reads
     * filterList and the sets.
     */
    private void Init() {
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
        preselected = new HashSet();
        filterList = new ArrayList<>();
        allUserList = new ArrayList<>();
        context = this;
        database = new Database(context);
        constant = new Constant(context);
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        layoutInflater = LayoutInflater.from(context);
        int screenWidth = constant.getScreenWidth();
        // The dialog width is 90% of the screen, computed with integer math. For a 1080-pixel
        // screen, 1080 * 10 / 100 = 108, so the width is 972.
        int width = screenWidth  - ( ( screenWidth * 10) / 100 );
        findViewById(R.id.mainLayout).setLayoutParams(
                new FrameLayout.LayoutParams(width,
                        FrameLayout.LayoutParams.WRAP_CONTENT));
        //get companyId,branchId,departmentId value of the user
        if(getIntent().hasExtra(constant.companyId)) companyId = getIntent().getStringExtra(constant.companyId);
        else companyId = "0";
        if(getIntent().hasExtra(constant.departmentId)) departmentId = getIntent().getStringExtra(constant.departmentId);
        else departmentId = "0";
        if(getIntent().hasExtra(constant.branchId)) branchId = getIntent().getStringExtra(constant.branchId);
        else branchId = "0";
        //store selected check of user
        if(getIntent().hasExtra(constant.Check)) check = getIntent().getIntExtra(constant.Check,0);
        // Each set extra must be a JSON array, which Gson turns into a Set. A JSON string element
        // stays a String and so can match the "" + id lookups. A JSON number would come back as a
        // Double and never equal a String key.
        if(getIntent().hasExtra(constant.ResponsibleSet)){
            Gson gson = new Gson();
            String json1 = getIntent().getStringExtra(constant.ResponsibleSet);
            responsibleSet = gson.fromJson(json1, Set.class);
        }
        if(getIntent().hasExtra(constant.FollowerSet)){
            Gson gson = new Gson();
            String json1 = getIntent().getStringExtra(constant.FollowerSet);
            followersSet = gson.fromJson(json1, Set.class);
            // get selected ids to exclude them from listing
            if (getIntent().hasExtra(constant.excludeFollower)){
                Gson gson1 = new Gson();
                String json2 = getIntent().getStringExtra(constant.excludeFollower);
                preselected = gson1.fromJson(json2, Set.class);
            }
        }
        if(getIntent().hasExtra(constant.ParticipateSet)){
            Gson gson = new Gson();
            String json1 = getIntent().getStringExtra(constant.ParticipateSet);
            participateSet = gson.fromJson(json1, Set.class);
        }
        if(getIntent().hasExtra(constant.ModeratorSet)){
            Gson gson = new Gson();
            String json1 = getIntent().getStringExtra(constant.ModeratorSet);
            moderatorSet = gson.fromJson(json1, Set.class);
        }

        if(getIntent().hasExtra(constant.QaSet)){
            Gson gson = new Gson();
            String json1 = getIntent().getStringExtra(constant.QaSet);
            QaSet = gson.fromJson(json1, Set.class);
        }
        if(getIntent().hasExtra(constant.OwnerSet)){
            Gson gson = new Gson();
            String json1 = getIntent().getStringExtra(constant.OwnerSet);
            OwnerSet = gson.fromJson(json1, Set.class);
        }

        if(getIntent().hasExtra(constant.EmployyeSet)){
            Gson gson = new Gson();
            String json1 = getIntent().getStringExtra(constant.EmployyeSet);
            employeeSet = gson.fromJson(json1, Set.class);
        }
        if(getIntent().hasExtra(constant.Managerset)){
            Gson gson = new Gson();
            String json1 = getIntent().getStringExtra(constant.Managerset);
            managerset = gson.fromJson(json1, Set.class);
        }
        if(getIntent().hasExtra(constant.ClientSet)){
            Gson gson = new Gson();
            String json1 = getIntent().getStringExtra(constant.ClientSet);
            clientSet = gson.fromJson(json1, Set.class);
        }
        // Merges five role sets into preselected, where duplicates collapse because it is a Set.
        // Each of these sets must be a non-null collection here, since it is iterated directly.
        for (Object mySet : managerset)
        {
            preselected.add(mySet);
        }
        for (Object mySet : QaSet)
        {
            preselected.add(mySet);
        }
        for (Object mySet : employeeSet)
        {
            preselected.add(mySet);
        }
        for (Object mySet : clientSet)
        {
            preselected.add(mySet);
        }
        for (Object mySet : OwnerSet)
        {
            preselected.add(mySet);
        }

        // The user list source, in priority order: a fromTicketDescription extra wins, then a from
        // extra, otherwise the database. The first two parse the list from the customUserList JSON
        // and pass preselected to no query.
        if(getIntent().hasExtra(constant.fromTicketDescription)) {
            //check = 5 for assignUser
            addTicketType = getIntent().getStringExtra(constant.ticketType);
            Type listType = new TypeToken<ArrayList<AllUsers>>(){}.getType();
            // Forces role 5 whatever Check held. fromTicketDescScreen = 1 makes the search match
            // on getName instead of first, last and department names.
            check = 5;
            fromTicketDescScreen = 1;
            Gson gson = new Gson();
            String json1 = getIntent().getStringExtra(constant.fromTicketDescription);
            assignUser = gson.fromJson(json1, Set.class);

            Gson gson1 = new Gson();
            String json2 = getIntent().getStringExtra(constant.customUserList);
            ArrayList<AllUsers> response = gson1.fromJson(json2, listType);
            // Both fields point at the same parsed list, so clearing the search restores exactly
            // this list.
            allUserList = response;
            filterList = response;
        }
        else if(getIntent().hasExtra(constant.from)){
            Type listType = new TypeToken<ArrayList<AllUsers>>(){}.getType();
            Gson gson = new Gson();
            String json = getIntent().getStringExtra(constant.customUserList);
            ArrayList<AllUsers> response = gson.fromJson(json, listType);
            allUserList = response;
            filterList = response;
        }else hideInactiveUsers();

        yesBtn = findViewById(R.id.yesBtn);
        noBtn = findViewById(R.id.noBtn);
        titleText = findViewById(R.id.titleText);
        // The layout holds two RecyclerViews. Only recyclerView1 is used; the other is hidden.
        recyclerView = findViewById(R.id.recyclerView1);
        recyclerView.setVisibility(View.VISIBLE);
        findViewById(R.id.recyclerView).setVisibility(View.GONE);
        Log.e("check value--------",""+check);
        // The adapter copies check now, after role 5 may have overridden the value from the
        // intent.
        personAdapter = new PersonAdapter(check);
        recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));
        recyclerView.setAdapter(personAdapter);
        searchIcon = findViewById(R.id.searchIcon);
        searchIcon.setVisibility(View.VISIBLE);
        searchText = findViewById(R.id.searchText);
        clickListeners();
    }

    /**
     * Wires the search toggle, live filtering and the two buttons. It expects Init to have found
     * every view already.
     */
    private void clickListeners() {
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the search: setting the text to empty fires onTextChanged with an empty
                // string. That resets filterList to the full list before the notify below runs.
                if(searchText.getVisibility() == View.VISIBLE){
                    searchText.setVisibility(View.GONE);
                    searchIcon.setImageResource(R.drawable.pop_up_search);
                    titleText.setVisibility(View.VISIBLE);
                    searchText.setText("");
                    personAdapter.notifyDataSetChanged();
                    inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                }else{
                    titleText.setVisibility(View.GONE);
                    searchIcon.setImageResource(R.drawable.close_icon);
                    searchText.setVisibility(View.VISIBLE);
                    searchText.requestFocus();
                    searchText.setCursorVisible(true);
                    // SHOW_FORCED brings the soft keyboard up for the field that was just shown
                    // and focused.
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }

            }
        });

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Filters on every keystroke using the trimmed field text, not the raw
                // charSequence. Lists opened from a ticket description use the name-only filter.
                if(fromTicketDescScreen == 1) filterListValueTicket(searchText.getText().toString().trim());
                else filterListValue(searchText.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the current role's set is returned, under its own key, with result code 100
                // plus the role code. For example, check 7 sends QaSet under the QaSet key with
                // code 107.
                Intent intent = new Intent();
                if (check == 0){
                    Gson gson = new Gson();
                    String json = gson.toJson(responsibleSet);
                    intent.putExtra(constant.ResponsibleSet,json);
                    setResult(100,intent);
                }else if (check == 1) {
                    Gson gson = new Gson();
                    String json = gson.toJson(followersSet);
                    intent.putExtra(constant.FollowerSet, json);

                    Gson gson1 = new Gson();
                    String json2 = gson1.toJson(preselected);
                    intent.putExtra(constant.excludeFollower, json2);
                    // Followers also return preselected, which by this point also contains the ids
                    // merged from the manager, QA, employee, client and owner sets.
                    setResult(101, intent);
                }else if (check == 3) {
                    Gson gson = new Gson();
                    String json = gson.toJson(moderatorSet);
                    intent.putExtra(constant.ModeratorSet, json);
                    setResult(103, intent);
                }else if (check == 5) {
                    Gson gson = new Gson();
                    String json = gson.toJson(assignUser);
                    // Role 5 returns assignUser under fromTicketDescription, the same key its
                    // starting set arrived under.
                    intent.putExtra(constant.fromTicketDescription,json);
                    setResult(105,intent);
                } else if (check == 6) {
                    Gson gson = new Gson();
                    String json = gson.toJson(managerset);
                    intent.putExtra(constant.Managerset, json);
                    setResult(106, intent);
                    System.out.println("The 106 values is " + json);
                }else if (check == 7) {
                    Gson gson = new Gson();
                    String json = gson.toJson(QaSet);
                    intent.putExtra(constant.QaSet, json);
                    setResult(107, intent);
                    System.out.println("The 107 values is " + json);
                }else if (check == 8) {
                    Gson gson = new Gson();
                    String json = gson.toJson(employeeSet);
                    intent.putExtra(constant.EmployyeSet, json);
                    setResult(108, intent);
                    System.out.println("The 108 values is " + json);
                }else if (check == 9) {
                    Gson gson = new Gson();
                    String json = gson.toJson(clientSet);
                    intent.putExtra(constant.ClientSet, json);
                    setResult(109, intent);
                    System.out.println("The 109 values is " + json);
                }else if (check == 10) {
                    Gson gson = new Gson();
                    String json = gson.toJson(OwnerSet);
                    intent.putExtra(constant.OwnerSet, json);
                    setResult(110, intent);
                    System.out.println("The 110 values is " + json);
                }
                else{
                    Gson gson = new Gson();
                    String json = gson.toJson(participateSet);
                    intent.putExtra(constant.ParticipateSet,json);
                    setResult(102,intent);
                    System.out.println("The 102 values is " + json);
                }

                // Every branch reaches finish after setResult, so the caller receives exactly one
                // result when this Activity closes.
                finish();
            }
        });


        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without calling setResult, so the caller gets Android's default canceled
                // result. Edits made to the sets here are dropped with the Activity.
                finish();
            }
        });

    }

    /**
     * Loads candidates from the local database by company, branch and department, passing
     * preselected. preselected must be complete first, which Init ensures by merging the role sets
     * beforehand. The two separate queries give allUserList and filterList distinct list objects.
     */
    private void hideInactiveUsers() {

        Log.e("branch---->", branchId + "--depart---" + departmentId + "--Compny--" + companyId);
        filterList = new ArrayList<>();
        allUserList = new ArrayList<>();
        allUserList = database.getUserFilter(companyId, branchId, departmentId, preselected);

        filterList = database.getUserFilter(companyId, branchId, departmentId, preselected);

        Gson gson = new Gson();
        String json1 = gson.toJson(preselected);
        Log.e("preselected datat-->",json1);

    }


    /**
     * Rebuilds filterList from allUserList. Empty text shares the full list. Otherwise an entry
     * matches when its lowercased "first last department" string contains the lowercased text; for
     * example, "ann" matches any user in a department named Planning, because the built string
     * ends in "planning". A null name part is concatenated as the text "null".
     */
    private void filterListValue(String text){
        filterList = new ArrayList<>();
        if(text.equalsIgnoreCase("")){
            filterList = allUserList;
            // A notify is needed because filterList now names a different object, which the
            // adapter reads on every bind and count.
            personAdapter.notifyDataSetChanged();
        }
        else{
            for(int j=0;j<allUserList.size();j++){
                String charText = (allUserList.get(j).getFirstName() + " " +
                        (allUserList.get(j).getLastName()) + " " +
                        allUserList.get(j).getDepartmentName()).toLowerCase();
                if(charText.contains(text.toLowerCase())){
                    // Records the entry's index in allUserList, not its index in the filtered
                    // list.
                    allUserList.get(j).setSavePosition(j);
                    filterList.add(allUserList.get(j));
                }
            }
            personAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Same flow as filterListValue, but matches only getName, so every entry in allUserList needs
     * a non-null name on this path.
     */
    private void filterListValueTicket(String text){
        filterList = new ArrayList<>();
        if(text.equalsIgnoreCase("")){
            filterList = allUserList;
            personAdapter.notifyDataSetChanged();
        }
        else{
            for(int j=0;j<allUserList.size();j++){
                String charText = allUserList.get(j).getName().toLowerCase();
                if(charText.contains(text.toLowerCase())){
                    allUserList.get(j).setSavePosition(j);
                    filterList.add(allUserList.get(j));
                }
            }
            personAdapter.notifyDataSetChanged();
        }
    }

    //getting instance of MyApplication class
    MyApplication getEnv(){
        // The cast requires the app's Application class to be MyApplication.
        return (MyApplication)getApplication();
    }

    /**
     * Binds filterList rows and turns checkbox toggles into set edits. It reads and writes the
     * activity's fields directly, so the sets it edits are the same objects the yes button
     * serializes.
     */
    class PersonAdapter extends RecyclerView.Adapter<PersonAdapter.ViewHolder> {
        int checkValue = 0;
        /**
         * checkValue drives the checkbox listener. onBindViewHolder tests checkValue only for role
         * 0 and the field check for the rest; both hold the same value, since nothing in this
         * class reassigns check after Init builds the adapter.
         */
        private PersonAdapter(int check){checkValue = check;}
        @Override
        public PersonAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = layoutInflater.inflate(R.layout.inflate_person_list_item, parent, false);
            ViewHolder vh = new ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(PersonAdapter.ViewHolder holder, int position) {
            // Rows come in two shapes. Entries with a first name use getUserId and show the name
            // plus branch and company. Entries without one use getId and getName.
            AllUsers value = filterList.get(position);
            String name = value.getFirstName();
            String userId;

            // the current user is shown as ME

        if(value.getFirstName() != null) {
            userId = "" + value.getUserId();
            // The current user's row reads "ME" instead of a name. Both ids are compared as
            // strings, so constant.getUserId() is turned into text the same way.
            if (!userId.equals(""+constant.getUserId())) {
                name = value.getFirstName() + " " + value.getLastName();
                name = constant.MakeFirstLetterCapital(name);
            } else name = "ME";

            if (name.trim().equalsIgnoreCase("Me")) {
                name = "<font color='#3a71cc'>" + name + "</font>";
                holder.name.setText(Html.fromHtml(name));
            }

            else{
                String value2 = "<font color='#3a71cc'>"+name+"</font>";
                if (value.getBranchName()==null){
                    // in case of branch null,doesn't add any branchName,only add company code
                    String ccode = value.getCcode();
                    // Only the part of ccode before the first hyphen is shown. For "AB-12", split
                    // gives ["AB", "12"], and the row reads "Name - AB". A ccode with no hyphen is
                    // shown whole.
                    String[] array = ccode.split("-");
                    ccode = array[0];
                    holder.name.setText(Html.fromHtml(value2 + " - " +ccode));
                }

                else{
                    String companyName = database.makeCompanyName(value.getCompanyName());
                    // in case of array index value not found,add ccode value
                    if (companyName.equals("(-)")){
                        if (!value.getCcode().isEmpty()){
                            String ccode = value.getCcode();
                            String[] array = ccode.split("-");
                            ccode = array[0];
                            companyName = ccode;
                        }

                    }

                    holder.name.setText(Html.fromHtml(value2 + " - " + value.getBranchName() + companyName));
                }
            }

        }else{
                // Rows without a first name key everything on getId: the tag, the image lookup and
                // the set membership below.
                userId = ""+value.getId();
                if (!userId.equals(""+constant.getUserId())) {
                    name = value.getName();
                } else name = "ME";

                String value2 = "<font color='#3a71cc'>"+name+"</font>";
                holder.name.setText(Html.fromHtml(value2));
            }

            //set tag for click listener functionality
            holder.name.setTag(userId);
            holder.name.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    constant.ShowSingleUserDetail(view.getTag().toString());
                }
            });

            // The image is looked up by the same id string used for the tag and the sets.
            String image = database.getUserImage(userId);
            holder.imageView.setVisibility(View.VISIBLE);
            if(image != null && !image.equals("")) {
                // The URL is ImageURL, then the half_img_url string resource, then the stored file
                // name. thumbnail(0.1f) first shows a copy at a tenth of full size, and
                // profile_pic covers both loading and failure.
                Glide.with(context).
                        load(Constant.ImageURL+(constant.getStringValue(R.string.half_img_url))+image)
                        .placeholder(R.drawable.profile_pic).error(R.drawable.profile_pic)
                        .thumbnail(0.1f).into(holder.imageView);
            }else holder.imageView.setImageResource(R.drawable.profile_pic);

            // Cleared before setChecked, so the listener still attached from this holder's
            // previous binding returns early instead of editing a set for another user.
            onBind = false;
            // The box is checked when the role's set contains this row's id string. Role 2, and
            // any code not listed, falls to participateSet.
            if (checkValue ==0){
                if (responsibleSet.contains(userId)) {
                    holder.checkBox.setChecked(true);
                } else holder.checkBox.setChecked(false);
            }

            else if (check ==1){
                if (followersSet.contains(userId)) {
                    holder.checkBox.setChecked(true);
                } else holder.checkBox.setChecked(false);
            }

            else if (check ==3){
                if (moderatorSet.contains(userId)) {
                    holder.checkBox.setChecked(true);
                } else holder.checkBox.setChecked(false);
            }

            else if (check ==5){
                if (assignUser.contains(userId)) {
                    holder.checkBox.setChecked(true);
                } else holder.checkBox.setChecked(false);
            }
            else if (check ==6){
                if (managerset.contains(userId)) {
                    holder.checkBox.setChecked(true);
                } else holder.checkBox.setChecked(false);
            }
            else if (check ==7){
                if (QaSet.contains(userId))
                    holder.checkBox.setChecked(true);
                else holder.checkBox.setChecked(false);
            }
            else if (check ==8){
                if (employeeSet.contains(userId))
                    holder.checkBox.setChecked(true);
                else holder.checkBox.setChecked(false);
            }
            else if (check ==10){
                if (OwnerSet.contains(userId)) {
                    holder.checkBox.setChecked(true);
                } else holder.checkBox.setChecked(false);
            }
            else if (check ==9){
                if (clientSet.contains(userId))
                    holder.checkBox.setChecked(true);
                else holder.checkBox.setChecked(false);
            }
            else {
                Log.e("participate set------>",participateSet.toString()+"--------"+userId);
                if (participateSet.contains(userId))
                    holder.checkBox.setChecked(true);
                else holder.checkBox.setChecked(false);
            }

            // Attached after the checked state is set, so binding never fires this listener. The
            // listener looks the row up again with getAdapterPosition, which follows the holder's
            // current position.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    if(!onBind) return;
                    AllUsers value = filterList.get(holder.getAdapterPosition());
                    if(checked) {
                        if (checkValue == 0){
                            // Ids are stored as "" + getUserId(), the same String form the bind
                            // step tests with contains.
                            if (!responsibleSet.contains(""+value.getUserId())) {
                                responsibleSet.add("" + value.getUserId());
                            }
                        }
                        else if (checkValue == 1 ){
                            if (!followersSet.contains(""+value.getUserId())) {
                                followersSet.add("" + value.getUserId());
                            }
                        }
                        else if (checkValue == 2){
                            if (!participateSet.contains(""+value.getUserId())) {
                                Log.e("checkvalue--->","---2---"+value.getUserId());
                                participateSet.add("" + value.getUserId());
                            }
                        }
                        else if (checkValue == 3){
                            if (!moderatorSet.contains(""+value.getUserId())) {
                                moderatorSet.add("" + value.getUserId());
                            }
                        }
                        else if (checkValue == 6){
                            if (!managerset.contains(""+value.getUserId())) {
                                managerset.add("" + value.getUserId());
                            }
                        }

                        else if (checkValue == 7){
                            if (!QaSet.contains(""+value.getUserId())) {
                                QaSet.add("" + value.getUserId());
                            }
                        }

                        else if (checkValue == 8){
                            if (!employeeSet.contains(""+value.getUserId())) {
                                employeeSet.add("" + value.getUserId());
                            }
                        }
                        else if (checkValue == 9){
                            if (!clientSet.contains(""+value.getUserId())) {
                                clientSet.add("" + value.getUserId());
                            }
                        }
                        else if (checkValue == 10){
                            // Role 10 allows a single owner. If one id is already held, a toast
                            // shows and the box is unchecked. That runs this listener again with
                            // checked false, and the removal finds no such id and does nothing, so
                            // the current owner must be unchecked before another can be picked.
                            if (!OwnerSet.contains(""+value.getUserId())) {

                                if (OwnerSet.size()==1){
                                    constant.showLongToast("Only Single project owner is allowed.");
                                    holder.checkBox.setChecked(false);
                                    return;
                                }else {
                                    OwnerSet.add("" + value.getUserId());
                                }
                            }
                        }
                        else if (checkValue==5){
                            if (!assignUser.contains(""+value.getUserId())){
                                // For ticket type "bug", in any letter case, the set is cleared
                                // first, so it holds at most one user. The notify below then
                                // unchecks the previous pick. Role 5 stores getId rather than
                                // getUserId.
                                if (addTicketType.equalsIgnoreCase("bug")) assignUser.clear();
                                assignUser.add(""+value.getId());
                            }
                        }

                    }
                    else {
                        if (checkValue == 0){
                            if (responsibleSet.contains(""+value.getUserId())) {
                                responsibleSet.remove("" + value.getUserId());
                            }
                        }
                        else if (checkValue == 1 ){
                            if (followersSet.contains(""+value.getUserId())) {
                                followersSet.remove("" + value.getUserId());
                            }
                        }
                        else if (checkValue == 2){
                            if (participateSet.contains(""+value.getUserId())) {
                                participateSet.remove("" + value.getUserId());
                            }
                        }
                        else if (checkValue == 3){
                            if (moderatorSet.contains(""+value.getUserId())) {
                                moderatorSet.remove("" + value.getUserId());
                            }
                        }

                        else if (checkValue == 5){
                            // Role 5 removes by getId, the same form it adds.
                            if (assignUser.contains(""+value.getId())){
                                assignUser.remove(""+value.getId());
                            }
                        }
                        else if (checkValue == 6){
                            if (managerset.contains(""+value.getUserId())) {
                                managerset.remove("" + value.getUserId());
                            }
                        }
                        else if (checkValue == 7){
                            if (QaSet.contains(""+value.getUserId())) {
                                QaSet.remove("" + value.getUserId());
                            }
                        }
                        else if (checkValue == 8){
                            if (employeeSet.contains(""+value.getUserId())) {
                                employeeSet.remove("" + value.getUserId());
                            }
                        }
                        else if (checkValue == 9){
                            if (clientSet.contains(""+value.getUserId())) {
                                clientSet.remove("" + value.getUserId());
                            }
                        }
                        else if (checkValue == 10){
                            if (OwnerSet.contains(""+value.getUserId())) {
                                OwnerSet.remove("" + value.getUserId());
                            }
                        }
                    }
                    // Rebinding every row keeps all checkboxes in step with the sets. This matters
                    // when one toggle changes other rows, as the bug clear does.
                    personAdapter.notifyDataSetChanged();

                }
            });

            // Turned back on after the new listener is attached; from here on, user toggles edit
            // the sets.
            onBind = true;
        }

        @Override
        public int getItemCount() {
            // Counts filterList, so the row count follows the current search.
            return filterList.size();
        }

        /**
         * Holds the name, avatar and checkbox views of one inflated row, so binding does not
         * repeat findViewById lookups.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            View view = null;
            TextView name = null;
            CircleImageView imageView = null;
            CheckBox checkBox = null;

            ViewHolder(View v) {
                super(v);
                view = v;
                name = view.findViewById(R.id.name);
                checkBox = (AppCompatCheckBox) view.findViewById(R.id.checkBox);
                imageView = view.findViewById(R.id.userImg);
            }
        }
    }
}
