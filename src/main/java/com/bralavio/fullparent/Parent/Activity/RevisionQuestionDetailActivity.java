/*
 * Shows the wrong questions recorded for one knowledge point, fetched from the server for the
 * range given by the intent. onCreate reads the knowledge id and version into a one-entry
 * knowHowDetailList, builds the views and an adapter over the shared questionList, then sends a
 * single request whose results are parsed into PCuotiData items and added to that list.
 * QuestionAdapter draws each item either as a vertical list of split pictures (PictureAdapter) or
 * as the question text or image plus a nested list of child question texts (TextAdapter). The
 * empty layout starts visible, is hidden when a response arrives, and is shown again when the
 * question array is empty or the request fails.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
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

import com.google.gson.JsonElement;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.PCuotiData;
import com.bralavio.fullparent.Parent.Data.PCuotiRecommdData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DialogHelper;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.HtmlImageUtil;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;

import log.Logger;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import rxcallback.ResponseConsumer;
import app.model.BaseRecyclerAdapter;
import app.model.CommonViewHolder;
import app.model.ResponseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RevisionQuestionDetailActivity extends BaseActivity {
    private String TAG = RevisionQuestionDetailActivity.class.getSimpleName();
    private TextView titleText, contentText, countText;
    private ImageView backButton, noticeIcon;
    private RecyclerView recyclerView;
    private QuestionAdapter adapter;
    private Context context;
    private RelativeLayout emptyLayout;
    /**
     * Filled with one entry by readIntent and sent as the request's knowHowDetailList filter, so
     * readIntent must run before loadWrongQuestions.
     */
    private ArrayList<PCuotiData.KnowHowDetailList> knowHowDetailList = new ArrayList<>();
    /**
     * Backing list shared with QuestionAdapter; the response handler clears and refills this same
     * object in place instead of replacing it, so the adapter keeps reading it.
     */
    private List<PCuotiData> questionList = new ArrayList<>();

    private String knowledgeId;
    private int version;

    /**
     * Asks for page 1 with at most 100 questions for the stored vip id, between the intent's
     * start_time and end_time, with type 2 and the knowledge filter; no further pages are ever
     * requested.
     */
    private void loadWrongQuestions() {
        showLoadingText("");
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("beginDate", getIntent().getStringExtra("start_time"));
        map.put("endDate", getIntent().getStringExtra("end_time"));
        map.put("pageNo", 1);
        map.put("pageSize", 100);
        map.put("type", 2);
        map.put("knowHowDetailList", knowHowDetailList);
        Logger.d(TAG, "getWrongQuestionPhoto-map:" + map.toString());
        ApiClient.getInstance().getService().getQuestionPictureDetail(UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.schedulerTransformer()).subscribe(new ResponseConsumer<ResponseResult>() {
            @Override
            public void accept(ResponseResult jsonObject) throws Exception {
                dismissLoading();
                // Hidden on any response; only the empty-array branch below shows it again, so a
                // non-success status or null data leaves it hidden and the list unchanged.
                emptyLayout.setVisibility(View.GONE);
                Logger.d(TAG, "getWrongQuestionPhoto:" + jsonObject.toString());
                if ("success".equals(jsonObject.getStatus())) {
                    if (jsonObject.getData() != null) {
                        // Cleared before parsing so new results replace earlier ones rather than
                        // being appended.
                        questionList.clear();
                        List<PCuotiData> mlist = new ArrayList<>();
                        JsonElement element = jsonObject.getData().get("questionList");
                        Logger.d(TAG, "questionList:" + element);
                        // Only a non-null, non-empty JSON array is parsed; a missing key, JSON
                        // null, a non-array value or a zero-length array all show the empty layout
                        // instead.
                        if (element != null && !element.isJsonNull() && element.isJsonArray() && element.getAsJsonArray().size() > 0) {
                            for (JsonElement questionElement : element.getAsJsonArray()) {
                                PCuotiData pCuotiData = new PCuotiData();
                                // Each array element is mapped onto PCuotiRecommdData and wrapped
                                // in a new PCuotiData; elements that deserialise to null are
                                // skipped.
                                PCuotiRecommdData pCuotiRecommdData = gson.fromJson(questionElement, PCuotiRecommdData.class);
                                if (pCuotiRecommdData != null) {
                                    pCuotiData.setRecommdData(pCuotiRecommdData);
                                    mlist.add(pCuotiData);
                                }
                            }
                            // The adapter is notified only when at least one element parsed.
                            if (mlist.size() > 0) {
                                questionList.addAll(mlist);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // The base consumer runs first, then the spinner closes, the empty layout shows
                // and a network-error toast is raised.
                super.accept(throwable);
                dismissLoading();
                emptyLayout.setVisibility(View.VISIBLE);
                Logger.d(TAG, "RevisionQuestionDetailActivity-getWrongQuestionPhoto throwable=" + throwable);
                ToastUtils.showToast(context, getString(R.string.internet_bad));
            }
        });
    }

    private void readIntent() {
        knowledgeId = getIntent().getStringExtra("knowledgeId");
        // Version falls back to 2 when the extra is absent; knowledgeId is passed on as read, even
        // if null.
        version = getIntent().getIntExtra("version",2);
        PCuotiData.KnowHowDetailList knowHowData = new PCuotiData.KnowHowDetailList();
        knowHowData.setKnowHowDetailId(knowledgeId);
        knowHowData.setKnowledgeVersion(version);

        knowHowDetailList.add(knowHowData);
    }

    private void initViews() {
        emptyLayout = findViewById(R.id.emptyLayout);
        // Stays visible while loading until the first response hides it.
        emptyLayout.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.titleText);
        backButton = (ImageView) findViewById(R.id.backButton);
        contentText = (TextView) findViewById(R.id.contentText);
        noticeIcon = (ImageView) findViewById(R.id.noticeIcon);
        countText = (TextView) findViewById(R.id.countText);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        contentText.setText(getIntent().getStringExtra("content"));
        noticeIcon.setVisibility(getIntent().getBooleanExtra("notice", false) ? View.VISIBLE : View.GONE);
        // Uses the count extra, not the number of loaded questions; for count 5 it shows (5题), and
        // a missing extra shows (0题).
        countText.setText("(" + getIntent().getIntExtra("count", 0) + "题)");
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter must exist before loadWrongQuestions, whose callback calls
        // notifyDataSetChanged on it.
        adapter = new QuestionAdapter(context, questionList);
        recyclerView.setAdapter(adapter);
        titleText.setText(getString(R.string.revision_question_detail_title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revision_question_detail);
        // Set before initViews, which passes it to the layout manager and the adapters.
        context = this;
        readIntent();
        initViews();
        bindListeners();
        loadWrongQuestions();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity here and the event is still passed to the superclass
        // afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * One row per PCuotiData; convertItemExtra lays out the content and convertItem attaches the
     * tap handler on the question content.
     */
    private class QuestionAdapter extends BaseRecyclerAdapter<PCuotiData> {

        public QuestionAdapter(Context context, List<PCuotiData> chooseCityBeans) {
            super(context, R.layout.item_review_questions, chooseCityBeans);

        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PCuotiData item, int position) {

            Logger.d(TAG, "item:" + gson.toJson(item));
            // All three sections are hidden first because rows are reused; the branches below show
            // again only what this item needs.
            holder.setVisibility(R.id.questionContent, View.GONE);
            holder.setVisibility(R.id.pictureList, View.GONE);
            holder.setVisibility(R.id.childQuestionList, View.GONE);

            PCuotiRecommdData pCuotiRecommdData = item.getRecommdData();
            RecyclerView pictureListView = (RecyclerView) holder.getView(R.id.pictureList);
            pictureListView.setTag(null);
            List<PCuotiRecommdData.SplitPictureImgListBean> picturestrs = new ArrayList<>();
            if (pCuotiRecommdData.getSplitPictureImgList() != null && pCuotiRecommdData.getSplitPictureImgList().size() > 0) {
                for (int i = 0; i < pCuotiRecommdData.getSplitPictureImgList().size(); i++) {
                    picturestrs.add(pCuotiRecommdData.getSplitPictureImgList().get(i));
                }
            }

            RecyclerView textListView = (RecyclerView) holder.getView(R.id.childQuestionList);
            // Child question texts are collected for every item but are displayed only in the
            // branch without split pictures.
            List<String> strs = new ArrayList<>();
            for (int index = 0; index < pCuotiRecommdData.getChildQuestionList().size(); index++) {
                strs.add(pCuotiRecommdData.getChildQuestionList().get(index).getQuestion());
            }
            // Split pictures win: when any exist, the row shows only the picture list and neither
            // the question content nor the child questions.
            if (picturestrs.size() > 0) {
                holder.setVisibility(R.id.pictureList, View.VISIBLE);
                pictureListView.setLayoutManager(new LinearLayoutManager(
                        context,
                        LinearLayoutManager.VERTICAL,
                        false));
                pictureListView.setAdapter(new PictureAdapter(context, picturestrs));
            } else if (!pCuotiRecommdData.getQuestion().equals(pictureListView.getTag())) {
                pictureListView.setTag(pCuotiRecommdData.getQuestion());
                if (!TextUtils.isEmpty(pCuotiRecommdData.getQuestion())) {
                    holder.setVisibility(R.id.questionContent, View.VISIBLE);
                    // Only the first questionJson entry is displayed; its value is either text or
                    // an image address, depending on isText.
                    String questionValue = pCuotiRecommdData.getQuestionJson().get(0).getValue();
                    // For text, &nbsp becomes four spaces and <br/> a newline so a plain TextView
                    // can show it.
                    if (questionValue.contains("&nbsp")) {
                        questionValue = questionValue.replaceAll("&nbsp", "    ");
                    }
                    if (questionValue.contains("<br/>")) {
                        questionValue = questionValue.replaceAll("<br/>", "\n");
                    }
                    if (pCuotiRecommdData.getQuestionJson().get(0).isText()) {
                        holder.setVisibility(R.id.questionImage, View.GONE);
                        holder.setVisibility(R.id.textView, View.VISIBLE);
                        holder.setText(R.id.textView, questionValue);
                    } else {
                        holder.setVisibility(R.id.questionImage, View.VISIBLE);
                        holder.setVisibility(R.id.textView, View.GONE);
                        ImageView imageView = (ImageView) holder.getView(R.id.questionImage);
                        ImageLoader.loadImage(context, questionValue, imageView);
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();
                        // Width is the style width times 1.85 when it is under 100, else times
                        // 1.5, capped at 80% of the screen; for a style width of 80 on a 1080 px
                        // screen that is 80 × 1.85 = 148, below the 864 cap, so 148 is used.
                        int screenWidth = (int) (DisplayUtils.getScreenWidth(context) * 0.8);
                        double rate;
                        if (pCuotiRecommdData.getQuestionJson().get(0).getStyle().getWidth() < 100) {
                            rate = 1.85f;
                        } else {
                            rate = 1.5;
                        }
                        screenWidth = (int) (pCuotiRecommdData.getQuestionJson().get(0).getStyle().getWidth() * rate) > screenWidth ? screenWidth : (int) (pCuotiRecommdData.getQuestionJson().get(0).getStyle().getWidth() * rate);
                        params.width = screenWidth;
                        // Example: style 200x100, rate 1.5, 1080 px screen gives cap 864. The
                        // width is 300 and the height is 300/200*100 = 150.
                        params.height = (int) ((screenWidth * 1f / pCuotiRecommdData.getQuestionJson().get(0).getStyle().getWidth() * 1f) * pCuotiRecommdData.getQuestionJson().get(0).getStyle().getHeight());
                        imageView.setLayoutParams(params);
                    }
                } else {
                    holder.setVisibility(R.id.questionContent, View.GONE);
                }

                // Built only in this branch, so rows that have split pictures never show child
                // questions.
                if (strs.size() > 0) {
                    holder.setVisibility(R.id.childQuestionList, View.VISIBLE);
                    textListView.setLayoutManager(new LinearLayoutManager(
                            context,
                            LinearLayoutManager.VERTICAL,
                            false));
                    textListView.setAdapter(new TextAdapter(context, strs));
                }
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, PCuotiData item, int position) {
            holder.setViewClickListener(R.id.questionContent, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picture address sits between single quotes in the question text
                    String[] picUrls = item.getRecommdData().getQuestion().split("'");
                    // Three or more pieces mean index 1 lies between two quotes; for <img
                    // src='a.png'/> the pieces are <img src=, a.png and />, so a.png is opened,
                    // while text with no quotes does nothing.
                    if (picUrls.length > 2) {
                        DialogHelper.createPhotoViewDialog(context, picUrls[1]).show();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Renders each child question string as HTML through HtmlImageUtil, passing 310 as its last
     * argument; an empty string hides the row's text view, and rows take no taps.
     */
    public class TextAdapter extends BaseRecyclerAdapter<String> {


        public TextAdapter(Context context, List<String> tags) {
            super(context, R.layout.item_sub_question_text, tags);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, String item, int position) {

            TextView textView = (TextView) holder.getView(R.id.text_question);
            if (!TextUtils.isEmpty(item)) {
                textView.setVisibility(View.VISIBLE);
                HtmlImageUtil.setHtmlText(RevisionQuestionDetailActivity.this, textView, item, 310);
            } else {
                textView.setVisibility(View.GONE);
            }
        }

        @Override
        public void convertItem(CommonViewHolder holder, String item, int position) {

        }
    }
    /**
     * Shows each split picture full width, rounded, and opens it in a photo dialog when tapped.
     */
    private class PictureAdapter extends BaseRecyclerAdapter<PCuotiRecommdData.SplitPictureImgListBean> {

        public PictureAdapter(Context context, List<PCuotiRecommdData.SplitPictureImgListBean> datas) {
            super(context, R.layout.item_review_question_detail, datas);
        }

        @Override
        public void convertItemExtra(CommonViewHolder holder, PCuotiRecommdData.SplitPictureImgListBean item, int position) {
            ImageView imageView = (ImageView) holder.getView(R.id.imageView);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            // Width is the screen width minus 30 dp, and matched is used as a width-to-height
            // ratio, so a 1050 px width with matched 1.5 gives a height of 700; matched must be a
            // numeric string for Float.parseFloat.
            params.width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dp2px(context, 30.0F);
            float matched = Float.parseFloat(item.getMatched());
            // A zero or negative ratio falls back to a fixed 300 px height instead of dividing by
            // it.
            if (matched <= 0) {
                params.height = 300;
            } else {
                params.height = (int) (params.width / matched);
            }
            imageView.setLayoutParams(params);
            // Loaded with a 10 dp corner radius after the size is set, so the image fills the
            // computed box.
            ImageLoader.loadRoundImage(context, DisplayUtils.dp2px(context, 10.0F), item.getImageUrl(), (ImageView) holder.getView(R.id.imageView));
        }

        @Override
        public void convertItem(CommonViewHolder holder, PCuotiRecommdData.SplitPictureImgListBean item, int position) {
            holder.setViewClickListener(R.id.imageView, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogHelper.createPhotoViewDialog(context, item.getImageUrl()).show();
                }
            });
        }
    }

    /**
     * The on-screen back button finishes the activity, the same as the hardware back key.
     */
    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
