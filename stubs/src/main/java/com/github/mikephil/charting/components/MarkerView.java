// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart): not served by any
// registry. Written from the app's calls, with the library's real names; charts hold their data
// and draw it plainly on a Canvas.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/** A layout drawn by the chart next to the selected value. */
public class MarkerView extends RelativeLayout implements IMarker {

    private final MPPointF mOffset = new MPPointF();
    private java.lang.ref.WeakReference<com.github.mikephil.charting.charts.Chart> mWeakChart;

    public void setChartView(com.github.mikephil.charting.charts.Chart chart) {
        mWeakChart = new java.lang.ref.WeakReference<>(chart);
    }

    public com.github.mikephil.charting.charts.Chart getChartView() {
        return mWeakChart == null ? null : mWeakChart.get();
    }

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(getContext()).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        measureAndLayout();
    }

    private void measureAndLayout() {
        measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public MPPointF getOffset() {
        return mOffset;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        measureAndLayout();
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        MPPointF offset = getOffset();
        int saveId = canvas.save();
        canvas.translate(posX + offset.x, posY + offset.y);
        draw(canvas);
        canvas.restoreToCount(saveId);
    }
}
