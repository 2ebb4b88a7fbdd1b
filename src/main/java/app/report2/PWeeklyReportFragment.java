/*
 * Renders a weekly study report under three subject tabs, falling back to a sample report when the
 * account check fails or the server sends nothing usable. Showing the fragment runs refreshOnShow,
 * which restores the subject, draws any cached report through switchSubject and then calls
 * verifyVip. A verified account leads to requestWeeklyReport, whose parseReportResponse sorts the
 * server's subject list into three per-subject slots and picks currentReport for showReportData.
 * Those slots, currentReport, demoShown and emptyMode are shared by every step and decide which
 * layout is visible. Sharing sends currentReport's link through the WeChat SDK, and generatePdf
 * rebuilds the PDF in a WebView when the stored file is missing or reported smaller than 100.
 */
package app.report2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.KnowledgeAdapter;
import app.adapter2.MasteryAdapter2;
import app.adapter2.ModuleListAdapter;
import app.adapter2.SkillMasteryAdapter;
import app.network.ResultCallback;
import app.home.fragment.StudyReportFragment;
import app.model.BaseEvent;
import app.model.ResponseResult;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Parent.Activity.PStudyReportProActivity;
import com.bralavio.fullparent.Parent.Activity.TransactionManageActivity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.PieCartEntity;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.WeixinReportShare;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PieChartView;
import com.bralavio.fullparent.View.TagLayout;
import com.bralavio.fullparent.View.ZbAccaryMarkerView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

public class PWeeklyReportFragment extends Fragment {

    /**
     * Tag for this class's own log lines; request and response dumps use the separate
     * "STUDY_REPORT" tag instead.
     */
    private String logTag = "PZhouBaoFragment";

    /**
     * headerLayout is shown only on the non-verified (sample) path, while reportLayout and
     * emptyLayout are toggled as an opposite pair: one is VISIBLE whenever the other is GONE,
     * except in verifyVip's sample path, which hides both.
     */
    private RelativeLayout headerLayout, reportLayout, emptyLayout;
    /**
     * The three tabs map, in order, to the app_name_module_yuwen, app_name_module_shuxue and
     * app_name_module_yingyu strings, the same strings used to sort reports into the three slots
     * below.
     */
    private RelativeLayout tabFirstLayout, tabSecondLayout, tabThirdLayout;
    private TextView tabFirstText, tabSecondText, tabThirdText;
    private ImageView tabFirstIndicator, tabSecondIndicator, tabThirdIndicator;

    /**
     * The inflated fragment layout; it is used as the anchor when the share popup is shown at the
     * bottom, and as the popup's first content view.
     */
    private View rootView;
    /**
     * Created once in initPopupWindow and reused by both share buttons; onDestroy dismisses it and
     * clears the reference only if it is still showing.
     */
    private PopupWindow popupWindow;

    private ImageView shareIcon;
    private RoundedImageView avatarImage;
    private TextView totalCountText, masteredCountText, unmasteredCountText, partialCountText;

    private TextView nameText, reportTimeText, scoreText, levelText;
    private TextView totalKnowledgeText, pieCenterText;
    private PieChartView knowledgePie;
    private RelativeLayout loadingView;
    private LinearLayout knowledgeTagLayout, accuracyLayout, skillLayout, accuracyChartLayout, skillDetailLayout;
    private LinearLayout loadingLayout;
    private RecyclerView moduleRecycler, skillRecycler, questionRecycler, progressiveRecycler;
    private LinearLayout questionTypeLayout, progressiveLayout;
    private LineChart accuracyChart;
    private TagLayout knowledgeTags;
    private WebView pdfWebView;

    private ModuleListAdapter moduleAdapter;
    private SkillMasteryAdapter skillAdapter;
    private MasteryAdapter2 questionTypeAdapter;
    private KnowledgeAdapter progressiveAdapter;
    /**
     * These four lists are handed to their adapters in bindViews and later refilled in place with
     * clear and addAll. Assigning a new list to any of these fields would leave its adapter
     * drawing the old one.
     */
    private List<StudyReportData.ModuleList> moduleList = new ArrayList<>();
    private List<StudyReportData.SkillMasteryListBean> skillList = new ArrayList<>();
    private List<StudyReportData.QuestionTypeMasteryListBean> questionTypeList = new ArrayList<>();
    private List<StudyReportData.ProgressiveKnowledgeListBean> progressiveList = new ArrayList<>();

    private PChildInfo childInfo;
    /**
     * Per-subject report slots filled by parseReportResponse and cleared at the start of
     * requestWeeklyReport. A null slot means the last response had no report for that subject,
     * which hides its tab in updateSubjectVisibility.
     */
    private StudyReportData firstSubjectReport;
    private StudyReportData secondSubjectReport;
    private StudyReportData thirdSubjectReport;
    /**
     * The report on screen. It is one of the three slots, demoReport after a failed or empty load,
     * or null when nothing matches the current subject.
     */
    private StudyReportData currentReport;
    private Context context;
    /**
     * Subject saved in onPause; refreshOnShow gives it priority over currentSubject. It is not
     * cleared in this class, so after the first pause it decides the subject on every later
     * refresh.
     */
    private String pendingSubject = "";
    /**
     * Compared against the three app_name_module strings to pick a slot and a highlighted tab; an
     * empty value is treated as the first tab by updateSubjectTabs and refreshOnShow.
     */
    private String currentSubject = "";
    private String vipId, avatarUrl;
    /**
     * Pie slice palette of eight colors, indexed by slice position modulo its length in
     * showKnowledgePie.
     */
    private String[] chartColors;
    public Gson gson;
    private SVGAImageView loadingAnimation;

    private int shareScene;
    /**
     * Chooses the branch of showReportData and the result code passed to the target fragment
     * there: true sends 0 and draws the sample header, false sends 1 and draws the real report.
     */
    private boolean demoShown = false;
    /**
     * Set once the integral dialog has been shown and not reset in this class, so the dialog
     * appears at most once per fragment instance.
     */
    private boolean integralShown;
    private boolean autoLoadEnabled = true;
    /**
     * Reset to false at the start of each verifyVip call and set true only when the server answers
     * success with state "1".
     */
    private boolean vipVerified;
    /**
     * The activity window's attributes object captured in bindViews. The share buttons lower its
     * alpha to 0.6 and the popup's dismiss listener puts it back to 1, each time applying it with
     * setAttributes.
     */
    private WindowManager.LayoutParams windowParams;
    private TextView shareTextView;
    /**
     * Sample report object created in onCreate, filled by fillDemoData and refilled by
     * showDemoData; on failure paths it becomes currentReport.
     */
    private StudyReportData demoReport;
    private GifView gifLoading;
    /**
     * True while the current subject has no cached report. It gates the failure paths: a failed,
     * non-success or empty response replaces the screen with the empty layout and sample report
     * only while this is true.
     */
    private boolean emptyMode = true;
    private TextView transactionText;
    private long lastRequestTime;
    private Dialog integralDialog;
    private NestedScrollView scrollView;
    private String cacheTag = "";
    private boolean refreshed = true;

    private String getScoreLevelText(double score) {
        // Maps a score to one of four level strings using the thresholds 90, 80 and 60. For
        // example, 82.3 fails the first test and passes the second, giving the level_good string;
        // 59.9 falls through to level_poor.
        if (score >= 90) {
            return getString(R.string.xiaoqtandcs_task_fragment_level_exc);
        } else if (score >= 80) {
            return getString(R.string.xiaoqtandcs_task_fragment_level_good);
        } else if (score >= 60) {
            return getString(R.string.xiaoqtandcs_task_fragment_level_normal);
        } else {
            return getString(R.string.xiaoqtandcs_task_fragment_level_poor);
        }
    }

    /**
     * 从服务器获取报告数据
     */
    private void requestWeeklyReport() {
        // All cached reports are dropped before the request, so a subject missing from the new
        // response ends with a null slot and its tab is hidden, instead of keeping the previous
        // week's data.
        currentReport = null;
        firstSubjectReport = null;
        secondSubjectReport = null;
        thirdSubjectReport = null;
        // vipId is always sent. The subject is added only when the child info exists, has a
        // non-empty subject, and SSApplication.isConnecting() is false; otherwise the server
        // decides which subjects to return.
        final Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getSubject()) && !SSApplication.isConnecting()) {
            map.put("subject", SSApplication.getChildInfo().getSubject());
        }
        log.Logger.debug("STUDY_REPORT", "getWeeklyReport map=" + map.toString());
        log.Logger.debug(logTag, "mShowEmpty=" + emptyMode);
        // The map is serialized with Gson into a UTF-8 JSON body.
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(map));
        ApiClient.getInstance().getService()
                .getWeeklyGrowthReport(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) {
                        // The loading overlay is hidden on any reply, success or not, before the
                        // status is checked.
                        loadingView.setVisibility(View.GONE);
                        log.Logger.debug("STUDY_REPORT", "getWeeklyReport data=" + responseResult);
                        // A "success" status first posts a "study_report_update" event carrying 0
                        // on the default EventBus, then clears demoShown so parseReportResponse's
                        // showReportData call takes the real-report branch unless it finds no
                        // subject list.
                        if ("success".equals(responseResult.getStatus())) {
                            log.Logger.info(logTag, "post STUDY_REPORT_UPDATE 0");
                            BaseEvent baseEvent = new BaseEvent("study_report_update");
                            baseEvent.setObject(0);
                            org.greenrobot.eventbus.EventBus.getDefault().post(baseEvent);
                            demoShown = false;
                            parseReportResponse(responseResult);
                        } else {
                            // A non-success status changes the screen only while emptyMode is
                            // true. In that case the server message is toasted and the sample
                            // report is drawn through showReportData with demoShown set, so the
                            // target fragment receives result code 0. Otherwise the reply is
                            // ignored and the last drawn report stays.
                            if (emptyMode) {
                                ToastUtils.showToast(context, responseResult.getMsg());
                                reportLayout.setVisibility(View.GONE);
                                emptyLayout.setVisibility(View.VISIBLE);
                                accuracyLayout.setVisibility(View.VISIBLE);
                                demoShown = true;
                                currentReport = demoReport;
                                showReportData(currentReport);
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        // A network or parse error follows the same fallback as a non-success
                        // status, again only while emptyMode is true, but without a toast.
                        if (emptyMode) {
                            loadingView.setVisibility(View.GONE);
                            reportLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            accuracyLayout.setVisibility(View.VISIBLE);
                            demoShown = true;
                            currentReport = demoReport;
                            showReportData(currentReport);
                        }
                    }
                });
    }

    private void initSubjectsAndColors() {
        // Sets the starting subject to the subject_yuwen string, which refreshSubjectData and
        // updateSubjectTabs compare against the app_name_module strings.
        currentSubject = getString(R.string.subject_yuwen);
        chartColors = new String[]{
                "#54B3EC",
                "#FDE466",
                "#FF6465",
                "#59DD7A",
                "#EE7D0F",
                "#0F92EE",
                "#778ADC",
                "#F7BA43"
        };
    }

    private void bindClickListeners() {
        // Opens the transaction management screen with the activity context stored in
        // onCreateView.
        transactionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, TransactionManageActivity.class));
            }
        });

        // Each tab sets its subject through switchSubject, which reads only the cached slots and
        // makes no network request, then repaints the highlight. A tab whose slot is null is
        // hidden by updateSubjectVisibility, so it normally cannot be clicked.
        tabFirstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchSubject(getResources().getString(R.string.app_name_module_yuwen));
                updateSubjectTabs();
            }
        });

        tabSecondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchSubject(getResources().getString(R.string.app_name_module_shuxue));
                updateSubjectTabs();
            }
        });

        tabThirdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchSubject(getResources().getString(R.string.app_name_module_yingyu));
                updateSubjectTabs();
            }
        });

        // The share icon and the share text open the same popup. The isShowing guard prevents a
        // second showAtLocation call, and the activity window is dimmed to alpha 0.6 by writing
        // the shared windowParams back.
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!popupWindow.isShowing()) {
                    popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    windowParams.alpha = 0.6f;
                    getActivity().getWindow().setAttributes(windowParams);
                }
            }
        });

        shareTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!popupWindow.isShowing()) {
                    popupWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    windowParams.alpha = 0.6f;
                    getActivity().getWindow().setAttributes(windowParams);
                }
            }
        });

        // Undoes the dimming set by either share button whenever the popup closes, whether by a
        // button or by the popup losing focus.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getActivity().getWindow().setAttributes(windowParams);
            }
        });

        //设置饼图的点击事件
        knowledgePie.setOnItemClickListener(new PieChartView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, int state) {
                // position indexes currentReport's knowledge proportion list, the same list drawn
                // as the pie. The name goes into the centre label, which is shown when state is
                // non-zero and hidden when it is 0; an empty name leaves the label untouched.
                if (!TextUtils.isEmpty(currentReport.getKnowledgePointProportionList().get(position).getKnowledgeName())) {
                    log.Logger.debug("STUDY_REPORT", "收起转态=" + state + "饼状图选择位置=" + position + ",名称=" + currentReport.getKnowledgePointProportionList().get(position).getKnowledgeName());
                    pieCenterText.setText(currentReport.getKnowledgePointProportionList().get(position).getKnowledgeName());
                    if (state != 0) {
                        pieCenterText.setVisibility(View.VISIBLE);
                    } else {
                        pieCenterText.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void bindViews(View view) {
        // Looks up every view once; the other methods use these fields directly, so bindViews must
        // run before bindClickListeners and before any request callback.
        headerLayout = (RelativeLayout) view.findViewById(R.id.rl_zhoubao_top);
        transactionText = (TextView) view.findViewById(R.id.tv_zhoubao_newsdetails);
        reportLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.rl_zhoubao_empty_layout);
        tabFirstLayout = (RelativeLayout) view.findViewById(R.id.rl_zhoubao_chinese);
        tabSecondLayout = (RelativeLayout) view.findViewById(R.id.rl_zhoubao_math);
        tabThirdLayout = (RelativeLayout) view.findViewById(R.id.rl_zhoubao_english);
        tabFirstText = (TextView) view.findViewById(R.id.tv_zhoubao_chinese);
        tabSecondText = (TextView) view.findViewById(R.id.tv_zhoubao_math);
        tabThirdText = (TextView) view.findViewById(R.id.tv_zhoubao_english);
        tabFirstIndicator = (ImageView) view.findViewById(R.id.iv_zhoubao_chinese_indicator);
        tabSecondIndicator = (ImageView) view.findViewById(R.id.iv_zhoubao_math_indicator);
        tabThirdIndicator = (ImageView) view.findViewById(R.id.iv_zhoubao_english_indicator);

        shareIcon = (ImageView) view.findViewById(R.id.share_icon);
        avatarImage = (RoundedImageView) view.findViewById(R.id.head_img);
        nameText = (TextView) view.findViewById(R.id.tv_zhoubao_name);
        reportTimeText = (TextView) view.findViewById(R.id.tv_zhoubao_date);
        scoreText = (TextView) view.findViewById(R.id.percents);
        levelText = (TextView) view.findViewById(R.id.level);
        totalCountText = (TextView) view.findViewById(R.id.tv_total_count);
        masteredCountText = (TextView) view.findViewById(R.id.tv_mastered_count);
        partialCountText = (TextView) view.findViewById(R.id.tv_partial_count);
        unmasteredCountText = (TextView) view.findViewById(R.id.tv_unmastered_count);

        loadingView = (RelativeLayout) view.findViewById(R.id.loading);
        gifLoading = (GifView) view.findViewById(R.id.gifloading);
        // The GIF loading view and the SVGA animation below are both set up here; only the SVGA
        // one is filled asynchronously.
        gifLoading.setImageResource(R.drawable.loading);
        loadingAnimation = (SVGAImageView) view.findViewById(R.id.loading_animation);
        // The SVGA asset is decoded asynchronously from assets. On completion it is attached and
        // stepped to frame 0 with the play flag true; a decode error is ignored, leaving the view
        // without a video item.
        new com.opensource.svgaplayer.SVGAParser(context).decodeFromAssets("loading.svga", new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
            @Override
            public void onError() {

            }

            @Override
            public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
                // The null check guards against the callback arriving after loadingAnimation has
                // been cleared.
                if (loadingAnimation != null) {
                    loadingAnimation.setVideoItem(videoItem);
                    loadingAnimation.stepToFrame(0, true);
                }
            }
        }, new com.opensource.svgaplayer.SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {

            }
        });

        knowledgePie = (PieChartView) view.findViewById(R.id.pie_zoom);
        totalKnowledgeText = (TextView) view.findViewById(R.id.total_knowledge_point);
        pieCenterText = (TextView) view.findViewById(R.id.pie_text);

        accuracyLayout = (LinearLayout) view.findViewById(R.id.rl_accuracy);
        loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading_tips);
        moduleRecycler = (RecyclerView) view.findViewById(R.id.module_recyclerview);

        knowledgeTagLayout = (LinearLayout) view.findViewById(R.id.rl_knowledge_tag);
        knowledgeTags = (TagLayout) view.findViewById(R.id.result_tag_layout);
        scrollView = (NestedScrollView) view.findViewById(R.id.scrollview);
        shareTextView = (TextView) view.findViewById(R.id.share_btn);

        skillLayout = (LinearLayout) view.findViewById(R.id.rl_skill_mastery);
        skillDetailLayout = (LinearLayout) view.findViewById(R.id.rl_skill_detail);
        skillRecycler = (RecyclerView) view.findViewById(R.id.skill_mastery_recyclerview);

        questionTypeLayout = (LinearLayout) view.findViewById(R.id.rl_question_type_mastery);
        questionRecycler = (RecyclerView) view.findViewById(R.id.question_type_mastery_recyclerview);

        accuracyChartLayout = (LinearLayout) view.findViewById(R.id.ll_accuracy_chart);
        accuracyChart = (LineChart) view.findViewById(R.id.line_chart_accuracy);

        progressiveLayout = (LinearLayout) view.findViewById(R.id.rl_progressive_knowledge);
        progressiveRecycler = (RecyclerView) view.findViewById(R.id.progressive_knowledge_recyclerview);

        // This WebView renders the report page that generatePdf turns into a PDF; password saving
        // is switched off on its settings.
        pdfWebView = (WebView) view.findViewById(R.id.pdfWebView);
        pdfWebView.getSettings().setSavePassword(false);

        // The module and progressive lists scroll vertically and the skill and question-type lists
        // horizontally. Nested scrolling is disabled on all four so the outer NestedScrollView
        // does the vertical scrolling.
        moduleRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        moduleRecycler.setNestedScrollingEnabled(false);

        progressiveRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        progressiveRecycler.setNestedScrollingEnabled(false);

        skillRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        skillRecycler.setNestedScrollingEnabled(false);

        questionRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        questionRecycler.setNestedScrollingEnabled(false);

        // Adapters are bound once to the field lists; later updates mutate those lists and call
        // notifyDataSetChanged.
        moduleAdapter = new ModuleListAdapter(context, moduleList);
        moduleAdapter.setCuotiType("3");
        moduleRecycler.setAdapter(moduleAdapter);
        skillAdapter = new SkillMasteryAdapter(context, skillList);
        questionTypeAdapter = new MasteryAdapter2(context, questionTypeList);
        progressiveAdapter = new KnowledgeAdapter(context, progressiveList);
        skillRecycler.setAdapter(skillAdapter);
        questionRecycler.setAdapter(questionTypeAdapter);
        progressiveRecycler.setAdapter(progressiveAdapter);

        //获取当前activity的属性
        windowParams = getActivity().getWindow().getAttributes();

        // rootView must be set before initPopupWindow, which uses it as the popup's first content
        // view.
        rootView = view;
        initPopupWindow();
    }

    public void switchSubject(String subject) {
        // Public entry for changing subject. It only updates state and redraws from cache; callers
        // repaint the tabs with updateSubjectTabs themselves.
        currentSubject = subject;
        refreshSubjectData();
    }

    private void refreshSubjectData() {
        log.Logger.debug(logTag, "getData start mSubject=" + currentSubject + ", mVipId=" + vipId);
        // Picks the slot for the subject. A subject matching none of the three strings leaves
        // currentReport at its previous value.
        if (currentSubject.equals(getString(R.string.app_name_module_yuwen))) {
            currentReport = firstSubjectReport;
        } else if (currentSubject.equals(getString(R.string.app_name_module_shuxue))) {
            currentReport = secondSubjectReport;
        } else if (currentSubject.equals(getString(R.string.app_name_module_yingyu))) {
            currentReport = thirdSubjectReport;
        }

        // A cached report is drawn at once and emptyMode is cleared, so later failed requests will
        // not replace it. For example, choosing the second tab with secondSubjectReport present
        // shows it and sets emptyMode false. A missing report only sets emptyMode true, leaving
        // the screen to the network response.
        if (currentReport != null) {
            loadingView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            accuracyLayout.setVisibility(View.VISIBLE);
            showReportData(currentReport);
            emptyMode = false;
        } else {
            emptyMode = true;
        }
    }

    private void parseReportResponse(ResponseResult responseResult) {
        // Three outcomes: no data object gives the sample report; data without an array
        // "subjectList" gives the empty layout and sample report; an array, even an empty one,
        // shows the report layout.
        if (responseResult.getData() != null) {
            final JsonElement subjectListElement = responseResult.getData().get("subjectList");
            if (subjectListElement != null && subjectListElement.isJsonArray()) {
                if (subjectListElement.getAsJsonArray().size() > 0) {
                    for (final JsonElement element : subjectListElement.getAsJsonArray()) {
                        // Each element is parsed to a report and placed in a slot by its subject
                        // name. Unknown names are dropped, and a repeated name overwrites the
                        // earlier element.
                        StudyReportData data = gson.fromJson(element, StudyReportData.class);
                        if (data.getSubjectName().equals(getString(R.string.app_name_module_yuwen))) {
                            firstSubjectReport = data;
                        } else if (data.getSubjectName().equals(getString(R.string.app_name_module_shuxue))) {
                            secondSubjectReport = data;
                        } else if (data.getSubjectName().equals(getString(R.string.app_name_module_yingyu))) {
                            thirdSubjectReport = data;
                        }
                    }
                    // When the current subject has no report, the three checks run from the third
                    // slot to the first so the last assignment wins. For example, with only the
                    // second and third present, currentSubject becomes the second subject.
                    if (!hasSubjectData()) {
                        if (thirdSubjectReport != null) {
                            currentSubject = getResources().getString(R.string.app_name_module_yingyu);
                        }
                        if (secondSubjectReport != null) {
                            currentSubject = getResources().getString(R.string.app_name_module_shuxue);
                        }
                        if (firstSubjectReport != null) {
                            currentSubject = getResources().getString(R.string.app_name_module_yuwen);
                        }
                    }
                    // currentReport follows the chosen subject. With an empty array nothing is
                    // assigned, currentReport stays null from requestWeeklyReport, and
                    // showReportData falls into its null branch.
                    if (currentSubject.equals(getString(R.string.app_name_module_yuwen))) {
                        currentReport = firstSubjectReport;
                    } else if (currentSubject.equals(getString(R.string.app_name_module_shuxue))) {
                        currentReport = secondSubjectReport;
                    } else if (currentSubject.equals(getString(R.string.app_name_module_yingyu))) {
                        currentReport = thirdSubjectReport;
                    }
                    loadingLayout.setVisibility(View.GONE);
                    accuracyLayout.setVisibility(View.VISIBLE);
                    demoShown = false;
                }
                // Reached for any array, including an empty one, so an empty subject list still
                // shows reportLayout.
                reportLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                // A missing or non-array subject list shows the sample report but, unlike the
                // no-data branch below, leaves accuracyLayout's visibility as it was.
                reportLayout.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                demoShown = true;
                currentReport = demoReport;
            }
            log.Logger.debug("STUDY_REPORT", "parseData  start show mReportData mReportData=" + currentReport);
            showReportData(currentReport);
        } else {
            reportLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            accuracyLayout.setVisibility(View.VISIBLE);
            demoShown = true;
            currentReport = demoReport;
            showReportData(currentReport);
        }

        // Runs after every branch so tabs match the slots just filled or cleared, and the
        // highlight matches the possibly changed currentSubject.
        updateSubjectVisibility();
    }

    private void updateSubjectTabs() {
        // All three tabs are first reset to the plain color with hidden indicators, then at most
        // one is highlighted. An empty subject highlights the first tab; a subject matching none
        // of the strings leaves all three plain.
        tabFirstText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        tabFirstIndicator.setVisibility(View.INVISIBLE);
        tabSecondText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        tabSecondIndicator.setVisibility(View.INVISIBLE);
        tabThirdText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        tabThirdIndicator.setVisibility(View.INVISIBLE);
        if (TextUtils.isEmpty(currentSubject) || currentSubject.equals(getResources().getString(R.string.app_name_module_yuwen))) {
            tabFirstText.setTextColor(getResources().getColor(R.color.colortext_aa2903));
            tabFirstIndicator.setVisibility(View.VISIBLE);
        } else if (currentSubject.equals(getResources().getString(R.string.app_name_module_shuxue))) {
            tabSecondText.setTextColor(getResources().getColor(R.color.colortext_aa2903));
            tabSecondIndicator.setVisibility(View.VISIBLE);
        } else if (currentSubject.equals(getResources().getString(R.string.app_name_module_yingyu))) {
            tabThirdText.setTextColor(getResources().getColor(R.color.colortext_aa2903));
            tabThirdIndicator.setVisibility(View.VISIBLE);
        }
    }

    private void sendReportNotice() {
        // Notification request with type 1, the current subject and today's date as beginTime.
        // Both the reply and the error are ignored beyond the base error handling; it is triggered
        // by the integral dialog's two-second timer.
        final Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        map.put("type", 1);
        map.put("subject", currentSubject);
        map.put("beginTime", DateUtils.formatDate(new Date()));
        log.Logger.debug("STUDY_REPORT", "sendMessage map=" + map.toString());
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                gson.toJson(map));
        ApiClient.getInstance().getService()
                .sendOnlineMessage(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) {

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                    }
                });
    }

    /**
     * 设置正确率折线图的数据
     */
    private void setAccuracyChartData(ArrayList<Entry> values1, ArrayList<Entry> values2, final StudyReportData data) {
        // Reuses the chart's existing data sets when present, assuming index 0 holds the personal
        // line and index 1 the average line. Only their values change, so the value formatters
        // created on the first call keep the report they captured then.
        if (accuracyChart.getData() != null &&
                accuracyChart.getData().getDataSetCount() > 0) {
            //Set1 为 折线图 1 的个人的数据
            com.github.mikephil.charting.data.LineDataSet set1 = (com.github.mikephil.charting.data.LineDataSet) accuracyChart.getData().getDataSetByIndex(0);
            //set1用新的值设置
            set1.setValues(values1);
            //Set2为 折线图 2 的平均正确率的数据
            com.github.mikephil.charting.data.LineDataSet set2 = (com.github.mikephil.charting.data.LineDataSet) accuracyChart.getData().getDataSetByIndex(1);
            set2.setValues(values2);
            // The LineData is told first, so it recalculates its bounds, then the chart, so it
            // recalculates its axes; invalidate is left to the caller's later redraw.
            accuracyChart.getData().notifyDataChanged();
            accuracyChart.notifyDataSetChanged();
        } else {
            // set1用新的值设置
            com.github.mikephil.charting.data.LineDataSet set1 = new com.github.mikephil.charting.data.LineDataSet(values1, "个人正确率");
            // 设置模式是水平塞贝尔，使图看上去很圆滑
            set1.setMode(com.github.mikephil.charting.data.LineDataSet.Mode.HORIZONTAL_BEZIER);
            // First build: the personal line is drawn in the yellow color with 2-unit lines and
            // circles, hollow circles off and value labels on, but the formatter below decides
            // what those labels say.
            set1.setColor(getResources().getColor(R.color.colortext_yellow));
            set1.setCircleColor(getResources().getColor(R.color.colortext_yellow));
            set1.setValueTextColor(getResources().getColor(R.color.colortext_yellow));
            set1.setLineWidth(2f);
            set1.setCircleRadius(2f);
            set1.setValueTextSize(9f);
            set1.setDrawFilled(false);
            set1.setDrawCircleHole(false);
            set1.setDrawValues(true);
            set1.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int index, com.github.mikephil.charting.utils.ViewPortHandler handler) {
                    String label = "";
                    // The entry's x value is its day index in the accuracy list. A label appears
                    // only for a day flagged as no homework whose value lies within ±0.00001 of
                    // zero; every other point gets an empty string. For example, a flagged day
                    // with accuracy 0 plots at 0.0 and gets the label.
                    int dayIndex = (int) entry.getX();
                    if (dayIndex < data.getAccuracyList().size()) {
                        if (data.getAccuracyList().get(dayIndex).isNoHomeworkOfMe()) {
                            if ((double) value >= -0.00001 && (double) value <= 0.00001) {
                                label = "无作业";
                            }
                        }
                    }
                    return label;
                }
            });
            // 设置正确率折线图的颜色
            com.github.mikephil.charting.data.LineDataSet set2 = new com.github.mikephil.charting.data.LineDataSet(values2, "平均正确率");
            // The average line uses the red color and the same sizes; its formatter returns an
            // empty string for every point, so no values are printed on it.
            set2.setColor(getResources().getColor(R.color.colortext_red1));
            set2.setCircleColor(getResources().getColor(R.color.colortext_red1));
            set2.setValueTextColor(getResources().getColor(R.color.colortext_red1));
            set2.setMode(com.github.mikephil.charting.data.LineDataSet.Mode.HORIZONTAL_BEZIER);
            set2.setLineWidth(2f);
            set2.setCircleRadius(2f);
            set2.setValueTextSize(9f);
            set2.setDrawFilled(false);
            set2.setDrawCircleHole(false);
            set2.setDrawValues(true);
            set2.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                        @Override
                        public String getFormattedValue(float value, Entry entry, int index, com.github.mikephil.charting.utils.ViewPortHandler handler) {
                            String label = "";
                            int dayIndex = (int) entry.getX();
                            log.Logger.debug(logTag, "set2 entry=" + entry + ",value=" + value + ",index=" + dayIndex + ",data=" + data.getAccuracyList().get(dayIndex));
                            return label;
                        }
                    }
            );

            // 将2个折线图放在集合中
            ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = new ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet>();
            // The order here fixes the indices the reuse branch reads back: personal at 0, average
            // at 1.
            dataSets.add(set1);
            dataSets.add(set2);
            com.github.mikephil.charting.data.LineData lineData = new com.github.mikephil.charting.data.LineData(dataSets);
            accuracyChart.setData(lineData);
            accuracyChart.invalidate();
        }
    }

    private void initPopupWindow() {
        // The popup is created once per fragment, focusable, full width and wrap-content height.
        // Its rootView content is replaced right away by the inflated share layout.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        View popView = LayoutInflater.from(context).inflate(R.layout.layout_share_popwindow, null);
        popupWindow.setContentView(popView);

        View friendLayout = popView.findViewById(R.id.rl_share_frields);
        View cancelLayout = popView.findViewById(R.id.rl_share_cancel);

        friendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The friend button closes the popup, which restores the window alpha through the
                // dismiss listener, then shares with scene 1.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                shareScene = 1;
                shareReport();
            }
        });

        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup; no share state changes.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    private void shareReportToWeixin() {
        // Without a share link the share is abandoned: a failure toast is shown and the static
        // pendingShare flag on PStudyReportProActivity is cleared so no share is treated as in
        // progress.
        if (TextUtils.isEmpty(currentReport.getShareLink())) {
            ToastUtils.showToast(context, getString(R.string.update_toast_text_fail));
            PStudyReportProActivity.pendingShare = false;
            return;
        }
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = currentReport.getShareLink();
        wxMediaMessage.mediaObject = wxWebpageObject;
        // The description is the zhoubao_desc format filled with the child name from
        // SSApplication's child info.
        wxMediaMessage.description = String.format(getString(R.string.zhoubao_desc), SSApplication.getChildInfo().getChildName());

        // The thumbnail is picked by comparing currentSubject with the subject_yuwen and
        // cuoti_subject_math strings. Anything else, including a string matching neither, gets the
        // third thumbnail.
        if (getString(R.string.subject_yuwen).equals(currentSubject)) {
            byte[] bytes = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(), R.drawable.share_huizhang_yw));
            wxMediaMessage.thumbData = bytes;
        } else if (getString(R.string.cuoti_subject_math).equals(currentSubject)) {
            wxMediaMessage.thumbData = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(), R.drawable.share_huizhang_math));
        } else {
            wxMediaMessage.thumbData = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(), R.drawable.share_huizhang_english));
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Scene 1 sends to a chat session with the fixed title; scene 2 sends to the timeline with
        // the description format, filled from the report's child name, as title. Any other value
        // leaves the request's scene at its default and the title unset.
        switch (shareScene) {
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                wxMediaMessage.title = getString(R.string.zhoubao_title);
                break;
            case 2:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                wxMediaMessage.title = String.format(getString(R.string.zhoubao_desc), currentReport.getChildName());
                break;
        }
        // The current time in milliseconds is used as the transaction id for this request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = wxMediaMessage;
        SSApplication.wxApi.sendReq(req);
        // pendingShare is set after sending, marking a share as in progress for
        // PStudyReportProActivity to handle.
        PStudyReportProActivity.pendingShare = true;
    }

    /**
     * 设置正确率折线图
     */
    private void showAccuracyChart(final StudyReportData reportData) {
        // The chart is shown and fully reconfigured on each call when the report has at least one
        // accuracy day; a null or empty list hides both the chart and its container.
        if (reportData.getAccuracyList() != null && reportData.getAccuracyList().size() > 0) {
            accuracyChartLayout.setVisibility(View.VISIBLE);
            accuracyChart.setVisibility(View.VISIBLE);
            accuracyChart.removeAllViews();
            accuracyChart.invalidate();
            // 去网格背景
            accuracyChart.setDrawGridBackground(false);
            // 去边框
            accuracyChart.setDrawBorders(false);
            accuracyChart.getDescription().setEnabled(false);
            accuracyChart.setTouchEnabled(true); // 设置是否可以触摸
            //XAxis
            com.github.mikephil.charting.components.XAxis xLabels = accuracyChart.getXAxis();
            // The x axis labels sit at the bottom with 10-unit spacing offsets, no grid lines and
            // no axis line; avoiding first and last clipping keeps the edge dates inside the
            // chart.
            xLabels.setEnabled(true);
            xLabels.setDrawLabels(true);
            xLabels.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);//X轴坐标位置设置
            xLabels.setTextSize(10f);
            xLabels.setTextColor(Color.parseColor("#393939"));
            xLabels.enableGridDashedLine(10f, 10f, 0f);
            xLabels.setDrawGridLines(false);
            xLabels.setAvoidFirstLastClipping(true);
            xLabels.setLabelRotationAngle(0f);
            xLabels.setDrawAxisLine(false);
            xLabels.setYOffset(10f);
            //设置标签的值的样式
            xLabels.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                // X values are day indices, so the label is that day's date string. For example, x
                // 2.0 casts to index 2 and shows the third day's date.
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    return reportData.getAccuracyList().get((int) value).getDate();
                }
            });

            com.github.mikephil.charting.components.YAxis rightAxis = accuracyChart.getAxisRight();
            rightAxis.setEnabled(false);
            com.github.mikephil.charting.components.YAxis leftAxis = accuracyChart.getAxisLeft();
            leftAxis.enableGridDashedLine(10f, 10f, 0f);
            leftAxis.setDrawZeroLine(false);
            leftAxis.setTextSize(9f);
            leftAxis.setTextColor(Color.parseColor("#393939"));

            // The left axis runs from -2 to 108, leaving margin below 0 and above 100 on the 0–100
            // accuracy scale used by the entries.
            leftAxis.setAxisMinimum(-2f);
            leftAxis.setAxisMaximum(108f);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setXOffset(10f);
            //设置标签的值的样式
            leftAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    // The axis value is truncated to an int; 0 is printed bare and every other
                    // value gets a percent sign. For example, 40.0 becomes "40%" and 99.9 becomes
                    // "99%".
                    int n = (int) value;
                    String label;
                    if (n == 0) {
                        label = "" + n;
                    } else {
                        label = n + "%";
                    }
                    return label;
                }
            });
            //底下的表格
            com.github.mikephil.charting.components.Legend leg = accuracyChart.getLegend();
            // The legend sits centred below the chart and uses line-shaped forms for the two
            // series.
            leg.setPosition(com.github.mikephil.charting.components.Legend.LegendPosition.BELOW_CHART_CENTER);
            leg.setTextSize(10f);
            leg.setForm(com.github.mikephil.charting.components.Legend.LegendForm.LINE);
            leg.setXEntrySpace(50f);
            leg.setFormSize(10f);
            leg.setTextColor(Color.parseColor("#7C819C"));
            leg.setWordWrapEnabled(true);
            leg.setFormLineWidth(5f);
            ArrayList<Entry> values1 = new ArrayList<Entry>();
            ArrayList<Entry> values2 = new ArrayList<Entry>();
            for (int i = 0; i < reportData.getAccuracyList().size(); i++) {
                Drawable drawable;
                // Each day gets an icon per line: an empty-style icon when that line has no
                // homework for the day, otherwise the filled one.
                if (reportData.getAccuracyList().get(i).isNoHomeworkOfMe()) {
                    drawable = getResources().getDrawable(R.drawable.yellow_emptyicon);
                } else {
                    drawable = getResources().getDrawable(R.drawable.yellow_icon);
                }
                Drawable averageDrawable;
                if (reportData.getAccuracyList().get(i).isNoHomeworkOfALL()) {
                    averageDrawable = getResources().getDrawable(R.drawable.red_emptyicon);
                } else {
                    averageDrawable = getResources().getDrawable(R.drawable.red_icon);
                }
                // x is the list index and y the accuracy times 100. For example, a myAccuracy of
                // 0.28 plots at y 28.0 and an average of 0.9 at y 90.0.
                Entry myEntry = new Entry(i, (float) (reportData.getAccuracyList().get(i).getMyAccuracy() * 100), drawable);//Entry(x轴,y轴的值）
                Entry averageEntry = new Entry(i, (float) (reportData.getAccuracyList().get(i).getAverageAccuracy() * 100), averageDrawable);//Entry(x轴,y轴的值）
                values1.add(myEntry);
                values2.add(averageEntry);
            }

            // The marker view receives the same accuracy list, so it can describe the touched day,
            // and is bound to the chart for positioning.
            ZbAccaryMarkerView mv = new ZbAccaryMarkerView(getActivity(), R.layout.zb_custom_marker_view_layout);
            mv.setData(reportData.getAccuracyList());
            mv.setChartView(accuracyChart); // For bounds control
            accuracyChart.setMarker(mv); // Set the marker to the chart

            setAccuracyChartData(values1, values2, reportData);
        } else {
            accuracyChart.setVisibility(View.GONE);
            accuracyChartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 填充题型掌握度数据
     */
    private void showQuestionTypeList(List<StudyReportData.QuestionTypeMasteryListBean> questionTypeMasteryList) {
        // The backing list is cleared first, so an empty or null input leaves it empty; the
        // section is then hidden and the adapter is not notified.
        questionTypeList.clear();
        if (questionTypeMasteryList != null && questionTypeMasteryList.size() > 0) {
            questionTypeLayout.setVisibility(View.VISIBLE);
            questionTypeList.addAll(questionTypeMasteryList);
            questionTypeAdapter.notifyDataSetChanged();
        } else {
            questionTypeLayout.setVisibility(View.GONE);
        }
    }

    private void showKnowledgeTags(List<StudyReportData.KnowledgePointProportionListBean> otherKnowledgePointProportionList) {
        // Tags are rebuilt from the names of non-null items. For an empty or null list the section
        // is hidden and the old tags stay in the layout.
        if (otherKnowledgePointProportionList != null && otherKnowledgePointProportionList.size() > 0) {
            knowledgeTagLayout.setVisibility(View.VISIBLE);
            knowledgeTags.clearTags();
            for (StudyReportData.KnowledgePointProportionListBean item : otherKnowledgePointProportionList) {
                if (item != null) {
                    knowledgeTags.addTag(item.getKnowledgeName());
                }
            }
        } else {
            knowledgeTagLayout.setVisibility(View.GONE);
        }
    }

    private void showKnowledgePie(List<StudyReportData.KnowledgePointProportionListBean> pointList) {
        // One slice per non-null item is built, with its name, its proportion as value, and color
        // i modulo 8, so the palette repeats after eight slices.
        if (pointList != null && pointList.size() > 0) {
            knowledgePie.setVisibility(View.VISIBLE);
            pieCenterText.setVisibility(View.GONE);
            List<PieChartView.PieItem> pieCartEntities = new ArrayList<>();
            for (int i = 0; i < pointList.size(); i++) {
                StudyReportData.KnowledgePointProportionListBean item = pointList.get(i);
                if (item != null) {
                    PieCartEntity pieCartEntity = new PieCartEntity();
                    pieCartEntity.setDescription(item.getKnowledgeName());
                    pieCartEntity.setValue((float) item.getProportion());
                    pieCartEntity.setColor(chartColors[i % chartColors.length]);
                    pieCartEntities.add(pieCartEntity);
                }
            }
            // When the last slice's index is a multiple of 8 it would share the first slice's
            // color, so it is rebuilt with color index 1. For example, 9 slices give last index 8,
            // 8 % 8 == 0, and the last slice takes color 1 instead of 0. With a single slice the
            // index is 0, so that slice also takes color 1.
            if ((pieCartEntities.size() - 1) % chartColors.length == 0) { // 最后一块与第一块颜色相同时换色
                PieCartEntity pieCartEntity = new PieCartEntity();
                pieCartEntity.setDescription(pointList.get(pieCartEntities.size() - 1).getKnowledgeName());
                pieCartEntity.setValue((float) pointList.get(pieCartEntities.size() - 1).getProportion());
                pieCartEntity.setColor(chartColors[(pieCartEntities.size() - 1) % chartColors.length + 1]);
                pieCartEntities.set(pieCartEntities.size() - 1, pieCartEntity);
            }
            // The pie is redrawn with animation enabled and its own click and selection modes
            // turned off.
            knowledgePie.setData(pieCartEntities);
            knowledgePie.setTitleText("");
            knowledgePie.setClick(false);
            knowledgePie.setAnimEnable(true);
            knowledgePie.setSelectable(false);
        } else {
            knowledgePie.setVisibility(View.GONE);
        }
    }

    private void showSkillList(List<StudyReportData.SkillMasteryListBean> skillMasteryList) {
        // Same pattern as the question-type list: cleared first, filled and notified only when
        // non-empty, hidden otherwise.
        skillList.clear();
        if (skillMasteryList != null && skillMasteryList.size() > 0) {
            skillLayout.setVisibility(View.VISIBLE);
            skillList.addAll(skillMasteryList);
            skillAdapter.notifyDataSetChanged();
        } else {
            skillLayout.setVisibility(View.GONE);
        }
    }

    private void showProgressiveList(List<StudyReportData.ProgressiveKnowledgeListBean> progressiveKnowledgeList) {
        // Same pattern again for the progressive list: cleared first, filled and notified only
        // when non-empty, hidden otherwise.
        progressiveList.clear();
        if (progressiveKnowledgeList != null && progressiveKnowledgeList.size() > 0) {
            progressiveLayout.setVisibility(View.VISIBLE);
            progressiveList.addAll(progressiveKnowledgeList);
            progressiveAdapter.notifyDataSetChanged();
        } else {
            progressiveLayout.setVisibility(View.GONE);
        }
    }

    public void refreshOnShow() {
        // Refresh entry used by onResume and onHiddenChanged. It updates header identity, restores
        // the subject, draws from cache and then starts the account check that leads to the
        // network request.
        WeixinReportShare.getInstance(context.getApplicationContext()).setSubject(cacheTag);
        // vipId is reread from UserPrefs here, replacing any value passed to setChildInfo.
        vipId = UserPrefs.getVipId();
        if (SSApplication.getChildInfo() != null) {
            avatarUrl = SSApplication.getChildInfo().getImgUrl();
        }
        // The avatar and name are set only when the child info provides them; otherwise the views
        // keep their previous content.
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader.loadImage(context, avatarUrl, avatarImage);
        }
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getChildName())) {
            nameText.setText(SSApplication.getChildInfo().getChildName());
        }
        log.Logger.info(logTag, "onResume mSubject=" + currentSubject);
        // A subject saved by onPause wins. Otherwise an empty subject falls back to the first tab,
        // and a subject matching none of the three strings skips switchSubject altogether.
        if (!TextUtils.isEmpty(pendingSubject)) {
            currentSubject = pendingSubject;
            switchSubject(currentSubject);
        } else {
            if (TextUtils.isEmpty(currentSubject) || currentSubject.equals(getString(R.string.app_name_module_yuwen))) {
                switchSubject(getString(R.string.app_name_module_yuwen));
            } else if (currentSubject.equals(getString(R.string.app_name_module_shuxue))) {
                switchSubject(getString(R.string.app_name_module_shuxue));
            } else if (currentSubject.equals(getString(R.string.app_name_module_yingyu))) {
                switchSubject(getString(R.string.app_name_module_yingyu));
            }
        }
        // Runs even after a cached report was drawn, so every refresh goes back to the server.
        verifyVip();
    }

    public boolean hasSubjectData() {
        // True only when the current subject is non-empty and its slot holds a report;
        // parseReportResponse uses false as the signal to choose another subject.
        if (TextUtils.isEmpty(currentSubject)) {
            return false;
        } else if (currentSubject.equals(getResources().getString(R.string.app_name_module_yuwen)) && firstSubjectReport != null) {
            return true;
        } else if (currentSubject.equals(getResources().getString(R.string.app_name_module_shuxue)) && secondSubjectReport != null) {
            return true;
        } else if (currentSubject.equals(getResources().getString(R.string.app_name_module_yingyu)) && thirdSubjectReport != null) {
            return true;
        }
        return false;
    }

    /**
     * 初始化周报DEMO版本的数据
     */
    public void fillDemoData() {
        // Builds the sample report in memory before any view exists. Its eight knowledge
        // proportions sum to 1.0, so the sample pie has eight slices; 7 % 8 is not 0, so each
        // slice keeps its own palette color.
        demoReport.setTotalKnowledgeNum(10);
        demoReport.setReportTime("08.03-08.09");
        demoReport.setLearningScore(82.3);
        demoReport.setMasterWellKnowledgeNum(7);
        demoReport.setMasterInfirmlyKnowledgeNum(2);
        demoReport.setNotMasteredKnowledgeNum(2);


        List<StudyReportData.KnowledgePointProportionListBean> proportionList = new ArrayList<>();
        StudyReportData.KnowledgePointProportionListBean bean1 = new StudyReportData.KnowledgePointProportionListBean();
        bean1.setKnowledgeName("认识因数与倍数");
        bean1.setProportion(0.16);
        StudyReportData.KnowledgePointProportionListBean bean2 = new StudyReportData.KnowledgePointProportionListBean();
        bean2.setKnowledgeName("负数的初步认识");
        bean2.setProportion(0.25);
        StudyReportData.KnowledgePointProportionListBean bean3 = new StudyReportData.KnowledgePointProportionListBean();
        bean3.setKnowledgeName("其他");
        bean3.setProportion(0.08);
        StudyReportData.KnowledgePointProportionListBean bean4 = new StudyReportData.KnowledgePointProportionListBean();
        bean4.setKnowledgeName("等式与方程");
        bean4.setProportion(0.15);
        StudyReportData.KnowledgePointProportionListBean bean5 = new StudyReportData.KnowledgePointProportionListBean();
        bean5.setKnowledgeName("分数与除法的关系");
        bean5.setProportion(0.07);
        StudyReportData.KnowledgePointProportionListBean bean6 = new StudyReportData.KnowledgePointProportionListBean();
        bean6.setKnowledgeName("分数的基本性质和约分");
        bean6.setProportion(0.16);
        StudyReportData.KnowledgePointProportionListBean bean7 = new StudyReportData.KnowledgePointProportionListBean();
        bean7.setKnowledgeName("商的近似值");
        bean7.setProportion(0.03);
        StudyReportData.KnowledgePointProportionListBean bean8 = new StudyReportData.KnowledgePointProportionListBean();
        bean8.setKnowledgeName("小数乘整数");
        bean8.setProportion(0.1);
        proportionList.add(bean1);
        proportionList.add(bean2);
        proportionList.add(bean3);
        proportionList.add(bean4);
        proportionList.add(bean5);
        proportionList.add(bean6);
        proportionList.add(bean7);
        proportionList.add(bean8);
        demoReport.setKnowledgePointProportionList(proportionList);


        // Two sample modules with knowledge points at mastery status 1, 2 and 3 give the module
        // list one entry per status.
        List<StudyReportData.ModuleList> moduleListList = new ArrayList<>();
        StudyReportData.ModuleList moduleList1 = new StudyReportData.ModuleList();
        moduleList1.setModule("数的认识");
        moduleList1.setType(1);
        List<StudyReportData.KnowledgePointMasteryListBean> listBeen1 = new ArrayList<>();
        StudyReportData.KnowledgePointMasteryListBean listBean1 = new StudyReportData.KnowledgePointMasteryListBean();
        listBean1.setKnowledgeName("分数与除法的关系");
        listBean1.setMasteryStatus(1);
        listBean1.setMasteryText("未掌握");
        listBean1.setWrongCount(1);
        StudyReportData.KnowledgePointMasteryListBean listBean2 = new StudyReportData.KnowledgePointMasteryListBean();
        listBean2.setKnowledgeName("分数的基本性质和约分");
        listBean2.setMasteryStatus(2);
        listBean2.setMasteryText("部分掌握");
        listBean2.setWrongCount(1);
        StudyReportData.KnowledgePointMasteryListBean listBean3 = new StudyReportData.KnowledgePointMasteryListBean();
        listBean3.setKnowledgeName("5、2和3的倍数的特征");
        listBean3.setMasteryStatus(3);
        listBean3.setMasteryText("已掌握");
        listBean3.setWrongCount(1);
        listBeen1.add(listBean1);
        listBeen1.add(listBean2);
        listBeen1.add(listBean3);
        moduleList1.setKnowledgePointMasteryList(listBeen1);

        StudyReportData.ModuleList moduleList2 = new StudyReportData.ModuleList();
        moduleList2.setModule("非本学期知识点");
        moduleList2.setType(2);
        List<StudyReportData.KnowledgePointMasteryListBean> listBeen2 = new ArrayList<>();
        StudyReportData.KnowledgePointMasteryListBean listBean4 = new StudyReportData.KnowledgePointMasteryListBean();
        listBean4.setKnowledgeName("分数与分数相乘、分数连乘");
        listBean4.setMasteryStatus(3);
        listBean4.setMasteryText("已掌握");
        listBean4.setWrongCount(1);
        StudyReportData.KnowledgePointMasteryListBean listBean5 = new StudyReportData.KnowledgePointMasteryListBean();
        listBean5.setKnowledgeName("折扣问题");
        listBean5.setMasteryStatus(2);
        listBean5.setMasteryText("部分掌握");
        listBean5.setWrongCount(1);
        listBeen2.add(listBean4);
        listBeen2.add(listBean5);
        moduleList2.setKnowledgePointMasteryList(listBeen2);

        moduleListList.add(moduleList1);
        moduleListList.add(moduleList2);
        demoReport.setModuleList(moduleListList);

        List<StudyReportData.SkillMasteryListBean> skillMasteryListBeen = new ArrayList<>();
        StudyReportData.SkillMasteryListBean skillMasteryListBean1 = new StudyReportData.SkillMasteryListBean();
        skillMasteryListBean1.setSkill("理解应用");
        skillMasteryListBean1.setMastery(3);
        StudyReportData.SkillMasteryListBean skillMasteryListBean2 = new StudyReportData.SkillMasteryListBean();
        skillMasteryListBean2.setSkill("数值运算");
        skillMasteryListBean2.setMastery(1);
        StudyReportData.SkillMasteryListBean skillMasteryListBean3 = new StudyReportData.SkillMasteryListBean();
        skillMasteryListBean3.setSkill("统计分析");
        skillMasteryListBean3.setMastery(5);
        StudyReportData.SkillMasteryListBean skillMasteryListBean4 = new StudyReportData.SkillMasteryListBean();
        skillMasteryListBean4.setSkill("几何运用");
        skillMasteryListBean4.setMastery(3);
        skillMasteryListBeen.add(skillMasteryListBean1);
        skillMasteryListBeen.add(skillMasteryListBean2);
        skillMasteryListBeen.add(skillMasteryListBean3);
        skillMasteryListBeen.add(skillMasteryListBean4);
        demoReport.setSkillMasteryList(skillMasteryListBeen);

        // Seven sample days whose accuracies the chart multiplies by 100. The sixth day, at index
        // 5, is flagged as no homework with accuracy 0, so the personal line prints its label
        // there.
        List<StudyReportData.AccuracyListBean> accuracyListBeen = new ArrayList<>();
        StudyReportData.AccuracyListBean accuracyListBean1 = new StudyReportData.AccuracyListBean();
        accuracyListBean1.setDate("8.3");
        accuracyListBean1.setMyAccuracy(0.28);
        accuracyListBean1.setAverageAccuracy(0.9);
        accuracyListBean1.setNoHomeworkOfMe(false);
        accuracyListBean1.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean accuracyListBean2 = new StudyReportData.AccuracyListBean();
        accuracyListBean2.setDate("8.4");
        accuracyListBean2.setMyAccuracy(0.5);
        accuracyListBean2.setAverageAccuracy(0.75);
        accuracyListBean2.setNoHomeworkOfMe(false);
        accuracyListBean2.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean accuracyListBean3 = new StudyReportData.AccuracyListBean();
        accuracyListBean3.setDate("8.5");
        accuracyListBean3.setMyAccuracy(0.75);
        accuracyListBean3.setAverageAccuracy(1.0);
        accuracyListBean3.setNoHomeworkOfMe(false);
        accuracyListBean3.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean accuracyListBean4 = new StudyReportData.AccuracyListBean();
        accuracyListBean4.setDate("8.6");
        accuracyListBean4.setMyAccuracy(0.6);
        accuracyListBean4.setAverageAccuracy(0.42);
        accuracyListBean4.setNoHomeworkOfMe(false);
        accuracyListBean4.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean accuracyListBean5 = new StudyReportData.AccuracyListBean();
        accuracyListBean5.setDate("8.7");
        accuracyListBean5.setMyAccuracy(0.5);
        accuracyListBean5.setAverageAccuracy(0.3);
        accuracyListBean5.setNoHomeworkOfMe(false);
        accuracyListBean5.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean accuracyListBean6 = new StudyReportData.AccuracyListBean();
        accuracyListBean6.setDate("8.8");
        accuracyListBean6.setMyAccuracy(0);
        accuracyListBean6.setAverageAccuracy(0.5);
        accuracyListBean6.setNoHomeworkOfMe(true);
        accuracyListBean6.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean accuracyListBean7 = new StudyReportData.AccuracyListBean();
        accuracyListBean7.setDate("8.9");
        accuracyListBean7.setMyAccuracy(0.9);
        accuracyListBean7.setAverageAccuracy(0.75);
        accuracyListBean7.setNoHomeworkOfMe(false);
        accuracyListBean7.setNoHomeworkOfALL(false);
        accuracyListBeen.add(accuracyListBean1);
        accuracyListBeen.add(accuracyListBean2);
        accuracyListBeen.add(accuracyListBean3);
        accuracyListBeen.add(accuracyListBean4);
        accuracyListBeen.add(accuracyListBean5);
        accuracyListBeen.add(accuracyListBean6);
        accuracyListBeen.add(accuracyListBean7);
        demoReport.setAccuracyList(accuracyListBeen);

        List<StudyReportData.QuestionTypeMasteryListBean> questionTypeMasteryListBeen = new ArrayList<>();
        StudyReportData.QuestionTypeMasteryListBean questionTypeMasteryListBean1 = new StudyReportData.QuestionTypeMasteryListBean();
        questionTypeMasteryListBean1.setQuestionType("选择题");
        questionTypeMasteryListBean1.setMastery(0.3);
        questionTypeMasteryListBean1.setMasteryStatus(1);
        questionTypeMasteryListBean1.setStatusText("未掌握");
        questionTypeMasteryListBean1.setTotalCount(1);
        StudyReportData.QuestionTypeMasteryListBean questionTypeMasteryListBean2 = new StudyReportData.QuestionTypeMasteryListBean();
        questionTypeMasteryListBean2.setQuestionType("填空题");
        questionTypeMasteryListBean2.setMastery(0.8);
        questionTypeMasteryListBean2.setMasteryStatus(2);
        questionTypeMasteryListBean2.setStatusText("部分掌握");
        questionTypeMasteryListBean2.setTotalCount(1);
        StudyReportData.QuestionTypeMasteryListBean questionTypeMasteryListBean3 = new StudyReportData.QuestionTypeMasteryListBean();
        questionTypeMasteryListBean3.setQuestionType("计算题");
        questionTypeMasteryListBean3.setMastery(0.9);
        questionTypeMasteryListBean3.setMasteryStatus(3);
        questionTypeMasteryListBean3.setStatusText("已掌握");
        questionTypeMasteryListBean3.setTotalCount(1);
        StudyReportData.QuestionTypeMasteryListBean questionTypeMasteryListBean4 = new StudyReportData.QuestionTypeMasteryListBean();
        questionTypeMasteryListBean4.setQuestionType("应用题");
        questionTypeMasteryListBean4.setMastery(0.9);
        questionTypeMasteryListBean4.setMasteryStatus(3);
        questionTypeMasteryListBean4.setStatusText("已掌握");
        questionTypeMasteryListBean4.setTotalCount(1);
        questionTypeMasteryListBeen.add(questionTypeMasteryListBean1);
        questionTypeMasteryListBeen.add(questionTypeMasteryListBean2);
        questionTypeMasteryListBeen.add(questionTypeMasteryListBean3);
        questionTypeMasteryListBeen.add(questionTypeMasteryListBean4);
        demoReport.setQuestionTypeMasteryList(questionTypeMasteryListBeen);

        // These items feed the tag section, which uses only their names; the proportions are not
        // read by this class.
        List<StudyReportData.KnowledgePointProportionListBean> otherKnowledgePointProportionListBeen = new ArrayList<>();
        StudyReportData.KnowledgePointProportionListBean otherKnowledgePointProportionListBean1 = new StudyReportData.KnowledgePointProportionListBean();
        otherKnowledgePointProportionListBean1.setKnowledgeName("一个数除以小数");
        otherKnowledgePointProportionListBean1.setProportion(0.5);
        StudyReportData.KnowledgePointProportionListBean otherKnowledgePointProportionListBean2 = new StudyReportData.KnowledgePointProportionListBean();
        otherKnowledgePointProportionListBean2.setKnowledgeName("小数四则混合运算");
        otherKnowledgePointProportionListBean2.setProportion(0.5);
        StudyReportData.KnowledgePointProportionListBean otherKnowledgePointProportionListBean3 = new StudyReportData.KnowledgePointProportionListBean();
        otherKnowledgePointProportionListBean3.setKnowledgeName("分数的连加、连减和加减混合运算");
        otherKnowledgePointProportionListBean3.setProportion(0.5);
        otherKnowledgePointProportionListBeen.add(otherKnowledgePointProportionListBean1);
        otherKnowledgePointProportionListBeen.add(otherKnowledgePointProportionListBean2);
        otherKnowledgePointProportionListBeen.add(otherKnowledgePointProportionListBean3);
        demoReport.setOtherKnowledgePointProportionList(otherKnowledgePointProportionListBeen);

        List<StudyReportData.ProgressiveKnowledgeListBean> progressiveKnowledgeListBeen = new ArrayList<>();
        StudyReportData.ProgressiveKnowledgeListBean progressiveKnowledgeListBean1 = new StudyReportData.ProgressiveKnowledgeListBean();
        List<StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean> knowledgeListBeen1 = new ArrayList<>();
        StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean knowledgeListBean1 = new StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean();
        knowledgeListBean1.setName("异分母分数的加、减法");
        StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean knowledgeListBean2 = new StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean();
        knowledgeListBean2.setName("分数的连加、连减和加减混合运算");
        knowledgeListBeen1.add(knowledgeListBean1);
        knowledgeListBeen1.add(knowledgeListBean2);
        progressiveKnowledgeListBean1.setKnowledgeList(knowledgeListBeen1);
        progressiveKnowledgeListBean1.setMasteryText("已掌握");

        StudyReportData.ProgressiveKnowledgeListBean progressiveKnowledgeListBean2 = new StudyReportData.ProgressiveKnowledgeListBean();
        List<StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean> knowledgeListBeen2 = new ArrayList<>();
        StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean knowledgeListBean3 = new StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean();
        knowledgeListBean3.setName("列方程解决实际问题");
        StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean knowledgeListBean4 = new StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean();
        knowledgeListBean4.setName("等式与方程");
        knowledgeListBeen2.add(knowledgeListBean3);
        knowledgeListBeen2.add(knowledgeListBean4);
        progressiveKnowledgeListBean2.setKnowledgeList(knowledgeListBeen2);
        progressiveKnowledgeListBean2.setMasteryText("有提升");

        progressiveKnowledgeListBeen.add(progressiveKnowledgeListBean1);
        progressiveKnowledgeListBeen.add(progressiveKnowledgeListBean2);
        demoReport.setProgressiveKnowledgeList(progressiveKnowledgeListBeen);

        log.Logger.info(logTag, "initDemoData mDemoReportData=" + demoReport.toString());
    }

    public void updateSubjectVisibility() {
        // A tab is visible exactly when its slot holds a report; the highlight is then repainted
        // so it follows the current subject.
        tabFirstLayout.setVisibility(firstSubjectReport != null ? View.VISIBLE : View.GONE);
        tabSecondLayout.setVisibility(secondSubjectReport != null ? View.VISIBLE : View.GONE);
        tabThirdLayout.setVisibility(thirdSubjectReport != null ? View.VISIBLE : View.GONE);
        updateSubjectTabs();
    }

    public void setChildInfo(PChildInfo childInfo, String vipId) {
        // Stores the child info and vipId; refreshOnShow later replaces vipId with the value from
        // UserPrefs.
        this.childInfo = childInfo;
        this.vipId = vipId;
    }

    public void showReportData(StudyReportData reportData) {
        log.Logger.info(logTag, "showData mShowDemoData=" + demoShown);
        // Both branches first call the target fragment's onActivityResult with its target request
        // code and an empty intent: 0 for the sample report, 1 for a real one.
        if (demoShown) {
            Intent intent = new Intent();
            getTargetFragment().onActivityResult(getTargetRequestCode(), 0, intent);

            if (reportData != null) {
                // The sample branch shows the app name and launcher icon instead of the child's
                // identity. The header fields are written first from demoReport and then from
                // reportData; when reportData is demoReport, as the callers here pass it, both
                // writes agree.
                nameText.setText(context.getResources().getString(org.litepal.R.string.app_name));
                avatarImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
                totalKnowledgeText.setText(demoReport.getTotalKnowledgeNum() + "");
                reportTimeText.setText(demoReport.getReportTime());
                scoreText.setText(DisplayUtils.getScoreLevelText(context, demoReport.getLearningScore()));
                levelText.setText(getString(R.string.xiaoqtandcs_task_fragment_level_good));
                totalCountText.setText(demoReport.getTotalKnowledgeNum() + "");
                masteredCountText.setText(demoReport.getMasterWellKnowledgeNum() + "");
                partialCountText.setText(demoReport.getMasterInfirmlyKnowledgeNum() + "");
                unmasteredCountText.setText(demoReport.getNotMasteredKnowledgeNum() + "");

                totalKnowledgeText.setText(reportData.getTotalKnowledgeNum() + "");
                reportTimeText.setText(reportData.getReportTime());
                scoreText.setText(DisplayUtils.getScoreLevelText(context, reportData.getLearningScore()));
                // The level comes from this class's own thresholds, while the score text comes
                // from DisplayUtils, so the two are computed separately from the same score.
                levelText.setText(getScoreLevelText(reportData.getLearningScore()));
                totalCountText.setText(reportData.getTotalKnowledgeNum() + "");
                masteredCountText.setText(reportData.getMasterWellKnowledgeNum() + "");
                partialCountText.setText(reportData.getMasterInfirmlyKnowledgeNum() + "");
                unmasteredCountText.setText(reportData.getNotMasteredKnowledgeNum() + "");

                final List<StudyReportData.KnowledgePointProportionListBean> proportionListBeans = reportData.getKnowledgePointProportionList();
                showKnowledgePie(proportionListBeans);
                for (StudyReportData.KnowledgePointProportionListBean item : proportionListBeans) {
                    log.Logger.info(logTag, "showData proportionListBeans item=" + item.toString());
                }
                List<StudyReportData.ModuleList> moduleList = reportData.getModuleList();
                if (moduleList.size() > 0) {
                    moduleRecycler.setVisibility(View.VISIBLE);
                    this.moduleList.clear();
                    this.moduleList.addAll(reportData.getModuleList());
                    // Module rows in the sample report are built with the wrong-book feature
                    // disabled; the real branch enables it.
                    moduleAdapter.setWrongBookEnabled(false);
                    moduleAdapter.notifyDataSetChanged();
                    for (StudyReportData.ModuleList item : moduleList) {
                        log.Logger.info(logTag, "showData getModuleList item=" + item.toString());
                    }
                } else {
                    moduleRecycler.setVisibility(View.GONE);
                }

                List<StudyReportData.KnowledgePointProportionListBean> otherKnowledgePointProportionList = reportData.getOtherKnowledgePointProportionList();
                showKnowledgeTags(otherKnowledgePointProportionList);
                for (StudyReportData.KnowledgePointProportionListBean item : reportData.getOtherKnowledgePointProportionList()) {
                    log.Logger.info(logTag, "showData KnowledgePointProportionListBean item=" + item.toString());
                }

                List<StudyReportData.SkillMasteryListBean> skillMasteryList = reportData.getSkillMasteryList();
                showSkillList(skillMasteryList);
                for (StudyReportData.SkillMasteryListBean item : reportData.getSkillMasteryList()) {
                    log.Logger.info(logTag, "showData SkillMasteryListBean item=" + item.toString());
                }

                showAccuracyChart(reportData);
                for (StudyReportData.AccuracyListBean item : reportData.getAccuracyList()) {
                    log.Logger.info(logTag, "showData AccuracyListBean item=" + item.toString());
                }

                List<StudyReportData.QuestionTypeMasteryListBean> questionTypeMasteryList = reportData.getQuestionTypeMasteryList();
                showQuestionTypeList(questionTypeMasteryList);
                for (StudyReportData.QuestionTypeMasteryListBean item : reportData.getQuestionTypeMasteryList()) {
                    log.Logger.info(logTag, "showData QuestionTypeMasteryListBean item=" + item.toString());
                }

                List<StudyReportData.ProgressiveKnowledgeListBean> progressiveKnowledgeList = reportData.getProgressiveKnowledgeList();
                showProgressiveList(progressiveKnowledgeList);
                for (StudyReportData.ProgressiveKnowledgeListBean item : reportData.getProgressiveKnowledgeList()) {
                    log.Logger.info(logTag, "showData ProgressiveKnowledgeListBean item=" + item.toString());
                }
            }
        } else {
            Intent intent = new Intent();
            getTargetFragment().onActivityResult(getTargetRequestCode(), 1, intent);

            if (reportData != null) {
                reportLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                log.Logger.info(logTag, "showData reportData=" + reportData.toString());
                // A non-zero integral change shows the dialog once; showIntegralDialog reads
                // currentReport, not reportData, for the amount and starts the two-second timer
                // that sends the notice.
                if (reportData.getAddIntegral() != 0 && !integralShown) {
                    integralDialog = showIntegralDialog();
                    integralDialog.show();
                    integralShown = true;
                }

                totalKnowledgeText.setText(reportData.getTotalKnowledgeNum() + "");
                reportTimeText.setText(reportData.getReportTime());
                scoreText.setText(DisplayUtils.getScoreLevelText(context, reportData.getLearningScore()));
                levelText.setText(getScoreLevelText(reportData.getLearningScore()));
                totalCountText.setText(reportData.getTotalKnowledgeNum() + "");
                masteredCountText.setText(reportData.getMasterWellKnowledgeNum() + "");
                partialCountText.setText(reportData.getMasterInfirmlyKnowledgeNum() + "");
                unmasteredCountText.setText(reportData.getNotMasteredKnowledgeNum() + "");

                final List<StudyReportData.KnowledgePointProportionListBean> proportionListBeans = reportData.getKnowledgePointProportionList();
                showKnowledgePie(proportionListBeans);
                for (StudyReportData.KnowledgePointProportionListBean item : proportionListBeans) {
                    log.Logger.info(logTag, "showData proportionListBeans item=" + item.toString());
                }
                List<StudyReportData.ModuleList> moduleList = reportData.getModuleList();
                if (moduleList.size() > 0) {
                    moduleRecycler.setVisibility(View.VISIBLE);
                    this.moduleList.clear();
                    this.moduleList.addAll(reportData.getModuleList());
                    // Real reports enable the wrong-book feature on module rows.
                    moduleAdapter.setWrongBookEnabled(true);
                    moduleAdapter.notifyDataSetChanged();
                    for (StudyReportData.ModuleList item : moduleList) {
                        log.Logger.info(logTag, "showData getModuleList item=" + item.toString());
                    }
                } else {
                    moduleRecycler.setVisibility(View.GONE);
                }

                List<StudyReportData.KnowledgePointProportionListBean> otherKnowledgePointProportionList = reportData.getOtherKnowledgePointProportionList();
                showKnowledgeTags(otherKnowledgePointProportionList);
                for (StudyReportData.KnowledgePointProportionListBean item : reportData.getOtherKnowledgePointProportionList()) {
                    log.Logger.info(logTag, "showData KnowledgePointProportionListBean item=" + item.toString());
                }

                List<StudyReportData.SkillMasteryListBean> skillMasteryList = reportData.getSkillMasteryList();
                showSkillList(skillMasteryList);
                for (StudyReportData.SkillMasteryListBean item : reportData.getSkillMasteryList()) {
                    log.Logger.info(logTag, "showData SkillMasteryListBean item=" + item.toString());
                }

                showAccuracyChart(reportData);
                for (StudyReportData.AccuracyListBean item : reportData.getAccuracyList()) {
                    log.Logger.info(logTag, "showData AccuracyListBean item=" + item.toString());
                }

                List<StudyReportData.QuestionTypeMasteryListBean> questionTypeMasteryList = reportData.getQuestionTypeMasteryList();
                showQuestionTypeList(questionTypeMasteryList);
                for (StudyReportData.QuestionTypeMasteryListBean item : reportData.getQuestionTypeMasteryList()) {
                    log.Logger.info(logTag, "showData QuestionTypeMasteryListBean item=" + item.toString());
                }

                List<StudyReportData.ProgressiveKnowledgeListBean> progressiveKnowledgeList = reportData.getProgressiveKnowledgeList();
                showProgressiveList(progressiveKnowledgeList);
                for (StudyReportData.ProgressiveKnowledgeListBean item : reportData.getProgressiveKnowledgeList()) {
                    log.Logger.info(logTag, "showData ProgressiveKnowledgeListBean item=" + item.toString());
                }
                // 周报生成pdf
                if (currentReport.getPdfFilePath() != null) {
                    generatePdf(reportData, currentSubject);
                }
            } else {
                log.Logger.info(logTag, "showData reportData=null!");
                // A null report changes the layout only while emptyMode is true, showing the empty
                // layout. Otherwise the previous report stays on screen.
                if (emptyMode) {
                    loadingView.setVisibility(View.GONE);
                    reportLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    accuracyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void showDemoData() {
        // Draws the sample report section by section, without going through showReportData, so no
        // result code is sent from here; verifyVip sends code 0 itself after calling this.
        nameText.setText(context.getResources().getString(org.litepal.R.string.app_name));
        avatarImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_launcher));
        demoReport.setTotalKnowledgeNum(10);
        demoReport.setReportTime("08.03-08.09");
        demoReport.setLearningScore(82.3);
        demoReport.setMasterWellKnowledgeNum(7);
        demoReport.setMasterInfirmlyKnowledgeNum(2);
        demoReport.setNotMasteredKnowledgeNum(2);

        totalKnowledgeText.setText(demoReport.getTotalKnowledgeNum() + "");
        reportTimeText.setText(demoReport.getReportTime());
        scoreText.setText(DisplayUtils.getScoreLevelText(context, demoReport.getLearningScore()));
        // The level is the fixed level_good string, matching the score of 82.3 that
        // getScoreLevelText would also place in that band.
        levelText.setText(getString(R.string.xiaoqtandcs_task_fragment_level_good));
        totalCountText.setText(demoReport.getTotalKnowledgeNum() + "");
        masteredCountText.setText(demoReport.getMasterWellKnowledgeNum() + "");
        partialCountText.setText(demoReport.getMasterInfirmlyKnowledgeNum() + "");
        unmasteredCountText.setText(demoReport.getNotMasteredKnowledgeNum() + "");

        List<StudyReportData.KnowledgePointProportionListBean> proportionList = new ArrayList<>();
        StudyReportData.KnowledgePointProportionListBean bean1 = new StudyReportData.KnowledgePointProportionListBean();
        bean1.setKnowledgeName("认识因数与倍数");
        bean1.setProportion(0.16);
        StudyReportData.KnowledgePointProportionListBean bean2 = new StudyReportData.KnowledgePointProportionListBean();
        bean2.setKnowledgeName("负数的初步认识");
        bean2.setProportion(0.25);
        StudyReportData.KnowledgePointProportionListBean bean3 = new StudyReportData.KnowledgePointProportionListBean();
        bean3.setKnowledgeName("其他");
        bean3.setProportion(0.08);
        StudyReportData.KnowledgePointProportionListBean bean4 = new StudyReportData.KnowledgePointProportionListBean();
        bean4.setKnowledgeName("等式与方程");
        bean4.setProportion(0.15);
        StudyReportData.KnowledgePointProportionListBean bean5 = new StudyReportData.KnowledgePointProportionListBean();
        bean5.setKnowledgeName("分数与除法的关系");
        bean5.setProportion(0.07);
        StudyReportData.KnowledgePointProportionListBean bean6 = new StudyReportData.KnowledgePointProportionListBean();
        bean6.setKnowledgeName("分数的基本性质和约分");
        bean6.setProportion(0.16);
        StudyReportData.KnowledgePointProportionListBean bean7 = new StudyReportData.KnowledgePointProportionListBean();
        bean7.setKnowledgeName("商的近似值");
        bean7.setProportion(0.03);
        StudyReportData.KnowledgePointProportionListBean bean8 = new StudyReportData.KnowledgePointProportionListBean();
        bean8.setKnowledgeName("小数乘整数");
        bean8.setProportion(0.1);
        proportionList.add(bean1);
        proportionList.add(bean2);
        proportionList.add(bean3);
        proportionList.add(bean4);
        proportionList.add(bean5);
        proportionList.add(bean6);
        proportionList.add(bean7);
        proportionList.add(bean8);
        demoReport.setKnowledgePointProportionList(proportionList);
        showKnowledgePie(demoReport.getKnowledgePointProportionList());

        List<StudyReportData.ModuleList> moduleListList = new ArrayList<>();
        StudyReportData.ModuleList moduleList1 = new StudyReportData.ModuleList();
        moduleList1.setModule("数的认识");
        moduleList1.setType(1);
        List<StudyReportData.KnowledgePointMasteryListBean> listBeen1 = new ArrayList<>();
        StudyReportData.KnowledgePointMasteryListBean listBean1 = new StudyReportData.KnowledgePointMasteryListBean();
        listBean1.setKnowledgeName("分数与除法的关系");
        listBean1.setMasteryStatus(1);
        listBean1.setMasteryText("未掌握");
        listBean1.setWrongCount(1);
        StudyReportData.KnowledgePointMasteryListBean listBean2 = new StudyReportData.KnowledgePointMasteryListBean();
        listBean2.setKnowledgeName("分数的基本性质和约分");
        listBean2.setMasteryStatus(2);
        listBean2.setMasteryText("部分掌握");
        listBean2.setWrongCount(1);
        StudyReportData.KnowledgePointMasteryListBean listBean3 = new StudyReportData.KnowledgePointMasteryListBean();
        listBean3.setKnowledgeName("5、2和3的倍数的特征");
        listBean3.setMasteryStatus(3);
        listBean3.setMasteryText("已掌握");
        listBean3.setWrongCount(1);
        listBeen1.add(listBean1);
        listBeen1.add(listBean2);
        listBeen1.add(listBean3);
        moduleList1.setKnowledgePointMasteryList(listBeen1);

        StudyReportData.ModuleList moduleList2 = new StudyReportData.ModuleList();
        moduleList2.setModule("非本学期知识点");
        moduleList2.setType(2);
        List<StudyReportData.KnowledgePointMasteryListBean> listBeen2 = new ArrayList<>();
        StudyReportData.KnowledgePointMasteryListBean listBean4 = new StudyReportData.KnowledgePointMasteryListBean();
        listBean4.setKnowledgeName("分数与分数相乘、分数连乘");
        listBean4.setMasteryStatus(3);
        listBean4.setMasteryText("已掌握");
        listBean4.setWrongCount(1);
        StudyReportData.KnowledgePointMasteryListBean listBean5 = new StudyReportData.KnowledgePointMasteryListBean();
        listBean5.setKnowledgeName("折扣问题");
        listBean5.setMasteryStatus(2);
        listBean5.setMasteryText("部分掌握");
        listBean5.setWrongCount(1);
        listBeen2.add(listBean4);
        listBeen2.add(listBean5);
        moduleList2.setKnowledgePointMasteryList(listBeen2);

        moduleListList.add(moduleList1);
        moduleListList.add(moduleList2);
        demoReport.setModuleList(moduleListList);
        moduleRecycler.setVisibility(View.VISIBLE);
        // moduleList here is the field backing moduleAdapter, since this method declares no local
        // of that name.
        moduleList.clear();
        moduleList.addAll(demoReport.getModuleList());
        moduleAdapter.setWrongBookEnabled(false);
        moduleAdapter.notifyDataSetChanged();

        List<StudyReportData.SkillMasteryListBean> skillMasteryListBeen = new ArrayList<>();
        StudyReportData.SkillMasteryListBean skillMasteryListBean1 = new StudyReportData.SkillMasteryListBean();
        skillMasteryListBean1.setSkill("理解应用");
        skillMasteryListBean1.setMastery(3);
        StudyReportData.SkillMasteryListBean skillMasteryListBean2 = new StudyReportData.SkillMasteryListBean();
        skillMasteryListBean2.setSkill("数值运算");
        skillMasteryListBean2.setMastery(1);
        StudyReportData.SkillMasteryListBean skillMasteryListBean3 = new StudyReportData.SkillMasteryListBean();
        skillMasteryListBean3.setSkill("统计分析");
        skillMasteryListBean3.setMastery(5);
        StudyReportData.SkillMasteryListBean skillMasteryListBean4 = new StudyReportData.SkillMasteryListBean();
        skillMasteryListBean4.setSkill("几何运用");
        skillMasteryListBean4.setMastery(3);
        skillMasteryListBeen.add(skillMasteryListBean1);
        skillMasteryListBeen.add(skillMasteryListBean2);
        skillMasteryListBeen.add(skillMasteryListBean3);
        skillMasteryListBeen.add(skillMasteryListBean4);
        demoReport.setSkillMasteryList(skillMasteryListBeen);
        showSkillList(demoReport.getSkillMasteryList());

        List<StudyReportData.AccuracyListBean> accuracyListBeen = new ArrayList<>();
        StudyReportData.AccuracyListBean accuracyListBean1 = new StudyReportData.AccuracyListBean();
        accuracyListBean1.setDate("8.3");
        accuracyListBean1.setMyAccuracy(0.28);
        accuracyListBean1.setAverageAccuracy(0.9);
        accuracyListBean1.setNoHomeworkOfMe(false);
        accuracyListBean1.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean accuracyListBean2 = new StudyReportData.AccuracyListBean();
        accuracyListBean2.setDate("8.4");
        accuracyListBean2.setMyAccuracy(0.5);
        accuracyListBean2.setAverageAccuracy(0.75);
        accuracyListBean2.setNoHomeworkOfMe(false);
        accuracyListBean2.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean accuracyListBean3 = new StudyReportData.AccuracyListBean();
        accuracyListBean3.setDate("8.5");
        accuracyListBean3.setMyAccuracy(0.75);
        accuracyListBean3.setAverageAccuracy(1.0);
        accuracyListBean3.setNoHomeworkOfMe(false);
        accuracyListBean3.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean accuracyListBean4 = new StudyReportData.AccuracyListBean();
        accuracyListBean4.setDate("8.6");
        accuracyListBean4.setMyAccuracy(0.6);
        accuracyListBean4.setAverageAccuracy(0.42);
        accuracyListBean4.setNoHomeworkOfMe(false);
        accuracyListBean4.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean accuracyListBean5 = new StudyReportData.AccuracyListBean();
        accuracyListBean5.setDate("8.7");
        accuracyListBean5.setMyAccuracy(0.5);
        accuracyListBean5.setAverageAccuracy(0.3);
        accuracyListBean5.setNoHomeworkOfMe(false);
        accuracyListBean5.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean accuracyListBean6 = new StudyReportData.AccuracyListBean();
        accuracyListBean6.setDate("8.8");
        accuracyListBean6.setMyAccuracy(0);
        accuracyListBean6.setAverageAccuracy(0.5);
        accuracyListBean6.setNoHomeworkOfMe(true);
        accuracyListBean6.setNoHomeworkOfALL(false);
        StudyReportData.AccuracyListBean accuracyListBean7 = new StudyReportData.AccuracyListBean();
        accuracyListBean7.setDate("8.9");
        accuracyListBean7.setMyAccuracy(0.9);
        accuracyListBean7.setAverageAccuracy(0.75);
        accuracyListBean7.setNoHomeworkOfMe(false);
        accuracyListBean7.setNoHomeworkOfALL(false);
        accuracyListBeen.add(accuracyListBean1);
        accuracyListBeen.add(accuracyListBean2);
        accuracyListBeen.add(accuracyListBean3);
        accuracyListBeen.add(accuracyListBean4);
        accuracyListBeen.add(accuracyListBean5);
        accuracyListBeen.add(accuracyListBean6);
        accuracyListBeen.add(accuracyListBean7);
        demoReport.setAccuracyList(accuracyListBeen);
        // Goes through showAccuracyChart, so the personal-line formatter captures demoReport if
        // this is the chart's first data.
        showAccuracyChart(demoReport);

        List<StudyReportData.QuestionTypeMasteryListBean> questionTypeMasteryListBeen = new ArrayList<>();
        StudyReportData.QuestionTypeMasteryListBean questionTypeMasteryListBean1 = new StudyReportData.QuestionTypeMasteryListBean();
        questionTypeMasteryListBean1.setQuestionType("选择题");
        questionTypeMasteryListBean1.setMastery(0.3);
        questionTypeMasteryListBean1.setMasteryStatus(1);
        questionTypeMasteryListBean1.setStatusText("未掌握");
        questionTypeMasteryListBean1.setTotalCount(1);
        StudyReportData.QuestionTypeMasteryListBean questionTypeMasteryListBean2 = new StudyReportData.QuestionTypeMasteryListBean();
        questionTypeMasteryListBean2.setQuestionType("填空题");
        questionTypeMasteryListBean2.setMastery(0.8);
        questionTypeMasteryListBean2.setMasteryStatus(2);
        questionTypeMasteryListBean2.setStatusText("部分掌握");
        questionTypeMasteryListBean2.setTotalCount(1);
        StudyReportData.QuestionTypeMasteryListBean questionTypeMasteryListBean3 = new StudyReportData.QuestionTypeMasteryListBean();
        questionTypeMasteryListBean3.setQuestionType("计算题");
        questionTypeMasteryListBean3.setMastery(0.9);
        questionTypeMasteryListBean3.setMasteryStatus(3);
        questionTypeMasteryListBean3.setStatusText("已掌握");
        questionTypeMasteryListBean3.setTotalCount(1);
        StudyReportData.QuestionTypeMasteryListBean questionTypeMasteryListBean4 = new StudyReportData.QuestionTypeMasteryListBean();
        questionTypeMasteryListBean4.setQuestionType("应用题");
        questionTypeMasteryListBean4.setMastery(0.9);
        questionTypeMasteryListBean4.setMasteryStatus(3);
        questionTypeMasteryListBean4.setStatusText("已掌握");
        questionTypeMasteryListBean4.setTotalCount(1);
        questionTypeMasteryListBeen.add(questionTypeMasteryListBean1);
        questionTypeMasteryListBeen.add(questionTypeMasteryListBean2);
        questionTypeMasteryListBeen.add(questionTypeMasteryListBean3);
        questionTypeMasteryListBeen.add(questionTypeMasteryListBean4);
        demoReport.setQuestionTypeMasteryList(questionTypeMasteryListBeen);
        showQuestionTypeList(demoReport.getQuestionTypeMasteryList());

        List<StudyReportData.KnowledgePointProportionListBean> otherKnowledgePointProportionListBeen = new ArrayList<>();
        StudyReportData.KnowledgePointProportionListBean otherKnowledgePointProportionListBean1 = new StudyReportData.KnowledgePointProportionListBean();
        otherKnowledgePointProportionListBean1.setKnowledgeName("一个数除以小数");
        otherKnowledgePointProportionListBean1.setProportion(0.5);
        StudyReportData.KnowledgePointProportionListBean otherKnowledgePointProportionListBean2 = new StudyReportData.KnowledgePointProportionListBean();
        otherKnowledgePointProportionListBean2.setKnowledgeName("小数四则混合运算");
        otherKnowledgePointProportionListBean2.setProportion(0.5);
        StudyReportData.KnowledgePointProportionListBean otherKnowledgePointProportionListBean3 = new StudyReportData.KnowledgePointProportionListBean();
        otherKnowledgePointProportionListBean3.setKnowledgeName("分数的连加、连减和加减混合运算");
        otherKnowledgePointProportionListBean3.setProportion(0.5);
        otherKnowledgePointProportionListBeen.add(otherKnowledgePointProportionListBean1);
        otherKnowledgePointProportionListBeen.add(otherKnowledgePointProportionListBean2);
        otherKnowledgePointProportionListBeen.add(otherKnowledgePointProportionListBean3);
        demoReport.setOtherKnowledgePointProportionList(otherKnowledgePointProportionListBeen);

        showKnowledgeTags(demoReport.getOtherKnowledgePointProportionList());

        List<StudyReportData.ProgressiveKnowledgeListBean> progressiveKnowledgeListBeen = new ArrayList<>();
        StudyReportData.ProgressiveKnowledgeListBean progressiveKnowledgeListBean1 = new StudyReportData.ProgressiveKnowledgeListBean();
        List<StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean> knowledgeListBeen1 = new ArrayList<>();
        StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean knowledgeListBean1 = new StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean();
        knowledgeListBean1.setName("异分母分数的加、减法");
        StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean knowledgeListBean2 = new StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean();
        knowledgeListBean2.setName("分数的连加、连减和加减混合运算");
        knowledgeListBeen1.add(knowledgeListBean1);
        knowledgeListBeen1.add(knowledgeListBean2);
        progressiveKnowledgeListBean1.setKnowledgeList(knowledgeListBeen1);
        progressiveKnowledgeListBean1.setMasteryText("已掌握");

        StudyReportData.ProgressiveKnowledgeListBean progressiveKnowledgeListBean2 = new StudyReportData.ProgressiveKnowledgeListBean();
        List<StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean> knowledgeListBeen2 = new ArrayList<>();
        StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean knowledgeListBean3 = new StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean();
        knowledgeListBean3.setName("列方程解决实际问题");
        StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean knowledgeListBean4 = new StudyReportData.ProgressiveKnowledgeListBean.KnowledgeListBean();
        knowledgeListBean4.setName("等式与方程");
        knowledgeListBeen2.add(knowledgeListBean3);
        knowledgeListBeen2.add(knowledgeListBean4);
        progressiveKnowledgeListBean2.setKnowledgeList(knowledgeListBeen2);
        progressiveKnowledgeListBean2.setMasteryText("有提升");

        progressiveKnowledgeListBeen.add(progressiveKnowledgeListBean1);
        progressiveKnowledgeListBeen.add(progressiveKnowledgeListBean2);
        demoReport.setProgressiveKnowledgeList(progressiveKnowledgeListBeen);
        showProgressiveList(demoReport.getProgressiveKnowledgeList());
        log.Logger.info(logTag, "showDemoData mDemoReportData=" + demoReport.toString());
    }

    public Dialog showIntegralDialog() {
        // The dialog is shown before its window size and content are set, so the window exists
        // when its attributes are changed to full screen.
        AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.Theme_Dialog_Translucent).create();
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        View popView = LayoutInflater.from(context).inflate(R.layout.zb_integral_notice_dialog, null);
        dialog.setContentView(popView);
        TextView titleTextView = (TextView) popView.findViewById(R.id.tv_zb_dialog_toptips);
        TextView integralTextView = (TextView) popView.findViewById(R.id.tv_zb_dialog_integral);
        titleTextView.setText(getString(R.string.zhoubao_report_edit_notice));
        // The sign picks the message and the absolute value fills it. For example, -5 uses the
        // remove message with 5; 0 sets neither, which the caller avoids by checking for non-zero
        // first.
        if (currentReport.getAddIntegral() > 0) {
            integralTextView.setText(String.format(getString(R.string.zhoubao_add_integral), Math.abs(currentReport.getAddIntegral())));
        } else if (currentReport.getAddIntegral() < 0) {
            integralTextView.setText(String.format(getString(R.string.zhoubao_remove_integral), Math.abs(currentReport.getAddIntegral())));
        }
        //获取当前activity的属性
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // This local windowParams shadows the field. It dims the activity to 0.2 while the dialog
        // is up, and the dismiss listener resets it to 1.
        windowParams.alpha = 0.2f;
        window.setAttributes(windowParams);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Window window = getActivity().getWindow();
                WindowManager.LayoutParams windowParams = window.getAttributes();
                windowParams.alpha = 1f;
                window.setAttributes(windowParams);
            }
        });
        // After 2000 ms the dialog is closed through the integralDialog field, which the caller
        // assigns from this method's return value, and then the notice request is sent.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (integralDialog != null) {
                    integralDialog.dismiss();
                }
                sendReportNotice();
            }
        }, 2000);
        return dialog;
    }

    /**
     * 验证是否是VIP用户
     */
    public void verifyVip() {
        // The answer decides the mode. state "1" hides the header and loads the real report. Any
        // other answer, or an error, shows the header and the sample report, then tells the target
        // fragment result 0.
        vipVerified = false;
        final Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        log.Logger.debug(logTag, "verifyVip map = " + map.toString());
        ApiClient.getInstance().getService()
                .verifyVip(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        log.Logger.debug(logTag, "verifyVip:" + responseResult.toString());
                        if ("success".equals(responseResult.getStatus())) {
                            // The state string is read from the reply's data object; only the
                            // exact value "1" counts as verified.
                            String state = responseResult.getData().get("state").getAsString();
                            if (!TextUtils.isEmpty(state)) {
                                if (state.equals("1")) {
                                    vipVerified = true;
                                }
                            }
                        }
                        if (vipVerified) {
                            headerLayout.setVisibility(View.GONE);
                            requestWeeklyReport();
                        } else {
                            loadingView.setVisibility(View.GONE);
                            headerLayout.setVisibility(View.VISIBLE);
                            reportLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.GONE);
                            showDemoData();
                            Intent intent = new Intent();
                            getTargetFragment().onActivityResult(getTargetRequestCode(), 0, intent);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        super.onError(throwable);
                        loadingView.setVisibility(View.GONE);
                        headerLayout.setVisibility(View.VISIBLE);
                        reportLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        showDemoData();
                        Intent intent = new Intent();
                        getTargetFragment().onActivityResult(getTargetRequestCode(), 0, intent);
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // demoReport must exist before onCreateView, which fills it through fillDemoData.
        demoReport = new StudyReportData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: context and gson are set before bindViews and any request, the sample
        // report and palette are prepared, and views are bound before their listeners.
        View view = inflater.inflate(R.layout.report_zhoubao_fragment, container, false);
        context = getActivity();
        gson = new Gson();

        fillDemoData();
        initSubjectsAndColors();

        bindViews(view);
        bindClickListeners();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup is dismissed and released only if still showing; otherwise the reference is
        // kept.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        log.Logger.debug(logTag, "onHiddenChanged hidden=" + hidden);
        // On becoming visible, an empty subject defaults to the first tab's string before the full
        // refresh runs.
        if (!hidden) {
            if (TextUtils.isEmpty(currentSubject)) {
                currentSubject = getResources().getString(R.string.app_name_module_yuwen);
            }
            refreshOnShow();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeping the subject here lets refreshOnShow restore the same tab after the pause.
        pendingSubject = currentSubject;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Searches the same FragmentManager for a StudyReportFragment and takes the visibility of
        // the first one found. If none exists the parent counts as visible, so the refresh depends
        // only on this fragment's own visibility.
        boolean parentFragmentVisible = true;
        List<Fragment> fragments = getFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof StudyReportFragment) {
                parentFragmentVisible = fragment.isVisible();
                log.Logger.debug(logTag, "onResume set parentFragmentVisible=" + parentFragmentVisible);
                break;
            }
        }
        log.Logger.debug(logTag, "onResume isvisible=" + isVisible() + ", parentFragmentVisible=" + parentFragmentVisible);
        if (isVisible() && parentFragmentVisible) {
            refreshOnShow();
        }
    }

    private void generatePdf(final StudyReportData reportData, final String subject) {
        // First asks for the size of the stored PDF. The callback works only while the fragment is
        // attached, and moves to the UI thread before touching the WebView or the report.
        WeixinReportShare.getInstance(context.getApplicationContext()).fetchPdfSize(reportData.getPdfFilePath(), new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                if (isAdded()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The result is cast to long. A path that is empty or a size below 100
                            // triggers a rebuild from the weekly report page; otherwise nothing
                            // more happens.
                            long size = (long) result;
                            WeixinReportShare.getInstance(context.getApplicationContext()).setReportType(WeixinReportShare.REPORT_WEEKLY);
                            if (TextUtils.isEmpty(reportData.getPdfFilePath()) || size < 100) {
                                final String htmlUrl = (WeixinReportShare.getInstance(context.getApplicationContext())).getWeeklyReportUrl();
                                // Both dates come from the current time: endDate through
                                // formatDate and startDate through formatShortDate; they are
                                // passed with vipId and the subject to build the page parameters.
                                String endDate = DateUtils.formatDate(new Date());
                                String startDate = DateUtils.formatShortDate(new Date());
                                Map<String, Object> reportParams = (WeixinReportShare.getInstance(context.getApplicationContext())).buildUnitlyParams(vipId, subject, endDate, startDate);
                                log.Logger.debug(logTag, "generatePrintPdf getZbMap MapParams=" + reportParams);
                                (WeixinReportShare.getInstance(context.getApplicationContext())).setupReport(pdfWebView, htmlUrl, reportParams, WeixinReportShare.REPORT_WEEKLY, new ResultCallback() {
                                    // When the page has been turned into a file, its path is
                                    // stored on the report so later calls find it; an empty path
                                    // leaves the old value.
                                    @Override
                                    public void onResult(int code, Object result) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                log.Logger.debug(logTag, "ShareWeixinPDFUtil onResult=" + result);
                                                String filePath = (String) result;
                                                if (!TextUtils.isEmpty(filePath)) {
                                                    reportData.setPdfFilePath(filePath);
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
    }

    private void shareReport() {
        // Share requests from the popup go straight to shareReportToWeixin, which uses the
        // shareScene set just before.
        shareReportToWeixin();
    }
}
