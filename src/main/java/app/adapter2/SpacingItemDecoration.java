/*
 * Gives every RecyclerView item the same fixed left, right and bottom offsets, so items are spaced
 * by a constant gap.
 */
package app.adapter2;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int bottomSpacing;
    private int leftSpacing;
    private int rightSpacing;

    /**
     * Only the bottom gap is set; the left and right gaps stay 0.
     */
    public SpacingItemDecoration(int spacing) {
        this.bottomSpacing = spacing;
    }

    public SpacingItemDecoration(int leftSpacing, int rightSpacing, int bottomSpacing) {
        this.bottomSpacing = bottomSpacing;
        this.leftSpacing = leftSpacing;
        this.rightSpacing = rightSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {

        // The top offset is never written, so the space between items comes from the bottom value
        // alone, and the last item gets it too.
        outRect.left = leftSpacing;
        outRect.right = rightSpacing;
        outRect.bottom = bottomSpacing;
    }

}
