/*
 * Saves the hotfix flags into the private preferences file "hotfix_prefs"; each put opens that
 * file, writes one key and commits with apply, which writes to disk asynchronously and reports no
 * failure.
 */
package app.hotfix2;

import android.content.Context;

/**
 * The hotfix state ("happ_ishotfix", "hpatch_version") kept in its own preferences file.
 */
public final class PrefsStore {

    private static final String NAME = "hotfix_prefs";

    private PrefsStore() {
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
