/*
 * Shows one project's detail screen: it reads the "project_id" intent extra, fetches the project
 * through the Retrofit Api and fills the header (code, status, completion percent, age, name,
 * star) and a three-page ViewPager from the response. The fetched data is kept in the static field
 * inside, which the star and more-options listeners and the notification toggle read and change,
 * and which onDestroy clears. A fetch runs on creation, again in onResume when the
 * ProjectRefreshFav preference is "yes", after a successful notification update and through
 * Favoritedadded. Toggling notifications posts the new status and refetches on success.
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
import zenlevel.application.pojo.pagePojo;
import zenlevel.application.responses.login.category.CategoryDetail;
import zenlevel.application.web_apis.AutoRemindApi;
import zenlevel.application.web_apis.FavoriteApi;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class projectDetail extends MyActivity implements CustomLayout.Listener {
    Api api = null;
    Constant constant = null;
    Context context = null;
    Database database = null;
    ViewPager viewPager = null;
    PopupWindow moreOptionPopUp = null;
    ImageView backBtn;
    TextView projectid;
    public static boolean isEdit = false;
    /**
     * Set by a real touch on the notification switch, so the setChecked calls that build the popup
     * do not send a status update.
     */
    boolean isnotiChecboxclicked = false;
    MyPreferences myPreferences = null;
    AutoRemindApi autoRemindApi = null;
    public static ImageView editIcon = null;

    //tool bar
    ImageView moreIcon = null;
    TabLayout tabLayout = null;
    TextView topBarTitle = null;
    /**
     * Index order matters: position 2 (Chat) gets the count tab layout in makeTopBar and addTab.
     */
    String tabBarArray[] = {"Modules", "Info", "Chat"};
    pagePojo.Page pageData = null;
    project_view_pager adapter = null;
    TextView projectName;
    /**
     * True while the star shows star_project; the starting listener flips it, and each fetch
     * resets it from is_starred.
     */
    boolean select = false;
    TextView project_status, project_percent, project_time;
    ImageView starIcon;
    /**
     * Static, so it outlives this activity; getProjectDetail replaces it on every status-200
     * response and onDestroy sets it to null.
     */
    public static ProjectDetail.ProjectInsideData inside;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // If an AutoRemindApi is held, its reminder is dismissed on any configuration change
        // handled by this activity.
        super.onConfigurationChanged(newConfig);
        if (autoRemindApi != null)
            autoRemindApi.autoReminderDismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.project_detail);
        // Devices where the portrait_only resource is true are locked to portrait before Init
        // binds the views.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Init();

    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * getTabAt returns null until the TabLayout has tabs, so this only works after
     * setupWithViewPager has run with an adapter set.
     */
    public void makeTopBar() {

        for (int position = 0; position < tabBarArray.length; position++) {
            if (position == 2) {
                tabLayout.getTabAt(position).setCustomView(R.layout.inflate_tab_count);
            } else {
                tabLayout.getTabAt(position).setCustomView(R.layout.inflate_tab);
            }

            // Must follow setCustomView, because addTab reads the custom view just assigned.
            addTab(position, 0);
        }
    }

    /**
     * The Chat tab label always shows the literal count 2 and hides tvCount; other labels get
     * wrap-content layout params.
     */
    public void addTab(int position, int status) {

        View view = tabLayout.getTabAt(position).getCustomView();
        TextView tabElement = (TextView) view.findViewById(R.id.text);

        if (position == 2) {
            tabElement.setText(tabBarArray[position] + "(" + 2 + ")");
            ((TextView) view.findViewById(R.id.tvCount)).setVisibility(View.GONE);
        } else {
            tabElement.setText(tabBarArray[position]);
            tabElement.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }

    }

    /**
     * Binds views and helpers, wires the back and star buttons, then starts the first fetch; it
     * runs once from onCreate.
     */
    private void Init() {
        context = this;
        constant = new Constant(context);
        api = getEnv().getRetrofit();
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        viewPager = findViewById(R.id.viewPager);
        topBarTitle = findViewById(R.id.topBarTitle);
        projectName = findViewById(R.id.projectName);
        starIcon = (ImageView) findViewById(R.id.starIcon);
        moreIcon = findViewById(R.id.moreIcon);
        backBtn = findViewById(R.id.backBtn);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.colorAccent));
        viewPager = findViewById(R.id.viewPager);
        // With three pages, a limit of 4 keeps every page's fragment alive once created instead of
        // rebuilding it on swipe.
        viewPager.setOffscreenPageLimit(4);
        projectid = findViewById(R.id.projectid);

        project_status = findViewById(R.id.project_status);
        project_percent = findViewById(R.id.project_percent);
        project_time = findViewById(R.id.project_time);
        //Back Btn
        backBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });
        Log.e("projectid is--->", getIntent().getStringExtra("project_id"));

        // Before the first fetch succeeds, a star tap only flips the drawable locally; a
        // successful fetch replaces this listener with one that calls FavoriteApi.
        starIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!select) {
                    select = true;
                    starIcon.setImageResource(R.drawable.star_project);

                } else {
                    select = false;
                    starIcon.setImageResource(R.drawable.star_pactive);
                }
            }
        });

        getProjectDetail(getIntent().getStringExtra("project_id"));


    }

    @Override
    protected void onResume() {
        super.onResume();
        if (myPreferences.getStringValue(myPreferences.ProjectRefreshFav).equals("yes")) {
            // The flag is cleared before refetching, so one "yes" causes exactly one refresh.
            myPreferences.saveString(myPreferences.ProjectRefreshFav, "");
            getProjectDetail(getIntent().getStringExtra("project_id"));

        }
    }

    /**
     * Shows the progress dialog and enqueues the request; every path through onResponse ends at
     * the final hideDialog and onFailure hides it too, so the dialog is always dismissed. Status
     * 200 fills the screen, 300 runs session expiry, any other status shows the server message,
     * and a null body shows a generic toast.
     */
    private void getProjectDetail(String projectId) {
        constant.showProgressDialog();

        Call<ProjectDetail> call = api.getProjectDetail(projectId, constant.getUserId(), constant.getToken());
        System.out.println("Get Single Project Detail : " + call.request().url());
        call.enqueue(new Callback<ProjectDetail>() {
            @Override
            public void onResponse(Call<ProjectDetail> call, Response<ProjectDetail> response) {
                if (response.isSuccessful()) {
                    ProjectDetail details = response.body();
                    if (details == null) {
                        constant.showLongToast("Something went wrong. Please try again");
                    } else if (details.getStatus() == 200) {
                        inside = details.getData();

                        projectid.setText(inside.getCode());
                        project_status.setText(inside.getProjectStatus());

                        Float DEFAULT_PERCENT = 0f;
                        // The shown figure is the closed share: 3 open of 12 total gives percent
                        // 25.0 and the text "75%"; a total of 0 gives percent 0 and "100%".
                        Float percent = inside.getTotalTicketsCount() > 0 ? ((float) inside.getOpenTicketsCount() / (float) inside.getTotalTicketsCount()) * 100 : DEFAULT_PERCENT;
                        //PERCENT
                        project_percent.setText((100 - Math.round(percent)) +"%");

                        projectName.setText(inside.getProjectName());

                        //get Time
                        project_time.setText("(" + constant.getTaskAgoTime(constant.getMillisecondUsingDate(inside.getCreatedAt())) + ")");


                        // Each successful fetch builds a new adapter, so all pages are recreated
                        // from the fresh inside rather than updated through updateJson.
                        tabLayout.setupWithViewPager(viewPager);
                        adapter = new project_view_pager(getSupportFragmentManager(), inside);
                        viewPager.setAdapter(adapter);

                        // The listener reads the static inside when tapped, so it sees the value
                        // set by the latest fetch or toggle.
                        moreIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                taskMoreOptionMenu(v, inside.getEnableProjectNotification());
                            }
                        });

                        // Only an is_starred of exactly 1 counts as starred.
                        if (inside.getIs_starred() == 1) {
                            select = true;
                            starIcon.setImageResource(R.drawable.star_project);
                        } else {
                            select = false;
                            starIcon.setImageResource(R.drawable.star_pactive);
                        }
                        // After a load, star taps go to FavoriteApi with the current project and
                        // the "star" and "wdproject" arguments.
                        starIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                new FavoriteApi(projectDetail.this, context).getAllCategoryProjects(inside, "star", "wdproject");
                            }
                        });


                    } else if (details.getStatus() == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();
                    } else {
                        constant.showLongToast(details.getMessage());
                        constant.hideDialog();
                    }
                    constant.hideDialog();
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
     * Public hook that refetches the project for the same intent id.
     */
    public void Favoritedadded(){
        getProjectDetail(getIntent().getStringExtra("project_id"));
    }


    /**
     * Passes the categories and project to Constant with an empty first argument; tp and p are not
     * forwarded.
     */
    public void setCategoryValues(ArrayList<CategoryDetail> detail, ProjectDetail.ProjectInsideData inData, String tp, String p) {
        constant.addFavoriteModuleProjects("", detail, inData, this);
    }

    /**
     * Starts the same favorite flow as a star tap; inside is null before the first successful
     * fetch and after onDestroy.
     */
    public void showFavoriteAddStar() {
        Log.i("---Projects----","----------");
        new FavoriteApi(projectDetail.this, context).getAllCategoryProjects(inside, "star", "wdproject");
    }

    /**
     * Builds a new popup on every call. Width is three quarters of the screen using integer
     * division: 1080 px gives 540 + 270 = 810. The transparent 1x1 bitmap background together with
     * outside-touchable lets taps outside dismiss it.
     */
    public void taskMoreOptionMenu(View anchor, String enableProjectNotification) {
        moreOptionPopUp = new PopupWindow(context);
        View view = LayoutInflater.from(context).inflate(R.layout.project_more_options, null);
        int width = (constant.getScreenWidth() / 2) + (constant.getScreenWidth() / 4);
        moreOptionPopUp.setContentView(view);
        moreOptionPopUp.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        moreOptionPopUp.setWidth(width);
        moreOptionPopUp.setOutsideTouchable(true);
        moreOptionPopUp.setClippingEnabled(true);
        moreOptionPopUp.setFocusable(true);
        moreOptionPopUp.setBackgroundDrawable(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        moreOptionPopUp.showAsDropDown(anchor);


        final View deleteLine = view.findViewById(R.id.deleteLine);
        final View reminderLine = view.findViewById(R.id.reminderLine);
        final View editLine = view.findViewById(R.id.editLine);
        final TextView delete = view.findViewById(R.id.delete);
        TextView autoReminder = view.findViewById(R.id.autoReminder);
        TextView reminder = view.findViewById(R.id.reminder);
        TextView edit = view.findViewById(R.id.edit);
        SwitchCompat toggleButton = (SwitchCompat) view.findViewById(R.id.noti_toggle);
        // The switch starts checked only when the value is exactly "1"; any other string shows it
        // off.
        if (enableProjectNotification.equals("1")) {
            toggleButton.setChecked(true);
        } else {
            toggleButton.setChecked(false);
        }
        // Returns false so the switch still handles the touch itself; the flag only marks that a
        // user touch happened.
        toggleButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isnotiChecboxclicked = true;
                return false;
            }
        });
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The local inside value is changed right away, before the server answers; a
                // successful reply then refetches and replaces it.
                if (isnotiChecboxclicked) {
                    if (isChecked) {
                        Log.e("chekbox checked------>", "" + isChecked);
                        updateNotificationStatus("1", getIntent().getStringExtra("project_id"));
                        inside.setEnableProjectNotification("1");
                    } else {
                        updateNotificationStatus("0", getIntent().getStringExtra("project_id"));
                        inside.setEnableProjectNotification("0");
                    }
                }
            }
        });
    }

    /**
     * Posts type "project", the project id and the status "1" or "0" as the request body, then
     * parses the raw response as JSON. Status 200 refetches the project, which shows its own
     * dialog, 300 runs session expiry and others show the message; read or parse errors are only
     * printed and the dialog is still hidden.
     */
    private void updateNotificationStatus(String is_active, String parentId) {
        constant.showProgressDialog();
        HashMap<String, String> body = new HashMap<>();
        body.put("type", "project");
        body.put("id", parentId);
        body.put("status", "" + is_active);
        System.out.println(body);
        Call<ResponseBody> call = api.saveNotificationStatus("" + constant.getUserId(), constant.getToken(), body);


        System.out.println("Get Single Project Detail : " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ResponseBody details = response.body();
                    if (details == null) {
                        constant.showLongToast("Something went wrong. Please try again");
                        constant.hideDialog();
                        return;
                    }

                    try {
                        String result = details.string();
                        Log.e("result------>", result.toString());
                        JSONObject obj = new JSONObject(result);

                        if (obj.optInt("status") == 200) {
                            getProjectDetail(getIntent().getStringExtra("project_id"));
                        } else if (obj.optInt("status") == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast(obj.optString("message"));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    constant.hideDialog();
                }

                constant.hideDialog();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.e("fail------>", String.valueOf(t.getLocalizedMessage()));
                constant.hideDialog();
            }
        });

    }

    /**
     * Empty: this screen does nothing when the keyboard shows or hides.
     */
    @Override
    public void onSoftKeyboardShown(boolean isShowing) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared static data so it does not outlive this screen.
        inside = null;
    }

    /**
     * Casts the Application to MyApplication, which supplies the Retrofit Api used by both
     * requests.
     */
    MyApplication getEnv() {
        return (MyApplication) getApplication();
    }
}
