package zenlevel.application.wall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.zenlevel.workdek.R;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import zenlevel.application.activities.HomeScreen;
import zenlevel.host.Host;
import zenlevel.standin.Store;

/** The wall tests' helpers: another user's requests to the stand-in server, finding and tapping what the screen shows. */
final class Wall {
    /** A tall screen: HomeScreen's top views leave its fragment no height on the default one. */
    static final String SCREEN = "w360dp-h1800dp";

    private Wall() {
    }

    static String nonce() {
        return UUID.randomUUID().toString().substring(0, 6);
    }

    /** Another user, as their own phone would: signs in and returns {id, token}. */
    static String[] session(String email, String password) {
        Map<?, ?> r = call("POST", "login", "user_email=" + enc(email) + "&user_password=" + enc(password) + "&device_type=Android");
        Map<?, ?> user = (Map<?, ?>) r.get("user");
        return new String[]{String.valueOf(((Number) user.get("id")).intValue()), String.valueOf(user.get("token"))};
    }

    /** The id of the user's whole-company group. */
    static String companyGroup(String[] s) {
        List<?> groups = (List<?>) call("GET", "wall/group/get/" + s[0] + "/" + s[1], null).get("groups");
        for (Object g : groups) {
            Map<?, ?> m = (Map<?, ?>) g;
            Map<String, Object> row = Host.server().store.byId("wall_groups", ((Number) m.get("id")).intValue());
            if (row.get("departmentId") == null) return String.valueOf(((Number) m.get("id")).intValue());
        }
        throw new AssertionError("no company group");
    }

    /** A text post of the user in their company group; returns its id. */
    static int post(String[] s, String text) {
        Map<?, ?> r = call("POST", "wall/create/post", "user_id=" + s[0] + "&_token=" + s[1] + "&group_id=" + companyGroup(s) + "&text_status=" + enc(text));
        return ((Number) r.get("post_id")).intValue();
    }

    static Map<?, ?> call(String method, String path, String form) {
        Map<?, ?> r = new Gson().fromJson(Host.request(method, path, form), Map.class);
        if (((Number) r.get("status")).intValue() != 200) throw new AssertionError(path + ": " + r);
        return r;
    }

    /** The bytes the stand-in serves at the path (relative to the app's image host). */
    static byte[] download(String path) {
        try (InputStream in = new URL(Host.server().baseUrl() + path).openStream()) {
            return in.readAllBytes();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** A user of company 1 (password secret9) whose role has the Employee's permissions less the one named; returns the e-mail. */
    static String userWithout(String permission) {
        Store store = Host.server().store;
        List<Object> perms = new ArrayList<>((List<?>) store.byId("roles", 2).get("permissions"));
        perms.remove(permission);
        Map<String, Object> role = store.insert("roles", new HashMap<>(Map.of("name", "Guest", "permissions", perms)));
        String n = nonce();
        Map<String, Object> u = new HashMap<>(store.byId("users", 2));
        u.remove("id");
        u.putAll(Map.of("email", "guest" + n + "@zenlevel.test", "password", "secret9", "firstName", "Gita", "lastName", "Guest" + n,
                "username", "guest" + n, "roleId", role.get("id")));
        store.insert("users", u);
        return (String) u.get("email");
    }

    /** Taps the drawer row named so. */
    static void drawer(HomeScreen home, String name) {
        home.findViewById(R.id.menuBtn).performClick();
        Host.settle();
        row(home.findViewById(R.id.recyclerView), name, true).performClick();
        Host.settle();
    }

    /** The list of the fragment on show in HomeScreen. */
    static RecyclerView feed(HomeScreen home) {
        List<androidx.fragment.app.Fragment> shown = home.getSupportFragmentManager().getFragments();
        return shown.get(shown.size() - 1).getView().findViewById(R.id.recyclerView);
    }

    /** The row of the list holding the text, scrolled into view as a user would; fails when there is none. */
    static View row(RecyclerView list, String text, boolean exact) {
        View row = rowOrNull(list, text, exact);
        if (row == null) throw new AssertionError("no row with " + text + " in " + list.getAdapter().getItemCount() + " rows");
        return row;
    }

    /** Lays the list out again at its size (a frame passing on the phone). */
    static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    static View rowOrNull(RecyclerView list, String text, boolean exact) {
        int n = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            list.scrollToPosition(i);
            layout(list);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (find(list.getChildAt(c), text, exact) != null) return list.getChildAt(c);
            }
        }
        return null;
    }

    /** The first shown text view under root whose text is (exact) or contains the text; null if none. */
    static TextView find(View root, String text, boolean exact) {
        return find(root, text, exact, true);
    }

    static TextView find(View root, String text, boolean exact, boolean shown) {
        if (shown && root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView) {
            String t = String.valueOf(((TextView) root).getText());
            if (exact ? t.equals(text) : t.contains(text)) return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView f = find(g.getChildAt(i), text, exact, shown);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** The row (child of a RecyclerView) holding the text. */
    static View row(View root, String text) {
        View v = find(root, text, false);
        if (v == null) throw new AssertionError("no row with " + text + " in " + Host.texts(root));
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** Waits until the wall feed has come (its Company tab shows the unread count). */
    static RecyclerView openWall(HomeScreen home) {
        drawer(home, "Wall");
        TextView company = home.findViewById(R.id.fragment).findViewById(R.id.company_ll);
        Host.waitFor(() -> company.getText().toString().startsWith("Company ("));
        Host.settle();
        return feed(home);
    }

    /** The wall's add button with the label (Post, Poll, Event). */
    static FloatingActionButton fab(HomeScreen home, String label) {
        FloatingActionMenu menu = home.findViewById(R.id.fragment).findViewById(R.id.fabButtonLayout);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View v = menu.getChildAt(i);
            if (v instanceof FloatingActionButton && label.equals(((FloatingActionButton) v).getLabelText())) return (FloatingActionButton) v;
        }
        throw new AssertionError("no " + label + " button");
    }

    /** The content of the window shown last (a popup menu or a dialog). */
    @SuppressWarnings("unchecked")
    static View lastWindow() {
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            Field f = global.getClass().getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> views = (List<View>) f.get(global);
            return views.get(views.size() - 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the entry of the popup menu shown last. */
    static void menu(String entry) {
        View v = find(lastWindow(), entry, true);
        if (v == null) throw new AssertionError("no " + entry + " in " + Host.texts(lastWindow()));
        while (!v.isClickable() || !v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        Host.settle();
    }

    /** Answers the file picker the activity opened with a file of the app's cache. */
    static File pick(Activity activity, String name) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[4096]);
        }
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Host.settle();
        return file;
    }

    /** A user's pause between two taps (the app ignores a second tap on the same button within 2 s). */
    static void pause() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }

    /** Taps the date field and takes the day the picker offers (today). */
    static void today(View field) {
        field.performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    /** A text shown in the activity's window (a snackbar is a view added there). */
    static boolean snackbar(Activity activity, String text) {
        return Host.texts(activity.getWindow().getDecorView()).contains(text);
    }

    static List<Map<String, Object>> rows(String table, String field, Object value) {
        return Host.server().store.where(table, r -> String.valueOf(value).equals(String.valueOf(r.get(field))));
    }

    /** The user's flag of a post (wall_post_meta), 0 when never set. */
    static int flag(int userId, int postId, String key) {
        return Host.server().store.where("wall_post_meta", m -> String.valueOf(userId).equals(String.valueOf(m.get("user_id")))
                && String.valueOf(postId).equals(String.valueOf(m.get("post_id"))) && key.equals(m.get("key")))
                .stream().findFirst().map(m -> ((Number) m.get("value")).intValue()).orElse(0);
    }

    static boolean shows(View root, String text) {
        return find(root, text, false) != null;
    }
}
