/*
 * Shows a homework feedback report for one vipId and date, rendered from an HwFeedbackData object.
 * onResume takes that object from a cached JSON string when one exists and otherwise requests it
 * over the network; both paths end in refreshAllViews. refreshAllViews fills the shared sections
 * (learning state, teacher advice, voice list) and the subject status texts, then clicks the first
 * subject tab that has correction data. Each tab click goes through showCorrectDetail and
 * showDetailData to refill the per-subject lists. The screen can also share a report link through
 * the WeChat SDK from a bottom popup, and it opens answer analysis or homework history screens.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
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

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CommentData;
import com.bralavio.fullparent.Parent.Data.HwDetailData;
import com.bralavio.fullparent.Parent.Data.HwFeedbackData;
import com.bralavio.fullparent.Parent.Data.PieCartEntity;
import com.bralavio.fullparent.Parent.Data.VoiceData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.PieChartView;
import com.bralavio.fullparent.View.TagLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.adapter2.LearningStateAdapter;
import app.adapter2.CommentAdapter;
import app.adapter2.StringAdapter2;
import app.adapter2.VoiceAdapter;
import app.adapter2.KnowledgeAdapter2;
import app.adapter2.WrongItemAdapter2;

import app.model.ResponseResult;

public class PHwFeedbackActivity extends BaseActivity {

    /**
     * Stays visible until a report is shown or the request fails. Both onResume paths and both
     * request callbacks hide it.
     */
    private RelativeLayout loadingLayout;
    private NestedScrollView scrollView;
    private TextView chineseTaskStatus, mathTaskStatus, englishTaskStatus, correctionText, teacherAdviceText, bookNameText;
    private LinearLayout chineseTab, mathTab, englishTab, homeworkListLayout, analysisButton, wrongKnowledgeLayout, wrongItemLayout,
            unfinishedLayout, learningStateLayout, homeworkLayout, commentLayout, OtherKnowledgeLayout;
    private TextView chineseTabText, mathTabText, englishTabText;
    private View chineseIndicator, mathIndicator, englishIndicator;
    private FrameLayout correctionLayout;
    private ImageView correctionIcon, backButton, shareButton, historyButton;
    private RecyclerView homeworkRecyclerView, commentRecyclerView, wrongKnowledgeRecyclerView, wrongItemRecyclerView, unfinishedRecyclerView, learningStateRecyclerView, voiceRecyclerView;
    private RelativeLayout teacherAdviceLayout;
    private TagLayout tagLayout;
    private PieChartView pieChart;

    private CommentAdapter homeworkAdapter, commentAdapter;
    private KnowledgeAdapter2 wrongKnowledgeAdapter;
    private WrongItemAdapter2 wrongItemAdapter;
    private StringAdapter2 unfinishedAdapter;
    private LearningStateAdapter learningStateAdapter;
    private VoiceAdapter voiceAdapter;

    /**
     * Each list below is handed to its adapter in initViews. The list objects are therefore
     * cleared and refilled in place, never replaced, and each refill ends with
     * notifyDataSetChanged on the matching adapter.
     */
    private List<CommentData> homeworkList = new ArrayList<>();
    private List<CommentData> commentList = new ArrayList<>();
    private List<HwDetailData.WrongQuestionKnowledgeListBean> wrongKnowledgeList = new ArrayList<>();
    /**
     * Pie slice colors, picked by slice index modulo the array length (8), so slice 8 reuses the
     * color of slice 0.
     */
    private String[] pieColors = new String[]{"#54B3EC", "#FDE466",
            "#FF6465", "#59DD7A", "#EE7D0F", "#0F92EE",
            "#778ADC", "#F7BA43"};
    private List<HwDetailData.WrongItemListBean> wrongItemList = new ArrayList<>();
    private List<HwFeedbackData.LearningStateBean> learningStateList = new ArrayList<>();
    private List<VoiceData> voiceList = new ArrayList<>();
    private List<String> unfinishedList = new ArrayList<>();

    /**
     * shareUrl is built once in readIntentExtras from the normalized vipId and date. shareToWeChat
     * refuses to share while it is empty.
     */
    private String vipId = "", date = "", shareUrl = "";
    private final String imageBaseUrl = "https://static.reports.example/";
    private String shareUrlPath = "xy_report_sharing/index.html?";
    private Context hostContext;
    /**
     * showCorrectDetail sets homeworkId and currentSubject from the selected subject. The analysis
     * button click reads them, so they always describe the tab that was opened last.
     */
    private String pushId = "", homeworkId, currentSubject;
    private String tag = "PHwFeedbackActivity";
    /**
     * Set from either the cached string in onResume or the network response. showTeacherAdvice,
     * showVoiceList and showSubjectTasks dereference it without a null check, so it must be set
     * before refreshAllViews runs.
     */
    private HwFeedbackData feedbackData;

    /**
     * These are filled by matching each bean's subject against the chinese and math strings; any
     * other subject falls to the english field. They are never reset, so a bean from an earlier
     * render stays if later data lacks that subject.
     */
    private HwFeedbackData.SubjectTaskListBean chineseTask, mathTask, englishTask;
    private HwFeedbackData.CorrectListBean chineseCorrect, mathCorrect, englishCorrect;
    private PopupWindow sharePopup;
    /**
     * This is the window's own attribute object. The share button lowers its alpha to 0.6 to dim
     * the screen while the popup shows, and the popup's dismiss listener sets it back to 1.
     */
    private WindowManager.LayoutParams windowParams;
    private View popupParent;
    /**
     * 1 selects the session scene and 2 the timeline scene in shareToWeChat. It is set by the
     * popup buttons just before each share.
     */
    private int shareScene;
    private boolean showHistory;

    /**
     * Returns a new list: wrongKnowledge followed by otherKnowledge, with the first entry named
     * like the "other" string removed. The removal runs only when otherKnowledge is non-empty.
     * Example: wrong [A, other] and other [B] give [A, other, B], then [A, B]. wrongKnowledge must
     * be non-null; the only caller checks this first.
     */
    private List<HwDetailData.WrongQuestionKnowledgeListBean> mergeWrongKnowledge(List<HwDetailData.WrongQuestionKnowledgeListBean> wrongKnowledge,
                                                                                  List<HwDetailData.WrongQuestionKnowledgeListBean> otherKnowledge) {
        List<HwDetailData.WrongQuestionKnowledgeListBean> list = new ArrayList<>();
        list.addAll(wrongKnowledge);
        if (otherKnowledge != null && otherKnowledge.size() > 0) {
            list.addAll(otherKnowledge);
            // The loop breaks right after the single remove, so the iteration never continues over
            // the modified list. Only the first match is dropped, and it may come from either
            // input.
            for (HwDetailData.WrongQuestionKnowledgeListBean bean : list) {
                if (getString(R.string.other).equals(bean.getKnowledgeName())) {
                    list.remove(bean);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Posts pushId, vipId and date as a JSON body with the saved token. On a "success" status it
     * parses the data field and renders. Otherwise it toasts the server message.
     */
    private void requestHomeworkReport() {
        Map<String, Object> params = new HashMap<>();
        params.put("pushId", pushId);
        params.put("vipId", vipId);
        params.put("date", date);
        ApiClient.getInstance().getService().getHomeworkReport(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {

                    @Override
                    public void onSuccess(ResponseResult responseResult) throws Exception {
                        log.Logger.debug(tag, "homeworkReport data=" + responseResult);
                        // The loading layer is hidden before the status check, so a failed status
                        // still uncovers the (empty) page.
                        loadingLayout.setVisibility(View.GONE);
                        if ("success".equals(responseResult.getStatus())) {
                            feedbackData = BaseActivity.gson.fromJson(responseResult.getData(), HwFeedbackData.class);
                            if (feedbackData != null) {
                                refreshAllViews();
                            } else {
                                log.Logger.debug(tag, "hwFeedbackData is null ");
                            }
                        } else {
                            // Appending "" turns a null message into the text "null" instead of
                            // passing null to the toast.
                            ToastUtils.showToast(hostContext, responseResult.getMsg() + "");
                        }

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        log.Logger.debug(tag, "homeworkReport throwable=" + throwable);
                        super.onError(throwable);
                        // Every error, whatever its type, shows the timeout text after the base
                        // consumer has handled it.
                        loadingLayout.setVisibility(View.GONE);
                        ToastUtils.showToast(hostContext, getString(R.string.error_timeout));
                    }
                });
    }

    /**
     * Reads launch extras and fills in defaults. A missing vipId falls back to the stored one. A
     * missing date falls back to the current date. The date is then normalized, so a "yyyy.MM.dd
     * HH:mm" value becomes "yyyy-MM-dd".
     */
    private void readIntentExtras() {
        pushId = getIntent().getStringExtra("pushId");
        vipId = getIntent().getStringExtra("vipId");
        // The history button is shown by default; only an explicit false hides it, and onCreate
        // may still hide it for the application-level reasons.
        showHistory = getIntent().getBooleanExtra("show_history", true);
        if (TextUtils.isEmpty(vipId)) {
            vipId = UserPrefs.getVipId();
        }
        date = getIntent().getStringExtra("date");
        log.Logger.debug(tag, "DATA:" + date);
        if (TextUtils.isEmpty(date)) {
            date = DateUtils.getCurrentDate(null);
        }
        // The request, the cache key path and the share link all rely on this dash-separated,
        // time-free form of the date.
        if (date.contains(".")) {
            date = date.replaceAll("\\.", "-");
        }
        if (date.contains(" ")) {
            int index = date.indexOf(" ");
            date = date.substring(0, index);
        }
        // Query parameters are the access token, vipId and normalized date. The link is not
        // rebuilt later, so any change to date after this point is not reflected in it.
        shareUrl = imageBaseUrl + shareUrlPath + "accessToken=" + UserPrefs.getToken() + "&vipId=" + vipId + "&date=" + date;
    }


    /**
     * This needs initViews to have run first: sharePopup, windowParams and popupParent all come
     * from there, and the share and dismiss listeners use them directly.
     */
    private void bindClickListeners() {
        // Each subject tab re-renders the detail area from its stored correction bean. A null bean
        // leaves the correction area hidden but still refreshes the shared sections.
        chineseTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCorrectDetail(chineseCorrect);
            }
        });

        mathTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCorrectDetail(mathCorrect);
            }
        });

        englishTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCorrectDetail(englishCorrect);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check stops a second tap from re-showing an open popup and dimming the
                // window again.
                if (!sharePopup.isShowing()) {
                    sharePopup.showAtLocation(popupParent, Gravity.BOTTOM, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
            }
        });
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(hostContext, HomeworkHistoryActivity.class));
            }
        });

        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        analysisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The subject goes in as an extra and the homework id is passed through the
                // intent's type field.
                Intent intent = new Intent(hostContext, AnwerAnalysActivity.class);
                intent.putExtra("subject", currentSubject);
                intent.setType(homeworkId);
                startActivity(intent);
            }
        });
    }


    /**
     * Binds every view, then attaches each adapter to its backing list. Homework images, comments
     * and learning state scroll horizontally; the other lists scroll vertically. initSharePopup
     * runs last because it needs popupParent, which is taken from the window's root view.
     */
    private void initViews() {
        loadingLayout = findViewById(R.id.loadingLayout);
        scrollView = findViewById(R.id.scrollView);
        analysisButton = findViewById(R.id.analysisButton);
        backButton = findViewById(R.id.backButton);
        shareButton = findViewById(R.id.shareButton);
        historyButton = findViewById(R.id.historyButton);

        chineseTaskStatus = findViewById(R.id.chineseTaskStatus);
        mathTaskStatus = findViewById(R.id.mathTaskStatus);
        englishTaskStatus = findViewById(R.id.englishTaskStatus);
        chineseTab = findViewById(R.id.chineseTab);
        mathTab = findViewById(R.id.mathTab);
        englishTab = findViewById(R.id.englishTab);

        chineseTabText = findViewById(R.id.chineseTabText);
        mathTabText = findViewById(R.id.mathTabText);
        englishTabText = findViewById(R.id.englishTabText);
        chineseIndicator = findViewById(R.id.chineseIndicator);
        mathIndicator = findViewById(R.id.mathIndicator);
        englishIndicator = findViewById(R.id.englishIndicator);

        homeworkRecyclerView = findViewById(R.id.homeworkRecyclerView);
        commentRecyclerView = findViewById(R.id.commentRecyclerView);
        correctionLayout = findViewById(R.id.correctionLayout);
        homeworkListLayout = findViewById(R.id.homeworkListLayout);
        correctionIcon = findViewById(R.id.correctionIcon);
        correctionText = findViewById(R.id.correctionText);
        pieChart = findViewById(R.id.pieChart);

        wrongKnowledgeRecyclerView = findViewById(R.id.wrongKnowledgeRecyclerView);
        wrongItemRecyclerView = findViewById(R.id.wrongItemRecyclerView);
        learningStateRecyclerView = findViewById(R.id.learningStateRecyclerView);
        teacherAdviceLayout = findViewById(R.id.teacherAdviceLayout);
        teacherAdviceText = findViewById(R.id.teacherAdviceText);
        voiceRecyclerView = findViewById(R.id.voiceRecyclerView);
        unfinishedRecyclerView = findViewById(R.id.unfinishedRecyclerView);

        wrongKnowledgeLayout = findViewById(R.id.wrongKnowledgeLayout);
        wrongItemLayout = findViewById(R.id.wrongItemLayout);
        unfinishedLayout = findViewById(R.id.unfinishedLayout);
        learningStateLayout = findViewById(R.id.learningStateLayout);
        homeworkLayout = findViewById(R.id.homeworkLayout);
        commentLayout = findViewById(R.id.commentLayout);
        OtherKnowledgeLayout = findViewById(R.id.otherKnowledgeLayout);
        tagLayout = findViewById(R.id.tagLayout);
        bookNameText = findViewById(R.id.bookNameText);

        homeworkAdapter = new CommentAdapter(hostContext, homeworkList);
        homeworkRecyclerView.setLayoutManager(new LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false));
        homeworkRecyclerView.setAdapter(homeworkAdapter);

        commentRecyclerView.setLayoutManager(new LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false));
        commentAdapter = new CommentAdapter(hostContext, commentList);
        commentRecyclerView.setAdapter(commentAdapter);
        // The comment list uses the same adapter class as the homework images, with correction
        // mode switched off.
        commentAdapter.setCorrectionMode(false);

        wrongKnowledgeRecyclerView.setLayoutManager(new LinearLayoutManager(hostContext, LinearLayoutManager.VERTICAL, false));
        wrongKnowledgeAdapter = new KnowledgeAdapter2(hostContext, wrongKnowledgeList);
        wrongKnowledgeRecyclerView.setAdapter(wrongKnowledgeAdapter);

        wrongItemRecyclerView.setLayoutManager(new LinearLayoutManager(hostContext, LinearLayoutManager.VERTICAL, false));
        wrongItemAdapter = new WrongItemAdapter2(hostContext, wrongItemList);
        wrongItemRecyclerView.setAdapter(wrongItemAdapter);

        unfinishedRecyclerView.setLayoutManager(new LinearLayoutManager(hostContext, LinearLayoutManager.VERTICAL, false));
        unfinishedAdapter = new StringAdapter2(hostContext, unfinishedList);
        unfinishedRecyclerView.setAdapter(unfinishedAdapter);

        learningStateRecyclerView.setLayoutManager(new LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false));
        learningStateAdapter = new LearningStateAdapter(hostContext, learningStateList);
        learningStateRecyclerView.setAdapter(learningStateAdapter);

        voiceRecyclerView.setLayoutManager(new LinearLayoutManager(hostContext, LinearLayoutManager.VERTICAL, false));
        voiceAdapter = new VoiceAdapter(hostContext, voiceList);
        voiceRecyclerView.setAdapter(voiceAdapter);

        windowParams = getWindow().getAttributes();
        popupParent = findViewById(android.R.id.content).getRootView();
        initSharePopup();
    }


    /**
     * Builds the popup once and reuses it. Its content is then replaced by the inflated share
     * layout, 130dp tall and full width.
     */
    private void initSharePopup() {
        //分享popup
        if (sharePopup == null) {
            sharePopup = new PopupWindow(popupParent, ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.dp2px(hostContext, 130.0f), true);
        }
        View view = LayoutInflater.from(hostContext).inflate(R.layout.popup_bottom_share, null, false);
        LinearLayout pengyouquan = view.findViewById(R.id.pengyouquan);
        LinearLayout pengyou = view.findViewById(R.id.pengyou);
        sharePopup.setContentView(view);
        // A background drawable lets outside touches and the back key dismiss a focusable popup on
        // older platform versions.
        sharePopup.setBackgroundDrawable(new BitmapDrawable());
        sharePopup.setOutsideTouchable(true);
        sharePopup.setFocusable(true);
        pengyou.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button sends to the timeline scene (2), and the other button sends to the
                // session scene (1). The popup is dismissed after the request is handed off, which
                // restores the window alpha.
                shareScene = 2;
                shareToWeChat();
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
            }
        });
        pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareScene = 1;
                shareToWeChat();
                if (sharePopup != null && sharePopup.isShowing()) {
                    sharePopup.dismiss();
                }
            }
        });
    }


    /**
     * Packs shareUrl into a web page message with a description built from the child's name and
     * formatted date, plus the circular logo as the thumbnail. The title depends on shareScene:
     * scene 1 uses the fixed share title, and scene 2 reuses the description text as its title.
     */
    private void shareToWeChat() {
        if (TextUtils.isEmpty(shareUrl)) {
            ToastUtils.showToast(hostContext, getString(R.string.share_link_error));
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        String description = String.format(getString(R.string.share_hw_text),
                SSApplication.getChildInfo().getChildName(), DateUtils.formatDate(date));
        msg.description = description;
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo_circle);
        msg.thumbData = ImageLoader.toThumbBytes(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        switch (shareScene) {
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                msg.title = getString(R.string.share_hw_title);
                break;
            case 2:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                String title = String.format(getString(R.string.share_hw_text),
                        SSApplication.getChildInfo().getChildName(), DateUtils.formatDate(date));
                msg.title = title;
                break;
        }
        // The current time in milliseconds serves as the request's transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        SSApplication.wxApi.sendReq(req);
    }

    /**
     * Assigns each correction bean to its subject slot, shows only tabs that have a bean, and
     * clicks the first visible tab in the order chinese, math, english. That click is what renders
     * the detail section. If no tab is visible, nothing is clicked and the detail stays as
     * refreshAllViews left it.
     */
    private void showCorrectTabs() {
        List<HwFeedbackData.CorrectListBean> correctList = feedbackData.getCorrectList();
        for (HwFeedbackData.CorrectListBean bean : correctList) {
            if (getString(R.string.chinese).equals(bean.getSubject())) {
                chineseCorrect = bean;
            } else if (getString(R.string.math).equals(bean.getSubject())) {
                mathCorrect = bean;
            } else {
                englishCorrect = bean;
            }
        }
        if (chineseCorrect != null) {
            chineseTab.setVisibility(View.VISIBLE);
        } else {
            chineseTab.setVisibility(View.GONE);
            log.Logger.debug(tag, "showCorrectTaskData yuwen is null");
        }
        if (mathCorrect != null) {
            mathTab.setVisibility(View.VISIBLE);
        } else {
            mathTab.setVisibility(View.GONE);
            log.Logger.debug(tag, "showCorrectTaskData shuxue is null");
        }
        if (englishCorrect != null) {
            englishTab.setVisibility(View.VISIBLE);
        } else {
            englishTab.setVisibility(View.GONE);
            log.Logger.debug(tag, "showCorrectTaskData yingyu is null");
        }
        if (chineseTab.getVisibility() == View.VISIBLE) {
            chineseTab.performClick();
        } else {
            if (mathTab.getVisibility() == View.VISIBLE) {
                mathTab.performClick();
            } else if (englishTab.getVisibility() == View.VISIBLE) {
                englishTab.performClick();
            }
        }
    }


    /**
     * Renders one subject. It stores homeworkId and subject for the analysis button, and hides
     * that button when the id is empty. It highlights the matching tab (gray1 text, visible
     * indicator) and dims the others (gray4, INVISIBLE so the tab height stays fixed). The shared
     * sections are refreshed whether or not a bean was given.
     */
    private void showCorrectDetail(HwFeedbackData.CorrectListBean correct) {
        if (correct != null) {
            correctionLayout.setVisibility(View.GONE);
            homeworkId = correct.getHomeworkId();
            currentSubject = correct.getSubject();
            if (TextUtils.isEmpty(homeworkId)) {
                analysisButton.setVisibility(View.GONE);
            } else {
                analysisButton.setVisibility(View.VISIBLE);
            }
            // The bean is copied to HwDetailData by a Gson round trip. Fields with matching JSON
            // names carry over, and the rest keep their defaults.
            HwDetailData detailData = BaseActivity.gson.fromJson(BaseActivity.gson.toJson(correct), HwDetailData.class);
            if (getString(R.string.chinese).equals(detailData.getSubject())) {
                chineseTabText.setTextColor(getResources().getColor(R.color.gray1));
                mathTabText.setTextColor(getResources().getColor(R.color.gray4));
                englishTabText.setTextColor(getResources().getColor(R.color.gray4));
                chineseIndicator.setVisibility(View.VISIBLE);
                mathIndicator.setVisibility(View.INVISIBLE);
                englishIndicator.setVisibility(View.INVISIBLE);
            } else if (getString(R.string.math).equals(detailData.getSubject())) {
                mathTabText.setTextColor(getResources().getColor(R.color.gray1));
                chineseTabText.setTextColor(getResources().getColor(R.color.gray4));
                englishTabText.setTextColor(getResources().getColor(R.color.gray4));
                mathIndicator.setVisibility(View.VISIBLE);
                chineseIndicator.setVisibility(View.INVISIBLE);
                englishIndicator.setVisibility(View.INVISIBLE);
            } else {
                englishTabText.setTextColor(getResources().getColor(R.color.gray1));
                chineseTabText.setTextColor(getResources().getColor(R.color.gray4));
                mathTabText.setTextColor(getResources().getColor(R.color.gray4));
                englishIndicator.setVisibility(View.VISIBLE);
                chineseIndicator.setVisibility(View.INVISIBLE);
                mathIndicator.setVisibility(View.INVISIBLE);
            }
            showDetailData(detailData);
        } else {
            correctionLayout.setVisibility(View.GONE);
        }
        showLearningState();
        showTeacherAdvice();
        showVoiceList();
    }


    /**
     * The order is needed. The null call first hides the correction overlay and fills the shared
     * sections. Then the status texts are set. Last, showCorrectTabs clicks a tab, which renders
     * that subject's detail through a second showCorrectDetail call.
     */
    private void refreshAllViews() {
        showCorrectDetail(null);
        showSubjectTasks();
        showCorrectTabs();
    }


    /**
     * @param data 科目详情的数据
     */
    private void showDetailData(HwDetailData data) {
        // Joins the book names after the home_content_wait prefix, with "、" after each name, then
        // cuts the final character. So prefix + "A、B、" becomes prefix + "A、B".
        if (data != null && data.getBookNameList() != null && data.getBookNameList().size() > 0) {
            bookNameText.setVisibility(View.VISIBLE);
            String bookName = getString(R.string.home_content_wait);
            for (String s : data.getBookNameList()) {
                bookName += s + "、";
            }
            bookName = bookName.substring(0, bookName.length() - 1);
            bookNameText.setText(bookName);
        } else {
            bookNameText.setVisibility(View.GONE);
        }

        homeworkList.clear();
        if (data != null && data.getHomeworkList() != null && data.getHomeworkList().size() > 0) {
            for (HwDetailData.HomeworkListBean bean : data.getHomeworkList()) {
                // Each homework item is converted through Gson to the comment model. Its picture
                // URL is then copied into the comment URL field, which the shared CommentAdapter
                // uses.
                CommentData commentData = BaseActivity.gson.fromJson(BaseActivity.gson.toJson(bean), CommentData.class);
                commentData.setHomeworkCommentUrl(bean.getHomeworkPictureUrl());
                homeworkList.add(commentData);
            }
        }
        if (homeworkList.size() > 0) {
            homeworkLayout.setVisibility(View.VISIBLE);
            homeworkAdapter.notifyDataSetChanged();
            homeworkListLayout.setVisibility(View.VISIBLE);
        } else {
            log.Logger.debug(tag, "showData homeworkListBeans is null");
            homeworkLayout.setVisibility(View.GONE);
            homeworkListLayout.setVisibility(View.GONE);
        }

        // Status 0 and status 7 each show only the overlay icon and text. The comment, knowledge
        // and unfinished lists are not refilled in those branches, so they keep their previous
        // contents.
        if (data != null && data.getCorrectionStatus() == 0) {//正在批改
            correctionLayout.setVisibility(View.VISIBLE);
            correctionIcon.setImageResource(R.mipmap.hw_correcting);
            correctionText.setText(getString(R.string.p_hw_correcting));
        } else if (data.getCorrectionStatus() == 7) {//该科目未提交作业
            correctionLayout.setVisibility(View.VISIBLE);
            correctionIcon.setImageResource(R.mipmap.hw_no_commit);
            correctionText.setText(getString(R.string.p_hw_no_commit));
        } else {
            correctionLayout.setVisibility(View.GONE);
            //用该科目的数据刷新UI
            //作业点评数据
            commentList.clear();
            if (data.getHomeworkCommentList() != null) {
                for (HwDetailData.HomeworkCommentListBean bean : data.getHomeworkCommentList()) {
                    commentList.add(BaseActivity.gson.fromJson(BaseActivity.gson.toJson(bean), CommentData.class));
                }
            }
            if (commentList.size() > 0) {
                commentLayout.setVisibility(View.VISIBLE);
                commentAdapter.notifyDataSetChanged();
            } else {
                commentLayout.setVisibility(View.GONE);
            }
            // The pie uses the raw wrong-knowledge list. The list view below uses the merged list
            // from mergeWrongKnowledge, which also includes the other-knowledge entries.
            showWrongKnowledgePie(data.getWrongQuestionKnowledgeList());
            //其他知识点数据
            showOtherKnowledge(data.getOtherKnowledgeList());

            //薄弱知识点数据
            wrongKnowledgeList.clear();
            if (data.getWrongQuestionKnowledgeList() != null && data.getWrongQuestionKnowledgeList().size() > 0) {
                wrongKnowledgeList.addAll(mergeWrongKnowledge(data.getWrongQuestionKnowledgeList(), data.getOtherKnowledgeList()));
            }
            if (wrongKnowledgeList.size() > 0) {
                wrongKnowledgeLayout.setVisibility(View.VISIBLE);
                wrongKnowledgeAdapter.notifyDataSetChanged();
            } else {
                wrongKnowledgeLayout.setVisibility(View.GONE);
            }

            unfinishedList.clear();
            if (data.getUnfinishedList() != null && data.getUnfinishedList().size() > 0) {
                unfinishedList.addAll(data.getUnfinishedList());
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
     * Learning state comes from the whole report, not from the selected subject, so every tab
     * click re-renders the same data.
     */
    private void showLearningState() {
        learningStateList.clear();
        if (feedbackData != null && feedbackData.getLearningState() != null &&
                feedbackData.getLearningState().size() > 0) {
            learningStateList.addAll(feedbackData.getLearningState());
        }
        if (learningStateList.size() > 0) {
            learningStateLayout.setVisibility(View.VISIBLE);
            learningStateAdapter.notifyDataSetChanged();
        } else {
            learningStateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The tag layout is cleared only when there are new tags. On an empty list the section is just
     * hidden, and its old tags stay behind it. Null entries are skipped.
     */
    private void showOtherKnowledge(List<HwDetailData.WrongQuestionKnowledgeListBean> otherList) {
        if (otherList != null && otherList.size() > 0) {
            OtherKnowledgeLayout.setVisibility(View.VISIBLE);
            tagLayout.clear();
            for (HwDetailData.WrongQuestionKnowledgeListBean bean : otherList) {
                if (bean != null)
                    tagLayout.addTag(bean.getKnowledgeName());
            }
        } else {
            OtherKnowledgeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one slice per non-null entry, valued by its wrong-question proportion and colored by
     * index modulo 8. Afterwards the last slice is rebuilt with the color at index 1 whenever its
     * index is a multiple of 8.
     */
    private void showWrongKnowledgePie(List<HwDetailData.WrongQuestionKnowledgeListBean> wrongList) {
        if (wrongList != null && wrongList.size() > 0) {
            pieChart.setVisibility(View.VISIBLE);
            List<PieChartView.PieItem> pieItems = new ArrayList<>();
            for (int i = 0; i < wrongList.size(); i++) {
                HwDetailData.WrongQuestionKnowledgeListBean wrongQuestionKnowledgeListBean = wrongList.get(i);
                if (wrongQuestionKnowledgeListBean != null) {
                    PieCartEntity plateBean = new PieCartEntity();
                    plateBean.setDescription(wrongQuestionKnowledgeListBean.getKnowledgeName());
                    double wrongQuestionProportion = wrongQuestionKnowledgeListBean.getWrongQuestionProportion();
                    plateBean.setValue((float) wrongQuestionProportion);
                    plateBean.setColor(pieColors[i % pieColors.length]);
                    pieItems.add(plateBean);
                }
            }
            // the last slice would repeat the first slice's color, so it takes the next one
            int size = pieItems.size() - 1;
            if (size % pieColors.length == 0) {
                PieCartEntity plateBean = new PieCartEntity();
                plateBean.setDescription(wrongList.get(size).getKnowledgeName());
                double wrongQuestionProportion = wrongList.get(size).getWrongQuestionProportion();
                plateBean.setValue((float) wrongQuestionProportion);
                // size % 8 is 0 inside this branch, so the index is always 1 and stays in range.
                plateBean.setColor(pieColors[size % pieColors.length + 1]);
                pieItems.set(size, plateBean);
            }
            pieChart.setData(pieItems);
            pieChart.setTitleText("");
            //设置动画展现是否可用
            pieChart.setClick(false);
            pieChart.setAnimEnable(false);
            pieChart.setSelectable(false);
        } else {
            pieChart.setVisibility(View.GONE);
        }
    }


    /**
     * Maps task status 1, 2, 3 and 7 to their status strings. Any other value, or a null task,
     * leaves the TextView's current text unchanged.
     */
    private void setTaskStatusText(HwFeedbackData.SubjectTaskListBean taskBean, TextView textView) {
        if (taskBean == null) {
            return;
        }
        switch (taskBean.getStatus()) {
            case 1:
                textView.setText(getString(R.string.hw_finished));
                break;
            case 2:
                textView.setText(getString(R.string.p_hw_uncompleted));
                break;
            case 3:
                textView.setText(getString(R.string.hw_part_finished));
                break;
            case 7:
                textView.setText(getString(R.string.p_hw_no_commit));
                break;
        }
    }

    /**
     * Uses the same subject matching as showCorrectTabs. Any subject that is neither chinese nor
     * math is stored as english.
     */
    private void showSubjectTasks() {
        if (feedbackData.getSubjectTaskList() != null) {
            for (HwFeedbackData.SubjectTaskListBean bean : feedbackData.getSubjectTaskList()) {
                if (getString(R.string.chinese).equals(bean.getSubject())) {
                    chineseTask = bean;
                } else if (getString(R.string.math).equals(bean.getSubject())) {
                    mathTask = bean;
                } else {
                    englishTask = bean;
                }
            }
            setTaskStatusText(chineseTask, chineseTaskStatus);
            setTaskStatusText(mathTask, mathTaskStatus);
            setTaskStatusText(englishTask, englishTaskStatus);

        } else {
            log.Logger.debug(tag, "showSubjectTaskData is null");
        }
    }

    /**
     * Reads the report-wide advice, so it does not change between tabs. Empty or null advice hides
     * the section.
     */
    private void showTeacherAdvice() {
        if (!TextUtils.isEmpty(feedbackData.getTeacherAdvice())) {
            teacherAdviceLayout.setVisibility(View.VISIBLE);
            teacherAdviceText.setText(feedbackData.getTeacherAdvice());
        } else {
            teacherAdviceLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Copies only the key and duration of each voice entry into the adapter's model.
     */
    private void showVoiceList() {
        voiceList.clear();
        if (feedbackData.getVoiceKeyList() != null && feedbackData.getVoiceKeyList().size() > 0) {
            for (HwFeedbackData.VoiceKeyListBean bean : feedbackData.getVoiceKeyList()) {
                VoiceData data = new VoiceData();
                data.setVoiceKey(bean.getVoiceKey());
                data.setDuration(bean.getDuration());
                voiceList.add(data);
            }
        }
        if (voiceList.size() > 0) {
            voiceRecyclerView.setVisibility(View.VISIBLE);
            voiceAdapter.notifyDataSetChanged();
        } else {
            voiceRecyclerView.setVisibility(View.GONE);
        }
    }


    /**
     * setContentView must come before initViews, which runs findViewById. hostContext must be set
     * before initViews, which builds adapters and the popup with it. Loading itself is left to
     * onResume, so it also reruns when the screen comes back to the foreground.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.p_activity_hwfeedback);
        hostContext = this;
        readIntentExtras();
        initViews();
        bindClickListeners();
        // History is hidden when the launch extra asks for it, or when either application-level
        // flag is set.
        if (!showHistory || SSApplication.isUserEventDisabled() || SSApplication.isConnecting()) {
            historyButton.setVisibility(View.GONE);
        } else {
            historyButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing an open popup here keeps it from outliving the activity's window.
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    /**
     * Prefers a cached report stored under "vipId_pushId". If one is found, it renders it with no
     * network call; otherwise it starts the request. This runs on every resume, so returning to
     * the screen re-renders or re-requests each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String value = UserPrefs.getStringByKey(vipId + "_" + pushId);
        log.Logger.debug(tag, "SharedPreferenceUtil getValue " + vipId + "_" + pushId + ": " + value);
        if (!TextUtils.isEmpty(value)) {
            log.Logger.debug(tag, "SharedPreferenceUtil got homeworkReportString=" + value);
            loadingLayout.setVisibility(View.GONE);
            JsonParser parser = new JsonParser();
            // The cached value must be JSON text for an object. getAsJsonObject throws for any
            // other JSON form.
            feedbackData = BaseActivity.gson.fromJson(parser.parse(value).getAsJsonObject(), HwFeedbackData.class);
            refreshAllViews();
        } else {
            requestHomeworkReport();
        }
    }
}
