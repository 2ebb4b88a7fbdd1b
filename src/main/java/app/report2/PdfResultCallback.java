/*
 * Forwards the result of report setup to the UI thread of the fragment's activity as a
 * PdfResultRunnable, keeping the chain back to the fragment.
 */
package app.report2;

import app.network.ResultCallback;

class PdfResultCallback implements ResultCallback {
    final PdfGenerateRunnable generateRunnable;

    @Override
    public void onResult(int code, Object result) {
        generateRunnable.generateCallback.fragment.getActivity().runOnUiThread(new PdfResultRunnable(this, result));
    }

    PdfResultCallback(PdfGenerateRunnable pdfGenerateRunnable) {
        this.generateRunnable = pdfGenerateRunnable;
    }
}
