package zenlevel.application.helpers;

import com.google.firebase.FirebaseApp;

/**
 * The host's application (Robolectric takes Test + the manifest's application class): each test
 * is a fresh process on a phone, but one JVM here, so the Firebase apps the previous test's
 * process made are dropped before the app's own onCreate runs.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        FirebaseApp.clearInstancesForTest();
        super.onCreate();
    }
}
