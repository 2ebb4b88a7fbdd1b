package app.lifecycle;

import android.annotation.TargetApi;
import android.app.Application;

/**
 * Use SDK 14's lifecycle logic to detect when the app
 * has gone to background and come to foreground.
 *
 */
public class LifecycleRegistrar {

    @TargetApi(14)
    public static void registerTracker(Application application) {
        if (application != null) {
            // Registers the one shared tracker; a null application is ignored and nothing is
            // tracked.
            application.registerActivityLifecycleCallbacks(
                    ActivityTracker.getInstance()
            );
        }
    }

    @TargetApi(14)
    public static void registerListener(LifecycleListener listener) {
        if (listener != null) {
            ActivityTracker.getInstance().addListener(listener);
        }
    }
}
