/*
 * Lets the PDF viewer open a document read-only from a given File, passing the password through to
 * Pdfium.
 */
package pdf.source;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.github.barteksc.pdfviewer.source.DocumentSource;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.IOException;

public class FileDocumentSource implements DocumentSource {
    private File file;

    public FileDocumentSource(File f) {
        file = f;
    }

    @Override
    public PdfDocument createDocument(Context context, PdfiumCore core, String password) throws IOException {
        // If the file is missing, ParcelFileDescriptor.open throws FileNotFoundException, which
        // propagates as the declared IOException.
        return core.newDocument(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), password);
    }
}
