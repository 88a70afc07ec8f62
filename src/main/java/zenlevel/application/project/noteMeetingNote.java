/*
 * Shows a project's meeting notes and notes as two tabbed pages, plus a master search whose
 * results can take their place. onCreate calls Init, which looks up the views and builds the
 * note_viewpager adapter from the intent's project id and the initial sort key. Init then wires
 * the listeners. The sort spinner pushes each choice straight into both page fragments through the
 * adapter's fields, and the filter icon opens ticket_filter for the current page. The search box
 * hands a keyword to GetSearchResults, and getSearchResponse swaps the pages for a result list.
 * showsearch switches between the normal toolbar rows and the search bar, and setFilterIcon keeps
 * the filter icon in step with saved filters.
 */
package zenlevel.application.project;

import zenlevel.application.adapters.MasterSearchAdapter;
import zenlevel.application.adapters.SpinnerCustomAdapter;
import zenlevel.application.adapters.StatusSpinnerAdapterSelection;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.CustomLayout;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.interfaces.Api;
import zenlevel.application.web_apis.GetSearchResults;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class noteMeetingNote extends MyActivity implements CustomLayout.Listener {

    /**
     * Static, so these values are shared by every instance of this screen and outlive it;
     * getSearchText is overwritten on every editor action in the search box.
     */
    public static boolean isEdit = false;
    public static ImageView editIcon;
    public static String getSearchText = "";
    Api api = null;
    Constant constant = null;
    Context context = null;
    LinearLayout linear_c;
    LinearLayout linear_b;
    LinearLayout linear_a;
    LinearLayout linear_d;
    LinearLayout linear_e;
    EditText searchEditText;
    RecyclerView searchRecycle;
    View tab_view;
    ImageView starIcon;
    ImageView filterIcon;
    ViewPager viewPager = null;
    MyPreferences myPreferences = null;
    ImageView moreIcon = null;
    TextView topBarTitle = null;
    TabLayout tabLayout = null;
    public Spinner sortby = null;
    LinearLayout tab_main;
    /**
     * Tab labels: index 0 is the meeting notes page and index 1 is the notes page, and the length
     * bounds the loop in makeTopBar.
     */
    String[] tabBarArray = {"Meeting Notes", "Notes"};
    note_viewpager viewpagerAdapter = null;
    ImageView backBtn;
    ImageView searchIcon;
    boolean select = false;
    Database database = null;
    GetSearchResults getSearchResults = null;
    InputMethodManager inputMethodManager = null;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_note);
        // The portrait_only resource flag decides whether the screen is locked to portrait.
        if (getResources().getBoolean(R.bool.portrait_only)) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Init();
    }

    public void onBackClick(View v) {
        finish();
    }

    /**
     * Gives each tab a custom layout and then fills its label through addTab, so getTabAt must
     * return a tab for every index of tabBarArray, which means the tabs must already have been
     * created from the pager adapter.
     */
    public void makeTopBar() {
        for (int a = 0; a < tabBarArray.length; a++) {
            if (a == 2)
                tabLayout.getTabAt(a).setCustomView(R.layout.inflate_tab_count);
            else
                tabLayout.getTabAt(a).setCustomView(R.layout.inflate_tab);
            addTab(a, 0);
        }
    }

    /**
     * Writes the label into the custom view's R.id.text, so the tab must already carry a custom
     * view from makeTopBar; the label is given wrap-content size so it fits its text.
     */
    public void addTab(int selectedPosi, int status) {
        View layout = tabLayout.getTabAt(selectedPosi).getCustomView();
        TextView tabLabel = ((TextView) layout.findViewById(R.id.text));

        if (selectedPosi == 2) {
            tabLabel.setText(tabBarArray[selectedPosi] + "(2)");
            ((TextView) layout.findViewById(R.id.tvCount)).setVisibility(View.GONE);
        } else {
            tabLabel.setText(tabBarArray[selectedPosi]);
            tabLabel.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is forwarded only when the adapter's fragment for the current page is a
        // CommentTicket; any other page fragment does not get it here.
        Fragment fragment = viewpagerAdapter.getItem(viewPager.getCurrentItem());
        if (fragment instanceof CommentTicket) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void Init() {
        context = noteMeetingNote.this;
        constant = new Constant(context);
        api = getEnv().getRetrofit();
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        viewPager = findViewById(R.id.viewPager);
        searchEditText = findViewById(R.id.searchEditText);
        getSearchResults = new GetSearchResults(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        searchRecycle = findViewById(R.id.searchRecycle);
        tab_view = findViewById(R.id.tab_view);
        starIcon = findViewById(R.id.starIcon);
        moreIcon = findViewById(R.id.moreIcon);
        backBtn = findViewById(R.id.backBtn);
        linear_a = findViewById(R.id.linear_a);
        linear_b = findViewById(R.id.linear_b);
        linear_c = findViewById(R.id.linear_c);
        linear_d = findViewById(R.id.linear_d);
        linear_e = findViewById(R.id.linear_e);
        tab_view = findViewById(R.id.tab_view);
        tab_main = findViewById(R.id.tab_main);
        searchIcon = findViewById(R.id.searchIcon);
        filterIcon = findViewById(R.id.filterIcon);
        topBarTitle = findViewById(R.id.topBarTitle);
        // The title comes from the "projectname" intent extra, and tapping it closes the screen
        // the same way the back arrow does.
        topBarTitle.setText(getIntent().getStringExtra("projectname"));
        topBarTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.colorAccent));
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        sortby = findViewById(R.id.sortby);
        // A limit of 3 with only two pages keeps both fragments alive, so the adapter's
        // meetingNoteFragment and noteFragment fields, set inside getItem, stay usable while the
        // user swipes.
        viewPager.setOffscreenPageLimit(3);


        // Tabs are linked before the adapter is set, and they are filled from the adapter's
        // getPageTitle once viewPager.setAdapter runs further down.
        tabLayout.setupWithViewPager(viewPager);

        backBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A visible linear_e means search mode is open, so back first closes search and
                // only otherwise leaves the screen.
                if (linear_e.getVisibility() == View.VISIBLE)
                    showsearch(false);
                else onBackPressed();
            }
        });


        // Sort keys indexed by the spinner position; for example, choosing position 1 sends
        // "Created" to both fragments.
        final String meetingTypeArray[] = new String[]{"Updated", "Created"};

        // adapter2 is installed only briefly: the initial sort key is read from the spinner's
        // selected position while it is set, and the selection adapter then replaces it.
        SpinnerCustomAdapter adapter2 = new SpinnerCustomAdapter(context, R.layout.item_small_layout, meetingTypeArray, 0);
        sortby.setAdapter(adapter2);

        final StatusSpinnerAdapterSelection adapter = new StatusSpinnerAdapterSelection(context, meetingTypeArray, false);
        adapter.disablewhite(false);

        // The sort key given here only seeds the fragments' bundle arguments; later sort changes
        // go through the fragment fields instead.
        viewpagerAdapter = new note_viewpager(getSupportFragmentManager(), getIntent().getStringExtra("projectid"), adapter.getItem(sortby.getSelectedItemPosition()));
        sortby.setAdapter(adapter);

        sortby.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Both fragments are re-sorted whichever page is current, so both fragment fields
                // must already have been created by the pager's getItem before this listener
                // fires.
                adapter.changeSelectedPosition(i);
                if (viewPager.getCurrentItem() == 0) {
                    viewpagerAdapter.meetingNoteFragment.updateSortMeetingsNotes(meetingTypeArray[i]);
                    viewpagerAdapter.noteFragment.updateSortNotes(meetingTypeArray[i]);
                } else {
                    viewpagerAdapter.meetingNoteFragment.updateSortMeetingsNotes(meetingTypeArray[i]);
                    viewpagerAdapter.noteFragment.updateSortNotes(meetingTypeArray[i]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The adapter is set after the spinner listener, and setting it is what creates the tabs
        // that setupWithViewPager linked.
        viewPager.setAdapter(viewpagerAdapter);
        searchIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showsearch(true);
            }
        });

        filterIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Log.e("selected item--->", "" + viewPager.getCurrentItem());
                // Page 1 opens the filter screen with typeis "notes", and any other page with
                // "meeting-notes"; the project id and name are passed on unchanged.
                if (viewPager.getCurrentItem() == 1) {
                    context.startActivity(new Intent(noteMeetingNote.this, ticket_filter.class).putExtra("projectid", getIntent().getStringExtra("projectid"))
                            .putExtra("projectname", getIntent().getStringExtra("projectname"))
                            .putExtra("typeis", "notes"));
                } else {
                    context.startActivity(new Intent(noteMeetingNote.this, ticket_filter.class).putExtra("projectid", getIntent().getStringExtra("projectid"))
                            .putExtra("projectname", getIntent().getStringExtra("projectname"))
                            .putExtra("typeis", "meeting-notes"));
                }
            }
        });
        // Focuses the search box and asks for the keyboard; SHOW_IMPLICIT is only a hint the
        // system may ignore.
        searchEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                System.out.println("The Action id ticket activity is " + actionId);
                // The text is stored for every editor action, including the ones ignored below.
                getSearchText = searchEditText.getText().toString();
                // Only IME_NULL, the code sent for a plain Enter key, starts a search and is
                // consumed by returning true; other actions return false so the default handling
                // still runs.
                if (actionId == EditorInfo.IME_NULL) {
                    inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                    // Whitespace-only input counts as empty because it is trimmed before the
                    // check, so it only shows a hint.
                    if (getSearchText.trim().equalsIgnoreCase("")) {
                        constant.ShowSnackBar(searchEditText, "Enter any keyword to Search");
                    } else {
                        getSearchResults.callMasterSearchService(getSearchText);
                    }
                    return true;
                }
                return false;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // onPageScrolled fires repeatedly during a swipe, so the filter icon switches to
                // the other page's filter state as soon as the current item changes.
                setFilterIcon();
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Page 0 reads the saved filters under "project-meeting-notes" and page 1 under
     * "project-notes"; a non-empty string from getFilterApplied shows the filled icon, and an
     * empty one shows the plain icon.
     */
    void setFilterIcon() {

        ArrayList filtersArrayList = new ArrayList<>();
        if (viewPager.getCurrentItem() == 0)
            filtersArrayList = constant.getTicketFilter(this, "project-meeting-notes");
        else
            filtersArrayList = constant.getTicketFilter(this, "project-notes");

        Log.e("on resume ---", "main notes--->" + constant.getFilterApplied(filtersArrayList, "").length() + "---" + viewPager.getCurrentItem());
        if (constant.getFilterApplied(filtersArrayList, "").length() > 0) {

            filterIcon.setImageResource(R.drawable.filter_white_filled);
        } else {
            filterIcon.setImageResource(R.drawable.filter);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on resume so that coming back from the filter screen shows the filter state
        // just saved.
        setFilterIcon();
    }

    /**
     * The response must be an ArrayList, because it is cast directly; type is only logged.
     */
    public void getSearchResponse(int type, Object response) {
        Log.e("type value---->", "" + type);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchRecycle.setLayoutManager(layoutManager);
        ArrayList searchResponseDataArrayList = new ArrayList<>();
        System.out.println("The Master Search " + searchResponseDataArrayList.size());
        searchResponseDataArrayList = (ArrayList) response;
        // A non-empty list hides the tabs and the pager and shows the results. An empty list shows
        // a snackbar and brings the tabs and the pager back.
        if (searchResponseDataArrayList.size() > 0) {
            tab_view.setVisibility(View.GONE);
            tab_main.setVisibility(View.GONE);
            searchRecycle.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
        } else {
            constant.ShowSnackBar(searchEditText, "No Result Found");
            searchRecycle.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            tab_view.setVisibility(View.VISIBLE);
            tab_main.setVisibility(View.VISIBLE);
        }

        // A new adapter is made on every call and always handed the list, even an empty one, so
        // results from an earlier search are replaced.
        MasterSearchAdapter masterSearchAdapter = new MasterSearchAdapter(this);
        searchRecycle.setAdapter(masterSearchAdapter);
        masterSearchAdapter.NotifyList(searchResponseDataArrayList);
    }

    /**
     * true shows the search bar (linear_e) with linear_a and hides linear_b, linear_c and
     * linear_d. false restores those rows and also hides the result list and brings back the pager
     * and tabs. The search text is cleared in both cases.
     */
    void showsearch(boolean status) {

        if (status) {
            searchEditText.setText("");
            linear_a.setVisibility(View.VISIBLE);
            linear_e.setVisibility(View.VISIBLE);
            linear_b.setVisibility(View.GONE);
            linear_c.setVisibility(View.GONE);
            linear_d.setVisibility(View.GONE);

        } else {
            linear_a.setVisibility(View.VISIBLE);
            linear_e.setVisibility(View.GONE);
            linear_b.setVisibility(View.VISIBLE);
            linear_c.setVisibility(View.VISIBLE);
            linear_d.setVisibility(View.VISIBLE);
            searchEditText.setText("");
            searchRecycle.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            tab_view.setVisibility(View.VISIBLE);
            tab_main.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Casts the application object, so the app's Application class must be MyApplication or this
     * throws ClassCastException.
     */
    MyApplication getEnv() {
        return (MyApplication) getApplication();
    }

    @Override
    public void onSoftKeyboardShown(boolean isShowing) {

    }
}
