/*
 * Draws a filled quadrilateral whose four corners sit on the view's horizontal and vertical center
 * lines, each pushed out from the center by one of the four values passed to setData. onDraw
 * rebuilds the corner points from the current list and from the width and height saved in
 * onMeasure. drawQuad then strokes the outline and fills the same shape. Nothing is drawn until
 * the list holds exactly four values.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 四方向View
 *
 */
public class FourRectView extends View
{
    // 边框颜色
    private int strokeColor = Color.parseColor("#46C390");
    // 填充颜色
    private int fillColor = Color.parseColor("#46C390");

    private Paint paint;

    private int width;
    private int height;

    private List<Integer> data = new ArrayList<>();

    private Point[] points;

    public FourRectView(Context context)
    {
        this(context, null);
    }

    public FourRectView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FourRectView);

        // Colors are read from the styleable by raw index: index 1 gives the outline color and
        // index 0 the fill. The fill's fallback has partial alpha, so the outline shows through
        // it.
        strokeColor = typedArray.getInteger(1, Color.parseColor("#46C390"));
        fillColor = typedArray.getInteger(0, Color.parseColor("#6646C390"));

        typedArray.recycle();

        initPaint();
    }

    private void initPaint()
    {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void drawQuad(Canvas canvas)
    {
        if (points == null || points.length == 0)
            return;

        // The outline is drawn first and the translucent fill on top. One paint serves both
        // passes, with its style and color switched between them.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        Path strokePath = new Path();
        strokePath.moveTo(points[0].x, points[0].y);
        strokePath.lineTo(points[1].x, points[1].y);
        strokePath.lineTo(points[2].x, points[2].y);
        strokePath.lineTo(points[3].x, points[3].y);
        strokePath.close();
        canvas.drawPath(strokePath, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        Path fillPath = new Path();
        fillPath.setFillType(Path.FillType.WINDING);
        fillPath.moveTo(points[0].x, points[0].y);
        fillPath.lineTo(points[1].x, points[1].y);
        fillPath.lineTo(points[2].x, points[2].y);
        fillPath.lineTo(points[3].x, points[3].y);
        fillPath.close();
        canvas.drawPath(fillPath, paint);
    }

    private Point[] getPoints()
    {
        Point[] points = new Point[4];

        Point point1 = new Point();
        // Each value maps -100..100 onto center..edge along its axis: index 0 moves left, 1 up, 2
        // right and 3 down. With width 400 and value 50, x = 400 - 150 * 400 / 200 = 100, while
        // value 0 gives 200, the center. Multiplying before dividing leaves integer truncation to
        // the last step.
        point1.x = width - (100 + data.get(0)) * width / 200;
        point1.y = height / 2;

        Point point2 = new Point();
        point2.x = width / 2;
        point2.y = height - (100 + data.get(1)) * height / 200;

        Point point3 = new Point();
        point3.x = (100 + data.get(2)) * width / 200;
        point3.y = height / 2;

        Point point4 = new Point();
        point4.x = width / 2;
        point4.y = (100 + data.get(3)) * height / 200 ;

        points[0] = point1;
        points[1] = point2;
        points[2] = point3;
        points[3] = point4;

        return points;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // The list must hold exactly four values, one per direction. A null or differently sized
        // list from setData skips drawing instead of failing inside getPoints.
        if (data == null || data.size() != 4)
            return;

        this.points = getPoints();

        if (points == null || points.length == 0)
            return;

        paint.setStrokeWidth(DisplayUtils.dp2px(getContext(), 1));
        drawQuad(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        this.width = MeasureSpec.getSize(widthMeasureSpec);
        this.height = MeasureSpec.getSize(heightMeasureSpec);
    }

    /**
     * 设置数据
     * @param data
     */
    public void setData(List<Integer> data)
    {
        this.data = data;

        // The list is kept by reference, so later changes to it also show on the next redraw that
        // invalidate schedules.
        invalidate();
    }

}
