/*
 * Checks the project activity stream. Adding a ticket through `ProjectsHost` leaves a
 * `project_activity` entry, and the stream lists it as a message from the signed-in user. Liking
 * the entry and commenting on it write likes and comments onto that same stored record. The
 * comment view then shows the comment and a count of one.
 */
package zenlevel.application.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.project.ActivityCommentFragment;
import zenlevel.application.project.ActivityFragent;
import zenlevel.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ActivityStreamTest {
    @BeforeClass
    public static void host() {
        Host.server();
    }

    @SuppressWarnings("unchecked")
    @Test
    public void streamLikeAndComment() {
        // The project is in company 1, with owner 1 and type 1. The ticket added to it is expected
        // to leave one activity entry with alert type WPT1 keyed by the ticket id.
        int pid = ProjectsHost.project(1, "Stream project", "project_owner", "1", "project_type", "1");
        int tid = ProjectsHost.ticket(1, pid, "Stream ticket", "type", "change", "ticket_priority", "low");
        // `entry` is the store's record itself, so its likes and comments lists are read straight
        // from it after the app's requests.
        Map<String, Object> entry = ProjectsHost.store().where("project_activity", a -> Integer.valueOf(tid).equals(a.get("type_id"))
                && "WPT1".equals(a.get("alert_type"))).get(0);
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        ProjectsHost.drawer(home, "Projects");
        ProjectsHost.tap(home.findViewById(R.id.activity_stream));
        ActivityFragent stream = ProjectsHost.shown(home);
        View list = stream.getView().findViewById(R.id.filterRecyclerView);
        // Lays out the list so `Host.texts` sees drawn rows; the printed texts help when the
        // message check fails.
        ProjectsHost.layout(list);
        List<String> shown = Host.texts(list);
        System.out.println("== stream: " + shown);
        String message = "Asha Rao added the ticket Stream ticket";
        assertTrue(shown.contains(message));
        // With at least one entry, the empty-history text stays hidden.
        assertEquals(View.GONE, stream.getView().findViewById(R.id.noHistoryText).getVisibility());

        // like the entry
        ProjectsHost.rowWith(list, message).findViewById(R.id.like_img).performClick();
        Host.settle();
        List<Map<String, Object>> likes = (List<Map<String, Object>>) entry.get("likes");
        // The like is stored with `by` equal to 1, the same user id the project names as owner.
        assertEquals("1", String.valueOf(likes.get(0).get("by")));

        // open its comments and add one
        ProjectsHost.rowWith(list, message).findViewById(R.id.comment_ll).performClick();
        Host.settle();
        ActivityCommentFragment comments = ProjectsHost.shown(home);
        ((EditText) comments.getView().findViewById(R.id.comment_txt)).setText("Looks good");
        ProjectsHost.tap(comments.getView().findViewById(R.id.sendBtn));
        // The comment is appended to the entry's comments list, and the first element is this one.
        List<Map<String, Object>> added = (List<Map<String, Object>>) entry.get("comments");
        assertEquals("Looks good", added.get(0).get("comment"));
        ProjectsHost.layout(comments.getView());
        shown = Host.texts(comments.getView());
        System.out.println("== comments: " + shown);
        assertTrue(shown.contains("Looks good"));
        // "(1)" is the comment count shown after the first comment.
        assertTrue(shown.contains("(1)"));
    }
}
