/*
 * Turns a bar data set into rectangles in chart value space, four floats per bar (left, top,
 * right, bottom), scaled by the animation phases inherited from the charting library's
 * AbstractBuffer. Bar width and orientation are set through the setters before feed is called.
 * Plain entries yield one rectangle each, and stacked entries yield one per stack value.
 */
package app.chart.buffer;

import com.github.mikephil.charting.data.BarEntry;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer extends com.github.mikephil.charting.buffer.AbstractBuffer<IBarDataSet>
{

    protected int dataSetIndex = 0;
    protected int dataSetCount = 0;
    protected boolean inverted = false;
    /**
     * Width in x units. Each bar spans half of it on either side of its x.
     */
    protected float barWidth = 1f;

    protected boolean stacked = false;

    /**
     * size must cover four floats for every rectangle fed, because addBarRect writes without
     * checking bounds.
     */
    public BarBuffer(int size, int dataSetCount, boolean stacked) {
        super(size);
        this.dataSetCount = dataSetCount;
        this.stacked = stacked;
    }

    protected void addBarRect(float left, float top, float right, float bottom) {
        buffer[index++] = left;
        buffer[index++] = top;

        buffer[index++] = right;
        buffer[index++] = bottom;
    }

    public void feed(IBarDataSet dataProvider) {

        // phaseX limits how many entries are drawn. With 10 entries and phaseX 0.45 the limit is
        // 4.5, so indices 0 to 4 are fed.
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

                // A plain bar spans from 0 to y, and inverted swaps which end is the top. For
                // example, y = -3 gives top 0 and bottom -3 normally, and top -3 and bottom 0 when
                // inverted.
                if (inverted) {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }

                // Only the end away from zero is scaled. For example, y = 8 with phaseY 0.5 gives
                // top 4.
                if (top > 0) {
                    top *= phaseY;
                } else {
                    bottom *= phaseY;
                }
                addBarRect(left, top, right, bottom);

            } else {
                // Positive values stack upward from 0, and negative values stack upward from minus
                // the negative sum. Example: values 2, -1, 3, -2 start negY at -3 and give spans
                // 0..2, -3..-2, 2..5 and -2..0.
                float posY = 0f;
                float negY = -e.getNegativeSum();

                for (int k = 0; k < vals.length; k++) {

                    float value = vals[k];
                    float y1;
                    float yStart;

                    // A zero at the base gets a zero-height rectangle at 0 and moves neither
                    // stack.
                    if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                        // zero value at the base of the stack
                        y1 = value;
                        yStart = y1;
                    } else if (value >= 0.0f) {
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
                    addBarRect(left, top, right, bottom);
                }
            }
        }

        // Rewinds the write index so the next feed starts at the front of the array.
        reset();
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public void setDataSetIndex(int dataSetIndex) {
        this.dataSetIndex = dataSetIndex;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }
}
