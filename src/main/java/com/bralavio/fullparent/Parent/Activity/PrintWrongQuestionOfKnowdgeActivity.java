/*
 * Lists a child's wrong questions for one subject and lets the parent pick some to send to
 * ShareAndPrintDetailActivity. onCreate reads the intent extras, builds the views and both popups,
 * then calls loadWrongQuestions, which pages through the server. Each response fills questionList
 * either from "list" (uploaded homework with pictures, status 0) or from "questionList" (question
 * rows, status = questionType). selectedItems is shared state: row taps, select-all, picture
 * binding and deletion all edit it, and refreshSelectionState redraws the select-all icon and
 * confirm button from it. The date popup keeps startDate/endDate and, on confirm, writes
 * startTime/endTime and reloads from page 1.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnalysisData;
import com.bralavio.fullparent.Parent.Data.CuotiSelectData;
import com.bralavio.fullparent.Parent.Data.DateCell;
import com.bralavio.fullparent.Parent.Data.MonthCalendarWrongItemData;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.Parent.Data.PCuotiRecommdData;
import com.bralavio.fullparent.Parent.Data.PSelectKnowData;
import com.bralavio.fullparent.Parent.Data.SelectImageData;
import com.bralavio.fullparent.Parent.View.MonthViewEx;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.AnswerAnalysisPopup;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.HomeworkImagePopup2;
import com.bralavio.fullparent.Utils.HtmlImageUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PullLoadMoreRecyclerView;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Call order matters: readIntentExtras, initViews, initAdapter, initChoicePopup, then the first
 * load. initAdapter needs the listView found in initViews, and the first load needs the adapter.
 */
public class PrintWrongQuestionOfKnowdgeActivity extends BaseActivity {

    private String logTag = PrintWrongQuestionOfKnowdgeActivity.class.getSimpleName();
    private Context context;

    private PopupWindow datePopup, choicePopup;
    private Dialog dialog;
    private View rootView;
    private WindowManager.LayoutParams windowParams;

    private ImageView backButton, closeIcon, tabAllIndicator, tabEnglishIndicator, tabMathIndicator;
    private ImageView reduceYearButton, addYearButton, reduceMonthButton, addMonthButton;

    private MonthViewEx calendarView;
    private Handler messageHandler;


    /**
     * Sent as pageSize with every list request; onLoadMore asks for the next block of this many
     * rows by bumping pageNo.
     */
    private static int pageSize = 10;

    /**
     * When true, every completed page load calls selectAll again after merging rows, so rows from
     * later pages come in selected too. Set from the "isAll" extra or by the select-all toggle in
     * doClick.
     */
    private boolean isAllSelected = false;
    /**
     * One-based page index. A success while it is 1 clears questionList, and updateListVisibility
     * also clears selectedItems on page 1.
     */
    private int pageNo = 1;
    /**
     * Calendar range picked in the date popup. A year of 0 or less means that end is unset; the
     * day handler clears endDate to 0,0,0 whenever a new range starts.
     */
    private DateCell startDate = new DateCell();
    private DateCell endDate = new DateCell();
    private List<PCuotiData> questionList = new ArrayList<>();

    private WrongQuestionAdapter adapter;
    private HomeworkImagePopup2 imageViewer;
    /**
     * Dotted yyyy.MM.dd strings written by the popup's confirm button, or the raw
     * start_time/end_time extras; an empty value is sent to the server as "".
     */
    private String startTime = "";
    private String endTime = "";
    private boolean fromPrint = false;
    private String printPdfUrl;

    private TextView dateRangeText, startDateText, endDateText, yearText, monthText, popupConfirmButton;
    /**
     * Maps day of month to whether that day has wrong questions, for the month shown in the
     * calendar. loadCalendarMarks clears and refills it, and onCreate creates it with room for 31
     * days.
     */
    private Map<Integer, Boolean> wrongDayMap;

    private String subjectName = "";
    /**
     * Entries are matched by getHomeworkPictureId: for question rows that holds the question id,
     * for homework pictures the picture id. An empty file key is what marks a question entry in
     * goToPrintDetail.
     */
    private ArrayList<SelectImageData> selectedItems;
    private AnswerAnalysisPopup analysisDialog;

    private RelativeLayout tabAll, tabEnglish, tabMath;
    private TextView tabAllText, tabEnglishText, tabMathText, confirmButton, hintText, selectAllText, deselectButton;

    private PullLoadMoreRecyclerView listView;
    private LinearLayout bottomBar, dateFilterLayout;
    private LinearLayout selectAllLayout;
    private ImageView selectAllIcon;
    /**
     * Set by updateListVisibility: true only when the response's questionType is 2.
     */
    private boolean showBottomBar;
    private RelativeLayout loadingLayout;
    private SVGAImageView loadingAnim;
    private GifView loadingGif;
    private RelativeLayout contentLayout, emptyLayout;

    /**
     * Removes the first entry whose picture id equals id. Returning right after the removal
     * matters: calling next() on the iterator after changing the list directly would throw
     * ConcurrentModificationException. Any later duplicates of the same id stay.
     */
    private void removeSelected(String id) {
        Iterator<SelectImageData> it = selectedItems.iterator();
        while (it.hasNext()){
            SelectImageData item = it.next();
            if (item.getHomeworkPictureId().equals(id)){
                selectedItems.remove(item);
                return;
            }
        }
    }


    /**
     * Asks the server for answer analyses. A non-empty id list is sent as questionIdList;
     * otherwise the single id goes as homeworkId. The analysis button always passes at least one
     * id, so it takes the list branch.
     */
    private void requestAnalysis(String questionId, List<String> questionIds) {
        showLoadingText("");
        Map<String, Object> map = new HashMap<>();
        if (questionIds != null && questionIds.size()>0){
            map.put("questionIdList", questionIds);
            map.put("type", 1);
        }else {
            map.put("homeworkId", questionId);
            map.put("type", 1);
        }
        ApiClient.getInstance().getApi().findAnswerAnalysisList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) throws Exception {
                        if ("success".equals(data.getStatus())) {
                            // Reads the array under "questionAnswerAnalysisList". If the status is
                            // not "success" nothing is shown, but the loading dialog is still
                            // dismissed below.
                            JsonArray analysisArray = data.getData().get("questionAnswerAnalysisList").getAsJsonArray();
                            List<AnalysisData> analysisDatas = new ArrayList<>();
                            if (analysisArray != null && analysisArray.size() > 0){
                                for (JsonElement fenxiData : analysisArray) {
                                    analysisDatas.add(BaseActivity.gson.fromJson(fenxiData, AnalysisData.class));
                                }
                            }
                            // An empty result shows a toast instead of opening an empty analysis
                            // popup.
                            if (analysisDatas.size() > 0){
                                analysisDialog.showAnalysisList(analysisDatas);
                            }else {
                                ToastUtils.showToast(context, getString(R.string.lately_no_analysis_hint));
                            }
                        }
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable t) throws Exception {
                        super.onError(t);
                        dismissLoading();
                    }
                });
    }

    /**
     * selectGoal counts the entries selectAll would create: one per question row and one per
     * picture of each homework row. With two question rows and one homework of three pictures the
     * goal is 5, so four selected entries leave the select-all icon unselected.
     */
    private void refreshSelectionState() {
        int selectGoal = 0;
        for (PCuotiData cuotiData : questionList) {
            if (cuotiData.getQuestionStatus() != 0) {
                selectGoal++;
            } else {
                if (cuotiData.getPictureList() != null && cuotiData.getPictureList().size() > 0){
                    for (JsonElement pictureData : cuotiData.getPictureList()) {
                        selectGoal++;
                    }
                }
            }
        }
        if (selectedItems.size() < selectGoal) {
            selectAllLayout.setSelected(false);
            selectAllIcon.setImageResource(R.drawable.ic_question_unselect);
        } else {
            selectAllLayout.setSelected(true);
            selectAllIcon.setImageResource(R.drawable.ic_question_select);
        }
        // The confirm button is clickable only with at least one selected entry; its text shows
        // the count, and the background switches between the filled and outline drawables.
        if (selectedItems.size() > 0) {
            confirmButton.setClickable(true);
            confirmButton.setText(String.format(context.getResources().getString(R.string.choice_question_success), selectedItems.size()));
            confirmButton.setBackground(this.getResources().getDrawable(R.drawable.bg_blue_rectangle4));
        } else {
            confirmButton.setClickable(false);
            confirmButton.setText(String.format(context.getResources().getString(R.string.choice_question_success), 0));
            confirmButton.setBackground(this.getResources().getDrawable(R.drawable.bg_line_50_blue));
        }
    }


    /**
     * With firstLoad the overlay shows and questionList is cleared before the request is sent.
     * onRefresh passes false after setting pageNo to 1, so the old rows stay visible until the
     * success handler clears them.
     */
    private void loadWrongQuestions(final boolean firstLoad) {
        // Pull-to-refresh is turned off at the start of every load; load-more is turned back on
        // only for a first load.
        listView.setPullRefreshEnable(false);
        if (firstLoad) {
            loadingLayout.setVisibility(View.VISIBLE);
            listView.setPushRefreshEnable(true);
            pageNo = 1;
            questionList.clear();
        }
        // Filters sent to the server: unset dates or subject go as empty strings, plus the page
        // number and fixed page size.
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("startTime", TextUtils.isEmpty(startTime) ? "" : startTime);
        map.put("endTime", TextUtils.isEmpty(endTime) ? "" : endTime);
        map.put("subjectName", !TextUtils.isEmpty(subjectName) ? subjectName : "");
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);

        ApiClient.getInstance().getApi().getSubjectWrongQuestionList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onSuccess(ResponseResult data) throws Exception {
                Logger.debug(logTag, "getSubjectWrongQuestionList:" + data.toString());
                loadingLayout.setVisibility(View.GONE);
                // Rows change only on a "success" status with a data object; on any other response
                // the select-all pass and the list refresh below still run.
                if ("success".equals(data.getStatus()) && null != data.getData() ) {
                    if (pageNo == 1) {
                        questionList.clear();
                    }
                    // questionType is read before the lists are looked at. It becomes the status
                    // of each question row and decides whether the bottom bar shows.
                    int type = data.getData().get("questionType").getAsInt();
                    List<PCuotiData> newQuestionList = new ArrayList<>();
                    JsonElement jsonElement = data.getData().get("list");
                    Logger.debug(logTag, "list:" + jsonElement);
                    // A missing, null, non-array or empty "list" means there is no uploaded
                    // homework, so the code falls back to the "questionList" array of question
                    // rows.
                    if (jsonElement == null || jsonElement.isJsonNull() || !jsonElement.isJsonArray() || jsonElement.getAsJsonArray().size() <= 0) {
                        // A type 2 response turns off both pull-to-refresh and load-more, so such
                        // a list is never paged further.
                        if(type == 2){
                            listView.setPushRefreshEnable(false);
                            listView.setPullRefreshEnable(false);
                        }
                        JsonElement questionElement = data.getData().get("questionList");
                        Logger.debug(logTag, "questionList:" + questionElement);
                        if (questionElement != null && !questionElement.isJsonNull() && questionElement.isJsonArray() && questionElement.getAsJsonArray().size() > 0) {
                            // On page 1 this clears selectedItems before parsing, so the match
                            // below can only restore selections on later pages.
                            updateListVisibility(type);
                            for (JsonElement question : questionElement.getAsJsonArray()) {
                                PCuotiData cuotiItem = new PCuotiData();
                                PCuotiRecommdData cuotiRecommdData = BaseActivity.gson.fromJson(question, PCuotiRecommdData.class);
                                if (cuotiRecommdData != null) {
                                    cuotiItem.setQuestionStatus(type);
                                    if (selectedItems != null && selectedItems.size() > 0) {
                                        for (SelectImageData entity : selectedItems) {
                                            // A matching selected entry marks the new row selected
                                            // and copies its category type, difficulty and error
                                            // reason back onto the question data.
                                            if (entity.getHomeworkPictureId().equals(cuotiRecommdData.getQuestionId())) {
                                                cuotiItem.setSelect(true);
                                                cuotiRecommdData.setCatatype(entity.getCatetype());
                                                cuotiRecommdData.setDifficultyLevel(entity.getDifficultyLevel());
                                                cuotiRecommdData.setErrortype(entity.getReson());
                                            }
                                        }
                                    }
                                    cuotiItem.setRecommdData(cuotiRecommdData);
                                    newQuestionList.add(cuotiItem);
                                }
                            }
                            Logger.info(logTag, "list.size=" + newQuestionList.size());
                            // A page that parses to no rows turns load-more off.
                            if (newQuestionList.size() > 0) {
                                questionList.addAll(newQuestionList);
                            } else {
                                listView.setPushRefreshEnable(false);
                            }
                            confirmButton.setVisibility(View.VISIBLE);
                        } else {
                            // Neither array has rows: page 1 shows the empty layout; on later
                            // pages the rows already loaded stay.
                            if (pageNo == 1) {
                                showEmptyState();
                            }
                        }
                    } else {
                        // Homework branch: every row gets status 0, which makes the adapter use
                        // the picture card, and status 0 hides the bottom bar.
                        updateListVisibility(0);
                        for (JsonElement question : jsonElement.getAsJsonArray()) {
                            PCuotiData cuotiItem = BaseActivity.gson.fromJson(question, PCuotiData.class);
                            cuotiItem.setQuestionStatus(0);
                            newQuestionList.add(cuotiItem);
                        }
                        if (newQuestionList.size() > 0) {
                            confirmButton.setVisibility(View.VISIBLE);
                            questionList.addAll(newQuestionList);
                        } else {
                            listView.setPushRefreshEnable(false);
                        }
                    }
                }
                // selectAll rebuilds selectedItems from the whole merged questionList, so running
                // it after the merge includes the rows of the page just added.
                if (isAllSelected) {
                    selectAll();
                }
                adapter.notifyDataSetChanged();
                // Ends the load-more spinner on every success path, whether or not rows were
                // added.
                listView.setLoadMoreCompleted();

            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable t) throws Exception {
                super.onError(t);
                // A failed first page shows the empty layout; a failed later page leaves the
                // loaded rows in place.
                if (pageNo == 1) {
                    showEmptyState();
                }
                loadingLayout.setVisibility(View.GONE);
                listView.setLoadMoreCompleted();
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Resets all three tabs to black text with hidden indicators, then highlights one. An empty
     * subject or the "all" string highlights the first tab; a subject matching neither the English
     * nor the math string leaves none highlighted.
     */
    private void updateTabs() {
        tabAllText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        tabAllIndicator.setVisibility(View.INVISIBLE);
        tabEnglishText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        tabEnglishIndicator.setVisibility(View.INVISIBLE);
        tabMathText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        tabMathIndicator.setVisibility(View.INVISIBLE);
        if (!TextUtils.isEmpty(subjectName) && !subjectName.equals(getResources().getString(R.string.All_subject))) {
            if (subjectName.equals(getResources().getString(R.string.subject_english))) {
                tabEnglishText.setTextColor(getResources().getColor(R.color.blue));
                tabEnglishIndicator.setVisibility(View.VISIBLE);
            } else if (subjectName.equals(getResources().getString(R.string.subject_math))) {
                tabMathText.setTextColor(getResources().getColor(R.color.blue));
                tabMathIndicator.setVisibility(View.VISIBLE);
            }
        } else {
            tabAllText.setTextColor(getResources().getColor(R.color.blue));
            tabAllIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void initDatePopup() {
        // The popup is focusable (last argument true). Its content view is set at the end of this
        // method, after all listeners are wired.
        datePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View calendarRootView = LayoutInflater.from(context).inflate(R.layout.date_popup, null);
        closeIcon = calendarRootView.findViewById(R.id.iv_date_clear);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePopup != null) {
                    datePopup.dismiss();
                }
            }
        });
        startDateText = calendarRootView.findViewById(R.id.tv_start_date);
        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The start label holds either the placeholder string or a date written by the day
                // handler as year-month-day without padding. Splitting on "-" and reading the
                // first two parts jumps the calendar to that month.
                if (startDateText.getText() != null && !TextUtils.isEmpty(startDateText.getText().toString())) {
                    if (startDateText.getText().toString().equals(context.getResources().getString(R.string.start_time))) {
                        return;
                    }
                    String monthString = startDateText.getText().toString();
                    String[] monthSplit = monthString.split("-");
                    if (monthSplit.length >= 2) {
                        int month = Integer.parseInt(monthSplit[1]);
                        int year = Integer.parseInt(monthSplit[0]);
                        DateCell currentDateCell = new DateCell();
                        currentDateCell.setDate(year, month);
                        calendarView.showMonth(currentDateCell);
                        // The month key is a four-digit year and a two-digit month joined by "-",
                        // so month 4 is sent as "04".
                        loadCalendarMarks(String.format("%04d-%02d", currentDateCell.getYear(), currentDateCell.getMonth()));
                        yearText.setText(currentDateCell.getYear() + "");
                        monthText.setText(currentDateCell.getMonth() + "");
                    }
                }
            }
        });
        endDateText = calendarRootView.findViewById(R.id.tv_end_date);
        // Same as the start label, but it jumps to the month of the end date.
        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endDateText.getText() != null && !TextUtils.isEmpty(endDateText.getText().toString())) {
                    if (endDateText.getText().toString().equals(context.getResources().getString(R.string.end_time))) {
                        return;
                    }
                    String monthString = endDateText.getText().toString();
                    String[] monthSplit = monthString.split("-");
                    if (monthSplit.length >= 2) {
                        int month = Integer.parseInt(monthSplit[1]);
                        int year = Integer.parseInt(monthSplit[0]);
                        DateCell currentDateCell = new DateCell();
                        currentDateCell.setDate(year, month);
                        calendarView.showMonth(currentDateCell);
                        loadCalendarMarks(String.format("%04d-%02d", currentDateCell.getYear(), currentDateCell.getMonth()));
                        yearText.setText(currentDateCell.getYear() + "");
                        monthText.setText(currentDateCell.getMonth() + "");
                    }
                }
            }
        });
        yearText = calendarRootView.findViewById(R.id.tv_current_year);
        monthText = calendarRootView.findViewById(R.id.tv_current_month);
        reduceYearButton = calendarRootView.findViewById(R.id.iv_month_reduce_year);
        // Steps back one year and keeps the month. The year never goes below 1980: from 1981 the
        // result is 1980, and from 1980 it stays 1980.
        reduceYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateCell refreshCell = new DateCell();
                int min = 1980;
                DateCell currentRecord = calendarView.getCurrentDateCell();
                int currentYear = currentRecord.getYear();
                int currentMonth = currentRecord.getMonth();
                if (currentYear - 1 > min) {
                    currentYear = currentYear - 1;
                } else {
                    currentYear = min;
                }
                refreshCell.setDate(currentYear, currentMonth);
                calendarView.showMonth(refreshCell);
                loadCalendarMarks(String.format("%04d-%02d", refreshCell.getYear(), refreshCell.getMonth()));
                Logger.info(logTag, "mIvReduceYear currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText(currentYear + "");
                monthText.setText(currentMonth + "");
            }
        });
        addYearButton = calendarRootView.findViewById(R.id.iv_month_add_year);
        // Steps forward one year, capped at the current year read from the system clock. Only the
        // year is clamped; the shown month is kept as it is.
        addYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int max = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                DateCell refreshCell = new DateCell();
                DateCell currentRecord = calendarView.getCurrentDateCell();
                int currentYear = currentRecord.getYear();
                int currentMonth = currentRecord.getMonth();
                if (currentYear + 1 < max) {
                    currentYear = currentYear + 1;
                } else {
                    currentYear = max;
                }
                refreshCell.setDate(currentYear, currentMonth);
                calendarView.showMonth(refreshCell);
                loadCalendarMarks(String.format("%04d-%02d", refreshCell.getYear(), refreshCell.getMonth()));
                Logger.info(logTag, "mIvAddYear currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText(currentYear + "");
                monthText.setText(currentMonth + "");
            }
        });
        reduceMonthButton = calendarRootView.findViewById(R.id.iv_month_reduce_month);
        // Steps back one month; from month 1 it wraps to month 12 of the previous year. No lower
        // year limit applies here.
        reduceMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateCell refreshCell = new DateCell();
                DateCell currentRecord = calendarView.getCurrentDateCell();
                int currentYear = currentRecord.getYear();
                int currentMonth = currentRecord.getMonth();
                if (currentMonth - 1 <= 0) {
                    currentMonth = 12;
                    currentYear = currentYear - 1;
                } else {
                    currentMonth = currentMonth - 1;
                }
                refreshCell.setDate(currentYear, currentMonth);
                calendarView.showMonth(refreshCell);
                loadCalendarMarks(String.format("%04d-%02d", refreshCell.getYear(), refreshCell.getMonth()));
                Logger.info(logTag, "mIvReduceMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText(currentYear + "");
                monthText.setText(currentMonth + "");
            }
        });
        addMonthButton = calendarRootView.findViewById(R.id.iv_month_add_month);
        // Steps forward one month, never past the current month. In the current year the month
        // stops at today's month. In an earlier year month 12 wraps to month 1 of the next year,
        // and any other month just moves up by one. If the shown year is already after the current
        // year, nothing changes.
        addMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                int maxMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
                Logger.info(logTag, "mIvAddMonth maxYear/maxMonth:" + maxYear + "/" + maxMonth);
                DateCell refreshCell = new DateCell();
                DateCell currentRecord = calendarView.getCurrentDateCell();
                int currentYear = currentRecord.getYear();
                int currentMonth = currentRecord.getMonth();
                if (currentYear <= maxYear) {
                    if (currentYear == maxYear) {
                        if (currentMonth + 1 <= maxMonth) {

                            currentMonth = currentMonth + 1;
                        } else {
                            currentMonth = maxMonth;
                        }
                    } else {
                        if (currentMonth + 1 > 12) {
                            if (currentYear < maxYear) {
                                currentYear = currentYear + 1;
                            }
                            currentMonth = 1;
                        } else {
                            currentMonth = currentMonth + 1;
                        }
                    }
                    refreshCell.setDate(currentYear, currentMonth);
                    calendarView.showMonth(refreshCell);
                    loadCalendarMarks(String.format("%04d-%02d", refreshCell.getYear(), refreshCell.getMonth()));
                    Logger.info(logTag, "mIvAddMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                    yearText.setText(currentYear + "");
                    monthText.setText(currentMonth + "");
                }

            }
        });
        popupConfirmButton = calendarRootView.findViewById(R.id.tv_date_confirm);
        // Both ends must be picked before anything happens. The dates are zero-padded into
        // yyyy.MM.dd, the same dotted form the date filter click later splits on "." to restore
        // the range.
        popupConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startDate.getYear() <= 0 || endDate.getYear() <= 0) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.select_start_end_time));
                    return;
                }
                if (datePopup != null) {
                    datePopup.dismiss();
                }
                startTime = String.format("%04d.%02d.%02d", startDate.getYear(),
                        startDate.getMonth(), startDate.getDay());
                endTime = String.format("%04d.%02d.%02d", endDate.getYear(),
                        endDate.getMonth(), endDate.getDay());
                // substring(2) drops the first two year digits, so each ten-character yyyy.MM.dd
                // becomes yy.MM.dd in the label. replace("-", ".") leaves these dotted strings
                // unchanged.
                if (!TextUtils.isEmpty(startTime) && startTime.length() > 3 && !TextUtils.isEmpty(endTime) && endTime.length() > 3) {
                    dateRangeText.setText(startTime.replace("-", ".").substring(2) + "-" + endTime.replace("-", ".").substring(2));
                } else {
                    dateRangeText.setText(startTime.replace("-", ".") + "-" + endTime.replace("-", "."));
                }
                // A new range always reloads from page 1, replacing the current rows.
                loadWrongQuestions(true);
            }
        });
        calendarView = calendarRootView.findViewById(R.id.calendar);
        calendarView.setOnClickDayListener(new MonthViewEx.OnClickDayListener() {
            // Tap state machine. If both ends are set, or neither is, the tap starts a new range:
            // it becomes start and end is cleared. If only start is set, dates are compared by
            // year, then month, then day: a later tap becomes end, and an earlier tap becomes
            // start while the old start moves to end. For example, with start on day 10 of a
            // month, tapping day 3 of that month makes day 3 the start and day 10 the end. Tapping
            // the start day itself changes nothing.
            @Override
            public void onClickDay(int year, int month, int day) {
                if ((startDate.getYear() > 0 && endDate.getYear() > 0)
                        || (startDate.getYear() <= 0 && endDate.getYear() <= 0)) {
                    startDate.setExactDate(year, month, day);
                    endDate.setExactDate(0, 0, 0);
                } else if (startDate.getYear() > 0) {
                    if (year > startDate.getYear()) {
                        endDate.setExactDate(year, month, day);
                    } else if (year < startDate.getYear()) {
                        endDate.setExactDate(startDate.getYear(), startDate.getMonth(), startDate.getDay());
                        startDate.setExactDate(year, month, day);
                    } else if (month > startDate.getMonth()) {
                        endDate.setExactDate(year, month, day);
                    } else if (month < startDate.getMonth()) {
                        endDate.setExactDate(startDate.getYear(), startDate.getMonth(), startDate.getDay());
                        startDate.setExactDate(year, month, day);
                    } else if (day > startDate.getDay()) {
                        endDate.setExactDate(year, month, day);
                    } else if (day < startDate.getDay()) {
                        endDate.setExactDate(startDate.getYear(), startDate.getMonth(), startDate.getDay());
                        startDate.setExactDate(year, month, day);
                    }
                }
                // The range is pushed to the calendar on every tap. While end is unset its year is
                // 0, and invalidate forces the redraw.
                calendarView.setSelectRange(startDate.getYear(), startDate.getMonth(), startDate.getDay(), endDate.getYear(), endDate.getMonth(), endDate.getDay());
                calendarView.invalidate();
                // The labels use unpadded year-month-day so the label click handlers can split
                // them on "-"; an unset end shows the placeholder string.
                if (startDate.getYear() > 0) {
                    startDateText.setText(startDate.getYear() + "-" + startDate.getMonth() + "-" + startDate.getDay());
                } else {
                    startDateText.setText(context.getResources().getString(R.string.start_time));
                }
                if (endDate.getYear() > 0) {
                    endDateText.setText(endDate.getYear() + "-" + endDate.getMonth() + "-" + endDate.getDay());
                } else {
                    endDateText.setText(context.getResources().getString(R.string.end_time));
                }
            }

            @Override
            public void onScrollMonth(int year, int month, boolean scrollDown) {
                if (scrollDown) {
                    DateCell refreshCell = new DateCell();
                    DateCell currentRecord = calendarView.getCurrentDateCell();
                    int currentYear = currentRecord.getYear();
                    int currentMonth = currentRecord.getMonth();
                    if (currentMonth - 1 <= 0) {
                        currentMonth = 12;
                        currentYear = currentYear - 1;
                    } else {
                        currentMonth = currentMonth - 1;
                    }
                    refreshCell.setDate(currentYear, currentMonth);
                    calendarView.showMonth(refreshCell);
                    loadCalendarMarks(String.format("%04d-%02d", refreshCell.getYear(), refreshCell.getMonth()));
                    Logger.info(logTag, "mIvReduceMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                    yearText.setText(currentYear + "");
                    monthText.setText(currentMonth + "");
                } else {
                    int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                    int maxMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
                    Logger.info(logTag, "scrollMonth maxYear/maxMonth:" + maxYear + "/" + maxMonth);
                    DateCell refreshCell = new DateCell();
                    DateCell currentRecord = calendarView.getCurrentDateCell();
                    int currentYear = currentRecord.getYear();
                    int currentMonth = currentRecord.getMonth();
                    if (currentYear <= maxYear) {
                        if (currentYear == maxYear) {
                            if (currentMonth + 1 <= maxMonth) {
                                currentMonth = currentMonth + 1;
                            } else {
                                currentMonth = maxMonth;
                            }
                        } else {
                            if (currentMonth + 1 > 12) {
                                if (currentYear < maxYear) {
                                    currentYear = currentYear + 1;
                                }
                                currentMonth = 1;
                            } else {
                                currentMonth = currentMonth + 1;
                            }
                        }
                        refreshCell.setDate(currentYear, currentMonth);
                        calendarView.showMonth(refreshCell);
                        loadCalendarMarks(String.format("%04d-%02d", refreshCell.getYear(), refreshCell.getMonth()));
                        Logger.info(logTag, "scrollMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                        yearText.setText(currentYear + "");
                        monthText.setText(currentMonth + "");
                    }
                }
            }
        });

        datePopup.setContentView(calendarRootView);

        // Showing the popup dims the window to alpha 0.6; dismissing it by any route restores full
        // opacity.
        datePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * Rebuilds the selection from scratch. Clearing first means repeated calls, such as one after
     * every page load, replace entries instead of appending duplicates. Each recommended row adds
     * one entry to selectedItems, and each uploaded homework one entry per picture.
     */
    private void selectAll() {
        // Clearing first, together with rebuilding from the whole list, lets this run after every
        // page load.
        selectedItems.clear();
        selectAllLayout.setSelected(true);
        selectAllIcon.setImageResource(R.drawable.ic_question_select);
        if (questionList != null && questionList.size() > 0) {
            for (int i = 0; i < questionList.size(); i++) {
                questionList.get(i).setSelect(true);
                SelectImageData itemData = new SelectImageData();
                // Question rows: the knowledge name is the intent's type field, and error rate,
                // sort id string and module name come from intent extras. Both the picture id and
                // the homework id are set to the question id, which is how goToPrintDetail and
                // toggleSelection find it again.
                if (questionList.get(i).getQuestionStatus() != 0) {
                    itemData.setKnowledgeName(getIntent().getType());
                    itemData.setErrorRate(getIntent().getIntExtra("errorRate", 0));
                    itemData.setHowDetailSortIdStr(getIntent().getStringExtra("howDetailSortIdStr"));
                    itemData.setModuleName(getIntent().getStringExtra("moduleName"));
                    itemData.setRecommed(questionList.get(i).getQuestionStatus());
                    itemData.setHomeworkPictureId(questionList.get(i).getRecommdData().getQuestionId());
                    itemData.setHomeworkId(questionList.get(i).getRecommdData().getQuestionId());
                    itemData.setCatetype(questionList.get(i).getRecommdData().getCatatype());
                    itemData.setDifficultyLevel(questionList.get(i).getRecommdData().getDifficultyLevel());
                    itemData.setReson(questionList.get(i).getRecommdData().getErrortype());
                    itemData.setRecommdData(questionList.get(i).getRecommdData());
                    selectedItems.add(itemData);
                } else {
                    if (questionList.get(i).getPictureList() != null && questionList.get(i).getPictureList().size() > 0) {
                        // One entry per picture: id and URL come from the picture JSON, and the
                        // file key is the picture URL, which marks it as a picture entry in
                        // goToPrintDetail.
                        for (JsonElement pictureItem : questionList.get(i).getPictureList()) {
                            itemData = new SelectImageData();
                            PCuotiData.PictureList pictureData = BaseActivity.gson.fromJson(pictureItem, PCuotiData.PictureList.class);
                            itemData.setHomeworkPictureId(pictureData.getHomeworkPictureId());
                            itemData.setFilekey(pictureData.getPictureUrl());
                            itemData.setHomeworkId(questionList.get(i).getHomeworkId());
                            if (pictureData.getQuestionJson() != null) {
                                itemData.setQuestionJson(pictureData.getQuestionJson().toString());
                            }
                            // The flag set here lives only on these copies. Each bind of a
                            // homework row builds fresh copies and sets their flag from
                            // selectedItems, which now holds every picture id, so every picture is
                            // drawn selected.
                            if (selectedItems != null && selectedItems.size() > 0) {
                                for (SelectImageData selectImage : selectedItems) {
                                    if (selectImage.getHomeworkPictureId().equals(itemData.getHomeworkPictureId())) {
                                        itemData.setSelect(1);
                                    }
                                }
                            } else {
                                itemData.setSelect(0);
                            }
                            selectedItems.add(itemData);
                        }
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears both the row flags and selectedItems. On the next bind the homework pictures find
     * nothing in selectedItems and get flag 0.
     */
    private void deselectAll() {
        selectAllLayout.setSelected(false);
        selectAllIcon.setImageResource(R.drawable.ic_question_unselect);
        selectedItems.clear();
        if (questionList != null && questionList.size() > 0) {
            for (int i = 0; i < questionList.size(); i++) {
                questionList.get(i).setSelect(false);
            }
        }

        adapter.notifyDataSetChanged();
    }

    private void initChoicePopup() {
        // Three quarters of the screen wide and one fifth high, not focusable; outside touches
        // close it, as set below.
        choicePopup = new PopupWindow(rootView, 3 * DisplayUtils.getScreenWidth(context) / 4, DisplayUtils.getScreenHeight(context) / 5, false);
        //将要弹出的view
        View choiceRootView = LayoutInflater.from(context).inflate(R.layout.choice_question_type, null);
        //为popupWindow设置view
        choicePopup.setContentView(choiceRootView);
        //点击popupWindow消失
        choicePopup.setOutsideTouchable(true);
        //申明控件
        TextView tvFindTeachers = choiceRootView.findViewById(R.id.tv_find_teachers);
        // The two options lead to the same detail screen and differ only in the type passed on.
        TextView tvBuyTestCenter = choiceRootView.findViewById(R.id.tv_buy_test_center);
        tvFindTeachers.setText(getString(R.string.sharen_find_teacher));
        tvBuyTestCenter.setText(getString(R.string.sharen_buy_test_center));
        //设置点击事件
        tvFindTeachers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choicePopup.dismiss();
                // The first option sends type 1 and the second sends type 0 as the
                // "recommecd_type" extra.
                goToPrintDetail(1);
            }
        });
        tvBuyTestCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choicePopup.dismiss();
                goToPrintDetail(0);
            }
        });

        // Undoes the 0.6 dimming set by doClick when the popup was shown.
        choicePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * Runs after the caller has already flipped the row's flag. On deselect the first entry with
     * the row's question id is removed and the method returns. On select any existing entries with
     * that id are removed first and one fresh entry is appended, so selecting twice does not add a
     * second copy.
     */
    private void toggleSelection(PCuotiData itemData) {
        if (!itemData.isSelect()) {
            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i).getHomeworkPictureId().equals(itemData.getRecommdData().getQuestionId())) {
                    Logger.debug(logTag, "removed id:" + itemData.getRecommdData().getQuestionId());
                    selectedItems.remove(i);
                    return;
                }
            }
        } else {
            for (int i = 0; i < selectedItems.size(); i++) {
                if (selectedItems.get(i).getHomeworkPictureId().equals(itemData.getRecommdData().getQuestionId())) {
                    Logger.debug(logTag, "removed id:" + itemData.getRecommdData().getQuestionId());
                    selectedItems.remove(i);
                }
            }
            SelectImageData newImageData = new SelectImageData();
            // Filled like the question entries in selectAll: the intent's type and extras, plus
            // the question's category type, difficulty and error reason.
            newImageData.setKnowledgeName(getIntent().getType());
            newImageData.setRecommed(itemData.getQuestionStatus());
            newImageData.setHomeworkPictureId(itemData.getRecommdData().getQuestionId());
            newImageData.setErrorRate(getIntent().getIntExtra("errorRate", 0));
            newImageData.setHowDetailSortIdStr(getIntent().getStringExtra("howDetailSortIdStr"));
            newImageData.setModuleName(getIntent().getStringExtra("moduleName"));
            newImageData.setCatetype(itemData.getRecommdData().getCatatype());
            newImageData.setDifficultyLevel(itemData.getRecommdData().getDifficultyLevel());
            newImageData.setReson(itemData.getRecommdData().getErrortype());
            newImageData.setRecommdData(itemData.getRecommdData());
            newImageData.setHomeworkId(itemData.getRecommdData().getQuestionId());
            selectedItems.add(newImageData);
        }
    }

    /**
     * Called before rows are merged. Page 1 clears selectedItems because its rows replace
     * everything shown; later pages keep the selection.
     */
    private void updateListVisibility(int type) {
        if (type == 2) {
            showBottomBar = true;
            bottomBar.setVisibility(View.VISIBLE);
        } else {
            showBottomBar = false;
            bottomBar.setVisibility(View.GONE);
        }
        if (pageNo == 1) {
            selectedItems.clear();
        }
        contentLayout.setVisibility(View.VISIBLE);
        selectAllLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the list, select-all row and confirm button and shows the empty layout; it does not
     * touch questionList or selectedItems.
     */
    private void showEmptyState() {
        confirmButton.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        selectAllLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The full selection goes to the detail screen through the application singleton, not the
     * intent. Entries with an empty file key become CuotiSelectData items for the
     * "originQuestionList" extra; picture entries are gathered into pictureList with repeated file
     * keys dropped.
     */
    private void goToPrintDetail(int type) {
        Intent intent = new Intent();
        intent.putExtra("recommecd_type", type);
        SSApplication.getInstance().setSelectedImages(selectedItems);
        List<String> questionIdList = new ArrayList<>();
        List<String> pictureList = new ArrayList<>();
        ArrayList<CuotiSelectData> orginlist = new ArrayList<>();

        for (SelectImageData data : selectedItems) {
            if (TextUtils.isEmpty(data.getFilekey())) {
                CuotiSelectData cuotiSelectData = new CuotiSelectData();
                cuotiSelectData.setDifficultyLevel(data.getDifficultyLevel());
                cuotiSelectData.setType(data.getCatetype());
                cuotiSelectData.setErrorReason(data.getReson());
                cuotiSelectData.setErrorRate(data.getErrorRate());
                cuotiSelectData.setModuleName(data.getModuleName());
                cuotiSelectData.setHowDetailSortIdStr(data.getHowDetailSortIdStr());
                Logger.debug(logTag, BaseActivity.gson.toJson(data));
                try {
                    // A question with child questions contributes every non-empty child id.
                    // Without children, the entry's homework id is used, which for question rows
                    // is the question id. Any exception while collecting ids is caught, and the
                    // item is still added with the ids gathered so far.
                    PCuotiRecommdData item = data.getRecommdData();
                    if (item != null) {
                        if (item.getChildQuestionList() != null && item.getChildQuestionList().size() > 0) {
                            for (PCuotiRecommdData.ChildQuestionList cItem : item.getChildQuestionList()) {
                                if (!TextUtils.isEmpty(cItem.getQuestionId())) {
                                    questionIdList.add(cItem.getQuestionId());
                                    cuotiSelectData.getQuestionIdList().add(cItem.getQuestionId());
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(data.getHomeworkId())) {
                                questionIdList.add(data.getHomeworkId());
                                cuotiSelectData.getQuestionIdList().add(data.getHomeworkId());
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(data.getHomeworkId())) {
                            questionIdList.add(data.getHomeworkId());
                            cuotiSelectData.getQuestionIdList().add(data.getHomeworkId());
                        }
                    }
                } catch (Exception e) {
                }
                orginlist.add(cuotiSelectData);
            } else {
                if (!pictureList.contains(data.getFilekey())) {
                    pictureList.add(data.getFilekey());
                }
            }
        }
        // Builds one PSelectKnowData per selected row, with its knowledge alias, error count,
        // error rate, sort id string and the knowledge detail entries parsed from JSON.
        List<PSelectKnowData> selectList = new ArrayList<>();
        if (questionList.size() > 0) {
            for (PCuotiData data : questionList) {
                if (data.isSelect()) {
                    PSelectKnowData selectData = new PSelectKnowData();
                    selectData.setKnowledgeName(data.getKnowledgeAlias());
                    ArrayList<PCuotiData.KnowHowDetailList> knowHowDetailLists = new ArrayList<>();
                    if (data.getKnowHowDetailList() != null && data.getKnowHowDetailList().size() > 0) {
                        for (JsonElement item : data.getKnowHowDetailList()) {
                            knowHowDetailLists.add(BaseActivity.gson.fromJson(item, PCuotiData.KnowHowDetailList.class));
                        }
                    }
                    selectData.setCount(data.getErrorNum());
                    selectData.setErrorRate(data.getErrorRate());
                    selectData.setHowDetailSortIdStr(data.getHowDetailSortIdStr());
                    selectData.setKnowHowDetailList(knowHowDetailLists);
                    selectList.add(selectData);
                }
            }
        }
        List<PSelectKnowData> resultList = new ArrayList<>();
        if (selectList.size() > 0) {
            for (PSelectKnowData data : selectList) {
                resultList.add(data);
            }
        }
        // Extras passed: the subject, the vip id, the question items built above and a flag set to
        // true, with the option's type added at the start.
        intent.setClass(context, ShareAndPrintDetailActivity.class);
        intent.putExtra("subject", subjectName);
        intent.putExtra("vipid", UserPrefs.getVipId());
        intent.putExtra("originQuestionList", orginlist);
        intent.putExtra("recommect_data", true);
        startActivity(intent);
        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_18", "T_2")));
    }


    /**
     * The map is cleared right away, before the reply arrives. The request key is the "%04d-%02d"
     * month string built by the callers.
     */
    private void loadCalendarMarks(String searchMonth) {
        wrongDayMap.clear();
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("date", searchMonth);
        Logger.debug(logTag, "wrongBookCalendarTrack HashMap=" + map.toString());
        ApiClient.getInstance().getApi().getWrongBookCalendarTrack(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose
                (ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onSuccess(ResponseResult responseResult) throws Exception {
                Logger.debug(logTag, "wrongBookCalendarTrack data=" + responseResult);
                List<MonthCalendarWrongItemData> dataList = new ArrayList<>();
                if ("success".equals(responseResult.getStatus())) {
                    JsonArray monthCalendarArray = responseResult.getData().getAsJsonArray("list");
                    if (monthCalendarArray != null && monthCalendarArray.size() > 0) {
                        for (JsonElement item : monthCalendarArray) {
                            dataList.add(BaseActivity.gson.fromJson(item, MonthCalendarWrongItemData.class));
                        }
                    }
                }
                if (dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        // The last "-"-separated part of each returned date is parsed as the day,
                        // so a date ending in "-07" is stored under key 7.
                        String dateText = dataList.get(i).getDate();
                        String[] date = dateText.split("-");
                        int day = Integer.parseInt(date[date.length - 1]);
                        wrongDayMap.put(day, dataList.get(i).isExistWrong());
                    }
                    // setDotData runs only when the reply has entries; with an empty reply the
                    // calendar is not updated.
                    if (calendarView != null) {
                        calendarView.setDotData(wrongDayMap);
                    }
                }

            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable t) throws Exception {
                Logger.debug(logTag, "wrongBookCalendarTrack throwable=" + t);
                super.onError(t);
                // A failed request shows a toast and leaves the cleared map unused.
                ToastUtils.showToast(context, getString(R.string.get_month_record_fail));
            }
        });
    }


    /**
     * Confirm with a selection dims the window to 0.6 and opens the choice popup at the bottom;
     * with none it shows a toast. The select-all row flips on its selected state and records
     * isAllSelected so later pages follow the choice. Cancel clears the selection without changing
     * isAllSelected.
     */
    public void doClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_confirm) {
            Logger.debug(logTag, selectedItems.size() + "");
            if (selectedItems != null && selectedItems.size() > 0) {
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);
                choicePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            } else {
                ToastUtils.showToast(context, getResources().getString(R.string.select_one_question));
            }
        } else if (id == R.id.ll_select_all) {
            if (selectAllLayout.isSelected()) {
                isAllSelected = false;
                deselectAll();
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_18",
                        "T_1", "N")));
            } else {
                isAllSelected = true;
                selectAll();
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_18",
                        "T_1", "Y")));
            }
        } else if (id == R.id.tv_select_cancel) {
            deselectAll();
        }
    }

    /**
     * items is the same list object as questionList, because initAdapter passes it in. Rows must
     * therefore only be cleared, added or removed in place, never replaced by a new list.
     */
    class WrongQuestionAdapter extends RecyclerView.Adapter<WrongQuestionAdapter.WrongQuestionViewHolder> {

        // Read by the package's Delete/Confirm/CancelClickListener classes.
        final PrintWrongQuestionOfKnowdgeActivity activity = PrintWrongQuestionOfKnowdgeActivity.this;

        private List<PCuotiData> items;

        public WrongQuestionAdapter(List<PCuotiData> questions) {
            this.items = questions;
        }

        /**
         * One item layout holds both cards; binding shows the picture card for status 0 and the
         * question card otherwise.
         */
        public class WrongQuestionViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout analysisButton, previewLayout, pictureCardLayout, recommendCardLayout, textContainer;

            public TextView titleText, previewButton, questionText, dateText;
            public LinearLayout deleteButton;
            public RecyclerView childList, pictureList;
            public ImageView selectIcon, questionImage;

            public WrongQuestionViewHolder(View itemView) {
                super(itemView);
                pictureCardLayout = itemView.findViewById(R.id.ll_picture_card);
                recommendCardLayout = itemView.findViewById(R.id.ll_recommend_card);
                dateText = itemView.findViewById(R.id.tv_question_date);
                titleText = itemView.findViewById(R.id.tv_item_title);
                deleteButton = itemView.findViewById(R.id.ll_delete);
                previewLayout = itemView.findViewById(R.id.ll_preview);
                pictureList = itemView.findViewById(R.id.rv_picture);
                childList = itemView.findViewById(R.id.rv_question);
                questionImage = itemView.findViewById(R.id.iv_question);
                selectIcon = itemView.findViewById(R.id.iv_select);
                questionText = itemView.findViewById(R.id.tv_question_text);
                previewButton = itemView.findViewById(R.id.tv_view_original_picture);
                analysisButton = itemView.findViewById(R.id.ll_analysis);
                textContainer = itemView.findViewById(R.id.ll_text_question);
            }
        }

        @Override
        public void onBindViewHolder(final WrongQuestionViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            final PCuotiData item = items.get(position);
            Logger.debug(logTag, "item:" + BaseActivity.gson.toJson(item));
            if (item.getQuestionStatus() != 0) {
                holder.pictureCardLayout.setVisibility(View.GONE);
                holder.recommendCardLayout.setVisibility(View.VISIBLE);
                // The preview controls show only when the question has an original picture URL.
                if (TextUtils.isEmpty(item.getRecommdData().getHomeworkPictureUrl())) {
                    holder.previewLayout.setVisibility(View.GONE);
                    holder.previewButton.setVisibility(View.GONE);
                } else {
                    holder.previewLayout.setVisibility(View.VISIBLE);
                    holder.previewButton.setVisibility(View.VISIBLE);
                }

                if (item.isSelect()) {
                    holder.selectIcon.setImageResource(R.drawable.ic_question_select);
                } else {
                    holder.selectIcon.setImageResource(R.drawable.ic_question_unselect);
                }
                final PCuotiRecommdData recommd = item.getRecommdData();
                // The child list's tag caches the last question string bound to this holder, so
                // rebinding the same question skips rebuilding the text, image and child adapter.
                // The question string must not be null here, since equals is called on it.
                if (!recommd.getQuestion().equals(holder.childList.getTag())) {
                    Logger.debug(logTag, "CuotiDetailAdapter:" + recommd.getQuestion());
                    holder.childList.setTag(recommd.getQuestion());
                    if (!TextUtils.isEmpty(recommd.getQuestion())) {
                        holder.textContainer.setVisibility(View.VISIBLE);
                        // Only the first questionJson element is shown. "&nbsp" becomes a space
                        // and "<br/>" a newline; a non-text element's value is loaded as an image
                        // URL.
                        String questionText = recommd.getQuestionJson().get(0).getValue();
                        if (questionText.contains("&nbsp")) {
                            questionText = questionText.replaceAll("&nbsp", " ");
                        }
                        final String text = questionText.replaceAll("<br/>", "\n");
                        if (recommd.getQuestionJson().get(0).isText()) {
                            holder.questionImage.setVisibility(View.GONE);
                            holder.questionText.setVisibility(View.VISIBLE);
                            holder.questionText.setText(text);
                        } else {
                            holder.questionImage.setVisibility(View.VISIBLE);
                            holder.questionText.setVisibility(View.GONE);
                            ImageLoader.load(context, text, holder.questionImage);
                            ViewGroup.LayoutParams params = holder.questionImage.getLayoutParams();
                            // The image width is the JSON width times 1.5 (1.85 when the width is
                            // under 100), capped at 80% of the screen width.
                            int parentWidth = (int) (DisplayUtils.getScreenWidth(context) * 0.8);
                            double scale = 1.5f;
                            if (recommd.getQuestionJson().get(0).getStyle().getWidth() < 100) {
                                scale = 1.85f;
                            }
                            int scaleWidth = (int) (recommd.getQuestionJson().get(0).getStyle().getWidth() * scale);
                            if (scaleWidth < parentWidth) {
                                parentWidth = scaleWidth;
                            }
                            int widthPX = parentWidth;
                            // Height keeps the source aspect ratio at the chosen width. For a
                            // style of 80×40 on a 1080 px wide screen: scale is 1.85, scaleWidth is
                            // 148 (below the 864 px cap), and height is 148 / 80 × 40 = 74.
                            int heightPX = (int) ((1.0f * widthPX / recommd.getQuestionJson().get(0).getStyle().getWidth() * 1.0f) * recommd.getQuestionJson().get(0).getStyle().getHeight());

                            params.width = widthPX;
                            params.height = heightPX;
                            holder.questionImage.setLayoutParams(params);
                        }

                    } else {
                        holder.textContainer.setVisibility(View.GONE);
                    }
                    // Child question strings are shown through TextListAdapter, which renders them
                    // as HTML; with no children the inner list is hidden.
                    List<String> childlistUrl = new ArrayList<>();
                    for (int i = 0; i < recommd.getChildQuestionList().size(); i++) {
                        childlistUrl.add(recommd.getChildQuestionList().get(i).getQuestion());
                    }
                    Logger.info(logTag, "childlistUrl.size=" + childlistUrl.size());
                    if (childlistUrl.size() > 0) {
                        holder.childList.setVisibility(View.VISIBLE);
                        holder.childList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
                        holder.childList.setAdapter(new TextListAdapter(context, childlistUrl));
                    } else {
                        holder.childList.setVisibility(View.GONE);
                    }
                }
                // Running on every question-row bind keeps the select-all icon and confirm button
                // in step with taps and deletions.
                refreshSelectionState();
            } else {
                holder.pictureCardLayout.setVisibility(View.VISIBLE);
                holder.recommendCardLayout.setVisibility(View.GONE);
                // Homework card: the upload time and weekday fill the date string, and the picture
                // strip scrolls horizontally.
                holder.dateText.setText(String.format(PrintWrongQuestionOfKnowdgeActivity.this.context.getString(R.string.uploaded_date), item.getCreateTime(), item.getWeek()));
                holder.pictureList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                if (item.getPictureList() != null && item.getPictureList().size() > 0) {
                    List<SelectImageData> datas = new ArrayList<>();
                    for (JsonElement element : item.getPictureList()) {
                        PCuotiData.PictureList pictureData = BaseActivity.gson.fromJson(element, PCuotiData.PictureList.class);
                        SelectImageData itemData = new SelectImageData();
                        itemData.setHomeworkPictureId(pictureData.getHomeworkPictureId());
                        itemData.setFilekey(pictureData.getPictureUrl());
                        itemData.setHomeworkId(item.getHomeworkId());
                        if (pictureData.getQuestionJson() != null) {
                            itemData.setQuestionJson(pictureData.getQuestionJson().toString());
                        }
                        // Fresh picture entries get flag 1 when their id is in selectedItems. With
                        // an empty selection every flag is 0; with a non-empty selection and no
                        // match the flag is left as it was created.
                        if (selectedItems != null && selectedItems.size() > 0) {
                            for (SelectImageData selectImage : selectedItems) {
                                if (selectImage.getHomeworkPictureId().equals(itemData.getHomeworkPictureId())) {
                                    itemData.setSelect(1);
                                }
                            }
                        } else {
                            itemData.setSelect(0);
                        }
                        datas.add(itemData);
                    }
                    if (datas.size() > 0) {
                        holder.pictureList.setVisibility(View.VISIBLE);
                        // A new PictureAdapter is made on each bind; its convertItemExtra then
                        // copies each picture's flag back into selectedItems.
                        holder.pictureList.setAdapter(new PictureAdapter(context, datas));
                    }
                } else {
                    holder.pictureList.setVisibility(View.GONE);
                }
            }
            // The listener keeps the position from bind time; since every change calls
            // notifyDataSetChanged, holders are rebound with current positions.
            holder.deleteButton.setOnClickListener(new DeleteClickListener(item, position));
            holder.previewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Split images open in the viewer at index 0 when present; otherwise the
                    // single original picture URL opens.
                    if (item.getRecommdData().getSplitPictureImgList().size() > 0) {
                        imageViewer.showImages(item.getRecommdData().getSplitPictureImgList(), 0);
                    } else {
                        imageViewer.showImage(item.getRecommdData().getHomeworkPictureUrl());
                    }
                }
            });
            // Flips the row flag, syncs selectedItems through toggleSelection, and rebinds all
            // rows so the icons and the confirm count refresh.
            holder.selectIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isSelect()) {
                        item.setSelect(false);
                    } else {
                        item.setSelect(true);
                    }
                    toggleSelection(item);
                    notifyDataSetChanged();
                }
            });
            // Tapping the question text toggles selection exactly like the select icon.
            holder.textContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isSelect()) {
                        item.setSelect(false);
                    } else {
                        item.setSelect(true);
                    }
                    toggleSelection(item);
                    notifyDataSetChanged();
                }
            });

            holder.previewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getRecommdData().getSplitPictureImgList().size() > 0) {
                        imageViewer.showImages(item.getRecommdData().getSplitPictureImgList(), 0);
                    } else {
                        imageViewer.showImage(item.getRecommdData().getHomeworkPictureUrl());
                    }
                }
            });

            holder.analysisButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Analysis ids are the child question ids, or the row's own question id when
                    // it has no children.
                    List<String> childIds = new ArrayList<>();
                    if (item.getRecommdData() != null && item.getRecommdData().getChildQuestionList().size() > 0) {
                        for (PCuotiRecommdData.ChildQuestionList childQuestion : item.getRecommdData().getChildQuestionList()) {
                            childIds.add(childQuestion.getQuestionId());
                        }
                    }
                    if (childIds.size() < 1) {
                        childIds.add(item.getRecommdData().getQuestionId());
                    }
                    requestAnalysis(item.getRecommdData().getQuestionId(), childIds);
                }
            });
        }

        /**
         * On a "success" reply the row at the captured position is removed, the count-update event
         * is posted only for question rows, matching selection entries are dropped and the
         * controls are redrawn. Once the last row is gone the screen closes; another status shows
         * the server message.
         */
        void deleteQuestion(final String id, final int position, final boolean isRecommend) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase("P_30",
                    "T_2")));
            showLoadingText("");
            Map<String, Object> map = new HashMap<>();
            map.put("questionId", id);
            map.put("vipId", UserPrefs.getVipId());
            ApiClient.getInstance().getApi().deleteWrongBookQuestion(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers()).subscribe(
                    new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onSuccess(ResponseResult data) throws Exception {
                            Logger.debug(logTag, "wrongBookQuestionDelete data" + data);
                            dismissLoading();
                            if ("success".equals(data.getStatus())) {
                                if (questionList != null && questionList.size() > 0) {
                                    questionList.remove(position);
                                    notifyDataSetChanged();
                                }
                                if (isRecommend) {
                                    org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("UPDATE_CUOTI_COUNT"));
                                }
                                for (int i = 0; i < selectedItems.size(); i++) {
                                    if (selectedItems.get(i).getHomeworkPictureId().equals(id)) {
                                        selectedItems.remove(i);
                                    }
                                }
                                refreshSelectionState();
                                if (questionList.size() == 0) {
                                    finish();
                                }

                            } else {
                                ToastUtils.showToast(context, data.getMsg());
                            }
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable t) throws Exception {
                            super.onError(t);
                            Logger.debug(logTag, "wrongBookQuestionDelete throwable" + t);
                            dismissLoading();
                        }
                    });
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return items == null ? 0 : items.size();
        }

        @Override
        public WrongQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView;
            itemView = LayoutInflater.from(context).inflate(R.layout.item_wrong_question_print, parent, false);
            return new WrongQuestionViewHolder(itemView);
        }

        @Override
        public long getItemId(int position) {
            // Stable ids are turned on in initAdapter, and the id is simply the position.
            return position;
        }

        /**
         * Picture selection reaches selectedItems only through binding: a tap flips the flag and
         * rebinds, and convertItemExtra then adds or removes the entry.
         */
        public class PictureAdapter extends BaseRecyclerAdapter<SelectImageData> {
            private Context context;
            private List<SelectImageData> items;

            public PictureAdapter(Context context, List<SelectImageData> items) {
                super(context, R.layout.item_selectable_image,items);
                this.context = context;
                this.items = items;
            }

            @Override
            public void convertItemExtra(CommonViewHolder holder, final SelectImageData item, final int position) {

                ImageView contentImage = holder.getView(R.id.iv_picture);
                ImageLoader.loadRounded(context,DisplayUtils.dp2px(context,8),item.getFilekey(),contentImage);

                // Flag 1 adds the entry unless the list already contains that object; flag 0
                // removes the first entry with the same picture id.
                if (item.getSelect() == 1) {
                    holder.setImageResource(R.id.iv_picture_select, R.drawable.ic_question_select);
                    if (!selectedItems.contains(item)) {
                        selectedItems.add(item);
                    }
                } else {
                    holder.setImageResource(R.id.iv_picture_select, R.drawable.ic_question_unselect);
                    removeSelected(item.getHomeworkPictureId());
                }
                refreshSelectionState();
            }

            @Override
            public void convertItem(CommonViewHolder holder, final SelectImageData item, final int position) {
                holder.setViewClickListener(R.id.rl_picture_container, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The viewer gets every picture URL of this homework and opens at the
                        // tapped index.
                        List<String> imageUrls = new ArrayList<>();
                        for (SelectImageData imageData : items) {
                            imageUrls.add(imageData.getFilekey());
                        }
                        imageViewer.showImageUrls(imageUrls, position);
                    }
                });
                holder.setViewClickListener(R.id.ll_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getSelect() == 1) {
                            item.setSelect(0);
                        } else {
                            item.setSelect(1);
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * Opens the delete dialog for one row. Only the question-delete callback is handled; the
         * homework, subject and child-question callbacks do nothing.
         */
        private class DeleteClickListener implements View.OnClickListener {
            private PCuotiData item;
            private int position;

            public DeleteClickListener(PCuotiData item, int position) {
                this.item = item;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                final WrongQuestionActionDialog dialog = new WrongQuestionActionDialog(context);
                // The recommend flag is true for question rows whose text was fetched; it decides
                // whether deleteQuestion posts the count-update event.
                dialog.getDeleteCuotiDataDialog(item.getRecommdData().getQuestionId(), position, item.getQuestionStatus() != 0 && !item.getRecommdData().isGetTextFail());
                dialog.setOnDeleteQuestionListener(new WrongQuestionActionDialog.OnActionQuestionListener() {
                    @Override
                    public void onDeleteQuestion(final String id, final int position, final boolean isRecommend) {
                        deleteQuestion(id, position, isRecommend);
                    }

                    @Override
                    public void onDeleteHomework(String homeworkId) {

                    }

                    @Override
                    public void onEditSubject(String id, int position) {

                    }

                    @Override
                    public void onEditChildQuestion(String id, int position) {

                    }
                });
                dialog.show();
            }
        }
    }

    public class TextListAdapter extends BaseRecyclerAdapter<String> {

        public TextListAdapter(Context context, List<String> items) {
            super(context, R.layout.item_text_question,items);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, final String item, int position) {
            TextView textView = holder.getView(R.id.tv_text_question);
            // Empty strings hide the text view instead of rendering an empty HTML block.
            if (!TextUtils.isEmpty(item)) {
                textView.setVisibility(View.VISIBLE);
                HtmlImageUtil.setHtmlText(PrintWrongQuestionOfKnowdgeActivity.this, textView, item,310);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, final String item, int position) {

        }
    }


    /**
     * start_time and end_time are read as given; the date filter click later splits them on "."
     * into year, month and day. A missing subject is null here and is replaced with the "all"
     * string in onCreate.
     */
    public void readIntentExtras() {
        fromPrint = getIntent().getBooleanExtra("fromPrint", false);
        printPdfUrl = getIntent().getStringExtra("print_pdf");
        startTime = getIntent().getStringExtra("start_time");
        endTime = getIntent().getStringExtra("end_time");
        subjectName = getIntent().getStringExtra("subject");
        isAllSelected = getIntent().getBooleanExtra("isAll", false);

    }

    public void initAdapter() {
        // questionList is replaced here and shared with the adapter; stable ids must be set before
        // setAdapter.
        selectedItems = new ArrayList<>();
        questionList = new ArrayList<>();
        adapter = new WrongQuestionAdapter(questionList);
        adapter.setHasStableIds(true);
        listView.setAdapter(adapter);
    }

    public void initViews() {
        // rootView anchors both popups, and windowParams is the attribute object the dimming code
        // edits and writes back.
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        analysisDialog = new AnswerAnalysisPopup(context);
        initDatePopup();
        dateFilterLayout = findViewById(R.id.ll_date_select);
        dateRangeText = findViewById(R.id.tv_date_range);
        dateFilterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (datePopup != null) {
                    if (!datePopup.isShowing()) {
                        DateCell currentRecord = new DateCell();
                        // Reopening seeds the calendar from startTime and endTime. A string with
                        // fewer than three dotted parts leaves that end at 0, which marks it
                        // unset. The calendar shows the end date's month.
                        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                            Logger.info(logTag, "mPopWindow mStartTime=" + startTime + ", mEndData=" + endTime);
                            String[] start = startTime.split("\\.");
                            String[] end = endTime.split("\\.");
                            int startYear = 0;
                            int startMonth = 0;
                            int startDay = 0;
                            int endYear = 0;
                            int endMonth = 0;
                            int endDay = 0;
                            if (start.length >= 3) {
                                startYear = Integer.parseInt(start[0]);
                                startMonth = Integer.parseInt(start[1]);
                                startDay = Integer.parseInt(start[2]);
                                Logger.info(logTag, "start year=" + startYear + ", month=" + startMonth +
                                        ", day=" + startDay);
                            }
                            if (end.length >= 3) {
                                endYear = Integer.parseInt(end[0]);
                                endMonth = Integer.parseInt(end[1]);
                                endDay = Integer.parseInt(end[2]);
                                Logger.info(logTag, "end year=" + endYear + ", month=" + endMonth +
                                        ", day=" + endDay);
                                currentRecord.setDate(endYear, endMonth);
                            }
                            calendarView.showMonth(currentRecord);
                            calendarView.setSelectRange(startYear, startMonth, startDay, endYear, endMonth, endDay);
                            Logger.info(logTag, "init dateCell:" + currentRecord.getYear() + "/" + currentRecord.getMonth());
                            yearText.setText(currentRecord.getYear() + "");
                            monthText.setText(currentRecord.getMonth() + "");
                            startDate.setYear(startYear);
                            startDate.setMonth(startMonth);
                            startDate.setDay(startDay);
                            endDate.setYear(endYear);
                            endDate.setMonth(endMonth);
                            endDate.setDay(endDay);
                        } else {
                            // With no saved range, the default range runs from day 1 of the
                            // current month to today, and the calendar opens on the current month.
                            currentRecord.toCurrentDate();
                            calendarView.showMonth(currentRecord);
                            calendarView.setSelectRange(currentRecord.getYear(), currentRecord.getMonth(), 1, currentRecord.getYear(), currentRecord.getMonth(), currentRecord.getCurDay());
                            Logger.info(logTag, "init dateCell:" + currentRecord.getYear() + "/" + currentRecord.getMonth());
                            yearText.setText(currentRecord.getYear() + "");
                            monthText.setText(currentRecord.getMonth() + "");
                            startDate.setYear(currentRecord.getYear());
                            startDate.setMonth(currentRecord.getMonth());
                            startDate.setDay(1);
                            endDate.setYear(currentRecord.getYear());
                            endDate.setMonth(currentRecord.getMonth());
                            endDate.setDay(currentRecord.getCurDay());
                        }
                        loadCalendarMarks(String.format("%04d-%02d", currentRecord.getYear(), currentRecord.getMonth()));
                        if (startDate.getYear() > 0) {
                            startDateText.setText(startDate.getYear() + "-" + startDate.getMonth() + "-" + startDate.getDay());
                        } else {
                            startDateText.setText(context.getResources().getString(R.string.start_time));
                        }
                        if (endDate.getYear() > 0) {
                            endDateText.setText(endDate.getYear() + "-" + endDate.getMonth() + "-" + endDate.getDay());
                        } else {
                            endDateText.setText(context.getResources().getString(R.string.end_time));
                        }
                        // The window is dimmed to 0.6 while the popup is open; a second click on
                        // the filter row closes it instead.
                        datePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                    } else {
                        datePopup.dismiss();
                    }
                }
            }
        });
        tabAll = findViewById(R.id.rl_tab1);
        tabEnglish = findViewById(R.id.rl_tab2);
        tabMath = findViewById(R.id.rl_tab3);
        tabAllText = findViewById(R.id.tv_tab1);
        tabEnglishText = findViewById(R.id.tv_tab2);
        tabMathText = findViewById(R.id.tv_tab3);
        tabAllIndicator = findViewById(R.id.iv_tab1);
        tabEnglishIndicator = findViewById(R.id.iv_tab2);
        tabMathIndicator = findViewById(R.id.iv_tab3);
        tabAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to a different tab reloads from page 1. Tapping the current tab
                // makes no request.
                boolean needRefresh = TextUtils.isEmpty(subjectName) ||
                        !subjectName.equals(context.getResources().getString(R.string.All_subject));
                subjectName = getResources().getString(R.string.All_subject);
                updateTabs();
                if (needRefresh) {
                    loadWrongQuestions(true);
                }
            }
        });
        tabEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the first tab: a reload only when the subject changes.
                boolean needRefresh = TextUtils.isEmpty(subjectName) ||
                        !subjectName.equals(context.getResources().getString(R.string.subject_english));
                subjectName = getResources().getString(R.string.subject_english);
                updateTabs();
                if (needRefresh) {
                    loadWrongQuestions(true);
                }
            }
        });
        tabMath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean needRefresh = TextUtils.isEmpty(subjectName) ||
                        !subjectName.equals(context.getResources().getString(R.string.subject_math));
                subjectName = getResources().getString(R.string.subject_math);
                updateTabs();
                if (needRefresh) {
                    loadWrongQuestions(true);
                }
            }
        });
        hintText = findViewById(R.id.tv_confirm_hint);
        listView = findViewById(R.id.rv_list);
        listView.initLayoutManager();
        listView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.OnPullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh resets to page 1 but passes false, so the old rows stay until the reply
                // clears them; load-more just asks for the next page.
                listView.setPushRefreshEnable(true);
                pageNo = 1;
                loadWrongQuestions(false);
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                loadWrongQuestions(false);
            }
        });

        selectAllLayout = findViewById(R.id.ll_select_all);
        selectAllIcon = findViewById(R.id.iv_select_all);
        selectAllText = findViewById(R.id.tv_selest_all);
        deselectButton = findViewById(R.id.tv_select_cancel);
        loadingLayout = findViewById(R.id.layout_loading);
        loadingGif = findViewById(R.id.gif_loading);
        loadingGif.setImageResource(R.drawable.loading);
        loadingAnim = findViewById(R.id.iv_loading_anim);
        // The loading animation is decoded from the assets file and starts at frame 0 with its
        // play flag set; a decode error leaves it blank.
        SVGAParser loader = new SVGAParser(context);
        loader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onError() {
            }

            @Override
            public void onComplete(SVGAVideoEntity entity) {
                if (loadingAnim != null) {
                    loadingAnim.setVideoItem(entity);
                    loadingAnim.stepToFrame(0, true);
                }
            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> fileList) {

            }
        });
        contentLayout = findViewById(R.id.rl_content);
        emptyLayout = findViewById(R.id.layout_empty);
        bottomBar = findViewById(R.id.ll_bottom_bar);
        confirmButton = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pti_act_wrong_question_print);
        context = this;
        // Created before any calendar request, because loadCalendarMarks clears the map first.
        wrongDayMap = new HashMap<>(31);
        imageViewer = new HomeworkImagePopup2(this);
        readIntentExtras();
        initViews();
        initAdapter();
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only a message whose what is 203 triggers a full list refresh.
                if (msg.what == 203) {
                    adapter.notifyDataSetChanged();
                }
            }
        };
        // The "all" subject is the default when the intent gave none; it is set before the first
        // request and before onResume highlights the tab.
        if (TextUtils.isEmpty(subjectName)) {
            subjectName = getResources().getString(R.string.All_subject);
        }
        initChoicePopup();
        loadWrongQuestions(true);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen and the key event is still passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The date filter row shows only when the intent's fromPrint flag is set; a saved range is
        // shown without the first two year digits.
        if (fromPrint) {
            dateFilterLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                dateRangeText.setText(context.getResources().getString(R.string.select_start_end_time));
            } else {
                Logger.info(logTag, "mStartTime=" + startTime + ", mEndTime=" + endTime);
                dateRangeText.setText(startTime.replace("-", ".").substring(2) + "-" + endTime.replace("-", ".").substring(2));
            }
        } else {
            dateFilterLayout.setVisibility(View.GONE);
        }
        updateTabs();
    }

    // Accessors for the package's Delete/Confirm/CancelClickListener classes (the shared delete dialog).
    static Dialog getDialog(PrintWrongQuestionOfKnowdgeActivity activity) {
        return activity.dialog;
    }

    /**
     * Writes the activity's dialog field; getDialog returns whatever was last stored here, or null
     * before the first call.
     */
    static void setDialog(PrintWrongQuestionOfKnowdgeActivity activity, Dialog dialog) {
        activity.dialog = dialog;
    }

    static Context getContext(PrintWrongQuestionOfKnowdgeActivity activity) {
        return activity.context;
    }
}
