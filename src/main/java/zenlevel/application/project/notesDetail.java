/*
 * Shows one meeting note in a three-tab pager after loading it from the server and checking that
 * the current user may see it. onCreate calls Init, which wires the views and starts
 * getSingleMeetingDetail. Its callback grants access from ownership, the note's sharing list or
 * its participant list. addImageInComments then fills each comment's name and image from the local
 * Database, builds the static pager adapter and labels the tabs. The star flag select is shared by
 * the star click listener and every reload, which resets it from the server; Favoritedadded and a
 * successful updateNotificationStatus both rerun the same load.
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
import zenlevel.application.web_apis.AddNoteComment;
import zenlevel.application.web_apis.AutoRemindApi;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class notesDetail extends MyActivity implements CustomLayout.Listener, AddNoteComment.updateComment {

    Api api = null;
    Constant constant = null;
    Context context = null;
    Database database = null;
    public static ImageView editIcon;
    ImageView backBtn;
    ViewPager viewPager = null;
    PopupWindow moreOptionPopUp = null;
    boolean isnotiChecboxclicked = false;
    MyPreferences myPreferences = null;
    AutoRemindApi autoRemindApi = null;

    ImageView moreIcon = null;
    TabLayout tabLayout = null;
    TextView topBarTitle = null;
    /**
     * Tab labels in pager order; index 2 is the tab that gets the count layout in makeTopBar and
     * the "(2)" suffix in addTab.
     */
    String[] tabBarArray = {"Modules", "Info", "Chat"};

    ImageView starIcon;
    /**
     * True while the star_project drawable is shown, false for star_pactive.
     */
    boolean select = false;

    /**
     * Held statically, so it is reachable without an instance of this activity; replaced on each
     * successful load and set to null in onDestroy.
     */
    public static metingNotesViewPager pager;
    public static boolean isEdit = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // autoRemindApi is only dismissed if it has been set; otherwise a configuration change
        // does nothing extra here.
        if (autoRemindApi != null)
            autoRemindApi.autoReminderDismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the adapter of a destroyed screen is no longer reachable
        // through notesDetail.pager.
        pager = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inflate_notes_detail);

        /********* Locks The App into Vertical Mode for Mobile *********/
        if(getResources().getBoolean(R.bool.portrait_only)){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must run after setContentView, because Init looks up every view by id.
        Init();

    }

    public void onBackClick(View view) {
        finish();
    }

    /**
     * Needs at least three tabs to exist, which they do only after the adapter has filled the
     * TabLayout; getTabAt returns null for any missing index.
     */
    public void makeTopBar() {
        for (int i = 0; i < tabBarArray.length; i++) {
            if (i == 2) {
                tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab_count);
            } else {
                tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab);
            }
            addTab(i, 0);
        }
    }

    public void addTab(int position, int flag) {
        View v = tabLayout.getTabAt(position).getCustomView();
        // Reads the label through the id "text" from the emoji library's R class, so both
        // inflate_tab and inflate_tab_count need a view with that id, or txt is null.
        TextView txt = v.findViewById(androidx.emoji.R.id.text);
        if (position == 2) {
            // The count view is hidden and the number is fixed in the label, so the third tab
            // always reads "Chat(2)".
            txt.setText(tabBarArray[position] + "(2)");
            TextView tvCount = v.findViewById(R.id.tvCount);
            tvCount.setVisibility(View.GONE);
        } else {
            txt.setText(tabBarArray[position]);
            // The other tabs get wrap_content RelativeLayout params, so the label is sized to its
            // text.
            txt.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    private void Init() {
        context = this;
        constant = new Constant(context);
        api = getEnv().getRetrofit();
        database = new Database(context);
        myPreferences = new MyPreferences(context);
        viewPager = findViewById(R.id.viewPager);
        topBarTitle = findViewById(R.id.topBarTitle);
        starIcon = findViewById(R.id.starIcon);
        moreIcon = findViewById(R.id.moreIcon);
        moreIcon.setVisibility(View.INVISIBLE);
        backBtn = findViewById(R.id.backBtn);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.white));
        viewPager = findViewById(R.id.viewPager);
        // With three pages, a limit of 4 keeps every tab's page alive while the user switches
        // between them.
        viewPager.setOffscreenPageLimit(4);

        // The back arrow goes through onBackPressed, while onBackClick calls finish directly.
        backBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });

        Log.e("projectid is--->",getIntent().getStringExtra("project_id"));
        starIcon.setVisibility(View.INVISIBLE);
        starIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the local flag and drawable; no request is sent, and the next load
                // resets both from is_starred.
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
        constant.showProgressDialog();
        // The intent extra project_id is sent as the note id, with the user id and token turned
        // into strings by "" +.
        Call<MeetingNotesNew> singlemeetingCall = api.getSingleNoteNew(getIntent().getStringExtra("project_id"), "" + constant.getUserId(), "" + constant.getToken());
        System.out.println("Meeting Note Detail Service : " + singlemeetingCall.request().url());

        singlemeetingCall.enqueue(new Callback<MeetingNotesNew>() {
            @Override
            public void onResponse(Call<MeetingNotesNew> call, Response<MeetingNotesNew> response) {
                try {
                    MeetingNotesNew meetingNotesNew = response.body();
                    // A null body makes getStatus throw, and control goes to the catch block
                    // below.
                    int status = meetingNotesNew.getStatus();
                    if (status == 200) {
                        ArrayList<Sharing> sharings = meetingNotesNew.getData().getNotes().getSharing();
                        // 0 means no access; any path below that sets 1 grants it.
                        int isView = 0;
                        if (meetingNotesNew.getData().getNotes().getUserId() != constant.getUserId()) {
                            for (int i = 0; i < sharings.size(); i++) {
                                // The first share entry for this user wins. Example: owner 5,
                                // current user 7, entry permitUser 7 with isView 0 and isEdit 1,
                                // so isView becomes 1 and the note opens.
                                if (sharings.get(i).getPermitUser() == constant.getUserId()) {
                                    isView = sharings.get(i).getIsView();
                                    if (isView != 1) {
                                        isView = sharings.get(i).getIsEdit();
                                    }
                                    break;
                                }
                            }
                        } else {
                            isView = 1;
                        }
                        if (isView == 0) {
                            // Fallback on the comma-separated participant list. Example: "3,7,9"
                            // splits to ["3","7","9"], so user 7 matches. Entries must match
                            // exactly, so " 7" after a space would not match.
                            String[] array = constant.makeNullToEmpty(meetingNotesNew.getData().getNotes().getNote_dependency().getParticipant()).split(",");
                            List<String> customerNames = Arrays.asList(array);
                            if (customerNames.contains(constant.getUserId() + "")) {
                                isView = 1;
                            }
                        }
                        // Returns before the pager, star state and tabs are set, so the
                        // progress dialog is hidden here.
                        if (isView == 0) {
                            constant.hideDialog();
                            constant.showSimpleDialog("You don't have permission for view this Note.");
                            return;
                        } else {
                            addImageInComments(meetingNotesNew.getData());
                            // Any value other than the string "1" shows the note as unstarred.
                            if (meetingNotesNew.getData().getNotes().getIs_starred().equals("1")) {
                                select = true;
                                starIcon.setImageResource(R.drawable.star_project);
                            } else {
                                select = false;
                                starIcon.setImageResource(R.drawable.star_pactive);
                            }
                            // Re-links the tabs to the pager set in addImageInComments, so they
                            // show its titles and follow its comment count.
                            tabLayout.setupWithViewPager(viewPager);
                        }
                    } else if (status == 100) {
                        constant.showSimpleDialog("" + meetingNotesNew.getMessage());
                        constant.hideDialog();
                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();
                    } else {
                        constant.showLongToast(meetingNotesNew.getMessage());
                        constant.hideDialog();
                    }
                    // Runs after every branch that does not return, so the dialog closes even
                    // where a branch already closed it.
                    constant.hideDialog();
                } catch (Exception e) {
                    // Any exception in parsing or building the screen pops the framework fragment
                    // back stack, closes the dialog and shows a generic toast.
                    getFragmentManager().popBackStack();
                    constant.hideDialog();
                    constant.showLongToast("Something went wrong. Please try again");
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<MeetingNotesNew> call, Throwable t) {
                Log.e("respose failure---->", String.valueOf(t.getLocalizedMessage()));
                // A network failure only logs and closes the dialog; the user gets no message and
                // the pager stays empty.
                constant.hideDialog();
            }
        });
    }

    /**
     * Fills each comment's image and full name by looking up its user id as a string in the local
     * Database, then builds the adapter and tab headers. It is synchronized on this activity, so
     * two loads cannot fill comments and swap the adapter at the same time.
     */
    synchronized void addImageInComments(MeetingNoteResponseNew meetingNoteResponseNew) {
        ArrayList<CommentItem> commentItems = meetingNoteResponseNew.getNotes().getComments();
        for (int i = 0; i < commentItems.size(); i++) {
            String userId = "" + commentItems.get(i).getUserId();
            commentItems.get(i).setUserImage(database.getUserImage(userId));
            commentItems.get(i).setCommentUsername(database.getFullName(userId));
        }
        meetingNoteResponseNew.getNotes().setComments(commentItems);

        // Linking the tabs before setAdapter lets the TabLayout pick up the new adapter when it is
        // set and create one tab per page, which makeTopBar then styles.
        tabLayout.setupWithViewPager(viewPager);
           pager = new metingNotesViewPager(getSupportFragmentManager(), meetingNoteResponseNew);
         viewPager.setAdapter(pager);
         constant.hideDialog();
        makeTopBar();
    }

    /**
     * Reloads the whole note, which also refreshes the star state from the server.
     */
    public void Favoritedadded() {
        getSingleMeetingDetail();
    }

    public void setCategoryValues(ArrayList<CategoryDetail> categoryDetails, ProjectDetail.ProjectInsideData selectedData, String type, String tab) {
        // Passes categoryDetails and selectedData on with an empty first argument and this
        // activity.
        constant.addFavoriteModuleProjects("", categoryDetails, selectedData, this);
    }

    @Override
    public void onSoftKeyboardShown(boolean isShowing) {

    }


    /**
     * Posts a map with a fixed "type" of "project", the type argument as "id" and projectGroupId
     * as "status". On status 200 it reloads the note.
     */
    private void updateNotificationStatus(String projectGroupId, String type) {
        constant.showProgressDialog();
        Map<String, String> jsonObject = new HashMap<>();
        jsonObject.put("type", "project");
        jsonObject.put("id", type);
        jsonObject.put("status", projectGroupId + "");

        System.out.println(jsonObject);

        Call<ResponseBody> singlemeetingCall = api.saveNotificationStatus("" + constant.getUserId(), constant.getToken(), jsonObject);
        System.out.println("Get Single Project Detail : " + singlemeetingCall.request().url());

        singlemeetingCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // A non-2xx response skips parsing and only reaches the final hideDialog.
                if (response.isSuccessful()) {
                    ResponseBody object = response.body();

                    if (object == null) {
                        constant.showLongToast("Something went wrong. Please try again");
                        return;
                    }

                    try {
                        // string() reads the whole body once and may throw IOException; both it
                        // and malformed JSON are only printed.
                        String data = object.string();
                        Log.e("result------>", data.toString());
                        JSONObject result = new JSONObject(data);
                        int status = result.optInt("status");

                        if (status == 200) {
                            // The reload shows its own progress dialog and hides it when it
                            // finishes.
                            getSingleMeetingDetail();
                        } else if (status == 300) {
                            constant.SessionExpireFunction();
                        } else {
                            constant.showLongToast(result.optString("message"));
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
                Log.e("fail------>", "" + t.getLocalizedMessage());
                constant.hideDialog();
            }
        });
    }

    /**
     * Assumes the application class is MyApplication; any other class makes this cast throw
     * ClassCastException.
     */
    MyApplication getEnv() {
        return (MyApplication) getApplication();
    }

      @Override
    public void updtateCommentNotes(CommentItem commentItem) {
        // Only logs when a comment is added; the pager and the comments are not refreshed here.
        Log.e("notedetail--->","----------");
    }

    @Override
    public void errorComment() {

    }
}
