// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart): not served by any
// registry. Written from the app's calls, with the library's real names; charts hold their data
// and draw it plainly on a Canvas.
package com.github.mikephil.charting.data;

import java.util.List;

public abstract class LineScatterCandleRadarDataSet<T extends Entry> extends DataSet<T> {

    protected boolean mDrawHighlightIndicators = true;

    public LineScatterCandleRadarDataSet(List<T> values, String label) {
        super(values, label);
    }

    public void setDrawHighlightIndicators(boolean enabled) {
        mDrawHighlightIndicators = enabled;
    }
}
