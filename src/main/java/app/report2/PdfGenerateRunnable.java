/*
 * Decides on the UI thread whether a weekly report PDF can be reused or must be produced again.
 * Reuse shows the weak-point container at once. Otherwise it builds request parameters and loads
 * the report into the fragment's WebView through WeixinReportShare, with PdfResultCallback
 * receiving the outcome.
 */
package app.report2;

import android.text.TextUtils;
import android.view.View;

import com.bralavio.fullparent.Utils.WeixinReportShare;

import java.util.Map;

import log.Logger;

class PdfGenerateRunnable implements Runnable {
    final PdfGenerateCallback generateCallback;
    final Object size;

    @Override
    public void run() {
        // size must be a non-null Long, or the cast and unboxing throw.
        long sizeKb = (Long) this.size;
        WeixinReportShare.getInstance(WeeklyReportFragment2.getContext(generateCallback.fragment).getApplicationContext())
                .setReportType(WeixinReportShare.REPORT_WEEKLY);
        // Reuse the existing PDF once it is complete, otherwise generate it again
        if (!TextUtils.isEmpty(generateCallback.reportData.getPdfFilePath()) && sizeKb >= 100) {
            // Reached only with a stored PDF path and a size of at least 100, e.g. 120; a size of
            // 99 or an empty path regenerates instead.
            WeeklyReportFragment2.getWeakPointContainer(generateCallback.fragment).setVisibility(View.VISIBLE);
        } else {
            String weeklyReportUrl = WeixinReportShare.getInstance(WeeklyReportFragment2.getContext(generateCallback.fragment).getApplicationContext()).getWeeklyReportUrl();
            WeixinReportShare reportShare = WeixinReportShare.getInstance(WeeklyReportFragment2.getContext(generateCallback.fragment).getApplicationContext());
            String vipId = WeeklyReportFragment2.getVipId(generateCallback.fragment);
            // Parameters combine the vip id, the subject and the report's begin and end dates.
            Map reportParams = reportShare.buildUnitlyParams(vipId, generateCallback.subject, generateCallback.reportData.getBeginDate(), generateCallback.reportData.getEndDate());
            Logger.debug(WeeklyReportFragment2.getLogTag(generateCallback.fragment), "generatePrintPdf getZbMap MapParams=" + reportParams);
            WeixinReportShare.getInstance(WeeklyReportFragment2.getContext(generateCallback.fragment).getApplicationContext())
                    .setupReport(WeeklyReportFragment2.getWebView(generateCallback.fragment), weeklyReportUrl, reportParams, WeixinReportShare.REPORT_WEEKLY, new PdfResultCallback(this));
        }
    }

    PdfGenerateRunnable(PdfGenerateCallback pdfGenerateCallback, Object size) {
        this.generateCallback = pdfGenerateCallback;
        this.size = size;
    }
}
