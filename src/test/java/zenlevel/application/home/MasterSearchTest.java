package zenlevel.application.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenlevel.application.home.HomeSteps.idle;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.TaskViewScreen;
import zenlevel.host.Host;

/** The top-bar search of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class MasterSearchTest {
    /**
     * Touches Host.server() once before any test of the class runs.
     */
    @BeforeClass
    public static void host() {
        Host.server();
    }


    /**
     * Fires IME_ACTION_SEARCH as the keyboard's search key would, then idles so the results
     * render.
     */
    private static EditText search(HomeScreen home, String text) {
        home.findViewById(R.id.searchBtn).performClick();
        EditText box = home.findViewById(R.id.searchEditText);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
        return box;
    }

    /**
     * Gathers every text on the whole window, messages included.
     */
    private static List<String> screen(HomeScreen home) {
        return Host.texts(home.getWindow().getDecorView());
    }

    @Test
    public void matchesAreListedByTypeAndAnOpenedOneIsOfferedAgain() throws Exception {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        String word = "zephyr" + System.nanoTime();
        Map<String, Object> task = HomeSteps.createTask(word + " report");
        HomeSteps.post("notes/add", "note_name", word + " minutes", "note_content", "notes");

        search(home, word);
        View results = home.findViewById(R.id.searchRecyclerView);
        List<String> shown = Host.texts(results);
        // The failure message lists all shown texts, and the results must carry both group
        // headings.
        assertTrue(shown.toString(), shown.contains("Tasks") && shown.contains("Notes"));
        // Results show the title with a capital first letter: for word "zephyr123", substring(6)
        // is "123", so "Zephyr123 report" is expected.
        assertTrue(shown.contains("Zephyr" + word.substring(6) + " report"));
        // The note title is expected exactly as it was typed.
        assertTrue(shown.contains(word + " minutes"));

        ((View) HomeSteps.withText(results, "Zephyr" + word.substring(6) + " report").getParent()).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskViewScreen.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(task.get("id")), opened.getStringExtra("task_id"));

        // back on the home screen, the opened result is offered for the same words from the local search table
        home.findViewById(R.id.searchBackBtn).performClick();
        home.findViewById(R.id.searchBtn).performClick();
        ((EditText) home.findViewById(R.id.searchEditText)).setText(word.substring(0, 10));
        // Only text is set here, with no search action, so the suggestions come from typing. The
        // first 10 characters are "zephyr" plus four digits of the timestamp.
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.suggestionLayout).getVisibility());
        ListView suggestions = home.findViewById(R.id.suggestListView);
        assertEquals(1, suggestions.getAdapter().getCount());
        // The suggestion row is built straight from the adapter and clicked.
        View offered = suggestions.getAdapter().getView(0, null, suggestions);
        // The suggestion shows the title in the lower case it was stored with.
        assertTrue(Host.texts(offered).contains(word + " report"));
        offered.performClick();
        opened = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskViewScreen.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(task.get("id")), opened.getStringExtra("task_id"));
    }

    @Test
    public void aTermWithAPlusFindsItsMatch() throws Exception {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        // The plus sign stays in the term, and substring(6) keeps "+plus" in the expected title.
        String word = "zephyr" + System.nanoTime() + "+plus";
        HomeSteps.createTask(word + " report");
        search(home, word);
        assertTrue(Host.texts(home.findViewById(R.id.searchRecyclerView)).contains("Zephyr" + word.substring(6) + " report"));
    }

    @Test
    public void aTaskWithNoPriorityIsFoundAndOpened() throws Exception {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        String word = "zephyr" + System.nanoTime();
        // No task_priority is sent, so the task is stored without a priority.
        HomeSteps.post("addtask", "task_title", word + " errand", "task_assign", String.valueOf(HomeSteps.prefs().getInt("user_id", 0)));
        Map<String, Object> task = HomeSteps.only(Host.server().store.where("tasks", t -> (word + " errand").equals(t.get("task_title"))));

        search(home, word);
        View results = home.findViewById(R.id.searchRecyclerView);
        ((View) HomeSteps.withText(results, "Zephyr" + word.substring(6) + " errand").getParent()).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(TaskViewScreen.class.getName(), opened.getComponent().getClassName());
        assertEquals(String.valueOf(task.get("id")), opened.getStringExtra("task_id"));
    }

    @Test
    public void anEmptySearchIsRefusedAndAMissSaysSo() {
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        // A term of only spaces counts as empty.
        search(home, "   ");
        assertTrue(screen(home).contains("Enter any keyword to Search"));

        search(home, "nothing-matches-" + System.nanoTime());
        assertTrue(screen(home).contains("No Result Found"));
        // On a miss the result list is hidden as GONE, not just left empty.
        assertEquals(View.GONE, home.findViewById(R.id.searchRecyclerView).getVisibility());
    }
}
