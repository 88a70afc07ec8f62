package zenlevel.application.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenlevel.application.notes.NoteSteps.db;
import static zenlevel.application.notes.NoteSteps.dialogWith;
import static zenlevel.application.notes.NoteSteps.holder;
import static zenlevel.application.notes.NoteSteps.loadedList;
import static zenlevel.application.notes.NoteSteps.note;
import static zenlevel.application.notes.NoteSteps.openDrawer;
import static zenlevel.application.notes.NoteSteps.popup;
import static zenlevel.application.notes.NoteSteps.postNote;
import static zenlevel.application.notes.NoteSteps.rowOf;
import static zenlevel.application.notes.NoteSteps.rows;
import static zenlevel.application.notes.NoteSteps.userId;

import android.app.Dialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.LoginActivity;
import zenlevel.application.fragments.MeetingNoteFragment;
import zenlevel.application.fragments.NoteFragment;
import zenlevel.application.helpers.Constant;
import zenlevel.application.pojo.filterDynamicPojo;
import zenlevel.host.Host;
import zenlevel.standin.Store;

/** The notes list and the meeting notes list: drawer and landing page, paging, star, delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = NoteSteps.SCREEN)
public class NoteListTest {
    /**
     * Runs once before the tests. The steps later reach this same server's store through db().
     */
    @BeforeClass
    public static void host() {
        Host.server();
    }


    /** Visible to the user: own notes, shared ones and the meetings the user takes part in (as the server decides). */
    private static long visible(String email, String type) {
        int uid = userId(email);
        return db().where("notes", n -> type.equals(n.get("note_type")) && (Store.eq(n.get("user_id"), uid)
                || !db().where("note_shares", s -> Store.eq(s.get("note_id"), n.get("id")) && Store.eq(s.get("permit_user"), uid)).isEmpty()
                || ("," + n.get("participant") + ",").contains("," + uid + ","))).size();
    }

    /**
     * Scrolls as far as possible and lets paged replies arrive, repeating until a round adds no
     * rows. For example, the count goes 10, then 20, then 20 and the loop stops. Starting at -1
     * makes the first round run even on an empty list.
     */
    private static void scrollToEnd(RecyclerView list) {
        int before = -1;
        while (rows(list) != before) {
            before = rows(list);
            list.scrollBy(0, 100000);
            Host.settle();
        }
    }

    @Test
    public void notesFromTheDrawerPageStarAndDelete() {
        // Keeps these titles distinct from notes left in the shared store by other tests.
        String stamp = "" + System.nanoTime();
        // Eleven notes, one more than the first page of 10, so that reaching the end needs a
        // second page.
        for (int i = 1; i <= 11; i++) postNote("asha@zenlevel.test", "notes/add", "note_name", "Paged " + i + " " + stamp, "note_content", "<p>body " + i + "</p>");
        Object category = NoteSteps.favCategory("asha@zenlevel.test", "Reading " + stamp);
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");

        NoteFragment fragment = openDrawer(home, "Notes");
        RecyclerView list = loadedList(fragment);
        assertEquals("first page", 10, rows(list));
        TextView first = holder(list, 0).itemView.findViewById(R.id.noteName);
        // The note posted last heads the list.
        assertEquals("Paged 11 " + stamp, first.getText().toString());
        scrollToEnd(list);
        // The count includes every matching note in the store, also those from other tests, so a
        // second page must have loaded.
        assertEquals(visible("asha@zenlevel.test", "note"), rows(list));

        // star with a favourite category, then un-star
        Map<String, Object> starred = note("Paged 11 " + stamp);
        holder(list, 0).itemView.findViewById(R.id.ivStar).performClick();
        Dialog pick = dialogWith(R.id.statusSpinner_ticket);
        Spinner categories = pick.findViewById(R.id.statusSpinner_ticket);
        // Selects the row whose text equals the stamped category. Without a match the spinner
        // keeps its default selection.
        for (int i = 0; i < categories.getCount(); i++) if (categories.getItemAtPosition(i).toString().equals("Reading " + stamp)) categories.setSelection(i);
        pick.findViewById(R.id.shareBtn).performClick();
        Host.waitFor(() -> !db().where("stars", s -> Store.eq(s.get("type_id"), starred.get("id")) && "note".equals(s.get("type"))).isEmpty());
        Map<String, Object> star = db().where("stars", s -> Store.eq(s.get("type_id"), starred.get("id")) && "note".equals(s.get("type"))).get(0);
        // Compares both ids as text, so they need not share a boxed type.
        assertEquals(String.valueOf(category), String.valueOf(star.get("favcat_id")));
        Host.waitFor(() -> "Successfully updated.".equals(ShadowToast.getTextOfLatestToast()));
        // A second tap on the starred row removes the star. The test waits for the star row to go.
        holder(list, 0).itemView.findViewById(R.id.ivStar).performClick();
        Host.waitFor(() -> db().where("stars", s -> Store.eq(s.get("type_id"), starred.get("id")) && "note".equals(s.get("type"))).isEmpty());

        // delete from the row menu, after the confirmation
        Map<String, Object> doomed = note("Paged 1 " + stamp);
        // Found by title, because paging decides where the oldest note sits. Both values are read
        // before the delete so the waits below can compare against them.
        int row = rowOf(list, "Paged 1 " + stamp);
        int before = rows(list);
        holder(list, row).itemView.findViewById(R.id.dot).performClick();
        popup().findViewById(R.id.delete).performClick();
        Dialog confirm = dialogWith(R.id.yesBtn);
        assertEquals("Are you sure. You want to delete this Note?", ((TextView) confirm.findViewById(R.id.text)).getText().toString());
        confirm.findViewById(R.id.yesBtn).performClick();
        // Waits for the adapter to drop the row before checking the store and the toast.
        Host.waitFor(() -> rows(list) == before - 1);
        assertNull(db().byId("notes", doomed.get("id")));
        assertEquals("Note deleted successfully", ShadowToast.getTextOfLatestToast());
        // rowOf returns -1 once no row shows the title.
        assertEquals(-1, rowOf(list, "Paged 1 " + stamp));
    }

    @Test
    public void meetingNotesFromTheDrawerStarShareAndDelete() {
        String stamp = "" + System.nanoTime();
        for (int i = 1; i <= 11; i++) {
            postNote("asha@zenlevel.test", "meeting/add", "note_name", "Meeting " + i + " " + stamp, "note_content", "<p>minutes</p>",
                    "meeting_type", "scheduled", "meeting_date", "2024-05-0" + (1 + i % 9));
        }
        Object category = NoteSteps.favCategory("asha@zenlevel.test", "Meetings " + stamp);
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");

        MeetingNoteFragment fragment = openDrawer(home, "Meeting Notes");
        RecyclerView list = loadedList(fragment);
        assertEquals(10, rows(list));
        scrollToEnd(list);
        assertEquals(visible("asha@zenlevel.test", "meeting"), rows(list));

        // star
        Map<String, Object> meeting = note("Meeting 11 " + stamp);
        int row = rowOf(list, "Meeting 11 " + stamp);
        holder(list, row).itemView.findViewById(R.id.ivStar).performClick();
        Dialog pick = dialogWith(R.id.statusSpinner_ticket);
        Spinner categories = pick.findViewById(R.id.statusSpinner_ticket);
        for (int i = 0; i < categories.getCount(); i++) if (categories.getItemAtPosition(i).toString().equals("Meetings " + stamp)) categories.setSelection(i);
        pick.findViewById(R.id.shareBtn).performClick();
        Host.waitFor(() -> !db().where("stars", s -> Store.eq(s.get("type_id"), meeting.get("id")) && "meeting".equals(s.get("type"))).isEmpty());
        // Unlike the earlier wait, this lookup filters on type_id only.
        assertEquals(String.valueOf(category), String.valueOf(db().where("stars", s -> Store.eq(s.get("type_id"), meeting.get("id"))).get(0).get("favcat_id")));

        // share with Ben (view only) from the row menu
        holder(list, row).itemView.findViewById(R.id.dot).performClick();
        popup().findViewById(R.id.share).performClick();
        // Fills AddUserPermission with view ticked and edit unticked, then hands its result back
        // to HomeScreen.
        NoteSteps.shareWith(home, "Ben Kumar", true, false);
        Host.waitFor(() -> !db().where("note_shares", s -> Store.eq(s.get("note_id"), meeting.get("id")) && Store.eq(s.get("permit_user"), 2)).isEmpty());
        Map<String, Object> share = db().where("note_shares", s -> Store.eq(s.get("note_id"), meeting.get("id")) && Store.eq(s.get("permit_user"), 2)).get(0);
        // The two flags mirror the checkboxes passed to shareWith.
        assertEquals(1, share.get("is_view"));
        assertEquals(0, share.get("is_edit"));

        // delete
        int doomedRow = rowOf(list, "Meeting 1 " + stamp);
        Map<String, Object> doomed = note("Meeting 1 " + stamp);
        holder(list, doomedRow).itemView.findViewById(R.id.dot).performClick();
        popup().findViewById(R.id.delete).performClick();
        dialogWith(R.id.yesBtn).findViewById(R.id.yesBtn).performClick();
        // Waits on both, because the store and the list change at different moments.
        Host.waitFor(() -> db().byId("notes", doomed.get("id")) == null);
        Host.waitFor(() -> rowOf(list, "Meeting 1 " + stamp) == -1);
        assertEquals("Meeting note deleted successfully", ShadowToast.getTextOfLatestToast());
    }

    /** With no favourite category to pick, Save in the star's picker keeps it open and stars nothing. */
    @Test
    public void starringANoteWithNoFavouriteCategoryKeepsThePickerOpen() {
        String title = "Unsorted " + System.nanoTime();
        postNote("chen@zenlevel.test", "notes/add", "note_name", title, "note_content", "<p>odds and ends</p>");
        Map<String, Object> saved = note(title);
        HomeScreen home = Host.signIn("chen@zenlevel.test", "secret3");
        RecyclerView list = loadedList(openDrawer(home, "Notes"));

        holder(list, rowOf(list, title)).itemView.findViewById(R.id.ivStar).performClick();
        Dialog pick = dialogWith(R.id.statusSpinner_ticket);
        // The spinner is empty because nothing was inserted into fav_categories for this user.
        assertEquals(0, ((Spinner) pick.findViewById(R.id.statusSpinner_ticket)).getCount());
        pick.findViewById(R.id.shareBtn).performClick();
        // Lets any reply land before checking that the picker is still showing and no star row
        // exists.
        Host.settle();
        assertTrue(pick.isShowing());
        assertTrue(db().where("stars", s -> Store.eq(s.get("type_id"), saved.get("id")) && "note".equals(s.get("type"))).isEmpty());
    }

    @Test
    public void theLandingPageOpensEitherList() {
        // Edits the user record in the store directly. The finally block restores the old value so
        // later sign-ins land as before.
        Map<String, Object> asha = db().byId("users", userId("asha@zenlevel.test"));
        Object saved = asha.get("landing_page");
        // Gives the notes list at least one row, so loadedList below has something to wait for.
        postNote("asha@zenlevel.test", "notes/add", "note_name", "Landing " + System.nanoTime(), "note_content", "<p>x</p>");
        try {
            // "momlist/1" must land on NoteFragment and "momlist/0" on MeetingNoteFragment.
            asha.put("landing_page", "momlist/1");
            HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
            Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.fragment);
            assertTrue(String.valueOf(shown), shown instanceof NoteFragment);
            // Waits for the first page before relaunching, so no load is still pending from this
            // screen.
            loadedList(shown);

            asha.put("landing_page", "momlist/0");
            // A relaunch through SplashScreen reads the landing page again.
            home = NoteSteps.relaunch();
            shown = home.getSupportFragmentManager().findFragmentById(R.id.fragment);
            assertTrue(String.valueOf(shown), shown instanceof MeetingNoteFragment);
        } finally {
            asha.put("landing_page", saved);
        }
    }

    /** An employee's menu has no delete; a note shared view-only has no menu. */
    @Test
    public void rowMenusFollowRoleAndSharing() {
        String stamp = "" + System.nanoTime();
        postNote("ben@zenlevel.test", "notes/add", "note_name", "Ben own " + stamp, "note_content", "<p>x</p>");
        postNote("asha@zenlevel.test", "notes/add", "note_name", "Asha shared " + stamp, "note_content", "<p>y</p>");
        Map<String, Object> shared = note("Asha shared " + stamp);
        // A view-only share for user 2, written straight into the store rather than through the
        // app.
        db().insert("note_shares", zenlevel.standin.StandInServer.map("note_id", shared.get("id"), "permit_user", 2,
                "is_view", 1, "is_edit", 0, "is_delete", 0, "is_moderator", 0));
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        NoteFragment fragment = openDrawer(home, "Notes");
        RecyclerView list = loadedList(fragment);

        View own = holder(list, rowOf(list, "Ben own " + stamp)).itemView;
        own.findViewById(R.id.dot).performClick();
        // The popup is the one opened by the tap on Ben's own row.
        assertEquals(View.GONE, popup().findViewById(R.id.delete).getVisibility());
        assertEquals(View.VISIBLE, popup().findViewById(R.id.edit).getVisibility());

        View viewOnly = holder(list, rowOf(list, "Asha shared " + stamp)).itemView;
        // The shared view-only row hides its menu button entirely.
        assertEquals(View.GONE, viewOnly.findViewById(R.id.dot).getVisibility());
    }

    /**
     * The list sends the filter saved for it ("notes"; no screen in reach saves one)
     * and shows what the server lets through: here the notes shared with Ben.
     */
    @Test
    public void theSavedFilterIsSentWithTheList() {
        String stamp = "" + System.nanoTime();
        postNote("asha@zenlevel.test", "notes/add", "note_name", "For Ben " + stamp, "note_content", "<p>a</p>");
        postNote("asha@zenlevel.test", "notes/add", "note_name", "Private " + stamp, "note_content", "<p>b</p>");
        db().insert("note_shares", zenlevel.standin.StandInServer.map("note_id", note("For Ben " + stamp).get("id"), "permit_user", 2,
                "is_view", 1, "is_edit", 0, "is_delete", 0, "is_moderator", 0));
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        // A select_multiple filter with id "moderator" and answer "2", saved under the "notes" key
        // before the list opens, so the list's first request carries it.
        filterDynamicPojo sharedWith = new filterDynamicPojo();
        sharedWith.setId("moderator");
        sharedWith.setFieldtype("select_multiple");
        sharedWith.setAnswer("2");
        new Constant(home).saveFilter(home, new ArrayList<>(List.of(sharedWith)), "notes");

        RecyclerView list = loadedList(openDrawer(home, "Notes"));
        // Only the shared note passes the filter. The private one must be absent.
        assertTrue(rowOf(list, "For Ben " + stamp) >= 0);
        assertEquals(-1, rowOf(list, "Private " + stamp));
    }

    /** A list reply with status 300 (the session ended on the server) ends the session in the app. */
    @Test
    public void anEndedSessionIsReportedFromTheList() {
        HomeScreen home = Host.signIn("chen@zenlevel.test", "secret3");
        // Ends the user's server sessions after sign-in, so the next list request gets the status
        // 300 reply.
        db().endSessions(userId("chen@zenlevel.test"));
        openDrawer(home, "Notes");
        Dialog expired = dialogWith(R.id.titleButton);
        assertEquals("Session Expire", ((TextView) expired.findViewById(R.id.titleButton)).getText().toString());
        // Confirming the dialog must reset the stored user_id to 0 and start LoginActivity.
        expired.findViewById(R.id.yesBtn).performClick();
        assertEquals(0, home.getSharedPreferences(home.getString(R.string.app_name), 0).getInt("user_id", 0));
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
