// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart): not served by any
// registry. Written from the app's calls, with the library's real names; charts hold their data
// and draw it plainly on a Canvas.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/** The area of the chart view the data is drawn in. */
public class ViewPortHandler {

    protected final RectF mContentRect = new RectF();

    public ViewPortHandler() {
    }

    public RectF getContentRect() {
        return mContentRect;
    }
}
