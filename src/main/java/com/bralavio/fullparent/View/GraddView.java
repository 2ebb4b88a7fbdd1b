/*
 * Draws a white overlay of four corner brackets and a grid that splits the view into three columns
 * and four rows. onMeasure fixes the height at four thirds of the width and onSizeChanged stores
 * the final size. onDraw uses those stored dimensions for every line.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bralavio.fullparent.Utils.DisplayUtils;

public class GraddView extends View {
    /**
     * Set in onSizeChanged, which runs before the first onDraw; onDraw reads only these and not
     * getWidth or getHeight.
     */
    private int viewWidth, viewHeight;

    public GraddView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public GraddView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();

    }

    public GraddView(Context context) {
        super(context);
        initPaints();

    }


    // 绘制网格的画笔
    private Paint gridPaint;
    // 绘制四个角的画笔
    private Paint borderPaint;

    /**
     * 初始化画笔
     */
    private void initPaints() {
        // 网格线画笔
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setColor(Color.WHITE); // 白色
        gridPaint.setStyle(Paint.Style.STROKE);
        // Grid lines use a 1 px stroke and the corner brackets a 3 px one; both widths are raw
        // pixels, not dp.
        gridPaint.setStrokeWidth(1);

        // 边框画笔
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(Color.WHITE); // 白色
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 绘制四个角
        // 左上角
        canvas.drawLine(DisplayUtils.dp2px(getContext(), 2), DisplayUtils.dp2px(getContext(), 2), DisplayUtils.dp2px(getContext(), 35), DisplayUtils.dp2px(getContext(), 2), borderPaint);
        // With the line above, each corner is two 33dp strokes from a point inset 2dp from both
        // edges. One runs along the horizontal edge and one along the vertical edge, from 2dp to
        // 35dp.
        canvas.drawLine(DisplayUtils.dp2px(getContext(), 2), DisplayUtils.dp2px(getContext(), 2), DisplayUtils.dp2px(getContext(), 2), DisplayUtils.dp2px(getContext(), 35), borderPaint);

        // 左下角
        canvas.drawLine(DisplayUtils.dp2px(getContext(), 2), viewHeight - DisplayUtils.dp2px(getContext(), 2), DisplayUtils.dp2px(getContext(), 35), viewHeight - DisplayUtils.dp2px(getContext(), 2), borderPaint);
        // Bottom corners measure from viewHeight, so the vertical stroke runs upward from
        // viewHeight - 2dp to viewHeight - 35dp.
        canvas.drawLine(DisplayUtils.dp2px(getContext(), 2), viewHeight - DisplayUtils.dp2px(getContext(), 2), DisplayUtils.dp2px(getContext(), 2), viewHeight - DisplayUtils.dp2px(getContext(), 35), borderPaint);

        // 右上角
        canvas.drawLine(viewWidth - DisplayUtils.dp2px(getContext(), 2), DisplayUtils.dp2px(getContext(), 2), viewWidth - DisplayUtils.dp2px(getContext(), 35), DisplayUtils.dp2px(getContext(), 2), borderPaint);
        // Right-side corners subtract from viewWidth in the same way, so their horizontal strokes
        // run leftward.
        canvas.drawLine(viewWidth - DisplayUtils.dp2px(getContext(), 2), DisplayUtils.dp2px(getContext(), 2), viewWidth - DisplayUtils.dp2px(getContext(), 2), DisplayUtils.dp2px(getContext(), 35), borderPaint);

        // 右下角
        canvas.drawLine(viewWidth - DisplayUtils.dp2px(getContext(), 2), viewHeight - DisplayUtils.dp2px(getContext(), 2), viewWidth - DisplayUtils.dp2px(getContext(), 35), viewHeight - DisplayUtils.dp2px(getContext(), 2), borderPaint);
        canvas.drawLine(viewWidth - DisplayUtils.dp2px(getContext(), 2), viewHeight - DisplayUtils.dp2px(getContext(), 2), viewWidth - DisplayUtils.dp2px(getContext(), 2), viewHeight - DisplayUtils.dp2px(getContext(), 35), borderPaint);

        // 绘制网格线
        // 竖线（三等分）
        canvas.drawLine(viewWidth / 3, 0, viewWidth / 3, viewHeight, gridPaint);
        // Integer division places the column lines: width 300 gives x = 100 and 200, and width 301
        // also gives 100 and 200, since 602 / 3 truncates to 200.
        canvas.drawLine(2 * viewWidth / 3, 0, 2 * viewWidth / 3, viewHeight, gridPaint);

        // 横线（四等分）
        canvas.drawLine(0, viewHeight / 4, viewWidth, viewHeight / 4, gridPaint);
        // Rows split the height into quarters the same way; height 400 gives y = 100, 200 and 300.
        canvas.drawLine(0, 2 * viewHeight / 4, viewWidth, 2 * viewHeight / 4, gridPaint);
        canvas.drawLine(0, 3 * viewHeight / 4, viewWidth, 3 * viewHeight / 4, gridPaint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Dividing before multiplying truncates first: width 301 gives 100 * 4 = 400, the same as
        // width 300. The height spec is ignored, and the size is set directly without calling
        // super.onMeasure.
        setMeasuredDimension(mWidth, mWidth / 3 * 4); // 保持3:4比例
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
    }
}
