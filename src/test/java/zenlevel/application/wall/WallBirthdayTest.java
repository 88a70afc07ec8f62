/*
 * Gives user 2 a birth date with today's month and day, signs in as another user and checks the
 * daily birthday dialog names them, then sends a wish from the wall's list. The date is cleared in
 * a finally block whatever the outcome, because later sign-ins use the same store.
 */
package zenlevel.application.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.host.Host;

/** Today's birthdays: the daily dialog on HomeScreen and the wall's events screen, where a wish is sent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Wall.SCREEN)
public class WallBirthdayTest {
    @BeforeClass
    public static void host() {
        Host.server();
    }

    /** The dialog on show that lists today's birthdays. */
    private static Dialog daily() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing are taken, so a dismissed birthday dialog from an earlier
            // sign-in is never returned.
            if (d.isShowing() && Wall.shows(d.getWindow().getDecorView(), "Birthday Today (")) return d;
        }
        return null;
    }

    @Test
    public void todaysBirthdaysShowOnHomeAndAWishIsSent() {
        String today = new SimpleDateFormat("MM-dd").format(new Date());
        // Only the month and day follow the clock; the year is fixed, so the date always reads as
        // today's birthday.
        Host.server().store.byId("users", 2).put("birth_date", "1990-" + today);
        try {
            birthdayOnHomeAndWish();
        } finally {
            // other screens' tests sign in on the same day: no birthday dialog for them
            Host.server().store.byId("users", 2).put("birth_date", null);
        }
    }

    private void birthdayOnHomeAndWish() {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        Host.waitFor(() -> daily() != null);
        Dialog daily = daily();
        assertTrue(Wall.shows(daily.getWindow().getDecorView(), "Ben Kumar"));
        daily.dismiss();

        Wall.openWall(home);
        // The task button brings up the list that holds the birthday row with its message button.
        home.findViewById(R.id.taskBtn).performClick();
        Host.settle();
        RecyclerView list = home.findViewById(R.id.fragment).findViewById(R.id.wall_noti_rv);
        Host.waitFor(() -> Wall.rowOrNull(list, "Ben Kumar", false) != null);
        Wall.row(list, "Ben Kumar", false).findViewById(R.id.message).performClick();
        Dialog wish = ShadowDialog.getLatestDialog();
        wish.findViewById(R.id.sendBtn).performClick();
        // An empty send is refused with a toast before any text is typed.
        assertEquals("Please add message", ShadowToast.getTextOfLatestToast());
        String words = "Happy birthday Ben " + Wall.nonce();
        ((EditText) wish.findViewById(R.id.msg)).setText(words);
        wish.findViewById(R.id.sendBtn).performClick();
        Host.waitFor(() -> !Wall.rows("wall_comments", "comment", words).isEmpty());
        // The wish is stored as a comment; its post_id leads to a b_wish post whose user_id is 2,
        // the person whose birthday it is.
        Map<String, Object> onPost = Host.server().store.byId("wall_posts", Wall.rows("wall_comments", "comment", words).get(0).get("post_id"));
        assertEquals("b_wish", onPost.get("postType"));
        assertEquals(2, onPost.get("user_id"));
    }
}
