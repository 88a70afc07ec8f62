/*
 * Shows a single meeting note in four swipeable tabs and lets a permitted user edit it or add a
 * task to it. Init wires the views and a broadcast receiver, then getSingleMeetingDetail fetches
 * the note over Retrofit. Only after a 200 answer and a passed view check does addImageInComments
 * fill in comment authors from the local Database, attach MeetingViewAdapter and call makeTopBar
 * to draw the tab labels and the comment count. The page listener switches the shared
 * topEditButton between "edit" and "task", and the edit icon's click handler reads it, together
 * with the fetched response and sharingList, to choose its target screen.
 */
package zenlevel.application.activities;

import zenlevel.application.adapters.MeetingViewAdapter;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.database.Database;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.CustomLayout;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.interfaces.Api;
import zenlevel.application.responses.login.meeting_minutes.MeetingNotesResponse;
import zenlevel.application.responses.login.note_response.Sharing;
import zenlevel.application.responses.login.task_view.CommentItem;
import zenlevel.application.services.NotificationService;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeetingViewScreen extends MyActivity {
    /**
     * Held in a static field and used here as the anchor view for the no-permission snackbar.
     */
    public static CustomLayout mainLayout;
    Api api = null;
    /**
     * Mode read by the edit icon: "edit" opens EditMeetingNote, and any other value opens
     * AddTaskScreen. onPageSelected sets it to "edit" or "task".
     */
    String topEditButton = "edit";
    Constant constant = null;
    Context context = null;
    MyPreferences myPreferences = null;
    ViewPager viewPager = null;
    TabLayout tabLayout = null;
    ImageView editIcon = null;
    /**
     * Note id taken from the launching intent; it is sent with the detail request and passed on to
     * EditMeetingNote.
     */
    String getMeetingId = "";
    Database database = null;
    /**
     * Per-user sharing entries from the last 200 response. It stays empty until then, so a
     * non-owner's edit check keeps isEdit at 0.
     */
    ArrayList<Sharing> sharingList = new ArrayList<>();
    MeetingViewAdapter meetingViewAdapter = null;
    /**
     * Last fetched response. It is null until the callback runs, which the edit click handler
     * checks before reading it.
     */
    MeetingNotesResponse meetingNotesResponse = null;
    /**
     * Tab titles in page order. Index 3 is Comments, the only tab that shows a counter and the
     * page opened when the intent carries "comment".
     */
    String[] tabBarArray = {"Description", "Details", "Meeting Tasks", "Comments"};
    UpdateCount updateCount = null;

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
        // A visible userLay inside the adapter is closed first and the screen stays open.
        // Otherwise a back stack count of 0 from Constant starts HomeScreen before finishing, and
        // any other count just finishes.
        int backPress = constant.getBackStack();
        if (meetingViewAdapter != null && meetingViewAdapter.userLay != null) {
            if (meetingViewAdapter.userLay.getVisibility() == View.VISIBLE) {
                meetingViewAdapter.userLay.setVisibility(View.GONE);
            } else {
                if (backPress == 0) {
                    startActivity(new Intent(context, HomeScreen.class));
                    finish();
                } else
                    finish();
            }
        } else {
            if (backPress == 0) {
                startActivity(new Intent(context, HomeScreen.class));
                finish();
            } else
                finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered; the catch keeps that from ending onDestroy with a crash.
        try {
            unregisterReceiver(updateCount);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    @SuppressLint("CutPasteId")
    private void Init() {
        context = this;
        constant = new Constant(context);
        // Drops the inbox style kept in NotificationService whenever this screen starts.
        if (NotificationService.inboxStyle != null) {
            NotificationService.inboxStyle = null;
        }

        api = getEnv().getRetrofit();
        database = new Database(context);
        myPreferences = new MyPreferences(context);

        // Registered here and unregistered in onDestroy; it only reacts to broadcasts whose type
        // extra is "header_notify".
        updateCount = new UpdateCount();
        IntentFilter intentFilter = new IntentFilter("update_count");
        registerReceiver(updateCount, intentFilter);

        getMeetingId = getIntent().getStringExtra(constant.MeetingNoteId);

        mainLayout = (CustomLayout) findViewById(R.id.mainLayout);
        editIcon = (ImageView) findViewById(R.id.editIcon);
        editIcon.setImageResource(R.drawable.top_bar_edit);

        TextView topBarTitle = (TextView) findViewById(R.id.topBarTitle);
        topBarTitle.setText("Meeting Note");

        findViewById(R.id.moreIcon).setVisibility(View.GONE);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context, R.color.app_color));

        for (String item : tabBarArray) {
            tabLayout.addTab(tabLayout.newTab().setText(item));
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // There are four pages, so a limit of 4 keeps every tab's page alive while the user swipes
        // between them.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setupWithViewPager(viewPager);

        // When offline the method returns here: no fetch runs, and neither the edit click handler
        // nor the page listener is attached.
        if (!constant.isInternetConnected()) {
            constant.noInternetConnectionMsg();
            return;
        }
        getSingleMeetingDetail();

        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int isEdit = 0;
                if (meetingNotesResponse == null || meetingNotesResponse.getData() == null
                        || meetingNotesResponse.getData().getNotes() == null)
                    return;

                // The owner gets isEdit 1. Others take isEdit from their own sharing entry, or
                // keep 0 when no entry names them.
                if (meetingNotesResponse.getData().getNotes().getUserId() != constant.getUserId()) {
                    for (int i = 0; i < sharingList.size(); i++) {
                        if (sharingList.get(i).getPermitUser() == constant.getUserId()) {
                            isEdit = sharingList.get(i).getIsEdit();
                            break;
                        }
                    }
                } else
                    isEdit = 1;

                // Both the sharing right and the local "meetingnotes" edit permission from
                // Database are needed. For example, a non-owner with isEdit 1 reaches one of the
                // two screens, and with isEdit 0 sees the snackbar.
                if (isEdit == 1 && database.checkViewPermission("meetingnotes", "", "edit", false)) {
                    // The edit path passes the note id from the intent, while the add-task path
                    // passes the id of the fetched note.
                    if (topEditButton.equalsIgnoreCase("edit")) {
                        startActivity(new Intent(context, EditMeetingNote.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .putExtra(constant.MeetingNoteId, getMeetingId));
                    } else
                        startActivity(new Intent(context, AddTaskScreen.class)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .putExtra(constant.MeetingNoteId, "" + meetingNotesResponse.getData().getNotes().getId()));
                } else
                    constant.ShowSnackBar(mainLayout, "You don't have permission to edit this Meeting Note");
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Description and Details show the edit icon and Meeting Tasks shows the add-task
                // icon. Comments hides the icon, so no click can happen on that page.
                if (position == 0 || position == 1) {
                    topEditButton = "edit";
                    editIcon.setVisibility(View.VISIBLE);
                    editIcon.setImageResource(R.drawable.top_bar_edit);
                } else if (position == 2) {
                    topEditButton = "task";
                    editIcon.setImageResource(R.drawable.add_task);
                    editIcon.setVisibility(View.VISIBLE);
                } else
                    editIcon.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the flag is "yes", it is reset to "no" so this runs only once, MeetingRefreshList
        // is set to "yes", and a new instance is started with the same intent and extras to load a
        // fresh copy.
        if (myPreferences.getStringValue(myPreferences.MeetingDetailChange).equalsIgnoreCase("yes")) {
            myPreferences.saveString(myPreferences.MeetingDetailChange, "no");
            myPreferences.saveString(myPreferences.MeetingRefreshList, "yes");
            startActivity(getIntent());
        }
    }

    private void getSingleMeetingDetail() {
        constant.showProgressDialog();
        // The user id and token are sent as strings with the note id. Every path of the callback
        // below hides the progress dialog shown here.
        Call<MeetingNotesResponse> meetingResponseCall = api.getSingleMeetingNote(getMeetingId, "" + constant.getUserId(), "" + constant.getToken());
        System.out.println("Meeting Note Detail Service : " + meetingResponseCall.request().url());
        meetingResponseCall.enqueue(new Callback<MeetingNotesResponse>() {
            @Override
            public void onResponse(Call<MeetingNotesResponse> call, Response<MeetingNotesResponse> response) {
                try {
                    // A null body makes getStatus throw NullPointerException. The catch below then
                    // pops the fragment back stack, hides the dialog and shows a retry toast.
                    meetingNotesResponse = response.body();
                    switch (meetingNotesResponse.getStatus()) {
                        case 200:
                            // Adapter and tab counters are built after the view check below.

                            sharingList = meetingNotesResponse.getData().getPermission();
                            // isNotPermission starts true and only turns false on the participant
                            // path below, so owners and users with a view or edit sharing entry
                            // pass.
                            boolean isNotPermission = true;
                            int isView = 0;

                            // The owner gets isView 1. For others, their entry's isView is used,
                            // and if it is not 1 their isEdit counts instead, so an entry with
                            // isView 0 and isEdit 1 still gives 1.
                            if (meetingNotesResponse.getData().getNotes().getUserId() != constant.getUserId()) {
                                for (int i = 0; i < sharingList.size(); i++) {
                                    if (sharingList.get(i).getPermitUser() == constant.getUserId()) {
                                        isView = sharingList.get(i).getIsView();
                                        if (isView != 1)
                                            isView = sharingList.get(i).getIsEdit();
                                        break;
                                    }
                                }
                            } else
                                isView = 1;

                            // participants of the note may view it without a sharing entry
                            if (isView == 0) {
                                // Participants are a comma-separated id string, with null treated
                                // as empty. For example, "4,12,30" is split and compared as
                                // strings, so user 12 passes but user 1 does not.
                                if (Arrays.asList(constant.makeNullToEmpty(meetingNotesResponse.getData().getNotes().getParticipant()).split(",")).contains(constant.getUserId() + ""))
                                    isNotPermission = true;
                                else
                                    isNotPermission = false;
                            }

                            if (!isNotPermission) {
                                constant.hideDialog();
                                constant.showSimpleDialog("You don't have permission for view this Note.");
                                // Returns before the hideDialog below, so the progress dialog
                                // is hidden first. The dialog's OK closes the screen.
                                return;
                            }
                            // Reached only when viewing is allowed; it builds the pager and the
                            // tab counters.
                            addImageInComments();
                            break;
                        // Status 100 shows the server message in a dialog, 300 hands over to the
                        // session-expiry handling, and any other status shows the message as a
                        // toast. None of these attach an adapter, so the pager has no pages.
                        case 100:
                            constant.showSimpleDialog("" + meetingNotesResponse.getMessage());
                            constant.hideDialog();
                            break;
                        case 300:
                            constant.SessionExpireFunction();
                            constant.hideDialog();
                            break;
                        default:
                            constant.showLongToast(meetingNotesResponse.getMessage());
                            constant.hideDialog();
                            break;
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
            public void onFailure(Call<MeetingNotesResponse> call, Throwable t) {
                // On a network failure only the dialog is hidden: no message is shown and the
                // pager stays without an adapter.
                constant.hideDialog();
            }
        });
    }

    /**
     * For each comment, the author's image and full name are looked up in the local Database by
     * the comment's user id, turned into a string. The adapter is then built from this enriched
     * data.
     */
    synchronized void addImageInComments() {
        // get comments
        ArrayList<CommentItem> commentItemArrayList = meetingNotesResponse.getData().getComments();
        // set image in comments
        for (int i = 0; i < commentItemArrayList.size(); i++) {
            String userId = commentItemArrayList.get(i).getUserId() + "";
            commentItemArrayList.get(i).setUserImage(database.getUserImage(userId));
            commentItemArrayList.get(i).setCommentUsername(database.getFullName(userId));
        }
        // Writes the list back onto the data object that MeetingViewAdapter receives on the next
        // line.
        meetingNotesResponse.getData().setComments(commentItemArrayList);

        meetingViewAdapter = new MeetingViewAdapter(context, meetingNotesResponse.getData());
        viewPager.setAdapter(meetingViewAdapter);

        constant.hideDialog();
        // An intent carrying the "comment" extra opens straight on the Comments page (index 3)
        // with a smooth scroll.
        if (getIntent().hasExtra("comment")) {
            viewPager.setCurrentItem(3, true);
        }
        // Runs after the adapter is attached, because makeTopBar reads the comment count from
        // meetingNotesResponse.
        makeTopBar();
    }

    /**
     * Gives each of the four tabs the inflate_tab_count layout and fills it through addTab. Only
     * Comments receives a count, the size of the comment list; for example, 5 comments show "5" on
     * that tab and no counter on the others.
     */
    public void makeTopBar() {
        for (int i = 0; i < tabBarArray.length; i++) {
            tabLayout.getTabAt(i).setCustomView(R.layout.inflate_tab_count);
            addTab(i, i == 3 ? meetingNotesResponse.getData().getComments().size() : 0);
        }
    }

    /**
     * Sets the title from tabBarArray and shows tvCount only for tab 3 with a non-zero value,
     * hiding it otherwise. setCustomView must already have run for that tab, because getCustomView
     * is read here.
     */
    public void addTab(int tabPosition, int counterValue) {
        View view = tabLayout.getTabAt(tabPosition).getCustomView();
        TextView tab_item_value = (TextView) view.findViewById(androidx.emoji.R.id.text);
        TextView textCounter = (TextView) view.findViewById(R.id.tvCount);
        tab_item_value.setText(tabBarArray[tabPosition]);
        if (tabPosition == 3) {
            if (counterValue != 0) {
                textCounter.setVisibility(View.VISIBLE);
                textCounter.setText(counterValue + "");
            } else
                textCounter.setVisibility(View.GONE);
        } else
            textCounter.setVisibility(View.GONE);
    }

    /**
     * MyApplication supplies the Retrofit Api used for the detail request.
     */
    MyApplication getEnv() {
        return (MyApplication) getApplication();
    }

    /**
     * Reads the "count" and "type" extras. For "header_notify" it shows a dialog with the count
     * and the "url" extra, or an empty string when that extra is absent; other types are ignored.
     */
    private class UpdateCount extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String count = intent.getStringExtra("count");
                String type = intent.getStringExtra("type");
                if (type.equals("header_notify")) {
                    String msg = "";
                    if (intent.hasExtra("url"))
                        msg = intent.getStringExtra("url");
                    constant.showSimpleDialogMessage(count, msg);
                }
            } else {
                Log.e("intent home--->", "null");
            }
        }
    }
}
