/*
 * Writes all hotfix messages to Android's log under the one tag "hotfix", moving the caller's
 * class tag into the message text; each level method builds that text with join and hands any
 * exception to the log as its throwable.
 */
package app.hotfix2;

import android.util.Log;

/**
 * Log facade of the hotfix code: the first argument is the class tag, the rest is joined into one
 * message.
 */
public final class PatchLog {

    private static final String TAG = "hotfix";

    private PatchLog() {
    }

    /**
     * Puts one space before each part and appends it as String.valueOf would, so null shows as
     * "null"; for example join("ArtPatcher", "apply patch p.dex") gives "ArtPatcher apply patch
     * p.dex".
     */
    private static String join(String tag, Object... parts) {
        StringBuilder sb = new StringBuilder(tag);
        for (Object part : parts) {
            sb.append(' ').append(part);
        }
        return sb.toString();
    }

    public static void debug(String tag, String method, String message, boolean value) {
        Log.d(TAG, join(tag, method, message, value));
    }

    public static void info(String tag, String message) {
        Log.i(TAG, join(tag, message));
    }

    public static void info(String tag, String method, String message, int value) {
        Log.i(TAG, join(tag, method, message, value));
    }

    public static void warn(String tag, String message, Exception e) {
        Log.w(TAG, join(tag, message), e);
    }

    public static void error(String tag, String message, Exception e) {
        Log.e(TAG, join(tag, message), e);
    }
}
