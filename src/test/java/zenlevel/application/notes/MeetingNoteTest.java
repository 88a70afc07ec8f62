/*
 * Tests meeting notes through their screens. Each test signs in, opens Meeting Notes or Tasks from
 * the drawer, and drives the add, edit, detail or meeting view screen. It reads the server store
 * through NoteSteps.where and note to check what was saved. Spinners are filled from the server
 * after the screen opens, so select waits until an item is listed before choosing it. pickUsers
 * and pickDate stand in for the user list and date picker, and page finds a ViewPager page by its
 * left edge rather than by child order.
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

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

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

import jp.wasabeef.richeditor.RichEditor;
import zenlevel.application.activities.AddMeetingNoteNew;
import zenlevel.application.activities.AddTaskScreen;
import zenlevel.application.activities.EditMeetingNote;
import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.MeetingViewScreen;
import zenlevel.application.activities.UserListDialog;
import zenlevel.application.fragments.MeetingNoteFragment;
import zenlevel.application.project.notesDetail;
import zenlevel.host.Host;
import zenlevel.standin.Store;

/** A meeting note: created from "+" (with a task from it), edited, viewed (notesDetail, MeetingViewScreen) and commented on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = NoteSteps.SCREEN)
public class MeetingNoteTest {
    /**
     * Touches Host.server() once before any test of the class runs.
     */
    @BeforeClass
    public static void host() {
        Host.server();
    }


    /** A seeded task category or sub-category. */
    private static Map<String, Object> category(String name) {
        // Returns the first seeded row with the name; get(0) throws if there is none.
        return where("categories", c -> name.equals(c.get("name"))).get(0);
    }

    private static void select(Spinner spinner, String item) {
        // Waits for the adapter to list the item, since spinners further down are filled only
        // after an earlier choice or a server reply.
        Host.waitFor(() -> position(spinner, item) >= 0);
        spinner.setSelection(position(spinner, item));
        NoteSteps.frames();
    }

    private static int position(Spinner spinner, String item) {
        if (spinner.getAdapter() == null) return -1;
        // Items are compared through String.valueOf, so each item's toString must equal the given
        // text. A missing adapter or a missing item gives -1.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) return i;
        return -1;
    }

    /** In UserListDialog (opened by the screen for a result): ticks the people, confirms, hands the set back. */
    private static List<String> pickUsers(Activity screen, String... names) {
        // The pending request is only peeked, not taken, so its intent can be handed to
        // returnResult with the dialog's answer.
        Intent request = shadowOf(screen).peekNextStartedActivityForResult().intent;
        UserListDialog dialog = Host.follow(screen);
        RecyclerView people = dialog.findViewById(R.id.recyclerView1);
        // Every offered name is collected, ticked or not, so callers can check who the list
        // offered.
        List<String> offered = new java.util.ArrayList<>();
        for (int i = 0; i < people.getAdapter().getItemCount(); i++) {
            View row = holder(people, i).itemView;
            String name = ((TextView) row.findViewById(R.id.name)).getText().toString();
            offered.add(name);
            // Rows show more than the name, for example a department suffix, so a row is ticked
            // when its text starts with any of the given names.
            for (String n : names) if (name.startsWith(n)) ((CheckBox) row.findViewById(R.id.checkBox)).setChecked(true);
        }
        dialog.findViewById(R.id.yesBtn).performClick();
        NoteSteps.returnResult(screen, request, dialog);
        return offered;
    }

    private static void pickDate(Activity screen, int view, int year, int month, int day) {
        screen.findViewById(view).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are passed from 1 to 12 but DatePickerDialog counts from 0, so month 5 becomes 4,
        // which is May.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    @Test
    public void createAMeetingNoteAndATaskFromIt() {
        String stamp = "" + System.nanoTime();
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        MeetingNoteFragment list = openDrawer(home, "Meeting Notes");
        // Lets the list finish loading before the add button is tapped.
        Host.settle();
        list.getView().findViewById(R.id.addNote).performClick();
        AddMeetingNoteNew add = Host.follow(home);

        String title = "Retro meeting " + stamp;
        ((EditText) add.findViewById(R.id.titleET)).setText(title);
        select(add.findViewById(R.id.meetingTypeSpinner), "Scheduled");
        pickDate(add, R.id.startDateTV, 2024, 5, 20);
        // The picked date is shown as dd/MM/yyyy.
        assertEquals("20/05/2024", ((TextView) add.findViewById(R.id.startDateTV)).getText().toString());
        select(add.findViewById(R.id.companySpinner), "Zen Level");
        select(add.findViewById(R.id.departmentSpinner), "Sales");
        select(add.findViewById(R.id.categorySpinner), "Meetings");
        select(add.findViewById(R.id.subCategorySpinner), "Retrospective");
        // the people offered are those of the chosen company and department
        add.findViewById(R.id.addPartText).performClick();
        List<String> offered = pickUsers(add, "Ben Kumar");
        // Only one person matches the chosen company and department.
        assertEquals(offered.toString(), 1, offered.size());
        add.findViewById(R.id.addModeratorText).performClick();
        pickUsers(add, "Ben Kumar");
        // The chosen person is shown with a department suffix.
        assertTrue(shown(add).toString(), shown(add).stream().anyMatch(t -> t.startsWith("Ben Kumar - Sales")));
        ((RichEditor) add.findViewById(R.id.descriptionET)).setHtml("<p>What went well</p>");
        pickFile(add, R.id.browseBtn, deviceFile("board.txt"));
        add.findViewById(R.id.saveBtn).performClick();

        // After saving, a dialog with a no button asks whether to add a task. It is kept so its
        // yes button can be tapped later.
        Dialog askTask = dialogWith(R.id.noBtn);
        assertEquals("Meeting note added successfully", ShadowToast.getTextOfLatestToast());
        Map<String, Object> saved = awaitNote(title);
        assertEquals("meeting", saved.get("note_type"));
        // The spinner's "Scheduled" is stored in lower case.
        assertEquals("scheduled", saved.get("meeting_type"));
        // The shown 20/05/2024 is stored as the ISO date 2024-05-20.
        assertEquals("2024-05-20", saved.get("meeting_date"));
        // Participants are stored as a text of user ids; one participant gives "2".
        assertEquals("2", saved.get("participant"));
        assertEquals(category("Meetings").get("id"), saved.get("category_id"));
        assertEquals(category("Retrospective").get("id"), saved.get("subcategory_id"));
        assertEquals("<p>What went well</p>", saved.get("note_content"));
        // The moderator is stored as a share row of the note with is_moderator set to 1.
        Map<String, Object> moderator = where("note_shares", s -> Store.eq(s.get("note_id"), saved.get("id"))).get(0);
        assertEquals(2, moderator.get("permit_user"));
        assertEquals(1, moderator.get("is_moderator"));
        assertEquals("board.txt", where("note_attachments", a -> Store.eq(a.get("note_id"), saved.get("id"))).get(0).get("attachment_title"));

        // yes: a task for this meeting
        askTask.findViewById(R.id.yesBtn).performClick();
        Host.settle();
        AddTaskScreen task = Host.follow(add);
        // The task screen receives the note's id as a string extra.
        assertEquals(String.valueOf(saved.get("id")), task.getIntent().getStringExtra("meeting_note_id"));
        String taskTitle = "Fix the build " + stamp;
        NoteSteps.fillTask(task, taskTitle, "Ben Kumar");
        task.findViewById(R.id.saveBtn).performClick();
        // Waits until the task screen finishes after saving.
        Host.waitFor(task::isFinishing);
        Map<String, Object> created = where("tasks", t -> taskTitle.equals(t.get("task_title"))).get(0);
        // The task is linked to the meeting note and typed "meeting".
        assertEquals(saved.get("id"), created.get("note_id"));
        assertEquals("meeting", created.get("task_type"));
        Host.backTo(home);
        // Back on the home screen, the list must come to show the new note.
        Host.waitFor(() -> rowOf(list.getView().findViewById(R.id.recyclerView), title) >= 0);
    }

    /** Title, date and category are required (in that order); nothing reaches the server. */
    @Test
    public void aMeetingNoteNeedsTitleDateAndCategory() {
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        MeetingNoteFragment list = openDrawer(home, "Meeting Notes");
        list.getView().findViewById(R.id.addNote).performClick();
        AddMeetingNoteNew add = Host.follow(home);
        // The notes count is taken first, so the test can show that no failed save added a row.
        int before = db().table("notes").size();

        add.findViewById(R.id.saveBtn).performClick();
        awaitShown(add, "Please Add Title");
        ((EditText) add.findViewById(R.id.titleET)).setText("Hi");
        add.findViewById(R.id.saveBtn).performClick();
        // "Hi" has 2 characters, one below the minimum of 3.
        awaitShown(add, "Title is too short (minimum 3 characters)");
        ((EditText) add.findViewById(R.id.titleET)).setText("Standup");
        add.findViewById(R.id.saveBtn).performClick();
        awaitShown(add, "Please Add Meeting Date");
        pickDate(add, R.id.startDateTV, 2024, 6, 3);
        add.findViewById(R.id.saveBtn).performClick();
        // With title and date set, the category is the next check that fails.
        awaitShown(add, "Please select Category");
        Host.settle();
        assertEquals(before, db().table("notes").size());
    }

    @Test
    public void editAMeetingNote() {
        String stamp = "" + System.nanoTime();
        Map<String, Object> cat = category("Finance");
        String title = "Ops sync " + stamp;
        // The note is created straight through the server, with a Finance category and user 2 as
        // participant and moderator.
        postNote("asha@zenlevel.test", "meeting/add", "note_name", title, "note_content", "<p>old minutes</p>", "meeting_type", "scheduled",
                "meeting_date", "2024-04-02", "mom_category_id", String.valueOf(cat.get("id")), "participant", "2", "moderator", "2");
        // The assertions after the edit read this same map, so they rely on the store handing back
        // its live row.
        Map<String, Object> saved = note(title);
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        RecyclerView rows = loadedList(openDrawer(home, "Meeting Notes"));
        // The row's dot opens the popup that offers Edit.
        holder(rows, rowOf(rows, title)).itemView.findViewById(R.id.dot).performClick();
        popup().findViewById(R.id.edit).performClick();
        EditMeetingNote edit = Host.follow(home);

        // The form is filled from the server after opening, so the test waits for the title before
        // reading other fields.
        Host.waitFor(() -> title.equals(((EditText) edit.findViewById(R.id.titleET)).getText().toString()));
        assertEquals("Edit Meeting Note", ((TextView) edit.findViewById(R.id.topBarTitle)).getText().toString());
        // The stored 2024-04-02 is shown as 02/04/2024.
        assertEquals("02/04/2024", ((TextView) edit.findViewById(R.id.startDateTV)).getText().toString());
        assertEquals("<p>old minutes</p>", ((RichEditor) edit.findViewById(R.id.descriptionET)).getHtml());
        // The company section is hidden when editing.
        assertEquals(View.GONE, edit.findViewById(R.id.companyLayout).getVisibility());
        Host.waitFor(() -> "Finance".equals(String.valueOf(((Spinner) edit.findViewById(R.id.categorySpinner)).getSelectedItem())));

        ((EditText) edit.findViewById(R.id.titleET)).setText(title + " (moved)");
        ((RichEditor) edit.findViewById(R.id.descriptionET)).setHtml("<p>new minutes</p>");
        select(edit.findViewById(R.id.meetingTypeSpinner), "Unscheduled");
        edit.findViewById(R.id.addPartText).performClick();
        // Adding a person keeps the existing participant, so the stored ids become 2 and 3.
        pickUsers(edit, "Chen Li");
        edit.findViewById(R.id.saveBtn).performClick();

        Host.waitFor(edit::isFinishing);
        assertEquals("Meeting note updated successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(title + " (moved)", saved.get("note_name"));
        assertEquals("<p>new minutes</p>", saved.get("note_content"));
        assertEquals("random", saved.get("meeting_type"));
        // The date and category are not touched, so they stay as they were stored.
        assertEquals("2024-04-02", saved.get("meeting_date"));
        assertEquals(cat.get("id"), saved.get("category_id"));
        // The participant ids are split on commas and sorted, so their stored order does not
        // matter.
        assertEquals(List.of("2", "3"), List.of(String.valueOf(saved.get("participant")).split(",")).stream().sorted().collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void viewAMeetingNoteFromTheListAndComment() {
        String stamp = "" + System.nanoTime();
        String title = "Design review " + stamp;
        // The note is made by user 2 with user 1 as participant, so the signed-in user 1 sees it
        // in the list.
        postNote("ben@zenlevel.test", "meeting/add", "note_name", title, "note_content", "<p>decisions</p>", "meeting_type", "scheduled",
                "meeting_date", "2024-03-11", "participant", "1");
        Map<String, Object> saved = note(title);
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        RecyclerView rows = loadedList(openDrawer(home, "Meeting Notes"));
        holder(rows, rowOf(rows, title)).itemView.performClick();
        notesDetail view = Host.follow(home);
        Host.waitFor(() -> shown(view).contains(title));
        List<String> texts = shown(view);
        assertTrue(texts.toString(), texts.contains("Meeting"));
        // This screen shows the date as dd-MM-yyyy, unlike the edit screen's dd/MM/yyyy.
        assertTrue(texts.toString(), texts.contains("11-03-2024"));

        ((EditText) view.findViewById(R.id.ediText)).setText("Agreed");
        view.findViewById(R.id.sendBtnTask).performClick();
        Host.waitFor(() -> !where("note_comments", c -> Store.eq(c.get("note_id"), saved.get("id"))).isEmpty());
        // Exactly one comment on the note belongs to user 1.
        assertEquals(1, where("note_comments", c -> Store.eq(c.get("note_id"), saved.get("id")) && Store.eq(c.get("user_id"), 1)).size());
        Host.waitFor(() -> shown(view).stream().anyMatch(t -> t.trim().equals("Agreed")));
        // The comment counter in the heading must update to one.
        Host.waitFor(() -> shown(view).contains("Comments(1)"));

        // Leaving the app saves the screen's state, the note's task category included.
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(view, state);
        Parcel parcel = Parcel.obtain();
        // Writing the bundle to a parcel throws if any saved value cannot be parcelled.
        state.writeToParcel(parcel, 0);
        // The parcel is only for writing, so it is recycled at once.
        parcel.recycle();
    }

    /** From a meeting task in the task list: the minutes, details, tasks and comments tabs; a task added from the tasks tab. */
    @Test
    public void meetingViewScreenShowsMinutesTasksAndComments() {
        String stamp = "" + System.nanoTime();
        String title = "Kickoff " + stamp;
        postNote("asha@zenlevel.test", "meeting/add", "note_name", title, "note_content", "<p>Scope agreed</p>", "meeting_type", "scheduled",
                "meeting_date", "2024-02-05", "participant", "2");
        Map<String, Object> saved = note(title);
        // The task is linked to the note through the mid field of the meeting/task call.
        postNote("asha@zenlevel.test", "meeting/task", "mid", String.valueOf(saved.get("id")), "task_title", "Write the spec " + stamp,
                "task_assign", "1", "task_priority", "2");
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        MeetingViewScreen view = openFromTaskList(home, title);
        ViewPager pager = view.findViewById(R.id.viewPager);

        assertEquals("<p>Scope agreed</p>", ((RichEditor) page(pager, 0).findViewById(R.id.editor)).getHtml());
        View details = page(pager, 1);
        // The details page shows the stored meeting type unchanged.
        assertEquals("scheduled", ((TextView) details.findViewById(R.id.meetingTypeText)).getText().toString());
        // The participant, user 2, is shown by name on the details page.
        assertTrue(Host.texts(details).toString(), Host.texts(details).stream().anyMatch(t -> t.startsWith("Ben Kumar")));
        View taskPage = page(pager, 2);
        assertTrue(Host.texts(taskPage).toString(), Host.texts(taskPage).contains("Write the spec " + stamp));

        View comments = page(pager, 3);
        ((EditText) comments.findViewById(R.id.ediText)).setText("Kicked off");
        comments.findViewById(R.id.sendBtnTask).performClick();
        Host.waitFor(() -> !where("note_comments", c -> Store.eq(c.get("note_id"), saved.get("id"))).isEmpty());
        Host.waitFor(() -> "Comment added successfully".equals(ShadowToast.getTextOfLatestToast()));
        Host.waitFor(() -> Host.texts(page(pager, 3)).stream().anyMatch(t -> t.trim().equals("Kicked off")));
        // every page is rebuilt with the comment (the pages are removed as RelativeLayouts)
        assertEquals("<p>Scope agreed</p>", ((RichEditor) page(pager, 0).findViewById(R.id.editor)).getHtml());
        // After the rebuild the pager holds just its four pages.
        assertEquals(4, pager.getChildCount());

        // the tasks tab's icon adds a task to this meeting
        pager.setCurrentItem(2);
        Host.settle();
        view.findViewById(R.id.editIcon).performClick();
        AddTaskScreen task = Host.follow(view);
        String taskTitle = "Book the room " + stamp;
        NoteSteps.fillTask(task, taskTitle, "Ben Kumar");
        task.findViewById(R.id.saveBtn).performClick();
        Host.waitFor(task::isFinishing);
        // The new task is linked to the meeting note.
        assertEquals(saved.get("id"), where("tasks", t -> taskTitle.equals(t.get("task_title"))).get(0).get("note_id"));
    }

    /** A meeting with no participants opens from its task in the task list; the details page says so. */
    @Test
    public void aMeetingNoteWithNoParticipantsShowsItsDetails() {
        String stamp = "" + System.nanoTime();
        String title = "Planning " + stamp;
        // No participant field is sent, so the note has no participants.
        postNote("ben@zenlevel.test", "meeting/add", "note_name", title, "note_content", "<p>Plan the quarter</p>", "meeting_type", "scheduled",
                "meeting_date", "2024-02-06");
        Map<String, Object> saved = note(title);
        postNote("ben@zenlevel.test", "meeting/task", "mid", String.valueOf(saved.get("id")), "task_title", "Draft the plan " + stamp,
                "task_assign", "2", "task_priority", "2");
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        MeetingViewScreen view = openFromTaskList(home, title);
        ViewPager pager = view.findViewById(R.id.viewPager);

        assertEquals("<p>Plan the quarter</p>", ((RichEditor) page(pager, 0).findViewById(R.id.editor)).getHtml());
        View details = page(pager, 1);
        assertEquals("scheduled", ((TextView) details.findViewById(R.id.meetingTypeText)).getText().toString());
        // The details page shows a fixed text instead of a list of names.
        assertEquals("No Participants", ((TextView) details.findViewById(R.id.participantLay)).getText().toString());
    }

    /** The meeting opened from its link on a task row in the task list, its pages built. */
    private static MeetingViewScreen openFromTaskList(HomeScreen home, String title) {
        androidx.fragment.app.Fragment taskList = openDrawer(home, "Tasks");
        RecyclerView tasks = taskList.getView().findViewById(R.id.filterRecyclerView);
        // Waits until the task list has loaded rows.
        Host.waitFor(() -> NoteSteps.rows(tasks) > 0);
        View meetingLink = null;
        // Scans the rows until the first one whose meeting link text equals the title. Rows
        // without a meeting link view are skipped.
        for (int i = 0; i < tasks.getAdapter().getItemCount() && meetingLink == null; i++) {
            TextView name = holder(tasks, i).itemView.findViewById(R.id.meetingName);
            if (name != null && title.contentEquals(name.getText())) meetingLink = name;
        }
        meetingLink.performClick();
        MeetingViewScreen view = Host.follow(home);
        ViewPager pager = view.findViewById(R.id.viewPager);
        // The pager's adapter is set only after the meeting loads, so the pages are read after
        // that.
        Host.waitFor(() -> pager.getAdapter() != null);
        Host.settle();
        return view;
    }

    /** The pager's page at the position (pages sit side by side, a page width apart). */
    private static View page(ViewPager pager, int position) {
        // Frames are run first so the pages are laid out and have positions.
        NoteSteps.frames();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Views that are not pages, such as decor views, are skipped.
            if (!(child.getLayoutParams() instanceof ViewPager.LayoutParams) || ((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) continue;
            // Pages sit at fixed offsets, so with a pager width of 1080 page 2 starts at left
            // 2160.
            if (child.getLeft() == position * pager.getWidth()) return child;
        }
        throw new AssertionError("no page " + position);
    }
}
