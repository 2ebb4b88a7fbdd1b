// Stand-in for the URL-loading part of the android-pdf-viewer fork the app was built with: not
// served by any registry (the served com.github.mhiew:android-pdf-viewer has no URL loading).
// Use: pdfView.fromSource(new UrlSource(url, listener)). The viewer opens sources off the main
// thread; this one first downloads the URL into the cache (once per URL), tells the listener the
// file, then opens it like a file source.
package com.github.barteksc.pdfviewer.source;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.github.barteksc.pdfviewer.listener.OnFileDownloadCompleteListener;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UrlSource implements DocumentSource {

    private final String url;
    private final OnFileDownloadCompleteListener listener;

    public UrlSource(String url, OnFileDownloadCompleteListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    public PdfDocument createDocument(Context context, PdfiumCore core, String password) throws IOException {
        File dir = new File(context.getCacheDir(), "pdf");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        File file = new File(dir, Integer.toHexString(url.hashCode()) + ".pdf");
        if (!file.isFile()) {
            download(file);
        }
        if (listener != null) {
            listener.onDownloadComplete(file);
        }
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        return core.newDocument(pfd, password);
    }

    private void download(File target) throws IOException {
        File part = new File(target.getPath() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            connection.disconnect();
        }
        if (!part.renameTo(target)) {
            throw new IOException("cannot write " + target);
        }
    }
}
