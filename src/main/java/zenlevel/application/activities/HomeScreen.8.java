package zenlevel.application.activities;
import zenlevel.application.adapters.SpinnerCustomAdapter;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.database.Database;
import zenlevel.application.fragments.DashBoardFragment;
import zenlevel.application.fragments.MeetingNoteFragment;
import zenlevel.application.fragments.NoteFragment;
import zenlevel.application.fragments.WallFragment;
import zenlevel.application.fragments.task_modules.TaskFragmentNew;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.PredicateLayout;
import zenlevel.application.helpers.constantKT;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.pojo.WeekPojo;
import zenlevel.application.responses.login.category.CategoryDetail;
import zenlevel.application.responses.login.user_list.AllUsers;
import zenlevel.application.responses.login.user_list.UserList;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeScreen extends MyActivity implements TopBarControls {

    Context context = null;
    Api api = null;
    constantKT consKot;
    Constant constant = null;
    Database database = null;
    MyPreferences myPreferences = null;
    RecyclerView recyclerView = null;
    Spinner catSpinner = null;
    ImageView searchIcon = null;
    ArrayList<CategoryDetail> category = new ArrayList<>();
    PredicateLayout responsibleLay = null, creatorLay = null;
    TextView noCreator = null, noResponsible = null;

    String getUserId = "";
    PersonAdapter personAdapter = null;
    ArrayList<AllUsers> filterList = null, allUserList = null;
    ArrayList<WeekPojo> weekList = null;
    ArrayList<WeekPojo> yearList = null;

    private void callGetAllUserList() {
        String mTimeStamp = myPreferences.getStringValue("user_time_stamp");
        Log.e("getTimeStamp---->", mTimeStamp);
        // With no stored stamp the full user list is requested; otherwise only users changed since
        // that stamp are requested.
        if (mTimeStamp.equals("")) {
            mTimeStamp = "all";
        }
        // A full fetch is also forced when the local user table fails its column check or has no
        // company id, so the table is rebuilt completely.
        if (!database.getTableColumns() || database.getComapanyId().equals("")) {
            mTimeStamp = "all";
        }
        Call<UserList> callService = api.callGetAllUsers(constant.getUserId(), constant.getToken(), mTimeStamp);
        System.out.println("All User Service link : " + callService.request().url());
        callService.enqueue(new Callback<UserList>() {
            @Override
            public void onResponse(Call<UserList> call, Response<UserList> response) {
                try {
                    UserList mUserListResponse = response.body();
                    int status = mUserListResponse.getStatus();
                    Log.e("status---->", status + "");
                    System.out.println("All User Home : " + callService.request().url());

                    if (status == 200) {
                        Log.e("usersize--->", mUserListResponse.getAllusers().size() + "---new stamp---" + mUserListResponse.getTimestamp());
                        // The new stamp is stored so the next call asks only for users changed
                        // after it.
                        myPreferences.saveString("user_time_stamp", mUserListResponse.getTimestamp());
                        constant.addValuesInDatabase(mUserListResponse, null, HomeScreen.this);
                        myPreferences.saveString("landingpage", mUserListResponse.getLanding_page());
                        setLandingpage(mUserListResponse.getLanding_page());
                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                    }
                } catch (Exception e) {
                    e.getCause();
                }
            }

            @Override
            public void onFailure(Call<UserList> call, Throwable t) {
                // On network failure the last landing page from a successful response is used, or
                // the dashboard if none was stored.
                String landingpage = myPreferences.getStringValue("landingpage");
                if (landingpage != null && !landingpage.isEmpty())
                    setpage(landingpage);
                else
                    setpage("home");
            }
        });
    }

    public void updateUser() {
        constant.hideDialog();
    }

    public void setLandingpage(String page) {
        setpage(page);
    }

    public void setpage(String page) {
        // Server page keys are mapped to fragments. Any unknown key, including "home", falls
        // through to the dashboard under the "home" tag.
        if (page.equals("wall"))
            changeFragment(new WallFragment(), "wall", 0);
        else if (page.equals("tasks/list"))
            changeFragment(new TaskFragmentNew(), "my_task", 0);
        else if (page.equals("momlist/1"))
            changeFragment(new NoteFragment(), "notes", 0);
        else if (page.equals("momlist/0"))
            changeFragment(new MeetingNoteFragment(), "meeting notes", 0);
        else
            changeFragment(new DashBoardFragment(), "home", 0);


    }

    public void setCategoryValues(ArrayList<CategoryDetail> category) {
        this.category = category;
        // categoryArray and categoryIdArray are parallel, so spinner position i maps to
        // categoryIdArray[i]. An empty category list gives empty arrays and an empty spinner.
        getEnv().categoryArray = new String[category.size()];
        getEnv().categoryIdArray = new String[category.size()];
        for (int i = 0; i < category.size(); i++) {
            getEnv().categoryArray[i] = category.get(i).getTaskCategoryName();
            getEnv().categoryIdArray[i] = category.get(i).getId() + "";
        }
        catSpinner.setAdapter(new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, getEnv().categoryArray, 0));
    }

    /**
     * User ids picked for each role. Chips are always rebuilt from these sets on save.
     */
    Set<String> creatorSelectIds = new HashSet<>();
    Set<String> responsibleSelectIds = new HashSet<>();

    // Keeps only active users and rebuilds the week and year filter lists
    private void hideInactiveUsers() {
        // filterList and allUserList are filled with the same AllUsers objects, so a change made
        // through one list is seen through the other.
        filterList = new ArrayList<>();
        allUserList = new ArrayList<>();
        weekList = new ArrayList<>();
        yearList = new ArrayList<>();

        ArrayList<AllUsers> allUsersList = database.getAllUserListFromDatabase();
        for (int i = 0; i < allUsersList.size(); i++) {
            AllUsers getAllUserDatabase = allUsersList.get(i);
            // Any non-zero isActive value counts as active.
            if (getAllUserDatabase.getIsActive() != 0) {
                filterList.add(getAllUserDatabase);
                allUserList.add(getAllUserDatabase);
            }
        }
        // Week and year lists are rebuilt on every call, replacing whatever was held before.
        yearList = consKot.makeYearLoopFilter();
        weekList = consKot.makeWeekLoopFilter();
    }


    public void showPersonsList(final int check) {
        int width = constant.getScreenWidth();
        // The dialog is 90% of the screen width, with integer division. For example, 1080 px gives
        // a difference of 108 and a width of 972.
        int diff = (width * 10) / 100;
        width = width - diff;
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_persons_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        final TextView yesButton = (TextView) dialog.findViewById(R.id.yesBtn);
        final TextView noButton = (TextView) dialog.findViewById(R.id.noBtn);
        final RecyclerView personsList = (RecyclerView) dialog.findViewById(R.id.recyclerView1);
        personsList.setVisibility(View.VISIBLE);
        RecyclerView storyList = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        storyList.setVisibility(View.GONE);

        // Run on every opening so the list reflects the current database contents.
        hideInactiveUsers();

        // check selects the target list: 0 means creators, any other value means responsible
        // users. The same value is passed to saveBtnFunction.
        personAdapter = new PersonAdapter(check);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        personsList.setLayoutManager(mLayoutManager);
        personsList.setAdapter(personAdapter);

        final TextView titleText = (TextView) dialog.findViewById(R.id.titleText);
        final ImageView searchIcon = (ImageView) dialog.findViewById(R.id.searchIcon);
        searchIcon.setVisibility(View.VISIBLE);
        final EditText searchText = (EditText) dialog.findViewById(R.id.searchText);

        /***save button function*****/
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveBtnFunction(check);
                dialog.dismiss();
            }
        });

        /***Cancel button***/
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        /***Search button***/
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchText.getVisibility() == View.VISIBLE) {
                    searchText.setVisibility(View.GONE);
                    searchIcon.setImageResource(R.drawable.pop_up_search);
                    titleText.setVisibility(View.VISIBLE);
                    // Clearing the text fires onTextChanged with an empty query, which restores
                    // the full user list before the adapter is refreshed.
                    searchText.setText("");
                    personAdapter.notifyDataSetChanged();
                    inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                } else {
                    titleText.setVisibility(View.GONE);
                    searchIcon.setImageResource(R.drawable.close_icon);
                    searchText.setVisibility(View.VISIBLE);
                    searchText.requestFocus();
                    searchText.setCursorVisible(true);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        /***SearchTextListener***/
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text is used, so leading or trailing spaces do not affect matching.
                filterListValue(searchText.getText().toString().trim());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    WeekAdapter yearAdap = null, weekAdap = null;

    public void showWeekList(final int check, WeekAdapter adapter) {
        int width = constant.getScreenWidth();
        int diff = (width * 10) / 100;
        width = width - diff;
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_persons_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        final TextView yesButton = (TextView) dialog.findViewById(R.id.yesBtn);
        final TextView noButton = (TextView) dialog.findViewById(R.id.noBtn);
        final RecyclerView personsList = (RecyclerView) dialog.findViewById(R.id.recyclerView1);
        personsList.setVisibility(View.VISIBLE);
        RecyclerView storyList = (RecyclerView) dialog.findViewById(R.id.recyclerView);
        storyList.setVisibility(View.GONE);

        // This also replaces weekList and yearList, which are only restored from the adapters when
        // the dialog is saved.
        hideInactiveUsers();

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        personsList.setLayoutManager(mLayoutManager);
        personsList.setAdapter(adapter);

        final TextView titleText = (TextView) dialog.findViewById(R.id.titleText);
        final ImageView searchIcon = (ImageView) dialog.findViewById(R.id.searchIcon);
        searchIcon.setVisibility(View.VISIBLE);
        final EditText searchText = (EditText) dialog.findViewById(R.id.searchText);

        /***save button function*****/
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both weekAdap and yearAdap must be set before saving, whichever adapter this
                // dialog shows, because the saved week and year lists are always read from both.
                weekList = weekAdap.getFinalist();
                yearList = yearAdap.getFinalist();
                saveBtnWeek(check);
                dialog.dismiss();
            }
        });

        /***Cancel button***/
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        /***Search button***/
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchText.getVisibility() == View.VISIBLE) {
                    searchText.setVisibility(View.GONE);
                    searchIcon.setImageResource(R.drawable.pop_up_search);
                    titleText.setVisibility(View.VISIBLE);
                    searchText.setText("");
                    // Only the year adapter is refreshed when search closes, even if the dialog
                    // shows the week adapter.
                    yearAdap.notifyDataSetChanged();
                    inputMethodManager.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
                } else {
                    titleText.setVisibility(View.GONE);
                    searchIcon.setImageResource(R.drawable.close_icon);
                    searchText.setVisibility(View.VISIBLE);
                    searchText.requestFocus();
                    searchText.setCursorVisible(true);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });

        /***SearchTextListener***/
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Must be assigned before either search icon is tapped, since both toggles use it.
     */
    InputMethodManager inputMethodManager = null;


    /**
     * Only valid after showPersonsList has created personAdapter, since both branches notify it.
     */
    private void filterListValue(String s) {
        filterList = new ArrayList<>();
        if (s.equalsIgnoreCase("")) {
            // An empty query makes filterList the same list object as allUserList, not a copy, so
            // later changes to one show in the other.
            filterList = allUserList;
            personAdapter.notifyDataSetChanged();
        } else {
            for (int k = 0; k < allUserList.size(); k++) {
                // Matching is case-insensitive on "first last department". For example, the query
                // "sal" matches a user whose department name contains "Sales".
                String value = (allUserList.get(k).getFirstName() + " " + allUserList.get(k).getLastName() + " " + allUserList.get(k).getDepartmentName()).toLowerCase();
                String user = s.toLowerCase();
                if (value.contains(user)) {
                    // Records the user's index in allUserList so a row in the filtered list can be
                    // mapped back to the full list.
                    allUserList.get(k).setSavePosition(k);
                    filterList.add(allUserList.get(k));
                }
            }
            personAdapter.notifyDataSetChanged();
        }
    }

    private void saveBtnFunction(final int checkBox) {
        // checkBox 0 rebuilds the creator chips and any other value rebuilds the responsible
        // chips, each from its own id set.
        if (checkBox == 0) {
            // All chips are removed first so that saving again does not duplicate chips for ids
            // already shown.
            creatorLay.removeAllViews();
            // HashSet iteration order is unspecified, so chips may not appear in the order the
            // users were selected.
            for (String userId : creatorSelectIds) {
                final View child = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                TextView textView = (TextView) child.findViewById(R.id.text);
                textView.setBackgroundResource(R.drawable.chips_back);
                ImageView image = (ImageView) child.findViewById(R.id.image);

                String imageUrl = database.getUserImage(userId);
                // The image is loaded only for a non-empty stored path. Otherwise the layout's own
                // image stays.
                if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
                    Glide
                            .with(context)
                            .load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + imageUrl)
                            .thumbnail(0.1f)
                            .error(R.drawable.profile_pic)
                            .into(image);
                }
                final ImageView closeBtn = (ImageView) child.findViewById(R.id.closeBtn);
                // The tag carries the user id so the close handler removes the right id from the
                // set.
                closeBtn.setTag(userId);
                textView.setText(database.getFullName(userId));
                textView.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is looked up when the button is clicked, not taken from the
                        // loop, because earlier chips may already have been removed and shifted
                        // the indexes.
                        int position = creatorLay.indexOfChild(child);
                        System.out.println("Child Count>>  " + position);
                        // When this is the last chip, the whole set is replaced rather than one id
                        // removed, and the empty placeholder is shown. Code holding the previous
                        // set object keeps its old contents.
                        if (creatorLay.getChildCount() == 1) {
                            creatorLay.removeAllViews();
                            creatorSelectIds = new HashSet<>();
                            noCreator.setVisibility(View.VISIBLE);
                            creatorLay.setVisibility(View.GONE);
                        } else {
                            creatorLay.removeViewAt(position);
                            creatorSelectIds.remove(closeBtn.getTag());
                        }
                    }
                });
                creatorLay.addView(child);
            }
            // With no selected ids the placeholder text is shown in place of the empty chip
            // layout.
            if (creatorLay.getChildCount() == 0) {
                noCreator.setVisibility(View.VISIBLE);
                creatorLay.setVisibility(View.GONE);
            } else {
                noCreator.setVisibility(View.GONE);
                creatorLay.setVisibility(View.VISIBLE);
            }
        } else {
            responsibleLay.removeAllViews();
            for (String userId : responsibleSelectIds) {
                final View child = LayoutInflater.from(context).inflate(R.layout.inflate_chips_view_task_detail, null);
                TextView textView = (TextView) child.findViewById(R.id.text);
                textView.setBackgroundResource(R.drawable.chips_back);
                ImageView image = (ImageView) child.findViewById(R.id.image);
                String imageUrl = database.getUserImage(userId);
                if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
                    Glide
                            .with(context)
                            .load(Constant.ImageURL + constant.getStringValue(R.string.half_img_url) + imageUrl)
                            .thumbnail(0.1f)
                            .error(R.drawable.profile_pic)
                            .into(image);
                }
                final ImageView closeBtn = (ImageView) child.findViewById(R.id.closeBtn);
                closeBtn.setTag(userId);
                textView.setText(database.getFullName(userId));
                textView.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = responsibleLay.indexOfChild(child);
                        if (responsibleLay.getChildCount() == 1) {
                            responsibleLay.removeAllViews();
                            responsibleSelectIds = new HashSet<>();
                            noResponsible.setVisibility(View.VISIBLE);
                            responsibleLay.setVisibility(View.GONE);
                        } else {
                            responsibleLay.removeViewAt(position);
                            responsibleSelectIds.remove(closeBtn.getTag());
                        }
                    }
                });
                responsibleLay.addView(child);
            }
            if (responsibleLay.getChildCount() == 0) {
                noResponsible.setVisibility(View.VISIBLE);
                responsibleLay.setVisibility(View.GONE);
            } else {
                noResponsible.setVisibility(View.GONE);
                responsibleLay.setVisibility(View.VISIBLE);
            }
        }

    }


}
