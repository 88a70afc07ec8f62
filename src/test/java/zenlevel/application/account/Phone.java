package zenlevel.application.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zenlevel.workdek.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.SplashScreen;
import zenlevel.host.Host;

/**
 * The device side of these tests: a new process for each test, the screens a user has open (kept
 * with their controllers so the app can be sent to the background and brought back), the drawer,
 * the drawer header's more menu and the app's preferences.
 */
final class Phone {
    private final List<ActivityController<? extends Activity>> open = new ArrayList<>();

    static SharedPreferences prefs() {
        Application app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.app_name), 0);
    }

    static List<String> shown(Activity a) {
        return Host.texts(a.getWindow().getDecorView());
    }

    /** The shown dialog holding the text. */
    static android.app.Dialog dialogWith(String text) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Host.texts(d.getWindow().getDecorView()).contains(text)) return d;
        }
        return null;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps the drawer row with that name. */
    static void drawer(HomeScreen home, String name) {
        RecyclerView list = home.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Host.settle();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && Host.texts(h.itemView).contains(name)) {
                h.itemView.performClick();
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + name);
    }

    /** Opens the drawer header's more menu and taps the item. */
    static void moreMenu(HomeScreen home, int item) {
        home.findViewById(R.id.moreIcon).performClick();
        Host.settle();
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        windows.get(windows.size() - 1).findViewById(item).performClick();
        Host.settle();
    }

    /** From the launcher to HomeScreen, as Host.signIn, keeping the screens. */
    HomeScreen signIn(String email, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashScreen splash = launch(SplashScreen.class, null);
        Host.settle();
        Activity login = follow(splash);
        ((EditText) login.findViewById(R.id.idEt)).setText(email);
        ((EditText) login.findViewById(R.id.passwordEt)).setText(password);
        login.findViewById(R.id.signInTv).performClick();
        Host.waitFor(() -> {
            idle(1000);
            return shadowOf(login).peekNextStartedActivity() != null;
        });
        HomeScreen home = follow(login);
        Host.settle();
        return home;
    }

    <T extends Activity> T launch(Class<T> cls, Intent intent) {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 1;
        task.topActivity = new ComponentName(app, cls);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        open.add(c);
        return c.get();
    }

    /** Launches the activity the given one started last; screens that finished are closed, as the device does. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        try {
            T shown = launch((Class<T>) Class.forName(next.getComponent().getClassName()), next);
            closeFinished();
            return shown;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    void closeFinished() {
        for (ActivityController<? extends Activity> c : new ArrayList<>(open)) {
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                open.remove(c);
            }
        }
    }

    /** The user presses Home: every screen of the app stops. */
    void background() {
        closeFinished();
        for (ActivityController<? extends Activity> c : open) c.pause().stop();
    }

    /** The user comes back to the app, to this screen. */
    void foreground(Activity a) {
        controller(a).restart().resume();
    }

    /** The screen on top of this one closed: this one resumes. */
    void returnTo(Activity a) {
        closeFinished();
        controller(a).pause().resume();
    }

    private ActivityController<? extends Activity> controller(Activity a) {
        for (ActivityController<? extends Activity> c : open) if (c.get() == a) return c;
        throw new AssertionError("not open: " + a);
    }
}
