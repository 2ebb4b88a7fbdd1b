/*
 * Shows a teacher one class's monthly report for the year and month passed in the launching
 * intent. onCreate reads the extras and binds the views and adapters, then posts a JSON request
 * holding the class id, year and month. A successful response is parsed into YueBaoData by
 * showMonthlyReport, which fills the summary texts, renders the weekly score trend line chart and
 * then the question-count and knowledge-count bar charts, and finally selects the first subject
 * tab. renderTrendChart also sorts the subject list into the chineseInfo, mathInfo and englishInfo
 * fields, which the two bar charts, the chart callbacks and the tab handlers read afterwards, so
 * it must run before them. Tab clicks redraw the learned-unit sentence, module list and
 * question-type list for one subject, and the share button asks for confirmation, captures the
 * scroll view as a bitmap and sends it to a WeChat chat.
 */
package com.bralavio.fullparent.Master;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.utils.ViewPortHandler;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.YueBaoData;
import com.bralavio.fullparent.Parent.Data.YueBaoData.SubjectKnowledgeInfoListBean;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.MessageDialog;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.GifView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import app.adapter2.MasteryAdapter;
import app.adapter2.ModuleAdapter;

import app.model.ResponseResult;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.formatter.IValueFormatter;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * Overrides BaseActivity's dismissLoading and showLoadingText with a lazily created MessageDialog,
 * while the first report load shows progress through loadingLayout and its GIF instead.
 */
public class TeacherClassYbHisDetailActivity extends BaseActivity {
    /**
     * Log tag passed to every Logger.debug call here, including those inside the chart value
     * formatters.
     */
    private String tag = TeacherClassYbHisDetailActivity.class.getSimpleName();
    /**
     * classId, year and month arrive as string extras and go unchanged into the request body; year
     * and month also form the toolbar title and are handed to ModuleAdapter.
     */
    private String classId;
    private String year;
    private String month;
    private Context context;
    private CommenToolBar toolBar;
    private TextView shareButton;

    private RelativeLayout loadingLayout;
    private GifView loadingGif;

    private Gson gson;

    private NestedScrollView scrollView;
    private MessageDialog loadingDialog;
    private Dialog shareDialog;

    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;

    private LineChart trendChart;

    /**
     * Month taken from the parsed report, not from the month extra. It prefixes the proportion
     * sentence and the learned-unit sentence, and it is the month shown in the share title and
     * message.
     */
    private String lastMonth;
    private TextView chineseScoreText;
    private TextView mathScoreText;
    private TextView englishScoreText;
    private LinearLayout chartDetailLayout;
    private TextView trendTitle;
    private RecyclerView moduleRecycler;
    private RecyclerView questionTypeRecycler;
    private ModuleAdapter moduleAdapter;
    /**
     * The same list instance is handed to ModuleAdapter in initViews, and renderModules clears and
     * refills it in place, so it must not be reassigned after initViews or the adapter would keep
     * showing the old list.
     */
    private List<YueBaoData.SubjectKnowledgeInfoListBean.ModuleList> moduleList;
    private MasteryAdapter questionTypeAdapter;
    /**
     * Created at declaration because MasteryAdapter receives this exact instance in initViews;
     * bindQuestionTypes only ever clears and refills it.
     */
    private List<YueBaoData.SubjectKnowledgeInfoListBean.QuestionTypeMasteryListBean> questionTypeList = new ArrayList<>();

    private BarChart questionChart;
    private BarChart knowledgeChart;

    private LinearLayout questionTypeLayout;
    private LinearLayout trendChartLayout;
    private LinearLayout trendInfoLayout;
    private LinearLayout questionChartLayout;
    private LinearLayout knowledgeChartLayout;
    private LinearLayout unitsLayout;
    private LinearLayout noUnitsLayout;
    private TextView learnedUnitsText;
    private TextView chineseTab;
    private TextView mathTab;
    private TextView englishTab;
    /**
     * Subject of the selected tab, overwritten by applySubjectSelection and read only when the
     * share title and dialog message are composed.
     */
    private String subject = "语文";

    /**
     * Parsed report set by showMonthlyReport. The render methods and updateLearnedUnits
     * dereference it without a null check, so they may only run after a successful parse.
     */
    private YueBaoData data;
    /**
     * One report bean per subject, filled by renderTrendChart and replaced with empty beans when a
     * subject is absent, so the bar charts can read their counts without null checks.
     */
    YueBaoData.SubjectKnowledgeInfoListBean chineseInfo = null;
    YueBaoData.SubjectKnowledgeInfoListBean mathInfo = null;
    YueBaoData.SubjectKnowledgeInfoListBean englishInfo = null;

    private TextView proportionText;
    private TextView learningScoreText;
    private TextView headerText;
    private TextView questionTotalText;
    /**
     * Cleared while the share confirmation dialog is open so repeated taps on the share button do
     * not stack dialogs; set again by the cancel button and at the end of shareToWeChat.
     */
    private boolean canShare = true;
    private TextView lastMonthText;

    /**
     * Returns the largest value rounded up to a multiple of 3, used as the bar charts' y-axis
     * maximum. For 7, 10 and 4 the maximum 10 gives (10 / 3 + 1) * 3 = 12, while a maximum of 12
     * is returned as is. A null or empty list gives 0. The caller's list is sorted in place in
     * descending order.
     */
    private int maxRoundedValue(List<Integer> list) {

        if (list == null || list.size() <= 0) {
            return 0;
        } else {
            // 对列表进行排序
            Collections.sort(list, Collections.reverseOrder());
            // 获取最大值
            int max = list.get(0);
            // 如果最大值本身可以被3整除，直接返回
            if (max % 3 == 0) {
                return max;
            } else {
                // 如果最大值不能被3整除，找到一个更大的可以被3整除的数
                return ((max / 3) + 1) * 3;
            }
        }
    }
    /**
     * Creates moduleList and reads the three extras; it must run before initViews, which hands
     * moduleList, year and month to the adapter and the toolbar.
     */
    private void readIntentExtras() {
        moduleList = new ArrayList<>();
        classId = getIntent().getStringExtra("classId");
        year = getIntent().getStringExtra("year");
        month = getIntent().getStringExtra("month");
    }

    /**
     * Each tab passes its subject resource string to applySubjectSelection, the same strings that
     * later match report beans by subject. The share button opens the dialog only while canShare
     * is set.
     */
    private void setClickListeners() {

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canShare) {
                    showShareDialog();
                }
            }
        });

        chineseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySubjectSelection(getString(R.string.subject_chinese));
            }
        });

        mathTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySubjectSelection(getString(R.string.subject_math));
            }
        });

        englishTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applySubjectSelection(getString(R.string.subject_english));
            }
        });
    }
    /**
     * Binds all views and creates both RecyclerView adapters over the shared lists; it needs
     * context and the intent extras to be set already.
     */
    private void initViews() {
        toolBar = findViewById(R.id.toolBar);
        scrollView = findViewById(R.id.scrollView);
        shareButton = findViewById(R.id.share_button);
        loadingLayout = findViewById(R.id.rl_loading);
        loadingGif = findViewById(R.id.loading_gif);
        moduleRecycler = findViewById(R.id.moduleRecycler);
        proportionText = findViewById(R.id.proportionText);
        learningScoreText = findViewById(R.id.learningScoreText);
        headerText = findViewById(R.id.headerText);
        questionTotalText = findViewById(R.id.questionTotalText);
        chineseTab = findViewById(R.id.chineseTab);
        mathTab = findViewById(R.id.mathTab);
        englishTab = findViewById(R.id.englishTab);
        unitsLayout = findViewById(R.id.unitsLayout);
        noUnitsLayout = findViewById(R.id.noUnitsLayout);
        learnedUnitsText = findViewById(R.id.learnedUnitsText);
        contentLayout = findViewById(R.id.contentLayout);
        emptyLayout = findViewById(R.id.emptyLayout);
        trendChart = findViewById(R.id.trendChart);
        questionChart = findViewById(R.id.questionChart);
        knowledgeChart = findViewById(R.id.knowledgeChart);
        questionTypeRecycler = findViewById(R.id.questionTypeRecycler);
        chartDetailLayout = findViewById(R.id.chartDetailLayout);
        questionTypeLayout = findViewById(R.id.questionTypeLayout);
        trendChartLayout = findViewById(R.id.trendChartLayout);
        trendInfoLayout = findViewById(R.id.trendInfoLayout);
        trendTitle = findViewById(R.id.trendTitle);
        lastMonthText = findViewById(R.id.lastMonthText);
        chineseScoreText = findViewById(R.id.chineseScoreText);
        mathScoreText = findViewById(R.id.mathScoreText);
        englishScoreText = findViewById(R.id.englishScoreText);
        questionChartLayout = findViewById(R.id.questionChartLayout);
        knowledgeChartLayout = findViewById(R.id.knowledgeChartLayout);
        loadingGif.setImageResource(R.mipmap.loading128);

        // 设置Adapter
        moduleAdapter = new ModuleAdapter(context, moduleList);
        // Settings passed straight to ModuleAdapter before it is attached; the module rows take
        // the report's year and month from here.
        moduleAdapter.setCuotiType("1");
        moduleAdapter.setYearMonth(year,month);
        moduleAdapter.setExpanded(true);
        moduleRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        moduleRecycler.setAdapter(moduleAdapter);

        // Edit mode is switched on before the adapter is attached, so the question-type rows are
        // built in that mode from the first bind.
        questionTypeAdapter = new MasteryAdapter(context, questionTypeList);
        questionTypeAdapter.setEditMode(true);
        questionTypeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        questionTypeRecycler.setAdapter(questionTypeAdapter);
        // Title is the year extra followed by 年 and the month extra followed by 月, taken from the
        // request parameters rather than from the response.
        toolBar.setTitleText(year + "年" + month + "月");
    }

    /**
     * Shows the empty layout when the response carries no data or it parses to null; otherwise
     * fills the header texts and charts from the parsed report.
     */
    private void showMonthlyReport(ResponseResult data) {
        if (data.getData() != null) {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // Stores the parse result in the data field, which every later render step and the tab
            // handlers read.
            this.data = gson.fromJson(data.getData(), YueBaoData.class);
            if (this.data != null) {
                lastMonth = this.data.getLastMonth();
                lastMonthText.setText(String.format(getString(R.string.teacher_class_learning_build), lastMonth));
                // Scores of zero or below are shown as the plain text 0; positive scores are
                // turned into display text by DisplayUtils.
                if (this.data.getLearningScore() > 0) {
                    learningScoreText.setText(DisplayUtils.getScoreLevelText(context, this.data.getLearningScore()));
                } else {
                    learningScoreText.setText("0");
                }
                // The proportion is multiplied by 100 and truncated, so 0.375 gives 37. Zero or
                // less leaves the sentence empty, while a positive value builds HTML with the
                // percentage in a red font tag between lastMonth and the two trend strings.
                int proportion = (int) (this.data.getTranscendedStudentProportion() * 100);
                if (proportion > 0) {
                    String fullText = lastMonth+getString(R.string.yuebao_trend)+"<font color=\"#FF6465\">" + proportion + "%</font>"+getString(R.string.yuebao_trend_2);
                    Spanned trendSpanned = Html.fromHtml(fullText);
                    proportionText.setText(trendSpanned);
                } else {
                    // Setting an empty Spanned clears any sentence left from an earlier response.
                    String fullText = "";
                    Spanned trendSpanned = Html.fromHtml(fullText);
                    proportionText.setText(trendSpanned);
                }

                if (this.data.getQuestionTotal() > 0) {
                    questionTotalText.setText(this.data.getQuestionTotal() + "");
                } else {
                    questionTotalText.setText("0");
                }
                // renderTrendChart must come first because it fills chineseInfo, mathInfo and
                // englishInfo, which the two bar charts read without null checks; when the subject
                // list is empty all three renderers return early together.
                renderTrendChart();
                renderQuestionChart();
                renderKnowledgeChart();
                // Simulates a tap so the Chinese tab is highlighted and its learned units, modules
                // and question types are filled through the normal click path.
                chineseTab.performClick();
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                contentLayout.setVisibility(View.GONE);
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The shared list is cleared on every call. Rows are added and the adapter notified only when
     * the bean has at least one question type; a null bean or a null or empty list hides both the
     * recycler and its section.
     */
    private void bindQuestionTypes(SubjectKnowledgeInfoListBean subjectBean) {
        questionTypeList.clear();
        if (subjectBean != null && subjectBean.getQuestionTypeMasteryList() != null && subjectBean.getQuestionTypeMasteryList().size() > 0) {
            questionTypeRecycler.setVisibility(View.VISIBLE);
            questionTypeLayout.setVisibility(View.VISIBLE);
            questionTypeList.addAll(subjectBean.getQuestionTypeMasteryList());
            questionTypeAdapter.notifyDataSetChanged();
        } else {
            questionTypeRecycler.setVisibility(View.GONE);
            questionTypeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resets all three tabs to the plain text color with no background, then highlights one. Any
     * subject string other than English or math highlights the Chinese tab.
     */
    private void applySubjectSelection(String sub) {
        subject = sub;
        chineseTab.setBackground(null);
        mathTab.setBackground(null);
        englishTab.setBackground(null);
        chineseTab.setTextColor(getResources().getColor(R.color.Color_373737));
        mathTab.setTextColor(getResources().getColor(R.color.Color_373737));
        englishTab.setTextColor(getResources().getColor(R.color.Color_373737));

        if (sub.equals(getString(R.string.subject_english))) {
            englishTab.setBackgroundResource(R.drawable.shape_bg_gradient_fdd763_f99c5e);
            englishTab.setTextColor(getResources().getColor(R.color.white));
        } else if (sub.equals(getString(R.string.subject_math))) {
            mathTab.setBackgroundResource(R.drawable.shape_bg_gradient_fdd763_f99c5e);
            mathTab.setTextColor(getResources().getColor(R.color.white));
        } else {
            chineseTab.setBackgroundResource(R.drawable.shape_bg_gradient_fdd763_f99c5e);
            chineseTab.setTextColor(getResources().getColor(R.color.white));
        }
        // Units are updated before question types; both look up the subject again by its resource
        // string.
        updateLearnedUnits(sub);
        updateQuestionTypeList(sub);
    }

    /**
     * Builds three line data sets on the first call and on later calls only swaps their values,
     * which relies on the existing data holding the Chinese, math and English sets at indexes 0, 1
     * and 2.
     */
    private void drawTrendChart(ArrayList<Entry> entrieschinese,ArrayList<Entry> entriesmath,ArrayList<Entry> entriesenglish){

        // Reuse path: new values go into the existing sets, and both notify calls are needed so
        // the data recalculates its bounds and the chart redraws.
        if (trendChart.getData() != null &&
                trendChart.getData().getDataSetCount() > 0) {
            ((LineDataSet)trendChart.getData().getDataSetByIndex(0)).setValues(entrieschinese);
            ((LineDataSet)trendChart.getData().getDataSetByIndex(1)).setValues(entriesmath);
            ((LineDataSet)trendChart.getData().getDataSetByIndex(2)).setValues(entriesenglish);
            trendChart.getData().notifyDataChanged();
            trendChart.notifyDataSetChanged();
        } else {
            //语文部分
            LineDataSet set1 = new LineDataSet(entrieschinese, "");
            // Each subject line is styled the same except for its color: a smoothed horizontal
            // curve, 2f wide, with solid 4f circles and 9f value text.
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set1.setColor(getResources().getColor(R.color.Color_FF6465));
            set1.setCircleColor(getResources().getColor(R.color.white));
            set1.setValueTextColor(getResources().getColor(R.color.Color_FF6465));
            set1.setLineWidth(2f);
            set1.setCircleRadius(4f);
            set1.setValueTextSize(9f);
            set1.setDrawFilled(false);
            set1.setDrawCircleHole(false);
            set1.setDrawValues(true);
            // Value labels above the points show 无作业 for weeks flagged with no homework and
            // nothing otherwise, so plotted scores are not printed on the line.
            set1.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int viewPortIndex, ViewPortHandler ph) {
                    // The entry's x is the week's position in the subject's weekly list, because
                    // renderTrendChart creates each entry with x equal to its loop index.
                    int index = (int)entry.getX();
                    Logger.debug(tag, "set1 entry=" + entry + ",value=" + value + ",index=" + index + ",data=" + chineseInfo.getWeeklyReportList().get(index));
                    if (index < chineseInfo.getWeeklyReportList().size() && chineseInfo.getWeeklyReportList().get(index).isNoHomeworkOfMe()) {
                        return "无作业";
                    } else {
                        return "";
                    }
                }
            });
            //数学部分
            LineDataSet set2 = new LineDataSet(entriesmath, "");
            set2.setColor(getResources().getColor(R.color.Color_6085EA));
            set2.setCircleColor(getResources().getColor(R.color.white));
            set2.setValueTextColor(getResources().getColor(R.color.Color_6085EA));
            set2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set2.setLineWidth(2f);
            set2.setCircleRadius(4f);
            set2.setValueTextSize(9f);
            set2.setDrawFilled(false);
            set2.setDrawCircleHole(false);
            set2.setDrawValues(true);
            set2.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int viewPortIndex, ViewPortHandler ph) {
                    int index = (int)entry.getX();
                    // Same label rule as the Chinese set, read from mathInfo's weekly list.
                    Logger.debug(tag, "set2 entry=" + entry + ",value=" + value + ",index=" + index + ",data=" + mathInfo.getWeeklyReportList().get(index));
                    if (index < mathInfo.getWeeklyReportList().size() && mathInfo.getWeeklyReportList().get(index).isNoHomeworkOfMe()) {
                        return "无作业";
                    } else {
                        return "";
                    }
                }
            });
            //英语部分
            LineDataSet set3 = new LineDataSet(entriesenglish, "");
            set3.setColor(getResources().getColor(R.color.Color_FBB84B));
            set3.setCircleColor(getResources().getColor(R.color.white));
            set3.setValueTextColor(getResources().getColor(R.color.Color_FBB84B));
            set3.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set3.setLineWidth(2f);
            set3.setCircleRadius(4f);
            set3.setValueTextSize(9f);
            set3.setDrawFilled(false);
            set3.setDrawCircleHole(false);
            set3.setDrawValues(true);
            set3.setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int viewPortIndex, ViewPortHandler ph) {
                    int index = (int)entry.getX();
                    // Same label rule again, read from englishInfo's weekly list.
                    Logger.debug(tag, "set3 entry=" + entry + ",value=" + value + ",index=" + index + ",data=" + englishInfo.getWeeklyReportList().get(index));
                    if (index < englishInfo.getWeeklyReportList().size() && englishInfo.getWeeklyReportList().get(index).isNoHomeworkOfMe()) {
                        return "无作业";
                    } else {
                        return "";
                    }
                }
            });

            // Insertion order fixes the data set indexes that the reuse branch above addresses.
            ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = new ArrayList<>();

            dataSets.add(set1); // add the data sets
            dataSets.add(set2);
            dataSets.add(set3);
            // create a data object with the data sets
            LineData data = new LineData(dataSets);
            trendChart.setData(data);
            trendChart.invalidate();
        }
    }
    /**
     * True for 0.0 and for values with no fractional part. 2.0 % 2 is 0, so true; 2.5 % 2 is 0.5,
     * so false. For 0.5 the cast gives 0, the double remainder is NaN, and the zero test is also
     * false, so the result is false.
     */
    public static boolean isWholeNumber(double number) {
        return number % (int)number == 0 || number == 0.0;
    }
    /**
     * Returns the bean's own weekly list, or a new empty list when it is null, so callers can read
     * sizes without their own null checks.
     */
    private List<YueBaoData.SubjectKnowledgeInfoListBean.WeeklyReportListBean> weeksOf(SubjectKnowledgeInfoListBean info) {
        if (info.getWeeklyReportList() == null) {
            return new ArrayList<>();
        }
        return info.getWeeklyReportList();
    }
    /**
     * Configures and fills the weekly trend chart and, as a side effect, sets the three
     * per-subject fields. It hides the chart section when there is no subject list or no subject
     * has weekly data.
     */
    private void renderTrendChart() {

        // An empty subject list returns before the per-subject fields are set; the two bar charts
        // and updateLearnedUnits test the same condition and also return.
        if (data.getSubjectKnowledgeInfoList() == null || data.getSubjectKnowledgeInfoList().size() <= 0) {
            trendChart.setVisibility(View.GONE);
            trendChartLayout.setVisibility(View.GONE);
            trendTitle.setVisibility(View.GONE);
            trendInfoLayout.setVisibility(View.GONE);
            return;
        } else {
            if(data!=null&&data.getSubjectKnowledgeInfoList()!=null){
                for (int i = 0; i < data.getSubjectKnowledgeInfoList().size(); i++) {
                    SubjectKnowledgeInfoListBean subjectBean = data.getSubjectKnowledgeInfoList().get(i);
                    //根据学科分类
                    if (getString(R.string.subject_chinese).equals(subjectBean.getSubject())) {
                        chineseInfo = subjectBean;
                    } else if (getString(R.string.subject_math).equals(subjectBean.getSubject())) {
                        mathInfo = subjectBean;
                    } else {
                        englishInfo = subjectBean;
                    }
                }
            }
            // A subject missing from the report is shown like one without any data.
            if (chineseInfo == null) {
                chineseInfo = new SubjectKnowledgeInfoListBean();
            }
            if (mathInfo == null) {
                mathInfo = new SubjectKnowledgeInfoListBean();
            }
            if (englishInfo == null) {
                englishInfo = new SubjectKnowledgeInfoListBean();
            }
            //如果趋势图的数据为空
            if ((chineseInfo.getWeeklyReportList() == null || chineseInfo.getWeeklyReportList().size() <= 0) && (mathInfo.getWeeklyReportList() == null || mathInfo.getWeeklyReportList().size() <= 0) && (englishInfo.getWeeklyReportList() == null || englishInfo.getWeeklyReportList().size() <= 0)) {
                trendChart.setVisibility(View.GONE);
                trendChartLayout.setVisibility(View.GONE);
                trendTitle.setVisibility(View.GONE);
                trendInfoLayout.setVisibility(View.GONE);
                return;
            } else {
                //显示图表，显示趋势表头，显示图表说明
                trendChartLayout.setVisibility(View.VISIBLE);
                trendChart.setVisibility(View.VISIBLE);
                trendTitle.setVisibility(View.VISIBLE);
                trendInfoLayout.setVisibility(View.VISIBLE);
            }
            // Clears child views and requests a redraw before the chart is set up again.
            trendChart.removeAllViews();

            trendChart.invalidate();
            trendChart.setDrawGridBackground(false);
            trendChart.setDrawBorders(false);
            //描述文本
            trendChart.getDescription().setEnabled(false);
            //支持触摸手势
            trendChart.setTouchEnabled(true);
            //支持拖拽
            trendChart.setDragEnabled(false);
            //支持缩放、双手指
            trendChart.setScaleEnabled(false);
            //点击事件
            trendChart.setOnChartValueSelectedListener(new com.github.mikephil.charting.listener.OnChartValueSelectedListener() {
                // A tap on a point fills the detail panel with each subject's score for the same
                // week index. A subject whose list is shorter than the index shows an empty
                // string, and weeks flagged with no homework show 无作业.
                @Override
                public void onValueSelected(Entry e, com.github.mikephil.charting.highlight.Highlight h) {
                    // 获取 X 轴值
                    int index = (int) e.getX();
                    // The index is the tapped entry's x, which equals the week's position in each
                    // subject's weekly list.
                    Logger.debug(tag, "index=" + index);
                    //说明都为空
                    if (chineseInfo == null && mathInfo == null && englishInfo == null) {
                        // The panel is hidden only when all three subject fields are null.
                        chartDetailLayout.setVisibility(View.GONE);
                    } else {
                        chartDetailLayout.setVisibility(View.VISIBLE);
                    }

                    //显示语文的点击对应的详细信息
                    if (chineseInfo != null) {
                        //如果不为空
                        if (chineseInfo.getWeeklyReportList() != null && chineseInfo.getWeeklyReportList().size() > 0 && index < chineseInfo.getWeeklyReportList().size() ) {
                            // The score is converted with string concatenation, so its text
                            // follows the number type returned by getScore.
                            if (chineseInfo.getWeeklyReportList().get(index).isNoHomeworkOfMe()) {
                                chineseScoreText.setText("无作业");
                            } else {
                                chineseScoreText.setText(chineseInfo.getWeeklyReportList().get(index).getScore() + "");
                            }
                        } else {
                            chineseScoreText.setText("");
                        }
                    } else {
                        chineseScoreText.setText("");
                    }

                    //显示数学的点击对应的详细信息
                    if (mathInfo != null) {
                        //如果不为空
                        if (mathInfo.getWeeklyReportList() != null && mathInfo.getWeeklyReportList().size() > 0 && index < mathInfo.getWeeklyReportList().size() ) {
                            if (mathInfo.getWeeklyReportList().get(index).isNoHomeworkOfMe()) {
                                mathScoreText.setText("无作业");
                            } else {
                                mathScoreText.setText(mathInfo.getWeeklyReportList().get(index).getScore() + "");
                            }
                        } else {

                            mathScoreText.setText("");
                        }
                    } else {
                        mathScoreText.setText("");
                    }

                    //显示英语的点击对应的详细信息
                    if (englishInfo != null) {
                        //如果不为空
                        if (englishInfo.getWeeklyReportList() != null && englishInfo.getWeeklyReportList().size() > 0 && index < englishInfo.getWeeklyReportList().size() ) {
                            if (englishInfo.getWeeklyReportList().get(index).isNoHomeworkOfMe()) {
                                englishScoreText.setText("无作业");
                            } else {
                                englishScoreText.setText(englishInfo.getWeeklyReportList().get(index).getScore() + "");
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
            // The x axis sits below the plot with dashed grid lines and no axis line; labels come
            // from the formatter below.
            XAxis xAxis = trendChart.getXAxis();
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
            // A granularity of 1 keeps axis labels on whole x values, which is where the formatter
            // returns week periods.
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);
            //xMin 从0就是周期为0的第一个位置
            xAxis.setAxisMinimum(0);
            // The Chinese weekly list sizes this value, or the first other subject with weeks when
            // Chinese has none. For example, 5 weeks gives 5 - 1 + 0.2 = 4.2.
            final List<YueBaoData.SubjectKnowledgeInfoListBean.WeeklyReportListBean> labelWeeks = !weeksOf(chineseInfo).isEmpty() ? weeksOf(chineseInfo) : (!weeksOf(mathInfo).isEmpty() ? weeksOf(mathInfo) : weeksOf(englishInfo));
            xAxis.setAxisMaximum(labelWeeks.size()-1+0.2f);
            // Labels are read from the same weekly list that sizes the axis. A value of 2.0 shows
            // the third week's period, and 2.5 shows nothing.
            xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                // Whole values index into labelWeeks, while fractional positions such as 1.5 get
                // an empty label.
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    //如果是整数才转化
                    if (isWholeNumber(value)) {
                        return labelWeeks.get((int)value).getPeriod();
                    } else {
                        return "";
                    }
                }
            });

            // Only the left axis is shown; its range runs from -2 to 108, a little wider than 0 to
            // 100.
            YAxis rightAxis = trendChart.getAxisRight();
            rightAxis.setEnabled(false);
            YAxis leftAxis = trendChart.getAxisLeft();
            leftAxis.enableGridDashedLine(10f, 10f, 0f);
            leftAxis.setDrawZeroLine(false);
            leftAxis.setTextSize(9f);
            leftAxis.setTextColor(Color.parseColor("#393939"));
            leftAxis.setAxisMinimum(-2);
            leftAxis.setAxisMaximum(108);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setXOffset(0f);
            leftAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    // Labels drop the fraction and append 分, so 60.0 is shown as 60分.
                    return (int) value + "分";
                }
            });
            trendChart.getLegend().setEnabled(false);
            // 用于存放最终的 Entry 集合
            ArrayList<Entry> entrieschinese = new ArrayList<>();
            // One entry list per subject; each list is only as long as that subject's weekly list,
            // so the lines can end at different weeks.
            ArrayList<Entry> entriesmath = new ArrayList<>();

            ArrayList<Entry> entriesenglish = new ArrayList<>();
            //语文绘制点的集合
            for (int i = 0; i < weeksOf(chineseInfo).size(); i++) {
                // Each point carries a drawable chosen by the week's no-homework flag, using a
                // separate pair of icons for each subject.
                Drawable d = null;
                if (chineseInfo.getWeeklyReportList().get(i).isNoHomeworkOfMe()) {
                    d = getResources().getDrawable(R.mipmap.yb_chinese_point_no);
                } else {
                    d = getResources().getDrawable(R.mipmap.yb_chinese_point);
                }
                //添加到语文绘制点集合中
                entrieschinese.add(new Entry(i, (float) chineseInfo.getWeeklyReportList().get(i).getScore(), d));
            }
            //数学绘制点的集合
            for (int i = 0; i < weeksOf(mathInfo).size(); i++) {
                // Same point building for math, using the math icon pair.
                Drawable d = null;
                if (mathInfo.getWeeklyReportList().get(i).isNoHomeworkOfMe()) {
                    d = getResources().getDrawable(R.mipmap.yb_math_point_no);
                } else {
                    d = getResources().getDrawable(R.mipmap.yb_math_point);
                }
                //添加到数学绘制点集合中
                entriesmath.add(new Entry(i, (float) mathInfo.getWeeklyReportList().get(i).getScore(), d));
            }

            //英语绘制点的集合
            for (int i = 0; i < weeksOf(englishInfo).size(); i++) {
                // Same point building for English, using the English icon pair.
                Drawable d = null;
                if (englishInfo.getWeeklyReportList().get(i).isNoHomeworkOfMe()) {
                    d = getResources().getDrawable(R.mipmap.yb_english_point_no);
                } else {
                    d = getResources().getDrawable(R.mipmap.yb_english_point);
                }
                //添加到英语绘制点集合中
                entriesenglish.add(new Entry(i, (float) englishInfo.getWeeklyReportList().get(i).getScore(), d));
            }
            //绘制图表
            drawTrendChart(entrieschinese,entriesmath,entriesenglish);
        }
    }

    /**
     * Picks the per-subject field filled by renderTrendChart; any subject other than Chinese or
     * math is treated as English. Before renderTrendChart has filled the fields, bindQuestionTypes
     * receives null and hides the section.
     */
    private void updateQuestionTypeList(String sub) {
        if (getString(R.string.subject_chinese).equals(sub)) {
            //更新题型,语文
            bindQuestionTypes(chineseInfo);
        } else if (getString(R.string.subject_math).equals(sub)) {
            //更新题型,数学
            bindQuestionTypes(mathInfo);
        } else {
            //更新题型,英语
            bindQuestionTypes(englishInfo);
        }
    }

    /**
     * Title and message combine the current calendar year with lastMonth from the report and the
     * selected subject through two format strings.
     */
    private void showShareDialog() {
        final String shareTitle = String.format(context.getString(R.string.yuebao_title_share), Calendar.getInstance().get(Calendar.YEAR) + "年" + lastMonth + "月", subject);
        final String dialogMessage = String.format(context.getString(R.string.yuebao_title_share_content), Calendar.getInstance().get(Calendar.YEAR) + "年" + lastMonth + "月", subject);
        // The first button closes the dialog and allows sharing again; the second closes it,
        // captures the scroll view and hands the bitmap and its saved path to shareToWeChat.
        shareDialog = DialogHelper.createSimpleDialog(context, dialogMessage, context.getString(R.string.common_dlg_positive_button_title_weak), context.getString(R.string.common_dlg_positive_button_title_strong), new View.OnClickListener() {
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
                // The share button is hidden during the capture so it does not appear in the
                // shared image, and shown again once sharing has been requested.
                shareButton.setVisibility(View.INVISIBLE);

                Bitmap shareBitmap = ImageLoader.captureView(scrollView);
                // The saved file path is passed on with the bitmap; when it is empty shareToWeChat
                // builds the image object from the bitmap instead.
                String path = MediaFileUtils.saveBitmap(shareBitmap);
                shareToWeChat(shareTitle, shareBitmap, path);
                shareButton.setVisibility(View.VISIBLE);
            }
        });
        // canShare is cleared only when a dialog was actually created, so a failed creation leaves
        // the button usable.
        if (shareDialog != null) {
            canShare = false;
            shareDialog.show();
        }

    }

    /**
     * Draws one bar per subject for the knowledge count. It needs the per-subject fields set by
     * renderTrendChart and hides the chart when there is no subject list or all three counts are
     * 0.
     */
    private void renderKnowledgeChart() {
        if (data.getSubjectKnowledgeInfoList() == null || data.getSubjectKnowledgeInfoList().size() <= 0) {
            knowledgeChart.setVisibility(View.GONE);
            knowledgeChartLayout.setVisibility(View.GONE);
            return;
        } else {

            // The counts are read directly from the three fields, which are non-null here because
            // renderTrendChart replaces missing subjects with empty beans.
            if (chineseInfo.getKnowledgeNums() == 0 && mathInfo.getKnowledgeNums() == 0 && englishInfo.getKnowledgeNums() == 0) {
                knowledgeChart.setVisibility(View.GONE);
                knowledgeChartLayout.setVisibility(View.GONE);
                return;
            } else {
                knowledgeChart.setVisibility(View.VISIBLE);
            }
            // Touch and drag are switched off, so bars cannot be highlighted or the chart moved.
            knowledgeChartLayout.setVisibility(View.VISIBLE);
            knowledgeChart.setDrawGridBackground(false);
            knowledgeChart.setDrawBorders(false);
            //描述文本
            knowledgeChart.getDescription().setEnabled(false);
            // 支持拖拽
            knowledgeChart.setDragEnabled(false);
            // 支持触摸手势
            knowledgeChart.setTouchEnabled(false);
            List<Integer> question = new ArrayList<>();
            //分别添加各个学科的知识点数目
            question.add(chineseInfo.getKnowledgeNums());
            question.add(mathInfo.getKnowledgeNums());
            question.add(englishInfo.getKnowledgeNums());
            // The y maximum is the largest of the three counts rounded up to a multiple of 3;
            // counts of 5, 8 and 2 give 9.
            int maxQuestionValue = maxRoundedValue(question);
            XAxis xAxis = knowledgeChart.getXAxis();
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
            // The x labels map the truncated axis value to a subject name: 0 is 语文, 1 is 数学, 2 is
            // 英语, anything else is empty.
            xAxis.setLabelCount(3);
            xAxis.setYOffset(2f);
            xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    // 获取 X 轴值
                    int index = (int) value;
                    String subjectName = "";
                    switch (index) {
                        case 0:
                            subjectName = "语文";
                            break;
                        case 1:
                            subjectName = "数学";
                            break;
                        case 2:
                            subjectName = "英语";
                            break;
                        default:
                            subjectName = "";
                            break;
                    }
                    return subjectName;
                }
            });

            YAxis rightAxis = knowledgeChart.getAxisRight();
            rightAxis.setEnabled(false);
            YAxis leftAxis = knowledgeChart.getAxisLeft();
            leftAxis.enableGridDashedLine(10f, 10f, 0f);
            leftAxis.setDrawZeroLine(false);
            leftAxis.setTextSize(9f);
            leftAxis.setTextColor(Color.parseColor("#393939"));
            leftAxis.setAxisMinimum(0);
            // The axis runs from 0 to the rounded maximum with three labels requested.
            leftAxis.setAxisMaximum(maxQuestionValue);
            leftAxis.setLabelCount(3);
            leftAxis.setLabelCount(3);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setXOffset(10f);
            // The left axis labels are blanked while its dashed grid lines stay, so counts are
            // read from the value text on the bars.
            leftAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    return "";
                }
            });
            knowledgeChart.getLegend().setEnabled(false);
            //语文部分
            List<BarEntry> entrieschinese = new ArrayList<>();
            //数学部分
            List<BarEntry> entriesmath = new ArrayList<>();
            //英文部分
            List<BarEntry> entriesenglish = new ArrayList<>();
            //语文部分
            entrieschinese.add(new BarEntry(0.13f, chineseInfo.getKnowledgeNums()));
            // Each subject gets its own single-entry data set so every bar can take its own color;
            // math and English sit at x 1 and 2.
            entriesmath.add(new BarEntry(1f, mathInfo.getKnowledgeNums()));

            entriesenglish.add(new BarEntry(2f, englishInfo.getKnowledgeNums()));
            // Reuse path: values are swapped into the existing sets at indexes 0, 1 and 2, which
            // the creation branch below fills in that order.
            if (knowledgeChart.getData() != null &&
                    knowledgeChart.getData().getDataSetCount() > 0) {
                ((BarDataSet)knowledgeChart.getData().getDataSetByIndex(0)).setValues(entrieschinese);
                ((BarDataSet)knowledgeChart.getData().getDataSetByIndex(1)).setValues(entriesmath);
                ((BarDataSet)knowledgeChart.getData().getDataSetByIndex(2)).setValues(entriesenglish);
                knowledgeChart.getData().notifyDataChanged();
                knowledgeChart.notifyDataSetChanged();
            } else {
                //语文部分
                BarDataSet set1 = new BarDataSet(entrieschinese, "语文");
                // Each bar value is printed as a truncated integer in dark text above the bar.
                set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                set1.setColor(Color.parseColor("#FF6465"));
                set1.setValueTextColor(Color.parseColor("#393939"));
                set1.setValueTextSize(10f);
                set1.setLabel("语文");
                set1.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int viewPortIndex, ViewPortHandler ph) {
                        return (int) value + "";
                    }
                });
                //数学部分
                BarDataSet set2 = new BarDataSet(entriesmath, "数学");
                set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                set2.setColor(Color.parseColor("#6085EA"));
                set2.setValueTextColor(Color.parseColor("#393939"));
                set2.setValueTextSize(10f);
                set2.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int viewPortIndex, ViewPortHandler ph) {
                        return (int) value + "";
                    }
                });
                //英语
                BarDataSet set3 = new BarDataSet(entriesenglish, "英语");
                set3.setAxisDependency(YAxis.AxisDependency.LEFT);
                set3.setColor(Color.parseColor("#FDD763"));
                set3.setValueTextColor(Color.parseColor("#393939"));
                set3.setValueTextSize(10f);
                set3.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int viewPortIndex, ViewPortHandler ph) {
                        return (int) value + "";
                    }
                });

                List dataSets = new ArrayList<>();

                dataSets.add(set1); // add the data sets
                dataSets.add(set2);
                dataSets.add(set3);
                // create a data object with the data sets
                com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(dataSets);
                // Bars are 0.3 x units wide, so neighbouring subjects one unit apart do not touch.
                data.setBarWidth(0.3f);
                knowledgeChart.setData(data);
                knowledgeChart.invalidate();
            }

        }
    }

    /**
     * Same layout as the knowledge chart but driven by each subject's question count; it too needs
     * renderTrendChart to have set the per-subject fields.
     */
    private void renderQuestionChart() {

        if (data.getSubjectKnowledgeInfoList() == null || data.getSubjectKnowledgeInfoList().size() <= 0) {
            questionChart.setVisibility(View.GONE);
            questionChartLayout.setVisibility(View.GONE);
            return;
        } else {

            // The chart is hidden when all three question counts are 0.
            if (chineseInfo.getQuestionNums() == 0 && mathInfo.getQuestionNums() == 0 && englishInfo.getQuestionNums() == 0) {
                questionChart.setVisibility(View.GONE);
                questionChartLayout.setVisibility(View.GONE);
                return;
            } else {
                questionChartLayout.setVisibility(View.VISIBLE);
                questionChart.setVisibility(View.VISIBLE);
            }

            questionChart.setDrawGridBackground(false);
            questionChart.setDrawBorders(false);
            //描述文本
            questionChart.getDescription().setEnabled(false);
            // 支持拖拽
            questionChart.setDragEnabled(false);
            // 支持触摸手势
            questionChart.setTouchEnabled(false);
            List<Integer> question = new ArrayList<>();
            //分别添加各个学科的题目数目
            question.add(chineseInfo.getQuestionNums());
            question.add(mathInfo.getQuestionNums());
            question.add(englishInfo.getQuestionNums());
            // Counts of 4, 9 and 11 give a y maximum of 12.
            int maxQuestionValue = maxRoundedValue(question);
            XAxis xAxis = questionChart.getXAxis();
            xAxis.setEnabled(true);
            xAxis.setDrawLabels(true);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(10f);
            xAxis.setTextColor(Color.parseColor("#393939"));
            xAxis.enableGridDashedLine(10f, 10f, 0f);
            xAxis.setDrawGridLines(false);
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.setLabelRotationAngle(0f);
            xAxis.setDrawAxisLine(false);
            xAxis.setLabelCount(3);
            xAxis.setYOffset(2f);
            // Same subject labels as the knowledge chart: 0, 1 and 2 map to the three subjects and
            // other values to an empty string.
            xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    // 获取 X 轴值
                    int index = (int) value;
                    String subjectName = "";
                    switch (index) {
                        case 0:
                            subjectName = "语文";
                            break;
                        case 1:
                            subjectName = "数学";
                            break;
                        case 2:
                            subjectName = "英语";
                            break;
                        default:
                            subjectName = "";
                            break;
                    }
                    return subjectName;
                }
            });

            YAxis rightAxis = questionChart.getAxisRight();
            rightAxis.setEnabled(false);
            YAxis leftAxis = questionChart.getAxisLeft();
            leftAxis.enableGridDashedLine(10f, 10f, 0f);
            leftAxis.setDrawZeroLine(false);
            leftAxis.setTextSize(9f);
            leftAxis.setTextColor(Color.parseColor("#393939"));
            leftAxis.setAxisMinimum(0);
            leftAxis.setAxisMaximum(maxQuestionValue);
            leftAxis.setAxisMaximum(maxQuestionValue);
            leftAxis.setLabelCount(3);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setXOffset(10f);
            // Axis labels are blanked while the dashed grid lines stay.
            leftAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    return "";
                }
            });
            questionChart.getLegend().setEnabled(false);
            //语文部分
            List<BarEntry> entrieschinese = new ArrayList<>();
            //数学部分
            List<BarEntry> entriesmath = new ArrayList<>();
            //英文部分
            List<BarEntry> entriesenglish = new ArrayList<>();
            //语文部分
            entrieschinese.add(new BarEntry(0.13f, chineseInfo.getQuestionNums()));
            entriesmath.add(new BarEntry(1f, mathInfo.getQuestionNums()));

            entriesenglish.add(new BarEntry(2f, englishInfo.getQuestionNums()));

            // Reuse path mirrors the knowledge chart: existing sets at indexes 0, 1 and 2 receive
            // the new values.
            if (questionChart.getData() != null &&
                    questionChart.getData().getDataSetCount() > 0) {
                ((BarDataSet)questionChart.getData().getDataSetByIndex(0)).setValues(entrieschinese);
                ((BarDataSet)questionChart.getData().getDataSetByIndex(1)).setValues(entriesmath);
                ((BarDataSet)questionChart.getData().getDataSetByIndex(2)).setValues(entriesenglish);
                questionChart.getData().notifyDataChanged();
                questionChart.notifyDataSetChanged();
            } else {
                //语文部分
                BarDataSet set1 = new BarDataSet(entrieschinese, "语文");
                set1.setAxisDependency(YAxis.AxisDependency.LEFT);
                set1.setColor(Color.parseColor("#FF6465"));
                set1.setValueTextColor(Color.parseColor("#393939"));
                set1.setValueTextSize(10f);
                set1.setLabel("语文");
                // Bar values are printed as truncated integers.
                set1.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int viewPortIndex, ViewPortHandler ph) {
                        return (int) value + "";
                    }
                });
                //数学部分
                BarDataSet set2 = new BarDataSet(entriesmath, "数学");
                set2.setAxisDependency(YAxis.AxisDependency.LEFT);
                set2.setColor(Color.parseColor("#6085EA"));
                set2.setValueTextColor(Color.parseColor("#393939"));
                set2.setValueTextSize(10f);
                set2.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int viewPortIndex, ViewPortHandler ph) {
                        return (int) value + "";
                    }
                });
                //英语
                BarDataSet set3 = new BarDataSet(entriesenglish, "英语");
                set3.setAxisDependency(YAxis.AxisDependency.LEFT);
                set3.setColor(Color.parseColor("#FDD763"));
                set3.setValueTextColor(Color.parseColor("#393939"));
                set3.setValueTextSize(10f);
                set3.setValueFormatter(new IValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, Entry entry, int viewPortIndex, ViewPortHandler ph) {
                        return (int) value + "";
                    }
                });

                List dataSets = new ArrayList<>();

                dataSets.add(set1); // add the data sets
                dataSets.add(set2);
                dataSets.add(set3);
                // create a data object with the data sets
                com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(dataSets);
                // Same 0.3 bar width as the knowledge chart.
                data.setBarWidth(0.3f);
                questionChart.setData(data);
                questionChart.invalidate();
            }

        }
    }

    /**
     * Looks up the subjects again into local variables that shadow the fields, matching English
     * only by its exact string. A selected subject with no bean or no learned units shows the
     * no-units layout; a subject string matching none of the three changes nothing.
     */
    private void updateLearnedUnits(String subject) {

        if (data.getSubjectKnowledgeInfoList() == null || data.getSubjectKnowledgeInfoList().size() <= 0) {
            return;
        } else {
            // 遍历学科数据，设置不同学科的数据
            SubjectKnowledgeInfoListBean chineseInfo = null;
            SubjectKnowledgeInfoListBean mathInfo = null;
            SubjectKnowledgeInfoListBean englishInfo = null;

            for (int i = 0; i < data.getSubjectKnowledgeInfoList().size(); i++) {
                SubjectKnowledgeInfoListBean subjectBean = data.getSubjectKnowledgeInfoList().get(i);
                //根据学科分类
                if (getString(R.string.subject_chinese).equals(subjectBean.getSubject())) {
                    chineseInfo = subjectBean;
                } else if (getString(R.string.subject_math).equals(subjectBean.getSubject())) {
                    mathInfo = subjectBean;
                } else if (getString(R.string.subject_english).equals(subjectBean.getSubject())) {
                    englishInfo = subjectBean;
                }
            }
            // For the selected subject with at least one learned unit, the units layout is shown
            // and both the unit sentence and the module list are filled from the same bean.
            if (getString(R.string.subject_chinese).equals(subject)) {
                //显示语文
                if (chineseInfo != null && (chineseInfo.getLearnedUnitList() != null && chineseInfo.getLearnedUnitList().size() > 0)) {
                    unitsLayout.setVisibility(View.VISIBLE);
                    noUnitsLayout.setVisibility(View.GONE);
                    renderLearnedUnitsText(chineseInfo);
                    renderModules(chineseInfo);
                } else {
                    unitsLayout.setVisibility(View.GONE);
                    noUnitsLayout.setVisibility(View.VISIBLE);
                }
            } else if (getString(R.string.subject_math).equals(subject)) {
                //显示数学
                if (mathInfo != null && (mathInfo.getLearnedUnitList() != null && mathInfo.getLearnedUnitList().size() > 0)) {
                    unitsLayout.setVisibility(View.VISIBLE);
                    noUnitsLayout.setVisibility(View.GONE);
                    renderLearnedUnitsText(mathInfo);
                    renderModules(mathInfo);
                } else {
                    unitsLayout.setVisibility(View.GONE);
                    noUnitsLayout.setVisibility(View.VISIBLE);
                }
            } else if (getString(R.string.subject_english).equals(subject)) {
                //显示英语
                if (englishInfo != null && (englishInfo.getLearnedUnitList() != null && englishInfo.getLearnedUnitList().size() > 0)) {
                    unitsLayout.setVisibility(View.VISIBLE);
                    noUnitsLayout.setVisibility(View.GONE);
                    renderLearnedUnitsText(englishInfo);
                    renderModules(englishInfo);
                } else {
                    unitsLayout.setVisibility(View.GONE);
                    noUnitsLayout.setVisibility(View.VISIBLE);
                }
            }

        }


    }
    /**
     * Replaces the contents of the list shared with ModuleAdapter. A null bean returns without
     * touching the list; a null or empty module list hides the recycler.
     */
    private void renderModules(SubjectKnowledgeInfoListBean info) {
        // 确保 info 对象不为空
        if (info == null) {
            return;
        }

        // 获取模块列表
        List<SubjectKnowledgeInfoListBean.ModuleList> modules = info.getModuleList();

        // 清空现有数据以避免重复
        moduleList.clear();

        // The adapter is notified only after the shared list has been refilled.
        if (modules == null || modules.size() <= 0) {
            // 如果模块列表为空，隐藏 RecyclerView
            moduleRecycler.setVisibility(View.GONE);
        } else {
            // 显示 RecyclerView
            moduleRecycler.setVisibility(View.VISIBLE);
            moduleList.addAll(modules);
            moduleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds lastMonth, then the update string, then the unit names joined with the common_and
     * string and ended with the yuebao_end string. Units A, B and C give the prefix, then A, and,
     * B, and, C, then the end text. A null bean or empty unit list clears the text.
     */
    private void renderLearnedUnitsText(SubjectKnowledgeInfoListBean info) {
        String prefix = lastMonth + getString(R.string.yuebao_update);
        String message = "";
        if (info == null || (info.getLearnedUnitList() == null || info.getLearnedUnitList().size() <= 0)) {
            learnedUnitsText.setText("");
        } else {
            // The loop appends the joiner after every name except the last, which takes the end
            // text; the single-unit branch produces the same result as the loop would.
            if (info.getLearnedUnitList().size() > 1) {
                for (int i = 0; i < info.getLearnedUnitList().size(); i++) {
                    String unitName = "";
                    unitName = info.getLearnedUnitList().get(i).getUnitName();
                    message += unitName;
                    //如果是最后一个，则拼接结束符号
                    if (i == info.getLearnedUnitList().size() - 1) {
                        message += getString(R.string.yuebao_end);
                    } else {
                        //如果不是最后一个，加上连接词
                        message += getString(R.string.common_and);
                    }
                }
            } else {
                String unitName = "";
                unitName = info.getLearnedUnitList().get(0).getUnitName();
                message += unitName;
                message += getString(R.string.yuebao_end);
            }

            message = prefix + message;
            learnedUnitsText.setText(message);
        }
    }

    /**
     * Sends the captured image to a WeChat chat through the application's shared API object, with
     * a 200 by 200 thumbnail, and re-enables the share button.
     */
    public void shareToWeChat(String title, Bitmap imageData, String path) {

        dismissLoading();
        // A non-empty path makes the image object refer to the saved file; otherwise the bitmap
        // itself is given to the image object.
        WXImageObject imgObj = !TextUtils.isEmpty(path) ? new WXImageObject() : new WXImageObject(imageData);
        if (!TextUtils.isEmpty(path)) {
            imgObj.setImagePath(path);
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        int THUMB_SIZE = 200;

        // The thumbnail is scaled from the full capture, which is recycled right after, so
        // imageData cannot be drawn again once this method has run.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(imageData, THUMB_SIZE, THUMB_SIZE, true);
        imageData.recycle();
        msg.thumbData = ImageLoader.bitmapToBytes(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction appends the current time in milliseconds to the title, so repeated
        // shares of the same month get different transaction strings.
        req.transaction = title + java.lang.Long.toString(System.currentTimeMillis());
        req.message = msg;
        // WXSceneSession sends the message to a chat conversation rather than to moments or
        // favorites.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        SSApplication.wxApi.sendReq(req);
        canShare = true;
    }

    /**
     * Posts the class id, year and month as a JSON body with the user's token. A status of success
     * renders the report; any other status shows the empty layout and toasts the server message,
     * and a failure shows the empty layout. The loading overlay is hidden in every case.
     */
    public void loadMonthlyReport() {
        Map<String,String> map = new HashMap<>();
        map.put("classId", classId);
        map.put("year", year);
        map.put("month", month);
        // Gson turns the three-entry map into a JSON object, which is sent with a UTF-8 JSON media
        // type.
        RequestBody request = RequestBody.create(MediaType.get("application/json; charset=utf-8"), gson.toJson(map));
        // 使用 compose 将网络请求与流处理结合
        ApiClient.getInstance().getApi().getClassMonthlyReport(UserPrefs.getToken(), request).compose(ApiClient.applySchedulers()).subscribe(
                new io.reactivex.functions.Consumer<ResponseResult>() {
                    // The status is compared with the literal success, so a null status falls into
                    // the failure branch.
                    @Override
                    public void accept(ResponseResult responseResult) {
                        loadingLayout.setVisibility(View.GONE);
                        Logger.debug(tag, "monthlyReport data=" + responseResult);
                        if ("success".equals(responseResult.getStatus())) {
                            showMonthlyReport(responseResult);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                },
                new ErrorConsumer() {
                    // The base ErrorConsumer handles the throwable first, then this screen
                    // switches to the empty layout and removes the loading overlay.
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        emptyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                }
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yuebao_detailpage);
        context = this;
        gson = new Gson();
        // Order matters here. context must be set before initViews builds the adapters.
        // readIntentExtras must come before initViews, because moduleList, year and month are
        // passed to the adapter and the toolbar title. gson must exist before loadData.
        readIntentExtras();
        initViews();
        setClickListeners();
        loadData();
    }

    /**
     * Closes the loading dialog only if showLoadingText has created one; shareToWeChat calls this
     * before sending.
     */
    @Override
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
    }

    /**
     * A null or empty message falls back to the common loading string, and the dialog is created
     * once and reused for later calls.
     */
    @Override
    public void showLoadingText(String message) {
        if (TextUtils.isEmpty(message)) {
            message = getString(R.string.common_loading);
        }
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(context);
        }
        loadingDialog.showMessage(message);
    }

    /**
     * Single entry point for the first load, called at the end of onCreate.
     */
    private void loadData() {
        loadMonthlyReport();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
