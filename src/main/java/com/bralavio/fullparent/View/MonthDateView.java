/*
 * Draws one month as a weekday header row plus rows of day cells, each of which can carry a
 * coloured disc, a selection highlight and a row of dots taken from the date lists. The month
 * shown is selYear and selMonth (normalised) with selDay; setYearMonth changes them and
 * re-measures, because the row count decides the height. A tap picks a day and reports it with a
 * 1-based month. A wide sideways swipe only moves the linked wheel; the month shown here changes
 * only when setYearMonth is called again.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历：显示一个月的日期格子（周日开头）。可给日期标上圆点（setTrackDates、setMarkDates）
 * 或底色（setStateDates），点击日期选中并回调；左右滑动时让关联的HorizontalWheelView翻到上/下个月。
 * 年月按Calendar的约定给出（月份从0开始，超出时顺延），日为999等不存在的值时不选中任何一天。
 */
public class MonthDateView extends View {

    /**
     * 点击日期的回调（month从1开始）；实现onDateClick或onClickOnDate之一
     */
    public interface OnDateClickListener {
        /**
         * The view calls only onDateClick, which by default forwards to onClickOnDate, so
         * overriding either one receives the tap, and overriding neither does nothing.
         */
        default void onDateClick(int year, int month, int day) {
            onClickOnDate(year, month, day);
        }

        default void onClickOnDate(int year, int month, int day) {
        }
    }

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int[] TRACK_COLORS = {Color.parseColor("#FF6465"), Color.parseColor("#FFC93E"),
            Color.parseColor("#46C390"), Color.parseColor("#516CE3")};

    private int selYear;
    private int selMonth;
    private int selDay;
    /**
     * Off by default: taps are ignored until setDealClick(true), though swipes still move the
     * wheel.
     */
    private boolean dealClick = false;
    private HorizontalWheelView wheelView;
    private OnDateClickListener dateClickListener;

    private final List<List<String>> trackDates = new ArrayList<>();
    private final List<List<String>> stateDates = new ArrayList<>();
    /**
     * Empty until the matching setStateColors or setPointColors call, so state and mark dates show
     * nothing before colours are given.
     */
    private int[] stateColors = new int[0];
    private final List<List<String>> markDates = new ArrayList<>();
    private int[] pointColors = new int[0];

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX, downY;

    public MonthDateView(Context context) {
        this(context, null);
    }

    public MonthDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        Calendar calendar = Calendar.getInstance();
        setYearMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    // ---------------- 设置 ----------------

    public void setYearMonth(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // The lenient Calendar normalises the month: month 12 becomes month 0 of the next year,
        // and -1 becomes month 11 of the year before.
        calendar.set(year, month, 1);
        selYear = calendar.get(Calendar.YEAR);
        selMonth = calendar.get(Calendar.MONTH);
        selDay = day;
        // The row count can change with the month, so the height is measured again, not just
        // redrawn.
        requestLayout();
        invalidate();
    }

    public void setSelectDate(int year, int month, int day) {
        setYearMonth(year, month, day);
    }

    public void setSelectYearMonth(int year, int month, int day) {
        setYearMonth(year, month, day);
    }

    public int getmSelDay() {
        return selDay;
    }

    /**
     * 是否响应点击日期
     */
    public void setDealClick(boolean dealClick) {
        this.dealClick = dealClick;
    }

    public void setWheelView(HorizontalWheelView wheelView) {
        this.wheelView = wheelView;
    }

    public void setDateClick(OnDateClickListener listener) {
        this.dateClickListener = listener;
    }

    /**
     * 四类日期（"yyyy-MM-dd"）在日期下面画不同颜色的圆点
     */
    public void setTrackDates(List<String> first, List<String> second, List<String> third, List<String> fourth) {
        trackDates.clear();
        trackDates.add(first);
        trackDates.add(second);
        trackDates.add(third);
        trackDates.add(fourth);
        invalidate();
    }

    public void setStateColors(int first, int second, int third) {
        stateColors = new int[]{first, second, third};
        invalidate();
    }

    /**
     * 三类日期画setStateColors对应颜色的圆形底色
     */
    public void setStateDates(List<String> first, List<String> second, List<String> third) {
        stateDates.clear();
        stateDates.add(first);
        stateDates.add(second);
        stateDates.add(third);
        invalidate();
    }

    public void setPointColors(int first, int second, int third) {
        pointColors = new int[]{first, second, third};
        invalidate();
    }

    /**
     * 三类日期在日期下面画setPointColors对应颜色的圆点
     */
    public void setMarkDates(List<String> first, List<String> second, List<String> third) {
        markDates.clear();
        markDates.add(first);
        markDates.add(second);
        markDates.add(third);
        invalidate();
    }

    // ---------------- 绘制 ----------------

    private int firstWeekday() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selYear, selMonth, 1);
        // DAY_OF_WEEK counts Sunday as 1, so Sunday maps to column 0, matching WEEK_NAMES.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private int daysInMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(selYear, selMonth, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private int rowCount() {
        // This is the number of cells used divided by 7, rounded up: a month starting on column 5
        // with 31 days needs (5 + 31 + 6) / 7 = 6 rows.
        return (firstWeekday() + daysInMonth() + 6) / 7;
    }

    private float cellHeight() {
        return 40 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // One extra row for the weekday header, with each row 40dp tall.
        int desiredHeight = (int) (cellHeight() * (rowCount() + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    private static boolean contains(List<String> dates, int year, int month, int day) {
        if (dates == null) {
            return false;
        }
        for (String date : dates) {
            if (date == null) {
                continue;
            }
            // Splits on any run of non-digits, so any separator works and numbers compare without
            // regard to leading zeros. Fields after the third are ignored. An entry starting with
            // a non-digit yields an empty first part, which fails to parse and is skipped.
            String[] parts = date.trim().split("[^0-9]+");
            try {
                if (parts.length >= 3 && Integer.parseInt(parts[0]) == year && Integer.parseInt(parts[1]) == month
                        && Integer.parseInt(parts[2]) == day) {
                    return true;
                }
            } catch (NumberFormatException e) {
                // 不是日期的项不标记
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float cellWidth = getWidth() / 7f;
        float cellHeight = cellHeight();
        textPaint.setTextSize(14 * density);
        textPaint.setFakeBoldText(false);
        textPaint.setColor(Color.parseColor("#999999"));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_NAMES[i], cellWidth * i + cellWidth / 2,
                    cellHeight / 2 - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }
        int first = firstWeekday();
        int days = daysInMonth();
        int monthNumber = selMonth + 1;
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        float dotRadius = 2.5f * density;
        for (int day = 1; day <= days; day++) {
            int position = first + day - 1;
            float cx = cellWidth * (position % 7) + cellWidth / 2;
            // Row 0 holds the weekday names, so day cells start one row down. With first at 3, day
            // 5 sits at position 7, which is column 0 of the second week row.
            float cy = cellHeight * (position / 7 + 1) + cellHeight / 2;
            int textColor = Color.parseColor("#333333");
            // Only the first state list that matches a day paints its disc, and the loop stops at
            // whichever of the lists or the colours runs out first.
            for (int s = 0; s < stateDates.size() && s < stateColors.length; s++) {
                if (contains(stateDates.get(s), selYear, monthNumber, day)) {
                    shapePaint.setColor(stateColors[s]);
                    canvas.drawCircle(cx, cy, radius, shapePaint);
                    textColor = Color.WHITE;
                    break;
                }
            }
            // Drawn after the state disc, so the selected day's blue disc covers any state colour.
            if (day == selDay) {
                shapePaint.setColor(Color.parseColor("#516CE3"));
                canvas.drawCircle(cx, cy, radius, shapePaint);
                textColor = Color.WHITE;
            }
            textPaint.setColor(textColor);
            textPaint.setFakeBoldText(day == selDay);
            canvas.drawText(String.valueOf(day), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);

            List<Integer> dotColors = new ArrayList<>();
            for (int t = 0; t < trackDates.size(); t++) {
                if (contains(trackDates.get(t), selYear, monthNumber, day)) {
                    // setTrackDates always adds exactly four lists, so t stays within the four
                    // TRACK_COLORS.
                    dotColors.add(TRACK_COLORS[t]);
                }
            }
            for (int m = 0; m < markDates.size() && m < pointColors.length; m++) {
                if (contains(markDates.get(m), selYear, monthNumber, day)) {
                    dotColors.add(pointColors[m]);
                }
            }
            // Dots sit just below the disc edge. Their centres are 3 radii apart and startX
            // centres the row, so three dots of radius 2.5 land at cx - 7.5, cx and cx + 7.5 (in
            // dp).
            float dotY = cy + radius + dotRadius;
            float startX = cx - (dotColors.size() - 1) * dotRadius * 1.5f;
            for (int d = 0; d < dotColors.size(); d++) {
                shapePaint.setColor(dotColors.get(d));
                canvas.drawCircle(startX + d * dotRadius * 3, dotY, dotRadius, shapePaint);
            }
        }
    }

    // ---------------- 触摸 ----------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns true for every action so the view keeps receiving the gesture after ACTION_DOWN.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                float slop = 10 * getResources().getDisplayMetrics().density;
                // A swipe must cross a fifth of the width and be more horizontal than vertical.
                // Swiping left moves the wheel forward one, and swiping right moves it back one.
                if (Math.abs(dx) > getWidth() / 5f && Math.abs(dx) > Math.abs(dy)) {
                    if (wheelView != null) {
                        wheelView.moveBy(dx < 0 ? 1 : -1);
                    }
                } else if (Math.abs(dx) < slop && Math.abs(dy) < slop && dealClick) {
                    clickAt(event.getX(), event.getY());
                }
                return true;
            default:
                return true;
        }
    }

    private void clickAt(float x, float y) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = cellHeight();
        // Subtracting one skips the header row; a y value inside the header gives -1 and is
        // ignored.
        int row = (int) (y / cellHeight) - 1;
        int column = (int) (x / cellWidth);
        if (row < 0 || column < 0 || column > 6) {
            return;
        }
        // Inverts the drawing position. With the first day in column 3, a tap on column 5 of the
        // first day row gives 0 * 7 + 5 - 3 + 1 = 3. Blank cells before day 1 or after the last
        // day fall outside the range and are ignored.
        int day = row * 7 + column - firstWeekday() + 1;
        if (day < 1 || day > daysInMonth()) {
            return;
        }
        selDay = day;
        invalidate();
        if (dateClickListener != null) {
            dateClickListener.onDateClick(selYear, selMonth + 1, day);
        }
        performClick();
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
