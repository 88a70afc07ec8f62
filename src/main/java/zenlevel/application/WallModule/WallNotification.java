/*
 * Shows the user's notifications in a paged RecyclerView. A category spinner and
 * Favourites/Mentions toggles select which notifications are fetched. getWallNotifications
 * requests the page held in pageNo with the current type and filter, and appends the results to
 * notficationList, which is shared with WallNotificationAdapter. It also updates the spinner's
 * unread counts and the favourite and mention badges. Any change of category or filter first
 * resets pageNo to 1 and clears the list. The scroll listener requests the next page only while
 * isLoadMore is true. markAllRead clears the top-bar and launcher badges and then reloads from
 * page one.
 */
package zenlevel.application.WallModule;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.adapters.groupListAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.pojo.NotificationPojo;
import zenlevel.application.responses.login.basic.BasicResponse;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import java.util.ArrayList;

import me.leolin.shortcutbadger.ShortcutBadger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WallNotification extends Fragment {


    View view = null;
    Constant constant = null;
    Context context = null;
    Api api = null;
    MyPreferences myPreferences = null;
    TopBarControls topBarControls = null;
    /**
     * pageNo is the page that the next request asks for. totalNoti is the server's total count
     * from the latest successful response, and load-more compares it against the list size.
     */
    int pageNo = 1, totalNoti = 0;
    /**
     * Set true only when the server reports more items than are loaded. It is cleared before each
     * scroll-triggered request, so one scroll gesture can fire at most one page load.
     */
    private boolean isLoadMore = false;
    Database database = null;
    LinearLayoutManager linearLayoutManager = null;
    RecyclerView recyclerView = null;
    /**
     * Starts as "all". It is later set to the lowercased spinner label and sent as the type
     * parameter of the notification request.
     */
    String type = "all";
    ArrayList<NotificationPojo.NotificationData> notficationList = new ArrayList<>();

    /**
     * Set by a touch on the spinner. The item-selected handler acts only when this is true, so
     * selections that come from the adapter being set do not reload the list.
     */
    boolean selctSpiner = false;
    LayoutInflater layoutInflater = null;

    WallNotificationAdapter adapter = null;
    groupListAdapter adapter_new = null;


    /**
     * selectedcalue decides how the toggle buttons are drawn. filter is sent as the search
     * parameter: "1" for favourites, "2" for mentions, "" for none.
     */
    String selectedcalue = "", filter = "";

    @Override
    public void onResume() {
        super.onResume();
    }
    TextView mark_all_read;
    LinearLayout favll, mentionLL;
    TextView favriteTxt;
    TextView mentionText;
    int totalItemCount;
    int visibleItemCount;
    int pastVisibleItems;
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.wall_notification, container, false);

        Init();
        return view;
    }

    /**
     * The hosting Activity must implement TopBarControls, because the context is cast to it here.
     * The fragment's view must already be inflated before this runs.
     */
    private void Init() {
        context = getActivity();
        api = getEnv().getRetrofit();
        constant = new Constant(context);
        topBarControls = (TopBarControls) context;
        myPreferences = new MyPreferences(context);
        database = new Database(context);
        Spinner wall_spn = (Spinner) view.findViewById(R.id.wall_spn);
         mark_all_read = view.findViewById(R.id.mark_all_read);
         favll = view.findViewById(R.id.favll);
         mentionLL = view.findViewById(R.id.mentionLL);
         favriteTxt = view.findViewById(R.id.favriteTxt);
         mentionText = view.findViewById(R.id.mentionText);



        final ArrayList<String> posttt = new ArrayList<>();
        posttt.add("All");


        // "Projects" is added only when the stored company id is 2, so the later entries move down
        // one place. For example, position 1 is "projects" in that case and "wall" in every other
        // case.
        if (myPreferences.getIntValue(myPreferences.CompanyId) == 2)
            posttt.add("Projects");
        posttt.add("Wall");
        posttt.add("Tasks");
        posttt.add("Notes");
        posttt.add("Others");

        adapter_new = new groupListAdapter(context, posttt);
        wall_spn.setAdapter(adapter_new);
        wall_spn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                selctSpiner = true;
                return false;
            }
        });
        wall_spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                if (selctSpiner) {
                    // The request type is the chosen label in lower case, such as "Tasks" becoming
                    // "tasks".
                    type = posttt.get(position).toLowerCase();
                    notficationList.clear();
                    adapter.notifyDataSetChanged();

                    selctSpiner = false;
                    pageNo=1;
                    adapter_new.changeSelection(position);
                    // A new category clears any Favourites or Mentions filter and restores the
                    // plain look of both buttons before reloading from page one.
                    selectedcalue="";
                    filter="";
                    setButtonImages();

                    pageNo=1;
                    notficationList.clear();
                    adapter.notifyDataSetChanged();
                    getWallNotifications(WallNotification.this, type, filter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        myPreferences = new MyPreferences(context);
        layoutInflater = LayoutInflater.from(context);
       linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.wall_noti_rv);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is given the same list object that the response handler fills, so any list
        // change must be followed by a notify or updateList call.
        adapter = new WallNotificationAdapter(getContext(), this, getFragmentManager(), notficationList);
        recyclerView.setAdapter(adapter);
        getWallNotifications(WallNotification.this, type, filter);
        // The first page is requested before the scroll listener is attached, so paging starts
        // from pageNo 1.
        loadMoreList();

        ImageView closeBtn = view.findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getFragmentManager().popBackStack();
            }
        });
        mark_all_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               markAllRead();
            }
        });
        mentionLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mentions mode sends filter "2" and keeps the current category type. The list
                // restarts at page one.
                selectedcalue="mentions";
                filter = "2";
                setButtonImages();
                pageNo=1;
                notficationList.clear();
                adapter.notifyDataSetChanged();
                getWallNotifications(WallNotification.this, type, filter);
            }
        });
        favll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedcalue="fav";
                // Favourites mode sends filter "1" and likewise reloads from page one within the
                // current category.
                filter = "1";
                setButtonImages();

                pageNo=1;
                notficationList.clear();
                adapter.notifyDataSetChanged();
                getWallNotifications(WallNotification.this, type, filter);
            }
        });
    }

    /**
     * Draws the two toggles from selectedcalue, compared without regard to case. The selected one
     * gets an accent background, white text and its active icon; any other value draws both
     * toggles as unselected.
     */
    public void setButtonImages() {
        if (selectedcalue.equalsIgnoreCase("fav")) {
            favll.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            favriteTxt.setTextColor(getResources().getColor(R.color.white));
            mentionText.setTextColor(getResources().getColor(R.color.black_like_color));
            mentionLL.setBackgroundColor(getResources().getColor(R.color.white));
            mentionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mention, 0, 0, 0);
            favriteTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favotire_active  , 0, 0, 0);
        } else if (selectedcalue.equalsIgnoreCase("mentions")) {
            mentionLL.setBackgroundColor(getResources().getColor(R.color.colorAccent));
            favll.setBackgroundColor(getResources().getColor(R.color.white));
            mentionText.setTextColor(getResources().getColor(R.color.white));
            favriteTxt.setTextColor( getResources().getColor(R.color.black_like_color));
            mentionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mention_active, 0, 0, 0);
            favriteTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favotire, 0, 0, 0);
        } else {
            mentionLL.setBackgroundColor(getResources().getColor(R.color.white));
            favll.setBackgroundColor(getResources().getColor(R.color.white));
            mentionText.setTextColor(getResources().getColor(R.color.black_like_color));
            favriteTxt.setTextColor(getResources().getColor(R.color.black_like_color));

            mentionText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.mention, 0, 0, 0);
            favriteTxt.setCompoundDrawablesWithIntrinsicBounds(R.drawable.favotire, 0, 0, 0);
        }
    }

    /**
     * Lowers the top-bar notification count by one, read from the count that HomeScreen currently
     * shows. For example, "3" becomes 2; "1" becomes 0, which also clears the launcher badge. An
     * empty count is left alone.
     */
    public void removeOneReadCount() {
        if (!HomeScreen.notificationCount.getText().toString().isEmpty()) {
            int count = Integer.parseInt(HomeScreen.notificationCount.getText().toString()) - 1;
            if (count > 0) {
                topBarControls.setNotificationCount(count);
            } else {
                topBarControls.setNotificationCount(0);
                ShortcutBadger.applyCount(context, 0);
            }
        }
    }


    /**
     * Attaches a downward-scroll listener that requests the next page once the last loaded item
     * comes into view.
     */
    private void loadMoreList() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                //Check scrolling up or down
                if (dy > 0) {
                  visibleItemCount=linearLayoutManager.getChildCount();
                  totalItemCount = linearLayoutManager.getItemCount();
                  pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                    // For example, with 5 visible children, a first visible position of 15 and 20
                    // items loaded, 5 + 15 >= 20, so page pageNo + 1 is requested if more remain.
                    if (((visibleItemCount + pastVisibleItems) >= totalItemCount) && (isLoadMore)) {
                        isLoadMore = false;
                        pageNo++;
                        getWallNotifications(WallNotification.this, type, filter);
                    }
                }
            }
        });
    }

    /**
     * The ob argument is not read. The request uses the fields pageNo, constant and api, together
     * with the type and search values passed in. It shows the progress dialog, which each result
     * path later hides.
     */
    public void getWallNotifications(final Object ob, String type, String search) {
        constant.showProgressDialog();
        Call<NotificationPojo> call = api.getNotification("" + constant.getUserId(), "" + constant.getToken(), pageNo, type, search);
        System.out.println("Get group Api URL " + call.request().url());
        call.enqueue(new Callback<NotificationPojo>() {
            @Override
            public void onResponse(Call<NotificationPojo> call, Response<NotificationPojo> response) {
                try {
                    constant.hideDialog();
                    NotificationPojo pojo = response.body();
                    // A missing body shows an error message and leaves the list as it is.
                    if (pojo == null) {
                        constant.showLongToast("Something went wrong.Please try again after some time.");
                        return;
                    }
                    int status = pojo.getStatus();
                    if (status == 200) {
                        // Results are appended rather than replacing the list, which is why every
                        // reset clears notficationList before fetching page one.
                        notficationList.addAll(pojo.getData());
                        adapter.updateList(notficationList);
                        totalNoti = pojo.getCount();
                        // For example, a count of 45 with 20 items loaded leaves load-more
                        // enabled; once all 45 are loaded it becomes false.
                        isLoadMore = totalNoti > notficationList.size();
                        // The spinner adapter gets the unread counts for wall, other, tasks,
                        // project and notes in this order.
                        adapter_new.setCount(pojo.getUnread_wall(),pojo.getUnread_other(),pojo.getUnread_tasks(),pojo.getUnread_project(),pojo.getUnread_notes());

                        // Badge text follows the unread count: 150 shows " (99+)", 7 shows " (7)",
                        // and 0 clears the label. The mentions badge below uses the same rule.
                        if (pojo.getUnread_fav_count()>99){
                            favriteTxt.setText(" (99+)");
                        }
                        else if (pojo.getUnread_fav_count()>0){
                            favriteTxt.setText(" ("+pojo.getUnread_fav_count()+")");
                        } else {
                            favriteTxt.setText("");
                        }

                        if (pojo.getUnread_mention_count()>99){
                            mentionText.setText(" (99+)");
                        }
                        else if (pojo.getUnread_mention_count()>0){
                            mentionText.setText(" ("+pojo.getUnread_mention_count()+")");

                        } else {
                            mentionText.setText("");
                        }
                        constant.hideDialog();
                    } else if (status == 300) {
                        // Status 300 is handed to Constant's session-expiry routine. Any other
                        // status shows the generic error toast without changing the list.
                        constant.SessionExpireFunction();
                    } else {
                        constant.showLongToast("Something went wrong.Please try again after some time.");
                    }
                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<NotificationPojo> call, Throwable t) {
                Log.e("exception--->", "" + t.getLocalizedMessage());
                constant.hideDialog();
                // Lets the failed page be requested again.
                if (pageNo > 1) pageNo--;
                // Load-more is worked out again from the last known total, so that scrolling can
                // retry after a failure.
                isLoadMore = totalNoti > notficationList.size();

            }
        });
    }


    /**
     * Asks the server to mark every notification as read. On status 200 it resets both badges to
     * zero and reloads page one with the current type and filter. On that path the dialog is not
     * hidden here; the reload hides it when its own response or failure arrives.
     */
    public void markAllRead() {
        constant.showProgressDialog();
        Call<BasicResponse> call = api.setMarkReadCount("" + constant.getUserId(), "" + constant.getToken());
        System.out.println("Get group Api URL " + call.request().url());
        call.enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    if (response.isSuccessful()) {
                        BasicResponse body = response.body();
                        Log.e("url----->", "" + call.request().url());
                        if (body == null) {
                            constant.hideDialog();
                            constant.showLongToast("Something went wrong. Please try again");
                        } else {
                            int status = body.getStatus();
                            if (status == 200) {
                                notficationList.clear();
                                pageNo=1;
                                adapter.notifyDataSetChanged();
                                topBarControls.setNotificationCount(0);
                                ShortcutBadger.applyCount(context, 0);
                                getWallNotifications(WallNotification.this, type, filter);
                            } else if (status == 300) {
                                constant.hideDialog();
                                constant.SessionExpireFunction();
                            } else {
                                constant.hideDialog();
                                // Any other status shows the server's message in a snackbar
                                // anchored to the mark-all-read view.
                                constant.ShowSnackBar(mark_all_read, body.getMessage());
                            }
                        }
                    } else {
                        constant.hideDialog();
                        constant.showLongToast("Something went wrong. Please try again");
                    }

                } catch (Exception e) {
                    constant.hideDialog();
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                Log.e("exception--->", String.valueOf(t.getLocalizedMessage()));
                constant.hideDialog();

            }
        });
    }


    public void onBackClick(View v) {
        getFragmentManager().popBackStack();
    }
    /**
     * The Retrofit Api used by this fragment comes from the application object, so the hosting
     * Activity's Application must be a MyApplication.
     */
    MyApplication getEnv() {
        return (MyApplication) getActivity().getApplication();
    }

}
