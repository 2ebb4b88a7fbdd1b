package app.util;

import android.util.Log;

/**
 * Small helpers of the report upload.
 */
public final class ReportUtils {

    private static final String TAG = "ReportUtils";

    private ReportUtils() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }

    /** Logs the json that is about to be reported. */
    public static void handleJson(String json) {
        Log.d(TAG, "reportJson " + json);
    }
}
