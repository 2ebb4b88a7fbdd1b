/*
 * Builds the cache file paths for preview images, all inside one shared Preview folder. Each name
 * joins the folder path, a sha1 or pdf name, the page number and a tag with "@". The capture names
 * also add the capture area and the angle, so a page cropped or rotated differently gets its own
 * file. The folder is resolved through previewDirLazy, which runs PreviewDirFactory on first use,
 * and clearPreviewCache deletes the folder.
 */
package com.evbelor.lib_pdf.model.data;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.io.FilesKt;

public final class CachePathsKt {
    private static final String emptyString = "";
    /**
     * Kotlin's lazy without a thread-safety mode is synchronized, so concurrent first calls
     * resolve the folder once and every path builder shares that File.
     */
    private static final Lazy<File> previewDirLazy;

    public static final String createCaptureBgPath(ImageEntity imageEntity, String sha1) {
        // The area text is CapturePoint.toString, so points with equal width, height and bound
        // share a name; a null point means the whole page and becomes allArea.
        String area = imageEntity.getCapturePoint() != null
                ? String.valueOf(imageEntity.getCapturePoint()) : "allArea";
        // Float remainder keeps the sign and the cast truncates: 450 gives 90, 90.7 gives 90 and
        // -270 stays -270, so 450 and 90 share a file but -270 and 90 do not.
        float angle = imageEntity.getAngle() % 360;
        return getPreviewDir().getAbsolutePath() + "/" + sha1 + "@" + imageEntity.getPageNow() + "@CaptureBg@" + area
                + "@" + (int) angle;
    }

    public static final String createCaptureForPath(ImageEntity imageEntity, String sha1) {
        String area = imageEntity.getCapturePoint() != null
                ? String.valueOf(imageEntity.getCapturePoint()) : "allArea";
        float angle = imageEntity.getAngle() % 360;
        // The fields match the background path and only the tag differs, so both capture files for
        // one page state sit side by side.
        return getPreviewDir().getAbsolutePath() + "/" + sha1 + "@" + imageEntity.getPageNow() + "@CaptureFor@" + area
                + "@" + (int) angle;
    }

    public static final String createCaptureResultPath(ImageEntity imageEntity, String sha1) {
        // Only method WU (3) puts its value in the name. For other methods the value is "-", so
        // differing values share one file. Example: method 3, value 0.5 and enhance true give
        // "3_0.5_true".
        String value = imageEntity.getProcessMethod().getMethod() == ProcessMethodKt.WU
                ? String.valueOf(imageEntity.getProcessMethod().getValue()) : "-";
        String area = imageEntity.getCapturePoint() != null
                ? String.valueOf(imageEntity.getCapturePoint()) : "allArea";
        float angle = imageEntity.getAngle() % 360;
        // Example: sha1 abc, page 2, method 0 with enhance false, no capture point and angle 0
        // gives the name abc@2@CaptureResult@0_-_false@allArea@0.
        return getPreviewDir().getAbsolutePath() + "/" + sha1 + "@" + imageEntity.getPageNow() + "@CaptureResult@"
                + imageEntity.getProcessMethod().getMethod() + "_" + value + "_"
                + imageEntity.getProcessMethod().getEnhance() + "@" + area + "@" + (int) angle;
    }

    public static final String createPreviewSinglePdfPath(String pdfName, int pageIndex) {
        // Keyed by the pdf name and page index instead of a sha1, for example report@0@singlePdf.
        return getPreviewDir().getAbsolutePath() + "/" + pdfName + "@" + pageIndex + "@singlePdf";
    }

    public static final String createProcessPreviewPath(ImageEntity imageEntity, String sha1) {
        // The tag comes before the page here, and there is no area or angle, so every capture
        // state of a page maps to one process preview file.
        return getPreviewDir().getAbsolutePath() + "/" + sha1 + "@ProcessPreview@" + imageEntity.getPageNow();
    }

    // Process method, capture area and angle are read but do not go into the result path
    public static final String createResultPath(ImageEntity imageEntity, String sha1) {
        if (imageEntity.getProcessMethod().getMethod() == ProcessMethodKt.WU) {
            String.valueOf(imageEntity.getProcessMethod().getValue());
        }

        if (imageEntity.getCapturePoint() != null) {
            String.valueOf(imageEntity.getCapturePoint());
        }

        imageEntity.getAngle();
        // Only sha1 and page form the name, so every state of a page maps to the same result.png
        // path.
        return getPreviewDir().getAbsolutePath() + "/" + sha1 + "@" + imageEntity.getPageNow() + "@result.png";
    }

    public static final String createSourcePath(ImageEntity imageEntity, String sha1) {
        return getPreviewDir().getAbsolutePath() + "/" + sha1 + "@" + imageEntity.getPageNow() + "@source";
    }

    public static final void clearPreviewCache() {
        // The Preview folder itself is removed along with its files, and any exception is printed
        // instead of reaching the caller.
        try {
            FilesKt.deleteRecursively(getPreviewDir());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static final File getPreviewDir() {
        // The first call runs PreviewDirFactory.invoke, and later calls return the same File.
        return previewDirLazy.getValue();
    }

    static {
        previewDirLazy = LazyKt.lazy(PreviewDirFactory.INSTANCE);
    }
}
