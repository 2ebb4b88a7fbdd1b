/*
 * Applies the report setup result on the UI thread: a non-empty path string is stored on the
 * report data so later size checks can reuse it, and the weak-point container is shown either way.
 */
package app.report2;

import android.text.TextUtils;
import android.view.View;

import log.Logger;

class PdfResultRunnable implements Runnable {
    final PdfResultCallback callback;
    final Object result;

    @Override
    public void run() {
        Logger.debug(WeeklyReportFragment2.getLogTag(callback.generateRunnable.generateCallback.fragment), "ShareWeixinPDFUtil onResult=" + this.result);
        // result must be a String or null.
        String pdfPath = (String) result;
        if (!TextUtils.isEmpty(pdfPath)) {
            callback.generateRunnable.generateCallback.reportData.setPdfFilePath(pdfPath);
        }
        WeeklyReportFragment2.getWeakPointContainer(callback.generateRunnable.generateCallback.fragment).setVisibility(View.VISIBLE);
    }

    PdfResultRunnable(PdfResultCallback pdfResultCallback, Object result) {
        this.callback = pdfResultCallback;
        this.result = result;
    }
}
