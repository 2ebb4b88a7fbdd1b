/*
 * Shows the result of one submitted problem picture. onCreate reads the problem id and picture URL
 * from the intent, initViews wires every view and adapter to empty lists, and loadProblemDetail
 * posts the id to the server and hands the reply to bindProblemDetail. That method parses the
 * reply and either shows a pending state or fills the teacher, voice, file, recommended and
 * similar sections by refilling the lists the adapters already hold. RecommendAdapter and
 * SimilarAdapter each build an AnswerAdapter per row to lay out answer fragments as wrapping text
 * or formula images.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PProblemDetailData;
import com.bralavio.fullparent.Parent.Data.PProblemDetailData.Anwser;
import com.bralavio.fullparent.Parent.Data.PProblemDetailData.RecommendEdData;
import com.bralavio.fullparent.Parent.Data.PProblemDetailData.SimilarQuestions;
import com.bralavio.fullparent.Parent.Data.PProblemDetailData.Value;
import com.bralavio.fullparent.Parent.Data.ProblemItemData;
import com.bralavio.fullparent.Parent.Data.VoiceData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.HtmlImageUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.UserPrefs;

import app.adapter2.HomeworkAdapter;
import app.adapter2.VoiceAdapter;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import log.Logger;

import io.reactivex.functions.Consumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 答疑结果页
 */

public class PNantiFeedBackActivity extends BaseActivity {

    /**
     * Created in onCreate only after a problem id is present; the picture's click listener uses it
     * to open imageUrl full size.
     */
    private ImagePreviewUtil imagePreviewer;
    private Context context;
    private String problemId;
    /**
     * Status from the server reply; compared with ProblemItemData.ALAYING to choose between the
     * pending panel and the answer panels.
     */
    private int resolutionStatus;
    /**
     * Backing lists handed to RecommendAdapter and SimilarAdapter in initViews; bindProblemDetail
     * adds to these same instances, so reassigning them would leave the adapters showing the old
     * lists.
     */
    private List<RecommendEdData> recommendedQuestions = new ArrayList<>();
    private List<SimilarQuestions> similarQuestions = new ArrayList<>();

    private ImageView problemImage;
    private TextView teacherMessageView;
    private RecyclerView recommendRecycler, similarRecycler;
    private RecommendAdapter recommendAdapter;
    private SimilarAdapter similarAdapter;
    private LinearLayout questionsLayout, analysisLayout, recommendedLayout, similarLayout, pendingLayout;
    private RelativeLayout loadingLayout;
    private ImageView statusIcon;
    private TextView statusText;
    private RecyclerView fileRecycler;
    private RecyclerView voiceRecycler;
    private HomeworkAdapter fileAdapter;
    /**
     * Created in initViews and shared with their adapters; bindProblemDetail clears and refills
     * them in place before notifying.
     */
    private List<ZuoyeMohuData> fileList;
    private List<VoiceData> voiceList;
    private VoiceAdapter voiceAdapter;
    private LinearLayout teacherLayout;
    /**
     * Starts as the intent's image_url so a picture can show before the reply arrives, then
     * bindProblemDetail replaces it with the server's picture path; the click listener reads it at
     * click time, so a preview uses whichever value is current.
     */
    private String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nantiresult);
        context = this;
        Intent intent = getIntent();
        // Without an intent or a problem id the activity stops after setContentView: no views are
        // looked up and no request is sent.
        if (intent == null) {
            return;
        }
        problemId = intent.getStringExtra("problemId");
        imageUrl = intent.getStringExtra("image_url");
        Logger.log("PNantiFeedBackActivity", "onCreate: mProblemId = " + problemId);
        if (TextUtils.isEmpty(problemId)) {
            return;
        }
        // initViews must come before loadProblemDetail because both response callbacks hide
        // loadingLayout and bindProblemDetail writes to views and lists that initViews assigns.
        imagePreviewer = new ImagePreviewUtil(context);
        initViews();
        loadProblemDetail();
    }

    /**
     * Sends {"problemPictureId": problemId} as a UTF-8 JSON body together with the user token;
     * both the success and the error callback hide the loading overlay, so it disappears whatever
     * the outcome.
     */
    private void loadProblemDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("problemPictureId", problemId);
        String json = BaseActivity.gson.toJson(map);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance()
                .getApi()
                .findProblemPictureDetail(UserPrefs.getToken(), requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new Consumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        // The overlay is hidden before parsing, so a reply that bindProblemDetail
                        // ignores still clears the loading state.
                        loadingLayout.setVisibility(View.GONE);
                        Logger.log("PNantiFeedBackActivity", "accept: data = " + data);
                        bindProblemDetail(data);
                    }

                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // super.accept runs ErrorConsumer's own handling first; this override only
                        // adds hiding the overlay and a log line.
                        super.accept(throwable);
                        loadingLayout.setVisibility(View.GONE);
                        Logger.log("PNantiFeedBackActivity", "accept: throwable = " + throwable.getMessage());
                    }
                });
    }


    /**
     * Finds every view, gives each RecyclerView a layout manager and an adapter bound to an empty
     * list, and makes the problem picture square. Files scroll horizontally; voices and both
     * question lists stack vertically.
     */
    private void initViews() {
        problemImage = (ImageView) findViewById(R.id.iv_problem_image);
        teacherMessageView = (TextView) findViewById(R.id.tv_teacher_message);
        loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
        teacherLayout = (LinearLayout) findViewById(R.id.layout_teacher);
        questionsLayout = (LinearLayout) findViewById(R.id.questions_layout);
        analysisLayout = (LinearLayout) findViewById(R.id.layout_analysis_similar);
        recommendRecycler = (RecyclerView) findViewById(R.id.recycler_view_recommend);
        recommendRecycler.setFocusable(false);
        similarRecycler = (RecyclerView) findViewById(R.id.recycler_view_similar);
        similarRecycler.setFocusable(false);
        recommendedLayout = (LinearLayout) findViewById(R.id.recommend_eds_layout);
        similarLayout = (LinearLayout) findViewById(R.id.layout_similar);
        pendingLayout = (LinearLayout) findViewById(R.id.layout_status_pending);
        statusIcon = (ImageView) findViewById(R.id.iv_icon_status);
        statusText = (TextView) findViewById(R.id.tv_status_content);
        fileRecycler = (RecyclerView) findViewById(R.id.recycler_homework);
        fileRecycler.setFocusable(false);
        voiceRecycler = (RecyclerView) findViewById(R.id.recycler_voice);
        voiceRecycler.setFocusable(false);
        fileRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        voiceRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recommendRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        similarRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recommendAdapter = new RecommendAdapter(context, recommendedQuestions);
        similarAdapter = new SimilarAdapter(context, similarQuestions);
        recommendRecycler.setAdapter(recommendAdapter);
        similarRecycler.setAdapter(similarAdapter);
        voiceList = new ArrayList<>();
        voiceAdapter = new VoiceAdapter(context, voiceList);
        voiceRecycler.setAdapter(voiceAdapter);
        fileList = new ArrayList<>();
        fileAdapter = new HomeworkAdapter(context, fileList);
        fileRecycler.setAdapter(fileAdapter);
        // Height is set to the screen width in pixels, so the picture area is as tall as the
        // screen is wide; requestLayout applies the changed params.
        problemImage.getLayoutParams().height = DisplayUtils.getScreenWidth(context);
        problemImage.requestLayout();
        // The intent URL may be empty; the picture then stays blank until bindProblemDetail loads
        // the server path.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(this, imageUrl, problemImage);
        }
        problemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time because imageUrl can still be empty or can change after
                // the listener is set.
                if (!TextUtils.isEmpty(imageUrl)) {
                    imagePreviewer.showImage(imageUrl);
                }
            }
        });
    }

    /**
     * Turns one server reply into screen state. Nothing changes when the code equals "000", when
     * the data object is null, or when Gson yields null. Otherwise the picture is reloaded from
     * the server path and one of two branches is taken on resolutionStatus.
     */
    private void bindProblemDetail(ResponseResult data) {
        if ("000".equals(data.getCode())) {
            return;
        }
        JsonObject detail = data.getData();
        if (detail == null) {
            return;
        }
        PProblemDetailData problemDetailData = BaseActivity.gson.fromJson(detail, PProblemDetailData.class);
        if (problemDetailData == null) {
            return;
        }
        // Overwrites the intent URL, so this load and later previews use the server's path.
        imageUrl = problemDetailData.getProblemPicturePath();
        ImageLoader.loadImage(this, imageUrl, problemImage);
        resolutionStatus = problemDetailData.getResolutionStatus();
        boolean showEds = false, showSimilars = false;
        // While the status is ALAYING only the pending panel with its icon and text is shown and
        // the question container is hidden; the teacher section is left as it is.
        if (resolutionStatus == ProblemItemData.ALAYING) {
            pendingLayout.setVisibility(View.VISIBLE);
            questionsLayout.setVisibility(View.GONE);
            statusIcon.setImageResource(R.mipmap.aiyun);
            statusText.setText(R.string.nanti_item_resolution_status_alaying);
        } else {
            pendingLayout.setVisibility(View.GONE);
            // The teacher section is hidden only when all three parts are absent: empty message,
            // null or empty voice list, and null or empty file list. If any one exists the section
            // shows and each part toggles on its own, e.g. two voices with no message and no files
            // show only the voice list.
            if (TextUtils.isEmpty(problemDetailData.getTeacherMessage()) && (problemDetailData.getVoiceKeyList() == null || problemDetailData.getVoiceKeyList().size() < 1) && (problemDetailData.getFileKeys() == null || problemDetailData.getFileKeys().size() < 1)) {
                teacherLayout.setVisibility(View.GONE);
            } else {
                teacherLayout.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(problemDetailData.getTeacherMessage())) {
                    teacherMessageView.setVisibility(View.GONE);
                } else {
                    teacherMessageView.setVisibility(View.VISIBLE);
                    teacherMessageView.setText(problemDetailData.getTeacherMessage());
                }
                if (problemDetailData.getVoiceKeyList() == null || problemDetailData.getVoiceKeyList().size() < 1) {
                    voiceRecycler.setVisibility(View.GONE);
                } else {
                    voiceRecycler.setVisibility(View.VISIBLE);
                    // Cleared before refilling so the adapter's list matches this reply; each JSON
                    // element is mapped to VoiceData by Gson.
                    voiceList.clear();
                    for (JsonElement je : problemDetailData.getVoiceKeyList()) {
                        voiceList.add(BaseActivity.gson.fromJson(je, VoiceData.class));
                    }
                    voiceAdapter.notifyDataSetChanged();
                }

                if (problemDetailData.getFileKeys() == null || problemDetailData.getFileKeys().size() < 1) {
                    fileRecycler.setVisibility(View.GONE);
                } else {
                    fileRecycler.setVisibility(View.VISIBLE);
                    fileList.clear();
                    for (JsonElement je : problemDetailData.getFileKeys()) {
                        ZuoyeMohuData zuoyeMohuData = new ZuoyeMohuData();
                        // Each file element must be a JSON object holding an imagekey string; only
                        // that key is copied into a fresh ZuoyeMohuData. A non-object element or a
                        // missing imagekey throws inside this success callback.
                        zuoyeMohuData.setFileKey(je.getAsJsonObject().get("imagekey").getAsString());
                        fileList.add(zuoyeMohuData);
                    }
                    fileAdapter.notifyDataSetChanged();
                }

            }

            // Recommended items are appended to the list the adapter already holds; showEds
            // records that this section is visible for the container decision below.
            if (problemDetailData.getRecommendedQuestions() != null && problemDetailData.getRecommendedQuestions().size() > 0) {
                recommendedLayout.setVisibility(View.VISIBLE);
                recommendedQuestions.addAll(problemDetailData.getRecommendedQuestions());
                recommendAdapter.notifyDataSetChanged();
                showEds = true;
            } else {
                recommendedLayout.setVisibility(View.GONE);
            }

            // Same pattern for similar questions, with showSimilars recording visibility.
            if (problemDetailData.getSimilarQuestions() != null && problemDetailData.getSimilarQuestions().size() > 0) {
                similarLayout.setVisibility(View.VISIBLE);
                similarQuestions.addAll(problemDetailData.getSimilarQuestions());
                similarAdapter.notifyDataSetChanged();
                showSimilars = true;
            } else {
                similarLayout.setVisibility(View.GONE);
            }

            // The outer questions container shows when at least one section has items, e.g. 0
            // recommended and 3 similar still shows it with only the similar part visible.
            if (showEds || showSimilars) {
                questionsLayout.setVisibility(View.VISIBLE);
            } else {
                questionsLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // the adapter only exists when onCreate got a problem id
        if (voiceAdapter != null) {
            voiceAdapter.resetPlayState();
        }
    }

    /**
     * Lays out answer fragments in a wrapping flex row: type 2 values are formula images, every
     * other type is text in an EditText. The constructor keeps only the list; the Context argument
     * is not stored, so binding uses the activity's context field.
     */
    class AnswerAdapter extends RecyclerView.Adapter<AnswerAdapter.AnswerViewHolder> {

        private List<Value> values;

        public AnswerAdapter(Context context, List<Value> values) {
            this.values = values;
        }

        @Override
        public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nanti_item_formula, null);
            return new AnswerViewHolder(v);
        }

        @Override
        public void onBindViewHolder(AnswerViewHolder holder, int position) {
            Value value = values.get(position);
            // Type 2 carries an image whose style must be a JSON object with an integer width in
            // dp.
            if (value.getType() == 2) {
                //图片
                holder.valueText.setVisibility(View.GONE);
                holder.valueImage.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = holder.valueImage.getLayoutParams();
                JsonObject style = value.getStyle().getAsJsonObject();
                // The width is capped at 280 before conversion to pixels, e.g. 350 becomes 280 dp
                // while 120 stays 120 dp.
                int width = style.get("width").getAsInt();
                layoutParams.width = DisplayUtils.dp2px(context, width < 280 ? width : 280);
                holder.valueImage.setLayoutParams(layoutParams);
                ImageLoader.loadFormulaImage(context, value.getValue(), holder.valueImage);

            } else {
                //文字
                holder.valueText.setVisibility(View.VISIBLE);
                holder.valueImage.setVisibility(View.GONE);
                holder.valueText.setText(value.getValue());
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty rather than failing.
            return values == null ? 0 : values.size();
        }

        class AnswerViewHolder extends RecyclerView.ViewHolder {
            private EditText valueText;
            private ImageView valueImage;

            public AnswerViewHolder(View itemView) {
                super(itemView);
                valueText = (EditText) itemView.findViewById(R.id.et_value_text);
                valueImage = (ImageView) itemView.findViewById(R.id.iv_value_image);
            }
        }
    }

    /**
     * Binds recommended questions through the project's BaseRecyclerAdapter using the
     * nanti_result_eds row layout; all the work is in convertItemExtra, and convertItem is left
     * empty.
     */
    class RecommendAdapter extends BaseRecyclerAdapter<RecommendEdData> {

        private Context context;

        public RecommendAdapter(Context c, List<RecommendEdData> list) {
            super(c, R.layout.nanti_result_eds, list);
            context = c;
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, RecommendEdData data, int position) {
            TextView questionView = (TextView) holder.getView(R.id.tv_eds_question);
            TextView optionView = (TextView) holder.getView(R.id.tv_option_question);
            TextView analysisView = (TextView) holder.getView(R.id.tv_analysis_question);
            // Question, option and analysis are each hidden when empty and otherwise rendered as
            // HTML with images by HtmlImageUtil, passing 320 as the width argument.
            if (TextUtils.isEmpty(data.getQuestion())) {
                questionView.setVisibility(View.GONE);
            } else {
                questionView.setVisibility(View.VISIBLE);
                HtmlImageUtil.setHtmlText(PNantiFeedBackActivity.this, questionView, data.getQuestion(), 320);
            }
            if (TextUtils.isEmpty(data.getOptionContent())) {
                optionView.setVisibility(View.GONE);
            } else {
                optionView.setVisibility(View.VISIBLE);
                HtmlImageUtil.setHtmlText(PNantiFeedBackActivity.this, optionView, data.getOptionContent(), 320);
            }
            if (TextUtils.isEmpty(data.getAnalysis())) {
                holder.setVisibility(R.id.analysis_text_layout, View.GONE);
            } else {
                holder.setVisibility(R.id.analysis_text_layout, View.VISIBLE);
                HtmlImageUtil.setHtmlText(PNantiFeedBackActivity.this, analysisView, data.getAnalysis(), 320);
            }
            // Answer groups are flattened into one list, skipping null or empty groups, e.g.
            // groups of 2 and 3 values give 5 fragments in one flex list; with none the answer
            // layout is hidden.
            List<Value> values = new ArrayList<>();
            if (data.getAnswers() != null && data.getAnswers().size() > 0) {
                for (Anwser group : data.getAnswers()) {
                    if (group.getList() != null && group.getList().size() > 0) {
                        values.addAll(group.getList());
                    }
                }
            }
            if (values.size() > 0) {
                holder.setVisibility(R.id.answer_layout, View.VISIBLE);
                // A new layout manager and AnswerAdapter are built on each bind, so a recycled row
                // never keeps the previous question's answers.
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
                flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                RecyclerView answerView = (RecyclerView) holder.getView(R.id.recycler_view_answer);
                answerView.setLayoutManager(flexboxLayoutManager);
                AnswerAdapter answerAdapter = new AnswerAdapter(context, values);
                answerView.setAdapter(answerAdapter);
            } else {
                holder.setVisibility(R.id.answer_layout, View.GONE);
            }


        }

        @Override
        public void convertItem(CommonViewHolder holder, RecommendEdData data, int position) {

        }
    }

    /**
     * Binds similar questions: the question is rendered as HTML, and the analysis and answer
     * groups are each flattened into their own list and shown through a wrapping flex
     * AnswerAdapter, or hidden when empty. The Context argument is not kept; the flex managers use
     * the activity's context.
     */
    class SimilarAdapter extends RecyclerView.Adapter<SimilarAdapter.SimilarViewHolder> {

        private List<SimilarQuestions> items;

        public SimilarAdapter(Context c, List<SimilarQuestions> items) {

            this.items = items;
        }

        @Override
        public SimilarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.nanti_similar_item, parent, false);
            return new SimilarViewHolder(v);
        }

        @Override
        public void onBindViewHolder(SimilarViewHolder holder, int position) {
            SimilarQuestions questions = items.get(position);
            HtmlImageUtil.setHtmlText(PNantiFeedBackActivity.this, holder.questionView, questions.getQuestion(), 320);
            List<Value> analysis = new ArrayList<>();
            List<Value> answers = new ArrayList<>();
            // Null or empty groups are skipped, so an item whose groups all lack values hides that
            // section.
            if (questions.getAnalysisJsonList() != null && questions.getAnalysisJsonList().size() > 0) {
                for (Anwser group : questions.getAnalysisJsonList()) {
                    if (group.getList() != null && group.getList().size() > 0) {
                        analysis.addAll(group.getList());
                    }
                }
            }

            if (questions.getAnswers() != null && questions.getAnswers().size() > 0) {
                for (Anwser group : questions.getAnswers()) {
                    if (group.getList() != null && group.getList().size() > 0) {
                        answers.addAll(group.getList());
                    }
                }
            }

            // Each section gets a fresh layout manager and adapter on every bind, so recycled rows
            // don't carry the previous item's content.
            if (analysis.size() > 0) {
                holder.analysisLayout.setVisibility(View.VISIBLE);
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
                flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                holder.analysisRecycler.setLayoutManager(flexboxLayoutManager);
                AnswerAdapter answerAdapter = new AnswerAdapter(context, analysis);
                holder.analysisRecycler.setAdapter(answerAdapter);
            } else {
                holder.analysisLayout.setVisibility(View.GONE);
            }

            if (answers.size() > 0) {
                holder.answersLayout.setVisibility(View.VISIBLE);
                FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(context);
                flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
                flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
                flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
                flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
                holder.answersRecycler.setLayoutManager(flexboxLayoutManager);
                AnswerAdapter answerAdapter = new AnswerAdapter(context, answers);
                holder.answersRecycler.setAdapter(answerAdapter);
            } else {
                holder.answersLayout.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        class SimilarViewHolder extends RecyclerView.ViewHolder {

            private TextView questionView;
            private RecyclerView answersRecycler, analysisRecycler;
            private LinearLayout answersLayout, analysisLayout;

            public SimilarViewHolder(View itemView) {
                super(itemView);
                questionView = (TextView) itemView.findViewById(R.id.tv_similar_question);
                answersRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_view_answers);
                analysisRecycler = (RecyclerView) itemView.findViewById(R.id.recycler_view_analysis);
                answersLayout = (LinearLayout) itemView.findViewById(R.id.layout_similar_answer);
                analysisLayout = (LinearLayout) itemView.findViewById(R.id.layout_similar_analysis);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
