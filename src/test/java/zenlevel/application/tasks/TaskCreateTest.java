/*
 * Robolectric tests of the add-task screen, reached from the task list's floating button and from
 * a meeting note's tasks page. Each test signs in, opens the screen through TaskSteps helpers,
 * fills the widgets directly, saves, and then checks the row held in the shared server store. The
 * refusal test requires invalid input to leave the screen open and the task table size unchanged.
 * The meeting test requires Add More to save one task and then open a new, empty add-task screen.
 */
package zenlevel.application.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenlevel.application.tasks.TaskSteps.*;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Map;

import zenlevel.application.activities.AddTaskScreen;
import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.MeetingViewScreen;
import zenlevel.application.fragments.task_modules.TaskFragmentNew;
import zenlevel.host.Host;

/** Creating a task: from the task list's floating button, and from a meeting note. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class TaskCreateTest {
    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Test
    public void aTaskFilledInFromTheFloatingButtonIsSavedAndListed() throws Exception {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        TaskFragmentNew list = openTasks(home);
        AddTaskScreen add = fabAddTask(home);

        // A unique title lets task(title) find exactly this row afterwards, even though the store
        // is shared across tests.
        String title = unique("Quarterly report");
        ((EditText) add.findViewById(R.id.titleET)).setText(title);
        ((EditText) add.findViewById(R.id.descriptionET)).setText("Numbers for the board");
        ((Spinner) add.findViewById(R.id.prioritySpn)).setSelection(4);
        // Each 'no...' view opens a picker that pickPeople answers by visible text; the choice
        // then shows in the matching multiple-choice layout.
        add.findViewById(R.id.noComapny).performClick();
        pickPeople("Zen Level");
        assertTrue(Host.texts(add.findViewById(R.id.companyLayoutMultiple)).contains("Zen Level"));
        // The department list is loaded after a company is chosen, so the test waits until
        // departmentList, read through field, is non-empty before opening the department picker.
        Host.waitFor(() -> !((java.util.List<?>) field(add, "departmentList")).isEmpty());
        add.findViewById(R.id.noDepartment).performClick();
        pickPeople("Sales");
        assertTrue(Host.texts(add.findViewById(R.id.departmentLayoutMultiple)).contains("Sales"));
        add.findViewById(R.id.noResponsible).performClick();
        pickPeople("Ben Kumar");
        Spinner categories = add.findViewById(R.id.categorySpinner);
        Spinner subCategories = add.findViewById(R.id.subCategorySpinner);
        // The screen asks for the sub-categories of "Select Category" as it opens; that reply comes first.
        Host.waitFor(() -> adapterItems(subCategories).length > 1);
        // Choosing Finance requests its sub-categories; the wait below holds until Audit appears
        // in the sub-category adapter.
        categories.setSelection(Arrays.asList(adapterItems(categories)).indexOf("Finance"));
        Host.waitFor(() -> Arrays.asList(adapterItems(subCategories)).contains("Audit"));
        Host.settle(); // the spinner may report the choice twice; let both replies arrive
        subCategories.setSelection(Arrays.asList(adapterItems(subCategories)).indexOf("Audit"));
        // The due date is three days ahead, and DatePickerDialog counts months from zero, so a
        // March date is passed as month 2.
        LocalDate due = LocalDate.now().plusDays(3);
        add.findViewById(R.id.endDateLay).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(due.getYear(), due.getMonthValue() - 1, due.getDayOfMonth());
        // Only the positive button commits the picked date to the screen.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
        File file = new File(add.getCacheDir(), "budget.txt");
        // Writes a 200-line text file in the app cache; its file Uri is returned below as the
        // result of the browse request.
        Files.writeString(file.toPath(), "budget line\n".repeat(200));
        add.findViewById(R.id.browseBtn).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The browse click must start an ACTION_GET_CONTENT intent; receiveResult then delivers
        // the file Uri as if it had been picked.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertTrue(Host.texts(add.findViewById(R.id.attachmentsLayout)).contains("budget.txt"));

        // Checked right before saving, because late sub-category replies could otherwise have
        // reset the selection.
        assertEquals("Audit", subCategories.getSelectedItem());
        add.findViewById(R.id.saveBtn).performClick();
        // The screen finishes after a successful save, and the toast confirms the success path.
        Host.waitFor(add::isFinishing);
        assertEquals("Task added successfully", ShadowToast.getTextOfLatestToast());
        Map<String, Object> t = task(title);
        // The responsible person is stored as an id string, built here with String.valueOf(BEN).
        assertEquals(String.valueOf(BEN), t.get("task_assign"));
        // Priority is stored as the spinner position: selection 4 becomes '4'.
        assertEquals("4", t.get("task_priority"));
        assertEquals("1", t.get("company_id"));
        assertEquals("2", t.get("department_id"));
        assertEquals(id(category("Finance")), t.get("task_category_id"));
        assertEquals(String.valueOf(id(category("Audit"))), t.get("subcategory_id"));
        assertEquals(due.toString(), t.get("due_date"));
        assertTrue(String.valueOf(t.get("task_description")).contains("Numbers for the board"));
        // Exactly one attachment row with this file name must point at the new task's id.
        assertEquals(1, Host.server().store.where("task_attachments", a -> a.get("task_id").equals(t.get("id"))
                && "budget.txt".equals(a.get("attachment_title"))).size());

        Host.backTo(home);
        // After returning home, the list must reload with the new task first, at index 0.
        Host.waitFor(() -> titles(list).indexOf(title) == 0);
    }

    @Test
    public void aTaskWithoutTitleOrWithAShortTitleOrWithoutResponsiblePersonIsRefused() {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        openTasks(home);
        AddTaskScreen add = fabAddTask(home);
        // The table size is taken before any save, so the final check shows that no refused
        // attempt stored a row.
        int tasks = Host.server().store.table("tasks").size();
        EditText title = add.findViewById(R.id.titleET);
        ((Spinner) add.findViewById(R.id.prioritySpn)).setSelection(1);

        add.findViewById(R.id.saveBtn).performClick();
        Host.settle();
        // The three refusals come in order: empty title, a two-character title against the minimum
        // of three, then a valid title with no responsible person.
        assertTrue(screenTexts(add).contains("Please Add Title"));
        title.setText("ab");
        pause();
        add.findViewById(R.id.saveBtn).performClick();
        Host.settle();
        assertTrue(screenTexts(add).contains("Title is too short (minimum 3 characters)"));
        title.setText(unique("Nobody owns this"));
        pause();
        add.findViewById(R.id.saveBtn).performClick();
        Host.settle();
        assertTrue(screenTexts(add).contains("Please select Responsible Person"));

        assertFalse(add.isFinishing());
        assertEquals(tasks, Host.server().store.table("tasks").size());
    }

    @Test
    public void aMeetingNoteAddsItsTasksOneAfterAnother() {
        String note = unique("Planning meeting");
        // Creates the meeting note through the server with both users as participants, then reads
        // its id from the notes table by its unique name.
        post(ASHA, "meeting/add", "note_name", note, "note_content", "Agenda", "participant", ASHA + "," + BEN, "meeting_type", "Random");
        int noteId = id(Host.server().store.where("notes", n -> note.equals(n.get("note_name"))).get(0));
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        // Opens the meeting screen directly, with the note id passed as a String extra.
        MeetingViewScreen meeting = Host.launch(MeetingViewScreen.class,
                new Intent(home, MeetingViewScreen.class).putExtra("meeting_note_id", String.valueOf(noteId)));
        Host.settle();
        ((ViewPager) meeting.findViewById(R.id.viewPager)).setCurrentItem(2);
        Host.settle();
        // Pager page 2 holds the meeting's tasks; its edit icon opens an add-task screen for this
        // note.
        meeting.findViewById(R.id.editIcon).performClick();
        AddTaskScreen add = Host.follow(meeting);
        Host.settle();
        // When the screen is opened from a meeting, the cancel button reads Add More.
        assertEquals("Add More", ((TextView) add.findViewById(R.id.cancelBtn)).getText().toString());

        String first = unique("Book the room");
        ((EditText) add.findViewById(R.id.titleET)).setText(first);
        ((Spinner) add.findViewById(R.id.prioritySpn)).setSelection(3);
        add.findViewById(R.id.noResponsible).performClick();
        pickPeople("Ben Kumar");
        // Add More saves the task and finishes this screen; the next AddTaskScreen must start with
        // an empty title.
        add.findViewById(R.id.cancelBtn).performClick();
        Host.waitFor(add::isFinishing);
        AddTaskScreen next = Host.follow(add);
        Host.settle();
        assertEquals("", ((EditText) next.findViewById(R.id.titleET)).getText().toString());

        Map<String, Object> t = task(first);
        // The saved task is marked as a meeting task and linked to the note id.
        assertEquals("meeting", t.get("task_type"));
        assertEquals(noteId, t.get("note_id"));
        assertEquals(String.valueOf(BEN), t.get("task_assign"));
    }

    /**
     * Copies the adapter's items through String.valueOf, so a null item becomes 'null'; used to
     * find entries by position and to wait for adapter reloads.
     */
    private static String[] adapterItems(Spinner s) {
        String[] out = new String[s.getAdapter().getCount()];
        for (int i = 0; i < out.length; i++) out[i] = String.valueOf(s.getAdapter().getItem(i));
        return out;
    }
}
