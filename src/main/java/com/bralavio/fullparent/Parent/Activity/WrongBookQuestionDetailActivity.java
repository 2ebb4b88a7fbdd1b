/*
 * Lists the questions the server returns for one knowledge id and date range, and lets the user
 * open picture previews and answer analyses for each. onCreate reads the launch extras into
 * fields, binds the views, sets the title and then calls loadWrongQuestions, which fills the
 * questionData list that QuestionAdapter was built around and refreshes the adapter. Each row
 * shows either its split pictures through SplitPictureAdapter, or the first question content item
 * plus child question texts through ChildQuestionTextAdapter. Tapping a row's answer text calls
 * loadQuestionAnalysis, which shows the results in an AnswerAnalysisPopup, and scrolling the list
 * posts user events on the default EventBus.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.AnalysisData;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.Parent.Data.PCuotiRecommdData;
import com.bralavio.fullparent.UserEvent.UserEventBase;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.AnswerAnalysisPopup;
import com.bralavio.fullparent.Utils.HtmlImageUtil;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.ImageLoader;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import log.Logger;

import app.model.BaseEvent;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

/**
 * Screen holding the question list; all network results land on the fields below, which the
 * adapters and listeners read.
 */
public class WrongBookQuestionDetailActivity extends BaseActivity {
    private String TAG = "WrongBookQuestionDetailActivity";
    /**
     * Set to this activity at the start of onCreate, before any method that builds the popup or
     * adapters, because those receive it as their Context.
     */
    private Context context;
    private ImageView backBt;

    private TextView mTitleText;
    private TextView mContentText;
    private ImageView mNoticeIcon;
    private TextView mCountText;
    private RecyclerView mQuestionList;
    private QuestionAdapter questionAdapter;
    /**
     * Shared by reference with questionAdapter, so loadWrongQuestions updates the rows by changing
     * this list in place and then notifying the adapter.
     */
    private List<PCuotiData> questionData = new ArrayList<>();
    private AnswerAnalysisPopup answerAnalysisHelper;
    private RelativeLayout no_data;

    private boolean from_revision = false;
    private String knowledgeId;
    private int version;
    /**
     * Always holds exactly one entry, built in initIntentData, and is sent as knowHowDetailList in
     * the question request.
     */
    private ArrayList<PCuotiData.KnowHowDetailList> knowledgeBeanList = new ArrayList<>();

    // 滑动埋点：当前是否处于一次滑动中，以及该次滑动的方向
    private boolean scrolling;
    private int scrollDy;

    /**
     * Reads the launch extras; fromRevision selects the request type and event codes, and the
     * version falls back to 2 when the extra is absent.
     */
    private void initIntentData() {
        Intent data = getIntent();
        from_revision = data.getBooleanExtra("fromRevision", false);
        knowledgeId = data.getStringExtra("knowledgeId");
        version = data.getIntExtra("version", 2);

        // Wraps the id and version in a single bean so the request body carries them as a
        // one-element list.
        PCuotiData.KnowHowDetailList knowledgeBean = new PCuotiData.KnowHowDetailList();
        knowledgeBean.setKnowHowDetailId(knowledgeId);
        knowledgeBean.setKnowledgeVersion(version);
        knowledgeBeanList.add(knowledgeBean);
    }


    /**
     * Binds views and fills the header from intent extras; it must run after context is set and
     * before initListeners, which uses backBt.
     */
    private void initViews() {
        no_data = (RelativeLayout) findViewById(R.id.no_data);
        // The placeholder starts visible and is hidden only once a successful response arrives.
        no_data.setVisibility(View.VISIBLE);
        mTitleText = (TextView) findViewById(R.id.title_text);
        backBt = (ImageView) findViewById(R.id.back    );
        mContentText = (TextView) findViewById(R.id.header_content_text);
        mNoticeIcon = (ImageView) findViewById(R.id.notice_icon);
        mCountText = (TextView) findViewById(R.id.count_text);
        mQuestionList = (RecyclerView) findViewById(R.id.question_list);

        mContentText.setText(getIntent().getStringExtra("content"));
        mNoticeIcon.setVisibility(getIntent().getBooleanExtra("notice", false) ? View.VISIBLE : View.GONE);
        // The count comes straight from the intent extra, defaulting to 0, and is not recalculated
        // from the loaded list.
        mCountText.setText("(" + getIntent().getIntExtra("count", 0) + "题)");

        answerAnalysisHelper = new AnswerAnalysisPopup(context);

        mQuestionList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        questionAdapter = new QuestionAdapter(context, questionData);
        mQuestionList.setAdapter(questionAdapter);

        // Posts at most one event per scroll direction run: the first callback records the
        // direction and posts, and later callbacks only clear the flag when the direction
        // reverses.
        mQuestionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // For example, dy values 12, 8, 5 post one up-swipe event; a following dy of -4
                // clears the flag, and the next callback posts a down-swipe event.
                if (!scrolling) {
                    scrollDy = dy;
                    scrolling = true;
                    if (dy > 0) {
                        // The page code is P_22 for the normal screen and P_23 when opened from
                        // revision; the same R_1 code is used for both directions.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(!from_revision ? "P_22" : "P_23", "R_1", "上滑")));
                    } else {
                        // A dy of exactly 0 also lands here and is reported as a down swipe.
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseEvent("USER_EVENT", new UserEventBase(!from_revision ? "P_22" : "P_23", "R_1", "下滑")));
                    }
                } else {
                    // If the first recorded dy was 0, the flag is cleared on the next callback
                    // whatever its direction.
                    if (scrollDy == 0) {
                        scrolling = false;
                    } else if (scrollDy > 0 && dy < 0) {
                        scrolling = false;
                    } else if (scrollDy < 0 && dy > 0) {
                        scrolling = false;
                    }
                }
            }
        });
    }

    /**
     * Requests answer analyses for a list of question ids; the list comes from the see-answer
     * click handler, which always passes a non-null list.
     */
    private void loadQuestionAnalysis(String questionId, List<String> questionIds) {

        showLoadingText("");
        Map<String, Object> params = new HashMap<>();
        // A non-empty list is sent as-is with type 1; an empty list gets the single questionId
        // added and is sent with type 2.
        if (questionIds != null && questionIds.size() > 0) {
            params.put("questionIdList", questionIds);
            params.put("type", 1);
        } else {
            // From the click handler this branch is reached only when a type-1 question with split
            // pictures cleared the list, so that question is looked up by its own id.
            questionIds.add(questionId);
            params.put("questionIdList", questionIds);
            params.put("type", 2);
        }
        ApiClient.getInstance().getService()
                .findAnswerAnalysisList(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.schedulerTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // A non-success status skips the popup and the toast but still reaches
                        // dismissLoading below.
                        if ("success".equals(result.getStatus())) {
                            JsonArray data = result.getData().get("questionAnswerAnalysisList").getAsJsonArray();
                            List<AnalysisData> analysisDataList = new ArrayList<>();
                            if (data != null && data.size() > 0) {
                                for (JsonElement jb : data) {
                                    AnalysisData item = BaseActivity.gson.fromJson(jb, AnalysisData.class);
                                    analysisDataList.add(item);
                                }
                            }
                            // An empty or absent analysis array gives a toast instead of an empty
                            // popup.
                            if (analysisDataList.size() > 0) {
                                answerAnalysisHelper.showAnalysisList(analysisDataList);
                            } else {
                                ToastUtils.showToast(context, getString(R.string.tip_no_analysis));
                            }
                        }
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
     * Fetches up to 100 questions in one page, with no further paging, and rebuilds questionData
     * from the response.
     */
    private void loadWrongQuestions() {
        showLoadingText("");
        Map params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        params.put("beginDate", getIntent().getStringExtra("start_time"));
        params.put("endDate", getIntent().getStringExtra("end_time"));
        params.put("pageNo", 1);
        params.put("pageSize", 100);
        // Type 103 is used for revision, 3 when the from_hw extra is true, and 2 otherwise;
        // revision takes precedence over from_hw.
        if (from_revision) {
            params.put("type", 103);
        } else {
            if (getIntent().getBooleanExtra("from_hw", false)) {
                params.put("type", 3);
            } else {
                params.put("type", 2);
            }
        }
        params.put("knowHowDetailList", knowledgeBeanList);

        Logger.i(TAG,"getWrongQuestionPhoto-map:"+params.toString());

        ApiClient.getInstance().getService()
                .getQuestionPictureDetail(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.schedulerTransformer())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult result) throws Exception {
                        // The loader is dismissed and the placeholder hidden before the status is
                        // checked, so a non-success status leaves neither showing.
                        dismissLoading();
                        no_data.setVisibility(View.GONE);
                        Logger.i(TAG, "getWrongQuestionPhoto:" + result.toString());
                        if ("success".equals(result.getStatus())) {
                            if (result.getData() != null) {
                                // The old rows are cleared before the response is validated, and
                                // the adapter is only notified later if new rows were parsed.
                                questionData.clear();
                                List<PCuotiData> list = new ArrayList<>();
                                JsonElement data = result.getData().get("questionList");
                                Logger.i(TAG, "questionList:" + data);
                                // A missing, JSON null, non-array or empty questionList shows the
                                // placeholder and stops here.
                                if (data == null || data.isJsonNull() || !data.isJsonArray() || data.getAsJsonArray().size() <= 0) {
                                    no_data.setVisibility(View.VISIBLE);
                                    return;
                                }
                                for (JsonElement jsonElement : data.getAsJsonArray()) {
                                    PCuotiData item = new PCuotiData();
                                    // Each element becomes the recommdData of a new PCuotiData;
                                    // elements that Gson maps to null are dropped.
                                    PCuotiRecommdData recommdData = BaseActivity.gson.fromJson(jsonElement, PCuotiRecommdData.class);
                                    if (recommdData != null) {
                                        item.setRecommdData(recommdData);
                                        list.add(item);
                                    }
                                }
                                // Notifying only for a non-empty parse avoids a refresh when every
                                // element was dropped.
                                if (list.size() > 0) {
                                    questionData.addAll(list);
                                    questionAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        dismissLoading();
                        // On a request failure the placeholder is shown and a network warning
                        // toast is raised.
                        no_data.setVisibility(View.VISIBLE);
                        Logger.i(TAG, "WrongBookQuestionDetailActivity-getWrongQuestionPhoto throwable=" + throwable);
                        ToastUtils.showToast(context, getString(R.string.warning_net_work));
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_book_question_detail);
        // The order below matters: context first, then the intent fields, then the views, then the
        // back button listener that uses backBt; loadWrongQuestions runs last because it writes
        // into the views and adapter.
        context = this;
        initIntentData();
        initViews();
        initListeners();
        // The title text depends on fromRevision, which initIntentData has already read.
        if(from_revision){
            mTitleText.setText(getString(R.string.title_activity_review_report));
        }else{
            mTitleText.setText(getString(R.string.title_activity_wrong_book_question_detail));
        }


        loadWrongQuestions();
    }


    /**
     * 返回键关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity is finished on back, and the event is still handed on to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * The back button closes the screen in the same way as the hardware back key.
     */
    private void initListeners() {
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds one PCuotiData row: split pictures when there are any, otherwise the first question
     * content item and the child question texts.
     */
    private class QuestionAdapter extends BaseRecyclerAdapter<PCuotiData> {
        public QuestionAdapter(Context context, List<PCuotiData> items) {
            super(context, R.layout.item_wrongbook_detail_image_question, items);
        }

        @Override
        public void convertItem(CommonViewHolder holder, PCuotiData item, int position) {
            Logger.i(TAG, "item:" + BaseActivity.gson.toJson(item));
            // The three optional parts are hidden first because row views are reused, and each
            // branch below turns on only what it needs.
            holder.setVisibility(R.id.analysis_button, View.GONE);
            holder.setVisibility(R.id.split_picture_list, View.GONE);
            holder.setVisibility(R.id.child_question_list, View.GONE);

            PCuotiRecommdData recommdData = item.getRecommdData();
            RecyclerView spilt_pic_List = (RecyclerView) holder.getView(R.id.split_picture_list);
            // Copies the split pictures into a new list; a null or empty source leaves it empty,
            // which selects the content branch below.
            List<PCuotiRecommdData.SplitPictureImgListBean> splitPictureLists = new ArrayList<>();
            if (recommdData.getSplitPictureImgList() != null && recommdData.getSplitPictureImgList().size() > 0) {
                for (int i = 0; i < recommdData.getSplitPictureImgList().size(); i++) {
                    splitPictureLists.add(recommdData.getSplitPictureImgList().get(i));
                }
            }

            RecyclerView childQueList = (RecyclerView) holder.getView(R.id.child_question_list);
            List<String> childQuestions = new ArrayList<>();
            // The child question list is read without a null check, so every question is expected
            // to carry one, even if it is empty.
            for (int i = 0; i < recommdData.getChildQuestionList().size(); i++) {
                childQuestions.add(recommdData.getChildQuestionList().get(i).getQuestion());
            }

            // With split pictures the row shows only the picture list; the analysis button and
            // child list stay hidden.
            if (splitPictureLists.size() > 0) {
                holder.setVisibility(R.id.split_picture_list, View.VISIBLE);
                spilt_pic_List.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                spilt_pic_List.setAdapter(new SplitPictureAdapter(context, splitPictureLists));
            } else {
                // The split list's tag remembers the question text last rendered into this row
                // view; if it matches, the content views are left as they are and only the button
                // and child list visibility are restored.
                if (spilt_pic_List.getTag() != null && spilt_pic_List.getTag().equals(recommdData.getQuestion())) {
                    holder.setVisibility(R.id.analysis_button, TextUtils.isEmpty(recommdData.getQuestion()) ? View.GONE : View.VISIBLE);
                    if (childQuestions.size() > 0) {
                        holder.setVisibility(R.id.child_question_list, View.VISIBLE);
                        childQueList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                        childQueList.setAdapter(new ChildQuestionTextAdapter(context, childQuestions));
                    }
                    return;
                }
                // The tag is set before the content is drawn, so a later bind of the same question
                // text takes the early return above.
                holder.setVisibility(R.id.analysis_button, View.VISIBLE);
                spilt_pic_List.setTag(recommdData.getQuestion());
                if (!TextUtils.isEmpty(recommdData.getQuestion())) {
                    holder.setVisibility(R.id.analysis_button, View.VISIBLE);

                    // Only the first questionJson entry is shown, either as plain text or as an
                    // image loaded from its value.
                    String html = recommdData.getQuestionJson().get(0).getValue();
                    if (html.contains("&nbsp")) {
                        // "&nbsp" becomes four spaces and "<br/>" becomes a newline, because the
                        // value is set as plain text. Neither pattern contains regex
                        // metacharacters, so replaceAll matches them literally.
                        html = html.replaceAll("&nbsp", "    ");
                    }
                    html = html.replaceAll("<br/>", "\n");
                    if (recommdData.getQuestionJson().get(0).isText()) {
                        holder.setVisibility(R.id.content_image, View.GONE);
                        holder.setVisibility(R.id.content_text, View.VISIBLE);
                        holder.setText(R.id.content_text, html);
                    } else {
                        holder.setVisibility(R.id.content_image, View.VISIBLE);
                        holder.setVisibility(R.id.content_text, View.GONE);
                        ImageView imageView = (ImageView) holder.getView(R.id.content_image);
                        ImageLoader.loadImage(context, html, imageView);

                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        // The image is at most 80% of the screen width and is scaled up from its
                        // source width by 1.85 below 100 px or 1.5 otherwise.
                        int maxWidth = (int) (DisplayUtils.getScreenWidth(context) * 0.8);
                        double scale;
                        if (recommdData.getQuestionJson().get(0).getStyle().getWidth() < 100) {
                            scale = 1.85f;
                        } else {
                            scale = 1.5;
                        }
                        double scaledWidth = recommdData.getQuestionJson().get(0).getStyle().getWidth() * scale;
                        int width = (int) scaledWidth;
                        // For example, on a 1080 px screen the cap is 864; a 600x300 source scales
                        // to 900, so the width is capped at 864 and the height becomes
                        // 864/600*300*1.5 = 648.
                        if (width < maxWidth) {
                            maxWidth = width;
                        }
                        layoutParams.width = maxWidth;
                        // The height is the aspect-ratio height multiplied by scale again, so the
                        // box is taller than the source ratio. For example, an 80x40 source
                        // becomes 148x136.
                        layoutParams.height = (int) (maxWidth * 1.f / recommdData.getQuestionJson().get(0).getStyle().getWidth() *
                                1.f * recommdData.getQuestionJson().get(0).getStyle().getHeight() * scale);
                        imageView.setLayoutParams(layoutParams);
                    }
                } else {
                    // With no question text there is nothing to draw or preview, so the analysis
                    // button stays hidden.
                    holder.setVisibility(R.id.analysis_button, View.GONE);
                }
                if (childQuestions.size() > 0) {
                    holder.setVisibility(R.id.child_question_list, View.VISIBLE);
                    childQueList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
                    childQueList.setAdapter(new ChildQuestionTextAdapter(context, childQuestions));
                }


            }


        }

        /**
         * Sets the click handlers; each handler keeps the data of the row it was bound with.
         */
        @Override
        public void convertItemExtra(CommonViewHolder holder, PCuotiData data, int position) {

            holder.setViewClickListener(R.id.analysis_button, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The question string is split on single quotes and the piece between the
                    // first two quotes is shown; for example "a'b'c" gives three parts and opens
                    // "b". With fewer than three parts nothing happens.
                    String[] imageUrls = data.getRecommdData().getQuestion().split("'");
                    if (imageUrls.length > 2) {
                        DialogHelper.createPhotoViewDialog(context, imageUrls[1]).show();
                    }
                }
            });

            holder.setViewClickListener(R.id.see_answer_text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collects the child question ids for the analysis request, or the row's own
                    // question id if there are no children.
                    List<String> questionIdList = new ArrayList<>();
                    if (data.getRecommdData() != null && data.getRecommdData().getChildQuestionList().size() > 0) {
                        for (PCuotiRecommdData.ChildQuestionList childQues : data.getRecommdData().getChildQuestionList()) {
                            questionIdList.add(childQues.getQuestionId());
                        }
                    }
                    if(questionIdList.size() < 1) {
                        questionIdList.add(data.getRecommdData().getQuestionId());
                    }
                    // For a question of class type 1 that has split pictures, the ids are cleared
                    // so that loadQuestionAnalysis sends the row's own id with type 2.
                    if(data.getRecommdData().getQuestionClassType()==1&&data.getRecommdData().getSplitPictureImgList()!=null){
                        if(data.getRecommdData().getSplitPictureImgList().size()>0){
                            questionIdList.clear();
                        }
                    }

                    loadQuestionAnalysis(data.getRecommdData().getQuestionId(), questionIdList);
                }
            });

        }
    }

    /**
     * Shows each child question string as HTML through HtmlImageUtil; empty strings hide their
     * text view.
     */
    public class ChildQuestionTextAdapter extends BaseRecyclerAdapter<String> {

        public ChildQuestionTextAdapter(Context context, List<String> items) {
            super(context, R.layout.item_question_text, items);
        }

        @Override
        public void convertItem(CommonViewHolder holder, String item, int position) {
            //处理试题
            TextView questionText = (TextView) holder.getView(R.id.question_text);
            if (!TextUtils.isEmpty(item)) {
                questionText.setVisibility(View.VISIBLE);
                HtmlImageUtil.setHtmlText(WrongBookQuestionDetailActivity.this, questionText, item, 310);
            } else {
                questionText.setVisibility(View.GONE);
            }
        }

        @Override
        public void convertItemExtra(CommonViewHolder viewHolder, String item, int position) {

        }
    }


    /**
     * Shows each split picture at almost full width, sized from its matched ratio, and opens it in
     * a photo dialog when tapped.
     */
    private class SplitPictureAdapter extends BaseRecyclerAdapter<PCuotiRecommdData.SplitPictureImgListBean> {
        public SplitPictureAdapter(Context context, List<PCuotiRecommdData.SplitPictureImgListBean> items) {
            super(context, R.layout.item_wrongbook_detail_split_picture, items);
        }

        @Override
        public void convertItem(CommonViewHolder holder, PCuotiRecommdData.SplitPictureImgListBean item, int position) {
            ImageView spl_pic = (ImageView) holder.getView(R.id.spelit_pic);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) spl_pic.getLayoutParams();
            // The width is the screen width less 30 dp of margin.
            layoutParams.width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 30);
            // matched is treated as width divided by height; for example a 1000 px width with
            // matched 2.0 gives a 500 px height.
            float matched = Float.parseFloat(item.getMatched());
            if (matched <= 0) {
                // A ratio of zero or below would give no usable height, so a fixed height of 300
                // px is used instead.
                layoutParams.height = 300;
            } else {
                layoutParams.height = (int) (layoutParams.width / matched);
            }
            spl_pic.setLayoutParams(layoutParams);
            // The picture is drawn with corners rounded by 10 dp after its size has been set.
            ImageLoader.loadRoundedImage(context, DisplayUtils.dp2px(context, 10), item.getImageUrl(), (ImageView) holder.getView(R.id.spelit_pic));

        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PCuotiRecommdData.SplitPictureImgListBean item, int position) {
            holder.setViewClickListener(R.id.spelit_pic, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full-screen viewer receives the same URL that was loaded into the row.
                    DialogHelper.createPhotoViewDialog(context, item.getImageUrl()).show();
                }
            });
        }
    }
}
