/*
 * Tests the sticky note opened from the drawer header. The signed-in user types a note and leaves
 * the screen. The server's sticky row for that user must then hold the text, and reopening the
 * note must show it again.
 */
package zenlevel.application.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static zenlevel.application.home.HomeSteps.idle;
import static zenlevel.application.home.HomeSteps.shown;

import android.widget.EditText;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.fragments.StickyFragment;
import zenlevel.host.Host;
import zenlevel.standin.Store;

/** The sticky note of the drawer header. */
@RunWith(RobolectricTestRunner.class)
public class StickyNoteTest {
    /**
     * Touches Host.server() once before any test of the class runs.
     */
    @BeforeClass
    public static void host() {
        Host.server();
    }


    /**
     * Opens the drawer, taps the sticky icon and idles after each step. It asserts the sticky
     * fragment is shown and returns its text box.
     */
    private static EditText openSticky(HomeScreen home) {
        home.findViewById(R.id.menuBtn).performClick();
        idle();
        home.findViewById(R.id.stickyIcon).performClick();
        idle();
        assertTrue(shown(home) instanceof StickyFragment);
        return shown(home).getView().findViewById(R.id.stickyText);
    }

    @Test
    public void anEditedNoteIsSavedOnLeavingAndShownAgain() {
        // This account's user id is 3, the id the sticky row is matched on below.
        HomeScreen home = Host.signIn("chen@zenlevel.test", "secret3");
        String note = "Call the bank " + System.nanoTime();
        openSticky(home).setText(note);
        home.findViewById(R.id.menuBtn).performClick();      // the back arrow
        Host.waitFor(() -> {
            // Takes the first sticky row of user 3, if there is one, and the wait ends once its
            // content equals the typed note.
            Map<String, Object> saved = Host.server().store.where("sticky", s -> Store.eq(s.get("user_id"), 3)).stream().findFirst().orElse(null);
            return saved != null && note.equals(saved.get("content"));
        });

        EditText again = openSticky(home);
        // The reopened box is filled after loading, so the test waits before the final assertion.
        Host.waitFor(() -> note.equals(again.getText().toString()));
        assertEquals(note, again.getText().toString());
    }
}
