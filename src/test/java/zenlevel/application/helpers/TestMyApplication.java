package zenlevel.application.helpers;

import com.google.firebase.FirebaseApp;

import java.lang.reflect.Field;

import zenlevel.application.app_lock.LockService;
import zenlevel.application.services.NotificationService;

/**
 * The host's application (Robolectric takes Test + the manifest's application class): each test
 * is a fresh process on a phone, but one JVM here, so the Firebase apps the previous test's
 * process made are dropped, and the lock's process-wide instance and the push service's open
 * notification styles with them, before the app's own onCreate runs.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        FirebaseApp.clearInstancesForTest();
        try {
            Field instance = LockService.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        NotificationService.inboxStyle = null;
        NotificationService.inboxStyleBuzz = null;
        super.onCreate();
    }
}
