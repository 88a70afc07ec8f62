package zenlevel.application.tasks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.zenlevel.workdek.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import zenlevel.application.activities.AddTaskScreen;
import zenlevel.application.activities.HomeScreen;
import zenlevel.application.fragments.task_modules.TaskFragmentNew;
import zenlevel.host.Host;

/** The task area's steps, as a user takes them, and the records other users leave on the stand-in server. */
final class TaskSteps {
    static final int ASHA = 1, BEN = 2, CHEN = 3;

    private TaskSteps() {
    }

    /** A word no other test uses, to tell this run's records apart on the shared server. */
    static String unique(String word) {
        return word + " " + Long.toString(System.nanoTime() % 1000000000L, 36);
    }

    /** Like Host.waitFor, with the clock running (for replies the app asks for after a delay). */
    static void waitInTime(BooleanSupplier condition) {
        Host.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The content of the popup menu shown last. */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The user waits a few seconds (the app ignores a second tap on some buttons within 2 s). */
    static void pause() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Opens the drawer and taps the row with the label. */
    static void drawer(HomeScreen home, String label) {
        home.findViewById(R.id.menuBtn).performClick();
        Host.settle();
        RecyclerView drawer = home.findViewById(R.id.recyclerView);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            View row = drawer.getChildAt(i);
            if (Host.texts(row.findViewById(R.id.text)).contains(label)) {
                row.performClick();
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + label);
    }

    static Fragment shown(HomeScreen home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** The task list from the drawer, once its first page arrived. */
    static TaskFragmentNew openTasks(HomeScreen home) {
        drawer(home, "Tasks");
        TaskFragmentNew tasks = (TaskFragmentNew) shown(home);
        Host.waitFor(() -> tasks.filteredLayout.getVisibility() == View.VISIBLE);
        Host.settle();
        return tasks;
    }

    static RecyclerView list(Fragment f) {
        return f.getView().findViewById(R.id.filterRecyclerView);
    }

    /** The texts of the view with the id in each row of the list, scrolling through it. */
    static List<String> column(RecyclerView rv, int id) {
        return rows(rv, row -> ((TextView) row.findViewById(id)).getText().toString());
    }

    static List<String> titles(Fragment f) {
        return column(list(f), R.id.taskName);
    }

    static <T> List<T> rows(RecyclerView rv, Function<View, T> read) {
        List<T> out = new ArrayList<>();
        int n = rv.getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            out.add(read.apply(row(rv, i)));
        }
        return out;
    }

    /** The shown row at the position, scrolled into view. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        layout(rv);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("row " + position + " not shown");
        return holder.itemView;
    }

    /** The shown row whose title is the text. */
    static View rowTitled(Fragment f, String title) {
        RecyclerView rv = list(f);
        List<String> shown = new ArrayList<>();
        Host.waitFor(() -> {                              // the server's reply may fill the list after it shows
            shown.clear();
            shown.addAll(titles(f));
            return shown.contains(title);
        });
        return row(rv, shown.indexOf(title));
    }

    static void layout(View v) {
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(root.getLeft(), root.getTop(), root.getRight(), root.getBottom());
    }

    /** A finger on the view: down, moves by dy in steps, up. */
    static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = 5;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        Host.settle();
    }

    /**
     * Pulls the list down by the finger; the layout's spinner then runs its animation, whose end
     * (a drawn frame on a device, which the sandbox never draws) starts the refresh.
     */
    static void pullToRefresh(SwipeRefreshLayout layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof RecyclerView) {
                ((RecyclerView) layout.getChildAt(i)).scrollToPosition(0);
                layout(layout);
            }
        }
        drag(layout, 600);
        if (!layout.isRefreshing()) throw new AssertionError("the pull did not start a refresh");
        for (int i = 0; i < layout.getChildCount(); i++) {
            View spinner = layout.getChildAt(i);
            if (spinner.getClass().getSimpleName().equals("CircleImageView")) {
                try {
                    Method end = View.class.getDeclaredMethod("onAnimationEnd");
                    end.setAccessible(true);
                    end.invoke(spinner);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        }
        Host.settle();
    }

    /** A tap with the finger (touch listeners see it, unlike performClick). */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.settle();
    }

    /** Taps "Add Task" in the floating menu and returns the screen it opens. */
    static AddTaskScreen fabAddTask(HomeScreen home) {
        FloatingActionMenu fab = home.findViewById(R.id.floatingButtonLayout);
        for (int i = 0; i < fab.getChildCount(); i++) {
            View c = fab.getChildAt(i);
            if (c instanceof FloatingActionButton && "Add Task".equals(((FloatingActionButton) c).getLabelText())) {
                c.performClick();
                Host.settle();
                AddTaskScreen screen = Host.follow(home);
                Host.settle();
                return screen;
            }
        }
        throw new AssertionError("no Add Task button");
    }

    /** In the picker dialog shown last (people, companies, weeks...): ticks the rows named so, then confirms. */
    static void pickPeople(String... names) {
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView people = d.findViewById(R.id.recyclerView1);
        for (String name : names) {
            boolean found = false;
            for (int i = 0; i < people.getAdapter().getItemCount(); i++) {
                View row = row(people, i);
                if (Host.texts(row).stream().anyMatch(t -> t.equals(name) || t.startsWith(name + " "))) {
                    CheckBox box = row.findViewById(R.id.checkBox);
                    if (!box.isChecked()) tap(box);
                    found = true;
                }
            }
            if (!found) throw new AssertionError("no row " + name + " in " + rows(people, Host::texts));
        }
        d.findViewById(R.id.yesBtn).performClick();
        Host.settle();
    }

    /** A field of an app object the screen keeps to itself (to wait for a reply it shows no sign of). */
    static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts of the snackbar-like views added to the activity's window. */
    static List<String> screenTexts(android.app.Activity a) {
        return Host.texts(a.getWindow().getDecorView());
    }

    // ---- the stand-in server ----

    /** A seeded task category or sub-category (no screen adds them). */
    static Map<String, Object> category(String name) {
        return Host.server().store.where("categories", c -> name.equals(c.get("name"))).get(0);
    }

    static Map<String, Object> task(String title) {
        return Host.server().store.where("tasks", t -> title.equals(t.get("task_title"))).stream().findFirst()
                .orElseThrow(() -> new AssertionError("no task " + title));
    }

    static int id(Map<String, Object> record) {
        return ((Number) record.get("id")).intValue();
    }

    /** A session of another user, as that user's own phone would hold. */
    static String session(int userId) {
        return Host.server().store.newSession(userId);
    }

    /** A form POST to the stand-in server as the user; returns the reply's text. */
    static String post(int userId, String path, String... kv) {
        return Host.request("POST", path, Host.form(userId, session(userId), (Object[]) kv));
    }

    /** Another user adds a task (as their app does; priority 2 unless given) and it is returned from the server's table. */
    static Map<String, Object> addTask(int by, String title, String assign, String... more) {
        List<String> kv = new ArrayList<>(List.of("task_title", title, "task_assign", assign));
        if (!List.of(more).contains("task_priority")) kv.addAll(List.of("task_priority", "2"));
        kv.addAll(List.of(more));
        post(by, "addtask", kv.toArray(new String[0]));
        return task(title);
    }
}
