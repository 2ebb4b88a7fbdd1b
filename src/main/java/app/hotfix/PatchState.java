/*
 * Holds process-wide static patch state: directories, listener, enabled flag, current version and
 * the Application context. setPatchVersion updates the volatile version and persists it, so
 * application must be assigned first.
 */
package app.hotfix;

import android.annotation.SuppressLint;
import android.app.Application;

import java.io.File;

import app.hotfix2.PatchLog;
import app.hotfix2.PrefsStore;

import listener.PatchListener;

public class PatchState {

    public static boolean hotfixEnabled;
    public static PatchListener patchListener;

    public static File patchRootDir, dexDir, optDir;
    public static volatile int patchVersion;
    @SuppressLint("StaticFieldLeak")
    public static Application application;

    public static void setPatchVersion(int value) {
        patchVersion = value;
        PrefsStore.putInt(application, "hpatch_version",
                patchVersion);
        PatchLog.info("GlobalProperty", "addPatch", "update patch version", patchVersion);
    }

}
