/*
 * Shows a teacher's correction feedback for one day's homework in one subject. onCreate stores the
 * context, and initViews binds the views and starts a loading animation. loadCorrectDetail then
 * posts vipId, subject and date and hands a successful reply, parsed as FeedbackData.CorrectList,
 * to showCorrectList. That method decides which sections are visible: homework items, teacher
 * comments, wrong items, related knowledge points and a numbered list of unfinished tasks. The
 * subject is the launching intent's type, used for both the request and the toolbar title, and the
 * teacher id kept from the reply lets the parent open the teacher comment screen.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter2.CommentAdapter;
import app.adapter2.HomeworkAdapter;
import app.adapter2.RelateKnowledgeAdapter;
import app.adapter2.WrongItemAdapter;
import app.model.ResponseResult;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CommentData;
import com.bralavio.fullparent.Parent.Data.FeedbackData;
import com.bralavio.fullparent.Parent.Data.ZuoyeMohuData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.GifView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import log.Logger;

import rxcallback.ResponseConsumer;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

public class PJobDetailActivity extends BaseActivity {

    private RecyclerView homeworkRecyclerView, commentRecyclerView, knowledgeRecyclerView, wrongItemRecyclerView;
    private TextView homeworkTimeText;
    private TextView unfinishedText;
    private ImageView statusImage;
    private TextView statusText;
    private LinearLayout unfinishedLayout;
    private LinearLayout commentLayout;
    private LinearLayout noCorrectionLayout;
    private LinearLayout knowledgeLayout;
    private LinearLayout successLayout, failureLayout;
    private RelativeLayout wrongItemLayout;
    private RelativeLayout loadingLayout;
    private LinearLayout homeworkLayout;
    private SVGAImageView loadingAnimation;
    private LinearLayout teacherCommentLayout;
    /**
     * Filled by showCorrectList; until then, clicks on the teacher comment layout do nothing.
     */
    private String teacherId;
    private LinearLayout contentLayout;
    private HomeworkAdapter homeworkAdapter;
    private CommentAdapter commentAdapter;
    private RelateKnowledgeAdapter knowledgeAdapter;
    private CommenToolBar toolBar;
    /**
     * Set to this in onCreate before initViews, which passes it to layout managers, adapters and
     * the SVGA parser.
     */
    private Context context;
    private boolean currentIsMain;
    private String logTag = "PJobDetailActivity";
    private GifView placeholderGif;

    /**
     * A null correctList only logs, so every section keeps the state set in the layout.
     */
    private void showCorrectList(final FeedbackData.CorrectList correctList) {
        if (correctList == null) {
            Logger.error(logTag, "correctList is null ");
        } else {
            Logger.error(logTag, "correctList:" + correctList.toString());
            teacherId = correctList.getCorrectTeacherId();
            // A null or empty time clears the label rather than showing the text "null".
            if (TextUtils.isEmpty(correctList.getHomeworkTime())) {
                homeworkTimeText.setText("");
            } else {
                homeworkTimeText.setText(correctList.getHomeworkTime() + "");
            }
            List<ZuoyeMohuData> homeworkList = new ArrayList<>();
            //有状态为0的作业时置为false
            boolean isRightFlag = true;
            if (correctList.getHomeworkList() != null) {
                for (JsonElement item : correctList.getHomeworkList()) {
                    ZuoyeMohuData homework = BaseActivity.gson.fromJson(item, ZuoyeMohuData.class);
                    // Once a homework with status 0 is found, the flag stays false: statuses 1, 0,
                    // 1 give false, 1, 1 give true, and an empty list keeps it true.
                    if (isRightFlag) {
                        if (homework.getStatus() == 0) {
                            isRightFlag = false;
                        }
                    }
                    homeworkList.add(homework);
                }
            }
            // With no homework items, both the section header and its list are hidden.
            if (homeworkList.size() < 1) {
                homeworkLayout.setVisibility(View.GONE);
                homeworkRecyclerView.setVisibility(View.GONE);
            } else {
                homeworkLayout.setVisibility(View.VISIBLE);
                homeworkRecyclerView.setVisibility(View.VISIBLE);
                // A new adapter is built on each call rather than updating an existing one.
                homeworkAdapter = new HomeworkAdapter(context, homeworkList);
                homeworkRecyclerView.setAdapter(homeworkAdapter);
            }

            // Status 0 returns early, so the comment, wrong-item and unfinished sections are not
            // touched and keep their layout state.
            if (correctList.getCorrectionStatus() == 0) {
                //未批改
                teacherCommentLayout.setVisibility(View.GONE);
                knowledgeLayout.setVisibility(View.GONE);
                noCorrectionLayout.setVisibility(View.VISIBLE);
                statusImage.setImageResource(R.mipmap.pic_basic_wupgph);
                statusText.setText(getString(R.string.text_feedback_no_correction));
                statusText.setVisibility(View.VISIBLE);
                return;
            } else {
                //已批改
                //评语列表
                List<CommentData> audioList = new ArrayList<>();
                // A null comment list is treated like an empty one and hides the comment section.
                if (correctList.getHomeworkCommentList() != null) {
                    for (JsonElement item : correctList.getHomeworkCommentList()) {
                        CommentData audio = BaseActivity.gson.fromJson(item, CommentData.class);
                        audioList.add(audio);
                    }
                }
                if (audioList.size() < 1) {
                    commentLayout.setVisibility(View.GONE);
                } else {
                    commentLayout.setVisibility(View.VISIBLE);
                    commentAdapter = new CommentAdapter(context, audioList);
                    commentRecyclerView.setAdapter(commentAdapter);
                }
                //错题列表
                List<FeedbackData.WrongItemList> wrongItemList = new ArrayList<>();
                if (correctList.getWrongItemList() != null) {
                    for (JsonElement item : correctList.getWrongItemList()) {
                        FeedbackData.WrongItemList wrongItem = BaseActivity.gson.fromJson(item, FeedbackData.WrongItemList.class);
                        wrongItemList.add(wrongItem);
                    }
                }
                // WrongItemAdapter also receives the recycler view it is attached to.
                if (wrongItemList.size() > 0) {
                    wrongItemLayout.setVisibility(View.VISIBLE);
                    WrongItemAdapter wrongItemAdapter = new WrongItemAdapter(context, wrongItemList, wrongItemRecyclerView);
                    wrongItemRecyclerView.setAdapter(wrongItemAdapter);
                } else {
                    wrongItemLayout.setVisibility(View.GONE);
                }
                //相关知识点列表
                List<FeedbackData.RelateKnowledge> relateKnowledgeList = new ArrayList<>();
                if (correctList.getRelateKnowledgeList() != null) {
                    for (JsonElement item : correctList.getRelateKnowledgeList()) {
                        FeedbackData.RelateKnowledge relateKnowledge = BaseActivity.gson.fromJson(item, FeedbackData.RelateKnowledge.class);
                        relateKnowledgeList.add(relateKnowledge);
                    }
                }
                if (relateKnowledgeList.size() < 1) {
                    knowledgeLayout.setVisibility(View.GONE);
                    // When there are no knowledge points, comments or wrong items and at least one
                    // homework has status 0, the no-correction block and its text are hidden and
                    // the image is switched.
                    if (audioList.size() < 1 && wrongItemList.size() < 1 && !isRightFlag) {
                        noCorrectionLayout.setVisibility(View.GONE);
                        statusImage.setImageResource(R.mipmap.icon_share_blue);
                        statusText.setText(getString(R.string.text_feedback_no_correction));
                        statusText.setVisibility(View.GONE);
                    }
                } else {
                    // Having knowledge points always hides the no-correction block.
                    noCorrectionLayout.setVisibility(View.GONE);
                    knowledgeLayout.setVisibility(View.VISIBLE);
                    knowledgeAdapter = new RelateKnowledgeAdapter(context, relateKnowledgeList);
                    knowledgeRecyclerView.setAdapter(knowledgeAdapter);

                }
                // The content layout is shown only when wrong items or knowledge points exist;
                // comments alone do not make it visible.
                if (relateKnowledgeList.size() < 1 && wrongItemList.size() < 1) {
                    contentLayout.setVisibility(View.GONE);
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                }

            }
            // Reached only for corrected feedback; a null or empty list hides the unfinished
            // section.
            if (correctList.getUnfinishedList() == null || correctList.getUnfinishedList().size() < 1) {
                Logger.error(logTag, "UnfinishedListis empty");
                unfinishedLayout.setVisibility(View.GONE);
            } else {
                unfinishedLayout.setVisibility(View.VISIBLE);
                StringBuilder sb = new StringBuilder();
                int i = 0;
                for (JsonElement item : correctList.getUnfinishedList()) {
                    i++;
                    //序号补零为两位
                    if (i < 10) {
                        // Items 1 to 9 get a leading zero ("01.") and later ones print as they are
                        // ("10.", "100."); each line ends with a newline.
                        sb.append("0" + i + ".");
                    } else {
                        sb.append(i + ".");
                    }
                    // Each entry is read with getAsString, so it must be a JSON primitive.
                    sb.append(item.getAsString());
                    sb.append("\n");
                }
                if (!TextUtils.isEmpty(sb.toString())) {
                    // Drops the final newline: ["Read","Copy"] builds "01.Read\n02.Copy\n" and
                    // displays "01.Read\n02.Copy".
                    unfinishedText.setText(sb.toString().substring(0, sb.toString().length() - 1));
                } else {
                    unfinishedText.setText(R.string.text_comment_no);
                }
            }

        }
    }


    //加载批改详情
    private void loadCorrectDetail() {
        // vipId comes from stored preferences, subject from the launching intent's type and date
        // from its "task_date" extra.
        Map<String, Object> params = new HashMap<>();
        params.put("vipId", UserPrefs.getVipId());
        params.put("subject", getIntent().getType());
        params.put("date", getIntent().getStringExtra("task_date"));
        ApiClient.getInstance().getApi().getCorrectDetail(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(params))
                .compose(ApiClient.<ResponseResult>applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        // The loading overlay is hidden before any check, so it disappears even
                        // when the reply has no data.
                        loadingLayout.setVisibility(View.GONE);
                        Logger.debug(logTag, "correctDetail:" + responseResult.toString());

                        // A reply without data returns here, leaving both the success and failure
                        // layouts unchanged.
                        if (responseResult.getData() == null) {
                            return;
                        }
                        // Success is judged by the status string "success"; any other status only
                        // shows the server message as a toast.
                        if ("success".equals(responseResult.getStatus())) {
                            JsonObject data = responseResult.getData();
                            if (data != null) {
                                successLayout.setVisibility(View.VISIBLE);
                                failureLayout.setVisibility(View.GONE);
                                FeedbackData.CorrectList correctList = BaseActivity.gson.fromJson(data, FeedbackData.CorrectList.class);
                                showCorrectList(correctList);
                            } else {
                                successLayout.setVisibility(View.GONE);
                                failureLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            ToastUtils.showToast(context, responseResult.getMsg());
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        super.accept(e);
                        // After the default error handling, a failed request hides the overlay,
                        // shows the failure layout and a disconnection toast.
                        loadingLayout.setVisibility(View.GONE);
                        successLayout.setVisibility(View.GONE);
                        failureLayout.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(context, getString(R.string.net_work_dissconnection));
                    }
                });
    }

    private void initViews() {
        currentIsMain = getIntent().getBooleanExtra("current_is_main", true);
        homeworkRecyclerView = findViewById(R.id.homework_list);
        loadingLayout = findViewById(R.id.loading_layout);
        placeholderGif = findViewById(R.id.placeholder_gif);
        commentRecyclerView = findViewById(R.id.comment_list);
        knowledgeRecyclerView = findViewById(R.id.knowledge_list);
        unfinishedText = findViewById(R.id.unfinished_text);
        toolBar = findViewById(R.id.comment_toolbar);
        unfinishedLayout = findViewById(R.id.unfinished_layout);
        commentLayout = findViewById(R.id.teacher_comment_layout);
        noCorrectionLayout = findViewById(R.id.no_correction);
        statusText = findViewById(R.id.text_no_correction);
        statusImage = findViewById(R.id.img_no_correction);
        knowledgeLayout = findViewById(R.id.knowledge_layout);
        wrongItemRecyclerView = findViewById(R.id.comment_wrong_list);
        successLayout = findViewById(R.id.success_layout);
        failureLayout = findViewById(R.id.failure_layout);
        homeworkLayout = findViewById(R.id.homework_layout);
        wrongItemLayout = findViewById(R.id.wrong_item_layout);
        teacherCommentLayout = findViewById(R.id.check_teacher);
        homeworkTimeText = findViewById(R.id.time_text);
        contentLayout = findViewById(R.id.content_layout);
        // Homework items and teacher comments scroll horizontally.
        homeworkRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        commentRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // The knowledge list refuses vertical scrolling and the wrong-item list has nested
        // scrolling off, so neither scrolls vertically on its own.
        knowledgeRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        wrongItemRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        wrongItemRecyclerView.setNestedScrollingEnabled(false);
        // The title is the subject (the intent type) followed by the feedback label.
        toolBar.setTitleText(getIntent().getType() + getString(R.string.text_correct_feedback));
        placeholderGif.setImageResource(R.drawable.loading_icon);
        loadingAnimation = (SVGAImageView) findViewById(R.id.loading_animation);
        SVGAParser svgaParser = new SVGAParser(context);
        // The animation is decoded from assets; on success it is shown from frame 0 and played,
        // and on a decode error it stays blank.
        svgaParser.decodeFromAssets("loading.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                if (loadingAnimation != null) {
                    loadingAnimation.setVideoItem(videoItem);
                    loadingAnimation.stepToFrame(0, true);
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
        teacherCommentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before the reply arrives, or when the reply had no correcting teacher,
                // are ignored because teacherId is empty.
                if (TextUtils.isEmpty(teacherId)) {
                    return;
                }
                // Passes the teacher id and the subject to PTeacherCommentActivity.
                Intent intent = new Intent(context, PTeacherCommentActivity.class);
                intent.putExtra("teacherId", teacherId);
                intent.putExtra("subject", getIntent().getType());
                startActivity(intent);
            }
        });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pactivity_job_detail);
        // Must be set before initViews, which uses context right away.
        context = this;
        initViews();
        // The detail is requested once per creation; nothing here retries after a failure.
        loadCorrectDetail();


    }


}
