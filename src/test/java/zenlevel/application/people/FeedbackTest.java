/*
 * Drives the suggestion screens under Robolectric and checks both what they show and what lands in
 * the store of the server object `Host.server()` returns. The first test adds a suggestion with an
 * attached file and returns to the list. It then opens the suggestion, removes the file, renames
 * it, posts a comment and deletes it. The second test walks the add form's validation messages in
 * order and checks that nothing is saved. The helpers open the list from the home drawer, look up
 * stored suggestions by subject, tap list rows, pick popup menu entries and confirm the latest
 * dialog, and most of them let queued work settle before returning.
 */
package zenlevel.application.people;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenlevel.application.people.PeopleSteps.drawer;
import static zenlevel.application.people.PeopleSteps.shows;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.Map;

import zenlevel.application.activities.AddSuggestion;
import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.SuggestionDetailScreen;
import zenlevel.application.activities.SuggestionsScreen;
import zenlevel.host.Host;

/** Feedback: the suggestions list, adding one with a file, and one suggestion's comments, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    /**
     * Touches `Host.server()` once before any test runs; every assertion on stored records later
     * reads that same server's store.
     */
    @BeforeClass
    public static void host() {
        Host.server();
    }

    /**
     * `PeopleSteps.drawer` scrolls to the Feedback row, taps it and waits out the drawer's delayed
     * start, so the activity the home screen started last is the list.
     */
    private static SuggestionsScreen openSuggestions(HomeScreen home) {
        drawer(home, "Feedback");
        SuggestionsScreen list = Host.follow(home);
        Host.settle();
        return list;
    }

    /**
     * Returns every feedback record whose subject equals the given one. The tests put
     * `System.nanoTime()` into their subjects, so records left by other tests in the shared store
     * never match.
     */
    private static List<Map<String, Object>> suggestions(String subject) {
        return Host.server().store.where("feedback", f -> subject.equals(f.get("subject")));
    }

    /**
     * Reads the record's files value as a list of stored names. Each name, prefixed with
     * `uploads/feedback/`, is the key of its bytes in the store's file map.
     */
    @SuppressWarnings("unchecked")
    private static List<String> files(Map<String, Object> suggestion) {
        return (List<String>) suggestion.get("files");
    }

    /** Taps the row of the list showing the text. */
    private static void tapRow(RecyclerView list, String text) {
        // Only children the `RecyclerView` has laid out are searched, so a row scrolled off screen
        // is reported as missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    /** Picks the entry with this id in the more-options menu the screen shows. */
    private static void menu(SuggestionDetailScreen detail, int item) {
        // The more icon opens a `PopupWindow`, and the latest popup Robolectric tracked is taken
        // as that menu, so this must run right after the tap.
        detail.findViewById(R.id.moreIcon).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
        Host.settle();
    }

    /**
     * Uses whichever dialog was shown last, so it must come straight after the action that asked
     * for confirmation.
     */
    private static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.yesBtn).performClick();
        Host.settle();
    }

    @Test
    public void addASuggestionWithAFileThenCommentEditAndDeleteIt() throws Exception {
        // Signs in as the seeded user whose id, 2, the saved record's `userId` is expected to
        // carry.
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        SuggestionsScreen list = openSuggestions(home);
        // The add button starts `AddSuggestion` for a result. `followForResult` consumes that
        // pending request and launches the screen from its own intent.
        list.findViewById(R.id.addNote).performClick();
        AddSuggestion add = PeopleSteps.followForResult(list, AddSuggestion.class);
        // The nanosecond suffix keeps the subject unique, so `get(0)` on the lookup below is this
        // test's record.
        String subject = "Dark mode " + System.nanoTime();
        ((EditText) add.findViewById(R.id.titleET)).setText(subject);
        ((EditText) add.findViewById(R.id.messageET)).setText("Please add a dark theme");
        // Chooses the option with id two; the stored record is then expected to have
        // `suggestionType` change.
        add.findViewById(R.id.two).performClick();
        // Browse starts a picker for a result. `pickFile` answers it with `RESULT_OK` and the Uri
        // of a 4000-byte file, well above the 1 KB floor `PeopleSteps.file` notes.
        add.findViewById(R.id.browseBtn).performClick();
        File shot = PeopleSteps.file("screen.png", 4000);
        PeopleSteps.pickFile(add, shot);
        assertTrue(shows(add, shot.getName()));
        add.findViewById(R.id.saveBtn).performClick();
        // The store is read only once the screen is finishing, which is after its save has run.
        Host.waitFor(add::isFinishing);
        assertEquals("Suggestion added successfully", ShadowToast.getTextOfLatestToast());
        // `saved` is the store's own map, and later waits on its files and subject rely on it
        // changing in place as the server edits it.
        Map<String, Object> saved = suggestions(subject).get(0);
        assertEquals("change", saved.get("suggestionType"));
        assertEquals(2, saved.get("userId"));
        assertEquals(1, files(saved).size());
        // The uploaded bytes sit under `uploads/feedback/` plus the stored name and keep the
        // picked file's length of 4000.
        assertEquals(4000, Host.server().store.files.get("uploads/feedback/" + files(saved).get(0)).length);

        // back on the list, it is read again and shows the new suggestion once
        PeopleSteps.returnResult(add, list, add.getIntent());
        // `resume` runs the list through pause, stop, restart, start and resume, which is the
        // point where it reads the suggestions again.
        PeopleSteps.resume(list);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // `PeopleSteps.waitFor` gives 20 ms of main-looper time per check until the redrawn list
        // contains the subject.
        PeopleSteps.waitFor(() -> shows(rows, subject));
        // The list holds at most 10 rows. With 14 stored suggestions it shows 10; with 3 it shows
        // all 3.
        assertEquals(Math.min(10, Host.server().store.table("feedback").size()), rows.getAdapter().getItemCount());

        // `tapRow` finds only laid-out rows, so the new suggestion must be among the rows on
        // screen.
        tapRow(rows, subject);
        SuggestionDetailScreen detail = Host.follow(list);
        Host.settle();
        // The pager is kept for switching to the Comments page later.
        ViewPager pager = detail.findViewById(R.id.viewPager);
        assertEquals(subject, ((EditText) detail.findViewById(R.id.titleET)).getText().toString());
        // The detail screen names the attachment by its stored name, not by the picked file's
        // name.
        assertTrue(shows(detail, files(saved).get(0)));

        // edit: the file taken off and a new subject
        menu(detail, R.id.edit);
        assertTrue(detail.findViewById(R.id.titleET).isEnabled());
        String stored = files(saved).get(0);
        LinearLayout attachments = detail.findViewById(R.id.attachmentsLayout);
        // The first attachment row's delete icon asks for confirmation. Once confirmed, the name
        // leaves the record and its bytes leave the store's file map.
        attachments.getChildAt(0).findViewById(R.id.deleteIcon).performClick();
        confirm();
        Host.waitFor(() -> files(saved).isEmpty());
        assertFalse(Host.server().store.files.containsKey("uploads/feedback/" + stored));
        ((EditText) detail.findViewById(R.id.titleET)).setText(subject + " please");
        // The edit icon saves the new subject, keeps `suggestionType` change and disables the
        // field again.
        detail.findViewById(R.id.editIcon).performClick();
        Host.waitFor(() -> "Suggestion updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(subject + " please", saved.get("subject"));
        assertEquals("change", saved.get("suggestionType"));
        assertFalse(detail.findViewById(R.id.titleET).isEnabled());

        // a comment, on the Comments page (the Suggestion page is the RelativeLayout one)
        pager.setCurrentItem(1);
        Host.settle();
        // `getChildAt` order need not follow page order, so the Comments page is picked by type
        // rather than by index.
        View comments = pager.getChildAt(0) instanceof RelativeLayout ? pager.getChildAt(1) : pager.getChildAt(0);
        // Sending an empty comment only shows the toast.
        comments.findViewById(R.id.sendBtn).performClick();
        assertEquals("Please enter comment first.", ShadowToast.getTextOfLatestToast());
        ((EditText) comments.findViewById(R.id.ediText)).setText("Agreed");
        comments.findViewById(R.id.sendBtn).performClick();
        Host.waitFor(() -> "Comment added successfully".equals(ShadowToast.getTextOfLatestToast()));
        // Comments are kept in `feedback_comments`, linked to the suggestion through `f_id`.
        assertEquals("Agreed", Host.server().store.where("feedback_comments", c -> saved.get("id").equals(c.get("f_id"))).get(0).get("comment"));
        // The tab label shows the comment count, which is 1 after this first comment.
        assertTrue(shows(detail.findViewById(R.id.tabLayout), "1"));
        PeopleSteps.waitFor(() -> shows(comments, "Agreed"));

        // delete
        menu(detail, R.id.delete);
        confirm();
        Host.waitFor(detail::isFinishing);
        assertEquals("Suggestion deleted successfully", ShadowToast.getTextOfLatestToast());
        assertNull(Host.server().store.byId("feedback", saved.get("id")));
    }

    @Test
    public void aSuggestionNeedsASubjectOfThreeLettersAndAMessage() {
        HomeScreen home = Host.signIn("chen@zenlevel.test", "secret3");
        SuggestionsScreen list = openSuggestions(home);
        list.findViewById(R.id.addNote).performClick();
        AddSuggestion add = PeopleSteps.followForResult(list, AddSuggestion.class);
        View save = add.findViewById(R.id.saveBtn);
        save.performClick();
        assertTrue(shows(add, "Please Add Title"));
        ((EditText) add.findViewById(R.id.titleET)).setText("ab");
        save.performClick();
        assertTrue(shows(add, "Subject is too short (minimum 3 characters)"));
        String subject = "Slow sync " + System.nanoTime();
        ((EditText) add.findViewById(R.id.titleET)).setText(subject);
        save.performClick();
        assertTrue(shows(add, "Please Add Description"));
        // Lets queued work run before checking that the screen stayed open and no record with this
        // subject was stored.
        Host.settle();
        assertFalse(add.isFinishing());
        assertTrue(suggestions(subject).isEmpty());
    }
}
