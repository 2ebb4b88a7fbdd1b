// Stand-in for the URL-loading part of the android-pdf-viewer fork the app was built with: not
// served by any registry (the served com.github.mhiew:android-pdf-viewer has no URL loading).
// Told the local file once a PDF given by URL has been downloaded (see source.UrlSource).
package com.github.barteksc.pdfviewer.listener;

import java.io.File;

public interface OnFileDownloadCompleteListener {
    void onDownloadComplete(File file);
}
