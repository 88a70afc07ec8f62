package zenlevel.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;

import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.LoginActivity;
import zenlevel.host.Host;

/**
 * The start, as the host runs the app: launcher → Login → (seeded user) → HomeScreen.
 * Prints each screen with its visible texts and writes a PNG of the last one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    @BeforeClass
    public static void host() {
        Host.server();
    }

    @Test
    public void launcherLeadsToLoginAndASeededUserReachesHome() throws Exception {
        LoginActivity login = Host.openLogin();
        show(login);
        HomeScreen home = Host.login(login, "asha@zenlevel.test", "secret1");
        show(home);

        Application app = RuntimeEnvironment.getApplication();
        assertEquals("Asha Rao", app.getSharedPreferences(app.getString(R.string.app_name), 0).getString("name", ""));
        assertNotNull(home.findViewById(R.id.drawerLayout));
        File png = new File(System.getProperty("java.io.tmpdir"), "workdesk-home.png");
        Host.screenshot(home, png);
        System.out.println("Screenshot of the last screen: " + png.getAbsolutePath());
    }

    private static void show(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName() + ": " + Host.texts(a.getWindow().getDecorView()));
    }
}
