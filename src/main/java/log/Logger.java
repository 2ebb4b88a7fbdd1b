/*
 * Static wrappers over android.util.Log. Each alias forwards to one of the v, d, i or e methods,
 * or straight to Log.w or Log.e. The message always passes through String.valueOf, so a null
 * message is logged as the text null.
 */
package log;

import android.util.Log;

/**
 * The app's log: each call writes one line to android.util.Log under the given tag.
 * The several names that the callers use stand for the levels of android.util.Log.
 */
public final class Logger {

    /**
     * Private, so the class holds only static methods.
     */
    private Logger() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    /**
     * Trace has no level of its own and logs at verbose.
     */
    public static void trace(String tag, String msg) {
        v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * Any object can be the tag; String.valueOf turns it into text, and a null tag becomes "null".
     */
    public static void log(Object tag, String msg) {
        d(String.valueOf(tag), msg);
    }

    public static void print(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    /**
     * Events go to the info level; they have no separate channel.
     */
    public static void logEvent(String tag, String msg) {
        i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    /**
     * Log.e appends the throwable's stack trace after the message.
     */
    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
