/*
 * Settings as reached from the drawer header's more menu. The first test turns off task
 * notifications and sound. It then checks that a task push posts nothing, that a ticket push still
 * posts without sound, and that the switches read back the same after the screen is rebuilt. The
 * second test flips the offline task and all-favourites switches. Each write lands asynchronously,
 * so it waits for both the server's user row and the local preferences.
 */
package zenlevel.application.account;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;

import androidx.appcompat.widget.SwitchCompat;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.host.Host;

/** Settings: the notification and sound switches the push service honours, the offline favourites kept on the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Test
    public void notificationAndSoundSwitchesAreKeptAndHonoured() {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        Phone.moreMenu(home, R.id.setting);
        SwitchCompat tasks = home.findViewById(R.id.notificationTaskSwitch);
        SwitchCompat sound = home.findViewById(R.id.soundSwitch);
        assertTrue(tasks.isChecked());
        assertTrue(sound.isChecked());

        tasks.performClick();
        sound.performClick();
        PushTest.push("title", "task", "alert_type", "T", "task_id", "3", "message", "Task updated");
        // With task notifications off, a task message posts nothing under the shared "task" tag
        // and id 1.
        assertNull(PushTest.shownNotification("task", 1));
        PushTest.push("title", "ticket", "alert_type", "J", "task_id", "4", "message", "Ticket updated");
        Notification ticket = PushTest.shownNotification("task", 1);
        assertNotNull(ticket);
        // The ticket notification still appears because its switch is on, but with sound off it
        // carries no sound.
        assertNull(ticket.sound);

        // Going Home and reopening Settings rebuilds the switches from stored values, so the
        // checks below read saved state.
        Phone.drawer(home, "Home");
        Phone.moreMenu(home, R.id.setting);
        assertFalse(((SwitchCompat) home.findViewById(R.id.notificationTaskSwitch)).isChecked());
        assertFalse(((SwitchCompat) home.findViewById(R.id.soundSwitch)).isChecked());
        assertTrue(((SwitchCompat) home.findViewById(R.id.notificationTicketSwitch)).isChecked());
    }

    @Test
    public void offlineFavouriteSwitchesAreSavedOnTheServer() {
        HomeScreen home = Host.signIn("chen@zenlevel.test", "secret3");
        Map<String, Object> chen = Host.server().store.userByToken(Phone.prefs().getString("token", ""));
        Phone.moreMenu(home, R.id.setting);

        home.findViewById(R.id.offlineTaskSwitch).performClick();
        // The task switch alone sets favourite_app_task and the local "task" preference, and
        // leaves the all-favourites switch off.
        Host.waitFor(() -> "1".equals(chen.get("favourite_app_task")) && "1".equals(Phone.prefs().getString("task", "")));
        assertFalse(((SwitchCompat) home.findViewById(R.id.offlineFavoriteSwitch)).isChecked());

        home.findViewById(R.id.offlineFavoriteSwitch).performClick();
        // The all-favourites switch sets project, ticket and notes to "1" on the server, and the
        // "notes" preference locally.
        Host.waitFor(() -> "1".equals(chen.get("favourite_app_project")) && "1".equals(chen.get("favourite_app_ticket"))
                && "1".equals(chen.get("favourite_app_notes")) && "1".equals(Phone.prefs().getString("notes", "")));

        home.findViewById(R.id.offlineFavoriteSwitch).performClick();
        // Turning it off clears all four flags to "0", including the task flag set on its own
        // earlier, and "projects" locally.
        Host.waitFor(() -> "0".equals(chen.get("favourite_app_task")) && "0".equals(chen.get("favourite_app_project"))
                && "0".equals(chen.get("favourite_app_ticket")) && "0".equals(chen.get("favourite_app_notes"))
                && "0".equals(Phone.prefs().getString("projects", "")));
    }
}
