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
final class ProcessHelper$OptionsFactory implements Function0<BitmapFactory.Options> {
    static final ProcessHelper$OptionsFactory INSTANCE = new ProcessHelper$OptionsFactory();

    @Override
    public BitmapFactory.Options invoke() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        options.inPreferredConfig = android.graphics.Bitmap.Config.ARGB_8888;
        return options;
    }
}

/** Open pdfium documents by file key. */
final class ProcessHelper$PdfiumCoreHolderFactory implements Function0<ArrayMap<?, ?>> {
    static final ProcessHelper$PdfiumCoreHolderFactory INSTANCE = new ProcessHelper$PdfiumCoreHolderFactory();

    @Override
    public ArrayMap<?, ?> invoke() {
        return new ArrayMap<>();
    }
}

/** Open iText readers by file key. */
final class ProcessHelper$PdfReaderHolderFactory implements Function0<ArrayMap<?, ?>> {
    static final ProcessHelper$PdfReaderHolderFactory INSTANCE = new ProcessHelper$PdfReaderHolderFactory();

    @Override
    public ArrayMap<?, ?> invoke() {
        return new ArrayMap<>();
    }
}

final class ProcessHelper$ImageLocationFactory implements Function0<DoOperator> {
    static final ProcessHelper$ImageLocationFactory INSTANCE = new ProcessHelper$ImageLocationFactory();

    @Override
    public DoOperator invoke() {
        return new DoOperator();
    }
}

/** Fills image areas white on the background layer. */
final class ProcessHelper$WhitePaintFactory implements Function0<Paint> {
    static final ProcessHelper$WhitePaintFactory INSTANCE = new ProcessHelper$WhitePaintFactory();

    @Override
    public Paint invoke() {
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        return paint;
    }
}

/** Frames the captured area on the preview, borderWidth wide. */
final class ProcessHelper$BorderPaintFactory implements Function0<Paint> {
    static final ProcessHelper$BorderPaintFactory INSTANCE = new ProcessHelper$BorderPaintFactory();

    @Override
    public Paint invoke() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#FF6465"));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ProcessHelper.borderWidth);
        return paint;
    }
}

final class ProcessHelper$BmpPaintFactory implements Function0<Paint> {
    static final ProcessHelper$BmpPaintFactory INSTANCE = new ProcessHelper$BmpPaintFactory();

    @Override
    public Paint invoke() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setDither(true);
        return paint;
    }
}

/** Collects the image rectangles DoOperator reports into one call's list. */
final class ProcessHelper$ImageLocationCallback implements Function1<RectF, Unit> {
    private final List<RectF> locations;

    ProcessHelper$ImageLocationCallback(List<RectF> locations) {
        this.locations = locations;
    }

    @Override
    public Unit invoke(RectF rect) {
        locations.add(rect);
        return Unit.INSTANCE;
    }
}

final class ProcessHelper$ImageLocationNoOp implements Function1<RectF, Unit> {
    static final ProcessHelper$ImageLocationNoOp INSTANCE = new ProcessHelper$ImageLocationNoOp();

    @Override
    public Unit invoke(RectF rect) {
        return Unit.INSTANCE;
    }
}
