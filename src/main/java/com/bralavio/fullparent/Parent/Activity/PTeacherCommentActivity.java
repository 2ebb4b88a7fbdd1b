/*
 * Shows a parent the rating and labels for one teacher and lets them submit an assessment if none
 * exists yet. onCreate reads the teacher id and subject from the intent and posts them to the
 * server; the reply goes to applyAssessment. applyAssessment sets the judged flag, the star rating
 * and the full list of label groups. filterLabels then picks the group whose level matches the
 * stars, and addLabelViews draws it as tappable chips. Tapped chip names gather in selectedLabels,
 * which submitComment sends with the star rating when the toolbar's right button is pressed.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CourseAssessmentData;
import com.bralavio.fullparent.Parent.Data.CourseAssessmentLableData;
import com.bralavio.fullparent.Parent.Data.CourseAssessmentLableDetailData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.RatingStarView;

import app.model.ResponseResult;
import log.Logger;
import rxcallback.ResponseConsumer;
import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parent 学生-> 老师评价
 */
public class PTeacherCommentActivity extends BaseActivity {

    private static final String TAG = "PTeacherCommentActivity";

    private CommenToolBar toolBar;
    private RatingStarView ratingStarView;
    private FlexboxLayout labelLayout;

    //老师id
    private String teacherId;

    //评价的相关标签
    private List<CourseAssessmentLableDetailData> labelDetails = new ArrayList<>();
    /**
     * Every label group from the server, one per level; it is only ever appended to, and
     * filterLabels reads it to rebuild labelDetails.
     */
    private List<CourseAssessmentLableData> labelDataList = new ArrayList<>();
    //选择的评价标签
    private List<String> selectedLabels = new ArrayList<>();
    /**
     * Set only from the server reply; until that arrives it is false, so the toolbar button
     * submits.
     */
    private boolean judged;//是否评价过了
    private String subject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_teacher_comment_activity);
        // Views are bound before the request starts, because the response callback writes to the
        // toolbar, stars and label layout.
        initViews();
        Intent intent = getIntent();
        if (intent != null) {
            teacherId = intent.getStringExtra("teacherId");
            subject = intent.getStringExtra("subject");
        }
        // Does nothing when the intent carried no teacherId, leaving the screen with its layout
        // defaults.
        loadCommentData();
    }

    private void initViews() {
        toolBar = findViewById(R.id.tool_bar);
        labelLayout = findViewById(R.id.labelLayout);
        ratingStarView = findViewById(R.id.rating);

        toolBar.setTitleText(getString(R.string.comments_teachers));
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log(TAG, "onClick: " + ratingStarView.getRating());
                // Guards the button in case it is pressed before applyAssessment has hidden it.
                if (judged) {
                    Toast.makeText(PTeacherCommentActivity.this,getString(R.string.teacher_assessment_toast), Toast.LENGTH_SHORT).show();
                } else {
                    submitComment();
                }
            }
        });
    }

    /**
     * 根据获得的数据，显示或者屏蔽相关的ui
     */
    private void applyAssessment(ResponseResult responseResult) {
        // A reply with code "000" is dropped here, leaving judged, stars and labels untouched.
        if ("000".equals(responseResult.getCode())) {
            return;
        }
        JsonObject data = responseResult.getData();
        if (data == null) return;

        CourseAssessmentData assessmentData = BaseActivity.gson.fromJson(data, CourseAssessmentData.class);

        if (assessmentData == null) {
            return;
        }
        int isJudge = assessmentData.getIsJudge();
        // Only the exact value 1 counts as already assessed; 0 or any other value lets the parent
        // rate.
        if (isJudge == 1) {
            judged = true;
        } else {
            judged = false;
        }

        if (judged) {
            toolBar.setRightTextVisibility(View.GONE);
        } else {
            toolBar.setRightTextVisibility(View.VISIBLE);
        }

        String judgeLever = assessmentData.getJudgeLever();
        int lever = 0;
        if (!TextUtils.isEmpty(judgeLever)) {
            // Integer.parseInt throws on a non-numeric level such as "4.5". If the level is empty,
            // lever stays 0, and a judged screen then shows only groups at level 0.
            lever =  Integer.parseInt(judgeLever);
            ratingStarView.setRating(lever);
        }

        JsonElement labelArray = assessmentData.getLabelList();
        if (labelArray != null && labelArray.isJsonArray()) {
            for (JsonElement element : labelArray.getAsJsonArray()) {
                // Each array item becomes one group with its own level string and a nested label
                // array that filterLabels parses later.
                CourseAssessmentLableData labelData = BaseActivity.gson.fromJson(element, CourseAssessmentLableData.class);
                labelDataList.add(labelData);
            }
        }

        if (judged) {
            filterLabels(lever);
            ratingStarView.setEnableSelectRating(false);
        } else {
            // An unrated screen starts on the level-5 labels. The server rating is not used here,
            // so the stars and the shown labels can differ until the parent taps.
            filterLabels(5);

            ratingStarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The float rating is truncated, so 3.5 stars shows the level-3 labels.
                    int rating = (int) ratingStarView.getRating();
                    filterLabels(rating);
                }
            });
        }
    }


    /**
     * 按照lever过滤labels
     */
    private void filterLabels(int lever) {
        // Both lists are reset on every level change, so labels picked under one star count are
        // dropped when the stars change.
        labelDetails.clear();
        selectedLabels.clear();
        for (CourseAssessmentLableData labelData : labelDataList) {
            // Integer.parseInt throws if any group's level is null or non-numeric, even a group
            // that would not match.
            int tempLever = Integer.parseInt(labelData.getLever());
            if (tempLever == lever) {

                JsonElement label = labelData.getLabel();
                if (label != null && label.isJsonArray()) {
                    for (JsonElement jsonElement : label.getAsJsonArray()) {
                        CourseAssessmentLableDetailData detailData = BaseActivity.gson.fromJson(jsonElement, CourseAssessmentLableDetailData.class);
                        labelDetails.add(detailData);
                    }

                    // Sits inside the loop but passes the whole accumulated list. If two groups
                    // share a level, the second call redraws the first group's chips together with
                    // its own.
                    addLabelViews(labelDetails, labelLayout);
                }
            }

        }
    }


    private void loadCommentData() {
        if (TextUtils.isEmpty(teacherId)) return;
        Map<String, String> map = new HashMap<>();
        map.put("teacherId",teacherId);
        // Sent even when the intent had no subject, so the value can be null.
        map.put("subject",subject);
        String jsonString = BaseActivity.gson.toJson(map);
        Logger.log(TAG, "initData map = " + map.toString());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        // The token from UserPrefs goes as a separate argument, and the JSON body carries only
        // teacherId and subject.
        ApiClient.getInstance().getApiService().getOrgTeacherAssessment(UserPrefs.getToken(),body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.log(TAG, "accept: data = " + responseResult);
                        // Runs after applySchedulers, which the view updates in applyAssessment
                        // rely on to reach the UI thread.
                        applyAssessment(responseResult);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        Logger.log(TAG, "accept: throwable = " + t.getMessage());
                    }
                });
    }

    /**
     * 评价
     */
    private void submitComment() {
        if (TextUtils.isEmpty(teacherId)) return;
        Map<String, Object> map = new HashMap<>();
        map.put("teacherId", teacherId);
        // The float from getRating is sent as is, so the server receives a number such as 4.0, not
        // a string.
        map.put("lever", ratingStarView.getRating());
        // The key spelling "lableList" is what goes on the wire; renaming it changes the request.
        map.put("lableList", selectedLabels);
        map.put("subject",subject);
        String jsonString = BaseActivity.gson.toJson(map);
        Logger.log(TAG, "commit map = " + map.toString());

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        ApiClient.getInstance().getApiService().submitAssessment(UserPrefs.getToken(),body)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.log(TAG, "commit: data = " + responseResult);
                        String resultCode = responseResult.getCode();
                        // The server's message is shown for every reply, success or not.
                        Toast.makeText(PTeacherCommentActivity.this,responseResult.getMsg(),Toast.LENGTH_SHORT).show();
                        // Only code "999" closes the screen; any other code keeps it open so the
                        // parent can try again.
                        if ("999".equals(resultCode)) {
                            finish();
                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        super.accept(t);
                        Logger.log(TAG, "commit: throwable = " + t.getMessage());
                    }
                });

    }


    /**
     * 添加需要的views
     */
    private void addLabelViews(List<CourseAssessmentLableDetailData> details, FlexboxLayout flexboxLayout) {
        // Clears old chips first, so each call shows exactly the list passed in.
        flexboxLayout.removeAllViews();
        for (int i = 0; i < details.size(); i++) {
            String labelName = details.get(i).getLabelName();
            final TextView label = new TextView(this);

            // Chips use the selected state to switch between the grey and red text colours.
            label.setBackground(getResources().getDrawable(R.drawable.cir_white_67_no_write));
            label.setTextColor(Color.parseColor("#7C819D"));
            label.setSelected(false);

            label.setText(labelName);
            label.setTextSize(12);
            label.setPadding(DisplayUtils.dp2px(this, 20), 0, DisplayUtils.dp2px(this, 20), 0);
            label.setGravity(Gravity.CENTER);
            // An assessed screen gets no click handlers, so its chips only show the stored choice.
            if (!judged) {
                label.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping toggles the chip. A grey chip turns red and adds its name, and a
                        // red chip turns grey and removes one copy of its name.
                        if (!label.isSelected()) {
                            label.setTextColor(Color.parseColor("#FF6465"));
                            label.setSelected(true);
                            selectedLabels.add(labelName);
                        } else {
                            selectedLabels.remove(labelName);
                            label.setTextColor(Color.parseColor("#7C819D"));
                            label.setSelected(!label.isSelected());
                        }

                        Logger.log(TAG, "onClick: commitLabelList = " + selectedLabels);
                    }
                });
            }
            // Labels the server marks active start red and selected, but selectedLabels is not
            // changed here. Tapping such a chip on an unrated screen runs the else branch and
            // turns it grey.
            if (details.get(i).getActive() == 1) {
                label.setTextColor(Color.parseColor("#FF6465"));
                label.setSelected(true);
            }
            // Chips are 31dp high and as wide as their text plus the 20dp side padding.
            flexboxLayout.addView(label, FlexboxLayout.LayoutParams.WRAP_CONTENT, DisplayUtils.dp2px(this, 31));
            // The margins are set after addView because the layout params exist only once the
            // layout has created them. This gives each chip a 12dp left gap and a 9dp top gap.
            ViewGroup.LayoutParams layoutParams = label.getLayoutParams();
            if (layoutParams instanceof FlexboxLayout.LayoutParams) {
                ((FlexboxLayout.LayoutParams) layoutParams).setMargins(DisplayUtils.dp2px(this, 12), DisplayUtils.dp2px(this, 9), 0, 0);
            }
        }
    }

}
