// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart): not served by any
// registry. Written from the app's calls, with the library's real names; charts hold their data
// and draw it plainly on a Canvas.
package com.github.mikephil.charting.buffer;

/** Base of the library's point buffers (app/chart/buffer copies extend it): four floats per bar. */
public abstract class AbstractBuffer<T> {

    protected int index = 0;
    public final float[] buffer;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected int mFrom = 0;
    protected int mTo = 0;

    public AbstractBuffer(int size) {
        index = 0;
        buffer = new float[size];
    }

    public void limitFrom(int from) {
        mFrom = Math.max(from, 0);
    }

    public void limitTo(int to) {
        mTo = Math.max(to, 0);
    }

    public void reset() {
        index = 0;
    }

    public int size() {
        return buffer.length;
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public abstract void feed(T data);
}
