package zenlevel.application.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Wall.SCREEN)
public class WallFeedTest {
    @BeforeClass
    public static void host() {
        Host.server();
        org.robolectric.shadows.ShadowLog.stream = System.out;
    }

    @Test
    public void wallFromTheDrawerShowsOthersPostsAndMarksThemRead() {
        String[] ben = Wall.session("ben@zenlevel.test", "secret2");
        String text = "Ben's news " + Wall.nonce();
        int postId = Wall.post(ben, text);

        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        Wall.drawer(home, "Wall");
        RecyclerView feed = Wall.feed(home);
        Host.settle();
        System.out.println("DEBUG feed " + feed.getAdapter().getItemCount() + " " + feed.getWidth() + "x" + feed.getHeight() + " " + Host.texts(home.findViewById(R.id.fragment)));
        Host.waitFor(() -> Wall.rowOrNull(feed, text, false) != null);
        View row = Wall.row(feed, text, false);
        System.out.println("== wall: " + Host.texts(row));
        assertTrue(Wall.shows(row, "Ben Kumar has posted in"));
        Host.waitFor(() -> !Host.server().store.where("wall_reads", r -> Integer.valueOf(1).equals(r.get("user_id"))
                && "new_wall_unread_count".equals(r.get("type"))).isEmpty());
        Map<String, Object> read = Host.server().store.where("wall_reads", r -> Integer.valueOf(1).equals(r.get("user_id"))
                && "new_wall_unread_count".equals(r.get("type"))).get(0);
        assertTrue((Integer) read.get("last_id") >= postId);
    }
}
