/*
 * Lets the user pick a date range on the calendar view and hands it back to the caller. onCreate
 * binds the calendar, toolbar and confirm view, then setupListeners wires three taps. Back closes
 * the screen. The right toolbar action clears the calendar and both cached dates. Confirm reads
 * start and end from the calendar and checks them; only when both pass does it finish with result
 * code 7009 and "start_time"/"end_time" extras, with the dashes turned into dots.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.View.CalendarView;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;

import log.Logger;

public class SelectCalendarActivity extends BaseActivity {

    CalendarView calendarView;
    private CommenToolBar toolBar;
    private TextView confirmView;
    /**
     * Both dates start empty and are overwritten from the calendar on every confirm; clearing them
     * here just keeps them in step with the cleared calendar.
     */
    private String startTime = "";
    private String endTime = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_calendar);
        calendarView = findViewById(R.id.calender);
        toolBar = findViewById(R.id.toolbar);
        confirmView = findViewById(R.id.tv_calendar_confirm);
        setupListeners();
    }
    
    public void setupListeners() {
        toolBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 清空时间，重新选择
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendarView.clearSelection();
                startTime = "";
                endTime = "";
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dates are re-read on each tap, so values left over from an earlier confirm
                // never count.
                startTime = calendarView.getStartTime();
                endTime = calendarView.getEndTime();
                Logger.i("SelectCalendarActivity","mConfirm mStartTime=" + startTime + ", mEndTime=" + endTime);

                // The checks run in order and each failure shows one toast: a missing start is
                // reported before a missing end, and nothing further is tested.
                if (TextUtils.isEmpty(startTime)){
                    ToastUtils.showToast(SelectCalendarActivity.this,getString(R.string.plese_select_start_time));
                } else if (TextUtils.isEmpty(endTime)){
                    ToastUtils.showToast(SelectCalendarActivity.this,getString(R.string.plese_select_end_time));
                } else {

                    // Both strings are parsed with the same "yyyy-MM-dd" pattern so the
                    // millisecond values can be compared directly.
                    long startMillis = DateUtils.parseToMillis(startTime,"yyyy-MM-dd");
                    long endMillis = DateUtils.parseToMillis(endTime,"yyyy-MM-dd");

                    long currentTime = System.currentTimeMillis();
                    // The test is strict, so a start and end on the same day pass; an end that
                    // lies after the current time is rejected next.
                    if (endMillis < startMillis) {
                        ToastUtils.showToast(SelectCalendarActivity.this,getString(R.string.end_time_bigger_than_start_time));
                    } else if (endMillis > currentTime) {
                        ToastUtils.showToast(SelectCalendarActivity.this,getString(R.string.end_time_small_than_current_time));
                    } else {

                        // The separators are swapped only after validation, because parsing needs
                        // the dashes; a value shaped yyyy-MM-dd leaves as yyyy.MM.dd.
                        if (startTime.contains("-")) {
                            startTime = startTime.replaceAll("-", ".");
                        }

                        if (endTime.contains("-")) {
                            endTime = endTime.replaceAll("-", ".");
                        }
                        Logger.log("SelectCalendarActivity","mConfirm: mStartTime = " + startTime + ", end_time=" + endTime);

                        Intent intent = new Intent();
                        intent.putExtra("start_time",startTime);
                        intent.putExtra("end_time",endTime);
                        // Result code 7009 is set only on this valid path; every failed check
                        // returns earlier with a toast and leaves the screen open.
                        setResult(7009,intent);
                        finish();
                    }

                }
            }
        });
    }
}
