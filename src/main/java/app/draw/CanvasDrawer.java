package app.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import c6.j_2;

import y5.k_2;

/**
 * Draw callback: renders onto canvas at currentX with height h using paint.
 */
public interface CanvasDrawer {

    /**
     * 画
     */
    void draw(Canvas canvas, k_2 iBarDataSet, j_2 viewPortHandler, float currentX,
              float h, Paint paint);

}
