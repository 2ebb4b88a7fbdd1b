/*
 * Displays a month calendar of course plans for the bizId passed in the intent and lists the time
 * slots of the selected day. onCreate builds the views, fills the year-month wheel, then requests
 * the current month starting from its first day. Choosing a month on the wheel changes queryTime,
 * requests that month and redraws the calendar, while tapping a day sets selectedDate.
 * resolvePlanData stores the month's plans in planList and marks dates by plan type. showCourses
 * renders the slot pills for selectedDate from planList, so both a new response and a day tap
 * refresh the slot list.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CourseData;
import com.bralavio.fullparent.Parent.Data.PCoursePlanData;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.HorizontalWheelView;
import com.bralavio.fullparent.View.MonthDateView;

import app.model.ResponseResult;
import log.Logger;
import io.reactivex.functions.Consumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PClassScheduleActivity extends BaseActivity {

    private MonthDateView monthView;
    private HorizontalWheelView yearMonthWheel;
    private FlexboxLayout courseLayout;

    private String queryTime; //查询时间 yyyy-mm-dd格式
    private String bizId;
    private String selectedDate; //当前选中的日期
    /**
     * Each successful response replaces this list rather than clearing it. The day-click listener
     * reads the field at click time, so it always sees the latest month.
     */
    private List<PCoursePlanData> planList = new ArrayList<>();

    /**
     * 显示选中日期的课程时间
     */

    private void showCourses(List<PCoursePlanData> planList, FlexboxLayout layout) {
        // Views are cleared first, so a day with no plan or no courses ends with an empty layout.
        layout.removeAllViews();
        PCoursePlanData data = null;
        for (PCoursePlanData planData : planList) {
            // Matching is plain string equality, so plan dates must share selectedDate's
            // yyyy-MM-dd form, and the first match wins.
            if (planData.getDate().equals(selectedDate)) {
                data = planData;
                break;
            }
        }
        if (data == null)
            return;

        JsonElement courseData = data.getCourses();
        // A missing or non-array courses value shows nothing instead of failing the parse.
        if (courseData == null || !courseData.isJsonArray())
            return;

        JsonArray courses = courseData.getAsJsonArray();

        for (int i = 0; i < courses.size(); i++) {
            TextView textView = new TextView(this);
            CourseData course = gson.fromJson(courses.get(i), CourseData.class);
            textView.setText(course.getStartTime() + "-" + course.getEndTime());
            textView.setBackground(getResources().getDrawable(R.drawable.shape_course_plan));
            textView.setTextColor(Color.parseColor("#7C819D"));
            textView.setTextSize(12);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(DisplayUtils.dp2px(this, 20), 0, DisplayUtils.dp2px(this, 20), 0);

            // Margins are set after addView because FlexboxLayout supplies its own LayoutParams
            // type when the view is added. Each pill gets 10dp above it and 10dp to its right.
            layout.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(this, 31));
            ViewGroup.LayoutParams lp = textView.getLayoutParams();
            if (lp instanceof FlexboxLayout.LayoutParams) {
                FlexboxLayout.LayoutParams lpf = (FlexboxLayout.LayoutParams) lp;
                lpf.setMargins(0, DisplayUtils.dp2px(this, 10), DisplayUtils.dp2px(this, 10), 0);
            }
        }
    }

    private void requestSchedule() {
        Logger.info("PClassScheduleActivity", "initData: mQueryTime = " + queryTime);
        Map<String, String> map = new HashMap<>();
        map.put("time", queryTime);
        map.put("bizId", bizId);
        // Keys whose value is null, such as bizId when the extra is absent, are dropped by Gson's
        // default settings.
        String paramJson = new Gson().toJson(map);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramJson);
        ApiClient.getInstance().getApiService().getCourseTimeTable(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.debug("PClassScheduleActivity", "initOne2OneData data = " + data);
                        resolvePlanData(data);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        Logger.error("PClassScheduleActivity", "accept:e =  " + e.getMessage());
                        // Failures only log and toast, and the calendar keeps whatever marks it
                        // already had.
                        Toast.makeText(PClassScheduleActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initView() {
        CommenToolBar toolBar = findViewById(R.id.title_bar_schedule);
        toolBar.setTitleText(getResources().getString(R.string.class_schedule));
        LinearLayout detailLayout = findViewById(R.id.layout_schedule_info);
        detailLayout.setVisibility(View.VISIBLE);
        monthView = findViewById(R.id.monthDateView);
        courseLayout = findViewById(R.id.flex_box_layout_parent);

        yearMonthWheel = findViewById(R.id.wheelView_horizontal);
        Calendar calendar = Calendar.getInstance();
        monthView.setSelectYearMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)); // 开始设置日期3个参数是 年，月，日
        monthView.invalidate(); //刷新日期格子
        monthView.setDealClick(true);
        monthView.setWheelView(yearMonthWheel);
        monthView.invalidate(); //刷新日期格子
        yearMonthWheel.setOnSelectListener(new HorizontalWheelView.OnWheelSelectListener() {
            @Override
            public void onSelect(int position, String text) {
                // The calendar's year and month come from the callback text, while queryTime comes
                // from the wheel's current item string. Both are cut at offsets 0-4 and 5-7, which
                // expect four year digits, one label character, then a two-digit month, as
                // resetYearMonthView builds them when the year label is one character.
                String timeStr = yearMonthWheel.getCurentItemStr();
                final String year = text.substring(0, 4);
                final String month = text.substring(5, 7);
                Logger.info("PClassScheduleActivity", "onSelect: timeStr = " + timeStr);
                // The query always starts at day 01 of the chosen month, the same shape onCreate
                // builds for the current month.
                queryTime = timeStr.substring(0, 4) + "-" + timeStr.substring(5, 7) + "-01";
                requestSchedule();
                monthView.setSelectYearMonth(Integer.parseInt(year), Integer.parseInt(month), 999);
                monthView.invalidate(); //刷新日期格子
                Logger.info("PClassScheduleActivity", "onSelect year = " + year + "month = " + month);
            }
        });
        monthView = findViewById(R.id.monthDateView);
        monthView.setDateClick(new MonthDateView.OnDateClickListener() {
            @Override
            public void onClickOnDate(int year, int month, int day) {
                String timeStr = yearMonthWheel.getCurentItemStr();
                final String yearStr = timeStr.substring(0, 4);
                final String monthStr = timeStr.substring(5, 7);
                // Zero-padding the day, so 7 becomes 07, gives selectedDate the same yyyy-MM-dd
                // shape set in onCreate, which lets showCourses match it.
                String dayStr = String.format("%02d", day);
                Logger.info("PClassScheduleActivity", "onClickOnDate year = " + yearStr + "month = " + monthStr + "day = " + day);
                // The year and month come from the wheel, not from the listener's arguments.
                selectedDate = yearStr + "-" + monthStr + "-" + dayStr;
                showCourses(planList, courseLayout);
            }
        });
    }

    private void resolvePlanData(ResponseResult data) {
        JsonObject resultData = data.getData();
        // Any early return here keeps the previous planList and calendar marks, so a month with no
        // plans leaves the earlier month's data in place.
        if (resultData == null)
            return;
        if (!resultData.has("list"))
            return;
        JsonArray reachArray = resultData.get("list").getAsJsonArray();
        if (reachArray == null || reachArray.size() <= 0) {
            return;
        }
        List<String> middleReachDate = new ArrayList<>();
        List<String> arriveDate = new ArrayList<>();
        List<String> intentDate = new ArrayList<>();
        PCoursePlanData plan;
        Gson gson = new Gson();
        planList = new ArrayList<>();
        for (int i = 0; i < reachArray.size(); i++) {
            plan = gson.fromJson(reachArray.get(i).getAsJsonObject(), PCoursePlanData.class);
            if (plan != null) {
                planList.add(plan);
                // Types 1, 2 and 3 each feed their own mark list. Plans of any other type still go
                // into planList for the slot list but get no calendar mark.
                if (plan.getType() == 1) {
                    middleReachDate.add(plan.getDate());
                } else if (plan.getType() == 2) {
                    intentDate.add(plan.getDate());
                } else if (plan.getType() == 3) {
                    arriveDate.add(plan.getDate());
                }
            }
        }
        monthView.setPointColors(Color.parseColor("#FF6465"), Color.parseColor("#46C390"), Color.parseColor("#DADEEB"));
        monthView.setMarkDates(intentDate, arriveDate, middleReachDate);
        // Re-renders the slots for the date already selected, so the list follows the new data
        // without a tap.
        showCourses(planList, courseLayout);
    }

    private void resetYearMonthView() {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentYear = calendar.get(Calendar.YEAR);
        Logger.info("PClassScheduleActivity", "resetYearMonthView: month = " + currentMonth);
        List<String> yearMonths = yearMonthWheel.createDatas();
        yearMonthWheel.setDatas(yearMonths);
        // Builds today's wheel label so indexOf can find it among the wheel's entries.
        // Calendar.MONTH is zero-based, so 0 becomes "01". The result ends with the month label
        // and is then prefixed with the year and the year label.
        String currentYearMonth = String.format("%02d", currentMonth + 1) + getString(R.string.month);
        currentYearMonth = Integer.toString(currentYear) + getString(R.string.year) + currentYearMonth;
        int index = yearMonths.indexOf(currentYearMonth);
        // The wheel's current month is the item after the one set here.
        yearMonthWheel.setCurrentItem(index - 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parent_class_schedule);
        // initView runs first because resetYearMonthView needs yearMonthWheel. bizId is read
        // afterwards but before requestSchedule uses it.
        initView();
        resetYearMonthView();
        bizId = getIntent().getStringExtra("bizId");

        selectedDate = DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        // Setting the day to 1 turns today into the first day of the current month for the query.
        // selectedDate keeps today, so today's slots show when the data arrives.
        calendar.set(Calendar.DATE, 1);
        queryTime = DateUtils.formatDate(calendar.getTimeInMillis(), "yyyy-MM-dd");
        requestSchedule();
    }
}
