package app.report2;

import app.network.ResultCallback;

import com.bralavio.fullparent.Parent.Data.StudyReportData;

class PdfGenerateCallback implements ResultCallback {
    final WeeklyReportFragment2 fragment;
    final StudyReportData reportData;
    final String subject;

    @Override
    public void onResult(int progress, Object o) {
        if (fragment.isAdded()) {
            fragment.getActivity().runOnUiThread(new PdfGenerateRunnable(this, o));
        }
    }

    PdfGenerateCallback(WeeklyReportFragment2 weeklyReportFragment2, StudyReportData studyReportData, String str) {
        this.fragment = weeklyReportFragment2;
        this.reportData = studyReportData;
        this.subject = str;
    }
}
