/*
 * Draws a pie or ring chart with a leader line, dot, short description and whole-number percentage
 * for each slice, and reports taps on slices. setData stores the items, and computeAngles turns
 * their values into parallel lists of sweep angles, colors and percent strings. onDraw draws the
 * slices clockwise from 45 degrees and records each slice's angle range. getTouchedIndex reads
 * those ranges, so a tap can only hit a slice after at least one draw. onTouchEvent toggles the
 * selection, animates the selected slice outward and calls the listener; onSizeChanged sets the
 * radius that drawing and hit testing share.
 */
package com.bralavio.fullparent.View;

import android.animation.ValueAnimator;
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

public class PieChartView extends View implements GestureDetector.OnGestureListener {
    private Context context;
    private List<PieItem> items;
    private Paint slicePaint;
    private Paint holePaint;
    private Paint linePaint;
    private Paint labelPaint;
    private Paint labelBgPaint;
    private Paint subLabelPaint;
    private Paint percentPaint;
    private Paint dotPaint;
    private int viewWidth, viewHeight;
    private float radius;
    private float holeRadius;
    /**
     * Pixels by which the selected slice's bounds grow outward. The animators move it between 0
     * and 20, and onDraw reads it only when animEnabled is set.
     */
    private float selectOffset;
    /**
     * Square of side 2 * radius centered on the origin, which onDraw translates to the view's
     * center; it is inset for the selected slice and then reset by updateBounds.
     */
    private RectF bounds;
    /**
     * Parallel to items by index, like the three lists below it; computeAngles rebuilds all four.
     */
    private List<Float> sweepAngles = new ArrayList<>();
    private String titleText;
    private List<String> sliceColors = new ArrayList<>();
    private List<String> labelBgColors = new ArrayList<>();
    private List<String> percentTexts = new ArrayList<>();
    /**
     * Maps each slice index to {start, end} in degrees clockwise from 12 o'clock, filled in
     * onDraw. An end smaller than start marks a slice that crosses the 360 point.
     */
    private SparseArray<double[]> sliceRanges = new SparseArray<>();
    private boolean animEnabled;
    private boolean drawCenterCircle = true;
    private int selectedIndex;//选中区域
    private GestureDetector gestureDetector;//触摸手势事件
    private OnItemClickListener itemClickListener;
    private boolean percentAbove = false;   //百分比在字符串上面
    private boolean useSliceColorText = false; //使用背景作为描述字体颜色
    private boolean drawLabelBg = false;     //描述字体外显示底框
    private boolean circleInside = false;   //点置于图上，false图上，TRUE图中
    private String percentColor = "#54B3EC";
    private float dotRadius = 10.0f; //点半径
    private Path slicePath = new Path();
    private int labelOffsetY = 20;  //选项文字的纵向偏移
    private int lineOffsetY = 20;   //选项数值距离点的距离

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initPaints();
        clickState = 0;
    }

    /**
     * Called from the animator callbacks to set the current outward offset before each redraw.
     */
    static void setSelectOffset(PieChartView view, float offset) {
        view.selectOffset = offset;
    }

    private Rect tmpRect = new Rect();
    private boolean clicked = false;
    /**
     * Starts at -2 so it never equals the index a first tap finds; a tap on any slice therefore
     * selects it.
     */
    private int lastIndex = -2;

    private boolean selectable = true;

    /**
     * 获取事件作用的区域
     *
     * @param e 要判断的事件
     * @return 所作用的区域
     */
    private int getTouchedIndex(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        //坐标转换
        float xPosition = getPaddingLeft() + viewWidth / 2;
        float yPosition = getPaddingTop() + viewHeight / 2;

        // Offsets of the touch from the chart center in view pixels, the same center onDraw
        // translates to.
        float dx = x - xPosition;
        float dy = y - yPosition;

        // Taps inside the hole miss, so only the ring counts even when the hole is not drawn.
        if (Math.pow(dx, 2) + Math.pow(dy, 2) < holeRadius * holeRadius) {
            return -1;
        }

        // The limit is the plain radius, without the selection offset.
        if (Math.pow(dx, 2) + Math.pow(dy, 2) > radius * radius) {
            return -1;
        }

        // Angle measured clockwise from 12 o'clock. A touch 10 px right of and 10 px below center
        // gives atan(10/10) = 45, plus 90, so 135. Points exactly on an axis match no branch, so
        // the angle stays 0.
        double angle = 0;
        if (x > xPosition && y < yPosition) {//第一象限
            angle = Math.atan(Math.abs(dx) / Math.abs(yPosition - y)); //所求角度是三角形的一个角，所以要将三角函数值为底边比对边
            angle = Math.toDegrees(angle);
        } else if (x > xPosition && y > yPosition) {//第二象限
            angle = Math.atan(dy / dx);
            angle = Math.toDegrees(angle);
            angle += 90;
        } else if (x < xPosition && y > yPosition) {//第三象限
            angle = Math.atan((xPosition - x) / dy);
            angle = Math.toDegrees(angle);
            angle += 180;
        } else if (x < xPosition && y < yPosition) {//第四象限
            angle = Math.atan((yPosition - y) / (xPosition - x));
            angle = Math.toDegrees(angle);
            angle += 270;
        }
        // Returns the first slice whose range holds the angle. For a wrapped range such as {290,
        // 50}, angles from 290 to 360 or above 0 up to 50 match. With no ranges yet, it returns
        // -1.
        for (int i = 0; i < sliceRanges.size(); i++) {
            double[] range = sliceRanges.get(i);
            if (range[0] < range[1]) {
                if (angle >= range[0] && angle <= range[1]) {//落在此扇形范围内
                    return i;//返回当前索引值
                }
            } else {
                if ((angle >= range[0] && angle <= 360) || (0 < angle && angle <= range[1])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 测量字符串的绘制宽度
     *
     * @param paint 绘制所用画笔
     * @param str   要测量的字符串
     * @return 测量结果
     */
    private float measureTextWidth(Paint paint, String str) {
        // Uses the glyph bounding box, so the width covers the drawn ink rather than the advance
        // width.
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.width();
    }

    /**
     * 获取屏幕最小边的长度
     *
     * @return 屏幕的较小边
     */
    private float getSize() {
        // Shorter side of the default display in pixels; onMeasure uses it in place of an AT_MOST
        // size.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        return Math.min(display.getWidth(), display.getHeight());
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        gestureDetector = new GestureDetector(getContext(), this);
        gestureDetector.setIsLongpressEnabled(false);
        bounds = new RectF();

        slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        slicePaint.setColor(Color.RED);

        holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        holePaint.setColor(Color.WHITE);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The stroke width is 2 dp converted to pixels. The text sizes below are raw pixels and
        // are not scaled for density.
        linePaint.setStrokeWidth(dpToPx(context, 2));
        linePaint.setStyle(Paint.Style.STROKE);

        labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setTextSize(34);
        labelPaint.setColor(Color.parseColor("#393939"));

        labelBgPaint = new Paint();
        labelBgPaint.setColor(Color.parseColor("#393939"));
        labelBgPaint.setStyle(Paint.Style.FILL);
        labelBgPaint.setAntiAlias(true);

        subLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subLabelPaint.setTextSize(30);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);

        percentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        percentPaint.setTextSize(34);
        // Keeps percentPaint in step with percentColor; setPercentTextColor later updates both.
        percentPaint.setColor(Color.parseColor(percentColor));
    }

    private void updateBounds() {
        // Centered on the origin because onDraw draws after translating the canvas to the chart
        // center.
        bounds.left = -radius;
        bounds.top = -radius;
        bounds.right = radius;
        bounds.bottom = radius;
    }

    /**
     * All derived lists are cleared first, so a null or empty list leaves them empty and onDraw
     * draws no slices.
     */
    private void computeAngles() {
        sliceColors.clear();
        labelBgColors.clear();
        sweepAngles.clear();
        percentTexts.clear();
        sliceRanges.clear();
        if (items != null && items.size() > 0) {
            // The total is summed as a float together with each item's colors, in item order.
            float all = 0;
            for (PieItem item : items) {
                all += item.getValue();
                sliceColors.add(item.getColor());
                labelBgColors.add(item.getTextBgColor());
            }

            BigDecimal mul = BigDecimal.valueOf(360);

            for (int i = 0; i < items.size(); i++) {
                PieItem pieItem = items.get(i);
                // Going through String.valueOf gives BigDecimal the float's short decimal text, so
                // 0.1f becomes 0.1 rather than its long binary expansion.
                BigDecimal value = new BigDecimal(String.valueOf(pieItem.getValue()));
                BigDecimal total = BigDecimal.valueOf(all);
                // The share is rounded half-up to 5 decimals before multiplying by 360. Values 1
                // and 2 give 0.33333 and 0.66667, so sweeps of 119.9988 and 240.0012 that still
                // add to 360. If all values sum to 0, every share is taken as 0.
                BigDecimal share = all == 0 ? BigDecimal.ZERO : value.divide(total, 5, BigDecimal.ROUND_HALF_UP);

                BigDecimal sweepAngle = share.multiply(mul);
                sweepAngles.add(sweepAngle.floatValue());
                // Percent text rounded half-up to two decimals: values 1 and 2 give "33.33" and
                // "66.67".
                String percent = all == 0 ? "0.00" : value.multiply(new BigDecimal(100)).divide(total, 2, BigDecimal.ROUND_HALF_UP).toPlainString();
                percentTexts.add(percent);
            }
        }
    }


    private void startSelectAnim() {
        // Runs 200 ms, setting the offset from 0 to 20 px and redrawing on each frame;
        // startDeselectAnim runs the same in reverse.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 20);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSelectOffset(PieChartView.this, (float) animation.getAnimatedValue());
                invalidate();
            }
        });
        animator.setDuration(200);
        animator.start();
    }


    private void startDeselectAnim() {
        ValueAnimator animator = ValueAnimator.ofFloat(20, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSelectOffset(PieChartView.this, (float) animation.getAnimatedValue());

                invalidate();
            }
        });
        animator.setDuration(200);
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // Moves the origin to the center of the content area so bounds and label points can be
        // worked out around (0, 0).
        canvas.translate(getPaddingLeft() + viewWidth / 2, getPaddingTop() + viewHeight / 2);

        // Canvas angles start at 3 o'clock and grow clockwise, so the first slice begins 45
        // degrees below that.
        float angleFrom = 45;
        for (int i = 0; items != null && items.size() > i; i++) {
            // Colors are parsed from their strings on every draw; Color.parseColor throws
            // IllegalArgumentException for text it does not recognize.
            slicePaint.setColor(Color.parseColor(sliceColors.get(i)));
            linePaint.setColor(Color.parseColor(sliceColors.get(i)));
            dotPaint.setColor(Color.parseColor(sliceColors.get(i)));
            // A null text-background color falls back to the slice color.
            if (labelBgColors.get(i) == null) {
                labelBgPaint.setColor(Color.parseColor(sliceColors.get(i)));
            } else {
                labelBgPaint.setColor(Color.parseColor(labelBgColors.get(i)));
            }

            // Only the selected slice is drawn on enlarged bounds, and only when animEnabled is
            // set; updateBounds restores the normal size before the next slice.
            if (animEnabled && i == selectedIndex) {
                bounds.inset(-selectOffset, -selectOffset);
            }
            canvas.drawArc(bounds, angleFrom, sweepAngles.get(i), true, slicePaint);
            updateBounds();
            double[] range = new double[2];
            // Adding 90 converts 3-o'clock-based canvas angles to the 12-o'clock frame used by
            // getTouchedIndex. A first slice from 45 with sweep 120 gets {135, 255}. A slice from
            // 200 with sweep 120 gets 290 and 410, and the end wraps to 50.
            range[0] = angleFrom + 90;//起始角度
            range[1] = range[0] + sweepAngles.get(i);//终止角度
            if (range[0] > 360) range[0] = range[0] - 360;
            if (range[1] > 360) range[1] = range[1] - 360;
            sliceRanges.put(i, range);
            // After this, angleFrom is the slice's end angle, and the next slice starts there.
            angleFrom += sweepAngles.get(i);

            //线
            float point_x = getPointX(sweepAngles.get(i), angleFrom);
            // With (sweep, end) as arguments, the point lies at end - sweep / 2, the middle of the
            // slice, on the outer radius. For example, sweep 120 and end 165 give 105 degrees.
            float point_y = getPointY(sweepAngles.get(i), angleFrom);
            slicePath.reset();
            // The slanted line starts at the rim, or a little outside it when circleInside is set.
            // It bends at (1.2x, 1.5y), and the horizontal segment starts from that bend.
            if (circleInside)
                slicePath.moveTo(point_x * 1.1f, point_y * 1.1f);
            else
                slicePath.moveTo(point_x, point_y);
            slicePath.lineTo(point_x * 1.2f, point_y * 1.5f);
            canvas.drawPath(slicePath, linePaint);//画从图到标注的斜线
            slicePath.reset();
            slicePath.moveTo(point_x * 1.2f, point_y * 1.5f);

            //绘制各个项数据
            String s = items.get(i).getDescription();//项描述
            // The label is the item's share of the total, truncated. 0.257 of 1, or 257 of 1000,
            // shows as "25%".
            String value = new BigDecimal(percentTexts.get(i)).intValue() + "%";//项的百分比数值
            if (s != null && s.length() > 4) {
                s = s.substring(0, 4) + "...";//如果描述字符超过4个，取前4个加”...“
            } else {
                s = s + "  ";     //项描述文字偏移，使字体整体偏移
            }

            // Length of the horizontal segment after the bend: 20 dp, or 60 dp when circleInside
            // is set.
            float xDiff = dpToPx(context, 20);  //字距图的偏移
            if (circleInside) {
                xDiff = dpToPx(context, 60);
            }
            // Slices whose midpoint is left of center have their line and text run leftward from
            // the bend.
            if (point_x < 0) {
                // Negative, so adding it moves the text left by its own width and ends it near the
                // line.
                float valuesWidth = -measureTextWidth(labelPaint, s);
                //点置于圆中，点放到线上面的
                if (circleInside) {
                    // With circleInside, the dot marks the start of the slanted line; otherwise it
                    // marks the far end of the horizontal segment.
                    canvas.drawCircle(point_x * 1.1f, point_y * 1.1f, dotRadius, dotPaint); //绘制就线起点处的圆点
                    slicePath.moveTo(point_x * 1.2f - xDiff, point_y * 1.5f);
                    slicePath.lineTo(point_x * 1.2f, point_y * 1.5f);
                    canvas.drawPath(slicePath, linePaint);
                } else {    //点置于圆上，点放到线末尾的
                    slicePath.moveTo(point_x * 1.2f - xDiff, point_y * 1.5f);
                    slicePath.lineTo(point_x * 1.2f, point_y * 1.5f);
                    canvas.drawPath(slicePath, linePaint);
                    canvas.drawCircle(point_x * 1.2f - xDiff, point_y * 1.5f, dotRadius, dotPaint);
                }

                // This overwrites labelPaint's color and never restores it; every later label
                // keeps a slice color until another slice sets its own.
                if (this.useSliceColorText) {
                    labelPaint.setColor(linePaint.getColor());
                }
                if (circleInside) {
                    if (drawLabelBg)
                        canvas.drawRoundRect(
                                new RectF(point_x * 1.2f + valuesWidth - dpToPx(context, 30) - dpToPx(context, 5),//左
                                        point_y * 1.5f + dpToPx(context, 6),  //上
                                        point_x * 1.2f + valuesWidth - dpToPx(context, 2),//右
                                        point_y * 1.5f + dpToPx(context, 21)),//下
                                dpToPx(context, 8),//x轴半径
                                dpToPx(context, 8),// y轴半径
                                labelBgPaint);
                    // The description sits labelOffsetY px below the bend, plus 10 dp more in this
                    // circleInside layout.
                    canvas.drawText(s, point_x * 1.2f + valuesWidth - dpToPx(context, 30),
                            point_y * 1.5f + labelOffsetY + dpToPx(context, 10),
                            labelPaint);
                    // With percentAbove, the percentage goes lineOffsetY px above the bend;
                    // otherwise it shares the description's baseline to the left of it.
                    if (this.percentAbove)
                        canvas.drawText(value, point_x * 1.2f + valuesWidth - dpToPx(context, 30), point_y * 1.5f - lineOffsetY, percentPaint);
                    else
                        canvas.drawText(value, point_x * 1.2f + valuesWidth - dpToPx(context, 60), point_y * 1.5f + labelOffsetY, percentPaint);
                } else {
                    if (drawLabelBg)
                        canvas.drawRoundRect(
                                new RectF(point_x * 1.2f + valuesWidth - dpToPx(context, 30) - dpToPx(context, 5),//左
                                        point_y * 1.5f - dpToPx(context, 4),  //上
                                        point_x * 1.2f + valuesWidth - dpToPx(context, 2),//右
                                        point_y * 1.5f + dpToPx(context, 11)),//下
                                dpToPx(context, 8),//x轴半径
                                dpToPx(context, 8),// y轴半径
                                labelBgPaint);
                    canvas.drawText(s, point_x * 1.2f + valuesWidth - dpToPx(context, 30), point_y * 1.5f + labelOffsetY, labelPaint);
                    if (this.percentAbove)
                        canvas.drawText(value, point_x * 1.2f + valuesWidth - dpToPx(context, 30), point_y * 1.5f - lineOffsetY, percentPaint);
                    else
                        canvas.drawText(value, point_x * 1.2f + valuesWidth - dpToPx(context, 60), point_y * 1.5f + labelOffsetY, percentPaint);
                }
            } else {
                // For slices on the right, the horizontal segment runs rightward from the bend,
                // and the text starts near its end.
                if (circleInside) {
                    canvas.drawCircle(point_x * 1.1f, point_y * 1.1f, dotRadius, dotPaint);
                    slicePath.lineTo(point_x * 1.2f + xDiff, point_y * 1.5f);
                    canvas.drawPath(slicePath, linePaint);
                } else {
                    slicePath.lineTo(point_x * 1.2f + xDiff, point_y * 1.5f);
                    canvas.drawPath(slicePath, linePaint);
                    canvas.drawCircle(point_x * 1.2f + xDiff, point_y * 1.5f, dotRadius, dotPaint);//在线末端画个圆点
                }

                if (this.useSliceColorText) {
                    labelPaint.setColor(linePaint.getColor());
                }

                if (circleInside) {
                    if (drawLabelBg)
                        canvas.drawRoundRect(
                                new RectF(point_x * 1.2f + xDiff - dpToPx(context, 32) - dpToPx(context, 5),//左
                                        point_y * 1.5f + dpToPx(context, 6),   //上
                                        point_x * 1.2f + xDiff - dpToPx(context, 4),//右
                                        point_y * 1.5f + dpToPx(context, 21)),//下
                                dpToPx(context, 8),//x轴半径
                                dpToPx(context, 8),// y轴半径
                                labelBgPaint);
                    canvas.drawText(s, point_x * 1.2f + xDiff - dpToPx(context, 30),
                            point_y * 1.5f + labelOffsetY + dpToPx(context, 10),
                            labelPaint);
                    if (this.percentAbove)
                        canvas.drawText(value, point_x * 1.2f + xDiff - dpToPx(context, 30), point_y * 1.5f - lineOffsetY, percentPaint);
                    else
                        canvas.drawText(value, point_x * 1.2f + xDiff + dpToPx(context, 10) + measureTextWidth(labelPaint, s), point_y * 1.5f + labelOffsetY, percentPaint);
                } else {
                    if (drawLabelBg)
                        canvas.drawRoundRect(
                                new RectF(point_x * 1.2f + xDiff + dpToPx(context, 8) - dpToPx(context, 5),//左
                                        point_y * 1.5f - dpToPx(context, 4),   //上
                                        point_x * 1.2f + xDiff + dpToPx(context, 36),//右
                                        point_y * 1.5f + dpToPx(context, 11)),//下
                                dpToPx(context, 8),//x轴半径
                                dpToPx(context, 8),// y轴半径
                                labelBgPaint);
                    canvas.drawText(s, point_x * 1.2f + xDiff + dpToPx(context, 8), point_y * 1.5f + labelOffsetY, labelPaint);
                    if (this.percentAbove)
                        canvas.drawText(value, point_x * 1.2f + xDiff + dpToPx(context, 8), point_y * 1.5f - lineOffsetY, percentPaint);
                    else
                        canvas.drawText(value, point_x * 1.2f + xDiff + dpToPx(context, 10) + measureTextWidth(labelPaint, s), point_y * 1.5f + labelOffsetY, percentPaint);
                }
            }

        }

        slicePath.close();
        // The hole is painted over the slice centers after all slices, turning the pie into a
        // ring; when it is off, a full pie shows.
        if (drawCenterCircle) {
            canvas.drawCircle(0, 0, holeRadius, holePaint);
        }

        // Undoes the translation so nothing drawn after this is shifted.
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // For AT_MOST (wrap_content), each side uses the screen's shorter side instead of the
        // given limit.
        widthSpecSize = widthSpecMode == MeasureSpec.AT_MOST ? (int) getSize() : widthSpecSize;
        heightSpecSize = heightSpecMode == MeasureSpec.AT_MOST ? (int) getSize() : heightSpecSize;
        // The height is cut by 50 dp in every mode: an exact 400 px height at density 2 becomes
        // 300 px.
        heightSpecSize = heightSpecSize - dpToPx(context, 50);
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w - getPaddingLeft() - getPaddingRight();
        viewHeight = h - getPaddingTop() - getPaddingBottom();

        int size = Math.min(viewWidth, viewHeight);
        // Radius is 40% of half the shorter content side, with integer halving first: 500 gives
        // 250 * 0.4 = 100 and a hole of 50.
        radius = (float) (size / 2 * 0.4);
        updateBounds();
        holeRadius = (float) (radius * 0.5);
    }

    private int clickState;

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only ACTION_DOWN is handled. Returning false means the view receives no further events
        // of that gesture.
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            selectedIndex = getTouchedIndex(e);
            // A miss leaves selectedIndex at -1, so the next draw enlarges no slice and the
            // listener is not called.
            if (selectedIndex == -1) {
                return false;
            }
            // Repeated taps on one slice alternate. First tap: select, state 1. Second: deselect,
            // state 0, clicked true. Third: select, state 1 again. Tapping a different slice
            // always selects it.
            if (lastIndex == selectedIndex) {
                if (!clicked) {
                    startDeselectAnim();
                    clicked = true;
                    clickState = 0;
                } else {
                    startSelectAnim();
                    clicked = false;
                    clickState = 1;
                }
            } else {
                startSelectAnim();
                clicked = false;
                clickState = 1;
            }
            lastIndex = selectedIndex;
            if (selectedIndex >= 0) {
                if (itemClickListener != null) {
                    // 点击
                    itemClickListener.onItemClick(selectedIndex, clickState);
                }
            }
        }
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

    public void setAnimEnable(boolean enable) {
        animEnabled = enable;
    }

    public void setTitleText(String text) {
        this.titleText = text;
    }

    public void setDrawBlack(Boolean b) {
        drawCenterCircle = b;
    }

    /**
     * Clears the remembered slice, so the next tap on any slice selects it. selectedIndex -1 also
     * stops the enlargement on the next draw.
     */
    public void setClick(boolean b) {
        clicked = b;
        selectedIndex = -1;
        lastIndex = -2;
    }


    public void setUpPercent(boolean b) {
        this.percentAbove = b;
    }

    public void setUseColorText(boolean flag) {
        useSliceColorText = flag;
    }

    public void setDrawTextBg(boolean flag) {
        drawLabelBg = flag;
    }

    public void setCircleInside(boolean b) {
        circleInside = b;
    }

    /**
     * The string is parsed at once, so a color Color.parseColor cannot read throws here.
     */
    public void setPercentTextColor(String color) {
        percentColor = color;
        percentPaint.setColor(Color.parseColor(percentColor));
    }

    /**
     * Keeps the list itself and derives angles only here, so call again after changing the list.
     */
    public void setData(List<PieItem> list) {
        this.items = list;
        computeAngles();
        invalidate();
    }


    /**
     * 将传入的dp值转化为像素值
     *
     * @param context 上下文
     * @param dpValue dp值
     * @return 像素值
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 20 dp at density 2.75 is 55.5 + 0.5, cast down to 56.
        return (int) (dpValue * scale + 0.5f);
    }


    private float getPointX(float startAngle, float sweepAngle) {
        // Angle is the second argument minus half the first, at distance radius from the center;
        // getPointY uses the same angle with sine.
        return (float) (radius * Math.cos(Math.toRadians(sweepAngle - startAngle / 2)));
    }

    private float getPointY(float startAngle, float sweepAngle) {
        return (float) (radius * Math.sin(Math.toRadians(sweepAngle - startAngle / 2)));
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * getColor and getTextBgColor return strings passed to Color.parseColor.
     */
    public interface PieItem {
        float getValue();
        String getColor();  //饼图扇形颜色（必填）
        String getTextBgColor();  //描述底部框颜色，如果同扇形颜色，直接传null
        String getDescription();    //图形对应描述
    }

    /**
     * position is the slice index; clickState is 1 after a select and 0 after a deselect.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, int clickState);
    }
}
