/*
 * Counts started activities from Android lifecycle callbacks to tell when the app comes to the
 * foreground and when it goes to the background. Each other callback is passed on to the
 * registered listeners while listenersLock is held. A foreground event fires on a start while
 * inForeground is false. A background event fires only after the started count has stayed at zero
 * for 1000 ms, so moving between activities reports neither. That delayed check goes through
 * TaskScheduler under id 11, and it is cancelled by id when an activity starts or when the count
 * reaches zero again.
 */
package app.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import scheduler.TaskScheduler;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;

/**
 * Use SDK 14's lifecycle logic to detect when the app
 * has gone to background and come to foreground.
 *
 */

@TargetApi(14)
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Created lazily by getInstance; the same object is what gets registered for lifecycle
     * callbacks.
     */
    private static ActivityTracker instance;

    // number of currently started activities
    private int startedCount = 0;
    /**
     * Set true on each start and cleared only by IdleCheckTask; it decides whether
     * onActivityStarted reports a foreground event.
     */
    private boolean inForeground = false;
    private ScheduledFuture<?> pendingStop = null;
    /**
     * Serializes the cancel calls made by cancelPendingStop.
     */
    private Object stopLock = new Object();

    /**
     * Guarded by listenersLock; every dispatch loop holds that lock, so an addListener call during
     * dispatch waits until the loop ends.
     */
    private List<LifecycleListener> listeners = new LinkedList<LifecycleListener>();
    private Object listenersLock = new Object();

    private ActivityTracker() {
    }

    /**
     * Cancels whatever task is scheduled under id 11, the id onActivityStopped uses for
     * IdleCheckTask, so a pending background report is dropped.
     */
    private void cancelPendingStop() {
        synchronized (stopLock) {
            TaskScheduler.getInstance().cancel(11);
        }
    }

    /**
     * Synchronized so that concurrent first calls create a single instance.
     */
    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    /**
     * Null is ignored, but duplicates are not checked, so a listener added twice receives every
     * event twice.
     */
    public void addListener(LifecycleListener listener) {
        if (listener != null) {
            synchronized (listenersLock) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        synchronized (listenersLock) {
            for (LifecycleListener listener : listeners) {
                listener.onActivityCreated(activity, bundle);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (listenersLock) {
            for (LifecycleListener listener : listeners) {
                listener.onActivityDestroyed(activity);
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        synchronized (listenersLock) {
            for (LifecycleListener listener : listeners) {
                listener.onActivityPaused(activity);
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        synchronized (listenersLock) {
            for (LifecycleListener listener : listeners) {
                listener.onActivityResumed(activity);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        synchronized (listenersLock) {
            for (LifecycleListener listener : listeners) {
                listener.onActivitySaveInstanceState(activity, bundle);
            }
        }
    }

    /**
     * Cancelling first keeps a quick hand-off in the foreground. For example, A stops, the count
     * hits 0 and the check is scheduled; B starts 300 ms later, the check is cancelled,
     * inForeground is still true, and no event fires.
     */
    @Override
    public void onActivityStarted(Activity activity) {
        cancelPendingStop();

        startedCount++;
        if (!inForeground) {
            //gone to foreground
            synchronized (listenersLock) {
                for (LifecycleListener listener : listeners) {
                    listener.onAppForeground();
                }
            }
        }
        inForeground = true;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only the stop that brings the count to zero schedules the check; any earlier pending
        // check is cancelled first so at most one is waiting.
        startedCount--;
        if (startedCount == 0) {
            cancelPendingStop();

            TaskScheduler.getInstance().schedule(
                    11,
                    new IdleCheckTask(),
                    1000L);
        }
    }

    /**
     * Runs on TaskScheduler after the delay; clearing inForeground makes the next start report a
     * foreground event.
     */
    private class IdleCheckTask implements Runnable {
        @Override
        public void run() {
            inForeground = false;
            //gone to background
            synchronized (listenersLock) {
                for (LifecycleListener listener : listeners) {
                    listener.onAppBackground();
                }
            }
        }
    }
}
