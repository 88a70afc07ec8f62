/*
 * Shows a dismissible panel with Incoming and Outgoing tabs of buzz notifications fetched from the
 * server. Each buzz is sorted by whether its user id differs from the signed-in user's id. Init
 * posts a delayed count-service call that fills buzzerList and attaches the pager adapter. Each
 * page the adapter builds calls filterList, which shows the matching entries and, after a delay,
 * marks all reminders read on the server and clears the badge and notification. Between onResume
 * and onStop, a new_buzz broadcast puts a new entry at the front of buzzerList and rebuilds the
 * pages.
 */
package zenlevel.application.fragments;

import zenlevel.application.adapters.BuzzerAdapter;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.responses.login.basic.BasicResponse;
import zenlevel.application.responses.login.main_screen.BuzzNotification;
import zenlevel.application.responses.login.main_screen.CountTask;
import zenlevel.application.responses.login.main_screen.Data;
import zenlevel.application.services.NotificationService;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The tab callbacks are empty because switching tabs is handled by setupWithViewPager, which binds
 * the TabLayout to the ViewPager.
 */
public class BuzzFragment extends Fragment implements TabLayout.OnTabSelectedListener {

    View view=null;
    Constant constant=null;
    Context context=null;
    Api api=null;
    ImageView closeBtn=null;
    MyPreferences myPreferences=null;
    RelativeLayout mainLay=null;
    TopBarControls topBarControls=null;
    private BuzzerAdapter buzzerAdapter = null;
    BroadcastReceiver broadcastReceiver=null;
    IntentFilter intentFilter=null;
    TextView noReminderText=null;

    TabLayout tabLayout = null;
    ViewPager viewPager = null;
    PagerAdapter pagerAdapter = null;

    /**
     * Its length sets the page count and its entries the tab titles; index 0 is incoming and 1 is
     * outgoing, matching the type that instantiateItem passes to filterList.
     */
    String[] tabArray = {"Incoming", "Outgoing"};
    /**
     * Holds the full server list, replaced on each successful fetch and prepended to by
     * broadcasts; both pages filter from it.
     */
    ArrayList<BuzzNotification> buzzerList=new ArrayList<>();
    /**
     * Recreated on every filterList call, so each page's adapter keeps the list object it was
     * given.
     */
    ArrayList<BuzzNotification> filteredList=null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_reminders,container,false);
        Init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host activity implements TopBarControls (cast in Init), so these calls hide its
        // floating button and search icon while the panel is open.
        topBarControls.showFloatingButton(View.GONE, "");
        topBarControls.showSearchIcon(View.GONE, "");
        // On O and later the receiver is registered as not exported, so other apps cannot deliver
        // to it; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        else
            context.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the registration in onResume, so new buzzes are only picked up while the
        // fragment is between those two callbacks.
        context.unregisterReceiver(broadcastReceiver);
    }

    private void Init() {
        context=getActivity();
        constant=new Constant(context);

        if (NotificationService.inboxStyleBuzz!=null){
            NotificationService.inboxStyleBuzz=null;
        }

        api=getEnv().getRetrofit();
        // The hosting activity must implement TopBarControls, otherwise this cast throws
        // ClassCastException.
        topBarControls=(TopBarControls) context;
        myPreferences=new MyPreferences(context);

        mainLay=view.findViewById(R.id.mainLay);
        closeBtn=view.findViewById(R.id.closeBtn);
        noReminderText=view.findViewById(R.id.noReminderText);

        pagerAdapter = new PagerAdapter();
        viewPager = view.findViewById(R.id.viewPager);
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.app_color));
        // Once an adapter is set, the tab titles come from PagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topBarControls.showFloatingButton(View.GONE, "task");
                getFragmentManager().popBackStack();
            }
        });

        // Tapping mainLay also closes the panel but, unlike the close button, makes the floating
        // button visible again.
        mainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topBarControls.showFloatingButton(View.VISIBLE, "task");
                getFragmentManager().popBackStack();
            }
        });

        // The fetch runs 400 ms later on this thread's looper, after onResume has already
        // registered the receiver created below.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                callGetCountService();
            }
        },400);

        // Both must be assigned here in onCreateView, because onResume passes them to
        // registerReceiver.
        broadcastReceiver=new AddNewBuzzInList();
        intentFilter=new IntentFilter("new_buzz");

    }

    //Fetch all Buzz From Server to show in our Buzz Dialog
    private void callGetCountService() {

        // With no connection the method returns after a message, so no adapter is set, no pages
        // are built and the read-update never runs.
        if (!constant.isInternetConnected()){
            constant.noInternetConnectionMsg();
            return;
        }

        constant.showProgressDialog();
        Call<CountTask> countTaskCall = api.callCountService(constant.getUserId(), constant.getToken());
        System.out.println("Fetch all Buzz List : "+countTaskCall.request().url());
        countTaskCall.enqueue(new Callback<CountTask>() {
            @Override
            public void onResponse(Call<CountTask> call, Response<CountTask> response) {
                // A null body, as from an HTTP error, makes getStatus throw, and the catch then
                // shows the empty-state text.
                try {

                    constant.hideDialog();
                    CountTask countTask=response.body();
                    int status=countTask.getStatus();
                    // Status 200 carries data and 300 means the session expired; any other status
                    // shows the server's message.
                    if (status == 200) {
                        Data data=countTask.getData();
                        buzzerList=data.getBuzzNotification();

                        if (buzzerList.size()==0){
                            noReminderText.setVisibility(View.VISIBLE);
                        }else {
                            noReminderText.setVisibility(View.GONE);
                        }

                        // The adapter is set only after buzzerList is filled, so filterList sees
                        // the fetched data when instantiateItem calls it.
                        viewPager.setAdapter(pagerAdapter);
                        // Tab styling is applied after setAdapter because setupWithViewPager
                        // repopulates the tabs whenever the adapter changes.
                        constant.makeTabLayout(tabArray, tabLayout);

                    }else if (status == 300) {
                        constant.SessionExpireFunction();
                    } else {
                        noReminderText.setVisibility(View.VISIBLE);
                        constant.showLongToast(countTask.getMessage());
                    }

                } catch (Exception ex) {

                    constant.hideDialog();
                    ex.getCause();
                    noReminderText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<CountTask> call, Throwable t) {

                constant.hideDialog();
                noReminderText.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Type 0 keeps buzzes whose user id differs from the signed-in user's id, and any other type
     * keeps those that match. For example, with user 5 and buzz user ids [5, 8, 5], page 0 gets
     * the 8 entry and page 1 gets both 5 entries.
     */
    private void filterList(int type, RecyclerView recyclerView ) {
        filteredList = new ArrayList<>();

        //Incoming
        if (type == 0) {
            if (buzzerList != null) {
                if (buzzerList.size() > 0) {
                    for (int i=0; i < buzzerList.size(); i++) {
                        if (buzzerList.get(i).getUserId() != constant.getUserId()) {
                            filteredList.add(buzzerList.get(i));
                        }
                    }
                }
            }

        } else { //Outgoing
            if (buzzerList != null) {
                if (buzzerList.size() > 0) {
                    for (int i=0; i < buzzerList.size(); i++) {
                        if (buzzerList.get(i).getUserId() == constant.getUserId()) {
                            filteredList.add(buzzerList.get(i));
                        }
                    }
                }
            }
        }

        // Visibility follows the whole buzzerList, not this page's slice, so the pager stays
        // visible when only one tab has entries.
        if (buzzerList!=null && buzzerList.size()!=0){
            noReminderText.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
        }else {
            viewPager.setVisibility(View.GONE);
            noReminderText.setVisibility(View.VISIBLE);
        }

        // An adapter is attached only when the slice has entries; otherwise the page keeps the
        // noHistoryText that instantiateItem made visible.
        if (recyclerView!=null && filteredList.size() > 0) {
            buzzerAdapter = new BuzzerAdapter(context, filteredList);
            recyclerView.setAdapter(buzzerAdapter);
        }

        // Each page that is built schedules this call 500 ms later, so building both pages sends
        // the read-update once per page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                updateAllReminders();
            }
        },500);

    }

    /**
     * Marks all of the user's reminders read on the server. On any response, including a non-2xx
     * one, it zeroes the top-bar reminder count, cancels the buzz notification and sets the
     * launcher badge to 0.
     */
    private void updateAllReminders() {
        Call<BasicResponse> call = api.updateAllReminders(constant.getUserId() + "", constant.getToken());
        call.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    topBarControls.setReminderCount(0);

                    //removing reminder Notification
                    try {
                        NotificationManager notificationManager;
                        notificationManager = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
                        if (notificationManager != null) {
                            // cancel removes only a notification that was posted with this same
                            // tag and id.
                            notificationManager.cancel("buzz",17);
                        }

                    }catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    ShortcutBadger.applyCount(context, 0);

                }catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                // On failure the count, notification and badge are left as they were.
                System.out.println("Error in update Reminder class "+t.getMessage());
            }
        });
    }

    //Broadcast Receiver To Add New Buzz When New Buzz is Sent
    private class AddNewBuzzInList extends BroadcastReceiver {

        /**
         * Rebuilds a BuzzNotification from the JSON in the map extra and adds it to the front of
         * buzzerList so it is listed first. The extra must hold a JSON object with every key read
         * below.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent!=null){
                String mapStr=intent.getStringExtra("map");
                System.out.println("Getting Map From Broadcast --->>  "+mapStr);

                Gson gson=new Gson();
                Map<String,Object> map=gson.fromJson(mapStr,Map.class);
                BuzzNotification buzzNotification=new BuzzNotification();
                buzzNotification.setId(Integer.parseInt(map.get("id").toString()));
                buzzNotification.setUserId(Integer.parseInt(map.get("user_id").toString()));
                buzzNotification.setTaskId(Integer.parseInt(map.get("task_id").toString()));
                buzzNotification.setComment(map.get("comment").toString());
                // A buzz that arrives by broadcast always starts as unread.
                buzzNotification.setIsRead(0);
                buzzNotification.setPhoto(map.get("photo").toString());
                buzzNotification.setFirstName(map.get("first_name").toString());
                buzzNotification.setLastName(map.get("last_name").toString());
                buzzNotification.setTaskTitle(map.get("task_title").toString());
                buzzNotification.setCreatedAt(map.get("created_at").toString());
                // Switches to the tab the buzz belongs to: another user's id means Incoming (0),
                // and the signed-in user's id means Outgoing (1).
                if (Integer.parseInt(map.get("user_id").toString()) != constant.getUserId()) {
                    viewPager.setCurrentItem(0,true);
                } else {
                    viewPager.setCurrentItem(1,true);
                }

                buzzerList.add(0,buzzNotification);

                // Setting the adapter again drops the current pages and makes instantiateItem
                // rebuild both from the updated buzzerList.
                viewPager.setAdapter(pagerAdapter);
            }

        }
    }

    /**
     * Pages are inflated views, not fragments, and each page's root view is its key object, which
     * is why isViewFromObject checks identity.
     */
    private class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        @Override
        public int getCount() {
            return tabArray.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabArray[position];
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view==object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each call inflates a fresh page, so no RecyclerView or adapter is shared between
            // tabs.
            View layout = LayoutInflater.from(context).inflate(R.layout.inflate_history_layout, container, false);
            RecyclerView recyclerView = layout.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

            TextView noReminderText=layout.findViewById(R.id.noHistoryText);
            noReminderText.setVisibility(View.VISIBLE);
            noReminderText.setText("No Reminders Found.");

            if (position==0){
                filterList(0, recyclerView);
            } else {
                filterList(1, recyclerView);
            }

            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast relies on the root of inflate_history_layout being a RelativeLayout.
            container.removeView((RelativeLayout)object);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes a data-set change recreate every page instead of
            // reusing it.
            return PagerAdapter.POSITION_NONE;
        }

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) { }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) { }

    @Override
    public void onTabReselected(TabLayout.Tab tab) { }

    /**
     * getActivity returns null before the fragment is attached, so this is only called from
     * onCreateView onward; the Application must be MyApplication, which supplies the Retrofit Api.
     */
    MyApplication getEnv(){
        return (MyApplication) getActivity().getApplication();
    }
}
