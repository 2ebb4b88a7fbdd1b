package app.report2;

import android.text.TextUtils;

import com.bralavio.fullparent.Utils.WeixinReportShare;

import java.util.Map;

import log.Logger;

class PdfGenerateRunnable implements Runnable {
    final PdfGenerateCallback generateCallback;
    final Object size;

    @Override
    public void run() {
        long sizeKb = (Long) this.size;
        WeixinReportShare.getInstance(WeeklyReportFragment2.getContext(generateCallback.fragment).getApplicationContext())
                .setReportType(1);
        // Reuse the existing PDF once it is complete, otherwise generate it again
        if (!TextUtils.isEmpty(generateCallback.reportData.getPdfFilePath()) && sizeKb >= 100) {
            WeeklyReportFragment2.getWeakPointContainer(generateCallback.fragment).setVisibility(0);
        } else {
            String weeklyReportUrl = WeixinReportShare.getInstance(WeeklyReportFragment2.getContext(generateCallback.fragment).getApplicationContext()).getWeeklyReportUrl();
            WeixinReportShare instance = WeixinReportShare.getInstance(WeeklyReportFragment2.getContext(generateCallback.fragment).getApplicationContext());
            String vipId = WeeklyReportFragment2.getVipId(generateCallback.fragment);
            PdfGenerateCallback callback = generateCallback;
            Map buildUnitlyParams = instance.buildUnitlyParams(vipId, callback.subject, callback.reportData.getBeginDate(), generateCallback.reportData.getEndDate());
            Logger.debug(WeeklyReportFragment2.getLogTag(generateCallback.fragment), "generatePrintPdf getZbMap MapParams=" + buildUnitlyParams);
            WeixinReportShare instance2 = WeixinReportShare.getInstance(WeeklyReportFragment2.getContext(generateCallback.fragment).getApplicationContext());
            instance2.setupReport(WeeklyReportFragment2.getWebView(generateCallback.fragment), weeklyReportUrl, buildUnitlyParams, 1, new PdfResultCallback(this));
        }
    }

    PdfGenerateRunnable(PdfGenerateCallback pdfGenerateCallback, Object size) {
        this.generateCallback = pdfGenerateCallback;
        this.size = size;
    }
}
