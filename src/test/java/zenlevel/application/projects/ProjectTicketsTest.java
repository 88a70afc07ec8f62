package zenlevel.application.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.project.TicketActivity;
import zenlevel.application.project.projectDetail;
import zenlevel.application.project.projectGrid;
import zenlevel.application.project.ticketFragment;
import zenlevel.application.project.ticket_filter;
import zenlevel.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ProjectTicketsTest {
    private static final String ME_RESPONSIBLE = "[{\"user_id\":\"1\",\"hour\":\"2\",\"minute\":\"0\"}]";

    @BeforeClass
    public static void host() {
        Host.server();
    }

    @After
    public void after() {
        ProjectsHost.forgetFirebase();
    }

    private static HomeScreen projects() {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        ProjectsHost.drawer(home, "Projects");
        return home;
    }

    @Test
    public void myTicketsByStagePageAndFilter() {
        int pid = ProjectsHost.project(1, "Mine project", "project_owner", "1", "project_type", "1");
        for (int i = 1; i <= 21; i++) {
            ProjectsHost.ticket(1, pid, "Mine " + i, "type", "change", "ticket_priority", i == 21 ? "critical" : "low", "assign_to", ME_RESPONSIBLE);
        }
        HomeScreen home = projects();
        ProjectsHost.tap(home.findViewById(R.id.tickets));
        ticketFragment tickets = ProjectsHost.shown(home);
        RecyclerView list = tickets.getView().findViewById(R.id.filterRecyclerView);
        assertEquals(20, list.getAdapter().getItemCount());
        ProjectsHost.layout(list);
        assertTrue(Host.texts(list).contains("Mine 21"));
        list.scrollBy(0, 100000);
        Host.settle();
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
        ProjectsHost.back(home);
        ProjectsHost.layout(list);
        List<String> shown = Host.texts(list);
        System.out.println("== filtered tickets: " + shown);
        assertTrue(shown.contains("Mine 21"));
        assertFalse(shown.contains("Mine 20"));
    }

    @Test
    public void projectTicketsByStageAndStatusChangeFromTheGrid() {
        int pid = ProjectsHost.project(1, "Tabs project", "project_owner", "1", "project_user", "1", "project_type", "1");
        int open = ProjectsHost.ticket(1, pid, "Tab open", "type", "change", "ticket_priority", "high", "assign_to", ME_RESPONSIBLE);
        HomeScreen home = projects();
        projectGrid grid = ProjectsHost.shown(home);
        RecyclerView projects = grid.getView().findViewById(R.id.filterRecyclerView);
        ProjectsHost.row(projects, "Tabs project").performClick();
        projectDetail detail = Host.follow(home);
        Host.settle();
        ProjectsHost.layout(detail.getWindow().getDecorView());
        detail.findViewById(R.id.ticketRL).performClick();
        TicketActivity tickets = Host.follow(detail);
        Host.settle();
        Spinner stages = tickets.findViewById(R.id.task_stages);
        RecyclerView list = tickets.findViewById(R.id.filterRecyclerView);
        ProjectsHost.layout(list);
        assertTrue(Host.texts(list).contains("Tab open"));

        // the status label of the row: Open -> Ongoing
        View row = ProjectsHost.row(list, "Tab open");
        row.findViewById(R.id.ticket_status).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ProjectsHost.touchSelect(dialog.findViewById(R.id.statusSpinner_ticket), "Ongoing");
        dialog.findViewById(R.id.shareBtn).performClick();
        Host.settle();
        assertEquals("13", ProjectsHost.row("tickets", open).get("status_id"));
        ProjectsHost.layout(list);
        assertTrue(Host.texts(list).contains("Ongoing"));

        // the tab "Ongoing (1)" lists it
        ProjectsHost.touchSelect(stages, "Ongoing (");
        ProjectsHost.layout(list);
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
