/*
 * Shows the user's alerts in a tab pager: a notifications list and, for qualifying users, a
 * tickets list, each filled page by page from the alert service. Init builds the shared lists,
 * adapters and layout managers, then attaches the pager adapter after a delay; each page's
 * instantiateItem wires its RecyclerView and fetches page 1. Scroll listeners request further
 * pages while a load-more flag is set, response callbacks append data and recompute the flag, and
 * failures roll the page counter back. A receiver registered between onResume and onStop puts
 * pushed alerts at the top of the matching list.
 */
package zenlevel.application.fragments;

import zenlevel.application.adapters.AlertAdapter;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.responses.login.alerts.AlertDetail;
import zenlevel.application.responses.login.alerts.AlertResponse;
import zenlevel.application.responses.login.basic.BasicResponse;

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
import java.util.Arrays;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlertsFragment extends Fragment {

    View view = null;
    Constant constant = null;
    Context context = null;
    Api api = null;
    MyPreferences myPreferences = null;
    ViewPager viewPager = null;
    ImageView closeBtn = null;
    RelativeLayout mainLay = null;
    TextView noAlertText = null;
    TopBarControls topBarControls = null;
    /**
     * An AddDataInList instance that listens for the "update_list" action.
     */
    BroadcastReceiver broadcastReceiver = null;
    TabLayout tabLayout = null;

    IntentFilter intentFilter = null;
    /**
     * Set by checkForTicketTabs before Init picks tabsName. When true, the pager has only the
     * notifications page.
     */
    boolean isTicketTabRemoved = false;
    String[] tabsName = null;
    LayoutInflater layoutInflater = null;
    PagerAdapter pagerAdapter = null;

    /**
     * Backing lists handed to the alert adapters. The callbacks and the receiver change them in
     * place, then call UpdateList.
     */
    ArrayList<AlertDetail> taskList = new ArrayList<>();
    ArrayList<AlertDetail> ticketList = new ArrayList<>();

    /**
     * Page numbers sent with the next request, starting at 1. The load-more flags gate the scroll
     * listeners, so only one further page is requested at a time per list.
     */
    int taskPageCount = 1, ticketPageCount = 1;
    int totalTaskCount = 0, totalTicketCount = 0;
    boolean isTaskLoadMore = false, isTicketLoadMore = false;
    /**
     * Scratch values the scroll listeners compute on each downward scroll.
     */
    int pastVisibleItemsTask, visibleItemCountTask, totalItemCountTask;
    int pastVisibleItemsTicket, visibleItemCountTicket, totalItemCountTicket;

    AlertAdapter taskAlertAdapter = null;
    AlertAdapter ticketAlertAdapter = null;
    /**
     * One layout manager per list. The scroll listeners read it to tell when the last item is on
     * screen.
     */
    LinearLayoutManager taskLayoutManager = null;
    LinearLayoutManager ticketLayoutManager = null;

    @Override
    public void onResume() {
        super.onResume();
        // The floating button stays hidden while alerts are shown; onDestroyView decides whether
        // to bring it back.
        topBarControls.showFloatingButton(View.GONE, "");
        // Registered on resume and unregistered in onStop. RECEIVER_NOT_EXPORTED limits delivery
        // to broadcasts sent from this app.
        // The flagged overload exists from API 26 only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            context.unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            System.out.println("The Exception in onStop Alerts Fragment-> " + e.getLocalizedMessage());
            e.printStackTrace();
        }
    }

    /**
     * The ticket tab stays only when the stored company id is 2 and the stored role name is in
     * constant.getTicketsRoles(). Any other company id removes the tab without checking the role.
     */
    private void checkForTicketTabs() {
        String myRole = myPreferences.getStringValue(myPreferences.roleName);
        if (myPreferences.getIntValue(myPreferences.CompanyId) != 2) {
            isTicketTabRemoved = true;
        } else {
            if (!Arrays.asList(constant.getTicketsRoles()).contains(myRole)) {
                isTicketTabRemoved = true;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_alerts, container, false);
        Init();
        return view;
    }

    private void Init() {
        context = getActivity();
        // Lists and page counters are reset each time the view is created, so a recreated view
        // starts again from page 1 with empty lists.
        taskList = new ArrayList<>();
        ticketList = new ArrayList<>();
        taskPageCount = 1;
        ticketPageCount = 1;
        layoutInflater = LayoutInflater.from(context);
        constant = new Constant(context);
        api = getEnv().getRetrofit();
        // The receiver and its filter are created here but registered only in onResume.
        broadcastReceiver = new AddDataInList();
        intentFilter = new IntentFilter("update_list");
        topBarControls = (TopBarControls) context;
        myPreferences = new MyPreferences(context);
        checkForTicketTabs();
        mainLay = view.findViewById(R.id.mainLay);
        // The adapters are bound to the list objects created just above.
        taskAlertAdapter = new AlertAdapter(context, taskList);
        ticketAlertAdapter = new AlertAdapter(context, ticketList);
        pagerAdapter = new PagerAdapter();
        viewPager = view.findViewById(R.id.viewPager);
        closeBtn = view.findViewById(R.id.closeBtn);
        noAlertText = view.findViewById(R.id.noAlertText);
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.app_color));
        // A single tab needs no selection indicator, so its height is set to zero.
        if (isTicketTabRemoved) {
            tabLayout.setSelectedTabIndicatorHeight(0);
            tabsName = new String[]{"Notifications"};
        } else {
            tabsName = new String[]{"Notifications", "Tickets"};
        }
        taskLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        ticketLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Linked before the pager has an adapter; the tabs fill in once the delayed task sets it.
        tabLayout.setupWithViewPager(viewPager);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the tag of the last fragment in the manager's list. For "meeting notes" or
                // "notes" the floating button stays hidden; otherwise it is shown in task mode.
                // The alerts screen is then popped.
                if (getFragmentManager().getFragments().get(getFragmentManager().getFragments().size() - 1).getTag().equals("meeting notes") || getFragmentManager().getFragments().get(getFragmentManager().getFragments().size() - 1).getTag().equals("notes")) {
                    topBarControls.showFloatingButton(View.GONE, "");
                } else {
                    topBarControls.showFloatingButton(View.VISIBLE, "task");
                }
                getFragmentManager().popBackStack();

            }
        });
        // Tapping the outer layout also dismisses the screen and restores the search icon for the
        // home screen.
        mainLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                topBarControls.showSearchIcon(View.VISIBLE, "home");
                getFragmentManager().popBackStack();
            }
        });
        // Runs 500 ms later on the thread that created the Handler, which is the main thread since
        // Init is called from onCreateView. Setting the adapter triggers instantiateItem, which
        // loads page 1 for each tab.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setAdapter(pagerAdapter);
                // A non-empty "is_ticket" argument opens the tickets page instead of
                // notifications. Whenever arguments are passed, that key must be present, because
                // its value is dereferenced.
                if (getArguments() != null && !getArguments().getString("is_ticket").equalsIgnoreCase("")) {
                    viewPager.setCurrentItem(1);
                }
                constant.makeTabLayout(tabsName, tabLayout);
                // Opening the screen marks all notifications read on the server and clears the
                // local counters.
                updateAllNotification();
            }
        }, 500);

    }

    /**
     * Builds one page per entry in tabsName. Position 0 is the task list and any other position is
     * the ticket list.
     */
    private class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        @Override
        public int getCount() {
            return tabsName.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabsName[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            System.out.println("The Pager Item Created");
            View view = layoutInflater.inflate(R.layout.inflate_history_layout, container, false);
            RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
            TextView noHistoryText = view.findViewById(R.id.noHistoryText);
            noHistoryText.setVisibility(View.VISIBLE);
            noHistoryText.setText("No Alerts Found.");
            // Each page attaches the shared layout manager and adapter for its list, adds a scroll
            // listener for paging, then requests the current page.
            if (position == 0) {
                recyclerView.setLayoutManager(taskLayoutManager);
                recyclerView.setAdapter(taskAlertAdapter);
                loadMoreList(recyclerView);
                // API's
                callGetTaskNotification();
            } else {
                recyclerView.setLayoutManager(ticketLayoutManager);
                recyclerView.setAdapter(ticketAlertAdapter);
                loadMoreticketList(recyclerView);
                // API's
                callGetTicketNotification();
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The cast requires the root view of inflate_history_layout to be a RelativeLayout.
            container.removeView((RelativeLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page is identified by its inflated view, which is the object instantiateItem
            // returns.
            return view == object;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Same top-fragment tag check as the close button, except that "wall" also keeps the
        // floating button hidden.
        if (getFragmentManager().getFragments().get(getFragmentManager().getFragments().size() - 1).getTag().equals("meeting notes") || getFragmentManager().getFragments().get(getFragmentManager().getFragments().size() - 1).getTag().equals("notes") || getFragmentManager().getFragments().get(getFragmentManager().getFragments().size() - 1).getTag().equals("wall")) {
            topBarControls.showFloatingButton(View.GONE, "");
        } else {
            topBarControls.showFloatingButton(View.VISIBLE, "task");
        }
    }

    private void callGetTaskNotification() {
        // Offline, no request is sent, and the page counter is rolled back so a later scroll can
        // retry.
        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            restoreTaskPage();
            return;
        }
        // Only the task request shows the progress dialog; the ticket request loads without one.
        constant.showProgressDialog();
        Call<AlertResponse> call = api.callAlertService(constant.getUserId(), constant.getToken(), "task", taskPageCount);
        System.out.println("Task Link : " + call.request().url());
        call.enqueue(new Callback<AlertResponse>() {
            @Override
            public void onResponse(Call<AlertResponse> call, Response<AlertResponse> response) {
                try {
                    constant.hideDialog();
                    AlertResponse response1 = response.body();
                    int status = response1.getStatus();

                    // Status 200 appends the page and keeps paging while fewer items are held than
                    // the server's total. Example with a total of 25 and 10 per page: sizes 10 and
                    // 20 keep the flag on, and 25 turns it off. Status 300 runs the session-expiry
                    // handling; any other status shows the server's message.
                    if (status == 200) {
                        taskList.addAll(response1.getData());
                        totalTaskCount = response1.getTotalCount();
                        isTaskLoadMore = taskList.size() < totalTaskCount;
                        taskAlertAdapter.UpdateList(taskList);

                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                    } else {
                        constant.showLongToast(response1.getMessage());
                    }
                    // Every status other than 200 rolls the page back so the same page can be
                    // requested again.
                    if (status != 200) {
                        restoreTaskPage();
                    }
                } catch (Exception e) {
                    constant.hideDialog();
                    noAlertText.setVisibility(View.VISIBLE);
                    restoreTaskPage();
                    e.getCause();
                }
            }

            @Override
            public void onFailure(Call<AlertResponse> call, Throwable t) {
                noAlertText.setVisibility(View.VISIBLE);
                constant.hideDialog();
                restoreTaskPage();
            }
        });
    }

    /**
     * Mirrors callGetTaskNotification for the "ticket" type, using the ticket list, counter and
     * flag and no progress dialog.
     */
    private void callGetTicketNotification() {
        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            restoreTicketPage();
            return;
        }
        Call<AlertResponse> call = api.callAlertService(constant.getUserId(), constant.getToken(), "ticket", ticketPageCount);
        System.out.println("Alert Ticket Url  : " + call.request().url());
        call.enqueue(new Callback<AlertResponse>() {
            @Override
            public void onResponse(Call<AlertResponse> call, Response<AlertResponse> response) {
                try {
                    AlertResponse response1 = response.body();
                    int status = response1.getStatus();
                    if (status == 200) {
                        ticketList.addAll(response1.getData());
                        System.out.println("Ticket List Size : " + ticketList.size());
                        totalTicketCount = response1.getTotalCount();
                        isTicketLoadMore = ticketList.size() < totalTicketCount;
                        ticketAlertAdapter.UpdateList(ticketList);
                    } else if (status == 300) {
                        constant.SessionExpireFunction();

                    } else {
                        constant.showLongToast(response1.getMessage());
                    }
                    if (status != 200) {
                        restoreTicketPage();
                    }
                } catch (Exception e) {
                    noAlertText.setVisibility(View.VISIBLE);
                    restoreTicketPage();
                    e.getCause();
                }
            }

            @Override
            public void onFailure(Call<AlertResponse> call, Throwable t) {
                noAlertText.setVisibility(View.VISIBLE);
                restoreTicketPage();
            }
        });
    }

    /**
     * Asks the server to mark all alerts read. Any HTTP response resets the top-bar count to 0,
     * cancels the posted notifications with id 1 (untagged and tagged "task") and sets the
     * launcher badge to 0. A failure is only logged.
     */
    private void updateAllNotification() {
        api.updateAllNotification("" + constant.getUserId(), constant.getToken()).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    topBarControls.setNotificationCount(0);
                    // The inner try keeps a notification-manager error from skipping the badge
                    // reset below.
                    try {
                        NotificationManager nMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        if (nMgr != null) {
                            nMgr.cancel(1);
                            nMgr.cancel("task", 1);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ShortcutBadger.applyCount(context, 0);
                    System.out.println("Update all Notification -->  " + response.body());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                System.out.println("Error in update notification class " + t.getMessage());
            }
        });
    }

    /**
     * Handles "update_list" broadcasts that carry a JSON object in the "map" extra. Every key read
     * below must be present, since each value is turned into a string, and the numeric ones go
     * through Integer.parseInt.
     */
    private class AddDataInList extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String map1 = intent.getStringExtra("map");
                System.out.println("Getting Map From Broadcast --->>  " + map1);
                Gson gson = new Gson();
                Map map = gson.fromJson(map1, Map.class);
                AlertDetail newList = new AlertDetail();
                String alertType = map.get("alert_type").toString();
                newList.setId(Integer.parseInt(map.get("id").toString()));
                newList.setAlertType(alertType);
                newList.setMessage(map.get("message").toString());
                newList.setSentBy(Integer.parseInt(map.get("sent_by").toString()));
                newList.setSentTo(Integer.parseInt(map.get("sent_to").toString()));
                newList.setTaskId(Integer.parseInt(map.get("task_id").toString()));
                newList.setCreatedate(map.get("createdate").toString());
                newList.setPhoto(map.get("pic").toString());
                newList.setJsonData(map.get("json_data").toString());
                newList.setIsSeen(0);
                // An alert_type containing "J" marks a ticket alert, and anything else is a task
                // alert. The same test picks the list and the tab below.
                if (!alertType.contains("J")) {
                    newList.setType("task");
                } else {
                    newList.setType("ticket");
                }
                System.out.println("Broadcast receive " + map.size());
                if (!alertType.contains("J")) {
                    // Inserted at index 0 so the newest alert heads the list.
                    taskList.add(0, newList);
                    taskAlertAdapter.UpdateList(taskList);
                } else {
                    ticketList.add(0, newList);
                    ticketAlertAdapter.UpdateList(ticketList);
                }
                // The pager is refreshed and switched to the tab that received the alert, then
                // that alert is marked read along with the rest.
                pagerAdapter.notifyDataSetChanged();
                if (map.get("alert_type").toString().contains("J")) {
                    viewPager.setCurrentItem(1, true);
                } else {
                    viewPager.setCurrentItem(0, true);
                }
                constant.makeTabLayout(tabsName, tabLayout);
                updateAllNotification();
            }
        }
    }

    /**
     * Requests the next task page when a downward scroll brings the last item on screen. Example:
     * with 10 items, 4 visible and the first visible at position 6, 4 + 6 >= 10 triggers a
     * request.
     */
    private void loadMoreList(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleItemCountTask = taskLayoutManager.getChildCount();
                    totalItemCountTask = taskLayoutManager.getItemCount();
                    pastVisibleItemsTask = taskLayoutManager.findFirstVisibleItemPosition();
                    if ((visibleItemCountTask + pastVisibleItemsTask) >= totalItemCountTask) {
                        // Checked before anything else, so scroll events that arrive while a
                        // request is pending do not send it again.
                        if (isTaskLoadMore) {
                            // The response turns the flag back on if more items remain or the request fails.
                            isTaskLoadMore = false;
                            taskPageCount++;
                            // API's
                            System.out.println("Task Load more method");
                            callGetTaskNotification();
                        }
                    }
                }
            }
        });
    }

    /**
     * Same trigger as loadMoreList, for the ticket list. The flag is cleared before the request
     * for the same reason.
     */
    private void loadMoreticketList(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) {
                    visibleItemCountTicket = ticketLayoutManager.getChildCount();
                    totalItemCountTicket = ticketLayoutManager.getItemCount();
                    pastVisibleItemsTicket = ticketLayoutManager.findFirstVisibleItemPosition();
                    if ((visibleItemCountTicket + pastVisibleItemsTicket) >= totalItemCountTicket) {
                        if (isTicketLoadMore) {
                            isTicketLoadMore = false;
                            ticketPageCount++;
                            // API's
                            System.out.println("Task Load more method");
                            callGetTicketNotification();
                        }
                    }
                }
            }
        });
    }

    /**
     * Undoes the increment a scroll listener made before a failed request and turns paging back
     * on. Page 1 is never rolled back, so a failed first load leaves the flag as it was.
     */
    private void restoreTaskPage() {
        if (taskPageCount > 1) {
            taskPageCount--;
            isTaskLoadMore = true;
        }
    }

    private void restoreTicketPage() {
        if (ticketPageCount > 1) {
            ticketPageCount--;
            isTicketLoadMore = true;
        }
    }

    /**
     * Casts the host activity's Application to MyApplication to reach the Retrofit API, so the
     * fragment must be attached.
     */
    MyApplication getEnv()
    {
        return (MyApplication)getActivity().getApplication();
    }
}
