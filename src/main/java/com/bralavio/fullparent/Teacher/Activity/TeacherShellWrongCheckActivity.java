/*
 * Shows the signed-in vipId's wrong-answer counts per subject and lets the user narrow them to a
 * date range chosen in a bottom popup calendar. onCreate sets a default range and builds the popup
 * once. onResume and every range change call loadWrongCheckData, which sends the range only while
 * the toggle is unselected. The strings startDate and endDate hold the applied range. startCell
 * and endCell hold the popup's in-progress selection, and dotData holds per-day flags for the
 * month the calendar shows. Every calendar move (year and month buttons, swipes, date-label taps)
 * shows the new month, refetches its dots through loadMonthDots and rewrites the year and month
 * labels.
 */
package com.bralavio.fullparent.Teacher.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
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
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Master.PrintListActivity;
import com.bralavio.fullparent.Parent.Data.DateCell;
import com.bralavio.fullparent.Parent.Data.MonthCalendarWrongItemData;
import com.bralavio.fullparent.Parent.View.MonthViewEx;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Teacher.Data.WrongCheckData;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.NetworkUtils;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;
import app.model.ResponseResult;
import log.Logger;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/**
 * Shows wrong-answer counts for Chinese, math and English for the vipId in UserPrefs. The counts
 * cover either a chosen date range or, when the toggle is selected, no date bounds. A bottom popup
 * calendar is used to pick the range.
 */
public class TeacherShellWrongCheckActivity extends BaseActivity {

    /**
     * Besides tagging logs, this value is sent as the "lastPage" extra when the print list is
     * opened.
     */
    private String logTag = "TeacherShellWrongCheckActivity";
    private TextView titleText;
    private Context context;
    private View rootView;
    /**
     * Created once in initPopupWindow. The date area's click handler in doClick shows it when
     * hidden and dismisses it when showing.
     */
    private PopupWindow datePopup;
    /**
     * The activity window's attributes. Their alpha is set to 0.6 while the popup is shown, and
     * the popup's dismiss listener sets it back to 1.
     */
    private WindowManager.LayoutParams windowParams;
    private LinearLayout emptyLayout;

    /**
     * Its selected flag is the only record of the unbounded mode. While selected,
     * loadWrongCheckData sends no dates and the shell screen gets empty start and end times.
     */
    private ImageView rangeToggle;
    private TextView chineseWrongText;
    private TextView mathWrongText;
    private TextView englishWrongText;
    private RelativeLayout progressLayout;

    private SVGAImageView loadingAnimation;

    /**
     * Taken from the launching intent's type, so it is null when the caller set none. It is
     * forwarded unchanged to the shell image screen.
     */
    private String subject;


    /**
     * Only binds views and sets the default range; the first data load happens in onResume, which
     * runs after this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.teacher_shell_wrong_check);
        context = this;


        //获取弹窗载体
        dotData = new HashMap<>(31);
        // rootView must be set before initPopupWindow runs, because the popup is constructed with
        // it and later shown anchored to it.
        rootView = this.findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        long currentTime = System.currentTimeMillis();
        // default range starts 29 days back
        startDate = DateUtils.formatDate(System.currentTimeMillis() - 2505600000L);
        endDate = DateUtils.formatDate(currentTime);
        dateRangeText = findViewById(R.id.tv_duty_date);
        titleText = findViewById(R.id.text_title);
        topLayout = findViewById(R.id.ll_top);
        bottomLayout = findViewById(R.id.ll_error_type);
        rangeToggle = findViewById(R.id.btn_today_worry);
        filterLayout = findViewById(R.id.ll_date);
        chineseWrongText = findViewById(R.id.text_wrong_chinese_times);
        mathWrongText = findViewById(R.id.text_math_t_num);
        englishWrongText = findViewById(R.id.text_wrong_english_times);
        emptyLayout = findViewById(R.id.ll_empty);
        progressLayout = findViewById(R.id.rl_loading);
        loadingAnimation = findViewById(R.id.iv_anim);
        // Must come after the finds above and after rootView and context are assigned. It also
        // assigns the popup's views (monthView, the date labels, yearText and monthText), which
        // doClick relies on.
        initPopupWindow();

        // The animation is decoded from assets asynchronously. On success the first frame is
        // shown; a decode error is ignored, leaving the loading view without animation.
        SVGAParser svgaLoader = new SVGAParser(context);
        svgaLoader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (loadingAnimation != null) {
                    loadingAnimation.setVideoItem(videoItem);
                    loadingAnimation.stepToFrame(0, true);
                }

            }

            @Override
            public void onError() {
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {
            }
        });

        // Dashes become dots and substring(2) drops the first two year digits, so a yyyy-MM-dd
        // pair is shown as "yy.MM.dd-yy.MM.dd".
        dateRangeText.setText(startDate.replace("-", ".").substring(2) + "-" + endDate.replace("-", ".").substring(2));
        subject = getIntent().getType();
    }

    private String startDate = "";
    private String endDate = "";
    private TextView dateRangeText;
    private LinearLayout topLayout;
    private LinearLayout bottomLayout;

    private LinearLayout filterLayout;
    private boolean dateFilterApplied;

    /**
     * Reloads every time the screen returns to the foreground, so counts are refreshed after the
     * print or shell screens close.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadWrongCheckData();
    }

    /**
     * Shows the progress layer and posts the query. On a "success" status it fills the three
     * subject counts and a title ending in ":" plus the total. Any other status shows the empty
     * layout but leaves the previous counts in their views. Both the success and error paths hide
     * the progress layer again.
     */
    private void loadWrongCheckData() {
        progressLayout.setVisibility(View.VISIBLE);
        //网络请求数据
        Map<String, Object> map = new HashMap<>();
        // Bounds are added only when the toggle is unselected and both strings are non-empty.
        // Otherwise the server receives only the vipId.
        if (!rangeToggle.isSelected() && !TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            map.put("startTime", startDate);
            map.put("endTime", endDate);
        }
        map.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getApiService().getWrongBookIndex4Shibei(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        if ("success".equals(data.getStatus())) {
                            emptyLayout.setVisibility(View.GONE);
                            // The payload is parsed with the shared BaseActivity gson instance;
                            // the counts are written with "" + so numbers become text.
                            WrongCheckData wrongCheckData = BaseActivity.gson.fromJson(data.getData(), WrongCheckData.class);
                            chineseWrongText.setText("" + wrongCheckData.getWrongChineseNum());
                            mathWrongText.setText("" + wrongCheckData.getWrongMathNum());
                            englishWrongText.setText("" + wrongCheckData.getWrongEnglishNum());
                            titleText.setText(TeacherShellWrongCheckActivity.this.getText(R.string.mistake_title_desc) + ":" + wrongCheckData.getTotalNumber());
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        progressLayout.setVisibility(View.GONE);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable error) throws Exception {
                        super.onError(error);

                        progressLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Dispatches by view id. Ids not listed fall through to default and do nothing.
     */
    public void doClick(View v) {
        switch (v.getId()) {
            // Before the popup opens, the calendar is seeded from the applied range: it shows the
            // end date's month, marks the range, and copies the range into startCell and endCell
            // so a confirm without new taps keeps it.
            case R.id.tv_teacher_gift:
                if (datePopup != null) {
                    if (!datePopup.isShowing()) {

                        DateCell dateCell = new DateCell();

                        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {

                            //点击日期区间

                            Logger.i(logTag, "mPopWindow mStartData=" + startDate + ", mEndData=" + endDate);
                            // Both the opening "yyyy-MM-dd" and the confirm button's form, e.g.
                            // "2024.05.01", split into three parts.
                            String[] sd = startDate.split("[.-]");
                            String[] ed = endDate.split("[.-]");
                            // The parts stay 0 when a string splits into fewer than three pieces.
                            // A zero year then makes the matching label show its "no time" text
                            // below. A non-numeric part makes Integer.parseInt throw.
                            int sYear = 0, sMonth = 0, sDay = 0;
                            int eYear = 0, eMonth = 0, eDay = 0;
                            if (sd.length >= 3) {
                                sYear = Integer.parseInt(sd[0]);
                                sMonth = Integer.parseInt(sd[1]);
                                sDay = Integer.parseInt(sd[2]);
                                Logger.i(logTag, "start year=" + sYear + ", month=" + sMonth + ", day=" + sDay);
                            }
                            if (ed.length >= 3) {
                                eYear = Integer.parseInt(ed[0]);
                                eMonth = Integer.parseInt(ed[1]);
                                eDay = Integer.parseInt(ed[2]);
                                Logger.i(logTag, "end year=" + eYear + ", month=" + eMonth + ", day=" + eDay);
                                // The displayed month is taken from the end date only; if the end
                                // date cannot be split, dateCell is left as constructed.
                                dateCell.setDate(eYear, eMonth);
                            }

                            monthView.showMonth(dateCell);
                            monthView.setSelectedRange(sYear, sMonth, sDay, eYear, eMonth, eDay);
                            Logger.i(logTag, "init dateCell:" + dateCell.getYear() + "/" + dateCell.getMonth());
                            yearText.setText(dateCell.getYear() + "");
                            monthText.setText(dateCell.getMonth() + "");
                            startCell.setYear(sYear);
                            startCell.setMonth(sMonth);
                            startCell.setDay(sDay);
                            endCell.setYear(eYear);
                            endCell.setMonth(eMonth);
                            endCell.setDay(eDay);

                        } else {
                            // With no applied range, the selection defaults to day 1 of the
                            // current month through the current day, with both ends in that month.
                            dateCell.toCurrentDate();
                            monthView.showMonth(dateCell);
                            monthView.setSelectedRange(dateCell.getYear(), dateCell.getMonth(), 1, dateCell.getYear(), dateCell.getMonth(), dateCell.getCurDay());
                            Logger.i(logTag, "init dateCell:" + dateCell.getYear() + "/" + dateCell.getMonth());
                            yearText.setText(dateCell.getYear() + "");
                            monthText.setText(dateCell.getMonth() + "");
                            startCell.setYear(dateCell.getYear());
                            startCell.setMonth(dateCell.getMonth());
                            startCell.setDay(1);
                            endCell.setYear(dateCell.getYear());
                            endCell.setMonth(dateCell.getMonth());
                            endCell.setDay(dateCell.getCurDay());
                        }
                        // Fetches day markers for the month the calendar now shows, formatted as a
                        // four-digit year and two-digit month (month 5 becomes "05").
                        loadMonthDots(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));

                        // Labels use year-month-day without zero padding (month 5, day 1 become
                        // "5-1" after the year). The label click handlers split on "-" and read
                        // this form back.
                        if (startCell.getYear() > 0) {
                            startDateText.setText(startCell.getYear() + "-" + startCell.getMonth() + "-" + startCell.getDay());
                        } else {
                            startDateText.setText(context.getResources().getString(R.string.no_start_time));
                        }
                        if (endCell.getYear() > 0) {
                            endDateText.setText(endCell.getYear() + "-" + endCell.getMonth() + "-" + endCell.getDay());
                        } else {
                            endDateText.setText(context.getResources().getString(R.string.no_end_time));
                        }
                        // Opening dims the activity to 0.6 alpha; every dismissal, whatever
                        // triggers it, restores full alpha through the dismiss listener set in
                        // initPopupWindow.
                        datePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                    } else {
                        datePopup.dismiss();
                    }
                }
                break;
            // Flips between the bounded and unbounded modes, swaps the icon and the range text,
            // then reloads so the counts match the new mode.
            case R.id.btn_today_worry:
                if (rangeToggle.isSelected()) {
                    rangeToggle.setSelected(false);
                    rangeToggle.setImageResource(R.mipmap.check_list_icon_true);
                    // The length check keeps substring(2) from running on short strings. Shorter
                    // values are shown whole, with dashes turned into dots.
                    if (!TextUtils.isEmpty(startDate) && startDate.length() > 3
                            && !TextUtils.isEmpty(endDate) && endDate.length() > 3) {
                        dateRangeText.setText(startDate.replace("-", ".").substring(2) + "-" + endDate.replace("-", ".").substring(2));
                    } else {
                        dateRangeText.setText(startDate.replace("-", ".") + "-" + endDate.replace("-", "."));
                    }
                } else {
                    rangeToggle.setSelected(true);
                    rangeToggle.setImageResource(R.mipmap.check_sel_true);
                    dateRangeText.setText(context.getResources().getString(R.string.today));
                }
                loadWrongCheckData();
                break;
            // The vipId travels as the intent type rather than as an extra.
            case R.id.tv_print:
                Intent printIntent = new Intent(context, PrintListActivity.class);
                printIntent.putExtra("lastPage", logTag);
                printIntent.setType(UserPrefs.getVipId());
                startActivity(printIntent);
                break;
            case R.id.tv_shell:
                Intent shellImageIntent = new Intent(context, TeacherSelectShellImageActivity.class);
                // Empty strings here match the unbounded query sent by loadWrongCheckData while
                // the toggle is selected.
                shellImageIntent.putExtra("start_time", rangeToggle.isSelected() ? "" : startDate);
                shellImageIntent.putExtra("end_time", rangeToggle.isSelected() ? "" : endDate);
                shellImageIntent.putExtra("subject", subject);
                startActivity(shellImageIntent);
                break;
            default:
                break;
        }
    }

    //日期选择
    private TextView endDateText;
    private TextView startDateText;
    private MonthViewEx monthView;
    private TextView yearText;
    private TextView monthText;

    /**
     * The popup's in-progress selection, kept apart from startDate and endDate until confirm. A
     * year of 0 means that end is unset: both set is a complete range, and only the start set is
     * an open range waiting for its end.
     */
    private DateCell startCell = new DateCell();
    private DateCell endCell = new DateCell();
    private TextView confirmButton;
    private ImageView closePopupButton;

    private ImageView reduceYearButton;
    private ImageView addYearButton;
    private ImageView reduceMonthButton;
    private ImageView addMonthButton;


    /**
     * Maps day of month to whether that day has wrong answers, for the month last requested. It is
     * created in onCreate before any loadMonthDots call, because that method clears it.
     */
    private Map<Integer, Boolean> dotData;

    /**
     * Does nothing when SSApplication.isUserEventDisabled() returns true. Otherwise it clears the
     * map and requests the month's track with the fixed type 103. monthView.setDotData is called
     * only when at least one item arrives, so an empty, failed or non-success response passes no
     * new data to the view.
     */
    private void loadMonthDots(String date) {
        if (SSApplication.isUserEventDisabled()) {
            return;
        }
        dotData.clear();

        final Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("type", 103);
        map.put("date", date);
        Logger.print(logTag, "wrongBookCalendarTrack HashMap=" + map.toString());
        ApiClient.getInstance().getApiService().getWrongBookCalendarTrack(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        Logger.print(logTag, "wrongBookCalendarTrack data=" + data);
                        List<MonthCalendarWrongItemData> wrongItemList = new ArrayList<>();
                        if ("success".equals(data.getStatus())) {
                            // The JsonObject lookup gives null when the payload has no "list"
                            // member, which the next check handles.
                            JsonArray jsonArray = data.getData().getAsJsonArray("list");
                            if (jsonArray != null && jsonArray.size() > 0) {
                                for (JsonElement jsonElement : jsonArray) {
                                    MonthCalendarWrongItemData wrongItem = BaseActivity.gson.fromJson(jsonElement, MonthCalendarWrongItemData.class);
                                    wrongItemList.add(wrongItem);
                                }
                            }
                        }
                        if (wrongItemList.size() > 0) {
                            // key each day of the month by the last part of its date
                            for (int i = 0; i < wrongItemList.size(); i++) {
                                // The last dash-separated part is the day, so a date ending in
                                // "-07" gives key 7. A repeated day overwrites the earlier entry.
                                String date = wrongItemList.get(i).getDate();
                                String dateSplit[] = date.split("-");
                                int key = Integer.parseInt(dateSplit[dateSplit.length - 1]);
                                dotData.put(key, wrongItemList.get(i).isExistWrong());
                            }
                            if (monthView != null) {
                                monthView.setDotData(dotData);
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable t) throws Exception {
                        Logger.print(logTag, "wrongBookCalendarTrack throwable=" + t);
                        super.onError(t);
                    }
                });
    }

    /**
     * Builds the popup and wires all its controls. It runs once from onCreate and needs rootView
     * and context already set.
     */
    private void initPopupWindow() {
        //自定义弹窗布局
        datePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        View contentView = LayoutInflater.from(context).inflate(R.layout.wrong_date_pop, null);
        closePopupButton = contentView.findViewById(R.id.iv_close);
        closePopupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePopup != null) {
                    datePopup.dismiss();
                }
            }
        });
        startDateText = contentView.findViewById(R.id.tv_start_date);
        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the start label jumps the calendar to that date's month. It does
                // nothing when the label is empty or shows the "no start time" placeholder.
                if (startDateText.getText() == null || TextUtils.isEmpty(startDateText.getText().toString()) || startDateText.getText().toString().equals(context.getResources().getString(R.string.no_start_time))) {
                    return;
                }
                // Parts 0 and 1 of the "year-month-day" label are the year and month; the day is
                // not needed to pick the month.
                String[] split = startDateText.getText().toString().split("-");
                if (split.length >= 2) {
                    int currentYear = Integer.parseInt(split[0]);
                    int currentMonth = Integer.parseInt(split[1]);
                    DateCell toDate = new DateCell();
                    toDate.setDate(currentYear, currentMonth);
                    monthView.showMonth(toDate);
                    loadMonthDots(String.format("%04d-%02d", toDate.getYear(), toDate.getMonth()));
                    yearText.setText(toDate.getYear() + "");
                    monthText.setText(toDate.getMonth() + "");
                }
            }
        });

        endDateText = contentView.findViewById(R.id.tv_end_date);
        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the start label: jumps to the end date's month unless the label is empty
                // or shows the "no end time" placeholder.
                if (endDateText.getText() == null || TextUtils.isEmpty(endDateText.getText().toString()) || endDateText.getText().toString().equals(context.getResources().getString(R.string.no_end_time))) {
                    return;
                }
                String[] split = endDateText.getText().toString().split("-");
                if (split.length >= 2) {
                    int currentYear = Integer.parseInt(split[0]);
                    int currentMonth = Integer.parseInt(split[1]);
                    DateCell toDate = new DateCell();
                    toDate.setDate(currentYear, currentMonth);
                    monthView.showMonth(toDate);
                    loadMonthDots(String.format("%04d-%02d", toDate.getYear(), toDate.getMonth()));
                    yearText.setText(toDate.getYear() + "");
                    monthText.setText(toDate.getMonth() + "");
                }
            }
        });
        yearText = contentView.findViewById(R.id.tv_current_year);
        monthText = contentView.findViewById(R.id.tv_current_month);

        // Steps the shown month back one year with the month kept, stopping at 1980. At 1980 the
        // calendar stays put but the dots are still refetched.
        reduceYearButton = contentView.findViewById(R.id.iv_reduce_year);
        reduceYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateCell cell = new DateCell();
                DateCell dateCell = monthView.getCurrentDateCell();
                int currentYear = dateCell.getYear();
                int currentMonth = dateCell.getMonth();
                DateCell toDate = new DateCell();
                currentYear--;
                if (currentYear < 1980) {
                    currentYear = 1980;
                }
                toDate.setDate(currentYear, currentMonth);
                monthView.showMonth(toDate);
                loadMonthDots(String.format("%04d-%02d", toDate.getYear(), toDate.getMonth()));
                Logger.i(logTag, "mIvReduceYear currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText(currentYear + "");
                monthText.setText(currentMonth + "");
            }
        });

        addYearButton = contentView.findViewById(R.id.iv_add_year);
        addYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upper bound is the current year read from the clock; only the year is
                // clamped, while the month is carried over as is.
                int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                DateCell cell = new DateCell();
                DateCell dateCell = monthView.getCurrentDateCell();
                int currentYear = dateCell.getYear();
                int currentMonth = dateCell.getMonth();
                currentYear++;
                if (currentYear > maxYear) {
                    currentYear = maxYear;
                }

                DateCell toDate = new DateCell();
                toDate.setDate(currentYear, currentMonth);
                monthView.showMonth(toDate);
                loadMonthDots(String.format("%04d-%02d", toDate.getYear(), toDate.getMonth()));
                Logger.i(logTag, "mIvAddYear currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText(currentYear + "");
                monthText.setText(currentMonth + "");
            }
        });

        // Steps back one month; month 1 wraps to month 12 of the previous year. There is no lower
        // year limit here.
        reduceMonthButton = contentView.findViewById(R.id.iv_reduce_month);
        reduceMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DateCell cell = new DateCell();
                DateCell dateCell = monthView.getCurrentDateCell();
                int currentYear = dateCell.getYear();
                int currentMonth = dateCell.getMonth();
                DateCell toDate = new DateCell();
                currentMonth--;
                if (currentMonth <= 0) {
                    currentMonth = 12;
                    currentYear--;
                }
                toDate.setDate(currentYear, currentMonth);
                monthView.showMonth(toDate);
                loadMonthDots(String.format("%04d-%02d", toDate.getYear(), toDate.getMonth()));
                Logger.i(logTag, "mIvReduceMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText(currentYear + "");
                monthText.setText(currentMonth + "");
            }
        });

        // Steps forward one month. In the current year the month stops at the current month. In an
        // earlier year, month 12 wraps to month 1 of the next year. When the shown year is past
        // the current year, nothing happens.
        addMonthButton = contentView.findViewById(R.id.iv_add_month);
        addMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Year and month come from two separate clock reads formatted with "yyyy" and "MM"
                // and then parsed as numbers.
                int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                int maxMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
                Logger.i(logTag, "mIvAddMonth maxYear/maxMonth:" + maxYear + "/" + maxMonth);

                DateCell cell = new DateCell();
                DateCell dateCell = monthView.getCurrentDateCell();
                int currentYear = dateCell.getYear();
                int currentMonth = dateCell.getMonth();
                currentMonth++;
                // never move past the current month
                if (currentYear <= maxYear) {
                    if (currentYear == maxYear) {
                        currentMonth = currentMonth > maxMonth ? maxMonth : currentMonth;
                    } else if (currentMonth > 12) {
                        currentMonth = 1;
                        currentYear = currentYear >= maxYear ? currentYear : currentYear + 1;
                    }
                    DateCell toDate = new DateCell();
                    toDate.setDate(currentYear, currentMonth);
                    monthView.showMonth(toDate);
                    loadMonthDots(String.format("%04d-%02d", toDate.getYear(), toDate.getMonth()));
                    Logger.i(logTag, "mIvAddMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                    yearText.setText(currentYear + "");
                    monthText.setText(currentMonth + "");
                }
            }
        });

        // Applies the selection only when both ends are set. Otherwise it shows a toast with the
        // R.string.today text and leaves the popup open.
        confirmButton = contentView.findViewById(R.id.tv_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startCell.getYear() > 0 && endCell.getYear() > 0) {
                    if (datePopup != null) {
                        datePopup.dismiss();
                    }
                    // The applied range switches to a zero-padded, dotted year.month.day form. The
                    // replace in the next lines is then a no-op, and substring(2) drops the first
                    // two year digits.
                    startDate = String.format("%04d.%02d.%02d", startCell.getYear(), startCell.getMonth(), startCell.getDay());
                    endDate = String.format("%04d.%02d.%02d", endCell.getYear(), endCell.getMonth(), endCell.getDay());
                    if (!TextUtils.isEmpty(startDate) && startDate.length() > 3
                            && !TextUtils.isEmpty(endDate) && endDate.length() > 3) {
                        dateRangeText.setText(startDate.replace("-", ".").substring(2) + "-" + endDate.replace("-", ".").substring(2));
                    } else {
                        dateRangeText.setText(startDate.replace("-", ".") + "-" + endDate.replace("-", "."));
                    }
                    // Confirming a range always leaves the unbounded mode, so the reload below
                    // sends the new dates.
                    rangeToggle.setSelected(false);
                    rangeToggle.setImageResource(R.mipmap.check_list_icon_true);
                    dateFilterApplied = false;
                    loadWrongCheckData();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.today), Toast.LENGTH_SHORT).show();
                }
            }
        });
        monthView = contentView.findViewById(R.id.month_view);
        monthView.setOnClickDayListener(new MonthViewEx.OnClickDayListener() {
            @Override
            public void onClickDay(int year, int month, int day) {
                // a tap starts a new range when none or a full one is set, otherwise it closes the open range
                if (startCell.getYear() > 0 && endCell.getYear() > 0) {
                    startCell.setExactDate(year, month, day);
                    endCell.setExactDate(0, 0, 0);
                } else if (startCell.getYear() <= 0 && endCell.getYear() <= 0) {
                    startCell.setExactDate(year, month, day);
                    endCell.setExactDate(0, 0, 0);
                } else if (startCell.getYear() > 0) {
                    if (year > startCell.getYear()) {
                        endCell.setExactDate(year, month, day);
                    } else if (year < startCell.getYear()) {
                        endCell.setExactDate(startCell.getYear(), startCell.getMonth(), startCell.getDay());
                        startCell.setExactDate(year, month, day);
                    } else {
                        if (month > startCell.getMonth()) {
                            endCell.setExactDate(year, month, day);
                        } else if (month < startCell.getMonth()) {
                            endCell.setExactDate(startCell.getYear(), startCell.getMonth(), startCell.getDay());
                            startCell.setExactDate(year, month, day);
                        } else {
                            if (day > startCell.getDay()) {
                                endCell.setExactDate(year, month, day);
                            } else if (day < startCell.getDay()) {
                                endCell.setExactDate(startCell.getYear(), startCell.getMonth(), startCell.getDay());
                                startCell.setExactDate(year, month, day);
                            } else {
                                endCell.setExactDate(year, month, day);
                            }
                        }
                    }
                }
                // The view is given the cells as they now stand, with an unset end passed as
                // zeros, and is redrawn at once; then both labels are refreshed, showing a
                // placeholder for any unset end.
                monthView.setSelectedRange(startCell.getYear(), startCell.getMonth(), startCell.getDay(),
                        endCell.getYear(), endCell.getMonth(), endCell.getDay());
                monthView.invalidate();
                if (startCell.getYear() > 0) {
                    startDateText.setText(startCell.getYear() + "-" + startCell.getMonth() + "-" + startCell.getDay());
                } else {
                    startDateText.setText(context.getResources().getString(R.string.no_start_time));
                }
                if (endCell.getYear() > 0) {
                    endDateText.setText(endCell.getYear() + "-" + endCell.getMonth() + "-" + endCell.getDay());
                } else {
                    endDateText.setText(context.getResources().getString(R.string.no_end_time));
                }
            }

            @Override
            public void onScrollMonth(int currentYear, int currentMonth, boolean scrollPrevious) {
                if (scrollPrevious) {
                    DateCell cell = new DateCell();
                    DateCell dateCell = monthView.getCurrentDateCell();
                    currentYear = dateCell.getYear();
                    currentMonth = dateCell.getMonth();
                    DateCell toDate = new DateCell();
                    currentMonth--;
                    if (currentMonth <= 0) {
                        currentMonth = 12;
                        currentYear--;
                    }
                    toDate.setDate(currentYear, currentMonth);
                    monthView.showMonth(toDate);
                    loadMonthDots(String.format("%04d-%02d", toDate.getYear(), toDate.getMonth()));
                    Logger.i(logTag, "mIvReduceMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                    yearText.setText(currentYear + "");
                    monthText.setText(currentMonth + "");
                } else {
                    int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                    int maxMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
                    Logger.i(logTag, "scrollMonth maxYear/maxMonth:" + maxYear + "/" + maxMonth);

                    DateCell cell = new DateCell();
                    DateCell dateCell = monthView.getCurrentDateCell();
                    currentYear = dateCell.getYear();
                    currentMonth = dateCell.getMonth();
                    currentMonth++;
                    // A forward swipe follows the add-month limits: the current month is the
                    // furthest reachable, and a shown year past the current one ignores the swipe.
                    if (currentYear <= maxYear) {
                        if (currentYear == maxYear) {
                            currentMonth = currentMonth > maxMonth ? maxMonth : currentMonth;
                        } else if (currentMonth > 12) {
                            currentMonth = 1;
                            currentYear = currentYear >= maxYear ? currentYear : currentYear + 1;
                        }
                        DateCell toDate = new DateCell();
                        toDate.setDate(currentYear, currentMonth);
                        monthView.showMonth(toDate);
                        loadMonthDots(String.format("%04d-%02d", toDate.getYear(), toDate.getMonth()));
                        Logger.i(logTag, "scrollMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                        yearText.setText(currentYear + "");
                        monthText.setText(currentMonth + "");
                    }
                }
            }
        });
        // The inflated layout replaces the rootView given to the constructor as the popup's
        // content.
        datePopup.setContentView(contentView);
        // Runs on every dismissal (close button, confirm, or the second click in doClick), so the
        // dimming is always undone.
        datePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
    }
}
