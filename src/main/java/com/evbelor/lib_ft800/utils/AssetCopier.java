package com.evbelor.lib_ft800.utils;

import android.content.Context;

import n9.d_2;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetCopier {
    public static final AssetCopier INSTANCE = new AssetCopier();

    private AssetCopier() {
    }

    public final void copyAsset(Context context, String assetsName, String targetPath) {
        d_2.c(context, "context");
        d_2.c(assetsName, "assetsName");
        d_2.c(targetPath, "targetPath");
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;


        try {
            fileOutputStream = new FileOutputStream(targetPath);
            inputStream = context.getAssets().open(assetsName);
            d_2.b(inputStream, "context.assets.open(assetsName)");
            byte[] buffer = new byte[1024];


            int length;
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
