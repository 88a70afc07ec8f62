package zenlevel.application.helpers;

import zenlevel.application.WallModule.CreateEvent;
import zenlevel.application.WallModule.CreatePoll;
import zenlevel.application.WallModule.CreatePost;
import zenlevel.application.adapters.CalendarTaskAdapter;
import zenlevel.application.adapters.TaskAdapter;
import zenlevel.application.database.Database;
import zenlevel.application.fragments.WallFragment;
import zenlevel.application.interfaces.Api;
import zenlevel.application.pojo.WallHomePojo;
import zenlevel.application.pojo.pagePojo;
import zenlevel.application.responses.login.basic.BasicResponse;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.application.web_apis.SettingsApi;
import zenlevel.application.web_apis.WallDataApi;
import zenlevel.application.web_apis.getGroupWallApi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Helpers for the wall and task screens: post option menus, report and reaction pickers,
 * confirmation dialogs, dimming, and toggling a task's "my day" and starred state. Most methods
 * use context, database and myPreferences, so those must be set before any of them is called.
 */
public class Constant {

    /**
     * Static, so one auto-remind dialog is shared by every Constant instance; hideAutoReminPopUp
     * closes it from any of them.
     */
    public static Dialog autoRemindPopUp;

    public String from = "from";

    private Context context = null;

    private Database database = null;

    private MyPreferences myPreferences = null;

    private RecyclerView.Adapter adapter = null;


    /**
     * Builds the "more" menu for one wall post. Which entries show depends on whether the current
     * user wrote the post, the user's role and the stored wall permissions. pos is passed through
     * to the API calls unchanged.
     */
    public void wallMoreOptionMenu(View view, Object aClass, WallHomePojo.wallData single, int pos) {
        final PopupWindow popup = new PopupWindow(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.item_wallhome_more_options, null);
        final getGroupWallApi getGroupapi = new getGroupWallApi(context);

        popup.setContentView(layout);
        // Set content width and height
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Closes the popup window when touch outside of it - when looses focus
        popup.setOutsideTouchable(true);
        popup.setClippingEnabled(true);
        popup.setFocusable(true);

        LinearLayout report_ll = layout.findViewById(R.id.user_own_opt);
        LinearLayout report_ll_else = layout.findViewById(R.id.report_ll);
        TextView editText = layout.findViewById(R.id.edit);
        View editLine = layout.findViewById(R.id.editLine);

        String user_role = myPreferences.getStringValue(myPreferences.roleName);

        TextView deleteText = layout.findViewById(R.id.delete);
        View reminderLine = layout.findViewById(R.id.reminderLine);
        Log.e("user Role---->", user_role + "----" + String.valueOf(single.getUserId()) + "--My UserId---" + myPreferences.getIntValue(myPreferences.UserId));
        // The post's own author gets the owner block; delete and edit are then hidden one by one
        // if the stored wall permissions deny them.
        if (single.getUserId() == myPreferences.getIntValue(myPreferences.UserId)) {
            reminderLine.setVisibility(View.VISIBLE);
            report_ll.setVisibility(View.VISIBLE);
            if (!database.checkViewPermission("posts", "wall", "delete", false)) {
                deleteText.setVisibility(View.GONE);
            }
            if (!database.checkViewPermission("posts", "wall", "edit", false)) {
                editText.setVisibility(View.GONE);
                editLine.setVisibility(View.GONE);
            }
        } else {
            // Both spellings of the role name count as super admin. A super admin also gets the
            // owner block, but never edit on someone else's post.
            if (user_role.equalsIgnoreCase("super admin") || user_role.equalsIgnoreCase("super-admin")) {
                report_ll.setVisibility(View.VISIBLE);
                // The report entry is only made visible when the server sent the flag. A value of
                // 1 means this user already reported the post, so the entry stays visible but is
                // disabled and faded to 0.4 alpha.
                if (single.getReported_post_by_me()!=null){
                    report_ll_else.setVisibility(View.VISIBLE);
                    if ((single.getReported_post_by_me()) == 1) {
                        report_ll_else.setEnabled(false);
                        report_ll_else.setAlpha(0.4f);
                    }
                }
                editText.setVisibility(View.GONE);
                editLine.setVisibility(View.GONE);
            } else {
                report_ll.setVisibility(View.GONE);
                if (single.getReported_post_by_me()!=null){
                    report_ll_else.setVisibility(View.VISIBLE);
                    if ((single.getReported_post_by_me()) == 1) {
                        report_ll_else.setEnabled(false);
                        report_ll_else.setAlpha(0.4f);
                    }
                }
            }
        }

        report_ll_else.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                popup.dismiss();
                reportPostAlert(view, aClass, single.getId() + "", "wall_post", single.getUserId() + "", "", pos, false);
            }
        });

        TextView savePost = layout.findViewById(R.id.savePost);
        TextView notification = layout.findViewById(R.id.notification);

        // A null flag is treated the same as 0, not saved.
        if (single.getSave_post() != null) {
            if (single.getSave_post() == 1) {
                savePost.setText("Unsave Post");
            } else {
                savePost.setText("Save Post");
            }
        } else {
            savePost.setText("Save Post");
        }

        // The label says the opposite of the current state: flag 1 (notifications off) shows "Turn
        // On", and null or any other value shows "Turn Off".
        if (single.getTurn_off_notification() != null) {
            if (single.getTurn_off_notification() != null) {
                if (single.getTurn_off_notification() == 1) {
                    notification.setText("Turn On Notification");
                } else {
                    notification.setText("Turn Off Notification");
                }
            }
        } else {
            notification.setText("Turn Off Notification");
        }

        TextView hidePost = layout.findViewById(R.id.hidePost);

        // A poll that already has votes can no longer be edited
        if (single.getPoll() != null) {
            if (single.getOptions() != null) {
                int vote_cnt = 0;
                for (int i = 0; i < single.getOptions().size(); i++) {
                    vote_cnt = vote_cnt + single.getOptions().get(i).getCount();
                }
                if (vote_cnt > 0) {
                    editText.setVisibility(View.GONE);
                    editLine.setVisibility(View.GONE);
                }
            }
        }


        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                // The popup is closed before these checks, so a denied edit still closes the menu.
                if (!isInternetConnected()) {
                    showShortToast("Please connect to internet");
                    return;
                }
                // Permission is checked again on click, on top of the visibility check made when
                // the menu was built.
                if (myPreferences.getIntValue(myPreferences.usercanPost) != 1) {
                    Toast.makeText(context, "You don't have permission to edit posts", Toast.LENGTH_LONG).show();
                } else {
                    if (database.checkViewPermission("posts", "wall", "edit", false)) {
                        // Any type other than poll or event, in any letter case, opens the plain
                        // post editor.
                        if (single.getPostType().equalsIgnoreCase("poll")) {
                            context.startActivity(
                                    new Intent(context, CreatePoll.class)
                                            .putExtra("from", "editPoll")
                                            .putExtra("single", single)
                                            .putExtra("position", pos).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            );
                        } else if (single.getPostType().equalsIgnoreCase("event")) {
                            context.startActivity(
                                    new Intent(context, CreateEvent.class)
                                            .putExtra("from", "editEvent")
                                            .putExtra("single", single)
                                            .putExtra("position", pos).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            );
                        } else {
                            context.startActivity(
                                    new Intent(context, CreatePost.class)
                                            .putExtra("from", "editPost")
                                            .putExtra("single", single)
                                            .putExtra("position", pos).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            );
                        }
                    } else {
                        Toast.makeText(context, "You don't have permission to edit posts", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is deleted and the menu stays open until the user confirms.
                deleteConfirmation("Are you sure?", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        getGroupapi.deletePost(aClass, "" + single.getId(), pos);
                        popup.dismiss();
                    }
                });
            }
        });

        savePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action follows the label set above, so these strings must match it exactly
                // (case-sensitive here): "Unsave Post" sends 0, anything else sends 1.
                if (savePost.getText().toString().equals("Unsave Post")) {
                    getGroupapi.savePost(aClass, "" + single.getId(), "SAVE_POST", "0", pos);
                    popup.dismiss();
                } else {
                    getGroupapi.savePost(aClass, "" + single.getId(), "SAVE_POST", "1", pos);
                    popup.dismiss();
                }

            }
        });

        hidePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hiding always sends 1; this menu offers no way to unhide.
                getGroupapi.savePost(aClass, "" + single.getId(), "HIDE_POST", "1", pos);
                popup.dismiss();
            }
        });

        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "Turn On Notification" means notifications are off now, so 0 clears the turn-off
                // flag; otherwise 1 sets it.
                if (notification.getText().toString().equalsIgnoreCase("Turn On Notification")) {
                    getGroupapi.savePost(aClass, "" + single.getId(), "TURN_OFF_NOTIFY", "0", pos);
                    popup.dismiss();
                } else {
                    getGroupapi.savePost(aClass, "" + single.getId(), "TURN_OFF_NOTIFY", "1", pos);
                    popup.dismiss();
                }
            }
        });

        popup.setBackgroundDrawable(null);

        // dimBehind must run after the popup is shown, because it changes the layout params of the
        // popup's window, and that window exists only once the popup is on screen.
        popup.showAsDropDown(view);

        dimBehind(popup);

    }


    /**
     * Replaces, or with remove set deletes, the cached copy of a post with the same id, then
     * writes the list back. Only the first match is touched. If no id matches, the list is saved
     * unchanged and the post is not added.
     */
    public void updateOfflineList(WallHomePojo.wallData wallData, boolean remove) {
        List<WallHomePojo.wallData> list = WallFragment.loadSharedPreferencesLogList(context);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(wallData.getId())) {
                if (!remove) {
                    list.set(i, wallData);
                } else {
                    list.remove(i);
                }
                break;
            }
        }
        WallFragment.saveSharedPreferencesLogList(context, list);
    }

    /**
     * True if any comment in the list is by UserId. Both branches give the same result, and an
     * empty list gives false.
     */
    public boolean isCommentByUser(List<WallHomePojo.Comment> comment, int UserId) {
        boolean found = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return comment.stream().filter(o -> o.getCommentUserId() == UserId).findFirst().isPresent();
        } else {
            for (int i = 0; i < comment.size(); i++) {
                if (comment.get(i).getCommentUserId() == UserId) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * True if any like in the list is by UserId; an empty list gives false.
     */
    public boolean isLikeByUser(List<WallHomePojo.like> like, int UserId) {
        boolean found = false;
        for (int i = 0; i < like.size(); i++) {
            if (like.get(i).getUser_id() == UserId) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * True if any page like in the list is by UserId; an empty list gives false.
     */
    public boolean isLikedPage(List<pagePojo.Like> like, int UserId) {
        boolean found = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return like.stream().filter(o -> o.getUserId() == UserId).findFirst().isPresent();
        } else {
            for (int i = 0; i < like.size(); i++) {
                if (like.get(i).getUserId() == UserId) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    /**
     * English ordinal suffix, for example 1 -> "1st", 22 -> "22nd", 13 -> "13th", 111 -> "111th",
     * 101 -> "101st". i must be non-negative, since a negative i % 10 is not a valid array index.
     */
    public static String ordinal(int i) {
        String[] sufixes = new String[]{"th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th"};

        // 11, 12 and 13 take "th" even though they end in 1, 2 or 3; testing i % 100 covers 111,
        // 212 and so on too.
        switch (i % 100) {
            case 11:
            case 12:
            case 13:
                return i + "th";
            default:
                return i + sufixes[i % 10];
        }
    }

    public boolean isSubscribePage(List<pagePojo.Subscriber> subscriber, int UserId) {
        boolean found = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return subscriber.stream().filter(o -> o.getUserId() == UserId).findFirst().isPresent();
        } else {
            for (int i = 0; i < subscriber.size(); i++) {
                if (subscriber.get(i).getUserId() == UserId) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }


    /**
     * Shows the reason picker and sends the report through WallDataApi. type selects the dialog
     * title ("wall_comment" is a comment, anything else a post). The other arguments are passed
     * through to ReportApi unchanged.
     */
    public void reportPostAlert(View view, Object callback, String single_id, String type, String replyTo, String commentId, int pos, boolean rpy) {

        WallDataApi api = new WallDataApi(context);
        int screenSize = getScreenWidth();
        // 85% of screen width, in integer maths: 1080 -> 1080 - 162 = 918.
        int screenSizePercent = (int) screenSize - ((screenSize * 15) / 100);


        // custom dialog
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_report);
        // set the custom dialog components - text, image and button
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);


        ImageView dialogButton = (ImageView) dialog.findViewById(R.id.closeIcon);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView titleText = (TextView) dialog.findViewById(R.id.titleText);
        if (type.equals("wall_comment")) {
            titleText.setText("Please select a reason to continue (Comment)");
        } else {
            titleText.setText("Please select a reason to continue (Post)");
        }

        // One-element array, so the anonymous listener can change the value while the variable
        // stays effectively final.
        final String[] reason = {""};

        RadioGroup radioGroup = (RadioGroup) dialog.findViewById(R.id.report_options);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) dialog.findViewById(checkedId);
                reason[0] = rb.getText().toString();
            }
        });

        TextView reportBtn = dialog.findViewById(R.id.reportBtn);
        TextView cancelBtn = dialog.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // If no radio button was picked, the report is sent with an empty reason.
        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("selected reason---->", reason[0] + "------");
                dialog.dismiss();
                api.ReportApi(callback, type, single_id, replyTo, reason[0], commentId, pos, rpy);
            }
        });
        dialog.getWindow().setLayout(screenSizePercent, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * Reaction picker shown yOffSet pixels below the anchor view. Each icon sends a fixed reaction
     * code for the post and then closes the popup.
     */
    public void wallLikeOptions(View view, int yOffSet, Object callback, WallHomePojo.wallData single, int pos) {
        final PopupWindow popup = new PopupWindow(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.item_like_dialog, null);
        final getGroupWallApi getGroupapi = new getGroupWallApi(context);
        popup.setContentView(layout);
        // Set content width and height
        popup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popup.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        // Closes the popup window when touch outside of it - when looses focus
        popup.setOutsideTouchable(true);
        popup.setClippingEnabled(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(null);

        ImageView like1 = layout.findViewById(R.id.like1);
        ImageView like2 = layout.findViewById(R.id.like2);
        ImageView like3 = layout.findViewById(R.id.like3);
        ImageView like4 = layout.findViewById(R.id.like4);
        ImageView like5 = layout.findViewById(R.id.like5);
        ImageView like6 = layout.findViewById(R.id.like6);

        like1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGroupapi.likeWall(callback, "" + single.getId(), "1", pos);
                popup.dismiss();
            }
        });
        like2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGroupapi.likeWall(callback, "" + single.getId(), "2", pos);
                popup.dismiss();
            }
        });
        like3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code sent does not follow the view order: like3 sends "4" and like4 sends
                // "3".
                getGroupapi.likeWall(callback, "" + single.getId(), "4", pos);
                popup.dismiss();
            }
        });
        like4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGroupapi.likeWall(callback, "" + single.getId(), "3", pos);
                popup.dismiss();
            }
        });
        like5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGroupapi.likeWall(callback, "" + single.getId(), "5", pos);
                popup.dismiss();
            }
        });
        like6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getGroupapi.likeWall(callback, "" + single.getId(), "6", pos);
                popup.dismiss();
            }
        });

        popup.showAsDropDown(view, 0, yOffSet, 2);

        dimBehind(popup);
    }

    /**
     * Puts a black layer over parent at dimAmount opacity, for example 0.5 -> alpha 127. Its
     * bounds are fixed at the parent's current size, so parent must already be laid out. The layer
     * stays until it is removed from the overlay.
     */
    public static void applyDim(ViewGroup parent, float dimAmount) {
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * dimAmount));

        ViewGroupOverlay overlay = parent.getOverlay();
        overlay.add(dim);
    }

    /**
     * On API 23 and later the content view is always wrapped in a decor parent. Below 23 it is
     * wrapped only when the popup has a background, so with a null background the content view is
     * itself the window root.
     */
    public static void dimBehind(PopupWindow popupWindow) {
        View container;
        if (popupWindow.getBackground() == null) {
            if (Build.VERSION.SDK_INT >= 23) {
                container = (View) popupWindow.getContentView().getParent();
            } else {
                container = popupWindow.getContentView();
            }
        } else {
            if (Build.VERSION.SDK_INT >= 23) {
                container = (View) popupWindow.getContentView().getParent();
            } else {
                container = (View) popupWindow.getContentView().getParent();
            }
        }
        Context context = popupWindow.getContentView().getContext();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams p = (WindowManager.LayoutParams) container.getLayoutParams();
        // Plain assignment: the popup window keeps only the dim flag.
        p.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        p.dimAmount = 0.3f;
        wm.updateViewLayout(container, p);
    }

    public void hideAutoReminPopUp() {
        if (autoRemindPopUp != null) {
            if (autoRemindPopUp.isShowing()) {
                autoRemindPopUp.dismiss();
            }
        }
    }


    /**
     * Shows a Yes/No alert. listener runs only on Yes; the null listener on No just closes the
     * dialog.
     */
    public void deleteConfirmation(String msg, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setTitle("Delete Confirmation");
        alert.setMessage(msg);

        alert.setPositiveButton("Yes", listener);

        alert.setNegativeButton("No", null);

        AlertDialog alertDialog = alert.create();
        alertDialog.show();
    }


    /**
     * Custom confirmation dialog for deleting a task. object and callback are passed to deleteTask
     * unchanged.
     */
    public void deleteTaskConfirmation(Object object, Object callback) {

        int screenSize = getScreenWidth();
        // 80% of screen width: 1080 -> 1080 - 216 = 864.
        int screenSizePercent = (int) screenSize - ((screenSize * 20) / 100);


        // custom dialog
        final Dialog dialog = new Dialog(context);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.inflate_logout);
        // set the custom dialog components - text, image and button
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setDimAmount(0.8f);

        dialog.getWindow().setLayout(screenSizePercent, RelativeLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        TextView messageBody = (TextView) dialog.findViewById(R.id.text);
        messageBody.setText("Are you sure. You want to delete this task?");
        TextView titleBtn = dialog.findViewById(R.id.titleButton);
        titleBtn.setText("Delete Confirmation");

        TextView yesBtn = (TextView) dialog.findViewById(R.id.yesBtn);
        yesBtn.setText(getStringValue(R.string.yes));
        TextView noBtn = (TextView) dialog.findViewById(R.id.noBtn);
        noBtn.setText(getStringValue(R.string.no));

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (object instanceof MyTaskList) {
                    deleteTask(object, callback);
                } else {
                    deleteTask(object, callback);
                }

            }
        });
        noBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


    }


    /**
     * Flips either the "my day" flag or the starred flag on a task through the API. type "day"
     * (any case) uses the myday endpoint; any other value uses starred and also sends favCatId.
     * context must be an Activity whose Application is MyApplication, and callback must be a
     * RecyclerView.Adapter, or the casts fail.
     */
    public void addOrRemoveMyDay(final MyTaskList myTaskList, Object callback, final String type, String typeName, String favCatId) {
        adapter = (RecyclerView.Adapter) callback;
        Api apiEndpointInterface = ((MyApplication) ((Activity) context).getApplication()).
                getRetrofit();
        int day = myTaskList.getIsDay();
        int starred = myTaskList.getIs_starred();
        Log.e("fav status---->", "" + starred);
        // Toggle: 0 becomes 1, and any non-zero value becomes 0.
        final int dayValue = day == 0 ? 1 : 0;
        final int startValue = starred == 0 ? 1 : 0;

        HashMap<String, String> textParams = new HashMap<>();
        textParams.put("_token", "" + getToken());
        textParams.put("user_id", "" + getUserId());
        textParams.put("type_id", "" + myTaskList.getId());
        textParams.put("type_name", typeName);

        String url = "myday";

        if (type.equalsIgnoreCase("day")) {
            textParams.put("is_day", "" + dayValue);
            url = "myday";
        } else {
            textParams.put("is_starred", "" + startValue);
            textParams.put("favcat_id", favCatId);
            url = "starred";
        }

        apiEndpointInterface.addRemoveDay(url, textParams).enqueue(new Callback<BasicResponse>() {
            @Override
            public void onResponse(Call<BasicResponse> call, Response<BasicResponse> response) {
                try {
                    BasicResponse response1 = response.body();
                    Log.e("FAV URL---->", "" + call.request().url().toString());
                    if (response1 != null) {
                        // 200 is success, 300 means the session expired, and any other status is
                        // shown as an error. The local task changes only on 200.
                        switch (response1.getStatus()) {
                            case 200:
                                showShortToast("Successfully updated.");
                                if (type.equalsIgnoreCase("day")) {
                                    myTaskList.setIsDay(dayValue);
                                } else {
                                    myTaskList.setIs_starred(startValue);
                                    // A starred change also refreshes the offline settings data.
                                    new SettingsApi(context)
                                            .getOfflineSAVE();
                                }
                                // Only TaskAdapter and CalendarTaskAdapter are refreshed; any
                                // other adapter shows the toast but is not redrawn.
                                if (adapter instanceof TaskAdapter) {
                                    ((TaskAdapter) adapter).UpdateList(myTaskList, 0);
                                } else if (adapter instanceof CalendarTaskAdapter) {
                                    ((CalendarTaskAdapter) adapter).updateList(myTaskList, 0);
                                }
                                break;
                            case 300:
                                SessionExpireFunction();
                                break;
                            default:
                                showLongToast("Something went wrong.Please try again after some time.");
                                break;
                        }
                    } else {
                        showLongToast("Something went wrong. Please try after some time. ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<BasicResponse> call, Throwable t) {
                showLongToast("Something went wrong. Please try after some time. ");
            }
        });


    }
}
