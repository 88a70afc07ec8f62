/*
 * Shows one ticket as three swipeable pages, with a top bar holding the project name, a star
 * toggle and a more-options popup. Each load or reload goes through
 * ticketdetailApi.getTicketSingleView with the "single" intent extra, and getTicketDetail applies
 * a ticket's data to the screen. The first call to getTicketDetail builds the pager adapter, and
 * later calls push fresh data into the fragments the adapter already made. Reloads are started by
 * Favoritedadded, by a successful notification-status save and by updateCommentMethod, which other
 * code reaches through the static commentUpdated reference that is set in Init and cleared in
 * onDestroy.
 */
package zenlevel.application.project;

import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.CustomLayout;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.ProjectDetail;
import zenlevel.application.responses.login.category.CategoryDetail;
import zenlevel.application.responses.login.ticket.SingleTicketDetail;
import zenlevel.application.responses.login.ticket.ticketGridPojo;
import zenlevel.application.web_apis.AutoRemindApi;
import zenlevel.application.web_apis.FavoriteApi;
import zenlevel.application.web_apis.GetProjectDetailApi;
import zenlevel.application.web_apis.updateComments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CustomLayout.Listener with an empty keyboard callback, and implements updateComments
 * so that it can be registered as the static comment listener.
 */
public class ticket_detail extends MyActivity implements CustomLayout.Listener, updateComments {

    Api api = null;
    Constant constant = null;
    Context context = null;
    Database database = null;
    ViewPager viewPager = null;
    PopupWindow moreOptionPopUp = null;
    MyPreferences myPreferences = null;
    AutoRemindApi autoRemindApi = null;
    TextView topBarTitle, projectid;
    ImageView moreIcon = null;
    TabLayout tabLayout = null;
    /**
     * Tab labels used by addTab; only index 2 gets a count suffix.
     */
    String[] tabBarArray = {"Modules", "Info", "Chat"};
    ImageView starIcon;
    GetProjectDetailApi ticketdetailApi;
    ticket_viewpager viewpagerAdapter = null;
    /**
     * Mirrors the ticket's starred flag; it is set on every getTicketDetail call.
     */
    boolean select = false;

    public static ImageView editIcon;
    TextView projectName;
    TextView project_status;
    TextView project_percent;
    TextView project_time;
    LinearLayout project_detail_title;
    LinearLayout project_detail;
    ImageView backBtn;

    /**
     * Latest ticket data; null until the first non-null getTicketDetail call.
     */
    SingleTicketDetail.Data singleTicket = null;
    /**
     * Static, so it is shared by every instance of this activity; a newer instance overwrites it,
     * and destroying any instance clears it.
     */
    public static updateComments commentUpdated;
    /**
     * Becomes true on the first touch of the notification switch and is never reset in this class;
     * the checked-change listener sends updates only while it is true.
     */
    boolean isnotiChecboxclicked = false;
    public static boolean isEdit = false;

    @Override
    public void onSoftKeyboardShown(boolean isShowing) {
    }

    /**
     * Closes any auto-reminder held by autoRemindApi when the configuration changes; the null
     * check covers the case where none was created.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (autoRemindApi != null)
            autoRemindApi.autoReminderDismiss();
    }

    /**
     * Init must run after setContentView because it looks up views in that layout; portrait is
     * locked only where the portrait_only resource is true.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ticket_detail_ll);

        if(getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Init();
    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * Passes the categories and ticket on with an empty first argument; from and text are ignored.
     */
    public void setCategoryValues(ArrayList<CategoryDetail> catearray,ticketGridPojo.Ticket ticket,String from,String text) {

        constant.addFavoriteModuleTicket("",catearray,ticket,this);
    }

    /**
     * Gives each tab a custom view and sets its starting title with a count of 0; tab 2 uses the
     * layout that has a count view. Tabs must already exist, or getTabAt returns null.
     */
    public void makeTopBar() {
        for(int i=0; i < tabBarArray.length; i++) {
            if(i==2) {
                tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab_count);
            } else {
                tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab);
            }
            addTab(i,0);
        }
    }

    /**
     * For index 2 with count 3 the title becomes "Chat(3)" and the separate tvCount view is
     * hidden. Other tabs get wrap-content RelativeLayout params, so their text view is assumed to
     * sit in a RelativeLayout.
     */
    public void addTab(int index,int count) {
        View view1 = tabLayout.getTabAt(index).getCustomView();
        TextView title = (TextView) view1.findViewById(R.id.text);

        if(index==2) {
            title.setText(tabBarArray[index] + "(" + count + ")");
            view1.findViewById(R.id.tvCount).setVisibility(View.GONE);
        } else {
            title.setText(tabBarArray[index]);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            title.setLayoutParams(layoutParams);
        }
    }

    /**
     * Asks the adapter's getItem for the current page's fragment and forwards the result only when
     * it is a CommentTicket. viewpagerAdapter is null until the first ticket arrives.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment fragment = viewpagerAdapter.getItem(viewPager.getCurrentItem());
        if(fragment instanceof CommentTicket){
            fragment.onActivityResult(requestCode,resultCode,data);
        }
    }

    /**
     * context, constant, api and database are set before anything that uses them. The listener is
     * registered before the first fetch starts, and both project-detail sections start hidden.
     */
    private void Init() {
        context = this;
        constant = new Constant(context);
        api = getEnv().getRetrofit();
        database=new Database(context);
        ticketdetailApi=new GetProjectDetailApi(this);


        myPreferences = new MyPreferences(context);
        viewPager= (ViewPager)findViewById(R.id.viewPager);
        projectName= (TextView)findViewById(R.id.projectName);
        starIcon = (ImageView) findViewById(R.id.starIcon);
        moreIcon = (ImageView) findViewById(R.id.moreIcon);
        backBtn = (ImageView) findViewById(R.id.backBtn);


        topBarTitle = (TextView) findViewById(R.id.topBarTitle);
        project_detail_title = (LinearLayout) findViewById(R.id._project_detail_title);
        project_detail = (LinearLayout) findViewById(R.id._project_detail);
        project_detail.setVisibility(View.GONE);
        project_detail_title.setVisibility(View.GONE);


        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context,R.color.white));
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // There are only three pages, so a limit of 4 keeps all of them alive while the user
        // swipes.
        viewPager.setOffscreenPageLimit(4);
        projectid = (TextView) findViewById(R.id.projectid);

        project_status = (TextView)findViewById(R.id.project_status);
        project_percent = (TextView)findViewById(R.id.project_percent);
        project_time = (TextView)findViewById(R.id.project_time);

        // Goes through onBackPressed rather than finish, so normal back handling applies.
        backBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

        registerUpdatecOMMENTS(this);
        ticketdetailApi.getTicketSingleView(this,getIntent().getStringExtra("single"));

    }
    /**
     * Fetches the ticket again, so that the star icon and data show the changed favorite state.
     */
    public void Favoritedadded(){
        ticketdetailApi.getTicketSingleView(this,getIntent().getStringExtra("single"));
    }


    /**
     * Null data means the user can no longer view the ticket: a toast is shown and the screen is
     * left. Non-null data replaces singleTicket and either sets up the pager or refreshes it.
     */
    public void getTicketDetail(final SingleTicketDetail.Data data) {

      if(data!=null) {

          singleTicket = data;

          // First load: wires the tabs to the pager and creates the adapter. If the "open" extra
          // equals "comment", it jumps to page 2, the comments page.
          if(viewpagerAdapter==null){
              tabLayout.setupWithViewPager(viewPager);
              viewpagerAdapter=new ticket_viewpager(getSupportFragmentManager(),data);
              viewPager.setAdapter(viewpagerAdapter);
              if(getIntent().getStringExtra("open")!=null && getIntent().getStringExtra("open").equals("comment")){
                  viewPager.setCurrentItem(2);
              }
          }
          else {
              // Later loads: sets the comments title count first, then refreshes the comment,
              // aspects and info fragments held by the adapter, then notifies the adapter.
              viewpagerAdapter.updateArray(data.getComments().size());
              viewpagerAdapter.comment.updateCommentMethod();
              viewpagerAdapter.detail.updateTimeline(singleTicket.getActivityLog());
              viewpagerAdapter.info_detail.updateInfoMethod(singleTicket.getTicket());
              viewpagerAdapter.notifyDataSetChanged();
          }

            // isStarred 1 shows star_project; any other value shows star_pactive.
            if(data.getTicket().getIsStarred()==1){
                select=true;
                starIcon.setImageResource(R.drawable.star_project);
            }
            else{
                select=false;
                starIcon.setImageResource(R.drawable.star_pactive);
            }

          topBarTitle.setText(data.getTicket().getProject().getProjectName());
          // Listeners are set again on every load, so they capture the newest data instead of
          // stale values.
          topBarTitle.setOnClickListener(new OnSingleClickListener() {
              @Override
              public void onSingleClick(View v) {
                  Intent intent = new Intent(context, projectDetail.class);
                  intent.putExtra("project_id", data.getTicket().getProject().getProjectId().toString());
                  context.startActivity(intent);
              }
          });

            // Star menu on Click Listener
            starIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Starts the favorite category flow for this ticket, marked as a "star" action
                    // on a "wdticket" item.
                    new FavoriteApi(ticket_detail.this,context).getAllCategory(data.getTicket(),"star","wdticket");
                }

            });

            moreIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Passes the ticket id and its current notification flag, where "1" means on,
                    // into the popup.
                    ticketMoreOptionMenu(v,data.getTicket().getId().toString(),data.getTicket().getTicket_notification());
                }
            });
        }else{
          constant.showLongToast("You are no more authorised");
          onBackPressed();
      }
    }


    /**
     * Precondition: call only after a ticket has loaded, because singleTicket is null before that.
     */
    public void showFavoriteAddStar(){
        new FavoriteApi(ticket_detail.this,context).getAllCategory(singleTicket.getTicket(),"star","wdticket");
    }

    /**
     * Fetches the project and fills the header views. Status 200 fills the fields, 300 runs the
     * session-expiry handler, and any other status shows the server message.
     */
    private void getProjectDetail(String projectId) {
        constant.showProgressDialog();
        Call call = api.getProjectDetail(projectId, constant.getUserId(), constant.getToken());
        System.out.println("Get Single Project Detail : " + call.request().url());
        call.enqueue(new Callback<ProjectDetail>() {
            @Override
            public void onResponse(Call<ProjectDetail> call, final Response<ProjectDetail> response) {
                if (response.isSuccessful()) {
                    ProjectDetail result = response.body();
                    if (result != null) {
                        if (result.getStatus() == 200) {
                            ProjectDetail.ProjectInsideData projectdata = result.getData();

                            projectid.setText(projectdata.getCode());
                            project_status.setText(projectdata.getProjectStatus());

                            // Completion is 100 minus the open share. For example, 3 open out of
                            // 12 total gives 25.0, shown as "75%". When the total is 0 the
                            // division is skipped and "100%" is shown.
                            Float percent = 0.0f;
                            if(projectdata.getTotalTicketsCount() > 0){
                                percent = ((float) projectdata.getOpenTicketsCount() / (float) projectdata.getTotalTicketsCount()) * 100;
                            }
                            project_percent.setText(100- Math.round(percent) + "%");
                            projectName.setText(projectdata.getProjectName());
                            project_time.setText("("+constant.getTaskAgoTime(constant.getMillisecondUsingDate(projectdata.getCreatedAt()))+")");

                        }else if (result.getStatus() == 300) {
                            constant.SessionExpireFunction();
                            constant.hideDialog();
                        } else {
                            constant.showLongToast(result.getMessage());
                            constant.hideDialog();
                        }
                        constant.hideDialog();
                    } else {
                        constant.showLongToast("Something went wrong. Please try again");
                        return;
                    }
                }
                constant.hideDialog();

            }

            @Override
            public void onFailure(Call<ProjectDetail> call, Throwable t) {
                constant.hideDialog();

            }
        });
    }

    /**
     * Sends type "ticket", the ticket id and status "1" or "0". A 200 reply reloads the ticket so
     * that the next popup reads the new notification flag. Read and parse errors are only printed.
     */
    private void updateNotificationStatus(String status,String ticketId) {

        constant.showProgressDialog();
        Map<String, String> jsonParams = new HashMap<String, String>();
        jsonParams.put("type", "ticket");
        jsonParams.put("id", ticketId);
        jsonParams.put("status", "" + status);
       System.out.println(jsonParams);
        Call call = api.saveNotificationStatus("" + constant.getUserId(), constant.getToken(), jsonParams);
        System.out.println("Get Single Project Detail : " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ResponseBody result = response.body();
                    try {
                        String json=result.string();
                        Log.e("result------>",json.toString());
                        JSONObject jsonObject = new JSONObject(json);
                        if (jsonObject.optInt("status") == 200) {
                            ticketdetailApi.getTicketSingleView(ticket_detail.this,getIntent().getStringExtra("single"));

                        } else if (jsonObject.optInt("status") == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast(jsonObject.optString("message"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (result == null) {
                        constant.showLongToast("Something went wrong. Please try again");
                        return;
                    }
                    constant.hideDialog();
                }
                constant.hideDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                constant.hideDialog();
            }
        });
    }

    /**
     * Builds a new popup on every tap. Its width is three quarters of the screen using integer
     * division: a width of 1080 gives 540 + 270 = 810.
     */
    public void ticketMoreOptionMenu(View view,String ticketId,String notification) {
        moreOptionPopUp = new PopupWindow(ticket_detail.this);
        LayoutInflater inflater = (LayoutInflater) ticket_detail.this.getSystemService(LAYOUT_INFLATER_SERVICE);
        View moreLayout = inflater.inflate(R.layout.ticket_more_option, null);
        int moreOptionPopUpWidth = (constant.getScreenWidth() / 2) + (constant.getScreenWidth() / 4);
        moreOptionPopUp.setContentView(moreLayout);
        moreOptionPopUp.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        moreOptionPopUp.setWidth(moreOptionPopUpWidth);
        moreOptionPopUp.setOutsideTouchable(true);
        moreOptionPopUp.setClippingEnabled(true);
        moreOptionPopUp.setFocusable(true);
        // A 1x1 ARGB_8888 bitmap is fully transparent, so the popup gets a non-null background
        // without any visible fill.
        moreOptionPopUp.setBackgroundDrawable(new BitmapDrawable(getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        moreOptionPopUp.showAsDropDown(view);

        TextView delete = (TextView) moreLayout.findViewById(R.id.delete);
        final SwitchCompat noti_toggle = (SwitchCompat) moreLayout.findViewById(R.id.noti_toggle);
        // Only the exact string "1" turns the switch on. The state is set before the change
        // listener is attached, so setting it sends no request.
        if(notification.equals("1")){
            noti_toggle.setChecked(true);
        }else{
            noti_toggle.setChecked(false);
        }

        // Returns false so that the switch still handles the touch and toggles.
        noti_toggle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                isnotiChecboxclicked = true;

                return false;
            }
        });
        noti_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checked sends "1" and unchecked sends "0" for this ticket.
                if(isnotiChecboxclicked) {
                    if (isChecked) {
                        Log.e("chekbox checked------>",""+isChecked);
                        updateNotificationStatus("1",ticketId);
                    } else {
                        updateNotificationStatus("0",ticketId);
                    }
                }
            }
        });

            // The delete entry is shown only when the stored permissions allow delete on tickets.
            if (database.checkViewPermission("ticket", "", "delete", false)) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is closed before the delete flow starts, so it does not stay over
                    // any dialog that flow shows.
                    moreOptionPopUp.dismiss();
                    constant.deleteTicket(ticket_detail.this, "Delete Comment", ticketId);
                }
            });

    }

    /**
     * Tints every non-null compound drawable. On Lollipop and later, color goes straight to
     * setTint; on older versions it is resolved with ContextCompat.getColor and applied as an
     * SRC_IN filter.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    drawable.setTint(color);
                else
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(textView.getContext(), color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Last registration wins, because only one listener is held.
     */
    public static void registerUpdatecOMMENTS(updateComments updateComments){
        commentUpdated=updateComments;
    }

    /**
     * Clears the static listener so that it stops referencing this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterComment();

    }

    public static void unregisterComment(){
        commentUpdated=null;
    }

    /**
     * Reloads the whole ticket rather than only the comments.
     */
    @Override
    public void updateCommentMethod() {
        ticketdetailApi.getTicketSingleView(this,getIntent().getStringExtra("single"));
    }

    /**
     * Stores "yes" under the RefreshTicket key before closing, so that a screen reading that
     * preference can reload its tickets.
     */
    public void finishDetail(){

        myPreferences.saveString(constant.RefreshTicket,"yes");
        finish();

    }




    /**
     * The cast works only if the app's application class is MyApplication; otherwise it throws
     * ClassCastException.
     */
    MyApplication getEnv() {
        return (MyApplication) getApplication();
    }
}
