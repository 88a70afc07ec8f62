package zenlevel.application.app_lock;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the whole app comes to the foreground or goes to the background, by
 * counting the activities that are started. One instance is shared by the whole process.
 */
public class LockService implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static LockService instance = null;
    private final List<Listener> listeners = new ArrayList<>();
    private int startedActivities = 0;
    private boolean foreground = false;
    private boolean changingConfiguration = false;

    /**
     * The first call registers the shared instance with the application of the given context;
     * later calls return that same instance.
     */
    public static LockService get(Context context) {
        if (instance == null) {
            instance = new LockService();
            Application application;
            if (context instanceof Application) {
                application = (Application) context;
            } else {
                application = (Application) context.getApplicationContext();
            }
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivities++;
        // The first start after a stop for a rotation is the same screen coming back, not the app
        // returning from the background.
        if (startedActivities == 1 && !foreground) {
            foreground = true;
            if (!changingConfiguration) {
                for (Listener listener : new ArrayList<>(listeners)) {
                    listener.onBecameForeground();
                }
            }
        }
        changingConfiguration = false;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivities--;
        changingConfiguration = activity.isChangingConfigurations();
        // When one screen opens another, the new one starts before the old one stops, so the
        // count only reaches 0 when no screen of the app is visible any more.
        if (startedActivities == 0 && foreground) {
            foreground = false;
            if (!changingConfiguration) {
                for (Listener listener : new ArrayList<>(listeners)) {
                    listener.onBecameBackground();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
