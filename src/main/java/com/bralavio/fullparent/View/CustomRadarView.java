/*
 * Draws a fixed five-sided radar chart: five pentagon grid rings, five spokes, a filled polygon
 * for the five values, and a label near each spoke. Each vertex sits in one of five directions,
 * 72, 144, 216, 288 and 360 degrees clockwise from straight up, and these are written out one by
 * one instead of in a loop, so sides, values and labels must all stay at five. onSizeChanged sets
 * the centre and radius, and each drawing step scales one unit to radius/maxValue pixels.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class CustomRadarView extends View {

    private int centerX;
    private int centerY;
    private float radius;
    private String label = "CustomRadarView";
    // 多边形边数
    private int sides = 5;
    /**
     * 72 degrees in radians; vertex 1 at (sin angle, -cos angle) lies 72 degrees clockwise from
     * up, and the angle/2 terms with flipped signs give 144 and 216, because sin 36 = sin 144 and
     * cos 36 = -cos 144.
     */
    private float angle = (float)((Math.PI*2) / sides);
    // 数据
    private double[] values = new double[]{2d, 3d, 5d, 4d, 2d};

    private Paint axisPaint;
    private Paint fillPaint;
    private Paint labelPaint;
    /**
     * Units per radius; in the grid, axes and data one unit is radius/5 pixels.
     */
    private float maxValue = 5f;

    private List<String> labels;

    public CustomRadarView(Context context) {
        this(context, null);
    }

    // 绘制轴
    private void drawAxes(Canvas canvas) {
        // Each spoke is its own subpath, started at a vertex and drawn inward to the centre.
        Path path = new Path();
        path.reset();
        // Axes reach maxValue steps of radius/maxValue, i.e. radius, which
        // is the outermost grid ring.
        float data = radius/maxValue* maxValue;
        // 1、画中心到第一个数值的延长线
        path.moveTo((float) (centerX+data* Math.sin(angle)), (float) (centerY-data* Math.cos(angle)));
        path.lineTo(centerX, centerY);
        // 2、中心到第二个数值的延长线
        path.moveTo((float) (centerX+data* Math.sin(angle/2f)), (float) (centerY+data* Math.cos(angle/2f)));
        path.lineTo(centerX, centerY);

        // 3、中心到第三个数值的延长线
        path.moveTo((float) (centerX-data* Math.sin(angle/2f)), (float) (centerY+data* Math.cos(angle/2f)));
        path.lineTo(centerX, centerY);

        // 4、中心到第四个数值的延长线
        path.moveTo((float) (centerX-data* Math.sin(angle)), (float) (centerY-data* Math.cos(angle)));
        path.lineTo(centerX, centerY);

        // 5、中心到第五个数值的延长线
        path.moveTo(centerX, centerY-data);
        path.lineTo(centerX, centerY);

        path.close();
        canvas.drawPath(path, axisPaint);
    }

    // 绘制网格
    private void drawGrid(Canvas canvas) {
        Path path = new Path();
        // Ring i sits at i × radius/5, so rings 1..5 run from 0.2 to 1.0 × radius.
        float ringStep = radius/maxValue;
        // The loop runs up to sides while the step uses maxValue; the outermost ring lands exactly
        // on radius only while both are 5.
        for (int i=1; i<=sides; i++) {
            // 从圆心向外每次多加一个二等分
            float data = i*ringStep;
            path.reset();
            // The first pass moves to vertex 1, and each later pass traces 2, 3, 4, 5 and back to
            // 1, drawing over the same outline.
            for (int p=0; p<sides; p++) {
                if (p==0) {
                    path.moveTo((float) (centerX+data* Math.sin(angle)), (float) (centerY-data* Math.cos(angle)));
                } else {
                    // 2
                    path.lineTo((float) (centerX+data* Math.sin(angle/2f)), (float) (centerY+data* Math.cos(angle/2f)));
                    // 3
                    path.lineTo((float) (centerX-data* Math.sin(angle/2f)), (float) (centerY+data* Math.cos(angle/2f)));
                    // 4
                    path.lineTo((float) (centerX-data* Math.sin(angle)), (float) (centerY-data* Math.cos(angle)));
                    // 5
                    path.lineTo(centerX, centerY-data);
                    // 1
                    path.lineTo((float) (centerX+data* Math.sin(angle)), (float) (centerY-data* Math.cos(angle)));
                }
            }
            path.close();
            canvas.drawPath(path, axisPaint);
        }
    }

    // 绘制实体数据内容
    private void drawDataArea(Canvas canvas) {
        Path path = new Path();
        fillPaint.setAlpha(255);
        // Pixels per unit; e.g. a radius of 360 gives 72, so a value of 3 plots 216 px from the
        // centre.
        float perLength = radius/maxValue;
        float x,y;
        // 1
        double data = (values[0]==maxValue) ? maxValue:values[0]%maxValue;
        double pLength = data*perLength;
        x = (float)(centerX+(pLength*Math.sin(angle)));
        y = (float) (centerY-pLength*Math.cos(angle));
        path.moveTo(x, y);
        canvas.drawCircle(x, y, 5f, fillPaint);
        float firstX = x;
        float firstY = y;
        // 2
        data = (values[1]==maxValue) ? maxValue:values[1]%maxValue;
        pLength = data*perLength;
        x = (float) (centerX+pLength*Math.sin(angle/2f));
        y = (float)(centerY+pLength*Math.cos(angle/2f));
        path.lineTo(x, y);
        canvas.drawCircle(x, y, 5f, fillPaint);
        // 3
        data = (values[2]==maxValue) ? maxValue:values[2]%maxValue;
        pLength = data*perLength;
        x = (float) (centerX-pLength*Math.sin(angle/2f));
        y = (float)(centerY+pLength*Math.cos(angle/2f));
        path.lineTo(x, y);
        canvas.drawCircle(x, y, 5f, fillPaint);
        // 4
        data = (values[3]==maxValue) ? maxValue:values[3]%maxValue;
        pLength = data*perLength;
        x = (float) (centerX-pLength*Math.sin(angle));
        y = (float)(centerY-pLength*Math.cos(angle));
        path.lineTo(x, y);
        canvas.drawCircle(x, y, 5f, fillPaint);
        // 5
        data = (values[4]==maxValue) ? maxValue:values[4]%maxValue;
        pLength = data*perLength;
        x = (float) centerX;
        y = (float)(centerY-pLength);
        path.lineTo(x, y);
        canvas.drawCircle(x, y, 5f, fillPaint);
        // 回到第 1 个点
        path.lineTo(firstX, firstY);
        path.close();
        // The outline is drawn fully opaque first, then the same path is filled at alpha 90 of
        // 255, so the grid shows through the fill.
        fillPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, fillPaint);
        fillPaint.setAlpha(90);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawPath(path, fillPaint);
    }

    // 绘制标签
    private void drawLabels(Canvas canvas) {
        float x, y;
        float fontHeight;
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        fontHeight = fontMetrics.descent - fontMetrics.ascent;
        for (int i=0; i<sides; i++) {
            // Label i sits at angle i × 72° - 18° from the positive x axis, turning clockwise on screen,
            // just outside radius, so it lines up with spoke i + 1.
            x = (float)(centerX+(radius+(fontHeight/2f))*Math.cos(angle*i - angle/4f));
            y = (float) (centerY + (radius + (fontHeight / 2f)) * Math.sin(angle * i - angle/4f));
            // labelPaint centres text on x; the labels for i = 2 and 3 (144 and 216 degrees) are
            // shifted left by their full width, while i = 0, 1 and 4 stay centred.
            if((angle * i) >= 0 && (angle * i) <= Math.PI/2f) {
                canvas.drawText(labels.get(i), x, y, labelPaint);
            }else if((angle * i) >= Math.PI/2f*3 && (angle * i) <= Math.PI*2) {
                canvas.drawText(labels.get(i), x, y, labelPaint);
            }else if((angle * i) > Math.PI/2f && (angle * i) <= Math.PI) {
                float textWidth = labelPaint.measureText(labels.get(i));
                canvas.drawText(labels.get(i), x-textWidth,y, labelPaint);
            }else if((angle * i) >= Math.PI && (angle * i) < Math.PI/2f*3) {
                float textWidth = labelPaint.measureText(labels.get(i));
                canvas.drawText(labels.get(i), x-textWidth,y, labelPaint);
            }
        }


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawGrid(canvas);
        drawAxes(canvas);
        drawDataArea(canvas);
        drawLabels(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Halving is done in integers before the 0.9 factor, e.g. a 1000x800 view gives 400 × 0.9
        // = 360, and labels are drawn just beyond this radius.
        radius = Math.min(h, w) / 2 * 0.9f;
        centerX = w / 2;
        centerY = h / 2;
        // Queues a redraw with the new centre and radius.
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Builds every paint and the five labels; the one-argument constructor delegates here, and
     * drawLabels reads labels 0 to 4, so the list needs at least sides entries.
     */
    public CustomRadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        axisPaint = new Paint();
        axisPaint.setColor(Color.parseColor("#b5b5b5"));
        axisPaint.setStrokeWidth(3f);
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.STROKE);
        fillPaint = new Paint();
        fillPaint.setColor(Color.parseColor("#f39700"));
        fillPaint.setStrokeWidth(3f);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        labelPaint = new Paint();
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(30f);
        labelPaint.setStrokeWidth(1f);
        labelPaint.setAntiAlias(true);
        labels =new ArrayList<>(sides);
        labels.add("纬度一");
        labels.add("纬度二");
        labels.add("纬度三");
        labels.add("纬度四");
        labels.add("纬度五");

    }
}
