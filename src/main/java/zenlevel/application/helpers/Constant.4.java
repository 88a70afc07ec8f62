package zenlevel.application.helpers;
import zenlevel.application.activities.LoginActivity;
import zenlevel.application.adapters.CommentHistoryAdapter;
import zenlevel.application.adapters.GroupAdapter;
import zenlevel.application.adapters.PeopleReactAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.pojo.WallHomePojo;
import zenlevel.application.pojo.groupPojo;
import zenlevel.application.pojo.sharedPeople;
import zenlevel.application.project.infoAdapter;
import zenlevel.application.responses.login.task_view.CommentItem;
import zenlevel.application.web_apis.getGroupWallApi;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Constant {

    /**
     * context is used by every dialog here and must be set before any of them is shown.
     * logoutFunction also casts it to Activity.
     */
    private Context context = null;
    private Database database = null;
    private MyPreferences myPreferences = null;
    private NotificationManager notificationManager = null;
    private TimePickerDialog timePicker = null;
    private DatePickerDialog dateDialogReminder = null;

    public void showCommentDialog(String titleProgressHierarchy, String title, final infoAdapter.selectionListner selected, final int value, final int oldvalue, final String selecteStatus) {


        int screenWidth = getScreenWidth();
        int wvalue = 20;
        // The dialog takes 80% of the screen width, with integer division. A 1080 px wide screen
        // gives 1080 - 216 = 864 px.
        int dialogWidth = screenWidth - ((wvalue * screenWidth) / 100);

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.add_comment_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView tvTitle = dialog.findViewById(com.zenlevel.workdesk.R.id.tvTitle);
        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.radioG);
        LinearLayout otherReasonOnho = (LinearLayout) dialog.findViewById(R.id.onHoldreason);
        EditText etDescription = (EditText) dialog.findViewById(R.id.etDescription);
        TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);
        TextView tvOrgTitle = dialog.findViewById(R.id.commetTitle);
        RadioButton designPending = dialog.findViewById(R.id.designPending);
        RadioButton conceptPending = dialog.findViewById(R.id.conceptPending);
        RadioButton otherRadio = dialog.findViewById(R.id.otherRadio);
        tvOrgTitle.setText(addMandatoryFields(tvOrgTitle));

        // selecteStatus decides whether the on-hold reason block is shown, and it is checked again
        // when OK is pressed.
        Log.e("type is--->", selecteStatus);
        if (selecteStatus.equalsIgnoreCase("On Hold")) {
            otherReasonOnho.setVisibility(View.VISIBLE);

            // the "design pending" reason is only offered when the hierarchy value is "1"
            if (titleProgressHierarchy.equals("1")) {
                designPending.setVisibility(View.VISIBLE);
                conceptPending.setVisibility(View.VISIBLE);
                otherRadio.setVisibility(View.VISIBLE);
            } else {
                // Outside hierarchy "1", only the concept and other reasons can be chosen.
                designPending.setVisibility(View.GONE);
                conceptPending.setVisibility(View.VISIBLE);
                otherRadio.setVisibility(View.VISIBLE);
            }
        } else {
            otherReasonOnho.setVisibility(View.GONE);
        }

        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.IVCancel);
        Log.e("inside dialog value--->", value + "----" + oldvalue);
        tvTitle.setText(title);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int selectedId = -1;

                if (selecteStatus.equalsIgnoreCase("On Hold")) {

                    // map the checked on-hold reason to its type: 1 design, 2 concept, 3 other
                    selectedId = radioGroup.getCheckedRadioButtonId();
                    // getCheckedRadioButtonId returns -1 when nothing is checked, so -1 reaches
                    // the check below and blocks an on-hold reason from being left out.
                    if (selectedId == R.id.designPending) {
                        selectedId = 1;
                    } else if (selectedId == R.id.conceptPending) {
                        selectedId = 2;
                    } else if (selectedId == R.id.otherRadio) {
                        selectedId = 3;
                    }
                }

                Log.e("type onhold reason", "-----> " + selectedId);

                String comment = etDescription.getText().toString().trim();
                // The comment is checked before the on-hold reason, so an empty comment is
                // reported first even when no reason is picked. Outside "On Hold" the reason stays
                // -1 and is never required.
                if (comment.isEmpty()) {
                    Toast.makeText(context, "Please add some comment", Toast.LENGTH_LONG).show();
                } else if (selecteStatus.equalsIgnoreCase("On Hold") && selectedId == -1) {
                    Toast.makeText(context, "Please select onhold reason type", Toast.LENGTH_LONG).show();
                } else {
                    if (selected != null) {
                        // The listener gets the trimmed comment and the reason type (1 to 3), or
                        // -1 when the status is not "On Hold".
                        selected.selectedValue(value, oldvalue, etDescription.getText().toString().trim(), selectedId);
                    }
                    dialog.dismiss();
                }
            }
        });


        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel reports the old value as both the new and the old value, with an empty
                // comment and reason -1, so the listener sees no change of status.
                selected.selectedValue(oldvalue, oldvalue, "", -1);
                dialog.dismiss();

            }
        });


    }

    public void showDialogEventDetail(WallHomePojo.wallData event) {
        int screenWidth = getScreenWidth();
        int wvalue = 20;
        int dialogWidth = screenWidth - ((wvalue * screenWidth) / 100);

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.wall_event_detail);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView titleEvent = (TextView) dialog.findViewById(R.id.title_event);
        TextView created = (TextView) dialog.findViewById(R.id.created_by_desc);
        TextView timeAgo = (TextView) dialog.findViewById(androidx.emoji.R.id.time);
        TextView desc_txt = (TextView) dialog.findViewById(R.id.desc_txt);

        TextView dateEventTxt = (TextView) dialog.findViewById(R.id.date_event);
        TextView eventDate = (TextView) dialog.findViewById(R.id.event_date);
        TextView eventTime = (TextView) dialog.findViewById(R.id.event_time);
        TextView timeEvent = (TextView) dialog.findViewById(R.id.time_event);
        TextView locationEvent = (TextView) dialog.findViewById(R.id.location_event);

        TextView attachemrnt = (TextView) dialog.findViewById(R.id.attachment);

        LinearLayout abtLL = (LinearLayout) dialog.findViewById(R.id.abt_rl);
        LinearLayout locLL = (LinearLayout) dialog.findViewById(R.id.loc_rl);
        LinearLayout attachmentLL = (LinearLayout) dialog.findViewById(R.id.attachment_ll);

        // Newlines are turned into <br> because Html.fromHtml collapses plain line breaks.
        String createdTxt = "<b>" + database.getFullName(event.getUserId() + "") + "</b>  has created an event in <b><font color='#3a71cc'>" + event.getGroup_name() + "</font></b>";
        created.setText(Html.fromHtml(createdTxt.replace("\n", "<br>")));
        timeAgo.setText(getTaskAgoTime(getMillisecondUsingDate(event.getCreatedAt())));

        titleEvent.setText(Html.fromHtml("<b>" + event.getEvent().getEventTitle() + "</b>"));

        if (event.getEvent().getEventDescription() != null && (!event.getEvent().getEventDescription().isEmpty())) {
            abtLL.setVisibility(View.VISIBLE);
            // LinkMovementMethod makes links in the description tappable.
            desc_txt.setText(Html.fromHtml(event.getEvent().getEventDescription().replace("\n", "<br>")));
            desc_txt.setMovementMethod(LinkMovementMethod.getInstance());
            desc_txt.setLinksClickable(true);
        } else {
            abtLL.setVisibility(View.GONE);
        }
        if (event.getEvent().getEventLocation() != null && (!event.getEvent().getEventLocation().isEmpty())) {
            locLL.setVisibility(View.VISIBLE);
            locationEvent.setText(event.getEvent().getEventLocation());
        } else {
            locLL.setVisibility(View.GONE);
        }

        dateEventTxt.setText(Html.fromHtml("Start Date- End Date <font color='#3a71cc'> <br>" + getDateFormat(event.getEvent().getEventStartdate(), "dd MMM,yyyy") + " To " + getDateFormat(event.getEvent().getEventEnddate(), "dd MMM,yyyy") + "</font>"));
        timeEvent.setText(Html.fromHtml("Start Time- End time <font color='#3a71cc'> <br>" + getDateFormat(event.getEvent().getEventStartdate(), "hh:mm a") + " To " + getDateFormat(event.getEvent().getEventEnddate(), "hh:mm a") + "</font>"));

        // The date badge shows the start day of month here and the start month on the next line.
        eventDate.setText(getDateFormat(event.getEvent().getEventStartdate(), "dd"));
        eventTime.setText(getDateFormat(event.getEvent().getEventStartdate(), "MMM"));

        // Only the title of the first attachment is shown, even when there are more.
        if (event.getEvent_attachments().size() > 0) {
            attachmentLL.setVisibility(View.VISIBLE);
            attachemrnt.setText(((WallHomePojo.WallAttachment) event.getEvent_attachments().get(0)).getAttachmentTitle());
        } else {
            attachmentLL.setVisibility(View.GONE);
        }

        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.closeIcon);
        ImageView more = dialog.findViewById(R.id.more_option);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wallMoreOptionMenu(v, this, event, -1);
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    public void showshareUserListDialog(WallHomePojo.wallData allpost) {

        Log.e("shareUserListDialog-->", "callll---");

        ArrayList<sharedPeople> shareDetailList = new ArrayList<>();
        ArrayList<String> team_id = new ArrayList<>();
        ArrayList<groupPojo.Group> groupList = new ArrayList<>();

        ArrayList<WallHomePojo.shared_by_me> shared_by_me_ArrayList = (ArrayList<WallHomePojo.shared_by_me>) allpost.getShared_post();
        Log.e("size----->", allpost.getShared_post().size() + "----");

        // one entry per user, joining the names of all groups the post was shared in
        for (int i = 0; i < shared_by_me_ArrayList.size(); i++) {
            WallHomePojo.shared_by_me group = shared_by_me_ArrayList.get(i);
            if (!team_id.contains(group.getUser_id().toString())) {
                team_id.add(group.getUser_id().toString());
                sharedPeople sharedPerson = new sharedPeople();
                sharedPerson.setGroupnames(group.getGroup_in().getGroupName());
                sharedPerson.setUserId(group.getUser_id().toString());
                shareDetailList.add(sharedPerson);
            } else {
                int index = team_id.indexOf(group.getUser_id().toString());
                String names = shareDetailList.get(index).getGroupnames() + " | " + group.getGroup_in().getGroupName();
                shareDetailList.get(index).setGroupnames(names);
            }

        }

        int screenWidth = getScreenWidth();
        int wvalue = 20;  // percentage of the screen width left as margin
        int dialogWidth = screenWidth - ((wvalue * screenWidth) / 100);
        getGroupWallApi getGroupwall = new getGroupWallApi(context);
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_show_like_share);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView titleText = dialog.findViewById(R.id.titleText);

        titleText.setText("Shared Details");
        RecyclerView recyclerView = dialog.findViewById(R.id.people_react_share_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        PeopleReactAdapter adapter = new PeopleReactAdapter(context, shareDetailList);
        recyclerView.setAdapter(adapter);
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.closeIcon);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    public void showshareDialog(final Object className, final WallHomePojo.wallData allPost, final int possition) {


        int screenWidth = getScreenWidth();
        int wvalue = 20;  // percentage of the screen width left as margin
        int dialogWidth = screenWidth - ((wvalue * screenWidth) / 100);
        getGroupWallApi getGroupapi = new getGroupWallApi(context);
        Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_share_layout);

        // Ids of the groups this post is already shared to. Those groups are left out of the
        // spinner so the post cannot be shared to them again.
        ArrayList<String> Team_id = new ArrayList<>();
        // ids of the groups this post is already shared to
        for (int i = 0; i < allPost.getShared_by_me().size(); i++) {
            WallHomePojo.shared_by_me group = (WallHomePojo.shared_by_me) allPost.getShared_by_me().get(i);
            Team_id.add(group.getGroup_id().toString());
        }
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        Spinner groupSpinner = (Spinner) dialog.findViewById(R.id.groupSpinner_share);
        LinearLayout spinnerLayout = (LinearLayout) dialog.findViewById(R.id.share_drop_ll);
        TextView shareBtn = (TextView) dialog.findViewById(R.id.shareBtn);
        final ArrayList<groupPojo.Group> groups = new ArrayList<>();
        // Placeholder at index 0 with id -1. The spinner starts on it, and the share button
        // refuses to share while it is selected.
        groupPojo.Group group = new groupPojo.Group();
        group.setGroupName("Select Group");
        group.setId(-1);
        groups.add(0, group);

        for (int i = 0; i < getGroupList(context, false).size(); i++) {


            if (!Team_id.contains(getGroupList(context, false).get(i).getId().toString())) {

                groups.add(getGroupList(context, false).get(i));

            }

        }


        final GroupAdapter adaptertypetask = new GroupAdapter(context, groups);
        groupSpinner.setAdapter(adaptertypetask);

        groupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                adaptertypetask.changeSelectedPosition(position);
                setSpinerBackgorund(spinnerLayout, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        shareBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The selected spinner position indexes groups directly, because the adapter is
                // built from this same list.
                String id = groups.get(groupSpinner.getSelectedItemPosition()).getId().toString();
                String groupName = groups.get(groupSpinner.getSelectedItemPosition()).getGroupName().toString();
                if (!id.equals("-1")) {
                    Log.e("single id--------->", id);
                    dialog.dismiss();
                    getGroupapi.sharepost(className, allPost.getId().toString(), id, groupName, allPost.getPostType(), possition);

                } else if (id.equals("-1")) {
                    showLongToast("Please select group first to share post");
                }


            }
        });
        ImageView ivCancel = (ImageView) dialog.findViewById(R.id.closeIcon);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }

    /**
     * Position 0 is the "Select Group" placeholder. It gets the bordered background, and any real
     * group gets the filled one.
     */
    public void setSpinerBackgorund(LinearLayout layout, int position) {

        if (position == 0) {
            layout.setBackground(context.getResources().getDrawable(R.drawable.blue_border_btn));
        } else {
            layout.setBackground(context.getResources().getDrawable(R.drawable.blue_btn));
        }


    }

    public void shoCommentHistory(Context context, ArrayList<CommentItem.CommentEdited> list) {
        int width = getScreenWidth();
        int wvalue = 20;
        int dialogWidth = ((wvalue * width) / 100);


        Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_edit_history);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        // The history dialog fills the whole screen, so dialogWidth above plays no part in its
        // size.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();

        RecyclerView recyclerView = dialog.findViewById(R.id.comment_history);
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        CommentHistoryAdapter adapter = new CommentHistoryAdapter(context, list);
        recyclerView.setAdapter(adapter);

        ImageView backBtn = dialog.findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
            }
        });


    }

    public void hideDateDialogReminder() {
        // This does nothing if no reminder date dialog was ever created or it is already closed.
        if (dateDialogReminder != null) {
            if (dateDialogReminder.isShowing()) {
                dateDialogReminder.dismiss();
            }
        }

    }

    public void showTimeDialog(final TextView textFiled) {
        hideSoftKeyboard(context);
        final Calendar c = Calendar.getInstance();
        int mHour = c.get(Calendar.HOUR_OF_DAY);
        int mMinutes = c.get(Calendar.MINUTE);


        // The picker opens at the current hour and minute in 24-hour mode.
        timePicker = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String hr = (hourOfDay) + "";
                String min = minute + "";
                // Hour and minute are zero-padded to a 24-hour "HH:mm" string, so 9 and 5 give
                // "09:05". This is the format compareTime splits on ':'.
                if (hourOfDay < 10) {
                    hr = "0" + hourOfDay;
                }
                if (minute < 10) {
                    min = "0" + minute;
                }
                String time = hr + ":" + min;
                textFiled.setText(time);
            }
        }, mHour, mMinutes, true);

        timePicker.setTitle("Select Time");
        // The title ends up cleared, so the picker shows without a title.
        timePicker.setTitle(null);
        timePicker.show();
    }

    public void hideTimePicker() {
        // This does nothing if showTimeDialog was never called or the picker is already closed.
        if (timePicker != null) {
            if (timePicker.isShowing()) {
                timePicker.dismiss();
            }
        }
    }


    public int compareDate(String enddate) {
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        int colorId;

        try {
            Date endDate = format1.parse(enddate);

            if (changeTimeToMilliseconds(getCurrentDateMyDay()) > endDate.getTime()) {
                colorId = ContextCompat.getColor(context, R.color.red);
            } else if (System.currentTimeMillis() < endDate.getTime()) {
                colorId = ContextCompat.getColor(context, R.color.black);
            } else {
                colorId = ContextCompat.getColor(context, R.color.medium_sea_green);
            }
        } catch (ParseException e) {
            // An unparseable end date is shown in black instead of failing.
            colorId = ContextCompat.getColor(context, R.color.black);
        }
        return colorId;
    }

    /**
     * Both times are "HH:mm" strings. An empty end time always passes, and an empty start time is
     * taken as the current time. The result is true when the start is not after the end. Equal
     * times pass, and 10:30 to 10:15 fails. A part that is not a number throws
     * NumberFormatException.
     */
    public boolean compareTime(String toDate, String fromDate) {

        if (toDate.equalsIgnoreCase("")) {
            return true;
        }
        String currentTime = getCurrentTime();

        if (fromDate.equalsIgnoreCase("")) {
            fromDate = currentTime;
        }
        int fromDateHr = Integer.parseInt(fromDate.split(":")[0]);
        int fromDateMin = Integer.parseInt(fromDate.split(":")[1]);

        int toDateHr = Integer.parseInt(toDate.split(":")[0]);
        int toDateMin = Integer.parseInt(toDate.split(":")[1]);

        if (fromDateHr > toDateHr) {
            return false;
        } else if (toDateHr > fromDateHr) {
            return true;
        } else {
            return !(fromDateHr == toDateHr && fromDateMin > toDateMin);
        }
    }

    /**
     * Both dates are "dd/MM/yyyy". The result is true only when the second date is strictly after
     * the first, so the same day gives false. If either date is empty the result is true.
     */
    public boolean checkDates(String compareFrom, String compareTo) {
        boolean result = false;
        if (!compareFrom.equals("") && !compareTo.equals("")) {
            String compareFromArr[] = compareFrom.split("/");

            String compareToArr[] = compareTo.split("/");

            int FromDay = Integer.parseInt(compareFromArr[0]);
            int ToDay = Integer.parseInt(compareToArr[0]);
            int FromMonth = Integer.parseInt(compareFromArr[1]);
            int ToMonth = Integer.parseInt(compareToArr[1]);
            int FromYear = Integer.parseInt(compareFromArr[2]);
            int ToYear = Integer.parseInt(compareToArr[2]);
            if (FromYear > ToYear) {
                result = false;
            } else if (FromYear < ToYear) {
                result = true;
            } else {
                if (ToMonth > FromMonth) {
                    result = true;
                } else if (ToMonth == FromMonth) {
                    if (ToDay > FromDay) {
                        result = true;
                    } else if (ToDay == FromDay) {
                        result = false;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            }

        } else {
            result = true;
        }
        return result;
    }


    public void logoutFunction() {
        int screenWidth = getScreenWidth();
        int wvalue = 20;
        int dialogWidth = screenWidth - ((wvalue * screenWidth) / 100);

        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.80f);
        dialog.getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        TextView yesTV = dialog.findViewById(R.id.yesBtn);
        TextView noTV = dialog.findViewById(R.id.noBtn);

        yesTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters here. The confirm dialog closes, then a progress dialog shows
                // while the server logout is called. After that, cached categories, notifications,
                // preferences and every local table are cleared.
                dialog.dismiss();
                showProgressDialog();
                LogoutServiceFromApp();

                if (getEnv().categoryArray != null)
                    getEnv().categoryArray = null;
                if (getEnv().categoryIdArray != null)
                    getEnv().categoryIdArray = null;
                notificationManager.cancelAll();
                myPreferences.clearPreferences();
                Database database = new Database(context);
                database.deleteAllTables();

                Handler handler = new Handler();
                // The login screen opens 1.5 s later, and the progress dialog is hidden first.
                // context must be an Activity for the cast. finish() closes it, so going back from
                // login does not return to it.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        hideDialog();
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                }, 1500);
            }
        });

        noTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
