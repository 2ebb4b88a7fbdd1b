package app.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hears every activity's lifecycle and the moves of the whole app between foreground and
 * background (see ActivityTracker).
 */
public interface LifecycleListener {

    void onActivityCreated(Activity activity, Bundle bundle);

    void onActivityDestroyed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle bundle);

    void onAppForeground();

    void onAppBackground();
}
