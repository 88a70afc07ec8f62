/*
 * Robolectric tests drive the notes feature through its screens, signed in as seeded users, and
 * check both what the screens show and the rows the server's store holds afterwards. Each test
 * signs in through Host, opens the notes list from the home drawer, and follows each started
 * activity with Host.follow. It then acts on views by id and waits with Host.waitFor or
 * Host.settle before asserting. Some tests create their note through the add screen, while others
 * post it straight to the server with postNote before signing in, so the list already contains it.
 * Every title carries System.nanoTime(), so lookups by title match only that test's note even when
 * tests share one server.
 */
package zenlevel.application.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenlevel.application.notes.NoteSteps.awaitNote;
import static zenlevel.application.notes.NoteSteps.awaitShown;
import static zenlevel.application.notes.NoteSteps.db;
import static zenlevel.application.notes.NoteSteps.deviceFile;
import static zenlevel.application.notes.NoteSteps.dialogWith;
import static zenlevel.application.notes.NoteSteps.holder;
import static zenlevel.application.notes.NoteSteps.loadedList;
import static zenlevel.application.notes.NoteSteps.note;
import static zenlevel.application.notes.NoteSteps.openDrawer;
import static zenlevel.application.notes.NoteSteps.pickFile;
import static zenlevel.application.notes.NoteSteps.popup;
import static zenlevel.application.notes.NoteSteps.postNote;
import static zenlevel.application.notes.NoteSteps.rowOf;
import static zenlevel.application.notes.NoteSteps.shown;
import static zenlevel.application.notes.NoteSteps.where;

import android.content.Intent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;
import zenlevel.application.activities.AddNoteScreen;
import zenlevel.application.activities.AddUserPermission;
import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.ViewNoteScreen;
import zenlevel.application.fragments.NoteFragment;
import zenlevel.application.project.ViewNoteDetail;
import zenlevel.host.Host;
import zenlevel.standin.Store;

/** A note: created from "+", edited from the row menu, viewed and commented on, shared. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = NoteSteps.SCREEN)
public class NoteTest {
    /**
     * Runs once before any test in the class, so the server behind Host is ready before the first
     * sign-in.
     */
    @BeforeClass
    public static void host() {
        Host.server();
    }

    /**
     * Runs before every test, so each test starts with the text/plain mapping that the file picker
     * steps rely on.
     */
    @Before
    public void device() {
        // the phone knows a text file's type (MimeTypeMap is empty under Robolectric)
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("txt", "text/plain");
    }


    @Test
    public void createANoteWithAnAttachment() {
        // The nanoTime suffix makes the title unique, so awaitNote and rowOf cannot match a note
        // left by another test or an earlier run.
        String title = "Plan " + System.nanoTime();
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        NoteFragment list = openDrawer(home, "Notes");
        Host.settle();
        list.getView().findViewById(R.id.addNote).performClick();
        // The start request is captured before following the screen, because returnResult needs
        // that same intent to deliver the add screen's result back to the home screen.
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        AddNoteScreen add = Host.follow(home);

        ((EditText) add.findViewById(R.id.titleET)).setText(title);
        ((RichEditor) add.findViewById(R.id.richEditor)).setHtml("<p>Agenda for <b>Monday</b></p>");
        // The file is chosen through the browse button's pick flow, so it goes into the screen's
        // pending attachments exactly as a user's pick would.
        pickFile(add, R.id.browseBtn, deviceFile("agenda.txt"));
        assertTrue(shown(add).contains("agenda.txt"));
        add.findViewById(R.id.saveBtn).performClick();

        // Saving finishes asynchronously, so the test waits for the screen to finish before
        // reading the toast and the store.
        Host.waitFor(add::isFinishing);
        assertEquals("Note added successfully", ShadowToast.getTextOfLatestToast());
        // awaitNote looks the note up by its unique title, waiting until the server has stored it.
        Map<String, Object> saved = awaitNote(title);
        assertEquals("<p>Agenda for <b>Monday</b></p>", saved.get("note_content"));
        assertEquals("note", saved.get("note_type"));
        // Attachments are linked to the note by its id, so this filter counts only files that
        // belong to the new note.
        List<Map<String, Object>> files = where("note_attachments", a -> Store.eq(a.get("note_id"), saved.get("id")));
        assertEquals(1, files.size());
        assertEquals("agenda.txt", files.get(0).get("attachment_title"));

        // the list reloads on the screen's result and shows the new note first
        NoteSteps.returnResult(home, request, add);
        RecyclerView rows = loadedList(list);
        // The list reloads in the background after the result, so the test waits until the new
        // title reaches position 0, that is, newest first.
        Host.waitFor(() -> rowOf(rows, title) == 0);
        // The row's attachment counter reads the single agenda.txt attached above.
        assertEquals("1", ((TextView) holder(rows, 0).itemView.findViewById(R.id.attachCount)).getText().toString());
    }

    /** A file under 1 KB is attached and saved, not refused as empty. */
    @Test
    public void createANoteWithASmallAttachment() {
        String title = "Memo " + System.nanoTime();
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        NoteFragment list = openDrawer(home, "Notes");
        Host.settle();
        list.getView().findViewById(R.id.addNote).performClick();
        AddNoteScreen add = Host.follow(home);

        ((EditText) add.findViewById(R.id.titleET)).setText(title);
        ((RichEditor) add.findViewById(R.id.richEditor)).setHtml("<p>Shopping list</p>");
        // The second argument makes the small file this test is about, which must still be treated
        // as a real attachment.
        pickFile(add, R.id.browseBtn, deviceFile("list.txt", 20));
        // The first argument prints the shown texts if the file name is missing, which helps when
        // the assertion fails.
        assertTrue(shown(add).toString(), shown(add).contains("list.txt"));
        add.findViewById(R.id.saveBtn).performClick();

        Host.waitFor(add::isFinishing);
        assertEquals("Note added successfully", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = awaitNote(title);
        List<Map<String, Object>> files = where("note_attachments", a -> Store.eq(a.get("note_id"), saved.get("id")));
        assertEquals(1, files.size());
        assertEquals("list.txt", files.get(0).get("attachment_title"));
        // The server's recorded size is pinned to a non-zero 460, so a small file is not stored as
        // an empty one.
        assertEquals(460, files.get(0).get("file_size"));
    }

    /** Title required, at least 3 characters, then the description; nothing reaches the server. */
    @Test
    public void aNoteNeedsATitleAndADescription() {
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        NoteFragment list = openDrawer(home, "Notes");
        list.getView().findViewById(R.id.addNote).performClick();
        AddNoteScreen add = Host.follow(home);
        // The notes count is taken before any save, so the test can later prove that no refused
        // attempt created a row.
        int before = db().table("notes").size();

        // Each save click reports only the first check that fails: a missing title, then a title
        // under 3 characters ("ab"), then a missing description.
        add.findViewById(R.id.saveBtn).performClick();
        awaitShown(add, "Please Add Title");
        ((EditText) add.findViewById(R.id.titleET)).setText("ab");
        add.findViewById(R.id.saveBtn).performClick();
        awaitShown(add, "Subject is too short (minimum 3 characters)");
        ((EditText) add.findViewById(R.id.titleET)).setText("Ideas");
        add.findViewById(R.id.saveBtn).performClick();
        awaitShown(add, "Please Add Description.");
        // Settling lets any stray background request complete before the count is compared, so a
        // late insert would still be caught.
        Host.settle();
        assertEquals(before, db().table("notes").size());
    }

    @Test
    public void editANoteAndItsAttachments() {
        String title = "Draft " + System.nanoTime();
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        // made with an attachment from the add screen
        NoteFragment list = openDrawer(home, "Notes");
        list.getView().findViewById(R.id.addNote).performClick();
        // The start request is captured for the same reason as in the first test, so the list can
        // reload when the add screen returns.
        Intent request = shadowOf(home).peekNextStartedActivityForResult().intent;
        AddNoteScreen add = Host.follow(home);
        ((EditText) add.findViewById(R.id.titleET)).setText(title);
        ((RichEditor) add.findViewById(R.id.richEditor)).setHtml("<p>first</p>");
        pickFile(add, R.id.browseBtn, deviceFile("old.txt"));
        add.findViewById(R.id.saveBtn).performClick();
        Map<String, Object> saved = awaitNote(title);
        Host.waitFor(add::isFinishing);

        // the row menu's edit opens ViewNoteScreen editable, filled from the server
        NoteSteps.returnResult(home, request, add);
        RecyclerView rows = loadedList(list);
        Host.waitFor(() -> rowOf(rows, title) >= 0);
        // The row's dot opens its popup menu, and the menu's edit item starts ViewNoteScreen in
        // edit mode.
        holder(rows, rowOf(rows, title)).itemView.findViewById(R.id.dot).performClick();
        popup().findViewById(R.id.edit).performClick();
        ViewNoteScreen edit = Host.follow(home);
        // The fields fill from a server reply, so the test waits until the title appears before
        // checking the top bar and the content.
        Host.waitFor(() -> title.equals(((EditText) edit.findViewById(R.id.titleET)).getText().toString()));
        assertEquals("Edit Note", ((TextView) edit.findViewById(R.id.topBarTitle)).getText().toString());
        assertEquals("<p>first</p>", ((RichEditor) edit.findViewById(R.id.richEditor)).getHtml());
        LinearLayout attachments = edit.findViewById(R.id.attachmentsLayout);
        // The one child is old.txt as the server lists it.
        assertEquals(1, attachments.getChildCount());

        // a file picked here is only on the device: a tap says so, and deleting it sends nothing
        pickFile(edit, R.id.browseBtn, deviceFile("extra.txt"));
        // Index 1 is extra.txt, picked after the server's file at index 0, so it exists only on
        // the device.
        attachments.getChildAt(1).performClick();
        awaitShown(edit, "You already have this file in your device");
        attachments.getChildAt(1).findViewById(R.id.deleteIcon).performClick();
        // Deleting needs confirmation in a dialog, and dialogWith finds the dialog that holds the
        // yes button.
        dialogWith(R.id.yesBtn).findViewById(R.id.yesBtn).performClick();
        Host.settle();
        assertEquals(1, attachments.getChildCount());
        // The server still holds exactly one attachment, so removing a device-only file sent no
        // delete request.
        assertEquals(1, where("note_attachments", a -> Store.eq(a.get("note_id"), saved.get("id"))).size());

        // delete the old attachment (confirmed), add a new one, change title and text
        attachments.getChildAt(0).findViewById(R.id.deleteIcon).performClick();
        dialogWith(R.id.yesBtn).findViewById(R.id.yesBtn).performClick();
        // Deleting a server file removes its store row first, and the layout empties only
        // afterwards, so both conditions are awaited.
        Host.waitFor(() -> where("note_attachments", a -> Store.eq(a.get("note_id"), saved.get("id"))).isEmpty());
        Host.waitFor(() -> attachments.getChildCount() == 0);
        pickFile(edit, R.id.browseBtn, deviceFile("new.txt"));
        while (shadowOf(edit).getNextStartedActivity() != null) ;
        attachments.getChildAt(0).performClick();
        // Tapping a file that exists only on the device starts no viewer activity.
        assertEquals(null, shadowOf(edit).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.titleET)).setText(title + " v2");
        ((RichEditor) edit.findViewById(R.id.richEditor)).setHtml("<p>second</p>");
        edit.findViewById(R.id.saveBtn).performClick();

        Host.waitFor(edit::isFinishing);
        assertEquals("Note updated successfully", ShadowToast.getTextOfLatestToast());
        // saved is read again with no new lookup, which works only because the map awaitNote
        // returned is the store's live row, changed in place by the update.
        assertEquals(title + " v2", saved.get("note_name"));
        assertEquals("<p>second</p>", saved.get("note_content"));
        List<Map<String, Object>> files = where("note_attachments", a -> Store.eq(a.get("note_id"), saved.get("id")));
        assertEquals(1, files.size());
        // After the update, new.txt is the only attachment: old.txt was deleted on the server and
        // extra.txt never left the device.
        assertEquals("new.txt", files.get(0).get("attachment_title"));
    }

    @Test
    public void aNoteGoneFromTheServerCannotBeStarred() {
        String title = "Gone " + System.nanoTime();
        // The note is created on the server before sign-in, so the first load of the list already
        // contains it.
        postNote("asha@zenlevel.test", "notes/add", "note_name", title, "note_content", "<p>old</p>");
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        RecyclerView rows = loadedList(openDrawer(home, "Notes"));
        holder(rows, rowOf(rows, title)).itemView.findViewById(R.id.dot).performClick();
        popup().findViewById(R.id.edit).performClick();
        // The note is deleted after the edit screen is requested but before it is followed, so the
        // screen's load finds the note gone.
        db().delete("notes", note(title).get("id"));
        ViewNoteScreen edit = Host.follow(home);
        Host.waitFor(() -> "This note is no longer available".equals(ShadowToast.getTextOfLatestToast()));
        // The stars count is taken after the unavailable toast, and an unchanged count shows the
        // star tap sent nothing for a missing note.
        int stars = db().table("stars").size();
        edit.findViewById(R.id.ivStar).performClick();
        Host.settle();
        assertEquals(stars, db().table("stars").size());
    }

    @Test
    public void viewANoteAndCommentOnIt() {
        String title = "Review " + System.nanoTime();
        postNote("asha@zenlevel.test", "notes/add", "note_name", title, "note_content", "<p>Please review the plan</p>");
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        RecyclerView rows = loadedList(openDrawer(home, "Notes"));
        // Tapping the row body (parentView) opens the read-only ViewNoteDetail, not the edit
        // screen.
        holder(rows, rowOf(rows, title)).itemView.findViewById(R.id.parentView).performClick();
        ViewNoteDetail view = Host.follow(home);
        Host.waitFor(() -> shown(view).contains(title));
        List<String> texts = shown(view);
        // The label is matched exactly, including its trailing space.
        assertTrue(texts.toString(), texts.contains("By ME "));
        assertTrue(texts.toString(), texts.contains("Shared User(0)"));
        assertTrue(texts.toString(), texts.contains("Comments"));

        // an empty comment is not sent; a comment is, and the tab counts it
        EditText comment = view.findViewById(R.id.ediText);
        // A send with the field still empty must create no comment row.
        view.findViewById(R.id.sendBtnTask).performClick();
        Host.settle();
        Map<String, Object> saved = note(title);
        assertTrue(where("note_comments", c -> Store.eq(c.get("note_id"), saved.get("id"))).isEmpty());
        comment.setText("Looks good");
        view.findViewById(R.id.sendBtnTask).performClick();
        // The comment is stored in the background, so the test waits until a row for this note
        // appears.
        Host.waitFor(() -> !where("note_comments", c -> Store.eq(c.get("note_id"), saved.get("id"))).isEmpty());
        Map<String, Object> stored = where("note_comments", c -> Store.eq(c.get("note_id"), saved.get("id"))).get(0);
        // The check uses contains, not equality, so the stored comment may wrap the typed text in
        // more content.
        assertTrue(String.valueOf(stored.get("comment")), String.valueOf(stored.get("comment")).contains("Looks good"));
        // The tab label carries the comment count and updates to Comments(1) once the comment is
        // posted.
        Host.waitFor(() -> shown(view).contains("Comments(1)"));
        assertTrue(shown(view).toString(), shown(view).stream().anyMatch(t -> t.trim().equals("Looks good")));
        // A successful send clears the input field.
        assertEquals("", comment.getText().toString());
    }

    @Test
    public void shareANoteWithAnotherUser() {
        String title = "Shared " + System.nanoTime();
        postNote("asha@zenlevel.test", "notes/add", "note_name", title, "note_content", "<p>for Ben</p>");
        Map<String, Object> saved = note(title);
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        RecyclerView rows = loadedList(openDrawer(home, "Notes"));
        holder(rows, rowOf(rows, title)).itemView.findViewById(R.id.dot).performClick();
        // The row menu's share item opens AddUserPermission for this note.
        popup().findViewById(R.id.share).performClick();

        // the share screen's refusals
        AddUserPermission share = Host.follow(home);
        // Confirming with no user added is refused with a toast.
        share.findViewById(R.id.yesBtn).performClick();
        assertEquals("Please add atleast one user", ShadowToast.getTextOfLatestToast());
        AutoCompleteTextView search = share.findViewById(R.id.searchText);
        search.setText("Nobody Here");
        ((CheckBox) share.findViewById(R.id.cbView)).setChecked(true);
        share.findViewById(R.id.addBtn).performClick();
        assertEquals("User name not matched. Please try again", ShadowToast.getTextOfLatestToast());
        ((CheckBox) share.findViewById(R.id.cbView)).setChecked(false);
        search.setText("Ben");
        share.findViewById(R.id.addBtn).performClick();
        assertEquals("Please select any permission for the user", ShadowToast.getTextOfLatestToast());
        // The delete permission checkbox stays hidden on this share screen.
        assertEquals(View.GONE, share.findViewById(R.id.cbDelete).getVisibility());
        // The no button leaves the share screen without sharing, which is why the row menu is
        // opened again below.
        share.findViewById(R.id.noBtn).performClick();

        // view and edit for Ben
        holder(rows, rowOf(rows, title)).itemView.findViewById(R.id.dot).performClick();
        popup().findViewById(R.id.share).performClick();
        // shareWith completes the share flow for Ben Kumar, with the view and edit permissions
        // both ticked.
        NoteSteps.shareWith(home, "Ben Kumar", true, true);
        Host.waitFor(() -> "Note shared successfully".equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> shares = where("note_shares", s -> Store.eq(s.get("note_id"), saved.get("id")));
        assertEquals(1, shares.size());
        // permit_user is compared as an integer, and is_view and is_edit hold 1 for each ticked
        // permission.
        assertEquals(2, shares.get(0).get("permit_user"));
        assertEquals(1, shares.get(0).get("is_view"));
        assertEquals(1, shares.get(0).get("is_edit"));
    }
}
