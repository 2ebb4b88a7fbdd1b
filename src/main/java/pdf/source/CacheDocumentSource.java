/*
 * Lets the PDF viewer open a locally cached copy of a document, looked up by the last segment of
 * the given path under a directory on external storage. createDocument opens it read-only, or
 * returns null when no cached copy exists.
 */
package pdf.source;

import android.content.Context;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import com.github.barteksc.pdfviewer.source.DocumentSource;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

public class CacheDocumentSource implements DocumentSource {
    private String path;
    private File cachedFile;

    public CacheDocumentSource(String path) {
        this.path = path;
    }

    @Override
    public PdfDocument createDocument(Context context, PdfiumCore core, String password) throws IOException {
        String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/PDFViewCache/";
        // For "a/b/doc.pdf", index is 3 and fileName is "/doc.pdf" with its slash, which File
        // still resolves to cacheDir/doc.pdf; a path without "/" gives index -1 and substring
        // throws.
        int index = path.lastIndexOf("/");
        String fileName = path.substring(index);
        cachedFile = new File(cacheDir, fileName);
        if (cachedFile.exists()) {
            return core.newDocument(ParcelFileDescriptor.open(cachedFile, ParcelFileDescriptor.MODE_READ_ONLY), password);
        }
        // Not cached yet: nothing to open
        return null;
    }
}
