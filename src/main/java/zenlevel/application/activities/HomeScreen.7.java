package zenlevel.application.activities;
import zenlevel.application.WallModule.WallEvent;
import zenlevel.application.WallModule.WallNotification;
import zenlevel.application.WallModule.wallHomeOptionAdapter;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.database.Database;
import zenlevel.application.document.DocumentSingleDetail;
import zenlevel.application.fragments.BuzzFragment;
import zenlevel.application.fragments.NoteFragment;
import zenlevel.application.fragments.WallFragment;
import zenlevel.application.helpers.MyApplication;
import zenlevel.application.helpers.OnSingleClickListener;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.pojo.groupPojo;
import zenlevel.application.pojo.wallHomeSpinnerPojo;
import zenlevel.application.project.AddprojectScreen;
import zenlevel.application.web_apis.PageWallApi;
import zenlevel.application.web_apis.getGroupWallApi;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.zenlevel.workdek.R;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import java.util.ArrayList;

public class HomeScreen extends MyActivity implements TopBarControls {
    Context context = null;
    public LinearLayout option_home;
    LinearLayout pageFilerTaskLay;
    Database database = null;
    Spinner wallSpinner = null;
    TextView wall_spinner_txt = null;
    TextView project = null;
    EditText searchEditText = null;
    ArrayList<wallHomeSpinnerPojo> wallOption = new ArrayList<>();
    PageWallApi pageapi = null;
    public static DrawerLayout drawer_layout;
    ImageView menuIcon = null;
    ImageView searchIcon = null;
    ImageView alertIcon = null;
    ImageView reminderIcon = null;
    ImageView filterIcon = null;
    TextView topBarTitle = null;
    TextView reminderCount = null;

    FrameLayout alert_rl;
    RelativeLayout task_rl;
    RelativeLayout wall_spinner_RL;

    LinearLayout taskFilterLay = null;
    LinearLayout ticketFilterLay = null;
    public static TextView notificationCount = null;

    FloatingActionButton addTaskButton = null;
    public RelativeLayout searchLayout = null;

    LinearLayout bottom_project = null;

    InputMethodManager inputMethodManager = null;
    FloatingActionMenu floatingActionMenu = null;

    Boolean touchwallSpn = false;
    int catePageId = 0;
    int SubcatePageid = 0;

    public void onAlertClick(View view)
    {

        if (view.getTag() != null && view.getTag().equals("wall")) {

            // The last attached fragment is treated as the current one, so at least one must be
            // attached. Popping an open event screen first keeps notifications from stacking on
            // top of it.
            Fragment mCurrentFrag = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);

            if (mCurrentFrag.getTag() != null && mCurrentFrag.getTag().equals("wall_event")) {

                getSupportFragmentManager().popBackStack();

            }

            changeFragment (new WallNotification (), "wall_noti", 1);
        }

        else if (view.getTag() != null && view.getTag().equals("wall_page_filter")) {
            Log.e("tag------>", "" + view.getTag());

            drawer_layout.openDrawer(Gravity.END);
            taskFilterLay.setVisibility(View.GONE);
            ticketFilterLay.setVisibility(View.GONE);

            // Categories are fetched only while no category or subcategory is chosen; once either
            // id is non-zero, the filter layout already built is shown again.
            if(catePageId == 0 && SubcatePageid == 0)
            {
                pageapi.getCategoryPage(HomeScreen.this);
            }
            else{
                pageFilerTaskLay.setVisibility(View.VISIBLE);
            }

        }

        else if (view.getTag() != null && view.getTag().equals("save_search")) {

            searchEditText.requestFocus();
            searchEditText.setFocusable(true);
            // The flag value 2 is InputMethodManager.SHOW_FORCED, which keeps the keyboard up
            // after the search bar opens.
            inputMethodManager.showSoftInput(searchEditText, 2);
            searchLayout.setVisibility(View.VISIBLE);
            option_home.setVisibility(View.GONE);
            // Clears the previous query each time search is opened.
            searchEditText.setText("");

        }

        else {

            Fragment alert_frag = getSupportFragmentManager().findFragmentByTag("buzz");
            if (alert_frag != null && alert_frag.isVisible()) {
                getSupportFragmentManager().popBackStack();
            }
            // The icon is told apart by comparing drawable constant states against the resources.
            // Both the alert and wall_notification icons open the notifications screen; any other
            // icon opens the add-project screen.
            if (alertIcon.getDrawable().getConstantState() == ContextCompat.getDrawable(context, R.drawable.alert).getConstantState()) {
                changeFragment (new WallNotification(), "wall", 1);
            }
            else if (alertIcon.getDrawable().getConstantState() == ContextCompat.getDrawable(context, R.drawable.wall_notification).getConstantState()) {
                changeFragment (new WallNotification(), "wall", 1);
            }
            else {
                startActivity(new Intent(context, AddProjectScreen.class));
            }

        }

    }

    public void onBuzzerClick(View view)
    {
        if (view.getTag() != null && view.getTag().equals("wall_event")) {

            try {

                // A top fragment with no tag throws here; the catch lets the count still be marked
                // read and the event screen still open.
                Fragment mCurrentFrag = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);

                if (mCurrentFrag.getTag().equals("wall_noti"))
                {
                    getSupportFragmentManager().popBackStack();
                }

            }

            catch (Exception e)
            {
                e.printStackTrace();
            }

            //To read out the recent count of notification

            new getGroupWallApi(context).markReadtype(HomeScreen.this, "new_post_count");


                changeFragment (new WallEvent (), "wall_event", 1);
            }


        else if (view.getTag() != null && view.getTag().equals("wall_page_search")) {
            searchEditText.requestFocus();
            searchEditText.setFocusable(true);
            inputMethodManager.showSoftInput(searchEditText, 2);
            searchLayout.setVisibility(View.VISIBLE);
            option_home.setVisibility(View.GONE);
            option_home.setVisibility(View.GONE);
            searchEditText.setText("");
        }

        else if (view.getTag() != null) {
            Log.e("tag------>", "" + view.getTag());

        }
        else {

            // With no tag, an open alert screen is popped before the buzz screen is pushed.
            Fragment alert_frag = getSupportFragmentManager().findFragmentByTag("alert");
            if (alert_frag != null && alert_frag.isVisible()) {
                getSupportFragmentManager().popBackStack();
            }
            changeFragment (new BuzzFragment(), "buzz", 1);
        }
    }

    MyApplication getEnv(){
        return (MyApplication) getApplication();
    }

    @Override
    public void setTopBarTitle(String title) {
        if (topBarTitle != null) {
            topBarTitle.setVisibility(View.VISIBLE);
        }
        wall_spinner_RL.setVisibility(View.GONE);
        topBarTitle.setText(title);
    }

    @Override
    public void showSearchIcon(int visibility, String tag) {
        System.out.println("The Search Value is ->>>>  "+visibility+"   <<<< Tag >>>>  "+tag);
        if (searchIcon != null)
        {
            searchIcon.setVisibility(visibility);
            searchIcon.setTag(tag);

            if (tag.equals("page_filter")) {
                // Index 2 is "Pages" in the list built by setwallSpinner, so a page filter
                // switches the wall view to Pages. Reordering that list changes what this selects.
                wallSpinner.setSelection(2);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        Log.e("home------>", "Home result");

        // Only a NoteFragment or DocumentSingleDetail on top receives the result; any other top
        // fragment gets nothing from here. The top fragment is the last entry of getFragments(),
        // so at least one fragment must be attached.
        if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1) instanceof NoteFragment) {

            Fragment currentFragment = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

        else if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1) instanceof DocumentSingleDetail) {

            Fragment currentFragment = getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1);
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void changeAlertIcon(int resId, String tag) {
        if (alertIcon != null) {
            alertIcon.setImageResource(resId);
            alertIcon.setTag(tag);

            notificationCount.setVisibility(View.GONE);

            // The listener is replaced on each call, and onAlertClick picks its branch from the
            // tag set just above. The count badge is hidden whenever the icon changes.
            alertIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onAlertClick(v);

                }
            });
        }
    }

    @Override
    public void setNotificationCount(int notificationCnt) {

        if (notificationCount != null) {

            if (notificationCnt > 0) {

                notificationCount.setVisibility(View.VISIBLE);

                // Counts above 100 show "100+"; for example, 250 shows "100+", and exactly 100
                // shows "100". Zero or a negative count hides the badge and clears its text.
                if(notificationCnt > 100) {

                    notificationCount.setText(new StringBuilder().append(100).append("+").toString());

                }else {
                    notificationCount.setText("" + notificationCnt);
                }
            }

            else {

                notificationCount.setVisibility(View.GONE);
                notificationCount.setText("");
            }
        }
    }

    @Override
    public void setReminderCount(int reminderCnt) {

        if (reminderCount != null) {

            if (reminderCnt > 0) {

                reminderCount.setVisibility(View.VISIBLE);
                reminderCount.setText("" + reminderCnt);

            }

            else if (reminderCnt == -1) {

                reminderCount.setVisibility(View.VISIBLE);
                reminderCount.setText("");

            }

            else {

                reminderCount.setVisibility(View.GONE);
                reminderCount.setText("");
            }
        }

    }

    @Override
    public void showAddTaskIcon(int visibility) {
        if (reminderIcon != null)
        {
            reminderIcon.setVisibility(visibility);
            task_rl.setVisibility(visibility);

            // The badge is hidden along with the icon but not re-shown on VISIBLE;
            // setReminderCount decides that.
            if (visibility == View.GONE)
                reminderCount.setVisibility(visibility);
        }
    }

    @Override
    public void changeTaskIcon(int resId, String tag) {
        if (reminderIcon != null)
        {
            reminderIcon.setImageResource(resId);
            reminderIcon.setTag(tag);
        }
    }

    @Override
    public void showAlertsLay(int visibility)
    {
        if (alertIcon != null)
        {

            alertIcon.setVisibility(visibility);
            alert_rl.setVisibility(visibility);
            notificationCount.setVisibility(visibility);


            String noti_cnt = notificationCount.getText().toString().trim();


            // After the whole layout is shown, the badge is hidden again if its text is "0" or
            // empty, so an empty badge never appears.
            if(visibility == View.VISIBLE){

                if (!noti_cnt.equalsIgnoreCase("0") && !noti_cnt.equalsIgnoreCase("")) {

                    notificationCount.setVisibility(View.VISIBLE);

                }else {

                    notificationCount.setVisibility(View.GONE);
                }

            }

        }
    }

    @Override
    public void changeMenuIcon(int resId, String tag) {
        if (menuIcon != null)
        {
            menuIcon.setImageResource(resId);
            menuIcon.setTag(tag);
        }
    }

    @Override
    public void showFilterIcon(int visibility, String tag) {
        if (filterIcon != null)
        {
            filterIcon.setVisibility(visibility);
            filterIcon.setTag(tag);
        }
    }

    @Override
    public void changeFilterIcon(int resId, String tag)
    {
        if (filterIcon != null)
        {
            filterIcon.setImageResource(resId);
            filterIcon.setTag(tag);
        }
    }

    @Override
    public void showFloatingButton(int visibility, String tag) {
        if (floatingActionMenu != null)
        {
            floatingActionMenu.setVisibility(visibility);
            floatingActionMenu.setTag(tag);
            // Existing buttons are removed first so repeated calls do not pile up buttons. An
            // unrecognised tag leaves the menu empty.
            floatingActionMenu.removeAllMenuButtons();

            Log.e("home tag------>", tag);

            if (tag.equals("task"))
            {
                floatingActionMenu.setClosedOnTouchOutside(true);
                addTaskButton = new FloatingActionButton(context);
                addTaskButton.setButtonSize(FloatingActionButton.SIZE_NORMAL);
                addTaskButton.setLabelText("Add Task");
                addTaskButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                addTaskButton.setImageResource(R.drawable.create_task);
                addTaskButton.setColorNormal(ContextCompat.getColor(context, R.color.white));
                addTaskButton.setColorPressed(ContextCompat.getColor(context, R.color.fab_icon_normal_color));
                floatingActionMenu.addMenuButton(addTaskButton);

                addTaskButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floatingActionMenu.close(true);
                        // The add-task screen opens only when the database grants "add" permission
                        // on tasks. CLEAR_TOP reuses an AddTaskScreen already in the task instead
                        // of stacking a new one.
                        if (database.checkViewPermission("tasks","","add", true))
                        {
                            startActivity(new Intent(context, AddTaskScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }

                    }
                });
            }

            else if (tag.equals("project"))
            {
                floatingActionMenu.setClosedOnTouchOutside(true);
                FloatingActionButton addProjectButton = new FloatingActionButton(context);
                addProjectButton.setButtonSize(FloatingActionButton.SIZE_NORMAL);
                addProjectButton.setLabelText("Add Project");
                addProjectButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                addProjectButton.setImageResource(R.drawable.project);
                addProjectButton.setColorNormal(ContextCompat.getColor(context, R.color.white));
                addProjectButton.setColorPressed(ContextCompat.getColor(context, R.color.fab_icon_normal_color));
                floatingActionMenu.addMenuButton(addProjectButton);

                addProjectButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        floatingActionMenu.close(true);
                        // Same permission gate, for "add" on project.
                        if (database.checkViewPermission("project","","add", true))
                        {
                            startActivity(new Intent(context, AddprojectScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        }

                    }
                });
            }

            else if (tag.equals("doc") || tag.equals("subdoc"))
            {
                FloatingActionButton uploadFileButton = new FloatingActionButton(context);
                uploadFileButton.setButtonSize(FloatingActionButton.SIZE_NORMAL);
                uploadFileButton.setLabelText("Upload Files");
                uploadFileButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                uploadFileButton.setImageResource(R.drawable.doc_new);
                uploadFileButton.setColorNormal(ContextCompat.getColor(context, R.color.white));
                uploadFileButton.setColorPressed(ContextCompat.getColor(context, R.color.fab_icon_normal_color));
                uploadFileButton.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Log.e("upload--->", "Files");

                        // File upload, create-folder and add-URL act only when a
                        // DocumentSingleDetail is the top fragment; otherwise the tap does
                        // nothing.
                        if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size()-1) instanceof DocumentSingleDetail) {

                            floatingActionMenu.close(true);
                            ((DocumentSingleDetail) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size()-1)).fetchFileMethod();
                        }
                    }
                });
                floatingActionMenu.addMenuButton(uploadFileButton);

                FloatingActionButton uploadFolderButton = new FloatingActionButton(context);
                uploadFolderButton.setButtonSize(FloatingActionButton.SIZE_NORMAL);
                uploadFolderButton.setLabelText("Upload Folders");
                uploadFolderButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                uploadFolderButton.setImageResource(R.drawable.create_folder_black);
                uploadFolderButton.setColorNormal(ContextCompat.getColor(context, R.color.white));
                uploadFolderButton.setColorPressed(ContextCompat.getColor(context, R.color.fab_icon_normal_color));
                uploadFolderButton.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        floatingActionMenu.close(true);
                        Log.e("upload--->", "Folders");
                    }
                });

                FloatingActionButton createFolderButton = new FloatingActionButton(context);
                createFolderButton.setButtonSize(FloatingActionButton.SIZE_NORMAL);

                // "doc" labels the button "Create Folder"; "subdoc" labels it "Create Sub Folder".
                // Both go to the same dialog.
                if (tag.equals("doc"))
                {
                    createFolderButton.setLabelText("Create Folder");
                }
                else
                {
                    createFolderButton.setLabelText("Create Sub Folder");
                }

                createFolderButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                createFolderButton.setImageResource(R.drawable.create_folder_black);
                createFolderButton.setColorNormal(ContextCompat.getColor(context, R.color.white));
                createFolderButton.setColorPressed(ContextCompat.getColor(context, R.color.fab_icon_normal_color));
                createFolderButton.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        floatingActionMenu.close(true);
                        Log.e("Create--->", "Folders");

                        if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size()-1) instanceof DocumentSingleDetail) {

                            floatingActionMenu.close(true);
                            ((DocumentSingleDetail) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size()-1)).showDialog();

                        }

                    }

                });
                floatingActionMenu.addMenuButton(createFolderButton);

                //Add_Url

                FloatingActionButton add_url = new FloatingActionButton(context);
                add_url.setButtonSize(FloatingActionButton.SIZE_NORMAL);
                add_url.setLabelText("Add Url");
                add_url.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                add_url.setImageResource(R.drawable.add_url);
                add_url.setColorNormal(ContextCompat.getColor(context, R.color.white));
                add_url.setColorPressed(ContextCompat.getColor(context,R.color.fab_icon_normal_color));
                add_url.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Log.e("add--->", "URL");

                        if (getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1) instanceof DocumentSingleDetail) {

                            floatingActionMenu.close(true);
                            ((DocumentSingleDetail) getSupportFragmentManager().getFragments().get(getSupportFragmentManager().getFragments().size() - 1)).addLinkDialog();
                        }
                    }
                });
                floatingActionMenu.addMenuButton(add_url);
            }
        }
    }

    @Override
    public void setPaddingFloatingButton(int padding) {
        if (floatingActionMenu != null)
        {
            // Only the bottom padding varies; the right padding is fixed at 30 pixels and the top
            // and left at 0.
            floatingActionMenu.setPadding(0,0,30, padding);
        }
    }

    @Override
    public void setwallSpinner(int selectPosition,int from,final ArrayList<groupPojo.Group> optionsGroup)
    {


        wallOption= new ArrayList<>();
        // The spinner positions are fixed by this order: 0 My Wall, 1 Groups, 2 Pages, 3 Saved
        // Posts. onItemSelected and showSearchIcon both depend on these indexes.
        wallOption.add(new wallHomeSpinnerPojo("My Wall", "text", new ArrayList<groupPojo.Group>(),R.drawable.my_wall));
        // Only Groups is a "dropdown" and carries the caller's groups; the other entries get an
        // empty list.
        wallOption.add(new wallHomeSpinnerPojo("Groups", "dropdown", optionsGroup,R.drawable.groups_wall));
        wallOption.add(new wallHomeSpinnerPojo("Pages", "text", new ArrayList<groupPojo.Group>(),R.drawable.pages_wall));
        wallOption.add(new wallHomeSpinnerPojo("Saved Posts", "text", new ArrayList<groupPojo.Group>(),R.drawable.bookmark_wall));

        // Cleared on every rebuild so the flag records only touches made after this setup.
        touchwallSpn = false;
        wallSpinner.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                touchwallSpn = true;
                // Returning false lets the spinner still handle the touch and open normally.
                return false;
            }
        });

        topBarTitle.setVisibility(View.GONE);
        wall_spinner_RL.setVisibility(View.VISIBLE);

        wallSpinner.setAdapter(new wallHomeOptionAdapter(context,wallOption,getSupportFragmentManager(),wallSpinner,this));

        // The initial position comes from "from"; selectPosition is not read here.
        wallSpinner.setSelection(from);

        wallSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Groups (index 1) hides the spinner and shows the chosen group's name as text
                // instead. Tapping that text reopens the spinner's list.
                if (i == 1)
                {
                    wallSpinner.setVisibility(View.GONE);
                    wall_spinner_txt.setVisibility(View.VISIBLE);
                    wall_spinner_txt.setText(WallFragment.groupbyName);
                    wall_spinner_txt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            wallSpinner.performClick();

                        }
                    });
                }
                else {
                    wallSpinner.setVisibility(View.VISIBLE);
                    wall_spinner_txt.setVisibility(View.GONE);
                }




            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {




            }
        });

    }


    @Override
    public void setTopGroup(String selectedGroupName)
    {

        // The name must not be null. A non-empty name replaces the spinner with that text, and an
        // empty one brings the spinner back.
        if (!selectedGroupName.isEmpty())
        {
            wallSpinner.setVisibility(View.GONE);
            wall_spinner_txt.setVisibility(View.VISIBLE);
            wall_spinner_txt.setText(selectedGroupName);
            wall_spinner_txt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    wallSpinner.performClick();
                }
            });
        }
        else
        {
            wallSpinner.setVisibility(View.VISIBLE);
            wall_spinner_txt.setVisibility(View.GONE);


        }

    }

    @Override
    public void setBottomButtonVisible(String type) {

        // Only the exact string "1" shows the bottom bar; any other value, including null, hides
        // it.
        if ("1".equals(type))
        {
            bottom_project.setVisibility(View.VISIBLE);
        }
        else
        {
            bottom_project.setVisibility(View.GONE);
        }
    }

}
