/*
 * Produces PDF files in two ways: writeHtmlToPdf renders an HTML string into a file with iText's
 * XML worker, and printWebViewToPdf drives a WebView's PrintDocumentAdapter directly, without the
 * system print UI, to write an A4 PDF. The adapter's layout and write callbacks are abstract
 * classes, so runtime proxies built with a dex cache implement them and forward the finished or
 * failed calls to a PrintResultListener. The print path keeps its adapter, file descriptor, page
 * ranges and dex directory in static fields that printWebViewToPdf sets and writePrintDocument
 * reads later. A second print started before the first finishes replaces that shared state.
 */
package com.bralavio.fullparent.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.tool.xml.XMLWorkerFontProvider;
import com.itextpdf.tool.xml.XMLWorkerHelper;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

import log.Logger;

import org.droidparts.dexmaker.stock.ProxyBuilder;

public class PdfUtil {

    private static String TAG = "PDFUtil";
    private static String IMAGE_URL = "https://img.app-host.example/recommend.png";

    public static final String IMAGE_HTML = "<img src='" + IMAGE_URL + " '/> <p style=\"height: 10px;\"></p >";

    /**
     * Page event that, at the end of each page, fills the area under the content with white and
     * adds a white border rectangle on top.
     */
    public static class PageBorderHelper extends PdfPageEventHelper {

        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            //绘制背景色
            PdfContentByte under = writer.getDirectContentUnder();
            Rectangle pageSize = document.getPageSize();
            under.setColorFill(BaseColor.WHITE);
            under.rectangle(pageSize.getLeft(), pageSize.getBottom(), pageSize.getWidth(), pageSize.getHeight());
            under.fill();
            //绘制边框
            PdfContentByte cb = writer.getDirectContent();
            Rectangle rect = null;

            rect = document.getPageSize();
            rect.setBorder(Rectangle.BOX);
            rect.setBorderWidth(DisplayUtils.dp2px(SSApplication.getInstance(), 2));
            rect.setBorderColor(BaseColor.WHITE);
            rect.setUseVariableBorders(true);

            cb.rectangle(rect);
        }
    }

    /**
     * Html转成PDF文件
     *
     * @param context  上下文对象
     * @param filePath 保存的文件路径
     * @param SB       内容
     * @return 是否保存成功
     * @throws IOException
     * @throws DocumentException
     */

    public static boolean writeHtmlToPdf(final Context context, String filePath, String SB) throws IOException, DocumentException {

        // Uses iText's default page size and margins.
        Document document = new Document();

        FileOutputStream fos = null;

        fos = new FileOutputStream(filePath);

        // The writer is attached and configured before document.open(), so the page event and
        // strict image ordering apply from the first page.
        PdfWriter writer = PdfWriter.getInstance(document, fos);

        // 严格按顺序放置图片
        writer.setStrictImageSequence(true);

        //设置背景
        writer.setPageEvent(new PageBorderHelper());


        document.open();

        Logger.log(TAG, "SB:" + SB);

        // Every font the XML worker asks for resolves to the single font file named by
        // R.string.pdf_font, encoded Identity-H and embedded, so the requested font name is
        // ignored.
        XMLWorkerFontProvider fontProvider = new XMLWorkerFontProvider() {
            @Override
            public Font getFont(String fontname, String encoding, boolean embedded, float size, int style, BaseColor color) {

                String fontPath = context.getResources().getString(R.string.pdf_font);

                BaseFont baseFont;
                Font myFont = null;
                try {
                    baseFont = BaseFont.createFont(fontPath, BaseFont.IDENTITY_H, true);
                    myFont = new Font(baseFont);
                    myFont.setStyle(style);
                    myFont.setColor(color);

                    if (size > 0) {
                        // Any positive requested size becomes 15 points; zero or a negative size
                        // keeps the Font default.
                        myFont.setSize(15);
                    }

                } catch (DocumentException e) {
                    Logger.log(getTag(), "DocumentException:" + e.getMessage());
                } catch (IOException e) {
                    Logger.log(getTag(), "IOException:" + e.getMessage());

                }
                // Returns null if the font file cannot be loaded, because the errors are logged
                // and not thrown.
                return myFont;
            }
        };

        XMLWorkerHelper.getInstance().parseXHtml(
                writer,
                document,
                new ByteArrayInputStream(SB.getBytes("UTF-8")),
                new ByteArrayInputStream(SB.getBytes()),
                Charset.forName("UTF-8"),
                fontProvider
        );

        // Closing the document finishes the last page, fires its end-page event and closes the
        // file stream.
        document.close();

        // The method only returns true; failures come out as IOException or DocumentException
        // instead.
        return true;
    }

    public static String getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            // The authority must match the FileProvider the app declares, and the file must lie
            // under one of its configured paths.
            Uri path = FileProvider.getUriForFile(context, "com.bralavio.fullparent.fileprovider", file);
            // Read access on the content URI is granted to one fixed package name before the URI
            // string is returned.
            context.grantUriPermission("com.tencent.mm", path, Intent.FLAG_GRANT_READ_URI_PERMISSION);

            return path.toString();
        } else {
            // Returns null for a null or missing file.
            return null;
        }
    }

    static String getTag() {
        return TAG;
    }

    @SuppressLint("NewApi")
    public static PrintDocumentAdapter.LayoutResultCallback createLayoutResultCallback(InvocationHandler h, File dexDir) throws IOException {
        // Builds a runtime subclass of the abstract callback that routes its calls to h, with the
        // generated classes cached in dexDir.
        return ProxyBuilder.forClass(PrintDocumentAdapter.LayoutResultCallback.class)
                .dexCache(dexDir)
                .handler(h)
                .build();
    }

    @SuppressLint("NewApi")
    public static PrintDocumentAdapter.WriteResultCallback createWriteResultCallback(InvocationHandler h, File dexDir) throws IOException {
        return ProxyBuilder.forClass(PrintDocumentAdapter.WriteResultCallback.class)
                .dexCache(dexDir)
                .handler(h)
                .build();
    }

    /**
     * Shared between printWebViewToPdf and writePrintDocument across the asynchronous layout
     * callback.
     */
    static PrintDocumentAdapter printAdapter;
    static ParcelFileDescriptor pfd;
    static PageRange[] pageRanges;
    static void writePdfSafely(PrintResultListener listener) {
        try {
            writePrintDocument(listener);
        } catch (IOException e) {
            // The IOException is rethrown unchanged, not wrapped, so it leaves the proxy handler
            // as its original checked type.
            throw PdfUtil.<RuntimeException>sneakyThrow(e);
        }
    }

    // 不经包装，原样抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original object is thrown; the
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    static File dexDir;

    public interface PrintResultListener {
        public void onSuccess();
        public void onError();
    }

    public static void printWebViewToPdf(Context context, WebView webView, File pdfPath,PrintResultListener listener) {
        // Mode 0 is Context.MODE_PRIVATE, and getDir creates the directory when it is absent.
        dexDir = context.getDir("dex", 0);
        if (!dexDir.exists()) {
            dexDir.mkdir();
        }

        try {

            // Any old file is replaced by an empty one so the adapter writes into a fresh file.
            if(pdfPath.exists()) {
                pdfPath.delete();
            }
            pdfPath.createNewFile();
            final int resolution = 600;

            // Opened read-write and kept in a static field for the later write step.
            pfd = ParcelFileDescriptor.open(pdfPath, ParcelFileDescriptor.MODE_READ_WRITE);

            // A4 in colour with no minimum margins; the resolution pairs 600 horizontal with 848
            // vertical dpi.
            final PrintAttributes attributes = new PrintAttributes.Builder()
                    .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                    .setResolution(new PrintAttributes.Resolution("id", "print", resolution * 1, 600 * 1 + 248))
                    .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
                    .setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();

            // ALL_PAGES asks the adapter to write every page in one pass.
            pageRanges = new PageRange[] {PageRange.ALL_PAGES};

            printAdapter = webView
                    .createPrintDocumentAdapter();
            // onStart is called before onLayout, the same order the print framework uses.
            printAdapter.onStart();
            printAdapter.onLayout(attributes, attributes, new CancellationSignal(), createLayoutResultCallback(new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // Only onLayoutFinished continues to the write step; other callbacks such as
                    // onLayoutFailed or onLayoutCancelled report onError.
                    if (method.getName().equals("onLayoutFinished")) {
                        writePdfSafely(listener);
                    } else {
                        listener.onError();
                    }
                    return null;
                }
            }, dexDir.getAbsoluteFile()), new Bundle());
        } catch (Exception e) {
            // A failure while creating the file, the descriptor or the proxy is reported through
            // onError.
            e.printStackTrace();
            listener.onError();
        }
    }

    private static void writePrintDocument(PrintResultListener listener) throws IOException {

        // A new callback is built for each write and reuses the dex directory set in
        // printWebViewToPdf, which must already be assigned.
        PrintDocumentAdapter.WriteResultCallback callback = createWriteResultCallback(new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                // onWriteFinished reports success, while onWriteFailed or onWriteCancelled report
                // onError.
                if (method.getName().equals("onWriteFinished")) {
                    listener.onSuccess();
                    Logger.log("onLayoutSuccess", "onLayoutSuccess");
                } else {
                    listener.onError();
                }
                return null;
            }
        }, dexDir.getAbsoluteFile());


        // Writes into the descriptor opened earlier; the result arrives through the callback, not
        // when this call returns.
        printAdapter.onWrite(pageRanges, pfd, new CancellationSignal(), callback);
    }
}
