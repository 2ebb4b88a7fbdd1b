package app.report2;

import app.network.ResultCallback;

class PdfResultCallback implements ResultCallback {
    final PdfGenerateRunnable generateRunnable;

    @Override
    public void onResult(int i, Object obj) {
        generateRunnable.generateCallback.fragment.getActivity().runOnUiThread(new PdfResultRunnable(this, obj));
    }

    PdfResultCallback(PdfGenerateRunnable pdfGenerateRunnable) {
        this.generateRunnable = pdfGenerateRunnable;
    }
}
