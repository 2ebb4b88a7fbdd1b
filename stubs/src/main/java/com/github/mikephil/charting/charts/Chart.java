// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart): not served by any
// registry. Written from the app's calls, with the library's real names; charts hold their data
// and draw it plainly on a Canvas.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Base of the charts: holds the data, axis, legend and description, draws the legend and the
 * description, and turns a tap into a selected value for the listener and the marker.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {

    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected boolean mTouchEnabled = true;
    protected boolean mDrawMarkers = true;
    protected IMarker mMarker;
    protected OnChartValueSelectedListener mSelectionListener;
    protected Highlight mHighlight;
    protected Entry mHighlightEntry;
    private String mNoDataText = "No chart data available.";

    public Chart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    public void setData(T data) {
        mData = data;
        mHighlight = null;
        mHighlightEntry = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return mData;
    }

    /** Reads the data again after it was changed; the next drawing shows it. */
    public void notifyDataSetChanged() {
        // In this stub this only schedules a redraw. The library's version recomputes ranges, axes
        // and offsets but does not redraw, so there the app must call invalidate() itself.
        invalidate();
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /**
     * Child views are not laid out here. The library lays each child over the chart's full bounds.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() == 0) {
            mPaint.setColor(Color.rgb(247, 189, 51));
            mPaint.setTextSize(dp(12f));
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
            return;
        }
        RectF content = mViewPortHandler.getContentRect();
        content.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom() - legendHeight());
        drawChart(canvas, content);
        drawLegend(canvas);
        if (mDescription.isEnabled() && mDescription.getText() != null && !mDescription.getText().isEmpty()) {
            mPaint.setColor(mDescription.getTextColor());
            mPaint.setTextSize(dp(mDescription.getTextSize()));
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - getPaddingRight() - dp(mDescription.getXOffset()),
                    getHeight() - getPaddingBottom() - dp(mDescription.getYOffset()), mPaint);
            mPaint.setTextAlign(Paint.Align.LEFT);
        }
        if (mMarker != null && mDrawMarkers && mHighlight != null && mHighlightEntry != null) {
            float[] pos = positionOf(mHighlight);
            if (pos != null) {
                mMarker.refreshContent(mHighlightEntry, mHighlight);
                mMarker.draw(canvas, pos[0], pos[1]);
            }
        }
    }

    /** Draws axes and data inside the content rectangle, which it may shrink for axis labels. */
    protected abstract void drawChart(Canvas canvas, RectF content);

    /** The value nearest to a touch, or null; the entry it belongs to is kept in mHighlightEntry. */
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        // This always gives null in this base, so a chart that does not override it never selects
        // a value on touch. The library's base finds one through its highlighter.
        return null;
    }

    /** Where the highlighted value was drawn, for the marker. */
    protected float[] positionOf(Highlight h) {
        // This always gives null here, so no marker is drawn unless a chart overrides it. The
        // library places the marker at the highlight's drawn position.
        return null;
    }

    private float legendHeight() {
        return mLegend.isEnabled() && mData != null ? dp(mLegend.getTextSize()) + dp(mLegend.getYOffset()) * 2 : 0f;
    }

    private void drawLegend(Canvas canvas) {
        if (!mLegend.isEnabled()) {
            return;
        }
        float textSize = dp(mLegend.getTextSize());
        float form = dp(mLegend.getFormSize());
        float y = getHeight() - getPaddingBottom() - dp(mLegend.getYOffset());
        float x = getPaddingLeft() + dp(mLegend.getXOffset());
        mPaint.setTextSize(textSize);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(i);
            Legend.LegendForm shape = set.getForm() == Legend.LegendForm.DEFAULT ? mLegend.getForm() : set.getForm();
            if (shape != Legend.LegendForm.NONE && shape != Legend.LegendForm.EMPTY) {
                mPaint.setColor(set.getColor());
                if (shape == Legend.LegendForm.CIRCLE) {
                    canvas.drawCircle(x + form / 2f, y - textSize / 3f, form / 2f, mPaint);
                } else if (shape == Legend.LegendForm.LINE) {
                    mPaint.setStrokeWidth(dp(mLegend.getFormLineWidth()));
                    canvas.drawLine(x, y - textSize / 3f, x + form, y - textSize / 3f, mPaint);
                } else {
                    canvas.drawRect(x, y - textSize / 3f - form / 2f, x + form, y - textSize / 3f + form / 2f, mPaint);
                }
                x += form + dp(5f);
            }
            String label = set.getLabel();
            if (label != null && !label.isEmpty()) {
                mPaint.setColor(mLegend.getTextColor());
                canvas.drawText(label, x, y, mPaint);
                x += mPaint.measureText(label);
            }
            x += dp(mLegend.getXEntrySpace());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) {
            return super.onTouchEvent(event);
        }
        // Only a finished tap selects a value here, with no drag, zoom or fling. A second tap on
        // the same value keeps it selected, whereas the library clears the selection.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            mHighlight = h;
            if (h == null) {
                mHighlightEntry = null;
            }
            if (mSelectionListener != null) {
                if (h != null) {
                    mSelectionListener.onValueSelected(mHighlightEntry, h);
                } else {
                    mSelectionListener.onNothingSelected();
                }
            }
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
