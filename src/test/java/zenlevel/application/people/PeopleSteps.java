package zenlevel.application.people;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.zenlevel.workdek.R;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.host.Host;

/** The user's steps the calendar, people and feedback tests share. */
final class PeopleSteps {
    private PeopleSteps() {
    }

    /** Adds a user of company 1 (Employee) to the server, to sign in with; returns its record. */
    static Map<String, Object> newUser(String first, String password) {
        String tag = first.toLowerCase() + System.nanoTime();
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("email", tag + "@zenlevel.test");
        u.put("password", password);
        u.put("firstName", first);
        u.put("lastName", "Tester");
        u.put("username", tag);
        u.put("roleId", 2);
        u.put("companyId", 1);
        u.put("departmentId", 1);
        u.put("designationId", 2);
        u.put("branch_id", 1);
        u.put("isActive", 1);
        u.put("aboutMe", "");
        u.put("photo", "");
        u.put("landing_page", "dashboard");
        return Host.server().store.insert("users", u);
    }

    static int id(Map<String, Object> record) {
        return ((Number) record.get("id")).intValue();
    }

    /** Opens the left drawer's row with this label, as a tap on it does. */
    static void drawer(HomeScreen home, String label) {
        RecyclerView list = home.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Host.settle();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && Host.texts(h.itemView).contains(label)) {
                h.itemView.performClick();
                // the drawer starts the screens 400 ms later, after its close animation
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                Host.settle();
                return;
            }
        }
        throw new AssertionError("no drawer row " + label);
    }

    /** Lets the frames run (layout, spinner selections, delayed posts). */
    static void frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Host.settle();
    }

    /** Waits, letting frames run, until the screen shows what the condition checks. */
    static void waitFor(java.util.function.BooleanSupplier shown) {
        Host.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return shown.getAsBoolean();
        });
    }

    /** Picks the date in the date dialog the app shows last and confirms it. */
    static void pickDate(Calendar day) {
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    /** Picks the time in the time dialog the app shows last and confirms it. */
    static void pickTime(int hour, int minute) {
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, minute);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    /** Today plus the given number of days. */
    static Calendar day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return c;
    }

    /** A file on the phone for the picker to return (the app refuses files under 1 KB). */
    static File file(String name, int size) throws IOException {
        File f = new File(System.getProperty("java.io.tmpdir"), System.nanoTime() + "-" + name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /** The activity the given one started for a result, launched from its intent. */
    static <T extends Activity> T followForResult(Activity from, Class<T> cls) {
        ShadowActivity.IntentForResult r = shadowOf(from).peekNextStartedActivityForResult();
        if (r == null) throw new AssertionError(from.getClass().getSimpleName() + " started nothing for a result");
        shadowOf(from).getNextStartedActivityForResult();
        return Host.launch(cls, r.intent);
    }

    /** Gives the caller the result the finished activity set, as the system does on its return (before resuming it). */
    static void returnResult(Activity from, Activity to, Intent request) {
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** The picker's answer (a picked file) to the request the activity made last. */
    static void pickFile(Activity activity, File file) {
        ShadowActivity.IntentForResult r = shadowOf(activity).getNextStartedActivityForResult();
        if (r == null) throw new AssertionError("no picker was opened");
        shadowOf(activity).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        Host.settle();
    }

    /** Brings the activity back to the front, as when the screen on top of it closes. */
    static void resume(Activity activity) {
        android.app.Instrumentation system = InstrumentationRegistry.getInstrumentation();
        system.callActivityOnPause(activity);
        system.callActivityOnStop(activity);
        system.callActivityOnRestart(activity);
        system.callActivityOnStart(activity);
        system.callActivityOnResume(activity);
        Host.settle();
    }

    static boolean shows(Activity a, String text) {
        return Host.texts(a.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }

    static boolean shows(View v, String text) {
        return Host.texts(v).stream().anyMatch(t -> t.contains(text));
    }
}
