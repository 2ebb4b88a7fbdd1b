package com.evbelor.lib_ft800.utils;

import android.graphics.RectF;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * ImageRectTracker callback that drops every rectangle; set while no collection runs.
 */
final class ClearCallback implements Function1<RectF, Unit> {
    static final ClearCallback INSTANCE = new ClearCallback();

    private ClearCallback() {
    }

    @Override
    public Unit invoke(RectF rect) {
        return Unit.INSTANCE;
    }
}
