/*
 * Lets a RecyclerView wrap its content by measuring the children itself whenever at least one
 * dimension is not EXACTLY. onMeasure walks the adapter positions in order and measures each child
 * through the recycler into a shared two-int buffer. It sums sizes along the scroll axis and takes
 * the cross-axis size from the first child. Measuring stops once the sum reaches an AT_MOST or
 * EXACTLY limit, and the result is padded and clamped before setMeasuredDimension. Child insets
 * are forced dirty by reflection on RecyclerView.LayoutParams, and if that field cannot be
 * reached, reflection is switched off for the whole process.
 */
package com.bralavio.fullparent.Utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

public class FullyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Holds the width and height of the last measured child, read by onMeasure after each
     * measureChild call; a position that fails to load leaves the previous values in place.
     */
    private final int[] cachedSize = new int[2];
    /**
     * Starting size along the scroll axis, used by rememberDefaultSize before any child has been
     * measured.
     */
    private int defaultSize = 100;
    private boolean skipChildLayout;
    private final Rect decorRect = new Rect();
    private int overScrollMode = RecyclerView.OVER_SCROLL_ALWAYS;

    private final RecyclerView recyclerView = null;

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    private void rememberDefaultSize(int widthSize, int heightSize, boolean vertical) {
        // The buffer is filled only once: any nonzero entry means a child was measured or the
        // defaults were already set, until setOrientation resets it.
        if ((this.cachedSize[0] != 0) || (this.cachedSize[1] != 0)) {
            return;
        }
        if (vertical) {
            // For example, a vertical list with a width size of 1080 starts the buffer at {1080,
            // 100}.
            this.cachedSize[0] = widthSize;
            this.cachedSize[1] = this.defaultSize;
        } else {
            this.cachedSize[0] = this.defaultSize;
            this.cachedSize[1] = heightSize;
        }
    }

    private void ignoreChild(int childIdx) {
    }

    private static void toggleInsetsDirty(RecyclerView.LayoutParams layoutParams) {
        if (!reflectionEnabled) {
            return;
        }
        try {
            if (insetsDirtyField == null) {
                // Looked up once and kept in a static field shared by all instances.
                insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(layoutParams, true);
        } catch (NoSuchFieldException e) {
            // Either failure switches reflection off for good, after which insets are no longer
            // marked dirty.
            disableReflection();
        } catch (IllegalAccessException e) {
            disableReflection();
        }
    }

    private void measureChild(RecyclerView.Recycler recycler,
                              int position, int widthSpec, int heightSpec, int[] container) {
        View child;
        try {
            // Positions past the adapter throw here, and the method then returns without touching
            // the container.
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            // invalid position, ignore it
            return;
        }
        final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();

        final int hPadding = getPaddingLeft() + getPaddingRight();
        final int vPadding = getPaddingTop() + getPaddingBottom();
        final int hMargin = lp.leftMargin + lp.rightMargin;
        final int vMargin = lp.topMargin + lp.bottomMargin;

        toggleInsetsDirty(lp);
        // we must make insets dirty in order calculateItemDecorationsForChild to work
        calculateItemDecorationsForChild(child, decorRect);

        final int hDecoration = getRightDecorationWidth(child) + getLeftDecorationWidth(child);
        final int vDecoration = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        // Padding, margins and decoration widths are all taken from the available space before the
        // child spec is built.
        final int childWidthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(widthSpec,
                hPadding + hMargin + hDecoration, lp.width, canScrollHorizontally());
        final int childHeightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(heightSpec,
                vPadding + vMargin + vDecoration, lp.height, canScrollVertically());

        child.measure(childWidthSpec, childHeightSpec);

        // The stored size includes margins and decorations, so summing rows in onMeasure gives the
        // full content length.
        container[0] = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
        container[1] = getDecoratedMeasuredHeight(child) + lp.bottomMargin + lp.topMargin;

        // Marked dirty again after measuring, so the next layout pass recalculates insets instead
        // of reusing these.
        toggleInsetsDirty(lp);
        // Measured views go back to the recycler so the real layout pass can reuse them.
        recycler.recycleView(child);
    }

    @Override
    public void setOrientation(int orientation) {
        // The null check is needed because the superclass constructor calls setOrientation before
        // this class's field initialisers run.
        if (this.cachedSize != null) {
            // A real change of orientation clears the buffer so rememberDefaultSize fills it again
            // for the new axis.
            if (getOrientation() != orientation) {
                this.cachedSize[0] = 0;
                this.cachedSize[1] = 0;
            }
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        final boolean hasWidthSpec = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean hasHeightSpec = heightMode != View.MeasureSpec.UNSPECIFIED;
        final boolean exactWidthSpec = widthMode == View.MeasureSpec.EXACTLY;
        final boolean exactHeightSpec = heightMode == View.MeasureSpec.EXACTLY;
        // Children are measured unbounded along the scroll axis so each reports its full wrapped
        // size.
        final int unspecified = getUnspecifiedSpec();

        if (exactWidthSpec && exactHeightSpec) {
            // both dimensions are exact, let super do the work
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }

        final boolean vertical = (getOrientation() == VERTICAL);

        rememberDefaultSize(widthSize, heightSize, vertical);

        // Drops scrapped and cached views before children are fetched by position for measuring.
        recycler.clear();

        int width = 0;
        int height = 0;
        final int stateCount = state.getItemCount();
        final int adapterCount = getItemCount();

        // Positions at or past state.getItemCount() are not measured and add the last buffered
        // size again.
        for (int i = 0; i < adapterCount; i++) {
            if (vertical) {
                if (!skipChildLayout) {
                    if (i < stateCount) {
                        measureChild(recycler, i, widthSize, unspecified, cachedSize);
                    } else {
                        ignoreChild(i);
                    }
                }

                // Vertical example: rows of 48 sum to 48, 96, then 144; with a height limit of 100
                // the loop stops after the third row, since 144 >= 100.
                height += cachedSize[1];
                if (i == 0) {
                    width = cachedSize[0];
                }

                if (hasHeightSpec) {
                    // if we already got size, then dont go further
                    if (height >= heightSize) {
                        break;
                    }
                }
            } else {
                if (!skipChildLayout) {
                    if (i < stateCount) {
                        measureChild(recycler, i, unspecified, heightSize, cachedSize);
                    } else {
                        ignoreChild(i);
                    }
                }

                width += cachedSize[0];
                if (i == 0) {
                    height = cachedSize[1];
                }

                if (hasWidthSpec) {
                    if (width >= widthSize) {
                        break;
                    }
                }
            }
        }

        if (exactWidthSpec) {
            width = widthSize;
        } else {
            // Padding is added only on a non-exact axis; an exact spec is used as given.
            width += getPaddingLeft() + getPaddingRight();
            if (hasWidthSpec) {
                width = Math.min(width, widthSize);
            }
        }
        if (exactHeightSpec) {
            height = heightSize;
        } else {
            // Continuing the example, 144 plus 16 of vertical padding is 160, which is clamped to
            // the AT_MOST limit of 100.
            height += getPaddingTop() + getPaddingBottom();
            if (hasHeightSpec) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);

        if (recyclerView != null && overScrollMode == RecyclerView.OVER_SCROLL_IF_CONTENT_SCROLLS) {
            boolean notFullInBothDirections;
            if (vertical) {
                notFullInBothDirections = !hasHeightSpec || height < heightSize;
            } else {
                notFullInBothDirections = !hasWidthSpec || width < widthSize;
            }
            androidx.core.view.ViewCompat.setOverScrollMode(recyclerView, notFullInBothDirections ?
                    RecyclerView.OVER_SCROLL_NEVER : RecyclerView.OVER_SCROLL_ALWAYS);
        }
    }

    /**
     * A zero-size UNSPECIFIED spec, which lets a child take any size.
     */
    public static int getUnspecifiedSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Null until first used, and stays null if the lookup fails.
     */
    @Nullable
    private static Field insetsDirtyField;
    /**
     * Shared by all instances; once false it stays false for the life of the process.
     */
    private static boolean reflectionEnabled = true;

    private static void disableReflection() {
        reflectionEnabled = false;
    }
}
