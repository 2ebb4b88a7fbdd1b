/*
 * Draws a ring-style pie chart from a list of ChartItem values, labelling each slice with a leader
 * line, a dot, a numbered description, an optional percent and optional text inside the ring.
 * setData stores the items and calculateAngles fills parallel lists of colors, background colors,
 * sweep angles and percent strings, which onDraw reads by the same index as the items.
 * onSizeChanged derives radius and innerRadius from the padded view size. onDraw works in a canvas
 * translated to the view centre, starting at -90 degrees (the top) and advancing clockwise. Only
 * setData calls invalidate; the other setters take effect on the next redraw.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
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

/**
 * Acts as its own gesture listener through the GestureDetector built in initPaints, with long
 * press turned off there.
 */
public class PieChartView2 extends View implements GestureDetector.OnGestureListener {
    private Paint arcPaint, textPaint, linePaint, centerPaint, subtitlePaint,
            dotPaint, percentPaint, textBgPaint;
    private GestureDetector gestureDetector;
    private RectF pieRect;
    private List<ChartItem> items;
    private int viewWidth, viewHeight;

    /**
     * radius becomes a quarter of the smaller padded side and innerRadius half of radius;
     * highlightOffset is how far the selected slice grows on each side when animEnable is on;
     * dotRadius is in raw pixels.
     */
    private float radius, innerRadius, highlightOffset, dotRadius = 10;

    /**
     * getColor and getTextBgColor go straight to Color.parseColor, so they must be strings it
     * accepts such as "#RRGGBB"; getTextBgColor may return null to reuse the slice color, and a
     * null or empty getCenterText draws nothing inside the slice.
     */
    public interface ChartItem {
        float getValue();

        String getColor();

        String getTextBgColor();

        String getDescription();

        String getCenterText();
    }

    /**
     * Parallel to items, rebuilt on every calculateAngles call; onDraw indexes these lists with
     * the item index.
     */
    private List<Float> sweepAngles = new ArrayList<>();
    private List<String> colors = new ArrayList<>();

    private List<String> textBgColors = new ArrayList<>();

    /**
     * Percentages with two decimals, e.g. "33.33"; onDraw cuts them to whole numbers for display.
     */
    private List<String> percentTexts = new ArrayList<>();

    private String titleText;

    /**
     * Defaults to 0, so the first slice is the highlighted one under animEnable until setClick
     * sets it to -1.
     */
    private int selectedIndex;

    /**
     * Per slice start and end angle measured clockwise from the top, filled during onDraw; e.g. a
     * first slice of 119.9988 degrees stores [0, 119.9988].
     */
    private SparseArray<double[]> angleRanges = new SparseArray<>();

    private boolean animEnable;

    private boolean drawBlack = true;

    private boolean upPercent = false;

    private boolean useColorText = false;//文字颜色是否跟随线条颜色改变

    private boolean drawTextBg = false;//是否在文字下绘制背景

    /**
     * When true the dot sits just outside the ring edge at the line start, and the horizontal tail
     * grows from 10dp to 60dp.
     */
    private boolean circleInside = false;

    private String percentTextColor = "#54B3EC";

    private PieChartView2.OnItemClickListener itemClickListener;

    public void setAnimEnable(boolean animEnable) {
        this.animEnable = animEnable;
    }

    public void setUseColorText(boolean useColorText) {
        this.useColorText = useColorText;
    }

    private Path linePath = new Path();

    /**
     * Raw pixel offsets: label text goes textOffset below the line elbow, the percent text
     * percentOffset above it.
     */
    private int textOffset = 20;
    private int percentOffset = 20;

    private Rect textBounds = new Rect();

    private boolean clickEnabled = false;

    private Context context;

    private int lastIndex = -2;

    private boolean pressEnabled = true;

    private int pendingIndex;

    public PieChartView2(Context context) {
        this(context, null);
    }

    public PieChartView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be set before initPaints, which converts the line width with dp2px(context, ...).
        this.context = context;
        initPaints();
        pendingIndex = 0;
    }

    /**
     * Adds 0.5 before truncating so the result rounds to the nearest pixel; e.g. 10dp at density
     * 2.75 gives 27.5 + 0.5 = 28.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns one segment (x1, y1, x2, y2) for drawLines along the slice's start edge, from radius
     * + 1 to innerRadius - 1, so the separator overlaps both ring edges by a pixel. Coordinates
     * are relative to the centre and y grows downward, so angles run clockwise on screen.
     */
    private float[] getLinePoints(float sweepAngle, float sumSweepAngle) {
        float[] pts = new float[4];
        double angleRadian = sumSweepAngle - sweepAngle;
        double eCos = Math.cos(Math.toRadians(angleRadian));
        pts[0] = (float) ((radius + 1) * eCos);
        double eSin = Math.sin(Math.toRadians(angleRadian));
        pts[1] = (float) ((radius + 1) * eSin);
        pts[2] = (float) ((innerRadius - 1) * eCos);
        pts[3] = (float) ((innerRadius - 1) * eSin);
        return pts;
    }

    /**
     * Gives the point at the slice's middle angle halfway between the inner and outer radius; e.g.
     * radius 200 and innerRadius 100 put it 150 from the centre. Only the first two entries are
     * filled.
     */
    private float[] getLabelPoint(float sweepAngle, float sumSweepAngle) {
        float[] pts = new float[4];
        double angle = sumSweepAngle - sweepAngle / 2;
        double eCos = Math.cos(Math.toRadians(angle));
        double eSin = Math.sin(Math.toRadians(angle));
        float x1 = (float) (radius * eCos);
        float y1 = (float) (radius * eSin);
        float x2 = (float) (innerRadius * eCos);
        float y2 = (float) (innerRadius * eSin);
        pts[0] = (x1 + x2) / 2;
        pts[1] = (y1 + y2) / 2;
        return pts;
    }

    /**
     * Uses getTextBounds, so the width is that of the drawn glyphs rather than the advance width.
     */
    private float measureTextWidth(Paint paint, String str) {
        Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);
        return bounds.width();
    }

    /**
     * getPointX and getPointY give the point on the outer edge at the middle angle of a slice that
     * ends at sumSweepAngle.
     */
    private float getPointX(float sweepAngle, float sumSweepAngle) {
        return (float) (radius * Math.cos(Math.toRadians(sumSweepAngle - sweepAngle / 2)));
    }

    private float getPointY(float sweepAngle, float sumSweepAngle) {
        return (float) (radius * Math.sin(Math.toRadians(sumSweepAngle - sweepAngle / 2)));
    }

    /**
     * Smaller of the default display's width and height, in pixels.
     */
    private float getSize() {
        WindowManager wm = (WindowManager) (getContext()
                .getSystemService(Context.WINDOW_SERVICE));
        Display display = wm.getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        return Math.min((float) width, (float) height);
    }

    public void setPressEnabled(boolean isPressEnabled) {
        this.pressEnabled = isPressEnabled;
    }

    /**
     * Text sizes here are raw pixels (20, 30, 34) while the line width is converted from dp.
     */
    private void initPaints() {
        gestureDetector = new GestureDetector(getContext(), this);
        gestureDetector.setIsLongpressEnabled(false);
        pieRect = new RectF();
        arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arcPaint.setColor(Color.RED);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(Color.WHITE);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStrokeWidth(dp2px(context, 2));
        linePaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(20);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(Color.parseColor("#393939"));
        textBgPaint = new Paint();
        textBgPaint.setColor(Color.parseColor("#393939"));//文字背景框（黑色）
        textBgPaint.setStyle(Paint.Style.FILL);//样式：填充
        textBgPaint.setAntiAlias(true);//抗锯齿
        subtitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        subtitlePaint.setTextSize(30);
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        percentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        percentPaint.setTextSize(34);
        percentPaint.setColor(Color.parseColor(percentTextColor));
    }

    /**
     * A square centred on the origin, matching the translated canvas; onDraw also calls this to
     * undo the highlight inset after each slice.
     */
    private void updateArcRect() {
        pieRect.left = -radius;
        pieRect.top = -radius;
        pieRect.right = radius;
        pieRect.bottom = radius;
    }

    /**
     * Clears every list first so repeated setData calls don't accumulate; null or empty items
     * leave all lists empty and onDraw draws no slices.
     */
    private void calculateAngles() {
        colors.clear();
        textBgColors.clear();
        sweepAngles.clear();
        percentTexts.clear();
        if (items != null && items.size() > 0) {
            float total = 0;
            for (ChartItem item : items) {
                total += item.getValue();
                colors.add(item.getColor());
                textBgColors.add(item.getTextBgColor());
            }
            BigDecimal divMax = BigDecimal.valueOf(360L);
            // Each sweep is value/total rounded to 5 places, then times 360; e.g. 1 of 3 gives
            // 0.33333 × 360 = 119.9988. If the values sum to zero, every sweep and percent is 0.
            for (int i = 0; i < items.size(); i++) {
                ChartItem item = items.get(i);
                // String.valueOf keeps the float's shortest decimal form, so 0.1f becomes exactly
                // 0.1 here.
                BigDecimal value = new BigDecimal(String.valueOf(item.getValue()));
                BigDecimal totalBig = BigDecimal.valueOf(total);
                BigDecimal multiply = total == 0 ? BigDecimal.ZERO : value
                        .divide(totalBig, 5, BigDecimal.ROUND_HALF_UP)
                        .multiply(divMax);
                sweepAngles.add(multiply.floatValue());

                // e.g. 1 of 3 gives 100 / 3 = 33.33.
                BigDecimal percent = total == 0 ? BigDecimal.ZERO : value.multiply(new BigDecimal(100))
                        .divide(totalBig, 2, BigDecimal.ROUND_HALF_UP);
                // toPlainString keeps the text free of exponent notation before onDraw parses it
                // back.
                percentTexts.add(percent.toPlainString());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paired with the restore at the end so the translation does not leak into later drawing.
        canvas.save();
        canvas.translate(viewWidth / 2, viewHeight / 2);
        // Canvas angle 0 is the 3 o'clock direction, so -90 starts the first slice at the top.
        float sumAngle = -90;
        for (int i = 0; i < (items == null ? 0 : items.size()); i++) {
            arcPaint.setColor(Color.parseColor(colors.get(i)));//设置圆环颜色
            linePaint.setColor(Color.parseColor("#3086EB"));//设置线条颜色
            dotPaint.setColor(Color.parseColor("#3086EB"));//设置小圆颜色（蓝色）
            if (textBgColors.get(i) == null){//判断是否有背景
                textBgPaint.setColor(Color.parseColor(colors.get(i)));//填充背景颜色
            }else {
                textBgPaint.setColor(Color.parseColor(textBgColors.get(i)));//文字背景框颜色
            }
            // A negative inset enlarges the rect by highlightOffset on every side for the selected
            // slice only; updateArcRect right after the draw resets it so later slices keep the
            // normal size.
            if (animEnable && i == selectedIndex) {
                pieRect.inset(-highlightOffset, -highlightOffset);
            }
            canvas.drawArc(pieRect, sumAngle, sweepAngles.get(i), true, arcPaint);
            updateArcRect();
            double[] angleRadRange = new double[2];
            // Adding 90 turns the canvas angle into degrees clockwise from the top, so the first
            // slice starts at 0.
            angleRadRange[0] = 90.0f + sumAngle;
            angleRadRange[1] = angleRadRange[0] + sweepAngles.get(i);
            if (angleRadRange[0] > 360.0) {
                angleRadRange[0] = angleRadRange[0] - 360.0;
            }
            if (angleRadRange[1] > 360.0) {
                angleRadRange[1] = angleRadRange[1] - 360.0;
            }
            angleRanges.put(i, angleRadRange);
            // sumAngle now holds the slice end, so getPointX and getPointY land on the middle of
            // this slice.
            sumAngle += sweepAngles.get(i);

            float x = getPointX(sweepAngles.get(i), sumAngle);
            float y = getPointY(sweepAngles.get(i), sumAngle);
            linePath.reset();
            // The leader line starts at the edge point (or 1.1 times it with circleInside) and
            // bends at (1.2x, 1.5y); y is stretched more so labels spread vertically, e.g. a top
            // point (0, -200) bends at (0, -300).
            if (circleInside) {
                linePath.moveTo(x * 1.1f, y * 1.1f);
            } else {
                linePath.moveTo(x, y);
            }
            linePath.lineTo(1.2f * x, 1.5f * y);
            canvas.drawPath(linePath, linePaint);
            linePath.reset();
            linePath.moveTo(1.2f * x, 1.5f * y);
            String description = items.get(i).getDescription();
            // intValue truncates, so "33.33" shows 33% and "99.99" shows 99%.
            String percents = new BigDecimal(percentTexts.get(i)).intValue() + "%";

            // Descriptions longer than five characters are cut to five plus "...", shorter ones
            // get two trailing spaces.
            if (description != null && description.length() > 5){
                description = description.substring(0, 5) + "...";
            }else {
                description = description + "  ";
            }

            // Prefixes the 1-based slice number, e.g. "2.Sleep  ".
            String str = (i+1) + "." + description;

            float rectOffset = dp2px(context, 10);

            if (circleInside) {
                rectOffset = dp2px(context, 60);
            }
            // Left half of the chart: the tail runs left from the elbow and strWidth is negative
            // so the text ends near the tail instead of starting there.
            if (x < 0) {
                float strWidth = -measureTextWidth(textPaint, str);
                if (circleInside) {
                    canvas.drawCircle(x * 1.1f, y * 1.1f, dotRadius, dotPaint);//空心圆情况，将小球向外移动
                    linePath.moveTo(1.2f * x - rectOffset, 1.5f * y);
                    linePath.lineTo(1.2f * x, 1.5f * y);
                    canvas.drawPath(linePath, linePaint);
                } else {
                    linePath.moveTo(1.2f * x - rectOffset, 1.5f * y);
                    linePath.lineTo(1.2f * x, 1.5f * y);
                    canvas.drawPath(linePath, linePaint);
                    canvas.drawCircle(1.2f * x - rectOffset, 1.5f * y, dotRadius, dotPaint);
                }
                // textPaint is never reset afterwards, so once copied the line color stays for
                // later labels too.
                if (useColorText) {
                    textPaint.setColor(linePaint.getColor());
                }
                if (circleInside) {
                    if (drawTextBg) {//圆环内部布局
                        // Rounded background behind the label, positioned in dp relative to the
                        // text start; the inside layout sits 10dp lower than the outside one.
                        canvas.drawRoundRect(new RectF(1.2f * x + strWidth - dp2px(context, 30) - dp2px(context, 5),
                                        1.5f * y + dp2px(context, 6),
                                        1.2f * x + strWidth - dp2px(context, 2),
                                        1.5f * y + dp2px(context, 21)),
                                dp2px(context, 8), dp2px(context, 8), textBgPaint);
                    }
                    canvas.drawText(str, 1.2f * x + strWidth - dp2px(context, 30), 1.5f * y + textOffset + dp2px(context, 10), textPaint);
                    if (upPercent) {
                        canvas.drawText(percents, 1.2f * x + strWidth - dp2px(context,30), 1.5f * y - percentOffset, percentPaint);
                    }
                } else {
                    if (drawTextBg) {//圆环外部布局（与circleInside的最后参数不同）
                        canvas.drawRoundRect(new RectF(1.2f * x + strWidth - dp2px(context, 30) - dp2px(context, 5),
                                        1.5f * y - dp2px(context, 4),
                                        1.2f * x + strWidth - dp2px(context, 2),
                                        1.5f * y + dp2px(context, 11)),
                                dp2px(context, 8), dp2px(context, 8), textBgPaint);
                    }
                    canvas.drawText(str, 1.2f * x + strWidth - dp2px(context, 15), 1.5f * y + textOffset, textPaint);
                    if (upPercent) {
                        canvas.drawText(percents, 1.2f * x + strWidth - dp2px(context, 30), 1.5f * y - percentOffset, percentPaint);
                    }
                }
            } else {
                if (circleInside) {
                    canvas.drawCircle(x * 1.1f, y * 1.1f, dotRadius, dotPaint);
                    // Right half: the path still starts at the elbow from the moveTo above, so
                    // lineTo extends the tail rightward.
                    linePath.lineTo(1.2f * x + rectOffset, 1.5f * y);
                    canvas.drawPath(linePath, linePaint);
                } else {
                    linePath.lineTo(1.2f * x + rectOffset, 1.5f * y);
                    canvas.drawPath(linePath, linePaint);
                    canvas.drawCircle(1.2f * x + rectOffset, 1.5f * y, dotRadius, dotPaint);
                }
                if (useColorText) {
                    textPaint.setColor(linePaint.getColor());
                }
                if (circleInside) {
                    if (drawTextBg) {
                        canvas.drawRoundRect(new RectF(1.2f * x + rectOffset - dp2px(context, 32) - dp2px(context, 5),
                                        1.5f * y + dp2px(context, 6),
                                        1.2f * x + rectOffset - dp2px(context, 4),
                                        1.5f * y + dp2px(context, 21)),
                                dp2px(context, 8), dp2px(context, 8), textBgPaint);
                    }
                    canvas.drawText(str, 1.2f * x + rectOffset - dp2px(context, 30), 1.5f * y + textOffset + dp2px(context, 10), textPaint);
                    if (upPercent) {
                        canvas.drawText(percents, 1.2f * x + rectOffset - dp2px(context, 30), 1.5f * y - percentOffset, percentPaint);
                    }
                } else {
                    if (drawTextBg) {
                        canvas.drawRoundRect(new RectF(1.2f * x + rectOffset + dp2px(context,8) - dp2px(context, 5),
                                        1.5f * y - dp2px(context,4),
                                        1.2f * x + rectOffset + dp2px(context, 36),
                                        1.5f * y + dp2px(context, 11)),
                                dp2px(context, 8), dp2px(context, 8), textBgPaint);
                    }
                    // Text starts 8dp past the end of the tail on the right side.
                    canvas.drawText(str, 1.2f * x + rectOffset + dp2px(context, 8), 1.5f * y + textOffset, textPaint);
                    if (upPercent) {
                        canvas.drawText(percents, 1.2f * x + rectOffset + dp2px(context, 8), 1.5f * y - percentOffset, percentPaint);
                    }
                }
            }
        }
        linePath.close();

        // The running sum keeps the fraction, so separators land on the actual slice boundaries;
        // e.g. -90 + 119.9988 gives 29.9988.
        float linePointsAngle = -90;
        // Separators and centre texts are drawn after every arc so they sit on top of the slice
        // colors.
        for (int i = 0; i<(items == null ? 0 : items.size()); i++){
            if (items.size() > 1) {//当数据只有一个时，不绘制分割线
                // Advanced before use, so getLinePoints, which subtracts this slice's sweep, lands
                // on the slice's start edge.
                linePointsAngle += sweepAngles.get(i);
                Paint paint = new Paint();
                paint.setStrokeWidth(6);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                paint.setAntiAlias(true);
                canvas.drawLines(getLinePoints(sweepAngles.get(i), linePointsAngle), paint);
            }

            Paint centerPaper = new Paint();
            centerPaper.setStyle(Paint.Style.FILL);
            centerPaper.setColor(Color.WHITE);
            centerPaper.setAntiAlias(true);//抗锯齿
            centerPaper.setTextSize(30);
            centerPaper.setTypeface(Typeface.DEFAULT_BOLD);

            // With a single item linePointsAngle stays -90, so the label angle is -90 - 180 =
            // -270, the bottom of the ring.
            float[] points = getLabelPoint(sweepAngles.get(i),linePointsAngle);
            Paint.FontMetrics fontMetrics = centerPaper.getFontMetrics();
            String centerText;
            if (items.get(i).getCenterText() == null || items.get(i).getCenterText().equals("")){
                centerText = "";
            }else {
                centerText = items.get(i).getCenterText();
            }
            // Centres the text horizontally on the point and moves the baseline down by half the
            // font height so it sits roughly centred vertically.
            canvas.drawText(centerText, points[0] - centerPaper.measureText(centerText) / 2, points[1] + (fontMetrics.descent - fontMetrics.ascent) / 2, centerPaper);
        }

        // Covers the middle with centerPaint (white) out to innerRadius, turning the pie into a
        // ring; when false the full wedges show.
        if (drawBlack) {
            canvas.drawCircle(0, 0, innerRadius, centerPaint);
        }
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int width, height;
        if (widthSpecMode == MeasureSpec.AT_MOST) {
            width = (int) getSize();
        } else {
            width = widthSpecSize;
        }
        //高 根据使用手机的分辨率 来适配
        if (heightSpecMode == MeasureSpec.AT_MOST) {
            height = (int) getSize();
        } else {
            height = heightSpecSize;
        }
        setMeasuredDimension(width, height - dp2px(context, 50));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w - getPaddingLeft() - getPaddingRight();
        viewHeight = h - getPaddingTop() - getPaddingBottom();
        // e.g. a 1000 x 1000 view without padding gives size 500, radius 250 and innerRadius 125.
        int size = (Math.min(viewWidth, viewHeight)) / 2;
        radius = (float) (size * 0.5);
        updateArcRect();
        innerRadius = (float) (radius * 0.5);
    }

    /**
     * selectedIndex -1 matches no slice, so nothing is enlarged under animEnable.
     */
    public void setClick(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
        selectedIndex = -1;
        lastIndex = -2;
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
     * Stores the list itself; colors and angles are computed only here, so items added later
     * without another setData leave the parallel lists shorter than items.
     */
    public void setData(List<ChartItem> items) {
        this.items = items;
        calculateAngles();
        invalidate();
    }

    /**
     * Must not be null, since it is unboxed into the boolean field.
     */
    public void setDrawBlack(Boolean drawBlack) {
        this.drawBlack = drawBlack;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }

    public void setTitleText(String text) {
        this.titleText = text;
    }

    public void setCircleInside(boolean circleInside) {
        this.circleInside = circleInside;
    }

    public void setDrawTextBg(boolean drawTextBg) {
        this.drawTextBg = drawTextBg;
    }

    /**
     * Parses at once, so an unrecognised color string throws IllegalArgumentException here rather
     * than during drawing.
     */
    public void setPercentTextColor(String percentTextColor) {
        this.percentTextColor = percentTextColor;
        percentPaint.setColor(Color.parseColor(percentTextColor));
    }

    public void setUpPercent(boolean upPercent) {
        this.upPercent = upPercent;
    }

    public interface OnItemClickListener {
    }
}
