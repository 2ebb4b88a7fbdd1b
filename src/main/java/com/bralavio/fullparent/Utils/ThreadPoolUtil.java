/*
 * Shared executors for the app: two separate single-thread queues that each run tasks one at a
 * time in submit order, a fixed pool of three threads for parallel work, and an executor that runs
 * tasks on the main thread.
 */
package com.bralavio.fullparent.Utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {
    public static final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();
    public static final ExecutorService secondSerialExecutor = Executors.newSingleThreadExecutor();
    public static final ExecutorService threadPoolExecutor = Executors.newFixedThreadPool(3);
    public static final MainThreadExecutor mainThreadExecutor = new MainThreadExecutor();

    /**
     * Posts each Runnable to a Handler on the main Looper, so it always runs later on the UI
     * thread, even when execute is called from that thread.
     */
    public static final class MainThreadExecutor implements Executor {
        Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    }
}
