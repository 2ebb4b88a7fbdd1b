/*
 * Computes the same bar extents as BarBuffer but stores them with the axes swapped, so values run
 * along the horizontal and x runs along the vertical. Unlike BarBuffer, a zero stack value gets no
 * special case: it takes the positive path and yields an empty rectangle at the current positive
 * top.
 */
package app.chart.buffer;

import com.github.mikephil.charting.data.BarEntry;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class HorizontalBarBuffer extends BarBuffer {

    public HorizontalBarBuffer(int size, int dataSetCount, boolean stacked) {
        super(size, dataSetCount, stacked);
    }

    @Override
    public void feed(IBarDataSet dataProvider) {

        // The same phaseX cut as in BarBuffer. A fractional limit still lets the entry at its
        // floor through.
        float entryLimit = dataProvider.getEntryCount() * phaseX;
        float halfBarWidth = barWidth / 2f;

        for (int i = 0 ; i < entryLimit ; i++) {

            BarEntry e = dataProvider.getEntryForIndex(i);
            if(e == null )
                continue;

            float x = e.getX();
            float y = e.getY();
            float[] vals = e.getYVals();

            if (!stacked || vals == null) {

                float left = (x - halfBarWidth);
                float right = (x + halfBarWidth);
                float bottom, top;

                if (inverted) {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }

                if (top > 0) {
                    top *= phaseY;
                } else {
                    bottom *= phaseY;
                }
                // Slots left, top, right and bottom receive bottom, right, top and left. Example:
                // x 2, bar width 1, y 5, not inverted, phaseY 1 gives 0, 2.5, 5, 1.5.
                addBarRect( bottom, right, top, left);

            } else {
                float posY = 0f;
                float negY = -e.getNegativeSum();

                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];
                    float y1;
                    float yStart;

                    // negY starts at minus the negative sum, so negative parts fill upward toward
                    // 0 as in BarBuffer.
                    if (value >= 0.0f) {
                        y1 = posY;
                        yStart = posY + value;
                        posY = yStart;
                    } else {
                        y1 = negY;
                        yStart = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }

                    float left = (x - halfBarWidth);
                    float right = (x + halfBarWidth);
                    float top, bottom;

                    if (inverted) {
                        bottom = y1 >= yStart ? y1 : yStart;
                        top = y1 <= yStart ? y1 : yStart;
                    } else {
                        top = y1 >= yStart ? y1 : yStart;
                        bottom = y1 <= yStart ? y1 : yStart;
                    }
                    top *= phaseY;
                    bottom *= phaseY;
                    // The same axis swap as the plain case, applied once per stack value.
                    addBarRect(bottom, right, top, left);
                }
            }
        }

        reset();
    }
}
