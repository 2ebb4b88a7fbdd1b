/*
 * Shows one lesson feedback report for the course whose id arrives in the launching intent.
 * onCreate binds views, reads the intent, sets up two lists and posts a request, and the response
 * goes to handleDetailResponse. That method fills the course header, a chart of three (average,
 * student) percentage pairs, the knowledge points and two star ratings from one
 * FeedbackDetailData, then posts adjustChartLayout to place the overlapping banner and knowledge
 * card under the measured chart. The bind methods add to targetDescriptions and knowledgePoints,
 * the lists given to the two adapters, and then notify them. The toolbar's right button opens
 * POneCommentActivity for the same courseId.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.CurRatioData;
import com.bralavio.fullparent.Parent.Data.FeedbackDetailData;
import com.bralavio.fullparent.Parent.Data.ZhishidianData;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.LabelLayoutHelper;
import com.bralavio.fullparent.View.RoundImageView;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.reactivex.functions.Consumer;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import app.model.ResponseResult;

import app.adapter2.IndexedTextAdapter2;
import app.adapter2.KnowledgePointAdapter2;
import app.adapter2.SpacingItemDecoration;

import log.Logger;

public class POneFeedbackDetailActivity extends BaseActivity {
    /**
     * Markers for bars 1 to 5; updateRatioBars sets each one's top margin to its bar's height.
     */
    private View disciplineMarker1;
    private View disciplineMarker2;
    private View disciplineMarker3;
    private View disciplineMarker4;
    private View disciplineMarker5;
    /**
     * Bound to view_study_marker_6 and positioned over barTrack6 using val3 in updateRatioBars.
     */
    private View studyMarker5;
    private RecyclerView knowledgeRecycler;
    private KnowledgePointAdapter2 knowledgeAdapter;
    private ViewGroup chartContainer;
    private ViewGroup summaryBanner;
    private ViewGroup knowledgeContainer;
    private View disciplineStar1;
    private View disciplineStar2;
    private View disciplineStar3;
    private View disciplineStar4;
    private View disciplineStar5;
    private TextView disciplineLabel;
    private TextView studyLabel;
    private View studyStar1;
    private View studyStar2;
    private View studyStar3;
    private View studyStar4;
    private View studyStar5;
    private TextView remarkText;
    private TextView teacherNameView;
    private RoundImageView teacherPhoto;
    private String courseId;
    private CommenToolBar toolBar;
    private ImageView courseIcon;
    private TextView courseNameText;
    private TextView gradeText;
    private TextView teacherNameText;
    private TextView courseTitleText;
    private RoundImageView teacherAvatar;
    private RecyclerView targetRecycler;
    private IndexedTextAdapter2 targetAdapter;
    /**
     * List given to targetAdapter; bindCourseInfo adds one joined string per teaching target that
     * has a describeList.
     */
    private List<String> targetDescriptions = new ArrayList<>();
    private TextView ratioSummaryText;
    private TextView percentText1;
    private TextView percentText2;
    private TextView percentText3;
    private TextView percentText4;
    private TextView percentText5;
    private TextView percentText6;
    /**
     * Six bars in (average, student value) pairs for three measures, 1/2, 3/4 and 5/6; their
     * heights are set in updateRatioBars.
     */
    private View barTrack1;
    private View barTrack2;
    private View barTrack3;
    private View barTrack4;
    private View barTrack5;
    private View barTrack6;
    /**
     * List given to knowledgeAdapter and filled by bindKnowledgePoints.
     */
    private List<ZhishidianData> knowledgePoints = new ArrayList<>();
    /**
     * Five star views each, added in order 1 to 5 by bindViews and passed to
     * LabelLayoutHelper.showStars with the rating string.
     */
    private List<View> disciplineStars = new ArrayList<>();
    private List<View> studyStars = new ArrayList<>();
    /**
     * Read from the intent's "type" extra; "small_class" changes the toolbar title and hides
     * ll_feedback_parent in onCreate.
     */
    private String lessonType;

    /**
     * Binds a response only when its code is not "000" and its data object parses into
     * FeedbackDetailData; otherwise the screen keeps its layout defaults. bindRatioData gives the
     * chart bars their heights before the layout pass is posted, and that pass then reads the
     * chart's measured height.
     */
    private void handleDetailResponse(ResponseResult responseResult) {
        if (!"000".equals(responseResult.getCode())) {
            JsonObject data = responseResult.getData();
            if (data != null) {
                FeedbackDetailData feedbackDetailData = gson.fromJson(data, FeedbackDetailData.class);
                if (feedbackDetailData != null) {
                    bindCourseInfo(feedbackDetailData);
                    bindRatioData(feedbackDetailData);
                    bindKnowledgePoints(feedbackDetailData);
                    bindStarLabels(feedbackDetailData);
                    remarkText.setText(feedbackDetailData.getTeacherRemark());
                    // The same formatted teacher name and photo also go into the header in
                    // bindCourseInfo; these lines fill the second pair of views, teacherNameView
                    // and teacherPhoto.
                    teacherNameView.setText(String.format(getString(R.string.p_one_feedback_detail_activity_cur_text), feedbackDetailData.getTeacherName()));
                    // The URL is the fixed host followed directly by the path from getTeacherImg,
                    // with no separator added.
                    ImageLoader.load(this, "https://img.school-media.example" + feedbackDetailData.getTeacherImg(), teacherPhoto);
                    // Lay out the chart sections once the views have been measured
                    new Handler().post(new Runnable(){

                        @Override
                        public void run() {
                            // Runs after the layout queued by the bindings. If it ran right away,
                            // getHeight() could still return a stale or zero height, and a height
                            // of 0 would give the banner a top margin of -20dp.
                            POneFeedbackDetailActivity.this.adjustChartLayout();
                        }
                    });
                }
            }
        }
    }

    /**
     * Must run before any response is bound, because the bind methods call notifyDataSetChanged on
     * these adapters. Targets are spaced 16dp apart and knowledge points 24dp, both in vertical
     * lists. Each adapter gets the field list that the bind methods add to later.
     */
    private void initRecyclerViews() {
        targetAdapter = new IndexedTextAdapter2(this, targetDescriptions);
        targetRecycler.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(this, 16.0f)));
        targetRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        targetRecycler.setAdapter(targetAdapter);
        knowledgeAdapter = new KnowledgePointAdapter2(this, knowledgePoints);
        knowledgeRecycler.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(this, 24.0f)));
        knowledgeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        knowledgeRecycler.setAdapter(knowledgeAdapter);
    }

    /**
     * Does nothing when courseId is null or empty, so the screen stays unfilled. Otherwise it
     * posts the JSON body {"courseId": id} with the user token and passes the result to
     * handleDetailResponse. A failure is passed to ErrorConsumer and logged, and nothing on screen
     * changes.
     */
    private void loadFeedbackDetail() {
        if (TextUtils.isEmpty(courseId)) {
            return;
        }
        HashMap<String,Object> hashMap = new HashMap();
        hashMap.put("courseId", this.courseId);
        String json = gson.toJson(hashMap);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        ApiClient.getInstance().getApi().getLibraryFeedbackDetail(UserPrefs.getToken(), requestBody).compose(ApiClient.applySchedulers()).subscribe(new Consumer<ResponseResult>(){

            @Override
            public void accept(final ResponseResult data) throws Exception {
                Logger.log("POneFetailActivity", "accept: data = " + data);
                POneFeedbackDetailActivity.this.handleDetailResponse(data);
            }
        }, new ErrorConsumer(){

            @Override
            public void onError(final Throwable t) throws Exception {
                super.onError(t);
                Logger.log("POneFetailActivity", "accept: throwable = " + t.getMessage());
            }
        });
    }

    /**
     * Places the summary banner and the knowledge card relative to the chart's measured height.
     * The banner's top margin is the chart height minus 20dp, so it overlaps the chart's bottom by
     * 20dp. The card's top margin is the chart plus banner height minus 40dp, with 12dp side
     * margins. Example at 2px per dp, with a 400px chart and a 100px banner: the banner margin is
     * 400-40=360px and the card margin is 400+100-80=420px.
     */
    private void adjustChartLayout() {
        ViewGroup.MarginLayoutParams bannerParams = (ViewGroup.MarginLayoutParams)summaryBanner.getLayoutParams();
        ViewGroup.MarginLayoutParams containerParams = (ViewGroup.MarginLayoutParams)knowledgeContainer.getLayoutParams();
        bannerParams.setMargins(0, chartContainer.getHeight() - DisplayUtils.dp2px(this, 20.0f), 0, 0);
        containerParams.setMargins(DisplayUtils.dp2px(this, 12.0f), chartContainer.getHeight() + summaryBanner.getHeight() - DisplayUtils.dp2px(this, 40.0f), DisplayUtils.dp2px(this, 12.0f), 0);
        // Margins changed on the existing LayoutParams take effect only after requestLayout.
        summaryBanner.requestLayout();
        knowledgeContainer.requestLayout();
    }

    /**
     * Looks up every view in activity_p_one_feedback_detail and fills the two star lists in
     * display order. It runs before the intent is read, but the toolbar listener reads courseId
     * when clicked, so it gets the value set later in onCreate.
     */
    private void bindViews() {
        toolBar = (CommenToolBar)findViewById(R.id.toolbar);
        courseIcon = (ImageView)findViewById(R.id.feedback_course_icon);
        courseNameText = (TextView)findViewById(R.id.feedback_course_title);
        gradeText = (TextView)findViewById(R.id.feedback_teacher_grade);
        teacherNameText = (TextView)findViewById(R.id.feedback_teacher_name);
        courseTitleText = (TextView)findViewById(R.id.tv_feedback_course_title);
        teacherAvatar = (RoundImageView)findViewById(R.id.feedback_avatar);
        targetRecycler = (RecyclerView)findViewById(R.id.rv_teaching_targets);
        ratioSummaryText = (TextView)findViewById(R.id.rv_study_active_describe);
        percentText1 = (TextView)findViewById(R.id.tv_percent_1);
        percentText2 = (TextView)findViewById(R.id.tv_percent_2);
        percentText3 = (TextView)findViewById(R.id.tv_percent_3);
        percentText4 = (TextView)findViewById(R.id.tv_percent_4);
        percentText5 = (TextView)findViewById(R.id.tv_percent_5);
        percentText6 = (TextView)findViewById(R.id.tv_percent_6);
        barTrack1 = findViewById(R.id.view_bar_1);
        barTrack2 = findViewById(R.id.view_bar_2);
        barTrack3 = findViewById(R.id.view_bar_3);
        barTrack4 = findViewById(R.id.view_bar_4);
        barTrack5 = findViewById(R.id.view_bar_5);
        barTrack6 = findViewById(R.id.view_bar_6);
        disciplineMarker1 = findViewById(R.id.view_study_marker_1);
        disciplineMarker2 = findViewById(R.id.view_study_marker_2);
        disciplineMarker3 = findViewById(R.id.view_study_marker_3);
        disciplineMarker4 = findViewById(R.id.view_study_marker_4);
        disciplineMarker5 = findViewById(R.id.view_study_marker_5);
        studyMarker5 = findViewById(R.id.view_study_marker_6);
        knowledgeRecycler = (RecyclerView)findViewById(R.id.feedbackdetail_rv_hotspot_knowledge);
        chartContainer = (ViewGroup)findViewById(R.id.feedbackdetail_fl_chart);
        summaryBanner = (ViewGroup)findViewById(R.id.rl_class_ranking_banner);
        knowledgeContainer = (ViewGroup)findViewById(R.id.rl_class_hot_container);
        disciplineStar1 = findViewById(R.id.view_discipline_1);
        disciplineStar2 = findViewById(R.id.view_discipline_2);
        disciplineStar3 = findViewById(R.id.view_discipline_3);
        disciplineStar4 = findViewById(R.id.view_discipline_4);
        disciplineStar5 = findViewById(R.id.view_discipline_5);
        disciplineStars.add(disciplineStar1);
        disciplineStars.add(disciplineStar2);
        disciplineStars.add(disciplineStar3);
        disciplineStars.add(disciplineStar4);
        disciplineStars.add(disciplineStar5);
        disciplineLabel = (TextView)findViewById(R.id.feedback_class_discipline_describe);
        studyStar1 = findViewById(R.id.view_study_star_1);
        studyStar2 = findViewById(R.id.view_study_star_2);
        studyStar3 = findViewById(R.id.view_study_star_3);
        studyStar4 = findViewById(R.id.view_study_star_4);
        studyStar5 = findViewById(R.id.view_study_star_5);
        studyStars.add(studyStar1);
        studyStars.add(studyStar2);
        studyStars.add(studyStar3);
        studyStars.add(studyStar4);
        studyStars.add(studyStar5);
        studyLabel = (TextView)findViewById(R.id.feedback_study_active_describe);
        remarkText = (TextView)findViewById(R.id.tv_student_performance);
        teacherNameView = (TextView)findViewById(R.id.tv_ratio_name);
        teacherPhoto = (RoundImageView)findViewById(R.id.rv_ratio_picture);
        // The toolbar's right action opens the comment screen for this course and passes courseId
        // under the same "courseId" key.
        toolBar.setRightClickListener(new View.OnClickListener(){

            @Override
            public void onClick(final View view) {
                Intent intent = new Intent(POneFeedbackDetailActivity.this, POneCommentActivity.class);
                intent.putExtra("courseId", POneFeedbackDetailActivity.this.courseId);
                POneFeedbackDetailActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * Sets three (average, student value) pairs of bars, treating each value as a percent of a
     * 156dp full height. The height is value*156/100 in integer math, converted to pixels
     * afterward. Each marker gets a top margin equal to its bar's pixel height, and the matching
     * text shows the value with a % sign. Example: avg1 = 50 gives 7800/100 = 78dp, and 33 gives
     * 5148/100 = 51dp.
     */
    private void updateRatioBars(final int avg1, final int val1, final int avg2, final int val2, final int avg3, final int val3) {
        ViewGroup.LayoutParams layoutParams = barTrack1.getLayoutParams();
        ((ViewGroup.MarginLayoutParams)disciplineMarker1.getLayoutParams()).setMargins(0, layoutParams.height = DisplayUtils.dp2px(this, avg1 * 156 / 100), 0, 0);
        barTrack1.requestLayout();
        disciplineMarker1.requestLayout();
        percentText1.setText(avg1 + "%");
        ViewGroup.LayoutParams layoutParams2 = barTrack2.getLayoutParams();
        ((ViewGroup.MarginLayoutParams)disciplineMarker2.getLayoutParams()).setMargins(0, layoutParams2.height = DisplayUtils.dp2px(this, val1 * 156 / 100), 0, 0);
        barTrack2.requestLayout();
        disciplineMarker2.requestLayout();
        percentText2.setText(val1 + "%");
        ViewGroup.LayoutParams layoutParams3 = barTrack3.getLayoutParams();
        ((ViewGroup.MarginLayoutParams)disciplineMarker3.getLayoutParams()).setMargins(0, layoutParams3.height = DisplayUtils.dp2px(this, avg2 * 156 / 100), 0, 0);
        barTrack3.requestLayout();
        disciplineMarker3.requestLayout();
        percentText3.setText(avg2 + "%");
        ViewGroup.LayoutParams layoutParams4 = barTrack4.getLayoutParams();
        ((ViewGroup.MarginLayoutParams)disciplineMarker4.getLayoutParams()).setMargins(0, layoutParams4.height = DisplayUtils.dp2px(this, val2 * 156 / 100), 0, 0);
        barTrack4.requestLayout();
        disciplineMarker4.requestLayout();
        percentText4.setText(val2 + "%");
        ViewGroup.LayoutParams layoutParams5 = barTrack5.getLayoutParams();
        ((ViewGroup.MarginLayoutParams)disciplineMarker5.getLayoutParams()).setMargins(0, layoutParams5.height = DisplayUtils.dp2px(this, avg3 * 156 / 100), 0, 0);
        barTrack5.requestLayout();
        disciplineMarker5.requestLayout();
        percentText5.setText(avg3 + "%");
        ViewGroup.LayoutParams layoutParams6 = barTrack6.getLayoutParams();
        ((ViewGroup.MarginLayoutParams)studyMarker5.getLayoutParams()).setMargins(0, layoutParams6.height = DisplayUtils.dp2px(this, val3 * 156 / 100), 0, 0);
        barTrack6.requestLayout();
        studyMarker5.requestLayout();
        percentText6.setText(val3 + "%");
        // Show a rise or drop icon comparing the student's value with the average
        if (val1 > avg1) {
            // A student value above the average uses the _bg_2 drawable and one below uses _bg;
            // equal values leave the current drawable unchanged. Only the student texts (2, 4 and
            // 6) get an icon.
            percentText2.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.p_one_feedback_detail_activity_percent_text2_bg_2), null);
        }
        else if (val1 < avg1) {
            percentText2.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.p_one_feedback_detail_activity_percent_text2_bg), null);
        }
        if (val2 > avg2) {
            percentText4.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.p_one_feedback_detail_activity_percent_text2_bg_2), null);
        }
        else if (val2 < avg2) {
            percentText4.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.p_one_feedback_detail_activity_percent_text2_bg), null);
        }
        if (val3 > avg3) {
            percentText6.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.p_one_feedback_detail_activity_percent_text2_bg_2), null);
        }
        else if (val3 < avg3) {
            percentText6.setCompoundDrawablesWithIntrinsicBounds(null, null, this.getResources().getDrawable(R.drawable.p_one_feedback_detail_activity_percent_text2_bg), null);
        }
    }

    /**
     * Passes each rating string and its five star views to LabelLayoutHelper.showStars, then picks
     * the label text. A rating that parses to exactly 5 gets the top label and any other integer
     * gets the general one. An empty or null rating leaves the label untouched. A non-empty rating
     * must be an integer string for parseInt.
     */
    private void bindStarLabels(final FeedbackDetailData feedbackDetailData) {
        final String classDiscipline = feedbackDetailData.getClassDiscipline();
        LabelLayoutHelper.showStars(classDiscipline, disciplineStars);
        if (!TextUtils.isEmpty(classDiscipline)) {
            if (Integer.parseInt(classDiscipline) == 5) {
                disciplineLabel.setText(this.getString(R.string.p_one_feedback_detail_activity_discipline_label_text));
            }
            else {
                disciplineLabel.setText(this.getString(R.string.general));
            }
        }
        // Study activity follows the same rule and reuses the discipline label string for a rating
        // of 5.
        final String studyActive = feedbackDetailData.getStudyActive();
        LabelLayoutHelper.showStars(studyActive, studyStars);
        if (!TextUtils.isEmpty(studyActive)) {
            if (Integer.parseInt(studyActive) == 5) {
                studyLabel.setText(this.getString(R.string.p_one_feedback_detail_activity_discipline_label_text));
            }
            else {
                studyLabel.setText(this.getString(R.string.general));
            }
        }
    }

    /**
     * Fills the header and the teaching-target list. The course name is compared exactly with two
     * string resources: a match picks that course's icon and shows the resource text. Any other
     * name, including null, gets the third icon and a fixed fallback label instead of the returned
     * name.
     */
    private void bindCourseInfo(final FeedbackDetailData feedbackDetailData) {
        final String courseName = feedbackDetailData.getCourseName();
        if (this.getString(R.string.homepage_main_fragment_text_16).equals(courseName)) {
            courseIcon.setBackground(this.getResources().getDrawable(R.drawable.p_one_feedback_detail_activity_course_icon_bg_3));
            courseNameText.setText(this.getString(R.string.homepage_main_fragment_text_16));
        }
        else if (this.getString(R.string.homepage_main_fragment_text_12).equals(courseName)) {
            courseIcon.setBackground(this.getResources().getDrawable(R.drawable.p_one_feedback_detail_activity_course_icon_bg));
            courseNameText.setText(this.getString(R.string.homepage_main_fragment_text_12));
        }
        else {
            courseIcon.setBackground(this.getResources().getDrawable(R.drawable.p_one_feedback_detail_activity_course_icon_bg_2));
            courseNameText.setText(this.getString(R.string.weekly_report_fragment2_text_4));
        }
        gradeText.setText(feedbackDetailData.getGrade());
        teacherNameText.setText(String.format(this.getString(R.string.p_one_feedback_detail_activity_cur_text), feedbackDetailData.getTeacherName()));
        ImageLoader.load(this, "https://img.school-media.example" + feedbackDetailData.getTeacherImg(), teacherAvatar);
        // An empty or null course title removes the view from the layout with GONE.
        if (TextUtils.isEmpty(feedbackDetailData.getCourseTitle())) {
            courseTitleText.setVisibility(View.GONE);
        }
        else {
            courseTitleText.setText(feedbackDetailData.getCourseTitle());
        }
        final JsonElement targetList = feedbackDetailData.getTargetList();
        // A missing or non-array targetList returns here, so the adapter is not notified and the
        // target list stays empty.
        if (targetList == null || !targetList.isJsonArray()) return;
        final JsonArray targets = targetList.getAsJsonArray();
        for (int n = 0; n < targets.size(); n++) {
            final JsonElement target = targets.get(n);
            // Only object entries with a describeList array add a row; other entries are skipped,
            // so there can be fewer rows than targets.
            if (target != null && target.isJsonObject()) {
                final JsonObject targetObject = target.getAsJsonObject();
                if (targetObject.has("describeList")) {
                    final JsonElement describeList = targetObject.get("describeList");
                    if (describeList != null && describeList.isJsonArray()) {
                        // Join a target's descriptions into one line-separated entry
                        final JsonArray describes = describeList.getAsJsonArray();
                        final int size = describes.size();
                        String description = "";
                        for (int i = 0; i < size; ++i) {
                            // Puts a newline between items but none after the last, so
                            // ["a","b","c"] becomes "a\nb\nc". An empty describeList still adds an
                            // empty-string row.
                            if (i == size - 1) {
                                description += describes.get(i).getAsString();
                            }
                            else {
                                description = description + describes.get(i).getAsString() + "\n";
                            }
                        }
                        targetDescriptions.add(description);
                    }
                }
            }
        }
        targetAdapter.notifyDataSetChanged();
    }

    /**
     * Hides the knowledge card when knowHowMasterList is missing, not an array or empty. Otherwise
     * it parses each element into ZhishidianData, appends it to knowledgePoints and notifies the
     * adapter. adjustChartLayout still sets margins on a hidden card.
     */
    private void bindKnowledgePoints(final FeedbackDetailData feedbackDetailData) {
        final JsonElement knowHowMasterList = feedbackDetailData.getKnowHowMasterList();
        if (knowHowMasterList == null || !knowHowMasterList.isJsonArray()) {
            knowledgeContainer.setVisibility(View.GONE);
            return;
        }
        final JsonArray points = knowHowMasterList.getAsJsonArray();
        if (points.size() == 0) {
            knowledgeContainer.setVisibility(View.GONE);
            return;
        }
        for (final JsonElement jsonElement : points) {
            knowledgePoints.add(gson.fromJson(jsonElement, ZhishidianData.class));
        }
        knowledgeAdapter.notifyDataSetChanged();
    }

    /**
     * Has two independent parts. The summary text needs allRatioList to hold exactly three
     * elements, which are read as strings into a three-placeholder resource; any other shape
     * clears the text. The bars come from curRatioList: positions 0, 1 and 2 give (avgVal, val)
     * for the first, second and third pair. Later positions are ignored, and a missing or
     * non-object entry leaves its pair at 0.
     */
    private void bindRatioData(final FeedbackDetailData feedbackDetailData) {
        final JsonElement allRatioList = feedbackDetailData.getAllRatioList();
        if (allRatioList == null || !allRatioList.isJsonArray()) {
            ratioSummaryText.setText("");
        }
        else {
            final JsonArray allRatios = allRatioList.getAsJsonArray();
            if (allRatios == null || allRatios.size() != 3) {
                ratioSummaryText.setText("");
            }
            else {
                final TextView ratioSummaryText = this.ratioSummaryText;
                final String string = this.getString(R.string.p_one_feedback_detail_activity_string);
                final Object[] array = new Object[3];
                array[0] = allRatios.get(0).getAsString();
                array[1] = allRatios.get(1).getAsString();
                array[2] = allRatios.get(2).getAsString();
                ratioSummaryText.setText(String.format(string, array));
            }
        }
        final JsonElement curRatioList = feedbackDetailData.getCurRatioList();
        if (curRatioList == null || !curRatioList.isJsonArray()) {
            // Without a curRatioList array the method returns before updateRatioBars, so the bars
            // keep their layout heights.
            return;
        }
        final JsonArray curRatios = curRatioList.getAsJsonArray();
        int avg1 = 0;
        int avg2 = 0;
        int avg3 = 0;
        int val1 = 0;
        int val2 = 0;
        int val3 = 0;
        for (int i = 0; i < curRatios.size(); ++i) {
            final JsonElement element = curRatios.get(i);
            if (element != null && element.isJsonObject()) {
                final CurRatioData curRatioData = gson.fromJson(curRatios.get(i), CurRatioData.class);
                if (curRatioData == null) {
                    continue;
                }
                // avgVal is parsed before val, so a failure in val alone keeps the average. For
                // example, {avgVal:"60", val:"x"} at index 0 gives avg1 = 60 and val1 = 0. The
                // failure is logged and the loop continues.
                try {
                    if (i == 0) {
                        avg1 = Integer.parseInt(curRatioData.getAvgVal());
                        val1 = Integer.parseInt(curRatioData.getVal());
                    }
                    else if (i == 1) {
                        avg2 = Integer.parseInt(curRatioData.getAvgVal());
                        val2 = Integer.parseInt(curRatioData.getVal());
                    }
                    else if (i == 2) {
                        avg3 = Integer.parseInt(curRatioData.getAvgVal());
                        val3 = Integer.parseInt(curRatioData.getVal());
                    }
                }
                catch (NumberFormatException ex) {
                    Logger.log("POneFetailActivity", "NumberFormatException e = " + ex.getMessage());
                }
            }
        }
        this.updateRatioBars(avg1, val1, avg2, val2, avg3, val3);
    }

    /**
     * Views are bound before the intent is read so that the small_class branch can retitle the
     * toolbar and hide ll_feedback_parent. A null intent returns early, so the recyclers are never
     * set up and nothing loads. initRecyclerViews comes before loadFeedbackDetail so the adapters
     * exist when binding notifies them.
     */
    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_p_one_feedback_detail);
        this.bindViews();
        final Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }
        this.courseId = intent.getStringExtra("courseId");
        this.lessonType = intent.getStringExtra("type");
        if ("small_class".equals(this.lessonType)) {
            this.toolBar.setTitleText(this.getString(R.string.p_one_feedback_detail_activity_text));
            this.findViewById(R.id.ll_feedback_parent).setVisibility(View.GONE);
        }
        this.initRecyclerViews();
        this.loadFeedbackDetail();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
