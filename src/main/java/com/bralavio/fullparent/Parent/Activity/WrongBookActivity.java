/*
 * Shows a child's wrong-question book: it fetches counts and per-subject knowledge-point lists
 * from the server, optionally limited to a date range, and shows one subject's points in a
 * RecyclerView. onCreate builds the views and the two popups once, then attaches listeners. Each
 * onResume starts a VIP check and a home-data request at the same time, and their replies may
 * arrive in either order. A bottom calendar popup edits the startDate/endDate pair and asks the
 * server which days of the shown month have wrong questions. Confirming a range writes
 * startDateStr/endDateStr and reloads. The subject tabs only re-filter the lists already loaded.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import com.google.gson.JsonObject;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.DateCell;
import com.bralavio.fullparent.Parent.Data.MonthCalendarWrongItemData;
import com.bralavio.fullparent.Parent.Data.WrongBookDataV1;
import com.bralavio.fullparent.Parent.View.MonthViewEx;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses the shared BaseActivity.gson to parse replies and BaseActivity's dismissLoading after the
 * home request.
 */
public class WrongBookActivity  extends BaseActivity {
    /**
     * Log tag passed to every Logger call in this activity.
     */
    private String tag = "WrongBookActivity";

    /**
     * Set to this activity in onCreate before initViews, because the animation parser, inflaters,
     * toasts and intents built there all read it.
     */
    private Context context;
    /**
     * Root of the window's view tree, found from android.R.id.content. It is the first content of
     * both popups until setContentView replaces it, and it is the anchor for showing the calendar
     * popup.
     */
    private View rootView;
    /**
     * The same attributes object is changed and written back: alpha drops to 0.6 when the calendar
     * opens, and each popup's dismiss listener sets it back to 1.
     */
    private WindowManager.LayoutParams windowParams;

    //顶部推荐测试的条目
    private RelativeLayout trialLayout;
    /**
     * Filled from str_trial_count_tips with the remaining trial count, converted to a string
     * first.
     */
    private TextView trialCountText;

    //顶部英语视频的条目
    private RelativeLayout englishVideoLayout;

    //成功视图
    private RelativeLayout contentLayout;
    //错误视图
    private RelativeLayout errorLayout;
    //加载动效视图
    private RelativeLayout loadingLayout;
    /**
     * Given the static ic_loading image in initViews.
     */
    private GifView loadingGif;
    /**
     * Gets the decoded loading asset only when decoding finishes, so the callback checks it for
     * null.
     */
    private SVGAImageView loadingAnimation;

    private ImageView backButton;

    //修订本入口
    private RelativeLayout revisionEntryLayout;

    private ImageView headerIcon;

    /**
     * Shows the confirmed range as yy.MM.dd-yy.MM.dd, or the range prompt when none is set.
     * Tapping it opens or closes the calendar popup.
     */
    private TextView dateRangeText;

    //日历选择弹窗
    private PopupWindow calendarPopup;
    //日历月选择
    private MonthViewEx calendarView;
    /**
     * The range being edited in the calendar. A year of 0 or less means "not chosen". Both cells
     * persist between popup openings and become the query strings only on confirm.
     */
    private DateCell startDate = new DateCell();
    /**
     * Reset to 0,0,0 whenever a tap starts a new range, so a year of 0 or less marks a range with
     * only a start.
     */
    private DateCell endDate = new DateCell();
    private ImageView closeCalendarIcon;
    private TextView startDateText;
    private TextView endDateText;
    private ImageView reduceYearIcon;
    private ImageView addYearIcon;
    private ImageView reduceMonthIcon;
    private ImageView addMonthIcon;
    /**
     * yearText and monthText show the month the calendar is on. Every navigation handler rewrites
     * them after changing the current cell.
     */
    private TextView yearText;
    private TextView monthText;
    private TextView confirmDateText;
    //打小红点，日历上的
    private Map<Integer, Boolean> calendarDots;

    //本月错题数量的条目，切换起止日期请求的，返回的数据
    private TextView totalCountText;
    private TextView chineseCountText;
    private TextView mathCountText;
    private TextView englishCountText;

    //本月错题数量的昨日增量条目的，切换起止日期请求的，返回的数据
    private TextView yesterdayChineseText;
    private TextView yesterdayMathText;
    private TextView yesterdayEnglishText;

    //打印选择好的错题的中间按钮
    private TextView pWrongQuestionText;
    //打印历史错题按钮
    private TextView printWrongQuestionText;

    private RelativeLayout printHistoryLayout;
    //仅VIP且有错题作答记录时显示
    private RelativeLayout printHistoryContainer;

    //打印xxx题的条目
    private LinearLayout chinesePrintLayout;
    private LinearLayout mathPrintLayout;
    private LinearLayout englishPrintLayout;

    private RelativeLayout chineseTabLayout;
    private RelativeLayout mathTabLayout;
    private RelativeLayout englishTabLayout;
    private TextView chineseTabText;
    private TextView mathTabText;
    private TextView englishTabText;
    private ImageView chineseCheckIcon;
    private ImageView mathCheckIcon;
    private ImageView englishCheckIcon;

    //相关的知识点列表
    private TextView knowledgeCountText;
    /**
     * The last home reply with status "success". It is null until then. Click handlers and
     * showData read it, so they depend on a successful load.
     */
    private WrongBookDataV1 wrongData;
    private RecyclerView knowledgeRecyclerView;
    /**
     * Bound to knowledgeList itself, so that list must be changed in place and never replaced.
     */
    private KnowledgeListAdapter knowledgeAdapter;

    /**
     * Holds one of the localized str_chinese, str_math or str_english values and is always
     * compared by equals against those resources. It is empty only until the first onResume sets
     * Chinese.
     */
    private String subject = "";
    /**
     * Both strings are yyyy.MM.dd after a confirm and empty before. When either is empty, no range
     * is sent to the server.
     */
    private String startDateStr = "";
    private String endDateStr = "";

    /**
     * Rows the adapter currently shows. showSubjectData also reads it to carry cached badge
     * positions into the next subject's items before the contents are replaced.
     */
    private List<WrongBookDataV1.KnowledgeList> knowledgeList = new ArrayList<>();
    /**
     * Per-subject lists refilled from each successful home reply. Tab switches copy one of them
     * into knowledgeList without a new request.
     */
    private List<WrongBookDataV1.KnowledgeList> chineseKnowledgeList = new ArrayList<>();
    private List<WrongBookDataV1.KnowledgeList> mathKnowledgeList = new ArrayList<>();
    private List<WrongBookDataV1.KnowledgeList> englishKnowledgeList = new ArrayList<>();

    /**
     * Kept so a second showVipDialog call can dismiss the previous dialog first.
     */
    private Dialog vipDialog;
    /**
     * Cleared at the start of every verifyVip. Until a reply with state "1" arrives, the revision
     * entry shows the VIP dialog and showData keeps print history hidden.
     */
    private boolean vip = false;
    //VIP开通弹窗
    private PopupWindow vipPopup;

    //获取首页信息
    private void loadHomePage() {
        // The body always carries vipId. startTime and endTime are added only when both range
        // strings are set, and they are sent in the same yyyy.MM.dd form the confirm button
        // writes.
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        if (!TextUtils.isEmpty(startDateStr) && !TextUtils.isEmpty(endDateStr)) {
            map.put("startTime", startDateStr);
            map.put("endTime", endDateStr);
        }

        // Token and JSON body come from UserPrefs and NetworkUtils. The reply goes to the success
        // consumer, and a thrown error goes to the error consumer.
        ApiClient.getClient().getService().getWrongBookIndex(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.transformer()).subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult response) throws Exception {
                        // The loading view is hidden before the status is checked, so it goes away
                        // on both the success and the failure branch.
                        loadingLayout.setVisibility(View.GONE);
                        Logger.debug(tag, "getWrongBookHomePage data=" + response);
                        if ("success".equals(response.getStatus())) {
                            // Parses the reply's data object with the shared Gson into the model
                            // that every later step reads.
                            wrongData = BaseActivity.gson.fromJson(response.getData(), WrongBookDataV1.class);
                            Logger.debug(tag, "getWrongBookHomePage mWbData=" + wrongData.toString());
                            // All four lists are emptied before refilling, so nothing from an
                            // earlier range survives. Clearing knowledgeList also means
                            // showSubjectData finds no old badge positions after a reload, and the
                            // rows measure them again.
                            knowledgeList.clear();
                            chineseKnowledgeList.clear();
                            mathKnowledgeList.clear();
                            englishKnowledgeList.clear();

                            chineseKnowledgeList.addAll(wrongData.getChineseKnowledgeList());
                            mathKnowledgeList.addAll(wrongData.getMathKnowledgeList());
                            englishKnowledgeList.addAll(wrongData.getEnglishKnowledgeList());

                            // The trial entry is considered only when the flag is exactly TRUE,
                            // and a null flag is treated as false without unboxing. It becomes
                            // visible when the training data has a non-empty date and at least one
                            // subject.
                            if (wrongData.getShowTrialOfWrongTrain() != null && wrongData.getShowTrialOfWrongTrain()) {
                                if (wrongData.getWrongTrainData().getWrongDate().equals("") || wrongData.getWrongTrainData().getWrongSubjectList().size() <= 0) {
                                    //没有接练习
                                } else {
                                    //语数英只要有科目就显示
                                    trialCountText.setText(String.format(getString(R.string.str_trial_count_tips), wrongData.getLeftTrialNumOfWrongTrain() + ""));
                                    trialLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                trialLayout.setVisibility(View.GONE);
                            }

                            // Keeps the selected subject if its list has points, otherwise falls
                            // back to the first non-empty list in a fixed order. Example: subject
                            // is math with no math points and Chinese has 3, so subject becomes
                            // Chinese. If all three lists are empty, subject stays as it was.
                            if (subject.equals(getResources().getString(R.string.str_chinese))) {
                                if (chineseKnowledgeList.size() > 0) {
                                    subject = getResources().getString(R.string.str_chinese);
                                } else if (mathKnowledgeList.size() > 0) {
                                    subject = getResources().getString(R.string.str_math);
                                } else if (englishKnowledgeList.size() > 0) {
                                    subject = getResources().getString(R.string.str_english);
                                }
                            } else if (subject.equals(getResources().getString(R.string.str_math))) {
                                if (mathKnowledgeList.size() > 0) {
                                    subject = getResources().getString(R.string.str_math);
                                } else if (chineseKnowledgeList.size() > 0) {
                                    subject = getResources().getString(R.string.str_chinese);
                                } else if (englishKnowledgeList.size() > 0) {
                                    subject = getResources().getString(R.string.str_english);
                                }
                            } else if (subject.equals(getResources().getString(R.string.str_english))) {
                                if (englishKnowledgeList.size() > 0) {
                                    subject = getResources().getString(R.string.str_english);
                                } else if (chineseKnowledgeList.size() > 0) {
                                    subject = getResources().getString(R.string.str_chinese);
                                } else if (mathKnowledgeList.size() > 0) {
                                    subject = getResources().getString(R.string.str_math);
                                }
                            }
                            // Highlights the tab first, then showSubjectData hides empty tabs,
                            // fills knowledgeList and chooses between the content and error views.
                            updateSubjectTabs();
                            showSubjectData();
                        } else {
                            ToastUtils.showToast(context, "" + response.getMsg());
                            loadingLayout.setVisibility(View.GONE);
                            contentLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);

                            trialLayout.setVisibility(View.GONE);
                        }

                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        Logger.debug(tag, "findHistoryHomeworkTask throwable=" + throwable);
                        super.onError(throwable);
                        dismissLoading();
                        loadingLayout.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(context, getString(R.string.str_network_error));
                    }
                });

    }

    /**
     * Must run after initViews, because every view used here is looked up there.
     */
    private void setupClickListeners() {
        trialLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until a reply with the trial flag has loaded. With trials left, it
                // opens the targeted exercise screen with the wrong date and a flag asking that
                // screen to use up a trial. With none left, it opens the purchase screen.
                if (wrongData != null && wrongData.getShowTrialOfWrongTrain()) {
                    if (wrongData.getLeftTrialNumOfWrongTrain() > 0) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("wrongDate", wrongData.getWrongTrainData().getWrongDate());
                        mIntent.putExtra("reduceWrongTrainTrialNum", true);

                        // Subjects are matched against R.string.english, math and chinese, not the
                        // str_ variants. Each match sets a have_ flag, and setType is overwritten
                        // each time, so the last matching subject in list order wins. Example: a
                        // list of math then english leaves type english with both flags set.
                        for (String subject : wrongData.getWrongTrainData().getWrongSubjectList()) {
                            if (subject.equals(getResources().getString(R.string.english))) {
                                mIntent.setType(getString(R.string.english));
                                mIntent.putExtra("have_english", true);
                            }
                            if (subject.equals(getResources().getString(R.string.math))) {
                                mIntent.setType(getString(R.string.math));
                                mIntent.putExtra("have_math", true);
                            }
                            if (subject.equals(getResources().getString(R.string.chinese))) {
                                mIntent.setType(getString(R.string.chinese));
                                mIntent.putExtra("have_chinese", true);
                            }
                        }
                        mIntent.setClass(context, TargetExerciseActivity.class);
                        startActivity(mIntent);
                    } else {
                        //可以去买
                        startActivity(new Intent(context, TransactionManageActivity.class));
                    }
                }
            }
        });

        // Passes the English video list as a Serializable extra. The entry is made visible only by
        // showSubjectData after wrongData is set.
        englishVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WrongBookEnglishVideoListActivity.class);
                intent.putExtra("englishVideoList", (Serializable) (wrongData.getEnglishKnowledgeVideoList()));
                context.startActivity(intent);
            }
        });

        // Opens the print screen for all Chinese wrong questions in the current range; the range
        // strings may be empty. A count of zero ignores the tap.
        chinesePrintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //没有错题就是不可点击了
                if (wrongData.getWrongChineseNum() > 0) {
                    Intent intent = new Intent(context, PrintWrongQuestionOfKnowdgeActivity.class);
                    intent.putExtra("start_time", startDateStr);
                    intent.putExtra("end_time", endDateStr);
                    intent.putExtra("isAll", true);
                    intent.putExtra("subject", getResources().getString(R.string.str_chinese));
                    startActivity(intent);
                }
            }
        });

        // Same as the Chinese entry, for math, gated on the math count.
        mathPrintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wrongData.getWrongMathNum() > 0) {
                    Intent intent = new Intent(context, PrintWrongQuestionOfKnowdgeActivity.class);
                    intent.putExtra("start_time", startDateStr);
                    intent.putExtra("end_time", endDateStr);
                    intent.putExtra("isAll", true);
                    intent.putExtra("subject", getResources().getString(R.string.str_math));
                    startActivity(intent);
                }
            }
        });

        // Same again for English, gated on the English count.
        englishPrintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wrongData.getWrongEnglishNum() > 0) {
                    Intent intent = new Intent(context, PrintWrongQuestionOfKnowdgeActivity.class);
                    intent.putExtra("start_time", startDateStr);
                    intent.putExtra("end_time", endDateStr);
                    intent.putExtra("isAll", true);
                    intent.putExtra("subject", getResources().getString(R.string.str_english));
                    startActivity(intent);
                }
            }
        });

        // Tab taps only change subject and redraw from the lists already loaded; no request is
        // sent.
        chineseTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = getResources().getString(R.string.str_chinese);
                updateSubjectTabs();
                showSubjectData();
            }
        });
        mathTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = getResources().getString(R.string.str_math);
                updateSubjectTabs();
                showSubjectData();
            }
        });
        englishTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = getResources().getString(R.string.str_english);
                updateSubjectTabs();
                showSubjectData();
            }
        });

        // Opens print history with no extras. The container around this entry is shown only for
        // VIP users with wrong answers.
        printHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WrongBookActivity.this, WrongBookPrintHistoryActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        // rootView and windowParams are captured first because initCalendarPopup and initVipPopup,
        // called at the end, depend on them.
        rootView = findViewById(android.R.id.content).getRootView();
        windowParams = getWindow().getAttributes();

        contentLayout = findViewById(R.id.rl_wrong_content);
        errorLayout = findViewById(R.id.rl_error);
        loadingLayout = findViewById(R.id.rl_loading);
        loadingGif = findViewById(R.id.gif_loading);
        loadingGif.setImageResource(R.mipmap.ic_loading);
        loadingAnimation = findViewById(R.id.iv_animation);
        // Decodes the loading animation from assets asynchronously. On completion it starts
        // playback from frame 0. A decode error leaves the view without an animation, and the play
        // callback does nothing.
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
            public void onPlay(List<? extends File> list) {


            }
        });

        printHistoryLayout = findViewById(R.id.rl_wrong_print_history);
        printHistoryContainer = findViewById(R.id.rl_wrong_print_history_container);

        chinesePrintLayout = findViewById(R.id.ll_wrong_chinese_print);
        mathPrintLayout = findViewById(R.id.ll_wrong_math_print);
        englishPrintLayout = findViewById(R.id.ll_wrong_english_print);

        chineseTabLayout = findViewById(R.id.rl_chinese_tab);
        mathTabLayout = findViewById(R.id.rl_math_tab);
        englishTabLayout = findViewById(R.id.rl_english_tab);
        chineseTabText = findViewById(R.id.tv_chinese_subject);
        mathTabText = findViewById(R.id.tv_math_subject);
        englishTabText = findViewById(R.id.tv_english_subject);
        chineseCheckIcon = findViewById(R.id.iv_check_chinese);
        mathCheckIcon = findViewById(R.id.iv_check_math);
        englishCheckIcon = findViewById(R.id.iv_check_english);

        trialLayout = findViewById(R.id.rl_wrong_trial);
        trialCountText = findViewById(R.id.tv_trial_count);

        englishVideoLayout = findViewById(R.id.rl_english_video);

        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When launched from one of the two summer flows, it reopens that flow's screen,
                // forwarding studentName and station (default 0) for the review flow, before
                // finishing. onBackPressed repeats the same routing.
                if (getIntent().getBooleanExtra("fromSummer", false)) {
                    Intent intent = new Intent(WrongBookActivity.this, SummerReviewLevelDetailActivity.class);
                    intent.putExtra("studentName", getIntent().getStringExtra("studentName"));
                    intent.putExtra("station", getIntent().getIntExtra("station", 0));
                    startActivity(intent);
                } else if (getIntent().getBooleanExtra("fromSummerPre", false)) {
                    Intent intent = new Intent(WrongBookActivity.this, SummerPreviewHomeActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        revisionEntryLayout = findViewById(R.id.rl_revision_entry);
        revisionEntryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the vip flag as the latest verifyVip reply left it. The revision screen
                // replaces this activity through finish, while non-VIP users get the purchase
                // prompt dialog.
                if (vip) {
                    Intent mIntent = new Intent(WrongBookActivity.this, RevisionBookActivity.class);
                    startActivity(mIntent);
                    finish();
                } else {
                    showVipDialog();
                }
            }
        });

        headerIcon = findViewById(R.id.iv_head_icon);

        dateRangeText = findViewById(R.id.tv_entry_date_range);
        dateRangeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击日历弹窗
                if (calendarPopup != null) {
                    if (calendarPopup.isShowing()) {
                        calendarPopup.dismiss();
                    } else {
                        DateCell dateCell = new DateCell();
                        // Without a confirmed range, the calendar opens on the current month, with
                        // a range from day 1 to the day getCurDay returns. Example: if that day is
                        // 14, startDate is day 1 and endDate is day 14 of the same month.
                        if (TextUtils.isEmpty(startDateStr) || TextUtils.isEmpty(endDateStr)) {
                            dateCell.toCurrentDate();
                            calendarView.setCurrentDateCell(dateCell);
                            calendarView.setDateRange(dateCell.getYear(), dateCell.getMonth(), 1, dateCell.getYear(), dateCell.getMonth(), dateCell.getCurDay());
                            Logger.info(tag, "init dateCell:" + dateCell.getYear() + "/" + dateCell.getMonth());

                            yearText.setText("" + dateCell.getYear());
                            monthText.setText("" + dateCell.getMonth());

                            startDate.setYear(dateCell.getYear());
                            startDate.setMonth(dateCell.getMonth());
                            startDate.setDay(1);

                            endDate.setYear(dateCell.getYear());
                            endDate.setMonth(dateCell.getMonth());
                            endDate.setDay(dateCell.getCurDay());
                        } else {
                            //起止日期格式为 yyyy.MM.dd
                            Logger.info(tag, "mPopWindow mStartData=" + startDateStr + ", mEndData=" + endDateStr);
                            // split takes a regex, so the dot is escaped. A part such as "07"
                            // parses to 7, so the cells lose their zero padding.
                            String[] startDateArr = startDateStr.split("\\.");
                            String[] endDateArr = endDateStr.split("\\.");

                            int currentYear = 0;
                            int currentMonth = 0;
                            int currentDay = 0;
                            // Fewer than three parts leaves the year at 0, so the label below
                            // falls back to its placeholder text.
                            if (startDateArr.length >= 3) {
                                currentYear = Integer.parseInt(startDateArr[0]);
                                currentMonth = Integer.parseInt(startDateArr[1]);
                                currentDay = Integer.parseInt(startDateArr[2]);

                                Logger.info(tag, "start year=" + currentYear + ", month=" + currentMonth + ", day=" + currentDay);
                            }

                            int endYear = 0;
                            int endMonth = 0;
                            int endDay = 0;

                            if (endDateArr.length >= 3) {
                                endYear = Integer.parseInt(endDateArr[0]);
                                endMonth = Integer.parseInt(endDateArr[1]);
                                endDay = Integer.parseInt(endDateArr[2]);

                                Logger.info(tag, "end year=" + endYear + ", month=" + endMonth + ", day=" + endDay);

                                // The calendar opens on the end month. If the end string cannot be
                                // split into three parts, dateCell keeps the value a new DateCell
                                // starts with.
                                dateCell.setDate(endYear, endMonth);
                            }

                            calendarView.setCurrentDateCell(dateCell);
                            calendarView.setDateRange(currentYear, currentMonth, currentDay, endYear, endMonth, endDay);

                            Logger.info(tag, "init dateCell:" + dateCell.getYear() + "/" + dateCell.getMonth());

                            yearText.setText("" + dateCell.getYear());
                            monthText.setText("" + dateCell.getMonth());

                            startDate.setYear(currentYear);
                            startDate.setMonth(currentMonth);
                            startDate.setDay(currentDay);

                            endDate.setYear(endYear);
                            endDate.setMonth(endMonth);
                            endDate.setDay(endDay);
                        }

                        // The month key is zero-padded as yyyy-MM, so month 3 becomes "03". The
                        // calendar's dots are reloaded for whichever month it opens on.
                        loadCalendarTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));

                        // Labels use unpadded year-month-day joined by dashes. The label click
                        // handlers split on "-" to jump back to that month.
                        if (startDate.getYear() > 0) {
                            startDateText.setText(startDate.getYear() + "-" + startDate.getMonth() + "-" + startDate.getDay());
                        } else {
                            startDateText.setText(context.getResources().getString(R.string.str_start_date));
                        }

                        if (endDate.getYear() > 0) {
                            endDateText.setText(endDate.getYear() + "-" + endDate.getMonth() + "-" + endDate.getDay());
                        } else {
                            endDateText.setText(context.getResources().getString(R.string.str_end_date));
                        }

                        // Opens the calendar at the bottom and dims the window. The popup's
                        // dismiss listener restores full opacity.
                        calendarPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                        windowParams.alpha = 0.6f; // 0.0-1.0
                        getWindow().setAttributes(windowParams);
                    }
                }
            }
        });

        totalCountText = findViewById(R.id.tv_wrong_content);
        chineseCountText = findViewById(R.id.tv_chinese_count);
        mathCountText = findViewById(R.id.tv_math_count);
        englishCountText = findViewById(R.id.tv_english_count);

        yesterdayChineseText = findViewById(R.id.tv_yesterday_add_chinese);
        yesterdayMathText = findViewById(R.id.tv_yesterday_add_math);
        yesterdayEnglishText = findViewById(R.id.tv_yesterday_add_english);

        pWrongQuestionText = findViewById(R.id.tv_p_wrong_question);
        pWrongQuestionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PWrongQuestionActivity.class);
                startActivity(intent);
            }
        });


        // Prints all wrong questions of the currently selected subject, in the same way as the
        // per-subject entries but without a count check.
        printWrongQuestionText = findViewById(R.id.tv_print_wrong_question);
        printWrongQuestionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PrintWrongQuestionOfKnowdgeActivity.class);
                intent.putExtra("start_time", startDateStr);
                intent.putExtra("end_time", endDateStr);
                intent.putExtra("isAll", true);
                intent.putExtra("subject", subject);
                startActivity(intent);
            }
        });

        knowledgeCountText = findViewById(R.id.tv_knowledge_count);
        knowledgeRecyclerView = findViewById(R.id.v_knowledge_recycler);
        // Vertical list with a gray divider drawable between rows.
        knowledgeRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        DividerItemDecoration decoration = new DividerItemDecoration(ContextCompat.getDrawable(context, R.drawable.bg_gray_line));
        knowledgeRecyclerView.addItemDecoration(decoration);
        knowledgeAdapter = new KnowledgeListAdapter(context, knowledgeList);
        knowledgeRecyclerView.setAdapter(knowledgeAdapter);

        // Both popups are built last, once their anchor and window attributes have been captured.
        initCalendarPopup();
        initVipPopup();
    }

    /**
     * Resets all three tabs to black with hidden checks, then highlights one. An empty or Chinese
     * subject highlights Chinese. Math or English highlights its own tab, and any other value
     * leaves none highlighted.
     */
    private void updateSubjectTabs() {
        chineseTabText.setTextColor(getResources().getColor(R.color.wheel_black));
        chineseCheckIcon.setVisibility(View.INVISIBLE);
        mathTabText.setTextColor(getResources().getColor(R.color.wheel_black));
        mathCheckIcon.setVisibility(View.INVISIBLE);
        englishTabText.setTextColor(getResources().getColor(R.color.wheel_black));
        englishCheckIcon.setVisibility(View.INVISIBLE);

        if (!TextUtils.isEmpty(subject) && !subject.equals(getResources().getString(R.string.str_chinese))) {
            if (subject.equals(getResources().getString(R.string.str_math))) {
                mathTabText.setTextColor(getResources().getColor(R.color.main_color));
                mathCheckIcon.setVisibility(View.VISIBLE);
            } else if (subject.equals(getResources().getString(R.string.str_english))) {
                englishTabText.setTextColor(getResources().getColor(R.color.main_color));
                englishCheckIcon.setVisibility(View.VISIBLE);
            }
        } else {
            chineseTabText.setTextColor(getResources().getColor(R.color.main_color));
            chineseCheckIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The popup is created around rootView and later given the inflated calendar layout through
     * setContentView. The true argument makes it focusable. All navigation handlers share the
     * pattern: build a new DateCell, set it as the calendar's current cell, reload that month's
     * dots, then update yearText and monthText.
     */
    private void initCalendarPopup() {
        int mWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
        int mHeight = RelativeLayout.LayoutParams.WRAP_CONTENT;
        calendarPopup = new PopupWindow(rootView, mWidth, mHeight, true);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View popupView = layoutInflater.inflate(R.layout.view_calendar_month_popup_window, null);
        closeCalendarIcon = popupView.findViewById(R.id.iv_close_calendar);
        closeCalendarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (calendarPopup != null) {
                    calendarPopup.dismiss();
                }
            }
        });


        startDateText = popupView.findViewById(R.id.tv_start_date);
        // Jumps the calendar to the start label's year and month. The placeholder text is ignored,
        // and a label with fewer than two dash-separated parts does nothing.
        startDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startDateText.getText() != null && !TextUtils.isEmpty(startDateText.getText().toString())) {
                    if (!startDateText.getText().toString().equals(context.getResources().getString(R.string.str_start_date))) {
                        int currentYear = 0;
                        int currentMonth = 0;
                        String[] dates = startDateText.getText().toString().split("-");
                        if (dates.length >= 2) {
                            currentYear = Integer.parseInt(dates[0]);
                            currentMonth = Integer.parseInt(dates[1]);
                            DateCell date = new DateCell();
                            date.setDate(currentYear, currentMonth);
                            calendarView.setCurrentDateCell(date);

                            loadCalendarTrack(String.format("%04d-%02d", date.getYear(), date.getMonth()));

                            yearText.setText("" + date.getYear());
                            monthText.setText("" + date.getMonth());
                        }
                    }
                }
            }
        });
        endDateText = popupView.findViewById(R.id.tv_end_date);
        // Same jump for the end label.
        endDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (endDateText.getText() != null && !TextUtils.isEmpty(endDateText.getText().toString())) {
                    if (!endDateText.getText().toString().equals(context.getResources().getString(R.string.str_end_date))) {
                        int currentYear = 0;
                        int currentMonth = 0;
                        String[] dates = endDateText.getText().toString().split("-");
                        if (dates.length >= 2) {
                            currentYear = Integer.parseInt(dates[0]);
                            currentMonth = Integer.parseInt(dates[1]);
                            DateCell date = new DateCell();
                            date.setDate(currentYear, currentMonth);
                            calendarView.setCurrentDateCell(date);

                            loadCalendarTrack(String.format("%04d-%02d", date.getYear(), date.getMonth()));

                            yearText.setText("" + date.getYear());
                            monthText.setText("" + date.getMonth());
                        }
                    }
                }
            }
        });

        yearText = (TextView) popupView.findViewById(R.id.tv_current_year);
        monthText = (TextView) popupView.findViewById(R.id.tv_current_month);

        reduceYearIcon = popupView.findViewById(R.id.iv_current_year_reduce);
        // Steps one year back while keeping the month, with no year before 1980: from 1980 the
        // value stays 1980 and the same month is requested again.
        reduceYearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateCell curDateCell = calendarView.getCurrentDateCell();
                int currentYear = curDateCell.getYear();
                int currentMonth = curDateCell.getMonth();
                currentYear--;
                if (currentYear < 1980) {
                    currentYear = 1980;
                }

                DateCell dateCell = new DateCell();
                dateCell.setDate(currentYear, currentMonth);
                calendarView.setCurrentDateCell(dateCell);

                loadCalendarTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));

                Logger.info(tag, "mIvReduceYear currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText("" + currentYear);
                monthText.setText("" + currentMonth);
            }
        });
        addYearIcon = popupView.findViewById(R.id.iv_current_year_add);
        // Steps one year forward, up to the current year read from the system clock, and keeps the
        // month.
        addYearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());

                DateCell curDateCell = calendarView.getCurrentDateCell();
                int currentYear = curDateCell.getYear();
                int currentMonth = curDateCell.getMonth();
                currentYear++;
                if (currentYear > maxYear) {
                    currentYear = maxYear;
                }

                DateCell dateCell = new DateCell();
                dateCell.setDate(currentYear, currentMonth);
                calendarView.setCurrentDateCell(dateCell);

                loadCalendarTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));

                Logger.info(tag, "mIvAddYear currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText("" + currentYear);
                monthText.setText("" + currentMonth);
            }
        });

        reduceMonthIcon = popupView.findViewById(R.id.iv_current_month_reduce);
        // Steps one month back, wrapping from 1 to 12 of the previous year. There is no lower year
        // bound here.
        reduceMonthIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateCell curDateCell = calendarView.getCurrentDateCell();
                int currentYear = curDateCell.getYear();
                int currentMonth = curDateCell.getMonth();
                currentMonth--;
                if (currentMonth <= 0) {
                    currentMonth = 12;
                    currentYear--;
                }

                DateCell dateCell = new DateCell();
                dateCell.setDate(currentYear, currentMonth);
                calendarView.setCurrentDateCell(dateCell);

                loadCalendarTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));

                Logger.info(tag, "mIvReduceMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                yearText.setText("" + currentYear);
                monthText.setText("" + currentMonth);
            }
        });
        addMonthIcon = popupView.findViewById(R.id.iv_current_month_add);
        // Steps one month forward. In the current year it stops at the current month: with current
        // month 6, month 6 stays 6 and is requested again. Earlier years wrap 12 to 1 and move to
        // the next year. A shown year later than the current one makes the tap do nothing.
        addMonthIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                int maxMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
                Logger.info(tag, "mIvAddMonth maxYear/maxMonth:" + maxYear + "/" + maxMonth);
                DateCell curDateCell = calendarView.getCurrentDateCell();
                int currentYear = curDateCell.getYear();
                int currentMonth = curDateCell.getMonth();

                if (currentYear <= maxYear) {
                    if (currentYear == maxYear) {
                        currentMonth++;
                        if (currentMonth > maxMonth) {
                            currentMonth = maxMonth;
                        }
                    } else {
                        currentMonth++;
                        if (currentMonth > 12) {
                            currentMonth = 1;
                            if (currentYear < maxYear) {
                                currentYear++;
                            }
                        }
                    }

                    DateCell dateCell = new DateCell();
                    dateCell.setDate(currentYear, currentMonth);
                    calendarView.setCurrentDateCell(dateCell);

                    loadCalendarTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));

                    Logger.info(tag, "mIvAddMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                    yearText.setText("" + currentYear);
                    monthText.setText("" + currentMonth);
                }
            }
        });

        confirmDateText = popupView.findViewById(R.id.tv_confirm_date);
        // Confirm needs both ends chosen. It then writes zero-padded yyyy.MM.dd strings, shows
        // them in the header without the first two year digits, and reloads the home data for the
        // new range.
        confirmDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (startDate.getYear() <= 0 || endDate.getYear() <= 0) {
                    ToastUtils.showToast(context, context.getResources().getString(R.string.str_start_end_date_tips));
                } else {
                    if (calendarPopup != null) {
                        calendarPopup.dismiss();
                    }
                    startDateStr = String.format("%04d.%02d.%02d", startDate.getYear(), startDate.getMonth(), startDate.getDay());
                    endDateStr = String.format("%04d.%02d.%02d", endDate.getYear(), endDate.getMonth(), endDate.getDay());
                    if (!TextUtils.isEmpty(startDateStr) && startDateStr.length() > 3 && !TextUtils.isEmpty(endDateStr) && endDateStr.length() > 3) {
                        dateRangeText.setText(startDateStr.replace("-", ".").substring(2)+ "-" + endDateStr.replace("-", ".").substring(2));
                    } else {
                        dateRangeText.setText(startDateStr.replace("-", ".") + "-" + endDateStr.replace("-", "."));
                    }


                    loadHomePage();
                }
            }
        });





        calendarView = popupView.findViewById(R.id.calendar_month_view);
        // Taps form a range. When both ends or neither end are set, the tap starts a new range and
        // clears the end. With only a start, a later day becomes the end, and an earlier day
        // becomes the start while the old start moves to the end. Comparison is by year, then
        // month, then day, and tapping the start day again changes nothing. Example: start is
        // month 3 day 10 and the tap is month 2 day 20, giving month 2 day 20 to month 3 day 10.
        calendarView.setOnClickDayListener(new MonthViewEx.OnClickDayListener() {
            @Override
            public void onClickDay(int year, int month, int clickDay) {
                if ((startDate.getYear() > 0 && endDate.getYear() > 0) || (startDate.getYear() <= 0 && endDate.getYear() <= 0)) {
                    //都大于零，都是空的都是初始化
                    //公用
                    startDate.setExactDate(year, month, clickDay);
                    endDate.setExactDate(0, 0, 0);
                } else {
                    // 其中一个大于零
                    if (startDate.getYear() > 0) {
                        if (year > startDate.getYear()) {

                            endDate.setExactDate(year, month, clickDay);

                        } else if (year < startDate.getYear()) {
                            //小于开始日期
                            endDate.setExactDate(startDate.getYear(), startDate.getMonth(), startDate.getDay());
                            startDate.setExactDate(year, month, clickDay);

                        } else {
                            if (month > startDate.getMonth()) {

                                endDate.setExactDate(year, month, clickDay);

                            } else if (month < startDate.getMonth()) {
                                //小于开始日期
                                endDate.setExactDate(startDate.getYear(), startDate.getMonth(), startDate.getDay());
                                startDate.setExactDate(year, month, clickDay);
                            } else {
                                if (clickDay > startDate.getDay()) {
                                    endDate.setExactDate(year, month, clickDay);
                                } else if (clickDay < startDate.getDay()) {
                                    //小于开始日期
                                    endDate.setExactDate(startDate.getYear(), startDate.getMonth(), startDate.getDay());
                                    startDate.setExactDate(year, month, clickDay);
                                }
                            }
                        }
                    }
                }

                // After each tap the view gets the new range and redraws, and both labels are
                // refreshed, showing placeholders for unset ends.
                calendarView.setDateRange(startDate.getYear(), startDate.getMonth(), startDate.getDay(),
                        endDate.getYear(), endDate.getMonth(), endDate.getDay());
                calendarView.invalidate();

                if (startDate.getYear() > 0) {
                    startDateText.setText(startDate.getYear() + "-" + startDate.getMonth() + "-" + startDate.getDay());
                } else {
                    startDateText.setText(context.getResources().getString(R.string.str_start_date));
                }

                if (endDate.getYear() > 0) {
                    endDateText.setText(endDate.getYear() + "-" + endDate.getMonth() + "-" + endDate.getDay());
                } else {
                    endDateText.setText(context.getResources().getString(R.string.str_end_date));
                }


            }

            @Override
            public void onScrollMonth(int year, int month, boolean previous) {
                if (previous) {
                    DateCell curDateCell = calendarView.getCurrentDateCell();
                    int currentYear = curDateCell.getYear();
                    int currentMonth = curDateCell.getMonth();
                    currentMonth--;
                    if (currentMonth <= 0) {
                        currentMonth = 12;
                        currentYear--;
                    }

                    DateCell dateCell = new DateCell();
                    dateCell.setDate(currentYear, currentMonth);
                    calendarView.setCurrentDateCell(dateCell);

                    loadCalendarTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));

                    Logger.info(tag, "mIvReduceMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);
                    yearText.setText("" + currentYear);
                    monthText.setText("" + currentMonth);

                } else {

                    int maxYear = Integer.parseInt(DateFormat.format("yyyy", System.currentTimeMillis()).toString());
                    int maxMonth = Integer.parseInt(DateFormat.format("MM", System.currentTimeMillis()).toString());
                    Logger.info(tag, "scrollMonth maxYear/maxMonth:" + maxYear + "/" + maxMonth);
                    DateCell curDateCell = calendarView.getCurrentDateCell();
                    int currentYear = curDateCell.getYear();
                    int currentMonth = curDateCell.getMonth();

                    if (currentYear <= maxYear) {
                        if (currentYear == maxYear) {
                            currentMonth++;
                            if (currentMonth > maxMonth) {
                                currentMonth = maxMonth;
                            }
                        } else {
                            currentMonth++;
                            if (currentMonth > 12) {
                                currentMonth = 1;
                                if (currentYear < maxYear) {
                                    currentYear++;
                                }
                            }
                        }

                        DateCell dateCell = new DateCell();
                        dateCell.setDate(currentYear, currentMonth);
                        calendarView.setCurrentDateCell(dateCell);

                        loadCalendarTrack(String.format("%04d-%02d", dateCell.getYear(), dateCell.getMonth()));

                        Logger.info(tag, "scrollMonth currentYear/currentMonth:" + currentYear + "/" + currentMonth);

                        yearText.setText("" + currentYear);
                        monthText.setText("" + currentMonth);
                    }

                }
            }
        });

        // Replaces the temporary rootView content. Dismissing restores the opacity the opening
        // code lowered.
        calendarPopup.setContentView(popupView);
        calendarPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f; // 0.0-1.0
                getWindow().setAttributes(windowParams);
            }
        });

    }

    /**
     * Full-screen popup that is neither focusable nor dismissed by outside touches; only its close
     * icon or onResume dismisses it. The open button goes to the purchase screen, and dismissing
     * restores window opacity.
     */
    private void initVipPopup() {
        int wWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
        int wHeight = RelativeLayout.LayoutParams.MATCH_PARENT;
        vipPopup = new PopupWindow(rootView, wWidth, wHeight, true);
        vipPopup.setFocusable(false);
        vipPopup.setOutsideTouchable(false);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View menuView = layoutInflater.inflate(R.layout.view_download_vip_popup_window, null);
        vipPopup.setContentView(menuView);

        ImageView closePopup = menuView.findViewById(R.id.iv_close_vip_dialog);

        ImageView buyVip = menuView.findViewById(R.id.iv_open_vip);
        buyVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(context, TransactionManageActivity.class);
                context.startActivity(mIntent);
            }
        });

        closePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipPopup.dismiss();
            }
        });

        vipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f; // 0.0-1.0
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * Binds knowledge points to item_knowledge rows. convertItemExtra fills each row and positions
     * its attention badge, and convertItem attaches the detail-screen click.
     */
    private class KnowledgeListAdapter extends BaseRecyclerAdapter<WrongBookDataV1.KnowledgeList> {
        public KnowledgeListAdapter(Context context, List<WrongBookDataV1.KnowledgeList> datas) {
            super(context, R.layout.item_knowledge, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, WrongBookDataV1.KnowledgeList item, int i) {
            holder.setText(R.id.tv_knowledge_name, item.getName());
            holder.setText(R.id.tv_wrong_numer, "" + item.getWrongQuestionNum());
            RelativeLayout knowledgeLayout = (RelativeLayout) holder.getView(R.id.rl_knowledge_layout);
            TextView knowledgeNameText = (TextView) holder.getView(R.id.tv_knowledge_name);

            TextView needToLook = (TextView) holder.getView(R.id.iv_need_to_look);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) needToLook.getLayoutParams();

            // The badge position is cached on the item, and both margins at 0 or less means it has
            // not been measured yet. In that case a layout listener measures once and stores the
            // result on the item, so later binds reuse it. Names shared across subjects keep
            // theirs through showSubjectData.
            int leftMargin = item.getAttentionMarginLeft();
            int topMargin = item.getAttentionMarginTop();
            if (leftMargin <= 0 && topMargin <= 0) {
                knowledgeNameText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int tvWidth = knowledgeLayout.getMeasuredWidth();
                        int tvHeight = knowledgeNameText.getMeasuredHeight();
                        int lineCount = knowledgeNameText.getLineCount();
                        Layout layout = knowledgeNameText.getLayout();
                        int lastLineWidth = (int) layout.getLineWidth(lineCount - 1);
                        int lineHeight = tvHeight / lineCount;
                        int needLookSize = 200;
                        if ((lastLineWidth + needLookSize) <= tvWidth) {
                            //如果最后一行的宽度 + 注意力宽度小于总宽度，注意力放在最后一行后面
                            lp.leftMargin = lastLineWidth + 20;
                            lp.topMargin = ((lineCount - 1) * lineHeight) + 10;

                        } else if ((lastLineWidth + needLookSize) > tvWidth) {
                            //如果最后一行的宽度 + 注意力宽度大于总宽度，注意力放在最后一行下一行
                            lp.leftMargin = 10;
                            lp.topMargin = (lineCount * lineHeight) + 40;

                        }

                        item.setAttentionMarginLeft(lp.leftMargin);
                        item.setAttentionMarginTop(lp.topMargin);

                        needToLook.setLayoutParams(lp);
                        // Removes itself after the first layout pass so the margins are not
                        // recalculated on later layouts.
                        knowledgeNameText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
            } else {
                lp.leftMargin = leftMargin;
                lp.topMargin = topMargin;
                needToLook.setLayoutParams(lp);
            }


            //wrongQuestionNum 错题数量 isNeedAttention 是否需要注意
            if (item.getWrongQuestionNum() > 0) {
                needToLook.setVisibility(item.isNeedAttention() ? View.VISIBLE : View.GONE);
            } else {
                needToLook.setVisibility(View.GONE);
            }

            //视频学习
            RelativeLayout videoLayout = (RelativeLayout) holder.getView(R.id.rl_note_layout);
            // The video row appears when the subject does not equal R.string.english and the point
            // has videos. It shows the first video's names. A single video opens its link through
            // ACTION_VIEW, and several open the video list screen with the whole item as JSON.
            if (!subject.equals(getResources().getString(R.string.english)) && item.getVideoLinkVoList() != null && item.getVideoLinkVoList().size() > 0) {
                videoLayout.setVisibility(View.VISIBLE);

                // The unit name is set only when the first video provides one.
                if (item.getVideoLinkVoList().get(0).getUniteName() != null) {
                    holder.setText(R.id.tv_unite_name, item.getVideoLinkVoList().get(0).getUniteName());
                }
                holder.setText(R.id.tv_video_name, item.getVideoLinkVoList().get(0).getVideoName());

                if (item.getVideoLinkVoList().size() == 1) {
                    //跳转到网页，点击查看视频
                    videoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri uri = Uri.parse(item.getVideoLinkVoList().get(0).getVideoLink());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    //跳转列表
                    videoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, WrongBookVideoListActivity.class);
                            intent.putExtra("KnowledgeListBean", new Gson().toJson(item));
                            context.startActivity(intent);
                        }
                    });
                }
            } else {
                videoLayout.setVisibility(View.GONE);
            }


        }

        @Override
        public void convertItem(CommonViewHolder holder, WrongBookDataV1.KnowledgeList item, int i) {
            // Opens the question detail screen for this point, with its name, attention flag,
            // count, id, version and the current range.
            holder.setViewClickListener(R.id.rl_knowledge_item, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WrongBookQuestionDetailActivity.class);
                    intent.putExtra("content", item.getName());
                    intent.putExtra("notice", item.isNeedAttention());
                    intent.putExtra("count", item.getWrongQuestionNum());
                    // Dash-separated range strings are rejoined with dots, so "a-b-c" becomes
                    // "a.b.c". Strings written by the confirm button already use dots and are
                    // passed on unchanged, as are empty strings.
                    if (startDateStr.contains("-") && endDateStr.contains("-")) {
                        String[] start = startDateStr.split("-");
                        String[] end = endDateStr.split("-");
                        String newStartDate = start[0] + "." + start[1] + "." + start[2];
                        String newEndDate = end[0] + "." + end[1] + "." + end[2];
                        intent.putExtra("start_time", newStartDate);
                        intent.putExtra("end_time", newEndDate);
                    } else {
                        intent.putExtra("start_time", startDateStr);
                        intent.putExtra("end_time", endDateStr);
                    }

                    intent.putExtra("knowledgeId", item.getId());
                    intent.putExtra("version", item.getVersion());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_book_v5);
        // Set before initViews because the views, parser, popups and adapter built there use it.
        context = WrongBookActivity.this;

        // Dot map keyed by day of month, so 31 entries cover any month. loadCalendarTrack clears
        // and refills it.
        calendarDots = new HashMap<>(31);//日历上的打红点的

        initViews();
        setupClickListeners();
    }


    @Override
    protected void onResume() {
        // Runs on the first show and on each return, for example after the purchase or print
        // screens, so VIP state and data are fetched fresh each time.
        super.onResume();

        //关闭会员开通弹窗
        if (vipPopup != null && vipPopup.isShowing()) {
            vipPopup.dismiss();
        }

        if (TextUtils.isEmpty(subject)) {
            subject = getResources().getString(R.string.str_chinese);
        }

        if (!TextUtils.isEmpty(startDateStr) && !TextUtils.isEmpty(endDateStr)) {
            Logger.info(tag, "mStartData=" + startDateStr + ", mEndData=" + endDateStr);

            // substring(2) drops the first two year digits of each end, matching the header format
            // the confirm button sets.
            dateRangeText.setText(startDateStr.replace("-", ".").substring(2)+ "-" + endDateStr.replace("-", ".").substring(2));
        } else {
            dateRangeText.setText(context.getResources().getString(R.string.str_start_end_date_tips));
        }

        //验证vip
        verifyVip();
        //请求首页数据
        loadHomePage();
    }


    /**
     * Counts are read from the wrongData field; the argument is only logged. Runs only when the
     * total is above zero, after knowledgeList has been refilled, and ends by notifying the
     * adapter of the new rows.
     */
    private void showData(WrongBookDataV1 data) {
        Logger.info(tag, "showData mData=" + data);
        totalCountText.setText("" + wrongData.getWrongQuestionTotal());
        chineseCountText.setText("" + wrongData.getWrongChineseNum());
        mathCountText.setText("" + wrongData.getWrongMathNum());
        englishCountText.setText("" + wrongData.getWrongEnglishNum());

        // Print history needs both the VIP flag and recorded answers. verifyVip covers the case
        // where its reply arrives after this runs.
        if (vip && wrongData.isHasWrongAnswers()) {
            printHistoryContainer.setVisibility(View.VISIBLE);
        } else {
            printHistoryContainer.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps each subject column's layout the same when it has no
        // new wrong questions since yesterday.
        if (wrongData.getYesterdayChineseNum() > 0) {
            yesterdayChineseText.setVisibility(View.VISIBLE);
            yesterdayChineseText.setText(String.format(context.getResources().getString(R.string.str_yesterday_wrong_num), wrongData.getYesterdayChineseNum()));
        } else {
            yesterdayChineseText.setVisibility(View.INVISIBLE);
        }

        if (wrongData.getYesterdayMathNum() > 0) {
            yesterdayMathText.setVisibility(View.VISIBLE);
            yesterdayMathText.setText(String.format(context.getResources().getString(R.string.str_yesterday_wrong_num), wrongData.getYesterdayMathNum()));
        } else {
            yesterdayMathText.setVisibility(View.INVISIBLE);
        }

        if (wrongData.getYesterdayEnglishNum() > 0) {
            yesterdayEnglishText.setVisibility(View.VISIBLE);
            yesterdayEnglishText.setText(String.format(context.getResources().getString(R.string.str_yesterday_wrong_num), wrongData.getYesterdayEnglishNum()));
        } else {
            yesterdayEnglishText.setVisibility(View.INVISIBLE);
        }

        knowledgeAdapter.notifyDataSetChanged();
    }


    /**
     * Shows the English video entry only when the subject equals R.string.english and videos
     * exist. Each subject tab is visible only when its list has points. The selected subject's
     * list is copied into knowledgeList, and the content or error view is then chosen from the
     * total count.
     */
    private void showSubjectData() {
        Logger.info(tag, "showSubjectData mSubject=" + subject);

        //英语的就放在上面，单独显示
        if (subject.equals(getResources().getString(R.string.english)) && wrongData.getEnglishKnowledgeVideoList() != null && wrongData.getEnglishKnowledgeVideoList().size() > 0) {
            englishVideoLayout.setVisibility(View.VISIBLE);
        } else {
            englishVideoLayout.setVisibility(View.GONE);
        }

        //如果 切换科目的时候，也保留了注意力的记录
        if (chineseKnowledgeList.size() > 0) {
            chineseTabLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(subject) && subject.equals(getResources().getString(R.string.str_chinese))) {
                // Each item's cached badge position is cleared and then copied from a same-named
                // row in the list being replaced; if several rows share the name, the last one
                // wins. Example: after switching from math to Chinese, a point present in both
                // keeps its measured position, while after a reload nothing matches and every row
                // measures again.
                for (WrongBookDataV1.KnowledgeList item : chineseKnowledgeList) {
                    item.setAttentionMarginLeft(0);//位置清空
                    item.setAttentionMarginTop(0);

                    for (WrongBookDataV1.KnowledgeList currentItem : knowledgeList) {
                        if (!TextUtils.isEmpty(item.getName()) && item.getName().equals(currentItem.getName())) {
                            item.setAttentionMarginLeft(currentItem.getAttentionMarginLeft());
                            item.setAttentionMarginTop(currentItem.getAttentionMarginTop());
                        }
                    }


                }
                // Contents are swapped in place, because the adapter holds this exact list. The
                // header count shows how many points the subject has.
                knowledgeList.clear();
                knowledgeList.addAll(chineseKnowledgeList);
                knowledgeCountText.setText(String.format(context.getResources().getString(R.string.str_test_knowledge_count), chineseKnowledgeList.size()));
            }

        } else {
            chineseTabLayout.setVisibility(View.GONE);
        }
        if (mathKnowledgeList.size() > 0) {
            mathTabLayout.setVisibility(View.VISIBLE);
            // Same margin carry-over and list swap as Chinese, for math.
            if (!TextUtils.isEmpty(subject) && subject.equals(getResources().getString(R.string.str_math))) {
                for (WrongBookDataV1.KnowledgeList item : mathKnowledgeList) {
                    item.setAttentionMarginLeft(0);
                    item.setAttentionMarginTop(0);

                    for (WrongBookDataV1.KnowledgeList currentItem : knowledgeList) {
                        if (!TextUtils.isEmpty(item.getName()) && item.getName().equals(currentItem.getName())) {
                            item.setAttentionMarginLeft(currentItem.getAttentionMarginLeft());
                            item.setAttentionMarginTop(currentItem.getAttentionMarginTop());
                        }
                    }

                }
                knowledgeList.clear();
                knowledgeList.addAll(mathKnowledgeList);
                knowledgeCountText.setText(String.format(context.getResources().getString(R.string.str_test_knowledge_count), mathKnowledgeList.size()));
            }

        } else {
            mathTabLayout.setVisibility(View.GONE);
        }
        if (englishKnowledgeList.size() > 0) {
            englishTabLayout.setVisibility(View.VISIBLE);
            // Same again for English.
            if (!TextUtils.isEmpty(subject) && subject.equals(getResources().getString(R.string.str_english))) {
                for (WrongBookDataV1.KnowledgeList item : englishKnowledgeList) {
                    item.setAttentionMarginLeft(0);
                    item.setAttentionMarginTop(0);

                    for (WrongBookDataV1.KnowledgeList currentItem : knowledgeList) {
                        if (!TextUtils.isEmpty(item.getName()) && item.getName().equals(currentItem.getName())) {
                            item.setAttentionMarginLeft(currentItem.getAttentionMarginLeft());
                            item.setAttentionMarginTop(currentItem.getAttentionMarginTop());
                        }
                    }

                }
                knowledgeList.clear();
                knowledgeList.addAll(englishKnowledgeList);
                knowledgeCountText.setText(String.format(context.getResources().getString(R.string.str_test_knowledge_count), englishKnowledgeList.size()));
            }

        } else {
            englishTabLayout.setVisibility(View.GONE);
        }

        // A null reply or a total of zero shows the error view instead of an empty list, and in
        // that case the adapter is not notified.
        if (wrongData != null && wrongData.getWrongQuestionTotal() > 0) {
            contentLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            showData(wrongData);
        } else {
            loadingLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }

    }

    //请求日历上有错题的日期
    private void loadCalendarTrack(String date) {
        //清空记录
        calendarDots.clear();

        // The old dots are cleared before the request so a new month does not reuse them. The
        // request sends vipId and the yyyy-MM key. Each returned entry's date is split on "-", and
        // its last part becomes the day key: a date ending in "-07" marks day 7 with that entry's
        // existWrong value. The calendar is updated only when the reply has at least one entry.
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("date", date);
        Logger.debug(tag, "wrongBookCalendarTrack HashMap=" + map.toString());
        ApiClient.getClient().getService().getWrongBookCalendarTrack(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.transformer()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onSuccess(ResponseResult result) throws Exception {
                Logger.debug(tag, "wrongBookCalendarTrack data=" + result);
                List<MonthCalendarWrongItemData> dataList = new ArrayList<>();
                if ("success".equals(result.getStatus())) {
                    JsonObject jsonObject = result.getData();
                    JsonArray listArray = jsonObject.getAsJsonArray("list");
                    if (listArray != null && listArray.size() > 0) {
                        for (JsonElement jsonElement : listArray) {
                            MonthCalendarWrongItemData dayData = BaseActivity.gson.fromJson(jsonElement, MonthCalendarWrongItemData.class);
                            dataList.add(dayData);
                        }
                    }

                }
                if (dataList.size() > 0) {
                    for (int i = 0; i < dataList.size(); i++) {
                        String[] dateArr = dataList.get(i).getDate().split("-");
                        int dayIndex = Integer.parseInt(dateArr[dateArr.length - 1]);
                        calendarDots.put(dayIndex, dataList.get(i).isExistWrong());
                    }

                    if (calendarView != null) {
                        calendarView.setDotData(calendarDots);
                    }
                }

            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                Logger.debug(tag, "wrongBookCalendarTrack throwable=" + throwable);
                super.onError(throwable);
                // Failure shows the network toast; the dot map stays cleared.
                ToastUtils.showToast(context, getString(R.string.str_network_error));

            }
        });
    }


    /**
     * Any earlier dialog is dismissed and dropped before a new one is built, so only one instance
     * is tracked. The first listener closes the dialog, and the second opens the purchase screen.
     */
    public void showVipDialog() {
        if (vipDialog != null) {
            vipDialog.dismiss();
            vipDialog = null;
        }
        vipDialog = DialogHelper.createDetailDialog(context, context.getResources().getString(R.string.str_avipdialog_tips), "", true, true, new View.OnClickListener() {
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
                Intent mIntent = new Intent(context, TransactionManageActivity.class);
                context.startActivity(mIntent);
            }
        });
    }


    public void verifyVip() {
        // The flag is cleared before the request, so until the reply arrives every VIP-gated path
        // treats the user as non-VIP.
        vip = false;

        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        Logger.debug(tag, "verifyVip map = " + map.toString());
        //查看是否充值VIP
        ApiClient.getClient().getService().verifyVip(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.transformer()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onSuccess(ResponseResult result) throws Exception {
                Logger.debug(tag, "verifyVip:" + result.toString());
                if ("success".equals(result.getStatus())) {
                    JsonObject jsonObject = result.getData();
                    // Only a state value of "1" marks the user as VIP. Any other value, a
                    // non-success status or an error leaves the flag false.
                    String state = jsonObject.get("state").getAsString();
                    if (!TextUtils.isEmpty(state) && state.equals("1")) {
                        vip = true;
                        // The home reply may have arrived first, so the print history entry is
                        // shown here too.
                        if (wrongData != null && wrongData.isHasWrongAnswers()) {
                            printHistoryContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable throwable) throws Exception {
                // Failures are handled only by the base consumer, so the flag stays false.
                super.onError(throwable);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Lets the base class handle back first, then applies the same summer-flow routing as the
        // back button before finishing.
        super.onBackPressed();
        if (getIntent().getBooleanExtra("fromSummer", false)) {
            Intent intent = new Intent(this, SummerReviewLevelDetailActivity.class);
            intent.putExtra("studentName", getIntent().getStringExtra("studentName"));
            intent.putExtra("station", getIntent().getIntExtra("station", 0));
            startActivity(intent);
        } else if (getIntent().getBooleanExtra("fromSummerPre", false)) {
            Intent intent = new Intent(this, SummerPreviewHomeActivity.class);
            startActivity(intent);
        }
        finish();

    }
}
