/*
 * A GestureDetector that passes its context and ScrollGestureListener to the base class unchanged,
 * so all gesture handling lives in that listener.
 */
package com.bralavio.fullparent.Utils;

import android.content.Context;
import android.view.GestureDetector;

/**
 * 支持翻滚、缩放手势的检测
 */

class ScrollGestureDetector extends GestureDetector {
    private String tag = "ScrollGestureBinder";
    /**
     * 手势识别，原生的识别类
     * <p>
     * Context context
     * ScrollGestureListener listener
     */
    ScrollGestureDetector(Context context, ScrollGestureListener listener) {
        super(context, listener);
    }
}
