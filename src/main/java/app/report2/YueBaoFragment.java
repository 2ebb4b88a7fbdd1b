/*
 * Shows a child's monthly learning report: it fetches the report for vipId, parses the JSON
 * payload with Gson into YueBaoData, and fills header texts, a weekly score line chart, three bar
 * charts, subject tabs, pies and lists from it. Control starts in onCreateView, which binds views,
 * wires listeners and calls loadData. On success, showReportData fills the header, caches
 * per-subject beans while building the charts, then clicks the first tab so selectSubject fills
 * the subject sections and checks for a shareable PDF. yueBaoData, the subject beans, subjectName,
 * pdfPath and shareReady are shared between these steps and the click handlers, so tab and chart
 * code must run after showReportData. Sharing goes either through a bottom popup that sends the
 * report link to WeChat, or through a dialog that sends the PDF or a screenshot.
 */
package app.report2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.Gson;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Parent.Activity.PStudyReportProActivity;
import com.bralavio.fullparent.Parent.Activity.PYbHistoryListActivity;
import com.bralavio.fullparent.Parent.Data.CustomPieCartEntity;
import com.bralavio.fullparent.Parent.Data.PChildInfo;
import com.bralavio.fullparent.Parent.Data.YueBaoData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.LoadingDialog;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.WeixinReportShare;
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
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.MediaType;

/**
 * State lives in view references and report fields, and the class has no onSaveInstanceState, so a
 * recreated fragment rebuilds everything and reloads through onCreateView.
 */
public class YueBaoFragment extends Fragment {

    /**
     * Tag passed to log.Logger.debug for every debug line this class writes.
     */
    private String logTag = "PYueBaoFragment";

    /**
     * Set from getActivity() in onCreateView and used for adapters, inflation, toasts and the
     * share helper. It is null until the view is created.
     */
    private Context context;
    /**
     * Identifies the child in both report requests. Only setChildInfo assigns it, so that call
     * must come before onCreateView or the first request carries null.
     */
    private String vipId;
    private PChildInfo childInfo;
    /**
     * Passed to WeixinReportShare.setupReport, which loads the monthly report URL into it when the
     * selected subject has no usable PDF yet.
     */
    private WebView webView;

    /**
     * Inflated fragment layout, used as the anchor when the share popup is shown at the bottom. It
     * is also the popup's first content view, which initSharePopup replaces.
     */
    private View rootView;
    private TextView historyLinkButton;
    /**
     * Bottom share sheet built once by initSharePopup. Its two items set shareScene and call
     * shareReport; onDestroy dismisses it if it is showing.
     */
    private PopupWindow sharePopup;
    private TextView shareButton;

    private ModuleAdapter moduleAdapter;
    /**
     * The host window's LayoutParams, read once in initViews. The popup code writes alpha 0.6 into
     * it while the popup shows and 1 when it closes, dimming the activity behind it.
     */
    private WindowManager.LayoutParams windowAttributes;

    /**
     * Set to 1 or 2 by the popup items right before shareToWeChat reads it to choose the WeChat
     * scene and title. Its initial 0 matches neither case.
     */
    private int shareScene;

    private TextView rankText;
    private TextView headerText;
    private TextView scoreText;
    private TextView increaseText;
    private TextView wrongCountText;

    private TextView tabChinese;
    private TextView tabMath;
    private TextView tabEnglish;

    private LinearLayout learnedUnitLayout;
    private LinearLayout noUnitLayout;
    private RecyclerView moduleRecycler;

    private TextView trainingCountText;
    private TextView progressCountText;
    private TextView progressKnowledgeText;
    private RecyclerView questionTypeRecycler;
    private MasteryAdapter questionTypeAdapter;
    private CustomPieChartView progressPie;

    private RecyclerView strengthenRecycler;
    private WeakKnowledgeAdapter strengthenAdapter;
    private CustomPieChartView frequentPie;
    private TextView frequentCountText;
    private TextView knowledgeSummaryText;
    private CustomPieChartView strengthenPie;

    private TextView dateText;
    private TextView historyButton;
    private TextView moreButton;
    private TextView learnedUnitText;

    /**
     * Holds whichever dialog was created last: the points dialog from showIntegralDialog or the
     * confirmation from showShareDialog. The delayed task in showIntegralDialog dismisses whatever
     * it references when it fires.
     */
    private Dialog integralDialog;
    private TextView addIntegralText;

    /**
     * initSubject replaces this default before the views exist. selectSubject then sets it to the
     * tapped tab's string, and the share dialog text and monthly render parameters read it.
     */
    private String subjectName = "语文";//默认选中第一个标签
    /**
     * Month text from the response, prefixed to the rank, score-change, header and learned-unit
     * texts and used in the share dialog title. It stays null until a report loads.
     */
    private String lastMonth;
    private TextView headerDateText;
    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;

    private LineChart scoreChart;
    private BarChart questionChart;
    private BarChart masteryChart;
    private BarChart knowledgeChart;

    /**
     * Backing list of moduleAdapter. showModuleList clears and refills this same instance, so the
     * adapter never needs to be replaced.
     */
    private List<YueBaoData.SubjectKnowledgeInfoListBean.ModuleList> moduleList;
    /**
     * Backing list of questionTypeAdapter, cleared and refilled in place by showQuestionTypeList.
     */
    private List<YueBaoData.SubjectKnowledgeInfoListBean.QuestionTypeMasteryListBean> questionTypeList = new ArrayList<>();
    /**
     * Backing list of strengthenAdapter, cleared and refilled in place by showTrainingList.
     */
    private List<YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean.NeedStrenthenKnowledgeListBean> strengthenList = new ArrayList<>();

    /**
     * URL returned by downloadPdfAndShare after a PDF share. onResume hands it to deleteLocalPdf
     * on every resume, starting from the empty string.
     */
    private String downloadUrl = "";
    /**
     * Path of the selected subject's PDF. loadSubjectPdf resets it on each tab change and the
     * render callback may fill it. While empty, the share dialog sends a screenshot instead of the
     * PDF.
     */
    private String pdfPath = "";
    /**
     * Report parsed from the last successful response. The tab, chart and share methods read it
     * directly, so they must run only after showReportData has set it.
     */
    private YueBaoData yueBaoData;
    private Gson gson;
    private LinearLayout masteryChartLayout;
    private LinearLayout trainingLayout;
    private LinearLayout questionTypeLayout;

    private LinearLayout progressHeaderLayout;
    private LinearLayout summaryLayout;
    private LinearLayout frequentCountLayout;
    private LinearLayout progressLayout;

    private LinearLayout frequentSection;
    private LinearLayout progressSection;

    private TextView scoreTextFirst;
    private TextView scoreTextSecond;
    private TextView scoreTextThird;
    private LinearLayout questionChartLayout;
    private LinearLayout knowledgeChartLayout;
    private LinearLayout scoreChartLayout;
    private LinearLayout scoreTitleLayout;
    private TextView chartTitleText;
    private LinearLayout pieChartLayout;
    private LinearLayout scoreLayout;
    private SVGAImageView loadingSvga;

    private RelativeLayout loadingLayout;
    private GifView gifLoading;
    private NestedScrollView scrollView;

    private LoadingDialog loadingDialog;
    /**
     * Gates the share button. showShareDialog clears it while its dialog is open, and the cancel
     * path, the PDF path and shareImageToWeChat set it back to true.
     */
    private boolean shareReady = true;

    /**
     * Steps run in a fixed order. initSubject creates moduleList before initViews gives it to the
     * adapter, and initViews creates the views and sharePopup before setClickListeners attaches
     * handlers to them. loadData then starts the request whose callback fills the views bound
     * here.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_p_yuebao_layout, container, false);
        context = getActivity();
        gson = new Gson();
        initSubject();
        initViews(contentView);
        setClickListeners();

        loadData();

        return contentView;
    }

    /**
     * Takes the subject from the application-wide child info when it has a non-empty value, else
     * from a string resource. It also creates moduleList, which must exist before initViews builds
     * moduleAdapter.
     */
    private void initSubject() {
        if (SSApplication.getChildInfo() != null && !TextUtils.isEmpty(SSApplication.getChildInfo().getObject())) {
            subjectName = SSApplication.getChildInfo().getObject();
        } else {
            subjectName = getString(R.string.get_report_str);
        }

        moduleList = new ArrayList<>();

    }

    /**
     * Must be called before the view is created, because onCreateView calls loadData and the
     * request sends vipId.
     */
    public void setChildInfo(String vipId, PChildInfo childInfo) {
        this.vipId = vipId;
        this.childInfo = childInfo;
    }

    /**
     * Dismisses the share popup only while it is showing, so a popup still on screen does not
     * outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }

    /**
     * Runs on every resume, including the first, when downloadUrl is still empty. After a PDF
     * share, coming back to this screen passes the stored URL to deleteLocalPdf.
     */
    @Override
    public void onResume() {
        super.onResume();

        WeixinReportShare.getInstance(context).deleteLocalPdf(downloadUrl);
    }

    /**
     * Requires initViews to have run, since sharePopup and every button are used here. The history
     * link opens the share popup, both history buttons open the same history list, the share
     * button opens the share dialog only while shareReady is true, and each tab passes its subject
     * string resource to selectSubject.
     */
    private void setClickListeners() {
        historyLinkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the popup only if it is not already open, so repeated taps do not stack
                // the dim.
                if (!sharePopup.isShowing()) {
                    sharePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

                    // windowAttributes is the host window's own params object, so setting alpha
                    // and writing it back dims the whole activity behind the popup.
                    windowAttributes.alpha = 0.6f;
                    getActivity().getWindow().setAttributes(windowAttributes);

                }
            }
        });

        // Every dismissal, including the programmatic ones in the share items, runs this listener,
        // so the window is restored to full opacity on each route.
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowAttributes.alpha = 1f;
                getActivity().getWindow().setAttributes(windowAttributes);
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, PYbHistoryListActivity.class));
                // Applies the slide-in animation pair to the activity that was just started.
                getActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_show);
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, PYbHistoryListActivity.class));
                getActivity().overridePendingTransition(R.anim.activity_in_right, R.anim.activity_show);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the share dialog is open shareReady is false, so further taps are ignored
                // until a path re-arms it.
                if (shareReady) {
                    showShareDialog();
                }
            }
        });

        tabChinese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSubject(getString(R.string.sub_chinese));
            }
        });

        tabMath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSubject(getString(R.string.sub_math));
            }
        });

        tabEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSubject(getString(R.string.sub_english));
            }
        });

    }

    /**
     * Binds all views, starts the loading animation, configures the WebView and the three lists,
     * keeps the window params and builds the share popup last. rootView must be assigned before
     * initSharePopup, which uses it for the popup.
     */
    private void initViews(View view) {
        loadingLayout = view.findViewById(R.id.loading_layout);
        gifLoading = view.findViewById(R.id.loading_gif);
        scrollView = view.findViewById(R.id.scroll_layout);

        // The GIF spinner shows at once, while the SVGA animation below is decoded asynchronously.
        gifLoading.setImageResource(R.mipmap.loading_spin);
        loadingSvga = view.findViewById(R.id.loading_svga);
        // On a successful decode the video is attached and started from frame 0. A decode error
        // does nothing, leaving the SVGA view empty while the GIF still shows.
        new com.opensource.svgaplayer.SVGAParser(context).decodeFromAssets("loading.svga", new com.opensource.svgaplayer.SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
                if (loadingSvga != null) {
                    loadingSvga.setVideoItem(videoItem);
                    loadingSvga.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        }, new com.opensource.svgaplayer.SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {

            }
        });

        moduleRecycler = view.findViewById(R.id.module_recycler);
        rankText = view.findViewById(R.id.rank_text);
        scoreText = view.findViewById(R.id.score_text);
        increaseText = view.findViewById(R.id.increase_text);
        headerText = view.findViewById(R.id.wrong_text);
        wrongCountText = view.findViewById(R.id.wrong_count_text);

        tabChinese = view.findViewById(R.id.tab_chinese);
        tabMath = view.findViewById(R.id.tab_math);
        tabEnglish = view.findViewById(R.id.tab_english);

        learnedUnitLayout = view.findViewById(R.id.learned_unit_layout);
        noUnitLayout = view.findViewById(R.id.no_unit_layout);

        learnedUnitText = view.findViewById(R.id.learned_unit_text);
        headerDateText = view.findViewById(R.id.header_date_text);
        contentLayout = view.findViewById(R.id.content_layout);
        emptyLayout = view.findViewById(R.id.empty_layout);

        moreButton = view.findViewById(R.id.more_button);
        shareButton = view.findViewById(R.id.share_button);
        historyButton = view.findViewById(R.id.history_button);
        dateText = view.findViewById(R.id.date_text);
        addIntegralText = view.findViewById(R.id.integral_text);
        historyLinkButton = view.findViewById(R.id.history_link);

        //图表
        scoreChart = view.findViewById(R.id.score_chart);
        questionChart = view.findViewById(R.id.question_chart);
        knowledgeChart = view.findViewById(R.id.knowledge_chart);

        //模块
        questionTypeRecycler = view.findViewById(R.id.type_recycler);

        scoreLayout = view.findViewById(R.id.score_layout);
        questionTypeLayout = view.findViewById(R.id.question_type_layout);
        scoreChartLayout = view.findViewById(R.id.score_layout_chart);
        scoreTitleLayout = view.findViewById(R.id.score_title_layout);
        chartTitleText = view.findViewById(R.id.chart_title);
        scoreTextFirst = view.findViewById(R.id.score_text_first);
        scoreTextSecond = view.findViewById(R.id.score_text_sec);
        scoreTextThird = view.findViewById(R.id.score_text_third);
        questionChartLayout = view.findViewById(R.id.question_count_chart_layout);
        knowledgeChartLayout = view.findViewById(R.id.knowledge_count_chart_layout);
        masteryChart = view.findViewById(R.id.mastery_chart);
        masteryChartLayout = view.findViewById(R.id.mastery_chart_layout);
        trainingLayout = view.findViewById(R.id.training_layout);
        progressHeaderLayout = view.findViewById(R.id.progress_knowledge_header_layout);
        summaryLayout = view.findViewById(R.id.summary_layout);
        frequentSection = view.findViewById(R.id.frequent_section);
        progressLayout = view.findViewById(R.id.progress_knowledge_layout);
        frequentCountLayout = view.findViewById(R.id.frequent_count_layout);
        progressSection = view.findViewById(R.id.progress_section);
        pieChartLayout = view.findViewById(R.id.pie_chart_layout);

        trainingCountText = view.findViewById(R.id.training_count_text);
        progressCountText = view.findViewById(R.id.progress_count_text);
        progressKnowledgeText = view.findViewById(R.id.progress_knowledge_text);
        frequentCountText = view.findViewById(R.id.frequent_count_text);
        knowledgeSummaryText = view.findViewById(R.id.knowledge_summary_text);
        progressPie = view.findViewById(R.id.progress_pie);
        frequentPie = view.findViewById(R.id.frequent_pie);
        strengthenPie = view.findViewById(R.id.strengthen_pie);

        strengthenRecycler = view.findViewById(R.id.weak_recycler);

        webView = view.findViewById(R.id.home_webview);
        // Turns off saved-password prompts in the WebView that renders the report.
        webView.getSettings().setSavePassword(false);

        // Shows today's date through the update-date format resource.
        dateText.setText(String.format(getString(R.string.update_date_text), DateUtils.getCurrentDate()));

        //知识模块
        moduleAdapter = new ModuleAdapter(context, moduleList);
        // Each adapter is built around a list field of this class. The show methods mutate those
        // lists and call notifyDataSetChanged instead of creating new adapters.
        moduleAdapter.setCuotiType("4");
        moduleRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        moduleRecycler.setAdapter(moduleAdapter);

        //题型分析
        questionTypeAdapter = new MasteryAdapter(context, questionTypeList);
        questionTypeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        questionTypeRecycler.setAdapter(questionTypeAdapter);

        //薄弱点
        strengthenAdapter = new WeakKnowledgeAdapter(context, strengthenList);
        strengthenRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        strengthenRecycler.setAdapter(strengthenAdapter);

        // Keeps the window's LayoutParams so later alpha changes can be written back through
        // setAttributes.
        windowAttributes = getActivity().getWindow().getAttributes();

        rootView = view;
        // Called last because it needs rootView and context. setClickListeners and onDestroy rely
        // on sharePopup being set here.
        initSharePopup();
    }

    /**
     * Clears the shared list first so a subject without question types shows no rows from the
     * previous tab. A null bean, null list or empty list hides both the list and its section;
     * otherwise both are shown and refilled.
     */
    private void showQuestionTypeList(YueBaoData.SubjectKnowledgeInfoListBean subjectKnowledgeInfoListBean) {
        questionTypeList.clear();
        if (subjectKnowledgeInfoListBean != null && subjectKnowledgeInfoListBean.getQuestionTypeMasteryList() != null
                && subjectKnowledgeInfoListBean.getQuestionTypeMasteryList().size() > 0) {
            questionTypeRecycler.setVisibility(View.VISIBLE);
            questionTypeLayout.setVisibility(View.VISIBLE);
            questionTypeList.addAll(subjectKnowledgeInfoListBean.getQuestionTypeMasteryList());
            questionTypeAdapter.notifyDataSetChanged();
        } else {
            questionTypeRecycler.setVisibility(View.GONE);
            questionTypeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A null data payload or JSON that parses to null shows the empty layout. Otherwise it fills
     * the header, may show the points dialog, builds the four charts and clicks the first tab.
     * setupWeeklyChart must run before the question and knowledge count charts because it assigns
     * chineseBean, mathBean and englishBean, which they read.
     */
    private void showReportData(ResponseResult bean) {
        if (bean.getData() != null) {
            emptyLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

            // The payload is parsed as the report JSON and also kept in yueBaoData for the tab and
            // share code.
            YueBaoData data = gson.fromJson(bean.getData(), YueBaoData.class);
            yueBaoData = data;

            if (data != null) {
                lastMonth = data.getLastMonth();

                // A positive score is shown through DisplayUtils.trimTrailingZeros; zero or a
                // negative score shows as "0".
                if (yueBaoData.getLearningScore() > 0) {
                    scoreText.setText(DisplayUtils.trimTrailingZeros("" + yueBaoData.getLearningScore()));
                } else {
                    scoreText.setText("0");
                }

                // Clears the old points text, then shows the points dialog for any nonzero change,
                // positive or negative.
                addIntegralText.setText("");
                if (yueBaoData.getAddIntegral() != 0) {
                    // showIntegralDialog already shows the dialog. The field assignment lets its
                    // delayed task and the share dialog code reach it.
                    integralDialog = showIntegralDialog();
                    integralDialog.show();
                }

                headerDateText.setText(String.format(getString(R.string.report_month_str), lastMonth));

                // The fraction becomes a whole percentage by truncation: 0.876 gives 87, and
                // anything below 0.01 gives 0, which clears the rank text.
                int proportion = (int) (yueBaoData.getTranscendedStudentProportion() * 100);
                if (proportion > 0) {
                    // Only the number and percent sign sit inside the font tag, so Html.fromHtml
                    // colors just that part.
                    String rankStr = lastMonth + getString(R.string.rank_prefix_str) + "<font color=\"#FF6465\">" + proportion + "%</font>"
                            + getString(R.string.rank_suffix_str);
                    rankText.setText(Html.fromHtml(rankStr));
                } else {
                    rankText.setText(Html.fromHtml(""));
                }

                // Exact zero picks the unchanged message. Otherwise the sign picks the up or down
                // wording and Math.abs gives the amount, so -3.5 reads as a drop of 3.5 followed
                // by the unit string.
                double increasedScore = yueBaoData.getIncreasedScore();
                if (increasedScore == 0) {
                    String increaseStr = lastMonth + getString(R.string.score_same_str);
                    increaseText.setText(increaseStr);
                } else {
                    String increaseStr = lastMonth + getString(R.string.score_change_str);
                    if (increasedScore > 0) {
                        increaseStr = increaseStr + getString(R.string.score_up_str) + Math.abs(increasedScore) + getString(R.string.score_unit_str);
                    } else {
                        increaseStr = increaseStr + getString(R.string.score_down_str) + Math.abs(increasedScore) + getString(R.string.score_unit_str);
                    }
                    increaseText.setText(increaseStr);
                }

                // Zero and negative counts both display as "0".
                int wrongQuestionCount = yueBaoData.getWrongQuestionCount();
                if (wrongQuestionCount > 0) {
                    wrongCountText.setText("" + wrongQuestionCount);
                } else {
                    wrongCountText.setText("0");
                }

                // Must come before the two count charts, which read the subject beans assigned
                // here.
                setupWeeklyChart();

                setupQuestionCountChart();

                setupKnowledgeCountChart();

                setupKnowledgeChart();

                // A simulated tap on the first tab runs selectSubject for it, filling the subject
                // sections and starting loadSubjectPdf. Every successful load therefore resets the
                // selection to that tab.
                tabChinese.performClick();
                return;
            }
        }

        // Reached when getData() is null or the payload parses to null.
        emptyLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    /**
     * Gathers the not mastered, partly mastered and mastered counts of all three subjects and
     * returns the largest plus one, so the tallest mastery bar stays below the top of the axis.
     * Counts whose maximum is 9 give 10. The three fields start as new beans, so their counts are
     * included even when the response lacks that subject.
     */
    private int getKnowledgeAxisMax() {
        int maxMax = 0;
        List<Integer> nums = new ArrayList<>();
        if (chineseKnowledgeCount != null) {
            nums.add(chineseKnowledgeCount.getMasteredCount());
            nums.add(chineseKnowledgeCount.getPartiallyMasteredCount());
            nums.add(chineseKnowledgeCount.getNotMasteredCount());
        }

        if (mathKnowledgeCount != null) {
            nums.add(mathKnowledgeCount.getMasteredCount());
            nums.add(mathKnowledgeCount.getPartiallyMasteredCount());
            nums.add(mathKnowledgeCount.getNotMasteredCount());
        }

        if (englishKnowledgeCount != null) {
            nums.add(englishKnowledgeCount.getMasteredCount());
            nums.add(englishKnowledgeCount.getPartiallyMasteredCount());
            nums.add(englishKnowledgeCount.getNotMasteredCount());
        }

        if (nums.size() > 0) {
            // Sorting in descending order puts the largest value first; it is used only to read
            // the maximum.
            Collections.sort(nums, Collections.reverseOrder());
            maxMax = nums.get(0);
            maxMax++;
        }

        return maxMax;
    }

    // Rounds the largest value up to a multiple of 3
    private int roundUpToTick(List<Integer> nums) {
        // Sorts the caller's list in place in descending order before taking the first value, so
        // the caller's order is lost. A null or empty list gives 0, and 0 stays 0 because it is a
        // multiple of 3. The result is used as a bar chart's y-axis maximum.
        int maxMax = 0;
        if (nums != null && nums.size() > 0) {
            Collections.sort(nums, Collections.reverseOrder());
            maxMax = nums.get(0);
            if (maxMax % 3 == 0) {

            } else {
                // Integer division, then the next multiple: 7 / 3 = 2, so 3 * 3 = 9.
                int n = maxMax / 3;
                maxMax = (n + 1) * 3;
            }
        }
        return maxMax;
    }

    /**
     * Posts vipId, the type value 2 and the current month from DateUtils as a Gson-built UTF-8
     * JSON body to the monthly growth report endpoint, on the schedulers from applySchedulers.
     * Errors go through ErrorConsumer's own handling. It is called from the delayed task in
     * showIntegralDialog.
     */
    private void requestMonthlyData() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("vipId", vipId);
        paramMap.put("type", 2);
        paramMap.put("month", DateUtils.getCurrentMonth());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(paramMap));

        ApiClient.instance().service().getMonthlyLearningGrowthReport(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) {

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                    }
                });
    }

    /**
     * Picks the selected subject's info bean and asks WeixinReportShare for the size of its PDF.
     * On the UI thread, an empty path or a size under 100 disables the share button with a
     * generating label and has setupReport render the monthly report in the WebView. Its callback
     * stores any returned path and re-enables the button. A larger file leaves the button as it
     * was. A null or empty subject list does nothing.
     */
    private void loadSubjectPdf(String subject) {

        if (yueBaoData.getSubjectKnowledgeInfoList() != null && yueBaoData.getSubjectKnowledgeInfoList().size() > 0) {
            YueBaoData.SubjectKnowledgeInfoListBean subjectKnowledgeInfo = new YueBaoData.SubjectKnowledgeInfoListBean();
            for (YueBaoData.SubjectKnowledgeInfoListBean bean : yueBaoData.getSubjectKnowledgeInfoList()) {
                // The last list entry whose subject equals the argument wins. With no match,
                // subjectKnowledgeInfo stays a new empty bean without a PDF path.
                if (subject.equals(bean.getSubject()) || subject.equals(bean.getSubject()) || subject.equals(bean.getSubject())) {
                    subjectKnowledgeInfo = bean;
                }
            }

            // Reset first so the previous tab's path is never reused for this one.
            pdfPath = "";
            if (!TextUtils.isEmpty(subjectKnowledgeInfo.getPdfFilePath())) pdfPath = subjectKnowledgeInfo.getPdfFilePath();
            WeixinReportShare.getInstance(context).fetchPdfSize(pdfPath, new ResultCallback() {

                @Override
                public void onResult(int code, Object value) {
                    // The size callback may arrive after the fragment has been detached, so it is
                    // ignored unless the fragment is still added. The UI work is then posted to
                    // the activity's main thread.
                    if (isAdded()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // The cast requires the callback to deliver a Long as its value.
                                long fileSize = (long) value;

                                // The shared helper is switched to the monthly report type before
                                // any render or share goes through it.
                                WeixinReportShare.getInstance(context).setReportType(WeixinReportShare.REPORT_MONTHLY);

                                // An empty path, or a size of 50, takes this branch. A path with a
                                // size of 2048 skips it.
                                if (TextUtils.isEmpty(pdfPath) || fileSize < 100) {

                                    shareButton.setEnabled(false);
                                    shareButton.setText(R.string.str_report_generating);
                                    shareButton.setBackgroundResource(R.drawable.shape_report_share_bg_disable);

                                    String reportUrl = WeixinReportShare.getInstance(context).getMonthlyReportUrl();
                                    // Parameters are vipId and the current subjectName, with the
                                    // last two arguments empty.
                                    Map<String, Object> queryMap = WeixinReportShare.getInstance(context).buildMonthlyParams(vipId, subjectName, "", "");
                                    WeixinReportShare.getInstance(context).setupReport(webView, reportUrl, queryMap, WeixinReportShare.REPORT_MONTHLY, new ResultCallback() {
                                        @Override
                                        public void onResult(int code, Object value) {

                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    log.Logger.debug(logTag, "ShareWeixinPDFUtil onResult=" + value);

                                                    // This local shadows the field. The qualified
                                                    // assignment stores it only when non-empty, so an
                                                    // empty result keeps the field's value.
                                                    String pdfPath = (String) value;
                                                    if (!TextUtils.isEmpty(pdfPath)) {
                                                        YueBaoFragment.this.pdfPath = pdfPath;
                                                    }

                                                    // The button is re-enabled whether or not a path
                                                    // came back.
                                                    shareButton.setEnabled(true);
                                                    shareButton.setText(R.string.share_to_friend);
                                                    shareButton.setBackgroundResource(R.drawable.shape_report_share_bg);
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
    }

    /**
     * Resets all three tabs to the plain look and highlights the one matching the subject;
     * anything other than the English or math string highlights the first tab. It then refreshes
     * the learned units, question types, training section and PDF state, all of which read
     * yueBaoData, so it must run after showReportData.
     */
    private void selectSubject(String subject) {
        subjectName = subject;

        tabChinese.setBackground(null);
        tabMath.setBackground(null);
        tabEnglish.setBackground(null);

        tabChinese.setTextColor(getResources().getColor(R.color.color_main_black));
        tabMath.setTextColor(getResources().getColor(R.color.color_main_black));
        tabEnglish.setTextColor(getResources().getColor(R.color.color_main_black));

        if (subject.equals(getString(R.string.sub_english))) {
            tabEnglish.setBackgroundResource(R.drawable.shape_bue_session_bg);
            tabEnglish.setTextColor(getResources().getColor(R.color.white));
        } else if (subject.equals(getString(R.string.sub_math))) {
            tabMath.setBackgroundResource(R.drawable.shape_bue_session_bg);
            tabMath.setTextColor(getResources().getColor(R.color.white));
        } else {
            tabChinese.setBackgroundResource(R.drawable.shape_bue_session_bg);
            tabChinese.setTextColor(getResources().getColor(R.color.white));
        }

        showLearnedUnits(subject);
        showQuestionTypesFor(subject);
        showTrainingFor(subject);

        loadSubjectPdf(subject);
    }

    /**
     * Per-subject beans picked out by setupWeeklyChart, starting at null. They are fields because
     * the chart tap listener, the value formatters, the count charts and showQuestionTypesFor read
     * them later.
     */
    YueBaoData.SubjectKnowledgeInfoListBean chineseBean = null;
    YueBaoData.SubjectKnowledgeInfoListBean mathBean = null;
    YueBaoData.SubjectKnowledgeInfoListBean englishBean = null;

    /**
     * Treats a missing subject as zero, so the count charts can pass null beans.
     */
    private int knowledgeNumsOf(YueBaoData.SubjectKnowledgeInfoListBean bean) {
        return bean == null ? 0 : bean.getKnowledgeNums();
    }

    /**
     * Treats a missing subject as zero questions, so the question chart can pass null beans.
     */
    private int questionNumsOf(YueBaoData.SubjectKnowledgeInfoListBean bean) {
        return bean == null ? 0 : bean.getQuestionNums();
    }

    /**
     * Sorts the subject list into the three bean fields, where any subject other than the Chinese
     * and math strings lands in englishBean, then builds the weekly score line chart. The chart
     * and its titles are hidden when the list is null or empty or when no bean has weeks.
     * Otherwise it sets the axes and a tap listener, builds one entry per week for each subject
     * and passes the three lists to setScoreChartData.
     */
    private void setupWeeklyChart() {
        if (yueBaoData.getSubjectKnowledgeInfoList() != null && yueBaoData.getSubjectKnowledgeInfoList().size() > 0) {
            //设置数据
            if (yueBaoData == null || yueBaoData.getSubjectKnowledgeInfoList() == null) {

            } else {

                for (int i = 0; i < yueBaoData.getSubjectKnowledgeInfoList().size(); i++) {
                    YueBaoData.SubjectKnowledgeInfoListBean bean = yueBaoData.getSubjectKnowledgeInfoList().get(i);
                    // If two list entries have the same subject, the later one replaces the
                    // earlier.
                    if (getString(R.string.sub_chinese).equals(bean.getSubject())) {
                        chineseBean = bean;
                    } else if (getString(R.string.sub_math).equals(bean.getSubject())) {
                        mathBean = bean;
                    } else {
                        englishBean = bean;
                    }

                }
            }

            // A subject missing from the response leaves its bean null, and it then counts as a
            // subject without weeks.
            if ((chineseBean == null || chineseBean.getWeeklyReportList() == null || chineseBean.getWeeklyReportList().size() <= 0) &&
                    (mathBean == null || mathBean.getWeeklyReportList() == null || mathBean.getWeeklyReportList().size() <= 0)
                    && (englishBean == null || englishBean.getWeeklyReportList() == null || englishBean.getWeeklyReportList().size() <= 0)) {
                scoreChart.setVisibility(View.GONE);
                scoreChartLayout.setVisibility(View.GONE);
                chartTitleText.setVisibility(View.GONE);
                scoreTitleLayout.setVisibility(View.GONE);
                return;
            } else {
                scoreChartLayout.setVisibility(View.VISIBLE);
                scoreChart.setVisibility(View.VISIBLE);
                chartTitleText.setVisibility(View.VISIBLE);
                scoreTitleLayout.setVisibility(View.VISIBLE);
            }
            // The same chart is reused on every load, so it is cleared and redrawn before being
            // set up again.
            scoreChart.removeAllViews();
            scoreChart.invalidate();
            scoreChart.setDrawGridBackground(false);
            scoreChart.setDrawBorders(false);
            scoreChart.getDescription().setEnabled(false);
            // Touch stays on so taps select values for the listener below, while drag and scale
            // stay off to keep the axes fixed.
            scoreChart.setTouchEnabled(true);
            scoreChart.setDragEnabled(false);
            scoreChart.setScaleEnabled(false);

            scoreChart.setOnChartValueSelectedListener(new com.github.mikephil.charting.listener.OnChartValueSelectedListener() {
                @Override
                public void onValueSelected(Entry e, com.github.mikephil.charting.highlight.Highlight h) {
                    // An entry's x value is its week index, the same index in every subject's
                    // weekly list.
                    int index = (int) e.getX();

                    log.Logger.debug(logTag, "index=" + index);
                    // The score row is shown when at least one subject bean exists.
                    if (chineseBean == null && mathBean == null && englishBean == null) {
                        scoreLayout.setVisibility(View.GONE);
                    } else {
                        scoreLayout.setVisibility(View.VISIBLE);
                    }
                    if (chineseBean != null) {
                        // Each subject's text shows the fixed no-homework text when
                        // isNoHomeworkOfMe() is true for that week, else the score. It is blank
                        // when the subject is missing or has no week at that index: a tap at index
                        // 3 with only 3 math weeks clears the math text.
                        if (chineseBean.getWeeklyReportList() != null && chineseBean.getWeeklyReportList().size() > 0 && index < chineseBean.getWeeklyReportList().size()) {
                            if (chineseBean.getWeeklyReportList().get(index).isNoHomeworkOfMe()) {
                                scoreTextFirst.setText("无作业");
                            } else {
                                scoreTextFirst.setText("" + chineseBean.getWeeklyReportList().get(index).getScore());
                            }
                        } else {
                            scoreTextFirst.setText("");
                        }
                    } else {
                        scoreTextFirst.setText("");
                    }

                    if (mathBean != null) {
                        if (mathBean.getWeeklyReportList() != null && mathBean.getWeeklyReportList().size() > 0 && index < mathBean.getWeeklyReportList().size()) {
                            if (mathBean.getWeeklyReportList().get(index).isNoHomeworkOfMe()) {
                                scoreTextSecond.setText("无作业");
                            } else {
                                scoreTextSecond.setText("" + mathBean.getWeeklyReportList().get(index).getScore());
                            }
                        } else {
                            scoreTextSecond.setText("");
                        }
                    } else {
                        scoreTextSecond.setText("");
                    }

                    if (englishBean != null) {
                        if (englishBean.getWeeklyReportList() != null && englishBean.getWeeklyReportList().size() > 0 && index < englishBean.getWeeklyReportList().size()) {
                            if (englishBean.getWeeklyReportList().get(index).isNoHomeworkOfMe()) {
                                scoreTextThird.setText("无作业");
                            } else {
                                scoreTextThird.setText("" + englishBean.getWeeklyReportList().get(index).getScore());
                            }
                        } else {
                            scoreTextThird.setText("");
                        }
                    } else {
                        scoreTextThird.setText("");
                    }

                }

                @Override
                public void onNothingSelected() {

                }
            });

            com.github.mikephil.charting.components.XAxis xAxis = scoreChart.getXAxis();
            xAxis.setEnabled(true);
            xAxis.setDrawLabels(true);
            xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(11f);
            xAxis.setTextColor(Color.parseColor("#393939"));
            // Dashed vertical grid lines help match a point with its week label.
            xAxis.enableGridDashedLine(20, 20, 0);
            xAxis.setDrawGridLines(true);
            xAxis.setAvoidFirstLastClipping(true);
            xAxis.setDrawAxisLine(false);
            xAxis.setYOffset(2f);
            // Granularity 1 keeps axis labels on whole week indices.
            xAxis.setGranularity(1f);
            xAxis.setGranularityEnabled(true);
            // The first week sits at x = 0; the existing comment below explains the upper bound.
            xAxis.setAxisMinimum(0f);
            final YueBaoData.SubjectKnowledgeInfoListBean axisBean =
                    (chineseBean != null && chineseBean.getWeeklyReportList() != null && chineseBean.getWeeklyReportList().size() > 0) ? chineseBean
                    : (mathBean != null && mathBean.getWeeklyReportList() != null && mathBean.getWeeklyReportList().size() > 0) ? mathBean : englishBean;
            // The weekly x-axis is built from the Chinese list, or from the first subject with
            // weeks when Chinese has none. Its size gives the value passed here as size − 1 + 0.2,
            // so 4 weeks give 3.2. Its periods also supply the labels, so the other lists should
            // not have more weeks than that one.
            xAxis.setAxisMaximum(axisBean.getWeeklyReportList().size() - 1 + 0.2f);
            xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    // Only whole-number axis values get a label, namely the period of the week at
                    // that index in the axis list. Fractional positions get an empty string.
                    if (isWholeNumber(value)) {
                        return axisBean.getWeeklyReportList().get((int) value).getPeriod();
                    }
                    return "";
                }
            });

            com.github.mikephil.charting.components.YAxis rightAxis = scoreChart.getAxisRight();
            rightAxis.setEnabled(false);

            final com.github.mikephil.charting.components.YAxis yAxis = scoreChart.getAxisLeft();
            yAxis.enableGridDashedLine(10, 10, 0);
            yAxis.setDrawZeroLine(false);
            yAxis.setTextSize(9f);
            yAxis.setTextColor(Color.parseColor("#393939"));
            // The range runs a little below 0 and above 100 so points at the ends are not drawn on
            // the chart edge.
            yAxis.setAxisMinimum(-2f);
            yAxis.setAxisMaximum(108f);
            yAxis.setDrawAxisLine(false);
            yAxis.setXOffset(0f);
            yAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    // Labels are truncated to whole numbers followed by the score unit character.
                    return (int) value + "分";
                }
            });
            scoreChart.getLegend().setEnabled(false);

            ArrayList<Entry> yVals1 = new ArrayList<Entry>();
            ArrayList<Entry> yVals2 = new ArrayList<Entry>();
            ArrayList<Entry> yVals3 = new ArrayList<Entry>();

            // Each point carries an icon; every subject has one icon for homework weeks and
            // another for weeks without homework.
            Drawable icon = null;
            // The loop index becomes the entry's x, so the three lines share x positions. A null
            // bean or list gives an empty entry list.
            for (int i = 0; chineseBean != null && chineseBean.getWeeklyReportList() != null && i < chineseBean.getWeeklyReportList().size(); i++) {

                if (chineseBean.getWeeklyReportList().get(i).isNoHomeworkOfMe()) {
                    icon = getResources().getDrawable(R.mipmap.icon_chinese_none);
                } else {
                    icon = getResources().getDrawable(R.mipmap.icon_chinese);
                }

                yVals1.add(new Entry(i, (float) chineseBean.getWeeklyReportList().get(i).getScore(), icon));
            }

            for (int i = 0; mathBean != null && mathBean.getWeeklyReportList() != null && i < mathBean.getWeeklyReportList().size(); i++) {

                if (mathBean.getWeeklyReportList().get(i).isNoHomeworkOfMe()) {
                    icon = getResources().getDrawable(R.mipmap.icon_math_none);
                } else {
                    icon = getResources().getDrawable(R.mipmap.icon_math);
                }

                yVals2.add(new Entry(i, (float) mathBean.getWeeklyReportList().get(i).getScore(), icon));
            }

            for (int i = 0; englishBean != null && englishBean.getWeeklyReportList() != null && i < englishBean.getWeeklyReportList().size(); i++) {

                if (englishBean.getWeeklyReportList().get(i).isNoHomeworkOfMe()) {
                    icon = getResources().getDrawable(R.mipmap.icon_english_none);
                } else {
                    icon = getResources().getDrawable(R.mipmap.icon_english);
                }

                yVals3.add(new Entry(i, (float) englishBean.getWeeklyReportList().get(i).getScore(), icon));
            }

            setScoreChartData(yVals1, yVals2, yVals3);
        } else {
            scoreChart.setVisibility(View.GONE);
            scoreChartLayout.setVisibility(View.GONE);
            chartTitleText.setVisibility(View.GONE);
            scoreTitleLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Tests the remainder of the value against its own truncation: 2.0 % 2 is 0, so it passes; 2.5
     * % 2 is 0.5, so it fails. For values between 0 and 1 the divisor is 0, the double remainder
     * is NaN and the test fails, while 0 itself passes through the second check.
     */
    public static boolean isWholeNumber(double num) {
        return num % (int) num == 0 || num == 0;
    }

    /**
     * When the chart already has datasets, their values are replaced and both the data and the
     * chart are notified; that branch expects the three line datasets built by the else branch, in
     * the same order. On first use it builds the three sets with matching style and a formatter
     * that prints text only above weeks with isNoHomeworkOfMe() true.
     */
    private void setScoreChartData(ArrayList<Entry> values1, ArrayList<Entry> values2, ArrayList<Entry> values3) {
        if (scoreChart.getData() != null &&
                scoreChart.getData().getDataSetCount() > 0) {

            ((com.github.mikephil.charting.data.LineDataSet) scoreChart.getData().getDataSetByIndex(0)).setValues(values1);
            ((com.github.mikephil.charting.data.LineDataSet) scoreChart.getData().getDataSetByIndex(1)).setValues(values2);
            ((com.github.mikephil.charting.data.LineDataSet) scoreChart.getData().getDataSetByIndex(2)).setValues(values3);

            scoreChart.getData().notifyDataChanged();
            scoreChart.notifyDataSetChanged();

        } else {
            // create a dataset and give it a type
            com.github.mikephil.charting.data.LineDataSet set1 = new com.github.mikephil.charting.data.LineDataSet(values1, "");
            // All three sets use HORIZONTAL_BEZIER, so lines are smoothed between points.
            com.github.mikephil.charting.data.LineDataSet.Mode mode = com.github.mikephil.charting.data.LineDataSet.Mode.HORIZONTAL_BEZIER;
            set1.setMode(mode);
            set1.setColor(getResources().getColor(R.color.color_en_blue));
            set1.setCircleColor(getResources().getColor(R.color.white));
            set1.setValueTextColor(getResources().getColor(R.color.color_en_blue));
            set1.setLineWidth(2f);
            set1.setCircleRadius(4f);
            set1.setValueTextSize(9f);
            set1.setDrawFilled(false);
            set1.setDrawCircleHole(false);
            // Values are drawn, but the formatter returns text only for weeks without homework, so
            // other points get no value text.
            set1.setDrawValues(true);
            set1.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    // entry.getX() is the week index given when the entry was built.
                    int index = (int) entry.getX();
                    log.Logger.debug(logTag, "set1 entry=" + entry + ",value=" + value + ",index=" + index + ",data=" + chineseBean.getWeeklyReportList().get(index));
                    if (index < chineseBean.getWeeklyReportList().size() && chineseBean.getWeeklyReportList().get(index).isNoHomeworkOfMe()) {
                        return "无作业";
                    } else {
                        return "";
                    }
                }
            });

            com.github.mikephil.charting.data.LineDataSet set2 = new com.github.mikephil.charting.data.LineDataSet(values2, "");
            set2.setColor(getResources().getColor(R.color.color_math_blue));
            set2.setCircleColor(getResources().getColor(R.color.white));
            set2.setValueTextColor(getResources().getColor(R.color.color_math_blue));
            set2.setMode(mode);
            set2.setLineWidth(2f);
            set2.setCircleRadius(4f);
            set2.setValueTextSize(9f);
            set2.setDrawFilled(false);
            set2.setDrawCircleHole(false);
            set2.setDrawValues(true);
            set2.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    int index = (int) entry.getX();
                    log.Logger.debug(logTag, "set2 entry=" + entry + ",value=" + value + ",index=" + index + ",data=" + mathBean.getWeeklyReportList().get(index));
                    if (index < mathBean.getWeeklyReportList().size() && mathBean.getWeeklyReportList().get(index).isNoHomeworkOfMe()) {
                        return "无作业";
                    } else {
                        return "";
                    }
                }
            });

            com.github.mikephil.charting.data.LineDataSet set3 = new com.github.mikephil.charting.data.LineDataSet(values3, "");
            set3.setColor(getResources().getColor(R.color.color_english_red));
            set3.setCircleColor(getResources().getColor(R.color.white));
            set3.setValueTextColor(getResources().getColor(R.color.color_english_red));
            set3.setMode(mode);
            set3.setLineWidth(2f);
            set3.setCircleRadius(4f);
            set3.setValueTextSize(9f);
            set3.setDrawFilled(false);
            set3.setDrawCircleHole(false);
            set3.setDrawValues(true);
            set3.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    int index = (int) entry.getX();
                    log.Logger.debug(logTag, "set3 entry=" + entry + ",value=" + value + ",index=" + index + ",data=" + englishBean.getWeeklyReportList().get(index));
                    if (index < englishBean.getWeeklyReportList().size() && englishBean.getWeeklyReportList().get(index).isNoHomeworkOfMe()) {
                        return "无作业";
                    } else {
                        return "";
                    }
                }
            });

            ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = new ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet>();
            dataSets.add(set1); // add the datasets
            dataSets.add(set2);
            dataSets.add(set3);

            // create a data object with the datasets
            com.github.mikephil.charting.data.LineData lineData = new com.github.mikephil.charting.data.LineData(dataSets);

            // set data
            scoreChart.setData(lineData);
            // invalidate redraws the chart with the newly set data.
            scoreChart.invalidate();
        }
    }

    /**
     * Creates the popup once, then gives it the inflated share layout with its two items. An empty
     * BitmapDrawable background with outside touch and focus enabled lets a tap outside dismiss
     * it. Each item records its scene, calls shareReport and then dismisses the popup.
     */
    private void initSharePopup() {
        if (sharePopup == null) {
            // The initial content is replaced by setContentView below; the height is 130dp
            // converted to pixels.
            sharePopup = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dp2px(context, 130), true);
        }

        View popupView = LayoutInflater.from(context).inflate(R.layout.p_share_item_view_layout, null);

        LinearLayout itemLayoutFriends = (LinearLayout) popupView.findViewById(R.id.item_friends_layout);
        LinearLayout itemLayoutGroup = (LinearLayout) popupView.findViewById(R.id.item_group_layout);

        sharePopup.setContentView(popupView);

        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击popupwindow外屏幕其它地方消失
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);

        itemLayoutFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Scene 1 selects the chat share in shareToWeChat and must be set before
                // shareReport runs.
                shareScene = 1;

                shareReport();
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
            }
        });

        itemLayoutGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scene 2 selects the timeline share in shareToWeChat.
                shareScene = 2;

                shareReport();
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
            }
        });
    }

    /**
     * Draws one bar per subject with its knowledge count, missing subjects counting as zero, and
     * hides the chart when all three are zero. The y maximum is the largest count rounded up to a
     * multiple of 3: counts 4, 10 and 0 give 12. y-axis labels are blank and x positions 0, 1 and
     * 2 carry the subject names.
     */
    private void setupKnowledgeCountChart() {
        if (knowledgeNumsOf(chineseBean) != 0 || knowledgeNumsOf(mathBean) != 0 || knowledgeNumsOf(englishBean) != 0) {
            knowledgeChart.setVisibility(View.VISIBLE);
            knowledgeChartLayout.setVisibility(View.VISIBLE);
        } else {
            knowledgeChart.setVisibility(View.GONE);
            knowledgeChartLayout.setVisibility(View.GONE);
            return;
        }
        knowledgeChart.setDrawGridBackground(false);
        knowledgeChart.setDrawBorders(false);
        knowledgeChart.getDescription().setEnabled(false);
        knowledgeChart.setDragEnabled(false);
        knowledgeChart.setTouchEnabled(false);

        List<Integer> nums = new ArrayList<>();
        nums.add(knowledgeNumsOf(chineseBean));
        nums.add(knowledgeNumsOf(mathBean));
        nums.add(knowledgeNumsOf(englishBean));

        int axisMax = roundUpToTick(nums);
        com.github.mikephil.charting.components.XAxis xAxis = knowledgeChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.parseColor("#393939"));
        xAxis.enableGridDashedLine(10, 10, 0);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setLabelRotationAngle(0f);
        xAxis.setDrawAxisLine(false);
        // Three x labels, one for each subject bar.
        xAxis.setLabelCount(3);
        xAxis.setYOffset(2f);
        xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                // Truncation also maps the first bar's x of 0.13 to label 0.
                int i = (int) value;
                switch (i) {
                    case 0:
                        return "语文";
                    case 1:
                        return "数学";
                    case 2:
                        return "英语";
                }
                return "";
            }
        });

        com.github.mikephil.charting.components.YAxis rightAxis = knowledgeChart.getAxisRight();
        rightAxis.setEnabled(false);

        final com.github.mikephil.charting.components.YAxis yAxis = knowledgeChart.getAxisLeft();
        yAxis.enableGridDashedLine(10, 10, 0);
        yAxis.setDrawZeroLine(false);
        yAxis.setTextSize(9f);
        yAxis.setTextColor(Color.parseColor("#393939"));
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(axisMax);
        yAxis.setLabelCount(3);
        yAxis.setLabelCount(3);
        yAxis.setDrawAxisLine(false);
        yAxis.setXOffset(10f);
        yAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                return "";
            }
        });
        knowledgeChart.getLegend().setEnabled(false);

        List<BarEntry> yVals1 = new ArrayList<BarEntry>();
        List<BarEntry> yVals2 = new ArrayList<BarEntry>();
        List<BarEntry> yVals3 = new ArrayList<BarEntry>();

        // The first bar is placed at 0.13 rather than 0, while the others sit at 1 and 2; the
        // formatter above still labels it as position 0.
        yVals1.add(new BarEntry(0.13f, (float) knowledgeNumsOf(chineseBean)));
        yVals2.add(new BarEntry(1f, (float) knowledgeNumsOf(mathBean)));
        yVals3.add(new BarEntry(2f, (float) knowledgeNumsOf(englishBean)));

        com.github.mikephil.charting.data.BaseDataSet<BarEntry> set1, set2, set3;

        // On a later load the existing datasets at indices 0 to 2 are updated in place instead of
        // being rebuilt.
        if (knowledgeChart.getData() != null &&
                knowledgeChart.getData().getDataSetCount() > 0) {

            ((com.github.mikephil.charting.data.BarDataSet) knowledgeChart.getData().getDataSetByIndex(0)).setValues(yVals1);
            ((com.github.mikephil.charting.data.BarDataSet) knowledgeChart.getData().getDataSetByIndex(1)).setValues(yVals2);
            ((com.github.mikephil.charting.data.BarDataSet) knowledgeChart.getData().getDataSetByIndex(2)).setValues(yVals3);

            knowledgeChart.getData().notifyDataChanged();
            knowledgeChart.notifyDataSetChanged();

        } else {

            set1 = new com.github.mikephil.charting.data.BarDataSet(yVals1, "语文");
            set1.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
            set1.setColor(Color.parseColor("#FF6465"));
            set1.setValueTextColor(Color.parseColor("#393939"));
            set1.setValueTextSize(10f);
            set1.setLabel("语文");

            set1.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    // Bar values print as truncated integers, so 7.0 shows as 7.
                    return "" + (int) value;
                }
            });

            set2 = new com.github.mikephil.charting.data.BarDataSet(yVals2, "数学");
            set2.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
            set2.setColor(Color.parseColor("#6085EA"));
            set2.setValueTextColor(Color.parseColor("#393939"));
            set2.setValueTextSize(10f);
            set2.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    return "" + (int) value;
                }
            });

            set3 = new com.github.mikephil.charting.data.BarDataSet(yVals3, "英语");
            set3.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
            set3.setColor(Color.parseColor("#FDD763"));
            set3.setValueTextColor(Color.parseColor("#393939"));
            set3.setValueTextSize(10f);
            set3.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    return "" + (int) value;
                }
            });

            List dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets
            dataSets.add(set2);
            dataSets.add(set3);

            // create a data object with the datasets
            com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(dataSets);

            // Bars 0.3 wide on positions about one unit apart leave clear gaps between subjects.
            data.setBarWidth(0.3f);

            // set data
            knowledgeChart.setData(data);
            knowledgeChart.invalidate();
        }
    }

    /**
     * Per-subject mastery counts for the mastery chart. They start as new beans, and
     * setupKnowledgeChart replaces them from the response, with any subject other than the Chinese
     * and math strings going to the English field.
     */
    private YueBaoData.KnowledgeCountListBean chineseKnowledgeCount = new YueBaoData.KnowledgeCountListBean();
    private YueBaoData.KnowledgeCountListBean mathKnowledgeCount = new YueBaoData.KnowledgeCountListBean();
    private YueBaoData.KnowledgeCountListBean englishKnowledgeCount = new YueBaoData.KnowledgeCountListBean();

    /**
     * Same layout as the knowledge count chart but built from each subject's question count, and
     * hidden when all three are zero. Counts 20, 0 and 13 give a y axis from 0 to 21.
     */
    private void setupQuestionCountChart() {
        if (questionNumsOf(chineseBean) != 0 || questionNumsOf(mathBean) != 0 || questionNumsOf(englishBean) != 0) {
            questionChartLayout.setVisibility(View.VISIBLE);
            questionChart.setVisibility(View.VISIBLE);
        } else {
            questionChart.setVisibility(View.GONE);
            questionChartLayout.setVisibility(View.GONE);
            return;
        }

        questionChart.setDrawGridBackground(false);
        questionChart.setDrawBorders(false);
        questionChart.getDescription().setEnabled(false);
        questionChart.setDragEnabled(false);
        questionChart.setTouchEnabled(false);

        List<Integer> nums = new ArrayList<>();
        nums.add(questionNumsOf(chineseBean));
        nums.add(questionNumsOf(mathBean));
        nums.add(questionNumsOf(englishBean));

        int axisMax = roundUpToTick(nums);
        com.github.mikephil.charting.components.XAxis xAxis = questionChart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawLabels(true);
        xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.parseColor("#393939"));
        xAxis.enableGridDashedLine(10, 10, 0);
        xAxis.setDrawGridLines(false);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setLabelRotationAngle(0f);
        xAxis.setDrawAxisLine(false);
        xAxis.setLabelCount(3);
        xAxis.setYOffset(2f);
        xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                int i = (int) value;
                switch (i) {
                    case 0:
                        return "语文";
                    case 1:
                        return "数学";
                    case 2:
                        return "英语";
                }
                return "";
            }
        });

        com.github.mikephil.charting.components.YAxis rightAxis = questionChart.getAxisRight();
        rightAxis.setEnabled(false);

        final com.github.mikephil.charting.components.YAxis yAxis = questionChart.getAxisLeft();
        yAxis.enableGridDashedLine(10, 10, 0);
        yAxis.setDrawZeroLine(false);
        yAxis.setTextSize(9f);
        yAxis.setTextColor(Color.parseColor("#393939"));
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(axisMax);
        yAxis.setAxisMaximum(axisMax);
        yAxis.setLabelCount(3);
        yAxis.setDrawAxisLine(false);
        yAxis.setXOffset(10f);
        yAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                return "";
            }
        });
        questionChart.getLegend().setEnabled(false);

        List<BarEntry> yVals1 = new ArrayList<BarEntry>();
        List<BarEntry> yVals2 = new ArrayList<BarEntry>();
        List<BarEntry> yVals3 = new ArrayList<BarEntry>();

        // As in the knowledge chart, the first bar sits at 0.13 and the others at 1 and 2.
        yVals1.add(new BarEntry(0.13f, (float) questionNumsOf(chineseBean)));
        yVals2.add(new BarEntry(1f, (float) questionNumsOf(mathBean)));
        yVals3.add(new BarEntry(2f, (float) questionNumsOf(englishBean)));

        com.github.mikephil.charting.data.BaseDataSet<BarEntry> set1, set2, set3;

        // Later loads update the three existing datasets in place.
        if (questionChart.getData() != null &&
                questionChart.getData().getDataSetCount() > 0) {

            ((com.github.mikephil.charting.data.BarDataSet) questionChart.getData().getDataSetByIndex(0)).setValues(yVals1);
            ((com.github.mikephil.charting.data.BarDataSet) questionChart.getData().getDataSetByIndex(1)).setValues(yVals2);
            ((com.github.mikephil.charting.data.BarDataSet) questionChart.getData().getDataSetByIndex(2)).setValues(yVals3);

            questionChart.getData().notifyDataChanged();
            questionChart.notifyDataSetChanged();

        } else {

            set1 = new com.github.mikephil.charting.data.BarDataSet(yVals1, "语文");
            set1.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
            set1.setColor(Color.parseColor("#FF6465"));
            set1.setValueTextColor(Color.parseColor("#393939"));
            set1.setValueTextSize(10f);
            set1.setLabel("语文");

            set1.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    return "" + (int) value;
                }
            });

            set2 = new com.github.mikephil.charting.data.BarDataSet(yVals2, "数学");
            set2.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
            set2.setColor(Color.parseColor("#6085EA"));
            set2.setValueTextColor(Color.parseColor("#393939"));
            set2.setValueTextSize(10f);
            set2.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    return "" + (int) value;
                }
            });

            set3 = new com.github.mikephil.charting.data.BarDataSet(yVals3, "英语");
            set3.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
            set3.setColor(Color.parseColor("#FDD763"));
            set3.setValueTextColor(Color.parseColor("#393939"));
            set3.setValueTextSize(10f);
            set3.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    return "" + (int) value;
                }
            });

            List dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets
            dataSets.add(set2);
            dataSets.add(set3);

            // create a data object with the datasets
            com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(dataSets);

            data.setBarWidth(0.3f);

            // set data
            questionChart.setData(data);
            questionChart.invalidate();
        }
    }

    /**
     * Sorts the knowledge count beans into the three subject fields and draws a grouped bar chart
     * with groups at x 0, 3 and 6 for the not mastered, partly mastered and mastered counts, each
     * subject offset by 0.5 inside a group. The y maximum comes from getKnowledgeAxisMax. A null
     * or empty list only hides the chart layout. Unlike the count charts, the data is rebuilt on
     * every call.
     */
    private void setupKnowledgeChart() {

        if (yueBaoData.getKnowledgeCountList() != null && yueBaoData.getKnowledgeCountList().size() > 0) {
            for (YueBaoData.KnowledgeCountListBean bean : yueBaoData.getKnowledgeCountList()) {
                if (getString(R.string.sub_chinese).equals(bean.getSubject())) {
                    chineseKnowledgeCount = bean;
                } else if (getString(R.string.sub_math).equals(bean.getSubject())) {
                    mathKnowledgeCount = bean;
                } else {
                    englishKnowledgeCount = bean;
                }
            }

            int axisMax = getKnowledgeAxisMax();

            masteryChartLayout.setVisibility(View.VISIBLE);
            masteryChart.setDrawGridBackground(false);
            masteryChart.setDrawBorders(false);
            masteryChart.getDescription().setEnabled(false);
            masteryChart.setDragEnabled(false);
            masteryChart.setTouchEnabled(false);
            com.github.mikephil.charting.components.XAxis xAxis = masteryChart.getXAxis();
            xAxis.setEnabled(true);
            xAxis.setDrawLabels(true);
            xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(11f);
            xAxis.setTextColor(Color.parseColor("#393939"));
            xAxis.enableGridDashedLine(10, 10, 0);
            xAxis.setDrawGridLines(false);
            xAxis.setAvoidFirstLastClipping(true);

            xAxis.setLabelRotationAngle(0f);
            xAxis.setDrawAxisLine(false);

            xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    return "";
                }
            });

            com.github.mikephil.charting.components.YAxis rightAxis = masteryChart.getAxisRight();
            rightAxis.setEnabled(false);

            final com.github.mikephil.charting.components.YAxis yAxis = masteryChart.getAxisLeft();
            yAxis.enableGridDashedLine(10, 10, 0);
            yAxis.setDrawZeroLine(false);
            yAxis.setTextSize(9f);
            yAxis.setTextColor(Color.parseColor("#393939"));
            yAxis.setAxisMinimum(0f);
            yAxis.setAxisMaximum(axisMax);
            yAxis.setDrawAxisLine(false);
            xAxis.setLabelCount(1);
            yAxis.setXOffset(10f);
            yAxis.setValueFormatter(new com.github.mikephil.charting.formatter.IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, com.github.mikephil.charting.components.AxisBase axis) {
                    String label = value + "";
                    return "";
                }
            });
            masteryChart.getLegend().setEnabled(false);

            List<BarEntry> yVals1 = new ArrayList<BarEntry>();
            List<BarEntry> yVals2 = new ArrayList<BarEntry>();
            List<BarEntry> yVals3 = new ArrayList<BarEntry>();

            // Group layout: not mastered at 0, 0.5 and 1; partly mastered at 3, 3.5 and 4;
            // mastered at 6, 6.5 and 7. With bars 0.35 wide, bars 0.5 apart leave a 0.15 gap
            // inside a group.
            BarEntry barEntry1 = new BarEntry(0f, chineseKnowledgeCount.getNotMasteredCount());
            BarEntry barEntry2 = new BarEntry(3f, chineseKnowledgeCount.getPartiallyMasteredCount());
            BarEntry barEntry3 = new BarEntry(6f, chineseKnowledgeCount.getMasteredCount());
            yVals1.add(barEntry1);
            yVals1.add(barEntry2);
            yVals1.add(barEntry3);


            BarEntry barEntry4 = new BarEntry(0.5f, mathKnowledgeCount.getNotMasteredCount());
            BarEntry barEntry5 = new BarEntry(3.5f, mathKnowledgeCount.getPartiallyMasteredCount());
            BarEntry barEntry6 = new BarEntry(6.5f, mathKnowledgeCount.getMasteredCount());
            yVals2.add(barEntry4);
            yVals2.add(barEntry5);
            yVals2.add(barEntry6);

            BarEntry barEntry7 = new BarEntry(1f, englishKnowledgeCount.getNotMasteredCount());
            BarEntry barEntry8 = new BarEntry(4f, englishKnowledgeCount.getPartiallyMasteredCount());
            BarEntry barEntry9 = new BarEntry(7f, englishKnowledgeCount.getMasteredCount());
            yVals3.add(barEntry7);
            yVals3.add(barEntry8);
            yVals3.add(barEntry9);

            com.github.mikephil.charting.data.BaseDataSet<BarEntry> set1, set2, set3;

            set1 = new com.github.mikephil.charting.data.BarDataSet(yVals1, "语文");
            set1.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
            set1.setColor(Color.parseColor("#FF6465"));
            set1.setValueTextColor(Color.parseColor("#393939"));
            set1.setValueTextSize(10f);
            set1.setLabel("语文");

            set1.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    return "" + (int) value;
                }
            });

            set2 = new com.github.mikephil.charting.data.BarDataSet(yVals2, "数学");
            set2.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
            set2.setColor(Color.parseColor("#FDD763"));
            set2.setValueTextColor(Color.parseColor("#393939"));
            set2.setValueTextSize(10f);
            set2.setLabel("数学");
            set2.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    return "" + (int) value;
                }
            });

            set3 = new com.github.mikephil.charting.data.BarDataSet(yVals3, "英语");
            set3.setAxisDependency(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT);
            set3.setColor(Color.parseColor("#59DD7A"));
            set3.setValueTextColor(Color.parseColor("#393939"));
            set3.setValueTextSize(10f);
            set3.setLabel("英语");
            set3.setValueFormatter(new com.github.mikephil.charting.formatter.IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, com.github.mikephil.charting.utils.ViewPortHandler viewPortHandler) {
                    return "" + (int) value;
                }
            });

            List dataSets = new ArrayList<>();
            dataSets.add(set1); // add the datasets
            dataSets.add(set2);
            dataSets.add(set3);

            // create a data object with the datasets
            com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(dataSets);

            data.setBarWidth(0.35f);

            // set data
            masteryChart.setData(data);
            masteryChart.invalidate();
        } else {
            masteryChartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the beans cached by setupWeeklyChart; any subject other than the Chinese and math
     * strings shows the English bean's question types.
     */
    private void showQuestionTypesFor(String subject) {
        if (getString(R.string.sub_chinese).equals(subject)) {
            showQuestionTypeList(chineseBean);
        } else if (getString(R.string.sub_math).equals(subject)) {
            showQuestionTypeList(mathBean);
        } else {
            showQuestionTypeList(englishBean);
        }
    }

    /**
     * Scans the subject list again on each call instead of using the cached beans, and assigns a
     * bean only on an exact match with one of the three subject strings. A null or empty list
     * leaves the training section unchanged.
     */
    private void showTrainingFor(String subject) {

        if (yueBaoData.getSubjectKnowledgeInfoList() != null && yueBaoData.getSubjectKnowledgeInfoList().size() > 0) {
            YueBaoData.SubjectKnowledgeInfoListBean chinese = null, math = null, english = null;
            for (YueBaoData.SubjectKnowledgeInfoListBean bean : yueBaoData.getSubjectKnowledgeInfoList()) {
                if (getString(R.string.sub_chinese).equals(bean.getSubject())) {
                    chinese = bean;
                } else if (getString(R.string.sub_math).equals(bean.getSubject())) {
                    math = bean;
                } else if (getString(R.string.sub_english).equals(bean.getSubject())) {
                    english = bean;
                }
            }

            // The selected subject is matched against the Chinese and math names. A subject that
            // matches neither falls back to the English bean; a subject missing from the list
            // hides the training section.
            if (getString(R.string.sub_chinese).equals(subject)) {
                showTrainingList(chinese);
            } else if (getString(R.string.sub_math).equals(subject)) {
                showTrainingList(math);
            } else {
                showTrainingList(english);
            }
        }
    }

    /**
     * Picks training entries by type: 2 fills the first count section, 3 the progress counts and
     * pie, and 4 the third count, two pies, the summary and the knowledge list. A missing type
     * hides its part, unlisted type values are ignored, and a later entry of the same type
     * replaces an earlier one. A null bean or an empty training list hides the whole section.
     */
    private void showTrainingList(YueBaoData.SubjectKnowledgeInfoListBean bean) {
        if (bean != null && bean.getTrainingList() != null && bean.getTrainingList().size() > 0) {
            trainingLayout.setVisibility(View.VISIBLE);
            YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean frequentTestTraining = null;
            YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean progressiveTraining = null;
            YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean needStrengthenTraining = null;

            for (YueBaoData.SubjectKnowledgeInfoListBean.TrainingListbean item : bean.getTrainingList()) {
                switch (item.getType()) {
                    case 2:
                        frequentTestTraining = item;
                        break;
                    case 3:
                        progressiveTraining = item;
                        break;
                    case 4:
                        needStrengthenTraining = item;
                        break;
                }

            }

            if (frequentTestTraining != null) {
                frequentSection.setVisibility(View.VISIBLE);
                trainingCountText.setText("" + frequentTestTraining.getCount());
            } else {
                frequentSection.setVisibility(View.GONE);
            }

            if (progressiveTraining != null) {
                progressLayout.setVisibility(View.VISIBLE);
                progressCountText.setText("" + progressiveTraining.getCount());
                progressKnowledgeText.setText("" + progressiveTraining.getProgressiveKnowledgeCount());
                // Pie type 1 draws on the progress pie from the two progress counts.
                setupPie(progressiveTraining.getProgressiveKnowledgeCount(), progressiveTraining.getNotProgressiveKnowledgeCount(), 1);
            } else {
                progressLayout.setVisibility(View.GONE);
            }

            if (needStrengthenTraining != null) {
                frequentCountLayout.setVisibility(View.VISIBLE);
                frequentCountText.setText("" + needStrengthenTraining.getCount());
                // The same entry feeds two pies: types 2 and 3 pick the frequent and strengthen
                // pies, filled with the mastered counts and then those needing strengthening.
                setupPie(needStrengthenTraining.getMasteredFrequentTestKnowledgeCount(), needStrengthenTraining.getOtherMasteredKnowledgeCount(), 2);
                setupPie(needStrengthenTraining.getNeedStrengthenFrequentTestKnowledgeCount(), needStrengthenTraining.getOtherNeedStrengthenKnowledgeCount(), 3);

                // Four counts are formatted into an HTML string resource and rendered with
                // Html.fromHtml.
                knowledgeSummaryText.setText(Html.fromHtml(String.format(getString(R.string.knowledge_summary_text_str),
                        needStrengthenTraining.getTotalKnowledgeCount(), needStrengthenTraining.getFrequentTestKnowledgeCount(),
                        needStrengthenTraining.getMasteredKnowledgeCount(), needStrengthenTraining.getNeedStrengthenKnowledgeCount())));

                // Cleared before refilling so the list never mixes two subjects' entries.
                strengthenList.clear();
                if (needStrengthenTraining.getNeedStrenthenKnowledgeList() != null &&
                        needStrengthenTraining.getNeedStrenthenKnowledgeList().size() > 0) {
                    strengthenRecycler.setVisibility(View.VISIBLE);
                    strengthenList.addAll(needStrengthenTraining.getNeedStrenthenKnowledgeList());
                    strengthenAdapter.notifyDataSetChanged();
                } else {
                    strengthenRecycler.setVisibility(View.GONE);
                }

            } else {
                frequentCountLayout.setVisibility(View.GONE);
            }

        } else {
            trainingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills one of three pies with two slices. pieType 1 picks the progress pie with its own
     * labels, 2 the frequent pie, and 3 the strengthen pie with other colors. The first count
     * becomes the slice with text2 and color2, the second the slice with text1 and color1.
     * pieChartLayout is shared by all three pies, so the last call decides whether it is visible.
     */
    private void setupPie(int knowledgeCount, int notInlearnedCount, int pieType) {
        String text1 = "常考点";
        String text2 = "非常考点";

        CustomPieChartView pie = null;
        String color1 = "#B7F1E1";
        String color2 = "#5CB1F8";
        switch (pieType) {
            case 1:
                pie = progressPie;
                text1 = "未提升";
                text2 = "有提升";
                break;
            case 2:
                pie = frequentPie;
                break;
            case 3:
                pie = strengthenPie;
                color1 = "#FDE466";
                color2 = "#FF6465";
                break;
            default:
                text1 = "";
                text2 = "";
                color1 = "";
                color2 = "";
                break;
        }

        // Both counts zero: the chosen pie and the shared layout are hidden instead of drawing an
        // empty circle.
        if (knowledgeCount == 0 && notInlearnedCount == 0) {
            pie.setVisibility(View.GONE);
            pieChartLayout.setVisibility(View.GONE);
        } else {
            pie.setVisibility(View.VISIBLE);
            pieChartLayout.setVisibility(View.VISIBLE);


            List<CustomPieChartView.PieItem> items = new ArrayList<>();
            CustomPieCartEntity item1 = new CustomPieCartEntity();
            item1.setDescription(text2);
            item1.setValue(knowledgeCount);
            item1.setColor(color2);
            items.add(item1);

            CustomPieCartEntity item2 = new CustomPieCartEntity();
            item2.setDescription(text1);
            item2.setValue(notInlearnedCount);
            item2.setColor(color1);
            items.add(item2);

            pie.setData(items);
            // The title is blank, and clicks, animation and flags are all turned off, so the pie
            // is static.
            pie.setTitleText("");

            pie.setClick(false);
            pie.setAnimEnable(false);
            pie.setFlagEnabled(false);
        }

    }

    /**
     * For the selected subject, shows the learned-unit text and module list when that subject has
     * learned units, else the no-unit layout. A subject matching none of the three strings, or a
     * null or empty subject list, leaves both layouts as they were.
     */
    private void showLearnedUnits(String subject) {
        if (yueBaoData.getSubjectKnowledgeInfoList() != null && yueBaoData.getSubjectKnowledgeInfoList().size() > 0) {
            YueBaoData.SubjectKnowledgeInfoListBean chinese = null, math = null, english = null;
            for (YueBaoData.SubjectKnowledgeInfoListBean bean : yueBaoData.getSubjectKnowledgeInfoList()) {
                if (getString(R.string.sub_chinese).equals(bean.getSubject())) {
                    chinese = bean;
                } else if (getString(R.string.sub_math).equals(bean.getSubject())) {
                    math = bean;
                } else if (getString(R.string.sub_english).equals(bean.getSubject())) {
                    english = bean;
                }
            }

            if (getString(R.string.sub_chinese).equals(subject)) {
                if (chinese != null && chinese.getLearnedUnitList() != null && chinese.getLearnedUnitList().size() > 0) {
                    learnedUnitLayout.setVisibility(View.VISIBLE);
                    noUnitLayout.setVisibility(View.GONE);
                    showLearnedUnitText(chinese);
                    showModuleList(chinese);
                } else {
                    learnedUnitLayout.setVisibility(View.GONE);
                    noUnitLayout.setVisibility(View.VISIBLE);
                }
            } else if (getString(R.string.sub_math).equals(subject)) {
                if (math != null && math.getLearnedUnitList() != null && math.getLearnedUnitList().size() > 0) {
                    learnedUnitLayout.setVisibility(View.VISIBLE);
                    noUnitLayout.setVisibility(View.GONE);
                    showLearnedUnitText(math);
                    showModuleList(math);
                } else {
                    learnedUnitLayout.setVisibility(View.GONE);
                    noUnitLayout.setVisibility(View.VISIBLE);
                }
            } else if (getString(R.string.sub_english).equals(subject)) {
                if (english != null && english.getLearnedUnitList() != null && english.getLearnedUnitList().size() > 0) {
                    learnedUnitLayout.setVisibility(View.VISIBLE);
                    noUnitLayout.setVisibility(View.GONE);
                    showLearnedUnitText(english);
                    showModuleList(english);
                } else {
                    learnedUnitLayout.setVisibility(View.GONE);
                    noUnitLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A null bean changes nothing. Otherwise the list is cleared, then refilled and shown, or the
     * recycler is hidden when the bean has no modules.
     */
    private void showModuleList(YueBaoData.SubjectKnowledgeInfoListBean bean) {
        if (bean != null) {
            List<YueBaoData.SubjectKnowledgeInfoListBean.ModuleList> list = bean.getModuleList();
            moduleList.clear();
            if (list != null && list.size() > 0) {
                moduleRecycler.setVisibility(View.VISIBLE);
                moduleList.addAll(list);
                moduleAdapter.notifyDataSetChanged();
            } else {
                moduleRecycler.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds lastMonth plus a prefix, then the unit names joined by the comma resource and the
     * closing resource. Units A and B give month, prefix, A, comma, B, closing. A one-unit list
     * would get the same text from the loop as from the else branch.
     */
    private void showLearnedUnitText(YueBaoData.SubjectKnowledgeInfoListBean bean) {
        String learnedUnitStr = lastMonth + getString(R.string.tab_tip_str);
        if (bean != null && bean.getLearnedUnitList() != null && bean.getLearnedUnitList().size() > 0) {
            if (bean.getLearnedUnitList().size() > 1) {
                for (int i = 0; i < bean.getLearnedUnitList().size(); i++) {
                    learnedUnitStr = learnedUnitStr + bean.getLearnedUnitList().get(i).getUnitName();
                    if (i == bean.getLearnedUnitList().size() - 1) {
                        learnedUnitStr = learnedUnitStr + getString(R.string.tab_tip_str2);
                    } else {
                        learnedUnitStr = learnedUnitStr + getString(R.string.str_comma);
                    }
                }
            } else {
                learnedUnitStr = learnedUnitStr + bean.getLearnedUnitList().get(0).getUnitName() + getString(R.string.tab_tip_str2);
            }

            learnedUnitText.setText(learnedUnitStr);
        } else {
            learnedUnitText.setText("");
        }
    }

    /**
     * Shows a full-screen dialog with the points change and dims the activity to alpha 0.2 until
     * it closes. The text states a gain or a loss by sign, with Math.abs giving the amount; zero
     * leaves the inflated text. The dialog is returned already shown, and two seconds later a task
     * dismisses integralDialog and sends requestMonthlyData.
     */
    public Dialog showIntegralDialog() {
        Dialog dialog = new AlertDialog.Builder(getActivity(), R.style.Dialog_NoTitle).create();//创建一个样式为dialog的dialog
        dialog.show();

        // Width and height are set on the dialog that is already showing, making it fill the
        // screen.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;//设置宽为全屏
        params.height = WindowManager.LayoutParams.MATCH_PARENT;//设置高为全屏
        dialog.getWindow().setAttributes(params);

        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_p_report_add_integral_layout, null);
        dialog.setContentView(contentView);

        TextView tipText = contentView.findViewById(R.id.tip_text);
        TextView integralText = contentView.findViewById(R.id.add_integral_text);

        tipText.setText(getString(R.string.report_tip_str));

        if (yueBaoData.getAddIntegral() > 0) {
            integralText.setText(String.format(getString(R.string.add_integral_str), Math.abs(yueBaoData.getAddIntegral())));
        } else if (yueBaoData.getAddIntegral() < 0) {
            integralText.setText(String.format(getString(R.string.less_integral_str), Math.abs(yueBaoData.getAddIntegral())));
        }

        // This dims the host activity window, separate from the dialog's own window.
        Window window=getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 0.2f;
        window.setAttributes(lp);
        // Restores full opacity however the dialog is closed, including the delayed dismiss below.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Window window=getActivity().getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.alpha = 1.0f;
                window.setAttributes(lp);
            }
        });


        // Runs 2000 ms later and dismisses whatever integralDialog holds at that moment, which the
        // share dialog may have replaced, before sending the monthly request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                if (integralDialog != null) {
                    integralDialog.dismiss();
                }

                requestMonthlyData();
            }
        }, 2000);

        return dialog;
    }

    /**
     * 各科分享入口
     */
    private void showShareDialog() {
        // Builds the title and content from the current calendar year, lastMonth and subjectName
        // and shows a two-button dialog. Cancel closes it and re-arms shareReady. Confirm shares
        // the PDF through downloadPdfAndShare when pdfPath is set, storing the returned URL for
        // onResume; otherwise it captures the scroll view, saves it and sends it as an image.
        String month = Calendar.getInstance().get(Calendar.YEAR) + "年" + lastMonth + "月";
        String titleStr = String.format(getString(R.string.dialog_title_share_str), month, subjectName);
        String contentStr = String.format(getString(R.string.dialog_content_share_str), month, subjectName);
        integralDialog = DialogHelper.createSimpleDialog(context, titleStr, getString(R.string.cancel), getString(R.string.save_email_str), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (integralDialog != null && integralDialog.isShowing()) {
                    integralDialog.dismiss();
                }

                shareReady = true;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (integralDialog != null && integralDialog.isShowing()) {
                    integralDialog.dismiss();
                }

                if (TextUtils.isEmpty(pdfPath)) {
                    // The share button is hidden during the capture so it does not appear in the
                    // screenshot, then shown again.
                    shareButton.setVisibility(View.INVISIBLE);

                    Bitmap bitmap = ImageLoader.captureScrollView(scrollView);
                    String bitmapFilePath = MediaFileUtils.saveReportImage(bitmap);
                    shareImageToWeChat(contentStr, bitmap, bitmapFilePath);
                    shareButton.setVisibility(View.VISIBLE);
                } else {
                    shareReady = true;
                    // The returned URL is kept so onResume can pass it to deleteLocalPdf after the
                    // share.
                    downloadUrl = WeixinReportShare.getInstance(context).downloadPdfAndShare(pdfPath);
                }
            }
        });


        // The dialog is shown only if the helper returned one, and shareReady is cleared so the
        // share button ignores taps while it is open.
        if (integralDialog != null) {
            shareReady = false;
            integralDialog.show();
        }
    }

    /**
     * Sends an image message to the WeChat chat scene. A non-empty saved path is sent by path,
     * otherwise the bitmap is embedded. The thumbnail is a 200 by 200 scaled copy, after which the
     * source bitmap is recycled, so callers must not use it afterwards. The transaction id is the
     * description plus the current time in milliseconds, and shareReady is re-armed at the end.
     */
    public void shareImageToWeChat(String description, Bitmap bitmap, String shareImagePath) {
        dismissLoading();
        WXImageObject imageObject;
        if (!TextUtils.isEmpty(shareImagePath)) {
            // 本地路径
            imageObject = new WXImageObject();
            imageObject.setImagePath(shareImagePath);
        } else {
            // bitmap
            imageObject = new WXImageObject(bitmap);
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        int size = 200;

        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
        bitmap.recycle();
        msg.thumbData = ImageLoader.toThumbBytes(thumbBitmap);  // 设置缩略图


        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = description + Long.toString(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;  // 目标场景
        // 调用api接口，发送数据到微信
        SSApplication.wxApi.sendReq(req);

        shareReady = true;

    }

    /**
     * Dismisses the loading dialog when one is set; a null field is ignored.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 分享月度报告
     */
    private void shareReport() {
        // Delegates to shareToWeChat, which reads the shareScene set by the popup item.
        shareToWeChat();
    }


    /**
     * Sends the report's share link as a web page message. An empty link shows a toast, clears
     * PStudyReportProActivity.pendingShare and stops. Scene 1 goes to a chat with a fixed title,
     * scene 2 to the timeline with the student-name text as title; any other scene sets neither
     * the scene nor the title. After sending, pendingShare is set true.
     */
    private void shareToWeChat() {

        if (TextUtils.isEmpty(yueBaoData.getShareLink())) {
            ToastUtils.showToast(context, getString(R.string.tips_str));

            PStudyReportProActivity.pendingShare = false;

            return;
        }

        WXMediaMessage msg = new WXMediaMessage();

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = yueBaoData.getShareLink();
        msg.mediaObject = webpage;

        // The description fills the student name into a format resource.
        msg.description = String.format(getString(R.string.share_study_report_des), yueBaoData.getStudentName());

        // The thumbnail comes from a bundled image resource.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.share_yuebao_icon);
        msg.thumbData = ImageLoader.toThumbBytes(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();

        switch (shareScene) {
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                msg.title = getString(R.string.yuebao_share_title_str1);
                break;
            case 2:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                msg.title = String.format(getString(R.string.share_study_report_des), yueBaoData.getStudentName());
                break;
        }

        // The current time in milliseconds gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        SSApplication.wxApi.sendReq(req);

        PStudyReportProActivity.pendingShare = true;
    }

    /**
     * Requests the growth report for vipId with empty year and month fields, on the schedulers
     * from applySchedulers. Any response hides the loading layout; status "success" goes to
     * showReportData, while any other status shows the empty layout and the server message as a
     * toast. An error runs ErrorConsumer's handling, then hides the loading layout and shows the
     * empty layout.
     */
    public void requestLearningReport() {

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("vipId", vipId);
        paramMap.put("year", "");
        paramMap.put("month", "");

        ApiClient.instance().service().getLearningGrowthReport(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(paramMap))
                .compose(ApiClient.applySchedulers())
                .subscribe(new io.reactivex.functions.Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) {
                        log.Logger.debug(logTag, "learningGrowthReport data=" + responseResult);

                        loadingLayout.setVisibility(View.GONE);

                        if ("success".equals(responseResult.getStatus())) {
                            showReportData(responseResult);
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            contentLayout.setVisibility(View.GONE);
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        super.onError(e);
                        log.Logger.debug(logTag, "learningGrowthReportForMonth e=" + e.getMessage());
                        emptyLayout.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Single entry point for loading, called once from onCreateView.
     */
    private void loadData() {
        requestLearningReport();
    }

}
