/*
 * Lists the wall posts of one page, loaded in pages through PageWallApi.getPagepost, and offers a
 * floating menu to create a post, poll or event. Init takes the page from the "single" argument
 * set by newInstance, or else from the host activity's intent; its id keys every request. Results
 * return through updatelist, which appends them to walllist, the list shared with wallHomeAdapter.
 * updatelist also reopens the scroll-driven load-more gate while posts remain. Each menu button
 * closes the menu and starts the matching creation activity.
 */
package zenlevel.application.WallModule;

import zenlevel.application.adapters.NoteAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.WallHomePojo;
import zenlevel.application.pojo.pagePojo;
import zenlevel.application.web_apis.PageWallApi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlevel.workdek.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.List;

public class PostFragment extends Fragment {

    View view                                     =   null;
    Constant constant                             =   null;
    Context context                               =   null;
    Api api                                       =   null;
    MyPreferences myPreferences                   =   null;
    Database database                             =   null;
    LinearLayoutManager linearLayoutManager       =   null;
    RecyclerView recyclerView                     =   null;
    RelativeLayout loadMoreBar                    =   null;
    RelativeLayout mainLayout                     =   null;
    wallHomeAdapter adapter;
    LayoutInflater layoutInflater                 =   null;
    NoteAdapter noteAdapter                       =   null;
    SwipeRefreshLayout swipeRefreshLayout         =   null;
    TextView noNoteText                           =   null;
    FloatingActionMenu floatingActionMenu;
    /**
     * The page whose posts are shown; its id, converted to a string, is sent with every request.
     */
    pagePojo.Page  single =  null;
    /**
     * Number of the last request page; only the scroll listener increments it, and refresh resets
     * it to 1.
     */
    int pageNo                                    =   1;
    /**
     * Total post count reported by the server, compared with walllist's size to decide whether to
     * load more.
     */
    int totalPost = 0;
    LinearLayout bottom_ll;
    PageWallApi pageapi;
    /**
     * This instance is given to wallHomeAdapter, so appends here appear after
     * notifyDataSetChanged.
     */
    ArrayList<WallHomePojo.wallData> walllist = new ArrayList<>();
    FloatingActionButton addPostButon = null;
    FloatingActionButton addEventButton = null;

    /**
     * Set only by updatelist and cleared by the scroll listener before each request, so at most
     * one load-more request is pending.
     */
    private boolean isLoadMore        = false;
    int visibleItemCount,totalItemCount,pastVisibleItems;

  @Override
  public void onResume() {
    super.onResume();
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
    // The page is read from the arguments under "single" or, failing that, from the host
    // activity's intent. It must be present, because single.getId() is dereferenced below.
    Bundle args = getArguments();
    single                    =  args != null && args.containsKey("single")
            ? (pagePojo.Page) args.getSerializable("single")
            : (pagePojo.Page)getActivity().getIntent().getSerializableExtra("single");
    pageapi                   = new PageWallApi(getContext());
    myPreferences             =   new MyPreferences(context);
    floatingActionMenu = (FloatingActionMenu) view.findViewById(R.id.fabButtonLayout);

    database                  =   new Database(context);
    myPreferences             =   new MyPreferences(context);
    layoutInflater            =   LayoutInflater.from(context);
    noNoteText                =   (TextView) view.findViewById(R.id.noNoteText);
    // The layout is shared with other list screens, so the empty-state text and hidden bottom bar
    // are set here for posts.
    noNoteText.setText("No Post Found.");
    bottom_ll      =   view.findViewById(R.id.bottom_ll);
    bottom_ll.setVisibility(View.GONE);

    mainLayout                =   (RelativeLayout) view.findViewById(R.id.mainLayout);
    loadMoreBar               =   (RelativeLayout) view.findViewById(R.id.loadMoreBar);
    swipeRefreshLayout        =   (SwipeRefreshLayout) view.findViewById(com.zenlevel.workdesk.R.id.swipeLayout);
    linearLayoutManager       =   new LinearLayoutManager(context,RecyclerView.VERTICAL,false);
    recyclerView              =   (RecyclerView)view.findViewById(R.id.recyclerView);
    // The adapter receives walllist itself rather than a copy of its items.
    adapter = new wallHomeAdapter(getContext(),getFragmentManager(), walllist);
    recyclerView.setLayoutManager(linearLayoutManager);

    recyclerView.setAdapter(adapter);

    // Requests page 1 for this page's id; an id of 12 is sent as "12".
    pageapi.getPagepost(PostFragment.this,single.getId()+"",pageNo);
    addFloatingButtons();

    // Pull-to-refresh is disabled, so the listener below runs only if the layout is enabled again.
    swipeRefreshLayout.setEnabled(false);
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        // Refresh restarts at page 1 and requests it again for the same page id.
        pageNo              =   1;
        walllist = new ArrayList<>();
        swipeRefreshLayout.setRefreshing(true);
        pageapi.getPagepost(PostFragment.this,single.getId()+"",pageNo);
      }
    });

    loadMoreList();
  }

  /**
   * A load is triggered only on downward scrolls once the last item is visible. For example, 10
   * items with first visible 6 and 4 visible gives 10 >= 10. It also needs isLoadMore, which is
   * cleared at once so repeated scroll events request the next page only once.
   */
  private void loadMoreList() {

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        if (dy > 0) {
          visibleItemCount  =  linearLayoutManager.getChildCount();
          totalItemCount    =  linearLayoutManager.getItemCount();
          pastVisibleItems  =  linearLayoutManager.findFirstVisibleItemPosition();

          if ((visibleItemCount + pastVisibleItems) >= totalItemCount && isLoadMore) {
            isLoadMore  =  false;
            pageNo      =  pageNo + 1;
              pageapi.getPagepost(PostFragment.this,single.getId()+"",pageNo);
          }

        }

      }
    });

  }

  /**
   * Always appends, so each batch extends the list. The parameter shadows the field, hence
   * this.totalPost. With a total of 25, holding 10 sets isLoadMore true, and holding 25 sets it
   * false, which stops further page requests.
   */
  public void updatelist(List<WallHomePojo.wallData> pjlist, int totalPost) {
    this.totalPost = totalPost;
    swipeRefreshLayout.setRefreshing(false);
    walllist.addAll(pjlist);
    adapter.notifyDataSetChanged();
    isLoadMore    =   this.totalPost > walllist.size();
  }

  /**
   * Stores the page under "single", the key Init checks first. putSerializable requires
   * pagePojo.Page to be Serializable.
   */
  public static PostFragment newInstance(pagePojo.Page single) {
        PostFragment fragmentSecond = new PostFragment();
        Bundle args = new Bundle();
        args.putSerializable("single",single);
        fragmentSecond.setArguments(args);
        return fragmentSecond;
    }

  /**
   * The three buttons are added in the order Post, Poll, Event, which sets their order in the
   * menu. Tapping outside the open menu closes it.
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
    FloatingActionButton addpollButton = new FloatingActionButton(context);
    addpollButton.setButtonSize(FloatingActionButton.SIZE_NORMAL);
    addpollButton.setLabelText("Poll");
    addpollButton.setImageResource(R.drawable.create_poll);
    addpollButton.setColorNormal(ContextCompat.getColor(context, R.color.fab_white_color));
    addpollButton.setColorPressed(ContextCompat.getColor(context, R.color.fab_white_color));
    floatingActionMenu.addMenuButton(addpollButton);

    floatingActionMenu.setClosedOnTouchOutside(true);
    addEventButton = new FloatingActionButton(context);
    addEventButton.setButtonSize(FloatingActionButton.SIZE_NORMAL);
    addEventButton.setLabelText("Event");
    addEventButton.setImageResource(R.drawable.create_event);
    addEventButton.setBackgroundColor(ContextCompat.getColor(context, R.color.fab_white_color));
    addEventButton.setColorNormal(ContextCompat.getColor(context, R.color.fab_white_color));
    addEventButton.setColorPressed(ContextCompat.getColor(context, R.color.fab_icon_normal_color));
    floatingActionMenu.addMenuButton(addEventButton);

    // Each click closes the menu with animation, then starts the creation screen. The "from" extra
    // names the item type. FLAG_ACTIVITY_CLEAR_TOP closes any activities above an instance of that
    // screen already in the task.
    addpollButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        floatingActionMenu.close(true);
        startActivity(new Intent(context, CreatePoll.class).putExtra("from", "Poll").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
      }
    });

    addPostButon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        floatingActionMenu.close(true);
        startActivity(new Intent(context, CreatePost.class).putExtra("from", "Post").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
      }
    });

    addEventButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        floatingActionMenu.close(true);
        startActivity(new Intent(context, CreateEvent.class).putExtra("from", "Event").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
      }
    });
  }


  /**
   * Pops the top entry of the fragment back stack this fragment belongs to.
   */
  public void onBackClick(View view) {
    getFragmentManager().popBackStack();
  }

  /**
   * Requires an attached activity whose application class is MyApplication.
   */
  MyApplication getEnv() {
    return (MyApplication) getActivity().getApplication();
  }
}
