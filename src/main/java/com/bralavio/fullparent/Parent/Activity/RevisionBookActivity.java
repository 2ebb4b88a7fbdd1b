/*
 * Shows a parent-side revision book for the stored vipId: each onResume checks VIP status and asks
 * the server for the revision home page, either for the confirmed date range or with no range
 * sent. A successful reply is split into three per-subject knowledge lists, a subject tab is kept
 * or a non-empty one is picked in its place, and the counts, tabs and a knowledge RecyclerView are
 * filled. A bottom popup calendar lets the user pick a start and end day, reloading per-day dot
 * markers whenever the shown month changes; confirming stores the range as yyyy.MM.dd strings and
 * fetches again. The fields startDate, endDate, selectedSubject and revisionData are shared by
 * every handler and passed on as Intent extras, and allKnowledgeList is the adapter's own list,
 * refilled in place. onCreate must set context and dotDataMap before initViews, and initViews must
 * run before initListener.
 */
package com.bralavio.fullparent.Parent.Activity;

import com.bralavio.fullparent.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.DividerItemDecoration;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.DateCell;
import com.bralavio.fullparent.Parent.Data.MonthCalendarWrongItemData;
import com.bralavio.fullparent.Parent.Data.RevisionBookData;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.Parent.View.MonthViewEx;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Because onResume repeats the VIP check and the home page request, coming back from any screen
 * opened here reloads the page with the current range and subject.
 */
public class RevisionBookActivity extends BaseActivity {
    private String logTag = "RevisionBookActivity";

    /**
     * Set to this in onCreate before initViews, since the SVGA parser, the adapter, toasts and
     * every Intent built here read it.
     */
    private Context context;

    /**
     * Root of the window content, used as the anchor for showing the calendar popup at the bottom
     * and as the popup's first content view.
     */
    private View rootView;

    /**
     * The window's own attributes; alpha is set to 0.6 when the calendar opens and back to 1.0 in
     * the popup's dismiss listener, so every dismiss path restores full brightness.
     */
    private WindowManager.LayoutParams windowParams;

    /**
     * layoutContent and layoutEmpty are switched against each other after each load: content when
     * the total count is positive, empty on a failed status, on a network error, or when the total
     * is zero.
     */
    private RelativeLayout layoutContent;

    private RelativeLayout layoutEmpty;

    /**
     * In this class this layout is only ever set to GONE, at the start of each reply and in each
     * failure path.
     */
    private RelativeLayout layoutNoData;

    /**
     * Receives the loading animation decoded from the assets file loading.svga once the parser
     * finishes.
     */
    private SVGAImageView svgaLoading;

    private GifView gifView;

    private ImageView ivBack;

    private ImageView ivTitleIcon;

    private RelativeLayout layoutWrongBook;

    /**
     * Shows the confirmed range as yy.MM.dd-yy.MM.dd, or a prompt string while no range is set;
     * tapping it opens or closes the calendar popup.
     */
    private TextView tvDateRange;

    /**
     * The three per-subject count blocks; each opens the print screen for its subject, but only
     * when the server count for that subject is above zero.
     */
    private LinearLayout layoutChinese;

    private LinearLayout layoutMath;

    private LinearLayout layoutEnglish;

    /**
     * Subject tabs; showSubjectData hides a tab whose knowledge list is empty, so a hidden tab can
     * never be tapped.
     */
    private RelativeLayout layoutChineseSubject;

    private RelativeLayout layoutMathSubject;

    private RelativeLayout layoutEnglishSubject;

    private TextView tvChineseSubject;

    private TextView tvMathSubject;

    private TextView tvEnglishSubject;

    private ImageView ivChineseSelected;

    private ImageView ivMathSelected;

    private ImageView ivEnglishSelected;

    private TextView tvTotalCount;

    private TextView tvChineseCount;

    private TextView tvMathCount;

    private TextView tvEnglishCount;

    /**
     * Yesterday labels are made INVISIBLE rather than GONE when the count is zero, so the row
     * keeps its layout space.
     */
    private TextView tvYesterdayChinese;

    private TextView tvYesterdayMath;

    private TextView tvYesterdayEnglish;

    private RecyclerView rvKnowledge;

    private TextView tvSubjectCount;

    /**
     * Built once in initCalendarPopup; the date-range click handler checks it for null, then
     * toggles it between shown and dismissed.
     */
    private PopupWindow calendarPopup;

    private TextView tvPracticeEntry;

    private TextView tvPrintEntry;

    private RelativeLayout layoutPrint;

    private RelativeLayout layoutPrintHistory;

    private MonthViewEx monthView;

    private ImageView ivClose;

    /**
     * tvConfirmStart and tvConfirmEnd show the picked ends as year-month-day without zero padding,
     * or a placeholder string when that end is unset; tapping one jumps the calendar to that
     * month.
     */
    private TextView tvConfirmStart;

    private TextView tvConfirmEnd;

    private ImageView ivReduceYear;

    private ImageView ivAddYear;

    private ImageView ivReduceMonth;

    private ImageView ivAddMonth;

    /**
     * tvYear and tvMonth mirror the month currently shown in monthView and are rewritten after
     * every month change.
     */
    private TextView tvYear;

    private TextView tvMonth;

    private TextView tvConfirmDate;

    /**
     * Maps day of month to whether that day has entries, for the month last requested; it is
     * created with room for 31 days in onCreate and cleared at the start of each calendar request.
     */
    private Map<Integer, Boolean> dotDataMap;

    private RevisionBookActivity.KnowledgeAdapter knowledgeAdapter;
    /**
     * Last successfully parsed home page reply; it stays null until the first successful reply,
     * and showData and the count-block listeners read their numbers from it.
     */
    private RevisionBookData revisionData;
    /**
     * Working selection inside the open calendar; a year of 0 or less means that end is unset.
     * Taps change only these cells, and startDate/endDate change only when the confirm button is
     * pressed.
     */
    private DateCell startDateCell = new DateCell();

    private DateCell endDateCell = new DateCell();

    /**
     * Holds one of the three subject strings, or empty before the first onResume, which defaults
     * it to the Chinese subject; it drives the tab highlight, the list shown and the subject
     * extra.
     */
    private String selectedSubject = "";

    /**
     * Either empty, meaning no range has been confirmed and no start or end is sent, or a
     * yyyy.MM.dd string written by the confirm button; endDate follows the same rule.
     */
    private String startDate = "";

    private String endDate = "";

    /**
     * The adapter is bound to this very list, so it is cleared and refilled in place instead of
     * being replaced, and a notifyDataSetChanged call then redraws the rows.
     */
    private List<RevisionBookData.KnowledgeList> allKnowledgeList = new ArrayList<RevisionBookData.KnowledgeList>();

    /**
     * Per-subject copies of the last reply; they are cleared and refilled on each successful load
     * and reused as they are when the user only switches tabs.
     */
    private List<RevisionBookData.KnowledgeList> chineseKnowledgeList = new ArrayList<RevisionBookData.KnowledgeList>();

    private List<RevisionBookData.KnowledgeList> mathKnowledgeList = new ArrayList<RevisionBookData.KnowledgeList>();

    private List<RevisionBookData.KnowledgeList> englishKnowledgeList = new ArrayList<RevisionBookData.KnowledgeList>();

    /**
     * Reset to false at the start of verifyVip and set true only when its reply reports state 1.
     * Both requests start together in onResume, so showData uses whatever value is present when
     * the home page reply arrives.
     */
    private boolean isVip = false;

    /**
     * Sends vipId, plus startTime and endTime only when both range strings are non-empty; with one
     * of them empty, neither is sent.
     */
    private void getRevisionBookHomePage() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("vipId", UserPrefs.getVipId());
        if (!TextUtils.isEmpty(this.startDate) && !TextUtils.isEmpty(this.endDate)) {
            map.put("startTime", this.startDate);
            map.put("endTime", this.endDate);
        }

        // The reply callback parses the data, rebuilds the subject lists, settles the selected
        // subject, then redraws tabs and content; the error callback shows the empty layout and a
        // toast.
        ApiClient.getInstance()
                .getApiService()
                .getRevisionIndex(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        layoutNoData.setVisibility(View.GONE);
                        Logger.debug(logTag, "getRevisionBookHomePage data=" + data);
                        if ("success".equals(data.getStatus())) {
                            // Data is mapped onto RevisionBookData with the shared Gson instance
                            // held by BaseActivity.
                            revisionData = BaseActivity.gson.fromJson(data.getData(), RevisionBookData.class);
                            Logger.debug(logTag, "getRevisionBookHomePage mWbData=" + revisionData.toString());
                            // Every list is emptied before refilling so repeated loads do not pile
                            // up entries. Clearing allKnowledgeList here also drops the cached tag
                            // margins, so showSubjectData starts each fresh reply with zero
                            // margins and the rows measure again.
                            if (null != allKnowledgeList && allKnowledgeList.size() > 0) {
                                allKnowledgeList.clear();
                            }
                            if (null != chineseKnowledgeList && chineseKnowledgeList.size() > 0) {
                                chineseKnowledgeList.clear();
                            }
                            if (null != mathKnowledgeList && mathKnowledgeList.size() > 0) {
                                mathKnowledgeList.clear();
                            }
                            if (null != englishKnowledgeList && englishKnowledgeList.size() > 0) {
                                englishKnowledgeList.clear();
                            }
                            chineseKnowledgeList.addAll(revisionData.getChineseKnowledgeList());
                            mathKnowledgeList.addAll(revisionData.getMathKnowledgeList());
                            englishKnowledgeList.addAll(revisionData.getEnglishKnowledgeList());
                            // keep the selected subject if it has data, otherwise fall back to another subject
                            if (selectedSubject.equals(getResources().getString(R.string.subject_chinese))) {
                                if (chineseKnowledgeList.size() > 0) {
                                    selectedSubject = getResources().getString(R.string.subject_chinese);
                                } else {
                                    if (mathKnowledgeList.size() > 0) {
                                        selectedSubject = getResources().getString(R.string.subject_math);
                                    } else {
                                        if (englishKnowledgeList.size() > 0) {
                                            selectedSubject = getResources().getString(R.string.subject_english);
                                        }
                                    }
                                }
                            } else if (selectedSubject.equals(getResources().getString(R.string.subject_math))) {
                                if (mathKnowledgeList.size() > 0) {
                                    selectedSubject = getResources().getString(R.string.subject_math);
                                } else {
                                    if (chineseKnowledgeList.size() > 0) {
                                        selectedSubject = getResources().getString(R.string.subject_chinese);
                                    } else {
                                        if (englishKnowledgeList.size() > 0) {
                                            selectedSubject = getResources().getString(R.string.subject_english);
                                        }
                                    }
                                }
                            } else if (selectedSubject.equals(getResources().getString(R.string.subject_english))) {
                                if (englishKnowledgeList.size() > 0) {
                                    selectedSubject = getResources().getString(R.string.subject_english);
                                } else {
                                    if (chineseKnowledgeList.size() > 0) {
                                        selectedSubject = getResources().getString(R.string.subject_chinese);
                                    } else {
                                        if (mathKnowledgeList.size() > 0) {
                                            selectedSubject = getResources().getString(R.string.subject_math);
                                        }
                                    }
                                }
                            }
                            // Tabs are redrawn before the list, so the highlight and the rows both
                            // follow the subject that was just chosen.
                            updateSubjectTabs();
                            showSubjectData();
                        } else {
                            // A non-success status shows the server message as a toast and swaps
                            // to the empty layout, leaving revisionData as it was before.
                            ToastUtils.showToast(context, "" + data.getMsg());
                            layoutNoData.setVisibility(View.GONE);
                            layoutContent.setVisibility(View.GONE);
                            layoutEmpty.setVisibility(View.VISIBLE);
                        }
                        // Called at the end of the success callback, whatever the status; the
                        // error callback calls it as well.
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base ErrorConsumer runs first, then the loading state is dropped,
                        // the empty layout is shown and a fixed network toast appears.
                        Logger.debug(logTag, "findHistoryHomeworkTask throwable=" + throwable);
                        super.accept(throwable);
                        dismissLoading();
                        layoutNoData.setVisibility(View.GONE);
                        layoutContent.setVisibility(View.GONE);
                        layoutEmpty.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(context, getString(R.string.weekly_report_fragment2_toast));
                    }
                });
    }

    /**
     * Must run after initViews, since it attaches listeners to views that initViews looks up.
     */
    private void initListener() {
        layoutChinese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The print screen receives the current range strings, which may be empty, isAll
                // set to true, and the subject string for this block.
                if (revisionData.getChineseRevisionQuestionNum() > 0) {
                    Intent intent = new Intent(context, PrintRevisionKnowdgeActivity.class);
                    intent.putExtra("start_time", startDate);
                    intent.putExtra("end_time", endDate);
                    intent.putExtra("isAll", true);
                    intent.putExtra("subject", getResources().getString(R.string.subject_chinese));
                    startActivity(intent);
                }
            }
        });
        layoutMath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (revisionData.getMathRevisionQuestionNum() > 0) {
                    Intent intent = new Intent(context, PrintRevisionKnowdgeActivity.class);
                    intent.putExtra("start_time", startDate);
                    intent.putExtra("end_time", endDate);
                    intent.putExtra("isAll", true);
                    intent.putExtra("subject", getResources().getString(R.string.subject_math));
                    startActivity(intent);
                }
            }
        });
        layoutEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (revisionData.getEnglishRevisionQuestionNum() > 0) {
                    Intent intent = new Intent(context, PrintRevisionKnowdgeActivity.class);
                    intent.putExtra("start_time", startDate);
                    intent.putExtra("end_time", endDate);
                    intent.putExtra("isAll", true);
                    intent.putExtra("subject", getResources().getString(R.string.subject_english));
                    startActivity(intent);
                }
            }
        });
        // Switching tabs makes no network call; it only reselects the subject and rebuilds the
        // list from the cached per-subject lists.
        layoutChineseSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSubject = getResources().getString(R.string.subject_chinese);
                updateSubjectTabs();
                showSubjectData();
            }
        });
        layoutMathSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSubject = getResources().getString(R.string.subject_math);
                updateSubjectTabs();
                showSubjectData();
            }
        });
        layoutEnglishSubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSubject = getResources().getString(R.string.subject_english);
                updateSubjectTabs();
                showSubjectData();
            }
        });
        // The print area opens the print history screen and passes no extras.
        layoutPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RevisionBookActivity.this, RevisionBookPrintHistoryActivity.class);
                startActivity(intent);
            }
        });
    }//end initListener()

    /**
     * Looks up every view, sets up the loading animation, the click handlers that live in the
     * layout, the knowledge list and its adapter, and finally builds the calendar popup.
     */
    private void initViews() {
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();
        layoutContent = (RelativeLayout) findViewById(R.id.intercept_layout);
        layoutEmpty = (RelativeLayout) findViewById(R.id.layout_empty);
        layoutNoData = (RelativeLayout) findViewById(R.id.layout_no_data);
        gifView = (GifView) findViewById(R.id.gif_view);
        gifView.setImageResource(R.drawable.weekly_report_fragment2_gif_loader_bg);
        svgaLoading = (SVGAImageView) findViewById(R.id.svg_animation);
        // Reads the context field, which onCreate sets before calling initViews; the animation is
        // attached only if svgaLoading is still non-null when decoding completes.
        SVGAParser svgaLoader = new SVGAParser(RevisionBookActivity.this.context);
        svgaLoader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        if (svgaLoading != null) {
                            svgaLoading.setVideoItem(videoItem);
                            // Jumps to frame 0, and the true argument asks the view to play from
                            // there.
                            svgaLoading.stepToFrame(0, true);
                        }
                    }

                    @Override
                    public void onError() {
                        // 失败回调，不必再关心
                    }
                },
                new SVGAParser.PlayCallback() {
                    @Override
                    public void onPlay(List<? extends File> list) {
                    }
                });
        layoutPrint = (RelativeLayout) findViewById(R.id.layout_print);
        layoutPrintHistory = (RelativeLayout) findViewById(R.id.layout_print_history);
        layoutChinese = (LinearLayout) findViewById(R.id.ll_count_chinese);
        layoutMath = (LinearLayout) findViewById(R.id.ll_count_math);
        layoutEnglish = (LinearLayout) findViewById(R.id.ll_count_english);
        layoutChineseSubject = (RelativeLayout) findViewById(R.id.chart_layout);
        layoutMathSubject = (RelativeLayout) findViewById(R.id.card_layout2);
        layoutEnglishSubject = (RelativeLayout) findViewById(R.id.card_layout3);
        tvChineseSubject = (TextView) findViewById(R.id.tv_chinese);
        tvMathSubject = (TextView) findViewById(R.id.range_text);
        tvEnglishSubject = (TextView) findViewById(R.id.tv_english);
        ivChineseSelected = (ImageView) findViewById(R.id.chinese_icon);
        ivMathSelected = (ImageView) findViewById(R.id.medal_icon);
        ivEnglishSelected = (ImageView) findViewById(R.id.math_icon);
        ivBack = (ImageView) findViewById(R.id.back_button);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layoutWrongBook = (RelativeLayout) findViewById(R.id.layout_wrong_book);
        // Opens the combined wrong-and-revision screen and finishes this one, so back does not
        // return here.
        layoutWrongBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RevisionBookActivity.this, WrongAndRevisionBookActivity.class);
                startActivity(intent);
                finish();
            }
        });
        ivTitleIcon = (ImageView) findViewById(R.id.iv_title_icon);
        tvDateRange = (TextView) findViewById(R.id.tv_date_range);
        tvDateRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != calendarPopup) {
                    if (!calendarPopup.isShowing()) {
                        DateCell curDateCell = new DateCell();
                        int startYear = 0;
                        int startMonth = 0;
                        int startDay = 0;
                        int endYear = 0;
                        int endMonth = 0;
                        int endDay = 0;
                        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
                            Logger.info(logTag, "mPopWindow mStartData=" + startDate + ", mEndData=" + endDate);
                            // startDate is split on a literal dot, since split takes a regex.
                            // Parts such as 05 and 03 parse to 5 and 3.
                            String[] startArray = startDate.split("\\.");
                            String[] endArray = endDate.split("\\.");
                            if (startArray.length >= 3) {
                                startYear = Integer.parseInt(startArray[0]);
                                startMonth = Integer.parseInt(startArray[1]);
                                startDay = Integer.parseInt(startArray[2]);
                                Logger.info(logTag, "start year=" + startYear + ", month=" + startMonth + ", day=" + startDay);
                            }
                            if (endArray.length >= 3) {
                                endYear = Integer.parseInt(endArray[0]);
                                endMonth = Integer.parseInt(endArray[1]);
                                endDay = Integer.parseInt(endArray[2]);
                                Logger.info(logTag, "end year=" + endYear + ", month=" + endMonth + ", day=" + endDay);
                                // The calendar opens on the month of the confirmed end date; with
                                // fewer than three parts, curDateCell keeps whatever a fresh
                                // DateCell holds.
                                curDateCell.setDate(endYear, endMonth);
                            }
                        } else {
                            // With no range yet, the default range runs from day 1 of the current
                            // month to the current day as DateCell reports it.
                            curDateCell.toCurrentDate();
                            startYear = curDateCell.getYear();
                            startMonth = curDateCell.getMonth();
                            startDay = 1;
                            endYear = curDateCell.getYear();
                            endMonth = curDateCell.getMonth();
                            endDay = curDateCell.getCurDay();
                        }
                        // The month view gets both the month to display and the highlighted range,
                        // and the working cells take the same values, so the labels and a later
                        // confirm start from what is shown.
                        monthView.setCurrentDateCell(curDateCell);
                        monthView.setSelectedRange(startYear, startMonth, startDay, endYear, endMonth, endDay);
                        Logger.info(logTag, "init dateCell:" + curDateCell.getYear() + "/" + curDateCell.getMonth());
                        tvYear.setText(curDateCell.getYear() + "");
                        tvMonth.setText(curDateCell.getMonth() + "");
                        startDateCell.setYear(startYear);
                        startDateCell.setMonth(startMonth);
                        startDateCell.setDay(startDay);
                        endDateCell.setYear(endYear);
                        endDateCell.setMonth(endMonth);
                        endDateCell.setDay(endDay);
                        // Year and month are zero-padded for the dot request, so month 3 of a year
                        // is sent as yyyy-03.
                        loadCalendarDots(String.format("%04d-%02d",
                                curDateCell.getYear(),
                                curDateCell.getMonth()));
                        if (startDateCell.getYear() > 0) {
                            tvConfirmStart.setText(startDateCell.getYear() + "-" + startDateCell.getMonth() + "-" + startDateCell.getDay());
                        } else {
                            tvConfirmStart.setText(context.getResources().getString(R.string.revision_book_activity_tv_confirm_start_text));
                        }
                        if (endDateCell.getYear() > 0) {
                            tvConfirmEnd.setText(endDateCell.getYear() + "-" + endDateCell.getMonth() + "-" + endDateCell.getDay());
                        } else {
                            tvConfirmEnd.setText(context.getResources().getString(R.string.end_time2));
                        }
                        // The popup is shown at the bottom of the root view, then the window
                        // behind it is dimmed.
                        calendarPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                    } else {
                        calendarPopup.dismiss();
                    }
                }
            }
        });
        tvTotalCount = (TextView) findViewById(R.id.tv_total_count);
        tvChineseCount = (TextView) findViewById(R.id.tv_chinese_count);
        tvMathCount = (TextView) findViewById(R.id.tv_math_count);
        tvEnglishCount = (TextView) findViewById(R.id.tv_english_count);
        tvYesterdayChinese = (TextView) findViewById(R.id.tv_yesterday_chinese);
        tvYesterdayMath = (TextView) findViewById(R.id.tv_yesterday_math);
        tvYesterdayEnglish = (TextView) findViewById(R.id.tv_yesterday_english);
        tvPracticeEntry = (TextView) findViewById(R.id.tv_choose_question);
        tvPracticeEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PRevisionQuestionActivity.class);
                startActivity(intent);
            }
        });
        tvPrintEntry = (TextView) findViewById(R.id.tv_print_entry);
        // Unlike the count blocks, this entry passes the currently selected subject and has no
        // count check.
        tvPrintEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrintRevisionKnowdgeActivity.class);
                intent.putExtra("start_time", startDate);
                intent.putExtra("end_time", endDate);
                intent.putExtra("isAll", true);
                intent.putExtra("subject", selectedSubject);
                startActivity(intent);
            }
        });
        tvSubjectCount = (TextView) findViewById(R.id.tv_subject_count);
        rvKnowledge = (RecyclerView) findViewById(R.id.rv_knowledge);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        rvKnowledge.setLayoutManager(linearLayoutManager);
        rvKnowledge.addItemDecoration(new DividerItemDecoration(ContextCompat.getDrawable(context, R.drawable.revision_book_activity_bg)));
        // The adapter is given allKnowledgeList itself, so showSubjectData can refill that list
        // and showData can then call notifyDataSetChanged.
        knowledgeAdapter = new RevisionBookActivity.KnowledgeAdapter(context, allKnowledgeList);
        rvKnowledge.setAdapter(knowledgeAdapter);
        initCalendarPopup();
    }//end initViews()

    /**
     * First resets all three tabs, then highlights one. An empty selectedSubject counts as the
     * subject paired with chineseKnowledgeList. Markers pair with tabs as follows:
     * ivChineseSelected for the first tab, ivMathSelected for the second, ivEnglishSelected for the
     * third.
     */
    private void updateSubjectTabs() {
        tvChineseSubject.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        ivChineseSelected.setVisibility(View.INVISIBLE);
        tvMathSubject.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        ivMathSelected.setVisibility(View.INVISIBLE);
        tvEnglishSubject.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        ivEnglishSelected.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(selectedSubject) || selectedSubject.equals(getResources().getString(R.string.subject_chinese))) {
            tvChineseSubject.setTextColor(getResources().getColor(R.color.teacher_homework_fragment_text_view_color));
            ivChineseSelected.setVisibility(View.VISIBLE);
        } else if (selectedSubject.equals(getResources().getString(R.string.subject_math))) {
            tvMathSubject.setTextColor(getResources().getColor(R.color.teacher_homework_fragment_text_view_color));
            ivMathSelected.setVisibility(View.VISIBLE);
        } else if (selectedSubject.equals(getResources().getString(R.string.subject_english))) {
            tvEnglishSubject.setTextColor(getResources().getColor(R.color.teacher_homework_fragment_text_view_color));
            ivEnglishSelected.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The true flag makes the popup focusable. The rootView passed here is replaced as content by
     * the inflated calendar through setContentView before the popup can be shown.
     */
    private void initCalendarPopup() {
        // 创建实例
        calendarPopup = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // Inflated with no parent, so the popup supplies its own layout size, MATCH_PARENT by
        // WRAP_CONTENT.
        View calendarView = LayoutInflater.from(context).inflate(R.layout.revision_book_activity_calendar_view, null);
        ivClose = (ImageView) calendarView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != calendarPopup) {
                    calendarPopup.dismiss();
                }
            }
        });
        tvConfirmStart = (TextView) calendarView.findViewById(R.id.tv_confirm_start);
        tvConfirmStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts when the label holds a picked date rather than the placeholder. The
                // year-month-day text is split on dashes and the day is ignored; the view jumps to
                // that month and reloads its dots.
                if (null != tvConfirmStart.getText() && !TextUtils.isEmpty(tvConfirmStart.getText().toString())
                        && !tvConfirmStart.getText().toString().equals(context.getResources().getString(R.string.revision_book_activity_tv_confirm_start_text))) {
                    String[] dates = tvConfirmStart.getText().toString().split("-");
                    if (dates.length >= 2) {
                        int year = Integer.parseInt(dates[0]);
                        int month = Integer.parseInt(dates[1]);
                        DateCell dateCellView = new DateCell();
                        dateCellView.setDate(year, month);
                        monthView.setCurrentDateCell(dateCellView);
                        loadCalendarDots(String.format("%04d-%02d",
                                dateCellView.getYear(),
                                dateCellView.getMonth()));
                        tvYear.setText(dateCellView.getYear() + "");
                        tvMonth.setText(dateCellView.getMonth() + "");
                    }

                }
            }
        });
        tvConfirmEnd = (TextView) calendarView.findViewById(R.id.tv_end_date);
        tvConfirmEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the start label: a text with year 1980 and month 3 moves the calendar to
                // that month and requests dots for 1980-03.
                if (null != tvConfirmEnd.getText() && !TextUtils.isEmpty(tvConfirmEnd.getText().toString())
                        && !tvConfirmEnd.getText().toString().equals(context.getResources().getString(R.string.end_time2))) {
                    String[] dates = tvConfirmEnd.getText().toString().split("-");
                    if (dates.length >= 2) {
                        int year = Integer.parseInt(dates[0]);
                        int month = Integer.parseInt(dates[1]);
                        DateCell dateCellView = new DateCell();
                        dateCellView.setDate(year, month);
                        monthView.setCurrentDateCell(dateCellView);
                        loadCalendarDots(String.format("%04d-%02d",
                                dateCellView.getYear(),
                                dateCellView.getMonth()));
                        tvYear.setText(dateCellView.getYear() + "");
                        tvMonth.setText(dateCellView.getMonth() + "");
                    }
                }
            }
        });
        tvYear = (TextView) calendarView.findViewById(R.id.tv_year);
        tvMonth = (TextView) calendarView.findViewById(R.id.tv_month);
        ivReduceYear = (ImageView) calendarView.findViewById(R.id.iv_reduce_year);
        ivReduceYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back a year keeps the month and stops at 1980; at 1980 the year stays
                // 1980, but the month view is still reset and the dots are requested again.
                DateCell curDateCell = new DateCell();
                curDateCell = monthView.getCurrentDateCell();
                int currentYear = curDateCell.getYear();
                int currentMonth = curDateCell.getMonth();
                currentYear--;
                if (currentYear < 1980) {
                    currentYear = 1980;
                }
                DateCell dateCellView = new DateCell();
                dateCellView.setDate(currentYear, currentMonth);
                monthView.setCurrentDateCell(dateCellView);
                loadCalendarDots(String.format("%04d-%02d",
                        dateCellView.getYear(),
                        dateCellView.getMonth()));
                Logger.info(logTag, "mIvReduceYear currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                tvYear.setText(currentYear + "");
                tvMonth.setText(currentMonth + "");
            }
        });
        ivAddYear = (ImageView) calendarView.findViewById(R.id.iv_add_year);
        ivAddYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The upper bound is the current year on the device clock. Only the year is
                // clamped, and the month is carried over as it was.
                int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                DateCell curDateCell = new DateCell();
                curDateCell = monthView.getCurrentDateCell();
                int currentYear = curDateCell.getYear();
                int currentMonth = curDateCell.getMonth();
                currentYear++;
                if (currentYear > maxYear) {
                    currentYear = maxYear;
                }
                DateCell dateCellView = new DateCell();
                dateCellView.setDate(currentYear, currentMonth);
                monthView.setCurrentDateCell(dateCellView);
                loadCalendarDots(String.format("%04d-%02d",
                        dateCellView.getYear(),
                        dateCellView.getMonth()));
                Logger.info(logTag, "mIvAddYear currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                tvYear.setText(currentYear + "");
                tvMonth.setText(currentMonth + "");
            }
        });
        ivReduceMonth = (ImageView) calendarView.findViewById(R.id.iv_reduce_month);
        // Month 1 wraps to month 12 of the previous year; this path has no lower bound on the
        // year.
        ivReduceMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateCell curDateCell = new DateCell();
                curDateCell = monthView.getCurrentDateCell();
                int currentYear = curDateCell.getYear();
                int currentMonth = curDateCell.getMonth();
                currentMonth--;
                if (currentMonth <= 0) {
                    currentMonth = 12;
                    currentYear--;
                }
                DateCell dateCellView = new DateCell();
                dateCellView.setDate(currentYear, currentMonth);
                monthView.setCurrentDateCell(dateCellView);
                loadCalendarDots(String.format("%04d-%02d",
                        dateCellView.getYear(),
                        dateCellView.getMonth()));
                Logger.info(logTag, "mIvReduceMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                tvYear.setText(currentYear + "");
                tvMonth.setText(currentMonth + "");
            }
        });
        ivAddMonth = (ImageView) calendarView.findViewById(R.id.iv_add_month);
        ivAddMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                int maxMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
                Logger.info(logTag, "mIvAddMonth maxYear/maxMonth:" + maxYear + "/" + maxMonth);
                DateCell curDateCell = new DateCell();
                curDateCell = monthView.getCurrentDateCell();
                int currentYear = curDateCell.getYear();
                int currentMonth = curDateCell.getMonth();

                currentMonth++;
                if (currentYear <= maxYear) {
                    if (currentYear == maxYear) {
                        if (currentMonth > maxMonth) {
                            currentMonth = maxMonth;
                        }
                    } else if (currentMonth > 12) {
                        currentMonth = 1;
                        if (currentYear < maxYear) {
                            currentYear++;
                        }
                    }
                    DateCell curDate = new DateCell();
                    curDate.setDate(currentYear, currentMonth);
                    monthView.setCurrentDateCell(curDate);
                    loadCalendarDots(String.format("%04d-%02d",
                            curDate.getYear(),
                            curDate.getMonth()));
                    Logger.info(logTag, "mIvAddMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                    tvYear.setText(currentYear + "");
                    tvMonth.setText(currentMonth + "");
                }
            }
        });
        tvConfirmDate = (TextView) calendarView.findViewById(R.id.data_sure);
        tvConfirmDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming needs both ends picked; otherwise a toast asks for the range and the
                // popup stays open.
                if (startDateCell.getYear() > 0 && endDateCell.getYear() > 0) {
                    if (null != calendarPopup) {
                        calendarPopup.dismiss();
                    }
                    // Zero-padded with dots, so month 3 and day 7 give yyyy.03.07. The label drops
                    // the first two year digits, giving yy.03.07, and the page is fetched again
                    // for the new range.
                    startDate = String.format("%04d.%02d.%02d", startDateCell.getYear(), startDateCell.getMonth(), startDateCell.getDay());
                    endDate = String.format("%04d.%02d.%02d", endDateCell.getYear(), endDateCell.getMonth(), endDateCell.getDay());
                    if (!TextUtils.isEmpty(startDate) && startDate.length() > 3 && !TextUtils.isEmpty(endDate) && endDate.length() > 3) {
                        tvDateRange.setText(startDate.replace("-", ".").substring(2) + "-" + endDate.replace("-", ".").substring(2));
                    } else {
                        tvDateRange.setText(startDate.replace("-", ".") + "-" + endDate.replace("-", "."));
                    }
                    getRevisionBookHomePage();
                } else {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.revision_book_activity_toast));
                }
            }
        });
        monthView = (MonthViewEx) calendarView.findViewById(R.id.calender);
        monthView.setOnClickDayListener(new MonthViewEx.OnClickDayListener() {
            @Override
            public void onClickDay(int year, int month, int day) {
                // a new range starts when both ends are set or both are empty; otherwise the tapped day completes it
                if (startDateCell.getYear() > 0 && endDateCell.getYear() > 0 || (startDateCell.getYear() <= 0 && endDateCell.getYear() <= 0)) {
                    startDateCell.setExactDate(year, month, day);
                    endDateCell.setExactDate(0, 0, 0);
                } else if (startDateCell.getYear() > 0) {
                    if (year > startDateCell.getYear()) {
                        endDateCell.setExactDate(year, month, day);
                    } else if (year < startDateCell.getYear()) {
                        endDateCell.setExactDate(startDateCell.getYear(), startDateCell.getMonth(), startDateCell.getDay());
                        startDateCell.setExactDate(year, month, day);
                    } else {
                        if (month > startDateCell.getMonth()) {
                            endDateCell.setExactDate(year, month, day);
                        } else if (month < startDateCell.getMonth()) {
                            endDateCell.setExactDate(startDateCell.getYear(), startDateCell.getMonth(), startDateCell.getDay());
                            startDateCell.setExactDate(year, month, day);
                        } else {
                            if (day > startDateCell.getDay()) {
                                endDateCell.setExactDate(year, month, day);
                            } else if (day < startDateCell.getDay()) {
                                endDateCell.setExactDate(startDateCell.getYear(), startDateCell.getMonth(), startDateCell.getDay());
                                startDateCell.setExactDate(year, month, day);
                            }
                        }
                    }
                }
                // The highlighted range and both labels are refreshed after every tap; nothing
                // reaches startDate or endDate until confirm.
                monthView.setSelectedRange(startDateCell.getYear(),
                        startDateCell.getMonth(),
                        startDateCell.getDay(),
                        endDateCell.getYear(),
                        endDateCell.getMonth(),
                        endDateCell.getDay());
                monthView.invalidate();
                if (startDateCell.getYear() > 0) {
                    tvConfirmStart.setText(startDateCell.getYear() + "-" + startDateCell.getMonth() + "-" + startDateCell.getDay());
                } else {
                    tvConfirmStart.setText(context.getResources().getString(R.string.revision_book_activity_tv_confirm_start_text));
                }
                if (endDateCell.getYear() > 0) {
                    tvConfirmEnd.setText(endDateCell.getYear() + "-" + endDateCell.getMonth() + "-" + endDateCell.getDay());
                } else {
                    tvConfirmEnd.setText(context.getResources().getString(R.string.end_time2));
                }
            }

            @Override
            public void onScrollMonth(int year, int month, boolean isSlideLeft) {
                if (isSlideLeft) {
                    DateCell curDateCell = new DateCell();
                    curDateCell = monthView.getCurrentDateCell();
                    int currentYear = curDateCell.getYear();
                    int currentMonth = curDateCell.getMonth();
                    currentMonth--;
                    if (currentMonth <= 0) {
                        currentMonth = 12;
                        currentYear--;
                    }
                    DateCell dateCellView = new DateCell();
                    dateCellView.setDate(currentYear, currentMonth);
                    monthView.setCurrentDateCell(dateCellView);
                    loadCalendarDots(String.format("%04d-%02d",
                            dateCellView.getYear(),
                            dateCellView.getMonth()));
                    Logger.info(logTag, "mIvReduceMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                    tvYear.setText(currentYear + "");
                    tvMonth.setText(currentMonth + "");
                } else {
                    int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                    int maxMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
                    Logger.info(logTag, "scrollMonth maxYear/maxMonth:" + maxYear + "/" + maxMonth);
                    DateCell curDateCell = new DateCell();
                    curDateCell = monthView.getCurrentDateCell();
                    int currentYear = curDateCell.getYear();
                    int currentMonth = curDateCell.getMonth();

                    currentMonth++;
                    if (currentYear <= maxYear) {
                        if (currentYear == maxYear) {
                            if (currentMonth > maxMonth) {
                                currentMonth = maxMonth;
                            }
                        } else if (currentMonth > 12) {
                            currentMonth = 1;
                            if (currentYear < maxYear) {
                                currentYear++;
                            }
                        }
                        DateCell curDate = new DateCell();
                        curDate.setDate(currentYear, currentMonth);
                        monthView.setCurrentDateCell(curDate);
                        loadCalendarDots(String.format("%04d-%02d",
                                curDate.getYear(),
                                curDate.getMonth()));
                        Logger.info(logTag, "scrollMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                        tvYear.setText(currentYear + "");
                        tvMonth.setText(currentMonth + "");
                    }
                }
            }
        });

        calendarPopup.setContentView(calendarView);//设置布局
        // Runs for every way the popup closes, whether by the close icon, confirm, the date-range
        // toggle or the system, so the window always returns to full opacity.
        calendarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;    //取值范围0.0f-1.0f 值越小越透明
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * Counts and flags are read from revisionData. The print history area appears only when isVip
     * is already true and the reply says revision answers exist.
     */
    private void showData(RevisionBookData data) {
        Logger.info(logTag, "showData mData=" + data);
        tvTotalCount.setText(revisionData.getRevisionQuestionTotal() + "");
        tvChineseCount.setText(revisionData.getChineseRevisionQuestionNum() + "");
        tvMathCount.setText(revisionData.getMathRevisionQuestionNum() + "");
        tvEnglishCount.setText(revisionData.getEnglishRevisionQuestionNum() + "");
        if (isVip && revisionData.isHasRevisionAnswers()) {
            layoutPrintHistory.setVisibility(View.VISIBLE);
        } else {
            layoutPrintHistory.setVisibility(View.GONE);
        }
        // Each yesterday label is filled from a format string resource with the count for that
        // subject and is shown only when that count is positive.
        if (revisionData.getYesterdayChineseQuestionNum() > 0) {
            tvYesterdayChinese.setVisibility(View.VISIBLE);
            tvYesterdayChinese.setText(String.format(context.getResources().getString(R.string.revision_book_activity_tv_yesterday_chinese_text), revisionData.getYesterdayChineseQuestionNum()));
        } else {
            tvYesterdayChinese.setVisibility(View.INVISIBLE);
        }
        if (revisionData.getYesterdayMathQuestionNum() > 0) {
            tvYesterdayMath.setVisibility(View.VISIBLE);
            tvYesterdayMath.setText(String.format(context.getResources().getString(R.string.revision_book_activity_tv_yesterday_chinese_text), revisionData.getYesterdayMathQuestionNum()));
        } else {
            tvYesterdayMath.setVisibility(View.INVISIBLE);
        }
        if (revisionData.getYesterdayEnglishQuestionNum() > 0) {
            tvYesterdayEnglish.setVisibility(View.VISIBLE);
            tvYesterdayEnglish.setText(String.format(context.getResources().getString(R.string.revision_book_activity_tv_yesterday_chinese_text), revisionData.getYesterdayEnglishQuestionNum()));
        } else {
            tvYesterdayEnglish.setVisibility(View.INVISIBLE);
        }
        // Redraws the rows after showSubjectData has refilled allKnowledgeList.
        knowledgeAdapter.notifyDataSetChanged();
    }

    /**
     * For each subject, its tab is visible exactly when its list is non-empty. For the selected
     * subject, each item's tag margins are reset and then copied from any same-named item in the
     * list shown before, after which that subject's items replace allKnowledgeList.
     */
    private void showSubjectData() {
        Logger.info(logTag, "showSubjectData mSubject=" + selectedSubject);
        if (chineseKnowledgeList.size() > 0) {
            layoutChineseSubject.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(selectedSubject) && selectedSubject.equals(getResources().getString(R.string.subject_chinese))) {
                for (RevisionBookData.KnowledgeList knowledgeBean : chineseKnowledgeList) {
                    // 初始化
                    knowledgeBean.setAttentionMarginLeft(0);
                    knowledgeBean.setAttentionMarginTop(0);
                    // Matching is by name. Example: switching from Chinese to math copies a
                    // measured margin onto a math item only when a Chinese row has the same
                    // non-empty name; any other item keeps zero, so the adapter measures it again.
                    for (RevisionBookData.KnowledgeList knowledgeBeanAll : allKnowledgeList) {
                        if (!TextUtils.isEmpty(knowledgeBean.getName()) && knowledgeBean.getName().equals(knowledgeBeanAll.getName())) {
                            knowledgeBean.setAttentionMarginLeft(knowledgeBeanAll.getAttentionMarginLeft());
                            knowledgeBean.setAttentionMarginTop(knowledgeBeanAll.getAttentionMarginTop());
                        }
                    }//end for
                }//end for
                allKnowledgeList.clear();
                allKnowledgeList.addAll(chineseKnowledgeList);
                tvSubjectCount.setText(String.format(context.getResources().getString(R.string.revision_book_activity_tv_subject_count_text), chineseKnowledgeList.size()));
            }
        } else {
            layoutChineseSubject.setVisibility(View.GONE);
        }
        if (mathKnowledgeList.size() > 0) {
            layoutMathSubject.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(selectedSubject) && selectedSubject.equals(getResources().getString(R.string.subject_math))) {
                for (RevisionBookData.KnowledgeList knowledgeBean : mathKnowledgeList) {
                    // 初始化
                    knowledgeBean.setAttentionMarginLeft(0);
                    knowledgeBean.setAttentionMarginTop(0);
                    for (RevisionBookData.KnowledgeList knowledgeBeanAll : allKnowledgeList) {
                        if (!TextUtils.isEmpty(knowledgeBean.getName()) && knowledgeBean.getName().equals(knowledgeBeanAll.getName())) {
                            knowledgeBean.setAttentionMarginLeft(knowledgeBeanAll.getAttentionMarginLeft());
                            knowledgeBean.setAttentionMarginTop(knowledgeBeanAll.getAttentionMarginTop());
                        }
                    }//end for
                }//end for
                allKnowledgeList.clear();
                allKnowledgeList.addAll(mathKnowledgeList);
                tvSubjectCount.setText(String.format(context.getResources().getString(R.string.revision_book_activity_tv_subject_count_text), mathKnowledgeList.size()));
            }
        } else {
            layoutMathSubject.setVisibility(View.GONE);
        }
        if (englishKnowledgeList.size() > 0) {
            layoutEnglishSubject.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(selectedSubject) && selectedSubject.equals(getResources().getString(R.string.subject_english))) {
                for (RevisionBookData.KnowledgeList knowledgeBean : englishKnowledgeList) {
                    // 初始化
                    knowledgeBean.setAttentionMarginLeft(0);
                    knowledgeBean.setAttentionMarginTop(0);
                    for (RevisionBookData.KnowledgeList knowledgeBeanAll : allKnowledgeList) {
                        if (!TextUtils.isEmpty(knowledgeBean.getName()) && knowledgeBean.getName().equals(knowledgeBeanAll.getName())) {
                            knowledgeBean.setAttentionMarginLeft(knowledgeBeanAll.getAttentionMarginLeft());
                            knowledgeBean.setAttentionMarginTop(knowledgeBeanAll.getAttentionMarginTop());
                        }
                    }//end for
                }//end for
                allKnowledgeList.clear();
                allKnowledgeList.addAll(englishKnowledgeList);
                tvSubjectCount.setText(String.format(context.getResources().getString(R.string.revision_book_activity_tv_subject_count_text), englishKnowledgeList.size()));
            }
        } else {
            layoutEnglishSubject.setVisibility(View.GONE);
        }
        // The content is shown only when there is a reply and its total count is positive;
        // otherwise the empty layout is shown whatever the subject lists hold.
        if (revisionData != null && revisionData.getRevisionQuestionTotal() > 0) {
            layoutContent.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.GONE);
            showData(revisionData);
        } else {
            layoutNoData.setVisibility(View.GONE);
            layoutContent.setVisibility(View.GONE);
            layoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the old month's entries, then asks for the given yyyy-MM month. The map is handed to
     * monthView only when the reply lists at least one day; with no days listed, monthView is not
     * updated.
     */
    private void  loadCalendarDots(String date){
        dotDataMap.clear();
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("type", 103);
        map.put("date",date);
        Logger.debug(logTag, "wrongBookCalendarTrack HashMap=" + map.toString());
        ApiClient.getInstance()
                .getApiService()
                .getWrongBookCalendarTrack(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.debug(logTag, "wrongBookCalendarTrack data=" + data);
                        List<MonthCalendarWrongItemData> sourceList = new ArrayList<>();
                        if ("success".equals(data.getStatus())) {
                            // Each element of the list array in the data object is mapped to a
                            // MonthCalendarWrongItemData; a failed status leaves sourceList empty.
                            JsonArray jsonArray = data.getData().getAsJsonArray("list");
                            if (jsonArray != null && jsonArray.size() > 0) {
                                for (JsonElement element : jsonArray) {
                                    sourceList.add(BaseActivity.gson.fromJson(element, MonthCalendarWrongItemData.class));
                                }
                            }
                        }
                        if (sourceList.size() > 0) {
                            for (int i = 0; i < sourceList.size(); i++) {
                                // The day is the last dash-separated part of the item's date, so a
                                // value ending in -07 gives key 7. If two items share a day, the
                                // later one wins.
                                String[] dateArray = sourceList.get(i).getDate().split("-");
                                int updateDay=Integer.parseInt(dateArray[dateArray.length-1]);
                                dotDataMap.put(updateDay, sourceList.get(i).isExistWrong());
                            }
                            if(monthView!=null){
                                monthView.setDotData(dotDataMap);
                            }

                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.debug(logTag, "wrongBookCalendarTrack throwable=" + throwable);
                        super.accept(throwable);
                        ToastUtils.showToast(context, getString(R.string.weekly_report_fragment2_toast));
                    }
                });
    }
    /**
     * Binds one knowledge point per row: convertItemExtra fills text, the attention tag position
     * and the video row, while convertItem attaches the row click that opens question details.
     */
    private class KnowledgeAdapter extends BaseRecyclerAdapter<RevisionBookData.KnowledgeList> {
        public KnowledgeAdapter(Context context, List<RevisionBookData.KnowledgeList> mDatas) {
            super(context, R.layout.revision_book_activity_item, mDatas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, RevisionBookData.KnowledgeList item, int position) {
            holder.setText(R.id.tv_content, item.getName());
            holder.setText(R.id.tv_count, item.getWrongQuestionNum() + "");
            final RelativeLayout titleLayout = (RelativeLayout) holder.getView(R.id.title_root);
            final TextView tvKnowledge = (TextView) holder.getView(R.id.tv_content);
            final TextView tvAttention = (TextView) holder.getView(R.id.special_attention_tv);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvAttention.getLayoutParams();
            int marginLeft = item.getAttentionMarginLeft();
            int marginTop = item.getAttentionMarginTop();
            // A margin cached on the item is applied directly. With both margins at zero, the tag
            // is placed after the name's text has been laid out, because line widths and counts
            // are only known then.
            if (marginLeft > 0 || marginTop > 0) {
                layoutParams.leftMargin = marginLeft;
                layoutParams.topMargin = marginTop;
                tvAttention.setLayoutParams(layoutParams);
            } else {
                // place the attention tag after the last line of the name, or below it when the line is too full
                tvKnowledge.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int layoutWidth = titleLayout.getMeasuredWidth();
                        int tvHeight = tvKnowledge.getMeasuredHeight();
                        int lineTotalCount = tvKnowledge.getLineCount();
                        int lastLineIndex = tvKnowledge.getLineCount() - 1;
                        Layout layout = tvKnowledge.getLayout();

                        int lastLineWidth = (int) layout.getLineWidth(lastLineIndex);
                        if ((lastLineWidth + 200) <= layoutWidth) {
                            layoutParams.leftMargin = lastLineWidth+20;
                            layoutParams.topMargin = tvHeight / lineTotalCount * (lineTotalCount - 1) + 10;
                        } else {
                            layoutParams.leftMargin = 10;
                            layoutParams.topMargin = tvHeight / lineTotalCount * (lineTotalCount) + 40;
                        }

                        // The margins are stored on the item so later binds and showSubjectData
                        // can reuse them, and the listener removes itself so it runs only once.
                        item.setAttentionMarginLeft(layoutParams.leftMargin);
                        item.setAttentionMarginTop(layoutParams.topMargin);
                        tvAttention.setLayoutParams(layoutParams);
                        ViewTreeObserver obs = tvKnowledge.getViewTreeObserver();
                        obs.removeOnGlobalLayoutListener(this);
                    }
                });
            }
            // The tag shows only when the item has wrong questions and needs attention; a count of
            // zero always hides it.
            if (item.getWrongQuestionNum() > 0) {
                tvAttention.setVisibility(item.isNeedAttention() ? View.VISIBLE : View.GONE);
            } else {
                tvAttention.setVisibility(View.GONE);
            }
            RelativeLayout layoutVideo = (RelativeLayout) holder.getView(R.id.layout_video);
            // The video row is hidden when selectedSubject equals the string resource
            // weekly_report_fragment2_text_4 or the item has no videos; otherwise it shows the
            // first video's names.
            if (!selectedSubject
                    .equals(RevisionBookActivity.this.getResources().getString(R.string.weekly_report_fragment2_text_4))
                    && item.getVideoLinkVoList() != null
                    && item.getVideoLinkVoList().size() > 0) {
                layoutVideo.setVisibility(View.VISIBLE);
                if (item.getVideoLinkVoList().get(0).getUniteName() != null) {
                    holder.setText(R.id.revision_book_activity_holder_2, item.getVideoLinkVoList().get(0).getUniteName());
                }
                holder.setText(R.id.revision_book_activity_holder_3, item.getVideoLinkVoList().get(0).getVideoName());
                // A single video opens the player with a bean built from that video's link, name
                // and id; more than one opens the video list with the whole item serialized to
                // JSON.
                if (item.getVideoLinkVoList().size() == 1) {
                    layoutVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RevisionBookActivity.this.context, MediaPlayActivity.class);
                            WrongBookDataV1.videoLinkVoListBean video = new WrongBookDataV1.videoLinkVoListBean();
                            video.setVideoUrl(item.getVideoLinkVoList().get(0).getVideoLink());
                            video.setVideoName(item.getVideoLinkVoList().get(0).getVideoName());
                            video.setVideoId(item.getVideoLinkVoList().get(0).getVideoId());

                            intent.putExtra("vedid_durction", video);
                            RevisionBookActivity.this.context.startActivity(intent);
                        }
                    });
                } else {
                    layoutVideo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(RevisionBookActivity.this.context, WrongBookVideoListActivity.class);
                            intent.putExtra("KnowledgeListBean", new Gson().toJson(item));
                            RevisionBookActivity.this.context.startActivity(intent);
                        }
                    });
                }
            } else {
                layoutVideo.setVisibility(View.GONE);
            }
        }

        /**
         * The row click sends the item's name, attention flag, count, id and version, the range
         * strings, and fromRevision set to true.
         */
        @Override
        public void convertItem(CommonViewHolder holder, RevisionBookData.KnowledgeList item, int position) {
            holder.setViewClickListener(R.id.revision_book_activity_holder, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(RevisionBookActivity.this.context, WrongBookQuestionDetailActivity.class);
                    intent.putExtra("content", item.getName());
                    intent.putExtra("notice", item.isNeedAttention());
                    intent.putExtra("count", item.getWrongQuestionNum());
                    // In this class startDate and endDate only ever hold dot-separated values or
                    // empty strings, so they normally reach the else branch and pass through
                    // unchanged.
                    if (startDate.contains("-") && endDate.contains("-")) {
                        String time1nstart[] = startDate.split("-");
                        String time1nend[] = endDate.split("-");
                        String start = time1nstart[0] + "." + time1nstart[1] + "." + time1nstart[2];
                        String end = time1nend[0] + "." + time1nend[1] + "." + time1nend[2];
                        intent.putExtra("start_time", start);
                        intent.putExtra("end_time", end);
                    } else {
                        intent.putExtra("start_time", startDate);
                        intent.putExtra("end_time", endDate);
                    }
                    intent.putExtra("knowledgeId", item.getId());
                    intent.putExtra("version", item.getVersion());

                    // from错题本还是复习本
                    intent.putExtra("fromRevision", true);
                    RevisionBookActivity.this.startActivity(intent);
                }
            });
        }
    }

    /**
     * Sends vipId and sets isVip only when the reply is a success whose state reads 1; a failed
     * status or a network error leaves it false.
     */
    public void verifyVip() {
        isVip = false;
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        Logger.debug(logTag, "verifyVip map = "+map.toString());

        ApiClient.getInstance().getApiService().verifyVip(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult data) throws Exception {
                                   Logger.debug(logTag, "verifyVip:" + data.toString());
                                   if ("success".equals(data.getStatus())) {
                                       String state = data.getData().get("state").getAsString();
                                       if (!TextUtils.isEmpty(state) && state.equals("1")) {
                                           isVip = true;
                                       }
                                   }
                               }
                           }, new ErrorConsumer() {
                               @Override
                               public void accept(Throwable throwable) throws Exception {
                                   super.accept(throwable);
                               }
                           }
                );
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * context and dotDataMap are set before initViews, which uses both, and initListener runs last
     * because it needs the views looked up there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revision_book_2);
        context = this;
        dotDataMap = new HashMap<>(31);
        initViews();
        initListener();
    }

    /**
     * Runs on first display and on every return: defaults the subject to Chinese, redraws the
     * range label, then starts the VIP check and the page request side by side.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(TextUtils.isEmpty(selectedSubject)){
            selectedSubject = getResources().getString(R.string.subject_chinese);
        }
        if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate)) {
            Logger.info(logTag, "mStartData=" + startDate + ", mEndData=" + endDate);
            // A stored yyyy.MM.dd value has no dashes, so replace changes nothing and substring(2)
            // trims it to yy.MM.dd for each end.
            tvDateRange.setText(startDate.replace("-", ".").substring(2) + "-" + endDate.replace("-", ".").substring(2));
        } else {
            tvDateRange.setText(context.getResources().getString(R.string.revision_book_activity_toast));
        }
        verifyVip();
        getRevisionBookHomePage();
    }

}
