/*
 * Supplies the File that CachePathsKt's lazy holder caches, and runs only on first access. The
 * folder sits under the app's external cache directory and is made when missing.
 */
package com.evbelor.lib_pdf.model.data;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Creates the "Preview" folder in the external cache directory when it is first needed
final class PreviewDirFactory extends Lambda<File> implements Function0<File> {
    public static final PreviewDirFactory INSTANCE = new PreviewDirFactory();

    PreviewDirFactory() {
        super(0);
    }

    public final File invoke() {
        // The application comes from the utility library's global holder, so no context has to be
        // passed in.
        Application application = Utils.getApp();
        File externalCacheDir = application.getExternalCacheDir();
        File previewDir = new File(externalCacheDir, "/Preview");
        // mkdirs also creates missing parents, and the exists check skips it once the folder is
        // there.
        if (!previewDir.exists()) {
            previewDir.mkdirs();
        }

        return previewDir;
    }
}
