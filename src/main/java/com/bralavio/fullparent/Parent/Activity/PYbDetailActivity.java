/*
 * Shows one student's monthly learning report. It reads vipId, year, month and a mode flag from
 * the launching intent, posts them to the learning-growth endpoint, parses the reply into
 * YueBaoData, and fills score texts, a weekly line chart, bar charts and per-subject lists.
 * applyReportData sets the order: setupWeeklyChart stores the three subject beans in fields that
 * the chart, tab and binding code read later, then a click on the first tab runs switchSubject.
 * Each tab switch rebinds units, modules, question types and training for that subject, and checks
 * whether a shareable PDF exists, asking WeixinReportShare to generate one through the WebView if
 * not. Sharing goes through a confirm dialog that sends the PDF or a screenshot, or through a
 * bottom popup that sends the report link; both paths build SendMessageToWX requests for
 * SSApplication.wxApi.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CustomPieCartEntity;
import com.bralavio.fullparent.Parent.Data.YueBaoData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.MessageDialog;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.WeixinReportShare;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.CustomPieChartView;
import com.bralavio.fullparent.View.GifView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import app.adapter2.MasteryAdapter;
import app.adapter2.ModuleAdapter;
import app.adapter2.WeakKnowledgeAdapter;
import app.network.ResultCallback;
import app.model.ResponseResult;

import com.github.mikephil.charting.utils.ViewPortHandler;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.BaseDataSet;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;

import com.github.mikephil.charting.highlight.Highlight;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public class PYbDetailActivity extends BaseActivity {

    /**
     * Tag passed to Logger.debug by the request callbacks, the share callback and the chart value
     * formatters.
     */
    private String logTag = "PYbDetailActivity";
    private Context context;
    private CommenToolBar toolBar;
    private RecyclerView moduleRecycler;
    private LineChart growthLineChart;
    private RelativeLayout loadingLayout,bottomLayout;
    private ModuleAdapter moduleAdapter;
    /**
     * Chooses between two report layouts. True is also the default when the intent has no "isOld"
     * extra; it shows the total question count and the per-subject question bar chart. False shows
     * the wrong-question count and the knowledge mastery bar chart.
     */
    private boolean isOld = true;

    /**
     * vipId, year and month come from the intent and go into every request body. lastMonth is
     * copied from the parsed report and prefixes several text lines and the share title.
     */
    private String vipId ,year ,month ,lastMonth;

    /**
     * This same list instance is handed to ModuleAdapter, so bindModules clears and refills it in
     * place rather than replacing it. It is created in readIntentExtras, which must run before
     * initViews builds the adapter.
     */
    private List<YueBaoData.SubjectKnowledgeInfoListBean.ModuleList> moduleList;

    /**
     * Created in onCreate and used both to serialize the request maps into JSON bodies and to
     * parse the report payload.
     */
    private Gson gson;

    /**
     * Null until applyReportData parses a successful reply. sharePdf, the binding methods, the
     * chart setups and both share paths read it without a null check, so they are only reached
     * after a successful load.
     */
    private YueBaoData reportData;
    private TextView proportionText ,scoreText ,increaseText ,questionLabelText ,tabFirst,tabSecond,tabThird,
    questionCountText,unitText,shareButton,tipText,monthText,shareMenuButton;

    private LinearLayout learnedLayout ,noLearnedLayout ,emptyLayout,contentLayout,frequentLayout,
    progressiveLayout,masteredLayout,extraLayout,trainingLayout,practiceLayout,trainingDetailLayout;

    private GifView gifView;
    private SVGAImageView svgaView;
    private BarChart knowledgeBarChart ,questionBarChart ,masteryBarChart;

    private TextView weeklyTitleText ,firstScoreText,secondScoreText ,thirdScoreText;

    private LinearLayout knowledgeChartLayout ,questionTypeLayout ,growthChartLayout ,weeklyChartLayout ,
            questionChartLayout,knowledgeLayout,questionLayout,masteryLayout;
    private RecyclerView needStrengthenRecycler,questionTypeRecycler;

    /**
     * Backing list of questionTypeAdapter. bindQuestionTypes clears and refills this same instance
     * so the adapter keeps pointing at it.
     */
    private List<YueBaoData.SubjectKnowledgeInfoListBean.QuestionTypeMasteryListBean> questionTypeList
            = new ArrayList<>();
    private WeakKnowledgeAdapter needStrengthenAdapter;
    /**
     * Backing list of needStrengthenAdapter. bindTraining clears and refills it only when the
     * subject has a type 4 training entry.
     */
    private List<YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean.NeedStrenthenKnowledgeListBean> needStrengthenList
            = new ArrayList<>();
    /**
     * Local file path returned by downloadPdfAndShare. onResume passes it to deleteLocalPdf every
     * time the activity returns to the foreground.
     */
    private String localPdfPath = "";
    private MasteryAdapter questionTypeAdapter;

    private TextView frequentCountText ,progressiveCountText,masteredCountText,masteryDetailText,progressiveKnowledgeText;

    private CustomPieChartView progressPie,frequentPie,masteryPie;

    /**
     * These start as empty beans so getMaxKnowledgeCount and setupMasteryChart can read them even
     * when the report has no count for a subject. setupMasteryChart replaces them with the
     * report's entries: the Chinese entry goes to first, math to second, and any other subject to
     * third.
     */
    private YueBaoData.KnowledgeCountListBean firstKnowledgeCount = new YueBaoData.KnowledgeCountListBean();
    private YueBaoData.KnowledgeCountListBean secondKnowledgeCount = new YueBaoData.KnowledgeCountListBean();
    private YueBaoData.KnowledgeCountListBean thirdKnowledgeCount = new YueBaoData.KnowledgeCountListBean();

    /**
     * These start as empty beans until setupWeeklyChart assigns them from the report.
     */
    YueBaoData.SubjectKnowledgeInfoListBean firstSubject = new YueBaoData.SubjectKnowledgeInfoListBean();
    YueBaoData.SubjectKnowledgeInfoListBean secondSubject = new YueBaoData.SubjectKnowledgeInfoListBean();
    YueBaoData.SubjectKnowledgeInfoListBean thirdSubject = new YueBaoData.SubjectKnowledgeInfoListBean();

    /**
     * Subject string of the active tab, set at the start of switchSubject. sharePdf sends it in
     * the monthly report parameters, and showShareDialog puts it into the dialog title and share
     * text.
     */
    private String selectedSubject = "";
    /**
     * Remote PDF location for the selected subject, refreshed by sharePdf on each tab switch. When
     * it is empty, the confirm button of the share dialog falls back to sending a screenshot.
     */
    private String pdfPath = "";
    private WebView webView;
    /**
     * Guards the share button. showShareDialog sets it false while its dialog is up; the cancel
     * button, the PDF branch and shareImageToWx set it back to true.
     */
    private boolean canShare = true;


    /**
     * 1 sends the report link to a chat session and 2 to the timeline. The popup options set it
     * just before shareToWeixin reads it.
     */
    private int shareScene;
    /**
     * Activity window attributes captured in initViews. The popup handlers change alpha on this
     * object and reapply it: 0.6 while the share popup shows, 1.0 after it closes.
     */
    private WindowManager.LayoutParams windowParams;
    private View contentView;
    private NestedScrollView scrollView;
    private PopupWindow popupWindow;
    /**
     * Holds whichever dialog was stored last, either the points dialog or the share confirm
     * dialog. The delayed runnable in showIntegralDialog and both share-dialog buttons dismiss
     * through this field.
     */
    private Dialog integralDialog;
    /**
     * Finds the report entry whose subject equals the argument; a later match overwrites an
     * earlier one, and no match leaves a fresh empty bean. It takes that entry's PDF path and asks
     * WeixinReportShare for the file size. When the path is empty or the size is under 100, it
     * disables the share button and generates the report through the WebView; the callback's
     * non-empty string becomes the new pdfPath, and the button is re-enabled. A path with size 100
     * or more leaves pdfPath and the button as they are.
     */
    private void sharePdf(String subject){
        if(reportData.getSubjectKnowledgeInfoList()!=null && reportData.getSubjectKnowledgeInfoList().size()>0){
            YueBaoData.SubjectKnowledgeInfoListBean subjectData = new YueBaoData.SubjectKnowledgeInfoListBean();
            for(int i=0;i<reportData.getSubjectKnowledgeInfoList().size();i++){
                YueBaoData.SubjectKnowledgeInfoListBean subjectKnowledgeData =
                        reportData.getSubjectKnowledgeInfoList().get(i);
                if(subject.equals(subjectKnowledgeData.getSubject())){
                    subjectData = subjectKnowledgeData;
                }else if(subject.equals(subjectKnowledgeData.getSubject())){
                    subjectData = subjectKnowledgeData;
                }else if(subject.equals(subjectKnowledgeData.getSubject())){
                    subjectData = subjectKnowledgeData;
                }
            }
            // pdfPath is overwritten with the matched subject's path, so a path from the
            // previously selected tab never survives a tab switch.
            pdfPath = "";
            pdfPath = subjectData.getPdfFilePath();
            WeixinReportShare.getInstance(context)
                    .fetchPdfSize(pdfPath, new ResultCallback() {
                        @Override
                        public void onResult(int code, Object result) {
                            // The size result is handled inside runOnUiThread because this branch
                            // changes the share button's state, text and background.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The callback result is cast straight to long, so
                                    // fetchPdfSize must deliver a boxed Long here.
                                    long size = (long)result;
                                    WeixinReportShare.getInstance(context).setReportType(2);
                                    // An empty path and a size below 100 are treated alike. In
                                    // both cases the report is regenerated while the button shows
                                    // the generating text on a disabled background.
                                    if (TextUtils.isEmpty(pdfPath) || (size<100)) {
                                        shareButton.setEnabled(false);
                                        shareButton.setText(R.string.generating_report);
                                        shareButton.setBackgroundResource(R.drawable.bg_share_button_disabled);
                                        String url = WeixinReportShare.getInstance(context)
                                                .getMonthlyReportUrl();
                                        // The parameters carry vipId, selectedSubject, year and
                                        // month. selectedSubject already holds the new tab,
                                        // because switchSubject assigns it before calling this
                                        // method.
                                        Map<String, Object> param =
                                                WeixinReportShare.getInstance(context)
                                                        .buildMonthlyParams(
                                                                vipId, selectedSubject,year,month);
                                        WeixinReportShare.getInstance(context)
                                                .setupReport(webView, url, param, 2,
                                                        new ResultCallback() {
                                                    @Override
                                                    public void onResult(int code, Object result) {
                                                        runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                Logger
                                                                        .debug(logTag,
                                                                                "ShareWeixinPDFUtil onResult=" +
                                                                                        result);
                                                                // A null or empty result keeps the previous pdfPath.
                                                                // After the empty-path case this leaves it empty,
                                                                // which sends the share dialog to its screenshot
                                                                // branch.
                                                                String pdfUrl = null;
                                                                if(result!=null){
                                                                    pdfUrl = (String)result;
                                                                }
                                                                if(!TextUtils.isEmpty(pdfUrl)){
                                                                    pdfPath = pdfUrl;
                                                                }
                                                                // The button is re-enabled whether or not a URL came
                                                                // back, so the user can still share a screenshot.
                                                                shareButton.setEnabled(true);
                                                                shareButton.setText(R.string.share);
                                                                shareButton.setBackgroundResource
                                                                        (R.drawable.shape_blue_button);
                                                            }
                                                        });
                                                    }
                                                });
                                    }
                                }
                            });
                        }
                    });

        }
    }


    /**
     * Collects the mastered, partially mastered and not-mastered counts from each non-null
     * knowledge-count field (nine values when all three are set). It sorts them largest first and
     * returns the largest plus one, which setupMasteryChart uses as the bar chart's top. Example:
     * if the largest of the nine is 7, the result is 8. With every field null the list stays empty
     * and the result is 0.
     */
    private int getMaxKnowledgeCount(){
        int res = 0;
        List<Integer> knowledgeCountList = new ArrayList<>();
        if(firstKnowledgeCount!=null){
            knowledgeCountList.add(firstKnowledgeCount.getMasteredCount());
            knowledgeCountList.add(firstKnowledgeCount.getPartiallyMasteredCount());
            knowledgeCountList.add(firstKnowledgeCount.getNotMasteredCount());
        }

        if(secondKnowledgeCount!=null){
            knowledgeCountList.add(secondKnowledgeCount.getMasteredCount());
            knowledgeCountList.add(secondKnowledgeCount.getPartiallyMasteredCount());
            knowledgeCountList.add(secondKnowledgeCount.getNotMasteredCount());
        }

        if(thirdKnowledgeCount!=null){
            knowledgeCountList.add(thirdKnowledgeCount.getMasteredCount());
            knowledgeCountList.add(thirdKnowledgeCount.getPartiallyMasteredCount());
            knowledgeCountList.add(thirdKnowledgeCount.getNotMasteredCount());
        }

        if(knowledgeCountList!=null && knowledgeCountList.size()>0){
            Collections.sort(knowledgeCountList, Collections.reverseOrder());
            Integer firstCount = knowledgeCountList.get(0);
            // The pre-increment changes only the local Integer, so the list entry itself keeps its
            // value.
            res = ++firstCount;
        }
        return res;
    }


    /**
     * Returns the largest value rounded up to the next multiple of three, or 0 for a null or empty
     * list. Example: 7 gives (7/3+1)*3 = 9, 9 stays 9, and 0 stays 0. The list is sorted in place,
     * largest first, so callers pass a list they build just for this call.
     */
    private int roundUpToMultipleOfThree(List<Integer> numbers) {
        int res = 0;
        if(numbers!=null && numbers.size()>0){
            Collections.sort(numbers, Collections.reverseOrder());
            Integer firstCount = numbers.get(0);
            if(firstCount % 3==0){
                res = firstCount;
            }else{
                res = (firstCount/3+1)*3;
            }
        }
        return res;
    }


    /**
     * True when num is 0, or when num leaves no remainder after division by its own truncated
     * value. Example: 2.0 % 2 = 0 gives true, and 2.5 % 2 = 0.5 gives false. For a value between 0
     * and 1, such as 0.5, the divisor is 0, the remainder is NaN and the result is false.
     */
    public static boolean isWholeNumber(double num) {
        return num % (int)(num) == 0 || num == 0;
    }

    /**
     * Returns the subject's weekly list, or a new empty list when the subject or its list is null.
     * Callers can then call size() or isEmpty() without their own null checks.
     */
    private List<YueBaoData.SubjectKnowledgeInfoListBean.WeeklyReportListBean> weeksOf(
            YueBaoData.SubjectKnowledgeInfoListBean subject) {
        if (subject == null || subject.getWeeklyReportList() == null) {
            return new ArrayList<>();
        }
        return subject.getWeeklyReportList();
    }

    /**
     * Picks the weekly list that labels the growth chart's x axis: the first subject's when it has
     * weeks, else the second's, else the third's, which may be empty. The axis maximum and the
     * axis label formatter both call this, so they agree on the week count.
     */
    private List<YueBaoData.SubjectKnowledgeInfoListBean.WeeklyReportListBean> axisWeeks() {
        if (!weeksOf(firstSubject).isEmpty()) {
            return weeksOf(firstSubject);
        }
        if (!weeksOf(secondSubject).isEmpty()) {
            return weeksOf(secondSubject);
        }
        return weeksOf(thirdSubject);
    }


    /**
     * Reads the launch parameters. moduleList is created here because initViews hands it to
     * ModuleAdapter, and initViews also uses year and month for the toolbar title and the adapter.
     */
    private void readIntentExtras(){
        moduleList = new ArrayList<>();
        vipId = getIntent().getStringExtra("vipId");
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
        // A missing "isOld" extra counts as true, so the question-count layout is the default.
        isOld = getIntent().getBooleanExtra("isOld",true);
    }

    /**
     * Wires the share menu, share button, popup dismissal and subject tabs. It relies on initViews
     * having already looked up every view and created popupWindow; otherwise setOnDismissListener
     * would have no popup to attach to.
     */
    private void bindClickListeners() {
        shareMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup opens at the bottom of the root view only when it is not already up,
                // and the activity window is dimmed through the shared windowParams.
                if(!popupWindow.isShowing()){
                    popupWindow.showAtLocation(contentView,
                            Gravity.BOTTOM, 0,0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
            }
        });

        // Restores full opacity however the popup closes, whether through an option or an outside
        // touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // canShare is false while a share dialog is open, so repeated taps do not stack a
                // second dialog.
                if(canShare){
                    showShareDialog();
                }
            }
        });

        tabFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab passes its string resource, so switchSubject compares against the same
                // strings used to match subjects in the report data.
                switchSubject(getString(R.string.chinese));
            }
        });

        tabSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSubject(getString(R.string.math));
            }
        });

        tabThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchSubject(getString(R.string.english));
            }
        });
    }

    /**
     * Looks up every view, starts the loading animations, and builds the three list adapters over
     * the field lists so later code can refill those lists in place. It also captures the window
     * attributes and the root view used by the share popup, then creates that popup.
     */
    private void initViews() {
        loadingLayout = findViewById(R.id.loading_layout);
        gifView = findViewById(R.id.gif_view);
        gifView.setImageResource(R.drawable.loading2);
        svgaView = findViewById(R.id.svga_view);
        // The SVGA animation is decoded from assets in the background. The completion handler
        // checks svgaView before using it and steps to frame 0 with the play flag set. A decode
        // error is ignored.
        new SVGAParser(context).decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity result) {
                if(svgaView!=null){
                    svgaView.setVideoItem(result);
                    svgaView.stepToFrame(0,true);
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
        moduleRecycler = findViewById(R.id.module_recycler);
        proportionText = findViewById(R.id.proportion_text);
        scoreText = findViewById(R.id.score_text);
        increaseText = findViewById(R.id.increase_text);
        questionLabelText = findViewById(R.id.question_label_text);
        questionCountText = findViewById(R.id.question_count_text);
        tabFirst = findViewById(R.id.tab_first);
        tabSecond = findViewById(R.id.tab_second);
        tabThird = findViewById(R.id.tab_third);
        learnedLayout = findViewById(R.id.learned_layout);
        noLearnedLayout = findViewById(R.id.no_learned_layout);
        unitText = findViewById(R.id.unit_text);
        monthText = findViewById(R.id.month_text);
        contentLayout = findViewById(R.id.content_layout);
        bottomLayout = findViewById(R.id.bottom_layout);
        emptyLayout = findViewById(R.id.empty_layout);
        shareButton = findViewById(R.id.share_button);
        tipText = findViewById(R.id.tip_text);
        scrollView = findViewById(R.id.scroll_view);
        shareMenuButton = findViewById(R.id.share_menu_button);
        toolBar = findViewById(R.id.toolBar);
        // The title joins year and month with the characters 年 and 月, so readIntentExtras must
        // have run already.
        toolBar.setTitleText(year+"年"+month+"月");
        growthLineChart = findViewById(R.id.growth_line_chart);
        questionBarChart = findViewById(R.id.question_bar_chart);
        knowledgeBarChart = findViewById(R.id.knowledge_bar_chart);
        questionTypeRecycler = findViewById(R.id.question_type_recycler);
        masteryBarChart = findViewById(R.id.mastery_bar_chart);
        knowledgeChartLayout = findViewById(R.id.knowledge_chart_layout);
        questionTypeLayout = findViewById(R.id.question_type_layout);
        growthChartLayout = findViewById(R.id.growth_chart_layout);
        weeklyChartLayout = findViewById(R.id.weekly_chart_layout);
        weeklyTitleText = findViewById(R.id.weekly_title_text);
        firstScoreText = findViewById(R.id.first_score_text);
        secondScoreText = findViewById(R.id.second_score_text);
        thirdScoreText = findViewById(R.id.third_score_text);
        questionChartLayout = findViewById(R.id.question_chart_layout);
        knowledgeLayout = findViewById(R.id.knowledge_layout);
        questionLayout = findViewById(R.id.question_layout);
        masteryLayout = findViewById(R.id.mastery_layout);
        masteryBarChart = findViewById(R.id.mastery_bar_chart);
        trainingLayout = findViewById(R.id.training_layout);
        practiceLayout = findViewById(R.id.practice_layout);
        unitLayout = findViewById(R.id.unit_layout);
        frequentLayout = findViewById(R.id.frequent_layout);
        progressiveLayout = findViewById(R.id.progressive_layout);
        masteredLayout = findViewById(R.id.mastered_layout);
        extraLayout = findViewById(R.id.extra_layout);
        trainingDetailLayout = findViewById(R.id.training_detail_layout);
        frequentCountText = findViewById(R.id.frequent_count_text);
        progressiveCountText = findViewById(R.id.progressive_count_text);
        progressiveKnowledgeText = findViewById(R.id.progressive_knowledge_text);
        masteredCountText = findViewById(R.id.mastered_count_text);
        masteryDetailText = findViewById(R.id.mastery_detail_text);
        progressPie = findViewById(R.id.progress_pie);
        frequentPie = findViewById(R.id.frequent_pie);
        masteryPie = findViewById(R.id.mastery_pie);
        needStrengthenRecycler = findViewById(R.id.need_strengthen_recycler);
        webView = findViewById(R.id.web_view);
        // Turns off password saving on the WebView that sharePdf later hands to setupReport.
        webView.getSettings().setSavePassword(false);
        moduleAdapter = new ModuleAdapter(context,moduleList);
        // The adapter is given the fixed type "1" plus the report's year and month before it is
        // attached.
        moduleAdapter.setCuotiType("1");
        moduleAdapter.setYearMonth(year,month);
        LinearLayoutManager linearLayoutManager = new
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        moduleRecycler.setLayoutManager(linearLayoutManager);
        moduleRecycler.setAdapter(moduleAdapter);
        questionTypeAdapter = new MasteryAdapter(context,questionTypeList);
        LinearLayoutManager questionTypeLayoutManager = new
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        questionTypeRecycler.setLayoutManager(questionTypeLayoutManager);
        questionTypeRecycler.setAdapter(questionTypeAdapter);
        needStrengthenAdapter = new WeakKnowledgeAdapter(context,needStrengthenList);
        LinearLayoutManager needStrengthenLayoutManager = new
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        needStrengthenRecycler.setLayoutManager(needStrengthenLayoutManager);
        needStrengthenRecycler.setAdapter(needStrengthenAdapter);
        // The same LayoutParams object is kept and changed later for dimming, then reapplied with
        // setAttributes each time.
        windowParams = getWindow().getAttributes();
        // The root view is the anchor for showAtLocation when the share popup opens.
        contentView = findViewById(android.R.id.content).getRootView();
        // initPopupMenu needs context and contentView, so it runs last here.
        initPopupMenu();
    }


    /**
     * Sends an image share request. A non-empty path sends the saved image file by path; otherwise
     * the bitmap itself becomes the image data. In both cases the bitmap supplies a 200 by 200
     * thumbnail.
     */
    public void shareImageToWx(String type, Bitmap bitmap,String pdfPath) {
        dismissLoading();
        WXImageObject imgObj;
        if(!TextUtils.isEmpty(pdfPath)){
            imgObj = new WXImageObject();
            imgObj.setImagePath(pdfPath);
        }else{
            imgObj = new WXImageObject(bitmap);
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        //设置缩略图
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        bitmap.recycle();
        msg.thumbData = ImageLoader.toThumbData(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the share text followed by the current time in milliseconds.
        req.transaction = type+Long.toString(System.currentTimeMillis());
        req.message = msg;
        // The scene here is always the chat session, regardless of shareScene.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        SSApplication.wxApi.sendReq(req);
        // Re-enables the guard that showShareDialog cleared, so the share button works again.
        canShare = true;
    }

    /**
     * Posts vipId, year and month as a JSON body, with the stored token, to the learning-growth
     * endpoint. On success it hands the reply to applyReportData; on a non-success status or a
     * network error it shows the empty layout instead of the content.
     */
    public void requestLearningGrowth(){
        Map<String, Object> map = new HashMap<>();
        map.put("vipId",vipId);
        map.put("year",year);
        map.put("month",month);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),gson.toJson(map));
        ApiClient.getInstance().getService().getLearningGrowthReport(UserPrefs.getToken(), body)
                .compose(ApiClient.<ResponseResult>rxTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) {
                        Logger.debug(logTag,"learningGrowthReport data="+data);
                        // The loading overlay is hidden before the status check, so it goes away
                        // for every reply that reaches onSuccess.
                        loadingLayout.setVisibility(View.GONE);
                        // Only the exact status "success" proceeds. Any other status shows the
                        // empty layout and toasts the server's message.
                        if("success".equals(data.getStatus())){
                            applyReportData(data);
                        }else{
                            emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                            ToastUtils.showToast(context,data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // Network or parsing errors go to the base handler first, then the empty
                        // state replaces both the content and the loading overlay.
                        super.onError(throwable);
                        Logger.debug(logTag,"learningGrowthReport throwable="+throwable);
                        emptyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Parses the reply payload and fills the summary texts. It then sets up the weekly, question
     * or mastery, and knowledge charts, and selects the first tab. A null payload or a null parse
     * result falls through to the empty state at the end.
     */
    private void applyReportData(ResponseResult data) {
        if (data.getData() != null) {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            reportData = gson.fromJson(data.getData(), YueBaoData.class);
            if (reportData != null) {
                lastMonth = reportData.getLastMonth();
                // A positive score is shown through DisplayUtils.trimTrailingZeros; zero or a
                // negative score shows "0".
                if(reportData.getLearningScore()>0){
                    scoreText.setText(DisplayUtils.trimTrailingZeros(reportData.getLearningScore()+""));
                }else{
                    scoreText.setText("0");
                }
                tipText.setText("");
                int adds = reportData.getAddIntegral();
                // Any nonzero points change, gain or loss, opens the points dialog.
                // showIntegralDialog has already shown it once before this show call.
                if(adds!=0){
                    integralDialog = showIntegralDialog();
                    integralDialog.show();
                }
                monthText.setText(String.format(getString(R.string.month_yb_title),lastMonth));
                // The proportion fraction is scaled to a percentage and truncated. Example: 0.456
                // becomes 45.6 and then 45, shown in red inside the sentence. A value such as
                // 0.009 truncates to 0 and leaves the line empty.
                double proportion = reportData.getTranscendedStudentProportion() * 100;
                int intValue = (int)proportion;
                if(intValue>0){
                    String percent = "<font color=\"#FF6465\">" + intValue + "%</font>";
                        proportionText.setText(Html.fromHtml(lastMonth + getString(R.string.transcend) +
                                percent + getString(R.string.trans_percent)));
                }else{
                    proportionText.setText(Html.fromHtml(""));
                }
                double scoreIncrease = reportData.getIncreasedScore();
                // An exact zero uses the no-change sentence. Otherwise the absolute value follows
                // either the rise or the drop word, so -3.5 reads as a drop of 3.5.
                if(scoreIncrease==0){
                    increaseText.setText(lastMonth+getString(R.string.without_change));
                }else{
                    String result = lastMonth + getString(R.string.score_improve);
                    if(scoreIncrease>0){
                        result += (getString(R.string.lifted)+Math.abs(scoreIncrease)+
                                getString(R.string.minute));
                    }else{
                        result += (getString(R.string.drop)+Math.abs(scoreIncrease)+
                                getString(R.string.minute));
                    }

                    increaseText.setText(result);
                }
                // isOld picks the label and count source: the total question count in the first
                // layout, the wrong-question count in the second. Zero or negative counts show
                // "0".
                if(isOld){
                    questionLabelText.setText(getString(R.string.total_question_text));
                    if(reportData.getQuestionTotal()>0){
                        questionCountText.setText(reportData.getQuestionTotal()+"");
                    }else{
                        questionCountText.setText("0");
                    }
                }else{
                    questionLabelText.setText(getString(R.string.wrong_question_count_text));
                    if(reportData.getWrongQuestionCount()>0){
                        questionCountText.setText(reportData.getWrongQuestionCount()+"");
                    }else{
                        questionCountText.setText("0");
                    }
                }
                // This must run before the chart setups and the tab click, because it fills
                // firstSubject, secondSubject and thirdSubject, which they read.
                setupWeeklyChart();
                // Only one of the question chart and the mastery chart is built, matching the
                // layout chosen by isOld.
                if(isOld){
                    questionLayout.setVisibility(View.VISIBLE);
                    masteryLayout.setVisibility(View.GONE);
                    setupQuestionChart();
                }else{
                    questionLayout.setVisibility(View.GONE);
                    masteryLayout.setVisibility(View.VISIBLE);
                    setupMasteryChart();
                }
                setupKnowledgeChart();
                // performClick selects the first tab, so the per-subject sections and the PDF
                // check run once for that subject right after loading.
                tabFirst.performClick();
                // Returning here skips the empty-state lines below. Those run only when the
                // payload is null or parses to null.
                return;
            }
        }
        emptyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Refills the question-type list for one subject. A null subject, or one with no entries,
     * hides both the recycler and its section; otherwise both are shown and the adapter is
     * notified.
     */
    private void bindQuestionTypes(YueBaoData.SubjectKnowledgeInfoListBean learningGrowthBean) {
        // The list is cleared first, so entries from the previously selected tab never linger.
        questionTypeList.clear();
        if(learningGrowthBean!=null && learningGrowthBean.getQuestionTypeMasteryList()!=null &&
                learningGrowthBean.getQuestionTypeMasteryList().size()>0){
            questionTypeRecycler.setVisibility(View.VISIBLE);
            questionTypeLayout.setVisibility(View.VISIBLE);
            questionTypeList.addAll(learningGrowthBean.getQuestionTypeMasteryList());
            questionTypeAdapter.notifyDataSetChanged();
        }else{
            questionTypeRecycler.setVisibility(View.GONE);
            questionTypeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void dismissLoading() {
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
    }

    /**
     * Created lazily by showLoadingText and reused for every later message.
     */
    private MessageDialog loadingDialog;
    @Override
    public void showLoadingText(String msg) {
        if(TextUtils.isEmpty(msg)){
            msg = getString(R.string.loading);
        }
        if(loadingDialog==null){
            loadingDialog = new MessageDialog(context);
        }
        loadingDialog.showMessage(msg);
    }

    /**
     * Posts vipId, type 2 and a "month" value joining year and month with a hyphen to the monthly
     * report endpoint. The reply is not read; only the base error handler runs on failure. The
     * delayed runnable in showIntegralDialog is what calls it.
     */
    private void requestMonthlyReport() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId",vipId);
        map.put("type",2);
        map.put("month",year+"-"+month);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),gson.toJson(map));
        ApiClient.getInstance().getService().getMonthlyReport(UserPrefs.getToken(), body)
                .compose(ApiClient.<ResponseResult>rxTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult data) {
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                    }
                });
    }

    /**
     * Highlights the chosen tab, then rebinds units, question types and training for that subject
     * and checks its PDF. selectedSubject is assigned first because sharePdf reads it for the
     * report parameters.
     */
    private void switchSubject(String subject) {
        selectedSubject = subject;
        tabFirst.setBackground(null);
        tabSecond.setBackground(null);
        tabThird.setBackground(null);
        tabFirst.setTextColor(getResources().getColor(R.color.text_color_normal));
        tabSecond.setTextColor(getResources().getColor(R.color.text_color_normal));
        tabThird.setTextColor(getResources().getColor(R.color.text_color_normal));
        // Only the exact English and math strings select tabs three and two; every other value
        // highlights tab one.
        if (getString(R.string.english).equals(subject)) {
            tabThird.setBackgroundResource(R.drawable.shape_subject_bg);
            tabThird.setTextColor(getResources().getColor(R.color.text_color_white));
        } else if (getString(R.string.math).equals(subject)) {
            tabSecond.setBackgroundResource(R.drawable.shape_subject_bg);
            tabSecond.setTextColor(getResources().getColor(R.color.text_color_white));
        } else {
            tabFirst.setBackgroundResource(R.drawable.shape_subject_bg);
            tabFirst.setTextColor(getResources().getColor(R.color.text_color_white));
        }
        // sharePdf runs last, after the visible sections are bound, since its callbacks arrive
        // later and only touch the share button and pdfPath.
        bindLearnedUnits(subject);
        bindQuestionTypesBySubject(subject);
        bindTrainingBySubject(subject);
        sharePdf(subject);
    }

    /**
     * Fills the growth chart with one line per subject. When the chart already holds data sets, it
     * swaps in the new values and notifies the chart. Otherwise it builds three styled
     * LineDataSets whose value labels mark weeks without homework.
     */
    private void setupGrowthChart(ArrayList<Entry> values1,ArrayList<Entry> values2,
                                  ArrayList<Entry> values3) {
        // The update branch casts data sets 0, 1 and 2, which are the three sets created together
        // in the else branch.
        if (growthLineChart.getData() != null &&
                growthLineChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) growthLineChart.getData().getDataSetByIndex(0))
                    .setValues(values1);
            ((LineDataSet) growthLineChart.getData().getDataSetByIndex(1))
                    .setValues(values2);
            ((LineDataSet) growthLineChart.getData().getDataSetByIndex(2))
                    .setValues(values3);
            growthLineChart.getData().notifyDataChanged();
            growthLineChart.notifyDataSetChanged();
        } else {
            LineDataSet set1 = new LineDataSet(values1, "");
                set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
                set1.setColor(getResources().getColor(R.color.category_item_progress_color));
                set1.setCircleColor(getResources().getColor(R.color.text_color_white));
                set1.setValueTextColor(getResources().getColor(R.color.category_item_progress_color));
                set1.setLineWidth(2f);
                set1.setCircleRadius(4f);
                set1.setValueTextSize(9f);
                set1.setDrawFilled(false);
                set1.setDrawCircleHole(false);
                set1.setDrawValues(true);
                // Value labels show 无作业 only for weeks flagged as having no homework. Every other
                // point gets an empty label, so the scores themselves are not printed on the line.
                set1.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                    ViewPortHandler viewPortHandler) {
                        // The entry's x is the week index that setupWeeklyChart used when it
                        // created the entry, so it maps straight back into the first subject's
                        // weekly list.
                        int index = (int)entry.getX();
                        Logger.debug(logTag,"set1 entry="+entry+",value="+value+
                                ",index="+index+",data="+firstSubject.getWeeklyReportList().get(index));
                        if(index<firstSubject.getWeeklyReportList().size()){
                            YueBaoData.SubjectKnowledgeInfoListBean.WeeklyReportListBean
                                    weeklyData = firstSubject.getWeeklyReportList().get(index);
                            if(weeklyData.isNoHomeworkOfMe()){
                                return "无作业";
                            }
                        }
                        return "";
                    }
                });

        // Second line, drawn from secondSubject's weeks in the sky blue colour, with the same
        // no-homework labelling.
        LineDataSet set2 = new LineDataSet(values2, "");
            set2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set2.setColor(getResources().getColor(R.color.blue_sky));
            set2.setCircleColor(getResources().getColor(R.color.text_color_white));
            set2.setValueTextColor(getResources().getColor(R.color.blue_sky));
            set2.setLineWidth(2f);
            set2.setCircleRadius(4f);
            set2.setValueTextSize(9f);
            set2.setDrawFilled(false);
            set2.setDrawCircleHole(false);
            set2.setDrawValues(true);
            set2.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                ViewPortHandler viewPortHandler) {
                    int index = (int)entry.getX();
                    Logger.debug(logTag,"set2 entry="+entry+",value="+value+
                            ",index="+index+",data="+secondSubject.getWeeklyReportList().get(index));
                    if(index<secondSubject.getWeeklyReportList().size()){
                        YueBaoData.SubjectKnowledgeInfoListBean.WeeklyReportListBean
                                weeklyData = secondSubject.getWeeklyReportList().get(index);
                        if(weeklyData.isNoHomeworkOfMe()){
                            return "无作业";
                        }
                    }
                    return "";
                }
            });


        // Third line, drawn from thirdSubject's weeks, with the same style and labelling as the
        // other two.
        LineDataSet set3 = new LineDataSet(values3, "");
            set3.setColor(getResources().getColor(R.color.fcb633));
            set3.setCircleColor(getResources().getColor(R.color.text_color_white));
            set3.setValueTextColor(getResources().getColor(R.color.fcb633));
            set3.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set3.setLineWidth(2f);
            set3.setCircleRadius(4f);
            set3.setValueTextSize(9f);
            set3.setDrawFilled(false);
            set3.setDrawCircleHole(false);
            set3.setDrawValues(true);
            set3.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                ViewPortHandler viewPortHandler) {
                    int index = (int)entry.getX();
                    Logger.debug(logTag,"set3 entry="+entry+",value="+value+
                            ",index="+index+",data="+thirdSubject.getWeeklyReportList().get(index));
                    if(index<thirdSubject.getWeeklyReportList().size()){
                        YueBaoData.SubjectKnowledgeInfoListBean.WeeklyReportListBean weeklyData =
                                thirdSubject.getWeeklyReportList().get(index);
                        if(weeklyData.isNoHomeworkOfMe()){
                            return "无作业";
                        }
                    }
                    return "";
                }
            });


            // The order set1, set2, set3 fixes indices 0 to 2, which the update branch relies on.
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);
            dataSets.add(set3);
            LineData data = new LineData(dataSets);
            growthLineChart.setData(data);
            growthLineChart.invalidate();
        }
    }

    /**
     * Stores the three subject beans from the report list, then shows or hides the weekly section.
     * When it is shown, it configures both axes and a tap listener that fills the three score
     * texts for the tapped week, and passes one entry list per subject to setupGrowthChart.
     */
    private void setupWeeklyChart() {
        if(reportData.getSubjectKnowledgeInfoList()!=null &&
                reportData.getSubjectKnowledgeInfoList().size()>0){
            if(reportData!=null && reportData.getSubjectKnowledgeInfoList()!=null){
                for(int i=0;i<reportData.getSubjectKnowledgeInfoList().size();i++){
                    YueBaoData.SubjectKnowledgeInfoListBean subjectKnowledgeData =
                            reportData.getSubjectKnowledgeInfoList().get(i);
                    // Chinese goes to first, math to second, and every other subject to third;
                    // when a subject appears twice, the later entry wins.
                    if(getString(R.string.chinese).equals(subjectKnowledgeData.getSubject())){
                        firstSubject = subjectKnowledgeData;
                    }else if(getString(R.string.math).equals(subjectKnowledgeData.getSubject())){
                        secondSubject = subjectKnowledgeData;
                    }else{
                        thirdSubject = subjectKnowledgeData;
                    }
                }
            }
            // All three subject fields are dereferenced here; a subject the loop above did not
            // assign keeps its empty bean. The chart section is hidden only when every subject's
            // weekly list is null or empty.
            if((firstSubject.getWeeklyReportList()==null || firstSubject.getWeeklyReportList().size()<=0)
                    && (secondSubject.getWeeklyReportList()==null || secondSubject.getWeeklyReportList().size()<=0)
                    && (thirdSubject.getWeeklyReportList()==null || thirdSubject.getWeeklyReportList().size()<=0)){
                growthLineChart.setVisibility(View.GONE);
                growthChartLayout.setVisibility(View.GONE);
                weeklyTitleText.setVisibility(View.GONE);
                weeklyChartLayout.setVisibility(View.GONE);
                return;
            }
            growthChartLayout.setVisibility(View.VISIBLE);
            growthLineChart.setVisibility(View.VISIBLE);
            weeklyTitleText.setVisibility(View.VISIBLE);
            weeklyChartLayout.setVisibility(View.VISIBLE);
            // Child views are removed and the chart is invalidated before it is reconfigured for
            // the new data.
            growthLineChart.removeAllViews();
            growthLineChart.invalidate();
            growthLineChart.setDrawGridBackground(false);
            growthLineChart.setDrawBorders(false);
            growthLineChart.getDescription().setEnabled(false);
            // Touch stays on so points can be tapped, while dragging and scaling are off, so every
            // week stays in view.
            growthLineChart.setTouchEnabled(true);
            growthLineChart.setDragEnabled(false);
            growthLineChart.setScaleEnabled(false);
            growthLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry entry, Highlight highlight) {
                    // The same x index is used for all three subjects. Each score text shows that
                    // subject's week at that position: 无作业, the score, or empty when the subject
                    // has fewer weeks.
                    int index = (int)entry.getX();
                    Logger.debug(logTag,"index="+index);
                    if(firstSubject==null && secondSubject==null && thirdSubject==null){
                        knowledgeChartLayout.setVisibility(View.GONE);
                    }else{
                        knowledgeChartLayout.setVisibility(View.VISIBLE);
                    }
                    // scores of the selected week, one text per subject
                    if(firstSubject!=null){
                        if(firstSubject.getWeeklyReportList()!=null &&
                                firstSubject.getWeeklyReportList().size()>0 &&
                                index<firstSubject.getWeeklyReportList().size()){
                            YueBaoData.SubjectKnowledgeInfoListBean.WeeklyReportListBean weeklyData =
                                    firstSubject.getWeeklyReportList().get(index);
                            if(weeklyData.isNoHomeworkOfMe()){
                                firstScoreText.setText("无作业");
                            }else{
                                firstScoreText.setText(""+weeklyData.getScore());
                            }
                        }else{
                            firstScoreText.setText("");
                        }
                    }else{
                        firstScoreText.setText("");
                    }
                    if(secondSubject!=null){
                        if(secondSubject.getWeeklyReportList()!=null &&
                                secondSubject.getWeeklyReportList().size()>0 &&
                                index<secondSubject.getWeeklyReportList().size()){
                            YueBaoData.SubjectKnowledgeInfoListBean.WeeklyReportListBean weeklyData =
                                    secondSubject.getWeeklyReportList().get(index);
                            if(weeklyData.isNoHomeworkOfMe()){
                                secondScoreText.setText("无作业");
                            }else{
                                secondScoreText.setText(""+weeklyData.getScore());
                            }
                        }else{
                            secondScoreText.setText("");
                        }
                    }else{
                        secondScoreText.setText("");
                    }
                    if(thirdSubject!=null){
                        if(thirdSubject.getWeeklyReportList()!=null &&
                                thirdSubject.getWeeklyReportList().size()>0 &&
                                index<thirdSubject.getWeeklyReportList().size()){
                            YueBaoData.SubjectKnowledgeInfoListBean.WeeklyReportListBean weeklyData =
                                    thirdSubject.getWeeklyReportList().get(index);
                            if(weeklyData.isNoHomeworkOfMe()){
                                thirdScoreText.setText("无作业");
                            }else{
                                thirdScoreText.setText(""+weeklyData.getScore());
                            }
                        }else{
                            thirdScoreText.setText("");
                        }
                    }else{
                        thirdScoreText.setText("");
                    }
                }

                @Override
                public void onNothingSelected() {

                }
            });
            XAxis xAxis = growthLineChart.getXAxis();
            xAxis.setEnabled(true);
            xAxis.setDrawLabels(true);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(11f);
            xAxis.setTextColor(Color.parseColor("#393939"));
            xAxis.enableGridDashedLine(20f, 20f, 0f);
            xAxis.setDrawGridLines(true);
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.setDrawAxisLine(false);
            xAxis.setYOffset(2f);
            // Granularity 1 makes axis steps fall on whole week indices, which are the positions
            // the label formatter names.
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);
            xAxis.setAxisMinimum(0f);
            // The value handed to the x axis is the last week index plus 0.2, so four weeks give
            // 3.2. It is based on the week count of the first subject that has weeks.
            xAxis.setAxisMaximum(axisWeeks().size() - 1 + 0.2f);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axisValue) {
                    // Only whole x positions get a week label, which leaves fractional axis
                    // positions blank. The period text is taken from the same weekly list as the
                    // axis maximum.
                    if(isWholeNumber(value)){
                        return axisWeeks().get((int)value).getPeriod();
                    }
                    return "";
                }
            });

            growthLineChart.getAxisRight().setEnabled(false);

            YAxis leftAxis = growthLineChart.getAxisLeft();
            leftAxis.enableGridDashedLine(10f, 10f, 0f);
            leftAxis.setDrawZeroLine(false);
            leftAxis.setTextSize(9f);
            leftAxis.setTextColor(Color.parseColor("#393939"));
            // The range from -2 to 108 puts a point at 0 or 100 inside the plot area rather than
            // on its edge.
            leftAxis.setAxisMinimum(-2f);
            leftAxis.setAxisMaximum(108f);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setXOffset(0f);
            leftAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axisValue) {
                    // Left axis labels are truncated to whole numbers and followed by 分.
                    return (int)value + "分";
                }
            });

            growthLineChart.getLegend().setEnabled(false);

            // Each subject's entries use the week index as x and the score as y, with an icon
            // chosen by the no-homework flag. A subject with fewer weeks simply gets fewer points.
            ArrayList<Entry> values1 = new ArrayList<>();
            ArrayList<Entry> values2 = new ArrayList<>();
            ArrayList<Entry> values3 = new ArrayList<>();
            for(int i=0;i<weeksOf(firstSubject).size();i++){
                YueBaoData.SubjectKnowledgeInfoListBean.WeeklyReportListBean weeklyData =
                        firstSubject.getWeeklyReportList().get(i);
                Drawable icon = weeklyData.isNoHomeworkOfMe() ? getResources().getDrawable(R.drawable.p_yb_detail_activity_icon_bg_4)
                        : getResources().getDrawable(R.drawable.p_yb_detail_activity_icon_bg_3);
                values1.add(new Entry(i, (float) weeklyData.getScore(), icon));
            }
            for(int i=0;i<weeksOf(secondSubject).size();i++){
                YueBaoData.SubjectKnowledgeInfoListBean.WeeklyReportListBean weeklyData =
                        secondSubject.getWeeklyReportList().get(i);
                Drawable icon = weeklyData.isNoHomeworkOfMe() ? getResources().getDrawable(R.drawable.p_yb_detail_activity_icon_bg_2)
                        : getResources().getDrawable(R.drawable.p_yb_detail_activity_icon_bg);
                values2.add(new Entry(i, (float) weeklyData.getScore(), icon));
            }
            for(int i=0;i<weeksOf(thirdSubject).size();i++){
                YueBaoData.SubjectKnowledgeInfoListBean.WeeklyReportListBean weeklyData =
                        thirdSubject.getWeeklyReportList().get(i);
                Drawable icon = weeklyData.isNoHomeworkOfMe() ? getResources().getDrawable(R.drawable.p_yb_detail_activity_icon_bg_6)
                        : getResources().getDrawable(R.drawable.p_yb_detail_activity_icon_bg_5);
                values3.add(new Entry(i, (float) weeklyData.getScore(), icon));
            }
            setupGrowthChart(values1, values2, values3);
        }else{
            // This branch runs when the report has no subject list at all, and hides the whole
            // weekly section.
            growthLineChart.setVisibility(View.GONE);
            growthChartLayout.setVisibility(View.GONE);
            weeklyTitleText.setVisibility(View.GONE);
            weeklyChartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 弹出底部菜单
     */
    private void initPopupMenu() {
        // The popup is created once, 130 dp high, full width and focusable. The panel is inflated
        // and its two click listeners are bound on every call.
        if(popupWindow==null){
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context,130), true);
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewPanel = inflater.inflate(R.layout.dialog_panel, null);
        LinearLayout sendFriendLayout = viewPanel.findViewById(R.id.send_friend_layout);
        LinearLayout sendFriendCircleLayout = viewPanel.findViewById(R.id.send_friend_circle_layout);
        popupWindow.setContentView(viewPanel);
        // A background drawable together with outside-touchable lets a touch outside the panel
        // dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        sendFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scene is set before doShareToWeixin so shareToWeixin picks the chat target,
                // and the popup closes after the request is sent.
                shareScene = 1;
                doShareToWeixin();
                if(popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
        sendFriendCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scene 2 makes shareToWeixin target the timeline and use the description as the
                // title.
                shareScene = 2;
                doShareToWeixin();
                if(popupWindow!=null&&popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        });
    }

    private void doShareToWeixin() {
        // Delegates straight to shareToWeixin.
        shareToWeixin();
    }

    /**
     * Shares the report link as a web page, with the student's name in the description and the
     * launcher icon as thumbnail. Without a share link it toasts a message instead.
     * PStudyReportProActivity.pendingShare is cleared on both paths.
     */
    private void shareToWeixin() {
        if(TextUtils.isEmpty(reportData.getShareLink())){
            ToastUtils.showToast(context,getString(R.string.can_not_share));
            PStudyReportProActivity.pendingShare = false;
            return;
        }

        WXMediaMessage msg = new WXMediaMessage();
        WXWebpageObject webPage = new WXWebpageObject();
        webPage.webpageUrl = reportData.getShareLink();
        msg.mediaObject = webPage;
        msg.description = String.format(getString(R.string.share_desc),reportData.getStudentName());
        //缩略图
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
        msg.thumbData = ImageLoader.toThumbData(bmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        switch(shareScene) {
            // Scene 1 targets a chat session with a fixed title. Scene 2 targets the timeline and
            // reuses the formatted description as the title. Any other value leaves the request's
            // scene at its default and the title unset.
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                msg.title = getString(R.string.share_title_desc);
                break;
            case 2:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                msg.title = String.format(getString(R.string.share_desc),reportData.getStudentName());
                break;
        }
        // The transaction id is the current time in milliseconds.
        req.transaction = String.valueOf(System.currentTimeMillis());

        req.message = msg;
        SSApplication. wxApi.sendReq(req);
        PStudyReportProActivity.pendingShare = false;
    }

    /**
     * Builds a full-screen points dialog that shows a gain or loss count and dims the activity
     * window to 0.2 until it closes. Two seconds later it dismisses whatever integralDialog holds
     * at that moment and requests the monthly report.
     */
    public Dialog showIntegralDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.AlertDialogTheme).create();
        // show() runs before the window attributes and content view are changed, because the
        // dialog sets up its window content when it is shown.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow()
                .getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_stars_simple,
                null);
        dialog.setContentView(view);
        TextView titleText = (TextView) view.findViewById(R.id.title_text);
        TextView integralText = (TextView) view
                .findViewById(R.id.integral_text);
        titleText.setText(getString(R.string.get_add_title));
        int addIntegral = reportData.getAddIntegral();
        // A positive change uses one text and a negative one another, both with the absolute
        // value. Zero leaves the text as inflated, but the caller only opens this dialog for a
        // nonzero change.
        if(addIntegral>0){
            integralText.setText(String.format(getString(R.string.add_integral_text2),
                    Math.abs(reportData.getAddIntegral())));
        }else if(addIntegral<0){
            integralText.setText(String.format(getString(R.string.add_integral_text3),
                    Math.abs(reportData.getAddIntegral())));
        }

        // The activity window, not the dialog window, is dimmed here; the dismiss listener below
        // restores its alpha to 1.
        Window window = getWindow();
        params = window.getAttributes();
        params.alpha = 0.2f;
        window.setAttributes(params);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Window activityWindow = getWindow();
                WindowManager.LayoutParams attributes = activityWindow.getAttributes();
                attributes.alpha = 1f;
                activityWindow.setAttributes(attributes);
            }
        });
        // The runnable reads the integralDialog field when it fires, two seconds later. If
        // showShareDialog has stored its dialog there by then, that dialog is the one dismissed.
        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                if(integralDialog!=null){
                    integralDialog.dismiss();
                }
                requestMonthlyReport();
            }
        };
        handler.postDelayed(r, 2000);
        return dialog;
    }

    /**
     * Opens a confirm dialog whose title and share text name the month and the selected subject.
     * Confirming sends a screenshot when pdfPath is empty, or downloads and shares the PDF
     * otherwise. Cancelling only closes the dialog and re-enables sharing.
     */
    private void showShareDialog() {
        // The month text is the current calendar year plus lastMonth, joined with 年 and 月.
        String formerMonth = Calendar.getInstance().get(Calendar.YEAR)+"年"+lastMonth+"月";
        String title = String.format(getString(R.string.month_pdf_report_title),
                formerMonth,selectedSubject);
        String text = String.format(getString(R.string.month_pdf_report_default),
                formerMonth,selectedSubject);
        Dialog dialog = DialogHelper.createSimpleDialog(context, title, getString(R.string.send_cancel),
                getString(R.string.send_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(integralDialog!=null&&integralDialog.isShowing()){
                            integralDialog.dismiss();
                        }
                        canShare = true;
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(integralDialog!=null&&integralDialog.isShowing()){
                            integralDialog.dismiss();
                        }
                        // With no PDF, the scroll view is captured as a bitmap, saved through
                        // MediaFileUtils, and both the path and the bitmap go to shareImageToWx.
                        if(TextUtils.isEmpty(pdfPath)){
                            // The share button is made invisible during the capture so it does not
                            // appear in the image, then shown again.
                            shareButton.setVisibility(View.INVISIBLE);
                            Bitmap bmp = ImageLoader.captureView(scrollView);
                            //至少微信分享的图片最终真对没有生成PDF文件的保存到本地目录
                            String imgPath = MediaFileUtils.saveReportImage(bmp);
                            shareImageToWx(text,bmp,imgPath);
                            shareButton.setVisibility(View.VISIBLE);
                        }else{
                            // canShare is reset before the download starts. The returned local
                            // path is kept so onResume can delete the file.
                            canShare = true;
                            localPdfPath = WeixinReportShare
                                    .getInstance(context).downloadPdfAndShare(pdfPath);
                        }
                    }
                });
        // Stored in integralDialog so both button handlers dismiss this dialog through that field.
        integralDialog = dialog;
        if(dialog!=null){
            // canShare is cleared only when the helper returned a dialog, which blocks further
            // share-button taps until a button resets it.
            canShare = false;
            dialog.show();
        }
    }

    /**
     * Maps each knowledge-count entry to a subject field, then draws three grouped bars per
     * subject (not mastered, partially mastered, mastered) under a top of the largest count plus
     * one. Both axes have blank labels. A missing or empty count list hides the mastery section.
     */
    private void setupMasteryChart() {
        if (reportData.getKnowledgeCountList() != null &&
                reportData.getKnowledgeCountList().size()>0) {
            for(int i=0;i<reportData.getKnowledgeCountList().size();i++){
                YueBaoData.KnowledgeCountListBean countListBean =
                        reportData.getKnowledgeCountList().get(i);
                if(getString(R.string.chinese).equals(countListBean.getSubject())){
                    // Chinese goes to first, math to second, and any other subject to third; a
                    // subject missing from the list keeps its earlier bean.
                    firstKnowledgeCount = countListBean;
                }else if(getString(R.string.math).equals(countListBean.getSubject())){
                    secondKnowledgeCount = countListBean;
                }else{
                    thirdKnowledgeCount = countListBean;
                }
            }
            int knowledgeMaxCount = getMaxKnowledgeCount();
            masteryLayout.setVisibility(View.VISIBLE);
            masteryBarChart.setDrawGridBackground(false);
            masteryBarChart.setDrawBorders(false);
            masteryBarChart.getDescription().setEnabled(false);
            masteryBarChart.setDragEnabled(false);
            masteryBarChart.setTouchEnabled(false);
            XAxis xAxis = masteryBarChart.getXAxis();
            xAxis.setEnabled(true);
            xAxis.setDrawLabels(true);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(11f);
            xAxis.setTextColor(Color.parseColor("#393939"));
            xAxis.enableGridDashedLine(10f, 10f, 0f);
            xAxis.setDrawGridLines(false);
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.setLabelRotationAngle(0f);
            xAxis.setDrawAxisLine(false);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axisValue) {
                    return "";
                }
            });

            YAxis rightAxis = masteryBarChart.getAxisRight();
            rightAxis.setEnabled(false);

            YAxis leftAxis = masteryBarChart.getAxisLeft();
            leftAxis.enableGridDashedLine(10f, 10f, 0f);
            leftAxis.setDrawZeroLine(false);
            leftAxis.setTextSize(9f);
            leftAxis.setTextColor(Color.parseColor("#393939"));
            leftAxis.setAxisMinimum(0f);
            // The top is getMaxKnowledgeCount's result. Example: a largest count of 9 gives a top
            // of 10, leaving room above the tallest bar.
            leftAxis.setAxisMaximum(knowledgeMaxCount);
            leftAxis.setDrawAxisLine(false);
            xAxis.setLabelCount(1);
            leftAxis.setXOffset(10f);
            leftAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axisValue) {
                    return "";
                }
            });

            masteryBarChart.getLegend().setEnabled(false);

            List<BarEntry> mathEntry = new ArrayList<>();
            List<BarEntry> chineseEntry = new ArrayList<>();
            List<BarEntry> englishEntry = new ArrayList<>();
            // Each group starts at x 0, 3 or 6 for not, partly and fully mastered. Within a group
            // the first subject sits at +0, the second at +0.5 and the third at +1.
            BarEntry chineseNotMastered = new BarEntry(0.0f, firstKnowledgeCount.getNotMasteredCount());
            BarEntry chinesePartlyMastered = new BarEntry(3.0f, firstKnowledgeCount.getPartiallyMasteredCount());
            BarEntry chineseMastered = new BarEntry(6.0f, firstKnowledgeCount.getMasteredCount());
            chineseEntry.add(chineseNotMastered);
            chineseEntry.add(chinesePartlyMastered);
            chineseEntry.add(chineseMastered);

            BarEntry mathNotMastered = new BarEntry(0.5f, secondKnowledgeCount.getNotMasteredCount());
            BarEntry mathPartlyMastered = new BarEntry(3.5f, secondKnowledgeCount.getPartiallyMasteredCount());
            BarEntry mathMastered = new BarEntry(6.5f, secondKnowledgeCount.getMasteredCount());
            mathEntry.add(mathNotMastered);
            mathEntry.add(mathPartlyMastered);
            mathEntry.add(mathMastered);

            BarEntry englishNotMastered = new BarEntry(1f, thirdKnowledgeCount.getNotMasteredCount());
            BarEntry englishPartlyMastered = new BarEntry(4f, thirdKnowledgeCount.getPartiallyMasteredCount());
            BarEntry englishMastered = new BarEntry(7f, thirdKnowledgeCount.getMasteredCount());
            englishEntry.add(englishNotMastered);
            englishEntry.add(englishPartlyMastered);
            englishEntry.add(englishMastered);


            BaseDataSet<BarEntry> chineseSet = new BarDataSet(chineseEntry, "语文");
            chineseSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            chineseSet.setColor(Color.parseColor("#FF6465"));
            chineseSet.setValueTextColor(Color.parseColor("#393939"));
            chineseSet.setValueTextSize(10f);
            chineseSet.setLabel("语文");
            chineseSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return (int) value + "";
                }
            });


            BaseDataSet<BarEntry> mathSet = new BarDataSet(mathEntry, "数学");
            mathSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            mathSet.setColor(Color.parseColor("#FDD763"));
            mathSet.setValueTextColor(Color.parseColor("#393939"));
            mathSet.setValueTextSize(10f);
            mathSet.setLabel("数学");
            mathSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return (int) value + "";
                }
            });

            BaseDataSet<BarEntry> englishSet = new BarDataSet(englishEntry, "英语");
            englishSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            englishSet.setColor(Color.parseColor("#59DD7A"));
            englishSet.setValueTextColor(Color.parseColor("#393939"));
            englishSet.setValueTextSize(10f);
            englishSet.setLabel("英语");
            englishSet.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return (int) value + "";
                }
            });

            List dataSets = new ArrayList<>();
            dataSets.add(chineseSet); // add the data sets
            dataSets.add(mathSet);
            dataSets.add(englishSet);
            // create a data object with the data sets
            BarData barChartData = new BarData(dataSets);
            // Bars 0.35 wide on centres 0.5 apart leave a gap of 0.15 between neighbouring
            // subjects inside each group.
            barChartData.setBarWidth(0.35f);
            masteryBarChart.setData(barChartData);
            masteryBarChart.invalidate();

        }else{
            // Hidden when the report carries no knowledge counts.
            masteryLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Draws one bar per subject for the number of knowledge points, with the y axis topped at the
     * largest count rounded up to a multiple of three. The first build creates three styled data
     * sets; later calls only swap their values.
     */
    private void setupKnowledgeChart() {
        // All three subject fields are dereferenced; a subject missing from the report reads as an
        // empty bean. The chart is hidden only when every subject has zero knowledge points.
        if(firstSubject.getKnowledgeNums()==0 && secondSubject.getKnowledgeNums()==0 &&
                thirdSubject.getKnowledgeNums()==0 ){
            knowledgeBarChart.setVisibility(View.GONE);
            knowledgeLayout.setVisibility(View.GONE);
        }else{
            knowledgeBarChart.setVisibility(View.VISIBLE);
            knowledgeLayout.setVisibility(View.VISIBLE);
            knowledgeBarChart.setDrawGridBackground(false);
            knowledgeBarChart.setDrawBorders(false);
            knowledgeBarChart.getDescription().setEnabled(false);
            knowledgeBarChart.setDragEnabled(false);
            knowledgeBarChart.setTouchEnabled(false);
            List<Integer> knowledgeList = new ArrayList<>();
            knowledgeList.add(firstSubject.getKnowledgeNums());
            knowledgeList.add(secondSubject.getKnowledgeNums());
            knowledgeList.add(thirdSubject.getKnowledgeNums());
            // Example: counts 4, 7 and 2 give a top of 9; counts 0, 0 and 5 give 6.
            int knowledgeMaxCount = roundUpToMultipleOfThree(knowledgeList);
            XAxis xAxis = knowledgeBarChart.getXAxis();
            xAxis.setEnabled(true);
            xAxis.setDrawLabels(true);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(11f);
            xAxis.setTextColor(Color.parseColor("#393939"));
            xAxis.enableGridDashedLine(10f, 10f, 0f);
            xAxis.setDrawGridLines(false);
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.setLabelRotationAngle(0f);
            xAxis.setDrawAxisLine(false);
            xAxis.setLabelCount(3);
            xAxis.setYOffset(2f);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axisValue) {

                    // The x value is truncated to choose the label, so 0.x reads as the first
                    // subject, 1 as math and 2 as English, and other positions stay blank.
                    int intTag = (int)value;
                    switch (intTag){
                        case 0:
                            return "语文";
                        case 1:
                            return "数学";
                        case 2:
                            return "英语";
                        default:
                            return "";
                    }
                }
            });

            YAxis rightAxis = knowledgeBarChart.getAxisRight();
            rightAxis.setEnabled(false);

            YAxis leftAxis = knowledgeBarChart.getAxisLeft();
            leftAxis.enableGridDashedLine(10f, 10f, 0f);
            leftAxis.setDrawZeroLine(false);
            leftAxis.setTextSize(9f);
            leftAxis.setTextColor(Color.parseColor("#393939"));
            leftAxis.setAxisMinimum(0f);
            leftAxis.setAxisMaximum(knowledgeMaxCount);
            leftAxis.setLabelCount(3);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setXOffset(10f);
            leftAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axisValue) {
                    return "";
                }
            });

            knowledgeBarChart.getLegend().setEnabled(false);

            List<BarEntry> chineseEntry = new ArrayList<>();
            List<BarEntry> mathEntry = new ArrayList<>();
            List<BarEntry> englishEntry = new ArrayList<>();
            // chineseEntry carries the Chinese count at x 0.13 and mathEntry the math count at x 1.
            // Casting x to int for the label turns 0.13 into 0, so the first bar still reads 语文.
            BarEntry chineseBar = new BarEntry(0.13f, firstSubject.getKnowledgeNums());
            chineseEntry.add(chineseBar);
            BarEntry mathBar = new BarEntry(1f, secondSubject.getKnowledgeNums());
            mathEntry.add(mathBar);
            BarEntry englishBar = new BarEntry(2f, thirdSubject.getKnowledgeNums());
            englishEntry.add(englishBar);
            // Existing data means the three sets were built earlier, so only their values are
            // replaced and their styles are kept.
            if (knowledgeBarChart.getData() != null &&
                    knowledgeBarChart.getData().getDataSetCount() > 0) {
                ((BarDataSet) knowledgeBarChart.getData().getDataSetByIndex(0))
                        .setValues(chineseEntry);
                ((BarDataSet) knowledgeBarChart.getData().getDataSetByIndex(1))
                        .setValues(mathEntry);
                ((BarDataSet) knowledgeBarChart.getData().getDataSetByIndex(2))
                        .setValues(englishEntry);

                knowledgeBarChart.getData().notifyDataChanged();
                knowledgeBarChart.notifyDataSetChanged();
            }else{
                BaseDataSet<BarEntry> chineseSet = new BarDataSet(chineseEntry, "语文");
                chineseSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                chineseSet.setColor(Color.parseColor("#FF6465"));
                chineseSet.setValueTextColor(Color.parseColor("#393939"));
                chineseSet.setValueTextSize(10f);
                chineseSet.setLabel("语文");
                chineseSet.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return (int) value + "";
                    }
                });
                BaseDataSet<BarEntry> mathSet = new BarDataSet(mathEntry, "数学");
                mathSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                mathSet.setColor(Color.parseColor("#6085EA"));
                mathSet.setValueTextColor(Color.parseColor("#393939"));
                mathSet.setValueTextSize(10f);
                mathSet.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return (int) value + "";
                    }
                });
                BaseDataSet<BarEntry> englishSet = new BarDataSet(englishEntry, "英语");
                englishSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                englishSet.setColor(Color.parseColor("#FDD763"));
                englishSet.setValueTextColor(Color.parseColor("#393939"));
                englishSet.setValueTextSize(10f);
                englishSet.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return (int) value + "";
                    }
                });
                List dataSets = new ArrayList<>();
                dataSets.add(chineseSet); // add the data sets
                dataSets.add(mathSet);
                dataSets.add(englishSet);
                // create a data object with the data sets
                BarData barChartData = new BarData(dataSets);
                // Each bar is 0.3 wide around x positions 0.13, 1 and 2.
                barChartData.setBarWidth(0.3f);
                knowledgeBarChart.setData(barChartData);
                knowledgeBarChart.invalidate();
            }
        }
    }

    /**
     * Draws one bar per subject for the number of questions, with the same axis rules and bar
     * positions as the knowledge chart. It is only called in the isOld layout.
     */
    private void setupQuestionChart() {
        // All three subject fields are dereferenced; a subject missing from the report reads as an
        // empty bean. The chart is hidden only when all three question counts are zero.
        if(firstSubject.getQuestionNums()==0 && secondSubject.getQuestionNums()==0 &&
                thirdSubject.getQuestionNums()==0 ){
            questionBarChart.setVisibility(View.GONE);
            questionChartLayout.setVisibility(View.GONE);
        }else{
            questionChartLayout.setVisibility(View.VISIBLE);
            questionBarChart.setVisibility(View.VISIBLE);
            questionBarChart.setDrawGridBackground(false);
            questionBarChart.setDrawBorders(false);
            questionBarChart.getDescription().setEnabled(false);
            questionBarChart.setDragEnabled(false);
            questionBarChart.setTouchEnabled(false);
            List<Integer> questionList = new ArrayList<>();
            questionList.add(firstSubject.getQuestionNums());
            questionList.add(secondSubject.getQuestionNums());
            questionList.add(thirdSubject.getQuestionNums());
            // Example: question counts 10, 4 and 0 give a top of (10/3+1)*3 = 12.
            int questionMaxCount = roundUpToMultipleOfThree(questionList);
            XAxis xAxis = questionBarChart.getXAxis();
            xAxis.setEnabled(true);
            xAxis.setDrawLabels(true);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(11f);
            xAxis.setTextColor(Color.parseColor("#393939"));
            xAxis.enableGridDashedLine(10f, 10f, 0f);
            xAxis.setDrawGridLines(false);
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.setLabelRotationAngle(0f);
            xAxis.setDrawAxisLine(false);
            xAxis.setLabelCount(3);
            xAxis.setYOffset(2f);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axisValue) {

                    int intTag = (int)value;
                    switch (intTag){
                        case 0:
                            return "语文";
                        case 1:
                            return "数学";
                        case 2:
                            return "英语";
                        default:
                            return "";
                    }
                }
            });

            YAxis rightAxis = questionBarChart.getAxisRight();
            rightAxis.setEnabled(false);

            YAxis leftAxis = questionBarChart.getAxisLeft();
            leftAxis.enableGridDashedLine(10f, 10f, 0f);
            leftAxis.setDrawZeroLine(false);
            leftAxis.setTextSize(9f);
            leftAxis.setTextColor(Color.parseColor("#393939"));
            leftAxis.setAxisMinimum(0f);
            leftAxis.setAxisMaximum(questionMaxCount);
            leftAxis.setAxisMaximum(questionMaxCount);
            leftAxis.setLabelCount(3);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setXOffset(10f);
            leftAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axisValue) {
                    return "";
                }
            });

            questionBarChart.getLegend().setEnabled(false);

            List<BarEntry> chineseEntry = new ArrayList<>();
            List<BarEntry> mathEntry = new ArrayList<>();
            List<BarEntry> englishEntry = new ArrayList<>();

            // The first bar sits at x 0.13, which still truncates to label 0 in the formatter
            // above.
            BarEntry chineseBar = new BarEntry(0.13f, firstSubject.getQuestionNums());
            chineseEntry.add(chineseBar);
            BarEntry mathBar = new BarEntry(1f, secondSubject.getQuestionNums());
            mathEntry.add(mathBar);
            BarEntry englishBar = new BarEntry(2f, thirdSubject.getQuestionNums());
            englishEntry.add(englishBar);
            if (questionBarChart.getData() != null &&
                    questionBarChart.getData().getDataSetCount() > 0) {
                ((BarDataSet) questionBarChart.getData().getDataSetByIndex(0))
                        .setValues(chineseEntry);
                ((BarDataSet) questionBarChart.getData().getDataSetByIndex(1))
                        .setValues(mathEntry);
                ((BarDataSet) questionBarChart.getData().getDataSetByIndex(2))
                        .setValues(englishEntry);

                questionBarChart.getData().notifyDataChanged();
                questionBarChart.notifyDataSetChanged();
            }else {
                BaseDataSet<BarEntry> chineseSet = new BarDataSet(chineseEntry, "语文");
                chineseSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                chineseSet.setColor(Color.parseColor("#FF6465"));
                chineseSet.setValueTextColor(Color.parseColor("#393939"));
                chineseSet.setValueTextSize(10f);
                chineseSet.setLabel("语文");
                chineseSet.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return (int) value + "";
                    }
                });
                BaseDataSet<BarEntry> mathSet = new BarDataSet(mathEntry, "数学");
                mathSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                mathSet.setColor(Color.parseColor("#6085EA"));
                mathSet.setValueTextColor(Color.parseColor("#393939"));
                mathSet.setValueTextSize(10f);
                mathSet.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return (int) value + "";
                    }
                });
                BaseDataSet<BarEntry> englishSet = new BarDataSet(englishEntry, "英语");
                englishSet.setAxisDependency(YAxis.AxisDependency.LEFT);
                englishSet.setColor(Color.parseColor("#FDD763"));
                englishSet.setValueTextColor(Color.parseColor("#393939"));
                englishSet.setValueTextSize(10f);
                englishSet.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                        return (int) value + "";
                    }
                });
                List dataSets = new ArrayList<>();
                dataSets.add(chineseSet); // add the data sets
                dataSets.add(mathSet);
                dataSets.add(englishSet);
                // create a data object with the data sets
                BarData barChartData = new BarData(dataSets);
                barChartData.setBarWidth(0.3f);
                questionBarChart.setData(barChartData);
                questionBarChart.invalidate();
            }
        }
    }

    private LinearLayout unitLayout;
    /**
     * Fills one of three pies with two slices: the first count goes into the first slice with
     * desc1 and color1, the second into the other. Both counts zero hide the pie instead.
     * trainingDetailLayout is shared by all three pies, so the last call made decides its
     * visibility.
     */
    private void setupPie(int viewType, int unImproved,int improved) {
        CustomPieChartView pie = null;
        String color1 = "";
        String color2 = "";
        String desc1 = "";
        String desc2 = "";
        // Type 1 is the progress pie, 2 the frequent pie and 3 the mastery pie. Any other type
        // leaves pie null, so callers pass only these three.
        switch (viewType){
            case 1:
                pie = progressPie;
                color1 = "#5CB1F8";
                color2 = "#B7F1E1";
                desc1 = "有提升";
                desc2 = "未提升";
                break;
            case 2:
                pie = frequentPie;
                color1 = "#5CB1F8";
                color2 = "#B7F1E1";
                desc1 = "非常考点";
                desc2 = "常考点";
                break;
            case 3:
                pie = masteryPie;
                color1 = "#FF6465";
                color2 = "#FDE466";
                desc1 = "非常考点";
                desc2 = "常考点";
                break;
        }
        if(unImproved==0 && improved==0){
            pie.setVisibility(View.GONE);
            trainingDetailLayout.setVisibility(View.GONE);
        }else{
            pie.setVisibility(View.VISIBLE);
            trainingDetailLayout.setVisibility(View.VISIBLE);
            List<CustomPieChartView.PieItem> list = new ArrayList<>();
            CustomPieCartEntity entityLeft = new CustomPieCartEntity();
            entityLeft.setDescription(desc1);
            entityLeft.setValue(unImproved);
            entityLeft.setColor(color1);
            list.add(entityLeft);

            CustomPieCartEntity entityRight = new CustomPieCartEntity();
            entityRight.setDescription(desc2);
            entityRight.setValue(improved);
            entityRight.setColor(color2);
            list.add(entityRight);

            // Click handling, animation and flags are turned off after the data is set, and the
            // title is left empty.
            pie.setData(list);
            pie.setTitleText("");
            pie.setClick(false);
            pie.setAnimEnable(false);
            pie.setFlagEnabled(false);
        }
    }

    private void bindQuestionTypesBySubject(String subject) {
        // Chinese binds first and math binds second; every other subject string binds third.
        if (getString(R.string.chinese).equals(subject)) {
            //语文
            bindQuestionTypes(firstSubject);
        } else if (getString(R.string.math).equals(subject)) {
            bindQuestionTypes(secondSubject);
        } else {
            bindQuestionTypes(thirdSubject);
        }
    }

    /**
     * Looks up the subject beans again from the report list. Here only an exact English match
     * fills the third slot, unlike setupWeeklyChart, where any other subject does.
     */
    private void bindTrainingBySubject(String subject) {
        if(reportData.getSubjectKnowledgeInfoList()!=null &&
                reportData.getSubjectKnowledgeInfoList().size()>0){
            YueBaoData.SubjectKnowledgeInfoListBean first = null;
            YueBaoData.SubjectKnowledgeInfoListBean second = null;
            YueBaoData.SubjectKnowledgeInfoListBean third = null;
            for(int i=0;i<reportData.getSubjectKnowledgeInfoList().size();i++){
                YueBaoData.SubjectKnowledgeInfoListBean subjectKnowledgeInfoListBean =
                        reportData.getSubjectKnowledgeInfoList().get(i);
                if(getString(R.string.chinese).equals(subjectKnowledgeInfoListBean.getSubject())){
                    first = subjectKnowledgeInfoListBean;
                }else if(getString(R.string.math).equals(subjectKnowledgeInfoListBean.getSubject())){
                    second = subjectKnowledgeInfoListBean;
                }else if(getString(R.string.english).equals(subjectKnowledgeInfoListBean.getSubject())){
                    third = subjectKnowledgeInfoListBean;
                }
            }
            // A subject missing from the list passes null, which hides the training section.
            // Every other subject value falls through to the third slot.
            if (getString(R.string.chinese).equals(subject)) {
                bindTraining(first);
            } else if (getString(R.string.math).equals(subject)) {
                bindTraining(second);
            } else {
                bindTraining(third);
            }
        }
    }

    /**
     * Picks the type 2, 3 and 4 entries from the subject's training list and fills the frequent,
     * progressive and mastered sections with their counts and pies. Each missing entry hides its
     * section, and a subject with no training list hides the whole training layout.
     */
    private void bindTraining(YueBaoData.SubjectKnowledgeInfoListBean subjectData) {
        if(subjectData!=null && subjectData.getTrainingList()!=null && subjectData.getTrainingList().size()>0){
            trainingLayout.setVisibility(View.VISIBLE);
            YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean frequent = null;
            YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean progress = null;
            YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean mastery = null;
            for(int i=0;i<subjectData.getTrainingList().size();i++){
                YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean trainData =
                        subjectData.getTrainingList().get(i);
                // Type 1 and unknown types are skipped; when a type repeats, the later entry wins.
                switch (trainData.getType()){
                    case 1:
                        break;
                    case 2:
                        frequent = trainData;
                        break;
                    case 3:
                        progress = trainData;
                        break;
                    case 4:
                        mastery = trainData;
                        break;
                }
            }
            if(frequent!=null){
                frequentLayout.setVisibility(View.VISIBLE);
                frequentCountText.setText(frequent.getCount()+"");
            }else{
                frequentLayout.setVisibility(View.GONE);
            }
            if(progress!=null){
                progressiveLayout.setVisibility(View.VISIBLE);
                progressiveCountText.setText(progress.getCount()+"");
                progressiveKnowledgeText.setText(""+progress.getProgressiveKnowledgeCount());
                // The progressive count fills the first slice and the non-progressive count the
                // second.
                setupPie(1,progress.getProgressiveKnowledgeCount(),
                        progress.getNotProgressiveKnowledgeCount());
            }else{
                progressiveLayout.setVisibility(View.GONE);
            }

            if(mastery!=null){
                masteredLayout.setVisibility(View.VISIBLE);
                masteredCountText.setText(mastery.getCount()+"");
                setupPie(2,mastery.getMasteredFrequentTestKnowledgeCount(),
                        mastery.getOtherMasteredKnowledgeCount());

                // The third pie runs after the second, so its counts decide whether
                // trainingDetailLayout stays visible.
                setupPie(3,mastery.getNeedStrengthenFrequentTestKnowledgeCount(),
                        mastery.getOtherNeedStrengthenKnowledgeCount());

                // The detail text fills four placeholders in order: total, frequent, mastered and
                // need-strengthen counts. It is rendered as HTML.
                String formatText = String.format(getString(R.string.mastery_detail_string),
                        mastery.getTotalKnowledgeCount(),mastery.getFrequentTestKnowledgeCount(),
                        mastery.getMasteredKnowledgeCount(),
                        mastery.getNeedStrengthenKnowledgeCount());

                masteryDetailText.setText(Html.fromHtml(formatText));
                // The list is cleared before refill. When the new list is empty, the recycler is
                // hidden instead.
                needStrengthenList.clear();
                if(mastery.getNeedStrenthenKnowledgeList()!=null &&
                        mastery.getNeedStrenthenKnowledgeList().size()>0){
                    needStrengthenRecycler.setVisibility(View.VISIBLE);
                    needStrengthenList.addAll(mastery.getNeedStrenthenKnowledgeList());
                    needStrengthenAdapter.notifyDataSetChanged();
                }else{
                    needStrengthenRecycler.setVisibility(View.GONE);
                }
            }else{
                masteredLayout.setVisibility(View.GONE);
            }
        }else{
            trainingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the learned-units sentence: lastMonth and the opening text, then each unit name
     * followed by the separator, with the closing text after the last name. Example: units A, B
     * and C give opening + A + separator + B + separator + C + closing. A subject with no units
     * gets empty text.
     */
    private void bindUnitText(YueBaoData.SubjectKnowledgeInfoListBean subjectData) {
        String units = lastMonth+getString(R.string.learned_unit1);
        if(subjectData!=null && subjectData.getLearnedUnitList()!=null &&
                subjectData.getLearnedUnitList().size()>0){
            if(subjectData.getLearnedUnitList().size()>1){
                for(int i=0;i<subjectData.getLearnedUnitList().size();i++){
                    YueBaoData.SubjectKnowledgeInfoListBean.LearnedUnitListBean unit =
                            subjectData.getLearnedUnitList().get(i);
                    units += unit.getUnitName();
                    if(i==subjectData.getLearnedUnitList().size()-1){
                        units+=getString(R.string.learned_unit3);
                    }else{
                        units+=getString(R.string.dunhao);
                    }
                }
            }else{
                // A single unit gives the same result the loop would: opening, name, closing.
                units += subjectData.getLearnedUnitList().get(0).getUnitName()+
                        getString(R.string.learned_unit3);
            }
            unitText.setText(units);
        }else{
            unitText.setText("");
        }
    }

    /**
     * Shows the learned-units section for the selected subject when that subject has units,
     * binding its sentence and module list. Otherwise it shows the no-units layout. A subject
     * string that matches none of the three changes nothing.
     */
    private void bindLearnedUnits(String subject) {
        if(reportData.getSubjectKnowledgeInfoList()!=null &&
                reportData.getSubjectKnowledgeInfoList().size()>0){
            YueBaoData.SubjectKnowledgeInfoListBean first = null;
            YueBaoData.SubjectKnowledgeInfoListBean second = null;
            YueBaoData.SubjectKnowledgeInfoListBean third = null;
            for(int i=0;i<reportData.getSubjectKnowledgeInfoList().size();i++){
                YueBaoData.SubjectKnowledgeInfoListBean subjectKnowledgeInfoListBean =
                        reportData.getSubjectKnowledgeInfoList().get(i);
                if(getString(R.string.chinese).equals(subjectKnowledgeInfoListBean.getSubject())){
                    first = subjectKnowledgeInfoListBean;
                }else if(getString(R.string.math).equals(subjectKnowledgeInfoListBean.getSubject())){
                    second = subjectKnowledgeInfoListBean;
                }else if(getString(R.string.english).equals(subjectKnowledgeInfoListBean.getSubject())){
                    third = subjectKnowledgeInfoListBean;
                }
            }
            if (getString(R.string.chinese).equals(subject)) {
                //语文
                if(first!=null && first.getLearnedUnitList()!=null &&
                        first.getLearnedUnitList().size()>0){
                    learnedLayout.setVisibility(View.VISIBLE);
                    noLearnedLayout.setVisibility(View.GONE);
                    bindUnitText(first);
                    bindModules(first);
                }else{
                    learnedLayout.setVisibility(View.GONE);
                    noLearnedLayout.setVisibility(View.VISIBLE);
                }
            } else if (getString(R.string.math).equals(subject)) {
                if(second!=null && second.getLearnedUnitList()!=null &&
                        second.getLearnedUnitList().size()>0){
                    learnedLayout.setVisibility(View.VISIBLE);
                    noLearnedLayout.setVisibility(View.GONE);
                    bindUnitText(second);
                    bindModules(second);
                }else{
                    learnedLayout.setVisibility(View.GONE);
                    noLearnedLayout.setVisibility(View.VISIBLE);
                }
            } else if (getString(R.string.english).equals(subject)) {
                if(third!=null && third.getLearnedUnitList()!=null &&
                        third.getLearnedUnitList().size()>0){
                    learnedLayout.setVisibility(View.VISIBLE);
                    noLearnedLayout.setVisibility(View.GONE);
                    bindUnitText(third);
                    bindModules(third);
                }else{
                    learnedLayout.setVisibility(View.GONE);
                    noLearnedLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Refills the module list from the given subject and shows or hides its recycler. A null
     * subject leaves the list and the recycler untouched.
     */
    private void bindModules(YueBaoData.SubjectKnowledgeInfoListBean subject) {
        if(subject!=null){
            List<YueBaoData.SubjectKnowledgeInfoListBean.ModuleList> subjectModules = subject.getModuleList();
            moduleList.clear();
            if(subjectModules!=null && subjectModules.size()>0){
                moduleRecycler.setVisibility(View.VISIBLE);
                moduleList.addAll(subjectModules);
                moduleAdapter.notifyDataSetChanged();
            }else{
                moduleRecycler.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_yb_detail);
        context = this;
        gson = new Gson();
        readIntentExtras();
        initViews();
        bindClickListeners();
        loadReport();
    }

    private void loadReport(){
        // The only entry point for loading, used once from onCreate.
        requestLearningGrowth();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(popupWindow!=null){
            if(popupWindow.isShowing()){
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        WeixinReportShare.getInstance(context).deleteLocalPdf(localPdfPath);
    }
}
