/*
 * Shows the answers returned for one printed practice, lets the user mark each answer item as
 * right or uncertain, and posts the marks back to the server. onCreate builds three popups and a
 * one-page ViewPager that holds a RecyclerView, then calls loadRecyclingAnswers, which turns the
 * server's nested JSON into a four-level tree in answerData: big question, small question, answer
 * group, value item. Four nested adapters render that tree, and each adapter builds its child
 * adapter anew on every bind, so one notify on the outer adapter redraws every level. Taps on
 * value items change the shared tree in place. onResume reloads the version status, which decides
 * whether the submit button posts the marks at once or first opens the version popup. After a
 * successful submit, the coin popup offers the next screens.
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
import com.google.gson.JsonElement;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnswerCacheData;
import com.bralavio.fullparent.Parent.Data.AnswerRecycleData;
import com.bralavio.fullparent.Parent.Data.AnswerRecycleSubmitData;
import com.bralavio.fullparent.Parent.Data.PreviewPractiseRecyclePopData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.LimitSlideDirectionViewPager;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import app.model.CommonViewHolder;
import app.model.ResponseResult;

import app.adapter2.ViewPagerAdapter;

/**
 * Holds the tree as shared mutable state: the outer adapter and every nested adapter read the same
 * AnswerCacheData objects that the click handlers and the select-all button write to.
 */
public class PreviewPractiseRecycleActivity extends BaseActivity {
    private PopupWindow coinPopup;
    private PopupWindow versionPopup;
    /**
     * Root of the answer tree, created empty in onCreate and handed to the outer adapter.
     * loadRecyclingAnswers clears and refills this same list rather than replacing it, so the
     * adapter keeps seeing the current data.
     */
    private List<AnswerCacheData> answerData;
    private AnswerAdapter answerAdapter;
    /**
     * Starts as an empty instance. Each successful version status response replaces it, and
     * showVersion reads its version text.
     */
    private PreviewPractiseRecyclePopData popData = new PreviewPractiseRecyclePopData();
    private View rootView;
    private PopupWindow gifPopup;
    private TextView selectAll, submitButton, titleView;
    private ImageView gifShow;
    private Context mContext;
    /**
     * The activity window's own attribute object. Each popup sets its alpha to 0.6 when shown to
     * dim the screen, and each popup's dismiss listener sets it back to 1.
     */
    private WindowManager.LayoutParams lp;
    private String printId;
    private ViewPagerAdapter adapter;
    private LimitSlideDirectionViewPager mViewpage;
    private List<View> mViewlist;
    private View answerView;
    private LinearLayout errorLayout;
    private String subject;
    private Dialog dialog;
    /**
     * Screen width in pixels, read once in onCreate. Image answers are capped at 60 percent of it.
     */
    private int WIDTH = 0;
    /**
     * Checkbox state inside the version popup. The popup's confirm button works only while it is
     * true. Nothing resets it when the popup closes, so it persists across openings.
     */
    boolean showAnswer = false;
    /**
     * True only when the latest version status response had versionType 1. It stays false until a
     * response arrives, and failed requests leave it unchanged.
     */
    private Boolean isVersion = false;

    /**
     * Builds the single ViewPager page: a vertical RecyclerView bound to the given adapter. The
     * scroll listener only writes scroll state and offsets to the log.
     */
    private View createRecyclerView(AnswerAdapter adapter) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sec_question_layout, null);
        RecyclerView recyclerView = view.findViewById(R.id.sec_question_layout_recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                Logger.i("PreviewPractiseRecycleActivity", "onScrollStateChanged newState=" + newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Logger.i("PreviewPractiseRecycleActivity", "onScrolled dx=" + dx + ", dy=" + dy);
            }
        });
        return view;
    }

    /**
     * Posts vipId and subject to fetch the version status. On success it parses the "list" object
     * of the response into popData and sets isVersion from its versionType. A failed status shows
     * a request-error toast and a network error shows a network hint; both keep the previous
     * popData and isVersion. It is called from onResume, so it runs again each time the screen
     * returns to the foreground.
     */
    private void getVersionStatus() {
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("subject", subject);
        Logger.debug("PreviewPractiseRecycleActivity", "getVersionStatusPre" + "-map=" + map.toString());
        ApiClient.getInstance().getApiService().getRevVersionStatus(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.debug("PreviewPractiseRecycleActivity", "getVersionStatusPre" + "=" + responseResult.toString());
                        if (responseResult.getStatus().equals("success")) {
                            popData = gson.fromJson(responseResult.getData().get("list"), PreviewPractiseRecyclePopData.class);
                            if (popData.getVersionType() == 1) {
                                isVersion = true;
                            } else {
                                isVersion = false;
                            }
                        } else {
                            ToastUtils.showToast(mContext, getResources().getString(R.string.base_request_error));
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        ToastUtils.showToast(mContext, getString(R.string.base_network_hint));
                    }
                });
    }

    /**
     * Opens the version popup only if it is not already showing. Of its three rows, only the one
     * whose subject code matches subject gets the version text; the other two are hidden. For
     * example, if subject equals the calc subject code, the new and English rows go GONE and the
     * calc row shows popData's version string. Hidden rows are never set visible again, which
     * holds because subject is fixed for the activity's lifetime.
     */
    private void showVersion() {
        if (versionPopup != null && !versionPopup.isShowing()) {
            TextView newVersion = versionPopup.getContentView().findViewById(R.id.pre_version_new_version);
            TextView calcVersion = versionPopup.getContentView().findViewById(R.id.pre_version_calc_version);
            TextView engVersion = versionPopup.getContentView().findViewById(R.id.pre_version_eng_version);

            LinearLayout newVersionLayout = versionPopup.getContentView().findViewById(R.id.pre_version_new_version_layout);
            LinearLayout calcVersionLayout = versionPopup.getContentView().findViewById(R.id.pre_version_calc_version_layout);
            LinearLayout engVersionLayout = versionPopup.getContentView().findViewById(R.id.pre_version_eng_version_layout);
            if (subject.equals(getResources().getString(R.string.subject_new_code))) {
                newVersion.setText(popData.getVersionStr());
            } else {
                newVersionLayout.setVisibility(View.GONE);
            }
            if (subject.equals(getResources().getString(R.string.subject_calc_code))) {
                calcVersion.setText(popData.getVersionStr());
            } else {
                calcVersionLayout.setVisibility(View.GONE);
            }
            if (subject.equals(getResources().getString(R.string.subject_eng_liberty_code))) {
                engVersion.setText(popData.getVersionStr());
            } else {
                engVersionLayout.setVisibility(View.GONE);
            }
            versionPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            lp.alpha = 0.6f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Flattens the answer tree into the submit payload. It builds one AnswerRecycleSubmitData per
     * small question, keyed by its questionId, holding one entry per answer group with the group's
     * index and a single selected type. If no value item in the whole tree is marked, nothing is
     * sent and a dialog is shown instead.
     */
    private void submitData() {
        List<AnswerRecycleSubmitData> datas = new ArrayList<>();
        boolean isSelected = false;
        for (AnswerCacheData bigQuestion : this.answerData) {
            for (AnswerCacheData.QuestionList question : bigQuestion.getmQuestionList()) {
                AnswerRecycleSubmitData submitEntry = new AnswerRecycleSubmitData();
                submitEntry.setQuestionId(question.getQuestionId());
                List<AnswerRecycleSubmitData.answerJsonV1Bean> groupEntries = new ArrayList<>();
                for (AnswerCacheData.QuestionJson aj : question.getmQuestionList()) {
                    AnswerRecycleSubmitData.answerJsonV1Bean groupEntry = new AnswerRecycleSubmitData.answerJsonV1Bean();
                    groupEntry.setIndex(aj.getIndex());
                    // The entry takes the type of its last marked value item, or of its last
                    // value item when none is marked. A single marked item anywhere in the tree
                    // is enough to allow submission.
                    boolean groupMarked = false;
                    // Worked case: a group whose items are [type 2 marked, type 0 unmarked, type 1
                    // marked] ends with type 1. The first item sets 2, the second is skipped
                    // because a mark was already seen, and the third overwrites with 1. A group of
                    // [0, 0] ends with 0.
                    for (AnswerCacheData.JsonList jl : aj.getmJsonList()) {
                        if (jl.isSelect()) {
                            isSelected = true;
                            groupMarked = true;
                            groupEntry.setSelectedType(jl.getSelectType());
                        } else if (!groupMarked) {
                            groupEntry.setSelectedType(jl.getSelectType());
                        }
                    }
                    groupEntries.add(groupEntry);
                }
                submitEntry.setAnswerJsonV1(groupEntries);
                datas.add(submitEntry);
            }
        }

        // The payload uses the key printingId for the same value that loadRecyclingAnswers sends
        // as printId. The list of per-question entries goes under questionAnswerVoList.
        if (isSelected) {
            Map<String, Object> map = new HashMap<>();
            map.put("printingId", printId);
            map.put("vipId", UserPrefs.getVipId());
            map.put("type", 1);
            map.put("questionAnswerVoList", datas);
            submitData(map);
        } else {
            // Non-cancelable dialog kept in the shared dialog field. Its button dismisses it and
            // clears the field, so the next dialog of either kind starts fresh.
            dialog = DialogHelper.createNoCancelDialog(mContext,
                    getString(R.string.pre_not_select_any),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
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
     * Opens the full-screen coin popup after a successful submit. On a first submit it makes the
     * SVGA animation visible, plays it once and shows the submit picture. Otherwise it hides the
     * animation and shows the next picture. It does nothing if the popup is already showing.
     */
    public void preview(boolean isFirstTime) {
        if (coinPopup != null && !coinPopup.isShowing()) {
            SVGAImageView svg_image = coinPopup.getContentView().findViewById(R.id.coin_svg);
            ImageView imageView = coinPopup.getContentView().findViewById(R.id.coin_image);
            if (isFirstTime) {
                svg_image.setVisibility(View.VISIBLE);
                svg_image.setLoops(1);
                svg_image.startAnimation();
                imageView.setBackgroundResource(R.drawable.v5_4_0_msg_submit);
            } else {
                imageView.setBackgroundResource(R.drawable.v5_4_0_msg_next);
                svg_image.setVisibility(View.GONE);
            }
            coinPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
            lp.alpha = 0.6f;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Sends an already built payload and shows a loading text first. Every outcome dismisses the
     * loading before reacting. A success status reads the boolean isFirst from the response data
     * and passes it to preview. Any other status opens a non-cancelable retry dialog, and a
     * network error shows a toast.
     */
    public void submitData(Map<String, Object> map) {
        showLoadingText(getString(R.string.pre_submitting));
        Logger.debug("PreviewPractiseRecycleActivity", "submitData-map=" + map.toString());
        ApiClient.getInstance().getApiService().submitCorrection(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        dismissLoading();
                        Logger.debug("PreviewPractiseRecycleActivity", "submitCorrection=" + responseResult.toString());
                        if ("success".equals(responseResult.getStatus())) {
                            Boolean first = responseResult.getData().get("isFirst").getAsBoolean();
                            preview(first);
                        } else {
                            dialog = DialogHelper.createNoCancelDialog(mContext, getString(R.string.submit_failure_please_re_operation),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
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
                        ToastUtils.showToast(mContext, getString(R.string.submit_failure_please_you_operation));
                    }
                });
    }

    /**
     * The order matters: every view that the load callback touches (errorLayout, submitButton,
     * selectAll) and lp are assigned before loadRecyclingAnswers runs on the last line. The popups
     * are built before any click can open them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_preview_practise_recycle);
        WIDTH = DisplayUtils.getScreenWidthPixels(mContext);
        // Both extras come from the launching Intent. printId keys the answer request and the
        // submit payload. subject fills the title, the version status request and showVersion's
        // row choice.
        printId = getIntent().getStringExtra("printId");
        subject = getIntent().getStringExtra("subject");
        // The window's root view, used as the anchor for all three popups, each centred on it.
        rootView = findViewById(android.R.id.content).getRootView();
        errorLayout = findViewById(R.id.pre_recycle_error_hint_layout);
        selectAll = findViewById(R.id.recycle_select_all);
        titleView = findViewById(R.id.pr_title);
        titleView.setText(String.format(getString(R.string.double_recycle_title), subject));
        lp = getWindow().getAttributes();
        versionPopup = new PopupWindow(this);
        versionPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        versionPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        versionPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_preview_versionhint_layout, null);
        versionPopup.setContentView(view);
        // Closes the version popup without submitting. The dismiss listener then restores the
        // window alpha.
        view.findViewById(R.id.pre_version_i_knew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                versionPopup.dismiss();
            }
        });
        // Confirm button of the version popup. It does nothing until the checkbox row has been
        // ticked, and then it closes the popup and runs the same submit path that the main button
        // uses when there is no version notice.
        final TextView submitText = view.findViewById(R.id.pre_version_to_download);
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showAnswer) {
                    versionPopup.dismiss();
                    submitData();
                }
            }
        });
        versionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        final ImageView answerBtn = view.findViewById(R.id.pre_version_answer);
        LinearLayout answerLayout = view.findViewById(R.id.pre_version_answer_layout);
        // Toggles showAnswer and mirrors the new state in the confirm text colour and the checkbox
        // picture. The themed colour shows that confirm is now active, and the grey colour shows
        // that it is inert.
        answerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showAnswer = !showAnswer;
                if (showAnswer) {
                    submitText.setTextColor(getResources().getColor(R.color.common_base_theme_color));
                    answerBtn.setBackgroundResource(R.drawable.v5_4_0_pop_version_btn_select);
                } else {
                    submitText.setTextColor(getResources().getColor(R.color.color_pre_version_uncheck));
                    answerBtn.setBackgroundResource(R.drawable.v5_3_0_check_empty_normal);
                }
            }
        });

        // Tips popup holding an animated picture. Its confirm button closes it, and like the other
        // popups it dims the window while open and restores it on dismiss.
        gifPopup = new PopupWindow(this);
        gifPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        gifPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        gifPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        gifPopup.setOutsideTouchable(false);
        gifPopup.setFocusable(true);
        View gifView = LayoutInflater.from(mContext).inflate(R.layout.popup_preview_recycle_hint, null);
        gifPopup.setContentView(gifView);
        GifView showGif = gifView.findViewById(R.id.prh_gif);
        showGif.setImageResource(R.drawable.pre_practise_recycle_layout);
        gifView.findViewById(R.id.prh_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gifPopup != null && gifPopup.isShowing()) {
                    gifPopup.dismiss();
                }
            }
        });
        gifPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // The tips icon opens the tips popup only when it is not already showing, so repeated taps
        // do not stack dim steps.
        gifShow = findViewById(R.id.pre_tips);
        gifShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gifPopup != null && !gifPopup.isShowing()) {
                    gifPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                    lp.alpha = 0.6f;
                    getWindow().setAttributes(lp);
                }
            }
        });
        ImageView back = findViewById(R.id.pre_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The pager holds exactly one page, the outer answer list. answerData is still empty here
        // and is filled in place by the load callback.
        mViewlist = new ArrayList<>();
        answerData = new ArrayList<>();
        answerAdapter = new AnswerAdapter(answerData);
        answerView = createRecyclerView(answerAdapter);
        mViewlist.add(answerView);

        mViewpage = findViewById(R.id.pre_page);
        adapter = new ViewPagerAdapter(mViewlist);
        mViewpage.setAdapter(adapter);
        mViewpage.setCurrentItem(1);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        mViewpage.setLayoutParams(params);
        mViewpage.requestLayout();
        mViewpage.scrollTo(0, 0);
        submitButton = findViewById(R.id.preview_submit_btn);
        // The path is chosen on each tap from the current isVersion. Before the first version
        // response arrives, isVersion is false, so a tap submits directly.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVersion) {
                    showVersion();
                } else {
                    submitData();
                }
            }
        });

        // Full-screen result popup. It can be closed by touching outside it or by either
        // navigation button, and each way restores the window alpha through the dismiss listener.
        coinPopup = new PopupWindow(this);
        coinPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        coinPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        coinPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        coinPopup.setOutsideTouchable(true);
        coinPopup.setFocusable(true);
        View coinView = LayoutInflater.from(mContext).inflate(R.layout.popup_preview_coin_show, null);
        coinPopup.setContentView(coinView);
        final SVGAImageView svg_image = coinView.findViewById(R.id.coin_svg);
        // Decodes coin.svga from the assets asynchronously. On completion the decoded animation is
        // bound to the popup's SVGA view and stepped to frame 0. Decode errors and the play
        // callback are ignored, so the view is then left without an animation.
        SVGAParser svgaParser = new SVGAParser(mContext);
        svgaParser.decodeFromAssets("coin.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity video) {
                if (svg_image != null) {
                    svg_image.setVideoItem(video);
                    svg_image.stepToFrame(0, true);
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

        // Closes the popup before starting the next practice screen, so the dimmed state is
        // cleared first.
        ImageView coinShow = coinView.findViewById(R.id.coin_btn);
        coinShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coinPopup.dismiss();
                Intent intent = new Intent(PreviewPractiseRecycleActivity.this, PreviewPractiseActivity.class);
                startActivity(intent);
            }
        });
        // Opens the wrong-and-revision book with the extra fromPrePractise set to true, after
        // closing the popup.
        ImageView wrongBookButton = coinView.findViewById(R.id.coin_wb);
        wrongBookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                coinPopup.dismiss();
                Intent wrongBookIntent = new Intent(mContext, WrongAndRevisionBookActivity.class);
                wrongBookIntent.putExtra("fromPrePractise", true);
                startActivity(wrongBookIntent);
            }
        });
        coinPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });

        // Acts only when answers are loaded. It changes only items whose mark is 0, so existing
        // marks stay. For example, a group [0, 1] becomes [2, 1], and [2, 0] becomes [2, 2].
        // Notifying the outer adapter is enough, because each inner level is rebuilt on bind.
        selectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (answerData != null && answerData.size() > 0) {
                    // Every still unmarked answer is marked as uncertain
                    for (AnswerCacheData answer : answerData) {
                        for (AnswerCacheData.QuestionList question : answer.getmQuestionList()) {
                            for (AnswerCacheData.QuestionJson aj : question.getmQuestionList()) {
                                for (AnswerCacheData.JsonList jl : aj.getmJsonList()) {
                                    if (jl.getSelectType() == 0) {
                                        jl.setSelect(true);
                                        jl.setSelectType(2);
                                    }
                                }
                            }
                        }
                    }
                    answerAdapter.notifyDataSetChanged();
                }
            }
        });
        // Started last, after every view and adapter that its callback uses exists.
        loadRecyclingAnswers();
    }

    /**
     * Outer level, with one row per big question. Each bind creates a fresh AnswerQuestionAdapter
     * over that row's small questions and passes the row position down. That rebuild is why
     * notifying this adapter alone refreshes the whole tree.
     */
    class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {
        private List<AnswerCacheData> items;

        class AnswerViewHolder extends CommonViewHolder {
            public TextView principalIndex;
            public RecyclerView questions;

            public AnswerViewHolder(View itemView) {
                super(itemView);
                principalIndex = itemView.findViewById(R.id.sec_question_principal_index);
                questions = itemView.findViewById(R.id.sec_question_recycler);
                questions.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            }
        }

        public AnswerAdapter(List<AnswerCacheData> items) {
            this.items = items;
        }

        @Override
        public void onBindViewHolder(AnswerViewHolder holder, int position) {
            AnswerCacheData item;
            // A position outside the list is logged and the holder is left as it was.
            try {
                item = items.get(position);
            } catch (Exception e) {
                Logger.debug("PreviewPractiseRecycleActivity", "" +
                        "AnswerAdapter:" + e.getMessage());
                return;
            }

            if (item != null) {
                holder.principalIndex.setText(item.getBigQuestionIndex());
                List<AnswerCacheData.QuestionList> lists = item.getmQuestionList();
                // A big question with no small questions keeps its index text but hides its nested
                // list.
                if (lists.size() < 1) {
                    holder.questions.setVisibility(View.GONE);
                } else {
                    holder.questions.setVisibility(View.VISIBLE);
                    AnswerQuestionAdapter questionAdapter = new AnswerQuestionAdapter(lists, position);
                    holder.questions.setAdapter(questionAdapter);
                }
            }
        }

        @Override
        public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AnswerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer, parent, false));
        }

        @Override
        public int getItemCount() {
            return null == items ? 0 : items.size();
        }
    }

    /**
     * Second level, with one row per small question. The stored position is the big question's
     * index. It is passed down with this row's own index to the leaf adapter, where both appear in
     * its debug log.
     */
    class AnswerQuestionAdapter extends RecyclerView.Adapter<AnswerQuestionAdapter.AnswerQuestionViewHolder> {
        private List<AnswerCacheData.QuestionList> items;
        private int position;

        class AnswerQuestionViewHolder extends CommonViewHolder {
            public TextView questionIndex;
            public RecyclerView mJsonRecycler;

            public AnswerQuestionViewHolder(View itemView) {
                super(itemView);
                questionIndex = itemView.findViewById(R.id.ssq_top_question_head_index);
                mJsonRecycler = itemView.findViewById(R.id.ssq_top_recycler);
                // Answer groups flow left to right and wrap onto new lines, so several short
                // groups can share one line.
                FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
                manager.setFlexWrap(FlexWrap.WRAP);
                manager.setFlexDirection(FlexDirection.ROW);
                manager.setAlignItems(AlignItems.STRETCH);
                manager.setJustifyContent(JustifyContent.FLEX_START);
                mJsonRecycler.setLayoutManager(manager);
            }
        }

        public AnswerQuestionAdapter(List<AnswerCacheData.QuestionList> items, int position) {
            this.items = items;
            this.position = position;
        }

        @Override
        public void onBindViewHolder(AnswerQuestionViewHolder holder, int position) {
            AnswerCacheData.QuestionList item = items.get(position);
            List<AnswerCacheData.QuestionJson> jsons = item.getmQuestionList();

            // A small question without answer groups hides both its index and its list, so the row
            // takes no visible space.
            if (jsons.size() < 1) {
                holder.questionIndex.setVisibility(View.GONE);
                holder.mJsonRecycler.setVisibility(View.GONE);
            } else {
                // The index is hidden when empty or "0"; otherwise it gets a trailing dot, so "3"
                // shows as "3.".
                if (TextUtils.isEmpty(item.getSmallQuestionIndex()) || "0".equals(item.getSmallQuestionIndex())) {
                    holder.questionIndex.setVisibility(View.GONE);
                } else {
                    holder.questionIndex.setText(item.getSmallQuestionIndex() + ".");
                }

                holder.mJsonRecycler.setVisibility(View.VISIBLE);
                AnswerJsonAdapter jsonAdapter = new AnswerJsonAdapter(jsons, this.position, position);
                holder.mJsonRecycler.setAdapter(jsonAdapter);
            }
        }

        @Override
        public AnswerQuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AnswerQuestionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_question, null, false));
        }

        @Override
        public int getItemCount() {
            return null == items ? 0 : items.size();
        }
    }

    /**
     * Third level, with one entry per answer group. It shows the group's own value as a title
     * above a vertical list of its value items, and carries the big and small question positions
     * down together with the group's own position.
     */
    class AnswerJsonAdapter extends RecyclerView.Adapter<AnswerJsonAdapter.AnswerJsonViewHolder> {
        private List<AnswerCacheData.QuestionJson> items;
        private int firstPosition;
        private int secondPosition;

        class AnswerJsonViewHolder extends CommonViewHolder {
            public LinearLayout item;
            public TextView title;
            public ImageView image;
            public RecyclerView jsonRecycler;

            public AnswerJsonViewHolder(View itemView) {
                super(itemView);
                item = itemView.findViewById(R.id.tss_json_item_root_layout);
                title = itemView.findViewById(R.id.tss_json_item_title_text);
                image = itemView.findViewById(R.id.tss_json_item_title_image);
                jsonRecycler = itemView.findViewById(R.id.tss_json_item_recycler);
                jsonRecycler.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
            }
        }

        public AnswerJsonAdapter(List<AnswerCacheData.QuestionJson> items, int firstPosition, int secondPosition) {
            this.items = items;
            this.firstPosition = firstPosition;
            this.secondPosition = secondPosition;
        }

        @Override
        public void onBindViewHolder(AnswerJsonViewHolder holder, int position) {
            AnswerCacheData.QuestionJson item = items.get(position);
            holder.title.setText(item.getValue());
            List<AnswerCacheData.JsonList> type = item.getmJsonList();
            // A null or empty item list hides the nested list. Otherwise a new leaf adapter is
            // built whose item ids are the positions, as its getItemId returns.
            if (type != null && type.size() >= 1) {
                holder.jsonRecycler.setVisibility(View.VISIBLE);
                AnswerJsonValueAdapter valueAdapter = new AnswerJsonValueAdapter(type, firstPosition, secondPosition, position);
                valueAdapter.setHasStableIds(true);
                holder.jsonRecycler.setAdapter(valueAdapter);
            } else {
                holder.jsonRecycler.setVisibility(View.GONE);
            }
        }

        @Override
        public AnswerJsonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AnswerJsonViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_json1, null, false));
        }

        @Override
        public int getItemCount() {
            return null == items ? 0 : items.size();
        }
    }

    /**
     * Leaf level, with one view per value item. It draws the item as text or as a sized image,
     * shows its mark, and on tap advances the mark on the shared tree object before redrawing from
     * the top.
     */
    class AnswerJsonValueAdapter extends RecyclerView.Adapter<AnswerJsonValueAdapter.AnswerJsonValueViewHolder> {
        private List<AnswerCacheData.JsonList> items;
        private int firstPosition, secondPosition, thridPosition;

        class AnswerJsonValueViewHolder extends CommonViewHolder {
            public LinearLayout item;
            public TextView text;
            public ImageView image;
            public ImageView selectStatus;
            public RelativeLayout imageLayout;
            public RelativeLayout textLayout;

            public AnswerJsonValueViewHolder(View itemView) {
                super(itemView);
                item = itemView.findViewById(R.id.tss_json_value_item_root_layout);
                text = itemView.findViewById(R.id.tss_type_item_value);
                image = itemView.findViewById(R.id.tss_type_item_value_image);
                selectStatus = itemView.findViewById(R.id.tss_type_item_select_status);
                imageLayout = itemView.findViewById(R.id.tss_type_item_value_view);
                textLayout = itemView.findViewById(R.id.tss_type_item_value_content);
            }
        }

        public AnswerJsonValueAdapter(List<AnswerCacheData.JsonList> items, int firstPosition, int secondPosition, int thridPosition) {
            this.items = items;
            this.firstPosition = firstPosition;
            this.secondPosition = secondPosition;
            this.thridPosition = thridPosition;
        }

        @Override
        public void onBindViewHolder(AnswerJsonValueViewHolder holder, @SuppressLint("RecyclerView") int position) {
            AnswerCacheData.JsonList aj = items.get(position);

            Logger.debug("PreviewPractiseRecycleActivity", "JsonList[" + position + "]:" + gson.toJson(aj));

            // Type "1" shows the value as text. Type "2" treats the value as an image address and
            // shows it in the image view.
            if ("1".equals(aj.getType())) {
                holder.text.setText(aj.getValue());
                holder.textLayout.setVisibility(View.VISIBLE);
                holder.image.setVisibility(View.GONE);
            } else if ("2".equals(aj.getType())) {
                holder.textLayout.setVisibility(View.GONE);
                holder.image.setVisibility(View.VISIBLE);
                // The tag holds the loaded image url so the same image is not sized and loaded again
                if (!aj.getValue().equals(holder.itemView.getTag())) {
                    holder.itemView.setTag(aj.getValue());
                    ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
                    // Worked case with WIDTH 1080: maxWidth is 648. A 200x80 source is under 100
                    // high, so the rate is 1.5 and the width is 300; the height is 300 / 200 * 80
                    // = 120. A 1200x400 source keeps rate 1, its width is capped to 648, and its
                    // height becomes 648 / 1200 * 400 = 216.
                    int maxWidth = (int) (WIDTH * 0.6);
                    int width;
                    double rate = 1.0;
                    // Only sources shorter than 100 are enlarged. The height line below follows
                    // the width in the source's own aspect ratio.
                    if (aj.getHeight() < 100) {
                        rate = 1.5;
                    }
                    width = (int) (aj.getWidth() * rate);
                    if (width >= maxWidth) {
                        width = maxWidth;
                    }
                    lp.width = width;
                    lp.height = (int) (width * 1.0f / aj.getWidth() * 1.0f * aj.getHeight());
                    holder.image.setLayoutParams(lp);
                    ImageLoader.load(mContext, aj.getValue(), holder.image);
                }
            }

            try {
                Logger.debug("PreviewPractiseRecycleActivity", "AnswerJsonValueAdapter" +
                        " onBindViewHolder" +
                        " i=" + position +
                        ", firstpostion=" + firstPosition +
                        ", secondposition=" + secondPosition +
                        ", thridposition=" + thridPosition);

                // Mark 0 hides the badge and uses the plain background. Mark 1 shows the right
                // badge. Any other value, including 2, shows the error badge with the uncertain
                // background. Only the layout that is visible for this item's type receives the
                // background.
                if (aj.getSelectType() == 0) {
                    holder.selectStatus.setVisibility(View.GONE);
                    if (holder.textLayout.getVisibility() == View.VISIBLE) {
                        holder.textLayout.setBackgroundResource(R.color.pre_recycle_not_select_layout);
                    }
                    if (holder.image.getVisibility() == View.VISIBLE) {
                        holder.imageLayout.setBackgroundResource(R.color.pre_recycle_not_select_layout);
                    }
                } else if (aj.getSelectType() == 1) {
                    holder.selectStatus.setVisibility(View.VISIBLE);
                    holder.selectStatus.setImageResource(R.drawable.v5_6_0_xuanze_right);
                    if (holder.textLayout.getVisibility() == View.VISIBLE) {
                        holder.textLayout.setBackgroundResource(R.drawable.pre_recycle_TF_select_layout);
                    }
                    if (holder.image.getVisibility() == View.VISIBLE) {
                        holder.imageLayout.setBackgroundResource(R.drawable.pre_recycle_TF_select_layout);
                    }
                } else {
                    holder.selectStatus.setVisibility(View.VISIBLE);
                    holder.selectStatus.setImageResource(R.drawable.v5_6_0_xuanze_error);
                    if (holder.textLayout.getVisibility() == View.VISIBLE) {
                        holder.textLayout.setBackgroundResource(R.drawable.pre_recycle_uncertain_select_layout);
                    }
                    if (holder.image.getVisibility() == View.VISIBLE) {
                        holder.imageLayout.setBackgroundResource(R.drawable.pre_recycle_uncertain_select_layout);
                    }
                }
            } catch (Exception e) {
                Logger.debug("PreviewPractiseRecycleActivity", "" + e.getMessage());
            }

            // The listener captures this item and its position, and items.get(position) is the
            // same object as aj. Each step also sets isSelect to true for marks 1 and 2 and false
            // for 0, matching how the load sets it and how submitData tests it. Both outer
            // adapters are notified so the rebuilt nested adapters show the new mark.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cycles the mark: none -> uncertain -> right -> none
                    if (aj.getSelectType() == 0) {
                        items.get(position).setSelectType(2);
                        items.get(position).setSelect(true);
                    } else if (aj.getSelectType() == 1) {
                        items.get(position).setSelectType(0);
                        items.get(position).setSelect(false);
                    } else if (aj.getSelectType() == 2) {
                        items.get(position).setSelectType(1);
                        items.get(position).setSelect(true);
                    }

                    answerAdapter.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public AnswerJsonValueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AnswerJsonValueViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_answer_json_value, null, false));
        }

        @Override
        public int getItemCount() {
            return null == items ? 0 : items.size();
        }

        /**
         * Returns the position as the stable id, so an id follows the slot rather than the item.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
    }

    /**
     * Fetches the answers for printId behind a loading indicator and converts each level of the
     * response into the matching AnswerCacheData level. A success status with data hides the error
     * hint and shows submit. Any other status shows the error hint, hides submit and toasts the
     * server message. A network error only removes the loading indicator.
     */
    public void loadRecyclingAnswers() {
        Map<String, Object> map = new HashMap<>();
        map.put("printId", printId);
        Logger.i("PreviewPractiseRecycleActivity", "map=" + map.toString());
        showLoadingText(null);
        ApiClient.getInstance().getApiService().recycleAnswers(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.debug("PreviewPractiseRecycleActivity", "recyclingAnswers=" + responseResult.toString());
                        if ("success".equals(responseResult.getStatus())) {
                            if (responseResult.getData() != null) {
                                errorLayout.setVisibility(View.GONE);
                                submitButton.setVisibility(View.VISIBLE);
                                // The shared list is emptied first. The new tree is built in a
                                // separate list and added only after every element has parsed, so
                                // the adapters never see a half-built tree.
                                answerData.clear();
                                List<AnswerCacheData> parsedAnswers = new ArrayList<>();

                                for (JsonElement ajr : responseResult.getData().get("list").getAsJsonArray()) {
                                    AnswerRecycleData ar = gson.fromJson(ajr, AnswerRecycleData.class);
                                    AnswerCacheData ac = new AnswerCacheData();
                                    ac.setBigQuestionIndex(ar.getBigQuestionIndex());
                                    ac.setParentId(ar.getQuestionId());
                                    ac.setKnowledgeName(ar.getKnowledgeName());
                                    for (JsonElement ajq : ar.getQuestionList()) {
                                        AnswerRecycleData.QuestionList aq = gson.fromJson(ajq, AnswerRecycleData.QuestionList.class);
                                        AnswerCacheData.QuestionList acq = new AnswerCacheData.QuestionList();
                                        acq.setQuestionId(aq.getQuestionId());
                                        acq.setSmallQuestionIndex(aq.getSmallQuestionIndex());
                                        for (JsonElement aj : aq.getAnswerJsonV1()) {
                                            AnswerRecycleData.QuestionJson ajson = gson.fromJson(aj, AnswerRecycleData.QuestionJson.class);
                                            AnswerCacheData.QuestionJson acj = new AnswerCacheData.QuestionJson();
                                            acj.setIndex(ajson.getIndex());
                                            acj.setSelectedType(ajson.getSelectedType());
                                            acj.setType(ajson.getType());
                                            acj.setValue(ajson.getValue());

                                            for (JsonElement av : ajson.getList()) {
                                                AnswerRecycleData.JsonList recycleItem = gson.fromJson(av, AnswerRecycleData.JsonList.class);
                                                AnswerCacheData.JsonList cacheItem = new AnswerCacheData.JsonList();
                                                // Each value item's style JSON supplies the source
                                                // width and height used to size images. A null style
                                                // leaves both at the item's defaults.
                                                AnswerCacheData.StyleBean style = gson.fromJson(recycleItem.getStyle(), AnswerCacheData.StyleBean.class);
                                                cacheItem.setType(recycleItem.getType());
                                                cacheItem.setValue(recycleItem.getValue());
                                                // Every value item starts with its group's
                                                // selectedType, so all items in one group share the
                                                // same initial mark. isSelect is true exactly for
                                                // marks 1 and 2.
                                                cacheItem.setSelectType(acj.getSelectedType());
                                                if (acj.getSelectedType() == 1 || acj.getSelectedType() == 2) {
                                                    cacheItem.setSelect(true);
                                                } else {
                                                    cacheItem.setSelect(false);
                                                }
                                                Logger.debug("PreviewPractiseRecycleActivity", "answerList aj.getValue=" + recycleItem.getValue() +
                                                        ", aj.getSelectedType=" + acj.getSelectedType() +
                                                        ", aj.isSelect()=" + recycleItem.isSelect()
                                                );
                                                if (style != null) {
                                                    cacheItem.setWidth(style.getWidth());
                                                    cacheItem.setHeight(style.getHeight());
                                                }
                                                acj.getmJsonList().add(cacheItem);
                                            }
                                            acq.getmQuestionList().add(acj);
                                        }
                                        ac.getmQuestionList().add(acq);
                                    }
                                    parsedAnswers.add(ac);
                                }

                                // Select-all appears only when at least one big question was
                                // parsed. Only in that case are both adapters notified.
                                if (parsedAnswers.size() > 0) {
                                    selectAll.setVisibility(View.VISIBLE);
                                    answerData.addAll(parsedAnswers);
                                    answerAdapter.notifyDataSetChanged();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    selectAll.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            errorLayout.setVisibility(View.VISIBLE);
                            submitButton.setVisibility(View.GONE);
                            ToastUtils.showToast(mContext, responseResult.getMsg());
                        }
                        // Reached on both status branches, so the loading indicator is removed on
                        // success and on failure alike.
                        dismissLoading();
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                    }
                });
    }

    /**
     * Refreshes the version status on every resume, so returning from another screen picks up the
     * latest versionType before the next submit tap.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getVersionStatus();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
