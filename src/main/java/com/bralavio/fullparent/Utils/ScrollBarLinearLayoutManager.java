/*
 * Linear layout manager that can replace the horizontal scrollbar's range and thumb size with
 * fixed values while keeping the thumb position in proportion to the real scroll. When the three
 * fake parameters pass isFakeScrollEnabled, the compute methods return them instead of the real
 * measurements. Otherwise every value comes from LinearLayoutManager, and vertical values are
 * never changed.
 */
package com.bralavio.fullparent.Utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ScrollBarLinearLayoutManager extends LinearLayoutManager {

  private int fakeScrollRange;
  private int fakeScrollOffsetMax;
  private int fakeScrollExtent;

  public ScrollBarLinearLayoutManager(Context context, int orientation,
      boolean reverseLayout) {
    super(context, orientation, reverseLayout);
  }

  public ScrollBarLinearLayoutManager(Context context, AttributeSet attrs,
      int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  public void setFakeScrollParams(int fakeScrollRange, int fakeScrollOffsetMax,
      int fakeScrollExtent) {
    this.fakeScrollRange = fakeScrollRange;
    this.fakeScrollOffsetMax = fakeScrollOffsetMax;
    this.fakeScrollExtent = fakeScrollExtent;
  }

  @Override
  public int computeHorizontalScrollOffset(RecyclerView.State state) {
    if (isFakeScrollEnabled()) {
      float moveRatio =
          (float) super.computeHorizontalScrollOffset(state) / (
              super.computeHorizontalScrollRange(state) - super
                  .computeHorizontalScrollExtent(state));
      // Maps the real scroll ratio onto the fake track: a real offset of 50 out of 200 scrollable,
      // with max 100 and extent 20, gives 0.25 × 80 = 20. With no scrollable distance, 0/0 gives
      // NaN, which casts to 0.
      return (int) (moveRatio * (fakeScrollOffsetMax - fakeScrollExtent));
    } else {
      return super.computeHorizontalScrollOffset(state);
    }
  }

  @Override
  public int computeHorizontalScrollExtent(RecyclerView.State state) {
    if (isFakeScrollEnabled()) {
      return fakeScrollExtent;
    } else {
      return super.computeHorizontalScrollExtent(state);
    }
  }

  @Override
  public int computeHorizontalScrollRange(RecyclerView.State state) {
    if (isFakeScrollEnabled()) {
      return fakeScrollRange;
    } else {
      return super.computeHorizontalScrollRange(state);
    }
  }

  /**
   * All three values must be positive and range > offsetMax > extent, such as 1000, 600 and 100;
   * any value left at its default of 0 turns this off.
   */
  private boolean isFakeScrollEnabled() {
    return fakeScrollRange > 0 && fakeScrollOffsetMax > 0
        && fakeScrollExtent > 0
        && fakeScrollRange > fakeScrollOffsetMax
        && fakeScrollOffsetMax > fakeScrollExtent;
  }
}
