/*
 * Drives the app lock through its screens. keys turns a string into taps on the LockScreen keypad.
 * lockAskedBy checks that an activity started a LockScreen for a result and takes it off the
 * activity's queues. setPin combines these: it flips the lock switch in Settings, enters the PIN
 * twice and hands the lock's result back to the home screen. The tests cover a mismatched
 * confirmation, a wrong PIN after coming back, backspace, the lock shown at start through
 * SplashScreen, and turning the lock off.
 */
package zenlevel.application.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.SplashScreen;
import zenlevel.application.app_lock.LockScreen;
import zenlevel.host.Host;

/** The app lock: a PIN set from Settings, asked on start and when the app comes back. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {
    @BeforeClass
    public static void host() {
        Host.server();
    }


    /** Taps the keypad keys (digits; "f" the fingerprint key, "b" backspace). */
    static void keys(LockScreen lock, String keys) {
        RecyclerView pad = lock.findViewById(R.id.recyclerView);
        for (char k : keys.toCharArray()) {
            // Digits 1 to 9 map to adapter positions 0 to 8, "f" to 9, "0" to 10 and "b" to 11.
            // For example, "2580" taps positions 1, 4, 7 and 10.
            int position = k == '0' ? 10 : k == 'f' ? 9 : k == 'b' ? 11 : k - '1';
            // findViewHolderForAdapterPosition returns null for a key that isn't laid out, so an
            // unexpected character or a partly drawn pad ends in a NullPointerException.
            pad.findViewHolderForAdapterPosition(position).itemView.performClick();
            // A short idle after each tap lets the click handler run before the next key. The
            // longer idle at the end lets the check after the last digit run, including any
            // message or finish.
            Phone.idle(10);
        }
        Phone.idle(200);
    }

    /** The LockScreen the activity started for a result (taken off both of its lists of started activities). */
    static ShadowActivity.IntentForResult lockAskedBy(android.app.Activity a) {
        // getNextStartedActivity and getNextStartedActivityForResult pop two separate queues, so
        // both are consumed. Otherwise a later assertNull on getNextStartedActivity would still
        // see this LockScreen.
        assertEquals(LockScreen.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        return shadowOf(a).getNextStartedActivityForResult();
    }

    /** Settings → app lock switch → the PIN twice; returns the switch. */
    static SwitchCompat setPin(Phone phone, HomeScreen home, String pin) {
        Phone.moreMenu(home, R.id.setting);
        SwitchCompat lockSwitch = home.findViewById(R.id.lockSwitch);
        lockSwitch.performClick();
        ShadowActivity.IntentForResult asked = lockAskedBy(home);
        // The LockScreen is built with the request's own intent, as the device would build it.
        LockScreen lock = phone.launch(LockScreen.class, asked.intent);
        keys(lock, pin);
        keys(lock, pin);
        assertTrue(lock.isFinishing());
        // The activities are built separately, so the lock's result code is handed to home by
        // hand.
        shadowOf(home).receiveResult(asked.intent, shadowOf(lock).getResultCode(), null);
        // Closes the finished LockScreen and pauses then resumes home, as the device does when the
        // screen on top goes away.
        phone.returnTo(home);
        return lockSwitch;
    }

    @Test
    public void aPinSetInSettingsIsAskedWhenTheAppComesBack() {
        Phone phone = new Phone();
        HomeScreen home = phone.signIn("ben@zenlevel.test", "secret2");
        Phone.moreMenu(home, R.id.setting);
        SwitchCompat lockSwitch = home.findViewById(R.id.lockSwitch);
        assertFalse(lockSwitch.isChecked());

        lockSwitch.performClick();
        ShadowActivity.IntentForResult asked = lockAskedBy(home);
        LockScreen lock = phone.launch(LockScreen.class, asked.intent);
        keys(lock, "1234");
        // The first four digits set the PIN, and the screen then asks for it again.
        assertEquals("Confirm your pin", ((TextView) lock.findViewById(R.id.enterPinText)).getText().toString());
        keys(lock, "4321");
        // A confirmation that differs shows this message and leaves the lock open for another try.
        assertTrue(Phone.shown(lock).contains("pin must be same."));
        keys(lock, "1234");
        assertTrue(lock.isFinishing());
        shadowOf(home).receiveResult(asked.intent, shadowOf(lock).getResultCode(), null);
        phone.returnTo(home);
        assertTrue(lockSwitch.isChecked());
        // Nothing else is started once the PIN is saved, so in particular no lock is asked for
        // right away.
        assertNull(shadowOf(home).getNextStartedActivity());

        phone.background();
        phone.foreground(home);
        LockScreen again = phone.follow(home);
        keys(again, "1235");
        assertTrue(Phone.shown(again).contains("Please enter correct pin."));
        assertFalse(again.isFinishing());
        // Taps 1, 2, 5, then backspace removes the 5, then 3 and 4: the entered PIN is 1234, the
        // one set above.
        keys(again, "125b34");
        assertTrue(again.isFinishing());
        // After a correct unlock, ask_code is stored as "no".
        assertEquals("no", Phone.prefs().getString("ask_code", ""));
        phone.returnTo(home);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void withTheLockOnTheAppAsksForThePinOnStart() {
        Phone phone = new Phone();
        HomeScreen home = phone.signIn("ben@zenlevel.test", "secret2");
        setPin(phone, home, "2580");

        phone.background();
        // A fresh SplashScreen launched after backgrounding acts as the app being started again.
        SplashScreen splash = phone.launch(SplashScreen.class, null);
        ShadowActivity.IntentForResult asked = lockAskedBy(splash);
        // The splash screen has started only the lock, and does not go on to HomeScreen until the
        // lock's result arrives.
        assertNull(shadowOf(splash).getNextStartedActivity());
        LockScreen lock = phone.launch(LockScreen.class, asked.intent);
        keys(lock, "0000");
        assertTrue(Phone.shown(lock).contains("Please enter correct pin."));
        keys(lock, "2580");
        assertTrue(lock.isFinishing());
        shadowOf(splash).receiveResult(asked.intent, shadowOf(lock).getResultCode(), null);
        // Given the lock's result, the splash screen continues to HomeScreen and starts nothing
        // else.
        assertEquals(HomeScreen.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void turningTheSwitchOffRemovesThePin() {
        Phone phone = new Phone();
        HomeScreen home = phone.signIn("ben@zenlevel.test", "secret2");
        SwitchCompat lockSwitch = setPin(phone, home, "2580");

        // A second tap on the checked switch turns the lock off directly, with no LockScreen. It
        // empties lock_setup, and coming back to the app then starts no lock.
        lockSwitch.performClick();
        assertTrue(Phone.shown(home).contains("Pin lock successfully removed"));
        assertEquals("", Phone.prefs().getString("lock_setup", ""));
        phone.background();
        phone.foreground(home);
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
