/*
 * Shows a scrollable list of pages fetched through PageWallApi, one request page at a time. Init
 * hands allPagelist to a pageAdapter and requests page 1. PageWallApi later calls updatelist,
 * which appends the results or, for search results, replaces them, then decides whether more
 * remain. The scroll listener requests the next page number when the list bottom is reached, and
 * isLoadMore gates it so only one request is pending. onResume reconfigures the host's top bar and
 * clears WallFragment's static group filter.
 */
package zenlevel.application.WallModule;

import zenlevel.application.database.Database;
import zenlevel.application.fragments.WallFragment;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.pojo.pagePojo;
import zenlevel.application.web_apis.PageWallApi;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlevel.workdek.R;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

public class PageFragment extends Fragment {

    View view                                     =   null;
    Constant constant                             =   null;
    Context context                               =   null;
    Api api                                       =   null;
    MyPreferences myPreferences                   =   null;
    TopBarControls topBarControls                 =   null;
    Database database                             =   null;
    LinearLayoutManager linearLayoutManager       =   null;
    RecyclerView recyclerView                     =   null;
    LayoutInflater layoutInflater                 =   null;
    ArrayList<String> commentlist =   null;
    LinearLayout bottom_ll;
    PageWallApi pageapi                              =   null;
    /**
     * The same list instance is passed to pageAdapter, so updatelist mutates it in place and only
     * needs notifyDataSetChanged.
     */
    List<pagePojo.Page> allPagelist = new ArrayList<>();
    pageAdapter pageadap;
    /**
     * Number of the last page requested; it starts at 1 and only the scroll listener increments
     * it.
     */
    int pageNo                                    =   1;
    int totalPage = 0;
    /**
     * True only while fewer items are held than the server total and no load-more request is
     * pending.
     */
    private boolean isLoadMore        = false;
    int visibleItemCount,totalItemCount,pastVisibleItems;
    String search = "";
    SwipeRefreshLayout swipeRefreshLayout = null;
    FloatingActionMenu fabButtonLayout;

  /**
   * topBarControls is assigned in Init, which runs from onCreateView and so before onResume.
   * Emptying the static groupby and groupbyName resets the group filter shared with the other wall
   * screens, and the top group label is set from the now-empty name.
   */
  @Override
  public void onResume() {
    super.onResume();
    Log.e("resume----->","-------page---");
    topBarControls.showSearchIcon(View.GONE, "page_filter");
    topBarControls.showFilterIcon(View.GONE, "page_filter");
    WallFragment.groupby = "";
    WallFragment.groupbyName = "";
    topBarControls.setTopGroup(WallFragment.groupbyName);
    topBarControls.showFloatingButton(View.GONE, "");
    topBarControls.changeMenuIcon(R.drawable.menu, "menu");
    topBarControls.setReminderCount(0);
    topBarControls.setNotificationCount(0);
    topBarControls.showAddTaskIcon(View.VISIBLE);
    topBarControls.changeTaskIcon(R.drawable.search, "wall_page_search");
    topBarControls.changeAlertIcon(R.drawable.filter, "wall_page_filter");
  }

  @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_wall_list, container, false);

        Init();

        return view;
    }
  private void Init() {
    context                   =   getActivity();
    api                       =   getEnv().getRetrofit();
    constant                  =   new Constant(context);
    // The host activity must implement TopBarControls, or this cast throws ClassCastException.
    topBarControls            =   (TopBarControls) context ;
    myPreferences             =   new MyPreferences(context);
    pageapi                   =   new PageWallApi(getContext());
    database                  =   new Database(context);
    myPreferences             =   new MyPreferences(context);
    layoutInflater            =   LayoutInflater.from(context);
    linearLayoutManager       =   new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
    recyclerView              =   (RecyclerView)view.findViewById(R.id.recyclerView);
    fabButtonLayout           =   (FloatingActionMenu)view.findViewById(R.id.fabButtonLayout);
    recyclerView.setLayoutManager(linearLayoutManager);
    bottom_ll      =   view.findViewById(R.id.bottom_ll);
    bottom_ll.setVisibility(View.INVISIBLE);
    fabButtonLayout.setVisibility(View.GONE);

    pageadap =   new pageAdapter(getContext(),getFragmentManager(),allPagelist);
    recyclerView.setAdapter(pageadap);

    // The first request uses an empty search; its results arrive asynchronously through
    // updatelist.
    pageapi.getpagesList(PageFragment.this,"","","", pageNo,false,search);

    loadMoreList();

    swipeRefreshLayout  =   (SwipeRefreshLayout) view.findViewById(com.zenlevel.workdesk.R.id.swipeLayout);
    // The refresh gesture is disabled, so the listener below runs only if the layout is enabled
    // again.
    swipeRefreshLayout.setEnabled(false);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Refresh restarts at page 1 and requests it again with the current search word.
        pageNo              =   1;
        allPagelist = new ArrayList<>();
        swipeRefreshLayout.setRefreshing(true);
        pageapi.getpagesList(PageFragment.this,"","","", pageNo,false,search);
      }
    });

  }

  /**
   * Called by PageWallApi with one batch of results. total is compared with the number of items
   * held, not with a page count. For example, with total 45, a 20-item first batch sets isLoadMore
   * to true, and once 45 are held it becomes false. searchData true discards the held items before
   * adding, so a new search starts from its own first batch.
   */
  public void updatelist(List<pagePojo.Page> list, int total, boolean searchData, String searchWord) {
    totalPage = total;
    search = searchWord;
    swipeRefreshLayout.setRefreshing(false);
    if(searchData) {
      allPagelist.clear();
      allPagelist.addAll(list);
    } else {
      allPagelist.addAll(list);
    }
    isLoadMore    =   totalPage > allPagelist.size() ? true : false;
    pageadap.notifyDataSetChanged();
  }

  /**
   * Only downward scrolls (dy > 0) are checked. The first visible index plus the visible child
   * count reaching the item count means the last item is on screen: 20 items, first visible 14, 6
   * visible gives 20 >= 20. isLoadMore is cleared before the request, so further scroll events
   * cannot request the same page twice before updatelist re-evaluates.
   */
  private void loadMoreList() {

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        if (dy > 0) {
          visibleItemCount = linearLayoutManager.getChildCount();
          totalItemCount = linearLayoutManager.getItemCount();
          pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

          if ((visibleItemCount + pastVisibleItems) >= totalItemCount && isLoadMore) {
            isLoadMore  =  false;
            pageNo         =  pageNo + 1;
            pageapi.getpagesList(PageFragment.this,"","","", pageNo,false,search);
          }

        }

      }
    });

  }


  public void onBackClick(View view) {
    getFragmentManager().popBackStack();
  }

  /**
   * Requires the fragment to be attached and the application class to be MyApplication.
   */
  MyApplication getEnv() {
    return (MyApplication) getActivity().getApplication();
  }
}
