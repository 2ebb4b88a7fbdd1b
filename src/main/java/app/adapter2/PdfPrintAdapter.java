/*
 * Serves a PDF file on disk to the Android print framework. onLayout builds the output document,
 * fixes the page size to A4 whatever media was chosen, and opens the file once just to count its
 * pages. onWrite walks the requested ranges, and drawPage reopens the file to render one page at a
 * time. onLayout must run before onWrite, because onWrite uses the document, size and count it
 * sets; onWrite closes and clears the document on its cancel, failure and success paths.
 */
package app.adapter2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.pdf.PrintedPdfDocument;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Prints an existing PDF file. onLayout counts the pages, and onWrite renders each page to a
 * bitmap as it writes it and draws that bitmap onto an A4 page.
 */
public class PdfPrintAdapter extends PrintDocumentAdapter {
    private Context context;
    private int pageHeight;
    private int pageWidth;
    private PdfDocument document;
    private String filePath;
    private String fileName;
    /**
     * Starts at 1 and is overwritten only when the file has at least one page. If opening the file
     * throws, layout still reports one page.
     */
    private int pageCount =1;

    public PdfPrintAdapter(Context context,String filePath,String fileName){
        this.context =context;
        this.filePath = filePath;
        this.fileName = fileName;
    }
    /**
     * Set to a new empty list in onLayout once the file has opened; drawPage draws only when it is
     * non-null.
     */
    private List<Bitmap> bitmaps;

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback layoutResultCallback, Bundle bundle) {
        document = new PrintedPdfDocument(context, newAttributes);
        // A4 size in points (1/72 inch)
        newAttributes.getMediaSize();
        // A4's dimensions in mils, times 72 over 1000 in integer math, give 595 × 841 points. The
        // media size in newAttributes does not change this.
        pageHeight = PrintAttributes.MediaSize.ISO_A4.getHeightMils() * 72 / 1000;
        newAttributes.getMediaSize();
        pageWidth = PrintAttributes.MediaSize.ISO_A4.getWidthMils() * 72 / 1000;

        // A cancelled layout reports cancellation and skips counting, so pageCount keeps its
        // previous value.
        if (cancellationSignal.isCanceled()) {
            layoutResultCallback.onLayoutCancelled();

            return;
        }

        try {
            PdfRenderer renderer = null;
            PdfRenderer.Page currentPage = null;

            ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(new File(this.filePath),ParcelFileDescriptor.MODE_READ_ONLY);

            if (fileDescriptor != null) {
                renderer = new PdfRenderer(fileDescriptor);
            }
            bitmaps = new ArrayList<>();
            if (renderer.getPageCount() > 0) {
                this.pageCount = renderer.getPageCount();

                // Each page is opened after the previous one is closed, because PdfRenderer allows
                // one open page at a time. Nothing is rendered here.
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    if (currentPage != null) {
                        currentPage.close();
                    }
                    currentPage = renderer.openPage(i);
                }
            }



            // Closes the page that the loop left open.
            if (currentPage != null)

            {
                currentPage.close();
            }
            if (fileDescriptor != null)

            {
                fileDescriptor.close();
            }
            renderer.close();
        } catch (
                FileNotFoundException e)

        {
            e.printStackTrace();
        } catch (
                IOException e)

        {
            e.printStackTrace();
        }
        if (this.pageCount > 0)

        {
            // The true flag tells the framework the layout changed, so it asks onWrite for fresh
            // output.
            layoutResultCallback.onLayoutFinished(new PrintDocumentInfo.Builder(this.fileName).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).setPageCount(this.pageCount).build(), true);
        } else

        {
            layoutResultCallback.onLayoutFailed("Page count is zero.");
        }

    }



    @Override
    public void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback writeResultCallback) {
        // Indices are zero-based like PageRange. Only pages inside a requested range are written,
        // each keeping its source index as its page number; with 5 pages and ranges 0-0 and 2-3,
        // pages 0, 2 and 3 are written.
        for (int i = 0; i < this.pageCount; i++) {
            if (isPageInRange(pageRanges, i)) {
                PdfDocument.PageInfo newPage = new PdfDocument.PageInfo.Builder(this.pageWidth, this.pageHeight, i).create();
                PdfDocument.Page page = this.document.startPage(newPage);
                // Cancellation is checked after startPage, finishes that page and closes the
                // document; writing again requires a new onLayout.
                if (cancellationSignal.isCanceled()) {
                    writeResultCallback.onWriteCancelled();
                    this.document.finishPage(page);
                    this.document.close();
                    this.document = null;

                    return;
                }
                drawPage(page, i);
                this.document.finishPage(page);
            }
        }
        try {
            // The finally block closes the document whether or not writing failed, so after
            // success too a new onLayout is needed before writing again.
            this.document.writeTo(new FileOutputStream(parcelFileDescriptor.getFileDescriptor()));
        } catch (IOException e) {
            writeResultCallback.onWriteFailed(e.toString());
            return;
        } finally {
            this.document.close();
            this.document = null;
        }
        // Reports the requested ranges unchanged as the written pages.
        writeResultCallback.onWriteFinished(pageRanges);
    }

    private void drawPage(PdfDocument.Page page, int pageIndex) {
        Canvas canvas = page.getCanvas();
        if(this.bitmaps!=null){
            Paint paint=new Paint();
            Bitmap bitmap;
            // Each page is rendered only while it is written, at twice its size, and recycled once
            // drawn. A 595×842 page becomes a 1190×1684 ARGB_8888 bitmap, about 8 MB.
            try (ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(new File(this.filePath), ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fileDescriptor);
                 PdfRenderer.Page currentPage = renderer.openPage(pageIndex)) {
                bitmap = Bitmap.createBitmap(currentPage.getWidth()*2, currentPage.getHeight()*2, Bitmap.Config.ARGB_8888);
                currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
            } catch (IOException e) {
                e.printStackTrace();
                // If the file cannot be opened for this page, the page stays blank but onWrite
                // still finishes and writes it.
                return;
            }
            bitmap.getHeight();
            // Maps the doubled bitmap width onto the A4 width: 1190 pixels into 595 points gives
            // 0.5. The same factor is applied vertically, so the aspect ratio is kept.
            float scale = ((float)
                    pageWidth) / bitmap.getWidth();

            Matrix matrix = new Matrix();
            matrix.postScale(scale,scale);

            // 按页宽缩放绘制
            canvas.drawBitmap(bitmap, matrix,paint);
            bitmap.recycle();
        }
    }
    /**
     * Both ends are inclusive, and PageRange.ALL_PAGES spans 0 to Integer.MAX_VALUE, so it matches
     * every index.
     */
    private boolean isPageInRange(PageRange[] pageRanges, int pageNumber) {
        for (int i = 0; i < pageRanges.length; i++) {
            if (pageNumber >= pageRanges[i].getStart() && pageNumber <=pageRanges[i].getEnd())
            {
                return true;
            }
        }
        return false;
    }
}
