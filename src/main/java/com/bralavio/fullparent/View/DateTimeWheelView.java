/*
 * Lets the user pick a date and time with up to five side-by-side wheels for year, month, day,
 * hour and minute; the first mode+1 wheels are shown. selected, start and end each hold those five
 * fields. Each setter and each finished drag writes into selected, and then refreshWheels
 * recomputes every wheel's bounds from left to right. Because of that order, the day bounds follow
 * the chosen year and month, and a field is held by the start or end limit only while every field
 * left of it sits on that limit. After a drag, the listener gets the date with hour and minute
 * zeroed when their wheels are hidden.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间滚轮：按显示模式排出 年/月/日/时/分 几列滚轮，只能选择setDateRange给定范围内的时间。
 * 模式：0 年，1 年月，2 年月日，3 年月日时，4 年月日时分
 */
public class DateTimeWheelView extends LinearLayout {

    /**
     * 选中日期改变的回调
     */
    public interface DateSelectListener {
        /**
         * The view calls onDateSelected. By default it forwards to onSelected, which returns
         * false, so an implementer may override either one. This view never reads the return
         * value.
         */
        default boolean onDateSelected(Date date) {
            return onSelected(date);
        }

        default boolean onSelected(Date date) {
            return false;
        }
    }

    /**
     * Lowest value of each field when the range start does not hold it; the year slot is never
     * read, because the year always takes start[0].
     */
    private static final int[] FIELD_MIN = {0, 1, 1, 0, 0};
    private static final String[] FIELD_FORMAT = {"%d", "%02d", "%02d", "%02d", "%02d"};

    /**
     * Index of the last shown wheel; 2 shows year, month and day.
     */
    private int mode = 2;
    private int visibleCount = 5;
    /**
     * Fields are {year, month 1-12, day, hour, minute}.
     */
    private final int[] start = {1900, 1, 1, 0, 0};
    private final int[] end = {2100, 12, 31, 23, 59};
    private final int[] selected = new int[5];
    private final Wheel[] wheels = new Wheel[5];
    private DateSelectListener selectListener;

    public DateTimeWheelView(Context context) {
        this(context, null);
    }

    public DateTimeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The selection starts at the current date and time; applyMode then clamps it into the
        // range.
        fillFields(new Date(), selected);
        for (int i = 0; i < wheels.length; i++) {
            final int field = i;
            wheels[i] = new Wheel(context);
            // Runs when a drag ends. It takes the wheel's value, re-clamps every field (a day of
            // 31 becomes 30 when the month moves to April) and then reports the date.
            wheels[i].listener = new Runnable() {
                @Override
                public void run() {
                    selected[field] = wheels[field].getValue();
                    refreshWheels();
                    if (selectListener != null) {
                        selectListener.onDateSelected(getSelectedDate());
                    }
                }
            };
            addView(wheels[i], new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        applyMode();
    }

    public void setSelectListener(DateSelectListener listener) {
        this.selectListener = listener;
    }

    public void setMode(int mode) {
        // Clamped to 0..4, so 7 acts like 4 and -1 like 0.
        this.mode = Math.max(0, Math.min(4, mode));
        applyMode();
    }

    public void setWheelMode(int mode) {
        setMode(mode);
    }

    public void setWheelType(int mode) {
        setMode(mode);
    }

    public void setDateType(int mode) {
        setMode(mode);
    }

    public void setShowType(int mode) {
        setMode(mode);
    }

    /**
     * 每列可见的行数
     */
    public void setVisibleCount(int visibleCount) {
        // At least one row, so Wheel.itemHeight never divides by zero.
        this.visibleCount = Math.max(1, visibleCount);
        for (Wheel wheel : wheels) {
            wheel.requestLayout();
            wheel.invalidate();
        }
    }

    /**
     * 设置可选范围；keepLastSelected为false时选中项回到开始日期
     */
    public void setDateRange(Date startDate, Date endDate, boolean keepLastSelected) {
        fillFields(startDate, start);
        fillFields(endDate, end);
        if (!keepLastSelected) {
            // Without keeping, the selection jumps to the range start. When kept, refreshWheels
            // still clamps the old selection into the new range.
            System.arraycopy(start, 0, selected, 0, selected.length);
        }
        refreshWheels();
    }

    public void setRange(Date startDate, Date endDate, boolean keepLastSelected) {
        setDateRange(startDate, endDate, keepLastSelected);
    }

    public void setSelectedDate(Date date) {
        fillFields(date, selected);
        refreshWheels();
    }

    public void setCurrentDate(Date date) {
        setSelectedDate(date);
    }

    private void applyMode() {
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setVisibility(i <= mode ? VISIBLE : GONE);
        }
        refreshWheels();
    }

    /**
     * Splits a date with the default Calendar; Calendar months start at 0, hence the +1.
     */
    private static void fillFields(Date date, int[] fields) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        fields[0] = calendar.get(Calendar.YEAR);
        fields[1] = calendar.get(Calendar.MONTH) + 1;
        fields[2] = calendar.get(Calendar.DAY_OF_MONTH);
        fields[3] = calendar.get(Calendar.HOUR_OF_DAY);
        fields[4] = calendar.get(Calendar.MINUTE);
    }

    private Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the Date carries only the chosen fields.
        calendar.clear();
        calendar.set(selected[0], selected[1] - 1, selected[2], mode >= 3 ? selected[3] : 0, mode >= 4 ? selected[4] : 0);
        return calendar.getTime();
    }

    /**
     * 按上一级的选中值算出每列的上下限，并把选中值限制在范围内
     */
    private void refreshWheels() {
        // atStart and atEnd stay true only while every field to the left equals start or end. Only
        // then does the range bound this field; otherwise the field gets its natural bounds.
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < wheels.length; i++) {
            // Example: range 2020-03-15 to 2021-02-10 with year 2020 selected. The month min is 3
            // (at start) and the max is 12 (not at end). With month 3, the day min is 15 and the
            // max is March's length, 31.
            int min = i == 0 || atStart ? start[i] : FIELD_MIN[i];
            int max = i == 0 || atEnd ? end[i] : naturalMax(i);
            // Even a max pinned to the end is capped, so an end day of 31 never exceeds the
            // selected month's length.
            if (i > 0) {
                max = Math.min(max, naturalMax(i));
            }
            // Keeps the range non-empty, so the clamp below has at least one value.
            if (max < min) {
                max = min;
            }
            // Clamped before the next step runs, so naturalMax reads the already corrected year
            // and month.
            selected[i] = Math.max(min, Math.min(max, selected[i]));
            wheels[i].setRange(min, max, selected[i], FIELD_FORMAT[i]);
            atStart = atStart && selected[i] == start[i];
            atEnd = atEnd && selected[i] == end[i];
        }
    }

    /**
     * The day count comes from the selected year and month, so February gives 28 or 29 days. The
     * year has no natural cap.
     */
    private int naturalMax(int field) {
        switch (field) {
            case 1:
                return 12;
            case 2:
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(selected[0], selected[1] - 1, 1);
                return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            case 3:
                return 23;
            case 4:
                return 59;
            default:
                return Integer.MAX_VALUE;
        }
    }

    /**
     * 单列滚轮：拖动后停在最近的一项，中间一行为选中项
     */
    private class Wheel extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int min;
        private int max;
        private int value;
        private String format = "%d";
        /**
         * Drag distance in pixels not yet turned into value steps; it resets to 0 when the finger
         * lifts.
         */
        private float offset;
        private float lastY;
        /**
         * Set by the outer view and run on every finger lift or cancel.
         */
        Runnable listener;

        Wheel(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        int getValue() {
            return value;
        }

        /**
         * Called by refreshWheels for each wheel each time; the value passed in is already clamped
         * to min..max.
         */
        void setRange(int min, int max, int value, String format) {
            this.min = min;
            this.max = max;
            this.value = value;
            this.format = format;
            invalidate();
        }

        /**
         * Each row is an equal share of the height; it is 0 before layout.
         */
        private float itemHeight() {
            return (float) getHeight() / visibleCount;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float itemHeight = itemHeight();
            if (itemHeight <= 0) {
                return;
            }
            float centerY = getHeight() / 2f;
            // One extra row above and one below, so rows partly scrolled in at the edges are still
            // drawn.
            int half = visibleCount / 2 + 1;
            paint.setTextSize(itemHeight * 0.45f);
            for (int i = -half; i <= half; i++) {
                int v = value + i;
                if (v < min || v > max) {
                    continue;
                }
                // Row i sits i rows from the centre, shifted by the current drag.
                float y = centerY + i * itemHeight + offset;
                paint.setColor(i == 0 ? Color.parseColor("#393939") : Color.parseColor("#9a9a9a"));
                paint.setFakeBoldText(i == 0);
                // Subtracting half of descent plus ascent centres the glyphs vertically on y.
                canvas.drawText(String.format(format, v), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
            }
            paint.setColor(Color.parseColor("#e5e5e5"));
            canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
            canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float itemHeight = itemHeight();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    // Keeps parent views from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    offset += event.getY() - lastY;
                    lastY = event.getY();
                    // Each time the drag passes half a row, the value steps and offset moves back
                    // one row. Example: with 60px rows, a 100px drag down steps back twice and
                    // leaves -20px. At min or max the offset just keeps growing.
                    while (itemHeight > 0 && offset > itemHeight / 2 && value > min) {
                        offset -= itemHeight;
                        value--;
                    }
                    while (itemHeight > 0 && offset < -itemHeight / 2 && value < max) {
                        offset += itemHeight;
                        value++;
                    }
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A lift with under 1px of leftover offset counts as a tap, so the touched row
                    // is chosen. Example: a height of 300 gives 60px rows; a lift at y=250 gives
                    // round(100/60) = 2 rows down.
                    if (Math.abs(offset) < 1 && itemHeight > 0) {
                        int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                        value = Math.max(min, Math.min(max, value + rows));
                    }
                    // Snaps to the row centre; value already holds the nearest item.
                    offset = 0;
                    invalidate();
                    if (listener != null) {
                        listener.run();
                    }
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
