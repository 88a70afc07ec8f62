package zenlevel.application.notes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import zenlevel.application.activities.AddTaskScreen;
import zenlevel.application.activities.AddUserPermission;
import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.SplashScreen;
import zenlevel.application.adapters.DrawerAdapter;
import zenlevel.host.Host;
import zenlevel.standin.Store;

/** What the notes tests do as a user (drawer, rows, menus, dialogs) and read back from the stand-in server. */
final class NoteSteps {
    /** A tall screen: on the default one HomeScreen's top views leave its fragment (the lists) no height. */
    static final String SCREEN = "w360dp-h1800dp";

    private NoteSteps() {
    }

    /** The app started again by the launcher while signed in: SplashScreen opens HomeScreen. */
    static HomeScreen relaunch() {
        SplashScreen splash = Host.launch(SplashScreen.class, null);
        Host.settle();
        HomeScreen home = Host.follow(splash);
        Host.settle();
        return home;
    }

    static Store db() {
        return Host.server().store;
    }

    static int userId(String email) {
        return (Integer) db().where("users", u -> email.equals(u.get("email"))).get(0).get("id");
    }

    /** Taps the drawer row with the label and returns the fragment HomeScreen then shows. */
    @SuppressWarnings("unchecked")
    static <F extends Fragment> F openDrawer(HomeScreen home, String label) {
        RecyclerView drawer = null;
        for (View v : all(home.getWindow().getDecorView())) {
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof DrawerAdapter) drawer = (RecyclerView) v;
        }
        if (drawer == null) throw new AssertionError("no drawer list");
        for (int i = 0; i < drawer.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = holder(drawer, i);
            if (label.equals(((TextView) h.itemView.findViewById(R.id.text)).getText().toString())) {
                h.itemView.performClick();
                Host.settle();
                return (F) home.getSupportFragmentManager().findFragmentById(R.id.fragment);
            }
        }
        throw new AssertionError("no drawer row " + label);
    }

    /** The row at the position, scrolled into view and laid out. */
    static RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        if (h == null) throw new AssertionError("row " + position + " not laid out (" + list.getWidth() + "x" + list.getHeight() + ")");
        return h;
    }

    /** The position of the row whose name view shows the text, or -1. */
    static int rowOf(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView t = holder(list, i).itemView.findViewById(R.id.noteName);
            if (name.contentEquals(t.getText())) return i;
        }
        return -1;
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Waits until the list holds at least one row (the first page arrived). */
    static RecyclerView loadedList(Fragment fragment) {
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        Host.waitFor(() -> rows(list) > 0);
        Host.settle();
        return list;
    }

    /** The content of the last popup menu shown (a row's "..." menu). */
    static View popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p == null || !p.isShowing()) throw new AssertionError("no popup shown");
        return p.getContentView();
    }

    /** Waits for a shown dialog holding the view (a progress dialog may come and go above it) and returns it. */
    static Dialog dialogWith(int viewId) {
        Dialog[] found = new Dialog[1];
        Host.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(viewId) != null) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /** The texts shown in the activity's window (snackbars included). */
    static List<String> shown(Activity activity) {
        return Host.texts(activity.getWindow().getDecorView());
    }

    static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(all(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    static Map<String, Object> note(String name) {
        List<Map<String, Object>> rows = db().where("notes", n -> name.equals(n.get("note_name")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    static List<Map<String, Object>> where(String table, Predicate<Map<String, Object>> p) {
        return db().where(table, p);
    }

    /** Waits until the server holds a note of that name. */
    static Map<String, Object> awaitNote(String name) {
        Host.waitFor(() -> note(name) != null);
        return note(name);
    }

    /**
     * Notes made by another client of the server (as the web portal would), for the lists to show:
     * POST notes/add or meeting/add with a session of the user.
     */
    static void postNote(String email, String path, String... form) {
        String reply = Host.request("POST", path, Host.form(userId(email), db().newSession(userId(email)), (Object[]) form));
        if (!reply.contains("\"status\":200")) throw new AssertionError(reply);
    }

    /** A file on the device the user can pick (over 1 KB, as the screens refuse empty files). */
    static File deviceFile(String name) {
        return deviceFile(name, 100);
    }

    /** A text file of that many 23-byte lines on the device. */
    static File deviceFile(String name, int lines) {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            byte[] line = "minutes of the meeting\n".getBytes(StandardCharsets.UTF_8);
            for (int i = 0; i < lines; i++) out.write(line);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f;
    }

    /** A favourite category of the user, for the star dialog to offer (test data). */
    static Object favCategory(String email, String name) {
        Map<String, Object> c = db().insert("fav_categories", zenlevel.standin.StandInServer.map("user_id", userId(email),
                "category_name", name, "is_public", 0, "created_at", Store.now()));
        return c.get("id");
    }

    /**
     * In AddUserPermission (started by the caller for a result): picks the user from the search
     * suggestions, ticks view/edit, adds, confirms, and hands the result back to the caller.
     */
    static void shareWith(Activity caller, String fullName, boolean view, boolean edit) {
        Intent request = shadowOf(caller).peekNextStartedActivityForResult().intent;
        AddUserPermission screen = Host.follow(caller);
        AutoCompleteTextView search = screen.findViewById(R.id.searchText);
        String label = null;
        for (int i = 0; i < search.getAdapter().getCount(); i++) {
            String item = String.valueOf(search.getAdapter().getItem(i));
            if (item.startsWith(fullName + " - ")) label = item;
        }
        if (label == null) throw new AssertionError("no suggestion for " + fullName);
        search.setText(label);
        ((CheckBox) screen.findViewById(R.id.cbView)).setChecked(view);
        ((CheckBox) screen.findViewById(R.id.cbEdit)).setChecked(edit);
        screen.findViewById(R.id.addBtn).performClick();
        screen.findViewById(R.id.yesBtn).performClick();
        if (!screen.isFinishing()) throw new AssertionError("not confirmed: " + ShadowToast.getTextOfLatestToast());
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        Host.settle();
    }

    /** Taps the screen's browse button and answers the file picker it opens with the file. */
    static void pickFile(Activity screen, int browseButton, File file) {
        screen.findViewById(browseButton).performClick();
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        if (!Intent.ACTION_GET_CONTENT.equals(picker.getAction())) throw new AssertionError("no file picker: " + picker);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        Host.settle();
    }

    /** Hands the result the finished screen set back to the activity that started it for a result. */
    static void returnResult(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        Host.settle();
    }

    /** The snackbar (or any text) shown in the window, waited for. */
    static void awaitShown(Activity activity, String text) {
        Host.waitFor(() -> shown(activity).contains(text));
    }

    /** Lets a few frames pass (layouts, spinner selections, short animations). */
    static void frames() {
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Host.settle();
    }

    /** AddTaskScreen's required fields: title, a priority and one responsible person from its picker. */
    static void fillTask(AddTaskScreen task, String title, String responsible) {
        ((EditText) task.findViewById(R.id.titleET)).setText(title);
        ((Spinner) task.findViewById(R.id.prioritySpn)).setSelection(2);
        task.findViewById(R.id.noResponsible).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView people = picker.findViewById(R.id.recyclerView1);
        frames();
        boolean found = false;
        for (int i = 0; i < people.getChildCount(); i++) {
            View row = people.getChildAt(i);
            if (Host.texts(row).toString().contains(responsible)) {
                ((CheckBox) row.findViewById(R.id.checkBox)).setChecked(true);
                found = true;
            }
        }
        if (!found) throw new AssertionError("no " + responsible + " in " + Host.texts(people));
        picker.findViewById(R.id.yesBtn).performClick();
        Host.settle();
    }
}
