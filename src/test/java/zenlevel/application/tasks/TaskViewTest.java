/*
 * Tests the task screen (TaskViewScreen) and its card (TaskDetailScreen) under Robolectric. Each
 * test seeds a task by posting as one user, and sometimes a comment as well, then signs in and
 * opens the task through the list with openTask. It then works the screen's ViewPager pages:
 * details, comments, attachments and timeline. Every change goes through the UI and is then
 * checked in store tables or in the task record's fields. The helpers at the end find pages by
 * child index, answer the file picker through the shadow activity, and touch bars at a point
 * across their width.
 */
package zenlevel.application.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenlevel.application.tasks.TaskSteps.*;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;

import jp.wasabeef.richeditor.RichEditor;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.TaskDetailScreen;
import zenlevel.application.activities.TaskViewScreen;
import zenlevel.host.Host;

/** Viewing a task (TaskViewScreen): details, timeline, comments with mentions, attachments. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TaskViewTest {
    /**
     * Starts the server once before any test, so the seeding posts have somewhere to go.
     */
    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Test
    public void aTaskOpensWithItsDetailsAndTimelineAndTakesACommentMentioningAPerson() throws Exception {
        String title = unique("Release notes");
        Map<String, Object> t = addTask(BEN, title, String.valueOf(ASHA));
        // BEN posts a comment before ASHA opens the task, so the comment page, the timeline and
        // the tab count each start with one entry.
        post(BEN, "task/comment", "task_id", String.valueOf(id(t)), "comment", "Draft is in the shared folder");
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        TaskViewScreen view = openTask(home, title);

        ViewPager pager = view.findViewById(R.id.viewPager);
        assertEquals(title, ((EditText) page(pager, 0).findViewById(R.id.task)).getText().toString());
        assertEquals("Ben Kumar", ((TextView) page(pager, 0).findViewById(R.id.createdBy)).getText().toString());
        // Page 3 is the timeline; its texts must include both the creation entry and the comment
        // entry.
        List<String> timeline = Host.texts(page(pager, 3));
        assertTrue(timeline.contains("created the task"));
        assertTrue(timeline.contains("added a comment"));
        assertTrue(Host.texts(page(pager, 1)).contains("Draft is in the shared folder"));
        // The tab layout shows the label "Comments" together with the count "1" from the seeded
        // comment.
        assertTrue(Host.texts(view.findViewById(R.id.tabLayout)).containsAll(List.of("Comments", "1")));

        View comments = page(pager, 1);
        EditText box = comments.findViewById(R.id.ediText);
        // Text ending in "@" brings up the mention list; settling lets that list fill before its
        // rows are read.
        box.setText("Please check this @");
        Host.settle();
        ListView people = comments.findViewById(R.id.userList);
        // A ListView creates its child rows only on layout, so without this getChildCount would be
        // 0 and nobody would be picked.
        layout(people);
        for (int i = 0; i < people.getChildCount(); i++) {
            if (Host.texts(people.getChildAt(i)).contains("Ben Kumar")) {
                // performItemClick gets the row's position and adapter id, as a real tap would.
                // The app then replaces the "@" with the name and a trailing space.
                people.performItemClick(people.getChildAt(i), i, people.getAdapter().getItemId(i));
            }
        }
        assertTrue(box.getText().toString().startsWith("Please check this"));
        assertTrue(box.getText().toString().endsWith("Ben Kumar "));
        File file = new File(view.getCacheDir(), "checklist.txt");
        // Writes 300 lines of "item\n", which is 1500 bytes, into the cache folder that the screen
        // can read back through a file Uri.
        Files.writeString(file.toPath(), "item\n".repeat(300));
        comments.findViewById(R.id.attachBtn).performClick();
        // The attach button opened a picker for a result, and pickFile answers it. The file name
        // then shows on the comments page before sending.
        pickFile(view, file);
        assertTrue(Host.texts(comments).contains("checklist.txt"));
        comments.findViewById(R.id.sendBtnTask).performClick();
        Host.waitFor(() -> "Comment added successfully".equals(ShadowToast.getTextOfLatestToast()));

        Map<String, Object> c = Host.server().store.where("task_comments", x -> x.get("task_id").equals(t.get("id"))
                && String.valueOf(x.get("comment")).contains("Ben Kumar")).get(0);
        // The mentioned user is stored as a string of ids, here "2" for BEN alone. The attachment
        // keeps its original file name.
        assertEquals(String.valueOf(BEN), c.get("users"));
        assertEquals("checklist.txt", c.get("attachment_name"));
        // Exactly one wall notification of type T2 is stored for BEN on this task. A second one
        // would mean the mention was notified twice.
        assertEquals(1, Host.server().store.where("wall_notifications", n -> n.get("typeId").equals(t.get("id"))
                && Integer.valueOf(BEN).equals(n.get("user_id")) && "T2".equals(n.get("alertType"))).size());
        RecyclerView shown = page(pager, 1).findViewById(R.id.recyclerView);
        // The list holds 2 comments, the seeded one and the new one, and the tab count follows
        // with "2".
        assertEquals(2, shown.getAdapter().getItemCount());
        assertTrue(Host.texts(view.findViewById(R.id.tabLayout)).contains("2"));
    }

    @Test
    public void anAttachmentIsUploadedDownloadedAndDeleted() throws Exception {
        // As on a device, the public Downloads folder lies in the external storage (the sandbox puts it
        // elsewhere, outside the app's file provider roots).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        String title = unique("Site survey");
        Map<String, Object> t = addTask(ASHA, title, String.valueOf(BEN));
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        TaskViewScreen view = openTask(home, title);
        ViewPager pager = view.findViewById(R.id.viewPager);

        File file = new File(view.getCacheDir(), "floor-plan.txt");
        // Writes 400 lines of "wall\n", which is 2000 bytes; this size is what the download wait
        // below compares.
        Files.writeString(file.toPath(), "wall\n".repeat(400));
        page(pager, 2).findViewById(R.id.addMoreBtn).performClick();
        pickFile(view, file);
        Host.waitFor(() -> "Attachment uploaded successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The attachment's store record gives attachment_url, the file's key under
        // "uploads/task/".
        Map<String, Object> a = Host.server().store.where("task_attachments", x -> x.get("task_id").equals(t.get("id"))).get(0);
        assertEquals("floor-plan.txt", a.get("attachment_title"));
        ListView files = page(pager, 2).findViewById(R.id.listView);
        layout(files);
        // Takes the first row only after layout, because the ListView has no child views before
        // that.
        View row = files.getChildAt(0);
        assertTrue(Host.texts(row).contains("floor-plan.txt"));

        // while the server has lost the file the download says so; then it is there again
        byte[] data = Host.server().store.files.remove("uploads/task/" + a.get("attachment_url"));
        row.findViewById(R.id.downloadIcon).performClick();
        Host.waitFor(() -> "Server error, Please try again after some time.".equals(ShadowToast.getTextOfLatestToast()));
        Host.server().store.files.put("uploads/task/" + a.get("attachment_url"), data);

        row.findViewById(R.id.downloadIcon).performClick();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "WorkDesk/floor-plan.txt");
        // Waits until the saved file in Downloads/WorkDesk has the full 2000 bytes, before its
        // text is compared.
        Host.waitFor(() -> saved.length() == file.length());
        // This message is shown as a view in the window, not as a toast, so it is read from the
        // decor view through screenTexts.
        Host.waitFor(() -> screenTexts(view).contains("File downloaded successfully."));
        assertEquals(Files.readString(file.toPath()), Files.readString(saved.toPath()));

        // Lays the list out again and reads its current first child instead of reusing the earlier
        // row view.
        layout(files);
        files.getChildAt(0).findViewById(R.id.deleteIcon).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
        Host.waitFor(() -> screenTexts(view).contains("Attachment Successfully Deleted."));
        assertTrue(Host.server().store.where("task_attachments", x -> x.get("task_id").equals(t.get("id"))).isEmpty());
        // The adapter is checked as well as the store, so the row must leave the screen and not
        // just the server.
        assertEquals(0, files.getAdapter().getCount());
    }

    @Test
    public void theTaskCardChangesTitleStatusProgressRatingAndClosesTheTask() {
        String title = unique("Vendor contract");
        Map<String, Object> t = addTask(ASHA, title, String.valueOf(BEN));
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        TaskViewScreen view = openTask(home, title);
        view.findViewById(R.id.taskDetailBtn).performClick();
        // The card is a separate activity started from the task screen; Host.follow returns it,
        // and this test then works only on the card.
        TaskDetailScreen card = Host.follow(view);
        Host.settle();

        // The first taskEdit click and the second surround the title change. The saved title is
        // then awaited in the task record.
        card.findViewById(R.id.taskEdit).performClick();
        ((EditText) card.findViewById(R.id.task)).setText(title + " signed");
        card.findViewById(R.id.taskEdit).performClick();
        Host.waitFor(() -> (title + " signed").equals(t.get("task_title")));
        // Idles the clock 3 s so that the status change right after the title save is not dropped
        // as a second tap within 2 s.
        pause();
        ((Spinner) card.findViewById(R.id.statusSpinner)).setSelection(1);
        // Spinner position 1 must be stored as the status "ONGOING".
        Host.waitFor(() -> "ONGOING".equals(t.get("status")));
        SeekBar progress = card.findViewById(R.id.completedBar);
        layout(progress);
        // Touching at 40% of the width must store a progress strictly between 0 and 100. The exact
        // value is not asserted, since it depends on the bar's padding.
        tapAt(progress, 0.4f);
        Host.waitFor(() -> ((Integer) t.get("task_progress")) > 0);
        assertTrue((Integer) t.get("task_progress") < 100);
        RatingBar rating = card.findViewById(R.id.ratingBar);
        tapAt(rating, 0.7f);
        // Waits until the stored rating equals the bar's rating cut to a whole number, so both
        // sides agree whatever the tap produced.
        Host.waitFor(() -> Integer.valueOf((int) rating.getRating()).equals(t.get("rating")));
        assertTrue(rating.getRating() >= 3);

        card.findViewById(R.id.markAsClosedTV).performClick();
        // Closing changes the label to REOPEN. After that the status is "CLOSED" and the status
        // spinner is disabled.
        Host.waitFor(() -> "REOPEN".equalsIgnoreCase(((TextView) card.findViewById(R.id.markAsClosedTV)).getText().toString()));
        assertEquals("CLOSED", t.get("status"));
        assertFalse(card.findViewById(R.id.statusSpinner).isEnabled());
        card.findViewById(R.id.backToTaskViewTV).performClick();
        // Going back from the card sets RESULT_OK, which the task screen receives as the card's
        // result.
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
    }

    @Test
    public void editingTheDetailsPageSavesTheDescriptionAndPriority() {
        String title = unique("Onboarding guide");
        // Seeds a description through the extra form fields, so the edit below replaces an
        // existing value rather than an empty one.
        Map<String, Object> t = addTask(ASHA, title, String.valueOf(BEN), "task_description", "<p>Old steps</p>");
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        TaskViewScreen view = openTask(home, title);
        view.findViewById(R.id.moreIcon).performClick();
        Host.settle();
        popup().findViewById(R.id.edit).performClick();
        Host.settle();

        View details = page(view.findViewById(R.id.viewPager), 0);
        ((RichEditor) details.findViewById(R.id.descriptionET)).setHtml("<p>New steps for the first week</p>");
        ((Spinner) details.findViewById(R.id.prioritySpinner)).setSelection(5);
        view.findViewById(R.id.editIcon).performClick();
        Host.waitFor(() -> "<p>New steps for the first week</p>".equals(t.get("task_description")) && "5".equals(t.get("task_priority")));
    }

    @Test
    public void aResponsiblePersonWhoDidNotCreateTheTaskGetsItsReminderAndDeleteOptions() {
        String title = unique("Expense claims");
        // BEN creates the task with ASHA responsible; the test then checks that ASHA's menu still
        // shows auto-reminder and delete.
        addTask(BEN, title, String.valueOf(ASHA));
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        TaskViewScreen view = openTask(home, title);
        view.findViewById(R.id.moreIcon).performClick();
        Host.settle();

        assertEquals(View.VISIBLE, popup().findViewById(R.id.autoReminder).getVisibility());
        assertEquals(View.VISIBLE, popup().findViewById(R.id.delete).getVisibility());
    }

    /** A finger put down on the bar at the fraction of its width and lifted. */
    static void tapAt(View bar, float fraction) {
        // Sends down and up 50 ms apart at the same point, so the bar takes its value from the x
        // position. For example, a width of 1000 with fraction 0.4 touches at x = 400.
        long now = SystemClock.uptimeMillis();
        float x = bar.getWidth() * fraction, y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.settle();
    }

    /** The pages of the task screen: 0 details, 1 comments, 2 attachments, 3 timeline, 4 reminders. */
    static View page(ViewPager pager, int i) {
        // Returns the pager's child at that index, or null if the pager has not created that page
        // as a view.
        return pager.getChildAt(i);
    }

    /** Answers the file picker the screen opened last with the file. */
    static void pickFile(Activity screen, File file) {
        // Reads the next activity that the screen started for a result and checks that it is a
        // content picker. The test fails here if the screen opened some other activity.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // Returns the file to the screen as a file Uri with RESULT_OK, the same way the picker
        // would on a device.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Host.settle();
    }

    static TaskViewScreen openTask(HomeScreen home, String title) {
        // rowTitled waits for the title to be listed, so the tap lands on this task even when the
        // list fills late.
        rowTitled(openTasks(home), title).performClick();
        Host.settle();
        TaskViewScreen view = Host.follow(home);
        // The pages exist only once the pager has an adapter, so page() would return null if
        // called before this wait ends.
        Host.waitFor(() -> ((ViewPager) view.findViewById(R.id.viewPager)).getAdapter() != null);
        Host.settle();
        return view;
    }
}
