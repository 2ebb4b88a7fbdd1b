package callback;

/**
 * The result of one patch run.
 */
public interface PatchCallback {

    void onPatchResult(boolean success, String message);
}
