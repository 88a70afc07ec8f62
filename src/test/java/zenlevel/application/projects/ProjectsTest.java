package zenlevel.application.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.project.AddprojectScreen;
import zenlevel.application.people.editPeople;
import zenlevel.application.people.peopleGrid;
import zenlevel.application.project.projectDetail;
import zenlevel.application.project.projectGrid;
import zenlevel.application.project.project_filter;
import zenlevel.host.Host;
import zenlevel.standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {
    @BeforeClass
    public static void host() {
        Host.server();
    }

    /**
     * Reads the grid fragment's view, so it works only once the fragment is shown and its view has
     * been created.
     */
    private static RecyclerView list(projectGrid grid) {
        return grid.getView().findViewById(R.id.filterRecyclerView);
    }

    @Test
    public void browseProjectsFromTheDrawer() {
        Map<String, Object> group = ProjectsHost.store().insert("project_groups", StandInServer.map("name", "Browse group", "members", "1"));
        // Twenty-one projects are one more than the first page's 20 rows; the last one, "Browse
        // 21", is the only ONHOLD project, which the status and filter checks rely on.
        for (int i = 1; i <= 21; i++) {
            ProjectsHost.project(1, "Browse " + i, "group_id", group.get("id"), "project_status", i == 21 ? "ONHOLD" : "OPEN", "project_user", "1");
        }
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        ProjectsHost.drawer(home, "Projects");
        projectGrid grid = ProjectsHost.shown(home);
        RecyclerView list = list(grid);
        assertEquals(20, list.getAdapter().getItemCount());
        // Rows are made only by layout, so texts are read after laying the list out whole.
        ProjectsHost.layout(list);
        assertTrue(Host.texts(list).contains("Browse 21"));

        // paging: scrolling to the end asks for the next page
        ProjectsHost.scrollToEnd(list);
        int total = ProjectsHost.store().where("projects", p -> true).size();
        // The expected count is capped at two pages of 20, using the store's whole project count;
        // with 21 projects the list holds 21 rows, and with 45 it would hold 40.
        assertEquals(Math.min(total, 40), list.getAdapter().getItemCount());

        // the status dropdown: "Onhold" keeps only that project
        ProjectsHost.touchSelect(grid.getView().findViewById(R.id.task_stages), "Onhold (");
        ProjectsHost.layout(list);
        assertTrue(Host.texts(list).contains("Browse 21"));
        assertFalse(Host.texts(list).contains("Browse 20"));
        // Restores the unfiltered list so the group view and the filter start from all projects.
        ProjectsHost.touchSelect(grid.getView().findViewById(R.id.task_stages), "All Projects (");

        // group view: recent projects first, then the groups
        ProjectsHost.tap(grid.getView().findViewById(R.id.project_group_by_option));
        ProjectsHost.layout(list);
        List<String> shown = Host.texts(list);
        assertEquals("Recent Accessed Projects", shown.get(0));
        assertTrue(shown.toString(), shown.contains("Browse group"));
        // back to the projects and to the groups again: each is listed once
        ProjectsHost.tap(grid.getView().findViewById(R.id.project_group_by_option));
        ProjectsHost.tap(grid.getView().findViewById(R.id.project_group_by_option));
        ProjectsHost.layout(list);
        shown = Host.texts(list);
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "Recent Accessed Projects"));
        assertEquals(shown.toString(), 1, Collections.frequency(shown, "Browse group"));

        // filter screen: Project Status "On Hold" keeps only that project
        ProjectsHost.tap(grid.getView().findViewById(R.id.project_group_by_option));
        home.findViewById(R.id.filterIcon).performClick();
        project_filter filter = Host.follow(home);
        // The filter list must be laid out before click can find the "On Hold" row inside it.
        ProjectsHost.layout(filter.findViewById(R.id.filterListRV));
        ProjectsHost.click(filter.findViewById(R.id.filterListRV), "On Hold");
        filter.findViewById(R.id.doneBtn).performClick();
        Host.settle();
        Host.backTo(home);
        ProjectsHost.layout(list);
        System.out.println("== filtered: " + Host.texts(list));
        assertTrue(Host.texts(list).contains("Browse 21"));
        assertFalse(Host.texts(list).contains("Browse 20"));
    }

    @Test
    public void createAProjectFromTheFab() {
        Map<String, Object> group = ProjectsHost.store().insert("project_groups", StandInServer.map("name", "Create group", "members", "1"));
        ProjectsHost.store().insert("project_templates", StandInServer.map("group_id", group.get("id"), "name", "Create template"));
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        ProjectsHost.drawer(home, "Projects");
        ProjectsHost.fab(home, "Add Project");
        AddprojectScreen add = Host.follow(home);
        Host.settle();
        View done = add.findViewById(R.id.doneBtn);

        // Each tap of done with one field missing shows the next message, so the fields are
        // checked in the order project, account, owner, then billing status.
        ProjectsHost.tap(done);
        assertEquals("Please Add Project", ProjectsHost.snackbar(add));
        ((EditText) add.findViewById(R.id.projectEt)).setText("Apollo launch");
        ProjectsHost.tap(done);
        assertEquals("Please Add Account", ProjectsHost.snackbar(add));
        ProjectsHost.select(add.findViewById(R.id.accountspn), "Zen Level");
        ProjectsHost.tap(done);
        assertEquals("Please Add owner", ProjectsHost.snackbar(add));

        // Picks the signed-in user, shown as "ME", as owner; a second tap on the owner row then
        // only raises the single-owner toast.
        ProjectsHost.pick(add, add.findViewById(R.id.ownerRellayour), "ME");
        add.findViewById(R.id.ownerRellayour).performClick();
        assertEquals("Only Single project owner is allowed.", ShadowToast.getTextOfLatestToast());
        ProjectsHost.pick(add, add.findViewById(R.id.employeeRelLayout), "Ben Kumar");

        ProjectsHost.tap(done);
        assertEquals("Please select billing status", ProjectsHost.snackbar(add));
        ProjectsHost.select(add.findViewById(R.id.billingSpn), "Billable");
        ProjectsHost.select(add.findViewById(R.id.groupSpinner), "Create group");
        ProjectsHost.select(add.findViewById(R.id.templateSpinner), "Create template");
        // Dates are computed at run time and compared below through LocalDate.toString, the
        // yyyy-MM-dd form.
        LocalDate start = LocalDate.now().plusDays(1);
        LocalDate end = start.plusDays(30);
        pickDate(add.findViewById(R.id.startLay), start);
        pickDate(add.findViewById(R.id.endLay), end);
        ProjectsHost.tap(done);
        // The store and the toast are read only after the add screen has finished.
        Host.waitFor(add::isFinishing);
        assertEquals("Project added successfully", ShadowToast.getTextOfLatestToast());

        // get(0) fails the test with an exception if no project row has that name.
        Map<String, Object> p = ProjectsHost.rows("projects", "projectName", "Apollo launch").get(0);
        // Owner "1" is the signed-in user picked as "ME", user "2" is Ben Kumar, and billing
        // status "1" is the "Billable" entry.
        assertEquals("1", p.get("project_owner"));
        assertEquals("2", p.get("project_user"));
        assertEquals("1", p.get("billing_status"));
        assertEquals(group.get("id"), p.get("wdGroupId"));
        assertEquals(1, p.get("companyId"));
        assertEquals(start.toString(), p.get("start_date"));
        assertEquals(end.toString(), p.get("end_date"));

        Host.backTo(home);
        projectGrid grid = ProjectsHost.shown(home);
        ProjectsHost.layout(list(grid));
        assertTrue(Host.texts(list(grid)).contains("Apollo launch"));
    }

    @Test
    public void projectDetailStarMuteAndPeople() {
        int id = ProjectsHost.project(1, "Detail project", "project_status", "OPEN", "project_type", "1", "project_description", "Moon base",
                "project_owner", "1", "project_manager", "2", "project_user", "1", "billing_status", "1", "account_name", "1");
        // A favourite category is made first so the star dialog's spinner has "Detail stars" to
        // pick.
        ProjectsHost.post(1, "favourite/add/category", "category_name", "Detail stars");
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        ProjectsHost.drawer(home, "Projects");
        projectGrid grid = ProjectsHost.shown(home);
        ProjectsHost.row(list(grid), "Detail project").performClick();
        projectDetail detail = Host.follow(home);
        Host.settle();
        ProjectsHost.layout(detail.getWindow().getDecorView());
        List<String> shown = Host.texts(detail.getWindow().getDecorView());
        System.out.println("== detail: " + shown);
        assertTrue(shown.contains("Detail project"));
        // The project code is shown as "PRJ" followed by the id the add request returned.
        assertTrue(shown.contains("PRJ" + id));
        assertTrue(shown.contains("Moon base"));
        assertTrue(shown.contains("Billable"));

        // star: the favourite category dialog, then Save
        detail.findViewById(R.id.starIcon).performClick();
        Host.settle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ProjectsHost.select(dialog.findViewById(R.id.statusSpinner_ticket), "Detail stars");
        dialog.findViewById(R.id.shareBtn).performClick();
        Host.settle();
        assertEquals("Successfully updated.", ShadowToast.getTextOfLatestToast());
        // Exactly one star row must exist for this project and user 1, so a repeated save would
        // fail here.
        assertEquals(1, ProjectsHost.store().where("stars", r -> "project".equals(r.get("type"))
                && Integer.valueOf(id).equals(r.get("type_id")) && Integer.valueOf(1).equals(r.get("user_id"))).size());

        // notifications off from the more menu
        detail.findViewById(R.id.moreIcon).performClick();
        android.widget.PopupWindow popup = ProjectsHost.popup();
        View toggle = popup.getContentView().findViewById(R.id.noti_toggle);
        // A down event comes before the click, as in touchSelect, because the app arms some
        // switches on touch.
        toggle.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        toggle.performClick();
        Host.settle();
        // Both the type id and the status go through String.valueOf, so a stored number or string
        // compares the same.
        assertEquals("0", String.valueOf(ProjectsHost.store().where("notification_settings", r -> "project".equals(r.get("type"))
                && String.valueOf(id).equals(String.valueOf(r.get("type_id")))).get(0).get("status")));

        // people: the Modules tab's people row, then the owner's edit screen
        detail.findViewById(R.id.people_project_rl).performClick();
        peopleGrid people = Host.follow(detail);
        RecyclerView groups = people.findViewById(R.id.grid_people);
        ProjectsHost.layout(groups);
        shown = Host.texts(groups);
        System.out.println("== people: " + shown);
        assertTrue(shown.contains("Project Owner(1)"));
        assertTrue(shown.contains("Managers(1)"));
        assertTrue(shown.contains("Employees(1)"));
        // Tapping the Managers group's title expands it, which lists Ben Kumar, the
        // project_manager "2" set above.
        ProjectsHost.row(groups, "Managers(1)").findViewById(R.id.title).performClick();
        ProjectsHost.layout(groups);
        assertTrue(Host.texts(groups).contains("Ben Kumar"));
        // The edit icon is taken from the owner's row, the signed-in user shown as "ME".
        ProjectsHost.row(groups, "ME").findViewById(R.id.editUser).performClick();
        editPeople edit = Host.follow(people);
        edit.findViewById(R.id.permissions).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.permission_view).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.right_view).getVisibility());
    }

    @Test
    public void anEmployeeGetsNoAddProjectAndAnEndedSessionLeadsToLogin() {
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        ProjectsHost.drawer(home, "Projects");
        assertFalse(ProjectsHost.hasFab(home, "Add Project"));

        // Ending user 2's sessions makes the next request from the app come back as an expired
        // session.
        ProjectsHost.store().endSessions(2);
        ProjectsHost.tap(home.findViewById(R.id.tickets));
        android.app.Dialog expired = ShadowDialog.getLatestDialog();
        assertEquals("Session Expire", ((android.widget.TextView) expired.findViewById(R.id.titleButton)).getText().toString());
        expired.findViewById(R.id.yesBtn).performClick();
        // Confirming the expiry dialog must start the login screen.
        assertEquals(zenlevel.application.activities.LoginActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private static void pickDate(View opener, LocalDate day) {
        opener.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from zero, so day 15 of March is passed as month 2.
        dialog.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
    }
}
