package zenlevel.application.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenlevel.application.home.HomeSteps.idle;
import static zenlevel.application.home.HomeSteps.shown;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.PopupWindow;

import com.zenlevel.workdek.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.fragments.DashBoardFragment;
import zenlevel.application.fragments.FavFragmentList;
import zenlevel.application.fragments.SettingFragment;
import zenlevel.application.helpers.constantKT;
import zenlevel.application.pojo.filterDynamicPojo;
import zenlevel.application.responses.login.my_tasks.MyTaskList;
import zenlevel.host.Host;
import zenlevel.standin.StandInServer;
import zenlevel.standin.Store;

/** Favourites and My Day: starring from the dashboard with a favourite category, the favourites screen, its offline copies. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    /**
     * Touches Host.server() once, before any test of the class runs, so the server whose store the
     * tests read exists before the first sign-in.
     */
    @BeforeClass
    public static void host() {
        Host.server();
    }


    /** The Tasks widget of the dashboard; returns the row showing the task. */
    private static View dashboardTaskRow(HomeScreen home, String title) {
        // The cast throws ClassCastException unless the dashboard is the shown fragment, so
        // callers must be on the dashboard.
        DashBoardFragment dash = (DashBoardFragment) shown(home);
        ((Spinner) dash.getView().findViewById(R.id.widgetsDropDown)).setSelection(1);
        // Lets the widget switch render its list before the title is searched for.
        idle();
        // If no shown text view has the title, withText returns null and rowHolding throws its
        // AssertionError with "null" as the view.
        return HomeSteps.rowHolding(HomeSteps.withText(dash.getView(), title), R.id.ivStar);
    }

    /** The favourites screen from the drawer header's star. */
    private static FavFragmentList openFavourites(HomeScreen home) {
        // Each click is followed by idle so the drawer opens and the fragment transaction
        // completes before the next step.
        home.findViewById(R.id.menuBtn).performClick();
        idle();
        home.findViewById(R.id.starIcon).performClick();
        idle();
        return (FavFragmentList) shown(home);
    }

    /**
     * Finds the first row of table ("stars" or "myday") for this user and task, or null when there
     * is none, so a wait can poll it both for presence and for removal.
     */
    private static Map<String, Object> mark(String table, int user, Object taskId) {
        List<Map<String, Object>> rows = Host.server().store.where(table, m -> Store.eq(m.get("user_id"), user)
                && Store.eq(m.get("type"), "task") && Store.eq(m.get("type_id"), taskId));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** In the "Add to Favorites" dialog: picks the category and saves. */
    private static void saveWithCategory(int user, String category) {
        // The spinner position is taken as the index of the category among the user's own and the
        // public categories, in store order. For example, if the list is [public A, own B, new C],
        // then C gives 2. The category must be in that list, or the loop runs past its end.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains("Add to Favorites"));
        List<Map<String, Object>> listed = Host.server().store.where("fav_categories",
                c -> Store.eq(c.get("user_id"), user) || Store.eq(c.get("is_public"), 1));
        int at = 0;
        while (!category.equals(listed.get(at).get("category_name"))) at++;
        ((Spinner) dialog.findViewById(R.id.statusSpinner_ticket)).setSelection(at);
        // The share button saves the favourite with the chosen category.
        dialog.findViewById(R.id.shareBtn).performClick();
    }

    @Test
    public void aTaskStarredInANewCategoryIsListedByTypeAndPutInMyDayAndUnstarredFromTheList() throws Exception {
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");
        // The nanoTime suffix keeps titles distinct across tests that share the one store.
        String title = "Fav task " + System.nanoTime();
        Object taskId = HomeSteps.createTask(title).get("id");
        String note = "Fav note " + System.nanoTime();
        HomeSteps.post("notes/add", "note_name", note, "note_content", "text");
        Object noteId = HomeSteps.only(Host.server().store.where("notes", n -> note.equals(n.get("note_name")))).get("id");
        // The note is starred straight through the server, so it is already a favourite when the
        // Notes filter is checked at the end.
        HomeSteps.post("dashboard/starred", "type_name", "note", "type_id", String.valueOf(noteId), "is_starred", "1");   // starred elsewhere
        String category = "Clients " + System.nanoTime();

        // Tapping the star opens the "Add to Favorites" dialog.
        dashboardTaskRow(home, title).findViewById(R.id.ivStar).performClick();
        idle();
        // a category needs a name: the server's refusal is shown and the dialog comes back
        ShadowDialog.getLatestDialog().findViewById(R.id.addcategory).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.addBtn).performClick();
        // Waits for the server's refusal to arrive as a toast.
        Host.waitFor(() -> "Please enter category name".equals(ShadowToast.getTextOfLatestToast()));
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.addcategory).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.categoryTxt)).setText(category);
        add.findViewById(R.id.addBtn).performClick();
        // Waits until the new category row exists on the server.
        Host.waitFor(() -> !Host.server().store.where("fav_categories", c -> category.equals(c.get("category_name"))).isEmpty());
        idle();                                          // the dialog comes back with the new category
        // User id 1 is the id the star rows are matched on below.
        saveWithCategory(1, category);
        Host.waitFor(() -> mark("stars", 1, taskId) != null);
        Map<String, Object> cat = HomeSteps.only(Host.server().store.where("fav_categories", c -> category.equals(c.get("category_name"))));
        // Both ids are compared as strings, because the store and the star row may hold them as
        // different types.
        assertEquals(String.valueOf(cat.get("id")), String.valueOf(mark("stars", 1, taskId).get("favcat_id")));

        FavFragmentList favourites = openFavourites(home);
        assertTrue(Host.texts(favourites.getView()).contains(title));
        View row = HomeSteps.rowHolding(HomeSteps.withText(favourites.getView(), title), R.id.ivStar);

        row.findViewById(R.id.ivMyDay).performClick();
        Host.waitFor(() -> mark("myday", 1, taskId) != null);
        // Unstarring is done from the same favourites row that set My Day.
        row.findViewById(R.id.ivStar).performClick();
        Host.waitFor(() -> mark("stars", 1, taskId) == null);

        ((Spinner) favourites.getView().findViewById(R.id.moduleSpinner)).setSelection(3);     // Notes
        idle();
        assertTrue(Host.texts(favourites.getView()).contains(note));
        assertFalse(Host.texts(favourites.getView()).contains(title));
    }

    @Test
    public void offlineTheFavouritesShowTheCopiesSavedWhenTheSettingIsOn() throws Exception {
        String category = "Offline " + System.nanoTime();
        // a category of the user's (test data)
        Host.server().store.insert("fav_categories", StandInServer.map("user_id", 2, "category_name", category, "is_public", 0,
                "created_at", Store.now()));
        HomeScreen home = Host.signIn("ben@zenlevel.test", "secret2");
        String title = "Offline task " + System.nanoTime();
        HomeSteps.createTask(title);

        home.findViewById(R.id.menuBtn).performClick();
        idle();
        home.findViewById(R.id.moreIcon).performClick();
        // The more menu is a popup window, taken as the application's latest one.
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.setting).performClick();
        idle();
        SettingFragment settings = (SettingFragment) shown(home);
        settings.getView().findViewById(R.id.offlineTaskSwitch).performClick();
        Host.waitFor(() -> "1".equals(Host.server().store.byId("users", 2).get("favourite_app_task")));
        home.findViewById(R.id.menuBtn).performClick();     // back to the dashboard
        idle();

        dashboardTaskRow(home, title).findViewById(R.id.ivStar).performClick();
        idle();
        saveWithCategory(2, category);
        idle();
        // Mode 0 is MODE_PRIVATE. The wait ends when the "tasklist" preferences, which hold the
        // offline copy, contain the starred title.
        Host.waitFor(() -> RuntimeEnvironment.getApplication().getSharedPreferences("tasklist", 0).getAll().toString().contains(title));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network info, the app sees itself as offline when favourites opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            FavFragmentList favourites = openFavourites(home);
            assertTrue(Host.texts(favourites.getView()).contains(title));
        } finally {
            // The saved network info is put back even when the assertion fails.
            shadowOf(cm).setActiveNetworkInfo(online);
        }
    }

    /** Offline, a favourites filter on two task statuses keeps the tasks of either status. */
    @Test
    public void anOfflineFilterOnTwoTaskStatusesKeepsTasksOfEither() {
        filterDynamicPojo status = new filterDynamicPojo();
        status.setId("status");
        // The answer is lower case while the statuses below are upper case, so the assertion also
        // needs the match to hold across that difference in case.
        status.setAnswer("[open, done]");       // two ticked boxes, as the filter screen keeps them
        ArrayList<MyTaskList> tasks = new ArrayList<>();
        String[] statuses = {"OPEN", "DONE", "HOLD"};
        for (int i = 0; i < statuses.length; i++) {
            MyTaskList task = new MyTaskList();
            // Ids 1 to 3 give each task a distinct id.
            task.setId(i + 1);
            task.setStatus(statuses[i]);
            tasks.add(task);
        }
        // getFilterApplied2 is called on a new fragment that is never shown, turning the filter
        // list into the JSON the offline filter reads.
        JSONObject filter = new FavFragmentList().getFilterApplied2(new ArrayList<>(List.of(status)));
        List<String> kept = new ArrayList<>();
        for (MyTaskList task : new constantKT().filterlist(tasks, filter)) kept.add(task.getStatus());
        // HOLD is dropped, and the kept tasks keep their input order.
        assertEquals(List.of("OPEN", "DONE"), kept);
    }
}
