/*
 * Builds one ticket-list page per ViewPager tab and loads each tab's tickets for a project from
 * the server in batches. Each tabArray entry holds the tab id after "::", and that id keys mapView
 * (the page's RecyclerView), listMap (tickets loaded so far) and mapLoadMore (whether more
 * remain). instantiateItem requests each tab's first batch; only when every tab has answered are
 * adapters attached. A scroll listener on the current page then requests the next batch, passing
 * the loaded count as the skip value, once the list is scrolled to its end.
 */
package zenlevel.application.adapters;

import zenlevel.application.fragments.project_module.ProjectTicketAdapter;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.projects.Tickets.ProjectTicket;
import zenlevel.application.responses.login.projects.Tickets.ProjectTicketResponse;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.zenlevel.workdek.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomPagerAdapter extends PagerAdapter {


    private Context mContext=null;
    private Api api=null;

    private String projectId="";
    private Constant constant=null;

    /**
     * Index into tabArray of the page that carries the load-more listener; changed through
     * getMethod.
     */
    private int currentPage = 0;
    private String tabArray[]=null;

    private HashMap<String,View> mapView=null;
    private HashMap<String,Boolean> mapLoadMore=null;

    HashMap<String, ArrayList<ProjectTicket>> listMap=null;

    int visibleItemCount = 0 ;
    int totalItemCount = 0;
    int pastVisibleItems = 0;

    /**
     * Gate for the current page's listener: cleared when a next-batch request is sent and restored
     * from mapLoadMore when loadMoreList runs again, so one scroll to the end sends one request.
     */
    boolean isLoadMore=false;


    public CustomPagerAdapter(Context context, String tabArray[], String projectId) {
        mContext = context;
        this.projectId = projectId;
        this.tabArray = tabArray;
        listMap = new HashMap<>();
        mapView=new HashMap<>();
        mapLoadMore = new HashMap<>();
        api = getEnv().getRetrofit();
        constant = new Constant(mContext);

    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.inflate_history_layout, collection, false);
        TextView textView =  layout.findViewById(R.id.noHistoryText);
        textView.setText("No Ticket Found.");
        RecyclerView recyclerView = layout.findViewById(R.id.recyclerView);
        collection.addView(layout);
        // The second part after "::" is the tab id, e.g. "Open::7" gives "7".
        String id = tabArray[position].split("::")[1];
        mapView.put(id,recyclerView);
        callServiceMethod(id,0);
        return layout;

    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;

        container.removeView(view);
    }

    @Override
    public int getCount() {
        return tabArray.length;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == (arg1);
    }


    private void callServiceMethod(final String id, int skip_limit){
        Call<ProjectTicketResponse> call = api.getTicketByTab(projectId, id, skip_limit,constant.getUserId(),constant.getToken());
        System.out.println("Get Ticket Url : " + call.request().url());
        call.enqueue(new Callback<ProjectTicketResponse>() {
            @Override
            public void onResponse(Call<ProjectTicketResponse> call, Response<ProjectTicketResponse> response) {
                if(response.isSuccessful()){
                    ProjectTicketResponse responses=response.body();
                    int status=responses.getStatus();

                    if(status==100){
                        constant.showSimpleDialog(responses.getMessage());
                    }
                    else if(status==200) {
                        int count = responses.getCount();

                        // Results are stored under the tab id the server returns, which has to
                        // match the id taken from tabArray for the page's view to be found.
                        String id1=responses.getTabId();

                        // A later batch is appended to the stored list and pushed into the
                        // existing adapter; a first batch replaces the stored list, and its
                        // adapter is built later in getRecyclerView.
                        if(skip_limit!=0) {
                            ArrayList<ProjectTicket> listMaps = listMap.get(id1);
                            listMaps.addAll(responses.getTickets());
                            listMap.put(id1, listMaps);
                            updateSinglePage(id1, listMaps);
                        }else{
                            listMap.put(id1,responses.getTickets());
                        }
                        // More remain while the server's total exceeds what is held, e.g. count 25
                        // with 10 loaded gives true, with 25 loaded false.
                        boolean value = count > listMap.get(id1).size() ? true : false;
                        System.out.println("Is Load More value "+value);
                        mapLoadMore.put(id1, value);
                        // Once every tab has loaded its first page, attach the adapters.
                        if(tabArray.length==mapLoadMore.size() && skip_limit==0){
                            constant.showLongToast("Both Arrays are same");
                            getRecyclerView();
                        }

                    }
                    else if(status==300){
                        constant.SessionExpireFunction();
                    }
                    else{
                        constant.showLongToast(responses.getMessage());
                    }


                }else{
                    constant.showLongToast("Something went wrong. Please try again");
                }

            }

            @Override
            public void onFailure(Call<ProjectTicketResponse> call, Throwable t) {
                constant.showLongToast("Something went wrong. Please try again");
                // A failed next-batch request rebinds the listener with the unchanged flag, so
                // scrolling to the end again retries.
                if(skip_limit!=0){
                    loadMoreList();
                }
            }
        });

    }
    /**
     * Gives each answered tab's RecyclerView a vertical layout manager and an adapter over its
     * stored tickets, then binds the load-more listener to page 0.
     */
    private void getRecyclerView(){
        for(Map.Entry<String,Boolean> entry : mapLoadMore.entrySet()){
            String id =entry.getKey();
            RecyclerView recyclerView=(RecyclerView)mapView.get(id);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false));
            ProjectTicketAdapter adapter=new ProjectTicketAdapter(mContext,listMap.get(id));
            recyclerView.setAdapter(adapter);
        }
        getMethod(0);
    }
    /**
     * Refreshes the attached adapter with the grown list and rebinds the listener, which restores
     * isLoadMore from the new flag.
     */
    private void updateSinglePage(String id,ArrayList<ProjectTicket> list){
       RecyclerView recyclerView=(RecyclerView)mapView.get(id);
        ProjectTicketAdapter adapter=(ProjectTicketAdapter)recyclerView.getAdapter();
       adapter.updateList(list);
        loadMoreList();

    }
    private void loadMoreList(){
        final String id=tabArray[currentPage].split("::")[1];
        RecyclerView recyclerView=(RecyclerView)mapView.get(id);
        Boolean loadMore=mapLoadMore.get(id);
        // Nothing is bound until the current tab's view exists, its first batch has answered and
        // getRecyclerView has set its layout manager.
        if(recyclerView==null || loadMore==null || recyclerView.getLayoutManager()==null){
            return;
        }
        isLoadMore=loadMore;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Dropping older listeners keeps one listener on this list across repeated calls.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override

            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                System.out.println("The Scroll Dy value : " + dy);
                if (dy > 0) {
                    visibleItemCount = linearLayoutManager.getChildCount();
                    totalItemCount = linearLayoutManager.getItemCount();
                    pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    // Request the next page when the end of the list is reached.
                    if (((visibleItemCount + pastVisibleItems) >= totalItemCount)) {
                        if(isLoadMore) {
                            isLoadMore = false;
                            callServiceMethod(id,listMap.get(id).size());
                            System.out.println("Load More in Combine Methos "+tabArray[currentPage]);
                        }
                    }
                }
            }
        });
    }


    /**
     * Moves the load-more listener to the tab at position; it has no effect for that tab until its
     * first batch is attached.
     */
    public void getMethod(int position) {
        currentPage=position;
        loadMoreList();
    }
    /**
     * mContext has to be an Activity, as it is cast to one to reach the application object that
     * supplies the Retrofit Api.
     */
    private MyApplication getEnv(){
        return (MyApplication)((Activity)mContext).getApplication();
    }
}
