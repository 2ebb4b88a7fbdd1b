/*
 * Lets a parent rate either a course or a teacher's correction of a homework, with stars and text
 * labels. onCreate picks the mode from the intent type. Either load stores its reply in response
 * and posts refreshRunnable, which calls showAssessment. showAssessment decides whether the item
 * was already judged, sets the stars and collects the label groups into labelDataList.
 * showLabelsByLevel and addLabelViews then draw the labels for one star level. When not judged,
 * taps fill selectedLabels, and the toolbar's right action sends rating and labels to the current
 * mode's endpoint.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.model.ResponseResult;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CourseAssessmentData;
import com.bralavio.fullparent.Parent.Data.CourseAssessmentLableData;
import com.bralavio.fullparent.Parent.Data.CourseAssessmentLableDetailData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.NetworkUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.Utils.ToastUtils;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.RatingStarView;

import log.Logger;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

public class POneCommentActivity extends BaseActivity {

    private CommenToolBar toolBar;
    private RatingStarView ratingView;
    private FlexboxLayout labelContainer;
    /**
     * Latest assessment reply, written by either load callback and read when the posted
     * refreshRunnable executes.
     */
    private ResponseResult response;
    /**
     * True when the server reports isJudge 1. In that case stars and labels are read-only and the
     * toolbar action only shows a toast.
     */
    private boolean judged;
    private Context context;

    private List<CourseAssessmentLableDetailData> detailList = new ArrayList<CourseAssessmentLableDetailData>();
    private List<CourseAssessmentLableData> labelDataList = new ArrayList<>();

    /**
     * Created during activity construction on the main thread, so posted runnables run on the main
     * thread's message queue.
     */
    private Handler handler = new Handler();
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            showAssessment(response);
        }
    };

    /**
     * Set only in feedback mode; in course mode it stays null.
     */
    private String homeworkId;
    private String courseId;
    /**
     * Chooses which load onCreate runs and which submit the toolbar click calls.
     */
    private boolean isFeedback;

    /**
     * Names of the labels the user has toggled on. addLabelViews empties it on every redraw, so
     * changing the star level drops earlier picks.
     */
    private List<String> selectedLabels = new ArrayList<>();

    /**
     * 提交评价
     */
    private void submitFeedback(){
        // The value read from the "courseId" extra is sent under the key "teacherId". Only a
        // "success" status closes the screen; otherwise the server message is toasted and the
        // screen stays open for another try.
        Map<String,Object> map = new HashMap<>();
        map.put("teacherId", courseId);
        map.put("homeworkId",homeworkId);
        map.put("level",ratingView.getRating());
        map.put("labelList",selectedLabels);
        ApiClient.getInstance().getApiService().assessCorrectTeacher(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>ioMain())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        if ("success".equals(data.getStatus())) {
                            finish();
                        }else {
                            ToastUtils.showToast(context,data.getMsg());
                        }
                    }
                },new ErrorConsumer(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        ToastUtils.showToast(context,getString(R.string.string_networkError));
                    }
                });
    }

    private void submitCourseComment(){
        // Does nothing without a courseId. Its keys "lever" and "lableList" are spelled
        // differently from submitFeedback's and are sent exactly as written. Any code except "000"
        // finishes the screen; a "000" reply or a failure leaves it open with only a log line.
        if (TextUtils.isEmpty(courseId)){
            return;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("courseId",courseId);
        map.put("lever",ratingView.getRating());
        map.put("lableList",selectedLabels);
        ApiClient.getInstance().getApiService().upCourseAssessment(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>ioMain())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult data) throws Exception {
                        Logger.info("POneCommentActivity", "commit: data = " + data);
                        if ("000".equals(data.getCode())) {
                            return;
                        }
                        finish();
                    }
                },new ErrorConsumer(){
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        super.accept(throwable);
                        Logger.info("POneCommentActivity", "commit: throwable = " + throwable.getMessage());
                    }
                });
    }

    /**
     * 获取评价信息
     */
    private void loadFeedbackData(){
        // Feedback-mode load. It uses the same getCourseAssessment call as course mode but sends
        // teacherId and homeworkId, uses ioMainNoError instead of ioMain, and has no
        // empty-courseId guard.
        Map<String,Object> map = new HashMap<>();
        map.put("teacherId",courseId);
        map.put("homeworkId",homeworkId);
        ApiClient.getInstance().getApiService().getCourseAssessment(UserPrefs.getToken(), NetworkUtils.mapToJsonBody(map))
                .compose(ApiClient.<ResponseResult>ioMainNoError())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult data) throws Exception {
                                   response = data;
                                   handler.post(refreshRunnable);
                               }
                           }
                        , new ErrorConsumer() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                            }
                        });
    }

    private void loadCourseAssessment(){
        if (TextUtils.isEmpty(courseId)) return;
        Map<String,Object> map = new HashMap<>();
        map.put("courseId",courseId);
        // Here the body is built with Gson and an okhttp JSON media type, not through
        // NetworkUtils.mapToJsonBody.
        String json = gson.toJson(map);
        okhttp3.RequestBody body = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().getApiService().getCourseAssessment(UserPrefs.getToken(), body)
                .compose(ApiClient.<ResponseResult>ioMain())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                               @Override
                               public void accept(ResponseResult data) throws Exception {
                                   Logger.info("POneCommentActivity","accept: data = " + data.toString());
                                   response = data;
                                   handler.post(refreshRunnable);
                               }
                           }
                        , new ErrorConsumer() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                super.accept(throwable);
                                Logger.info("POneCommentActivity","accept: throwable = " + throwable.getMessage());
                            }
                        });
    }

    private void initViews(){
        toolBar = findViewById(R.id.toolBar_POneComment);
        labelContainer = findViewById(R.id.fl_POneComment_labelContainer);
        ratingView = findViewById(R.id.starView_POneComment);

        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info("POneCommentActivity", "onClick: " + ratingView.getRating());
                // 已经评论过则只提示
                if (judged){
                    Toast.makeText(POneCommentActivity.this,getString(R.string.message_judged),Toast.LENGTH_SHORT).show();
                }else {
                    if (isFeedback){
                        // 提交本次课程的评价
                        submitFeedback();
                    }else {
                        // 课程评价
                        submitCourseComment();
                    }
                }
            }
        });
    }

    /**
     * 根据响应设置界面
     * @param response
     */
    private void showAssessment(ResponseResult response){
        // A "000" code or missing data leaves the screen as inflated: no stars, no labels and the
        // toolbar action unchanged.
        String code = response.getCode();
        if ("000".equals(code)) {
            return;
        }
        JsonObject data = response.getData();
        if (data == null) return;
        CourseAssessmentData assessmentData = gson.fromJson(data, CourseAssessmentData.class);
        if (assessmentData == null) return;
        // 是否显示评论按钮
        if (assessmentData.getIsJudge() == 1){
            judged = true;
        }else {
            // 不显示已经评论过，评论按钮展示
            judged = false;
        }
        if (judged){
            toolBar.setRightTextVisibility(View.GONE);
        }else {
            toolBar.setRightTextVisibility(View.VISIBLE);
        }
        int lever;
        // judgeLever must be empty or a decimal integer string, since parseInt throws otherwise.
        // Empty gives level 0, which only matters when judged, where it picks the label group for
        // level 0.
        String judgeLever = assessmentData.getJudgeLever();
        // 有评分时设置星级
        if (!TextUtils.isEmpty(judgeLever)){
            lever = Integer.parseInt(judgeLever);
            ratingView.setRating(lever);
        }else {
            lever = 0;
        }
        // 遍历labels把所有二级标签收集起来
        JsonElement labelList = assessmentData.getLabelList();
        if ( labelList != null && labelList.isJsonArray()) {
            JsonArray array = labelList.getAsJsonArray();
            // Each group carries its own lever and label array. Groups are appended to
            // labelDataList, never replaced.
            for (JsonElement e : array) {
                CourseAssessmentLableData labelData = gson.fromJson(e, CourseAssessmentLableData.class);
                labelDataList.add(labelData);
            }
        }
        // 展示评论界面
        if (judged){
            // Judged: shows the labels for the saved level with their stored selection and locks
            // the stars.
            showLabelsByLevel(lever);
            ratingView.setEnableSelectRating(false);
        }else {
            // Not judged: starts on level 5 and redraws the labels on each star-view click. The
            // rating is cast to int, so a fractional rating such as 3.5 selects level 3.
            showLabelsByLevel(5);
            ratingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int level = (int) ratingView.getRating();
                    showLabelsByLevel(level);
                }
            });
        }
    }

    /**
     * Collects the detail labels of every group whose lever parses to level, and redraws after
     * each matching group. With two groups at one level, the second draw shows both groups'
     * labels. Each group's lever must be a decimal integer string, or parseInt throws.
     */
    private void showLabelsByLevel(int level){
        detailList.clear();
        for (CourseAssessmentLableData data : labelDataList) {
            if (Integer.parseInt(data.getLever()) == level) {
                JsonElement label = data.getLabel();
                if (label != null && label.isJsonArray()) {
                    JsonArray labelArray = label.getAsJsonArray();
                    for (JsonElement ae : labelArray) {
                        CourseAssessmentLableDetailData labelDetailData = gson.fromJson(ae, CourseAssessmentLableDetailData.class);
                        detailList.add(labelDetailData);
                    }
                    addLabelViews(detailList, labelContainer);
                }
            }
        }
    }

    /**
     * 添加标签View
     * @param list
     * @param container
     */
    private void addLabelViews(List<CourseAssessmentLableDetailData> list, FlexboxLayout container){
        // Rebuilds the container from scratch and empties selectedLabels, so any earlier selection
        // is lost on each redraw.
        container.removeAllViews();
        selectedLabels.clear();
        for (int i = 0; i < list.size(); i++) {
            String labelName = list.get(i).getLabelName();
            TextView labelView = new TextView(POneCommentActivity.this);
            labelView.setBackground(getResources().getDrawable(R.drawable.sl_bg_ptwo_comment_label));
            labelView.setTextColor(Color.parseColor("#7C819D"));
            // Judged mode shows the stored selection. Otherwise every label starts unselected and
            // gets a toggle listener below.
            if (judged){
                labelView.setSelected(list.get(i).isSelected());
            }else {
                labelView.setSelected(false);
            }
            labelView.setText(labelName);
            labelView.setTextSize(12);
            labelView.setPadding(DisplayUtils.dp2px(this,20),0,DisplayUtils.dp2px(this,20),0);
            labelView.setGravity(Gravity.CENTER);
            if (!judged){
                labelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keeps selectedLabels in step with the view. Selecting adds the name and
                        // turns the text red. Deselecting removes one occurrence of the name and
                        // restores the grey text.
                        if (!labelView.isSelected()) {
                            labelView.setTextColor(Color.parseColor("#FF6465"));
                            labelView.setSelected(true);
                            selectedLabels.add(labelName);
                        } else {
                            selectedLabels.remove(labelName);
                            labelView.setTextColor(Color.parseColor("#7C819D"));
                            labelView.setSelected(!labelView.isSelected());
                        }
                        Logger.info("POneCommentActivity", "onClick: commitLabelList = " + selectedLabels);
                    }
                });
            }
            // Runs after the judged and click setup, so a label flagged active is drawn selected
            // and red in either mode, overriding the stored selection.
            if (list.get(i).getActive() == 1){
                labelView.setTextColor(Color.parseColor("#FF6465"));
                labelView.setSelected(true);
            }
            // The width wraps the content; the height is fixed at 31dp.
            container.addView(labelView,ViewGroup.LayoutParams.WRAP_CONTENT,DisplayUtils.dp2px(this,31));
            ViewGroup.LayoutParams params = labelView.getLayoutParams();
            // addView(view, width, height) builds the params from the container's defaults, so in
            // a FlexboxLayout they are its own params. The 12dp left and 9dp top margins space the
            // labels apart.
            if (params instanceof FlexboxLayout.LayoutParams) {
                FlexboxLayout.LayoutParams labelParams = (FlexboxLayout.LayoutParams) params;
                labelParams.setMargins(DisplayUtils.dp2px(this, 12), DisplayUtils.dp2px(this, 9), 0, 0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_one_comment);
        // Kept for the toasts shown inside request callbacks.
        context = this;
        initViews();
        Intent intent = getIntent();
        if (intent != null){
            courseId = intent.getStringExtra("courseId");
        }
        // The intent's type field serves as a mode marker. Only "PFeedbackActivity" selects
        // feedback mode; any other or missing type falls through to course mode.
        if (!TextUtils.isEmpty(intent.getType()) && "PFeedbackActivity".equals(intent.getType())) {
            toolBar.setTitleText(getString(R.string.string_feedback));
            isFeedback = true;
            // 评价
            homeworkId = intent.getStringExtra("homeworkId");
            loadFeedbackData();
        }else {
            isFeedback = false;
            // 课程评价
            loadCourseAssessment();
        }
    }

}
