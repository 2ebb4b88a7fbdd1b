/*
 * Shows the answers returned for one printed exercise so a parent can mark them, then sends those
 * marks as a correction. onCreate builds the views and three popups, and every onResume fetches
 * the answers by printId and the version status by subject. loadRecyclingAnswers copies the
 * response into a tree of AnswerCacheData objects (big question, small questions, answers,
 * options) held in answerList. Four nested adapters draw that tree, and each level builds a fresh
 * adapter for the next level on every bind. Tapping an option changes its selectType in the shared
 * tree; submitAnswers flattens the tree, submitCorrection posts it, and a reward popup follows
 * success.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.AnswerRecycleData;
import com.bralavio.fullparent.Parent.Data.AnswerRecycleSubmitData;
import com.bralavio.fullparent.Parent.Data.SummerPreviewRecyclePopData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.LimitSlideDirectionViewPager;

import app.model.CommonViewHolder;
import app.model.ResponseResult;

import app.adapter2.ViewPagerAdapter;

import com.opensource.svgaplayer.SVGAParser.PlayCallback;
import com.opensource.svgaplayer.SVGAParser.ParseCompletion;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SummerPreviewRecycleActivity extends BaseActivity {

    private static final String TAG = "SummerPreviewRecycleActivity";

    /**
     * Holds a single page, the answer list built by createAnswerPage and stored in pageViews.
     */
    private LimitSlideDirectionViewPager viewPager;
    /**
     * ViewPager数据加载适配器
     */
    private ViewPagerAdapter pagerAdapter;
    /**
     * ViewPager数据源，
     */
    private List<View> pageViews;
    /**
     * Read from the launching Intent. It is sent as printId when loading answers and as printingId
     * when submitting.
     */
    private String printId;
    /**
     * Also read from the Intent. It fills the title, is sent to the version-status request, and
     * picks which row of the version popup stays visible. Those rows are chosen with equals on
     * this value, so it must be non-null by the time the popup shows.
     */
    private String subject;
    private Context context;
    /**
     * Root of the window's view tree; every popup on this screen is shown centred on it.
     */
    private View rootView;
    /**
     * Full-screen popup that showCoinReward shows after a successful submit; it offers two
     * follow-up screens.
     */
    private PopupWindow rewardPopup;
    /**
     * Holds whichever notice dialog is currently up, so that the dialog's button listener can
     * dismiss it and clear this field.
     */
    private Dialog alertDialog;
    /**
     * The one model for the whole screen. answerAdapter keeps this same list object, option clicks
     * change its items in place, and submitAnswers reads it. A reload therefore clears and refills
     * it rather than assigning a new list, which would leave the adapter showing the old one.
     */
    private List<AnswerCacheData> answerList;
    private AnswerAdapter answerAdapter;
    private View answerPageView;
    private ImageView backButton;
    /**
     * Shown instead of an immediate submit when versionFlag is true. Its btn_ok closes it without
     * submitting, and its btn_cancel submits only once the tick row is on.
     */
    private PopupWindow versionPopup;
    /**
     * Help popup that plays an animated guide; opened by the right-hand header icon.
     */
    private PopupWindow gifPopup;
    private ImageView helpButton;
    private TextView submitButton;
    private TextView titleTextView;
    /**
     * Set only from the version-status response, to true when versionType is 1. While it is false,
     * including before any response has arrived, the submit button submits straight away.
     */
    private Boolean versionFlag=false;
    /**
     * The activity window's attributes, fetched once in onCreate. Its alpha is set to 0.6 whenever
     * a popup shows and back to 1 in each popup's dismiss listener, and setAttributes is called
     * each time so the change takes effect.
     */
    private WindowManager.LayoutParams windowParams;
    /**
     * Starts as an empty instance so that showVersionPopup has an object to read before the first
     * response. A successful status call replaces it.
     */
    private SummerPreviewRecyclePopData versionData = new SummerPreviewRecyclePopData();
    /**
     * Shown, with the submit button hidden, when the answer request reports a non-success status;
     * hidden again once a successful response with data arrives.
     */
    private LinearLayout placeholderLayout;
    /**
     * Read once in onCreate. Image options are capped at 60% of this width.
     */
    private int screenWidth = 0;


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Inflates the pager page: a vertical RecyclerView of big questions that uses the given
     * adapter. Focus is turned off on the list, and the scroll listener only logs. It inflates
     * with the context field, so context must already be assigned.
     */
    private View createAnswerPage(AnswerAdapter answerAdapter) {
        View pageView = LayoutInflater.from(context).inflate(R.layout.layout_viewpage_answer_page, null);
        RecyclerView recyclerView = pageView.findViewById(R.id.rec_page_answer);

        // 创建 LinearLayoutManager 并设置为垂直方向
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);

        // 设置 RecyclerView 适配器
        recyclerView.setAdapter(answerAdapter);


        // 添加滚动监听器
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.info(TAG,"onScrolled dx="+dx+", dy="+dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.info(TAG,"onScrollStateChanged newState="+newState);
            }
        });

        return pageView;
    }


    /**
     * Runs after onCreate and again each time the user returns to this screen, so both requests
     * repeat. A successful answer load clears answerList and rebuilds it from the server, which
     * drops any marks the user has not yet submitted.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadRecyclingAnswers();
        loadVersionStatus();
    }

    /**
     * 加载是否是版本化数据
     */
    private void loadVersionStatus() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("subject", subject);
        Logger.debug(TAG, "getVersionStatusPre-map=" + map.toString());
        ApiClient.getInstance().getService().getPreviewVersionStatus(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult res) throws Exception {
                        Logger.debug(TAG, "getVersionStatusPre=" + res.toString());
                        if (res.getStatus().equals("success")) {
                            versionData = BaseActivity.gson.fromJson(res.getData().get("list"), SummerPreviewRecyclePopData.class);
                            if (versionData.getVersionType()==1) {
                                versionFlag = true;
                            }else{
                                versionFlag = false;
                            }
                        } else {
                            ToastUtils.showToast(context, getResources().getString(R.string.get_error));
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        ToastUtils.showToast(context, getString(R.string.net_exception));
                    }
                });
    }


    /**
     * 显示版本选择弹框
     */
    private void showVersionPopup() {
        if (versionPopup != null && !versionPopup.isShowing()) {
            TextView tvRjb = versionPopup.getContentView().findViewById(R.id.tv_rjb);
            TextView tvSjb = versionPopup.getContentView().findViewById(R.id.tv_sjb);
            TextView tvYypbk = versionPopup.getContentView().findViewById(R.id.tv_yypbk);
            LinearLayout rjbLayout = versionPopup.getContentView().findViewById(R.id.rellayout_rjb);
            LinearLayout sjbLayout = versionPopup.getContentView().findViewById(R.id.rellayout_sjb);
            LinearLayout yypbkLayout = versionPopup.getContentView().findViewById(R.id.rellayout_yypbk);
            if (subject.equals(getResources().getString(R.string.subject_name_yu))){
                tvRjb.setText(versionData.getVersionStr());
            }else{
                rjbLayout.setVisibility(View.GONE);
            }
            if (subject.equals(getResources().getString(R.string.subject_name_shu))){
                tvSjb.setText(versionData.getVersionStr());
            }else{
                sjbLayout.setVisibility(View.GONE);
            }
            if (subject.equals(getResources().getString(R.string.subject_name_ying))){
                tvYypbk.setText(versionData.getVersionStr());
            }else{
                yypbkLayout.setVisibility(View.GONE);
            }
            // The window is dimmed after the popup appears; the dismiss listener set in onCreate
            // restores full alpha.
            versionPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
        }
    }


    /**
     * Flipped by the version popup's ll_cancel row. btn_cancel submits only while this is true and
     * otherwise does nothing on tap. Nothing resets it, so it keeps its value across shows of the
     * popup.
     */
    boolean allSelected = false;
    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_summerpreview_recycle);
        screenWidth = DisplayUtils.getScreenWidthPixels(context);
        printId = getIntent().getStringExtra("printId");
        subject = getIntent().getStringExtra("subject");
        //当前页面根布局
        rootView = findViewById(android.R.id.content).getRootView();
        placeholderLayout = (LinearLayout) findViewById(R.id.ll_header);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        // next_quarter_prepare_path is a format string that receives subject.
        titleTextView.setText(String.format(this.getString(R.string.next_quarter_prepare_path),subject));
        //设置窗口参数弹窗透明
        windowParams = this.getWindow().getAttributes();
        // Wrap-content popup with a transparent background. Its content is inflated once here and
        // reused by every showVersionPopup call.
        versionPopup= new PopupWindow(this);
        versionPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        versionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        versionPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_version2, null);
        versionPopup.setContentView(popupView);
        TextView tvTitle = (TextView) popupView.findViewById(R.id.tv_prompt);
        tvTitle.setText(context.getResources().getString(R.string.sel_verison));

        TextView btn_ok = (TextView) popupView.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versionPopup.dismiss();
            }
        });
        // The popup is dismissed before submitAnswers runs, so its dismiss listener restores alpha
        // before any loading indicator or reward appears.
        TextView btn_cancel = (TextView) popupView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allSelected){
                    versionPopup.dismiss();
                    submitAnswers();
                }
            }
        });

        versionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
        ImageView cancelIcon = (ImageView)popupView.findViewById(R.id.iv_cancel);
        LinearLayout cancelLayout = (LinearLayout)popupView.findViewById(R.id.ll_cancel);
        // Flips allSelected and shows its state: orange text with the icon_gou_s tick when on,
        // grey text with the unselected icon when off.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allSelected = !allSelected;
                if (allSelected){
                    btn_cancel.setTextColor(getResources().getColor(R.color.orange_of_normal));
                    cancelIcon.setBackgroundResource(R.drawable.icon_gou_s);
                }else{
                    btn_cancel.setTextColor(getResources().getColor(R.color.text_999));
                    cancelIcon.setBackgroundResource(R.drawable.tikuicon_weixuanzhong);
                }
            }
        });



        //帮助界面弹窗
        gifPopup = new PopupWindow(this);
        gifPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        gifPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        gifPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        gifPopup.setOutsideTouchable(false);
        gifPopup.setFocusable(true);
        View guideView = LayoutInflater.from(context).inflate(R.layout.pop_help_answer, null);
        gifPopup.setContentView(guideView);
        GifView gifView = (GifView) guideView.findViewById(R.id.pop_gifview);
        gifView.setImageResource(R.drawable.intelligentcorrect);
        guideView.findViewById(R.id.gif_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gifPopup != null) {
                    if (gifPopup.isShowing()) {
                        gifPopup.dismiss();
                    }
                }
            }
        });

        gifPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
        //弹出帮助界面弹窗
        helpButton = (ImageView) findViewById(R.id.pdfviewer_right_icon);
        // Shows the help popup only when it is not already showing, then dims the window.
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gifPopup != null) {
                    if (!gifPopup.isShowing()) {
                        gifPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                        windowParams.alpha = 0.6f;
                        getWindow().setAttributes(windowParams);
                    }
                }
            }
        });

        backButton = (ImageView) findViewById(R.id.pdfviewer_left_icon);
        // Closes this screen without submitting anything.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // pageViews ends up with answerPageView as its only page, and answerAdapter receives
        // answerList itself, not a copy.
        pageViews = new ArrayList<>();
        answerList = new ArrayList<>();
        answerAdapter = new AnswerAdapter(answerList);

        answerPageView = createAnswerPage(answerAdapter);
        pageViews.add(answerPageView);

        viewPager = findViewById(R.id.vp_gallery);
        pagerAdapter = new ViewPagerAdapter(pageViews);

        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1);
        // Makes the pager fill its RelativeLayout parent and resets its scroll offset.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(lp);
        viewPager.requestLayout();
        viewPager.scrollTo(0, 0);

        submitButton = (TextView) findViewById(R.id.next_quarter_prepare_textview_submit);
        // Goes through the version popup when versionFlag is true and otherwise submits at once.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(versionFlag){
                    showVersionPopup();
                }else{
                    submitAnswers();
                }
            }
        });

        //金币奖励弹窗
        rewardPopup = new PopupWindow(this);
        rewardPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        rewardPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rewardPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        rewardPopup.setOutsideTouchable(true);
        rewardPopup.setFocusable(true);
        View popView = LayoutInflater.from(context)
                .inflate(R.layout.fragment_recycle_reward, null);
        rewardPopup.setContentView(popView);
        SVGAImageView svgaImageView = (SVGAImageView) popView.findViewById(R.id.svgaView);
        //加载金币动画SVGA
        SVGAParser loader = new SVGAParser(context);
        loader.decodeFromAssets("coin.svga", new ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        if(svgaImageView!=null) {
                            svgaImageView.setVideoItem(videoItem);
                            svgaImageView.stepToFrame(0, true);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                }, new PlayCallback() {
                    @Override
                    public void onPlay(List<? extends File> files) {

                    }
                }
        );

        // Opens the summer preview home screen. This activity is not finished, so it stays on the
        // back stack.
        ImageView correctAgain = (ImageView) popView.findViewById(R.id.popup_score_cancel);
        correctAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardPopup.dismiss();
                Intent intent = new Intent(SummerPreviewRecycleActivity.this, SummerPreviewHomeActivity.class);
                startActivity(intent);
            }
        });
        ImageView viewRevision = (ImageView) popView.findViewById(R.id.popup_score_view);
        // Opens the wrong-answer and revision book with fromSummerPre set to true.
        viewRevision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardPopup.dismiss();
                Intent intent = new Intent(context, WrongAndRevisionBookActivity.class);
                intent.putExtra("fromSummerPre", true);
                startActivity(intent);
            }
        });
        rewardPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1f;
                getWindow().setAttributes(windowParams);
            }
        });
    }

    /**
     * Fetches the answers for printId and rebuilds answerList from them. Each level of the
     * response is parsed with gson and copied field by field into AnswerCacheData: each big
     * question, its questionList entries, each entry's answerJsonV1 answers, and each answer's
     * option list. The loading indicator shown here is dismissed on both the success and the error
     * path.
     */
    public void loadRecyclingAnswers() {
        Map<String, Object> map = new HashMap<>();
        map.put("printId", printId);
        Logger.info(TAG, "map=" + map.toString());
        showLoadingText(null);
        ApiClient.getInstance().getService().recycleAnswers(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult res) throws Exception {
                        Logger.debug(TAG, "recyclingAnswers=" + res.toString());
                        if ("success".equals(res.getStatus())) {
                            if(res.getData() != null) {
                                // With data present, the placeholder is hidden and submit is shown
                                // even if the list later turns out to be empty.
                                placeholderLayout.setVisibility(View.GONE);
                                submitButton.setVisibility(View.VISIBLE);
                                // Cleared before parsing so that a reload replaces the answers
                                // instead of appending to them. The adapters are notified only
                                // when at least one big question was parsed.
                                answerList.clear();
                                List<AnswerCacheData> parsedAnswers = new ArrayList<>();
                                for (JsonElement je : res.getData().get("list").getAsJsonArray()) {
                                    AnswerRecycleData answerData = BaseActivity.gson.fromJson(je, AnswerRecycleData.class);
                                    AnswerCacheData cacheData = new AnswerCacheData();
                                    cacheData.setBigQuestionIndex(answerData.getBigQuestionIndex());
                                    // The big question's questionId is stored as parentId.
                                    cacheData.setParentId(answerData.getQuestionId());
                                    cacheData.setKnowledgeName(answerData.getKnowledgeName());

                                    for (JsonElement ele : answerData.getQuestionList()) {
                                        AnswerRecycleData.QuestionList ql = BaseActivity.gson.fromJson(ele, AnswerRecycleData.QuestionList.class);
                                        AnswerCacheData.QuestionList question = new AnswerCacheData.QuestionList();
                                        question.setQuestionId(ql.getQuestionId());
                                        question.setSmallQuestionIndex(ql.getSmallQuestionIndex());

                                        for (JsonElement q : ql.getAnswerJsonV1()) {
                                            AnswerRecycleData.QuestionJson qj = BaseActivity.gson.fromJson(q, AnswerRecycleData.QuestionJson.class);
                                            AnswerCacheData.QuestionJson aj = new AnswerCacheData.QuestionJson();
                                            aj.setIndex(qj.getIndex());
                                            aj.setSelectedType(qj.getSelectedType());
                                            aj.setType(qj.getType());
                                            aj.setValue(qj.getValue());
                                            for (JsonElement js : qj.getList()) {
                                                AnswerRecycleData.JsonList j = BaseActivity.gson.fromJson(js, AnswerRecycleData.JsonList.class);
                                                AnswerCacheData.JsonList sj = new AnswerCacheData.JsonList();
                                                // The option's style element is parsed for width and
                                                // height. A null style leaves both unset, and the
                                                // image layout then works with whatever defaults the
                                                // object holds.
                                                AnswerCacheData.StyleBean styleBean = BaseActivity.gson.fromJson(j.getStyle(),AnswerCacheData.StyleBean.class);
                                                sj.setType(j.getType());
                                                sj.setValue(j.getValue());
                                                // Every option starts with its answer's selectedType
                                                // rather than a value of its own, and counts as
                                                // selected when that type is 1 or 2. An answer with
                                                // selectedType 2 and three options, for example,
                                                // yields three options with selectType 2 and select
                                                // true.
                                                sj.setSelectType(aj.getSelectedType());
                                                if (aj.getSelectedType() == 1 || aj.getSelectedType() == 2) {
                                                    sj.setSelect(true);
                                                } else {
                                                    sj.setSelect(false);
                                                }
                                                Logger.debug(TAG, "answerList aj.getValue="+j.getValue()+", aj.getSelectedType="+aj.getSelectedType()+", aj.isSelect()="+j.isSelect());
                                                if(styleBean != null) {
                                                    sj.setWidth(styleBean.getWidth());
                                                    sj.setHeight(styleBean.getHeight());
                                                }
                                                aj.getmJsonList().add(sj);
                                            }
                                            question.getmQuestionList().add(aj);
                                        }
                                        cacheData.getmQuestionList().add(question);
                                    }
                                    parsedAnswers.add(cacheData);
                                }
                                if (parsedAnswers.size() > 0) {
                                    answerList.addAll(parsedAnswers);
                                    answerAdapter.notifyDataSetChanged();
                                    pagerAdapter.notifyDataSetChanged();
                                }
                            }
                        }else{
                            // A non-success status shows the placeholder, hides submit and toasts
                            // the server message; answerList is left unchanged.
                            placeholderLayout.setVisibility(View.VISIBLE);
                            submitButton.setVisibility(View.GONE);
                            ToastUtils.showToast(context, res.getMsg());
                        }
                        dismissLoading();

                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        dismissLoading();
                    }
                });
    }

    /**
     * Walks answerList and builds one submit entry per small question. Each entry holds one
     * answerJsonV1Bean per answer, with that answer's index and a selectedType taken from its
     * options. isSubmitAll becomes true if any option anywhere has select set, which means
     * selectType 1 or 2, either at load or after a tap. If no option has it set, no request is
     * sent and a notice dialog is shown instead.
     */
    private void submitAnswers() {
        List<AnswerRecycleSubmitData> list = new ArrayList<>();

        boolean isSubmitAll = false;
        for (AnswerCacheData acd : answerList) {
            for (AnswerCacheData.QuestionList ql : acd.getmQuestionList()) {
                AnswerRecycleSubmitData rsd = new AnswerRecycleSubmitData();
                rsd.setQuestionId(ql.getQuestionId());
                List<AnswerRecycleSubmitData.answerJsonV1Bean> ajv1List = new ArrayList<>();

                for (AnswerCacheData.QuestionJson qj : ql.getmQuestionList()) {
                    AnswerRecycleSubmitData.answerJsonV1Bean ajv1 = new AnswerRecycleSubmitData.answerJsonV1Bean();
                    ajv1.setIndex(qj.getIndex());
                    boolean marked = false;
                    for (AnswerCacheData.JsonList sj : qj.getmJsonList()) {
                        if (sj.isSelect()) {
                            isSubmitAll = true;
                        }
                        // Each answer bean takes the selectType of the first option the user
                        // changed from the answer's loaded selectedType, or else that of its last
                        // option. An answer with no options never has its selectedType set.
                        if (!marked) {
                            ajv1.setSelectedType(sj.getSelectType());
                            marked = sj.getSelectType() != qj.getSelectedType();
                        }
                    }
                    ajv1List.add(ajv1);
                }

                rsd.setAnswerJsonV1(ajv1List);
                list.add(rsd);
            }
        }

        // The body carries printingId with the printId value, vipId, type 1 and the built list
        // under questionAnswerVoList, and is turned into a JSON body by
        // NetworkUtils.mapToJsonBody.
        if (isSubmitAll) {
            Map<String, Object> map = new HashMap<>();
            map.put("printingId", printId);
            map.put("vipId", UserPrefs.getVipId());
            map.put("type", 1);
            map.put("questionAnswerVoList", list);
            submitCorrection(map);
        } else {
            // The dialog's single button dismisses it and clears alertDialog.
            alertDialog = DialogHelper.createNoCancelDialog(context, getString(R.string.correct_notice), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (alertDialog != null) {
                        if (alertDialog.isShowing()) {
                            alertDialog.dismiss();
                            alertDialog = null;
                        }
                    }
                }
            });
            alertDialog.show();
        }
    }


    /**
     * Skipped while the popup is already showing. When isFirstFlag is true, the coin animation
     * plays once and the full-coin title icon is used. Otherwise the animation is hidden and the
     * nofull icon is shown. The window is then dimmed until the popup's dismiss listener restores
     * it.
     */
    public void showCoinReward(boolean isFirstFlag){
        if (rewardPopup != null && !rewardPopup.isShowing()) {
            SVGAImageView coinAnimation = (SVGAImageView)rewardPopup.getContentView().findViewById(R.id.svgaView);
            ImageView titleIcon =(ImageView)rewardPopup.getContentView().findViewById(R.id.popup_score_title_icon);
            if (isFirstFlag) {
                coinAnimation.setVisibility(View.VISIBLE);
                coinAnimation.setLoops(1);
                coinAnimation.startAnimation();
                titleIcon.setBackgroundResource(R.drawable.fullcoin);
            }else{
                titleIcon.setBackgroundResource(R.drawable.nofull);
                coinAnimation.setVisibility(View.GONE);
            }
            rewardPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            windowParams.alpha = 0.6f;
            getWindow().setAttributes(windowParams);
        }
    }

    /**
     * Posts the correction behind a loading message, which is dismissed first on every path. On
     * success it reads data.isFirst as a boolean and passes it to showCoinReward. A non-success
     * status shows a correct_fail dialog, and a network error shows a toast.
     */
    public void submitCorrection(Map<String, Object> map) {
        showLoadingText(getString(R.string.correct_ing));
        Logger.debug(TAG, "submitData-map=" + map.toString());
        ApiClient.getInstance().getService().submitCorrection(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult response) throws Exception {
                        dismissLoading();
                        Logger.debug(TAG, "submitCorrection=" + response.toString());
                        if ("success".equals(response.getStatus())) {
                            final Boolean isFirst = response.getData().get("isFirst").getAsBoolean();
                            showCoinReward(isFirst);
                        } else {
                            alertDialog = DialogHelper.createNoCancelDialog(context, getString(R.string.correct_fail), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (alertDialog != null) {
                                        if (alertDialog.isShowing()) {
                                            alertDialog.dismiss();
                                            alertDialog = null;
                                        }
                                    }
                                }
                            });
                            alertDialog.show();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        dismissLoading();
                        ToastUtils.showToast(context, getString(R.string.correct_submit_error));
                    }
                });
    }

    /**
     * Top level of the nested lists: one row per big question in the shared answerList, showing
     * its index above a nested list of its small questions.
     */
    class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {
        private List<AnswerCacheData> answers;

        public AnswerAdapter(List<AnswerCacheData> answers) {
            this.answers = answers;
        }

        @Override
        public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_answer_recycle1, parent, false);
            return new AnswerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AnswerViewHolder holder, int position) {
            AnswerCacheData data;
            try {
                data = answers.get(position);
            } catch (Exception e) {
                Logger.debug(TAG, "AnswerAdapter:" + e.getMessage());
                return;
            }
            if (data != null) {
                holder.indexText.setText(data.getBigQuestionIndex());
                final List<AnswerCacheData.QuestionList> qList = data.getmQuestionList();
                // A big question with no small questions hides its nested list.
                if (qList.size() < 1) {
                    holder.questionRecycler.setVisibility(View.GONE);
                } else {
                    holder.questionRecycler.setVisibility(View.VISIBLE);
                    QuestionListAdapter adapter = new QuestionListAdapter(qList, position);
                    holder.questionRecycler.setAdapter(adapter);
                }
            }
        }

        @Override
        public int getItemCount() {
            return answers == null ? 0 : answers.size();
        }

        class AnswerViewHolder extends CommonViewHolder {
            public TextView indexText;
            public RecyclerView questionRecycler;

            public AnswerViewHolder(View itemView) {
                super(itemView);
                indexText = (TextView) itemView.findViewById(R.id.tv_index);
                questionRecycler = (RecyclerView) itemView.findViewById(R.id.rec_question_list);
                // Each row's nested small-question list is laid out vertically.
                questionRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            }
        }
    }

    /**
     * Second level: one row per small question, showing its index and a wrapping list of its
     * answers. bigPosition is passed down only so that the option adapter can log it.
     */
    class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.QuestionListViewHolder> {
        private List<AnswerCacheData.QuestionList> questionLists;
        private int bigPosition;

        public QuestionListAdapter(List<AnswerCacheData.QuestionList> questionLists, int bigPosition) {
            this.questionLists = questionLists;
            this.bigPosition = bigPosition;
        }

        @Override
        public QuestionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_answer_recycle2, null, false);
            return new QuestionListViewHolder(view);
        }

        @Override
        public void onBindViewHolder(QuestionListViewHolder holder, int position) {
            AnswerCacheData.QuestionList qlist = questionLists.get(position);
            List<AnswerCacheData.QuestionJson> qList = qlist.getmQuestionList();

            // A small question with no answers hides both its index and its list.
            if (qList.size() < 1) {
                holder.indexText.setVisibility(View.GONE);
                holder.questionRecycler.setVisibility(View.GONE);
            } else {
                // An empty index or "0" hides the label; any other value is shown with a trailing
                // dot, so "3" displays as "3.".
                if (TextUtils.isEmpty(qlist.getSmallQuestionIndex())||"0".equals(qlist.getSmallQuestionIndex())){
                    holder.indexText.setVisibility(View.GONE);
                }else{
                    holder.indexText.setText(qlist.getSmallQuestionIndex() + ".");
                }
                holder.questionRecycler.setVisibility(View.VISIBLE);
                QuestionAdapter adapter = new QuestionAdapter(qList, bigPosition, position);

                holder.questionRecycler.setAdapter(adapter);
            }

        }

        @Override
        public int getItemCount() {
            return questionLists == null ? 0 : questionLists.size();
        }

        class QuestionListViewHolder extends CommonViewHolder {
            public TextView indexText;
            public RecyclerView questionRecycler;

            public QuestionListViewHolder(View itemView) {
                super(itemView);
                indexText = (TextView) itemView.findViewById(R.id.tv_small_index);
                questionRecycler = (RecyclerView) itemView.findViewById(R.id.rec_question);
                // Answers flow left to right, wrap onto new lines and stretch to the height of
                // their line.
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
                flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                questionRecycler.setLayoutManager(flexboxLayoutManager);
            }
        }
    }

    /**
     * Third level: one row per answer, showing the answer's value as a title and its options in a
     * vertical list below it.
     */
    class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {

        private List<AnswerCacheData.QuestionJson> questions;
        private int bigPosition;
        private int smallPosition;

        public QuestionAdapter(List<AnswerCacheData.QuestionJson> questionJsonList, int bigPosition, int smallPosition) {
            this.questions = questionJsonList;
            this.bigPosition = bigPosition;
            this.smallPosition = smallPosition;
        }

        @Override
        public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_answer_recycle3, null, false);
            return new QuestionViewHolder(view);
        }

        @Override
        public void onBindViewHolder(QuestionViewHolder holder, int position) {
            AnswerCacheData.QuestionJson question = questions.get(position);
            holder.titleText.setText(question.getValue());
            List<AnswerCacheData.JsonList> qList = question.getmJsonList();
            // The options list is hidden when it is null or empty.
            if (qList == null || qList.size() < 1) {
                holder.jsonRecycler.setVisibility(View.GONE);
            } else {
                holder.jsonRecycler.setVisibility(View.VISIBLE);
                // Stable ids are turned on; JsonValueAdapter returns each position as its id.
                JsonValueAdapter adapter = new JsonValueAdapter(qList, bigPosition, smallPosition, position);
                adapter.setHasStableIds(true);
                holder.jsonRecycler.setAdapter(adapter);
            }

        }

        @Override
        public int getItemCount() {
            return questions == null ? 0 : questions.size();
        }

        class QuestionViewHolder extends CommonViewHolder {
            public LinearLayout container;
            public TextView titleText;
            public ImageView iconView;
            public RecyclerView jsonRecycler;

            public QuestionViewHolder(View itemView) {
                super(itemView);
                container = itemView.findViewById(R.id.ll_title);
                titleText = (TextView) itemView.findViewById(R.id.tv_question_value);
                iconView = (ImageView) itemView.findViewById(R.id.iv_question_line);
                jsonRecycler = (RecyclerView) itemView.findViewById(R.id.rec_json_value);
                jsonRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            }
        }
    }

    /**
     * Bottom level: one row per option, drawn as text or as a sized image, with its selection look
     * taken from selectType. A tap cycles selectType in the shared model. The three position
     * fields are used only in a log line.
     */
    class JsonValueAdapter extends RecyclerView.Adapter<JsonValueAdapter.JsonValueViewHolder> {

        private List<AnswerCacheData.JsonList> jsonList;
        private int firstPosition;
        private int secondPosition;
        private int thirdPosition;

        public JsonValueAdapter(List<AnswerCacheData.JsonList> jsonList, int firstPosition, int secondPosition, int thirdPosition) {
            this.jsonList = jsonList;
            this.firstPosition = firstPosition;
            this.secondPosition = secondPosition;
            this.thirdPosition = thirdPosition;
        }

        @Override
        public JsonValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_answer_recycle4, null, false);
            return new JsonValueViewHolder(view);
        }

        @Override
        public void onBindViewHolder(JsonValueViewHolder holder, @SuppressLint("RecyclerView") final int i) {
            final AnswerCacheData.JsonList item = jsonList.get(i);
            Logger.debug(TAG, "JsonList[" + i + "]:" + BaseActivity.gson.toJson(item));

            if ("1".equals(item.getType())) {
                //文字
                      holder.valueText.setText(item.getValue());
                        holder.textContainer.setVisibility(View.VISIBLE);
                        holder.valueImage.setVisibility(View.GONE);
            } else if ("2".equals(item.getType())) {
                //图片
                      holder.textContainer.setVisibility(View.GONE);
                        holder.valueImage.setVisibility(View.VISIBLE);
                        // The row's tag remembers the image URL it was last sized and loaded for,
                        // so rebinding the same URL skips the relayout and the image load.
                        if (!item.getValue().equals(holder.itemView.getTag())) {
                            holder.itemView.setTag(item.getValue());
                            ViewGroup.LayoutParams imageParams=holder.valueImage.getLayoutParams();
                            // The image keeps its aspect ratio: its width is the scaled item width
                            // or 60% of the screen, whichever is smaller, and its height is
                            // derived from that width.
                            int maxwidth = (int) (screenWidth * 0.6);
                            //高度小于100时扩大1.5倍
                            double scale = item.getHeight()<100?1.5:1.0d;
                            int width = (int) (item.getWidth() * scale);
                            //判断图片的宽度比上规定最大宽度
                            if(width < maxwidth){
                                maxwidth = width;
                            }
                            imageParams.width = maxwidth;
                            // Worked example with screenWidth 1080, so the cap is 648. An item of
                            // 200x80 has a height under 100, so scale is 1.5 and the width becomes
                            // 300, which is under the cap; the height is 300/200*80 = 120. An
                            // item of 1000x500 has scale = 1.0 and its width is capped at 648; the
                            // height is 648/1000*500 = 324. An item width of 0 gives a 0x0 image,
                            // because 0f/0 is NaN and casts to 0.
                            imageParams.height = (int)(imageParams.width * 1.0f /item.getWidth()*1.0f* item.getHeight());
                            holder.valueImage.setLayoutParams(imageParams);
                            ImageLoader.displayImage(context, item.getValue(), holder.valueImage);
                        }
            }
                try {
                    Logger.debug(TAG, "AnswerJsonValueAdapter onBindViewHolder i=" + i + ", firstpostion=" + firstPosition
                            + ", secondposition=" + secondPosition + ", thridposition=" + thirdPosition);
                    // selectType 0 hides the mark and uses white backgrounds. 1 shows the grey
                    // tick on the select background. Any other value, such as 2 after a tap, shows
                    // the pre icon on the noselect background. Backgrounds are applied only to
                    // containers that are visible, so the type branch above must run first.
                    if (item.getSelectType() == 0) {
                        holder.selectIcon.setVisibility(View.GONE);
                        if (holder.textContainer.getVisibility() == View.VISIBLE) {
                            holder.textContainer.setBackgroundResource(R.color.white);
                        }
                        if (holder.valueImage.getVisibility() == View.VISIBLE) {
                            holder.imageContainer.setBackgroundResource(R.color.white);
                        }
                    } else if (item.getSelectType() == 1) {
                        holder.selectIcon.setVisibility(View.VISIBLE);
                        holder.selectIcon.setImageResource(R.drawable.grey_right_icon);
                        if (holder.textContainer.getVisibility() == View.VISIBLE) {
                            holder.textContainer.setBackgroundResource(R.drawable.answer_select_background);
                        }
                        if (holder.valueImage.getVisibility() == View.VISIBLE) {
                            holder.imageContainer.setBackgroundResource(R.drawable.answer_select_background);
                        }
                    } else {
                        holder.selectIcon.setVisibility(View.VISIBLE);
                        holder.selectIcon.setImageResource(R.drawable.answer_select_icon_pre);
                        if (holder.textContainer.getVisibility() == View.VISIBLE) {
                            holder.textContainer.setBackgroundResource(R.drawable.answer_noselect_background_pre);
                        }
                        if (holder.valueImage.getVisibility() == View.VISIBLE) {
                            holder.imageContainer.setBackgroundResource(R.drawable.answer_noselect_background_pre);
                        }
                    }
                } catch (Exception e) {
                    Logger.debug(TAG, "" + e.getMessage());
                }
                // jsonList.get(i) is the same object as the captured item. select becomes true for
                // types 2 and 1 and false for 0, and that flag is what submitAnswers checks. A
                // selectType outside 0 to 2 is left unchanged. Notifying answerAdapter rebinds the
                // top level, which rebuilds every nested adapter from the model and so redraws
                // this option.
                holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 选择状态循环切换：0 -> 2 -> 1 -> 0
                        if (item.getSelectType() == 0) {
                            jsonList.get(i).setSelectType(2);
                            jsonList.get(i).setSelect(true);
                        } else if (item.getSelectType() == 1) {
                            jsonList.get(i).setSelectType(0);
                            jsonList.get(i).setSelect(false);
                        } else if (item.getSelectType() == 2) {
                            jsonList.get(i).setSelectType(1);
                            jsonList.get(i).setSelect(true);
                        }
                        answerAdapter.notifyDataSetChanged();
                        pagerAdapter.notifyDataSetChanged();
                    }
                });
        }


            /**
             * Returns the position as the id, which the setHasStableIds call in QuestionAdapter
             * relies on.
             */
            @Override
            public long getItemId ( int position){
                return position;
            }

            @Override
            public int getItemCount () {
                return jsonList == null ? 0 : jsonList.size();
            }

            /**
             * Holds the tap target, the text and image views with their containers, and the
             * selection mark for one option.
             */
            class JsonValueViewHolder extends CommonViewHolder {
                public LinearLayout clickLayout;
                public TextView valueText;
                public ImageView valueImage;
                public ImageView selectIcon;
                public RelativeLayout imageContainer, textContainer;

                public JsonValueViewHolder(View itemView) {
                    super(itemView);
                    clickLayout = (LinearLayout) itemView.findViewById(R.id.ll_recycle_answer_clicklayout);
                    valueText = (TextView) itemView.findViewById(R.id.tv_value);
                    valueImage = (ImageView) itemView.findViewById(R.id.iv_value);
                    selectIcon = (ImageView) itemView.findViewById(R.id.iv_select);
                    imageContainer = (RelativeLayout) itemView.findViewById(R.id.rl_image_contanier);
                    textContainer = (RelativeLayout) itemView.findViewById(R.id.rl_text_container);
                }
            }
        }
}
