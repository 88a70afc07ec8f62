package zenlevel.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.EditText;



import com.zenlevel.workdek.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

import zenlevel.application.activities.HomeScreen;
import zenlevel.application.activities.LoginActivity;
import zenlevel.application.activities.SplashScreen;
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
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        SplashScreen splash = Host.launch(SplashScreen.class, null);
        Host.settle();
        LoginActivity login = Host.follow(splash);
        show(login);

        ((EditText) login.findViewById(R.id.idEt)).setText("asha@zenlevel.test");
        ((EditText) login.findViewById(R.id.passwordEt)).setText("secret1");
        login.findViewById(R.id.signInTv).performClick();
        Host.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return shadowOf(login).peekNextStartedActivity() != null;
        });
        HomeScreen home = Host.follow(login);
        Host.settle();
        show(home);

        assertEquals("Asha Rao", app.getSharedPreferences(app.getString(R.string.app_name), 0).getString("name", ""));
        assertTrue(home.findViewById(R.id.drawerLayout) != null);
        File png = new File(System.getProperty("java.io.tmpdir"), "workdesk-home.png");
        Host.screenshot(home, png);
        System.out.println("Screenshot of the last screen: " + png.getAbsolutePath());
    }

    private static void show(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName() + ": " + Host.texts(a.getWindow().getDecorView()));
    }
}
