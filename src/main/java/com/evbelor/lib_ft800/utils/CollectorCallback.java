package com.evbelor.lib_ft800.utils;

import android.graphics.RectF;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * ImageRectTracker callback that collects each reported rectangle into the given list.
 */
final class CollectorCallback implements Function1<RectF, Unit> {
    private final List<RectF> locations;

    CollectorCallback(List<RectF> locations) {
        this.locations = locations;
    }

    @Override
    public Unit invoke(RectF rect) {
        locations.add(rect);
        return Unit.INSTANCE;
    }
}
