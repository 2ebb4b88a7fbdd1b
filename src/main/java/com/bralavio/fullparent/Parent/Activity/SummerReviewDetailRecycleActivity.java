/*
 * Shows a review answer sheet, fetched by print ID, as four nested RecyclerView levels inside a
 * one-page ViewPager. The user taps each option to cycle its marking, and the markings are then
 * submitted for correction. onCreate reads the intent extras, builds three popups (version prompt,
 * help animation, gold reward), wires the title bar, and then starts two independent requests.
 * loadRecyclingAnswers fills the answerList that every adapter level reads, and loadVersionStatus
 * sets versionFlag and versionList. Taps write straight into the answerList objects, so
 * submitAnswers reads the edited state from those same objects. Each popup dims the window to
 * alpha 0.6 when shown, and its dismiss listener restores 1.0.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData.JsonList;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData.QuestionJson;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData.QuestionList;
import com.bralavio.fullparent.Parent.Data.AnswerRecycleData;
import com.bralavio.fullparent.Parent.Data.AnswerRecycleSubmitData;
import com.bralavio.fullparent.Parent.Data.AnswerRecycleSubmitData.answerJsonV1Bean;
import com.bralavio.fullparent.Parent.Data.SummerReviewRecyclePopData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.LimitSlideDirectionViewPager;

import app.model.CommonViewHolder;
import app.model.ResponseResult;

import app.adapter2.ViewPagerAdapter;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SummerReviewDetailRecycleActivity extends BaseActivity {
    private ImageView backView;
    private ImageView helpIcon;
    private TextView titleText;
    private LinearLayout errorLayout;
    /**
     * Subject name from the intent, used only in the title text.
     */
    private String subject;
    /**
     * The empty default is overwritten in onCreate by the intent extra. Both toChineseNumber and
     * the reward popup's Integer.valueOf calls read it, so the extra must be a decimal integer
     * string.
     */
    private String station = "";
    private Context context;
    /**
     * Sent as "printId" when loading answers and as "printingId" when submitting corrections.
     */
    private String printId;
    private LimitSlideDirectionViewPager viewPager;
    /**
     * Holds exactly one page, firstPageView, which is added in onCreate and is the list of big
     * questions.
     */
    private List<View> pageViews;
    private View firstPageView;
    private AnswerAdapter answerAdapter;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Shared model for the whole screen. The network load clears and refills it, tap handlers in
     * JsonValueAdapter mutate its nested objects in place, and submitAnswers walks it to build the
     * request.
     */
    private List<AnswerCacheData> answerList;

    /**
     * Toggled by the checkbox row in the version popup. The popup's confirm button only acts while
     * this is true.
     */
    boolean wrongOnly = false;
    /**
     * Becomes true only when the version-status response has versionType 2. Until that response
     * arrives it stays false, so an early tap on submit shows the version popup first.
     */
    private Boolean versionFlag = false;
    /**
     * Filled from the response's versionList array whenever versionType is not 2, and read by
     * showVersionPopup to label the three subject rows.
     */
    private List<SummerReviewRecyclePopData> versionList = new ArrayList<>();
    private PopupWindow rewardPopup, versionPopup;
    private PopupWindow gifPopup;
    private TextView submitText;
    /**
     * Holds the currently shown no-cancel dialog, so that its button listener can dismiss it and
     * drop the reference afterwards.
     */
    private Dialog dialog;
    private View rootView;
    /**
     * Window attributes fetched once and shared by every popup. Alpha is changed on this object
     * and then pushed back with setAttributes.
     */
    private WindowManager.LayoutParams lp;
    /**
     * Despite its name, this holds the screen width in pixels, because it is read from
     * DisplayUtils.getScreenWidthPixels. JsonValueAdapter caps image width at 60% of this value.
     */
    private int screenHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_summer_recycling_detail);

        screenHeight = DisplayUtils.getScreenWidthPixels(context);

        printId = getIntent().getStringExtra("printId");
        subject = getIntent().getStringExtra("subject");
        station = getIntent().getStringExtra("station");
        // The root view is the anchor that every popup passes to showAtLocation, centered with no
        // offset.
        rootView = findViewById(android.R.id.content).getRootView();
        errorLayout = findViewById(R.id.ll_activity_summer_recycling_detail_error);

        titleText = findViewById(R.id.tv_common_title_text);
        // The station string is converted to a Chinese numeral before formatting. A switch on a
        // null String throws NullPointerException, so the "station" extra must be present.
        titleText.setText(String.format(getString(R.string.summer_recycling_detail_title_format), subject, toChineseNumber(station)));
        lp = getWindow().getAttributes();

        // The version prompt wraps its content and uses a transparent background, so only the
        // inflated layout's own drawing is visible.
        versionPopup = new PopupWindow(this);
        versionPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        versionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        versionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View infoView = LayoutInflater.from(context).inflate(R.layout.popup_self_preparation_book_choose_version_info, null);
        versionPopup.setContentView(infoView);
        TextView subjectText = infoView.findViewById(R.id.tv_popup_self_preparation_book_choose_version_info_subject);
        // The shared choose-version layout is reused here, and its subject label is replaced with
        // this screen's own prompt text.
        subjectText.setText(context.getResources().getString(R.string.summer_recycling_wrong_answer_under));
        TextView cancelText = infoView.findViewById(R.id.tv_popup_self_prepareation_book_choose_version_info_cancel);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                versionPopup.dismiss();
            }
        });
        TextView confirmText = infoView.findViewById(R.id.tv_popup_self_prepareation_book_choose_version_info_confirm);
        // Confirm does nothing unless the checkbox row has set wrongOnly. When it is set, the
        // popup closes first and then the answers are submitted.
        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wrongOnly) {
                    versionPopup.dismiss();
                    submitAnswers();
                }
            }
        });
        // Restores full window brightness however the popup was closed, including via the cancel
        // button.
        versionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        final ImageView wrongWordsImg = infoView.findViewById(R.id.iv_popup_self_prepareation_book_choose_version_info_wrong);
        LinearLayout wrongWordsLayout = infoView.findViewById(R.id.ll_popup_self_prepareation_book_choose_version_info_wrong);

        wrongWordsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the checkbox state and recolours the confirm text, yellow when confirm
                // will act and gray when it will ignore taps.
                wrongOnly = !wrongOnly;
                if (wrongOnly) {//选中状态
                    confirmText.setTextColor(getResources().getColor(R.color.general_base_color_yellow));
                    wrongWordsImg.setBackgroundResource(R.mipmap.self_prepare_checkbox_green);
                } else {//未选中
                    confirmText.setTextColor(getResources().getColor(R.color.gray_a5a));
                    wrongWordsImg.setBackgroundResource(R.mipmap.self_prepare_checkbox_gray);
                }
            }
        });
        // The help popup shows an animated picture. The transparent area clickAreaView inside its
        // layout closes it.
        gifPopup = new PopupWindow(this);
        gifPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        gifPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        gifPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        gifPopup.setOutsideTouchable(false);
        gifPopup.setFocusable(true);
        View gifView = LayoutInflater.from(context).inflate(R.layout.popup_summer_recycle_help, null);
        gifPopup.setContentView(gifView);
        GifView gif = gifView.findViewById(R.id.gif_popup_summer_recycle_help);
        gif.setImageResource(R.mipmap.summer_recycle_answer_picture3);

        View clickAreaView = gifView.findViewById(R.id.v_popup_summer_recycle_help_click);
        clickAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing guard makes repeated taps on the click area harmless.
                if (gifPopup != null && gifPopup.isShowing()) {
                    gifPopup.dismiss();
                }
            }
        });
        gifPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        helpIcon = findViewById(R.id.iv_activity_summer_recycle_help);
        helpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing only when not already visible avoids a second showAtLocation call and a
                // second dimming of the window.
                if (gifPopup != null && !gifPopup.isShowing()) {
                    gifPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    lp.alpha = 0.6f;
                    getWindow().setAttributes(lp);
                }
            }
        });
        backView = findViewById(R.id.iv_common_title_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //初始化数据
        pageViews = new ArrayList<>();
        // The adapter keeps this same list reference, so the later network fill becomes visible
        // after notifyDataSetChanged without creating a new adapter.
        answerList = new ArrayList<>();
        answerAdapter = new AnswerAdapter(answerList);
        firstPageView = createRecycleView(answerAdapter);
        pageViews.add(firstPageView);

        viewPager = findViewById(R.id.vp_activity_summer_recycling_detail);
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(1);
        // New layout params make the pager match its RelativeLayout parent in both directions
        // before the layout pass.
        RelativeLayout.LayoutParams vlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(vlp);
        viewPager.requestLayout();
        viewPager.scrollTo(0, 0);
        submitText = findViewById(R.id.tv_common_title_right_text);
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the server has already reported versionType 2, submission goes straight
                // through. Otherwise the user must confirm in the version popup.
                if (versionFlag) {
                    submitAnswers();
                } else {
                    showVersionPopup();
                }
            }
        });
        //奖励弹框
        rewardPopup = new PopupWindow(this);
        // The reward popup fills the screen, is focusable and accepts outside touches. Its two
        // buttons open follow-up screens.
        rewardPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        rewardPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rewardPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rewardPopup.setOutsideTouchable(true);
        rewardPopup.setFocusable(true);
        final View rewardView = LayoutInflater.from(context).inflate(R.layout.popup_gold_reward, null);
        rewardPopup.setContentView(rewardView);
        final SVGAImageView svgaImageView = rewardView.findViewById(R.id.iv_popup_gold_svga);
        // The coin animation is decoded asynchronously from the app's assets. When decoding
        // completes it is attached to the SVGA view, and showRewardPopup later replays it with a
        // single loop.
        String resUrl = "coin.svga";
        SVGAParser svgaLoader = new SVGAParser(context);
        svgaLoader.decodeFromAssets(resUrl, new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity item) {
                if (svgaImageView != null) {
                    svgaImageView.setVideoItem(item);
                    svgaImageView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> files) {

            }
        });
        ImageView checkDetailView = rewardView.findViewById(R.id.iv_popup_gold_reward_detail);
        checkDetailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before navigating so that its dismiss listener restores
                // window alpha. The student name is forwarded unchanged from this activity's own
                // intent.
                rewardPopup.dismiss();
                Intent intent = new Intent(SummerReviewDetailRecycleActivity.this, SummerReviewLevelDetailActivity.class);
                intent.putExtra("studentName", getIntent().getStringExtra("studentName"));
                // Integer.valueOf throws NumberFormatException if station is not a plain integer
                // string.
                intent.putExtra("station", Integer.valueOf(station));
                startActivity(intent);
            }
        });
        ImageView checkWrongRevisionView = rewardView.findViewById(R.id.iv_popup_gold_reward_wrong);
        checkWrongRevisionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rewardPopup.dismiss();
                Intent intent = new Intent(context, WrongAndRevisionBookActivity.class);
                intent.putExtra("studentName", getIntent().getStringExtra("studentName"));
                intent.putExtra("station", Integer.valueOf(station));
                // Same extras as the detail button, plus a flag telling the target screen that it
                // was opened from this flow.
                intent.putExtra("fromSummer", true);
                startActivity(intent);
            }
        });
        rewardPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        // The two requests run concurrently and either may finish first. Submit behaviour depends
        // on versionFlag at the moment of the tap.
        loadRecyclingAnswers();
        loadVersionStatus();
    }

    /***
     * 获取版本状态
     */
    private void loadVersionStatus() {
        // Posts the vip ID and reads versionType from the response. Type 2 sets versionFlag; any
        // other value clears the flag and rebuilds versionList.
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        ApiClient.getInstance().getApiService().getRevVersionStatus(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                Logger.d("SummerReviewDetailRecycleActivity", "getVersionStatus=" + responseResult.toString());
                if (responseResult.getStatus().equals("success")) {
                    if (responseResult.getData().get("versionType").getAsInt() == 2) {
                        versionFlag = true;
                    } else {
                        versionFlag = false;
                        // Clearing before parsing means a repeated call replaces the list instead
                        // of adding duplicate entries.
                        versionList.clear();
                        JsonArray versionArray = responseResult.getData().get("versionList").getAsJsonArray();
                        Gson gson = new Gson();
                        for (JsonElement version : versionArray) {
                            SummerReviewRecyclePopData versionData = gson.fromJson(version, SummerReviewRecyclePopData.class);
                            versionList.add(versionData);
                        }
                    }
                } else {
                    // A non-success status leaves versionFlag and versionList unchanged, so submit
                    // will keep showing the popup with whatever labels it already had.
                    ToastUtils.showToast(context, getResources().getString(R.string.network_exception_toast));
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                ToastUtils.showToast(context, getString(R.string.error_tips));
            }
        });
    }

    /***
     * show版本选择弹框
     */
    private void showVersionPopup() {
        // The three subject rows are labelled by matching each versionList entry's subject against
        // the localized subject names. Entries matching none are ignored, and a later entry for
        // the same subject overwrites an earlier one.
        if (versionPopup != null && !versionPopup.isShowing()) {
            TextView chinese = versionPopup.getContentView().findViewById(R.id.tv_popup_self_prepareation_choose_version_info_chinese);
            TextView math = versionPopup.getContentView().findViewById(R.id.tv_popup_self_prepareation_choose_version_info_math);
            TextView english = versionPopup.getContentView().findViewById(R.id.tv_popup_self_prepareation_choose_version_info_english);
            for (SummerReviewRecyclePopData versionData : versionList) {
                if (versionData.getSubject().equals(getResources().getString(R.string.chinese_subject))) {
                    chinese.setText(versionData.getVersionStr());
                }
                if (versionData.getSubject().equals(getResources().getString(R.string.mathematics_subject))) {
                    math.setText(versionData.getVersionStr());
                }
                if (versionData.getSubject().equals(getResources().getString(R.string.english_subject))) {
                    english.setText(versionData.getVersionStr());
                }
            }
            // Any row still empty after the loop falls back to the custom-version label. Text set
            // on an earlier show stays on later shows.
            if (chinese.getText().equals("")) {
                chinese.setText(getResources().getString(R.string.version_custom));
            }
            if (math.getText().equals("")) {
                math.setText(getResources().getString(R.string.version_custom));
            }
            if (english.getText().equals("")) {
                english.setText(getResources().getString(R.string.version_custom));
            }
            versionPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            lp.alpha = 0.6f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Flattens the model to one submit entry per small question across all big questions. Each
     * entry carries, for every answer slot, its index and the selectedType chosen as described
     * below.
     */
    private void submitAnswers() {
        //提交答案
        List<AnswerRecycleSubmitData> dataList = new ArrayList<AnswerRecycleSubmitData>();
        AnswerRecycleSubmitData data;
        // Shared across the whole walk, not reset per question, so a single selected option
        // anywhere is enough.
        boolean selectedFlag = false;

        for (AnswerCacheData cacheData : answerList) {
            for (QuestionList questionList : cacheData.getmQuestionList()) {
                data = new AnswerRecycleSubmitData();
                data.setQuestionId(questionList.getQuestionId());
                List<answerJsonV1Bean> answerJsonV1List = new ArrayList<answerJsonV1Bean>();
                answerJsonV1Bean jsonV1Bean;

                for (QuestionJson questionJson : questionList.getmQuestionList()) {
                    jsonV1Bean = new answerJsonV1Bean();
                    // The slot starts with the selectedType loaded from the server. The loop below
                    // replaces it with the value of the last option whose selectType differs from
                    // it.
                    jsonV1Bean.setIndex(questionJson.getIndex());
                    jsonV1Bean.setSelectedType(questionJson.getSelectedType());
                    for (JsonList jsonList : questionJson.getmJsonList()) {
                        if (jsonList.isSelect()) {
                            selectedFlag = true;
                        }
                        // The slot submits its loaded selectedType unless a tap changed one of its
                        // options, in which case that option's value is sent. selectedFlag turns
                        // true if any option anywhere is selected. One selection is enough to send
                        // the whole sheet.
                        if (jsonList.getSelectType() != questionJson.getSelectedType()) {
                            jsonV1Bean.setSelectedType(jsonList.getSelectType());
                        }
                    }
                    answerJsonV1List.add(jsonV1Bean);
                }
                data.setAnswerJsonV1(answerJsonV1List);
                dataList.add(data);
            }
        }

        // Example: a sheet where every slot loaded selectedType 0 and no option was tapped, or
        // every tapped option was cycled back to 0, has no selected option. The sheet is then not
        // sent and the dialog explains why.
        if (selectedFlag) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("printingId", printId);
            map.put("vipId", UserPrefs.getVipId());
            // The "type" value is fixed at 1 for every submission from this screen.
            map.put("type", 1);
            map.put("questionAnswerVoList", dataList);
            submitCorrection(map);
        } else {
            // The no-cancel dialog's only button closes it and clears the field, so a later
            // failure can create a fresh dialog.
            this.dialog = DialogHelper.createNoCancelDialog(context, getString(R.string.correction_without_answer_tips), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Shows a loading text, posts the map as JSON and hides the loading text on every path. On
     * success it reads the boolean isFirst from the response data and opens the reward popup with
     * it.
     */
    public void submitCorrection(Map<String, Object> map) {
        showLoadingText(getString(R.string.correcting_loading_text));
        Logger.d("SummerReviewDetailRecycleActivity", "map=" + map.toString());
        Logger.d("SummerReviewDetailRecycleActivity", "mGson-map=" + gson.toJson(map).toString());
        ApiClient.getInstance().getApiService().submitCorrection(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                dismissLoading();
                Logger.d("SummerReviewDetailRecycleActivity", "submitCorrection=" + responseResult.toString());
                // Because the constant is on the left of equals, a null status takes the failure
                // branch instead of throwing.
                if ("success".equals(responseResult.getStatus())) {
                    // The Boolean is unboxed when passed to showRewardPopup, so the response data
                    // must contain isFirst.
                    Boolean isFirst = responseResult.getData().get("isFirst").getAsBoolean();
                    showRewardPopup(isFirst);
                } else {
                    // A failed status shows a blocking dialog rather than a toast, and the dialog
                    // field is replaced by it.
                    dialog = DialogHelper.createNoCancelDialog(context, getString(R.string.correction_submit_failed_tips), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        }
                    });
                    dialog.show();
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                dismissLoading();
                ToastUtils.showToast(context, getString(R.string.correction_detail_network_exception));
            }
        });
    }

    /**
     * Builds the reward popup's first-time or repeat variant and shows it centered, unless it is
     * already visible. The first-time variant plays the coin animation once and shows the reward
     * value image. The repeat variant hides the animation and shows the not-rewarded image.
     */
    public void showRewardPopup(boolean isFirst) {
        if (rewardPopup != null && !rewardPopup.isShowing()) {
            SVGAImageView imageView = (SVGAImageView) rewardPopup.getContentView().findViewById(R.id.iv_popup_gold_svga);
            ImageView rewardValue = rewardPopup.getContentView().findViewById(R.id.iv_popup_gold_reward_value);
            if (isFirst) {
                imageView.setVisibility(View.VISIBLE);
                // One loop is set before starting, so the coin animation plays once per showing.
                imageView.setLoops(1);
                imageView.startAnimation();
                rewardValue.setBackgroundResource(R.mipmap.image_reward_value);
            } else {
                rewardValue.setBackgroundResource(R.mipmap.image_reward_value_not);
                imageView.setVisibility(View.GONE);
            }
            rewardPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            lp.alpha = 0.6f;
            getWindow().setAttributes(lp);
        }
    }

    /***
     * 获取回收站答案列表
     */
    public void loadRecyclingAnswers() {
        // Posts the print ID and converts the response's "list" array into the four-level
        // AnswerCacheData model. It then swaps the model into answerList and refreshes the
        // adapters.
        Map<String, Object> map = new HashMap<>();
        map.put("printId", printId);
        Logger.i("SummerReviewDetailRecycleActivity", "map=" + map.toString());
        // The loading indicator is shown with no text and hidden on the success, failure and error
        // paths.
        showLoadingText(null);
        ApiClient.getInstance().getApiService().recycleAnswers(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult responseResult) throws Exception {
                Logger.d("SummerReviewDetailRecycleActivity", "recyclingAnswers=" + responseResult.toString());
                if ("success".equals(responseResult.getStatus())) {
                    // With a success status but null data, nothing changes on screen except that
                    // the loading indicator is hidden.
                    if (responseResult.getData() != null) {
                        errorLayout.setVisibility(View.GONE);
                        submitText.setVisibility(View.VISIBLE);
                        // The shared list is cleared first. New entries are collected in a
                        // separate list and added only after the whole response has been walked.
                        answerList.clear();
                        List<AnswerCacheData> answerCacheList = new ArrayList<AnswerCacheData>();
                        // This local variable shadows the field of the same name, which is why the
                        // field is reached through the qualified this when the results are added.
                        JsonArray answerList = responseResult.getData().get("list").getAsJsonArray();
                        for (JsonElement answer : answerList) {
                            //第一维数据
                            AnswerRecycleData answerRecycleData = gson.fromJson(answer, AnswerRecycleData.class);
                            AnswerCacheData answerCacheData = new AnswerCacheData();
                            // The first level keeps only the big-question index, the parent
                            // question ID and the knowledge name.
                            answerCacheData.setBigQuestionIndex(answerRecycleData.getBigQuestionIndex());
                            answerCacheData.setParentId(answerRecycleData.getQuestionId());
                            answerCacheData.setKnowledgeName(answerRecycleData.getKnowledgeName());
                            //第二维数据
                            for (JsonElement questionList : answerRecycleData.getQuestionList()) {
                                AnswerRecycleData.QuestionList questionLists = gson.fromJson(questionList, AnswerRecycleData.QuestionList.class);
                                AnswerCacheData.QuestionList questionListCache = new AnswerCacheData.QuestionList();
                                questionListCache.setQuestionId(questionLists.getQuestionId());
                                questionListCache.setSmallQuestionIndex(questionLists.getSmallQuestionIndex());
                                //第三维数据
                                for (JsonElement questionanswer : questionLists.getAnswerJsonV1()) {
                                    AnswerRecycleData.QuestionJson questionJson = gson.fromJson(questionanswer, AnswerRecycleData.QuestionJson.class);
                                    AnswerCacheData.QuestionJson questionJsonCache = new AnswerCacheData.QuestionJson();
                                    questionJsonCache.setIndex(questionJson.getIndex());
                                    questionJsonCache.setSelectedType(questionJson.getSelectedType());
                                    questionJsonCache.setType(questionJson.getType());
                                    questionJsonCache.setValue(questionJson.getValue());
                                    //第四维数据
                                    for (JsonElement jsonlist : questionJson.getList()) {
                                        AnswerRecycleData.JsonList jsonList = gson.fromJson(jsonlist, AnswerRecycleData.JsonList.class);
                                        AnswerCacheData.JsonList jsonListCache = new AnswerCacheData.JsonList();
                                        // The style is parsed separately. When it is absent or
                                        // parses to null, width and height keep the defaults of
                                        // AnswerCacheData.JsonList.
                                        AnswerCacheData.StyleBean styleBean = gson.fromJson(jsonList.getStyle(), AnswerCacheData.StyleBean.class);
                                        jsonListCache.setType(jsonList.getType());
                                        jsonListCache.setValue(jsonList.getValue());
                                        // Every option starts with its parent slot's selectedType,
                                        // so all options in one slot begin with the same marking.
                                        jsonListCache.setSelectType(questionJsonCache.getSelectedType());
                                        // Example: a slot loaded with selectedType 2 gives each of
                                        // its options selectType 2 and select true. A slot loaded
                                        // with 0 gives selectType 0 and select false.
                                        if (questionJsonCache.getSelectedType() == 1 || questionJsonCache.getSelectedType() == 2) {
                                            jsonListCache.setSelect(true);
                                        } else {
                                            jsonListCache.setSelect(false);
                                        }
                                        Logger.d("SummerReviewDetailRecycleActivity", "answerList aj.getValue=" + jsonList.getValue()
                                                + ", aj.getSelectedType=" + questionJsonCache.getSelectedType() + ", aj.isSelect()=" + jsonList.isSelect());
                                        if (styleBean != null) {
                                            jsonListCache.setWidth(styleBean.getWidth());
                                            jsonListCache.setHeight(styleBean.getHeight());
                                        }
                                        questionJsonCache.getmJsonList().add(jsonListCache);
                                    }
                                    questionListCache.getmQuestionList().add(questionJsonCache);
                                }
                                answerCacheData.getmQuestionList().add(questionListCache);
                            }
                            answerCacheList.add(answerCacheData);
                        }
                        // The adapters are refreshed only when at least one big question was
                        // parsed.
                        if (answerCacheList.size() > 0) {
                            SummerReviewDetailRecycleActivity.this.answerList.addAll(answerCacheList);
                            answerAdapter.notifyDataSetChanged();
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A non-success status shows the error layout, hides the submit button and
                    // toasts the server's message.
                    errorLayout.setVisibility(View.VISIBLE);
                    submitText.setVisibility(View.GONE);
                    ToastUtils.showToast(context, responseResult.getMsg());
                }
                dismissLoading();
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                super.accept(throwable);
                // A transport error only hides the loading indicator. The parent ErrorConsumer
                // handles the throwable first.
                dismissLoading();
            }
        });
    }

    private View createRecycleView(AnswerAdapter answerAdapter) {
        // Inflates the pager page that holds the vertical list of big questions, bound to the
        // given adapter.
        View recycleView = LayoutInflater.from(context).inflate(R.layout.activity_wrong_recycling_view_page, null);
        RecyclerView recycle = (RecyclerView) recycleView.findViewById(R.id.rv_wrong_recycling_view_page);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL, false);
        recycle.setLayoutManager(linearLayoutManager);
        // Focus is turned off on the list. The scroll listener below only logs state changes and
        // offsets.
        recycle.setFocusableInTouchMode(false);
        recycle.setFocusable(false);
        recycle.setAdapter(answerAdapter);
        recycle.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.i("SummerReviewDetailRecycleActivity", "onScrollStateChanged newState=" + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.i("SummerReviewDetailRecycleActivity", "onScrolled dx=" + dx + ", dy=" + dy);
            }
        });
        return recycleView;
    }

    /***
     * 回收站主题adapter
     */
    class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {
        /**
         * This is the same list object as the activity's answerList, not a copy, so in-place edits
         * show up on the next bind.
         */
        private List<AnswerCacheData> answers;

        public AnswerAdapter(List<AnswerCacheData> answers) {
            this.answers = answers;
        }

        @Override
        public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_student_summer_recycle_recycle_question, parent, false);
            return new AnswerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AnswerViewHolder holder, int position) {
            AnswerCacheData answerData = null;
            // An out-of-range position is logged and the row is left with whatever a previous bind
            // set.
            try {
                answerData = answers.get(position);
            } catch (Exception e) {
                Logger.d("SummerReviewDetailRecycleActivity", "AnswerAdapter:" + e.getMessage());
                return;
            }
            if (answerData != null) {
                holder.indexText.setText(answerData.getBigQuestionIndex());
                List<QuestionList> questionLists = answerData.getmQuestionList();
                // A big question with no small questions hides its inner list. Otherwise a new
                // adapter is built on every bind, carrying this row's position.
                if (questionLists.size() < 1) {
                    holder.questionList.setVisibility(View.GONE);
                } else {
                    holder.questionList.setVisibility(View.VISIBLE);
                    QuestionListAdapter questionListAdapter = new QuestionListAdapter(questionLists, position);
                    holder.questionList.setAdapter(questionListAdapter);
                }
            }
        }

        @Override
        public int getItemCount() {
            return answers == null ? 0 : answers.size();
        }

        class AnswerViewHolder extends CommonViewHolder {
            public TextView indexText;
            public RecyclerView questionList;

            /**
             * Each holder gets its vertical layout manager once, and later binds only swap
             * adapters.
             */
            public AnswerViewHolder(View view) {
                super(view);
                indexText = view.findViewById(R.id.tv_student_summer_recycle_question_index);
                questionList = view.findViewById(R.id.rv_student_summer_recycle_question_jsonlist);
                questionList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            }
        }
    }

    /***
     * 小问adapter
     */
    class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.QuestionListViewHolder> {
        private List<QuestionList> questionList;
        /**
         * Index of the parent big question. It is passed down unchanged and, in JsonValueAdapter,
         * only appears in log output.
         */
        private int firstPosition;

        public QuestionListAdapter(List<QuestionList> questionList, int firstPosition) {
            this.questionList = questionList;
            this.firstPosition = firstPosition;
        }

        @Override
        public QuestionListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View questionListView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_student_summer_recycle_recycle_question_item, null, false);
            return new QuestionListViewHolder(questionListView);
        }

        @Override
        public void onBindViewHolder(QuestionListViewHolder holder, int position) {
            QuestionList data = questionList.get(position);
            List<QuestionJson> questionJson = data.getmQuestionList();
            // A small question with no answer slots hides both its index and its slot list.
            if (questionJson.size() < 1) {
                holder.indexText.setVisibility(View.GONE);
                holder.jsonRecycler.setVisibility(View.GONE);
            } else {
                // The small index is hidden when empty or "0". Otherwise it is shown with a
                // trailing period, so "3" becomes "3.".
                if (TextUtils.isEmpty(data.getSmallQuestionIndex()) || "0".equals(data.getSmallQuestionIndex())) {
                    holder.indexText.setVisibility(View.GONE);
                } else {
                    holder.indexText.setText(data.getSmallQuestionIndex() + ".");
                }
                holder.jsonRecycler.setVisibility(View.VISIBLE);
                // A new slot adapter is built on every bind with both parent positions, which are
                // used only for logging further down.
                QuestionJsonAdapter questionJsonAdapter = new QuestionJsonAdapter(questionJson, firstPosition, position);
                holder.jsonRecycler.setAdapter(questionJsonAdapter);
            }
        }

        @Override
        public int getItemCount() {
            return questionList == null ? 0 : questionList.size();
        }

        class QuestionListViewHolder extends CommonViewHolder {
            public TextView indexText;
            public RecyclerView jsonRecycler;

            public QuestionListViewHolder(View view) {
                super(view);
                indexText = view.findViewById(R.id.tv_student_summer_recycle_question_item_index);
                jsonRecycler = view.findViewById(R.id.rv_student_summer_recycle_question_item_jsonlist);
                // The flexbox manager lays slots out in left-aligned rows that wrap, and stretches
                // items within each row.
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);//是否换行
                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);//水平还是竖直
                flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
                flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                jsonRecycler.setLayoutManager(flexboxLayoutManager);
            }
        }
    }

    /***
     * 小问具体内容adapter
     */
    class QuestionJsonAdapter extends RecyclerView.Adapter<QuestionJsonAdapter.QuestionJsonViewHolder> {
        private List<QuestionJson> questionJsonList;
        private int firstPosition;
        private int secondPosition;

        public QuestionJsonAdapter(List<QuestionJson> questionJsonList, int firstPosition, int secondPosition) {
            this.questionJsonList = questionJsonList;
            this.firstPosition = firstPosition;
            this.secondPosition = secondPosition;
        }

        @Override
        public QuestionJsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_summer_recycle_recycle_question_item_jsonlist, null, false);
            return new QuestionJsonViewHolder(view);
        }

        @Override
        public void onBindViewHolder(QuestionJsonViewHolder holder, int position) {
            // The slot's value text is always shown. Its options appear in the nested vertical
            // list below it.
            QuestionJson data = questionJsonList.get(position);
            holder.valueText.setText(data.getValue());
            List<JsonList> jsonList = data.getmJsonList();
            // A null or empty option list hides the nested list.
            if (jsonList == null || jsonList.size() < 1) {
                holder.jsonListRecycler.setVisibility(View.GONE);
            } else {
                holder.jsonListRecycler.setVisibility(View.VISIBLE);
                JsonValueAdapter jsonValueAdapter = new JsonValueAdapter(jsonList, firstPosition, secondPosition, position);
                // Stable IDs equal the position, as getItemId below returns it.
                jsonValueAdapter.setHasStableIds(true);
                holder.jsonListRecycler.setAdapter(jsonValueAdapter);
            }
        }

        @Override
        public int getItemCount() {
            return questionJsonList == null ? 0 : questionJsonList.size();
        }

        class QuestionJsonViewHolder extends CommonViewHolder {
            public TextView valueText;
            public RecyclerView jsonListRecycler;
            public ImageView iconView;
            public LinearLayout container;

            public QuestionJsonViewHolder(View view) {
                super(view);
                container = view.findViewById(R.id.ll_student_summer_recycle_question_item_jsonlist);
                valueText = view.findViewById(R.id.tv_student_summer_recycle_question_item_jsonlist_text);
                iconView = view.findViewById(R.id.iv_student_summer_recycle_question_item_jsonlist_icon);
                jsonListRecycler = view.findViewById(R.id.rv_student_summer_recycle_question_item_jsonlist);
                jsonListRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            }
        }
    }

    /***
     * 最里面的那一层存放text/image
     */
    class JsonValueAdapter extends RecyclerView.Adapter<JsonValueAdapter.JsonValueViewHolder> {
        /**
         * This is the same list as the slot's getmJsonList(), so changes made in the click handler
         * land directly in answerList.
         */
        private List<JsonList> jsonList;
        private int firstPosition;
        private int secondPosition;
        private int thirdPosition;

        public JsonValueAdapter(List<JsonList> jsonList, int firstPosition, int secondPosition, int thridPosition) {
            this.jsonList = jsonList;
            this.firstPosition = firstPosition;
            this.secondPosition = secondPosition;
            this.thirdPosition = thridPosition;
        }

        @Override
        public JsonValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_summer_recycle_recycle_question_item_jsonlist_json, null, false);
            return new JsonValueViewHolder(view);
        }

        @Override
        public void onBindViewHolder(JsonValueViewHolder holder, @SuppressLint("RecyclerView") final int i) {
            final JsonList aj = jsonList.get(i);
            Logger.d("SummerReviewDetailRecycleActivity", "JsonList[" + i + "]:" + gson.toJson(aj));
            // Type "1" shows the value as text. Type "2" treats the value as an image address and
            // sizes the image view before loading.
            if ("1".equals(aj.getType())) {
                holder.textView.setText(aj.getValue());
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
            } else if ("2".equals(aj.getType())) {
                holder.textLayout.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                // The item view's tag remembers the last image value bound to this holder.
                // Rebinding the same value skips resizing and reloading.
                if (!aj.getValue().equals(holder.itemView.getTag())) {
                    holder.itemView.setTag(aj.getValue());
                    ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
                    // Example: with a width reading of 1080 the cap is 648. An image 200×80 is
                    // under 100 tall, so it is scaled 1.5 to width 300, and height becomes
                    // 300/200×80 = 120. An image 800×600 is capped at 648 wide and 486 tall.
                    int maxWidth = (int) (screenHeight * 0.6);
                    double radio = 1.0;
                    // Images shorter than 100 pixels are enlarged by half before the width cap is
                    // applied.
                    if (aj.getHeight() < 100) {
                        radio = 1.5;
                    }
                    int itemWidth = (int) (aj.getWidth() * radio);
                    if (itemWidth < maxWidth) {
                        maxWidth = itemWidth;
                    }
                    layoutParams.width = maxWidth;
                    // Height follows the chosen width in the image's own aspect ratio.
                    layoutParams.height = (int) (maxWidth * 1.0f / aj.getWidth() * 1.0f * aj.getHeight());
                    holder.imageView.setLayoutParams(layoutParams);

                    ImageLoader.loadImage(context, aj.getValue(), holder.imageView);
                }
            }

            try {
                Logger.d("SummerReviewDetailRecycleActivity", "AnswerJsonValueAdapter onBindViewHolder i=" + i + ", firstpostion=" + firstPosition + ", secondposition=" + secondPosition + ", thridposition=" + thirdPosition);
                // selectType 0 hides the icon and clears the background. 1 shows the green icon
                // and the correct background. Any other value shows the blue icon and the
                // incorrect background. Only the visible text or image layout is restyled.
                if (aj.getSelectType() == 0) {//未选中
                    holder.selectIcon.setVisibility(View.GONE);
                    if (holder.textLayout.getVisibility() == View.VISIBLE) {
                        holder.textLayout.setBackgroundResource(R.color.transparent);
                    }
                    if (holder.imageView.getVisibility() == View.VISIBLE) {
                        holder.imageLayout.setBackgroundResource(R.color.transparent);
                    }
                } else if (aj.getSelectType() == 1) {
                    holder.selectIcon.setVisibility(View.VISIBLE);
                    holder.selectIcon.setImageResource(R.mipmap.icon_correct_choice_green);
                    if (holder.textLayout.getVisibility() == View.VISIBLE) {
                        holder.textLayout.setBackgroundResource(R.drawable.bg_student_summer_recycle_choose_item_correct);
                    }
                    if (holder.imageView.getVisibility() == View.VISIBLE) {
                        holder.imageLayout.setBackgroundResource(R.drawable.bg_student_summer_recycle_choose_item_correct);
                    }
                } else {
                    holder.selectIcon.setVisibility(View.VISIBLE);
                    holder.selectIcon.setImageResource(R.mipmap.icon_correct_choice_blue);
                    if (holder.textLayout.getVisibility() == View.VISIBLE) {
                        holder.textLayout.setBackgroundResource(R.drawable.bg_student_summer_recycle_choose_item_uncorrect);
                    }
                    if (holder.imageView.getVisibility() == View.VISIBLE) {
                        holder.imageLayout.setBackgroundResource(R.drawable.bg_student_summer_recycle_choose_item_uncorrect);
                    }
                }
            } catch (Exception e) {
                Logger.d("SummerReviewDetailRecycleActivity", "" + e.getMessage());
            }

            // Each tap cycles the selection state 0 -> 2 -> 1 -> 0
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this row's option and index and changes the object in
                    // the shared model. select is kept true for states 1 and 2 and false for 0,
                    // which is what submitAnswers checks.
                    if (aj.getSelectType() == 0) {
                        jsonList.get(i).setSelectType(2);
                        jsonList.get(i).setSelect(true);
                    } else if (aj.getSelectType() == 1) {
                        jsonList.get(i).setSelectType(0);
                        jsonList.get(i).setSelect(false);
                    } else if (aj.getSelectType() == 2) {
                        jsonList.get(i).setSelectType(1);
                        jsonList.get(i).setSelect(true);
                    }
                    // Refreshing the outermost adapters rebinds every level. New inner adapters
                    // are created and read the updated option, so the new icon and background
                    // appear.
                    answerAdapter.notifyDataSetChanged();
                    pagerAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return jsonList == null ? 0 : jsonList.size();
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item ID, which matches the setHasStableIds call made
            // when the adapter is created.
            return position;
        }

        class JsonValueViewHolder extends CommonViewHolder {
            public TextView textView;
            public ImageView imageView;
            public ImageView selectIcon;
            public LinearLayout container;
            public RelativeLayout textLayout;
            public RelativeLayout imageLayout;

            /**
             * The container is the tap target for cycling the marking, and textLayout and
             * imageLayout hold the state backgrounds.
             */
            public JsonValueViewHolder(View view) {
                super(view);
                container = view.findViewById(R.id.ll_student_summer_recycle_question_item_jsonlist_json);
                textView = view.findViewById(R.id.tv_student_summer_recycle_question_item_jsonlist_json_text);
                imageView = view.findViewById(R.id.iv_student_summer_recycle_question_item_jsonlist_json_image);
                selectIcon = view.findViewById(R.id.iv_student_summer_recycle_question_item_jsonlist_json_icon);
                imageLayout = view.findViewById(R.id.rl_student_summer_recycle_question_item_jsonlist_json_image_layout);
                textLayout = view.findViewById(R.id.rl_student_summer_recycle_question_item_jsonlist_json_text_layout);
            }
        }
    }

    /**
     * Maps the strings "1" to "21" to Chinese numerals. Any other non-null string, such as "22" or
     * "", gives the numeral for zero, and a null argument throws NullPointerException at the
     * switch.
     */
    private String toChineseNumber(String num) {
        String chinesenum = "";
        switch (num) {
            case "1":
                chinesenum = "一";
                break;
            case "2":
                chinesenum = "二";
                break;
            case "3":
                chinesenum = "三";
                break;
            case "4":
                chinesenum = "四";
                break;
            case "5":
                chinesenum = "五";
                break;
            case "6":
                chinesenum = "六";
                break;
            case "7":
                chinesenum = "七";
                break;
            case "8":
                chinesenum = "八";
                break;
            case "9":
                chinesenum = "九";
                break;
            case "10":
                chinesenum = "十";
                break;
            case "11":
                chinesenum = "十一";
                break;
            case "12":
                chinesenum = "十二";
                break;
            case "13":
                chinesenum = "十三";
                break;
            case "14":
                chinesenum = "十四";
                break;
            case "15":
                chinesenum = "十五";
                break;
            case "16":
                chinesenum = "十六";
                break;
            case "17":
                chinesenum = "十七";
                break;
            case "18":
                chinesenum = "十八";
                break;
            case "19":
                chinesenum = "十九";
                break;
            case "20":
                chinesenum = "二十";
                break;
            case "21":
                chinesenum = "二十一";
                break;
            default:
                chinesenum = "零";
                break;
        }
        return chinesenum;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
