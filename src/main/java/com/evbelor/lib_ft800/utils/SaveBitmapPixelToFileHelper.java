package com.evbelor.lib_ft800.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes a 1-bit pixel array (one bit per dot, most significant bit first, rows padded to whole
 * bytes, a set bit prints black) as a JPEG, so it can be read back as a bitmap.
 */
public final class SaveBitmapPixelToFileHelper {
    public static final SaveBitmapPixelToFileHelper INSTANCE = new SaveBitmapPixelToFileHelper();

    private SaveBitmapPixelToFileHelper() {
    }

    public boolean save(String path, int width, int height, byte[] bits) {
        int bytesPerLine = (width + 7) / 8;
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = y * bytesPerLine + x / 8;
                boolean black = index < bits.length && (bits[index] & (0x80 >> (x % 8))) != 0;
                pixels[y * width + x] = black ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
