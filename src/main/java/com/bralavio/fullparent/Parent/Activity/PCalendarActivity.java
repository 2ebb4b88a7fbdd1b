/*
 * Month calendar screen that marks the days on which the student had homework, problems,
 * one-to-one or small-class sessions, with a fragment area below the calendar. A horizontal
 * year-month wheel drives the month: selecting an item recomputes startDate and endDate and
 * re-requests the track data for that range. parseTrackData sorts the response into per-type date
 * lists and hands them to the month view. Tapping a day swaps the fragment area between the
 * default track fragment and the day-task fragment, depending on whether that day is in the
 * homework or problem lists. All date lists hold yyyy-MM-dd strings compared exactly.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PCalendarTrackData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.HorizontalWheelView;
import com.bralavio.fullparent.View.MonthDateView;

import log.Logger;
import app.model.ResponseResult;
import app.report2.OtherDayTaskFragment;
import app.report2.SevenDaysTaskFragment;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 学生考情追踪表
 */

public class PCalendarActivity extends BaseActivity implements View.OnClickListener {


    private TextView tipText;
    private LinearLayout emptyLayout;
    private ScrollView scrollView;
    private RelativeLayout loadingLayout;
    private HorizontalWheelView wheelView;
    private MonthDateView monthView;
    private SevenDaysTaskFragment trackFragment;
    private OtherDayTaskFragment homeworkFragment;
    /**
     * Per-type day lists filled by parseTrackData, each entry a yyyy-MM-dd string; jumpToFragment
     * checks membership with contains.
     */
    List<String> homeworkDates = new ArrayList<>();
    List<String> reportDates = new ArrayList<>();
    List<String> problemDates = new ArrayList<>();
    List<String> oneToOneDates = new ArrayList<>();
    List<String> smallClassDates = new ArrayList<>();

    /**
     * The request range runs from the first to the last day of the shown month, both in yyyy-MM-dd
     * form.
     */
    private String startDate;
    private String endDate;
    /**
     * Local Gson used by parseTrackData; it is assigned before loadCalendarTrack so the first
     * response can be parsed.
     */
    private com.google.gson.Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);

        initView();
        gson = new com.google.gson.Gson();
        // The initial range covers the current month, from its first day to its last, computed
        // from the current time.
        startDate = DateUtils.getMonthStartDate(System.currentTimeMillis(), "yyyy-MM-dd");
        endDate = DateUtils.getMonthEndDate(System.currentTimeMillis(), "yyyy-MM-dd");
        trackFragment = new SevenDaysTaskFragment();
        homeworkFragment = new OtherDayTaskFragment();
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        // The ismain extra defaults to false when absent; the track fragment is the first content
        // placed in the container.
        trackFragment.setIsMain(getIntent().getBooleanExtra("ismain", false));
        ft.add(R.id.track_fragment_parent, trackFragment);
        ft.commit();

        loadCalendarTrack();

    }

    /**
     * Clears the homework, problem, one-to-one and small-class lists, then posts vipId with the
     * current startDate and endDate.
     */
    private void loadCalendarTrack() {

        homeworkDates.clear();
        problemDates.clear();
        oneToOneDates.clear();
        smallClassDates.clear();
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        Logger.debug("PCalendarActivity", "getCalendarTrack: mStartDate = " + startDate + "mEndDate = " + endDate);
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        ApiClient.getInstance().getApi().getCalendarTrack(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult data) throws Exception {
                Logger.debug("PCalendarActivity", "getCalendarTrack: data = " + data);
                // Parsing runs before the loading layout is hidden; on a non-success status
                // parseTrackData returns early, and the month view keeps its previous marks.
                parseTrackData(data);
                loadingLayout.setVisibility(View.GONE);
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                loadingLayout.setVisibility(View.GONE);
                Logger.debug("PCalendarActivity", "getCalendarTrack: throwable = " + throwable.getMessage());
                // Redraws the month view after a failed request; the lists were already cleared
                // before the request.
                monthView.invalidate();

            }
        });
    }

    private void initView() {
        // This Calendar is captured by the wheel listener below and reused across selections, so
        // each selection overwrites its year, month and day.
        final Calendar calendar = Calendar.getInstance();
        monthView = (MonthDateView) findViewById(R.id.monthDateView);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
        tipText = (TextView) findViewById(R.id.tv_tip);

        monthView.setDealClick(true);
        monthView.setYearMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 99);
        monthView.invalidate();
        wheelView = (HorizontalWheelView) findViewById(R.id.year_month_wheel);
        // The month view receives the wheel before resetYearMonthView positions it.
        monthView.setWheelView(wheelView);
        resetYearMonthView();

        wheelView.setOnSelectListener(new HorizontalWheelView.OnWheelSelectListener() {
            @Override
            public void onSelect(int position, String item) {
                // The item is read by position, with characters 0–3 as the year and 5–6 as the
                // month number. An item shorter than 7 characters, or non-digit text at those
                // positions, throws.
                String p = item.substring(0, 4);
                String sm = item.substring(5, 7);
                Logger.debug("PCalendarActivity", "initView onSelect: year = " + p + "month = " + sm);
                calendar.set(Calendar.YEAR, Integer.parseInt(p));
                calendar.set(Calendar.MONTH, Integer.parseInt(sm));
                // Setting day 1 and then the month's actual maximum gives the first and last day
                // of the chosen month; for a 30-day month that is day 1 and day 30.
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                startDate = DateUtils.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd");
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                endDate = DateUtils.formatTime(calendar.getTimeInMillis(), "yyyy-MM-dd");

                // The request is sent before the month view switches, and its response marks the
                // new month.
                loadCalendarTrack();
                monthView.setYearMonth(Integer.parseInt(p), Integer.parseInt(sm), 999);
            }
        });
        monthView.setDateClick(new MonthDateView.OnDateClickListener() {
            @Override
            public void onDateClick(int year, int month, int day) {
                // The month is taken from the wheel's current item rather than from the view's
                // month argument, and it is parsed the same way as in onSelect.
                String monthStr = wheelView.getCurentItemStr().substring(5, 7);
                jumpToFragment(year, Integer.parseInt(monthStr), day);
            }
        });
    }

    /**
     * Decides which fragment fills the track container for a tapped day, and commits one
     * transaction.
     */
    private void jumpToFragment(int year, int month, int day) {
        Logger.debug("PCalendarActivity", "jumpToFragment: year =" + year + "month = " + month + "day = " + day);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Builds the key in the same yyyy-MM-dd form as the lists, zero-padding month and day;
        // month 3 and day 7 give a key ending in -03-07.
        String date = year + "-" + String.format("%02d", month) + "-"
                + String.format("%02d", day);
        // Only homework or problem days open the day-task fragment; a day with only one-to-one,
        // small-class or report entries falls back to the track fragment.
        if (homeworkDates.contains(date) || problemDates.contains(date)) {

            Logger.debug("PCalendarActivity", "homeWorkList: has time");
            // On first use, the day's flags are passed as arguments and the container content is
            // replaced. Once the fragment is added, the same flags are pushed through setters and
            // updateVisibility refreshes it.
            if (!homeworkFragment.isAdded()) {
                Bundle bundle = new Bundle();
                bundle.putString("date", date);
                bundle.putBoolean("hasHomeWork", homeworkDates.contains(date));
                bundle.putBoolean("hasProblem", problemDates.contains(date));
                bundle.putBoolean("hasOne2One", oneToOneDates.contains(date));
                bundle.putBoolean("hasSmallCls", smallClassDates.contains(date));
                bundle.putBoolean("hasReport", reportDates.contains(date));
                homeworkFragment.setArguments(bundle);
                ft.replace(R.id.track_fragment_parent, homeworkFragment);
            } else {
                homeworkFragment.setDate(date);
                homeworkFragment.setHasHomework(homeworkDates.contains(date));
                homeworkFragment.setHasProblem(problemDates.contains(date));
                homeworkFragment.setHasOne2One(oneToOneDates.contains(date));
                homeworkFragment.setHasSmallClass(smallClassDates.contains(date));
                homeworkFragment.setHwFeedback(reportDates.contains(date));
                homeworkFragment.updateVisibility();
            }
            ft.show(homeworkFragment);
            ft.hide(trackFragment);

        } else {
            // The track fragment is put back into the container only when it is no longer added,
            // for example after the day-task fragment replaced it.
            if (!trackFragment.isAdded()) {
                ft.replace(R.id.track_fragment_parent, trackFragment);
            }
            ft.show(trackFragment);
            ft.hide(homeworkFragment);
        }
        ft.commit();
    }

    private void parseTrackData(ResponseResult data) {
        // Any status other than the exact string success returns without touching the views or the
        // month marks.
        if (!"success".equals(data.getStatus())) {
            return;
        }
        JsonObject object = data.getData();
        if (object != null && object.has("list")) {
            JsonArray jsonArray = object.get("list").getAsJsonArray();
            if (jsonArray != null) {
                int size = jsonArray.size();
                // An empty list leaves the scroll view and the empty layout as they were.
                if (size > 0) {
                    scrollView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }
                for (int i = 0; i < size; i++) {
                    PCalendarTrackData trackData = gson.fromJson(jsonArray.get(i), PCalendarTrackData.class);
                    // A day is added to a list only when its flag is set and thatDay parses as
                    // yyyy-MM-dd, so one day can appear in several lists.
                    if (trackData != null) {
                        if (trackData.getHasHomeWork()) {
                            Date date = DateUtils.parseDate("yyyy-MM-dd", trackData.getThatDay());
                            if (date != null) {
                                homeworkDates.add(trackData.getThatDay());
                            }
                        }
                        if (trackData.getHasReport()) {
                            Date date = DateUtils.parseDate("yyyy-MM-dd", trackData.getThatDay());
                            if (date != null) {
                                reportDates.add(trackData.getThatDay());
                            }
                        }
                        if (trackData.getHasProblem()) {
                            Date date = DateUtils.parseDate("yyyy-MM-dd", trackData.getThatDay());
                            if (date != null) {
                                problemDates.add(trackData.getThatDay());
                            }
                        }
                        if (trackData.getHasOneTwoOne()) {
                            Date date = DateUtils.parseDate("yyyy-MM-dd", trackData.getThatDay());
                            if (date != null) {
                                oneToOneDates.add(trackData.getThatDay());
                            }
                        }
                        if (trackData.getHasLessonGroup()) {
                            Date date = DateUtils.parseDate("yyyy-MM-dd", trackData.getThatDay());
                            if (date != null) {
                                smallClassDates.add(trackData.getThatDay());
                            }
                        }
                    }
                }
            }
        }
        // reportDates are not passed to the month view; only jumpToFragment reads them.
        monthView.setTrackDates(homeworkDates, problemDates, oneToOneDates, smallClassDates);
    }

    /**
     * 设置年份和月份
     */
    private void resetYearMonthView() {

        // Loads the wheel's year-month list and looks up the entry built from the current year and
        // month strings; month 3, for example, becomes 03 followed by the month suffix. The index
        // found is decreased by one before it is set, so if no entry matches, indexOf's -1 becomes
        // -2.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int month = calendar.get(Calendar.MONTH) + 1;
        int year = calendar.get(Calendar.YEAR);
        Logger.debug("PCalendarActivity", "resetYearMonthView: month = " + month + ",year:" + year);
        List<String> years = wheelView.getYearMonthList();
        wheelView.setDatas(years);
        String monthStr = String.format("%02d", month) + getString(R.string.txt_month);
        String yearStr = Integer.toString(year) + getString(R.string.txt_year);
        int pos = years.indexOf(yearStr + monthStr);
        pos -= 1;
        wheelView.setCurrentItem(pos);
    }

    /**
     * Toggles between the scroll content and the empty layout; true shows the empty layout.
     */
    public void setEmptyState(boolean state) {
        if (state) {
            scrollView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
