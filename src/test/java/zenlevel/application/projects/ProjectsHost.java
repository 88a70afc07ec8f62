package zenlevel.application.projects;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.zenlevel.workdek.R;

import java.util.List;
import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.host.Host;
import zenlevel.standin.Store;

/** The projects area's helpers: the drawer, lists, the FAB and records made as the web application would. */
final class ProjectsHost {
    private ProjectsHost() {
    }

    /** The menu the screen last opened as a popup window. */
    static android.widget.PopupWindow popup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static Store store() {
        return Host.server().store;
    }

    /** Taps the drawer row with the label. */
    static void drawer(HomeScreen home, String label) {
        RecyclerView list = home.findViewById(R.id.recyclerView);
        View row = row(list, label);
        if (row == null) throw new AssertionError("no drawer row " + label + " in " + Host.texts(list));
        row.performClick();
        Host.settle();
    }

    /** The row of the list, laid out whole, that shows the text (a person also as "Name - branch", a week as "Week 3 (dates)"); or null. */
    static View row(RecyclerView list, String text) {
        layout(list);
        return shownRow(list, text);
    }

    private static View shownRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            for (String t : Host.texts(child)) if (t.trim().equals(text) || t.startsWith(text + " - ") || t.startsWith(text + " (")) return child;
        }
        return null;
    }

    /** Measures and lays out the view: a window at the screen's size, a view inside one as tall as its content (a list makes all its rows). */
    static void layout(View v) {
        boolean window = !(v.getParent() instanceof View);
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(window ? 1920 : 100000, window ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out at a phone screen's height and scrolls to its end, as a user's swipe does. */
    static void scrollToEnd(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.scrollBy(0, 1000000);
        Host.settle();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(HomeScreen home) {
        return (T) home.getSupportFragmentManager().findFragmentById(R.id.fragment);
    }

    /** Taps the floating menu's button with the label. */
    static void fab(Activity home, String label) {
        FloatingActionMenu menu = home.findViewById(R.id.floatingButtonLayout);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View c = menu.getChildAt(i);
            if (c instanceof FloatingActionButton && label.equals(((FloatingActionButton) c).getLabelText())) {
                c.performClick();
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no FAB " + label);
    }

    static boolean hasFab(HomeScreen home, String label) {
        FloatingActionMenu menu = home.findViewById(R.id.floatingButtonLayout);
        if (menu.getVisibility() != View.VISIBLE) return false;
        for (int i = 0; i < menu.getChildCount(); i++) {
            View c = menu.getChildAt(i);
            if (c instanceof FloatingActionButton && label.equals(((FloatingActionButton) c).getLabelText())) return true;
        }
        return false;
    }

    /** Clicks the first shown view under root whose text is the given one, or the row holding it that takes the click. */
    static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no view with text " + text + " in " + Host.texts(root));
        while (!v.hasOnClickListeners() && v != root && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Host.settle();
    }

    /** The list row (the child of its RecyclerView) that holds the shown text, under root laid out whole; or null. */
    static View rowWith(View root, String text) {
        layout(root);
        View v = find(root, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = v.getParent() instanceof View ? (View) v.getParent() : null;
        return v;
    }

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** A request to the stand-in server as the user (id) would make it from the web application; the JSON reply. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> post(int userId, String path, Object... kv) {
        return new Gson().fromJson(Host.request("POST", path, Host.form(userId, store().newSession(userId), kv)), Map.class);
    }

    /** A project added by the user with the role fields given; its id. */
    @SuppressWarnings("unchecked")
    static int project(int userId, String name, Object... kv) {
        Object[] all = new Object[kv.length + 2];
        all[0] = "project_name";
        all[1] = name;
        System.arraycopy(kv, 0, all, 2, kv.length);
        Map<String, Object> reply = post(userId, "web/WdProjects/add", all);
        return ((Number) ((Map<String, Object>) reply.get("data")).get("project_id")).intValue();
    }

    /** Hands the result the finished picker set back to the screen that started it. */
    static void result(Activity caller, Activity picker) {
        org.robolectric.shadows.ShadowActivity p = shadowOf(picker);
        if (!picker.isFinishing()) throw new AssertionError(picker.getClass().getSimpleName() + " did not finish");
        shadowOf(caller).receiveResult(picker.getIntent(), p.getResultCode(), p.getResultIntent());
        Host.settle();
    }

    /** Picks the spinner entry that shows the text (or, for a text ending in "(", starts with it), as a tap in its list does. */
    static void select(android.widget.Spinner spinner, String text) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < spinner.getCount(); i++) {
            String shown = entry(spinner, i);
            if (text.equals(shown) || text.endsWith("(") && shown.startsWith(text)) {
                // the two-argument form: Robolectric's one-argument setSelection also calls the listener
                // itself, so the app would hear one pick twice
                spinner.setSelection(i, false);
                Host.settle();
                return;
            }
            all.append(shown).append(';');
        }
        throw new AssertionError("no entry " + text + " in " + all);
    }

    /** The text the spinner's entry shows in its list. */
    static String entry(android.widget.Spinner spinner, int i) {
        View v = spinner.getAdapter().getDropDownView(i, null, spinner);
        List<String> t = Host.texts(v);
        return t.isEmpty() ? String.valueOf(spinner.getItemAtPosition(i)) : String.join(" ", t);
    }

    /** The message of the latest snackbar shown on the screen, or "". */
    static String snackbar(Activity a) {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> bars = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), R.id.snackbar_text, bars);
        return bars.isEmpty() ? "" : String.valueOf(((TextView) bars.get(bars.size() - 1)).getText());
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
    }

    /** A finger's tap on the view (down, then up), which a disabled view does not take as a click. */
    static void touch(View v) {
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        Host.settle();
    }

    /** A tap after a pause, as a user makes it: buttons that ignore quick repeats (OnSingleClickListener) take it. */
    static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        v.performClick();
        Host.settle();
    }

    /** A ticket of the project added by the user with the form fields given; its id. */
    @SuppressWarnings("unchecked")
    static int ticket(int userId, int projectId, String title, Object... kv) {
        Object[] all = new Object[kv.length + 4];
        all[0] = "project_id";
        all[1] = projectId;
        all[2] = "title";
        all[3] = title;
        System.arraycopy(kv, 0, all, 4, kv.length);
        Map<String, Object> reply = post(userId, "web/projects/ticket/add", all);
        return ((Number) ((Map<String, Object>) reply.get("data")).get("id")).intValue();
    }

    /** A touch on the view first (the app arms some spinners and switches on touch), then the pick. */
    static void touchSelect(android.widget.Spinner spinner, String text) {
        spinner.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        spinner.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_CANCEL, 0, 0, 0));
        select(spinner, text);
    }

    /** Picks a file in the system picker the screen opened (ACTION_GET_CONTENT): a small text file. */
    static void attach(Activity screen, String name) {
        try {
            java.io.File f = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), name);
            java.nio.file.Files.write(f.toPath(), new byte[4096]);
            org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
            if (asked == null || !android.content.Intent.ACTION_GET_CONTENT.equals(asked.intent.getAction())) throw new AssertionError("no file picker opened");
            shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(f)));
            Host.settle();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Opens the picker the view starts, taps the row with the text, confirms and hands the result back. */
    static void pick(Activity screen, View opener, String... rows) {
        opener.performClick();
        Host.settle();
        Activity picker = Host.follow(screen);
        Host.settle();
        RecyclerView list = picker.findViewById(R.id.recyclerView1);
        for (String text : rows) {
            View row = row(list, text);
            if (row == null) throw new AssertionError("no row " + text + " in " + Host.texts(list));
            row.performClick();
            Host.settle();
        }
        picker.findViewById(R.id.yesBtn).performClick();
        result(screen, picker);
    }

    static Map<String, Object> row(String table, Object id) {
        return store().byId(table, id);
    }

    static List<Map<String, Object>> rows(String table, String key, Object value) {
        return store().where(table, r -> Store.eq(r.get(key), value));
    }
}
