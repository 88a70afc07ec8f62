/*
 * Feeds data messages straight into NotificationService.onMessageReceived, and onNewToken, then
 * checks what the app does with them. It looks at the notification posted under a tag and id, the
 * intents behind its tap, the home screen's counter, the badge broadcast, the admin dialog and the
 * server's user row. push builds each message from alternating keys and values, and builds a new
 * service for every message. Repeated pushes under the same tag and id replace one notification
 * whose title counts the messages grouped in it. The static NotificationService.inboxStyle field
 * is set to null wherever a test needs that grouping to start again.
 */
package zenlevel.application.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Map;

import zenlevel.application.WallModule.CommentActivity;
import zenlevel.application.activities.EditEventScreen;
import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.LoginActivity;
import zenlevel.application.activities.MeetingViewScreen;
import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.activities.TicketViewScreen;
import zenlevel.application.activities.ViewNoteScreen;
import zenlevel.application.project.ticket_detail;
import zenlevel.application.services.NotificationService;
import zenlevel.host.Host;

/**
 * Push messages as the platform hands them to the app's FirebaseMessagingService (the push
 * service itself can't be had here), and the device token it sends to the server.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @BeforeClass
    public static void host() {
        Host.server();
    }

    /** A data message as the push service delivers it: key, value, key, value... */
    static void push(String... data) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("workdesk@fcm.googleapis.com");
        // Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < data.length; i += 2) message.addData(data[i], data[i + 1]);
        // A new service built through Robolectric's lifecycle, so its onCreate has run before the
        // message arrives.
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // The message is delivered on the test thread, and settle then lets any posted work run.
        service.onMessageReceived(message.build());
        Host.settle();
    }

    static Notification shownNotification(String tag, int id) {
        Application app = RuntimeEnvironment.getApplication();
        // Returns null when nothing has been posted under that tag and id.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(tag, id);
    }

    /** The screen the notification opens when tapped. */
    static Intent opens(Notification n) {
        // With several saved intents, as PendingIntent.getActivities produces, the last is the
        // activity shown. The earlier ones form its back stack.
        Intent[] intents = shadowOf(n.contentIntent).getSavedIntents();
        return intents[intents.length - 1];
    }

    @Test
    public void aTaskMessageShowsANotificationOpeningTheTaskAndUpdatesTheCounts() {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        // the device's launcher, which takes the app icon's badge
        ShadowPackageManager launcher = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        // A receiver for BADGE_COUNT_UPDATE is registered with the package manager, so the app
        // sees a launcher that takes badge counts.
        ComponentName badges = new ComponentName("com.example.launcher", "com.example.launcher.BadgeReceiver");
        launcher.addReceiverIfNotPresent(badges);
        launcher.addIntentFilterForReceiver(badges, new IntentFilter("android.intent.action.BADGE_COUNT_UPDATE"));

        push("title", "task", "alert_type", "T", "task_id", "41", "count", "3",
                "message", "Ben Kumar commented on task Quarterly report");

        Notification n = shownNotification("task", 1);
        // The title counts the messages in the group (1 here), not the message's "count" field of
        // 3.
        assertEquals("You have 1 unread Notifications", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        Intent open = opens(n);
        assertEquals(TaskViewScreen.class.getName(), open.getComponent().getClassName());
        assertEquals("41", open.getStringExtra("task_id"));
        assertTrue(open.hasExtra("open_comment_section"));
        // The home screen's counter and the badge broadcast below both take the "count" value, 3.
        assertEquals("3", ((TextView) home.findViewById(R.id.notificationCount)).getText().toString());
        Intent badge = null;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // If several badge broadcasts were sent, the last one wins. If none was sent, badge
            // stays null and the next line throws.
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) badge = i;
        }
        assertEquals(3, badge.getIntExtra("badge_count", 0));

        // Same tag and id, so this replaces the task notification. The title now reads 2, and
        // since the group mixes alert types, a tap opens the alerts list ("open_alert").
        push("title", "ticket", "alert_type", "J", "task_id", "7", "message", "A ticket was assigned to you");
        n = shownNotification("task", 1);
        assertEquals("You have 2 unread Notifications", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(opens(n).hasExtra("open_alert"));
    }

    @Test
    public void eachAlertTypeOpensItsScreen() {
        // Each row gives the title, the alert_type, the screen expected and the extra the id
        // arrives under. The id is always sent as task_id "12" and is checked under the per-type
        // key, for example ticket_id for "J".
        Object[][] cases = {
                {"task", "T", TaskViewScreen.class, "task_id"},
                {"ticket", "J", TicketViewScreen.class, "ticket_id"},
                {"event", "E", EditEventScreen.class, "event_id"},
                {"note", "N1", ViewNoteScreen.class, "note_id"},
                {"meeting", "N2", MeetingViewScreen.class, "meeting_note_id"},
                {"meeting", "N3", MeetingViewScreen.class, "meeting_note_id"},
                {"ticket", "WPT", ticket_detail.class, "single"},
                {"ticket", "WPT2", ticket_detail.class, "single"},
        };
        for (Object[] c : cases) {
            // Starts a new group for each case, so the notification holds one message and opens
            // that message's own screen, not a grouped list.
            NotificationService.inboxStyle = null; // as HomeScreen does when it opens
            push("title", (String) c[0], "alert_type", (String) c[1], "task_id", "12", "message", "Update");
            Intent open = opens(shownNotification("task", 1));
            assertEquals(c[1].toString(), ((Class<?>) c[2]).getName(), open.getComponent().getClassName());
            assertEquals(c[1].toString(), "12", open.getStringExtra((String) c[3]));
        }

        NotificationService.inboxStyle = null;
        // A wall alert takes its id from json_data: post_id "88" becomes the int extra id_open,
        // 88.
        push("title", "wall", "alert_type", "W1", "json_data", "{\"post_id\":\"88\"}", "message", "Asha Rao liked your post");
        Intent open = opens(shownNotification("task", 1));
        assertEquals(CommentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(88, open.getIntExtra("id_open", 0));
        // a second wall alert, this one without json_data: the grouped notification opens the wall alerts
        push("title", "wall", "alert_type", "W1", "message", "Ben Shah commented on your post");
        assertTrue(opens(shownNotification("task", 1)).hasExtra("open_wall_noti"));

        // Buzz messages have no alert_type and are posted under their own tag "buzz" and id 17,
        // with their own "Reminders" title.
        push("title", "buzz", "task_id", "5", "first_name", "Asha", "last_name", "Rao", "count", "2");
        Notification buzz = shownNotification("buzz", 17);
        assertEquals("You have 1 unread Reminders", buzz.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(opens(buzz).hasExtra("open_buzz"));
    }

    @Test
    public void anAdminMessageStaysOnHomeUntilClosed() {
        Host.signIn("asha@zenlevel.test", "secret1");

        push("title", "admin", "alert_type", "header_notify", "message", "Office closed on Friday", "url", "http://example.test/notice");
        // The dialog's text is the message followed by " Read more". No task notification is
        // posted for an admin message.
        assertTrue(Phone.dialogWith("Office closed on Friday Read more") != null);
        assertNull(shownNotification("task", 1));

        // Clears the shown-dialog list, so the lookup below can only find a dialog shown by the
        // new HomeScreen.
        ShadowDialog.reset();
        Host.launch(HomeScreen.class, null); // the app opened again
        Host.settle();
        Dialog again = Phone.dialogWith("Office closed on Friday Read more");
        again.findViewById(R.id.closeIcon).performClick();
        assertFalse(again.isShowing());
        // Closing the dialog sets is_message_admin to false.
        assertFalse(Phone.prefs().getBoolean("is_message_admin", true));
    }

    @Test
    public void aNewTokenIsSentToTheServerOnceSignedIn() {
        LoginActivity login = Host.openLogin();
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // Before sign-in, the token is only stored in preferences.
        service.onNewToken("device-token-1");
        assertEquals("device-token-1", Phone.prefs().getString("device_token", ""));

        HomeScreen home = Host.login(login, "ben@zenlevel.test", "secret2");
        // Signing in sends the stored token, and the server's user row keeps it as device_id.
        Map<String, Object> ben = Host.server().store.userByToken(Phone.prefs().getString("token", ""));
        assertEquals("device-token-1", ben.get("device_id"));

        service.onNewToken("device-token-2");
        // Once signed in, a new token is sent at once; the wait polls the same user map until
        // device_token changes.
        Host.waitFor(() -> "device-token-2".equals(ben.get("device_token")));
    }
}
