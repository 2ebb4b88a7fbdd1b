/*
 * Shows a student's monthly learning report. loadMonthlyReport posts vipId with an empty year and
 * month, and on a "success" status renderReport parses the JSON data into YueBaoData, fills the
 * summary texts and draws four charts. The weekly chart step also assigns chineseSubject,
 * mathSubject and englishSubject from the subject list, and the question-count and knowledge-point
 * charts drawn after it read those fields, so showWeeklyChart must run first. A programmatic click
 * on the first tab then runs selectSubject, which restyles the tabs and refreshes units, modules,
 * question-type mastery, training pie charts and the PDF path for that subject. Sharing either
 * captures the scroll view and sends it through the WeChat SDK, or hands a known PDF path to
 * WeixinReportShare, with canShare preventing a second dialog while one is open.
 */
package app.printing;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.MasteryAdapter;
import app.adapter2.ModuleAdapter;
import app.adapter2.WeakKnowledgeAdapter;
import app.network.ResultCallback;
import app.model.ResponseResult;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.gson.Gson;
import com.bralavio.fullparent.Master.OrganYbHistoryActivity;
import com.bralavio.fullparent.Parent.Data.CustomPieCartEntity;
import com.bralavio.fullparent.Parent.Data.YueBaoData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.MessageDialog;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.WeixinReportShare;
import com.bralavio.fullparent.View.CustomPieChartView;
import com.bralavio.fullparent.View.GifView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import com.github.mikephil.charting.data.BaseDataSet;

/**
 * The host must call setVipId before the view is created, because onCreateView starts the report
 * request with the current vipId and both history buttons forward the same value. The tab handlers
 * and chart methods read yueBaoData and the subject fields, so they assume renderReport has
 * already run for a successful response.
 */
public class YueBaoFragment extends Fragment {
    private Context appContext;
    private Gson gson;
    /**
     * Name of the selected subject. selectSubject overwrites it with the tab's resource string,
     * and it goes into the share dialog texts and the monthly generation parameters built in
     * loadPdf. Before any tab is selected it holds this literal starting value.
     */
    private String subjectName = "语文";
    private String vipId;
    private MessageDialog loadingHelper;
    private YueBaoData yueBaoData;
    /**
     * Subject entries taken from the report's subject list by showWeeklyChart. They stay null
     * until that runs, and the line chart formatters, the value-selection listener, both count bar
     * charts and updateQuestionTypes read these fields instead of searching the list again.
     */
    YueBaoData.SubjectKnowledgeInfoListBean chineseSubject = null;
    YueBaoData.SubjectKnowledgeInfoListBean mathSubject = null;
    YueBaoData.SubjectKnowledgeInfoListBean englishSubject = null;
    private String logTag = "PYueBaoFragment";


    private RelativeLayout relativeContainer;
    private GifView loadingGif;
    private NestedScrollView scrollView;
    private TextView historyButtonTop;
    private TextView shareButton;
    private TextView dateText;
    private TextView historyButton;
    private TextView transcendedText;
    private TextView learningScoreText;
    private TextView increasedScoreText;
    private TextView titleText;
    private TextView wrongCountText;
    private TextView chineseTabButton;
    private TextView mathTabButton;
    private TextView englishTabButton;
    private LinearLayout unitLayout;

    private LinearLayout noUnitLayout;

    private LinearLayout contentLayout;

    private WebView webView;

    /**
     * Month value from the report, put in front of several explanatory texts and after the year in
     * the share title; it stays null until a report is rendered.
     */
    private String reportMonth;
    private LineChart weeklyTrendChart;
    private BarChart questionNumsChart;
    private BarChart knowledgeNumsChart;
    private BarChart knowledgeCountChart;
    private RecyclerView questionTypeList;

    private MasteryAdapter questionTypeAdapter;

    private LinearLayout emptyLayout;
    private LinearLayout scoreSectionLayout;
    private LinearLayout questionTypeLayout;
    private LinearLayout weeklyTrendLayout;
    private LinearLayout chartLayout;
    private LinearLayout questionNumsLayout;
    private LinearLayout knowledgeNumsLayout;
    private LinearLayout knowledgeCountLayout;
    private LinearLayout trainingLayout;
    private LinearLayout practiceLayout;
    private LinearLayout progressiveLayout;
    private LinearLayout frequentTestLayout;
    private LinearLayout optionalLayout;
    private LinearLayout reviewLayout;
    private LinearLayout pieChartsLayout;
    private LinearLayout detailLayout;
    private TextView weeklyHeaderText;
    private TextView lastMonthText;
    private TextView chineseScoreText;
    private TextView mathScoreText;
    private TextView englishScoreText;
    private TextView practiceCountText;
    private TextView progressiveCountText;
    private TextView progressiveKnowledgeText;
    private TextView frequentTestCountText;
    private TextView knowledgeSummaryText;
    private CustomPieChartView improvementPieChart;
    private CustomPieChartView frequentPieChart;
    private CustomPieChartView weakPieChart;
    private RecyclerView weakKnowledgeList;
    private RecyclerView moduleRecyclerView;
    private TextView unitNamesText;

    private ModuleAdapter moduleAdapter;

    private WeakKnowledgeAdapter weakKnowledgeAdapter;
    /**
     * Backing list handed to MasteryAdapter in initViews; showQuestionTypes only clears and
     * refills this same object before notifying the adapter, so it must not be reassigned.
     */
    private List<YueBaoData.SubjectKnowledgeInfoListBean.QuestionTypeMasteryListBean> questionTypeMasteryList = new ArrayList<>();

    /**
     * Backing list for WeakKnowledgeAdapter, cleared and refilled in place by showTrainingDetails
     * whenever the selected subject has a frequent-test training entry.
     */
    private List<YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean.NeedStrenthenKnowledgeListBean> weakKnowledges = new ArrayList<>();

    /**
     * Created in initLists, which onCreateView runs before initViews builds ModuleAdapter with it;
     * showModules clears and refills this object in place.
     */
    private List<YueBaoData.SubjectKnowledgeInfoListBean.ModuleList> moduleItems;

    /**
     * Guards the share button. showShareDialog clears it once the dialog is shown, and it becomes
     * true again through the dialog's first listener, when a PDF share starts, or when
     * shareToWeixin finishes sending.
     */
    private boolean canShare = true;

    /**
     * Location of the current subject's report PDF. loadPdf sets it from the report and may
     * replace it with a newly generated path; while it is empty, sharing falls back to a
     * screenshot of the scroll view.
     */
    private String pdfFilePath = "";
    /**
     * Value returned by the PDF share call, later passed to deleteLocalPdf from onResume; it
     * starts empty.
     */
    private String reportUrl = "";
    private Dialog shareDialog;
    /**
     * These start as empty beans so computeMaxCount and showKnowledgeCountChart still have objects
     * to read when the report's count list lacks a subject; showKnowledgeCountChart replaces them
     * with the matching list entries.
     */
    private YueBaoData.KnowledgeCountListBean chineseKnowledgeCount = new YueBaoData.KnowledgeCountListBean();
    private YueBaoData.KnowledgeCountListBean mathKnowledgeCount = new YueBaoData.KnowledgeCountListBean();
    private YueBaoData.KnowledgeCountListBean englishKnowledgeCount = new YueBaoData.KnowledgeCountListBean();


    /**
     * Takes the largest of the nine counts, three per subject, and adds one to give the y-axis
     * maximum of the knowledge-count bar chart. Example: Chinese 4, 7, 2, math 3, 1, 0 and English
     * 5, 5, 5 sort with 7 first, so the result is 8 and the tallest bar ends one unit below the
     * top. It returns 0 only if all three beans are null.
     */
    private int computeMaxCount() {
        List<Integer> numbers = new ArrayList<>();
        if (chineseKnowledgeCount != null) {
            numbers.add(chineseKnowledgeCount.getMasteredCount());
            numbers.add(chineseKnowledgeCount.getPartiallyMasteredCount());
            numbers.add(chineseKnowledgeCount.getNotMasteredCount());
        }
        if (mathKnowledgeCount != null) {
            numbers.add(mathKnowledgeCount.getMasteredCount());
            numbers.add(mathKnowledgeCount.getPartiallyMasteredCount());
            numbers.add(mathKnowledgeCount.getNotMasteredCount());
        }
        if (englishKnowledgeCount != null) {
            numbers.add(englishKnowledgeCount.getMasteredCount());
            numbers.add(englishKnowledgeCount.getPartiallyMasteredCount());
            numbers.add(englishKnowledgeCount.getNotMasteredCount());
        }
        if (numbers.size() > 0) {
            // Sorting in descending order puts the maximum at index 0; the list is local, so the
            // reordering is not seen elsewhere.
            Collections.sort(numbers, Collections.reverseOrder());
            return numbers.get(0) + 1;
        } else {
            return 0;
        }
    }

    /**
     * Returns the largest value rounded up to a multiple of three, used as the y-axis maximum on
     * the charts that show three left-axis labels. Example: 7 gives 7 / 3 = 2, plus one is 3,
     * times 3 is 9; 9 stays 9 and 0 stays 0. Null or empty input returns 0, and the sort reorders
     * the caller's list in place.
     */
    private int roundUpToThree(List<Integer> numbers) {
        // 对数字列表进行降序排序
        if (numbers != null && numbers.size() > 0) {
            Collections.sort(numbers, Collections.reverseOrder());
            int last = numbers.get(0);
            // Exact multiples come back unchanged so the axis is not stretched by another three.
            // With Java's truncating division a value of -1 gives (-1 / 3) + 1 = 1, so the result
            // is 3.
            if (last % 3 == 0) {
                return last;
            } else {
                int multiple = (last / 3) + 1;
                return multiple * 3;
            }
        } else {
            return 0;
        }

    }

    /**
     * Wires the six buttons. Both history buttons start OrganYbHistoryActivity with the vipId
     * extra, the share button opens the dialog only while canShare is true, and each subject tab
     * passes its own string resource to selectSubject.
     */
    private void bindClickListeners() {
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, OrganYbHistoryActivity.class);
                intent.putExtra("vipId", vipId);
                startActivity(intent);

            }
        });
        historyButtonTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(appContext, OrganYbHistoryActivity.class);
                intent.putExtra("vipId", vipId);
                startActivity(intent);

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a share dialog is open, since showShareDialog clears canShare when
                // it shows the dialog.
                if (canShare) {
                    showShareDialog();
                }

            }
        });
        // The tabs pass the same string resources that selectSubject and the update methods
        // compare against, so a tab and its data are matched through the resource text and not
        // through a separate id.
        chineseTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSubject(getString(R.string.yuwen_text));
            }
        });
        mathTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSubject(getString(R.string.shuxue_text));
            }
        });
        englishTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSubject(getString(R.string.yingyu_text));
            }
        });
    }

    /**
     * Looks up every view in the inflated layout and builds the three list adapters. It must run
     * after initLists, because ModuleAdapter receives moduleItems here, and before
     * bindClickListeners, which sets listeners on the views found here.
     */
    private void initViews(View view) {
        scrollView = view.findViewById(R.id.scroll_view);
        historyButtonTop = view.findViewById(R.id.historyButtonTop);
        shareButton = view.findViewById(R.id.share_button);


        dateText = view.findViewById(R.id.date_text);
        historyButton = view.findViewById(R.id.history_button);

        relativeContainer = view.findViewById(R.id.relativeContainer);
        loadingGif = view.findViewById(R.id.loadingGif);
        moduleRecyclerView = view.findViewById(R.id.moduleRecyclerView);
        transcendedText = view.findViewById(R.id.transcendedText);
        learningScoreText = view.findViewById(R.id.learningScoreText);
        increasedScoreText = view.findViewById(R.id.increasedScoreText);
        titleText = view.findViewById(R.id.titleText);
        wrongCountText = view.findViewById(R.id.wrongCountText);


        chineseTabButton = view.findViewById(R.id.chineseTabButton);
        mathTabButton = view.findViewById(R.id.mathTabButton);
        englishTabButton = view.findViewById(R.id.englishTabButton);
        unitLayout = view.findViewById(R.id.unitLayout);
        noUnitLayout = view.findViewById(R.id.noUnitLayout);
        unitNamesText = view.findViewById(R.id.unitNamesText);
        contentLayout = view.findViewById(R.id.content_layout);
        emptyLayout = view.findViewById(R.id.empty_layout);
        weeklyTrendChart = view.findViewById(R.id.weeklyTrendChart);
        questionNumsChart = view.findViewById(R.id.questionNumsChart);
        knowledgeNumsChart = view.findViewById(R.id.knowledgeNumsChart);
        knowledgeCountChart = view.findViewById(R.id.knowledgeCountChart);
        questionTypeList = view.findViewById(R.id.questionTypeList);
        scoreSectionLayout = view.findViewById(R.id.scoreSectionLayout);
        questionTypeLayout = view.findViewById(R.id.questionTypeLayout);
        weeklyTrendLayout = view.findViewById(R.id.weeklyTrendLayout);
        chartLayout = view.findViewById(R.id.chartLayout);
        weeklyHeaderText = view.findViewById(R.id.weeklyHeaderText);
        lastMonthText = view.findViewById(R.id.lastMonthText);
        chineseScoreText = view.findViewById(R.id.chineseScoreText);
        mathScoreText = view.findViewById(R.id.mathScoreText);
        englishScoreText = view.findViewById(R.id.englishScoreText);
        questionNumsLayout = view.findViewById(R.id.questionNumsLayout);
        knowledgeNumsLayout = view.findViewById(R.id.knowledgeNumsLayout);
        knowledgeCountLayout = view.findViewById(R.id.knowledgeCountLayout);

        trainingLayout = view.findViewById(R.id.trainingLayout);
        optionalLayout = view.findViewById(R.id.optionalLayout);
        reviewLayout = view.findViewById(R.id.reviewLayout);


        practiceLayout = view.findViewById(R.id.practiceLayout);
        progressiveLayout = view.findViewById(R.id.progressiveLayout);
        frequentTestLayout = view.findViewById(R.id.frequentTestLayout);
        detailLayout = view.findViewById(R.id.detailLayout);
        pieChartsLayout = view.findViewById(R.id.pieChartsLayout);

        practiceCountText = view.findViewById(R.id.practiceCountText);
        progressiveCountText = view.findViewById(R.id.progressiveCountText);
        progressiveKnowledgeText = view.findViewById(R.id.progressiveKnowledgeText);
        frequentTestCountText = view.findViewById(R.id.frequentTestCountText);
        knowledgeSummaryText = view.findViewById(R.id.knowledgeSummaryText);


        improvementPieChart = view.findViewById(R.id.improvementPieChart);
        frequentPieChart = view.findViewById(R.id.frequentPieChart);
        weakPieChart = view.findViewById(R.id.weakPieChart);
        weakKnowledgeList = view.findViewById(R.id.weakKnowledgeList);
        webView = view.findViewById(R.id.webView);
        // Password saving is turned off on the WebView that loadPdf later hands to
        // WeixinReportShare for report generation.
        webView.getSettings().setSavePassword(false);

        loadingGif.setImageResource(R.drawable.loading_gif);

        // All three lists use vertical linear layouts, and their adapters are built over the
        // fragment's list fields, which later code refills in place.
        questionTypeAdapter = new MasteryAdapter(appContext, questionTypeMasteryList);
        questionTypeList.setLayoutManager(new LinearLayoutManager(appContext,
                LinearLayoutManager.VERTICAL, false));
        questionTypeList.setAdapter(questionTypeAdapter);

        moduleAdapter = new ModuleAdapter(appContext, moduleItems);
        moduleAdapter.setCuotiType("4");
        moduleRecyclerView.setLayoutManager(new LinearLayoutManager(appContext,
                LinearLayoutManager.VERTICAL, false));
        moduleRecyclerView.setAdapter(moduleAdapter);


        weakKnowledgeAdapter = new WeakKnowledgeAdapter(appContext, weakKnowledges);
        weakKnowledgeList.setLayoutManager(new LinearLayoutManager(appContext,
                LinearLayoutManager.VERTICAL, false));
        weakKnowledgeList.setAdapter(weakKnowledgeAdapter);
        // The header shows today's date from DateUtils, not the report month, which only arrives
        // with the response.
        String date = DateUtils.getCurrentDate();
        dateText.setText(String.format(getString(R.string.current_time_text), date));
    }

    /**
     * Turns a response into the visible report. A null data payload or a null parse result shows
     * the empty layout instead; otherwise it fills the summary texts, draws the four charts and
     * then clicks the first tab so the subject-specific sections are filled.
     */
    private void renderReport(ResponseResult responseResult) {
        if (responseResult.getData() != null) {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // The payload is parsed with Gson into yueBaoData, which the tab handlers read from
            // here on.
            yueBaoData = gson.fromJson(responseResult.getData(), YueBaoData.class);
            if (yueBaoData != null) {
                reportMonth = yueBaoData.getLastMonth();
                lastMonthText.setText(String.format(getString(R.string.last_month_report), reportMonth));
                // Only positive scores go through DisplayUtils.trimTrailingZeros, and zero and
                // negative values both show "0". The score is first turned into its default string
                // form, so 85.0 is passed as "85.0".
                if (yueBaoData.getLearningScore() > 0) {
                    String learningScoreStr = "" + yueBaoData.getLearningScore();
                    learningScoreText.setText(DisplayUtils.trimTrailingZeros(learningScoreStr));
                } else {
                    learningScoreText.setText("0");
                }
                // The proportion is scaled by 100 and truncated toward zero, so 0.875 becomes 87
                // and anything under 0.01 becomes 0, which leaves the sentence empty.
                int transcendedStudentProportion = (int) (yueBaoData.getTranscendedStudentProportion() * 100);

                if (transcendedStudentProportion > 0) {
                    // The percentage is wrapped in a font tag with a fixed colour and the whole
                    // text goes through Html.fromHtml, so only that number is coloured.
                    String text = reportMonth + getString(R.string.last_month2_yuebao_44) + "<font color=\"#FF6465\">" + transcendedStudentProportion + "%</font>" + getString(R.string.last_month2_yuebao_55);
                    Spanned spanned = Html.fromHtml(text);
                    transcendedText.setText(spanned);
                } else {
                    transcendedText.setText(Html.fromHtml(""));
                }
                double increasedScore = yueBaoData.getIncreasedScore();
                // A change of exactly zero gets its own sentence. Otherwise the rise or fall word
                // is chosen by sign and the size is appended through Math.abs, so -3.5 reads as
                // the fall word followed by 3.5 and the shared suffix.
                if (increasedScore == 0) {
                    String increasedText = reportMonth + getString(R.string.last_month2_yuebao_11);
                    increasedScoreText.setText(increasedText);
                } else {
                    String increasedText = reportMonth + getString(R.string.last_month2_yuebao_22);
                    if (increasedScore > 0) {
                        String trendText = getString(R.string.rise_text_yuebao);
                        increasedText = increasedText + trendText + Math.abs(increasedScore) + getString(R.string.rise_text_yuebao2);
                    } else {
                        String trendText = getString(R.string.down_text_yuebao);
                        increasedText = increasedText + trendText + Math.abs(increasedScore) + getString(R.string.rise_text_yuebao2);
                    }
                    increasedScoreText.setText(increasedText);
                }
                // Counts of zero or below show "0"; positive counts are shown as they are.
                int wrongQuestionCount = yueBaoData.getWrongQuestionCount();
                if (wrongQuestionCount > 0) {
                    wrongCountText.setText("" + wrongQuestionCount);
                } else {
                    wrongCountText.setText("0");
                }
                // Order matters: showWeeklyChart assigns chineseSubject, mathSubject and
                // englishSubject, which the two count charts read next, and the tab click that
                // follows runs selectSubject for the first subject only after every chart is set.
                showWeeklyChart();
                showQuestionNumsChart();
                showKnowledgeNumsChart();
                showKnowledgeCountChart();
                //默认是语文科目
                chineseTabButton.performClick();
            } else {
                // The payload parsed to null, so the report area is swapped for the empty layout.
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        } else {
            // No data payload at all gives the same empty state as a failed parse.
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Refills the question-type mastery list for one subject. The list is cleared first, and both
     * the list view and its header layout are hidden when the bean is null or has no entries.
     */
    private void showQuestionTypes(YueBaoData.SubjectKnowledgeInfoListBean subjectKnowledgeInfoListBean) {
        questionTypeMasteryList.clear();
        if (subjectKnowledgeInfoListBean != null) {
            if (subjectKnowledgeInfoListBean.getQuestionTypeMasteryList() != null && subjectKnowledgeInfoListBean.getQuestionTypeMasteryList().size() > 0) {
                questionTypeList.setVisibility(View.VISIBLE);
                questionTypeLayout.setVisibility(View.VISIBLE);
                questionTypeMasteryList.addAll(subjectKnowledgeInfoListBean.getQuestionTypeMasteryList());
                questionTypeAdapter.notifyDataSetChanged();
            } else {
                questionTypeList.setVisibility(View.GONE);
                questionTypeLayout.setVisibility(View.GONE);
            }
        } else {
            questionTypeList.setVisibility(View.GONE);
            questionTypeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Switches the selected tab and refreshes the subject sections. All three tabs are reset to no
     * background and the secondary text colour, then one is highlighted: the English and math
     * resource strings pick those tabs, and any other value highlights the first tab.
     */
    private void selectSubject(String subject) {
        // 默认选中语文
        subjectName = subject;
        chineseTabButton.setBackground(null);
        mathTabButton.setBackground(null);
        englishTabButton.setBackground(null);
        chineseTabButton.setTextColor(getResources().getColor(R.color.color_text_9));
        mathTabButton.setTextColor(getResources().getColor(R.color.color_text_9));
        englishTabButton.setTextColor(getResources().getColor(R.color.color_text_9));

        if (subject.equals(getString(R.string.yingyu_text))) {
            // 英语选中状态
            englishTabButton.setBackgroundResource(R.drawable.bg_tab_selected);
            englishTabButton.setTextColor(getResources().getColor(R.color.color_white));
        } else if (subject.equals(getString(R.string.shuxue_text))) {
            mathTabButton.setBackgroundResource(R.drawable.bg_tab_selected);
            mathTabButton.setTextColor(getResources().getColor(R.color.color_white));
            // 数学选中状态
        } else {
            chineseTabButton.setBackgroundResource(R.drawable.bg_tab_selected);
            chineseTabButton.setTextColor(getResources().getColor(R.color.color_white));
            // 语文选中状态
        }
        // These run in a fixed order: units and modules, question-type mastery, training details,
        // and last the PDF lookup, which reads subjectName when it builds the generation
        // parameters.
        updateUnits(subject);
        updateQuestionTypes(subject);
        updateTraining(subject);
        loadPdf(subject);
    }

    /**
     * Puts three series into the weekly line chart: set1Entries for chineseSubject, set2Entries
     * for mathSubject and set3Entries for englishSubject. If the chart already has data, only the
     * entries of the existing sets at indices 0 to 2 are replaced and their styles kept; otherwise
     * new styled sets are created in that order.
     */
    private void fillLineChart(ArrayList<Entry> set1Entries, ArrayList<Entry> set2Entries, ArrayList<Entry> set3Entries) {
        if (weeklyTrendChart.getData() != null && weeklyTrendChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) weeklyTrendChart.getData().getDataSetByIndex(0);
            set1.setValues(set1Entries);
            LineDataSet set2 = (LineDataSet) weeklyTrendChart.getData().getDataSetByIndex(1);
            set2.setValues(set2Entries);
            LineDataSet set3 = (LineDataSet) weeklyTrendChart.getData().getDataSetByIndex(2);
            set3.setValues(set3Entries);
            // Both the data object and the chart are notified so the chart recomputes its ranges
            // from the replaced entries.
            weeklyTrendChart.getData().notifyDataChanged();
            weeklyTrendChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(set1Entries, "");
            // Each series is a horizontal Bezier curve with solid white dots and value drawing
            // turned on, so the value formatter decides what text appears above each point.
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set1.setColor(getResources().getColor(R.color.color_text_1));
            set1.setCircleColor(getResources().getColor(R.color.color_white));
            set1.setValueTextColor(getResources().getColor(R.color.color_text_1));
            set1.setLineWidth(2f);
            set1.setCircleRadius(4f);
            set1.setValueTextSize(9f);
            set1.setDrawFilled(false);
            set1.setDrawCircleHole(false);
            set1.setDrawValues(true);
            // Point labels are blank except for weeks where the Chinese entry at the same index
            // reports no homework, which get the fixed no-homework label. The entry's x value
            // serves as the week index, and chineseSubject is read when the chart draws, not when
            // the formatter is created.
            set1.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int index, ViewPortHandler port) {
                    int weekIndex = (int) entry.getX();
                    Logger.debug(logTag, "set1 " + "entry=" + entry + ",value=" + value + ",index=" + weekIndex + ",data=" + chineseSubject.getWeeklyReportList().get(weekIndex));
                    if (weekIndex < chineseSubject.getWeeklyReportList().size())
                        if (chineseSubject.getWeeklyReportList().get(weekIndex).isNoHomeworkOfMe()) {
                            return "无作业";
                        }
                    return "";
                }
            });

            LineDataSet set2 = new LineDataSet(set2Entries, "");
            set2.setColor(getResources().getColor(R.color.color_text_2));
            set2.setCircleColor(getResources().getColor(R.color.color_white));
            set2.setValueTextColor(getResources().getColor(R.color.color_text_2));
            set2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set2.setLineWidth(2f);
            set2.setCircleRadius(4f);
            set2.setValueTextSize(9f);
            set2.setDrawFilled(false);
            set2.setDrawCircleHole(false);
            set2.setDrawValues(true);
            // Same labelling rule as the first series, read from mathSubject's weekly list.
            set2.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int index, ViewPortHandler port) {
                    int weekIndex = (int) entry.getX();
                    Logger.debug(logTag, "set2 " + "entry=" + entry + ",value=" + value + ",index=" + weekIndex + ",data=" + mathSubject.getWeeklyReportList().get(weekIndex));
                    if (weekIndex < mathSubject.getWeeklyReportList().size())
                        if (mathSubject.getWeeklyReportList().get(weekIndex).isNoHomeworkOfMe()) {
                            return "无作业";
                        }
                    return "";
                }
            });

            LineDataSet set3 = new LineDataSet(set3Entries, "");
            set3.setColor(getResources().getColor(R.color.color_text_3));
            set3.setCircleColor(getResources().getColor(R.color.color_white));

            set3.setValueTextColor(getResources().getColor(R.color.color_text_3));
            set3.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set3.setLineWidth(2f);
            set3.setCircleRadius(4f);
            set3.setValueTextSize(9f);
            set3.setDrawFilled(false);
            set3.setDrawCircleHole(false);
            set3.setDrawValues(true);
            // Same labelling rule again, read from englishSubject's weekly list.
            set3.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int index, ViewPortHandler port) {
                    int weekIndex = (int) entry.getX();
                    Logger.debug(logTag, "set3 " + "entry=" + entry + ",value=" + value + ",index=" + weekIndex + ",data=" + englishSubject.getWeeklyReportList().get(weekIndex));

                    if (weekIndex < englishSubject.getWeeklyReportList().size())
                        if (englishSubject.getWeeklyReportList().get(weekIndex).isNoHomeworkOfMe()) {
                            return "无作业";
                        }
                    return "";

                }
            });

            // The add order fixes the dataset indices that the reuse branch above reads back with
            // getDataSetByIndex.
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);
            dataSets.add(set3);

            LineData data = new LineData(dataSets);
            weeklyTrendChart.setData(data);
            // refresh
            weeklyTrendChart.invalidate();
        }
    }

    /**
     * Builds the weekly score line chart and, as a side effect, assigns the three subject fields.
     * A list entry whose subject text matches neither of the first two resources is stored as
     * englishSubject, and a later duplicate replaces an earlier one. With no subject list, or with
     * every weekly list null or empty, the chart and its surrounding layouts are hidden.
     */
    private void showWeeklyChart() {
        if (yueBaoData.getSubjectKnowledgeInfoList() != null && yueBaoData.getSubjectKnowledgeInfoList().size() > 0) {

            if (yueBaoData != null) {
                if (yueBaoData.getSubjectKnowledgeInfoList() != null) {
                    for (int i = 0; i < yueBaoData.getSubjectKnowledgeInfoList().size(); i++) {
                        YueBaoData.SubjectKnowledgeInfoListBean subjectKnowledgeInfoListBean = yueBaoData.getSubjectKnowledgeInfoList().get(i);
                        if (getString(R.string.yuwen_text).equals(subjectKnowledgeInfoListBean.getSubject())) {
                            chineseSubject = subjectKnowledgeInfoListBean;
                        } else if (getString(R.string.shuxue_text).equals(subjectKnowledgeInfoListBean.getSubject())) {
                            mathSubject = subjectKnowledgeInfoListBean;
                        } else {
                            englishSubject = subjectKnowledgeInfoListBean;
                        }
                    }
                }
            }

            // The chart section is hidden only when all three weekly lists are null or empty; one
            // non-empty list is enough to show it.
            if ((chineseSubject.getWeeklyReportList() == null || chineseSubject.getWeeklyReportList().size() <= 0)
                    && (mathSubject.getWeeklyReportList() == null || mathSubject.getWeeklyReportList().size() <= 0)
                    && (englishSubject.getWeeklyReportList() == null || englishSubject.getWeeklyReportList().size() <= 0)) {
                weeklyTrendChart.setVisibility(View.GONE);
                weeklyTrendLayout.setVisibility(View.GONE);
                weeklyHeaderText.setVisibility(View.GONE);
                chartLayout.setVisibility(View.GONE);
                return;
            }
            weeklyTrendLayout.setVisibility(View.VISIBLE);
            weeklyTrendChart.setVisibility(View.VISIBLE);
            weeklyHeaderText.setVisibility(View.VISIBLE);
            chartLayout.setVisibility(View.VISIBLE);
            // Any child views are removed and the chart redrawn before it is configured again.
            weeklyTrendChart.removeAllViews();
            weeklyTrendChart.invalidate();
            weeklyTrendChart.setDrawGridBackground(false);
            weeklyTrendChart.setDrawBorders(false);
            weeklyTrendChart.getDescription().setEnabled(false);
            // Touch stays on so a tap can select a point, while dragging and scaling are off.
            weeklyTrendChart.setTouchEnabled(true);
            weeklyTrendChart.setDragEnabled(false);
            weeklyTrendChart.setScaleEnabled(false);
            // On a tap, the selected point's x value is used as a week index into all three
            // subjects' lists. Each score text shows the score, the no-homework label for such
            // weeks, or empty text when that subject has no entry at the index. The score section
            // is shown whenever at least one subject field is set.
            weeklyTrendChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, Highlight h) {
                    int indexX = (int) e.getX();
                    Logger.debug(logTag, "index=" + indexX);
                    if (chineseSubject == null && mathSubject == null && englishSubject == null) {
                        scoreSectionLayout.setVisibility(View.GONE);
                    } else {
                        scoreSectionLayout.setVisibility(View.VISIBLE);
                    }
                    if (chineseSubject != null) {
                        if (chineseSubject.getWeeklyReportList() != null && chineseSubject.getWeeklyReportList().size() > 0) {
                            if (indexX < chineseSubject.getWeeklyReportList().size()) {
                                if (chineseSubject.getWeeklyReportList().get(indexX).isNoHomeworkOfMe()) {
                                    chineseScoreText.setText("无作业");
                                } else {
                                    chineseScoreText.setText("" + chineseSubject.getWeeklyReportList().get(indexX).getScore());
                                }
                            } else {
                                chineseScoreText.setText("");
                            }
                        } else {
                            chineseScoreText.setText("");
                        }
                    } else {
                        chineseScoreText.setText("");
                    }
                    if (mathSubject != null) {
                        if (mathSubject.getWeeklyReportList() != null && mathSubject.getWeeklyReportList().size() > 0) {
                            if (indexX < mathSubject.getWeeklyReportList().size()) {
                                if (mathSubject.getWeeklyReportList().get(indexX).isNoHomeworkOfMe()) {
                                    mathScoreText.setText("无作业");
                                } else {
                                    mathScoreText.setText("" + mathSubject.getWeeklyReportList().get(indexX).getScore());
                                }

                            } else {
                                mathScoreText.setText("");
                            }
                        } else {
                            mathScoreText.setText("");
                        }
                    } else {
                        mathScoreText.setText("");
                    }
                    if (englishSubject != null) {
                        if (englishSubject.getWeeklyReportList() != null && englishSubject.getWeeklyReportList().size() > 0) {
                            if (indexX < englishSubject.getWeeklyReportList().size()) {
                                if (englishSubject.getWeeklyReportList().get(indexX).isNoHomeworkOfMe()) {
                                    englishScoreText.setText("无作业");
                                } else {
                                    englishScoreText.setText("" + englishSubject.getWeeklyReportList().get(indexX).getScore());
                                }
                            } else {
                                englishScoreText.setText("");
                            }
                        } else {
                            englishScoreText.setText("");
                        }
                    } else {
                        englishScoreText.setText("");
                    }
                }

                @Override
                public void onNothingSelected() {

                }
            });
            // The x-axis runs from 0 to the Chinese week count minus one plus 0.2, with one label
            // per whole step. Example: four Chinese weeks give 0 to 3.2, leaving a small margin
            // after the last point. Range and labels both come from chineseSubject, so the other
            // subjects' points are placed only by their index.
            XAxis xAxis = weeklyTrendChart.getXAxis();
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
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);
            xAxis.setAxisMinimum(0f);
            xAxis.setAxisMaximum(chineseSubject.getWeeklyReportList().size() - 1 + 0.2f);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {

                    // Only whole positions get a label, the period text of the Chinese week at
                    // that index; fractional positions return empty text.
                    if (isWholeNumber(value)) {
                        int index = (int) value;
                        return chineseSubject.getWeeklyReportList().get(index).getPeriod();
                    } else return "";
                }
            });


            YAxis rightYAxis = weeklyTrendChart.getAxisRight();
            rightYAxis.setEnabled(false);

            YAxis leftYAxis = weeklyTrendChart.getAxisLeft();
            leftYAxis.enableGridDashedLine(10f, 10f, 0f);
            leftYAxis.setDrawZeroLine(false);
            leftYAxis.setTextSize(9f);
            leftYAxis.setTextColor(Color.parseColor("#393939"));
            // A fixed range from -2 to 108 keeps points at 0 and 100 away from the chart edges,
            // and each label is the value truncated to an int with the score unit appended.
            leftYAxis.setAxisMinimum(-2);
            leftYAxis.setAxisMaximum(108f);
            leftYAxis.setDrawAxisLine(false);
            leftYAxis.setXOffset(0f);
            leftYAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int count = (int) value;
                    return count + "分";
                }
            });

            weeklyTrendChart.getLegend().setEnabled(false);


            // 加载数据
            ArrayList<Entry> set1Entries = new ArrayList<>();

            ArrayList<Entry> set2Entries = new ArrayList<>();


            ArrayList<Entry> set3Entries = new ArrayList<>();
            // Entries use the week index as x and the score as y. Weeks without homework get a
            // stop icon and the others a circle icon, each from that subject's own drawables,
            // while the score is still used as y for those weeks.
            for (int i = 0; i < chineseSubject.getWeeklyReportList().size(); i++) {
                Drawable icon;
                if (chineseSubject.getWeeklyReportList().get(i).isNoHomeworkOfMe()) {
                    icon = getResources().getDrawable(R.drawable.yuwen_stop_icon);
                } else {
                    icon = getResources().getDrawable(R.drawable.yuwen_circle_icon);
                }
                // 使用 Entry 的构造函数添加数据
                set1Entries.add(new Entry(i, (float) chineseSubject.getWeeklyReportList().get(i).getScore(), icon));
            }


            for (int i = 0; i < mathSubject.getWeeklyReportList().size(); i++) {
                Drawable icon;
                if (mathSubject.getWeeklyReportList().get(i).isNoHomeworkOfMe()) {
                    icon = getResources().getDrawable(R.drawable.shuxue_stop_icon);
                } else {
                    icon = getResources().getDrawable(R.drawable.shuxue_circle_icon);
                }
                set2Entries.add(new Entry(i, (float) mathSubject.getWeeklyReportList().get(i).getScore(), icon));
            }

            for (int i = 0; i < englishSubject.getWeeklyReportList().size(); i++) {
                Drawable icon;
                if (englishSubject.getWeeklyReportList().get(i).isNoHomeworkOfMe()) {
                    icon = getResources().getDrawable(R.drawable.yingyu_stop_icon);
                } else {
                    icon = getResources().getDrawable(R.drawable.yingyu_circle_icon);
                }
                set3Entries.add(new Entry(i, (float) englishSubject.getWeeklyReportList().get(i).getScore(), icon));
            }
            // The three entry lists may differ in length; fillLineChart keeps them as separate
            // series.
            fillLineChart(set1Entries, set2Entries, set3Entries);
        } else {

            // With no subject list the whole weekly section is hidden, and the subject fields keep
            // whatever values they held before.
            weeklyTrendChart.setVisibility(View.GONE);
            weeklyTrendLayout.setVisibility(View.GONE);
            weeklyHeaderText.setVisibility(View.GONE);
            chartLayout.setVisibility(View.GONE);

        }
    }

    /**
     * Chooses which field set by showWeeklyChart feeds the question-type list; the first two
     * subject resources map to their own fields and any other subject string falls back to
     * englishSubject.
     */
    private void updateQuestionTypes(String subject) {
        if (getString(R.string.yuwen_text).equals(subject)) {
            // 语文科目的知识类型数据
            showQuestionTypes(chineseSubject);
        } else if (getString(R.string.shuxue_text).equals(subject)) {
            // 数学科目的知识类型数据
            showQuestionTypes(mathSubject);
        } else {
            // 英语科目的知识类型数据
            showQuestionTypes(englishSubject);
        }
    }

    /**
     * Looks up the subject entries again into locals that shadow the fields, matching all three
     * resource strings exactly, so entries with other subject text are ignored here. The selected
     * subject is then compared with the Chinese and math entries' own subject text, falling back
     * to the English entry.
     */
    private void updateTraining(String subject) {
        if (yueBaoData.getSubjectKnowledgeInfoList() != null && yueBaoData.getSubjectKnowledgeInfoList().size() > 0) {
            YueBaoData.SubjectKnowledgeInfoListBean chineseSubject = null;
            YueBaoData.SubjectKnowledgeInfoListBean mathSubject = null;
            YueBaoData.SubjectKnowledgeInfoListBean englishSubject = null;
            for (YueBaoData.SubjectKnowledgeInfoListBean subjectKnowledgeInfoListBean : yueBaoData.getSubjectKnowledgeInfoList()) {
                if (getString(R.string.yuwen_text).equals(subjectKnowledgeInfoListBean.getSubject())) {
                    chineseSubject = subjectKnowledgeInfoListBean;
                } else if (getString(R.string.shuxue_text).equals(subjectKnowledgeInfoListBean.getSubject())) {
                    mathSubject = subjectKnowledgeInfoListBean;
                } else if (getString(R.string.yingyu_text).equals(subjectKnowledgeInfoListBean.getSubject())) {
                    englishSubject = subjectKnowledgeInfoListBean;
                }
            }
            if (subject.equals(chineseSubject.getSubject())) {
                showTrainingDetails(chineseSubject);
            } else if (subject.equals(mathSubject.getSubject())) {
                showTrainingDetails(mathSubject);
            } else {
                showTrainingDetails(englishSubject);
            }
        }
    }

    /**
     * Fills the training section from the subject's training list. Type 2 is practice, 3
     * progressive and 4 frequent test, while type 1 and unknown types are skipped; a later entry
     * of the same type replaces an earlier one. With no training list the whole section is hidden.
     */
    private void showTrainingDetails(YueBaoData.SubjectKnowledgeInfoListBean subjectKnowledgeInfoListBean) {
        if (subjectKnowledgeInfoListBean.getTrainingList() != null && subjectKnowledgeInfoListBean.getTrainingList().size() > 0) {
            trainingLayout.setVisibility(View.VISIBLE);
            YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean practiceBean = null;
            YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean progressiveBean = null;
            YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean frequentTestBean = null;
            for (YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean trainingListDTO : subjectKnowledgeInfoListBean.getTrainingList()) {
                switch (trainingListDTO.getType()) {
                    case 1:
                        break;
                    case 2:
                        practiceBean = trainingListDTO;
                        break;
                    case 3:
                        progressiveBean = trainingListDTO;
                        break;
                    case 4:
                        frequentTestBean = trainingListDTO;
                        break;
                    default:
                        break;
                }
            }
            // Practice training only shows its count; without a practice entry its layout is
            // hidden.
            if (practiceBean != null) {
                practiceLayout.setVisibility(View.VISIBLE);
                practiceCountText.setText("" + practiceBean.getCount());
            } else {
                practiceLayout.setVisibility(View.GONE);

            }
            // Progressive training shows its count and its number of improved knowledge points,
            // and drives the first pie chart with the improved and not-improved counts.
            if (progressiveBean != null) {
                progressiveLayout.setVisibility(View.VISIBLE);
                progressiveCountText.setText("" + progressiveBean.getCount());
                progressiveKnowledgeText.setText("" + progressiveBean.getProgressiveKnowledgeCount());
                //知识点提升饼状图
                setupPieChart(progressiveBean.getProgressiveKnowledgeCount(), progressiveBean.getNotProgressiveKnowledgeCount(), 1);
            } else {
                progressiveLayout.setVisibility(View.GONE);
            }
            // The frequent-test entry drives the other two pie charts, the four-number summary and
            // the list of points needing work. Each setupPieChart call also sets the shared
            // pieChartsLayout, so the last call made in this method decides whether that layout is
            // visible.
            if (frequentTestBean != null) {
                frequentTestLayout.setVisibility(View.VISIBLE);
                frequentTestCountText.setText("" + frequentTestBean.getCount());
                //掌握的高频考点饼状图
                setupPieChart(frequentTestBean.getMasteredFrequentTestKnowledgeCount(), frequentTestBean.getOtherMasteredKnowledgeCount(), 2);
                //待巩固的高频考点饼状图
                setupPieChart(frequentTestBean.getNeedStrengthenFrequentTestKnowledgeCount(), frequentTestBean.getOtherNeedStrengthenKnowledgeCount(), 3);
                // The summary resource is formatted with the total, frequent-test, mastered and
                // need-strengthening counts in that order, then parsed as HTML.
                knowledgeSummaryText.setText(Html.fromHtml(String.format(getString(R.string.knowledge_summary_text), frequentTestBean.getTotalKnowledgeCount(), frequentTestBean.getFrequentTestKnowledgeCount(), frequentTestBean.getMasteredKnowledgeCount(), frequentTestBean.getNeedStrengthenKnowledgeCount())));
                // The weak-point list is cleared before refilling so a subject without such points
                // does not keep the previous subject's entries in the backing list.
                weakKnowledges.clear();
                if (frequentTestBean.getNeedStrenthenKnowledgeList() != null && frequentTestBean.getNeedStrenthenKnowledgeList().size() > 0) {
                    weakKnowledgeList.setVisibility(View.VISIBLE);
                    weakKnowledges.addAll(frequentTestBean.getNeedStrenthenKnowledgeList());
                    weakKnowledgeAdapter.notifyDataSetChanged();
                } else {
                    weakKnowledgeList.setVisibility(View.GONE);
                }
            } else {
                // Without a frequent-test entry only frequentTestLayout is hidden; the pie charts
                // for types 2 and 3, the summary text and the weak list keep what an earlier
                // subject set.
                frequentTestLayout.setVisibility(View.GONE);
            }
        } else {
            trainingLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Shows a confirmation dialog before sharing. The first listener only closes it and re-enables
     * sharing; the second shares a screenshot when no PDF path is known, or hands the PDF path to
     * WeixinReportShare otherwise.
     */
    private void showShareDialog() {
        // The share title joins the current calendar year with reportMonth, for example a year plus
        // "年" plus "3" plus "月".
        String lastMonth = (Calendar.getInstance().get(Calendar.YEAR)) + "年" + reportMonth + "月";

        // The message and the share description are formatted from the same title and subject; the
        // description later becomes the prefix of the share request's transaction string.
        String message = String.format(getString(R.string.yuebao_share_tips), lastMonth, subjectName);
        String transaction = String.format(getString(R.string.yuebao_share_desc), lastMonth, subjectName);
        shareDialog = DialogHelper.createSimpleDialog(appContext,
                message, getString(R.string.gotit_text)
                , getString(R.string.share_text), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shareDialog != null && shareDialog.isShowing()) {
                            shareDialog.dismiss();
                        }
                        canShare = true;
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shareDialog != null && shareDialog.isShowing()) {
                            shareDialog.dismiss();
                        }
                        // An empty path takes the screenshot route: the share button is hidden
                        // while the scroll view is captured into a bitmap, the bitmap is saved
                        // through MediaFileUtils, and both go to shareToWeixin, which resets
                        // canShare.
                        if (TextUtils.isEmpty(pdfFilePath)) {
                            shareButton.setVisibility(View.INVISIBLE);
                            //截取屏幕的bitmap
                            Bitmap bm = ImageLoader.captureView(scrollView);
                            String imagePath = MediaFileUtils.saveBitmap(bm);
                            shareToWeixin(transaction, bm, imagePath);
                            shareButton.setVisibility(View.VISIBLE);

                        } else {
                            // In the PDF route sharing is re-enabled at once, and the returned
                            // value is kept so onResume can pass it to deleteLocalPdf.
                            canShare = true;
                            reportUrl = WeixinReportShare.getInstance(appContext).downloadPdfAndShare(pdfFilePath);
                        }
                    }
                });
        // canShare is cleared only when a dialog was created and shown, so a null dialog leaves
        // sharing enabled.
        if (shareDialog != null) {
            canShare = false;
            shareDialog.show();
        }


    }


    /**
     * Draws the grouped bar chart of not-mastered, partially mastered and mastered counts for the
     * three subjects. Matching list entries replace the default count beans, with any unmatched
     * subject text stored as English. The chart data is rebuilt on every call, and with no count
     * list the layout is hidden.
     */
    private void showKnowledgeCountChart() {
        if (yueBaoData.getKnowledgeCountList() != null && yueBaoData.getKnowledgeCountList().size() > 0) {
            for (YueBaoData.KnowledgeCountListBean knowledgeCountListBean : yueBaoData.getKnowledgeCountList()) {
                if (getString(R.string.yuwen_text).equals(knowledgeCountListBean.getSubject())) {
                    chineseKnowledgeCount = knowledgeCountListBean;
                } else if (getString(R.string.shuxue_text).equals(knowledgeCountListBean.getSubject())) {
                    mathKnowledgeCount = knowledgeCountListBean;
                } else {
                    englishKnowledgeCount = knowledgeCountListBean;
                }
            }
            // The y maximum is the largest of the nine counts plus one, from computeMaxCount.
            int maxNumber = computeMaxCount();
            knowledgeCountLayout.setVisibility(View.VISIBLE);
            knowledgeCountChart.setDrawGridBackground(false);
            knowledgeCountChart.setDrawBorders(false);
            knowledgeCountChart.getDescription().setEnabled(false);
            knowledgeCountChart.setDragEnabled(false);
            knowledgeCountChart.setTouchEnabled(false);

            XAxis xAxis = knowledgeCountChart.getXAxis();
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
            // Labels are blanked on both axes, so only the value drawn on each bar carries a
            // number.
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return "";
                }
            });

            YAxis rightYAxis = knowledgeCountChart.getAxisRight();
            rightYAxis.setEnabled(false);

            YAxis leftYAxis = knowledgeCountChart.getAxisLeft();
            leftYAxis.enableGridDashedLine(10f, 10f, 0f);
            leftYAxis.setDrawZeroLine(false);
            leftYAxis.setTextSize(9f);
            leftYAxis.setTextColor(Color.parseColor("#393939"));
            leftYAxis.setAxisMinimum(0f);
            leftYAxis.setAxisMaximum((float) maxNumber);
            leftYAxis.setDrawAxisLine(false);
            xAxis.setLabelCount(1);
            leftYAxis.setXOffset(10f);
            leftYAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    String number = value + "";
                    return "";
                }
            });
            knowledgeCountChart.getLegend().setEnabled(false);

            ArrayList<BarEntry> set1Entries = new ArrayList<>();

            ArrayList<BarEntry> set2Entries = new ArrayList<>();


            ArrayList<BarEntry> set3Entries = new ArrayList<>();
            // Bars sit in three groups of three: not mastered at x 0, 0.5 and 1, partially
            // mastered at 3, 3.5 and 4, mastered at 6, 6.5 and 7, each group ordered Chinese,
            // math, English. With a bar width of 0.35 the bars in a group, 0.5 apart, do not
            // touch, and the groups are 2 units apart.
            BarEntry chinese1BarEntry = new BarEntry(0.0f, (float) chineseKnowledgeCount.getNotMasteredCount());
            BarEntry chinese2BarEntry = new BarEntry(2.0f + 1f, (float) chineseKnowledgeCount.getPartiallyMasteredCount());
            BarEntry chinese3BarEntry = new BarEntry(4.0f + 2f, (float) chineseKnowledgeCount.getMasteredCount());
            set1Entries.add(chinese1BarEntry);
            set1Entries.add(chinese2BarEntry);
            set1Entries.add(chinese3BarEntry);

            BarEntry math1BarEntry = new BarEntry(0.5f, (float) mathKnowledgeCount.getNotMasteredCount());
            BarEntry math2BarEntry = new BarEntry(2.5f + 1f, (float) mathKnowledgeCount.getPartiallyMasteredCount());
            BarEntry math3BarEntry = new BarEntry(4.5f + 2f, (float) mathKnowledgeCount.getMasteredCount());
            set2Entries.add(math1BarEntry);
            set2Entries.add(math2BarEntry);
            set2Entries.add(math3BarEntry);

            BarEntry english1BarEntry = new BarEntry(1.0f, (float) englishKnowledgeCount.getNotMasteredCount());
            BarEntry english2BarEntry = new BarEntry(3.0f + 1f, (float) englishKnowledgeCount.getPartiallyMasteredCount());
            BarEntry english3BarEntry = new BarEntry(5.0f + 2f, (float) englishKnowledgeCount.getMasteredCount());
            set3Entries.add(english1BarEntry);
            set3Entries.add(english2BarEntry);
            set3Entries.add(english3BarEntry);


            // Each dataset is one subject with its own fixed colour, and its value labels show the
            // count truncated to an int.
            BaseDataSet<BarEntry> set1 = new BarDataSet(set1Entries, "语文");
            set1.setAxisDependency(YAxis.AxisDependency.LEFT);
            set1.setColor(Color.parseColor("#FF6465"));
            set1.setValueTextColor(Color.parseColor("#393939"));
            set1.setValueTextSize(10f);
            set1.setLabel("语文");
            set1.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry e, int index, ViewPortHandler port) {
                    int number = (int) value;
                    return number + "";
                }
            });


            BaseDataSet<BarEntry> set2 = new BarDataSet(set2Entries, "数学");
            set2.setAxisDependency(YAxis.AxisDependency.LEFT);
            set2.setColor(Color.parseColor("#FDD763"));
            set2.setValueTextColor(Color.parseColor("#393939"));
            set2.setValueTextSize(10f);
            set2.setLabel("数学");
            set2.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry e, int index, ViewPortHandler port) {
                    int number = (int) value;
                    return number + "";
                }
            });


            BaseDataSet<BarEntry> set3 = new BarDataSet(set3Entries, "英语");
            set3.setAxisDependency(YAxis.AxisDependency.LEFT);
            set3.setColor(Color.parseColor("#59DD7A"));
            set3.setValueTextColor(Color.parseColor("#393939"));
            set3.setValueTextSize(10f);
            set3.setLabel("英语");
            set3.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry e, int index, ViewPortHandler port) {
                    int number = (int) value;
                    return number + "";
                }
            });


            // The datasets are collected in a raw list and passed to BarData in subject order.
            List dataSets = new ArrayList<>();
            dataSets.add(set1);
            dataSets.add(set2);
            dataSets.add(set3);

            BarData data = new BarData(dataSets);
            data.setBarWidth(0.35f);
            knowledgeCountChart.setData(data);
            knowledgeCountChart.invalidate();
        } else {
            knowledgeCountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Draws one bar per subject for knowledge-point counts, read from the fields that
     * showWeeklyChart assigned, and hides the chart only when all three counts are zero. The y
     * maximum is the largest count rounded up to a multiple of three with three labels, so counts
     * 5, 7 and 2 end the axis at 9.
     */
    private void showKnowledgeNumsChart() {
        if (chineseSubject.getKnowledgeNums() == 0 && mathSubject.getKnowledgeNums() == 0 && englishSubject.getKnowledgeNums() == 0) {
            knowledgeNumsChart.setVisibility(View.GONE);
            knowledgeNumsLayout.setVisibility(View.GONE);
        } else {
            knowledgeNumsChart.setVisibility(View.VISIBLE);
            knowledgeNumsLayout.setVisibility(View.VISIBLE);
            knowledgeNumsChart.setDrawGridBackground(false);
            knowledgeNumsChart.setDrawBorders(false);
            knowledgeNumsChart.getDescription().setEnabled(false);
            knowledgeNumsChart.setDragEnabled(false);
            knowledgeNumsChart.setTouchEnabled(false);
            List<Integer> numbers = new ArrayList<>();
            numbers.add(chineseSubject.getKnowledgeNums());
            numbers.add(mathSubject.getKnowledgeNums());
            numbers.add(englishSubject.getKnowledgeNums());

            int maxNumber = roundUpToThree(numbers);
            XAxis xAxis = knowledgeNumsChart.getXAxis();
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
            // The formatter truncates the axis value to an index and names 0, 1 and 2 after the
            // three subjects; every other position is left blank.
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int index = (int) value;
                    if (index == 0) {
                        return "语文";
                    } else if (index == 1) {
                        return "数学";
                    } else if (index == 2) {
                        return "英语";
                    }
                    return "";
                }
            });

            YAxis rightYAxis = knowledgeNumsChart.getAxisRight();
            rightYAxis.setEnabled(false);

            YAxis leftYAxis = knowledgeNumsChart.getAxisLeft();
            leftYAxis.enableGridDashedLine(10f, 10f, 0f);
            leftYAxis.setDrawZeroLine(false);
            leftYAxis.setTextSize(9f);
            leftYAxis.setTextColor(Color.parseColor("#393939"));
            leftYAxis.setAxisMinimum(0f);
            leftYAxis.setAxisMaximum((float) maxNumber);
            leftYAxis.setLabelCount(3);
            leftYAxis.setLabelCount(3);
            leftYAxis.setDrawAxisLine(false);
            leftYAxis.setXOffset(10f);
            leftYAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return "";
                }
            });
            knowledgeNumsChart.getLegend().setEnabled(false);

            ArrayList<BarEntry> set1Entries = new ArrayList<>();

            ArrayList<BarEntry> set2Entries = new ArrayList<>();


            ArrayList<BarEntry> set3Entries = new ArrayList<>();

            // The Chinese bar sits at 0.13 rather than 0, while math and English sit at 1 and 2;
            // each subject is its own single-entry dataset so it can carry its own colour.
            BarEntry chinese1BarEntry = new BarEntry(0.13f, chineseSubject.getKnowledgeNums());
            BarEntry math2BarEntry = new BarEntry(1.00f, mathSubject.getKnowledgeNums());
            BarEntry english3BarEntry = new BarEntry(2.00f, englishSubject.getKnowledgeNums());
            set1Entries.add(chinese1BarEntry);
            set2Entries.add(math2BarEntry);
            set3Entries.add(english3BarEntry);


            // When the chart already holds three datasets, only their entries are replaced and the
            // colours and formatters from the first build are kept; otherwise the datasets are
            // created in Chinese, math, English order, which is the index order this reuse branch
            // expects.
            if (knowledgeNumsChart.getData() != null && knowledgeNumsChart.getData().getDataSetCount() > 0) {


                BarDataSet set1 = (BarDataSet) knowledgeNumsChart.getData().getDataSetByIndex(0);
                set1.setValues(set1Entries);
                BarDataSet set2 = (BarDataSet) knowledgeNumsChart.getData().getDataSetByIndex(1);
                set2.setValues(set2Entries);
                BarDataSet set3 = (BarDataSet) knowledgeNumsChart.getData().getDataSetByIndex(2);
                set3.setValues(set3Entries);

                knowledgeNumsChart.getData().notifyDataChanged();
                knowledgeNumsChart.notifyDataSetChanged();
            } else {
                BaseDataSet<BarEntry> set1 = new BarDataSet(set1Entries, "语文");
                set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                set1.setColor(Color.parseColor("#FF6465"));
                set1.setValueTextColor(Color.parseColor("#393939"));
                set1.setValueTextSize(10f);
                set1.setLabel("语文");
                set1.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry e, int index, ViewPortHandler port) {
                        int number = (int) value;
                        return number + "";
                    }
                });

                BaseDataSet<BarEntry> set2 = new BarDataSet(set2Entries, "数学");
                set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                set2.setColor(Color.parseColor("#6085EA"));
                set2.setValueTextColor(Color.parseColor("#393939"));
                set2.setValueTextSize(10f);
                set2.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry e, int index, ViewPortHandler port) {
                        int number = (int) value;
                        return number + "";
                    }
                });


                BaseDataSet<BarEntry> set3 = new BarDataSet(set3Entries, "英语");
                set3.setAxisDependency(YAxis.AxisDependency.LEFT);
                set3.setColor(Color.parseColor("#FDD763"));
                set3.setValueTextColor(Color.parseColor("#393939"));
                set3.setValueTextSize(10f);
                set3.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry e, int index, ViewPortHandler port) {
                        int number = (int) value;
                        return number + "";
                    }
                });

                List dataSets = new ArrayList<>();
                dataSets.add(set1);
                dataSets.add(set2);
                dataSets.add(set3);

                BarData data = new BarData(dataSets);
                data.setBarWidth(0.3f);
                knowledgeNumsChart.setData(data);
                knowledgeNumsChart.invalidate();
            }


        }
    }

    /**
     * Same layout as the knowledge-point chart but for question counts: hidden when all three are
     * zero, y maximum rounded up to a multiple of three, one single-entry dataset per subject, and
     * existing datasets reused when present. Example: counts 12, 20 and 8 give 20 / 3 = 6, plus
     * one is 7, so the axis ends at 21.
     */
    private void showQuestionNumsChart() {
        if (chineseSubject.getQuestionNums() == 0 && mathSubject.getQuestionNums() == 0 && englishSubject.getQuestionNums() == 0) {
            questionNumsChart.setVisibility(View.GONE);
            questionNumsLayout.setVisibility(View.GONE);
        } else {
            questionNumsLayout.setVisibility(View.VISIBLE);
            questionNumsChart.setVisibility(View.VISIBLE);
            questionNumsChart.setDrawGridBackground(false);
            questionNumsChart.setDrawBorders(false);
            questionNumsChart.getDescription().setEnabled(false);
            questionNumsChart.setDragEnabled(false);
            questionNumsChart.setTouchEnabled(false);
            List<Integer> numbers = new ArrayList<>();
            numbers.add(chineseSubject.getQuestionNums());
            numbers.add(mathSubject.getQuestionNums());
            numbers.add(englishSubject.getQuestionNums());
            int maxNumber = roundUpToThree(numbers);
            XAxis xAxis = questionNumsChart.getXAxis();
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
                public String getFormattedValue(float value, AxisBase axis) {
                    int index = (int) value;
                    if (index == 0) {
                        return "语文";
                    } else if (index == 1) {
                        return "数学";
                    } else if (index == 2) {
                        return "英语";
                    }
                    return "";
                }
            });


            YAxis rightYAxis = questionNumsChart.getAxisRight();
            rightYAxis.setEnabled(false);

            YAxis leftYAxis = questionNumsChart.getAxisLeft();
            leftYAxis.enableGridDashedLine(10f, 10f, 0f);
            leftYAxis.setDrawZeroLine(false);
            leftYAxis.setTextSize(9f);
            leftYAxis.setTextColor(Color.parseColor("#393939"));
            leftYAxis.setAxisMinimum(0f);
            leftYAxis.setAxisMaximum((float) maxNumber);
            leftYAxis.setAxisMaximum((float) maxNumber);
            leftYAxis.setLabelCount(3);
            leftYAxis.setDrawAxisLine(false);
            leftYAxis.setXOffset(10f);
            leftYAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    return "";
                }
            });

            questionNumsChart.getLegend().setEnabled(false);


            ArrayList<BarEntry> set1Entries = new ArrayList<>();

            ArrayList<BarEntry> set2Entries = new ArrayList<>();


            ArrayList<BarEntry> set3Entries = new ArrayList<>();

            // Bar positions match the knowledge-point chart, so the same index-to-subject label
            // mapping applies to both.
            BarEntry chinese1BarEntry = new BarEntry(0.13f, chineseSubject.getQuestionNums());
            BarEntry math2BarEntry = new BarEntry(1.00f, mathSubject.getQuestionNums());
            BarEntry english3BarEntry = new BarEntry(2.00f, englishSubject.getQuestionNums());
            set1Entries.add(chinese1BarEntry);
            set2Entries.add(math2BarEntry);
            set3Entries.add(english3BarEntry);

            if (questionNumsChart.getData() != null && questionNumsChart.getData().getDataSetCount() > 0) {


                BarDataSet set1 = (BarDataSet) questionNumsChart.getData().getDataSetByIndex(0);
                set1.setValues(set1Entries);
                BarDataSet set2 = (BarDataSet) questionNumsChart.getData().getDataSetByIndex(1);
                set2.setValues(set2Entries);
                BarDataSet set3 = (BarDataSet) questionNumsChart.getData().getDataSetByIndex(2);
                set3.setValues(set3Entries);
                questionNumsChart.getData().notifyDataChanged();
                questionNumsChart.notifyDataSetChanged();
            } else {
                BaseDataSet<BarEntry> set1 = new BarDataSet(set1Entries, "语文");
                set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                set1.setColor(Color.parseColor("#FF6465"));
                set1.setValueTextColor(Color.parseColor("#393939"));
                set1.setValueTextSize(10f);
                set1.setLabel("语文");
                set1.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry e, int index, ViewPortHandler port) {
                        int number = (int) value;
                        return number + "";
                    }
                });


                BaseDataSet<BarEntry> set2 = new BarDataSet(set2Entries, "数学");
                set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                set2.setColor(Color.parseColor("#6085EA"));
                set2.setValueTextColor(Color.parseColor("#393939"));
                set2.setValueTextSize(10f);
                set2.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry e, int index, ViewPortHandler port) {
                        int number = (int) value;
                        return number + "";
                    }
                });

                BaseDataSet<BarEntry> set3 = new BarDataSet(set3Entries, "英语");
                set3.setAxisDependency(YAxis.AxisDependency.LEFT);
                set3.setColor(Color.parseColor("#FDD763"));
                set3.setValueTextColor(Color.parseColor("#393939"));
                set3.setValueTextSize(10f);
                set3.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry e, int index, ViewPortHandler port) {
                        int number = (int) value;
                        return number + "";
                    }
                });


                List dataSets = new ArrayList<>();
                dataSets.add(set1);
                dataSets.add(set2);
                dataSets.add(set3);

                BarData data = new BarData(dataSets);
                data.setBarWidth(0.3f);
                questionNumsChart.setData(data);
                questionNumsChart.invalidate();
            }
        }
    }


    /**
     * @param nums       第一项数值
     * @param otherNums  第二项数值
     * @param chartType  1：知识点提升饼状图，2：掌握的高频考点饼状图，3：待巩固的高频考点饼状图
     */
    private void setupPieChart(int nums, int otherNums, int chartType) {
        // chartType picks the colours, the two slice labels and the target view: 1 the improvement
        // pie, 2 the frequent-test pie and 3 the weak pie. nums becomes the first slice and
        // otherNums the second.
        String firstColor = "";
        String secondColor = "";
        String firstText = "";
        String secondText = "";
        CustomPieChartView chartView = null;
        switch (chartType) {
            case 1:
                firstColor = "#5CB1F8";
                secondColor = "#B7F1E1";
                firstText = "有提升";
                secondText = "未提升";
                chartView = improvementPieChart;
                break;
            case 2:
                firstColor = "#5CB1F8";
                secondColor = "#B7F1E1";
                firstText = "非常考点";
                secondText = "常考点";
                chartView = frequentPieChart;
                break;
            case 3:
                firstColor = "#FF6465";
                secondColor = "#FDE466";
                firstText = "非常考点";
                secondText = "常考点";
                chartView = weakPieChart;
                break;
            default:
                break;
        }
        // With both values zero this pie and the shared pieChartsLayout are hidden; otherwise both
        // are shown, so among the calls in showTrainingDetails the last one decides the shared
        // layout.
        if (nums == 0 && otherNums == 0) {
            chartView.setVisibility(View.GONE);
            pieChartsLayout.setVisibility(View.GONE);
        } else {
            chartView.setVisibility(View.VISIBLE);
            pieChartsLayout.setVisibility(View.VISIBLE);

            // Two entities are built in slice order and handed to the view, then the title is
            // cleared and clicks, animation and flags are turned off.
            List<CustomPieChartView.PieItem> chartItems = new ArrayList<>();
            CustomPieCartEntity firstEntity = new CustomPieCartEntity();
            firstEntity.setDescription(firstText);
            firstEntity.setValue(nums);
            firstEntity.setColor(firstColor);
            chartItems.add(firstEntity);

            CustomPieCartEntity secondEntity = new CustomPieCartEntity();
            secondEntity.setDescription(secondText);
            secondEntity.setValue(otherNums);
            secondEntity.setColor(secondColor);
            chartItems.add(secondEntity);
            chartView.setData(chartItems);
            chartView.setTitleText("");
            chartView.setClick(false);
            chartView.setAnimEnable(false);
            chartView.setFlagEnabled(false);
        }


    }

    /**
     * Shows the learned-unit sentence and module list for the selected subject, or the no-unit
     * layout when that subject's entry is missing or has no learned units. Entries are looked up
     * again into locals matching the three resources exactly; a subject string matching none of
     * them, or an absent subject list, changes nothing.
     */
    private void updateUnits(String subject) {
        if (yueBaoData.getSubjectKnowledgeInfoList() != null && yueBaoData.getSubjectKnowledgeInfoList().size() > 0) {
            YueBaoData.SubjectKnowledgeInfoListBean chineseSubject = null;
            YueBaoData.SubjectKnowledgeInfoListBean mathSubject = null;
            YueBaoData.SubjectKnowledgeInfoListBean englishSubject = null;
            for (YueBaoData.SubjectKnowledgeInfoListBean subjectKnowledgeInfoListBean : yueBaoData.getSubjectKnowledgeInfoList()) {
                if (getString(R.string.yuwen_text).equals(subjectKnowledgeInfoListBean.getSubject())) {
                    chineseSubject = subjectKnowledgeInfoListBean;
                } else if (getString(R.string.shuxue_text).equals(subjectKnowledgeInfoListBean.getSubject())) {
                    mathSubject = subjectKnowledgeInfoListBean;
                } else if (getString(R.string.yingyu_text).equals(subjectKnowledgeInfoListBean.getSubject())) {
                    englishSubject = subjectKnowledgeInfoListBean;
                }
            }
            if (getString(R.string.yuwen_text).equals(subject)) {
                if (chineseSubject != null && chineseSubject.getLearnedUnitList() != null && chineseSubject.getLearnedUnitList().size() > 0) {
                    unitLayout.setVisibility(View.VISIBLE);
                    noUnitLayout.setVisibility(View.GONE);
                    showUnitNames(chineseSubject);
                    showModules(chineseSubject);
                } else {
                    unitLayout.setVisibility(View.GONE);
                    noUnitLayout.setVisibility(View.VISIBLE);
                }
            } else if (getString(R.string.shuxue_text).equals(subject)) {
                if (mathSubject != null && mathSubject.getLearnedUnitList() != null && mathSubject.getLearnedUnitList().size() > 0) {
                    unitLayout.setVisibility(View.VISIBLE);
                    noUnitLayout.setVisibility(View.GONE);
                    showUnitNames(mathSubject);
                    showModules(mathSubject);
                } else {
                    unitLayout.setVisibility(View.GONE);
                    noUnitLayout.setVisibility(View.VISIBLE);
                }
            } else if (getString(R.string.yingyu_text).equals(subject)) {
                if (englishSubject != null && englishSubject.getLearnedUnitList() != null && englishSubject.getLearnedUnitList().size() > 0) {
                    unitLayout.setVisibility(View.VISIBLE);
                    noUnitLayout.setVisibility(View.GONE);
                    showUnitNames(englishSubject);
                    showModules(englishSubject);
                } else {
                    unitLayout.setVisibility(View.GONE);
                    noUnitLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Replaces the contents of moduleItems with the subject's module list, hiding the list view
     * when there are no modules. A null bean leaves both the list and the view untouched.
     */
    private void showModules(YueBaoData.SubjectKnowledgeInfoListBean subjectKnowledgeInfoListBean) {
        if (subjectKnowledgeInfoListBean != null) {
            List<YueBaoData.SubjectKnowledgeInfoListBean.ModuleList> moduleLists = subjectKnowledgeInfoListBean.getModuleList();
            moduleItems.clear();
            if (moduleLists != null && moduleLists.size() > 0) {
                moduleRecyclerView.setVisibility(View.VISIBLE);
                moduleItems.addAll(moduleLists);
                moduleAdapter.notifyDataSetChanged();
            } else {
                moduleRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a sentence from reportMonth, the unit prefix resource, the unit names split by the
     * separator resource, and the lesson suffix after the last name. Example with units A, B and
     * C: month, prefix, A, separator, B, separator, C, suffix. A single unit takes the else
     * branch, which yields what the loop would. The same prefix resource is used for every
     * subject.
     */
    private void showUnitNames(YueBaoData.SubjectKnowledgeInfoListBean subjectKnowledgeInfoListBean) {
        String text = reportMonth + getString(R.string.yuwen_unit_text);
        if (subjectKnowledgeInfoListBean != null && subjectKnowledgeInfoListBean.getLearnedUnitList() != null && subjectKnowledgeInfoListBean.getLearnedUnitList().size() > 0) {
            if (subjectKnowledgeInfoListBean.getLearnedUnitList() != null && subjectKnowledgeInfoListBean.getLearnedUnitList().size() > 1) {
                for (int i = 0; i < subjectKnowledgeInfoListBean.getLearnedUnitList().size(); i++) {
                    text = text + subjectKnowledgeInfoListBean.getLearnedUnitList().get(i).getUnitName();
                    if (i == subjectKnowledgeInfoListBean.getLearnedUnitList().size() - 1) {
                        text = text + getString(R.string.yuwen_lesson_text);
                    } else {
                        text = text + getString(R.string.du_text);
                    }
                }
            } else {
                {
                    text = text + subjectKnowledgeInfoListBean.getLearnedUnitList().get(0).getUnitName() + getString(R.string.yuwen_lesson_text);
                }
            }
            unitNamesText.setText(text);
        } else {
            unitNamesText.setText("");
        }

    }

    /**
     * Finds the selected subject's entry, takes its PDF path and asks WeixinReportShare for the
     * file size; if no entry matches, a freshly constructed bean supplies the path. When the path
     * is empty or the size is under 100, the share button is disabled and a new report is
     * generated in the WebView, and the generation callback stores a non-empty new path and
     * re-enables the button.
     */
    private void loadPdf(String subject) {
        if (yueBaoData.getSubjectKnowledgeInfoList() != null && yueBaoData.getSubjectKnowledgeInfoList().size() > 0) {
            YueBaoData.SubjectKnowledgeInfoListBean subjectKnowledgeInfoListBean = new YueBaoData.SubjectKnowledgeInfoListBean();
            for (YueBaoData.SubjectKnowledgeInfoListBean candidate : yueBaoData.getSubjectKnowledgeInfoList()) {
                if (subject.equals(candidate.getSubject()) || subject.equals(candidate.getSubject())
                        || subject.equals(candidate.getSubject())) {
                    subjectKnowledgeInfoListBean = candidate;
                }
            }
            // pdfFilePath is updated before the size request returns, so a share during the check
            // uses the path from the report.
            pdfFilePath = "";
            pdfFilePath = subjectKnowledgeInfoListBean.getPdfFilePath();
            // The size callback switches to the UI thread through the hosting activity before
            // touching views, and its result is cast to a Long.
            WeixinReportShare.getInstance(appContext).fetchPdfSize(pdfFilePath, new ResultCallback() {

                @Override
                public void onResult(int resultCode, Object result) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            long fileSize = (Long) result;
                            WeixinReportShare.getInstance(appContext).setReportType(WeixinReportShare.REPORT_MONTHLY);
                            // An empty path and a size under 100 are both treated as no usable
                            // PDF; a usable PDF leaves the share button as it is.
                            if (TextUtils.isEmpty(pdfFilePath) || fileSize < 100) {
                                shareButton.setEnabled(false);
                                shareButton.setText(R.string.generating_pdf_text);
                                shareButton.setBackgroundResource(R.drawable.shape_disable_share_button);
                                String url = WeixinReportShare.getInstance(appContext).getMonthlyReportUrl();
                                // Generation parameters use vipId and the current subjectName,
                                // with the last two arguments empty.
                                Map<String, Object> params = WeixinReportShare.getInstance(appContext).buildMonthlyParams(vipId, subjectName, "", "");
                                WeixinReportShare.getInstance(appContext).setupReport(webView, url, params, WeixinReportShare.REPORT_MONTHLY, new ResultCallback() {

                                    @Override
                                    public void onResult(int code, Object generatedPath) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Logger.debug(logTag, "ShareWeixinPDFUtil onResult=" + generatedPath);
                                                String newPdfPath = (String) generatedPath;
                                                // An empty generated path keeps the earlier
                                                // pdfFilePath, but the button is restored to its
                                                // enabled share state in both cases.
                                                if (!TextUtils.isEmpty(newPdfPath)) {
                                                    pdfFilePath = newPdfPath;
                                                }
                                                shareButton.setEnabled(true);
                                                shareButton.setText(R.string.share_report_text);
                                                shareButton.setBackgroundResource(R.drawable.bg_share_button);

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
     * Requests the monthly report for vipId, leaving year and month empty, as a JSON body sent
     * with the stored token. On a reply relativeContainer is hidden, and a "success" status leads
     * to renderReport while any other status shows the empty layout and a toast with the server
     * message. A request error also hides relativeContainer and shows the empty layout.
     */
    public void loadMonthlyReport() {
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", vipId);
        params.put("year", "");
        params.put("month", "");
        // The parameters are serialised with Gson, so gson must exist before this runs, as
        // onCreateView ensures.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(params));
        ApiClient.getInstance().getApi().getMonthlyReport(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) {
                        relativeContainer.setVisibility(View.GONE);
                        Logger.debug(logTag, "monthlyReport data=" + responseResult);
                        if ("success".equals(responseResult.getStatus())) {
                            renderReport(responseResult);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                            ToastUtils.showToast(appContext, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // The base ErrorConsumer handles the throwable first, then the fragment
                        // logs it and switches to its empty state.
                        super.accept(e);
                        Logger.debug(logTag, "monthlyReport throwable=" + e);
                        emptyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        relativeContainer.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Setup order: appContext and gson first since later steps use them, initLists before
     * initViews so ModuleAdapter gets a list, initViews before bindClickListeners so the buttons
     * exist, and the report request last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yuebao, container, false);
        appContext = getActivity();
        gson = new Gson();
        initLists();
        initViews(view);
        bindClickListeners();
        loadData();
        return view;
    }

    @Override
    public void onResume() {
        // Runs on every resume, including the first, when reportUrl still holds its empty starting
        // value; after a PDF share it receives the value that share returned.
        super.onResume();
        WeixinReportShare.getInstance(appContext).deleteLocalPdf(reportUrl);
    }

    /**
     * Sends the screenshot to a chat session through the WeChat SDK. A saved file path is
     * preferred; without one the image object is built from the bitmap itself. A 200 by 200
     * thumbnail is scaled from the bitmap before the bitmap is recycled, so the caller must not
     * use the bitmap afterwards.
     */
    public void shareToWeixin(String transaction, final Bitmap bitmap, String imagePath) {
        hideLoading();
        WXImageObject imageObject = null;
        if (!TextUtils.isEmpty(imagePath)) {
            imageObject = new WXImageObject();
            imageObject.setImagePath(imagePath);
        } else {
            imageObject = new WXImageObject(bitmap);
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        bitmap.recycle();
        msg.thumbData = ImageLoader.bitmapToBytes(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current time in milliseconds to the description gives each request a
        // distinct transaction string.
        req.transaction = transaction + Long.toString(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the message to a chat conversation, which the user picks in the
        // WeChat app.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // 调用api接口，发送数据到微信
        SSApplication.wxApi.sendReq(req);
        canShare = true;
    }

    public void hideLoading() {
        if (loadingHelper != null) {
            loadingHelper.dismiss();
        }
    }


    /**
     * Must run before initViews because the module adapter is built with this list.
     */
    private void initLists() {
        moduleItems = new ArrayList<>();
    }

    /**
     * Returns true when value is zero or an exact multiple of its integer part. For 3.0, 3.0 % 3
     * is 0, so true; for 2.5, 2.5 % 2 is 0.5, so false; for 0.5 the integer part is 0, the
     * remainder is NaN and the comparison fails, and 0.5 is not zero, so false. For 0 the
     * remainder is also NaN, so only the explicit zero check returns true.
     */
    public static boolean isWholeNumber(double value) {
        return value % ((int) value) == 0.0 || value == 0.0;
    }


    /**
     * Single entry point for loading, called from onCreateView; it only starts the monthly report
     * request.
     */
    private void loadData() {


        loadMonthlyReport();
    }


    /**
     * Must be called before onCreateView, because the report request and both history buttons read
     * this value.
     */
    public void setVipId(String vipId) {
        this.vipId = vipId;
    }


}
