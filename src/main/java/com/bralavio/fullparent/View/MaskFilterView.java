/*
 * Darkens the whole view except a clear circle in the middle and outlines that circle in white,
 * rebuilding the shape on every draw from the current size.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.bralavio.fullparent.Utils.DisplayUtils;

/**
 * 头像裁剪的遮罩：整个控件盖半透明黑色，中间留出圆形透明区域
 * （圆心为控件中心，半径为宽度一半减12dp，与CropPhotoActivity裁剪的圆一致）
 */
public class MaskFilterView extends View {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();

    public MaskFilterView(Context context) {
        this(context, null);
    }

    public MaskFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(Color.parseColor("#99000000"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(DisplayUtils.dp2px(context, 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a width of 360 px and a 12dp inset of 24 px give a radius of 156 px, centred on
        // the middle of the view.
        float radius = cx - DisplayUtils.dp2px(getContext(), 12.0F);
        maskPath.reset();
        // With even-odd fill, the area inside both the rectangle and the circle counts twice and
        // stays unfilled, which cuts the hole; winding fill with both shapes clockwise would paint
        // over it.
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        maskPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
        canvas.drawCircle(cx, cy, radius, borderPaint);
    }
}
