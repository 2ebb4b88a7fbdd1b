/*
 * Turns PDF pages into bitmaps sized for a printer and converts bitmaps to black and white. Pages
 * are opened from a file with PdfiumCore, rendered at a width from the caller or from FTHelper's
 * printer print width times eight, fitted and centred on a white canvas. renderPdfWithLocations
 * also reads the page with PDFBox to collect rectangles and paints them over the render. Results
 * can go through one of several dithering methods or be packed to one bit per pixel.
 * renderPdfAndSave and overlayBitmaps share the pageWidth and pageHeight fields, and each of them
 * resets those fields from the printer width.
 */
package com.evbelor.lib_ft800.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;

import com.evbelor.lib_ft800.FTHelper;
import com.evbelor.lib_ft800.data.LocationEntity;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All helpers are built on first use through the getters below, so constructing an instance does
 * no PDF or bitmap work.
 */
public final class PdfPrintProcessor {
    private final kotlin.Lazy bayerMatrixLazy;
    private final kotlin.Lazy decodeOptionsLazy;
    private final kotlin.Lazy ditherMatrixLazy;
    private final kotlin.Lazy highlightPaintLazy;
    /**
     * Extra space around the print area in renderPdfAndSave; nothing in this class assigns them,
     * so they stay 0.
     */
    private int marginX = 0;
    private int marginY = 0;
    /**
     * Size of the white canvas that renderPdfAndSave and overlayBitmaps centre onto; starts at
     * 2400 x 3488 and is replaced by the printer width times eight, with a height in the same
     * 2400:3488 proportion, whenever either method runs.
     */
    private int pageHeight = 3488;
    private int pageWidth = 2400;
    private final kotlin.Lazy pdfiumCoreLazy;
    private final kotlin.Lazy textCollectorLazy;

    public PdfPrintProcessor(Context context) {
        // Each lazy value is built on first access through its getter; Kotlin's lazy with no mode
        // argument is synchronized, so only one instance is built even if threads race.
        this.pdfiumCoreLazy = kotlin.LazyKt.lazy(() -> new PdfiumCore(context));
        this.textCollectorLazy = kotlin.LazyKt.lazy(() -> new ImageRectTracker());
        this.decodeOptionsLazy = kotlin.LazyKt.lazy(() -> new BitmapFactory.Options());
        this.highlightPaintLazy = kotlin.LazyKt.lazy(() -> {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.GREEN);
            // Alpha 100 of 255 keeps page content visible under the green fill.
            paint.setAlpha(100);
            paint.setStyle(Paint.Style.FILL);
            return paint;
        });
        // 8x8 threshold matrix for values 0..63
        this.bayerMatrixLazy = kotlin.LazyKt.lazy(() -> new byte[][]{new byte[]{0, 32, 8, 40, 2, 34, 10, 42}, new byte[]{48, 16, 56, 24, 50, 18, 58, 26}, new byte[]{12, 44, 4, 36, 14, 46, 6, 38}, new byte[]{60, 28, 52, 20, 62, 30, 54, 22}, new byte[]{3, 35, 11, 43, 1, 33, 9, 41}, new byte[]{51, 19, 59, 27, 49, 17, 57, 25}, new byte[]{15, 47, 7, 39, 13, 45, 5, 37}, new byte[]{63, 31, 55, 23, 61, 29, 53, 21}});
        // 8x8 thresholds in 0..15 that repeat one 4x4 pattern; toMonochromeBytes compares pixel
        // darkness divided by four against them.
        this.ditherMatrixLazy = kotlin.LazyKt.lazy(() -> new byte[][]{new byte[]{0, 8, 2, 10, 0, 8, 2, 10}, new byte[]{12, 4, 14, 6, 12, 4, 14, 6}, new byte[]{3, 11, 1, 9, 3, 11, 1, 9}, new byte[]{15, 7, 13, 5, 15, 7, 13, 5}, new byte[]{0, 8, 2, 10, 0, 8, 2, 10}, new byte[]{12, 4, 14, 6, 12, 4, 14, 6}, new byte[]{3, 11, 1, 9, 3, 11, 1, 9}, new byte[]{15, 7, 13, 5, 15, 7, 13, 5}});
    }

    /**
     * When bit 4 of mask is set, the passed targetWidth is ignored and replaced by the printer
     * print width times eight; no other bit and not the last argument are read.
     */
    public static Bitmap renderPdfPageWithDefaults(PdfPrintProcessor pdfPrintProcessor, File file, int pageIndex, int targetWidth, int mask, Object unused) {
        if ((mask & 4) != 0) {
            targetWidth = FTHelper.INSTANCE.getPrinter().getPrintWidth() * 8;
        }
        return pdfPrintProcessor.renderPdfPage(file, pageIndex, targetWidth);
    }

    private final Bitmap renderPageA4(PdfDocument pdfDocument, int pageIndex, int targetWidth) {
        // openPage comes before the size and render calls, which work on the page once it is open.
        getPdfiumCore().openPage(pdfDocument, pageIndex);
        int docWidth = getPdfiumCore().getPageWidth(pdfDocument, pageIndex);
        int docHeight = getPdfiumCore().getPageHeight(pdfDocument, pageIndex);
        float heightF = docHeight * 1.0f;
        float ratio = heightF / docWidth;
        // ratio is height over width. Pages with a ratio from 1.3 to 1.4 are drawn directly at
        // targetWidth; any other page is fitted into a frame targetWidth wide and targetWidth x
        // 1.33 tall, padded with white.
        if (ratio < 1.3d || ratio > 1.4d) {
            if (ratio > 1.4f) {
                // Taller than the target: fit height, center horizontally
                int renderHeight = (int) (targetWidth * 1.33d);
                // For targetWidth 576 and ratio 2.0, renderHeight is 766 (576 x 1.33 truncated)
                // and renderWidth is 383, so the page is drawn 96.5 pixels from the left of a 576
                // x 766 canvas.
                int renderWidth = (int) (renderHeight / ratio);
                Bitmap pageBitmap = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.RGB_565);
                getPdfiumCore().renderPageBitmap(pdfDocument, pageBitmap, pageIndex, 0, 0, renderWidth, renderHeight, true);
                Bitmap tarBitmap = Bitmap.createBitmap(targetWidth, renderHeight, Bitmap.Config.RGB_565);
                // A new bitmap starts as all zero, which is black in RGB_565, so it is filled
                // white first to make the padding around the page white.
                tarBitmap.eraseColor(Color.WHITE);
                Canvas canvas = new Canvas(tarBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setDither(true);
                canvas.drawBitmap(pageBitmap, (targetWidth - renderWidth) / 2.0f, 0.0f, paint);
                return tarBitmap;
            }
            // Wider than the target: fit width, center vertically
            int renderHeight = (int) (targetWidth * ratio);
            Bitmap pageBitmap = Bitmap.createBitmap(targetWidth, renderHeight, Bitmap.Config.RGB_565);
            getPdfiumCore().renderPageBitmap(pdfDocument, pageBitmap, pageIndex, 0, 0, targetWidth, renderHeight, true);
            int tarHeight = (int) (targetWidth * 1.33d);
            Bitmap tarBitmap = Bitmap.createBitmap(targetWidth, tarHeight, Bitmap.Config.RGB_565);
            tarBitmap.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(tarBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            canvas.drawBitmap(pageBitmap, 0.0f, (tarHeight - renderHeight) / 2.0f, paint);
            return tarBitmap;
        }
        // In range, the page keeps its own proportions: height scales by targetWidth / docWidth,
        // so a 600 x 800 page at width 576 becomes 576 x 768 with no padding.
        int scaledHeight = (int) (docHeight * ((double) targetWidth / docWidth));
        Bitmap bitmap = Bitmap.createBitmap(targetWidth, scaledHeight, Bitmap.Config.RGB_565);
        getPdfiumCore().renderPageBitmap(pdfDocument, bitmap, pageIndex, 0, 0, targetWidth, scaledHeight, true);
        return bitmap;
    }

    /**
     * Same fitting as renderPageA4, but the accepted band is 1.4 to 1.5 and the frame is
     * targetWidth x 1.41 tall; renderPdfPage picks between the two by FTHelper.A4Mode.
     */
    private final Bitmap renderPageStandard(PdfDocument pdfDocument, int pageIndex, int targetWidth) {
        getPdfiumCore().openPage(pdfDocument, pageIndex);
        int docWidth = getPdfiumCore().getPageWidth(pdfDocument, pageIndex);
        int docHeight = getPdfiumCore().getPageHeight(pdfDocument, pageIndex);
        float heightF = docHeight * 1.0f;
        float ratio = heightF / docWidth;
        if (ratio < 1.4d || ratio > 1.5d) {
            if (ratio > 1.5f) {
                // Taller than the target: fit height, center horizontally
                int renderHeight = (int) (targetWidth * 1.41d);
                int renderWidth = (int) (renderHeight / ratio);
                Bitmap pageBitmap = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.RGB_565);
                getPdfiumCore().renderPageBitmap(pdfDocument, pageBitmap, pageIndex, 0, 0, renderWidth, renderHeight, true);
                Bitmap tarBitmap = Bitmap.createBitmap(targetWidth, renderHeight, Bitmap.Config.RGB_565);
                tarBitmap.eraseColor(Color.WHITE);
                Canvas canvas = new Canvas(tarBitmap);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setDither(true);
                canvas.drawBitmap(pageBitmap, (targetWidth - renderWidth) / 2.0f, 0.0f, paint);
                return tarBitmap;
            }
            // Wider than the target: fit width, center vertically
            int renderHeight = (int) (targetWidth * ratio);
            Bitmap pageBitmap = Bitmap.createBitmap(targetWidth, renderHeight, Bitmap.Config.RGB_565);
            getPdfiumCore().renderPageBitmap(pdfDocument, pageBitmap, pageIndex, 0, 0, targetWidth, renderHeight, true);
            int tarHeight = (int) (targetWidth * 1.41d);
            Bitmap tarBitmap = Bitmap.createBitmap(targetWidth, tarHeight, Bitmap.Config.RGB_565);
            tarBitmap.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(tarBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            canvas.drawBitmap(pageBitmap, 0.0f, (tarHeight - renderHeight) / 2.0f, paint);
            return tarBitmap;
        }
        // A 600 x 880 page (ratio 1.47) at width 576 becomes 576 x 844.
        int scaledHeight = (int) (docHeight * ((double) targetWidth / docWidth));
        Bitmap bitmap = Bitmap.createBitmap(targetWidth, scaledHeight, Bitmap.Config.RGB_565);
        getPdfiumCore().renderPageBitmap(pdfDocument, bitmap, pageIndex, 0, 0, targetWidth, scaledHeight, true);
        return bitmap;
    }

    /**
     * Both lists are loaded from disk on every call. A pixel becomes white when its mapped gray
     * value is at least the threshold at its place in a 256 x 256 tile. Pixels are copied out
     * before recycling, so recycle=true frees the source early without changing the result.
     */
    public final Bitmap applyOrderedDither(Context context, Bitmap bitmap, boolean recycle) {
        com.blankj.utilcode.util.LogUtils.d("orderDither2 ========");
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        List<Integer> configList = loadConfigList(context);
        List<Integer> mapList = loadMapList(context);
        com.blankj.utilcode.util.LogUtils.d("bitmap ========");
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (recycle) {
            bitmap.recycle();
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = (y * width) + x;
                int color = pixels[index];
                // Integer luminance with weights 299, 587 and 114 summing to 1000, so gray stays
                // within 0..255.
                int gray = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
                // gray * 257 spreads 0..255 over 0..65535 (255 * 257 = 65535). The map list
                // therefore needs 65536 entries and the config list 256 x 256 = 65536, or get
                // throws. An empty list from a load failure always throws.
                pixels[index] = mapList.get(gray * 257).intValue() >= configList.get(((y % 256) * 256) + (x % 256)).intValue() ? Color.WHITE : Color.BLACK;
            }
        }
        // The output is a new RGB_565 bitmap holding only pure black and pure white.
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        resultBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return resultBitmap;
    }

    /**
     * Ordered dithering with the fixed 8x8 matrix: gray / 4 brings 0..255 into the matrix's 0..63
     * range, and a pixel is white when that quarter gray reaches its threshold.
     */
    public final Bitmap bayerDither(Bitmap bitmap, boolean recycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (recycle) {
            bitmap.recycle();
        }
        byte[][] bayerMatrix = getBayerMatrix();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = (y * width) + x;
                int color = pixels[index];
                int gray = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
                // Indexing is [x % 8][y % 8], column first. Gray 128 gives 32: at x 0, y 1 the
                // threshold is 32, so the pixel is white; at x 1, y 0 it is 48, so the pixel is
                // black.
                pixels[index] = (gray / 4) >= bayerMatrix[x % 8][y % 8] ? Color.WHITE : Color.BLACK;
            }
        }
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        resultBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return resultBitmap;
    }

    /**
     * Grays for the whole image are computed first. Pixels are then visited row by row, left to
     * right, so error pushed right and down always lands on pixels not yet decided.
     */
    public final Bitmap floydSteinbergDither(Bitmap bitmap, boolean recycle) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = width * height;
        int[] pixels = new int[size];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        if (recycle) {
            bitmap.recycle();
        }
        int[] grays = new int[size];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = (y * width) + x;
                int color = pixels[index];
                grays[index] = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
            }
        }
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = (y * width) + x;
                int error = grays[index];
                int color;
                // Threshold is 128. The leftover error is gray minus the chosen level, so it is
                // positive after black and negative after white; gray 200 becomes white with error
                // -55.
                if (error >= 128) {
                    error -= 255;
                    color = Color.WHITE;
                } else {
                    color = Color.BLACK;
                }
                pixels[index] = color;
                // Spread the quantization error to the neighbours that exist
                int nextRow = y + 1;
                // Weights of 7, 3, 5 and 1 sixteenths go right, below-left, below and below-right,
                // with integer division truncating toward zero; an error of 100 adds 43, 18, 31
                // and 6.
                if (nextRow < height && x + 1 < width && x - 1 >= 0) {
                    grays[index + 1] += error * 7 / 16;
                    int below = nextRow * width + x;
                    grays[below - 1] += error * 3 / 16;
                    grays[below] += error * 5 / 16;
                    grays[below + 1] += error * 1 / 16;
                } else if (nextRow < height && x - 1 < 0) {
                    grays[index + 1] += error * 7 / 16;
                    int below = nextRow * width + x;
                    grays[below] += error * 5 / 16;
                    grays[below + 1] += error * 1 / 16;
                } else if (nextRow < height && x + 1 >= width) {
                    int below = nextRow * width + x;
                    grays[below - 1] += error * 3 / 16;
                    grays[below] += error * 5 / 16;
                } else if (nextRow >= height && x + 1 < width) {
                    grays[index + 1] += error * 7 / 16;
                }
            }
        }
        Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        resultBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // A JPEG copy is written to a fixed path under the app's external data folder before the
        // bitmap is returned.
        com.blankj.utilcode.util.ImageUtils.save(resultBitmap, "/sdcard/Android/data/com.evbelor.ft800/cache/tmp2.jpg", Bitmap.CompressFormat.JPEG);
        return resultBitmap;
    }

    /**
     * Each getter below forces its lazy field, building the value on the first call and returning
     * that same instance afterwards.
     */
    private final byte[][] getBayerMatrix() {
        return (byte[][]) this.bayerMatrixLazy.getValue();
    }

    private final BitmapFactory.Options getDecodeOptions() {
        return (BitmapFactory.Options) this.decodeOptionsLazy.getValue();
    }

    private final byte[][] getDitherMatrix() {
        return (byte[][]) this.ditherMatrixLazy.getValue();
    }

    private final Paint getHighlightPaint() {
        return (Paint) this.highlightPaintLazy.getValue();
    }

    private final PdfiumCore getPdfiumCore() {
        return (PdfiumCore) this.pdfiumCoreLazy.getValue();
    }

    private final ImageRectTracker getTextCollector() {
        return (ImageRectTracker) this.textCollectorLazy.getValue();
    }

    /**
     * Reads comma-separated integers from config.txt in the external cache dir. The bundled asset
     * is copied there only when the file is missing, so an existing cached file is what later
     * calls read. Braces and all whitespace are removed before splitting.
     */
    public final List<Integer> loadConfigList(Context context) {
        StringBuilder sb = new StringBuilder();
        File externalCacheDir = context.getExternalCacheDir();
        sb.append(externalCacheDir.getAbsoluteFile().toString());
        sb.append(File.separator);
        sb.append("config.txt");
        String path = sb.toString();
        if (!com.blankj.utilcode.util.FileUtils.isFileExists(path)) {
            AssetCopier.INSTANCE.copyAsset(context, "config.txt", path);
        }
        String configStr = com.blankj.utilcode.util.FileIOUtils.readFile2String(path);
        String cleaned = kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(configStr, "{", "", false), "}", "", false), "\r", "", false), "\n", "", false), "\t", "", false), " ", "", false);
        try {
            // One bad entry makes parseInt throw and the whole method return an empty list. This
            // includes the empty part left by a trailing comma: "{1, 2,}" becomes "1,2," and
            // splits into 1, 2 and an empty string.
            List<String> parts = kotlin.text.StringsKt.split(cleaned, new String[]{","}, false, 0);
            ArrayList<Integer> values = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(parts, 10));
            Iterator<String> it = parts.iterator();
            while (it.hasNext()) {
                values.add(Integer.valueOf(Integer.parseInt(it.next())));
            }
            return values;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Same file handling and cleanup as loadConfigList, but for map.txt, and bad entries are
     * handled one at a time instead of failing the whole list.
     */
    public final List<Integer> loadMapList(Context context) {
        StringBuilder sb = new StringBuilder();
        File externalCacheDir = context.getExternalCacheDir();
        sb.append(externalCacheDir.getAbsoluteFile().toString());
        sb.append(File.separator);
        sb.append("map.txt");
        String path = sb.toString();
        if (!com.blankj.utilcode.util.FileUtils.isFileExists(path)) {
            AssetCopier.INSTANCE.copyAsset(context, "map.txt", path);
        }
        String configStr = com.blankj.utilcode.util.FileIOUtils.readFile2String(path);
        String cleaned = kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(kotlin.text.StringsKt.replace(configStr, "{", "", false), "}", "", false), "\r", "", false), "\n", "", false), "\t", "", false), " ", "", false);
        try {
            // A trailing comma here adds a 0 at the end instead of emptying the list: "1,2,"
            // yields 1, 2, 0.
            List<String> parts = kotlin.text.StringsKt.split(cleaned, new String[]{","}, false, 0);
            ArrayList<Integer> values = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(parts, 10));
            Iterator<String> it = parts.iterator();
            while (it.hasNext()) {
                String part = it.next();
                // Unparsable entries become 0
                int value = 0;
                try {
                    value = Integer.parseInt(part);
                } catch (Exception e) {
                    e.printStackTrace();
                    com.blankj.utilcode.util.LogUtils.d("it2 = " + part);
                }
                values.add(Integer.valueOf(value));
            }
            com.blankj.utilcode.util.LogUtils.d("map size = " + values.size());
            return values;
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Copies into ARGB_8888 so alpha can be stored. Alpha is set to 0 where red, green and blue
     * are all at least 250, and the original alpha is kept elsewhere; (252, 255, 250) turns clear,
     * while (249, 255, 255) stays.
     */
    public final Bitmap makeWhiteTransparent(Bitmap bitmap) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                int green = Color.green(pixel);
                int red = Color.red(pixel);
                int blue = Color.blue(pixel);
                int alpha = Color.alpha(pixel);
                if (green >= 250 && red >= 250 && blue >= 250) {
                    alpha = 0;
                }
                createBitmap.setPixel(x, y, Color.argb(alpha, red, green, blue));
            }
        }
        return createBitmap;
    }

    /**
     * Composites frontBitmap over bgBitmap on a white ARGB_8888 canvas the size of bgBitmap, with
     * near-white in the front image made see-through. Both inputs are recycled before returning,
     * so callers must not use them afterwards.
     */
    public final Bitmap overlayBitmaps(Bitmap bgBitmap, Bitmap frontBitmap) {
        Bitmap tarBitmap = Bitmap.createBitmap(bgBitmap.getWidth(), bgBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        tarBitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(tarBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        // The background is centred using pageWidth and pageHeight as they stand before this call:
        // the 2400 x 3488 defaults, or whatever renderPdfAndSave or an earlier overlayBitmaps set.
        canvas.drawBitmap(bgBitmap, (this.pageWidth - bgBitmap.getWidth()) / 2.0f, (this.pageHeight - bgBitmap.getHeight()) / 2.0f, paint);
        // The fields are reset from the printer only after the background is drawn; a print width
        // of 72 gives 576 x 837, which is then used to centre the front image.
        this.pageWidth = FTHelper.INSTANCE.getPrinter().getPrintWidth() * 8;
        this.pageHeight = (int) ((this.pageWidth * 3488.0f) / 2400.0f);
        Bitmap transparentFront = makeWhiteTransparent(frontBitmap);
        canvas.drawBitmap(transparentFront, (this.pageWidth - frontBitmap.getWidth()) / 2.0f, (this.pageHeight - frontBitmap.getHeight()) / 2.0f, paint);
        if (!bgBitmap.isRecycled()) {
            bgBitmap.recycle();
        }
        if (!frontBitmap.isRecycled()) {
            frontBitmap.recycle();
        }
        return tarBitmap;
    }

    /**
     * Renders one page to fit the printer canvas, turning wider-than-tall pages upright, and
     * centres it on a white pageWidth x pageHeight bitmap. It also stores that size in the fields
     * and writes a JPEG copy to a fixed path. The finally block closes the document and descriptor
     * on every path.
     */
    public final Bitmap renderPdfAndSave(File source, int pageIndex) {
        ParcelFileDescriptor descriptor = null;
        PdfDocument pdfDocument = null;
        try {
            descriptor = ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY);
            pdfDocument = getPdfiumCore().newDocument(descriptor);
            getPdfiumCore().openPage(pdfDocument, pageIndex);
            int docWidth = getPdfiumCore().getPageWidth(pdfDocument, pageIndex);
            int docHeight = getPdfiumCore().getPageHeight(pdfDocument, pageIndex);
            int printWidth = FTHelper.INSTANCE.getPrinter().getPrintWidth() * 8;
            this.pageWidth = printWidth;
            // Height keeps the 2400:3488 proportion: a print width of 72 gives 576 wide and 837
            // tall (576 x 3488 / 2400 = 837.12, truncated).
            int printHeight = (int) (printWidth * 3488.0f / 2400.0f);
            this.pageHeight = printHeight;
            int renderWidth = printWidth + this.marginX * 2;
            int fitHeight = this.marginY * 2 + printHeight;
            float heightF = docHeight * 1.0f;
            float widthF = docWidth;
            float ratio = heightF / widthF;
            int renderHeight;
            // Portrait pages try the full width first and shrink to the fit height if too tall. A
            // 612 x 792 page at width 576 gives 576 x 745, under the 837 limit, so it is kept.
            if (docHeight > docWidth) {
                renderHeight = (int) (renderWidth * ratio);
                if (renderHeight > fitHeight) {
                    renderWidth = (int) (fitHeight / ratio);
                    renderHeight = fitHeight;
                }
            } else {
                // Landscape pages are rendered sideways and rotated afterwards
                fitHeight = (int) (printHeight * ratio);
                // The page is rendered wide, with its height bounded by the canvas width, since
                // that side runs across after turning. A 792 x 612 page has ratio 0.773 and
                // fitHeight 646, which exceeds 576, so it renders 745 x 576 and becomes 576 x 745
                // once turned.
                if (fitHeight > renderWidth) {
                    renderHeight = renderWidth;
                    renderWidth = (int) (renderWidth / ratio);
                } else {
                    // A very wide page with ratio 0.5 fits here: it renders 837 x 418 and turns to
                    // 418 x 837, filling the canvas height.
                    renderWidth = printHeight;
                    renderHeight = fitHeight;
                }
            }
            Bitmap sourceBitmap = Bitmap.createBitmap(renderWidth, renderHeight, Bitmap.Config.RGB_565);
            getPdfiumCore().renderPageBitmap(pdfDocument, sourceBitmap, pageIndex, 0, 0, renderWidth, renderHeight, true);
            // Only strictly wider pages turn. A square page went through the sizing above, giving
            // 576 x 576 at the example width, and stays as rendered.
            if (docHeight < docWidth) {
                sourceBitmap = com.blankj.utilcode.util.ImageUtils.rotate(sourceBitmap, 90, (widthF * 1.0f) / 2, heightF / 2);
            }
            Bitmap tarBitmap = Bitmap.createBitmap(this.pageWidth, this.pageHeight, Bitmap.Config.RGB_565);
            tarBitmap.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(tarBitmap);
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setDither(true);
            canvas.drawBitmap(sourceBitmap, (this.pageWidth - sourceBitmap.getWidth()) / 2.0f, (this.pageHeight - sourceBitmap.getHeight()) / 2.0f, paint);
            // The rendered page is recycled once it has been drawn onto the canvas; the returned
            // bitmap is tarBitmap.
            sourceBitmap.recycle();
            com.blankj.utilcode.util.ImageUtils.save(tarBitmap, "/sdcard/Android/data/com.evbelor.ft800/cache/tmp0.jpg", Bitmap.CompressFormat.JPEG);
            return tarBitmap;
        } catch (Throwable thrown) {
            // Errors from opening, rendering or saving pass out unchanged, after the finally block
            // has closed what was opened.
            throw sneakyThrow(thrown);
        } finally {
            if (pdfDocument != null) {
                getPdfiumCore().closeDocument(pdfDocument);
            }
            // closeFinally does nothing when the descriptor is still null, as when open itself
            // failed.
            kotlin.io.CloseableKt.closeFinally(descriptor, null);
        }
    }

    /**
     * Renders one page through renderPageA4 when FTHelper.A4Mode is 1 and through
     * renderPageStandard otherwise, closing the document before the descriptor.
     */
    public final Bitmap renderPdfPage(File source, int pageIndex, int targetWidth) {
        try {
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY);
            Bitmap bitmap;
            try {
                PdfDocument pdfDocument = getPdfiumCore().newDocument(descriptor);
                try {
                    if (FTHelper.A4Mode == 1) {
                        bitmap = renderPageA4(pdfDocument, pageIndex, targetWidth);
                    } else {
                        bitmap = renderPageStandard(pdfDocument, pageIndex, targetWidth);
                    }
                } finally {
                    getPdfiumCore().closeDocument(pdfDocument);
                }
            } catch (Throwable error) {
                // The descriptor is handed to kotlin.io.CloseableKt.closeFinally on both the failure and
                // the success path before the result or error leaves.
                kotlin.io.CloseableKt.closeFinally(descriptor, error);
                // The original error is rethrown after closing; closeFinally adds any close
                // failure to it as suppressed rather than replacing it.
                throw error;
            }
            kotlin.io.CloseableKt.closeFinally(descriptor, null);
            return bitmap;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns two bitmaps in this order: a three-level mask and an opaque copy of the input. The
     * mask is white for bright, low-saturation pixels, red 1 (nearly black) for saturated pixels
     * that are not dark, and black otherwise.
     */
    public final ArrayList<Bitmap> separateColorLayers(Bitmap bitmap, boolean recycle) {
        ArrayList<Bitmap> layers = new ArrayList<>();
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int size = width * height;
        int[] pixels = new int[size];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] maskPixels = new int[size];
        int[] colorPixels = new int[size];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index = width * y + x;
                int color = pixels[index];
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                float[] hsv = new float[3];
                Color.RGBToHSV(red, green, blue, hsv);
                // Rescale to hue 0..180 and saturation/value 0..255, the ranges the tests below use.
                hsv[0] = hsv[0] / 2.0f;
                hsv[1] = hsv[1] * 255.0f;
                hsv[2] = hsv[2] * 255.0f;
                int maskRed;
                int maskGreen;
                int maskBlue;
                // Light gray (230, 230, 230) has saturation 0 and value 230, so it is white. Pure
                // red (255, 0, 0) has hue 0, saturation 255 and value 255, so it gets red 1. Dark
                // gray (40, 40, 40) has value 40 and falls to black.
                if (hsv[0] >= 0.0f && hsv[0] <= 180.0f && hsv[1] >= 0.0f && hsv[1] <= 30.0f && hsv[2] >= 211.0f && hsv[2] <= 255.0f) {
                    // White range
                    maskRed = 255;
                    maskGreen = 255;
                    maskBlue = 255;
                } else if (((hsv[0] >= 0.0f && hsv[0] <= 10.0f) || (hsv[0] >= 0.0f && hsv[0] <= 180.0f))
                        && hsv[1] >= 43.0f && hsv[1] <= 255.0f && hsv[2] >= 46.0f && hsv[2] <= 255.0f) {
                    // Red range
                    maskRed = 1;
                    maskGreen = 0;
                    maskBlue = 0;
                } else {
                    // Black range test; its result is not used
                    if (hsv[0] >= 0.0f && hsv[0] <= 180.0f && hsv[1] >= 0.0f) {
                        int saturationOrder = hsv[1] < 255.0f ? -1 : hsv[1] == 255.0f ? 0 : 1;
                    }
                    maskRed = 0;
                    maskGreen = 0;
                    maskBlue = 0;
                }
                maskPixels[index] = maskRed << 16 | maskGreen << 8 | maskBlue | 0xff000000;
                // The copy keeps red, green and blue but forces alpha to 255.
                colorPixels[index] = blue | (red << 16 | green << 8) | 0xff000000;
            }
        }
        // Recycling happens only after every pixel has been read into the arrays.
        if (recycle) {
            bitmap.recycle();
        }
        Bitmap maskBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        maskBitmap.setPixels(maskPixels, 0, width, 0, 0, width, height);
        layers.add(maskBitmap);
        Bitmap colorBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        colorBitmap.setPixels(colorPixels, 0, width, 0, 0, width, height);
        layers.add(colorBitmap);
        return layers;
    }

    /**
     * Packs the image into one bit per pixel, row by row, where a set bit marks a dark pixel after
     * ordered dithering with the dither matrix. Rows are padded with zero bits to a multiple of 32
     * pixels, so each row takes a multiple of 4 bytes.
     */
    public final byte[] toMonochromeBytes(Bitmap image, boolean recycle) {
        int width = image.getWidth();
        int height = image.getHeight();
        int size = width * height;
        int[] pixels = new int[size];
        image.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < size; i++) {
            int color = pixels[i];
            // Inverted luminance: black becomes 255 and white 0, so a larger value means darker.
            pixels[i] = 255 - (((int) ((Color.red(color) * 0.29891d) + (Color.green(color) * 0.58661d) + (Color.blue(color) * 0.11448d))) & 255);
        }
        // Rounding up to a multiple of 8 lets the unrolled loop read x + 7 without leaving the
        // row; the added entries stay 0 and never set a bit.
        int paddedWidth = ((width + 7) / 8) * 8;
        int[] paddedPixels = new int[paddedWidth * height];
        for (int y = 0; y < height; y++) {
            int[] row = new int[paddedWidth];
            for (int x = 0; x < width; x++) {
                row[x] = pixels[(width * y) + x];
            }
            System.arraycopy(row, 0, paddedPixels, y * paddedWidth, paddedWidth);
        }
        // Width 100 gives paddedWidth 104 and bytesPerRow 16; the loop fills 13 bytes per row, and
        // the last 3 stay 0.
        int bytesPerRow = ((width + 31) / 32) * 4;
        byte[] data = new byte[bytesPerRow * height];
        for (int y = 0; y < height; y++) {
            int byteIndex = bytesPerRow * y;
            int rowStart = y * paddedWidth;
            // Eight pixels per byte, most significant bit first
            for (int x = 0; x < width; x += 8) {
                int value = paddedPixels[rowStart + x];
                // Darkness / 4 runs 0..63 against thresholds 0..15. A bit is set only if that
                // quarter is nonzero and reaches the threshold, so luminance 195 or lower (quarter
                // of at least 15) always sets it, and luminance above 251 never does.
                if (value >> 2 != 0 && value >> 2 >= getDitherMatrix()[y & 7][x & 7]) {
                    data[byteIndex] = (byte) (128 | data[byteIndex]);
                }
                int x1 = x + 1;
                int value1 = paddedPixels[rowStart + x1];
                if (value1 >> 2 != 0 && value1 >> 2 >= getDitherMatrix()[y & 7][x1 & 7]) {
                    data[byteIndex] = (byte) (64 | data[byteIndex]);
                }
                int x2 = x + 2;
                int value2 = paddedPixels[rowStart + x2];
                if (value2 >> 2 != 0 && value2 >> 2 >= getDitherMatrix()[y & 7][x2 & 7]) {
                    data[byteIndex] = (byte) (32 | data[byteIndex]);
                }
                int x3 = x + 3;
                int value3 = paddedPixels[rowStart + x3];
                if (value3 >> 2 != 0 && value3 >> 2 >= getDitherMatrix()[y & 7][x3 & 7]) {
                    data[byteIndex] = (byte) (16 | data[byteIndex]);
                }
                int x4 = x + 4;
                int value4 = paddedPixels[rowStart + x4];
                if (value4 >> 2 != 0 && value4 >> 2 >= getDitherMatrix()[y & 7][x4 & 7]) {
                    data[byteIndex] = (byte) (8 | data[byteIndex]);
                }
                int x5 = x + 5;
                int value5 = paddedPixels[rowStart + x5];
                if (value5 >> 2 != 0 && value5 >> 2 >= getDitherMatrix()[y & 7][x5 & 7]) {
                    data[byteIndex] = (byte) (4 | data[byteIndex]);
                }
                int x6 = x + 6;
                int value6 = paddedPixels[rowStart + x6];
                if (value6 >> 2 != 0 && value6 >> 2 >= getDitherMatrix()[y & 7][x6 & 7]) {
                    data[byteIndex] = (byte) (2 | data[byteIndex]);
                }
                int x7 = x + 7;
                int value7 = paddedPixels[rowStart + x7];
                if (value7 >> 2 != 0 && value7 >> 2 >= getDitherMatrix()[y & 7][x7 & 7]) {
                    data[byteIndex] = (byte) (data[byteIndex] | 1);
                }
                byteIndex++;
            }
        }
        return data;
    }

    /**
     * Collects rectangles from the page with PDFBox, renders the same page with renderPdfAndSave,
     * and paints each rectangle in the translucent green highlight on top. The list holds whatever
     * processPage gathered before any error, since that error is printed and then ignored.
     */
    public final Bitmap renderPdfWithLocations(File pdfFile, int pageIndex) {
        try {
            com.tom_roush.pdfbox.pdmodel.PDPage pdPage = com.tom_roush.pdfbox.pdmodel.PDDocument.load(pdfFile, com.tom_roush.pdfbox.io.MemoryUsageSetting.setupMainMemoryOnly()).getPage(pageIndex);
            ArrayList<RectF> locations = new ArrayList<>();
            // The tracker is shared by every call on this instance, so its callback is set for
            // this page and replaced with ClearCallback once processing ends.
            getTextCollector().setRectCallback(new CollectorCallback(locations));
            try {
                getTextCollector().processPage(pdPage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            getTextCollector().setRectCallback(ClearCallback.INSTANCE);
            // The crop box width and height give the page size used below for turning and scaling.
            float cropWidth = pdPage.getCropBox().getWidth();
            float cropHeight = pdPage.getCropBox().getHeight();
            LocationEntity locationEntity = new LocationEntity(cropWidth, cropHeight, locations);
            com.blankj.utilcode.util.LogUtils.d("locationEntity = " + locationEntity);
            Bitmap bitmap = renderPdfAndSave(pdfFile, pageIndex);
            if (!locationEntity.getLocationList().isEmpty()) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The page lies on the bitmap as renderPdfAndSave put it: a landscape page turned a
                // quarter clockwise, then fitted inside the bitmap and centred.
                boolean turned = locationEntity.getPageWidth() > locationEntity.getPageHeight();
                float placedWidth = turned ? locationEntity.getPageHeight() : locationEntity.getPageWidth();
                float placedHeight = turned ? locationEntity.getPageWidth() : locationEntity.getPageHeight();
                // One scale fits the placed page into the bitmap; the smaller factor wins, and the
                // other axis is centred by left or top.
                float scale = Math.min(width / placedWidth, height / placedHeight);
                float left = (width - placedWidth * scale) / 2.0f;
                float top = (height - placedHeight * scale) / 2.0f;
                Canvas canvas = new Canvas(bitmap);
                Iterator<RectF> it = locationEntity.getLocationList().iterator();
                while (it.hasNext()) {
                    RectF next = it.next();
                    // Rectangles are scaled from page units to bitmap pixels with the page and
                    // moved by its margin. Left 100 on a 600 x 848 page maps to 400 in a 2400 x
                    // 3488 bitmap.
                    RectF placed = turned ? new RectF(locationEntity.getPageHeight() - next.bottom, next.left, locationEntity.getPageHeight() - next.top, next.right) : next;
                    canvas.drawRect(new RectF(left + placed.left * scale, top + placed.top * scale, left + placed.right * scale, top + placed.bottom * scale), getHighlightPaint());
                }
            }
            return bitmap;
        } catch (Throwable thrown) {
            // Checked exceptions from PDFBox loading or rendering pass out unchanged through
            // sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the original throwable leave as it is. The method never returns;
        // its RuntimeException type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
