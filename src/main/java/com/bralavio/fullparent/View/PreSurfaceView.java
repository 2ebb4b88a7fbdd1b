/*
 * Surface view that ignores the parent's height and sizes itself to a 3:4 width-to-height ratio
 * from the offered width.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;

public class PreSurfaceView extends SurfaceView {
    public PreSurfaceView(Context context) {
        super(context);
    }

    public PreSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Dividing before multiplying truncates: 1000 px wide gives 333 × 4 = 1332, not 1333.
        int mHeight = mWidth/3*4;
        setMeasuredDimension(mWidth, mHeight);
    }
}
