/*
 * Robolectric tests cover the calendar screen: the month header, adding an event with an attendee
 * and a file, finding it on its due day and editing it, a task shown on its due day, and the
 * checks on a new event. Each test signs in, opens the calendar from the home drawer through
 * openCalendar, and follows started screens with Host.follow. Results are read from
 * Host.server().store, either through events() or directly. tapDay moves the shown month forward
 * to a target day, waits for that day's marker dot, and taps the cell, so the day's list is shown
 * only after the background marking finishes. A final test ends the user's sessions on the server
 * and checks the session-expired dialog.
 */
package zenlevel.application.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenlevel.application.people.PeopleSteps.day;
import static zenlevel.application.people.PeopleSteps.drawer;
import static zenlevel.application.people.PeopleSteps.pickDate;
import static zenlevel.application.people.PeopleSteps.pickTime;
import static zenlevel.application.people.PeopleSteps.shows;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import zenlevel.application.activities.AddEventScreen;
import zenlevel.application.activities.AddTaskScreen;
import zenlevel.application.activities.CalendarScreen;
import zenlevel.application.activities.EditEventScreen;
import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.TaskViewScreen;
import zenlevel.application.activities.UserListDialog;
import zenlevel.host.Host;

/** Calendar: the month with its events and tasks, adding an event, opening and editing one. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * Runs once before the class's tests; the store assertions later reach the same server through
     * Host.server().
     */
    @BeforeClass
    public static void host() {
        Host.server();
    }

    /**
     * Opens the calendar through the drawer and settles, so the month's first load has run before
     * a test reads the screen.
     */
    private static CalendarScreen openCalendar(HomeScreen home) {
        drawer(home, "Calendar");
        CalendarScreen calendar = Host.follow(home);
        Host.settle();
        return calendar;
    }

    private static List<Map<String, Object>> events(String title) {
        // Returns every stored event whose title equals the given one; unique titles make the list
        // hold 0 or 1 events.
        return Host.server().store.where("events", e -> title.equals(e.get("event_title")));
    }

    /** Shows the month of the day and taps its cell, as the user does to list that day. */
    private static void tapDay(CalendarScreen calendar, Calendar day, int dot) {
        // The current month is the starting point, because the calendar first opens on the current
        // month.
        Calendar shown = Calendar.getInstance();
        // Months are compared as year*12+month, which stays ordered across a year boundary:
        // December of year Y gives Y*12+11, and the next January gives (Y+1)*12+0 = Y*12+12. The
        // loop clicks next once per month until it reaches the target month and never moves
        // backwards.
        while (shown.get(Calendar.YEAR) * 12 + shown.get(Calendar.MONTH) < day.get(Calendar.YEAR) * 12 + day.get(Calendar.MONTH)) {
            calendar.findViewById(R.id.nextMonth).performClick();
            shown.add(Calendar.MONTH, 1);
            Host.settle();
        }
        GridView grid = calendar.findViewById(R.id.gridView);
        // Grid cells before day 1 are blank leads, and their count is the first day's DAY_OF_WEEK
        // minus 1 (Sunday is 1). For example, a month starting on a Wednesday (4) has 3 leads, so
        // day 10 sits at position 3+10-1=12.
        int lead = new GregorianCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH), 1).get(Calendar.DAY_OF_WEEK) - 1;
        int position = lead + day.get(Calendar.DAY_OF_MONTH) - 1;
        // the month is marked with its events and tasks in the background; the day's dot shows when done
        PeopleSteps.waitFor(() -> {
            // The child index is offset by the first visible position, because the grid holds
            // views only for the cells on screen.
            View c = grid.getChildAt(position - grid.getFirstVisiblePosition());
            return c != null && c.findViewById(dot).getVisibility() == View.VISIBLE;
        });
        // The cell is looked up again after the wait rather than reusing the view checked inside
        // the wait.
        grid.getChildAt(position - grid.getFirstVisiblePosition()).performClick();
        Host.settle();
    }

    @Test
    public void addAnEventWithAnAttendeeAndAFileThenOpenItFromItsDayAndEditIt() throws Exception {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        CalendarScreen calendar = openCalendar(home);
        // the toolbar is the screen's action bar (the theme has none of its own), showing the month header
        assertNotNull(calendar.getSupportActionBar());
        // The toolbar is checked for being shown, and the text checked next must not appear, so
        // the header comes from the month bar alone.
        assertTrue(calendar.findViewById(R.id.toolbar).isShown());
        assertFalse(shows(calendar, "WorkDesk"));
        // The expected header uses the default locale, the same one the screen formats with, so
        // the test is not tied to one language.
        String month = new java.text.SimpleDateFormat("MMMM yyyy", java.util.Locale.getDefault()).format(new java.util.Date());
        assertEquals(month, ((TextView) calendar.findViewById(R.id.monthText)).getText().toString());

        calendar.findViewById(R.id.addEvent).performClick();
        AddEventScreen add = Host.follow(calendar);
        String title = "Review " + System.nanoTime();
        ((EditText) add.findViewById(R.id.titleET)).setText(title);
        ((EditText) add.findViewById(R.id.locationEt)).setText("Room 4");
        // The start is set one day out and the due date two days out, so the due day lies after
        // the start as the add screen requires.
        Calendar start = day(1), due = day(2);
        add.findViewById(R.id.startDateLay).performClick();
        pickDate(start);
        add.findViewById(R.id.endDateLay).performClick();
        pickDate(due);
        add.findViewById(R.id.startTimeLay).performClick();
        pickTime(9, 30);
        add.findViewById(R.id.endTimeLay).performClick();
        pickTime(11, 0);

        // attendees: the user list, Ben ticked, Done
        add.findViewById(R.id.noParticipant).performClick();
        // The attendee list is opened for a result, and its result is later returned to the add
        // screen by hand with returnResult.
        UserListDialog users = PeopleSteps.followForResult(add, UserListDialog.class);
        RecyclerView rows = users.findViewById(R.id.recyclerView1);
        Host.settle();
        boolean ticked = false;
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (shows(row, "Ben Kumar")) {
                row.findViewById(R.id.checkBox).performClick();
                ticked = true;
            }
        }
        // Failing here means no visible row showed Ben Kumar, so no attendee was ticked.
        assertTrue(ticked);
        users.findViewById(R.id.yesBtn).performClick();
        PeopleSteps.returnResult(users, add, users.getIntent());
        Host.settle();
        assertTrue(shows(add, "Ben Kumar"));

        add.findViewById(R.id.browseBtn).performClick();
        File agenda = PeopleSteps.file("agenda.pdf", 3000);
        PeopleSteps.pickFile(add, agenda);
        assertTrue(shows(add, agenda.getName()));

        add.findViewById(R.id.saveBtn).performClick();
        Host.waitFor(add::isFinishing);
        assertEquals("Event added successfully", ShadowToast.getTextOfLatestToast());
        Map<String, Object> event = events(title).get(0);
        assertEquals("2", event.get("event_assign"));
        assertEquals("Room 4", event.get("event_location"));
        // The stored end combines the due date in yyyy-MM-dd with the 11:00 end time picked above,
        // written with seconds.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(due.getTime()) + " 11:00:00", event.get("event_enddate"));
        // The stored file is reached through event_filetarget, and its length equals the 3000
        // bytes the test file was created with.
        assertEquals(3000, Host.server().store.files.get(event.get("event_filetarget")).length);

        // back on the calendar, the month is read again; the event is listed on its due day
        PeopleSteps.resume(calendar);
        tapDay(calendar, due, R.id.eventCircle);
        assertTrue(shows(calendar, "EVENTS"));
        assertTrue(shows(calendar, title));
        assertTrue(shows(calendar, "Room 4"));

        RecyclerView list = calendar.findViewById(R.id.recyclerView);
        View row = null;
        // The last row that shows the title is kept, and clicking that row opens EditEventScreen.
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), title)) row = list.getChildAt(i);
        row.performClick();
        EditEventScreen edit = Host.follow(calendar);
        Host.settle();
        assertEquals(title, ((EditText) edit.findViewById(R.id.titleET)).getText().toString());
        assertTrue(shows(edit, "Ben Kumar"));
        // The edit screen opens read-only, so the first editButton click switches to editing and
        // the second click saves.
        assertFalse(edit.findViewById(R.id.titleET).isEnabled());

        edit.findViewById(R.id.editButton).performClick();
        assertTrue(shows(edit, "Edit Event"));
        ((EditText) edit.findViewById(R.id.titleET)).setText(title + " moved");
        edit.findViewById(R.id.editButton).performClick();
        Host.waitFor(edit::isFinishing);
        assertEquals("Event updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, events(title + " moved").size());
        // Renaming the event leaves event_filetarget unchanged, so the attachment stays linked to
        // the edited event.
        assertEquals(event.get("event_filetarget"), events(title + " moved").get(0).get("event_filetarget"));
    }

    @Test
    public void aTaskDueInTheMonthIsMarkedListedOnItsDayAndOpens() {
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        // a task of Ben's, from the task list's floating "Add Task"
        drawer(home, "Tasks");
        FloatingActionMenu fab = home.findViewById(R.id.floatingButtonLayout);
        for (int i = 0; i < fab.getChildCount(); i++) {
            View c = fab.getChildAt(i);
            // The floating menu's children are searched by label text, and only the Add Task
            // button is clicked.
            if (c instanceof FloatingActionButton && "Add Task".equals(((FloatingActionButton) c).getLabelText())) c.performClick();
        }
        Host.settle();
        AddTaskScreen task = Host.follow(home);
        Host.settle();
        String title = "Invoice run " + System.nanoTime();
        ((EditText) task.findViewById(R.id.titleET)).setText(title);
        ((android.widget.Spinner) task.findViewById(R.id.prioritySpn)).setSelection(2);
        task.findViewById(R.id.noResponsible).performClick();
        Dialog people = ShadowDialog.getLatestDialog();
        // The people dialog's list fills over the following frames, so those frames run before its
        // rows are read.
        PeopleSteps.frames();
        RecyclerView rows = people.findViewById(R.id.recyclerView1);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Ticking the row shown as ME makes the signed-in user responsible for the task.
            if (shows(rows.getChildAt(i), "ME")) rows.getChildAt(i).findViewById(R.id.checkBox).performClick();
        }
        people.findViewById(R.id.yesBtn).performClick();
        Calendar due = day(2);
        task.findViewById(R.id.endDateLay).performClick();
        pickDate(due);
        task.findViewById(R.id.saveBtn).performClick();
        Host.waitFor(task::isFinishing);
        // The saved task's id is read so that the intent opened from the calendar can be matched
        // to it.
        Map<String, Object> saved = Host.server().store.where("tasks", t -> title.equals(t.get("task_title"))).get(0);

        CalendarScreen calendar = openCalendar(home);
        tapDay(calendar, due, R.id.taskCircle);
        assertTrue(shows(calendar, "TASKS"));
        assertTrue(shows(calendar, title));
        RecyclerView list = calendar.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) if (shows(list.getChildAt(i), title)) list.getChildAt(i).performClick();
        // Tapping the task row starts TaskViewScreen, and the task's id is passed as a string
        // extra named task_id.
        android.content.Intent open = shadowOf(calendar).getNextStartedActivity();
        assertEquals(TaskViewScreen.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(saved.get("id")), open.getStringExtra("task_id"));
    }

    @Test
    public void aMonthWithoutTodayOpensOnItsFirstDay() {
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        CalendarScreen calendar = openCalendar(home);
        // The next month cannot contain today, so its selected day falls back to the 1st.
        calendar.findViewById(R.id.nextMonth).performClick();
        Calendar first = Calendar.getInstance();
        first.add(Calendar.MONTH, 1);
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The label uses the same pattern and locale as the screen, so it matches the empty-day
        // message for the first day of next month.
        String label = new SimpleDateFormat("EEEE, dd MMMM yyyy", Locale.getDefault()).format(first.getTime());
        PeopleSteps.waitFor(() -> shows(calendar, "No Activity Found on " + label));
    }

    @Test
    public void aNewEventIsRefusedUntilTitleDueDateAndTimeAreRightAndTheDueDayIsAfterTheStart() {
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        CalendarScreen calendar = openCalendar(home);
        calendar.findViewById(R.id.addEvent).performClick();
        AddEventScreen add = Host.follow(calendar);
        EditText titleEt = add.findViewById(R.id.titleET);
        View save = add.findViewById(R.id.saveBtn);

        // Each save reports only the first failing check, in this order: missing title, title
        // under 3 characters, missing due date, missing due time.
        save.performClick();
        assertTrue(shows(add, "Please Add Title"));
        titleEt.setText("ab");
        save.performClick();
        assertTrue(shows(add, "Title is too short (minimum 3 characters)"));
        String title = "Standup " + System.nanoTime();
        titleEt.setText(title);
        save.performClick();
        assertTrue(shows(add, "Please select Due Date"));
        add.findViewById(R.id.endDateLay).performClick();
        pickDate(day(0));
        save.performClick();
        assertTrue(shows(add, "Please select Due Time"));
        add.findViewById(R.id.endTimeLay).performClick();
        pickTime(23, 59);
        // no start date means today: a due date of today is not after it
        save.performClick();
        assertTrue(shows(add, "Start Date should be less than Due Date"));
        Host.settle();
        // After the refusal the screen stays open and no event exists under the title.
        assertFalse(add.isFinishing());
        assertTrue(events(title).isEmpty());

        // all day needs no time
        ((android.widget.CompoundButton) add.findViewById(R.id.checkBox)).setChecked(true);
        add.findViewById(R.id.endDateLay).performClick();
        pickDate(day(3));
        save.performClick();
        Host.waitFor(add::isFinishing);
        assertEquals(1, events(title).get(0).get("event_isallday"));
    }

    @Test
    public void aCalendarReplyWithStatus300EndsTheSession() {
        Map<String, Object> user = PeopleSteps.newUser("Cara", "secret9");
        HomeScreen home = Host.signIn((String) user.get("email"), "secret9");
        // The user's server sessions end after sign-in, so the calendar's first request is
        // answered with the expired status.
        Host.server().store.endSessions(PeopleSteps.id(user));
        openCalendar(home);
        // The newest dialog is the session-expired notice raised by that reply, shown with its
        // fixed title and message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Session Expire", ((TextView) dialog.findViewById(R.id.titleButton)).getText().toString());
        assertEquals("Your session has expired. Please log in again.", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
    }
}
