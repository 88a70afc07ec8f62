/*
 * Robolectric tests of the wall feed as a signed-in user sees it. Each test first sets up data
 * through direct calls to the local server, then signs in through Host and navigates the app.
 * Host.waitFor polls the main looper until server replies have been handled, and each test ends by
 * checking the views and the server's store. The tests cover another user's post appearing and
 * being marked read, the saved-posts list, and an ended session forcing a new login.
 */
package zenlevel.application.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.LoginActivity;
import zenlevel.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Wall.SCREEN)
public class WallFeedTest {
    /**
     * Running before any test makes Host.server start the server once and point the app's URL
     * system properties at it before the first activity sends a request; later calls return the
     * same instance.
     */
    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Test
    public void wallFromTheDrawerShowsOthersPostsAndMarksThemRead() {
        // The returned array holds the user id at index 0 and the token at index 1, as the
        // saved-posts test uses them in its form.
        String[] ben = Wall.session("ben@zenlevel.test", "secret2");
        // Rows and list items are found by their text, and all tests share one server store, so
        // the nonce keeps this text from matching posts made by other tests.
        String text = "Ben's news " + Wall.nonce();
        int postId = Wall.post(ben, text);

        // Asha signs in only after Ben's post exists, so the feed her wall fetches already
        // includes it.
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        Wall.drawer(home, "Wall");
        RecyclerView feed = Wall.feed(home);
        // Replies arrive on other threads, so the test polls with rowOrNull, which yields null
        // until the row is listed; only then does it fetch the row for good.
        Host.waitFor(() -> Wall.rowOrNull(feed, text, false) != null);
        View row = Wall.row(feed, text, false);
        assertTrue(Wall.shows(row, "Ben Kumar has posted in"));
        assertTrue(((TextView) home.findViewById(R.id.fragment).findViewById(R.id.company_ll)).getText().toString().startsWith("Company ("));
        // Asha is user 1 in the seeded data, as other tests' asserts on user_id show; opening the
        // wall should store her read marker of this type.
        Host.waitFor(() -> !Host.server().store.where("wall_reads", r -> Integer.valueOf(1).equals(r.get("user_id"))
                && "new_wall_unread_count".equals(r.get("type"))).isEmpty());
        Map<String, Object> read = Host.server().store.where("wall_reads", r -> Integer.valueOf(1).equals(r.get("user_id"))
                && "new_wall_unread_count".equals(r.get("type"))).get(0);
        // The check uses at-least rather than equals because other posts in the shared store may
        // have higher ids than Ben's.
        assertTrue((Integer) read.get("last_id") >= postId);
    }

    @Test
    public void savedPostsListWithoutTheEmptyText() {
        String[] asha = Wall.session("asha@zenlevel.test", "secret1");
        String text = "Keep this one " + Wall.nonce();
        int postId = Wall.post(asha, text);
        // Marks the post as saved for Asha on the server before she signs in; postId and the token
        // go into the form as they are, without encoding.
        Wall.call("POST", "wall/post/savemeta", "user_id=" + asha[0] + "&_token=" + asha[1] + "&post_id=" + postId + "&key=SAVE_POST&value=1");

        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        Wall.openWall(home);
        android.widget.Spinner menu = home.findViewById(R.id.wall_spinner);
        // Builds the drop-down view at index 3 and clicks its title, as a user choosing that menu
        // entry; the list read next is treated as the saved list.
        menu.getAdapter().getDropDownView(3, null, menu).findViewById(R.id.title).performClick();
        Host.settle();
        RecyclerView saved = Wall.feed(home);
        Host.waitFor(() -> Wall.rowOrNull(saved, text, false) != null);
        // With at least one saved row listed, the empty-list text must be hidden.
        assertEquals(View.GONE, home.findViewById(R.id.fragment).findViewById(R.id.noNoteText).getVisibility());
    }

    @Test
    public void aReplyWithStatus300EndsTheSession() {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        // Ending user 1's sessions after sign-in means the next wall request is refused, and the
        // test expects the Session Expire dialog as the result.
        Host.server().store.endSessions(1);
        Wall.drawer(home, "Wall");
        // The dialog appears only after the refused reply is handled, so the wait checks that it
        // is showing and contains that text.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Wall.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Session Expire"));
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
        Host.settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // A user_id of 0 means the stored login was cleared; 0 is also what getInt returns when
        // the key is absent.
        assertEquals(0, home.getSharedPreferences(home.getString(R.string.app_name), 0).getInt("user_id", 0));
    }
}
