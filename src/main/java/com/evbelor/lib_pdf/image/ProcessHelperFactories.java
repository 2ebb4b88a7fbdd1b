/*
 * Function0 and Function1 objects for ProcessHelper. Each Function0 builds a new object on every
 * invoke, so nothing built here is shared between calls. The built objects are decode Options,
 * empty ArrayMaps, a DoOperator and three Paints. DoOperator reports RectF values to one of the
 * two Function1 callbacks. One of them appends each rectangle to a list owned by its caller, and
 * the other drops it.
 */
package com.evbelor.lib_pdf.image;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.ArrayMap;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import xobject.DoOperator;

/*
 * The lazy initializers and callbacks of ProcessHelper, one small class each.
 */

/** Decoded bitmaps are mutable, because the pipeline draws on them (white-out, borders). */
final class OptionsFactory implements Function0<BitmapFactory.Options> {
    /**
     * Shared singleton; callers may change the returned Options freely, since each invoke makes a
     * new one.
     */
    static final OptionsFactory INSTANCE = new OptionsFactory();

    @Override
    public BitmapFactory.Options invoke() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Without this, constructing a Canvas on the decoded bitmap throws IllegalStateException,
        // because decoded bitmaps are immutable by default.
        options.inMutable = true;
        // Only a preference; BitmapFactory may still decode to another config.
        options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
        return options;
    }
}

/** Open pdfium documents by file key. */
final class PdfiumCoreHolderFactory implements Function0<ArrayMap<?, ?>> {
    static final PdfiumCoreHolderFactory INSTANCE = new PdfiumCoreHolderFactory();

    @Override
    public ArrayMap<?, ?> invoke() {
        // Returns a new, empty map with wildcard types, so the caller casts it to the key and
        // value types it stores.
        return new ArrayMap<>();
    }
}

/** Open iText readers by file key. */
final class PdfReaderHolderFactory implements Function0<ArrayMap<?, ?>> {
    static final PdfReaderHolderFactory INSTANCE = new PdfReaderHolderFactory();

    @Override
    public ArrayMap<?, ?> invoke() {
        return new ArrayMap<>();
    }
}

/**
 * Builds the DoOperator whose rectangle reports go to ImageLocationCallback or ImageLocationNoOp.
 */
final class ImageLocationFactory implements Function0<DoOperator> {
    static final ImageLocationFactory INSTANCE = new ImageLocationFactory();

    @Override
    public DoOperator invoke() {
        return new DoOperator();
    }
}

/** Fills image areas white on the background layer. */
final class WhitePaintFactory implements Function0<Paint> {
    static final WhitePaintFactory INSTANCE = new WhitePaintFactory();

    @Override
    public Paint invoke() {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // FILL makes drawRect cover the whole area, not just its outline.
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }
}

/** Frames the captured area on the preview, borderWidth wide. */
final class BorderPaintFactory implements Function0<Paint> {
    static final BorderPaintFactory INSTANCE = new BorderPaintFactory();

    @Override
    public Paint invoke() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#FF6465"));
        paint.setStyle(Paint.Style.STROKE);
        // Reads borderWidth once, at invoke time, so a later change does not reach a paint already
        // built. The stroke is centred on the path, so half the width falls outside the drawn
        // rectangle.
        paint.setStrokeWidth(ProcessHelper.borderWidth);
        return paint;
    }
}

/**
 * Bitmap filtering smooths scaled drawing, and dithering reduces banding when drawing to a
 * lower-depth target.
 */
final class BmpPaintFactory implements Function0<Paint> {
    static final BmpPaintFactory INSTANCE = new BmpPaintFactory();

    @Override
    public Paint invoke() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setDither(true);
        return paint;
    }
}

/** Collects the image rectangles DoOperator reports into one call's list. */
final class ImageLocationCallback implements Function1<RectF, Unit> {
    private final List<RectF> locations;

    /**
     * The list belongs to the caller. Rectangles are added in report order with duplicates kept,
     * and the list is not synchronized.
     */
    ImageLocationCallback(List<RectF> locations) {
        this.locations = locations;
    }

    @Override
    public Unit invoke(RectF rect) {
        locations.add(rect);
        return Unit.INSTANCE;
    }
}

/**
 * Discards every rectangle but still returns Unit.INSTANCE, as Kotlin's Function1 requires a
 * value.
 */
final class ImageLocationNoOp implements Function1<RectF, Unit> {
    static final ImageLocationNoOp INSTANCE = new ImageLocationNoOp();

    @Override
    public Unit invoke(RectF rect) {
        return Unit.INSTANCE;
    }
}
