/*
 * Drives CommentActivity, opened from a feed row: a post made through the API gets a comment with
 * a picture, a like, a reply, an edit and a delete, and a second test reports another user's
 * comment. Each step is checked in the server's store by its unique text, then in the comment
 * list. Wall.pick answers the file picker with a cache file, and Wall.pause keeps two taps on the
 * send button from falling within the app's 2 s window.
 */
package zenlevel.application.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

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

import java.util.List;
import java.util.Map;

import zenlevel.application.WallModule.CommentActivity;
import zenlevel.application.WallModule.ViewImage;
import zenlevel.application.activities.HomeScreen;
import zenlevel.host.Host;

/** Comments and replies on a post, from the feed's Comment button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Wall.SCREEN)
public class WallCommentsTest {
    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Test
    public void commentWithPictureLikeReplyEditAndDelete() throws Exception {
        String[] ben = Wall.session("ben@zenlevel.test", "secret2");
        String text = "We shipped the release " + Wall.nonce();
        int postId = Wall.post(ben, text);

        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        RecyclerView feed = Wall.openWall(home);
        Wall.row(feed, text, false).findViewById(R.id.comment_ll).performClick();
        CommentActivity comments = Host.follow(home);
        Host.waitFor(() -> Wall.shows(comments.getWindow().getDecorView(), text));

        comments.findViewById(R.id.sendBtn).performClick();
        Host.settle();
        // Sending with an empty field is refused with a toast.
        assertEquals("Please type your comment", ShadowToast.getTextOfLatestToast());

        String said = "Congrats team " + Wall.nonce();
        ((EditText) comments.findViewById(R.id.comment_txt)).setText(said);
        // The attachment button starts the picker, which pick answers with a 4096-byte file; pause
        // then lets 3 s of looper time pass so the send tap is not dropped as a repeat.
        comments.findViewById(R.id.attachmentBtn).performClick();
        Wall.pick(comments, "cake.png");
        Wall.pause();
        comments.findViewById(R.id.sendBtn).performClick();
        RecyclerView list = comments.findViewById(R.id.comment_rv);
        // Rows are matched exactly, so a row whose text only contains the comment is not taken.
        Host.waitFor(() -> Wall.rowOrNull(list, said, true) != null);
        Map<String, Object> comment = Wall.rows("wall_comments", "comment", said).get(0);
        assertEquals(postId, comment.get("post_id"));
        List<?> files = (List<?>) comment.get("attachments");
        // One file was picked, so the stored comment lists exactly one attachment, whose name
        // builds the thumbnail path.
        assertEquals(1, files.size());
        // the picture is served where the app reads comment pictures, and a tap opens it
        assertEquals(4096, Wall.download("wall_attachment/comments/thumbs/" + files.get(0)).length);
        Host.settle();
        // The first picture in the row's own attachment list is tapped, and the opened ViewImage
        // pages through one image, the single file.
        RecyclerView pictures = Wall.row(list, said, true).findViewById(R.id.attachment_rv);
        pictures.getChildAt(0).findViewById(R.id.attchment_img).performClick();
        ViewImage image = Host.follow(comments);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) image.findViewById(R.id.viewpage)).getAdapter().getCount());

        Wall.row(list, said, true).findViewById(R.id.like_cmnt_ll).performClick();
        // A comment like is stored in wall_likes under comment_id rather than post_id.
        Host.waitFor(() -> !Wall.rows("wall_likes", "comment_id", comment.get("id")).isEmpty());

        Wall.row(list, said, true).findViewById(R.id.com_rply).performClick();
        Host.settle();
        String reply = "Thanks for the support " + Wall.nonce();
        ((EditText) comments.findViewById(R.id.rpy_msg_et)).setText(reply);
        comments.findViewById(R.id.sendRpyBtn).performClick();
        Host.waitFor(() -> !Wall.rows("wall_comments", "comment", reply).isEmpty());
        // The reply is stored as a comment whose parent_id is the comment's id.
        assertEquals(comment.get("id"), Wall.rows("wall_comments", "comment", reply).get(0).get("parent_id"));
        // Back leaves the reply screen, and the list is awaited again before its more button is
        // used.
        comments.onBackPressed();
        Host.settle();

        Host.waitFor(() -> Wall.rowOrNull(list, said, true) != null);
        Wall.row(list, said, true).findViewById(R.id.more).performClick();
        Wall.menu("Edit");
        EditText edit = comments.findViewById(R.id.rpy_msg_et);
        // Edit puts the comment's current text into the same field the reply used, and sendRpyBtn
        // saves the change.
        assertEquals(said, edit.getText().toString());
        edit.setText(said + " again");
        comments.findViewById(R.id.sendRpyBtn).performClick();
        Host.waitFor(() -> (said + " again").equals(Host.server().store.byId("wall_comments", comment.get("id")).get("comment")));

        // the list keeps the text it had until the post is opened again
        Wall.row(list, said, true).findViewById(R.id.more).performClick();
        Wall.menu("Delete");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor(() -> Host.server().store.byId("wall_comments", comment.get("id")) == null);
        // Deleting the comment removes its reply from the store as well.
        assertTrue(Wall.rows("wall_comments", "comment", reply).isEmpty());
    }

    @Test
    public void reportAnotherUsersComment() {
        String[] ben = Wall.session("ben@zenlevel.test", "secret2");
        String text = "Parking lot closed on Friday " + Wall.nonce();
        int postId = Wall.post(ben, text);
        String said = "Use the east gate " + Wall.nonce();
        Wall.call("POST", "wall/post/comment", "user_id=" + ben[0] + "&_token=" + ben[1] + "&post_id=" + postId + "&comment=" + Wall.enc(said));
        // The comment id comes from the store by its text, since the call's reply is not read.
        Object commentId = Wall.rows("wall_comments", "comment", said).get(0).get("id");

        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        RecyclerView feed = Wall.openWall(home);
        Wall.row(feed, text, false).findViewById(R.id.comment_ll).performClick();
        CommentActivity comments = Host.follow(home);
        RecyclerView list = comments.findViewById(R.id.comment_rv);
        // Comments load after the activity opens, so the list is awaited before its row is used.
        Host.waitFor(() -> Wall.rowOrNull(list, said, true) != null);
        Wall.row(list, said, true).findViewById(R.id.more).performClick();
        Wall.menu("Report Comment");
        Dialog report = ShadowDialog.getLatestDialog();
        ((RadioButton) report.findViewById(R.id.report_abusive)).setChecked(true);
        report.findViewById(R.id.reportBtn).performClick();
        Host.waitFor(() -> !Wall.rows("wall_reports", "comment_id", commentId).isEmpty());
        Map<String, Object> stored = Wall.rows("wall_reports", "comment_id", commentId).get(0);
        // A comment report is stored with type_name wall_comment and the chosen radio's label as
        // its reason.
        assertEquals("wall_comment", stored.get("type_name"));
        assertEquals("Abusive or offensive", stored.get("reason"));
        Host.settle();
        assertEquals("Comment reported successfully", ShadowToast.getTextOfLatestToast());
    }
}
