/*
 * Activity that shows a project's tickets in a tab strip built from a server response. Init reads
 * project_id from the launching intent, wires the pager and tab layout, and starts getTabs, whose
 * asynchronous callback fills tabList and tabArray and only then calls setupViewPager, which in
 * turn builds the custom tab views in makeTopBar. Until that callback succeeds customPagerAdapter
 * stays null, and each page selection is passed to the adapter's getMethod with the selected
 * position.
 */
package zenlevel.application.fragments.project_module;

import zenlevel.application.adapters.CustomPagerAdapter;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.projects.Tickets.SingleTab;
import zenlevel.application.responses.login.projects.Tickets.Tabs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProjectTickets extends AppCompatActivity {

    Api api = null;
    Context context = null;
    /**
     * Replaced in Init by the "project_id" intent extra, which is null when the launching intent
     * carries no such extra.
     */
    String project_id = "0";
    /**
     * One "name::id" string per tab, in server order; it is both the adapter's input and the label
     * text set in addTab.
     */
    String[] tabArray = null;
    MyPreferences myPreferences = null;
    Constant constant = null;
    ViewPager viewPager = null;
    TabLayout tabLayout = null;
    ArrayList<SingleTab> tabList = null;
    CustomPagerAdapter customPagerAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_project_tickets);
        Init();
    }
    public void  Init(){
        // Must be assigned before getEnv runs on the next line, because getEnv casts context to
        // Activity.
        context = this;
        api = getEnv().getRetrofit();
        constant = new Constant(context);
        tabList = new ArrayList<>();
        myPreferences = new MyPreferences(context);
        project_id = getIntent().getStringExtra("project_id");
        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.app_color));
        // Returns at once; the listener below is registered before any tabs exist, so its callback
        // has to tolerate a missing adapter.
        getTabs();


        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                System.out.println("The Scrolled Page position is : "+position);
                // The adapter is created only in the getTabs success path, so selections before
                // that (or after a failed load) are ignored.
                if (customPagerAdapter != null){
                    customPagerAdapter.getMethod(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void getTabs() {
        String project_id = this.project_id;
        int userID = constant.getUserId();
        String token = constant.getToken();

        Call tabCall = api.getProjectTabs(project_id, userID, token);
        System.out.println("get Tab Links : " + tabCall.request().url());
        tabCall.enqueue(new Callback<Tabs>() {
            @Override
            public void onResponse(Call<Tabs> call, Response<Tabs> response) {
                if(response.isSuccessful()) {
                    Tabs tabResponse = response.body();
                    // This is the status inside the body, separate from the HTTP code: 200 builds
                    // the tabs, 300 ends the session, 100 opens a dialog and anything else shows a
                    // toast. A non-2xx HTTP response falls through with no feedback.
                    int status = tabResponse.getStatus();
                    if(status == 200) {
                        tabList = response.body().getTabs();
                        tabArray = new String[tabList.size()];
                        for (int i=0;i<tabList.size();i++){
                            // For example a tab named "Open" with id 4 becomes "Open::4".
                            tabArray[i] = tabList.get(i).getName() + "::" +  tabList.get(i).getId();
                        }
                        setupViewPager();
                    } else if(status == 300){
                        constant.SessionExpireFunction();
                    } else if (status == 100){
                        constant.showSimpleDialog(tabResponse.getMessage());
                    } else {
                        constant.showLongToast(tabResponse.getMessage());
                    }
                }
            }
            @Override
            public void onFailure(Call<Tabs> call, Throwable t) {
                constant.showLongToast("Could not load tabs. Please check your connection and try again.");
            }
        });
    }


    private void setupViewPager() {
        customPagerAdapter = new CustomPagerAdapter(context, tabArray, project_id);
        viewPager.setAdapter(customPagerAdapter);
        // The limit equals the tab count so every page stays created; with 4 tabs the limit is 4.
        viewPager.setOffscreenPageLimit(tabList.size());
        tabLayout.setupWithViewPager(viewPager);
        // Must follow setupWithViewPager, which creates the tabs from the adapter; before that
        // getTabAt returns null.
        makeTopBar();
    }

    public void makeTopBar(){
        for (int i=0;i<tabList.size();i++){
            tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab_count);
            // The count arrives as a string and must be a decimal integer, or parseInt throws
            // NumberFormatException.
            addTab(i,Integer.parseInt(tabList.get(i).getCount()));
        }
    }
    public void addTab(int position,int count) {
        TextView top_icon=null;
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        View relativeLayout = tab.getCustomView();
        top_icon = relativeLayout.findViewById(R.id.text);
        TextView textView1 = relativeLayout.findViewById(R.id.tvCount);
        top_icon.setText(tabArray[position]);
        // A zero count hides the badge with GONE so it takes no layout space; any other value,
        // including negatives, is shown.
        if (count!=0){
            textView1.setVisibility(View.VISIBLE);
            textView1.setText(""+count);
        } else {
            textView1.setVisibility(View.GONE);
        }
    }


    private MyApplication getEnv(){
        return (MyApplication) ((Activity) context).getApplication();
    }
}
