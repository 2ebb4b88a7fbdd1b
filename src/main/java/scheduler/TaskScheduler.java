/*
 * Keeps at most one pending task per id. schedule cancels the id's entry, stores a fresh wrapper
 * in pending and posts it to the main-thread handler. cancel removes both the queued callback and
 * the entry. The instance lock guards pending.
 */
package scheduler;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

/**
 * Runs delayed tasks on the main thread under an id; scheduling an id again replaces the pending
 * task, and cancel(id) drops it.
 */
public class TaskScheduler {

    private static TaskScheduler instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SparseArray<Runnable> pending = new SparseArray<>();

    private TaskScheduler() {
    }

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public synchronized void schedule(final int id, final Runnable task, long delayMillis) {
        cancel(id);
        Runnable wrapper = new Runnable() {
            @Override
            public void run() {
                synchronized (TaskScheduler.this) {
                    // A wrapper that is no longer the id's entry has been cancelled or replaced,
                    // so it does nothing; the task itself runs after the lock is released.
                    if (pending.get(id) != this) {
                        return;
                    }
                    pending.remove(id);
                }
                task.run();
            }
        };
        pending.put(id, wrapper);
        handler.postDelayed(wrapper, delayMillis);
    }

    public synchronized void cancel(int id) {
        Runnable old = pending.get(id);
        if (old != null) {
            handler.removeCallbacks(old);
            pending.remove(id);
        }
    }
}
