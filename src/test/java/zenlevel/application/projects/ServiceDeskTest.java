/*
 * Robolectric tests that drive the home screen into the service-desk ticket pager and check which
 * tickets each decision page, the filter drawer and the top-bar search show, then follow one
 * ticket through viewing, commenting, attaching a file and editing its title. Each test signs in,
 * opens the desk through serviceDesk, and reads screen text with Host.texts after laying the views
 * out. Stored results are checked through ProjectsHost.rows. The edit checks read the ticket map
 * fetched before the edit, so they rely on that map reflecting later saves.
 */
package zenlevel.application.projects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.TicketDetailScreen;
import zenlevel.application.activities.TicketViewScreen;
import zenlevel.application.fragments.ticket_module.ApprovedTickets;
import zenlevel.application.fragments.ticket_module.NewTickets;
import zenlevel.application.fragments.ticket_module.TicketFragment;
import zenlevel.application.fragments.ticket_module.TlApprovedTickets;
import zenlevel.host.Host;

@RunWith(RobolectricTestRunner.class)
public class ServiceDeskTest {
    @BeforeClass
    public static void host() {
        // Called once before any test, so the server that every sign-in below talks to exists
        // first.
        Host.server();
    }

    /**
     * Opens the drawer menu at the service-desk entry, clicks that row's text view, settles, and
     * returns the fragment now shown; callers reach the pager pages through its child fragment
     * manager.
     */
    private static TicketFragment serviceDesk(HomeScreen home) {
        ProjectsHost.drawer(home, "Service Desk");
        RecyclerView drawer = home.findViewById(R.id.recyclerView);
        ProjectsHost.rowWith(drawer, "Service Desk").findViewById(R.id.ticketText).performClick();
        // Settling first lets the fragment change run, so ProjectsHost.shown returns the desk
        // rather than the screen shown before.
        Host.settle();
        return ProjectsHost.shown(home);
    }

    /** The right-hand drawer of HomeScreen (the filters). */
    private static View endDrawer(HomeScreen home) {
        // Scans the DrawerLayout children for the one whose gravity resolves to RIGHT under
        // left-to-right direction; getAbsoluteGravity turns a relative END into RIGHT, so either
        // form matches.
        androidx.drawerlayout.widget.DrawerLayout drawers = home.findViewById(R.id.drawerLayout);
        for (int i = 0; i < drawers.getChildCount(); i++) {
            View child = drawers.getChildAt(i);
            int gravity = ((androidx.drawerlayout.widget.DrawerLayout.LayoutParams) child.getLayoutParams()).gravity;
            if (android.view.Gravity.getAbsoluteGravity(gravity, View.LAYOUT_DIRECTION_LTR) == android.view.Gravity.RIGHT) return child;
        }
        // Reached only when no child resolves to the right edge, for example a drawer declared
        // with START gravity.
        throw new AssertionError("no end drawer");
    }

    /** The pager page that holds the view. */
    private static View pageHolding(View v) {
        while (!(v.getParent() instanceof androidx.viewpager.widget.ViewPager)) v = (View) v.getParent();
        // The loop climbs parents until the next parent is the ViewPager and returns that direct
        // child, which is the page root; a view outside any ViewPager does not end the loop
        // normally.
        return v;
    }

    /**
     * Matches the exact class only, so subclasses of kind are skipped, and only the first matching
     * child fragment is read; fails with the simple class name when none matches.
     */
    private static List<String> page(TicketFragment desk, Class<? extends Fragment> kind) {
        for (Fragment f : desk.getChildFragmentManager().getFragments()) {
            if (f.getClass() == kind) {
                // Laying the page out first gives its lists a size, so their rows exist when the
                // texts are collected.
                ProjectsHost.layout(f.getView());
                return Host.texts(f.getView());
            }
        }
        throw new AssertionError("no page " + kind.getSimpleName());
    }

    @Test
    public void listsByDecisionFilterAndSearch() {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        TicketFragment desk = serviceDesk(home);
        // Each title must appear on its own decision page only: the approved ticket on
        // ApprovedTickets, and the TL-approved ticket on TlApprovedTickets without the approved
        // one.
        assertTrue(page(desk, ApprovedTickets.class).contains("Laptop battery swells"));
        assertTrue(page(desk, TlApprovedTickets.class).contains("VPN drops every hour"));
        assertFalse(page(desk, TlApprovedTickets.class).contains("Laptop battery swells"));
        assertTrue(page(desk, NewTickets.class).contains("Projector in room 4 flickers"));
        // Ben's and another company's (Chen's) tickets are not Asha's
        assertFalse(page(desk, NewTickets.class).contains("Monitor has dead pixels"));
        assertFalse(page(desk, NewTickets.class).contains("Desk phone has no dial tone"));

        // the filter drawer: decision "TL Approved", type Bug
        home.findViewById(R.id.filterIcon).performClick();
        Host.settle();
        // The spinners and the apply button are looked up inside the drawer view found by
        // endDrawer, not the whole home view.
        View filters = endDrawer(home);
        ProjectsHost.select(filters.findViewById(R.id.decisionSpinner), "TL Approved");
        ProjectsHost.select(filters.findViewById(R.id.typeSpinner), "Bug");
        filters.findViewById(R.id.applyTextTicket).performClick();
        Host.settle();
        // The filtered result is read from the desk's filterRecyclerView, not from the pager pages
        // checked above.
        View filtered = desk.getView().findViewById(R.id.filterRecyclerView);
        ProjectsHost.layout(filtered);
        List<String> shown = Host.texts(filtered);
        // Printing only helps read a failing run; it has no effect on the assertions.
        System.out.println("== desk filtered: " + shown);
        // Decision TL Approved together with type Bug keeps the VPN ticket and drops the approved
        // battery ticket.
        assertTrue(shown.contains("VPN drops every hour"));
        assertFalse(shown.contains("Laptop battery swells"));

        // search from the top bar
        home.findViewById(R.id.searchBtn).performClick();
        EditText search = home.findViewById(R.id.searchEditText);
        search.setText("Projector");
        // The search is started by sending IME_ACTION_SEARCH to the field, as the keyboard's
        // search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Host.settle();
        View results = home.findViewById(R.id.searchRecyclerView);
        ProjectsHost.layout(results);
        System.out.println("== desk search: " + Host.texts(results));
        assertTrue(Host.texts(results).contains("Projector in room 4 flickers"));
    }

    @Test
    public void viewCommentAttachAndUpdateATicket() {
        // The stored ticket row is fetched by title before the UI runs; its id builds the expected
        // label and keys the comment and attachment lookups.
        Map<String, Object> t = ProjectsHost.rows("zoho_tickets", "title", "Badge reader rejects cards").get(0);
        Object id = t.get("id");
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        TicketFragment desk = serviceDesk(home);
        for (Fragment f : desk.getChildFragmentManager().getFragments()) {
            // Clicks the matching row on the NewTickets page; Host.follow then picks up the
            // TicketViewScreen that click started.
            if (f instanceof NewTickets) ProjectsHost.rowWith(f.getView(), "Badge reader rejects cards").performClick();
        }
        TicketViewScreen view = Host.follow(home);
        Host.settle();
        ProjectsHost.layout(view.getWindow().getDecorView());
        List<String> shown = Host.texts(view.getWindow().getDecorView());
        System.out.println("== desk view: " + shown);
        // The label joins '#ZP-' with the stored id, so id 7 would show as '#ZP-7'.
        assertTrue(shown.contains("#ZP-" + id));
        assertTrue(shown.contains("Office facilities"));

        // comment
        View comments = pageHolding(ProjectsHost.find(view.findViewById(R.id.viewPager), "No comments yet."));
        ((EditText) comments.findViewById(R.id.ediText)).setText("Called the customer");
        // The comment page is found by its empty-state text, so the ticket must have no comments
        // yet; pageHolding climbs to the page root, where the edit field and send button live.
        comments.findViewById(R.id.sendBtn).performClick();
        // Sending completes asynchronously, so the test waits for a comment row for this ticket id
        // before reading it.
        Host.waitFor(() -> !ProjectsHost.rows("zoho_comments", "zoho_id", id).isEmpty());
        Host.settle();
        // Anything between angle brackets is stripped and the result trimmed, so a stored
        // '<p>Called the customer</p>' compares equal.
        assertEquals("Called the customer", String.valueOf(ProjectsHost.rows("zoho_comments", "zoho_id", id).get(0).get("comment")).replaceAll("<[^>]+>", "").trim());

        // attachment
        pageHolding(ProjectsHost.find(view.findViewById(R.id.viewPager), "Add Attachment")).findViewById(R.id.addMoreBtn).performClick();
        // The file is attached after the Add Attachment page's button is clicked; the attachment
        // row is then awaited by ticket id and its title checked.
        ProjectsHost.attach(view, "receipt.txt");
        Host.waitFor(() -> !ProjectsHost.rows("zoho_attachments", "zoho_id", id).isEmpty());
        assertEquals("receipt.txt", ProjectsHost.rows("zoho_attachments", "zoho_id", id).get(0).get("attachmentTitle"));

        // the detail screen: edit the title
        view.findViewById(R.id.taskDetailBtn).performClick();
        TicketDetailScreen detail = Host.follow(view);
        Host.settle();
        // The edit icon toggles: the first tap enters edit mode and the next tap tries to save.
        ProjectsHost.tap(detail.findViewById(R.id.editIcon));
        ((EditText) detail.findViewById(R.id.titleET)).setText("Badge reader renamed");
        ProjectsHost.tap(detail.findViewById(R.id.editIcon));
        // A save without a classification is refused with this snackbar, so both spinners must be
        // set before the next tap saves.
        assertEquals("Please select Ticket Classification", ProjectsHost.snackbar(detail));
        ProjectsHost.select(detail.findViewById(R.id.classificationSpinner), "Functional");
        ProjectsHost.select(detail.findViewById(R.id.severitySpinner), "Major");
        ProjectsHost.tap(detail.findViewById(R.id.editIcon));
        // Success is detected by the latest toast text; the following checks read the map t
        // fetched at the start of the test.
        Host.waitFor(() -> "Ticket updated successfully".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("Badge reader renamed", t.get("title"));
        assertEquals("Functional", t.get("bugClassification"));
        assertEquals("Major", t.get("bugSeverity"));
        // putting the title back is a change too
        ProjectsHost.tap(detail.findViewById(R.id.editIcon));
        ((EditText) detail.findViewById(R.id.titleET)).setText("Badge reader rejects cards");
        ProjectsHost.tap(detail.findViewById(R.id.editIcon));
        // The latest toast would already match from the first save, so this wait watches the title
        // in t instead.
        Host.waitFor(() -> "Badge reader rejects cards".equals(t.get("title")));

        // back on the ticket, the reloaded pages still hold its details
        Host.backTo(view);
        ProjectsHost.layout(view.getWindow().getDecorView());
        // After returning, the reloaded pager must still show the ticket's '#ZP-' label.
        assertTrue(Host.texts(view.findViewById(R.id.viewPager)).contains("#ZP-" + id));
    }
}
