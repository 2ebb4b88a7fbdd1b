/*
 * Shows a two-wheel year and month picker. Each Wheel lists integers with its selected index in
 * the middle row, and the month wheel lists 12 down to 1. When a touch ends on either wheel,
 * notifyDateChange reports the selected year and month together. setYearCount rebuilds the year
 * list, while the month is chosen by index, where index 0 is December.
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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年月滚轮：左列为年份（今年起往前yearCount年，新的在上），右列为月份（12月在上，第index项为12-index月）。
 * 默认选中当前年月，滚动停下时回调选中的年和月
 */
public class DateTimeWheelView2 extends LinearLayout {

    /**
     * 年月改变的回调
     */
    public interface OnDateChangeListener {
        /**
         * Called after every finger lift or cancel on either wheel, even when nothing changed;
         * month runs from 1 to 12.
         */
        void onDateChange(int year, int month);
    }

    /**
     * Rows shown per wheel; the middle row is the selection.
     */
    private static final int VISIBLE_COUNT = 5;

    private final Wheel yearWheel;
    private final Wheel monthWheel;
    private OnDateChangeListener onDateChangeListener;

    public DateTimeWheelView2(Context context) {
        this(context, null);
    }

    public DateTimeWheelView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearWheel = new Wheel(context, "%d");
        monthWheel = new Wheel(context, "%02d");
        List<Integer> months = new ArrayList<>();
        for (int m = 12; m >= 1; m--) {
            months.add(m);
        }
        monthWheel.setValues(months);
        // Preselects this month: for June, MONTH is 5, so index = 12 - 6 = 6, and months.get(6) is
        // 6.
        monthWheel.index = 12 - (Calendar.getInstance().get(Calendar.MONTH) + 1);
        // Fills the year wheel with just the current year until setYearCount is called again.
        setYearCount(1);
        addView(yearWheel, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(monthWheel, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * 可选的年数（含今年）
     */
    public void setYearCount(int yearCount) {
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        List<Integer> years = new ArrayList<>();
        // Counts below 1 still add the current year, so the list is never empty. Example: 3 in
        // year Y gives Y, Y-1, Y-2, newest first.
        for (int i = 0; i < Math.max(1, yearCount); i++) {
            years.add(currentYear - i);
        }
        yearWheel.setValues(years);
    }

    public void setOnDateChangeListener(OnDateChangeListener listener) {
        this.onDateChangeListener = listener;
    }

    /**
     * 选中月份列的第index项（12 - 月份）
     */
    public void setMonthIndex(int index) {
        // Clamped to 0..11 (0 is December, 11 is January); the listener is not called.
        monthWheel.index = Math.max(0, Math.min(11, index));
        monthWheel.invalidate();
    }

    public void setMonth(int index) {
        setMonthIndex(index);
    }

    public void setSelectedMonth(int index) {
        setMonthIndex(index);
    }

    public void setSelectedMonthIndex(int index) {
        setMonthIndex(index);
    }

    public void setMonthOffset(int index) {
        setMonthIndex(index);
    }

    private void notifyDateChange() {
        if (onDateChangeListener != null) {
            // Reads both wheels, so a move on either one reports the full pair.
            onDateChangeListener.onDateChange(yearWheel.getValue(), monthWheel.getValue());
        }
    }

    /**
     * 单列滚轮，中间一行为选中项
     */
    private class Wheel extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String format;
        private List<Integer> values = new ArrayList<>();
        private int index;
        private float offset;
        private float lastY;

        Wheel(Context context, String format) {
            super(context);
            this.format = format;
            paint.setTextAlign(Paint.Align.CENTER);
        }

        void setValues(List<Integer> values) {
            this.values = values;
            // Keeps the old index while it is still valid; shrinking the list moves the selection
            // to its last item.
            index = Math.max(0, Math.min(values.size() - 1, index));
            invalidate();
        }

        int getValue() {
            // Needs a non-empty list; the lists built by this view always have at least one item.
            return values.get(index);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            float itemHeight = (float) getHeight() / VISIBLE_COUNT;
            if (itemHeight <= 0) {
                return;
            }
            float centerY = getHeight() / 2f;
            paint.setTextSize(itemHeight * 0.45f);
            // Runs from -3 to 3: the five visible rows plus one past each edge for rows partly
            // scrolled in.
            for (int i = -VISIBLE_COUNT / 2 - 1; i <= VISIBLE_COUNT / 2 + 1; i++) {
                int position = index + i;
                if (position < 0 || position >= values.size()) {
                    continue;
                }
                float y = centerY + i * itemHeight + offset;
                paint.setColor(i == 0 ? Color.parseColor("#393939") : Color.parseColor("#9a9a9a"));
                paint.setFakeBoldText(i == 0);
                canvas.drawText(String.format(format, values.get(position)), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float itemHeight = (float) getHeight() / VISIBLE_COUNT;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getY();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    offset += event.getY() - lastY;
                    lastY = event.getY();
                    // Steps the index once for each half row of drag, stopping at the ends of the
                    // list. Example: 60px rows and a 100px drag down give two steps back with
                    // -20px left over.
                    while (itemHeight > 0 && offset > itemHeight / 2 && index > 0) {
                        offset -= itemHeight;
                        index--;
                    }
                    while (itemHeight > 0 && offset < -itemHeight / 2 && index < values.size() - 1) {
                        offset += itemHeight;
                        index++;
                    }
                    invalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // A lift with almost no leftover offset is a tap that picks the touched row,
                    // clamped to the list.
                    if (Math.abs(offset) < 1 && itemHeight > 0) {
                        int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                        index = Math.max(0, Math.min(values.size() - 1, index + rows));
                    }
                    offset = 0;
                    invalidate();
                    // Reports even when the index did not change.
                    notifyDateChange();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }
    }
}
