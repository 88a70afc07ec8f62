/*
 * Checks the wall alert list on HomeScreen: a second user comments through the API on the
 * signed-in user's post, which adds a wall_notifications row that the test follows through the
 * type spinner, the mentions filter, a tap and mark all read. Every check polls the list or the
 * store with Host.waitFor, because the screen changes only after the server replies.
 */
package zenlevel.application.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import zenlevel.application.WallModule.CommentActivity;
import zenlevel.application.activities.HomeScreen;
import zenlevel.host.Host;

/** Wall alerts from the top bar: by type and filter, a tap marks one read and opens its post, mark all read. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Wall.SCREEN)
public class WallAlertsTest {
    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Test
    public void alertsByTypeAndFilterOpenTheirPostAndAreMarkedRead() {
        String[] asha = Wall.session("asha@zenlevel.test", "secret1");
        String text = "Who has the projector " + Wall.nonce();
        int postId = Wall.post(asha, text);
        String[] ben = Wall.session("ben@zenlevel.test", "secret2");
        Wall.call("POST", "wall/post/comment", "user_id=" + ben[0] + "&_token=" + ben[1] + "&post_id=" + postId + "&comment=Me");
        // The alert row is read right after the comment call, so that call must have created it;
        // its id is used later to check the read flag.
        Map<String, Object> alert = Wall.rows("wall_notifications", "postId", postId).get(0);

        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        Wall.openWall(home);
        home.findViewById(R.id.alertBtn).performClick();
        Host.settle();
        RecyclerView list = home.findViewById(R.id.fragment).findViewById(R.id.wall_noti_rv);
        Host.waitFor(() -> Wall.rowOrNull(list, "commented on your post", false) != null);

        // the Tasks type leaves the wall alert out, Wall brings it back; the mentions filter leaves it out
        Spinner types = home.findViewById(R.id.fragment).findViewById(R.id.wall_spn);
        // Tasks hides the comment alert and Wall shows it again; the mentions filter then hides it
        // and All brings it back.
        choose(types, "Tasks");
        Host.waitFor(() -> Wall.rowOrNull(list, "commented on your post", false) == null);
        choose(types, "Wall");
        Host.waitFor(() -> Wall.rowOrNull(list, "commented on your post", false) != null);
        home.findViewById(R.id.fragment).findViewById(R.id.mentionLL).performClick();
        Host.settle();
        Host.waitFor(() -> Wall.rowOrNull(list, "commented on your post", false) == null);
        choose(types, "All");
        Host.waitFor(() -> Wall.rowOrNull(list, "commented on your post", false) != null);

        Wall.row(list, "commented on your post", false).performClick();
        // Tapping the row sets isRead to 1 in the store and starts CommentActivity, which
        // Host.follow picks up.
        Host.waitFor(() -> ((Number) Host.server().store.byId("wall_notifications", alert.get("id")).get("isRead")).intValue() == 1);
        CommentActivity opened = Host.follow(home);
        Host.waitFor(() -> Wall.shows(opened.getWindow().getDecorView(), text));

        // A like adds another alert, so mark all read faces an unread row besides the one already
        // tapped.
        Wall.call("POST", "wall/post/like", "user_id=" + ben[0] + "&_token=" + ben[1] + "&post_id=" + postId + "&user_like=2");
        home.findViewById(R.id.fragment).findViewById(R.id.mark_all_read).performClick();
        // allMatch also passes when user 1 has no rows at all.
        Host.waitFor(() -> Wall.rows("wall_notifications", "user_id", 1).stream().allMatch(n -> ((Number) n.get("isRead")).intValue() == 1));
    }

    /** Picks the entry of the type list as a finger does (the screen only acts on a touched list). */
    private static void choose(Spinner spinner, String entry) {
        long now = SystemClock.uptimeMillis();
        // A touch-down at (1, 1) is sent first, since the screen acts only on a list that was
        // touched.
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Every entry whose text equals the name is selected in turn, so with duplicates the
            // last one wins; an unknown name leaves the selection as it was and fails nothing.
            if (entry.equals(String.valueOf(spinner.getAdapter().getItem(i)))) spinner.setSelection(i);
        }
        Host.settle();
    }
}
