package zenlevel.application.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenlevel.workdek.R;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.host.Host;

/** Steps the home-area tests share: the signed-in user's session, records made through the server, the screen's views. */
final class HomeSteps {
    private HomeSteps() {
    }

    static SharedPreferences prefs() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.app_name), 0);
    }

    /** Runs what is due on the main looper, frames and short animations included. */
    static void idle() {
        Host.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Host.settle();
    }

    /** The fragment shown in HomeScreen's container. */
    static Fragment shown(HomeScreen home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Sends a form to the stand-in server as the signed-in user (user_id, _token added) and returns the reply's text. */
    static String post(String path, String... kv) throws IOException {
        return Host.request("POST", path, Host.form(prefs().getInt("user_id", 0), prefs().getString("token", ""), (Object[]) kv));
    }

    /** A task the signed-in user creates and is assigned to (as the add-task screen sends it); its record. */
    static Map<String, Object> createTask(String title) throws IOException {
        post("addtask", "task_title", title, "task_assign", String.valueOf(prefs().getInt("user_id", 0)), "task_priority", "2");
        return only(Host.server().store.where("tasks", t -> title.equals(t.get("task_title"))));
    }

    /** A project ticket the signed-in user creates (in a new project of theirs, as the add screens send them); its record. */
    static Map<String, Object> createTicket(String title) throws IOException {
        String project = "Project of " + title;
        post("web/WdProjects/add", "project_name", project);
        Object projectId = only(Host.server().store.where("projects", p -> project.equals(p.get("projectName")))).get("id");
        post("web/projects/ticket/add", "title", title, "project_id", String.valueOf(projectId));
        return only(Host.server().store.where("tickets", t -> title.equals(t.get("title"))));
    }

    static Map<String, Object> only(List<Map<String, Object>> rows) {
        if (rows.size() != 1) throw new AssertionError("expected one record, found " + rows);
        return rows.get(0);
    }

    /** The shown text view under root whose text is exactly the given one, or null. */
    static TextView withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The nearest ancestor of the view (itself included) that holds a view of the id. */
    static View rowHolding(View view, int id) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.findViewById(id) != null) return v;
        }
        throw new AssertionError("no row with the view around " + view);
    }
}
