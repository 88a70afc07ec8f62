/*
 * Receives Firebase push messages, updates the launcher badge and in-app counters through
 * broadcasts, and posts grouped notifications that open the matching screen. Each message flows
 * from onMessageReceived to showSimpleNotification, which applies the per-type settings switches
 * and routes reminders to pushForBuzz and everything else to pushForNotifications. The two inbox
 * styles and their counters are static, so lines accumulate across messages into one summary
 * notification per kind, reposted under a fixed tag and id. Refreshed device tokens are stored in
 * preferences and sent to the server when a session token exists.
 */
package zenlevel.application.services;

import zenlevel.application.WallModule.CommentActivity;
import zenlevel.application.activities.EditEventScreen;
import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.MeetingViewScreen;
import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.activities.TicketViewScreen;
import zenlevel.application.activities.ViewNoteScreen;
import zenlevel.application.helpers.Constant;
import zenlevel.application.helpers.MyPreferences;
import zenlevel.application.helpers.adminMessageListner;
import zenlevel.application.project.ticket_detail;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import androidx.core.app.TaskStackBuilder;

import com.zenlevel.workdek.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationService extends FirebaseMessagingService {

    adminMessageListner adminmessage;

    public NotificationService() {
    }
    /**
     * Reset for each message in onMessageReceived; set only by the J branch and passed to
     * HomeScreen as is_ticket.
     */
    String isTicket="";
    //Static counters for notifications and reminders
    public static int messageCountNotification;
    public static int messageCountBuzz=0;
    /**
     * Set to 1 by a wall-post alert and reset when a new summary starts or when a grouped tap
     * target is chosen; it decides which HomeScreen extra is used once two or more alerts are
     * grouped.
     */
    public static int haswallNotification=0;
    /**
     * Static and created only when null, so it keeps every added line across messages; a null
     * value starts a new summary and resets its counter.
     */
    public static Notification.InboxStyle inboxStyle;
    public static Notification.InboxStyle inboxStyleBuzz;

    Constant constant=null;
    MyPreferences myPreference=null;
    /**
     * Channel id used both to create the channel and on each builder from API 26.
     */
    String id="WorkDesk";
    /**
     * Badge count from the most recent message that carried one; it is shown as the notification
     * number.
     */
    int count = 0;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        System.out.println("Message received in Notification Service: " + remoteMessage.getData());
        constant=new Constant(this);
        myPreference = new MyPreferences(this);
        isTicket="";
        // The channel must exist before notifying on API 26+, and creating a channel again with
        // the same id does not reset the user's settings for it, so this runs on every message.
        createNotificationChannel();
        showSimpleNotification(remoteMessage);

    }

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);
        myPreference =new MyPreferences(this);
        constant = new Constant(this);
        System.out.println("Refreshed Token From Service : " + refreshedToken);

        // Saved even when no session exists; the server update below runs only when
        // constant.getToken() is non-empty.
        myPreference.saveString(myPreference.DeviceToken, refreshedToken);
        //Update user token to server so they can get notification on Same device.
        if(!constant.getToken().equalsIgnoreCase("")){
            constant.updateToken(refreshedToken);
        }
    }

    // This method is for displaying notification on notification bar.
    private void showSimpleNotification(RemoteMessage remoteMessage) {
        boolean taskNotificationsOn = myPreference.getBoolSwitchValues(myPreference.NotificationSwitchTask);
        boolean ticketNotificationsOn = myPreference.getBoolSwitchValues(myPreference.NotificationSwitchTicket);
        boolean eventNotificationsOn = myPreference.getBoolSwitchValues(myPreference.NotificationSwitchEvent);

        Map<String, String> msg = remoteMessage.getData();
        Log.e("count issss---->",String.valueOf(msg.get("count")));
        // Badge and count broadcast are handled before the settings filter below, so they update
        // even when the notification itself is suppressed. A count of 0 leaves the badge
        // untouched.
        if(msg.containsKey("count")){
            count=Integer.parseInt(msg.get("count"));

            if(count!=0) {
                boolean sc=ShortcutBadger.applyCount(this, count);
                System.out.println("Batch Added Successfully  "+sc);
                String type1=msg.get("title");
                Intent i = new Intent();
                i.setAction("update_count");
                i.putExtra("count",""+count);
                // Receivers tell the reminder counter from the general one by the type extra.
                if("buzz".equalsIgnoreCase(type1)){
                    i.putExtra("type","buzz");
                }else {
                    i.putExtra("type","notification");
                }
                sendBroadcast(i);
            }
        }

        String type=msg.get("title");
        // Messages without a title can update the badge but never post a notification.
        if(type==null){return;}
        if (!taskNotificationsOn && type.equalsIgnoreCase("task")) {
            System.out.println("Outside, You disable Task notification from the settings.Please enable it if you want to see notification in your Bar.");
            return;
        }
        if (!ticketNotificationsOn && type.equalsIgnoreCase("ticket")) {
            System.out.println("Outside, You disable ticket notification from the settings.Please enable it if you want to see notification in your Bar.");
            return;
        }
        if (!eventNotificationsOn && type.equalsIgnoreCase("event")) {
            System.out.println("Outside, You disable event notification from the settings.Please enable it if you want to see notification in your Bar.");
            return;
        }

        // The comparison ignores case, so "Buzz" also takes the reminder path.
        if(type.equalsIgnoreCase("buzz")){
            pushForBuzz(msg);
        }else {

            pushForNotifications(msg);
        }


    }

    /*
     * This method is for creating Buzz Notification on TOP Bar.
     * */
    private void pushForBuzz(Map<String, String> msg) {
        Intent intent;
        Intent i = new Intent();
        i.setAction("update_list");
        // The action set above is replaced before sending, so this map goes out under new_buzz.
        i.putExtra("map", new Gson().toJson(msg));
        String message="New Reminder : "+msg.get("first_name")+" "+msg.get("last_name")+" Sent  you a reminder";
        i.setAction("new_buzz");
        sendBroadcast(i);
        intent = new Intent(NotificationService.this, TaskViewScreen.class);
        intent.putExtra(constant.TaskId, "" + (msg.get("task_id")));
        intent.putExtra(constant.ShowHistory,"");

        Uri notificationSound=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification.Builder builder =
                new Notification.Builder(NotificationService.this)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setAutoCancel(true)
                        .setVibrate(new long[]{500, 500});

        if(myPreference.getBoolSwitchValues(myPreference.SoundSwitch)){
            builder.setSound(notificationSound);
        }
        // A null style marks the start of a new reminder group, so the counter restarts; with the
        // increment below, the first reminder reads "You have 1 unread Reminders".
        if(inboxStyleBuzz==null) {
            builder.setContentText(Html.fromHtml(message));
            builder.setContentTitle(constant.getStringValue(R.string.app_name));

            messageCountBuzz=0;
        }

        if(inboxStyleBuzz==null) {
            inboxStyleBuzz = new Notification.InboxStyle();


        }
        inboxStyleBuzz.setBigContentTitle(constant.getStringValue(R.string.app_name)+" Reminders");
        inboxStyleBuzz.addLine(Html.fromHtml(message));

        messageCountBuzz++;
        final Intent intentT1 = new Intent(this, HomeScreen.class);
        intentT1.putExtra("open_buzz", "");

        builder.setContentTitle("You have " + messageCountBuzz + " unread Reminders");
        builder.setContentText(Html.fromHtml(message));
        builder.setStyle(inboxStyleBuzz);
        // Tapping opens HomeScreen with the open_buzz extra on top of its declared parent stack.
        final TaskStackBuilder stackBuilder = TaskStackBuilder
                .create(this);
        stackBuilder.addParentStack(HomeScreen.class);
        stackBuilder.addNextIntent(intentT1);
        // Request code 0 keeps this pending intent apart from the general one (code 1);
        // FLAG_UPDATE_CURRENT refreshes its extras with each reminder.
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);

        // Gets an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Builds the notification and issues it.

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(id);
        }
        if (mNotifyMgr != null) {
            // Tag buzz with id 17 is reused, so each reminder replaces the previous summary
            // instead of stacking.
            mNotifyMgr.notify("buzz", 17, builder.build());
        }
    }

    /*
     * This method is used for Creating notification on Top Bar. */
    private void pushForNotifications(Map<String, String> msg) {
        Intent intent;
        Intent i = new Intent();
        i.setAction("update_list");
        i.putExtra("map", new Gson().toJson(msg));

        String title = msg.get("title");
        System.out.println("Get Notification Title : " + title);

        String message = msg.get("message");

        // Stays "0" when json_data is missing or lacks post_id, so the comment screen then
        // receives id 0.
        String postid = "0";
        String alert_type = msg.get("alert_type");

        String[] stringArray = getResources().getStringArray(R.array.alert_type_array);

        List<String> idLists = Arrays.asList(stringArray);
        // alert_type_array lists the alert types handled as wall posts.
        if(idLists.contains(alert_type))  //Wall post alerts
        {
            try {
                JSONObject jsonData = new JSONObject(msg.get("json_data"));
                Log.e("json reslt--->", jsonData.toString());

                postid = jsonData.getString("post_id");

            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        else if(alert_type.equals("header_notify"))
        {
            // Admin header messages are stored in preferences and broadcast as update_count with
            // type header_notify, with the message text carried in the count extra; no system
            // notification is posted.
            Log.e("new admin alert--->", alert_type);
            myPreference.saveBoolValue(constant.IsAdminMessage,true);
            myPreference.saveString(constant.AdminMessage,msg.get("message"));
            Intent i2 = new Intent();
            i2.setAction("update_count");
            i2.putExtra("count", msg.get("message"));
            i2.putExtra("type", alert_type);

            if(msg.get("url") != null){
                myPreference.saveString(constant.IsAdminUrl,msg.get("url"));
                i2.putExtra("url", msg.get("url"));
            }

            i2.putExtra("type", alert_type);
            sendBroadcast(i2);
            return;
        }
        // Every other alert type refreshes open lists before the notification is built.
        sendBroadcast(i);
        if(idLists.contains(alert_type))//Wall post alerts
        {
            intent = new Intent(NotificationService.this, CommentActivity.class);
            intent.putExtra("from","notification");
            intent.putExtra("push",true);
            intent.putExtra("id_open",Integer.parseInt(postid));
            haswallNotification=1;

        }
        else if (alert_type.contains("WPT2")) {
            // Branches are tested in order and match substrings, so WPT2 must come before WPT and
            // both before T: "WPT2" also contains "WPT" and "T" and would otherwise open the wrong
            // screen. Types that match none leave intent null.
            intent = new Intent(NotificationService.this, ticket_detail.class);
            intent.putExtra("from", "notification").putExtra("open", "comment").putExtra("single", "" + (msg.get("task_id")));
        } else if (alert_type.contains("WPT")) {
            intent = new Intent(NotificationService.this, ticket_detail.class);
            intent.putExtra("from", "notification").putExtra("single", "" + (msg.get("task_id")));
        } else if (alert_type.contains("T")) {
            intent = new Intent(NotificationService.this, TaskViewScreen.class);
            intent.putExtra(constant.TaskId, "" + (msg.get("task_id")));
        } else if (alert_type.contains("J")) {
            intent = new Intent(NotificationService.this, TicketViewScreen.class);
            intent.putExtra(constant.TicketId, "" + (msg.get("task_id")));
            isTicket="ticket";
        } else if (alert_type.contains("E")) {
            intent = new Intent(NotificationService.this, EditEventScreen.class);
            intent.putExtra("event_id", "" + (msg.get("task_id")));
        } else if (alert_type.contains("N1")) {
            intent = new Intent(NotificationService.this, ViewNoteScreen.class);
            intent.putExtra(constant.NoteId, "" + (msg.get("task_id")));
        } else if (alert_type.contains("N2")) {
            intent = new Intent(NotificationService.this, MeetingViewScreen.class);
            intent.putExtra(constant.MeetingNoteId, "" + (msg.get("task_id")));
        }else if (alert_type.contains("N3")) {
            intent = new Intent(NotificationService.this, MeetingViewScreen.class);
            intent.putExtra(constant.MeetingNoteId, "" + (msg.get("task_id")));
            intent.putExtra("comment", "comment");
        } else {
            intent = null;
        }

        Uri notificationSound=RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification.Builder builder =
                new Notification.Builder(this)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setAutoCancel(true)
                        .setNumber(count)
                        .setVibrate(new long[]{500, 500});

        if(myPreference.getBoolSwitchValues(myPreference.SoundSwitch)){
            builder.setSound(notificationSound);
        }

        // A null style starts a new group and resets both the counter and the wall flag.
        if(inboxStyle==null) {
            builder.setContentText(Html.fromHtml(message));
            builder.setContentTitle(constant.getStringValue(R.string.app_name));

            messageCountNotification=0;
            haswallNotification=0;
        }

        if(inboxStyle==null) {
            inboxStyle =
                    new Notification.InboxStyle(builder);

        }

        inboxStyle.setBigContentTitle(constant.getStringValue(R.string.app_name)+" Notifications");
        Log.e("notification txt----->", Html.fromHtml(message).toString());
        inboxStyle.addLine(Html.fromHtml(message));

        messageCountNotification++;


        // With two or more grouped lines one tap can't target a single item, so HomeScreen opens
        // on the wall list or the alert list. E.g. a wall post and then a task alert: the first
        // sets haswallNotification to 1 and keeps it, the second brings the count to 2 and opens
        // with open_wall_noti.
        if(messageCountNotification>=2){
            if(haswallNotification==1){
                haswallNotification=0;
                intent = new Intent(NotificationService.this, HomeScreen.class);
                intent.putExtra("open_wall_noti", "");
                intent.putExtra("is_ticket", isTicket);
            }else {

                haswallNotification=0;
                intent = new Intent(NotificationService.this, HomeScreen.class);
                intent.putExtra("open_alert", "");
                intent.putExtra("is_ticket", isTicket);
            }
        }else{

            // A single alert with no matching screen returns without posting, though its line and
            // the counter were already added above, so it appears in the next summary.
            if(intent!=null) {
                // The message text decides which section the target screen opens on; "commented"
                // wins when both words appear.
                if(message.contains("commented")){
                    intent.putExtra(constant.OpenCommentSection, "");
                }else if(message.contains("attachment")){
                    intent.putExtra(constant.OpenAttachmentSection, "");
                }
            }else {
                return;
            }
        }

        builder.setContentTitle("You have " + messageCountNotification + " unread Notifications");
        builder.setContentText(Html.fromHtml(message));
        builder.setStyle(inboxStyle);
        final TaskStackBuilder stackBuilder = TaskStackBuilder
                .create(this);
        stackBuilder.addParentStack(HomeScreen.class);
        stackBuilder.addNextIntent(intent);
        // Request code 1 with FLAG_UPDATE_CURRENT replaces the previous tap target's extras with
        // this one.
        final PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(1,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(id);
        }
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Builds the notification and issues it.
        if (mNotifyMgr != null) {
            // Tag task with id 1 is reused for every non-reminder alert, so the summary is updated
            // in place.
            mNotifyMgr.notify("task", 1, builder.build());
        }
    }

    // Method for creating channel
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the channel's vibration and light settings govern how its notifications
            // behave, in place of the builder's own vibrate pattern.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(id, "Workdesk channel", importance);
            channel.setDescription("Workdesk description");
            channel.enableLights(true);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

}
