/*
 * Draws one month as a grid with seven columns and one row per week, colours each day by whether
 * it lies before or after today, marks the selected start and end days, and reports taps on past
 * or current days to a DayClickListener. The constructor or setDisplayDate takes dayCount,
 * weekCount and firstDayOfWeek from a DateCell, and onDraw places each day from them. While
 * drawing, onDraw stores each day's cell bounds in rectCache. onTouchEvent hit-tests the
 * ACTION_DOWN point against that cache, so a tap can resolve to a day only after the current month
 * has been drawn.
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

import java.util.HashMap;

public class MonthView extends View
{
    public MonthView(Context context) {
        this(context, null);
    }

    public MonthView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public MonthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * firstDayOfWeek is the 1-based column of day 1 as onDraw uses it, and weekCount is the number
     * of rows; clickX and clickY hold the ACTION_DOWN point that ACTION_UP resolves to a day.
     */
    int dayCount, weekCount, firstDayOfWeek;
    Paint selectionPaint, textPaint, linePaint;
    int textColor, lineColor, highlightColor, selectionColor;
    float lineWidth, markTextSize, dayTextSize;
    DateCell displayDate, startDateCell, endDateCell;
    float cellWidth, cellHeight, clickX, clickY;
    private void initView(Context context, AttributeSet attrs)
    {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        displayDate = new DateCell();
        displayDate.toCurrentDate();

        weekCount = displayDate.getSumWeeksOfMonth();
        dayCount = displayDate.getSumDays();
        firstDayOfWeek = displayDate.getFirstDayOfWeek();

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);

        // Start and end begin at year 0, month 0, day 0; onDraw never draws a day 0, so no cell is
        // marked until setSelectData runs.
        startDateCell = new DateCell();
        startDateCell.setDate(0, 0);
        startDateCell.setDay(0);

        endDateCell = new DateCell();
        endDateCell.setDate(0, 0);
        endDateCell.setDay(0);

        cellWidth = getResources().getDimension(R.dimen.cal_date_cell_width);
        cellHeight = getResources().getDimension(R.dimen.cal_date_cell_height);

        // Each style value falls back to the given colour or dimension resource when the attribute
        // is absent, as it is on the builder path, where attrs is null.
        highlightColor = typedArray.getColor(R.styleable.CalendarView_calTextHighlight, Color.BLUE);

        textColor = typedArray.getColor(R.styleable.CalendarView_calTextColor, Color.BLACK);
        markTextSize = typedArray.getDimension(R.styleable.CalendarView_calTextSize, getResources().getDimension(R.dimen.cal_date_text_size));
        dayTextSize = typedArray.getDimension(R.styleable.CalendarView_calDayTextSize, getResources().getDimension(R.dimen.cal_date_text_size));

        selectionPaint = new Paint();
        selectionColor = typedArray.getColor(R.styleable.CalendarView_selectionColor, Color.RED);
        selectionPaint.setColor(selectionColor);
        selectionPaint.setStyle(Paint.Style.FILL);
        selectionPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dayTextSize);

        linePaint = new Paint();
        lineColor = Color.WHITE;
        linePaint.setColor(Color.WHITE);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        lineWidth = typedArray.getDimension(R.styleable.CalendarView_lineWidth, getResources().getDimension(R.dimen.cal_line_width));
        linePaint.setStrokeWidth(lineWidth);

        typedArray.recycle();
    }

    public void setSelectData(int yearS, int monthS, int dayS, int yearE, int monthE, int dayE)
    {
        startDateCell.setDate(yearS, monthS);
        startDateCell.setDay(dayS);
        endDateCell.setDate(yearE, monthE);
        endDateCell.setDay(dayE);
        // Only stores the dates and requests no redraw, so the marks appear on the next draw.
        Logger.i("MonthView","setSelectData dateCellStart="+startDateCell+", dateCellEnd="+endDateCell);
    }

    public void setDisplayDate(DateCell dt)
    {
        this.displayDate = dt;
        weekCount = displayDate.getSumWeeksOfMonth();
        dayCount = displayDate.getSumDays();
        firstDayOfWeek = displayDate.getFirstDayOfWeek();
        // The cached cell bounds belong to the previous month, so they are dropped, and
        // getDayByPosition returns 0 until onDraw runs again; like setSelectData, this requests no
        // redraw.
        rectCache.clear();
    }

    /**
     * Maps a day-of-month string such as "12" to {left, right, top, bottom} of its cell in view
     * coordinates with padding included, so entries compare directly with MotionEvent coordinates.
     */
    HashMap<String, float[]> rectCache = new HashMap<>(31);

    /**
     * @description 根据点击的位置得到对应的日期
     */
    private int getDayByPosition(float x, float y)
    {

        int result = 0;
        if (rectCache.size() == 0)
        {
            Logger.i("MonthView","getDayByPosition map.size() == 0!!");
            return 0;
        }
        // Days 1 to 7 fill all seven columns once each, so their bounds give every column's x
        // range. Once the column holding x is found, the loop walks down it in steps of 7 days
        // until a cell's y range holds y; running past the last drawn day leaves dateAreas null
        // and the index above dayCount, so 0 is returned. Example: with day 1 in column 3 of a
        // 31-day month, a tap in column 1 of the first row matches day 6, steps to 13, 20, 27 and
        // 34, finds no cell and returns 0.
        for (int i = 1; i < 8; i++)
        {
            float[] dateAreas = rectCache.get(String.valueOf(i));
            Logger.i("MonthView","getDayByPosition rectInfo["+i+"] ="+dateAreas.toString()+",  x/y="+x+"/"+y);
            // 1。X确定第一张日期区域
            if (x >= dateAreas[0] && x <= dateAreas[1])
            {
                int index = i;
                while (dateAreas != null && (y < dateAreas[2] || y > dateAreas[3]))
                {
                    index += 7;
                    dateAreas = rectCache.get(String.valueOf(index));
                }
                return (index <= dayCount ? index : result);
            }
        }
        return result;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the cell bounds; they are rebuilt by the next onDraw after reattaching.
        rectCache.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int saveCount = canvas.getSaveCount();
        // Padding is applied by translating the canvas, so the cell coordinates below exclude it,
        // and it is added back when they are cached.
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());

        // The first row holds 8 - firstDayOfWeek days, middle rows hold 7, and the last row holds
        // what remains of the month. With day 1 in column 3 of a 31-day, 5-week month, the rows
        // hold 5, 7, 7, 7 and 5 days.
        for (int i = 0; i < weekCount; i++)
        {
            int dayPerWeek = 7;
            if (i == 0)
            {
                dayPerWeek = 7 - firstDayOfWeek + 1;
            }
            else if (i == weekCount - 1)
            {
                // 最后一周的天数
                dayPerWeek = displayDate.getSumDays() -
                    ((weekCount - 2) * 7 + (7 - firstDayOfWeek + 1));
            }

            for (int j = 0; j < dayPerWeek; j++)
            {
                // i代表第i+1周，j代表第j+1天 现在拿到精确坐标后画日期
                int dayTag = j + 1;
                if (i > 0)
                {
                    // For rows after the first, dayTag + 1 is the day number, because row 1 starts
                    // after the 8 - firstDayOfWeek days of row 0; with firstDayOfWeek 3, row 1
                    // column 0 gives dayTag 5 and day 6, and row 2 column 0 gives day 13.
                    dayTag += ((i - 1) * 7 ) + (7 - firstDayOfWeek);
                }

                String dayOfMonth = String.valueOf(i == 0 ? (j + 1) : (dayTag + 1));
                // Only the first row is shifted right, by firstDayOfWeek - 1 columns. Columns are
                // a seventh of the measured width and rows an equal share of the measured height,
                // so cell sizes follow the measured size, not cellWidth and cellHeight.
                float left = i == 0 && firstDayOfWeek > 1 ? (firstDayOfWeek - 1 + j) * (getMeasuredWidth() / 7f) : j * (getMeasuredWidth() / 7f);
                float top = i * ((float) getMeasuredHeight() / weekCount);
                float right = left + getMeasuredWidth() / 7f;
                float bottom = top + (float) getMeasuredHeight() / weekCount;

                //-----------------设置字体颜色------------------------

                int dayOfWeek = displayDate.getDayOfWeek(Integer.parseInt(dayOfMonth));
                //根据年月是否是今天、未来、还是过去来处理
                //1.显示年在今年之后，日期均为灰色
                if (displayDate.getYear() > DateCell.curYear)
                {
                    textPaint.setColor(Color.parseColor("#B7B7B7"));
                }
                //2.显示年在今年之前，周末为红色
                else if (displayDate.getYear() < DateCell.curYear)
                {
                    if (dayOfWeek == 1 || dayOfWeek == 7)
                    {
                        textPaint.setColor(Color.parseColor("#FF6465"));
                    }
                    else
                    {
                        textPaint.setColor(textColor);
                    }

                }
                //显示年份为今年
                else
                {
                    //3.月份在今月之后，日期均为灰色
                    if (displayDate.getMonth() > DateCell.curMonth)
                    {
                        textPaint.setColor(Color.parseColor("#B7B7B7"));
                    }
                    //4.月份在今月之前，周末为红色
                    else if (displayDate.getMonth() < DateCell.curMonth)
                    {
                        if (dayOfWeek == 1 || dayOfWeek == 7)
                        {
                            textPaint.setColor(Color.parseColor("#FF6465"));
                        }
                        else
                        {
                            textPaint.setColor(textColor);
                        }
                    }
                    //显示月份为今月
                    else
                    {
                        // In the current month, days after getCurDay() are greyed, while today and
                        // earlier days follow the same weekend rule as past months.
                        if (Integer.parseInt(dayOfMonth) > displayDate.getCurDay())
                        {
                            textPaint.setColor(Color.parseColor("#B7B7B7"));
                        }
                        else if (dayOfWeek == 1 || dayOfWeek == 7)
                        {
                            textPaint.setColor(Color.parseColor("#FF6465"));
                        }
                        else
                        {
                            textPaint.setColor(textColor);
                        }
                    }
                }

                // Reset for every cell because the start and end marks leave the paint at
                // markTextSize; a marked cell therefore draws its day number at markTextSize.
                textPaint.setTextSize(dayTextSize);

                if (displayDate.getYear() == startDateCell.getYear() &&
                    displayDate.getMonth() == startDateCell.getMonth() &&
                    Integer.parseInt(dayOfMonth) == startDateCell.getDay())// onselected
                {
                    // The cell is filled with selectionPaint and a small white label at half
                    // markTextSize is written 30 pixels below its top; the paint stays white, so
                    // the day number is drawn white too.
                    RectF rectf = new RectF(left, top, right, bottom);

                    canvas.drawRoundRect(rectf, 5, 5, selectionPaint);

                    textPaint.setColor(Color.WHITE);
                    textPaint.setTextSize(markTextSize / 2);

                    canvas.drawText(getContext().getString(R.string.cal_start_day_text),
                        left + (right - left) / 2 - textPaint.measureText(getContext().getString(R.string.cal_day_text)) / 2,
                        top + 30,
                        textPaint);

                    textPaint.setTextSize(markTextSize);
                }

                if (displayDate.getYear() == endDateCell.getYear() &&
                    displayDate.getMonth() == endDateCell.getMonth() &&
                        Integer.parseInt(dayOfMonth) == endDateCell.getDay())// onselected
                    {
                    // Marked the same way as the start day but with a different label; when start
                    // and end fall on one day, both labels are drawn in that cell.
                    RectF rectf = new RectF(left, top, right, bottom);
                    canvas.drawRoundRect(rectf,5,5, selectionPaint);
                    textPaint.setColor(Color.WHITE);
                    textPaint.setTextSize(markTextSize / 2);

                    canvas.drawText(getContext().getString(R.string.cal_day_text),
                            left + (right - left) / 2 - textPaint.measureText(getContext().getString(R.string.cal_day_text)) / 2,
                            top + 30,
                            textPaint);

                    textPaint.setTextSize(markTextSize);
                }

                // Centres the text horizontally by its measured width, and vertically by placing
                // the baseline half the font height below the cell centre, less the descent.
                canvas.drawText(dayOfMonth, left + (right - left) / 2 - textPaint.measureText(dayOfMonth) / 2,
                        top + (bottom - top) / 2 + (textPaint.getFontMetrics().descent - textPaint.getFontMetrics().ascent) / 2 - textPaint.getFontMetrics().descent,
                        textPaint);

                //日期区域缓存
                float[] rectInfo = {left + getPaddingLeft(), right + getPaddingLeft(), top + getPaddingTop(), bottom + getPaddingTop()};
                rectCache.put(dayOfMonth, rectInfo);
            }
        }

        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int mw = MeasureSpec.getMode(widthMeasureSpec);
        int wPixels = MeasureSpec.getSize(widthMeasureSpec);
        final int mh = MeasureSpec.getMode(heightMeasureSpec);
        int hPixels = MeasureSpec.getSize(heightMeasureSpec);

        // Without an exact width, the view asks for seven cells, capped by any nonzero available
        // size: with cellWidth 48 px it takes 300 when 300 is available and 336 when the size is
        // 0. Height follows the same rule with weekCount rows of cellHeight.
        if (mw != MeasureSpec.EXACTLY) {
            int wpw = Math.round(cellWidth * 7);
            wPixels = wPixels != 0 ? Math.min(wpw, wPixels) : Math.round(cellWidth * 7);
        }

        if (mh != MeasureSpec.EXACTLY) {
            int wph = Math.round(cellHeight * weekCount);
            hPixels = hPixels != 0 ? Math.min(wph, hPixels) : wph;
        }
        setMeasuredDimension(wPixels, hPixels);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Only the down position is kept; ACTION_UP resolves the day from it and ignores
                // where the finger lifts. Returning true claims the gesture so that ACTION_UP
                // arrives.
                clickX = event.getX();
                clickY = event.getY();

                Logger.i("MonthView","onTouchEvent ACTION_DOWN clickPositionX="+clickX+", clickPositionY="+clickY);

                return true;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:

                Logger.i("MonthView","onTouchEvent ACTION_UP clickPositionX="+clickX+", clickPositionY="+clickY);
                Logger.i("MonthView","onTouchEvent ACTION_UP event.getX="+event.getX()+", event.getY()="+event.getY());

                int clickedDay = getDayByPosition(clickX, clickY);

                Logger.i("MonthView","onTouchEvent ACTION_UP day="+clickedDay);

                // 限制只能选过往和今天
                if (displayDate.getYear() > DateCell.curYear)
                {
                    // Taps in later years, later months of this year, or after today in this month
                    // are consumed without notifying the listener.
                    return true;
                }
                else if (displayDate.getYear() == DateCell.curYear)
                {
                    if (displayDate.getMonth() > DateCell.curMonth)
                    {
                        return true;
                    }
                    else if (displayDate.getMonth() == DateCell.curMonth)
                    {
                        if (clickedDay > displayDate.getCurDay())
                        {
                            return true;
                        }
                    }
                }

                // A tap that resolves to no day falls through to the superclass handler; a hit is
                // consumed even when no listener is set.
                if (clickedDay != 0)
                {
                    if(clickListener != null)
                    {
                        clickListener.onDayClick(
                                displayDate.getYear(),
                                displayDate.getMonth(),
                                clickedDay);
                    }
                    return true;
                }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Receives the year, month and day of an accepted tap; when null, taps are still consumed but
     * reported nowhere.
     */
    DayClickListener clickListener;

    public void setOnClickDayListener(DayClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    /**
     * Collects style values for creating a MonthView in code, with sizes defaulting to dimension
     * resources; build hands them to MonthView(MonthViewBuilder, Context).
     */
    public static class MonthViewBuilder
    {
        Context context;

        // 分隔线
        int highlightColor = Color.BLUE;
        float lineWidth;
        int lineColor = Color.parseColor("#DCDCDC");

        // 选中
        int selectionColor = Color.RED;

        // 日期
        int textColor = Color.BLACK;
        float dayTextSize;

        // 标记
        float markTextSize;


        public MonthViewBuilder(Context context)
        {
            this.context = context;
            lineWidth = context.getResources().getDimension(R.dimen.cal_line_width);
            dayTextSize = context.getResources().getDimension(R.dimen.cal_date_text_size);
            markTextSize = context.getResources().getDimension(R.dimen.cal_date_text_size);
        }

        public MonthViewBuilder setLineColor(int lineColor)
        {
            this.lineColor = lineColor;
            return this;
        }

        public MonthViewBuilder setLineWidth(float lineWidth)
        {
            this.lineWidth = lineWidth;
            return this;
        }

        public MonthView build()
        {
            return new MonthView(this, context);
        }

        public MonthViewBuilder setTextColor(int textColor)
        {
            this.textColor = textColor;
            return this;
        }

        public MonthViewBuilder setDayTextSize(float dayTextSize)
        {
            this.dayTextSize = dayTextSize;
            return this;
        }

        public MonthViewBuilder setSelectionColor(int selectionColor)
        {
            this.selectionColor = selectionColor;
            return this;
        }

        public MonthViewBuilder setHighlightColor(int highlightColor)
        {
            this.highlightColor = highlightColor;
            return this;
        }

        public MonthViewBuilder setMarkTextSize(float markTextSize)
        {
            this.markTextSize = markTextSize;
            return this;
        }
    }

    public MonthView(MonthViewBuilder builder, Context context)
    {
        // Runs the full initialisation without attributes first, then overwrites the style fields
        // and pushes them into the paints, so builder values win over the attribute defaults.
        this(context);
        lineColor = builder.lineColor;
        lineWidth = builder.lineWidth;
        highlightColor = builder.highlightColor;
        markTextSize = builder.markTextSize;
        textColor = builder.textColor;
        dayTextSize = builder.dayTextSize;
        selectionColor = builder.selectionColor;
        selectionPaint.setColor(selectionColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(dayTextSize);
        linePaint.setColor(lineColor);
        linePaint.setStrokeWidth(lineWidth);
    }

    public interface DayClickListener
    {
        void onDayClick(int yearOnClick, int monthOnClick, int dateOnClick);
    }
}
