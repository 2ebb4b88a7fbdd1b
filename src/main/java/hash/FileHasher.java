package hash;

import java.io.File;

import util.FileKeys;

/**
 * The hash ImagePool files its cached pages under; the same key ProcessHelper.loadingPdf uses.
 */
public final class FileHasher {
    private FileHasher() {
    }

    public static String hash(File file) {
        return FileKeys.keyOf(file);
    }
}
