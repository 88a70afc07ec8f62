/*
 * Shows one ticket, fetched by the ticket id in the launching intent, in a four-tab pager for
 * details, comments, attachments and timeline. Init wires views and listeners and starts two
 * independent asynchronous calls: a user-list sync that fills the local database, and the ticket
 * fetch. Once the ticket arrives, addImageInComments takes comment author names and images from
 * that database, builds TicketViewAdapter, and makeTopBar adds comment and attachment counts to
 * the tabs. A file picked with request code 11 is uploaded by AddTicketAttachment and appended to
 * the ticket's attachments. The edit icon broadcasts "edit_ticket" actions, and the page listener
 * shows or hides it by role and ticket decision.
 */
package zenlevel.application.activities;

import zenlevel.application.adapters.TicketViewAdapter;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.CustomLayout;
import zenlevel.application.helpers.FilePath;
import zenlevel.application.helpers.MultipartUtility;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.task_view.Attachments;
import zenlevel.application.responses.login.task_view.CommentItem;
import zenlevel.application.responses.login.task_view.HistoryDetail;
import zenlevel.application.responses.login.ticket_list.SingleTicket;
import zenlevel.application.responses.login.ticket_list.TicketView;
import zenlevel.application.responses.login.user_list.UserList;
import zenlevel.application.services.NotificationService;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CustomLayout.Listener so the root layout can report soft keyboard changes to
 * onSoftKeyboardShown.
 */
public class TicketViewScreen extends MyActivity implements CustomLayout.Listener{

    Api api = null;
    Constant constant = null;
    Context context = null;
    MyPreferences myPreferences = null;
    /**
     * Public static so it can be reached without a reference to this activity. onDestroy clears
     * both fields when they still hold this instance's views.
     */
    public static CustomLayout mainLayout;
    ViewPager viewPager = null;
    TabLayout tabLayout = null;
    TextView taskDetailBtn = null;
    /**
     * Tab titles indexed by pager position: 0 details, 1 comments, 2 attachments, 3 timeline;
     * makeTopBar and addTab rely on this order.
     */
    String[] tabBarArray = {"Details", "Comments", "Attachments", "Timeline"};
    /**
     * Set from the response body of the ticket request; the detail button, makeTopBar and the
     * upload's onPostExecute all read through it.
     */
    private TicketView ticketView = null;
    Database database = null;
    ImageView moreIcon = null;
    public static ImageView editIcon;
    /**
     * Stays null until the first successful ticket load, which is why onDestroy checks it before
     * unregistering its receiver.
     */
    private TicketViewAdapter ticketViewAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_view);
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Init();
    }

    @Override
    public void onBackPressed() {
        // A back-stack count of 0 opens HomeScreen before finishing, so the user lands there
        // instead of leaving; any other count only finishes.
        if(constant.getBackStack() == 0){
            startActivity(new Intent(context,HomeScreen.class)); //Direct To Home screen
            finish();
        }else {
            finish();
        }
    }

    /**
     * Public with a single View parameter, the signature an XML onClick attribute needs; runs the
     * same logic as the system back key.
     */
    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * context, constant, api, myPreferences and database must be assigned first because
     * callGetAllUserList uses them immediately; getTicketDetails comes last because its callback
     * uses the pager and tabs set up here.
     */
    private void Init() {

        context = this;
        constant = new Constant(context);
        if (NotificationService.inboxStyle != null) {
            NotificationService.inboxStyle = null;
        }

        api = getEnv().getRetrofit();
        myPreferences = new MyPreferences(context);
        database = new Database(context);

        // Asynchronous and not ordered against getTicketDetails; its result only changes what the
        // database returns on later reads.
        callGetAllUserList();

        mainLayout = findViewById(R.id.mainLayout);
        mainLayout.setListener(this);

        moreIcon = findViewById(R.id.moreIcon);
        moreIcon.setVisibility(View.GONE);

        editIcon = findViewById(R.id.editIcon);
        taskDetailBtn = findViewById(R.id.taskDetailBtn);
        taskDetailBtn.setText("Ticket Detail");

        TextView topBarTitle = findViewById(R.id.topBarTitle);
        topBarTitle.setText("Ticket View");

        viewPager = findViewById(R.id.viewPager);
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.app_color));

        viewPager = findViewById(R.id.viewPager);
        // A limit of 4 covers the three other pages, so every tab's page stays created while the
        // user swipes.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);

        taskDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Serialises the loaded ticket to a JSON string extra and forwards this screen's
                // own TaskId extra to the detail screen.
                SingleTicket singleTicket = ticketView.getData().getZohoProjects();
                String ticketDetail = new Gson().toJson(singleTicket);
                startActivity(
                        new Intent(context, TicketDetailScreen.class)
                                .putExtra("ticket_detail", ticketDetail)
                                .putExtra(constant.TaskId, getIntent().getStringExtra(constant.TaskId))
                );

            }
        });

        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares drawable constant states to tell whether the icon shows the edit image;
                // the first press swaps to the done image and broadcasts enable, and any other
                // press broadcasts disable without changing the image here.
                if (editIcon.getDrawable().getConstantState()
                        == ContextCompat.getDrawable(context, R.drawable.top_bar_edit).getConstantState()) {

                    editIcon.setImageResource(R.drawable.top_bar_done);
                    sendBroadcast(new Intent().setAction("edit_ticket").putExtra("action", "enable"));

                } else {
                    sendBroadcast(new Intent().setAction("edit_ticket").putExtra("action", "disable"));
                }
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {}
            public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {}
            public void onPageSelected(int position) {
                // The edit icon can only be visible on page 0, the details tab.
                if (position != 0) {
                    editIcon.setVisibility(View.GONE);
                } else {
                    // && binds tighter than ||, so this hides the icon when the role is not super
                    // admin and the decision is Approved, or when the role matches one of the
                    // listed names. Four of those names are compared case-sensitively and one
                    // ignoring case.
                    if (!TicketViewAdapter.userRoleType.equalsIgnoreCase("super admin")
                            && TicketViewAdapter.getTicketDecision.equalsIgnoreCase("Approved")
                    || TicketViewAdapter.userRoleType.equals("mis(infotech)")
                    || TicketViewAdapter.userRoleType.equals("sales manager")
                    || TicketViewAdapter.userRoleType.equals("HMS(developer)")
                    || TicketViewAdapter.userRoleType.equals("HMS(QA)")
                    || TicketViewAdapter.userRoleType.equalsIgnoreCase("implementer")) {
                        editIcon.setVisibility(View.GONE);
                    }

                    // Runs after the hide check, so it wins. An implementer with decision "None"
                    // is hidden above and then shown here. A super admin is always shown. A role
                    // matching neither check keeps its current visibility.
                    if(TicketViewAdapter.userRoleType.equalsIgnoreCase("super admin")
                            || TicketViewAdapter.userRoleType.equalsIgnoreCase("implementer") && TicketViewAdapter.getTicketDecision.equalsIgnoreCase("None")){
                        editIcon.setVisibility(View.VISIBLE);
                    }

                }
            }
        });

        getTicketDetails();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-points the static fields at this instance's views, since every instance of this
        // activity writes the same fields.
        mainLayout = findViewById(R.id.mainLayout);
        editIcon = findViewById(R.id.editIcon);
        // A "yes" flag reloads the ticket, and resetting it to "no" limits that to one reload per
        // change.
        if(myPreferences.getStringValue(myPreferences.TicketDetailChange).equalsIgnoreCase("yes")){
            getTicketDetails();
            myPreferences.saveString(myPreferences.TicketDetailChange,"no");
        }
    }

    /**
     * With no connection it returns before showing the progress dialog. Otherwise the dialog stays
     * up on status 200 until addImageInComments hides it. Status 100 shows the message and closes
     * the screen, 300 hands off to session expiry, and any other status only shows the message.
     */
    private void getTicketDetails() {

        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            return;
        }

        constant.showProgressDialog();
        Call<TicketView> callGetSingleTicketDetail = api.callGetSingleTicketDetail(getIntent().getStringExtra(constant.TicketId),constant.getUserId(),constant.getToken());
        System.out.println("Ticked Detail Service : " + callGetSingleTicketDetail.request().url());
        callGetSingleTicketDetail.enqueue(new Callback<TicketView>() {
            @Override
            public void onResponse(Call<TicketView> call, Response<TicketView> response) {
                try {
                    ticketView = response.body();
                    // A null body throws NullPointerException here, which the catch below turns
                    // into the error toast.
                    int status = ticketView.getStatus();
                    if (status == 200) {
                        addImageInComments();
                    } else if (status == 100) {
                        constant.showLongToast("" + ticketView.getMessage());
                        constant.hideDialog();
                        finish();
                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                        constant.hideDialog();
                    } else {
                        constant.showLongToast(ticketView.getMessage());
                        constant.hideDialog();
                    }
                } catch (Exception e) {
                    getFragmentManager().popBackStack();
                    constant.showLongToast("Unable to load ticket details. Please try again.");
                    constant.hideDialog();
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<TicketView> call, Throwable t) {
                // A network failure closes the screen without a message.
                finish();
                constant.hideDialog();
            }
        });

    }

    /**
     * Runs on the Retrofit callback after a 200 response. For each comment, the user id is turned
     * into a string with "" + id and used to look up the author's image and full name in the local
     * database.
     */
    synchronized void addImageInComments() {
        ArrayList<CommentItem> commentArrayList = ticketView.getData().getComments();
        for (int i = 0; i < commentArrayList.size(); i++) {
            String user_id = "" + commentArrayList.get(i).getUserId();
            commentArrayList.get(i).setUserImage(database.getUserImage(user_id));
            commentArrayList.get(i).setCommentUsername(database.getFullName(user_id));
        }

        ArrayList<HistoryDetail> getActivityLog = ticketView.getData().getActivityLog();
        for (int i = 0; i < getActivityLog.size(); i++) {}
        ticketView.getData().setComments(commentArrayList);
        // Each reload builds a fresh adapter over the whole ticket and replaces the previous one
        // on the pager.
        ticketViewAdapter = new TicketViewAdapter(context, ticketView, viewPager);
        viewPager.setAdapter(ticketViewAdapter);

        // If both extras are present, the attachments page opens, because it is selected second.
        if (getIntent().hasExtra(constant.OpenCommentSection)) {
            viewPager.setCurrentItem(1, true);
        }

        if (getIntent().hasExtra(constant.OpenAttachmentSection)) {
            viewPager.setCurrentItem(2, true);
        }

        constant.hideDialog();
        // Must follow setAdapter: setupWithViewPager creates the tabs from the adapter, and
        // getTabAt would find none before that.
        makeTopBar();

    }

    /**
     * The cast requires the Application object to be a MyApplication instance.
     */
    MyApplication getEnv(){
        return (MyApplication) getApplication();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            String realpath = FilePath.getPath(context, uri);
            File file = new File(realpath);
            // Whole kilobytes by integer division; only a file of 0 bytes is rejected as empty.
            // 20480 KB is the 20 MB limit: 20,971,520 bytes passes and 20,972,544 bytes is
            // rejected.
            int size = Integer.parseInt(String.valueOf(file.length() / 1024));
            if (realpath.equalsIgnoreCase("")) {
                constant.ShowSnackBar(mainLayout, "File not found or is corrupt");
            } else if (file.length() <= 0) {
                constant.ShowSnackBar(mainLayout, "File is empty");
            } else if (size > 20480) {
                constant.ShowSnackBar(mainLayout, "File size is too large! Please upload file up to 20 MB.");
            } else {
                if (requestCode == 11) {
                    // The path travels to the background task through preferences rather than a
                    // constructor argument; the task reads it back by the same key.
                    myPreferences.saveString(myPreferences.AttachedFileName, realpath);
                    new AddTicketAttachment().execute();
                    // The dialog is shown after execute and hidden in onPostExecute.
                    constant.showProgressDialog();
                }
            }
        } else if (resultCode == 105) {
            Set<String> setData = new Gson().fromJson(data.getStringExtra(constant.fromTicketDescription), Set.class);
            ticketViewAdapter.getAssignValue(setData);
        }

    }

    /**
     * Posts a multipart form to the attachment endpoint under constant.URL with user id, token,
     * the ticket id and, when a path is saved, the file. doInBackground returns the reply's last
     * line, or "" on any exception. onPostExecute then fails to parse "" as JSON and shows the
     * upload error toast.
     */
    private class AddTicketAttachment extends AsyncTask<String, Void, String> {

        String result = "";
        File imagefile = null;
        @Override
        protected String doInBackground(String... strings) {

            imagefile = new File(myPreferences.getStringValue(myPreferences.AttachedFileName));
            try {
                String charset = "UTF-8";
                String requestURL = constant.URL + "zoho/attachment";
                try {
                    MultipartUtility multipart = new MultipartUtility(requestURL, charset);
                    multipart.addFormField("user_id", "" + constant.getUserId());
                    multipart.addFormField("_token", constant.getToken());
                    multipart.addFormField("zoho_id",getIntent().getStringExtra(constant.TicketId));

                    if (!(myPreferences.getStringValue(myPreferences.AttachedFileName).equalsIgnoreCase(""))){
                        multipart.addFilePart("file", imagefile);
                    }

                    List<String> response = multipart.finish();
                    System.out.println("SERVER REPLIED:");
                    // Only the final line is kept, so a multi-line reply is parsed from its last
                    // line alone.
                    for (String line : response) {result = line;}

                } catch (IOException ex) {
                    System.err.println(ex);
                    return "";
                }

            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }

            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            constant.hideDialog();

            try {
                // Clears the saved path before parsing, so it is reset whether or not the upload
                // succeeded.
                myPreferences.saveString(myPreferences.AttachedFileName, "");
                JSONObject jsonObject = new JSONObject(response);
                JSONObject getData = jsonObject.getJSONObject("data");
                ArrayList<Attachments> attachments = ticketView.getData().getAttachments();

                // Builds the new attachment from the reply's data id, fileurl and attachment_name
                // and marks it as from the device. It is appended at the end, so two attachments
                // become three and makeTopBar then shows 3 on the attachments tab.
                Attachments attachment = new Attachments();
                attachment.setAttachmentId(getData.getInt("id"));
                attachment.setAttachmentUrl(getData.getString("fileurl"));
                attachment.setFromDevice(true);
                attachment.setAttachmentTitle(getData.getString("attachment_name"));
                attachments.add(attachments.size(), attachment);

                ticketView.getData().setAttachments(attachments);
                constant.showLongToast(jsonObject.getString("message"));

                ticketViewAdapter.UpdateList();
                makeTopBar();

            } catch (Exception e) {
                e.getCause();
                constant.showLongToast("Unable to upload attachment. Please try again.");
            }

            System.out.println("Description Update Result is  : " + response);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only clears the shared static fields while they still point at this instance's views, so
        // a newer instance's values are kept.
        if (mainLayout != null && mainLayout == findViewById(R.id.mainLayout)) {
            mainLayout.setListener(null);
            mainLayout = null;
        }

        if (editIcon == findViewById(R.id.editIcon)) {
            editIcon = null;
        }
        context = null;

        // Clears the saved comment file path and, if a ticket was loaded, unregisters the
        // adapter's receiver.
        myPreferences.saveString(myPreferences.CommentFileName, "");
        if (ticketViewAdapter != null){
            ticketViewAdapter.unregisterReceiver();
        }

    }

    /**
     * Incremental user sync. The stored timestamp is sent as is, and an empty one becomes "all" to
     * request the full list. On 200 the returned timestamp is saved for the next call and the
     * users are written to the database. Status 300 triggers session expiry. Failures and parse
     * errors are dropped silently.
     */
    private void callGetAllUserList() {

        String USER_TIME_STAMP = myPreferences.getStringValue("user_time_stamp");
        if (USER_TIME_STAMP.equals("")) {USER_TIME_STAMP = "all";}

        Call<UserList> callService = api.callGetAllUsers(constant.getUserId(), constant.getToken(), USER_TIME_STAMP);
        callService.enqueue(new Callback<UserList>() {
            @Override
            public void onResponse(Call<UserList> call, Response<UserList> response) {

                try {

                    UserList userList = response.body();
                    int status = userList.getStatus();
                    Log.e("status---->", "" + status);
                    System.out.println("All User TicketView : " + callService.request().url());
                    if (status == 200) {
                        Log.e("usersize--->", userList.getAllusers().size() + "---new stamp---" + userList.getTimestamp());
                        myPreferences.saveString("user_time_stamp", userList.getTimestamp());
                        constant.addValuesInDatabase(userList, null, TicketViewScreen.this);
                    } else if (status == 300) {
                        constant.SessionExpireFunction();
                    }

                } catch (Exception e) {
                    e.getCause();
                }

            }

            @Override public void onFailure(Call<UserList> call, Throwable t) {}

        });

    }

    /**
     * Hides the detail button while the keyboard is up and restores it when the keyboard goes
     * away.
     */
    @Override public void onSoftKeyboardShown(boolean isShowing) {
        if (isShowing) {
            taskDetailBtn.setVisibility(View.GONE);
        } else {
            taskDetailBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tabs 1 and 2 get the layout with a count badge, fed from the comment and attachment lists.
     * Tabs 0 and 3 get the plain layout and a count of 0. setCustomView replaces any earlier view,
     * so this can run again after each change.
     */
    public void makeTopBar() {
        for (int i = 0; i < tabBarArray.length; i++) {
            int getSize = 0;
            if (i == 1) {
                tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab_count);
                getSize = ticketView.getData().getComments().size();
            } else if (i == 2) {
                tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab_count);
                getSize = ticketView.getData().getAttachments().size();
            } else {
                tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab);
            }
            addTab(i, getSize);
        }
    }

    /**
     * A count of 0 hides the badge; 5 comments shows "5". Plain tabs get fresh wrap_content
     * params, which replace any RelativeLayout rules the inflated text view had.
     */
    public void addTab(int position, int getCount) {
        View view = tabLayout.getTabAt(position).getCustomView();
        TextView textView = view.findViewById(R.id.text);
        textView.setText(tabBarArray[position]);
        if (position == 1 || position == 2) {
            TextView textCount = view.findViewById(R.id.tvCount);
            if (getCount != 0) {
                textCount.setVisibility(View.VISIBLE);
                textCount.setText("" + getCount);
            } else {
                textCount.setVisibility(View.GONE);
            }
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(params);
        }
    }

}
