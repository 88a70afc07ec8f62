/*
 * Shows the user's starred tasks, notes and tickets in a swipeable pager with a matching bottom
 * tab bar. Init wires up views, adapters and listeners, then callGetFavorites fetches all three
 * lists in one request. On success the notes and tickets adapters are rebuilt, and
 * addAssignedUserName fills in display names on the tasks from the local database, builds the task
 * adapter and installs a fresh pager adapter. Tapping a tab moves the pager, and each page change
 * recolors the tab bar through buttonSelectionMethod. Pull-to-refresh reruns the same request, and
 * the tickets tab and page exist only for certain roles.
 */
package zenlevel.application.fragments;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.adapters.NoteAdapter;
import zenlevel.application.adapters.TaskAdapter;
import zenlevel.application.adapters.TicketAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.CustomLinearLayoutManager;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.responses.login.favorites.Favorites;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.responses.login.note_response.Notes;
import zenlevel.application.responses.login.ticket_list.SingleTicket;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoritesFragment extends Fragment
{
    View view=null;
    Constant constant=null;
    Context context=null;
    Api api=null;
    private SwipeRefreshLayout refreshLayout=null;
    MyPreferences myPreferences =null;
    ViewPager viewPager=null;
    TopBarControls topBarControls=null;
    LayoutInflater layoutInflater=null;
    Database database=null;
    String selectButton="task";
    String headerName="Favorites";
    /**
     * Reassigned for each page the pager adapter creates, so it only refers to the layout manager
     * of the most recently created page.
     */
    CustomLinearLayoutManager linearLayoutManager=null;
    /**
     * These three lists hold the last fetched favorites; the pager adapter reads them when it
     * builds each page to decide whether to show the empty-state text.
     */
    ArrayList<MyTaskList>myTaskList=null;
    ArrayList<Notes>noteList=null;
    ArrayList<SingleTicket>ticketList=null;
    TaskAdapter taskAdapter=null;
    NoteAdapter noteAdapter=null;
    TicketAdapter ticketAdapter=null;
    TextView tvTask=null,tvTicket=null,tvNotes=null;
    ImageView ivTask=null,ivTicket=null,ivNotes=null;
    /**
     * Number of pager pages: 2 (tasks, notes) by default, or 3 when the user's role may see
     * tickets; returned by the pager adapter's getCount.
     */
    int bottomBarCount=2;
    RelativeLayout taskLayout=null,notesLayout=null,ticketLayout=null;

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        view=inflater.inflate(R.layout.fragment_favorites_list, container,false);
        Init();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The shared top bar is reconfigured every time this fragment becomes visible: favorites
        // title, search, add, alerts and floating button hidden, filter icon invisible but still
        // taking space, and the left icon turned into a back arrow.
        topBarControls.setTopBarTitle(headerName);
        topBarControls.showSearchIcon(View.GONE,"");
        topBarControls.showSearchIcon(View.GONE,"");
        topBarControls.showAddTaskIcon(View.GONE);
        topBarControls.showAlertsLay(View.GONE);
        topBarControls.showFilterIcon(View.INVISIBLE,"favorite");//Right filter
        topBarControls.changeMenuIcon(R.drawable.back_arrow,"back");//Left arrow
        topBarControls.showFloatingButton(View.GONE,"");
    }

    private void Init()
    {
        myTaskList=new ArrayList<>();
        noteList=new ArrayList<>();
        ticketList=new ArrayList<>();

        // Init runs from onCreateView, so the fragment is attached and getActivity serves as the
        // context for everything below.
        context=getActivity();
        constant=new Constant(context);
        api=getEnv().getRetrofit();

        database=new Database(context);
        layoutInflater=LayoutInflater.from(context);

        // The host activity must implement TopBarControls, and further down must also be a
        // HomeScreen, or these casts throw ClassCastException.
        topBarControls=(TopBarControls)context;

        myPreferences=new MyPreferences(context);
        String roleName=myPreferences.getStringValue(myPreferences.roleName);

        refreshLayout=view.findViewById(R.id.refreshLayout);

        // These adapters start over empty lists; the adapters the pages actually use are replaced
        // once the favorites response arrives.
        taskAdapter=new TaskAdapter(context,myTaskList,true,false);
        noteAdapter=new NoteAdapter(context,noteList);
        ticketAdapter =new TicketAdapter(context,ticketList,false);

        viewPager=view.findViewById(R.id.viewPager);

        ((HomeScreen)getActivity()).clearTaskFilters();

        ((HomeScreen)getActivity()).ShowHideFeature(0);

        //Storing views for bottom bar
        taskLayout=view.findViewById(R.id.taskLayout);
        notesLayout=view.findViewById(R.id.notesLayout);
        ticketLayout=view.findViewById(R.id.ticketLayout);

        //Text view of bottom bar
        tvTask=view.findViewById(R.id.tvTask);
        tvNotes=view.findViewById(R.id.tvNote);
        tvTicket=view.findViewById(R.id.tvTicket);

        //Image view of bottom bar
        ivTask=view.findViewById(R.id.ivTask);
        ivNotes=view.findViewById(R.id.ivNote);
        ivTicket=view.findViewById(R.id.ivTicket);

        // This only enqueues the request. Its callback runs later on the main thread, after the
        // role check below has set bottomBarCount, so the pager adapter sees the final page count.
        callGetFavorites();

        clickListeners();

        // The tickets tab and third page are shown only when the stored role name is in
        // constant.getTicketsRoles(); any other role gets two pages.
        if(Arrays.asList(constant.getTicketsRoles()).contains(roleName))
        {
            ticketLayout.setVisibility(View.VISIBLE);
            bottomBarCount=3;
        }
        else
        {
            ticketLayout.setVisibility(View.GONE);
            bottomBarCount=2;
        }
    }

    private void clickListeners()
    {
        refreshLayout.setOnRefreshListener
        (
                new SwipeRefreshLayout.OnRefreshListener()
                {
                    @Override
                    public void onRefresh()
                    {
                        // Resets to the Tasks selection and title, then reloads all three lists;
                        // the spinner stays visible because callGetFavorites skips the progress
                        // dialog while refreshing.
                        refreshLayout.setRefreshing(true);
                        selectButton="task";
                        topBarControls.setTopBarTitle(headerName);
                        callGetFavorites();
                    }
                }
        );

        taskLayout.setOnClickListener
                (
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Tabs map to pager positions 0 tasks, 1 notes and 2 tickets; the
                                // page-change listener then recolors the tabs.
                                viewPager.setCurrentItem(0,true);
                            }
                        }
                );

        notesLayout.setOnClickListener
                (
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                Log.e("notes---> fav","------");
                                viewPager.setCurrentItem(1,true);
                            }
                        }
                );

        ticketLayout.setOnClickListener
                (
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // This is reachable only when the tickets tab is visible, which is
                                // also the only case where the pager has a third page.
                                viewPager.setCurrentItem(2,true);
                            }
                        }
                );

        viewPager.addOnPageChangeListener
                (
                        new ViewPager.OnPageChangeListener()
                        {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                            {

                            }

                            @Override
                            public void onPageSelected(int position)
                            {
                                buttonSelectionMethod(position);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state)
                            {
                                // Pull-to-refresh is enabled only while the pager is idle, so a
                                // vertical pull during a page swipe does not start a reload.
                                if(state == ViewPager.SCROLL_STATE_IDLE)
                                {
                                    enableDisableSwipeRefresh( true );
                                }
                                else
                                {
                                    enableDisableSwipeRefresh( false );
                                }
                            }
                        }
                );
    }

    /**
     * First resets all three tabs to the inactive look (default text color, plain icon, white
     * background), then gives only the tab at this position the active look; any other position
     * leaves every tab inactive.
     */
    private void buttonSelectionMethod(int position)
    {
        tvTask.setTextColor(ContextCompat.getColor(context,R.color.top_bar_text_color));
        tvNotes.setTextColor(ContextCompat.getColor(context,R.color.top_bar_text_color));
        tvTicket.setTextColor(ContextCompat.getColor(context,R.color.top_bar_text_color));

        ivTask.setImageResource(R.drawable.bb_task);
        ivNotes.setImageResource(R.drawable.bb_note);
        ivTicket.setImageResource(R.drawable.bb_ticket);

        taskLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        notesLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white));
        ticketLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.white));

        switch (position)
        {
            case 0:
                tvTask.setTextColor(ContextCompat.getColor(context,R.color.white));
                ivTask.setImageResource(R.drawable.bb_task_active);
                taskLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.top_bar_background));
                break;
            case 1:
                tvNotes.setTextColor(ContextCompat.getColor(context,R.color.white));
                ivNotes.setImageResource(R.drawable.bb_note_active);
                notesLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.top_bar_background));
                break;
            case 2:
                tvTicket.setTextColor(ContextCompat.getColor(context,R.color.white));
                ivTicket.setImageResource(R.drawable.bb_ticket_active);
                ticketLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.top_bar_background));
                break;
            default:
        }
    }

    public void callGetFavorites()
    {
        // When offline, shows the message and stops any running refresh spinner without sending a
        // request.
        if(!constant.isInternetConnected())
        {
            constant.noInternetConnectionMsg();
            refreshLayout.setRefreshing(false);
            return;
        }

        // A swipe refresh already shows its own spinner, so the modal progress dialog appears only
        // for other loads.
        if(!refreshLayout.isRefreshing())
        {
            constant.showProgressDialog();
        }

        // The lists are emptied before the request; only the success path fills them again from
        // the server's response.
        myTaskList=new ArrayList<>();
        ticketList=new ArrayList<>();
        noteList=new ArrayList<>();

        Call call=api.callGetStarred(constant.getUserId(),constant.getToken());
        System.out.println("Get Favorites taskkk Service URL : "+call.request().url());
        call.enqueue(
                new Callback<Favorites>()
                {
                    @Override
                    public void onResponse(Call<Favorites> call, Response<Favorites> response)
                    {
                        try
                        {
                            Favorites favorites=response.body();
                            int status=favorites.getStatus();

                            // Status 200 means success and 300 means the session expired; any
                            // other status shows the server's message. If the body is null, as
                            // Retrofit returns for an unsuccessful HTTP status, getStatus throws
                            // and the catch block closes the dialog and spinner.
                            if(status==200)
                            {
                                myTaskList=favorites.getData().getTasks();
                                noteList=favorites.getData().getNotesList();
                                ticketList=favorites.getData().getZohoprojects();

                                // The notes and tickets adapters are rebuilt here. The task
                                // adapter is rebuilt in addAssignedUserName after the names are
                                // filled in, and that method also hides the dialog, stops the
                                // spinner and installs the pager adapter.
                                ticketAdapter=new TicketAdapter(context,ticketList,false);
                                noteAdapter=new NoteAdapter(context,noteList);

                                addAssignedUserName(myTaskList);
                                // Marks the Tasks tab active to match the first page the pager
                                // shows after its adapter is replaced.
                                buttonSelectionMethod(0);
                            }
                            else if(status==300)
                            {
                                constant.SessionExpireFunction();
                                refreshLayout.setRefreshing(false);
                                constant.hideDialog();
                            }
                            else
                            {
                                constant.showLongToast(favorites.getMessage());
                                refreshLayout.setRefreshing(false);
                                constant.hideDialog();
                            }
                        }
                        catch (Exception e)
                        {
                            constant.hideDialog();
                            refreshLayout.setRefreshing(false);
                            taskAdapter.notifyDataSetChanged();
                            Log.e("exception ragments---->",e.getLocalizedMessage()+"-----"+e.getCause());
                            e.getCause();
                        }
                    }
                    @Override
                    public void onFailure(Call<Favorites> call, Throwable t)
                    {
                        // On a network or parsing failure, logs the error and closes both loading
                        // indicators; the pager is not rebuilt.
                        Log.e("exception---->",t.getLocalizedMessage()+"-----"+t.getCause());
                        refreshLayout.setRefreshing(false);
                        constant.hideDialog();
                    }
                }
        );
    }

    //Enable Disable Swipe Refresh at Page Changes
    private void enableDisableSwipeRefresh(boolean enable)
    {
        if (refreshLayout != null)
        {
            refreshLayout.setEnabled(enable);
        }
    }

    //To Add Assigned User Name in Task Object
    public void addAssignedUserName(ArrayList<MyTaskList>myTaskList)
    {
        // For each task, sets the owner's full name from the local database, then picks one
        // display name from the comma-separated assignee ids. Example: task_assign "12,15,7" gives
        // totalAssigned 2 and the name of the first of those ids that has a non-empty name in the
        // database; if none has one, or the field is null or empty, the task shows "Unassigned".
        for(int i=0;i<myTaskList.size();i++)
        {
            myTaskList.get(i).setFullName(database.getFullName(myTaskList.get(i).getUser_id()+""));
            String assignedUsers=myTaskList.get(i).getTask_assign();
            if(assignedUsers==null || assignedUsers.equalsIgnoreCase(""))
            {
                myTaskList.get(i).setAssignedUsers("Unassigned");
                continue;
            }

            List<String> assignedNames =Arrays.asList(assignedUsers.split(","));
            int length=assignedNames.size();
            if(length!=0)
            {
                if(length>1)
                {
                    // Counts the assignees beyond the one displayed; with a single assignee
                    // totalAssigned is left unchanged.
                    myTaskList.get(i).setTotalAssigned(length-1);
                }
            }

            for(String userId:assignedNames)
            {
                String assignedName=database.getFullName(userId);
                // Stops at the first id that resolves to a name; an unresolved id writes
                // "Unassigned" only as a fallback, which a later match overwrites.
                if(!assignedName.equalsIgnoreCase(""))
                {
                    myTaskList.get(i).setAssignedUsers(assignedName);
                    break;
                }
                else
                {
                    myTaskList.get(i).setAssignedUsers("Unassigned");
                }
            }
        }

        //Update Adapter
        this.myTaskList=new ArrayList<>();
        // The field was just emptied, so this branch always runs and the field ends up referring
        // to the annotated list itself.
        if(this.myTaskList.size()==0)
        {
            this.myTaskList=myTaskList;
        }
        else
        {
            this.myTaskList.addAll(myTaskList);
        }

        // The task adapter is built only after the loop so it sees the filled-in names; then both
        // loading indicators close.
        taskAdapter=new TaskAdapter(context,this.myTaskList,true,false);
        constant.hideDialog();
        refreshLayout.setRefreshing(false);
        // A new pager adapter for each load recreates every page, so each page picks up the
        // current adapters and empty-state checks.
        viewPager.setAdapter(new FavoritePagerAdapter());
    }

    private class FavoritePagerAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            return bottomBarCount;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position)
        {
            View layout=layoutInflater.inflate(R.layout.inflate_history_layout,collection,false);

            RecyclerView recyclerView=layout.findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false));

            TextView noHistoryText=layout.findViewById(R.id.noHistoryText);
            // Chooses this page's list by position (0 tasks, 1 notes, anything else tickets); the
            // empty-state text shows when that list is null or empty.
            List<?> shownList=position==0 ? myTaskList : position==1 ? noteList : ticketList;
            noHistoryText.setVisibility(shownList==null || shownList.isEmpty() ? View.VISIBLE : View.GONE);

            if(position==0)
            {
                recyclerView.setAdapter(taskAdapter);

                linearLayoutManager=new CustomLinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
                recyclerView.setLayoutManager(linearLayoutManager);

                noHistoryText.setText("No Favorite Tasks");
            }
            else if(position==1)
            {
                recyclerView.setAdapter(noteAdapter);

                linearLayoutManager=new CustomLinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
                recyclerView.setLayoutManager(linearLayoutManager);

                noHistoryText.setText("No Favorite Notes");
            }
            else
            {
                recyclerView.setAdapter(ticketAdapter);

                linearLayoutManager=new CustomLinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
                recyclerView.setLayoutManager(linearLayoutManager);

                noHistoryText.setText("No Favorite Tickets");
            }

            collection.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view)
        {
            // Expects the page root inflated from inflate_history_layout to be a RelativeLayout;
            // any other root type would throw here.
            collection.removeView((RelativeLayout) view);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // matches each page to its view.
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // Marks every existing page as stale whenever the data set changes, so pages are
            // rebuilt rather than reused.
            return POSITION_NONE;
        }
    }

    //Getting Application Object
    MyApplication getEnv()
    {
        // Valid only while the fragment is attached, because getActivity returns null otherwise.
        return (MyApplication) getActivity().getApplication();
    }
}
