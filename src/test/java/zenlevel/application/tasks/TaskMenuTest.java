/*
 * Drives a task row's menu and icons in the task list under Robolectric and checks each effect in
 * the server's store, not only on screen. Each test first seeds a task by posting a form as one
 * user, then signs in through Host and opens the task list from the drawer. It then taps the row's
 * menu, its My Day icon, its star or a buzz, and waits with Host.settle or Host.waitFor for the
 * reply. Only after that does it assert on store tables such as notification_settings, tasks,
 * myday, stars and buzzes. Titles come from unique(), so records that other tests leave on the
 * shared server do not match by title.
 */
package zenlevel.application.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static zenlevel.application.tasks.TaskSteps.*;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.fragments.task_modules.TaskFragmentNew;
import zenlevel.host.Host;

/** A task row's menu (delete, mute, reminders, auto-reminder) and its My Day and favourite icons. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TaskMenuTest {
    /**
     * Calls Host.server() once before any test, so the server is in place before addTask posts to
     * it.
     */
    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Test
    public void theRowMenuMutesAndDeletesATask() {
        String title = unique("Old invoice");
        // ASHA creates the task with BEN as the assignee, given as the string id. The returned
        // record t supplies the task id for the store lookups below.
        Map<String, Object> t = addTask(ASHA, title, String.valueOf(BEN));
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        TaskFragmentNew tasks = openTasks(home);

        menu(tasks, title);
        // tap sends a real down and up touch pair, which touch listeners see and performClick
        // would skip. The toggle's request is only answered after Host.settle.
        tap(popup().findViewById(R.id.noti_toggle));
        Host.settle();
        // Finds the notification setting for this task (type_id) and for ASHA. get(0) throws if
        // nothing was saved, so a toggle that never reached the server fails here rather than at
        // the assertion.
        Map<String, Object> mute = Host.server().store.where("notification_settings", x -> x.get("type_id").equals(t.get("id"))
                && Integer.valueOf(ASHA).equals(x.get("user_id"))).get(0);
        assertEquals("0", mute.get("status"));

        // The menu is opened again for the delete, because popup() always reads the popup window
        // shown last.
        menu(tasks, title);
        popup().findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
        // Waits until the list stops showing the title, then checks that the tasks table no longer
        // holds the record.
        Host.waitFor(() -> !titles(tasks).contains(title));
        assertNull(Host.server().store.byId("tasks", t.get("id")));
    }

    @Test
    public void anEmployeeWithoutDeleteRightsSeesNoDeleteInTheMenu() {
        String title = unique("Ben's errand");
        // BEN creates the task here, and the test signs in as BEN, so this checks that the creator
        // still sees no delete row while the reminder row stays visible.
        addTask(BEN, title, String.valueOf(ASHA));
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        TaskFragmentNew tasks = openTasks(home);

        menu(tasks, title);
        assertEquals(View.GONE, popup().findViewById(R.id.delete).getVisibility());
        assertEquals(View.VISIBLE, popup().findViewById(R.id.reminder).getVisibility());
    }

    @Test
    public void myDayAndTheFavouriteStarMarkTheTask() {
        String title = unique("Team lunch");
        Map<String, Object> t = addTask(ASHA, title, String.valueOf(BEN));
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        TaskFragmentNew tasks = openTasks(home);

        rowTitled(tasks, title).findViewById(R.id.ivMyDay).performClick();
        // The My Day tap is checked only through the store: the wait ends once a myday record
        // points at this task.
        Host.waitFor(() -> !Host.server().store.where("myday", x -> x.get("type_id").equals(t.get("id"))).isEmpty());

        rowTitled(tasks, title).findViewById(R.id.ivStar).performClick();
        Host.settle();
        String category = unique("Keep");
        // The star opens a dialog in which a new category is created first. The later
        // getLatestDialog calls must still find the same dialog, so no other dialog may open in
        // between.
        ShadowDialog.getLatestDialog().findViewById(R.id.addcategory).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.categoryTxt)).setText(category);
        ShadowDialog.getLatestDialog().findViewById(R.id.addBtn).performClick();
        Host.settle();
        // The new category's store record gives the id that the star must carry. For example, a
        // category with id 7 makes favcat_id the string "7".
        Map<String, Object> cat = Host.server().store.where("fav_categories", x -> category.equals(x.get("category_name"))).get(0);
        Spinner categories = ShadowDialog.getLatestDialog().findViewById(R.id.statusSpinner_ticket);
        for (int i = 0; i < categories.getCount(); i++) {
            // Selects the spinner entry whose text is the new name, without animation. Because the
            // name is unique, exactly one position matches.
            if (category.equals(categories.getItemAtPosition(i))) categories.setSelection(i, false);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.shareBtn).performClick();
        Host.waitFor(() -> !Host.server().store.where("stars", x -> x.get("type_id").equals(t.get("id"))).isEmpty());
        Map<String, Object> star = Host.server().store.where("stars", x -> x.get("type_id").equals(t.get("id"))).get(0);
        assertEquals(String.valueOf(id(cat)), star.get("favcat_id"));
        assertEquals("Successfully updated.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReminderIsSentToTheResponsiblePerson() {
        String title = unique("Send the quote");
        Map<String, Object> t = addTask(ASHA, title, String.valueOf(BEN));
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        TaskFragmentNew tasks = openTasks(home);

        menu(tasks, title);
        popup().findViewById(R.id.reminder).performClick();
        Host.settle();
        RecyclerView people = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        // Picks the first person in the reminder dialog. The assertions below show that this row
        // is BEN, the assignee.
        row(people, 0).performClick();
        Host.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.sendBtn).performClick();
        Host.waitFor(() -> "Reminder sent successfully".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> sent = Host.server().store.where("buzzes", b -> b.get("task_id").equals(t.get("id")));
        // Exactly one buzz must exist for the task. Its buzz_to is the recipient (BEN) and its
        // user_id is the sender (ASHA), both as integers.
        assertEquals(1, sent.size());
        assertEquals(BEN, sent.get(0).get("buzz_to"));
        assertEquals(ASHA, sent.get(0).get("user_id"));
    }

    @Test
    public void theAutoReminderNeedsPeopleThenStartsForThem() {
        String title = unique("Weekly backup");
        Map<String, Object> t = addTask(ASHA, title, String.valueOf(BEN));
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        TaskFragmentNew tasks = openTasks(home);

        menu(tasks, title);
        popup().findViewById(R.id.autoReminder).performClick();
        Host.settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Tries to start the reminder before any user is ticked. Only the warning toast is
        // checked; the task is not read.
        dialog.findViewById(R.id.startTV).performClick();
        dialog.findViewById(R.id.yesBtn).performClick();
        assertEquals("Please add users before apply reminder.", ShadowToast.getTextOfLatestToast());

        ListView people = dialog.findViewById(R.id.userListView);
        // A ListView makes its row views only when laid out, so without this getChildAt(0) would
        // return null.
        layout(people);
        people.getChildAt(0).findViewById(R.id.checkBox).performClick();
        dialog.findViewById(R.id.checkBox).performClick();
        dialog.findViewById(R.id.yesBtn).performClick();
        Host.waitFor(() -> "Auto reminder saved successfully".equals(ShadowToast.getTextOfLatestToast()));
        // These fields are read from t without fetching the task again. The expected values are
        // strings: "1" for the flags and "2" for BEN's id.
        assertEquals("1", t.get("is_start"));
        assertEquals("1", t.get("is_daily"));
        assertEquals(String.valueOf(BEN), t.get("user_reminder"));
        assertEquals(View.VISIBLE, rowTitled(tasks, title).findViewById(R.id.ivReminder).getVisibility());
    }

    @Test
    public void theBuzzInboxListsTheRemindersMarksThemReadAndOpensTheirTask() {
        String title = unique("Sign the lease");
        Map<String, Object> t = addTask(BEN, title, String.valueOf(ASHA));
        // BEN sends a buzz to ASHA on BEN's own task with an empty comment. The buzz record found
        // just after is the one that must later turn read.
        post(BEN, "buzz", "task_id", String.valueOf(id(t)), "buzz", String.valueOf(ASHA), "comment", "", "reply", "0");
        Map<String, Object> buzz = Host.server().store.where("buzzes", b -> b.get("task_id").equals(t.get("id"))).get(0);
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        // The reminder icon is in the top bar of the service desk's ticket list.
        drawer(home, "Service Desk");
        home.findViewById(R.id.ticketText).performClick();
        Host.settle();
        // The push the server sends on a buzz (NotificationService) arrives as this broadcast.
        home.sendBroadcast(new android.content.Intent("update_count").putExtra("count", "1").putExtra("type", "buzz"));
        Host.settle();
        // The badge text must contain "1", the count that the broadcast carried.
        assertTrue(Host.texts(home.findViewById(R.id.reminderCount)).contains("1"));

        home.findViewById(R.id.taskBtn).performClick();
        // Waits until the server marks the buzz as read, using the integer 1, after the inbox
        // opens from taskBtn.
        waitInTime(() -> Integer.valueOf(1).equals(buzz.get("is_read")));
        Host.settle();
        View inbox = shown(home).getView();
        assertTrue(Host.texts(inbox).contains("Ben Kumar Sent you a Reminder."));
        // The badge no longer shows "1" once the inbox has read the buzz.
        assertFalse(Host.texts(home.findViewById(R.id.reminderCount)).contains("1"));

        // The inbox's incoming list is taken as the first child of its ViewPager, so this depends
        // on that page having been created first.
        RecyclerView incoming = ((androidx.viewpager.widget.ViewPager) inbox.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.recyclerView);
        row(incoming, 0).performClick();
        Host.settle();
        android.content.Intent open = org.robolectric.Shadows.shadowOf(home).getNextStartedActivity();
        assertNotNull(open);
        // Tapping the first buzz starts an activity whose task_id extra is the task id as a
        // string.
        assertEquals(String.valueOf(id(t)), open.getStringExtra("task_id"));
    }

    /** Opens the task row's menu. */
    private static void menu(TaskFragmentNew tasks, String title) {
        // rowTitled waits until the title is listed, so the menu opens on the right row even when
        // the list fills late.
        ImageView more = rowTitled(tasks, title).findViewById(R.id.ivMoreOption);
        more.performClick();
        // Settling lets the popup window show before popup() reads it.
        Host.settle();
    }
}
