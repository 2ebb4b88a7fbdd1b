package com.bralavio.fullparent.Parent.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bralavio.fullparent.Parent.Data.DateCell;

import java.util.Map;

/**
 * 可滑动切换月份的月历控件：在 MonthView2 的月视图上加一个"当前月"的存取、日期区间的设置和
 * 上下/左右滑动换月的回调。
 */
public class MonthViewEx extends MonthView2 {

    /** A move shorter than this many pixels is a tap on a day, not a swipe. */
    private static final float SWIPE_DISTANCE = 80f;

    private float downX;
    private float downY;
    private OnClickDayListener onClickDayListener;

    public MonthViewEx(Context context) {
        super(context);
    }

    public MonthViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonthViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 当前显示的月份 */
    public DateCell getCurrentDateCell() {
        return monthCell;
    }

    /** 切换显示的月份并重绘 */
    public void setCurrentDateCell(DateCell dateCell) {
        setDateCell(dateCell);
        requestLayout();
        invalidate();
    }

    public void showMonth(DateCell dateCell) {
        setCurrentDateCell(dateCell);
    }

    public void jumpToMonth(DateCell dateCell) {
        setCurrentDateCell(dateCell);
    }

    /** 设置起止日期（起始日画圆，结束日画"结束"标记） */
    public void setSelectedRange(int startY, int startM, int startD, int endY, int endM, int endD) {
        setSelectData(startY, startM, startD, endY, endM, endD);
        invalidate();
    }

    public void setSelectRange(int startY, int startM, int startD, int endY, int endM, int endD) {
        setSelectedRange(startY, startM, startD, endY, endM, endD);
    }

    public void setDateRange(int startY, int startM, int startD, int endY, int endM, int endD) {
        setSelectedRange(startY, startM, startD, endY, endM, endD);
    }

    @Override
    public void setDotData(Map<Integer, Boolean> data) {
        super.setDotData(data);
    }

    public void setOnClickDayListener(final OnClickDayListener listener) {
        this.onClickDayListener = listener;
        super.setOnClickDayListener(listener == null ? null : new DayClickListener() {
            @Override
            public void dayClick(int y, int m, int d) {
                listener.onClickDay(y, m, d);
            }
        });
    }

    /**
     * A swipe down or to the right asks for the previous month (true), a swipe up or to the left
     * for the next one (false). Anything shorter is left to MonthView2 as a tap on a day.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP && onClickDayListener != null) {
            float dx = e.getX() - downX;
            float dy = e.getY() - downY;
            if (Math.max(Math.abs(dx), Math.abs(dy)) > SWIPE_DISTANCE) {
                boolean previous = Math.abs(dy) >= Math.abs(dx) ? dy > 0 : dx > 0;
                onClickDayListener.onScrollMonth(monthCell.getYear(), monthCell.getMonth(), previous);
                return true;
            }
        }
        return super.onTouchEvent(e);
    }

    public interface OnClickDayListener {
        void onClickDay(int year, int month, int day);

        /** @param previous true: show the month before the current one; false: the month after */
        void onScrollMonth(int year, int month, boolean previous);
    }
}
