package zenlevel.application.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static zenlevel.application.home.HomeSteps.idle;
import static zenlevel.application.home.HomeSteps.shown;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;


import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;

import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.LoginActivity;
import zenlevel.application.activities.NoInternetScreen;
import zenlevel.application.fragments.DashBoardFragment;
import zenlevel.application.fragments.WallFragment;
import zenlevel.application.fragments.task_modules.TaskFragmentNew;
import zenlevel.application.project.ticketFragment;
import zenlevel.host.Host;
import zenlevel.standin.StandInServer;
import zenlevel.standin.Store;

/** The dashboard (the default landing page): its widgets, the widget picker, "view more", the landing page setting. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @BeforeClass
    public static void host() {
        Host.server();
    }


    /** A custom widget of the user, as the web application makes them (the app cannot). */
    private static Map<String, Object> customWidget(String name) {
        // Writes the row straight into the store's widgets table for user 1, switched on, and
        // returns the stored map itself, so a test can watch its is_on value change.
        return Host.server().store.insert("widgets", StandInServer.map("user_id", 1, "w_name", name, "wd_module", "task",
                "wd_sub_module", "", "filter", "", "is_on", 1, "created_at", Store.now()));
    }

    @Test
    public void widgetsShowTheUsersTasksAndTicketsAndViewMoreOpensTheTicketList() throws Exception {
        // The nanoTime suffix keeps each name distinct from rows earlier tests left in the same
        // store, so a text match can only hit this test's row.
        String name = "Open work " + System.nanoTime();
        customWidget(name);
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        String title = "Dashboard task " + System.nanoTime();
        HomeSteps.createTask(title);
        String ticket = "Dashboard ticket " + System.nanoTime();
        HomeSteps.createTicket(ticket);

        DashBoardFragment dash = (DashBoardFragment) shown(home);
        Spinner widgets = dash.getView().findViewById(R.id.widgetsDropDown);
        assertEquals(4, widgets.getCount());           // Tickets, Tasks, My tickets (week), the custom widget
        widgets.setSelection(1);                        // Tasks
        idle();
        assertTrue(Host.texts(dash.getView()).contains(title));

        widgets.setSelection(3);                        // the custom widget (a task widget without filters)
        idle();
        assertTrue(Host.texts(dash.getView()).contains(title));

        widgets.setSelection(0);                        // Tickets
        idle();
        // The message lists the texts on screen, so a failure shows what the ticket widget did
        // show.
        assertTrue(Host.texts(dash.getView()).toString(), Host.texts(dash.getView()).contains(ticket));
        dash.getView().findViewById(R.id.view_more).performClick();
        idle();
        assertTrue(shown(home) instanceof ticketFragment);
    }

    @Test
    public void thePickerSavesACustomWidgetAndViewMoreOpensTheTaskList() {
        String name = "Custom " + System.nanoTime();
        Map<String, Object> widget = customWidget(name);
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        DashBoardFragment dash = (DashBoardFragment) shown(home);

        home.findViewById(R.id.filterIcon).performClick();     // the widget icon of the top bar
        idle();
        assertTrue(dash.popup.isShowing());
        View picker = dash.popup.getContentView();
        View row = HomeSteps.rowHolding(HomeSteps.withText(picker.findViewById(R.id.customRv), name), R.id.widgetsToggle);
        View toggle = row.findViewById(R.id.widgetsToggle);
        // The toggle gets a touch-down at (1, 1) first and then the click, as a finger would give
        // it.
        toggle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        toggle.performClick();
        // Polls until the picker's change reaches the server and the stored widget's is_on becomes
        // 0.
        Host.waitFor(() -> Store.eq(widget.get("is_on"), 0));

        dash.popup.dismiss();
        idle();
        Spinner widgets = dash.getView().findViewById(R.id.widgetsDropDown);
        assertEquals(3, widgets.getCount());            // the built-in three are left

        widgets.setSelection(1);                        // Tasks
        idle();
        dash.getView().findViewById(R.id.view_more).performClick();
        idle();
        assertTrue(shown(home) instanceof TaskFragmentNew);
    }

    @Test
    public void theLandingPageFollowsTheUsersSetting() {
        // Asha is user 1; her stored user row is edited in place, so the next sign-in reads the
        // wall as her landing page.
        Map<String, Object> asha = Host.server().store.byId("users", 1);
        asha.put("landing_page", "wall");
        try {
            HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
            assertTrue(String.valueOf(shown(home)), shown(home) instanceof WallFragment);
        } finally {
            // Restored in finally so that later sign-ins as Asha land on the dashboard even if the
            // assertion fails.
            asha.put("landing_page", "dashboard");
        }
    }

    @Test
    public void aWidgetReplyForAnEndedSessionLeadsBackToLogin() {
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        DashBoardFragment dash = (DashBoardFragment) shown(home);
        // Ends user 2's sessions after sign-in, so the next widget request, made by the spinner
        // change below, is answered as an expired session.
        Host.server().store.endSessions(2);
        ((Spinner) dash.getView().findViewById(R.id.widgetsDropDown)).setSelection(1);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("Session Expire"));
        // Confirming the dialog must open the login screen and drop the stored user_id; getInt
        // falls back to 0 when the key is gone.
        dialog.findViewById(R.id.yesBtn).performClick();
        assertTrue(Host.follow(home) instanceof LoginActivity);
        assertEquals(0, HomeSteps.prefs().getInt("user_id", 0));
    }

    @Test
    public void theOfflineMessageOpensWithNoConnectionAndRetryClosesItOnceBack() {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a disconnected Wi-Fi network, so the app's connectivity check fails
        // when the Tasks widget is loaded.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        ((Spinner) ((DashBoardFragment) shown(home)).getView().findViewById(R.id.widgetsDropDown)).setSelection(1);
        idle();                                         // the Tasks widget asks the server
        NoInternetScreen offline = Host.follow(home);
        assertTrue(Host.texts(offline.getWindow().getDecorView()).contains("Retry"));

        // Connection is restored before Retry is pressed, so the retry's check finds a network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        offline.findViewById(R.id.yesBtn).performClick();
        // Runs the main looper two seconds ahead, so any delayed work started by Retry happens
        // before isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(offline.isFinishing());
    }
}
