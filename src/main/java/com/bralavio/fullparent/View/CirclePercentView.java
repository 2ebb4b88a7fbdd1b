/*
 * Draws a pie made of consecutive filled wedges. Each wedge's sweep is an entry of percentDatas,
 * drawn in the colour at the same index in colors, starting from the top and going clockwise. init
 * fills both lists with three entries. Drawing happens only while the two lists have the same
 * size.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.FloatPair;

import java.util.ArrayList;
import java.util.List;

import log.Logger;

public class CirclePercentView extends View {

    private Paint paint;
    private Paint maskPaint;

    //圆画笔的宽度
    private int strokeWidth = 15;
    //画笔样式，空心或实心
    private Paint.Style style = Paint.Style.FILL;

    /**
     * Advanced by each drawn wedge, and reset to -90 at the start of every draw.
     */
    private float startAngle = -90;

    /**
     * When true, the oval is inset by the stroke width and each wedge is shortened by gapAngle,
     * leaving a blank after it.
     */
    private boolean hasGap = false;
    //是否绘制中心点
    private boolean useCenter = true;
    //两部分的间隙角度
    private int gapAngle = 2;

    private int viewWidth;
    private int viewHeight;

    private int color1;
    private int color2;
    private int color3;


    private RectF rectF;
    private List<Integer> colors = new ArrayList<>();//颜色
    private List<Integer> percentDatas = new ArrayList<>();//百分比集合

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Obtains the typed array and recycles it without reading any attribute. The default
        // stroke of 15 dp is converted to pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CriclePercent, 0, 0);
        strokeWidth = DisplayUtils.dp2px(context, strokeWidth);
        a.recycle();

        color1 = Color.parseColor("#508df5");
        color2 = Color.parseColor("#1bd79b");
        color3 = Color.parseColor("#fff0b3");

        colors.add(color1);
        colors.add(color2);
        colors.add(color3);

        startAngle = -90;

        paint = new Paint();
        paint.setStyle(style);
        paint.setAntiAlias(true);// 设置画笔为抗锯齿
        paint.setStrokeWidth(strokeWidth);// 画笔宽度

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.TRANSPARENT);
        // These entries are sweep angles in degrees, and 200 + 100 + 60 = 360 makes a full circle.
        // The wedges run from -90 to 110, from 110 to 210, and from 210 to 270.
        percentDatas.add(200);
        percentDatas.add(100);
        percentDatas.add(60);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without this reset, startAngle would keep growing across redraws and the pie would
        // rotate each time.
        startAngle = -90;
        Logger.info("CirclePercentView","onDraw mPercentDatas="+percentDatas
        +", mColors="+colors);
        if ((percentDatas != null) && (colors != null)) {
            int colorSize = colors.size();
            int size = percentDatas.size();
            Logger.info("CirclePercentView","onDraw colorSize="+colorSize
                    +", size="+size);
            // Lists of different lengths draw nothing, because colours are matched to entries by
            // index.
            if (colorSize != size){
                return;
            }
            if (hasGap) {
                // With a gap, the oval is inset by the stroke width on every side.
                rectF = new RectF(strokeWidth, strokeWidth, viewWidth - strokeWidth, viewHeight - strokeWidth);// 用于定义的圆弧的形状和大小的界限
            } else {
                rectF = new RectF(0, 0, viewWidth, viewHeight);
            }
            Logger.info("CirclePercentView","mRectF="+rectF.toString());

            new FloatPair();

            for (int i = 0; i < size; i++) {
                // Zero entries are skipped and do not move the start angle.
                if (percentDatas.get(i) != 0){
                    paint.setColor(colors.get(i));
                    if (hasGap) {
                        // For example, a 200-degree entry draws only 198 degrees. The next wedge
                        // still starts 200 degrees later, leaving a 2-degree blank.
                        canvas.drawArc(rectF, startAngle, percentDatas.get(i) - gapAngle, useCenter, paint);
                    } else {
                        canvas.drawArc(rectF, startAngle, percentDatas.get(i), useCenter, paint);
                    }
                    // The start advances by the full entry, not the shortened sweep, so the wedges
                    // keep their places whether or not there is a gap.
                    startAngle += percentDatas.get(i);
                }
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses both spec sizes, so a non-square view draws an oval pie rather than a circle.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

    }


}
