/*
 * Shows one child's learning report for a date range and subject. onCreateView binds the views and
 * listeners, then posts a JSON request with vipId, subject and the two dates. Gson parses the
 * response into StudyReportData, which fills the score header, a knowledge-point pie chart with a
 * paged legend, a knowledge ranking list, a question-type list and seven day tabs. The data pass
 * and the click handlers share reportData, knowledgePointProportions, selectedIndex, pieOffset and
 * otherProportion, so the pie arrows and day tabs act on whatever the last response left there.
 * setVipId and setChildInfo must be called before the view is created, because the first load and
 * the ranking adapter read those fields during onCreateView. Sharing either sends a screenshot of
 * the scroll view to WeChat or hands a PDF path to WeixinReportShare, and after each report a size
 * check may have the WebView rebuild that PDF while the share button is disabled.
 */
package app.printing;

import com.bralavio.fullparent.R;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bralavio.fullparent.Master.CuoTiNewActivity;
import com.bralavio.fullparent.Master.OrganRecoQuestionWebActivity;
import com.bralavio.fullparent.Master.OrganStudyHistoryDtActivity;
import com.bralavio.fullparent.Master.OrganZhouBaoEnglishVideoListActivity;
import com.bralavio.fullparent.Parent.Data.PieCartNewEntity;
import com.bralavio.fullparent.Parent.Data.StudyReportData;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.MessageDialog;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.WeixinReportShare;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PieChartViewNew;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.QuestionMasteryAdapter;
import app.adapter2.KnowledgePointProportionAdapter;
import app.adapter2.KnowledgeProgressAdapter;
import app.adapter2.WrongKnowledgeAdapter;
import app.model.ResponseResult;
import app.network.ResultCallback;
import log.Logger;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import rxcallback.ResponseConsumer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StudyReportFragment extends Fragment {
    private String tag = "OrganZhouBaoNewFragment";

    private Context context;
    /**
     * Last parsed report, assigned only in applyReportResponse. The click handlers, the share
     * dialog and the PDF check read it directly, so they expect a report to have arrived before
     * they run.
     */
    private StudyReportData reportData;
    public Gson gson;

    /**
     * Sent as vipId with every report request and passed on to the history, mistake-book and
     * recommended-question screens. Set through setVipId before onCreateView, because the ranking
     * adapter reads it while the views are being bound.
     */
    private String vipId;
    // 科目
    private String subject = "";
    private MessageDialog progressDialog;
    private ImageView backButton;
    private TextView dateRangeText;
    private ImageView closeButton;
    private TextView shareButton;

    // 按天的TAB
    private TextView dayTab1;
    private TextView dayTab2;
    private TextView dayTab3;
    private TextView dayTab4;
    private TextView dayTab5;
    private TextView dayTab6;
    private TextView dayTab7;
    private TextView dayDot1;
    private TextView dayDot2;
    private TextView dayDot3;
    private TextView dayDot4;
    private TextView dayDot5;
    private TextView dayDot6;
    private TextView dayDot7;
    private LinearLayout historyTab;

    private ImageView scoreIcon;
    private TextView scoreText;
    private TextView scoreLevelText;
    private TextView totalKnowledgeText;
    private TextView questionCountText;
    private TextView wrongCountText;
    private ImageView dayIndicator1;
    private ImageView dayIndicator2;
    private ImageView dayIndicator3;
    private ImageView dayIndicator4;
    private ImageView dayIndicator5;
    private ImageView dayIndicator6;
    private ImageView dayIndicator7;
    private TextView dayDate1;
    private TextView dayDate2;
    private TextView dayDate3;
    private TextView dayDate4;
    private TextView dayDate5;
    private TextView dayDate6;
    private TextView dayDate7;
    private PieChartViewNew pieChart;
    private LinearLayout summaryLayout;
    private LinearLayout historyButton;
    /**
     * Chooses the header in bindViews. True shows the date-range header with the begin-end text
     * and hides rangeHeaderLayout. False hides the date-range header instead.
     */
    private boolean isWeeklyRange = false;
    /**
     * The report range, computed from the current date when the fragment is constructed. Nothing
     * here reassigns it. loadWeeklyReport sends it with hyphens turned into dots, while the share
     * texts and the intent extras use it unchanged.
     */
    private String beginDate = DateUtils.getBeginDate(new Date());
    private String endDate = DateUtils.getEndDate(new Date());
    private TextView emptyButton;
    private LinearLayout mistakeBookLayout;
    /**
     * When true, showReportData only fills the ranking list, with detail turned off, and logs the
     * other lists without drawing them.
     */
    private boolean demoMode = false;

    private boolean pdfReady = true;
    private WebView webView;
    private View rootView;
    private WindowManager.LayoutParams windowParams;
    private PopupWindow sharePopup;
    private TextView reportTitleText;
    private RelativeLayout rangeHeaderLayout;
    private RelativeLayout demoHeaderLayout;
    private TextView subjectLabel1, subjectLabel2, subjectLabel3;
    private RelativeLayout pdfLayout;
    private RelativeLayout subjectLayout1, subjectLayout2, subjectLayout3;
    private ImageView subjectCheck1, subjectCheck2, subjectCheck3;
    private ImageView prevButton;
    private ImageView nextButton;

    private LinearLayout noDayDataLayout, homeworkUncorrectLayout;

    private LinearLayout pieContainer;
    private Dialog shareDialog;
    private RecyclerView knowledgePointRecycler;
    private RelativeLayout loadingLayout;
    private GifView loadingGif;
    private RelativeLayout placeholderLayout;
    private LinearLayout reportContentLayout;

    private LinearLayout emptyLayout;

    private LineChart lineChart;
    /**
     * The legend below the pie. It receives knowledgePointProportions together with pieOffset and
     * selectedIndex each time the highlighted slice changes.
     */
    private KnowledgePointProportionAdapter knowledgePointAdapter;
    private QuestionMasteryAdapter questionTypeAdapter;
    private KnowledgeProgressAdapter dayKnowledgeAdapter;

    /**
     * Ranking list adapter. It is configured once in bindViews with the type "1" and vipId, and
     * gets the report dates on each full load.
     */
    private WrongKnowledgeAdapter knowledgeSortAdapter;
    private NestedScrollView scrollView;
    private RecyclerView knowledgeSortRecycler;
    private RelativeLayout englishVideoEntry;
    private LinearLayout questionTypeLayout;
    private RecyclerView questionTypeRecycler;
    private RecyclerView dayKnowledgeRecycler;
    /**
     * Offset passed to the legend adapter alongside selectedIndex. Both arrow handlers keep it
     * equal to max(0, selectedIndex - 1), and each new report resets it to 0.
     */
    private int pieOffset = 0;
    // 饼图超过8项时“其他”的占比
    private double otherProportion = 0.0;
    /**
     * Index of the pie slice that is highlighted and rotated into place. The arrows keep it
     * between 0 and 7 and below the size of the merged list, and every new report resets it to 0.
     */
    private int selectedIndex = 0;
    /**
     * Pie and legend source. It holds the report's main proportion list, or, when an other-list
     * arrives, the main list minus its last entry followed by every other-list entry. It is
     * refilled in place, never replaced, so the adapter and calculatePieAngle always see the
     * current data.
     */
    private List<StudyReportData.KnowledgePointProportionListBean> knowledgePointProportions = new ArrayList<>();
    private String lastSubject = "";
    private List<StudyReportData.ModuleList> moduleLists = new ArrayList<>();
    // 技能掌握度列表
    private List<StudyReportData.SkillMasteryListBean> skillMasteryList = new ArrayList<>();
    // 题型掌握度列表
    private List<StudyReportData.QuestionTypeMasteryListBean> questionTypeList = new ArrayList<>();
    // 渐进式知识列表list
    private List<StudyReportData.ProgressiveKnowledgeListBean> progressiveKnowledgeList = new ArrayList<>();
    // 每一天按天的列表对象
    private List<StudyReportData.dayOfWeekVoListBean> dayOfWeekList = new ArrayList<>();

    /**
     * Rows for the currently selected day only. showDayKnowledgeForDay clears and refills it, and
     * dayKnowledgeAdapter displays it.
     */
    private List<StudyReportData.dayOfWeekKnowledgeVOListBean> dayKnowledgeList = new ArrayList<>();

    /**
     * Ranking rows, cleared and refilled in place by showReportData before notifying
     * knowledgeSortAdapter.
     */
    private List<StudyReportData.knowledgeSortListBean> knowledgeSortList = new ArrayList<>();

    private String childName;
    private String childImageUrl;

    /**
     * First guard on the history tab: it turns false when a tap is accepted and back to true once
     * openRecoQuestionWeb has started the screen.
     */
    private boolean clickEnabled = true;
    /**
     * Time of the last accepted history-tab tap. A new tap counts only when more than 500 ms have
     * passed since then.
     */
    private long lastClickTime = 0L;

    //是否分享
    private boolean shareEnabled = true;
    /**
     * Holds whatever downloadPdfAndShareWithSubject returned for the most recent PDF share.
     */
    private String generatedPdfPath = "";

    // 饼图颜色
    private String[] pieColors;
    /**
     * Chat target read by shareToWeChat. 1 sends to a single chat, 2 to the timeline, and any
     * other value leaves the request's scene unset. The share popup's first option sets it to 1.
     */
    private int shareScene;
    private boolean dataLoaded = false;

    private TextView childNameText;
    private RoundedImageView childAvatar;
    private RelativeLayout contentRoot;
    private RelativeLayout titleBar;
    private RelativeLayout headerLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_study_report, container, false);
        context = getActivity();
        gson = new Gson();
        // The order matters. initData sets the default subject and colours. bindViews assigns
        // every view field and builds the popup. bindClickListeners attaches to those fields, and
        // only then does loadReportData start the request whose callbacks write into the views.
        initData();
        bindViews(view);
        bindClickListeners();
        loadReportData();
        return view;
    }

    private void initData() {
        // The default subject is homepage_main_fragment_text_16. It decides the first request, the
        // report title and the thumbnail chosen in shareToWeChat.
        subject = getString(R.string.homepage_main_fragment_text_16);
        // Eight colours, one per possible pie slice. updatePieChart never builds more than eight
        // slices (at most seven named ones plus one aggregate) and indexes this array by slice
        // position.
        pieColors = new String[]{"#4a89fe", "#21beff", "#21ffd8", "#ffe221", "#ffc321", "#fcaa0b", "#ff6263", "#f84678"};
    }


    // 绑定界面控件的回调函数
    private void bindClickListeners() {
        englishVideoEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video list opens only when the subject equals weekly_report_fragment2_text_4
                // and the report holds at least one video link. This is the same test that
                // decides, in showReportData, whether the entry is visible.
                if (subject.equals(getResources().getString(R.string.weekly_report_fragment2_text_4)) && reportData.getEnglishKnowledgeVideoLinkVoList() != null && reportData.getEnglishKnowledgeVideoLinkVoList().size() > 0) {
                    Intent toEnglishVideoListIntent = new Intent(context, OrganZhouBaoEnglishVideoListActivity.class);
                    toEnglishVideoListIntent.putExtra("englishVideoList", (Serializable) reportData.getEnglishKnowledgeVideoLinkVoList());
                    context.startActivity(toEnglishVideoListIntent);
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // shareEnabled is cleared while the share dialog is up. Repeat taps do nothing
                // until a dialog button, or a finished image share, sets it back.
                if (shareEnabled) {
                    showShareDialog();
                }
            }
        });

        subjectLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each subject card stores its resource string in subject, refreshes the highlight
                // and fetches the report again for the same dates. The old report stays on screen
                // until the new response redraws it.
                subject = getResources().getString(R.string.homepage_main_fragment_text_16);
                updateSubjectSelection();
                loadReportData();
            }
        });

        subjectLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = getResources().getString(R.string.subject_math);
                updateSubjectSelection();
                loadReportData();
            }
        });

        subjectLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subject = getResources().getString(R.string.subject_english);
                updateSubjectSelection();
                loadReportData();
            }
        });

        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Puts the window back to full opacity when the popup closes, using the
                // LayoutParams captured in bindViews.
                windowParams.alpha = 1f;
                getActivity().getWindow().setAttributes(windowParams);
            }
        });

        dayTab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every day tab runs the same three steps: show its indicator, restyle all tabs
                // with this one marked as selected, and load that day's rows. The rows are found
                // by matching the tab's own text, which updateDayTabs copied from getDayOfWeekStr,
                // so the label and the lookup key always agree.
                showDayIndicator(1);
                updateDayTabs(reportData.getDayOfWeekVoList(), dayTab1);
                showDayKnowledgeForDay(dayTab1.getText().toString());
            }
        });

        dayTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDayIndicator(2);
                updateDayTabs(reportData.getDayOfWeekVoList(), dayTab2);
                showDayKnowledgeForDay(dayTab2.getText().toString());
            }
        });

        dayTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDayIndicator(3);
                updateDayTabs(reportData.getDayOfWeekVoList(), dayTab3);
                showDayKnowledgeForDay(dayTab3.getText().toString());
            }
        });

        dayTab4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDayIndicator(4);
                updateDayTabs(reportData.getDayOfWeekVoList(), dayTab4);
                showDayKnowledgeForDay(dayTab4.getText().toString());
            }
        });

        dayTab5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDayIndicator(5);
                updateDayTabs(reportData.getDayOfWeekVoList(), dayTab5);
                showDayKnowledgeForDay(dayTab5.getText().toString());
            }
        });

        dayTab6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDayIndicator(6);
                updateDayTabs(reportData.getDayOfWeekVoList(), dayTab6);
                showDayKnowledgeForDay(dayTab6.getText().toString());
            }
        });

        dayTab7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDayIndicator(7);
                updateDayTabs(reportData.getDayOfWeekVoList(), dayTab7);
                showDayKnowledgeForDay(dayTab7.getText().toString());

            }
        });

        historyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two guards work together here. The 500 ms window drops rapid repeat taps, and
                // clickEnabled stays false until openRecoQuestionWeb has handed the intent to
                // startActivity.
                if (System.currentTimeMillis() - lastClickTime > 500) {
                    lastClickTime = System.currentTimeMillis();
                    if (clickEnabled) {
                        clickEnabled = false;
                        openRecoQuestionWeb();
                    }
                }
            }
        });

        mistakeBookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mistakeBookIntent = new Intent(context, CuoTiNewActivity.class);
                // vipId reaches the mistake-book screen as the Intent's type, not as an extra, so
                // that screen must read it from there.
                mistakeBookIntent.setType(vipId);
                startActivity(mistakeBookIntent);
            }
        });

        emptyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves the highlight back one slice. For example, going from index 3 to 2 gives
                // pieOffset 1, and going from 1 to 0 gives offset 0 and switches the left arrow to
                // its _2 drawable. The right arrow goes back to its normal drawable because a
                // later slice now exists.
                if (selectedIndex > 0) {
                    selectedIndex -= 1;
                    if (selectedIndex == 0) {
                        prevButton.setBackground(getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg_2));
                    }
                    nextButton.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_next_button_bg));
                    if (selectedIndex < 2) {
                        pieOffset = 0;
                    } else {
                        pieOffset = selectedIndex - 1;
                    }
                    // The legend and the pie follow the same index. The adapter gets the new
                    // window, the pie gets the negated angle from calculatePieAngle, and the
                    // chosen slice is pushed out.
                    knowledgePointAdapter.setProportionList(knowledgePointProportions, pieOffset, selectedIndex);
                    pieChart.setSweepedAngle(calculatePieAngle(selectedIndex));
                    pieChart.setProtrudePart(selectedIndex);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps forward while a later entry exists and the index is below 7, because the
                // pie holds at most eight slices. With five entries it goes 0, 1, 2, 3, 4, and at
                // 4 (size - 1) the right arrow takes its _2 drawable. With twelve merged entries
                // it stops at 7, where the aggregate slice sits.
                if (selectedIndex < knowledgePointProportions.size() - 1 && selectedIndex < 7) {
                    prevButton.setBackground(getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg));
                    selectedIndex += 1;
                    if (selectedIndex == knowledgePointProportions.size() - 1 || selectedIndex == 7) {
                        nextButton.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_next_button_bg_2));
                    }
                    // After the increment the index is at least 1, so selectedIndex - 1 is never
                    // negative here.
                    pieOffset = selectedIndex - 1;
                    knowledgePointAdapter.setProportionList(knowledgePointProportions, pieOffset, selectedIndex);
                    pieChart.setSweepedAngle(calculatePieAngle(selectedIndex));
                    pieChart.setProtrudePart(selectedIndex);
                }
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent historyIntent = new Intent(context, OrganStudyHistoryDtActivity.class);
                historyIntent.putExtra("vipId", vipId);
                // type is fixed at 1 for this screen. The child's name and image URL are the ones
                // given to setChildInfo.
                historyIntent.putExtra("type", 1);
                historyIntent.putExtra("childName", childName);
                historyIntent.putExtra("childImageUrl", childImageUrl);
                startActivity(historyIntent);
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // This is a hard switch, not a fade. The title bar is fully opaque for scroll
                // positions 0 to 99 and fully transparent from 100 on.
                if (scrollY < 100) {
                    titleBar.setAlpha(1f);
                } else {
                    titleBar.setAlpha(0f);
                }
            }
        });
    }

    private void openRecoQuestionWeb() {
        List<StudyReportData.KnowledgePointMasteryListBean> masteryItems = new ArrayList<>();
        for (StudyReportData.ModuleList moduleItem : reportData.getModuleList()) {
            for (StudyReportData.KnowledgePointMasteryListBean questionItem : moduleItem.getKnowledgePointMasteryList()) {
                masteryItems.add(questionItem);
            }
        }
        // The dates go in their original hyphenated form, not the dotted form sent to the report
        // API. child_name is read from the on-screen label rather than from the childName field.
        Intent intent = new Intent(context, OrganRecoQuestionWebActivity.class);
        intent.putExtra("vipId", vipId);
        intent.putExtra("subject", subject);
        intent.putExtra("begintime", beginDate);
        intent.putExtra("endtime", endDate);
        if (childNameText.getText() != null) {
            intent.putExtra("child_name", childNameText.getText().toString());
        }
        startActivity(intent);
        // Re-arms the history tab once startActivity has returned, so the next tap only has to
        // clear the 500 ms window.
        clickEnabled = true;
    }


    private void bindViews(View rootView) {
        // Must run before bindClickListeners. Every listener, including the popup's dismiss hook,
        // attaches to fields assigned here, and setupSharePopup at the end creates the popup that
        // bindClickListeners uses.
        demoHeaderLayout = rootView.findViewById(R.id.date_range_layout);
        backButton = rootView.findViewById(R.id.back_button_2);
        dateRangeText = rootView.findViewById(R.id.count_text);
        rangeHeaderLayout = rootView.findViewById(R.id.range_header_layout);
        historyButton = rootView.findViewById(R.id.history_button);
        closeButton = rootView.findViewById(R.id.close_button);
        englishVideoEntry = rootView.findViewById(R.id.detail_panel);
        // isWeeklyRange is read before any data arrives, so the header choice is made once per
        // view creation.
        if (isWeeklyRange) {
            dateRangeText.setText(beginDate + "-" + endDate);
            rangeHeaderLayout.setVisibility(View.GONE);
        } else {
            demoHeaderLayout.setVisibility(View.GONE);
        }
        pieContainer = rootView.findViewById(R.id.cuoti_knowledge_point_rate);
        pdfLayout = rootView.findViewById(R.id.pdf_layout);
        shareButton = rootView.findViewById(R.id.share_button);
        contentRoot = rootView.findViewById(R.id.content_root);
        titleBar = rootView.findViewById(R.id.content_layout_3);
        headerLayout = rootView.findViewById(R.id.header_layout);

        // 绑定界面控件对象
        subjectLayout1 = rootView.findViewById(R.id.chart_layout);
        subjectLayout2 = rootView.findViewById(R.id.card_layout2);
        subjectLayout3 = rootView.findViewById(R.id.card_layout3);
        subjectLabel1 = rootView.findViewById(R.id.tv_chinese);
        subjectLabel2 = rootView.findViewById(R.id.range_text);
        subjectLabel3 = rootView.findViewById(R.id.tv_english);
        subjectCheck1 = rootView.findViewById(R.id.chinese_icon);
        subjectCheck2 = rootView.findViewById(R.id.medal_icon);
        subjectCheck3 = rootView.findViewById(R.id.math_icon);
        childAvatar = rootView.findViewById(R.id.avatar_image2);
        childNameText = rootView.findViewById(R.id.tv_current_child_name);
        scoreText = rootView.findViewById(R.id.name_text);
        scoreIcon = rootView.findViewById(R.id.study_circle_image);
        scoreLevelText = rootView.findViewById(R.id.accuracy_text);
        totalKnowledgeText = rootView.findViewById(R.id.total_knowledge_text);
        questionCountText = rootView.findViewById(R.id.total_cuoti_tv2);
        wrongCountText = rootView.findViewById(R.id.total_cuoti_tv4);

        dayIndicator1 = rootView.findViewById(R.id.first_day_icon);
        dayIndicator2 = rootView.findViewById(R.id.flag_icon);
        dayIndicator3 = rootView.findViewById(R.id.book_icon);
        dayIndicator4 = rootView.findViewById(R.id.check_icon);
        dayIndicator5 = rootView.findViewById(R.id.level5_icon);
        dayIndicator6 = rootView.findViewById(R.id.level6_icon);
        dayIndicator7 = rootView.findViewById(R.id.eighth_icon);

        // 绑定按天的TAB对象
        dayTab1 = rootView.findViewById(R.id.day7_label);
        dayTab2 = rootView.findViewById(R.id.day6_label);
        dayTab3 = rootView.findViewById(R.id.day5_label);
        dayTab4 = rootView.findViewById(R.id.day4_label);
        dayTab5 = rootView.findViewById(R.id.day3_label);
        dayTab6 = rootView.findViewById(R.id.day1_label);
        dayTab7 = rootView.findViewById(R.id.day2_label);

        dayDot1 = rootView.findViewById(R.id.day7_dot);
        dayDot2 = rootView.findViewById(R.id.day5_dot);
        dayDot3 = rootView.findViewById(R.id.day4_dot);
        dayDot4 = rootView.findViewById(R.id.day3_dot);
        dayDot5 = rootView.findViewById(R.id.day1_dot);
        dayDot6 = rootView.findViewById(R.id.day2_dot);
        dayDot7 = rootView.findViewById(R.id.day7_date_text);

        dayDate1 = rootView.findViewById(R.id.day6_dot);
        dayDate2 = rootView.findViewById(R.id.day6_date_text);
        dayDate3 = rootView.findViewById(R.id.day5_date_text);
        dayDate4 = rootView.findViewById(R.id.day3_date_text);
        dayDate5 = rootView.findViewById(R.id.day1_date_text);
        dayDate6 = rootView.findViewById(R.id.day2_date_text);
        dayDate7 = rootView.findViewById(R.id.day4_date_text);
        historyTab = rootView.findViewById(R.id.knowledge_layout);

        pieChart = rootView.findViewById(R.id.pie_chart);
        summaryLayout = rootView.findViewById(R.id.summary_layout);
        emptyButton = rootView.findViewById(R.id.empty_button);
        mistakeBookLayout = rootView.findViewById(R.id.ll_custom_target_exercise);

        reportTitleText = rootView.findViewById(R.id.report_title_text);
        noDayDataLayout = rootView.findViewById(R.id.no_day_data_layout);
        homeworkUncorrectLayout = rootView.findViewById(R.id.homework_uncorrect_layout);

        // The adapter is given the field list. showReportData later refills that same list in
        // place and calls setProportionList again with the current index and offset.
        knowledgePointAdapter = new KnowledgePointProportionAdapter(context, knowledgePointProportions);
        knowledgePointAdapter.setProportionList(knowledgePointProportions, pieOffset, selectedIndex);

        knowledgePointRecycler = rootView.findViewById(R.id.cuoti_knowledge_point_ry);
        // Nested scrolling is turned off on the lists inside the NestedScrollView, so the outer
        // view does all the scrolling and the lists lay out at full height.
        knowledgePointRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        knowledgePointRecycler.setNestedScrollingEnabled(false);
        knowledgePointRecycler.setAdapter(knowledgePointAdapter);

        prevButton = rootView.findViewById(R.id.cuoti_knowledge_point_slide_up);
        nextButton = rootView.findViewById(R.id.cuoti_knowledge_point_slide_down);

        loadingLayout = rootView.findViewById(R.id.loading_layout_2);
        loadingGif = rootView.findViewById(R.id.gif_loader);
        loadingGif.setImageResource(R.drawable.weekly_report_fragment2_gif_loader_bg);
        placeholderLayout = rootView.findViewById(R.id.ll_data);

        reportContentLayout = rootView.findViewById(R.id.ll_data_below);
        emptyLayout = rootView.findViewById(R.id.chart_wrapper_row);

        knowledgeSortRecycler = rootView.findViewById(R.id.knowledge_recycler2);
        scrollView = rootView.findViewById(R.id.scroll_view);

        questionTypeLayout = rootView.findViewById(R.id.ll_master_list);
        questionTypeRecycler = rootView.findViewById(R.id.day_recycler);
        dayKnowledgeRecycler = rootView.findViewById(R.id.chapter_recycler);

        lineChart = rootView.findViewById(R.id.correct_chart);

        webView = rootView.findViewById(R.id.web_view);
        // 不保存密码
        webView.getSettings().setSavePassword(false);

        knowledgeSortRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        knowledgeSortRecycler.setNestedScrollingEnabled(false);

        // Question types scroll sideways in one row, while the per-day rows stack vertically.
        questionTypeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        dayKnowledgeRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        questionTypeRecycler.setNestedScrollingEnabled(false);
        dayKnowledgeRecycler.setNestedScrollingEnabled(false);

        knowledgeSortAdapter = new WrongKnowledgeAdapter(context, knowledgeSortList);
        // The ranking adapter reads vipId at this point, so setVipId must already have been called
        // when the view is created.
        knowledgeSortAdapter.setCuotiType("1");
        knowledgeSortAdapter.setSortKey(vipId);
        dayKnowledgeAdapter = new KnowledgeProgressAdapter(context, dayKnowledgeList);
        dayKnowledgeRecycler.setAdapter(dayKnowledgeAdapter);
        knowledgeSortRecycler.setAdapter(knowledgeSortAdapter);
        questionTypeAdapter = new QuestionMasteryAdapter(context, questionTypeList);
        questionTypeRecycler.setAdapter(questionTypeAdapter);

        // Kept so the popup's dismiss handler can write alpha back to the activity window.
        windowParams = getActivity().getWindow().getAttributes();
        this.rootView = rootView;

        setupSharePopup();
    }

    public void setChildInfo(String childName, String imageUrl) {
        // Call this before the view is created. loadReportData, which runs from onCreateView and
        // on every subject change, shows the avatar and name only when these values are non-empty.
        this.childName = childName;
        this.childImageUrl = imageUrl;
    }

    public void showReportData(StudyReportData reportLists) {
        Logger.info(tag, "showData mShowDemoData=" + demoMode);
        // demoMode is false by default, so the full branch runs. It fills the header, the pie and
        // legend, the ranking list, the question-type list, the title and the day tabs, and then
        // starts the PDF check.
        if (!demoMode) {
            if (reportLists != null) {
                Logger.info(tag, "showData reportData=" + reportLists.toString());
                // 更新界面的UI和列表数据
                scoreText.setText(DisplayUtils.getScoreLevelText(context, reportLists.getLearningScore()));
                setScoreIcon(scoreIcon, reportLists.getLearningScore());
                scoreLevelText.setText(getScoreLevelText(reportLists.getLearningScore()));
                // The counts are turned into text by appending them to an empty string.
                totalKnowledgeText.setText(reportLists.getTotalKnowledgeNum() + "");
                questionCountText.setText(reportLists.getQuestionTotalCount() + "");
                wrongCountText.setText(reportLists.getWrongQuestionCount() + "");

                // The pie container is hidden only when the list is present but empty. A null list
                // leaves it visible.
                if (reportLists.getKnowledgePointProportionList() != null && reportLists.getKnowledgePointProportionList().size() == 0) {
                    pieContainer.setVisibility(View.GONE);
                } else {
                    pieContainer.setVisibility(View.VISIBLE);
                }
                // The merge works like this: a main list of eight entries plus an other-list of
                // five gives 7 + 5 = 12 entries, because the main list's last entry is dropped
                // before the other-list is appended.
                knowledgePointProportions.clear();
                knowledgePointProportions.addAll(reportLists.getKnowledgePointProportionList());
                if (reportLists.getOtherKnowledgePointProportionList() != null && reportLists.getOtherKnowledgePointProportionList().size() != 0) {
                    knowledgePointProportions.remove(knowledgePointProportions.size() - 1);
                    knowledgePointProportions.addAll(reportLists.getOtherKnowledgePointProportionList());
                }
                // The arrow drawables follow the size of the main list. With two or more entries
                // the right arrow gets its normal drawable, with fewer it gets _2. The left arrow
                // always starts at _2 because selectedIndex starts at 0.
                if (reportLists.getKnowledgePointProportionList().size() >= 3) {
                    prevButton.setBackground(getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg_2));
                    nextButton.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_next_button_bg));
                } else if (reportLists.getKnowledgePointProportionList().size() == 2) {
                    prevButton.setBackground(getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg_2));
                    nextButton.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_next_button_bg));
                } else {
                    prevButton.setBackground(getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg_2));
                    nextButton.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_next_button_bg_2));
                }

                // Every new report starts on the first slice with no legend offset, whatever the
                // arrows had reached before.
                pieOffset = 0;
                selectedIndex = 0;


                if (reportLists.getOtherKnowledgePointProportionList() != null && reportLists.getOtherKnowledgePointProportionList().size() != 0) {
                    // When an other-list exists, the main list's last entry supplies the aggregate
                    // proportion and count that the legend adapter shows. updatePieChart then
                    // resets otherProportion and recomputes it from the merged list for the pie
                    // itself.
                    otherProportion = reportLists.getKnowledgePointProportionList().get(reportLists.getKnowledgePointProportionList().size() - 1).getProportion();
                    knowledgePointAdapter.setProportionStats(otherProportion, reportLists.getKnowledgePointProportionList().get(reportLists.getKnowledgePointProportionList().size() - 1).getCountNum());
                }
                knowledgePointAdapter.setProportionList(knowledgePointProportions, pieOffset, selectedIndex);

                // 饼图数据大于8的数据显示为“其他类”
                updatePieChart(knowledgePointProportions);

                //知识点列表
                if (reportLists.getKnowledgeSortList() != null && reportLists.getKnowledgeSortList().size() > 0) {
                    // A full load also gives the ranking adapter the report's own dates and turns
                    // on detail. Demo mode shows the same list with detail turned off.
                    knowledgeSortRecycler.setVisibility(View.VISIBLE);
                    knowledgeSortList.clear();
                    knowledgeSortList.addAll(reportLists.getKnowledgeSortList());
                    knowledgeSortAdapter.setTimeRange(reportLists.getBeginDate(), reportLists.getEndDate());
                    knowledgeSortAdapter.setDetailEnabled(true);
                    knowledgeSortAdapter.notifyDataSetChanged();
                } else {
                    knowledgeSortRecycler.setVisibility(View.GONE);
                }

                // This reads reportData rather than reportLists. When the call comes from
                // applyReportResponse, both are the same object.
                if (subject.equals(getResources().getString(R.string.weekly_report_fragment2_text_4)) && reportData.getEnglishKnowledgeVideoLinkVoList() != null
                        && reportData.getEnglishKnowledgeVideoLinkVoList().size() > 0) {
                    englishVideoEntry.setVisibility(View.VISIBLE);
                } else {
                    englishVideoEntry.setVisibility(View.GONE);
                }

                // The other-list, skill, accuracy and progressive lists are only written to the
                // log here. The question-type list is also drawn, in the horizontal row.
                for (StudyReportData.KnowledgePointProportionListBean item : reportLists.getOtherKnowledgePointProportionList()) {
                    Logger.info(tag, "showData KnowledgePointProportionListBean item=" + item.toString());
                }

                //知识技能模块
                for (StudyReportData.SkillMasteryListBean item : reportLists.getSkillMasteryList()) {
                    Logger.info(tag, "showData SkillMasteryListBean item=" + item.toString());
                }

                //解题准确率
                for (StudyReportData.AccuracyListBean item : reportLists.getAccuracyList()) {
                    Logger.info(tag, "showData AccuracyListBean item=" + item.toString());
                }

                //题型掌握度
                updateQuestionTypeList(reportLists.getQuestionTypeMasteryList());
                for (StudyReportData.QuestionTypeMasteryListBean item : reportLists.getQuestionTypeMasteryList()) {
                    Logger.info(tag, "showData QuestionTypeMasteryListBean item=" + item.toString());
                }
                // The title is the subject string followed by the math_weekly_case resource text.
                reportTitleText.setText(subject + getResources().getString(R.string.math_weekly_case));

                // 计算属于哪一天
                updateDayOfWeekList(reportLists.getDayOfWeekVoList());
                // updateDayOfWeekList must run first. The simulated tab click in selectDefaultDay
                // reads dayOfWeekList through showDayKnowledgeForDay, which returns early while
                // that list is empty.
                selectDefaultDay(reportLists);
                for (StudyReportData.ProgressiveKnowledgeListBean item : reportLists.getProgressiveKnowledgeList()) {
                    Logger.info(tag, "showData ProgressiveKnowledgeListBean item=" + item.toString());
                }
                // Any exception raised while starting the PDF check is swallowed, so the report
                // that has already been drawn stays on screen.
                try {
                    prepareSharePdf();
                } catch (Exception ignored) {

                }
            }
        } else {
            if (reportLists != null) {
                // In demo mode only the ranking list is filled, with detail turned off. Every
                // other list is just logged.
                if (reportLists.getKnowledgeSortList() != null && reportLists.getKnowledgeSortList().size() > 0) {
                    knowledgeSortRecycler.setVisibility(View.VISIBLE);
                    knowledgeSortList.clear();
                    knowledgeSortList.addAll(reportLists.getKnowledgeSortList());
                    knowledgeSortAdapter.setDetailEnabled(false);
                    knowledgeSortAdapter.notifyDataSetChanged();
                    for (StudyReportData.ModuleList item : reportLists.getModuleList()) {
                        Logger.info(tag, "showData getModuleList item=" + item.toString());
                    }
                } else {
                    knowledgeSortRecycler.setVisibility(View.GONE);
                }
                for (StudyReportData.KnowledgePointProportionListBean item : reportLists.getOtherKnowledgePointProportionList()) {
                    Logger.info(tag, "showData KnowledgePointProportionListBean item=" + item.toString());
                }
                for (StudyReportData.SkillMasteryListBean item : reportLists.getSkillMasteryList()) {
                    Logger.info(tag, "showData SkillMasteryListBean item=" + item.toString());
                }
                for (StudyReportData.AccuracyListBean item : reportLists.getAccuracyList()) {
                    Logger.info(tag, "showData AccuracyListBean item=" + item.toString());
                }
                for (StudyReportData.QuestionTypeMasteryListBean item : reportLists.getQuestionTypeMasteryList()) {
                    Logger.info(tag, "showData QuestionTypeMasteryListBean item=" + item.toString());
                }
                for (StudyReportData.ProgressiveKnowledgeListBean item : reportLists.getProgressiveKnowledgeList()) {
                    Logger.info(tag, "showData ProgressiveKnowledgeListBean item=" + item.toString());
                }
            }

        }

    }

    private void loadReportData() {
        // Refreshes the avatar and name from the values given to setChildInfo, then requests the
        // report. Empty values leave the current avatar and name in place.
        if (!TextUtils.isEmpty(childImageUrl)) {
            ImageLoader.loadImage(context, childImageUrl, childAvatar);
        }
        if (!TextUtils.isEmpty(childName)) {
            childNameText.setText(childName);
        }
        loadWeeklyReport();
    }

    private void loadWeeklyReport() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", vipId);
        map.put("subject", subject);
        // Each hyphen in a date becomes a dot. Empty values, or values without a hyphen, are sent
        // as they are.
        if (!TextUtils.isEmpty(beginDate) && beginDate.contains("-")) {
            map.put("beginTime", beginDate.replace("-", "."));
        } else {
            map.put("beginTime", beginDate);
        }
        if (!TextUtils.isEmpty(endDate) && endDate.contains("-")) {
            map.put("endTime", endDate.replace("-", "."));
        } else {
            map.put("endTime", endDate);
        }
        if (!TextUtils.isEmpty(endDate) && endDate.contains("-")) {
            map.put("endTime", endDate.replace("-", "."));
        } else {
            map.put("endTime", endDate);
        }
        Logger.debug(tag, "learningGrowthReport map=" + map.toString());

        // The map is serialised to a JSON body. The token from UserPrefs goes as a separate
        // argument, and applySchedulers is composed in before subscribing, since both consumers
        // below update views directly.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), gson.toJson(map));
        ApiClient.getInstance().getApi().getWeeklyGrowthReport(UserPrefs.getToken(), body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult response) {
                        // Every response hides the loader. Only the status "success" moves on to
                        // parsing, and any other status shows the empty layout in place of the
                        // scroll view.
                        loadingLayout.setVisibility(View.GONE);
                        Logger.debug("STUDY_REPORT", "getWeeklyReport data=" + response);
                        if ("success".equals(response.getStatus())) {
                            applyReportResponse(response);
                        } else {
                            loadingLayout.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            scrollView.setVisibility(View.GONE);
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable e) throws Exception {
                        // A failed call ends the same way as a non-success status: empty layout
                        // shown, report hidden.
                        super.onError(e);
                        loadingLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                    }
                });
    }


    private void applyReportResponse(ResponseResult response) {
        loadingLayout.setVisibility(View.GONE);
        // Both a missing response and missing data fall through to the empty layout.
        if (response != null && response.getData() != null) {
            emptyLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);

            // Gson turns the data payload into StudyReportData. A null result shows the empty
            // layout instead.
            reportData = gson.fromJson(response.getData(), StudyReportData.class);
            if (reportData != null) {
                emptyLayout.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                // Both arrows are set to their _2 drawables first, and showReportData then sets
                // them again from the list size.
                prevButton.setBackground(getResources().getDrawable(R.drawable.weekly_report_fragment2_arrow_left_image_bg_2));
                nextButton.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_next_button_bg_2));
                showReportData(reportData);

            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
            }

        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
    }

    private void updateSubjectSelection() {
        // Dims all three labels to half opacity and hides every check mark, then highlights
        // exactly one card. Card 1 is chosen when subject is empty or equals subject_chinese, card
        // 2 for subject_math, card 3 for subject_english. Any other value leaves all three dimmed.
        subjectCheck1.setVisibility(View.INVISIBLE);
        subjectCheck2.setVisibility(View.INVISIBLE);
        subjectCheck3.setVisibility(View.INVISIBLE);

        subjectLabel1.setAlpha(0.5f);
        subjectLabel2.setAlpha(0.5f);
        subjectLabel3.setAlpha(0.5f);

        if (TextUtils.isEmpty(subject) || subject.equals(getResources().getString(R.string.subject_chinese))) {
            subjectLabel1.setAlpha(1.0f);
            subjectCheck1.setVisibility(View.VISIBLE);
        } else if (subject.equals(getResources().getString(R.string.subject_math))) {
            subjectLabel2.setAlpha(1.0f);
            subjectCheck2.setVisibility(View.VISIBLE);
        } else if (subject.equals(getResources().getString(R.string.subject_english))) {
            subjectLabel3.setAlpha(1.0f);
            subjectCheck3.setVisibility(View.VISIBLE);
        }
    }


    //--------------------PUBLIC METHOD-----------------------------

    public void setVipId(String vipId) {
        this.vipId = vipId;
    }


    public void showShareDialog() {
        // Both texts are formatted with the begin-end range and the subject. transaction is final
        // so the confirm handler can pass it on to shareImage.
        String dateRange = beginDate + "-" + endDate;
        String title2 = String.format(getString(R.string.study_report_fragment_title2), dateRange, subject);
        final String transaction = String.format(getString(R.string.study_report_fragment_transaction), dateRange, subject);


        // The first listener only closes the dialog and re-enables sharing. The second one
        // performs the share.
        shareDialog = DialogHelper.createSimpleDialog(context, title2, getString(R.string.no), getString(R.string.study_report_fragment_share_dialog), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                shareEnabled = true;
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareDialog != null && shareDialog.isShowing()) {
                    shareDialog.dismiss();
                }
                // When there is no server PDF path, the visible report is shared as an image.
                // pdfLayout is made invisible while the scroll view is captured, so it stays out
                // of the picture, and is shown again afterwards.
                if (TextUtils.isEmpty(reportData.getPdfFilePath())) {
                    pdfLayout.setVisibility(View.INVISIBLE);

                    Bitmap bitmap = ImageLoader.captureView(scrollView);
                    String imagePath = MediaFileUtils.saveBitmap(bitmap);
                    shareImage(transaction, bitmap, imagePath);

                    pdfLayout.setVisibility(View.VISIBLE);
                } else {
                    shareEnabled = true;
                    // With a PDF path, WeixinReportShare handles the PDF using the child name and
                    // subject, and the path it returns is kept in generatedPdfPath.
                    generatedPdfPath = WeixinReportShare.getInstance(context).downloadPdfAndShareWithSubject(reportData.getPdfFilePath(), reportData.getChildName(), subject);
                }

            }
        });

        // shareEnabled turns false only once the dialog is actually shown. From then on it blocks
        // the share button until a dialog button or shareImage resets it.
        if (shareDialog != null) {
            shareDialog.show();
            shareEnabled = false;
        }
    }


    private void prepareSharePdf() throws Exception {
        Logger.debug(tag, "getPdfFilePath:" + reportData.getPdfFilePath());
        // Asks for the size of the report's PDF. The answer arrives through a callback, so views
        // are touched only inside runOnUiThread, and nothing happens if the fragment is no longer
        // attached to an activity.
        WeixinReportShare.getInstance(context).fetchPdfSize(reportData.getPdfFilePath(), new ResultCallback() {
            @Override
            public void onResult(int index, final Object obj) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The size callback is expected to deliver a Long.
                        long size = (Long) obj;
                        WeixinReportShare.getInstance(context).setReportType(WeixinReportShare.REPORT_WEEKLY);
                        // PDF不存在或过小时，重新生成
                        if (TextUtils.isEmpty(reportData.getPdfFilePath()) || size < 100) {
                            // While the WebView rebuilds the PDF, the share button is disabled and
                            // relabelled. The weekly report URL is loaded with vipId, subject and
                            // both dates as parameters.
                            shareButton.setEnabled(false);
                            shareButton.setText(R.string.make_zhoubao);
                            shareButton.setBackgroundResource(R.drawable.study_report_fragment_share_button_bg);
                            final String url = WeixinReportShare.getInstance(context).getWeeklyReportUrl();
                            Map<String, Object> args = WeixinReportShare.getInstance(context.getApplicationContext()).buildUnitlyParams(vipId, subject, beginDate, endDate);
                            WeixinReportShare.getInstance(context).setupReport(webView, url, args, WeixinReportShare.REPORT_WEEKLY, new ResultCallback() {
                                @Override
                                public void onResult(int index, final Object obj) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Logger.debug(tag, "ShareWeixinPDFUtil onResult=" + obj);

                                            // An empty result keeps the old path, in which case
                                            // the share dialog falls back to the screenshot
                                            // whenever that path was empty. The button is
                                            // re-enabled either way.
                                            String pdfPath = (String) obj;
                                            if (!TextUtils.isEmpty(pdfPath)) {
                                                reportData.setPdfFilePath(pdfPath);
                                            }
                                            shareButton.setEnabled(true);
                                            shareButton.setText(R.string.study_report_fragment_share_button_text);
                                            shareButton.setBackgroundResource(R.drawable.study_report_fragment_share_button_bg_2);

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

    private void updateDayTabs(final List<StudyReportData.dayOfWeekVoListBean> dayOfWeekVos, TextView selectedTab) {
        // Each entry is matched to a fixed position by its label: capital_number_N writes dayTabN,
        // dayDateN and dayDotN. Entries whose label matches none are skipped, and a position with
        // no entry keeps its earlier text and style. getDayOfWeekStr must be non-null, because
        // equals is called on it.
        for (StudyReportData.dayOfWeekVoListBean item : dayOfWeekVos) {
            if (item.getDayOfWeekStr().equals(getResources().getString(R.string.capital_number_6))) {
                dayDate6.setText(item.getDateStr());
                dayTab6.setText(item.getDayOfWeekStr());
                // The test reads as (knowledge list present and non-empty) or
                // homework-but-uncorrected, since && binds tighter than ||. Either case gives the
                // tab its active look and shows its dot.
                if (item.getDayOfWeekKnowledgeVOList() != null && item.getDayOfWeekKnowledgeVOList().size() != 0
                        || item.getExistsHomeworkButUnCorrect()
                ) {
                    dayTab6.setTextColor(getResources().getColor(R.color.house_task_fragment_tab_ongoing_color));
                    dayTab6.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_day_tab6_bg));
                    dayDot6.setVisibility(View.VISIBLE);
                } else {
                    dayTab6.setTextColor(getResources().getColor(R.color.study_report_fragment_day_tab6_color));
                    dayTab6.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_day_tab6_bg_2));
                    dayDot6.setVisibility(View.INVISIBLE);
                }
            }
            if (item.getDayOfWeekStr().equals(getResources().getString(R.string.capital_number_7))) {
                dayDate7.setText(item.getDateStr());
                dayTab7.setText(item.getDayOfWeekStr());
                if (item.getDayOfWeekKnowledgeVOList() != null && item.getDayOfWeekKnowledgeVOList().size() != 0
                        || item.getExistsHomeworkButUnCorrect()
                ) {
                    dayTab7.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_day_tab6_bg));
                    dayTab7.setTextColor(getResources().getColor(R.color.house_task_fragment_tab_ongoing_color));
                    dayDot7.setVisibility(View.VISIBLE);
                } else {
                    dayTab7.setTextColor(getResources().getColor(R.color.study_report_fragment_day_tab6_color));
                    dayTab7.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_day_tab6_bg_2));
                    dayDot7.setVisibility(View.INVISIBLE);
                }
            }
            if (item.getDayOfWeekStr().equals(getResources().getString(R.string.capital_number_5))) {
                dayDate5.setText(item.getDateStr());
                dayTab5.setText(item.getDayOfWeekStr());
                if (item.getDayOfWeekKnowledgeVOList() != null && item.getDayOfWeekKnowledgeVOList().size() != 0
                        || item.getExistsHomeworkButUnCorrect()

                ) {
                    dayTab5.setTextColor(getResources().getColor(R.color.house_task_fragment_tab_ongoing_color));
                    dayTab5.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_day_tab6_bg));
                    dayDot5.setVisibility(View.VISIBLE);
                } else {
                    dayTab5.setTextColor(getResources().getColor(R.color.study_report_fragment_day_tab6_color));
                    dayTab5.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_day_tab6_bg_2));
                    dayDot5.setVisibility(View.INVISIBLE);
                }
            }
            if (item.getDayOfWeekStr().equals(getResources().getString(R.string.capital_number_4))) {
                dayDate4.setText(item.getDateStr());
                dayTab4.setText(item.getDayOfWeekStr());
                if (item.getDayOfWeekKnowledgeVOList() != null && item.getDayOfWeekKnowledgeVOList().size() != 0
                        || item.getExistsHomeworkButUnCorrect()
                ) {
                    dayTab4.setTextColor(getResources().getColor(R.color.house_task_fragment_tab_ongoing_color));
                    dayTab4.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_day_tab6_bg));
                    dayDot4.setVisibility(View.VISIBLE);
                } else {
                    dayTab4.setTextColor(getResources().getColor(R.color.study_report_fragment_day_tab6_color));
                    dayTab4.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_day_tab6_bg_2));
                    dayDot4.setVisibility(View.INVISIBLE);
                }
            }
            if (item.getDayOfWeekStr().equals(getResources().getString(R.string.capital_number_3))) {
                dayDate3.setText(item.getDateStr());
                dayTab3.setText(item.getDayOfWeekStr());
                if (item.getDayOfWeekKnowledgeVOList() != null && item.getDayOfWeekKnowledgeVOList().size() != 0
                        || item.getExistsHomeworkButUnCorrect()

                ) {
                    dayTab3.setTextColor(getResources().getColor(R.color.house_task_fragment_tab_ongoing_color));
                    dayTab3.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_day_tab6_bg));
                    dayDot3.setVisibility(View.VISIBLE);
                } else {
                    dayTab3.setTextColor(getResources().getColor(R.color.study_report_fragment_day_tab6_color));
                    dayTab3.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_day_tab6_bg_2));
                    dayDot3.setVisibility(View.INVISIBLE);
                }
            }
            if (item.getDayOfWeekStr().equals(getResources().getString(R.string.capital_number_2))) {
                dayDate2.setText(item.getDateStr());
                dayTab2.setText(item.getDayOfWeekStr());
                if (item.getDayOfWeekKnowledgeVOList() != null && item.getDayOfWeekKnowledgeVOList().size() != 0
                        || item.getExistsHomeworkButUnCorrect()

                ) {
                    dayTab2.setTextColor(getResources().getColor(R.color.house_task_fragment_tab_ongoing_color));
                    dayTab2.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_day_tab6_bg));
                    dayDot2.setVisibility(View.VISIBLE);
                } else {
                    dayTab2.setTextColor(getResources().getColor(R.color.study_report_fragment_day_tab6_color));
                    dayTab2.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_day_tab6_bg_2));
                    dayDot2.setVisibility(View.INVISIBLE);
                }
            }
            if (item.getDayOfWeekStr().equals(getResources().getString(R.string.capital_number_1))) {
                dayDate1.setText(item.getDateStr());
                dayTab1.setText(item.getDayOfWeekStr());
                if (item.getDayOfWeekKnowledgeVOList() != null && item.getDayOfWeekKnowledgeVOList().size() != 0
                        || item.getExistsHomeworkButUnCorrect()

                ) {
                    dayTab1.setTextColor(getResources().getColor(R.color.house_task_fragment_tab_ongoing_color));
                    dayTab1.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_day_tab6_bg));
                    dayDot1.setVisibility(View.VISIBLE);
                } else {
                    dayTab1.setTextColor(getResources().getColor(R.color.study_report_fragment_day_tab6_color));
                    dayTab1.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_day_tab6_bg_2));
                    dayDot1.setVisibility(View.INVISIBLE);
                }
            }

        }

        // The selected tab is styled last, so its look overrides the active or inactive style just
        // applied in the loop.
        selectedTab.setTextColor(getResources().getColor(R.color.study_report_fragment_selected_tab_color));
        selectedTab.setBackground(getResources().getDrawable(R.drawable.study_report_fragment_selected_tab_bg));
        selectedTab.setAlpha(1.0f);
    }

    private void showDayIndicator(int id) {
        // For ids 1 to 7 exactly one indicator ends up visible. Any other id leaves all seven
        // unchanged.
        switch (id) {
            case 1:
                dayIndicator1.setVisibility(View.VISIBLE);
                dayIndicator2.setVisibility(View.INVISIBLE);
                dayIndicator3.setVisibility(View.INVISIBLE);
                dayIndicator4.setVisibility(View.INVISIBLE);
                dayIndicator5.setVisibility(View.INVISIBLE);
                dayIndicator6.setVisibility(View.INVISIBLE);
                dayIndicator7.setVisibility(View.INVISIBLE);
                break;
            case 2:
                dayIndicator1.setVisibility(View.INVISIBLE);
                dayIndicator2.setVisibility(View.VISIBLE);
                dayIndicator3.setVisibility(View.INVISIBLE);
                dayIndicator4.setVisibility(View.INVISIBLE);
                dayIndicator5.setVisibility(View.INVISIBLE);
                dayIndicator6.setVisibility(View.INVISIBLE);
                dayIndicator7.setVisibility(View.INVISIBLE);
                break;
            case 3:
                dayIndicator1.setVisibility(View.INVISIBLE);
                dayIndicator2.setVisibility(View.INVISIBLE);
                dayIndicator3.setVisibility(View.VISIBLE);
                dayIndicator4.setVisibility(View.INVISIBLE);
                dayIndicator5.setVisibility(View.INVISIBLE);
                dayIndicator6.setVisibility(View.INVISIBLE);
                dayIndicator7.setVisibility(View.INVISIBLE);
                break;
            case 4:
                dayIndicator1.setVisibility(View.INVISIBLE);
                dayIndicator2.setVisibility(View.INVISIBLE);
                dayIndicator3.setVisibility(View.INVISIBLE);
                dayIndicator4.setVisibility(View.VISIBLE);
                dayIndicator5.setVisibility(View.INVISIBLE);
                dayIndicator6.setVisibility(View.INVISIBLE);
                dayIndicator7.setVisibility(View.INVISIBLE);
                break;
            case 5:
                dayIndicator1.setVisibility(View.INVISIBLE);
                dayIndicator2.setVisibility(View.INVISIBLE);
                dayIndicator3.setVisibility(View.INVISIBLE);
                dayIndicator4.setVisibility(View.INVISIBLE);
                dayIndicator5.setVisibility(View.VISIBLE);
                dayIndicator6.setVisibility(View.INVISIBLE);
                dayIndicator7.setVisibility(View.INVISIBLE);
                break;
            case 6:
                dayIndicator1.setVisibility(View.INVISIBLE);
                dayIndicator2.setVisibility(View.INVISIBLE);
                dayIndicator3.setVisibility(View.INVISIBLE);
                dayIndicator4.setVisibility(View.INVISIBLE);
                dayIndicator5.setVisibility(View.INVISIBLE);
                dayIndicator6.setVisibility(View.VISIBLE);
                dayIndicator7.setVisibility(View.INVISIBLE);
                break;
            case 7:
                dayIndicator1.setVisibility(View.INVISIBLE);
                dayIndicator2.setVisibility(View.INVISIBLE);
                dayIndicator3.setVisibility(View.INVISIBLE);
                dayIndicator4.setVisibility(View.INVISIBLE);
                dayIndicator5.setVisibility(View.INVISIBLE);
                dayIndicator6.setVisibility(View.INVISIBLE);
                dayIndicator7.setVisibility(View.VISIBLE);
                break;
            default:
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setupSharePopup() {
        // The popup is built only once. It starts with the fragment's root as content, which is
        // replaced right away by the inflated share layout.
        if (sharePopup == null) {
            sharePopup = new PopupWindow(rootView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.study_report_fragment_item, null);
        sharePopup.setContentView(contentView);
        // The first option closes the popup, sets shareScene to 1 and shares the report link. The
        // second option only closes the popup.
        contentView.findViewById(R.id.study_report_fragment_content_view_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
                shareScene = 1;
                onShareClicked();
            }
        });

        contentView.findViewById(R.id.study_report_fragment_content_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
            }
        });
    }

    private String getScoreLevelText(double score) {
        // Four bands, checked from the top: 90 and above, 80 to below 90, 60 to below 80, and
        // below 60. For example, 85 fails the first test, passes the second and gets
        // weekly_report_fragment2_text.
        if (score >= 90) {
            return getString(R.string.weekly_report_fragment2_text_2);
        } else if (score >= 80) {
            return getString(R.string.weekly_report_fragment2_text);
        } else if (score >= 60) {
            return getString(R.string.weekly_report_fragment2_text_3);
        } else {
            return getString(R.string.bad);
        }
    }

    private void setScoreIcon(ImageView scoreIcon, double score) {
        // Six bands, checked from the bottom: below 60, below 80, below 85, below 90, below 95,
        // and 95 and above. For example, 87 fails the first three tests and gets the _4 drawable.
        if (score < 60) {
            scoreIcon.setImageResource(R.drawable.weekly_report_fragment2_iv_bg);
        } else if (score < 80) {
            scoreIcon.setImageResource(R.drawable.weekly_report_fragment2_iv_bg_2);
        } else if (score < 85) {
            scoreIcon.setImageResource(R.drawable.weekly_report_fragment2_iv_bg_3);
        } else if (score < 90) {
            scoreIcon.setImageResource(R.drawable.weekly_report_fragment2_iv_bg_4);
        } else if (score < 95) {
            scoreIcon.setImageResource(R.drawable.weekly_report_fragment2_iv_bg_5);
        } else {
            scoreIcon.setImageResource(R.drawable.weekly_report_fragment2_iv_bg_6);
        }
    }

    private void shareToWeChat() {

        // Without a share link only a toast appears, and nothing is sent.
        if (TextUtils.isEmpty(reportData.getShareLink())) {
            ToastUtils.showToast(context, getString(R.string.study_report_fragment_toast));
            return;
        }

        WXMediaMessage msg = new WXMediaMessage();
        WXWebpageObject webpage = new WXWebpageObject();
        //跳转到分享链接页面
        webpage.webpageUrl = reportData.getShareLink();

        msg.mediaObject = webpage;

        // 缩略图
        if (getString(R.string.homepage_main_fragment_text_16).equals(subject)) {
            // The thumbnail depends on the subject. homepage_main_fragment_text_16 and
            // homepage_main_fragment_text_12 each have their own drawable, and any other subject
            // gets the third one.
            msg.thumbData = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(), R.drawable.study_report_fragment_thumb_data_bg_2));
        } else if (getString(R.string.homepage_main_fragment_text_12).equals(subject)) {
            msg.thumbData = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(), R.drawable.study_report_fragment_thumb_data_bg));
        } else {
            msg.thumbData = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(), R.drawable.study_report_fragment_thumb_data_bg_3));
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Scene 1 targets a single chat with a fixed title. Scene 2 targets the timeline, with the
        // child's name formatted into the title. Other values leave both the scene and the title
        // unset.
        switch (shareScene) {
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                msg.title = getString(R.string.study_report_fragment_title_2);
                break;
            case 2:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                msg.title = String.format(getString(R.string.study_report_fragment_title), reportData.getChildName());
                break;
            default:
        }


        // The transaction is the current time in milliseconds.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;

        SSApplication.wxApi.sendReq(req);

    }

    /**
     * 分享图片到微信
     */
    public void shareImage(String transaction, Bitmap bmp, String imagepath) {

        // Closes the progress dialog if one exists, then prefers the saved file path over the
        // in-memory bitmap whenever a path was produced.
        dismissProgress();
        WXImageObject imgObj;
        if (!TextUtils.isEmpty(imagepath)) {
            imgObj = new WXImageObject();
            imgObj.setImagePath(imagepath);
        } else {
            imgObj = new WXImageObject(bmp);
        }

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        String title2 = String.format(getString(R.string.weekly_report_fragment2_title), DateUtils.formatDateTime(System.currentTimeMillis()));
        msg.title = title2;
        // The 200×200 thumbnail is scaled before the source bitmap is recycled, since a recycled
        // bitmap can no longer be read. The source is recycled whichever image branch was taken.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
        bmp.recycle();
        msg.thumbData = ImageLoader.bitmapToBytes(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction joins the text built in showShareDialog with the current time in
        // milliseconds.
        req.transaction = transaction + Long.toString(System.currentTimeMillis());
        req.message = msg;
        req.scene = 0;

        SSApplication.wxApi.sendReq(req);
        // Re-enables the share button once the request has been handed to the WeChat API.
        shareEnabled = true;

    }

    private void updateQuestionTypeList(List<StudyReportData.QuestionTypeMasteryListBean> data) {
        // The list is cleared first, so a null or empty input leaves no stale rows. The section is
        // shown only when data has entries.
        questionTypeList.clear();
        if (data != null && data.size() > 0) {
            questionTypeLayout.setVisibility(View.VISIBLE);
            questionTypeList.addAll(data);
            questionTypeAdapter.notifyDataSetChanged();

        } else {
            questionTypeLayout.setVisibility(View.GONE);
        }
    }

    private void updateDayOfWeekList(List<StudyReportData.dayOfWeekVoListBean> data) {
        // Only fills dayOfWeekList and sets the section's starting visibility. The day adapter is
        // filled later by showDayKnowledgeForDay, for whichever day gets selected.
        dayOfWeekList.clear();
        if (data != null && data.size() > 0) {
            dayKnowledgeRecycler.setVisibility(View.VISIBLE);
            noDayDataLayout.setVisibility(View.GONE);
            homeworkUncorrectLayout.setVisibility(View.GONE);
            dayOfWeekList.addAll(data);
        } else {
            dayKnowledgeRecycler.setVisibility(View.GONE);
            noDayDataLayout.setVisibility(View.VISIBLE);
        }
    }


    private void updatePieChart(List<StudyReportData.KnowledgePointProportionListBean> item) {
        if (item != null && item.size() > 0) {
            pieChart.setVisibility(View.VISIBLE);
            // otherProportion is reset here. For more than eight entries it is rebuilt as the sum
            // of entries 7 onward. Otherwise it stays 0, so calculatePieAngle uses entry 7 itself.
            otherProportion = 0;
            List<PieChartViewNew.PieItem> pieData = new ArrayList<>();
            for (int i = 0; i < item.size(); i++) {
                StudyReportData.KnowledgePointProportionListBean questionItem = item.get(i);
                // Example with twelve entries: entries 0 to 6 become slices with colours 0 to 6,
                // entries 7 to 11 add up into otherProportion, and one extra slice labelled 其他
                // gets colour 7, for eight slices in all. With eight or fewer entries, each
                // non-null entry becomes a slice in the colour at its own index.
                if (item.size() > 8) {
                    if (questionItem != null && i < 7) {
                        PieCartNewEntity entity = new PieCartNewEntity();
                        entity.setDescription(questionItem.getKnowledgeName());
                        entity.setValue((float) questionItem.getProportion());

                        entity.setColor(pieColors[i]);
                        pieData.add(entity);
                    }
                    if (questionItem != null && i >= 7) {
                        otherProportion += questionItem.getProportion();
                    }
                } else {
                    if (questionItem != null) {
                        PieCartNewEntity entity = new PieCartNewEntity();
                        entity.setDescription(questionItem.getKnowledgeName());
                        entity.setValue((float) questionItem.getProportion());

                        entity.setColor(pieColors[i]);
                        pieData.add(entity);
                    }
                }
            }

            if (item.size() > 8) {
                PieCartNewEntity entity = new PieCartNewEntity();
                entity.setDescription("其他");
                entity.setValue((float) otherProportion);
                entity.setColor(pieColors[7]);
                pieData.add(entity);
            }
            // Since at most eight slices are built above, this holds when exactly one slice was
            // produced. That slice is then rebuilt from entry 0, using pieColors[1] in place of
            // pieColors[0].
            if ((pieData.size() - 1) % pieColors.length == 0) {
                PieCartNewEntity entity = new PieCartNewEntity();
                entity.setDescription(item.get(pieData.size() - 1).getKnowledgeName());
                entity.setValue((float) item.get(pieData.size() - 1).getProportion());
                entity.setColor(pieColors[((pieData.size() - 1) % pieColors.length) + 1]);
                pieData.set(pieData.size() - 1, entity);
            }
            pieChart.setData(pieData);
            pieChart.setTitleText("");
            pieChart.setAnimEnable(true);
            pieChart.setLabelsEnabled(false);
            // The pie starts rotated to selectedIndex, which showReportData has just reset to 0,
            // so the first slice is highlighted.
            pieChart.setSweepedAngle(calculatePieAngle(selectedIndex));
            pieChart.setProtrudePart(selectedIndex);

        } else {
            pieChart.setVisibility(View.GONE);
        }
    }

    private void selectDefaultDay(StudyReportData report) {
        // 有作答数据的日期按优先级默认选中
        boolean sunday = false;
        boolean saturday = false;
        boolean friday = false;
        boolean thursday = false;
        boolean wednesday = false;
        boolean tuesday = false;
        boolean monday = false;
        // Each flag is set when the day with that label has knowledge entries or has homework
        // marked as uncorrected.
        for (StudyReportData.dayOfWeekVoListBean item : report.getDayOfWeekVoList()) {
            if (item.getDayOfWeekStr().equals(getResources().getString(R.string.capital_number_6))) {
                if ((item.getDayOfWeekKnowledgeVOList() != null && item.getDayOfWeekKnowledgeVOList().size() != 0) || item.getExistsHomeworkButUnCorrect()) {
                    monday = true;
                }
            }
            if (item.getDayOfWeekStr().equals(getResources().getString(R.string.capital_number_7))) {
                if ((item.getDayOfWeekKnowledgeVOList() != null && item.getDayOfWeekKnowledgeVOList().size() != 0) || item.getExistsHomeworkButUnCorrect()) {
                    tuesday = true;
                }
            }
            if (item.getDayOfWeekStr().equals(getResources().getString(R.string.capital_number_5))) {
                if ((item.getDayOfWeekKnowledgeVOList() != null && item.getDayOfWeekKnowledgeVOList().size() != 0) || item.getExistsHomeworkButUnCorrect()) {
                    wednesday = true;
                }
            }
            if (item.getDayOfWeekStr().equals(getResources().getString(R.string.capital_number_4))) {
                if ((item.getDayOfWeekKnowledgeVOList() != null && item.getDayOfWeekKnowledgeVOList().size() != 0) || item.getExistsHomeworkButUnCorrect()) {
                    thursday = true;
                }
            }
            if (item.getDayOfWeekStr().equals(getResources().getString(R.string.capital_number_3))) {
                if ((item.getDayOfWeekKnowledgeVOList() != null && item.getDayOfWeekKnowledgeVOList().size() != 0) || item.getExistsHomeworkButUnCorrect()) {
                    friday = true;
                }
            }
            if (item.getDayOfWeekStr().equals(getResources().getString(R.string.capital_number_2))) {
                if ((item.getDayOfWeekKnowledgeVOList() != null && item.getDayOfWeekKnowledgeVOList().size() != 0) || item.getExistsHomeworkButUnCorrect()) {
                    saturday = true;
                }
            }
            if (item.getDayOfWeekStr().equals(getResources().getString(R.string.capital_number_1))) {
                if ((item.getDayOfWeekKnowledgeVOList() != null && item.getDayOfWeekKnowledgeVOList().size() != 0) || item.getExistsHomeworkButUnCorrect()) {
                    sunday = true;
                }
            }
        }
        // Priority order: the capital_number_6 flag first, then capital_number_7,
        // capital_number_1, and _2, _3, _4 and _5. With no flag set, dayTab6 is chosen. For
        // example, if only the days labelled capital_number_3 and capital_number_5 have data,
        // friday is checked before wednesday, so dayTab3 wins.
        if (monday) {
            updateDayTabs(report.getDayOfWeekVoList(), dayTab6);
            showDayIndicator(6);
            // performClick runs the tab's listener. That listener repeats the styling and is the
            // step that actually loads the day's rows.
            dayTab6.performClick();
        } else if (tuesday) {
            updateDayTabs(report.getDayOfWeekVoList(), dayTab7);
            showDayIndicator(7);
            dayTab7.performClick();
        } else if (sunday) {
            updateDayTabs(report.getDayOfWeekVoList(), dayTab1);
            showDayIndicator(1);
            dayTab1.performClick();
        } else if (saturday) {
            updateDayTabs(report.getDayOfWeekVoList(), dayTab2);
            showDayIndicator(2);
            dayTab2.performClick();
        } else if (friday) {
            updateDayTabs(report.getDayOfWeekVoList(), dayTab3);
            showDayIndicator(3);
            dayTab3.performClick();
        } else if (thursday) {
            updateDayTabs(report.getDayOfWeekVoList(), dayTab4);
            showDayIndicator(4);
            dayTab4.performClick();
        } else if (wednesday) {
            updateDayTabs(report.getDayOfWeekVoList(), dayTab5);
            showDayIndicator(5);
            dayTab5.performClick();
        } else {
            updateDayTabs(report.getDayOfWeekVoList(), dayTab6);
            showDayIndicator(6);
            dayTab6.performClick();
        }

    }

    private void showDayKnowledgeForDay(String day) {
        // With no day data, the adapter keeps its old rows. updateDayOfWeekList has already hidden
        // the list and shown the no-data notice.
        if (dayOfWeekList.size() == 0) {
            return;
        }
        dayKnowledgeList.clear();
        // Only the first entry whose label equals day is used. If none matches, the rows are left
        // empty and the notices keep their current visibility.
        for (StudyReportData.dayOfWeekVoListBean questionItem : dayOfWeekList) {
            if (!questionItem.getDayOfWeekStr().equals(day)) {
                continue;
            }
            // An empty day shows the homework-uncorrected notice when that flag is set, and the
            // plain no-data notice otherwise. The row list stays hidden in both cases.
            if (questionItem.getDayOfWeekKnowledgeVOList() == null || questionItem.getDayOfWeekKnowledgeVOList().size() == 0) {
                if (questionItem.getExistsHomeworkButUnCorrect()) {
                    noDayDataLayout.setVisibility(View.GONE);
                    homeworkUncorrectLayout.setVisibility(View.VISIBLE);
                } else {
                    noDayDataLayout.setVisibility(View.VISIBLE);
                    homeworkUncorrectLayout.setVisibility(View.GONE);
                }
                dayKnowledgeRecycler.setVisibility(View.GONE);

            } else {
                noDayDataLayout.setVisibility(View.GONE);
                homeworkUncorrectLayout.setVisibility(View.GONE);
                dayKnowledgeRecycler.setVisibility(View.VISIBLE);
                dayKnowledgeList.addAll(questionItem.getDayOfWeekKnowledgeVOList());
            }
            break;
        }
        dayKnowledgeAdapter.notifyDataSetChanged();
    }

    private void onShareClicked() {
        shareToWeChat();
    }


    public float calculatePieAngle(int index) {
        // Adds up the full angles of the slices before index, adds half of the chosen slice and
        // returns the negative. Proportions are treated as fractions of one turn. Example:
        // proportions 0.4, 0.3, 0.3 at index 1 give 0.4 × 360 = 144, plus 0.3 × 360 / 2 = 54, so
        // the result is -198. index must be a valid position in knowledgePointProportions.
        float angles = 0;
        for (int i = 0; i < index; ++i) {
            angles += knowledgePointProportions.get(i).getProportion() * 360;
        }
        double stepOther = 0;
        // At index 7 with a non-zero otherProportion, the aggregate share stands in for entry 7,
        // so the eighth slice's middle matches the combined 其他 slice that updatePieChart drew.
        if (index == 7 && otherProportion != 0) {
            Logger.warn("Robin,count_angle=", "" + angles);
            Logger.warn("Robin,more_than_8_proportion=", "" + otherProportion);
            stepOther = otherProportion;
        } else {
            stepOther = knowledgePointProportions.get(index).getProportion();
        }
        angles += stepOther * 360 / 2;
        return -angles;
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the share popup if it is showing and drops the reference, so the popup does not
        // outlive the fragment.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
            sharePopup = null;
        }
    }
}
