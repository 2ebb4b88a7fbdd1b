/*
 * Copies a patch file into PatchState.dexDir under its own name, then reports the outcome. A
 * missing file is reported to the callback, then raised as a PatchException. A failed copy is
 * logged and reported, and apply returns false. On success the listener hears first, then the
 * callback.
 */
package dex;

import java.io.File;
import java.io.IOException;

import app.hotfix.PatchState;
import app.hotfix2.FileUtils;
import app.hotfix2.PatchLog;
import callback.PatchCallback;
import error.PatchException;
import listener.PatchListener;
import patcher.PatchApplier;

/**
 * Where the patch can't be loaded at once: the patch is copied into the dex folder, to be loaded
 * on the next start; the listener and the callback are told.
 */
public class DexPatcher implements PatchApplier {

    private final PatchListener listener;
    private final PatchCallback callback;

    public DexPatcher(PatchListener listener, PatchCallback callback) {
        this.listener = listener;
        this.callback = callback;
    }

    @Override
    public boolean apply(File patchFile) throws PatchException {
        // The callback is told before the throw, so callers that only watch the callback still see
        // the failure.
        if (patchFile == null || !patchFile.exists()) {
            if (callback != null) {
                callback.onPatchResult(false, "patch file missing");
            }
            throw new PatchException("patch file missing: " + patchFile);
        }
        // Keeps the source file name, so two patches with the same name map to the same target.
        File target = new File(PatchState.dexDir, patchFile.getName());
        try {
            PatchState.dexDir.mkdirs();
            FileUtils.copyFile(patchFile, target);
        } catch (IOException e) {
            PatchLog.error("DexPatcher", "copy patch failed", e);
            if (callback != null) {
                callback.onPatchResult(false, e.getMessage());
            }
            return false;
        }
        // Both notifications get the copy inside dexDir, not the file that was passed in.
        if (listener != null) {
            listener.onPatchInstalled(target);
        }
        if (callback != null) {
            callback.onPatchResult(true, target.getAbsolutePath());
        }
        return true;
    }
}
