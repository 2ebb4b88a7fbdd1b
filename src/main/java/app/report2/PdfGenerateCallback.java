/*
 * Receives a size value from an asynchronous call and, only while the fragment is attached, hands
 * it with the report data and subject to PdfGenerateRunnable on the UI thread.
 */
package app.report2;

import app.network.ResultCallback;

import com.bralavio.fullparent.Parent.Data.StudyReportData;

class PdfGenerateCallback implements ResultCallback {
    final WeeklyReportFragment2 fragment;
    final StudyReportData reportData;
    final String subject;

    @Override
    public void onResult(int code, Object size) {
        if (fragment.isAdded()) {
            fragment.getActivity().runOnUiThread(new PdfGenerateRunnable(this, size));
        }
    }

    PdfGenerateCallback(WeeklyReportFragment2 weeklyReportFragment2, StudyReportData studyReportData, String subject) {
        this.fragment = weeklyReportFragment2;
        this.reportData = studyReportData;
        this.subject = subject;
    }
}
