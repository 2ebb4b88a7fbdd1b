/*
 * Declares a single drawing callback that paints onto a Canvas for a scatter data set, given the
 * viewport, an x position, a height and a Paint.
 */
package app.draw;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.utils.ViewPortHandler;

import com.github.mikephil.charting.interfaces.datasets.IScatterDataSet;

public interface CanvasDrawer {

    /**
     * 画
     */
    void draw(Canvas canvas, IScatterDataSet dataSet, ViewPortHandler viewPortHandler, float currentX,
              float h, Paint paint);

}
