/*
 * Shows a printed paper's answer sheet, fetched by print id, and lets the user mark each answer
 * option, then submits those marks. onCreate reads the intent extras and builds the title, popups,
 * adapters and handler, then calls loadAnswers. loadAnswers turns the server's JSON into a
 * four-level AnswerCacheData tree held in cacheList. Nested adapters render that tree level by
 * level and write taps straight back into its objects, so submitAnswers reads the marks from those
 * same objects. A successful submission either opens the unit report or runs completeTask, whose
 * coin popup finishes the activity when it closes.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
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
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.AnswerRecycleData;
import com.bralavio.fullparent.Parent.Data.AnswerRecycleSubmitData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.SSApplication;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.MediaFileUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.LimitSlideDirectionViewPager;

import rxnet.ErrorConsumer;
import rxnet.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.adapter2.ViewPagerAdapter;

import app.model.BaseEvent;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import log.Logger;

/**
 * The activity is both the screen and the owner of every adapter. The inner adapters are
 * non-static so they can reach context, screenWidth, answerAdapter and pagerAdapter directly.
 */
public class AnswerRecycleActivity extends BaseActivity {
    /**
     * Filled from the "description_date" extra and used only as the second argument of several
     * title formats.
     */
    private String descriptionDate = "";
    /**
     * True when the "fromteacher" extra is set. It switches the submitted vipId to userId and
     * keeps both completeTask and the coin popup from running.
     */
    private boolean fromTeacher;
    /**
     * Shared by the empty-answer dialog and the submit-failure dialog. Each of their click
     * listeners dismisses it and resets it to null, so only the most recent dialog is reachable
     * here.
     */
    private Dialog dialog;
    private String knowledgeName = "";
    private PopupWindow coinPopup;
    private PopupWindow helpPopup;
    /**
     * Created near the end of onCreate. Message 1001 is the coin popup's three-second
     * auto-dismiss: showCoinReward schedules it and the popup's dismiss listener cancels it.
     */
    private Handler handler;
    /**
     * The window's own attribute object. Both popups lower its alpha to 0.6 when shown, and their
     * dismiss listeners restore 1.0.
     */
    private WindowManager.LayoutParams windowParams;
    private View rootView;
    private Context context;
    private View answerPageView;
    /**
     * From the "userid" extra; it is sent as vipId in place of the stored one only when
     * fromTeacher is true.
     */
    private String userId;
    private String printId;
    private String subject;
    private ImageView closeButton;
    private ImageView helpButton;
    private LinearLayout contentLayout;
    private TextView titleView;
    private TextView submitButton;
    private TextView selectAllView;
    /**
     * Chooses the load endpoint, the title format and the post-submit path. It stays 3 when the
     * intent carries no "type" extra.
     */
    private int type = 3;
    /**
     * Screen width in pixels, read once in onCreate. JsonListAdapter caps option images at 60% of
     * it.
     */
    private int screenWidth = 0;
    private AnswerCacheAdapter answerAdapter;
    private ViewPagerAdapter pagerAdapter;
    /**
     * Root of the answer tree: one entry per big question, each holding question lists, then
     * answer slots, then options. answerAdapter is given this same list instance, so loadAnswers
     * clears and refills it instead of replacing it.
     */
    private List<AnswerCacheData> cacheList;
    /**
     * Holds the single answer page built by createPageView and backs pagerAdapter.
     */
    private List<View> pageViews;
    private LimitSlideDirectionViewPager viewPager;

    /**
     * Inflates the one pager page and attaches the given adapter to its vertical RecyclerView.
     * Focus is switched off on the list so it does not claim focus when the page appears. The
     * scroll listener only logs the scroll state and offsets.
     */
    private View createPageView(AnswerCacheAdapter adapter) {
        View pageView = LayoutInflater.from(context)
                .inflate(R.layout.paper_activity_recycle_page_item, null);
        RecyclerView recyclerView =
                (RecyclerView) pageView.findViewById(R.id.answer_recycle_page_recyclerview);
        recyclerView.setLayoutManager(
                new androidx.recyclerview.widget.LinearLayoutManager(this, RecyclerView.VERTICAL,
                        false));
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.info("AnswerRecycleActivity", "onScrollStateChanged newState=" + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.info("AnswerRecycleActivity", "onScrolled dx=" + dx + ", dy=" + dy);
            }
        });
        return pageView;
    }

    /**
     * Walks cacheList in the same order the adapters render it: big question, question list, slot,
     * option. It builds one AnswerRecycleSubmitData per question list, with one bean per slot.
     * Nothing is sent unless at least one option somewhere has its select flag set; otherwise a
     * blocking dialog asks for answers.
     */
    private void submitAnswers() {
        // Options preloaded by loadAnswers in state 1 or 2 already have select true. A sheet the
        // user never touched can therefore still count as answered.
        boolean hasAnswer = false;
        List<AnswerRecycleSubmitData> submitQuestions = new ArrayList<>();
        for (AnswerCacheData answerCacheData : cacheList) {
            List<AnswerCacheData.QuestionList> mQuestionList = answerCacheData.getmQuestionList();
            for (AnswerCacheData.QuestionList questionList : mQuestionList) {
                List<AnswerRecycleSubmitData.answerJsonV1Bean> answerBeans =
                        new ArrayList<>();
                AnswerRecycleSubmitData answerRecycleSubmitData = new AnswerRecycleSubmitData();
                answerRecycleSubmitData.setQuestionId(questionList.getQuestionId());
                for (AnswerCacheData.QuestionJson questionJson : questionList.getmQuestionList()) {
                    AnswerRecycleSubmitData.answerJsonV1Bean answerJsonV1Bean =
                            new AnswerRecycleSubmitData.answerJsonV1Bean();
                    answerJsonV1Bean.setIndex(questionJson.getIndex());
                    // The bean takes the type of the last marked option in the slot, or of its
                    // last option when none is marked. A slot with no options keeps the bean's
                    // default. Any selected option anywhere sets hasAnswer.
                    boolean slotMarked = false;
                    // For a slot whose options are, in order, unselected with type 0, selected
                    // with type 2, and unselected with type 0, the bean is set to 0, then to 2,
                    // and the third option is skipped, so 2 is sent.
                    for (AnswerCacheData.JsonList jsonList : questionJson.getmJsonList()) {
                        if (jsonList.isSelect()) {
                            hasAnswer = true;
                            slotMarked = true;
                            answerJsonV1Bean.setSelectedType(jsonList.getSelectType());
                        } else if (!slotMarked) {
                            answerJsonV1Bean.setSelectedType(jsonList.getSelectType());
                        }
                    }
                    // Every slot gets a bean, including slots the user never touched, so the
                    // payload covers the whole tree.
                    answerBeans.add(answerJsonV1Bean);
                }
                answerRecycleSubmitData.setAnswerJsonV1(answerBeans);
                submitQuestions.add(answerRecycleSubmitData);
            }
        }
        // The keys are fixed strings sent to the submit endpoint. grade comes straight from the
        // intent and is null when that extra is absent, while semester falls back to 1.
        if (hasAnswer) {
            Map<String, Object> postData = new HashMap<>();
            postData.put("printingId", printId);
            postData.put("type", type);
            // When marking as a teacher, the answers are sent under the user named by the "userid"
            // extra; otherwise the stored vip id is used.
            postData.put("vipId", fromTeacher ? userId : UserPrefs.getVipId());
            postData.put("questionAnswerVoList", submitQuestions);
            postData.put("grade", getIntent().getStringExtra("grade"));
            postData.put("semester", getIntent().getIntExtra("semester", 1));
            postSubmission(postData);
        } else {
            // The dialog has no cancel path. Its only button dismisses it and clears the shared
            // dialog field.
            dialog = DialogHelper.createNoCancelDialog(context, context.getString(R.string.empty_blank_text),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                        }
                    });
            dialog.show();
        }
    }

    /**
     * Reports task type 7 for this print to the coin task endpoint, using the child profile's vip
     * id. postSubmission calls it only when that profile exists and fromTeacher is false. A
     * success with a positive coinNum shows the reward popup, which finishes the activity when it
     * closes. Zero coins or a non-success status finish at once, while a network error is only
     * logged and leaves the activity open.
     */
    public void completeTask() {
        Map<String, Object> postData = new HashMap<>();
        postData.put("taskType", 7);
        postData.put("printId", printId);
        postData.put("vipId", SSApplication.getChildInfo().getVipId());
        // The body is serialized here with gson and sent with a UTF-8 JSON content type, whereas
        // the other requests in this class go through NetworkUtils.mapToJsonBody.
        String json = BaseActivity.gson.toJson(postData);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().getService().completeGoldTask(
                UserPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult reposeData) throws Exception {
                        Logger.debug("AnswerRecycleActivity", "completeTask=" + reposeData.toString());
                        // Only the literal status "success" counts; any other value, including
                        // null, goes to finish.
                        boolean status = "success".equals(reposeData.getStatus());
                        if (status) {
                            // A success response is read as carrying coinNum and taskName in its
                            // data. taskName becomes the first line of the popup text.
                            int coinCount = reposeData.getData().get("coinNum").getAsInt();
                            String title = reposeData.getData().get("taskName").getAsString();
                            if (coinCount > 0) {
                                showCoinReward(coinCount, title);
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        Logger.log("AnswerRecycleActivity", "doSignTask:" + throwable.getMessage());
                    }
                });
    }

    /**
     * Fetches the answer sheet for printId and rebuilds cacheList from it. The type picks one of
     * three endpoints, and the three response handlers convert the data the same way, except that
     * the default branch clears the knowledge name. A loading indicator is shown first, and every
     * path dismisses it on response or error.
     */
    public void loadAnswers() {
        Map<String, Object> postData = new HashMap<>();
        postData.put("printId", printId);
        Logger.info("AnswerRecycleActivity", "map=" + postData.toString());
        showLoadingText(null);
        // Types 10, 2, 103, 5 and 21 use the test endpoint and 11 uses its own. Every other value,
        // such as 3, the default from onCreate, falls to the last branch and getRecycleAnswers.
        if (type == 10 || type == 2 || type == 103 || type == 5 || type == 21) {
            ApiClient.getInstance().getService().getTestRecycleAnswers(UserPrefs.getToken(),
                    NetworkUtils.mapToJsonBody(postData)).compose(ApiClient.applySchedulers())
                    .subscribe(new ResponseConsumer<ResponseResult>() {
                        @Override
                        public void onResponse(ResponseResult responseResult) throws Exception {
                            boolean isOk = "success".equals(responseResult.getStatus());
                            // Success with data hides the content layout and shows the submit
                            // button. A non-success status does the reverse and toasts the server
                            // message. Success with null data changes no views.
                            if (isOk) {
                                if (responseResult.getData() != null) {
                                    contentLayout.setVisibility(View.GONE);
                                    submitButton.setVisibility(View.VISIBLE);
                                    // Cleared in place because answerAdapter holds this same list
                                    // instance; assigning a new list would leave the adapter on
                                    // the old one.
                                    cacheList.clear();
                                    List<AnswerCacheData> parsedQuestions = new ArrayList<>();
                                    // Each element of data.list is one big question. Its
                                    // questionList elements are question lists, each answerJsonV1
                                    // element is a slot, and each element of a slot's list is an
                                    // option.
                                    for (JsonElement jsonElement : responseResult.getData().get
                                            ("list").getAsJsonArray()) {
                                        AnswerRecycleData answerRecycleData = BaseActivity.gson.fromJson(jsonElement,
                                                AnswerRecycleData.class);
                                        AnswerCacheData answerCacheData = new AnswerCacheData();
                                        answerCacheData.setBigQuestionIndex(answerRecycleData.getBigQuestionIndex());
                                        answerCacheData.setParentId(answerRecycleData.getQuestionId());
                                        answerCacheData.setKnowledgeName(answerRecycleData.getKnowledgeName());
                                        for (JsonElement questionList : answerRecycleData.getQuestionList()) {
                                            AnswerRecycleData.QuestionList questionListBean =
                                                    BaseActivity.gson.fromJson(questionList, AnswerRecycleData.QuestionList.class);
                                            AnswerCacheData.QuestionList questionListCache =
                                                    new AnswerCacheData.QuestionList();
                                            questionListCache.setQuestionId(questionListBean.getQuestionId());
                                            questionListCache.setSmallQuestionIndex(questionListBean.getSmallQuestionIndex());
                                            for (JsonElement questionJson : questionListBean.getAnswerJsonV1()) {
                                                AnswerRecycleData.QuestionJson questionJsonBean =
                                                        BaseActivity.gson.fromJson(questionJson,
                                                                AnswerRecycleData.QuestionJson.class);
                                                AnswerCacheData.QuestionJson questionJsonCache =
                                                        new AnswerCacheData.QuestionJson();
                                                questionJsonCache.setIndex(questionJsonBean.getIndex());
                                                // The slot's selectedType is stored here and then
                                                // copied down to every option below, so all options
                                                // of a slot start in the same state.
                                                questionJsonCache.setSelectedType(questionJsonBean.getSelectedType());
                                                questionJsonCache.setType(questionJsonBean.getType());
                                                questionJsonCache.setValue(questionJsonBean.getValue());
                                                for (JsonElement jsonList : questionJsonBean.getList()) {
                                                    AnswerRecycleData.JsonList jsonListBean =
                                                            gson.fromJson
                                                                    (jsonList,
                                                                            AnswerRecycleData.JsonList.class);
                                                    AnswerCacheData.JsonList jsonListCache =
                                                            new AnswerCacheData.JsonList();
                                                    AnswerCacheData.StyleBean styleBean =
                                                            BaseActivity.gson.fromJson(jsonListBean.getStyle(),
                                                                    AnswerCacheData.StyleBean.class);
                                                    jsonListCache.setType(jsonListBean.getType());
                                                    jsonListCache.setValue(jsonListBean.getValue());
                                                    // Options inherit the slot's state: 1 and 2 set the
                                                    // select flag, and any other value, including 0,
                                                    // clears it. A slot with selectedType 2 and three
                                                    // options gives three options with selectType 2 and
                                                    // select true.
                                                    jsonListCache.setSelectType(questionJsonCache.getSelectedType());
                                                    if (questionJsonCache.getSelectedType() == 1 || questionJsonCache.getSelectedType() == 2) {
                                                        jsonListCache.setSelect(true);
                                                    } else {
                                                        jsonListCache.setSelect(false);
                                                    }
                                                    Logger.log("AnswerRecycleActivity",
                                                            "answerList aj.getValue=" + jsonListBean.getValue() + ", aj" +
                                                                    ".getSelectedType=" + questionJsonCache.getSelectedType() + ", aj.isSelect()=" + jsonListBean.isSelect());
                                                    // When the style string parses to null, width and
                                                    // height are left unset here, and the image branch
                                                    // of JsonListAdapter sizes from whatever the cache
                                                    // object holds.
                                                    if (null != styleBean) {
                                                        jsonListCache.setWidth(styleBean.getWidth());
                                                        jsonListCache.setHeight(styleBean.getHeight());
                                                    }
                                                    questionJsonCache.getmJsonList().add(jsonListCache);
                                                }
                                                questionListCache.getmQuestionList().add(questionJsonCache);
                                            }
                                            answerCacheData.getmQuestionList().add(questionListCache);
                                        }
                                        parsedQuestions.add(answerCacheData);
                                    }
                                    // With no big questions, the select-all link is hidden and
                                    // neither adapter is notified.
                                    if (parsedQuestions.size() > 0) {
                                        selectAllView.setVisibility(View.VISIBLE);
                                        cacheList.addAll(parsedQuestions);
                                        answerAdapter.notifyDataSetChanged();
                                        // answerAdapter rebinds the whole tree, and pagerAdapter
                                        // refreshes the single page that contains it.
                                        pagerAdapter.notifyDataSetChanged();
                                    } else {
                                        selectAllView.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                contentLayout.setVisibility(View.VISIBLE);
                                submitButton.setVisibility(View.GONE);
                                ToastUtils.showToast(context, responseResult.getMsg());
                            }
                            // Runs after either outcome of the status check, including success
                            // with null data.
                            dismissLoading();
                        }
                    }, new ErrorConsumer() {
                        @Override
                        public void onError(Throwable throwable) throws Exception {
                            // The base ErrorConsumer handling runs first, then the loading
                            // indicator is dismissed; views and cacheList are left as they were.
                            super.onError(throwable);
                            dismissLoading();
                        }
                    });
        } else if (type == 11) {
            // Same conversion as the test branch, including knowledge names; only the endpoint and
            // the extra response log differ.
            ApiClient.getInstance().getService().recycleAnswers(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(postData)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                @Override
                public void onResponse(ResponseResult responseResult) throws Exception {
                    Logger.log("AnswerRecycleActivity", "recyclingAnswers=" + responseResult.toString());
                    boolean isOk = "success".equals(responseResult.getStatus());
                    if (isOk) {
                        if (responseResult.getData() != null) {
                            contentLayout.setVisibility(View.GONE);
                            submitButton.setVisibility(View.VISIBLE);
                            cacheList.clear();
                            List<AnswerCacheData> parsedQuestions = new ArrayList<>();
                            for (JsonElement jsonElement : responseResult.getData().get("list").getAsJsonArray()) {
                                AnswerRecycleData answerRecycleData = BaseActivity.gson.fromJson(jsonElement, AnswerRecycleData.class);
                                AnswerCacheData answerCacheData = new AnswerCacheData();
                                answerCacheData.setBigQuestionIndex(answerRecycleData.getBigQuestionIndex());
                                answerCacheData.setParentId(answerRecycleData.getQuestionId());
                                answerCacheData.setKnowledgeName(answerRecycleData.getKnowledgeName());
                                for (JsonElement questionList : answerRecycleData.getQuestionList()) {
                                    AnswerRecycleData.QuestionList questionListBean = BaseActivity.gson.fromJson(questionList, AnswerRecycleData.QuestionList.class);
                                    AnswerCacheData.QuestionList questionListCache = new AnswerCacheData.QuestionList();
                                    questionListCache.setQuestionId(questionListBean.getQuestionId());
                                    questionListCache.setSmallQuestionIndex(questionListBean.getSmallQuestionIndex());
                                    for (JsonElement questionJson : questionListBean.getAnswerJsonV1()) {
                                        AnswerRecycleData.QuestionJson questionJsonBean = BaseActivity.gson.fromJson(questionJson, AnswerRecycleData.QuestionJson.class);
                                        AnswerCacheData.QuestionJson questionJsonCache = new AnswerCacheData.QuestionJson();
                                        questionJsonCache.setIndex(questionJsonBean.getIndex());
                                        questionJsonCache.setSelectedType(questionJsonBean.getSelectedType());
                                        questionJsonCache.setType(questionJsonBean.getType());
                                        questionJsonCache.setValue(questionJsonBean.getValue());
                                        for (JsonElement jsonList : questionJsonBean.getList()) {
                                            AnswerRecycleData.JsonList jsonListBean = gson.fromJson
                                                    (jsonList, AnswerRecycleData.JsonList.class);
                                            AnswerCacheData.JsonList jsonListCache = new AnswerCacheData.JsonList();
                                            AnswerCacheData.StyleBean styleBean = BaseActivity.gson.fromJson(jsonListBean.getStyle(), AnswerCacheData.StyleBean.class);
                                            jsonListCache.setType(jsonListBean.getType());
                                            jsonListCache.setValue(jsonListBean.getValue());
                                            jsonListCache.setSelectType(questionJsonCache.getSelectedType());
                                            if (questionJsonCache.getSelectedType() == 1 || questionJsonCache.getSelectedType() == 2) {
                                                jsonListCache.setSelect(true);
                                            } else {
                                                jsonListCache.setSelect(false);
                                            }
                                            Logger.log("AnswerRecycleActivity", "answerList aj" +
                                                    ".getValue=" + jsonListBean.getValue() + ", aj.getSelectedType=" + questionJsonCache.getSelectedType() + ", aj.isSelect()=" + jsonListBean.isSelect());
                                            if (null != styleBean) {
                                                jsonListCache.setWidth(styleBean.getWidth());
                                                jsonListCache.setHeight(styleBean.getHeight());
                                            }
                                            questionJsonCache.getmJsonList().add(jsonListCache);
                                        }
                                        questionListCache.getmQuestionList().add(questionJsonCache);
                                    }
                                    answerCacheData.getmQuestionList().add(questionListCache);
                                }
                                parsedQuestions.add(answerCacheData);
                            }
                            if (parsedQuestions.size() > 0) {
                                selectAllView.setVisibility(View.VISIBLE);
                                cacheList.addAll(parsedQuestions);
                                answerAdapter.notifyDataSetChanged();
                                pagerAdapter.notifyDataSetChanged();
                            } else {
                                selectAllView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.GONE);
                        ToastUtils.showToast(context, responseResult.getMsg());
                    }
                    dismissLoading();
                }
            }, new ErrorConsumer() {
                @Override
                public void onError(Throwable throwable) throws Exception {
                    super.onError(throwable);
                    dismissLoading();
                }
            });
        } else {
            // Default branch for every type not listed above, including 3 and 12.
            ApiClient.getInstance().getService().getRecycleAnswers(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(postData)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
                @Override
                public void onResponse(ResponseResult responseResult) throws Exception {
                    boolean isOk = "success".equals(responseResult.getStatus());
                    if (isOk) {
                        if (responseResult.getData() != null) {
                            contentLayout.setVisibility(View.GONE);
                            submitButton.setVisibility(View.VISIBLE);
                            cacheList.clear();
                            List<AnswerCacheData> parsedQuestions = new ArrayList<>();
                            for (JsonElement jsonElement : responseResult.getData().get("list").getAsJsonArray()) {
                                AnswerRecycleData answerRecycleData = BaseActivity.gson.fromJson(jsonElement, AnswerRecycleData.class);
                                AnswerCacheData answerCacheData = new AnswerCacheData();
                                answerCacheData.setBigQuestionIndex(answerRecycleData.getBigQuestionIndex());
                                answerCacheData.setParentId(answerRecycleData.getQuestionId());
                                // Knowledge names are dropped here, so AnswerCacheAdapter hides
                                // the knowledge label for every big question loaded through this
                                // endpoint.
                                answerCacheData.setKnowledgeName("");
                                for (JsonElement questionList : answerRecycleData.getQuestionList()) {
                                    AnswerRecycleData.QuestionList questionListBean = BaseActivity.gson.fromJson(questionList, AnswerRecycleData.QuestionList.class);
                                    AnswerCacheData.QuestionList questionListCache = new AnswerCacheData.QuestionList();
                                    questionListCache.setQuestionId(questionListBean.getQuestionId());
                                    questionListCache.setSmallQuestionIndex(questionListBean.getSmallQuestionIndex());
                                    for (JsonElement questionJson : questionListBean.getAnswerJsonV1()) {
                                        AnswerRecycleData.QuestionJson questionJsonBean = BaseActivity.gson.fromJson(questionJson, AnswerRecycleData.QuestionJson.class);
                                        AnswerCacheData.QuestionJson questionJsonCache = new AnswerCacheData.QuestionJson();
                                        questionJsonCache.setIndex(questionJsonBean.getIndex());
                                        questionJsonCache.setSelectedType(questionJsonBean.getSelectedType());
                                        questionJsonCache.setType(questionJsonBean.getType());
                                        questionJsonCache.setValue(questionJsonBean.getValue());
                                        for (JsonElement jsonList : questionJsonBean.getList()) {
                                            AnswerRecycleData.JsonList jsonListBean = gson.fromJson
                                                    (jsonList, AnswerRecycleData.JsonList.class);
                                            AnswerCacheData.JsonList jsonListCache = new AnswerCacheData.JsonList();
                                            AnswerCacheData.StyleBean styleBean = BaseActivity.gson.fromJson(jsonListBean.getStyle(), AnswerCacheData.StyleBean.class);
                                            jsonListCache.setType(jsonListBean.getType());
                                            jsonListCache.setValue(jsonListBean.getValue());
                                            jsonListCache.setSelectType(questionJsonCache.getSelectedType());
                                            if (questionJsonCache.getSelectedType() == 1 || questionJsonCache.getSelectedType() == 2) {
                                                jsonListCache.setSelect(true);
                                            } else {
                                                jsonListCache.setSelect(false);
                                            }
                                            Logger.log("AnswerRecycleActivity", "answerList aj" +
                                                    ".getValue=" + jsonListBean.getValue() + ", aj.getSelectedType=" + questionJsonCache.getSelectedType() + ", aj.isSelect()=" + jsonListBean.isSelect());
                                            if (null != styleBean) {
                                                jsonListCache.setWidth(styleBean.getWidth());
                                                jsonListCache.setHeight(styleBean.getHeight());
                                            }
                                            questionJsonCache.getmJsonList().add(jsonListCache);
                                        }
                                        questionListCache.getmQuestionList().add(questionJsonCache);
                                    }
                                    answerCacheData.getmQuestionList().add(questionListCache);
                                }
                                parsedQuestions.add(answerCacheData);
                            }
                            if (parsedQuestions.size() > 0) {
                                selectAllView.setVisibility(View.VISIBLE);
                                cacheList.addAll(parsedQuestions);
                                answerAdapter.notifyDataSetChanged();
                                pagerAdapter.notifyDataSetChanged();
                            } else {
                                selectAllView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        contentLayout.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.GONE);
                        ToastUtils.showToast(context, responseResult.getMsg());
                    }
                    dismissLoading();
                }
            }, new ErrorConsumer() {
                @Override
                public void onError(Throwable throwable) throws Exception {
                    super.onError(throwable);
                    dismissLoading();
                }
            });
        }
    }

    /**
     * Acts only when fromTeacher is false and the popup is not already showing; otherwise it does
     * nothing and the activity stays open. It plays coin.mp3, sets the popup text and dims the
     * window. It then schedules a dismiss three seconds out, and the popup's listener finishes the
     * activity when that dismiss happens.
     */
    public void showCoinReward(int coinCount, String title) {
        if (!fromTeacher) {
            if (null != coinPopup && !coinPopup.isShowing()) {
                MediaFileUtils.playVoice(context, "coin.mp3", false);
                TextView coinTextView = (TextView) coinPopup.getContentView().findViewById(R.id.tv_time);
                // The task title goes on the first line and coin_msg formatted with the count on
                // the second. A title "Daily" with 5 coins gives "Daily", a line break, then the
                // coin message for 5.
                String info = title + "\n" + String.format(context.getResources().getString(R.string.coin_msg), coinCount);
                coinTextView.setText(info);
                coinPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                windowParams.alpha = 0.6f;
                getWindow().setAttributes(windowParams);

                // Removing any pending message first keeps a single auto-dismiss, so repeated
                // calls restart the three seconds instead of stacking timers.
                if (handler.hasMessages(1001)) {
                    handler.removeMessages(1001);
                }
                handler.sendEmptyMessageDelayed(1001, 3 * 1000);
            }
        }
    }

    /**
     * Sends postData to the correction endpoint while a submitting indicator is shown. On success,
     * type 5 opens the unit report and closes. Other types run completeTask when a child profile
     * exists and fromTeacher is false, or simply finish. A non-success status shows a blocking
     * failure dialog and keeps the marks, while a network error shows the server error toast.
     */
    public void postSubmission(Map<String, Object> postData) {
        showLoadingText(getString(R.string.progress_submitting));
        ApiClient.getInstance().getService().submitCorrection(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(postData)).compose(ApiClient.applySchedulers()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void onResponse(ResponseResult responseResult) throws Exception {
                // Dismissed before branching, so the indicator is gone whether the activity
                // finishes, opens the report or shows a dialog.
                dismissLoading();
                boolean isOk = "success".equals(responseResult.getStatus());
                if (isOk) {
                    if (type == 5) {
                        // The report receives the unit sort id and unit name forwarded from this
                        // activity's extras, the stored vip id, the subject, and the ignoreServer
                        // and fromStudyQuizzes flags, both set to 1.
                        Intent intent = new Intent(context, PUnitReportActivity.class);
                        intent.putExtra("knowHowDetailsSortId", getIntent().getStringExtra("unitSortId"));
                        intent.putExtra("vipId", UserPrefs.getVipId());
                        intent.putExtra("ignoreServer", 1);
                        intent.putExtra("fromStudyQuizzes", 1);
                        intent.putExtra("unitName", getIntent().getStringExtra("unitname"));
                        intent.putExtra("subject", subject);
                        context.startActivity(intent);
                        finish();
                    } else {
                        // The null check is needed here because completeTask reads the child
                        // profile's vip id without checking it.
                        if (null != SSApplication.getChildInfo() && !fromTeacher) {
                            completeTask();
                        } else {
                            finish();
                        }
                    }
                } else {
                    dialog = DialogHelper.createNoCancelDialog(context, getString(R.string.submit_failed_txt),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (null != dialog && dialog.isShowing()) {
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
            public void onError(Throwable throwable) throws Exception {
                super.onError(throwable);
                dismissLoading();
                String string = context.getString(R.string.server_error);
                ToastUtils.showToast(context, string);
            }
        });
    }

    /**
     * Order matters in onCreate. Extras are read before the title switch, and windowParams is set
     * before either popup can show. handler is created before any reward can be shown, and
     * loadAnswers comes last so every view and adapter its callbacks touch already exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.paper_activity_answer_recycle);
        screenWidth = DisplayUtils.getScreenWidthPixels(context);
        // mPrinID selects the paper, type picks the endpoint and title, and fromteacher with
        // userid decides whose vip id is submitted.
        printId = getIntent().getStringExtra("mPrinID");
        knowledgeName = getIntent().getStringExtra("knowledgeName");
        descriptionDate = getIntent().getStringExtra("description_date");
        userId = getIntent().getStringExtra("userid");
        fromTeacher = getIntent().getBooleanExtra("fromteacher", false);
        subject = getIntent().getStringExtra("mSubject");
        type = getIntent().getIntExtra("type", 3);
        // The decor root view anchors both popups at the screen center.
        rootView = getWindow().findViewById(android.R.id.content).getRootView();
        contentLayout = (LinearLayout) findViewById(R.id.ll_answerrecycle_sv);
        titleView = (TextView) findViewById(R.id.tv_answer_recycle_name);
        selectAllView = (TextView) findViewById(R.id.tv_select_all);
        titleView.setVisibility(View.VISIBLE);
        // Title by type: most formats take the subject, and some also take the description date.
        // Type 21 sets a knowledge-name title but hides the view. Type 12 prefixes the subject
        // when there is one, and any unlisted value uses the holiday format.
        if (type == 10) {
            titleView.setText(String.format(getString(R.string.answer_recycle_title_semester), subject, descriptionDate));
        } else if (type == 2) {
            titleView.setText(String.format(getString(R.string.answer_recycle_grade_exam), subject));
        } else if (type == 5) {
            titleView.setText(String.format(getString(R.string.answer_recycle_grade_practice), subject));
        } else if (type == 103) {
            titleView.setText(String.format(getString(R.string.answer_recycle_grade_midtest), subject));
        } else if (type == 3) {
            titleView.setText(String.format(getString(R.string.answer_recycle_title), subject, descriptionDate));
        } else if (type == 21) {
            titleView.setVisibility(View.GONE);
            titleView.setText(String.format(getString(R.string.answer_recycle_knowledge), knowledgeName));
        } else if (type == 11) {
            titleView.setText(String.format(getString(R.string.answer_recycle_summer_winter), subject, descriptionDate));
        } else if (type == 12) {
            if (TextUtils.isEmpty(subject)) {
                titleView.setText(R.string.elements_course);
            } else {
                // A subject "Math" gives "Math丨" followed by the elements_course string; an empty
                // subject shows elements_course alone.
                titleView.setText(subject + "丨" + getString(R.string.elements_course));
            }
        } else {
            titleView.setText(String.format(getString(R.string.answer_recycle_holiday), subject, descriptionDate));
        }
        windowParams = getWindow().getAttributes();
        // The help popup shows an animated guide sized to its content on a transparent background;
        // its tv_close link dismisses it.
        helpPopup = new PopupWindow(this);
        helpPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        helpPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        Drawable transparent = new ColorDrawable(Color.TRANSPARENT);
        helpPopup.setBackgroundDrawable(transparent);
        helpPopup.setOutsideTouchable(false);
        helpPopup.setFocusable(true);
        View helpView =
                LayoutInflater.from(context).inflate(R.layout.popup_enroll_instruction, null);
        helpPopup.setContentView(helpView);
        GifView gifView = (GifView) helpView.findViewById(R.id.gifview);
        gifView.setImageResource(R.drawable.enroll_tips);
        helpView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != helpPopup && helpPopup.isShowing()) {
                    helpPopup.dismiss();
                }
            }
        });
        // Closing the guide restores full brightness and records it as skipped for the current vip
        // id, which stops onWindowFocusChanged from opening it again. With no stored vip id
        // nothing is recorded.
        helpPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
                if (!TextUtils.isEmpty(UserPrefs.getVipId())) {
                    UserPrefs.setAnswerRecycleGuideSkipped(UserPrefs.getVipId(), true);
                }
            }
        });
        helpButton = (ImageView) findViewById(R.id.iv_answer_recycle_help);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening is skipped if the guide is already showing, but the P_36/T_1 usage event
                // is posted on every click, including the automatic one from onWindowFocusChanged.
                if (null != helpPopup && !helpPopup.isShowing()) {
                    helpPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    windowParams.alpha = 0.6f;
                    getWindow().setAttributes(windowParams);
                }
                UserEventBase eventBase = new UserEventBase("P_36", "T_1");
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", eventBase));
            }
        });
        closeButton = (ImageView) findViewById(R.id.iv_answer_recycle_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The pager holds only this answer page. The same cacheList instance goes to answerAdapter
        // here and is filled later by loadAnswers.
        pageViews = new ArrayList();
        cacheList = new ArrayList();
        answerAdapter = new AnswerCacheAdapter(cacheList);
        answerPageView = createPageView(answerAdapter);
        pageViews.add(answerPageView);
        viewPager = (LimitSlideDirectionViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new ViewPagerAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        // The adapter holds a single page, and ViewPager clamps an index beyond the last item to
        // that last item.
        viewPager.setCurrentItem(1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        viewPager.setLayoutParams(params);
        viewPager.requestLayout();
        viewPager.scrollTo(0, 0);
        submitButton = (TextView) findViewById(R.id.tv_submit_text);
        // The P_36/T_2 event is posted before any check, so it fires even when submitAnswers only
        // shows the empty-answer dialog.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserEventBase eventBase = new UserEventBase("P_36", "T_2");
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", eventBase));
                submitAnswers();
            }
        });

        // Full-screen coin reward popup. Its text is set to a 10-coin message here and replaced by
        // showCoinReward before every showing.
        coinPopup = new PopupWindow(context);
        coinPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        coinPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        Drawable coinBackground = new ColorDrawable(Color.TRANSPARENT);
        coinPopup.setBackgroundDrawable(coinBackground);
        coinPopup.setOutsideTouchable(true);
        coinPopup.setFocusable(true);
        View coinView = LayoutInflater.from(context).inflate(R.layout.passport_fragment_child_popupwindow_door, null);
        coinPopup.setContentView(coinView);
        TextView coinText = (TextView) coinView.findViewById(R.id.tv_time);
        String coinInfo = String.format(context.getResources().getString(R.string.coin_msg), 10);
        coinText.setText(coinInfo);
        GifView coinGif = (GifView) coinView.findViewById(R.id.gifview);
        coinGif.setSingle(true);
        coinGif.setImageResource(R.drawable.gift_coins);
        // Tapping the message text or the close icon dismisses the popup early, and the dismiss
        // listener below then runs.
        coinView.findViewById(R.id.tv_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != coinPopup && coinPopup.isShowing()) {
                    coinPopup.dismiss();
                }
            }
        });
        coinView.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != coinPopup && coinPopup.isShowing()) {
                    coinPopup.dismiss();
                }
            }
        });
        // Every dismissal, whether by a tap or by the 1001 timer, cancels any pending timer,
        // restores brightness and finishes the activity.
        coinPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (handler.hasMessages(1001)) {
                    handler.removeMessages(1001);
                }
                windowParams.alpha = 1.0f;
                getWindow().setAttributes(windowParams);
                finish();
            }
        });

        // Gives every untouched option (selectType 0) state 2 and sets its select flag; options
        // already in state 1 or 2 keep their marks. Only answerAdapter is refreshed, and an empty
        // or null cacheList leaves everything unchanged.
        selectAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != cacheList && cacheList.size() > 0) {
                    for (AnswerCacheData answerCacheData : cacheList) {
                        List<AnswerCacheData.QuestionList> mQuestionList = answerCacheData.getmQuestionList();
                        for (AnswerCacheData.QuestionList questionList : mQuestionList) {
                            for (AnswerCacheData.QuestionJson questionJson : questionList.getmQuestionList()) {
                                for (AnswerCacheData.JsonList jsonList : questionJson.getmJsonList()) {
                                    if (jsonList.getSelectType() == 0) {
                                        jsonList.setSelect(true);
                                        jsonList.setSelectType(2);
                                    }
                                }
                            }
                        }
                    }
                    answerAdapter.notifyDataSetChanged();
                }
            }
        });

        // Created in onCreate, so it runs on the main thread's looper. Message 1001 dismisses the
        // coin popup, which in turn finishes the activity.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1001:
                        coinPopup.dismiss();
                        break;
                }
            }
        };

        loadAnswers();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Each time the window gains focus while a vip id is stored and its guide has not been
     * skipped, the help button is clicked in code to open the guide. Because dismissing the guide
     * sets the skip flag, it appears automatically only until it is first closed. With no stored
     * vip id the guide never opens on its own.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            String vipId = UserPrefs.getVipId();
            if (!TextUtils.isEmpty(vipId)) {
                boolean isSkippedGuide = UserPrefs.isAnswerRecycleGuideSkipped(vipId);
                if (!isSkippedGuide) {
                    helpButton.performClick();
                }
            }
        }
    }

    /**
     * Top level of the tree: one row per big question, showing its number, an optional knowledge
     * label and a nested list of its question lists.
     */
    class AnswerCacheAdapter extends RecyclerView.Adapter<AnswerCacheAdapter.AnswerCacheHolder> {
        private List<AnswerCacheData> items;

        public AnswerCacheAdapter(List<AnswerCacheData> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(AnswerCacheHolder holder, int position) {
            // An out-of-range position is logged, and the holder keeps whatever it showed last.
            AnswerCacheData answerCache = null;
            try {
                answerCache = items.get(position);
            } catch (Exception e) {
                Logger.log("AnswerRecycleActivity", "AnswerAdapter:" + e.getMessage());
                return;
            }
            if (null != answerCache) {
                if (TextUtils.isEmpty(answerCache.getKnowledgeName())) {
                    holder.knowledgeView.setVisibility(View.GONE);
                } else {
                    holder.knowledgeView.setVisibility(View.VISIBLE);
                    // The name is wrapped in full-width brackets, and the bold span is placed
                    // using the position of the full-width colon in the unbracketed name.
                    String knowledgeDesc = "【" + answerCache.getKnowledgeName() + "】";
                    SpannableString spanText = new SpannableString(knowledgeDesc);
                    int index = answerCache.getKnowledgeName().indexOf("：");
                    Logger.info("AnswerRecycleActivity", "knowledgeName : index = " + index);
                    // names without a colon get no bold part
                    if (index >= 0) {
                        StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD);
                        spanText.setSpan(span, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.knowledgeView.setText(spanText);
                }
                // A big question index of 3 is shown as "3.".
                holder.indexView.setText(answerCache.getBigQuestionIndex() + ".");
                List<AnswerCacheData.QuestionList> questionLists = answerCache.getmQuestionList();
                if (questionLists.size() < 1) {
                    holder.questionsView.setVisibility(View.GONE);
                } else {
                    holder.questionsView.setVisibility(View.VISIBLE);
                    // A new child adapter is built on every bind, so each rebind re-reads the
                    // shared data objects; the row position is handed down for logging.
                    QuestionListAdapter legandAnswerOptionAdapter = new QuestionListAdapter(questionLists, position);
                    holder.questionsView.setAdapter(legandAnswerOptionAdapter);
                }
            }
        }

        @Override
        public AnswerCacheHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.paper_answer_cache_item, parent, false);
            return new AnswerCacheHolder(view);
        }

        @Override
        public int getItemCount() {
            return null == items ? 0 : items.size();
        }

        class AnswerCacheHolder extends CommonViewHolder {
            public RecyclerView questionsView;
            public TextView indexView;
            public TextView knowledgeView;


            public AnswerCacheHolder(View itemView) {
                super(itemView);
                knowledgeView = (TextView) itemView.findViewById(R.id.tv_knowledge_point);
                indexView = (TextView) itemView.findViewById(R.id.tv_index);
                questionsView = (RecyclerView) itemView.findViewById(R.id.rv_questions);
                // Each holder gets its own vertical LinearLayoutManager, created once when the
                // holder is made.
                questionsView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            }
        }
    }

    /**
     * Second level: one row per question list, with its small index label and a wrapping flexbox
     * of answer slots.
     */
    class QuestionListAdapter extends RecyclerView.Adapter<QuestionListAdapter.QuestionListHolder> {
        private List<AnswerCacheData.QuestionList> questionLists;
        private int firstPosition;

        public QuestionListAdapter(List<AnswerCacheData.QuestionList> questionLists, int firstPosition) {
            this.questionLists = questionLists;
            this.firstPosition = firstPosition;
        }


        @Override
        public void onBindViewHolder(QuestionListHolder holder, int position) {
            AnswerCacheData.QuestionList questionList = questionLists.get(position);
            List<AnswerCacheData.QuestionJson> questionJsons = questionList.getmQuestionList();
            // A question list with no slots hides both its label and its slot list.
            if (questionJsons.size() < 1) {
                holder.indexView.setVisibility(View.GONE);
                holder.jsonListView.setVisibility(View.GONE);
            } else {
                // An empty or "0" small index hides the label. Any other value sets text such as
                // "2." while the label stays INVISIBLE, so it keeps its space without being drawn.
                if (TextUtils.isEmpty(questionList.getSmallQuestionIndex()) || "0".equals(questionList.getSmallQuestionIndex())) {
                    holder.indexView.setVisibility(View.GONE);
                } else {
                    holder.indexView.setVisibility(View.INVISIBLE);
                    holder.indexView.setText(questionList.getSmallQuestionIndex() + ".");
                }
                holder.jsonListView.setVisibility(View.VISIBLE);
                // Both positions are passed on so the option level can log where it sits in the
                // tree.
                QuestionJsonAdapter answerOptionAdapter = new QuestionJsonAdapter(questionJsons, firstPosition, position);
                holder.jsonListView.setAdapter(answerOptionAdapter);
            }
        }

        @Override
        public QuestionListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.paper_answer_question_list_item, null, false);
            return new QuestionListHolder(view);
        }

        @Override
        public int getItemCount() {
            return null == questionLists ? 0 : questionLists.size();
        }

        class QuestionListHolder extends CommonViewHolder {
            public TextView indexView;
            public RecyclerView jsonListView;

            public QuestionListHolder(View itemView) {
                super(itemView);
                indexView = (TextView) itemView.findViewById(R.id.tv_underneath_index);
                jsonListView = (RecyclerView) itemView.findViewById(R.id.rv_underneath_list);
                // Slots flow left to right and wrap onto new lines from the left edge, each
                // stretched to its line's height.
                FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(context);
                layoutManager.setFlexWrap(FlexWrap.WRAP);
                layoutManager.setFlexDirection(FlexDirection.ROW);
                layoutManager.setAlignItems(AlignItems.STRETCH);
                layoutManager.setJustifyContent(JustifyContent.FLEX_START);
                jsonListView.setLayoutManager(layoutManager);
            }
        }
    }

    /**
     * Third level: one row per answer slot, with the slot's value as a title above a vertical list
     * of its options.
     */
    class QuestionJsonAdapter extends RecyclerView.Adapter<QuestionJsonAdapter.QuestionJsonHolder> {
        private List<AnswerCacheData.QuestionJson> questionJsons;
        private int firstPosition;
        private int secondPosition;

        public QuestionJsonAdapter(List<AnswerCacheData.QuestionJson> questionJsons, int firstPosition,
                                   int secondPosition) {
            this.questionJsons = questionJsons;
            this.firstPosition = firstPosition;
            this.secondPosition = secondPosition;
        }

        @Override
        public void onBindViewHolder(QuestionJsonHolder holder, int position) {
            AnswerCacheData.QuestionJson questionJson = questionJsons.get(position);
            holder.titleView.setText(questionJson.getValue());
            List<AnswerCacheData.JsonList> jsonList = questionJson.getmJsonList();
            // A slot with a null or empty option list hides the list view.
            if (null != jsonList && jsonList.size() >= 1) {
                holder.listView.setVisibility(View.VISIBLE);
                JsonListAdapter jsonListAdapter = new JsonListAdapter(jsonList, firstPosition,
                        secondPosition, position);
                // Stable ids are turned on before setAdapter, because RecyclerView rejects that
                // change once an observer is registered. getItemId returns the position.
                jsonListAdapter.setHasStableIds(true);
                holder.listView.setAdapter(jsonListAdapter);
            } else {
                holder.listView.setVisibility(View.GONE);
            }
        }

        @Override
        public QuestionJsonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.paper_answer_option_item, null, false);
            return new QuestionJsonHolder(view);
        }

        @Override
        public int getItemCount() {
            return null == questionJsons ? 0 : questionJsons.size();
        }

        class QuestionJsonHolder extends CommonViewHolder {
            public TextView titleView;

            public ImageView iconView;
            public RecyclerView listView;

            public LinearLayout container;

            public QuestionJsonHolder(View itemView) {
                super(itemView);
                container = (LinearLayout) itemView.findViewById(R.id.ll_knowledge);
                titleView = (TextView) itemView.findViewById(R.id.tv_knowledge_title);
                iconView = (ImageView) itemView.findViewById(R.id.iv_hooked);
                listView = (RecyclerView) itemView.findViewById(R.id.rv_knowledge_points);
                listView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

            }
        }

    }

    /**
     * Fourth level: one tile per option, either text or image, with a state icon and background. A
     * tap cycles the option's state inside the shared tree.
     */
    class JsonListAdapter extends RecyclerView.Adapter<JsonListAdapter.JsonListHolder> {
        private List<AnswerCacheData.JsonList> jsonList;
        private int firstPosition;
        private int secondPosition;
        private int thirdPosition;

        public JsonListAdapter(List<AnswerCacheData.JsonList> jsonList, int firstPosition, int secondPosition, int
                thirdPosition) {
            this.jsonList = jsonList;
            this.firstPosition = firstPosition;
            this.secondPosition = secondPosition;
            this.thirdPosition = thirdPosition;
        }

        @Override
        public void onBindViewHolder(JsonListHolder holder, @SuppressLint("RecyclerView") int position) {
            final AnswerCacheData.JsonList item = jsonList.get(position);
            Logger.log("AnswerRecycleActivity", "JsonList[" + position + "]:" + BaseActivity.gson.toJson(item));
            // Type "1" shows text and type "2" shows an image. Any other type leaves both
            // containers as the recycled holder last had them.
            if ("1".equals(item.getType())) {
                holder.textContainer.setVisibility(View.VISIBLE);
                holder.imageView.setVisibility(View.GONE);
                holder.valueView.setText(item.getValue());
            } else if ("2".equals(item.getType())) {
                holder.textContainer.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                // The item view's tag remembers the last image value bound, so binding the same
                // option again skips resizing and reloading.
                if (!item.getValue().equals(holder.itemView.getTag())) {
                    holder.itemView.setTag(item.getValue());
                    ViewGroup.LayoutParams params = holder.imageView.getLayoutParams();
                    // With a 1080-pixel screen the cap is 648. A 200x80 image is under 100 high,
                    // so it is scaled by 1.5 to width 300, which is below the cap, and its height
                    // becomes 300/200*80 = 120. An 800x400 image keeps factor 1, its width 800
                    // exceeds the cap, so it is drawn 648 wide and 648/800*400 = 324 high.
                    int maxWidth = (int) (screenWidth * 0.60);
                    double magnification = 1.0;
                    if (item.getHeight() < 100) {
                        magnification = 1.5;
                    }
                    int newWidth = (int) (item.getWidth() * magnification);
                    if (newWidth < maxWidth) {
                        maxWidth = newWidth;
                    }
                    params.width = maxWidth;
                    // Height keeps the source aspect ratio against the chosen width.
                    params.height = (int) (((maxWidth * 1.0f / item.getWidth()) * 1.0f) * item.getHeight());
                    holder.imageView.setLayoutParams(params);
                    ImageLoader.loadImage(context, item.getValue(), holder.imageView);
                }
            }
            // The try covers only the log line and the state styling. An exception there is
            // logged, and the click listener below is still attached.
            try {
                Logger.log("AnswerRecycleActivity", "AnswerJsonValueAdapter onBindViewHolder i=" + position + ", " +
                        "firstpostion=" + firstPosition + ", secondposition=" + secondPosition + ", thridposition=" +
                        thirdPosition);
                // State 0 hides the icon and uses the plain selectcorenable color. State 1 uses
                // the answer_recycle_right icon and background, and every other value uses the
                // answer_recycle_wrong ones. The background goes to whichever container is
                // visible.
                if (item.getSelectType() == 0) {
                    holder.checkIcon.setVisibility(View.GONE);
                    if (holder.textContainer.getVisibility() == View.VISIBLE) {
                        holder.textContainer.setBackgroundResource(R.color.selectcorenable);
                    }
                    if (holder.imageView.getVisibility() == View.VISIBLE) {
                        holder.imageContainer.setBackgroundResource(R.color.selectcorenable);
                    }
                } else if (item.getSelectType() == 1) {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    holder.checkIcon.setImageResource(R.drawable.answer_recycle_right);
                    if (holder.textContainer.getVisibility() == View.VISIBLE) {
                        holder.textContainer.setBackgroundResource(R.drawable.answer_recycle_right_bg);
                    }
                    if (holder.imageView.getVisibility() == View.VISIBLE) {
                        holder.imageContainer.setBackgroundResource(R.drawable.answer_recycle_right_bg);
                    }
                } else {
                    holder.checkIcon.setVisibility(View.VISIBLE);
                    holder.checkIcon.setImageResource(R.drawable.answer_recycle_wrong);
                    if (holder.textContainer.getVisibility() == View.VISIBLE) {
                        holder.textContainer.setBackgroundResource(R.drawable.answer_recycle_wrong_bg);
                    }
                    if (holder.imageView.getVisibility() == View.VISIBLE) {
                        holder.imageContainer.setBackgroundResource(R.drawable.answer_recycle_wrong_bg);
                    }
                }
            } catch (Exception e) {
                Logger.log("AnswerRecycleActivity", "" + e.getMessage());
            }
            // Taps cycle the state 0 to 2, 2 to 1 and 1 back to 0, with select true for 1 and 2
            // and false for 0. jsonList.get(position) is the same object as item, so the change
            // lands in cacheList, where submitAnswers reads it.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getSelectType() == 0) {
                        jsonList.get(position).setSelectType(2);
                        jsonList.get(position).setSelect(true);
                    } else if (item.getSelectType() == 1) {
                        jsonList.get(position).setSelectType(0);
                        jsonList.get(position).setSelect(false);
                    } else if (item.getSelectType() == 2) {
                        jsonList.get(position).setSelectType(1);
                        jsonList.get(position).setSelect(true);
                    }
                    // Refreshing the top adapter rebinds the whole tree and rebuilds the nested
                    // adapters, so the tapped tile redraws in its new state.
                    answerAdapter.notifyDataSetChanged();
                    pagerAdapter.notifyDataSetChanged();

                }
            });

        }

        @Override
        public JsonListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view =
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.paper_answer_value_item, null, false);
            return new JsonListHolder(view);
        }

        @Override
        public int getItemCount() {
            return null == jsonList ? 0 : jsonList.size();
        }

        /**
         * Ids are positions, matching the stable-id flag set in QuestionJsonAdapter.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        class JsonListHolder extends CommonViewHolder {
            public TextView valueView;
            public RelativeLayout textContainer;
            public RelativeLayout imageContainer;
            public ImageView imageView;
            public ImageView checkIcon;
            public LinearLayout container;

            /**
             * The operate layout is the tappable tile and answer_state is the state icon. The text
             * and image containers receive the state background.
             */
            public JsonListHolder(View itemView) {
                super(itemView);
                container = (LinearLayout) itemView.findViewById(R.id.operate);
                valueView = (TextView) itemView.findViewById(R.id.answer_value);
                imageView = (ImageView) itemView.findViewById(R.id.answer_image);
                checkIcon = (ImageView) itemView.findViewById(R.id.answer_state);
                imageContainer = (RelativeLayout) itemView.findViewById(R.id.rl_choice_image);
                textContainer = (RelativeLayout) itemView.findViewById(R.id.rl_choice_text);
            }
        }
    }
}
