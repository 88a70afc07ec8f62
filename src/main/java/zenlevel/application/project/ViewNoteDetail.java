/*
 * Shows one meeting note in three pager tabs after loading it from the server by the id in the
 * launching intent. getSingleMeetingDetail requests the note and checks whether the current user
 * may see it. If so, addImageInComments fills in comment authors from the local database, builds
 * the pager and calls makeTopBar to style the tabs. The star icon follows the note's starred flag,
 * and the options popup lets the user switch notifications, which posts the change and then
 * reloads the note. The pager is exposed as a public static field and cleared when the activity is
 * destroyed.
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
import zenlevel.application.responses.login.meeting_minutes.MeetingNoteResponseNew;
import zenlevel.application.responses.login.meeting_minutes.MeetingNotesNew;
import zenlevel.application.responses.login.note_response.Sharing;
import zenlevel.application.responses.login.task_view.CommentItem;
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewNoteDetail extends MyActivity implements CustomLayout.Listener {
    public static  ImageView editIcon;
    ImageView starIcon;

    Api api = null;
    Constant constant = null;
    Context context = null;
    ProjectDetail.ProjectInsideData inside = null;
    Database database = null;
    ViewPager viewPager = null;
    PopupWindow moreOptionPopUp = null;
    /**
     * Set by a touch on the notification toggle, so only a change the user starts sends an update.
     */
    boolean isnotiChecboxclicked = false;
    MyPreferences myPreferences = null;
    AutoRemindApi autoRemindApi = null;
    ImageView moreIcon = null, backBtn;
    TabLayout tabLayout = null;
    TextView topBarTitle = null;
    /**
     * Titles for the three tabs; index 2 is the chat tab, which gets the count layout.
     */
    String[] tabBarArray = {"Modules", "Info", "Chat"};
    /**
     * Static so other classes can reach the current pager; onDestroy nulls it so the finished
     * activity's pager is not kept.
     */
    public static notePager notePager ;
    boolean select = false;
    public static  boolean isEdit;


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The auto reminder is dismissed on a configuration change only if one was created.
        if (autoRemindApi != null)
            autoRemindApi.autoReminderDismiss();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inflate_notes_detail);

        // When the portrait_only resource flag is true for the current configuration, orientation
        // is locked to portrait.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        Init();
    }

    public void onBackClick(View v) {
        finish();
    }

    public void makeTopBar() {
        // This needs a tab at each index from 0 to 2, which the tab layout gets from the pager in
        // addImageInComments before this runs; getTabAt returns null for a missing tab.
        for (int i = 0; i < tabBarArray.length; i++) {
            if (i == 2) {
                tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab_count);
            } else {
                tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab);
            }
            // addTab fills the custom view's text; its count argument is not read.
            addTab(i, 0);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        notePager = null;
    }

    public void addTab(int position, int count) {
        View view = tabLayout.getTabAt(position).getCustomView();

        TextView textView = (TextView) view.findViewById(R.id.text);

        // The chat tab hides its separate count view and shows its title in the text view.
        if (position == 2) {
            textView.setText(tabBarArray[position] + "(2)");
            TextView comment_count = (TextView) view.findViewById(R.id.tvCount);
            comment_count.setVisibility(View.GONE);
        } else {
            textView.setText(tabBarArray[position]);
            // The other tabs wrap their text so it sits at its natural size inside the custom
            // view.
            textView.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

    }

    private void Init() {
        context = this;
        constant = new Constant(context);
        // The Retrofit API comes from the application object, so all calls here share its
        // configuration.
        api = getEnv().getRetrofit();
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        topBarTitle = (TextView) findViewById(R.id.topBarTitle);
        topBarTitle.setText("Notes");

        starIcon = (ImageView) findViewById(R.id.starIcon);
        // The star and more icons start hidden; the star's image is set after the note loads.
        starIcon.setVisibility(View.INVISIBLE);

        moreIcon = (ImageView) findViewById(R.id.moreIcon);
        moreIcon.setVisibility(View.INVISIBLE);


        backBtn = (ImageView) findViewById(R.id.backBtn);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.white));
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // A limit of 4 keeps all three pages alive while swiping, so switching tabs does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(4);


        backBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                onBackPressed();
            }
        });


        starIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling only swaps the image and the select flag locally; nothing is sent to
                // the server here.
                if (!select) {
                    select = true;
                    starIcon.setImageResource(R.drawable.star_project);
                } else {
                    select = false;
                    starIcon.setImageResource(R.drawable.star_pactive);
                }
            }
        });

        getSingleMeetingDetail();

    }

    private void getSingleMeetingDetail() {
        // The progress dialog is hidden on every path of the callback below, including failure.
        constant.showProgressDialog();
        // The note id comes from the intent extra keyed by constant.NoteId.
        Call<MeetingNotesNew> call = api.getSingleMeetingNoteNew(getIntent().getStringExtra(constant.NoteId) ,
                "" + constant.getUserId(),
                "" + constant.getToken());
        System.out.println("Meeting Note Detail Service : " + call.request().url());

        call.enqueue(new Callback<MeetingNotesNew>() {
            @Override
            public void onResponse(Call<MeetingNotesNew> call, Response<MeetingNotesNew> response) {
                try {
                    MeetingNotesNew response1 = response.body();
                    int status = response1.getStatus();
                    // Status 200 means the note loaded. Status 100 shows the server message in a
                    // dialog, 300 runs session expiry handling, and any other code shows the
                    // message as a toast.
                    if (status == 200) {
                        ArrayList<Sharing> shareList = response1.getData().getNotes().getSharing();
                        boolean permission = false;
                        // The note's owner can always view it; anyone else needs a sharing entry
                        // or a place in the participant list.
                        if (response1.getData().getNotes().getUserId() == constant.getUserId()) {
                            permission = true;
                        } else {
                            // only the first sharing entry for this user decides
                            for (int i = 0; i < shareList.size(); i++) {
                                if (shareList.get(i).getPermitUser() == constant.getUserId()) {
                                    // A matching entry grants access if isView is 1 or isEdit is
                                    // anything but 0; for example, isView 0 with isEdit 2 still
                                    // grants access.
                                    if (shareList.get(i).getIsView() == 1) {
                                        permission = true;
                                        break;
                                    }
                                    if (shareList.get(i).getIsEdit() != 0) {
                                        permission = true;
                                        break;
                                    }
                                    break;
                                }
                            }
                        }

                        // Participants are a comma-separated id string compared as text, so for
                        // user 7 the list "3,7,12" matches; a null list is first turned into an
                        // empty string.
                        if (!permission && Arrays.asList(constant.makeNullToEmpty(response1.getData().getNotes().getNote_dependency().getParticipant()).split(",")).contains(constant.getUserId() + "")) {
                            permission = true;
                        }
                        // Without permission no pager is built, and only the dialog is shown.
                        if (!permission) {
                            constant.hideDialog();
                            constant.showSimpleDialog("You don't have permission for view this Note.");
                            return;
                        } else {
                            addImageInComments(response1.getData());
                            // Re-links the tabs to the pager set in addImageInComments, so they
                            // show its titles and follow its comment count.
                            tabLayout.setupWithViewPager(viewPager);

                            // Only the string "1" counts as starred; any other value shows the
                            // inactive star.
                            if (response1.getData().getNotes().getIs_starred().equals("1")) {
                                select = true;
                                starIcon.setImageResource(R.drawable.star_project);
                            } else {
                                select = false;
                                starIcon.setImageResource(R.drawable.star_pactive);
                            }
                        }
                    } else if (status == 100) {
                        constant.showSimpleDialog("" + response1.getMessage());
                        constant.hideDialog();
                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();
                    } else {
                        constant.showLongToast(response1.getMessage());
                        constant.hideDialog();
                    }
                    constant.hideDialog();
                } catch (Exception e) {
                    getFragmentManager().popBackStack();
                    constant.hideDialog();
                    constant.showLongToast("Something went wrong. Please try again");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MeetingNotesNew> call, Throwable t) {
                Log.e("respose fail222---->", "" + t.getLocalizedMessage());

                constant.hideDialog();
            }
        });

    }

    /**
     * Synchronized on the activity, so calls from different threads run one at a time.
     */
    synchronized void addImageInComments(MeetingNoteResponseNew meetingNotesResponse) {
        ArrayList<CommentItem> comments = meetingNotesResponse.getNotes().getComments();
        // Each comment gets its author's image and full name from the local database, looked up by
        // the comment's user id.
        for (int i = 0; i < comments.size(); i++) {
            String userID = comments.get(i).getUserId() + "";
            comments.get(i).setUserImage(database.getUserImage(userID));
            comments.get(i).setCommentUsername(database.getFullName(userID));
        }
        meetingNotesResponse.getNotes().setComments(comments);
        // The tabs are linked before the adapter is set, so the tab layout picks up the new
        // adapter's pages, which makeTopBar then needs.
        tabLayout.setupWithViewPager(viewPager);
        notePager = new notePager(getSupportFragmentManager(), meetingNotesResponse);
        viewPager.setAdapter(notePager);
        constant.hideDialog();
        makeTopBar();
    }

    /**
     * Reloads the note so the star and the pages reflect the new favorite state.
     */
    public void Favoritedadded() {
        getSingleMeetingDetail();
    }

    public void setCategoryValues(ArrayList<CategoryDetail> cats, ProjectDetail.ProjectInsideData
            inside, String cretedDate, String memebers) {
        // Only the category list and the project data are passed on; the created date and members
        // are not used.
        constant.addFavoriteModuleProjects("", cats, inside, this);
    }


    public void showFavoriteAddStar() {
        Log.i("---Projects----", "----------");
        FavoriteApi favoriteApi = new FavoriteApi(this, context);
        favoriteApi.getAllCategoryProjects(inside, "star", "wdproject");
    }


    public void taskMoreOptionMenu(View view, String noti_status) {
        moreOptionPopUp = new PopupWindow(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.project_more_options, null);
        // The popup takes three quarters of the screen width, half plus half of that: for a 1080
        // px screen, 540 + 270 = 810.
        int screenWidth = constant.getScreenWidth() / 2;
        screenWidth = screenWidth + (screenWidth / 2);

        moreOptionPopUp.setContentView(layout);
        moreOptionPopUp.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        moreOptionPopUp.setWidth(screenWidth);
        moreOptionPopUp.setOutsideTouchable(true);
        moreOptionPopUp.setClippingEnabled(true);

        moreOptionPopUp.setFocusable(true);
        // A 1 by 1 transparent bitmap gives the popup a background drawable, which PopupWindow
        // needs to dismiss on outside touches on older platform versions.
        moreOptionPopUp.setBackgroundDrawable(new BitmapDrawable(context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        moreOptionPopUp.showAsDropDown(view);

        layout.findViewById(R.id.deleteLine);
        layout.findViewById(R.id.reminderLine);
        layout.findViewById(R.id.editLine);

        TextView delete = (TextView) layout.findViewById(R.id.delete);
        TextView autoReminder = (TextView) layout.findViewById(R.id.autoReminder);
        TextView reminder = (TextView) layout.findViewById(R.id.reminder);
        TextView edit = (TextView) layout.findViewById(R.id.edit);
        SwitchCompat toggle = (SwitchCompat) layout.findViewById(R.id.noti_toggle);

        // The toggle is set before its listeners are attached, so this initial state sends
        // nothing.
        if (noti_status.equals("1")) {
            toggle.setChecked(true);
        } else {
            toggle.setChecked(false);
        }

        toggle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                isnotiChecboxclicked = true;
                // Returning false lets the switch still handle the touch and flip.
                return false;
            }
        });


        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isnotiChecboxclicked) {
                    if (isChecked) {
                        Log.e("chekbox checked------>", isChecked + "");
                        // Uses the "project_id" intent extra, and mirrors the new value into
                        // inside when that is loaded.
                        updateNotificationStatus("1", getIntent().getStringExtra("project_id"));
                        if (inside != null) {
                            inside.setEnableProjectNotification("1");
                        }
                    } else {
                        updateNotificationStatus("0", getIntent().getStringExtra("project_id"));
                        if (inside != null) {
                            inside.setEnableProjectNotification("0");
                        }
                    }
                }
            }
        });

    }


    /**
     * Posts type "project", the id and the status as a map. Status 200 reloads the note, 300 runs
     * session expiry handling, and any other code shows the server message.
     */
    private void updateNotificationStatus(String status, String project_id) {
        constant.showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "project");
        map.put("id", project_id);
        map.put("status", "" + status);
        System.out.println(map);
        Call<ResponseBody> call = api.saveNotificationStatus("" + constant.getUserId(),
                constant.getToken(), map);
        System.out.println("Get Single Project Detail : " + call.request().url());
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    ResponseBody result = response.body();
                    // hideDialog is called several times on each path; the final call after the if
                    // also covers unsuccessful HTTP responses.
                    if (result == null) {
                        constant.showLongToast("Something went wrong. Please try again");
                        constant.hideDialog();
                        return;
                    }
                    try {
                        // Reading the body can throw IOException and parsing can throw
                        // JSONException; both are printed, and the dialog is still hidden below.
                        String json = result.string();
                        Log.e("result------>", json.toString());
                        JSONObject object = new JSONObject(json);
                        int status = object.optInt("status");
                        if (status == 200) {
                            getSingleMeetingDetail();
                        } else if (status == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast(object.optString("message"));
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
                Log.e("fail------>", "" + t.getLocalizedMessage());
                constant.hideDialog();
            }
        });

    }

    @Override
    public void onSoftKeyboardShown(boolean isShowing) {
    }
    /**
     * The application object is cast to MyApplication, which holds the shared Retrofit setup.
     */
    MyApplication getEnv() {
        return (MyApplication) getApplication();
    }
}
