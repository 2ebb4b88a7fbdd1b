/*
 * Shows a vertically scrolling list of months, one MonthView per item, and lets the user pick a
 * date range by tapping days. The item count is the number of months from January 2018 through the
 * current month. Taps arrive through onDayClick, which updates six year/month/day fields (0
 * meaning unset) and rebinds every item so each MonthView redraws the selection; getStartTime and
 * getEndTime read those fields back as text. An item decoration reserves a title band above each
 * month and paints the month titles, a sticky title for the topmost month and a seven-column
 * weekday header. The header's height is added to the top padding so items start below it. Styling
 * is read from XML attributes once, when the view is constructed.
 */
package com.bralavio.fullparent.Parent.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Parent.Data.DateCell;
import com.bralavio.fullparent.Parent.Data.DateSet;
import com.bralavio.fullparent.R;

import log.Logger;

public class CalendarView extends RecyclerView implements MonthView.DayClickListener
{
    /**
     * The selected range is kept as separate parts, and 0 in a part means that end is not chosen;
     * the checks in onDayClick and both getters test all three parts with > 0.
     */
    private int startYear = 0;
    private int startMonth = 0;
    private int startDay = 0;
    private int endYear = 0;
    private int endMonth = 0;
    private int endDay = 0;
    private int monthCount = 1;//默认只显示当前月份

    public CalendarView(Context context)
    {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Created as a field initializer, so it exists before the constructor body calls initView and
     * registers it.
     */
    RecyclerView.Adapter dayAdapter = new Adapter<CalendarView.MonthViewHolder>() {
        @Override
        public CalendarView.MonthViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            Logger.i("CalendarView", "onCreateViewHolder");
            // Each month item is a new MonthView styled from the values read in initView; a
            // recycled holder keeps the styling it was built with.
            return new MonthViewHolder(new MonthView.MonthViewBuilder(getContext())
                    .setLineWidth(dayTextSize)
                    .setLineColor(lineColor)
                    .setDayTextSize(dayTextSize)
                    .setTextColor(dateColor)
                    .setHighlightColor(rangeColor)
                    .setMarkTextSize(dayTextSize)
                    .setSelectionColor(selectedColor)
                    .build());
        }

        @Override
        public void onBindViewHolder(CalendarView.MonthViewHolder holder, int position)
        {
            Logger.i("CalendarView", "onBindViewHolder");
            // The holder's own DateCell is passed to dateSet for this position, and the tag built
            // below reads year and month from holder.date after that call.
            holder.monthView.setDisplayDate(dateSet.getDateCellByPosition(position, holder.date));
            // Every bind pushes the current selection, which is why each change to it ends with
            // notifyDataSetChanged.
            holder.monthView.setSelectData(startYear, startMonth, startDay, endYear, endMonth, endDay);
            Logger.log("CalendarView", "bindView:" + position + "\t" + holder.date);
            // The tag is the month title that the decoration draws, e.g. year 2023 and month 5
            // give "2023", the year suffix, "5", the month suffix; the decoration treats only
            // String tags as titles.
            holder.itemView.setTag(holder.date.getYear() + yearSuffix + holder.date.getMonth() + monthSuffix);
            holder.monthView.setOnClickDayListener(CalendarView.this);
        }

        @Override
        public int getItemCount()
        {
            // Set by calcDateRange during construction; it stays 1 if the clock reads a year
            // before 2018.
            return monthCount;
        }

        @Override
        public void onViewAttachedToWindow(CalendarView.MonthViewHolder holder)
        {
            super.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(CalendarView.MonthViewHolder holder)
        {
            super.onViewDetachedFromWindow(holder);
            holder.monthView.onDetachedFromWindow();
        }

        @Override
        public void onViewRecycled(CalendarView.MonthViewHolder holder)
        {
            super.onViewRecycled(holder);
        }

        @Override
        public int getItemViewType(int position)
        {
            return super.getItemViewType(position);
        }
    };
    String yearSuffix;
    String monthSuffix;
    CharSequence[] weekNames;
    Paint headerBackgroundPaint;
    Paint weekTextPaint;
    Paint cellBackgroundPaint;
    Paint dateTextPaint;
    float weekHeaderHeight;
    float headerHeight;
    float itemSpacing;
    float dayTextSize;
    float cellSpacing;
    int selectedColor;
    float weekTextSize;
    float cellRadius;
    int lineColor;
    int dateColor;
    int rangeColor;
    int touchSlop;
    DateSet dateSet;
    LinearLayoutManager layoutManager;

    private void initView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        // Adapter and layout are wired before the attribute reads, and binding happens on a later
        // layout pass, so dateSet and the suffixes below are set by the time any item is bound.
        layoutManager = new LinearLayoutManager(getContext());
        setLayoutManager(layoutManager);
        setAdapter(dayAdapter);
        // Must run before the scroll so that monthCount - 1 is the last item.
        calcDateRange();
        smoothScrollToPosition(monthCount - 1);
        addItemDecoration(itemDecoration);

        yearSuffix = getResources().getString(R.string.calendar_view_year_suffix);
        monthSuffix = getResources().getString(R.string.month);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        dateSet = new DateSet();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        weekNames = a.getTextArray(R.styleable.CalendarView_cal_week_names);
        // drawWeekHeader indexes weekNames 0 through 6, so anything but exactly seven names falls
        // back to the resource array.
        if (weekNames == null || weekNames.length != 7) {
            weekNames = getResources().getStringArray(R.array.week_names);
        }
        //header
        headerBackgroundPaint = new Paint();
        headerBackgroundPaint.setColor(a.getColor(R.styleable.CalendarView_cal_header_background, Color.WHITE));
        headerBackgroundPaint.setStyle(Paint.Style.FILL);
        headerBackgroundPaint.setAntiAlias(true);
        weekHeaderHeight = a.getDimension(R.styleable.CalendarView_cal_week_header_height, getResources()
                .getDimension(R.dimen.cal_week_header_height));
        weekTextSize = a.getDimension(R.styleable.CalendarView_cal_week_text_size, getResources().getDimension(R.dimen.cal_week_text_size));
        weekTextPaint = new Paint();
        weekTextPaint.setColor(a.getColor(R.styleable.CalendarView_cal_week_text_color, Color.BLACK));
        weekTextPaint.setAntiAlias(true);
        weekTextPaint.setTextSize(weekTextSize);

        cellBackgroundPaint = new Paint();
        cellBackgroundPaint.setColor(a.getColor(R.styleable.CalendarView_cal_cell_background, Color.WHITE));
        cellBackgroundPaint.setAntiAlias(true);
        cellBackgroundPaint.setStyle(Paint.Style.FILL);

        dateTextPaint = new Paint();
        dateTextPaint.setColor(a.getColor(R.styleable.CalendarView_cal_date_text_color, Color.BLACK));
        dateTextPaint.setAntiAlias(true);
        dateTextPaint.setTextSize(a.getDimension(R.styleable.CalendarView_cal_date_text_size, getResources()
                .getDimension(R.dimen.calendar_view_dimen)));
        headerHeight = a.getDimension(R.styleable.CalendarView_cal_header_height, getResources()
                .getDimension(R.dimen.cal_header_height));
        itemSpacing = a.getDimension(R.styleable.CalendarView_cal_item_spacing, getResources()
                .getDimension(R.dimen.cal_item_spacing));
        dayTextSize = a.getDimension(R.styleable.CalendarView_cal_day_text_size, getResources().getDimension(R.dimen.cal_day_text_size));
        rangeColor = a.getColor(R.styleable.CalendarView_cal_range_color, Color.BLUE);
        dateColor = a.getColor(R.styleable.CalendarView_cal_date_color, Color.BLACK);
        cellRadius = a.getDimension(R.styleable.CalendarView_cal_cell_radius, getResources().getDimension(R.dimen.cal_cell_radius));
        cellSpacing = a.getDimension(R.styleable.CalendarView_cal_cell_spacing, getResources().getDimension(R.dimen.cal_cell_radius));
        lineColor = Color.WHITE;
        selectedColor = a.getColor(R.styleable.CalendarView_cal_selected_color, Color.RED);
        // Returns the TypedArray for reuse; no attribute may be read from it after this.
        a.recycle();
    }

    public void calcDateRange()
    {
        // Year and month of the current clock, e.g. March 2020 gives 2020 and 3, since "MM" text
        // such as "03" parses to 3.
        int curYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
        int curMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());

        // Example: March 2020 gives (2020 - 2018) * 12 + 3 = 27 items; for a year before 2018,
        // monthCount keeps its earlier value.
        if (curYear >= 2018) {
            //起始于2018年，结束于当前年份，每年按十二个月计算
            monthCount = (curYear - 2018) * 12 + curMonth;
        }
        Logger.i("CalendarView", "calcDateRange curYear=" + curYear +
                ", curMonth=" + curMonth +
                ", mAllMonthCount=" + monthCount);
    }

    public void clearSelection()
    {
        // Zeroing all six parts is the unset state, so both getters then return empty strings.
        startYear = 0;
        startMonth = 0;
        startDay = 0;
        endYear = 0;
        endMonth = 0;
        endDay = 0;
        dayAdapter.notifyDataSetChanged();
    }

    public int compareDate(int year1, int month1, int day1, int year2, int month2, int day2)
    {
        // Returns the sign of date2 minus date1, comparing year, then month, then day: (2020,5,1)
        // against (2020,4,30) gives -1, and against (2020,5,1) gives 0.
        if (year2 < year1) {
            return -1;
        } else if (year2 > year1) {
            return 1;
        } else {//两个日期所属年份相同
            if (month2 < month1) {
                return -1;
            } else if (month2 > month1) {
                return 1;
            } else {
                if (day2 < day1) {
                    return -1;
                } else if (day2 > day1) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }

    @Override
    public void onDayClick(int year, int month, int day)
    {
        Logger.i("CalendarView", "clickDay year/monty/day:" + year + "/" + month + "/" + day);
        // Three cases: with no start, the tap sets the start; a complete range is replaced by a
        // new start; a lone start is compared with the tapped day.
        if (startYear > 0 && startMonth > 0 && startDay > 0) {//起始日期已选，判断终止日期是否已选
            if (endYear > 0 && endMonth > 0 && endDay > 0) {//起始日期已选，终止日期也选择了

                //两者均选择后，再选其他日期，重新清空两者方才所作的选择
                startYear = year;
                startMonth = month;
                startDay = day;
                endYear = 0;
                endMonth = 0;
                endDay = 0;
            } else {//起始日期已选，终止日期还没选
                // res is 1 when the tapped day is later than the start. With start (2023,5,10),
                // tapping (2023,5,20) sets the end, tapping (2023,5,3) moves the start there, and
                // tapping (2023,5,10) again clears the start.
                int res = compareDate(startYear, startMonth, startDay, year, month, day);
                if (res > 0) {
                    endYear = year;
                    endMonth = month;
                    endDay = day;
                } else if (res < 0) {
                    startYear = year;
                    startMonth = month;
                    startDay = day;
                    endYear = 0;
                    endMonth = 0;
                    endDay = 0;
                } else {
                    // The end is already 0 here, so clearing the start leaves no selection.
                    startYear = 0;
                    startMonth = 0;
                    startDay = 0;
                }
            }
        } else {
            startYear = year;
            startMonth = month;
            startDay = day;
            endYear = 0;
            endMonth = 0;
            endDay = 0;
        }
        Logger.i("CalendarView", "clickDay mStartYear/mStartMonth/mStartDay:" + startYear + "/" + startMonth + "/" + startDay);
        Logger.i("CalendarView", "clickDay mEndYear/mEndMonth/mEndDay:" + endYear + "/" + endMonth + "/" + endDay);
        // Rebinds every month so each MonthView receives the new range through setSelectData.
        dayAdapter.notifyDataSetChanged();
    }

    public String getStartTime()
    {
        // Formats as yyyy-MM-dd with zero padding, e.g. 2023, 5, 3 gives "2023-05-03"; any unset
        // part gives "".
        return (startYear > 0 && startMonth > 0 && startDay > 0) ?
                (String.format("%04d", startYear) + "-"
                        + String.format("%02d", startMonth) + "-"
                        + String.format("%02d", startDay)) : "";
    }

    public String getEndTime()
    {
        // Same format and rule as getStartTime; it stays "" while only a start is chosen.
        return (endYear > 0 && endMonth > 0 && endDay > 0) ?
                (String.format("%04d", endYear) + "-"
                        + String.format("%02d", endMonth) + "-"
                        + String.format("%02d", endDay)) : "";
    }

    @Override
    public int getPaddingTop()
    {
        // Adds the week header height so children lay out below it, and the drawing code takes
        // getPaddingTop() - weekHeaderHeight as the header's top. For example, padding 10 and
        // header 40.4 put items at 50 and the header top at 9.6.
        return super.getPaddingTop() + Math.round(weekHeaderHeight);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        super.onMeasure(widthSpec, heightSpec);
    }

    private void drawWeekHeader(Canvas c, RecyclerView parent)
    {
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop() - weekHeaderHeight,
                parent.getPaddingLeft() + parent.getWidth() - parent.getPaddingRight(),
                parent.getPaddingTop(), headerBackgroundPaint);

        // Splits the width into seven equal columns: a 700-pixel-wide view gives steps of 100, and
        // name i is centred on paddingLeft + i * 100 + 50.
        float step = parent.getMeasuredWidth() / 7.0f;
        for (int i = 0; i < 7; i++) {
            // The baseline sits three quarters of the way down the header band, raised by the
            // font's bottom metric.
            c.drawText(weekNames[i].toString(), parent.getPaddingLeft() + i * step + step / 2 - weekTextPaint.measureText(weekNames[i].toString()) / 2,
                    parent.getPaddingTop() - weekHeaderHeight + weekHeaderHeight / 2 + weekHeaderHeight / 4 - weekTextPaint.getFontMetrics().bottom, weekTextPaint);
        }
    }

    ItemDecoration itemDecoration = new ItemDecoration() {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state)
        {
            super.getItemOffsets(outRect, view, parent, state);
            // Reserves a band of headerHeight above every month item; the month title is painted
            // into that band.
            outRect.set(0, (int) headerHeight, 0, 0);
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state)
        {
            super.onDraw(c, parent, state);
            Logger.i("CalendarView", "itemDecoration parent.getChildCount=" + parent.getChildCount());
            for (int i = 0; i < parent.getChildCount(); i++) {
                View view = parent.getChildAt(i);
                // Only the first child can match, since i must be 0; once it is tagged, the loop
                // stops.
                if (view.getTag() instanceof String && i == 0) {
                    // measure text width
                    if (view.getBottom() < parent.getPaddingTop() + headerHeight && view.getBottom() > parent.getPaddingTop()) {
                        c.drawRect(view.getLeft(), parent.getPaddingTop(), view.getRight(), view.getBottom(), cellBackgroundPaint);
                        float leftX = (parent.getRight() - parent.getLeft() - dateTextPaint.measureText((String) view.getTag())) / 2;       //left
                        float bottomY = (parent.getPaddingTop() + (view.getBottom() - parent.getPaddingTop()) / 2)
                                + (view.getBottom() - parent.getPaddingTop()) / 4 - dateTextPaint.getFontMetrics().bottom;
                        view.setVisibility(View.INVISIBLE);
                    }
                    break;
                }
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, State state)
        {
            super.onDrawOver(c, parent, state);
            Logger.log("CalendarView", "DrawOver:" + parent.getTop());
            for (int i = 0; i < parent.getChildCount(); i++) {
                View view = parent.getChildAt(i);
                // Children without a String tag get no title.
                if (view.getTag() instanceof String) {
                    String dateString = (String) view.getTag();
                    float textWidth = dateTextPaint.measureText(dateString);
                    if (i == 0) {
                        // The week header is drawn only while the first child carries a title tag,
                        // and it is drawn on top of the children.
                        drawWeekHeader(c, parent);
                        // While the top month still reaches below the title band, its title is
                        // pinned at the top, just under the week header.
                        if (view.getBottom() >= parent.getPaddingTop() + headerHeight) {
                            c.drawRect(view.getLeft(), parent.getPaddingTop(), view.getRight(),
                                    parent.getPaddingTop() + headerHeight, cellBackgroundPaint);
                            float bottomY = parent.getPaddingTop() + headerHeight - dateTextPaint.getFontMetrics().bottom;
                            c.drawText(dateString, (parent.getRight() - parent.getLeft() - textWidth) / 2,
                                    bottomY, dateTextPaint);
                        }
                        view.setVisibility(View.VISIBLE);
                    } else {
                        // 月份标题不高于星期栏下方
                        float top = (view.getTop() > weekHeaderHeight + headerHeight ? view.getTop() : weekHeaderHeight + headerHeight);
                        // Example: with a week header of 40 and a title band of 60, a month whose
                        // top is 300 gets its title from 240 to 300, and one whose top is 50 is
                        // held at 40 to 100.
                        c.drawRect(view.getLeft(), top - headerHeight, view.getRight(), top, cellBackgroundPaint);
                        c.drawText((String) view.getTag(), (parent.getRight() - parent.getLeft() - textWidth) / 2,
                                top - dateTextPaint.getFontMetrics().bottom, dateTextPaint);
                    }
                }
            }
        }
    };

    class MonthViewHolder extends RecyclerView.ViewHolder
    {
        /**
         * Null when the item view is not a MonthView.
         */
        MonthView monthView;
        /**
         * One DateCell per holder, handed to dateSet on every bind instead of creating a new one.
         */
        DateCell date;

        public MonthViewHolder(View itemView)
        {
            super(itemView);
            date = new DateCell();
            if (itemView instanceof MonthView) {
                monthView = (MonthView) itemView;
            }
        }
    }
}
