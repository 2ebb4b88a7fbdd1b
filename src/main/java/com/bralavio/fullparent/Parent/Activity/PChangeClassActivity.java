/*
 * Lets a parent move one scheduled lesson of a course to a new time. The course's plan for one
 * month is fetched into planList; each day on the month calendar is coloured by its plan type, and
 * the lessons of the selected day are listed as chips. The horizontal month wheel and the calendar
 * share monthStart and selectedDate: moving the wheel fetches that month again, while tapping a
 * day only redraws the chips from the cached planList. Tapping a chip with status 1 opens a dialog
 * whose wheels build currentPlanTime and whose reason chips set adjustReason. Confirming posts
 * these with oldPlanTime from the intent and the chip's course id.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.bralavio.fullparent.View.WheelView;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import log.Logger;

import app.model.ResponseResult;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class PChangeClassActivity extends BaseActivity {


    private MonthDateView monthDateView;
    private FlexboxLayout flexboxLayout;
    private CommenToolBar commenToolBar;
    private HorizontalWheelView wheelView;
    /**
     * Built by the dialog's confirm button in the form "yyyy-MM-dd HH:mm:00" and sent by
     * submitChange.
     */
    private String currentPlanTime; //调整后的课程
    /**
     * Holds the text of the last tapped reason chip; submitChange uses the class_adjust string
     * instead when it is still empty.
     */
    private String adjustReason; //调整原因
    /**
     * Read from the intent in onCreate and sent as bizId by every loadPlans call.
     */
    private String courseId;
    /**
     * Comes from the intent; submitChange cuts it to 16 characters and appends ":00", so it must
     * hold at least 16 characters.
     */
    private String oldPlanTime; //待调整的课程时间
    /**
     * Sent as "time" by loadPlans; onCreate sets it to day one of the current month and the wheel
     * listener sets it to day one of the chosen month.
     */
    private String monthStart; //date类型请求的月份开始时间 yyyy-mm-day
    /**
     * Kept as "yyyy-MM-dd" because renderCourses compares it for exact string equality with each
     * plan's date.
     */
    private String selectedDate; //选中的时间
    /**
     * Kept as a field because the cancel and confirm listeners are attached before the dialog
     * exists and dismiss it through this reference when clicked.
     */
    private Dialog changeDialog;

    /**
     * Replaced by a new list each time handlePlanData gets a non-empty reply; day taps redraw the
     * chips from it without a new request.
     */
    private List<PCoursePlanData> planList = new ArrayList<>(); //课程计划列表

    /**
     * Clears the chips first, then uses the first plan whose date equals selectedDate; with no
     * match, or when its courses are not a JSON array, the layout stays empty.
     */
    private void renderCourses(List<PCoursePlanData> coursePlanList, FlexboxLayout flexboxLayout) {
        flexboxLayout.removeAllViews();
        PCoursePlanData futureCourses = null;
        for (PCoursePlanData courses : coursePlanList) {
            if (courses.getDate().equals(selectedDate)) {
                futureCourses = courses;
                break;
            }
        }
        if (futureCourses == null) return;


        JsonElement courses = futureCourses.getCourses();

        List<TextView> textViews = new ArrayList<>();
        if (courses != null && courses.isJsonArray()) {
            JsonArray coursesArr = courses.getAsJsonArray();
            for (int i = 0; i < coursesArr.size(); i++) {
                TextView textView = new TextView(this);
                JsonElement element = coursesArr.get(i);
                CourseData courseData = gson.fromJson(element, CourseData.class);

                textView.setText(courseData.getStartTime() + "-" + courseData.getEndTime());
                // Only status 1 lessons get the orange style and a click that opens the change
                // dialog for that lesson; every other status is drawn grey and takes no clicks.
                if (courseData.getStatus() == 1) { //可调整的课程
                    textView.setBackground(getResources().getDrawable(R.drawable.pcoursetime_orange_bg));
                    textView.setTextColor(Color.parseColor("#FF6465"));
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showChangeDialog(courseData);
                        }
                    });
                } else {
                    textView.setBackground(getResources().getDrawable(R.drawable.pcoursetime_gray_bg));
                    textView.setTextColor(Color.parseColor("#7C819D"));
                }
                textViews.add(textView);

                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(DisplayUtils.dp2px(this, 20), 0, DisplayUtils.dp2px(this, 20), 0);


                // The chip height is fixed at 31 dp; the margins are set after addView because
                // only then does the view carry FlexboxLayout's own LayoutParams.
                flexboxLayout.addView(textView, ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(this, 31));
                //单独设置margin
                ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                if (layoutParams instanceof FlexboxLayout.LayoutParams) {
                    ((FlexboxLayout.LayoutParams) layoutParams).setMargins(0, DisplayUtils.dp2px(this, 10), DisplayUtils.dp2px(this, 10), 0);

                }
            }

        }
    }

    /**
     * setupYearPicker is run on the inflated view before create(), which works because its
     * listeners read changeDialog only when clicked, after it has been assigned.
     */
    private void showChangeDialog(CourseData data) {
        Logger.info("PChangeClassActivity", "showYearPickDialog: ");
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Popupwindow);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.pchang_dialog, null);
        setupYearPicker(view, data);


        builder.setView(view);
        changeDialog = builder.create();
        changeDialog.setCanceledOnTouchOutside(false);

        // The window attributes are changed after show(): the dialog wraps its content, dims what
        // is behind it to half, and gets 12 dp of side padding on the decor view.
        changeDialog.show();
        Window window = changeDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();

        //设置dialog布局
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置阴影
        params.dimAmount = 0.5f;

        window.getDecorView().setPadding(DisplayUtils.dp2px(this, 12), 0, DisplayUtils.dp2px(this, 12), 0);
        window.setAttributes(params);
    }

    /**
     * Gives the first chip the selected style and the second the unselected style, so exactly one
     * of the two reason chips looks selected.
     */
    private void selectTab(TextView textView, TextView another) {
        textView.setBackground(getResources().getDrawable(R.drawable.tvbg_update));
        textView.setTextColor(Color.parseColor("#FFFFFF"));

        another.setBackground(getResources().getDrawable(R.drawable.tvbg_unselecet));
        another.setTextColor(Color.parseColor("#7E7E7E"));
    }

    /**
     * Finds the current month in the wheel's list by joining the year number, the year string, the
     * zero-padded month and the month string, so month 3 is looked up with "03"; if no item
     * matches, indexOf gives -1 and -2 is passed on.
     */
    private void resetYearMonthView() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        Logger.info("PChangeClassActivity", "resetYearMonthView: month = " + month);
        List<String> dateList = wheelView.getYearMonthList();
        wheelView.setDatas(dateList);
        String format = String.format("%02d", month) + getString(R.string.month);
        String yearStr = Integer.toString(year) + getString(R.string.year);
        int select = dateList.indexOf(yearStr + format);
        // The wheel's current month is the item after the one set here.
        wheelView.setCurrentItem(select - 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews has to run before resetYearMonthView, which reads wheelView.
        setContentView(R.layout.activity_pchange_class);
        initViews();
        resetYearMonthView();

        Intent intent = getIntent();
        // courseId must be read before loadPlans below, which sends it as bizId.
        courseId = intent.getStringExtra("courseId");
        oldPlanTime = intent.getStringExtra("oldPlanTime");


        long selectTime = System.currentTimeMillis();
        // Starting with today lets the first reply show today's lessons as chips.
        selectedDate = DateUtils.formatDate(selectTime, "yyyy-MM-dd");

        Calendar calendar = Calendar.getInstance(); //当月的开始
        // Moving the calendar to day 1 makes monthStart "yyyy-MM-01" for the current month.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        monthStart = DateUtils.formatDate(calendar.getTimeInMillis(), "yyyy-MM-dd");

        loadPlans();
    }

    private void initViews() {
        commenToolBar = findViewById(R.id.pchangeclass_toolbar);

        monthDateView = findViewById(R.id.monthDateView);

        flexboxLayout = findViewById(R.id.flex_course);
        wheelView = findViewById(R.id.wv1);


        Calendar calendar = Calendar.getInstance();

        //设置默认选中的日期
        monthDateView.setSelectDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        monthDateView.invalidate();
        // The selected day is set with Calendar's own month value, then the wheel is attached to
        // the calendar.
        monthDateView.setDealClick(true);

        monthDateView.setWheelView(wheelView);
        monthDateView.invalidate();


        wheelView.setOnSelectListener(new HorizontalWheelView.OnWheelSelectListener() {
            @Override
            public void onSelect(int position, String dateStr) {
                // timeStr is the wheel's current item text, while year and month are cut from the
                // dateStr passed to the callback.
                String timeStr = wheelView.getCurentItemStr();
                String year = dateStr.substring(0, 4);
                String month = dateStr.substring(5, 7);

                Logger.info("PChangeClassActivity", "onSelect: timeStr = " + timeStr);


                // Characters 0–3 and 5–6 of the item text are taken as year and month, so the text
                // must have a four-digit year and a two-digit month at those positions; the month
                // is then fetched again.
                monthStart = timeStr.substring(0, 4) + "-" + timeStr.substring(5, 7) + "-01";
                loadPlans();

                monthDateView.setSelectDate(Integer.parseInt(year), Integer.parseInt(month), 999);
                monthDateView.invalidate();

                Logger.info("PChangeClassActivity", "onSelect year = " + year + "month = " + month);
            }
        });

        monthDateView = findViewById(R.id.monthDateView);
        monthDateView.setDateClick(new MonthDateView.OnDateClickListener() {
            @Override
            public void onDateClick(int year, int month, int day) {
                // Year and month come from the wheel's current item, not from the callback's year
                // and month; only the day is used, padded so 7 becomes "07".
                String timeStr = wheelView.getCurentItemStr();
                String yearStr = timeStr.substring(0, 4);
                String monthStr = timeStr.substring(5, 7);
                String dayFormat = String.format("%02d", day);

                Logger.info("PChangeClassActivity", "onClickOnDate year = " + yearStr + "month = " + monthStr + "day = " + day);

                selectedDate = yearStr + "-" + monthStr + "-" + dayFormat;
                // The chips are redrawn from the cached planList without a new request.
                renderCourses(planList, flexboxLayout);
            }
        });

    }


    /**
     * Returns "01" to "NN" for the month that contains timeStamp; a 30-day month gives "01"
     * through "30".
     */
    private List<String> getDaysInMonth(long timeStamp) {
        int days = DateUtils.getDaysOfMonth(new Date(timeStamp));

        List<String> dateList = new ArrayList<>();


        for (int i = 1; i <= days; i++) {
            dateList.add(String.format("%02d", i));
        }
        return dateList;
    }

    /**
     * Gives half-hour steps from 08:00 through 19:30, 24 entries in all.
     */
    private List<String> getDayTimeSlots() {
        List<String> timeList = new ArrayList<>();
        for (int i = 8; i <= 19; i++) {
            timeList.add(String.format("%02d", i) + ":00");
            timeList.add(String.format("%02d", i) + ":30");
        }
        return timeList;
    }

    /**
     * Gives the months "01" through "12".
     */
    private List<String> getMonthNumbers() {
        List<String> monthList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            monthList.add(String.format("%02d", i));
        }
        return monthList;
    }

    /**
     * Gives half-hour steps from 10:00 through 21:30, also 24 entries, so each entry is two hours
     * after the entry at the same index in getDayTimeSlots.
     */
    private List<String> getLateTimeSlots() {

        List<String> timeList = new ArrayList<>();
        for (int i = 10; i <= 21; i++) {
            timeList.add(String.format("%02d", i) + ":00");
            timeList.add(String.format("%02d", i) + ":30");
        }
        return timeList;
    }

    /**
     * Turns a match position into the value given to setCurrentItem: position 0 becomes
     * items.size(), position 1 becomes 0, and any other position k becomes k-1. For example, "03"
     * at position 2 gives 1, and a missing value (-1) gives -2.
     */
    private int getWheelIndex(List<String> items, String current) {
        int index = items.indexOf("" + current);
        if (index == 0)
            //取最后
        {
            index = items.size();
        } else if (index == 1) {
            index = 0;
        } else {
            index = index - 1;
        }

        return index;
    }

    private void setupYearPicker(View view, CourseData courseData) {
        WheelView wvYear = view.findViewById(R.id.wv_year);
        WheelView wvMoth = view.findViewById(R.id.wv_moth);
        WheelView wvDay = view.findViewById(R.id.wv_day);

        WheelView wvFromTimes = view.findViewById(R.id.wv_fromTimes);
        WheelView wvTotimes = view.findViewById(R.id.wv_toTimes);

        TextView tvCancel = view.findViewById(R.id.tv_cancel_dialog);
        TextView tvContirm = view.findViewById(R.id.tv_confirm_dialog);

        TextView tv_sick = view.findViewById(R.id.tv_sick);
        TextView tv_school = view.findViewById(R.id.tv_school);
        // The end-time wheel is positioned from the start wheel's select listener below.
        wvTotimes.setCanMove(false);

        tv_sick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tv_sick, tv_school);
                adjustReason = tv_sick.getText().toString();
            }
        });

        tv_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tv_school, tv_sick);
                adjustReason = tv_school.getText().toString();
            }
        });



        List<String> yearList = wvYear.getYearListWithNext();
        List<String> monthList = getMonthNumbers();
        // The day wheel first lists the days of the current month; the year and month listeners
        // replace the list when either wheel changes.
        List<String> dayList = getDaysInMonth(System.currentTimeMillis());
        List<String> fromTimeList = getDayTimeSlots();
        List<String> toTimeList = getLateTimeSlots();


        wvYear.setDatas(yearList);
        wvMoth.setDatas(monthList);
        wvDay.setDatas(dayList);
        wvFromTimes.setDatas(fromTimeList);
        wvTotimes.setDatas(toTimeList);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        Logger.info("PChangeClassActivity", "showChangeClassDialog:year =  " + year + "month = " + month + "day = " + day);

        // All three wheels are placed at today through getWheelIndex.
        wvYear.setCurrentItem(getWheelIndex(yearList, "" + year)); //当前年份的Item
        wvMoth.setCurrentItem(getWheelIndex(monthList, String.format("%02d", month))); //当前月份的Item
        wvDay.setCurrentItem(getWheelIndex(dayList, String.format("%02d", day)));


        wvFromTimes.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelect(int index, String fromTimes) {

                // Both time lists have 24 entries, so any index from 0 to 23 puts the end wheel on
                // the same index, two hours later; start 09:30 at index 3 gives end 11:30. An
                // index of 24 or more is mapped to index minus 24, so 25 gives 1.
                int toTimeSize = toTimeList.size(); //有多少
                int select = index;
                if (index >= toTimeSize) {
                    select = Math.abs(toTimeSize - index); //取相反的位置数
                }

                wvTotimes.setCurrentItem(select);

            }


        });


        wvYear.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelect(int i, String s) {
                Calendar monthCalendar = Calendar.getInstance();
                // The month string is one-based but Calendar months are zero-based, and day 0
                // rolls back to the last day of the month before; so "02" becomes Calendar March
                // day 0, the last day of February, and the days of the chosen month are listed.
                monthCalendar.set(Integer.parseInt(yearList.get(wvYear.getCenterItem())), Integer.parseInt(monthList.get(wvMoth.getCenterItem())), 0);
                List<String> daysInMonth = getDaysInMonth(monthCalendar.getTimeInMillis());
                wvDay.setDatas(daysInMonth); //更新天数
            }
        });


        wvMoth.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void onSelect(int i, String s) {
                Calendar monthCalendar = Calendar.getInstance();
                // Same calculation as the year listener, so changing either wheel rebuilds the day
                // list.
                monthCalendar.set(Integer.parseInt(yearList.get(wvYear.getCenterItem())), Integer.parseInt(monthList.get(wvMoth.getCenterItem())), 0);
                List<String> daysInMonth = getDaysInMonth(monthCalendar.getTimeInMillis());
                wvDay.setDatas(daysInMonth); //更新天数
            }
        });


        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDialog.dismiss();
            }
        });

        tvContirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mToYear = yearList.get(wvYear.getCenterItem());
                String mToMonth = monthList.get(wvMoth.getCenterItem());
                // The day is read through wvDay.getItemList() because the year and month listeners
                // may have replaced the list set earlier.
                String mToday = wvDay.getItemList().get(wvDay.getCenterItem());
                String fromTimes = fromTimeList.get(wvFromTimes.getCenterItem());

                Logger.info("PChangeClassActivity", "onClick: mToYear = " + mToYear + "mToMonth = " + mToMonth + "mToday = " + mToday + "fromTimes = " + fromTimes + "toTimes=" + toTimeList.get(wvTotimes.getCenterItem()));

                currentPlanTime = mToYear + "-" + mToMonth + "-" + mToday + " " + fromTimes + ":00";

                if (TextUtils.isEmpty(currentPlanTime)) {
                    Toast.makeText(PChangeClassActivity.this, getString(R.string.fill_all_info), Toast.LENGTH_SHORT).show();
                    return; //必须填写
                }

                // The parsed start must not lie before the current time; if it does, a toast is
                // shown and the dialog stays open.
                long startMillis = DateUtils.parseCalendar("yyyy-MM-dd HH:mm:ss", currentPlanTime).getTimeInMillis();

                if (startMillis < System.currentTimeMillis()) {
                    Toast.makeText(PChangeClassActivity.this, getString(R.string.last_time), Toast.LENGTH_SHORT).show();

                    return;//时间不能小于当前时间
                }
                // The course id comes from the tapped lesson, not from the courseId field; the
                // dialog closes while the request runs asynchronously.
                submitChange(courseData.getCourseId());
                changeDialog.dismiss();

            }
        });
    }

    private void submitChange(String courseId) {
        if (TextUtils.isEmpty(adjustReason)) {
            adjustReason = getString(R.string.class_adjust);
        }

        // Submission stops silently when the calendar's selected day has three or more digits.
        String sDate = String.valueOf(monthDateView.getmSelDay());
        if (sDate.length() >= 3) {
            return;
        }

        // Keeps the "yyyy-MM-dd HH:mm" part and sets the seconds to ":00"; a shorter string throws
        // here.
        oldPlanTime = oldPlanTime.substring(0, 16);
        oldPlanTime = oldPlanTime + ":00";

        Map<String, String> sMap = new HashMap<>();
        sMap.put("courseId", courseId);
        sMap.put("oldPlanTime", oldPlanTime);
        sMap.put("currentPlanTime", currentPlanTime);
        sMap.put("adjustReason", adjustReason);
        String json = new Gson().toJson(sMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        ApiClient.getInstance().getApi().applyCourseTime(UserPrefs.getToken(), requestBody).compose(ApiClient.schedulersTransformer()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult data) throws Exception {
                Logger.debug("PChangeClassActivity", "initData data = " + data);

                // Code "999" shows the success text and closes the screen, "000" shows the
                // server's message, and any other code, like a request error, shows the failure
                // text.
                if ("999".equals(data.getCode())) {
                    Toast.makeText(PChangeClassActivity.this, getString(R.string.s_send_sucess), Toast.LENGTH_SHORT).show();
                    finish();
                } else if ("000".equals(data.getCode())) {
                    Toast.makeText(PChangeClassActivity.this, data.getMsg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PChangeClassActivity.this, getString(R.string.f_send_failed), Toast.LENGTH_SHORT).show();
                }


            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                Toast.makeText(PChangeClassActivity.this, getString(R.string.f_send_failed), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 请求当月的课程计划
     **/
    private void loadPlans() {
        // Posts bizId and time as JSON; a reply goes to handlePlanData, and an error shows the
        // throwable's message.
        Map<String, String> sMap = new HashMap<>();
        sMap.put("bizId", courseId);
        sMap.put("time", monthStart);
        String json = new Gson().toJson(sMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        ApiClient.getInstance().getApi().getCourseTimeTable(UserPrefs.getToken(), requestBody).compose(ApiClient.schedulersTransformer()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult data) throws Exception {
                Logger.debug("PChangeClassActivity", "initData data = " + data);

                handlePlanData(data);


            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                Toast.makeText(PChangeClassActivity.this, throwable.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns early on a null data object, a missing "list" key or an empty list, before planList
     * is touched, so the calendar and chips keep what they last showed.
     */
    private void handlePlanData(ResponseResult data) {
        JsonObject jsonObject = data.getData();
        if (jsonObject == null)
            return;
        if (!jsonObject.has("list")) {
            return;
        }
        JsonArray planDatas = jsonObject.get("list").getAsJsonArray(); //获取plandata
        if (planDatas == null || planDatas.size() <= 0) {
            return;
        }

        List<String> completeData = new ArrayList<>();
        List<String> absenceData = new ArrayList<>();
        List<String> futureData = new ArrayList<>();
        Gson planGson = new Gson();
        // A new list replaces the old one instead of clearing it.
        planList = new ArrayList<>();

        for (int i = 0; i < planDatas.size(); i++) {


            PCoursePlanData planData = planGson.fromJson(planDatas.get(i).getAsJsonObject(), PCoursePlanData.class);


            if (planData != null) {
                planList.add(planData);
                // Type 1 dates go to futureData, 2 to completeData and 3 to absenceData; plans of
                // any other type are kept in planList but not marked on the calendar.
                if (planData.getType() == 1) {
                    futureData.add(planData.getDate());
                } else if (planData.getType() == 2) {
                    completeData.add(planData.getDate());
                } else if (planData.getType() == 3) {
                    absenceData.add(planData.getDate());
                }
            }

        }


        monthDateView.setStateColors(Color.parseColor("#FF6465"),
                Color.parseColor("#46C390"),
                Color.parseColor("#DADEEB"));
        // The lists are passed as complete, absence, future, which differs from the order they are
        // filled in above.
        monthDateView.setStateDates(completeData, absenceData, futureData);

        // Draws the chips of selectedDate from the new list.
        renderCourses(planList, flexboxLayout);


    }


}
