/*
 * Robolectric tests of the task list fragment: paging on scroll and pull-to-refresh, the stage and
 * type spinners, the right-hand filter drawer and its sort choice, a session ended on the server,
 * and a landing-page setting that opens the list after sign-in. Each test seeds tasks through
 * TaskSteps.addTask and post under a unique prefix, signs in, opens the list and compares the
 * titles it shows. The sort test also reads the saved preference, the session test checks the
 * stored user id after sign-out, and the landing-page test restores the user's setting in a
 * finally block.
 */
package zenlevel.application.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zenlevel.application.tasks.TaskSteps.*;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.IsoFields;
import java.util.List;
import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.LoginActivity;
import zenlevel.application.fragments.task_modules.TaskFragmentNew;
import zenlevel.host.Host;

/** The task list (TaskFragmentNew) and its right-hand filter drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TaskListTest {
    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Test
    public void theListFromTheDrawerPagesOnScrollAndRefreshesOnPull() {
        String u = unique("Page");
        // Seeds 22 tasks with two-digit suffixes 01 to 22, so text order and creation order agree;
        // the list is expected to show the newest first.
        for (int i = 1; i <= 22; i++) addTask(BEN, u + " " + (i < 10 ? "0" : "") + i, String.valueOf(ASHA));
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        TaskFragmentNew tasks = openTasks(home);

        RecyclerView list = list(tasks);
        // The first page holds 20 rows, so tasks 22 down to 03 show and 02 and 01 need the next
        // page.
        assertEquals(20, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals(u + " 22", text(first, R.id.taskName));
        assertEquals("Ben Kumar", text(first, R.id.taskBy).trim());
        assertEquals("Asha Rao", text(first, R.id.assignNames));

        row(list, 0);
        // A large scroll reaches the end of the list and starts the next page load; the wait holds
        // until more than 20 rows are present.
        list.scrollBy(0, 100000);
        Host.waitFor(() -> list.getAdapter().getItemCount() > 20);
        assertTrue(titles(tasks).containsAll(List.of(u + " 02", u + " 01")));

        // This task is added after the list loaded, so it appears only after the pull.
        addTask(BEN, u + " late", String.valueOf(ASHA));
        row(list, 0);
        pullToRefresh(tasks.getView().findViewById(R.id.refreshLayout));
        Host.waitFor(() -> titles(tasks).get(0).equals(u + " late"));
        // The refresh restarts paging, so the count drops back to 20 with the late task first.
        assertEquals(20, list.getAdapter().getItemCount());
    }

    @Test
    public void theStageAndTypeChoicesNarrowTheList() {
        String u = unique("Stage");
        Map<String, Object> done = addTask(BEN, u + " done", String.valueOf(ASHA));
        // One task is marked DONE before sign-in, so the Done stage must show it and hide the one
        // still open.
        post(BEN, "status", "task_id", String.valueOf(id(done)), "status", "DONE");
        addTask(BEN, u + " open", String.valueOf(ASHA));
        post(BEN, "meeting/add", "note_name", u + " meeting", "participant", ASHA + "," + BEN);
        int note = id(Host.server().store.where("notes", n -> (u + " meeting").equals(n.get("note_name"))).get(0));
        // A task created through meeting/task with mid set to the note id counts as a Meeting
        // task, and its row shows the note name.
        post(BEN, "meeting/task", "task_title", u + " from the meeting", "task_assign", String.valueOf(ASHA), "task_priority", "1", "mid", String.valueOf(note));
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        TaskFragmentNew tasks = openTasks(home);

        select(tasks.getView().findViewById(R.id.task_stages), "Done");
        List<String> shown = titles(tasks);
        assertTrue(shown.contains(u + " done"));
        assertFalse(shown.contains(u + " open"));

        // Stages are reset to All Stages first, so the Meeting type alone decides what shows.
        select(tasks.getView().findViewById(R.id.task_stages), "All Stages");
        select(tasks.getView().findViewById(R.id.task_types), "Meeting");
        shown = titles(tasks);
        assertTrue(shown.contains(u + " from the meeting"));
        assertFalse(shown.contains(u + " open"));
        View meetingRow = rowTitled(tasks, u + " from the meeting");
        assertEquals(u + " meeting", text(meetingRow, R.id.meetingName));
    }

    @Test
    public void theFilterDrawerNarrowsByEachChoiceAndClearsThem() {
        String u = unique("Filter");
        Map<String, Object> cat = category("Legal");
        LocalDate today = LocalDate.now();
        // ISO week number and week-based year of today; they are picked in the week and year
        // pickers and stored on the matching tasks.
        String week = String.valueOf(today.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR));
        String year = String.valueOf(today.get(IsoFields.WEEK_BASED_YEAR));
        // Only the contract task meets every filter; each of the other seeded tasks misses one
        // condition, as listed at the final title check.
        addTask(BEN, u + " contract", ASHA + "," + CHEN, "task_priority", "4", "due_date", today.toString(),
                "task_category_id", String.valueOf(id(cat)), "week_no", week, "week_year", year);
        addTask(BEN, u + " wrong priority", ASHA + "," + CHEN, "task_priority", "3", "due_date", today.toString(),
                "task_category_id", String.valueOf(id(cat)));
        addTask(BEN, u + " not due", ASHA + "," + CHEN, "task_priority", "4", "task_category_id", String.valueOf(id(cat)));
        addTask(ASHA, u + " mine", String.valueOf(CHEN), "task_priority", "4", "due_date", today.toString(),
                "task_category_id", String.valueOf(id(cat)));
        Map<String, Object> done = addTask(BEN, u + " finished", ASHA + "," + CHEN, "task_priority", "4", "due_date", today.toString(),
                "task_category_id", String.valueOf(id(cat)), "week_no", week, "week_year", year);
        post(BEN, "status", "task_id", String.valueOf(id(done)), "status", "DONE");
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        TaskFragmentNew tasks = openTasks(home);

        // The search text is the unique prefix, which limits the list to this test's tasks before
        // the drawer choices apply.
        home.findViewById(R.id.searchBtn).performClick();
        ((EditText) home.findViewById(R.id.searchEditText)).setText(u);
        home.findViewById(R.id.filterIcon).performClick();
        Host.settle();
        home.findViewById(R.id.open).performClick();
        home.findViewById(R.id.critical).performClick();
        home.findViewById(R.id.four).performClick();
        // After these three clicks, the time label must read 'Today ' with a trailing space.
        assertEquals("Today ", ((TextView) home.findViewById(R.id.timeValue)).getText().toString());
        select(home.findViewById(R.id.catSpinner), "Legal");
        home.findViewById(R.id.noCreator).performClick();
        pickPeople("Ben Kumar");
        home.findViewById(R.id.noResponsible).performClick();
        pickPeople("Chen Li");
        home.findViewById(R.id.noweek).performClick();
        pickPeople(week);
        home.findViewById(R.id.noyear).performClick();
        pickPeople(year);
        home.findViewById(R.id.applyText).performClick();
        Host.settle();
        // The other tasks fail by priority 3, by a missing due date, by a different creator and
        // responsible set, or by DONE status.
        assertEquals(List.of(u + " contract"), titles(tasks));

        home.findViewById(R.id.filterIcon).performClick();
        home.findViewById(R.id.clearText).performClick();
        Host.settle();
        // Clear drops every choice, so more than one task shows again.
        assertTrue(titles(tasks).size() > 1);
    }

    @Test
    public void theSortChosenInTheDrawerOrdersTheListAndIsKept() throws InterruptedException {
        String u = unique("Sort");
        Map<String, Object> older = addTask(BEN, u + " older", String.valueOf(ASHA));
        addTask(BEN, u + " newer", String.valueOf(ASHA));
        Thread.sleep(1100); // the server keeps times to the second
        // After the pause, the progress update gives the older task a later change, and the
        // default order lists it first; sorting by creation date must reverse the pair.
        post(BEN, "percentcomplete", "task_id", String.valueOf(id(older)), "task_progress", "40");
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        TaskFragmentNew tasks = openTasks(home);
        assertTrue(titles(tasks).indexOf(u + " older") < titles(tasks).indexOf(u + " newer"));

        home.findViewById(R.id.filterIcon).performClick();
        Host.settle();
        ((RadioButton) home.findViewById(R.id.createdRB)).setChecked(true);
        home.findViewById(R.id.applyText).performClick();
        Host.settle();
        assertTrue(titles(tasks).indexOf(u + " newer") < titles(tasks).indexOf(u + " older"));

        home.findViewById(R.id.filterIcon).performClick();
        Host.settle();
        assertTrue(((RadioButton) home.findViewById(R.id.createdRB)).isChecked());
        Application app = RuntimeEnvironment.getApplication();
        // The drawer reopens with created still checked, and the value is saved under key sortby
        // in preferences named by the app_name string.
        assertEquals("created", app.getSharedPreferences(app.getString(R.string.app_name), 0).getString("sortby", ""));
    }

    @Test
    public void aSessionEndedOnTheServerSendsThePullBackToSignIn() {
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        TaskFragmentNew tasks = openTasks(home);
        // The user's sessions are ended after sign-in, so the list's next request is answered as
        // expired.
        Host.server().store.endSessions(BEN);

        pullToRefresh(tasks.getView().findViewById(R.id.refreshLayout));
        // Waits for a showing dialog whose texts include Session Expire; confirming with yesBtn
        // must lead to LoginActivity.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Session Expire"));
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
        Host.settle();
        assertTrue(Host.follow(home) instanceof LoginActivity);
        Application app = RuntimeEnvironment.getApplication();
        // The stored user_id must be 0 after sign-out; 0 is also the default, so a removed key
        // passes too.
        assertEquals(0, app.getSharedPreferences(app.getString(R.string.app_name), 0).getInt("user_id", 0));
    }

    @Test
    public void aUserWhoseLandingPageIsTheTaskListSeesItAfterSignIn() {
        Map<String, Object> chen = Host.server().store.byId("users", CHEN);
        Object landing = chen.get("landing_page");
        // Sets CHEN's stored landing page to tasks/list for this test and keeps the earlier value
        // for restoring.
        chen.put("landing_page", "tasks/list");
        try {
            String title = unique("Landing");
            addTask(BEN, title, String.valueOf(CHEN));
            HomeScreen home = Host.signIn("chen@zenlevel.test", "secret3");
            // The list counts as ready once the shown fragment is TaskFragmentNew and its
            // filteredLayout is visible.
            Host.waitFor(() -> shown(home) instanceof TaskFragmentNew && ((TaskFragmentNew) shown(home)).filteredLayout.getVisibility() == View.VISIBLE);
            Host.settle();
            assertTrue(titles(shown(home)).contains(title));
        } finally {
            // Runs even when an assertion fails, so later sign-ins by the same user see the
            // original landing page.
            chen.put("landing_page", landing);
        }
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Picks the spinner entry with the text, as the user does, and lets the list reload. */
    private static void select(Spinner spinner, String entry) {
        // Item text is trimmed before comparing, so ' Done ' matches 'Done', and the first match
        // wins; fails with the missing text when nothing matches.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(spinner.getAdapter().getItem(i)).trim())) {
                spinner.setSelection(i);
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no entry " + entry);
    }
}
