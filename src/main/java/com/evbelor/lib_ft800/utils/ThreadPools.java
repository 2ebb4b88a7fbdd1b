/*
 * Holds process-wide executors: two separate single-thread executors, a fixed pool of three
 * threads and a MainThreadExecutor that posts to the Android main looper. Each is created once
 * when the class loads and handed out by its getter. Tasks sent to the same single-thread executor
 * therefore run one at a time in submission order. shutdownExecutor can stop any of them, but
 * nothing recreates a static executor, so later submissions to a shut-down one are rejected.
 */
package com.evbelor.lib_ft800.utils;

import android.os.Handler;
import android.os.Looper;

import com.evbelor.lib_ft800.xobject.DebugLog;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPools {
    public static final ThreadPools INSTANCE = new ThreadPools();
    private static final ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);

    private static final ThreadPools.MainThreadExecutor mainExecutor = new ThreadPools.MainThreadExecutor();

    private ThreadPools() {
    }

    public final ExecutorService getFixedThreadPool() {
        return fixedThreadPool;
    }

    /**
     * A null executor is ignored. shutdown lets queued and running tasks finish and returns
     * without waiting for them. If shutdown throws, shutdownNow interrupts running tasks unless
     * the executor has already terminated, and the finally block calls shutdown again if the
     * executor still reports it is not shut down.
     */
    public final void shutdownExecutor(ExecutorService executor) {
        try {
            if (executor != null) {
                DebugLog.logError("" + executor);
                executor.shutdown();
            }
        } catch (Exception ex) {
            if (!executor.isTerminated()) {
                executor.shutdownNow();
            }
        } finally {
            try {
                if (executor != null && !executor.isShutdown()) {
                    executor.shutdown();
                }
            } catch (Exception ex) {
                DebugLog.logError("" + ex.getMessage());
            }
        }
    }

    public final ThreadPools.MainThreadExecutor getMainExecutor() {
        return mainExecutor;
    }

    public final ExecutorService getSerialExecutor() {
        return serialExecutor;
    }

    public final ExecutorService getSingleThreadExecutor() {
        return singleThreadExecutor;
    }

    public static final class MainThreadExecutor implements Executor {
        /**
         * Bound to the main looper, so the executor can be created on any thread while its tasks
         * always run on the main thread.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        public final Handler getHandler() {
            return this.handler;
        }

        @Override
        public void execute(Runnable command) {
            // A null command is ignored rather than rejected, and post queues each task to run
            // later, never inline on the caller's thread.
            if (command != null) {
                this.handler.post(command);
            }
        }
    }
}
