/*
 * Shows one lesson-feedback record for a child. onCreate reads the course id and type from the
 * launching Intent, binds the views and adapters, and then posts the id as a JSON body to the
 * feedback-details endpoint. The response is parsed into XuebaData and fed to the header, the
 * radar chart, the teacher, help and next-study sections, and a row of subject tabs. The tabs and
 * refreshSubjectView share subjectList, subjectTabs and currentSubjectName. The four String lists
 * are handed to adapters once in initRecyclerViews, so they are cleared and refilled in place,
 * followed by notifyDataSetChanged.
 */
package com.bralavio.fullparent.Parent.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.RadarChart;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bralavio.fullparent.R;
import com.bralavio.fullparent.Base.BaseActivity;
import com.bralavio.fullparent.Parent.Data.XuebaData;
import com.bralavio.fullparent.Parent.Data.XuebaSubjectData;
import com.bralavio.fullparent.Utils.ImageLoader;
import com.bralavio.fullparent.Utils.DisplayUtils;
import com.bralavio.fullparent.Utils.UserPrefs;
import com.bralavio.fullparent.View.CommenToolBar;
import com.bralavio.fullparent.View.LabelLayoutHelper;
import com.bralavio.fullparent.View.RadarChartHelper;
import com.bralavio.fullparent.View.RoundImageView;
import com.bralavio.fullparent.View.RoundProgressBar;
import com.bralavio.fullparent.View.ShapeUtils;

import rxnet.ApiClient;
import rxnet.ErrorConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxcallback.ResponseConsumer;

import log.Logger;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.adapter2.ImageUrlAdapter;
import app.adapter2.IndexedTextAdapter;
import app.adapter2.NumberedTextAdapter;
import app.adapter2.SpacingItemDecoration;
import app.model.ResponseResult;

public class POneXuebaDetailActivity extends BaseActivity {

    private ViewGroup teacherSayLayout;
    private LinearLayout errorEmptyLayout;
    private RadarChart radarChart;
    private ViewGroup helpLayout;
    private ViewGroup explainLayout;
    private ViewGroup explainListLayout;
    private ViewGroup errorImgLayout;
    private ViewGroup nextStudyLayout;
    private CommenToolBar toolBar;
    private RoundImageView childAvatar;
    private TextView childNameText;
    private TextView feedbackIndexText;
    private TextView totalCourseText;
    private RoundProgressBar courseProgress;
    private TextView teacherSayText;
    private FlexboxLayout helpLabelLayout;
    private TextView otherHelpText;
    private TextView primaryContentText;
    private RecyclerView explainRecycler;
    private IndexedTextAdapter explainAdapter;
    private RecyclerView errorHowRecycler;
    private NumberedTextAdapter errorHowAdapter;
    private RecyclerView errorImgRecycler;
    private ImageUrlAdapter errorImgAdapter;
    private ViewGroup subjectTabLayout;
    private RecyclerView nextStudyRecycler;
    private IndexedTextAdapter nextStudyAdapter;

    private String courseId;
    private List<String> explainList = new ArrayList<>();
    private List<String> errorHowList = new ArrayList<>();
    private List<String> errorImgList = new ArrayList<>();
    private List<String> nextStudyList = new ArrayList<>();
    /**
     * Parsed entries of the response's courseList, in server order; the first entry is the subject
     * selected at load.
     */
    private List<XuebaSubjectData> subjectList = new ArrayList<>();
    /**
     * One styled tab per subjectList entry, in the same order; selectTab matches them by their
     * text.
     */
    private List<TextView> subjectTabs = new ArrayList<>();

    /**
     * Name of the tab now selected; taps on a tab with this name are ignored.
     */
    private String currentSubjectName;

    /**
     * Only the value small_class changes anything here, by retitling the toolbar.
     */
    private String courseType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity_xueba_detail);

        // Views are bound before the Intent check, so the layout is fully wired even if the method
        // returns early.
        initViews();


        Intent intent = getIntent();
        // Without an Intent no adapters are attached and no request is sent, so the screen keeps
        // its layout defaults.
        if(intent == null) return;
        this.courseId = intent.getStringExtra("courseId");
        this.courseType = intent.getStringExtra("type");

        // Any other type, or none, keeps the toolbar title from the layout.
        if("small_class".equals(courseType)){
            toolBar.setTitleText(getString(R.string.p_group_xueba_record));
        }

        initRecyclerViews();
        requestDetail();
    }

    private void initViews() {
        teacherSayLayout = findViewById(R.id.viewGroupTeacherSays);
        errorEmptyLayout = findViewById(R.id.layoutErrorEmpty);
        radarChart = findViewById(R.id.radarChart);
        helpLayout = findViewById(R.id.viewGroupHelp);
        explainLayout = findViewById(R.id.viewGroupExplain);
        explainListLayout = findViewById(R.id.viewGroupExplainList);
        errorImgLayout = findViewById(R.id.viewGroupErrorImg);
        nextStudyLayout = findViewById(R.id.viewGroupNextStudy);
        toolBar = findViewById(R.id.commonToolBar);
        // The right toolbar action opens the comment screen for the same course; courseId is read
        // at click time, so it holds whatever the Intent supplied.
        toolBar.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(POneXuebaDetailActivity.this,POneCommentActivity.class);
                intent.putExtra("courseId",courseId);
                startActivity(intent);
            }
        });
        childAvatar = findViewById(R.id.imageViewAvatar);
        childNameText = findViewById(R.id.textViewChildName);
        feedbackIndexText = findViewById(R.id.textViewFeedbackIndex);
        totalCourseText = findViewById(R.id.textViewTotalCourse);
        courseProgress = findViewById(R.id.courseProgress);
        teacherSayText = findViewById(R.id.textViewTeacherSayContent);
        helpLabelLayout = findViewById(R.id.flexboxHelpLabels);
        otherHelpText = findViewById(R.id.textViewOtherHelp);
        primaryContentText = findViewById(R.id.textViewPrimaryContent);
        explainRecycler = findViewById(R.id.recyclerViewExplain);
        errorHowRecycler = findViewById(R.id.recyclerViewErrorHow);
        errorImgRecycler = findViewById(R.id.recyclerViewErrorImg);
        subjectTabLayout = findViewById(R.id.subjectTabLayout);
        // Gives the tab container a rounded, shadowed background; every size is converted from dp
        // to pixels for this screen's density.
        ShapeUtils.setShadowBackground(subjectTabLayout, Color.parseColor("#FFFFFF"), DisplayUtils.dp2px(this, 20), Color.parseColor("#26516CE3"), DisplayUtils.dp2px(this, 3), DisplayUtils.dp2px(this, 1), DisplayUtils.dp2px(this, 1));

        nextStudyRecycler = findViewById(R.id.recyclerViewNextStudy);
    }

    /**
     * Each RecyclerView gets its own LinearLayoutManager because one manager can be attached to
     * only one RecyclerView.
     */
    private void initRecyclerViews() {
        explainAdapter = new IndexedTextAdapter(this,explainList);
        LinearLayoutManager explainLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        explainRecycler.setLayoutManager(explainLayoutManager);
        explainRecycler.setAdapter(explainAdapter);

        errorHowAdapter = new NumberedTextAdapter(this,errorHowList);
        LinearLayoutManager errorHowLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        errorHowRecycler.setLayoutManager(errorHowLayoutManager);
        errorHowRecycler.setAdapter(errorHowAdapter);

        errorImgAdapter = new ImageUrlAdapter(this,errorImgList);
        // Error images scroll in a horizontal strip; the decoration is given a 12dp value
        // converted to pixels.
        errorImgRecycler.addItemDecoration(new SpacingItemDecoration(DisplayUtils.dp2px(this,12),0,0));
        LinearLayoutManager errorImgLayoutManager = new LinearLayoutManager(this,RecyclerView.HORIZONTAL, false);
        errorImgRecycler.setLayoutManager(errorImgLayoutManager);
        errorImgRecycler.setAdapter(errorImgAdapter);

        nextStudyAdapter = new IndexedTextAdapter(this,nextStudyList);
        LinearLayoutManager nextStudyLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        nextStudyRecycler.setLayoutManager(nextStudyLayoutManager);
        nextStudyRecycler.setAdapter(nextStudyAdapter);

    }

    private void requestDetail() {
        // An empty or missing course id sends nothing, so every section stays as the layout left
        // it.
        if(TextUtils.isEmpty(courseId)) return;

        Map<String,Object> map = new HashMap<>();
        map.put("courseId",courseId);

        // The one-key map is serialized with the shared gson, for example to a single courseId
        // field, and sent as the request body together with the user token.
        String jsonStr = gson.toJson(map);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);

        ApiClient.getInstance().getApiService()
                .getSuperScholarLessonFeedbackDetails(UserPrefs.getToken(),requestBody)
                .compose(ApiClient.applySchedulers())
                .subscribe(new ResponseConsumer<ResponseResult>() {
                    @Override
                    public void accept(ResponseResult responseResult) throws Exception {
                        Logger.log("POneXuebaDetailActivity", "accept: data = " + responseResult);
                        applyCourseData(responseResult);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The base ErrorConsumer handling runs before the message is logged; on
                        // failure no section is filled.
                        super.accept(throwable);
                        Logger.log("POneXuebaDetailActivity", "accept: throwable = " + throwable.getMessage());
                    }
                });

    }

    private void applyCourseData(ResponseResult responseResult) {
        if("000".equals(responseResult.getCode())) return;

        JsonObject jsonObject = responseResult.getData();
        // A response with no data object leaves the screen untouched.
        if(jsonObject == null) return;

        XuebaData xuebaData = com.bralavio.fullparent.Base.BaseActivity.gson.fromJson(jsonObject,XuebaData.class);
        if(xuebaData == null) return;




        // Header, chart and feedback sections depend only on xuebaData; tabs come last because
        // refreshSubjectView looks subjects up in subjectList, which must be filled first.
        showHeader(xuebaData);

        showRadarChart(xuebaData);


        showFeedbackSections(xuebaData);


        final JsonElement courseList = xuebaData.getCourseList();
        // A missing or non-array courseList adds no subjects and falls through to the empty branch
        // below.
        if(null != courseList && courseList.isJsonArray()) {
            final JsonArray array = courseList.getAsJsonArray();
            for (JsonElement xuebaSubject : array) {
                XuebaSubjectData xuebaSubjectData = com.bralavio.fullparent.Base.BaseActivity.gson.fromJson(xuebaSubject, XuebaSubjectData.class);
                subjectList.add(xuebaSubjectData);
            }


            for (XuebaSubjectData subjectData : subjectList) {
                final TextView textView = new TextView(this);
                // The listener captures its own subjectData and tab. With tabs Math and English
                // and Math selected, tapping English stores English, highlights it and rebuilds
                // the subject sections; tapping Math again returns at once.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textView.getText().toString().equals(currentSubjectName)) {
                            return;
                        }
                        currentSubjectName = textView.getText().toString();

                        selectTab(subjectData.getCourseName());
                        refreshSubjectView(subjectData.getCourseName());
                    }
                });
                style(textView, subjectData.getCourseName());
                subjectTabs.add(textView);
            }
        }

        // With no subjects the tab row and the explain section are hidden; the error-image and
        // empty-state layouts keep their layout visibility because refreshSubjectView never runs.
        if(subjectList.size() ==0 ){
            subjectTabLayout.setVisibility(View.GONE);
            explainLayout.setVisibility(View.GONE);
        }else {

            // Tabs are attached only after all are built, in subjectList order, and the first
            // subject is then shown by default.
            for (TextView subjectTab : subjectTabs) {
                subjectTabLayout.addView(subjectTab);
            }

            currentSubjectName = subjectList.get(0).getCourseName();

            selectTab(currentSubjectName);
            refreshSubjectView(currentSubjectName);
        }
    }

    /**
     * Uses the first subject whose course name equals subjectName, so with duplicate names the
     * earliest wins. It then rebuilds the primary text and the explain, error-how and error-image
     * sections from that subject; an unknown name returns early and leaves the previous content.
     */
    private void refreshSubjectView(String subjectName) {
        XuebaSubjectData subjectData = null;
        for (XuebaSubjectData candidate : subjectList) {
            if(subjectName.equals(candidate.getCourseName())){
                subjectData = candidate;
                break;
            }
        }

        Logger.log("POneXuebaDetailActivity", "refreshSubjectView: subjectData = " + subjectData);

        if(subjectData == null) return;




        final JsonElement primaryContents = subjectData.getPrimaryContents();
        // Items are numbered from 1 and joined by newlines with none after the last, so ["a","b"]
        // becomes "1.a\n2.b". A non-array value leaves primaryStr empty, and the text view is
        // hidden below.
        String primaryStr = "";
        int i = 0;
        if(primaryContents != null && primaryContents.isJsonArray()) {
            final JsonArray array = primaryContents.getAsJsonArray();
            final int size = array.size();
            for (i=0;i<size;i++) {
                if(i == size -1) {
                    primaryStr = primaryStr + (i + 1) + "." + array.get(i).getAsString();
                }else{
                    primaryStr = primaryStr + (i + 1) + "." + array.get(i).getAsString() + "\n";
                }
            }
            primaryContentText.setText(primaryStr);
        }
        if(TextUtils.isEmpty(primaryStr)){
            primaryContentText.setVisibility(View.GONE);
        }else{
            primaryContentText.setVisibility(View.VISIBLE);
        }


        final JsonElement explainContents = subjectData.getExplainContents();
        // Clearing first keeps a tab switch from appending to the previous subject's items; the
        // list object itself stays the one the adapter holds.
        explainList.clear();
        if(explainContents != null && explainContents.isJsonArray()){
            final JsonArray array = explainContents.getAsJsonArray();
            for (JsonElement jsonElement : array) {
                explainList.add(jsonElement.getAsString());
            }

        }
        explainAdapter.notifyDataSetChanged();
        // The inner list block is hidden when this subject has no explain items.
        if(this.explainList == null || this.explainList.size() == 0){
            explainListLayout.setVisibility(View.GONE);
        }else{
            explainListLayout.setVisibility(View.VISIBLE);
        }

        // The outer explain section is hidden only when both the primary text and the explain
        // items are empty; for example, an empty primary text with explain items ["x"] keeps it
        // visible.
        if(TextUtils.isEmpty(primaryStr)){
            if(this.explainList == null || this.explainList.size() == 0){
                explainLayout.setVisibility(View.GONE);
            }else{
                explainLayout.setVisibility(View.VISIBLE);
            }
        }else{
            explainLayout.setVisibility(View.VISIBLE);
        }


        // The local variable shadows the field, so the field is reached through this.; the
        // error-how list has no visibility toggle, and an empty list simply shows no rows.
        final JsonElement errorHowList = subjectData.getErrorHowList();
        this.errorHowList.clear();
        if(errorHowList != null && errorHowList.isJsonArray()){
            final JsonArray array = errorHowList.getAsJsonArray();
            for (JsonElement jsonElement : array) {
                this.errorHowList.add(jsonElement.getAsString());
            }

        }
        errorHowAdapter.notifyDataSetChanged();



        final JsonElement errorImgList = subjectData.getErrorImgList();
        this.errorImgList.clear();
        if(errorImgList != null && errorImgList.isJsonArray()){
            final JsonArray array = errorImgList.getAsJsonArray();
            for (JsonElement jsonElement : array) {
                this.errorImgList.add(jsonElement.getAsString());
            }

        }
        errorImgAdapter.notifyDataSetChanged();

        // With no images, the image strip is swapped for the empty-state layout; with at least one
        // image the reverse.
        if(this.errorImgList == null || this.errorImgList.size() == 0){
            errorImgLayout.setVisibility(View.GONE);

            errorEmptyLayout.setVisibility(View.VISIBLE);
        }else{
            errorImgLayout.setVisibility(View.VISIBLE);
            errorEmptyLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Gives a tab a fixed 91dp width, 15sp centred text and 8dp vertical padding, sets its label,
     * and returns the same view.
     */
    private TextView style(TextView view, String name) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DisplayUtils.dp2px(this, 91), ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, DisplayUtils.dp2px(this, 8), 0, DisplayUtils.dp2px(this, 8));

        view.setText(name);

        return view;
    }


    /**
     * Every tab is first reset to no background and the main text colour, then any tab whose text
     * equals courseName gets the selected background and white text; two subjects with the same
     * name would both light up.
     */
    private void selectTab(String courseName) {
        for (TextView subjectTab : subjectTabs) {
            subjectTab.setBackground(null);
            subjectTab.setTextColor(getResources().getColor(R.color.textColorMain));
            if(subjectTab.getText().toString().equals(courseName)){
                subjectTab.setBackgroundResource(R.drawable.bg_subject_tab_selected);
                subjectTab.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    private void showFeedbackSections(XuebaData xuebaData) {
        final JsonElement teacherSayList = xuebaData.getTeacherSayList();
        // Teacher remarks are numbered and joined like the primary contents; an empty or non-array
        // value hides the whole section.
        if(teacherSayList != null && teacherSayList.isJsonArray()){
            final JsonArray array = teacherSayList.getAsJsonArray();
            final int size = array.size();
            if(size == 0) {
                teacherSayLayout.setVisibility(View.GONE);
            }else{
                String teacherSays = "";
                for (int i=0;i<size;i++) {
                    if(i == size-1){
                        teacherSays = teacherSays + (i + 1) + "." + array.get(i).getAsString();
                    }else {
                        teacherSays = teacherSays + (i + 1) + "." + array.get(i).getAsString() + "\n";
                    }
                }
                teacherSayText.setText(teacherSays);
            }
        }else{
            teacherSayLayout.setVisibility(View.GONE);
        }


        final JsonElement parentHelpLabels = xuebaData.getParentHelpLabels();
        List<String> strings = new ArrayList<>();
        // Labels are passed to LabelLayoutHelper whenever the value is an array, including an
        // empty one.
        if(parentHelpLabels != null && parentHelpLabels.isJsonArray()){
            final JsonArray array = parentHelpLabels.getAsJsonArray();
            for (JsonElement jsonElement : array) {
                strings.add(jsonElement.getAsString());
            }
            //注意:添加数据
            LabelLayoutHelper.addLabels(strings,helpLabelLayout,this);
        }

        final JsonElement otherHelps = xuebaData.getOtherHelps();
        String otherHelpStr = "";
        int i = 0;
        if(otherHelps != null && otherHelps.isJsonArray()) {
            final JsonArray array = otherHelps.getAsJsonArray();
            final int size = array.size();
            for (i = 0; i < size; i++) {
                if (i == size - 1) {
                    otherHelpStr = otherHelpStr + (i + 1) + "." + array.get(i).getAsString();
                } else {
                    otherHelpStr = otherHelpStr + (i + 1) + "." + array.get(i).getAsString() + "\n";
                }
            }
            otherHelpText.setText(otherHelpStr);
        }
        // The help section is hidden only when both the other-help text and the label list are
        // empty; if either has content it keeps its layout visibility.
        if(TextUtils.isEmpty(otherHelpStr) && strings.size() == 0){
            helpLayout.setVisibility(View.GONE);
        }

        final JsonElement nextStudyList = xuebaData.getNextStudyList();
        // Items go into the list owned by nextStudyAdapter; an empty or non-array value hides the
        // section instead.
        if(nextStudyList != null && nextStudyList.isJsonArray()){
            final JsonArray array = nextStudyList.getAsJsonArray();
            if(array.size() == 0){
                nextStudyLayout.setVisibility(View.GONE);
            }else{
                for (JsonElement jsonElement : array) {
                    this.nextStudyList.add(jsonElement.getAsString());
                }
                nextStudyAdapter.notifyDataSetChanged();
            }
        }else{
            nextStudyLayout.setVisibility(View.GONE);
        }
    }


    /**
     * The chart is drawn only when the axis names and both score lists are all JSON arrays;
     * otherwise it stays as the layout left it.
     */
    private void showRadarChart(XuebaData xuebaData) {
        final JsonElement infoList = xuebaData.getInfoNameList();
        final JsonElement thisCourseInfoList = xuebaData.getThisCourseInfoList();
        final JsonElement lastCourseInfoList = xuebaData.getLastCourseInfoList();

        if(infoList != null && infoList.isJsonArray() && thisCourseInfoList != null && thisCourseInfoList.isJsonArray() && lastCourseInfoList != null && lastCourseInfoList.isJsonArray()) {
            final JsonArray infos = infoList.getAsJsonArray();
            final JsonArray thisCourseInfos = thisCourseInfoList.getAsJsonArray();
            final JsonArray lastCourseInfos = lastCourseInfoList.getAsJsonArray();



            List<Float> success_score = new ArrayList<>();
            for (JsonElement thisCourseInfo : thisCourseInfos) {
                // Scales each score by 100/5, so 4 becomes 80.0 and 3.5 becomes 70.0.
                final float score = thisCourseInfo.getAsFloat() * 100 / 5;
                success_score.add(score);
            }

            List<Float> last_success_score = new ArrayList<>();
            for (JsonElement thisCourseInfo : lastCourseInfos) {
                final float score = thisCourseInfo.getAsFloat() * 100 / 5;
                last_success_score.add(score);
            }

            RadarChartHelper radarChartHelper = new RadarChartHelper(radarChart);

            // Index 0 holds this lesson's series and index 1 the last lesson's, and the two
            // colours are added in the same order so each series gets its own colour.
            List<List<Float>> values = new ArrayList<>();
            List<Integer> colors = new ArrayList<>();
            colors.add(Color.parseColor("#46c390"));
            colors.add(Color.parseColor("#4675BB"));
            values.add(success_score);

            values.add(last_success_score);

            ArrayList<String> names = new ArrayList<>();

            // Axis names come from infoNameList in order; each score pairs with the name at the
            // same position.
            for (JsonElement jsonElement : infos) {
                names.add(jsonElement.getAsString());
            }


            // Data is set before drawChart, and the web colour is applied after drawing.
            radarChartHelper.setChartData(Color.parseColor("#7794BF"), 11, names, values, colors);
            radarChartHelper.drawChart();
            radarChartHelper.setWebColor(Color.parseColor("#7794BF"));
        }
    }

    private void showHeader(XuebaData xuebaData) {
        String avatarUrl = "https://img.service.example";
        String img = xuebaData.getImg();
        // The image path from the response is appended directly to a fixed host prefix, with no
        // separator added.
        ImageLoader.loadImage(this,avatarUrl+img,childAvatar);
        childNameText.setText(xuebaData.getChildName());
        // Appending an empty string turns the index into text before it reaches setText.
        feedbackIndexText.setText(xuebaData.getFeedbackIndex() + "");
        // Shown beside the index as a total, for example "3" and "/10".
        totalCourseText.setText("/" + xuebaData.getTotalCourse());
        courseProgress.setProgress(xuebaData.getCourseRate());

    }
}
