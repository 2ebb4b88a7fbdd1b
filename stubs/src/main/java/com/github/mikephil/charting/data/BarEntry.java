// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart): not served by any
// registry. Written from the app's calls, with the library's real names; charts hold their data
// and draw it plainly on a Canvas.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    /** Stacked values (null for a plain bar) and the sums of their negative / positive parts. */
    private float[] mYVals;
    private float mNegativeSum;
    private float mPositiveSum;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals));
        mYVals = vals;
        for (float f : vals) {
            if (f <= 0f) {
                mNegativeSum += Math.abs(f);
            } else {
                mPositiveSum += f;
            }
        }
    }

    private static float sum(float[] vals) {
        float s = 0f;
        for (float f : vals) {
            s += f;
        }
        return s;
    }

    public float[] getYVals() {
        return mYVals;
    }

    public boolean isStacked() {
        return mYVals != null;
    }

    public float getNegativeSum() {
        return mNegativeSum;
    }

    public float getPositiveSum() {
        return mPositiveSum;
    }
}
