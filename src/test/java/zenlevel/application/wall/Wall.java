package zenlevel.application.wall;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.zenlevel.workdek.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import zenlevel.application.activities.HomeScreen;
import zenlevel.host.Host;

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
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Host.server().baseUrl() + "api/v2/" + path).openConnection();
            c.setRequestMethod(method);
            if (form != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream o = c.getOutputStream()) {
                    o.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                in.transferTo(bo);
            }
            Map<?, ?> r = new Gson().fromJson(bo.toString("UTF-8"), Map.class);
            if (((Number) r.get("status")).intValue() != 200) throw new AssertionError(path + ": " + r);
            return r;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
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
        return home.findViewById(R.id.fragment).findViewById(R.id.recyclerView);
    }

    /** The row of the list holding the text, scrolled into view as a user would; fails when there is none. */
    static View row(RecyclerView list, String text, boolean exact) {
        View row = rowOrNull(list, text, exact);
        if (row == null) throw new AssertionError("no row with " + text + " in " + list.getAdapter().getItemCount() + " rows");
        return row;
    }

    static View rowOrNull(RecyclerView list, String text, boolean exact) {
        int n = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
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

    static boolean shows(View root, String text) {
        return find(root, text, false) != null;
    }
}
