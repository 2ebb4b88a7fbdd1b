/*
 * Draws one month as a calendar grid on a Canvas, with a weekday header row followed by weekCount
 * week rows, and turns taps into day-of-month callbacks. setDateCell picks the month and
 * recomputes weekCount, dayCount and firstDayOfWeek, which onDraw and onMeasure both rely on. Each
 * onDraw pass records every drawn day's hit rectangle in cellRects, and onTouchEvent reads those
 * rectangles back through getDayAtPosition or getDayAtPositionInWeek, so a tap can only resolve to
 * a day after at least one draw. setSelectData marks a start and an end day, and setDotData adds
 * colored dots under days. Taps on days after today, as DateCell reports it, are consumed without
 * reaching the DayClickListener.
 */
package com.bralavio.fullparent.Parent.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bralavio.fullparent.Parent.Data.DateCell;
import com.bralavio.fullparent.R;

import log.Logger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 展示日历的控件
 */
public class MonthView2 extends View {
    /**
     * onDraw divides the measured height into weekCount + 1 equal rows; the extra row holds the
     * weekday header.
     */
    int weekCount;//每月的日历周数 一天排满一周为有效
    /**
     * 1-based column of day 1, where 1 is the first (日) column. The first row holds 8 -
     * firstDayOfWeek days, and the firstDayOfWeek - 1 cells before it show the previous month.
     */
    int firstDayOfWeek;//日历一周中的第一天
    int dayCount;//每月的日历天数
    /**
     * Row shown when weekMode is true; 0 is the first row, the one that contains day 1.
     */
    private int selectedWeek = -1;//周视图中显示的周序号
    private Boolean weekMode = false;//默认是月视图
    float cellWidth;//日历每一天的长度
    float rowHeight;//日历每一周的高度

    int primaryColor;//主色
    int textColor;//日历每一天的字体颜色
    float textSize;//字体大小
    float selectTextSize;//选中的一天的字体大小

    Paint textPaint;//文字画笔
    /**
     * Touch position saved on ACTION_DOWN; on ACTION_UP the day is found from these values, not
     * from the release point.
     */
    float clickX;
    float clickY;
    DateCell monthCell;//当前显示的月份
    /**
     * Day 0 never matches a drawn day, because drawn days start at 1, so the 0/0/0 value set in
     * init means no start highlight.
     */
    DateCell startCell;//起始时间Cell
    DateCell endCell;//结束时间Cell
    /**
     * Filled with circleColor; paints both the start-day circle and the end-day rounded rectangle.
     */
    Paint fillPaint;
    Paint strokePaint;
    int circleColor;

    int strokeColor;
    //绘制线条宽度
    float strokeWidth;

    //保存点击Cell矩形区域范围，key=day，value=float[]{left, right, top, bottom}
    HashMap<String, float[]> cellRects = new HashMap<String, float[]>(31);

    /**
     * Chains through the two- and three-argument constructors, so init always runs.
     */
    public MonthView2(Context context) {
        this(context, null);
    }


    /***
     * @param clickPositionX
     * @param clickPositionY
     * @return 确定在日历点击哪一天
     */
    private int getDayAtPosition(float clickPositionX, float clickPositionY) {
        // Finds the column first by checking the rectangles of days 1 to 7, which between them
        // cover all seven columns. It then steps down that column 7 days at a time until the tap's
        // y falls inside a rectangle. Example with firstDayOfWeek 4: a tap in column 5 of the
        // third row misses days 1 and 2, matches day 3's column, fails y for 3 and 10, and returns
        // 17. Returns 0 if cellRects is empty, if no column matches, or if the walk steps past
        // dayCount.
        int day = 0;

        if (cellRects.size() == 0) {
            Logger.i("MonthView2", "getDayByPosition map.size() == 0!!");
            return day;
        }

        for (int i = 1; i < 8; i++) {

            float[] rectInfo = cellRects.get(String.valueOf(i));
            if (rectInfo != null) {

                Logger.i("MonthView2", "getDayByPosition rectInfo[" + i + "] =" + rectInfo.toString() + ",  x/y=" + clickPositionX + "/" + clickPositionY);

                if (clickPositionX >= rectInfo[0] && clickPositionX <= rectInfo[1]) {
                    while (rectInfo != null && (clickPositionY < rectInfo[2] || clickPositionY > rectInfo[3])) {
                        i += 7;//在第几行,得到第几天
                        rectInfo = cellRects.get(String.valueOf(i));
                    }
                    return i <= dayCount ? i : day;
                }
            }
        }

        return 0;
    }

    /***
     * @param clickPositionX
     * @param clickPositionY
     * @return 确定在日历点击哪一天
     */
    private int getDayAtPositionInWeek(float clickPositionX, float clickPositionY) {
        // Week-mode lookup: scans every stored rectangle in HashMap key order and returns the
        // first day whose rectangle holds both x and y. Returns 0 when none does or when that day
        // exceeds dayCount.
        int day = 0;

        if (cellRects.size() == 0) {
            Logger.i("MonthView2", "getDayByPosition map.size() == 0!!");
            return day;
        }

        String[] dayKeys = cellRects.keySet().toArray(new String[]{});
        for (int i = 0; i < dayKeys.length; i++) {
            float[] rectInfo = cellRects.get(dayKeys[i]);
            if (rectInfo != null) {

                Logger.i("MonthView2", "getDayByPosition rectInfo[" + i + "] =" + rectInfo.toString() + ",  x/y=" + clickPositionX + "/" + clickPositionY);

                if (clickPositionX >= rectInfo[0] && clickPositionX <= rectInfo[1]) {

                    if ((clickPositionY >= rectInfo[2] && clickPositionY <= rectInfo[3])) {
                        int currentDay = Integer.parseInt(dayKeys[i]);
                        return currentDay <= dayCount ? currentDay : 0;

                    }
                }
            }
        }

        return 0;
    }

    public MonthView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so init runs once per instance, before any measure or draw.
     */
    public MonthView2(Context ctx, AttributeSet attrs, int defStyleAttr) {
        super(ctx, attrs, defStyleAttr);

        init(ctx, attrs);

    }

    /**
     * Maps a day of the month to a flag that picks the dot color; null means no dots are drawn.
     */
    private Map<Integer, Boolean> dotData;

    /***
     * @param context
     * @param attrs   初始化
     */
    private void init(Context context, AttributeSet attrs) {
        // Width fills the parent, and the height comes from onMeasure below.
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        //初始化当前月
        monthCell = new DateCell();
        // Starts on the current month, so the view can measure and draw before setDateCell is ever
        // called.
        monthCell.toCurrentDate();
        //初始化月信息
        weekCount = monthCell.getSumWeeksOfMonth();
        dayCount = monthCell.getSumDays();
        firstDayOfWeek = monthCell.getFirstDayOfWeek();

        // Each custom attribute falls back to the given default when absent. Every value must be
        // read before the recycle at the end of init.
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);

        //初始化日期选择
        startCell = new DateCell();
        // Year, month and day 0 match no drawn day, so nothing is selected until setSelectData is
        // called.
        startCell.setDate(0, 0);
        startCell.setDay(0);
        endCell = new DateCell();
        endCell.setDate(0, 0);
        endCell.setDay(0);
        //初始化日历单元格尺寸
        cellWidth = getResources().getDimension(R.dimen.dimen_48);
        rowHeight = getResources().getDimension(R.dimen.dimen_45);
        //初始化属性
        primaryColor = attr.getColor(R.styleable.CalendarView_calendar_primary_color, Color.BLUE);
        textColor = attr.getColor(R.styleable.CalendarView_calendar_text_color, Color.BLACK);

        selectTextSize = attr.getDimension(R.styleable.CalendarView_calendar_select_text_size, getResources().getDimension(R.dimen.dimen_15));
        textSize = attr.getDimension(R.styleable.CalendarView_calendar_text_size, getResources().getDimension(R.dimen.dimen_15));
        fillPaint = new Paint();
        circleColor = attr.getColor(R.styleable.CalendarView_calendar_select_circle_color, getContext().getResources().getColor(R.color.color_5675f2));
        fillPaint.setColor(circleColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);


        strokePaint = new Paint();
        strokeColor = Color.WHITE;
        strokePaint.setColor(Color.WHITE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokeWidth = attr.getDimension(R.styleable.CalendarView_calendar_stroke_width, getResources().getDimension(R.dimen.dimen_0_5));
        strokePaint.setStrokeWidth(strokeWidth);

        attr.recycle();
    }

    /***
     * @param startY
     * @param startM
     * @param startD
     * @param endY
     * @param endM
     * @param endD 设置选择时间
     */
    public void setSelectData(int startY, int startM, int startD, int endY, int endM, int endD) {
        // Stores the range without invalidating, so the highlight appears only on the next draw;
        // call this before the view is drawn, or invalidate afterwards.
        startCell.setDate(startY, startM);
        startCell.setDay(startD);
        endCell.setDate(endY, endM);
        endCell.setDay(endD);
        Logger.i("MonthView2", "setSelectData dateCellStart=" + startCell + ", dateCellEnd=" + endCell);
    }

    /**
     * 设置要显示的月份
     */

    public void setDateCell(DateCell dateCell) {
        // The reference is kept, so onDraw sees later changes to dateCell. weekCount, dayCount and
        // firstDayOfWeek, however, are computed only here. No redraw is requested.
        this.monthCell = dateCell;
        weekCount = dateCell.getSumWeeksOfMonth();
        dayCount = dateCell.getSumDays();
        firstDayOfWeek = dateCell.getFirstDayOfWeek();
        //切换日历时，清空原来的数据
        cellRects.clear();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the hit rectangles, so taps cannot match a stale layout before the next draw fills
        // the map again.
        cellRects.clear();
    }

    /**
     * Single receiver of day taps; while it is null, taps on valid days are consumed without any
     * callback.
     */
    private DayClickListener dayClickListener;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Saved so that restoreToCount at the end undoes both this save and the header translate
        // below.
        int saveCount = canvas.getSaveCount();
        canvas.save();
        Paint paint = new Paint();
        paint.setColor(getContext().getResources().getColor(R.color.color_999999));
        paint.setTextSize(40);
        // Header labels run from Sunday (日) to Saturday (六), left to right, matching grid columns
        // 0 to 6.
        for (int i = 0; i < 7; i++) {
            String weekData = "";
            switch (i) {
                case 0: {
                    weekData = "日";
                }
                break;
                case 1: {
                    weekData = "一";
                }
                break;
                case 2: {
                    weekData = "二";
                }
                break;
                case 3: {
                    weekData = "三";
                }
                break;
                case 4: {
                    weekData = "四";
                }
                break;
                case 5: {
                    weekData = "五";
                }
                break;
                case 6: {
                    weekData = "六";
                }
                break;
            }
            float start = getPaddingLeft() + i * ((float) getMeasuredWidth() / 7);
            float width = (float) getMeasuredWidth() / 7;
            // The label baseline sits one column width minus 50 px from the top, so its height
            // follows the view width rather than the row height.
            canvas.drawText(weekData, start + width / 2 - textPaint.measureText(weekData) / 2, width - 50, paint);
        }
        // Shifts everything below down by one row height, the header row. The rectangles saved to
        // cellRects add this shift back so that they line up with touch coordinates.
        canvas.translate(0, (float) getMeasuredHeight() / (weekCount + 1));
        int dayIndex = 0;
        if (!weekMode)
            for (int rowIndex = 0; rowIndex < weekCount; rowIndex++) {
                //画出一月的日期，从1开始
                int dayCount = 7;
                // Row 0 holds 8 - firstDayOfWeek days, and the last row holds whatever the earlier
                // rows leave. Example: with 31 days, firstDayOfWeek 4 and weekCount 5, row 0 holds
                // 4 days, rows 1 to 3 hold 7 each, and row 4 holds 31 - (3 * 7 + 4) = 6.
                if (rowIndex == 0) {
                    dayCount = 7 - firstDayOfWeek + 1;
                } else if (rowIndex == weekCount - 1) {
                    dayCount = monthCell.getSumDays() - ((weekCount - 2) * 7 + 7 - firstDayOfWeek + 1);
                } else {
                    dayCount = 7;
                }
                for (int columnIndex = 0; columnIndex < dayCount; columnIndex++) {
                    // dayIndex is 0-based. Row 0 counts from column 0, and later rows continue
                    // after the 8 - firstDayOfWeek days of row 0. Example: firstDayOfWeek 4, row
                    // 2, column 5 gives 7 + 4 + 5 = 16, drawn as day 17.
                    if (rowIndex == 0) {
                        dayIndex = columnIndex;
                    } else if (rowIndex > 1) {
                        dayIndex = (rowIndex - 1) * 7 + 7 - firstDayOfWeek + 1 + columnIndex;
                    } else {
                        dayIndex = 7 - firstDayOfWeek + 1 + columnIndex;
                    }

                    String day = String.valueOf(dayIndex + 1);
                    float left;
                    //从第一个星期开始
                    if (rowIndex == 0 && firstDayOfWeek > 1) {
                        // Row 0 starts firstDayOfWeek - 1 columns in, leaving the leading cells
                        // free for the previous month's days.
                        left = getPaddingLeft() + (firstDayOfWeek - 1 + columnIndex) * ((float) getMeasuredWidth() / 7);
                    } else {
                        left = getPaddingLeft() + columnIndex * ((float) getMeasuredWidth() / 7);
                    }

                    // Row tops are in translated coordinates, so row 0 sits just under the header.
                    float top = getPaddingTop() + rowIndex * (((float) getMeasuredHeight() / (weekCount + 1)));
                    float right = left + getMeasuredWidth() / 7.0F;
                    float bottom = top + ((float) getMeasuredHeight() / (weekCount + 1));
                    RectF rectF = null;

                    //判断时间的状态
                    int currentWeek = monthCell.getDayOfWeek(Integer.parseInt(day));
                    // Days in a later year, in a later month, or after the current day of the
                    // current month are grey (#B7B7B7). Other days use textColor on weekdays and
                    // #333333 when getDayOfWeek returns Calendar.SATURDAY or Calendar.SUNDAY.
                    if (monthCell.getYear() > DateCell.curYear) {
                        textPaint.setColor(Color.parseColor("#B7B7B7"));
                    } else if (monthCell.getYear() < DateCell.curYear) {
                        if (currentWeek != Calendar.SUNDAY && currentWeek != Calendar.SATURDAY) {
                            textPaint.setColor(textColor);
                        } else {
                            textPaint.setColor(Color.parseColor("#333333"));
                        }
                    } else if (monthCell.getMonth() > DateCell.curMonth) {
                        textPaint.setColor(Color.parseColor("#B7B7B7"));
                    } else if (monthCell.getMonth() < DateCell.curMonth) {
                        if (currentWeek != Calendar.SUNDAY && currentWeek != Calendar.SATURDAY) {
                            textPaint.setColor(textColor);
                        } else {
                            textPaint.setColor(Color.parseColor("#333333"));
                        }
                    } else {
                        if (Integer.parseInt(day) > monthCell.getCurDay()) {
                            textPaint.setColor(Color.parseColor("#B7B7B7"));
                        } else {
                            if (currentWeek != Calendar.SUNDAY && currentWeek != Calendar.SATURDAY) {
                                textPaint.setColor(textColor);
                            } else {
                                textPaint.setColor(Color.parseColor("#333333"));
                            }
                        }
                    }
                    // Reset for each cell, because a start or end cell drawn earlier leaves the
                    // shared textPaint at selectTextSize.
                    textPaint.setTextSize(textSize);
                    //当日绘制背景圆
                    if (monthCell.getYear() == DateCell.curYear && monthCell.getMonth() == DateCell.curMonth
                            && Integer.parseInt(day) == DateCell.curDay) {
                        // Today gets a filled 50 px circle, drawn before the day text so that the
                        // number sits on top of it.
                        Paint todayPaint = new Paint();
                        todayPaint.setColor(getContext().getResources().getColor(R.color.month_view2_paint_color));
                        todayPaint.setStyle(Paint.Style.FILL);
                        todayPaint.setAntiAlias(true);
                        canvas.drawCircle((left + right) / 2, (top + bottom) / 2,50, todayPaint);
                    }
                    if (monthCell.getYear() == startCell.getYear() && monthCell.getMonth() == startCell.getMonth()
                            && Integer.parseInt(day) == startCell.getDay()) {
                        // The start day gets a 50 px circle in fillPaint, with white text at
                        // selectTextSize.
                        rectF = new RectF(left, top, right, bottom);
                        //绘制起始时间
                        canvas.drawCircle((left + right) / 2, (top + bottom) / 2, 50, fillPaint);
                        textPaint.setColor(Color.WHITE);
                        textPaint.setTextSize(selectTextSize / 2);
                        textPaint.setTextSize(selectTextSize);
                    }

                    if (monthCell.getYear() == endCell.getYear() && monthCell.getMonth() == endCell.getMonth()
                            && Integer.parseInt(day) == endCell.getDay()) {

                        // The end day fills its whole cell with a rounded rectangle and draws the
                        // string_end label 30 px below the cell top at half selectTextSize. It
                        // then returns to selectTextSize for the day number. When start and end
                        // fall on the same day, both shapes are drawn.
                        RectF endRect = new RectF(left, top, right, bottom);
                        //绘制结束时间
                        canvas.drawRoundRect(endRect, 5, 5, fillPaint);
                        textPaint.setColor(Color.WHITE);
                        textPaint.setTextSize(selectTextSize / 2);
                        String endDateLabel = getContext().getString(R.string.string_end);
                        canvas.drawText(endDateLabel, (right - left) / 2 + left - textPaint.measureText(endDateLabel) / 2, top + 30, textPaint);
                        textPaint.setTextSize(selectTextSize);

                    }

//月视图看日记的圆点标记
                    if (dotData != null && dotData.containsKey(Integer.parseInt(day))) {
                        // true picks one color resource and false picks the other; the 6 px dot
                        // sits 36 px below the cell center.
                        Paint dotPaint = new Paint();
                        dotPaint.setStyle(Paint.Style.FILL);
                        dotPaint.setAntiAlias(true);
                        if (dotData.get(Integer.parseInt(day)))
                            dotPaint.setColor(getContext().getResources().getColor(R.color.color_value_ff5c00));
                        else
                            dotPaint.setColor(getContext().getResources().getColor(R.color.color_ffc300));

                        //绘制 圆点
                        canvas.drawCircle((left + right) / 2, (top + bottom) / 2 + 36, 6, dotPaint);
                    }


                    // x is the cell middle minus half the text width. The baseline is the cell
                    // middle plus half the font height minus the descent, which centers the digits
                    // vertically.
                    canvas.drawText(day, (right - left) / 2 + left - textPaint.measureText(day) / 2,
                            (bottom - top) / 2 + top + ((textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent) / 2) - textPaint.getFontMetrics().descent, textPaint);

                    // Stored as {left, right, top, bottom}, with one row height added to top and
                    // bottom. This undoes the translate, so getDayAtPosition can compare raw touch
                    // coordinates.
                    cellRects.put(day, new float[]{left, right, top + ((float) getMeasuredHeight() / (weekCount + 1)), bottom + ((float) getMeasuredHeight() / (weekCount + 1))});
                }
            }
        else//周显示模式
        {
            //画出一月的日期，从1开始
            int dayCount = 7;
            // Week mode draws only row selectedWeek, using the same day-count and dayIndex rules
            // as month mode.
            if (selectedWeek == 0) {
                dayCount = 7 - firstDayOfWeek + 1;
            } else if (selectedWeek == weekCount - 1) {
                dayCount = monthCell.getSumDays() - ((weekCount - 2) * 7 + 7 - firstDayOfWeek + 1);
            } else {
                dayCount = 7;
            }
            for (int columnIndex = 0; columnIndex < dayCount; columnIndex++) {
                if (selectedWeek == 0) {
                    dayIndex = columnIndex;
                } else if (selectedWeek > 1) {
                    dayIndex = (selectedWeek - 1) * 7 + 7 - firstDayOfWeek + 1 + columnIndex;
                } else {
                    dayIndex = 7 - firstDayOfWeek + 1 + columnIndex;
                }

                String day = String.valueOf(dayIndex + 1);
                float left;
                //从第一个星期开始
                if (selectedWeek == 0 && firstDayOfWeek > 1) {
                    left = getPaddingLeft() + (firstDayOfWeek - 1 + columnIndex) * ((float) getMeasuredWidth() / 7);
                } else {
                    left = getPaddingLeft() + columnIndex * ((float) getMeasuredWidth() / 7);
                }
                // The row is a fixed 120 px band starting 120 px below the padding, not a share of
                // the measured height.
                float top = getPaddingTop() + 120;
                float right = left + getMeasuredWidth() / 7.0F;
                float bottom = top + 120;
                RectF rectF = null;

                //判断时间的状态
                int currentWeek = monthCell.getDayOfWeek(Integer.parseInt(day));
                if (monthCell.getYear() > DateCell.curYear) {
                    textPaint.setColor(Color.parseColor("#B7B7B7"));
                } else if (monthCell.getYear() < DateCell.curYear) {
                    if (currentWeek != Calendar.SUNDAY && currentWeek != Calendar.SATURDAY) {
                        textPaint.setColor(textColor);
                    } else {
                        textPaint.setColor(Color.parseColor("#333333"));
                    }
                } else if (monthCell.getMonth() > DateCell.curMonth) {
                    textPaint.setColor(Color.parseColor("#B7B7B7"));
                } else if (monthCell.getMonth() < DateCell.curMonth) {
                    if (currentWeek != Calendar.SUNDAY && currentWeek != Calendar.SATURDAY) {
                        textPaint.setColor(textColor);
                    } else {
                        textPaint.setColor(Color.parseColor("#333333"));
                    }
                } else {
                    if (Integer.parseInt(day) > monthCell.getCurDay()) {
                        textPaint.setColor(Color.parseColor("#B7B7B7"));
                    } else {
                        if (currentWeek != Calendar.SUNDAY && currentWeek != Calendar.SATURDAY) {
                            textPaint.setColor(textColor);
                        } else {
                            textPaint.setColor(Color.parseColor("#333333"));
                        }
                    }
                }
                textPaint.setTextSize(textSize);

                // Only the start day is highlighted here; today's circle, the end day and the dots
                // are drawn only in month mode.
                if (monthCell.getYear() == startCell.getYear() && monthCell.getMonth() == startCell.getMonth()
                        && Integer.parseInt(day) == startCell.getDay()) {
                    rectF = new RectF(left, top, right, bottom);
                    //绘制起始时间
                    canvas.drawCircle((left + right) / 2, (top + bottom) / 2, 50, fillPaint);
                    textPaint.setColor(Color.WHITE);
                    textPaint.setTextSize(selectTextSize / 2);
                    textPaint.setTextSize(selectTextSize);
                }

                canvas.drawText(day, (right - left) / 2 + left - textPaint.measureText(day) / 2,
                        (bottom - top) / 2 + top + ((textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent) / 2) - textPaint.getFontMetrics().descent, textPaint);

                // Same record format as month mode, with one month-mode row height (measured
                // height / (weekCount + 1)) added to top and bottom.
                cellRects.put(day, new float[]{left, right, top + ((float) getMeasuredHeight() / (weekCount + 1)), bottom + ((float) getMeasuredHeight() / (weekCount + 1))});
            }

        }


        int lastMonthDay;//上个月的最后一天


        // Leading cells are visible only in month mode, or on row 0 in week mode, the row that
        // contains day 1.
        if (!weekMode || selectedWeek == 0) {
            // The value from getLastDayOfLastMonth(year, month - 1) goes in the column just left
            // of day 1 and counts down leftward. Example: firstDayOfWeek 4 and a value of 30 put
            // 30, 29 and 28 in columns 2, 1 and 0.
            lastMonthDay = DateCell.getLastDayOfLastMonth(monthCell.getYear(), monthCell.getMonth() - 1);
            textPaint.setColor(Color.parseColor("#B7B7B7"));
            int leadingCells = this.firstDayOfWeek - 1;
            while (leadingCells > 0) {
                String day = "" + lastMonthDay;
                //将前面显示空白的日期显示上
                canvas.drawText(day, getPaddingLeft() + (leadingCells - 1) * (getMeasuredWidth() / 7.0F) + getMeasuredWidth() / 7.0F / 2 - textPaint.measureText(day) / 2,
                        weekMode ? 60 + getPaddingTop()+120 + ((textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent) / 2) - textPaint.getFontMetrics().descent :
                                (getPaddingTop() + (float) getMeasuredHeight() / (weekCount + 1) / 2) + ((textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent) / 2) - textPaint.getFontMetrics().descent, textPaint);
                lastMonthDay--;
                leadingCells--;
            }
        }


        // Returns the canvas to its state before this draw, undoing the header translate.
        canvas.restoreToCount(saveCount);
    }

    /***
     * 测量自身控件大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact size, width is seven cellWidth columns. Height is weekCount + 1
        // rowHeight rows in month mode, or 120 + 120 + 40 = 280 px in week mode. Each is capped by
        // a nonzero spec size, and an exact spec is used as given. Example: rowHeight 45 and
        // weekCount 5 give 270 before capping. onDraw then divides whatever size results, so rows
        // on screen can differ from rowHeight.
        int widthSpecSize;
        int widthSpecMode;
        int heightSpecSize;
        int heightSpecMode;
        widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);

        heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int width;
        int height;
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            width = Math.round(cellWidth * 7);
            if (widthSpecSize != 0) {
                width = Math.min(width, widthSpecSize);
            } else {
                width = Math.round(cellWidth * 7);
            }
        } else {
            width = widthSpecSize;
        }
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            if (!weekMode)
                height = Math.round(rowHeight * (weekCount + 1));
            else
                height = 120+120+40;
            if (heightSpecSize != 0) {
                height = Math.min(height, heightSpecSize);
            }
        } else {
            height = heightSpecSize;
        }
        setMeasuredDimension(width, height);
    }

    /***
     * @param e
     * @return 是否消费该触摸事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // ACTION_DOWN is consumed so that the view keeps receiving the gesture, including its
        // ACTION_UP.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                clickX = e.getX();
                clickY = e.getY();
                Logger.i("MonthView2", "onTouchEvent ACTION_DOWN clickPositionX=" + clickX + ", clickPositionY=" + clickY);
                return true;
            case MotionEvent.ACTION_UP: {
                Logger.i("MonthView2", "onTouchEvent ACTION_UP clickPositionX=" + clickX + ", clickPositionY=" + clickY);
                Logger.i("MonthView2", "onTouchEvent ACTION_UP event.getX=" + e.getX() + ", event.getY()=" + e.getY());
                int day;
                if (!weekMode)
                    day = getDayAtPosition(clickX, clickY);
                else
                    day = getDayAtPositionInWeek(clickX, clickY);
                Logger.i("MonthView2", "onTouchEvent ACTION_UP day=" + day);
                // Taps on a later year, a later month of this year, or a day after the current day
                // of this month are consumed without a callback.
                if (monthCell.getYear() > DateCell.curYear) {
                    return true;
                } else if (monthCell.getYear() == DateCell.curYear) {
                    if (monthCell.getMonth() > DateCell.curMonth) {
                        return true;
                    } else if (monthCell.getMonth() == DateCell.curMonth) {
                        if (day > monthCell.getCurDay()) {
                            return true;
                        }
                    }
                }
                // A day of 0 means no cell matched, and the event falls through to View's default
                // handling.
                if (day != 0) {
                    if (dayClickListener != null) {
                        // Passes the year and month as monthCell reports them, together with the
                        // tapped day of the month.
                        dayClickListener.dayClick(monthCell.getYear(), monthCell.getMonth(), day);
                    }
                    return true;
                }
            }
            break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * 暴露 一个接口，用于设置数据
     *
     * @param data
     */
    public void setDotData(Map<Integer, Boolean> data) {
        // Replaces the whole map and redraws at once, unlike setSelectData and setDateCell.
        dotData = data;
        invalidate();
    }

    /**
     * Implemented by callers to receive taps on days up to the current date.
     */
    public interface DayClickListener {
        public void dayClick(int y, int m, int d);
    }

    /**
     * Holds a single listener: setting another replaces it, and null stops callbacks.
     */
    public void setOnClickDayListener(DayClickListener dayClickListener) {
        this.dayClickListener = dayClickListener;
    }
}
