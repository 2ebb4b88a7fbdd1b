/*
 * Shows a parent-facing report for objective homework on one day. Intent extras and stored
 * preferences pick the student and the date, and each onResume posts them to the feedback-detail
 * endpoint. A successful response is kept in feedbackData and passed to refreshAll, which first
 * fills the per-subject task status strip and then up to three correction tabs. The selected tab
 * drives selectSubject, which rebuilds the comment, grading-status, pie chart, knowledge,
 * unfinished-question, learning-state, teacher-advice and voice sections. List fields are owned by
 * adapters created once in initViews, so binders clear and refill them in place and then notify. A
 * bottom popup shares a web report link through the WeChat open SDK, and pageType 5 hides the
 * student-level sections.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CommentData;
import com.bralavio.fullparent.Parent.Data.HwDetailData;
import com.bralavio.fullparent.Parent.Data.HwFeedbackData;
import com.bralavio.fullparent.Parent.Data.PieCartEntity;
import com.bralavio.fullparent.Parent.Data.VoiceData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.PieChartView;
import com.bralavio.fullparent.View.TagLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import app.adapter2.CommentAdapter;
import app.adapter2.KnowledgeAdapter2;
import app.adapter2.LearningStateAdapter;
import app.adapter2.StringAdapter2;
import app.adapter2.VoiceAdapter;
import app.adapter2.WrongItemAdapter2;

import app.model.ResponseResult;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

/**
 * 客观题作业报告
 */
public class PHWObjectFeedbackActivity extends BaseActivity {

    /**
     * Used as the log tag for both the success and the error callback of the feedback request.
     */
    private String logTag = PHWObjectFeedbackActivity.class.getSimpleName();
    /**
     * Holds this activity and is set in onCreate before initViews, which uses it for adapters,
     * layout managers, inflation and dp conversion.
     */
    private Context context;
    private RelativeLayout loadingLayout;
    private LinearLayout emptyLayout;
    private NestedScrollView contentScrollView;
    private ImageView backButton2;
    private ImageView closeButton;
    private ImageView shareButton;
    private TextView firstSubjectStatus;
    private TextView secondSubjectStatus;
    private TextView thirdSubjectStatus;
    private LinearLayout firstCorrectLayout;
    private LinearLayout secondCorrectLayout;
    private LinearLayout thirdCorrectLayout;
    private TextView firstTabText;
    private TextView secondTabText;
    private TextView thirdTabText;
    private View firstIndicator;
    private View secondIndicator;
    private View thirdIndicator;
    private RecyclerView commentRecycler;
    private RecyclerView homeworkRecycler;
    private FrameLayout emptyFrame;
    private LinearLayout backButton;
    private LinearLayout analysisLayout;
    private ImageView statusImage;
    private TextView statusText;
    private PieChartView wrongPieChart;
    private RecyclerView knowledgeRecycler;
    private RecyclerView wrongItemRecycler;
    private RecyclerView learningStateRecycler;
    private RelativeLayout teacherAdviceLayout;
    private TextView teacherAdviceText;
    private TextView bookNamesText;
    private RecyclerView voiceRecycler;
    private RecyclerView unfinishedRecycler;

    private LinearLayout knowledgeLayout;
    private LinearLayout wrongKnowledgeLayout;
    private LinearLayout unfinishedLayout;
    private LinearLayout learningStateLayout;
    private LinearLayout commentLayout;
    private LinearLayout homeworkCommentLayout;
    private LinearLayout correctionLayout;
    private LinearLayout subjectTaskLayout;
    private LinearLayout otherKnowledgeLayout;
    private TagLayout knowledgeTagLayout;
    /**
     * Each adapter below is built once in initViews around one of the list fields that follow, so
     * binders mutate those lists in place and never replace them.
     */
    private CommentAdapter commentAdapter;
    private KnowledgeAdapter2 knowledgeAdapter;
    private WrongItemAdapter2 wrongItemAdapter;
    private LearningStateAdapter learningStateAdapter;
    private StringAdapter2 unfinishedAdapter;
    private VoiceAdapter voiceAdapter;
    private CommentAdapter homeworkCommentAdapter;

    /**
     * Backs commentAdapter, the horizontal strip in correction mode, and bindHomeworkDetail clears
     * and rebuilds it on every subject switch.
     */
    private List<CommentData> comments = new ArrayList<>();
    //作业点评列表（非待批改、非不批改状态时显示）
    private List<CommentData> homeworkComments = new ArrayList<>();
    /**
     * Backs knowledgeAdapter and holds the merged wrong-question and other-knowledge entries built
     * by mergeKnowledgeList for the current subject.
     */
    private List<HwDetailData.WrongQuestionKnowledgeListBean> wrongKnowledgeList = new ArrayList<>();
    /**
     * Slice colours for the pie chart, taken by index modulo the array length, and bindWrongPie
     * also reads index 1 for its wrap-around case, so the array needs at least two entries.
     */
    private String[] pieColors = {"#54B3EC", "#FDE466", "#FF6465",
            "#59DD7A", "#EE7D0F", "#0F92EE", "#778ADC", "#F7BA43"};
    private List<HwDetailData.WrongItemListBean> wrongItemList = new ArrayList<>();
    /**
     * Filled from the response as a whole, not from the selected subject, so every tab shows the
     * same learning states.
     */
    private List<HwFeedbackData.LearningStateBean> learningStates = new ArrayList<>();
    /**
     * Rebuilt by bindVoiceList from the response-level voice keys, with one VoiceData per key
     * carrying its key and duration.
     */
    private List<VoiceData> voiceList = new ArrayList<>();
    /**
     * Question numbers still to be corrected, filled only when isNormalPageType is true and the
     * subject has been graded.
     */
    private List<String> unfinishedList = new ArrayList<>();

    //页面类型，为5时不显示科目状态、学习状态、老师心语和语音批注
    private int pageType = 0;
    /**
     * Comes from the intent or falls back to the stored value, and is used in the request body,
     * the report URL and the comment adapter's student info.
     */
    private String vipId = "";
    /**
     * Sent unchanged in the request body, so it is null when the extra is absent.
     */
    private String pushId = "";
    /**
     * Set by selectSubject from the chosen correction bean and passed to the analysis screen
     * through the intent type.
     */
    private String homeworkId = "";
    /**
     * After readIntentExtras this holds only the date part, with dots turned into dashes, and the
     * same value goes into the request body and the report URL.
     */
    private String date = "";
    private String studentName = "";
    private String grade;

    /**
     * One correction bean per tab, filled by refreshCorrectTabs: first for the chinese_subject
     * string, second for english_subject and third for any other subject.
     */
    private HwFeedbackData.CorrectListBean firstCorrect;
    private HwFeedbackData.CorrectListBean secondCorrect;
    private HwFeedbackData.CorrectListBean thirdCorrect;
    //选中的科目
    private String selectedSubject;

    /**
     * Task beans for the status strip, filled by bindSubjectTasks by comparing against the display
     * names chinese and english, with anything else going to third.
     */
    private HwFeedbackData.SubjectTaskListBean firstTask;
    private HwFeedbackData.SubjectTaskListBean secondTask;
    private HwFeedbackData.SubjectTaskListBean thirdTask;
    /**
     * The last successfully parsed response, and the refresh and bind methods read it, so they run
     * only after requestFeedbackDetail has set it.
     */
    private HwFeedbackData feedbackData;
    /**
     * Created once in initSharePopup, and bindClickListeners attaches its dismiss listener, so
     * initSharePopup must run first.
     */
    private PopupWindow sharePopup;
    private View rootView;
    /**
     * The cached window attributes, whose alpha is lowered while the share popup shows and
     * restored on dismissal.
     */
    private WindowManager.LayoutParams windowParams;
    private final String baseUrl = "https://report.example/";
    //报告页面
    private String reportPath = "report_sharing/index.html?";
    /**
     * Filled once by readIntentExtras from baseUrl, reportPath, the stored token, vipId and date,
     * and shareReport refuses to share while it is empty.
     */
    private String reportUrl = "";
    /**
     * Share target chosen in the popup: 1 for a chat session and 2 for the timeline, and it is set
     * just before shareReport reads it.
     */
    private int shareScene;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because every findViewById there resolves
        // against it.
        setContentView(R.layout.p_activity_hw_feedback3);
        context = this;
        // Runs before initViews because setStudentInfo there reads vipId, studentName and grade.
        readIntentExtras();
        initViews();
        // Must come after initViews, since the listeners attach to views found there and to the
        // sharePopup it creates.
        bindClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the request is made in onResume, the report reloads each time the screen comes
        // back to the foreground, for example on return from the analysis screen. The loading
        // layout is only hidden in the callbacks and never shown again, so a reload updates the
        // visible content in place.
        requestFeedbackDetail();
    }

    private void readIntentExtras() {
        // Defaults to 0 when the extra is missing, which counts as a normal page for
        // isNormalPageType.
        pageType = getIntent().getIntExtra("page_type", 0);
        vipId = getIntent().getStringExtra("vipId");
        pushId = getIntent().getStringExtra("pushId");
        // An empty or missing vipId extra falls back to the one kept in UserPrefs.
        if (TextUtils.isEmpty(vipId)) {
            vipId = UserPrefs.getVipId();
        }
        date = getIntent().getStringExtra("date");
        // A missing or empty date is replaced by whatever DateUtils.formatDate returns for null,
        // so the dot and space handling below never sees null.
        if (TextUtils.isEmpty(date)) {
            date = DateUtils.formatDate(null);
        }
        // replaceAll takes a regular expression, so the dot is escaped, because an unescaped dot
        // would match every character and turn the whole string into dashes. For example, a
        // year.month.day value becomes year-month-day.
        if (date.contains(".")) {
            date = date.replaceAll("\\.", "-");
        }
        // Keeps only the text before the first space, dropping any time part, so the request and
        // the URL carry a plain date.
        if (date.contains(" ")) {
            int pos = date.indexOf(" ");
            date = date.substring(0, pos);
        }
        studentName = getIntent().getStringExtra("studentName");
        grade = getIntent().getStringExtra("grade");

        // The token is read once here, so a token stored later is not reflected in the share link
        // until the activity is created again.
        reportUrl = baseUrl + reportPath + "accessToken=" + UserPrefs.getToken()
                + "&vipId=" + vipId + "&date=" + date;
    }

    private void initViews() {
        loadingLayout = findViewById(R.id.home_relative_loading_layout);
        backButton2 = findViewById(R.id.backButton2);
        closeButton = findViewById(R.id.closeButton);
        shareButton = findViewById(R.id.shareButton);
        firstSubjectStatus = findViewById(R.id.firstSubjectStatus);
        secondSubjectStatus = findViewById(R.id.secondSubjectStatus);
        thirdSubjectStatus = findViewById(R.id.thirdSubjectStatus);
        firstCorrectLayout = findViewById(R.id.firstCorrectLayout);
        secondCorrectLayout = findViewById(R.id.secondCorrectLayout);
        thirdCorrectLayout = findViewById(R.id.thirdCorrectLayout);
        firstTabText = findViewById(R.id.firstTabText);
        secondTabText = findViewById(R.id.secondTabText);
        thirdTabText = findViewById(R.id.thirdTabText);
        firstIndicator = findViewById(R.id.firstIndicator);
        secondIndicator = findViewById(R.id.secondIndicator);
        thirdIndicator = findViewById(R.id.thirdIndicator);
        contentScrollView = findViewById(R.id.contentScrollView);
        emptyLayout = findViewById(R.id.emptyLayout);
        commentRecycler = findViewById(R.id.commentRecycler);
        homeworkRecycler = findViewById(R.id.homeworkRecycler);
        emptyFrame = findViewById(R.id.emptyFrame);
        backButton = findViewById(R.id.backButton);
        analysisLayout = findViewById(R.id.analysisLayout);
        statusImage = findViewById(R.id.statusImage);
        statusText = findViewById(R.id.statusText);
        wrongPieChart = findViewById(R.id.wrongPieChart);
        knowledgeRecycler = findViewById(R.id.knowledgeRecycler);
        wrongItemRecycler = findViewById(R.id.wrongItemRecycler);
        learningStateRecycler = findViewById(R.id.learningStateRecycler);
        teacherAdviceLayout = findViewById(R.id.teacherAdviceLayout);
        teacherAdviceText = findViewById(R.id.teacherAdviceText);
        voiceRecycler = findViewById(R.id.voiceRecycler);
        unfinishedRecycler = findViewById(R.id.unfinishedRecycler);

        knowledgeLayout = findViewById(R.id.knowledgeLayout);
        wrongKnowledgeLayout = findViewById(R.id.wrongKnowledgeLayout);
        unfinishedLayout = findViewById(R.id.unfinishedLayout);
        learningStateLayout = findViewById(R.id.learningStateLayout);
        commentLayout = findViewById(R.id.commentLayout);
        homeworkCommentLayout = findViewById(R.id.homeworkCommentLayout);
        correctionLayout = findViewById(R.id.correctionLayout);
        subjectTaskLayout = findViewById(R.id.subjectTaskLayout);
        otherKnowledgeLayout = findViewById(R.id.otherKnowledgeLayout);
        knowledgeTagLayout = findViewById(R.id.knowledgeTagLayout);
        bookNamesText = findViewById(R.id.bookNamesText);

        // Both comment strips use CommentAdapter, and this one runs in correction mode and also
        // receives the student info and, later, the course name from selectSubject.
        commentAdapter = new CommentAdapter(context, comments);
        commentRecycler.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        commentRecycler.setAdapter(commentAdapter);
        commentAdapter.setCorrectionMode(true);
        commentAdapter.setStudentInfo(vipId, "", studentName, grade);

        homeworkRecycler.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        // The same adapter class with correction mode off, fed from homeworkComments, which
        // bindHomeworkDetail fills only for graded subjects.
        homeworkCommentAdapter = new CommentAdapter(context, homeworkComments);
        homeworkRecycler.setAdapter(homeworkCommentAdapter);
        homeworkCommentAdapter.setCorrectionMode(false);

        knowledgeRecycler.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        knowledgeAdapter = new KnowledgeAdapter2(context, wrongKnowledgeList);
        knowledgeRecycler.setAdapter(knowledgeAdapter);

        wrongItemRecycler.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        wrongItemAdapter = new WrongItemAdapter2(context, wrongItemList);
        wrongItemRecycler.setAdapter(wrongItemAdapter);

        // unfinishedRecycler is vertical, like the knowledge and voice lists, while the two
        // comment strips and the learning states scroll horizontally.
        unfinishedRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        unfinishedAdapter = new StringAdapter2(context, unfinishedList);
        unfinishedRecycler.setAdapter(unfinishedAdapter);

        learningStateRecycler.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.HORIZONTAL, false));
        learningStateAdapter = new LearningStateAdapter(context, learningStates);
        learningStateRecycler.setAdapter(learningStateAdapter);

        voiceRecycler.setLayoutManager(new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false));
        voiceAdapter = new VoiceAdapter(context, voiceList);
        voiceRecycler.setAdapter(voiceAdapter);

        // The window attributes and root view are taken before initSharePopup, because the popup
        // is created with rootView and the share listener changes windowParams.
        windowParams = getWindow().getAttributes();
        rootView = findViewById(android.R.id.content).getRootView();
        initSharePopup();
    }

    /**
     * The popup itself is created only once, full width and 130dp tall, but each call inflates a
     * fresh content view and binds both share buttons again.
     */
    private void initSharePopup() {
        if (sharePopup == null) {
            sharePopup = new PopupWindow(
                    rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dp2px(context, 130), true);
        }
        View contentView = LayoutInflater.from(context).inflate(R.layout.p_layout_share_popup, null);
        LinearLayout wechatLayout = contentView.findViewById(R.id.wechatLayout);
        LinearLayout wechatCircleLayout = contentView.findViewById(R.id.wechatCircleLayout);
        sharePopup.setContentView(contentView);
        //点击弹框外面界面可隐藏
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        //设置点击其他位置实现消失
        sharePopup.setOutsideTouchable(true);
        //设置可以获得焦点
        sharePopup.setFocusable(true);

        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The scene must be set before shareReport, because shareReport reads it to choose
                // the target and the title.
                shareScene = 1;
                shareReport();
                // Dismissing here also fires the dismiss listener from bindClickListeners, which
                // restores the window alpha.
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
            }
        });

        wechatCircleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the session button, but scene 2 makes shareReport post to the
                // timeline with the longer title.
                shareScene = 2;
                shareReport();
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
            }
        });
    }

    private void shareReport() {
        // Without a report link there is nothing to send, so the user gets a toast and no request
        // is built.
        if (TextUtils.isEmpty(reportUrl)) {
            ToastUtils.showToast(context, getString(R.string.share_report_fail_url_empty));
            return;
        }
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = reportUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        // The description uses the share_made_report template with the student name and the
        // display form of date, and the empty-string prefix turns a null name into text before
        // formatting.
        msg.description = String.format(context.getString(R.string.share_made_report),
                "" + studentName, DateUtils.formatDisplayDate(date));
        // The thumbnail is the app logo decoded from resources and turned into bytes by
        // ImageLoader.
        msg.thumbData = ImageLoader.bitmapToBytes(BitmapFactory.decodeResource(getResources(), R.mipmap.logo));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Session shares use the fixed share_report_title, while timeline shares reuse the
        // description text as the title. Only 1 and 2 are ever set by the popup handlers.
        switch (shareScene) {
            case 1: {
                req.scene = SendMessageToWX.Req.WXSceneSession;
                msg.title = getString(R.string.share_report_title);
                break;
            }
            case 2: {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                msg.title = String.format(getString(R.string.share_made_report),
                        "" + studentName, DateUtils.formatDisplayDate(date));
                break;
            }
        }
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // The request goes through the shared API object held in SSApplication, so that object
        // must be registered before this runs.
        SSApplication.wxApi.sendReq(req);
    }

    private void bindClickListeners() {
        firstCorrectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three tabs pass the display names chinese, english and maths, not the
                // chinese_subject style strings that refreshCorrectTabs matches on, and
                // selectSubject stores whichever string it receives in selectedSubject.
                selectSubject(firstCorrect, getString(R.string.chinese));
            }
        });
        secondCorrectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSubject(secondCorrect, getString(R.string.english));
            }
        });
        thirdCorrectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSubject(thirdCorrect, getString(R.string.maths));
            }
        });
        backButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PHWObjectFeedbackActivity.this.finish();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PHWObjectFeedbackActivity.this.finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap while the popup is open does nothing, and opening it dims the rest
                // of the window to 60% alpha.
                if (!sharePopup.isShowing()) {
                    sharePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    windowParams.alpha = 0.6f;
                    PHWObjectFeedbackActivity.this.getWindow().setAttributes(windowParams);
                }
            }
        });
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every kind of dismissal, whether an outside touch, back, or either share
                // button, so the dimming never outlives the popup.
                windowParams.alpha = 1.0f;
                PHWObjectFeedbackActivity.this.getWindow().setAttributes(windowParams);
            }
        });
        analysisLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analysis screen receives the subject and homework id set by the most recent
                // selectSubject, so it reflects whichever tab is currently highlighted.
                Intent intent = new Intent(context, AnwerAnalysActivity.class);
                intent.putExtra("subject", selectedSubject);
                intent.setType(homeworkId);
                PHWObjectFeedbackActivity.this.startActivity(intent);
            }
        });

    }

    private void requestFeedbackDetail() {
        // The request body is the date, pushId and vipId map converted to JSON by NetworkUtils,
        // and the token is passed as a separate argument.
        Map<String, Object> map = new HashMap<>();
        map.put("date", date);
        map.put("pushId", pushId);
        map.put("vipId", vipId);
        String token = UserPrefs.getToken();
        ApiClient.getInstance().getApiService().getLibraryFeedbackDetail(
                token, NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.log(logTag, "feedbackDetail data=" + responseResult);
                        // The loading layout is hidden for every response that reaches this
                        // callback, whatever its status.
                        loadingLayout.setVisibility(View.GONE);
                        if ("success".equals(responseResult.getStatus())) {
                            // gson is inherited from BaseActivity, and a null result from parsing
                            // the data shows the empty state instead of refreshing.
                            feedbackData = gson.fromJson(
                                    responseResult.getData(), HwFeedbackData.class);
                            if (feedbackData != null) {
                                refreshAll();
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                contentScrollView.setVisibility(View.GONE);
                            }
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            contentScrollView.setVisibility(View.GONE);
                            // The server message is shown as given, and the empty-string prefix
                            // turns a null message into text.
                            ToastUtils.showToast(context, "" + responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger.log(logTag, "feedbackDetail throwable=" + throwable);
                        // ErrorConsumer's own handling runs first, then the page switches to the
                        // empty state and shows a generic failure toast.
                        super.accept(throwable);
                        emptyLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);
                        contentScrollView.setVisibility(View.GONE);
                        ToastUtils.showToast(context, getString(R.string.request_failed));
                    }
                });
    }

    /**
     * Task statuses are bound before the tabs, and the tab refresh ends with a performClick that
     * runs selectSubject and every detail binder.
     */
    private void refreshAll() {

        bindSubjectTasks();
        //订正作业情况
        refreshCorrectTabs();
    }

    //根据批改列表显示科目标签，并选中一个科目
    private void refreshCorrectTabs() {
        //按科目归类批改数据
        for (HwFeedbackData.CorrectListBean bean : feedbackData.getCorrectList()) {
            // The correction list is iterated directly, so a response must carry a list there, and
            // when two beans share a subject the later one wins its slot.
            String subject = bean.getSubject();
            if (getString(R.string.chinese_subject).equals(subject)) {
                firstCorrect = bean;
            } else if (getString(R.string.english_subject).equals(subject)) {
                secondCorrect = bean;
            } else {
                thirdCorrect = bean;
            }
        }

        // With nothing selected, the first present subject in tab order is picked. For example, if
        // only english_subject and maths_subject beans exist, the first tab is hidden and
        // english_subject becomes selectedSubject.
        if (firstCorrect != null) {
            firstCorrectLayout.setVisibility(View.VISIBLE);
            //未选定科目，选中
            if (TextUtils.isEmpty(selectedSubject)) {
                selectedSubject = getString(R.string.chinese_subject);
            }
        } else {
            firstCorrectLayout.setVisibility(View.GONE);
            // A selection whose tab has disappeared is cleared, so that a later block in this
            // method can pick a visible subject instead.
            if (!TextUtils.isEmpty(selectedSubject)
                    && selectedSubject.equals(getString(R.string.chinese_subject))) {
                selectedSubject = "";
            }
        }
        if (secondCorrect != null) {
            secondCorrectLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(selectedSubject)) {
                selectedSubject = getString(R.string.english_subject);
            }
        } else {
            secondCorrectLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(selectedSubject)
                    && selectedSubject.equals(getString(R.string.english_subject))) {
                selectedSubject = "";
            }
        }
        if (thirdCorrect != null) {
            thirdCorrectLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(selectedSubject)) {
                selectedSubject = getString(R.string.maths_subject);
            }
        } else {
            thirdCorrectLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(selectedSubject)
                    && selectedSubject.equals(getString(R.string.maths_subject))) {
                selectedSubject = "";
            }
        }

        //刷新科目标签展示
        if (!TextUtils.isEmpty(selectedSubject)) {
            if (selectedSubject.equals(getString(R.string.chinese_subject))) {
                // performClick runs the tab's listener at once, which calls selectSubject with
                // that tab's bean. The final branch clicks the third tab only when it is visible,
                // so a selection that matches no visible tab changes nothing.
                firstCorrectLayout.performClick();
            } else if (selectedSubject.equals(getString(R.string.english_subject))) {
                secondCorrectLayout.performClick();
            } else {
                if (thirdCorrectLayout.getVisibility() == View.VISIBLE)
                    thirdCorrectLayout.performClick();
            }
        }
    }

    //切换科目
    private void selectSubject(HwFeedbackData.CorrectListBean correctBean, String subject) {
        selectedSubject = subject;
        // The answer-analysis entry is shown only for correction statuses 1 and 2 and hidden for
        // every other status.
        if (correctBean.getCorrectionStatus() == 1 || correctBean.getCorrectionStatus() == 2) {
            analysisLayout.setVisibility(View.VISIBLE);
        } else {
            analysisLayout.setVisibility(View.GONE);
        }
        homeworkId = correctBean.getHomeworkId();
        // The comment adapter gets the same subject string that the tab passed in.
        commentAdapter.setCourseName(subject);
        // Highlighting compares against the display names, so any subject other than chinese and
        // english highlights the third tab and its indicator.
        if (getString(R.string.chinese).equals(subject)) {
            firstTabText.setTextColor(getResources().getColor(R.color.common_bg));
            secondTabText.setTextColor(getResources().getColor(R.color.color_787878));
            thirdTabText.setTextColor(getResources().getColor(R.color.color_787878));
            firstIndicator.setVisibility(View.VISIBLE);
            secondIndicator.setVisibility(View.INVISIBLE);
            thirdIndicator.setVisibility(View.INVISIBLE);
        } else if (getString(R.string.english).equals(subject)) {
            secondTabText.setTextColor(getResources().getColor(R.color.common_bg));
            firstTabText.setTextColor(getResources().getColor(R.color.color_787878));
            thirdTabText.setTextColor(getResources().getColor(R.color.color_787878));
            secondIndicator.setVisibility(View.VISIBLE);
            firstIndicator.setVisibility(View.INVISIBLE);
            thirdIndicator.setVisibility(View.INVISIBLE);
        } else {
            thirdTabText.setTextColor(getResources().getColor(R.color.common_bg));
            firstTabText.setTextColor(getResources().getColor(R.color.color_787878));
            secondTabText.setTextColor(getResources().getColor(R.color.color_787878));
            thirdIndicator.setVisibility(View.VISIBLE);
            firstIndicator.setVisibility(View.INVISIBLE);
            secondIndicator.setVisibility(View.INVISIBLE);
        }

        // Serialising the correction bean and parsing the JSON as HwDetailData copies every field
        // whose JSON name matches, and fields with no match keep their defaults.
        String json = gson.toJson(correctBean);
        HwDetailData homeworkDetail = gson.fromJson(json, HwDetailData.class);
        if (homeworkDetail == null) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentScrollView.setVisibility(View.GONE);
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        contentScrollView.setVisibility(View.VISIBLE);
        //教材书名
        if (homeworkDetail.getBookNameList() != null && homeworkDetail.getBookNameList().size() > 0) {
            bookNamesText.setVisibility(View.VISIBLE);
            String text = getString(R.string.book_names);
            for (String name : homeworkDetail.getBookNameList()) {
                text += (name + "、");
            }
            bookNamesText.setText(text.substring(0, text.length() - 1));
        } else {
            bookNamesText.setVisibility(View.GONE);
        }

        // The detail sections come from the selected subject, while the three binders below read
        // feedbackData and show the same content on every tab.
        bindHomeworkDetail(homeworkDetail);
        if (isNormalPageType()) {
            //学习状态 有数据时显示
            bindLearningStates();
            //老师心语
            bindTeacherAdvice();
            //语音批注
            bindVoiceList();
        }
    }

    /**
     * 合并两个知识点列表；第二个列表不为空时，移除合并结果中第一个名称为 check_all_knowledge 的项
     *
     * @param wrongKnowledges  错题知识点
     * @param correctWrongList 其他知识点
     */
    private List<HwDetailData.WrongQuestionKnowledgeListBean> mergeKnowledgeList(List<HwDetailData.WrongQuestionKnowledgeListBean> wrongKnowledges, List<HwDetailData.WrongQuestionKnowledgeListBean> correctWrongList) {
        // Returns a new list that holds the same bean objects, and wrongKnowledges must be
        // non-null because it is added without a check.
        List<HwDetailData.WrongQuestionKnowledgeListBean> allList = new ArrayList<>();
        allList.addAll(wrongKnowledges);
        if (correctWrongList != null && correctWrongList.size() > 0) {
            allList.addAll(correctWrongList);
            // At most one check_all_knowledge entry is removed. The break right after remove ends
            // the for-each before its iterator runs again, and without it the next step would
            // throw ConcurrentModificationException.
            for (HwDetailData.WrongQuestionKnowledgeListBean bean : allList) {
                if (getString(R.string.check_all_knowledge).equals(bean.getKnowledgeName())) {
                    allList.remove(bean);
                    break;
                }
            }
        }
        return allList;
    }

    /**
     * 刷新作业点评、批改状态及知识点相关列表
     */
    private void bindHomeworkDetail(HwDetailData bean) {
        //作业点评
        comments.clear();
        // Each homework item is converted to CommentData by a JSON round trip, and then its
        // homeworkCommentUrl is set from the item's picture URL.
        if (bean.getHomeworkList() != null && bean.getHomeworkList().size() > 0) {
            for (HwDetailData.HomeworkListBean workBean : bean.getHomeworkList()) {
                String json = gson.toJson(workBean);
                CommentData commentData = gson.fromJson(json, CommentData.class);
                commentData.setHomeworkCommentUrl(workBean.getHomeworkPictureUrl());
                comments.add(commentData);
            }
        }
        // The comment section is shown only when at least one item exists, and the adapter is
        // notified only in that case.
        if (comments.size() > 0) {
            commentLayout.setVisibility(View.VISIBLE);
            commentAdapter.notifyDataSetChanged();
        } else {
            commentLayout.setVisibility(View.GONE);
        }

        // The grading status of the selected subject decides between a status panel (0 for
        // waiting, 7 for not graded) and the full set of result sections.
        if (bean.getCorrectionStatus() == 0) {//待批改
            emptyFrame.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            statusImage.setImageResource(R.mipmap.eval_dying);
            statusText.setText(getString(R.string.waiting_for_grading));
        } else if (bean.getCorrectionStatus() == 7) {//不批改
            emptyFrame.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);
            statusImage.setImageResource(R.mipmap.eval_error);
            statusText.setText(getString(R.string.will_not_correct));
        } else {
            //已批改，完整展示各模块
            emptyFrame.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);

            //作业点评
            homeworkComments.clear();
            // A null comment list simply leaves homeworkComments empty, which hides its section
            // below.
            if (bean.getHomeworkCommentList() != null) {
                for (HwDetailData.HomeworkCommentListBean commentBean : bean.getHomeworkCommentList()) {
                    String json = gson.toJson(commentBean);
                    CommentData commentData = gson.fromJson(json, CommentData.class);
                    homeworkComments.add(commentData);
                }
            }
            if (homeworkComments.size() > 0) {
                homeworkCommentLayout.setVisibility(View.VISIBLE);
                homeworkCommentAdapter.notifyDataSetChanged();
            } else {
                homeworkCommentLayout.setVisibility(View.GONE);
            }
            //错题占比
            bindWrongPie(bean.getWrongQuestionKnowledgeList());
            //其他知识点
            bindOtherKnowledge(bean.getOtherKnowledgeList());

            //错题知识点和其他知识点一起展示
            wrongKnowledgeList.clear();
            // The merge happens only when the subject has wrong-question knowledge. Otherwise this
            // list stays empty, and other knowledge appears only as tags from bindOtherKnowledge.
            if (bean.getWrongQuestionKnowledgeList() != null && bean.getWrongQuestionKnowledgeList().size() > 0) {
                wrongKnowledgeList.addAll(mergeKnowledgeList(bean.getWrongQuestionKnowledgeList(), bean.getOtherKnowledgeList()));
            }
            if (wrongKnowledgeList.size() > 0) {
                knowledgeLayout.setVisibility(View.VISIBLE);
                knowledgeAdapter.notifyDataSetChanged();
            } else {
                knowledgeLayout.setVisibility(View.GONE);
            }

            // On page type 5 the unfinished list is neither cleared nor refilled here.
            if (isNormalPageType()) {
                //展示没订正的题号
                unfinishedList.clear();
                if (bean.getUnfinishedList() != null && bean.getUnfinishedList().size() > 0) {
                    unfinishedList.addAll(bean.getUnfinishedList());
                }
                if (unfinishedList.size() > 0) {
                    unfinishedLayout.setVisibility(View.VISIBLE);
                    unfinishedAdapter.notifyDataSetChanged();
                } else {
                    unfinishedLayout.setVisibility(View.GONE);
                }
            }

        }
    }

    //学习状态
    private void bindLearningStates() {
        // The list is cleared first, so a response without learning states hides the section
        // instead of showing old data.
        learningStates.clear();
        if (feedbackData.getLearningState() != null && feedbackData.getLearningState().size() > 0) {
            learningStates.addAll(feedbackData.getLearningState());
        }
        if (learningStates.size() > 0) {
            learningStateLayout.setVisibility(View.VISIBLE);
            learningStateAdapter.notifyDataSetChanged();
        } else {
            learningStateLayout.setVisibility(View.GONE);
        }
    }

    //其他知识点标签
    private void bindOtherKnowledge(List<HwDetailData.WrongQuestionKnowledgeListBean> list) {
        // Old tags are cleared only when there is a new non-empty list, and in the empty case the
        // whole layout is hidden instead. Null beans are skipped.
        if (list != null && list.size() > 0) {
            otherKnowledgeLayout.setVisibility(View.VISIBLE);
            knowledgeTagLayout.clearTags();
            for (HwDetailData.WrongQuestionKnowledgeListBean bean : list) {
                if (bean != null) {
                    knowledgeTagLayout.addTag(bean.getKnowledgeName());
                }
            }

        } else {
            otherKnowledgeLayout.setVisibility(View.GONE);
        }
    }

    //知识点错题占比
    private void bindWrongPie(List<HwDetailData.WrongQuestionKnowledgeListBean> knowledgeList) {
        // Each non-null knowledge bean becomes one slice, sized by its wrong-question proportion
        // cast to float and coloured by its index.
        if (knowledgeList != null && knowledgeList.size() > 0) {
            wrongPieChart.setVisibility(View.VISIBLE);
            List<PieChartView.PieItem> pieEntityList = new ArrayList<>();
            for (int i = 0; i < knowledgeList.size(); i++) {
                HwDetailData.WrongQuestionKnowledgeListBean bean = knowledgeList.get(i);
                if (bean != null) {
                    PieCartEntity entity = new PieCartEntity();
                    entity.setDescription(bean.getKnowledgeName());
                    entity.setValue((float) bean.getWrongQuestionProportion());
                    //颜色按下标循环取用
                    entity.setColor(pieColors[i % pieColors.length]);
                    pieEntityList.add(entity);
                }
            }
            //最后一块与第一块颜色相同时，改用下一个颜色
            int lastIndex = pieEntityList.size() - 1;
            // A ring whose last index is a multiple of the palette size would give the last slice
            // colour 0, the same as the first slice next to it. For example, with 9 slices the
            // last index 8 gives 8 % 8 = 0, so that slice is rebuilt from knowledgeList at the
            // same index with colour 1. A single slice, with index 0, also gets colour 1.
            if (lastIndex % pieColors.length == 0) {
                PieCartEntity entity = new PieCartEntity();
                entity.setDescription(knowledgeList.get(lastIndex).getKnowledgeName());
                entity.setValue((float) knowledgeList.get(lastIndex).getWrongQuestionProportion());
                entity.setColor(pieColors[(lastIndex % pieColors.length) + 1]);
                pieEntityList.set(lastIndex, entity);
            }
            // The chart is drawn static, with no title, clicks, animation or selection.
            wrongPieChart.setData(pieEntityList);
            wrongPieChart.setTitleText("");
            wrongPieChart.setClick(false);
            wrongPieChart.setAnimEnable(false);
            wrongPieChart.setSelectable(false);
        } else {
            wrongPieChart.setVisibility(View.GONE);
        }
    }

    //根据科目任务状态显示对应文案
    private void setSubjectStatus(HwFeedbackData.SubjectTaskListBean subjectTaskBean, TextView statusText) {
        // Only statuses 1, 2, 3 and 7 set text, and any other status leaves the label as it
        // already was.
        switch (subjectTaskBean.getStatus()) {
            case 1: {
                statusText.setText(getString(R.string.waiting_for_query));
                break;
            }
            case 2: {
                statusText.setText(getString(R.string.in_correction));
                break;
            }
            case 3: {
                statusText.setText(getString(R.string.not_finished_correction));
                break;
            }
            case 7: {
                statusText.setText(getString(R.string.will_not_correct));
                break;
            }
        }
    }

    /**
     * Normal pages push the correction block 200dp down to make room for the subject status strip,
     * while page type 5 pulls it up to 20dp, hides the strip and shows backButton2 instead.
     */
    private void bindSubjectTasks() {
        if (isNormalPageType()) {
            //下移布局，留出空间展示各科状态
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) correctionLayout.getLayoutParams();
            // Margins are changed on the existing layout params and then set again, so the new top
            // margin takes effect.
            params.setMargins(0, DisplayUtils.dp2px(context, 200), 0, 0);
            correctionLayout.setLayoutParams(params);
            correctionLayout.setBackgroundResource(R.mipmap.correction_bg_top2);

            subjectTaskLayout.setVisibility(View.VISIBLE);
            backButton2.setVisibility(View.GONE);
            //找到三个科目的状态进行展示
            for (HwFeedbackData.SubjectTaskListBean bean : feedbackData.getSubjectTaskList()) {
                // The task list is iterated directly, so a normal-page response must carry one,
                // and when subjects repeat the later bean wins its slot.
                if (getString(R.string.chinese).equals(bean.getSubject())) {
                    firstTask = bean;
                } else if (getString(R.string.english).equals(bean.getSubject())) {
                    secondTask = bean;
                } else {
                    thirdTask = bean;
                }
            }
            // A subject with no task keeps the status text that its label already has.
            if (firstTask != null) {
                setSubjectStatus(firstTask, firstSubjectStatus);
            }
            if (secondTask != null) {
                setSubjectStatus(secondTask, secondSubjectStatus);
            }
            if (thirdTask != null) {
                setSubjectStatus(thirdTask, thirdSubjectStatus);
            }
        } else {
            //上移布局
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) correctionLayout.getLayoutParams();
            params.setMargins(0, DisplayUtils.dp2px(context, 20), 0, 0);
            correctionLayout.setLayoutParams(params);
            correctionLayout.setBackgroundColor(getResources().getColor(R.color.cbg_f7f8f9));

            subjectTaskLayout.setVisibility(View.GONE);
            backButton2.setVisibility(View.VISIBLE);
        }
    }

    //老师心语
    private void bindTeacherAdvice() {
        // The advice section is shown only for non-empty text, and the text comes from the
        // response as a whole.
        if (!TextUtils.isEmpty(feedbackData.getTeacherAdvice())) {
            teacherAdviceLayout.setVisibility(View.VISIBLE);
            teacherAdviceText.setText(feedbackData.getTeacherAdvice());
        } else {
            teacherAdviceLayout.setVisibility(View.GONE);
        }
    }

    //语音批注
    private void bindVoiceList() {
        // Voice entries are copied into new VoiceData objects so that VoiceAdapter works on its
        // own list type.
        voiceList.clear();
        if (feedbackData.getVoiceKeyList() != null && feedbackData.getVoiceKeyList().size() > 0) {
            for (HwFeedbackData.VoiceKeyListBean bean : feedbackData.getVoiceKeyList()) {
                VoiceData voiceData = new VoiceData();
                voiceData.setVoiceKey(bean.getVoiceKey());
                voiceData.setDuration(bean.getDuration());
                voiceList.add(voiceData);
            }
        }
        if (voiceList.size() > 0) {
            // Only the recycler itself is hidden when there are no voice entries, not any
            // surrounding layout.
            voiceRecycler.setVisibility(View.VISIBLE);
            voiceAdapter.notifyDataSetChanged();
        } else {
            voiceRecycler.setVisibility(View.GONE);
        }
    }

    //页面类型不为5时展示完整内容
    private boolean isNormalPageType() {
        // pageType 5 hides the status strip, learning states, teacher advice, voice notes and
        // unfinished questions, and every other value, including the default 0, shows the full
        // page.
        return pageType != 5;
    }

    @Override
    protected void onDestroy() {
        // Nothing of this screen's own is released here, so the popup, adapters and lists live
        // until the activity is gone.
        super.onDestroy();
    }


}
