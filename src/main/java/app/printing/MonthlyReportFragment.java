/*
 * Loads one class's monthly report from the server and renders it as a scrollable page with
 * summary texts, a weekly score line chart, two per-subject bar charts and per-subject lists.
 * onCreateView binds the views and starts the request; a successful response goes to applyReport.
 * applyReport parses the JSON and calls setupScoreChart before the two bar-chart setups, because
 * setupScoreChart is what fills the chineseInfo, mathInfo and englishInfo fields that the later
 * steps, chart formatters and the tap listener read. Clicking a subject tab, also done by code
 * after each report, refreshes the unit text, module list and question-type list for that subject.
 * The host activity can push a new class id at any time, which triggers a fresh request, and the
 * share button screenshots the page and sends it through the WeChat SDK.
 */
package app.printing;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.bralavio.fullparent.Master.TeacherClassStudyReportActivity;
import com.bralavio.fullparent.Parent.Data.YueBaoData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.MessageDialog;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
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

import app.adapter2.MasteryAdapter;
import app.adapter2.ModuleAdapter;
import app.network.ResultCallback;
import app.model.ResponseResult;
import log.Logger;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

/**
 * 月报
 */
public class MonthlyReportFragment extends Fragment implements ResultCallback {
    /**
     * Tag passed to Logger for every log line written by this fragment.
     */
    private String logTag = "TeacherClassYueBaoFragment";
    private Context context;
    /**
     * Class whose report is requested; set from the "classId" argument in setArguments or replaced
     * by the host through onDataReceived, and sent as the only field of the request body.
     */
    private String classId;

    private LinearLayout scoreChartLayout;
    private LinearLayout scoreContainer;
    private LinearLayout questionTypeLayout;

    private TextView chineseScoreText;
    private TextView mathScoreText;
    private TextView englishScoreText;
    /**
     * Backing list handed by reference to MasteryAdapter in bindViews; it is cleared and refilled
     * in place so the adapter keeps seeing the same list object.
     */
    private List<YueBaoData.SubjectKnowledgeInfoListBean.QuestionTypeMasteryListBean> questionTypeItems = new ArrayList<>();

    //语数英成绩
    YueBaoData.SubjectKnowledgeInfoListBean chineseInfo = null;
    /**
     * The three subject fields are assigned only by the loop in setupScoreChart and stay null
     * until a report with a subject list has been applied; chart formatters and the point-tap
     * listener read them later.
     */
    YueBaoData.SubjectKnowledgeInfoListBean mathInfo = null;
    YueBaoData.SubjectKnowledgeInfoListBean englishInfo = null;

    private NestedScrollView scrollView;
    private TextView titleText;
    private TextView shareButton;
    private TextView dateText;
    private TextView gradeText;
    private TextView monthText;
    private TextView footerText;
    private TextView questionCountText;
    private TextView proportionText;
    private TextView summaryText;
    private TextView chineseTab;
    private TextView englishTab;
    private TextView mathTab;
    private TextView learnedUnitText;
    private TextView scoreHeaderText;

    private GifView loadingGif;
    private RelativeLayout loadingLayout;
    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;
    private LinearLayout markerLayout;
    private LinearLayout learnedUnitLayout;
    private LinearLayout questionChartLayout;
    private LinearLayout knowledgeChartLayout;
    private LinearLayout noUnitLayout;

    private RecyclerView moduleRecycler;
    private RecyclerView questionTypeRecycler;
    private MessageDialog progressDialog;
    private MasteryAdapter questionTypeAdapter;
    /**
     * Created in initModuleList and passed to ModuleAdapter in bindViews, so initModuleList has to
     * run first; updateModuleList refills it in place.
     */
    private List<YueBaoData.SubjectKnowledgeInfoListBean.ModuleList> moduleList;
    private ModuleAdapter moduleAdapter;
    private LineChart scoreChart;
    private BarChart questionChart;
    private BarChart knowledgeChart;
    private Gson gson;
    /**
     * Most recently parsed report; setupScoreChart, the two bar-chart setups and
     * updateLearnedUnits all read it, so they must only run after applyReport has assigned it.
     */
    private YueBaoData report;
    /**
     * Month value taken from the report and reused in the month title, the learned-unit sentence
     * and the share title.
     */
    private String lastMonth;
    /**
     * Guards the share button: set false when the confirm dialog is shown, and set back to true
     * when the user cancels or after the share request is sent, so repeated taps cannot open a
     * second dialog.
     */
    private boolean canShare = true;
    /**
     * Subject of the selected tab, updated by selectSubject and inserted into the share
     * confirmation and share title texts.
     */
    private String currentSubject = "语文";
    /**
     * Kept as a field so the dialog's own button listeners can dismiss it.
     */
    private Dialog shareDialog;

    /**
     * Either shows the parsed report or falls back to the empty view; every path that does not
     * reach the inner return ends in the empty state at the bottom.
     */
    private void applyReport(ResponseResult response) {
        if (response.getData() != null) {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // Gson maps the response's data element onto YueBaoData; a null result is treated the
            // same as missing data.
            report = gson.fromJson(response.getData(), YueBaoData.class);
            if (report != null) {
                lastMonth = report.getLastMonth();
                monthText.setText(String.format(getString(R.string.month_report_title), lastMonth));
                //如果学习等级得分大于0，就显示等级，否则显示D
                if (report.getLearningScore() > 0) {
                    // Positive scores are turned into a level text by DisplayUtils; zero or
                    // negative scores show the fixed "D" instead.
                    gradeText.setText(DisplayUtils.getScoreLevelText(context, report.getLearningScore()));
                } else {
                    gradeText.setText("D");
                }

                // The ratio is multiplied by 100 and truncated, e.g. 0.456 becomes 45.6 and then
                // 45; any ratio below 0.01 truncates to 0 and takes the empty-text branch.
                int proportion = (int) (report.getTranscendedStudentProportion() * 100);
                if (proportion > 0) {
                    // Builds an HTML fragment so only the percentage is wrapped in a colored font
                    // tag; Html.fromHtml turns it into styled text for the TextView.
                    String text = lastMonth +
                            getString(R.string.month_report_text3) + "<font color=\"#FF6465\">" + proportion +
                            "%</font>" + getString(R.string.month_report_text4);
                    proportionText.setText(Html.fromHtml(text));
                }else{
                    // An empty HTML string clears any sentence left from a previously applied
                    // report.
                    proportionText.setText(Html.fromHtml(""));
                }


                // Totals of zero or below are displayed as "0"; positive totals are converted to
                // text by concatenation.
                if (report.getQuestionTotal() > 0) {
                    questionCountText.setText(report.getQuestionTotal() + "");
                }else{
                    questionCountText.setText("0");
                }

                //设置成绩曲线图
                setupScoreChart();

                //设置各学科习题数量的关系图
                setupQuestionChart();

                //设置各学科知识掌握情况底下的知识点柱状图
                setupKnowledgeChart();

                // Runs the Chinese tab's click listener, which calls selectSubject, so every
                // applied report starts on the Chinese tab; this relies on setClickListeners
                // having attached the listeners, which onCreateView does before loadReport.
                chineseTab.performClick();

                // Returning here skips the empty-state lines below, which are reached only when
                // the data is null or parses to null.
                return;
            }
        }
        emptyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * 更新习题类型掌握情况
     *
     * @param bean
     */
    private void updateQuestionTypeList(YueBaoData.SubjectKnowledgeInfoListBean bean) {
        // Cleared first so the previous subject's rows never remain, even when the new subject has
        // none and the list is hidden.
        questionTypeItems.clear();
        if (bean != null && bean.getQuestionTypeMasteryList() != null && bean.getQuestionTypeMasteryList().size() > 0) {
            questionTypeRecycler.setVisibility(View.VISIBLE);
            questionTypeLayout.setVisibility(View.VISIBLE);
            questionTypeItems.addAll(bean.getQuestionTypeMasteryList());
            // The adapter holds the same list object, so notifying it is enough to redraw the
            // refilled rows; in the hidden branch no notification is sent.
            questionTypeAdapter.notifyDataSetChanged();
        } else {
            questionTypeRecycler.setVisibility(View.GONE);
            questionTypeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resets all three tabs to the unselected look, then highlights one; any subject text that
     * matches neither English nor math highlights the Chinese tab. It then refreshes the unit
     * section and the question-type list for that subject.
     */
    private void selectSubject(String subject) {
        currentSubject = subject;

        chineseTab.setBackground(null);
        mathTab.setBackground(null);
        englishTab.setBackground(null);

        chineseTab.setTextColor(getResources().getColor(R.color.txtColor9));
        mathTab.setTextColor(getResources().getColor(R.color.txtColor9));
        englishTab.setTextColor(getResources().getColor(R.color.txtColor9));

        if (subject.equals(getString(R.string.subject_english))) {
            englishTab.setBackgroundResource(R.drawable.subject_tab_bg);
            englishTab.setTextColor(getResources().getColor(R.color.white_color));
        } else if (subject.equals(getString(R.string.subject_math))) {
            mathTab.setBackgroundResource(R.drawable.subject_tab_bg);
            mathTab.setTextColor(getResources().getColor(R.color.white_color));
        } else {
            chineseTab.setBackgroundResource(R.drawable.subject_tab_bg);
            chineseTab.setTextColor(getResources().getColor(R.color.white_color));
        }

        // Unit text and module list come from updateLearnedUnits; the question-type list comes
        // from refreshSubjectContent, which reads the subject fields filled by setupScoreChart.
        updateLearnedUnits(subject);
        refreshSubjectContent(subject);
    }

    /**
     * 判断一个Double是不是整数
     *
     * @param value
     * @return
     */
    public static boolean isWholeNumber(double value) {
        // The remainder by the truncated value is zero only for whole numbers, e.g. 3.0 % 3 is 0
        // (true) while 2.5 % 2 is 0.5 (false). For values between 0 and 1 the divisor is 0 and the
        // double remainder is NaN, which compares false, so 0.0 itself needs the second clause to
        // return true.
        return value % (int) value == 0 || value == 0.0d;
    }

    /**
     * 更新成绩曲线图
     *
     * @param values1 语文成绩数据
     * @param values2 数学成绩数据
     * @param values3 英语成绩数据
     */
    private void updateScoreChart(ArrayList<Entry> values1, ArrayList<Entry> values2,
                                  ArrayList<Entry> values3) {
        // Reuses the existing data sets when the chart already has data, replacing their values
        // and asking both the LineData and the chart to recompute; otherwise it builds three
        // styled data sets from scratch. The reuse branch assumes indexes 0, 1 and 2 hold Chinese,
        // math and English, the order in which the else branch adds them.
        if (scoreChart.getData() != null && scoreChart.getData().getDataSetCount() > 0) {
            ((com.github.mikephil.charting.data.LineDataSet) scoreChart.getData().getDataSetByIndex(0)).setValues(values1);
            ((com.github.mikephil.charting.data.LineDataSet) scoreChart.getData().getDataSetByIndex(1)).setValues(values2);
            ((com.github.mikephil.charting.data.LineDataSet) scoreChart.getData().getDataSetByIndex(2)).setValues(values3);

            // LineData.notifyDataChanged recomputes the data's min and max values; the chart's
            // notifyDataSetChanged that follows recalculates the axes from them.
            scoreChart.getData().notifyDataChanged();

            // 数据更新后通知图表
            scoreChart.notifyDataSetChanged();
        } else {
            // 语文成绩样式
            com.github.mikephil.charting.data.LineDataSet set1 = new com.github.mikephil.charting.data.LineDataSet(values1, "");
            // Points for this series are drawn with horizontal Bezier smoothing between weeks.
            set1.setMode(com.github.mikephil.charting.data.LineDataSet.Mode.HORIZONTAL_BEZIER); // 模式:贝塞尔曲线
            set1.setColor(getResources().getColor(R.color.chinese_chart_color)); // 线颜色
            set1.setCircleColor(getResources().getColor(R.color.white_color)); // 线条中间小圆圈的填充颜色
            set1.setValueTextColor(getResources().getColor(R.color.chinese_chart_color)); // 数值文字颜色
            set1.setLineWidth(2f); // 线宽
            set1.setCircleRadius(4f); // 线条中间的小圆点的大小
            set1.setValueTextSize(9f); // 数值字号
            // No fill area is drawn under the line.
            set1.setDrawFilled(false);
            set1.setDrawCircleHole(false); // 线条中间不用圆填充，直接是实心的点
            set1.setDrawValues(true); // 显示每个点的值
            // Value labels are drawn for every point, but this formatter returns text only for
            // weeks flagged as having no homework and an empty string for every other point, so
            // actual scores are never printed on the curve. The entry's x is the week index
            // because setupScoreChart creates each entry with x equal to its list position.
            set1.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int i, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    int index = (int) entry.getX();
                    Logger.log(logTag, "set1 entry=" + entry + ",value=" + value + ",index=" + index + ",data=" + chineseInfo.getWeeklyReportList().get(index));
                    // Bounds check before the list lookup; an x beyond this subject's weekly list
                    // yields an empty label.
                    if (index < chineseInfo.getWeeklyReportList().size()) {
                        YueBaoData.SubjectKnowledgeInfoListBean.WeeklyReportListBean chineseItem = chineseInfo.getWeeklyReportList().get(index);
                        if (chineseItem.isNoHomeworkOfMe()) {
                            return "无作业";
                        }
                    }

                    return "";
                }
            });

            // 数学成绩样式
            com.github.mikephil.charting.data.LineDataSet set2 = new com.github.mikephil.charting.data.LineDataSet(values2, "");
            set2.setColor(getResources().getColor(R.color.math_chart_color)); // 线颜色
            set2.setCircleColor(getResources().getColor(R.color.white_color)); // 线条中间小圆圈的填充颜色
            set2.setValueTextColor(getResources().getColor(R.color.math_chart_color)); // 数值文字颜色
            set2.setMode(com.github.mikephil.charting.data.LineDataSet.Mode.HORIZONTAL_BEZIER); // 模式:贝塞尔曲线
            set2.setLineWidth(2f); // 线宽
            set2.setCircleRadius(4f); // 线条中间的小圆点的大小
            set2.setValueTextSize(9f); // 数值字号
            set2.setDrawFilled(false);
            set2.setDrawCircleHole(false); // 线条中间不用圆填充，直接是实心的点
            set2.setDrawValues(true); // 显示每个点的值
            // Same rule as the Chinese formatter, applied to the math weekly list.
            set2.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int i, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    int index = (int) entry.getX();
                    Logger.log(logTag, "set2 entry=" + entry + ",value=" + value + ",index=" + index + ",data=" + mathInfo.getWeeklyReportList().get(index));
                    if (index < mathInfo.getWeeklyReportList().size()) {
                        YueBaoData.SubjectKnowledgeInfoListBean.WeeklyReportListBean mathItem = mathInfo.getWeeklyReportList().get(index);
                        if (mathItem.isNoHomeworkOfMe()) {
                            return "无作业";
                        }
                    }

                    return "";
                }
            });

            // 英语成绩样式
            com.github.mikephil.charting.data.LineDataSet set3 = new com.github.mikephil.charting.data.LineDataSet(values3, "");
            set3.setColor(getResources().getColor(R.color.english_chart_color)); // 线颜色
            set3.setCircleColor(getResources().getColor(R.color.white_color)); // 线条中间小圆圈的填充颜色
            set3.setValueTextColor(getResources().getColor(R.color.english_chart_color)); // 数值文字颜色
            set3.setMode(com.github.mikephil.charting.data.LineDataSet.Mode.HORIZONTAL_BEZIER); // 模式:贝塞尔曲线
            set3.setLineWidth(2f); // 线宽
            set3.setCircleRadius(4f); // 线条中间的小圆点的大小
            set3.setValueTextSize(9f); // 数值字号
            set3.setDrawFilled(false);
            set3.setDrawCircleHole(false); // 线条中间不用圆填充，直接是实心的点
            set3.setDrawValues(true); // 显示每个点的值
            // Same rule again, applied to the English weekly list.
            set3.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int i, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    int index = (int) entry.getX();
                    Logger.log(logTag, "set3 entry=" + entry + ",value=" + value + ",index=" + index + ",data=" + englishInfo.getWeeklyReportList().get(index));
                    if (index < englishInfo.getWeeklyReportList().size()) {
                        YueBaoData.SubjectKnowledgeInfoListBean.WeeklyReportListBean englishItem = englishInfo.getWeeklyReportList().get(index);
                        if (englishItem.isNoHomeworkOfMe()) {
                            return "无作业";
                        }
                    }

                    return "";
                }
            });

            // The order added here (Chinese, math, English) is the order the update branch above
            // depends on when it calls getDataSetByIndex.
            ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = new ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet>();
            dataSets.add(set1);
            dataSets.add(set2);
            dataSets.add(set3);

            com.github.mikephil.charting.data.LineData data = new com.github.mikephil.charting.data.LineData(dataSets);

            // 显示数据
            scoreChart.setData(data);
            // Forces a redraw with the newly attached data.
            scoreChart.invalidate();
        }
    }

    /**
     * 设置成绩曲线图
     */
    private void setupScoreChart() {
        if (report.getSubjectKnowledgeInfoList() != null && report.getSubjectKnowledgeInfoList().size() > 0) {
            //获取三科成绩记录
            if (report != null && report.getSubjectKnowledgeInfoList() != null) {
                // Subjects are matched against the Chinese and math string resources; any other
                // subject text is stored as English, and when a subject appears more than once the
                // last entry wins.
                for (int i = 0; i < report.getSubjectKnowledgeInfoList().size(); i++) {
                    YueBaoData.SubjectKnowledgeInfoListBean item = report.getSubjectKnowledgeInfoList().get(i);
                    if (getString(R.string.subject_chinese).equals(item.getSubject())) {
                        chineseInfo = item;
                    } else if (getString(R.string.subject_math).equals(item.getSubject())) {
                        mathInfo = item;
                    } else {
                        englishInfo = item;
                    }
                }
            }

            // Reads all three subject fields directly, so this path expects the report to contain
            // an entry for each of the three subjects.
            if ((chineseInfo.getWeeklyReportList() == null || chineseInfo.getWeeklyReportList().size() <= 0) &&
                    (mathInfo.getWeeklyReportList() == null || mathInfo.getWeeklyReportList().size() <= 0) &&
                    (englishInfo.getWeeklyReportList() == null || englishInfo.getWeeklyReportList().size() <= 0)) {
                scoreChart.setVisibility(View.GONE);
                scoreChartLayout.setVisibility(View.GONE);
                scoreHeaderText.setVisibility(View.GONE);
                scoreContainer.setVisibility(View.GONE);
            } else {
                scoreChartLayout.setVisibility(View.VISIBLE);
                scoreChart.setVisibility(View.VISIBLE);
                scoreHeaderText.setVisibility(View.VISIBLE);
                scoreContainer.setVisibility(View.VISIBLE);

                // Removes any child views from the chart before reconfiguring it.
                scoreChart.removeAllViews();

                // 重绘
                scoreChart.invalidate();

                // 设置背景
                scoreChart.setDrawGridBackground(false);
                scoreChart.setDrawBorders(false);
                // 设置描述文本
                scoreChart.getDescription().setEnabled(false);
                // 支持触摸手势
                scoreChart.setTouchEnabled(true);
                // 设置是否可拉伸
                scoreChart.setDragEnabled(false);
                // 设置是否能扩大扩小
                scoreChart.setScaleEnabled(false);

                // On a point tap, the entry's x is used as the week index into all three subjects'
                // weekly lists at once, filling the three score texts shown in the marker layout.
                scoreChart.setOnChartValueSelectedListener(new com.github.mikephil.charting.listener.OnChartValueSelectedListener() {
                    @Override
                    public void onValueSelected(Entry entry, com.github.mikephil.charting.highlight.Highlight highlight) {
                        int index = (int) entry.getX();
                        Logger.log(logTag, "index=" + index);
                        // The marker is shown whenever at least one subject field is set.
                        if (chineseInfo == null && mathInfo == null && englishInfo == null) {
                            markerLayout.setVisibility(View.GONE);
                        } else {
                            markerLayout.setVisibility(View.VISIBLE);
                        }
                        //语文
                        if (chineseInfo != null) {
                            // An empty or missing list, or a tapped week beyond this subject's
                            // list, clears the text rather than showing an old value.
                            if (chineseInfo.getWeeklyReportList() == null || chineseInfo.getWeeklyReportList().size() <= 0 ||
                                    index >= chineseInfo.getWeeklyReportList().size()) {
                                chineseScoreText.setText("");
                            } else {
                                // Weeks flagged as having no homework show "无作业" instead of the
                                // numeric score.
                                if (chineseInfo.getWeeklyReportList().get(index).isNoHomeworkOfMe()) {
                                    chineseScoreText.setText("无作业");
                                } else {
                                    chineseScoreText.setText(chineseInfo.getWeeklyReportList().get(index).getScore() + "");
                                }
                            }
                        } else {
                            chineseScoreText.setText("");
                        }

                        //数学
                        if (mathInfo != null) {
                            // Same bounds and null checks as for Chinese, applied to the math
                            // list.
                            if (mathInfo.getWeeklyReportList() == null || mathInfo.getWeeklyReportList().size() <= 0 || index >= mathInfo.getWeeklyReportList().size()) {
                                mathScoreText.setText("");
                            } else {
                                if (mathInfo.getWeeklyReportList().get(index).isNoHomeworkOfMe()) {
                                    mathScoreText.setText("无作业");
                                } else {
                                    mathScoreText.setText(mathInfo.getWeeklyReportList().get(index).getScore() + "");
                                }
                            }
                        } else {
                            mathScoreText.setText("");
                        }

                        //英语
                        if (englishInfo != null) {
                            // Same checks for the English list.
                            if (englishInfo.getWeeklyReportList() == null || englishInfo.getWeeklyReportList().size() <= 0 || index >= englishInfo.getWeeklyReportList().size()) {
                                englishScoreText.setText("");
                            } else {
                                if (englishInfo.getWeeklyReportList().get(index).isNoHomeworkOfMe()) {
                                    englishScoreText.setText("无作业");
                                } else {
                                    englishScoreText.setText(englishInfo.getWeeklyReportList().get(index).getScore() + "");
                                }
                            }
                        } else {
                            englishScoreText.setText("");
                        }
                    }

                    // Deselecting leaves the last marker texts as they are.
                    @Override
                    public void onNothingSelected() {

                    }
                });

                // 设置x轴样式
                com.github.mikephil.charting.components.XAxis xAxis = scoreChart.getXAxis();
                xAxis.setEnabled(true);
                xAxis.setDrawLabels(true);// 显示x 轴网格线
                xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM); // x轴位置
                xAxis.setTextSize(10f); // x轴字体大小
                xAxis.setTextColor(Color.parseColor("#393939"));// x轴字色
                xAxis.enableGridDashedLine(20f, 20f, 0f);
                xAxis.setDrawGridLines(true);
                xAxis.setAvoidFirstLastClipping(true);
                xAxis.setDrawAxisLine(false);
                xAxis.setYOffset(2f);
                // Granularity 1 keeps labels at whole week positions, which is also what the x
                // formatter below expects.
                xAxis.setGranularity(1f);
                xAxis.setGranularityEnabled(true);
                xAxis.setAxisMinimum(0);
                // The x range runs from 0 to the last Chinese week plus 0.2, e.g. 5 weeks gives 0
                // to 4.2, leaving a little space after the last point; only the Chinese list sets
                // this width.
                xAxis.setAxisMaximum(chineseInfo.getWeeklyReportList().size() - 1 + 0.2f);

                // 刻度显示
                xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                        if (isWholeNumber(value)) {
                            return chineseInfo.getWeeklyReportList().get((int) value).getPeriod();
                        }
                        return "";
                    }
                });

                // 不显示右边的Y轴
                scoreChart.getAxisRight().setEnabled(false);
                com.github.mikephil.charting.components.YAxis leftAxis = scoreChart.getAxisLeft(); // 设置左边Y轴样式
                leftAxis.enableGridDashedLine(10f, 10f, 0f);
                leftAxis.setDrawZeroLine(false);
                // 字体大小
                leftAxis.setTextSize(9f);
                // 字体颜色
                leftAxis.setTextColor(Color.parseColor("#393939"));
                // Y轴最小值
                leftAxis.setAxisMinimum(-2f);
                // Y轴最大值
                leftAxis.setAxisMaximum(108f);
                leftAxis.setDrawAxisLine(false);
                leftAxis.setXOffset(0f);
                // 刻度显示
                leftAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                        //分数不允许出现小数
                        return (int) value + "分";
                    }
                });

                // 取消图例显示
                scoreChart.getLegend().setEnabled(false);

                ArrayList<Entry> yValues1 = new ArrayList<Entry>();// 语文
                ArrayList<Entry> yValues2 = new ArrayList<Entry>();// 数学
                ArrayList<Entry> yValues3 = new ArrayList<Entry>();// 英语

                // Each entry uses the week index as x and the score as y, with an icon chosen by
                // the no-homework flag; the other two subjects are built the same way.
                for (int j = 0; j < chineseInfo.getWeeklyReportList().size(); j++) {
                    Drawable drawable = null;
                    if (chineseInfo.getWeeklyReportList().get(j).isNoHomeworkOfMe()) {
                        drawable = getResources().getDrawable(R.drawable.chinese_no_homework_point_icon);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.chinese_score_point_icon);
                    }
                    yValues1.add(new Entry(j, (float) chineseInfo.getWeeklyReportList().get(j).getScore(), drawable));
                }

                for (int j = 0; j < mathInfo.getWeeklyReportList().size(); j++) {
                    Drawable drawable = null;
                    if (mathInfo.getWeeklyReportList().get(j).isNoHomeworkOfMe()) {
                        drawable = getResources().getDrawable(R.drawable.math_no_homework_point_icon);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.math_score_point_icon);
                    }
                    yValues2.add(new Entry(j, (float) mathInfo.getWeeklyReportList().get(j).getScore(), drawable));
                }

                for (int j = 0; j < englishInfo.getWeeklyReportList().size(); j++) {
                    Drawable drawable = null;
                    if (englishInfo.getWeeklyReportList().get(j).isNoHomeworkOfMe()) {
                        drawable = getResources().getDrawable(R.drawable.english_no_homework_point_icon);
                    } else {
                        drawable = getResources().getDrawable(R.drawable.english_score_point_icon);
                    }
                    yValues3.add(new Entry(j, (float) englishInfo.getWeeklyReportList().get(j).getScore(), drawable));
                }

                // Either updates the existing data sets or creates them; see updateScoreChart.
                updateScoreChart(yValues1, yValues2, yValues3);
            }
        } else {
            // No subject list at all hides the chart and its header, layout and container.
            scoreChart.setVisibility(View.GONE);
            scoreChartLayout.setVisibility(View.GONE);
            scoreHeaderText.setVisibility(View.GONE);
            scoreContainer.setVisibility(View.GONE);
        }
    }


    /**
     * 刷新各科目的显示的内容
     *
     * @param subject
     */
    private void refreshSubjectContent(String subject) {
        //更新习题类型
        if (getString(R.string.subject_chinese).equals(subject)) {
            updateQuestionTypeList(chineseInfo);
        } else if (getString(R.string.subject_math).equals(subject)) {
            updateQuestionTypeList(mathInfo);
        } else {
            updateQuestionTypeList(englishInfo);
        }
    }

    /**
     * 显示分享到微信的对话框
     */
    private void showShareDialog() {
        // The year comes from the device calendar, not from the report, and is combined with
        // lastMonth into the title used in both the confirmation message and the share title.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String title = year + "年" + lastMonth + "月";
        String message = String.format(getString(R.string.confirm_share_to_moments_text), title, currentSubject);
        String shareTitle = String.format(getString(R.string.share_report_title), title, currentSubject);
        // Builds a two-button confirm dialog; cancel dismisses it and restores canShare, confirm
        // dismisses it and performs the screenshot share.
        shareDialog = DialogHelper.createSimpleDialog(context, message, getString(R.string.confirm_cancel),
                getString(R.string.confirm_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (shareDialog != null && shareDialog.isShowing()) {
                            shareDialog.dismiss();
                        }
                        canShare = true;
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (shareDialog != null && shareDialog.isShowing()) {
                            shareDialog.dismiss();
                        }
                        // The share button is hidden only while the scroll view is captured, so it
                        // does not appear in the image, and is shown again afterwards.
                        shareButton.setVisibility(View.INVISIBLE);
                        Bitmap screenshot = ImageLoader.captureView(scrollView);
                        // The saved file path is passed along with the bitmap; shareToWeChat uses
                        // the path when it is non-empty and the in-memory bitmap otherwise.
                        String path = MediaFileUtils.saveReportImage(screenshot);
                        shareToWeChat(shareTitle, screenshot, path);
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
     * 设置各学科知识掌握情况底下的知识点柱状图
     */
    private void setupKnowledgeChart() {
        if (report.getSubjectKnowledgeInfoList() != null && report.getSubjectKnowledgeInfoList().size() > 0) {
            if (chineseInfo.getKnowledgeNums() == 0 && mathInfo.getKnowledgeNums() == 0 && englishInfo.getKnowledgeNums() == 0) {
                knowledgeChart.setVisibility(View.GONE);
                knowledgeChartLayout.setVisibility(View.GONE);
            } else {
                knowledgeChart.setVisibility(View.VISIBLE);
                knowledgeChartLayout.setVisibility(View.VISIBLE);
                // 背景
                knowledgeChart.setDrawGridBackground(false);
                knowledgeChart.setDrawBorders(false);

                // 描述文本
                knowledgeChart.getDescription().setEnabled(false);

                // 取消能触摸手势
                knowledgeChart.setDragEnabled(false);
                knowledgeChart.setTouchEnabled(false);

                // 集合统计数据
                List<Integer> nums = new ArrayList<Integer>();
                nums.add(chineseInfo.getKnowledgeNums());
                nums.add(mathInfo.getKnowledgeNums());
                nums.add(englishInfo.getKnowledgeNums());
                // The largest of the three counts is rounded up to a multiple of 3 to become the y
                // maximum, e.g. counts 7, 4 and 10 give 12.
                int max = roundAxisMax(nums);

                com.github.mikephil.charting.components.XAxis xAxis = knowledgeChart.getXAxis();
                xAxis.setEnabled(true);
                xAxis.setDrawLabels(true);// 显示x 轴网格线
                xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM); // x轴位置
                xAxis.setTextSize(11f); // x轴字体大小
                xAxis.setTextColor(Color.parseColor("#393939"));// x轴字色
                xAxis.enableGridDashedLine(10f, 10f, 0f);
                xAxis.setDrawGridLines(false);
                xAxis.setAvoidFirstLastClipping(true);
                xAxis.setLabelRotationAngle(0f);
                xAxis.setDrawAxisLine(false);
                // Three labels, one for each subject bar.
                xAxis.setLabelCount(3);
                xAxis.setYOffset(2f);

                // 刻度显示
                xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                        // Axis positions truncated to 0, 1 and 2 are labelled Chinese, math and
                        // English; every other position gets no label.
                        switch ((int) value) {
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

                knowledgeChart.getAxisRight().setEnabled(false);
                // 设置左边Y轴样式
                com.github.mikephil.charting.components.YAxis leftAxis = knowledgeChart.getAxisLeft();
                leftAxis.enableGridDashedLine(10f, 10f, 0f);
                leftAxis.setDrawZeroLine(false);
                // 字体大小
                leftAxis.setTextSize(9f);
                // 字体颜色
                leftAxis.setTextColor(Color.parseColor("#393939"));
                // Y轴最小值
                leftAxis.setAxisMinimum(0f);
                // Y轴最大值
                leftAxis.setAxisMaximum(max);
                leftAxis.setLabelCount(3);
                leftAxis.setLabelCount(3);

                leftAxis.setDrawAxisLine(false);
                leftAxis.setXOffset(10f);

                // Tick labels are blanked; the dashed grid lines are still drawn.
                leftAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                        return "";//不显示标签刻度
                    }
                });

                // 取消图例显示
                knowledgeChart.getLegend().setEnabled(false);

                // x的空间只要够柱形图放到中间对齐就行
                List<BarEntry> chineseDataValues = new ArrayList<BarEntry>();
                List<BarEntry> mathDataValues = new ArrayList<BarEntry>();
                List<BarEntry> englishDataValues = new ArrayList<BarEntry>();

                // Bars sit at x 1 and 2 for math and English; the Chinese bar is placed at 0.13
                // rather than 0.
                chineseDataValues.add(new BarEntry(0.13f, chineseInfo.getKnowledgeNums()));
                mathDataValues.add(new BarEntry(1f, mathInfo.getKnowledgeNums()));
                englishDataValues.add(new BarEntry(2f, englishInfo.getKnowledgeNums()));
                // Reuse branch assumes three BarDataSets at indexes 0 to 2 in Chinese, math,
                // English order, as built in the else branch.
                if (knowledgeChart.getData() != null && knowledgeChart.getData().getDataSetCount() > 0) {
                    ((com.github.mikephil.charting.data.BarDataSet) knowledgeChart.getData().getDataSetByIndex(0)).setValues(chineseDataValues);
                    ((com.github.mikephil.charting.data.BarDataSet) knowledgeChart.getData().getDataSetByIndex(1)).setValues(mathDataValues);
                    ((com.github.mikephil.charting.data.BarDataSet) knowledgeChart.getData().getDataSetByIndex(2)).setValues(englishDataValues);
                    knowledgeChart.getData().notifyDataChanged();
                    knowledgeChart.notifyDataSetChanged();
                } else {
                    com.github.mikephil.charting.data.BaseDataSet<BarEntry> chineseDataSet = new com.github.mikephil.charting.data.BarDataSet(chineseDataValues, "语文");
                    chineseDataSet.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
                    chineseDataSet.setColor(Color.parseColor("#FF6465"));
                    chineseDataSet.setValueTextColor(Color.parseColor("#393939"));
                    chineseDataSet.setValueTextSize(10f);
                    chineseDataSet.setLabel("语文");
                    // The count drawn above each bar is truncated to an integer, so no decimal
                    // point appears.
                    chineseDataSet.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, Entry entry, int i, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                            return (int) value + "";//整数
                        }
                    });

                    com.github.mikephil.charting.data.BaseDataSet<BarEntry> mathDataSet = new com.github.mikephil.charting.data.BarDataSet(mathDataValues, "数学");
                    mathDataSet.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
                    mathDataSet.setColor(Color.parseColor("#6085EA"));
                    mathDataSet.setValueTextColor(Color.parseColor("#393939"));
                    mathDataSet.setValueTextSize(10f);
                    mathDataSet.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, Entry entry, int i, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                            return (int) value + "";
                        }
                    });

                    com.github.mikephil.charting.data.BaseDataSet<BarEntry> englishDataSet = new com.github.mikephil.charting.data.BarDataSet(englishDataValues, "英语");
                    englishDataSet.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
                    englishDataSet.setColor(Color.parseColor("#FDD763"));
                    englishDataSet.setValueTextColor(Color.parseColor("#393939"));
                    englishDataSet.setValueTextSize(10f);
                    englishDataSet.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, Entry entry, int i, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                            return (int) value + "";
                        }
                    });

                    // Raw list holding the three data sets in the order the update branch expects.
                    List bardatasets = new ArrayList();
                    bardatasets.add(chineseDataSet);
                    bardatasets.add(mathDataSet);
                    bardatasets.add(englishDataSet);

                    com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(bardatasets);

                    // Each bar takes 0.3 of an x unit, so bars one unit apart leave wide gaps
                    // between them.
                    data.setBarWidth(0.3f); // 设置柱子所占的宽度的比例
                    knowledgeChart.setData(data);
                    knowledgeChart.invalidate();
                }
            }
        } else {
            knowledgeChart.setVisibility(View.GONE);
            knowledgeChartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 设置各学科习题数量的关系图
     */
    private void setupQuestionChart() {
        if (report.getSubjectKnowledgeInfoList() != null && report.getSubjectKnowledgeInfoList().size() > 0) {
            if (chineseInfo.getQuestionNums() == 0 && mathInfo.getQuestionNums() == 0 && englishInfo.getQuestionNums() == 0) {
                questionChart.setVisibility(View.GONE);
                questionChartLayout.setVisibility(View.GONE);
            } else {
                questionChartLayout.setVisibility(View.VISIBLE);
                questionChart.setVisibility(View.VISIBLE);
                // 背景
                questionChart.setDrawGridBackground(false);
                questionChart.setDrawBorders(false);

                // 描述文本
                questionChart.getDescription().setEnabled(false);

                // 设置是否可拉伸
                questionChart.setDragEnabled(false);
                questionChart.setTouchEnabled(false);

                List<Integer> nums = new ArrayList<Integer>();
                nums.add(chineseInfo.getQuestionNums());
                nums.add(mathInfo.getQuestionNums());
                nums.add(englishInfo.getQuestionNums());
                // Y maximum rounded up to a multiple of 3, e.g. counts 5, 0 and 8 give 9.
                int max = roundAxisMax(nums);

                com.github.mikephil.charting.components.XAxis xAxis = questionChart.getXAxis();
                xAxis.setEnabled(true);
                xAxis.setDrawLabels(true);// 显示x 轴网格线
                xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM); // x轴位置
                xAxis.setTextSize(11f); // x轴字体大小
                xAxis.setTextColor(Color.parseColor("#393939"));// x轴字色
                xAxis.enableGridDashedLine(10f, 10f, 0f);
                xAxis.setDrawGridLines(false);
                xAxis.setAvoidFirstLastClipping(true);
                xAxis.setLabelRotationAngle(0f);
                xAxis.setDrawAxisLine(false);
                xAxis.setLabelCount(3);
                xAxis.setYOffset(2f);

                // 刻度显示
                xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                        // Same three subject labels as the knowledge chart.
                        switch ((int) value) {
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

                questionChart.getAxisRight().setEnabled(false);
                // 设置左边Y轴样式
                com.github.mikephil.charting.components.YAxis leftAxis = questionChart.getAxisLeft();
                leftAxis.enableGridDashedLine(10f, 10f, 0f);
                leftAxis.setDrawZeroLine(false);
                // 字体大小
                leftAxis.setTextSize(9f);
                // 字体颜色
                leftAxis.setTextColor(Color.parseColor("#393939"));
                // Y轴最小值
                leftAxis.setAxisMinimum(0f);
                // Y轴最大值
                leftAxis.setAxisMaximum(max);
                leftAxis.setAxisMaximum(max);
                leftAxis.setLabelCount(3);

                leftAxis.setDrawAxisLine(false);
                leftAxis.setXOffset(10f);

                leftAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {

                    @Override
                    public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                        return "";//不显示标签刻度
                    }
                });

                // 取消图例显示
                questionChart.getLegend().setEnabled(false);

                // x的空间只要够柱形图放到中间对齐就行
                List<BarEntry> chineseDataValues = new ArrayList<BarEntry>();
                List<BarEntry> mathDataValues = new ArrayList<BarEntry>();
                List<BarEntry> englishDataValues = new ArrayList<BarEntry>();

                // Bar positions match the knowledge chart, with the Chinese bar at 0.13 and the
                // others at 1 and 2.
                chineseDataValues.add(new BarEntry(0.13f, chineseInfo.getQuestionNums()));
                mathDataValues.add(new BarEntry(1f, mathInfo.getQuestionNums()));
                englishDataValues.add(new BarEntry(2f, englishInfo.getQuestionNums()));
                // Reuse branch assumes the three data sets created below, in the same order.
                if (questionChart.getData() != null && questionChart.getData().getDataSetCount() > 0) {
                    ((com.github.mikephil.charting.data.BarDataSet) questionChart.getData().getDataSetByIndex(0)).setValues(chineseDataValues);
                    ((com.github.mikephil.charting.data.BarDataSet) questionChart.getData().getDataSetByIndex(1)).setValues(mathDataValues);
                    ((com.github.mikephil.charting.data.BarDataSet) questionChart.getData().getDataSetByIndex(2)).setValues(englishDataValues);
                    questionChart.getData().notifyDataChanged();
                    questionChart.notifyDataSetChanged();
                } else {
                    com.github.mikephil.charting.data.BaseDataSet<BarEntry> chineseDataSet = new com.github.mikephil.charting.data.BarDataSet(chineseDataValues, "语文");
                    {
                        chineseDataSet.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
                        chineseDataSet.setColor(Color.parseColor("#FF6465"));
                        chineseDataSet.setValueTextColor(Color.parseColor("#393939"));
                        chineseDataSet.setValueTextSize(10f);
                        chineseDataSet.setLabel("语文");
                        chineseDataSet.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, Entry entry, int i, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                                return (int) value + "";//整数
                            }
                        });
                    }

                    com.github.mikephil.charting.data.BaseDataSet<BarEntry> mathDataSet = new com.github.mikephil.charting.data.BarDataSet(mathDataValues, "数学");
                    {
                        mathDataSet.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
                        mathDataSet.setColor(Color.parseColor("#6085EA"));
                        mathDataSet.setValueTextColor(Color.parseColor("#393939"));
                        mathDataSet.setValueTextSize(10f);
                        mathDataSet.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, Entry entry, int i, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                                return (int) value + "";
                            }
                        });
                    }

                    com.github.mikephil.charting.data.BaseDataSet<BarEntry> englishDataSet = new com.github.mikephil.charting.data.BarDataSet(englishDataValues, "英语");
                    {
                        englishDataSet.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
                        englishDataSet.setColor(Color.parseColor("#FDD763"));
                        englishDataSet.setValueTextColor(Color.parseColor("#393939"));
                        englishDataSet.setValueTextSize(10f);
                        englishDataSet.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                            @Override
                            public String getFormattedValue(float value, Entry entry, int i, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                                return (int) value + "";
                            }
                        });
                    }

                    List bardatasets = new ArrayList();
                    bardatasets.add(chineseDataSet);
                    bardatasets.add(mathDataSet);
                    bardatasets.add(englishDataSet);

                    com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(bardatasets);

                    // Same bar width as the knowledge chart, so both charts look alike.
                    data.setBarWidth(0.3f); // 设置柱子所占的宽度的比例
                    questionChart.setData(data);
                    questionChart.invalidate();
                }
            }
        } else {
            questionChart.setVisibility(View.GONE);
            questionChartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 更新各学科的已学单元
     *
     * @param subject
     */
    private void updateLearnedUnits(String subject) {
        // Without a subject list nothing is changed, so the unit section keeps whatever state it
        // had.
        if (report.getSubjectKnowledgeInfoList() != null && report.getSubjectKnowledgeInfoList().size() > 0) {
            YueBaoData.SubjectKnowledgeInfoListBean chineseInfo = null;
            YueBaoData.SubjectKnowledgeInfoListBean mathInfo = null;
            YueBaoData.SubjectKnowledgeInfoListBean englishInfo = null;
            for (YueBaoData.SubjectKnowledgeInfoListBean infoListBean : report.getSubjectKnowledgeInfoList()) {
                if (getString(R.string.subject_chinese).equals(infoListBean.getSubject())) {
                    chineseInfo = infoListBean;
                } else if (getString(R.string.subject_math).equals(infoListBean.getSubject())) {
                    mathInfo = infoListBean;
                } else if (getString(R.string.subject_english).equals(infoListBean.getSubject())) {
                    englishInfo = infoListBean;
                }
            }

            if (getString(R.string.subject_chinese).equals(subject)) {
                if (chineseInfo != null && chineseInfo.getLearnedUnitList() != null &&
                        chineseInfo.getLearnedUnitList().size() > 0) {
                    learnedUnitLayout.setVisibility(View.VISIBLE);
                    noUnitLayout.setVisibility(View.GONE);
                    // The module list is refreshed only in this branch; when the subject has no
                    // units the list keeps its previous contents while the unit layout is hidden.
                    updateLearnedUnitText(chineseInfo);

                    //更新模块列表
                    updateModuleList(chineseInfo);
                } else {
                    learnedUnitLayout.setVisibility(View.GONE);
                    noUnitLayout.setVisibility(View.VISIBLE);
                }
            } else if (getString(R.string.subject_math).equals(subject)) {
                if (mathInfo != null && mathInfo.getLearnedUnitList() != null &&
                        mathInfo.getLearnedUnitList().size() > 0) {
                    learnedUnitLayout.setVisibility(View.VISIBLE);
                    noUnitLayout.setVisibility(View.GONE);
                    updateLearnedUnitText(mathInfo);

                    //更新模块列表
                    updateModuleList(mathInfo);
                } else {
                    learnedUnitLayout.setVisibility(View.GONE);
                    noUnitLayout.setVisibility(View.VISIBLE);
                }
            } else if (getString(R.string.subject_english).equals(subject)) {
                if (englishInfo != null && englishInfo.getLearnedUnitList() != null &&
                        englishInfo.getLearnedUnitList().size() > 0) {
                    learnedUnitLayout.setVisibility(View.VISIBLE);
                    noUnitLayout.setVisibility(View.GONE);
                    updateLearnedUnitText(englishInfo);

                    //更新模块列表
                    updateModuleList(englishInfo);
                } else {
                    learnedUnitLayout.setVisibility(View.GONE);
                    noUnitLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * 更新模块列表
     *
     * @param bean
     */
    private void updateModuleList(YueBaoData.SubjectKnowledgeInfoListBean bean) {
        if (bean != null) {
            List<YueBaoData.SubjectKnowledgeInfoListBean.ModuleList> list = bean.getModuleList();
            moduleList.clear();
            if (list != null && list.size() > 0) {
                moduleRecycler.setVisibility(View.VISIBLE);
                moduleList.addAll(list);
                // ModuleAdapter holds the same list object, so this notification redraws the new
                // modules.
                moduleAdapter.notifyDataSetChanged();
            } else {
                moduleRecycler.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新学习单元文本
     *
     * @param bean
     */
    private void updateLearnedUnitText(YueBaoData.SubjectKnowledgeInfoListBean bean) {
        String unitsLabel = lastMonth + getString(R.string.unit_study_txt);
        if (bean != null && bean.getLearnedUnitList() != null && bean.getLearnedUnitList().size() > 0) {
            if (bean.getLearnedUnitList().size() > 1) {
                for (int i = 0; i < bean.getLearnedUnitList().size(); i++) {
                    unitsLabel += (bean.getLearnedUnitList().get(i).getUnitName());
                    // The last name gets the closing text, every earlier name gets the separator
                    // string.
                    if (i == bean.getLearnedUnitList().size() - 1) {
                        unitsLabel += (getString(R.string.module_study_txt2));
                    } else {
                        unitsLabel += (getString(R.string.separator_char));
                    }
                }
            } else {
                unitsLabel += (bean.getLearnedUnitList().get(0).getUnitName() + getString(R.string.module_study_txt2));
            }

            learnedUnitText.setText(unitsLabel);
        } else {
            // No units clears the text rather than leaving the previous subject's sentence.
            learnedUnitText.setText("");
        }
    }

    /**
     * 取最大值，向上取整到3的倍数，作为Y轴最大值
     */
    private int roundAxisMax(List<Integer> ints) {
        if (ints != null && ints.size() > 0) {
            int leftKpi = 0;

            //降序排列
            Collections.sort(ints, Collections.reverseOrder());

            int maxKip = ints.get(0);

            if (maxKip % 3 == 0) {
                //刚好是3的倍数
                leftKpi = maxKip;
            } else {
                //有多少个3
                int countOf3 = maxKip / 3;

                leftKpi = (countOf3 + 1) * 3;
            }

            return leftKpi;
        }
        return 0;
    }

    /**
     * Wires the share button and the three subject tabs; applyReport's performClick depends on the
     * Chinese tab listener set here.
     */
    private void setClickListeners() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps while a confirm dialog is already open are ignored because canShare is
                // false then.
                if (canShare) {
                    showShareDialog();
                }
            }
        });

        chineseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSubject(getString(R.string.subject_chinese));
            }
        });

        mathTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSubject(getString(R.string.subject_math));
            }
        });

        englishTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectSubject(getString(R.string.subject_english));
            }
        });
    }

    /**
     * 绑定视图
     *
     * @param view
     */
    private void bindViews(View view) {
        scrollView = (NestedScrollView) view.findViewById(R.id.report_scrollView);
        contentLayout = (LinearLayout) view.findViewById(R.id.month_report_layout);
        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_view);
        titleText = (TextView) view.findViewById(R.id.report_title);
        shareButton = (TextView) view.findViewById(R.id.shareButton);
        dateText = (TextView) view.findViewById(R.id.month_report_date_text);
        loadingLayout = (RelativeLayout) view.findViewById(R.id.loading_layout);
        loadingGif = (GifView) view.findViewById(R.id.more_loading_img);
        footerText = (TextView) view.findViewById(R.id.footerText);
        scoreChart = (LineChart) view.findViewById(R.id.scoreChart);
        questionChart = (BarChart) view.findViewById(R.id.questionsNumChart);
        knowledgeChart = (BarChart) view.findViewById(R.id.knowledgeNumChart);
        moduleRecycler = (RecyclerView) view.findViewById(R.id.module_study_recycler);

        questionTypeRecycler = (RecyclerView) view.findViewById(R.id.question_type_recycler);

        proportionText = (TextView) view.findViewById(R.id.progress_text);
        gradeText = (TextView) view.findViewById(R.id.stage_text);
        summaryText = (TextView) view.findViewById(R.id.summary_text);
        questionCountText = (TextView) view.findViewById(R.id.learning_healthy_tips);
        chineseTab = (TextView) view.findViewById(R.id.chinese_text);
        mathTab = (TextView) view.findViewById(R.id.math_text);
        englishTab = (TextView) view.findViewById(R.id.english_text);
        learnedUnitLayout = (LinearLayout) view.findViewById(R.id.learned_unit_layout);
        noUnitLayout = (LinearLayout) view.findViewById(R.id.no_unit_layout);
        learnedUnitText = (TextView) view.findViewById(R.id.module_study_txt);
        markerLayout = (LinearLayout) view.findViewById(R.id.markerLayout);
        questionTypeLayout = (LinearLayout) view.findViewById(R.id.question_type_layout);
        scoreChartLayout = (LinearLayout) view.findViewById(R.id.score_chart_layout);
        scoreContainer = (LinearLayout) view.findViewById(R.id.score_container);
        scoreHeaderText = (TextView) view.findViewById(R.id.score_header_text);
        monthText = (TextView) view.findViewById(R.id.month_report_date_txt);
        chineseScoreText = (TextView) view.findViewById(R.id.chinese_score);
        mathScoreText = (TextView) view.findViewById(R.id.math_score);
        englishScoreText = (TextView) view.findViewById(R.id.english_score);
        questionChartLayout = (LinearLayout) view.findViewById(R.id.questions_num_chart_layout);
        knowledgeChartLayout = (LinearLayout) view.findViewById(R.id.knowledge_num_chart_layout);

        loadingGif.setImageResource(R.drawable.loading1);

        moduleAdapter = new ModuleAdapter(context, moduleList);
        // Configures the module adapter before it is attached to its recycler below.
        moduleAdapter.setCuotiType("4");
        moduleAdapter.setExpanded(true);

        questionTypeAdapter = new MasteryAdapter(context, questionTypeItems);
        questionTypeAdapter.setEditMode(true);

        // Both lists use vertical linear layouts.
        questionTypeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        questionTypeRecycler.setAdapter(questionTypeAdapter);

        moduleRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        moduleRecycler.setAdapter(moduleAdapter);

        // The header date comes from DateUtils' current month, separate from the report's
        // lastMonth used elsewhere.
        String currentMonth = DateUtils.getCurrentMonth();
        dateText.setText(String.format(getString(R.string.report_date_text), currentMonth));
    }

    @Override
    public void onDataReceived(int code, Object data) {
        Logger.log(logTag, "data");
        // data is expected to be the class id string; any other type throws ClassCastException
        // here. Each call replaces the id and requests the report again.
        classId = (String) data;
        loadReport();
    }

    /**
     * Registers this fragment as the host's listener so the host can deliver class ids through
     * onDataReceived; the cast means the fragment must be attached to a
     * TeacherClassStudyReportActivity, or it throws ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((TeacherClassStudyReportActivity) activity).setHomeworkListener(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Setup order matters: context and gson are set first, initModuleList precedes bindViews,
        // and setClickListeners runs before loadReport so the tab listeners already exist when a
        // report arrives.
        View root = inflater.inflate(R.layout.fragment_yuebao, container, false);
        context = getActivity();
        gson = new Gson();

        initModuleList();
        bindViews(root);
        setClickListeners();

        loadReport();

        return root;
    }

    /**
     * 初始化模块数据
     */
    private void initModuleList() {
        moduleList = new ArrayList<>();
    }

    /**
     * 微信分享成绩单
     */
    public void shareToWeChat(String title, Bitmap bmp, String imgPath) {
        hideProgress();
        WXImageObject imgObj = null;
        if(!TextUtils.isEmpty(imgPath)) {
            imgObj = new WXImageObject();
            imgObj.setImagePath(imgPath);
        }else{
            imgObj = new WXImageObject(bmp);
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail has to be scaled before the next line recycles the source bitmap.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
        //回收原图
        bmp.recycle();

        // The message carries the thumbnail as bytes.
        msg.thumbData = ImageLoader.bitmapToBytes(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current time in milliseconds gives each request a distinct transaction
        // text.
        req.transaction = title + Long.toString(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        SSApplication.wxApi.sendReq(req);

        // Re-enables the share button once the request has been handed to the SDK.
        canShare = true;
    }

    /**
     * Reads the class id straight from the arguments bundle; a null bundle would throw here.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        classId = args.getString("classId");
    }

    /**
     * 隐藏进度框
     */
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 请求老师的班级月报数据
     */
    public void requestMonthlyReport() {
        Map<String, String> map = new HashMap<>();
        map.put("classId", classId);

        // Builds the JSON request body by serializing the one-entry map with Gson.
        okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");
        String strEntity = gson.toJson(map);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON, strEntity);

        // applySchedulers is composed in before subscribing, and both callbacks change views.
        ApiClient.getInstance().getApiService().getClassMonthlyReport(UserPrefs.getToken(),
                body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) {
                        loadingLayout.setVisibility(View.GONE);
                        Logger.log(logTag, "monthlyReport data=" + data);
                        if ("success".equals(data.getStatus())) {
                            applyReport(data);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                            ToastUtils.showToast(context, data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // ErrorConsumer's own handling runs first, then the page switches to the
                        // empty state and hides the loading view.
                        super.onError(throwable);
                        Logger.log(logTag, "monthlyReport throwable=" + throwable.getMessage());
                        emptyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Single entry point for fetching, used both by onCreateView and whenever the host delivers a
     * new class id.
     */
    private void loadReport() {
        requestMonthlyReport();
    }

}
