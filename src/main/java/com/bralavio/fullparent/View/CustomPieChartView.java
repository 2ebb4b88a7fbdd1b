/*
 * Draws a ring-shaped pie chart from a list of PieItem values, with a leader line, dot, shortened
 * description and whole-number count beside each slice, and reports taps on slices. setData runs
 * computeSweeps, which turns the values into sweep angles and colour strings; onDraw then paints
 * the slices clockwise from east and stores each slice's angle range, measured clockwise from
 * north, in sliceRanges. onTouchEvent resolves taps through pickSliceIndex against those stored
 * ranges, so a tap can only hit a slice after at least one draw. A tap animates animOffset, which
 * enlarges the tapped slice when animEnabled is set, and the listener receives the index together
 * with 0 or 1.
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

public class CustomPieChartView extends View implements GestureDetector.OnGestureListener {


    // 每个块儿被包含的矩形
    private RectF arcRect;
    // 饼图半径
    private float outerRadius;
    // 内圆半径
    private float innerRadius;
    // 绘制块儿用画笔
    private Paint slicePaint;
    // 绘制内圆用画笔
    private Paint centerPaint;
    //转向线的画笔
    private Paint linePaint;
    private Paint bgTextPaint;
    private Paint textPaint;
    private Paint dotPaint;
    private Paint valuePaint;


    /**
     * 这一块的意思是当前 View 的非 padding 部分的宽高，有利于一些适配时的计算
     */
    // 绘制内容 x 坐标的最大值
    private int contentWidth;
    // 绘制内容 y 坐标的最大值
    private int contentHeight;
    // 每个块儿的角度
    private List<Float> sweepAngles = new ArrayList<>();
    // 每个块儿的颜色
    private List<String> colors = new ArrayList<>();
    // 饼图比例
    private List<String> percentages = new ArrayList<>();
    // 查找每个块儿对应的范围
    private SparseArray<double[]> sliceRanges = new SparseArray<>();
    /**
     * Held by reference; colors, sweepAngles and percentages are rebuilt from it only when setData
     * runs.
     */
    private List<PieItem> items;
    private Context context;
    private float dotRadius = 10;
    /**
     * Extra radius in pixels, from 0 to 20, driven by animateIn and animateOut and added to the
     * tapped slice's bounds in onDraw.
     */
    private float animOffset;
    private Path linePath = new Path();
    private int lineLength = 20;
    private Rect textBounds = new Rect();
    private String titleText;
    private boolean clickState = false;
    //记录点击那块扇形
    private int lastClickedIndex = -2;
    /**
     * Slice that onDraw enlarges by animOffset; -1, set by setClick or by a tap that misses,
     * matches no slice.
     */
    private int clickedIndex;
    private boolean animEnabled;
    private int clickMode;
    private boolean flagEnabled = true;
    private GestureDetector gestureDetector;

    //是否有旗子
    public void setFlagEnabled(boolean c) {
        flagEnabled = c;
    }


    public interface PieItem {
        float getValue();

        String getColor();

        String getDescription();
    }


    /**
     * Returns the index of the slice under the touch, or -1 for the hole, for points beyond the
     * outer edge, or when no stored range matches.
     */
    private int pickSliceIndex(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        //获得大圆形的中心点
        float bigCenterx = getPaddingLeft() + contentWidth / 2;
        float bigCenterY = getPaddingTop() + contentHeight / 2;
        //点击处相对圆心的偏移
        float dx = x - bigCenterx;
        float dy = y - bigCenterY;
        //如果点击处距离原理中心小于小圆的半径 则代表用户点击的是小圆的中心区域
        if (Math.pow(dx, 2) + Math.pow(dy, 2) < innerRadius * innerRadius) {
            return -1;
        }
        //大圆半径 如果大于此半径 则不应该触发点击事件
        if (Math.pow(dx, 2) + Math.pow(dy, 2) > outerRadius * outerRadius) {
            return -1;
        }
        // The angle is in degrees clockwise from straight up, 0 to 360, matching the ranges onDraw
        // stores; e.g. dx = 100, dy = 10 (right of centre, slightly below) gives atan(0.1) ≈ 5.7,
        // plus 90 = 95.7.
        double angle = 0;
        //第一象限
        if (x > bigCenterx && y < bigCenterY) {
            angle = Math.toDegrees(Math.atan(Math.abs(dx) / Math.abs(bigCenterY - y)));
            //第二象限
        } else if (x > bigCenterx && y > bigCenterY) {
            angle = Math.toDegrees(Math.atan(dy / dx)) + 90;
            //第三象限
        } else if (x < bigCenterx && y > bigCenterY) {
            angle = Math.toDegrees(Math.atan((bigCenterx - x) / dy)) + 180;
            //第四象限
        } else if (x < bigCenterx && y < bigCenterY) {
            angle = Math.toDegrees(Math.atan(dy / dx)) + 270;
        }
        for (int i = 0; i < sliceRanges.size(); i++) {
            double[] range = sliceRanges.get(i);
            // A range whose start exceeds its end crosses north, because onDraw reduced its end
            // modulo 360; e.g. start 340 and end 20 match 350 through the first test and 10
            // through the second.
            if (range[0] < range[1]) {
                if (angle >= range[0] && angle <= range[1]) {
                    return i;
                }
            } else {
                if ((angle >= range[0] && angle <= 360) || (0 < angle && angle <= range[1])) {
                    return i;
                }

            }
        }
        return -1;
    }

    private float measureTextWidth(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.width();
    }

    /**
     * Returns the shorter side of the default display in pixels, which onMeasure uses as the
     * wrap_content size.
     */
    private float getSize() {
        //获取当前屏幕像素
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        return Math.min((float) w, (float) h);
    }

    private void initPaints() {
        gestureDetector = new GestureDetector(getContext(), this);
        //设置没有长按事件发生
        gestureDetector.setIsLongpressEnabled(false);
        arcRect = new RectF();
        slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        slicePaint.setColor(Color.RED);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(Color.WHITE);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(2.0f);
        linePaint.setStyle(Paint.Style.STROKE);
        bgTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // setTextSize takes pixels, so these sizes do not scale with density, unlike the dp2px
        // offsets in onDraw.
        bgTextPaint.setTextSize(34);
        bgTextPaint.setColor(Color.parseColor("#393939"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(30);

        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);

        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextSize(34);
        valuePaint.setColor(Color.parseColor("#393939"));
    }

    /**
     * Centred on the origin because onDraw translates the canvas to the chart centre; it is re-run
     * after each slice to undo the inset that enlarges a tapped slice.
     */
    private void updateArcRect() {
        // 绘制外边框用的，所以坐标需要以绘制的内容为原点（这里使用的是中心点），就没必要非得是 dp，使用 px 即可
        arcRect.left = -outerRadius;
        arcRect.top = -outerRadius;
        arcRect.right = outerRadius;
        arcRect.bottom = outerRadius;
    }

    private void computeSweeps() {
        //用来整理每个扇形的颜色、角度等
        colors.clear();
        sweepAngles.clear();
        percentages.clear();
        sliceRanges.clear();
        // A null or empty list leaves all derived lists empty.
        if (items != null && items.size() > 0) {
            // Sum of all values; a total of zero makes the divide below throw ArithmeticException.
            float count = 0;
            for (PieItem item : items) {
                count += item.getValue();
                colors.add(item.getColor());
            }
            //使用 BigDecimal 保证精度
            BigDecimal count360 = BigDecimal.valueOf(360);
            for (int i = 0; i < items.size(); i++) {
                PieItem item = items.get(i);
                // Going through String.valueOf keeps the float's short decimal form, so 0.1f
                // becomes 0.1 rather than its full binary expansion.
                BigDecimal value = new BigDecimal(String.valueOf(item.getValue()));
                BigDecimal countDecimal = BigDecimal.valueOf(count);
                // The fraction is rounded to 5 places before scaling, so a sweep can be off by up
                // to 0.0018 degrees; values 1, 1, 2 give 0.25, 0.25, 0.5 and sweeps 90, 90, 180.
                BigDecimal scale = value.divide(countDecimal, 5, BigDecimal.ROUND_HALF_UP);
                BigDecimal sweep = scale.multiply(count360);
                sweepAngles.add(sweep.floatValue());
                // Multiplying before dividing keeps the rounding to one step; 1 out of 3 gives
                // 33.33.
                BigDecimal percentage = value.multiply(BigDecimal.valueOf(100)).divide(countDecimal, 2, BigDecimal.ROUND_HALF_UP);
                percentages.add(percentage.toPlainString());
            }
        }
    }

    /**
     * Raises animOffset from 0 to 20 over 200 ms and invalidates on each frame, so onDraw redraws
     * the tapped slice larger.
     */
    private void animateIn() {
        //饼图点击事件
        ValueAnimator anim = ValueAnimator.ofFloat(0, 20f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animOffset = (Float) animation.getAnimatedValue();
                CustomPieChartView.this.invalidate();
            }
        });
        anim.setDuration(200);
        anim.start();
    }


    /**
     * Mirror of animateIn: it shrinks the tapped slice back from 20 to 0 over 200 ms.
     */
    private void animateOut() {
        ValueAnimator anim = ValueAnimator.ofFloat(20f, 0);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                animOffset = (Float) animation.getAnimatedValue();
                CustomPieChartView.this.invalidate();
            }
        });
        anim.setDuration(200);
        anim.start();
    }

    /**
     * 饼图绘制开始角度为 0°，即正东方向
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Positive sweeps run clockwise on screen, so slices follow one another clockwise from
        // east.
        float currentStartAngle = 0;
        // 移动坐标系到绘制区的中央，这样方便绘制不必再去计算中心点的坐标值
        canvas.save();
        canvas.translate(getPaddingLeft() + contentWidth / 2, getPaddingTop() + contentHeight / 2);
        //绘制扇形
        for (int i = 0; items != null && items.size() > i; i++) {
            slicePaint.setColor(Color.parseColor(colors.get(i)));
            linePaint.setColor(Color.parseColor(colors.get(i)));
            dotPaint.setColor(Color.parseColor(colors.get(i)));
            // A negative inset grows the rectangle by animOffset on every side, enlarging only
            // this slice; updateArcRect right after the draw restores the normal size.
            if (animEnabled && i == clickedIndex) {
                arcRect.inset(-animOffset, -animOffset);
            }
            canvas.drawArc(arcRect, currentStartAngle, sweepAngles.get(i), true, slicePaint);
            updateArcRect();
            double[] range = new double[2];
            // Adding 90 converts the east-based drawing angle to the north-based angle that
            // pickSliceIndex computes; e.g. start 250 and sweep 40 give 340..380, stored as
            // 340..20.
            range[0] = currentStartAngle + 90;
            range[1] = range[0] + sweepAngles.get(i);
            if (range[0] > 360) {
                range[0] = range[0] % 360;
            }
            if (range[1] > 360) {
                range[1] = range[1] % 360;
            }
            sliceRanges.put(i, range);
            // currentStartAngle now holds this slice's end angle, which sliceX and sliceY step
            // back from by half the sweep.
            currentStartAngle += sweepAngles.get(i);
            float scale = 1.5f;
            float x = sliceX(sweepAngles.get(i), currentStartAngle);
            float y = sliceY(sweepAngles.get(i), currentStartAngle);
            linePath.reset();
            linePath.moveTo(x, y);
            // The leader line scales x by 1.2 and y by 1.5 away from the centre, so slices near
            // the top or bottom get longer lines.
            linePath.lineTo(x * 1.2f, y * scale);
            canvas.drawPath(linePath, linePaint);
            linePath.reset();
            linePath.moveTo(x * 1.2f, y * scale);
            //判断描述文字的长度，超过一定长度则截取前几个字，后面用省略号表示
            String description = items.get(i).getDescription();
            // The cast drops any fraction, so 3.7 is shown as 3个.
            String value = (int) items.get(i).getValue() + "个";
            String desc;
            // Descriptions longer than four characters keep their first four plus an ellipsis;
            // shorter ones get two trailing spaces.
            if (description != null && description.length() > 4) {
                desc = description.substring(0, 4) + "...";
            } else {
                desc = description + "  ";
            }
            float flagWidth = dp2px(context, 40);
            // A slice whose mid-point lies left of centre gets a 40dp flag running left, with text
            // starting 6dp right of the dot; other slices run right, with text starting 35dp left
            // of the dot. The description sits 15dp below the line and the count 5dp above it.
            if (x < 0) {
                linePath.moveTo((x * 1.2f) - flagWidth, y * scale);
                linePath.lineTo((x * 1.2f), y * scale);
                canvas.drawPath(linePath, linePaint);
                float textWidth = measureTextWidth(bgTextPaint, desc);
                canvas.drawCircle((x * 1.2f) - flagWidth, y * scale, dotRadius, dotPaint);
                canvas.drawText(desc, (x * 1.2f) - flagWidth + dp2px(context, 6), y * scale + dp2px(context, 15), bgTextPaint);
                canvas.drawText(value, (x * 1.2f) - flagWidth + dp2px(context, 6), (y * scale) - dp2px(context, 5), valuePaint);
            } else {
                linePath.lineTo((x * 1.2f) + flagWidth, y * scale);
                canvas.drawPath(linePath, linePaint);
                canvas.drawCircle((x * 1.2f) + flagWidth, y * scale, dotRadius, dotPaint);
                canvas.drawText(desc, (x * 1.2f) + flagWidth - dp2px(context, 35), (y * scale) + dp2px(context, 15), bgTextPaint);
                canvas.drawText(value, (x * 1.2f) + flagWidth - dp2px(context, 35), (y * scale) - dp2px(context, 5), valuePaint);
            }
        }
        linePath.close();
        // 绘制内圆区，也是把画布中心作为绘制区的中央
        canvas.drawCircle(0, 0, innerRadius, centerPaint);
        canvas.restore();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int realWidth = widthSize;
        int realHeight = heightSize;
        // With wrap_content (AT_MOST) each side takes the shorter screen dimension; other modes
        // keep the given size.
        if (widthMode == MeasureSpec.AT_MOST) {
            realWidth = (int) getSize();
        }
        if (heightMode == MeasureSpec.AT_MOST) {
            realHeight = (int) getSize();
        }
        // 50dp is removed from the height in every mode; e.g. a 1080x1920 screen at density 3 with
        // wrap_content gives 1080 by 930.
        realHeight = realHeight - dp2px(context, 50);
        setMeasuredDimension(realWidth, realHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentWidth = w - getPaddingLeft() - getPaddingRight();
        contentHeight = h - getPaddingTop() - getPaddingBottom();
        // Halving is done in integers before the 0.4 factor; content of 1000x800 gives an outer
        // radius of 400 × 0.4 = 160 and an inner radius of 80.
        outerRadius = (float) ((Math.min(contentWidth, contentHeight) / 2) * 0.4);
        updateArcRect();
        innerRadius = (float) (outerRadius * 0.5);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is acted on; because false is returned, the view does not receive the
        // rest of the gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            clickedIndex = pickSliceIndex(event);
            // By the time of this early return clickedIndex is already -1, so a previously
            // enlarged slice is drawn normal at the next redraw and the listener is not called.
            if (clickedIndex == -1) return false;
            // Tapping the same slice again alternates between shrinking it (reports 0) and growing
            // it (reports 1); tapping a different slice always grows it and reports 1.
            if (lastClickedIndex == clickedIndex) {
                if (!clickState) {
                    animateOut();
                    clickState = true;
                    clickMode = 0;
                } else {
                    animateIn();
                    clickState = false;
                    clickMode = 1;
                }
            } else {
                animateIn();
                clickState = false;
                clickMode = 1;
            }
            lastClickedIndex = clickedIndex;
            if (clickedIndex >= 0 && listener != null) {
                listener.onItemClick(lastClickedIndex, clickMode);
            }
        }
        return false;
    }

    /**
     * -1 matches no slice in onDraw, and -2 keeps the next tap from counting as a repeat of the
     * previous slice.
     */
    public void setClick(boolean c) {
        clickState = c;
        clickedIndex = -1;
        lastClickedIndex = -2;
    }

    /**
     * Recomputes angles and colours from the new list, then schedules a redraw, which refills
     * sliceRanges for tap lookup.
     */
    public void setData(List<PieItem> items) {
        this.items = items;
        computeSweeps();
        invalidate();
    }

    public CustomPieChartView(Context context) {
        this(context, null);
    }

    public CustomPieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is kept for the dp2px calls in onDraw and onMeasure.
     */
    public CustomPieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initPaints();
        clickMode = 0;
    }


    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 6dp at density 2.625 is 15.75 +
     * 0.5 = 16.25, giving 16.
     */
    public static int dp2px(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The angle passed in is the slice's end angle; subtracting half the sweep gives the mid-angle
     * on the outer edge, e.g. sweep 90 ending at 90 gives 45, so x = y ≈ 0.707 × outerRadius.
     */
    private float sliceX(float sweep, float angle) {
        return (float) (outerRadius * Math.cos(Math.toRadians(angle - sweep / 2f)));
    }

    private float sliceY(float sweep, float angle) {
        return (float) (outerRadius * Math.sin(Math.toRadians(angle - sweep / 2f)));
    }

    // 点击回调
    public interface OnItemClickListener {
        //status 0 表示收回，1 表示展开
        void onItemClick(int position, int status);
    }

    // 创建监听对象
    private OnItemClickListener listener;

    // 提供公开的调用接口
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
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

    public void setAnimEnable(boolean animEnable) {
        this.animEnabled = animEnable;
    }

    public void setTitleText(String text) {
        this.titleText = text;
    }
}
