/*
 * Tests the three entries of the drawer header's more menu. Each entry reopens the drawer and the
 * menu. The test checks that What's new lists an update written straight into the server store,
 * that About shows the version, and that Tutorial loads the manual's URL into a web view.
 */
package zenlevel.application.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenlevel.application.home.HomeSteps.idle;
import static zenlevel.application.home.HomeSteps.shown;

import android.net.Uri;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.NewUpdatesScreen;
import zenlevel.application.activities.WebViewClass;
import zenlevel.application.fragments.AboutFragment;
import zenlevel.host.Host;
import zenlevel.standin.StandInServer;
import zenlevel.standin.Store;

/** The drawer header's more menu: what's new, about, tutorial. */
@RunWith(RobolectricTestRunner.class)
public class WhatsNewAboutTutorialTest {
    /**
     * Touches Host.server() once before any test of the class runs.
     */
    @BeforeClass
    public static void host() {
        Host.server();
    }


    /** Opens the drawer and its header's more menu; returns the menu. */
    private static PopupWindow moreMenu(HomeScreen home) {
        home.findViewById(R.id.menuBtn).performClick();
        idle();
        home.findViewById(R.id.moreIcon).performClick();
        idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void theMoreMenuOpensWhatsNewAboutAndTheTutorial() {
        String update = "Faster search " + System.nanoTime();
        // latest updates are written by the web application
        Host.server().store.insert("latest_updates", StandInServer.map("user_id", 2, "description", "<p>" + update + "</p>",
                "updation", "Version 2.1", "updated_type", "feature", "created_at", Store.now()));
        HomeScreen home = Host.signIn("asha@zenlevel.test", "secret1");

        moreMenu(home).getContentView().findViewById(R.id.newUpdates).performClick();
        idle();
        NewUpdatesScreen updates = Host.follow(home);
        idle();
        // The description is stored as HTML, and only its plain text is expected among the shown
        // texts.
        assertTrue(Host.texts(updates.getWindow().getDecorView()).contains(update));
        assertTrue(Host.texts(updates.getWindow().getDecorView()).contains("Ben Kumar"));

        moreMenu(home).getContentView().findViewById(R.id.about).performClick();
        idle();
        // About replaces the fragment in the home screen's container.
        assertTrue(shown(home) instanceof AboutFragment);
        assertTrue(Host.texts(shown(home).getView()).contains("Version : 1.0"));

        moreMenu(home).getContentView().findViewById(R.id.tutorial).performClick();
        WebViewClass tutorial = Host.follow(home);
        WebView web = tutorial.findViewById(R.id.webView);
        // the tutorial file lies beside the app's media on the server the app is pointed at; .docx opens in the docs viewer
        assertEquals("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(Host.server().baseUrl() + "tutorial/workdesk_manual.docx"),
                shadowOf(web).getLastLoadedUrl());
        // The screen also shows the file's title.
        assertTrue(Host.texts(tutorial.getWindow().getDecorView()).contains("Tutorial.docx"));
    }
}
