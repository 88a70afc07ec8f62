/*
 * Shows a paged wall feed in a RecyclerView. Pages come from Retrofit calls when online; offline,
 * the feed is filtered from a Gson-serialized copy kept in SharedPreferences. onCreateView
 * inflates the layout once and Init wires the views and calls refreshdata, which resets the list,
 * adds the post/poll/event menu and loads groups. When online, refreshdata passes the fragment to
 * getGroupWallApi; when offline, it goes straight to showdataPostAsperType, which then calls
 * getallwalldata. The fragment arguments "text" and "pos" choose saved posts, one group or a
 * company/pages tab. Static fields (groupby, groupbyName, topBarControls, listgroups) are shared
 * by every instance. onResume reads a wallRefresh preference flag to patch, drop or reload items.
 */
package zenlevel.application.fragments;

import zenlevel.application.WallModule.CreateEvent;
import zenlevel.application.WallModule.CreatePoll;
import zenlevel.application.WallModule.CreatePost;
import zenlevel.application.WallModule.wallHomeAdapter;
import zenlevel.application.adapters.NoteAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.pojo.WallHomePojo;
import zenlevel.application.pojo.WallHomePojo.wallData;
import zenlevel.application.pojo.groupPojo;
import zenlevel.application.web_apis.getGroupWallApi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlevel.workdek.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WallFragment extends Fragment {
    View view = null;
    Constant constant = null;
    Context context = null;
    MyPreferences myPreferences = null;
    Database database = null;
    /**
     * Group list given to the top-bar spinner. It is static, so every instance sees it. It is
     * replaced by getGroupListfromApi, or read from the Constant cache when offline.
     */
    static ArrayList<groupPojo.Group> listgroups = new ArrayList<>();
    LinearLayoutManager linearLayoutManager = null;
    RecyclerView recyclerView = null;
    RelativeLayout loadMoreBar = null;
    RelativeLayout mainLayout = null;
    LayoutInflater layoutInflater = null;
    /**
     * Every page fetched so far, appended in request order. Each new wallHomeAdapter is built over
     * this same list. Tab switches and refreshes clear it, and its size is compared with totalwall
     * to decide whether more pages exist.
     */
    ArrayList<wallData> walllist = new ArrayList<>();
    NoteAdapter noteAdapter = null;
    SwipeRefreshLayout swipeRefreshLayout = null;
    wallHomeAdapter walladap = null;
    TextView noNoteText = null;
    TextView company_ll = null;
    TextView pages_ll = null;
    FloatingActionMenu floatingActionMenu = null;
    TextView wall_post_type = null;
    /**
     * One-based page index sent to the server. The scroll listener increments it, a failed later
     * page decrements it, and refreshes or tab switches reset it to 1.
     */
    int pageNo = 1;
    int totalwall = 0;
    int totalItemCount, visibleItemCount, pastVisibleItems;
    FloatingActionButton addPostButon = null;
    FloatingActionButton addEventButton = null;
    /**
     * Gates paging. It is set false before a page request, so scroll events during the call cannot
     * start another one. It is set again from totalwall once a response or failure arrives.
     */
    private boolean isLoadMore = false;
    /**
     * Sent to the server as savedpost: 1 shows only saved posts, 0 the normal feed.
     */
    private int isSavedPost = 0;
    LinearLayout bottom_ll;
    /**
     * Copied from each status-200 response. The menu buttons need userCanPost to equal 1, so they
     * refuse until a first response has set it.
     */
    int userCanComment, userCanPost;
    /**
     * Group id as a string, and empty for no group filter. The offline branch of getallwalldata
     * parses it with Integer.parseInt.
     */
    public static String groupby = "";
    public static String groupbyName = "";
    /**
     * Host activity cast in Init. The static setTopbar and newInstance call it directly, so an
     * earlier instance must already have run Init.
     */
    static TopBarControls topBarControls;
    Api api = null;
    FloatingActionButton fabevent;
    getGroupWallApi getGroupapi = null;
    /**
     * Holds "company", "pages" or "" (the "" value comes from non-"wall" argument text).
     * getWallAll receives it, and offline it decides which post types are shown.
     */
    String fromSelection = "company";

    /**
     * Sets the host top bar for the wall. It shows the group spinner at pos, an event icon, the
     * alert area and the group name. The "save" check runs last so it can override the defaults:
     * it hides the add icon and turns the alert icon into a search icon.
     */
    static void setTopbar(int pos, String text) {
        topBarControls.showSearchIcon(View.GONE, "");
        topBarControls.setwallSpinner(View.VISIBLE, pos, listgroups);
        topBarControls.showSearchIcon(View.GONE, "");
        topBarControls.showAddTaskIcon(View.VISIBLE);
        topBarControls.changeTaskIcon(R.drawable.wall_event_icon, "wall_event");
        topBarControls.changeAlertIcon(R.drawable.alert,"wall");
        topBarControls.setTopGroup(groupbyName);
        topBarControls.showAlertsLay(View.VISIBLE);
        topBarControls.showFilterIcon(View.GONE, "user_list");
        topBarControls.showFloatingButton(View.GONE, "");
        topBarControls.changeMenuIcon(R.drawable.menu, "menu");
        if (text.equals("save")) {
            topBarControls.showAddTaskIcon(View.GONE);
            topBarControls.changeAlertIcon(R.drawable.search,"save_search");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field, so a fragment returning from the back stack reuses it.
        // Init, its listeners and the loaded list are then not rebuilt.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_wall_list, container, false);
            Init();
        }
        return view;
    }

    /**
     * Resets the feed to an empty state and starts loading. The wallRefresh flag and the
     * single-post offline slot are cleared first, so onResume will not apply a stale edit to the
     * new list.
     */
    public void refreshdata() {
        recyclerView.setLayoutManager(linearLayoutManager);
        walllist.clear();
        myPreferences.saveString(myPreferences.wallRefresh, "no");
        constant.setwallSingleOffline(null,-1);
        // A new adapter over the cleared walllist, so no items from the earlier state stay on
        // screen.
        walladap = new wallHomeAdapter(getContext(), getFragmentManager(), walllist);
        recyclerView.setAdapter(walladap);
        // Each call appends three more buttons to the menu. Here it runs once per Init.
        addFloatingButtons();
        // Offline, the cached group list is used and loading continues at once. Online,
        // getGroupWallApi is given this fragment to fetch groups.
        if (!constant.isInternetConnected()) {
            listgroups = constant.getGroupList(getActivity(), false);
            showdataPostAsperType();
        } else {
            getGroupapi.getallGroups(this);
        }
        // Registers the paging scroll listener. Each call adds one more listener.
        loadMoreList();
        // Reads the arguments into isSavedPost, groupby and fromSelection before any response can
        // use them.
        setTopbar();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                // The spinner is turned on before the request so that isRefreshing() is true and
                // getallwalldata skips the progress dialog.
                swipeRefreshLayout.setRefreshing(true);
                walllist.clear();
                getallwalldata(groupby, isSavedPost, 0,fromSelection);
            }
        });
    }

    /**
     * Builds the helpers, finds the views and installs the tab listeners, then hands over to
     * refreshdata. refreshdata must come last because it uses recyclerView, swipeRefreshLayout,
     * bottom_ll and wall_post_type.
     */
    public void Init() {
        context = getActivity();
        api = getEnv().getRetrofit();
        constant = new Constant(context);
        // The host activity has to implement TopBarControls; otherwise this cast throws
        // ClassCastException.
        topBarControls = (TopBarControls)context;
   getGroupapi = new getGroupWallApi(context);
        myPreferences = new MyPreferences(context);
        floatingActionMenu = (FloatingActionMenu) view.findViewById(R.id.fabButtonLayout);
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        layoutInflater = LayoutInflater.from(context);
        noNoteText = view.findViewById(R.id.noNoteText);
        noNoteText.setText("No Feed's Found.");
        company_ll = view.findViewById(R.id.company_ll);
        pages_ll = view.findViewById(R.id.pages_ll);
        // Company tab: it swaps the two tabs' colours and sets fromSelection. It then clears the
        // list, resets to page 1 and installs a fresh adapter, so the old tab's posts vanish
        // before page 1 of the new tab arrives.
        company_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pages_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                pages_ll.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                company_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                company_ll.setTextColor(ContextCompat.getColor(context, R.color.white));
                fromSelection = "company";
                walllist.clear();
                pageNo=1;
                walladap = new wallHomeAdapter(getContext(), getFragmentManager(), walllist);
                 recyclerView.setAdapter(walladap);
                 getallwalldata(groupby, isSavedPost, 0,fromSelection);
            }
        });
        bottom_ll = view.findViewById(R.id.bottom_ll);
        // Pages tab: the mirror of the company listener, with fromSelection set to "pages".
        pages_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                company_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                company_ll.setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
                pages_ll.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
                pages_ll.setTextColor(ContextCompat.getColor(context, R.color.white));
                fromSelection = "pages";
                walllist.clear();
                pageNo=1;
                walladap = new wallHomeAdapter(getContext(), getFragmentManager(), walllist);
                recyclerView.setAdapter(walladap);
                getallwalldata(groupby, isSavedPost, 0,fromSelection);
            }
        });
        mainLayout = view.findViewById(R.id.mainLayout);
        loadMoreBar = view.findViewById(R.id.loadMoreBar);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(com.zenlevel.workdesk.R.id.swipeLayout);
        linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        wall_post_type = view.findViewById(R.id.wall_post_type);
        refreshdata();
    }

    // get wall data
    public void getallwalldata(String group_by, int savedpost, final int isweek,String from) {
        // isweek 0 asks for a page of the full feed, and isweek 1 for the current week's posts,
        // which are only used to refill the offline cache. When online, a missing view permission
        // shows the empty text and stops the spinner without any request.
        if (constant.isInternetConnected()) {
            if (!database.checkViewPermission("posts", "wall", "view", true)) {
                noNoteText.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            // The progress dialog shows only for a first page that is not a pull-to-refresh.
            // Example: pageNo 1, isweek 0 and no refresh spinner gives a dialog. Later pages use
            // loadMoreBar instead.
            if (isweek == 0 && pageNo == 1 && swipeRefreshLayout.isRefreshing() == false) {
                constant.showProgressDialog();
            }
            Call<WallHomePojo> call = null;
            // The week call sends group_by and isweek. getWallAll sends savedpost and the
            // fromSelection field.
            if (isweek == 1) {
                call = api.getweekdata("" + constant.getUserId(), constant.getToken(), pageNo, "created_at", group_by, isweek);
            } else {
                call = api.getWallAll("" + constant.getUserId(), constant.getToken(), pageNo, "created_at",group_by,savedpost,fromSelection);
            }
            call.enqueue(new Callback<WallHomePojo>() {
                @Override
                public void onResponse(Call<WallHomePojo> call, Response<WallHomePojo> response) {
                    try {
                        WallHomePojo pojo = response.body();
                        Log.e("url--->", call.request().url() + "");
                        // 200 is success and 300 means the session expired. Anything else shows a
                        // toast. A null body throws inside the try and ends in the catch below.
                        if (pojo.getStatus() == 200) {

                            userCanComment = pojo.getIs_comment();
                            userCanPost = pojo.getIs_post();
                            // Stored so other screens can read the comment and post rights without
                            // a request.
                            myPreferences.saveIntValue(myPreferences.usercanComment, userCanComment);
                            myPreferences.saveIntValue(myPreferences.usercanPost, userCanPost);
                            Log.e("exception---->", isweek + "-----isweek---" + pageNo + "--savedpost----" + savedpost);
                            // A first feed page with no saved filter starts the week request
                            // before adding its own items. Retrofit runs Android callbacks on the
                            // main thread, so the week response arrives after this block has added
                            // page 1. The dialog stays up until that response hides it.
                            if (isweek == 0 && pageNo == 1 && savedpost == 0) {
                                //getting data from api for this week
                                getallwalldata(group_by, savedpost, 1,fromSelection);

                                //setting data in grid from api for all dates and offline storage.
                                walllist.addAll(pojo.getData());
                                if (walllist.size() > 0) {
                                    noNoteText.setVisibility(View.GONE);
                                }
                                totalwall = pojo.getCount();
                                // Example: count 45 with 20 items loaded gives true. After pages 2
                                // and 3 bring the size to 45, it gives false and scrolling stops
                                // asking.
                                isLoadMore = totalwall > walllist.size();
                                topBarControls.setNotificationCount(pojo.getWall_count());
                                // Any new posts set the reminder count to -1.
                                if(pojo.getNew_post_count()>0) {
                                    topBarControls.setReminderCount(-1);
                                }

                                // The tab labels show the unread counts the server reports.
                                pages_ll.setText("Pages ("+pojo.getNew_page_unread_count()+")");
                                company_ll.setText("Company ("+pojo.getNew_wall_unread_count()+")");
                                // Marks as read only the unread counter of the tab being shown.
                                if(fromSelection.equals("company")) {
                                    getGroupapi.markReadtype(WallFragment.this,"new_wall_unread_count");
                                }else {
                                    getGroupapi.markReadtype(WallFragment.this,"new_page_unread_count");
                                }
                            } else if (isweek == 1) {
                                // week data from api, kept for offline use
                                swipeRefreshLayout.setRefreshing(false);
                                // Closes the dialog that the first-page request opened.
                                constant.hideDialog();
                                //offline wall storage
                                List<wallData> noteList = new ArrayList<wallData>();
                                noteList = pojo.getData();
                                // Overwrites the whole offline cache with this week's posts.
                                // Offline filtering therefore only sees them.
                                saveSharedPreferencesLogList(context, noteList);
                                // The adapter gets page 1 here, deduplicated, after the cache
                                // write.
                                Log.e("walllist--->", walllist.size() + "");
                                //setting data from api after sync
                                walladap.updateList((removeDuplicates(walllist)));
                            } else {
                                // Later pages, saved posts, and first pages of a group or tab all
                                // land here.
                                loadMoreBar.setVisibility(View.GONE);
                                // getting data from api
                                walllist.addAll(pojo.getData());
                                if(savedpost==1){
                                    wall_post_type.setText("SAVED POST "+pojo.getCount());
                                }
                                // Duplicates are removed only in the copy given to the adapter.
                                // walllist keeps them, so the isLoadMore comparison below counts
                                // them too.
                                walladap.updateList(removeDuplicates(walllist));
                                totalwall = pojo.getCount();
                                isLoadMore = (totalwall > walllist.size());
                                swipeRefreshLayout.setRefreshing(false);
                                constant.hideDialog();

                            }
                        } else if (pojo.getStatus() == 300) {
                            // Status 300 goes to Constant's session-expiry handling.
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast("Something went wrong.Please try again after some time.");
                        }
                    } catch (Exception e) {
                        // Covers a null body or any other error while handling the response. It
                        // clears the dialog and the spinner and shows the empty text.
                        Log.e("exception---->", e.getLocalizedMessage());
                        constant.hideDialog();
                        noNoteText.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setRefreshing(false);
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(Call<WallHomePojo> call, Throwable t) {
                    // Network failure hides the dialog, the refresh spinner and the load-more bar,
                    // and lets the failed page be requested again.
                    noNoteText.setVisibility(View.VISIBLE);
                    constant.hideDialog();
                    swipeRefreshLayout.setRefreshing(false);
                    loadMoreBar.setVisibility(View.GONE);
                    // Example: page 3 fails, so pageNo goes back to 2 and the next scroll asks for
                    // page 3 again. Week requests leave pageNo alone.
                    if (isweek == 0 && pageNo > 1) {
                        pageNo = pageNo - 1;
                    }
                    isLoadMore = totalwall > walllist.size();
                }
            });

        } else {
            //get cache data
            swipeRefreshLayout.setRefreshing(false);
            // Offline: no request is made, and the adapter is shown a filtered view of the cached
            // week list.
            loadMoreBar.setVisibility(View.GONE);
            noNoteText.setVisibility(View.GONE);
            List<wallData> filterlist = new ArrayList<wallData>();
            // check if save post
            if (savedpost == 1) {
                // Saved mode keeps cached posts whose save flag is 1.
                for (wallData pojo : loadSharedPreferencesLogList(context)) {
                    if (pojo.getSave_post()==1) {
                        filterlist.add(pojo);
                    }
                }
                walladap.updateList(filterlist);
            } else if (group_by.length() > 0) {
                // Group mode compares each cached post's group id with groupby. A group_by that is
                // not numeric throws NumberFormatException here.
                for (wallData pojo : loadSharedPreferencesLogList(context)) {
                    if (pojo.getGroup_id()==(Integer.parseInt(group_by))) {
                        filterlist.add(pojo);
                    }
                }
                walladap.updateList(filterlist);
            } else {
                for (wallData pojo : loadSharedPreferencesLogList(context)) {
                    // The pages tab keeps "page_post" and "share" items, and the company tab keeps
                    // everything else. If fromSelection is "", neither test matches and the list
                    // stays empty.
                    if(fromSelection.equalsIgnoreCase("pages") && (pojo.getPostType().equals("page_post") || pojo.getPostType().equals("share"))){
                        filterlist.add(pojo);
                    }else if(fromSelection.equalsIgnoreCase("company") && !pojo.getPostType().equals("page_post") && !pojo.getPostType().equals("share")){
                        filterlist.add(pojo);
                    }

                }
                walladap.updateList(filterlist);
            }
        }
    }

    /**
     * Keeps the first occurrence of each element in order, compared with equals. Example: [a, b,
     * a] gives [a, b]. Each contains check scans the new list, so the cost grows with the square
     * of the size.
     */
    public static <T> ArrayList<T> removeDuplicates(ArrayList<T> list) {
        ArrayList<T> newList = new ArrayList<T>();
        for (T element : list) {
            if (!newList.contains(element)) {
                newList.add(element);
            }
        }
        return newList;
    }

    // Offline wall cache kept in SharedPreferences.
    public static void saveSharedPreferencesLogList(Context context, List<wallData> favorites) {
        // The whole list is written as one JSON string under "wall_list" in the "SaveWall" file.
        // commit writes it before returning.
        SharedPreferences pref = context.getSharedPreferences("SaveWall", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        Gson gson = new Gson();
        String jsonFavorites = gson.toJson(favorites);
        editor.putString("wall_list", jsonFavorites);
        editor.commit();
    }

    /**
     * Rebuilds the post another screen stored under the "single" preference as JSON. onResume uses
     * it to patch or delete one item.
     */
    public wallData getsavePost() {
        Gson gson = new Gson();
        String pref2 = myPreferences.getStringValue("single");
        wallData pojo = gson.fromJson(pref2, wallData.class);
        return pojo;
    }

    public static List<wallData> loadSharedPreferencesLogList(Context context) {
        List<wallData> savedPeople = new ArrayList<>();
        SharedPreferences pref = context.getSharedPreferences("SaveWall", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String jsonFavorites = pref.getString("wall_list", "");
        // No stored string gives an empty list instead of a Gson parse.
        if (jsonFavorites.isEmpty()) {
            savedPeople = new ArrayList<>();
        } else {
            // The TypeToken carries the List<wallData> element type, which Gson cannot get from a
            // raw List class.
            Type type = new TypeToken<List<wallData>>() {
            }.getType();
            savedPeople = gson.fromJson(jsonFavorites, type);
        }
        return savedPeople;
    }

    /**
     * Turns the fragment arguments into filter state, then redraws the top bar. "wall" selects the
     * company tab and shows the bottom tabs; any other text clears fromSelection and hides them.
     * Example: "groups-12" hides the tabs, then sets groupby to "12" and fromSelection back to
     * "company".
     */
    public void setTopbar() {
        if(getArguments()!=null && getArguments().getString("text")!=null){
            String str = getArguments().getString("text");
            if(str.equalsIgnoreCase("wall")){
                fromSelection = "company";
                bottom_ll.setVisibility(View.VISIBLE);
            }else {
                fromSelection = "";
                bottom_ll.setVisibility(View.INVISIBLE);
            }


            Log.e("text is----->",str);
            int spinnerPos = getArguments().getInt("pos");

            if (str.equals("save")) {
                isSavedPost = 1;
                groupby = "";
                groupbyName = "";
                wall_post_type.setVisibility(View.VISIBLE);
            } else if (str.startsWith("groups-")) {
                // The group branch keeps the current groupbyName.
                isSavedPost = 0;
                fromSelection = "company";
                groupby = str.replace("groups-", "");
                wall_post_type.setVisibility(View.GONE);
            } else {
                isSavedPost = 0;
                groupby = "";
                groupbyName = "";
                wall_post_type.setVisibility(View.GONE);
            }
            setTopbar(spinnerPos, str);
        } else {
            isSavedPost = 0;
            groupby = "";
            groupbyName = "";
            setTopbar(0, "");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // "yes" replaces the item at update_pos with the stored post and updates the offline list.
        // update_pos must index an existing item, because set throws otherwise. Each branch resets
        // the flag to "no", so one edit is applied only once.
        if (myPreferences.getStringValue(myPreferences.wallRefresh).equals("yes")) {
            setTopbar();
            wallData pojo = getsavePost();
            int pos = myPreferences.getIntValue("update_pos");
            walladap.getWallList().set(pos, pojo);
            walladap.updateList(walladap.getWallList());
            constant.updateOfflineList(pojo,false);
            myPreferences.saveString(myPreferences.wallRefresh, "no");
            constant.setwallSingleOffline(null,-1);
        } else if (myPreferences.getStringValue(myPreferences.wallRefresh).equals("yes_delete")) {
            setTopbar();
            wallData pojo = getsavePost();
            int pos = myPreferences.getIntValue("update_pos");
            if(pos!=-1) {
                walladap.getWallList().remove(pos);
            }
            constant.updateOfflineList(pojo,true);
            walladap.updateList(walladap.getWallList());
            myPreferences.saveString(myPreferences.wallRefresh, "no");
            constant.setwallSingleOffline(null,-1);
        } else if (myPreferences.getStringValue(myPreferences.wallRefresh).equals("yes_all")) {
            setTopbar();
            pageNo=1;
            walllist.clear();
            myPreferences.saveString(myPreferences.wallRefresh, "no");
            getallwalldata(groupby,isSavedPost,0,fromSelection);
        }else {
            // With no pending flag only the top bar is redrawn. Any exception falls back to the
            // default bar.
            try {
                if(getArguments()!=null && getArguments().getString("text")!=null){
                    String str = getArguments().getString("text");

                    int spinnerPos = getArguments().getInt("pos");
                    setTopbar(spinnerPos, str);
                } else {
                    setTopbar(0, "");
                }
            } catch (Exception e) {
                setTopbar(0, "");
                e.printStackTrace();
            }
        }

    }

    /**
     * Requests the next page when the last item becomes visible while scrolling down. Example: 6
     * visible children, first visible position 14 and 20 items gives 20 >= 20, so page pageNo+1 is
     * requested.
     */
    private void loadMoreList() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                        if (isLoadMore) {
                            // Cleared before the call, so further scroll events cannot request the
                            // same page twice while it is in flight.
                            isLoadMore = false;
                            pageNo = pageNo + 1;
                            loadMoreBar.setVisibility(View.VISIBLE);
                            getallwalldata(groupby, isSavedPost, 0,fromSelection);
                        }

                    }
                }
            }
        });

    }

    /**
     * Stores the fetched groups in the shared static list and saves them through Constant for
     * offline use, then goes on to load posts.
     */
    public void getGroupListfromApi(ArrayList<groupPojo.Group> listgroups) {
        WallFragment.listgroups = listgroups;
        Constant.saveGroupList(getActivity(), listgroups);
        showdataPostAsperType();
    }

    /**
     * Sets the filter state from the arguments like setTopbar() does, but also empties the list
     * and tells the adapter. It then always fetches page 1 for the chosen filter. bottom_ll is not
     * touched here, and the no-argument case keeps groupby.
     */
    public void showdataPostAsperType() {
        if(getArguments()!=null && getArguments().getString("text")!=null){
            String str = getArguments().getString("text");

            int spinnerPos = getArguments().getInt("pos");

            if (str.equals("save")) {
                isSavedPost = 1;
                walllist.clear();
                fromSelection = "";
                walladap.notifyDataSetChanged();
                wall_post_type.setVisibility(View.VISIBLE);
            } else if (str.startsWith("groups-")) {
                isSavedPost = 0;
                walllist.clear();
                walladap.notifyDataSetChanged();
                fromSelection = "company";
                groupby = str.replace("groups-", "");
                wall_post_type.setVisibility(View.GONE);
            } else {
                isSavedPost = 0;
                walllist.clear();
                walladap.notifyDataSetChanged();
                wall_post_type.setVisibility(View.GONE);
            }
            setTopbar(spinnerPos, str);
        } else {
            isSavedPost = 0;
            setTopbar(0, "");
        }
        getallwalldata(groupby, isSavedPost, 0,fromSelection);
    }

    /**
     * Adds Post, Poll and Event buttons to the menu. Each one closes the menu and checks the
     * server post right plus the local add permission. If both pass, it opens its create screen
     * with a "from" extra and FLAG_ACTIVITY_CLEAR_TOP.
     */
    private void addFloatingButtons() {
        floatingActionMenu.setClosedOnTouchOutside(true);
        addPostButon = new FloatingActionButton(context);
        addPostButon.setButtonSize(FloatingActionButton.SIZE_NORMAL);
        addPostButon.setLabelText("Post");
        addPostButon.setImageResource(R.drawable.create_post);
        addPostButon.setBackgroundColor(ContextCompat.getColor(context, R.color.fab_white_color));
        addPostButon.setColorNormal(ContextCompat.getColor(context, R.color.fab_white_color));
        addPostButon.setColorPressed(ContextCompat.getColor(context, R.color.fab_icon_normal_color));
        floatingActionMenu.addMenuButton(addPostButon);

        floatingActionMenu.setClosedOnTouchOutside(true);
        FloatingActionButton addTrainingButton = new FloatingActionButton(context);
        addTrainingButton.setButtonSize(FloatingActionButton.SIZE_NORMAL);
        addTrainingButton.setLabelText("Poll");
        addTrainingButton.setImageResource(R.drawable.create_poll);
        addTrainingButton.setColorNormal(ContextCompat.getColor(context, R.color.fab_white_color));
        addTrainingButton.setColorPressed(ContextCompat.getColor(context, R.color.fab_white_color));
        floatingActionMenu.addMenuButton(addTrainingButton);

        floatingActionMenu.setClosedOnTouchOutside(true);
        addEventButton = new FloatingActionButton(context);
        addEventButton.setButtonSize(FloatingActionButton.SIZE_NORMAL);
        addEventButton.setLabelText("Event");
        addEventButton.setImageResource(R.drawable.create_event);
        addEventButton.setBackgroundColor(ContextCompat.getColor(context, R.color.fab_white_color));
        addEventButton.setColorNormal(ContextCompat.getColor(context, R.color.fab_white_color));
        addEventButton.setColorPressed(ContextCompat.getColor(context, R.color.fab_icon_normal_color));
        floatingActionMenu.addMenuButton(addEventButton);


        // The button labelled "Poll" opens CreatePoll.
        addTrainingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatingActionMenu.close(true);
                if (userCanPost != 1 || !database.checkViewPermission("posts", "wall", "add", false)) {
                    Toast.makeText(context, "You don't have permission to add posts", Toast.LENGTH_LONG).show();
                } else {
                    startActivity(new Intent(context, CreatePoll.class).putExtra("from", "Poll").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });
        addPostButon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatingActionMenu.close(true);
                if (userCanPost != 1 || !database.checkViewPermission("posts", "wall", "add", false)) {
                    Toast.makeText(context, "You don't have permission to add posts", Toast.LENGTH_LONG).show();
                } else {
                    startActivity(new Intent(context, CreatePost.class).putExtra("from", "Post").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });

        addEventButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                floatingActionMenu.close(true);
                if (userCanPost != 1 || !database.checkViewPermission("posts", "wall", "add", false)) {
                    Toast.makeText(context, "You don't have permission to add posts", Toast.LENGTH_LONG).show();
                } else {
                    startActivity(new Intent(context, CreateEvent.class).putExtra("from", "Event").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        });
    }

    /**
     * Pops the top entry of the fragment back stack.
     */
    public void onBackClick(View view) {
        getFragmentManager().popBackStack();
    }

    /**
     * Sets the shared group filter and the top-bar title before the fragment exists. The "text"
     * and "pos" arguments are read again later by setTopbar and showdataPostAsperType. It uses the
     * static topBarControls, so a WallFragment must already have run Init.
     */
    public static WallFragment newInstance(String text, int pos) {

        if (text.startsWith("groups-")) {
            // The "groups-" prefix is removed, so "groups-12" becomes "12". The title uses the
            // current groupbyName.
            groupby = text.replace("groups-", "");
            topBarControls.setTopGroup(groupbyName);
        } else {
            groupby = "";
            groupbyName = "";
            topBarControls.setTopGroup("");
        }

        WallFragment f = new WallFragment();

        Bundle b = new Bundle();
        b.putString("text", text);
        b.putInt("pos", pos);

        f.setArguments(b);

        return f;
    }

    /**
     * Works only while attached to an activity whose Application is MyApplication.
     */
    MyApplication getEnv() {
        return (MyApplication) getActivity().getApplication();
    }
}
