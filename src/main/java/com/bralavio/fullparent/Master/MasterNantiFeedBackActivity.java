/*
 * Shows the feedback on one submitted problem picture, identified by a problem id passed in the
 * Intent. onCreate reads the extras, builds the views through initViews and then calls
 * requestProblemDetail, whose success callback hands the server response to bindProblemDetail.
 * That order matters because both callbacks touch views that initViews creates. bindProblemDetail
 * parses the response into PProblemDetailData and switches sections on or off: the unresolved
 * notice, the teacher feedback (message, voice clips, files) and the recommended and similar
 * question lists. Those lists are owned by the activity and shared with their adapters, so filling
 * a list and notifying its adapter refreshes the screen.
 */
package com.bralavio.fullparent.Master;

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

import androidx.annotation.NonNull;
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
import com.bralavio.fullparent.Parent.Data.PProblemDetailData.RecommendEdData;
import com.bralavio.fullparent.Parent.Data.PProblemDetailData.SimilarQuestions;
import com.bralavio.fullparent.Parent.Data.VoiceData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.HtmlImageUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.ImagePreviewUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import rxcallback.ResponseConsumer;
import log.Logger;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;
import app.adapter2.HomeworkAdapter;
import app.adapter2.VoiceAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A screen with no result value; everything shown here comes from the Intent extras and one detail
 * request.
 */
public class MasterNantiFeedBackActivity extends BaseActivity {

    /**
     * Set to this in onCreate before initViews runs; the layout managers, the adapters and
     * ValueAdapter's dp conversion and image loading all read it.
     */
    private Context context;

    /**
     * 题目id
     */
    private String problemId;
    /**
     * Starts as the "image_url" extra and is replaced by the server's picture path in
     * bindProblemDetail. The photo click handler reads it when clicked, so the preview follows
     * whichever value is current.
     */
    private String imageUrl;

    /**
     * 解决状态 0：未解决
     */
    private int resolutionStatus;

    /**
     * Built in onCreate before initViews, because the photo click listener set up there calls it.
     */
    private ImagePreviewUtil imageViewer;
    private ImageView photoView;
    /**
     * Hidden by both the success and the error callback, so it never stays up after the request
     * ends.
     */
    private RelativeLayout loadingView;

    /**
     * Holds the teacher message, the voice list and the file list; hidden only when all three are
     * empty.
     */
    private LinearLayout feedbackContainer;
    private TextView teacherMessageView;//老师留言
    private LinearLayout resultContainer;//推荐题与相似题
    private LinearLayout extraContainer;
    private RecyclerView recommendRecyclerView;//推荐题
    private RecyclerView similarRecyclerView;//相似题
    private LinearLayout recommendContainer;//推荐题
    private LinearLayout similarContainer;//相似题
    /**
     * Visible only when the resolution status is 0; otherwise the result sections are used
     * instead.
     */
    private LinearLayout unresolvedContainer;
    private ImageView statusIcon;
    private TextView statusText;
    private RecyclerView fileRecyclerView;//附件列表
    private RecyclerView voiceRecyclerView;//音频列表

    /**
     * The adapter receives voiceDataList itself, so bindProblemDetail clears and refills that same
     * list and then notifies the adapter.
     */
    private VoiceAdapter voiceAdapter;
    private List<VoiceData> voiceDataList;
    /**
     * Like the voice pair, fileAdapter is bound to fileDataList, which bindProblemDetail rebuilds
     * in place.
     */
    private HomeworkAdapter fileAdapter;
    private List<ZuoyeMohuData> fileDataList;

    private RecommendAdapter recommendAdapter;
    /**
     * Created at declaration so initViews can give the adapter a non-null list. bindProblemDetail
     * appends to it with addAll and never clears it first.
     */
    private List<RecommendEdData> recommendedQuestions=new ArrayList<>();
    private SimilarAdapter similarAdapter;
    /**
     * Shared with similarAdapter in the same way as recommendedQuestions.
     */
    private List<SimilarQuestions> similarQuestions=new ArrayList<>();


    /**
     * Posts the id under the key "problemPictureId" as a JSON body, together with the stored
     * token. Only the success path binds data; both paths hide the loading view.
     */
    private void requestProblemDetail() {
        Map<String, Object> params = new HashMap<>();
        params.put("problemPictureId", problemId);
        ApiClient.getInstance().getApiService().findCuratorProblemPictureDetail(UserPrefs.getToken(),NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        loadingView.setVisibility(View.GONE);
                        Logger.log("PNantiFeedBackActivity", "accept: data = " + data);
                        // Status, null data and parse failures are checked inside
                        // bindProblemDetail, so every response is passed on unchanged.
                        bindProblemDetail(data);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        // The base ErrorConsumer handles the throwable first; this callback then
                        // only hides the loading view and logs the message.
                        super.accept(t);
                        loadingView.setVisibility(View.GONE);
                        Logger.log("PNantiFeedBackActivity", "accept: throwable = " + t.getMessage());
                    }
                });
    }

    /**
     * Looks up the views and attaches each RecyclerView to a layout manager and an adapter that
     * wraps one of the activity's lists. The file list scrolls horizontally; the voice, recommend
     * and similar lists are vertical.
     */
    private void initViews() {
        photoView = findViewById(R.id.big_photo);
        loadingView = findViewById(R.id.layout_loading);
        feedbackContainer = findViewById(R.id.layout_feedback_box);
        resultContainer = findViewById(R.id.layout_ed_result);
        extraContainer = findViewById(R.id.layout_extra_box);
        recommendRecyclerView = findViewById(R.id.recycler_recommend);
        similarRecyclerView = findViewById(R.id.recycler_same_question);
        recommendRecyclerView.setFocusable(false);
        similarRecyclerView.setFocusable(false);
        recommendContainer = findViewById(R.id.layout_recommend);
        similarContainer = findViewById(R.id.layout_same_question);
        unresolvedContainer = findViewById(R.id.layout_unresolved);
        statusIcon = findViewById(R.id.image_ed_status);
        statusText = findViewById(R.id.text_ed_status);
        teacherMessageView = findViewById(R.id.text_leavewords);
        fileRecyclerView = findViewById(R.id.list_files);
        voiceRecyclerView = findViewById(R.id.list_voices);
        fileRecyclerView.setFocusable(false);
        voiceRecyclerView.setFocusable(false);
        // Attachments are laid out side by side in a single horizontal row.
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        voiceRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recommendRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        similarRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        recommendAdapter=new RecommendAdapter(context,recommendedQuestions);
        similarAdapter=new SimilarAdapter(context,similarQuestions);
        recommendRecyclerView.setAdapter(recommendAdapter);
        similarRecyclerView.setAdapter(similarAdapter);
        voiceDataList = new ArrayList<>();
        voiceAdapter = new VoiceAdapter(context, voiceDataList);
        voiceRecyclerView.setAdapter(voiceAdapter);
        fileDataList = new ArrayList<>();
        fileAdapter = new HomeworkAdapter(context, fileDataList);
        fileRecyclerView.setAdapter(fileAdapter);

        // Sets the photo's height to the screen width in pixels, e.g. 1080 px tall on a screen
        // 1080 px wide. requestLayout makes the changed params take effect.
        ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
        layoutParams.height = DisplayUtils.getScreenWidth(context);
        photoView.requestLayout();
        // Shows the picture passed in the Intent right away, before the detail request returns;
        // bindProblemDetail loads the server's path later.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.loadImage(this, imageUrl, photoView);
        }
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty URL is ignored, so tapping before any image is known does nothing.
                if (!TextUtils.isEmpty(imageUrl)) {
                    imageViewer.showImage(imageUrl);
                }
            }
        });
    }

    /**
     * Returns without touching the views when the status is not "success", when the data object is
     * null or when parsing gives null. In those cases the loading view is already hidden and the
     * screen keeps its initial layout.
     */
    private void bindProblemDetail(ResponseResult data) {
        if (!"success".equals(data.getStatus())) {
            return;
        }
        JsonObject jsonObject =data.getData();
        if (jsonObject == null) {
            return;
        }
        // gson maps the JSON object onto PProblemDetailData, including the nested recommended and
        // similar question lists.
        final PProblemDetailData result = gson.fromJson(jsonObject,PProblemDetailData.class);
        if (result == null) {
            return;
        }

        imageUrl = result.getProblemPicturePath();
        // Unlike initViews, this loads without an empty check, using whatever path the server
        // returned.
        ImageLoader.loadImage(this, imageUrl, photoView);
        resolutionStatus=result.getResolutionStatus();
        // Status 0 shows the unresolved notice and hides the result sections. This branch never
        // changes the feedback container's visibility.
        if (resolutionStatus==0){//0未解决
            unresolvedContainer.setVisibility(View.VISIBLE);
            resultContainer.setVisibility(View.GONE);
            statusIcon.setImageResource(R.drawable.ic_resolve_unfinished);
            statusText.setText(R.string.unresolved);
        }else {
            unresolvedContainer.setVisibility(View.GONE);
            // The feedback box is hidden only if the message is empty and both key lists are null
            // or empty. With a message but no voices or files, the box shows the message and hides
            // both lists.
            if (TextUtils.isEmpty(result.getTeacherMessage())
                    && (result.getVoiceKeyList()==null||result.getVoiceKeyList().size()<1)
                    && (result.getFileKeys()==null||result.getFileKeys().size()<1)){
                feedbackContainer.setVisibility(View.GONE);
            }else {
                feedbackContainer.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(result.getTeacherMessage())) {
                    teacherMessageView.setVisibility(View.GONE);
                } else {
                    teacherMessageView.setVisibility(View.VISIBLE);
                    teacherMessageView.setText(result.getTeacherMessage());
                }
                if (result.getVoiceKeyList()==null||result.getVoiceKeyList().size()<1){
                    voiceRecyclerView.setVisibility(View.GONE);
                }else{
                    voiceRecyclerView.setVisibility(View.VISIBLE);
                    // Clearing first means binding again replaces the voice entries rather than
                    // duplicating them.
                    voiceDataList.clear();
                    for (JsonElement jsonElement : result.getVoiceKeyList()) {
                        // Each element of the voice key list is parsed on its own into a
                        // VoiceData.
                        voiceDataList.add(gson.fromJson(jsonElement,VoiceData.class));
                    }
                    voiceAdapter.notifyDataSetChanged();
                }
                if (result.getFileKeys()==null||result.getFileKeys().size()<1){
                    fileRecyclerView.setVisibility(View.GONE);
                }else {
                    fileRecyclerView.setVisibility(View.VISIBLE);
                    fileDataList.clear();
                    // Each file element must be a JSON object with a string "imagekey"; only that
                    // key is copied into the ZuoyeMohuData handed to the adapter.
                    for (JsonElement jsonElement : result.getFileKeys()) {
                        ZuoyeMohuData zuoyeData=new ZuoyeMohuData();
                        zuoyeData.setFileKey(jsonElement.getAsJsonObject().get("imagekey").getAsString());
                        fileDataList.add(zuoyeData);
                    }
                    fileAdapter.notifyDataSetChanged();
                }
            }
            //推荐数据
            boolean recommendEmpty=true;
            // Each flag turns false once its list receives items; the two together decide whether
            // the results wrapper is shown.
            boolean similarEmpty=true;
            if (result.getRecommendedQuestions()==null||result.getRecommendedQuestions().size()<=0){
                recommendContainer.setVisibility(View.GONE);
            }else {
                recommendContainer.setVisibility(View.VISIBLE);
                // The parsed items are appended to the list the adapter already holds, then the
                // adapter is told the whole data set changed.
                recommendedQuestions.addAll(result.getRecommendedQuestions());
                recommendAdapter.notifyDataSetChanged();
                recommendEmpty=false;
            }
            //相似题
            if (result.getSimilarQuestions()==null||result.getSimilarQuestions().size()<=0){
                similarContainer.setVisibility(View.GONE);
            }else {
                similarContainer.setVisibility(View.VISIBLE);
                similarQuestions.addAll(result.getSimilarQuestions());
                similarAdapter.notifyDataSetChanged();
                similarEmpty=false;
            }
            // Example: two recommended questions and no similar ones leave recommendEmpty false
            // and similarEmpty true. The wrapper is then shown with only its recommend section
            // visible.
            if (similarEmpty&&recommendEmpty) {
                resultContainer.setVisibility(View.GONE);
            } else {
                resultContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews can find any views.
        setContentView(R.layout.activity_master_nanti_feedback);
        context = this;
        Intent intent = getIntent();
        // Returning here leaves the views, adapters and image viewer unset and sends no request;
        // onStop checks for this case.
        if (intent == null) {
            return;
        }
        problemId = intent.getStringExtra("problemId");
        imageUrl = intent.getStringExtra("image_url");
        Logger.log("PNantiFeedBackActivity", "onCreate: mProblemId = " + problemId);
        // An empty problem id also stops setup, because the request has no picture to look up.
        if (TextUtils.isEmpty(problemId)) {
            return;
        }
        imageViewer = new ImagePreviewUtil(context);
        initViews();
        // Called after initViews so the callbacks find every view and adapter in place.
        requestProblemDetail();
    }

    /*********************************************列表adapter******************************************************/
    private class RecommendAdapter extends BaseRecyclerAdapter<PProblemDetailData.RecommendEdData>{
        private Context context;
        /**
         * The item layout id goes to BaseRecyclerAdapter, which inflates it and calls convertItem
         * for each position.
         */
        public RecommendAdapter(Context context, List<PProblemDetailData.RecommendEdData> datas) {
            super(context, R.layout.item_recommend_questionn, datas);
            this.context=context;
        }

        /**
         * The question, the options and the analysis are each hidden when empty, or else rendered
         * as HTML through HtmlImageUtil. The value lists of all answers are then joined in order;
         * for example, answers holding 2 and 1 values give 3 values.
         */
        @Override
        public void convertItem(CommonViewHolder holder, PProblemDetailData.RecommendEdData recommendEdData, int position) {
            TextView subject=holder.getView(R.id.text_recommend_subject);
            TextView option=holder.getView(R.id.text_recommend_options);
            TextView solution=holder.getView(R.id.text_recommend_solution);

            if (TextUtils.isEmpty(recommendEdData.getQuestion())){
                subject.setVisibility(View.GONE);
            }else {
                subject.setVisibility(View.VISIBLE);
                HtmlImageUtil.setHtmlText(MasterNantiFeedBackActivity.this,subject,recommendEdData.getQuestion(), 320);
            }
            if (TextUtils.isEmpty(recommendEdData.getOptionContent())){
                option.setVisibility(View.GONE);
            }else {
                option.setVisibility(View.VISIBLE);
                HtmlImageUtil.setHtmlText(MasterNantiFeedBackActivity.this,option,recommendEdData.getOptionContent(), 320);
            }
            if (TextUtils.isEmpty(recommendEdData.getAnalysis())){
                // The analysis is toggled as its whole container, not just the solution TextView,
                // so its heading hides with it.
                holder.setVisibility(R.id.layout_recommend_analysis,View.GONE);
            }else {
                holder.setVisibility(R.id.layout_recommend_analysis,View.VISIBLE);
                HtmlImageUtil.setHtmlText(MasterNantiFeedBackActivity.this,solution,recommendEdData.getAnalysis(), 320);
            }
            List<PProblemDetailData.Value> demos=new ArrayList<>();
            if (recommendEdData.getAnswers()!=null&&recommendEdData.getAnswers().size()>0){
                for (PProblemDetailData.Anwser answer : recommendEdData.getAnswers()) {
                    if (answer.getList()!=null&&answer.getList().size()>0){
                        demos.addAll(answer.getList());
                    }
                }
            }
            if (demos.size()>0){
                holder.setVisibility(R.id.layout_recommend_answer,View.VISIBLE);
                // A new layout manager and ValueAdapter are set on every bind, because a recycled
                // holder may still hold another item's values. The manager wraps values into rows
                // from the start of each line.
                FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
                manager.setFlexWrap(FlexWrap.WRAP);
                manager.setFlexDirection(FlexDirection.ROW);
                manager.setAlignItems(AlignItems.STRETCH);
                manager.setJustifyContent(JustifyContent.FLEX_START);
                RecyclerView valueRecyclerView=holder.getView(R.id.recycler_value);
                valueRecyclerView.setLayoutManager(manager);
                valueRecyclerView.setAdapter(new ValueAdapter(context,demos));
            }else {
                holder.setVisibility(R.id.layout_recommend_answer,View.GONE);
            }
        }

        /**
         * Left empty; all binding happens in convertItem.
         */
        @Override
        public void convertItemExtra(CommonViewHolder commonViewHolder, PProblemDetailData.RecommendEdData recommendEdData, int i) {

        }
    }

    /**
     * Shows one flattened answer or analysis value per cell. Image cells are sized from the
     * value's style, and the dp conversion and image loading use the activity's context field.
     */
    class ValueAdapter extends RecyclerView.Adapter<ValueAdapter.ValueViewHolder>{

        private List<PProblemDetailData.Value> values;
        public ValueAdapter(Context context, List<PProblemDetailData.Value> values){
            this.values=values;
        }
        @NonNull
        @Override
        public ValueViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // Each cell inflates item_value, whose views the holder caches once.
            View valueView = layoutInflater.inflate(R.layout.item_value, null);
            return new ValueViewHolder(valueView);
        }

        @Override
        public void onBindViewHolder(@NonNull ValueViewHolder holder, int position) {
            PProblemDetailData.Value value = values.get(position);
            // Type 2 is drawn as an image. Its style must be a JSON object with an integer
            // "width", which is capped at 280 before conversion to pixels: a width of 400 becomes
            // 280 dp, and a width of 150 stays 150 dp.
            if (value.getType() == 2) {
                holder.valueText.setVisibility(View.GONE);
                holder.valueImage.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams layoutParams = holder.valueImage.getLayoutParams();
                int width = value.getStyle().getAsJsonObject().get("width").getAsInt();
                layoutParams.width = DisplayUtils.dp2px(context, Math.min(width, 280));
                holder.valueImage.setLayoutParams(layoutParams);
                ImageLoader.displayImage(context, value.getValue(), holder.valueImage);
            } else {
                holder.valueText.setVisibility(View.VISIBLE);
                holder.valueImage.setVisibility(View.GONE);
                holder.valueText.setText(value.getValue());
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items, so an adapter built without values shows nothing.
            return values == null ? 0 : values.size();
        }

        class ValueViewHolder extends RecyclerView.ViewHolder {
            /**
             * An EditText shows the text values, and the holder hides it for image values.
             */
            private EditText valueText;
            private ImageView valueImage;

            public ValueViewHolder(@NonNull View itemView) {
                super(itemView);
                valueText = itemView.findViewById(R.id.text_value);
                valueImage = itemView.findViewById(R.id.image_value);
            }


        }
    }

    /**
     * Unlike RecommendAdapter, this extends RecyclerView.Adapter directly and renders the question
     * without an empty check.
     */
    public class SimilarAdapter extends RecyclerView.Adapter<SimilarAdapter.SimilarViewHolder> {
        private List<SimilarQuestions> similarQuestions;

        public SimilarAdapter(Context context, List<SimilarQuestions> similarQuestions) {
            this.similarQuestions = similarQuestions;
        }

        @NonNull
        @Override
        public SimilarViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_similar_questionn, parent, false);
            return new SimilarViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull SimilarViewHolder holder, int position) {
            // This local shadows the adapter's list field of the same name, so everything after
            // this line refers to the single item.
            SimilarQuestions similarQuestions = this.similarQuestions.get(position);
            HtmlImageUtil.setHtmlText(MasterNantiFeedBackActivity.this, holder.questionText,
                     similarQuestions.getQuestion(), 320);
            // Analysis values and answer values are flattened into separate lists, each joined
            // across all its Anwser entries in order.
            List<PProblemDetailData.Value> analysisList=new ArrayList<>();
            List<PProblemDetailData.Value> answerList=new ArrayList<>();

            if (similarQuestions.getAnalysisJsonList()!=null&&similarQuestions.getAnalysisJsonList().size()>0){
                for (PProblemDetailData.Anwser answer : similarQuestions.getAnalysisJsonList()) {
                    if (answer.getList()!=null&&answer.getList().size()>0){
                        analysisList.addAll(answer.getList());
                    }
                }
            }
            if (similarQuestions.getAnswers()!=null&&similarQuestions.getAnswers().size()>0){
                for (PProblemDetailData.Anwser answer : similarQuestions.getAnswers()) {
                    if (answer.getList()!=null&&answer.getList().size()>0){
                        answerList.addAll(answer.getList());
                    }
                }
            }
            // Each section gets a fresh wrapping flexbox manager and ValueAdapter when it has
            // values, and is hidden as a whole container when it has none.
            if (analysisList.size()>0){
                holder.analysisContainer.setVisibility(View.VISIBLE);
                FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
                manager.setFlexWrap(FlexWrap.WRAP);
                manager.setFlexDirection(FlexDirection.ROW);
                manager.setAlignItems(AlignItems.STRETCH);
                manager.setJustifyContent(JustifyContent.FLEX_START);
                holder.analysisList.setLayoutManager(manager);
                ValueAdapter valueAdapter=new ValueAdapter(context,analysisList);
                holder.analysisList.setAdapter(valueAdapter);
            }else {
                holder.analysisContainer.setVisibility(View.GONE);
            }

            // Same pattern as the analysis block, applied to the answer values.
            if (answerList.size()>0){
                holder.answerContainer.setVisibility(View.VISIBLE);
                FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
                manager.setFlexWrap(FlexWrap.WRAP);
                manager.setFlexDirection(FlexDirection.ROW);
                manager.setAlignItems(AlignItems.STRETCH);
                manager.setJustifyContent(JustifyContent.FLEX_START);
                holder.answerList.setLayoutManager(manager);
                ValueAdapter valueAdapter=new ValueAdapter(context,answerList);
                holder.answerList.setAdapter(valueAdapter);
            }else {
                holder.answerContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Returns zero for a null list.
            return similarQuestions == null ? 0 : similarQuestions.size();
        }

        /**
         * Caches the question text, the two value lists and their containers, so binding does no
         * view lookups.
         */
        class SimilarViewHolder extends RecyclerView.ViewHolder {
            private TextView questionText;
            private RecyclerView answerList;
            private RecyclerView analysisList;
            private LinearLayout answerContainer;
            private LinearLayout analysisContainer;

            public SimilarViewHolder(@NonNull View itemView) {
                super(itemView);
                questionText = itemView.findViewById(R.id.text_same_subject);
                answerList = itemView.findViewById(R.id.recycler_same_answer);
                analysisList = itemView.findViewById(R.id.recycler_same_solution);
                answerContainer = itemView.findViewById(R.id.layout_same_answer);
                analysisContainer = itemView.findViewById(R.id.layout_same_solution);
            }
        }
    }

    /**********************************************生命周期*********************************************************/
    @Override
    protected void onStop() {
        super.onStop();
        // 未传入题目id时列表未初始化
        if (voiceAdapter != null) {
            voiceAdapter.resetPlayState();
        }
    }

    @Override
    protected void onDestroy() {
        // Nothing is released here beyond what the base activity does.
        super.onDestroy();
    }
}
