/*
 * Shows one page, passed in the launching intent under "single", as a pager with tabs and the
 * page's name in the top bar. onCreate reads the page and then Init looks up the views, binds the
 * TabLayout to a ViewPager whose adapter receives the page, and calls makeTopBar. makeTopBar gives
 * each tab a custom view, and addTab fills in its label and post count badge. The root layout and
 * edit icon are also kept in static fields, which onDestroy clears only if they still point at
 * this activity's views.
 */
package zenlevel.application.activities;

import zenlevel.application.WallModule.ViewPageAdapter;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.CustomLayout;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.pagePojo;
import zenlevel.application.responses.login.task_view.TaskView;
import zenlevel.application.services.NotificationService;
import zenlevel.application.web_apis.AutoRemindApi;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;
import com.google.android.material.tabs.TabLayout;

public class PageActivity extends MyActivity implements CustomLayout.Listener {
    Api api = null;
    Constant constant = null;
    Context context = null;
    Database database = null;
    /**
     * Static, so it can outlive this instance; onDestroy releases it only when it still refers to
     * this activity's view.
     */
    public static CustomLayout mainLayout;
    ViewPager viewPager = null;
    public static boolean isEdit;
    PopupWindow moreOptionPopUp = null;
    MyPreferences myPreferences = null;
    AutoRemindApi autoRemindApi = null;
    ImageView moreIcon = null;
    TabLayout tabLayout = null;
    TextView taskDetailBtn = null;
    public static ImageView editIcon;
    private TaskView taskView = null;
    TextView topBarTitle = null;
    /**
     * Tab labels by position; the array's length bounds the loop in makeTopBar, and addTab reads
     * the label for each position from it.
     */
    String[] tabBarArray = {"Info", "Posts"};
    pagePojo.Page pageData = null;

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (autoRemindApi != null) {
            autoRemindApi.autoReminderDismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Compared by identity, so that destroying an older PageActivity does not clear a static
        // view that a newer instance has already replaced with its own.
        if (mainLayout == findViewById(R.id.mainLayout)) {
            mainLayout = null;
        }
        if (editIcon == findViewById(R.id.editIcon)) {
            editIcon = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wall_page);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The page must be in the extras under "single"; Init reads its name and addTab its post
        // count, so it has to be set before Init runs.
        pageData = (pagePojo.Page) getIntent().getExtras().get("single");

        Init();
    }

    public void onBackClick(View view) {
        finish();
    }

    public void makeTopBar() {
        int count;
        for (int i = 0; i < tabBarArray.length; i++) {
            count = 0;
            // Tab 1 gets the layout that carries a count badge; any index without a matching
            // branch gets the plain tab layout.
            if (i == 1) {
                tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab_count);
                count = 3;
            } else if (i == 2) {
                tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab_count);
            } else {
                tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab);
            }
            addTab(i, count);
        }
    }

    public void addTab(int pos, int count) {
        // Relies on makeTopBar having set this position's custom view first; the label and badge
        // are then looked up inside it.
        View view = tabLayout.getTabAt(pos).getCustomView();
        TextView tvTab = view.findViewById(androidx.emoji.R.id.text);
        tvTab.setText(tabBarArray[pos]);

        // Positions 1 and 2 show the page's post count in the badge and hide it when the count is
        // 0; for example, a count of 5 shows "5".
        if (pos == 1 || pos == 2) {
            TextView tabCount = view.findViewById(R.id.tvCount);
            if (pageData.getPage_post_count() != 0) {
                tabCount.setVisibility(View.VISIBLE);
                tabCount.setText("" + pageData.getPage_post_count());
            } else {
                tabCount.setVisibility(View.GONE);
            }
        } else {
            // The plain tab's label gets wrap-content width and height through RelativeLayout
            // parameters.
            RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            tvTab.setLayoutParams(lparams);
        }
    }

    private void Init() {

        context = this;
        if (NotificationService.inboxStyle != null) {
            NotificationService.inboxStyle = null;
        }
        constant = new Constant(context);
        api = getEnv().getRetrofit();
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        mainLayout = findViewById(R.id.mainLayout);
        mainLayout.setListener(this);
        moreIcon = findViewById(R.id.moreIcon);
        taskDetailBtn = findViewById(R.id.taskDetailBtn);
        viewPager = findViewById(R.id.viewPager);
        editIcon = findViewById(R.id.editIcon);
        topBarTitle = findViewById(R.id.topBarTitle);

        editIcon.setVisibility(View.GONE);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.app_color));

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        topBarTitle.setText(pageData.getPageName());

        // Keeps up to four pages on each side of the current one alive, so moving between tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);
        // TabLayout is already bound to the pager, so it builds its tabs from this adapter.
        viewPager.setAdapter(new ViewPageAdapter(getSupportFragmentManager(), pageData));


        // Must come after the adapter is set: it fetches tabs by index, and TabLayout creates them
        // only from the pager's adapter.
        makeTopBar();
    }


    /**
     * Assumes the application object is a MyApplication; the cast throws otherwise.
     */
    MyApplication getEnv() {
        return (MyApplication) getApplication();
    }

    @Override
    public void onSoftKeyboardShown(boolean isShowing) {

    }
}
