/*
 * Shows today's homework correction for the stored member id: the submitted pictures, a correcting
 * or failed status, or, once corrected, the teacher comments, a pie chart of wrong-question
 * knowledge points and a knowledge list. onCreate reads the intent and builds the views and
 * adapters, and each onResume requests the day's correction detail, so the page reloads when the
 * user comes back from the history screen opened from the toolbar. The response is split into one
 * detail per subject, one is picked with Chinese first, then math, then English, and showData
 * pushes it into the lists the adapters hold by reference.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.opensource.svgaplayer.SVGAImageView;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CommentData;
import com.bralavio.fullparent.Parent.Data.HisTaskData;
import com.bralavio.fullparent.Parent.Data.HwDetailData;
import com.bralavio.fullparent.Parent.Data.HwFeedbackData;
import com.bralavio.fullparent.Parent.Data.PieCartEntity;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DateUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.GifView;
import com.bralavio.fullparent.View.PieChartView;

import app.adapter2.CommentAdapter;
import app.adapter2.KnowledgeAdapter2;
import app.adapter2.WrongItemAdapter2;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import app.model.ResponseResult;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PHwTodayDetailActivity extends BaseActivity {
    private String tag = "PHwTodayDetailActivity";
    private CommenToolBar toolbar;
    /**
     * 本次作业
     */
    private RecyclerView homeworkRecyclerView;
    private CommentAdapter homeworkAdapter;
    /**
     * Bound to homeworkAdapter in initViews; showData clears and refills it so the adapter keeps
     * seeing the same instance.
     */
    private List<CommentData> homeworkList = new ArrayList<>();
    /**
     * 点评
     */
    private RecyclerView commentRecyclerView;
    private CommentAdapter commentAdapter;
    private List<CommentData> commentList = new ArrayList<>();

    private FrameLayout correctingLayout;
    private LinearLayout correctedLayout;
    private ImageView statusImage;
    private TextView statusText;
    /**
     * 本次作业知识点占比
     */
    private PieChartView pieChart;
    private RecyclerView knowledgeRecyclerView;
    private KnowledgeAdapter2 knowledgeAdapter;

    /**
     * Held by knowledgeAdapter as the same object; showData repopulates it with addAll rather than
     * replacing it.
     */
    private List<HwDetailData.WrongQuestionKnowledgeListBean> knowledgeList = new ArrayList<>();
    /**
     * Eight slice colors; slice i takes pieColors[i % 8], so slice index 10 gets pieColors[2] and
     * index 8 would wrap back to the first color.
     */
    private String[] pieColors = {"#54B3EC", "#FDE466", "#FF6465", "#59DD7A", "#EE7D0F", "#0F92EE", "#778ADC", "#F7BA43"};
    private RecyclerView wrongItemRecyclerView;
    private WrongItemAdapter2 wrongItemAdapter;
    private List<HwDetailData.WrongItemListBean> wrongItemList = new ArrayList<>();
    private LinearLayout knowledgeLayout;

    private Context context;
    private RelativeLayout loadingLayout;
    private SVGAImageView svgaImageView;
    private GifView gifView;

    /**
     * 作业批改明细
     */
    private List<HwFeedbackData.CorrectListBean> correctList = new ArrayList<>();
    /**
     * The one detail actually rendered, chosen from the three subject fields below.
     */
    private HwDetailData detailData;
    /**
     * These three subject fields are never cleared before a response is parsed, so a subject
     * absent from a later response keeps the detail from an earlier one.
     */
    private HwDetailData chineseDetail;
    private HwDetailData mathDetail;
    private HwDetailData englishDetail;
    /**
     * Given the Chinese title in onResume when empty.
     */
    private String subject;
    private LinearLayout commentDetailLayout;
    private HisTaskData.SubjectTaskListBean subjectTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_hw_today_detail);
        context = PHwTodayDetailActivity.this;

        readIntentData();

        initViews();

        initPlaceholder();
    }

    /**
     * 找到控件
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        homeworkRecyclerView = findViewById(R.id.recycler_word_list);
        correctingLayout = findViewById(R.id.fl_correct_ing);
        correctedLayout = findViewById(R.id.ll_has_correct);
        statusImage = findViewById(R.id.iv_status);
        statusText = findViewById(R.id.tv_status);
        commentRecyclerView = findViewById(R.id.recycler_comment_list);
        pieChart = findViewById(R.id.pie);
        loadingLayout = findViewById(R.id.rl_loading);
        gifView = findViewById(R.id.progress_loading);
        gifView.setImageResource(R.mipmap.bg_hw_loading);
        svgaImageView = findViewById(R.id.svga);
        SVGAParser svgaLoader = new SVGAParser(context);
        // The SVGA asset is decoded asynchronously; on completion the view is checked for null,
        // and stepToFrame(0, true) shows the first frame and starts playing from it.
        svgaLoader.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity svgaVideoItem) {
                if (svgaImageView != null) {
                    svgaImageView.setVideoItem(svgaVideoItem);
                    svgaImageView.stepToFrame(0, true);
                }
            }

            @Override
            public void onError() {

            }
        }, new SVGAParser.PlayCallback() {
            @Override
            public void onPlay(List<? extends File> list) {

            }
        });
        knowledgeRecyclerView = findViewById(R.id.recycler_knowledge_list);
        wrongItemRecyclerView = findViewById(R.id.recycler_wrong_item_list);
        knowledgeLayout = findViewById(R.id.ll_knowledge);

        toolbar.setRightTextColor(getResources().getColor(R.color.blue_9E));
        // The right-hand toolbar action opens HomeworkHistoryActivity; returning from it triggers
        // onResume, which reloads the detail.
        toolbar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, HomeworkHistoryActivity.class);
                startActivity(intent);
            }
        });

        // Homework pictures and teacher comments both use CommentAdapter in horizontal lists, so
        // showData converts the picture entries to CommentData.
        homeworkAdapter = new CommentAdapter(context, homeworkList);
        homeworkRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        homeworkRecyclerView.setAdapter(homeworkAdapter);
        commentDetailLayout = findViewById(R.id.ll_comment_detail);
        commentAdapter = new CommentAdapter(context, commentList);
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        commentRecyclerView.setAdapter(commentAdapter);

        knowledgeAdapter = new KnowledgeAdapter2(context, knowledgeList);
        knowledgeRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        knowledgeRecyclerView.setAdapter(knowledgeAdapter);

        wrongItemAdapter = new WrongItemAdapter2(context, wrongItemList);
        wrongItemRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        wrongItemRecyclerView.setAdapter(wrongItemAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume sets the default; later resumes keep whatever subject already
        // holds.
        if (TextUtils.isEmpty(subject)) {
            //默认拿到语文提交的作业
            subject = getResources().getString(R.string.title_hw_chinese);
        }
        // Called on every resume, not in onCreate, so the detail is fetched again each time the
        // screen comes to the front.
        loadCorrectDetail();
    }

    /**
     * Loads today's correction details.
     */
    private void loadCorrectDetail() {
        String date = DateUtils.getCurrentDate(null);
        // replaceAll takes a regular expression, hence the escaped dot; an unescaped "." would
        // match every character and turn the whole string into dashes.
        if (date.contains(".")) {
            date = date.replaceAll("\\.","-");
        }
        String currentDate = date;
        // Everything from the first space on is dropped, so a value with a time part keeps only
        // its date part; a value without a space is sent unchanged.
        if (currentDate.contains(" ")) {
            currentDate = date.substring(0,date.indexOf(" "));
        }
        Map<String, Object> map = new HashMap<>();
        map.put("vipId", UserPrefs.getVipId());
        map.put("date", currentDate);
        rxnet.ApiClient.getInstance().getService().getCorrectDetail(
                UserPrefs.getToken(),
                NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void onResponse(ResponseResult data) throws Exception {
                        Logger.d(tag, "correctDetail data=" + data);
                        // Hidden before the status check so the overlay goes away for success and
                        // non-success statuses alike.
                        loadingLayout.setVisibility(View.GONE);
                        if ("success".equals(data.getStatus())) {
                            HwFeedbackData feedbackData = gson.fromJson(data.getData(), HwFeedbackData.class);
                            correctList = feedbackData.getCorrectList();
                            // A null or empty correctList skips the split; detailData then keeps
                            // any earlier value, and showData runs only if one exists.
                            if (correctList!=null && correctList.size()>0) {
                                for (HwFeedbackData.CorrectListBean correctListBean : correctList) {
                                    // A Gson round trip converts the bean: it is written to JSON
                                    // and read back as HwDetailData, so only fields with matching
                                    // JSON names carry over and the rest keep their defaults.
                                    HwDetailData hwDetailData = gson.fromJson(gson.toJson(correctListBean), HwDetailData.class);
                                    Logger.i(tag, "correctDetail correctList hwDetailData=" + hwDetailData.toString());
                                    // Subjects are matched against the localized string resources,
                                    // so a server subject must equal one of those three strings
                                    // exactly; any other subject is skipped, and when two entries
                                    // share a subject the later one wins.
                                    if (hwDetailData.getSubject().equals(getResources().getString(R.string.title_hw_chinese))) {
                                        chineseDetail = hwDetailData;
                                    } else if (hwDetailData.getSubject().equals(getResources().getString(R.string.title_hw_math))) {
                                        mathDetail = hwDetailData;
                                    } else if (hwDetailData.getSubject().equals(getResources().getString(R.string.title_hw_english))) {
                                        englishDetail = hwDetailData;
                                    }
                                }
                            }
                            // With only math and English present, math is shown; English is used
                            // only when neither of the others exists.
                            if (chineseDetail!=null) {
                                detailData = chineseDetail;
                            } else if (mathDetail!=null) {
                                detailData = mathDetail;
                            } else if (englishDetail!=null) {
                                detailData = englishDetail;
                            }
                            if (detailData!=null) {
                                showData(detailData);
                            }
                        } else {
                            // Prefixing "" turns a null message into the text "null" rather than
                            // handing null to the toast.
                            ToastUtils.showToast(context, ""+data.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError(Throwable throwable) throws Exception {
                        Logger.d(tag, "correctDetail throwable=" + throwable);
                        super.onError(throwable);
                        // On a request error the overlay is hidden and a generic message shown;
                        // views filled by an earlier load keep their content.
                        loadingLayout.setVisibility(View.GONE);
                        ToastUtils.showToast(context,
                                getString(R.string.anomalies_occur));
                    }
                });
    }

    /**
     * The homework strip is always refreshed; comments, pie and knowledge list are rebuilt only
     * when the correction status is neither 0 nor 7, and in those two states the corrected layout
     * is hidden and those lists are left as they were.
     */
    private void showData(HwDetailData data) {
        Logger.i(tag, "showData hwDetailData=" + data.toString());
        //本次作业
        homeworkList.clear();
        if (data.getHomeworkList()!=null && data.getHomeworkList().size()>0) {
            for (HwDetailData.HomeworkListBean bean : data.getHomeworkList()) {
                CommentData commentData = gson.fromJson(gson.toJson(bean), CommentData.class);
                // The picture URL is copied into the comment-URL field, so each picture entry
                // carries its image in the same field that comment entries use.
                commentData.setHomeworkCommentUrl(bean.getHomeworkPictureUrl());
                homeworkList.add(commentData);
            }
        }
        homeworkAdapter.notifyDataSetChanged();
        //作业点评
        if (data.getCorrectionStatus()==0) {
            correctingLayout.setVisibility(View.VISIBLE);
            correctedLayout.setVisibility(View.GONE);
            statusImage.setImageResource(R.mipmap.bg_hw_ing);
            statusText.setText(getString(R.string.homework_correcting));
        } else if (data.getCorrectionStatus()==7) {
            correctingLayout.setVisibility(View.VISIBLE);
            correctedLayout.setVisibility(View.GONE);
            statusImage.setImageResource(R.mipmap.bg_hw_failure);
            statusText.setText(getString(R.string.homework_correct_failure));
        } else {
            correctingLayout.setVisibility(View.GONE);
            correctedLayout.setVisibility(View.VISIBLE);
            commentList.clear();
            // A null comment list leaves commentList empty after the clear, and the adapter is
            // still notified.
            if (data.getHomeworkCommentList()!=null) {
                for (HwDetailData.HomeworkCommentListBean listBean : data.getHomeworkCommentList()) {
                    CommentData commentData = gson.fromJson(gson.toJson(listBean), CommentData.class);
                    commentList.add(commentData);
                }
            }
            commentAdapter.notifyDataSetChanged();
            //知识点饼图
            showKnowledgePie(data.getWrongQuestionKnowledgeList());
            //知识点列表
            knowledgeList.clear();
            if (data.getWrongQuestionKnowledgeList()!=null && data.getWrongQuestionKnowledgeList().size()>0) {
                knowledgeList.addAll(data.getWrongQuestionKnowledgeList());
            }
            // The whole knowledge section is hidden when there are no wrong-question knowledge
            // points.
            if (knowledgeList.size() > 0) {
                knowledgeLayout.setVisibility(View.VISIBLE);
                knowledgeAdapter.notifyDataSetChanged();
            } else {
                knowledgeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 本次作业知识点饼图
     */
    private void showKnowledgePie(List<HwDetailData.WrongQuestionKnowledgeListBean> list) {
        if (list!=null && list.size()>0) {
            pieChart.setVisibility(View.VISIBLE);
            List<PieChartView.PieItem> data = new ArrayList<PieChartView.PieItem>();
            for(int i =0;i<list.size();i++) {
                HwDetailData.WrongQuestionKnowledgeListBean listBean = list.get(i);
                if (listBean!=null) {
                    PieCartEntity entity = new PieCartEntity();
                    entity.setDescription(listBean.getKnowledgeName());
                    entity.setValue((float) listBean.getWrongQuestionProportion());
                    entity.setColor(pieColors[i % pieColors.length]);
                    data.add(entity);
                }
            }
            // A last slice whose index is a multiple of the palette size takes the next color
            if ((data.size()-1) % pieColors.length == 0) {
                PieCartEntity entity = new PieCartEntity();
                entity.setDescription(list.get(data.size() - 1).getKnowledgeName());
                entity.setValue((float) list.get(data.size() - 1).getWrongQuestionProportion());
                // Inside this branch (data.size()-1) % pieColors.length is 0, so the index always
                // comes out as 1.
                entity.setColor(pieColors[(data.size()-1) % pieColors.length + 1 ]);
                data.set(data.size() - 1, entity);
            }
            pieChart.setData(data);
            pieChart.setTitleText("");
            pieChart.setClick(false);
            pieChart.setAnimEnable(false);
            pieChart.setSelectable(false);
        } else {
            pieChart.setVisibility(View.GONE);
        }
    }

    private void readIntentData() {
        Intent intent = getIntent();
        // getSerializableExtra returns null when no "data" extra was passed; the cast expects the
        // sender to have put a SubjectTaskListBean there.
        subjectTask = (HisTaskData.SubjectTaskListBean) intent.getSerializableExtra("data");

    }

    private void initPlaceholder() {
    }

}
