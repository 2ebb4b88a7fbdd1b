/*
 * Shows a month calendar of a child's study record: onCreate looks up views and wires listeners
 * and popups, and each onResume re-checks VIP status and fetches the selected month from the
 * server. The month response fills summary counters and a day-keyed map that drives the calendar
 * dots and decides whether a day shows per-subject results or the empty layout. Click handlers and
 * both requests share the selected year, month and day and focusedDay; the picker sets year and
 * month, calendar taps set the day. Viewing wrong questions is gated on isVip, which checkVipState
 * sets asynchronously.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.DateCell;
import com.bralavio.fullparent.Parent.Data.StudyCalendarData;
import com.bralavio.fullparent.Parent.View.MonthView2;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.DateTimeWheelView2;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.model.BaseEvent;
import app.model.ResponseResult;

import org.greenrobot.eventbus.EventBus;

import log.Logger;

/**
 * 做题日历
 */

public class StudyCalendar extends BaseActivity {
    private String TAG = "StudyCalendar";
    private MonthView2 calendarView;
    /**
     * Bottom popup holding the year/month wheel; opened by tapping the month title and applied by
     * its accept button.
     */
    private PopupWindow datePickerPopup;
    private View rootView;
    private TextView monthTitleView;
    private TextView checkButtonView;
    /**
     * Attributes of the activity window, reused to dim the screen to alpha 0.6 while a popup is
     * open; each popup's dismiss listener sets alpha back to 1.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * Current selection; the month is 1-based (Calendar.MONTH plus one), so January is 1. These
     * values build every request and every extra sent to other screens.
     */
    private int selectedYear, selectedMonth, selectedDay;
    /**
     * Scratch year and month reported by the date wheel; copied into the selection only when the
     * picker's accept button is tapped, so closing the picker with its close image discards them.
     */
    private int pickerYear, pickerMonth;
    /**
     * Starts false and is reset to false at each checkVipState call; only a server state of "1"
     * sets it true, so the wrong-question button shows the VIP dialog until that reply arrives.
     */
    private boolean isVip = false;
    private ImageView backButton;
    private RelativeLayout refreshLayout;
    private RelativeLayout exerciseLayout;
    private RelativeLayout cuotiLayout;
    private RelativeLayout printLayout;
    private TextView studyDayCountView;    //学习天数
    private TextView knowledgeCountView;  //知识点数
    private TextView wrongCountView;       //错题数
    private TextView practiceNumView;  //练习数
    private RelativeLayout emptyLayout;
    private RelativeLayout contentLayout;
    private TextView subjectName1, subjectName2, subjectName3;
    private TextView subjectScore1, subjectScore2, subjectScore3;
    private TextView subjectPercent1, subjectPercent2, subjectPercent3;
    private TextView wrongDetailButton;

    private RelativeLayout pageLayout;
    private Context context;
    private Dialog vipDialog;
    /**
     * Maps day of month to the existWrong flag of that day's homework entry for the loaded month.
     * It is rebuilt on each month response, and its keys decide which days count as having data:
     * callers check containsKey, not the Boolean value. Sized for 31 days.
     */
    private Map<Integer, Boolean> dayWrongMap = new HashMap<>(31);
    private LinearLayout subjectRow1, subjectRow2, subjectRow3;
    private PopupWindow tipPopup;
    private PopupWindow vipPopup;
    /**
     * Last parsed month response; read again by calendar taps to find the tapped day's subject
     * results.
     */
    private StudyCalendarData studyData;
    /**
     * Day kept highlighted across reloads, or -1 when none is chosen yet; with -1 the next month
     * response picks the first homework entry's day.
     */
    private int focusedDay = -1;

    /**
     * Resolves every view field from the layout; must run after setContentView and before
     * bindClickListeners, which dereferences these fields.
     */
    public void findViews() {
        calendarView = (MonthView2) findViewById(R.id.monthView);
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        monthTitleView = (TextView) findViewById(R.id.month_title_view);
        checkButtonView = (TextView) findViewById(R.id.check_button);
        backButton = (ImageView) findViewById(R.id.back_button);
        refreshLayout = (RelativeLayout) findViewById(R.id.refresh_button_layout);
        exerciseLayout = (RelativeLayout) findViewById(R.id.button_exercise_layout);
        cuotiLayout = (RelativeLayout) findViewById(R.id.button_cuoti_layout);
        printLayout = (RelativeLayout) findViewById(R.id.button_print_layout);
        studyDayCountView = (TextView) findViewById(R.id.study_day_count_view);
        knowledgeCountView = (TextView) findViewById(R.id.knowledge_count_view);
        wrongCountView = (TextView) findViewById(R.id.wrong_count_view);
        practiceNumView = (TextView) findViewById(R.id.practice_num);
        emptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        subjectName1 = (TextView) findViewById(R.id.subject_name_1);
        subjectName2 = (TextView) findViewById(R.id.subject_name_2);
        subjectName3 = (TextView) findViewById(R.id.subject_name_3);
        subjectScore1 = (TextView) findViewById(R.id.subject_score_1);
        subjectScore2 = (TextView) findViewById(R.id.subject_score_2);
        subjectScore3 = (TextView) findViewById(R.id.subject_score_3);
        subjectPercent1 = (TextView) findViewById(R.id.subject_percent_1);
        subjectPercent2 = (TextView) findViewById(R.id.subject_percent_2);
        subjectPercent3 = (TextView) findViewById(R.id.subject_percent_3);
        wrongDetailButton = (TextView) findViewById(R.id.wrong_question_detail_button);
        pageLayout = (RelativeLayout) findViewById(R.id.page_layout);
        subjectRow1 = (LinearLayout) findViewById(R.id.subject_row_1);
        subjectRow2 = (LinearLayout) findViewById(R.id.subject_row_2);
        subjectRow3 = (LinearLayout) findViewById(R.id.subject_row_3);
    }

    /**
     * Hides the name, score and percent texts of all three subject slots; showSubjectDynamics
     * calls it before re-showing only the slots it fills.
     */
    public void hideSubjectTexts() {
        subjectName1.setVisibility(View.GONE);
        subjectName2.setVisibility(View.GONE);
        subjectName3.setVisibility(View.GONE);
        subjectScore1.setVisibility(View.GONE);
        subjectScore2.setVisibility(View.GONE);
        subjectScore3.setVisibility(View.GONE);
        subjectPercent1.setVisibility(View.GONE);
        subjectPercent2.setVisibility(View.GONE);
        subjectPercent3.setVisibility(View.GONE);
    }

    /**
     * Hides the three row containers; callers do this before filling rows so a day with fewer
     * subjects than the previous one leaves no stale rows visible.
     */
    public void hideSubjectRows() {
        subjectRow1.setVisibility(View.GONE);
        subjectRow2.setVisibility(View.GONE);
        subjectRow3.setVisibility(View.GONE);
    }

    /**
     * Wires all click handlers, initialises the selection to today, and builds the three popups
     * once; context and the views from findViews must already be set.
     */
    public void bindClickListeners() {
        //查看错题详情
        wrongDetailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler first posts a tracking event on the EventBus, then acts.
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_67", "T_7")));
                Intent intent = new Intent(context, PHwDetailActivity.class);
                // Year, month and day of month are all compared here.
                Calendar today = Calendar.getInstance();
                if (selectedYear == today.get(Calendar.YEAR) && selectedMonth == today.get(Calendar.MONTH) + 1
                        && selectedDay == today.get(Calendar.DAY_OF_MONTH)) {
                    //是今天
                    intent.putExtra("today", true);
                } else {
                    // Formats the selection as year.MM.dd with zero-padded month and day; for
                    // month 3, day 5 this gives the year followed by .03.05.
                    String timeString = selectedYear + ".";
                    if (selectedMonth < 10) {
                        timeString = timeString + "0" + selectedMonth + ".";
                    } else {
                        timeString = timeString + selectedMonth + ".";
                    }
                    if (selectedDay < 10) {
                        timeString = timeString + "0" + selectedDay;
                    } else {
                        timeString = timeString + selectedDay;
                    }
                    intent.putExtra("date", timeString);
                }
                // The intent carries either the today flag or the formatted date, never both.
                StudyCalendar.this.startActivity(intent);
            }
        });
        //刷新
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_67", "T_2")));
                // Re-runs the resume path, which repeats the VIP check and the month request for
                // the current selection.
                onResume();
            }
        });
        //做题
        exerciseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_67", "T_3")));
                Intent intent = new Intent(context, PAtlasChooseSubjectActivity.class);
                // Child info extras are added only when the application holds child info;
                // otherwise the subject chooser starts without grade, semester or school.
                if (SSApplication.getChildInfo() != null) {
                    intent.putExtra("grade", SSApplication.getChildInfo().getGrade());
                    intent.putExtra("semester", SSApplication.getChildInfo().getSemester());
                    intent.putExtra("school", SSApplication.getChildInfo().getSchool());
                }
                StudyCalendar.this.startActivity(intent);
            }
        });
        //错题打印
        cuotiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_67", "T_4")));
                Intent intent = new Intent(StudyCalendar.this, CuotiPrintRecordActivity.class);
                // Sends the selected year and the 1-based month under the keys year and moth; the
                // day is not passed.
                intent.putExtra("year", selectedYear);
                intent.putExtra("moth", selectedMonth);
                StudyCalendar.this.startActivity(intent);
            }
        });
        //打印记录
        printLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_67", "T_5")));
                Intent intent = new Intent(StudyCalendar.this, ExercisePrintRecordActivity.class);
                intent.putExtra("year", selectedYear);
                intent.putExtra("moth", selectedMonth);
                StudyCalendar.this.startActivity(intent);
            }
        });
        //初始化日历
        Calendar calendar = Calendar.getInstance();
        // Starts on today, with the picker fields matching so accepting an untouched wheel keeps
        // the current month.
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        selectedDay = calendar.get(Calendar.DATE);
        pickerYear = selectedYear;
        pickerMonth = selectedMonth;
        // The grid is built from a DateCell set to the year and 1-based selected month. No month
        // request runs here; onResume issues the first one.
        DateCell monthDateCell = new DateCell();
        monthDateCell.setDate(selectedYear, selectedMonth);
        monthTitleView.setText(selectedMonth + "月");
        calendarView.setDateCell(monthDateCell);
        //点击日历每天的回调
        calendarView.setOnClickDayListener(new MonthView2.DayClickListener() {
            @Override
            public void dayClick(int year, int month, int day) {
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_67", "T_6", "年/月/日：" + year + "/" + month + "/" + day)));
                // Moves the calendar highlight to the tapped day and forces a redraw.
                calendarView.setSelectData(year, month, day, 0, 0, 0);
                calendarView.invalidate();
                selectedYear = year;
                selectedMonth = month;
                selectedDay = day;
                // Storing the day in focusedDay keeps it selected when a reload runs, instead of
                // jumping back to the first homework entry.
                focusedDay = selectedDay;
                Logger.i("onTouchEvent-jasper", "year=" + year + " month=" + month + " day=" + day);
                hideSubjectRows();
                // A key exists only after a month response, so studyData is set whenever this
                // branch runs. The entry is found by parsing the last '-' part of its dateTime as
                // the day, for example a value ending in -07 gives 7; the first match wins.
                if (dayWrongMap.containsKey(day)) {
                    //有错题的数据显示
                    emptyLayout.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    for (StudyCalendarData.homeworkDynamicsBean homeworkDynamics : studyData.getHomeworkDynamics()) {
                        String[] splits = homeworkDynamics.getDateTime().split("-");
                        int entryDay = Integer.parseInt(splits[splits.length - 1]);
                        if (selectedDay == entryDay) {
                            showSubjectDynamics(homeworkDynamics.getSubjectHomeworkDynamics());
                            break;
                        }
                    }
                } else {
                    //没有错题要显示空的布局
                    emptyLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }
            }
        });
        //选择日期弹出框
        datePickerPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View popupContentView = LayoutInflater.from(this).inflate(R.layout.dialog_date_picker_select2, null);
        datePickerPopup.setContentView(popupContentView);
        final DateTimeWheelView2 dateSelectView = (DateTimeWheelView2) popupContentView.findViewById(R.id.time_select_view);
        ImageView closeView = (ImageView) popupContentView.findViewById(R.id.close_button);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerPopup.dismiss();
            }
        });
        // The year wheel offers 10 years.
        dateSelectView.setYearCount(10);
        dateSelectView.setOnDateChangeListener(new DateTimeWheelView2.OnDateChangeListener() {
            @Override
            public void onDateChange(int year, int month) {
                // The wheel writes into the picker fields. The accept handler then applies
                // whatever the wheel last reported.
                pickerYear = year;
                pickerMonth = month;
            }
        });
        TextView acceptButton = (TextView) popupContentView.findViewById(R.id.accept_button);
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the wheel's last year and month, rebuilds the month grid, and resets
                // focusedDay to -1 so the new month's first homework entry becomes the selected
                // day once the data arrives.
                selectedYear = pickerYear;
                selectedMonth = pickerMonth;
                DateCell dateCell = new DateCell();
                dateCell.setDate(selectedYear, selectedMonth);
                calendarView.setDateCell(dateCell);
                datePickerPopup.dismiss();
                monthTitleView.setText(selectedMonth + "月");
                focusedDay = -1;
                loadMonthData();
            }
        });
        monthTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the picker at the bottom and dims the window; the dismiss listener below
                // undoes the dim.
                datePickerPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                windowParams.alpha = 0.6f;
                StudyCalendar.this.getWindow().setAttributes(windowParams);
                DateTimeWheelView2 dateSelectView = (DateTimeWheelView2) datePickerPopup.getContentView().findViewById(R.id.time_select_view);
                // Positions the month wheel at index 12 minus the selected month, so March gives
                // index 9 and December gives 0. pickerMonth is reset to match, so accepting
                // without scrolling keeps the current month.
                dateSelectView.setSelectedMonthIndex(12 - selectedMonth);
                pickerMonth = selectedMonth;
                EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_67", "T_1")));
            }
        });
        datePickerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                StudyCalendar.this.getWindow().setAttributes(windowParams);
            }
        });
        //vip提示框
        vipPopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View vipView = LayoutInflater.from(this).inflate(R.layout.dialog_vip2, null);
        vipPopup.setContentView(vipView);
        ImageView closeButton = (ImageView) vipView.findViewById(R.id.vip_popup_close_button);
        //成为VIP
        ImageView goToVip = (ImageView) vipView.findViewById(R.id.go_to_vip);
        goToVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StudyCalendar.this, TransactionManageActivity.class));
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipPopup.dismiss();
            }
        });
        vipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                StudyCalendar.this.getWindow().setAttributes(windowParams);
            }
        });
        //查看错题弹出框
        tipPopup = new PopupWindow(rootView, DisplayUtils.dp2px(context, 320.0F), DisplayUtils.dp2px(context, 170.0F), true);
        View tipPopupView = LayoutInflater.from(this).inflate(R.layout.dialog_tip2, null);
        tipPopup.setContentView(tipPopupView);
        TextView tipCloseButton = ((TextView) tipPopupView.findViewById(R.id.tip_close_button));
        tipCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipPopup.dismiss();
            }
        });
        tipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                StudyCalendar.this.getWindow().setAttributes(windowParams);
            }
        });
        //查看错题
        checkButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isVip reflects the latest checkVipState reply; non-VIP users get the dialog
                // instead of the request.
                if (!isVip) {
                    showVipDialog();
                } else {
                    EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_67", "T_8")));
                    loadWrongQuestions();
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Renders one month response: writes the four counters, rebuilds dayWrongMap, picks the day to
     * highlight, fills the subject rows or the empty layout for that day, and hands the map to the
     * calendar for its dots. A null or empty homework list leaves the map empty, so the empty
     * layout shows.
     */
    public void showStudyData(StudyCalendarData studyData) {
        studyDayCountView.setText(studyData.getStudyDayCount() + "");
        knowledgeCountView.setText(studyData.getKnowledgePointCount() + "");
        wrongCountView.setText(studyData.getWrongNum() + "");
        practiceNumView.setText(studyData.getPracticeNum() + "");
        // Cleared first so days from a previously shown month do not carry over.
        dayWrongMap.clear();
        if (studyData.getHomeworkDynamics() != null && studyData.getHomeworkDynamics().size() != 0) {
            for (int i = 0; i < studyData.getHomeworkDynamics().size(); i++) {
                String[] splits = studyData.getHomeworkDynamics().get(i).getDateTime().split("-");
                int day = Integer.parseInt(splits[splits.length - 1]);
                dayWrongMap.put(day, studyData.getHomeworkDynamics().get(i).getExistWrong());
                // Only while no day is focused: the first entry's dateTime is read as
                // year-month-day and that day becomes both selectedDay and focusedDay, so later
                // entries skip this branch. This path expects at least three '-' parts.
                if (focusedDay == -1) {
                    int year = Integer.parseInt(splits[0]);
                    int month = Integer.parseInt(splits[1]);
                    int entryDay = Integer.parseInt(splits[2]);
                    calendarView.setSelectData(year, month, entryDay, 0, 0, 0);
                    selectedDay = entryDay;
                    focusedDay = entryDay;
                }
            }
        }
        // Reapplies the highlight with the current year and month, which also covers a day kept
        // from an earlier tap before a reload.
        if (focusedDay != -1) {
            calendarView.setSelectData(selectedYear, selectedMonth, focusedDay, 0, 0, 0);
        }
        hideSubjectRows();
        // Same lookup as the calendar tap handler, keyed by selectedDay.
        if (dayWrongMap.containsKey(selectedDay)) {
            //有错题的数据显示
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            for (StudyCalendarData.homeworkDynamicsBean homeworkDynamics : studyData.getHomeworkDynamics()) {
                String[] splits = homeworkDynamics.getDateTime().split("-");
                int day = Integer.parseInt(splits[splits.length - 1]);
                if (selectedDay == day) {
                    showSubjectDynamics(homeworkDynamics.getSubjectHomeworkDynamics());
                    break;
                }
            }
        } else {
            //没有错题要显示空的布局
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
        //设置有没有错题小红点
        calendarView.setDotData(dayWrongMap);
    }

    /**
     * 展示科目数据
     */
    public void showSubjectDynamics(List<StudyCalendarData.subjectHomeworkDynamicsBean> subjectDynamics) {
        // Fills up to three rows in list order; entries past the third are not shown, and a null
        // or empty list changes nothing, leaving the rows as the caller hid them.
        if (subjectDynamics != null && subjectDynamics.size() != 0) {
            hideSubjectTexts();
            if (subjectDynamics.size() >= 1) {
                subjectRow1.setVisibility(View.VISIBLE);
                subjectName1.setVisibility(View.VISIBLE);
                subjectScore1.setVisibility(View.VISIBLE);
                subjectPercent1.setVisibility(View.VISIBLE);
                subjectName1.setText(subjectDynamics.get(0).getSubjectName() + "");
                subjectScore1.setText(subjectDynamics.get(0).getRightNum() + "/" + subjectDynamics.get(0).getTotalNum());
                // The ratio is scaled and truncated toward zero, so 0.857 becomes 85, not 86.
                int percent = (int) (subjectDynamics.get(0).getRightQuestionPercent() * 100);
                subjectPercent1.setText(percent + "%");
            }
            if (subjectDynamics.size() >= 2) {
                subjectRow2.setVisibility(View.VISIBLE);
                subjectName2.setVisibility(View.VISIBLE);
                subjectScore2.setVisibility(View.VISIBLE);
                subjectPercent2.setVisibility(View.VISIBLE);
                subjectName2.setText(subjectDynamics.get(1).getSubjectName() + "");
                subjectScore2.setText(subjectDynamics.get(1).getRightNum() + "/" + subjectDynamics.get(1).getTotalNum());
                int percent2 = (int) (subjectDynamics.get(1).getRightQuestionPercent() * 100);
                subjectPercent2.setText(percent2 + "%");
            }
            if (subjectDynamics.size() >= 3) {
                subjectRow3.setVisibility(View.VISIBLE);
                subjectName3.setVisibility(View.VISIBLE);
                subjectScore3.setVisibility(View.VISIBLE);
                subjectPercent3.setVisibility(View.VISIBLE);
                subjectName3.setText(subjectDynamics.get(2).getSubjectName() + "");
                subjectScore3.setText(subjectDynamics.get(2).getRightNum() + "/" + subjectDynamics.get(2).getTotalNum());
                int percent3 = (int) (subjectDynamics.get(2).getRightQuestionPercent() * 100);
                subjectPercent3.setText(percent3 + "%");
            }
        }
    }

    /**
     * Requests the selected month's summary. The loading text is dismissed on both the success and
     * error paths, and the reply passes through applySchedulers before the handlers touch views.
     */
    public void loadMonthData() {
        showLoadingText("正在请求数据");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vipId", UserPrefs.getVipId());
        // Month is zero-padded to two digits: April gives year-04, November gives year-11.
        if (selectedMonth < 10) {
            paramsMap.put("date", selectedYear + "-0" + selectedMonth);
        } else {
            paramsMap.put("date", selectedYear + "-" + selectedMonth);
        }
        Logger.e(TAG, "map:" + paramsMap.toString());
        ApiClient.getInstance().getApiService().getHomeCalendarTrack(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult t) throws Exception {
                        dismissLoading();
                        if ("success".equals(t.getStatus())) {
                            // The data JSON is re-serialised and parsed into StudyCalendarData
                            // with the shared Gson; a null result shows the request-failed toast
                            // and a non-success status the data-error toast, both leaving the
                            // previous screen contents in place.
                            studyData = BaseActivity.gson.fromJson(t.getData().toString(), StudyCalendarData.class);
                            if (studyData != null) {
                                showStudyData(studyData);
                            } else {
                                ToastUtils.showToast(context,getString(R.string.request_failed));
                            }
                        } else {
                            ToastUtils.showToast(context,getString(R.string.data_error));
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure the loading text is dismissed and a network-error toast shown
                        // before the base ErrorConsumer handles the throwable.
                        dismissLoading();
                        Logger.e("throwable", throwable.getMessage());
                        ToastUtils.showToast(context,getString(R.string.network_error));
                        super.accept(throwable);
                    }
                });
    }

    /**
     * Asks the server for the wrong questions of the selected day, then either shows the tip popup
     * or opens the targeted exercise screen.
     */
    public void loadWrongQuestions() {
        showLoadingText("正在请求数据");
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vipId", UserPrefs.getVipId());
        if (selectedMonth < 10) {
            // Month is zero-padded here but the day is appended as is, so month 4 day 5 gives
            // year.04.5.
            paramsMap.put("dateTime", selectedYear + ".0" + selectedMonth + "." + selectedDay);
        } else {
            paramsMap.put("dateTime", selectedYear + "." + selectedMonth + "." + selectedDay);
        }

        ApiClient.getInstance().getApiService().getStudentCurrentWeekWrongQuestionData(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult t) throws Exception {
                        Logger.d(TAG, "getWrongQuestionData=" + t.toString());
                        dismissLoading();
                        if ("success".equals(t.getStatus())) {
                            JsonObject data = t.getData();
                            // A success with no data is treated as no wrong questions that day;
                            // the server's message goes into the tip popup, which opens centred
                            // over a dimmed window that its dismiss listener restores.
                            if (data == null) {
                                //当日无错题
                                ((TextView) tipPopup.getContentView().findViewById(R.id.tip_view)).setText(t.getMsg());
                                tipPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                                windowParams.alpha = 0.6f;
                                StudyCalendar.this.getWindow().setAttributes(windowParams);
                                return;
                            }
                            // Otherwise wrongDate is forwarded, and each name in subjectList is
                            // compared with the English, Chinese and math string resources to set
                            // the matching boolean extra; names matching none of them add nothing.
                            String wrongTime = t.getData().get("wrongDate").getAsString();
                            Intent intent = new Intent();
                            intent.putExtra("wrongDate", wrongTime);
                            JsonArray subjects = t.getData().get("subjectList").getAsJsonArray();
                            for (int i = 0; i < subjects.size(); i++) {
                                if (subjects.get(i).getAsString().equals(getResources().
                                        getString(R.string.subject_english_string))) {
                                    intent.putExtra("have_english", true);
                                }
                                if (subjects.get(i).getAsString().equals(getResources().
                                        getString(R.string.subject_chinese_string))) {
                                    intent.putExtra("have_chinese", true);
                                }
                                if (subjects.get(i).getAsString().equals(getResources().
                                        getString(R.string.subject_math_string))) {
                                    intent.putExtra("have_math", true);
                                }
                            }
                            intent.setClass(context, TargetExerciseActivity.class);
                            StudyCalendar.this.startActivity(intent);
                        } else {
                            ToastUtils.showToast(context,getString(R.string.query_failed));
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        dismissLoading();
                        Logger.e("throwable", throwable.getMessage());
                        ToastUtils.showToast(context,getString(R.string.network_error));
                        super.accept(throwable);
                    }
                });
    }

    /**
     * Replaces any existing VIP dialog so only one instance is held. The first listener dismisses
     * and clears it; the second starts the transaction screen without closing the dialog.
     */
    public void showVipDialog() {
        if (vipDialog != null) {
            vipDialog.dismiss();
            vipDialog = null;
        }
        vipDialog = DialogHelper.createDetailDialog(context, context.getResources().getString(R.string.open_vip),
                "", true, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (vipDialog != null && vipDialog.isShowing()) {
                            vipDialog.dismiss();
                            vipDialog = null;
                        }
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(context, TransactionManageActivity.class));
                    }
                });
    }

    public void checkVipState() {
        // Reset before the request so a failed or non-success reply leaves the user treated as
        // non-VIP.
        isVip = false;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getApiService().verifyVipStatus(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramsMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult t) throws Exception {
                        if ("success".equals(t.getStatus())) {
                            // Only a state string equal to "1" grants VIP; an empty or other value
                            // keeps isVip false.
                            String userVip = t.getData().get("state").getAsString();
                            if (!TextUtils.isEmpty(userVip) && userVip.equals("1")) {
                                isVip = true;
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failure leaves isVip false and shows a toast after the base handler
                        // runs.
                        super.accept(throwable);
                        ToastUtils.showToast(context,"验证vip错误");
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before findViews, and context before bindClickListeners, which
        // uses it for popup sizing and intents.
        setContentView(R.layout.activity_study_calendar2);
        context = this;
        findViews();
        bindClickListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses the VIP dialog so it does not stay attached to the finished activity's window.
        if (vipDialog != null) {
            vipDialog.dismiss();
            vipDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume closes the VIP popup and starts the VIP check and the month request
        // together; their replies are not ordered, and the month response does not depend on
        // isVip.
        vipPopup.dismiss();
        checkVipState();
        loadMonthData();
    }
}
