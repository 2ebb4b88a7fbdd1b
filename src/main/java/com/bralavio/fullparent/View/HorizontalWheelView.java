/*
 * Shows a looping strip of strings in three columns that the user drags or taps to step through.
 * Position is currentIndex, the leftmost visible item, plus scrollOffset, the drag in pixels not
 * yet turned into whole steps. The setters, touch handling and moveBy change these, and onDraw
 * reads them. Each finished gesture and each moveBy call, such as MonthDateView's swipe, reports
 * to the listener.
 */
package com.bralavio.fullparent.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bralavio.fullparent.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 横向循环滚轮（与WheelView同样的约定，只是横排3项）：currentIndex为最左一项，
 * 中间一项（currentIndex+1）为当前项；滑动停下或点击两侧后回调onSelect(currentIndex, 最左一项)
 */
public class HorizontalWheelView extends View {

    /**
     * 选中项改变的回调
     */
    public interface OnWheelSelectListener {
        void onSelect(int position, String item);
    }

    private static final int VISIBLE_COUNT = 3;

    /**
     * Kept by reference from setDatas. wrap divides by its size, so each caller of wrap first
     * returns early on an empty list.
     */
    private List<String> items = new ArrayList<>();
    private int currentIndex;
    private float scrollOffset;
    private float downX;
    private float lastX;
    private OnWheelSelectListener selectListener;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int centerColor = Color.parseColor("#393939");
    private final int sideColor = Color.parseColor("#9a9a9a");

    public HorizontalWheelView(Context context) {
        this(context, null);
    }

    public HorizontalWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(OnWheelSelectListener listener) {
        this.selectListener = listener;
    }

    public void setDatas(List<String> list) {
        this.items = list == null ? new ArrayList<String>() : list;
        // Clamps rather than wraps: a shorter new list puts an out-of-range index on the last
        // item, and an empty list puts it at 0.
        fixIndex();
        invalidate();
    }

    /**
     * 设置最左一项的位置（超出范围时限制到列表内）
     */
    public void setCurrentItem(int item) {
        currentIndex = item;
        fixIndex();
        invalidate();
    }

    /**
     * 中间（当前）一项的文字
     */
    public String getCurentItemStr() {
        if (items.isEmpty()) {
            return "";
        }
        // VISIBLE_COUNT / 2 is 1, so with items A, B, C and currentIndex 2 this returns
        // items[wrap(3)], which is A.
        return items.get(wrap(currentIndex + VISIBLE_COUNT / 2));
    }

    /**
     * 2000年1月到明年12月的"yyyy年MM月"列表
     */
    public List<String> getYearMonthList() {
        // Twelve entries per year from 2000 through the year after the current one, with the month
        // zero-padded to two digits.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        String yearText = getContext().getString(R.string.year);
        String monthText = getContext().getString(R.string.month);
        List<String> list = new ArrayList<>();
        for (int year = 2000; year <= lastYear; year++) {
            for (int month = 1; month <= 12; month++) {
                list.add(year + yearText + String.format("%02d", month) + monthText);
            }
        }
        return list;
    }

    public List<String> createDatas() {
        return getYearMonthList();
    }

    /**
     * 向右（正数）或向左移动几项并回调
     */
    void moveBy(int count) {
        if (items.isEmpty()) {
            return;
        }
        // Wraps, unlike setCurrentItem: moving -1 from index 0 of five items lands on 4, and a
        // count of 0 still redraws and notifies.
        currentIndex = wrap(currentIndex + count);
        invalidate();
        notifySelected();
    }

    private int wrap(int index) {
        int size = items.size();
        // Adding size turns Java's negative remainder positive: index -1 with size 5 gives (-1 +
        // 5) % 5 = 4.
        return ((index % size) + size) % size;
    }

    private void fixIndex() {
        if (currentIndex < 0) {
            currentIndex = 0;
        }
        if (currentIndex >= items.size()) {
            currentIndex = Math.max(0, items.size() - 1);
        }
    }

    private void notifySelected() {
        if (selectListener != null && !items.isEmpty()) {
            selectListener.onSelect(currentIndex, items.get(currentIndex));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = (int) (44 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float itemWidth = (float) getWidth() / VISIBLE_COUNT;
        float density = getResources().getDisplayMetrics().density;
        // Draws five items, one beyond each edge, so the cells sliding in while scrollOffset
        // shifts the row are already in place.
        for (int i = -1; i <= VISIBLE_COUNT; i++) {
            String text = items.get(wrap(currentIndex + i));
            float x = itemWidth * i + itemWidth / 2 + scrollOffset;
            boolean center = i == VISIBLE_COUNT / 2;
            textPaint.setColor(center ? centerColor : sideColor);
            textPaint.setTextSize((center ? 17 : 14) * density);
            float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, x, y, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float itemWidth = (float) getWidth() / VISIBLE_COUNT;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                lastX = downX;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset += event.getX() - lastX;
                lastX = event.getX();
                // Each half item width of drag becomes one step. With itemWidth 100, an offset of
                // 60 becomes -40 and the index moves back one, bringing the earlier item in from
                // the left. The itemWidth check stops an endless loop while the view has no width.
                while (itemWidth > 0 && scrollOffset > itemWidth / 2) {
                    scrollOffset -= itemWidth;
                    currentIndex = wrap(currentIndex - 1);
                }
                while (itemWidth > 0 && scrollOffset < -itemWidth / 2) {
                    scrollOffset += itemWidth;
                    currentIndex = wrap(currentIndex + 1);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollOffset = 0;
                // Travel under 10dp counts as a tap on a column: the left column moves back one,
                // the right column moves forward one, and the middle column moves 0 but still
                // notifies.
                if (Math.abs(event.getX() - downX) < 10 * getResources().getDisplayMetrics().density && itemWidth > 0) {
                    int column = (int) (event.getX() / itemWidth);
                    moveBy(column - VISIBLE_COUNT / 2);
                } else {
                    invalidate();
                    notifySelected();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
