package listener;

import java.io.File;

/**
 * Told when a patch has been stored and waits for the next start of the app.
 */
public interface PatchListener {

    void onPatchInstalled(File patchFile);
}
