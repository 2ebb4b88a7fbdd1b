/*
 * Shows a child's weekly study report one subject at a time, fetching it from the server on every
 * resume and rendering it into a header, a pie chart, knowledge tags, several lists and an
 * accuracy line chart. onCreate reads the subject flags and date range from the intent and wires
 * the views and listeners, and onResume then calls loadWeeklyReport, which on success passes the
 * response through parseReport into bindReport. parseReport caches one StudyReportData per
 * subject, and bindReport renders whichever cache reportData points to, so the subject tabs only
 * swap reportData and re-render without a new request. bindReport may also open a one-time
 * integral dialog, which sends a message request two seconds later, and may start building a PDF
 * path used for sharing. The share popup sends the current report's share link through the static
 * SSApplication.wxApi.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PieCartEntity;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DataConvertUtil;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.WeixinReportShare;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PieChartView;
import com.bralavio.fullparent.View.TagLayout;
import com.bralavio.fullparent.View.ZbAccaryMarkerView;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import app.adapter2.KnowledgeAdapter;
import app.adapter2.MasteryAdapter2;
import app.adapter2.ModuleListAdapter;
import app.adapter2.SkillMasteryAdapter;
import app.model.ResponseResult;
import app.network.ResultCallback;

import com.opensource.svgaplayer.SVGAVideoEntity;

import log.Logger;

import io.reactivex.functions.Consumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import com.github.mikephil.charting.components.YAxis;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity holding per-subject report caches plus the currently displayed report, and keeping
 * every section's visibility in step with whatever data that report carries.
 */
public class WeeklyReportDetailActivity extends BaseActivity {
    private String logTag = WeeklyReportDetailActivity.class.getSimpleName();
    private RoundedImageView avatarImage;
    private TextView childNameText;
    private TextView dateRangeText;
    private RelativeLayout chineseLayout;
    private RelativeLayout mathLayout;
    private RelativeLayout englishLayout;
    private TextView chineseText;
    private ImageView chineseCheck;
    private TextView mathText;
    private TextView englishText;
    private ImageView mathCheck;
    private ImageView englishCheck;
    /**
     * Subject availability flags read from the intent; they decide which tabs are visible and
     * which subject is selected first.
     */
    private boolean hasChinese;
    private boolean hasMath;
    private boolean hasEnglish;

    private ImageView menuIcon;
    private TextView scoreText;
    private TextView levelText;
    private TextView totalKnowledgeCount;
    private TextView masteredWellCount;
    private TextView masteredInfirmlyCount;
    private TextView notMasteredCount;
    private RelativeLayout loadingLayout;
    private GifView loadingGif;
    private SVGAImageView svgaLoadingView;

    private PieChartView pieChart;
    private TextView selectedKnowledgeText;
    private TextView totalKnowledgeText;
    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;
    private RecyclerView moduleRecycler;
    private ModuleListAdapter moduleAdapter;
    private LinearLayout tagContainer;
    private TagLayout knowledgeTags;
    private NestedScrollView scrollView;
    private TextView shareText;
    private List<StudyReportData.ModuleList> moduleList = new ArrayList<>();
    private List<StudyReportData.SkillMasteryListBean> skillMasteryList = new ArrayList<>();
    private List<StudyReportData.QuestionTypeMasteryListBean> questionTypeList = new ArrayList<>();
    private List<StudyReportData.ProgressiveKnowledgeListBean> progressiveList = new ArrayList<>();
    /**
     * The report currently rendered by bindReport; it is always one of the three subject caches
     * below, or null when no report exists for the selected subject.
     */
    private StudyReportData reportData;
    /**
     * Per-subject reports filled by parseReport from each response's subjectList; tab clicks
     * switch between them without another network call.
     */
    private StudyReportData chineseReportData;
    private StudyReportData mathReportData;
    private StudyReportData englishReportData;
    private String beginTime;
    private String endTime;
    /**
     * Pie slice colours, assigned by slice index modulo the array length, so the ninth slice
     * reuses the first colour.
     */
    private String[] chartColors;
    private Dialog integralDialog;
    private MasteryAdapter2 questionTypeAdapter;
    private KnowledgeAdapter progressiveAdapter;
    private LinearLayout questionTypeLayout;
    private LinearLayout accuracyLayout;
    private LinearLayout skillLayout;
    private RecyclerView skillRecycler;
    private RecyclerView questionTypeRecycler;
    private LineChart accuracyChart;
    private SkillMasteryAdapter skillAdapter;
    private LinearLayout progressiveLayout;
    private RecyclerView progressiveRecycler;
    /**
     * Holds one of the subject_zw, subject_sx, subject_yy or subject_all strings; parseReport,
     * updateSubjectTabs, sendReportMessage and the share thumbnail all branch on it.
     */
    private String selectedSubject = "";
    //弹窗
    private PopupWindow sharePopup;
    //窗口属性
    private WindowManager.LayoutParams windowParams;
    private int shareTarget; // 1:分享给微信好友，2:分享到微信朋友圈
    private View rootView;
    public Gson gson;
    private Context context;
    /**
     * Guards the integral dialog so it appears at most once per activity instance, even though
     * bindReport runs on every resume and every tab switch.
     */
    private boolean integralShown = false;
    /**
     * Controls whether a failed load replaces the content with the empty layout; refreshOnResume
     * resets it to true before each request.
     */
    private boolean showEmpty = true;
    private String vipId;
    private WebView webView;
    private String lastUrl = "";
    private boolean showEmpty2 = true;
    private long lastClickTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekly_report_layout);
        // context must be assigned before initViews, because the SVGA parser, the layout managers
        // and the adapters are all built with it.
        context = this;
        gson = new Gson();
        vipId = UserPrefs.getVipId();
        // readArguments has to run before initViews, since initViews hides tabs based on the flags
        // it sets.
        readArguments();
        initViews();
        // Must follow initViews: it attaches listeners to sharePopup and the tab layouts, which
        // initViews creates or looks up.
        setClickListeners();
        // Highlights the initially selected tab before any data arrives, while the first report is
        // still loading in onResume.
        updateSubjectTabs();
    }

    @Override
    protected void onResume() {
        super.onResume();//不要去掉这一行代码
        // Reloading here means the report is fetched again every time the activity returns to the
        // foreground, for example after coming back from the WeChat share screen.
        refreshOnResume();
    }

    /**
     * Hides both the content and empty layouts while the request is in flight, so a stale report
     * is not shown under the loading indicator.
     */
    private void refreshOnResume() {
        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.GONE);
        showEmpty = true;
        loadWeeklyReport();
    }

    private void readArguments() {
        chartColors = new String[]{"#54B3EC", "#FDE466", "#FF6465", "#59DD7A", "#EE7D0F", "#0F92EE", "#778ADC", "#F7BA43"};

        // Each flag defaults to false when the extra is missing, so a caller that passes none of
        // them gets no subject tabs and the subject_all selection.
        hasChinese = getIntent().getBooleanExtra("have_chinese",false);
        hasMath = getIntent().getBooleanExtra("have_math",false);
        hasEnglish = getIntent().getBooleanExtra("have_english",false);

        // The first available subject, checked in the order chinese, math, english, becomes the
        // initial tab. For example, hasMath and hasEnglish both true with hasChinese false selects
        // subject_sx.
        if (hasChinese) selectedSubject = getResources().getString(R.string.subject_zw);
        else if (hasMath) selectedSubject = getResources().getString(R.string.subject_sx);
        else if (hasEnglish) selectedSubject = getResources().getString(R.string.subject_yy);
        if (TextUtils.isEmpty(selectedSubject)) selectedSubject = getString(R.string.subject_all);

        // Both strings are sent unchanged as request parameters and joined with a dash for the
        // date line in bindReport; they may be null if the caller omitted them.
        beginTime = getIntent().getStringExtra("beginTime");
        endTime = getIntent().getStringExtra("endTime");
    }

    private void initViews() {
        avatarImage = findViewById(R.id.iv_tx);
        childNameText = findViewById(R.id.tv_childname);
        dateRangeText = findViewById(R.id.tv_date);
        chineseLayout = findViewById(R.id.rl_zw);
        mathLayout = findViewById(R.id.rl_sx);
        englishLayout = findViewById(R.id.rl_yy);
        chineseText = findViewById(R.id.tv_zw);
        mathText = findViewById(R.id.tv_zb_zw);
        englishText = findViewById(R.id.tv_en);
        chineseCheck = findViewById(R.id.iv_zw);
        mathCheck = findViewById(R.id.iv_sx);
        englishCheck = findViewById(R.id.iv_yy);

        // Hiding unavailable tabs also makes their click listeners unreachable, so reportData can
        // only be switched to a subject the caller declared.
        if (!hasChinese){
            chineseLayout.setVisibility(View.GONE);
        }
        if (!hasMath){
            mathLayout.setVisibility(View.GONE);
        }
        if (!hasEnglish){
            englishLayout.setVisibility(View.GONE);
        }

        menuIcon = findViewById(R.id.iv_menu);
        scoreText = findViewById(R.id.tv_score);
        levelText = findViewById(R.id.tv_level);
        totalKnowledgeCount = findViewById(R.id.tv_total);
        masteredWellCount = findViewById(R.id.tv_good);
        masteredInfirmlyCount = findViewById(R.id.tv_bad);
        notMasteredCount = findViewById(R.id.tv_nosep);
        loadingLayout = findViewById(R.id.rl_loading);
        loadingGif = findViewById(R.id.gif_loading);

        loadingGif.setImageResource(R.drawable.loading);

        svgaLoadingView = findViewById(R.id.svga_loading);
        // The SVGA animation is decoded asynchronously from assets; until onComplete runs, the
        // view has no video item and shows nothing.
        com.opensource.svgaplayer.SVGAParser svgaLoader = new com.opensource.svgaplayer.SVGAParser(context); //开始加载
        svgaLoader.decodeFromAssets("loading.svga", new com.opensource.svgaplayer.SVGAParser.ParseCompletion(){
            @Override
            public void onError() {
            }

            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                // On completion the decoded animation is attached and playback starts from frame
                // 0; a decode error is silently ignored, leaving the GIF as the only loading
                // indicator.
                if (svgaLoadingView != null) {
                    svgaLoadingView.setVideoItem(videoItem);
                    svgaLoadingView.stepToFrame(0, true);
                }
            }
        }, new com.opensource.svgaplayer.SVGAParser.PlayCallback(){
            @Override
            public void onPlay(List<? extends File> list) {
            }
        });

        pieChart = findViewById(R.id.pie_chart);
        selectedKnowledgeText = findViewById(R.id.tv_name_knowledge);
        totalKnowledgeText = findViewById(R.id.tv_counts);
        contentLayout = findViewById(R.id.ll_content);
        emptyLayout = findViewById(R.id.ll_empty);
        moduleRecycler = findViewById(R.id.list_modules);
        tagContainer = findViewById(R.id.ll_tags);
        knowledgeTags = findViewById(R.id.tag_containers);
        scrollView = findViewById(R.id.scroll_view);
        shareText = findViewById(R.id.tv_share);

        questionTypeLayout = findViewById(R.id.ll_question_type);
        accuracyLayout = findViewById(R.id.ll_accuracy_chart);
        skillLayout = findViewById(R.id.ll_skill_mastery);
        skillRecycler = findViewById(R.id.list_skill_mastery);
        questionTypeRecycler = findViewById(R.id.list_question_type);
        accuracyChart = findViewById(R.id.chart_accuracy);
        progressiveLayout = findViewById(R.id.ll_progressive_knowledge);
        progressiveRecycler = findViewById(R.id.list_progressive_knowledge);

        webView = findViewById(R.id.wb);
        webView.getSettings().setSavePassword(false);

        // Nested scrolling is turned off on every list so that the outer NestedScrollView handles
        // all scrolling and the lists lay out at full height inside it.
        moduleRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        moduleRecycler.setNestedScrollingEnabled(false);
        progressiveRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        progressiveRecycler.setNestedScrollingEnabled(false);
        // The skill and question-type lists scroll horizontally, while the module and
        // progressive-knowledge lists stack vertically.
        skillRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        skillRecycler.setNestedScrollingEnabled(false);
        questionTypeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        questionTypeRecycler.setNestedScrollingEnabled(false);

        // Each adapter is given the activity's own list instance; the bind methods later clear and
        // refill these same lists in place instead of replacing them.
        moduleAdapter = new ModuleListAdapter(context, moduleList);
        moduleAdapter.setCuotiType("3");
        moduleRecycler.setAdapter(moduleAdapter);
        skillAdapter = new SkillMasteryAdapter(context, skillMasteryList);
        questionTypeAdapter = new MasteryAdapter2(context, questionTypeList);
        progressiveAdapter = new KnowledgeAdapter(context, progressiveList);
        skillRecycler.setAdapter(skillAdapter);
        questionTypeRecycler.setAdapter(questionTypeAdapter);
        progressiveRecycler.setAdapter(progressiveAdapter);

        //窗口属性
        windowParams = getWindow().getAttributes();
        //获取根视图
        rootView = findViewById(android.R.id.content).getRootView();

        // Must run after rootView is read from the window, because the popup is created with
        // rootView as its initial content and shown against it.
        initSharePopup();
    }

    private void setClickListeners() {
        // Each tab click only swaps reportData to an already cached subject and re-renders it; if
        // that subject's cache is null, bindReport shows the empty layout.
        chineseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSubject = getResources().getString(R.string.subject_zw);
                reportData = chineseReportData;
                updateSubjectTabs();
                bindReport();
            }
        });

        mathLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSubject = getResources().getString(R.string.subject_sx);
                reportData = mathReportData;
                updateSubjectTabs();
                bindReport();
            }
        });

        englishLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedSubject = getResources().getString(R.string.subject_yy);
                reportData = englishReportData;
                updateSubjectTabs();
                bindReport();
            }
        });

        // Both the menu icon and the share text open the same popup at the bottom of the screen
        // and dim the activity window to 60% alpha; the dismiss listener restores full alpha.
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sharePopup.isShowing()) {
                    sharePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
            }
        });

        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sharePopup.isShowing()) {
                    sharePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
            }
        });

        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
            }
        });

        // The slice label is updated from the knowledge point at the clicked index of the current
        // report's list; a click on a point with an empty name changes nothing.
        pieChart.setOnItemClickListener(new PieChartView.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, int type) {
                if (!TextUtils.isEmpty(reportData.getKnowledgePointProportionList().get(pos).getKnowledgeName())) {
                    Logger.log("STUDY_REPORT", "收起转态=" + type + "饼状图选择位置=" + pos + ",名称=" + reportData.getKnowledgePointProportionList().get(pos).getKnowledgeName());
                    selectedKnowledgeText.setText(reportData.getKnowledgePointProportionList().get(pos).getKnowledgeName());
                    // type 0 hides the label, while 1 and any other value show it.
                    if (type == 0) {
                        selectedKnowledgeText.setVisibility(View.GONE);
                    } else if (type == 1) {
                        selectedKnowledgeText.setVisibility(View.VISIBLE);
                    } else {
                        selectedKnowledgeText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Builds a JSON body with vipId, the optional subject and the intent's date range, posts it
     * with the saved token, and routes the result to parseReport or the empty layout.
     */
    private void loadWeeklyReport() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        // The subject filter is added only when child info exists, has a non-empty subject and
        // SSApplication is not currently connecting; otherwise the server receives no subject key.
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getSubject()) && !SSApplication.isConnecting()) {
            map.put("subject", SSApplication.getChildInfo().getSubject());
        }
        map.put("beginTime", beginTime);
        map.put("endTime", endTime);

        Logger.log("STUDY_REPORT", "getWeeklyReport map=" + map.toString());
        Logger.log(logTag, "mShowEmpty=" + showEmpty);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiClient.getInstance().getApiService().getWeeklyGrowthReport(UserPrefs.getToken(), body).compose(ApiClient.applySchedulers()).subscribe(new Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult r) {
                // The loading overlay is hidden on every server reply, success or not; on the
                // error path it is hidden only when showEmpty is set.
                loadingLayout.setVisibility(View.GONE);
                Logger.log("STUDY_REPORT", "getWeeklyReport data=" + r);
                String code = r.getStatus();

                // Only the status string "success" counts as success; any other status, including
                // null, goes to the empty-state branch and shows the server message as a toast.
                if ("success".equals(code)) {
                    parseReport(r);
                } else {
                    if (showEmpty) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        ToastUtils.showToast(context, r.getMsg());
                    }
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable t) throws Exception {
                super.onError(t);
                if (showEmpty) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * A response with data clears and repopulates the per-subject caches, then reselects
     * reportData for the current subject; a response without data shows the empty layout and
     * leaves reportData as it was.
     */
    private void parseReport(ResponseResult r) {
        if (r.getData() != null) {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            // If subjectList is missing, not an array or empty, no cache or reportData is touched,
            // and bindReport renders whatever reportData already held.
            JsonElement subjectElements = r.getData().get("subjectList");
            if (subjectElements != null && subjectElements.isJsonArray()) {
                JsonArray jsonArray = subjectElements.getAsJsonArray();
                if (jsonArray.size() > 0) {
                    // Each element is matched to a cache by subject name, so a later element with
                    // the same name overwrites an earlier one, and names matching none of the
                    // three strings are dropped.
                    for (JsonElement element : jsonArray) {
                        StudyReportData data = gson.fromJson(element, StudyReportData.class);
                        if (data.getSubjectName().equals(getString(R.string.subject_zw))) {
                            chineseReportData = data;
                        } else if (data.getSubjectName().equals(getString(R.string.subject_sx))) {
                            mathReportData = data;
                        } else if (data.getSubjectName().equals(getString(R.string.subject_yy))) {
                            englishReportData = data;
                        }
                    }
                    // With subject_all selected, none of these branches match, so reportData keeps
                    // its previous value, which is null on a first load, and bindReport then shows
                    // the empty layout.
                    if (selectedSubject.equals(getString(R.string.subject_zw))) {
                        reportData = chineseReportData;
                    } else if (selectedSubject.equals(getString(R.string.subject_sx))) {
                        reportData = mathReportData;
                    } else if (selectedSubject.equals(getString(R.string.subject_yy))) {
                        reportData = englishReportData;
                    }
                }
            }
            Logger.log("STUDY_REPORT", "parseData " + " start show mReportData");
            bindReport();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resets all three tabs to black text with hidden check marks, then highlights at most one of
     * them.
     */
    private void updateSubjectTabs() {
        // The resting text colour comes from the wheel library's resources rather than from this
        // app's own colours.
        chineseText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        chineseCheck.setVisibility(View.INVISIBLE);
        mathText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        mathCheck.setVisibility(View.INVISIBLE);
        englishText.setTextColor(getResources().getColor(jsc.kit.wheel.R.color.wheel_black));
        englishCheck.setVisibility(View.INVISIBLE);
        // An empty subject is treated as Chinese.
        if (TextUtils.isEmpty(selectedSubject) || selectedSubject.equals(getResources().getString(R.string.subject_zw))) {
            chineseText.setTextColor(getResources().getColor(R.color.theme_color));
            chineseCheck.setVisibility(View.VISIBLE);
        } else if (selectedSubject.equals(getResources().getString(R.string.subject_sx))) {
            mathText.setTextColor(getResources().getColor(R.color.theme_color));
            mathCheck.setVisibility(View.VISIBLE);
        } else if (selectedSubject.equals(getResources().getString(R.string.subject_yy))) {
            englishText.setTextColor(getResources().getColor(R.color.theme_color));
            englishCheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts a type-1 message for the selected subject and ignores the reply; it is called from the
     * integral dialog's delayed runnable.
     */
    private void sendReportMessage() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        map.put("type", 1);
        map.put("subject", selectedSubject);
        // The begin time is computed from the current date by DateUtils, not taken from the
        // beginTime intent extra used for the report request.
        map.put("beginTime", DateUtils.getBeginTime(new Date()));
        Logger.log("STUDY_REPORT", "sendMessage map=" + map.toString());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiClient.getInstance().getApiService().sendOnlineMessage(UserPrefs.getToken(), body).compose(ApiClient.applySchedulers()).subscribe(new Consumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult r) {
            }
        }, new ErrorConsumer() {
            @Override
            public void onError(Throwable t) throws Exception {
                super.onError(t);
            }
        });
    }

    /**
     * Updates the chart in place when it already holds data sets, otherwise builds both lines from
     * scratch; the update path relies on dataset 0 being the personal line and dataset 1 the
     * average line, in the order they are added below.
     */
    private void drawAccuracyLines(ArrayList<Entry> myValues, ArrayList<Entry> averageValues) {
        if (accuracyChart.getData() != null && accuracyChart.getData().getDataSetCount() > 0) {
            ((LineDataSet) accuracyChart.getData().getDataSetByIndex(0)).setValues(myValues);
            ((LineDataSet) accuracyChart.getData().getDataSetByIndex(1)).setValues(averageValues);
            accuracyChart.getData().notifyDataChanged();
            accuracyChart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            LineDataSet set1 = new LineDataSet(myValues, "个人正确率");
            set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set1.setColor(getResources().getColor(R.color.line_my_accuracy));
            set1.setCircleColor(getResources().getColor(R.color.line_my_accuracy)); // 颜色
            set1.setValueTextColor(getResources().getColor(R.color.line_my_accuracy));
            set1.setLineWidth(2f);
            set1.setCircleRadius(2f);
            set1.setValueTextSize(9f);
            set1.setDrawFilled(false);
            set1.setDrawCircleHole(false);
            set1.setDrawValues(true);
            // Values are enabled for drawing, but this formatter returns an empty string for every
            // point, so the personal line shows no value labels.
            set1.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float v, Entry entry, int i, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    entry.getX();
                    return "";
                }
            });

            // create a dataset and give it a type
            LineDataSet set2 = new LineDataSet(averageValues, "平均正确率");
            set2.setColor(getResources().getColor(R.color.special2));
            set2.setCircleColor(getResources().getColor(R.color.special2)); // set2, color
            set2.setValueTextColor(getResources().getColor(R.color.special2));
            set2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            set2.setLineWidth(2f);
            set2.setCircleRadius(2f);
            set2.setValueTextSize(9f);
            set2.setDrawFilled(false);
            set2.setDrawCircleHole(false);
            set2.setDrawValues(true);
            set2.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry e, int i, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    // The entry's x value is the accuracy-list index assigned in
                    // initAccuracyChart, so x 3.0 maps back to the fourth day of the report.
                    int index = (int) e.getX();
                    // The index is checked against the list size before the no-homework flag is
                    // read, and a zero average is matched within a tolerance of plus or minus
                    // 0.00001 instead of an exact float comparison.
                    Logger.log(logTag, "set2 entry=" + e + ",value=" + value + ",index=" + index + ",data=" + reportData.getAccuracyList().get(index));
                    // 平均正确率为0且无人做作业时标注"无作业"
                    if (index < reportData.getAccuracyList().size() && reportData.getAccuracyList().get(index).isNoHomeworkOfALL() && (value >= -0.00001 && value <= 0.00001)) {
                        return "无作业";
                    }
                    return "";
                }
            });

            // Adding set1 before set2 fixes their indexes at 0 and 1, which the in-place update
            // branch above depends on.
            ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets
            dataSets.add(set2); // add the datasets
            // create a data object with the datasets
            LineData data = new LineData(dataSets);
            // set data
            accuracyChart.setData(data);
            accuracyChart.invalidate();
        }
    }

    /**
     * Creates the popup only once, then inflates and attaches its content; the two buttons dismiss
     * it, and the WeChat button also sets shareTarget to 1 before sharing.
     */
    private void initSharePopup() {
        if (sharePopup == null) {
            // The final argument makes the popup focusable, so it takes touches and dismisses on
            // outside taps, which in turn fires the alpha-restoring listener set in
            // setClickListeners.
            sharePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_weekly_report_share, null);
        sharePopup.setContentView(contentView);

        contentView.findViewById(R.id.tv_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
                shareTarget = 1;
                shareReport();
            }
        });

        contentView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
            }
        });
    }

    /**
     * Builds a WeChat webpage message from the current report's share link and sends it; on
     * success, PStudyReportProActivity.pendingShare is set so that other code can tell a share is
     * in progress.
     */
    private void shareToWeChat() {
        // Without a report or a share link, a tip toast is shown and the pending flag is cleared,
        // so nothing is sent.
        if (reportData == null || TextUtils.isEmpty(reportData.getShareLink())) {
            ToastUtils.showToast(context, getString(R.string.share_weixin_tip));
            PStudyReportProActivity.pendingShare = false;
            return;
        }
        // 初始化一个WXWebpageObject对象，填写分享的链接
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = reportData.getShareLink();
        // 用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpageObject;

        //设置描述
        msg.description = String.format(getString(R.string.study_report_about_child), SSApplication.getChildInfo().getChildName());

        // The thumbnail is chosen by the selected subject string: subject_all and subject_en get
        // their own icons, and every other value falls back to the mt icon.
        if (getString(R.string.subject_all).equals(selectedSubject)) {
            msg.thumbData = ImageLoader.bitmapToBytes(
                    BitmapFactory.decodeResource(getResources(), R.drawable.home_icon_report_all));
        } else if (getString(R.string.subject_en).equals(selectedSubject)) {
            msg.thumbData = ImageLoader.bitmapToBytes(
                    BitmapFactory.decodeResource(getResources(), R.drawable.home_icon_report_en));
        } else {
            msg.thumbData = ImageLoader.bitmapToBytes(
                    BitmapFactory.decodeResource(getResources(), R.drawable.home_icon_report_mt));
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // shareTarget picks the scene and title: 1 sends to a single chat, 2 to the timeline with
        // a title formatted with the report's child name. Any other value leaves the default scene
        // and no title.
        switch (shareTarget) {
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                msg.title = getString(R.string.share_to_timeline);
                break;
            case 2:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                msg.title = String.format(getString(R.string.study_report_about_child), reportData.getChildName());
                break;
        }

        // The current time in milliseconds is used as the transaction id for the request.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        SSApplication.wxApi.sendReq(req);
        PStudyReportProActivity.pendingShare = true;
    }

    /**
     * Shows the accuracy section only when the report has a non-empty accuracy list, configures
     * both axes, the legend and the marker, then converts each day into two entries for
     * drawAccuracyLines.
     */
    private void initAccuracyChart() {
        if (reportData.getAccuracyList() != null && reportData.getAccuracyList().size() > 0) {
            accuracyLayout.setVisibility(View.VISIBLE);
            accuracyChart.setVisibility(View.VISIBLE);
            // Removes child views and redraws before reconfiguring, because the same chart
            // instance is reused across tab switches and resumes.
            accuracyChart.removeAllViews();
            accuracyChart.invalidate();
            accuracyChart.setDrawGridBackground(false);
            accuracyChart.setDrawBorders(false);

            // disable description text
            accuracyChart.getDescription().setEnabled(false);

            // enable touch gestures
            accuracyChart.setTouchEnabled(true);

            com.github.mikephil.charting.components.XAxis xAxis = accuracyChart.getXAxis();
            xAxis.setEnabled(true);
            xAxis.setDrawLabels(true);
            xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(10f);
            xAxis.setTextColor(Color.parseColor("#393939"));
            xAxis.enableGridDashedLine(10, 10, 0);
            xAxis.setDrawGridLines(false);
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.setLabelRotationAngle(0f);
            xAxis.setDrawAxisLine(false);
            xAxis.setYOffset(10f);
            // X labels are the day dates from the accuracy list, indexed by the truncated axis
            // value, which matches the integer x positions given to the entries below.
            xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    return reportData.getAccuracyList().get((int) value).getDate();
                }
            });

            YAxis rightAxis = accuracyChart.getAxisRight();
            rightAxis.setEnabled(false);

            YAxis leftAxis = accuracyChart.getAxisLeft();
            leftAxis.enableGridDashedLine(10f, 10f, 0f);
            leftAxis.setDrawZeroLine(false);
            leftAxis.setTextSize(9f);
            leftAxis.setTextColor(Color.parseColor("#393939"));

            // The axis runs from -2 to 108 rather than 0 to 100, leaving a margin so points at
            // exactly 0% or 100% are not drawn on the plot edge.
            leftAxis.setAxisMinimum(-2f);
            leftAxis.setAxisMaximum(108);
            leftAxis.setDrawAxisLine(false);
            leftAxis.setXOffset(10f);

            leftAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    // Labels are truncated to an int; zero is shown as a bare "0", and any other
                    // value gets a percent sign, so 40.0 is shown as "40%".
                    if (new Float(value).intValue() == 0) {
                        return "0";
                    } else {
                        return new Float(value).intValue() + "%";
                    }
                }
            });

            com.github.mikephil.charting.components.Legend legend = accuracyChart.getLegend();
            legend.setPosition(com.github.mikephil.charting.components.Legend.LegendPosition.BELOW_CHART_CENTER);
            legend.setTextSize(10f);
            legend.setForm(com.github.mikephil.charting.components.Legend.LegendForm.LINE);
            legend.setXEntrySpace(50f);
            legend.setFormSize(10f);
            legend.setTextColor(Color.parseColor("#7C819C"));
            legend.setWordWrapEnabled(true);
            legend.setFormLineWidth(5f);

            ArrayList<Entry> myValues = new ArrayList<Entry>();
            ArrayList<Entry> averageValues = new ArrayList<Entry>();

            for (int i = 0; i < reportData.getAccuracyList().size(); i++) {
                // Hollow point icons are used for days flagged as having no homework, for the
                // child or for everyone respectively; solid icons are used otherwise.
                Drawable myIcon = reportData.getAccuracyList().get(i).isNoHomeworkOfMe() ?
                        getResources().getDrawable(R.drawable.icon_green_point2) :
                        getResources().getDrawable(R.drawable.icon_green_point);
                Drawable averageIcon = reportData.getAccuracyList().get(i).isNoHomeworkOfALL() ?
                        getResources().getDrawable(R.drawable.icon_yellow_point2) :
                        getResources().getDrawable(R.drawable.icon_yellow_point);
                // Accuracies arrive as fractions and are scaled to percentages for the y axis, so
                // a myAccuracy of 0.85 is plotted at 85.
                myValues.add(new Entry(i, (float) (reportData.getAccuracyList().get(i).getMyAccuracy() * 100), myIcon));
                averageValues.add(new Entry(i, (float) (reportData.getAccuracyList().get(i).getAverageAccuracy() * 100), averageIcon));
            }

            // The marker view gets the same accuracy list, so the tooltip shown on touch can look
            // up the day behind a highlighted entry.
            ZbAccaryMarkerView accuracyHintView = new ZbAccaryMarkerView(context, R.layout.custom_marker_view);
            accuracyHintView.setData(reportData.getAccuracyList());
            accuracyHintView.setChartView(accuracyChart);

            //设置标记
            accuracyChart.setMarker(accuracyHintView);

            drawAccuracyLines(myValues, averageValues);
        } else {
            accuracyChart.setVisibility(View.GONE);
            accuracyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Renders the current reportData into every section in a fixed order, or shows the empty
     * layout when it is null; it runs after every load and every tab switch.
     */
    private void bindReport() {
        if (reportData != null) {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            // A non-zero integral change, whether positive or negative, triggers the dialog, and
            // integralShown keeps it from reappearing on later binds.
            if (reportData.getAddIntegral() != 0 && !integralShown) {
                integralDialog = createIntegralDialog();
                integralDialog.show();
                integralShown = true;
            }

            if (!TextUtils.isEmpty(reportData.getImgurl())) {
                ImageLoader.loadImage(context, reportData.getImgurl(), avatarImage);
            }
            childNameText.setText(reportData.getChildName());
            // The header shows the raw intent strings joined with a dash, not dates taken from the
            // report.
            dateRangeText.setText(beginTime + "-" + endTime);
            scoreText.setText(DisplayUtils.getScoreLevelText(context, reportData.getLearningScore()));
            levelText.setText(DataConvertUtil.getScoreLevelText(reportData.getLearningScore(), context));
            // Counts are concatenated onto "" because TextView.setText(int) would treat a bare int
            // as a string resource id.
            totalKnowledgeCount.setText("" + reportData.getTotalKnowledgeNum());
            masteredWellCount.setText("" + reportData.getMasterWellKnowledgeNum());
            masteredInfirmlyCount.setText("" + reportData.getMasterInfirmlyKnowledgeNum());
            notMasteredCount.setText("" + reportData.getNotMasteredKnowledgeNum());

            List<StudyReportData.KnowledgePointProportionListBean> pieCharts = reportData.getKnowledgePointProportionList();
            totalKnowledgeText.setText("" + reportData.getTotalKnowledgeNum());
            bindPieChart(pieCharts);
            // The list handed to moduleAdapter is cleared and refilled in place before the adapter
            // is notified; when the report has no modules, the list is only hidden and keeps its
            // old items.
            if (reportData != null && reportData.getModuleList().size() > 0) {
                moduleRecycler.setVisibility(View.VISIBLE);
                moduleList.clear();
                moduleList.addAll(reportData.getModuleList());
                moduleAdapter.notifyDataSetChanged();
            } else {
                moduleRecycler.setVisibility(View.GONE);
            }
            // The other-knowledge tags, skills, accuracy chart, question types and progressive
            // list each decide their own visibility from the report's data.
            bindOtherKnowledgePoints(reportData.getOtherKnowledgePointProportionList());
            bindSkillMastery(reportData.getSkillMasteryList());
            initAccuracyChart();
            bindQuestionTypes(reportData.getQuestionTypeMasteryList());
            bindProgressive(reportData.getProgressiveKnowledgeList());

            // PDF preparation is started only when the report carries a non-null path;
            // generatePrintPdf then checks whether that path is usable.
            if (reportData.getPdfFilePath() != null) {
                generatePrintPdf(reportData, selectedSubject);
            }
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the shared list first, then refills it and notifies the adapter; with no data, the
     * section and the list are hidden instead.
     */
    private void bindQuestionTypes(List<StudyReportData.QuestionTypeMasteryListBean> datas) {
        questionTypeList.clear();
        if (datas != null && datas.size() > 0) {
            questionTypeLayout.setVisibility(View.VISIBLE);
            questionTypeRecycler.setVisibility(View.VISIBLE);
            questionTypeList.addAll(datas);
            questionTypeAdapter.notifyDataSetChanged();
        } else {
            questionTypeRecycler.setVisibility(View.GONE);
            questionTypeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Tags are cleared only when new tags are about to be added; null entries are skipped, and an
     * empty or null list just hides the tag container.
     */
    private void bindOtherKnowledgePoints(List<StudyReportData.KnowledgePointProportionListBean> knowledgePointProportionList) {
        if (knowledgePointProportionList != null && knowledgePointProportionList.size() > 0) {
            tagContainer.setVisibility(View.VISIBLE);
            knowledgeTags.clearTags();
            for (StudyReportData.KnowledgePointProportionListBean bean : knowledgePointProportionList) {
                if (bean != null) knowledgeTags.addTag(bean.getKnowledgeName());
            }
        } else {
            tagContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Converts each non-null knowledge point into a slice with its name, proportion and a colour
     * cycled by index, then turns off the title, click handling and selection and turns on the
     * animation.
     */
    private void bindPieChart(List<StudyReportData.KnowledgePointProportionListBean> beans) {
        if (beans != null && beans.size() > 0) {
            pieChart.setVisibility(View.VISIBLE);
            selectedKnowledgeText.setVisibility(View.GONE);
            List<PieChartView.PieItem> pieEntries = new ArrayList<>();

            PieCartEntity entity;
            StudyReportData.KnowledgePointProportionListBean bean;
            for (int i = 0; i < beans.size(); ++i) {
                bean = beans.get(i);
                if (bean != null) {
                    entity = new PieCartEntity();
                    entity.setDescription(bean.getKnowledgeName());
                    entity.setValue((float) bean.getProportion());
                    entity.setColor(chartColors[i % chartColors.length]);
                    pieEntries.add(entity);
                }
            }
            // 末项颜色与首项相同时改用下一个颜色
            int lastIndex = pieEntries.size() - 1;
            // The correction applies when the last index is a multiple of the palette length. With
            // 9 slices, lastIndex 8 gives 8 % 8 == 0, so the last slice gets colour 1 instead of
            // repeating colour 0. A single slice (lastIndex 0) is recoloured the same way.
            if (lastIndex % chartColors.length == 0) {
                entity = new PieCartEntity();
                entity.setDescription(beans.get(lastIndex).getKnowledgeName());
                entity.setValue((float) beans.get(lastIndex).getProportion());
                // The +1 stays within the array because lastIndex % chartColors.length is 0
                // whenever this branch runs, so the index used is always 1.
                entity.setColor(chartColors[lastIndex % chartColors.length + 1]);
                pieEntries.set(lastIndex, entity);
            }
            pieChart.setData(pieEntries);

            pieChart.setTitleText("");
            pieChart.setClick(false);
            pieChart.setAnimEnable(true);
            pieChart.setSelectable(false);
        } else {
            pieChart.setVisibility(View.GONE);
        }
    }

    private void bindSkillMastery(List<StudyReportData.SkillMasteryListBean> datas) {
        skillMasteryList.clear();
        if (datas != null && datas.size() > 0) {
            skillLayout.setVisibility(View.VISIBLE);
            skillRecycler.setVisibility(View.VISIBLE);
            skillMasteryList.addAll(datas);
            skillAdapter.notifyDataSetChanged();
        } else {
            skillRecycler.setVisibility(View.GONE);
            skillLayout.setVisibility(View.GONE);
        }
    }

    private void bindProgressive(List<StudyReportData.ProgressiveKnowledgeListBean> datas) {
        progressiveList.clear();
        if (datas != null && datas.size() > 0) {
            progressiveLayout.setVisibility(View.VISIBLE);
            progressiveRecycler.setVisibility(View.VISIBLE);
            progressiveList.addAll(datas);
            progressiveAdapter.notifyDataSetChanged();
        } else {
            progressiveLayout.setVisibility(View.GONE);
            progressiveRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and shows the integral dialog, dims the activity window to 20% alpha, and restores
     * full alpha on dismiss; two seconds later the dialog is dismissed and sendReportMessage runs.
     */
    public Dialog createIntegralDialog() {
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.noBackDialog).create();//创建AlertDialog对象
        // The dialog is shown before its window attributes and content view are set, so that the
        // window exists when it is resized to full screen and given the custom layout.
        dialog.show();
        android.view.WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_report_integral, null);//自定义布局
        dialog.setContentView(view);//自定义布局应用到AlertDialog

        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvLink = view.findViewById(R.id.tv_link);

        tvTitle.setText(getString(R.string.integral_tip));
        // The sign of the integral change chooses between the add and reduce strings, and both are
        // formatted with its absolute value, so -5 is shown through integral_reduce with 5.
        if (reportData.getAddIntegral() > 0) {
            tvLink.setText(String.format(getString(R.string.integral_add), Math.abs(reportData.getAddIntegral())));
        } else if (reportData.getAddIntegral() < 0) {
            tvLink.setText(String.format(getString(R.string.integral_reduce), Math.abs(reportData.getAddIntegral())));
        }

        Window window = getWindow();
        android.view.WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.2f;
        window.setAttributes(lp);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                Window window = getWindow();
                android.view.WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1f;
                window.setAttributes(lp);
            }
        });

        // The runnable dismisses through the integralDialog field rather than a local; bindReport
        // assigns that field synchronously as soon as this method returns, well before the
        // two-second delay expires.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (integralDialog != null) {
                    integralDialog.dismiss();
                }
                sendReportMessage();
            }
        }, 2 * 1000);
        return dialog;
    }

    /**
     * Asks WeixinReportShare for the size of the report's PDF, and when the path is empty or the
     * size is below 100, builds the weekly report in the WebView and stores the resulting path
     * back into the same StudyReportData.
     */
    private void generatePrintPdf(final StudyReportData reportData, final String subject) {
        WeixinReportShare.getInstance(context.getApplicationContext()).fetchPdfSize(reportData.getPdfFilePath(), new ResultCallback() {
            @Override
            public void onResult(int resultCode, final Object result) {

                WeeklyReportDetailActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The callback result is cast straight to long, so fetchPdfSize must
                        // deliver a Long.
                        long size = (long) result;
                        WeixinReportShare.getInstance(context.getApplicationContext()).setReportType(1);
                        if (TextUtils.isEmpty(reportData.getPdfFilePath()) || size < 100L) {
                            String zbUrl = WeixinReportShare.getInstance(context.getApplicationContext()).getWeeklyReportUrl();
                            String startTime = DateUtils.getBeginTime(new Date());
                            String endTime = DateUtils.getEndTime(new Date());
                            // The rebuild uses the current week's begin and end from DateUtils
                            // together with the subject captured at bind time, not the intent's
                            // date range.
                            Map<String, Object> zbMap = WeixinReportShare.getInstance(context.getApplicationContext()).buildUnitlyParams(vipId, subject, startTime, endTime);
                            Logger.log(logTag, "generatePrintPdf getZbMap MapParams=" + zbMap);
                            WeixinReportShare.getInstance(context.getApplicationContext()).setupReport(webView, zbUrl, zbMap, WeixinReportShare.REPORT_WEEKLY, new ResultCallback() {
                                @Override
                                public void onResult(int resultCode, final Object result) {
                                    WeeklyReportDetailActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Logger.log(logTag, "ShareWeixinPDFUtil onResult=" + result);
                                            String zbPdfFilePath = (String) result;
                                            if (!TextUtils.isEmpty(zbPdfFilePath)) {
                                                // The path is written into the passed report object,
                                                // which is one of the per-subject caches, so it
                                                // stays available for sharing until the next load
                                                // replaces that cache; an empty result leaves the
                                                // old path unchanged.
                                                reportData.setPdfFilePath(zbPdfFilePath);
                                            }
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

    /**
     * Every share entry point passes through here; the target scene must already be set in
     * shareTarget before it is called.
     */
    private void shareReport() {
        shareToWeChat();
    }

}
