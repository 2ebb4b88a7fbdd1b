/*
 * Shows a teacher's weekly study report for one class and one subject, and lets the teacher share
 * a screenshot of it to WeChat. onCreateView sets the default subject and colors, binds views and
 * listeners, then calls loadReport. loadReport posts classId and subject as JSON and hands a
 * successful response to renderReport, which parses it into reportData and fills the score,
 * summary, pie, tags, skill and question-type lists and the accuracy chart. Tab clicks change
 * subject, and onResult from the host activity changes classId; both then reload. The pie click
 * listener and the chart formatters read reportData when they run, so they follow the latest
 * report.
 */
package app.printing;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.bralavio.fullparent.Master.ClassSelectStuOfTrainActivity;
import com.bralavio.fullparent.Master.TeacherClassStudyReportActivity;
import com.bralavio.fullparent.Parent.Data.PieCartEntity;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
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
import com.bralavio.fullparent.View.PieChartView;
import com.bralavio.fullparent.View.TagLayout;
import com.bralavio.fullparent.View.ZbAccaryMarkerView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.StudyReportAdapter;
import app.adapter2.MasteryAdapter2;
import app.adapter2.SkillMasteryAdapter;
import app.model.ResponseResult;
import app.network.ResultCallback;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

/**
 * Implements ResultCallback so the host activity can push a new class id into this fragment
 * through onResult.
 */
public class TeacherWeeklyReportFragment extends Fragment implements ResultCallback {
    /**
     * Log tag passed to Logger in onResult and in the request error handler.
     */
    private String tag = "TeacherClassZhouBaoFragment";
    private Context context;
    private Activity activity;
    private TextView subjectView,scoreView, classSelectText;
    private LinearLayout knowledgeLayout;
    private TextView knowledgeNumView;
    private RelativeLayout shareLayout, shareBarLayout;
    private GifView gifView;
    private LinearLayout emptyLayout;
    private LinearLayout contentLayout;
    private RelativeLayout progressLayout;
    private PieChartView knowledgePie;
    private RecyclerView moduleRecycler;
    private RecyclerView skillRecycler;//知识点记忆情况
    private RecyclerView questionTypeRecycler;//题型掌握情况
    private LineChart accuracyChart;
    /**
     * Backing lists handed to the three adapters in bindViews; the render methods clear and refill
     * these same instances and then notify the adapter, rather than assigning new lists.
     */
    private List<StudyReportData.ModuleList> moduleList = new ArrayList<>();
    private List<StudyReportData.SkillMasteryListBean> skillList = new ArrayList<>();
    private List<StudyReportData.QuestionTypeMasteryListBean> questionTypeList = new ArrayList<>();
    private StudyReportAdapter moduleAdapter;
    private SkillMasteryAdapter skillAdapter;
    private MasteryAdapter2 questionTypeAdapter;
    private TextView titleView, shareButton;
    private TextView tabFirst;
    private TextView tabSecond;
    private TextView tabThird;
    private TextView pieTipView;
    private TextView summaryView;
    /**
     * Currently selected subject label, taken from a string resource. It is sent in the request
     * body and also used in the subject caption, summary text, tab highlight, share texts and
     * class-select intent. initData sets it to the first tab's subject before the first request.
     */
    private String subject = "";
    /**
     * Hex color strings that pie slices take in turn by index.
     */
    private String[] chartColors;
    /**
     * Class whose report is requested; set from the "classId" argument and replaced by onResult.
     */
    private String classId = "";
    private NestedScrollView scrollView;
    private TagLayout tagLayout;
    private LinearLayout questionTypeLayout, accuracyLayout, skillLayout;
    private Dialog shareDialog;
    /**
     * Cleared when the share dialog is shown and set again on cancel or after sending, so repeated
     * taps on the share button cannot open a second dialog.
     */
    private boolean shareEnabled = true;
    private boolean firstLoad = true;
    private long startTime = 0;
    private MessageDialog loadingDialog;
    /**
     * Last parsed report. The pie click listener, axis formatter and value formatters read this
     * field when they run, not a captured copy, so after a reload they see the new report.
     */
    private StudyReportData reportData;

    /**
     * Called by the host activity, which received this fragment through setStatisticsListener in
     * onAttach. The value is cast to String and becomes the new class id; position is ignored. The
     * report is then reloaded for the current subject.
     */
    @Override
    public void onResult(final int position, Object value) {
        classId = (String) value;
        Logger.log(tag, "data");
        loadReport();
    }

    /**
     * Registers this fragment as the activity's statistics listener. The cast means the fragment
     * can only be attached to a TeacherClassStudyReportActivity; any other host throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((TeacherClassStudyReportActivity) activity).setStatisticsListener(this);
    }

    /**
     * Order matters: gson and initData must be ready before loadReport, because requestReport
     * serializes with gson and sends subject. bindViews must run before bindActions, which sets
     * listeners on the bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_teacher_class_zhoubao, container, false);
        context = getActivity();
        activity = getActivity();
        gson = new Gson();
        initData();
        bindViews(view);
        bindActions();
        loadReport();
        return view;
    }


    /**
     * Reads classId as soon as arguments are set, so it is in place before onCreateView triggers
     * the first request.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        classId = bundle.getString("classId");
    }

    /**
     * Looks up every view and attaches the adapters to the shared backing lists. Nested scrolling
     * is turned off on the three RecyclerViews so they move with the outer NestedScrollView
     * instead of scrolling on their own.
     */
    private void bindViews(View view) {
        shareButton = view.findViewById(R.id.share_report_button);
        titleView = view.findViewById(R.id.module_title);
        shareLayout = view.findViewById(R.id.rl_share_report_layout);
        shareBarLayout = view.findViewById(R.id.rl_share_bar_layout);
        gifView = view.findViewById(R.id.gif_img);
        knowledgePie = view.findViewById(R.id.report_knowledge_pie);
        knowledgeNumView = view.findViewById(R.id.knowledge_num);
        subjectView = view.findViewById(R.id.subject_num);
        scoreView = view.findViewById(R.id.score_textview);
        classSelectText = view.findViewById(R.id.tv_class_select);
        progressLayout = view.findViewById(R.id.pgrs_loading_report);
        contentLayout = view.findViewById(R.id.ll_report_content);
        emptyLayout = view.findViewById(R.id.report_view_empty);
        summaryView = view.findViewById(R.id.summary_view);
        moduleRecycler = view.findViewById(R.id.report_module_rv);
        skillRecycler = view.findViewById(R.id.skill_mastery_rv);
        questionTypeRecycler = view.findViewById(R.id.question_type_mastery_rv);
        accuracyChart = view.findViewById(R.id.accuracy_chart);
        tabFirst = view.findViewById(R.id.tv_tab_first);
        tabSecond = view.findViewById(R.id.tv_tab_second);
        tabThird = view.findViewById(R.id.tv_tab_third);
        pieTipView = view.findViewById(R.id.tv_pie_tip);
        knowledgeLayout = view.findViewById(R.id.ll_knowledge_points);
        tagLayout = view.findViewById(R.id.knowledge_tag);
        questionTypeLayout = view.findViewById(R.id.ll_question_type);
        accuracyLayout = view.findViewById(R.id.ll_my_accuracy);
        skillLayout = view.findViewById(R.id.skill_layout);
        gifView.setImageResource(R.drawable.gif_loading);
        scrollView = view.findViewById(R.id.report_scroll_view);
        moduleRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        moduleRecycler.setNestedScrollingEnabled(false);
        // Skill mastery items are laid out horizontally; modules and question types run
        // vertically.
        skillRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        skillRecycler.setNestedScrollingEnabled(false);
        questionTypeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        questionTypeRecycler.setNestedScrollingEnabled(false);
        moduleAdapter = new StudyReportAdapter(context, moduleList, "");
        skillAdapter = new SkillMasteryAdapter(context, skillList);
        questionTypeAdapter = new MasteryAdapter2(context, questionTypeList);
        // The adapter setter values here are passed as they stand; their effect is inside the
        // adapter classes.
        questionTypeAdapter.setEnabled(true);
        moduleAdapter.setShowAllMastery(true);
        moduleAdapter.setType("3");
        moduleRecycler.setAdapter(moduleAdapter);
        skillRecycler.setAdapter(skillAdapter);
        questionTypeRecycler.setAdapter(questionTypeAdapter);
    }

    /**
     * Wires the share button, class selector, pie slices, the three subject tabs and the summary
     * text.
     */
    private void bindActions() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a share dialog is already open; see shareEnabled.
                if (shareEnabled)
                {
                    showShareDialog();
                }
            }
        });

        classSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startClassSelectActivity();
            }
        });

        knowledgePie.setOnItemClickListener(new PieChartView.OnItemClickListener() {
            @Override
            public void onItemClick(final int position, int count) {
                // The clicked position indexes straight into the report's knowledge point
                // proportion list, the same list renderPie drew. When that entry's name is empty,
                // the tip is left unchanged.
                if (!TextUtils.isEmpty(reportData.getKnowledgePointProportionList().get(position).getKnowledgeName())) {
                    pieTipView.setText(reportData.getKnowledgePointProportionList().get(position).getKnowledgeName());
                    // A count of 0 hides the tip; 1 or any other count shows it with the slice
                    // name.
                    switch (count) {
                        case 0:
                            pieTipView.setVisibility(View.GONE);
                            break;
                        case 1:
                            pieTipView.setVisibility(View.VISIBLE);
                            break;
                        default:
                            pieTipView.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }
        });

        tabFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the subject before reloading, because requestReport reads the field when it
                // builds the request body. The tab highlight is then updated to match.
                subject = getString(R.string.text_mine_rb_subject);
                loadReport();
                updateTabs(subject);
            }
        });

        tabSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = getString(R.string.lx_yjl_subject);
                loadReport();
                updateTabs(subject);
            }
        });

        tabThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = getString(R.string.dry_yjl_subject);
                loadReport();
                updateTabs(subject);
            }
        });

        summaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting defers the scroll until after the pending layout pass, so
                // moduleRecycler.getTop() gives the module list's laid-out position inside the
                // scroll view.
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.scrollTo(0, moduleRecycler.getTop());
                    }
                });
            }
        });
    }

    /**
     * Created in onCreateView. It is used to serialize the request map and to parse the response
     * data into StudyReportData.
     */
    public Gson gson;

    /**
     * Single entry point for reloading. It is used on first creation, on tab clicks and on
     * onResult.
     */
    private void loadReport() {
        requestReport();
    }

    private void requestReport() {
        // Request body is a JSON object with the two keys "classId" and "subject"; with the
        // default values it is {"classId":"...","subject":"<first tab subject>"}.
        Map map = new HashMap();
        map.put("classId", classId);
        map.put("subject", subject);
        okhttp3.MediaType JSON = okhttp3.MediaType.parse("application/json; charset=utf-8");
        okhttp3.RequestBody body = okhttp3.RequestBody.create(JSON, gson.toJson(map));
        // The user token is sent with the body. Results arrive in the two consumers below, and
        // both hide the progress layout.
        ApiClient.getInstance().getService().getClassWeeklyReport(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onSuccess(ResponseResult responseResult) {
                        progressLayout.setVisibility(View.GONE);
                        // Only the exact status "success" renders data. Any other status shows the
                        // empty view and toasts the server message.
                        if ("success".equals(responseResult.getStatus())) {
                            renderReport(responseResult);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        // A network or parse failure logs the message and shows the empty view in
                        // place of the content.
                        super.onError(throwable);
                        Logger.log(tag, "weeklyReport throwable=" + throwable.getMessage());
                        emptyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        progressLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Does nothing to the sections when the response has no data, except show the empty view.
     * Otherwise it parses the data and fills every section in turn.
     */
    private void renderReport(ResponseResult data) {
        if (data.getData() != null) {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            this.reportData = gson.fromJson(data.getData(), StudyReportData.class);

            if (reportData != null) {
                // A negative score leaves the previous score text in place; 0 and above are
                // converted through DisplayUtils.
                if (reportData.getLearningScore() >= 0) {
                    scoreView.setText(DisplayUtils.getScoreLevelText(context, reportData.getLearningScore()));
                }
                if (!TextUtils.isEmpty(subject)) {
                    subjectView.setText(subject + getString(R.string.modular_capability));
                }
                List<StudyReportData.KnowledgePointProportionListBean> proportionList = reportData.getKnowledgePointProportionList();
                // Concatenating with "" turns the numeric total into text.
                knowledgeNumView.setText(reportData.getTotalKnowledgeNum() + "");
                renderPie(proportionList);

                // Module rows are refilled in place; an empty module list hides the recycler but
                // keeps the old rows in moduleList.
                if (reportData != null && reportData.getModuleList().size() > 0) {
                    moduleRecycler.setVisibility(View.VISIBLE);
                    moduleList.clear();
                    moduleList.addAll(reportData.getModuleList());
                    moduleAdapter.notifyDataSetChanged();
                } else {
                    moduleRecycler.setVisibility(View.GONE);
                }

                // Builds an HTML summary that Html.fromHtml renders with red, underlined counts.
                // For example, with total 10, well 4, infirm 0 and not mastered 6, it appends the
                // total, then "4"+des5+des8 (because infirm is 0), skips the infirm part, then
                // "6"+des9. When total is 0, only des8 follows the score level.
                StringBuilder builder = new StringBuilder();
                builder.append(getString(R.string.weekly_report_des1) + subject + getString(R.string.weekly_report_des2)
                        + "<font color=\"#FF6465\">" + scoreLevelText(reportData.getLearningScore()) + "</font>");
                if (reportData != null) {
                    if (reportData.getTotalKnowledgeNum() > 0) {
                        builder.append(getString(R.string.weekly_report_des3) + "<font color=\"#FF6465\"><u><u>" + reportData.getTotalKnowledgeNum() + "</u></u></font>" + getString(R.string.weekly_report_des4));
                        // Each count block ends with des7 when the next, weaker category is
                        // non-zero and des8 otherwise.
                        if (reportData.getMasterWellKnowledgeNum() > 0) {
                            builder.append("<font color=\"#FF6465\"><u>" + reportData.getMasterWellKnowledgeNum() + "</u></font>" + getString(R.string.weekly_report_des5));
                            if (reportData.getMasterInfirmlyKnowledgeNum() > 0) {
                                builder.append(getString(R.string.weekly_report_des7));
                            } else {
                                builder.append(getString(R.string.weekly_report_des8));
                            }
                        }

                        if (reportData.getMasterInfirmlyKnowledgeNum() > 0) {
                            builder.append("<font color=\"#FF6465\"><u>" + reportData.getMasterInfirmlyKnowledgeNum() + "</u></font>" + getString(R.string.weekly_report_des6));
                            if (reportData.getNotMasteredKnowledgeNum() > 0) {
                                builder.append(getString(R.string.weekly_report_des7));
                            } else {
                                builder.append(getString(R.string.weekly_report_des8));
                            }
                        }

                        if (reportData.getNotMasteredKnowledgeNum() > 0) {
                            builder.append("<font color=\"#FF6465\"><u>" + reportData.getNotMasteredKnowledgeNum() + "</u></font>" + getString(R.string.weekly_report_des9));
                        }
                    } else {
                        builder.append(getString(R.string.weekly_report_des8));
                    }
                }

                summaryView.setText(Html.fromHtml(builder.toString()));
                // Remaining sections each decide their own visibility from whether their list is
                // null or empty.
                renderKnowledgeTags(reportData.getOtherKnowledgePointProportionList());
                renderSkills(reportData.getSkillMasteryList());
                renderAccuracyChart();
                renderQuestionTypes(reportData.getQuestionTypeMasteryList());
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the dialog title and share description from the week range given by
     * DateUtils.getWeekDate(1) and getWeekDate(7) plus the subject. The first listener cancels;
     * the second captures and shares.
     */
    public void showShareDialog() {
        String dataStr = DateUtils.getWeekDate(1) + "-" +
                DateUtils.getWeekDate(7);
        String dialogTitle = String.format(getString(R.string.share_sltitle), dataStr, subject);
        String shareDes = String.format(getString(R.string.share_sldes), dataStr, subject);
        shareDialog = DialogHelper.createSimpleDialog(context, dialogTitle,
                getString(R.string.cancel), getString(R.string.text_share), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shareDialog != null && shareDialog.isShowing()) {
                            shareDialog.dismiss();
                        }
                        // Re-enables the share button after a cancel.
                        shareEnabled = true;
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (shareDialog != null && shareDialog.isShowing()) {
                            shareDialog.dismiss();
                        }
                        // Hides the share controls before the scroll view is drawn to a bitmap, so
                        // they are left out of the image. They are shown again once shareToWeChat
                        // returns.
                        shareLayout.setVisibility(View.INVISIBLE);
                        shareBarLayout.setVisibility(View.GONE);
                        Bitmap bitmap = ImageLoader.getViewBitmap(scrollView);
                        // The bitmap is saved to a file, and the returned path goes to
                        // shareToWeChat, which uses the path when it is non-empty and the bitmap
                        // otherwise.
                        String shareImage = MediaFileUtils.saveBitmap(bitmap);
                        shareToWeChat(shareDes, bitmap, shareImage);
                        shareLayout.setVisibility(View.VISIBLE);
                        shareBarLayout.setVisibility(View.VISIBLE);
                    }
                });
        // shareEnabled is cleared only when a dialog was actually created and shown, so a null
        // dialog leaves sharing enabled.
        if (shareDialog != null) {
            shareDialog.show();
            shareEnabled = false;
        }
    }

    /**
     * Draws two lines, mine and average, with one point per accuracy list item. The x value is the
     * item's index, so axis and marker lookups use that index. An empty or null list hides the
     * chart and its section.
     */
    private void renderAccuracyChart() {
        if (reportData.getAccuracyList() != null && reportData.getAccuracyList().size() > 0) {
            accuracyLayout.setVisibility(View.VISIBLE);
            accuracyChart.setVisibility(View.VISIBLE);
            accuracyChart.removeAllViews();
            accuracyChart.invalidate();
            accuracyChart.setDrawGridBackground(false);
            // 不显示边框
            accuracyChart.setDrawBorders(false);
            accuracyChart.getDescription().setEnabled(false);
            // 触摸有效
            accuracyChart.setTouchEnabled(true);

            // X轴
            com.github.mikephil.charting.components.XAxis xAxis = accuracyChart.getXAxis();
            xAxis.setEnabled(true);
            xAxis.setDrawLabels(true);
            // 将X轴移动到底部
            xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(10f);
            xAxis.setTextColor(Color.parseColor("#393939"));
            xAxis.enableGridDashedLine(10f, 10f, 0f);
            xAxis.setDrawGridLines(false);
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.setLabelRotationAngle(0f);
            xAxis.setDrawAxisLine(false);
            xAxis.setYOffset(10f);
            // The x value is the entry index set in the loop below, so casting it to int picks
            // that day's date string.
            xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    //value是索引值
                    return reportData.getAccuracyList().get((int) value).getDate();
                }
            });

            // 右侧
            accuracyChart.getAxisRight().setEnabled(false);

            // 左侧
            com.github.mikephil.charting.components.YAxis axisLeft = accuracyChart.getAxisLeft();
            axisLeft.enableGridDashedLine(10f, 10f, 0f);
            axisLeft.setDrawZeroLine(false);
            axisLeft.setTextSize(9.f);
            axisLeft.setTextColor(Color.parseColor("#393939"));
            // The axis runs from -2 to 108 so points at 0% and 100% are not clipped at the chart
            // edges.
            axisLeft.setAxisMinimum(-2.f);
            axisLeft.setAxisMaximum(108.f);
            axisLeft.setDrawAxisLine(false);
            axisLeft.setXOffset(10f);
            axisLeft.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    // Labels read as percentages except zero, for example 50 gives "50%" and 0
                    // gives "0".
                    return (int) value == 0 ? "0" : (int) value + "%";
                }
            });

            // 图例
            com.github.mikephil.charting.components.Legend legend = accuracyChart.getLegend();
            //显示位置
            legend.setPosition(com.github.mikephil.charting.components.Legend.LegendPosition.BELOW_CHART_CENTER);
            legend.setTextSize(10.f);
            // 形状
            legend.setForm(com.github.mikephil.charting.components.Legend.LegendForm.CIRCLE);
            legend.setXEntrySpace(50.f);
            legend.setFormSize(10.f);
            legend.setTextColor(Color.parseColor("#7C819C"));
            legend.setWordWrapEnabled(true);
            legend.setFormLineWidth(10.f);

            ArrayList<Entry> myEntries = new ArrayList<>();
            ArrayList<Entry> avgEntries = new ArrayList<>();
            // Accuracy values are fractions scaled to percent, so 0.75 becomes 75 on the axis.
            // Each point carries a drawable chosen by whether that side had no homework that day.
            for (int i = 0; i < reportData.getAccuracyList().size(); i++) {
                Drawable myDrawable, avgDrawable;
                if (reportData.getAccuracyList().get(i).isNoHomeworkOfMe()) {
                    myDrawable = getResources().getDrawable(R.drawable.value_me_nodata);
                } else {
                    myDrawable = getResources().getDrawable(R.drawable.value_me);
                }
                if (reportData.getAccuracyList().get(i).isNoHomeworkOfALL()) {
                    avgDrawable = getResources().getDrawable(R.drawable.value_avg_nodata);
                } else {
                    avgDrawable = getResources().getDrawable(R.drawable.value_avg);
                }
                myEntries.add(new Entry(i, (float) (reportData.getAccuracyList().get(i).getMyAccuracy() * 100.0), myDrawable));
                avgEntries.add(new Entry(i, (float) (reportData.getAccuracyList().get(i).getAverageAccuracy() * 100.0), avgDrawable));
            }

            // The marker gets the same accuracy list, so the index of a touched point maps to the
            // same item.
            ZbAccaryMarkerView mv = new ZbAccaryMarkerView(getActivity(), R.layout.view_zb_accary_custom_marker_layout);
            mv.setData(reportData.getAccuracyList());
            mv.setType(1);
            // 设置mvchart查看
            mv.setChartView(accuracyChart);
            accuracyChart.setMarker(mv);

            // Either rebuilds the data sets or replaces their values, depending on whether the
            // chart already holds data.
            updateAccuracyChart(myEntries, avgEntries);
        } else {
            accuracyChart.setVisibility(View.GONE);
            accuracyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * On later reports, existing data sets are reused and only their entries are swapped. On the
     * first report, both styled data sets are created.
     */
    private void updateAccuracyChart(ArrayList<Entry> myEntries, ArrayList<Entry> avgEntries) {
        // 判断图表中原来是否有数据
        if (accuracyChart.getData() != null &&
                accuracyChart.getData().getDataSetCount() > 0) {
            ((com.github.mikephil.charting.data.LineDataSet) accuracyChart.getData().getDataSetByIndex(0)).setValues(myEntries);
            ((com.github.mikephil.charting.data.LineDataSet) accuracyChart.getData().getDataSetByIndex(1)).setValues(avgEntries);
            //刷新数据
            accuracyChart.getData().notifyDataChanged();
            // The LineData is notified first so its min/max are recomputed, then the chart, so the
            // axes are rescaled to the new entries.
            accuracyChart.notifyDataSetChanged();
        } else {
            // The first data set holds this side's accuracy, drawn as a smooth curve in the base
            // color with small solid points.
            com.github.mikephil.charting.data.LineDataSet myDataSet = new com.github.mikephil.charting.data.LineDataSet(myEntries, getString(R.string.my_classhour_record));
            myDataSet.setMode(com.github.mikephil.charting.data.LineDataSet.Mode.HORIZONTAL_BEZIER); // 设置折线弯曲
            myDataSet.setColor(getResources().getColor(R.color.base_color));
            myDataSet.setCircleColor(getResources().getColor(R.color.base_color));
            myDataSet.setValueTextColor(getResources().getColor(R.color.base_color));
            myDataSet.setLineWidth(2.f);
            myDataSet.setCircleRadius(2.f);
            myDataSet.setValueTextSize(9.f);
            myDataSet.setDrawFilled(false);
            myDataSet.setDrawCircleHole(false);
            myDataSet.setDrawValues(true);
            // 没有作业的点显示提示文字
            myDataSet.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float entryY, Entry entry, int type, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    // The entry x is the list index. The bounds check guards against entries
                    // outliving a shorter list. Points with no homework are labelled, and all
                    // others get an empty label, so no numeric values are printed.
                    int position = (int) entry.getX();
                    if (position < reportData.getAccuracyList().size()
                            && reportData.getAccuracyList().get(position).isNoHomeworkOfMe()) {
                        return "无作业";
                    }
                    return "";
                }
            });
            // The average data set is styled like the first but in green, and labels points where
            // nobody had homework.
            com.github.mikephil.charting.data.LineDataSet avgDataSet = new com.github.mikephil.charting.data.LineDataSet(avgEntries,
                    getString(R.string.average_classhour_record));
            avgDataSet.setColor(getResources().getColor(R.color.green));
            avgDataSet.setCircleColor(getResources().getColor(R.color.green));
            avgDataSet.setValueTextColor(getResources().getColor(R.color.green));
            avgDataSet.setMode(com.github.mikephil.charting.data.LineDataSet.Mode.HORIZONTAL_BEZIER);
            avgDataSet.setLineWidth(2.f);
            avgDataSet.setCircleRadius(2.f);
            avgDataSet.setValueTextSize(9.f);
            avgDataSet.setDrawFilled(false);
            avgDataSet.setDrawCircleHole(false);
            avgDataSet.setDrawValues(true);
            // 没有作业的点显示提示文字
            avgDataSet.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float entryY, Entry entry, int type, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    int position = (int) entry.getX();
                    if (position < reportData.getAccuracyList().size()
                            && reportData.getAccuracyList().get(position).isNoHomeworkOfALL()) {
                        return "无作业";
                    }

                    return "";
                }
            });

            // The two sets go into one LineData; setData followed by invalidate redraws the chart.
            ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> iLineDataSets = new ArrayList<>();
            // 添加数据集
            iLineDataSets.add(myDataSet);
            iLineDataSets.add(avgDataSet);
            //创建一个数据集的数据对象
            com.github.mikephil.charting.data.LineData data = new com.github.mikephil.charting.data.LineData(iLineDataSets);
            // 填充数据
            accuracyChart.setData(data);
            accuracyChart.invalidate();
        }
    }

    /**
     * Clears the shared list first, so a report without question types leaves no stale rows. The
     * recycler and its section are hidden in that case.
     */
    private void renderQuestionTypes(List<StudyReportData.QuestionTypeMasteryListBean> questionTypeList) {
        this.questionTypeList.clear();
        if (questionTypeList != null && questionTypeList.size() > 0) {
            questionTypeLayout.setVisibility(View.VISIBLE);
            questionTypeRecycler.setVisibility(View.VISIBLE);
            this.questionTypeList.addAll(questionTypeList);
            questionTypeAdapter.notifyDataSetChanged();
        } else {
            questionTypeRecycler.setVisibility(View.GONE);
            questionTypeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces all tags with the names of the non-null entries. A null or empty list hides the
     * whole knowledge-point section and leaves the old tags in place.
     */
    private void renderKnowledgeTags(List<StudyReportData.KnowledgePointProportionListBean> otherKnowledgePointProportionList) {
        if (otherKnowledgePointProportionList != null && otherKnowledgePointProportionList.size() > 0) {
            knowledgeLayout.setVisibility(View.VISIBLE);
            tagLayout.removeAllTags();
            for (StudyReportData.KnowledgePointProportionListBean bean : otherKnowledgePointProportionList) {
                if (bean != null) {
                    tagLayout.addTag(bean.getKnowledgeName());
                }
            }
        } else {
            knowledgeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one pie slice per non-null knowledge point, using its name and its proportion as the
     * slice value, and hides the pie when the list is null or empty. The tip is hidden on each
     * redraw, so a tip from an earlier slice click does not linger.
     */
    private void renderPie(List<StudyReportData.KnowledgePointProportionListBean> knowledgePoint) {
        if (knowledgePoint != null && knowledgePoint.size() > 0) {
            knowledgePie.setVisibility(View.VISIBLE);
            pieTipView.setVisibility(View.GONE);
            List<PieChartView.PieItem> entryList = new ArrayList<>();
            for (int i = 0; i < knowledgePoint.size(); i++) {
                StudyReportData.KnowledgePointProportionListBean proportionBean = knowledgePoint.get(i);
                if (proportionBean != null) {
                    PieCartEntity pieCartEntity = new PieCartEntity();
                    pieCartEntity.setDescription(proportionBean.getKnowledgeName());
                    pieCartEntity.setValue((float) proportionBean.getProportion());
                    // Colors cycle through the eight entries, so index 9 gets color 1, the same as
                    // index 1.
                    pieCartEntity.setColor(chartColors[i % chartColors.length]);
                    entryList.add(pieCartEntity);
                }
            }
            // When the last slice's index is a multiple of eight, it would get color 0, the same
            // as the first slice it touches where the ring closes. It is rebuilt with color 1
            // instead. For example, nine slices give lastPosition 8, 8 % 8 = 0, so the last slice
            // becomes color index 1. A single slice (lastPosition 0) also gets color 1.
            int lastPosition = entryList.size() - 1;
            if (lastPosition % chartColors.length == 0) {
                PieCartEntity pieCartEntity = new PieCartEntity();
                pieCartEntity.setDescription(knowledgePoint.get(lastPosition).getKnowledgeName());
                pieCartEntity.setValue((float) knowledgePoint.get(lastPosition).getProportion());
                pieCartEntity.setColor(chartColors[(lastPosition % chartColors.length) + 1]);
                entryList.set(lastPosition, pieCartEntity);
            }
            knowledgePie.setData(entryList);
            knowledgePie.setTitleText("");
            // Turns off click and selection on the chart while keeping the drawing animation.
            knowledgePie.setClick(false);
            knowledgePie.setAnimEnable(true);
            knowledgePie.setSelectable(false);
        } else {
            knowledgePie.setVisibility(View.GONE);
        }
    }

    /**
     * Works like renderQuestionTypes: the shared list is cleared first, and an empty or null input
     * hides the skill section.
     */
    private void renderSkills(List<StudyReportData.SkillMasteryListBean> skillList) {
        this.skillList.clear();
        if (skillList != null && skillList.size() > 0) {
            skillLayout.setVisibility(View.VISIBLE);
            skillRecycler.setVisibility(View.VISIBLE);
            this.skillList.addAll(skillList);
            skillAdapter.notifyDataSetChanged();
        } else {
            skillRecycler.setVisibility(View.GONE);
            skillLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Resets all three tabs to the plain style, hides the pie tip, then highlights the tab whose
     * subject string matches. Any subject other than the second or third tab's string highlights
     * the first tab.
     */
    private void updateTabs(String subject) {
        tabFirst.setBackground(null);
        tabSecond.setBackground(null);
        tabThird.setBackground(null);
        tabFirst.setTextColor(getResources().getColor(R.color.text_define_color2));
        tabSecond.setTextColor(getResources().getColor(R.color.text_define_color2));
        tabThird.setTextColor(getResources().getColor(R.color.text_define_color2));
        pieTipView.setVisibility(View.GONE);
        if (subject.equals(getString(R.string.dry_yjl_subject))) {
            tabThird.setBackgroundResource(R.drawable.ractangle_shape_tab_normal);
            tabThird.setTextColor(getResources().getColor(R.color.white));
        } else if (subject.equals(getString(R.string.lx_yjl_subject))) {
            tabSecond.setBackgroundResource(R.drawable.ractangle_shape_tab_normal);
            tabSecond.setTextColor(getResources().getColor(R.color.white));
        } else {
            tabFirst.setBackgroundResource(R.drawable.ractangle_shape_tab_normal);
            tabFirst.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Maps a score to one of four level strings: 90 and above gives level1, 80–89.9 level2,
     * 60–79.9 level3, and anything lower, including negatives, level4. For example, 85 gives
     * level2.
     */
    private String scoreLevelText(double score) {
        if (score >= 90) {
            return getString(R.string.text_level1);
        } else if (score >= 80) {
            return getString(R.string.text_level2);
        } else if (score >= 60) {
            return getString(R.string.text_level3);
        } else {
            return getString(R.string.text_level4);
        }
    }

    /**
     * Opens the student selection screen with the current class and subject as extras.
     */
    private void startClassSelectActivity() {
        Intent intent = new Intent(context, ClassSelectStuOfTrainActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("subject", subject);
        startActivity(intent);
    }

    /**
     * Runs before bindViews and the first loadReport, so the first request and tab state use the
     * first tab's subject.
     */
    private void initData() {
        subject = getString(R.string.text_mine_rb_subject);
        chartColors = new String[]{"#54B3EC", "#FDE466", "#FF6465", "#59DD7A", "#EE7D0F", "#0F92EE", "#778ADC", "#F7BA43"};
    }

    /**
     * Sends the captured report image to a WeChat chat (WXSceneSession). The saved file path is
     * used when present, otherwise the bitmap itself. A 200×200 thumbnail goes into thumbData.
     */
    public void shareToWeChat(String text, Bitmap bitmap, String shareImage) {
        dismissLoading();
        WXImageObject imgObj;
        if (!TextUtils.isEmpty(shareImage)) {
            imgObj = new WXImageObject();
            imgObj.setImagePath(shareImage);
        } else {
            imgObj = new WXImageObject(bitmap);
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.title = String.format(getString(R.string.wx_share_content), DateUtils.formatDate(System.currentTimeMillis()));
        // The thumbnail is scaled from the bitmap before bitmap.recycle() is called; scaling after
        // recycling would fail on a recycled bitmap.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 200, 200, true);
        bitmap.recycle();
        msg.thumbData = ImageLoader.bitmapToBytes(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current time makes the transaction string differ between requests with the
        // same text.
        req.transaction = text + Long.toString(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        SSApplication.wxApi.sendReq(req);
        // Re-enables the share button once the request is handed to the WeChat API.
        shareEnabled = true;
    }

    /**
     * Closes the loading dialog when one has been created; with a null dialog it does nothing.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.close();
        }
    }

}
