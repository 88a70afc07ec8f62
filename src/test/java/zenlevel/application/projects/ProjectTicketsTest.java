/*
 * Exercises project tickets end to end. It covers the signed-in user's own list with paging, stage
 * tabs, the filter screen and a week switch. It also covers a project's tickets reached through
 * the projects grid and detail screen, ticket creation from a project and from the Service Desk
 * row, and a ticket's detail with comment, notification toggle and delete, plus a user who sees no
 * delete. Projects and tickets are seeded into the store through `ProjectsHost`. Each test then
 * drives the screens and checks both the rows drawn and the store records the app's requests
 * changed.
 */
package zenlevel.application.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import android.widget.EditText;

import zenlevel.application.activities.AddTicketScreen;
import zenlevel.application.activities.HomeScreen;
import zenlevel.application.project.TicketActivity;
import zenlevel.application.project.projectDetail;
import zenlevel.application.project.projectGrid;
import zenlevel.application.project.ticketFragment;
import zenlevel.application.project.ticket_detail;
import zenlevel.application.project.ticket_filter;
import zenlevel.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ProjectTicketsTest {
    /**
     * A one-element JSON list for `assign_to`: user id 1 with 2 hours and 0 minutes. Tickets
     * seeded with it are the ones expected in the signed-in user's own list.
     */
    private static final String ME_RESPONSIBLE = "[{\"user_id\":\"1\",\"hour\":\"2\",\"minute\":\"0\"}]";

    @BeforeClass
    public static void host() {
        Host.server();
    }

    /**
     * Signs in as the first seeded user and opens Projects from the drawer.
     */
    private static HomeScreen projects() {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        ProjectsHost.drawer(home, "Projects");
        return home;
    }

    /** The project's tickets, opened from its row in the projects grid and its detail screen. */
    private static TicketActivity ticketsOf(String project) {
        HomeScreen home = projects();
        projectGrid grid = ProjectsHost.shown(home);
        RecyclerView projects = grid.getView().findViewById(R.id.filterRecyclerView);
        // Each `scrollToEnd` asks for more of the grid until the project's row shows. The loop
        // gives up after 9 scrolls, after which the row lookup below returns null and the tap
        // throws.
        for (int page = 1; ProjectsHost.row(projects, project) == null && page < 10; page++) ProjectsHost.scrollToEnd(projects);
        ProjectsHost.row(projects, project).performClick();
        projectDetail detail = Host.follow(home);
        Host.settle();
        // Lays out the detail screen before its tickets entry is tapped.
        ProjectsHost.layout(detail.getWindow().getDecorView());
        detail.findViewById(R.id.ticketRL).performClick();
        TicketActivity tickets = Host.follow(detail);
        Host.settle();
        return tickets;
    }

    @Test
    public void myTicketsByStagePageAndFilter() {
        int pid = ProjectsHost.project(1, "Mine project", "project_owner", "1", "project_type", "1");
        // Seeds 21 tickets assigned to user 1, and only number 21 is critical.
        for (int i = 1; i <= 21; i++) {
            ProjectsHost.ticket(1, pid, "Mine " + i, "type", "change", "ticket_priority", i == 21 ? "critical" : "low", "assign_to", ME_RESPONSIBLE);
        }
        HomeScreen home = projects();
        ProjectsHost.tap(home.findViewById(R.id.tickets));
        ticketFragment tickets = ProjectsHost.shown(home);
        RecyclerView list = tickets.getView().findViewById(R.id.filterRecyclerView);
        // The first load holds 20 of the 21, so scrolling to the end must raise the count past 20.
        assertEquals(20, list.getAdapter().getItemCount());
        ProjectsHost.layout(list);
        assertTrue(Host.texts(list).contains("Mine 21"));
        ProjectsHost.scrollToEnd(list);
        assertTrue(list.getAdapter().getItemCount() > 20);

        // the stage spinner: "Testing" holds none of them
        ProjectsHost.touchSelect(tickets.getView().findViewById(R.id.task_stages), "Testing (");
        assertEquals(0, list.getAdapter().getItemCount());
        ProjectsHost.touchSelect(tickets.getView().findViewById(R.id.task_stages), "All (");

        // the filter screen: priority 1st keeps the critical one
        tickets.getView().findViewById(R.id.filterIcon).performClick();
        ticket_filter filter = Host.follow(home);
        RecyclerView sections = filter.findViewById(R.id.filterListRV);
        ProjectsHost.layout(sections);
        System.out.println("== ticket filter: " + Host.texts(sections));
        ProjectsHost.click(sections, "1st");
        filter.findViewById(R.id.doneBtn).performClick();
        // Back on the home screen, only the filtered tickets are drawn: number 21, which is
        // critical, stays and number 20, which is low, is gone.
        Host.backTo(home);
        ProjectsHost.layout(list);
        List<String> shown = Host.texts(list);
        System.out.println("== filtered tickets: " + shown);
        assertTrue(shown.contains("Mine 21"));
        assertFalse(shown.contains("Mine 20"));

        // a row tapped while this week's tickets are on their way opens its ticket
        View row = ProjectsHost.row(list, "Mine 21");
        // Keeps the row and the current adapter, so the tap below lands on the old row while the
        // week's tickets are still on their way.
        RecyclerView.Adapter<?> before = list.getAdapter();
        tickets.getView().findViewById(R.id.currentweek).performClick();
        row.performClick();
        // The started intent, read from the home screen's shadow, shows the old row still opened
        // `ticket_detail`.
        assertEquals(ticket_detail.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        Host.waitFor(() -> list.getAdapter() != before);      // the week's tickets arrive
    }

    @Test
    public void projectTicketsByStageAndStatusChangeFromTheGrid() {
        // The project lists user 1 both as owner and as project user, and the one open ticket is
        // assigned to user 1.
        int pid = ProjectsHost.project(1, "Tabs project", "project_owner", "1", "project_user", "1", "project_type", "1");
        int open = ProjectsHost.ticket(1, pid, "Tab open", "type", "change", "ticket_priority", "high", "assign_to", ME_RESPONSIBLE);
        TicketActivity tickets = ticketsOf("Tabs project");
        Spinner stages = tickets.findViewById(R.id.task_stages);
        RecyclerView list = tickets.findViewById(R.id.filterRecyclerView);
        ProjectsHost.layout(list);
        assertTrue(Host.texts(list).contains("Tab open"));

        // the status label of the row: Open -> Ongoing
        View row = ProjectsHost.row(list, "Tab open");
        // Touching the row's status label opens a dialog with a status spinner and a button that
        // sends the change.
        ProjectsHost.touch(row.findViewById(R.id.ticket_status));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ProjectsHost.touchSelect(dialog.findViewById(R.id.statusSpinner_ticket), "Ongoing");
        dialog.findViewById(R.id.shareBtn).performClick();
        Host.settle();
        // After Ongoing is chosen and sent, the ticket's store row must carry `status_id` 13, and
        // the row's label reads Ongoing.
        assertEquals("13", ProjectsHost.row("tickets", open).get("status_id"));
        ProjectsHost.layout(list);
        assertTrue(Host.texts(list).contains("Ongoing"));

        // the tab "Ongoing (1)" lists it
        ProjectsHost.touchSelect(stages, "Ongoing (");
        ProjectsHost.layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void createATicketFromTheProjectTickets() {
        // Uses a project the store already holds rather than one seeded here.
        TicketActivity tickets = ticketsOf("Website revamp");
        ProjectsHost.fab(tickets, "Add Ticket");
        AddTicketScreen add = Host.follow(tickets);
        Host.settle();
        View save = add.findViewById(R.id.saveBtn);

        // Each save shows the first missing field in a snackbar: title, type, size, module, then
        // priority. Classification and category are filled along the way without their own check
        // here.
        save.performClick();
        assertEquals("Please Add Title", ProjectsHost.snackbar(add));
        ((EditText) add.findViewById(R.id.titleET)).setText("Login fails");
        save.performClick();
        assertEquals("Please select Ticket Type", ProjectsHost.snackbar(add));
        ProjectsHost.select(add.findViewById(R.id.typeSpinner), "Bug");
        save.performClick();
        assertEquals("Please enter Ticket size", ProjectsHost.snackbar(add));
        ProjectsHost.select(add.findViewById(R.id.ticketSizeSpinner), "Major");
        ProjectsHost.pick(add, add.findViewById(R.id.classificationSpinner), "Functional bug");
        ProjectsHost.select(add.findViewById(R.id.categorySpinner), "Client");
        save.performClick();
        assertEquals("Please select Module", ProjectsHost.snackbar(add));
        ProjectsHost.pick(add, add.findViewById(R.id.moduleSpinner), "Login module");
        save.performClick();
        assertEquals("Please select Priority", ProjectsHost.snackbar(add));
        // The priority labelled 2nd is stored as `strPriority` high.
        ProjectsHost.select(add.findViewById(R.id.prioritySpinner), "2nd");
        ProjectsHost.select(add.findViewById(R.id.yearSpinner), String.valueOf(java.time.LocalDate.now().getYear()));
        // Today's ISO week number is both the label picked on the form and the `week_no` expected
        // on the record.
        String week = "Week " + java.time.LocalDate.now().get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR);
        ProjectsHost.pick(add, add.findViewById(R.id.weekSpinner), week);
        // Two responsibles are picked, so the times list gets one row for each.
        ProjectsHost.pick(add, add.findViewById(R.id.responsiblelay), "Ben Kumar", "Chen Li");
        // Ben's hours set, then Chen's row removed: the rows are drawn again and Ben keeps his hours
        RecyclerView times = add.findViewById(R.id.responsibleUser);
        ProjectsHost.select(ProjectsHost.row(times, "Ben Kumar").findViewById(R.id.hour), "3");
        // Removing the second picked user's row redraws the list. The record must then hold user 2
        // with hour 3 and no user 3.
        ProjectsHost.row(times, "Chen Li").findViewById(R.id.closeBtn).performClick();
        ProjectsHost.layout(times);
        add.findViewById(R.id.choseFileToUpload).performClick();
        // The attached file leads to exactly one `ticket_attachments` row for the new ticket.
        ProjectsHost.attach(add, "trace.txt");
        save.performClick();
        Host.waitFor(add::isFinishing);
        assertEquals("Ticket added successfully", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        java.util.Map<String, Object> t = ProjectsHost.rows("tickets", "title", "Login fails").get(0);
        assertEquals(ProjectsHost.rows("projects", "projectName", "Website revamp").get(0).get("id"), t.get("projectId"));
        // The module is stored as a map holding only the module's name.
        assertEquals(java.util.Map.of("module_name", "Login module"), t.get("module"));
        assertEquals("bug", t.get("type"));
        assertEquals("high", t.get("strPriority"));
        assertEquals("Functional bug", t.get("bugClassification"));
        // `assign_to` is checked as text, by looking for the user id and hour pairs it should and
        // should not contain.
        assertTrue(String.valueOf(t.get("assign_to")).contains("\"user_id\":\"2\""));
        assertTrue(String.valueOf(t.get("assign_to")).contains("\"hour\":\"3\""));
        assertFalse(String.valueOf(t.get("assign_to")).contains("\"user_id\":\"3\""));
        assertEquals(String.valueOf(java.time.LocalDate.now().get(java.time.temporal.IsoFields.WEEK_OF_WEEK_BASED_YEAR)), t.get("week_no"));
        assertEquals(1, ProjectsHost.rows("ticket_attachments", "ticket_id", t.get("id")).size());
        // Returning to the project's tickets shows the new ticket in its list.
        Host.backTo(tickets);
        ProjectsHost.layout(tickets.findViewById(R.id.filterRecyclerView));
        assertTrue(Host.texts(tickets.findViewById(R.id.filterRecyclerView)).contains("Login fails"));
    }

    @Test
    public void ticketDetailReadCommentMuteAndDelete() {
        // The project has users 1 and 2, and the bug ticket is assigned to user 1 with a
        // description.
        int pid = ProjectsHost.project(1, "Detail tickets", "project_owner", "1", "project_user", "1,2", "project_type", "1");
        int tid = ProjectsHost.ticket(1, pid, "Crash on start", "type", "bug", "ticket_priority", "high", "description", "Stack trace here",
                "assign_to", ME_RESPONSIBLE);
        HomeScreen home = projects();
        ProjectsHost.tap(home.findViewById(R.id.tickets));
        ticketFragment mine = ProjectsHost.shown(home);
        ProjectsHost.row(mine.getView().findViewById(R.id.filterRecyclerView), "Crash on start").performClick();
        ticket_detail detail = Host.follow(home);
        Host.settle();
        ProjectsHost.layout(detail.getWindow().getDecorView());
        List<String> shown = Host.texts(detail.getWindow().getDecorView());
        System.out.println("== ticket detail: " + shown);
        assertTrue(shown.contains("Crash on start"));
        assertTrue(shown.contains("Detail tickets"));

        // comment from the comments tab
        detail.findViewById(R.id.ediText).performClick();
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.etDescription)).setText("Seen on Android 14");
        box.findViewById(R.id.tvOk).performClick();
        Host.settle();
        assertEquals("Seen on Android 14", ProjectsHost.rows("ticket_comments", "ticket_id", tid).get(0).get("comment"));
        ProjectsHost.layout(detail.getWindow().getDecorView());
        assertTrue(Host.texts(detail.getWindow().getDecorView()).contains("Seen on Android 14"));

        // notifications off, then delete from the more menu
        detail.findViewById(R.id.moreIcon).performClick();
        View toggle = ProjectsHost.popup().getContentView().findViewById(R.id.noti_toggle);
        // The toggle gets an `ACTION_DOWN` at 0,0 before the click, as a real touch would. The
        // ticket's `notification_settings` row then reads status 0.
        toggle.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        toggle.performClick();
        Host.settle();
        assertEquals("0", String.valueOf(ProjectsHost.store().where("notification_settings", r -> "ticket".equals(r.get("type"))
                && String.valueOf(tid).equals(String.valueOf(r.get("type_id")))).get(0).get("status")));
        // The menu is opened again to reach delete. Delete asks for a reason in a dialog, and once
        // it is sent the screen finishes and the ticket's store row is gone.
        detail.findViewById(R.id.moreIcon).performClick();
        ProjectsHost.popup().getContentView().findViewById(R.id.delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((EditText) confirm.findViewById(R.id.etDescription)).setText("Duplicate");
        confirm.findViewById(R.id.tvOk).performClick();
        Host.waitFor(detail::isFinishing);
        assertTrue(ProjectsHost.row("tickets", tid) == null);
    }

    @Test
    public void anEmployeeWithoutDeleteRightsSeesNoDelete() {
        // User 2 is the project's only user and the ticket's only assignee. Even so, the more menu
        // hides delete and the ticket stays in the store.
        int pid = ProjectsHost.project(1, "Ben's view", "project_owner", "1", "project_user", "2", "project_type", "1");
        int tid = ProjectsHost.ticket(1, pid, "Ben reads", "type", "change", "ticket_priority", "low",
                "assign_to", "[{\"user_id\":\"2\",\"hour\":\"1\",\"minute\":\"0\"}]");
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        ProjectsHost.drawer(home, "Projects");
        ProjectsHost.tap(home.findViewById(R.id.tickets));
        ticketFragment mine = ProjectsHost.shown(home);
        ProjectsHost.row(mine.getView().findViewById(R.id.filterRecyclerView), "Ben reads").performClick();
        ticket_detail detail = Host.follow(home);
        Host.settle();
        detail.findViewById(R.id.moreIcon).performClick();
        assertEquals(View.GONE, ProjectsHost.popup().getContentView().findViewById(R.id.delete).getVisibility());
        assertTrue(ProjectsHost.row("tickets", tid) != null);
    }

    @Test
    public void createATicketFromTheServiceDeskPlus() {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        ProjectsHost.drawer(home, "Service Desk");
        // The plus icon sits on the drawer row labelled Service Desk. A 500 ms main-looper wait
        // lets the screen start after the drawer's delay, which `PeopleSteps.drawer` puts at 400
        // ms.
        ProjectsHost.rowWith(home.findViewById(R.id.recyclerView), "Service Desk").findViewById(R.id.ticketPlusIcon).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        AddTicketScreen add = Host.follow(home);
        Host.settle();
        View save = add.findViewById(R.id.saveBtn);

        // Opened outside any project, the form needs the project picked from its own spinner.
        ProjectsHost.pick(add, add.findViewById(R.id.projectNameSpn), "Office facilities");
        ((EditText) add.findViewById(R.id.titleET)).setText("Broken chair");
        ProjectsHost.select(add.findViewById(R.id.typeSpinner), "Issue");
        ProjectsHost.select(add.findViewById(R.id.categorySpinner), "Facilities");
        ProjectsHost.select(add.findViewById(R.id.prioritySpinner), "3rd");
        save.performClick();
        // With every other field set, a missing responsible is the only check left.
        assertEquals("Please enter responsible", ProjectsHost.snackbar(add));
        ProjectsHost.pick(add, add.findViewById(R.id.responsiblelay), "Ben Kumar");
        save.performClick();
        Host.waitFor(add::isFinishing);

        java.util.Map<String, Object> t = ProjectsHost.rows("tickets", "title", "Broken chair").get(0);
        assertEquals(ProjectsHost.rows("projects", "projectName", "Office facilities").get(0).get("id"), t.get("projectId"));
        assertEquals("issue", t.get("type"));
        // The priority labelled 3rd is stored as `strPriority` medium, and the type Issue as
        // issue.
        assertEquals("medium", t.get("strPriority"));
        assertTrue(String.valueOf(t.get("assign_to")).contains("\"user_id\":\"2\""));
    }
}
