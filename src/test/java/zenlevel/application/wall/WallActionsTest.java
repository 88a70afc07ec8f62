/*
 * Drives the wall feed as the signed-in user while a second user, signed in only through the API,
 * writes the posts and polls to act on. Each action is checked first in the server's store with
 * Host.waitFor, and only then is Host.settle called and the screen read, because the store changes
 * before the views redraw. Texts carry a nonce, so a row is found by its own text even among other
 * posts in the same feed.
 */
package zenlevel.application.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.host.Host;

/** What a user does to posts in the feed: like, vote, save, mute, report, share, delete; the saved-posts view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Wall.SCREEN)
public class WallActionsTest {
    /**
     * Runs before any test of the class, so the server exists before the first sign-in asks it for
     * anything.
     */
    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Test
    public void likeVoteSaveMuteAndReportOthersPostsThenSeeTheSavedOnes() {
        // The poster works through the API rather than the UI, so the app's user later sees
        // another user's posts in the feed.
        String[] ben = Wall.session("ben@zenlevel.test", "secret2");
        String text = "Quarter results are out " + Wall.nonce();
        int postId = Wall.post(ben, text);
        String question = "Pizza or pasta " + Wall.nonce() + "?";
        // The poll ends today in dd-MM-yyyy form, and each bracketed option name is URL-encoded,
        // so poll_option[0] goes out as poll_option%5B0%5D=Pizza.
        Wall.call("POST", "wall/create/poll", "user_id=" + ben[0] + "&_token=" + ben[1] + "&group_id=" + Wall.companyGroup(ben)
                + "&text_status=" + Wall.enc(question) + "&poll_enddate=" + new SimpleDateFormat("dd-MM-yyyy").format(new Date())
                + "&" + Wall.enc("poll_option[0]") + "=Pizza&" + Wall.enc("poll_option[1]") + "=Pasta");

        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        RecyclerView feed = Wall.openWall(home);

        Wall.row(feed, text, false).findViewById(R.id.like_ll).performClick();
        Host.waitFor(() -> !Wall.rows("wall_likes", "post_id", postId).isEmpty());
        // The like is checked in wall_likes before the UI; user 1 is the signed-in account, as the
        // vote and flag checks below also take it.
        assertEquals(1, Wall.rows("wall_likes", "post_id", postId).get(0).get("user_id"));
        Host.settle();
        // The count label is read only after settling, and reads (1) for the single like just
        // stored.
        assertEquals("(1)", ((TextView) Wall.row(feed, text, false).findViewById(R.id.likeCount)).getText().toString());

        View pollRow = Wall.row(feed, question, false);
        // The search runs inside the poll row's own option list, not the whole feed, and the
        // option text must match exactly.
        Wall.row(pollRow.findViewById(R.id.poll_ui), "Pasta", true).performClick();
        // A vote row holds only option_id, so each of user 1's votes is looked up in
        // wall_poll_options to see that it went to Pasta.
        Host.waitFor(() -> Wall.rows("wall_poll_votes", "user_id", 1).stream().anyMatch(v -> {
            Map<String, Object> o = Host.server().store.byId("wall_poll_options", v.get("option_id"));
            return "Pasta".equals(o.get("pollOption"));
        }));
        Host.settle();
        assertTrue(Wall.shows(Wall.row(feed, question, false), "Total Votes : 1"));

        // The post's popup is opened anew for each entry; the flags are read from wall_post_meta,
        // where 0 means never set.
        Wall.row(feed, text, false).findViewById(R.id.more_option).performClick();
        Wall.menu("Save Post");
        Host.waitFor(() -> Wall.flag(1, postId, "SAVE_POST") == 1);
        Wall.row(feed, text, false).findViewById(R.id.more_option).performClick();
        Wall.menu("Turn Off Notification");
        Host.waitFor(() -> Wall.flag(1, postId, "TURN_OFF_NOTIFY") == 1);

        Wall.row(feed, text, false).findViewById(R.id.more_option).performClick();
        Wall.menu("Report Post");
        Dialog report = ShadowDialog.getLatestDialog();
        ((RadioButton) report.findViewById(R.id.report_spam)).setChecked(true);
        report.findViewById(R.id.reportBtn).performClick();
        Host.waitFor(() -> !Wall.rows("wall_reports", "post_id", postId).isEmpty());
        Map<String, Object> stored = Wall.rows("wall_reports", "post_id", postId).get(0);
        assertEquals("Spam", stored.get("reason"));
        // reported_to is 2, the poster's user id, not the reporter's.
        assertEquals(2, stored.get("reported_to"));
        Host.settle();
        assertEquals("Post reported successfully", ShadowToast.getTextOfLatestToast());

        // the top bar's wall menu: Saved Posts lists the saved post only
        Spinner menu = home.findViewById(R.id.wall_spinner);
        // The drop-down view at position 3 is built and its title tapped directly, as a finger on
        // the Saved Posts entry would.
        menu.getAdapter().getDropDownView(3, null, menu).findViewById(R.id.title).performClick();
        Host.settle();
        // Wall.feed is asked again instead of reusing feed, so the list comes from whichever
        // fragment is now last in the manager.
        RecyclerView saved = Wall.feed(home);
        Host.waitFor(() -> Wall.rowOrNull(saved, text, false) != null);
        // The poll was never saved, so it must be absent while the saved post is present.
        assertNull(Wall.rowOrNull(saved, question, false));
        assertTrue(((TextView) home.findViewById(R.id.fragment).findViewById(R.id.wall_post_type)).getText().toString().startsWith("SAVED POST "));
    }

    @Test
    public void shareAPagePostIntoAGroupAndDeleteOwnPost() {
        String pageText = "Knife skills class on Friday";
        // The page post is seeded data found by its text; its id is kept as the store holds it,
        // and rows() compares values as strings.
        Object pagePost = Wall.rows("wall_posts", "textPost", pageText).get(0).get("id");
        String[] asha = Wall.session("asha@zenlevel.test", "secret1");
        String mine = "Typo in my post " + Wall.nonce();
        int myPost = Wall.post(asha, mine);

        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        RecyclerView feed = Wall.openWall(home);
        // After the Pages tab is tapped the same feed list is polled, so the tabs refill one list.
        home.findViewById(R.id.fragment).findViewById(R.id.pages_ll).performClick();
        Host.waitFor(() -> Wall.rowOrNull(feed, pageText, false) != null);
        Wall.row(feed, pageText, false).findViewById(R.id.share_icon).performClick();
        Host.settle();
        Dialog share = ShadowDialog.getLatestDialog();
        ((Spinner) share.findViewById(R.id.groupSpinner_share)).setSelection(1);
        // The group spinner is moved to position 1 before Share is tapped.
        share.findViewById(R.id.shareBtn).performClick();
        Host.waitFor(() -> !Wall.rows("wall_shares", "post_id", pagePost).isEmpty());
        assertEquals(1, Wall.rows("wall_shares", "post_id", pagePost).get(0).get("user_id"));
        Host.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Post shared successfully in "));
        // The page post's row shows the share count (1) once the share is stored.
        assertTrue(Wall.shows(Wall.row(feed, pageText, false), "(1)"));

        home.findViewById(R.id.fragment).findViewById(R.id.company_ll).performClick();
        Host.waitFor(() -> Wall.rowOrNull(feed, mine, false) != null);
        Wall.row(feed, mine, false).findViewById(R.id.more_option).performClick();
        Wall.menu("Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Delete asks for confirmation first; the post is gone when byId returns null.
        Host.waitFor(() -> Host.server().store.byId("wall_posts", myPost) == null);
        Host.settle();
        assertNull(Wall.rowOrNull(feed, mine, false));
    }

    @Test
    public void aRoleWithoutDeleteSeesNoDeleteOnItsOwnPost() {
        String[] ben = Wall.session("ben@zenlevel.test", "secret2");
        String text = "Ben's own note " + Wall.nonce();
        Wall.post(ben, text);
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        RecyclerView feed = Wall.openWall(home);
        Wall.row(feed, text, false).findViewById(R.id.more_option).performClick();
        Host.settle();
        // The popup is a window of its own, so it is read through lastWindow rather than the
        // activity's view tree; for this user's own post it must offer Edit but not Delete.
        View menu = Wall.lastWindow();
        assertTrue(Wall.shows(menu, "Edit"));
        assertFalse(Wall.shows(menu, "Delete"));
    }
}
