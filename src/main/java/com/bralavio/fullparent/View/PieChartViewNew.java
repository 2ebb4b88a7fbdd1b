/*
 * Draws a pie or ring chart from a list of PieItem values, each slice taking its share of 360
 * degrees in the item's colour. setData stores the items and has updateSlices build parallel lists
 * of colours and sweep angles. onSizeChanged derives the radius from the padded size. onDraw walks
 * those lists from the centre of the view, drawing each arc from the running start angle
 * sweepedAngle, recording its range in sliceRanges, optionally enlarging one chosen slice and
 * drawing a label background, then covering the middle with a circle. onTouchEvent consumes no
 * touch events.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PieChartViewNew extends View implements GestureDetector.OnGestureListener {
    //画笔
    private Paint slicePaint, centerPaint, strokePaint, titlePaint, subTitlePaint,sliceFillPaint,percentPaint, textBgPaint;

    //构造器中的context
    private Context context;

    //手势识别器
    private GestureDetector gestureDetector;

    //弧或扇形的范围
    private RectF arcBounds;

    //扇形旋转角度
    private float sweepedAngle;

    //每块饼的内容颜色
    private List<String> sliceColors;

    //每块饼对应的文字背景颜色
    private List<String> textBgColors;

    //每块饼对应的角度
    private List<Float> sweepAngles;

    //选中部分凸出
    private boolean animEnable;

    //内径
    private float innerRadius;

    //圆的半径
    private float radius;

    //view的高宽
    private int viewWidth, viewHeight;

    //是否绘制中心圆
    private boolean drawCenterCircle = true;
    //title的字体大小
    private float labelSize = 12f;

    //百分比向上显示
    private boolean upPercent = false;

    private boolean useColorText = false;

    /**
     * When true, onDraw paints a rounded rectangle in the slice's text background colour beside
     * each slice whose anchor lies in the right half.
     */
    private boolean drawTextBg = false;

    //数据
    private List<PieItem> items;

    //圆圈在内
    private boolean circleInside = false;

    //标题
    private String titleText;

    //每块饼的起止角度
    private SparseArray<double[]> sliceRanges;

    //扇形块的标题
    private List<String> labels;

    private String percentTextColor = "#54B3EC";

    private Path slicePath;

    private int marginX = 20, marginY = 20;
    private Rect textBounds;  //返回包围整个字符串的最小的一个Rect区域


    private int clickIndex = -2;
    private boolean clickEnabled = false;

    /**
     * Index of the slice drawn 20 px larger when animEnable is set; it starts at 0, so the first
     * slice grows until setClick or setProtrudePart changes it.
     */
    private int protrudeIndex;

    private boolean labelsEnabled = true;

    private int selectionState; //0 no click, 1 protrude a part of pie

    public PieChartViewNew(Context context) {
        this(context, null);
    }

    public PieChartViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sliceColors = new ArrayList<>();
        textBgColors = new ArrayList<>();
        sliceRanges = new SparseArray<>();

        sweepAngles = new ArrayList<>();
        labels = new ArrayList<>();
        slicePath = new Path();
        textBounds = new Rect();

        // Must be assigned before initPaints, whose stroke width is computed through dpToPx with
        // this field.
        this.context = context;
        initPaints();
        selectionState = 0;
    }

    //初始化画笔
    private void initPaints() {
        gestureDetector = new GestureDetector(getContext(), this);
        gestureDetector.setIsLongpressEnabled(false);

        arcBounds = new RectF();

        slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        slicePaint.setColor(Color.RED);


        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(Color.WHITE);

        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(dpToPx(context, 2));
        strokePaint.setStyle(Paint.Style.STROKE);

        titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        titlePaint.setTextSize(34f);
        titlePaint.setColor(Color.parseColor("#393939"));


        textBgPaint = new Paint();
        textBgPaint.setColor(Color.parseColor("#393939"));
        textBgPaint.setStyle(Paint.Style.FILL);
        textBgPaint.setAntiAlias(true);

        subTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subTitlePaint.setTextSize(30f);


        sliceFillPaint = new Paint();
        sliceFillPaint.setAntiAlias(true);
        sliceFillPaint.setStyle(Paint.Style.FILL);

        percentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        percentPaint.setTextSize(34f);
        percentPaint.setColor(Color.parseColor(percentTextColor));



    }

    //更新范围
    private void updateBounds() {
        // The square is centred on the origin because onDraw translates the canvas to the view's
        // centre before drawing arcs.
        arcBounds.left = -radius;
        arcBounds.top = -radius;
        arcBounds.right = radius;
        arcBounds.bottom = radius;
    }

    private float getPointX(float mSweepAngle, float startRange) {
        // Called with a slice's end angle, this gives its middle angle, e.g. end 90 and sweep 90
        // give 45, so x = radius·cos 45° ≈ 0.707·radius.
        float tempAngle = startRange - mSweepAngle / 2;

        return (float) (radius* Math.cos(Math.toRadians(tempAngle)));
    }

    private float getPointY(float mSweepAngle, float startRange) {
        float tempAngle = startRange - mSweepAngle / 2;
        return (float) (radius* Math.sin(Math.toRadians(tempAngle)));
    }

    private void updateSlices() {
        sliceColors.clear();
        textBgColors.clear();
        sweepAngles.clear();
        labels.clear();
        // Lists are cleared first so stale slices never survive; with no items they stay empty and
        // onDraw's loop runs zero times.
        if (items == null || items.size() <= 0) {
            return;
        }
        float sizeTotal = 0;
        for (PieItem item : items) {
            sizeTotal += item.getValue();
            sliceColors.add(item.getColor());
            textBgColors.add(item.getTextBgColor());
        }

        BigDecimal angleTotal = BigDecimal.valueOf(360);
        BigDecimal tempTotal, radio;

        for (int i = 0; i < items.size(); i++) {
            PieItem item = items.get(i);

            // Going through the float's decimal string keeps e.g. 0.1f as 0.1 instead of its
            // longer binary expansion.
            BigDecimal decimal = new BigDecimal(String.valueOf(item.getValue()));
            // The share is rounded half-up to 5 places, so values 1,1,1 give 0.33333 × 360 =
            // 119.9988 each, summing to 359.9964; a zero total makes divide throw
            // ArithmeticException.
            tempTotal = decimal.divide(BigDecimal.valueOf(sizeTotal), 5, BigDecimal.ROUND_HALF_UP);
            radio = tempTotal.multiply(angleTotal);

            sweepAngles.add(radio.floatValue());
        }

    }


    public static int dpToPx(Context context, float dp){
        final float scale = context.getResources().getDisplayMetrics().density ;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 20 dp at density 2.625
        // gives 52.5 + 0.5 → 53.
        return (int) (dp*scale+0.5f);
    }

    private float getSize() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        return Math.min(display.getWidth(), display.getHeight());
    }


    /**
     * 绘制
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();

        // Moves the origin to the centre so arcBounds, the inner circle and label points can all
        // be expressed around (0,0).
        canvas.translate(viewWidth / 2, viewHeight / 2);
        for (int i = 0; items != null && items.size() > i; i++) {

            slicePaint.setColor(Color.parseColor(sliceColors.get(i)));
            strokePaint.setColor(Color.parseColor(sliceColors.get(i)));
            sliceFillPaint.setColor(Color.parseColor(sliceColors.get(i)));
            // A slice with no text background colour reuses its slice colour.
            if (textBgColors.get(i) == null) {
                textBgPaint.setColor(Color.parseColor(sliceColors.get(i)));
            } else {
                textBgPaint.setColor(Color.parseColor(textBgColors.get(i)));
            }


            if (animEnable && i == protrudeIndex) {
                //选中部分向外凸出
                arcBounds.inset(-20, -20);
            }
            canvas.drawArc(arcBounds, sweepedAngle, sweepAngles.get(i), true, slicePaint);
            // Restores the plain square right after each arc, so an enlarged bound never carries
            // into the next slice.
            updateBounds();

            double[] range = new double[2];
            // Canvas angles start at 3 o'clock and run clockwise; adding 90 makes 0 mean 12
            // o'clock for the stored range.
            range[0] = sweepedAngle + 90;
            range[1] = range[0] + sweepAngles.get(i);

            // One subtraction wraps values just past a turn: start 300 and sweep 60 give 390 → 30
            // and 450 → 90; exactly 360 stays 360.
            if (range[0] > 360) range[0] -= 360;

            if (range[1] > 360) range[1] -= 360;

            sliceRanges.put(i, range);

            // sweepedAngle is never reset here, so after a pass it has grown by the sum of sweeps
            // (about 360) and the next draw starts at nearly the same angle.
            sweepedAngle += sweepAngles.get(i);

            // Passing the already-advanced angle yields the slice's midpoint on the outer circle.
            float x = getPointX(sweepAngles.get(i), sweepedAngle);
            float y = getPointY(sweepAngles.get(i), sweepedAngle);

            slicePath.reset();
            slicePath.reset();
            slicePath.moveTo(x*(float)1.2, y*(float)1.5);
            // Label offset is 20 dp, or 60 dp when circleInside is set.
            int margin = dpToPx(context, 20f);
            if (circleInside) {
                margin = dpToPx(context, 60f);
            }

            // Slices whose midpoint lies left of centre only take the colour change; no background
            // is drawn for them.
            if (x < 0) {
                if (useColorText) {
                    titlePaint.setColor(strokePaint.getColor());
                }
                if (circleInside) {

                }else {

                }
            }else {
                if (useColorText) {
                    titlePaint.setColor(strokePaint.getColor());
                }
                if (circleInside) {

                    if (drawTextBg) {
                        // The anchor is pushed outward by 1.2 horizontally and 1.5 vertically, and
                        // the rounded box sits left of anchor plus margin.
                        canvas.drawRoundRect(new RectF(x*(float)1.2+margin - dpToPx(context, 32f) - dpToPx(context, 5f), y*(float)1.5+dpToPx(context, 6f),
                                        x*(float)1.2+margin -dpToPx(context, 4f), y*(float)1.5+dpToPx(context, 21f)), dpToPx(context, 8f), dpToPx(context, 8f),
                                textBgPaint);
                    }

                } else {
                    if (drawTextBg) {
                        canvas.drawRoundRect(new RectF(x*(float)1.2+margin+dpToPx(context, 8f) - dpToPx(context, 5f), y*(float)1.5-dpToPx(context, 4f),
                                        x*(float)1.2+margin + dpToPx(context, 36f), y*(float)1.5+dpToPx(context, 11f)), dpToPx(context, 8f), dpToPx(context, 8f),
                                textBgPaint);
                    }
                }

            }
        }
        slicePath.close();
        if (drawCenterCircle) {
            // Painting the inner circle last covers the slice centres and turns the pie into a
            // ring of half the radius.
            canvas.drawCircle(0, 0, innerRadius, centerPaint);
        }
        canvas.restore();

    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Under wrap_content the smaller display side is used, then 50 dp is removed from the
        // height: a 1080×1920 screen at density 3 gives 1080 wide and 930 high.
        int h = (heightMode == MeasureSpec.AT_MOST ? (int) getSize() : heightSize) - dpToPx(context, 50f);


        setMeasuredDimension(widthMode == MeasureSpec.AT_MOST ? (int) getSize() : widthSize, h);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w - getPaddingLeft() - getPaddingRight();
        this.viewHeight = h - getPaddingTop() - getPaddingBottom();
        // Integer halving precedes the 0.8 factor: padded 1080×930 gives min 930 / 2 = 465, radius
        // 372 and inner radius 186.
        this.radius = (float) (0.8 * (Math.min(viewWidth, viewHeight) / 2));
        updateBounds();

        this.innerRadius = (float) (radius * 0.5);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false declines every touch, so the gesture callbacks below receive nothing
        // from this view.
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }




    /**
     * getValue sets the slice's share of the total; colours must be strings Color.parseColor
     * accepts, and getTextBgColor may return null to reuse getColor.
     */
    public interface PieItem {
        float getValue();

        String getColor();

        String getTextBgColor();

    }





    /**
     * Clears any chosen slice (-1 matches no index) and resets the click index.
     */
    public void setClick(boolean isClickEnabled) {
        this.clickEnabled = isClickEnabled;
        this.protrudeIndex = -1;
        this.clickIndex = -2;
    }

    /**
     * Slice lists are rebuilt at once so they match items index for index; a list changed later
     * without calling this again would no longer match in onDraw.
     */
    public void setData(List<PieItem> items) {
        this.items = items;
        updateSlices();
        invalidate();
    }

    public void setPercentTextColor(String percentTextColor) {
        this.percentTextColor = percentTextColor;
        percentPaint.setColor(Color.parseColor(percentTextColor));
    }

    /**
     * Chooses the slice to enlarge and turns clicks off; it only shows once animEnable is true and
     * the view redraws.
     */
    public void setProtrudePart(int i) {
        this.protrudeIndex = i;
        this.clickEnabled = false;
        this.selectionState = 1;
    }

    /**
     * Sets the angle the first slice starts from and redraws.
     */
    public void setSweepedAngle(float sweepedAngle) {
        this.sweepedAngle = sweepedAngle;
        this.invalidate();
    }

    public void setLabelsEnabled(boolean labelsEnabled) {
        this.labelsEnabled = labelsEnabled;
    }

    public void setAnimEnable(boolean animEnable) {
        this.animEnable = animEnable;
    }

    public void setCircleInside(boolean circleInside) {
        this.circleInside = circleInside;
    }

    /**
     * Toggles the centre circle painted in centerPaint's colour.
     */
    public void setDrawBlack(Boolean isDrawBlack) {
        this.drawCenterCircle = isDrawBlack;
    }

    public void setDrawTextBg(boolean drawTextBg) {
        this.drawTextBg = drawTextBg;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setUpPercent(boolean upPercent) {
        this.upPercent = upPercent;
    }

    public void setUseColorText(boolean useColorText) {
        this.useColorText = useColorText;
    }

    public interface OnItemClickListener {
    }

    private OnItemClickListener itemClickListener;
}
