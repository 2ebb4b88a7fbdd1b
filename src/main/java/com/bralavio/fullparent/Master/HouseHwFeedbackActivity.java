/*
 * Shows a homework feedback report for one push id, fetched from the server once the screen is
 * created, and lets the user share a report link to WeChat. The onCreate order matters: intent
 * extras first, then views and the share popup, then click listeners, and only then the network
 * request. The success callback stores the parsed HwFeedbackData in feedbackData, which every
 * refresh method reads. Subject tabs map each subject's correction data into the shared detail
 * sections: pie chart, knowledge tags, wrong-knowledge list, homework images, comments and
 * unfinished exercises. A pageType of 5 switches to a compact layout that skips the status,
 * learning, advice, voice and unfinished sections.
 */
package com.bralavio.fullparent.Master;

import android.content.Context;
import android.graphics.Bitmap;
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

import app.model.ResponseResult;
import app.adapter2.CommentAdapter;
import app.adapter2.KnowledgeAdapter2;
import app.adapter2.LearningStateAdapter;
import app.adapter2.StringAdapter2;
import app.adapter2.VoiceAdapter;
import app.adapter2.WrongItemAdapter2;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HouseHwFeedbackActivity extends BaseActivity {

    /**
     * Holds this activity so adapters, toasts and dp conversions get a Context without repeated
     * casts.
     */
    private Context context;
    private ImageView backButton, closeButton, moreButton;
    private TextView subjectOneStatus, subjectTwoStatus, subjectThreeStatus;
    private LinearLayout subjectOneTab, subjectTwoTab, subjectThreeTab;
    private TextView subjectOneLabel, subjectTwoLabel, subjectThreeLabel;
    private View subjectOneIndicator, subjectTwoIndicator, subjectThreeIndicator;
    private RecyclerView homeworkRecycler;
    private CommentAdapter homeworkAdapter;
    /**
     * The adapter is built on this exact list instance, so bindDetail refills it in place with
     * clear and add and then calls notifyDataSetChanged rather than replacing the list; the same
     * holds for the other list fields backing adapters.
     */
    private List<CommentData> homeworkComments = new ArrayList<>();
    private RecyclerView commentRecycler;
    private CommentAdapter commentAdapter;
    private List<CommentData> comments = new ArrayList<>();
    private FrameLayout correctionContainer;//批改状态
    private ImageView correctionIcon;
    private LinearLayout commentSection;//作业评讲
    private TextView correctionText;
    private PieChartView pieChartView;
    private RecyclerView knowledgeRecycler;
    private KnowledgeAdapter2 knowledgeAdapter;
    private List<HwDetailData.WrongQuestionKnowledgeListBean> wrongKnowledgeList = new ArrayList<>();
    /**
     * Slice colours are picked by slice index modulo the array length (8), so the ninth slice
     * reuses the first colour unless bindPieChart adjusts it.
     */
    private String[] chartColors = {"#54B3EC", "#FDE466", "#FF6465", "#59DD7A", "#EE7D0F", "#0F92EE", "#778ADC", "#F7BA43"};
    private RecyclerView wrongItemRecycler;
    private WrongItemAdapter2 wrongItemAdapter;
    private List<HwDetailData.WrongItemListBean> wrongItemList = new ArrayList<>();
    private RecyclerView learningRecycler;
    private LearningStateAdapter learningAdapter;
    private List<HwFeedbackData.LearningStateBean> learningStates = new ArrayList<>();
    private RelativeLayout loadingLayout;
    private TextView teacherAdviceText;
    private RecyclerView voiceRecycler;
    private List<VoiceData> voiceList = new ArrayList<>();
    private VoiceAdapter voiceAdapter;
    private RecyclerView unfinishedRecycler;
    private List<String> unfinishedList = new ArrayList<>();
    private StringAdapter2 unfinishedAdapter;
    private PopupWindow sharePopup;
    /**
     * The window's own attribute object; the share popup code changes its alpha and writes it back
     * with setAttributes to dim or restore the screen.
     */
    private WindowManager.LayoutParams windowParams;
    private View rootView;
    /**
     * Set by the popup buttons just before shareToWeixin runs; its initial 0 matches neither
     * switch case there, so no scene or title would be set.
     */
    private int shareType;//分享类型 1 微信好友,2微信朋友圈

    private LinearLayout subjectStatusLayout;//学科作业状态
    private LinearLayout subjectStatusContainer;
    private LinearLayout knowledgeStatusLayout;//作业知识点情况
    private LinearLayout wrongItemLayout;//做错题目
    private LinearLayout unfinishedLayout;//未完成练习
    private LinearLayout learningLayout;//学习状态
    private LinearLayout homeworkLayout;//批改情况
    private LinearLayout commentLayout;//老师点评

    private RelativeLayout teacherAdviceLayout;
    private LinearLayout knowledgeTagContainer;
    private TagLayout knowledgeTagLayout;
    private String pushId = "";
    private String logTag = "HouseHwFeedbackActivity";
    /**
     * Filled by setupSubjectTabs: the math entry goes to the first slot, the English entry to the
     * second, and any other subject to the third, where a later one overwrites an earlier one.
     */
    private HwFeedbackData.CorrectListBean firstCorrect;
    private HwFeedbackData.CorrectListBean secondCorrect;
    private HwFeedbackData.CorrectListBean thirdCorrect;

    /**
     * Filled by layoutSubjectStatus with the same math, English, other rule as the correction
     * slots, and only in normal mode.
     */
    private HwFeedbackData.SubjectTaskListBean firstTask;
    private HwFeedbackData.SubjectTaskListBean secondTask;
    private HwFeedbackData.SubjectTaskListBean thirdTask;
    /**
     * 页面类型
     */
    private int pageType = 0;
    /**
     * Falls back to the stored user's vipId when the intent has none; it ends up in the share link
     * query.
     */
    private String vipId = "";
    /**
     * Normalised by readIntentExtras to a dash-separated day with any time part cut off, for
     * example "yyyy.MM.dd HH:mm" becomes "yyyy-MM-dd".
     */
    private String date = "";
    private String studentName = "";


    /**
     * Stays null until the request succeeds and parses; refreshContent and the bind methods
     * dereference it without checks, so they must only run after that point.
     */
    private HwFeedbackData feedbackData;

    /**
     * Built once in readIntentExtras from the base URL, the path below, the token, vipId and date;
     * shareToWeixin refuses to share when it is empty.
     */
    private String shareLink = "";
    /**
     * Taken from the feedback comment; when empty, both the share description and the timeline
     * title use a text built from the student name and date.
     */
    private String shareDescription = "";
    /**
     * 图片url前缀
     */
    private final  String imageBaseUrl = "https://img.app.example/";
    private String shareUrlPath = "report_sharing/index.html?";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must exist before the request starts, because its callbacks hide the loading
        // layout and fill the sections, and listeners must be bound before refreshContent calls
        // performClick on a tab.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_hw_feedback);
        context = this;
        readIntentExtras();
        initViews();
        bindClickListeners();
        loadFeedbackDetail();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadFeedbackDetail() {
        Map<String, Object> map = new HashMap<>();
        map.put("pushId", pushId);
        // Sends the pushId as a JSON body together with the user token; the scheduler transform
        // delivers both callbacks where they can touch views.
        ApiClient.getInstance().getApi().getLibraryFeedbackDetail(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult result) throws Exception {
                Logger.debug(logTag, "feedbackDetail data=" + result);
                // The loading layout is hidden on both the success and the error path, so a failed
                // request does not leave the spinner up.
                loadingLayout.setVisibility(View.GONE);

                // Any status other than the literal "success" shows the server message instead,
                // leaving every section in its initial state.
                if ("success".equals(result.getStatus())) {
                    feedbackData = gson.fromJson(result.getData(), HwFeedbackData.class);
                    // When the data field parses to null nothing is drawn and the share
                    // description stays empty.
                    if (feedbackData != null) {
                        shareDescription = feedbackData.getComment();
                        refreshContent();
                    }

                } else {
                    ToastUtils.showToast(context, "" + result.getMsg());
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Logger.debug(logTag, "feedbackDetail throwable=" + throwable);
                // Passes the error to the base consumer before doing this screen's own cleanup and
                // toast.
                super.accept(throwable);

                loadingLayout.setVisibility(View.GONE);
                ToastUtils.showToast(context, getString(R.string.service_exception2));
            }
        });
    }

    /**
     * 把错因分析和未掌握的拼一个list
     */
    private List<HwDetailData.WrongQuestionKnowledgeListBean> mergeKnowledgeList(List<HwDetailData.WrongQuestionKnowledgeListBean> reasonList, List<HwDetailData.WrongQuestionKnowledgeListBean> notMasterList) {
        // reasonList must be non-null because addAll throws on null; the only caller checks that
        // it is non-empty first.
        List<HwDetailData.WrongQuestionKnowledgeListBean> mergeList = new ArrayList<>();
        mergeList.addAll(reasonList);

        if (notMasterList != null && notMasterList.size() > 0) {
            mergeList.addAll(notMasterList);

            //如果包含未掌握余项，则删除
            for (HwDetailData.WrongQuestionKnowledgeListBean itemBean : mergeList) {
                if (getString(R.string.not_mastered_other).equals(itemBean.getKnowledgeName())) {
                    mergeList.remove(itemBean);
                    break;
                }
            }

        }
        return mergeList;
    }

    private void readIntentExtras() {
        // The push id comes from the intent's type field rather than from an extra.
        pushId = getIntent().getType();
        pageType = getIntent().getIntExtra("page_type", 0);
        vipId = getIntent().getStringExtra("vipId");
        // TextUtils.isEmpty treats null and "" alike, so a missing extra and an empty one both
        // fall back.
        if (TextUtils.isEmpty(vipId)) {
            vipId = UserPrefs.getVipId();
        }
        date = getIntent().getStringExtra("date");
        if (TextUtils.isEmpty(date)) {
            // With no date extra the current time is formatted and then normalised by the steps
            // below like any passed-in value.
            date = DateUtils.formatTimestamp(System.currentTimeMillis() + "");
        }
        // replaceAll takes a regex, so the dot is escaped; an unescaped "." would replace every
        // character.
        if (date.contains(".")) {
            date = date.replaceAll("\\.", "-");
        }
        // Keeps only the text before the first space, dropping a time part if one is present.
        if (date.contains(" ")) {
            int end = date.indexOf(' ');
            date = date.substring(0, end);
        }

        studentName = getIntent().getStringExtra("studentName");
        // The query values are appended as they are, so the link carries the live access token.
        shareLink = imageBaseUrl + shareUrlPath + "accessToken=" + UserPrefs.getToken() + "&vipId=" + vipId + "&date=" + date;
        // The regex swaps the token value, up to the next '&', for asterisks so it never reaches
        // the log.
        Logger.info(logTag, "initData mShareLink=" + shareLink.replaceAll("accessToken=[^&]*", "accessToken=***"));
    }

    /**
     * 初始化监听器
     */
    private void bindClickListeners() {
        // Each tab shows the correction slot captured when it is clicked; a null slot makes
        // showSubjectDetail return without change.
        subjectOneTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubjectDetail(firstCorrect);
            }
        });
        subjectTwoTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubjectDetail(secondCorrect);
            }
        });
        subjectThreeTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubjectDetail(thirdCorrect);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against showing the popup twice, which would also reapply the dimming.
                if (!sharePopup.isShowing()) {
                    sharePopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                    //设置背景半透明
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
            }
        });

        //添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs for every dismissal, whether by a share button or an outside touch, so the
                // window never stays dimmed.
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        backButton = findViewById(R.id.back_button);
        closeButton = findViewById(R.id.back_button);
        moreButton = findViewById(R.id.more_button);
        subjectOneStatus = findViewById(R.id.subject_one_status);
        subjectTwoStatus = findViewById(R.id.subject_two_status);
        subjectThreeStatus = findViewById(R.id.subject_three_status);
        subjectOneTab = findViewById(R.id.subject_one_tab);
        subjectTwoTab = findViewById(R.id.subject_two_tab);
        subjectThreeTab = findViewById(R.id.subject_three_tab);
        subjectOneLabel = findViewById(R.id.subject_one_label);
        subjectTwoLabel = findViewById(R.id.subject_two_label);
        subjectThreeLabel = findViewById(R.id.subject_three_label);
        subjectOneIndicator = findViewById(R.id.subject_one_indicator);
        subjectTwoIndicator = findViewById(R.id.subject_two_indicator);
        subjectThreeIndicator = findViewById(R.id.subject_three_indicator);
        homeworkRecycler = findViewById(R.id.homework_recycler);
        commentRecycler = findViewById(R.id.comment_recycler);
        correctionContainer = findViewById(R.id.correction_container);
        commentSection = findViewById(R.id.comment_section);
        correctionIcon = findViewById(R.id.correction_icon);
        correctionText = findViewById(R.id.correction_text);
        pieChartView = findViewById(R.id.pie_chart_view);
        knowledgeRecycler = findViewById(R.id.knowledge_recycler);
        wrongItemRecycler = findViewById(R.id.wrong_item_recycler);

        learningRecycler = findViewById(R.id.learning_recycler);
        loadingLayout = findViewById(R.id.loading_layout);

        teacherAdviceLayout = findViewById(R.id.teacher_advice_layout);
        teacherAdviceText = findViewById(R.id.teacher_advice_text);

        voiceRecycler = findViewById(R.id.voice_recycler);
        unfinishedRecycler = findViewById(R.id.unfinished_recycler);

        knowledgeStatusLayout = findViewById(R.id.knowledge_status_layout);
        wrongItemLayout = findViewById(R.id.wrong_item_layout);
        unfinishedLayout = findViewById(R.id.unfinished_layout);
        learningLayout = findViewById(R.id.learning_layout);
        homeworkLayout = findViewById(R.id.homework_layout);
        commentLayout = findViewById(R.id.comment_layout);

        subjectStatusLayout = findViewById(R.id.subject_status_layout);
        subjectStatusContainer = findViewById(R.id.subject_status_container);


        knowledgeTagContainer = findViewById(R.id.knowledge_tag_container);
        knowledgeTagLayout = findViewById(R.id.knowledge_tag_layout);

        // 作业完成情况

        // 创建CommentAdapter实例，用于显示作业评论数据
        homeworkAdapter = new CommentAdapter(context, homeworkComments);

        // 设置recyclerView的布局管理器为LinearLayoutManager
        // 参数context表示上下文，参数RecyclerView.HORIZONTAL表示水平滚动方向，false表示不反转滚动方向
        homeworkRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

        // 将recyclerView的适配器设置为homeworkAdapter，负责填充数据并管理视图创建与更新
        homeworkRecycler.setAdapter(homeworkAdapter);

        // 作业评讲
        // 设置recyclerView的布局管理器为LinearLayoutManager实例，使其水平方向滚动
        commentRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // 创建CommentAdapter实例，用于展示评论数据
        commentAdapter = new CommentAdapter(context, comments);
        // 将commentAdapter设置为recyclerView的适配器，以显示评论数据
        commentRecycler.setAdapter(commentAdapter);

        // 作业知识点情况
         // 设置RecyclerView的布局管理器为线性布局管理器，并指定方向为纵向
        knowledgeRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // 初始化knowledgeAdapter，传入上下文和知识点列表
        knowledgeAdapter = new KnowledgeAdapter2(context, wrongKnowledgeList);

        // 设置RecyclerView的适配器为knowledgeAdapter
        knowledgeRecycler.setAdapter(knowledgeAdapter);
        // 做错题目
        // 设置RecyclerView的布局管理器为线性布局管理器，并指定方向为纵向
        wrongItemRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // 初始化wrongItemAdapter，传入上下文和错误项列表
        wrongItemAdapter = new WrongItemAdapter2(context, wrongItemList); // WrongItemAdapter2是一个自定义的Adapter，用于显示错误项列表
        // 设置RecyclerView的适配器为wrongItemAdapter
        wrongItemRecycler.setAdapter(wrongItemAdapter);

        // 未完成练习 
        // 设置RecyclerView的布局管理器为线性布局管理器，并指定方向为纵向
        unfinishedRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // 初始化未完成练习的Adapter
        unfinishedAdapter = new StringAdapter2(context, unfinishedList);
        // 设置RecyclerView的适配器为未完成练习的Adapter
        unfinishedRecycler.setAdapter(unfinishedAdapter);

        // 学习状态
         // 设置RecyclerView的布局管理器为线性布局管理器，并指定方向为水平方向
        learningRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // 初始化learningAdapter，传入上下文和学习状态列表
        learningAdapter = new LearningStateAdapter(context, learningStates);
        // 设置RecyclerView的适配器为learningAdapter
        learningRecycler.setAdapter(learningAdapter);
       // 设置语音信息列表
        // 将voiceRecycler的布局管理器设置为线性布局管理器，并指定方向为纵向
        voiceRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // 初始化voiceAdapter，传入上下文和语音列表
        voiceAdapter = new VoiceAdapter(context, voiceList);
        // 将voiceRecycler的适配器设置为voiceAdapter
        voiceRecycler.setAdapter(voiceAdapter);

        //获取LayoutParmas对象
        windowParams = getWindow().getAttributes();
        // The decor view is used as the anchor for showAtLocation and as the popup's initial
        // content.
        rootView = findViewById(android.R.id.content).getRootView();

        // Called here rather than in bindClickListeners because that method attaches listeners to
        // sharePopup and would hit null without it.
        initSharePopup();
    }

    /**
     * 初始化分享弹窗
     */
    private void initSharePopup() {
        if (sharePopup == null) {
            // Full width and 130dp tall; the null check keeps one popup if this method runs again,
            // while the content below is re-inflated each time.
            sharePopup = new PopupWindow(rootView, LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(context, 130), true);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.popup_window_share, null);
        LinearLayout wechatFriend = view.findViewById(R.id.img_share_wx);
        LinearLayout wechatSquare = view.findViewById(R.id.img_share_wx_square);
        sharePopup.setContentView(view);

        // A non-null background together with outside-touchable lets a touch outside the popup
        // dismiss it.
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);

        wechatFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // shareType must be set before shareToWeixin, which reads it to choose chat or
                // timeline.
                shareType = 1;
                shareToWeixin();
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
            }
        });

        wechatSquare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareType = 2;
                shareToWeixin();

                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
            }
        });


    }

    /**
     * 分享到微信
     */
    private void shareToWeixin() {

        // An empty link stops the share with an error toast before any WeChat objects are built.
        if (TextUtils.isEmpty(shareLink)) {
            ToastUtils.showToast(context, getString(R.string.share_error_msg));
            return;
        }

        WXMediaMessage msg = new WXMediaMessage();

        WXWebpageObject wxWebpageObject = new WXWebpageObject();
        wxWebpageObject.webpageUrl = shareLink;
        msg.mediaObject = wxWebpageObject;

        // Falls back to the formatted "student name and date" text when the feedback comment is
        // empty.
        if (TextUtils.isEmpty(shareDescription)) {
            msg.description = String.format(getString(R.string.weixin_share_desc), "" + studentName, DateUtils.formatDisplayDate(date));
        } else {
            msg.description = shareDescription;
        }
        // Decodes the app icon resource and converts it to a byte array as the share thumbnail.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_weixin);
        msg.thumbData = ImageLoader.bitmapToBytes(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Type 1 sends to a chat with a fixed title; type 2 posts to the timeline using the
        // description text as the title, since the timeline shows only the title.
        switch (shareType) {
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                msg.title = getString(R.string.weixin_share_title);
                break;
            case 2:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;

                if (TextUtils.isEmpty(shareDescription)) {
                    msg.title = String.format(getString(R.string.weixin_share_desc), "" + studentName, DateUtils.formatDisplayDate(date));
                } else {
                    msg.title = shareDescription;
                }

                break;
        }
        // The current millisecond time gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        SSApplication.wxApi.sendReq(req);
    }

    private void setupSubjectTabs() {
        // A null correct list is replaced by an empty one, so every tab is then hidden and none is
        // clicked.
        for (HwFeedbackData.CorrectListBean correct : feedbackData.getCorrectList() != null ? feedbackData.getCorrectList() : new ArrayList<HwFeedbackData.CorrectListBean>()) {
            // Subject matching compares against localised string resources, so the server's
            // subject names must equal these strings exactly.
            if (getString(R.string.math_subject).equals(correct.getSubject())) {
                firstCorrect = correct;
            } else if (getString(R.string.english_subject).equals(correct.getSubject())) {
                secondCorrect = correct;
            } else {
                thirdCorrect = correct;
            }
        }

        // A tab is visible only when its slot was filled by this or an earlier call.
        if (firstCorrect != null) {
            subjectOneTab.setVisibility(View.VISIBLE);
        } else {
            subjectOneTab.setVisibility(View.GONE);
        }

        if (secondCorrect != null) {
            subjectTwoTab.setVisibility(View.VISIBLE);
        } else {
            subjectTwoTab.setVisibility(View.GONE);
        }

        if (thirdCorrect != null) {
            subjectThreeTab.setVisibility(View.VISIBLE);
        } else {
            subjectThreeTab.setVisibility(View.GONE);
        }

        // Clicks the first visible tab in order math, English, other, which runs its listener and
        // fills the detail sections; with no visible tab the sections keep their previous content.
        if (subjectOneTab.getVisibility() == View.VISIBLE) {
            subjectOneTab.performClick();
        } else if (subjectTwoTab.getVisibility() == View.VISIBLE) {
            subjectTwoTab.performClick();
        } else if (subjectThreeTab.getVisibility() == View.VISIBLE) {
            subjectThreeTab.performClick();
        }
    }

    private void showSubjectDetail(HwFeedbackData.CorrectListBean correct) {
        // Null comes from a tab whose slot was never filled.
        if (correct == null) {
            return;
        }

        // Serialising to JSON and parsing back as HwDetailData copies every field whose JSON name
        // matches between the two classes; unmatched fields keep defaults.
        HwDetailData correctListBean = gson.fromJson(gson.toJson(correct), HwDetailData.class);

        // The highlighted tab follows the entry's subject, not which tab was clicked, so a math
        // entry always lights the first tab.
        if (getString(R.string.math_subject).equals(correctListBean.getSubject())) {
            subjectOneLabel.setTextColor(getResources().getColor(R.color.b_666666));
            subjectTwoLabel.setTextColor(getResources().getColor(R.color.m_939393));
            subjectThreeLabel.setTextColor(getResources().getColor(R.color.m_939393));

            subjectOneIndicator.setVisibility(View.VISIBLE);
            subjectTwoIndicator.setVisibility(View.INVISIBLE);
            subjectThreeIndicator.setVisibility(View.INVISIBLE);
        } else if (getString(R.string.english_subject).equals(correctListBean.getSubject())) {
            subjectTwoLabel.setTextColor(getResources().getColor(R.color.b_666666));
            subjectOneLabel.setTextColor(getResources().getColor(R.color.m_939393));
            subjectThreeLabel.setTextColor(getResources().getColor(R.color.m_939393));

            subjectTwoIndicator.setVisibility(View.VISIBLE);
            subjectOneIndicator.setVisibility(View.INVISIBLE);
            subjectThreeIndicator.setVisibility(View.INVISIBLE);
        } else {
            subjectThreeLabel.setTextColor(getResources().getColor(R.color.b_666666));
            subjectOneLabel.setTextColor(getResources().getColor(R.color.m_939393));
            subjectTwoLabel.setTextColor(getResources().getColor(R.color.m_939393));

            subjectThreeIndicator.setVisibility(View.VISIBLE);
            subjectOneIndicator.setVisibility(View.INVISIBLE);
            subjectTwoIndicator.setVisibility(View.INVISIBLE);
        }

        // The detail sections are rebuilt from the converted bean on every tab switch.
        bindDetail(correctListBean);
    }

    /**
     * 刷新页面数据
     */
    private void refreshContent() {
        //设置学科作业状态
        layoutSubjectStatus();
        //设置学科tab
        setupSubjectTabs();

        // Learning state, teacher advice and voice notes are skipped in the compact mode, so their
        // sections keep their layout defaults.
        if (isNormalMode()) {
            //设置学习状态
            bindLearningState();
            //设置老师建议
            bindTeacherAdvice();
            //设置语音列表
            bindVoiceKeys();
        }
    }

    /**
     * 设置详情
     */
    private void bindDetail(HwDetailData bean) {
        // Cleared first so switching tabs never leaves images from the previous subject.
        homeworkComments.clear();
        if (bean.getHomeworkList() != null && bean.getHomeworkList().size() > 0) {
            for (HwDetailData.HomeworkListBean homework : bean.getHomeworkList()) {
                // Copies matching fields through JSON, then sets the comment URL from the homework
                // picture URL, which has a different field name.
                CommentData comment = gson.fromJson(gson.toJson(homework), CommentData.class);
                comment.setHomeworkCommentUrl(homework.getHomeworkPictureUrl());
                homeworkComments.add(comment);
            }
        }

        // The comment section is shown and hidden together with the homework section, driven only
        // by whether homework images exist.
        if (homeworkComments.size() > 0) {
            homeworkLayout.setVisibility(View.VISIBLE);
            homeworkAdapter.notifyDataSetChanged();

            commentSection.setVisibility(View.VISIBLE);
        } else {
            homeworkLayout.setVisibility(View.GONE);
            commentSection.setVisibility(View.GONE);
        }

        // Status 0 shows the corrected icon and tip, 7 shows the not-finished text, and any other
        // value hides the correction banner.
        if (bean.getCorrectionStatus() == 0) {
            correctionContainer.setVisibility(View.VISIBLE);
            correctionIcon.setImageResource(R.drawable.icon_correct);
            correctionText.setText(getString(R.string.homework_correct_tip));
        } else if (bean.getCorrectionStatus() == 7) {
            correctionContainer.setVisibility(View.VISIBLE);
            correctionIcon.setImageResource(R.drawable.correct);
            correctionText.setText(getString(R.string.correct_not_finished));
        } else {
            correctionContainer.setVisibility(View.GONE);
        }

        // Comments are rebuilt for every tab; an empty or null list hides the comment layout.
        comments.clear();
        if (bean.getHomeworkCommentList() != null) {
            for (HwDetailData.HomeworkCommentListBean item : bean.getHomeworkCommentList()) {
                comments.add(gson.fromJson(gson.toJson(item), CommentData.class));
            }
        }

        if (comments.size() > 0) {
            commentLayout.setVisibility(View.VISIBLE);
            commentAdapter.notifyDataSetChanged();
        } else {
            commentLayout.setVisibility(View.GONE);
        }

        //设置饼图
        bindPieChart(bean.getWrongQuestionKnowledgeList());
        //设置知识点tag
        bindKnowledgeTags(bean.getOtherKnowledgeList());

        //设置做错知识点
        wrongKnowledgeList.clear();
        // Other-knowledge items are merged only when wrong-question knowledge exists; with none,
        // the list stays empty and the section hides even if tags are shown.
        if (bean.getWrongQuestionKnowledgeList() != null && bean.getWrongQuestionKnowledgeList().size() > 0) {
            //如果上层部分有数据  , 合并下层的知识点
            wrongKnowledgeList.addAll(mergeKnowledgeList(bean.getWrongQuestionKnowledgeList(), bean.getOtherKnowledgeList()));
        }
        if (wrongKnowledgeList.size() > 0) {
            knowledgeStatusLayout.setVisibility(View.VISIBLE);
            knowledgeAdapter.notifyDataSetChanged();
        } else {
            knowledgeStatusLayout.setVisibility(View.GONE);
        }

        // In compact mode the unfinished list and its layout are not touched here.
        if (isNormalMode()) {
            //未完成练习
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

    /**
     * 绑定数据到学习状态列表视图
     * 此方法负责将学习状态数据绑定到UI组件上，以便在应用程序中显示学习状态信息
     * 主要步骤包括：从数据源获取学习状态数据，将其添加到学习状态列表中，并更新UI显示
     */
    private void bindLearningState() {
        // 清空学习状态列表，准备接收新的数据
        learningStates.clear();

        // 检查从数据源获取的反馈数据是否不为空，并且包含学习状态数据
        if (feedbackData.getLearningState() != null && feedbackData.getLearningState().size() > 0) {
            // 将有效的学习状态数据添加到列表中
            learningStates.addAll(feedbackData.getLearningState());
        }

        // 检查学习状态列表是否有数据
        if (learningStates.size() > 0) {
            // 如果有数据，显示学习布局
            learningLayout.setVisibility(View.VISIBLE);
            // 通知适配器数据已更改，更新UI显示
            learningAdapter.notifyDataSetChanged();
        } else {
            // 如果没有数据，隐藏学习布局
            learningLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定知识点标签到知识点容器中
     * 此方法根据传入的知识点列表，清空并重新添加知识点标签
     *
     * @param knowledgeList 知识点列表，每个元素包含一个知识点信息
     */
    private void bindKnowledgeTags(List<HwDetailData.WrongQuestionKnowledgeListBean> knowledgeList) {
        // Existing tags are cleared before re-adding so tab switches do not accumulate tags; a
        // null or empty list hides the container without clearing.
        if (knowledgeList != null && knowledgeList.size() > 0) {
            knowledgeTagContainer.setVisibility(View.VISIBLE);
            knowledgeTagLayout.clearTags();
            for (HwDetailData.WrongQuestionKnowledgeListBean knowledge : knowledgeList) {
                // Null entries are skipped, so the tag count can be below the list size.
                if (knowledge != null) {
                    knowledgeTagLayout.addTag(knowledge.getKnowledgeName());
                }
            }
        } else {

            knowledgeTagContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定饼图数据
     * 此方法根据传入的列表数据，绘制饼图，并显示不同知识点的错题比例
     *
     * @param questionKnowledgeList 包含错题知识点信息的列表，用于绘制饼图
     */
    private void bindPieChart(List<HwDetailData.WrongQuestionKnowledgeListBean> questionKnowledgeList) {
        // 检查传入的列表是否有数据
        if (questionKnowledgeList != null && questionKnowledgeList.size() > 0) {
            // 显示饼图视图
            pieChartView.setVisibility(View.VISIBLE);

            // 初始化饼图数据项列表
            List<PieChartView.PieItem> pieEntities = new ArrayList<>();

            // 遍历错题知识点列表，生成饼图数据项
            for (int i = 0; i < questionKnowledgeList.size(); i++) {
                // 获取当前遍历到的错题知识点
                HwDetailData.WrongQuestionKnowledgeListBean bean = questionKnowledgeList.get(i);
                // A null entry adds no slice, but the index i still advances, so colours follow
                // the source position.
                if (bean != null) {
                    // 创建饼图数据项实体
                    PieCartEntity pieItem = new PieCartEntity();
                    // 设置知识点描述
                    pieItem.setDescription(bean.getKnowledgeName());
                    // 设置知识点错题比例
                    pieItem.setValue((float) bean.getWrongQuestionProportion());
                    // 设置饼图颜色
                    pieItem.setColor(chartColors[i % chartColors.length]);
                    // 将数据项添加到列表
                    pieEntities.add(pieItem);
                }
            }

            // 最后一项的下标是颜色数的整数倍时，改用下一个颜色
            int end = pieEntities.size() - 1;
            // With 9 slices end is 8 and 8 % 8 is 0, so the last slice would share the first
            // slice's colour next to it on the circle; it takes index 1 instead. With one slice
            // end is 0, so it also gets index 1. With no slices end is -1 and -1 % 8 is -1 in
            // Java, so this is skipped.
            if (end % chartColors.length == 0) {
                // 更新最后一个数据项，并使用下一个颜色
                PieCartEntity pieItem = new PieCartEntity();
                pieItem.setDescription(questionKnowledgeList.get(end).getKnowledgeName());
                pieItem.setValue((float) questionKnowledgeList.get(end).getWrongQuestionProportion());
                // end % length is 0 whenever this runs, so the index is always 1.
                pieItem.setColor(chartColors[(end % chartColors.length) + 1]);
                pieEntities.set(end, pieItem);
            }

            // 设置饼图数据
            pieChartView.setData(pieEntities);
            // 设置饼图标题
            pieChartView.setTitleText("");
            // 禁用饼图点击事件
            pieChartView.setClick(false);
            // 禁用饼图动画效果
            pieChartView.setAnimEnable(false);
            // Clicks, animation and selection are all disabled, so the chart is a static picture.
            pieChartView.setSelectable(false);
        } else {
            // 如果列表没有数据，隐藏饼图视图
            pieChartView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据给定的主题获取其状态并显示
     *
     * @param subject 该数据包含了学科任务的状态信息，用于在界面上展示相应的状态文本
     * @param textView 该参数是一个TextView对象，用于显示根据学科任务状态获取的文本描述
     */
    private void bindSubjectStatus(HwFeedbackData.SubjectTaskListBean subject, TextView textView) {
        // A null task leaves the status text as it was.
        if (subject == null) {
            return;
        }
        // Only statuses 1, 2, 3 and 7 map to text; any other value leaves the TextView unchanged.
        switch (subject.getStatus()) {
            case 1:
                textView.setText(getString(R.string.hw_not_started));
                break;
            case 2:
                textView.setText(getString(R.string.not_finished));
                break;
            case 3:
                textView.setText(getString(R.string.finished));
                break;
            case 7:
                textView.setText(getString(R.string.correcting));
                break;
        }
    }



    /**
     * 根据是否是常态布局，动态布局学科作业状态
     * 此方法通过修改布局的外边距和背景来调整学科作业状态的显示
     * 在常态布局中，学科作业状态会被设置为特定的样式和边距
     * 在非常态布局中，学科作业状态会恢复到默认样式
     */
    private void layoutSubjectStatus() {
        // Normal mode gives a 200dp top margin with a rounded white card, shows the per-subject
        // statuses and hides the back button; compact mode uses a 20dp margin, a transparent
        // background, hides the statuses and shows the back button.
        if (isNormalMode()) {
            // 常态布局下的设置
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) subjectStatusLayout.getLayoutParams();
            // 设置顶部外边距为200dp
            lp.setMargins(0, DisplayUtils.dp2px(context, 200), 0, 0);
            subjectStatusLayout.setLayoutParams(lp);
            // 设置背景为圆角
            subjectStatusLayout.setBackgroundResource(R.drawable.corner_ffffff_bg);

            subjectStatusContainer.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.GONE);

            // A null task list is treated as empty, which leaves every slot and status text
            // unchanged.
            for (HwFeedbackData.SubjectTaskListBean subject : feedbackData.getSubjectTaskList() != null ? feedbackData.getSubjectTaskList() : new ArrayList<HwFeedbackData.SubjectTaskListBean>()) {
                if (getString(R.string.math_subject).equals(subject.getSubject())) {
                    firstTask =subject;
                } else if (getString(R.string.english_subject).equals(subject.getSubject())) {
                    secondTask= subject;
                } else {
                    thirdTask=subject;
                }
            }

            // Slots that stay null make bindSubjectStatus return, leaving that label's layout
            // text.
            bindSubjectStatus(firstTask, subjectOneStatus);
            bindSubjectStatus(secondTask, subjectTwoStatus);
            bindSubjectStatus(thirdTask, subjectThreeStatus);
        } else {
            // 非常态布局下的设置
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) subjectStatusLayout.getLayoutParams();
            // 设置顶部外边距为20dp
            lp.setMargins(0, DisplayUtils.dp2px(context, 20), 0, 0);
            subjectStatusLayout.setLayoutParams(lp);
            // 设置背景为无色透明
            subjectStatusLayout.setBackgroundColor(getResources().getColor(R.color.transparent));

            // Hiding the container is enough here; the task slots are not filled in compact mode.
            subjectStatusContainer.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 绑定老师建议
     */
    private void bindTeacherAdvice() {
        // isEmpty covers both null and empty advice, and either hides the advice block.
        if (!TextUtils.isEmpty(feedbackData.getTeacherAdvice())) {
            teacherAdviceLayout.setVisibility(View.VISIBLE);
            teacherAdviceText.setText(feedbackData.getTeacherAdvice());
        } else {
            teacherAdviceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 绑定语音列表
     */
    private void bindVoiceKeys() {
        // Each server voice entry is copied into a new VoiceData with only its key and duration.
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
            voiceRecycler.setVisibility(View.VISIBLE);
            voiceAdapter.notifyDataSetChanged();
        } else {
            voiceRecycler.setVisibility(View.GONE);
        }
    }

    /**
     * 是否是常态布局
     */
    private boolean isNormalMode() {
        // Only page type 5 selects the compact layout; the default of 0 when the extra is missing
        // counts as normal.
        return pageType != 5;
    }
}
