package util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a bitmap of the capture pipeline to its cache file (PNG, lossless) and hands the same
 * bitmap back, so the caller can read its size and recycle it.
 */
public final class BitmapSaver {
    private BitmapSaver() {
    }

    public static Bitmap save(Bitmap bitmap, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + file, e);
        }
        return bitmap;
    }
}
