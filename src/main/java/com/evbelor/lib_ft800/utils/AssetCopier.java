/*
 * Copies one bundled Android asset to a file path by streaming it through a 1 KB buffer. Any
 * IOException is printed and swallowed, and the method returns nothing, so the caller cannot tell
 * from the call alone whether the file was written.
 */
package com.evbelor.lib_ft800.utils;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetCopier {
    public static final AssetCopier INSTANCE = new AssetCopier();

    private AssetCopier() {
    }

    public final void copyAsset(Context context, String assetsName, String targetPath) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(assetsName, "assetsName");
        Intrinsics.checkNotNullParameter(targetPath, "targetPath");
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;


        try {
            // The target file is opened before the asset, so an asset name that cannot be opened
            // still leaves the target created or truncated to empty.
            fileOutputStream = new FileOutputStream(targetPath);
            inputStream = context.getAssets().open(assetsName);
            Intrinsics.checkNotNullExpressionValue(inputStream, "context.assets.open(assetsName)");
            byte[] buffer = new byte[1024];


            int length;
            // read returns -1 at end of stream, and the > 0 test also stops the copy on a
            // zero-length read.
            while ((length = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, length);
            }
            fileOutputStream.flush();
            inputStream.close();
            fileOutputStream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }
}
