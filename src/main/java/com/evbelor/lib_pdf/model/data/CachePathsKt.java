package com.evbelor.lib_pdf.model.data;

import java.io.File;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.io.FilesKt;

public final class CachePathsKt {
    private static final String emptyString = "";
    private static final Lazy<File> previewDir$delegate;

    /**
     * Paths are keyed by sha1, page, capture area and angle, so a change in any one gives a
     * separate cache file. Example: sha1 "abc", page 2, no capture point and angle 450 give
     * <preview dir>/abc@2@CaptureBg@allArea@90.
     */
    public static final String createCaptureBgPath(ImageEntity $this$createCaptureBgPath, String sha1) {
        String area = $this$createCaptureBgPath.getCapturePoint() != null
                ? String.valueOf($this$createCaptureBgPath.getCapturePoint()) : "allArea";
        // Java's remainder keeps the sign, so -90 stays -90 and names a different file from 270.
        float angle = $this$createCaptureBgPath.getAngle() % 360;
        return getPreviewDir().getAbsolutePath() + "/" + sha1 + "@" + $this$createCaptureBgPath.getPageNow() + "@CaptureBg@" + area
                + "@" + (int) angle;
    }

    public static final String createCaptureForPath(ImageEntity $this$createCaptureForPath, String sha1) {
        String area = $this$createCaptureForPath.getCapturePoint() != null
                ? String.valueOf($this$createCaptureForPath.getCapturePoint()) : "allArea";
        float angle = $this$createCaptureForPath.getAngle() % 360;
        return getPreviewDir().getAbsolutePath() + "/" + sha1 + "@" + $this$createCaptureForPath.getPageNow() + "@CaptureFor@" + area
                + "@" + (int) angle;
    }

    public static final String createCaptureResultPath(ImageEntity $this$createCaptureResultPath, String sha1) {
        // Only method 3 puts its value in the name. For other methods the value is "-", so
        // differing values share one file. Example: method 3, value 0.5 and enhance true give
        // "3_0.5_true".
        String value = $this$createCaptureResultPath.getProcessMethod().getMethod() == 3
                ? String.valueOf($this$createCaptureResultPath.getProcessMethod().getValue()) : "-";
        String area = $this$createCaptureResultPath.getCapturePoint() != null
                ? String.valueOf($this$createCaptureResultPath.getCapturePoint()) : "allArea";
        float angle = $this$createCaptureResultPath.getAngle() % 360;
        return getPreviewDir().getAbsolutePath() + "/" + sha1 + "@" + $this$createCaptureResultPath.getPageNow() + "@CaptureResult@"
                + $this$createCaptureResultPath.getProcessMethod().getMethod() + "_" + value + "_"
                + $this$createCaptureResultPath.getProcessMethod().getEnhance() + "@" + area + "@" + (int) angle;
    }

    public static final String createPreviewSinglePdfPath(String pdfName, int pageIndex) {
        return getPreviewDir().getAbsolutePath() + "/" + pdfName + "@" + pageIndex + "@singlePdf";
    }

    public static final String createProcessPreviewPath(ImageEntity $this$createProcessPreviewPath, String sha1) {
        return getPreviewDir().getAbsolutePath() + "/" + sha1 + "@ProcessPreview@" + $this$createProcessPreviewPath.getPageNow();
    }

    // Process method, capture area and angle are read but do not go into the result path
    public static final String createResultPath(ImageEntity $this$createResultPath, String sha1) {
        if ($this$createResultPath.getProcessMethod().getMethod() == 3) {
            String.valueOf($this$createResultPath.getProcessMethod().getValue());
        }

        if ($this$createResultPath.getCapturePoint() != null) {
            String.valueOf($this$createResultPath.getCapturePoint());
        }

        $this$createResultPath.getAngle();
        return getPreviewDir().getAbsolutePath() + "/" + sha1 + "@" + $this$createResultPath.getPageNow() + "@result.png";
    }

    public static final String createSourcePath(ImageEntity $this$createSourcePath, String sha1) {
        return getPreviewDir().getAbsolutePath() + "/" + sha1 + "@" + $this$createSourcePath.getPageNow() + "@source";
    }

    public static final void clearPreviewCache() {
        try {
            // This deletes the Preview folder itself as well. The lazy value is already computed,
            // so getPreviewDir will not run mkdirs again.
            FilesKt.deleteRecursively(getPreviewDir());
        } catch (Exception e) {
            // Failures are printed and not rethrown, so callers cannot tell whether the cache was
            // cleared.
            e.printStackTrace();
        }

    }

    private static final File getPreviewDir() {
        Lazy<File> delegate = previewDir$delegate;
        return delegate.getValue();
    }

    static {
        previewDir$delegate = LazyKt.lazy(PreviewDirFactory.INSTANCE);
    }
}
