/*
 * Chooses a patch applier from a compatibility flag, saves that flag in preferences, then hands
 * the patch file to the chosen applier. PatchState.application must be set beforehand, because the
 * flag is written through it.
 */
package app.hotfix;

import java.io.File;

import app.hotfix2.PatchLog;
import app.hotfix2.PrefsStore;

import error.PatchException;

import patcher.PatchApplier;

import art.ArtPatcher;

import dex.DexPatcher;

import callback.PatchCallback;

import listener.PatchListener;

public class DexPatchManager {

    /**
     * True selects ArtPatcher, which gets neither listener nor callback; false selects DexPatcher.
     * The flag is saved before apply runs, so it persists even if apply throws.
     */
    public boolean applyPatch(
            File patchFile, boolean isCompatible,
            PatchListener listener, PatchCallback callback) throws PatchException {

        PatchLog.debug("DexManager", "patch", "supportHotfix", isCompatible);
        PatchApplier patcher;

        if (isCompatible) {
            patcher = new ArtPatcher();
        } else {
            patcher = new DexPatcher(listener, callback);
        }

        PrefsStore.putBoolean(PatchState.application, "happ_ishotfix", isCompatible);
        return patcher.apply(patchFile);
    }

}
