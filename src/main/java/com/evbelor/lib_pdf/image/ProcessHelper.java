package com.evbelor.lib_pdf.image;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.ParcelFileDescriptor;
import android.util.ArrayMap;

import com.blankj.utilcode.util.LogUtils;
import com.evbelor.lib_pdf.model.data.CachePathsKt;
import com.evbelor.lib_pdf.model.data.CapturePoint;
import com.evbelor.lib_pdf.model.data.CapturePointKt;
import com.evbelor.lib_pdf.model.data.CaptureEntity;
import com.evbelor.lib_pdf.model.data.ImageEntity;
import com.evbelor.lib_pdf.model.data.ProcessMethodKt;
import com.evbelor.lib_pdf.model.data.ReqSize;
import com.evbelor.lib_pdf.model.data.SourceBgEntity;
import com.evbelor.lib_pdf.model.data.SourceForEntity;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.zzz.lib.opencv.BitmapUtils;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfCopy;

import com.tom_roush.pdfbox.pdmodel.PDPage;

import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import sp.ProcessMethodSp;

import util.BitmapSaver;
import util.FileKeys;
import util.RectConverter;

import xobject.DoOperator;
import xobject.PdfImageLocation;

/**
 * 图像处理帮助类
 */
public final class ProcessHelper {
    public static final int FT800_A4_WIDTH = 2400;
    public static final int FT800_A4_HEIGHT = 3488;
    public static final int MT800_A4_WIDTH = 2336;
    public static final int MT800_A4_HEIGHT = 3296;
    public static final int FT800_PHOTO_SEARCH_WIDTH = 720;
    public static final int FT800_PHOTO_SEARCH_HEIGHT = 2400;
    public static final ProcessHelper INSTANCE = new ProcessHelper();
    private static PdfiumCore pdfiumCore;
    private static ProcessMethodSp processMethodSP;
    /**
     * Defaults to the FT800 A4 size until setSizeInfo is called.
     */
    private static int paperWidth = FT800_A4_WIDTH;
    private static int paperHeight = FT800_A4_HEIGHT;
    private static final Lazy optionsLazy = LazyKt.lazy(OptionsFactory.INSTANCE);
    private static final Lazy pdfiumCoreHolderLazy = LazyKt.lazy(PdfiumCoreHolderFactory.INSTANCE);
    private static final Lazy pdfReaderHolderLazy = LazyKt.lazy(PdfReaderHolderFactory.INSTANCE);
    private static final Lazy imageLocationLazy = LazyKt.lazy(ImageLocationFactory.INSTANCE);
    private static final Lazy whitePaintLazy = LazyKt.lazy(WhitePaintFactory.INSTANCE);
    private static final float DENSITY;

    static {
        Resources system = Resources.getSystem();
        DENSITY = system.getDisplayMetrics().density;
    }

    /**
     * Static initializers run in textual order, so the DENSITY block above must stay before this
     * one. Otherwise dpToPx would read 0 and the border would be 0 px wide.
     */
    static final float borderWidth;

    static {
        borderWidth = INSTANCE.dpToPx(6);
    }

    private static final Lazy borderPaintLazy = LazyKt.lazy(BorderPaintFactory.INSTANCE);
    private static final Lazy bmpPaintLazy = LazyKt.lazy(BmpPaintFactory.INSTANCE);

    private ProcessHelper() {
    }

    /**
     * The result is always paperWidth x paperHeight. Both branches keep the rendered page within
     * the paper once portrait pages are turned 90 degrees, so the centering offsets are never
     * negative.
     */
    private final Bitmap createPdfImageBgByPage(PdfDocument document, int pageNow) {
        pdfiumCore.openPage(document, pageNow);
        int pageHeight = pdfiumCore.getPageWidth(document, pageNow);
        int pageWidth = pdfiumCore.getPageHeight(document, pageNow);
        float ratio = (1.0f * pageWidth) / pageHeight;
        int reqHeight;
        int reqWidth;
        if (pageWidth > pageHeight) {
            reqWidth = paperWidth;
            reqHeight = (int) (reqWidth * ratio);
            if (reqHeight > paperHeight) {
                reqHeight = paperHeight;
                reqWidth = (int) (reqHeight / ratio);
            }
        } else {
            reqWidth = paperHeight;
            reqHeight = (int) (reqWidth * ratio);
            if (reqHeight > paperWidth) {
                reqHeight = paperWidth;
                reqWidth = (int) (reqHeight / ratio);
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(reqWidth, reqHeight, Bitmap.Config.RGB_565);
        pdfiumCore.renderPageBitmap(document, bitmap, pageNow, 0, 0, reqWidth, reqHeight, true);
        if (pageWidth < pageHeight) {
            BitmapUtils bitmapUtils = BitmapUtils.INSTANCE;
            bitmap = bitmapUtils.rotate(bitmap, 90, true);
        }
        Bitmap tarBitmap = Bitmap.createBitmap(paperWidth, paperHeight, Bitmap.Config.RGB_565);
        // RGB_565 has no alpha, so the sheet is filled with opaque white, and any margin
        // around the page stays white.
        tarBitmap.eraseColor(Color.WHITE);
        Canvas mCanvas = new Canvas(tarBitmap);
        Paint mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setDither(true);
        mCanvas.drawBitmap(bitmap, (paperWidth - bitmap.getWidth()) / 2.0f, (paperHeight - bitmap.getHeight()) / 2.0f, mBitmapPaint);
        // Only the intermediate page bitmap is recycled; the caller owns tarBitmap.
        bitmap.recycle();
        return tarBitmap;
    }

    /**
     * Fits the image to the paper width, or to the paper height if it would be too tall, and
     * centres it on white. A 1000 x 2000 source on 2400 x 3488 gives 3488 / 2 = 1744 x 3488, drawn
     * 328 px from the left.
     */
    private final Bitmap drawA4Bitmap(Bitmap sourceBitmap) {
        int reqWidth;
        int reqHeight;
        float ratio = (1.0f * sourceBitmap.getHeight()) / sourceBitmap.getWidth();
        int reqHeight2 = (int) (paperWidth * ratio);
        if (reqHeight2 > paperHeight) {
            reqWidth = (int) (paperHeight / ratio);
            reqHeight = paperHeight;
        } else {
            reqWidth = paperWidth;
            reqHeight = reqHeight2;
        }
        Bitmap bmpRet = BitmapUtils.INSTANCE.scale(sourceBitmap, reqWidth, reqHeight, true);
        Bitmap tarBitmap = Bitmap.createBitmap(paperWidth, paperHeight, Bitmap.Config.RGB_565);
        tarBitmap.eraseColor(Color.WHITE);
        Canvas mCanvas = new Canvas(tarBitmap);
        Paint mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setDither(true);
        mCanvas.drawBitmap(bmpRet, (paperWidth - bmpRet.getWidth()) / 2.0f, (paperHeight - bmpRet.getHeight()) / 2.0f, mBitmapPaint);
        bmpRet.recycle();
        return tarBitmap;
    }

    private final Paint getBmpPaint() {
        return (Paint) bmpPaintLazy.getValue();
    }

    private final Paint getBorderPaint() {
        return (Paint) borderPaintLazy.getValue();
    }

    private final DoOperator getImageLocation() {
        return (DoOperator) imageLocationLazy.getValue();
    }

    private final BitmapFactory.Options getOptions() {
        return (BitmapFactory.Options) optionsLazy.getValue();
    }

    /**
     * Throws NullPointerException unless loadingPdf was called with this key and onRelease has not
     * removed it since.
     */
    private final PdfDocument getPdfDocument(String key) {
        Pair<ParcelFileDescriptor, PdfDocument> pair = getPdfiumCoreHolder().get(key);
        if (pair == null) {
            throw new NullPointerException();
        }
        return pair.getSecond();
    }

    private final int getPdfPageCount(String key) {
        return pdfiumCore.getPageCount(getPdfDocument(key));
    }

    /**
     * Readers exist only for documents with more than one page.
     */
    private final PdfReader getPdfReader(String key) {
        Pair<FileInputStream, PdfReader> pair = getPdfReaderHolder().get(key);
        if (pair == null) {
            throw new NullPointerException();
        }
        return pair.getSecond();
    }

    private final ArrayMap<String, Pair<FileInputStream, PdfReader>> getPdfReaderHolder() {
        return (ArrayMap) pdfReaderHolderLazy.getValue();
    }

    private final ArrayMap<String, Pair<ParcelFileDescriptor, PdfDocument>> getPdfiumCoreHolder() {
        return (ArrayMap) pdfiumCoreHolderLazy.getValue();
    }

    /**
     * currPage is zero-based while the reader counts pages from 1, hence the +1 below. A
     * multi-page file needs a reader registered by loadingPdf under the same key, or getPdfReader
     * throws NullPointerException. A single-page file is returned as is, without copying.
     */
    private final File getSinglePdfFile(File pdfFile, String key, int currPage) throws DocumentException, IOException, IllegalAccessException, InvocationTargetException {
        File file;
        int pageCount = getPdfPageCount(key);
        if (pageCount > 1) {
            File singlePagePdf = new File(CachePathsKt.createPreviewSinglePdfPath(key, currPage));
            // The output stream is closed by the try, after writer and doc.
            try (FileOutputStream outputStream = new FileOutputStream(singlePagePdf)) {
                PdfReader pdfReader = INSTANCE.getPdfReader(key);
                Document doc = new Document(pdfReader.getPageSizeWithRotation(currPage + 1));
                PdfCopy writer = new PdfCopy(doc, outputStream);
                doc.open();
                writer.addPage(writer.getImportedPage(pdfReader, currPage + 1));
                writer.close();
                doc.close();
            }
            file = singlePagePdf;
        } else {
            file = pdfFile;
        }

        return file;
    }

    private final Paint getWhitePaint() {
        return (Paint) whitePaintLazy.getValue();
    }

    /**
     * Enhance modes 1, 2 and 3 select their own filters, and any other value falls back to the
     * default enhancement. Cropping, when enabled, happens before enhancing.
     */
    private final Bitmap process(ImageEntity imageEntity) {
        String captureBgPath = imageEntity.getCaptureBgPath();
        if (captureBgPath == null) {
            throw new NullPointerException();
        }
        Bitmap bitmap = BitmapFactory.decodeFile(captureBgPath, getOptions());
        System.currentTimeMillis();
        if (imageEntity.getProcessMethod().getEnhance()) {
            BitmapUtils bitmapUtils = BitmapUtils.INSTANCE;
            bitmap = bitmapUtils.crop(bitmap, true);
        }
        int enhanceMode = imageEntity.getProcessMethod().getMethod();
        return enhanceMode != ProcessMethodKt.ERROR ? enhanceMode != ProcessMethodKt.ORDER ? enhanceMode != ProcessMethodKt.WU ? BitmapUtils.INSTANCE.enhanceDefault(bitmap, true) : BitmapUtils.INSTANCE.enhanceWithLevel(bitmap, imageEntity.getProcessMethod().getValue(), 0.0d, true) : BitmapUtils.INSTANCE.enhanceModeTwo(bitmap, true) : BitmapUtils.INSTANCE.enhanceModeOne(bitmap, true);
    }

    /**
     * Synchronized because the image-location operator is one shared lazy instance whose callback
     * is swapped on every call. Two calls running at once would append into each other's lists.
     */
    private final synchronized PdfImageLocation queryPdfImageLocation(File pdfFile) throws IOException, IllegalAccessException, InvocationTargetException {
        try (com.tom_roush.pdfbox.pdmodel.PDDocument document = com.tom_roush.pdfbox.pdmodel.PDDocument.load(pdfFile, com.tom_roush.pdfbox.io.MemoryUsageSetting.setupMainMemoryOnly())) {
            // Page 0 is the requested page, since getSinglePdfFile hands over either a one-page
            // copy or an original that has a single page.
            PDPage page = document.getPage(0);
            ArrayList<RectF> locations = new ArrayList<>();
            INSTANCE.getImageLocation().setCallback(new ImageLocationCallback(locations));
            try {
                INSTANCE.getImageLocation().processPage(page);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Restores the no-op callback so a later execute never writes into this call's list.
            INSTANCE.getImageLocation().setCallback(ImageLocationNoOp.INSTANCE);
            PDRectangle cropBox = page.getCropBox();
            float width = cropBox.getWidth();
            PDRectangle cropBox2 = page.getCropBox();
            float height = cropBox2.getHeight();
            return new PdfImageLocation(width, height, locations);
        }
    }

    /**
     * Angles that are multiples of 180 keep the paper upright; any other angle, including -90,
     * swaps its sides. Rounding up can exceed the paper by up to 15 px: ratio 1.5 at angle 0 on
     * 2400 x 3488 clamps to 2325 x 3488, which is returned as 2336 x 3488.
     */
    public final ReqSize calcReqSize(float predicateRatio, int angle) {
        int reqWidth;
        int reqHeight;
        int base = 16;
        if (angle % 180 == 0) {
            reqWidth = paperWidth;
            reqHeight = paperHeight;
        } else {
            reqWidth = paperHeight;
            reqHeight = paperWidth;
        }
        int scaledHeight = (int) (reqWidth * predicateRatio);
        if (scaledHeight > reqHeight) {
            reqWidth = (int) (reqHeight / predicateRatio);
        } else {
            reqHeight = scaledHeight;
        }
        // round both sides up to a multiple of base
        return new ReqSize((reqWidth + (base - 1)) & (~(base - 1)), (reqHeight + (base - 1)) & (~(base - 1)));
    }

    /**
     * The background crop is required and the foreground crop is optional. Both are cut with the
     * same bound rect and angle and scaled to the same size, so they stay aligned. That size comes
     * from the background crop's height-to-width ratio. The foreground path in the result is null
     * when there is no foreground.
     */
    public final CaptureEntity capture(ImageEntity imageEntity, String sha1Key) {
        String captureBgPath = imageEntity.getSourceBgPath();
        if (captureBgPath == null) {
            throw new NullPointerException();
        }
        String captureForPath = imageEntity.getSourceForPath();
        BitmapUtils bitmapUtils = BitmapUtils.INSTANCE;
        CapturePoint capturePoint = imageEntity.getCapturePoint();
        if (capturePoint == null) {
            throw new NullPointerException();
        }
        float widthValue = capturePoint.getWidth();
        CapturePoint capturePoint2 = imageEntity.getCapturePoint();
        if (capturePoint2 == null) {
            throw new NullPointerException();
        }
        float heightValue = capturePoint2.getHeight();
        CapturePoint capturePoint3 = imageEntity.getCapturePoint();
        if (capturePoint3 == null) {
            throw new NullPointerException();
        }
        Bitmap captureBgBitmap = bitmapUtils.cropFromFile(captureBgPath, widthValue, heightValue, RectConverter.toRect(capturePoint3.getCaptureBound()), imageEntity.getAngle());

        Bitmap captureForBitmap = null;
        if (captureForPath != null) {
            CapturePoint capturePoint4 = imageEntity.getCapturePoint();
            if (capturePoint4 == null) {
                throw new NullPointerException();
            }
            float widthValue2 = capturePoint4.getWidth();
            CapturePoint capturePoint5 = imageEntity.getCapturePoint();
            if (capturePoint5 == null) {
                throw new NullPointerException();
            }
            float heightValue2 = capturePoint5.getHeight();
            CapturePoint capturePoint6 = imageEntity.getCapturePoint();
            if (capturePoint6 == null) {
                throw new NullPointerException();
            }
            captureForBitmap = bitmapUtils.cropFromFile(captureForPath, widthValue2, heightValue2, RectConverter.toRect(capturePoint6.getCaptureBound()), imageEntity.getAngle());
        }

        ReqSize calcReqSize = calcReqSize((1.0f * captureBgBitmap.getHeight()) / captureBgBitmap.getWidth(), (int) imageEntity.getAngle());
        int reqWidth = calcReqSize.getReqWidth();
        int reqHeight = calcReqSize.getReqHeight();
        String createCaptureBgPath = CachePathsKt.createCaptureBgPath(imageEntity, sha1Key);
        File dstFile = new File(createCaptureBgPath);
        Bitmap save = BitmapSaver.save(bitmapUtils.scale(captureBgBitmap, reqWidth, reqHeight, true), dstFile);
        save.recycle();

        String forDstFile = null;

        if (captureForBitmap != null) {
            String createCaptureForPath = CachePathsKt.createCaptureForPath(imageEntity, sha1Key);
            File forFile = new File(createCaptureForPath);
            Bitmap forSave = BitmapSaver.save(bitmapUtils.scale(captureForBitmap, reqWidth, reqHeight, true), forFile);
            forSave.recycle();
            forDstFile = forFile.getAbsolutePath();
        }
        String absolutePath = dstFile.getAbsolutePath();
        return new CaptureEntity(absolutePath, forDstFile);
    }

    public final String createPreviewImage(ImageEntity imageEntity, String sha1Key) {
        Bitmap srcBitmap = BitmapFactory.decodeFile(imageEntity.getSourceBgPath(), getOptions());
        BitmapUtils bitmapUtils = BitmapUtils.INSTANCE;
        Bitmap bgBitmap = bitmapUtils.rotate(srcBitmap, (int) imageEntity.getAngle(), true);

        Bitmap resultBitmap = BitmapFactory.decodeFile(imageEntity.getCaptureResultPath(), getOptions());
        CapturePoint capturePoint = imageEntity.getCapturePoint();
        if (capturePoint == null) {
            throw new NullPointerException();
        }

        // Maps the capture rectangle onto the rotated background, so the result scaled to this
        // rectangle covers exactly the captured area.
        RectF srcRect = CapturePointKt.convertToTar(capturePoint, bgBitmap.getHeight(), bgBitmap.getWidth());

        float ratioWidth = srcRect.width() / resultBitmap.getWidth();
        float ratioHeight = srcRect.height() / resultBitmap.getHeight();
        Bitmap displayBmp = bitmapUtils.scale(resultBitmap, (int) (resultBitmap.getWidth() * ratioWidth), (int) (resultBitmap.getHeight() * ratioHeight), true);

        Canvas canvas = new Canvas(bgBitmap);
        canvas.drawBitmap(displayBmp, srcRect.left, srcRect.top, getBmpPaint());
        // If the border paint strokes with borderWidth, the stroke is centred on the edge.
        // Insetting by half the width keeps it inside the pasted area.
        srcRect.left += borderWidth / 2;
        srcRect.top += borderWidth / 2;
        srcRect.right -= borderWidth / 2;
        srcRect.bottom -= borderWidth / 2;
        canvas.drawRect(srcRect, getBorderPaint());
        File processPreviewFile = new File(CachePathsKt.createProcessPreviewPath(imageEntity, sha1Key));
        Bitmap save = BitmapSaver.save(bgBitmap, processPreviewFile);
        save.recycle();
        return processPreviewFile.getAbsolutePath();
    }

    /**
     * Adding 0.5 rounds to the nearest pixel for non-negative dp: 6 dp at density 2.625 gives
     * (int) 16.25 = 16.
     */
    public final int dpToPx(int dp) {
        return (int) ((dp * DENSITY) + 0.5f);
    }

    /**
     * Image rectangles arrive in the page units from queryPdfImageLocation and are scaled and
     * moved to where the page lies on the bitmap, turned with it if it is landscape. For example,
     * left 100 on a 595 x 842 page over a 2400 x 3488 bitmap lands at 403.4 px. When no image is found, nothing is written and bgImagePath is returned
     * unchanged; the flag in the result tells which case applied.
     */
    public final SourceForEntity getCaptureBitmapForFromPdf(File pdfFile, ImageEntity imageEntity, String bgImagePath, String key) throws DocumentException, IOException, IllegalAccessException, InvocationTargetException {
        String copyBgPath;
        String copyPath = CachePathsKt.createCaptureForPath(imageEntity, key);
        File copyFile = new File(copyPath);
        long start = System.currentTimeMillis();

        File singlePdf = getSinglePdfFile(pdfFile, key, imageEntity.getPageNow());
        LogUtils.d("Print", "getSinglePdfFile:" + (System.currentTimeMillis() - start));
        long start1 = System.currentTimeMillis();
        PdfImageLocation imageLocation = queryPdfImageLocation(singlePdf);
        LogUtils.d("Print", "queryPdfImageLocation:" + (System.currentTimeMillis() - start1));
        long start2 = System.currentTimeMillis();
        boolean hasImages = !imageLocation.getRects().isEmpty();
        if (hasImages) {
            Bitmap pdfImageBg = BitmapFactory.decodeFile(bgImagePath, getOptions());
            int width = pdfImageBg.getWidth();
            int height = pdfImageBg.getHeight();
            // The page lies on the sheet as createPdfImageBgByPage put it: a landscape page turned
            // a quarter clockwise, then fitted inside the sheet and centred.
            boolean turned = imageLocation.getWidth() > imageLocation.getHeight();
            float placedWidth = turned ? imageLocation.getHeight() : imageLocation.getWidth();
            float placedHeight = turned ? imageLocation.getWidth() : imageLocation.getHeight();
            float scale = Math.min(width / placedWidth, height / placedHeight);
            float left = (width - placedWidth * scale) / 2.0f;
            float top = (height - placedHeight * scale) / 2.0f;
            Canvas canvas = new Canvas(pdfImageBg);
            for (RectF rectF : imageLocation.getRects()) {
                RectF placed = turned ? new RectF(imageLocation.getHeight() - rectF.bottom, rectF.left, imageLocation.getHeight() - rectF.top, rectF.right) : rectF;
                canvas.drawRect(new RectF(left + placed.left * scale, top + placed.top * scale, left + placed.right * scale, top + placed.bottom * scale), INSTANCE.getWhitePaint());
            }
            Bitmap save = BitmapSaver.save(pdfImageBg, copyFile);
            save.recycle();
            copyBgPath = copyFile.getAbsolutePath();
        } else {
            copyBgPath = bgImagePath;
        }
        LogUtils.d("Print", "for:" + (System.currentTimeMillis() - start2));
        return new SourceForEntity(hasImages, copyBgPath);
    }

    public final String getCaptureResultImage(ImageEntity imageEntity, String sha1Key) {
        Bitmap resultBmp = process(imageEntity);
        File dstFile = new File(CachePathsKt.createCaptureResultPath(imageEntity, sha1Key));
        Bitmap save = BitmapSaver.save(resultBmp, dstFile);
        save.recycle();
        return dstFile.getAbsolutePath();
    }

    public final float getDENSITY() {
        return DENSITY;
    }

    public final int getPdfPageCount(File pdfFile) {
        String keyOf = FileKeys.keyOf(pdfFile);
        return pdfiumCore.getPageCount(getPdfDocument(keyOf));
    }

    public final String getResultImage(ImageEntity imageEntity, String sha1Key) {
        File dstFile = new File(CachePathsKt.createResultPath(imageEntity, sha1Key));
        Bitmap captureResult = BitmapFactory.decodeFile(imageEntity.getCaptureResultPath(), getOptions());
        Bitmap save = BitmapSaver.save(drawA4Bitmap(captureResult), dstFile);
        save.recycle();
        return dstFile.getAbsolutePath();
    }

    /**
     * A decode that throws is retried once at half resolution. Landscape sources are turned
     * upright. An image no taller than the paper, or wider than it, is fitted to the paper width,
     * which also enlarges small images; only a taller and narrower one is fitted to the height.
     * 3000 x 4000 becomes 2400 x 3200, and 2000 x 5000 becomes 1395 x 3488.
     */
    public final SourceBgEntity getSourceBitmapFromImage(ImageEntity imageEntity, String imagePath, String sha1Key) {
        String srcBgPath = CachePathsKt.createSourcePath(imageEntity, sha1Key);
        Bitmap sourceBitmap;

        File sourceFile = new File(srcBgPath);
        BitmapFactory.Options option = new BitmapFactory.Options();
        try {
            option.inSampleSize = 1;
            sourceBitmap = BitmapFactory.decodeFile(imagePath, option);
        } catch (Exception ignore) {
            option.inSampleSize = 2;
            sourceBitmap = BitmapFactory.decodeFile(imagePath, option);
        }
        if (option.outHeight < option.outWidth) {
            BitmapUtils bitmapUtils = BitmapUtils.INSTANCE;
            sourceBitmap = bitmapUtils.rotate(sourceBitmap, 90, true);
        }
        int sourceHeight = sourceBitmap.getHeight();
        int sourceWidth = sourceBitmap.getWidth();
        float srcRatio = (1.0f * sourceHeight) / sourceWidth;
        if (sourceHeight <= paperHeight || sourceWidth > paperWidth) {
            sourceWidth = paperWidth;
            sourceHeight = (int) (sourceWidth * srcRatio);
            if (sourceHeight > paperHeight) {
                sourceHeight = paperHeight;
                sourceWidth = (int) (sourceHeight / srcRatio);
            }
        } else {
            sourceHeight = paperHeight;
            sourceWidth = (int) (sourceHeight / srcRatio);
        }

        option.inJustDecodeBounds = false;
        Bitmap bmpRet = BitmapUtils.INSTANCE.scale(sourceBitmap, sourceWidth, sourceHeight, true);
        Bitmap tarBitmap = Bitmap.createBitmap(paperWidth, paperHeight, Bitmap.Config.RGB_565);
        tarBitmap.eraseColor(Color.WHITE);
        Canvas mCanvas = new Canvas(tarBitmap);
        Paint mBitmapPaint = new Paint();
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setDither(true);
        mCanvas.drawBitmap(bmpRet, (paperWidth - sourceWidth) / 2.0f, (paperHeight - sourceHeight) / 2.0f, mBitmapPaint);
        BitmapSaver.save(tarBitmap, sourceFile);
        // The capture point covers the whole sheet, so an untouched capture keeps everything.
        CapturePoint capturePoint = new CapturePoint(tarBitmap.getWidth(), tarBitmap.getHeight(), new RectF(0.0f, 0.0f, tarBitmap.getWidth(), tarBitmap.getHeight()));
        tarBitmap.recycle();
        String absolutePath = sourceFile.getAbsolutePath();
        return new SourceBgEntity(capturePoint, absolutePath);
    }

    /**
     * Needs the document loaded under sha1Key. The capture point covers the whole rendered page.
     */
    public final SourceBgEntity getSourceBitmapPathFromPdf(ImageEntity imageEntity, String sha1Key) {
        PdfDocument document = getPdfDocument(sha1Key);
        String srcBgPath = CachePathsKt.createSourcePath(imageEntity, sha1Key);
        File sourceFile = new File(srcBgPath);
        Bitmap save = BitmapSaver.save(createPdfImageBgByPage(document, imageEntity.getPageNow()), sourceFile);
        CapturePoint capturePoint = new CapturePoint(save.getWidth(), save.getHeight(), new RectF(0.0f, 0.0f, save.getWidth(), save.getHeight()));
        save.recycle();
        String absolutePath = sourceFile.getAbsolutePath();
        return new SourceBgEntity(capturePoint, absolutePath);
    }

    public final void init(Application application) {
        init(application, ProcessMethodSp.Companion.getInstance());
    }

    /**
     * pdfiumCore is null until this runs, so init must come before loading or rendering any PDF.
     */
    public final void init(Application application, ProcessMethodSp processMethodSP) {
        pdfiumCore = new PdfiumCore(application);
        ProcessHelper.processMethodSP = processMethodSP;
    }

    public final ProcessHelper loadingPdf(File pdfFile) {
        return loadingPdf(pdfFile, FileKeys.keyOf(pdfFile));
    }

    /**
     * Loading is idempotent per key. pageCount stays 1 when the document is already held, so the
     * reader used by getSinglePdfFile is created only on the first load of a file with more than
     * one page.
     */
    public final ProcessHelper loadingPdf(File pdfFile, String key) {
        try {
            int pageCount = 1;
            if (getPdfiumCoreHolder().get(key) == null) {
                ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
                PdfDocument pdfDocument = pdfiumCore.newDocument(descriptor);
                pageCount = pdfiumCore.getPageCount(pdfDocument);
                getPdfiumCoreHolder().put(key, TuplesKt.to(descriptor, pdfDocument));
            }
            if (pageCount > 1 && getPdfReaderHolder().get(key) == null) {
                FileInputStream input = new FileInputStream(pdfFile);
                PdfReader reader = new PdfReader(input);
                PdfReader.unethicalreading = true;
                getPdfReaderHolder().put(key, TuplesKt.to(input, reader));
            }
            return this;
        } catch (Throwable thrown) {
            // Rethrown unchecked, so callers receive the original IOException or other throwable
            // without this method declaring it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The key here is a file path, turned into a key with FileKeys.keyOf. An entry loaded through
     * loadingPdf(File, String) under any other key is never found here and stays open. The preview
     * cache is cleared even when key is null, and every failure is only printed.
     */
    public final void onRelease(String key) {
        try {
            if (key != null) {
                String fileKey = FileKeys.keyOf(new File(key));
                Pair<ParcelFileDescriptor, PdfDocument> documentPair = INSTANCE.getPdfiumCoreHolder().get(fileKey);
                if (documentPair != null) {
                    // The document is closed before its descriptor, and each entry is removed only
                    // after it is closed.
                    pdfiumCore.closeDocument(documentPair.getSecond());
                    documentPair.getFirst().close();
                    INSTANCE.getPdfiumCoreHolder().remove(fileKey);
                }
                Pair<FileInputStream, PdfReader> pdfReader = INSTANCE.getPdfReaderHolder().get(fileKey);
                if (pdfReader != null) {
                    pdfReader.getSecond().close();
                    pdfReader.getFirst().close();
                    INSTANCE.getPdfReaderHolder().remove(fileKey);
                }
            }
            CachePathsKt.clearPreviewCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The sizes are static and read at call time, so a change affects every later render from any
     * caller. Nothing checks the values.
     */
    public final void setSizeInfo(int paperWidth, int paperHeight) {
        ProcessHelper.paperWidth = paperWidth;
        ProcessHelper.paperHeight = paperHeight;
    }

    /**
     * Rethrows any throwable, checked or not, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the throwable leaves unchanged. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...) so the
        // compiler sees the path end.
        throw (T) thrown;
    }
}
