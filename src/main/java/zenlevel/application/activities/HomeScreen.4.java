package zenlevel.application.activities;
import zenlevel.application.WallModule.WallNotification;
import zenlevel.application.adapters.SpinnerCustomAdapter;
import zenlevel.application.app_lock.MyActivity;
import zenlevel.application.fragments.AboutFragment;
import zenlevel.application.fragments.BuzzFragment;
import zenlevel.application.fragments.FavFragmentList;
import zenlevel.application.fragments.SettingFragment;
import zenlevel.application.fragments.StickyFragment;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.PredicateLayout;
import zenlevel.application.interfaces.TopBarControls;
import zenlevel.application.project.ActivityFragent;
import zenlevel.application.project.projectGrid;
import zenlevel.application.project.ticketFragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.zenlevel.workdek.R;
import com.bumptech.glide.Glide;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Home screen with a left drawer (profile, favourites, sticky notes, more options), a right-hand
 * task filter drawer and bottom tabs that swap the main fragment.
 */
public class HomeScreen extends MyActivity implements TopBarControls {

    /**
     * Static, so every listener reaches it through the class. It holds the last assigned layout
     * beyond any single activity instance until reassigned.
     */
    public static DrawerLayout drawer_layout;
    
    
    //RightTaskFilterValue
    TextView clearText;
    TextView applyText;
    TextView one;
    TextView two;
    TextView three;
    TextView four;
    TextView five;
    TextView six;
    TextView openText;
    TextView recheckText;
    TextView reopenText;
    TextView ongoingText;
    TextView doneText;
    TextView closedText;
    TextView lowText;
    TextView normalText;
    TextView highText;
    TextView criticalText;
    TextView extrCritical;
    TextView timeValue;
    TextView selectStatus;
    Context context=null;
    Constant constant=null;
    LayoutInflater layoutInflater=null;
    MyPreferences myPreferences=null;
    String[] timeIdArray=null;
    String[] timeValueArray=null;
    Spinner catSpinner=null;
    TextView ticket=null;
    TextView project=null;
    TextView activityStream=null;
    /**
     * These lists start null and must be created before any filter toggle or summary method runs.
     */
    ArrayList<String> statusList=null;
    ArrayList<String> priorityList=null;
    ArrayList<String> timeList=null;
    TextView userName=null;
    TextView userRole=null;
    ImageView userImg=null;
    ImageView moreIcon=null;
    ImageView startIcon=null;
    ImageView stickyIcon=null;
    LinearLayout creatorMainLayout=null;
    PredicateLayout responsibleLay=null;
    PredicateLayout creatorLay=null;
    PredicateLayout yearLay=null;
    PredicateLayout weekLay=null;
    RadioGroup radioGroup=null;
    public RelativeLayout searchLayout=null;
    LinearLayout timeValuesLayout=null;
    LinearLayout statusValuesLayout=null;
    RadioButton allRadio=null;
    RadioButton directRadio=null;
    RadioButton followerRadio=null;
    TextView noCreator=null;
    TextView noResponsible=null;
    TextView noweek=null;
    TextView noyear=null;
    FloatingActionMenu floatingActionMenu=null;

    /**
     * Builds a new popup on every call. Each item dismisses it before acting.
     */
    private void moreOptionMenu(View view) {
        final PopupWindow popup = new PopupWindow(context);
        View  layout = layoutInflater.inflate(R.layout.inflate_drawer_more_options, null);
        popup.setContentView(layout);
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        // A 1x1 bitmap background together with setOutsideTouchable and setFocusable lets a tap
        // outside or the back key dismiss the popup. Without a background drawable, older platform
        // levels ignore outside touches.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        popup.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmap));
        popup.showAsDropDown(view);

        TextView about = layout.findViewById(R.id.about);
        TextView feedback = layout.findViewById(R.id.feedback);
        feedback.setVisibility(View.GONE);
        TextView settings = layout.findViewById(R.id.setting);
        TextView logout = layout.findViewById(R.id.logout);
        TextView tutorial = layout.findViewById(R.id.tutorial);
        TextView newUpdates = layout.findViewById(R.id.newUpdates);
        logout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                popup.dismiss();
                constant.logoutFunction();
            }
        });

        about.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                HomeScreen.drawer_layout.closeDrawer(Gravity.START, true);
                changeFragment(new AboutFragment(), "about", 2);
            }
        });

        feedback.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                HomeScreen.drawer_layout.closeDrawer(Gravity.START, true);
                final Handler handler = new Handler();
                // The 400 ms delay lets the animated drawer close play before the new screen
                // covers it.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(context, SuggestionsScreen.class));
                    }
                }, 400);

            }
        });

        newUpdates.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                HomeScreen.drawer_layout.closeDrawer(Gravity.START, true);
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(context, NewUpdatesScreen.class));
                    }
                }, 400);

            }
        });

        settings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                HomeScreen.drawer_layout.closeDrawer(Gravity.START, true);
                changeFragment(new SettingFragment(), "setting", 2);
            }
        });

        tutorial.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                HomeScreen.drawer_layout.closeDrawer(Gravity.START, true);
                Intent tutorial = new Intent(context, WebViewClass.class);
                // The tutorial opens immediately, without waiting for the drawer to finish
                // closing.
                tutorial.putExtra(constant.fileLinkName, "Tutorial.docx");
                tutorial.putExtra(constant.fileUrlLink, Constant.tutorialUrl);
                context.startActivity(tutorial);
            }
        });
    }

    private void openAlertFragment() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification this app has posted is cleared, whichever extra (if any) launched the
        // screen. With none of the three extras, no fragment is shown here.
        mNotificationManager.cancelAll();
        if (getIntent().hasExtra("open_alert")) {
            changeFragment(new WallNotification(), "wall", 1);
        } else if (getIntent().hasExtra("open_wall_noti")) {
            changeFragment(new WallNotification(), "wall", 1);
        } else if (getIntent().hasExtra("open_buzz")) {
            changeFragment(new BuzzFragment(), "buzz", 1);
        }
    }

    private void InitRightTaskFilter(){
        userImg = (ImageView) findViewById(R.id.userImg);
        moreIcon = (ImageView) findViewById(R.id.moreIcon);
        startIcon = (ImageView) findViewById(R.id.starIcon);
        stickyIcon = (ImageView) findViewById(R.id.stickyIcon);
        userName = (TextView) findViewById(R.id.userName);
        userRole = (TextView) findViewById(R.id.userRole);
        String name = myPreferences.getStringValue(myPreferences.UserName);
        userName.setText(constant.MakeFirstLetterCapital(name));
        String role = myPreferences.getStringValue(myPreferences.roleName);
        userRole.setText(constant.MakeFirstLetterCapital(role));
        String image = myPreferences.getStringValue(myPreferences.UserPic);
        // Only userImg is null-checked. The icons and text views below are used directly and must
        // exist in the layout. When the stored picture cannot be loaded, profile_pic is shown.
        if (userImg != null) {
            Glide.with(context).load(image).fitCenter().error(R.drawable.profile_pic).into(userImg);
        }

        findViewById(R.id.userLay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawer(Gravity.START, true);
                // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ProfileScreen in the task and
                // finishes the activities above it, instead of stacking a new copy.
                startActivity(new Intent(context, ProfileScreen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

        startIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawer(Gravity.START, true);
                changeFragment(new FavFragmentList(), "favorites", 2);
            }
        });

        moreIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                moreOptionMenu(view);
            }
        });



        // sticky note click
        stickyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawer_layout.closeDrawer(Gravity.START, true);
                changeFragment(new StickyFragment(), "sticky", 2);
            }
        });
    }

    private void InitRightTaskFilterSetValue(){
        clearText = (TextView) findViewById(R.id.clearText);
        applyText = (TextView) findViewById(R.id.applyText);
        //set status value
        openText = (TextView) findViewById(R.id.open);
        recheckText = (TextView) findViewById(R.id.recheck);
        reopenText = (TextView) findViewById(R.id.reopen);
        ongoingText = (TextView) findViewById(R.id.ongoing);
        doneText = (TextView) findViewById(R.id.done);
        closedText = (TextView) findViewById(R.id.closed);
        //set priority value
        lowText = (TextView) findViewById(R.id.low);
        normalText = (TextView) findViewById(R.id.normal);
        highText = (TextView) findViewById(R.id.high);
        criticalText = (TextView) findViewById(R.id.critical);
        extrCritical = (TextView) findViewById(R.id.extrCritical);
        //set radio button layout
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        creatorMainLayout = (LinearLayout) findViewById(R.id.creatorMainLayout);
        allRadio = (RadioButton) findViewById(R.id.all);
        directRadio = (RadioButton) findViewById(R.id.direct);
        followerRadio = (RadioButton) findViewById(R.id.follower);
        timeValue = (TextView) findViewById(R.id.timeValue);
        selectStatus = (TextView) findViewById(R.id.selectStatus);
        statusValuesLayout = (LinearLayout) findViewById(R.id.statusValuesLayout);
        timeValuesLayout = (LinearLayout) findViewById(R.id.timeValuesLayout);
        timeIdArray = getResources().getStringArray(R.array.filter_time_value_array);
        timeValueArray = getResources().getStringArray(R.array.filter_time_array);
        catSpinner = (Spinner) findViewById(R.id.catSpinner);
        // Without categoryArray the spinner is left with no adapter and shows nothing.
        if (getEnv().categoryArray != null) {
            SpinnerCustomAdapter catAdapter = new SpinnerCustomAdapter(context, R.layout.inflate_spinner_item, getEnv().categoryArray, 0);
            catSpinner.setAdapter(catAdapter);
        }
        creatorLay = (PredicateLayout) findViewById(R.id.creatorLay);
        responsibleLay = (PredicateLayout) findViewById(R.id.responsibleLay);
        weekLay = (PredicateLayout) findViewById(R.id.weekLay);
        yearLay = (PredicateLayout) findViewById(R.id.yearLay);
        noCreator = (TextView) findViewById(R.id.noCreator);
        noResponsible = (TextView) findViewById(R.id.noResponsible);
        noweek = (TextView) findViewById(R.id.noweek);
        noyear = (TextView) findViewById(R.id.noyear);

        one = (TextView) findViewById(R.id.one);
        two = (TextView) findViewById(R.id.two);
        three = (TextView) findViewById(R.id.three);
        four = (TextView) findViewById(R.id.four);
        five = (TextView) findViewById(R.id.five);
        six = (TextView) findViewById(R.id.six);

        // These calls attach listeners to the views found above, so they must stay after every
        // findViewById here. Otherwise one to six and the status views are still null.
        rightDrawerClickListeners();
        onTimeClick();
    }

    private void addFloatingButtons() {
        FloatingActionButton addTicket = null;
        String[] tickets;
        String role = myPreferences.getStringValue(myPreferences.roleName);
        int companyId = myPreferences.getIntValue(myPreferences.CompanyId);
        // The Add Ticket button is added only when the company id is 2 and the stored role appears
        // in getTicketsRoles. Otherwise the menu gets no extra button.
        if (companyId != 2) {
            return;
        }
        tickets = constant.getTicketsRoles();

        if (!Arrays.asList(tickets).contains(role)) {
            return;
        }

        addTicket = new FloatingActionButton(context);
        addTicket.setButtonSize(FloatingActionButton.SIZE_NORMAL);
        addTicket.setLabelText("Add Ticket");
        addTicket.setImageResource(R.drawable.add_ticket);
        floatingActionMenu.addMenuButton(addTicket);
        addTicket.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is closed with animation before the new screen starts, so it is not
                // left open on return.
                floatingActionMenu.close(true);
                startActivity(new Intent(context, AddTicketScreen.class).putExtra("projectid","fav"));
            }
        });
    }

    private void selectStatusValue(TextView textView, String id) {
        // A null textView is a full reset: all six status labels turn black, statusList is emptied
        // and the summary text is cleared.
        if (textView == null) {
            openText.setTextColor(Color.BLACK);
            ongoingText.setTextColor(Color.BLACK);
            doneText.setTextColor(Color.BLACK);
            closedText.setTextColor(Color.BLACK);
            recheckText.setTextColor(Color.BLACK);
            reopenText.setTextColor(Color.BLACK);
            statusList.clear();
            makeStatusValue();
            return;
        }
        // Toggle: an id is added only when absent and removed when present, so statusList holds
        // each id at most once.
        if (statusList.contains(id)) {
            statusList.remove(id);
            textView.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            statusList.add(id);
            textView.setTextColor(ContextCompat.getColor(context, R.color.right_drawer_select_color));
        }
        makeStatusValue();
        System.out.println("The get status value is -->>  " + statusList.size());
    }


    /**
     * All three tabs are first reset to black on white, then only the matching one is highlighted.
     * An unrecognised value leaves none highlighted and changes no fragment. value must not be
     * null.
     */
    public void setbottomButton(String value){
        activityStream.setTextColor(Color.BLACK);
        activityStream.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        project.setTextColor(Color.BLACK);
        project.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        ticket.setTextColor(Color.BLACK);
        ticket.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        if (value.equals("project")) {
            searchLayout.setVisibility(View.GONE);
            project.setTextColor(Color.WHITE);
            project.setBackgroundColor(ContextCompat.getColor(context,R.color.colorAccent));
            changeFragment(new projectGrid(), "projects", 2);
        }
        else if (value.equals("ticket")) {
            searchLayout.setVisibility(View.GONE);
            ticket.setTextColor(Color.WHITE);
            ticket.setBackgroundColor(ContextCompat.getColor(context,R.color.colorAccent));
            showFloatingButton(View.GONE,"project");
            changeFragment(new ticketFragment(), "tickets", 2);
        }
        else if (value.equals("activity_stream")) {
            searchLayout.setVisibility(View.GONE);
            activityStream.setTextColor(Color.WHITE);
            showFloatingButton(View.GONE,"activity");
            activityStream.setBackgroundColor(ContextCompat.getColor(context,R.color.colorAccent));
            changeFragment(new ActivityFragent(), "activityStream", 2);
        }
    }


    /**
     * A null textView only blacks out the five priority labels. Otherwise the id is toggled in
     * priorityList like statuses are.
     */
    private void selectPriorityValue(TextView textView, String id) {
        if (textView == null) {
            lowText.setTextColor(Color.BLACK);
            normalText.setTextColor(Color.BLACK);
            highText.setTextColor(Color.BLACK);
            criticalText.setTextColor(Color.BLACK);
            extrCritical.setTextColor(Color.BLACK);
            return;
        }
        // The contains check before add keeps each priority id in the list at most once.
        if (priorityList.contains(id)) {
            priorityList.remove(id);
            textView.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            priorityList.add(id);
            textView.setTextColor(ContextCompat.getColor(context, R.color.right_drawer_select_color));
        }
    }

    public void ShowHideFeature(int Value) {
        // 0 shows the creator section and hides the radio group. Any other value does the reverse.
        if (Value == 0) {
            radioGroup.setVisibility(View.GONE);
            creatorMainLayout.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.VISIBLE);
            creatorMainLayout.setVisibility(View.GONE);
        }
    }
    public void onTimeClick() {
        // Buttons one to six pass ids "1" to "6", which makeTimeValue turns into indexes of
        // timeValueArray.
        one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTimeValue("1", one);
                makeTimeValue();
            }
        });

        two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addTimeValue("2", two);
                makeTimeValue();
            }
        });

        three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTimeValue("3", three);
                makeTimeValue();
            }
        });

        four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTimeValue("4", four);
                makeTimeValue();
            }
        });

        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTimeValue("5", five);
                makeTimeValue();
            }
        });

        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTimeValue("6", six);
                makeTimeValue();
            }
        });
    }

    void addTimeValue(String id, TextView textview) {

        // Toggling keeps each time id at most once in timeList. The label colour tracks
        // membership.
        if (timeList.contains(id)) {
            timeList.remove(id);
            textview.setTextColor(ContextCompat.getColor(context, R.color.black));
        } else {
            textview.setTextColor(ContextCompat.getColor(context, R.color.right_drawer_select_color));
            timeList.add(id);
        }
    }

    void makeTimeValue() {
        StringBuilder timeString = new StringBuilder();
        for (int i = 0; i < timeList.size(); i++) {
            // Each id is parsed and used directly as an index into timeValueArray, so ids "1" to
            // "6" need that array to hold at least seven entries. Index 0 is never read from here.
            // Labels follow click order, not numeric order.
            timeString.append(timeValueArray[Integer.parseInt(timeList.get(i))]).append(" , ");
        }
        if (timeString.length() > 3) {
            // Dropping the last two characters removes the final comma and space but keeps one
            // space. If the labels at indexes 2 and 5 are A and B, the builder holds "A , B , "
            // and the text becomes "A , B ". An empty list gives length 0 and clears the text.
            timeValue.setText(timeString.substring(0, timeString.length() - 2));
        } else {
            timeValue.setText("");
        }
    }

    private void setTextViewDrawableColor(TextView textView, int color) {
        // getCompoundDrawables returns the start, top, end and bottom slots. Empty slots are null
        // and skipped. SRC_IN keeps each drawable's shape and replaces its colour with
        // task_text_color.
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.task_text_color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    void makeStatusValue() {
        StringBuilder timeString = new StringBuilder();
        for (int i = 0; i < statusList.size(); i++) {
            timeString.append(statusList.get(i)).append(" , ");
        }
        // Same trimming as makeTimeValue, with the raw status ids as labels. An empty statusList
        // clears selectStatus.
        if (timeString.length() > 3) {
            selectStatus.setText(timeString.substring(0, timeString.length() - 2));
        } else {
            selectStatus.setText("");
        }
    }

    private void getViewAndChangeColor(ViewGroup parent) {
        timeValue.setText("");
        // Clears the time summary and collapses its layout, then recolours the tagged labels.
        constant.collapse(timeValuesLayout);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                getViewAndChangeColor((ViewGroup) child);
            }
            // Any view under parent with a non-null tag is cast to TextView, so tagged views there
            // must be TextViews or this throws ClassCastException. This includes a tagged
            // ViewGroup, which is recursed into first and then cast.
            if (child.getTag() != null) {
                ((TextView) child).setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
            }
        }
    }

    private void getViewAndChangeColorStatus(ViewGroup parent) {
        selectStatus.setText("");
        // Clears the status summary and collapses its layout, then recolours the tagged labels.
        constant.collapse(statusValuesLayout);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                getViewAndChangeColorStatus((ViewGroup) child);
            }
            // Same rule as getViewAndChangeColor: every tagged descendant must be a TextView.
            if (child.getTag() != null) {
                ((TextView) child).setTextColor(ContextCompat.getColor(context, R.color.black_like_color));
            }
        }
    }

}
